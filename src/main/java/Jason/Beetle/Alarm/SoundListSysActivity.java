/*
 * Shows a list of the app's raw sound resources whose field names begin with "ling", and closes
 * either when cancel is tapped or when an addsound broadcast arrives. On that broadcast it passes
 * the sound's name and id back as the result. Receivers are registered in onCreate and
 * unregistered in onDestroy, so they stay active for the activity's whole life.
 */
package Jason.Beetle.Alarm;

import Jason.Beetle.Common.BroadCastManage;
import Jason.Beetle.Common.SoundItemAdapter;
import Jason.Beetle.Model.Sound;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SoundListSysActivity extends Activity{
	ListView lv_sound;
	Button btn_cancel_sound;
	ResultBroadcastReceiver resultBroadcastReceiver;
	BroadCastManage broadCastManage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sound_list);
		registerBroadCast();
		
		lv_sound=(ListView)findViewById(R.id.lv_sound);
		lv_sound.setAdapter(new SoundItemAdapter(getSysSounds(),this));
		lv_sound.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
			}
			
		});
		
		btn_cancel_sound=(Button)findViewById(R.id.btn_cancel_sound);
		btn_cancel_sound.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		
	}
	@Override
	protected void onDestroy() {
		this.unRegisterBroadCast();
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		
		super.onPause();
	}
	List<Sound> getSysSounds(){
		List<Sound> list=new ArrayList<Sound>();
		// Each declared field of R.raw is a static int holding a resource id, read by reflection,
		// so no hard-coded list of sounds is needed.
		Field[] lings=R.raw.class.getDeclaredFields();
		for(Field field : lings) {
            if(field.getName().startsWith("ling")){
            	// If reading the field fails, id stays 0 and the sound is still added under its
            	// field name.
            	int id=0;
				try {
					// The field is static, so the object argument passed to getInt is ignored.
					id = field.getInt(R.raw.class);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
            	String name=field.getName();
            	list.add(new Sound(name,id));
            }
		}	
		return list;
	}
	
	void registerBroadCast(){		
		this.resultBroadcastReceiver=new ResultBroadcastReceiver();   
		this.registerReceiver(resultBroadcastReceiver, new IntentFilter("Jason.Beetle.sound.addsound"));  
		this.broadCastManage=new BroadCastManage(this);
		broadCastManage.registerActivityReceiver();		
	}
	/**
	 * This relies on registerBroadCast having run in onCreate; both fields are null afterwards.
	 */
	void unRegisterBroadCast(){		
		this.unregisterReceiver(resultBroadcastReceiver);
		this.resultBroadcastReceiver=null;
		broadCastManage.unRegisterActivityReceiver();
		broadCastManage=null;
	}
	class ResultBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent receivedIntent) {
			String sound=receivedIntent.getStringExtra("sound");
			String soundName=receivedIntent.getStringExtra("soundName");
			Intent intent = new Intent();
			intent.putExtra("lingSoundName", soundName);
			intent.putExtra("lingSoundId",sound);
			// The result is set on the parent activity that hosts this one, so it reaches the
			// parent's caller rather than this activity's own caller.
			getParent().setResult(Activity.RESULT_OK, intent);//在子类中
			finish();
		}  
	}
	
}
