/*
 * Lets the publisher of a purchase review the agencies that quote on it and end the grab-order
 * queue, either with chosen agencies or with none. onCreate injects the views, then init builds
 * the purchase header, the checkable company list and a receiver for "quoted" broadcasts. Each
 * broadcast adds one quoting user to the list through the presenter. The sure button submits the
 * checked user ids. The close button, the title bar's left button and the back key all share one
 * confirm dialog, which ends the purchase with no users.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.PurchaseModel;
import me.galrivel.abyty.data.model.QuotedPriceModel;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.QuotedPriceCompanyAdapter;
import me.galrivel.abyty.viewutils.control.PurchaseGrap_QueueTopView;
import me.galrivel.abyty.viewutils.control.TitleBar;

/**
 * 抢单排队结束按钮即选择地接社
 */
@ContentView(R.layout.activity_graborder_queue)
public class PubPurchase_GrabOrder_QueueActivity extends BaseActivity {

    /**
     * Intent extra key for the PurchaseModel read in init; the header click, both finish paths and
     * every broadcast use its select id, so callers must supply it.
     */
    public static final String PURCHASE_MODEL_KEY = "purchaseModel";

    @ViewInject(R.id.ll_model_info)
    LinearLayout ll_model_info;

    @ViewInject(R.id.elv_compale)
    ExpandableListView elv_compale;

    @ViewInject(R.id.btn_sure)
    Button btn_sure;

    @ViewInject(R.id.btn_close)
    Button btn_close;

    @ViewInject(R.id.titleBar)
    TitleBar titleBar;

    PurchaseGrap_QueueTopView topView;

    PurchaseModel purchaseModel = null;

    PurchasePresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PurchasePresenter();
        // Sets the @ContentView layout and binds the @ViewInject fields and @OnClick handlers; it
        // must run before initTitleBar and init, which use those injected views.
        ViewUtils.inject(this);
        initTitleBar();
        init();
    }

    private void initTitleBar() {
        titleBar.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void RightButtonOnClick(View v) {

            }

            @Override
            public void LeftButtonOnClick(View v) {
                // The left title button goes through the same confirm-and-close dialog as the
                // close button and the back key.
                btn_closeOnClick(v);
            }
        });
    }

    private void init() {
        topView = new PurchaseGrap_QueueTopView(this);
        purchaseModel = (PurchaseModel) getIntent().getParcelableExtra(PURCHASE_MODEL_KEY);
        topView.setData(purchaseModel);
        topView.registerListener(new PurchaseGrap_QueueTopView.OnTopViewClcikListener() {
            @Override
            public void onTopViewClick() {
                Intent intent = new Intent(PubPurchase_GrabOrder_QueueActivity.this, Group_ReadPurcaseDetailActivity.class);
                // The detail screen is opened with the purchase's select id, not with the whole
                // model.
                intent.putExtra(Group_ReadPurcaseDetailActivity.PURCASE_ID_KEY, purchaseModel.getSelectId());
                startActivity(intent);
            }
        });
        ll_model_info.addView(topView);

        companyAdapter = new QuotedPriceCompanyAdapter(this);
        companyAdapter.setCheckedCountOnChangedListener(new QuotedPriceCompanyAdapter.CheckedCountOnChangedListener() {
            @Override
            public void OnCheckedCountChanged(int count) {
                // Shows the live number of checked companies; for example, a count of 2 gives
                // "接单确认（2人）".
                btn_sure.setText(String.format("接单确认（%s人）", count));
            }
        });
        // A null indicator removes ExpandableListView's default expand arrow from the group rows.
        elv_compale.setGroupIndicator(null);
        elv_compale.setAdapter(companyAdapter);

        // Registered only after the adapter exists, because each received quote is appended to
        // that adapter.
        registQuotedPriceBroadcast();
    }

    QuotedPriceCompanyAdapter companyAdapter;
    QuotedPriceBroadcast broadcast;

    private void registQuotedPriceBroadcast() {
        broadcast = new QuotedPriceBroadcast();
        // From API 33 (TIRAMISU), a receiver registered at runtime must declare whether it is
        // exported; RECEIVER_NOT_EXPORTED keeps "quoted" to this app's broadcasts. Older versions
        // accept no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcast, new IntentFilter("quoted"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcast, new IntentFilter("quoted"));
        }
    }

    @OnClick({R.id.btn_close})
    private void btn_closeOnClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);//创建对话框构造器
        builder.setTitle("已经联系到心仪的地接社了吗？");//设置标题
        builder.setMessage("关闭后将无法再次进入该页面，是否已经联系好地接社？");//设置文字内容
        builder.setPositiveButton("已选好", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // "已选好" ends the purchase with an empty user list, and both callbacks do nothing.
                // The activity then finishes at once, without waiting for the reply.
                presenter.finishPurchase(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String t) {

                    }

                    @Override
                    public void OnFailed(String msg) {

                    }
                }, AppContext.getInstance().getUser_token(), purchaseModel.getSelectId(), null, new ArrayList<String>());
                finish();
            }
        });
        builder.setNegativeButton("再聊聊", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @OnClick({R.id.btn_sure})
    private void btn_sureOnClick(View v) {

        // Only the companies checked in the adapter are collected, and their user ids become the
        // submitted list.
        List<QuotedPriceModel> userList = companyAdapter.getCheckedUser();

        final List<String> userIds = new ArrayList<String>();
        for (int i = 0; i < userList.size(); i++) {
            userIds.add(userList.get(i).getUserId());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);//创建对话框构造器
        // The dialog text follows the selection: with none, it asks whether to end without an
        // agency; with three, it reads "您选择了3家地接社，确认结束？".
        if (userList.size() == 0) {
            builder.setTitle("没有中意的地接社？");//设置标题
            builder.setMessage("  您好像没有选择地接社，是否确认结束？");//设置文字内容
        } else {
            builder.setTitle("提醒");//设置标题
            builder.setMessage(String.format("  您选择了%s家地接社，确认结束？", userIds.size()));//设置文字内容
        }
        builder.setPositiveButton("确定结束", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //点击提交按钮，提交选择
                finishPurchase(userIds);
            }
        });
        builder.setNegativeButton("再聊聊", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * 当点击系统按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Returning true consumes the back key, so the screen never closes directly; it closes
        // only through the dialog's confirm button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            btn_closeOnClick(null);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void finishPurchase(List<String> userIds){
        // Unlike the close path, this waits for the reply. On success it hides the progress dialog
        // and finishes. On failure it hides the progress dialog and toasts the message, and the
        // screen stays open for another try.
        showProgressDialog("正在提交数据……");
        presenter.finishPurchase(new IViewBase<String>() {
            @Override
            public void OnSuccess(String t) {
                cancelProgressDialog();
                finish();
            }

            @Override
            public void OnFailed(String msg) {
                cancelProgressDialog();
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), purchaseModel.getSelectId(), null, userIds);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the registration made in init, so the receiver does not outlive the activity.
        unregisterReceiver(broadcast);
    }

    private class QuotedPriceBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("pruchase", "接收到【报价】广播，进行业务逻辑处理");

            // The broadcast's userId names the quoting user, whose details are then fetched for
            // this purchase's select id.
            String userId = intent.getStringExtra("userId");
            intent.getStringExtra("selectId");

            presenter.getQuotedPriceUserInfo(new IViewBase<QuotedPriceModel>() {
                @Override
                public void OnSuccess(QuotedPriceModel t) {
                    // A null result is ignored; otherwise one row is appended and the list is
                    // redrawn.
                    if (t != null) {
                        companyAdapter.add(t);
                        companyAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void OnFailed(String msg) {

                }
            }, AppContext.getInstance().getUser_token(), userId, purchaseModel.getSelectId());
        }
    }
}
