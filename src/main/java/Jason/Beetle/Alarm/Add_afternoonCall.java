/*
 * Shows a full-screen form for creating or editing an afternoon alarm and hands the result to a
 * background service by broadcast. onCreate registers the receivers, sets up the hour and minute
 * wheels, and calls init. init fills the alarm fields either from the launching intent's extras
 * (edit) or from defaults (add), then binds the labels and row clicks. Each row opens a dialog or
 * a picker activity that writes back into those shared fields. save broadcasts every field with an
 * insert or update command, and SaveBroadcastReceiver waits for the reply before returning to
 * MainActivity.
 */
package Jason.Beetle.Alarm;

import Jason.Beetle.Common.BroadCastManage;
import Jason.Beetle.Common.MySystem;
import Jason.Beetle.Common.StringManage;
import Jason.Beetle.Model.MyClock;
import Jason.Beetle.Model.Setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class Add_afternoonCall extends Activity {

	/**
	 * Set by the wheel listeners below; timeScrolled is true only between a drag's start and
	 * finish.
	 */
	private boolean timeChanged = false;
	private boolean timeScrolled = false;

	WheelView hours;
	WheelView mins;

	Button btnSave;
	TextView txtTimeNow;
	TextView txtExecuteValue;
	TextView txtStartDateValue;
	TextView txtTitleValue;
	TextView txtLingSoundValue;
	TextView txtRunningNumValue;
	TextView txtRunningPerValue;
	TextView txtContentValue;

	/**
	 * Date helpers, used to read today's date and to split stored date strings into year, month
	 * and day.
	 */
	MySystem mySystem = new MySystem(this);
	StringManage stringManage = new StringManage(this);

	/**
	 * Gets the save reply; registered in onCreate and unregistered in onDestroy.
	 */
	SaveBroadcastReceiver saveBroadcastReceiver;

	TableRow trExecute;
	TableRow trRemark;
	TableRow trRunningNum;
	TableRow trRunningPer;
	TableRow trSound;

	TableRow trStartDate;
	TableRow trTitle;

	BroadCastManage broadCastManage;

	/**
	 * Alarm fields shared by init, the edit dialogs, onActivityResult and save; save sends them to
	 * the service exactly as they are held here.
	 */
	int id = 0;
	int clockType;
	String clockTitle;
	String clockClass;
	String clockRemark;
	int clockPeriod;
	int periodType;
	String executeProint;
	int executeType;
	String clockTime;
	String startDate;
	String endDate;
	int runningNum;
	int iconId;
	int runningPer;
	String lingSound;

	/**
	 * Decides whether save sends the insert or the update command; init sets it from the presence
	 * of an "id" extra.
	 */
	boolean isAdd = false;

	/**
	 * Kept as a field so SaveBroadcastReceiver and onDestroy can dismiss the spinner that save
	 * shows.
	 */
	ProgressDialog progressDialog;

	/**
	 * Holds the most recently shown edit dialog so onDestroy can cancel it.
	 */
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before setContentView, so these window calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The receivers are registered before any save can happen, so a reply to save always has a
		// listener.
		registerBroadCast();

		setContentView(R.layout.add_style1);

		hours = (WheelView) findViewById(R.id.hour);
		// The hour wheel lists only 12 to 23, so wheel index equals hour minus 12.
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(12, 23, "%02d");
		hours.setAdapter(hourAdapter);
		hours.setLabel(getString(R.string.hour));

		mins = (WheelView) findViewById(R.id.mins);
		NumericWheelAdapter minAdapter = new NumericWheelAdapter(0, 59, "%02d");
		mins.setAdapter(minAdapter);
		mins.setLabel(getString(R.string.minute));
		mins.setCyclic(true);

		Calendar c = Calendar.getInstance();
		int curHours = c.get(Calendar.HOUR_OF_DAY);
		int curMinutes = c.get(Calendar.MINUTE);

		// the hour wheel only covers the afternoon (12..23)
		if (curHours < 12) {
			curHours = 12;
		}

		// Maps the clamped hour to a wheel index, e.g. 17:40 puts the hour wheel at 5 and the
		// minute wheel at 40.
		hours.setCurrentItem(curHours - 12);
		mins.setCurrentItem(curMinutes);
		// Runs after the wheels are built, so in edit mode the stored time replaces the
		// current-time positions set just above.
		init();

		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Changes made while a drag is under way skip this branch; only changes outside a
				// scroll touch timeChanged.
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
				}
			}
		};
		hours.addChangingListener(wheelListener);
		mins.addChangingListener(wheelListener);

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;

				timeChanged = false;
			}
		};
		hours.addScrollingListener(scrollListener);
		mins.addScrollingListener(scrollListener);

	}

	/**
	 * Cancels any dialog still showing so none outlives the activity's window, then releases both
	 * receivers.
	 */
	protected void onDestroy() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}

		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}

		unRegisterBroadCast();

		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		// Back is consumed (returns true) and routed to compelet, which opens MainActivity instead
		// of the default back behaviour; other keys keep the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.compelet();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}

		return result;

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		StringManage stringManage = new StringManage(this);
		// Results are only applied on RESULT_OK; a cancelled picker leaves the fields and labels
		// unchanged.
		switch (requestCode) {
		case Setting.CMD_lingSound:
			if (resultCode == Activity.RESULT_OK) {
				String soundName = data.getStringExtra("lingSoundName");
				// The sound id may arrive as a String or as an int extra; when the String lookup
				// gives null it is read as an int, with 0 as the default, and stored as text, e.g.
				// 5 becomes "5".
				if (data.getStringExtra("lingSoundId") != null) {
					lingSound = data.getStringExtra("lingSoundId");
				} else {
					lingSound = data.getIntExtra("lingSoundId", 0) + "";
				}
				txtLingSoundValue.setText(soundName);
			}
			break;
		case Setting.CMD_executeProint:
			if (resultCode == Activity.RESULT_OK) {
				String executePoint = data.getStringExtra("executeProint");
				// When the picker omits the type, the point string is taken as week days.
				int executePointType = data.getIntExtra("executeProintType", MyClock.ExecuteType.isWeekNum);
				txtExecuteValue.setText(stringManage.getExecutePointString(
						executePoint, executePointType));
				executeProint = executePoint;
				executeType = executePointType;
			}
			break;
		}

	}

	void init() {
		Intent addIntent = getIntent();
		Bundle bundle = addIntent.getExtras();

		// Edit mode is chosen only when the extras contain "id"; missing keys then read back as 0
		// or null from the Bundle.
		if (bundle != null && bundle.containsKey("id")) {
			this.id = bundle.getInt("id");
			this.clockType = bundle.getInt("clockType");
			this.clockTitle = bundle.getString("clockTitle");
			this.clockClass = bundle.getString("clockClass");
			this.clockRemark = bundle.getString("clockRemark");
			this.clockPeriod = bundle.getInt("clockPeriod");
			this.periodType = bundle.getInt("periodType");
			this.executeProint = bundle.getString("executeProint");
			this.executeType = bundle.getInt("executeType");
			this.clockTime = bundle.getString("clockTime");
			this.startDate = bundle.getString("startDate");
			this.endDate = bundle.getString("endDate");
			this.runningNum = bundle.getInt("runningNum");
			this.iconId = bundle.getInt("iconId");
			this.runningPer = bundle.getInt("runningPer");
			this.lingSound = bundle.getString("lingSound");

			isAdd = false;

			// clockTime is expected as "HH:mm..." with an hour in 12..23, e.g. "18:05:00" sets the
			// hour index to 6 and the minute to 5.
			hours.setCurrentItem(Integer.parseInt(clockTime.split(":")[0]) - 12);
			mins.setCurrentItem(Integer.parseInt(clockTime.split(":")[1]));

		} else {
			// Math.random() is below 1, so the truncated id falls in 0..9999998.
			this.id = (int) (Math.random() * 9999999);
			this.clockType = MyClock.ClockType.afternoonCall;
			this.clockTitle = getString(R.string.class_afternoonCall);
			this.clockClass = getString(R.string.class_afternoonCall);
			this.clockRemark = getString(R.string.notice_afternoon);
			this.clockPeriod = 0;
			this.periodType = MyClock.PeriodType.isNull;
			// The defaults ring on week days 1 to 7, three times, every three minutes, from today
			// until the fixed end date, with no sound chosen.
			this.executeProint = "1,2,3,4,5,6,7";
			this.executeType = MyClock.ExecuteType.isWeekNum;
			this.startDate = mySystem
					.GetNowDate("yyyy-MM-dd");
			this.endDate = "2030-12-30";
			this.runningNum = 3;
			this.iconId = R.drawable.item2;
			this.runningPer = 3;
			this.lingSound = "";
			isAdd = true;
		}

		// The views are looked up only here, so init needs setContentView to have run first and
		// the alarm fields already filled for the labels below.
		btnSave = (Button) findViewById(R.id.btnSave);
		txtTimeNow = (TextView) findViewById(R.id.txtTimeNow);
		txtExecuteValue = (TextView) findViewById(R.id.txtExecuteValue);
		txtStartDateValue = (TextView) findViewById(R.id.txtStartDateValue);
		txtTitleValue = (TextView) findViewById(R.id.txtTitleValue);
		txtContentValue = (TextView) findViewById(R.id.txtContentValue);
		txtLingSoundValue = (TextView) findViewById(R.id.txtLingSoundValue);
		txtRunningNumValue = (TextView) findViewById(R.id.txtRunningNumValue);
		txtRunningPerValue = (TextView) findViewById(R.id.txtRunningPerValue);

		trExecute = (TableRow) findViewById(R.id.trExecute);
		trRemark = (TableRow) findViewById(R.id.trRemark);
		trRunningNum = (TableRow) findViewById(R.id.trRunningNum);
		trRunningPer = (TableRow) findViewById(R.id.trRunningPer);
		trSound = (TableRow) findViewById(R.id.trSound);
		trStartDate = (TableRow) findViewById(R.id.trStartDate);
		trTitle = (TableRow) findViewById(R.id.trTitle);

		myClick event_click = new myClick();
		trStartDate.setOnClickListener(event_click);
		trExecute.setOnClickListener(event_click);
		trRemark.setOnClickListener(event_click);
		trRunningNum.setOnClickListener(event_click);
		trSound.setOnClickListener(event_click);
		trRunningPer.setOnClickListener(event_click);
		trTitle.setOnClickListener(event_click);
		btnSave.setOnClickListener(event_click);

		txtContentValue.setText(stringManage.getRemarkString(clockRemark));
		txtExecuteValue.setText(stringManage.getExecutePointString(executeProint,
				executeType));
		txtLingSoundValue.setText(stringManage.getSoundName(lingSound));
		txtRunningNumValue.setText(runningNum + getString(R.string.sequence));
		txtRunningPerValue.setText(getString(R.string.per) + this.runningPer
				+ getString(R.string.minute2));
		txtStartDateValue.setText(startDate);
		txtTitleValue.setText(clockTitle);

		// The header line shows today's date in the resource format followed by the weekday name.
		String nowDate = mySystem.GetNowDate(getString(R.string.dateformat1));
		String week = mySystem.getWeekDay(mySystem
				.GetNowDate("yyyy-MM-dd"));

		txtTimeNow.setText(nowDate + " " + week);
	}

	void editTitle() {
		final EditText editText = new EditText(Add_afternoonCall.this);
		editText.setId(1234567890);
		editText.setText(clockTitle);

		// Confirm copies the typed text into clockTitle and its label; Cancel leaves both
		// unchanged.
		dialog = new AlertDialog.Builder(Add_afternoonCall.this).setTitle(
				getString(R.string.title)).setView(editText).setPositiveButton(
				getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						clockTitle = editText.getText().toString();

						txtTitleValue.setText(editText.getText().toString());

					}

				}).setNegativeButton(getString(R.string.cancel), null).show();
	}

	void editRemark() {
		final EditText editText = new EditText(Add_afternoonCall.this);
		editText.setId(1234567890);
		editText.setText(clockRemark);
		editText.setMinLines(3);

		// Same flow as editTitle, but for the remark and its content label.
		dialog = new AlertDialog.Builder(Add_afternoonCall.this).setTitle(
				getString(R.string.item_clockremark)).setView(editText)
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								clockRemark = editText.getText().toString();

								txtContentValue.setText(editText.getText()
										.toString());

							}

						}).setNegativeButton(getString(R.string.cancel), null)
				.show();
	}

	void editRingNum() {
		String unit = getString(R.string.sequence);
		final int[] items = { 1, 3, 5, 8, 10 };
		final String[] itemsString = { "1" + unit, "3" + unit, "5" + unit,
				"8" + unit, "10" + unit };

		// Preselects the option equal to runningNum; a value not in the list, e.g. 4, leaves the
		// first option highlighted while runningNum itself stays 4 until an option is tapped.
		int select = 0;
		for (int i = 0; i < items.length; i++) {
			if (items[i] == runningNum) {
				select = i;
				break;
			}
		}

		dialog = new AlertDialog.Builder(this).setTitle(
				getString(R.string.item_runningnum)).setSingleChoiceItems(
				itemsString, select, new DialogInterface.OnClickListener() {
					// A tap applies the choice at once; Confirm and Cancel only close the dialog,
					// so Cancel does not undo a tap.
					public void onClick(DialogInterface dialog, int which) {
						runningNum = items[which];

						txtRunningNumValue.setText(itemsString[which]);

					}
				}).setPositiveButton(getString(R.string.confirm), null)
				.setNegativeButton(getString(R.string.cancel), null).show();
	}

	void editRingPer() {
		String unit1 = getString(R.string.per);
		String unit2 = getString(R.string.minute2);
		final int[] items = { 3, 5, 10, 15, 20 };
		final String[] itemsStrings = { unit1 + "3" + unit2, unit1 + "5" + unit2,
				unit1 + "10" + unit2, unit1 + "15" + unit2, unit1 + "20" + unit2 };

		// Same preselection rule as editRingNum, over the interval choices 3, 5, 10, 15 and 20.
		int select = 0;
		for (int i = 0; i < items.length; i++) {
			if (items[i] == runningPer) {
				select = i;
				break;
			}
		}

		dialog = new AlertDialog.Builder(this).setTitle(
				getString(R.string.item_runningper)).setSingleChoiceItems(
				itemsStrings, select, new DialogInterface.OnClickListener() {
					// As in editRingNum, a tap commits runningPer immediately, whichever button
					// closes the dialog.
					public void onClick(DialogInterface dialog, int which) {
						runningPer = items[which];

						txtRunningPerValue.setText(itemsStrings[which]);
					}
				}).setPositiveButton(getString(R.string.confirm), null)
				.setNegativeButton(getString(R.string.cancel), null).show();

	}

	void editStartDate() {

		final DatePicker datePicker = new DatePicker(Add_afternoonCall.this);
		datePicker.setId(1234567890);

		int y, m, d;

		// An empty start date opens the picker ten years ahead of today; otherwise the stored
		// date's parts are used.
		if (startDate.equals("")) {
			y = mySystem.getTimeNowYear() + 10;
			m = mySystem.getTimeNowMonth();
			d = mySystem.getTimeNowDay();
		} else {
			y = mySystem.getYear(startDate);
			m = mySystem.getMonth(startDate);
			d = mySystem.getDayOfMonth(startDate);
		}
		datePicker.updateDate(y, m, d);

		dialog = new AlertDialog.Builder(Add_afternoonCall.this).setTitle(
				getString(R.string.item_startdate)).setView(datePicker)
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// DatePicker months are zero-based, hence the +1; the result is
								// not zero-padded, e.g. March 7 gives "Y-3-7", unlike the
								// "yyyy-MM-dd" default that init writes.
								startDate = datePicker.getYear() + "-"
										+ (datePicker.getMonth() + 1) + "-"
										+ datePicker.getDayOfMonth();
								txtStartDateValue.setText(datePicker.getYear()
										+ "-" + (datePicker.getMonth() + 1)
										+ "-" + datePicker.getDayOfMonth());
							}

						}).setNegativeButton(getString(R.string.cancel), null).show();

	}

	void editEndDate() {

		final DatePicker datePicker = new DatePicker(Add_afternoonCall.this);
		datePicker.setId(1234567890);

		int y, m, d;

		// Same date logic as editStartDate, applied to endDate.
		if (endDate.equals("")) {
			y = mySystem.getTimeNowYear() + 10;
			m = mySystem.getTimeNowMonth();
			d = mySystem.getTimeNowDay();
		} else {
			y = mySystem.getYear(endDate);
			m = mySystem.getMonth(endDate);
			d = mySystem.getDayOfMonth(endDate);
		}
		datePicker.updateDate(y, m, d);

		dialog = new AlertDialog.Builder(Add_afternoonCall.this).setTitle(
				getString(R.string.item_enddate)).setView(datePicker)
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Only endDate is updated; no label on this screen shows the end
								// date.
								endDate = datePicker.getYear() + "-"
										+ (datePicker.getMonth() + 1) + "-"
										+ datePicker.getDayOfMonth();

							}

						}).setNegativeButton(getString(R.string.cancel), null).show();

	}

	/**
	 * Sends the current points and type to the picker; its reply arrives in onActivityResult under
	 * CMD_executeProint.
	 */
	void editExecutePoint() {

		Intent intent = new Intent();
		intent.putExtra("executeProint", executeProint);
		intent.putExtra("executeProintType", executeType);
		intent.setClass(this, TabMainForExecutePointActivity.class);
		startActivityForResult(intent, Setting.CMD_executeProint);

	}

	void editClockPeriod() {
		// A stored period of 0 gives -1, which opens the list with no item checked; period 5
		// checks the fifth item.
		int select = clockPeriod - 1;

		String unit = "";

		// The unit text follows periodType; isNull and any unlisted type leave it empty, so items
		// read as bare numbers.
		switch (periodType) {
		case MyClock.PeriodType.isNull:
			break;
		case MyClock.PeriodType.isHour:
			unit = getString(R.string.hour2);
			break;
		case MyClock.PeriodType.isDate:
			unit = getString(R.string.day2);
			break;
		case MyClock.PeriodType.isWeek:
			unit = getString(R.string.week2);
			break;
		case MyClock.PeriodType.isMonth:
			unit = getString(R.string.month);
			break;
		case MyClock.PeriodType.isYear:
			unit = getString(R.string.year);
			break;
		}

		final String[] items = { "1" + unit, "2" + unit, "3" + unit, "4" + unit,
				"5" + unit, "6" + unit, "7" + unit, "8" + unit, "9" + unit,
				"10" + unit, "11" + unit, "12" + unit, "13" + unit, "14" + unit,
				"15" + unit, "16" + unit, "17" + unit, "18" + unit, "19" + unit,
				"20" + unit, "21" + unit, "22" + unit, "23" + unit, "24" + unit,
				"25" + unit, "26" + unit, "27" + unit, "28" + unit, "29" + unit,
				"30" + unit };

		dialog = new AlertDialog.Builder(this).setTitle(
				getString(R.string.item_period)).setSingleChoiceItems(items,
				select, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Index to period, e.g. tapping the fifth item stores 5; like the other
						// lists it applies on tap.
						clockPeriod = which + 1;

					}
				}).setPositiveButton(getString(R.string.confirm), null)
				.setNegativeButton(getString(R.string.cancel), null).show();
	}

	void editSound() {
		Intent intent = new Intent();
		// The chosen sound comes back in onActivityResult under CMD_lingSound.
		intent.setClass(this, TabMainForSoundActivity.class);
		startActivityForResult(intent, Setting.CMD_lingSound);
	}

	void save() {

		// The spinner stays up until SaveBroadcastReceiver gets a reply or the activity is
		// destroyed.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(getString(R.string.workingtitle));
		progressDialog.setMessage(getString(R.string.workingcontent));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();

		// The hour comes from the adapter's "%02d" text while the minute is the raw index, so 17
		// and 5 give "17:5:00"; init's parseInt reads this form back.
		clockTime = hours.getAdapter().getItem(hours.getCurrentItem()) + ":"
				+ mins.getCurrentItem() + ":00";

		// Every field goes out in one broadcast; the reply is expected on "Jason.Beetle.AddOrEdit"
		// with a boolean "saveResult".
		Intent intent = new Intent("Jason.Beetle.MainService.SqlCmd");

		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		bundle.putInt("clockType", clockType);
		bundle.putString("clockTitle", clockTitle);
		bundle.putString("clockClass", clockClass);
		bundle.putString("clockRemark", clockRemark);
		bundle.putInt("clockPeriod", clockPeriod);
		bundle.putInt("periodType", periodType);
		bundle.putString("executeProint", executeProint);
		bundle.putInt("executeType", executeType);
		bundle.putString("clockTime", clockTime);
		bundle.putString("startDate", startDate);
		bundle.putString("endDate", endDate);
		bundle.putInt("runningNum", runningNum);
		bundle.putInt("iconId", iconId);
		bundle.putInt("runningPer", runningPer);
		bundle.putString("lingSound", lingSound);

		if (isAdd) {
			// cmd = 0 is add
			bundle.putInt("cmd", MainService.COMMEND_INSERT);
		} else {
			// cmd = 1 is edit
			bundle.putInt("cmd", MainService.COMMEND_UPDATE);
		}

		intent.putExtras(bundle);
		this.sendBroadcast(intent);

	}

	void compelet() {
		// finish only marks the activity to close, so the startActivity call below still runs from
		// this context.
		finish();

		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		this.startActivity(intent);
	}

	/**
	 * Paired with unRegisterBroadCast; unregistering a receiver that was never registered throws,
	 * so the two must stay matched.
	 */
	void registerBroadCast() {
		saveBroadcastReceiver = new SaveBroadcastReceiver();
		this.registerReceiver(saveBroadcastReceiver, new IntentFilter(
				"Jason.Beetle.AddOrEdit"));

		broadCastManage = new BroadCastManage(this);
		broadCastManage.registerActivityReceiver();
	}

	void unRegisterBroadCast() {
		unregisterReceiver(saveBroadcastReceiver);
		saveBroadcastReceiver = null;

		broadCastManage.unRegisterActivityReceiver();
		broadCastManage = null;
	}

	/**
	 * Routes clicks by view id: each row opens its editor, and the save button starts the save.
	 */
	class myClick implements View.OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.trExecute:
				editExecutePoint();
				break;
			case R.id.trStartDate:
				editStartDate();
				break;
			case R.id.trTitle:
				editTitle();
				break;
			case R.id.trRemark:
				editRemark();
				break;
			case R.id.trSound:
				editSound();
				break;
			case R.id.trRunningNum:
				editRingNum();
				break;
			case R.id.trRunningPer:
				editRingPer();
				break;
			case R.id.btnSave:
				save();
				break;
			default:
				break;
			}
		}
	}

	class SaveBroadcastReceiver extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {

			if (progressDialog != null) {
				progressDialog.cancel();
			}

			// A reply without "saveResult" counts as a failure.
			boolean result = intent.getBooleanExtra("saveResult", false);

			// On success the screen closes to MainActivity; on failure a toast is shown and the
			// edited fields stay in place so the user can save again.
			if (result) {
				compelet();
			} else {
				Toast.makeText(getBaseContext(),
						getString(R.string.workingfailure), Toast.LENGTH_SHORT)
						.show();
			}

		}

	}

}
