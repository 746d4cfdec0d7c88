/*
 * Shows one advertisement image on the first page and opens its detail page when tapped.
 * resLayoutId names the layout, and onCreatedView finds the image and its container and sizes the
 * image. onBindView relies on those fields: it loads the image from the model's URL and sets the
 * click handler.
 */
package me.galrivel.abyty.viewutils.control.firstpage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.AdvertisementModel;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.ScreenUtils;

/**
 * Des:首页广告图栏
 */
public class Common_AdView extends ViewController<AdvertisementModel> {
    ImageView iv_ad;
    RelativeLayout rl_ad;
    /**
     * Kept for image loading, click counting and starting the web page activity.
     */
    Context context;

    public Common_AdView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int resLayoutId() {
        return R.layout.view_firstpage_group_ad;
    }

    @Override
    protected void onCreatedView(View view) {
        initView(view);

    }

    @Override
    protected void onBindView(final AdvertisementModel model) {
        // A null model or an empty image URL hides the whole ad container instead of binding.
        if (model != null && !TextUtils.isEmpty(model.getAdImgUrl())) {
            BitmapNetworkDisplay.getInstance(context).display(iv_ad, model.getAdImgUrl());
            // The handler captures this bind's model, so a tap uses the URLs from the latest bind.
            iv_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is counted before the detail URL is checked, so taps on an ad
                    // without a detail page are still recorded.
                    AppUtils.onUmengRecordCnt(context, "点击广告图", "clickAdvert");
                    if (!TextUtils.isEmpty(model.getAdDetailUrl())) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra(WebViewActivity.URL_KEY, model.getAdDetailUrl());
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            rl_ad.setVisibility(View.GONE);
        }
    }

    private void initView(View rootView) {
        iv_ad = (ImageView) rootView.findViewById(R.id.iv_ad);
        rl_ad = (RelativeLayout) rootView.findViewById(R.id.rl_ad);
        // Width fills the parent and height comes from ScreenUtils.getScaleWidth4_1(). These new
        // params replace the ones from the layout file.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getInstance().getScaleWidth4_1());
        iv_ad.setLayoutParams(param);
    }

}
