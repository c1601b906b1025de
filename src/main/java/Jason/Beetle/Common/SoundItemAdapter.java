/*
 * Backs a list of Sound rows. getView inflates a sound_item row only when no row is handed in,
 * keeps its views in a SoundItemViewHolder stored as the row's tag, and on reuse refills those
 * views for the sound at the position. Each bind also gives the row a new click listener tied to
 * that position's sound.
 */
package Jason.Beetle.Common;

import Jason.Beetle.Alarm.R;
import Jason.Beetle.Model.Sound;
import Jason.Beetle.Model.SoundItemViewHolder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the sound tabs. Tapping a row chooses its sound: the choice is broadcast on addSoundAction
 * with the sound's value under "sound" and its name under "soundName".
 */
public class SoundItemAdapter extends BaseAdapter {
	List<Sound> sounds;
	Context context;
	LayoutInflater inflater;

	public SoundItemAdapter(List<Sound> sounds, Context context) {
		this.sounds = sounds;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return sounds.size();
	}

	@Override
	public Object getItem(int position) {
		return sounds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SoundItemViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sound_item, null);
			holder = new SoundItemViewHolder();
			holder.setImgIconImageView((ImageView) convertView.findViewById(R.id.imgSoundIcon));
			holder.setTxtSoundNameTextView((TextView) convertView.findViewById(R.id.txtSoundName));
			// Storing the holder as the tag lets a reused row skip the findViewById lookups on its
			// next bind.
			convertView.setTag(holder);
		} else {
			holder = (SoundItemViewHolder) convertView.getTag();
		}
		final Sound sound = sounds.get(position);
		holder.getTxtSoundNameTextView().setText(sound.getName());
		// The listener is set on every bind, not only when the row is inflated. A reused row must
		// broadcast the sound of its new position, and the final sound captured here is that one.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BroadCastManage.addSoundAction);
				intent.putExtra("sound", sound.getSound());
				intent.putExtra("soundName", sound.getName());
				context.sendBroadcast(intent);
			}
		});
		return convertView;
	}
}
