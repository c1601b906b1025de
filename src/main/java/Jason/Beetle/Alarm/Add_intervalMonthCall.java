/*
 * Lets the user create or edit one alarm record, starting from monthly defaults. onCreate
 * registers two broadcast receivers, builds the hour and minute wheels and calls init, which fills
 * the alarm fields either from the launching intent's extras (edit) or from defaults (add), then
 * binds each settings row to myClick. Each row opens a dialog or a child activity that writes one
 * field and refreshes its label. save broadcasts every field with an insert or update command and
 * shows a spinner. SaveBroadcastReceiver waits for the "Jason.Beetle.AddOrEdit" reply and either
 * returns to MainActivity or shows a failure toast.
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

public class Add_intervalMonthCall extends Activity 
{
	/**
	 * Value labels shown to the right of each settings row; every edit method rewrites the
	 * matching label after changing its field.
	 */
	TextView txtTimeNow,txtExecuteValue,txtPeriodValue,txtTitleValue,txtContentValue,txtStartDateValue,txtLingSoundValue,
			 txtRunningNumValue,txtRunningPerValue;  
    TableRow trExecute,trPeriod,trTitle,trRemark,trStartDate,trSound,trRunningNum,trRunningPer;
    Button btnSave;
	MySystem mySystem=new MySystem(this);
    StringManage stringManage=new StringManage(this);
   
 	/**
 	 * Working copy of the alarm being edited; the same keys are read from the intent in init and
 	 * written to the command bundle in save.
 	 */
 	String clockTitle;
	int clockType;
	String clockClass;
	int clockPeriod;
	String clockRemark;
	int periodType;
	String executeProint;
	int executeType;
	String clockTime;
	String startDate;
	String endDate;
	/**
	 * Identifies the record: taken from the extras when editing, randomly generated when adding.
	 */
	int id=0;
	int runningNum;
	int runningPer;
	int iconId;
	String lingSound;
	/**
	 * Chooses between the insert and update commands in save; true only when init found no "id"
	 * extra.
	 */
	boolean isAdd=false;
	WheelView hours;
    WheelView mins;
    /**
     * Holds only the most recently shown dialog, because each edit method overwrites it; onDestroy
     * cancels just that one.
     */
    Dialog dialog;
    ProgressDialog progressDialog;
    
    BroadCastManage broadCastManage;
    SaveBroadcastReceiver saveBroadcastReceiver;
    
    private boolean timeChanged = false;
    private boolean timeScrolled = false;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        // Hides the status bar for a full-screen editor.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before setContentView, or Android throws when a window feature is requested
        // after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        // Registered before any UI exists, so the save reply receiver is in place before the user
        // can press save.
        registerBroadCast();
        setContentView(R.layout.add_style3);
        
        hours = (WheelView) findViewById(R.id.hour);
        // Items run 0 to 23, so an item index equals its hour value; setCurrentItem(hour) and
        // getCurrentItem() need no conversion.
        hours.setAdapter(new NumericWheelAdapter(0, 23,"%02d"));
        hours.setLabel(getString(R.string.hour));
         
        mins = (WheelView) findViewById(R.id.mins);
        mins.setAdapter(new NumericWheelAdapter(0, 59,"%02d"));
        mins.setLabel(getString(R.string.minute));
        // Only the minute wheel wraps, so scrolling past 59 returns to 00, while the hour wheel
        // stops at 0 and 23.
        mins.setCyclic(true);
         
        Calendar c =  Calendar.getInstance();
         
        int curHours = c.get(Calendar.HOUR_OF_DAY);
        int curMinutes = c.get(Calendar.MINUTE);

        // Wheels start at the current time; init overrides this in edit mode, which is why init
        // must run after the wheels are set up.
        hours.setCurrentItem(curHours);
        mins.setCurrentItem(curMinutes);
       
        this.init();

        OnWheelChangedListener listener = new OnWheelChangedListener() 
         {
		        public void onChanged(WheelView wheel, int oldValue, int newValue) 
		        {
		            if (!timeScrolled) 
		            {
		                timeChanged = true;
		                timeChanged = false;
		            }
	        	}
	     };
        
        hours.addChangingListener(listener);
        mins.addChangingListener(listener);

        // Tracks whether a drag is in progress, so the change listener can tell scroll-driven
        // changes from others.
        OnWheelScrollListener scrollListener = new OnWheelScrollListener() 
        {
		        public void onScrollingStarted(WheelView wheel) 
		        {
		            timeScrolled = true;
		        }
		        public void onScrollingFinished(WheelView wheel) 
		        {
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
    	// Dialogs still showing when the activity is destroyed are cancelled so they don't outlive
    	// its window.
    	if(progressDialog!=null)
    		progressDialog.cancel();
		if(dialog!=null)
		{
			dialog.cancel();
			dialog=null;
		}
		// Pairs with registerBroadCast in onCreate; skipping it would leave both receivers
		// registered after the activity is gone.
		unRegisterBroadCast();
		super.onDestroy();
	}

	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event)  
	{  
		boolean result=true;
		// Back is consumed (returns true) and routed to compelet, which reopens MainActivity
		// instead of just popping this screen; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)  
		{
			compelet();
		}
		else
		{
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}
    
    
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data); 
        StringManage stringManage=new StringManage(this);
        // Request codes match those passed by editExecutePoint and editSound; a result that is not
        // RESULT_OK leaves the fields untouched.
        if(requestCode == Setting.CMD_executeProint)
        {
        	if(resultCode==RESULT_OK)
        	{
        		String executePoint=data.getStringExtra("executeProint");
        		// Falls back to the week-number type when the child sends no type extra.
        		int executePointType=data.getIntExtra("executeProintType", MyClock.ExecuteType.isWeekNum);
        		this.txtExecuteValue.setText(stringManage.getExecutePointString(executePoint, executePointType));
        		this.executeProint=executePoint;
        		this.executeType=executePointType;
        	}
        }
        else if(requestCode == Setting.CMD_lingSound)
        {
        	if(resultCode==RESULT_OK)
        	{
        		String lingSoundName=data.getStringExtra("lingSoundName");
        		// The sound id may arrive as either a String or an int extra. A String is taken as
        		// is; otherwise the int is turned into text, so 7 becomes "7" and a missing extra
        		// becomes "0".
        		if(data.getStringExtra("lingSoundId")!=null)
        			this.lingSound=data.getStringExtra("lingSoundId");
        		else
        			this.lingSound=data.getIntExtra("lingSoundId", 0)+"";
        		this.txtLingSoundValue.setText(lingSoundName);
        	}
        }
    }

    
    
    
    void init()
    {
    	Intent addIntent=this.getIntent();
        Bundle bundle=addIntent.getExtras();
        // Edit mode is chosen only when the extras contain "id"; any other launch, including one
        // without extras, creates a new alarm.
        if(bundle!=null&&bundle.containsKey("id"))
        {
        	id=bundle.getInt("id");
        	clockType=bundle.getInt("clockType");
        	clockTitle=bundle.getString("clockTitle");
        	clockClass=bundle.getString("clockClass");
        	clockRemark=bundle.getString("clockRemark");
        	clockPeriod=bundle.getInt("clockPeriod");
        	periodType=bundle.getInt("periodType");
        	executeProint=bundle.getString("executeProint");
        	executeType=bundle.getInt("executeType");
        	clockTime=bundle.getString("clockTime");
        	startDate=bundle.getString("startDate");
        	endDate=bundle.getString("endDate");
        	runningNum=bundle.getInt("runningNum");
        	iconId=bundle.getInt("iconId");
        	runningPer=bundle.getInt("runningPer");
        	lingSound=bundle.getString("lingSound");
        	isAdd=false;
        	
        	 // clockTime is split on ':', so "7:05:00" gives hour 7 and minute 5; a non-numeric
        	 // part makes Integer.parseInt throw.
        	 hours.setCurrentItem(Integer.parseInt(clockTime.split(":")[0]));
         	 mins.setCurrentItem(Integer.parseInt(clockTime.split(":")[1]));
        }
        else
        {
        	 // new clock: random id
        	 id=(int)(9999999*Math.random());
        	 clockType=MyClock.ClockType.intervalMonthCall;
        	 clockTitle=this.getString(R.string.class_intervalMonthCall);
        	 clockClass=this.getString(R.string.class_intervalMonthCall);
	         clockRemark="";
	         clockPeriod=1;
	         periodType=MyClock.PeriodType.isMonth;
	         // Defaults to today's day of the month as text, for example day 15 gives "15",
	         // interpreted as a day number by executeType.
	         executeProint=mySystem.getTimeNowDay()+"";
	         executeType=MyClock.ExecuteType.isDayNum;
	         startDate=mySystem.GetNowDate("yyyy-MM-dd");
	         // No row on this screen shows the end date, so save sends this value unchanged unless
	         // editEndDate changes it.
	         endDate="2030-12-30";
	         runningNum=5;
	         iconId=R.drawable.item8;
	         runningPer=5;
	         lingSound="";
	         isAdd=true; 
        }
       
    	btnSave=(Button)findViewById(R.id.btnSave);
        txtTimeNow=(TextView)findViewById(R.id.txtTimeNow);
        txtExecuteValue=(TextView)findViewById(R.id.txtExecuteValue);
        txtPeriodValue=(TextView)findViewById(R.id.txtPeriodValue);
        txtStartDateValue=(TextView)findViewById(R.id.txtStartDateValue);
        txtTitleValue=(TextView)findViewById(R.id.txtTitleValue);
        txtContentValue=(TextView)findViewById(R.id.txtContentValue);
        txtLingSoundValue=(TextView)findViewById(R.id.txtLingSoundValue);
        txtRunningNumValue=(TextView)findViewById(R.id.txtRunningNumValue);
        txtRunningPerValue=(TextView)findViewById(R.id.txtRunningPerValue);
        
        trExecute=(TableRow)findViewById(R.id.trExecute);
        trRemark=(TableRow)findViewById(R.id.trRemark);
        trRunningNum=(TableRow)findViewById(R.id.trRunningNum);
        trRunningPer=(TableRow)findViewById(R.id.trRunningPer);
        trSound=(TableRow)findViewById(R.id.trSound);
        trStartDate=(TableRow)findViewById(R.id.trStartDate);
        trTitle=(TableRow)findViewById(R.id.trTitle);
        trPeriod=(TableRow)findViewById(R.id.trPeriod);
        
        // Every row gets its own listener instance; myClick decides what to open purely from the
        // clicked view's id.
        trPeriod.setOnClickListener(new myClick());
        trStartDate.setOnClickListener(new myClick());
        trExecute.setOnClickListener(new myClick());
        trRemark.setOnClickListener(new myClick());
        trRunningNum.setOnClickListener(new myClick());
        trSound.setOnClickListener(new myClick());
        trRunningPer.setOnClickListener(new myClick());
        trTitle.setOnClickListener(new myClick());
        btnSave.setOnClickListener(new myClick());
        
        txtPeriodValue.setText(stringManage.getPeriodString(clockPeriod, periodType));
        txtContentValue.setText(stringManage.getRemarkString(clockRemark));
        txtExecuteValue.setText(stringManage.getExecutePointString(executeProint, executeType));
        txtLingSoundValue.setText(stringManage.getSoundName(lingSound));
        // Labels join the number with localized suffixes, for example runningNum 5 gives "5"
        // followed by the sequence string.
        txtRunningNumValue.setText(runningNum+this.getString(R.string.sequence));
        txtRunningPerValue.setText(this.getString(R.string.per)+runningPer+this.getString(R.string.minute2));
        txtStartDateValue.setText(startDate);
        txtTitleValue.setText(clockTitle);
        
        // Header line shows today's date in the localized format followed by its weekday.
        String strNowdate=mySystem.GetNowDate(this.getString(R.string.dateformat1));
        String strNowWeek=mySystem.getWeekDay(mySystem.GetNowDate("yyyy-MM-dd"));     
        txtTimeNow.setText(strNowdate+" "+strNowWeek);
    }
    
    void editTitle()
    {
    	final EditText editText = new EditText(this);
    	editText.setId(1234567890);
    	editText.setText(this.clockTitle);
    	
    	dialog = new AlertDialog.Builder(this)
		.setTitle(this.getString(R.string.title))
		.setView(editText)
		.setPositiveButton(this.getString(R.string.confirm), new DialogInterface.OnClickListener() 
			{						
				public void onClick(DialogInterface dialog, int which) 
				{
					  // The title is committed only on confirm; cancel closes the dialog and
					  // leaves the field and label unchanged.
					  clockTitle=editText.getText().toString();
					  txtTitleValue.setText(editText.getText().toString());
				}
		}).setNegativeButton(this.getString(R.string.cancel), null).show();
    }
    
    void editRemark()
    {
    	final EditText editText = new EditText(this);
    	editText.setId(1234567890);
    	editText.setText(this.clockRemark);
    	// A three-line minimum gives room for a longer note than the single-line title editor.
    	editText.setMinLines(3);
    	dialog = new AlertDialog.Builder(this)
		.setTitle(this.getString(R.string.item_clockremark))
		.setView(editText)
		.setPositiveButton(this.getString(R.string.confirm), new DialogInterface.OnClickListener() 
			{						
				public void onClick(DialogInterface dialog, int which) 
				{
					  // As with the title, the remark changes only when the user confirms.
					  clockRemark=editText.getText().toString();   
					  txtContentValue.setText(editText.getText().toString());
				}
		}).setNegativeButton(this.getString(R.string.cancel), null).show();
    }
    
    void editRingNum()
    {
    	// If runningNum is not in the list (for example 4), index 0 stays selected and shows "1"
    	// while the field remains 4 until the user taps an option.
    	int selectedItem=0;
    	final String str=this.getString(R.string.sequence);
    	final int[] items = new int[]{1,3,5,8,10};
    	final  String[] runNumItems=new String[]{"1"+str,"3"+str,"5"+str,"8"+str,"10"+str};
    	for(int i=0;i<items.length;i++)
    	{
    		if(items[i]==this.runningNum)
    		{
    			selectedItem=i;
    			break;
    		}
    	}
    	
    	dialog = new AlertDialog.Builder(this)
		.setTitle(this.getString(R.string.item_runningnum))
		.setSingleChoiceItems(runNumItems, selectedItem, 
				new DialogInterface.OnClickListener() 
			    {
        		@Override
				public void onClick(DialogInterface dialog, int which) 
				{
	   				// The choice is stored as soon as an item is tapped; confirm and cancel only
	   				// dismiss the dialog, so cancel does not undo a tap.
	   				runningNum=items[which];
	   				txtRunningNumValue.setText(runNumItems[which]);
				}
			})
		.setPositiveButton(this.getString(R.string.confirm), null)
		.setNegativeButton(this.getString(R.string.cancel), null).show();
    }
    
    void editRingPer()
    {
    	int selectedItem=0;
    	final String sPer=this.getString(R.string.per);
    	final String sMinute=this.getString(R.string.minute2);
    	// Allowed intervals in minutes; the default runningPer of 5 maps to index 1.
    	final int[] items = new int[]{3,5,10,15,20};
    	final String[] perNumItems=new String[]{sPer+"3"+sMinute,sPer+"5"+sMinute,sPer+"10"+sMinute,
    			                                             sPer+"15"+sMinute,sPer+"20"+sMinute};
    	for(int i=0;i<items.length;i++)
    	{
    		if(items[i]==this.runningPer)
    		{
    			selectedItem=i;
    			break;
    		}
    	}
    	
    	dialog = new AlertDialog.Builder(this)
		.setTitle(this.getString(R.string.item_runningper))
		.setSingleChoiceItems(perNumItems, selectedItem, 
				new DialogInterface.OnClickListener() 
			    {
        		@Override
				public void onClick(DialogInterface dialog, int which) 
				{
	   				// Like editRingNum, the value and label update immediately on tap, not on
	   				// confirm.
	   				runningPer=items[which];
	   				txtRunningPerValue.setText(perNumItems[which]);
				}
			})
		.setPositiveButton(this.getString(R.string.confirm), null)
		.setNegativeButton(this.getString(R.string.cancel),null).show();
    }
    
    void editStartDate()
    {
    	final DatePicker datePicker = new DatePicker(this);
    	datePicker.setId(1234567890);
    	int year,month,day;
    	// An empty start date opens the picker ten years ahead of today; otherwise the stored date
    	// is parsed back into year, month and day.
    	if(startDate.equals(""))
    	{
    		year=mySystem.getTimeNowYear()+10;
    		month=mySystem.getTimeNowMonth();
    		day=mySystem.getTimeNowDay();
    	}
    	else
    	{
    		year=mySystem.getYear(startDate);
    		month=mySystem.getMonth(startDate);
    		day=mySystem.getDayOfMonth(startDate);
    	}
    	datePicker.updateDate(year,month,day);
    	
    	dialog = new AlertDialog.Builder(this)
    	.setTitle(this.getString(R.string.item_startdate))
    	.setView(datePicker)
    	.setPositiveButton(this.getString(R.string.confirm), new DialogInterface.OnClickListener() 
			{						
				public void onClick(DialogInterface dialog, int which) 
				{
					  // DatePicker months are zero-based, hence the +1. There is no zero padding,
					  // so picker month 2 and day 5 produce "<year>-3-5", unlike the "yyyy-MM-dd"
					  // default from init.
					  startDate=datePicker.getYear()+"-"+(datePicker.getMonth()+1)+"-"+datePicker.getDayOfMonth();
					  txtStartDateValue.setText(datePicker.getYear()+"-"+(datePicker.getMonth()+1)+"-"+datePicker.getDayOfMonth());
				}
		}).setNegativeButton(this.getString(R.string.cancel), null).show();
    }
     
    void editEndDate()
    {
    	final DatePicker datePicker = new DatePicker(this);
    	datePicker.setId(1234567890);
    	int year,month,day;
    	if(endDate.equals(""))
    	{
    		year=mySystem.getTimeNowYear()+10;
    		month=mySystem.getTimeNowMonth();
    		day=mySystem.getTimeNowDay();
    	}
    	else
    	{
    		year=mySystem.getYear(endDate);
    		month=mySystem.getMonth(endDate);
    		day=mySystem.getDayOfMonth(endDate);
    	}
    	datePicker.updateDate(year,month,day);
    	
    	dialog = new AlertDialog.Builder(this)
    	.setTitle(this.getString(R.string.item_enddate))
    	.setView(datePicker)
    	.setPositiveButton(this.getString(R.string.confirm), new DialogInterface.OnClickListener() 
			{						
				public void onClick(DialogInterface dialog, int which) 
				{
			 		// Only the field changes; no end-date label exists on this screen to refresh.
			 		endDate=datePicker.getYear()+"-"+(datePicker.getMonth()+1)+"-"+datePicker.getDayOfMonth();
				}
		}).setNegativeButton(this.getString(R.string.cancel), null).show();
    }
    
    void editExecutePoint()
    {
    	Intent intent=new Intent();
    	// The current values are passed so the chooser can open on them; the result comes back
    	// through onActivityResult under CMD_executeProint.
    	intent.putExtra("executeProint", this.executeProint);
    	intent.putExtra("executeProintType", this.executeType);
      	intent.setClass(this, TabMainForExecutePointActivity.class);
	    startActivityForResult(intent, Setting.CMD_executeProint);
    }
    
    void editClockPeriod()
    {
    	// The list holds periods 1 to 30 at indices 0 to 29, so clockPeriod 3 preselects index 2.
    	int selectedItem=this.clockPeriod-1;
    	String periodUnit="";
    	// The unit suffix depends on periodType; a type not matched here leaves the suffix empty
    	// and items show bare numbers.
    	switch(this.periodType)
        {
           case MyClock.PeriodType.isHour:periodUnit=this.getString(R.string.hour2);;break;
           case MyClock.PeriodType.isDate:periodUnit=this.getString(R.string.day2);break;
           case MyClock.PeriodType.isWeek:periodUnit=this.getString(R.string.week2);break;
           case MyClock.PeriodType.isMonth:periodUnit=this.getString(R.string.month);break;
           case MyClock.PeriodType.isYear:periodUnit=this.getString(R.string.year);break;
        }
    	
    	final  String[] runPeriodItems=new String[]{"1"+periodUnit,"2"+periodUnit,"3"+periodUnit,"4"+periodUnit,
        		"5"+periodUnit,"6"+periodUnit,"7"+periodUnit,"8"+periodUnit,"9"+periodUnit,"10"+periodUnit,
        		"11"+periodUnit,"12"+periodUnit,"13"+periodUnit,"14"+periodUnit,"15"+periodUnit,
        		"16"+periodUnit,"17"+periodUnit,"18"+periodUnit,"19"+periodUnit,"20"+periodUnit,
        		"21"+periodUnit,"22"+periodUnit,"23"+periodUnit,"24"+periodUnit,"25"+periodUnit,"26"+periodUnit,
        		"27"+periodUnit,"28"+periodUnit,"29"+periodUnit,"30"+periodUnit};
    	
    	dialog = new AlertDialog.Builder(this)
		.setTitle(this.getString(R.string.item_period))
		.setSingleChoiceItems(runPeriodItems, selectedItem, 
				new DialogInterface.OnClickListener() 
			    {
        		@Override
				public void onClick(DialogInterface dialog, int which) 
				{
	   				// Reverses the index mapping, so tapping index 2 stores period 3; like the
	   				// other choice dialogs, the change applies on tap.
	   				clockPeriod=which+1;
	   				txtPeriodValue.setText(stringManage.getPeriodString(clockPeriod, periodType));   
				}
			})
		.setPositiveButton(this.getString(R.string.confirm), null)
		.setNegativeButton(this.getString(R.string.cancel),null).show();
    }
    
    void editSound()
    {
    	Intent intent=new Intent();
    	// The chosen sound returns through onActivityResult under CMD_lingSound.
    	intent.setClass(this, TabMainForSoundActivity.class);
	    startActivityForResult(intent, Setting.CMD_lingSound);
    }
    
    void save()
    {
       //call the working dialog
    	progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置风格为圆形进度条
		progressDialog.setTitle(this.getString(R.string.workingtitle));
		progressDialog.setMessage(this.getString(R.string.workingcontent));
		progressDialog.setIndeterminate(false);
		// Cancellable so the user can dismiss a stuck spinner; otherwise SaveBroadcastReceiver
		// cancels it when the reply arrives.
		progressDialog.setCancelable(true);
		progressDialog.show();
		//strat working
		
		
		clockTime=hours.getCurrentItem()+":"+mins.getCurrentItem()+":00";
        // The command travels as a broadcast rather than a direct call; the outcome is expected
        // back on "Jason.Beetle.AddOrEdit", which SaveBroadcastReceiver handles.
        Intent cmdIntent=new Intent("Jason.Beetle.MainService.SqlCmd");
		Bundle bundle=new Bundle();
		bundle.putInt("id", id);
		bundle.putInt("clockType", clockType);
		bundle.putString("clockTitle",clockTitle);
		bundle.putString("clockClass", clockClass);
		bundle.putString("clockRemark", clockRemark);
		bundle.putInt("clockPeriod",clockPeriod);
		bundle.putInt("periodType",periodType);
		bundle.putString("executeProint",executeProint);
		bundle.putInt("executeType",executeType);
		bundle.putString("clockTime", clockTime);
		bundle.putString("startDate", startDate);
		bundle.putString("endDate", endDate);
		bundle.putInt("runningNum",runningNum);
		bundle.putInt("iconId",iconId);
		bundle.putInt("runningPer",runningPer);
		bundle.putString("lingSound",lingSound);
		// New alarms are inserted and existing ones updated under the same id read in init.
		if(isAdd)
		{
			bundle.putInt("cmd", MainService.COMMEND_INSERT);
		}
		else
		{
			bundle.putInt("cmd", MainService.COMMEND_UPDATE);
        }
		cmdIntent.putExtras(bundle);
		sendBroadcast(cmdIntent);
    }
    
    void compelet()
    {
    	// finish() only marks the activity to close, so the following lines still run and open
    	// MainActivity.
    	this.finish();
		Intent backIntent=new Intent();
		backIntent.setClass(this, MainActivity.class);
		this.startActivity(backIntent);
    }
    
    void registerBroadCast()
    {
    	saveBroadcastReceiver=new SaveBroadcastReceiver();
		// Listens for the save reply; this action must match what the sender of the result uses,
		// or the spinner never closes by itself.
		registerReceiver(saveBroadcastReceiver, new IntentFilter("Jason.Beetle.AddOrEdit"));
	    broadCastManage=new BroadCastManage(this);
	    // A second, shared receiver set up through BroadCastManage and released in
	    // unRegisterBroadCast.
	    broadCastManage.registerActivityReceiver();
    }
    
    void unRegisterBroadCast()
    {
    	// Called only from onDestroy; both receivers registered in onCreate are released together.
    	unregisterReceiver(saveBroadcastReceiver);
		saveBroadcastReceiver=null;
		broadCastManage.unRegisterActivityReceiver();
		broadCastManage=null;
    }
    
    class SaveBroadcastReceiver extends BroadcastReceiver
    {
		public void onReceive(Context context, Intent intent) 
		{
			// The spinner is closed on every reply, whether the save succeeded or failed.
			if(progressDialog!=null)
			 	progressDialog.cancel();
			
			// A reply without "saveResult" counts as failure.
			boolean result=intent.getBooleanExtra("saveResult", false);
			if(result)
			{
				compelet();
			}
			else
			{
				// On failure the screen stays open with all edits intact, so the user can press
				// save again.
				Toast.makeText(getBaseContext(), getString(R.string.workingfailure), Toast.LENGTH_SHORT).show();
			}
		}
    }
    
    class myClick implements View.OnClickListener
	 {
	 	@Override
		public void onClick(View v) 
		{
			// Views whose ids are not listed are ignored.
			switch(v.getId())
			{
			   case R.id.trPeriod:editClockPeriod();break;
			   case R.id.trStartDate:editStartDate();break;
			   case R.id.trExecute:editExecutePoint();break;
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
