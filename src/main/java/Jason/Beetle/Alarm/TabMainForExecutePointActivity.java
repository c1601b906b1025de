/*
 * Lets the user pick when an alarm runs, either as weekdays or as days of the month, on two tabs,
 * and returns the choice to the calling activity. onCreate builds both tab pages, reads the
 * executeProintType and executeProint extras from the launching intent, puts the matching tab
 * first and pre-checks the boxes listed in the comma-separated executeProint. An OK button
 * collects the checked boxes' tags into a comma-separated string and returns it with RESULT_OK and
 * the matching type, while cancel just finishes. A BroadCastManage receiver is registered in
 * onCreate and released in onDestroy.
 */
package Jason.Beetle.Alarm;

import Jason.Beetle.Common.BroadCastManage;
import Jason.Beetle.Model.MyClock;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.Toast;

public class TabMainForExecutePointActivity extends TabActivity {

	TabHost tabHost ;

	Button btn_week_ok,
		   btn_week_cancel,
		   btn_day_ok,
		   btn_day_cancel;
	
	CheckBox ch_week1,
		   ch_week2,
		   ch_week3,
		   ch_week4,
		   ch_week5,
		   ch_week6,
		   ch_week7,
		   ch_day1,
		   ch_day2,
		   ch_day3,
		   ch_day4,
		   ch_day5,
		   ch_day6,
		   ch_day7,
		   ch_day8,
		   ch_day9,
		   ch_day10,
		   ch_day11,
		   ch_day12,
		   ch_day13,
		   ch_day14,
		   ch_day15,
		   ch_day16,
		   ch_day17,
		   ch_day18,
		   ch_day19,
		   ch_day20,
		   ch_day21,
		   ch_day22,
		   ch_day23,
		   ch_day24,
		   ch_day25,
		   ch_day26,
		   ch_day27,
		   ch_day28,
		   ch_day29,
		   ch_day30,
		   ch_day31
		   ;


	int executeProintType; //传递进来的executeType 1表示按星期执行 其他值表示按日期执行
	String executeProint; //传递进来的executePoint 形如1,2,3，按executeProintType表示星期或日期
	/**
	 * Set in registerBroadCast during onCreate and cleared in unRegisterBroadCast, so it is
	 * non-null only between those two calls.
	 */
	BroadCastManage broadCastManage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// The layout must be set before getTabHost below, which looks up the tab host in this
		// content view.
		setContentView(R.layout.tab_main);
		registerBroadCast();

		setTitle(getString(R.string.setting1));

		// 实例化tabhost	
		tabHost = this.getTabHost();

		// 获得一个资源对象
		Resources res = this.getResources();

		//新建tab项
		TabHost.TabSpec tab_week = tabHost.newTabSpec(getString(R.string.byweek));

		// 设置tab项的显示内容或者view对象
		tab_week.setIndicator(getString(R.string.byweek),
				res.getDrawable(android.R.drawable.btn_star));

		//新建tab项
		TabHost.TabSpec tab_day = tabHost.newTabSpec(getString(R.string.bydate));

		tab_day.setIndicator(getString(R.string.bydate),
				res.getDrawable(android.R.drawable.btn_star));

		//将tab页布局加载到tabhost的内容区
		LayoutInflater li = LayoutInflater.from(this);

		// Both pages are inflated into the same tab content container, so setContent can refer to
		// them by id and every findViewById below finds the views of both tabs, whichever tab is
		// visible.
		li.inflate(R.layout.tab_page_byweek, tabHost.getTabContentView());
		li.inflate(R.layout.tab_page_bydate, tabHost.getTabContentView());

		// 设置tab项的显示内容
		tab_week.setContent(R.id.tab_page_byweek_linear);
		tab_day.setContent(R.id.tab_page_bydate_linear);

		Intent intent = this.getIntent();
		// A missing extra defaults to isDayNum, so the date tab comes first, and executeProint may
		// then be null.
		executeProintType = intent.getIntExtra("executeProintType", MyClock.ExecuteType.isDayNum);
		executeProint = intent.getStringExtra("executeProint");

		//哪个tab放在第一个取决于传递进来的参数，
		//如果传进来的是1，就表示这个频率参数是按星期执行；
		//如果传进来的是其他值，就表示这个频率参数是按日期执行
		//如果如果什么都没传进来的话，按照默认显示按日期tab页
		if(executeProintType==MyClock.ExecuteType.isWeekNum){
			tabHost.addTab(tab_week);
			tabHost.addTab(tab_day);
		}else{
			tabHost.addTab(tab_day);
			tabHost.addTab(tab_week);
		}

		// Lookups go through the tab content view because both pages were inflated there; they
		// must run after the inflation above.
		btn_week_ok = (Button) tabHost.getTabContentView().findViewById(R.id.tab_page_byweek_btn_ok);
		btn_week_cancel = (Button) tabHost.getTabContentView().findViewById(R.id.tab_page_byweek_btn_cancel);
		btn_day_ok = (Button) tabHost.getTabContentView().findViewById(R.id.tab_page_bydate_btn_ok);
		btn_day_cancel = (Button) tabHost.getTabContentView().findViewById(R.id.tab_page_bydate_btn_cancel);

		//按星期checkbox
		ch_week1 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_week1);		
		ch_week2 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_week2);		
		ch_week3 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_week3);		
		ch_week4 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_week4);		
		ch_week5 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_week5);		
		ch_week6 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_week6);		
		ch_week7 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_week7);

		//按日期checkbox
		ch_day1 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day1);
		ch_day2 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day2);
		ch_day3 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day3);
		ch_day4 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day4);
		ch_day5 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day5);
		ch_day6 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day6);
		ch_day7 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day7);
		ch_day8 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day8);
		ch_day9 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day9);
		ch_day10 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day10);
		ch_day11 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day11);
		ch_day12 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day12);
		ch_day13 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day13);
		ch_day14 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day14);
		ch_day15 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day15);
		ch_day16 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day16);
		ch_day17 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day17);
		ch_day18 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day18);
		ch_day19 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day19);
		ch_day20 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day20);
		ch_day21 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day21);
		ch_day22 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day22);
		ch_day23 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day23);
		ch_day24 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day24);
		ch_day25 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day25);
		ch_day26 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day26);
		ch_day27 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day27);
		ch_day28 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day28);
		ch_day29 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day29);
		ch_day30 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day30);
		ch_day31 = (CheckBox) tabHost.getTabContentView().findViewById(R.id.ch_day31);

		//遍历执行策略参数，勾上相应的checkbox
		if(executeProint != null && executeProint.length() > 0){
			for(String day:executeProint.split(",")){
				if(executeProintType==MyClock.ExecuteType.isWeekNum){
					getWeekCheckBox(Integer.parseInt(day)).setChecked(true);
				}else{
					getDayCheckBox(Integer.parseInt(day)).setChecked(true);
				}
			}
		}

		//监听按钮点击事件
		btn_week_cancel.setOnClickListener(new onbtnclick());
		btn_day_cancel.setOnClickListener(new onbtnclick());
		btn_week_ok.setOnClickListener(new onbtnclick());
		btn_day_ok.setOnClickListener(new onbtnclick());


	}




	/**
	 * 通过周的int数字获得相应的CheckBox对象
	 * @param weekNum 星期数字，1到7
	 * @return 对应的CheckBox，超出范围时返回一个新建的CheckBox
	 */
	CheckBox getWeekCheckBox(int weekNum){
		// Must run after onCreate has assigned the week fields, or cases 1 to 7 return null. The
		// default box is attached to no layout, so checking it changes nothing on screen and is
		// never read by getWeeks; for example, 8 or 0 lands there.
		CheckBox resultCheckBox ;
		switch(weekNum){
		case 1:resultCheckBox=ch_week1;break;
		case 2:resultCheckBox=ch_week2;break;
		case 3:resultCheckBox=ch_week3;break;
		case 4:resultCheckBox=ch_week4;break;
		case 5:resultCheckBox=ch_week5;break;
		case 6:resultCheckBox=ch_week6;break;
		case 7:resultCheckBox=ch_week7;break;
		default:resultCheckBox=new CheckBox(this.getBaseContext());
		}

		return resultCheckBox;
	}

	/**
	 * 通过日期的int数字获得相应的CheckBox对象
	 * @param dayNum 日期数字，1到31
	 * @return 对应的CheckBox，超出范围时返回一个新建的CheckBox
	 */
	CheckBox getDayCheckBox(int dayNum){
		// Works the same way as getWeekCheckBox for the 31 day boxes; for example, 32 returns a
		// detached box, so checking it has no visible effect.
		CheckBox resultCheckBox ;
		switch(dayNum){
		case 1:resultCheckBox=ch_day1;break;
		case 2:resultCheckBox=ch_day2;break;
		case 3:resultCheckBox=ch_day3;break;
		case 4:resultCheckBox=ch_day4;break;
		case 5:resultCheckBox=ch_day5;break;
		case 6:resultCheckBox=ch_day6;break;
		case 7:resultCheckBox=ch_day7;break;
		case 8:resultCheckBox=ch_day8;break;
		case 9:resultCheckBox=ch_day9;break;
		case 10:resultCheckBox=ch_day10;break;
		case 11:resultCheckBox=ch_day11;break;
		case 12:resultCheckBox=ch_day12;break;
		case 13:resultCheckBox=ch_day13;break;
		case 14:resultCheckBox=ch_day14;break;
		case 15:resultCheckBox=ch_day15;break;
		case 16:resultCheckBox=ch_day16;break;
		case 17:resultCheckBox=ch_day17;break;
		case 18:resultCheckBox=ch_day18;break;
		case 19:resultCheckBox=ch_day19;break;
		case 20:resultCheckBox=ch_day20;break;
		case 21:resultCheckBox=ch_day21;break;
		case 22:resultCheckBox=ch_day22;break;
		case 23:resultCheckBox=ch_day23;break;
		case 24:resultCheckBox=ch_day24;break;
		case 25:resultCheckBox=ch_day25;break;
		case 26:resultCheckBox=ch_day26;break;
		case 27:resultCheckBox=ch_day27;break;
		case 28:resultCheckBox=ch_day28;break;
		case 29:resultCheckBox=ch_day29;break;
		case 30:resultCheckBox=ch_day30;break;
		case 31:resultCheckBox=ch_day31;break;
		default:resultCheckBox=new CheckBox(this.getBaseContext());
		}

		return resultCheckBox;
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so the receiver is released while this activity is
		// still valid.
		unRegisterBroadCast();
		super.onDestroy();
	}

	/**
	 * 监听所有按钮点击事件
	 *
	 */
	class onbtnclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Holds the comma-separated tags from getWeeks or getDays; an empty string means
			// nothing was checked.
			String result; //要返回的结果字符串
			switch(v.getId()){
			case R.id.tab_page_byweek_btn_ok:
				result = getWeeks();
				// With no weekday checked, a toast is shown and the screen stays open, so no
				// result is set.
				if(result.length()==0)
					Toast.makeText(getBaseContext(), getString(R.string.notice3), Toast.LENGTH_SHORT).show();
				else{
					//返回结果
					Intent intent=new Intent();
					//要传入的参数，用来指示使用按照星期执行还是按照日期执行
					intent.putExtra("executeProintType", MyClock.ExecuteType.isWeekNum); //1表示按照星期执行

					//要返回的结果字符串
					intent.putExtra("executeProint", result);

					// setResult must come before finish so that the caller receives the intent
					// with both extras.
					TabMainForExecutePointActivity.this.setResult(RESULT_OK, intent);
					TabMainForExecutePointActivity.this.finish();
				}

				break;
			case R.id.tab_page_byweek_btn_cancel:
				// Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
				TabMainForExecutePointActivity.this.finish();
				break;
			case R.id.tab_page_bydate_btn_ok:
				// Same flow as the week OK button, but it returns the date tab's boxes with type
				// isDayNum.
				result = getDays();
				if(result.length()==0)
					Toast.makeText(getBaseContext(), getString(R.string.notice3), Toast.LENGTH_SHORT).show();
				else{
					Intent intent=new Intent();
					//要传入的参数，用来指示使用按照星期执行还是按照日期执行
					intent.putExtra("executeProintType", MyClock.ExecuteType.isDayNum); //0表示按照日期执行

					//要返回的结果字符串
					intent.putExtra("executeProint", result);
					TabMainForExecutePointActivity.this.setResult(RESULT_OK, intent);
					TabMainForExecutePointActivity.this.finish();
				}
				break;
			case R.id.tab_page_bydate_btn_cancel:
				TabMainForExecutePointActivity.this.finish();
				break;
			}
		}

		/**
		 * 获得勾选的日期
		 * @return 形如1,2,3或者空值
		 */
		String getDays(){
			// Walks the boxes from day 1 to 31 and appends each checked box's tag plus a comma, so
			// the order is always ascending whatever order they were clicked in. The values are
			// the boxes' tags, not their positions, so the output matches what onCreate parses
			// only when each tag holds its day number. For example, days 3 and 15 checked with
			// tags "3" and "15" give "3,15," and then "3,15".
			String result = "";
			if(ch_day1.isChecked())
				result+=ch_day1.getTag()+",";
			if(ch_day2.isChecked())
				result+=ch_day2.getTag()+",";
			if(ch_day3.isChecked())
				result+=ch_day3.getTag()+",";
			if(ch_day4.isChecked())
				result+=ch_day4.getTag()+",";
			if(ch_day5.isChecked())
				result+=ch_day5.getTag()+",";
			if(ch_day6.isChecked())
				result+=ch_day6.getTag()+",";
			if(ch_day7.isChecked())
				result+=ch_day7.getTag()+",";
			if(ch_day8.isChecked())
				result+=ch_day8.getTag()+",";
			if(ch_day9.isChecked())
				result+=ch_day9.getTag()+",";
			if(ch_day10.isChecked())
				result+=ch_day10.getTag()+",";
			if(ch_day11.isChecked())
				result+=ch_day11.getTag()+",";
			if(ch_day12.isChecked())
				result+=ch_day12.getTag()+",";
			if(ch_day13.isChecked())
				result+=ch_day13.getTag()+",";
			if(ch_day14.isChecked())
				result+=ch_day14.getTag()+",";
			if(ch_day15.isChecked())
				result+=ch_day15.getTag()+",";
			if(ch_day16.isChecked())
				result+=ch_day16.getTag()+",";
			if(ch_day17.isChecked())
				result+=ch_day17.getTag()+",";
			if(ch_day18.isChecked())
				result+=ch_day18.getTag()+",";
			if(ch_day19.isChecked())
				result+=ch_day19.getTag()+",";
			if(ch_day20.isChecked())
				result+=ch_day20.getTag()+",";
			if(ch_day21.isChecked())
				result+=ch_day21.getTag()+",";
			if(ch_day22.isChecked())
				result+=ch_day22.getTag()+",";
			if(ch_day23.isChecked())
				result+=ch_day23.getTag()+",";
			if(ch_day24.isChecked())
				result+=ch_day24.getTag()+",";
			if(ch_day25.isChecked())
				result+=ch_day25.getTag()+",";
			if(ch_day26.isChecked())
				result+=ch_day26.getTag()+",";
			if(ch_day27.isChecked())
				result+=ch_day27.getTag()+",";
			if(ch_day28.isChecked())
				result+=ch_day28.getTag()+",";
			if(ch_day29.isChecked())
				result+=ch_day29.getTag()+",";
			if(ch_day30.isChecked())
				result+=ch_day30.getTag()+",";
			if(ch_day31.isChecked())
				result+=ch_day31.getTag()+",";

			//截取掉末尾的“,”
			if(result.length()>0)
				result = result.substring(0, result.length()-1);
			// The trailing comma is cut only when something was appended, so with no box checked
			// the empty string is returned and onClick treats it as invalid.
			return result;
		}

		/**
		 * 获得勾选的星期
		 * @return 形如1,2,3或者空值
		 */
		String getWeeks(){
			// Same scheme as getDays over the seven week boxes; for example, boxes 1 and 7 checked
			// with tags "1" and "7" give "1,7".
			String result = "";
			if(ch_week1.isChecked())
				result+=ch_week1.getTag()+",";
			if(ch_week2.isChecked())
				result+=ch_week2.getTag()+",";
			if(ch_week3.isChecked())
				result+=ch_week3.getTag()+",";
			if(ch_week4.isChecked())
				result+=ch_week4.getTag()+",";
			if(ch_week5.isChecked())
				result+=ch_week5.getTag()+",";
			if(ch_week6.isChecked())
				result+=ch_week6.getTag()+",";
			if(ch_week7.isChecked())
				result+=ch_week7.getTag()+",";
			//截取掉末尾的“,”
			if(result.length()>0)
				result = result.substring(0, result.length()-1);
			return result;
		}

	}

	/**注册广播消息接收器
	 * */
	void registerBroadCast(){
		// The manager is bound to this activity, and the same instance must be kept so
		// unRegisterBroadCast can release the receiver it registered.
		broadCastManage = new BroadCastManage(this);
		broadCastManage.registerActivityReceiver();
	}

	/**
	 * 取消消息接收器 
	 */
	void unRegisterBroadCast(){
		// Relies on registerBroadCast having run first; after this the field is null, so a second
		// call would throw NullPointerException.
		broadCastManage.unRegisterActivityReceiver();
		broadCastManage = null;
	}
}
