/*
 * Lets a buyer choose how to pay one order. It loads the order whose id is passed in the intent,
 * shows its code, amount, seller and trip summary, and then offers either an in-app web payment
 * or, for amounts above 5000, a code scan. The detail request fills orderModel, and the pay button
 * later reads it to build a signed payment URL; pulling down repeats the request. Paying opens a
 * web view and, two seconds later, a dialog that leads to the buyer's order detail. A successful
 * scan is sent to a scan-login request and closes this screen.
 */
package me.galrivel.abyty.viewutils.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.zbar.lib.CaptureActivity;
import com.tortenix.spanbuilder.Spans;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.order.OrderSummaryBean;
import me.galrivel.abyty.data.model.order.StOrderModel;
import me.galrivel.abyty.data.net.BaseHttpServiceProxy;
import me.galrivel.abyty.general.SecureMd5;
import me.galrivel.abyty.presenter.StOrderPresenter;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.dialog.TipsDialog;
import me.galrivel.abyty.viewutils.utils.ActivityWays;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

/**
 * 订单支付方式选择
 */
@ContentView(R.layout.activity_storder_paytype_select)
public class StOrder_PayTypeSelectActivity extends BaseActivity {
    protected TitleBar title;
    protected TextView tvOrderCode;
    protected TextView tvPayment;
    protected TextView tvOrderTitle;
    protected ImageView tvCpLogo;
    protected TextView tvCpName;
    protected TextView tvDistributorInfo;
    protected TextView tvDesc;
    protected LinearLayout llScan;
    protected LinearLayout llBank;
    protected Button btnPay;
    protected XRefreshView xrefreshView;
    public static final String ORDER_ID = "orderId";

    /**
     * orderId is read once from the intent and reused by every detail request and by the result
     * dialog. orderModel stays null until the first successful detail load.
     */
    String orderId;
    StOrderModel orderModel;
    /**
     * Request code passed to the scanner, so that onActivityResult can tell its result apart.
     */
    public static final int SCAN_RESULT_REQUEST = 52;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);//注入view和事件
        // Views must be looked up before listeners are attached and before any request callback
        // touches them. orderId must be read in initData before getData sends it.
        initView();
        initData();
        getData();
        setClickListener();
        initXrefreshView();

    }



    private void initData() {

        // Registers this screen with ActivityWays; finishAll is called on it once the user chooses
        // to view the payment result.
        ActivityWays.pushActivity(this);
        orderId = getIntent().getExtras().getString(ORDER_ID);




    }

    /**
     * Offers a single button that opens the buyer's order detail for the same orderId and then
     * calls ActivityWays.finishAll, so the user leaves the payment flow.
     */
    private void showPayResultDialog() {
        TipsDialog.Builder builder = new TipsDialog.Builder(this);
        builder.setBigTitle("支付提示");
        builder.setPositiveButton("查看支付结果",new TipsDialog.OnClickListener() {

            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Bundle bundler=new Bundle();
                bundler.putString(ORDER_ID, orderId);
                startActivity(StOrderDetail_BuyerActivity.class,bundler);
                ActivityWays.finishAll();
            }
        });
        builder.create().show();
    }

    /**
     * Fetches the order detail with the user's token and orderId. Both outcomes stop the
     * pull-to-refresh header, so a manual refresh never stays spinning after the request ends.
     */
    private void getData() {
        new StOrderPresenter().getOrderDetailById(new IViewBase<StOrderModel>() {
            @Override
            public void OnSuccess(StOrderModel stOrderModel) {
                // Keeping the model here is what lets the pay button build its URL from it.
                orderModel=stOrderModel;
                bindData(stOrderModel);
                xrefreshView.stopRefresh();
                xrefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xrefreshView.stopRefresh();
                xrefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), orderId);
    }



    /**
     * Fills the header views from the loaded order. It then decodes the JSON orderSummary text
     * into OrderSummaryBean to build one styled summary line.
     */
    private void bindData(StOrderModel stOrderModel) {
        tvOrderCode.setText("订单号："+stOrderModel.getOrderCode());

            tvPayment.setText("￥"+stOrderModel.getPayment());


        tvOrderTitle.setText(stOrderModel.getOrderTitle());
        BitmapNetworkDisplay instance = BitmapNetworkDisplay.getInstance(this);
        instance.display(tvCpLogo,stOrderModel.getSellerFace());
        tvCpName.setText(stOrderModel.getSellerCpname());
        String orderSummary=stOrderModel.getOrderSummary();
        Gson gson=new Gson();
        OrderSummaryBean orderSummaryBean=gson.fromJson(orderSummary,OrderSummaryBean.class);
        // Builds the line as date, place, "出发", adult count, "成人", child count and "儿童". An empty
        // place becomes a single space instead of four-space padding, and an empty adult count
        // shows "0". An empty child count drops both the number and its label. For example, an
        // empty adult count and a child count of "2" give "…出发 0 成人    2 儿童".
        Spans spans= Spans.builder()
                .text(stOrderModel.getGoData(), 14, this.getResources().getColor(R.color.text_black))
                .text(TextUtils.isEmpty(orderSummaryBean.getGoPlace())?" ":"    "+orderSummaryBean.getGoPlace(), 14, getResources().getColor(R.color.black))
                .text("出发 ", 10, this.getResources().getColor(R.color.text_black))
                .text(TextUtils.isEmpty(orderSummaryBean.getAdultsNum())?"0":orderSummaryBean.getAdultsNum(), 14, getResources().getColor(R.color.text_black))
                .text(" 成人    ", 10, this.getResources().getColor(R.color.text_black))
                .text(TextUtils.isEmpty(orderSummaryBean.getChildNum())?"":orderSummaryBean.getChildNum(), 14, getResources().getColor(R.color.text_black))
                .text(TextUtils.isEmpty(orderSummaryBean.getChildNum())?"":" 儿童", 10, getResources().getColor(R.color.text_black))
                .build();
        tvDistributorInfo.setText(spans);

        // Which payment controls appear depends on the amount just loaded, so this runs after
        // every successful load.
        showBtnByPayment(stOrderModel);
    }

    /**
     * Chooses between the two payment paths. Above 5000 the bank block and pay button are hidden,
     * and the scan block and a note pointing to the web login are shown. Otherwise the reverse
     * applies.
     */
    private void showBtnByPayment(StOrderModel stOrderModel) {
        // Appending "" turns whatever getPayment returns into text before parsing. A payment of
        // 5000 exactly keeps the in-app pay button, while 5000.01 switches to scanning.
        if (Double.parseDouble(stOrderModel.getPayment()+"")>5000) {
            llBank.setVisibility(View.GONE);
            llScan.setVisibility(View.VISIBLE);
            btnPay.setVisibility(View.GONE);
            tvDesc.setVisibility(View.VISIBLE);
            Spans spans2;
            spans2 = Spans.builder()
                    .text("支付金额大于5000元\n", 12, this.getResources().getColor(R.color.new_orange))
                    .text("请登录示例旅行网站", 12, this.getResources().getColor(R.color.text_black))
                    .text(this.getResources().getString(R.string.Web_LoginUrl), 12, this.getResources().getColor(R.color.cya_color))
                    .text("进行支付", 12, this.getResources().getColor(R.color.text_black))
                    .build();



            tvDesc.setText(spans2);
        }else {
            llBank.setVisibility(View.VISIBLE);
            llScan.setVisibility(View.GONE);
            btnPay.setVisibility(View.VISIBLE);
            tvDesc.setVisibility(View.GONE);

        }
    }

    /**
     * One listener serves both the scan block and the pay button and dispatches on view id.
     */
    private void setClickListener() {
        View.OnClickListener listener= new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.ll_scan:
                        Intent intent = new Intent(StOrder_PayTypeSelectActivity.this, CaptureActivity.class);
                        startActivityForResult(intent, SCAN_RESULT_REQUEST);
                        break;
                    case R.id.btn_pay:
                        // Until the order detail has loaded there is no order to pay.
                        if (orderModel == null) {
                            break;
                        }
                        Intent intent2=new Intent(StOrder_PayTypeSelectActivity.this, StPayWebViewActivity.class);
                        // The signature is the MD5 of id, order code, payment and order state
                        // joined with no separator. For example, id 7, code A1, payment 20 and
                        // state 1 hash the text "7A1201".
                        String s = String.format("%s%s%s%s",
                                orderModel.getId(),
                                orderModel.getOrderCode(),
                                orderModel.getPayment(),
                                orderModel.getOrderState());
                        String signature = SecureMd5.md5(s);
                        // The payment page receives the order id, the order code as orderNum, the
                        // user token and the signature as query parameters.
                        String webUrl=String.format("%s?orderId=%s&orderNum=%s&user_token=%s&signature=%s", BaseHttpServiceProxy.STORDER_H5PAY_URL,
                                orderModel.getId(),orderModel.getOrderCode(),AppContext.getInstance().getUser_token(),signature);
                        intent2.putExtra(StPayWebViewActivity.URL_KEY,webUrl);
                        startActivity(intent2);
                        // The result dialog is posted two seconds after the web view starts, so it
                        // is waiting on this screen when the user comes back.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showPayResultDialog();
                            }
                        }, 2000);
                        break;
                }
            }
        };
        llScan.setOnClickListener(listener);
        btnPay.setOnClickListener(listener);
    }


    private void initView() {
        title = (TitleBar)findViewById(R.id.title);
        tvOrderCode = (TextView)findViewById(R.id.tv_orderCode);
        tvPayment = (TextView)findViewById(R.id.tv_payment);
        tvOrderTitle = (TextView)findViewById(R.id.tv_orderTitle);
        tvCpLogo = (ImageView)findViewById(R.id.tv_cpLogo);
        tvCpName = (TextView)findViewById(R.id.tv_cpName);
        tvDistributorInfo = (TextView)findViewById(R.id.tv_distributorInfo);
        tvDesc = (TextView)findViewById(R.id.tv_desc);
        llScan = (LinearLayout)findViewById(R.id.ll_scan);
        llBank = (LinearLayout)findViewById(R.id.ll_bank);
        btnPay = (Button)findViewById(R.id.btn_pay);
        xrefreshView = (XRefreshView) findViewById(R.id.xrefreshView);
    }

    /**
     * Only pull-down refresh is enabled, and it simply reloads the order detail. Load-more and
     * auto refresh are off because there is a single order.
     */
    private void initXrefreshView() {
        xrefreshView.setAutoRefresh(false);
        xrefreshView.setAutoLoadMore(false);
        xrefreshView.setPullLoadEnable(false);
        xrefreshView.setPullRefreshEnable(true);
        xrefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {

                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {


            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

    }
    /**
     * Only the scanner's request code is handled. A cancelled scan (any result other than
     * RESULT_OK) does nothing.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCAN_RESULT_REQUEST:
                if (resultCode == RESULT_OK)  {

                    // The scanner returns its decoded text under the "data" extra. The text is
                    // passed, together with the user token, to the scan-login request.
                    String result = data.getStringExtra("data");
                    User_CpBasicInfoPresenter presenter = new User_CpBasicInfoPresenter();
                    presenter.startLoginByScanBarcode(new IViewBase<String>() {
                        @Override
                        public void OnSuccess(String webUrl) {
                            ToastCommom toastCommom = new ToastCommom(StOrder_PayTypeSelectActivity.this);
                            toastCommom.toastShow("恭喜您，登录成功！", R.drawable.ico_refund_success);
                            // On success the screen closes after the toast; on failure it stays
                            // open and shows the message.
                            finish();
                        }
                        @Override
                        public void OnFailed(String msg) {
                            Toast.makeText(StOrder_PayTypeSelectActivity.this, msg,Toast.LENGTH_SHORT).show();
                        }
                    }, AppContext.getInstance().getUser_token(), result);

                }
                break;
        }
    }
}
