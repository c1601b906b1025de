/*
 * Shows the saved details of one clock passed in the launching intent's extras and offers three
 * image buttons. Edit opens the add screen matching the clock's type with the same extras. Delete
 * broadcasts a delete command for the clock id to MainService, and back returns to MainActivity. A
 * receiver for "Jason.Beetle.DeleteClock" and the BroadCastManage activity receiver are registered
 * in onCreate and unregistered in onDestroy. When a result arrives, success returns to the main
 * screen and failure shows a toast.
 */
package Jason.Beetle.Alarm;

import Jason.Beetle.Common.BroadCastManage;
import Jason.Beetle.Model.MyClock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class EditActivity extends Activity {
	ImageView imgEditIcon;
	ImageView imgEditBtn;
	ImageView imgDeleteBtn;
	ImageView imgBackBtn;
	TextView txtEditTitle;
	TextView txtEditClockName;
	TextView txtEditClockExecute;
	TextView txtEditRemark;
	/**
	 * The launching extras, kept whole so the edit screen receives the same data.
	 */
	Bundle bundle;
	/**
	 * Clock id sent with the delete command.
	 */
	int id;
	/**
	 * Chooses which add screen is opened to edit this clock.
	 */
	int clockType;

	BroadCastManage broadCastManage;
	
	DelBroadcastReceiver delBroadcastReceiver;
	
	/**
	 * One listener type serves all three buttons and dispatches on the clicked view's id.
	 */
	class btnClick implements View.OnClickListener {
		public void onClick(View v) {
			Intent startIntent;
			switch (v.getId()) {
			case R.id.imgEditBtn:
				startIntent = new Intent();
				startIntent.putExtras(bundle);
				// getClass(clockType) decides the target, so clockType must be one of the types it
				// lists.
				startIntent.setClass(EditActivity.this, getClass(clockType));
				EditActivity.this.startActivity(startIntent);
				break;
			case R.id.imgDeleteBtn:
				Intent rtnIntent = new Intent("Jason.Beetle.MainService.SqlCmd");
				Bundle b = new Bundle();
				b.putInt("cmd", MainService.COMMEND_DELETE);
				b.putInt("id", id);
				rtnIntent.putExtras(b);
				// No break follows this case, so delete falls into default and back() runs at
				// once, without waiting for the result broadcast.
				sendBroadcast(rtnIntent);
				// 删除后同样返回主界面
			default:
				back();
				break;
			}
		}

		/**
		 * Maps each listed MyClock.ClockType value to its add activity; any unlisted value returns
		 * null.
		 */
		Class<?> getClass(int classType) {
			Class<?> addActivityClass;
			switch (classType) {
			case MyClock.ClockType.morningCall:
				addActivityClass = Add_morningcall.class;
				break;
			case MyClock.ClockType.afternoonCall:
				addActivityClass = Add_afternoonCall.class;
				break;
			case MyClock.ClockType.oneCall:
				addActivityClass = Add_oneCall.class;
				break;
			case MyClock.ClockType.goodNightCall:
				addActivityClass = Add_goodNightCall.class;
				break;
			case MyClock.ClockType.intervalWeekCall:
				addActivityClass = Add_intervalWeekCall.class;
				break;
			case MyClock.ClockType.intervalDayCall:
				addActivityClass = Add_intervalDayCall.class;
				break;
			case MyClock.ClockType.intervalHourCall:
				addActivityClass = Add_intervalHourCall.class;
				break;
			case MyClock.ClockType.intervalMonthCall:
				addActivityClass = Add_intervalMonthCall.class;
				break;
			case MyClock.ClockType.intervalYearCall:
				addActivityClass = Add_intervalYearCall.class;
				break;
			case MyClock.ClockType.workShiftCall:
				addActivityClass = Add_workShiftCall.class;
				break;
			case MyClock.ClockType.declareCall:
				addActivityClass = Add_declareCall.class;
				break;
			case MyClock.ClockType.firendAppointmentCall:
				addActivityClass = Add_firendAppointmentCall.class;
				break;
			case MyClock.ClockType.hourPriceCall:
				addActivityClass = Add_hourPriceCall.class;
				break;
			case MyClock.ClockType.MeetingCall:
				addActivityClass = Add_MeetingCall.class;
				break;
			case MyClock.ClockType.blankCall:
				addActivityClass = Add_blankCall.class;
				break;
			case MyClock.ClockType.birthdayCall:
				addActivityClass = Add_birthdayCall.class;
				break;
			case MyClock.ClockType.doubleWeekCall:
				addActivityClass = add_doubleweekCall.class;
				break;
			default:
				addActivityClass = null;
				break;
			}
			return addActivityClass;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editpage);
		// Receivers are registered before the extras are read, and onDestroy undoes both
		// registrations.
		registerBroadCast();
		init();
		Intent intent = getIntent();
		bundle = intent.getExtras();
		// clockRemark is dereferenced straight away, so it must be present; an empty remark is
		// shown as the default text.
		id = bundle.getInt("id");
		clockType = bundle.getInt("clockType");
		String clockName = bundle.getString("clockClass");
		String clockRemark = bundle.getString("clockRemark");
		String nextCall = bundle.getString("nextCallTime");
		int iconId = bundle.getInt("iconId");
		if (clockRemark.equals("")) {
			clockRemark = getString(R.string.defaultremark);
		}
		txtEditTitle.setText(nextCall);//nextCallTime
		txtEditClockName.setText(clockName);//clockname
		// The run period is shown as startDate, the localized "to" word, then endDate.
		txtEditClockExecute.setText(bundle.getString("startDate") + " " + getString(R.string.to) + " " + bundle.getString("endDate"));//起始时间和结束时间
		txtEditRemark.setText(clockRemark);//remark
		imgEditIcon.setImageResource(iconId);// iconId
		imgEditBtn.setOnClickListener(new btnClick());
		imgDeleteBtn.setOnClickListener(new btnClick());
		imgBackBtn.setOnClickListener(new btnClick());

	}

	@Override
	protected void onDestroy() {
		unRegisterBroadCast();
		super.onDestroy();
	}
	
	void init() {
		txtEditTitle = (TextView) findViewById(R.id.txtEditTitle);
		txtEditClockName = (TextView) findViewById(R.id.txtEditClockName);
		txtEditClockExecute = (TextView) findViewById(R.id.txtEditClockExecute);
		txtEditRemark = (TextView) findViewById(R.id.txtEditRemark);
		imgEditIcon = (ImageView) findViewById(R.id.imgEditIcon);
		imgEditBtn = (ImageView) findViewById(R.id.imgEditBtn);
		imgDeleteBtn = (ImageView) findViewById(R.id.imgDeleteBtn);
		imgBackBtn = (ImageView) findViewById(R.id.imgBackBtn);
	}

	/**
	 * Starts MainActivity and finishes this screen so it does not stay on the back stack.
	 */
	void back() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	void registerBroadCast() {
		delBroadcastReceiver = new DelBroadcastReceiver();
		registerReceiver(delBroadcastReceiver, new IntentFilter(
				"Jason.Beetle.DeleteClock"));
		broadCastManage = new BroadCastManage(this);
		broadCastManage.registerActivityReceiver();
	}
	
	/**
	 * Undoes both registrations from registerBroadCast, then nulls the fields.
	 */
	void unRegisterBroadCast() {
		unregisterReceiver(delBroadcastReceiver);
		delBroadcastReceiver = null;
		broadCastManage.unRegisterActivityReceiver();
		broadCastManage = null;
	}

	class DelBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing saveResult counts as false, so only an explicit true returns to the main
			// screen.
			boolean saveResult = intent.getBooleanExtra("saveResult", false);
			if (saveResult) {
				back();
			} else {
				Toast.makeText(getBaseContext(), getString(R.string.faile),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
