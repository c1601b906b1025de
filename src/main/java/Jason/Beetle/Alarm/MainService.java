/*
 * Runs in the background as the alarm engine: it loads clocks from SqlCenter, orders them by next
 * ring time, turns the earliest into a pending Calling, schedules it with AlarmManager to open
 * CallActivity and shows it in an ongoing notification. Broadcast commands on the SqlCmd action
 * change the database or the pending call, and then each raises swichBindList. A worker thread
 * started in onCreate polls that flag and reruns the reload. Bound clients read the clock list and
 * the pending call through the IGetMyClocks stub. onCreate must create the database before it
 * reads the default beetle and starts the worker.
 */
package Jason.Beetle.Alarm;

import Jason.Beetle.AIDL.IGetMyClocks;
import Jason.Beetle.AIDL.MyClockModel;
import Jason.Beetle.Common.BroadCastManage;
import Jason.Beetle.Common.MySystem;
import Jason.Beetle.Common.SqlCenter;
import Jason.Beetle.Model.Calling;
import Jason.Beetle.Model.DefaultBeetle;
import Jason.Beetle.Model.MyClock;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

public class MainService extends Service{
	/**
	 * Cached clock list, replaced by each reload and sorted by next ring time; getList gives an
	 * empty list while it is still null.
	 */
	List<MyClock> list = null;
	MySystem mySystem= new MySystem(this);
	SqlCenter sqlCenter= new SqlCenter(this);
	DefaultBeetle defaultBeetle;
	MyBroadCast myBroadCast;
	BroadCastManage broadCastManage;
	/**
	 * The call the alarm is set for, or null when nothing is scheduled. A run count of zero or
	 * less marks it spent, so the next reload replaces it.
	 */
	Calling nextCalling;
	String lingSound;	
	/**
	 * Command codes carried in the cmd extra of the SqlCmd broadcast and dispatched by
	 * doingReceiver.
	 */
	public static final int  COMMEND_INSERT=0 ;
	public static final int  COMMEND_UPDATE=1 ;
	public static final int  COMMEND_DELETE=2;
	public static final int  COMMEND_SELECT=3;
	public static final int  COMMEND_ASSISTANT=4;
	public static final int  COMMEND_GetASSISTANT=5;
	public static final int  Media_Pause=6;
	public static final int  Media_Stop=7;
	public static final int  COMMEND_pause=22;
	public static final int  COMMEND_stop=23;
	/**
	 * Fixed id, so each notice call replaces the same notification and onDestroy can cancel it.
	 */
	public static final int noticeId=101101;
	Notification mNotification;
	NotificationManager mNotificationManager;
	AlarmManager alarmManager;
	/**
	 * PendingIntent of the last setAlarm, kept so bindList can cancel the alarm when nothing is
	 * left to ring.
	 */
	PendingIntent pend;
	/** The reload thread runs while this field names it; onDestroy clears it to end the thread. */
	volatile Thread bindListThread;
	/**
	 * Reload request flag: set by startBindListThread, cleared by the worker just before each
	 * reload.
	 */
	public volatile Boolean swichBindList=false;
    public List<MyClock> getList() {
		if(list==null)
			list=new ArrayList<MyClock>();	
		return list;
	}
	public DefaultBeetle getDefaultBeetle() {
		// Falls back to the first built-in beetle and ring when no default was loaded or its
		// beetle id is 0.
		if(defaultBeetle==null||defaultBeetle.getDefaultBeetle()==0)
			defaultBeetle=new DefaultBeetle(R.drawable.beetle1,R.raw.ling1);
		return defaultBeetle;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return stub;
	}

    @Override
	public void onCreate() {
		super.onCreate();
		registerBroadCast();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		sqlCenter.createDb();
		defaultBeetle=sqlCenter.getDefaultBeetleAndLing();
		// Runs last because the worker's first reload uses the alarm service, the database and the
		// default beetle set up above.
		startBindListThread();

	}
    @Override
    public void onStart(Intent intent, int startId) {
    	super.onStart(intent, startId);
    	// onStart runs for every startService call, so this broadcast goes out on each start
    	// request, not only the first.
    	sendBroadcast(new Intent("CloseStartUpActivity.Alarm.Beetle.Jason"));
    }
	
	public void onDestroy() {
     // Cleared first so the worker's loop ends at its next check.
     bindListThread=null;
     unRegisterBroadCast();
	 super.onDestroy();
	 swichBindList=false;
	 if(list!=null)
		 list=null;

	 mySystem=null;
	 sqlCenter=null;
	 if(mNotificationManager!=null)
	 {
		 mNotificationManager.cancel(noticeId);
	 }
	 alarmManager=null;
		
	}
	// Reloads the clock list whenever swichBindList is raised, until the service is destroyed
	class BindListRunnable implements Runnable
	{

		@Override
		public void run() {
			// Polls the flag without pausing. Clearing it before bindList means a request raised
			// during a reload triggers one more pass instead of being lost.
			while(bindListThread!=null)
			{
			   if(swichBindList)
			   {
				   swichBindList=false;
				   bindList();
			   }
			}
			
		}
		
	}


	
	IGetMyClocks.Stub stub = new IGetMyClocks.Stub() {

		@Override
		public List<MyClockModel> getClocks() throws RemoteException {
			// Copies each cached clock into the model type the AIDL interface returns, adding the
			// formatted next time and the execution text.
			List<MyClockModel> list = new ArrayList<MyClockModel>();
			for(MyClock myClock:getList())
			{
				MyClockModel model=new MyClockModel();

				model.setClockClass(myClock.getClockClass());
				model.setClockPeriod(myClock.getClockPeriod());
				model.setClockRemark(myClock.getClockRemark());
				model.setClockTitle(myClock.getClockTitle());
				model.setClockType(myClock.getClockType());
				model.setEndDate(myClock.getEndDate());
				model.setExecuteProint(myClock.getExecuteProint());
				model.setExecuteProint2(myClock.getExecuteProint2());
				model.setExecuteType(myClock.getExecuteType());
				model.setIconId(myClock.getIconId());
				model.setId(myClock.getId());
				model.setLingSound(myClock.getLingSound());
				model.setPeriodType(myClock.getPeriodType());
				model.setRunningNum(myClock.getRunningNum());
				model.setRunningPer(myClock.getRunningPer());
				model.setStartDate(myClock.getStartDate());
				model.setClockTime(myClock.getClockTime());
				model.setNextCallTime(myClock.getNextCallTimeFormat());
				model.setExecuteAndPeriod(myClock.getExecuteString());
				model.setNextCallTimeForDate(myClock.getNextClockTime());
				list.add(model);
			}
			return list;
			
		}

		@Override
		public String getNextClockTime() throws RemoteException {
			// Joins class and ring time in milliseconds with '#'; for example, class Work at 5000
			// gives "Work#5000". An empty string means there is no pending call or its run count
			// is spent.
			if(nextCalling!=null&&nextCalling.getRunningNum()>0)
			return nextCalling.getClockClass()+"#"+nextCalling.getClockTime();
			return "";
		}

	};
	
	/**
	 * Rebuilds the ongoing notification from the pending call, or from the first listed clock when
	 * there is none. With an empty list the content shows the noneData text.
	 */
	void notice()
	{
		int icon = R.drawable.icon;        // 通知图标
        String tickerText = getString(R.string.app_name);          // 状态栏显示的通知文本提示
        long when = System.currentTimeMillis();           // 通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
        
        mNotification = new Notification(icon, tickerText, when);//通过状态栏显示的消息
        // The ongoing flag keeps the user from clearing the notification.
        mNotification.flags=Notification.FLAG_ONGOING_EVENT;
        
        RemoteViews views = new RemoteViews(getPackageName(),
                R.layout.notice_content);
        views.setImageViewResource(R.id.ntIcon, icon);
        
        String nextTextTitle=getString(R.string.nextCallTime);
        views.setTextViewText(R.id.ntNextTitle, nextTextTitle);
        
        String contentTitle =getString(R.string.noneData);
        if(nextCalling!=null)
        {
        	views.setTextViewText(R.id.ntTitle, "["+nextCalling.getClockClass()+"]");
        	contentTitle=nextCalling.getNextCallingString();
        }else{
         if(getList().size()>0)
         {
    	   MyClock myClock=getList().get(0);
    	   try {
			    views.setTextViewText(R.id.ntTitle, "["+myClock.getClockClass()+"]");
			    contentTitle=myClock.getNextCallTimeFormat();
		   } catch (Exception e) {
			 e.printStackTrace();
		   }
         }
        }
        views.setTextViewText(R.id.ntContent, contentTitle);
        mNotification.contentView = views;
     
        Intent intent = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentInent=PendingIntent.getActivity(this, 123456, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);//此处会找出之前定义相同的PendingIntent并替换为最新参数值
        mNotification.contentIntent =contentInent;
     
        mNotificationManager.notify(noticeId, mNotification);
		
	}
	
	
	/**
	 * Reloads from the database and sorts. It then keeps or replaces the pending call, reschedules
	 * or cancels the alarm, and refreshes the notification. Any exception is printed, and the rest
	 * of that pass is skipped.
	 */
	private void bindList() {
		try{
				list = sqlCenter.getMyClocks();
				sortList();
				int len=getList().size();
				if (len > 0) {
					MyClock myClock = getList().get(0);
					String _clockTime=myClock.getNextClockTime();
					// A pending call whose clock has been deleted is discarded, and the first clock
					// takes its place.
					if(nextCalling!=null&&!sqlCenter.exists(nextCalling.getId()))
					{
						nextCalling=null;
					}
					// The first clock becomes the pending call when there is none, when the
					// current one is spent, or when the current one rings later than the first
					// clock. A pending call at 9000 ms is replaced by a first clock at 8000, while
					// a paused call at 7000 is kept.
					if(_clockTime!=""&&(nextCalling==null||nextCalling.getRunningNum()<=0||nextCalling.getClockTime()>mySystem.getTimeLong(myClock.getNextClockTime())))
					{
						nextCalling=new Calling();
						nextCalling.setClockClass(myClock.getClockClass());
						nextCalling.setClockRemark(myClock.getClockRemark());
						nextCalling.setClockTime(mySystem.getTimeLong(myClock.getNextClockTime()));
						nextCalling.setClockTitle(myClock.getClockTitle());
						nextCalling.setIconId(myClock.getIconId());
						nextCalling.setId(myClock.getId());
						String _lingString=myClock.getLingSound();
						// A clock without its own ring uses the default ring id, as text.
						if(_lingString.equals(""))
						    _lingString=getDefaultBeetle().getDefaultLing()+"";
						nextCalling.setLingSound(_lingString);
						nextCalling.setRunningNum(myClock.getRunningNum());
						nextCalling.setRunningPer(myClock.getRunningPer());
						nextCalling.setNextCallingString(myClock.getNextCallTimeFormat());
					}
				  // A positive run count schedules the alarm; otherwise the alarm is cancelled and
				  // the call is dropped.
				  if(nextCalling.getRunningNum()>0)	
					setAlarm(nextCalling);
				  else{
					  if(pend!=null)
					     alarmManager.cancel(pend);
					  nextCalling=null;
				  }
				}else {
					if (pend != null)
						alarmManager.cancel(pend);
					nextCalling=null;
				}
				// Runs after every successful pass, even with no clocks, so the notification
				// follows the latest list.
				notice();	
					
		  }catch(Exception e)
		  {
			  e.printStackTrace();
		  }

	}
	// Sorts by next call time and shifts clocks that collide with the first one by two minutes
	private void sortList() throws  Exception
	{
		// Exchange sort: each position i ends up with the smallest remaining time, giving
		// ascending order with the earliest clock first.
		for(int i=0;i<list.size();i++)
		   for(int j=i+1;j<list.size();j++)
		   {
			   if(mySystem.getTimeLong(list.get(j).getNextClockTime())<mySystem.getTimeLong(list.get(i).getNextClockTime()))
			   {
				   MyClock temp=list.get(i);
				   list.set(i, list.get(j));
				   list.set(j, temp);
			   }
		   }
		
		// Two minutes in milliseconds.
		int firstNum=2*60*1000;
		if(list.size()>1)
		{
			
			long first=mySystem.getTimeLong(list.get(0).getNextClockTime());
			// Sorting puts clocks with no next time (Long.MAX_VALUE) at the end, so meeting one
			// ends the scan.
			if(first==Long.MAX_VALUE)return;
			for(int i=1;i<list.size();i++)
			{
				long other=mySystem.getTimeLong(list.get(i).getNextClockTime());
				if(other==Long.MAX_VALUE)return;
				// Only exact matches with the first clock move. Two clocks at 7:00 behind a first
				// clock at 7:00 both become 7:02 and are saved, and the list is not resorted.
				if(first==other)
				{
					other+=firstNum;
					// Keeps the part after the first space of the formatted date-time as the
					// clock's new time.
					String _pt=mySystem.getDateTime(other).split(" ")[1];
					list.get(i).setClockTime(_pt);
					sqlCenter.updateClock(list.get(i));
				}
			}	
		}
	}
	

	
	/**
	 * Requests a reload, and starts the worker only when none is running; later calls just raise
	 * the flag.
	 */
	private void startBindListThread()
	{
		swichBindList=true;
		if(bindListThread==null)
		{
			bindListThread=new Thread(new BindListRunnable());
			bindListThread.start();
		}
	}
	class MyBroadCast extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			doingReceiver(intent);
		}
		
	}
	
	/**
	 * Rebuilds a MyClock from the broadcast extras for every command, then acts on the cmd code.
	 */
	void doingReceiver(Intent receivedIntent)
	{
		Bundle bundle=receivedIntent.getExtras();
		int id=bundle.getInt("id"); 
		int clockType=bundle.getInt("clockType");
		String clockTitle=bundle.getString("clockTitle");
		String clockClass=bundle.getString("clockClass");
		String clockRemark=bundle.getString("clockRemark");
		int clockPeriod=bundle.getInt("clockPeriod");
		int periodType=bundle.getInt("periodType");
		String executeProint=bundle.getString("executeProint");
		String executeProint2=bundle.getString("executeProint2");
		int executeType=bundle.getInt("executeType");
		String clockTime=bundle.getString("clockTime");
		Long clockTimeLong=bundle.getLong("clockTimeLong");
		String startDate=bundle.getString("startDate");
		String endDate=bundle.getString("endDate");
		int runningNum=bundle.getInt("runningNum");
		int iconId=bundle.getInt("iconId");
		int runningPer=bundle.getInt("runningPer");
		String lingSound=bundle.getString("lingSound");
		Intent intent=new Intent();

		MyClock myClock=new MyClock(id, clockType,clockTitle, clockClass, clockRemark, clockPeriod,periodType, executeProint, executeProint2, executeType, clockTime,startDate, endDate,iconId, runningNum,runningPer, lingSound,getApplicationContext());
		switch(bundle.getInt("cmd"))
		{
		case COMMEND_INSERT:
		{
			intent.setAction("Jason.Beetle.AddOrEdit");
			boolean result=sqlCenter.addClock(myClock);
			// saveResult is put only when the save succeeded, so a receiver finds it missing on
			// failure.
			if(result)intent.putExtra("saveResult", result);
			startBindListThread();
			sendBroadcast(intent);
			break;
		}
		case COMMEND_UPDATE:
		{
			intent.setAction("Jason.Beetle.AddOrEdit");
			boolean result=sqlCenter.updateClock(myClock);
			if(result)intent.putExtra("saveResult", result);
			startBindListThread();
			sendBroadcast(intent);
			break;
		}
		case COMMEND_DELETE:
		{
			intent.setAction("Jason.Beetle.DeleteClock");
			boolean result=sqlCenter.deleteClock(myClock.getId());
			if(result)intent.putExtra("saveResult", result);
			sendBroadcast(intent);
			startBindListThread();
			break;
		}
		case COMMEND_pause:
		{
			// Pause moves the pending call to the time and run count sent in the broadcast. The
			// reload keeps it while it is earlier than the first clock. With no pending call there
			// is nothing to move.
			if(nextCalling!=null)
			{
				nextCalling.setClockTime(clockTimeLong);
				nextCalling.setRunningNum(runningNum);
				nextCalling.setNextCallingString(clockTime);
			}
			startBindListThread();
			break;
		}
		case COMMEND_stop:
		{
			if(nextCalling!=null)
				nextCalling.setRunningNum(-1);
			startBindListThread();
			break;
		}
		case COMMEND_ASSISTANT:
		{
			int _beetle=bundle.getInt("beetle");
			int _ling=bundle.getInt("ling");
			// The cached default is refreshed only when the database update succeeded.
			Boolean result=sqlCenter.updateAssistant(_beetle, _ling);
			if(result)
				defaultBeetle=sqlCenter.getDefaultBeetleAndLing();
			break;
		}
		case COMMEND_GetASSISTANT:
		{
			// Replies on the main screen's action with its getassistant code and the current
			// default beetle and ring.
			Intent sendBeetleIntent=new Intent("main.Alarm.Beetle.Jason");
			Bundle _bundle=new Bundle();
			_bundle.putInt("cmd", MainActivity.cmd_getassitant);
			_bundle.putInt("defaultBeetle", getDefaultBeetle().getDefaultBeetle());
			_bundle.putInt("defaultLing", getDefaultBeetle().getDefaultLing());
			sendBeetleIntent.putExtras(_bundle);
			sendBroadcast(sendBeetleIntent);
			break;
		}
		}
		
	}
	
	/**
	 * Schedules CallActivity to open at the call's wall-clock time, waking the device, with the
	 * call and the default beetle and ring in its extras. Request code 0 and FLAG_UPDATE_CURRENT
	 * reuse one PendingIntent, and AlarmManager replaces an earlier alarm set for the same
	 * PendingIntent, so only one alarm is pending.
	 */
	void setAlarm(Calling callingP)
	{
	    Intent intent= new Intent();
		Bundle b= new Bundle();
		b.putSerializable("calling", callingP);
		b.putInt("beetle", getDefaultBeetle().getDefaultBeetle());
		b.putInt("defaultLingSound", getDefaultBeetle().getDefaultLing());
		intent.putExtras(b);
		
		intent.setClass(this, CallActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		pend = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, callingP.getClockTime(), pend); 
	}
	void registerBroadCast()
	{
		myBroadCast=new MyBroadCast();
		IntentFilter sqlFilter=new IntentFilter ("Jason.Beetle.MainService.SqlCmd");
		// The export flag exists from API 33. RECEIVER_NOT_EXPORTED keeps the command receiver to
		// this app's own broadcasts; before that, the signature permission that the manifest
		// declares does.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU)
			registerReceiver(myBroadCast,sqlFilter,Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(myBroadCast,sqlFilter,"Jason.Beetle.Alarm.permission.SQL_CMD",null);
		// Second set of receivers, registered through BroadCastManage and released in
		// unRegisterBroadCast.
		broadCastManage=new BroadCastManage(MainService.this);
		broadCastManage.registerServiceReceiver();
	}
	void unRegisterBroadCast()
	{
		// Undoes both registrations made in registerBroadCast.
		unregisterReceiver(myBroadCast);
		myBroadCast=null;
		broadCastManage.unRegisterServiceReceiver();
		broadCastManage=null;
	}
	
}
