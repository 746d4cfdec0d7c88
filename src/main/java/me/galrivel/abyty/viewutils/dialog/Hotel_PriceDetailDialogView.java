/*
 * Shows one room's details and one of its price plans in a popup view, with an image pager on top
 * and edit and delete actions below. The host calls setData with a RoomModel, which fills the text
 * fields from the room and its price info and builds one image page per room image. Deleting asks
 * for confirmation, then calls the presenter with the user token and the price id. On success it
 * reports DISMISS_TYPE_DELETE to the registered listener before closing, while a close requested
 * from an image page reports DISMISS_TYPE_CLOSE. An analytics page is started when the view is
 * built and ended in onDismiss.
 */
package me.galrivel.abyty.viewutils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ImageBaseModel;
import me.galrivel.abyty.data.model.Price_HotelModel;
import me.galrivel.abyty.data.model.RoomModel;
import me.galrivel.abyty.presenter.HotelPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Hotel_PriceEditActivity;
import me.galrivel.abyty.viewutils.activity.ImagesScanActivity;
import me.galrivel.abyty.viewutils.control.Hotel_ImgShowView;
import me.galrivel.abyty.viewutils.control.WithPageNumViewPager;
import me.galrivel.abyty.viewutils.popwindow.PopwindowBaseView;

public class Hotel_PriceDetailDialogView extends PopwindowBaseView {
    Context context;
    WithPageNumViewPager wdvp_viewpager;
    TextView tv_roomInfo;
    TextView tv_breakfast;
    TextView tv_roomType;
    TextView tv_wifi;
    TextView tv_fPrice;
    TextView tv_gPrice;
    TextView tv_sPrice;
    TextView tv_desc;
    ImageView iv_change_price;
    ImageView iv_delete;
    TextView tv_type;
    LinearLayout ll_operate;
    /**
     * Room currently shown, replaced by setData; its price info supplies the id sent on delete and
     * the extra passed to the edit screen.
     */
    RoomModel roomInfo;
    HotelPresenter presenter;
    /**
     * Values passed to OnOperateHotelDetailListener.onChangeDisMiss so the host can tell a
     * successful delete from a close requested by an image page.
     */
    public static final String DISMISS_TYPE_DELETE="delete";
    public static final String DISMISS_TYPE_CLOSE="close";
    OnOperateHotelDetailListener detailListener;
    public Hotel_PriceDetailDialogView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true makes this view the parent of the layout, so the
        // findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.dialog_hotel_price_detail, this, true);
        // Opens an analytics page whose matching end call is in onDismiss.
        MobclickAgent.onPageStart("房间详情弹出框（Hotel_PriceDetailDialogView）");
        presenter= new HotelPresenter();
        roomInfo= new RoomModel();
        tv_roomInfo = (TextView) findViewById(R.id.tv_roomInfo);
        tv_breakfast = (TextView) findViewById(R.id.tv_breakfast);
        tv_roomType = (TextView) findViewById(R.id.tv_roomType);
        tv_wifi = (TextView) findViewById(R.id.tv_wifi);
        tv_fPrice = (TextView) findViewById(R.id.tv_fPrice);
        tv_gPrice = (TextView) findViewById(R.id.tv_gPrice);
        tv_sPrice = (TextView) findViewById(R.id.tv_sPrice);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        iv_change_price = (ImageView) findViewById(R.id.iv_change_price);
        tv_type = (TextView) findViewById(R.id.tv_type);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        ll_operate = (LinearLayout) findViewById(R.id.ll_operate);
        wdvp_viewpager = (WithPageNumViewPager) findViewById(R.id.wdvp_viewpager);
        iv_change_price.setOnClickListener(listener);
        iv_delete.setOnClickListener(listener);
    }
    /**
     * Hides the row that holds the edit and delete buttons; nothing in this view shows it again.
     */
    public void hideOperate(){
        ll_operate.setVisibility(GONE);
    }
    /*展示删除确认框*/
    public void showDeleteDialog(){
        ConfixInfolDialog.Builder builder = new ConfixInfolDialog.Builder(context);
        builder.setTitle("您确定删除此房间价格吗？");
        builder.setPositiveButton("立即删除",new ConfixInfolDialog.OnClickListener(){

            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                // The delete runs through the presenter with a callback: on success the listener
                // learns of a delete and the popup closes; on failure only a toast with the
                // returned message is shown and the popup stays open.
                presenter.deleteHotelTypePrice(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String result) {
                        if(detailListener!=null){
                            detailListener.onChangeDisMiss(DISMISS_TYPE_DELETE);
                        }
                        onDismiss();
                    }

                    @Override
                    public void OnFailed(String msg) {
                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                    }
                }, AppContext.getInstance().getUser_token(),roomInfo.getPriceInfo().getpId());

                // The confirmation dialog closes right after the request is sent, without waiting
                // for the result.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    View.OnClickListener listener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_delete:
                    showDeleteDialog();
                    break;
                case R.id.iv_change_price://编辑价格
                // Opens the edit screen with the current price info as an extra; this view's
                // labels change only if the host later calls updataPriceData.
                Intent intnet= new Intent(context, Hotel_PriceEditActivity.class);
                    intnet.putExtra(Hotel_PriceEditActivity.PRICEINFO_KEY,roomInfo.getPriceInfo());
                    context.startActivity(intnet);
                    break;
            }
        }
    };


    /**
     * Stores the room, rewrites every label from it, then rebuilds the image pager. Empty optional
     * fields show a not-set placeholder, except the number of people, which shows blank.
     */
    public void setData(RoomModel roomInfo) {
        this.roomInfo=roomInfo;
        // %S upper-cases its argument, so an area of "30m" with 2 people on floor "5f" prints as
        // 30M, 2 and 5F in the template.
        tv_roomInfo.setText(String.format("建筑面积%S|%S人入住|楼层%S",
                TextUtils.isEmpty(roomInfo.getrArea())?"未设置":roomInfo.getrArea(),
                TextUtils.isEmpty(roomInfo.getrPeople())?"":roomInfo.getrPeople(),
                TextUtils.isEmpty(roomInfo.getrFloor())?"未设置":roomInfo.getrFloor()));
        tv_breakfast.setText(String.format("早餐：%S", TextUtils.isEmpty(roomInfo.getPriceInfo().getpBreakFirst())?"未设置":roomInfo.getPriceInfo().getpBreakFirst()));
        tv_roomType.setText(String.format("床型：%S",TextUtils.isEmpty(roomInfo.getrBed())?"未设置":roomInfo.getrBed()));
        tv_wifi.setText(String.format("宽带：%S",TextUtils.isEmpty(roomInfo.getIsWifi())?"未设置":roomInfo.getIsWifi()));
        // Prices are formatted without an empty check, so a null price prints as NULL after the
        // currency sign.
        tv_fPrice.setText(String.format("￥%S",roomInfo.getPriceInfo().getpFPrice()));
        tv_gPrice.setText(String.format("￥%S",roomInfo.getPriceInfo().getpGPrice()));
        tv_sPrice.setText(String.format("￥%S",roomInfo.getPriceInfo().getpSPrice()));
        tv_desc.setText(String.format("附加说明：%S",TextUtils.isEmpty(roomInfo.getPriceInfo().getpDesc())?"未设置":roomInfo.getPriceInfo().getpDesc()));
        tv_type.setText(roomInfo.getPriceInfo().getpName());
        setTopView();
    }

    /**
     * Refreshes only the three prices, the description and breakfast from a price model; room
     * text, plan name and images keep what setData wrote, and roomInfo itself is not updated.
     */
    public void updataPriceData(Price_HotelModel priceInfo){
        tv_fPrice.setText(String.format("￥%S",priceInfo.getpFPrice()));
        tv_gPrice.setText(String.format("￥%S",priceInfo.getpGPrice()));
        tv_sPrice.setText(String.format("￥%S",priceInfo.getpSPrice()));
        tv_desc.setText(String.format("附加说明：%S",TextUtils.isEmpty(priceInfo.getpDesc())?"未设置":priceInfo.getpDesc()));
        tv_breakfast.setText(String.format("早餐：%S", TextUtils.isEmpty(priceInfo.getpBreakFirst())?"未设置":priceInfo.getpBreakFirst()));
    }

    /**
     * Builds one image page per room image and hands them to the pager; imgList collects the
     * original-image addresses in the same order so a tapped page can open the full list.
     */
    private void setTopView() {
        final List<String> imgList= new ArrayList<>();
        final List<ImageBaseModel> roomImgList = roomInfo.getRoomImgList();
        // With no images the pager is hidden, the loop below is skipped, and setViews still
        // receives an empty list.
        if (roomImgList == null || roomImgList.size() <= 0) {
            wdvp_viewpager.setVisibility(GONE);
        }
        List<View> viewList= new ArrayList<>();
        for(int i =0 ;roomImgList != null && i<roomImgList.size();i++){
            imgList.add(roomImgList.get(i).getOrgImg());
            final Hotel_ImgShowView view= new Hotel_ImgShowView(context);
            view.setData(roomImgList.get(i));
            viewList.add(view);
            // The tag holds the page index; tapping the third page sends location 2, so the scan
            // screen opens on that image.
            view.setTag(i);
            // An image page asking to close ends this popup and reports DISMISS_TYPE_CLOSE.
            view.registerListener(new Hotel_ImgShowView.OnCloseDialogListener() {
                @Override
                public void onClose() {
                    if(detailListener!=null){
                        detailListener.onChangeDisMiss(DISMISS_TYPE_CLOSE);
                    }
                    onDismiss();
                }
            });
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent= new Intent(context, ImagesScanActivity.class);
                    intent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable) imgList);
                    intent.putExtra("location",(int)view.getTag());
                    context.startActivity(intent);
                }
            });

        }
        wdvp_viewpager.setViews(viewList);
    }

    /**
     * Ends the analytics page begun in initView, then forwards to the dismiss listener inherited
     * from PopwindowBaseView when one is set.
     */
    @Override
    public void onDismiss() {
        MobclickAgent.onPageEnd("房间详情弹出框（Hotel_PriceDetailDialogView）");
        if(dismissListener!=null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one; with none set, delete
     * and close still dismiss the popup.
     */
    public void registerOpretaListener(OnOperateHotelDetailListener detailListener) {
        this.detailListener=detailListener;
    }

    public interface OnOperateHotelDetailListener{
        public void onChangeDisMiss(String type);
    }
}
