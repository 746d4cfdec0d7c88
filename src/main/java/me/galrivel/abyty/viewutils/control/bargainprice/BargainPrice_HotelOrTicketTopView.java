/*
 * Form view for entering a bargain price offer. It inflates its layout into itself, opens time
 * pickers from the start and end fields, hands city clicks to an external listener, and fetches
 * the selectable grades from the presenter to build a checkbox group. setData fills the fields
 * from a BargainPriceModel, checkValue checks them in a fixed order and toasts the first empty
 * one, and getData reads them back into a new model. A grade passed through setData is only
 * preselected if it is stored before the grade request returns, because showGrade reads it at that
 * moment.
 */
package me.galrivel.abyty.viewutils.control.bargainprice;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.presenter.SystemDefineDataPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.popwindow.TimeSelectPopwindow;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

/**
 * 酒店或特价的顶部 TopView
 */


public class BargainPrice_HotelOrTicketTopView extends LinearLayout {
    private ColorStateList csl;
    Context context;
    TextView tv_end_time, tv_clearCity, tv_start_time;
    ClearEditText et_old_price, et_new_price, et_selling_price, et_num, et_desc;
    TimeSelectPopwindow startTimepopwindow, endTimePopwindow;
    CheckBoxGroup cbg_type;
    List<DefineDataModel> defineModelList;
    SystemDefineDataPresenter presenter;
    /**
     * type is sent with the grade request to choose which grade list comes back; typeName holds
     * the grade name to preselect and is set by setData.
     */
    String type, typeName;

    /**
     * These steps must run in this order: inflating creates the child views that findViewID looks
     * up, initData attaches listeners to them and creates the presenter, and getGrade needs that
     * presenter.
     */
    public BargainPrice_HotelOrTicketTopView(Context context, String type) {
        super(context);
        this.type = type;
        initView(context, null);
        findViewID();
        initData();
        getGrade();
    }

    public BargainPrice_HotelOrTicketTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.type = type;
        initView(context, attrs);
        findViewID();
        initData();
        getGrade();
    }

    public BargainPrice_HotelOrTicketTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.type = type;
        initView(context, attrs);
        findViewID();
        initData();
        getGrade();
    }

    /**
     * If inflation throws, the error is only shown as a toast and construction continues.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        try {
            LayoutInflater.from(context).inflate(R.layout.topview_bargain_hotelprice, this, true);
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    private void findViewID() {
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_clearCity = (TextView) findViewById(R.id.tv_clearCity);
        et_num = (ClearEditText) findViewById(R.id.et_num);
        et_desc = (ClearEditText) findViewById(R.id.et_desc);
        cbg_type = (CheckBoxGroup) findViewById(R.id.cbg_type);
        et_old_price = (ClearEditText) findViewById(R.id.et_old_price);
        et_new_price = (ClearEditText) findViewById(R.id.et_new_price);
        et_selling_price = (ClearEditText) findViewById(R.id.et_selling_price);

    }

    /**
     * Each time field gets its own popup, so the start and end selections stay independent.
     */
    private void initData() {
        startTimepopwindow = new TimeSelectPopwindow(context);
        endTimePopwindow = new TimeSelectPopwindow(context);
        defineModelList = new ArrayList<>();
        presenter = new SystemDefineDataPresenter();

        tv_start_time.setOnClickListener(listener);
        tv_end_time.setOnClickListener(listener);
        tv_clearCity.setOnClickListener(listener);
    }

    /**
     * One click handler is shared by all three fields and dispatches on the clicked view's id.
     */
    OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_start_time:
                    startTimepopwindow.showAtLocation(tv_start_time);
                    // A new time callback is registered on every click, and the chosen time string
                    // is written straight into the start field.
                    startTimepopwindow.registerPopClickListener(new TimeSelectPopwindow.OnTimePopClcikListener() {
                        @Override
                        public void onTimeValuesClick(String time) {
                            tv_start_time.setText(time);
                        }
                    });
                    break;
                case R.id.tv_end_time:
                    endTimePopwindow.showAtLocation(tv_end_time);
                    endTimePopwindow.registerPopClickListener(new TimeSelectPopwindow.OnTimePopClcikListener() {
                        @Override
                        public void onTimeValuesClick(String time) {
                            tv_end_time.setText(time);
                        }
                    });
                    break;
                case R.id.tv_clearCity:
                    // The city field has no picker of its own: the registered listener receives
                    // the TextView to fill, and without a listener the click does nothing.
                    if (selectListener != null) {
                        selectListener.onAddressValueClick(tv_clearCity);
                    }
                    break;
            }

        }
    };

    public void setData(BargainPriceModel model) {
        tv_start_time.setText(model.getClearStart());
        tv_end_time.setText(model.getValidTime());
        tv_clearCity.setText(model.getClearCity());
        et_old_price.setText(model.getRawPrice());
        et_new_price.setText(model.getDiscountPrice());
        et_selling_price.setText(model.getSalePrice());
        et_num.setText(model.getClearNum());
        et_desc.setText(model.getClearDesc());
        // No checkbox is changed here; showGrade uses typeName to preselect the matching checkbox
        // when the grades are built.
        typeName = model.getClearGrade();
    }


    // 获取可供出售类型
    private void getGrade() {
        // Requests dictionary entries of kind clearGrade for the current user token and this
        // view's type. On success the list is replaced and rendered; on failure the message is
        // shown as a toast.
        presenter.getSysClearGrade(new IViewBase<List<DefineDataModel>>() {
            @Override
            public void OnSuccess(List<DefineDataModel> t) {
                defineModelList = t;
                showGrade();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), "clearGrade", type);

    }

    private void showGrade() {
        List<CheckBox> cpStypeCheckBoxs = new ArrayList<>();
        // Example: with entries A, B and C and typeName B, only B is checked; with typeName null,
        // only A is checked; with typeName Z, none is checked. Every entry whose name equals
        // typeName is checked, so duplicate names are all checked.
        for (int i = 0; i < defineModelList.size(); i++) {
            CheckBox ckb = getCheckBox(defineModelList.get(i).getDicName());
            // The tag carries the whole entry, so getGradeValue can read its name back from a
            // checked box.
            ckb.setTag(defineModelList.get(i));
            if (typeName != null) {
                if (typeName.equals(defineModelList.get(i).getDicName())) {
                    ckb.setChecked(true);
                }
            } else {
                if (i == 0) {
                    ckb.setChecked(true);
                }
            }
            cpStypeCheckBoxs.add(ckb);
        }
        cbg_type.setCheckBoxs(cpStypeCheckBoxs);

    }

    /**
     * Returns the name of the first checked box in the group, or null when none is checked;
     * getData stores this value as the grade.
     */
    private String getGradeValue() {
        List<CheckBox> ckbBoxs = cbg_type.getChecked();

        if (ckbBoxs.size() > 0) {
            return ((DefineDataModel) ckbBoxs.get(0).getTag()).getDicName();
        } else {
            return null;
        }
    }

    private CheckBox getCheckBox(String tag) {
        // 8dp is used for the horizontal padding and the left margin, and 2dp for the vertical
        // padding and the top and bottom margins, each converted to pixels for this context.
        int padding = DensityUtils.dip2px(context, 8);
        int smallPadding = DensityUtils.dip2px(context, 2);
        CheckBox ckb = new CheckBox(context);
        ckb.setBackgroundResource(R.drawable.bg_checkbox_grey_label_selector);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);
        ColorStateList csl = getResources().getColorStateList(R.color.text_color_white_black_selector);//获取资源文件获得ColorStateList
        if (csl != null) {
            ckb.setTextColor(csl);
        }
        ckb.setPadding(padding, smallPadding, padding, smallPadding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = padding;
        params.topMargin = smallPadding;
        params.bottomMargin = smallPadding;
        ckb.setLayoutParams(params);
        // Without a unit argument, this size is in sp.
        ckb.setTextSize(12);
        ckb.setText(tag);
        return ckb;
    }


    /**
     * 根据输入内容生成特价数据
     */
    public BargainPriceModel getData() {
        // Every text value is trimmed by getText, and the grade may be null if no box is checked.
        BargainPriceModel model = new BargainPriceModel();
        model.setClearStart(getText(tv_start_time));
        model.setValidTime(getText(tv_end_time));
        model.setClearCity(getText(tv_clearCity));
        model.setRawPrice(getText(et_old_price));
        model.setDiscountPrice(getText(et_new_price));
        model.setSalePrice(getText(et_selling_price));
        model.setClearNum(getText(et_num));
        model.setClearDesc(getText(et_desc));
        model.setClearGrade(getGradeValue());
        return model;
    }


    /**
     * Because of the trimming, whitespace-only input counts as empty in checkValue.
     */
    public String getText(TextView tv) {
        return tv.getText().toString().trim();
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one, so each call shows at
     * most one toast; the grade selection is not checked.
     */
    public boolean checkValue() {
        if (TextUtils.isEmpty(getText(tv_start_time))) {
            Toast("请选择开始时间");
            return false;
        }
        if (TextUtils.isEmpty(getText(tv_end_time))) {
            Toast("请选择截止时间");
            return false;
        }
        if (TextUtils.isEmpty(getText(tv_clearCity))) {
            Toast("请选择特价所在地");
            return false;
        }
        if (TextUtils.isEmpty(getText(et_old_price))) {
            // For input fields, the empty one is focused and shaken to point the user at it.
            et_old_price.requestFocus();
            et_old_price.setFocusableInTouchMode(true);
            et_old_price.setShakeAnimation();
            Toast("请输入原价");
            return false;
        }
        if (TextUtils.isEmpty(getText(et_new_price))) {

            et_new_price.requestFocus();
            et_new_price.setFocusableInTouchMode(true);
            et_new_price.setShakeAnimation();
            Toast("请输入现价");
            return false;
        }
        if (TextUtils.isEmpty(getText(et_selling_price))) {
            et_selling_price.requestFocus();
            et_selling_price.setFocusableInTouchMode(true);
            et_selling_price.setShakeAnimation();
            Toast("请输入建议售价");
            return false;
        }

        if (TextUtils.isEmpty(getText(et_num))) {
            et_num.requestFocus();
            et_num.setFocusableInTouchMode(true);
            et_num.setShakeAnimation();
            Toast("请输入剩余数量");
            return false;
        }
        if (TextUtils.isEmpty(getText(et_desc))) {
            et_desc.requestFocus();
            et_desc.setFocusableInTouchMode(true);
            et_desc.setShakeAnimation();
            Toast("请输入附加描述");
            return false;
        }
        return true;
    }


    public void Toast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Set by registerAddressListener; a later registration replaces the earlier one, and null
     * turns off the city click.
     */
    OnAddressSelectListener selectListener;

    public void registerAddressListener(OnAddressSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnAddressSelectListener {
        void onAddressValueClick(TextView tv_city);
    }

}
