/*
 * Holds the action strings the app's broadcasts use and lets an Activity or Service stop itself
 * when a close or exit broadcast arrives. A manager is built around one Context. The register
 * methods create receivers and register them on that Context, and the matching unregister methods
 * remove them and drop the references. An exit broadcast finishes each registered activity and
 * stops each registered service, while a close broadcast reaches only activities.
 */
package Jason.Beetle.Common;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BroadCastManage {
    public static final String sqlAction = "Jason.Beetle.MainService.SqlCmd";
    public static final String mediaAction = "Jason.Beetle.Service.Media";
    public static final String addOrEditResultAction="Jason.Beetle.AddOrEdit";
    public static final String deleteResultAction="Jason.Beetle.DeleteClock";
    public static final String closeCallingAction="Jason.Beetle.CloseCalling";
    public static final String tryPlayingAction="Jason.Beetle.sound.tryPlaying";
    public static final String addSoundAction="Jason.Beetle.sound.addsound";
    public static final String mainAction = "main.Alarm.Beetle.Jason";
    public static final String clockStartUpActivityAction = "CloseStartUpActivity.Alarm.Beetle.Jason";
	public static final String close = "jason.beetle.close";
	public static final String exit = "jason.beetle.exit";
    Context context;
    CloseReceiver closeReceiver;
    ActivityExitReceiver activityExitReceiver;
    ServiceExitReceiver serviceExitReceiver;
    public BroadCastManage(Context c)
    {
        context = c;
    }    
    /**
     * 登记广播接收者
     */
    public void registerActivityReceiver()
    {
        // Must run before unRegisterActivityReceiver, which hands these two fields to
        // unregisterReceiver, so the pair of calls has to stay matched.
        closeReceiver = new CloseReceiver();       
        activityExitReceiver = new ActivityExitReceiver();
        context.registerReceiver(closeReceiver, new IntentFilter(close));
        context.registerReceiver(activityExitReceiver, new IntentFilter(exit));
    } 
    
    public void registerServiceReceiver()
    {
        
        serviceExitReceiver = new ServiceExitReceiver();
        // Only the exit action is registered here, so a close broadcast leaves the service
        // running.
        context.registerReceiver(serviceExitReceiver, new IntentFilter(exit));
    } 
    
    /**
     * 销毁广播接收者
     */
    public void unRegisterActivityReceiver()
    {
        context.unregisterReceiver(closeReceiver);
        context.unregisterReceiver(activityExitReceiver);
        closeReceiver = null;
        activityExitReceiver=null;
    }

    public void unRegisterServiceReceiver()
    {
        context.unregisterReceiver(serviceExitReceiver);
        serviceExitReceiver=null;
    }
	
	 /**
     * 自定义广播接收者，用于关闭所有activity
     *
     */
    class CloseReceiver extends BroadcastReceiver {

		/**
		 * The cast assumes the receiving Context is an Activity; any other kind of Context raises
		 * ClassCastException here.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
            ((Activity)context).finish();
		}
    	
    }
        
    class ActivityExitReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent) {
            ((Activity)context).finish();
        }
    }

    class ServiceExitReceiver extends BroadcastReceiver
    {

        /**
         * Same contract as the activity receivers, with the Context cast to Service and stopped
         * through stopSelf.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            ((Service)context).stopSelf();
        }
    }
}
