/*
 * Shows one spread entry in a read-only form, including its publisher's logo and name, without
 * revise or delete buttons. The id comes from the SPREAD_ID_KEY extra or, failing that, from the
 * first entry of the push handler's params list. Loading follows the same getData-then-setData
 * path as the owner screen. Tapping the publisher row opens the company page, tapping the image
 * opens a full-size viewer, and a long press offers to save the image to the phone.
 */
package me.galrivel.abyty.viewutils.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnLongClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.SpreadInfoModel;
import me.galrivel.abyty.presenter.SpreadPresenter;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.fragment.CallLogFragment;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.popwindow.TipsPopWindow;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.ImageViewUtils;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

@ContentView(R.layout.activity_spread_other)
public class SpreadDetail_OtherAccounReadActivity extends BaseActivity {

    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.tv_cpName)
    TextView tv_cpName;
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
    @ViewInject(R.id.iv_cpLogo)
    ImageView iv_cpLogo;
    @ViewInject(R.id.ll_publish)
    LinearLayout ll_publish;

    String spreadId;
    public static final String SPREAD_ID_KEY = "spread_Id";
    SpreadInfoModel spreadModel;
    SpreadPresenter presenter;
    /**
     * Holds the params list taken from the push extra when no direct id was given; only its first
     * element is used.
     */
    private List<String> paramsObj;

    private void initData() {
        spreadId = getIntent().getStringExtra(SPREAD_ID_KEY);
        // Fall back to the first entry of the generic "params" extra
        if (TextUtils.isEmpty(spreadId)) {
            // This is an unchecked cast. If neither source yields an id, spreadId stays null or
            // empty and is still sent to getSpreadDetail.
            paramsObj = (List<String>) getIntent().getSerializableExtra(PushMsgGoActivityHandler.PARAMS);
            if (paramsObj != null && paramsObj.size() > 0) {
                spreadId = paramsObj.get(0);
            }
        }

        presenter = new SpreadPresenter();
        spreadModel = new SpreadInfoModel();
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);
        iv_pic.setOnClickListener(listener);
        ll_publish.setOnClickListener(listener);
        // Makes the image accept long presses so that the annotated handler, which
        // ViewUtils.inject binds, can fire.
        iv_pic.setLongClickable(true);
    }

    /**
     * Returning true consumes the long press, so the normal click that would open the viewer does
     * not also run.
     */
    @OnLongClick(R.id.iv_pic)
    @SuppressLint("NewApi")
    private boolean iv_picOnLongClick(View v){
        TipsPopWindow tipsPopWindow = new TipsPopWindow(this);
        tipsPopWindow.setMessage("保存到手机");
        tipsPopWindow.setOnItemClick(new TipsPopWindow.ItemOnClick() {
            @Override
            public void onClick(View v) {
                ImageViewUtils.imageSave(iv_pic);
                Toast("保存成功");
            }
        });
        // The popup is anchored below the image and shifted right by half its width and up by half
        // its height. For a 200×100 image that is +100 and −50, which places it near the image's
        // middle.
        tipsPopWindow.showAsDropDown(v,v.getWidth()/2,-v.getHeight()/2);

        return true;
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_publish:
                    // Like setData, this path does nothing when the publisher is absent.
                    if (spreadModel.getPublisher() == null) {
                        break;
                    }
                    CallLogFragment.openCompanyPage(SpreadDetail_OtherAccounReadActivity.this, spreadModel.getPublisher().getCpBtype(), spreadModel.getPublisher().getCpId());
                    break;
                case R.id.iv_pic:
                    // The tag exists only when setData found an image, so with no image a tap does
                    // nothing.
                    if (iv_pic.getTag() == null) {
                        break;
                    }
                    Intent intent2 = new Intent(SpreadDetail_OtherAccounReadActivity.this, ImagesScanActivity.class);
                    List<String> list = new ArrayList<>();
                    list.add(iv_pic.getTag().toString());
                    intent2.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable) list);
                    startActivity(intent2);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initData();
        getData();
    }

    /**
     * Uses the same confirmation flow as the owner screen: it deletes by spreadId with the user
     * token, and on success returns RESULT_OK and closes.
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
                        new ToastCommom(SpreadDetail_OtherAccounReadActivity.this).toastShow("删除成功", R.drawable.ico_refund_success);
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
        // Here the status only sets the label, since this layout has no action buttons. A null
        // status cannot pass the string switch, and an unknown code leaves the label unchanged.
        switch (spreadModel.getAuditStatus()) {
            case "0":
                tv_state.setText("审核中");
                break;
            case "1":
                tv_state.setText("进行中");
                break;
            case "2":
                tv_state.setText("已结束");
                break;
            case "9":
                tv_state.setText("审核不通过");
                break;
        }
        // The publish time must parse as a long of epoch milliseconds, or this line throws.
        tv_posttime.setText(String.format("发布时间：%s", DateUtils.getHDateToString(Long.parseLong(spreadModel.getPublishTime()))));
        tv_desc.setText(spreadModel.getSpreadDesc());
        if (spreadModel.getSpreadImgList() != null && spreadModel.getSpreadImgList().size() > 0) {
            BitmapNetworkDisplay.getInstance(this)
                    .display(iv_pic, spreadModel.getSpreadImgList().get(0).getRawImg());
            iv_pic.setTag(spreadModel.getSpreadImgList().get(0).getRawImg());
        }
        // Joined with a full-width comma. %S upper-cases both parts, so ["x","y"] becomes "X，Y";
        // an empty list sets null text.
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
        // The cities are joined the same way as the targets.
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
        // The publisher is optional. Without one, the logo and name keep their layout defaults,
        // and the publisher row's click handler also does nothing.
        if (spreadModel.getPublisher()!=null){
            BitmapNetworkDisplay.getInstance(this)
                    .display(iv_cpLogo,spreadModel.getPublisher().getCpLogo());
            tv_cpName.setText(spreadModel.getPublisher().getCpName());
        }
    }

    /**
     * The progress dialog is cancelled in both callbacks. On success the model is swapped in
     * before setData reads it.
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
}
