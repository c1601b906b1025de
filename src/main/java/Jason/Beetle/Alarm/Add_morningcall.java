/*
 * Lets the user create or edit a morning-call alarm on one full-screen form, then hands the result
 * to a background component by broadcast. onCreate registers the broadcast receivers, builds the
 * hour and minute wheels, and calls init. init loads the alarm's fields from the launching intent,
 * or fills in defaults, and links each table row to an edit dialog or a picker activity. The edit
 * methods and onActivityResult write into the shared instance fields and refresh the matching
 * labels. save reads those fields and sends an insert or update command, and SaveBroadcastReceiver
 * then either returns to MainActivity or shows a failure toast.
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
 * Form activity for one alarm; every editable value is held in the package-private fields below
 * until save packs them into the command bundle.
 */
public class Add_morningcall extends Activity {
	/**
	 * Value labels on the form; each edit path rewrites its label at the same time as it changes
	 * the backing field.
	 */
	TextView txtTimeNow, txtExecuteValue, txtStartDateValue, txtTitleValue,
			txtContentValue, txtLingSoundValue,txtRunningNumValue,txtRunningPerValue;
	Button btnSave;

	/**
	 * Clickable rows; init gives each one a myClick listener, which opens the editor for that row.
	 */
	TableRow trExecute,trStartDate,trTitle,trRemark,trRunningNum,trSound,trRunningPer;
	/**
	 * Hour wheel, limited to 0..12 by the adapter set in onCreate.
	 */
	WheelView hours;
	WheelView mins;
	/**
	 * Set and cleared within the same callback, so it is false between callbacks.
	 */
	private boolean timeChanged = false;
	/**
	 * True while a wheel is being dragged, so onChanged skips its per-step handling until
	 * onScrollingFinished runs.
	 */
	private boolean timeScrolled = false;
	
	MySystem mySystem = new MySystem(this);
	StringManage stringManage = new StringManage(this);

	/**
	 * Alarm record fields in string form; save copies them one to one into bundle keys of the same
	 * names.
	 */
	String executeProint,startDate,endDate,clockTime,clockTitle,clockClass,lingSound,clockRemark;
	/**
	 * id starts at 0, but init always replaces it with either the edited alarm's id or a random
	 * new one.
	 */
	int iconId, clockType,clockPeriod,periodType,executeType,runningNum,runningPer,id=0;
	
	/**
	 * Spinner shown while a save is pending; the receiver or onDestroy cancels it.
	 */
	ProgressDialog progressDialog;
	/**
	 * Holds the most recently opened edit dialog so onDestroy can cancel it if the activity goes
	 * away while it is open.
	 */
	Dialog dialog;
	/**
	 * Chooses between the insert and update commands in save; init sets it from whether the intent
	 * carried an "id" extra.
	 */
	boolean isAdd=false;
	BroadCastManage broadCastManage;
	SaveBroadcastReceiver saveBroadcastReceiver;
	
	 /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The flag and the no-title request are both applied before setContentView, because a
        // window feature can only be requested before content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//消除标题栏  
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Receivers are registered before the UI exists so that a save result can never arrive
		// unheard; onDestroy undoes this.
		registerBroadCast();
		
		this.setContentView(R.layout.add_style1);
		

        hours = (WheelView) findViewById(R.id.hour);
        // The hour wheel only covers 0..12, so afternoon hours cannot be shown as they are.
        hours.setAdapter(new NumericWheelAdapter(0, 12, "%02d"));
        hours.setLabel(getString(R.string.hour));

        mins = (WheelView) findViewById(R.id.mins);
        mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        mins.setLabel(getString(R.string.minute));

        //设置默认时间
        mins.setCyclic(true);
        // Preselects the current time, e.g. at 09:25 the wheels show 09 and 25.
        Calendar c = Calendar.getInstance();
        int curHours = c.get(Calendar.HOUR_OF_DAY);
        int curMinutes = c.get(Calendar.MINUTE);
        // Any hour above 12 falls outside the wheel, so it is replaced with 7; at 15:40 the wheels
        // show 07 and 40.
        if(curHours>12){
        	
        	curHours=7;
        }
        
        
        
        hours.setCurrentItem(curHours);
        mins.setCurrentItem(curMinutes);

        // init runs after the defaults above, so an edited alarm's stored time overrides the
        // current time on the wheels.
        init();

        // add listeners
        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            	// onChanged fires on every step of a drag, so it only acts when the change did not
            	// come from scrolling.
            	if(!timeScrolled)
            	{
            			timeChanged = true;
                        
		            	timeChanged = false;            
            	}
            }
        };
        hours.addChangingListener(wheelListener);
        mins.addChangingListener(wheelListener);

        // The scroll listener brackets a drag: started sets timeScrolled, finished clears it and
        // does the handling that onChanged skipped.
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
	protected void onDestroy()
	{
		// Dialogs are dismissed before the activity is torn down, so none stays attached to a
		// destroyed window.
		if(progressDialog!=null)
			progressDialog.cancel();
		
		if(dialog!=null)
		{
			dialog.cancel();
			dialog=null;
		}
		
		// Matches the registration made in onCreate; both receivers have to be removed before
		// super.onDestroy.
		unRegisterBroadCast();
 
		super.onDestroy();
	}
	
	
	/**
	 * 返回键时结束并回到主界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = false;
		switch (keyCode) {
		// Back goes through compelet, which finishes this screen and opens MainActivity; returning
		// true stops the default back handling from running as well.
		case KeyEvent.KEYCODE_BACK:
			compelet();
			isExit=true;
			break;

		default:
			isExit=super.onKeyDown(keyCode, event);
			
		}

		return isExit;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		StringManage stringManage = new StringManage(this);
		// Result of editExecutePoint; only a RESULT_OK reply changes the schedule, so a cancelled
		// picker leaves the old value.
		if(requestCode == Setting.CMD_executeProint) //选择时间
		{
			if (resultCode == Activity.RESULT_OK) {
				String executeProint = data.getStringExtra("executeProint");
				// A missing type extra falls back to isWeekNum, the same type init uses for new
				// alarms.
				int executeProintType = data.getIntExtra("executeProintType", MyClock.ExecuteType.isWeekNum);

				txtExecuteValue.setText(stringManage.getExecutePointString(executeProint, executeProintType));

				this.executeProint = executeProint;
				executeType = executeProintType;

			}		
		}else if(requestCode == Setting.CMD_lingSound) //选择音乐
		{
			if (resultCode == Activity.RESULT_OK) {
				String lingSoundName = data.getStringExtra("lingSoundName");
				// The sound id may arrive as a String extra or an int extra; when the string form
				// is absent the int is read and turned into text, e.g. int 3 becomes "3" and a
				// missing id becomes "0".
				if (data.getStringExtra("lingSoundId") != null)
					lingSound = data.getStringExtra("lingSoundId");
				else
					lingSound =  data.getIntExtra("lingSoundId", 0)+"";

				txtLingSoundValue.setText(lingSoundName);

			}							
		}
	}


     
    void init(){

		Intent addIntent = getIntent();
		Bundle bundle = addIntent.getExtras();
		// A present "id" key marks edit mode, and every other field is then read from the same
		// bundle under its own key name.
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
			
			// clockTime has to be "H:M[:S]" with numeric parts, as save writes it; e.g. "7:5:00"
			// selects hour 7 and minute 5.
			hours.setCurrentItem( Integer.parseInt(clockTime.split(":")[0]));
	        mins.setCurrentItem(Integer.parseInt(clockTime.split(":")[1]));

		} else {
			// New alarms get a random id from 0 to 9999998; nothing here checks it against
			// existing ids.
			this.id = (int)(Math.random() * 9999999);
			clockType = MyClock.ClockType.morningCall;
			clockTitle = getString(R.string.class_morningCall);
			clockClass = getString(R.string.class_morningCall);
			clockRemark = getString(R.string.notice_morning);;
			clockPeriod = 0;
			periodType = MyClock.PeriodType.isNull;
			// Weekday numbers 1 to 7, read as day-of-week values because executeType is isWeekNum.
			executeProint = "1,2,3,4,5,6,7";
			executeType = MyClock.ExecuteType.isWeekNum;
			
			// The default start date uses the yyyy-MM-dd pattern, while editStartDate later writes
			// dates without zero padding.
			startDate = mySystem.GetNowDate("yyyy-MM-dd");
			endDate="2030-12-30";
			runningNum = 5;
			iconId = R.drawable.item1;
			runningPer = 5;
			lingSound = "";
			isAdd = true;

		}
		
		// Views are looked up only after the fields are set, because the label text below is built
		// from those fields.
		btnSave=(Button)findViewById(R.id.btnSave);

		
		txtTimeNow = (TextView) findViewById(R.id.txtTimeNow);
		txtExecuteValue = (TextView) findViewById(R.id.txtExecuteValue);
		txtStartDateValue=(TextView)findViewById(R.id.txtStartDateValue);
		
		txtTitleValue = (TextView) findViewById(R.id.txtTitleValue);
		txtContentValue = (TextView) findViewById(R.id.txtContentValue);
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
		
		
		
		
		// Each row gets its own myClick, which chooses its action from the clicked view's id.
		trStartDate.setOnClickListener(new myClick());
		trExecute.setOnClickListener(new myClick());
		trRemark.setOnClickListener(new myClick());
		trRunningNum.setOnClickListener(new myClick());
		trSound.setOnClickListener(new myClick());
		
		trRunningPer.setOnClickListener(new myClick());
		trTitle.setOnClickListener(new myClick());

		btnSave.setOnClickListener(new myClick());
		

		//----------------------	
		txtContentValue.setText(stringManage.getRemarkString(clockRemark));
		
		txtExecuteValue.setText(stringManage.getExecutePointString(executeProint, executeType));

		
		txtLingSoundValue.setText(stringManage.getSoundName(lingSound));
		
		// Count labels are built from the numeric field and resource units, in the same form that
		// editRingNum and editRingPer produce.
		txtRunningNumValue.setText(runningNum+getString(R.string.sequence));
		
		txtRunningPerValue.setText(getString(R.string.per)+runningPer+getString(R.string.minute2));
		
		txtStartDateValue.setText(startDate);

		txtTitleValue.setText(clockTitle);
		
		// Header shows today's date in the resource format, followed by its weekday name.
		String nowDate = mySystem.GetNowDate(getString(R.string.dateformat1));
		String nowWeek = mySystem.getWeekDay(mySystem.GetNowDate("yyyy-MM-dd"));
		
		txtTimeNow.setText(nowDate+" "+nowWeek);
	}
    
    
    /**
     * 编辑标题
     */
    void editTitle()
    {
		// Confirm copies the text into both clockTitle and its label; Cancel leaves both as they
		// were.
		final EditText editText = new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockTitle);

		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.title))
				.setView(editText)
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								clockTitle = editText.getText().toString();
								txtTitleValue
										.setText(editText.getText().toString());
							}
						}).setNegativeButton(getString(R.string.cancel), null)
				.show();		
    }
    
    
    /**
     * 编辑内容备注
     */
    void editRemark()
    {
		// Same pattern as editTitle, with at least three lines shown for longer notes.
		final EditText editText = new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockRemark);
		editText.setMinLines(3);
		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.item_clockremark))
				.setView(editText)
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								clockRemark = editText.getText().toString();
								txtContentValue
										.setText(editText.getText().toString());
							}
						}).setNegativeButton(getString(R.string.cancel), null)
				.show();
    }
    
    /**
     * 编辑闹铃次数
     */
    void editRingNum()
    {
		final String unit = getString(R.string.sequence);
		// items and itemsString run in parallel, so the index the dialog reports selects both the
		// stored value and its label.
		final int items[] ={1,3,5,8,10};
		final String itemsString[]= {"1"+unit,"3"+unit,"5"+unit,"8"+unit,"10"+unit};
		
		int selectedIndex=0;
		// If runningNum is not one of the listed values, the first entry stays selected; e.g.
		// runningNum 4 highlights "1".
		for(int i=0;i<items.length;i++)
		{
			if(items[i]==runningNum)
				selectedIndex=i;	
		}

		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.item_runningnum))
				.setSingleChoiceItems(itemsString, selectedIndex,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The choice is applied as soon as it is tapped; Confirm and
								// Cancel only close the dialog, so Cancel does not undo it.
								runningNum  = items[which];

								txtRunningNumValue.setText(itemsString[which]);
							}
						}).setPositiveButton(getString(R.string.confirm), null)
				.setNegativeButton(getString(R.string.cancel), null)
				.show();;		
    }
    
    /**
     * 编辑闹铃间隔
     */
    void editRingPer()
    {
		final String unit1 = getString(R.string.per);
		final String unit2=getString(R.string.minute2);
		// Interval choices; the default runningPer of 5 matches index 1.
		final int items[] ={3,5,10,15,20};
		final String itemsStrings[]= {unit1+"3"+unit2,unit1+"5"+unit2,unit1+"10"+unit2,unit1+"15"+unit2,unit1+"20"+unit2};
		
		int selectedIndex=0;
		for(int i=0;i<items.length;i++)
		{
			if(items[i]==runningPer)
				selectedIndex=i;	
		}	
		
		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.item_runningper))
				.setSingleChoiceItems(itemsStrings, selectedIndex,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// As in editRingNum, tapping applies the value at once and Cancel
								// does not revert it.
								runningPer  = items[which];

								txtRunningPerValue.setText(itemsStrings[which]);
							}
						}).setPositiveButton(getString(R.string.confirm), null)
				.setNegativeButton(getString(R.string.cancel), null)
				.show();		
		
    }
    
    
	/**
	 * 编辑启用日期
	 */
	void editStartDate() {
		final DatePicker datePicker = new DatePicker(this);
		datePicker.setId(1234567890);
		
		int year,month,day;
		
		// With no start date the picker opens ten years ahead at today's month and day; otherwise
		// it opens at the stored date, split up by mySystem.
		if(startDate.equals(""))
		{
			year = mySystem.getTimeNowYear()+10;
			month = mySystem.getTimeNowMonth();
			day= mySystem.getTimeNowDay();

		}
		else
		{
			year = mySystem.getYear(startDate);
			month = mySystem.getMonth(startDate);
			day= mySystem.getDayOfMonth(startDate);			
		}
		
		datePicker.updateDate(year, month, day);// 年月日

		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.item_startdate))
				.setView(datePicker)
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// DatePicker months are 0-based, hence the +1; March 7 is stored
								// as "Y-3-7" with no zero padding.
								startDate =  datePicker.getYear()
								+ "-"
								+ (datePicker.getMonth()+1) 
								+ "-"
								+ datePicker.getDayOfMonth() ;

								txtStartDateValue.setText(""
										+ datePicker.getYear()
										+ "-"
										+ (datePicker.getMonth()+1) 
										+ "-"
										+ datePicker.getDayOfMonth() + "");
							}
						}).setNegativeButton(getString(R.string.cancel), null)
				.show();
	}
	
	
	/**
	 * 编辑结束日期
	 */
	void editEndDate() {
		final DatePicker datePicker = new DatePicker(this);
		datePicker.setId(1234567890);
		
		
		int year,month,day;
		
		// Same choice of initial date as editStartDate, based on endDate.
		if(endDate.equals(""))
		{
			year = mySystem.getTimeNowYear()+10;
			month = mySystem.getTimeNowMonth();
			day= mySystem.getTimeNowDay();
		}
		else
		{
			year = mySystem.getYear(endDate);
			month = mySystem.getMonth(endDate);
			day= mySystem.getDayOfMonth(endDate);			
		}
		
		datePicker.updateDate(year, month, day);// 年月日
		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.item_enddate))
				.setView(datePicker)
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// The leading + is a unary plus on the int year, so the expression
								// is still a "year-month-day" string; only endDate changes and no
								// label is updated.
								endDate = + datePicker.getYear()
											+ "-"
											+ (datePicker.getMonth() + 1) 
											+ "-"
											+ datePicker.getDayOfMonth();

								
							}
						}).setNegativeButton(getString(R.string.cancel), null)
				.show();
	}
	/**
	 * 编辑提醒时间点 
	 */
	void editExecutePoint() {
		// Sends the current schedule so the picker can show it; the reply is handled in
		// onActivityResult under CMD_executeProint.
		Intent intent = new Intent();
		intent.putExtra("executeProint", executeProint);
		intent.putExtra("executeProintType", executeType);

		intent.setClass(this, TabMainForExecutePointActivity.class);
		startActivityForResult(intent, Setting.CMD_executeProint);		
		
	}

	/**
	 * 编辑循环时间
	 */
	void editClockPeriod() {
		String unit = "";
		// The list is 1-based and the dialog is 0-based; a clockPeriod of 0 gives -1, which shows
		// no item as checked.
		int selectedIndex = clockPeriod - 1;

		// The unit follows periodType; any other type, such as isNull, leaves the labels as bare
		// numbers.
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

		String[] items = { "1" + unit, "2" + unit, "3" + unit, "4" + unit,
				"5" + unit, "6" + unit, "7" + unit, "8" + unit, "9"
						+ unit, "10" + unit, "11" + unit, "12" + unit,
				"13" + unit, "14" + unit, "15" + unit, "16" + unit,
				"17" + unit, "18" + unit, "19" + unit, "20" + unit,
				"21" + unit, "22" + unit, "23" + unit, "24" + unit,
				"25" + unit, "26" + unit, "27" + unit, "28" + unit,
				"29" + unit, "30" + unit };

		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.item_period))
				.setSingleChoiceItems(items, selectedIndex,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Maps the 0-based index back to a period of 1..30, applied at
								// once as in the other list dialogs.
								clockPeriod = which + 1;

							}
						}).setPositiveButton(getString(R.string.confirm), null)
				.setNegativeButton(getString(R.string.cancel), null)
				.show();
	}
	
	
    /**
     * 编辑音乐
     */
    void editSound()
    {   	    
	    Intent intent = new Intent();

	    // The chosen sound comes back through onActivityResult under CMD_lingSound.
	    intent.setClass(this,TabMainForSoundActivity.class);
	    startActivityForResult(intent, Setting.CMD_lingSound);

    }
    
    /**
     * 保存
     */
    void save()
    {
    	// The spinner stays up until SaveBroadcastReceiver or onDestroy cancels it; being
    	// cancelable lets the user dismiss it while waiting.
    	progressDialog = new ProgressDialog(this);// 0 圆圈  1水平
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(getString(R.string.workingtitle));
		progressDialog.setMessage(getString(R.string.workingcontent));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show(); 
			
    	// The time is read from the wheels only here, without zero padding, e.g. hour 7 and minute
    	// 5 give "7:5:00".
    	clockTime=hours.getCurrentItem()+":"+mins.getCurrentItem()+":00";
    	
		// The record travels as broadcast extras, and the answer comes back asynchronously on the
		// "Jason.Beetle.AddOrEdit" action.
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
		
		// isAdd from init chooses an insert for a new alarm or an update of the existing id.
		if(isAdd)
			bundle.putInt("cmd", MainService.COMMEND_INSERT); 
		else
			bundle.putInt("cmd", MainService.COMMEND_UPDATE); 
			
		cmdIntent.putExtras(bundle);
		this.sendBroadcast(cmdIntent);
    }
    
    
    /**
     * Shared by the back key and a successful save: closes this form and brings up MainActivity.
     */
    void compelet()
    {
    	
    	this.finish();
		Intent backIntent = new Intent();
		backIntent.setClass(this, MainActivity.class);
		startActivity(backIntent);
    	
    }
    
	//-------------------------------------广播接收者————————————————————————————————

	/**
	 * 保存结果广播接收者
	 * 
	 */
	class SaveBroadcastReceiver extends BroadcastReceiver {
		 /**
		  * Runs on the save reply; it cancels the spinner first so the spinner is not left up on
		  * either outcome.
		  */
		 @Override
		  public void onReceive(Context context, Intent intent) {
			 //取消等待框
			 if(progressDialog!=null)
				 progressDialog.cancel();
			 
			 //提示
			 if(intent.getBooleanExtra("saveResult", false)==true)
			 {
				 // A missing saveResult extra counts as failure, so only an explicit true closes
				 // the form.
				 compelet();

			 }
			 else
			 {
				 Toast.makeText(getBaseContext(), getString(R.string.workingfailure),Toast.LENGTH_SHORT).show(); 					 
			 }							
		  }
	}
	
	/**
	 * 注册广播接收者
	 * 
	 */
	void registerBroadCast()
	{
		//保存返回广播
		saveBroadcastReceiver = new SaveBroadcastReceiver();
		 //注册广播接收者，接收Action位Action的广播 
		 IntentFilter filter = new IntentFilter();    
		 // The filter accepts only the action that carries save results.
		 filter.addAction("Jason.Beetle.AddOrEdit");   
		 registerReceiver(saveBroadcastReceiver, filter);   
		 
		 // A second registration managed by BroadCastManage; unRegisterBroadCast releases it.
		 broadCastManage = new BroadCastManage(this);
		 broadCastManage.registerActivityReceiver();
		 
	}	
	
	/**
	 * 反注册广播接收者
	 * 
	 */
	void unRegisterBroadCast() {

		// Assumes registerBroadCast already ran in onCreate; both references are cleared
		// afterwards.
		this.unregisterReceiver(saveBroadcastReceiver);
		
		saveBroadcastReceiver = null;
		
		broadCastManage.unRegisterActivityReceiver();
		broadCastManage=null;
	}
	


	/**
	 * Sends each click to its editor by view id; a view whose id is not listed is ignored.
	 */
	class myClick implements View.OnClickListener {
		@Override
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
			
			}
		}
	}	
    
    
}
