/*
 * A read-only card for a hotel or ticket bargain price: it inflates a layout and has xUtils inject
 * the child views and the long-click handler. setData fills the texts from a BargainPriceModel,
 * shows the first image and attaches the click handlers. Tapping the image opens it in
 * ImagesScanActivity. Tapping the read-count row opens the read log for that model's clear id. A
 * long press offers to save the image. The title and read-count rows can be hidden by the host.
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

public class BargainPrice_HotelOrTicketShowView extends LinearLayout {

    /**
     * These fields are filled by ViewUtils.inject in initView from the ids in their annotations;
     * they stay null if inflation failed.
     */
    @ViewInject(R.id.tv_titles)
    TextView tv_titles;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_start_time)
    TextView tv_start_time;
    @ViewInject(R.id.tv_end_time)
    TextView tv_end_time;
    @ViewInject(R.id.tv_clear_city)
    TextView tv_clear_city;
    @ViewInject(R.id.tv_old_price)
    TextView tv_old_price;
    @ViewInject(R.id.tv_num)
    TextView tv_num;
    @ViewInject(R.id.tv_type)
    TextView tv_type;
    @ViewInject(R.id.tv_grade)
    TextView tv_grade;
    @ViewInject(R.id.tv_new_price)
    TextView tv_new_price;
    @ViewInject(R.id.tv_sale_price)
    TextView tv_sale_price;
    @ViewInject(R.id.iv_pic)
    ImageView iv_pic;
    @ViewInject(R.id.tv_desc)
    TextView tv_desc;
    @ViewInject(R.id.tv_readCnt)
    TextView tv_readCnt;
    @ViewInject(R.id.ll_readCnt)
    LinearLayout ll_readCnt;
    @ViewInject(R.id.ll_title)
    LinearLayout ll_title;

    Context context;

    public BargainPrice_HotelOrTicketShowView(Context context) {
        super(context);
        initView(context, null);
    }

    public BargainPrice_HotelOrTicketShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BargainPrice_HotelOrTicketShowView(Context contextt, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(contextt, attrs, defStyleAttr);
        initView(contextt, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        try {
            LayoutInflater inflate = LayoutInflater.from(context);
            View view = inflate.inflate(R.layout.showview_bargainprice_hotelor_ticket, this, true);
            ViewUtils.inject(this, view);
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both title views show the same text, with a placeholder when it is empty, and the read count
     * falls back to "0". The click listeners are attached only here, so taps do nothing before the
     * first call. Each call replaces them with listeners bound to the new model.
     */
    public void setData(final BargainPriceModel priceModel) {
        tv_titles.setText(TextUtils.isEmpty(priceModel.getClearTitle()) ? "未设置" : priceModel.getClearTitle());
        tv_title.setText(TextUtils.isEmpty(priceModel.getClearTitle()) ? "未设置" : priceModel.getClearTitle());
        tv_start_time.setText(priceModel.getClearStart());
        tv_type.setText(priceModel.getClearTypeName());
        tv_end_time.setText(priceModel.getValidTime());
        tv_num.setText(String.format("%S个", priceModel.getClearNum()));
        tv_grade.setText(priceModel.getClearGrade());
        tv_clear_city.setText(priceModel.getClearCity());
        tv_old_price.setText(String.format("￥%S", priceModel.getRawPrice()));
        tv_new_price.setText(String.format("￥%S", priceModel.getDiscountPrice()));
        tv_sale_price.setText(String.format("￥%S", priceModel.getSalePrice()));
        tv_desc.setText(priceModel.getClearDesc());
        tv_readCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(priceModel.getReadCnt()) ? "0" : priceModel.getReadCnt()));
        // Only the first image is shown. Its raw URL is kept in the tag for the click handler.
        // With no images, display is given null and the tag is cleared, so the click returns
        // early.
        if (priceModel.getClearImgList() != null && priceModel.getClearImgList().size() > 0) {
            BitmapNetworkDisplay.getInstance(context).display(iv_pic, priceModel.getClearImgList().get(0).getRawImg());
            iv_pic.setTag(priceModel.getClearImgList().get(0).getRawImg());
        } else {
            BitmapNetworkDisplay.getInstance(context).display(iv_pic, null);
            iv_pic.setTag(null);
        }

        iv_pic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // no image url is set when the model has no pictures
                if (iv_pic.getTag() == null) {
                    return;
                }
                // The viewer receives a one-element list holding that URL.
                Intent intent = new Intent(context, ImagesScanActivity.class);
                List<String> lt = new ArrayList<String>();
                lt.add(iv_pic.getTag().toString());
                intent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable)lt);
                context.startActivity(intent);
            }
        });

        ll_readCnt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the clear id of the model passed to the most recent setData.
                Intent intent = new Intent(context, BargainPrice_ReadLogActivity.class);
                intent.putExtra(BargainPrice_ReadLogActivity.CLEARID_KEY,priceModel.getClearId());
                context.startActivity(intent);
            }
        });

    }

    /**
     * The popup is anchored to the image, shifted right by half its width and up by half its
     * height. Returning true consumes the long press, so the click handler does not also fire.
     */
    @OnLongClick(R.id.iv_pic)
    private boolean iv_picOnLongClick(View view) {
        TipsPopWindow tipsPopWindow = new TipsPopWindow(context);
        tipsPopWindow.setMessage("保存到手机");
        tipsPopWindow.setOnItemClick(new TipsPopWindow.ItemOnClick() {
            @Override
            public void onClick(View view) {
                ImageViewUtils.imageSave(iv_pic);
                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
            }
        });
        tipsPopWindow.showAsDropDown(view, view.getWidth() / 2, -(view.getHeight() / 2));
        return true;
    }

    /**
     * GONE removes the row from layout, so it takes no space.
     */
    public void hideReadCnt(){
        ll_readCnt.setVisibility(View.GONE);
    }

    public void hideTitle(){
        ll_title.setVisibility(View.GONE);
    }

}
