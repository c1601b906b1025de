/*
 * Shows a three-tab screen for choosing an alarm sound. Each tab hosts its own list activity,
 * started by an explicit intent: tag sys opens SoundListSysActivity, sd opens SoundListSDActivity
 * and record opens SoundListRecordActivity. The helper created in registerBroadCast during
 * onCreate is kept in a field and released in onDestroy before the superclass call, so these two
 * calls must stay paired.
 */
package Jason.Beetle.Alarm;

import Jason.Beetle.Common.BroadCastManage;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TabHost;

public class TabMainForSoundActivity extends TabActivity{

	BroadCastManage broadCastManage;
	
	ListView lv;
	TabHost tabHost;

	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.tab_main);
        
        registerBroadCast();
        setTitle(getString(R.string.setting2));
        //创建一个 TabHost 对象
      tabHost = getTabHost();
      Resources res = getResources(); 
      TabHost.TabSpec spec1 = tabHost.newTabSpec("sys");
      spec1.setIndicator(getString(R.string.sound1),  res.getDrawable(R.drawable.soundicon));
       
      TabHost.TabSpec spec2 = tabHost.newTabSpec("sd");
      spec2.setIndicator(getString(R.string.sound2),  res.getDrawable(R.drawable.soundicon));
      
      TabHost.TabSpec spec3 = tabHost.newTabSpec("record");
      spec3.setIndicator(getString(R.string.sound3),  res.getDrawable(R.drawable.soundicon));

      
      Intent intent1 = new Intent();
      intent1.setClass(this, SoundListSysActivity.class);
           
      Intent intent2 = new Intent();
      intent2.setClass(this, SoundListSDActivity.class);
      
      Intent intent3 = new Intent();
      intent3.setClass(this, SoundListRecordActivity.class);

      spec1.setContent(intent1);
      spec2.setContent(intent2);
      spec3.setContent(intent3);

      // Tabs appear in the order they are added, so sys is the tab shown when the screen opens.
      tabHost.addTab(spec1);
      tabHost.addTab(spec2);
      tabHost.addTab(spec3);
     
    
    
    }
	
	@Override
	protected void onDestroy(){
	
		unRegisterBroadCast();
		super.onDestroy();
}
	void registerBroadCast(){
	   	      		
		
		broadCastManage=new BroadCastManage(this);        		
		broadCastManage.registerActivityReceiver();
			
	}
	
	void unRegisterBroadCast(){
		
	
		// Requires registerBroadCast to have run first, because the field is nulled here.
		broadCastManage.unRegisterActivityReceiver();
		broadCastManage=null;
		
	}
}
