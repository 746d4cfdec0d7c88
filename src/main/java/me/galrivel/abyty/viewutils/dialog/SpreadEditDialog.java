/*
 * Popup for publishing a promotion: the user picks target cities through the host, writes a
 * description, and posts. Picking and removing cities are handed to the OnCityListener, and the
 * host supplies the chosen cities through setCityList. postData copies the description, the cities
 * and a type derived from the business type into one SpreadInfoModel. It checks the cities and
 * then the description, and sends the model through the presenter while a progress dialog shows.
 * Success toasts and dismisses; failure toasts and leaves the popup open.
 */
package me.galrivel.abyty.viewutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.SpreadInfoModel;
import me.galrivel.abyty.presenter.SpreadPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.popwindow.PopwindowBaseView;
import me.galrivel.abyty.viewutils.utils.StringUtils;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

public class SpreadEditDialog extends PopwindowBaseView {
    Context context;
    protected View rootView;
    protected TextView tvBigTitle;
    protected TextView tvCity;
    protected ImageView ivDelete;
    protected ClearEditText etDesc;
    protected TextView tvTextLength;
    protected Button btnCancel;
    protected Button btnPost;
    protected LinearLayout llAdd;
    SpreadPresenter presenter;
    /**
     * Single model reused across posts; setProId and postData write into it, so a retry after a
     * failure resends the same object with refreshed fields.
     */
    SpreadInfoModel cpSpread;
    Dialog mProgressDialog;
    ToastCommom toastCommom;
    /**
     * Starts empty and is replaced, not copied, by setCityList.
     */
    List<String> speadCityList = new ArrayList<>();
    OnCityListener cityListener;
    String proId;

    public SpreadEditDialog(Context context) {
        super(context);
        this.context = context;
        // findViewId must run first because initView attaches listeners to the views it looks up;
        // initView also creates cpSpread, which setProId writes into.
        findViewId();
        initView();
    }

    private void findViewId() {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_spread_edit, this, true);
        tvBigTitle = (TextView) rootView.findViewById(R.id.tv_bigTitle);
        tvCity = (TextView) rootView.findViewById(R.id.tv_city);
        ivDelete = (ImageView) rootView.findViewById(R.id.iv_delete);
        llAdd = (LinearLayout) rootView.findViewById(R.id.ll_add);
        etDesc = (ClearEditText) rootView.findViewById(R.id.et_desc);
        tvTextLength = (TextView) rootView.findViewById(R.id.tv_textLength);
        btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
        btnPost = (Button) rootView.findViewById(R.id.btn_post);
    }

    public void setProId(String proId) {
        this.proId=proId;
        // Writes straight into cpSpread, which exists once the constructor has run.
        cpSpread.setProId(proId);
    }

    public void setCityList(List<String> cityList) {
        // The delete icon is shown only while at least one city is selected; the city label is
        // built from the list by StringUtils.getListValue.
        speadCityList = cityList;
        if (speadCityList.size() > 0) {
            ivDelete.setVisibility(VISIBLE);
        } else {
            ivDelete.setVisibility(GONE);
        }
        tvCity.setText(StringUtils.getListValue(cityList));
    }

    private void initView() {
        presenter = new SpreadPresenter();
        cpSpread = new SpreadInfoModel();
        toastCommom = new ToastCommom(context);
        llAdd.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
        btnPost.setOnClickListener(listener);
        ivDelete.setOnClickListener(listener);
        etDesc.addTextChangedListener(textWatcher);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the current length over 200, so 37 characters gives "37/200"; %S upper-casing
            // has no effect on digits.
            tvTextLength.setText(String.format("%S/%S", s.length(), "200"));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    onDismiss();
                    break;
                case R.id.iv_delete://删除城市
                    // Both city actions only call the host listener; this view changes its city
                    // list only when setCityList is called.
                    cityListener.onDeleteSelectCity();
                    break;
                case R.id.btn_post://提交推广信息
                    postData();
                    break;
                case R.id.ll_add://选择推广城市
                    cityListener.onSelectCity();
                    break;
            }

        }
    };

    private void postData() {
        // The model is filled before validation, so its description and cities are updated even
        // when the checks below reject the post.
        cpSpread.setSpreadDesc(etDesc.getText().toString());
        cpSpread.setSpreadCityList(speadCityList);
        // Business type codes choose the promotion type: "20" gives TYPE_LINE, "40" TYPE_HOTEL,
        // "50" TYPE_TICKET; any other code leaves whatever type the model already holds.
        switch (AppContext.getInstance().getcpBtype()) {
            case "20":
                cpSpread.setSpreadType(SpreadInfoModel.TYPE_LINE);
                break;
            case "40":
                cpSpread.setSpreadType(SpreadInfoModel.TYPE_HOTEL);
                break;
            case "50":
                cpSpread.setSpreadType(SpreadInfoModel.TYPE_TICKET);
                break;
        }
        // Cities are checked before the description, so with both missing only the city message
        // appears.
        if(speadCityList==null||speadCityList.size()==0){
            Toast.makeText(context,"请选择推广地区...",Toast.LENGTH_SHORT).show();
        }else{
            // An empty description focuses the field and plays its shake animation before the
            // toast.
            if(TextUtils.isEmpty(etDesc.getText().toString())){
                etDesc.requestFocus();
                etDesc.setFocusableInTouchMode(true);
                etDesc.setShakeAnimation();
                Toast.makeText(context,"推广说明不能为空...",Toast.LENGTH_SHORT).show();
            }else{
                showProgressDialog();
                // The request runs through the presenter with the user token, and both outcomes
                // close the progress dialog first.
                presenter.addNewSpread(new IViewBase<SpreadInfoModel>(){
                    @Override
                    public void OnSuccess(SpreadInfoModel spreadInfoModel) {
                        cancelProgressDialog();
                        toastCommom.toastShow("发布推广成功！", (R.drawable.ico_register_success));
                        onDismiss();
                    }

                    @Override
                    public void OnFailed(String msg) {
                        cancelProgressDialog();
                        // On failure the popup stays open with its input, so the user can post
                        // again.
                        toastCommom.toastShow("发布推广失败:"+msg, (R.drawable.ico_register_defeat));
                    }
                }, AppContext.getInstance().getUser_token(),cpSpread);
            }
        }
    }

    @Override
    public void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void showProgressDialog() {
        // The dialog is created once and reused; its content, background and loading text are set
        // again on every call.
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(context, R.style.progress_dialog);
        }
        mProgressDialog.setContentView(R.layout.dialog_my);
        mProgressDialog.setCancelable(true);
        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) mProgressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("正在发布...");
        mProgressDialog.show();
    }

    /***
     * 取消加载dialog
     */
    public void cancelProgressDialog() {
        // Does nothing if the progress dialog was never created.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Holds one listener, which the add-city and delete-city buttons call directly.
     */
    public void registerCityListener(OnCityListener cityListener) {
        this.cityListener=cityListener;
    }
    public interface OnCityListener{
        public void onSelectCity();
        public void onDeleteSelectCity();
    }
}
