/*
 * Lets the user create or edit a double-week alarm. The time is picked on two wheel widgets, the
 * days on two sets of seven checkboxes, and the title, remark, sound, repeat count and repeat
 * interval through dialogs. init decides the mode from the launching intent's extras: it fills the
 * fields from those extras when an id is present and from defaults otherwise, then mirrors the
 * fields onto the views. save packs every field into a bundle and broadcasts it with an insert or
 * update command. The outcome comes back on a second broadcast, handled by SaveBroadcastReceiver,
 * which closes the screen on success.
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
import android.widget.CheckBox;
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
 * 双周日程添加/编辑Activity，保存时通过广播发送数据。
 */
public class add_doubleweekCall extends Activity {
 
	/**
	 * Receives the save outcome; it is registered in onCreate before any save can run and
	 * unregistered in onDestroy.
	 */
	SaveBroadcastReceiver saveBroadcastReceiver;
	BroadCastManage broadCastManage;

	MySystem mySystem=new MySystem(this);
	StringManage stringManage=new StringManage(this);

	WheelView hours;
	WheelView mins;
    private boolean timeChanged = false;
    private boolean timeScrolled = false;
    
    /**
     * Record key sent with every save; init keeps the incoming value when editing, or draws a
     * random one when adding.
     */
    int id=0;
    int clockType;
    String clockTitle;
    String clockClass;
    String clockRemark;
    int clockPeriod;
    int periodType;
    /**
     * Comma-separated day numbers 1 to 7 for the chk1_ boxes, for example "1,3,5"; executeProint2
     * holds the same kind of list for the chk2_ boxes.
     */
    String executeProint;
    String executeProint2;
    int executeType;
    /**
     * Stored as hour:minute:seconds; init reads only the first two parts.
     */
    String clockTime;
    String startDate;
    String endDate;
    int runningNum;
    int iconId;
    int runningPer;
    String lingSound;
    /**
     * Chooses the insert or update command in save; it is true only when the intent carried no id.
     */
    boolean isAdd=false;
     
    ProgressDialog progressDialog;
    /**
     * Latest dialog opened by the edit methods, kept so onDestroy can cancel it.
     */
    Dialog dialog;
       
    Button btnSave;
   
    TextView txtTimeNow;
    TextView txtTitleValue;
    TextView txtContentValue;    
    TextView txtLingSoundValue;
    TextView txtRunningNumValue;
    TextView txtRunningPerValue;
    TableRow trRemark;
    TableRow trRunningNum;
    TableRow trRunningPer;
    TableRow trSound;
    TableRow trTitle;
   
    CheckBox chk1_1;
    CheckBox chk1_2;
    CheckBox chk1_3;
    CheckBox chk1_4;
    CheckBox chk1_5;
    CheckBox chk1_6;
    CheckBox chk1_7;
    CheckBox chk2_1;
    CheckBox chk2_2;
    CheckBox chk2_3;
    CheckBox chk2_4;
    CheckBox chk2_5;
    CheckBox chk2_6;
    CheckBox chk2_7;
                  
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //不显示标题栏
        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Both window requests come before setContentView, which requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //注册广播接收器，用于接收保存结果
        registerBroadCast();
               
        setContentView(R.layout.add_style10);
        
       
      	
        //hour
        hours = (WheelView) findViewById(R.id.hour);
        hours.setAdapter(new NumericWheelAdapter(0, 23,"%02d"));
        hours.setLabel(getString(R.string.hour));
 
        //minutes
        mins = (WheelView) findViewById(R.id.mins);
        mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        mins.setLabel(getString(R.string.minute));
        // Only the minute wheel wraps, so scrolling past 59 reaches 00; the hour wheel stops at 0
        // and 23, and "%02d" shows 5 as 05.
        mins.setCyclic(true);
          
        // 设置当前时间
        Calendar c = Calendar.getInstance();
        int curHours = c.get(Calendar.HOUR_OF_DAY);
        int curMinutes = c.get(Calendar.MINUTE);

        // The current time is only a starting value; init, which runs next, moves the wheels to
        // the stored time when editing.
        hours.setCurrentItem(curHours);
        mins.setCurrentItem(curMinutes);

        // init must follow setContentView and the wheel setup, because it looks up views and sets
        // wheel positions.
        init();
        
        //设置监听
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
	protected void onDestroy(){
		// Both dialogs are cancelled here so that no dialog window stays open after the activity
		// is gone.
		if (progressDialog != null){
			progressDialog.cancel();		
		}

		if(dialog!=null){
			dialog.cancel();
			dialog = null;}

		
		unRegisterBroadCast();
		super.onDestroy();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	   
		boolean result=false;
		 
		//按下键盘返回键		
		if(keyCode==KeyEvent.KEYCODE_BACK){			
			//完成并返回到主界面
			compelet();			
			result=true;
		}
		else{result= super.onKeyDown(keyCode, event);}
		
		return result;
	}
	
	@Override
    protected void onActivityResult(int requestCode,  			
			int resultCode,
			Intent data){		
		
		super.onActivityResult(requestCode, resultCode, data);	
		if(requestCode == Setting.CMD_executeProint){

		}
		else if(requestCode == Setting.CMD_lingSound){
			if(resultCode==Activity.RESULT_OK){
				
				// The sound id may arrive as a String extra or as an int extra. The string is used
				// first; otherwise the int is read with a default of 0 and turned into text, so an
				// int id of 12 becomes "12" and a missing id becomes "0".
				String lingSoundName=data.getStringExtra("lingSoundName");		
				if(data.getStringExtra("lingSoundId")!=null){					
					lingSound=data.getStringExtra("lingSoundId");					
				}
				else{ lingSound=data.getIntExtra("lingSoundId", 0)+"";}
				
				txtLingSoundValue.setText(lingSoundName);
			}
		}
		
	}
	
	void init(){
        
		Intent addIntent=this.getIntent();
      
        Bundle bundle=addIntent.getExtras();
               
        // An id in the extras marks edit mode, and every other field is then read from the same
        // bundle, so the caller must supply all of them.
        if(bundle!=null&&bundle.containsKey("id")){
        
        	id=bundle.getInt("id");
        
        	clockType=bundle.getInt("clockType");
        	clockTitle=bundle.getString("clockTitle");
        	clockClass=bundle.getString("clockClass");
        	clockRemark=bundle.getString("clockRemark");
        	clockPeriod=bundle.getInt("clockPeriod");
        	periodType=bundle.getInt("periodType");
        	executeProint=bundle.getString("executeProint");
        	executeProint2=bundle.getString("executeProint2");
        	executeType=bundle.getInt("executeType");
        	clockTime=bundle.getString("clockTime");
        	startDate=bundle.getString("startDate");
        	endDate=bundle.getString("endDate");
        	runningNum=bundle.getInt("runningNum");
        	iconId=bundle.getInt("iconId");
        	runningPer=bundle.getInt("runningPer");
        	lingSound=bundle.getString("lingSound");
        	        
        	isAdd=false;   
        
        	// A clockTime such as "7:5:00" splits on colons into hour 7 and minute 5; a value with
        	// no colon throws at index 1.
        	hours.setCurrentItem(Integer.parseInt(clockTime.split(":")[0]));
        	mins.setCurrentItem(Integer.parseInt(clockTime.split(":")[1]));    	   	        	
        }
        else{ 
        	// Math.random() is always below 1, so the cast yields an id from 0 to 9999998.
        	id=(int)(Math.random() * 9999999);
        	clockType=MyClock.ClockType.doubleWeekCall;
        	clockTitle=getString(R.string.class_doubleweekCall);
        	clockClass=getString(R.string.class_doubleweekCall);
        	// A new alarm starts with an empty remark, an empty day list, an empty sound, today as
        	// the start date, and 5 repeats every 5 minutes.
        	clockRemark="";
        	clockPeriod=0;
        	periodType=MyClock.PeriodType.isNull;
        	executeProint="";
        	executeProint2="";
        	executeType=MyClock.ExecuteType.isWeekNum;    	
        	startDate=mySystem.GetNowDate("yyyy-MM-dd");
        	//不定
        	endDate="2030-12-30";
        	runningNum=5;
        	iconId=R.drawable.item17;
        	runningPer=5;	
        	lingSound="";
       
        	isAdd=true;  
	        	    	        
        }
        
        // Views are looked up after the mode branch; the checkbox decoding below needs them to be
        // in place.
        btnSave=(Button)findViewById(R.id.btnSave);
        txtTimeNow=(TextView)findViewById(R.id.txtTimeNow);
        txtTitleValue=(TextView)findViewById(R.id.txtTitleValue);
        txtContentValue=(TextView)findViewById(R.id.txtContentValue);
        txtLingSoundValue=(TextView)findViewById(R.id.txtLingSoundValue);
        txtRunningNumValue=(TextView)findViewById(R.id.txtRunningNumValue);
        txtRunningPerValue=(TextView)findViewById(R.id.txtRunningPerValue);     
        trRemark=(TableRow)findViewById(R.id.trRemark);
        trRunningNum=(TableRow)findViewById(R.id.trRunningNum);
        trRunningPer=(TableRow)findViewById(R.id.trRunningPer);
        trSound=(TableRow)findViewById(R.id.trSound);
        trTitle=(TableRow)findViewById(R.id.trTitle);
        
        chk1_1=(CheckBox)findViewById(R.id.chk1_1);
        chk1_2=(CheckBox)findViewById(R.id.chk1_2);
        chk1_3=(CheckBox)findViewById(R.id.chk1_3);
        chk1_4=(CheckBox)findViewById(R.id.chk1_4);
        chk1_5=(CheckBox)findViewById(R.id.chk1_5);
        chk1_6=(CheckBox)findViewById(R.id.chk1_6);
        chk1_7=(CheckBox)findViewById(R.id.chk1_7);
        chk2_1=(CheckBox)findViewById(R.id.chk2_1);
        chk2_2=(CheckBox)findViewById(R.id.chk2_2);
        chk2_3=(CheckBox)findViewById(R.id.chk2_3);
        chk2_4=(CheckBox)findViewById(R.id.chk2_4);
        chk2_5=(CheckBox)findViewById(R.id.chk2_5);
        chk2_6=(CheckBox)findViewById(R.id.chk2_6);
        chk2_7=(CheckBox)findViewById(R.id.chk2_7);
        
        // Each comma-separated number from 1 to 7 ticks the matching chk1_ box, so "2,6" ticks the
        // second and sixth boxes. Other numbers fall to the default case and are skipped, while a
        // non-numeric entry throws NumberFormatException.
        if(!executeProint.equals("")){
        	String[] points=executeProint.split(",");  	
        	  	
        	for(String point:points){
        		switch(Integer.parseInt(point)){
        		
        		case 1:{chk1_1.setChecked(true);break;}	
        		case 2:{chk1_2.setChecked(true);break;}	
        		case 3:{chk1_3.setChecked(true);break;}	
        		case 4:{chk1_4.setChecked(true);break;}	
        		case 5:{chk1_5.setChecked(true);break;}	
        		case 6:{chk1_6.setChecked(true);break;}	
        		case 7:{chk1_7.setChecked(true);break;}	
        		default:{break;}
        		}
        	}
        }
        
        // The second set of boxes is decoded the same way; an empty string leaves all seven
        // unticked.
        if(!executeProint2.equals("")){
        	String[] points=executeProint2.split(",");  	
        	  	
        	for(String point:points){
        		switch(Integer.parseInt(point)){
        		
        		case 1:{chk2_1.setChecked(true);break;}	
        		case 2:{chk2_2.setChecked(true);break;}	
        		case 3:{chk2_3.setChecked(true);break;}	
        		case 4:{chk2_4.setChecked(true);break;}	
        		case 5:{chk2_5.setChecked(true);break;}	
        		case 6:{chk2_6.setChecked(true);break;}	
        		case 7:{chk2_7.setChecked(true);break;}	
        		default:{break;}
        		}
        	}
        }
     
		
        // Each row gets its own listener; myClick keeps no state and dispatches on the view id.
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
        txtTitleValue.setText(clockTitle);
        
     
        // The header shows today's date in the localized format, followed by its weekday, which is
        // computed from the yyyy-MM-dd form.
        String nowDate=mySystem.GetNowDate(getString(R.string.dateformat1));
        String nowWeek=mySystem.getWeekDay(mySystem.GetNowDate("yyyy-MM-dd"));
        txtTimeNow.setText(nowDate+" "+nowWeek);
        
   
	}

	/**
	 * The field and its label change only on confirm; cancel keeps the old title.
	 */
	void editTitle(){
		final EditText editText=new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockTitle);
		
		dialog= new AlertDialog.Builder(this)
        .setTitle(getString(R.string.title))
        .setView(editText)		         
        .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
			
		      public void onClick(DialogInterface dialogInterface, int i) {
		    	  clockTitle=editText.getText().toString(); 
		    	  txtTitleValue.setText(editText.getText().toString());
		    	  
		      }
        })		
		 .setNegativeButton(getString(R.string.cancel), null)
		 .show();
	}
	
	/**
	 * Confirm writes the raw text to the label, whereas init shows the remark through
	 * stringManage.getRemarkString.
	 */
	void editRemark(){
		final EditText editText=new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockRemark);
		editText.setMinLines(3);
		
		dialog= new AlertDialog.Builder(this)
        .setTitle(getString(R.string.item_clockremark))
        .setView(editText)		         
        .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
			
		      public void onClick(DialogInterface dialogInterface, int i) {
		    	  clockRemark=editText.getText().toString(); 
		    	  txtContentValue.setText(editText.getText().toString());
		    	  
		      }
        })		
		 .setNegativeButton(getString(R.string.cancel), null)
		 .show();
	}
	
	/**
	 * Tapping an item applies it at once, before confirm; both buttons only close the dialog, so
	 * cancel does not undo a pick. A runningNum outside 1, 3, 5, 8 and 10 preselects the first
	 * item.
	 */
	void editRingNum(){
		
    	String unit=getString(R.string.sequence);
    	final int[] items={1,3,5,8,10};
    	final String[] itemsString={"1"+unit,"3"+unit,"5"+unit,"8"+unit,"10"+unit};    	
    	
    	int selectedIndex=0;
    	for(int i=0;i<items.length;i++){
    		if(items[i]==runningNum){selectedIndex=i;break;}
    	}
		
		dialog= new AlertDialog.Builder(this)
         .setTitle(getString(R.string.item_runningnum))
         .setSingleChoiceItems(itemsString,selectedIndex ,new DialogInterface.OnClickListener() {
 			
 		      public void onClick(DialogInterface dialogInterface, final int i) {
 		    	  runningNum=items[i];
 		    	  txtRunningNumValue.setText(itemsString[i]);
 		      }
         })
 		 .setPositiveButton(getString(R.string.confirm), null)
         .setNegativeButton(getString(R.string.cancel), null)
         .show();
	}

	/**
	 * Works like editRingNum over intervals of 3, 5, 10, 15 and 20 minutes; for example, a
	 * runningPer of 10 preselects index 2.
	 */
	void editRingPer(){
		
		String unit1=getString(R.string.per);
		String unit2=getString(R.string.minute2);
		
    	final int[] items={3,5,10,15,20};
    	final String[] itemsString={unit1+"3"+unit2,unit1+"5"+unit2,unit1+"10"+unit2,unit1+"15"+unit2,unit1+"20"+unit2};    	
    	
    	
    	int selectedIndex=0;
    	for(int i=0;i<items.length;i++){
    		if(items[i]==runningPer){selectedIndex=i;break;}
    	}    	
		
		dialog= new AlertDialog.Builder(this)
        .setTitle(getString(R.string.item_runningper))
        .setSingleChoiceItems(itemsString,selectedIndex ,new DialogInterface.OnClickListener() {
			
		      public void onClick(DialogInterface dialogInterface, final int i) {
		    	  
		    	  runningPer=items[i];
		    	  txtRunningPerValue.setText(itemsString[i]);		    	 
			 
		         
		      }
        })		
		 .setPositiveButton(getString(R.string.confirm), null)
        .setNegativeButton(getString(R.string.cancel), null)
        .show();
	}
	
	/**
	 * The chosen sound returns through onActivityResult under Setting.CMD_lingSound.
	 */
	void editSound(){		
		
		Intent intent=new Intent();
		intent.setClass(add_doubleweekCall.this, TabMainForSoundActivity.class);		
		startActivityForResult(intent, Setting.CMD_lingSound);
	}
	
	void save(){
		//工作日程时间
		clockTime=hours.getCurrentItem()+":"+mins.getCurrentItem()+":00";
		
		// Both lists are rebuilt from the checkboxes, replacing whatever init read.
		executeProint="";
		executeProint2="";
		
		if(chk1_1.isChecked()){executeProint+="1,";}
		if(chk1_2.isChecked()){executeProint+="2,";}
		if(chk1_3.isChecked()){executeProint+="3,";}
		if(chk1_4.isChecked()){executeProint+="4,";}
		if(chk1_5.isChecked()){executeProint+="5,";}
		if(chk1_6.isChecked()){executeProint+="6,";}
		if(chk1_7.isChecked()){executeProint+="7,";}
		
		if(chk2_1.isChecked()){executeProint2+="1,";}
		if(chk2_2.isChecked()){executeProint2+="2,";}
		if(chk2_3.isChecked()){executeProint2+="3,";}
		if(chk2_4.isChecked()){executeProint2+="4,";}
		if(chk2_5.isChecked()){executeProint2+="5,";}
		if(chk2_6.isChecked()){executeProint2+="6,";}
		if(chk2_7.isChecked()){executeProint2+="7,";}
		
		// Drops the trailing comma, so ticks on 1 and 3 give "1,3" rather than "1,3,".
		if(executeProint.endsWith(",")){
			executeProint=executeProint.substring(0,executeProint.length()-1);
		}
		if(executeProint2.endsWith(",")){
			executeProint2=executeProint2.substring(0,executeProint2.length()-1);
		}
						
		// At least one chk1_ box must be ticked, while the second set may stay empty; otherwise a
		// toast is shown and nothing is sent.
		if(executeProint.equals("")){
			Toast.makeText(this, getString(R.string.notice3), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The spinner stays up until SaveBroadcastReceiver cancels it; because it is cancelable,
		// the user can also dismiss it while the save is pending.
		progressDialog=new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(getString(R.string.class_doubleweekCall));
		progressDialog.setMessage(getString(R.string.class_doubleweekCall));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();		
		
		// setPackage limits delivery of this broadcast to receivers within this app.
		Intent addIntent = new Intent("Jason.Beetle.MainService.SqlCmd");
		addIntent.setPackage(getPackageName());
		Bundle bundle = new Bundle();
		
		bundle.putInt("id", id);
		bundle.putInt("clockType", clockType);
		bundle.putString("clockTitle", clockTitle);
		bundle.putString("clockClass", clockClass);
		bundle.putString("clockRemark", clockRemark);
		bundle.putInt("clockPeriod", clockPeriod);
		bundle.putInt("periodType", periodType);
		
		bundle.putString("executeProint", executeProint);
		bundle.putString("executeProint2", executeProint2);
		
		bundle.putInt("executeType", executeType);
		bundle.putString("clockTime", clockTime);
		
		bundle.putString("startDate", startDate);
		bundle.putString("endDate", endDate);
		bundle.putInt("runningNum", runningNum);
		bundle.putInt("iconId", iconId);
		bundle.putInt("runningPer", runningPer);
		bundle.putString("lingSound", lingSound);
		
		// isAdd picks insert for a new record, or update for the record with this id.
		if(isAdd){bundle.putInt("cmd", MainService.COMMEND_INSERT);}
		else{bundle.putInt("cmd", MainService.COMMEND_UPDATE);}
		
		addIntent.putExtras(bundle);
		sendBroadcast(addIntent);		
		
	}
	
	/**
	 * Finishes this screen and opens MainActivity; it runs after a successful save and when back
	 * is pressed.
	 */
	void compelet(){
		this.finish();
        Intent intent = new Intent(); 
        intent.setClass(this,MainActivity.class);        
        startActivity(intent);
		
	}
	
	/**
	 * Listens for the save-result broadcast; this must run before any save so that no reply is
	 * missed.
	 */
	void registerBroadCast(){
		
		saveBroadcastReceiver=new SaveBroadcastReceiver();
		IntentFilter filter=new IntentFilter("Jason.Beetle.AddOrEdit");			
		registerReceiver(saveBroadcastReceiver, filter);	
		
		broadCastManage=new BroadCastManage(this);        		
		broadCastManage.registerActivityReceiver();
			
	}
	
	/**
	 * Undoes registerBroadCast; both receivers must have been registered, since unregisterReceiver
	 * throws for a receiver it does not know.
	 */
	void unRegisterBroadCast(){
		
		unregisterReceiver(saveBroadcastReceiver);
		saveBroadcastReceiver=null;		
	
		broadCastManage.unRegisterActivityReceiver();
		broadCastManage=null;
		
	}
	

	/**
	 * A missing saveResult extra counts as a failure; on failure the form stays open with its
	 * values, so the user can try again.
	 */
	class SaveBroadcastReceiver extends BroadcastReceiver{    		
		
		public void onReceive (Context context, Intent intent){		
			if (progressDialog != null){
				progressDialog.cancel();							
			}
			if(intent.getBooleanExtra("saveResult", false)){
				
				compelet();
			}
			
			else{
				Toast.makeText(getBaseContext(), getString(R.string.workingfailure),Toast.LENGTH_SHORT).show();				
			}
		
		
		}
	}
	
	/**
	 * Clicks from views whose ids are not listed fall to the default case and are ignored.
	 */
	class myClick implements View.OnClickListener{
		
		public void onClick(View view){
			switch(view.getId()){			
				
				case(R.id.trTitle):{editTitle();break;}
				case(R.id.trRemark):{editRemark();break;}				
				case(R.id.trSound):{editSound();break;}
				case(R.id.trRunningNum):{editRingNum();break;}
				case(R.id.trRunningPer):{editRingPer();break;}				
				case(R.id.btnSave):{save();break;}
				default:{break;}
			
			}			
		}
	}   	
}
