/*
 * Builds the header for a remaining-seats offer's detail page. The constructor inflates the layout
 * and caches its views. bidtOverPlusData fills in the route, the travel and deadline times, the
 * seat count, the discounted price with the struck-through original price, the description, the
 * counts and the image grid. When a publisher exists, it also shows the publisher's name and logo
 * and wires a click to the matching company home page; the chat and call buttons are always wired
 * and check for a publisher when tapped. bindDisucssCnt and setShowOrHideTips adjust the header
 * after binding.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.OverPlusModel;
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
 * 机票余位详细界面中的头视图（用户信息及机票余位基本信息及照片显示）
 */
public class Find_OverPlusHeadView extends LinearLayout {
    /**
     * Used for image loading, the adapter, starting activities, chat and dialogs; the listeners
     * capture it.
     */
    Context context;

    protected View      rootView;
    protected ImageView ivCpLogo;
    protected TextView tvPostName;
    protected TextView tvPosttime;
    protected TextView tvTitle;
    protected TextView tvAddress;
    protected TextView tvGoTime;
    protected TextView tvEndTime;
    protected TextView tvNum;
    protected TextView tvPrice;
    protected TextView tvOldPrice;
    protected TextView tvDesc;
    protected Images9_Layout ilImages;
    protected TextViewExpand tvReadCnt;
    protected TextViewExpand tvDiscussCnt;
    protected ImageView ivCall;
    protected ImageView ivChat;
    protected TextView tv_tips;
    protected LinearLayout llContact;
    LinearLayout llCompany ;

    public Find_OverPlusHeadView(Context context) {
        super(context);
        this.context = context;
        // attachToRoot is true, so the layout is added under this view and rootView refers to this
        // view.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_find_overplus_headview, this, true);
        initView(rootView);
    }




    /**
     * Caches every child once for reuse by the bind methods.
     */
    private void initView(View rootView) {
        ivCpLogo =  (ImageView) rootView.findViewById(R.id.iv_cpLogo);
        tvPostName = (TextView) rootView.findViewById(R.id.tv_postName);
        tvPosttime = (TextView) rootView.findViewById(R.id.tv_posttime);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvAddress = (TextView) rootView.findViewById(R.id.tv_address);
        tvGoTime = (TextView) rootView.findViewById(R.id.tv_goTime);
        tvEndTime = (TextView) rootView.findViewById(R.id.tv_endTime);
        tvNum = (TextView) rootView.findViewById(R.id.tv_num);
        tvPrice = (TextView) rootView.findViewById(R.id.tv_price);
        tvOldPrice = (TextView) rootView.findViewById(R.id.tv_oldPrice);
        tvDesc = (TextView) rootView.findViewById(R.id.tv_desc);
        ilImages = (Images9_Layout) rootView.findViewById(R.id.il_images);
        tvReadCnt = (TextViewExpand) rootView.findViewById(R.id.tv_readCnt);
        tvDiscussCnt = (TextViewExpand) rootView.findViewById(R.id.tv_discussCnt);
        ivCall = (ImageView)rootView.findViewById(R.id.iv_call);
        ivChat = (ImageView)rootView.findViewById(R.id.iv_chat);
        llContact = (LinearLayout)rootView.findViewById(R.id.ll_contact);
        tv_tips = (TextView)rootView.findViewById(R.id.tv_tips);
        llCompany = (LinearLayout)rootView.findViewById(R.id.ll_company);
    }

    /**
     * Fields are written in order, so an exception from a malformed publish time stops the bind
     * before anything else is set.
     */
    public void  bidtOverPlusData(final  OverPlusModel item){
        // Skips the time only when it is null; non-numeric text still makes Long.parseLong throw.
        if(item.getPublishTime()!=null)
            tvPosttime.setText(DateUtils.getStandardDate(Long.parseLong(item.getPublishTime())));

        tvTitle.setText(item.getOverplusTitle());
        final PubUserSimpleInfo pui = item.getPublisher();
        if(pui!=null){
            tvPostName.setText(pui.getCpName());
            BitmapNetworkDisplay.getInstance(context).display(ivCpLogo,pui.getCpLogo());
            llCompany.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // A null business type throws NullPointerException on click. "10" opens the
                    // group page with the user id; "20" to "50" open their pages with the company
                    // id; any other code does nothing.
                    switch (pui.getCpBtype()) {
                        case "20":
                            intent = new Intent(context,CompanyHomePage_LocalActivity.class);
                            intent.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY,pui.getCpId());
                            context.startActivity(intent);
                            break;
                        case "10":
                            intent = new Intent(context,CompanyHomePage_GroupActivity.class);
                            intent.putExtra(CompanyHomePage_GroupActivity.USER_ID_KEY,pui.getUserId());
                            context.startActivity(intent);
                            break;
                        case "30":
                            intent = new Intent(context,CompanyHomePage_TicketActivity.class);
                            intent.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY,pui.getCpId());
                            context.startActivity(intent);
                            break;
                        case "40":
                            intent = new Intent(context,CompanyHomepage_HotelActivity.class);
                            intent.putExtra(CompanyHomepage_HotelActivity.USER_ID_KEY,pui.getCpId());
                            context.startActivity(intent);
                            break;
                        case "50":
                            intent = new Intent(context,CompanyHomepage_ScenicActivity.class);
                            intent.putExtra(CompanyHomepage_ScenicActivity.USER_ID_KEY,pui.getCpId());
                            context.startActivity(intent);
                            break;
                        default:

                            break;
                    }

                }
            });
        }

        // %S upper-cases each city, so "beijing" and "shanghai" show as "BEIJING → SHANGHAI", and
        // a null city prints "NULL".
        tvAddress.setText(String.format("%S → %S", item.getFromCity(), item.getGoCity()));
        // Only the start time goes through %S and is upper-cased; the return time uses %s and
        // appears as given, so a null value prints "null".
        tvGoTime.setText(String.format("出发：%S 返程：%s",item.getStartTime(),item.getBackTime()));
        // A null deadline shows as "null截止".
        tvEndTime.setText(String.format("%s截止",item.getValidTime()));
        tvNum.setText(item.getSeats());
        // With a discounted price of "199", the view shows "￥199".
        tvPrice.setText(String.format("￥%S", item.getDiscountPrice()));

        tvOldPrice.setText(item.getRawPrice());
        tvOldPrice.getPaint().setAntiAlias(true);
        // setFlags replaces the whole flag set, so this paint ends up with exactly anti-aliasing
        // and strike-through, which marks the original price as crossed out.
        tvOldPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);

        // %S leaves digit counts unchanged; a missing count shows 0.
        tvReadCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(item.getReadCnt())?"0":item.getReadCnt()));

        tvDesc.setText(item.getOverplusDesc());
        tvDiscussCnt.setText(TextUtils.isEmpty(item.getDiscussCnt())?"0":item.getDiscussCnt());
        // A new adapter on each bind replaces the previous images; the images come from the
        // offer's overplus list.
        Images9_Adapter adapter = new Images9_Adapter(context);
        adapter.setList(item.getOverplusList());
        ilImages.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Both listeners are replaced on every bind and do nothing when the offer has no
        // publisher.
        ivChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pui == null) {
                    return;
                }
                //logUtils
                RecordUserLogUtils.getInstance().recordOverPlusChat(item.getOverplusId());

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
                RecordUserLogUtils.getInstance().recordOverPlusCall(pui.getUserPhone());

                // The call dialog uses the publisher's phone number, which is also what gets
                // logged.
                AppUtils.showCallDialog(context, pui.getUserPhone());
            }
        });

    }

    /**
     * Shows the count plus one, for example "9" becomes "10", and empty becomes "1"; non-numeric
     * text throws NumberFormatException.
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
     * Takes a View visibility constant such as GONE.
     */
    public void setShowOrHideTips(int state) {

        tv_tips.setVisibility(state);

    }
}
