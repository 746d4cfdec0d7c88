/*
 * Fills one list row per hotel from search results with its first image, name, star text with the
 * renovation date, and address, and lets each row expand to list its rooms underneath. Expansion
 * lives in each model's check flag, so a recycled row restores it on bind. Rooms are fetched
 * through NcHotelPrsenter only when none are cached or the isRefreshTime flag is set, and the
 * result is then stored on the model. One shared HotelWhereInfo goes into the detail screen
 * intent, the room request and every room item view, and the request also writes the hotel id into
 * it.
 */
package me.galrivel.abyty.viewutils.adapter.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortenix.spanbuilder.Spans;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.HotelWhereInfo;
import me.galrivel.abyty.data.model.hotel.ImageInfo;
import me.galrivel.abyty.data.model.hotel.NcHotelBasicInfoModel;
import me.galrivel.abyty.data.model.hotel.NcHotelRoomModel;
import me.galrivel.abyty.presenter.NcHotelPrsenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotelDetail_WebViewActivity;
import me.galrivel.abyty.viewutils.control.ncHotel.NcHotelRoomItemView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

/**
 * 搜索列表数据
 */
public class NcHotel_SearchResultAdapter extends MyBaseAdapter<NcHotelBasicInfoModel> {

    /**
     * Holds an empty condition set until setHotelWhereInfo replaces it. getRoomDetail writes the
     * hotel id into whichever object is current, so a caller's object is changed in place.
     */
    HotelWhereInfo where = new HotelWhereInfo();
    /**
     * Set by the hosting screen; it is read and cleared in the expand handler below.
     */
    boolean isRefreshTime;//是否展开刷新房间

    public NcHotel_SearchResultAdapter(Context context) {
        super(context);

    }

    public void setIsRefreshTime(boolean isRefreshTime)
    {
        this.isRefreshTime = isRefreshTime;
    }


    public void setHotelWhereInfo(HotelWhereInfo where) {
        this.where = where;
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // As in the order adapter, the holder lives in the tag, so bindData must reset the
            // expansion views of a recycled row.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hotel_search_result_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindData(position, viewHolder);

        return convertView;
    }

    /**
     * 设置UI
     */
    private void bindData(final int position, final ViewHolder viewHolder) {
        final NcHotelBasicInfoModel item = getItem(position);

        List<ImageInfo> imageList = item.getImageList();
        // Only the first image is shown. A null or empty list falls back to the default drawable
        // rather than leaving the recycled row's picture.
        if (imageList != null && imageList.size() > 0) {
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.tvHotelFacImg, imageList.get(0).getImageUrl());
        } else {
            viewHolder.tvHotelFacImg.setImageResource(R.drawable.hotel_default_img);
        }

        viewHolder.tvHotelName.setText(item.getHotelname());

        String star = "";
        //酒店星级  装修时间
        if (TextUtils.isEmpty(item.getStarDesc())) {
            // A hotel without a star description gets the fixed economy label instead.
            star = "经济/快捷";
        } else {
            star = item.getStarDesc();
        }
        // The star text is drawn at size 12 in orange. The renovation date follows in the default
        // style, and only when the model has one.
        viewHolder.tvStar.setText(
                Spans.builder()
                        .text(star, 12, context.getResources().getColor(R.color.orange))
                        .text(TextUtils.isEmpty(item.getRepairdate()) ? "" : "  装修时间：" + item.getRepairdate())
                        .build()
        );

        //地址
        viewHolder.tvAddress.setText(String.format("地址：%s%s", TextUtils.isEmpty(item.getCityname()) ? "" : item.getCityname(), TextUtils.isEmpty(item.getAddress()) ? "" : "·" + item.getAddress()));

        //恢复展开状态
        if (item.isCheck()&&item.getRooms() != null && item.getRooms().size() > 0) {//有值
            // An expanded hotel with cached rooms is rebuilt from the model. The container is
            // cleared first so a recycled row does not stack rooms from another hotel.
            viewHolder.llRoom.removeAllViews();
            viewHolder.ll_noRoom.setVisibility(View.GONE);
            viewHolder.iv_expland.setImageResource(R.drawable.ico_btn_down);
            addRoomView(item.getRooms(), viewHolder, item);
        } else if (item.isCheck()) {//无值
            viewHolder.llRoom.removeAllViews();
            viewHolder.ll_noRoom.setVisibility(View.VISIBLE);
            viewHolder.iv_expland.setImageResource(R.drawable.ico_btn_down);
        }


        //点击查看详情
        viewHolder.ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The detail screen gets the detail url, the hotel id, the item's own id as
                // collect id and the current search conditions. The transition cast needs an
                // Activity context.
                Intent intent = new Intent(context, NcHotelDetail_WebViewActivity.class);
                intent.putExtra(NcHotelDetail_WebViewActivity.URL_KEY, item.getDetailUrl());
                intent.putExtra(NcHotelDetail_WebViewActivity.HOTEL_ID, item.getHotelid());
                intent.putExtra(NcHotelDetail_WebViewActivity.COLLECT_ID, item.getId());
                intent.putExtra(NcHotelDetail_WebViewActivity.HOTEL_WHERE_INFO, where);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });



        //图标展开
        viewHolder.iv_expland.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check flag and arrow change before any loading starts, so the row counts as
                // expanded even while the request runs or after it fails.
                if (!item.isCheck())//展开
                {
                    item.setCheck(true);
                    viewHolder.iv_expland.setImageResource(R.drawable.ico_btn_down);
                    // A fetch happens when the room list is null or empty or when isRefreshTime is
                    // set. The flag is cleared before the request, so only this one expansion is
                    // forced to refetch, even if rooms are cached.
                    if (item.getRooms() == null || item.getRooms().size() <= 0 ||isRefreshTime) {//无值
                        isRefreshTime = false;
                        getRoomDetail(item, viewHolder);
                    } else {
                        viewHolder.llRoom.removeAllViews();
                        addRoomView(item.getRooms(), viewHolder, item);
                    }
                } else//收起
                {
                    item.setCheck(false);
                    viewHolder.llRoom.removeAllViews();
                    viewHolder.ll_noRoom.setVisibility(View.GONE);
                    viewHolder.iv_expland.setImageResource(R.drawable.ico_btn_up);
                }
            }
        });

        // This runs after the listeners are set, so a collapsed hotel always ends with no room
        // views, no notice and the up arrow, whatever the recycled row showed.
        if (!item.isCheck())//默认收起
        {
            viewHolder.llRoom.removeAllViews();
            viewHolder.ll_noRoom.setVisibility(View.GONE);
            viewHolder.iv_expland.setImageResource(R.drawable.ico_btn_up);
        }
    }


    /**
     * 获取房间列表
     *
     * @param item
     */
    private void getRoomDetail(final NcHotelBasicInfoModel item, final ViewHolder viewHolder) {
        where.sethId(item.getHotelid());
        // The hotel id goes into the shared conditions first, so the request and the room views
        // built from its answer both carry this hotel. A failure toasts the message and leaves the
        // row expanded with no rooms shown.
        showProgressDialog("正在加载");
        new NcHotelPrsenter().getNcHotelDetailByHotelId(new IViewBase<NcHotelBasicInfoModel>() {
            @Override
            public void OnSuccess(NcHotelBasicInfoModel ncHotelBasicInfoModel) {
                cancelProgressDialog();
                List<NcHotelRoomModel> rooms = ncHotelBasicInfoModel.getRooms();
                // Rooms are cached on the model only when the answer has some, so an empty answer
                // is requested again on the next expansion.
                if (rooms != null && rooms.size() > 0) {
                    viewHolder.ll_noRoom.setVisibility(View.GONE);
                    item.setRooms(rooms);
                    addRoomView(rooms, viewHolder, item);
                } else {
                    viewHolder.ll_noRoom.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void OnFailed(String msg) {
                cancelProgressDialog();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), where);
    }

    /**
     * 添加房间布局展示
     *
     * @param rooms
     * @param viewHolder
     */
    private void addRoomView(List<NcHotelRoomModel> rooms, ViewHolder viewHolder, NcHotelBasicInfoModel hotel) {
        // Appends one room item view per room without clearing llRoom, so callers clear it
        // beforehand. Each view gets the room, the current search conditions and its hotel.
        for (NcHotelRoomModel roomInfo : rooms) {
            NcHotelRoomItemView roomItemView = new NcHotelRoomItemView(context);
            roomItemView.bindData(roomInfo, where, hotel);
            viewHolder.llRoom.addView(roomItemView);
        }
    }


    /**
     * 避免过度使用findViewById方法
     */
    static class ViewHolder {
        protected ImageView tvHotelFacImg;
        protected TextView tvHotelName;
        protected TextView tvStar;
        protected TextView tvAddress;
        protected LinearLayout llRoom;
        /**
         * Its image doubles as the expand marker: the down icon while rooms or the notice show,
         * and the up icon when collapsed.
         */
        protected ImageView iv_expland;
        protected LinearLayout ll_detail;
        protected LinearLayout ll_noRoom;

        ViewHolder(View view) {
            initView(view);
        }

        /**
         * Each cast assumes adapter_hotel_search_result_item declares these ids with these view
         * types. The hotel image is looked up under the id tv_hotelFacImg.
         */
        private void initView(View view) {
            tvHotelFacImg = (ImageView) view.findViewById(R.id.tv_hotelFacImg);
            tvHotelName = (TextView) view.findViewById(R.id.tv_hotelName);
            tvStar = (TextView) view.findViewById(R.id.tv_star);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            llRoom = (LinearLayout) view.findViewById(R.id.ll_room);
            iv_expland = (ImageView) view.findViewById(R.id.iv_expland);
            ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
            ll_noRoom = (LinearLayout) view.findViewById(R.id.ll_noRoom);
        }
    }
}
