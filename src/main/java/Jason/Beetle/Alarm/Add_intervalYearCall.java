/*
 * Edits one alarm of the yearly interval type, either new or existing, and sends it off for
 * saving. onCreate registers two receivers, sets up hour and minute wheels at the current time,
 * then calls init, which fills the fields from launch extras or from defaults and binds the rows.
 * Tapping a row opens a dialog or the sound picker activity, which writes straight into the shared
 * fields and the matching label. save packs all fields into a broadcast for the service, and
 * SaveBroadcastReceiver waits for the reply, returning to the main screen on success or showing a
 * toast on failure.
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

public class Add_intervalYearCall extends Activity
{
	/**
	 * Hour wheel, 0 to 23; its current item is read as the hour part of clockTime in save.
	 */
	WheelView hours;
	WheelView mins;
	/**
	 * Both flags are only written by the wheel listeners in onCreate; timeScrolled is true while a
	 * wheel is being dragged.
	 */
	private boolean timeChanged = false;
	private boolean timeScrolled = false;

	
	TextView txtTitleValue;		//标题值
	TextView txtLingSoundValue;		//铃声值
	TextView txtContentValue;		//内容
	TextView txtRunningNumValue;		//响铃次数值
	TextView txtRunningPerValue;		//响铃间隔值
	TextView txtPeriodValue;		//重复间隔值
	TextView txtStartDateValue;		//开始日期
	TextView txtTimeNow;		//现在时间
	
	Button btnSave;		//保存
	
	TableRow trTitle;		//标题
	TableRow trSound;		//铃声
	TableRow trRemark;		//内容
	TableRow trRunningNum;		//响铃
	TableRow trPeriod;		//重复间隔
	TableRow trStartDate;		//开始日期
	TableRow trRunningPer;		//响铃间隔
	
	/**
	 * Built in a field initializer, so it gets the activity before onCreate has run.
	 */
	MySystem mySystem = new MySystem(this);
	StringManage stringManage  = new StringManage(this);
	BroadCastManage broadCastManage;
	/**
	 * Receives the save result; created in registerBroadCast and dropped in unRegisterBroadCast.
	 */
	SaveBroadcastReceiver saveBroadcastReceiver;
	
	/**
	 * Holds the latest editing dialog so onDestroy can cancel it; each edit method replaces it.
	 */
	Dialog dialog;
	
	int clockType;		//闹钟类型
	String clockTitle;		//标题
	String clockClass;		//分类
	String clockRemark;		//内容
	String lingSound;		//声音
	int runningNum;		//响铃次数
	int clockPeriod;		//重复间隔
	int periodType;		//重复间隔类型
	String executeProint;		//执行日期标记
	int executeType;		//执行方式
	int runningPer;		//响铃时间间隔
	String clockTime;		//闹钟时间
	String startDate;		//开始日期
	String endDate;		//结束日期
	/**
	 * For a new alarm this is a random value from 0 to 9999998; when editing it comes from the
	 * extras and decides which record the update targets.
	 */
	int id;		//数据库—id号码
	int iconId;		//alarmlist—itid号码
	/**
	 * Chosen in init from whether the extras hold an "id" key, and used by save to pick insert or
	 * update.
	 */
	boolean isAdd = false;		//否为新增，if false then 编辑
	
	ProgressDialog progressDialog;
	
	
	

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.getWindow().setFlags(
		WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Registered before the layout is set, and paired with unRegisterBroadCast in onDestroy.
		registerBroadCast();
		
		setContentView(R.layout.add_style4);
		
		hours = (WheelView) findViewById(R.id.hour);
		hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		hours.setLabel(getString(R.string.hour));
		
		mins = (WheelView) findViewById(R.id.mins);
		mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		mins.setLabel(getString(R.string.minute));
		// Only the minute wheel wraps around, so scrolling past 59 goes back to 00.
		mins.setCyclic(true);
		
		
		Calendar calendar = Calendar.getInstance();
		int curHours = calendar.get(Calendar.HOUR_OF_DAY);
		int curMinutes = calendar.get(Calendar.MINUTE);
		
		// The wheels start at the current time; init runs after this, so an edited alarm's stored
		// time overrides it.
		hours.setCurrentItem(curHours);
		mins.setCurrentItem(curMinutes);
		
		
		// Must come after both wheels exist, since the edit branch of init sets their current
		// items.
		init();
		
		
		// add listeners
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{
                // While a drag is under way, step changes are ignored here and scroll finishing
                // handles them instead.
                if (!timeScrolled){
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
	
	
	protected void onDestroy() 
	{
		// Dialogs still showing when the activity is destroyed are cancelled first, so they are
		// not left attached to a finished window.
		if(progressDialog != null)
    	{
    		progressDialog.cancel();
    	}
		if(dialog != null)
		{
			dialog.cancel();
			dialog = null;
		}
		// Needed because both receivers were registered in onCreate; unregistering a receiver that
		// is not registered throws.
		unRegisterBroadCast();
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back is consumed and turned into a return to the main screen, without saving, rather
		// than the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK)
        {
			compelet();
			return true;
        }
		else
        {
			return super.onKeyDown(keyCode, event);
        }
		
	}


	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode)
		{
			// Nothing is done with this result.
			case Setting.CMD_executeProint:
			{
				break;
			}
			case Setting.CMD_lingSound:		//铃声
			{
				if(resultCode == RESULT_OK)
				{
					
					// The id may come back as a String or as an int extra; getStringExtra returns
					// null for an int, so the int is read and turned to text, e.g. 7 becomes "7".
					String sound = data.getStringExtra("lingSoundName");
					if(data.getStringExtra("lingSoundId")!=null)
					{
						lingSound = data.getStringExtra("lingSoundId");
					}
					else
					{
						lingSound = data.getIntExtra("lingSoundId",0)+"";
					}
					
					
					
					txtLingSoundValue.setText(sound);
				}
				break;
			}
			default:
			{
				break;
			}
		}
	}
	
	
	void init()
	{
		
		Intent addIntent = getIntent();
        Bundle bundle = addIntent.getExtras();
        // With no extras at all, or extras without "id", the screen creates a new alarm.
        if(bundle != null)
        {
        	isAdd = !bundle.containsKey("id");
        }
    	else
    	{
    		isAdd = true;
    	}
        
        
        if(isAdd == false)
		{
        	// The editing branch expects every key to be present; clockTime must contain at least
        	// hour and minute split by ':'.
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
			
			// Parsing works with or without zero padding, so "7:5:00" from save gives hour 7 and
			// minute 5.
			hours.setCurrentItem(Integer.parseInt(clockTime.split(":")[0]));
			mins.setCurrentItem(Integer.parseInt(clockTime.split(":")[1]));
		}
		else
		{
			// Math.random() is below 1, so the cast gives 0 through 9999998.
			id = (int)(Math.random()*9999999); 
			clockType = MyClock.ClockType.intervalYearCall;
			clockTitle = this.getString(R.string.class_intervalYearCall);
			clockClass = this.getString(R.string.class_intervalYearCall);
			clockRemark = "";
			clockPeriod = 1;
			periodType = MyClock.PeriodType.isYear;
			// The day of the current month, as text, for example "5"; editStartDate later replaces
			// it with the chosen day.
			executeProint = mySystem.getTimeNowDay() + ""; 
			executeType = MyClock.ExecuteType.isDayNum;
			startDate = mySystem.GetNowDate("yyyy-MM-dd");
			endDate = "2050-12-30";
			// Both 5 for ringing count and 5 for interval are entries in the option lists, so
			// their dialogs open with them selected.
			runningNum = 5;
			iconId = R.drawable.item9;
			runningPer = 5;
			lingSound = "";
		}
		
		
		
		btnSave = (Button)findViewById(R.id.btnSave);

		txtTimeNow = (TextView)findViewById(R.id.txtTimeNow);
		txtPeriodValue = (TextView)findViewById(R.id.txtPeriodValue);
		txtStartDateValue = (TextView)findViewById(R.id.txtStartDateValue);
		
		txtTitleValue = (TextView)findViewById(R.id.txtTitleValue);
		txtContentValue = (TextView)findViewById(R.id.txtContentValue);
		txtLingSoundValue = (TextView)findViewById(R.id.txtLingSoundValue);
		
		txtRunningNumValue = (TextView)findViewById(R.id.txtRunningNumValue);
		txtRunningPerValue = (TextView)findViewById(R.id.txtRunningPerValue);


		trRemark = (TableRow)findViewById(R.id.trRemark);		//内容
		trRunningNum = (TableRow)findViewById(R.id.trRunningNum);		//响铃次数
		trRunningPer = (TableRow)findViewById(R.id.trRunningPer);		//响铃间隔
		trSound = (TableRow)findViewById(R.id.trSound);		//铃声
		trStartDate = (TableRow)findViewById(R.id.trStartDate);		//开始时间
		trTitle = (TableRow)findViewById(R.id.trTitle);		//标题
		trPeriod = (TableRow)findViewById(R.id.trPeriod);		//重复间隔
		
		
		// Each row gets its own listener object; myClick holds no state and dispatches on the view
		// id alone.
		trPeriod.setOnClickListener(new myClick());
		trStartDate.setOnClickListener(new myClick());
		trRemark.setOnClickListener(new myClick());
		trRunningNum.setOnClickListener(new myClick());
		trSound.setOnClickListener(new myClick());
		trRunningPer.setOnClickListener(new myClick());
		trTitle.setOnClickListener(new myClick());
		
		
		btnSave.setOnClickListener(new myClick());
		
		
		//数据初始化显示
		
		txtPeriodValue.setText(stringManage.getPeriodString(clockPeriod,periodType));
		
		txtContentValue.setText(stringManage.getRemarkString(clockRemark));
		
		txtLingSoundValue.setText(stringManage.getSoundName(lingSound));
		txtRunningNumValue.setText(runningNum + getString(R.string.sequence));		//次
		
		txtRunningPerValue.setText(getString(R.string.per) + runningPer + getString(R.string.minute2));		//每,分钟
		
		txtStartDateValue.setText(startDate);
		
		txtTitleValue.setText(clockTitle);
		
		
		// The date pattern comes from a string resource, followed by the weekday name of today.
		String timeNow = mySystem.GetNowDate(getString(R.string.dateformat1));
		String weekday = mySystem.getWeekDay(mySystem.GetNowDate("yyyy-MM-dd"));
		txtTimeNow.setText(timeNow + " " + weekday);
		

	}
	
	
	void editTitle()
	{
		// Built fresh for each dialog and pre-filled with the current title; the title changes
		// only when confirm is pressed.
		final EditText editText = new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockTitle);
		dialog = new AlertDialog.Builder(this)
				.setTitle(this.getString(R.string.title))		//标题
				.setView(editText)
				.setPositiveButton(this.getString(R.string.confirm), new DialogInterface.OnClickListener()		//确定
						{
					public void onClick(DialogInterface dialog, int which)
					{ 
						clockTitle = editText.getText().toString();
						txtTitleValue.setText(editText.getText().toString());
						
					} })
					.setNegativeButton(this.getString(R.string.cancel), null)		//取消
					.show();
	}
	
	
	void editRemark()
	{
		final EditText editText = new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockRemark);
		editText.setMinLines(3);
		dialog = new AlertDialog.Builder(this)
				.setTitle(this.getString(R.string.item_clockremark))		//内容
				.setView(editText)
				.setPositiveButton(this.getString(R.string.confirm), new DialogInterface.OnClickListener()		//确定
						{
					public void onClick(DialogInterface dialog, int which)
					{ 
						clockRemark = editText.getText().toString();
						txtContentValue.setText(editText.getText().toString());
						
					} })
					.setNegativeButton(this.getString(R.string.cancel), null)		//取消
					.show();
	}
	
	void editRingNum()
	{
		String unit = getString(R.string.sequence);		//次
		// The choices shown and the values stored are kept in step by index, so items[i] matches
		// itemsString[i].
		final int[] items = {1,3,5,8,10};
		final String[] itemsString ={"1"+unit,"3"+unit,"5"+unit,"8"+unit,"10"+unit};

		// If runningNum is not in the list, index stays 0 and "1" is shown as selected although
		// runningNum is untouched until a tap.
		int index = 0;
		for(int cnt = 0;cnt < items.length;cnt++)
		{
			if(items[cnt] == runningNum)
			{
				index = cnt;
				break;
			}
		}
			
		dialog = new AlertDialog.Builder(this)
				.setTitle(this.getString(R.string.item_runningnum))		//响铃次数
				.setSingleChoiceItems(itemsString, index, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								// The choice is stored as soon as it is tapped; confirm and cancel
								// only close the dialog and do not undo it.
								runningNum = items[which];
								txtRunningNumValue.setText(itemsString[which]);
							}
						})
				.setPositiveButton(this.getString(R.string.confirm), null)		//确定
				.setNegativeButton(this.getString(R.string.cancel), null)		//取消
				.show();
	}
	
	void editRingPer()
	{
		String unit1 = getString(R.string.per);		//每
		String unit2 = getString(R.string.minute2);		//分钟
		// Minutes between rings; the same index pairing and fallback to the first entry apply as
		// in editRingNum.
		final int[] items = {3,5,10,15,20};
		final String[] itemsStrings ={unit1+"3"+unit2
				,unit1+"5"+unit2
				,unit1+"10"+unit2
				,unit1+"15"+unit2
				,unit1+"20"+unit2};
		
		
		int index = 0;
		for(int cnt = 0;cnt < items.length;cnt++)
		{
			if(items[cnt] == runningPer)
			{
				index = cnt;
				break;
			}
		}

		
		dialog = new AlertDialog.Builder(this)
				.setTitle(this.getString(R.string.item_runningper))		//响铃间隔
				.setSingleChoiceItems(itemsStrings, index, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								runningPer = items[which];
								txtRunningPerValue.setText(itemsStrings[which]);
							}
						})
				.setPositiveButton(this.getString(R.string.confirm), null)		//确定
				.setNegativeButton(this.getString(R.string.cancel), null)		//取消
				.show();
	}
	
	void editStartDate()
	{
		int year = 0;
		int month = 0;
		int dayofMonth = 0;
		final DatePicker datePicker = new DatePicker(this);
		datePicker.setId(1234567890);
		
		// An empty start date opens the picker ten years from today; otherwise the stored date is
		// split into year, month and day.
		if(startDate.equals(""))
		{
			year = mySystem.getTimeNowYear() + 10;
			month = mySystem.getTimeNowMonth();
			dayofMonth = mySystem.getTimeNowDay();
		}
		else
		{
			year = mySystem.getYear(startDate);
			month = mySystem.getMonth(startDate);
			dayofMonth = mySystem.getDayOfMonth(startDate);
		}
		
		// The month is passed straight to DatePicker, which counts months from 0.
		datePicker.updateDate(year, month, dayofMonth);
		dialog = new AlertDialog.Builder(this)
				.setTitle(this.getString(R.string.item_startdate))		//开始时间
				.setView(datePicker)
				.setPositiveButton(this.getString(R.string.confirm), new DialogInterface.OnClickListener()		//确定
						{
					public void onClick(DialogInterface dialog, int which)
					{ 
						// getMonth is 0-based, so 1 is added; year Y with month index 2 and day 5
						// gives "Y-3-5", without zero padding.
						startDate = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
						txtStartDateValue.setText(datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth());
						// The run marker follows the chosen day of the month, so day 5 gives "5".
						executeProint = datePicker.getDayOfMonth() + "";
					} })
					.setNegativeButton(this.getString(R.string.cancel), null)		//取消
					.show();
	}
	
	void editEndDate()
	{
		int year = 0;
		int month = 0;
		int dayofMonth = 0;
		final DatePicker datePicker = new DatePicker(this);
		datePicker.setId(1234567890);
		
		if(endDate.equals(""))
		{
			year = mySystem.getTimeNowYear() + 10;
			month = mySystem.getTimeNowMonth();
			dayofMonth = mySystem.getTimeNowDay();
		}
		else
		{
			year = mySystem.getYear(endDate);
			month = mySystem.getMonth(endDate);
			dayofMonth = mySystem.getDayOfMonth(endDate);
		}
		
		datePicker.updateDate(year, month, dayofMonth);
		dialog = new AlertDialog.Builder(this)
				.setTitle(this.getString(R.string.item_enddate))		//结束日期
				.setView(datePicker)
				.setPositiveButton(this.getString(R.string.confirm), new DialogInterface.OnClickListener()		//确定
						{
					public void onClick(DialogInterface dialog, int which)
					{ 
						// Only the field is set; no label is updated here.
						endDate = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
					} })
					.setNegativeButton(this.getString(R.string.cancel), null)		//取消
					.show();
	}
	
	void editClockPeriod()
	{

		// Period values 1 to 30 map to list indexes 0 to 29, for example clockPeriod 3 selects "3"
		// plus the unit.
		int index = clockPeriod - 1;
		String unit = "";
		// For a periodType not listed, unit stays empty and the items show bare numbers.
		switch(periodType)
		{
			case MyClock.PeriodType.isHour:
			{
				unit = getString(R.string.hour2);		//小时
				break;
			}
			case MyClock.PeriodType.isDate:
			{
				unit = getString(R.string.day2);		//天
				break;
			}
			case MyClock.PeriodType.isWeek:
			{
				unit = getString(R.string.week2);		//周
				break;
			}
			case MyClock.PeriodType.isMonth:
			{
				unit = getString(R.string.month);		//月
				break;
			}
			case MyClock.PeriodType.isYear:
			{
				unit = getString(R.string.year);		//年
				break;
			}
		}
		final String[] items = {"1"+unit,"2"+unit,"3"+unit,"4"+unit,"5"+unit,"6"+unit,"7"+unit,"8"+unit,"9"+unit,"10"+unit
				,"11"+unit,"12"+unit,"13"+unit,"14"+unit,"15"+unit,"16"+unit,"17"+unit,"18"+unit,"19"+unit,"20"+unit
				,"21"+unit,"22"+unit,"23"+unit,"24"+unit,"25"+unit,"26"+unit,"27"+unit,"28"+unit,"29"+unit,"30"+unit};
		dialog = new AlertDialog.Builder(this)
				.setTitle(this.getString(R.string.item_period))		//重复间隔
				.setSingleChoiceItems(items, index, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								// The tapped index is turned back into a period by adding 1, so
								// which 4 stores 5, and the label is rebuilt at once.
								clockPeriod = which + 1;
								txtPeriodValue.setText(stringManage.getPeriodString(clockPeriod,periodType));
							}
						})
				.setPositiveButton(this.getString(R.string.confirm), null)		//确定
				.setNegativeButton(this.getString(R.string.cancel), null)		//取消
				.show();
	}
	
	
	void editSound()
	{
		Intent intent = new Intent();
		
		intent.setClass(this, TabMainForSoundActivity.class);
		// The chosen sound comes back through onActivityResult under the same request code.
		startActivityForResult(intent, Setting.CMD_lingSound);
	}
	
	
	void save()
	{
		// The spinner stays up until SaveBroadcastReceiver gets the reply, or until it is
		// cancelled in onDestroy.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(this.getString(R.string.workingtitle));
		progressDialog.setMessage(this.getString(R.string.workingcontent));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
		
		
		// The wheels are read only here, at save time; hour 7 and minute 5 give "7:5:00".
		clockTime = hours.getCurrentItem() + ":" +  mins.getCurrentItem() + ":00";
		Intent cmd = new Intent("Jason.Beetle.MainService.SqlCmd");
		Bundle bundle = new Bundle();
		
		// Each key matches the one init reads, so a saved alarm can be reopened for editing with
		// the same extras.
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
		
		// 0 = insert, 1 = update
		if(isAdd)
		{
			bundle.putInt("cmd", MainService.COMMEND_INSERT);
		}
		else
		{
			bundle.putInt("cmd", MainService.COMMEND_UPDATE);
		}
		cmd.putExtras(bundle);
		// Limiting the broadcast to this package keeps the command inside the app.
		cmd.setPackage(getPackageName());
		sendBroadcast(cmd);
	}
	
	void compelet()
	{
		// finish ends this screen, and a new main activity is then started to show the list.
		finish();
		Intent backIntent = new Intent();
		backIntent.setClass(this, MainActivity.class);
		startActivity(backIntent);
	}
	
	void registerBroadCast()
	{
		saveBroadcastReceiver = new SaveBroadcastReceiver();
		// The service's reply arrives under this action, carrying the boolean "saveResult".
		this.registerReceiver(saveBroadcastReceiver, new IntentFilter("Jason.Beetle.AddOrEdit"));
		
		broadCastManage = new BroadCastManage(this);
		broadCastManage.registerActivityReceiver();
	}
	
	void unRegisterBroadCast()
	{
		this.unregisterReceiver(saveBroadcastReceiver);
		saveBroadcastReceiver = null;
		
		broadCastManage.unRegisterActivityReceiver();
		broadCastManage = null;
	}
	
	
	class myClick implements View.OnClickListener
	{
		/**
		 * Rows and the save button share this listener, with the view id picking the action; other
		 * ids do nothing.
		 */
		public void onClick(View view)
		{
			switch(view.getId())
			{
				case R.id.trTitle :		//标题
				{
					editTitle();
					break;
				}
				case R.id.trRemark :		//内容
				{
					editRemark();
					break;
				}
				case R.id.trRunningNum :		//响铃次数
				{
					editRingNum();
					break;
				}
				case R.id.trPeriod :		//重复间隔
				{
					editClockPeriod();
					break;
				}
				case R.id.trStartDate :		//开始日期
				{
					editStartDate();
					break;
				}
				case R.id.trSound :		//铃声
				{
					editSound();
					break;
				}
				case R.id.trRunningPer :		//响铃间隔
				{
					editRingPer();
					break;
				}
				case R.id.btnSave :		//保存
				{
					save();
					break;
				}
				default :
				{
					break;
				}
			}
		}
	}
	
	class SaveBroadcastReceiver extends BroadcastReceiver
	{
		public void onReceive(Context context, Intent intent)
		{
			// The spinner is dismissed whatever the outcome, so a failed save leaves the screen
			// usable.
			if(progressDialog != null)
			{
				progressDialog.cancel();
			}
			
			// A reply without the extra counts as a failure, because the default is false.
			boolean result = intent.getBooleanExtra("saveResult", false);
			
			if(result)
			{
				compelet();
			}
			else
			{
				// On failure the screen stays open with all edits kept, so the user can press save
				// again.
				Toast.makeText(getBaseContext(), getString(R.string.workingfailure), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
