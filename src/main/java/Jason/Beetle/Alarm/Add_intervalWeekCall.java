/*
 * Lets the user create or edit one interval-week alarm entry. If the launching intent carries an
 * "id" extra, the form opens in edit mode and is filled from the extras; without it, add mode
 * fills defaults. Two wheels set the time. Tappable table rows each open a dialog or a picker
 * activity, and each one writes a single field. Save packs every field into a Bundle and
 * broadcasts it with an insert or update command. A receiver registered at creation waits for the
 * reply broadcast, and on success it returns to MainActivity.
 */
package Jason.Beetle.Alarm;

import Jason.Beetle.Common.BroadCastManage;
import Jason.Beetle.Common.MySystem;
import Jason.Beetle.Common.StringManage;
import Jason.Beetle.Model.MyClock;
import Jason.Beetle.Model.Setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class Add_intervalWeekCall extends Activity {
	WheelView hours;
	WheelView mins;
	private boolean timeChanged = false;
	/**
	 * True between onScrollingStarted and onScrollingFinished, so the change listener can tell
	 * changes made while dragging from other changes.
	 */
	private boolean timeScrolled = false;
	
	/**
	 * Built at field-initialisation time with this activity as context. It supplies the current
	 * date, weekday and date-part helpers used by init and the date pickers.
	 */
	MySystem mySystem = new MySystem(this);
	/**
	 * Turns stored field values such as period, execute point, remark and sound into the display
	 * text shown in the rows.
	 */
	StringManage stringManage = new StringManage(this);
	
	TextView txtTimeNow;
	TextView txtExecuteValue;
	TextView txtPeriodValue;
	TextView txtStartDateValue;
	TextView txtTitleValue;
	TextView txtContentValue;
	TextView txtLingSoundValue;
	TextView txtRunningNumValue;
	TextView txtRunningPerValue;
	
	TableRow trExecute;
	TableRow trRemark;
	TableRow trRunningNum;
	TableRow trRunningPer;
	TableRow trSound;
	TableRow trStartDate;
	TableRow trTitle;
	TableRow trPeriod;
	
	Button btnSave;
	ProgressDialog progressDialog;
	BroadCastManage broadCastManage;
	SaveBroadcastReceiver saveBroadcastReceiver;
	
	Dialog dialog;
	
	/**
	 * Replaced in init: a random number in add mode, or the "id" extra in edit mode. It is sent
	 * under the "id" key on save.
	 */
	int id = 0;
	int clockType;
	String clockTitle;
	String clockClass;
	String clockRemark;
	int clockPeriod;
	int periodType;
	/**
	 * Execute-point list, which is all seven day numbers in add mode. Its meaning depends on
	 * executeType, and both are passed together to the formatter and to the picker activity.
	 */
	String executeProint;
	int executeType;
	String startDate;
	String endDate;
	/**
	 * Only set from the extras in edit mode. In add mode it stays null until save builds it from
	 * the wheels.
	 */
	String clockTime;
	int runningNum;
	int iconId;
	int runningPer;
	String lingSound;
	/**
	 * Chooses whether save sends the insert or the update command. It is set only in init.
	 */
	boolean isAdd = false;	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag and the title removal are both applied before setContentView,
        // because the title feature must be requested before content is set.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Registered before any UI exists, so the reply receiver is live for the whole activity
        // lifetime. onDestroy is what unregisters it.
        registerBroadCast();
		
        setContentView(R.layout.add_style3);
	    hours = (WheelView) findViewById(R.id.hour);
	    // The hour wheel is not cyclic, so it stops at 0 and at 23. The minute wheel below wraps
	    // from 59 back to 0.
	    hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
	    hours.setLabel(getString(R.string.hour));
	    
	    mins = (WheelView) findViewById(R.id.mins);
	    mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
	    mins.setLabel(getString(R.string.minute));
	    mins.setCyclic(true);

	    Calendar c = Calendar.getInstance();
	    int curHours = c.get(Calendar.HOUR_OF_DAY);
	    int curMinutes = c.get(Calendar.MINUTE);
       
	    // Wheel items are zero-based and the adapters start at 0, so the item index equals the
	    // hour or minute. For example, at 14:07 the hours wheel goes to index 14 and the minutes
	    // wheel to index 7.
	    hours.setCurrentItem(curHours);
	    mins.setCurrentItem(curMinutes);     
	    
	    // Must run after the wheels are set to the current time, because in edit mode init moves
	    // them to the saved clockTime, overriding that default.
	    init();
	    
	    OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!timeScrolled) {
                    timeChanged = true;
                    timeChanged = false;
                }
            }
        };
        hours.addChangingListener(wheelListener);
        mins.addChangingListener(wheelListener);

        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
                timeScrolled = true;
            }
            public void onScrollingFinished(WheelView wheel) {
                timeScrolled = false;
                timeChanged = true;
                timeChanged = false;
            }
        };

        hours.addScrollingListener(scrollListener);
        mins.addScrollingListener(scrollListener);
        
 	}
	
	@Override
	protected void onDestroy() {
		// Closes any progress or edit dialog still showing, because a dialog left open past its
		// activity's destruction leaks its window.
		if (progressDialog != null)
			progressDialog.cancel();
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
		// Unregistered before super.onDestroy, and it mirrors the register call made in onCreate.
		unRegisterBroadCast();
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is consumed (returns true) and routed to compelet, which opens MainActivity instead
		// of simply popping this activity. All other keys fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			compelet();
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
		// This local StringManage shadows the field of the same name and is used only for
		// formatting the result text.
		StringManage stringManage = new StringManage(this);	
		if (requestCode == Setting.CMD_executeProint) {
			if (resultCode == Activity.RESULT_OK) {
				String executeProint = data.getStringExtra("executeProint");
				// If the picker omits the type, it falls back to the week-number type, the same
				// type used as the add-mode default.
				int executeProintType = data.getIntExtra("executeProintType", MyClock.ExecuteType.isWeekNum);
				txtExecuteValue.setText(stringManage.getExecutePointString(executeProint, executeProintType));
				// The field and its displayed text are updated together, so save sends exactly
				// what the row shows.
				this.executeProint = executeProint;
				this.executeType = executeProintType;				
			}
		} else if (requestCode == Setting.CMD_lingSound) {

			if (resultCode == Activity.RESULT_OK) {
				String lingSoundName = data.getStringExtra("lingSoundName");
				// The sound id may arrive as a String or as an int extra. The String form is tried
				// first, and an int is converted to text with 0 as the default, so lingSound is
				// always held as a String.
				if (data.getStringExtra("lingSoundId")!= null) {
					lingSound = data.getStringExtra("lingSoundId");
				} else {
					lingSound = String.valueOf(data.getIntExtra("lingSoundId", 0));
				}
				txtLingSoundValue.setText(lingSoundName);
			}
		}
	}

	
	void init() {
		Intent addIntent = getIntent();
		Bundle bundle = addIntent.getExtras();
		if ((bundle == null) || (!bundle.containsKey("id"))) {
			//新增模式, 根据新增项目的类型生成各个字段的初始值.		
			id = (int) (Math.random() * 9999999);
			clockType = MyClock.ClockType.intervalWeekCall;
			clockTitle = getString(R.string.class_intervalWeekCall);		
			clockClass = getString(R.string.class_intervalWeekCall);
			clockRemark = "";
			clockPeriod = 1;
			periodType = MyClock.PeriodType.isWeek;
			executeProint = "1,2,3,4,5,6,7";
			executeType = MyClock.ExecuteType.isWeekNum;			
			startDate = mySystem.GetNowDate("yyyy-MM-dd");
			endDate = "2030-12-30";	
			// runningNum 5 and runningPer 5 are both entries in the choice lists of editRingNum
			// and editRingPer, so those dialogs preselect them.
			runningNum = 5;
			iconId = R.drawable.item5;
			runningPer = 5;
			lingSound = "";
			isAdd = true;
		} else {
			//编辑模式, 根据传递参数值生成字段的初始值.		
			id = bundle.getInt("id");
			clockType = bundle.getInt("clockType");
			clockTitle = bundle.getString("clockTitle");
			clockClass = bundle.getString("clockClass");
			clockRemark = bundle.getString("clockRemark");
			clockPeriod = bundle.getInt("clockPeriod");
			periodType = bundle.getInt("periodType");
			executeProint = bundle.getString("executeProint");
			executeType = bundle.getInt("executeType");
			clockTime = bundle.getString("clockTime");	
			startDate = bundle.getString("startDate");
			endDate = bundle.getString("endDate");
			runningNum = bundle.getInt("runningNum");
			iconId = bundle.getInt("iconId");
			runningPer = bundle.getInt("runningPer");
			lingSound = bundle.getString("lingSound");
			isAdd = false;		
			// clockTime is split on ':' and only the first two parts are parsed. "7:5:00" and
			// "07:05:00" both give hour 7 and minute 5, matching the unpadded form save writes.
			hours.setCurrentItem(Integer.parseInt(clockTime.split(":")[0]));
			mins.setCurrentItem(Integer.parseInt(clockTime.split(":")[1]));
		}
		
		btnSave = (Button) findViewById(R.id.btnSave);
		
		txtTimeNow = (TextView) findViewById(R.id.txtTimeNow);
		txtExecuteValue = (TextView) findViewById(R.id.txtExecuteValue);
		txtPeriodValue = (TextView) findViewById(R.id.txtPeriodValue);
		txtStartDateValue = (TextView) findViewById(R.id.txtStartDateValue);
		txtTitleValue = (TextView) findViewById(R.id.txtTitleValue);
        txtContentValue = (TextView) findViewById(R.id.txtContentValue);
        txtLingSoundValue = (TextView) findViewById(R.id.txtLingSoundValue);
        txtRunningNumValue = (TextView) findViewById(R.id.txtRunningNumValue);
        txtRunningPerValue = (TextView) findViewById(R.id.txtRunningPerValue);
        
        
        trExecute = (TableRow) findViewById(R.id.trExecute);
        trRemark = (TableRow) findViewById(R.id.trRemark);
        trRunningNum = (TableRow) findViewById(R.id.trRunningNum);
        trRunningPer = (TableRow) findViewById(R.id.trRunningPer);
        trSound = (TableRow) findViewById(R.id.trSound);
        trStartDate = (TableRow) findViewById(R.id.trStartDate);
        trTitle = (TableRow) findViewById(R.id.trTitle);
        trPeriod = (TableRow) findViewById(R.id.trPeriod);
        
		// Each row gets its own myClick instance, but the class holds no state and dispatches
		// purely on the clicked view's id.
		trPeriod.setOnClickListener(new myClick());
		trStartDate.setOnClickListener(new myClick());
		trExecute.setOnClickListener(new myClick());
		trRemark.setOnClickListener(new myClick());
		trRunningNum.setOnClickListener(new myClick());
		trSound.setOnClickListener(new myClick());
		trRunningPer.setOnClickListener(new myClick());
		trTitle.setOnClickListener(new myClick());		
		btnSave.setOnClickListener(new myClick());
		
		// Every row label is filled from the field values chosen above, so add and edit modes
		// share one display path.
		txtPeriodValue.setText(stringManage.getPeriodString(clockPeriod, periodType));
		txtContentValue.setText(stringManage.getRemarkString(clockRemark));
		txtExecuteValue.setText(stringManage.getExecutePointString(executeProint, executeType));
		txtLingSoundValue.setText(stringManage.getSoundName(lingSound));
		txtRunningNumValue.setText(String.valueOf(runningNum) + getString(R.string.sequence));
		txtRunningPerValue.setText(getString(R.string.per) + runningPer + getString(R.string.minute2));
		txtStartDateValue.setText(startDate);
		txtTitleValue.setText(clockTitle);		
		// The header shows today's date in the localized format, followed by the weekday derived
		// from a yyyy-MM-dd form of the same day.
		String nowDate = mySystem.GetNowDate(getString(R.string.dateformat1));
		String nowWeek = mySystem.getWeekDay(mySystem.GetNowDate("yyyy-MM-dd"));
		txtTimeNow.setText(nowDate + " " + nowWeek);
	}
	
	void editTitle() {
		final EditText editText = new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockTitle);
		
		// Kept in the dialog field so onDestroy can cancel it. The title is written only on
		// confirm, while cancel leaves clockTitle unchanged.
		dialog = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.title))
		.setView(editText)
		.setPositiveButton(getString(R.string.confirm), 
				new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clockTitle = editText.getText().toString();
				txtTitleValue.setText(editText.getText().toString());
			}
		})
		.setNegativeButton(getString(R.string.cancel), null)
		.show();
	}
	
	void editRemark() {
		final EditText editText = new EditText(this);
		editText.setId(1234567890);
		editText.setText(clockRemark);
		// At least three visible lines are shown, since the remark is free text that may span
		// several lines.
		editText.setMinLines(3);
		
		dialog = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.item_clockremark))
		.setView(editText)
		.setPositiveButton(getString(R.string.confirm), 
				new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clockRemark = editText.getText().toString();
				txtContentValue.setText(editText.getText().toString());
			}
		})
		.setNegativeButton(getString(R.string.cancel), null)
		.show();
	}	
	
	void editRingNum() {
		String unit = getString(R.string.sequence);
		final int[] items = {1, 3, 5, 8, 10};
		final String[] itemsString = {
				"1" + unit,
				"3" + unit,
				"5" + unit,
				"8" + unit,
				"10" + unit
		};	
		// The selection falls back to the first entry when runningNum is not in the list. For
		// example, runningNum 5 matches index 2, while runningNum 4 would preselect "1".
		int selectedIndex = 0;
		for (int i=0; i<items.length; i++) {
			if (items[i] == runningNum) {
				selectedIndex = i;
				break;
			}
		}
		
		dialog = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.item_runningnum))
		.setSingleChoiceItems(itemsString, selectedIndex, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The value is applied as soon as an item is tapped, so the confirm and cancel
				// buttons (both with no listener) only close the dialog and do not undo the
				// choice.
				runningNum = items[which];
				txtRunningNumValue.setText(itemsString[which]);
			}
		})
		.setPositiveButton(getString(R.string.confirm), null)
		.setNegativeButton(getString(R.string.cancel), null)
		.show();		
	}
	
	void editRingPer() {
		String unit1 = getString(R.string.per);
		String unit2 = getString(R.string.minute2);
		final int[] items = {3, 5, 10, 15, 20};
		final String[] itemsStrings = {
				unit1 + "3" + unit2,
				unit1 + "5" + unit2,
				unit1 + "10" + unit2,
				unit1 + "15" + unit2,
				unit1 + "20" + unit2
		};	
		// Works the same way as the lookup in editRingNum. For example, runningPer 15 preselects
		// index 3, and an unlisted value preselects the first entry.
		int selectedIndex = 0;
		for (int i=0; i<items.length; i++) {
			if (items[i] == runningPer) {
				selectedIndex = i;
				break;
			}
		}
		
		dialog = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.item_runningper))
		.setSingleChoiceItems(itemsStrings, selectedIndex, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				runningPer = items[which];
				txtRunningPerValue.setText(itemsStrings[which]);
			}
		})
		.setPositiveButton(getString(R.string.confirm), null)
		.setNegativeButton(getString(R.string.cancel), null)
		.show();		
	}	
	
	void editStartDate() {
		final DatePicker datePicker = new DatePicker(this);
		datePicker.setId(1234567890);
		int year;
		int month;
		int day;
		// An empty startDate opens the picker ten years ahead of today. Otherwise the stored
		// date's year, month and day are read back through the MySystem helpers.
		if (startDate.equals("")) {
			year = mySystem.getTimeNowYear() + 10;
			month = mySystem.getTimeNowMonth();
			day = mySystem.getTimeNowDay();
		} else {
			year = mySystem.getYear(startDate);
			month = mySystem.getMonth(startDate);
			day = mySystem.getDayOfMonth(startDate);
		}
		datePicker.updateDate(year, month, day);	
		dialog = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.item_startdate))
		.setView(datePicker)
		.setPositiveButton(getString(R.string.confirm), 
				new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// DatePicker months are zero-based, hence +1. The result is unpadded: year Y,
				// month index 2, day 9 gives "Y-3-9".
				startDate = datePicker.getYear() + "-" + (datePicker.getMonth() + 1)
						+"-" + datePicker.getDayOfMonth();	
				txtStartDateValue.setText(datePicker.getYear() + "-" + (datePicker.getMonth() + 1)
						+"-" + datePicker.getDayOfMonth());
			}
		})
		.setNegativeButton(getString(R.string.cancel), null)
		.show();
	}	

	void editEndDate() {
		final DatePicker datePicker = new DatePicker(this);
		datePicker.setId(1234567890);
		
		int year;
		int month;
		int day;
		// Uses the same defaulting as editStartDate. Confirming updates only endDate, because no
		// row label shows the end date.
		if (endDate.equals("")) {
			year = mySystem.getTimeNowYear() + 10;
			month = mySystem.getTimeNowMonth();
			day = mySystem.getTimeNowDay();
		} else {
			year = mySystem.getYear(endDate);
			month = mySystem.getMonth(endDate);
			day = mySystem.getDayOfMonth(endDate);
		}
		datePicker.updateDate(year, month, day);	

		dialog = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.item_enddate))
		.setView(datePicker)
		.setPositiveButton(getString(R.string.confirm), 
				new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				endDate = datePicker.getYear() + "-" + (datePicker.getMonth() + 1)
						+"-" + datePicker.getDayOfMonth();	
			}
		})
		.setNegativeButton(getString(R.string.cancel), null)
		.show();		
	}	

	void editExecutePoint() {
    	Intent intent = new Intent();
    	// The current execute point and its type are passed in so the picker can show them. The
    	// chosen values return through onActivityResult under the same request code.
    	intent.putExtra("executeProint", executeProint);
    	intent.putExtra("executeProintType", executeType);
    	intent.setClass(this, TabMainForExecutePointActivity.class);
    	this.startActivityForResult(intent, Setting.CMD_executeProint);		
	}	
	
	void editClockPeriod() {
		int selectedIndex;
		String unit;

		// Periods run from 1 to 30, mapped onto list indexes 0 to 29, so clockPeriod must be in
		// that range to match an entry. For example, period 1 preselects index 0.
		selectedIndex = clockPeriod - 1;

		// The unit suffix follows periodType. An unknown type gets an empty unit, so the items
		// show bare numbers.
		switch (periodType) {
		case MyClock.PeriodType.isHour:
			unit = getString(R.string.hour2);
			break;
		case MyClock.PeriodType.isDate:
			unit = getString(R.string.day2);
			break;
		case MyClock.PeriodType.isWeek:
			unit = getString(R.string.week2);
			break;
		case MyClock.PeriodType.isMonth:
			unit = getString(R.string.month);
			break;
		case MyClock.PeriodType.isYear:
			unit = getString(R.string.year);
			break;
		default:
			unit = "";
			break;
		}	
	
		String[] items = {
				"1" + unit,
				"2" + unit,
				"3" + unit,
				"4" + unit,
				"5" + unit,
				"6" + unit,
				"7" + unit,
				"8" + unit,
				"9" + unit,
				"10" + unit,				
				"11" + unit,
				"12" + unit,
				"13" + unit,
				"14" + unit,
				"15" + unit,
				"16" + unit,
				"17" + unit,
				"18" + unit,
				"19" + unit,
				"20" + unit,
				"21" + unit,
				"22" + unit,
				"23" + unit,
				"24" + unit,
				"25" + unit,
				"26" + unit,			
				"27" + unit,
				"28" + unit,
				"29" + unit,
				"30" + unit,			
		};
		
		dialog = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.item_period))
		.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Reverses the index mapping: tapping index 4 sets clockPeriod to 5. The label is
				// rebuilt through the formatter rather than copied from the list text.
				clockPeriod = which + 1;
				txtPeriodValue.setText(stringManage.getPeriodString(
						clockPeriod, periodType));
			}
		})
		.setPositiveButton(getString(R.string.confirm), null)
		.setNegativeButton(getString(R.string.cancel), null)
		.show();		
	}	

	void editSound() {
		Intent intent = new Intent();
		// No current value is passed. The chosen sound comes back through onActivityResult under
		// Setting.CMD_lingSound.
		intent.setClass(this, TabMainForSoundActivity.class);
		this.startActivityForResult(intent, Setting.CMD_lingSound);		
	}
	
	void save() {	
		// The spinner stays up until the reply receiver or onDestroy cancels it, and it is
		// cancelable so the user can dismiss it if no reply comes.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(getString(R.string.workingtitle));
		progressDialog.setMessage(getString(R.string.workingcontent));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
		
		// The wheel indexes are concatenated without padding, so 7 and 5 become "7:5:00". The time
		// is read only at save, so wheel moves need no listener to be kept.
		clockTime = String.valueOf(hours.getCurrentItem())
				+":" + mins.getCurrentItem()
				+ ":00";

		// The save is not done here. The command goes out as a broadcast with this action, and the
		// outcome comes back through SaveBroadcastReceiver.
		Intent cmdIntent = new Intent("Jason.Beetle.MainService.SqlCmd");
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		bundle.putInt("clockType", clockType);
		bundle.putString("clockTitle", clockTitle);
		bundle.putString("clockClass", clockClass);
		bundle.putString("clockRemark", clockRemark);
		bundle.putInt("clockPeriod", clockPeriod);
		bundle.putInt("periodType", periodType);
		bundle.putString("executeProint", executeProint);
		bundle.putInt("executeType", executeType);
		bundle.putString("clockTime", clockTime);
		bundle.putString("startDate", startDate);
		bundle.putString("endDate", endDate);
		bundle.putInt("runningNum", runningNum);
		bundle.putInt("iconId", iconId);
		bundle.putInt("runningPer", runningPer);
		bundle.putString("lingSound", lingSound);
		// 0 = add, 1 = edit
		if (isAdd) {
			bundle.putInt("cmd", MainService.COMMEND_INSERT);
		} else {
			bundle.putInt("cmd", MainService.COMMEND_UPDATE);
		}		
		// Every field is sent on both insert and update, so the receiver gets a complete record
		// either way.
		cmdIntent.putExtras(bundle);
		sendBroadcast(cmdIntent);
	}
	
	void compelet() {	
		// finish is called first, and MainActivity is then started explicitly, so this form does
		// not remain on the back stack.
		finish();
		Intent backIntent = new Intent();
		backIntent.setClass(this, MainActivity.class);
		startActivity(backIntent);	 		
	}
	
	void registerBroadCast(){
		//注册广播.
		saveBroadcastReceiver = new SaveBroadcastReceiver();
		// This listens for the "Jason.Beetle.AddOrEdit" reply to the save broadcast.
		this.registerReceiver(saveBroadcastReceiver,
				new IntentFilter("Jason.Beetle.AddOrEdit"));	
		// The BroadCastManage registration is paired with unRegisterActivityReceiver in
		// unRegisterBroadCast.
		broadCastManage = new BroadCastManage(this);
		broadCastManage.registerActivityReceiver();		
	}
	
	void unRegisterBroadCast() {
		//注销广播.
		this.unregisterReceiver(saveBroadcastReceiver);
		// The references are cleared after unregistering, so each receiver is registered and
		// released exactly once per activity.
		saveBroadcastReceiver = null;
		broadCastManage.unRegisterActivityReceiver();
		broadCastManage = null;
	}
	
	class SaveBroadcastReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The spinner is dismissed whatever the outcome. A missing "saveResult" extra counts
			// as failure, so the form stays open with a toast and can be saved again.
			if (progressDialog != null)
				progressDialog.cancel();
			boolean saveResult = intent.getBooleanExtra("saveResult", false);
			if (saveResult) {
				compelet();
			} else {
				Toast.makeText(getBaseContext(), getString(R.string.workingfailure),
						Toast.LENGTH_SHORT).show();
			}	
		}	
	}
	
	class myClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Dispatches on the clicked view's id. Each table row opens its own editor, and the
			// save button triggers save, while unmatched ids are ignored.
			switch (view.getId()) {
			case R.id.trPeriod:
				editClockPeriod();
				break;				
			case R.id.trStartDate:
				editStartDate();
				break;	
			case R.id.trExecute:
				editExecutePoint();
				break;
			case R.id.trRemark:
				editRemark();
				break;
			case R.id.trRunningNum:
				editRingNum();
				break;
			case R.id.trSound:
				editSound();
				break;
			case R.id.trRunningPer:
				editRingPer();
				break;
			case R.id.trTitle:
				editTitle();
				break;				
			case R.id.btnSave:
				save();
				break;
			}
		}
	}	
	
}
