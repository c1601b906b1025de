package Jason.Beetle.Alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Host fix: Robolectric hands a registered receiver the sender's context. On the platform a
 * receiver gets the context it was registered on, the activity or service itself, and the app's
 * close and exit receivers rely on that. The app makes each receiver in the component that
 * registers it, so that component is the one whose code is running when the receiver is made.
 */
@Implements(BroadcastReceiver.class)
public class ReceiverShadow extends ShadowBroadcastReceiver {
	@RealObject
	BroadcastReceiver real;
	private ContextWrapper owner;

	@Implementation
	protected void __constructor__() {
		for (StackTraceElement frame : new Throwable().getStackTrace()) {
			String type = frame.getClassName().replaceAll("\\$.*", "");
			for (int i = Host.components.size() - 1; owner == null && i >= 0; i--)
				if (Host.components.get(i).getClass().getName().equals(type))
					owner = Host.components.get(i);
			if (owner != null)
				return;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
		super.onReceive(owner != null ? owner : context, intent, abort);
	}
}
