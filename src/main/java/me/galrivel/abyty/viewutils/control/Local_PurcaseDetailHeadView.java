/*
 * Fills the header of a purchase-demand detail screen from one BaseDemandModel. setData stores the
 * model, then binds the reply count, the publisher and contact row, the expiry countdown and last
 * the type-specific text, choosing the binder by the demand's concrete subclass. Each type binder
 * builds small HTML strings that show values in larger red text and reuses the same generic rows,
 * switching their visibility to suit the type. The call and chat icons share one listener that
 * reads the stored model, so setData must have run before they are tapped.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imkit.RongIM;

import java.text.ParseException;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DemandReplyModel;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.data.model.demand.Demand_HotelModel;
import me.galrivel.abyty.data.model.demand.Demand_LineModel;
import me.galrivel.abyty.data.model.demand.Demand_ScenicModel;
import me.galrivel.abyty.data.model.demand.Demand_TicketHotelModel;
import me.galrivel.abyty.data.model.demand.Demand_TicketModel;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_GroupActivity;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

public class Local_PurcaseDetailHeadView extends LinearLayout {

    TextView tv_title;
    ImageView iv_type;
    LinearLayout ll_cpName;
    /**
     * Only shown for a ticket-and-hotel demand, where it holds the hotel standard.
     */
    TextView tv_dnum;
    LinearLayout ll_time;
    /**
     * Generic slots whose meaning depends on the demand type: tv_days holds trip days for a line,
     * the hotel standard for a hotel and the head count for tickets.
     */
    TextView tv_time,tv_days,tv_traffic;
    TextView tv_cpName,tv_readCnt,tv_publishTime;
    TextView tv_num,tv_message;
    LinearLayout ll_contact;
    ImageView iv_cpLogo,iv_call,iv_chat;
    Context context;
    /**
     * Set by setData and read later by the call and chat click listener.
     */
    BaseDemandModel model;

    public Local_PurcaseDetailHeadView(Context context) {
        super(context);
        try {
            // Attaching to this view makes the layout's children its own, which is why findId can
            // look them up on this.
            LayoutInflater.from(context).inflate(R.layout.local_headview_purchase_detail,this,true);
        }catch (Exception e){
            Toast.makeText(context,"加载页面失败，请重新加载",Toast.LENGTH_SHORT).show();
            // Stopping here leaves context and every view field null, so the other methods need a
            // successful inflate.
            return;
        }
        this.context=context;
        findId();
    }

    private void findId(){
        ll_contact=(LinearLayout)findViewById(R.id.ll_contact);
        tv_title=(TextView)findViewById(R.id.tv_title);
        iv_type=(ImageView)findViewById(R.id.iv_type);
        ll_cpName=(LinearLayout)findViewById(R.id.ll_cpName);
        tv_dnum=(TextView)findViewById(R.id.tv_dnum);
        ll_time=(LinearLayout)findViewById(R.id.ll_time) ;
        tv_time=(TextView)findViewById(R.id.tv_time);
        tv_days=(TextView)findViewById(R.id.tv_days);
        tv_traffic=(TextView)findViewById(R.id.tv_traffic);
        tv_cpName=(TextView)findViewById(R.id.tv_cpName);
        tv_readCnt=(TextView)findViewById(R.id.tv_readCnt);
        tv_publishTime=(TextView)findViewById(R.id.tv_publishTime);
        tv_num=(TextView)findViewById(R.id.tv_num);
        tv_message=(TextView)findViewById(R.id.tv_message);
        iv_cpLogo=(ImageView)findViewById(R.id.iv_cpLogo);
        iv_call=(ImageView)findViewById(R.id.iv_call);
        iv_chat=(ImageView)findViewById(R.id.iv_chat);
        // Both icons share one listener, which tells them apart by view id.
        iv_chat.setOnClickListener(listener);
        iv_call.setOnClickListener(listener);
    }
    /**
     * Sets the count label to the given number, e.g. 3 gives "我的留言(3)", and hides the
     * empty-message hint whatever the number is.
     */
    public void hideMessage(int num){
        tv_num.setText(String.format("我的留言(%S)",num));
        tv_message.setVisibility(GONE);
    }

    public void setData(final BaseDemandModel item){
        // The model is stored first so the click listener sees the demand being shown.
        model=item;
        bindTabTitle(item);
        bindSameData(item);
        bindTimeDown(item);
        bindData(item);
    }
    //需求数据
    private void bindData(BaseDemandModel item){
        // An item of any other subclass leaves the type icon and the detail rows as they were.
        if (item instanceof Demand_LineModel){
            Demand_LineModel lineModel=(Demand_LineModel)item;
            bindLineDemand(lineModel);
        }else if(item instanceof Demand_HotelModel){
            Demand_HotelModel hotelModel=(Demand_HotelModel) item;
            bindHotelDemand(hotelModel);
        }else if(item instanceof Demand_ScenicModel){
            Demand_ScenicModel scenicModel=(Demand_ScenicModel) item;
            bindScenicDemand(scenicModel);
        }else if(item instanceof Demand_TicketModel){
            Demand_TicketModel ticketModel=(Demand_TicketModel) item;
            bindTicketDemand(ticketModel);
        }
        else if(item instanceof Demand_TicketHotelModel){
            Demand_TicketHotelModel ticketModel=(Demand_TicketHotelModel) item;
            bindTicketAndHotelDemand(ticketModel);
        }
    }
    //线路 参加人数 出发日期 线路天数
    private void bindLineDemand(Demand_LineModel lineModel) {
        iv_type.setImageResource(R.drawable.ico_demand_line);
        String peopleNum=lineModel.getPeopleNum();
        String childNum=lineModel.getChildNum();
        // Empty counts become "0" so parseInt below does not fail on them; non-numeric text would
        // still throw NumberFormatException.
        if(TextUtils.isEmpty(peopleNum))peopleNum="0";
        if (TextUtils.isEmpty(childNum))childNum="0";
        // For example peopleNum "2" and childNum "1" give allNum 3 and the text "位客人(含1儿童)要去";
        // with childNum "0" the child part is left out.
        int allNum=Integer.parseInt(peopleNum)+Integer.parseInt(childNum);
        String desc="";
        if("0".equals(childNum)){
            desc="位客人要去";
        }else{
            desc=String.format("位客人(含%S儿童)要去",childNum);
        }
        // %S upper-cases its argument, which leaves digits and Chinese text unchanged but would
        // change Latin letters in a city name.
        String html=String.format( "<font color=\"#323232\">我有</font> <font color=\"#EF5451\"  ><big>%S</big></font> <font color=\"#323232\">%S</font> <font color=\"#EF5451\" ><big>%S</big></font> <font color=\"#323232\">旅游，</font> " +
                "<font color=\"#EF5451\" ><big>%S</big></font> <font color=\"#323232\">出发</font>",allNum, desc, lineModel.getGoCity(), lineModel.getFromCity());
        tv_title.setText(Html.fromHtml(html ));
        String html2=String.format("<font color=\"#323232\">计划出行时间：</font> <font color=\"#EF5451\" ><big>%S</big></font> "
                ,DateUtils.getDateToString(Long.parseLong(lineModel.getFromTime())));
        tv_time.setText(Html.fromHtml(html2));
        String html3=String.format("<font color=\"#323232\">行程天数：</font> <font color=\"#EF5451\"  ><big>%S天</big></font> ",lineModel.getSelectDays());
        tv_days.setText(Html.fromHtml(html3));
        // An empty traffic name is shown as "无".
        String html4=String.format("<font color=\"#323232\">交通方式：</font> <font color=\"#EF5451\" ><big>%S</big></font> ",TextUtils.isEmpty(lineModel.getTrafficTypeName())?"无":lineModel.getTrafficTypeName());
        tv_traffic.setText(Html.fromHtml(html4));
        // Visibility is set explicitly so a line demand shows days and traffic but not the
        // hotel-standard row.
        tv_days.setVisibility(VISIBLE);
        tv_traffic.setVisibility(VISIBLE);
        tv_dnum.setVisibility(GONE);
    }
    //酒店 入住时间 房间数 酒店标准酒店
    private void bindHotelDemand(Demand_HotelModel hotelModel) {
        iv_type.setImageResource(R.drawable.ico_demand_hotel);
        // The hotel title names the hotel address rather than a city.
        String html=String.format("<font color=\"#323232\">我有客人需要预定</font> <font color=\"#EF5451\" ><big>%S</big></font> <font color=\"#323232\">的酒店</font> ",hotelModel.getHotelAddress());
        tv_title.setText(Html.fromHtml(html));
        String html2=String.format("<font color=\"#323232\">入住时间：</font> <font color=\"#EF5451\"  ><big>%S</big></font>  " +
                "<font color=\"#323232\">, 房间数：</font> <font color=\"#EF5451\" ><big>%S间</big></font>"
                ,DateUtils.getDateToString(Long.parseLong(hotelModel.getLiveTime())),hotelModel.getRoomNum());
        tv_time.setText(Html.fromHtml(html2));
        String html3=String.format("<font color=\"#323232\">酒店标准：</font> <font color=\"#EF5451\"  ><big>%S</big></font> ",hotelModel.getHotelStar() );
        tv_days.setText(Html.fromHtml(html3));
        tv_days.setVisibility(View.VISIBLE);
        // A hotel demand uses only tv_time and tv_days.
        tv_traffic.setVisibility(View.GONE);
        tv_dnum.setVisibility(View.GONE);
    }
    //机票 出发日期 乘客数量
    private void bindTicketDemand(Demand_TicketModel ticketModel) {
        iv_type.setImageResource(R.drawable.ico_demand_ticket);
        String html=String.format("<font color=\"#323232\">我有客人需要预定去</font> <font color=\"#EF5451\" ><big>%S</big></font> <font color=\"#323232\">的机票，</font> " +
                "<font color=\"#EF5451\"><big>%S</big></font> <font color=\"#323232\">出发</font>",ticketModel.getGoCity(),ticketModel.getFromCity());
        tv_title.setText(Html.fromHtml(html));
        String peopleNum=ticketModel.getPeopleNum();
        String childNum=ticketModel.getChildNum();
        if(TextUtils.isEmpty(peopleNum))peopleNum="0";
        if (TextUtils.isEmpty(childNum))childNum="0";
        String peopleDesc="";
        if("0".equals(childNum)){
            peopleDesc=String.format( "%S成人",peopleNum);
        }else {
            // For example "2" adults and "1" child give "2成人,1儿童"; with no children only the adult
            // count is shown.
            peopleDesc=String.format("%S成人,%s儿童",peopleNum,childNum);
        }
        String html2=String.format("<font color=\"#323232\">出发时间：</font> <font color=\"#EF5451\"><big>%S</big></font>  ",DateUtils.getDateToString(Long.parseLong(ticketModel.getFromTime())));
        tv_time.setText(Html.fromHtml(html2));
        String html3=String.format("<font color=\"#323232\">人数：</font> <font color=\"#EF5451\" ><big>%S</big></font>", peopleDesc);
        tv_days.setText(Html.fromHtml(html3));
        tv_days.setVisibility(View.VISIBLE);
        tv_traffic.setVisibility(View.GONE);
        tv_dnum.setVisibility(View.GONE);
    }
    //景点门票 景点名称 出票时间 人数
    private void bindScenicDemand(Demand_ScenicModel scenicModel) {
        iv_type.setImageResource(R.drawable.ico_demand_senic);
        String html=String.format("<font color=\"#323232\">我有客人需要预定去</font> <font color=\"#EF5451\" ><big>%S</big></font> <font color=\"#323232\">的景点门票</font> ",scenicModel.getScenicName());
        tv_title.setText(Html.fromHtml(html));
        String peopleNum=scenicModel.getPeopleNum();
        String childNum=scenicModel.getChildNum();
        if(TextUtils.isEmpty(peopleNum))peopleNum="0";
        if (TextUtils.isEmpty(childNum))childNum="0";
        String peopleDesc="";
        if("0".equals(childNum)){
            peopleDesc=String.format( "%S成人",peopleNum);
        }else {
            peopleDesc=String.format("%S成人,%s儿童",peopleNum,childNum);
        }
        String html2=String.format("<font color=\"#323232\">出票时间：</font> <font color=\"#EF5451\" ><big>%S</big></font>",DateUtils.getDateToString(Long.parseLong(scenicModel.getPlayScenicTime())));
        tv_time.setText(Html.fromHtml(html2));
        String html3=String.format("<font color=\"#323232\">人数：</font> <font color=\"#EF5451\" ><big>%S</big></font>", peopleDesc);
        tv_days.setText(Html.fromHtml(html3));
        // tv_days is not switched here, so it keeps the visibility it already had.
        tv_traffic.setVisibility(View.GONE);
        tv_dnum.setVisibility(View.GONE);
    }
    //机票和酒店 出发时间
    private void bindTicketAndHotelDemand(Demand_TicketHotelModel ticketAndHotekModel) {
        iv_type.setImageResource(R.drawable.ico_demand_hotel_and_ticket);
        String html=String.format("<font color=\"#323232\">我有客人需要预定去</font> <font color=\"#EF5451\"><big>%S</big></font> <font color=\"#323232\">的机票和酒店，</font> ",ticketAndHotekModel.getGoCity());
        tv_title.setText(Html.fromHtml(html));
        // For this type tv_time carries the departure city, departure date and trip days together.
        String html2=String.format("<font color=\"#EF5451\"><big>%S</big></font> <font color=\"#323232\">出发</font>  <font color=\"#323232\">出发时间：</font> <font color=\"#EF5451\"  ><big>%S</big></font> <font color=\"#323232\">天数：</font> <font color=\"#EF5451\" ><big>%S天</big></font>",
                ticketAndHotekModel.getFromCity(),DateUtils.getDateToString(Long.parseLong(ticketAndHotekModel.getFromTime())),ticketAndHotekModel.getSelectDays());
        tv_time.setText(Html.fromHtml(html2));

        String peopleNum=ticketAndHotekModel.getPeopleNum();
        String childNum=ticketAndHotekModel.getChildNum();
        if(TextUtils.isEmpty(peopleNum))peopleNum="0";
        if (TextUtils.isEmpty(childNum))childNum="0";
        String peopleDesc="";
        if("0".equals(childNum)){
            peopleDesc=String.format( "%S成人",peopleNum);
        }else {
            peopleDesc=String.format("%S成人,%s儿童",peopleNum,childNum);
        }
        String html3=String.format("<font color=\"#323232\">人数：</font> <font color=\"#EF5451\"  ><big>%S</big></font>",peopleDesc);
        tv_days.setText(Html.fromHtml(html3));
        String html4=String.format("<font color=\"#323232\">入住时间：</font> <font color=\"#EF5451\" ><big>%S</big></font>  " +
                "<font color=\"#323232\">, 房间数：</font> <font color=\"#EF5451\" ><big>%S间</big></font>",DateUtils.getDateToString(Long.parseLong(ticketAndHotekModel.getLiveTime())),ticketAndHotekModel.getRoomNum());
        // tv_traffic is reused here for the check-in time and room count.
        tv_traffic.setText(Html.fromHtml(html4));
        String html5=String.format("<font color=\"#323232\">酒店标准：</font> <font color=\"#EF5451\" ><big>%S</big></font> ",ticketAndHotekModel.getHotelStar());
        // tv_dnum is reused for the hotel standard, and all three extra rows are made visible
        // below.
        tv_dnum.setText(Html.fromHtml(html5));
        tv_days.setVisibility(VISIBLE);
        tv_traffic.setVisibility(VISIBLE);
        tv_dnum.setVisibility(VISIBLE);
    }
    //发布时间 卖家信息，浏览数
    private void bindSameData(final BaseDemandModel item){
        // The contact row is shown only when isShowPhone is exactly "0"; null, empty or any other
        // value hides it.
        if(!TextUtils.isEmpty(item.getIsShowPhone())&&"0".equals(item.getIsShowPhone())){
            ll_contact.setVisibility(VISIBLE);
        }else{
            ll_contact.setVisibility(GONE);
        }
        tv_publishTime.setText(String.format("%S发布",DateUtils.getStandardDate(item.getPublishTime())));
        // Without a publisher the logo and company name keep whatever the layout or an earlier
        // bind left there.
        if (item.getPublisher()!=null){
            BitmapNetworkDisplay.getInstance(context).display(iv_cpLogo,item.getPublisher().getCpLogo());
            tv_cpName.setText(item.getPublisher().getCpName());
        }
        // An empty read count is shown as 0.
        tv_readCnt.setText(String.format("浏览(%S)",TextUtils.isEmpty(item.getReadCnt())?"0":item.getReadCnt()));
        // The listener captures this item, so tapping the company name opens the page of the
        // publisher bound here.
        ll_cpName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the demand has no publisher.
                if (item.getPublisher()==null) return;
                Intent intent=new Intent(context, CompanyHomePage_GroupActivity.class);
                intent.putExtra(CompanyHomePage_GroupActivity.USER_ID_KEY,item.getPublisher().getUserId());
                context.startActivity(intent);
            }
        });
    }

    //留言数量
    public void bindTabTitle(BaseDemandModel item){
        List<DemandReplyModel> discussInfoList =item.getAskList();
        if (discussInfoList!=null){
            tv_num.setText(String.format("我的留言(%S)",discussInfoList.size()));
            if(discussInfoList.size()<=0){
                tv_message.setVisibility(View.VISIBLE);
            }else{
                tv_message.setVisibility(View.GONE);
            }
        }else{
            tv_num.setText(String.format("我的留言(0)"));
            tv_message.setVisibility(View.VISIBLE);
        }
    }
    //失效剩余时间
    private void bindTimeDown(BaseDemandModel item){
        // State "99" goes straight to the ended tip without reading the end time.
        if ("99".equals(item.getSelectState())){
            setTipsView();
            return;
        }
        // endTime stays 0 when the end time is empty or fails to parse, so the current time is
        // past it and the ended tip is shown.
        long endTime=0;
        if (!TextUtils.isEmpty(item.getEndTime())){
            try {
                endTime= DateUtils.getStringToLong(item.getEndTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        long currentTime=System.currentTimeMillis();
        // A current time equal to the end time still counts as running.
        if (currentTime<=endTime){
            ll_time.setVisibility(View.VISIBLE);
            // A new countdown view is made on each bind; removeAllViews below drops any earlier
            // one before it is added.
            TimeDownView timeView=new TimeDownView(context);
            Long time=endTime-currentTime;
            long[] times= DateUtils.getOralDifferTime(time);
            timeView.setTimes(times);
            if(!timeView.isRun()){
                timeView.run();
            }
            // When the countdown reaches zero it is replaced by the ended tip.
            timeView.registerFinishListener(new TimeDownView.OnTimeDownFinshListener() {
                @Override
                public void onFinish() {
                    setTipsView();
                }
            });
            ll_time.removeAllViews();
            ll_time.addView(timeView);
        }else{
            setTipsView();
        }
    }
    /**
     * Public; replaces whatever ll_time holds with a gray 12sp "已结束" label with a 10dp right
     * margin. LayoutParams here is LinearLayout's, matching ll_time.
     */
    public void setTipsView(){
        TextView textView=new TextView(context);
        LayoutParams params=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin= DensityUtils.dip2px(context,10);
        textView.setLayoutParams(params);
        textView.setText("已结束");
        textView.setTextSize(12);
        textView.setTextColor(context.getResources().getColor(R.color.gray));
        ll_time.removeAllViews();
        ll_time.addView(textView);
    }



    /**
     * Reads the model field, so it depends on setData having been called on this view.
     */
    View.OnClickListener listener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_call:
                    try {
                        String number = model.getContactPhone();
                        // ACTION_DIAL only opens the dialer with the number filled in and places
                        // no call; any failure to start it is caught and printed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                        context.startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.iv_chat:
                    if (model.getPublisher()!=null) {
                        // Opens a private chat with the publisher's user id as the target and the
                        // company name as the title; without a publisher the tap does nothing.
                        RongIM.getInstance().startPrivateChat(context, model.getPublisher().getUserId(), model.getPublisher().getCpName());
                    }
                    break;
            }
        }
    };
}
