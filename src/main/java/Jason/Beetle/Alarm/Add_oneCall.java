/*
 * Activity for creating or editing one alarm record whose clockType is MyClock.ClockType.oneCall.
 * init fills the record fields from the launching intent's extras, or from defaults when there is
 * no "id" extra. Dialogs, wheels and sub-activities then overwrite those fields. save copies every
 * field into a Bundle and broadcasts it with an insert or update command. SaveBroadcastReceiver
 * waits for the reply on the "Jason.Beetle.AddOrEdit" action: it closes the progress dialog, then
 * either returns to MainActivity or shows a failure toast. Receivers are registered in onCreate
 * and released in onDestroy, so each create is paired with exactly one destroy.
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
 * 单次闹铃&单次来电
 */
public class Add_oneCall extends Activity {

	private boolean timeChanged = false;
	/**
	 * True only between onScrollingStarted and onScrollingFinished, so the changing listener can
	 * tell a drag in progress from a settled change.
	 */
	private boolean timeScrolled = false;
	
	
	/**
	 * The fields from here to clockRemark mirror the record's bundle keys one to one. init reads
	 * them, the edit dialogs and onActivityResult replace them, and save writes each back under
	 * the same key.
	 */
	int id;
	int clockType;
	String clockTitle;
	String clockClass;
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
	String clockRemark;
	
	//broadcastreceiver
	SaveBroadcastReceiver	saveBroadcastReceiver;
	/**
	 * Registers a second, separate receiver through registerActivityReceiver; it must be released
	 * in unRegisterBroadCast or the activity's context would still be registered after destroy.
	 */
	BroadCastManage   broadCastManage;
	
	/**
	 * The selected item index equals the hour or minute value, because the adapters start at 0;
	 * save reads these indexes to build clockTime.
	 */
	WheelView hours;
	WheelView mins;
	
	/**
	 * Built at field initialisation with this, before onCreate runs, and used by init and the date
	 * dialogs for the current date and for date parsing.
	 */
	MySystem mySystem =new  MySystem(this);//系统操作类
	StringManage stringManage = new StringManage(this);

	//共通部件
	TableRow trSetDate;//设置日期
	TableRow trRemark;//备注
	TableRow trRunningNum;//循环次数
	TableRow trRunningPer;//循环间隔
	TableRow trSound;//铃声
	TableRow trTitle;
	
	Button btnSave;//保存

	TextView txtTimeNow;
	TextView txtSetDateValue;
	TextView txtTitleValue;
	TextView txtContentValue;
	TextView txtLingSoundValue;
	TextView txtRunningNumValue;
	TextView txtRunningPerValue;
	TextView txtExecuteValue;
	
	
	//是否是添加
	boolean isAdd =false;
	
	/**
	 * Holds only the most recently shown edit dialog; each edit method overwrites it, so onDestroy
	 * can cancel only the last one.
	 */
	Dialog dialog;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Both window changes come before setContentView, because requestWindowFeature fails once
        // content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Registered before the layout is set; the matching unregister is in onDestroy.
		registerBroadCast();
		setContentView(R.layout.add_style2);
		
		
		// 小时选择器
		hours = (WheelView) findViewById(R.id.hour);
		// Items 0 through 23 are formatted with "%02d", so item 7 displays as "07" and index 7
		// means hour 7.
		hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));// 用数字类型的adapter数据显示类型,0-23小时
																		// 设置数字格式,一个占位符
		hours.setLabel(getString(R.string.hour));

		// 分钟选择器
		mins = (WheelView) findViewById(R.id.mins);
		mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));// 用数字类型的adapter数据显示类型,0-59分钟
																		// 设置数字格式,一个占位符
		mins.setLabel(getString(R.string.minute));
		// Only the minute wheel wraps from 59 back to 0; the hour wheel stops at its ends.
		mins.setCyclic(true);
		
		// set current time
		Calendar c = Calendar.getInstance();
		int curHours = c.get(Calendar.HOUR_OF_DAY);
		int curMinutes = c.get(Calendar.MINUTE);
		// Starts at the current time; init later moves the wheels to the stored clockTime when
		// editing an existing record.
		hours.setCurrentItem(curHours);
		mins.setCurrentItem(curMinutes);

		// Must run after both wheels exist, because the edit branch sets their positions, and
		// after setContentView, because it looks up views.
		init();// 初始化

		// 监听小时和分钟的变化
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
				}
			}
		};
		hours.addChangingListener(listener);
		mins.addChangingListener(listener);

		// While either wheel is being dragged, timeScrolled suppresses the changing listener's
		// branch; finishing the scroll clears the flag.
		OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;
				timeChanged = false;
			}
		};
		hours.addScrollingListener(scrolledListener);
		mins.addScrollingListener(scrolledListener);

		
	}

	@Override
	protected void onDestroy() {
		// Null if save was never called; cancelling here avoids leaving the spinner attached to a
		// destroyed window.
		if (progressDialog != null) {
			progressDialog.cancel();
		}

		if (dialog  != null) {
			dialog.cancel();
			dialog = null;
		}

		unRegisterBroadCast();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result =false;
		switch(keyCode){

			// Back does not simply pop this activity: compelet finishes it and explicitly opens
			// MainActivity. Returning true consumes the key so the default back handling does not
			// also run.
			case KeyEvent.KEYCODE_BACK:  
				compelet();
				result =true;  
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This local shadows the field of the same name; both are built from this context.
		StringManage stringManage = new StringManage(this);
		switch (requestCode) {
		// Result from TabMainForExecutePointActivity. On any result other than RESULT_OK,
		// executeProint and executeType stay unchanged. A missing type extra defaults to
		// isWeekNum.
		case Setting.CMD_executeProint:
			if(resultCode  ==  RESULT_OK){
				String executePoint = data.getStringExtra("executeProint");
				int executePointType = data.getIntExtra("executeProintType", MyClock.ExecuteType.isWeekNum);
				txtExecuteValue.setText(stringManage.getExecutePointString(executePoint, executePointType));
				//set
				executeProint = executePoint;
				executeType = executePointType;

			}
			break;
		case Setting.CMD_lingSound:
			if(resultCode  ==  RESULT_OK){
				String lingSoundName = data.getStringExtra("lingSoundName");
				// The picker may send the sound id as a String or as an int. If it is not a
				// String, it is read as an int (0 if absent) and turned into text, so an int extra
				// of 3 becomes "3". lingSound therefore always holds a string.
				if(data.getStringExtra("lingSoundId") != null){
					lingSound = data.getStringExtra("lingSoundId");
				}else{
					lingSound = data.getIntExtra("lingSoundId", 0)+"";
				}
				

				txtLingSoundValue .setText(lingSoundName);
			}
			break;
		}

	}
	
	void init(){

		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// The presence of an "id" extra alone decides edit mode; every other key is read without
		// checking, so absent ints come back as 0 and absent strings as null.
		if(b != null && b.containsKey("id")){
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
			
			isAdd =false;
			// Requires clockTime to hold at least two colon-separated integers; the "7:5:00" form
			// written by save parses to hour 7 and minute 5.
			hours.setCurrentItem(Integer.parseInt(clockTime.split(":")[0]));
			mins.setCurrentItem(Integer.parseInt(clockTime.split(":")[1]));
			
		}else{
			// Math.random() is in [0, 1), so the truncated product lies from 0 to 9999998.
			id = (int) (Math.random() * 9999999);
			clockType = MyClock.ClockType.oneCall;
			clockTitle = getString(R.string.class_oneCall);
			clockClass = getString(R.string.class_oneCall);
			clockRemark = "";
			clockPeriod = 0;
			periodType =MyClock.PeriodType.isNull;
			executeType = MyClock.ExecuteType.isDayNum;
			// Defaults make the record a single day: endDate equals startDate, and executeProint
			// is that date's day of month as text, so a date on the 9th gives "9".
			startDate = mySystem.GetNowDate("yyyy-MM-dd");
			endDate = startDate;
			executeProint = mySystem.getDayOfMonth(startDate)+"";
			// The defaults of 5 for runningNum and runningPer both appear in the option arrays of
			// editRingNum and editRingPer, so those dialogs open with 5 preselected.
			runningNum = 5;
			iconId = R.drawable.item3;
			runningPer = 5;
			lingSound = "";

			isAdd = true;
			
		}
		
		btnSave = (Button) findViewById(R.id.btnSave);
		txtTimeNow  = (TextView) findViewById(R.id.txtTimeNow);
		txtSetDateValue = (TextView) findViewById(R.id.txtSetDateValue);
		txtTitleValue = (TextView) findViewById(R.id.txtTitleValue);
		txtContentValue = (TextView) findViewById(R.id.txtContentValue);
		txtLingSoundValue  = (TextView) findViewById(R.id.txtLingSoundValue);
		txtRunningNumValue = (TextView) findViewById(R.id.txtRunningNumValue);
		txtRunningPerValue = (TextView) findViewById(R.id.txtRunningPerValue);
		
		trRemark = (TableRow) findViewById(R.id.trRemark);
		trRunningNum = (TableRow) findViewById(R.id.trRunningNum);
		trRunningPer = (TableRow) findViewById(R.id.trRunningPer);
		trSound = (TableRow) findViewById(R.id.trSound);
		trSetDate = (TableRow) findViewById(R.id.trSetDate);
		trTitle = (TableRow) findViewById(R.id.trTitle);		
		// Each row gets its own myClick, but the class has no state and dispatches only on the
		// clicked view's id, so one instance would behave the same.
		trSetDate.setOnClickListener(new myClick());
		trRemark.setOnClickListener(new myClick());
		trRunningNum.setOnClickListener(new myClick());
		trSound.setOnClickListener(new myClick());
		trRunningPer.setOnClickListener(new myClick());
		trTitle.setOnClickListener(new myClick());
		btnSave.setOnClickListener(new myClick());
		
		// The labels are rendered from the fields just set, so edit mode shows the stored values
		// and add mode shows the defaults.
		txtContentValue.setText(stringManage.getRemarkString(clockRemark));
		txtLingSoundValue.setText(stringManage.getSoundName(lingSound));
		txtRunningNumValue .setText(runningNum+getString(R.string.sequence));
		txtRunningPerValue.setText(getString(R.string.per)+runningPer+getString(R.string.minute2));
		txtSetDateValue.setText(startDate);
		txtTitleValue.setText(clockTitle);
		
		// The header shows today's date and weekday, not the record's startDate.
		String dateString = mySystem.GetNowDate(getString(R.string.dateformat1));
		String weekday = mySystem.getWeekDay(mySystem.GetNowDate("yyyy-MM-dd"));
		txtTimeNow.setText(dateString + " " + weekday );
		

		
	}
	
	/**
	 * Routes clicks by view id to the matching editor; an id without a case is ignored.
	 */
	class  myClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.trTitle :
				editTitle();
				break;
			case R.id.trRemark :
				editRemark();
				break;
			case R.id.trSound :
				editSound();
				break;
			case R.id.trRunningNum:
				editRingNum() ;
				break;
			case R.id.trRunningPer:
				editRingPer();
				break;
			case R.id.btnSave:
				save();
				break;
			case R.id.trSetDate:
				editStartDate();
				break;
			}

		}
	}
	
	/**
	 * The title changes only when Confirm is pressed; Cancel leaves clockTitle and its label as
	 * they were.
	 */
	void editTitle(){

		final EditText editText = new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockTitle);
		dialog = new AlertDialog.Builder(this)
    	.setTitle(getString(R.string.title))
    	.setView(editText)
    	.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialogInterface, int which) {
    			clockTitle = editText.getText().toString();
    			txtTitleValue.setText(editText.getText().toString());
    		}
    	})
    	.setNegativeButton(getString(R.string.cancel), null)
    	.show();
		
	}

	
	//修改备注
	void editRemark(){

		// Same pattern as editTitle, with a taller input; the remark is stored as typed, including
		// empty text.
		final EditText editText = new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockRemark);
		editText.setMinLines(3);
		dialog = new AlertDialog.Builder(this)
    	.setTitle(getString(R.string.item_clockremark))
    	.setView(editText)
    	.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialogInterface, int which) {
    			clockRemark = editText.getText().toString();
    			txtContentValue.setText(editText.getText().toString());
    		}
    	})
    	.setNegativeButton(getString(R.string.cancel), null)
    	.show();
		
	}
	
	
	
     //修改循环次数
     void editRingNum(){

            
            String unit = getString(R.string.sequence);
            // items and itemsString are parallel, so index which selects both the stored count and
            // its label. If runningNum is not in the list, for example 4, the search leaves index
            // 0 and 1 is preselected.
            final int[] items =  new  int[]{1,3,5,8,10};
            final  String[] itemsString = new String[]{1 + unit,3 + unit,5 + unit,8 + unit,10 + unit};
           
            int index =0;
            for(int i = 0; i< items.length;i++){			
            	if(items[i] == runningNum){
            		index = i;
            		break;
            	}
            }
            dialog = new AlertDialog.Builder(this)
        	.setTitle(getString(R.string.item_runningnum))
        	.setSingleChoiceItems(itemsString, index, new DialogInterface.OnClickListener() {
        		// The choice is applied as soon as it is tapped. Confirm and Cancel only close the
        		// dialog, so Cancel does not undo a tap.
        		public void onClick(DialogInterface dialogInterface, int which) {
        			runningNum = items[which];
                    txtRunningNumValue .setText(itemsString[which]);
        		}
        	})
        	.setPositiveButton(getString(R.string.confirm), null)
        	.setNegativeButton(getString(R.string.cancel), null)
        	.show();
    }



     /**
      * 修改循环间隔
      */
     void editRingPer(){
            
    	 String unit1 = getString(R.string.per);
    	 String unit2 = getString(R.string.minute2);
    	 // Parallel arrays again: if runningPer is 7, nothing matches and the dialog opens on 3. A
    	 // tap stores the value at once, as in editRingNum.
    	 final int[] items =  new  int[]{3,5,10,15,20};
    	 final  String[] itemsStrings = new String[]{unit1+"3"+unit2,unit1+"5"+unit2,unit1+"10"+unit2,unit1+"15"+unit2,unit1+"20"+unit2};
            
   	   
            int index =0;
            for(int i = 0; i< items.length;i++){			
            	if(items[i] == runningPer){
            		index = i;
            		break;
            	}
            }
            dialog  = new AlertDialog.Builder(this)
        	.setTitle(getString(R.string.item_runningper))
        	.setSingleChoiceItems(itemsStrings, index, new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialogInterface, int which) {
        			runningPer = items[which];
                    txtRunningPerValue .setText(itemsStrings[which]);
        		}
        	})
        	.setPositiveButton(getString(R.string.confirm), null)
        	.setNegativeButton(getString(R.string.cancel), null)
        	.show();
    }

     
     
     void editStartDate(){
    		final DatePicker datePicker = new DatePicker(this);
    		datePicker.setId(1234567890); 

    		int intYear ;
    		int intMonth ;
    		int intDay ;
    		// An empty startDate opens the picker ten years after the current year, on today's
    		// month and day values.
    		if(startDate.equals("")){
    			intYear = mySystem.getTimeNowYear()+10;
    			intMonth = mySystem.getTimeNowMonth();
    			intDay = mySystem.getTimeNowDay();
    		}else{
    			intYear = mySystem.getYear(startDate);
    			intMonth = mySystem.getMonth(startDate);
    			intDay = mySystem.getDayOfMonth(startDate);
    		}

    		datePicker.updateDate(intYear, intMonth, intDay);

    		dialog  = new AlertDialog.Builder(this)
    		.setTitle(getString(R.string.item_startdate))
    		.setView(datePicker)
    		.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialogInterface, int which) {
    				// DatePicker months are zero-based, hence the +1. Parts are not zero-padded,
    				// so month index 2 and day 5 end in "-3-5", unlike the "yyyy-MM-dd" default
    				// from init.
    				startDate  = datePicker.getYear()+"-"+(datePicker.getMonth()+1)+"-"+datePicker.getDayOfMonth();
    				// Keeps the record to a single day and recomputes executeProint from the newly
    				// picked date, so all three fields stay consistent.
    				endDate  = startDate;
    				executeProint = mySystem.getDayOfMonth(startDate)+"";
    				txtSetDateValue.setText(datePicker.getYear()+"-"+(datePicker.getMonth()+1)+"-"+datePicker.getDayOfMonth());
    			}
    		})
    		.setNegativeButton(getString(R.string.cancel), null)
    		.show();
    		}
     
     
     /**
      * Same picker logic as editStartDate, but only endDate changes; no label is updated and
      * startDate is left alone.
      */
     void editEndDate(){
 		final DatePicker datePicker = new DatePicker(this);
		datePicker.setId(1234567890); 
		
		int intYear ;
		int intMonth ;
		int intDay ;
		if(endDate.equals("")){
			intYear = mySystem.getTimeNowYear()+10;
			intMonth = mySystem.getTimeNowMonth();
			intDay = mySystem.getTimeNowDay();
		}else{
			intYear = mySystem.getYear(endDate);
			intMonth = mySystem.getMonth(endDate);
			intDay = mySystem.getDayOfMonth(endDate);
		}
		
		datePicker.updateDate(intYear, intMonth, intDay);
		
		 dialog  = new AlertDialog.Builder(this)
    	.setTitle(getString(R.string.item_enddate))
    	.setView(datePicker)
    	.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialogInterface, int which) {
    			endDate  = datePicker.getYear()+
		        "-"+(datePicker.getMonth()+1)+
		        "-"+datePicker.getDayOfMonth();
    		}
    	})
    	.setNegativeButton(getString(R.string.cancel), null)
    	.show();
		}
     
 	/**
 	 * Sends the current point and type so the picker can show them; the answer returns through
 	 * onActivityResult under Setting.CMD_executeProint.
 	 */
 	void editExecutePoint(){
		Intent intent = new Intent();
		intent.putExtra("executeProint", executeProint);
		intent.putExtra("executeProintType", executeType);
		intent.setClass(this, TabMainForExecutePointActivity.class);
		startActivityForResult(intent, Setting.CMD_executeProint);
	}

 
     
 	/**
 	 * 修改循环时间
 	 */
	void editClockPeriod(){
		// Periods 1 to 30 map to list indexes 0 to 29, so clockPeriod 3 checks "3" plus the unit.
		// The add default of 0 gives -1, which setSingleChoiceItems treats as no checked item.
		int index  = clockPeriod-1;
		String typeString ="";
		// A periodType matching no case, such as PeriodType.isNull from the add defaults, leaves
		// typeString empty, so the options read as bare numbers.
		switch(periodType){
		case MyClock.PeriodType.isHour:
			typeString =getString(R.string.hour2);
			break;
		case MyClock.PeriodType.isDate:
			typeString =getString(R.string.day2);
			break;
		case MyClock.PeriodType.isWeek:
			typeString =getString(R.string.week2);
			break;
		case MyClock.PeriodType.isMonth:
			typeString =getString(R.string.month);
			break;
		case MyClock.PeriodType.isYear:
			typeString =getString(R.string.year);
			break;
		}
		final String[] items = new String[]{
		   "1"+typeString,
		   "2"+typeString,
		   "3"+typeString,
		   "4"+typeString,
		   "5"+typeString,
		   "6"+typeString,
		   "7"+typeString,
		   "8"+typeString,
		   "9"+typeString,
		   "10"+typeString,
		   "11"+typeString,
		   "12"+typeString,
		   "13"+typeString,
		   "14"+typeString,
		   "15"+typeString,
		   "16"+typeString,
		   "17"+typeString,
		   "18"+typeString,
		   "19"+typeString,
		   "20"+typeString,
		   "21"+typeString,
		   "22"+typeString,
		   "23"+typeString,
		   "24"+typeString,
		   "25"+typeString,
		   "26"+typeString,
		   "27"+typeString,
		   "28"+typeString,
		   "29"+typeString,
		   "30"+typeString,
		};


		dialog = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.item_period))
		.setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				// Converts the zero-based choice back to a period from 1 to 30; it takes effect on
				// tap, not on Confirm.
				clockPeriod = which+1;
			}
		})
		.setPositiveButton(getString(R.string.confirm), null)
		.setNegativeButton(getString(R.string.cancel), null)
		.show();
	}


	//修改铃声
		void editSound(){
			// No extras are sent; the chosen sound comes back through onActivityResult under
			// Setting.CMD_lingSound.
			Intent intent = new Intent();
			intent.setClass(this, TabMainForSoundActivity.class);
			startActivityForResult(intent, Setting.CMD_lingSound);
		}

	
		/**
		 * Shared by save, which creates it, SaveBroadcastReceiver, which closes it on a reply, and
		 * onDestroy.
		 */
		ProgressDialog progressDialog ;
		//保存
		void save(){
			 progressDialog = new ProgressDialog(this);
			 progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			 progressDialog.setTitle(getString(R.string.workingtitle));
			 progressDialog.setMessage(getString(R.string.workingcontent));
			 progressDialog.setIndeterminate(false);
			 // Cancellable, so the user can dismiss the spinner without a reply; a later reply
			 // still runs SaveBroadcastReceiver.
			 progressDialog.setCancelable(true);
			 progressDialog.show();
			 
			 // Wheel indexes are concatenated without padding, so 7 and 5 produce "7:5:00"; init's
			 // parseInt reading accepts this form.
			 clockTime  = hours.getCurrentItem()+":"+mins.getCurrentItem()+":00";
			 // The record goes out as a broadcast; the outcome arrives asynchronously on
			 // "Jason.Beetle.AddOrEdit" with a boolean "saveResult".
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
	         bundle.putInt("runningPer",runningPer);
	         bundle.putString("lingSound",lingSound);
	         
	         // 0: 新建, 1: 修改
	         if(isAdd){
	        	 bundle.putInt("cmd", MainService.COMMEND_INSERT);
	         }else{
	        	 bundle.putInt("cmd", MainService.COMMEND_UPDATE);
	         }
	         intent.putExtras(bundle);
	         sendBroadcast(intent);
		}
		
		
		
		/**
		 * finish only marks this activity to close, so the following startActivity still runs from
		 * this context and brings up MainActivity.
		 */
		void compelet(){
			finish();
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
		}

		
		 void registerBroadCast(){
			 //register
			 saveBroadcastReceiver  = new SaveBroadcastReceiver();  
			 IntentFilter filter; 
			 // Only replies on this action reach SaveBroadcastReceiver; the BroadCastManage
			 // receiver below is registered separately.
			 filter = new IntentFilter("Jason.Beetle.AddOrEdit");  
			 registerReceiver(saveBroadcastReceiver, filter);   
			 broadCastManage  = new  BroadCastManage(this);
			 broadCastManage.registerActivityReceiver();
		 }
		
		 void unRegisterBroadCast(){
			 //unregister
			 unregisterReceiver(saveBroadcastReceiver);
			 saveBroadcastReceiver  =null;
			 // Both references are cleared after unregistering, so this method must run once per
			 // registerBroadCast call.
			 broadCastManage.unRegisterActivityReceiver();
			 broadCastManage  = null;
		 }
 
	    /**
	     * Any broadcast on the filter's action closes the spinner. A missing "saveResult" counts
	     * as false, which shows the failure toast and keeps the activity open so the user can save
	     * again.
	     */
	    class  SaveBroadcastReceiver  extends BroadcastReceiver{
			@Override
			public void onReceive(Context context, Intent intent) {
				   if(progressDialog != null){
					   progressDialog.cancel();
				   }
				   if(intent.getBooleanExtra("saveResult",false)){
					   compelet();
				   }else{
					   Toast.makeText(getBaseContext(), getString(R.string.workingfailure), Toast.LENGTH_SHORT).show();
				   }
			}
	    }
}
