/*
 * Shows a bottom-anchored popup with five scroll pickers for year, month, day, hour and minute,
 * starting on the current time, and reports the chosen value as one string. The constructor binds
 * the views, fills the pickers and then configures the window. Each picker's select callback
 * writes its value into the shared current fields. A change of year or month rebuilds the day list
 * for that month. The select button formats those fields and passes the text to the listener set
 * through registerPopClickListener, which must be registered before that click.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.control.ScrollPickerView;

public class TimeSelectPopwindow extends PopupWindow {
	Button tv_cancle,tv_select;
	ScrollPickerView years_pv,month_pv,day_pv,hour_pv,minute_pv;
	LinearLayout ll_popup;
	String currentMonth,currentDay,currentHour,currentMinute;
	int currentYear;
	int monthPositon,dayPosition,hourPosition,minutePosition,yearPosition;
	Context context;
	OnTimePopClcikListener timeClcikListener;
	/**
	 * Cancel only closes the window; select builds text in the form year-MM-dd HH:mm from the
	 * current fields, passes it to the registered listener and then closes.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cancle:
				dismiss();
				break;
			case R.id.tv_select:
				// The year is an int and is never padded, while the other parts are already
				// two-digit strings; %S only upper-cases letters, so these digit-only values come
				// out unchanged.
				String time = String.format("%S-%S-%S %S:%S",currentYear,currentMonth,currentDay,currentHour,currentMinute);
				timeClcikListener.onTimeValuesClick(time);
				dismiss();
				break;
			default:
				break;
			}
		}
	};
	public TimeSelectPopwindow(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_time_select, null);
		findViewID(view);
		// Must run after findViewID, because it calls setData on the pickers that findViewID looks
		// up.
		initCurrentTime();
		initPopWindow(view);
	}
	
	private void findViewID(View view){
		years_pv = (ScrollPickerView) view.findViewById(R.id.years_pv);
		month_pv = (ScrollPickerView) view.findViewById(R.id.month_pv);
		day_pv = (ScrollPickerView) view.findViewById(R.id.day_pv);
		hour_pv = (ScrollPickerView) view.findViewById(R.id.hour_pv);
		minute_pv = (ScrollPickerView) view.findViewById(R.id.minute_pv);
		tv_cancle = (Button) view.findViewById(R.id.tv_cancle);
		tv_select = (Button) view.findViewById(R.id.tv_select);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		tv_cancle.setOnClickListener(listener);
		tv_select.setOnClickListener(listener);
	}
	
	private void initPopWindow(View view){
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// A background is set so that, together with setOutsideTouchable, a touch outside the
		// window can dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);       //使其聚集 
        setOutsideTouchable(true);  //设置允许在外点击消失
        setContentView(view);
	}
	
	private void initCurrentTime(){
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so one is added, and values below 10 get a leading zero
		// to match the picker entries; for example, month index 2 becomes "03".
		currentMonth = String.valueOf(calendar.get(Calendar.MONTH)+1 < 10?"0"+(calendar.get(Calendar.MONTH)+1):(calendar.get(Calendar.MONTH)+1));
		currentDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH) < 10?"0"+calendar.get(Calendar.DAY_OF_MONTH):calendar.get(Calendar.DAY_OF_MONTH));
		currentHour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY) < 10?"0"+calendar.get(Calendar.HOUR_OF_DAY):calendar.get(Calendar.HOUR_OF_DAY));
		currentMinute = String.valueOf(calendar.get(Calendar.MINUTE) < 10?"0"+calendar.get(Calendar.MINUTE):calendar.get(Calendar.MINUTE));
		List<String> years = new ArrayList<String>();
		List<String> monthList = new ArrayList<String>();
		List<String> dayList = new ArrayList<String>();
		List<String> hourList = new ArrayList<String>();
		List<String> minuteList = new ArrayList<String>();
		// Makes 40 entries, from 20 years before the current year up to 19 after it; the padding
		// branch cannot apply to real years.
		for (int i = currentYear - 20; i < currentYear + 20; i++) { 
			years.add(i<10?"0"+i:""+i);  
		}
		for (int i = 1; i < 13; i++) { 
			monthList.add(i<10?"0"+i:""+i);  
		}
		// The day count follows the month that is current when the window is built, giving 28 to
		// 31 entries; it is rebuilt whenever the year or month changes.
		for (int i = 1; i < calendar.getActualMaximum(Calendar.DAY_OF_MONTH)+1; i++) { 
			dayList.add(i<10?"0"+i:""+i);  
		}
		for (int i = 0; i < 24; i++) { 
			hourList.add(i<10?"0"+i:""+i);  
		}
		for (int i = 0; i < 60; i++) { 
			minuteList.add(i<10?"0"+i:""+i);  
		}
		// The list starts 20 years back, so this search always lands on index 20.
		for (int i = 0; i < years.size(); i++) {
			if((currentYear+"").equals(years.get(i))){
				yearPosition = i;
			}
		}
		years_pv.setData(years,yearPosition);
		years_pv.setOnSelectListener(new ScrollPickerView.onSelectListener() {
			@Override
			public void onSelect(String year) {
				// The picked year is parsed back to an int; refreshDays then recomputes the day
				// count, since February's length depends on the year.
				currentYear = Integer.parseInt(year);
				refreshDays();
			}
		});
		
		for (int i = 0; i < monthList.size(); i++) {
			if(currentMonth.equals(monthList.get(i))){
				monthPositon = i;
			}
		}
		month_pv.setData(monthList,monthPositon);
		month_pv.setOnSelectListener(new ScrollPickerView.onSelectListener() {
			@Override
			public void onSelect(String month) {
				currentMonth = month;
				refreshDays();
			}
		});
		
		for (int i = 0; i < dayList.size(); i++) {
			if(currentDay.equals(dayList.get(i))){
				dayPosition = i;
			}
		}
		day_pv.setData(dayList,dayPosition);
		day_pv.setOnSelectListener(new ScrollPickerView.onSelectListener() {
			@Override
			public void onSelect(String day) {
				currentDay = day;
			}
		});
		
		for (int i = 0; i < hourList.size(); i++) {
			if(currentHour.equals(hourList.get(i))){
				hourPosition = i;
			}
		}
		hour_pv.setData(hourList,hourPosition);
		hour_pv.setOnSelectListener(new ScrollPickerView.onSelectListener() {
			@Override
			public void onSelect(String hour) {
				currentHour = hour;
			}
		});
		
		for (int i = 0; i < minuteList.size(); i++) {
			if(currentMinute.equals(minuteList.get(i))){
				minutePosition = i;
			}
		}
		minute_pv.setData(minuteList,minutePosition);
		minute_pv.setOnSelectListener(new ScrollPickerView.onSelectListener() {
			@Override
			public void onSelect(String minute) {
				currentMinute = minute;
			}
		});
	}
	
	/**
	 * Rebuilds the day picker for the selected year and month. clear() drops the time fields, and
	 * the month is reduced by one because Calendar months start at zero. For example, if February
	 * is picked in a non-leap year, max is 28; a current day of "31" is pulled back to "28" so the
	 * selection stays in range.
	 */
	private void refreshDays(){
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(currentYear, Integer.parseInt(currentMonth)-1, 1);
		int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		List<String> dayList = new ArrayList<String>();
		for (int i = 1; i < max+1; i++) {
			dayList.add(i<10?"0"+i:""+i);
		}
		if (Integer.parseInt(currentDay) > max) {
			currentDay = dayList.get(max-1);
		}
		// The list starts at "01", so day n sits at index n-1.
		day_pv.setData(dayList, Integer.parseInt(currentDay)-1);
	}
	
	/**
	 * The context must be an Activity because of the cast. peekDecorView returns null if the
	 * window has no decor yet, and in that case hiding the keyboard is skipped. The slide-in
	 * animation starts before the window is shown at the bottom.
	 */
	public void showAtLocation(View parent){
		//隐藏软键盘
		View windowsView = ((Activity)context).getWindow().peekDecorView();
		if(windowsView != null){
			InputMethodManager inputmanger = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(windowsView.getWindowToken(), 0);
		}
		//设置底部控件动画
		ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
		super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Receives the formatted time string built in the select handler.
	 */
	public interface OnTimePopClcikListener{
		void onTimeValuesClick(String values);
	}
	
	public void registerPopClickListener(OnTimePopClcikListener timeClcikListener){
		this.timeClcikListener = timeClcikListener;
	}

}
