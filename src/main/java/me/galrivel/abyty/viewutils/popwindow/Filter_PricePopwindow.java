/*
 * Shows a popup of price ranges at the top of the screen, one label-style check box per model, and
 * reports the chosen range. setCheckValue supplies the price models and the label chosen earlier.
 * showBargaintype builds a labelled box for each model and pre-checks the box whose label matches.
 * When the group reports a change, the listener receives the model at that position and the label
 * of the first checked box, or an empty model and an empty label when nothing is checked; the
 * popup then closes. Reset asks the group to uncheck every box.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.FilterPriceModel;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

public class Filter_PricePopwindow extends PopupWindow {
    LinearLayout root;
    CheckBoxGroup cbg_type;
    protected TextView tvType;
    protected Button btnReset;
    protected Button btnConfirm;
    Context context;
    /**
     * Must be registered before any option is tapped, because the change handler calls it
     * directly.
     */
    OnGetSelectValueListener selectListener;
    List<FilterPriceModel> defineModelList = new ArrayList<>();
    /**
     * Label chosen earlier, matched against each box's label text, so it has to be a string this
     * popup produced.
     */
    String selectValue;
    protected View rootView;


    public Filter_PricePopwindow(Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.popview_filter_checkbox, null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(rootView);
        initView(rootView);
    }

    private void initView(View rootView) {
        root = (LinearLayout) rootView.findViewById(R.id.root);
        cbg_type = (CheckBoxGroup) rootView.findViewById(R.id.cbg_type);
        tvType = (TextView) rootView.findViewById(R.id.tv_type);
        btnReset = (Button) rootView.findViewById(R.id.btn_reset);
        btnConfirm = (Button) rootView.findViewById(R.id.btnConfirm);
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbg_type.unAllChecked();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    /**
     * Each call builds a fresh set of boxes from the list, hands them to the group and registers a
     * new change handler.
     */
    public void setCheckValue(List<FilterPriceModel> list, String selectValue) {
        this.defineModelList = list;
        this.selectValue = selectValue;
        showBargaintype();
    }

    public void setTypeName(String typeName) {
        tvType.setText(typeName);
    }

    //填充价格区间选项列表数据
    private void showBargaintype() {
        List<CheckBox> cpStypeCheckBoxs = new ArrayList<>();
        CheckBox ckb;
        for (int i = 0; i < defineModelList.size(); i++) {
            // An empty lower price means no lower bound; a high price of 500 gives "￥500以下". If
            // both prices are empty this branch still runs and gives "￥以下".
            if (TextUtils.isEmpty(defineModelList.get(i).getLowerPrice())){
                ckb = getCheckBox(String.format("￥%S以下", defineModelList.get(i).getHighPrice()));
            }else if (TextUtils.isEmpty(defineModelList.get(i).getHighPrice())){
                ckb = getCheckBox(String.format("￥%S以上", defineModelList.get(i).getLowerPrice()));
            }else {
                // With both bounds, lower 100 and upper 300 give "￥100-300"; %S upper-cases its
                // arguments.
                ckb = getCheckBox(String.format("￥%S-%S", defineModelList.get(i).getLowerPrice(), defineModelList.get(i).getHighPrice()));
            }

            // The tag holds the displayed label; pre-checking compares against it, and it is the
            // value reported as selected.
            ckb.setTag(ckb.getText().toString());
            if (selectValue != null && selectValue.equals(ckb.getTag())) {
                ckb.setChecked(true);
            }
            cpStypeCheckBoxs.add(ckb);
        }
        cbg_type.setCheckBoxs(cpStypeCheckBoxs);
        cbg_type.registerChangeListener(new CheckBoxGroup.OnCheckedHasChangeListener() {
            @Override
            public void onChangeClick(int position) {
                // Starts from an empty FilterPriceModel, which is what the listener gets when the
                // change leaves nothing checked; the model at position is used only when a box is
                // checked.
                FilterPriceModel defineDataModel=new FilterPriceModel();
                List<CheckBox> checked = cbg_type.getChecked();
                String selectValue="";
                if (checked.size()>0){
                    // Only the first checked box is reported, even if several are checked.
                    CheckBox checkBox = checked.get(0);
                    selectValue=(String)checkBox.getTag();
                    defineDataModel = defineModelList.get(position);

                }
                selectListener.onSelectValue(defineDataModel,selectValue);
                dismiss();
            }
        });
    }

    /**
     * Builds one label-style box whose text is the parameter, sized from dp values through
     * DensityUtils: 10 for horizontal padding and left margin, 2 for vertical padding, 3 for top
     * and bottom margins, with text size 12.
     */
    private CheckBox getCheckBox(String tag) {
        int paddingHorizontal = DensityUtils.dip2px(context, 10);
        int paddingVertical = DensityUtils.dip2px(context, 2);
        int m = DensityUtils.dip2px(context, 3);
        CheckBox ckb = new CheckBox(context);
        ckb.setBackgroundResource(R.drawable.bg_checkbox_lightgreen_label_selector);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);
        ColorStateList csl = context.getResources().getColorStateList(R.color.text_color_textblack_light_green_selector);
        if (csl != null)
            ckb.setTextColor(csl);
        ckb.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = paddingHorizontal;
        params.topMargin = m;
        params.bottomMargin = m;
        ckb.setLayoutParams(params);
        ckb.setTextSize(12);
        ckb.setText(tag);
        return ckb;
    }





    /**
     * The context must be an Activity because of this cast. The soft keyboard is hidden before the
     * slide-in animation starts on the content root, and the popup then appears at the top of the
     * anchor's window with no offset.
     */
    public void showAtLocation(View anchor) {
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        root.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
        super.showAtLocation(anchor, Gravity.TOP, 0, 0);
    }


    /**
     * selectValue is the label of the first checked box, or empty when none is checked, in which
     * case the model is a new empty one.
     */
    public interface OnGetSelectValueListener {
        void onSelectValue(FilterPriceModel defineDataModel, String selectValue);
    }

    public void registerSelectListener(OnGetSelectValueListener selectListener) {
        this.selectListener = selectListener;
    }

}
