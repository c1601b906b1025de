/*
 * Screen for creating or editing an hourly price-call alarm. It fills its fields either from the
 * extras of the launching intent or from defaults, and lets the user change them through two
 * wheels, pop-up dialogs and a sound picker launched for a result. On save it packs every field
 * into a broadcast with an insert or update command. It then waits on its own receiver for a
 * reply: success returns to MainActivity, and failure shows a toast and leaves the screen open.
 * Receivers are registered in onCreate and released in onDestroy.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * 小时报价 
 * 
 */
public class Add_hourPriceCall extends Activity {

	Button btnSave;
	TextView txtTitleValue, txtContentValue, txtLingSoundValue,
			txtRunningNumValue, txtRunningPerValue;
	TextView txtTimeNow;
	TableRow trTitle, trRemark, trSound, trRunningNum, trRunningPer;;

	/**
	 * Alarm fields; save() sends all of them under the same bundle keys that init() reads, so an
	 * edited alarm goes back with every value it arrived with.
	 */
	int id = 0, clockType, periodType;
	String clockTitle, clockClass, clockRemark, clockTime, startDate, endDate,
			executeProint, lingSound;
	int clockPeriod, executeType;
	int runningNum, runningPer, iconId;

	ProgressDialog progressDialog;
	Dialog dialog;

	BroadCastManage broadCastManage;
	SaveBroadcastReceiver saveBroadcastReceiver;
	WheelView period;// 间隔
	WheelView day;// 日

	/**
	 * Flags that track the wheels; field values are only copied from the wheels when a scroll
	 * finishes.
	 */
	private boolean timeChanged = false;
	private boolean timeScrolled = false;

	MySystem mySystem = new MySystem(this);
	StringManage stringManage = new StringManage(this);

	boolean isAdd = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, so the no-title request and the
		// receiver registration come before the layout is inflated.
		super.onCreate(savedInstanceState);
		// 设置全屏
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 注册广播接收器
		registerBroadCast();
		// 设置显示样式
		setContentView(R.layout.add_style7);

		// 得到间隔WheelView对象
		period = (WheelView) findViewById(R.id.period);

		// Six interval labels formatted with 1 to 6. clockPeriod stores the wheel index, not the
		// number, so picking the label built with 3 stores clockPeriod 2.
		String[] periodArray = new String[6];

		periodArray[0] = getString(R.string.per2, 1);
		periodArray[1] = getString(R.string.per2, 2);
		periodArray[2] = getString(R.string.per2, 3);
		periodArray[3] = getString(R.string.per2, 4);
		periodArray[4] = getString(R.string.per2, 5);
		periodArray[5] = getString(R.string.per2, 6);

		period.setAdapter(new ArrayWheelAdapter<String>(periodArray));
		// 得到日WheelView对象
		day = (WheelView) findViewById(R.id.day);
		// Day wheel items 0..30 stand for days 1..31, hence the minus one: the 15th selects index
		// 14.
		day.setAdapter(new NumericWheelAdapter(1, 31));
		day.setLabel(getString(R.string.day));
		day.setCurrentItem(mySystem.getTimeNowDay() - 1);

		// init() must run after both wheels exist, because in edit mode it positions them from the
		// stored values.
		init();

		// 滚轮变化监听
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
				}
			}
		};

		period.addChangingListener(listener);
		day.addChangingListener(listener);

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;
				// The day index is converted back to a day string, e.g. index 9 gives "10".
				// clockPeriod takes the raw interval index.
				executeProint = (day.getCurrentItem() + 1) + "";
				clockPeriod = period.getCurrentItem();
				timeChanged = false;
			}
		};
		period.addScrollingListener(scrollListener);
		day.addScrollingListener(scrollListener);
	}

	/** Called when destroyed */
	protected void onDestroy() {

		// Dialogs still showing when the activity dies are cancelled so they are not left attached
		// to a finished window.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
		// 取消注册广播接收器
		unRegisterBroadCast();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		// Back is consumed (true) and handled like a finished save: return to the main screen
		// without saving. Every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			compelet();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Setting.CMD_executeProint:
			if (resultCode == RESULT_OK) {
				// If the extra is absent, the execute type falls back to
				// MyClock.ExecuteType.isWeekNum.
				String executeProint = data.getStringExtra("executeProint");
				int executeProintType = data.getIntExtra("executeProintType", MyClock.ExecuteType.isWeekNum);

				this.executeProint = executeProint;
				this.executeType = executeProintType;
			}

			break;

		case Setting.CMD_lingSound:
			if (resultCode == RESULT_OK) {
				String lingSoundName = data.getStringExtra("lingSoundName");
				// The sound id may arrive as a string or as an int. When no string extra is
				// present, the int is read with default 0 and turned into text, e.g. 7 becomes
				// "7". Only the visible name goes to the label.
				if (data.getStringExtra("lingSoundId") != null) {
					this.lingSound = data.getStringExtra("lingSoundId");
				} else {
					this.lingSound = ""
							+ data.getIntExtra("lingSoundId", 0);
				}
				txtLingSoundValue.setText(lingSoundName);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化页面
	 */
	void init() {
		// 获取传入参数
		Intent addIntent = getIntent();
		// 得到Bundle对象
		Bundle bundle = addIntent.getExtras();
		// 得到数据
		if (bundle != null && bundle.containsKey("id")) {
			// A bundle that contains "id" means edit mode. Every field is copied, and isAdd stays
			// false so save() issues an update.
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

			period.setCurrentItem(clockPeriod);
			// Expects executeProint to be a decimal day number; Integer.parseInt throws
			// NumberFormatException for anything else.
			day.setCurrentItem(Integer.parseInt(executeProint) - 1);
		} else {
			// 设置编号
			id = (int) (Math.random() * 9999999);
			// 其他数据
			clockType = MyClock.ClockType.hourPriceCall;
			// New-alarm defaults: 08:00:00, starting today, five rings five minutes apart, the
			// current day of month as the execution point, and no sound chosen. The id is a random
			// number from 0 to 9999998.
			clockTitle = getString(R.string.title_house);
			clockClass = getString(R.string.class_hourPriceCall);
			clockRemark = getString(R.string.notice_house);
			clockPeriod = 0;
			periodType = MyClock.PeriodType.isDate;
			executeType = MyClock.ExecuteType.isDayNum;
			clockTime = "08:00:00";
			startDate = mySystem.GetNowDate("yyyy-MM-dd");
			endDate = "2030-12-30";
			// 获取当前日
			executeProint = mySystem.getTimeNowDay() + "";

			runningNum = 5;
			iconId = R.drawable.item13;
			runningPer = 5;
			lingSound = "";
			isAdd = true;
		}
		// 获取控件对象
		btnSave = (Button) this.findViewById(R.id.btnSave);
		// Views are looked up after the fields are set, so the labels below show either the loaded
		// or the default values.
		txtTimeNow = (TextView) this.findViewById(R.id.txtTimeNow);
		txtTitleValue = (TextView) this.findViewById(R.id.txtTitleValue);
		txtContentValue = (TextView) this.findViewById(R.id.txtContentValue);
		txtLingSoundValue = (TextView) this.findViewById(R.id.txtLingSoundValue);
		txtRunningNumValue = (TextView) this
				.findViewById(R.id.txtRunningNumValue);
		txtRunningPerValue = (TextView) this
				.findViewById(R.id.txtRunningPerValue);
		trRemark = (TableRow) this.findViewById(R.id.trRemark);
		trRunningNum = (TableRow) this.findViewById(R.id.trRunningNum);
		trRunningPer = (TableRow) this.findViewById(R.id.trRunningPer);
		trSound = (TableRow) this.findViewById(R.id.trSound);
		trTitle = (TableRow) this.findViewById(R.id.trTitle);
		// 设置点击事件
		trRemark.setOnClickListener(new myClick());
		// Each row gets its own listener instance; myClick holds no state and dispatches on the
		// view id alone.
		trRunningNum.setOnClickListener(new myClick());
		trSound.setOnClickListener(new myClick());
		trRunningPer.setOnClickListener(new myClick());
		trTitle.setOnClickListener(new myClick());
		btnSave.setOnClickListener(new myClick());

		// 设置文本
		txtContentValue.setText(stringManage.getRemarkString(clockRemark));
		txtLingSoundValue.setText(stringManage.getSoundName(lingSound));
		txtRunningNumValue.setText(runningNum
				+ getString(R.string.sequence));
		txtRunningPerValue.setText(getString(R.string.per) + runningPer
				+ getString(R.string.minute2));
		txtTitleValue.setText(clockTitle);
		String dateNow = mySystem.GetNowDate(getString(R.string.dateformat1));
		String weekdayNow = mySystem.getWeekDay(mySystem
				.GetNowDate("yyyy-MM-dd"));
		// The header shows today's date in the localized format followed by its weekday.
		txtTimeNow.setText(dateNow + " " + weekdayNow);
	}

	/**
	 * 编辑标题
	 */
	void editTitle() {
		final EditText editText = new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockTitle);
		// Stored in the dialog field so onDestroy can cancel it. Only the positive button writes
		// back; Cancel leaves clockTitle untouched.
		dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.title)).setView(editText)
				.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						clockTitle = editText.getText().toString();
						txtTitleValue.setText(editText.getText().toString());
					}
				}).setNegativeButton(getString(R.string.cancel), null).show();
	}

	/**
	 * 编辑备注
	 */
	void editRemark() {
		final EditText editText = new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockRemark);
		editText.setMinLines(3);
		// Same pattern as the title editor, with a taller text box for the remark.
		dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.item_clockremark)).setView(editText)
				.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						clockRemark = editText.getText().toString();
						txtContentValue.setText(editText.getText().toString());
					}
				}).setNegativeButton(getString(R.string.cancel), null).show();
	}

	/**
	 * 编辑响铃次数
	 */
	void editRingNum() {
		String unit = getString(R.string.sequence);
		// Parallel arrays: items[i] is the count that is stored and itemsString[i] is its label.
		final int[] items = new int[] { 1, 3, 5, 8, 10 };
		final String[] itemsString = new String[] { 1 + unit, 3 + unit,
				5 + unit, 8 + unit, 10 + unit };
		// The current count is preselected. A value not in the list, e.g. 4, falls back to index 0
		// (one ring).
		int select = 0;
		for (int i = 0; i < items.length; i++) {
			if (items[i] == runningNum) {
				select = i;
				break;
			}
		}
		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.item_runningnum))
				.setSingleChoiceItems(itemsString, select,
						new DialogInterface.OnClickListener() {
							// The choice is written as soon as a row is tapped, so Confirm and
							// Cancel only close the dialog and neither reverts the choice.
							public void onClick(DialogInterface dialog,
									int which) {
								// 记录选择
								runningNum = items[which];
								// 设置文本
								txtRunningNumValue.setText(itemsString[which]);
							}
						}).setPositiveButton(getString(R.string.confirm), null)
				.setNegativeButton(getString(R.string.cancel), null).show();
	}

	/**
	 * 编辑循环间隔
	 */
	void editRingPer() {
		String unit1 = getString(R.string.per);
		String unit2 = getString(R.string.minute2);
		// Minute intervals offered. The current runningPer is matched the same way, e.g. 5
		// preselects index 1, and unknown values select the first entry.
		final int[] items = new int[] { 3, 5, 10, 15, 20 };
		final String[] itemsStrings = new String[] { unit1 + 3 + unit2,
				unit1 + 5 + unit2, unit1 + 10 + unit2, unit1 + 15 + unit2,
				unit1 + 20 + unit2 };
		int select = 0;
		for (int i = 0; i < items.length; i++) {
			if (items[i] == runningPer) {
				select = i;
				break;
			}
		}
		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.item_runningper))
				.setSingleChoiceItems(itemsStrings, select,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 记录选择
								runningPer = items[which];
								// 设置文本
								txtRunningPerValue.setText(itemsStrings[which]);
							}
						}).setPositiveButton(getString(R.string.confirm), null)
				.setNegativeButton(getString(R.string.cancel), null).show();
	}

	/**
	 * 编辑铃音
	 */
	void editSound() {
		Intent intent = new Intent();
		intent.setClass(this, TabMainForSoundActivity.class);
		// The picked sound comes back through onActivityResult under Setting.CMD_lingSound.
		startActivityForResult(intent, Setting.CMD_lingSound);

	}

	/**
	 * 保存
	 */
	void save() {
		// The spinner stays up until SaveBroadcastReceiver gets a reply. It is cancelable, so the
		// user can dismiss it without waiting.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(getString(R.string.workingtitle));
		progressDialog.setMessage(getString(R.string.workingcontent));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
		// 设置Intent
		Intent cmdIntent = new Intent("Jason.Beetle.MainService.SqlCmd");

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
		// The command decides insert or update: isAdd is true only when init() built defaults.
		if (isAdd) {
			bundle.putInt("cmd", MainService.COMMEND_INSERT);
		} else {
			bundle.putInt("cmd", MainService.COMMEND_UPDATE);
		}

		cmdIntent.putExtras(bundle);
		// Sending returns at once; the outcome arrives later as a "Jason.Beetle.AddOrEdit"
		// broadcast.
		sendBroadcast(cmdIntent);
	}

	void compelet() {
		// Finishes this screen and opens MainActivity. Both the back key and a successful save end
		// here.
		finish();
		Intent backIntent = new Intent();
		backIntent.setClass(this, MainActivity.class);
		startActivity(backIntent);
	}

	/**
	 * 注册广播接收器
	 */
	void registerBroadCast() {
		// Registered in onCreate and released in unRegisterBroadCast from onDestroy; the two must
		// stay paired.
		saveBroadcastReceiver = new SaveBroadcastReceiver();
		registerReceiver(saveBroadcastReceiver, new IntentFilter(
				"Jason.Beetle.AddOrEdit"));
		broadCastManage = new BroadCastManage(this);
		broadCastManage.registerActivityReceiver();
	}

	/**
	 * 取消广播接收器
	 */
	void unRegisterBroadCast() {
		// Both references are nulled after unregistering.
		unregisterReceiver(saveBroadcastReceiver);
		saveBroadcastReceiver = null;
		broadCastManage.unRegisterActivityReceiver();
		broadCastManage = null;
	}

	/**
	 * 类说明：广播接收器
	 * 
	 * 
	 */
	class SaveBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The spinner is cancelled on any reply, whether success or failure.
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			// A reply without the "saveResult" extra defaults to false and is treated as a
			// failure, which keeps the user on this screen to retry.
			if (intent.getBooleanExtra("saveResult", false)) {
				compelet();
			} else {
				Toast.makeText(getBaseContext(),
						getString(R.string.workingfailure),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	class myClick implements OnClickListener {

		public void onClick(View v) {

			// Ids that are not matched fall through to the default case and do nothing.
			switch (v.getId()) {
			case R.id.trTitle:
				// 编辑标题
				editTitle();
				break;
			case R.id.trRemark:
				// 编辑备注
				editRemark();
				break;
			case R.id.trSound:
				// 编辑铃音
				editSound();
				break;
			case R.id.trRunningNum:
				// 编辑响铃次数
				editRingNum();
				break;
			case R.id.trRunningPer:
				// 编辑循环间隔
				editRingPer();
				break;
			case R.id.btnSave:
				// 保存
				save();
				break;

			default:
				break;
			}
		}
	}

}
