/*
 * Lets the user create or edit a day-of-month alarm entry and hands it off by broadcast for
 * storage. onCreate registers two receivers, fills a 1–31 day wheel and calls init, which loads
 * the entry's fields from the launching intent (edit) or fills defaults (add). The rows route
 * through myClick to dialogs that overwrite those shared fields, or to a sound picker whose reply
 * arrives in onActivityResult. save packs every field into a broadcast with an insert or update
 * command. SaveBroadcastReceiver waits for the outcome and, on success, closes this screen and
 * opens MainActivity.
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
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class Add_blankCall extends Activity {
	/**
	 * Alarm fields shared by init, the edit dialogs, onActivityResult and save; whatever they hold
	 * when save runs is exactly what is broadcast.
	 */
	int id;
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
	int iconId;
	
	int runningNum;
	String lingSound;
	int runningPer;
	
	WheelView day;
	TextView txtTimeNow;
	
	/**
	 * Chooses the command in save: true after init fills defaults, false when the intent carried
	 * an "id".
	 */
	boolean isAdd=false;
	TextView txtTitleValue;
	TextView txtContentValue;
	TextView txtRunningNumValue;
	TextView txtRunningPerValue;
	TextView txtLingSoundValue;
	TableRow trRemark;
	TableRow trTitle;
	TableRow trRunningNum;
	TableRow trSound;
	TableRow trRunningPer;
	Button btnSave;
	
	BroadCastManage broadCastManage;
	SaveBroadcastReceiver saveBroadcastReceiver;
	ProgressDialog progressDialog;
	
	Dialog dialog;
	 /**
	  * Set by the wheel listeners while the day wheel is being dragged, so a change event fired
	  * mid-drag can be told apart from one fired at rest.
	  */
	 private boolean timeChanged = false;
     private boolean timeScrolled = false;
 	MySystem mySystem = new MySystem(Add_blankCall.this);
	StringManage stringManage = new StringManage(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature is requested before setContentView, because Android rejects
		// requestWindowFeature once content has been added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
			     WindowManager.LayoutParams.FLAG_FULLSCREEN);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The receivers are registered before any save can be triggered, so a save result
			// cannot arrive unheard; onDestroy releases them.
			registerBroadCast();
		setContentView(R.layout.add_style8);
		day = (WheelView)findViewById(R.id.day);
		// Index i of the wheel shows day i+1, so indices 0..30 stand for days 1..31.
		day.setAdapter(new ArrayWheelAdapter<String>(new String[] { 
				getString(R.string.per3, 1),
				getString(R.string.per3, 2),
				getString(R.string.per3, 3),
				getString(R.string.per3, 4),
				getString(R.string.per3, 5),
				getString(R.string.per3, 6),
				getString(R.string.per3, 7),
				getString(R.string.per3, 8),
				getString(R.string.per3, 9),
				getString(R.string.per3, 10),
				getString(R.string.per3, 11),
				getString(R.string.per3, 12),
				getString(R.string.per3, 13),
				getString(R.string.per3, 14),
				getString(R.string.per3, 15),
				getString(R.string.per3, 16),
				getString(R.string.per3, 17),
				getString(R.string.per3, 18),
				getString(R.string.per3, 19),
				getString(R.string.per3, 20),
				getString(R.string.per3, 21),
				getString(R.string.per3, 22),
				getString(R.string.per3, 23),
				getString(R.string.per3, 24),
				getString(R.string.per3, 25),
				getString(R.string.per3, 26),
				getString(R.string.per3, 27),
				getString(R.string.per3, 28),
				getString(R.string.per3, 29),
				getString(R.string.per3, 30),
				getString(R.string.per3, 31),}));
		// Starts on today's day; for today = 15 the wheel sits on index 14. In edit mode init
		// moves it again to the stored day.
		day.setCurrentItem(mySystem.getTimeNowDay()-1);
		init();
		  OnWheelChangedListener changedListener = new OnWheelChangedListener() {
	            public void onChanged(WheelView wheel, int oldValue, int newValue) {
	                if (!timeScrolled) {
	                	timeChanged = true;
	                	timeChanged = false;
	                }
	            }
	     };
	     day.addChangingListener(changedListener);
	     
	      // the chosen day of month is taken over once scrolling stops
	      OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
              public void onScrollingStarted(WheelView wheel) {
                  timeScrolled = true;
              }
              public void onScrollingFinished(WheelView wheel) {
                  timeScrolled = false;
                  timeChanged = true;
                  // The index is incremented before being turned into text, so index 4 yields "5",
                  // not "41". Until the wheel is scrolled, executeProint keeps the value init set.
                  executeProint =day.getCurrentItem()+1+"";
                  timeChanged = false;
              }
          };
          day.addScrollingListener(scrolledListener);
	
	}
	
	@Override
	protected void onDestroy() {
		// Both dialogs may still be showing when the activity ends, so they are cancelled here.
		if (progressDialog != null)
			progressDialog.cancel();
		if (dialog!=null){
			dialog.cancel();
			dialog=null;
		}
		// Must stay paired with registerBroadCast in onCreate; it expects both receiver objects to
		// be non-null.
		unRegisterBroadCast();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean result = false; 
			
			switch (keyCode) {
			
			// Back is consumed and sent to compelet, so it always leads to MainActivity without
			// saving.
			case KeyEvent.KEYCODE_BACK:
				compelet();
				result = true;
				break;
			default:
				result = super.onKeyDown(keyCode, event); 
			}
			
			return result;
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply with data changes state; cancelled pickers leave the fields as
		// they were.
		if (requestCode == Setting.CMD_executeProint){
   		    if (resultCode == RESULT_OK ){    
	   		   String executeProint = data.getStringExtra("executeProint");
	   		   // If the reply lacks a type, week-number execution is assumed.
	   		   int executeProintType = data.getIntExtra("executeProintType", MyClock.ExecuteType.isWeekNum);
		   		this.executeProint = executeProint;
		   		this.executeType=executeProintType;
		   		
	   		    
	   	    }
		}else if (requestCode == Setting.CMD_lingSound){
   		    if (resultCode == RESULT_OK ){    
	   		   String lingSoundName = data.getStringExtra("lingSoundName");
	   		   // The sound id may come back as a String or an int; an int reply with no value
	   		   // becomes "0".
	   		   if(data.getStringExtra("lingSoundId")!=null){
	   			   this.lingSound=data.getStringExtra("lingSoundId");
	   		   }else{
	   			this.lingSound=data.getIntExtra("lingSoundId", 0)+"";
	   		   }
	   			
	   			
	   				
		   		// Only the label shows the picker's name; the stored value is the id.
		   		txtLingSoundValue.setText(lingSoundName);
		   		
	   		    
	   	    }
		}
		
		
	}

	void init(){
		Intent intent = this.getIntent();
		
		Bundle extras = intent.getExtras();
		
		// The presence of "id" alone decides edit mode; the other extras are read without checks,
		// so a missing int reads as 0 and a missing string as null.
		if (extras!=null&&extras.containsKey("id")){
			
			this.id=extras.getInt("id");
			this.clockType=extras.getInt("clockType");
			this.clockTitle=extras.getString("clockTitle");
			this.clockClass=extras.getString("clockClass");
			this.clockRemark=extras.getString("clockRemark");
			this.clockPeriod=extras.getInt("clockPeriod");
			this.periodType=extras.getInt("periodType");
			this.executeProint=extras.getString("executeProint");
			this.executeType=extras.getInt("executeType");
			this.clockTime=extras.getString("clockTime");
			this.startDate=extras.getString("startDate");
			this.endDate=extras.getString("endDate");
			this.runningNum=extras.getInt("runningNum");
			this.iconId=extras.getInt("iconId");
			this.runningPer=extras.getInt("runningPer");
			this.lingSound=extras.getString("lingSound");
			isAdd=false;
			// executeProint must be a numeric string from "1" to "31" here, otherwise parseInt
			// throws or the wheel index is off range.
			day.setCurrentItem(Integer.parseInt(executeProint)-1);
		}else{
		// Math.random is in [0,1), so the cast truncates to an id from 0 to 9999998.
		this.id=(int)(Math.random()*9999999);
		this.clockType=MyClock.ClockType.blankCall;
		this.clockTitle=getString(R.string.title_blank);
		this.clockClass=getString(R.string.class_blankCall);
		this.clockRemark=getString(R.string.notice_blank);
		this.clockPeriod=0;
		this.periodType=MyClock.PeriodType.isNull;
		this.executeType=MyClock.ExecuteType.isDayNum;
		this.clockTime="08:00:00";
		this.startDate=mySystem.GetNowDate("yyyy-MM-dd");
		this.endDate="2030-12-30";
		// Default day matches the wheel's starting position, so saving without scrolling stores
		// today's day.
		this.executeProint=mySystem.getTimeNowDay()+"";
		
		this.runningNum=5;
		this.iconId=R.drawable.item15;
		this.runningPer= 5;
		this.lingSound="";
		isAdd=true;
		}
		   btnSave =(Button)findViewById(R.id.btnSave);
		   txtTimeNow = (TextView)this.findViewById(R.id.txtTimeNow);
		   txtTitleValue=(TextView)this.findViewById(R.id.txtTitleValue);
		   txtContentValue=(TextView)this.findViewById(R.id.txtContentValue);
		   txtLingSoundValue=(TextView)this.findViewById(R.id.txtLingSoundValue);
		   txtRunningNumValue=(TextView)this.findViewById(R.id.txtRunningNumValue);
		   txtRunningPerValue=(TextView)this.findViewById(R.id.txtRunningPerValue);
		   trRemark=(TableRow)this.findViewById(R.id.trRemark);
		   trRunningNum=(TableRow)this.findViewById(R.id.trRunningNum);
		   trRunningPer=(TableRow)this.findViewById(R.id.trRunningPer);
		   trSound=(TableRow)this.findViewById(R.id.trSound);
		   trTitle=(TableRow)this.findViewById(R.id.trTitle);
		   
		   // One shared listener class handles every row and the save button, dispatching by view
		   // id.
		   trRemark.setOnClickListener(new myClick());
		   trRunningNum.setOnClickListener(new myClick());
		   trSound.setOnClickListener(new myClick());
		   trRunningPer.setOnClickListener(new myClick());
		   trTitle.setOnClickListener(new myClick());
		   btnSave.setOnClickListener(new myClick());
		   // Labels are built from the fields just set, so both modes show current values.
		   txtContentValue.setText(stringManage.getRemarkString(clockRemark));
		   txtLingSoundValue.setText(stringManage.getSoundName(lingSound));
		   txtRunningNumValue.setText(runningNum+getString(R.string.sequence));
		   txtRunningPerValue.setText(getString(R.string.per)+runningPer+getString(R.string.minute2));
		   txtTitleValue.setText(clockTitle);
		   String now = mySystem.GetNowDate(getString(R.string.dateformat1));
		   String today = mySystem.getWeekDay(mySystem.GetNowDate("yyyy-MM-dd"));
		   txtTimeNow.setText(now+" "+today);
		 
 		 
	}
	/**
	 * The title is changed only when Confirm is pressed; Cancel leaves clockTitle untouched.
	 */
	void editTitle(){
		final EditText editText = new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockTitle);
		
		dialog= new AlertDialog.Builder(this).setTitle(getString(R.string.title)).setView(editText).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				clockTitle= editText.getText().toString();

				txtTitleValue.setText(editText.getText().toString());
			}}).setNegativeButton(getString(R.string.cancel), null).show();
	}
	void editRemark(){
		final EditText editText = new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockRemark);
		// Three visible lines give the remark room for longer text than the title dialog.
		editText.setMinLines(3);
		dialog= new AlertDialog.Builder(this).setTitle(getString(R.string.item_clockremark)).setView(editText).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				clockRemark= editText.getText().toString();
				
				txtContentValue.setText(editText.getText().toString());
			}}).setNegativeButton(getString(R.string.cancel), null).show();
		
	}
	void editRingNum(){
		String unit = getString(R.string.sequence);
		// items and itemString are parallel: index i in one matches index i in the other.
		final int[] items = new int[]{1,3,5,8,10};
		final String[] itemString = new String[] {
				 "1"+unit, "3"+unit,
				"5"+unit, "8"+unit,
				"10"+unit};
		int select=0;
		// Preselects the stored count; a value outside the list, such as 4, falls back to index 0
		// ("1").
		for (int i=0;i<items.length;i++){
			if (items[i]==runningNum){
				select=i;
				break;
			}
		}
		
		
		 dialog =new AlertDialog.Builder(this).setTitle(getString(R.string.item_runningnum))
		 .setSingleChoiceItems(itemString, select,new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The choice is applied on tap; the Confirm and Cancel buttons only close the
				// dialog.
				runningNum=items[which];
				txtRunningNumValue.setText(itemString[which]);
			}}).setPositiveButton(getString(R.string.confirm), null).setNegativeButton(getString(R.string.cancel), null).show();
	
		
		
	}
	void editRingPer(){
		
		String unit = getString(R.string.per);
		String unit2=getString(R.string.minute2);
		// Same parallel-array scheme as editRingNum, with minute intervals; a value such as 7
		// preselects "3".
		final int[] items = new int[]{3,5,10,15,20};
		final String[] itemString = new String[] {
				unit+"3"+unit2, unit+"5"+unit2,
				unit+"10"+unit2, unit+"15"+unit2,
				unit+"20"+unit2};
		int select=0;
		for (int i=0;i<items.length;i++){
			if (items[i]==runningPer){
				select=i;
				break;
			}
		}
		
		 dialog =new AlertDialog.Builder(this).setTitle(getString(R.string.item_runningper))
		 .setSingleChoiceItems(itemString, select,new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				runningPer=items[which];
				txtRunningPerValue.setText(itemString[which]);
			}}).setPositiveButton(getString(R.string.confirm), null).setNegativeButton(getString(R.string.cancel), null).show();
		

			
		
	}
	
	
	/**
	 * The result comes back through onActivityResult under Setting.CMD_lingSound.
	 */
	void editSound(){
		Intent intent = new Intent();
		intent.setClass(this, TabMainForSoundActivity.class);
		startActivityForResult(intent, Setting.CMD_lingSound);
	}
	
	void save(){
		// The spinner stays up until SaveBroadcastReceiver or onDestroy cancels it; it is
		// cancelable, so the user can dismiss it while the save is pending.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(getString(R.string.workingtitle));
		progressDialog.setMessage(getString(R.string.workingcontent));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
		
		// The bundle keys mirror those read in init, so an entry saved here can be reopened for
		// editing with the same extras.
		Intent intent = new Intent("Jason.Beetle.MainService.SqlCmd");
	
		Bundle b = new Bundle();
		b.putInt("id", id);
		b.putInt("clockType", clockType);
		b.putString("clockTitle", clockTitle);
		b.putString("clockClass", clockClass);
		b.putString("clockRemark", clockRemark);
		b.putInt("clockPeriod", clockPeriod);
		b.putInt("periodType", periodType);
		b.putString("executeProint", executeProint);
		b.putInt("executeType", executeType);
		b.putString("clockTime", clockTime);
		b.putString("startDate", startDate);
		b.putString("endDate", endDate);
		b.putInt("runningNum", runningNum);
		b.putInt("iconId", iconId);
		b.putInt("runningPer", runningPer);
		b.putString("lingSound", lingSound);

		// An entry opened with an "id" is updated under that id; a new one is inserted under the
		// random id from init.
		if (isAdd)
			b.putInt("cmd", MainService.COMMEND_INSERT);
		else
			b.putInt("cmd", MainService.COMMEND_UPDATE);
			
		intent.putExtras(b);
		sendBroadcast(intent);
		
	}
	/**
	 * The activity is finished and MainActivity is started, so this screen does not stay on the
	 * back stack.
	 */
	void compelet(){
		this.finish();
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		this.startActivity(intent);
	
	}

	
	void registerBroadCast() {
		saveBroadcastReceiver = new SaveBroadcastReceiver();
		registerReceiver(saveBroadcastReceiver, new IntentFilter(
				"Jason.Beetle.AddOrEdit"));
		// BroadCastManage is given this activity and registers its own receiver alongside the save
		// receiver.
		broadCastManage = new BroadCastManage(Add_blankCall.this);
		broadCastManage.registerActivityReceiver();

	}

	void unRegisterBroadCast() {
		// Fields are nulled after unregistering; a second call would fail on the null references.
		unregisterReceiver(saveBroadcastReceiver);
		saveBroadcastReceiver = null;
		broadCastManage.unRegisterActivityReceiver();
		broadCastManage = null;

	}
	
    /**
     * Listens on "Jason.Beetle.AddOrEdit" for the outcome of the broadcast sent by save.
     */
    class SaveBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (progressDialog != null)
				progressDialog.cancel();
			// A missing "saveResult" extra counts as failure: a toast appears and the screen stays
			// open for another try.
			if (intent.getBooleanExtra("saveResult", false)) {
				compelet();
			} else {
				Toast.makeText(getBaseContext(),getString(R.string.workingfailure),
						Toast.LENGTH_SHORT).show();
			}

		}

	}
    
	  class myClick implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				// Ids not listed here are ignored; only the five rows and btnSave are given this
				// listener.
				switch(v.getId()){
				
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
