/*
 * Shows a form for creating or editing an interval-hour alarm, with hour and minute wheels for the
 * time and table rows that open dialogs or child activities for the other fields. The alarm record
 * lives in the activity's fields: init fills them from the launching intent's extras when editing,
 * or from defaults when adding, and each editor writes its choice back into them. save packs every
 * field into a Bundle and broadcasts an insert or update command. The receiver registered in
 * onCreate then waits for a reply carrying saveResult, and either returns to MainActivity or shows
 * a failure toast.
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

public class Add_intervalHourCall extends Activity {
	WheelView hours;
	WheelView mins;

	Button btnSave;
	TableRow trTitle, trRemark, trPeriod, trRunningNum, trStartDate, trSound,trRunningPer;
	TextView txtTimeNow, txtPeriodValue, txtStartDateValue, txtTitleValue,
			txtContentValue,txtLingSoundValue,txtRunningNumValue,txtRunningPerValue;
	ProgressDialog progressDialog;
	Dialog dialog;
	private boolean timeChanged = false;

	/**
	 * True only between a wheel's scroll start and scroll finish callbacks, so the change listener
	 * can tell a drag from a direct change.
	 */
	private boolean timeScrolled = false;

	MySystem mySystem = new MySystem(this);
	StringManage stringManage = new StringManage(this);
	SaveBroadcastReceiver saveBroadcastReceiver;
	BroadCastManage broadCastManage;

	/**
	 * Record key sent with every save; in add mode it is random, in edit mode it comes from the
	 * intent.
	 */
	int id = 0;
	/**
	 * Sound identifier kept as a string, because the sound picker may return it as either a string
	 * or an int extra.
	 */
	String lingSound;
	int clockType;
	String clockTitle;
	String clockClass;
	String clockRemark;
	int clockPeriod;
	int periodType;
	/**
	 * Comma-separated execute points, interpreted according to executeType; new alarms get all
	 * seven week numbers.
	 */
	String executeProint;
	int executeType;
	/**
	 * Only written in save, as hour:minute:00 taken from the wheels; in edit mode it is read once
	 * to position them.
	 */
	String clockTime;
	String startDate;
	String endDate;
	int runningNum;
	int runningPer;
	int iconId;

	/**
	 * Decides whether save sends the insert command or the update command.
	 */
	boolean isAdd=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The save-result receiver is registered here and unregistered in onDestroy, so it listens
		// for the whole life of the screen.
		registerBroadCast();
		setContentView(R.layout.add_style4);

		hours = (WheelView) findViewById(R.id.hour);
		// Hour wheel covers 0 to 23 with two-digit labels; unlike the minute wheel it is not
		// cyclic, so it stops at both ends.
		hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		hours.setLabel(getString(R.string.hour));

		mins = (WheelView) findViewById(R.id.mins);
		mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		mins.setLabel(getString(R.string.minute));
		mins.setCyclic(true);

		// Get current time
		Calendar c = Calendar.getInstance();
		int curHours = c.get(Calendar.HOUR_OF_DAY);
		int curMinutes = c.get(Calendar.MINUTE);
		// Wheels start at the current time, and init must run after this so that edit mode can
		// override them with the stored clockTime.
		hours.setCurrentItem(curHours);
		mins.setCurrentItem(curMinutes);
		init();

		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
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

	@Override
	protected void onDestroy() {
		// Cancels any open spinner or editor dialog so that none stays attached to the window
		// being destroyed.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through compelet, which finishes this screen and opens MainActivity; returning
		// true stops the default back handling from running as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			compelet();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result from the execute-point picker; when the type extra is absent, week-number mode is
		// assumed.
		if (requestCode == Setting.CMD_executeProint) {
			if (resultCode == RESULT_OK) {
				String executePoint = data.getStringExtra("executeProint");
				int executePointType = data.getIntExtra("executeProintType", MyClock.ExecuteType.isWeekNum);
				executeProint = executePoint;
				executeType = executePointType;
			}
		} else if (requestCode == Setting.CMD_lingSound) {
			if (resultCode == RESULT_OK) {
				String lingSoundName = data.getStringExtra("lingSoundName");
				// The sound id may arrive as a string or an int extra; if the string is missing,
				// the int is read with default 0 and turned into text, so int 3 becomes "3".
				if (data.getStringExtra("lingSoundId") != null) {
					lingSound = data.getStringExtra("lingSoundId");
				} else {
					lingSound = data.getIntExtra("lingSoundId", 0) + "";
				}
				txtLingSoundValue.setText(lingSoundName);
			}
			return;
		}

	}

	void init() {
		Intent addIntent = this.getIntent();
		Bundle b = addIntent.getExtras();
		// The presence of an "id" extra is the only thing that selects edit mode; without it a new
		// alarm is prepared.
		if (b != null && b.containsKey("id")) {
			// 编辑
			id = b.getInt("id");
			clockType = b.getInt("clockType");
			clockTitle = b.getString("clockTitle");
			clockClass = b.getString("clockClass");
			clockRemark = b.getString("clockRemark");
			clockPeriod = b.getInt("clockPeriod");
			periodType = b.getInt("periodType");
			executeProint = b.getString("executeProint");
			executeType = b.getInt("executeType");
			clockTime = b.getString("clockTime");
			startDate = b.getString("startDate");
			endDate = b.getString("endDate");
			runningNum = b.getInt("runningNum");
			iconId = b.getInt("iconId");
			runningPer = b.getInt("runningPer");
			lingSound = b.getString("lingSound");
			isAdd=false;

			// clockTime must hold at least two colon-separated integers; "7:5:00" puts the wheels
			// on hour 7 and minute 5, and a missing or non-numeric part throws.
			hours.setCurrentItem(Integer.parseInt((clockTime.split(":"))[0]));
			mins.setCurrentItem(Integer.parseInt(clockTime.split(":")[1]));
		} else {
			// 添加
			// 生成id
			id = (int) (Math.random() * 9999999);
			clockType = MyClock.ClockType.intervalHourCall;
			clockTitle = getString(R.string.class_intervalHourCall);
			clockClass = getString(R.string.class_intervalHourCall);
			clockRemark = "";
			clockPeriod = 1;
			periodType = MyClock.PeriodType.isHour;
			// Every week number from 1 to 7 with week-number type, so a new alarm runs on all
			// days.
			executeProint = "1,2,3,4,5,6,7";
			executeType = MyClock.ExecuteType.isWeekNum;
			// Defaults to today in yyyy-MM-dd form, the same form that editStartDate parses back.
			startDate = mySystem.GetNowDate("yyyy-MM-dd");
			endDate = "2030-12-30";
			runningNum = 5;
			iconId = R.drawable.item7;
			runningPer = 5;
			lingSound = "";
			isAdd=true;
		}

		btnSave = (Button) findViewById(R.id.btnSave);
		txtTimeNow = (TextView) findViewById(R.id.txtTimeNow);
		txtPeriodValue = (TextView) findViewById(R.id.txtPeriodValue);
		txtStartDateValue = (TextView) findViewById(R.id.txtStartDateValue);
		txtTitleValue = (TextView) findViewById(R.id.txtTitleValue);
		txtContentValue = (TextView) findViewById(R.id.txtContentValue);
		txtLingSoundValue = (TextView) findViewById(R.id.txtLingSoundValue);
		txtRunningNumValue=(TextView)findViewById(R.id.txtRunningNumValue);
		txtRunningPerValue=(TextView)findViewById(R.id.txtRunningPerValue);

		trRemark = (TableRow) findViewById(R.id.trRemark);
		trRunningNum=(TableRow)findViewById(R.id.trRunningNum);
		trRunningPer=(TableRow)findViewById(R.id.trRunningPer);
		trSound = (TableRow) findViewById(R.id.trSound);
		trStartDate = (TableRow) findViewById(R.id.trStartDate);
		trTitle = (TableRow) findViewById(R.id.trTitle);
		trPeriod = (TableRow) findViewById(R.id.trPeriod);

		// Each row gets its own myClick instance, and the click is dispatched on the clicked
		// view's id.
		trPeriod.setOnClickListener(new myClick());
		trStartDate.setOnClickListener(new myClick());
		trRemark.setOnClickListener(new myClick());
		trRunningNum.setOnClickListener(new myClick());
		trSound.setOnClickListener(new myClick());
		trRunningPer.setOnClickListener(new myClick());
		trTitle.setOnClickListener(new myClick());
		btnSave.setOnClickListener(new myClick());

		txtPeriodValue
				.setText(stringManage.getPeriodString(clockPeriod, periodType));
		txtContentValue.setText(stringManage.getRemarkString(clockRemark));
		txtLingSoundValue.setText(stringManage.getSoundName(lingSound));
		// Label values are built from the same resource strings as the choices in editRingNum and
		// editRingPer, so the text matches a selected item.
		txtRunningNumValue.setText(runningNum+getString(R.string.sequence));
		txtRunningPerValue.setText(getString(R.string.per)+runningPer+getString(R.string.minute2));

		txtStartDateValue.setText(startDate);
		txtTitleValue.setText(clockTitle);

		// Header line showing today's date in the resource format followed by the weekday name.
		String nowDate = mySystem.GetNowDate(getString(R.string.dateformat1));
		String nowWeek = mySystem.getWeekDay(mySystem.GetNowDate("yyyy-MM-dd"));
		txtTimeNow.setText(nowDate + " " + nowWeek);
	}

	class myClick implements Button.OnClickListener {
		@Override
		public void onClick(View v) {
			// Maps the id of the clicked row or button to its editor; ids with no matching case
			// are ignored.
			switch (v.getId()) {
			case R.id.btnSave:
				save();
				break;
			case R.id.trTitle:
				editTitle();
				break;
			case R.id.trPeriod:
				editClockPeriod();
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
			case R.id.trExecute:
				editExecutePoint();
				break;
			case R.id.trStartDate:
				editStartDate();
				break;
			default:
				break;
			}
		}
	}

	void editTitle() {

		final EditText editText = new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockTitle);
		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.title)).setView(editText)
				.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The title is committed only on confirm; cancel keeps the
								// previous value and label.
								clockTitle = editText.getText().toString();
								txtTitleValue
										.setText(editText.getText().toString());
							}
						}).setNegativeButton(getString(R.string.cancel), null).show();
	}

	void editRemark() {

		final EditText editText = new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockRemark);
		editText.setMinLines(3);
		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.item_clockremark))
				.setView(editText)
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								clockRemark = editText.getText().toString();
								txtContentValue
										.setText(editText.getText().toString());
							}
						}).setNegativeButton(getString(R.string.cancel), null)
				.show();
	}
	
	void editRingNum(){
		String unit = getString(R.string.sequence);
		// itemsInt and items are parallel arrays, so a dialog index picks both the stored value
		// and its label.
		final int itemsInt[] = { 1,3,5,8,10 };
		final String items[] = { 1+unit, 3+unit, 5+unit, 8+unit, 10+unit};

		// Preselects the item equal to runningNum, so 5 gives index 2; a value not in the list
		// falls back to index 0.
		int selectedIndex = 0;
		for (int x = 0; x < itemsInt.length; x++) {
			if (itemsInt[x] == runningNum) {
				selectedIndex = x;
				break;
			}
		}
		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.item_runningnum))
				.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The value is applied as soon as an item is tapped, so the confirm and
						// cancel buttons only close the dialog and cancel does not undo a choice.
						runningNum = itemsInt[which];
						txtRunningNumValue.setText(items[which]);
					}
				})
				.setPositiveButton(getString(R.string.confirm), null)
				.setNegativeButton(getString(R.string.cancel), null).show();
	}

	void editRingPer(){
		String unit1 = getString(R.string.per);
		String unit2 = getString(R.string.minute2);
		final int itemsInt[] = { 3,5,10,15,20 };
		final String items[] = { unit1+3+unit2, unit1+5+unit2, unit1+10+unit2, unit1+15+unit2, unit1+20+unit2 };

		// Same preselection as editRingNum: runningPer 5 gives index 1, and an unlisted value
		// shows the first choice.
		int selectedIndex = 0;
		for (int x = 0; x < itemsInt.length; x++) {
			if (itemsInt[x] == runningPer) {
				selectedIndex = x;
				break;
			}
		}
		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.item_runningper))
				.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						runningPer = itemsInt[which];
						txtRunningPerValue.setText(items[which]);
					}
				})
				.setPositiveButton(getString(R.string.confirm), null)
				.setNegativeButton(getString(R.string.cancel), null).show();
	}
	
	void editStartDate() {
		final DatePicker datePicker = new DatePicker(this);
		datePicker.setId(1234567890);
		int firstYear = 0;
		int firstMonth = 0;
		int firstDay = 0;
		// An empty start date opens the picker on today's month and day ten years ahead; otherwise
		// the stored date is split through mySystem.
		if (startDate.equals("")) {
			firstYear = mySystem.getTimeNowYear() + 10;
			firstMonth = mySystem.getTimeNowMonth();
			firstDay = mySystem.getTimeNowDay();
		} else {
			firstYear = mySystem.getYear(startDate);
			firstMonth = mySystem.getMonth(startDate);
			firstDay = mySystem.getDayOfMonth(startDate);
		}
		datePicker.updateDate(firstYear, firstMonth, firstDay);
		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.item_startdate))
				.setView(datePicker)
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// DatePicker months are zero-based, hence the +1, and no zero
								// padding is added, so month index 2 and day 5 give year-3-5.
								startDate = datePicker.getYear() + "-"
										+ (datePicker.getMonth() + 1) + "-"
										+ datePicker.getDayOfMonth();
								txtStartDateValue.setText(datePicker.getYear()
										+ "-" + (datePicker.getMonth() + 1)
										+ "-" + datePicker.getDayOfMonth());
							}
						}).setNegativeButton(getString(R.string.cancel), null)
				.show();
	}

	void editEndDate() {
		final DatePicker datePicker = new DatePicker(this);
		datePicker.setId(1234567890);
		int firstYear = 0;
		int firstMonth = 0;
		int firstDay = 0;
		// Same seeding as editStartDate, but based on endDate.
		if (endDate.equals("")) {
			firstYear = mySystem.getTimeNowYear() + 10;
			firstMonth = mySystem.getTimeNowMonth();
			firstDay = mySystem.getTimeNowDay();
		} else {
			firstYear = mySystem.getYear(endDate);
			firstMonth = mySystem.getMonth(endDate);
			firstDay = mySystem.getDayOfMonth(endDate);
		}
		datePicker.updateDate(firstYear, firstMonth, firstDay);
		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.item_enddate))
				.setView(datePicker)
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Only endDate is changed; this editor has no label on the form to
								// refresh.
								endDate = datePicker.getYear() + "-"
										+ (datePicker.getMonth() + 1) + "-"
										+ datePicker.getDayOfMonth();
							}
						}).setNegativeButton(getString(R.string.cancel), null)
				.show();
	}

	void editExecutePoint() {
		Intent intent = new Intent();
		// Passes the current values so the picker can open on them; its answer comes back through
		// onActivityResult under CMD_executeProint.
		intent.putExtra("executeProint", executeProint);
		intent.putExtra("executeProintType", executeType);
		intent.setClass(this, TabMainForExecutePointActivity.class);
		startActivityForResult(intent, Setting.CMD_executeProint);
	}

	void editClockPeriod() {
		// Periods 1 to 30 map to list indexes 0 to 29, so period 1 preselects the first entry.
		int selectedIndex = clockPeriod - 1;
		String unit = "";
		String stringArray[];
		// Picks the unit word for periodType; an unrecognised type leaves the unit empty, so the
		// labels become bare numbers.
		switch (periodType) {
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
		default:
			break;
		}
		stringArray = new String[] { 1+unit, 2+unit, 3+unit, 4+unit, 5+unit, 6+unit, 7+unit,
				8+unit, 9+unit, 10+unit, 11+unit, 12+unit, 13+unit, 14+unit,
				15+unit, 16+unit, 17+unit, 18+unit, 19+unit, 20+unit, 21+unit, 22+unit, 23+unit,
				24+unit, 25+unit, 26+unit, 27+unit, 28+unit, 29+unit, 30+unit };
		
		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.item_period))
				.setSingleChoiceItems(stringArray, selectedIndex,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Converts the zero-based index back to a period, and refreshes
								// the label through the same formatter that init uses.
								clockPeriod = which + 1;
								txtPeriodValue.setText(stringManage
										.getPeriodString(clockPeriod,
												periodType));
							}
						})
				.setPositiveButton(getString(R.string.confirm), null)
				.setNegativeButton(getString(R.string.cancel), null).show();
	}

	void editSound() {
		Intent intent = new Intent();
		// The chosen sound comes back through onActivityResult under CMD_lingSound.
		intent.setClass(this, TabMainForSoundActivity.class);
		startActivityForResult(intent, Setting.CMD_lingSound);
	}

	void save() {
		// The spinner stays visible until the save reply cancels it, the user dismisses it, or
		// onDestroy cancels it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(getString(R.string.workingtitle));
		progressDialog.setMessage(getString(R.string.workingcontent));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
		// Wheel indexes equal their values because both adapters start at 0; the parts are not
		// padded, so 7 and 5 give "7:5:00".
		clockTime = hours.getCurrentItem()+":"+mins.getCurrentItem()+":00";

		Intent intent = new Intent("Jason.Beetle.MainService.SqlCmd");
		Bundle b = new Bundle();
		b.putInt("id", id);
		b.putInt("clockType", clockType);
		b.putString("clockTitle", clockTitle);
		b.putString("clockClass", clockClass);
		b.putString("clockRemark", clockRemark);
		b.putInt("clockPeriod", clockPeriod);
		b.putInt("periodType", periodType);
		b.putString("executeProint", executeProint);
		b.putInt("executeType", executeType);
		b.putString("clockTime", clockTime);
		b.putString("startDate", startDate);
		b.putString("endDate", endDate);
		b.putInt("runningNum",runningNum);
		b.putInt("iconId",iconId);
		b.putInt("runningPer",runningPer);
		b.putString("lingSound",lingSound);

		// isAdd, set by init, chooses between an insert and an update of the same record under the
		// same id.
		if (isAdd) {
			b.putInt("cmd", MainService.COMMEND_INSERT);
		} else {
			b.putInt("cmd", MainService.COMMEND_UPDATE);
		}
		intent.putExtras(b);
		// Limiting the broadcast to this app's package keeps the command inside the app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	void compelet() {
		// Finishes this screen, then starts MainActivity so the user lands back on the main list
		// after a save or after pressing back.
		this.finish();
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
	}

	void registerBroadCast() {
		// 注册接收信息广播
		saveBroadcastReceiver = new SaveBroadcastReceiver();
		// Listens for the reply to the save broadcast, which carries the saveResult flag.
		IntentFilter intentFilter = new IntentFilter("Jason.Beetle.AddOrEdit");
		registerReceiver(saveBroadcastReceiver, intentFilter);

		// Also registers the shared activity receiver of BroadCastManage; both registrations are
		// released together in unRegisterBroadCast.
		broadCastManage = new BroadCastManage(this);
		broadCastManage.registerActivityReceiver();
	}

	void unRegisterBroadCast() {
		// Must be paired with registerBroadCast from onCreate; the fields are cleared after
		// release.
		unregisterReceiver(saveBroadcastReceiver);
		saveBroadcastReceiver = null;

		broadCastManage.unRegisterActivityReceiver();
		broadCastManage = null;
	}

	class SaveBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any reply ends the waiting state, so the spinner is closed before the result is
			// checked.
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			// A missing saveResult extra counts as failure; on failure the form stays open with
			// its values, so the user can try saving again.
			boolean result = intent.getBooleanExtra("saveResult", false);
			if (result == true) {
				compelet();
			} else {
				Toast.makeText(getBaseContext(),
						getString(R.string.workingfailure), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
