/*
 * Shows a buyer one distributor contract and lets the buyer confirm it, with optional invoice
 * details. onCreate injects the views, reads the distributor id and calls getDistributorDetail. A
 * successful load stores the model in distributorModel, binds it to the content view, checks the
 * pay-agreement state and sets which buttons show. The agreement check either prompts for
 * agreement or fetches the deposit state, which drives a tip and a reminder dialog. Confirming
 * sends the shared invoiceInfo bean, marks isChange so leaving returns RESULT_OK, and reloads the
 * detail.
 */
package me.galrivel.abyty.viewutils.activity.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.yuan.library.selector.SelectorFactory;
import com.yuan.library.selector.SelectorShape;
import com.yuan.library.selector.Shape;
import com.tortenix.spanbuilder.Spans;

import io.rong.imkit.RongIM;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DepositeModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.data.model.order.InvoiceBean;
import me.galrivel.abyty.data.model.order.StDistributorContractModel;
import me.galrivel.abyty.presenter.DistributionPresenter;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;
import me.galrivel.abyty.viewutils.control.ChageImgSizeCheckBox;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.SelectorView;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.order.StDistributorDetailContentView;
import me.galrivel.abyty.viewutils.dialog.NormalDialog;

/**
 * <p>
 * 采购商查看分销商详情
 */

@ContentView(R.layout.activity_storder_buyer_distributor_detail)
public class StOrder_BuyerDistributorDetailActivity extends BaseActivity{

    /**
     * The extra is named "orderId", but initData uses its value as the distributor id.
     */
    public static final String DISTRIBUTOR_ID_KEY = "orderId";

    @ViewInject(R.id.title)
    TitleBar title;

    @ViewInject(R.id.st_distributor)
    StDistributorDetailContentView st_distributorView;

    @ViewInject(R.id.tv_chat)
    protected TextViewExpand tvChat;

    @ViewInject(R.id.tv_call)
    protected TextViewExpand tvCall;

    @ViewInject(R.id.sv_confirm)
    protected SelectorView svConfirm;

    @ViewInject(R.id.sv_readOrder)
    protected SelectorView svReadOrder;

    @ViewInject(R.id.sv_refresh)
    protected SelectorView svRefresh;

    @ViewInject(R.id.ll_invoiceInfo)
    protected LinearLayout llInvoiceInfo;

    @ViewInject(R.id.cb_need)
    protected ChageImgSizeCheckBox cbNeed;

    @ViewInject(R.id.tv_deposite)//订金提示
            TextView tv_deposite;

    @ViewInject(R.id.et_invoiceNum)
    protected ClearEditText etInvoiceNum;

    @ViewInject(R.id.et_invoiceTitle)
    protected ClearEditText etInvoiceTitle;

    @ViewInject(R.id.et_invoiceContent)
    protected ClearEditText etInvoiceContent;

    /**
     * Holds the agreement flag from the last agreement query; "0" is the only value that triggers
     * the agreement dialog.
     */
    String isPayAgmToAby;

    /**
     * Request bean for confirmation: its id is set once in initData, the invoice fields are filled
     * by checkInvoiceInfo or confirmDistributor, and commitConfirmDistributor sends it.
     */
    InvoiceBean invoiceInfo;

    /**
     * Null until the first detail load succeeds; the call and chat clicks check for this before
     * reading it.
     */
    StDistributorContractModel distributorModel;

    String distributorId;

    /**
     * ViewUtils.inject must run before initData, because initData already uses injected views.
     * initData must also set distributorId before getDistributorDetail sends it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        initTitle();
        getDistributorDetail();
        setClickListener();
    }

    private void initTitle() {
        // The left title button does the same as the back key in onKeyDown: it reports RESULT_OK
        // only after a successful confirmation, then finishes with the slide-right animation.
        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void LeftButtonOnClick(View v) {
                if (isChange){
                    setResult(Activity.RESULT_OK);
                }
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }

            @Override
            public void RightButtonOnClick(View v) {

            }
        });
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // The id comes first from the "orderId" extra. When that is empty, the first element of
        // the push-message parameter list is used instead.
        distributorId = getIntent().getExtras().getString(DISTRIBUTOR_ID_KEY);
        List<String> paramsObj = (List<String>) getIntent().getSerializableExtra(PushMsgGoActivityHandler.PARAMS);
        if (TextUtils.isEmpty(distributorId)&&paramsObj.size()>0){
            distributorId = paramsObj.get(0);
        }
        // The "buyer" identity tells the shared content view which side is viewing the contract.
        st_distributorView.setIdentityType("buyer");
        invoiceInfo = new InvoiceBean();
        // The invoice bean is keyed by the distributor id, so the confirm request identifies the
        // contract through it.
        invoiceInfo.setId(distributorId);

        // Checking the box shows the invoice input panel, and unchecking hides it.
        // confirmDistributor reads the same checked state to decide whether to validate the
        // invoice fields.
        cbNeed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {//需要发票
                    llInvoiceInfo.setVisibility(View.VISIBLE);
                } else {
                    llInvoiceInfo.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Set to true by the refresh button and never cleared here, so every later detail load skips
     * the deposit query once agreement is confirmed.
     */
    boolean isRefresh;

    /**
     * Asks the presenter whether the user has accepted the pay agreement. "0" opens the agreement
     * dialog, while any other value goes on to the deposit query unless a refresh happened.
     */
    private void getGllPayAgreementState() {
        new User_CpBasicInfoPresenter().getGllPayAgreementState(new IViewBase<UserRegisterModel>() {
            @Override
            public void OnSuccess(UserRegisterModel registerModel) {
                isPayAgmToAby = registerModel.getIsPayAgmToAby();
                if ("0".equals(isPayAgmToAby)) {//未同意
                    showNoAgreePayAgreementDialog();
                } else {
                    if (!isRefresh) {//不是刷新的时候执行
                        getDepositeState();
                    }
                }
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token());
    }

    //显示没有同意支付协议的dialog
    public void showNoAgreePayAgreementDialog() {
        // The title is built in three styled runs, with the agreement name in a separate colour.
        // Clicking the title opens the agreement page in a WebViewActivity.
        Spans spans = Spans.builder()
                .text("如果您同意", 12, getResources().getColor(R.color.text_black))
                .text("《趣旅同业支付用户协议》", 12, getResources().getColor(R.color.cya_color))
                .text("，\n请点击“同意”开始使用我们的服务，我们会尽全力保护您的交易安全", 12, getResources().getColor(R.color.text_black))
                .build();
        NormalDialog.Builder builder = new NormalDialog.Builder(this);
        builder.setTitle(spans);
        builder.setBigTitle("开通担保支付");
        builder.registerTitleClick(new NormalDialog.Builder.OnTitleClickListener() {
            @Override
            public void onTitleClick() {
                Intent intent = new Intent(StOrder_BuyerDistributorDetailActivity.this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.URL_KEY, getResources().getString(R.string.payAgreementUrl));
                intent.putExtra(WebViewActivity.TITLE_NAME_KEY, "趣旅同业供应商支付协议");
                startActivity(intent);
            }
        });
        builder.setNegativeTextColor(R.color.hotel_price_color);
        builder.setPositiveButton("同意", new NormalDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //同意支付协议
                commitPayAgreement();
            }
        });
        // Declining sends no request. It only greys the confirm button in both normal and pressed
        // states, with square corners, and makes it unclickable, so the buyer cannot confirm
        // during this screen's life.
        builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                svConfirm.setClickable(false);
                Drawable drawable = SelectorFactory.create(new SelectorShape.SelectorBuilder().normalColor(getResources().getColor(R.color.grey)).pressColor(getResources().getColor(R.color.grey)).shapeBuilder(new Shape.ShapeBuilder().leftBottomCorner(0).leftTopCorner(0).rightBottomCorner(0).rightTopCorner(0)).build());
                svConfirm.setBackground(drawable);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Records acceptance through the presenter. On success it queries the deposit state directly,
     * so the isRefresh check in getGllPayAgreementState does not apply on this path.
     */
    private void commitPayAgreement() {
        showProgressDialog("正在同意...");
        new User_CpBasicInfoPresenter().agreePayAgreement(new IViewBase<UserRegisterModel>() {
            @Override
            public void OnSuccess(UserRegisterModel registerModel) {
                //紧接着查询一次订金状态
                getDepositeState();
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token());
    }

    private void setClickListener() {
        // One listener serves all five buttons and dispatches on the clicked view's id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_call:
                        // Call and chat do nothing until a detail load has filled
                        // distributorModel.
                        if (distributorModel == null) break;
                        showCallDialog();
                        break;
                    case R.id.tv_chat:
                        if (distributorModel == null) break;
                        // Opens a RongIM private chat with the seller, using the seller's user id
                        // as the target and the company name as the title.
                        RongIM.getInstance().startPrivateChat(StOrder_BuyerDistributorDetailActivity.this, distributorModel.getSellerInfo().getUserId(), distributorModel.getSellerInfo().getCpName());
                        break;
                    case R.id.sv_refresh:
                        // Marks the reload as a refresh, so the agreement callback will not query
                        // the deposit state and re-show the deposit dialog.
                        isRefresh = true;
                        getDistributorDetail();
                        break;
                    case R.id.sv_confirm:
                        confirmDistributor();
                        break;
                    case R.id.sv_readOrder:
                        Bundle bundle = new Bundle();
                        // Appending "" turns whatever getOrderId returns into the string extra
                        // that the order detail screen expects.
                        bundle.putString(StOrderDetail_BuyerActivity.ORDER_ID,distributorModel.getOrderId()+"");
                        startActivity(StOrderDetail_BuyerActivity.class, bundle);
                        break;
                }
            }
        };
        tvCall.setOnClickListener(listener);
        tvChat.setOnClickListener(listener);
        svConfirm.setOnClickListener(listener);

        svReadOrder.setOnClickListener(listener);
        svRefresh.setOnClickListener(listener);

    }

    /**
     * Loads the contract for distributorId. On success it stores and binds the model, then issues
     * the agreement query before updating button visibility. On failure it only shows the message,
     * leaving distributorModel as it was.
     */
    private void getDistributorDetail() {
        showProgressDialog("加载中...");
        new DistributionPresenter().getDistributorDetail(new IViewBase<StDistributorContractModel>() {
            @Override
            public void OnSuccess(StDistributorContractModel stDistributorContractModel) {
                cancelProgressDialog();
                distributorModel = stDistributorContractModel;
                st_distributorView.bindDistributorContent(stDistributorContractModel);

                getGllPayAgreementState();
                showViewByState(stDistributorContractModel);
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), distributorId);
    }

    //根据参数，显示订金提示，
    private void showDepositeTips(int depositType) {
        if (depositType == 0) {//需要支付订金
            tv_deposite.setVisibility(View.VISIBLE);
            Spans msg = Spans.builder()
                    .text(getResources().getString(R.string.depositeTipsBuyer), 12, getResources().getColor(R.color.red))
                    .build();
            tv_deposite.setText(msg);

        } else {
            tv_deposite.setVisibility(View.GONE);
        }
    }

    //根据订金类型和业务状态判断是否显示提示dialog
    private void showDepositeDialog(int depositType, Integer state) {
        if (depositType == 0) {
            if ("1".equals("" + state)) {//已报价才提示
                Spans msg = Spans.builder()
                        .text(getResources().getString(R.string.depositeTipsBuyerLine), 12, getResources().getColor(R.color.text_black))
                        .build();
                NormalDialog.Builder builder = new NormalDialog.Builder(StOrder_BuyerDistributorDetailActivity.this);
                builder.setTitle(msg);
                builder.setBigTitle("趣旅提醒");
                builder.setPositiveButton("继续交易", new NormalDialog.OnClickListener() {
                    @Override
                    public void onConfirmClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeTextColor(R.color.calendar_selected_day_bg);
                builder.setNegativeButton("联系趣旅客服", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // ACTION_DIAL only opens the dialer with the support number filled in; the
                        // user still has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.DepositContactPhone)));
                        startActivity(intent);
                    }
                });
                builder.create().show();
            }
        }

    }

    //获取订金转账状态
    private void getDepositeState() {
        new User_CpBasicInfoPresenter().getDepositeState(new IViewBase<DepositeModel>() {
            @Override
            public void OnSuccess(DepositeModel depositeModel) {
                showDepositeTips(depositeModel.getDepositType());
                showDepositeDialog(depositeModel.getDepositType(), distributorModel.getState());
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), distributorModel.getSellerInfo().getUserId());
    }

    private void showViewByState(StDistributorContractModel stDistributorContractModel) {
        // State 1 means the seller has quoted and the buyer can act: the invoice options, refresh
        // and confirm show. Any other state, including null (compared as "null"), gives the
        // read-only layout with only the view-order button.
        if ("1".equals("" + stDistributorContractModel.getState())) {//供应商报价完成，买家操作交易
            llInvoiceInfo.setVisibility(View.VISIBLE);
            cbNeed.setVisibility(View.VISIBLE);
            //默认给抬头写买家的名字 可以修改
            etInvoiceTitle.setText(stDistributorContractModel.getBuyerInfo().getCpName());
            svRefresh.setVisibility(View.VISIBLE);
            svReadOrder.setVisibility(View.GONE);
            svConfirm.setVisibility(View.VISIBLE);
        } else {//买家只能看
            cbNeed.setVisibility(View.GONE);
            llInvoiceInfo.setVisibility(View.GONE);
            svRefresh.setVisibility(View.GONE);
            svReadOrder.setVisibility(View.VISIBLE);
            svConfirm.setVisibility(View.GONE);
        }
    }


    /**
     * With an invoice requested, the request is sent only if checkInvoiceInfo passes, and that
     * method also fills the bean. Without one, only the no-invoice flag and the model's update
     * time are set before sending.
     */
    private void confirmDistributor() {
        if (cbNeed.isChecked()) {//需要发票
            if (checkInvoiceInfo()) {//输入的内容合法
                //请求接口
                commitConfirmDistributor();
            }
        } else {
            invoiceInfo.setUpdataTime(distributorModel.getUpdateTime());
            invoiceInfo.setIsInvoice(0);
            //请求接口
            commitConfirmDistributor();
        }

    }

    private void commitConfirmDistributor() {
        showProgressDialog("正在生成订单...");
        // On success the server's message is shown, isChange is set so that leaving reports
        // RESULT_OK, and the detail is reloaded so the layout reflects the new state.
        new DistributionPresenter().confirmDistributor(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                Toast(s);
                isChange = true;
                getDistributorDetail();
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), invoiceInfo);
    }

    /**
     * The title is checked before the taxpayer number, and the invoice content may stay empty.
     * Trimming makes whitespace-only input count as empty: a title of "  " fails at the first
     * check, and the title field is focused and shaken. Only when both fields are present are all
     * values copied into invoiceInfo and true returned.
     */
    private boolean checkInvoiceInfo() {
        boolean result = false;
        if (TextUtils.isEmpty(etInvoiceTitle.getText().toString().trim())) {
            Toast("请输入发票抬头");
            etInvoiceTitle.requestFocus();
            etInvoiceTitle.setFocusableInTouchMode(true);
            etInvoiceTitle.setShakeAnimation();
        } else if (TextUtils.isEmpty(etInvoiceNum.getText().toString().trim())) {
            Toast("请输入纳税人识别号");
            etInvoiceNum.requestFocus();
            etInvoiceNum.setFocusableInTouchMode(true);
            etInvoiceNum.setShakeAnimation();
        } else {

            invoiceInfo.setIsInvoice(1);
            invoiceInfo.setInvoiceContent(etInvoiceContent.getText().toString().trim());
            invoiceInfo.setInvoiceName(etInvoiceTitle.getText().toString().trim());
            invoiceInfo.setInvoiceNumer(etInvoiceNum.getText().toString().trim());
            invoiceInfo.setUpdataTime(distributorModel.getUpdateTime());
            result = true;
        }

        return result;

    }

    /**
     * The confirm button dials the seller's contact phone from distributorModel. The click handler
     * opens this dialog only once that model is loaded.
     */
    private void showCallDialog() {
        String msg = "是否拨打电话给卖家？";
        NormalDialog.Builder builder = new NormalDialog.Builder(this);
        builder.setTitle(msg);
        builder.setBigTitle("趣旅提醒");
        builder.setPositiveButton("确定", new NormalDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + distributorModel.getSellerInfo().getContactPhone()));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Becomes true only after a successful confirmation. The back key and the left title button
     * both read it to decide whether to return RESULT_OK.
     */
    boolean isChange;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, not auto-repeats. Returning true consumes it, and
        // every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isChange){
                setResult(Activity.RESULT_OK);
            }
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
