/*
 * Lists the user's collected hotels, with an edit mode, isShow, that shows a delete checkbox on
 * each row. In edit mode a row tap toggles the checkbox, and its listener writes the state into
 * the model. Outside edit mode a row tap opens the hotel detail web view with the shared
 * HotelWhereInfo. removeSelectModel gathers the checked models and sends one collectNcHotel
 * request per model. setHotelWhereInfo must be called before a row is tapped outside edit mode,
 * and registerHideEditListener before a delete can empty the list, because both fields are used
 * unchecked there.
 */
package me.galrivel.abyty.viewutils.adapter.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortenix.spanbuilder.Spans;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.HotelWhereInfo;
import me.galrivel.abyty.data.model.hotel.ImageInfo;
import me.galrivel.abyty.data.model.hotel.NcHotelBasicInfoModel;
import me.galrivel.abyty.presenter.NcHotelPrsenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotelDetail_WebViewActivity;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class NcHotel_MyCollectAdapter extends MyBaseAdapter<NcHotelBasicInfoModel> {

    /**
     * One shared instance, given to every detail intent. Its city type is overwritten on each tap.
     */
    HotelWhereInfo hotelWhereInfo;
    OnHideEditBtnListener listener;
    /**
     * While true, bindData shows every row as checked, whatever the row's own flag says.
     */
    boolean isSelectAll;
    boolean isShow;

    public NcHotel_MyCollectAdapter(Context context) {
        super(context);
    }


    /**
     * Only flips the flag. Checkbox visibility changes on the rows' next bind, so the caller must
     * refresh the list.
     */
    public void setShowDelete() {
        isShow = !isShow;
    }

    /**
     * Replaces the pending delete list, sets the flag and writes the same check state into every
     * model. It does not notify the view.
     */
    public void setSelctAll(boolean isSelectAll) {
        delteHotelList = new ArrayList<>();
        this.isSelectAll = isSelectAll;
        for (NcHotelBasicInfoModel model : list) {
            model.setCheck(isSelectAll);
        }
    }


    @Override
    public View initView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hotel_my_collect_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindData(position, viewHolder);
        return convertView;
    }

    private void bindData(final int position, final ViewHolder viewHolder) {
        final NcHotelBasicInfoModel item = getItem(position);

        if (isShow) {
            viewHolder.cb_delete.setVisibility(View.VISIBLE);
        } else
            viewHolder.cb_delete.setVisibility(View.GONE);
        // The new listener is attached before setChecked below, so those setChecked calls update
        // this item and not the model the recycled view showed before.
        viewHolder.cb_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                item.setCheck(isCheck);
            }
        });

        // Under select-all, every item has already been marked checked by setSelctAll.
        if (isSelectAll || item.isCheck()) {
            viewHolder.cb_delete.setChecked(true);
        } else {
            viewHolder.cb_delete.setChecked(false);
        }

        viewHolder.ll_hotelItem.setOnClickListener(new View.OnClickListener() {      //跳转
            @Override
            public void onClick(View view) {
                // In edit mode a tap only flips the checkbox, and its listener then records the
                // new state in the model.
                if (isShow) {
                    if (viewHolder.cb_delete.isChecked()) {
                        viewHolder.cb_delete.setChecked(false);
                    } else
                        viewHolder.cb_delete.setChecked(true);
                } else {
                    Intent intent = new Intent(context, NcHotelDetail_WebViewActivity.class);
                    intent.putExtra(NcHotelDetail_WebViewActivity.URL_KEY, item.getDetailUrl());
                    intent.putExtra(NcHotelDetail_WebViewActivity.HOTEL_ID, item.getHotelid());
                    intent.putExtra(NcHotelDetail_WebViewActivity.COLLECT_ID, item.getId());

                    // Country ids "0001" to "0004" select the home city type. Any other id, null
                    // included, selects the foreign type.
                    if ("0001".equals(item.getCountryid())|| "0002".equals(item.getCountryid())|| "0003".equals(item.getCountryid())|| "0004".equals(item.getCountryid())) {
                        hotelWhereInfo.setCityType(HotelWhereInfo.CITYTYPE_HOME);
                    } else hotelWhereInfo.setCityType(HotelWhereInfo.CITYTYPE_FOREIGN);


                    intent.putExtra(NcHotelDetail_WebViewActivity.HOTEL_WHERE_INFO, hotelWhereInfo);
                    // The transition call casts context to Activity, so this adapter must be built
                    // with an Activity context.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });


        // Shows the first image when the list has one, and the bundled default image otherwise.
        List<ImageInfo> imageList = item.getImageList();
        if (imageList != null && imageList.size() > 0) {
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.tvHotelFacImg, imageList.get(0).getImageUrl());
        } else
            viewHolder.tvHotelFacImg.setImageResource(R.drawable.hotel_default_img);

        viewHolder.tvHotelName.setText(item.getHotelname());
        String star;
        // An empty star description falls back to a fixed label.
        if (TextUtils.isEmpty(item.getStarDesc())) {
            star = "经济/快捷";
        } else
            star = item.getStarDesc();


        // The star text is drawn in orange at size 12, and the repair date label is appended only
        // when a date is present.
        viewHolder.tvStar.setText(Spans.builder().
                text(star, 12, context.getResources().getColor(R.color.orange))
                .text(TextUtils.isEmpty(item.getRepairdate()) ? "" : "  装修时间：" + item.getRepairdate()).build());

        // City "Beijing" with address "1 Main Rd" gives "地址：Beijing·1 Main Rd"; an empty city shows
        // nothing, and an empty address drops the "·" part.
        viewHolder.tvAddress.setText(String.format("地址：%s%s", TextUtils.isEmpty(item.getCityname()) ? "" : item.getCityname(), TextUtils.isEmpty(item.getAddress()) ?
                "" : "·" + item.getAddress()));

    }

    public void setHotelWhereInfo(HotelWhereInfo hotelWhereInfo) {
        this.hotelWhereInfo = hotelWhereInfo;
    }

    /**
     * Holds the current delete batch. It is cleared when the last request finishes and replaced by
     * setSelctAll.
     */
    List<NcHotelBasicInfoModel> delteHotelList = new ArrayList<>();
    /**
     * Counts the finished requests, failures included, against the batch size.
     */
    int position = 0;

    /**
     * Gathers the checked items, then sends one delete request per item. The requests run at the
     * same time, and position counts the ones that have finished.
     */
    public void removeSelectModel() {
        // Checked models are appended to whatever delteHotelList already holds, since it is not
        // cleared here.
        for (NcHotelBasicInfoModel model : list) {
            if (model.isCheck()) {
                delteHotelList.add(model);
            }

        }
        // With nothing checked, only a toast is shown and no request is sent.
        if (delteHotelList.size() <= 0) {
            Toast("请选择要删除的酒店...");
        } else {
            position = 0;
            for (final NcHotelBasicInfoModel model : delteHotelList) {
                deleteCollectHotel(model);
            }
        }
    }

    /**
     * Each request opens the progress dialog and sends the collect id with the user token. For
     * example, with three hotels checked where the third callback is a success, that callback
     * makes position equal 3, then clears the batch, redraws, toasts and closes the dialog. If the
     * third callback is a failure instead, the batch is cleared and redrawn with no success toast.
     */
    private void deleteCollectHotel(final NcHotelBasicInfoModel model) {
        showProgressDialog("正在删除...");
        new NcHotelPrsenter().collectNcHotel(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                position++;
                removeModel(model);
                // The list is refreshed and the dialog closed only once the number of finished
                // requests equals the batch size.
                if (position == delteHotelList.size()) {
                    delteHotelList.clear();
                    notifyDataSetChanged();
                    Toast("删除成功");
                    cancelProgressDialog();
                }
                // Checked after each success. Once no hotels remain, the registered listener is
                // asked to hide the edit button.
                if (list.size() <= 0) {
                    listener.hideBtn();
                }
            }

            @Override
            public void OnFailed(String msg) {
                position++;
                Toast(msg);
                if (position == delteHotelList.size()) {
                    delteHotelList.clear();
                    notifyDataSetChanged();
                }
                // Runs after every failure, not only the last one, so one failure closes the
                // dialog while other requests may still be pending.
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), model.getId());
    }

    public void registerHideEditListener(OnHideEditBtnListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the hosting screen hide its edit control once the collection is empty.
     */
    public interface OnHideEditBtnListener {
        void hideBtn();
    }


    /**
     * Caches the row's image, text, checkbox and container views so a recycled row skips the
     * lookups.
     */
    static class ViewHolder {
        protected ImageView tvHotelFacImg;
        protected TextView tvHotelName;
        protected TextView tvStar;
        protected TextView tvAddress;
        protected CheckBox cb_delete;
        protected LinearLayout ll_hotelItem;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            tvHotelFacImg = (ImageView) rootView.findViewById(R.id.tv_hotelFacImg);
            tvHotelName = (TextView) rootView.findViewById(R.id.tv_hotelName);
            tvStar = (TextView) rootView.findViewById(R.id.tv_star);
            tvAddress = (TextView) rootView.findViewById(R.id.tv_address);
            cb_delete = (CheckBox) rootView.findViewById(R.id.cb_delete);
            ll_hotelItem = (LinearLayout) rootView.findViewById(R.id.ll_hotelItem);
        }
    }
}
