/*
 * Lets the user create or edit one appointment-call clock: a start date picked on three wheels, a
 * time, a title, a remark, a ring sound, a ring count and a ring interval. init fills the shared
 * clock fields from the launching Intent's extras when they carry "id", and from defaults
 * otherwise. The edit dialogs, the sound picker result and the wheel scroll listener then
 * overwrite those same fields. save packs every field into a broadcast with an insert or update
 * command, and SaveBroadcastReceiver handles the "Jason.Beetle.AddOrEdit" broadcast, returning to
 * MainActivity on success or showing a failure toast. Receivers are registered in onCreate and
 * released in onDestroy.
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
import android.widget.TimePicker;
import android.widget.Toast;

import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class Add_firendAppointmentCall extends Activity {
	
	MySystem mySystem = new MySystem(this);
	StringManage stringManage = new StringManage(this);
	
	/**
	 * The clock fields below are written under the same keys by init (reading) and save (writing),
	 * so a key added to one method must be added to the other.
	 */
	int id = 0;
	int clockType;
	String clockTitle;
	String clockClass;
	String clockRemark;
	int clockPeriod;
	int  periodType;
	String executeProint;
	int executeType;
	String clockTime;
	String startDate;
	String endDate;
	int runningNum;
	int iconId;
	int runningPer;
	String lingSound;
	/**
	 * Chooses between the insert and update command in save; init sets it true only on the add
	 * path.
	 */
	boolean isAdd = false;
	
	WheelView year;
	WheelView month;
	WheelView day;
	Button btnSave;
	ProgressDialog progressDialog;
	Dialog dialog;
	SaveBroadcastReceiver saveBroadcastReceiver;
	BroadCastManage broadCastManage;
	
	TextView txtTitleValue;
	TextView txtTimeNow;
	TextView txtWeekDay;
	TextView txtTimeValue;
	TextView txtContentValue;
	TextView txtLingSoundValue;
	TextView txtRunningNumValue;
	TextView txtRunningPerValue;
	TableRow trRemark;
	TableRow trRunningNum;
	TableRow trRunningPer;
	TableRow trSound;
	TableRow trTime;
	TableRow trTitle;
	/**
	 * Both flags are only written by the wheel listeners in onCreate; nothing else in this class
	 * reads them.
	 */
	private boolean timeChanged = false;
	private boolean timeScrolled = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		// Receivers are registered before the layout is built and stay registered until onDestroy
		// calls unRegisterBroadCast.
		registerBroadCast();
		setContentView(R.layout.add_style6);

		year = (WheelView) findViewById(R.id.year);
        // The year wheel offers eleven years, from the current year up to ten years later, so item
        // index = year minus the current year.
        year.setAdapter(new NumericWheelAdapter(mySystem.getTimeNowYear(), mySystem.getTimeNowYear()+10));
        year.setLabel(getString(R.string.year));
        
        month = (WheelView) findViewById(R.id.month);
        month.setAdapter(new NumericWheelAdapter(1, 12));
        month.setLabel(getString(R.string.month));
        
        day = (WheelView) findViewById(R.id.day);
        // Every month offers days 1 to 31; the date rebuild in the scroll listener decides what a
        // day past the month's end becomes.
        day.setAdapter(new NumericWheelAdapter(1, 31));
        day.setLabel(getString(R.string.day));
        
        
        
        year.setCurrentItem(mySystem.getTimeNowYear());
        month.setCurrentItem(mySystem.getTimeNowMonth());
        // Day wheel items start at 1, so today's day of month minus one is its index, e.g. day 15
        // is item 14.
        day.setCurrentItem(mySystem.getTimeNowDay()-1);
        
        // init must run after the three wheels exist, because its edit path moves them to the
        // stored start date, and after setContentView, because it looks up the rows and text
        // views.
        init();
        
        
        
        
        
        OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
				}
			}
		};
		year.addChangingListener(listener);
		month.addChangingListener(listener);
		day.addChangingListener(listener);
		
		// when scrolling ends, rebuild the start date from the wheels
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}
			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;
				// The date is rebuilt from the adapter values as the yyyy-MM-dd day they name, the
				// form a new clock starts with. A day past the month's end runs on into the next.
				startDate= mySystem.getDate(mySystem.getDateLong(
			    		year.getAdapter().getItem(year.getCurrentItem()) +"-"+ 
			    		month.getAdapter().getItem(month.getCurrentItem())+"-"+ 
			    		day.getAdapter().getItem(day.getCurrentItem()))*1000);
				// Start and end date stay equal, so the clock covers the single chosen day.
				endDate = startDate;
			    txtWeekDay.setText(mySystem.getWeekDay(startDate));
			    // Keeps the execute point on the weekday number of the newly chosen date, the same
			    // value init derives for a new clock.
			    executeProint = mySystem.getWeekDayNum(startDate)+"";
				timeChanged = false;
			}
		};
		
		year.addScrollingListener(scrollListener);
		month.addScrollingListener(scrollListener);
		day.addScrollingListener(scrollListener);
	}

	
	
	
	
	@Override
	protected void onDestroy() {
		// Dialogs still on screen are cancelled before the window goes away.
		if(progressDialog != null) progressDialog.cancel();
		if(dialog != null){dialog.cancel();dialog = null;}
		unRegisterBroadCast();
		super.onDestroy();
	}




	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

      boolean result=true;    

      switch(keyCode) {
	      case KeyEvent.KEYCODE_BACK:{

	    	  // Back is always consumed: compelet closes this screen and opens MainActivity,
	    	  // without saving.
	    	  compelet();
	    	  result=true;
	    	  break;

      }
      default:{result = super.onKeyDown(keyCode, event);}
       }//end switch

      return result;
    }
	
	
	
	 @Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if(requestCode == Setting.CMD_executeProint){
				    if(resultCode==RESULT_OK){
				    	String executePoint = data.getStringExtra("executeProint");
				    	// If the extra is absent, the execute type falls back to isWeekNum, the
				    	// default a new clock uses.
				    	int executePointType = data.getIntExtra("executeProintType", MyClock.ExecuteType.isWeekNum);
				    	executeProint = executePoint;
				    	executeType = executePointType;
				    }
				   
				}else if(requestCode == Setting.CMD_lingSound){
				   if(resultCode==RESULT_OK){
				    	String sound_name = data.getStringExtra("lingSoundName");
				    	// The sound id may arrive as a String or as an int extra. The String is
				    	// tried first; otherwise the int (0 when missing) is stored in its decimal
				    	// text form.
				    	if(data.getStringExtra("lingSoundId")!=null){
				     		lingSound =data.getStringExtra("lingSoundId");
				    	}else{
				     		lingSound = data.getIntExtra("lingSoundId", 0)+"";
				    	}
				    	// Only the label shows the returned name; lingSound holds the id that save
				    	// sends.
				    	txtLingSoundValue.setText(sound_name);
				    }
				}
		}
	 
	 
	 
	 
	 
	    void init(){
	    	Intent addIntent = getIntent();
	    	Bundle bundle = addIntent.getExtras();
	    	// The presence of the "id" key alone selects edit mode; every other value is read from
	    	// the same Bundle, and absent keys give getInt's 0 or getString's null.
	    	if(bundle != null && bundle.containsKey("id")){
				// edit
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
	    		// The stored start year becomes a wheel index relative to the current year, e.g. a
	    		// year two after the current one selects item 2.
	    		year.setCurrentItem(mySystem.getYear(startDate)-mySystem.getTimeNowYear());
	            month.setCurrentItem(mySystem.getMonth(startDate));
	            day.setCurrentItem(mySystem.getDayOfMonth(startDate)-1);
			}else{
				// add
				id = (int) (Math.random()* 9999999);
				clockType = MyClock.ClockType.firendAppointmentCall;
				clockTitle = getString(R.string.title_firend);;
				clockClass = getString(R.string.class_firendAppointmentCall);
				clockRemark = getString(R.string.notice_firend);
				clockPeriod = 0;
				periodType = MyClock.PeriodType.isNull;
				executeType = MyClock.ExecuteType.isWeekNum;
				clockTime = mySystem.GetNowDate("HH:mm:ss");
				startDate = mySystem.GetNowDate("yyyy-MM-dd");
				endDate = startDate;
				// The execute point is the weekday number of today, matching the isWeekNum execute
				// type set above.
				executeProint = mySystem.getWeekDayNum(startDate) +"";
				// Defaults of 5 rings and 5 minutes are both entries in the choice lists of
				// editRingNum and editRingPer, so those dialogs open with them selected.
				runningNum = 5;
				iconId = R.drawable.item12;
				runningPer = 5;
				lingSound = "";
				isAdd = true;
			}
			
			btnSave = (Button) this.findViewById(R.id.btnSave);
			txtTimeNow = (TextView) this.findViewById(R.id.txtTimeNow);
			txtWeekDay = (TextView) this.findViewById(R.id.txtWeekDay);
			txtTimeValue = (TextView) this.findViewById(R.id.txtTimeValue);
			txtTitleValue = (TextView) this.findViewById(R.id.txtTitleValue);
			txtContentValue = (TextView) this.findViewById(R.id.txtContentValue);
			txtLingSoundValue = (TextView) this.findViewById(R.id.txtLingSoundValue);
			txtRunningNumValue = (TextView) this.findViewById(R.id.txtRunningNumValue);
			txtRunningPerValue = (TextView) this.findViewById(R.id.txtRunningPerValue);
			
			
			trRemark = (TableRow) this.findViewById(R.id.trRemark);
			trRunningNum = (TableRow) this.findViewById(R.id.trRunningNum);
			trRunningPer = (TableRow) this.findViewById(R.id.trRunningPer);
			trSound = (TableRow) this.findViewById(R.id.trSound);
			trTime = (TableRow) this.findViewById(R.id.trTime);
			trTitle = (TableRow) this.findViewById(R.id.trTitle);
			
			
			// One click handler class serves all rows and the save button, dispatching on the
			// clicked view's id.
			trTime.setOnClickListener(new myClick());
			trRemark.setOnClickListener(new myClick());
			trRunningNum.setOnClickListener(new myClick());
			trSound.setOnClickListener(new myClick());
			trRunningPer.setOnClickListener(new myClick());
			trTitle.setOnClickListener(new myClick());
			btnSave.setOnClickListener(new myClick());
			
			txtContentValue.setText(stringManage.getRemarkString(clockRemark));
			txtLingSoundValue.setText(stringManage.getSoundName(lingSound));
			txtRunningNumValue.setText(runningNum+getString(R.string.sequence));
			txtRunningPerValue.setText(getString(R.string.per)+runningPer+getString(R.string.minute2));
			txtTimeValue.setText(clockTime);
			txtTitleValue.setText(clockTitle);
			// The header shows today's date and weekday, while txtWeekDay below follows the
			// clock's start date.
			String date = mySystem.GetNowDate(getString(R.string.dateformat1));
			String dateNowWeek = mySystem.getWeekDay(mySystem.GetNowDate("yyyy-MM-dd"));
			txtTimeNow.setText(date + " " + dateNowWeek);
			txtWeekDay.setText(mySystem.getWeekDay(startDate));
	    }
	 
	    
	  
	    
	    /**
	     * Each case opens the editor for one field; a view id not listed is ignored.
	     */
	    class myClick implements View.OnClickListener{
			@Override
			public void onClick(View v) {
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
				case R.id.trTime:
					editTime();
					break;
				}
			}
		}

	    
	    void editTitle(){
			final EditText editText = new EditText(this);  
			editText.setId(1234567890);
			editText.setText(clockTitle);
			// The dialog is kept in the field so onDestroy can cancel it. Only the confirm button
			// copies the text into clockTitle and its label; cancel leaves both unchanged.
			dialog =  new AlertDialog.Builder(this)  
            .setTitle(getString(R.string.title))  
            .setView(editText)  
            .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {  
                @Override  
                public void onClick(DialogInterface dialog, int which) {  
                	clockTitle = editText.getText().toString();
                	txtTitleValue.setText(editText.getText().toString());
                }  
            })  
            .setNegativeButton(getString(R.string.cancel), null)  
            .show(); 
		}
	    
	    void editRemark(){
			final EditText editText = new EditText(this);  
			editText.setId(1234567890);
			editText.setText(clockRemark);
			editText.setMinLines(3);
			// Same pattern as editTitle, but for clockRemark and the remark row; the remark is
			// shown as typed here, while init shows it through stringManage.getRemarkString.
			dialog =  new AlertDialog.Builder(this)  
            .setTitle(getString(R.string.item_clockremark))  
            .setView(editText)  
            .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {  
                @Override  
                public void onClick(DialogInterface dialog, int which) {  
                	clockRemark = editText.getText().toString();
                	txtContentValue.setText(editText.getText().toString());
                }  
            })  
            .setNegativeButton(getString(R.string.cancel), null)  
            .show();
		}
		
		
		void editRingNum(){
			final String unit = getString(R.string.sequence);
			      final int items[] = new int[]{1,3,5,8,10};
			      final String  itemsString[] = new String[]{1+unit,3+unit,5+unit,8+unit,10+unit};
			      // If runningNum is not one of the listed counts, position stays 0 and the first
			      // entry (1) is preselected.
			      int position=0;
			      for(int i=0;i<items.length;i++){
			    	  if(items[i] == runningNum){
			    		  position = i;
			    		  break;
			    	  }
			      }
			       dialog =new AlertDialog.Builder(this).setTitle(getString(R.string.item_runningnum)).setSingleChoiceItems(itemsString, position, new Dialog.OnClickListener(){
			                    @Override 
			                    public void onClick(DialogInterface dialog, int which) {
			                    	// Tapping an entry already stores the count and updates the
			                    	// label; the confirm and cancel buttons only close the dialog.
			                    	runningNum= items[which];
			                    	txtRunningNumValue.setText(itemsString[which]);
			                    }
			                }).setPositiveButton(getString(R.string.confirm), null).setNegativeButton(getString(R.string.cancel), null).show();  
		}
		
		void editRingPer(){
			final String unit =getString(R.string.per);
			final String unit1 =getString(R.string.minute2);
			      // Interval choices in minutes; the label is built as per + value + minute2, the
			      // same form init uses.
			      final int items[] = new int[]{3,5,10,15,20};
			      final String  itemsStrings[] = new String[]{unit+3+unit1,unit+5+unit1,unit+10+unit1,unit+15+unit1,unit+20+unit1};
			      int position=0;
			      for(int i=0;i<items.length;i++){
			    	  if(items[i] == runningPer){
			    		  position = i;
			    		  break;
			    	  }
			      }
			       dialog =new AlertDialog.Builder(this).setTitle(getString(R.string.item_runningper)).setSingleChoiceItems(itemsStrings, position, new Dialog.OnClickListener(){
			                    @Override 
			                    public void onClick(DialogInterface dialog, int which) {
			                    	// As in editRingNum, the choice takes effect on tap, not on
			                    	// confirm.
			                    	runningPer= items[which];
			                    	txtRunningPerValue.setText(itemsStrings[which]);
			                    }
			                }).setPositiveButton(getString(R.string.confirm), null).setNegativeButton(getString(R.string.cancel), null).show();  
		}
		
		
		void editTime(){
			final TimePicker   timePicker  =  new  TimePicker(this);   
			timePicker.setId(1234567890);
			timePicker.setIs24HourView(true);
			// clockTime is expected as "HH:mm:ss"; the first two colon-separated parts give the
			// hour and minute.
			timePicker.setCurrentHour(Integer.parseInt(clockTime.split(":")[0]));
			timePicker.setCurrentMinute(Integer.parseInt(clockTime.split(":")[1]));
			dialog =  new AlertDialog.Builder(this)  
            .setTitle(getString(R.string.item_time))  
            .setView(timePicker)  
            .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {  
                @Override  
                public void onClick(DialogInterface dialog, int which) {  
                	// Seconds are always written as 00 and both parts are zero-padded, e.g. hour 7
                	// and minute 5 become "07:05:00".
                	clockTime=String.format("%02d", timePicker.getCurrentHour())+":"+String.format("%02d", timePicker.getCurrentMinute())+":00";
                	txtTimeValue.setText(clockTime);
                }  
            })  
            .setNegativeButton(getString(R.string.cancel), null)  
            .show();
		}
		
		
		void editSound(){	
			Intent intent = new Intent();
			intent.setClass(this, TabMainForSoundActivity.class);
			// The picked sound comes back through onActivityResult under the CMD_lingSound request
			// code.
			startActivityForResult(intent, Setting.CMD_lingSound);
		}
	    
	    
	    
	
		void save(){
			//start working------------------------
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle(getString(R.string.workingtitle));
			progressDialog.setMessage(getString(R.string.workingcontent));
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			// The spinner stays up until SaveBroadcastReceiver cancels it, the user dismisses it,
			// or onDestroy cancels it.
			progressDialog.show();
			
			// Saving is asynchronous: this only broadcasts the request, and the activity stays
			// open until a result broadcast arrives.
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
			
			// Edit mode sends the id read in init so the existing clock is updated; add mode sends
			// the random id with an insert command.
			if(isAdd){
				b.putInt("cmd", MainService.COMMEND_INSERT);  
			}else{
				b.putInt("cmd", MainService.COMMEND_UPDATE);  
			}
			
			intent.putExtras(b);
			this.sendBroadcast(intent);
		}
		
		/**
		 * finish only marks this activity to close, so starting MainActivity afterwards still
		 * works from this context.
		 */
		void compelet(){
			finish();
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
		}

		
		void registerBroadCast(){
			saveBroadcastReceiver = new SaveBroadcastReceiver();
			registerReceiver(saveBroadcastReceiver, new IntentFilter("Jason.Beetle.AddOrEdit"));
			
			broadCastManage = new BroadCastManage(this);
			broadCastManage.registerActivityReceiver();
		}
		
		void unRegisterBroadCast(){
			// Expects registerBroadCast to have run, since it unregisters and nulls both receivers
			// it created.
			unregisterReceiver(saveBroadcastReceiver);
			saveBroadcastReceiver =null;
			
			broadCastManage.unRegisterActivityReceiver();
			broadCastManage = null;
		}
		
		
		class SaveBroadcastReceiver extends BroadcastReceiver{
			@Override
			public void onReceive(Context context, Intent intent) {
				if(progressDialog != null)progressDialog.cancel();
				// A reply without the saveResult extra counts as a failure; on failure the screen
				// stays open with the user's values so they can try again.
				boolean result =intent.getBooleanExtra("saveResult", false);
				if(result){
					compelet();
				}else{
					Toast.makeText(getBaseContext(),getString(R.string.workingfailure), Toast.LENGTH_SHORT).show();
				}
				
			}
		}
}
