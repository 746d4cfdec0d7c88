/*
 * Shows one order to the seller and lets the seller act on it. The screen reads the order id from
 * the launch intent (or from push-message params), loads the order through StOrderPresenter and
 * fills the header, summary and state-dependent controls. After the order loads, it requests a
 * refund fee; when that succeeds, the fee fills the bottom price bar and the payment-detail popup.
 * The seller can add a note, change the settlement price, call the buyer or customer service, or
 * open the refund detail screen. The shared fields orderModel, refundFee and isChange carry state
 * between these async callbacks. isChange decides whether leaving the screen reports RESULT_OK to
 * the caller.
 */
package me.galrivel.abyty.viewutils.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tortenix.spanbuilder.Spans;

import java.math.BigDecimal;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.order.OrderSummaryBean;
import me.galrivel.abyty.data.model.order.RefundFeeBean;
import me.galrivel.abyty.data.model.order.StOrderModel;
import me.galrivel.abyty.presenter.StOrderPresenter;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.control.SelectorView;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.ncHotel.NCOrderPayTimeDownView;
import me.galrivel.abyty.viewutils.dialog.NormalDialog;
import me.galrivel.abyty.viewutils.dialog.WithInputEditDialog;
import me.galrivel.abyty.viewutils.popwindow.StOrder_SellerPaymentDetailPopWindow;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.StringUtils;

@ContentView(R.layout.activity_order_detail__seller)
public class StOrderDetail_SellerActivity extends BaseActivity {

    /**
     * Intent extra key under which callers pass the order id; the same key name is reused when
     * opening the refund detail screen.
     */
    public static final String ORDER_ID = "orderId";
    @ViewInject(R.id.sv_refundDetail)
    protected SelectorView svRefundDetail;//退款详情
    @ViewInject(R.id.ll_readDistributor)
    protected LinearLayout llReadDistributor;//查看分销商详情
    @ViewInject(R.id.sv_customer)
    protected SelectorView svCustomer;//联系客服
    @ViewInject(R.id.sv_contactSeller)
    protected SelectorView svContactBuyer;//拨打买家电话
    @ViewInject(R.id.sv_addNote)
    protected SelectorView sv_addNote;//添加备注
    @ViewInject(R.id.sv_confixPrice)
    protected SelectorView sv_confixPrice;//修改结算价格

    @ViewInject(R.id.title)
    TitleBar title;

    @ViewInject(R.id.tv_state)
    protected TextView tvState;//订单状态
    @ViewInject(R.id.tv_title)
    protected TextView tvTitle;//标题
    @ViewInject(R.id.tv_buyerCpLogo)
    protected ImageView tvBuyerCpLogo;//分销商logo
    @ViewInject(R.id.tv_buyerCpName)
    protected TextView tvBuyerCpName;//分销商名称
    @ViewInject(R.id.tv_distributorInfo)
    protected TextView tvDistributorInfo;//分销信息
    @ViewInject(R.id.tv_stateDesc)
    protected TextView tvStateDesc;//订单状态描述
    @ViewInject(R.id.tv_orderCode)
    protected TextView tvOrderCode;//订单单号
    @ViewInject(R.id.tv_payment)
    protected TextView tvPayment;//结算价格
    @ViewInject(R.id.tv_deposite)
    TextView tv_deposite;//缴纳保证金
    @ViewInject(R.id.tv_timeDown)
    NCOrderPayTimeDownView tv_timeDown;//订单时间倒计时
    @ViewInject(R.id.tv_sellerNote)
    TextView tv_sellerNote;//备注
    /**
     * Order id taken from the extras or from the first push param; it is sent with every presenter
     * request on this screen.
     */
    String orderId;
    /**
     * Raw fee string returned by getRefundFee and handed to the popup; it stays null until that
     * request succeeds.
     */
    String refundFee;
    /**
     * Set after a successful price change or after the refund detail screen returns RESULT_OK;
     * both back paths then call setResult(RESULT_OK) so the caller can refresh.
     */
    boolean isChange;
    StOrder_SellerPaymentDetailPopWindow paymentDetailPopWindow;
    /**
     * Request code (0x38 = 56) used when opening the refund detail screen; onActivityResult
     * matches on it.
     */
    public static final int DETAIL_HASCHANGE_REQUEST_CODE = 0X38;
    /**
     * Null until the first detail request succeeds; click handlers that read order data check it
     * first.
     */
    StOrderModel orderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first because every later step touches injected views; initData must
        // run before getOrderDetail because it sets orderId and creates the popup that the
        // refund-fee callback fills.
        ViewUtils.inject(this);
        initData();
        initTitle();
        getOrderDetail();
        setClickListener();
        showDeposite();
    }

    private void showDeposite() {
        // A deposit type of 0 shows the red tip with a tappable "立即缴纳" part; any other value hides
        // the view, so its click listener can only fire while the tip is shown.
        if(AppContext.getInstance().getUserInfo().getCpBasic().getDepositType() == 0){
            Spans msg = Spans.builder()
                    .text(getResources().getString(R.string.depositeTipsSeller)+"，点击 ", 12, getResources().getColor(R.color.red))
                    .text("立即缴纳",12, getResources().getColor(R.color.cya_color))
                    .build();
            tv_deposite.setVisibility(View.VISIBLE);
            tv_deposite.setText(msg);
        }else{
            tv_deposite.setVisibility(View.GONE);
        }

        tv_deposite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DepositProcessDescActivity.class,null);
            }
        });
    }

    private void initTitle() {
        TitleBar.TitleButtonOnClickListener titleOnclickListener = new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void LeftButtonOnClick(View v) {
                // Same exit path as the hardware back key in onKeyDown: RESULT_OK only when
                // something changed, then the slide-out animation.
                if (isChange) {
                    setResult(RESULT_OK);
                }
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }

            @Override
            public void RightButtonOnClick(View v) {

            }
        };
        this.title.setTitleButtonOnClickListener(titleOnclickListener);
    }

    private void initData() {
        // The id is read from the extras first; the push params are only consulted when this is
        // empty.
        orderId = getIntent().getExtras().getString(ORDER_ID);
        List<String> paramsObj = (List<String>) getIntent().getSerializableExtra(PushMsgGoActivityHandler.PARAMS);
        //未传订单号时从 params 中取
        if (TextUtils.isEmpty(orderId) && paramsObj.size() > 0) {
            orderId = paramsObj.get(0);
        }

        // The popup's bottom buttons open the same price and note dialogs as the on-screen
        // SelectorViews.
        paymentDetailPopWindow = new StOrder_SellerPaymentDetailPopWindow(this);
        paymentDetailPopWindow.registerPaymentListener(new StOrder_SellerPaymentDetailPopWindow.OnPaymenBottomClickListener() {
            @Override
            public void onConfixPrice() {
                showConfixPriceDialog();
            }

            @Override
            public void onAddNote() {
                showAddOrderNoteDialog();
            }
        });


    }

    /**
     * Description: 获取订单详情
     */
    private void getOrderDetail() {
        // The progress dialog is dismissed in both callbacks; this method is also re-run when a
        // countdown finishes or the refund screen returns OK.
        showProgressDialog("加载中...");
        StOrderPresenter presenter = new StOrderPresenter();
        presenter.getOrderDetailById(new IViewBase<StOrderModel>() {
            @Override
            public void OnSuccess(StOrderModel stOrderModel) {
                // Stored before getRefundFee runs because that method reads the payment from this
                // field, not from the argument.
                orderModel = stOrderModel;
                cancelProgressDialog();
                // The fee request is async and bindData runs right away, so the bottom price bar
                // stays unset until the fee arrives.
                getRefundFee();
                bindData(stOrderModel);
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), orderId);
    }


    /**
     * Description: 绑定数据
     */
    private void bindData(StOrderModel stOrderModel) {
        tvOrderCode.setText("订单号：" + stOrderModel.getOrderCode());
        tvState.setText(stOrderModel.getOrderStateDesc());

        tvTitle.setText(stOrderModel.getOrderTitle());
        BitmapNetworkDisplay.getInstance(this).display(tvBuyerCpLogo, stOrderModel.getBuyerFace());
        tvBuyerCpName.setText(stOrderModel.getBuyerCpname());
        String orderSummary = stOrderModel.getOrderSummary();
        Gson gson = new Gson();
        // The summary arrives as a JSON string and is parsed with Gson into OrderSummaryBean for
        // place and head counts.
        OrderSummaryBean orderSummaryBean = gson.fromJson(orderSummary, OrderSummaryBean.class);
        // Builds one styled line from date, place, adult count and optional child count. For
        // example, with an empty place, adults "2" and no child count it reads "<date> 出发 2 成人
        // ", with the child part empty.
        Spans spans = Spans.builder()
                .text(stOrderModel.getGoData(), 14, getResources().getColor(R.color.text_black))
                .text(TextUtils.isEmpty(orderSummaryBean.getGoPlace()) ? " " : "    " + orderSummaryBean.getGoPlace(), 14, getResources().getColor(R.color.black))
                .text("出发 ", 10, getResources().getColor(R.color.text_black))
                .text(TextUtils.isEmpty(orderSummaryBean.getAdultsNum()) ? "0" : orderSummaryBean.getAdultsNum(), 14, getResources().getColor(R.color.text_black))
                .text(" 成人    ", 10, getResources().getColor(R.color.text_black))
                .text(TextUtils.isEmpty(orderSummaryBean.getChildNum()) ? "" : orderSummaryBean.getChildNum(), 14, getResources().getColor(R.color.text_black))
                .text(TextUtils.isEmpty(orderSummaryBean.getChildNum()) ? "" : " 儿童", 10, getResources().getColor(R.color.text_black))
                .build();

        tvDistributorInfo.setText(spans);
        showViewByState(stOrderModel);

        // Runs after the state view so the note shows whatever the loaded order holds.
        showOrderNote(stOrderModel);

    }

    /**
     * Description: 备注
     */
    private void showOrderNote(StOrderModel stOrderModel) {
        // An empty note hides the view entirely rather than showing an empty label.
        if (TextUtils.isEmpty(stOrderModel.getSellerNote())) {
            tv_sellerNote.setVisibility(View.GONE);
        } else {
            tv_sellerNote.setVisibility(View.VISIBLE);
            tv_sellerNote.setText("备注:\n" + stOrderModel.getSellerNote());
        }
    }

    /**
     * Description: 底部价格栏
     */

    private void bindBottomPrice(StOrderModel stOrderModel) {
        // Renders "总额：￥<payment>    明细"; a payment of 1200.50 shows as "￥1200.50" followed by the
        // grey 明细 hint.
        Spans spans = Spans.builder()
                .text("总额：", 14, getResources().getColor(R.color.text_black))
                .text("￥" + stOrderModel.getPayment(), 14, getResources().getColor(R.color.hotel_price_color))
                .text("    明细", 12, getResources().getColor(R.color.msg_gray))
                .build();

        // Setting the listener on each call replaces the earlier one, so repeated binds do not
        // stack handlers.
        tvPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentDetailPopWindow.showAtLocation(tvPayment);
            }
        });
        tvPayment.setText(spans);
    }

    /**
     * Description: 根据订单状态显示
     */

    private void showViewByState(StOrderModel stOrderModel) {
        // Each known state (0 to 8) sets the visibility of the countdown, description, note, price
        // and refund controls; any other value leaves them as they were.
        switch (stOrderModel.getOrderState()) {
            case 0://等待付款
                // The server countdown is in seconds and is multiplied by 1000 for milliseconds,
                // so "3600" becomes 3,600,000 ms before DateUtils splits it into the array that
                // setTimes takes.
                long surplusTime = Long.parseLong(orderModel.getCountDownTimestamp()) * 1000;
                long[] times = DateUtils.getOralDifferTime(surplusTime);

                tv_timeDown.setTimeDesc("买家还有","完成支付，超时将自动关闭",R.color.orange);
                tv_timeDown.setTimes(times);
                // The check keeps a reload from starting a second run on a countdown that is
                // already ticking.
                if (!tv_timeDown.isRun())
                    tv_timeDown.run();
                // When the payment window runs out, the order is reloaded so the screen moves to
                // whatever state the server now reports.
                tv_timeDown.registerFinishListener(new NCOrderPayTimeDownView.OnTimeDownFinshListener() {
                    @Override
                    public void onFinish() {
                        getOrderDetail();
                    }
                });
                tv_timeDown.setVisibility(View.VISIBLE);

                tvStateDesc.setVisibility(View.GONE);
                // Adding a note and changing the price are both offered only while the order
                // awaits payment.
                sv_addNote.setVisibility(View.VISIBLE);
                sv_confixPrice.setVisibility(View.VISIBLE);
                svRefundDetail.setVisibility(View.GONE);
                break;
            case 1://待发团
                tvStateDesc.setText("买家已付款，等待发团日期发团\n");
                tvStateDesc.setVisibility(View.VISIBLE);
                tv_timeDown.setVisibility(View.GONE);

                sv_addNote.setVisibility(View.VISIBLE);
                sv_confixPrice.setVisibility(View.GONE);
                svRefundDetail.setVisibility(View.GONE);
                break;
            case 2://等待买家确认
                // Same seconds-to-milliseconds handling as state 0, using the buyer-confirmation
                // countdown instead.
                long downTime = Long.parseLong(orderModel.getWaitConfirmDownTimestamp()) * 1000;
                long[] downTimes = DateUtils.getOralDifferTime(downTime);

                tv_timeDown.setTimeDesc("等待买家确认完成，还有","自动确认",R.color.orange);
                tv_timeDown.setTimes(downTimes);
                if (!tv_timeDown.isRun())
                    tv_timeDown.run();
                tv_timeDown.registerFinishListener(new NCOrderPayTimeDownView.OnTimeDownFinshListener() {
                    @Override
                    public void onFinish() {
                        getOrderDetail();
                    }
                });

                tvStateDesc.setVisibility(View.GONE);
                tv_timeDown.setVisibility(View.VISIBLE);
                // While waiting for buyer confirmation, only the note stays editable; price change
                // is hidden.
                sv_addNote.setVisibility(View.VISIBLE);
                sv_confixPrice.setVisibility(View.GONE);
                svRefundDetail.setVisibility(View.GONE);
                break;
            case 3://订单完成
                tvStateDesc.setVisibility(View.VISIBLE);
                tv_timeDown.setVisibility(View.GONE);
                sv_addNote.setVisibility(View.GONE);
                sv_confixPrice.setVisibility(View.GONE);
                svRefundDetail.setVisibility(View.GONE);

                // endTime is parsed as a long timestamp; an empty value falls back to the plain
                // completed text.
                if (!TextUtils.isEmpty(stOrderModel.getEndTime()))
                    tvStateDesc.setText("完成时间：" + DateUtils.getLongToStringData(Long.parseLong(stOrderModel.getEndTime())));
                else
                    tvStateDesc.setText("订单已完成");
                break;
            case 4://订单取消
                // closeTime follows the same rule: shown formatted when present, plain cancelled
                // text when empty.
                if (TextUtils.isEmpty(stOrderModel.getCloseTime()))
                    tvStateDesc.setText("订单已被取消");
                else
                    tvStateDesc.setText("订单已被取消，取消时间：" + DateUtils.getLongToStringData(Long.parseLong(stOrderModel.getCloseTime())));
                tvStateDesc.setVisibility(View.VISIBLE);
                tv_timeDown.setVisibility(View.GONE);
                sv_addNote.setVisibility(View.GONE);
                sv_confixPrice.setVisibility(View.GONE);
                svRefundDetail.setVisibility(View.GONE);
                break;
            case 5://订单超时，关闭
                tvStateDesc.setText("订单超时，已自动关闭");
                tvStateDesc.setVisibility(View.VISIBLE);
                tv_timeDown.setVisibility(View.GONE);
                sv_addNote.setVisibility(View.GONE);
                sv_confixPrice.setVisibility(View.GONE);
                svRefundDetail.setVisibility(View.GONE);
                break;
            case 6://退款申请
                tvStateDesc.setText("请尽快处理，如有疑问可联系小鹿客服");
                tvStateDesc.setVisibility(View.VISIBLE);
                tv_timeDown.setVisibility(View.GONE);
                sv_addNote.setVisibility(View.GONE);
                sv_confixPrice.setVisibility(View.GONE);
                // The refund-request, refunded and refund-refused states are the only ones that
                // show the refund detail entry, each with its own label.
                svRefundDetail.setVisibility(View.VISIBLE);
                svRefundDetail.setText("退款处理");
                break;
            case 7://已退款
                tvStateDesc.setText("您已同意退款，钱款将在2-7个工作日内退回到买家账户！");
                tvStateDesc.setVisibility(View.VISIBLE);
                tv_timeDown.setVisibility(View.GONE);
                sv_addNote.setVisibility(View.GONE);
                sv_confixPrice.setVisibility(View.GONE);
                svRefundDetail.setVisibility(View.VISIBLE);
                svRefundDetail.setText("已退款");
                break;
            case 8://拒绝退款
                tvStateDesc.setText("您已拒绝买家的退款申请");
                tvStateDesc.setVisibility(View.VISIBLE);
                tv_timeDown.setVisibility(View.GONE);
                sv_addNote.setVisibility(View.GONE);
                sv_confixPrice.setVisibility(View.GONE);
                svRefundDetail.setVisibility(View.VISIBLE);
                svRefundDetail.setText("已拒绝");
                break;
        }
    }

    /**
     * 获取退款模拟手续费
     */

    private void getRefundFee() {
        // The fee is quoted for the seller side on the current payment, sent as a string.
        RefundFeeBean bean = new RefundFeeBean();
        bean.setIdentityType("seller");
        bean.setPayment(orderModel.getPayment() + "");
        StOrderPresenter presenter = new StOrderPresenter();
        presenter.getRefundFee(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                // On success the bottom bar and the popup both refresh with the new fee; on
                // failure only a toast appears and neither is updated.
                refundFee = s;
                bindBottomPrice(orderModel);
                paymentDetailPopWindow.setData(orderModel, refundFee);
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), bean);
    }

    private void setClickListener() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all six controls and dispatches on the view id.
                switch (v.getId()) {
                    case R.id.sv_contactSeller://拨打买家电话
                        // Actions that need the buyer phone, distributor id, note or price do
                        // nothing until the order has loaded; customer service and refund detail
                        // need only orderId.
                        if (orderModel == null) break;
                        showCallBuyerDialog();
                        break;
                    case R.id.sv_customer://拨打客服电话
                        showCallCustomerDialog();
                        break;
                    case R.id.sv_refundDetail://退款详情
                        Bundle bundle = new Bundle();
                        bundle.putString(Storder_SellerRefundDetailActivity.ORDER_ID, orderId);
                        // Opened for a result so that an OK return reloads this screen and sets
                        // isChange.
                        startActivityForResult(Storder_SellerRefundDetailActivity.class, bundle, DETAIL_HASCHANGE_REQUEST_CODE);
                        break;
                    case R.id.ll_readDistributor://查看分销商
                        if (orderModel == null) break;
                        Bundle bundle1 = new Bundle();
                        // The distributor id is taken from the order info and turned into a string
                        // for the extra.
                        bundle1.putString(StOrder_SellerDistributorDetailActivity.DISTRIBUTOR_ID_KEY, orderModel.getOrderInfo().getProid() + "");
                        startActivity(StOrder_SellerDistributorDetailActivity.class, bundle1);
                        break;
                    case R.id.sv_addNote://修改备注
                        if (orderModel == null) break;
                        showAddOrderNoteDialog();
                        break;
                    case R.id.sv_confixPrice://修改价格
                        if (orderModel == null) break;
                        showConfixPriceDialog();
                        break;


                }
            }
        };
        svRefundDetail.setOnClickListener(clickListener);
        sv_addNote.setOnClickListener(clickListener);
        sv_confixPrice.setOnClickListener(clickListener);
        svContactBuyer.setOnClickListener(clickListener);
        svCustomer.setOnClickListener(clickListener);
        llReadDistributor.setOnClickListener(clickListener);
    }

    /**
     * 添加备注对话框
     */
    private void showAddOrderNoteDialog() {
        WithInputEditDialog.Builder addNoteDialog = new WithInputEditDialog.Builder(this);
        addNoteDialog.setBigTitle("备注");
        addNoteDialog.isShowSubTitle(View.GONE);
        addNoteDialog.setInputMinLine(5);
        addNoteDialog.setInputHint("请输入备注内容");
        addNoteDialog.setIniputType(InputType.TYPE_CLASS_TEXT);
        // The existing note is prefilled, so saving replaces it rather than appending.
        if (!TextUtils.isEmpty(orderModel.getSellerNote())) {
            addNoteDialog.setInputText(orderModel.getSellerNote());
        }
        addNoteDialog.setPositiveButton("确定", new WithInputEditDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which, final String content) {
                // The dialog closes before the request is sent, so text typed here is not kept if
                // the request fails.
                dialog.dismiss();
                addOrderNote(content);
            }
        });
        addNoteDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        addNoteDialog.create().show();
    }

    /**
     * Description: 添加备注
     */
    private void addOrderNote(final String content) {
        showProgressDialog("正在添加...");

        StOrderPresenter presenter = new StOrderPresenter();
        presenter.addOrderNote(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                Toast(s);
                cancelProgressDialog();

                // On success the note is updated locally and redrawn without reloading the whole
                // order.
                orderModel.setSellerNote(content);
                showOrderNote(orderModel);
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), orderId, content);
    }

    /**
     * Description: 修改价格对话框
     */

    private void showConfixPriceDialog() {
        WithInputEditDialog.Builder confixPriceDialog = new WithInputEditDialog.Builder(this);
        Spans title = Spans.builder()
                .text("原价：", 12, getResources().getColor(R.color.text_black))
                .text("￥" + orderModel.getPayment(), 12, getResources().getColor(R.color.hotel_price_color))
                .build();
        confixPriceDialog.setTitle(title);

        confixPriceDialog.setBigTitle("修改价格");
        confixPriceDialog.setIniputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        confixPriceDialog.setInputMinLine(1);
        confixPriceDialog.setInputHint("请输入新价格");
        confixPriceDialog.isShowSubTitle(View.VISIBLE);
        confixPriceDialog.setPositiveButton("确定", new WithInputEditDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which, String content) {
                // The dialog is passed on rather than dismissed here, so invalid input leaves it
                // open for correction.
                confixOrderPrice(dialog, content);
            }
        });
        confixPriceDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        confixPriceDialog.create().show();
    }

    /**
     * Description: 修改价格
     */
    private void confixOrderPrice(DialogInterface dialog, final String payment) {
        double paymentD;
        try {
            // Any non-numeric input, including an empty field, stops here with the hint toast.
            paymentD = Double.parseDouble(payment);
        } catch (NumberFormatException e) {
            Toast("请输入新价格");
            return;
        }
        // The lower bound comes from a string resource, which is parsed on each check.
        if (paymentD < Double.parseDouble(getResources().getString(R.string.MIN_STORDER_PRICE))) {
            Toast("结算价格不能小于" + getResources().getString(R.string.MIN_STORDER_PRICE));
            return;
        }
        // The formatted string is the value that gets sent and stored, not the raw input.
        final String dfoPayment = StringUtils.decimalFormatNumber(payment);
        // One is subtracted from the formatted length: 11 characters gives 10 and is rejected, 10
        // characters gives 9 and passes.
        int hsPayment = dfoPayment.length() - 1;
        if (hsPayment > 9) {
            Toast("结算价格过大，暂不支持");
            return;
        }

        // The dialog is dismissed only after all checks pass, right before the request.
        dialog.dismiss();
        showProgressDialog("正在修改价格...");
        StOrderPresenter presenter = new StOrderPresenter();
        presenter.modifyOrderPrice(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                Toast(s);
                cancelProgressDialog();
                // Marks the change so that leaving the screen reports RESULT_OK.
                isChange = true;
                // The local model takes the formatted value, so the original-price title and the
                // bottom bar match what was sent.
                orderModel.setPayment(new BigDecimal(dfoPayment));
                // The refund fee is requested again for the new payment, and its success path
                // refreshes the popup and the bottom bar.
                getRefundFee();
                // Redraws the bar right away with the new total while the fee request is still
                // pending.
                bindBottomPrice(orderModel);
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), orderId, dfoPayment);
    }


    /**
     * Description: 拨打买家电话
     */
    private void showCallBuyerDialog() {
        String msg = "是否拨打电话给买家？";
        NormalDialog.Builder callBuyerDialog = new NormalDialog.Builder(this);
        callBuyerDialog.setTitle(msg);
        callBuyerDialog.setBigTitle("小鹿提醒");
        callBuyerDialog.setPositiveButton("确定", new NormalDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent callCustomerPhoneintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderModel.getBuyerPhone()));
                startActivity(callCustomerPhoneintent);
            }
        });
        callBuyerDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        callBuyerDialog.create().show();

    }

    /**
     * Description: 拨打客服电话
     */
    private void showCallCustomerDialog() {
        String msg = "是否拨打电话给小鹿客服？";
        NormalDialog.Builder callCustomerDialog = new NormalDialog.Builder(this);
        callCustomerDialog.setTitle(msg);
        callCustomerDialog.setBigTitle("小鹿提醒");
        callCustomerDialog.setPositiveButton("确定", new NormalDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The customer service number comes from a string resource, not from the order.
                Intent callCustomerPhoneintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.customerPhone)));
                startActivity(callCustomerPhoneintent);
            }
        });

        callCustomerDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        callCustomerDialog.create().show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled, so a held key does not repeat finish(); returning true
        // consumes the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (isChange) {
                setResult(RESULT_OK);
            }
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the refund detail screen reloads the order and marks the screen
        // as changed; other results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DETAIL_HASCHANGE_REQUEST_CODE:
                    getOrderDetail();
                    isChange = true;
                    break;
                default:
                    break;
            }
        }
    }
}
