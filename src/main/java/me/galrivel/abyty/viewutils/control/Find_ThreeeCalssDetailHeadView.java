/*
 * Fills the header of a three-minute class detail screen from a VideoModel. The constructor
 * inflates the layout into this LinearLayout, and initView caches its child views. bindData then
 * writes the publisher, time, counts, title, cover and description into those views and sets click
 * handlers for the company home page, chat, call and video playback. Until bindData runs, none of
 * these targets has a listener. Later calls can refresh only the reply count through
 * bindDisucssCnt or toggle the tip text through setShowOrHideTips.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.PubUserSimpleInfo;
import me.galrivel.abyty.data.model.VideoModel;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_GroupActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_LocalActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_TicketActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_HotelActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_ScenicActivity;
import me.galrivel.abyty.viewutils.activity.VideoPlayActivity;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

/**
 * Find_ThreeeCalssDetailHeadView.java : 三分钟课堂详情页头view
 */

public class Find_ThreeeCalssDetailHeadView extends LinearLayout {

    /**
     * The layout is inflated with attachToRoot true, so inflate returns this view itself, and
     * lookups through rootView search this header's own children.
     */
    protected View rootView;
    protected ImageView ivCpLogo;
    protected TextView tvPostName;
    protected TextView tvPosttime;
    protected TextView tvTitle;
    protected TextViewExpand tvReadCnt;
    protected TextViewExpand tvDiscussCnt;
    protected LinearLayout llContact;
    protected ImageView ivCall;
    protected ImageView ivChat;
    protected TextView tv_tips;
    ImageView iv_videoImg;
    LinearLayout llCompany;
    TextView tv_desc;
    Context context;
    RelativeLayout rl_play;
    ViewGroup.LayoutParams mVideoViewLayoutParams;
    public Find_ThreeeCalssDetailHeadView(Context context) {
        super(context);
        // Inflation must come before initView, which finds every child by id inside the inflated
        // tree.
        rootView = LayoutInflater.from(context).inflate(R.layout.headview_find_three_minutes_class, this, true);
        this.context = context;
        initView(rootView);

    }

    /**
     * Caches each child once so the bind methods reuse the same references; an id missing from the
     * layout leaves its field null.
     */
    private void initView(View rootView) {
        ivCpLogo = (ImageView) rootView.findViewById(R.id.iv_cpLogo);
        tvPostName = (TextView) rootView.findViewById(R.id.tv_postName);
        tvPosttime = (TextView) rootView.findViewById(R.id.tv_posttime);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        iv_videoImg = (ImageView) rootView.findViewById(R.id.iv_videoImg);
        tvReadCnt = (TextViewExpand) rootView.findViewById(R.id.tv_readCnt);
        tvDiscussCnt = (TextViewExpand) rootView.findViewById(R.id.tv_discussCnt);
        ivCall = (ImageView) rootView.findViewById(R.id.iv_call);
        ivChat = (ImageView) rootView.findViewById(R.id.iv_chat);
        llContact = (LinearLayout) rootView.findViewById(R.id.ll_contact);
        tv_tips = (TextView) rootView.findViewById(R.id.tv_tips);
        llCompany = (LinearLayout) rootView.findViewById(R.id.ll_company);
        tv_desc = (TextView) rootView.findViewById(R.id.tv_desc);
        rl_play = (RelativeLayout) rootView.findViewById(R.id.rl_play);
    }

    /**
     * 刷新回复数
     * @param cnt
     */
    public void bindDisucssCnt(String cnt) {
        // Shows the count passed in plus one: "4" gives "5", and an empty or null string gives
        // "1". A non-numeric value makes Integer.parseInt throw NumberFormatException.
        String s = "";
        if (TextUtils.isEmpty(cnt)) {
            s = "1";
        } else {
            int i = Integer.parseInt(cnt);
            i++;
            s = i + "";
        }
        tvDiscussCnt.setText(s);
    }

    /**
     * 绑定数据
     */
    public void bindData(final VideoModel item) {
        // When publisher is null, the logo, name and company click handler are skipped, and the
        // chat and call handlers return without acting.
        final PubUserSimpleInfo publisher = item.getPublisher();
        if (publisher != null) {
            BitmapNetworkDisplay.getInstance(context).
                    display(ivCpLogo, publisher.getCpLogo());
            tvPostName.setText(publisher.getCpName());
            llCompany.setOnClickListener(new OnClickListener() {//进入公司首页
                @Override
                public void onClick(View v) {
                    // Chooses the company home-page activity from the publisher's business type
                    // code; a code not listed exactly falls to default and the click does nothing.
                    switch (publisher.getCpBtype()) {
                        case "30"://机票
                            Intent intentTicket = new Intent(context, CompanyHomePage_TicketActivity.class);
                            intentTicket.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY, publisher.getCpId());
                            context.startActivity(intentTicket);

                            break;
                        case "40"://酒店
                            Intent intentHotel = new Intent(context, CompanyHomepage_HotelActivity.class);
                            intentHotel.putExtra(CompanyHomepage_HotelActivity.USER_ID_KEY, publisher.getCpId());
                            context.startActivity(intentHotel);

                            break;
                        case "50"://景区
                            Intent intentSenic = new Intent(context, CompanyHomepage_ScenicActivity.class);
                            intentSenic.putExtra(CompanyHomepage_ScenicActivity.USER_ID_KEY, publisher.getCpId());
                            context.startActivity(intentSenic);

                            break;
                        case "20"://地接
                            Intent intentLocal = new Intent(context, CompanyHomePage_LocalActivity.class);
                            intentLocal.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY, publisher.getCpId());
                            context.startActivity(intentLocal);
                            break;
                        case "10"://组团
                            Intent intentGroup = new Intent(context, CompanyHomePage_GroupActivity.class);
                            // Unlike the other branches, this one passes the publisher's user id
                            // rather than the company id under the activity's key.
                            intentGroup.putExtra(CompanyHomePage_GroupActivity.USER_ID_KEY, publisher.getUserId());
                            context.startActivity(intentGroup);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // The publish time must be a numeric string; Long.parseLong throws on null or other text
        // before any later field is bound.
        tvPosttime.setText(DateUtils.getStandardDate(Long.parseLong(item.getPublishTime())));
        // A missing read count shows as 0; %S upper-cases its argument, which leaves digits
        // unchanged.
        String readCnt = String.format("浏览(%S)", (TextUtils.isEmpty(item.getReadCnt())) ? "0" : item.getReadCnt());
        tvReadCnt.setText(readCnt);
        // An empty discuss count shows "0" here, and a later bindDisucssCnt call replaces it with
        // an incremented value.
        tvDiscussCnt.setText(TextUtils.isEmpty(item.getDiscussCnt()) ? "0" : item.getDiscussCnt());
        tvTitle.setText(item.getVideoTitle());
        BitmapNetworkDisplay.getInstance(context).
                display(iv_videoImg, item.getVideoImg());
        // Hides the description row entirely when there is no text, so it takes no space.
        if (TextUtils.isEmpty(item.getVideoDesc())) {
            tv_desc.setVisibility(View.GONE);
        } else {
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText(item.getVideoDesc());
        }
        // Each bindData call replaces the earlier listeners, and the closures keep the publisher
        // and item of the latest call.
        ivChat.setOnClickListener(new View.OnClickListener() {//聊天
            @Override
            public void onClick(View v) {
                if (publisher == null) {
                    return;
                }
                RongIM.getInstance().startPrivateChat(context, publisher.getUserId(), publisher.getCpName());
            }
        });
        ivCall.setOnClickListener(new View.OnClickListener() {//拨打电话
            @Override
            public void onClick(View v) {
                if (publisher == null) {
                    return;
                }
                AppUtils.showCallDialog(context, publisher.getUserPhone());
            }
        });

        rl_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VideoPlayActivity.class);
                // Passes only the video URL to the player activity, under its VEDIO_URL key.
                intent.putExtra(VideoPlayActivity.VEDIO_URL, item.getVideoUrl());
                context.startActivity(intent);
            }
        });
    }


    /**
     * @param state 控制是否显示tips
     *              VISIBLE:或者 GONE
     */
    public void setShowOrHideTips(int state) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE and passes it straight to setVisibility.
        tv_tips.setVisibility(state);
    }
}
