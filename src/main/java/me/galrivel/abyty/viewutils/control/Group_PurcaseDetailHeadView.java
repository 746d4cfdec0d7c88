/*
 * Builds the header of a purchase-demand detail screen from a BaseDemandModel. setData first
 * dispatches on the model's runtime type to one binder per demand kind. Each binder sets the type
 * icon, composes coloured HTML strings for the title and the detail rows, and chooses which rows
 * are visible. setData then writes the shared publish time and read count. Last, bindTimeDown
 * fills ll_time with either a running countdown or the ended label from setTipsView, which the
 * countdown also calls when it finishes.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.data.model.demand.Demand_HotelModel;
import me.galrivel.abyty.data.model.demand.Demand_LineModel;
import me.galrivel.abyty.data.model.demand.Demand_ScenicModel;
import me.galrivel.abyty.data.model.demand.Demand_TicketHotelModel;
import me.galrivel.abyty.data.model.demand.Demand_TicketModel;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

/**
 * Group_PurcaseDetailHeadView.java : 组团用购买线路页面头部
 */

public class Group_PurcaseDetailHeadView extends LinearLayout {

    TextView tv_title;
    ImageView iv_type;
    TextView tv_num;
    LinearLayout ll_time;
    TextView tv_time;
    TextView tv_days;
    TextView tv_traffic;
    TextView tv_readCnt;
    TextView tv_publishTime;

    Context context;

    public Group_PurcaseDetailHeadView(Context context) {
        super(context);
        // If inflation throws, a toast is shown and the constructor returns before context and the
        // view fields are assigned, so setData must not be called on that instance.
        try {
            LayoutInflater.from(context).inflate(R.layout.headview_purcase_detail, this, true);
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
            return;
        }
        this.context = context;
        findId();
    }

    /**
     * Looks children up on this view itself, which holds the inflated layout because it was
     * attached as root.
     */
    private void findId() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_type = (ImageView) findViewById(R.id.iv_type);
        tv_num = (TextView) findViewById(R.id.tv_num);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_days = (TextView) findViewById(R.id.tv_days);
        tv_traffic = (TextView) findViewById(R.id.tv_traffic);
        tv_readCnt = (TextView) findViewById(R.id.tv_readCnt);
        tv_publishTime = (TextView) findViewById(R.id.tv_publishTime);

    }

    /**
     * bindTimeDown runs last and replaces whatever ll_time held; the type binder and the shared
     * text fields do not depend on each other.
     */
    public void setData(BaseDemandModel item) {
        bindDiffData(item);
        // Here the publish time goes to DateUtils as is, while the type binders first parse their
        // times with Long.parseLong.
        tv_publishTime.setText(String.format("%S发布", DateUtils.getStandardDate(item.getPublishTime())));
        // A null or empty read count is shown as 0.
        String readCnt = String.format("浏览(%S)", (TextUtils.isEmpty(item.getReadCnt())) ? "0" : item.getReadCnt());
        tv_readCnt.setText(readCnt);
        bindTimeDown(item);
    }

    /**
     * A model that matches none of the five subtypes leaves the icon, title and detail rows as an
     * earlier binding set them.
     */
    private void bindDiffData(BaseDemandModel item) {
        if (item instanceof Demand_LineModel) {
            Demand_LineModel lineModel = (Demand_LineModel) item;
            bindLineDemand(lineModel);
        } else if (item instanceof Demand_HotelModel) {
            Demand_HotelModel hotelModel = (Demand_HotelModel) item;
            bindHotelDemand(hotelModel);
        } else if (item instanceof Demand_ScenicModel) {
            Demand_ScenicModel scenicModel = (Demand_ScenicModel) item;
            bindScenicDemand(scenicModel);
        } else if (item instanceof Demand_TicketModel) {
            Demand_TicketModel ticketModel = (Demand_TicketModel) item;
            bindTicketDemand(ticketModel);
        } else if (item instanceof Demand_TicketHotelModel) {
            Demand_TicketHotelModel ticketModel = (Demand_TicketHotelModel) item;
            bindTicketAndHotelDemand(ticketModel);
        }
    }

    /**
     * 线路需求
     * @param lineModel
     */
    private void bindLineDemand(Demand_LineModel lineModel) {
        iv_type.setImageResource(R.drawable.ico_demand_line);

        // Empty counts become "0" before parsing; any other non-numeric value still makes
        // Integer.parseInt throw.
        String peopleNum = lineModel.getPeopleNum();
        String childNum = lineModel.getChildNum();
        if (TextUtils.isEmpty(peopleNum)) peopleNum = "0";
        if (TextUtils.isEmpty(childNum)) childNum = "0";
        // The title shows adults and children together: peopleNum "3" and childNum "2" give allNum
        // 5 and the phrase 位客人(含2儿童)要去.
        int allNum = Integer.parseInt(peopleNum) + Integer.parseInt(childNum);
        String desc = "";

        // The test compares strings, so the shorter phrase appears only when the child count is
        // exactly "0", including an empty count turned into "0".
        if ("0".equals(childNum)) {
            desc = "位客人要去";
        } else {
            desc = String.format("位客人(含%S儿童)要去", childNum);
        }

        // The placeholders take, in order, the total head count, the guest phrase, the destination
        // and the departure city. Black (#323232) text is fixed wording, and red (#EF5451)
        // enlarged text is data.
        String html = String.format("<font color=\"#323232\">我有</font> " +
                "<font color=\"#EF5451\"  ><big>%S</big></font> " +
                "<font color=\"#323232\">%S</font> " +
                "<font color=\"#EF5451\" ><big>%S</big></font> " +
                "<font color=\"#323232\">旅游，</font> " +
                "<font color=\"#EF5451\" ><big>%S</big></font> " +
                "<font color=\"#323232\">出发</font>", allNum, desc, lineModel.getGoCity(), lineModel.getFromCity());
        tv_title.setText(Html.fromHtml(html));
        // fromTime must be a numeric string; it is parsed to long and then formatted by
        // DateUtils.getDateToString.
        String html2 = String.format("<font color=\"#323232\">计划出行时间：</font> " +
                "<font color=\"#EF5451\" ><big>%S</big></font> ", DateUtils.getDateToString(Long.parseLong(lineModel.getFromTime())));
        tv_time.setText(Html.fromHtml(html2));
        String html3 = String.format("<font color=\"#323232\">行程天数：</font> " +
                "<font color=\"#EF5451\"  ><big>%S天</big></font> ", lineModel.getSelectDays());
        tv_days.setText(Html.fromHtml(html3));
        // A missing traffic type shows as 无.
        String html4 = String.format("<font color=\"#323232\">交通方式：</font> " +
                "<font color=\"#EF5451\" ><big>%S</big></font> ", (TextUtils.isEmpty(lineModel.getTrafficTypeName())) ? "无" : lineModel.getTrafficTypeName());
        tv_traffic.setText(Html.fromHtml(html4));
        // Line demands use the time, days and traffic rows and hide tv_num.
        tv_days.setVisibility(View.VISIBLE);
        tv_traffic.setVisibility(View.VISIBLE);
        tv_num.setVisibility(View.GONE);
    }

    /**
     * 酒店需求
     * @param hotelModel
     */
    private void bindHotelDemand(Demand_HotelModel hotelModel) {
        iv_type.setImageResource(R.drawable.ico_demand_hotel);

        String html = String.format("<font color=\"#323232\">我有客人需要预定</font> " +
                "<font color=\"#EF5451\" ><big>%S</big></font> " +
                "<font color=\"#323232\">的酒店</font> ", hotelModel.getHotelAddress());
        tv_title.setText(Html.fromHtml(html));
        // Check-in time and room count share the tv_time row; liveTime must parse as a long.
        String html2 = String.format("<font color=\"#323232\">入住时间：</font> " +
                "<font color=\"#EF5451\"  ><big>%S</big></font>  " +
                "<font color=\"#323232\">, 房间数：</font> " +
                "<font color=\"#EF5451\" ><big>%S间</big></font>", DateUtils.getDateToString(Long.parseLong(hotelModel.getLiveTime())), hotelModel.getRoomNum());
        tv_time.setText(Html.fromHtml(html2));
        String html3 = String.format("<font color=\"#323232\">酒店标准：</font> " +
                "<font color=\"#EF5451\"  ><big>%S</big></font> ", hotelModel.getHotelStar());
        tv_days.setText(Html.fromHtml(html3));
        // Hotel demands use tv_days for the hotel standard and hide the traffic and num rows.
        tv_days.setVisibility(View.VISIBLE);
        tv_traffic.setVisibility(View.GONE);
        tv_num.setVisibility(View.GONE);
    }

    /**
     * 机票需求
     * @param ticketModel
     */
    private void bindTicketDemand(Demand_TicketModel ticketModel) {
        iv_type.setImageResource(R.drawable.ico_demand_ticket);

        String html = String.format("<font color=\"#323232\">我有客人需要预定去</font> " +
                "<font color=\"#EF5451\" ><big>%S</big></font> " +
                "<font color=\"#323232\">的机票，</font> " +
                "<font color=\"#EF5451\"><big>%S</big></font> " +
                "<font color=\"#323232\">出发</font>", ticketModel.getGoCity(), ticketModel.getFromCity());
        tv_title.setText(Html.fromHtml(html));

        // Here the head counts are shown separately rather than summed: "2" and "1" give 2成人,1儿童,
        // and a child count of "0" gives just 2成人.
        String peopleNum = ticketModel.getPeopleNum();
        String childNum = ticketModel.getChildNum();

        if (TextUtils.isEmpty(peopleNum)) peopleNum = "0";
        if (TextUtils.isEmpty(childNum)) childNum = "0";

        String peopleDesc = "";
        if ("0".equals(childNum)) {
            peopleDesc = String.format("%S成人", peopleNum);
        } else {
            peopleDesc = String.format("%S成人,%s儿童", peopleNum, childNum);
        }

        String html2 = String.format("<font color=\"#323232\">出发时间：</font> " +
                "<font color=\"#EF5451\"><big>%S</big></font>  "
                , DateUtils.getDateToString(Long.parseLong(ticketModel.getFromTime())));
        tv_time.setText(Html.fromHtml(html2));
        String html3 = String.format("<font color=\"#323232\">人数：</font> " +
                "<font color=\"#EF5451\" ><big>%S</big></font>", peopleDesc);
        tv_days.setText(Html.fromHtml(html3));
        tv_days.setVisibility(View.VISIBLE);
        tv_traffic.setVisibility(View.GONE);
        tv_num.setVisibility(View.GONE);
    }

    /**
     * 景区
     * @param scenicModel
     */
    private void bindScenicDemand(Demand_ScenicModel scenicModel) {
        iv_type.setImageResource(R.drawable.ico_demand_senic);

        String html = String.format("<font color=\"#323232\">我有客人需要预定去</font> " +
                "<font color=\"#EF5451\" ><big>%S</big></font> " +
                "<font color=\"#323232\">的景点门票</font> ", scenicModel.getScenicName());
        tv_title.setText(Html.fromHtml(html));

        String peopleNum = scenicModel.getPeopleNum();
        String childNum = scenicModel.getChildNum();

        if (TextUtils.isEmpty(peopleNum)) peopleNum = "0";
        if (TextUtils.isEmpty(childNum)) childNum = "0";

        String peopleDesc = "";
        if ("0".equals(childNum)) {
            peopleDesc = String.format("%S成人", peopleNum);
        } else {
            peopleDesc = String.format("%S成人,%s儿童", peopleNum, childNum);
        }

        // Scenic demands show the value from getPlayScenicTime in the time row.
        String html2 = String.format("<font color=\"#323232\">出票时间：</font> " +
                "<font color=\"#EF5451\" ><big>%S</big></font>" , DateUtils.getDateToString(Long.parseLong(scenicModel.getPlayScenicTime())));
        tv_time.setText(Html.fromHtml(html2));
        String html3 = String.format("<font color=\"#323232\">人数：</font> " +
                "<font color=\"#EF5451\" ><big>%S</big></font>", peopleDesc);
        tv_days.setText(Html.fromHtml(html3));
        tv_traffic.setVisibility(View.GONE);
        tv_num.setVisibility(View.GONE);
    }

    /**
     * 机票和酒店
     * @param ticketAndHotekModel
     */
    private void bindTicketAndHotelDemand(Demand_TicketHotelModel ticketAndHotekModel) {
        iv_type.setImageResource(R.drawable.ico_demand_hotel_and_ticket);

        String html = String.format("<font color=\"#323232\">我有客人需要预定去</font> " +
                "<font color=\"#EF5451\"><big>%S</big></font> " +
                "<font color=\"#323232\">的机票和酒店，</font> "
                , ticketAndHotekModel.getGoCity());
        tv_title.setText(Html.fromHtml(html));

        // For ticket-and-hotel demands, tv_time holds the departure city, departure time and trip
        // length together. The other three rows carry the head count, the check-in time with room
        // count, and the hotel standard.
        String html2 = String.format("<font color=\"#EF5451\"><big>%S</big></font> " +
                        "<font color=\"#323232\">出发</font>  " +
                        "<font color=\"#323232\">出发时间：</font> " +
                        "<font color=\"#EF5451\"  ><big>%S</big></font> " +
                        "<font color=\"#323232\">天数：</font> " +
                        "<font color=\"#EF5451\" ><big>%S天</big></font>"
                , ticketAndHotekModel.getFromCity(), DateUtils.getDateToString(Long.parseLong(ticketAndHotekModel.getFromTime())), ticketAndHotekModel.getSelectDays());
        tv_time.setText(Html.fromHtml(html2));

        String peopleNum = ticketAndHotekModel.getPeopleNum();
        String childNum = ticketAndHotekModel.getChildNum();

        if (TextUtils.isEmpty(peopleNum)) peopleNum = "0";
        if (TextUtils.isEmpty(childNum)) childNum = "0";

        String peopleDesc = "";
        if ("0".equals(childNum)) {
            peopleDesc = String.format("%S成人", peopleNum);
        } else {
            peopleDesc = String.format("%S成人,%s儿童", peopleNum, childNum);
        }
        String html5 = String.format("<font color=\"#323232\">人数：</font> " +
                "<font color=\"#EF5451\"  ><big>%S</big></font>", peopleDesc);
        tv_days.setText(Html.fromHtml(html5));
        String html3 = String.format("<font color=\"#323232\">入住时间：</font> " +
                        "<font color=\"#EF5451\" ><big>%S</big></font>  " +
                        "<font color=\"#323232\">, 房间数：</font> " +
                        "<font color=\"#EF5451\" ><big>%S间</big></font>"
                , DateUtils.getDateToString(Long.parseLong(ticketAndHotekModel.getLiveTime())), ticketAndHotekModel.getRoomNum());
        tv_traffic.setText(Html.fromHtml(html3));
        String html4 = String.format("<font color=\"#323232\">酒店标准：</font> " +
                "<font color=\"#EF5451\" ><big>%S</big></font> ", ticketAndHotekModel.getHotelStar());
        tv_num.setText(Html.fromHtml(html4));

        // This demand kind shows all of the detail rows.
        tv_days.setVisibility(View.VISIBLE);
        tv_traffic.setVisibility(View.VISIBLE);
        tv_num.setVisibility(View.VISIBLE);
    }

    private void bindTimeDown(BaseDemandModel item) {
        // A selectState of "99" skips the deadline check and shows the ended label directly.
        if ("99".equals(item.getSelectState())) {
            //已停止需求
            setTipsView();
        } else {
            //判断结束时间
            long endTime = 0;
            // endTime stays 0 when the end time is empty or fails to parse, because the exception
            // is only printed. The current time is then past it, so the ended label appears.
            if (!TextUtils.isEmpty(item.getEndTime())) {
                try {
                    endTime = DateUtils.getStringToLong(item.getEndTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            long currentTime = System.currentTimeMillis();
            // The countdown shows only while now is at or before the deadline.
            if (currentTime <= endTime) {
                ll_time.setVisibility(View.VISIBLE);
                //倒计时
                TimeDownView timeView = new TimeDownView(context);
                // For example, with the deadline 60000 ms ahead, the difference is 60000, and
                // DateUtils.getOralDifferTime splits it into the array the TimeDownView displays.
                Long time = endTime - currentTime;
                long[] times = DateUtils.getOralDifferTime(time);
                timeView.setTimes(times);
                // Starts the new countdown only if it is not already running.
                if (!timeView.isRun()) {
                    timeView.run();
                }
                // When the countdown reaches zero, it replaces itself with the ended label through
                // setTipsView.
                timeView.registerFinishListener(new TimeDownView.OnTimeDownFinshListener() {
                    @Override
                    public void onFinish() {
                        setTipsView();
                    }
                });
                // Clearing first keeps a single child in ll_time, so repeated setData calls do not
                // stack countdowns.
                ll_time.removeAllViews();
                ll_time.addView(timeView);
            } else if (currentTime >= endTime) {
                // Reached whenever now is past the deadline, including the case where endTime is
                // 0.
                setTipsView();
            }
        }
    }

    /**
     * 显示为已结束
     */
    public void setTipsView() {
        // Creates a new label on each call. The size 12 is in sp, the default unit of setTextSize,
        // and the 5 dp right margin is converted to pixels with DensityUtils.dip2px.
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.rightMargin = DensityUtils.dip2px(context, 5);
        textView.setLayoutParams(params);
        textView.setText("已结束");
        textView.setTextSize(12);
        textView.setTextColor(context.getResources().getColor(R.color.gray));
        // Removes any countdown or earlier label, so ll_time shows only this one.
        ll_time.removeAllViews();
        ll_time.addView(textView);
    }
}
