/*
 * Shows a ringing alarm screen for one Calling passed in the launching intent. onCreate wakes the
 * screen and lifts the keyguard. Each onResume then starts a looping ringtone on a worker thread,
 * a repeating vibration and a one-second timer that counts down on the title. Stop broadcasts a
 * stop command to MainService. Pause, a long press or one of several keys broadcasts a snooze
 * command, and after about 62 seconds without input the timer snoozes on its own. onPause tears
 * down sound, vibration and timer, and onDestroy gives back the wake lock and keyguard.
 */
package Jason.Beetle.Alarm;

import Jason.Beetle.Common.MySystem;
import Jason.Beetle.Common.StringManage;
import Jason.Beetle.Model.Calling;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gfan.sdk.statitistics.GFAgent;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class CallActivity extends Activity {
	TextView txtCallName;
	TextView txtCallTitle;
	TextView txtCallRemark;
	ImageView imgCallBeetle;
	ImageView imgCallIcon;
	RelativeLayout rlCallMain;
	Thread mediaThread;
	Vibrator vibrator;
	AudioManager am;
	Handler handler;
	Timer timer;
	Thread timeCounterThread;
	MediaPlayer mediaPlayer;
	Calling calling;
	Button btnStop;
	Button btnPause;
	Boolean swichTimeCounter = true;
	int currtMusic;
	int maxMusic;
	/**
	 * Seconds counted by the timer task since onResume; reset to 0 when it triggers the automatic
	 * pause.
	 */
	int time = 0;
	MySystem mySystem;
	KeyguardManager mKeyguardManager = null;
	private KeyguardManager.KeyguardLock mKeyguardLock = null;
	private PowerManager.WakeLock wakeLock;
	private PowerManager pm;
	private boolean shouldPlayBeep = true;
	/** 预设的铃声 **/
	private int defaultLingSound;
	/** 预设的背景 **/
	private int defaultBeetle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mySystem = new MySystem(this.getBaseContext());
		//去掉Activity默认的标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.call);
		// 获取电源管理器对象
		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		//获取解锁信息
		mKeyguardManager = (KeyguardManager) this
				.getSystemService(Context.KEYGUARD_SERVICE);

		// 创建唤醒锁
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "My Tag");

		// 点亮屏幕
		wakeLock.acquire();

		// 初始化键盘锁，可以锁定或解开键盘锁
		mKeyguardLock = mKeyguardManager.newKeyguardLock("");
		// 禁用显示键盘锁定
		mKeyguardLock.disableKeyguard();
		// init looks the views up in the call layout, so it must follow setContentView; handler is
		// still null until the next statement.
		init();
		// 倒计数处理
		handler = new Handler() {
			// 覆盖 handleMessage 方法改变当前值
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.what carries the seconds left, and zero or the negative value from the final
				// tick before auto-pause is ignored so the title never shows them.
				if (msg.what > 0) {
					txtCallTitle.setText(getCallingNumString(calling
							.getRunningNum(), msg.what));
				}
			}
		};
	}

	@Override
	protected void onResume() {
		GFAgent.onResume(this);
		//音量键控制音乐音量
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			shouldPlayBeep = false;
		}
		mediaPlayer = new MediaPlayer();
		//  设置音乐流的类型
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// 播放完毕后回到开头
				mp.seekTo(0);
			}
		});
		//初始化timer
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				// Post-increment compares the old count: tick n sees n-1, so ticks 1 to 61 send 59
				// down to -1, and tick 62 resets the count and snoozes.
				if ((time++) > 60) {
					time = 0;
					pause();
				} else if (handler != null){
					handler.sendEmptyMessage(60 - time);
				}
			}
		}, 1000, 1000);
		btnPause.setText(getString(R.string.pause));
		btnStop.setText(getString(R.string.stop));
		//获取Calling类
		Intent intent = getIntent();
		calling = (Calling) intent.getSerializableExtra("calling");
		// These extras are required, since getExtras() and the Calling are dereferenced unchecked;
		// defaultLingSound and beetle are kept so setAlarm can pass them on.
		defaultLingSound = intent.getExtras().getInt("defaultLingSound");
		defaultBeetle = intent.getExtras().getInt("beetle");
		//播放背景铃声音频
		mediaThread = new Thread(new mediaRunnable(
				calling.getLingSound(), defaultLingSound));
		// The runnable's constructor has already run on the UI thread and dropped the player built
		// above; the thread then stores its own player in the shared mediaPlayer field.
		mediaThread.start();

		if (calling.getClockClass() != null) {
			txtCallName.setText(calling.getClockClass());
		}
		if (calling.getClockRemark() != null) {
			StringManage stringManage = new StringManage(this);
			txtCallRemark.setText(stringManage.getRemarkString(calling
					.getClockRemark()));
		}
		imgCallBeetle.setImageResource(intent.getExtras().getInt("beetle"));
		imgCallIcon.setImageResource(calling.getIconId());
		//长按图片暂停处理
		rlCallMain.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				pause();
				// Returning false leaves the long press unconsumed; pause() has already called
				// finish().
				return false;
			}
		});
		//点击暂停按钮
		btnPause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pause();
			}
		});
		//发送时钟关闭广播
		btnStop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The stop command carries only cmd, with no clock id, unlike the pause command.
				Intent rtnIntent = new Intent("Jason.Beetle.MainService.SqlCmd");
				Bundle bundle = new Bundle();
				bundle.putInt("cmd", MainService.COMMEND_stop);
				rtnIntent.putExtras(bundle);
				sendBroadcast(rtnIntent);
				finish();
			}
		});
		swichTimeCounter = true;
		// 设置震动
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		long[] pattern = { 1000, 3000, 1000, 3000, 1000, 3000 }; // 所有的时间都是以毫秒为单位：
		// Repeat index 2 loops from the second 1000 ms gap onward, so the phone buzzes 3 s in
		// every 4 s until onPause cancels it.
		vibrator.vibrate(pattern, 2);
		super.onResume();
	}

	@Override
	protected void onPause() {
		GFAgent.onPause(this);
		// A cancelled Timer cannot be reused, which is why onResume builds a new one each time.
		if (timer != null) {// 回收资源
			timer.cancel();
		}
		vibrator.cancel();
		// Waits for mediaThread, so a player it is still making is stopped and released too.
		try {
			mediaThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
			mediaPlayer.stop();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		swichTimeCounter = false;
		time = 0;
		handler = null;
		vibrator = null;
		// Releases the wake lock acquired once in onCreate; both are tied to creation, not to
		// resume.
		wakeLock.release();
		// Pairs with disableKeyguard() in onCreate.
		mKeyguardLock.reenableKeyguard();
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	/**
	 * Snoozes by asking MainService to reschedule; only while runningNum is above 0 does it
	 * broadcast, and it always finishes.
	 */
	void pause() {
		if (calling.getRunningNum() > 0) {
			Intent rtnIntent = new Intent("Jason.Beetle.MainService.SqlCmd");
			Bundle bundle = new Bundle();
			bundle.putInt("cmd", MainService.COMMEND_pause);
			bundle.putInt("id", calling.getId());
			// The broadcast carries one fewer remaining run and a time runningPer minutes after
			// clockTime; for example clockTime T with runningPer 5 gives T + 300000 ms, sent both
			// as a long and as HH:mm:ss text.
			bundle.putInt("runningNum", calling.getRunningNum() - 1);
			bundle.putString("clockTime", mySystem.getTimeByLong(calling
					.getClockTime()
					+ calling.getRunningPer() * 60 * 1000, "HH:mm:ss"));
			bundle.putLong("clockTimeLong", calling.getClockTime()
					+ calling.getRunningPer() * 60 * 1000);
			rtnIntent.putExtras(bundle);
			sendBroadcast(rtnIntent);
		}
		finish();
	}

	private class mediaRunnable implements Runnable {
		String lingSound;
		int defaultLingSound;

		public mediaRunnable(String lingSound, int defaultLingSound) {
			this.lingSound = lingSound;
			this.defaultLingSound = defaultLingSound;
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}

		}

		public void run() {
			//设置了铃声才播放
			if (lingSound != null) {
				// 判断是否来自手机自带铃声
				if (lingSound.startsWith("file://")) {
					// Stripping the scheme gives the filesystem path for the existence check,
					// while the full URI is still what gets played.
					File soundFile = new File(lingSound.replace("file://", ""));
					if (soundFile.exists()) {
						Uri myUri = Uri.parse(lingSound);
						mediaPlayer = MediaPlayer.create(
								getApplicationContext(), myUri);
					} else {
						mediaPlayer = MediaPlayer.create(
								getApplicationContext(), defaultLingSound);
					}
				} else {
					mediaPlayer = MediaPlayer.create(getApplicationContext(),
							Integer.parseInt(lingSound));
				}
				// MediaPlayer.create returns null when it cannot prepare the source, and then
				// nothing plays.
				if (mediaPlayer != null) {
					// 循环
					mediaPlayer.setLooping(true);
					mediaPlayer.start();
				}
			}
		}
	}

	/**
	 * num counts remaining runs including the current one: 1 picks the last-call text, otherwise
	 * num - 1 is reported as left, so 3 shows 2 remaining, each with sec seconds.
	 */
	String getCallingNumString(int num, int sec) {
		return num == 1 ? getString(R.string.last_calling, sec)
				: getString(R.string.remain_calling, (num - 1), sec);
	}

	/**
	 * Each listed key snoozes and finishes, and returning false leaves the event unconsumed; other
	 * keys keep default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_SEARCH:
		case KeyEvent.KEYCODE_POWER:
		case KeyEvent.KEYCODE_MENU:
			pause();
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	void init() {
		txtCallName = (TextView) findViewById(R.id.txtCallName);
		txtCallTitle = (TextView) findViewById(R.id.txtCallTitle);
		txtCallRemark = (TextView) findViewById(R.id.txtCallRemark);
		imgCallBeetle = (ImageView) findViewById(R.id.imgCallBeetle);
		imgCallIcon = (ImageView) findViewById(R.id.imgCallIcon);
		rlCallMain = (RelativeLayout) findViewById(R.id.rlCallMain);
		btnStop = (Button) findViewById(R.id.btnStop);
		btnPause = (Button) findViewById(R.id.btnPause);
	}

	/**
	 * Schedules this activity to reopen at the calling's clockTime with the same extras as the
	 * current launch. Request code 0 with FLAG_UPDATE_CURRENT makes a later call update the
	 * existing pending intent's extras rather than add a second one. RTC_WAKEUP fires even while
	 * the device sleeps.
	 */
	void setAlarm(Calling calling) {
		// 设置下一次提醒处理
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("calling", calling);
		bundle.putInt("beetle", defaultBeetle);
		bundle.putInt("defaultLingSound", defaultLingSound);
		intent.putExtras(bundle);
		intent.setClass(this, CallActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pend = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// 设置下一次提醒处理
		AlarmManager am = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, calling.getClockTime(), pend);
	}
}
