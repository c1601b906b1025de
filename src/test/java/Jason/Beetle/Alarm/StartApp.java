package Jason.Beetle.Alarm;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): launches the app in its host from the launcher screen to the
 * main screen, prints what the main screen shows and saves screenshots to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Host host = new Host();
		MainActivity main = host.launch();
		Host.bound(main);
		System.out.println("== start screen: " + Host.text(host.startScreen.getWindow().getDecorView(), R.id.txtVersionText));
		System.out.println("screenshot: " + Host.screenshot(host.startScreen, "start"));
		System.out.println("== main screen");
		System.out.println(Host.text(main.getWindow().getDecorView(), R.id.txtTimeNow));
		System.out.println(main.txtClocksRecord.getText());
		System.out.println(main.txtRemainingTimeClockName.getText() + " " + main.txtRemainingTime.getText());
		System.out.print(Host.rows(main));
		System.out.println("screenshot: " + Host.screenshot(main, "main"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + Host.text(dialog.getWindow().getDecorView(), R.id.txtMsgContent));
			System.out.println("screenshot: " + Host.screenshot(dialog, "main-dialog"));
		}
	}
}
