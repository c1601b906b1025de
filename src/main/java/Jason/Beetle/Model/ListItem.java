/*
 * Bundles the four views of one alarm list row in one object: an icon image view and text views
 * for the name, the period and the next time.
 */
package Jason.Beetle.Model;

import android.widget.ImageView;
import android.widget.TextView;

public class ListItem {
	private ImageView icon;
	private TextView clockName;
	private TextView clockPeriod;
	private TextView nextClockTime;
	
	public ImageView getIcon() {
		return icon;
	}
	public void setIcon(ImageView icon) {
		this.icon = icon;
	}
	public TextView getClockName() {
		return clockName;
	}
	public void setClockName(TextView clockName) {
		this.clockName = clockName;
	}
	public TextView getClockPeriod() {
		return clockPeriod;
	}
	public void setClockPeriod(TextView clockPeriod) {
		this.clockPeriod = clockPeriod;
	}
	public TextView getNextClockTime() {
		return nextClockTime;
	}
	public void setNextClockTime(TextView nextClockTime) {
		this.nextClockTime = nextClockTime;
	}
	
	/**
	 * Stores the given view references as they are. No view is created or inflated here, and null
	 * arguments are kept.
	 */
	public ListItem(ImageView icon, TextView clockName, TextView clockPeriod,
			TextView nextClockTime) {
		super();
		this.icon = icon;
		this.clockName = clockName;
		this.clockPeriod = clockPeriod;
		this.nextClockTime = nextClockTime;
	}
	
	
}
