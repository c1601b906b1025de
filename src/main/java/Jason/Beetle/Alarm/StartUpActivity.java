package Jason.Beetle.Alarm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class StartUpActivity extends Activity{
	TextView versionText;
	startUpBroadCast broadCast;
	Handler handler=new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,	
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 	
		// requestWindowFeature has to come before setContentView, or Android throws.
		this .requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.startup);		
		
		this.versionText=(TextView)findViewById(R.id.txtVersionText);
		String vString=getString(R.string.app_version);
		this.versionText.setText(vString);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the main thread three seconds after onResume returns, leaving the screen free
		// meanwhile.
		handler.postDelayed(new startBroadCastRunnable(), 3000); //3秒
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// A wait that has not ended yet starts again at the next onResume.
		handler.removeCallbacksAndMessages(null);
		// broadCast is null until the runnable has run, so a pause before that skips
		// unregistering; it is null again once unregistered.
		if (broadCast != null) {
			this.unregisterReceiver(this.broadCast);
			broadCast = null;
		}
	}
	
	private void registerBroadCast() {
		broadCast = new startUpBroadCast();
		IntentFilter filter = new IntentFilter("CloseStartUpActivity.Alarm.Beetle.Jason");
		this.registerReceiver(broadCast, filter);
	}
	
	private void closeStartup() {
		Intent broadCastintent = new Intent();
		broadCastintent.setClass(this, MainActivity.class);
		this.startActivity(broadCastintent);
		this.finish();
	}
	
	
	class startBroadCastRunnable implements Runnable{
		@Override
		public void run() {
			// The receiver is registered before the service starts, so a close broadcast from the
			// service is not missed.
			registerBroadCast();			
			Intent intent=new Intent("Jason.Beetle.Alarm.MainService");
			intent.setPackage(getPackageName());
			startService(intent);
		
		}		
	}
	
	private class startUpBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			closeStartup();
		}
	}
}
