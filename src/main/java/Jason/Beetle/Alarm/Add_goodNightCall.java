/*
 * Provides an Android screen for creating or editing a good-night alarm, whose time can only fall
 * between 18:00 and 23:59. On start, init fills the fields either from the launching intent's
 * extras (edit) or from fixed defaults (add), then shows them in table rows and two wheels.
 * Tapping a row opens a dialog or a picker activity, and each of them writes straight back into
 * these fields. Save broadcasts all fields to a service, and SaveBroadcastReceiver closes the
 * screen or shows an error when the reply arrives. Leaving the screen by Back or after a good save
 * returns to MainActivity.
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
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * Each field below is written by init and the edit dialogs, and read back by save under the same
 * bundle key names that init reads.
 */
public class Add_goodNightCall extends Activity{
	TextView txtTimeNow;
	TextView txtExecuteValue;
	TextView txtStartDateValue;
	TextView txtTitleValue,txtContentValue;
	TextView txtLingSoundValue,txtRunningNumValue,txtRunningPerValue;
	WheelView  hours;
	WheelView mins;
	TableRow trTitle,trStartDate,trExecute,trRemark,trSound,trRunningNum,trRunningPer;
	RelativeLayout rlMain;
	Button btnSave;
	Dialog dialog;
	ProgressDialog progressDialog;
	/**
	 * executeProint holds a comma list of points and executeType says how to read it; lingSound is
	 * kept as text even when the sound picker returns a number.
	 */
	String executeProint,lingSound,startDate,endDate,clockTime,clockTitle,clockClass,clockRemark;
	int executeType,runningNum,runningPer,clockPeriod,periodType,clockType,iconId;

	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
	 */
	SaveBroadcastReceiver saveBroadcastReceiver;
	BroadCastManage broadCastManage;
	MySystem mySystem=new MySystem(this);
	StringManage stringManage =new StringManage(this);
	/**
	 * timeScrolled is true only between the start and the end of a wheel drag.
	 */
	private boolean timeChanged = false;
	private boolean timeScrolled = false;
	/**
	 * Set to a random number for a new clock or to the passed id when editing; isAdd picks insert
	 * versus update in save.
	 */
	int id=0;
	boolean isAdd=false;

	protected void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    // Android requires requestWindowFeature to run before setContentView, so these window
	    // calls stay above the layout call.
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registered before any save can happen, so the reply broadcast is never missed.
		registerBroadCast();
	    this.setContentView(R.layout.add_style1);
	    hours = (WheelView) findViewById(R.id.hour);
	    // The hour wheel offers only 18 to 23, so an item index is the hour minus 18; for example,
	    // item 3 is 21.
	    hours.setAdapter(new NumericWheelAdapter(18, 23,"%02d"));
	    hours.setLabel(getString(R.string.hour));
	    mins = (WheelView) findViewById(R.id.mins);
	    mins.setAdapter(new NumericWheelAdapter(0, 59,"%02d"));
	    mins.setLabel(getString(R.string.minute));
	    mins.setCyclic(true);
	    Calendar c = Calendar.getInstance();
		int curHours = c.get(Calendar.HOUR_OF_DAY);
		int curMinutes = c.get(Calendar.MINUTE);
		// Before 18:00 the wheel starts at index 4, which is 22:00; otherwise it starts at the
		// current hour.
		if( curHours>=18)
			hours.setCurrentItem(curHours - 18);
		else 
			hours.setCurrentItem(22-18);
		mins.setCurrentItem(curMinutes);
		// Runs after the wheels exist because, in edit mode, it moves them to the saved time and
		// overrides the current-time positions set just above.
		init();
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Wheel changes made during a drag are ignored here; the scroll listener handles
				// the end of the drag instead.
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
				}
			}
		};
		hours.addChangingListener(listener);
		mins.addChangingListener(listener);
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
	protected void onDestroy() {
		// Any open progress or edit dialog is cancelled before the activity goes away, then both
		// receivers are released.
		if(progressDialog!=null){	
			progressDialog.cancel();
		}
		if(dialog!=null){	
			dialog.cancel();
			dialog = null;
		}
		unRegisterBroadCast();
		super.onDestroy();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
	     switch(keyCode)
	     {
	     // Back does not simply pop the screen; compelet closes it and opens MainActivity
	     // explicitly.
	     case KeyEvent.KEYCODE_BACK:
	    	 compelet();
	         result = true;
	         break;
	     default:
	         result = super.onKeyDown(keyCode, event);
	         break;
	     }
	    return result;
	   }
	protected void onActivityResult(int requestCode, int resultCode,
	       Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results come from the two picker activities started by editExecutePoint and editSound,
		// matched by their request codes; results that are not RESULT_OK change nothing.
		StringManage stringManage=new StringManage(this);
		if(requestCode == Setting.CMD_executeProint){
		  if(resultCode==Activity.RESULT_OK){
			String exePoint=data.getStringExtra("executeProint");
			int exePointType=data.getIntExtra("executeProintType", MyClock.ExecuteType.isWeekNum);
			txtExecuteValue.setText(stringManage.getExecutePointString(exePoint, exePointType));
			this.executeProint=exePoint;
			this.executeType=exePointType;
		  }
		}
		else if(requestCode == Setting.CMD_lingSound){
			  if(resultCode==Activity.RESULT_OK){
				  String name=data.getStringExtra("lingSoundName");
				  // The sound id may come back as a String extra or as an int extra; the int case
				  // is turned into text, and a missing int becomes "0".
				  if(data.getStringExtra("lingSoundId")!=null){
					  this.lingSound=data.getStringExtra("lingSoundId");
				  }
				  else{
					  this.lingSound=data.getIntExtra("lingSoundId", 0)+"";
				  }
				  txtLingSoundValue.setText(name);
			  }
		}
	}
	void init(){
		Intent addIntent =getIntent();
		Bundle bundle=addIntent.getExtras();
		// The presence of an "id" extra is what marks edit mode, and all other keys are then read
		// from the same bundle.
		if(bundle!=null&&bundle.containsKey("id")){
			this.id=bundle.getInt("id");
			this.clockType=bundle.getInt("clockType");
			this.clockTitle=bundle.getString("clockTitle");
			this.clockClass=bundle.getString("clockClass");
			this.clockRemark=bundle.getString("clockRemark");
			this.clockPeriod=bundle.getInt("clockPeriod");
			this.periodType=bundle.getInt("periodType");
			this.executeProint=bundle.getString("executeProint");
			this.executeType=bundle.getInt("executeType");
			this.clockTime=bundle.getString("clockTime");
			this.startDate=bundle.getString("startDate");
			this.endDate=bundle.getString("endDate");
			this.runningNum=bundle.getInt("runningNum");
			this.iconId=bundle.getInt("iconId");
			this.runningPer=bundle.getInt("runningPer");
			this.lingSound=bundle.getString("lingSound");
			isAdd=false;

			// Expects clockTime as "HH:mm..." and maps its hour onto the 18-based wheel; for
			// example, "21:30:00" selects hour item 3 and minute item 30.
			hours.setCurrentItem(Integer.parseInt(clockTime.split(":")[0])-18);
			mins.setCurrentItem(Integer.parseInt(clockTime.split(":")[1]));
		}
		else {
			// A new clock gets a random id from 0 to 9999998.
			this.id = (int) (Math.random() * 9999999);
			this.clockType = MyClock.ClockType.goodNightCall;
			this.clockTitle = getString(R.string.class_goodNightCall);
			clockClass = getString(R.string.class_goodNightCall);
			clockRemark = getString(R.string.notice_goodnight);
			this.clockPeriod = 0;
			this.periodType = MyClock.PeriodType.isNull;
			// The default runs on all seven week numbers, rings 3 times, 3 minutes apart, with a
			// fixed end date and the default sound given by an empty string.
			this.executeProint = "1,2,3,4,5,6,7";
			this.executeType = MyClock.ExecuteType.isWeekNum;
			this.startDate =  mySystem.GetNowDate("yyyy-MM-dd");
			this.endDate = "2030-12-30";
			this.runningNum = 3;
			this.iconId = R.drawable.item4;
			this.runningPer = 3;
			this.lingSound = "";
			isAdd=true;
		}
		btnSave=(Button) findViewById(R.id.btnSave);
		txtTimeNow =(TextView) findViewById(R.id.txtTimeNow);
		txtExecuteValue =(TextView) findViewById(R.id.txtExecuteValue);
		txtStartDateValue =(TextView) findViewById(R.id.txtStartDateValue);
		txtTitleValue=(TextView) findViewById(R.id.txtTitleValue);
		txtContentValue=(TextView) findViewById(R.id.txtContentValue);
		txtLingSoundValue=(TextView) findViewById(R.id.txtLingSoundValue);
		txtRunningNumValue=(TextView) findViewById(R.id.txtRunningNumValue);
		txtRunningPerValue=(TextView) findViewById(R.id.txtRunningPerValue);
		trExecute=(TableRow) findViewById(R.id.trExecute);
		trRemark=(TableRow) findViewById(R.id.trRemark);
		trRunningNum=(TableRow) findViewById(R.id.trRunningNum);
		trRunningPer=(TableRow) findViewById(R.id.trRunningPer);
		trSound=(TableRow) findViewById(R.id.trSound);
		trStartDate=(TableRow) findViewById(R.id.trStartDate);
		trTitle=(TableRow) findViewById(R.id.trTitle);
		rlMain=(RelativeLayout)findViewById(R.id.rlMain);
		rlMain.setBackgroundColor(Color.BLACK);
		
		// Each row gets its own myClick, which dispatches on the clicked view's id.
		trStartDate.setOnClickListener(new myClick());
		trExecute.setOnClickListener(new myClick());
		trRemark.setOnClickListener(new myClick());
		trRunningNum.setOnClickListener(new myClick());
		trSound.setOnClickListener(new myClick());
		trRunningPer.setOnClickListener(new myClick());
		trTitle.setOnClickListener(new myClick());
		btnSave.setOnClickListener(new myClick());
		
		txtContentValue.setText(stringManage.getRemarkString(clockRemark));
		txtExecuteValue.setText(stringManage.getExecutePointString(executeProint,executeType));
		txtLingSoundValue.setText(stringManage.getSoundName(lingSound));
		txtRunningNumValue.setText(runningNum+getString(R.string.sequence));
		txtRunningPerValue.setText(getString(R.string.per) + runningPer + getString(R.string.minute2));
		txtStartDateValue.setText(startDate);
		txtTitleValue.setText(clockTitle);
		// The header shows today's date in the localized format plus the weekday of today's date.
		String now = mySystem.GetNowDate(getString(R.string.dateformat1));
		String week = mySystem.getWeekDay(mySystem.GetNowDate("yyyy-MM-dd"));
		txtTimeNow.setText(now + " " + week);
	}
	/**
	 * Edit dialogs are stored in the dialog field so that onDestroy can cancel whichever one is
	 * open.
	 */
	void editTitle(){
		final EditText editText = new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockTitle);
	    dialog=new AlertDialog.Builder(this)
	    .setTitle(getString(R.string.title))
	    .setView(editText)
	    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        	// Only Confirm copies the text into the field and the row; Cancel leaves the old
	        	// title.
	        	clockTitle=editText.getText().toString();
	        	txtTitleValue.setText(editText.getText().toString());
	        }
	    })
	    .setNegativeButton(getString(R.string.cancel), null)
	    .show();
	}
	/**
	 * Works like editTitle, but for the remark, with a taller three-line input box.
	 */
	void editRemark(){
		final EditText editText = new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockRemark);
		editText.setMinLines(3);
	    dialog=new AlertDialog.Builder(this)
	    .setTitle(getString(R.string.item_clockremark))
	    .setView(editText)
	    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        	clockRemark=editText.getText().toString();
	        	txtContentValue.setText(editText.getText().toString());
	        }
	    })
	    .setNegativeButton(getString(R.string.cancel), null)
	    .show();
	}
	void editRingNum(){
		int selection = 0;
		final String unit=getString(R.string.sequence);
		// The run count is limited to these five values; the labels array runs parallel to items,
		// index for index.
		final int[] items = {1,3,5,8,10};
		final String[] itemsString = { "1"+unit, "3"+unit, "5"+unit,
				"8"+unit, "10"+unit };
		// Preselects the entry matching the current count, and the first entry if none matches.
		for(int i=0;i<items.length;i++){
			if (items[i]==runningNum){
				selection=i;
				break;
			}
		}
		dialog=new AlertDialog.Builder(this)
				.setTitle(getString(R.string.item_runningnum))
				.setSingleChoiceItems(itemsString, selection,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// A tap applies the choice at once; Confirm and Cancel only close
								// the dialog, so Cancel does not undo a tap.
								runningNum = items[which];
								txtRunningNumValue.setText(itemsString[which]);
							}
						}
				)
				.setPositiveButton(
						getString(R.string.confirm),
						null)
				.setNegativeButton(getString(R.string.cancel),
						null)
				.show();
	}
	/**
	 * Same pattern as editRingNum, for the interval in minutes between rings.
	 */
	void editRingPer(){
		int selection = 0;
		final String unit1=getString(R.string.per);
		final String unit2=getString(R.string.minute2);
		final int[] items = {3,5,10,15,20};
		final String[] itemsStrings = { unit1+"3"+unit2, unit1+"5"+unit2,
				unit1+"10"+unit2,
				unit1+"15"+unit2, unit1+"20"+unit2};
		for(int i=0;i<items.length;i++){
			if (items[i]==runningPer){
				selection=i;
				break;
			}
		}
		dialog=new AlertDialog.Builder(this)
				.setTitle(getString(R.string.item_runningper))
				.setSingleChoiceItems(itemsStrings, selection,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								runningPer = items[which];
								txtRunningPerValue.setText(itemsStrings[which]);
							}
						}
				)
				.setPositiveButton(
						getString(R.string.confirm),
						null)
				.setNegativeButton(getString(R.string.cancel),
						null)
				.show();
	}
	void editStartDate(){
		final DatePicker datePicker = new  DatePicker (this );
		datePicker.setId(1234567890);
		int y,m,d;
		// An empty start date opens the picker ten years past today; otherwise the picker opens at
		// the stored date.
		if(startDate.equals("")){
			y=mySystem.getTimeNowYear()+10;
			m=mySystem.getTimeNowMonth();
			d=mySystem.getTimeNowDay();
		}
		else{
			y= mySystem.getYear(startDate);
			m= mySystem.getMonth(startDate);
			d= mySystem.getDayOfMonth(startDate);
		}
		datePicker.updateDate(y,m,d);
	    dialog=new AlertDialog.Builder(this )
		.setTitle(getString(R.string.item_startdate))
		.setView(datePicker)
		.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// DatePicker months are zero-based, so one is added; parts are not zero-padded, so
				// month index 2 and day 7 end in "-3-7".
				startDate= datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-"
						+ datePicker.getDayOfMonth();
				txtStartDateValue.setText(datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-"
						+ datePicker.getDayOfMonth());
			}
		})
		.setNegativeButton(getString(R.string.cancel), null).show();
	}
	/**
	 * Same picker logic as editStartDate, but the chosen end date is stored only in endDate, with
	 * no row text updated.
	 */
	void editEndDate(){
		final DatePicker datePicker = new  DatePicker (this );
		datePicker.setId(1234567890);
		int y,m,d;
		if(endDate.equals("")){
			y=mySystem.getTimeNowYear()+10;
			m=mySystem.getTimeNowMonth();
			d=mySystem.getTimeNowDay();
		}
		else{
			y= mySystem.getYear(endDate);
			m= mySystem.getMonth(endDate);
			d= mySystem.getDayOfMonth(endDate);
		}
		datePicker.updateDate(y,m,d);
	    dialog=new AlertDialog.Builder(this)
	    .setTitle(getString(R.string.item_enddate))
	    .setView(datePicker)
	    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	endDate=  datePicker.getYear()+"-"+(datePicker.getMonth()+1)+"-"+datePicker.getDayOfMonth();
	        }
	    })
	    .setNegativeButton(getString(R.string.cancel), null)
	    .show();
	}
	/**
	 * Hands the current points and type to the picker activity; the answer arrives in
	 * onActivityResult under CMD_executeProint.
	 */
	void editExecutePoint(){
		Intent intent=new Intent();
		intent.putExtra("executeProint", executeProint);
		intent.putExtra("executeProintType", executeType);
		intent.setClass(this, TabMainForExecutePointActivity.class);
		startActivityForResult(intent, Setting.CMD_executeProint);
	}
	/**
	 * The unit label follows periodType, and an unknown type gives no unit at all.
	 */
	void editClockPeriod(){final String unit;
		// clockPeriod is 1-based while list indexes are 0-based, so a period of 0 gives -1, which
		// leaves no item checked.
		int selection = clockPeriod-1;
		switch(periodType){
		case MyClock.PeriodType.isHour:unit=getString(R.string.hour2);
		break;
		case MyClock.PeriodType.isDate:unit=getString(R.string.day2);
		break;
		case MyClock.PeriodType.isWeek:unit=getString(R.string.week2);
		break;
		case MyClock.PeriodType.isMonth:unit=getString(R.string.month);
		break;
		case MyClock.PeriodType.isYear:unit=getString(R.string.year);
		break;
		default:unit="";break;
		}
		final String[] items = {
				"1" + unit, "2" + unit, "3" + unit, "4" + unit,
				"5" + unit, "6" + unit, "7" +  unit, "8" + unit,
				"9" + unit, "10" + unit, "11" +unit, "12" + unit,
				"13" + unit, "14" + unit, "15" + unit, "16" + unit,
				"17" +unit,  "18" + unit, "19" + unit, "20" + unit,
				"21" + unit, "22" + unit, "23" + unit, "24" +unit,
				"25" + unit, "26" + unit, "27" + unit, "28" + unit,
				"29" + unit, "30" + unit
			};
		dialog=new AlertDialog.Builder(this)
				.setTitle(getString(R.string.item_period))
				.setSingleChoiceItems(items, selection,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Turns the 0-based tap back into a period from 1 to 30.
								clockPeriod=which+1;
							}
						}
				)
				.setPositiveButton(
						getString(R.string.confirm),
						null)
				.setNegativeButton(getString(R.string.cancel),
						null)
				.show();
	}
	void editSound(){
		Intent intent=new Intent();
		intent.setClass(this,TabMainForSoundActivity.class);
		startActivityForResult(intent, Setting.CMD_lingSound);
	}
	/**
	 * The spinner stays up until SaveBroadcastReceiver gets the reply, or until the user cancels
	 * it.
	 */
	void save(){
		progressDialog=new ProgressDialog(Add_goodNightCall.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
		progressDialog.setTitle(getString(R.string.workingtitle));
		progressDialog.setMessage(getString(R.string.workingcontent)); 
		progressDialog.setIndeterminate(false); 
		progressDialog.setCancelable(true); 
		progressDialog.show(); 
		// The hour is taken as the adapter's label text for the selected item, while the minute is
		// the raw index; for example, hour item 3 and minute item 5 give "21:5:00".
		clockTime=hours.getAdapter().getItem(hours.getCurrentItem())+":"+mins.getCurrentItem()+":00";
		// The save is asked of the service by broadcast, with every field plus a cmd of insert or
		// update; the result comes back on the "Jason.Beetle.AddOrEdit" action.
		Intent intent=new Intent("Jason.Beetle.MainService.SqlCmd");
		Bundle bundle=new Bundle();
		bundle.putInt("id", id);	
		bundle.putInt("clockType",clockType);	
		bundle.putString("clockTitle", clockTitle);	
		bundle.putString("clockClass",clockClass);
		bundle.putString("clockRemark",clockRemark);	
		bundle.putInt("clockPeriod", clockPeriod);	
		bundle.putInt("periodType", periodType);
		bundle.putString("executeProint",executeProint);
		bundle.putInt("executeType", executeType);
		bundle.putString("clockTime",clockTime);
		bundle.putString("startDate", startDate);
		bundle.putString("endDate", endDate);
		bundle.putInt("runningNum",runningNum);
		bundle.putInt("iconId",iconId);
		bundle.putInt("runningPer",runningPer);
		bundle.putString("lingSound",lingSound);
		if(isAdd){bundle.putInt("cmd", MainService.COMMEND_INSERT);}
		else {bundle.putInt("cmd", MainService.COMMEND_UPDATE);}
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}



	/**
	 * Closes this screen and starts MainActivity, used both for Back and after a good save.
	 */
	void compelet(){
		this.finish();
		Intent addIntent =new Intent();
		addIntent.setClass(Add_goodNightCall.this,MainActivity.class);
		startActivity(addIntent);
	}
	void registerBroadCast(){
		saveBroadcastReceiver=new SaveBroadcastReceiver();
		registerReceiver(saveBroadcastReceiver, new IntentFilter("Jason.Beetle.AddOrEdit"));	
		broadCastManage=new BroadCastManage(this);
		broadCastManage.registerActivityReceiver();	
	}
	void unRegisterBroadCast(){	
		unregisterReceiver(saveBroadcastReceiver);
		saveBroadcastReceiver=null;
		broadCastManage.unRegisterActivityReceiver();
		broadCastManage=null;
	}
	/**
	 * Handles the service's save reply: it always drops the spinner, then leaves on success or
	 * shows a short failure toast, and a missing saveResult counts as failure.
	 */
	class SaveBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(progressDialog!=null){
				progressDialog.cancel();
			}
			boolean result= intent.getBooleanExtra("saveResult", false);
			if(result)
				compelet();
			else{
				  Toast.makeText(getBaseContext(), getString(R.string.workingfailure), Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	/**
	 * Maps each row id, and the save button, to its edit method; ids not listed do nothing.
	 */
	class myClick implements OnClickListener{
		public void onClick(View v) {
			switch( v.getId() ) {
			case R.id.trExecute: editExecutePoint();break;
			case R.id.trStartDate: editStartDate();break;
			case R.id.trTitle: editTitle();break;
			case R.id.trRemark: editRemark();break;
			case R.id.trSound: editSound();break;
			case R.id.trRunningNum: editRingNum();break;
			case R.id.trRunningPer: editRingPer();break;
			case R.id.btnSave: save();break;
			}
		}
	}
}
