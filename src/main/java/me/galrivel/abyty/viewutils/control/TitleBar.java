/*
 * Builds a 48dp-high bar from three TextViews placed by RelativeLayout rules: a back button on the
 * left, a centred single-line title, and a right button hidden until it gets text. Both buttons
 * report clicks to one TitleButtonOnClickListener. With no listener, the left button finishes the
 * hosting Activity and the right button does nothing. The titleName and rightText layout
 * attributes go through the same setters callers use.
 */
package me.galrivel.abyty.viewutils.control;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

/**
 * 页面标题栏：左边返回按钮，中间标题，右边文字按钮。
 * The title and the right text can come from the layout (titleName, rightText) or from
 * setTitleName / setTitleRightText. An empty right text hides the right button.
 */
public class TitleBar extends RelativeLayout {

    protected TextView tvLeft;// 返回按钮
    protected TextView tvTitle;// 标题
    protected TextView tvRight;// 右边按钮
    /**
     * Context the bar was built with; the left button finishes it when it is an Activity.
     */
    Context context;
    /**
     * One listener; a later call replaces the earlier one. Without a listener the left button
     * closes the activity the bar sits in.
     */
    TitleButtonOnClickListener titleButtonOnClickListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before initView, which builds the children with it and uses it in the left
        // button's click.
        this.context = context;
        initView();
        if (attrs != null) {
            // Read after initView, because the setters write into the TextViews it creates. The
            // TypedArray is recycled once both values are read.
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
            setTitleName(t.getString(R.styleable.TitleBar_titleName));
            setTitleRightText(t.getString(R.styleable.TitleBar_rightText));
            t.recycle();
        }
    }

    private void initView() {
        int height = DensityUtils.dip2px(getContext(), 48);
        int padding = DensityUtils.dip2px(getContext(), 12);
        // The bar's height is only a minimum, and each child gets this exact height.
        setMinimumHeight(height);

        tvLeft = new TextView(context);
        tvLeft.setText("返回");
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvLeft.setGravity(Gravity.CENTER_VERTICAL);
        tvLeft.setPadding(padding, 0, padding, 0);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        // The buttons are pinned to the bar's edges and centred vertically. The title is centred
        // in the whole bar, not in the space between the buttons.
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(tvLeft, leftParams);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setGravity(Gravity.CENTER);
        // The title keeps clear of both buttons by a fixed margin, so a long title is cut short.
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(CENTER_IN_PARENT);
        // With 72dp on each side, the title's room is the bar width minus 144dp, whether or not
        // the right button shows.
        titleParams.leftMargin = DensityUtils.dip2px(getContext(), 72);
        titleParams.rightMargin = DensityUtils.dip2px(getContext(), 72);
        addView(tvTitle, titleParams);

        tvRight = new TextView(context);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvRight.setGravity(Gravity.CENTER_VERTICAL);
        tvRight.setPadding(padding, 0, padding, 0);
        // Starts hidden; setTitleRightText shows it only for non-empty text.
        tvRight.setVisibility(View.GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(tvRight, rightParams);

        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener replaces the default finish behaviour entirely.
                if (titleButtonOnClickListener != null) {
                    titleButtonOnClickListener.LeftButtonOnClick(v);
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a click on the right button is ignored.
                if (titleButtonOnClickListener != null) {
                    titleButtonOnClickListener.RightButtonOnClick(v);
                }
            }
        });
    }

    /**
     * 设置标题
     */
    public void setTitleName(String titleName) {
        tvTitle.setText(titleName);
    }

    /**
     * 设置右边按钮的文字，空值时隐藏右边按钮
     */
    public void setTitleRightText(String rightText) {
        tvRight.setText(rightText);
        // Null and "" both hide the button, and GONE means it takes no space.
        tvRight.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
    }

    public void setTitleButtonOnClickListener(TitleButtonOnClickListener listener) {
        this.titleButtonOnClickListener = listener;
    }


    /**
     * 标题栏左右按钮的点击回调
     */
    public interface TitleButtonOnClickListener {
        public void LeftButtonOnClick(View v);

        public void RightButtonOnClick(View v);
    }
}
