/*
 * Lets the user edit one hotel price entry, with three required prices, a description and one
 * breakfast option, then submits it through HotelPresenter. onCreate injects the views, fills the
 * fields from a Price_HotelModel passed in the intent, and then requests the breakfast options,
 * whose check boxes are preselected from the stored name. The submit button validates first and
 * commits only when all three prices are non-empty. The shared priceInfo field carries the model
 * from the intent into the request and then into the success broadcast.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.Price_HotelModel;
import me.galrivel.abyty.presenter.HotelPresenter;
import me.galrivel.abyty.presenter.Hotel_SystemPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.broadcastreceiver.HotelChangePriceReceive;
import me.galrivel.abyty.viewutils.control.CashInfoItem;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

@ContentView(R.layout.activity_hotel_price_edit)
public class Hotel_PriceEditActivity extends BaseActivity {

    /**
     * Intent extra key for the model being edited; when it is absent, fields start empty and
     * commitData creates a new model.
     */
    public static final String PRICEINFO_KEY = "priceInfo";

    @ViewInject(R.id.cbg_break)
    CheckBoxGroup cbg_break;
    @ViewInject(R.id.et_fPrice)
    CashInfoItem et_fPrice;
    @ViewInject(R.id.et_gPrice)
    CashInfoItem et_gPrice;
    @ViewInject(R.id.et_sPrice)
    CashInfoItem et_sPrice;

    @ViewInject(R.id.et_desc)
    ClearEditText et_desc;
    @ViewInject(R.id.btn_conmmit)
    Button btn_conmmit;

    HotelPresenter presenter;
    Price_HotelModel priceInfo;
    private ColorStateList csl;
    /**
     * Breakfast option name: it starts from the passed model, showHotelStar uses it to preselect,
     * and getSelectBreak overwrites it on commit.
     */
    String breakFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initData, which reads the injected fields.
        ViewUtils.inject(this);
        // Runs before getHotelStar so breakFirst is set before the options are built and
        // preselected.
        initData();
        getHotelStar();
        btn_conmmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckValue()) {
                    commitData();
                }
            }
        });
    }

    private void initData() {
        presenter = new HotelPresenter();
        priceInfo = getIntent().getParcelableExtra(PRICEINFO_KEY);
        breakFirst = priceInfo != null ? priceInfo.getpBreakFirst() : null;
        et_fPrice.setType(2);
        et_gPrice.setType(2);
        et_sPrice.setType(2);
        if (priceInfo != null) {
            // Null or empty model values show as an empty field rather than failing.
            et_fPrice.setEditText(TextUtils.isEmpty(priceInfo.getpFPrice()) ? "" : priceInfo.getpFPrice());
            et_gPrice.setEditText(TextUtils.isEmpty(priceInfo.getpGPrice()) ? "" : priceInfo.getpGPrice());
            et_sPrice.setEditText(TextUtils.isEmpty(priceInfo.getpSPrice()) ? "" : priceInfo.getpSPrice());
            et_desc.setText(TextUtils.isEmpty(priceInfo.getpDesc()) ? "" : priceInfo.getpDesc());
            // Puts the cursor after any prefilled description text.
            et_desc.setSelection(et_desc.getText().toString().length());
            et_fPrice.setSelection();
            et_gPrice.setSelection();
            et_sPrice.setSelection();
        }
    }


    private void getHotelStar() {
        // Both callbacks cancel the progress dialog, so either outcome dismisses it.
        new Hotel_SystemPresenter().getSysytem_BreakFirst(new IViewBase<List<DefineDataModel>>() {
            @Override
            public void OnSuccess(List<DefineDataModel> t) {
                showHotelStar(t);
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token());
    }


    /**
     * One check box per option, tagged with its model so selection can be read back. With a stored
     * name, only the option whose name equals it is checked; without one, the first option is
     * checked. A stored name that matches nothing leaves all boxes unchecked, and an empty list
     * adds no boxes.
     */
    private void showHotelStar(List<DefineDataModel> t) {
        List<CheckBox> cpStypeCheckBoxs = new ArrayList<CheckBox>();
        for (int i = 0; i < t.size(); i++) {
            CheckBox ckb = getCheckBox(t.get(i).getDicName());
            ckb.setTag(t.get(i));
            if (!TextUtils.isEmpty(breakFirst)) {
                if (breakFirst.equals(t.get(i).getDicName())) {
                    ckb.setChecked(true);
                }
            } else {
                if (i == 0) {
                    ckb.setChecked(true);
                }
            }
            cpStypeCheckBoxs.add(ckb);
        }
        cbg_break.setCheckBoxs(cpStypeCheckBoxs);
    }


    private String getSelectBreak() {
        // Only the first checked box counts, even if the group reports several.
        List<CheckBox> ckbBoxs = cbg_break.getChecked();
        // If nothing is checked, the name is cleared, matching the null from getSelectBreakV.
        breakFirst = null;
        if (ckbBoxs.size() > 0) {
            breakFirst = ((DefineDataModel) ckbBoxs.get(0).getTag()).getDicName();
        }
        return breakFirst;
    }

    /**
     * Same lookup as getSelectBreak but returns the option's value; null when nothing is checked.
     */
    private String getSelectBreakV() {
        String value = null;
        List<CheckBox> ckbBoxs = cbg_break.getChecked();
        if (ckbBoxs.size() > 0) {
            value = ((DefineDataModel) ckbBoxs.get(0).getTag()).getDicValue();
        }
        return value;
    }

    /**
     * The argument becomes the label text. Spacing is given in dp and converted to px: 10 for
     * horizontal padding and left margin, 2 for vertical padding, 3 for top and bottom margins.
     */
    private CheckBox getCheckBox(String tag) {
        int paddingH = DensityUtils.dip2px(this, 10);
        int paddingV = DensityUtils.dip2px(this, 2);
        int topM = DensityUtils.dip2px(this, 3);
        CheckBox ckb = new CheckBox(this);
        ckb.setBackgroundResource(R.drawable.bg_checkbox_grey_label_selector);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);
        ColorStateList csl = getResources().getColorStateList(R.color.text_color_white_black_selector);
        if (csl != null) {
            ckb.setTextColor(csl);
        }
        ckb.setPadding(paddingH, paddingV, paddingH, paddingV);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = paddingH;
        params.topMargin = topM;
        params.bottomMargin = topM;
        ckb.setLayoutParams(params);
        ckb.setTextSize(12);
        ckb.setText(tag);
        return ckb;
    }

    /**
     * Checks the three prices in screen order and stops at the first empty one, shaking that field
     * and showing a prompt; the description and breakfast choice are not required.
     */
    public boolean isCheckValue() {
        if (TextUtils.isEmpty(et_fPrice.getEditText())) {
            et_fPrice.setShakeAnim();
            Toast("请输入挂牌价");
            return false;
        }

        if (TextUtils.isEmpty(et_gPrice.getEditText())) {
            et_gPrice.setShakeAnim();
            Toast("请输入团队价");
            return false;
        }

        if (TextUtils.isEmpty(et_sPrice.getEditText())) {
            et_sPrice.setShakeAnim();
            Toast("请输入散客价");
            return false;
        }
        return true;
    }

    public void commitData() {
        // With no model passed, the entered price goes out in a new one.
        if (priceInfo == null) {
            priceInfo = new Price_HotelModel();
        }
        // Field values are written into priceInfo before the request, so the object that is sent
        // is also the one broadcast.
        priceInfo.setpFPrice(et_fPrice.getEditText());
        priceInfo.setpGPrice(et_gPrice.getEditText());
        priceInfo.setpSPrice(et_sPrice.getEditText());
        priceInfo.setpDesc(et_desc.getText().toString());
        // Name and value are both read from the first checked box, so they describe the same
        // option.
        priceInfo.setpBreakFirst(getSelectBreak());
        priceInfo.setpBreakFirstV(getSelectBreakV());
        presenter.confixPrice(new IViewBase<String>() {

            @Override
            public void OnSuccess(String t) {
                // On success the updated model goes out under the "data" extra and the screen
                // closes. On failure the screen stays open, but priceInfo already holds the edited
                // values.
                Intent intent = new Intent(HotelChangePriceReceive.MSG_CHANGWEPRICE_ACTION);
                intent.putExtra("data", priceInfo);
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), priceInfo);
    }
}
