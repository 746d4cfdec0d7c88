package me.galrivel.abyty.viewutils.control.mainpage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.galrivel.abyty.data.db.MsgCasheHelper;
import me.galrivel.abyty.viewutils.broadcastreceiver.MessageTypeReceive;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

/**
 * 带消息中心入口的标题栏：左边城市（点击选城市），中间搜索框（点击去搜索，右边的清除按钮清掉搜索词），
 * 也可以换成一行标题，右边“消息”和未读数（点击进消息中心）。
 * <p>
 * The unread count is read from the message cache when the view is made, again on bindMsgCnt,
 * and whenever a new-message broadcast arrives; unRegisterReceiver must be called when the
 * screen closes.
 */
public class MainPage_HasUserCenterTitleView extends LinearLayout {

    protected TextView tvCityName;
    protected LinearLayout llInput;
    protected TextView tvSearch;
    protected TextView tvClear;
    protected TextView tvTitleName;
    protected TextView tvMsgCnt;
    Context context;
    OnTitleClickListener titleClickListener;
    MessageTypeReceive messageReceive;

    public MainPage_HasUserCenterTitleView(Context context) {
        this(context, null);
    }

    public MainPage_HasUserCenterTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        bindMsgCnt();
        // 收到新消息时刷新未读数
        messageReceive = new MessageTypeReceive(context);
        messageReceive.registerListener(new MessageTypeReceive.OnMessageListener() {
            @Override
            public void OnMessageClick(String msgType) {
                bindMsgCnt();
            }
        });
        messageReceive.registerReceiver();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dip2px(getContext(), 10);
        setMinimumHeight(DensityUtils.dip2px(getContext(), 48));

        // 城市
        tvCityName = new TextView(context);
        tvCityName.setTextSize(14);
        tvCityName.setTextColor(Color.BLACK);
        tvCityName.setMaxLines(2);
        tvCityName.setPadding(padding, 0, padding, 0);
        addView(tvCityName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // 搜索框和清除按钮
        llInput = new LinearLayout(context);
        llInput.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable inputBackground = new GradientDrawable();
        inputBackground.setColor(0xFFF0F0F0);
        inputBackground.setCornerRadius(DensityUtils.dip2px(getContext(), 15));
        llInput.setBackground(inputBackground);
        tvSearch = new TextView(context);
        tvSearch.setSingleLine(true);
        tvSearch.setEllipsize(TextUtils.TruncateAt.END);
        tvSearch.setTextSize(13);
        tvSearch.setHint("搜索");
        tvSearch.setPadding(padding, DensityUtils.dip2px(getContext(), 6), padding, DensityUtils.dip2px(getContext(), 6));
        llInput.addView(tvSearch, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvClear = new TextView(context);
        tvClear.setText("×");
        tvClear.setTextSize(16);
        tvClear.setPadding(padding, 0, padding, 0);
        tvClear.setVisibility(View.GONE);
        llInput.addView(tvClear, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(llInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        // 标题（默认隐藏）
        tvTitleName = new TextView(context);
        tvTitleName.setTextSize(18);
        tvTitleName.setTextColor(Color.BLACK);
        tvTitleName.setGravity(Gravity.CENTER);
        tvTitleName.setVisibility(View.GONE);
        addView(tvTitleName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        // 消息和未读数
        FrameLayout flMsg = new FrameLayout(context);
        TextView tvMsg = new TextView(context);
        tvMsg.setText("消息");
        tvMsg.setTextSize(14);
        tvMsg.setTextColor(Color.BLACK);
        tvMsg.setPadding(padding, padding, padding, padding);
        flMsg.addView(tvMsg, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvMsgCnt = new TextView(context);
        tvMsgCnt.setTextSize(9);
        tvMsgCnt.setTextColor(Color.WHITE);
        tvMsgCnt.setGravity(Gravity.CENTER);
        GradientDrawable dot = new GradientDrawable();
        dot.setColor(Color.RED);
        dot.setCornerRadius(DensityUtils.dip2px(getContext(), 8));
        tvMsgCnt.setBackground(dot);
        tvMsgCnt.setMinWidth(DensityUtils.dip2px(getContext(), 16));
        tvMsgCnt.setPadding(DensityUtils.dip2px(getContext(), 3), 0, DensityUtils.dip2px(getContext(), 3), 0);
        tvMsgCnt.setVisibility(View.GONE);
        flMsg.addView(tvMsgCnt, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        addView(flMsg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvCityName.setOnClickListener(clickListener);
        tvSearch.setOnClickListener(clickListener);
        tvClear.setOnClickListener(clickListener);
        flMsg.setOnClickListener(clickListener);
    }

    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (titleClickListener == null) {
                return;
            }
            if (v == tvCityName) {
                titleClickListener.onSelectCityName();
            } else if (v == tvSearch) {
                titleClickListener.onSearch();
            } else if (v == tvClear) {
                titleClickListener.onClearSearchValue();
            } else {
                titleClickListener.onEnterMessageCenter();
            }
        }
    };

    public void setCityName(String cityName) {
        tvCityName.setText(cityName);
    }

    public void showOrHideCityName(int visibility) {
        tvCityName.setVisibility(visibility);
    }

    /**
     * 搜索框中显示的文字（搜索词或提示）
     */
    public void setEditHint(String hint) {
        tvSearch.setHint(hint);
    }

    /**
     * 显示或隐藏搜索框右边的清除按钮
     */
    public void setShowOrHideClearImg(int visibility) {
        tvClear.setVisibility(visibility);
    }

    public void showOrHideInputView(int visibility) {
        llInput.setVisibility(visibility);
    }

    public void showOrHideTitleName(int visibility) {
        tvTitleName.setVisibility(visibility);
    }

    public void setTitleName(String titleName) {
        tvTitleName.setText(titleName);
    }

    /**
     * 搜索框背景（颜色或图片资源）
     */
    public void setInputViewBackground(int resId) {
        llInput.setBackgroundResource(resId);
    }

    /**
     * 显示未读消息数，没有未读时隐藏
     */
    public void bindMsgCnt() {
        int cnt = new MsgCasheHelper(context).getNoReadCnt();
        if (cnt > 0) {
            tvMsgCnt.setText(cnt > 99 ? "99+" : String.valueOf(cnt));
            tvMsgCnt.setVisibility(View.VISIBLE);
        } else {
            tvMsgCnt.setVisibility(View.GONE);
        }
    }

    public void unRegisterReceiver() {
        messageReceive.unregisterReceiver();
    }

    public void registerTitleClickListener(OnTitleClickListener listener) {
        this.titleClickListener = listener;
    }


    public interface OnTitleClickListener {
        /**
         * 点击城市
         */
        void onSelectCityName();

        /**
         * 点击搜索框
         */
        void onSearch();

        /**
         * 点击消息
         */
        void onEnterMessageCenter();

        /**
         * 点击清除搜索词
         */
        void onClearSearchValue();
    }
}
