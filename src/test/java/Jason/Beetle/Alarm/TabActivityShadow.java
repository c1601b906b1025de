package Jason.Beetle.Alarm;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Host fix: Robolectric's own TabActivity shadow hands out a new TabHost that is not in the
 * screen's layout. As on the platform, the tab screen's TabHost is the one its layout holds.
 */
@Implements(TabActivity.class)
public class TabActivityShadow extends ShadowActivityGroup {
	@RealObject
	TabActivity activity;

	@Implementation
	protected TabHost getTabHost() {
		return (TabHost) activity.findViewById(android.R.id.tabhost);
	}
}
