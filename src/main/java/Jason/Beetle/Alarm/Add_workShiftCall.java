/*
 * Screen for creating or editing a shift-duty alarm. init fills the alarm fields from the
 * launching intent when it carries an "id" extra, and from fixed defaults otherwise, then binds
 * the table rows to editors through myClick. Each editor writes straight into the activity's
 * fields and the matching label, so those fields are the one record that save() reads. save()
 * packs all record fields plus an insert or update command into a broadcast and shows a spinner.
 * SaveBroadcastReceiver waits for the reply, closes the spinner, and either returns to
 * MainActivity or shows a failure toast; sound and execute-point choices come back through
 * onActivityResult.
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

// 替班执勤
public class Add_workShiftCall extends Activity {
	
	/**
	 * The hours and mins wheels hold the alarm time; save reads their current item indices
	 * directly as hour and minute, which works because both adapters start at 0.
	 */
	WheelView hours;
	WheelView mins;
	TableRow trTitle;
	TextView txtTitleValue;
	TextView txtTimeNow;
	TableRow trPeriod;
	TextView txtPeriodValue;
	TableRow trStartDate;
	TextView txtStartDateValue;
	TableRow trRemark;
	TextView txtContentValue;
	TableRow trSound;
	TextView txtLingSoundValue;
	TableRow trRunningNum;
	TextView txtRunningNumValue;
	TableRow trRunningPer;
	TextView txtRunningPerValue;
	Button btnSave;

	/**
	 * Created anew in each save() and cancelled either by the reply receiver or by onDestroy.
	 */
	ProgressDialog progressDialog;
	BroadCastManage broadCastManage;
	SaveBroadcastReceiver saveBroadcastReceiver;
	
	/**
	 * Built during field initialisation, with this activity as the argument, before onCreate runs.
	 */
	MySystem mySystem = new MySystem(this);
    StringManage stringManage = new StringManage(this);
	
	
	// 闹钟的ID（随机生成）
	int id = 0;
	/**
	 * Set true only when init finds no "id" extra; save() then sends COMMEND_INSERT instead of
	 * COMMEND_UPDATE.
	 */
	boolean isAdd=false;
	// 闹钟的类别（节日闹钟类、个人闹钟类……
	int clockType;
	// 闹钟的标题（如：相聚美好中秋节、女儿的生日……）
	String clockTitle;
	// 闹钟的分类，原来的提醒类别（吃药、吃饭
	String clockClass;
	// 闹钟的备注
	String clockRemark;
	// 闹钟的间隔
	int clockPeriod;
	// 间隔的类别。时，天，周，月，年
	int periodType;
	// 执勤点
	String executeProint;
	// 执勤点的类别
	int executeType;
	// 闹钟的时间
	String clockTime;
	// 闹钟开始时间
	String startDate;
	// 闹钟结束时间
	String endDate;
	// 重复响铃次数
	int runningNum;
	// 闹钟的图标
	int iconId;
	// 重复响铃每分钟
	int runningPer;
	// 响铃铃声的标识
	String lingSound;
	
	/**
	 * timeScrolled is true between onScrollingStarted and onScrollingFinished, so the change
	 * listener can tell changes made by dragging from other changes.
	 */
	private boolean timeChanged = false;
		private boolean timeScrolled = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full screen and no title have to be requested before setContentView is called below.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This registration is paired with unRegisterBroadCast in onDestroy.
		registerBroadCast();
		setContentView(R.layout.add_style4);
		
	    // 控件改变事件
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
				}
			}
		};

        OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;
				timeChanged = false;
			}
		};
		hours = (WheelView) findViewById(R.id.hour);
		hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		hours.setLabel(getString(R.string.hour));
		hours.addScrollingListener(scrolledListener);
		hours.addChangingListener(wheelListener);
		
		mins = (WheelView) findViewById(R.id.mins);
		mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		mins.setLabel(getString(R.string.minute));
		// Only the minutes wheel wraps from 59 back to 0; the hours wheel stops at 0 and 23.
		mins.setCyclic(true);
		mins.addScrollingListener(scrolledListener);
		mins.addChangingListener(wheelListener);

		// 默认显示当前时间
		Calendar c = Calendar.getInstance();
		int curHours = c.get(Calendar.HOUR_OF_DAY);
		int curMinutes = c.get(Calendar.MINUTE);

		// The current time is only a default; init, called next, replaces it with the stored
		// clockTime when editing.
		hours.setCurrentItem(curHours);
		mins.setCurrentItem(curMinutes);
		
		// init must run after setContentView and after the wheels are set up, since it looks up
		// views and may move the wheels.
		init();
	}
	
	
	@Override
	protected void onDestroy() {
		// Both dialogs are cancelled so that neither stays attached to the window of a destroyed
		// activity.
		if(progressDialog!=null)
			progressDialog.cancel();
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		} 
		unRegisterBroadCast();
		super.onDestroy();
	}
	
	 /** 按键事件监听器 */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		boolean result = false;
		switch (keyCode)
		{
			// Back does not simply pop this screen: compelet finishes it and opens MainActivity
			// explicitly, and returning true stops the default handling.
			case KeyEvent.KEYCODE_BACK:
				// 返回键：结束并返回主界面
				compelet();
				result = true;
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
    }

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			// Only RESULT_OK changes anything; on cancel the previous execute point stays. If the
			// type extra is missing, it falls back to isWeekNum.
			case Setting.CMD_executeProint:
				if(resultCode==RESULT_OK)
				{
					String executeProint = data.getStringExtra("executeProint");
					int executeProintType = data.getIntExtra("executeProintType", MyClock.ExecuteType.isWeekNum);
					this.executeProint = executeProint;
					executeType = executeProintType;
				}
				break;
			case Setting.CMD_lingSound:
				if (resultCode == RESULT_OK)
				{
					// 返回的铃声名
					String lingSoundName = data.getStringExtra("lingSoundName");
					// The sound picker may return the id as either a String or an int. The int
					// form becomes its decimal text, so lingSound ends up a string either way: 3
					// becomes "3", and a missing id becomes "0".
					if (data.getStringExtra("lingSoundId")!=null)
					{
						lingSound = data.getStringExtra("lingSoundId");
					}
					// 返回的铃声标识
					else 
					{
						lingSound = data.getIntExtra("lingSoundId",0)+"";
					}
					txtLingSoundValue.setText(lingSoundName);
				}
				break;
		}
	}
	

	void init()
	{		
		// 获取传来的数据，如没有数据，则定义为添加
		Intent addIntent = getIntent();
		Bundle bundle = addIntent.getExtras();
		// The presence of "id" is the only switch between edit mode and add mode.
		if (bundle!=null&&bundle.containsKey("id"))
		{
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
			isAdd=false;
			// clockTime is split on colons and its first two parts are parsed, so "7:5:00" and
			// "07:05:00" both set the wheels to 7 and 5. A value without a colon or with
			// non-digits throws here.
			hours.setCurrentItem(Integer.parseInt(clockTime.split(":")[0]));
			mins.setCurrentItem(Integer.parseInt(clockTime.split(":")[1]));
		}
		else 
		{
			// Math.random() is below 1, so the product truncates to an id from 0 to 9999998.
			id = (int) (Math.random() * 9999999);
			clockType = MyClock.ClockType.workShiftCall;
			clockTitle =  getString(R.string.class_workShiftCall);
			clockClass = getString(R.string.class_workShiftCall);
			clockRemark = "";
			clockPeriod = 1;
			periodType = MyClock.PeriodType.isDate;
			executeProint = "2,3,4,5,6";
			executeType = MyClock.ExecuteType.isWeekNum;
			// The start date defaults to today in year-month-day form.
			startDate = this.mySystem.GetNowDate("yyyy-MM-dd");
			endDate = "2030-12-30";
			runningNum = 5;
			iconId =R.drawable.item10;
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
		txtRunningNumValue = (TextView) findViewById(R.id.txtRunningNumValue);
		txtRunningPerValue = (TextView) findViewById(R.id.txtRunningPerValue);
		trRemark = (TableRow) findViewById(R.id.trRemark);
		trRunningNum = (TableRow) findViewById(R.id.trRunningNum);
		trRunningPer = (TableRow) findViewById(R.id.trRunningPer);		
		trSound = (TableRow) findViewById(R.id.trSound);
		trStartDate = (TableRow) findViewById(R.id.trStartDate);
		trTitle = (TableRow) findViewById(R.id.trTitle);
		trPeriod = (TableRow) findViewById(R.id.trPeriod);		
		// Each row gets its own myClick; dispatch happens by view id, so a row opens an editor
		// only if its id has a case in myClick.onClick.
		trPeriod.setOnClickListener(new myClick());
		trStartDate.setOnClickListener(new myClick());
		trRemark.setOnClickListener(new myClick());
		trRunningNum.setOnClickListener(new myClick());
		trSound.setOnClickListener(new myClick());
		trRunningPer.setOnClickListener(new myClick());
		trTitle.setOnClickListener(new myClick());
		btnSave.setOnClickListener(new myClick());
		
		// The labels are built from the current field values, so they show either the loaded
		// record or the defaults.
		txtPeriodValue.setText(stringManage.getPeriodString(clockPeriod, periodType));
		txtContentValue.setText(stringManage.getRemarkString(clockRemark));
		txtLingSoundValue.setText(stringManage.getSoundName(lingSound));
		txtRunningNumValue.setText(runningNum + getString(R.string.sequence));
		txtRunningPerValue.setText(getString(R.string.per)	+ runningPer+ getString(R.string.minute2));
		txtStartDateValue.setText(startDate);
		txtTitleValue.setText(clockTitle);

		// The header shows today's date and weekday, independent of the alarm's own dates.
		String nowDate = this.mySystem.GetNowDate(getString(R.string.dateformat1));
		String nowWeek = this.mySystem.getWeekDay(this.mySystem.GetNowDate("yyyy-MM-dd"));
		txtTimeNow.setText(nowDate + " " + nowWeek);
	}
	
	/**
	 * Holds whichever editor dialog was opened last, so onDestroy can cancel it; each editor
	 * overwrites it.
	 */
	Dialog dialog;

	 /**
     * 	编辑标题（弹出框）
     * 将修改后的数据显示到页面上
     */
	void editTitle()
	{
		// The field and the label change only on confirm; cancel leaves clockTitle as it was.
		final EditText editText = new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockTitle);
		dialog = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.title))
		.setView(editText)
		.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {							
			public void onClick(DialogInterface dialog, int which)
			{
				clockTitle = editText.getText().toString();
				txtTitleValue.setText(editText.getText().toString());
			}
		}).setNegativeButton(getString(R.string.cancel), null).show();	
	}
	
	 /**
     * 	编辑内容（弹出框）
     * 将修改后的数据显示到页面上
     */
	void editRemark()
	{
		// Same confirm-only update as editTitle, applied to clockRemark and its label.
		final EditText editText = new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockRemark);
		editText.setMinLines(3);
		dialog = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.item_clockremark))
		.setView(editText)
		.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {							
			public void onClick(DialogInterface dialog, int which)
			{
				clockRemark = editText.getText().toString();
				txtContentValue.setText(editText.getText().toString());
			}
		}).setNegativeButton(getString(R.string.cancel), null).show();	
	}
	
	 /**
     * 	编辑重复响铃次数
     * 将修改后的数据显示到页面上
     */
	void editRingNum()
	{
		 String unit = getString(R.string.sequence);
		 // items and itemsString are parallel arrays: the tapped index picks both the stored count
		 // and its label.
		 final int[] items = { 1, 3, 5, 8, 10 };
		 final String[] itemsString = { 1+unit, 3+unit, 5+unit, 8+unit, 10+unit};
		 // If runningNum is not one of the listed values, index 0 is preselected; a runningNum of
		 // 5 preselects index 2.
		 int checkedItem = 0;
		 for (int i = 0; i < items.length; i++) {
			 if (items[i] == runningNum) {
				 checkedItem = i;
				 break;
			 }
		 }        
		 dialog = (new AlertDialog.Builder(this))
		 .setTitle(getString(R.string.item_runningnum))
		 .setSingleChoiceItems(itemsString,checkedItem,new DialogInterface.OnClickListener() {
			 // The choice is applied on tap; confirm and cancel only close the dialog.
			 public void onClick(DialogInterface dialog, int which) {
				 runningNum=items[which];
				 txtRunningNumValue.setText(itemsString[which]);
			 }
		 })
		 .setPositiveButton(getString(R.string.confirm),null)
		 
		 .setNegativeButton(getString(R.string.cancel), null).show();
	}
	
	 /**
     * 	编辑重复响铃每分钟
     * 将修改后的数据显示到页面上
     */
	void editRingPer()
	{
		 String unit1 = getString(R.string.per);
		 String unit2 = getString(R.string.minute2);
		 final int[] items = { 3, 5, 10, 15, 20 };		
		 final String[] itemsStrings = { unit1+"3"+unit2, unit1+"5"+unit2, unit1+"10"+unit2,
		 unit1+"15"+unit2, unit1+"20"+unit2};
		 // Same lookup as in editRingNum: a runningPer of 5 preselects index 1, and an unlisted
		 // value falls back to index 0 (3 minutes).
		 int checkedItem = 0;
		 for (int i = 0; i < items.length; i++) {
			 if (items[i] == runningPer) {
				 checkedItem = i;
				 break;
			 }
		 }        
		 dialog = (new AlertDialog.Builder(this))
		 .setTitle(getString(R.string.item_runningper))
		 .setSingleChoiceItems(itemsStrings,checkedItem,new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
				 runningPer=items[which];
				 txtRunningPerValue.setText(itemsStrings[which]);
			 }
		 })
		 .setPositiveButton(getString(R.string.confirm),null)
		 
		 .setNegativeButton(getString(R.string.cancel), null).show();
	}

	/** 编辑开始时间（弹出框） */
	void editStartDate()
	{
		final DatePicker datePicker = new DatePicker(this);
		datePicker.setId(1234567890);
		int year=0;
		int month=0;
		int day=0;
		if (startDate.equals(""))
		{
			// 未设置时默认为十年后的今天
			year = this.mySystem.getTimeNowYear()+10;
			month = this.mySystem.getTimeNowMonth();
			day =this.mySystem.getTimeNowDay();
		} 
		else 
		{
			year = this.mySystem.getYear(startDate);
			month = this.mySystem.getMonth(startDate);
			day =this.mySystem.getDayOfMonth(startDate);
		}
		// updateDate takes a zero-based month, so the month helpers above have to supply that
		// form.
		datePicker.updateDate(year, month, day);
		dialog = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.item_startdate))
		.setView(datePicker)
		.setPositiveButton(getString(R.string.confirm),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				// DatePicker months are zero-based, hence the +1. The result has no zero padding,
				// so month index 2 and day 7 give year-3-7.
				startDate = datePicker.getYear()
						+ "-" + (datePicker.getMonth() + 1) 
						+ "-" + datePicker.getDayOfMonth();
				txtStartDateValue.setText(datePicker.getYear() 
						+ "-" + (datePicker.getMonth() + 1) 
						+ "-" + datePicker.getDayOfMonth());
			}
		})
		.setNegativeButton(getString(R.string.cancel), null).show();		
	}

	/** 编辑结束时间（弹出框） */
	void editEndDate()
	{
		final DatePicker datePicker = new DatePicker(this);
		datePicker.setId(1234567890);
		int year=0;
		int month=0;
		int day=0;
		if (endDate.equals(""))
		{
			// 未设置时默认为十年后的今天
			year = this.mySystem.getTimeNowYear()+10;
			month = this.mySystem.getTimeNowMonth();
			day =this.mySystem.getTimeNowDay();
		} 
		else 
		{
			year = this.mySystem.getYear(endDate);
			month = this.mySystem.getMonth(endDate);
			day =this.mySystem.getDayOfMonth(endDate);
		}
		datePicker.updateDate(year, month, day);
		dialog = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.item_enddate))
		.setView(datePicker)
		.setPositiveButton(getString(R.string.confirm),
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
				// Only endDate changes here; no label on the page is updated.
				endDate = datePicker.getYear()
						+ "-" + (datePicker.getMonth() + 1)
						+ "-" + datePicker.getDayOfMonth();
			}
		})
		.setNegativeButton(getString(R.string.cancel),null).show();
		
	}
	
	/** 编辑执勤点 */
	void editExecutePoint()
	{
		// The current point and type are passed out so the picker can start from them; the answer
		// returns under CMD_executeProint.
		Intent intent = new Intent();
		intent.putExtra("executeProint", executeProint);
		intent.putExtra("executeProintType", executeType);
 		intent.setClass(this, TabMainForExecutePointActivity.class);
        startActivityForResult(intent, Setting.CMD_executeProint); 
	}
	
	 /** 编辑闹钟间隔（弹出框） */
	void editClockPeriod()
	{
		// clockPeriod runs from 1 to 30 and maps to list index clockPeriod-1, so 1 selects index
		// 0.
		int checkedItem = clockPeriod-1;         
		String unit="";        
		// A periodType with no case leaves unit empty, so the entries show bare numbers.
		switch (periodType) {
		case MyClock.PeriodType.isHour:unit=getString(R.string.hour2);break;
		case MyClock.PeriodType.isDate:unit=getString(R.string.day2); break;
		case MyClock.PeriodType.isWeek:unit=getString(R.string.week2); break;
		case MyClock.PeriodType.isMonth:unit=getString(R.string.month); break;
		case MyClock.PeriodType.isYear:unit=getString(R.string.year); break;
		}
		final String[] items = {  1+unit, 2+unit, 3+unit, 4+unit, 5+unit, 6+unit, 7+unit, 8+unit, 9+unit, 10+unit,
				11+unit, 12+unit, 13+unit, 14+unit, 15+unit, 16+unit, 17+unit, 18+unit, 19+unit, 20+unit,
				21+unit, 22+unit, 23+unit, 24+unit, 25+unit, 26+unit, 27+unit, 28+unit, 29+unit, 30+unit};
		dialog = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.item_period))
		.setSingleChoiceItems(items,checkedItem,
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The index maps back to a period, so index 4 gives clockPeriod 5; the label is
				// rebuilt with the unchanged periodType.
				clockPeriod = which+1;
				txtPeriodValue.setText(stringManage.getPeriodString(clockPeriod,periodType));
			}
		})	
		.setPositiveButton(getString(R.string.confirm),null)	
		.setNegativeButton(getString(R.string.cancel), null).show();
	}
	
	/**	编辑铃声（打开铃声选择界面）
     * 返回后将选择的铃声显示到页面上 */
	void editSound()
	{
		// No current sound is passed out; the choice returns through onActivityResult under
		// CMD_lingSound.
		Intent intent = new Intent();
		intent.setClass(this, TabMainForSoundActivity.class);
		startActivityForResult(intent, Setting.CMD_lingSound);
	}
	
	/** 	保存 */
	void save()
	{
		// The spinner is cancelable, so the user can dismiss it while the reply is still
		// outstanding.
		progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(getString(R.string.workingtitle));
		progressDialog.setMessage(getString(R.string.workingcontent));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
		// Hour and minute are joined without zero padding, so 7 and 5 give "7:5:00", which init
		// can parse back.
		clockTime = hours.getCurrentItem() + ":" + mins.getCurrentItem() + ":00";
		// The record travels as extras under the same keys init reads, so a record saved here and
		// reopened for editing round-trips field by field.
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
		if (isAdd) {			
			bundle.putInt("cmd", MainService.COMMEND_INSERT);
		}	
		else 
		{
			bundle.putInt("cmd", MainService.COMMEND_UPDATE);
		}
		cmdIntent.putExtras(bundle);
		// Nothing comes back from this call; the outcome arrives later in SaveBroadcastReceiver.
		this.sendBroadcast(cmdIntent);
	}
	
	/**
	 * 结束并返回主界面
	 */
	void compelet()
	{
		// The finished screen is replaced by a fresh MainActivity rather than by whatever was
		// below it.
		finish();
		Intent backIntent = new Intent();
		backIntent.setClass(this, MainActivity.class);
		startActivity(backIntent);
	}
	
	/** 注册广播 */
	void registerBroadCast()
	{
		saveBroadcastReceiver = new SaveBroadcastReceiver();
		// Save replies on this action are received for as long as the activity lives.
		registerReceiver(saveBroadcastReceiver,new IntentFilter("Jason.Beetle.AddOrEdit"));
		broadCastManage = new BroadCastManage(this);
		broadCastManage.registerActivityReceiver();
	}
	
	/** 注销广播 */
	void unRegisterBroadCast()
	{		
		// This mirrors registerBroadCast; both receivers are nulled after unregistering.
		unregisterReceiver(saveBroadcastReceiver);
		saveBroadcastReceiver=null;
		broadCastManage.unRegisterActivityReceiver();
		broadCastManage=null;
	}
	
	/** 添加，修改保存广播接收器 */
	class SaveBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The null check covers a reply that arrives when no save was started from this
			// screen.
			if (progressDialog!=null) {
				progressDialog.cancel();
			}
			// A missing saveResult extra counts as failure and only shows the toast.
			boolean saveResult=intent.getBooleanExtra("saveResult", false);
			if (saveResult) 
			{
				compelet();
			}
			else
				Toast.makeText(getBaseContext(), getString(R.string.workingfailure),Toast.LENGTH_SHORT).show();
		}
		
	}
	
	class myClick implements View.OnClickListener
	{

		@Override
		public void onClick(View v) 
		{
			// Rows and the save button are told apart by view id; ids with no case are ignored.
			switch (v.getId()) 
			{
				case R.id.trPeriod:editClockPeriod();break;
				case R.id.trExecute:editExecutePoint();break;
				case R.id.trStartDate:editStartDate();break;
				
				case R.id.trTitle:editTitle();break;
				case R.id.trRemark:editRemark();break;
				case R.id.trSound:editSound();break;
				
				case R.id.trRunningNum:editRingNum();break;
				case R.id.trRunningPer:editRingPer();break;
				case R.id.btnSave:save();break;
			}

		}
		
	}
	
}
