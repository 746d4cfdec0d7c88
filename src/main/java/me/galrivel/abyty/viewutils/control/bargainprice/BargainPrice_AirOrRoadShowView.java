/*
 * Displays one bargain-price entry as a card of text fields, a single picture and a view count.
 * After the layout is inflated, the xUtils injector fills the annotated fields and binds the
 * long-press handler. setData then copies the model's values into the fields and sets click
 * listeners. A tap on the picture opens an image viewer with its URL, a tap on the count opens a
 * read-log screen for the entry's id, and a long press offers to save the picture. hideReadCnt and
 * hideTitle collapse those sections.
 */
package me.galrivel.abyty.viewutils.control.bargainprice;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnLongClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.viewutils.activity.BargainPrice_ReadLogActivity;
import me.galrivel.abyty.viewutils.activity.ImagesScanActivity;
import me.galrivel.abyty.viewutils.popwindow.TipsPopWindow;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.ImageViewUtils;

public class BargainPrice_AirOrRoadShowView extends LinearLayout{

    /**
     * Filled by ViewUtils.inject; tv_titles and tv_title both receive the same title text in
     * setData.
     */
    @ViewInject(R.id.tv_titles)
    TextView tv_titles;

    @ViewInject(R.id.ll_title)
    LinearLayout ll_title;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_start_time)
    TextView tv_start_time;
    @ViewInject(R.id.tv_end_time)
    TextView tv_end_time;

    @ViewInject(R.id.tv_type)
    TextView tv_type;
    @ViewInject(R.id.tv_from_city)
    TextView tv_from_city;
    @ViewInject(R.id.tv_go_city)
    TextView tv_go_city;
    @ViewInject(R.id.tv_go_time)
    TextView tv_go_time;
    @ViewInject(R.id.tv_back_time)
    TextView tv_back_time;
    @ViewInject(R.id.tv_old_price)
    TextView tv_old_price;
    @ViewInject(R.id.tv_new_price)
    TextView tv_new_price;
    @ViewInject(R.id.tv_sale_price)
    TextView tv_sale_price;
    @ViewInject(R.id.tv_num)
    TextView tv_num;
    @ViewInject(R.id.tv_desc)
    TextView tv_desc;
    @ViewInject(R.id.iv_pic)
    ImageView iv_pic;
    @ViewInject(R.id.ll_readCnt)
    LinearLayout ll_readCnt;
    @ViewInject(R.id.tv_readCnt)
    TextView tv_readCnt;

    /**
     * Used to start activities, to get the image loader and to show toasts.
     */
    Context context;

    public BargainPrice_AirOrRoadShowView(Context context) {
        super(context);
        initView(context);
    }

    public BargainPrice_AirOrRoadShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BargainPrice_AirOrRoadShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;

        try{
            View view = LayoutInflater.from(context).inflate(R.layout.showview_bargainprice_airor_road, this, true);
            // inject fills every @ViewInject field from the inflated tree and hooks up the
            // @OnLongClick method; if inflation or injection throws, only a toast is shown.
            ViewUtils.inject(this, view); //这里是注入第三方ViewUtils注解库
        }catch (Exception e){
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    public void setData(final BargainPriceModel priceModel){
        // A null or empty title is replaced by a placeholder string.
        tv_titles.setText(TextUtils.isEmpty(priceModel.getClearTitle()) ? "未设置" : priceModel.getClearTitle());

        tv_title.setText(TextUtils.isEmpty(priceModel.getClearTitle()) ? "未设置" : priceModel.getClearTitle());
        tv_start_time.setText(priceModel.getClearStart());
        tv_end_time.setText(priceModel.getValidTime());
        tv_type.setText(priceModel.getClearTypeName());
        tv_from_city.setText(priceModel.getFromCity());
        tv_go_city.setText(priceModel.getGoCity());
        tv_go_time.setText(priceModel.getStartTime());
        tv_back_time.setText(priceModel.getBackTime());
        // Each price gets a yuan-sign prefix; %S upper-cases the string form of the value, so
        // numeric text such as "12.5" shows as "￥12.5".
        tv_old_price.setText(String.format("￥%S", priceModel.getRawPrice()));
        tv_new_price.setText(String.format("￥%S", priceModel.getDiscountPrice()));
        tv_sale_price.setText(String.format("￥%S", priceModel.getSalePrice()));
        tv_num.setText(String.format("%S个", priceModel.getClearNum()));
        tv_desc.setText(priceModel.getClearDesc());
        // A null or empty read count is shown as "0".
        tv_readCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(priceModel.getReadCnt()) ? "0" : priceModel.getReadCnt()));
        // Only the first image in the list is shown; its URL goes into the tag for the click
        // handler.
        if(priceModel.getClearImgList() != null && priceModel.getClearImgList().size() > 0){
            BitmapNetworkDisplay.getInstance(context).display(iv_pic, priceModel.getClearImgList().get(0).getRawImg());
            iv_pic.setTag(priceModel.getClearImgList().get(0).getRawImg());
        } else {
            // With no image, the loader is given null and the tag is cleared, so a tap on the
            // picture does nothing.
            BitmapNetworkDisplay.getInstance(context).display(iv_pic, null);
            iv_pic.setTag(null);
        }

        // Listeners are replaced on every setData call, so they act on the most recent model.
        iv_pic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // no image has been set
                if (iv_pic.getTag() == null) {
                    return;
                }
                Intent intent = new Intent(context, ImagesScanActivity.class);
                List<String> list = new ArrayList<>();
                // The viewer receives a list holding just this one URL.
                list.add(iv_pic.getTag().toString());
                // The list is an ArrayList, which is Serializable, so it can be passed as an
                // intent extra.
                intent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable) list);
                context.startActivity(intent);
            }
        });

        ll_readCnt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BargainPrice_ReadLogActivity.class);
                // Passes the entry's id captured from the priceModel given to setData.
                intent.putExtra(BargainPrice_ReadLogActivity.CLEARID_KEY, priceModel.getClearId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Bound through the annotation during inject; returning true consumes the long press so no
     * click follows it.
     */
    @OnLongClick(R.id.iv_pic)
    private boolean iv_picOnLongClick(View v){
        TipsPopWindow item = new TipsPopWindow(context);
        item.setMessage("保存到手机");
        item.setOnItemClick(new TipsPopWindow.ItemOnClick() {
            @Override
            public void onClick(View v) {
                // Saves whatever image iv_pic currently displays, and the success toast is shown
                // right after the call.
                ImageViewUtils.imageSave(iv_pic);
                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
            }
        });
        // Anchors the popup at the picture's horizontal middle and moves it up by half the
        // picture's height.
        item.showAsDropDown(v, v.getWidth() / 2, -(v.getHeight() / 2));
        return true;
    }

    /**
     * Collapses the view-count row so it takes no space.
     */
    public void hideReadCnt(){
        ll_readCnt.setVisibility(View.GONE);
    }

    /**
     * Collapses the title row; tv_titles lies outside ll_title and stays visible.
     */
    public void hideTitle(){
        ll_title.setVisibility(View.GONE);
    }
}
