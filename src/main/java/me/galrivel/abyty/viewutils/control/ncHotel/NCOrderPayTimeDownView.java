/*
 * A countdown label that shows the remaining time between two caller-supplied text parts and
 * redraws once a second by posting itself to the view's handler. Callers set the texts and color
 * with setTimeDesc and the remaining days, hours, minutes and seconds with setTimes, then start it
 * by posting or calling run. Each run removes one second, formats only the units from the first
 * nonzero one down, and posts itself again until finish is set. After that, the next run calls the
 * finish listener instead of posting again.
 */
package me.galrivel.abyty.viewutils.control.ncHotel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortenix.spanbuilder.Spans;

import me.galrivel.abyty.R;

public class NCOrderPayTimeDownView extends LinearLayout implements Runnable {

	Context context;
	private long mday;
	private long mhour;
	private long mmin;
	private long msecond;
	TextView tv_time;
	private boolean run = false;
	public boolean finish = false;
	String firstDesc,lastDesc ;
	int timeColor;
	OnTimeDownFinshListener finshListener;

	public NCOrderPayTimeDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NCOrderPayTimeDownView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {

		// The application context is used only to look up colors in run.
		this.context = context.getApplicationContext() ;
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.orderpay_view_time_down, this, true);
		tv_time = (TextView) findViewById(R.id.tv_time);
	}

	public void setTimeDesc(String firstDesc,String lastDesc,int color) {
		this.firstDesc = firstDesc;
		this.lastDesc = lastDesc;
		this.timeColor = color;
	}
	
	/**
	 * Expects at least four entries in the order day, hour, minute, second. Hours in 0–23 and
	 * minutes and seconds in 0–59 keep the borrowing in ComputeTime consistent.
	 */
	public void setTimes(long[] times) {
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
	}

	// Counts the remaining time down by one second
	private void ComputeTime() {
		// A negative second borrows from the next larger unit, e.g. 1 day 00:00:00 becomes 0 days
		// 23:59:59.
		msecond--;
		if (msecond < 0) {
			mmin--;
			msecond = 59;
			if (mmin < 0) {
				mmin = 59;
				mhour--;
				if (mhour < 0) {
					mhour = 23;
					mday--;
				}
			}
		}
	}

	public boolean isRun() {
		return run;
	}

	public void setRun(boolean run) {
		this.run = run;
	}

	@Override
	public void run() {
		run = true;
		ComputeTime();
		String time = "";
		// Leading zero units are dropped, e.g. 0 days, 0 hours, 5 minutes and 3 seconds shows
		// "05分03秒".
		if (mday > 0) {
			time = String.format("%S天%02d时%02d分%02d秒",mday,mhour, mmin, msecond);
		}else if (mhour > 0) {
			time = String.format("%02d时%02d分%02d秒", mhour, mmin, msecond);
		}else if (mmin > 0) {
			time = String.format("%02d分%02d秒",  mmin, msecond);
		}else {
			time = String.format("%02d秒",  msecond);
		}
		
		Spans spans = Spans.builder().text(firstDesc, 12, context.getResources().getColor(R.color.text_black))
				.text(time, 12, context.getResources().getColor(timeColor))
				.text(lastDesc, 12, context.getResources().getColor(R.color.text_black)).build();
		
		tv_time.setText(spans);
		// finish is checked before it is updated below, so the tick that reaches one second still
		// posts again. The next tick shows "00秒" and calls the listener.
		if (!this.finish) {
			postDelayed(this, 1000);
		}else if (finshListener != null) {
			finshListener.onFinish();
		}
		if (mday <= 0 && mhour <= 0 && mmin <= 0 && msecond <= 1) {
			this.finish = true;
		}
	}

	public void registerFinishListener(OnTimeDownFinshListener finshListener) {
		this.finshListener = finshListener;
	}

	public interface OnTimeDownFinshListener {
		public void onFinish();
	}
}
