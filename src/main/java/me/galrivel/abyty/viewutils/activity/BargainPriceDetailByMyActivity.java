/*
 * Shows one of the user's own bargain-price entries, loaded by the id passed in the intent, and
 * lets the user end, edit, delete or refresh its ranking. onCreate injects the views, builds the
 * presenter and detail views, then fetches the entry. Each successful fetch or end replaces
 * priceModel and calls setData, which rebuilds the buttons and the detail layout. The click
 * listener picks each button's action from priceModel's audit status, so the labels set in setData
 * and the actions chosen there must stay in step. hasChanged is set here only after a successful
 * edit, and it decides whether RESULT_OK is returned on back.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.bargainprice.BargainPrice_AirOrRoadShowView;
import me.galrivel.abyty.viewutils.control.bargainprice.BargainPrice_HotelOrTicketShowView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.utils.DateUtils;

@ContentView(R.layout.activity_bargain_price_detail_me)
public class BargainPriceDetailByMyActivity extends BaseActivity {
    @ViewInject(R.id.tv_refresh)
    TextView tv_refresh;
    @ViewInject(R.id.tv_posttime)
    TextView tv_posttime;

    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;

    @ViewInject(R.id.ll_detail)
    LinearLayout ll_detail;

    @ViewInject(R.id.ll_back)
    LinearLayout ll_back;

    @ViewInject(R.id.btn_left)
    Button btn_left;

    @ViewInject(R.id.btn_right)
    Button btn_right;

    // 根据此ID在后台获得对应的数据
    String bargainPriceId;
    /**
     * Starts as an empty model in initData and is replaced by the object the server returns after
     * each successful load or end.
     */
    BargainPriceModel priceModel;

    OverPlusPresenter presenter;
    /**
     * Both detail views are built once and reused; setData detaches them and re-adds whichever one
     * matches the entry type.
     */
    BargainPrice_AirOrRoadShowView airOrRoadView;
    BargainPrice_HotelOrTicketShowView hotalOrTicketViwe;

    /**
     * Request code that onActivityResult matches to recognise the edit screen's result.
     */
    protected static final int REVISE_OVERPLUS_REQUEST = 8793;
    /**
     * Intent extra key under which the list screens pass the clear id to load.
     */
    public static final String BARGINEPRICE_ID_KEY = "bargine_Id";

    // 修改成功后置为true，返回时通知上一个界面
    public boolean hasChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, because it fills the view fields that initData uses.
        ViewUtils.inject(this);
        initData();
        // Runs after initData so the id, the presenter and the views already exist when the
        // request goes out.
        getData();
    }

    private void initData() {
        bargainPriceId = getIntent().getStringExtra(BARGINEPRICE_ID_KEY);

        airOrRoadView = new BargainPrice_AirOrRoadShowView(this);
        hotalOrTicketViwe = new BargainPrice_HotelOrTicketShowView(this);
        airOrRoadView.hideTitle();
        hotalOrTicketViwe.hideTitle();

        presenter = new OverPlusPresenter();
        priceModel = new BargainPriceModel();

        // 去掉上拉加载下拉刷新
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);
        // One listener serves all four views and branches on view id; it is an instance field, so
        // it is already set when onCreate runs.
        ll_back.setOnClickListener(listener);
        btn_left.setOnClickListener(listener);
        btn_right.setOnClickListener(listener);
        tv_refresh.setOnClickListener(listener);
    }

    /**
     * Runs again after ending and after an edit, so it only sets what each status names. Status
     * "9" does not touch button visibility, and any other status leaves the buttons as they
     * were.
     */
    public void setData() {
        // 根据审核状态设置按钮的文字和显示
        switch (priceModel.getAuditStatus()) {
            // Status "1" gives the left button the end label, hides the right button and shows the
            // refresh link.
            case "1":
                btn_left.setText("结束");
                btn_right.setVisibility(View.GONE);
                tv_refresh.setVisibility(View.VISIBLE);
                break;
            case "2":
                tv_refresh.setVisibility(View.INVISIBLE);
                btn_left.setText("返回");
                btn_right.setText("删除");
                btn_right.setVisibility(View.VISIBLE);
                break;
            case "9":
                tv_refresh.setVisibility(View.INVISIBLE);
                btn_left.setText("删除");
                btn_right.setText("修改");
                break;
            // Status "0" hides the left button, leaving only the edit button on the right.
            case "0":
                btn_right.setText("修改");
                tv_refresh.setVisibility(View.INVISIBLE);
                btn_left.setVisibility(View.GONE);
                btn_right.setVisibility(View.VISIBLE);
                break;
        }
        // publishTime is parsed as a long before formatting, so it must be a numeric string.
        tv_posttime.setText(String.format("发布时间：%s",
                DateUtils.getHDateToString(Long.parseLong(priceModel.getPublishTime()))));
        // 重新加载时先移除已添加的详情布局
        ll_detail.removeView(airOrRoadView);
        // setData runs again after an end or an edit, and adding a view that still has a parent
        // throws IllegalStateException. Removing a view that is not a child has no effect.
        ll_detail.removeView(hotalOrTicketViwe);
        // 根据clearType选择哪个布局
        switch (priceModel.getClearType()) {
            // Air and road share one layout, and hotel and ticket share the other; any other type
            // leaves the detail area empty.
            case BargainPriceModel.TYPE_AIR:
            case BargainPriceModel.TYPE_ROAD:
                airOrRoadView.setData(priceModel);
                ll_detail.addView(airOrRoadView);
                break;
            case BargainPriceModel.TYPE_HOTEL:
            case BargainPriceModel.TYPE_TICKET:
                hotalOrTicketViwe.setData(priceModel);
                ll_detail.addView(hotalOrTicketViwe);
                break;
        }

        // 判断有没有刷新时间判断是不是今天
        if (!TextUtils.isEmpty(priceModel.getRefreshTime())) {
            // Only a refresh made today disables the link; an older or missing refresh time leaves
            // it clickable.
            if (DateUtils.isToday(priceModel.getRefreshTime())) {
                tv_refresh.setText("已刷新");
                tv_refresh.setClickable(false);
            } else {
                tv_refresh.setText("刷新排名");
                tv_refresh.setClickable(true);
            }
        } else {
            tv_refresh.setText("刷新排名");
            tv_refresh.setClickable(true);
        }


    }

    /**
     * The end is sent as an update of the full model rather than as a separate call.
     */
    public void finishBargainPriceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认结束此条特价信息吗？");
        builder.setTitle("呱啦啦友情提示");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The status is set on the current model before the request, so the model sent
                // already carries "2". It is set back to "1" if the request fails.
                priceModel.setAuditStatus("2");
                finishBargainPrice();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Shared by the left button under status "9" and the right button under status "2".
     */
    public void deleteBargainPriceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除此条特价信息吗？");
        builder.setTitle("呱啦啦友情提示");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteBargainPrice();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Loads the entry by bargainPriceId with the user token. The progress dialog closes in both
     * callbacks, and a failure leaves the current model and screen as they were.
     */
    public void getData() {
        showProgressDialog();
        presenter.getBargainPriceInfoById(new IViewBase<BargainPriceModel>() {

            @Override
            public void OnSuccess(BargainPriceModel t) {
                priceModel = t;
                setData();
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), bargainPriceId);
    }

    /**
     * Deletes by the model's clear id, not by bargainPriceId.
     */
    public void deleteBargainPrice() {
        showProgressDialog("正在删除...");
        presenter.deleteBargainPrice(new IViewBase<String>() {
            @Override
            public void OnSuccess(String t) {
                Toast("删除成功");
                // 删除后通知上一个界面刷新
                setResult(RESULT_OK);
                // setResult comes before finish so the caller gets RESULT_OK when this screen
                // closes.
                finish();
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), priceModel.getClearId());
    }

    /**
     * Success only updates the link and does not refetch, so the refresh time held in priceModel
     * stays old until the next load.
     */
    public void refreshBargainPrice() {
        showProgressDialog("正在刷新...");
        presenter.refreshBargainPrice(new IViewBase<String>() {
            @Override
            public void OnSuccess(String t) {
                Toast("刷新成功");
                tv_refresh.setText("已刷新");
                tv_refresh.setClickable(false);
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), priceModel.getClearId());
    }

    /**
     * Sends the whole current model, already marked "2" by the dialog, with a null last argument.
     */
    public void finishBargainPrice() {
        showProgressDialog("正在结束");
        // 结束后用返回的结果刷新界面
        presenter.addNewBargainPriceInfo(new IViewBase<BargainPriceModel>() {
            @Override
            public void OnSuccess(BargainPriceModel t) {
                priceModel = t;
                setData();
                Toast("已结束");
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                // Restoring "1" keeps the button actions in line with the unchanged screen, so the
                // left button still opens the end dialog.
                priceModel.setAuditStatus("1");
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), priceModel, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit screen's request code is handled; other codes and results other than OK
        // change nothing.
        switch (requestCode) {
            case REVISE_OVERPLUS_REQUEST:
                if (resultCode == RESULT_OK) {
                    hasChanged = true;
                    // 重新加载数据
                    getData();
                }
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    // 判断界面是否改变
                    if (hasChanged)
                        setResult(RESULT_OK);
                    finish();
                    break;
                case R.id.tv_refresh:
                    refreshBargainPrice();
                    break;
                case R.id.btn_left:
                    // Status "1" ends, "2" closes and "9" deletes; status "0" has no action here
                    // because setData hides this button.
                    switch (priceModel.getAuditStatus()) {
                        case "1":
                            // 结束
                            finishBargainPriceDialog();
                            break;
                        case "2":
                            // 返回
                            finish();
                            break;
                        case "9":
                            // 删除
                            deleteBargainPriceDialog();
                            break;
                    }
                    break;
                case R.id.btn_right:
                    // 根据状态
                    switch (priceModel.getAuditStatus()) {
                        case "0":
                        case "9":
                            // 修改
                            Intent intent = new Intent(BargainPriceDetailByMyActivity.this, BargainPriceModel.TYPE_AIR.equals(priceModel.getClearType()) ? PubBargainPrice_TicketActivity.class : PubBargainPriceActivity.class);
                            intent.putExtra(PubBargainPrice_TicketActivity.BARGAIN_PRICE_MODEL_KEY, priceModel);
                            startActivityForResult(intent, REVISE_OVERPLUS_REQUEST);
                            break;

                        case "2":
                            // 删除
                            deleteBargainPriceDialog();
                            break;
                    }
                    break;
            }
        }
    };

    // 按返回键时，如果界面有改变则通知上一个界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Only the first key-down of a back press is handled; auto-repeats from a held key and all
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (hasChanged)
                setResult(RESULT_OK);
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
