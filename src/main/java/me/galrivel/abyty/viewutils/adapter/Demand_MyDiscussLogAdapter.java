/*
 * Shows a list of demand entries as rows, each with a type icon, kind-specific detail lines,
 * publisher info, read count, latest price, a nested list of replies and a countdown to the
 * demand's end. initView inflates or reuses a row, then bindData fills the demand part (common
 * fields, then the fields for its subclass, then the countdown) and bindDiscussData fills the
 * price, the reply list and the click handlers. Clicks and nested-adapter events are forwarded to
 * the single onReplyListener set through registerReplyListener. showReply and bindTimeDown work
 * out the end time the same way, from the end-time string or else the out-serv time, and both
 * treat a select state of "99" like an ended demand.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DemandReplyModel;
import me.galrivel.abyty.data.model.PurchaseModel;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.data.model.demand.Demand_HotelModel;
import me.galrivel.abyty.data.model.demand.Demand_LineModel;
import me.galrivel.abyty.data.model.demand.Demand_ScenicModel;
import me.galrivel.abyty.data.model.demand.Demand_TicketHotelModel;
import me.galrivel.abyty.data.model.demand.Demand_TicketModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_GroupActivity;
import me.galrivel.abyty.viewutils.activity.Find_DemandDetailActivity;
import me.galrivel.abyty.viewutils.control.TimeDownView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

/**
 * @Description: 我的讨论
 */
public class Demand_MyDiscussLogAdapter extends MyBaseAdapter<BaseDemandModel> {

    /**
     * The context goes to MyBaseAdapter, and its inherited context field is used here to inflate
     * rows, build views at run time and start activities.
     */
    public Demand_MyDiscussLogAdapter(Context context) {
        super(context);
    }

    /**
     * Uses the ViewHolder pattern: each row's child views are looked up once and kept in a holder
     * stored as the row's tag.
     */
    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated without a parent, and each child view is found and cached in a new
        // holder before the holder is attached with setTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.provider_discuss_log_item, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.ll_time = (LinearLayout) convertView.findViewById(R.id.ll_time);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_days = (TextView) convertView.findViewById(R.id.tv_days);
            viewHolder.tv_traffic = (TextView) convertView.findViewById(R.id.tv_traffic);
            viewHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            viewHolder.tv_cpName = (TextView) convertView.findViewById(R.id.tv_cpName);
            viewHolder.tv_readCnt = (TextView) convertView.findViewById(R.id.tv_readCnt);
            viewHolder.lv_discuss = (ListView) convertView.findViewById(R.id.lv_discuss);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_cpName = (TextView) convertView.findViewById(R.id.tv_cpName);
            viewHolder.ll_demand = (LinearLayout) convertView.findViewById(R.id.ll_demand);
            viewHolder.ll_cpName = (LinearLayout) convertView.findViewById(R.id.ll_cpName);
            viewHolder.iv_cpLogo = (ImageView) convertView.findViewById(R.id.iv_cpLogo);
            viewHolder.tv_discuss = (TextView) convertView.findViewById(R.id.tv_discuss);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row still shows the previous item, so the bind calls below must overwrite
            // every text, visibility and listener they rely on.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The demand fields are bound before the discussion part, and both calls read the same
        // item through getItem(position).
        bindData(position, viewHolder);
        bindDiscussData(position, viewHolder);

        return convertView;
    }

    /*
    绑定讨论
     */
    private void bindDiscussData(final int position, final ViewHolder viewHolder) {
        BaseDemandModel item = getItem(position);
        // The item is stored on ll_cpName so its click handler reads whichever item the row holds
        // at click time, not the one from the first bind.
        viewHolder.ll_cpName.setTag(item);
        final List<DemandReplyModel> discussInfoList = item.getAskList();

        // An empty price, "0.00" or "0" all clear the text, so a row only shows a price when a
        // non-zero quote exists; "1280.00" becomes "最新报价：￥1280.00".
        if (!TextUtils.isEmpty(item.getPrice())
                && !"0.00".equals(item.getPrice())
                && !"0".equals(item.getPrice())) {
            viewHolder.tv_price.setText(String.format("最新报价：￥%S" , item.getPrice()));
        } else {
            viewHolder.tv_price.setText("");
        }
        // A new nested adapter is built on every bind, so the reply list of a recycled row is
        // fully replaced by this item's ask list.
        final DiscussLogAdapter adapter = new DiscussLogAdapter(context);
        adapter.addAll(discussInfoList);
        viewHolder.lv_discuss.setAdapter(adapter);

        // The listener is replaced on each bind and opens the detail activity for this item's
        // select id, with the extra "isShow" set to true.
        viewHolder.tv_discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Find_DemandDetailActivity.class);
                intent.putExtra(Find_DemandDetailActivity.SELECT_ID_KEY, item.getSelectId());
                intent.putExtra("isShow", true);
                context.startActivity(intent);
            }
        });

        // Reply requests from the nested list pass through showReply's end-time check, while
        // delete success is passed straight on to this adapter's listener.
        adapter.registerReplyListener(new DiscussLogAdapter.onReplyListener() {
            @Override
            public void onReply() {
                showReply(item);
            }

            @Override
            public void onDeleteSuccess() {
                replyListener.onDeleteSuccess();
            }
        });

        // The handler reads the tag at click time and opens the company home page for the
        // publisher's user id.
        viewHolder.ll_cpName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseModel item = (PurchaseModel) viewHolder.ll_cpName.getTag();
                Intent intent = new Intent(context, CompanyHomePage_GroupActivity.class);
                intent.putExtra(CompanyHomePage_GroupActivity.USER_ID_KEY, item.getPublisher().getUserId());
                context.startActivity(intent);
            }
        });



    }

    /**
     * Forwards a reply request only while the demand is still open. If the end-time string is
     * empty, the out-serv time is parsed as epoch milliseconds. If DateUtils throws a
     * ParseException, endTime stays 0 and the request is dropped.
     */
    private void showReply(BaseDemandModel item) {
        long endTime = 0;
            if (TextUtils.isEmpty(item.getEndTime())) {
                endTime = Long.parseLong(item.getOutServTime());
            } else {
            try {
                endTime = DateUtils.getStringToLong(item.getEndTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        long currentTime = System.currentTimeMillis();

        // A state of "99" blocks replies whatever the time, and any other state needs an end time
        // later than now.
        if (!"99".equals(item.getSelectState())) {
            if (endTime > currentTime) {
                replyListener.onReply(item.getSelectId());
            }
        }
    }



    /**
     * The common fields are set first, then the kind-specific lines (which also set the visibility
     * of tv_days, tv_traffic and tv_num), then the countdown area.
     */
    private void bindData(int position, final ViewHolder viewHolder) {
        BaseDemandModel item = getItem(position);
        bindSameData(viewHolder, item);
        bindDiffData(viewHolder, item);
        bindTimeDown(item, viewHolder);
    }

    /*
    根据类别展示差异数据
     */
    private void bindDiffData(ViewHolder viewHolder, BaseDemandModel item) {
        // The item's runtime subclass picks the binder. A model matching none of the five types
        // leaves the icon and detail lines unset by this method.
        if (item instanceof Demand_LineModel) {
            Demand_LineModel lineModel = (Demand_LineModel) item;
            bindLineDemand(viewHolder, lineModel);
        } else if (item instanceof Demand_HotelModel) {
            Demand_HotelModel hotelModel = (Demand_HotelModel) item;
            bindHotelDemand(viewHolder, hotelModel);
        } else if (item instanceof Demand_ScenicModel) {
            Demand_ScenicModel scenicModel = (Demand_ScenicModel) item;
            bindScenicDemand(viewHolder, scenicModel);
        } else if (item instanceof Demand_TicketModel) {
            Demand_TicketModel ticketModel = (Demand_TicketModel) item;
            bindTicketDemand(viewHolder, ticketModel);
        } else if (item instanceof Demand_TicketHotelModel) {
            Demand_TicketHotelModel ticketModel = (Demand_TicketHotelModel) item;
            bindTicketAndHotelDemand(viewHolder, ticketModel);
        }

    }

    /*
     线路
     */
    private void bindLineDemand(ViewHolder viewHolder, Demand_LineModel lineModel) {
        // A line demand shows the total number of travellers, the destination and the departure
        // city in the title, and date, days and transport on three more lines.
        viewHolder.iv_type.setImageResource(R.drawable.ico_demand_line);

        String peopleNum = lineModel.getPeopleNum();
        String childNum = lineModel.getChildNum();
        // An empty count is replaced with "0" before Integer.parseInt, which would fail on an
        // empty string. A non-numeric value still throws NumberFormatException.
        if (TextUtils.isEmpty(peopleNum)) {
            peopleNum = "0";
        }
        if (TextUtils.isEmpty(childNum)) {
            childNum = "0";
        }
        // The total includes children: peopleNum "2" and childNum "1" give 3, with the text
        // "位客人(含1儿童)要去". With childNum empty, "3" gives 3 and the plain "位客人要去".
        int allNum = Integer.parseInt(peopleNum) + Integer.parseInt(childNum);
        String desc;
        if ("0".equals(childNum)) {
            desc = "位客人要去";
        } else {
            desc = String.format("位客人(含%S儿童)要去", childNum);
        }

        // Labels use grey font tags and values use red, enlarged tags; Html.fromHtml turns them
        // into styled spans. Each %S upper-cases any Latin letters in its value.
        String html = String.format("<font color=\"#323232\">我有</font> <font color=\"#EF5451\"  ><big>%S</big></font> <font color=\"#323232\">%S</font> <font color=\"#EF5451\" ><big>%S</big></font> <font color=\"#323232\">旅游，</font> <font color=\"#EF5451\" ><big>%S</big></font> <font color=\"#323232\">出发</font>", allNum, desc, lineModel.getGoCity(), lineModel.getFromCity());
        viewHolder.tv_title.setText(Html.fromHtml(html));

        // fromTime holds epoch milliseconds as text, is parsed with Long.parseLong and is
        // formatted for display by DateUtils.
        String html2 = String.format("<font color=\"#323232\">计划出行时间：</font> <font color=\"#EF5451\" ><big>%S</big></font> ", DateUtils.getDateToString(Long.parseLong(lineModel.getFromTime())));
        viewHolder.tv_time.setText(Html.fromHtml(html2));

        String html3 = String.format("<font color=\"#323232\">行程天数：</font> <font color=\"#EF5451\"  ><big>%S天</big></font> ", lineModel.getSelectDays());
        viewHolder.tv_days.setText(Html.fromHtml(html3));

        // An empty transport name is shown as "无".
        String html4 = String.format("<font color=\"#323232\">交通方式：</font> <font color=\"#EF5451\" ><big>%S</big></font> ", TextUtils.isEmpty(lineModel.getTrafficTypeName()) ? "无" : lineModel.getTrafficTypeName());
        viewHolder.tv_traffic.setText(Html.fromHtml(html4));
        // A line row uses both tv_days and tv_traffic and hides tv_num. These are set on every
        // bind because rows are recycled between kinds.
        viewHolder.tv_days.setVisibility(View.VISIBLE);
        viewHolder.tv_traffic.setVisibility(View.VISIBLE);
        viewHolder.tv_num.setVisibility(View.GONE);
    }

    /*
     酒店
     */
    private void bindHotelDemand(ViewHolder viewHolder, Demand_HotelModel hotelModel) {
        // A hotel demand shows the address in the title, and the check-in date with room count on
        // tv_time, reusing tv_days for the hotel star.
        viewHolder.iv_type.setImageResource(R.drawable.ico_demand_hotel);

        String html = String.format("<font color=\"#323232\">我有客人需要预定</font> <font color=\"#EF5451\" ><big>%S</big></font> <font color=\"#323232\">的酒店</font> ", hotelModel.getHotelAddress());

        viewHolder.tv_title.setText(Html.fromHtml(html));

        // liveTime is parsed as epoch milliseconds, like the other time fields.
        String html2 = String.format("<font color=\"#323232\">入住时间：</font> <font color=\"#EF5451\"  ><big>%S</big></font>  <font color=\"#323232\">, 房间数：</font> <font color=\"#EF5451\" ><big>%S间</big></font>", DateUtils.getDateToString(Long.parseLong(hotelModel.getLiveTime())), hotelModel.getRoomNum());

        viewHolder.tv_time.setText(Html.fromHtml(html2));

        String html3 = String.format("<font color=\"#323232\">酒店标准：</font> <font color=\"#EF5451\"  ><big>%S</big></font> ", hotelModel.getHotelStar());
        viewHolder.tv_days.setText(Html.fromHtml(html3));
        // Only tv_days is used for the extra detail line, so tv_traffic and tv_num are hidden.
        viewHolder.tv_days.setVisibility(View.VISIBLE);
        viewHolder.tv_traffic.setVisibility(View.GONE);
        viewHolder.tv_num.setVisibility(View.GONE);
    }


    /*
     机票
     */
    private void bindTicketDemand(ViewHolder viewHolder, Demand_TicketModel ticketModel) {
        // A flight-ticket demand shows the destination and departure city in the title, the
        // departure date on tv_time and the head count on tv_days.
        viewHolder.iv_type.setImageResource(R.drawable.ico_demand_ticket);

        String html = String.format("<font color=\"#323232\">我有客人需要预定去</font> <font color=\"#EF5451\" ><big>%S</big></font> <font color=\"#323232\">的机票，</font> <font color=\"#EF5451\"><big>%S</big></font> <font color=\"#323232\">出发</font>", ticketModel.getGoCity(), ticketModel.getFromCity());

        viewHolder.tv_title.setText(Html.fromHtml(html));

        String peopleNum = ticketModel.getPeopleNum();
        String childNum = ticketModel.getChildNum();
        if (TextUtils.isEmpty(peopleNum)) {
            peopleNum = "0";
        }
        if (TextUtils.isEmpty(childNum)) {
            childNum = "0";
        }

        String peopleDesc;
        // Children are listed only when the count isn't "0": "2" and "1" give "2成人,1儿童", and "2"
        // with an empty child count gives "2成人".
        if ("0".equals(childNum)) {
            peopleDesc = String.format("%S成人", peopleNum);
        } else {
            peopleDesc = String.format("%S成人,%s儿童", peopleNum, childNum);
        }
        String html2 = String.format("<font color=\"#323232\">出发时间：</font> <font color=\"#EF5451\"><big>%S</big></font>  ", DateUtils.getDateToString(Long.parseLong(ticketModel.getFromTime())));

        viewHolder.tv_time.setText(Html.fromHtml(html2));

        String html3 = String.format("<font color=\"#323232\">人数：</font> <font color=\"#EF5451\" ><big>%S</big></font>", peopleDesc);
        viewHolder.tv_days.setText(Html.fromHtml(html3));
        viewHolder.tv_days.setVisibility(View.VISIBLE);
        viewHolder.tv_traffic.setVisibility(View.GONE);
        viewHolder.tv_num.setVisibility(View.GONE);
    }


    /*
     景点门票
     */
    private void bindScenicDemand(ViewHolder viewHolder, Demand_ScenicModel scenicModel) {
        // A scenic-ticket demand shows the scenic spot name, the ticket date and the head count,
        // built in the same way as the flight-ticket case.
        viewHolder.iv_type.setImageResource(R.drawable.ico_demand_senic);

        String html = String.format("<font color=\"#323232\">我有客人需要预定去</font> <font color=\"#EF5451\" ><big>%S</big></font> <font color=\"#323232\">的景点门票</font> ", scenicModel.getScenicName());
        viewHolder.tv_title.setText(Html.fromHtml(html));

        String peopleNum = scenicModel.getPeopleNum();
        String childNum = scenicModel.getChildNum();
        if (TextUtils.isEmpty(peopleNum)) {
            peopleNum = "0";
        }
        if (TextUtils.isEmpty(childNum)) {
            childNum = "0";
        }

        String peopleDesc;
        if ("0".equals(childNum)) {
            peopleDesc = String.format("%S成人", peopleNum);
        } else {
            peopleDesc = String.format("%S成人,%s儿童", peopleNum, childNum);
        }

        // The scenic ticket date comes from playScenicTime, parsed as epoch milliseconds.
        String html2 = String.format("<font color=\"#323232\">出票时间：</font> <font color=\"#EF5451\" ><big>%S</big></font>", DateUtils.getDateToString(Long.parseLong(scenicModel.getPlayScenicTime())));
        viewHolder.tv_time.setText(Html.fromHtml(html2));

        String html3 = String.format("<font color=\"#323232\">人数：</font> <font color=\"#EF5451\" ><big>%S</big></font>", peopleDesc);

        viewHolder.tv_days.setText(Html.fromHtml(html3));
        viewHolder.tv_traffic.setVisibility(View.GONE);
        viewHolder.tv_num.setVisibility(View.GONE);
    }

    /*
    机票和酒店
     */
    private void bindTicketAndHotelDemand(ViewHolder viewHolder, Demand_TicketHotelModel ticketAndHotekModel) {
        // The flight-and-hotel demand is the only kind that fills and shows all of tv_time,
        // tv_days, tv_traffic and tv_num.
        viewHolder.iv_type.setImageResource(R.drawable.ico_demand_hotel_and_ticket);
        String html = String.format("<font color=\"#323232\">我有客人需要预定去</font> <font color=\"#EF5451\"><big>%S</big></font> <font color=\"#323232\">的机票和酒店，</font> ", ticketAndHotekModel.getGoCity());
        viewHolder.tv_title.setText(Html.fromHtml(html));

        // tv_time combines the departure city, the departure date and the number of days in one
        // line.
        String html2 = String.format("<font color=\"#EF5451\"><big>%S</big></font> <font color=\"#323232\">出发</font>  <font color=\"#323232\">出发时间：</font> <font color=\"#EF5451\"  ><big>%S</big></font> <font color=\"#323232\">天数：</font> <font color=\"#EF5451\" ><big>%S天</big></font>", ticketAndHotekModel.getFromCity(), DateUtils.getDateToString(Long.parseLong(ticketAndHotekModel.getFromTime())), ticketAndHotekModel.getSelectDays());
        viewHolder.tv_time.setText(Html.fromHtml(html2));

        String peopleNum = ticketAndHotekModel.getPeopleNum();
        String childNum = ticketAndHotekModel.getChildNum();
        if (TextUtils.isEmpty(peopleNum)) {
            peopleNum = "0";
        }
        if (TextUtils.isEmpty(childNum)) {
            childNum = "0";
        }


        String peopleDesc;
        if ("0".equals(childNum)) {
            peopleDesc = String.format("%S成人", peopleNum);
        } else {
            peopleDesc = String.format("%S成人,%s儿童", peopleNum, childNum);
        }


        String html3 = String.format("<font color=\"#323232\">人数：</font> <font color=\"#EF5451\"  ><big>%S</big></font>", peopleDesc);
        viewHolder.tv_days.setText(Html.fromHtml(html3));

        // Here tv_traffic holds the check-in date and room count, and tv_num holds the hotel star,
        // rather than their uses in the other kinds.
        String html4 = String.format("<font color=\"#323232\">入住时间：</font> <font color=\"#EF5451\" ><big>%S</big></font>  <font color=\"#323232\">, 房间数：</font> <font color=\"#EF5451\" ><big>%S间</big></font>", DateUtils.getDateToString(Long.parseLong(ticketAndHotekModel.getLiveTime())), ticketAndHotekModel.getRoomNum());
        viewHolder.tv_traffic.setText(Html.fromHtml(html4));

        String html5 = String.format("<font color=\"#323232\">酒店标准：</font> <font color=\"#EF5451\" ><big>%S</big></font> ", ticketAndHotekModel.getHotelStar());
        viewHolder.tv_num.setText(Html.fromHtml(html5));
        viewHolder.tv_days.setVisibility(View.VISIBLE);
        viewHolder.tv_traffic.setVisibility(View.VISIBLE);
        viewHolder.tv_num.setVisibility(View.VISIBLE);

    }

    /*
    绑定共有的数据
     */
    private void bindSameData(final ViewHolder viewHolder, final BaseDemandModel item) {
        // The item is tagged on ll_demand so a click reads the row's current item.
        viewHolder.ll_demand.setTag(item);
        // The logo is only loaded when a publisher exists. With no publisher, only the company
        // name is cleared.
        if (item.getPublisher() != null) {
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_cpLogo, item.getPublisher().getCpLogo());
            viewHolder.tv_cpName.setText(item.getPublisher().getCpName());
        } else {
            viewHolder.tv_cpName.setText("");
        }

        // An empty read count is shown as zero, giving "浏览(0)".
        viewHolder.tv_readCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(item.getReadCnt()) ? "0" : item.getReadCnt()));

        // A tap on the demand area passes the tagged item to the listener's onIntent.
        viewHolder.ll_demand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDemandModel item = (BaseDemandModel) viewHolder.ll_demand.getTag();
                replyListener.onIntent(item);
            }
        });
    }

    /**
     * Fills ll_time with either a live countdown or the ended label, and shows the discuss button
     * only while the countdown runs.
     */
    private void bindTimeDown(BaseDemandModel item, final ViewHolder viewHolder) {
        if (!"99".equals(item.getSelectState())) {
            long endTime = 0;
            // Same end-time rule as showReply: the out-serv time is parsed as milliseconds when
            // the end-time string is empty, and a parse failure leaves endTime at 0, which shows
            // as ended.
            if (TextUtils.isEmpty(item.getEndTime())) {
                endTime = Long.parseLong(item.getOutServTime());
            } else {
                try {
                    endTime = DateUtils.getStringToLong(item.getEndTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            long currentTime = System.currentTimeMillis();
            // An end time equal to now still counts as running, so it gets a countdown that has no
            // time left.
            if (currentTime <= endTime) {
                viewHolder.ll_time.setVisibility(View.VISIBLE);
                // Each bind creates a new TimeDownView, so the view left in a recycled row is
                // discarded by removeAllViews below.
                TimeDownView timeView = new TimeDownView(context);
                // The remaining time is in milliseconds: an end at 10:00 seen at 9:30 gives
                // 1,800,000, which DateUtils splits into the parts the countdown shows.
                Long time = endTime - currentTime;
                long[] times = DateUtils.getOralDifferTime(time);
                timeView.setTimes(times);
                if (!timeView.isRun()) {
                    timeView.run();
                }

                // The listener holds this holder, not the item. When the countdown finishes, it
                // shows the ended label only if ll_time still holds this countdown.
                timeView.registerFinishListener(new TimeDownView.OnTimeDownFinshListener() {
                    @Override
                    public void onFinish() {
                        if (timeView.getParent() == viewHolder.ll_time) {
                            setTipsView(viewHolder);
                        }
                    }
                });

                // Old children of ll_time, a previous countdown or ended label, are removed first
                // so only one view is ever shown there.
                viewHolder.ll_time.removeAllViews();
                viewHolder.ll_time.addView(timeView);
                // The discuss button is visible only in the running branch and hidden in both
                // ended branches.
                viewHolder.tv_discuss.setVisibility(View.VISIBLE);
            } else {
                // The end time has passed, so the row shows the ended label and hides the discuss
                // button.
                setTipsView(viewHolder);
                viewHolder.tv_discuss.setVisibility(View.GONE);
            }

        } else {
            // A "99" state gets the ended label without any time check.
            setTipsView(viewHolder);
            viewHolder.tv_discuss.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a grey 12sp "已结束" label with a 5dp right margin and replaces everything in ll_time
     * with it. It is called while binding and from a countdown's finish callback.
     */
    public void setTipsView(ViewHolder viewHolder) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtils.dip2px(context, 5);
        textView.setLayoutParams(params);
        textView.setText("已结束");
        textView.setTextSize(12);
        textView.setTextColor(context.getResources().getColor(R.color.gray));
        viewHolder.ll_time.removeAllViews();
        viewHolder.ll_time.addView(textView);
    }

    /**
     * Caches a row's child views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    public class ViewHolder {
        TextView tv_title;
        TextView tv_num;
        LinearLayout ll_time;
        TextView tv_time;
        TextView tv_days;
        TextView tv_traffic;
        ImageView iv_type;
        ImageView iv_cpLogo;
        TextView tv_cpName;
        TextView tv_readCnt;
        ListView lv_discuss;
        TextView tv_price;
        LinearLayout ll_demand;
        LinearLayout ll_cpName;
        TextView tv_discuss;
    }

    /**
     * The single listener is shared by every row; it stays null until registerReplyListener is
     * called and is used by clicks, showReply and nested delete events.
     */
    onReplyListener replyListener;

    public void registerReplyListener(onReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    /**
     * Callbacks from this adapter: onIntent when a demand area is tapped, onReply with the select
     * id when a reply is allowed, and onDeleteSuccess passed on from a nested reply list.
     */
    public interface onReplyListener {
        void onIntent(BaseDemandModel item);

        void onReply(String selectId);

        void onDeleteSuccess();
    }
}
