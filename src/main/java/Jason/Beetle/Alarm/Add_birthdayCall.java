/*
 * Lets the user create or edit a yearly birthday alarm: three wheels pick the date, and table rows
 * open dialogs or a sound picker for the title, remark, time, ring count and ring interval, each
 * writing its result into the activity's fields. init() fills those fields either from the
 * launching intent's extras (edit) or from defaults (add). save() broadcasts every field with an
 * insert or update command, then waits for a reply broadcast that decides between returning to
 * MainActivity and showing a failure toast. The receivers registered in onCreate are released in
 * onDestroy.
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

/**
 * Holds one alarm record as plain fields; the bundle keys read in init() and written in save() are
 * the same, so an edited record goes back out with every value it came in with.
 */
public class Add_birthdayCall extends Activity{
	/**
	 * Only the most recently shown AlertDialog is kept here, so onDestroy can cancel it.
	 */
	Dialog dialog;
	
	private boolean timeChanged = false;
	/**
	 * True between onScrollingStarted and onScrollingFinished, so the change listener can tell a
	 * user drag from other item changes.
	 */
	private boolean timeScrolled = false;
    WheelView year;
    WheelView month;
    WheelView day;
    
    ProgressDialog progressDialog;	
	MySystem mySystem=new MySystem(this);
	StringManage stringManage=new StringManage(this);
	
	SaveBroadcastReceiver saveBroadcastReceiver;
	BroadCastManage broadCastManage;
	
	/**
	 * Random in add mode, taken from the extras in edit mode; the save command uses it as the
	 * record's id.
	 */
	int id=0;
	String clockTitle; 	//Title
	String clockClass;
	String clockRemark;
	int clockPeriod; 	//间隔
	int periodType;

	String executeProint; //执行点
	int executeType;
				
	String clockTime; 	//时间
	String startDate;	//开始日期
	String endDate;		//结束日期
	
	int clockType;
	int runningNum;
	int runningPer;
	String lingSound;
	int iconId;				//闹钟icon			
	/**
	 * Chooses between the insert and update commands in save().
	 */
	boolean isAdd=false;
	
	Button btnSave;
	TextView txtTimeNow;
	TextView txtContentValue;
	TextView txtTimeValue;
	TextView txtTitleValue;
	TextView txtLingSoundValue;
	TextView txtRunningNumValue;
	TextView txtRunningPerValue;
	
	TableRow trRemark;
	TableRow trRunningNum;
	TableRow trRunningPer;
	TableRow trSound;
	TableRow trTime;
	TableRow trTitle;
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Receivers are registered before the layout is set, so a save reply can only arrive after
		// both exist.
		super.onCreate(savedInstanceState);	
		//隐藏通知栏目
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//隐藏title
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		//注册broadcast
		registerBroadCast();		
		//加载layout
		setContentView(R.layout.add_style9);	
		
		year = (WheelView) findViewById(R.id.year);
		// The year wheel runs from 1900 to the current year, so an item index is year minus 1900,
		// e.g. 2001 sits at index 101.
		year.setAdapter(new NumericWheelAdapter(1900,mySystem.getTimeNowYear()));		
        year.setLabel(getString(R.string.year));
        
		month = (WheelView) findViewById(R.id.month);
		month.setAdapter(new NumericWheelAdapter(1,12));
		month.setLabel(getString(R.string.month));
		
		day = (WheelView) findViewById(R.id.day);
		day.setAdapter(new NumericWheelAdapter(1,31));
		day.setLabel(getString(R.string.day));
		
		year.setCurrentItem(mySystem.getTimeNowYear()-1900);
		month.setCurrentItem(mySystem.getTimeNowMonth());
		// Day items start at 1, so the 7th of the month is index 6.
		day.setCurrentItem(mySystem.getTimeNowDay()-1);
					
		//初始化控件
		init();
		
		//设定滚动监听器
		 OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
	            public void onChanged(WheelView wheel, int oldValue, int newValue) {
	                if (!timeScrolled) {
	                    timeChanged = true;                    
	                    timeChanged = false;
	                }

	            }
	        };
        year.addChangingListener(wheelListener);
        month.addChangingListener(wheelListener);
        day.addChangingListener(wheelListener);  
        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
                timeScrolled = true;
            }
            public void onScrollingFinished(WheelView wheel) {
                // Clearing the flag here lets later programmatic changes be told apart from
                // scrolling again.
                timeScrolled = false;
                timeChanged = true;	                
                // startDate is rebuilt from the wheel values only when a scroll ends, as the
                // yyyy-MM-dd day they name, so 2001, March, 7th gives "2001-03-07". executeProint
                // is set to the day number alone, "7".
                startDate=mySystem.getDate(mySystem.getDateLong(year.getAdapter().getItem(year.getCurrentItem())+"-"+month.getAdapter().getItem(month.getCurrentItem())+"-"+day.getAdapter().getItem(day.getCurrentItem()))*1000);
        		// In add mode startDate and executeProint keep their init() defaults until the
        		// user finishes at least one scroll.
        		executeProint=""+day.getAdapter().getItem(day.getCurrentItem());
                timeChanged = false;
            }
        };

        year.addScrollingListener(scrollListener);
        month.addScrollingListener(scrollListener);
        day.addScrollingListener(scrollListener);		
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Both dialogs are cancelled before the activity goes away; the receivers are unregistered
		// last, so no save reply reaches a destroyed activity.
		if (progressDialog!=null){
			progressDialog.cancel();
		}
		if(dialog!=null){
			dialog.cancel();
			dialog=null;
		}
		unRegisterBroadCast();
		super.onDestroy();
	}	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean dispatch=true;
		// Back is consumed and returns true; it leaves through compelet() without saving, so
		// unsaved edits are dropped.
		if (keyCode==KeyEvent.KEYCODE_BACK){
			compelet();
		}else{
			dispatch=super.onKeyDown(keyCode, event);
		}
		return dispatch;
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker result replaces both executeProint and executeType; a missing type extra falls
		// back to MyClock.ExecuteType.isWeekNum.
		if (requestCode == Setting.CMD_executeProint){
			if (resultCode == RESULT_OK){
				String executeProint=data.getStringExtra("executeProint");
				int executeProintType=data.getIntExtra("executeProintType", MyClock.ExecuteType.isWeekNum);
				this.executeProint=executeProint;
				this.executeType=executeProintType;
			}	
		}else if (requestCode == Setting.CMD_lingSound){
			if (resultCode == RESULT_OK){		
				String lingSoundName=data.getStringExtra("lingSoundName");
				// The sound id may arrive as a String or as an int extra; the int is turned into
				// text, and a missing int becomes "0".
				if (data.getStringExtra("lingSoundId")!=null){
					this.lingSound=data.getStringExtra("lingSoundId");
				}else{
					this.lingSound=""+data.getIntExtra("lingSoundId", 0);
				}
				// Only the label shows the picked sound's name; the field keeps the id that save()
				// sends.
				txtLingSoundValue.setText(lingSoundName);
			}
		}
	}
	
	void init(){
		//监听intent中的bundle
		Intent addIntent=getIntent();
		Bundle addBundle=addIntent.getExtras();

		// Any extras holding an "id" key mean edit mode; otherwise, including when there are no
		// extras, a new record is prepared.
		if ((addBundle!=null)&&(addBundle.containsKey("id"))){	//编辑状态
				this.id=addBundle.getInt("id");
				this.clockType=addBundle.getInt("clockType");
				this.clockTitle=addBundle.getString("clockTitle");
				this.clockClass=addBundle.getString("clockClass");
				this.clockRemark=addBundle.getString("clockRemark");
				this.clockPeriod=addBundle.getInt("clockPeriod");
				this.periodType=addBundle.getInt("periodType");		
				
				this.executeProint=addBundle.getString("executeProint");		
				this.executeType=addBundle.getInt("executeType");	
				
				this.clockTime=addBundle.getString("clockTime");
				this.startDate=addBundle.getString("startDate");
				this.endDate=addBundle.getString("endDate");
				this.runningNum=addBundle.getInt("runningNum");
				this.iconId=addBundle.getInt("iconId");
				this.runningPer=addBundle.getInt("runningPer");
				this.lingSound=addBundle.getString("lingSound");
				this.isAdd=false;
				
				// Wheel indexes are derived from startDate the same way as in onCreate, e.g. a day
				// of 15 selects day index 14.
				year.setCurrentItem(mySystem.getYear(startDate)-1900);
				month.setCurrentItem(mySystem.getMonth(startDate));
				day.setCurrentItem(mySystem.getDayOfMonth(startDate)-1);
				
		}else{ //添加记录	//生成随机id			
			  // Math.random() is below 1, so the id lies between 0 and 9999998; nothing here
			  // checks it against existing records.
			  this.id=(int)(Math.random()*9999999);
			  this.clockType=MyClock.ClockType.birthdayCall;
			  this.clockTitle=this.getString(R.string.class_birthdayCall);
			  this.clockClass=this.getString(R.string.class_birthdayCall);
			  this.clockRemark=this.getString(R.string.notice_bridday);
			  this.clockPeriod=1;
			  this.periodType=MyClock.PeriodType.isYear;
			  this.executeType=MyClock.ExecuteType.isDayNum;
			  this.clockTime=mySystem.GetNowDate("HH:mm:ss");
			  this.startDate=mySystem.GetNowDate("yyyy-MM-dd");
			  this.endDate="2030-12-30";
			  // The day of the month becomes the execute point, e.g. a start date on the 7th gives
			  // "7", which matches the isDayNum execute type set above.
			  this.executeProint=mySystem.getDayOfMonth(this.startDate)+"";	
			  this.runningNum=5;
			  this.iconId=R.drawable.item16;			
			  this.runningPer=5;
			  this.lingSound=""; 
			  this.isAdd=true;			  
		}
		
		btnSave=(Button)findViewById(R.id.btnSave);
		txtTimeNow=(TextView)findViewById(R.id.txtTimeNow);
		txtTimeValue=(TextView)findViewById(R.id.txtTimeValue);
		txtTitleValue=(TextView)findViewById(R.id.txtTitleValue);
		txtContentValue=(TextView)findViewById(R.id.txtContentValue);		
		txtLingSoundValue=(TextView)findViewById(R.id.txtLingSoundValue);
		txtRunningNumValue=(TextView)findViewById(R.id.txtRunningNumValue);
		txtRunningPerValue=(TextView)findViewById(R.id.txtRunningPerValue);		
		
		trRemark=(TableRow)findViewById(R.id.trRemark);
		trRunningNum=(TableRow)findViewById(R.id.trRunningNum);
		trRunningPer=(TableRow)findViewById(R.id.trRunningPer);
		trSound=(TableRow)findViewById(R.id.trSound);
		trTime=(TableRow)findViewById(R.id.trTime);	
		trTitle=(TableRow)findViewById(R.id.trTitle);	
				
		// Every row and the save button get their own myClick instance, which dispatches on the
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

		// The header shows the current date and time in the app's own format followed by today's
		// weekday name.
		String nowTime=mySystem.GetNowDate(getString(R.string.dateformat1));
		String week=mySystem.getWeekDay(mySystem.GetNowDate("yyyy-MM-dd"));
		
		txtTimeNow.setText(nowTime+" "+week);
	}

	void editTitle(){
		final EditText editText=new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockTitle);
		// The new title is applied only on confirm; cancel just closes the dialog and leaves
		// clockTitle unchanged.
		dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.title)).setView(editText)
				.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {	
						clockTitle=editText.getText().toString();
						txtTitleValue.setText(editText.getText().toString());			
					}					
				}
			).setNegativeButton(getString(R.string.cancel), null).show();	
	}
	
	void editRemark(){
		final EditText editText=new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockRemark);
		editText.setMinLines(3);
		// Same pattern as editTitle: the remark and its label change only when confirm is pressed.
		dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.item_clockremark)).setView(editText)
				.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {	
						clockRemark=editText.getText().toString();
						txtContentValue.setText(editText.getText().toString());			
					}					
				}
			).setNegativeButton(getString(R.string.cancel), null).show();		
	}	
	
	void editRingNum(){
		String unit=getString(R.string.sequence);
		final int[] items = {1,3,5,8,10};	
		final String[] itemsString={"1"+unit, "3"+unit,"5"+unit, "8"+unit, "10"+unit};			
		// If runningNum is not one of the offered values, pos stays 0 and the first choice is
		// preselected; a stored 5 preselects index 2.
		int pos=0;
		for (int i=0;i<items.length;i++){
			if (items[i]==runningNum){
				pos=i;
				break;
			}
		}
		
		dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.item_runningnum))
		.setSingleChoiceItems(itemsString, pos, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {	
				// The choice takes effect as soon as an item is tapped, so both the confirm and
				// cancel buttons only close the dialog.
				runningNum=items[which];
				txtRunningNumValue.setText(itemsString[which]);			
			}			
		}).setPositiveButton(getString(R.string.confirm),null).setNegativeButton(getString(R.string.cancel), null).show();							
	}	
	
	void editRingPer(){
		String unit1=getString(R.string.per);
		String unit2=getString(R.string.minute2);
		final int[] items={3,5,10,15,20};
		final String[] itemsStrings={unit1+"3"+unit2,unit1+"5"+unit2,unit1+"10"+unit2,unit1+"15"+unit2,unit1+"20"+unit2};
		
		// Same lookup as editRingNum, e.g. a runningPer of 15 preselects index 3 and an unknown
		// value preselects index 0.
		int pos=0;
		for (int i=0;i<items.length;i++){
			if (items[i]==runningPer){
				pos=i;
				break;
			}
		}
		
		dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.item_runningper))
		.setSingleChoiceItems(itemsStrings, pos, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {	
				// Applied on tap, as in editRingNum; cancel does not restore the previous
				// interval.
				runningPer=items[which];
				txtRunningPerValue.setText(itemsStrings[which]);			
			}
			
		}).setPositiveButton(getString(R.string.confirm),null).setNegativeButton(getString(R.string.cancel), null).show();	
	}
	
	void editTime(){
		final TimePicker timePicker=new TimePicker(this);
		timePicker.setId(1234567890);
		timePicker.setIs24HourView(true);
		// clockTime must start with "HH:mm"; a value without a numeric hour and minute makes
		// parseInt throw or the split index fail.
		timePicker.setCurrentHour(Integer.parseInt(clockTime.split(":")[0]));
		timePicker.setCurrentMinute(Integer.parseInt(clockTime.split(":")[1]));

		dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.item_time)).setView(timePicker)
				.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {	
						// Seconds are always reset, so picking 7 and 5 stores "07:05:00".
						clockTime=String.format("%02d",timePicker.getCurrentHour())+":"+String.format("%02d",timePicker.getCurrentMinute())+":00";
						txtTimeValue.setText(clockTime);			
					}					
				}
			).setNegativeButton(getString(R.string.cancel), null).show();	
	}
	
	void editSound(){
		Intent intent=new Intent();
		intent.setClass(this, TabMainForSoundActivity.class);
		// The picker's reply comes back through onActivityResult under Setting.CMD_lingSound.
		startActivityForResult(intent, Setting.CMD_lingSound);
	}
	
	void save(){
		//显示正在保存
		progressDialog=new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(getString(R.string.workingtitle));
		progressDialog.setMessage(getString(R.string.workingcontent));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		// The spinner stays up until SaveBroadcastReceiver cancels it, or until the user cancels
		// it since it is cancelable.
		progressDialog.show();	
		
		// The save is requested by broadcast, not done here; the outcome arrives later on the
		// "Jason.Beetle.AddOrEdit" action.
		Intent intentSend=new Intent("Jason.Beetle.MainService.SqlCmd");
		Bundle bundle=new Bundle();	//准备bundle数据
		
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
		// New records are inserted and edited ones updated; sending insert for an existing id
		// would add it a second time.
		if (isAdd==true)
			bundle.putInt("cmd", MainService.COMMEND_INSERT);
		else
			bundle.putInt("cmd", MainService.COMMEND_UPDATE);
		
		intentSend.putExtras(bundle);		
		sendBroadcast(intentSend);
	}	
		
	void compelet(){
		// finish() does not end this method, so MainActivity is still started after this activity
		// is marked to close.
		finish();
		Intent intent=new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);		
	}
	
	void registerBroadCast(){
		this.saveBroadcastReceiver=new SaveBroadcastReceiver();
		// This receiver only handles save replies; BroadCastManage registers a second, separate
		// receiver for the activity.
		this.registerReceiver(this.saveBroadcastReceiver, new  IntentFilter("Jason.Beetle.AddOrEdit"));		
		this.broadCastManage=new BroadCastManage(this);
		this.broadCastManage.registerActivityReceiver();		
	}
	
	/**
	 * Assumes registerBroadCast() has already run; both references are nulled after unregistering.
	 */
	void unRegisterBroadCast(){
		this.unregisterReceiver(this.saveBroadcastReceiver);
		this.saveBroadcastReceiver=null;	
		this.broadCastManage.unRegisterActivityReceiver();
		this.broadCastManage=null;		
	}	
	/**
	 * Inner class, so it reaches the activity's progressDialog and compelet() directly.
	 */
	class SaveBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (progressDialog!=null)
				progressDialog.cancel();
			// A missing saveResult counts as failure; on failure the activity stays open with its
			// values, so the user can try saving again.
			boolean isSave=intent.getBooleanExtra("saveResult", false);
			if (isSave==true){
				compelet();
			}else{
				Toast.makeText(getBaseContext(),getString(R.string.workingfailure), Toast.LENGTH_SHORT).show();
			}
		}		
	}
	
	class myClick implements View.OnClickListener{
		public void onClick(View v) {
			int id=v.getId();
			// Ids other than the listed rows and the save button are ignored.
			switch(id){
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
				default:
					break;
			}			
		}
	}	
}
