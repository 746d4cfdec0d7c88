/*
 * Shows a list of purchase demands as rows in an AdapterView, one row per BaseDemandModel held in
 * the adapter's own list. getView reuses rows through a ViewHolder stored in the view tag.
 * bindData fills each row in two steps: an instanceof dispatch picks a bind method for the demand
 * subtype, then bindSameData fills the fields that every demand shares. The rows' delete and
 * finish buttons each open a NormalDialog, and on confirm they call PurchasePresenter with the
 * user token from AppContext. Their callbacks change the shared list or a model and then call
 * notifyDataSetChanged to redraw.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.data.model.demand.Demand_HotelModel;
import me.galrivel.abyty.data.model.demand.Demand_LineModel;
import me.galrivel.abyty.data.model.demand.Demand_ScenicModel;
import me.galrivel.abyty.data.model.demand.Demand_TicketHotelModel;
import me.galrivel.abyty.data.model.demand.Demand_TicketModel;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.dialog.NormalDialog;
import me.galrivel.abyty.viewutils.utils.DateUtils;

//采购需求列表
public class ManagePurcaseAdapter extends BaseAdapter {
    /**
     * Used for inflating rows, reading colors and resources, building dialogs and showing toasts,
     * so it must be a context that can show dialogs.
     */
    Context context;
    /**
     * Backing data owned by this adapter. It is created once in the constructor and never
     * replaced, so addList, clear and the delete callback all change this same list.
     */
    List<BaseDemandModel> list;

    public ManagePurcaseAdapter(Context context) {
        this.context = context;
        list = new ArrayList<BaseDemandModel>();

    }

    /**
     * Appends every element of the given list without checking for duplicates and without calling
     * notifyDataSetChanged, so the caller must refresh the view after adding.
     */
    public void addList(List<BaseDemandModel> list) {
        this.list.addAll(list);
    }

    /**
     * Empties the backing list but does not notify. The next getCount returns 0 only after the
     * caller triggers a refresh.
     */
    public void clear() {
        this.list.clear();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public BaseDemandModel getItem(int position) {
        return this.list.get(position);
    }

    /**
     * The row id is just the index, so ids shift when an earlier row is deleted and are not stable
     * per demand.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled convertView already carries its ViewHolder in its tag, so the findViewById
     * lookups run only when a new row is inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout's root layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.manage_purcase_item, null);//加载初始化布局

            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_days = (TextView) convertView.findViewById(R.id.tv_days);
            viewHolder.tv_traffic = (TextView) convertView.findViewById(R.id.tv_traffic);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            viewHolder.tv_posttime = (TextView) convertView.findViewById(R.id.tv_posttime);
            viewHolder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
            viewHolder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.btn_finish = (Button) convertView.findViewById(R.id.btn_finish);
            viewHolder.tv_discussCnt=(TextView)convertView.findViewById(R.id.tv_discussCnt);
            viewHolder.tv_leaveTime=(TextView)convertView.findViewById(R.id.tv_leaveTime);
            // Storing the holder here is what lets the else branch below recover it when the row
            // is recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // Binding runs for both new and recycled rows, so every field a row shows must be set
        // again here. Otherwise it would keep data from the item it last displayed.
        bindData(viewHolder, position);
        return convertView;


    }

    /**
     * Caches the row's child views. The four optional views (tv_days, tv_traffic, tv_num,
     * tv_leaveTime) are shown or hidden per demand type by the bind methods.
     */
    class ViewHolder {
        ImageView iv_type;
        TextView tv_title;
        TextView tv_time;
        TextView tv_days;
        TextView tv_traffic;
        TextView tv_num;
        TextView tv_posttime;
        TextView tv_select;
        Button btn_delete;
        TextView tv_state;
        TextView tv_leaveTime;
        Button btn_finish;
        TextView tv_discussCnt;
    }

    private void bindData(ViewHolder viewHolder, int position) {
        // The type-specific binding runs first and the shared binding second. The two write to
        // disjoint views, so the order does not change the result.
        BaseDemandModel purchaseRecord = getItem(position);
        //bind 不同的需求
        bindDiffData(viewHolder, purchaseRecord);
        //bind相同的数据
        bindSameData(viewHolder, position);
    }

    /**
     * bind不同的数据
     *
     * @param viewHolder
     * @param purchaseRecord
     */
    private void bindDiffData(ViewHolder viewHolder, BaseDemandModel purchaseRecord) {

        // Each of the five branches sets the visibility of all four optional views, because a
        // recycled row may have last shown a different demand type. A model of any other subclass
        // gets no type-specific binding here.
        if (purchaseRecord instanceof Demand_LineModel) {
            Demand_LineModel lineModel = (Demand_LineModel) purchaseRecord;
            bindLineDemand(viewHolder, lineModel);
        } else if (purchaseRecord instanceof Demand_HotelModel) {
            Demand_HotelModel hotelModel = (Demand_HotelModel) purchaseRecord;
            bindHotelDemand(viewHolder, hotelModel);
        } else if (purchaseRecord instanceof Demand_ScenicModel) {
            Demand_ScenicModel scenicModel = (Demand_ScenicModel) purchaseRecord;
            bindScenicDemand(viewHolder, scenicModel);
        } else if (purchaseRecord instanceof Demand_TicketModel) {
            Demand_TicketModel ticketModel = (Demand_TicketModel) purchaseRecord;
            bindTicketDemand(viewHolder, ticketModel);
        } else if (purchaseRecord instanceof Demand_TicketHotelModel) {
            Demand_TicketHotelModel ticketModel = (Demand_TicketHotelModel) purchaseRecord;
            bindTicketAndHotelDemand(viewHolder, ticketModel);
        }
    }

    /**
     * 绑定线路采购
     *
     * @param viewHolder
     * @param lineModel
     */
    private void bindLineDemand(ViewHolder viewHolder, Demand_LineModel lineModel) {

        viewHolder.iv_type.setImageResource(R.drawable.ico_demand_line);

        String peopleNum = lineModel.getPeopleNum();
        String childNum = lineModel.getChildNum();
        // An empty or null count is treated as "0", so it both parses as zero below and takes the
        // no-children branch of the label test.
        if (TextUtils.isEmpty(peopleNum)) {
            peopleNum = "0";
        }
        if (TextUtils.isEmpty(childNum)) {
            childNum = "0";
        }
        // The total shown in the title is adults plus children. For example, peopleNum "3" and
        // childNum "2" give 5. A non-numeric string would make parseInt throw
        // NumberFormatException.
        int allNum = Integer.parseInt(peopleNum) + Integer.parseInt(childNum);

        // The child clause is added only when childNum is exactly "0" fails. For example, childNum
        // "2" puts 2 inside the clause, while an empty childNum, already turned into "0", leaves
        // it out.
        String people = "0".equals(childNum) ? "位客人要去" :String.format("位客人(含%S儿童)要去", childNum);

        // Markup for Html.fromHtml: gray text for fixed wording and red, enlarged text for the
        // values. The %S conversion upper-cases each argument, so any Latin letters in city names
        // appear in capitals.
        String title = String.format("<font color=\"#323232\">我有</font> "
                        + "<font color=\"#EF5451\"  ><big>%S</big></font> <font color=\"#323232\">"
                        + "%S</font> <font color=\"#EF5451\" ><big>%S</big></font> <font color=\"#323232\">"
                        + "旅游，</font> "
                        + "<font color=\"#EF5451\" ><big>%S</big></font> <font color=\"#323232\">"
                        + "出发</font>",
                allNum, people,lineModel.getGoCity(),
                lineModel.getFromCity());
        viewHolder.tv_title.setText(Html.fromHtml(title));

        // getFromTime must hold a decimal long string, because Long.parseLong throws
        // NumberFormatException on an empty or non-numeric value. The formatted date comes from
        // DateUtils.getDateToString.
        String time = String.format("<font color=\"#323232\">计划出行时间：</font> "
                        + "<font color=\"#EF5451\" ><big>%S</big></font> ",
                DateUtils.getDateToString(Long.parseLong(lineModel.getFromTime())));
        viewHolder.tv_time.setText(Html.fromHtml(time));

        String days = String.format("<font color=\"#323232\">行程天数：</font> "
                        + "<font color=\"#EF5451\"  ><big>%S天</big></font> ",
                lineModel.getSelectDays());
        viewHolder.tv_days.setText(Html.fromHtml(days));

        // A missing traffic type name is replaced by a fixed placeholder word, so the label never
        // ends with an empty value.
        String traffic = String.format("<font color=\"#323232\">交通方式：</font>"
                        + " <font color=\"#EF5451\" ><big>%S</big></font> ",
                TextUtils.isEmpty(lineModel.getTrafficTypeName())?"无":lineModel.getTrafficTypeName());
        viewHolder.tv_traffic.setText(Html.fromHtml(traffic));

        // Line demands use tv_days and tv_traffic and hide tv_num and tv_leaveTime, which only the
        // ticket-and-hotel layout fills.
        viewHolder.tv_days.setVisibility(View.VISIBLE);
        viewHolder.tv_traffic.setVisibility(View.VISIBLE);
        viewHolder.tv_num.setVisibility(View.GONE);
        viewHolder.tv_leaveTime.setVisibility(View.GONE);
    }

    /**
     * 绑定酒店采购
     *
     * @param viewHolder
     * @param hotelModel
     */
    private void bindHotelDemand(ViewHolder viewHolder, Demand_HotelModel hotelModel) {

        viewHolder.iv_type.setImageResource(R.drawable.ico_demand_hotel);
        String title = String.format("<font color=\"#323232\">我有客人需要预定</font> "
                        + "<font color=\"#EF5451\" ><big>%S</big></font> "
                        + "<font color=\"#323232\">的酒店</font> ",
                hotelModel.getHotelAddress());
        viewHolder.tv_title.setText(Html.fromHtml(title));

        // Check-in date and room count share one line. getLiveTime has no empty check, so it must
        // be a numeric string.
        String time = String.format("<font color=\"#323232\">入住时间："
                        + "</font> <font color=\"#EF5451\"  ><big>%S</big></font>  "
                        + "<font color=\"#323232\">，"
                        + "房间数："
                        + "</font> <font color=\"#EF5451\" ><big>%S间</big></font>",
                DateUtils.getDateToString(Long.parseLong(hotelModel.getLiveTime())),hotelModel.getRoomNum());
        viewHolder.tv_time.setText(Html.fromHtml(time));
        // The leave date row appears only when getLeaveTime is non-empty. It must be hidden in the
        // else branch, or a recycled row would keep an old date visible.
        if(!TextUtils.isEmpty(hotelModel.getLeaveTime())){
            String days = String.format("<font color=\"#323232\">离店时间：</font> "
                            + "<font color=\"#EF5451\"  ><big>%S</big></font> ",
                    DateUtils.getDateToString(Long.parseLong(hotelModel.getLeaveTime())));
            viewHolder.tv_days.setText(Html.fromHtml(days));
            viewHolder.tv_days.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_days.setVisibility(View.GONE);
        }


        // The hotel star value reuses tv_traffic as its display slot. tv_num and tv_leaveTime stay
        // hidden for this type.
        String traffic = String.format("<font color=\"#323232\">酒店标准："
                        + "</font> <font color=\"#EF5451\"  ><big>%S</big></font> ",
                hotelModel.getHotelStar());
        viewHolder.tv_traffic.setText(Html.fromHtml(traffic));
        viewHolder.tv_traffic.setVisibility(View.VISIBLE);

        viewHolder.tv_num.setVisibility(View.GONE);
        viewHolder.tv_leaveTime.setVisibility(View.GONE);
    }

    /**
     * 绑定机票采购
     *
     * @param viewHolder
     * @param ticketModel
     */
    private void bindTicketDemand(ViewHolder viewHolder, Demand_TicketModel ticketModel) {

        viewHolder.iv_type.setImageResource(R.drawable.ico_demand_ticket);
        // The ticket type is inserted only when it is non-empty. Otherwise an empty string goes
        // in, so the sentence reads without a type word.
        String title = String.format("<font color=\"#323232\">我有客人需要预定去</font>"
                        + " <font color=\"#EF5451\" ><big>%S</big></font> "
                        + "<font color=\"#323232\">的%S机票，</font>"
                        + " <font color=\"#EF5451\"><big>%S</big></font> "
                        + "<font color=\"#323232\">出发</font>",
                ticketModel.getGoCity(),
                TextUtils.isEmpty(ticketModel.getTicketType())?"":ticketModel.getTicketType(),
                ticketModel.getFromCity());
        viewHolder.tv_title.setText(Html.fromHtml(title));
        String peopleNum = ticketModel.getPeopleNum();
        String childNum = ticketModel.getChildNum();
        if (TextUtils.isEmpty(peopleNum)) {
            peopleNum = "0";
        }
        if (TextUtils.isEmpty(childNum)) {
            childNum = "0";
        }
        // Builds the people text for tv_traffic. For example, peopleNum "2" and childNum "0" give
        // only the adult part, while childNum "1" appends a child part with 1.
        String people = "0".equals(childNum) ? String.format("%S成人",peopleNum) :String.format("%S成人,%s儿童",peopleNum,childNum);
        String time = String.format("<font color=\"#323232\">出发时间："
                        + "</font> "
                        + "<font color=\"#EF5451\"><big>%S</big></font>  ",
                DateUtils.getDateToString(Long.parseLong(ticketModel.getFromTime())));
        viewHolder.tv_time.setText(Html.fromHtml(time));
        // The return row appears only when all three hold: the ticket type is non-empty, the back
        // time is non-empty, and the back time is not "0". For example, a back time of "0" or an
        // empty ticket type hides tv_days.
        if(!TextUtils.isEmpty(ticketModel.getTicketType())
                && !TextUtils.isEmpty(ticketModel.getBackTime()) && !"0".equals(ticketModel.getBackTime())){
            viewHolder.tv_days.setVisibility(View.VISIBLE);
            String days = String.format("<font color=\"#323232\">  返程时间："
                            + "</font> "
                            + "<font color=\"#EF5451\"><big>%S</big></font>",
                    DateUtils.getDateToString(Long.parseLong(ticketModel.getBackTime())));
            viewHolder.tv_days.setText(Html.fromHtml(days));
        }else{
            viewHolder.tv_days.setVisibility(View.GONE);
        }


        // For ticket demands the people count goes into tv_traffic, not tv_days.
        String traffic = String.format("<font color=\"#323232\">人数："
                        + "</font> "
                        + "<font color=\"#EF5451\" ><big>%S</big></font>",
               people);
        viewHolder.tv_traffic.setText(Html.fromHtml(traffic));
        viewHolder.tv_traffic.setVisibility(View.VISIBLE);

        viewHolder.tv_num.setVisibility(View.GONE);
        viewHolder.tv_leaveTime.setVisibility(View.GONE);
    }

    /**
     * 绑定景点采购
     *
     * @param viewHolder
     * @param scenicModel
     */
    private void bindScenicDemand(ViewHolder viewHolder, Demand_ScenicModel scenicModel) {

        // Scenic demands show the ticket date in tv_time and the people count in tv_days.
        // tv_traffic, tv_num and tv_leaveTime are all hidden.
        viewHolder.iv_type.setImageResource(R.drawable.ico_demand_senic);
        String senic = String.format("<font color=\"#323232\">我有客人需要预定去</font> "
                        + "<font color=\"#EF5451\" ><big>%S</big></font> "
                        + "<font color=\"#323232\">的景点门票</font> ",
                scenicModel.getScenicName());
        viewHolder.tv_title.setText(Html.fromHtml(senic));

        String peopleNum = scenicModel.getPeopleNum();
        String childNum = scenicModel.getChildNum();
        if (TextUtils.isEmpty(peopleNum)) {
            peopleNum = "0";
        }
        if (TextUtils.isEmpty(childNum)) {
            childNum = "0";
        }
        // Uses the same people text rule as the ticket binding, after the same empty-to-"0"
        // defaults.
        String people = "0".equals(childNum) ? String.format("%S成人",peopleNum) :String.format("%S成人,%s儿童",peopleNum,childNum);

        String time = String.format("<font color=\"#323232\">出票时间："
                        + "</font>"
                        + " <font color=\"#EF5451\" ><big>%S</big></font>",
                DateUtils.getDateToString(Long.parseLong(scenicModel.getPlayScenicTime())));

        viewHolder.tv_time.setText(Html.fromHtml(time));

        String days = String.format("<font color=\"#323232\">人数："
                        + "</font>"
                        + " <font color=\"#EF5451\" ><big>%S</big></font>",
                people);
        viewHolder.tv_days.setText(Html.fromHtml(days));
        viewHolder.tv_days.setVisibility(View.VISIBLE);

        viewHolder.tv_traffic.setVisibility(View.GONE);
        viewHolder.tv_num.setVisibility(View.GONE);
        viewHolder.tv_leaveTime.setVisibility(View.GONE);
    }

    /**
     * 绑定机票酒店采购
     *
     * @param viewHolder
     * @param ticketAndHotekModel
     */
    private void bindTicketAndHotelDemand(ViewHolder viewHolder, Demand_TicketHotelModel ticketAndHotekModel) {

        viewHolder.iv_type.setImageResource(R.drawable.ico_demand_hotel_and_ticket);
        // Same title shape as the ticket binding, with the empty-type fallback to "". getGoCity
        // and getFromCity are inserted as returned.
        String title = String.format("<font color=\"#323232\">我有客人需要预定去</font>"
                        + " <font color=\"#EF5451\"><big>%S</big></font>"
                        + " <font color=\"#323232\">的%S机票和酒店，</font>"
                        + " <font color=\"#EF5451\"><big>%S</big></font>"
                        + " <font color=\"#323232\">出发</font>",
                ticketAndHotekModel.getGoCity(),
                TextUtils.isEmpty(ticketAndHotekModel.getTicketType())?"":ticketAndHotekModel.getTicketType(),
                ticketAndHotekModel.getFromCity());
        viewHolder.tv_title.setText(Html.fromHtml(title));

        String time;
        // Uses the same three-part test as the ticket binding. Here, though, the return date is
        // added to the tv_time line instead of a separate row.
        if(!TextUtils.isEmpty(ticketAndHotekModel.getTicketType())
                && !TextUtils.isEmpty(ticketAndHotekModel.getBackTime())  && !"0".equals(ticketAndHotekModel.getBackTime())){
            time = String.format("<font color=\"#323232\">出发时间："
                            + "</font> "
                            + "<font color=\"#EF5451\" ><big>%S</big></font>"
                            + " <font color=\"#323232\">，返程时间："
                            + "</font> "
                            + "<font color=\"#EF5451\" ><big>%S</big></font>",
                    DateUtils.getDateToString(Long.parseLong(ticketAndHotekModel.getFromTime())),DateUtils.getDateToString(Long.parseLong(ticketAndHotekModel.getBackTime())));

        }else{
            // Only the departure date is shown when the ticket type is empty or the back time is
            // empty or "0".
            time = String.format("<font color=\"#323232\">出发时间："
                            + "</font> "
                            + "<font color=\"#EF5451\"  ><big>%S</big></font> ",
                    DateUtils.getDateToString(Long.parseLong(ticketAndHotekModel.getFromTime())));
            }
        viewHolder.tv_time.setText(Html.fromHtml(time));

        String peopleNum = ticketAndHotekModel.getPeopleNum();
        String childNum = ticketAndHotekModel.getChildNum();
        if (TextUtils.isEmpty(peopleNum)) {
            peopleNum = "0";
        }
        if (TextUtils.isEmpty(childNum)) {
            childNum = "0";
        }
        String people = "0".equals(childNum) ? String.format("%S成人",peopleNum) :String.format("%S成人,%s儿童",peopleNum,childNum);

        // Days and people count share tv_days. getSelectDays is inserted directly, so a null would
        // print as the text "NULL" under %S.
        String days = String.format("<font color=\"#323232\">天数："
                        + "</font>"
                        + "<font color=\"#EF5451\" ><big>%S天</big></font>"
                        + "<font color=\"#323232\">，人数："
                        + "</font> "
                        + "<font color=\"#EF5451\"  ><big>%S</big></font>",
                ticketAndHotekModel.getSelectDays(),people);
        viewHolder.tv_days.setText(Html.fromHtml(days));

        // tv_traffic carries check-in date and room count for this type. getLiveTime must be a
        // numeric string for parseLong.
        String traffic = String.format("<font color=\"#323232\">入住时间："
                        + "</font> "
                        + "<font color=\"#EF5451\" ><big>%S</big></font> "
                        + " <font color=\"#323232\">, 房间数："
                        + "</font> "
                        + "<font color=\"#EF5451\" ><big>%S间</big></font>",
                DateUtils.getDateToString(Long.parseLong(ticketAndHotekModel.getLiveTime())),
                ticketAndHotekModel.getRoomNum());
        viewHolder.tv_traffic.setText(Html.fromHtml(traffic));

        // Only this type and the hotel type read getLeaveTime, but only this type shows it in
        // tv_leaveTime. All the other bind methods hide that view.
        if(TextUtils.isEmpty(ticketAndHotekModel.getLeaveTime())){
            viewHolder.tv_leaveTime.setVisibility(View.GONE);
        }else {
            viewHolder.tv_leaveTime.setVisibility(View.VISIBLE);
            String leaveTime = String.format("<font color=\"#323232\">离店时间：</font> "
                            + "<font color=\"#EF5451\"  ><big>%S</big></font> ",
                    DateUtils.getDateToString(Long.parseLong(ticketAndHotekModel.getLeaveTime())));
            viewHolder.tv_leaveTime.setText(Html.fromHtml(leaveTime));
        }


        // The hotel star level goes into tv_num, the one optional view that only this demand type
        // makes visible.
        String num = String.format("<font color=\"#323232\">酒店标准："
                        + "</font> "
                        + "<font color=\"#EF5451\" ><big>%S</big></font> ",
                ticketAndHotekModel.getHotelStar());
        viewHolder.tv_num.setText(Html.fromHtml(num));

        viewHolder.tv_days.setVisibility(View.VISIBLE);
        viewHolder.tv_traffic.setVisibility(View.VISIBLE);
        viewHolder.tv_num.setVisibility(View.VISIBLE);

    }


    /**
     * bind相同的数据
     *
     * @param viewHolder
     * @param position
     */
    private void bindSameData(final ViewHolder viewHolder, final int position) {
        // The item is fetched again by position instead of being passed in, so it matches what
        // bindDiffData used. getPublishTime must be a numeric string.
        final BaseDemandModel demandModel = getItem(position);
        viewHolder.tv_posttime.setText(
                String.format("发布时间：%s",
                        DateUtils.getHDateToString(Long.parseLong(demandModel.getPublishTime()))));

        // Read and comment counts default to "0" when empty. Any other value is shown as returned,
        // upper-cased by %S.
        viewHolder.tv_select.setText(String.format("浏览(%S)",TextUtils.isEmpty(demandModel.getReadCnt())?"0":demandModel.getReadCnt()));
        viewHolder.tv_discussCnt.setText(String.format("留言(%S)",TextUtils.isEmpty(demandModel.getDiscussCnt())?"0":demandModel.getDiscussCnt()));

        // The listener is replaced on every bind so that a recycled row's button acts on its
        // current position and selectId, not the previous item's.
        viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePurchase(position, demandModel.getSelectId());

            }
        });

        // Only the exact string "99" counts as ended. That hides the finish button and grays the
        // state text. Any other value, including null, shows the in-progress text and the button.
        if ("99".equals(demandModel.getSelectState())) {
            viewHolder.tv_state.setText("已结束");
            viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.gray));
            viewHolder.btn_finish.setVisibility(View.GONE);
        } else {
            viewHolder.tv_state.setText("正在进行");
            viewHolder.btn_finish.setVisibility(View.VISIBLE);
            viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.steel_blue));
        }

        // Set even when the button is hidden, which keeps the listener in step with the current
        // item for when the row is recycled into an active demand.
        viewHolder.btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFinishDialog(demandModel);
            }
        });
    }

    //删除需求
    public void deletePurchase(final int position, final String purchaseId) {
        // A confirm dialog: the positive button issues the delete request and the negative button
        // only closes the dialog.
        String msg = "确认删除此条询价信息吗？";
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setTitle(msg);
        builder.setBigTitle("示例应用友情提示");
        builder.setPositiveButton("确认",
                new NormalDialog.OnClickListener() {

                    @Override
                    public void onConfirmClick(DialogInterface dialog, int which) {
                        PurchasePresenter presenter = new PurchasePresenter();
                        // The delete request carries the user token and the demand's selectId. The
                        // list changes only in OnSuccess; OnFailed just toasts the message.
                        presenter.deletePurcase(new IViewBase<String>() {

                            @Override
                            public void OnSuccess(String t) {
                                Toast.makeText(context, t, Toast.LENGTH_SHORT).show();
                                // Removes by the index captured when the row was bound, then
                                // redraws. The toast shows the string the presenter returned.
                                list.remove(position);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void OnFailed(String msg) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                            }
                        }, AppContext.getInstance().getUser_token(), purchaseId);
                        // The dialog is dismissed right after the request is issued, without
                        // waiting for either callback.
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();


            }
        });
        builder.create().show();
    }

    //显示结束需求对话框
    public void showFinishDialog(final BaseDemandModel purchaseModel) {
        // A confirm dialog for finishing a demand, built the same way as the delete dialog.
        String msg = "确认结束此条询价信息吗？";
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setTitle(msg);
        builder.setBigTitle("示例应用友情提醒");
        builder.setPositiveButton("确定",
                new NormalDialog.OnClickListener() {

                    @Override
                    public void onConfirmClick(DialogInterface dialog, int which) {

                        // finishDemand only issues the request, and the next lines run without
                        // waiting for its callback.
                        finishDemand(purchaseModel);
                        // Marking the model "99" and refreshing makes bindSameData show the ended
                        // state and hide the finish button at once. This local change does not
                        // depend on whether the request succeeds.
                        purchaseModel.setSelectState("99");
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();


            }
        });
        builder.create().show();
    }

    //结束需求
    private void finishDemand(BaseDemandModel purchaseModel) {
        // Sends the finish request with the user token and selectId, passing null and an empty
        // list for the last two arguments. Success shows a fixed toast, and failure shows the
        // presenter's message.
        PurchasePresenter presenter = new PurchasePresenter();
        presenter.finishPurchase(new IViewBase<String>() {

            @Override
            public void OnSuccess(String t) {
                Toast.makeText(context, "已结束", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), purchaseModel.getSelectId()
                , null, new ArrayList<String>());
    }
}
