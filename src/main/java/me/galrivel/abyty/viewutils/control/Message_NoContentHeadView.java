/*
 * Builds a header view from headview_no_content that shows a message with optional compound
 * drawables and a clear button. A click on the button is forwarded to the one registered
 * onClearListener, if any; registering again replaces the previous listener. The visibility,
 * background and text-colour calls act on the inner ll_message block and on tv_message, not on
 * this layout itself.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

public class Message_NoContentHeadView extends LinearLayout {

    LinearLayout ll_message;
    TextViewExpand tv_message;
    Context context;
    Button tv_clear;
    onClearListener clearListener;

    public Message_NoContentHeadView(Context context) {
        super(context);
        this.context = context;
        try {
            LayoutInflater.from(context).inflate(R.layout.headview_no_content, this, true);
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
            return;
        }
        ll_message = (LinearLayout) findViewById(R.id.ll_message);

        tv_message = (TextViewExpand) findViewById(R.id.tv_message);

        tv_clear = (Button) findViewById(R.id.tv_clear);
        // The handler reads the listener field at click time, so a listener registered after
        // construction still receives clicks.
        tv_clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clearListener != null) {
                    clearListener.onClear();
                }

            }
        });

    }

    /**
     * 设置清空按钮显示
     * @param visible
     */
    public void showOrHideClear(int visible) {
        // Expects a View visibility constant such as View.VISIBLE or View.GONE.
        tv_clear.setVisibility(visible);
    }

    public void setMessage(String message) {
        tv_message.setText(message);
    }

    public void hideHeadView() {
        ll_message.setVisibility(View.GONE);
    }

    public void showHeadView() {
        ll_message.setVisibility(View.VISIBLE);
    }

    /**
     * Colours the inner block, not this view. The int is a packed colour, whereas setTextColot
     * takes a colour resource id.
     */
    public void setBackgroundColor(int colorId) {
        ll_message.setBackgroundColor(colorId);
    }

    public void setBackgroundImage(Drawable drawble, int width, int height) {
        // The drawable goes in the top slot. Width and height pass through DensityUtils.dip2px
        // before reaching setDrawables, while setDrawble passes its sizes unchanged.
        tv_message.setDrawables(null, drawble, null, null, DensityUtils.dip2px(context, width), DensityUtils.dip2px(context, height));
    }

    public void setDrawble(Drawable left, Drawable top, Drawable right, Drawable bottom, int width,
            int height) {
        tv_message.setDrawables(left, top, right, bottom, width, height);
    }

    public void setTextColot(int colorId) {
        tv_message.setTextColor(getResources().getColor(colorId));
    }

    public void registerClearListener(onClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public interface onClearListener {
        public void onClear();
    }
}
