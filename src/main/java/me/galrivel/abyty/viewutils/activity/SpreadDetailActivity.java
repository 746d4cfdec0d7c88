/*
 * Shows one spread entry belonging to the current user, loaded by the id in the launching intent,
 * and lets the user open its image, revise it or delete it. onCreate injects the views, initData
 * reads the id and wires the listeners, and getData asks SpreadPresenter for the detail, which
 * setData then writes into the views. Revising opens PubSpreadActivity for a result; a successful
 * revision sets hasChanged and reloads the entry. Leaving through the title's left button or the
 * back key returns RESULT_OK only when hasChanged is set, while a successful delete always returns
 * RESULT_OK and finishes.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.SpreadInfoModel;
import me.galrivel.abyty.presenter.SpreadPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

@ContentView(R.layout.activity_spread_detail_me)
public class SpreadDetailActivity extends BaseActivity {

    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.tv_state)
    TextView tv_state;
    @ViewInject(R.id.tv_posttime)
    TextView tv_posttime;
    @ViewInject(R.id.title)
    TitleBar title;
    @ViewInject(R.id.tv_type)
    TextView tv_type;
    @ViewInject(R.id.iv_pic)
    ImageView iv_pic;
    @ViewInject(R.id.tv_desc)
    TextView tv_desc;
    @ViewInject(R.id.tv_target)
    TextView tv_target;
    @ViewInject(R.id.tv_address)
    TextView tv_address;
    @ViewInject(R.id.btn_revise)
    Button btn_revise;
    @ViewInject(R.id.btn_delete)
    Button btn_delete;
    /**
     * Read from the SPREAD_ID_KEY extra in initData and passed unchanged to both the detail
     * request and the delete request.
     */
    String spreadId;
    /**
     * Set only in onActivityResult after a revision returns RESULT_OK; both exit paths read it to
     * decide whether the caller is told something changed.
     */
    public boolean hasChanged;
    public static final String SPREAD_ID_KEY = "spread_Id";
    /**
     * Request code for PubSpreadActivity; onActivityResult reacts to this code only.
     */
    protected static final int REVISE_SPREAD_REQUEST = 2342;
    protected static final int REVISE_OVERPLUS_REQUEST = 8793;
    /**
     * Starts as an empty model, so tapping revise before the detail arrives passes this empty
     * object; getData's success callback replaces it.
     */
    SpreadInfoModel spreadModel;
    SpreadPresenter presenter;

    private void initData() {
        spreadId = getIntent().getStringExtra(SPREAD_ID_KEY);
        presenter = new SpreadPresenter();
        spreadModel = new SpreadInfoModel();
        // Both pull gestures are turned off, so nothing reloads through this view; reloads happen
        // only through getData.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);
        iv_pic.setOnClickListener(listener);
        btn_delete.setOnClickListener(listener);
        btn_revise.setOnClickListener(listener);
        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void RightButtonOnClick(View v) {


            }

            @Override
            public void LeftButtonOnClick(View v) {
                if (hasChanged)
                    setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * One listener is shared by the image and both buttons and picks its action by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_pic:
                    Intent intent = new Intent(SpreadDetailActivity.this, ImagesScanActivity.class);
                    List<String> list = new ArrayList<>();
                    // The tag is set only by setData when the entry has at least one image, so
                    // with no image the tap does nothing and the prepared intent is never started.
                    if (iv_pic.getTag() == null)
                        break;
                    list.add(iv_pic.getTag().toString());
                    // The viewer receives a one-element list holding the raw image URL; the cast
                    // makes putExtra take the Serializable overload.
                    intent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable) list);
                    startActivity(intent);
                    break;
                case R.id.btn_delete:
                    deletePrice();
                    break;
                case R.id.btn_revise:
                    Intent rIntent = new Intent(SpreadDetailActivity.this, PubSpreadActivity.class);
                    rIntent.putExtra(PubSpreadActivity.SPREAD_MODEL_KEY, spreadModel);
                    startActivityForResult(rIntent, REVISE_SPREAD_REQUEST);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, which uses the injected views right away; it also applies the
        // ContentView layout.
        ViewUtils.inject(this);

        initData();
        getData();
    }

    /**
     * Asks for confirmation, then sends the delete with the user token and spreadId. The dialog is
     * dismissed as soon as the request is sent, without waiting for the reply; on success the
     * screen returns RESULT_OK and closes, and on failure it shows the message and stays open.
     */
    public void deletePrice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除此条推广信息吗？");
        builder.setTitle("呱啦啦友情提示！");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                presenter.deleteSpread(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String t) {
                        new ToastCommom(SpreadDetailActivity.this).toastShow("删除成功", R.drawable.ico_refund_success);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void OnFailed(String msg) {
                        Toast(msg);
                    }
                }, AppContext.getInstance().getUser_token(), spreadId);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void setData() {
        // The status must be a non-null string for this switch. "0" and "1" show only revise, "2"
        // shows only delete, and "9" shows both; any other code leaves the label and the buttons
        // as they were.
        switch (spreadModel.getAuditStatus()) {
            case "0":
                tv_state.setText("审核中");
                btn_delete.setVisibility(View.GONE);
                btn_revise.setVisibility(View.VISIBLE);
                break;
            case "1":
                tv_state.setText("进行中");
                btn_delete.setVisibility(View.GONE);
                btn_revise.setVisibility(View.VISIBLE);
                break;
            case "2":
                tv_state.setText("已结束");
                btn_delete.setVisibility(View.VISIBLE);
                btn_revise.setVisibility(View.GONE);
                break;
            case "9":
                tv_state.setText("审核不通过");
                btn_delete.setVisibility(View.VISIBLE);
                btn_revise.setVisibility(View.VISIBLE);
                break;
        }
        // The publish time must be a numeric string of epoch milliseconds for Long.parseLong;
        // otherwise this line throws.
        tv_posttime.setText(String.format("发布时间：%s", DateUtils.getHDateToString(Long.parseLong(spreadModel.getPublishTime()))));
        tv_desc.setText(spreadModel.getSpreadDesc());
        // Only the first image is shown; its URL also goes into the tag that the image click
        // handler reads.
        if (spreadModel.getSpreadImgList() != null && spreadModel.getSpreadImgList().size() > 0) {
            BitmapNetworkDisplay.getInstance(this)
                    .display(iv_pic, spreadModel.getSpreadImgList().get(0).getRawImg());
            iv_pic.setTag(spreadModel.getSpreadImgList().get(0).getRawImg());
        }
        // Joins the targets with a full-width comma. Because %S upper-cases both operands,
        // ["a","b","c"] becomes "A，B" and then "A，B，C", while a single ["a"] stays "a". An empty
        // list leaves targets null, and that null is what gets set on the view.
        List<String> spreadtargetList = spreadModel.getSpreadTargetList();
        if (spreadtargetList!=null){
            String targets = null;
            for (String target:spreadtargetList){
                if (targets==null){
                    targets=target;
                }else {
                    targets=String.format("%S，%S",targets,target);
                }
            }
            tv_target.setText(targets);
        }
        // The cities are joined the same way as the targets, with the same upper-casing once there
        // are two or more.
        List<String> spreadCityList = spreadModel.getSpreadCityList();
        if (spreadCityList!=null){
            String city = null;
            for (String target:spreadCityList){
                if (city==null){
                    city=target;
                }else {
                    city=String.format("%S，%S",city,target);
                }
            }
            tv_address.setText(city);
        }

        tv_type.setText(spreadModel.getSpreadTypeName());
    }

    /**
     * Shows the progress dialog before the request and cancels it in both callbacks. On success
     * the model is replaced before setData runs, so setData always reads the freshly loaded entry.
     */
    public void getData() {
        showProgressDialog("正在加载...");
        presenter.getSpreadDetail(new IViewBase<SpreadInfoModel>() {
            @Override
            public void OnSuccess(SpreadInfoModel t) {
                spreadModel = t;
                setData();
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), spreadId);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, because a repeat count of 0 skips auto-repeats.
        // The event is consumed here so that the result can be set before the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (hasChanged)
                setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // After a successful revision the entry is reloaded so the screen shows the new
            // values, and the change is remembered for the exit paths.
            case REVISE_SPREAD_REQUEST:
                if (resultCode == RESULT_OK) {
                    hasChanged=true;
                    getData();
                }
                break;
        }
    }
}
