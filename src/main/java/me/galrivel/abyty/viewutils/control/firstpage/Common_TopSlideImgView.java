/*
 * Shows the first page's rolling banner. The layout holds a SlideShowView, which onCreatedView
 * looks up and onBindView feeds with the banner list.
 */
package me.galrivel.abyty.viewutils.control.firstpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.SlideBannerImgModel;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.control.SlideShowView;
import me.galrivel.abyty.viewutils.utils.ScreenUtils;

/**
 * 滚动图控器
 */
public class Common_TopSlideImgView extends ViewController<List<SlideBannerImgModel>> {
    protected SlideShowView sv_slideBanner;

    public Common_TopSlideImgView(Context context) {
        super(context);
    }

    @Override
    protected int resLayoutId() {
        return R.layout.view_firstpage_top_slideimg;
    }

    @Override
    protected void onCreatedView(View view) {
        sv_slideBanner = (SlideShowView) view.findViewById(R.id.sv_slideBanner);
    }

    @Override
    protected void onBindView(List<SlideBannerImgModel> data) {
        // Height comes from ScreenUtils.getScaleWidth16_9() with full width, and it is recomputed
        // on every bind.
        ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getInstance().getScaleWidth16_9());
        // Playback is stopped before the params and slides are replaced and restarted afterwards,
        // so each bind starts the show over with the new list.
        sv_slideBanner.stopPlay();
        sv_slideBanner.setLayoutParams(param);
        sv_slideBanner.setSlidesData(data);
        sv_slideBanner.start();
    }
}
