/*
 * Shows the applylist layout and keeps a BroadCastManage activity receiver registered from
 * onCreate until onDestroy.
 */
package Jason.Beetle.Alarm;

import Jason.Beetle.Common.BroadCastManage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;

public class ApplyListActivity extends Activity {
	
	ImageButton btn_morningcall;

	BroadCastManage broadCastManage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.applylist);
		registerBroadCast();
	}
	
	@Override
	protected void onDestroy() {
		unRegisterBroadCast();
		super.onDestroy();
	}
	
	/** 注册广播 */
	void registerBroadCast()
	{
		broadCastManage=new BroadCastManage(this);
		broadCastManage.registerActivityReceiver();
	}
	
	/** 注销广播 */
	void unRegisterBroadCast()
	{
		
		// This unregisters the receiver that registerBroadCast set up in onCreate; both are needed
		// as a pair.
		broadCastManage.unRegisterActivityReceiver();
		broadCastManage=null;
	}
}
