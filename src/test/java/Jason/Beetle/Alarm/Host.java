package Jason.Beetle.Alarm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The host's part under Robolectric, for the start command and the tests: it runs the main
 * looper, starts and binds the service the app asks for, and opens the activities the app starts.
 * The app's own code does everything else.
 */
public class Host {
	public final Application app = RuntimeEnvironment.getApplication();
	/** The activities and services the host opened in this run. */
	static final List<ContextWrapper> components = new ArrayList<ContextWrapper>();
	private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

	public Host() {
		components.clear();
		controllers.clear();
		// as on the platform, an unbind does not tell the connection that the service went away
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
	}

	/** The lifecycle of an activity the host opened, to leave it, come back to it, or end it as the system does. */
	public static ActivityController<? extends Activity> controller(Activity activity) {
		return controllers.get(activity);
	}

	/** Ends a screen as the system does once it is finished or left for good: pause, stop, destroy. */
	public static void close(Activity activity) {
		controller(activity).pause().stop().destroy();
		idle();
	}

	private static <T extends ContextWrapper> T track(T component) {
		components.add(component);
		return component;
	}
	public ServiceController<MainService> serviceController;
	public Activity startScreen;

	/** Runs what the main looper holds, broadcasts included. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as the app's threads work; fails after 20 s or the given time. */
	public static void until(Callable<Boolean> condition) throws Exception {
		until(condition, 20);
	}

	public static void until(Callable<Boolean> condition, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (true) {
			idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(10);
		}
	}

	public MainService service() {
		return serviceController == null ? null : serviceController.get();
	}

	/** Starts the service each time the app asked for it, and answers the app's binds with its binder. */
	public void startRequestedServices() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (serviceController == null) {
				serviceController = Robolectric.buildService(MainService.class, intent);
				track(serviceController.get());
				serviceController.create();
				shadowOf(app).setComponentNameAndServiceForBindService(
						new ComponentName(app, MainService.class), service().onBind(intent));
			}
			serviceController.startCommand(0, 1);
		}
		idle();
	}

	/** The app asks for its service, as its screens do, and the host starts it. */
	public MainService startService() {
		app.startService(new Intent("Jason.Beetle.Alarm.MainService").setPackage(app.getPackageName()));
		startRequestedServices();
		return service();
	}

	/** Does what the system does when an alarm's time comes: opens the screen its PendingIntent holds. */
	public static <T extends Activity> T fire(android.app.PendingIntent operation) throws Exception {
		return open(shadowOf(operation).getSavedIntent(), null);
	}

	/** Creates and shows the activity an intent names, inside parent when there is one. */
	private static <T extends Activity> T open(Intent intent, Activity parent) throws Exception {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		track(controller.get());
		controllers.put(controller.get(), controller);
		if (parent != null)
			shadowOf(controller.get()).setParent(parent);
		controller.setup();
		idle();
		@SuppressWarnings("unchecked")
		T activity = (T) controller.get();
		return activity;
	}

	/** Opens the activity that the app started last, as the system would. */
	public <T extends Activity> T openStarted() throws Exception {
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError("no activity was started");
		return open(intent, null);
	}

	/** Opens the screen that from started for a result, as the system would; keeps its request. */
	public <T extends Activity> T openForResult(Activity from) throws Exception {
		request = shadowOf(from).peekNextStartedActivityForResult().intent;
		return openStarted();
	}

	/** Hands the result that the finished screen set back to the screen that asked for it. */
	public void returnResult(Activity from, Activity finished) {
		// As on the platform, a tab's activity that finishes finishes its tab screen.
		for (Activity child : tabs)
			if (child.getParent() == finished && child.isFinishing())
				finished.finishFromChild(child);
		if (!finished.isFinishing())
			throw new AssertionError("the screen did not finish");
		shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		idle();
	}

	private Intent request;
	private final List<Activity> tabs = new ArrayList<Activity>();

	/**
	 * Opens a tab's activity inside its tab screen. Robolectric's TabHost keeps the tabs' intents
	 * without starting them, so the host starts the child as the platform would, with the tab
	 * screen as its parent.
	 */
	public <T extends Activity> T openTab(TabActivity parent, String tag) throws Exception {
		T child = open(shadowOf(shadowOf(parent.getTabHost()).getSpecByTag(tag)).getContentAsIntent(), parent);
		tabs.add(child);
		return child;
	}

	/** Launches the app from its launcher entry and follows it to the main screen. */
	public MainActivity launch() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity start = startScreen = open(launch, null);
		// The start screen waits three seconds, then asks for the service; the service's start
		// tells the start screen to open the main screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		until(() -> { startRequestedServices(); return start.isFinishing(); });
		MainActivity main = openStarted();
		startRequestedServices();
		return main;
	}

	/** Waits until the main screen has bound the service and shown what it got. */
	public static void bound(MainActivity main) throws Exception {
		until(() -> main.iGetMyClocks != null && main.txtClocksRecord.getText().toString()
				.equals(main.getString(R.string.records, main.iGetMyClocks.getClocks().size())));
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The rows of the main screen's list as the user reads them. */
	public static String rows(MainActivity main) {
		StringBuilder out = new StringBuilder();
		ListAdapter adapter = ((ListView) main.findViewById(R.id.ClockList)).getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, main.clockList);
			out.append(text(row, R.id.txtClockName)).append(" | ").append(text(row, R.id.txtClockPeriod))
					.append(" | ").append(text(row, R.id.txtNextClockTime)).append('\n');
		}
		return out.toString();
	}

	/** Draws a window's views into a PNG under target/. */
	public static File screenshot(View decor, String name) throws Exception {
		if (decor.getWidth() == 0) {
			decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	public static File screenshot(Activity activity, String name) throws Exception {
		return screenshot(activity.getWindow().getDecorView(), name);
	}

	public static File screenshot(Dialog dialog, String name) throws Exception {
		return screenshot(dialog.getWindow().getDecorView(), name);
	}
}
