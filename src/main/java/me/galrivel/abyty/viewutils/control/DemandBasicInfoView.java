/*
 * Shows one demand record in a fixed row layout: a shared header (publisher logo and name,
 * optional note, publish time, tap-to-open company homepage) plus a body that depends on the
 * model's runtime class. bindData fills the header through bindSameData, then passes the record to
 * one of five binders. Each binder writes HTML-styled text into the same TextViews and sets
 * visibility on tvDays, tvTraffic, tvNum and tv_leaveTime, so the view can be reused for a
 * different demand type. setShowDesc must be called before bindData to affect the note.
 * bindTimeDown and setTimeDown are separate entry points for the deadline area, and both fall back
 * to setTipsView.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserSimpleInfo;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.data.model.demand.Demand_HotelModel;
import me.galrivel.abyty.data.model.demand.Demand_LineModel;
import me.galrivel.abyty.data.model.demand.Demand_ScenicModel;
import me.galrivel.abyty.data.model.demand.Demand_TicketHotelModel;
import me.galrivel.abyty.data.model.demand.Demand_TicketModel;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_GroupActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_LocalActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_TicketActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_HotelActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_ScenicActivity;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

public class DemandBasicInfoView extends LinearLayout
{

    /**
     * Because inflate is called with attachToRoot true, it returns this layout itself rather than
     * the layout file's top view, so lookups on rootView search this view's own children.
     */
    protected View rootView;

    protected ImageView ivType;

    /**
     * Publisher logo, loaded from the network only when the bound demand has a publisher;
     * otherwise it keeps whatever the previous bind showed.
     */
    protected ImageView ivCpLogo;

    /**
     * Publisher company name; its color also signals deadline state: steel blue while counting
     * down, gray once setTipsView runs.
     */
    protected TextView tvPubUser;

    protected TextView tvTitle;

    /**
     * First body row: the date line (travel, departure, check-in or ticket date depending on
     * demand type).
     */
    protected TextView tvTime;

    /**
     * Second body row: return date, checkout date, trip length or people count, depending on
     * demand type; some binders hide it.
     */
    protected TextView tvDays;

    /**
     * Third body row: transport, hotel standard, people count or check-in line; hidden only for
     * scenic demands.
     */
    protected TextView tvTraffic;

    /**
     * Fourth body row, made visible only by bindTicketAndHotelDemand, which puts the hotel
     * standard here.
     */
    protected TextView tvNum;

    protected TextView tvPublishTime;

    /**
     * Container for the countdown or the "ended" label; bindTimeDown and setTipsView both clear it
     * before adding their single child.
     */
    protected LinearLayout llTime;

    protected LinearLayout llCompany;

    /**
     * Static remaining-time text written by setTimeDown; it is a snapshot and does not tick.
     */
    protected TextView tv_endtime;


    /**
     * Checkout-date row used only by ticket-and-hotel demands; every other binder hides it.
     */
    TextView tv_leaveTime;

    /**
     * Application context, so the click listener must add FLAG_ACTIVITY_NEW_TASK when starting
     * activities from it.
     */
    Context mCtx;

    protected TextView tv_desc;

    BaseDemandModel item=null;

    /**
     * Read only inside bindSameData, so changing it after bindData has no effect until the next
     * bindData call.
     */
    boolean isShowDesc;

    /**
     * Inflation must come before initView, because initView looks up the child views that
     * inflation adds to this layout.
     */
    public DemandBasicInfoView(Context context)
    {
        super(context);
        mCtx = context.getApplicationContext();
        rootView = LayoutInflater.from(context).inflate(R.layout.demand_basic_info_view, this,true);
        initView(rootView);
    }


    /**
     * XML constructor; same inflate-then-initView order as the single-argument constructor.
     */
    public DemandBasicInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mCtx = context.getApplicationContext();
        rootView = LayoutInflater.from(context).inflate(R.layout.demand_basic_info_view, this,true);
        initView(rootView);
    }


    /**
     * Call before bindData; the flag decides whether the note row may appear.
     */
    public void setShowDesc(boolean isShow)
    {
        isShowDesc=isShow;
    }

    /**
     * Header first, then the body binder matched by instanceof. A model matching none of the five
     * classes leaves the body rows as the previous bind left them.
     */
    public void bindData(BaseDemandModel item)
    {
        this.item=item;

        bindSameData(item);

        if(item instanceof Demand_LineModel){
            Demand_LineModel lineModel=(Demand_LineModel) item;

            bindLineDemand(lineModel);

        }else if(item instanceof Demand_HotelModel){
            Demand_HotelModel hotelModel=(Demand_HotelModel)item;

            bindHotelDemand(hotelModel);

        }else if(item instanceof Demand_ScenicModel){
            Demand_ScenicModel scenicModel=(Demand_ScenicModel)item;

            bindScenicDemand(scenicModel);

        }else if(item instanceof Demand_TicketModel){
            Demand_TicketModel ticketModel=(Demand_TicketModel)item;

            bindTicketDemand(ticketModel);

        }else if(item instanceof Demand_TicketHotelModel){
            Demand_TicketHotelModel ticketModel=(Demand_TicketHotelModel)item;

            bindTicketAndHotelDemand(ticketModel);
        }
    }


    /**
     * Line (tour) demand: title with total guests, destination and departure city; then date, trip
     * days and transport rows. tvNum and the checkout row are hidden.
     */
    private void bindLineDemand(Demand_LineModel lineModel){
        ivType.setImageResource(R.drawable.ico_demand_new_line);

        String peopleNum = lineModel.getPeopleNum();
        String childNum=lineModel.getChildNum();

        // Empty counts become "0" so parseInt below does not fail on empty input; non-numeric text
        // would still throw NumberFormatException.
        if (TextUtils.isEmpty(peopleNum)) {
            peopleNum="0";
        }

        if(TextUtils.isEmpty(childNum)){
            childNum="0";
        }
        // Example: peopleNum "3" and childNum "1" give allNum 4, and the child count then appears
        // in the title as "(含1儿童)".
        int allNum=Integer.parseInt(peopleNum)+Integer.parseInt(childNum);
        String desc;
        // A string comparison, so only the exact text "0" picks the shorter wording with no child
        // clause.
        if("0".equals(childNum)){
            desc="位客人要去";
        }else{
            desc=String.format("位客人(含%S儿童)要去", childNum);
        }

        // Red, larger spans hold the variable parts; the order is total count, guest wording,
        // destination city, then departure city.
        String html=String.format("<font color=\"#323232\">我有</font> <font color=\"#EF5451\"  ><big>%S</big></font> <font color=\"#323232\">%S</font> <font color=\"#EF5451\" ><big>%S</big></font> <font color=\"#323232\">旅游，</font> <font color=\"#EF5451\" ><big>%S</big></font> <font color=\"#323232\">出发</font>", allNum,desc,lineModel.getGoCity(),lineModel.getFromCity());
        tvTitle.setText(Html.fromHtml(html));

        // fromTime must be a non-empty numeric string; Long.parseLong throws on null, empty or
        // non-digit text before the date is formatted.
        String html2=String.format("<font color=\"#323232\">计划出行时间：</font> <font color=\"#EF5451\" ><big>%S</big></font> ",DateUtils.getDateToString(Long.parseLong(lineModel.getFromTime())));
        tvTime.setText(Html.fromHtml(html2));

        String html3=String.format("<font color=\"#323232\">行程天数：</font> <font color=\"#EF5451\"  ><big>%S天</big></font> ",lineModel.getSelectDays());

        tvDays.setText(Html.fromHtml(html3));

        // A missing transport name shows "无" (none) instead of an empty highlight.
        String html4=String.format("<font color=\"#323232\">交通方式：</font> <font color=\"#EF5451\" ><big>%S</big></font> ",TextUtils.isEmpty(lineModel.getTrafficTypeName())?"无":lineModel.getTrafficTypeName());


        tvTraffic.setText(Html.fromHtml(html4));

        tvDays.setVisibility(View.VISIBLE);
        tvTraffic.setVisibility(View.VISIBLE);

        tvNum.setVisibility(View.GONE);
        tv_leaveTime.setVisibility(View.GONE);
    }


    /**
     * Hotel demand: destination address in the title, then check-in date with room count, optional
     * checkout date, and hotel standard.
     */
    private void bindHotelDemand(Demand_HotelModel hotelModel){
        ivType.setImageResource(R.drawable.ico_demand_new_hotel);

        String html=String.format("<font color=\"#323232\">我有客人需要预定</font> <font color=\"#EF5451\" ><big>%S</big></font> <font color=\"#323232\">的酒店</font> ",hotelModel.getHotelAddress());

        tvTitle.setText(Html.fromHtml(html));

      // Check-in date and room count share one row; liveTime must parse as a long or this throws.
      String html2=String.format("<font color=\"#323232\">入住时间：</font> <font color=\"#EF5451\"  ><big>%S</big></font>  <font color=\"#323232\">, 房间数：</font> <font color=\"#EF5451\" ><big>%S间</big></font>",DateUtils.getDateToString(Long.parseLong(hotelModel.getLiveTime())),hotelModel.getRoomNum());

        tvTime.setText(Html.fromHtml(html2));

        // Without a checkout time the second row is hidden rather than left showing text from an
        // earlier bind.
        if(!TextUtils.isEmpty(hotelModel.getLeaveTime())){
            String html3=String.format("<font color=\"#323232\">离店时间：</font> <font color=\"#EF5451\"  ><big>%S</big></font> ",DateUtils.getDateToString(Long.parseLong(hotelModel.getLeaveTime())));

            tvDays.setText(Html.fromHtml(html3));

            tvDays.setVisibility(View.VISIBLE);

        }else{
            tvDays.setVisibility(View.GONE);
        }


        String html4=String.format("<font color=\"#323232\">酒店标准：</font> <font color=\"#EF5451\"  ><big>%S</big></font> ",hotelModel.getHotelStar());

        tvTraffic.setText(Html.fromHtml(html4));

        tvTraffic.setVisibility(View.VISIBLE);
        tvNum.setVisibility(View.GONE);
        tv_leaveTime.setVisibility(View.GONE);
    }


    /**
     * Flight-ticket demand: title with destination, ticket type and departure city; departure
     * date, optional return date, and people count in the third row.
     */
    private void bindTicketDemand(Demand_TicketModel ticketModel){
        ivType.setImageResource(R.drawable.ico_demand_new_ticket);

        // An empty ticket type is replaced with "" so the title reads naturally with no type word
        // between the city and "机票".
        String html=String.format("<font color=\"#323232\">我有客人需要预定去</font> <font color=\"#EF5451\" ><big>%S</big></font> <font color=\"#323232\">的%S机票，</font> <font color=\"#EF5451\"><big>%S</big></font> <font color=\"#323232\">出发</font>",ticketModel.getGoCity(),TextUtils.isEmpty(ticketModel.getTicketType())?"":ticketModel.getTicketType(),ticketModel.getFromCity());

        tvTitle.setText(Html.fromHtml(html));

        String peopleNum = ticketModel.getPeopleNum();
        String childNum=ticketModel.getChildNum();

        if (TextUtils.isEmpty(peopleNum)) {
            peopleNum="0";
        }

        if(TextUtils.isEmpty(childNum)){
            childNum="0";
        }


         // Example: "2" adults and "0" children give "2成人"; "2" and "1" give "2成人,1儿童". The count
         // strings are used as text here and never parsed.
         String peopleDesc;
        if("0".equals(childNum)){
            peopleDesc=String.format("%S成人", peopleNum);
        }else{
            peopleDesc=String.format("%S成人,%s儿童", peopleNum,childNum);
        }

        String html2=String.format("<font color=\"#323232\">出发时间：</font> <font color=\"#EF5451\"><big>%S</big></font>  ",DateUtils.getDateToString(Long.parseLong(ticketModel.getFromTime())));
        tvTime.setText(Html.fromHtml(html2));

        // The return row shows only when the ticket type is present and backTime is neither empty
        // nor the text "0"; otherwise only the departure date appears.
        if(TextUtils.isEmpty(ticketModel.getTicketType())||TextUtils.isEmpty(ticketModel.getBackTime())||"0".equals(ticketModel.getBackTime())){
            tvDays.setVisibility(View.GONE);
        }else{
            tvDays.setVisibility(View.VISIBLE);
            String html3=String.format("<font color=\"#323232\">  返程时间：</font> <font color=\"#EF5451\"><big>%S</big></font>",DateUtils.getDateToString(Long.parseLong(ticketModel.getBackTime())));

         tvDays.setText(Html.fromHtml(html3));
        }

        // For ticket demands the people count goes in tvTraffic, while scenic demands put it in
        // tvDays.
        String html4=String.format("<font color=\"#323232\">人数：</font> <font color=\"#EF5451\" ><big>%S</big></font>",peopleDesc);

        tvTraffic.setText(Html.fromHtml(html4));




        tvTraffic.setVisibility(View.VISIBLE);

        tvNum.setVisibility(View.GONE);
        tv_leaveTime.setVisibility(View.GONE);
    }


    /**
     * Scenic-ticket demand: scenic spot name in the title, ticket date, and people count in the
     * second row; the traffic, num and checkout rows are hidden.
     */
    private void bindScenicDemand(Demand_ScenicModel scenicModel){
        ivType.setImageResource(R.drawable.ico_demand_new_scenic);

        String html=String.format("<font color=\"#323232\">我有客人需要预定去</font> <font color=\"#EF5451\" ><big>%S</big></font> <font color=\"#323232\">的景点门票</font> ",scenicModel.getScenicName());

        tvTitle.setText(Html.fromHtml(html));

        String peopleNum = scenicModel.getPeopleNum();
        String childNum=scenicModel.getChildNum();

        if (TextUtils.isEmpty(peopleNum)) {
            peopleNum="0";
        }

        if(TextUtils.isEmpty(childNum)){
            childNum="0";
        }


        String peopleDesc;
        if("0".equals(childNum)){
            peopleDesc=String.format("%S成人", peopleNum);
        }else{
            peopleDesc=String.format("%S成人,%s儿童", peopleNum,childNum);
        }


        // playScenicTime must be numeric text; it is parsed with Long.parseLong before formatting.
        String html2=String.format("<font color=\"#323232\">出票时间：</font> <font color=\"#EF5451\" ><big>%S</big></font>",DateUtils.getDateToString(Long.parseLong(scenicModel.getPlayScenicTime())));
        tvTime.setText(Html.fromHtml(html2));

        String html3=String.format("<font color=\"#323232\">人数：</font> <font color=\"#EF5451\" ><big>%S</big></font>",peopleDesc);

        tvDays.setText(Html.fromHtml(html3));
        tvDays.setVisibility(View.VISIBLE);

        tvTraffic.setVisibility(View.GONE);
        tvNum.setVisibility(View.GONE);
        tv_leaveTime.setVisibility(View.GONE);
    }

    /**
     * Ticket-plus-hotel demand, the only binder that uses all body rows: dates, days with people,
     * check-in with rooms, hotel standard, and an optional checkout date.
     */
    private void bindTicketAndHotelDemand(Demand_TicketHotelModel ticketAndHotekModel){
        ivType.setImageResource(R.drawable.ico_demand_new_ticket_hotel);

        String html=String.format("<font color=\"#323232\">我有客人需要预定去</font> <font color=\"#EF5451\"><big>%S</big></font> <font color=\"#323232\">的%S机票和酒店，</font> <font color=\"#EF5451\"><big>%S</big></font> <font color=\"#323232\">出发</font>",ticketAndHotekModel.getGoCity(),TextUtils.isEmpty(ticketAndHotekModel.getTicketType())?"":ticketAndHotekModel.getTicketType(),ticketAndHotekModel.getFromCity());

        tvTitle.setText(Html.fromHtml(html));

        String html2;

        // Same return-date rule as ticket demands, but here the return date is appended to the
        // departure row instead of using a separate row.
        if(TextUtils.isEmpty(ticketAndHotekModel.getTicketType())||TextUtils.isEmpty(ticketAndHotekModel.getBackTime())||"0".equals(ticketAndHotekModel.getBackTime())){
             html2=String.format("<font color=\"#323232\">出发时间：</font> <font color=\"#EF5451\"  ><big>%S</big></font> ",DateUtils.getDateToString(Long.parseLong(ticketAndHotekModel.getFromTime())));

        }else{
              html2=String.format("<font color=\"#323232\">出发时间：</font> <font color=\"#EF5451\" ><big>%S</big></font> <font color=\"#323232\">，返程时间：</font> <font color=\"#EF5451\" ><big>%S</big></font>",DateUtils.getDateToString(Long.parseLong(ticketAndHotekModel.getFromTime())),DateUtils.getDateToString(Long.parseLong(ticketAndHotekModel.getBackTime())));


        }

         tvTime.setText(Html.fromHtml(html2));

        String peopleNum = ticketAndHotekModel.getPeopleNum();
        String childNum=ticketAndHotekModel.getChildNum();

        if (TextUtils.isEmpty(peopleNum)) {
            peopleNum="0";
        }

        if(TextUtils.isEmpty(childNum)){
            childNum="0";
        }


        String peopleDesc;
        if("0".equals(childNum)){
            peopleDesc=String.format("%S成人", peopleNum);
        }else{
            peopleDesc=String.format("%S成人,%s儿童", peopleNum,childNum);
        }

        // Trip days and people description share the second row, e.g. "天数：3天，人数：2成人".
        String html3=String.format("<font color=\"#323232\">天数：</font><font color=\"#EF5451\" ><big>%S天</big></font><font color=\"#323232\">，人数：</font> <font color=\"#EF5451\"  ><big>%S</big></font>",ticketAndHotekModel.getSelectDays(),peopleDesc);
        tvDays.setText(Html.fromHtml(html3));


        // Check-in time is required here, because Long.parseLong runs whatever the leave-time
        // value is.
        String html4=String.format("<font color=\"#323232\">入住时间：</font> <font color=\"#EF5451\" ><big>%S</big></font>  <font color=\"#323232\">, 房间数：</font> <font color=\"#EF5451\" ><big>%S间</big></font>",DateUtils.getDateToString(Long.parseLong(ticketAndHotekModel.getLiveTime())),ticketAndHotekModel.getRoomNum());
        tvTraffic.setText(Html.fromHtml(html4));


        String html5=String.format("<font color=\"#323232\">酒店标准：</font> <font color=\"#EF5451\" ><big>%S</big></font> ",ticketAndHotekModel.getHotelStar());

        tvNum.setText(Html.fromHtml(html5));


        // Checkout is optional; an empty value hides tv_leaveTime so a previous bind's date does
        // not stay visible.
        if(TextUtils.isEmpty(ticketAndHotekModel.getLeaveTime())){
            tv_leaveTime.setVisibility(View.GONE);
        }else{
            tv_leaveTime.setVisibility(View.VISIBLE);
            String html6=String.format("<font color=\"#323232\">离店时间：</font> <font color=\"#EF5451\"  ><big>%S</big></font> ",DateUtils.getDateToString(Long.parseLong(ticketAndHotekModel.getLeaveTime())));

            tv_leaveTime.setText(Html.fromHtml(html6));
        }

        // Set after the conditional rows so these three are visible however the earlier branches
        // went.
        tvDays.setVisibility(View.VISIBLE);
        tvTraffic.setVisibility(View.VISIBLE);
        tvNum.setVisibility(View.VISIBLE);
    }



    /**
     * Fills the part common to every demand type and replaces the company click listener on each
     * call, so a reused view always opens the current publisher.
     */
    private void bindSameData(BaseDemandModel item){


        // Captured as final so the click listener below checks the publisher of this bind, not a
        // later one.
        final UserSimpleInfo publisher = item.getPublisher();

        // With no publisher, the logo and name are left unchanged rather than cleared.
        if ( publisher !=null) {
            BitmapNetworkDisplay.getInstance(mCtx).display(ivCpLogo, item.getPublisher().getCpLogo());
            tvPubUser.setText(item.getPublisher().getCpName());
        }

        // The note shows with the "备注：" prefix only when setShowDesc(true) was called and the text
        // is non-empty; otherwise the row is hidden.
        if(isShowDesc&&!TextUtils.isEmpty(item.getSelectDesc())){
            tv_desc.setText("备注："+item.getSelectDesc());
            tv_desc.setVisibility(View.VISIBLE);
        }else{
            tv_desc.setVisibility(View.GONE);
        }


        llCompany.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // no publisher, no homepage to open
                if (publisher == null)
                {
                    return;
                }
                // Each business-type code opens a different homepage activity; unknown codes do
                // nothing. Case "10" passes getUserId, while the other four pass getCpId.
                switch (publisher.getCpBtype())
                {
                    case "20":
                        Intent intent1 = new Intent(mCtx, CompanyHomePage_LocalActivity.class);
                        intent1.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY, publisher.getCpId());
                        // Needed because mCtx is the application context, which has no task of its
                        // own to start an activity in.
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mCtx.startActivity(intent1);
                        break;
                    case "10":
                        Intent intent2 = new Intent(mCtx, CompanyHomePage_GroupActivity.class);
                        intent2.putExtra(CompanyHomePage_GroupActivity.USER_ID_KEY, publisher.getUserId());
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mCtx.startActivity(intent2);
                        break;
                    case "40":
                        Intent intent3 = new Intent(mCtx, CompanyHomepage_HotelActivity.class);
                        intent3.putExtra(CompanyHomepage_HotelActivity.USER_ID_KEY, publisher.getCpId());
                        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        mCtx.startActivity(intent3);
                        break;
                    case "30":
                        Intent intent4 = new Intent(mCtx, CompanyHomePage_TicketActivity.class);
                        intent4.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY, publisher.getCpId());
                        intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        mCtx.startActivity(intent4);
                        break;
                    case "50":
                        Intent intent5 = new Intent(mCtx, CompanyHomepage_ScenicActivity.class);
                        intent5.putExtra(CompanyHomepage_ScenicActivity.USER_ID_KEY, publisher.getCpId());
                        intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mCtx.startActivity(intent5);
                        break;
                    default:
                        break;
                }
            }
        });


        // An empty publish time leaves tvPublishTime with its earlier text; a non-empty value must
        // be numeric for parseLong.
        if(!TextUtils.isEmpty(item.getPublishTime()))
        {
            tvPublishTime.setText(DateUtils.getStandardDate(Long.parseLong(item.getPublishTime())));
        }
    }




    /**
     * Live countdown: only selection states "10" and "99" change anything. For "10" the publisher
     * name turns steel blue and a ticking view counts to the deadline. For "99", or for a deadline
     * already passed, the "ended" label is shown.
     */
    public void bindTimeDown(BaseDemandModel item){
        long endTime = 0;
        long currentTime = 0;

        // The String switch below would throw on null, so an empty or null state skips all
        // deadline handling.
        if (!TextUtils.isEmpty(item.getSelectState()))
        {
            switch (item.getSelectState())
            {
                case "10":
                    tvPubUser.setTextColor(mCtx.getResources().getColor(R.color.steel_blue));
                    try
                    {
                        // The end time comes from getEndTime, or from getOutServTime when that is
                        // empty. If both are empty, or parsing throws ParseException, endTime
                        // stays 0, and the next check then takes the "ended" branch.
                        if (TextUtils.isEmpty(item.getEndTime()))
                        {
                            if (!TextUtils.isEmpty(item.getOutServTime()))
                            {
                                endTime = DateUtils.getStringToLong(item.getOutServTime());
                            }
                        } else
                        {
                            endTime = DateUtils.getStringToLong(item.getEndTime());
                        }
                    } catch (ParseException e)
                    {
                        e.printStackTrace();
                    }

                    currentTime = System.currentTimeMillis();

                    // Only a deadline still in the future gets a countdown; equal or earlier times
                    // fall through to setTipsView.
                    if (currentTime < endTime)
                    {
                        llTime.setVisibility(View.VISIBLE);

                        // A new TimeDownView is built on every call; removeAllViews below discards
                        // any countdown added by an earlier call.
                        TimeDownView timeView = new TimeDownView(mCtx);

                        Long time = endTime - currentTime;
                        // The remaining milliseconds are split into the parts the countdown view
                        // displays; setTimeDown reads them in the order days, hours, minutes,
                        // seconds.
                        long[] times = DateUtils.getOralDifferTime(time);
                        timeView.setTimes(times);

                        if(!timeView.isRun()){
                            timeView.run();
                        }

                        // When the countdown reaches zero the container switches to the "ended"
                        // label and the publisher name turns gray.
                        timeView.registerFinishListener(new TimeDownView.OnTimeDownFinshListener()
                        {
                            @Override
                            public void onFinish()
                            {
                                setTipsView();
                            }
                        });

                        llTime.removeAllViews();

                        llTime.addView(timeView);

                    } else
                    {
                        setTipsView();
                    }

                    break;
                case "99":
                    setTipsView();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Static variant of bindTimeDown: it uses the same state and end-time rules, but writes the
     * remaining time once into tv_endtime instead of adding a ticking view to llTime.
     */
    public void setTimeDown(BaseDemandModel item){
        long endTime = 0;
        long currentTime = 0;

        if (!TextUtils.isEmpty(item.getSelectState()))
        {
            switch (item.getSelectState())
            {
                case "10":
                    tvPubUser.setTextColor(mCtx.getResources().getColor(R.color.steel_blue));
                    try
                    {
                        if (TextUtils.isEmpty(item.getEndTime()))
                        {
                            if (!TextUtils.isEmpty(item.getOutServTime()))
                            {
                                endTime = DateUtils.getStringToLong(item.getOutServTime());
                            }
                        } else
                        {
                            endTime = DateUtils.getStringToLong(item.getEndTime());
                        }
                    } catch (ParseException e)
                    {
                        e.printStackTrace();
                    }

                    currentTime = System.currentTimeMillis();

                    // In the counting branch llTime is left untouched; only the past-deadline
                    // branch changes it, through setTipsView.
                    if (currentTime < endTime)
                    {
                        Long time = endTime - currentTime;
                        long[] times = DateUtils.getOralDifferTime(time);

                        long mday = times[0];
                        long mhour = times[1];
                        long mmin = times[2];
                        long msecond = times[3];
                        // Example: parts {1, 1, 1, 1} give "1天01:01:01"; parts {0, 5, 3, 9} drop
                        // the day part and give "05:03:09".
                        if (mday > 0)
                        {
                            tv_endtime.setText(String.format("%S天%02d:%02d:%02d", mday, mhour, mmin, msecond));
                        } else
                        {
                            tv_endtime.setText(String.format("%02d:%02d:%02d", mhour, mmin, msecond));
                        }
                    } else
                    {
                        setTipsView();
                    }

                    break;
                case "99":
                    setTipsView();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Shows the deadline as passed. It can be called repeatedly, by the countdown's finish
     * listener or directly, and each call leaves exactly one label in llTime.
     */
    public void setTipsView()
    {
        /**
         * 动态加载 已结束字样view
         */
        TextView textView = new TextView(mCtx);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 5dp margins are converted to pixels for the current screen density.
        params.rightMargin = DensityUtils.dip2px(mCtx, 5);
        params.topMargin = DensityUtils.dip2px(mCtx, 5);
        textView.setLayoutParams(params);
        textView.setText("已结束");
        textView.setTextSize(12);
        textView.setTextColor(mCtx.getResources().getColor(R.color.gray));

        // Clearing first replaces a running countdown view or an earlier label, so repeated calls
        // never stack labels.
        llTime.removeAllViews();

        llTime.addView(textView);
        // Undoes the steel-blue color set by the countdown methods.
        tvPubUser.setTextColor(mCtx.getResources().getColor(R.color.gray));
    }

    /**
     * Looks up child views by id in the inflated layout; findViewById returns null for an id the
     * layout lacks, and any later use of that field would then throw.
     */
    private void initView(View rootView){

        ivType = (ImageView) rootView.findViewById(R.id.iv_type);
        ivCpLogo = (ImageView) rootView.findViewById(R.id.iv_cpLogo);
        tvPubUser = (TextView) rootView.findViewById(R.id.tv_pubUser);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvTime = (TextView) rootView.findViewById(R.id.tv_time);
        tvDays = (TextView) rootView.findViewById(R.id.tv_days);
        tvTraffic = (TextView) rootView.findViewById(R.id.tv_traffic);
        tvNum = (TextView) rootView.findViewById(R.id.tv_num);
        tvPublishTime = (TextView) rootView.findViewById(R.id.tv_publishTime);
        llTime = (LinearLayout) rootView.findViewById(R.id.ll_time);

        ivType = (ImageView) rootView.findViewById(R.id.iv_type);
        tvTime = (TextView) rootView.findViewById(R.id.tv_time);
        tvDays = (TextView) rootView.findViewById(R.id.tv_days);
        tvTraffic = (TextView) rootView.findViewById(R.id.tv_traffic);
        tvNum = (TextView) rootView.findViewById(R.id.tv_num);
        tvPublishTime = (TextView) rootView.findViewById(R.id.tv_publishTime);
        llTime = (LinearLayout) rootView.findViewById(R.id.ll_time);
        // llCompany receives the click listener in bindSameData and is looked up only here, so
        // this lookup must stay.
        llCompany = (LinearLayout) rootView.findViewById(R.id.ll_company);
        tv_leaveTime = (TextView) rootView.findViewById(R.id.tv_leaveTime);
        tv_endtime = (TextView) rootView.findViewById(R.id.tv_endtime);

        // Looked up last; it is used only by the note logic in bindSameData.
        tv_desc=(TextView)rootView.findViewById(R.id.tv_desc);
    }



}
