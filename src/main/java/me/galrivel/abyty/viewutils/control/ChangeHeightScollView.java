/*
 * A ScrollView whose height is capped at half the screen height: it can be shorter to fit its
 * content but never taller.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.taobao.accs.ACCSManager;

import me.galrivel.abyty.viewutils.utils.ScreenUtils;

public class ChangeHeightScollView extends ScrollView {
    public ChangeHeightScollView(Context context) {
        super(context);
        init(context);
    }

    public ChangeHeightScollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChangeHeightScollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Every construction overwrites the static ACCSManager.mContext with the application context.
        ACCSManager.mContext = context.getApplicationContext();

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is replaced by AT_MOST half the screen height, so a
        // 1920-pixel-tall screen caps the view at 960. If the screen helper throws, the parent's
        // original spec is used unchanged.
        try{
            // 最大高度为屏幕高度的一半
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getInstance().getScreenHeight() / 2, View.MeasureSpec.AT_MOST);
        }catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
