package me.galrivel.abyty.viewutils.control.homepage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.galrivel.abyty.data.db.MsgCasheHelper;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.viewutils.broadcastreceiver.MessageTypeReceive;
import me.galrivel.abyty.viewutils.control.CircleImageView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

/**
 * 地接社店铺首页的头部：上面一行是店内搜索和消息（含未读数），下面是公司 logo、名称和类型。
 * <p>
 * The title row can be hidden (showOrHideTitle) while the page's own title bar shows. The unread
 * count is read when the view is made, on setMessgeCnt and on each new-message broadcast;
 * removeReceive must be called when the screen closes.
 */
public class Company_HomepageLocalHeadView extends LinearLayout {

    protected LinearLayout llTitle;
    protected TextView tvSearch;
    protected TextView tvMsgCnt;
    protected CircleImageView ivCpLogo;
    protected TextView tvCpName;
    protected TextView tvCpType;
    Context context;
    OnTitleListener titleListener;
    MessageTypeReceive messageReceive;

    public Company_HomepageLocalHeadView(Context context) {
        super(context);
        this.context = context;
        initView();
        setMessgeCnt();
        messageReceive = new MessageTypeReceive(context);
        messageReceive.registerListener(new MessageTypeReceive.OnMessageListener() {
            @Override
            public void OnMessageClick(String msgType) {
                setMessgeCnt();
            }
        });
        messageReceive.registerReceiver();
    }

    private void initView() {
        setOrientation(VERTICAL);
        int padding = DensityUtils.dip2px(getContext(), 10);

        // 搜索和消息
        llTitle = new LinearLayout(context);
        llTitle.setGravity(Gravity.CENTER_VERTICAL);
        llTitle.setPadding(padding, padding / 2, 0, padding / 2);
        tvSearch = new TextView(context);
        tvSearch.setHint("搜索店内产品");
        tvSearch.setTextSize(13);
        tvSearch.setPadding(padding, DensityUtils.dip2px(getContext(), 6), padding, DensityUtils.dip2px(getContext(), 6));
        GradientDrawable searchBackground = new GradientDrawable();
        searchBackground.setColor(0xFFF0F0F0);
        searchBackground.setCornerRadius(DensityUtils.dip2px(getContext(), 15));
        tvSearch.setBackground(searchBackground);
        llTitle.addView(tvSearch, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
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
        llTitle.addView(flMsg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(llTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 公司信息
        LinearLayout llCompany = new LinearLayout(context);
        llCompany.setGravity(Gravity.CENTER_VERTICAL);
        llCompany.setPadding(padding, padding, padding, padding);
        ivCpLogo = new CircleImageView(context);
        ivCpLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        llCompany.addView(ivCpLogo, new LayoutParams(DensityUtils.dip2px(getContext(), 60), DensityUtils.dip2px(getContext(), 60)));
        LinearLayout llName = new LinearLayout(context);
        llName.setOrientation(VERTICAL);
        llName.setPadding(padding, 0, 0, 0);
        tvCpName = new TextView(context);
        tvCpName.setTextSize(16);
        tvCpName.setTextColor(Color.BLACK);
        llName.addView(tvCpName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvCpType = new TextView(context);
        tvCpType.setTextSize(13);
        tvCpType.setTextColor(Color.GRAY);
        llName.addView(tvCpType, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        llCompany.addView(llName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(llCompany, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tvSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleListener != null) {
                    titleListener.onSearch();
                }
            }
        });
        flMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleListener != null) {
                    titleListener.onEnterMessageCenter();
                }
            }
        });
    }

    /**
     * 显示公司信息
     */
    public void setData(UserRegisterModel cpBasic) {
        tvCpName.setText(cpBasic.getCpName());
        tvCpType.setText(cpBasic.getCpBtypeName());
        BitmapNetworkDisplay.getInstance(context).display(ivCpLogo, cpBasic.getCpLogo());
    }

    /**
     * 显示或隐藏搜索和消息这一行（View.VISIBLE / View.GONE）
     */
    public void showOrHideTitle(int visibility) {
        llTitle.setVisibility(visibility);
    }

    /**
     * 重新读取并显示未读消息数
     */
    public void setMessgeCnt() {
        int cnt = new MsgCasheHelper(context).getNoReadCnt();
        if (cnt > 0) {
            tvMsgCnt.setText(cnt > 99 ? "99+" : String.valueOf(cnt));
            tvMsgCnt.setVisibility(View.VISIBLE);
        } else {
            tvMsgCnt.setVisibility(View.GONE);
        }
    }

    public void removeReceive() {
        messageReceive.unregisterReceiver();
    }

    public void registerTitleListener(OnTitleListener listener) {
        this.titleListener = listener;
    }


    public interface OnTitleListener {
        void onEnterMessageCenter();

        void onSearch();
    }
}
