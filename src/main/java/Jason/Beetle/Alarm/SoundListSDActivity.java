/*
 * Lets the user pick from every .mp3, .wma and .3gp file on external storage. A background thread
 * walks the whole tree into sounds. Message 1000 then tells the handler, on the UI thread, to hide
 * the loading view and show the list. sounds is read only by the handler, after the scan has
 * finished.
 */
package Jason.Beetle.Alarm;

import Jason.Beetle.Common.BroadCastManage;
import Jason.Beetle.Common.SoundItemAdapter;
import Jason.Beetle.Model.Sound;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class SoundListSDActivity extends Activity {
	List<Sound> sounds=new ArrayList<Sound>(); 
	BroadCastManage broadCastManage;
	ListView lv_sound;
	Button btn_cancel_sound;
	LinearLayout progressBar;
	TextView txtNowPath;
	Button btnBackToParent;
	Button btnBackTomain;
	File nowFile;
	File rootFile;
	/**
	 * Accepts folders so the walk can descend into them, and sound files by extension regardless
	 * of case, for example SONG.MP3.
	 */
	FileFilter fileFilter=new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			return pathname.isDirectory()||pathname.getName().toLowerCase().endsWith(".mp3")||pathname.getName().toLowerCase().endsWith(".wma")||pathname.getName().toLowerCase().endsWith(".3gp");
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sound_list_sd);
		registerBroadCast();
		lv_sound=(ListView)findViewById(R.id.lv_sound);
		btn_cancel_sound=(Button)findViewById(R.id.btn_cancel_sound);
		btn_cancel_sound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();		
			}
		});		

		progressBar=(LinearLayout) findViewById(R.id.lnLoadingMusic);
		// Scans the storage off the UI thread, then fills the list
		Thread thread=new Thread(new Runnable() {
			@Override
			public void run() {
				getSoundFiles();
				// The scan is finished when this is sent, so the handler can read sounds.
				handler.sendEmptyMessage(1000);
			}
		});
		thread.start();
	}
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1000)
			{
				// Runs even when nothing was found, leaving an empty list in place of the loading
				// view.
				progressBar.setVisibility(LinearLayout.INVISIBLE);
				lv_sound.setAdapter(new SoundItemAdapter(sounds,SoundListSDActivity.this));
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onDestroy() {
		unRegisterBroadCast();
		super.onDestroy();
	}
	void getSoundFiles()
	{
		File sdcard = Environment.getExternalStorageDirectory();
		String nowPath = Environment.getExternalStorageState();
		// Nothing is listed when storage is not mounted.
		if(sdcard.exists()&&Environment.MEDIA_MOUNTED.equals(nowPath))
		{
			getDirectorySounds(sdcard);
		}
		
	}
	/**
	 * Depth-first walk: the files of a readable subfolder are added before the entries that follow
	 * it, and folders themselves are never added.
	 */
	void getDirectorySounds(File directory)
	{
		File[] listFiles=directory.listFiles(fileFilter);
		// A folder whose listing fails gives null and is skipped.
		if(listFiles==null)
			return;
		for(File f : listFiles)
		{
			String cName=f.getName();
        	String cPath="file://" + f.getPath();
        	Sound sound=new Sound(cName, cPath);
        	if(f.isDirectory()&&f.canRead())
        	{
        		getDirectorySounds(f);
        	}
        	if(f.isFile())
        		sounds.add(sound);
		}
	}
	void registerBroadCast()
	{
		broadCastManage=new BroadCastManage(SoundListSDActivity.this);
		broadCastManage.registerActivityReceiver();
	}
	void unRegisterBroadCast()
	{
		broadCastManage.unRegisterActivityReceiver();
		broadCastManage=null;
	}
}
