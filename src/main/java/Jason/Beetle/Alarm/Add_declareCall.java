/*
 * Lets the user create or edit a timed "declare call" clock entry and hands the result to a
 * background service by broadcast. onCreate sets up the hour and minute wheels, and then init
 * fills the record fields either from the launching Intent's extras (edit) or from defaults (add).
 * The table rows open dialogs or child activities that change those fields and their labels. save
 * broadcasts the fields with an insert or update command. SaveBroadcastReceiver waits for the
 * reply, and on success compelet closes this screen and returns to MainActivity.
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

/*********************************************************************************************
 * 类名：Add_declareCall
 * 功能：编辑一个通告时间。
 * *******************************************************************************************/
public class Add_declareCall extends Activity {

	/**
	 * Filled once in init with the current date and weekday; it is not refreshed while the screen
	 * stays open.
	 */
	TextView txtTimeNow;
	Button btnSave;

	/**
	 * The adapters start at zero, so a wheel's current item index is the hour or minute itself,
	 * which both init and save rely on.
	 */
	WheelView hours;
	WheelView mins;
	/**
	 * The scroll listener sets timeScrolled true while a drag is under way, and the change
	 * listener reads it.
	 */
	private boolean timeChanged = false;
	private boolean timeScrolled = false;

	/**
	 * Created in save and closed either by the reply receiver or by onDestroy.
	 */
	ProgressDialog progressDialog;
	SaveBroadcastReceiver saveBroadcastReceiver;
	/**
	 * Holds only the most recently shown editor dialog, because each editor overwrites it;
	 * onDestroy can cancel only that one.
	 */
	Dialog dialog;
	BroadCastManage broadCastManage;
	/**
	 * Built in field initializers with this activity as context, so they exist before onCreate
	 * runs.
	 */
	MySystem mySystem = new MySystem(this);
	StringManage stringManage = new StringManage(this);

	/**
	 * The fields from id to lingSound form the clock record: init loads them, the editors change
	 * them, and save sends each back under the same key it was read from.
	 */
	int id = 0;
	int clockType;
    int clockPeriod;
    int periodType;
    int executeType;
    int runningNum;
    int iconId;
    int runningPer;
    
	String clockTitle;
	String clockClass;    
	String clockRemark;
	String executeProint; 
	String clockTime;
	String startDate;
	String endDate;
	String lingSound;    
	
    /**
     * Set only by init: true when the Intent carried no "id" extra. save uses it to pick the
     * insert or the update command.
     */
    boolean isAdd = false;
	
	@Override      
    protected void onCreate(Bundle savedInstanceState) {      
	    super.onCreate(savedInstanceState);      

	    // Window features must be requested before setContentView, or Android throws; the layout
	    // is set only after these calls.
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);    

	    // Registered here and unregistered in onDestroy, so the two calls stay paired for the
	    // activity's lifetime.
	    registerBroadCast();
	    
	    setContentView(R.layout.add_style5);
	    
		hours = (WheelView) findViewById(R.id.hour);
		// Hours stop at 0 and 23, while minutes are made cyclic so 59 wraps to 00.
		hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		hours.setLabel(getString(R.string.hour));

		mins = (WheelView) findViewById(R.id.mins);
		mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		mins.setLabel(getString(R.string.minute));
		mins.setCyclic(true);
		
		// Starts the wheels at the current time; init must run after this because in edit mode it
		// overwrites them with the stored clockTime.
		Calendar c = Calendar.getInstance();		
		int curHours = c.get(Calendar.HOUR_OF_DAY);
		int curMinutes = c.get(Calendar.MINUTE);
		
		hours.setCurrentItem(curHours);
		mins.setCurrentItem(curMinutes);
		
		init();
		
	    // add listeners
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
	protected void onDestroy() {// 当Activity 销毁的时候使用
    	// Open dialogs are cancelled here so no dialog window outlives the destroyed activity.
    	if (progressDialog != null)
    	{
    		progressDialog.cancel();
    	}    	
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
    	// Must come before super.onDestroy; unregistering a receiver that was never registered
    	// throws, so this relies on onCreate having called registerBroadCast.
    	unRegisterBroadCast();
		super.onDestroy();
	}	
    
        
    /**
     * Returning true consumes the back key, so the default finish does not run. compelet instead
     * finishes and starts MainActivity, and any unsaved edits are dropped.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result;
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            result=true;
            compelet();
        }
        else {
            result= super.onKeyDown(keyCode, event);
        }
         
        return result;  
    }    
    
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		 
		 super.onActivityResult(requestCode, resultCode, data);
		 
		 // These locals shadow the fields of the same name, which is why the assignments below go
		 // through this.
		 StringManage stringManage = new StringManage(this);
		 String executeProint;
		 int executeProintType;
		 if (requestCode == Setting.CMD_executeProint) {   
			 if (resultCode == RESULT_OK) {  
				 executeProint = data.getStringExtra("executeProint");
				 // Falls back to the week-number form when the child activity sends no type.
				 executeProintType = data.getIntExtra("executeProintType", MyClock.ExecuteType.isWeekNum);
				 txtExecuteValue.setText(stringManage.getExecutePointString(executeProint, executeProintType));				
				 this.executeProint = executeProint;
				 this.executeType = executeProintType;
			 }   
		 } else if (requestCode == Setting.CMD_lingSound) {
			 if (resultCode == RESULT_OK) {  
				 String lingSoundName = data.getStringExtra("lingSoundName");
				 // The sound picker may send lingSoundId as text or as an int. getStringExtra
				 // yields null when the extra is an int, so the int is then read (default 0) and
				 // turned into text, for example 12 becomes "12".
				 if (data.getStringExtra("lingSoundId") != null) {
					 this.lingSound = data.getStringExtra("lingSoundId");
				 } else {
					 this.lingSound = data.getIntExtra("lingSoundId", 0) + "";
				 }					
				 txtLingSoundValue.setText(lingSoundName);
			 }  
		 }  
	 } 
    
	/**
	 * Looked up in init; they are null until init has run, so no handler may touch them earlier.
	 */
	TextView txtPeriodValue;
	TextView txtStartDateValue;
	TextView txtEndDateValue;	
	TextView txtExecuteValue;
	
	TextView txtTitleValue;
	TextView txtContentValue;
	TextView txtLingSoundValue;
	TextView txtRunningNumValue;	
	TextView txtRunningPerValue;	
	
    TableRow trExecute;
    TableRow trPeriod;
    TableRow trRemark;  
    TableRow trStartDate;
    TableRow trEndDate;
    TableRow trRunningNum;  
    TableRow trSound;
    TableRow trRunningPer;
    
    TableRow trTitle;
    
	/**
	 * Edit mode is chosen only when the extras contain "id"; any other bundle, or none, gets a new
	 * record with defaults.
	 */
	void init() {
	    
		Intent addIntent = getIntent();		
		Bundle bundle = addIntent.getExtras();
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
            this.isAdd = false;
		    // In edit mode clockTime must hold at least two colon-separated integers, the form
		    // save writes. For example "7:05:00" sets the wheels to 7 and 5.
		    hours.setCurrentItem(Integer.parseInt(clockTime.split(":")[0]));
		    mins.setCurrentItem(Integer.parseInt(clockTime.split(":")[1]));
		} else {
            // A new record gets a random id from 0 to 9999998 rather than one handed out by the
            // store.
            this.id = (int)(Math.random()*9999999);  
            this.clockType = MyClock.ClockType.declareCall;  
            this.clockTitle = getString(R.string.class_declareCall);
            this.clockClass = getString(R.string.class_declareCall);  
            this.clockRemark = "";  
            this.clockPeriod = 0;  
            this.periodType = MyClock.PeriodType.isDate;  
            // The default execute point lists all seven values of the week-number form.
            this.executeProint = "1,2,3,4,5,6,7";  
            this.executeType = MyClock.ExecuteType.isWeekNum;  
            this.startDate = mySystem.GetNowDate("yyyy-MM-dd");  
            this.endDate = "2030-12-30";  
            this.runningNum = 5;  
            this.iconId = R.drawable.item11;  
            this.runningPer = 5;  
            this.lingSound = "";  
            this.isAdd = true;
		}		
		
		btnSave = (Button)findViewById(R.id.btnSave);
		txtTimeNow = (TextView)findViewById(R.id.txtTimeNow);
		
		txtExecuteValue = (TextView)findViewById(R.id.txtExecuteValue);
		txtPeriodValue = (TextView)findViewById(R.id.txtPeriodValue);
	    txtStartDateValue = (TextView)findViewById(R.id.txtStartDateValue);
	    txtEndDateValue = (TextView)findViewById(R.id.txtEndDateValue);
		
	    txtTitleValue = (TextView)findViewById(R.id.txtTitleValue);
	    txtContentValue = (TextView)findViewById(R.id.txtContentValue);
	    txtLingSoundValue = (TextView)findViewById(R.id.txtLingSoundValue);
	    txtRunningNumValue = (TextView)findViewById(R.id.txtRunningNumValue);	
	    txtRunningPerValue = (TextView)findViewById(R.id.txtRunningPerValue);
	    
	    trExecute = (TableRow)findViewById(R.id.trExecute);
	    trRemark = (TableRow)findViewById(R.id.trRemark);
	    trRunningNum = (TableRow)findViewById(R.id.trRunningNum);
	    trRunningPer = (TableRow)findViewById(R.id.trRunningPer);
	    trSound = (TableRow)findViewById(R.id.trSound);
	    trStartDate = (TableRow)findViewById(R.id.trStartDate);
	    trEndDate = (TableRow)findViewById(R.id.trEndDate);	
	    trTitle = (TableRow)findViewById(R.id.trTitle);	    
	    trPeriod = (TableRow)findViewById(R.id.trPeriod);
	    
	    // Each row and the save button get their own myClick, which dispatches on the clicked
	    // view's id.
	    trPeriod.setOnClickListener(new myClick());
	    trStartDate.setOnClickListener(new myClick());
	    trEndDate.setOnClickListener(new myClick());	    
	    trExecute.setOnClickListener(new myClick());
	    trRemark.setOnClickListener(new myClick());	
	    trRunningNum.setOnClickListener(new myClick());
	    trSound.setOnClickListener(new myClick());
	    trRunningPer.setOnClickListener(new myClick());
	    trTitle.setOnClickListener(new myClick());
	    
	    btnSave.setOnClickListener(new myClick());	
	    
	    
	    // Labels are rendered from the loaded or default fields through stringManage, so they
	    // match what save will send.
	    txtPeriodValue.setText(stringManage.getPeriodString(clockPeriod, periodType));
	    txtContentValue.setText(stringManage.getRemarkString(clockRemark));
	    txtExecuteValue.setText(stringManage.getExecutePointString(executeProint, executeType));
	    txtLingSoundValue.setText(stringManage.getSoundName(lingSound));		 
	    txtRunningNumValue.setText(runningNum + getString(R.string.sequence));
	    txtRunningPerValue.setText(getString(R.string.per) + runningPer + getString(R.string.minute2));	
	    txtStartDateValue.setText(startDate);
	    txtEndDateValue.setText(endDate);
	    txtTitleValue.setText(clockTitle);
	    
		// The date format comes from a string resource, while the weekday lookup always uses
		// yyyy-MM-dd.
		String nowDate=mySystem.GetNowDate(getString(R.string.dateformat1));  
		String nowWeek=mySystem.getWeekDay(mySystem.GetNowDate("yyyy-MM-dd"));
	    txtTimeNow.setText(nowDate + " " + nowWeek);
	}
	
	/**
	 * The field and the label change only on confirm; cancel leaves both as they were.
	 */
	void editTitle() {
    	EditText editText = new EditText(this);  
    	editText.setId(1234567890);
    	editText.setText(clockTitle);
		dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.title)).setView(editText).
			     setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {  
			          public void onClick(DialogInterface dialog, int which) {  
			        	  // The field and the label are both read from the same EditText, so they
			        	  // stay identical.
			        	  clockTitle = editText.getText().toString();
			        	  txtTitleValue.setText(editText.getText().toString());
			          }})  
			    .setNegativeButton(getString(R.string.cancel), null).show();
	}

	void editRemark() {
    	// Same flow as editTitle, with a taller input box for longer remark text.
    	EditText editText = new EditText(this);  
    	editText.setId(1234567890);
    	editText.setText(clockRemark);
    	editText.setMinLines(3);
		dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.item_clockremark)).setView(editText).
			     setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {  
			          public void onClick(DialogInterface dialog, int which) {  
			        	  clockRemark = editText.getText().toString();
			        	  txtContentValue.setText(editText.getText().toString());
			          }})  
			     .setNegativeButton(getString(R.string.cancel), null).show();		
	}

	void editRingNum() {
		
		String unit  = getString(R.string.sequence);
		// items and itemsString are parallel arrays: the tapped index picks the stored count and
		// the label that goes with it.
		int[] items = {1, 3, 5, 8, 10};
		String[] itemsString = {"1".concat(unit), "3".concat(unit), "5".concat(unit), "8".concat(unit), "10".concat(unit)};
				
		// If runningNum is not one of the listed values, the first entry is shown checked.
		int selectedIndex = 0;
		for (int i=0; i<items.length; i++) {
			if (items[i] == this.runningNum) {
				selectedIndex = i;
				break;
			}
		}
		
		dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.item_runningnum)).
				setSingleChoiceItems(itemsString, selectedIndex, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The choice is stored as soon as it is tapped; both buttons only close
						// the dialog, so cancel does not undo it.
						runningNum = items[which];
						txtRunningNumValue.setText(itemsString[which]);
					}}).setPositiveButton(getString(R.string.confirm), null).setNegativeButton(getString(R.string.cancel), null).show();		
	}	

	void editRingPer() {
		String unit1 = getString(R.string.per);	
		String unit2  = getString(R.string.minute2);
		// The interval choices follow the same parallel-array and tap-to-store pattern as
		// editRingNum.
		int[] items = {3, 5, 10, 15, 20};
		String[] itemsStrings = {unit1 + "3" + unit2, 
				unit1 + "5" + unit2, 
				unit1 + "10" + unit2, 
				unit1 + "15" + unit2,
				unit1 + "20" + unit2};
		
		int selectedIndex = 0;
		for (int i=0; i<items.length; i++) {
			if (items[i] == this.runningPer) {
				selectedIndex = i;
				break;
			}
		}
		
		dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.item_runningper)).
				setSingleChoiceItems(itemsStrings, selectedIndex, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						runningPer = items[which];
						txtRunningPerValue.setText(itemsStrings[which]);
					}}).setPositiveButton(getString(R.string.confirm), null).setNegativeButton(getString(R.string.cancel), null).show();						
	}

	void editStartDate() {
		    
    	DatePicker datePicker = new DatePicker(this);
    	datePicker.setId(1234567890);
		
		int year,month,day;
		
		// An empty startDate opens the picker at today's date ten years ahead; otherwise the
		// stored date is split into its parts.
		if(startDate.equals(""))
		{
			year = mySystem.getTimeNowYear() + 10;
			month = mySystem.getTimeNowMonth();
			day = mySystem.getTimeNowDay();
			
		}
		else 
		{
			year = mySystem.getYear(startDate);
			month = mySystem.getMonth(startDate);
			day = mySystem.getDayOfMonth(startDate);
			
		}
    	// DatePicker.updateDate takes a zero-based month.
    	datePicker.updateDate(year, month, day);
    	
		dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.item_startdate)).setView(datePicker).
			     setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {  
			          public void onClick(DialogInterface dialog, int which) {  
			        	  
			        	  // getMonth is zero-based, hence the +1. Parts are not zero-padded, so
			        	  // year Y with month index 2 and day 7 gives "Y-3-7".
			        	  startDate = datePicker.getYear() + "-" +
			        			  (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
			        	  
			        	  txtStartDateValue.setText(datePicker.getYear() + "-" +
					        			  (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth());
			          }})  
			     .setNegativeButton(getString(R.string.cancel), null).show();		
	}
	
	void editEndDate() {
	    
    	DatePicker datePicker = new DatePicker(this);  
    	datePicker.setId(1234567890);
		
		int year,month,day;
		
		// Same fallback as editStartDate: an empty endDate opens the picker ten years ahead of
		// today.
		if(endDate.equals(""))
		{
			year = mySystem.getTimeNowYear() + 10;
			month = mySystem.getTimeNowMonth();
			day = mySystem.getTimeNowDay();
			
		}
		else 
		{
			year = mySystem.getYear(endDate);
			month = mySystem.getMonth(endDate);
			day = mySystem.getDayOfMonth(endDate);
			
		}		
		
    	datePicker.updateDate(year, month, day);
    	
		dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.item_enddate)).setView(datePicker).
			     setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {  
			          public void onClick(DialogInterface dialog, int which) {  
			        	  endDate = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" +
			    		    		datePicker.getDayOfMonth();
			        	  // Unlike editStartDate, the label is set from the stored string itself.
			        	  txtEndDateValue.setText(endDate); 
			          }})  
			     .setNegativeButton(getString(R.string.cancel), null).show();		
	}
	
	/**
	 * The current point and type are passed in, and the choice comes back in onActivityResult
	 * under CMD_executeProint.
	 */
	void editExecutePoint() {
		 Intent intent = new Intent();			
		 intent.putExtra("executeProint", executeProint);
		 intent.putExtra("executeProintType", executeType);
		 intent.setClass(this, TabMainForExecutePointActivity.class);		 
		 startActivityForResult(intent, Setting.CMD_executeProint);
	}
	
	void editClockPeriod() {

		// clockPeriod counts from 1 while list indexes count from 0. A new record has clockPeriod
		// 0, which gives index -1, so no item is checked.
		int selectedIndex = this.clockPeriod - 1;
		String unit = "";
		// An unknown periodType leaves unit empty, and the labels become bare numbers.
		switch(this.periodType) {
			case MyClock.PeriodType.isHour: unit = getString(R.string.hour2); break;
			case MyClock.PeriodType.isDate: unit = getString(R.string.day2); break;
			case MyClock.PeriodType.isWeek: unit = getString(R.string.week2); break;
			case MyClock.PeriodType.isMonth: unit = getString(R.string.month); break;
			case MyClock.PeriodType.isYear: unit = getString(R.string.year); break;
		}
		String[] items = {"1".concat(unit), "2".concat(unit), "3".concat(unit), "4".concat(unit), "5".concat(unit), "6".concat(unit), "7".concat(unit),
							"8".concat(unit), "9".concat(unit), "10".concat(unit), "11".concat(unit), "12".concat(unit), "13".concat(unit), "14".concat(unit),
							"15".concat(unit), "16".concat(unit), "17".concat(unit), "18".concat(unit), "19".concat(unit), "20".concat(unit),
							"21".concat(unit), "22".concat(unit), "23".concat(unit), "24".concat(unit), "25".concat(unit), "26".concat(unit),
							"27".concat(unit), "28".concat(unit), "29".concat(unit), "30".concat(unit)};

		dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.item_period)).
				setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which runs from 0 to 29, so the stored period runs from 1 to 30.
						clockPeriod = which + 1;
						txtPeriodValue.setText(stringManage.getPeriodString(clockPeriod, periodType));
					}}).setPositiveButton(getString(R.string.confirm), null).setNegativeButton(getString(R.string.cancel), null).show();		
	}
	
	/**
	 * The chosen sound comes back in onActivityResult under CMD_lingSound.
	 */
	void editSound() {
		Intent intent = new Intent();			
		intent.setClass(this, TabMainForSoundActivity.class);		
		startActivityForResult(intent, Setting.CMD_lingSound);
				
	}
	
	/**
	 * Saving is asynchronous: this only shows a cancelable spinner and sends the broadcast, and
	 * the screen stays open until SaveBroadcastReceiver gets the reply.
	 */
	void save() {

    	progressDialog = new ProgressDialog(this);  
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
		progressDialog.setTitle(getString(R.string.workingtitle));  
		progressDialog.setMessage(getString(R.string.workingcontent));  
		progressDialog.setIndeterminate(false);  
		progressDialog.setCancelable(true);  
		progressDialog.show();

	    //准备时间数据
		this.clockTime = hours.getCurrentItem() + ":"
		+ mins.getCurrentItem() + ":00";
		
		//信息体
		Intent cmdIntent=new Intent("Jason.Beetle.MainService.SqlCmd");   

		Bundle bundle = new Bundle();
	    bundle.putInt("id", this.id);  
	    bundle.putInt("clockType", this.clockType);  
	    bundle.putString("clockTitle", this.clockTitle);  
	    bundle.putString("clockClass", this.clockClass);  
	    bundle.putString("clockRemark", this.clockRemark);  
	    bundle.putInt("clockPeriod", this.clockPeriod);  
	    bundle.putInt("periodType", this.periodType);  
	    bundle.putString("executeProint", this.executeProint);  
	    bundle.putInt("executeType", this.executeType);  
	    bundle.putString("clockTime", this.clockTime);  
	    bundle.putString("startDate", this.startDate);  
	    bundle.putString("endDate", this.endDate);  
	    bundle.putInt("runningNum", this.runningNum);  
	    bundle.putInt("iconId", this.iconId);  
	    bundle.putInt("runningPer", this.runningPer);  
	    bundle.putString("lingSound", this.lingSound);  	    
	    // The service is told whether to insert a new row or update the existing one with the same
	    // id.
	    if (isAdd) {
	    	bundle.putInt("cmd", MainService.COMMEND_INSERT);  
	    } else {
	    	bundle.putInt("cmd", MainService.COMMEND_UPDATE);  
	    }	
		cmdIntent.putExtras(bundle);
		//向系统发送该广播消息
		sendBroadcast(cmdIntent);
	}	
	
	void compelet() {
		//无论保存还是取消都需要销毁自身并生响应的返回当前组件的父节点。
	    finish();
	    // finish only marks the activity to close, so the code after it still runs and starts
	    // MainActivity.
	    Intent backIntent = new Intent() ;
	    backIntent.setClass(this, MainActivity.class);
	    startActivity(backIntent);
	}	
	
	//注册广播
	void registerBroadCast() 
	{
		// Listens for the service's reply to save on the "Jason.Beetle.AddOrEdit" action.
		saveBroadcastReceiver = new SaveBroadcastReceiver();
	    registerReceiver(saveBroadcastReceiver, new IntentFilter("Jason.Beetle.AddOrEdit"));
        
	    // Paired with unRegisterActivityReceiver in unRegisterBroadCast.
	    broadCastManage = new BroadCastManage(this);
		broadCastManage.registerActivityReceiver();		
	}
	
	//注销广播
	void unRegisterBroadCast() 
	{
		// The references are cleared after unregistering, so this must run only once per
		// registerBroadCast.
		unregisterReceiver(saveBroadcastReceiver);
		saveBroadcastReceiver = null;

		broadCastManage.unRegisterActivityReceiver();
		broadCastManage = null;
	}
	
	//负责接收保存成功与否的Broadcast
	class SaveBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any reply closes the spinner. A missing saveResult counts as failure, which shows a
			// toast and keeps the user on the screen with their edits.
			if (progressDialog != null)
				progressDialog.cancel();
			if (intent.getBooleanExtra("saveResult", false))
				compelet();
			else
				Toast.makeText(getBaseContext(), getString(R.string.workingfailure), Toast.LENGTH_SHORT).show();
		}		
	}
	
	//当在Activity上任何控件被点击后的响应事件。
	class myClick implements OnClickListener {

		public void onClick(View v) {
			// Only the listed ids react; any other view with this listener is ignored.
			switch(v.getId())
			{
				case R.id.btnSave:
					save();
				break;
				case R.id.trExecute:
					editExecutePoint();
				break;
				case R.id.trPeriod:
					editClockPeriod();
				break; 
				case R.id.trStartDate:
					editStartDate();
				break;  
				case R.id.trEndDate:
					editEndDate();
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
				case R.id.trSound:
					editSound();
				break;
				case R.id.trTitle:
					editTitle();
				break;
			}
		}		
	}
}
