/*
 * Lets the user create or edit a meeting alarm: a date chosen on three wheels, plus a time, title,
 * remark, ring count, ring interval and sound. onCreate builds the wheels. init then fills the
 * fields from the launching intent's extras (edit) or from defaults (add), and wires every row to
 * one click handler that opens an editing dialog or the sound picker. Each editor writes its value
 * into an activity field and the matching label, and finishing a wheel scroll recomputes the start
 * date, end date and weekday. save broadcasts all fields as an insert or update command and waits
 * behind a progress dialog for a reply broadcast that either returns to MainActivity or shows a
 * failure toast.
 */
package Jason.Beetle.Alarm;

import Jason.Beetle.Common.BroadCastManage;
import Jason.Beetle.Common.MySystem;
import Jason.Beetle.Common.StringManage;
import Jason.Beetle.Model.MyClock;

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
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class Add_MeetingCall extends Activity {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult tells the two replies apart
	 * by these values.
	 */
	private final static int METHOD_RESULT_PROJECT = 1;
	private final static int METHOD_RESULT_SOUND = 0;
	
	/**
	 * Both flags are toggled only by the wheel listeners at the bottom; timeScrolled is true while
	 * any wheel is being dragged.
	 */
	private boolean timeChanged = false;
	private boolean timeScrolled = false;
	/**
	 * Helpers are built at field initialisation with this activity as their context, so they exist
	 * before onCreate runs.
	 */
	MySystem mySystem = new MySystem(Add_MeetingCall.this);
	StringManage stringManage = new StringManage(Add_MeetingCall.this);
	/**
	 * Record key sent with every save; in edit mode it comes from the intent, otherwise init draws
	 * a random one.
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
    String lingSound;
    int runningNum;
    int iconId;
    int runningPer;
    
    /**
     * Chooses between the insert and update commands in save.
     */
    boolean isAdd = false;
    WheelView year;
    WheelView month;
    WheelView day;
    TextView txtWeekDay;
    TableRow trTime;
    
    
    TextView txtTimeNow;
    TextView txtTimeValue;
    TextView txtTitleValue;
    TextView txtContentValue;
    TextView txtLingSoundValue;
    TextView txtRunningNumValue;
    TextView txtRunningPerValue;
    TableRow trSound;
    TableRow trRunningNum;
    TableRow trRunningPer;
    TableRow trRemark;
    TableRow trTitle;
    ProgressDialog progressDialog;
    Button btnSave;
    SaveBroadcastReceiver saveBroadcastReceiver;
    BroadCastManage broadCastManage;
    /**
     * The most recently shown editing dialog, kept so onDestroy can cancel it if the activity goes
     * away while it is open.
     */
    Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 // requestWindowFeature has to run before setContentView, so the window is configured
		 // before the layout is inflated.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 注册广播接收
		 registerBroadCast();
		 
		 setContentView(R.layout.add_style6);

		year = (WheelView) findViewById(R.id.year);
		// The year wheel runs from the current year to ten years ahead, so item index 0 is this
		// year and index 10 is the last.
		NumericWheelAdapter yearAdapter=new NumericWheelAdapter(mySystem.getTimeNowYear(), mySystem.getTimeNowYear()+10);
        year.setAdapter(yearAdapter);
        year.setLabel(getString(R.string.year));

        month = (WheelView) findViewById(R.id.month);
        NumericWheelAdapter monthAdapter=new NumericWheelAdapter(1, 12);
        month.setAdapter(monthAdapter);
        month.setLabel(getString(R.string.month));

        // Day items run 1 to 31 for every month; no per-month limit is applied here.
        day = (WheelView) findViewById(R.id.day);
        NumericWheelAdapter dayAdapter=new NumericWheelAdapter(1, 31);
        day.setAdapter(dayAdapter);
        day.setLabel(getString(R.string.day));
		
		// Wheel items are indexes, not values: index i on the day wheel shows day i+1, hence the
		// minus one. The month wheel takes getTimeNowMonth unchanged as its index.
		year.setCurrentItem(0);
		month.setCurrentItem(mySystem.getTimeNowMonth());
		day.setCurrentItem(mySystem.getTimeNowDay()-1);
		
		// init runs after the defaults above, so in edit mode its setCurrentItem calls override
		// today's date with the stored start date.
		init();
		// 添加change事件
        year.addChangingListener(wheelListener);
	    month.addChangingListener(wheelListener);
	    day.addChangingListener(wheelListener);

        // 添加scroll事件
        year.addScrollingListener(scrollListener);
        month.addScrollingListener(scrollListener);
        day.addScrollingListener(scrollListener);

	}
	
    @Override
    protected void onDestroy() {
    	// Dialogs still showing are cancelled before the activity goes away, and receivers are
    	// unregistered before super.onDestroy.
    	if(progressDialog!=null)
    	progressDialog.cancel();  
    	if(dialog!=null)
    	{
    		dialog.cancel();
    		dialog=null;
    	}
    	unRegisterBroadCast();
    	super.onDestroy();
    } 
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back is consumed and routed through compelet, which reopens MainActivity rather than just
      // popping this screen.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
    	  compelet();
          return true;
      }
    else
      return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == METHOD_RESULT_PROJECT)
      {
        if(resultCode == RESULT_OK)
        {
        	String executeProint_new = data.getStringExtra("executeProint");
            // If the reply has no executeProintType extra, the weekday-number type is assumed.
            int executeProintType_new = data.getIntExtra("executeProintType", MyClock.ExecuteType.isWeekNum);
            executeProint=executeProint_new;
            executeType=executeProintType_new;
        }
  
    	
      }
      else if(requestCode == METHOD_RESULT_SOUND)
      {
    	  if(resultCode == RESULT_OK)
          {
    		
    		String lingSoundName = data.getStringExtra("lingSoundName");
            // The sound id may arrive as a String or as an int extra. getStringExtra gives null
            // when the key holds an int, so the int branch turns, for example, 7 into "7". If
            // neither is present the result is "0".
            if(data.getStringExtra("lingSoundId")!=null)
            {
          	    lingSound=data.getStringExtra("lingSoundId");
            }
            else
            {
          	    lingSound=data.getIntExtra("lingSoundId",0)+"";
            }
    	    
            txtLingSoundValue.setText(lingSoundName);
          }
      }
    }

    
    void init()
     {
    	Intent addIntent = getIntent();
        Bundle bundle = addIntent.getExtras();
        
    	// A present "id" extra marks edit mode, and every other field is then read from the same
    	// bundle; missing keys fall back to Bundle defaults (0 or null).
    	if (bundle!=null&&bundle.containsKey("id"))
    	{//修改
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
    	  
    	  
    	  // The year index is the stored year minus the current year, e.g. a 2-year gap gives
    	  // index 2; it lands on a real item only for years in the wheel's 0 to 10 range.
    	  year.setCurrentItem(mySystem.getYear(startDate)-mySystem.getTimeNowYear());
    	  month.setCurrentItem(mySystem.getMonth(startDate));
    	  day.setCurrentItem(mySystem.getDayOfMonth(startDate)-1);
    	}
  		else
  		{//新增
  		  // Random id in 0..9999998.
  		  id =(int)(Math.random()*9999999);;
  		  clockType = MyClock.ClockType.MeetingCall;
  		  clockTitle = getString(R.string.title_meeting);
  		  clockClass = getString(R.string.class_MeetingCall);
  		  clockRemark = getString(R.string.notice_meeting);
  		  clockPeriod = 0;
  		  periodType = MyClock.PeriodType.isNull;
  		  executeType = MyClock.ExecuteType.isWeekNum;
  		  clockTime = mySystem.GetNowDate("HH:mm:ss");
  		  startDate = mySystem.GetNowDate("yyyy-MM-dd");
  		  endDate =	startDate;
  		  // The weekday rule starts out as the weekday number of today's start date, and the end
  		  // date equals the start, so a new alarm covers one day.
  		  executeProint =mySystem.getWeekDayNum(startDate)+"";;
  		  runningNum = 5;//响铃次数
  		  iconId = R.drawable.item14;
  		  runningPer = 5;//响铃间隔
  		  lingSound="";//铃声
  		  isAdd = true;
  		}


        btnSave = (Button) findViewById(R.id.btnSave);
        txtTimeNow = (TextView) findViewById(R.id.txtTimeNow);
        txtWeekDay = (TextView) findViewById(R.id.txtWeekDay);
        txtTimeValue = (TextView) findViewById(R.id.txtTimeValue);
        txtTitleValue = (TextView) findViewById(R.id.txtTitleValue);
        txtContentValue = (TextView) findViewById(R.id.txtContentValue);
        txtLingSoundValue = (TextView) findViewById(R.id.txtLingSoundValue);
        txtRunningNumValue = (TextView) findViewById(R.id.txtRunningNumValue);
        txtRunningPerValue = (TextView) findViewById(R.id.txtRunningPerValue);
        trRemark = (TableRow)findViewById(R.id.trRemark);
        trRunningNum = (TableRow)findViewById(R.id.trRunningNum);
        trRunningPer = (TableRow)findViewById(R.id.trRunningPer);
        trSound = (TableRow)findViewById(R.id.trSound);
        trTime = (TableRow)findViewById(R.id.trTime);
        trTitle = (TableRow)findViewById(R.id.trTitle);
        
        // All rows and the save button share one listener class, which dispatches on the view id.
        trTime.setOnClickListener(new myClick());
        trRemark.setOnClickListener(new myClick());
        trRunningNum.setOnClickListener(new myClick());
        trSound.setOnClickListener(new myClick());
        trRunningPer.setOnClickListener(new myClick());
        trTitle.setOnClickListener(new myClick());
        btnSave.setOnClickListener(new myClick());
        
        // Labels are filled only after the fields are settled in either branch; the header shows
        // today's date and weekday, while txtWeekDay shows the weekday of the alarm's start date.
        txtContentValue.setText(stringManage.getRemarkString(clockRemark));
        txtLingSoundValue.setText(stringManage.getSoundName(lingSound));
        txtRunningNumValue.setText(runningNum+getString(R.string.sequence));
        txtRunningPerValue.setText(getString(R.string.per)+runningPer+getString(R.string.minute2));
        txtTimeValue.setText(clockTime);
        txtTitleValue.setText(clockTitle);
        String currentDate = mySystem.GetNowDate(getString(R.string.dateformat1));
        String currentDay = mySystem.getWeekDay(mySystem.GetNowDate("yyyy-MM-dd"));
        txtTimeNow.setText(currentDate+" "+currentDay);
        txtWeekDay.setText(mySystem.getWeekDay(startDate));

  }
    void editTitle()
    {
    	final EditText editText = new EditText(Add_MeetingCall.this);
        editText.setId(1234567890);
        editText.setText(clockTitle);

    	// Only the confirm button copies the text into clockTitle and the label; cancel leaves
    	// both untouched.
    	dialog=new AlertDialog.Builder(Add_MeetingCall.this).setTitle(getString(R.string.title)).setView(editText).
    	setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			clockTitle = editText.getText().toString();
    			txtTitleValue.setText(editText.getText().toString());
    		}
    	}).setNegativeButton(getString(R.string.cancel), null).
    	show();
    }
    
    void editRemark()
    {
    	final EditText editText = new EditText(Add_MeetingCall.this);
        editText.setId(1234567890);
        editText.setText(clockRemark);
        editText.setMinLines(3);
    	// Same pattern as editTitle, with a three-line box for the remark.
    	dialog=new AlertDialog.Builder(Add_MeetingCall.this).setTitle(getString(R.string.item_clockremark)).setView(editText).
    	setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			clockRemark = editText.getText().toString();
    			txtContentValue.setText(editText.getText().toString());
    		}
    	}).setNegativeButton(getString(R.string.cancel), null).
    	show();
    }
    
    void editRingNum()
    {
    	 String unit = getString(R.string.sequence);
    	 final int[] items = { 1,3,5, 8,10};
  	     final String[] itemsString = { 1+unit,3+unit,5+unit,8+unit,10+unit};
  	     
  	   // If runningNum is not one of the offered values (e.g. 4), the first choice, 1, is
  	   // preselected.
  	   int selectedIndex = 0;
  	    for(int i=0;i<items.length;i++)
  	    {
  	    	if(items[i]==runningNum)
  	    	{
  	    		selectedIndex = i;
  	    		break;
  	    	}
  	    }
  	     
    	dialog=new AlertDialog.Builder(Add_MeetingCall.this).setTitle(getString(R.string.item_runningnum)).
  		setSingleChoiceItems(itemsString, selectedIndex, new DialogInterface.OnClickListener() {
  			public void onClick(DialogInterface dialog, int which) { 
  				runningNum = items[which];
  				txtRunningNumValue.setText(itemsString[which]);
  			}
  		}).
  		setPositiveButton(getString(R.string.confirm), null).setNegativeButton(getString(R.string.cancel), null).
  		show();
    }
    
    void editRingPer()
    {
        String unit1 = getString(R.string.per);
   	    String unit2 = getString(R.string.minute2);
   	 final int[] items = { 3,5, 10,15,20};
 	 final String[] itemsStrings = { unit1+"3"+unit2,unit1+"5"+unit2,unit1+"10"+unit2,unit1+"15"+unit2,unit1+"20"+unit2};
 	 
 	// Same preselection rule as editRingNum: an interval not in the list, e.g. 7, preselects 3.
 	int selectedIndex=0;
 	 for(int i=0;i<items.length;i++)
 	 {
 		if(items[i]==runningPer)
 		{
 			selectedIndex=i;
 			break;
 		}
 	 }
    	dialog=new AlertDialog.Builder(Add_MeetingCall.this).setTitle(getString(R.string.item_runningper)).
  			setSingleChoiceItems(itemsStrings, selectedIndex, new DialogInterface.OnClickListener() {
  			public void onClick(DialogInterface dialog, int which) {
  				runningPer = items[which];
  				txtRunningPerValue.setText(itemsStrings[which]);
  			}
  		}).
  		setPositiveButton(getString(R.string.confirm), null).setNegativeButton(getString(R.string.cancel), null).
  		show();
    }
    
    
    void editTime()
    {
    	final TimePicker timePicker = new TimePicker(Add_MeetingCall.this);
    	timePicker.setId(1234567890);
    	timePicker.setIs24HourView(true);
    	// clockTime must hold numeric hour and minute as its first two colon-separated parts, as
    	// the "HH:mm:ss" default does.
    	timePicker.setCurrentHour(Integer.parseInt(clockTime.split(":")[0]));
    	timePicker.setCurrentMinute(Integer.parseInt(clockTime.split(":")[1]));
    	
    	dialog=new AlertDialog.Builder(Add_MeetingCall.this).setTitle(getString(R.string.item_time)).setView(timePicker)
    	.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			// Hour and minute are zero-padded and the seconds reset, e.g. 9 and 5 give
    			// "09:05:00".
    			clockTime =String.format("%02d",timePicker.getCurrentHour())+":"+String.format("%02d",timePicker.getCurrentMinute())+":00";
    			txtTimeValue.setText(clockTime);
    		}
    	}).setNegativeButton(getString(R.string.cancel), null).show();
    }
    
    void editSound()
    {
    	Intent intent = new Intent();
    	intent.setClass(Add_MeetingCall.this, TabMainForSoundActivity.class);
    	// The chosen sound comes back through onActivityResult under the METHOD_RESULT_SOUND
    	// branch.
    	startActivityForResult(intent, METHOD_RESULT_SOUND);  
    }

    void save()
    {
    	// The spinner stays up until SaveBroadcastReceiver cancels it; it is cancelable so the
    	// user can dismiss it by hand, and nothing here times it out.
    	progressDialog = new ProgressDialog(Add_MeetingCall.this);  
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
        progressDialog.setTitle(getString(R.string.workingtitle));  
        progressDialog.setMessage(getString(R.string.workingcontent));  
        progressDialog.setIndeterminate(false);  
        progressDialog.setCancelable(true);  
        progressDialog.show();
        
        // Every field is sent under the same keys init reads in edit mode, so a record saved here
        // can be reopened through the same extras.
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
		if(isAdd)
		{
			bundle.putInt("cmd", MainService.COMMEND_INSERT);
		}
		else
		{
			bundle.putInt("cmd", MainService.COMMEND_UPDATE);
		}
		cmdIntent.putExtras(bundle);
		// The save is asynchronous: this returns at once, and the outcome arrives as a separate
		// "Jason.Beetle.AddOrEdit" broadcast.
		sendBroadcast(cmdIntent);     
    }
    
    
    void compelet()
    {
    	// The activity finishes and MainActivity is started explicitly; this runs both on Back and
    	// after a successful save.
    	this.finish();
    	Intent backIntent = new Intent();
    	backIntent.setClass(Add_MeetingCall.this, MainActivity.class);
    	startActivity(backIntent);
    }
    
    void registerBroadCast()
    {
    	// The save-reply receiver listens only for the "Jason.Beetle.AddOrEdit" action.
    	saveBroadcastReceiver = new SaveBroadcastReceiver();
    	registerReceiver(saveBroadcastReceiver, new IntentFilter("Jason.Beetle.AddOrEdit"));
    	
    	broadCastManage = new BroadCastManage(Add_MeetingCall.this);
		broadCastManage.registerActivityReceiver();
    }
    void unRegisterBroadCast()
    {
    	// Assumes registerBroadCast ran in onCreate; the references are nulled once released.
    	unregisterReceiver(saveBroadcastReceiver);
    	saveBroadcastReceiver = null;
    	
    	broadCastManage.unRegisterActivityReceiver();
    	broadCastManage = null;
    }
    
    
    class SaveBroadcastReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The spinner is closed on any reply, success or failure.
			if(progressDialog!=null)
		        progressDialog.cancel(); 
			
			// A reply without saveResult counts as a failure: the toast is shown and the screen
			// stays open for another try.
			boolean saveResult = intent.getBooleanExtra("saveResult", false);
			if(saveResult==true)
			{
				compelet();
			}
			else
			{
				Toast.makeText(getBaseContext(),getString(R.string.workingfailure), Toast.LENGTH_SHORT).show();
			}
		}
		 
	}
    
    class myClick  implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Ids not listed here are ignored.
			switch (v.getId()) {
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
			case R.id.trTime:
				editTime();
				break;
			}
			
		}
    	
    }
    
    
    OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (!timeScrolled) {
				timeChanged = true;
				timeChanged = false;
			}
		}
	};

	/**
	 * startDate is recomputed only when a scroll ends, not on each intermediate change, so a drag
	 * across many items yields one update.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			timeScrolled = true;
		}

		public void onScrollingFinished(WheelView wheel) {
			timeScrolled = false;
			timeChanged = true;			
			 // Rebuilds the start date from the three wheel items, as the yyyy-MM-dd day they name
			 // (a day past the month's end runs on into the next month). The end date follows it,
			 // so the alarm covers that single day.
			 startDate = mySystem.getDate(mySystem.getDateLong(year.getAdapter().getItem(year.getCurrentItem())+"-"+month.getAdapter().getItem(month.getCurrentItem())+"-"+day.getAdapter().getItem(day.getCurrentItem()))*1000);
			 // The end date is kept equal to the start date after every scroll.
			 endDate = startDate;
			 txtWeekDay.setText(mySystem.getWeekDay(startDate));
			
			 // The weekday rule is derived again from the new date, so it replaces any value set
			 // earlier from the onActivityResult project reply.
			 executeProint = mySystem.getWeekDayNum(startDate)+""; 
	      
			timeChanged = false;
		}
	};

   

}
