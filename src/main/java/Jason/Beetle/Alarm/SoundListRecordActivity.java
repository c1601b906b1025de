/*
 * Records microphone audio into a record folder on external storage and lists the .mp3 and .3gp
 * files found there. getSounds both fills the list and sets path, so it must run before any
 * recording. The record button stays disabled when storage is not mounted and path stays unset.
 * The button's own label holds the recording state. Start creates a recorder and a once-a-second
 * tick that the handler shows as elapsed seconds. Stop ends the recorder and relists the folder.
 */
package Jason.Beetle.Alarm;

import Jason.Beetle.Common.BroadCastManage;
import Jason.Beetle.Common.SoundItemAdapter;
import Jason.Beetle.Model.Sound;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SoundListRecordActivity extends Activity {
	BroadCastManage broadCastManage;
	MediaRecorder mediaRecorder;
	ListView lv_sound;
	Button btn_cancel_sound;
	Button btnStartRecord;
	TextView txtRecordState;
	/**
	 * Keeps the per-second tick going; it is cleared on stop, on a failed start and on pause.
	 */
	Boolean swichRecordTime=false;
	/**
	 * Folder for new recordings, set by getSounds.
	 */
	String path;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sound_list_record);
		registerBroadCast();
		lv_sound=(ListView)findViewById(R.id.lv_sound);
		btn_cancel_sound=(Button)findViewById(R.id.btn_cancel_sound);
		btnStartRecord=(Button)findViewById(R.id.btnStartRecord);
		txtRecordState=(TextView)findViewById(R.id.txtRecordState);
		btn_cancel_sound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();		
			}
		});		
		// The adapter is built first because getSounds sets path, which the check below reads.
		lv_sound.setAdapter(new SoundItemAdapter(getSounds(),this));
		if(path==null||path.equals(""))
			btnStartRecord.setEnabled(false);
		btnStartRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label decides the action: the start text begins a recording, and any other
				// text stops it.
				if(btnStartRecord.getText().equals(getString(R.string.startrecord)))
				{
					swichRecordTime=true;
					btnStartRecord.setText(getString(R.string.stoprecord));
					mediaRecorder=new MediaRecorder();
					record();
					// Ticks the elapsed recording seconds once per second; a tick left from an
					// earlier recording is dropped first.
					handler.removeCallbacksAndMessages(null);
					handler.post(new Runnable(){
						int i=0;
						@Override
						public void run() {
							if(swichRecordTime)
							{
							 Message msg=handler.obtainMessage();
							 // The first tick carries 0 and is sent at once; each later tick
							 // follows one second after the one before.
							 msg.arg1=i++;
							 msg.sendToTarget();
							 handler.postDelayed(this, 1000);
							}
						}
						
					});
				}else{
					swichRecordTime=false;
					btnStartRecord.setText(getString(R.string.startrecord));
					txtRecordState.setText(getString(R.string.stoprecord));
					if(mediaRecorder!=null)
					{
						mediaRecorder.stop();
						mediaRecorder.release();
						// Relists the folder so the new recording appears.
						lv_sound.setAdapter(new SoundItemAdapter(getSounds(),SoundListRecordActivity.this));
					}
				}
				
				
			}
		});
	}
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
		  // Shows the seconds count through the recording text resource.
		  txtRecordState.setText(getString(R.string.recording,msg.arg1));
			super.handleMessage(msg);
		}
		
	};
	@Override
	protected void onDestroy() {
		unRegisterBroadCast();
		// A recording still running when the screen closes is stopped and its recorder released.
		if(btnStartRecord.getText().equals(getString(R.string.stoprecord))&&mediaRecorder!=null)
		{
			mediaRecorder.stop();
			mediaRecorder.release();
		}
		handler=null;
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		// Stops the timer when the screen leaves the foreground. The handler stays for the next
		// recording.
		swichRecordTime=false;
		super.onPause();
	}
	private void record()  
	{  
	  // Setup follows the order MediaRecorder requires: source, format, encoder and output file,
	  // then prepare and start.
	  mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//音频源  
	  mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);//输出格式  
	  mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);//声音编码  
	  // The file name is a random number from 0 to 9999998. The .3gp extension matches the filter
	  // in getSounds.
	  mediaRecorder.setOutputFile(path + File.separator+(int)(Math.random()*9999999)+".3gp");//输出文件
	  try  
	  {  
	      mediaRecorder.prepare(); //准备录制  
	      mediaRecorder.start();   //开始录制  
	  } catch (IllegalStateException e)  
	  {  
	      e.printStackTrace();  
	      recordFailed();
	  } catch (IOException e) {  
	      e.printStackTrace();  
	      recordFailed();
	  }  
	}  
	/**
	 * A recorder that could not start is released, and the button offers to start again.
	 */
	private void recordFailed()
	{
		mediaRecorder.release();
		mediaRecorder=null;
		swichRecordTime=false;
		btnStartRecord.setText(getString(R.string.startrecord));
	}
	

	
	List<Sound> getSounds()
	{
		List<Sound> list=new ArrayList<Sound>();
		// Returns an empty list and leaves path unset when storage is missing or not mounted.
		File sdcard = Environment.getExternalStorageDirectory();
        File listfile;
        String nowPath = Environment.getExternalStorageState();
        if (sdcard != null&&sdcard.exists()&&Environment.MEDIA_MOUNTED.equals(nowPath)) {
        	path= sdcard.getPath()+ File.separator+"record";
	        listfile=new File(path);
	        // Creates the folder on first use so recordings have somewhere to go.
	        if((!listfile.exists())||(!listfile.isDirectory()))
	        	listfile.mkdir();
	        FileFilter fileFilter=new FileFilter() {
				@Override
				public boolean accept(File pathname) {
 					// The extension match is case-sensitive, so a file ending in .MP3 is left out.
 					return pathname.getName().endsWith(".mp3")||pathname.getName().endsWith(".3gp");
				}
			};
	        if(listfile.canRead())
		        for(File f:listfile.listFiles(fileFilter))
		        {
		        	String cName=f.getName();
		        	String cPath="file://" + f.getPath();
		        	Sound sound=new Sound(cName, cPath);
		        	if(!f.isDirectory())
		        	list.add(sound);
		        }
        }
		return list;	
	}
	void registerBroadCast()
	{
		broadCastManage=new BroadCastManage(SoundListRecordActivity.this);
		broadCastManage.registerActivityReceiver();
	}
	void unRegisterBroadCast()
	{
		broadCastManage.unRegisterActivityReceiver();
		broadCastManage=null;
	}

}
