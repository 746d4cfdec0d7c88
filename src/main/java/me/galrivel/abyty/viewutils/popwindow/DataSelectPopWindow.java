package me.galrivel.abyty.viewutils.popwindow;

import android.content.Context;

import me.galrivel.abyty.viewutils.utils.DateUtils;

/**
 * 日期选择 popup that opens at a given day: the year, month and day picker of
 * DateSelectPopwindow, reporting the confirmed day as a timestamp (midnight of that day).
 */
public class DataSelectPopWindow extends DateSelectPopwindow {

    /**
     * @param time the day to open at, as a timestamp; 0 opens at today.
     */
    public DataSelectPopWindow(Context context, long time) {
        super(context);
        if (time > 0) {
            setCurrentTime(DateUtils.getDateToString(time));
        }
    }

    /**
     * 注册回调接口. Called when the user confirms a day; cancelling reports nothing.
     */
    public void registerDataListener(final OnDataClickListener dataClickListener) {
        registerPopClickListener(new OnDatePopClcikListener() {
            @Override
            public void onTimeValuesClick(long time) {
                dataClickListener.onDataValueClick(time);
            }
        });
    }

    public interface OnDataClickListener {
        void onDataValueClick(long date);
    }
}
