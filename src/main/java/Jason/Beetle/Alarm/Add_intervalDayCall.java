/*
 * A screen for creating or editing an interval-day-call reminder. onCreate registers the
 * save-result receiver, inflates the layout, fills the hour and minute wheels, and calls init.
 * init loads the reminder's values from the launching Intent, or uses defaults when it has no
 * "id", and wires every row to one click dispatcher. Each editor dialog or child activity writes
 * straight into the activity's fields. save() packs those fields into a broadcast to the service
 * action "Jason.Beetle.MainService.SqlCmd". SaveBroadcastReceiver then either returns to
 * MainActivity or shows a failure toast, based on the "saveResult" extra.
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

/**
 * 添加间隔点名提醒
 */

public class Add_intervalDayCall extends Activity {
	/**
	 * Hour wheel; its item index equals the hour, because its adapter starts at 0, so
	 * setCurrentItem(8) shows 08.
	 */
	WheelView hours;
	WheelView mins;
	private boolean timeChanged = false;
	/**
	 * True only between onScrollingStarted and onScrollingFinished of either wheel.
	 */
	private boolean timeScrolled = false;
	MySystem mySystem = new MySystem(this);
	StringManage stringManage = new StringManage(this);

	/**
	 * Stays 0 until init runs; then it holds either the "id" extra of the reminder being edited or
	 * a random value for a new reminder.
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

	Button btnSave;
	TextView txtPeriodValue;
	TextView txtTimeNow;
	TextView txtStartDateValue;
	TextView txtTitleValue;
	TextView txtContentValue;
	TextView txtLingSoundValue;
	TextView txtRunningNumValue;
	TextView txtRunningPerValue;
	TableRow trPeriod;
	TableRow trStartDate;
	TableRow trTitle;
	TableRow trRemark;
	TableRow trSound;
	TableRow trRunningNum;
	TableRow trRunningPer;

	/**
	 * Holds the most recently shown editor dialog so onDestroy can cancel it; opening a second
	 * dialog replaces the reference.
	 */
	Dialog dialog;
	/**
	 * Chosen in init; save() sends COMMEND_INSERT when true and COMMEND_UPDATE when false.
	 */
	boolean isAdd = false;
	// 广播接收器
	SaveBroadcastReceiver saveBroadcastReceiver;// 保存完成广播接收器
	BroadCastManage broadCastManage;
	/**
	 * Created in save() and closed either by SaveBroadcastReceiver or by onDestroy, whichever
	 * comes first.
	 */
	ProgressDialog progressDialog;

	// 初始化
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fullscreen flags are set and the title feature is removed before setContentView; Android
		// rejects requestWindowFeature after the content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registering before the layout loads means the receiver exists for the whole lifetime
		// that onDestroy later unregisters.
		registerBroadCast();
		setContentView(R.layout.add_style4);
		// 时间控件
		hours = (WheelView) findViewById(R.id.hour);
		hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		hours.setLabel(getString(R.string.hour));
		mins = (WheelView) findViewById(R.id.mins);
		mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		mins.setLabel(getString(R.string.minute));
		// Only the minute wheel wraps from 59 back to 00; the hour wheel stops at 0 and 23.
		mins.setCyclic(true);
		// These are the defaults for a new reminder; init overwrites them from the saved clockTime
		// when editing.
		Calendar calendar = Calendar.getInstance();
		int curHours = calendar.get(Calendar.HOUR_OF_DAY);
		int curMinutes = calendar.get(Calendar.MINUTE);
		hours.setCurrentItem(curHours);
		mins.setCurrentItem(curMinutes);
		// 初始化Data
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
	// 注销 释放对象
	protected void onDestroy() {
		// Cancels any open dialogs so none outlive the activity, then drops both receivers
		// registered in onCreate.
		if (progressDialog != null)
			progressDialog.cancel();
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
		unRegisterBroadCast();
		super.onDestroy();
	}
	// 物理键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = false;
		// Back is consumed and routed to compelet, so the user always lands on MainActivity rather
		// than the previous screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			compelet();
			retVal = true;
		} else {
			retVal = super.onKeyDown(keyCode, event);
		}
		return retVal;
	}
	// 返回调用接收
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is acted on; a cancelled child activity leaves the current values
		// unchanged.
		if (requestCode == Setting.CMD_executeProint) {
			// 执行点
			if (resultCode == RESULT_OK) {
				String executeProint = data.getStringExtra("executeProint");
				// If the child omits the type extra, it falls back to the week-number type used
				// for new reminders.
				int executeProintType = data.getIntExtra("executeProintType", MyClock.ExecuteType.isWeekNum);
				// Nothing on this screen displays the execute point, so only the fields change;
				// they are read again by save().
				this.executeProint = executeProint;
				this.executeType = executeProintType;
			}
		} else if (requestCode == Setting.CMD_lingSound) {
			// 铃声
			if (resultCode == RESULT_OK) {
				String lingSoundName = data.getStringExtra("lingSoundName");
				// The sound id may come back as a String or as an int. Bundle.getString returns
				// null for an int extra, so the int branch turns, for example, 7 into "7".
				if (data.getStringExtra("lingSoundId") != null) {
					lingSound = data.getStringExtra("lingSoundId");
				} else {
					lingSound = data.getIntExtra("lingSoundId", 0) + "";
				}
				txtLingSoundValue.setText(lingSoundName);
			}
		}
	}
	// 获取数据并且显示
	void init() {
		// 设置提醒默认值或从提醒详细信息
		Intent addIntent = getIntent();
		Bundle bundle = addIntent.getExtras();
		// An "id" extra marks edit mode; every other field is then read from the same Bundle under
		// matching keys.
		if (bundle != null && bundle.containsKey("id")) {
			id = bundle.getInt("id");
			clockType = bundle.getInt("clockType");
			clockTitle = bundle.getString("clockTitle");
			clockClass = bundle.getString("clockClass");
			clockRemark = bundle.getString("clockRemark");
			clockPeriod = bundle.getInt("clockPeriod");
			periodType = bundle.getInt("periodType");
			executeProint = bundle.getString("executeProint");
			executeType = bundle.getInt("executeType");
			clockTime = bundle.getString("clockTime");
			startDate = bundle.getString("startDate");
			endDate = bundle.getString("endDate");
			runningNum = bundle.getInt("runningNum");
			iconId = bundle.getInt("iconId");
			runningPer = bundle.getInt("runningPer");
			lingSound = bundle.getString("lingSound");

			isAdd = false;

			// clockTime has the form built by save(), such as "8:5:00"; splitting on ':' gives
			// hour 8 and minute 5. These numbers double as wheel indexes.
			hours.setCurrentItem(Integer.parseInt(clockTime.split(":")[0]));
			mins.setCurrentItem(Integer.parseInt(clockTime.split(":")[1]));
		} else {
			// Math.random() is in [0,1), so the product truncates to an id from 0 to 9999998.
			id = (int) (Math.random() * (10000000 - 1));
			clockType = MyClock.ClockType.intervalDayCall;
			clockTitle = getString(R.string.class_intervalDayCall);
			clockClass = getString(R.string.class_intervalDayCall);
			clockRemark = "";
			clockPeriod = 1;
			periodType = MyClock.PeriodType.isDate;
			executeProint = "1,2,3,4,5,6,7";
			executeType = MyClock.ExecuteType.isWeekNum;
			startDate = mySystem.GetNowDate("yyyy-MM-dd");
			endDate = "2030-12-30";
			runningNum = 5;
			iconId = R.drawable.item6;
			runningPer = 5;
			lingSound = "";

			isAdd = true;
		}
		// 实例化空间
		btnSave = (Button) findViewById(R.id.btnSave);
		txtTimeNow = (TextView) findViewById(R.id.txtTimeNow);
		txtPeriodValue = (TextView) findViewById(R.id.txtPeriodValue);
		txtStartDateValue = (TextView) findViewById(R.id.txtStartDateValue);
		txtTitleValue = (TextView) findViewById(R.id.txtTitleValue);
		txtContentValue = (TextView) findViewById(R.id.txtContentValue);
		txtLingSoundValue = (TextView) findViewById(R.id.txtLingSoundValue);
		txtRunningNumValue = (TextView) findViewById(R.id.txtRunningNumValue);
		txtRunningPerValue = (TextView) findViewById(R.id.txtRunningPerValue);

		trRemark = (TableRow) findViewById(R.id.trRemark);
		trRunningNum = (TableRow) findViewById(R.id.trRunningNum);
		trRunningPer = (TableRow) findViewById(R.id.trRunningPer);
		trSound = (TableRow) findViewById(R.id.trSound);
		trStartDate = (TableRow) findViewById(R.id.trStartDate);
		trTitle = (TableRow) findViewById(R.id.trTitle);
		trPeriod = (TableRow) findViewById(R.id.trPeriod);

		// Each row gets its own myClick instance; the instances share no state and dispatch only
		// on the clicked view's id.
		trPeriod.setOnClickListener(new myClick());
		trStartDate.setOnClickListener(new myClick());
		trRemark.setOnClickListener(new myClick());
		trRunningNum.setOnClickListener(new myClick());
		trSound.setOnClickListener(new myClick());
		trRunningPer.setOnClickListener(new myClick());
		trTitle.setOnClickListener(new myClick());
		btnSave.setOnClickListener(new myClick());

		// The labels are filled from the fields loaded above, so this must run after both branches
		// have finished.
		txtPeriodValue.setText(stringManage.getPeriodString(clockPeriod,
				periodType));
		txtContentValue.setText(stringManage.getRemarkString(clockRemark));
		txtLingSoundValue.setText(stringManage.getSoundName(lingSound));
		txtRunningNumValue.setText(runningNum + getString(R.string.sequence));
		txtRunningPerValue.setText(getString(R.string.per) + runningPer
				+ getString(R.string.minute2));

		txtStartDateValue.setText(startDate);
		txtTitleValue.setText(clockTitle);

		// Header shows today's date in the localized format plus the weekday computed from the
		// ISO-style date string.
		String nowDate = mySystem.GetNowDate(getString(R.string.dateformat1));
		String nowWeek = mySystem.getWeekDay(mySystem.GetNowDate("yyyy-MM-dd"));
		txtTimeNow.setText(nowDate + " " + nowWeek);
	}
	// 写标题
	void editTitle() {
		final EditText editText = new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockTitle);
		// The text is committed only on confirm; cancel leaves clockTitle untouched.
		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.title))
				.setView(editText)
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								clockTitle = editText.getText().toString();
								txtTitleValue.setText(editText.getText()
										.toString());
							}
						})
				.setNegativeButton(getString(R.string.cancel), null).show();
	}
	// 添加备注
	void editRemark() {
		final EditText editText = new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockRemark);
		editText.setMinLines(3);
		// As with the title, the remark field and its label change only when confirm is pressed.
		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.item_clockremark))
				.setView(editText)
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								clockRemark = editText.getText().toString();
								txtContentValue.setText(editText.getText()
										.toString());
							}
						})
				.setNegativeButton(getString(R.string.cancel), null).show();
	}
	// 编辑提醒次数
	void editRingNum() {
		final String unit = getString(R.string.sequence);
		final int[] items = { 1, 3, 5, 8, 10 };
		final String[] itemsString = { "1" + unit, "3" + unit, "5" + unit,
				"8" + unit, "10" + unit };
		// If runningNum is not one of the offered counts (say 4), the first entry is highlighted.
		int selectedItem = 0;
		for (int i = 0; i < items.length; i++) {
			if (items[i] == runningNum) {
				selectedItem = i;
				break;
			}
		}
		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.item_runningnum))
				.setSingleChoiceItems(itemsString, selectedItem,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The choice is applied on tap; the confirm and cancel buttons
								// have no listeners and only close the dialog, so cancel does not
								// undo it.
								runningNum = items[which];
								txtRunningNumValue.setText(itemsString[which]);
							}
						})
				.setPositiveButton(getString(R.string.confirm), null)
				.setNegativeButton(getString(R.string.cancel), null).show();
	}
	// 编辑间隔
	void editRingPer() {
		final String unit1 = getString(R.string.per);
		final String unit2 = getString(R.string.minute2);
		final int[] items = { 3, 5, 10, 15, 20 };
		final String[] itemsStrings = { unit1 + "3" + unit2, unit1 + "5" + unit2,
				unit1 + "10" + unit2, unit1 + "15" + unit2, unit1 + "20" + unit2 };
		// Same rule as the count editor: a value outside {3,5,10,15,20} starts with the first
		// entry highlighted.
		int selectedItem = 0;
		for (int i = 0; i < items.length; i++) {
			if (items[i] == runningPer) {
				selectedItem = i;
				break;
			}
		}
		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.item_runningper))
				.setSingleChoiceItems(itemsStrings, selectedItem,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Applied immediately on tap, like runningNum; closing with cancel
								// keeps the new interval.
								runningPer = items[which];
								txtRunningPerValue.setText(itemsStrings[which]);
							}
						})
				.setPositiveButton(getString(R.string.confirm), null)
				.setNegativeButton(getString(R.string.cancel), null).show();
	}
	// 编辑开始日期
	void editStartDate() {
		final DatePicker datePicker = new DatePicker(this);
		datePicker.setId(1234567890);
		// An empty startDate makes the picker open ten years ahead of today.
		if (startDate.equals("")) {
			int year = mySystem.getTimeNowYear() + 10;
			int month = mySystem.getTimeNowMonth();
			int day = mySystem.getTimeNowDay();
			datePicker.updateDate(year, month, day);
		} else {
			int year = mySystem.getYear(startDate);
			int month = mySystem.getMonth(startDate);
			int day = mySystem.getDayOfMonth(startDate);
			datePicker.updateDate(year, month, day);
		}

		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.item_startdate))
				.setView(datePicker)
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// DatePicker months are zero-based, hence +1. Parts are not
								// zero-padded, so month index 2 and day 7 produce "-3-7", unlike
								// the "yyyy-MM-dd" default set in init.
								startDate = datePicker.getYear() + "-"
										+ (datePicker.getMonth() + 1) + "-"
										+ datePicker.getDayOfMonth();
								txtStartDateValue.setText(datePicker.getYear()
										+ "-" + (datePicker.getMonth() + 1)
										+ "-" + datePicker.getDayOfMonth());
							}
						})
				.setNegativeButton(getString(R.string.cancel), null).show();
	}
	// 编辑截至日期
	void editEndDate() {
		final DatePicker datePicker = new DatePicker(this);
		datePicker.setId(1234567890);
		// Mirrors editStartDate: an empty endDate opens the picker ten years ahead.
		if (endDate.equals("")) {
			int year = mySystem.getTimeNowYear() + 10;
			int month = mySystem.getTimeNowMonth();
			int day = mySystem.getTimeNowDay();
			datePicker.updateDate(year, month, day);
		} else {
			int year = mySystem.getYear(endDate);
			int month = mySystem.getMonth(endDate);
			int day = mySystem.getDayOfMonth(endDate);
			datePicker.updateDate(year, month, day);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.item_enddate));
		builder.setView(datePicker);
		builder.setPositiveButton(getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only the field is updated here; there is no label for the end date to
						// refresh.
						endDate = datePicker.getYear() + "-"
								+ (datePicker.getMonth() + 1) + "-"
								+ datePicker.getDayOfMonth();
					}
				});
		builder.setNegativeButton(getString(R.string.cancel), null);
		dialog = builder.show();
	}
	// 编辑执行点
	void editExecutePoint() {
		// The current execute point and type go to the child so it can preselect them; the result
		// comes back through onActivityResult under CMD_executeProint.
		Intent intent = new Intent();
		intent.putExtra("executeProint", executeProint);
		intent.putExtra("executeProintType", executeType);
		intent.setClass(this, TabMainForExecutePointActivity.class);
		startActivityForResult(intent, Setting.CMD_executeProint);
	}
	// 编辑提醒频率
	void editClockPeriod() {
		// The list holds periods 1 to 30 at indexes 0 to 29, so clockPeriod 3 highlights index 2,
		// and choosing index 2 sets clockPeriod back to 3.
		int selectedPeriod = clockPeriod - 1;
		String unit = "";
		// An unlisted periodType leaves the unit empty, so entries show as bare numbers.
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
		}
		final String[] items = { "1" + unit, "2" + unit, "3" + unit,
				"4" + unit, "5" + unit, "6" + unit, "7" + unit, "8" + unit,
				"9" + unit, "10" + unit, "11" + unit, "12" + unit, "13" + unit,
				"14" + unit, "15" + unit, "16" + unit, "17" + unit,
				"18" + unit, "19" + unit, "20" + unit, "21" + unit,
				"22" + unit, "23" + unit, "24" + unit, "25" + unit,
				"26" + unit, "27" + unit, "28" + unit, "29" + unit, "30" + unit };

		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.item_period))
				.setSingleChoiceItems(items, selectedPeriod,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Applied immediately on tap; the label is rebuilt from the new
								// period and the unchanged periodType.
								clockPeriod = which + 1;
								txtPeriodValue.setText(stringManage
										.getPeriodString(clockPeriod,
												periodType));
							}
						})
				.setPositiveButton(getString(R.string.confirm), null)
				.setNegativeButton(getString(R.string.cancel), null).show();
	}
	// 编辑响铃
	void editSound() {
		Intent intent = new Intent();
		// The result arrives in onActivityResult under CMD_lingSound, where both the id and the
		// display name are taken.
		intent.setClass(this, TabMainForSoundActivity.class);
		startActivityForResult(intent, Setting.CMD_lingSound);
	}
	// 保存提醒
	void save() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(getString(R.string.workingtitle));
		progressDialog.setMessage(getString(R.string.workingcontent));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		// The spinner stays up until SaveBroadcastReceiver answers; because it is cancelable, the
		// user can dismiss it without stopping the broadcast.
		progressDialog.show();
		// Hour and minute are written without padding (8 and 5 give "8:5:00"), which matches the
		// split-and-parse in init.
		clockTime = hours.getCurrentItem() + ":" + mins.getCurrentItem() + ":00";
		Intent savedClockManageIntent = new Intent("Jason.Beetle.MainService.SqlCmd");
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
		// New reminders are inserted, while those opened with an "id" extra are updated under that
		// same id.
		if (isAdd) {
			bundle.putInt("cmd", MainService.COMMEND_INSERT);
		} else {
			bundle.putInt("cmd", MainService.COMMEND_UPDATE);
		}
		savedClockManageIntent.putExtras(bundle);// 将Bundle对象存入Intent
		// The save is asynchronous: this method returns at once, and the outcome arrives as a
		// "Jason.Beetle.AddOrEdit" broadcast handled by SaveBroadcastReceiver.
		sendBroadcast(savedClockManageIntent);
	}
	// 完叫 回去
	void compelet() {
		// finish() only schedules teardown, so the method continues and starts MainActivity as a
		// new screen.
		this.finish();
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
	}
	// 注册广播
	void registerBroadCast() {
		saveBroadcastReceiver = new SaveBroadcastReceiver();
		// This listens for the save outcome that answers the broadcast sent in save().
		registerReceiver(saveBroadcastReceiver, new IntentFilter("Jason.Beetle.AddOrEdit"));
		broadCastManage = new BroadCastManage(this);
		broadCastManage.registerActivityReceiver();
	}
	// 清除广播注册
	void unRegisterBroadCast() {
		// Assumes registerBroadCast ran in onCreate; both receivers are released and their
		// references cleared.
		unregisterReceiver(saveBroadcastReceiver);
		saveBroadcastReceiver = null;
		broadCastManage.unRegisterActivityReceiver();
		broadCastManage = null;
	}
	// 内部类
	class myClick implements View.OnClickListener {
		public void onClick(View v) {
			// The save button and the rows share this dispatcher; an id with no case is ignored.
			switch (v.getId()) {
			case R.id.trTitle:
				editTitle();
				break;
			case R.id.trRemark:
				editRemark();
				break;
			case R.id.trRunningNum:
				editRingNum();
				break;
			case R.id.trRunningPer:
				editRingPer();
				break;
			case R.id.trStartDate:
				editStartDate();
				break;

			case R.id.trPeriod:
				editClockPeriod();
				break;
			case R.id.trExecute:
				editExecutePoint();
				break;
			case R.id.trSound:
				editSound();
				break;
			case R.id.btnSave:
				save();
				break;
			}
		}
	}
	// 保存后回调接收器
	class SaveBroadcastReceiver extends BroadcastReceiver {
		/**
		 * The spinner is closed before the outcome is checked, so it disappears whether the save
		 * succeeded or failed.
		 */
		public void onReceive(Context context, Intent intent) {
			if (progressDialog != null)
				progressDialog.cancel();
			// A missing "saveResult" extra counts as failure, which shows the toast and keeps the
			// user on this screen.
			boolean result = intent.getBooleanExtra("saveResult", false);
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
