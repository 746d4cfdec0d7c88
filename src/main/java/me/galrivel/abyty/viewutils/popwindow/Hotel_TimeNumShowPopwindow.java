/*
 * Shows a bottom popup that summarises a hotel search: check-in and check-out dates, the number of
 * nights, and room and guest counts. The HotelWhereInfo passed to setPopValue is kept and edited
 * in place. Tapping the date row or the guest row opens a picker activity for a result, and the
 * host activity must pass its results to onActivityForResult, which copies the returned values
 * into that object and redraws the labels. Confirm closes the popup and hands that same object to
 * the registered listener. Dismissing calls ShaDowWindowUtils.cancleShadow, so the Context must be
 * an Activity.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.ParseException;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.HotelWhereInfo;
import me.galrivel.abyty.viewutils.activity.hotel.SelectPeopleNumActivity;
import me.galrivel.abyty.viewutils.activity.hotel.SelectTime_CalendarActivity;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.ShaDowWindowUtils;

public class Hotel_TimeNumShowPopwindow extends PopupWindow {
    Context context;

    /**
     * Search state shared by the whole popup. It is set by setPopValue, changed by the result
     * handler and by the guest-row click, and passed by reference to the confirm listener.
     */
    HotelWhereInfo hotelWhereInfo;

    View rootView;
    protected LinearLayout llTime;
    protected TextView tvRoomNum;
    protected TextView tvAdultNum;
    protected TextView tvChildNum;
    protected TextView tvCheckIn;
    protected TextView tvCheckOut;
    protected TextView tvDays;
    protected LinearLayout llNum;
    protected Button btnConfirm;

    /**人数选择*/
    public static final int NUMBERINFO_SELECT_REQUEST = 123;
    /**
     * 日历时间选择页
     */
    public static final int TIME_REQUEST = 234;

    public Hotel_TimeNumShowPopwindow(Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_hotel_time_num_show, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable()); // 设置允许在外点击消失
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(rootView);
        // Views are bound only after setContentView; the dismiss listener then removes the shadow
        // on every dismiss.
        initView(rootView);
        initOnDismissListener();
    }

    private void initView(View rootView) {
        tvCheckIn = (TextView) rootView.findViewById(R.id.tv_checkIn);
        tvCheckOut = (TextView) rootView.findViewById(R.id.tv_checkOut);
        tvDays = (TextView) rootView.findViewById(R.id.tv_days);
        llTime = (LinearLayout) rootView.findViewById(R.id.ll_time);
        tvRoomNum = (TextView) rootView.findViewById(R.id.tv_roomNum);
        tvAdultNum = (TextView) rootView.findViewById(R.id.tv_adultNum);
        tvChildNum = (TextView) rootView.findViewById(R.id.tv_childNum);
        llNum = (LinearLayout) rootView.findViewById(R.id.ll_num);
        btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);

        llNum.setOnClickListener(listener);
        llTime.setOnClickListener(listener);
        btnConfirm.setOnClickListener(listener);
    }

    /**
     * Acts only on RESULT_OK, so a cancelled picker leaves the state unchanged. The request codes
     * must match those used in the click listener. Both branches write into hotelWhereInfo, so it
     * must already be set by setPopValue or by a guest-row click.
     */
    public void onActivityForResult(int requestCode, int resultCode, Intent data) {
        Activity activity = (Activity)context;
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case NUMBERINFO_SELECT_REQUEST:
                        // Copies only the counts and the child ages from the returned parcel, so
                        // the dates and other fields in the shared object are kept.
                        HotelWhereInfo whereInfo = data.getParcelableExtra(SelectPeopleNumActivity.NUMBER_INFO);
                        hotelWhereInfo.setAdultCount(whereInfo.getAdultCount());
                        hotelWhereInfo.setChildCount(whereInfo.getChildCount());
                        hotelWhereInfo.setRoomCount(whereInfo.getRoomCount());
                        hotelWhereInfo.setChildAges(whereInfo.getChildAges());
                        setPopValue(hotelWhereInfo);
                        break;
                    case TIME_REQUEST:

                        // Stores the returned date strings as they are; setPopValue parses them
                        // next, and if parsing fails the old labels stay on screen.
                        hotelWhereInfo.setCheckIn(data
                                .getStringExtra(SelectTime_CalendarActivity.SELECT_LIVETIME));
                        hotelWhereInfo.setCheckOut(data
                                .getStringExtra(SelectTime_CalendarActivity.SELECT_OUTTIME));
                        setPopValue(hotelWhereInfo);

                        break;
                    default:
                        break;
                }

            }
    }

    private void initOnDismissListener() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ShaDowWindowUtils.cancleShadow((Activity) context);
            }
        });
    }
    /**
     * Keeps the object by reference, hides the guest row, parses both dates to milliseconds, and
     * fills the label for the number of nights and the two month-and-day labels. The room and
     * guest text views are not changed here.
     */
    public void setPopValue(HotelWhereInfo hotelWhereInfo) {
        try {

            // 显示时间
            this.hotelWhereInfo = hotelWhereInfo;
            // The guest row is hidden on every call, so once values are set only the date row and
            // confirm can be tapped.
            llNum.setVisibility(View.GONE);
            long liveTimeMillis = DateUtils.getStringToLong(hotelWhereInfo
                    .getCheckIn());
            long outTimeMillis = DateUtils.getStringToLong(hotelWhereInfo
                    .getCheckOut());

            long days = DateUtils.dateDiff(DateUtils.DAY, liveTimeMillis, outTimeMillis);
            // The night count is the DAY-unit difference that DateUtils.dateDiff returns for the
            // two times. %S upper-cases its argument, which leaves the digits of a long unchanged.
            tvDays.setText(String.format("共%S晚", days));
            tvCheckIn.setText(DateUtils
                    .getDateOfMonthAndDays(liveTimeMillis));
            tvCheckOut.setText(DateUtils
                    .getDateOfMonthAndDays(outTimeMillis));
        } catch (ParseException e) {
            // A date that cannot be parsed is only logged. The object has already been stored, but
            // no labels are updated, because both parses run before any setText.
            e.printStackTrace();
        }

    }
    /**
     * Handles taps on the date row, the guest row and confirm; each picker is started for a result
     * under its own request code.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_time: {
                    // 进入时间选择页面
                    Intent intent = new Intent(context,
                            SelectTime_CalendarActivity.class);
                    // Sends the current dates so the calendar can start from them; hotelWhereInfo
                    // must be set before this row is tapped.
                    intent.putExtra(SelectTime_CalendarActivity.SELECT_LIVETIME,hotelWhereInfo.getCheckIn());
                    intent.putExtra(SelectTime_CalendarActivity.SELECT_OUTTIME,hotelWhereInfo.getCheckOut());
                    ((Activity) context).startActivityForResult(intent, TIME_REQUEST);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
                }
                case R.id.ll_num: {
                    // 进入人数选择页面
                    Intent intent = new Intent(context,
                            SelectPeopleNumActivity.class);
                    // The guest picker can be opened before setPopValue, so an empty object is
                    // created on demand.
                    if (hotelWhereInfo == null) {
                        hotelWhereInfo = new HotelWhereInfo();
                    }
                    // Starts the picker from the counts shown in the text views, replacing
                    // whatever counts the object held.
                    hotelWhereInfo.setAdultCount(tvAdultNum.getText().toString());
                    hotelWhereInfo.setChildCount(tvChildNum.getText().toString());
                    hotelWhereInfo.setRoomCount(tvRoomNum.getText().toString());
                    intent.putExtra(SelectPeopleNumActivity.NUMBER_INFO,hotelWhereInfo);
                    ((Activity) context).startActivityForResult(intent, NUMBERINFO_SELECT_REQUEST);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
                }
                case R.id.btn_confirm:
                    // Dismiss runs first and removes the shadow. The listener then gets the shared
                    // object, which is null if neither setPopValue nor a guest-row tap ever set
                    // it.
                    dismiss();
                    timeAndNumListner.onSelectValue(hotelWhereInfo);
                    break;
            }
        }
    };

    /**
     * Confirm callback, set through registerTimeAndNumListener and called without a null check.
     */
    OnselectTimeAndNumListner timeAndNumListner;
    public interface OnselectTimeAndNumListner {
        void onSelectValue(HotelWhereInfo whereInfo);
    }
    public void registerTimeAndNumListener(OnselectTimeAndNumListner timeAndNumListner) {
        this.timeAndNumListner = timeAndNumListner;
    }
}
