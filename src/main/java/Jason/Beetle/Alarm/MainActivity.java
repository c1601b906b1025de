/*
 * Runs the alarm app's main screen: a gallery of images whose names start with "beetle", each
 * paired by position with a raw sound whose name starts with "ling", a list of clocks read from a
 * bound service, and a live countdown to the next call. In onResume a new Handler is built, a
 * broadcast asks the service side for the default gallery choice, and a background thread binds
 * the service. onServiceConnected posts message 1, whose handling, bindService(), reads the clocks
 * through IGetMyClocks, fills the list and starts a ticker thread (at most once per instance) that
 * posts message 0 each second to redraw the countdown. onPause unbinds, cancels dialogs, stops the
 * ticks and drops the handler, so every post must check the handler for null. Gallery choices, the
 * add menu and the close and exit prompts act through broadcasts and started activities.
 */
package Jason.Beetle.Alarm;

import Jason.Beetle.AIDL.IGetMyClocks;
import Jason.Beetle.AIDL.MyClockModel;
import Jason.Beetle.Common.BroadCastManage;
import Jason.Beetle.Common.Language;
import Jason.Beetle.Common.MySystem;
import Jason.Beetle.Common.StringManage;
import Jason.Beetle.Model.ListItem;
import Jason.Beetle.Model.MyClock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gfan.sdk.statitistics.GFAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	/**
	 * Message code whose handling calls bindService(); it is also the only broadcast cmd value
	 * that ServiceBroadcastReceiver acts on.
	 */
	public static final int cmd_getassitant = 1;
	/**
	 * Message code for a countdown redraw; it equals the what of a message from obtainMessage()
	 * with no argument, which is how the ticker's messages reach the handler's else branch.
	 */
	public static final int cmd_reflashtime = 0;
	Gallery mGallery;
	ListView clockList;
	MySystem mySystem;
	/**
	 * Position of the chosen gallery item, -1 until onResume or a selection sets it.
	 */
	int gallerySelectedIndex = -1;
	/**
	 * Rebuilt in each onResume and set to null in onPause, so the ticker and the service callback
	 * must check it before posting.
	 */
	Handler handler;
	/**
	 * Target time in milliseconds of the next call, set in bindService() and passed to
	 * getRemainTime on every tick.
	 */
	long clockTimeLong = 0;
	Thread timeThread;
	TextView txtRemainingTime;
	TextView txtRemainingTimeClockName;
	TextView txtTimeNow;
	TextView txtClocksRecord;
	AlertDialog dialog;
	AlertDialog addDialog;
	Language language;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mySystem = new MySystem(getBaseContext());
		// The window flags and the no-title feature are set before setContentView, since
		// requestWindowFeature must come before content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Receivers are registered once here and removed only in onDestroy, so they stay active
		// while the activity is paused.
		this.registerBroadCast();
		setContentView(R.layout.main);
		init();

		String nowDate = mySystem.GetNowDate(getString(R.string.dateformat1));
		String nowWeek = mySystem.getWeekDay(mySystem
				.GetNowDate("yyyy-MM-dd"));
		txtTimeNow.setText(nowDate + " " + nowWeek);
		// A reflection failure while scanning resources is only printed, leaving the gallery with
		// no adapter.
		try {
			mGallery.setAdapter(new ImageAdapter(this));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent("Jason.Beetle.MainService.SqlCmd");
				Bundle b = new Bundle();
				// The item id is a drawable resource id (see ImageAdapter.getItemId) and the
				// selected view's tag is the raw sound id paired with it, so the service receives
				// both ids together with the assistant command.
				b.putInt("beetle", (int) mGallery.getItemIdAtPosition(position));
				b.putInt("ling", Integer.parseInt(mGallery.getSelectedView()
						.getTag().toString()));
				b.putInt("cmd", MainService.COMMEND_ASSISTANT);
				intent.putExtras(b);
				sendBroadcast(intent);
				gallerySelectedIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Started as well as bound, so the service keeps running after onPause unbinds it.
		Intent mainServiceIntent = new Intent("Jason.Beetle.Alarm.MainService");
		mainServiceIntent.setPackage(getPackageName());
		startService(mainServiceIntent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GFAgent.onPause(this);
		// Unbinds only while connected and nulls the interface, so onDestroy does not unbind a
		// second time.
		if (iGetMyClocks != null && conn != null) {
			unbindService(conn);
			iGetMyClocks = null;
		}
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
		if (addDialog != null) {
			addDialog.cancel();
			addDialog = null;
		}
		// Stops tick posts, drops any pending bind message and then the handler itself; the ticker
		// reads the field and skips a tick while it is null.
		swichReflashTime = false;
		handler.removeMessages(cmd_getassitant);
		handler = null;
		// Cleared so the next onResume starts a fresh bind thread.
		bindServiceThread = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		GFAgent.onResume(this);
		gallerySelectedIndex = mGallery.getSelectedItemPosition();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg != null)
				{
					// Message 1 comes from onServiceConnected; any other code, in practice the
					// ticker's what of 0, only redraws the remaining time.
					if (msg.what == cmd_getassitant) {
						bindService();
					} else {
						txtRemainingTime.setText(new StringManage(
								MainActivity.this).getRemainTime(clockTimeLong));
					}
				}
				super.handleMessage(msg);
			}
		};

		// Asks the service side for the default gallery choice; an answer arriving with cmd 1 on
		// "main.Alarm.Beetle.Jason" is applied by ServiceBroadcastReceiver.
		Intent assistantIntent = new Intent(
				"Jason.Beetle.MainService.SqlCmd");
		Bundle assistantBundle = new Bundle();
		assistantBundle.putInt("cmd", MainService.COMMEND_GetASSISTANT);
		assistantIntent.putExtras(assistantBundle);
		sendBroadcast(assistantIntent);

		// Binding runs off the main thread; the connection callbacks still arrive on the main
		// thread and reach the UI through the handler.
		if (bindServiceThread == null) {
			bindServiceThread = new Thread(new BindServiceRunnable());
			bindServiceThread.setDaemon(true);
			bindServiceThread.start();
		}
		swichReflashTime = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The order values put the language submenu (0) first, then close (2), exit (3) and help
		// (4).
		MenuItem closeItem = menu.add(0, Menu_Close, 2, getString(R.string.exit));
		closeItem.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		MenuItem exitItem = menu.add(0, Menu_Exit, 3, getString(R.string.end));
		exitItem.setIcon(android.R.drawable.ic_notification_clear_all);
		MenuItem helpItem = menu.add(0, Menu_Help, 4, getString(R.string.help));
		helpItem.setIcon(android.R.drawable.ic_menu_help);
		SubMenu languageSubMenu = menu.addSubMenu(0, Menu_Language, 0,
				getString(R.string.language));
		languageSubMenu.setIcon(android.R.drawable.ic_menu_share);
		languageSubMenu.add(0, Menu_Language_cn, 0,
				getString(R.string.language_cn));
		languageSubMenu.add(0, Menu_Language_tr, 1,
				getString(R.string.language_tr));
		languageSubMenu.add(0, Menu_Language_en, 2,
				getString(R.string.language_en));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu_Close:
			close();
			break;
		case Menu_Exit:
			exit();
			break;
		case Menu_Help:
			// Kept in the dialog field so onPause cancels it.
			dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.help))
					.setMessage(getString(R.string.app_help))
					.setNegativeButton(getString(R.string.cancel), null).show();
			break;
		case Menu_Language_cn:
			// The Language object is used only to store the choice; reflashActivity then starts a
			// new instance that loads strings in that language.
			language = new Language(this);
			language.setLanguage(Language.Chn);
			language = null;
			reflashActivity();
			break;
		case Menu_Language_en:
			language = new Language(this);
			language.setLanguage(Language.Us);
			language = null;
			reflashActivity();
			break;
		case Menu_Language_tr:
			language = new Language(this);
			language.setLanguage(Language.Chtr);
			language = null;
			reflashActivity();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back shows the close prompt instead of finishing, and returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		this.unRegisterBroadCast();
		// A connection that arrived after onPause is still bound.
		if (iGetMyClocks != null)
			unbindService(conn);
		// Ends the ticking thread.
		if (timeThread != null)
			timeThread.interrupt();
		super.onDestroy();
	}

	/**
	 * Starts a new instance of this activity; the current one is not finished here.
	 */
	void reflashActivity() {
		Intent reflash = new Intent();
		reflash.setClass(this, MainActivity.class);
		startActivity(reflash);
	}

	private void init() {
		mGallery = (Gallery) findViewById(R.id.gallery);
		clockList = (ListView) findViewById(R.id.ClockList);
		txtRemainingTime = (TextView) findViewById(R.id.txtRemainingTime);
		txtRemainingTimeClockName = (TextView) findViewById(R.id.txtRemainingTimeClockName);
		txtTimeNow = (TextView) findViewById(R.id.txtTimeNow);
		txtClocksRecord = (TextView) findViewById(R.id.txtClocksRecord);
		txtRemainingTime.setText(getString(R.string.noneData));
		lnListTop = (LinearLayout) findViewById(R.id.lnListTop);
		btn_add = (Button) findViewById(R.id.btnAdd);
		// Alpha 180 of 255 makes the header background partly see-through.
		lnListTop.getBackground().setAlpha(180);
		txtClocksRecord.setText(getString(R.string.workingtitle));
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAddWindow();
			}
		});
		clockList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every field of the clock is copied into extras so EditActivity gets the clock
				// without asking the service; nextCallTime is wrapped because its getter may
				// throw, in which case that key is simply missing.
				MyClockModel myClock = (MyClockModel) clockList
						.getItemAtPosition(position);
				Intent editIntent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("id", myClock.getId());
				bundle.putInt("clockType", myClock.getClockType());
				bundle.putString("clockTitle", myClock.getClockTitle());
				bundle.putString("clockClass", myClock.getClockClass());
				bundle.putString("clockRemark", myClock.getClockRemark());
				bundle.putInt("clockPeriod", myClock.getClockPeriod());
				bundle.putInt("periodType", myClock.getPeriodType());
				bundle.putString("executeProint", myClock.getExecuteProint());
				bundle.putString("executeProint2", myClock.getExecuteProint2());
				bundle.putInt("executeType", myClock.getExecuteType());
				bundle.putString("clockTime", myClock.getClockTime());
				bundle.putString("startDate", myClock.getStartDate());
				bundle.putString("endDate", myClock.getEndDate());
				bundle.putInt("runningNum", myClock.getRunningNum());
				bundle.putInt("iconId", myClock.getIconId());
				bundle.putInt("runningPer", myClock.getRunningPer());
				bundle.putString("lingSound", myClock.getLingSound());
				try {
					bundle.putString("nextCallTime", myClock.getNextCallTime());
				} catch (Exception e) {
					e.printStackTrace();
				}
				editIntent.putExtras(bundle);

				editIntent.setClass(MainActivity.this, EditActivity.class);
				startActivity(editIntent);
			}
		});
		clockList.getBackground().setAlpha(180);
	}

	/**
	 * Linear scan for the first position whose item id, a drawable resource id, equals the given
	 * id; if none matches, selection and gallerySelectedIndex stay unchanged.
	 */
	private void setGallerySelected(int id) {
		for (int i = 0; i < mGallery.getCount(); i++) {
			if (mGallery.getItemIdAtPosition(i) == id) {
				gallerySelectedIndex = i;
				mGallery.setSelection(gallerySelectedIndex);
				break;
			}
		}
	}

	/**
	 * Confirmation prompt; on confirm it broadcasts "jason.beetle.close" and dismisses the prompt.
	 */
	void close()
	{
		String message = getString(R.string.question1);
		myMsg(message, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendBroadcast(new Intent("jason.beetle.close"));
				dialog.cancel();
			}
		});
	}

	/**
	 * Same as close() but broadcasts "jason.beetle.exit".
	 */
	void exit()
	{
		String message = getString(R.string.question2);
		myMsg(message, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendBroadcast(new Intent("jason.beetle.exit"));
				dialog.cancel();
			}
		});
	}

	/**
	 * Each of the seventeen buttons gets its own onItemClick instance, which routes by view id to
	 * the matching add activity.
	 */
	void openAddWindow()
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.applylist, null);
		ImageButton btn_morningcall = (ImageButton) layout
				.findViewById(R.id.btn_morningCall);
		btn_morningcall.setOnClickListener(new onItemClick());
		ImageButton btn_afternoonCall = (ImageButton) layout
				.findViewById(R.id.btn_afternoonCall);
		btn_afternoonCall.setOnClickListener(new onItemClick());
		ImageButton btn_goodnight = (ImageButton) layout
				.findViewById(R.id.btn_goodNightCall);
		btn_goodnight.setOnClickListener(new onItemClick());
		ImageButton btn_birthdayCall = (ImageButton) layout
				.findViewById(R.id.btn_birthdayCall);
		btn_birthdayCall.setOnClickListener(new onItemClick());
		ImageButton btn_declareCall = (ImageButton) layout
				.findViewById(R.id.btn_declareCall);
		btn_declareCall.setOnClickListener(new onItemClick());
		ImageButton btn_firendAppointmentCall = (ImageButton) layout
				.findViewById(R.id.btn_firendAppointmentCall);
		btn_firendAppointmentCall.setOnClickListener(new onItemClick());
		ImageButton btn_hourPriceCall = (ImageButton) layout
				.findViewById(R.id.btn_hourPriceCall);
		btn_hourPriceCall.setOnClickListener(new onItemClick());
		ImageButton btn_intervalDayCall = (ImageButton) layout
				.findViewById(R.id.btn_intervalDayCall);
		btn_intervalDayCall.setOnClickListener(new onItemClick());
		ImageButton btn_intervalHourCall = (ImageButton) layout
				.findViewById(R.id.btn_intervalHourCall);
		btn_intervalHourCall.setOnClickListener(new onItemClick());
		ImageButton btn_intervalMonthCall = (ImageButton) layout
				.findViewById(R.id.btn_intervalMonthCall);
		btn_intervalMonthCall.setOnClickListener(new onItemClick());
		ImageButton btn_intervalWeekCall = (ImageButton) layout
				.findViewById(R.id.btn_intervalWeekCall);
		btn_intervalWeekCall.setOnClickListener(new onItemClick());
		ImageButton btn_intervalYearCall = (ImageButton) layout
				.findViewById(R.id.btn_intervalYearCall);
		btn_intervalYearCall.setOnClickListener(new onItemClick());
		ImageButton btn_MeetingCall = (ImageButton) layout
				.findViewById(R.id.btn_MeetingCall);
		btn_MeetingCall.setOnClickListener(new onItemClick());
		ImageButton btn_blankCall = (ImageButton) layout
				.findViewById(R.id.btn_blankCall);
		btn_blankCall.setOnClickListener(new onItemClick());
		ImageButton btn_oneCall = (ImageButton) layout
				.findViewById(R.id.btn_oneCall);
		btn_oneCall.setOnClickListener(new onItemClick());
		ImageButton btn_workShiftCall = (ImageButton) layout
				.findViewById(R.id.btn_workShiftCall);
		btn_workShiftCall.setOnClickListener(new onItemClick());
		ImageButton btn_doubleweekCall =(ImageButton) layout.findViewById(R.id.btn_doubleweekCall);
		btn_doubleweekCall.setOnClickListener(new onItemClick());
		// Kept in addDialog so onPause can cancel it.
		addDialog = (new AlertDialog.Builder(this))
				.setTitle(R.string.apply_add_win_title).setView(layout)
				.setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * Shown by bindService() when the service has no clocks; confirming opens the add window.
	 */
	void openAddList()
	{
		String message = getString(R.string.question3);
		myMsg(message, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAddWindow();
				// openAddWindow sets addDialog, not dialog, so this cancel still closes the prompt
				// itself.
				dialog.cancel();
			}
		});
	}

	/**
	 * Builds a two-button prompt from notice_window; the caller's listener handles confirm and
	 * cancel only dismisses.
	 */
	void myMsg(String content, View.OnClickListener clickListener) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.notice_window, null);
		Button confirm = (Button) layout.findViewById(R.id.btnMsgOk);
		Button cancel = (Button) layout.findViewById(R.id.btnMsgCancel);
		TextView txtContent = (TextView) layout.findViewById(R.id.txtMsgContent);
		txtContent.setText(content);
		confirm.setOnClickListener(clickListener);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		// The listeners read the dialog field when clicked, by which time it holds the dialog
		// assigned here.
		dialog = (new AlertDialog.Builder(this)).setView(layout).show();
	}

	/**
	 * Runs on the main thread from the handler after a connection; each getClocks() call is a
	 * separate remote call.
	 */
	void bindService() {
		try {
			txtClocksRecord.setText(getString(R.string.records, iGetMyClocks.getClocks()
					.size()));
			// With no clocks the countdown and list are left as they were and the user is offered
			// the add window.
			if (iGetMyClocks.getClocks().size() == 0) {
				openAddList();
			} else {
				// Service reply has the form "name#timeMillis"
				String[] nextCalling = iGetMyClocks.getNextClockTime().split("#");
				String nextCallName = nextCalling[0];
				long nextCallTime = 0;
				if (nextCalling.length > 1) {
					nextCallTime = Long.parseLong(nextCalling[1]);
				}
				MyClockModel clock = iGetMyClocks.getClocks().get(0);
				String clockTime = clock.getNextCallTimeForDate();
				// A time of 0 or less falls back to the first clock's next call date, converted by
				// mySystem.getTimeLong.
				if (nextCallTime > 0) {
					clockTimeLong = nextCallTime;
				} else {
					clockTimeLong = mySystem.getTimeLong(clockTime);
				}
				txtRemainingTimeClockName.setText(nextCallName);
				txtRemainingTime.setText(new StringManage(this)
						.getRemainTime(clockTimeLong));
				clockList.setAdapter(new ClockAdapter(this, iGetMyClocks.getClocks()));
				// A new runnable is made on each bind, but only the first one ever runs in a
				// thread.
				reflashTimeRunnable = new ReflashTimeRunnable();
				// The ticking thread starts at most once per activity instance and is stopped in
				// onDestroy; later binds only replace the reflashTimeRunnable field.
				if (timeThread == null) {
					timeThread = new Thread(reflashTimeRunnable);
					timeThread.setDaemon(true);
					timeThread.start();
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the given activity with an explicit intent inside this app.
	 */
	void addButtonClick(Class<?> target) {
		Intent intent = new Intent();
		intent.setClass(this, target);
		startActivity(intent);
	}

	/**
	 * Acts on broadcasts for "main.Alarm.Beetle.Jason"; only cmd 1 is handled, selecting the
	 * gallery item whose drawable id equals defaultBeetle, and other cmd values are ignored.
	 */
	class ServiceBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Bundle bundle;
			bundle = intent.getExtras();
			int cmd = bundle.getInt("cmd");
			switch (cmd) {
			case cmd_getassitant:
				int beetle = bundle.getInt("defaultBeetle");
				setGallerySelected(beetle);
				break;
			}
		}
	}

	/**
	 * Registers the local receiver and the shared activity receiver from BroadCastManage;
	 * unRegisterBroadCast undoes both.
	 */
	void registerBroadCast()
	{
		serviceBroadcastReceiver = new ServiceBroadcastReceiver();
		IntentFilter reflashFilter = new IntentFilter(
				"main.Alarm.Beetle.Jason");
		registerReceiver(serviceBroadcastReceiver, reflashFilter);
		broadCastManage = new BroadCastManage(this);
		broadCastManage.registerActivityReceiver();
	}

	void unRegisterBroadCast()
	{
		broadCastManage.unRegisterActivityReceiver();
		broadCastManage = null;
		unregisterReceiver(serviceBroadcastReceiver);
		serviceBroadcastReceiver = null;
	}

	BroadCastManage broadCastManage;
	ServiceBroadcastReceiver serviceBroadcastReceiver;
	LinearLayout lnListTop;
	Button btn_add;

	/**
	 * Maps a button id from the add window to its add activity; an id with no case does nothing.
	 */
	class onItemClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_morningCall:
				addButtonClick(Add_morningcall.class);
				break;
			case R.id.btn_afternoonCall:
				addButtonClick(Add_afternoonCall.class);
				break;
			case R.id.btn_goodNightCall:
				addButtonClick(Add_goodNightCall.class);
				break;
			case R.id.btn_oneCall:
				addButtonClick(Add_oneCall.class);
				break;
			case R.id.btn_intervalWeekCall:
				addButtonClick(Add_intervalWeekCall.class);
				break;
			case R.id.btn_intervalDayCall:
				addButtonClick(Add_intervalDayCall.class);
				break;
			case R.id.btn_intervalHourCall:
				addButtonClick(Add_intervalHourCall.class);
				break;
			case R.id.btn_intervalMonthCall:
				addButtonClick(Add_intervalMonthCall.class);
				break;
			case R.id.btn_intervalYearCall:
				addButtonClick(Add_intervalYearCall.class);
				break;
			case R.id.btn_workShiftCall:
				addButtonClick(Add_workShiftCall.class);
				break;
			case R.id.btn_declareCall:
				addButtonClick(Add_declareCall.class);
				break;
			case R.id.btn_firendAppointmentCall:
				addButtonClick(Add_firendAppointmentCall.class);
				break;
			case R.id.btn_hourPriceCall:
				addButtonClick(Add_hourPriceCall.class);
				break;
			case R.id.btn_MeetingCall:
				addButtonClick(Add_MeetingCall.class);
				break;
			case R.id.btn_blankCall:
				addButtonClick(Add_blankCall.class);
				break;
			case R.id.btn_birthdayCall:
				addButtonClick(Add_birthdayCall.class);
				break;
			case R.id.btn_doubleweekCall:
				addButtonClick(add_doubleweekCall.class);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Renders the service's clocks; the list is held as given, not copied.
	 */
	private class ClockAdapter extends BaseAdapter {
		LayoutInflater inflater = null;
		List<MyClockModel> list;

		public ClockAdapter(Context context, List<MyClockModel> list) {
			inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row returns 0, so list clicks read the clock with getItemAtPosition instead of
			// using the id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItem listItem;
			// New rows inflate once and keep their child views in a ListItem tag; reused rows read
			// it back and keep the alpha set here.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.main_item, null);
				ImageView icon = (ImageView) convertView.findViewById(R.id.imgClockIcon);
				TextView clockName = (TextView) convertView.findViewById(R.id.txtClockName);
				TextView clockPeriod = (TextView) convertView.findViewById(R.id.txtClockPeriod);
				TextView nextClockTime = (TextView) convertView.findViewById(R.id.txtNextClockTime);
				listItem = new ListItem(icon, clockName, clockPeriod, nextClockTime);
				convertView.setTag(listItem);
				convertView.getBackground().setAlpha(180);
			} else {
				listItem = (ListItem) convertView.getTag();
			}
			MyClockModel myClock = list.get(position);
			listItem.getClockName().setText(myClock.getClockClass());
			// Without a period the execute point text is shown, cut to 16 characters plus "...",
			// so a 20-character text shows as its first 16 followed by the dots, 19 characters in
			// all.
			if (myClock.getPeriodType() == MyClock.PeriodType.isNull || myClock.getClockPeriod() == 0) {
				String str = new StringManage(getBaseContext())
						.getExecutePointString(myClock.getExecuteProint(),
								myClock.getExecuteType());
				if (str.length() > 16) {
					str = str.substring(0, 16) + "...";
				}
				listItem.getClockPeriod().setText(str);
			} else {
				listItem.getClockPeriod().setText(myClock.getExecuteAndPeriod());
			}
			listItem.getIcon().setImageResource(myClock.getIconId());
			listItem.getNextClockTime().setText(myClock.getNextCallTime());
			return convertView;
		}
	}

	/**
	 * Builds the gallery from resources found by field name rather than a fixed list.
	 */
	private class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<Integer> imgList = new ArrayList<Integer>();
		private ArrayList<Object> imgSizes = new ArrayList<Object>();
		private ArrayList<Integer> lingList = new ArrayList<Integer>();

		// Collects drawables named "beetle*" and raw sounds named "ling*" via reflection
		public ImageAdapter(Context c) throws IllegalArgumentException,
				IllegalAccessException {
			mContext = c;
			// Drawables whose names start with "beetle" become gallery images, each with its
			// bitmap width and height stored at the same index.
			Field[] drawables = R.drawable.class.getDeclaredFields();
			for (Field f : drawables) {
				if (f.getName().startsWith("beetle")) {
					// These are static fields, so the object passed to getInt is ignored and the
					// resource id is returned.
					int index = f.getInt(R.drawable.class);
					imgList.add(index);
					int[] size = new int[2];
					// The bitmap is decoded only to read its size, which getView uses for the
					// item's layout.
					Bitmap bmImg = BitmapFactory.decodeResource(getResources(),
							index);
					size[0] = bmImg.getWidth();
					size[1] = bmImg.getHeight();
					imgSizes.add(size);
				}
			}
			// Sound ids are collected in field order and matched to images by index in getView.
			Field[] raw = R.raw.class.getDeclaredFields();
			for (Field f : raw) {
				if (f.getName().startsWith("ling")) {
					int index = f.getInt(R.raw.class);
					lingList.add(index);
				}
			}
		}

		@Override
		public int getCount() {
			return this.imgList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			// The drawable id serves as the item id, which is what setGallerySelected and the
			// selection broadcast compare and send.
			return imgList.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is made on every call and convertView is never reused.
			ImageView i = new ImageView(mContext);
			i.setImageResource(imgList.get(position));
			i.setScaleType(ImageView.ScaleType.FIT_XY);
			int[] s = (int[]) imgSizes.get(position);
			i.setLayoutParams(new Gallery.LayoutParams(s[0], s[1]));
			// The tag pairs the image with the sound at the same index, so there must be at least
			// as many "ling" sounds as "beetle" images.
			i.setTag(lingList.get(position));
			return i;
		}
	}

	Thread bindServiceThread;
	/**
	 * Set true in onResume and false in onPause; the ticker keeps running while false but sends
	 * nothing.
	 */
	Boolean swichReflashTime = true;

	/**
	 * Binds with BIND_AUTO_CREATE and a package-limited intent; results arrive through conn.
	 */
	class BindServiceRunnable implements Runnable {
		@Override
		public void run() {
			Intent intent = new Intent("Jason.Beetle.Alarm.MainService");
			intent.setPackage(getPackageName());
			bindService(intent, conn, Context.BIND_AUTO_CREATE);
		}
	}

	ReflashTimeRunnable reflashTimeRunnable;

	/**
	 * Loops until interrupted, so it outlives pauses and stops only in onDestroy.
	 */
	class ReflashTimeRunnable implements Runnable {
		@Override
		public void run() {
			while (true) {
				// Sends one message a second while swichReflashTime is true and only sleeps
				// otherwise. The handler is read once, since onPause may null the field meanwhile.
				Handler h = handler;
				if (swichReflashTime && h != null) {
					Message msg = h.obtainMessage();
					msg.sendToTarget();
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// onDestroy interrupts the thread to end it.
					return;
				}
			}
		}
	}

	/**
	 * Holds the service link between bind and unbind.
	 */
	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {

			iGetMyClocks = null;
			handler.removeCallbacks(reflashTimeRunnable);
			reflashTimeRunnable = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The handler may be null if the connection arrives after onPause; the message is then
			// dropped, and the next onResume binds again.
			iGetMyClocks = IGetMyClocks.Stub.asInterface(service);
			if (handler != null) {
				Message msg = handler.obtainMessage(cmd_getassitant);
				msg.sendToTarget();
			}
		}
	};

	IGetMyClocks iGetMyClocks;
	private static final int Menu_Close = 0;
	private static final int Menu_Exit = 1;
	private static final int Menu_Help = 2;
	private static final int Menu_Language = 3;
	private static final int Menu_Language_cn = 4;
	private static final int Menu_Language_tr = 5;
	private static final int Menu_Language_en = 6;
}
