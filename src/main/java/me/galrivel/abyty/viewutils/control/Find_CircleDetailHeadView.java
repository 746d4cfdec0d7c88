/*
 * Builds the header shown above a circle post's detail. The constructor inflates the layout into
 * this LinearLayout and caches its child views. bindCircleData then fills in the publisher avatar,
 * name and time, the post text, the read and discussion counts and a nine-image grid, and wires
 * three clicks: open the publisher's company home page, start a RongIM private chat, or show a
 * call dialog. bindDisucssCnt can later overwrite the discussion count, and setShowOrHideTips
 * toggles the tips text. Both bind methods rely on the fields that the constructor has already
 * filled.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.CircleModel;
import me.galrivel.abyty.data.model.PubUserSimpleInfo;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_GroupActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_LocalActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_TicketActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_HotelActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_ScenicActivity;
import me.galrivel.abyty.viewutils.adapter.Images9_Adapter;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.RecordUserLogUtils;

/**
 * 圈子详细界面中的头视图（用户信息及圈子内容及照片显示）
 */
public class Find_CircleDetailHeadView extends LinearLayout {

    /**
     * Held for image loading, the image adapter, starting activities, chat and the call dialog;
     * the click listeners capture it.
     */
    Context context;
    protected View      rootView;

   protected ImageView ivGravatar;
   protected TextView tvCpName;
   protected TextView tvTime;
    protected TextView tvContent;
   protected Images9_Layout ilImages;
   protected TextViewExpand tvReadCnt;
   protected TextViewExpand tvDiscussCnt;
   protected ImageView ivCall;
   protected ImageView ivChat;
   protected LinearLayout llUserInfo;
   protected TextView tv_tips;
   protected LinearLayout llContent;
    protected LinearLayout llRoot;
    protected LinearLayout llContact;

    public Find_CircleDetailHeadView(Context context) {
        super(context);
        this.context = context;
        // With attachToRoot set to true, the inflated layout becomes a child of this view, and the
        // returned rootView is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.headview_find_circle_detail, this, true);
        initView(rootView);
    }

    /**
     * Looks up each child by id once, so the bind methods can reuse the fields; an id absent from
     * the layout leaves its field null until a bind touches it.
     */
    private void initView(View rootView) {
        ivGravatar = (ImageView) rootView.findViewById(R.id.iv_Gravatar);
        tvCpName = (TextView) rootView.findViewById(R.id.tv_cpName);
        tvTime = (TextView) rootView.findViewById(R.id.tv_time);
        llUserInfo = (LinearLayout) rootView.findViewById(R.id.ll_userInfo);
        tvContent = (TextView) rootView.findViewById(R.id.tv_content);
        ilImages = (Images9_Layout) rootView.findViewById(R.id.il_images);
        tvReadCnt = (TextViewExpand) rootView.findViewById(R.id.tv_readCnt);
        tvDiscussCnt = (TextViewExpand) rootView.findViewById(R.id.tv_discussCnt);
        ivCall = (ImageView)rootView.findViewById(R.id.iv_call);
        ivChat = (ImageView)rootView.findViewById(R.id.iv_chat);
        llContact = (LinearLayout)rootView.findViewById(R.id.ll_contact);
        llContent= (LinearLayout)rootView.findViewById(R.id.ll_content);
        llRoot = (LinearLayout)rootView.findViewById(R.id.ll_root);
        tv_tips = (TextView)rootView.findViewById(R.id.tv_tips);
    }

    /**
     * Shows the given count plus one, for example "5" becomes "6", and null or empty becomes "1";
     * a non-numeric string makes Integer.parseInt throw NumberFormatException. It replaces the
     * value that bindCircleData set.
     */
    public void  bindDisucssCnt(String count){
       String cnt ;
        if(TextUtils.isEmpty(count)){
             cnt = "1";
        }else{
            cnt =  (Integer.parseInt(count)+1)+"";
        }
        tvDiscussCnt.setText(cnt);
    }
    /**
     * Publisher-dependent views, including the time and the home-page click, are set only when a
     * publisher exists; otherwise they keep their earlier content. The chat and call listeners are
     * still attached and check the publisher again when clicked.
     */
    public void bindCircleData(final CircleModel item){
        final PubUserSimpleInfo pui =item.getPublisher();
        if(pui!=null) {
            BitmapNetworkDisplay.getInstance(context).display(ivGravatar, pui.getCpLogo());
            tvCpName.setText(pui.getCpName());
            // The publish time must be a numeric epoch string: null or non-numeric text makes
            // Long.parseLong throw before any listener is set.
            tvTime.setText(DateUtils.getStandardDate(Long.parseLong(item.getPublishTime())));
            llUserInfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // Switching on a null business type throws NullPointerException on click. Type
                    // "10" passes the user id, the other known types pass the company id, and any
                    // other value does nothing.
                    switch (pui.getCpBtype()) {
                        case "20":
                            intent = new Intent(context, CompanyHomePage_LocalActivity.class);
                            intent.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY, pui.getCpId());
                            context.startActivity(intent);
                            break;
                        case "10":
                            intent = new Intent(context, CompanyHomePage_GroupActivity.class);
                            intent.putExtra(CompanyHomePage_GroupActivity.USER_ID_KEY, pui.getUserId());
                            context.startActivity(intent);
                            break;
                        case "30":
                            intent = new Intent(context, CompanyHomePage_TicketActivity.class);
                            intent.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY, pui.getCpId());
                            context.startActivity(intent);
                            break;
                        case "40":
                            intent = new Intent(context, CompanyHomepage_HotelActivity.class);
                            intent.putExtra(CompanyHomepage_HotelActivity.USER_ID_KEY, pui.getCpId());
                            context.startActivity(intent);
                            break;
                        case "50":
                            intent = new Intent(context, CompanyHomepage_ScenicActivity.class);
                            intent.putExtra(CompanyHomepage_ScenicActivity.USER_ID_KEY, pui.getCpId());
                            context.startActivity(intent);
                            break;
                        default:

                            break;
                    }

                }
            });
        }
        tvContent.setText(item.getCircleContent());
        // %S upper-cases its argument, which leaves digits unchanged, so a count of "12" shows as
        // "浏览(12)"; a missing count shows 0.
        tvReadCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(item.getReadCnt())?"0":item.getReadCnt()));
        tvDiscussCnt.setText(TextUtils.isEmpty(item.getDiscussCnt())?"0":item.getDiscussCnt());
        // A new adapter on each bind replaces the grid's previous images rather than adding to
        // them.
        Images9_Adapter adapter = new Images9_Adapter(context);
        adapter.setList(item.getImgList());
        ilImages.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Each bind replaces the previous listeners, so a click always acts on the most recently
        // bound post.
        ivChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pui == null) {
                    return;
                }
                //logUtils
                RecordUserLogUtils.getInstance().recordCircleChat(item.getCircleId());

                // The chat target is the publisher's user id, and the company name is passed along
                // with it.
                RongIM.getInstance().startPrivateChat(context,pui.getUserId(),pui.getCpName());
            }
        });
        ivCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pui == null) {
                    return;
                }
                //logUtils
                RecordUserLogUtils.getInstance().recordCircleChat(pui.getUserPhone());

                // The dialog is given the publisher's phone number as stored.
                AppUtils.showCallDialog(context, pui.getUserPhone());
            }
        });
    }

    /**
     * Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setShowOrHideTips(int state) {
        tv_tips.setVisibility(state);
    }
}
