/*
 * Bundles a sound row's name text view and icon image view. They are set either through the
 * four-argument constructor or through the setters after the no-arg constructor.
 */
package Jason.Beetle.Model;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class SoundItemViewHolder {
		
		/**
		 * Package-private, so classes in this package can also read these fields directly.
		 */
		TextView txtSoundNameTextView;
		ImageView imgIconImageView;
		
		
		
		public ImageView getImgIconImageView() {
			return imgIconImageView;
		}
		public void setImgIconImageView(ImageView imgIconImageView) {
			this.imgIconImageView = imgIconImageView;
		}
		public TextView getTxtSoundNameTextView() {
			return txtSoundNameTextView;
		}
		public void setTxtSoundNameTextView(TextView txtSoundNameTextView) {
			this.txtSoundNameTextView = txtSoundNameTextView;
		}
		public SoundItemViewHolder(ImageView imgIconImageView,Button imgPlayImageView,Button imgAddSoundImageView,TextView txtSoundNameTextView) {
			
			this.txtSoundNameTextView=txtSoundNameTextView;
			this.imgIconImageView = imgIconImageView;
	
		}
		/**
		 * Leaves both view fields null until the setters are called.
		 */
		public SoundItemViewHolder() {
		}
}
