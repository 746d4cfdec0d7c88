/*
 * Builds a full-width, bottom-anchored menu of publishing shortcuts whose wording and visible
 * entries depend on the account role read from AppContext. The constructor inflates the layout,
 * binds views in initView, applies the role-specific text in showDifferentValue and then routes
 * every entry and the close row through one shared click listener. Each entry logs a count event
 * through AppUtils and opens its screen. The line, hotel, ticket, scenic and ticket-plus-hotel
 * screens are started for result with PUB_SUCCESS, and the rest with startActivity. The context
 * must be an Activity, because the click handler and showAtLocation cast it.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.activity.Demand_AskPriceActivity;
import me.galrivel.abyty.viewutils.activity.OverPlus_PubActivity;
import me.galrivel.abyty.viewutils.activity.PubDemand_HotelActivity;
import me.galrivel.abyty.viewutils.activity.PubDemand_LineActivity;
import me.galrivel.abyty.viewutils.activity.PubDemand_ScenicActivity;
import me.galrivel.abyty.viewutils.activity.PubDemand_TicketActivity;
import me.galrivel.abyty.viewutils.activity.PubDemand_TicketAndHotelActivity;
import me.galrivel.abyty.viewutils.activity.TourGuideDemand_MyPublishActivity;
import me.galrivel.abyty.viewutils.activity.TourGuideDemand_PublishActivity;
import me.galrivel.abyty.viewutils.control.TextViewExpand;

public class FirstExplandMenuWindow extends PopupWindow {
    /**
     * Request code passed to startActivityForResult, which the hosting Activity can match in
     * onActivityResult.
     */
    public static final int PUB_SUCCESS = 231;

    protected TextView tvTitle;
    protected TextViewExpand tvLineDemand;
    protected TextViewExpand tvHotelDemand;
    protected TextViewExpand tvTicketDemand;
    protected TextViewExpand tvScenicDemand;
    protected TextViewExpand tvTicketAndHotel;
    protected TextViewExpand tvGuider;
    protected TextViewExpand tvMyDemand;
    protected TextViewExpand tvMyPubGuider;
    protected TextViewExpand tvPubOverPlus;
    protected LinearLayout llClose;
    protected RelativeLayout parent;
    protected LinearLayout llPopup;
    protected View rootView;
    /**
     * Must be an Activity: the click handler and showAtLocation cast it, and that cast fails for
     * any other Context.
     */
    Context context;
    /**
     * Shown only for role "10" and hidden for every other role.
     */
    protected LinearLayout llView;

    public FirstExplandMenuWindow(final Context ctx) {
        super(ctx);
        this.context = ctx;
        View view = LayoutInflater.from(ctx).inflate(R.layout.pop_first_expland_menu, null);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);

        initView(view);
        // Runs after initView because it writes to tvTitle, the entry views and llView.
        showDifferentValue();

        tvLineDemand.setOnClickListener(listener);
        tvHotelDemand.setOnClickListener(listener);
        tvTicketDemand.setOnClickListener(listener);
        tvScenicDemand.setOnClickListener(listener);
        tvTicketAndHotel.setOnClickListener(listener);
        tvGuider.setOnClickListener(listener);
        tvMyDemand.setOnClickListener(listener);
        tvMyPubGuider.setOnClickListener(listener);
        llClose.setOnClickListener(listener);
        tvPubOverPlus.setOnClickListener(listener);
    }

    /**
     * 根据账号的角色类型，显示不同的数据
     */
    private void showDifferentValue() {
        // Role "10" gets the inquiry wording and llView, with the surplus entry hidden. Any other
        // value, including null, gets the purchase wording, with llView hidden and the surplus
        // entry shown.
        if ("10".equals(AppContext.getInstance().getcpBtype())) {
            tvTitle.setText("-发布询价-");
            tvLineDemand.setText("线路询价");
            tvHotelDemand.setText("酒店询价");
            tvTicketDemand.setText("机票询价");
            tvMyDemand.setText("我的询价");

            llView.setVisibility(View.VISIBLE);
            tvPubOverPlus.setVisibility(View.GONE);

        } else {
            tvTitle.setText("-发布采购-");
            tvLineDemand.setText("线路采购");
            tvHotelDemand.setText("酒店采购");
            tvTicketDemand.setText("机票采购");
            tvMyDemand.setText("我的采购");

            llView.setVisibility(View.GONE);
            tvPubOverPlus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 按钮事件处理
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No entry click dismisses the menu, only ll_close does, so the menu is still showing
            // when the user comes back.
            switch (v.getId()) {
                case R.id.tv_lineDemand:
                    AppUtils.onUmengRecordCnt(context, "打开线路询价", "openLineInquiryPrice");
                    Intent intent = new Intent(context, PubDemand_LineActivity.class);
                    // The entry's current label travels under TITLENAME_KWY, so the opened screen
                    // receives the inquiry or purchase wording chosen in showDifferentValue; the
                    // hotel and ticket entries below do the same.
                    intent.putExtra(PubDemand_LineActivity.TITLENAME_KWY, tvLineDemand.getText().toString());
                    ((Activity) context).startActivityForResult(intent, PUB_SUCCESS);
                    break;
                case R.id.tv_hotelDemand:
                    AppUtils.onUmengRecordCnt(context, "打开酒店询价", "openHotelInquiryPrice");
                    Intent intent1 = new Intent(context, PubDemand_HotelActivity.class);
                    intent1.putExtra(PubDemand_HotelActivity.TITLENAME_KWY, tvHotelDemand.getText().toString());
                    ((Activity) context).startActivityForResult(intent1, PUB_SUCCESS);
                    break;
                case R.id.tv_ticketDemand:
                    AppUtils.onUmengRecordCnt(context, "打开机票询价", "openAirTicketInquiryPrice");
                    Intent intent2 = new Intent(context, PubDemand_TicketActivity.class);
                    intent2.putExtra(PubDemand_TicketActivity.TITLENAME_KWY, tvTicketDemand.getText().toString());
                    ((Activity) context).startActivityForResult(intent2, PUB_SUCCESS);

                    break;
                case R.id.tv_scenicDemand:
                    AppUtils.onUmengRecordCnt(context, "打开景点询价", "openScenicTicketInquiryPrice");
                    // Unlike the three entries above, the scenic and ticket-plus-hotel entries
                    // pass no title extra.
                    Intent intent4 = new Intent(context, PubDemand_ScenicActivity.class);
                    ((Activity) context).startActivityForResult(intent4, PUB_SUCCESS);
                    break;
                case R.id.tv_ticketAndHotel:
                    AppUtils.onUmengRecordCnt(context, "打开机+酒询价", "openAir_HotelInquiryPrice");
                    Intent intent5 = new Intent(context, PubDemand_TicketAndHotelActivity.class);
                    ((Activity) context).startActivityForResult(intent5, PUB_SUCCESS);
                    break;
                case R.id.tv_pubOverPlus:
                    AppUtils.onUmengRecordCnt(context, "发布尾单", "openPublishOverplus");
                    Intent intent6 = new Intent(context, OverPlus_PubActivity.class);
                    // Started without a request code, so neither this entry nor the three below
                    // return a PUB_SUCCESS result.
                    context.startActivity(intent6);
                    break;
                case R.id.tv_guider:
                    AppUtils.onUmengRecordCnt(context, "打开导游服务", "openGuideInquiryPrice");
                    Intent intent7 = new Intent(context, TourGuideDemand_PublishActivity.class);
                    context.startActivity(intent7);
                    break;
                case R.id.tv_myDemand:
                    AppUtils.onUmengRecordCnt(context, "打开我的询价", "openMyInquiryPirce");
                    Intent intent8 = new Intent(context, Demand_AskPriceActivity.class);
                    context.startActivity(intent8);
                    break;
                case R.id.tv_myPubGuider:
                    AppUtils.onUmengRecordCnt(context, "打开我的招募", "openMyGuideInquiryPrice");
                    // intent7 is the variable declared in the tv_guider case. All cases of a
                    // switch share one scope, so it is reassigned here rather than declared again.
                    intent7 = new Intent(context, TourGuideDemand_MyPublishActivity.class);
                    context.startActivity(intent7);
                    break;
                case R.id.ll_close:
                    // Dismisses first and then clears any animation still attached to llPopup.
                    dismiss();
                    llPopup.clearAnimation();
                    break;
            }
        }
    };

    public void showAtLocation(View parent) {
        // peekDecorView returns null if the window has no decor yet, and then there is no keyboard
        // to hide.
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard so it does not cover the menu shown at the bottom.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Anchored to the bottom edge of the parent's window, with no offset.
        super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Looks up each view by id. Every later method uses these fields, so this must run before
     * showDifferentValue and the listener wiring.
     */
    private void initView(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvLineDemand = (TextViewExpand) view.findViewById(R.id.tv_lineDemand);
        tvHotelDemand = (TextViewExpand) view.findViewById(R.id.tv_hotelDemand);
        tvTicketDemand = (TextViewExpand) view.findViewById(R.id.tv_ticketDemand);
        tvScenicDemand = (TextViewExpand) view.findViewById(R.id.tv_scenicDemand);
        tvTicketAndHotel = (TextViewExpand) view.findViewById(R.id.tv_ticketAndHotel);
        tvGuider = (TextViewExpand) view.findViewById(R.id.tv_guider);
        tvMyDemand = (TextViewExpand) view.findViewById(R.id.tv_myDemand);
        tvMyPubGuider = (TextViewExpand) view.findViewById(R.id.tv_myPubGuider);
        llClose = (LinearLayout) view.findViewById(R.id.ll_close);
        llPopup = (LinearLayout) view.findViewById(R.id.ll_popup);
        parent = (RelativeLayout) view.findViewById(R.id.parent);
        tvPubOverPlus = (TextViewExpand) view.findViewById(R.id.tv_pubOverPlus);
        llView = (LinearLayout) view.findViewById(R.id.ll_view);
        llPopup = (LinearLayout) view.findViewById(R.id.ll_popup);
    }
}
