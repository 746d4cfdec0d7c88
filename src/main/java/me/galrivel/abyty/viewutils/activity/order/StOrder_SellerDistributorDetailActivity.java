/*
 * Shows the seller's side of one distribution agreement and lets the seller send it, delete it,
 * open its order, or reach the buyer by chat or phone. onCreate reads the agreement id, then loads
 * the agreement through DistributionPresenter; the success callback fills distributorModel, binds
 * it to the content view, shows the deposit tips and switches the action buttons by the agreement
 * state. The click handlers read that shared model, and a successful send replaces it with the
 * model the server returns. isChange is set only by a successful send and becomes RESULT_OK when
 * the seller leaves by the title or hardware back button, while a successful delete sets RESULT_OK
 * itself.
 */
package me.galrivel.abyty.viewutils.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tortenix.spanbuilder.Spans;

import io.rong.imkit.RongIM;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.order.StDistributorContractModel;
import me.galrivel.abyty.presenter.DistributionPresenter;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.control.SelectorView;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.order.StDistributorDetailContentView;
import me.galrivel.abyty.viewutils.dialog.NormalDialog;

@ContentView(R.layout.activity_storder_seller_distributor_detail)
public class StOrder_SellerDistributorDetailActivity extends BaseActivity {
    /**
     * Extra key that carries the agreement id (not an order id) into this screen; initData reads
     * it as a String.
     */
    public static final String DISTRIBUTOR_ID_KEY="orderId";
    @ViewInject(R.id.st_distributor)
    StDistributorDetailContentView st_distributorView;
    @ViewInject(R.id.title)
    TitleBar title;
    /*View*/
    @ViewInject(R.id.tv_tips)
    protected TextViewExpand tvTips;
    @ViewInject(R.id.sv_sendDistri)
    protected SelectorView svSendDistri;
    @ViewInject(R.id.sv_delete)
    protected SelectorView svDelete;
    @ViewInject(R.id.sv_readOrder)
    protected SelectorView svReadOrder;
    @ViewInject(R.id.sv_waitConfrim)
    protected SelectorView svWaitConfrim;
    @ViewInject(R.id.tv_chat)
    protected TextViewExpand tvChat;
    @ViewInject(R.id.tv_call)
    protected TextViewExpand tvCall;
    @ViewInject(R.id.tv_deposite)
    TextView tv_deposite;

    /*data*/
    String   distributorId;
    /**
     * True once an agreement has been sent here, so the caller is told to refresh when this screen
     * closes.
     */
    boolean  isChange;
    /**
     * Null until the detail request succeeds; the chat and call handlers check it before use.
     */
    StDistributorContractModel distributorModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initData, which already uses st_distributorView, and
        // getDistributorDetail needs the id that initData sets.
        ViewUtils.inject(this);
        initData();
        initTitle();
        getDistributorDetail();
        setClickListener();
    }
    private void initTitle() {
        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void LeftButtonOnClick(View v) {
                if (isChange){
                    setResult(RESULT_OK);
                }
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }

            @Override
            public void RightButtonOnClick(View v) {
            }
        });
    }
    private void initData() {
        distributorId = getIntent().getExtras().getString(DISTRIBUTOR_ID_KEY);
        List<String> paramsObj = (List<String>) getIntent().getSerializableExtra(PushMsgGoActivityHandler.PARAMS);
        // When the id extra is empty, the screen was opened from a push message and the id is the
        // first push parameter, e.g. params ["57"] gives distributorId "57"; a non-empty id extra
        // always wins.
        if (TextUtils.isEmpty(distributorId)&&paramsObj.size()>0){
            distributorId=paramsObj.get(0);
        }
        //卖家进来
        st_distributorView.setIdentityType("seller");
    }
    /**
     * 判断公司是否缴纳保证金：未缴纳时显示提示文字，
     * 协议状态为0时还弹窗提醒缴纳
     */
    private void showDepositeTips(String state) {
        // The tips line pairs a red prompt with a cyan "立即缴纳" part, both at size 12; tapping
        // tv_deposite opens the deposit description page through setClickListener.
        if (AppContext.getInstance().getUserInfo().getCpBasic().getDepositType()==0){
            Spans msg = Spans.builder()
                    .text(getResources().getString(R.string.depositeTipsSeller)+"，点击 ", 12, getResources().getColor(R.color.red))
                    .text("立即缴纳", 12, getResources().getColor(R.color.cya_color))
                    .build();
            tv_deposite.setVisibility(View.VISIBLE);
            tv_deposite.setText(msg);
        }else {
            tv_deposite.setVisibility(View.GONE);
        }
        // The reminder dialog needs both an unpaid deposit and state "0", the state in which the
        // send button is shown; it appears after each successful detail load.
        if  (AppContext.getInstance().getUserInfo().getCpBasic().getDepositType()==0&&"0".equals(state)){
            Spans msg = Spans.builder()
                    .text(getResources().getString(R.string.depositeTipsSellerLine), 12,getResources().getColor(R.color.text_black))
                    .build();
            NormalDialog.Builder builder = new NormalDialog.Builder(this);
            builder.setTitle(msg);
            builder.setNegativeTextColor(R.color.hotel_price_color);
            builder.setBigTitle("云游提醒");
            // "继续操作" only closes the dialog so the seller can go on, while the negative button
            // leads to the deposit description page.
            builder.setPositiveButton("继续操作", new NormalDialog.OnClickListener() {
                @Override
                public void onConfirmClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("缴纳质保金", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startActivity(DepositProcessDescActivity.class,null);
                }
            });
            builder.create().show();
        }
    }
    private void setClickListener() {
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves all six views, and the view id selects the action.
                switch (view.getId()){
                    case R.id.tv_deposite:
                        startActivity(DepositProcessDescActivity.class,null);
                        break;
                    case R.id.tv_chat:
                        if (distributorModel == null) break;
                        RongIM.getInstance().startPrivateChat(StOrder_SellerDistributorDetailActivity.this,distributorModel.getBuyerInfo().getUserId(),distributorModel.getBuyerInfo().getCpName());
                        break;
                    case R.id.tv_call:
                        if (distributorModel == null) break;
                        showCallDialog();
                        break;
                    case R.id.sv_readOrder:
                        Bundle bundle=new Bundle();
                        // The agreement's order id is turned into a String with +"" because the
                        // seller order detail screen reads ORDER_ID as a String.
                        bundle.putString(StOrderDetail_SellerActivity.ORDER_ID,distributorModel.getOrderId()+"");
                        startActivity(StOrderDetail_SellerActivity.class,bundle);
                        break;
                    case R.id.sv_delete:
                        showDeleteDialog();
                        break;
                    case R.id.sv_sendDistri:
                        sendDistributior();
                        break;
                }
            }
        };
        tv_deposite.setOnClickListener(listener);
        tvCall.setOnClickListener(listener);
        tvChat.setOnClickListener(listener);
        svReadOrder.setOnClickListener(listener);
        svDelete.setOnClickListener(listener);
        svSendDistri.setOnClickListener(listener);
    }
    //获取协议详情
    private void getDistributorDetail() {
        // The progress dialog is closed in both callbacks, so it never stays open after the
        // request ends.
        showProgressDialog("加载中...");
        new DistributionPresenter().getDistributorDetail(new IViewBase<StDistributorContractModel>() {
            @Override
            public void OnSuccess(StDistributorContractModel stDistributorContractModel) {
                cancelProgressDialog();
                // The model is stored before showDepositeTips and showViewByState run, because
                // both read it.
                distributorModel = stDistributorContractModel;

                showDepositeTips(distributorModel.getState()+"");
                st_distributorView.bindDistributorContent(stDistributorContractModel);
                showViewByState();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(),distributorId);
    }

    //区分状态
    private void showViewByState() {
        // The numeric state is compared as a String, e.g. state 1 becomes "1"; a value other than
        // 0, 1 or 2 leaves every button as the layout or an earlier call set it.
        switch (distributorModel.getState()+"") {
            // State 2 only offers reading the linked order.
            case "2":
                svSendDistri.setVisibility(View.GONE);//发送协议按钮
                svDelete.setVisibility(View.GONE);
                svReadOrder.setVisibility(View.VISIBLE);
                svWaitConfrim.setVisibility(View.GONE);
                tvTips.setVisibility(View.GONE);
                break;
            // State 0 is the only state in which the agreement can be sent or deleted, and the
            // tips text is shown.
            case "0":
                svSendDistri.setVisibility(View.VISIBLE);
                svDelete.setVisibility(View.VISIBLE);
                svReadOrder.setVisibility(View.GONE);
                svWaitConfrim.setVisibility(View.GONE);
                tvTips.setVisibility(View.VISIBLE);//出现提示
                break;
            // State 1 shows only the waiting-for-confirmation button.
            case "1":
                svSendDistri.setVisibility(View.GONE);
                svDelete.setVisibility(View.GONE);
                svReadOrder.setVisibility(View.GONE);
                svWaitConfrim.setVisibility(View.VISIBLE);//等待确认按钮
                tvTips.setVisibility(View.GONE);
                break;
        }
    }
    private void showDeleteDialog() {
        String msg= "是否确定删除此协议？";
        NormalDialog.Builder builder = new NormalDialog.Builder(this);
        builder.setTitle(msg);
        builder.setBigTitle("云游提醒");
        builder.setPositiveButton("确定", new NormalDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The delete request runs only after the seller confirms; cancel just closes the
                // dialog.
                deleteDistributor();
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

    private void deleteDistributor() {
        showProgressDialog("正在删除...");
        new DistributionPresenter().deleteDistributor(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                Toast(s);
                cancelProgressDialog();
                // RESULT_OK is set directly, without isChange, because the screen closes at once
                // after a delete.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();

            }
        }, AppContext.getInstance().getUser_token(),distributorId);
    }

    private void sendDistributior() {
        showProgressDialog("正在发送...");
        // State 1 is written into the model before it is sent, because the whole model is the
        // request body.
        distributorModel.setState(Integer.parseInt("1"));
        new DistributionPresenter().sendDistributor(new IViewBase<StDistributorContractModel>() {
            @Override
            public void OnSuccess(StDistributorContractModel stDistributorContractModel) {
                Toast("发送成功");
                cancelProgressDialog();
                isChange=true;
                // The returned model replaces the local one, and showViewByState then switches the
                // buttons to match its state.
                distributorModel=stDistributorContractModel;
                showViewByState();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(),distributorModel);
    }

    private void showCallDialog() {
        String msg= "是否拨打电话给买家？";
        NormalDialog.Builder builder = new NormalDialog.Builder(this);
        builder.setTitle(msg);
        builder.setBigTitle("云游提醒");
        builder.setPositiveButton("确定", new NormalDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // ACTION_DIAL only opens the dialer with the buyer's number filled in; the seller
                // still places the call there.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+distributorModel.getBuyerInfo().getContactPhone()));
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
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down is handled, so holding the key does not finish the screen
        // repeatedly, and returning true keeps the default back handling from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isChange){
                setResult(RESULT_OK);
            }
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
