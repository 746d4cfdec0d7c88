/*
 * Shows a filter popup pinned to the top, with CheckBox options built at run time from a list of
 * DefineDataModel items. Each box is tagged with its model. The chosen option is reported through
 * OnGetSelectValueListener as its dicName, or as an empty string when nothing is checked. A report
 * is sent right after a box changes or when confirm is pressed, and both paths then dismiss the
 * window. Reset only unchecks the boxes and reports nothing. registerSelectListener must be called
 * before a box changes or confirm is pressed, because both paths call the listener directly.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

public class Filter_CheckBoxPopwindow extends PopupWindow {
    LinearLayout root;
    Context context;
    protected View rootView;
    /**
     * Replaced, not copied, by setCheckValue. The positions passed to the change listener are used
     * as indexes into this list.
     */
    List<DefineDataModel> defineModelList = new ArrayList<>();
    CheckBoxGroup cbg_type;
    protected TextView tvType;
    protected Button btnReset;
    protected Button btnConfirm;

    OnGetSelectValueListener selectListener;
    /**
     * Name of the option to pre-check. It is compared against each model's dicName.
     */
    String typeName;

    public Filter_CheckBoxPopwindow(Context context) {
        super(context);
        this.context = context;
        // Inflated without a parent; the window size set below decides the layout width and
        // height.
        rootView = LayoutInflater.from(context).inflate(R.layout.popview_filter_checkbox, null);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());// 设置空的，这样点击消失框才有效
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

        // 重置按钮
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 所有CheckBox的状态清空
                cbg_type.unAllChecked();
            }
        });

        // 完成按钮
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the first checked option, or an empty string, and then closes.
                selectListener.onSelectValue(getSelectValue());
                dismiss();
            }
        });
    }

    /**
     * 设置默认项
     */
    public void setCheckValue(List<DefineDataModel> list, String typeName) {
        // The boxes exist only after this call, because the rebuild in showBargaintype is started
        // only from here.
        this.defineModelList = list;
        this.typeName = typeName;
        showBargaintype();
    }

    /**
     * 设置筛选名称
     */
    public void setTypeName(String typeName) {
        // Sets only the label text. It does not change which box is pre-checked, which depends on
        // the typeName field.
        tvType.setText(typeName);
    }

    /**
     * 动态展示类型
     */
    private void showBargaintype() {
        List<CheckBox> cpStypeCheckBoxs = new ArrayList<>();
        for (int i = 0; i < defineModelList.size(); i++) {
            CheckBox ckb = getCheckBox(defineModelList.get(i).getDicName());
            ckb.setTag(defineModelList.get(i));
            // Exact, case-sensitive match. A null typeName leaves every box unchecked, and a name
            // that appears twice checks both boxes.
            if (typeName != null && typeName.equals(defineModelList.get(i).getDicName())) {
                ckb.setChecked(true);
            }
            cpStypeCheckBoxs.add(ckb);
        }
        // Boxes are added in list order, so box positions line up with defineModelList indexes.
        cbg_type.setCheckBoxs(cpStypeCheckBoxs);
        cbg_type.registerChangeListener(new CheckBoxGroup.OnCheckedHasChangeListener() {
            @Override
            public void onChangeClick(int position) {
                DefineDataModel item = defineModelList.get(position);
                List<CheckBox> checked = cbg_type.getChecked();
                // An empty string is reported when no box is left checked. Otherwise the dicName
                // of the model at the changed position is reported.
                if (checked.size() <= 0) {
                    selectListener.onSelectValue("");
                } else {
                    selectListener.onSelectValue(item.getDicName());
                }
                dismiss();
            }
        });
    }

    /**
     * 获取选择的值
     */
    private String getSelectValue() {
        // When several boxes are checked, only the first in the group's list is used, and its
        // model is read back from the tag set in showBargaintype.
        List<CheckBox> checked = cbg_type.getChecked();
        String selectTypeValue = "";
        if (checked.size() > 0) {
            selectTypeValue = ((DefineDataModel) checked.get(0).getTag()).getDicName();
        }
        return selectTypeValue;
    }

    /**
     * java代码创建CheckBox
     */
    private CheckBox getCheckBox(String tagname) {
        int padding = DensityUtils.dip2px(context, 10);
        int padding2 = DensityUtils.dip2px(context, 2);
        int margin = DensityUtils.dip2px(context, 3);

        CheckBox ckb = new CheckBox(context);
        // The text color below is a ColorStateList, so it follows the box's state in the way the
        // color resource defines.
        ckb.setBackgroundResource(R.drawable.bg_checkbox_lightgreen_label_selector);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);

        ColorStateList csl = context.getResources()
                .getColorStateList(R.color.text_color_textblack_light_green_selector);
        if (csl != null) {
            ckb.setTextColor(csl);
        }
        ckb.setPadding(padding, padding2, padding, padding2);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Horizontal spacing comes only from the left margin. The top and bottom margins use the
        // smaller margin value.
        layoutParams.leftMargin = padding;
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;

        ckb.setLayoutParams(layoutParams);
        // TextView.setTextSize with a single argument uses scaled pixels, so the 12 follows the
        // user's font scale.
        ckb.setTextSize(12);
        ckb.setText(tagname);

        return ckb;
    }

    public void showAtLocation(View anchor) {
        // Hides the activity's soft keyboard before showing the popup. context must be an
        // Activity, or the cast throws.
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        root.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
        // Unlike the bottom-pinned popups, this one is pinned to the top edge of the anchor's
        // window with zero offsets.
        super.showAtLocation(anchor, Gravity.TOP, 0, 0);
    }

    /**
     * 设置筛选监听
     *
     * @param selectListener
     */
    public void registerSelectListener(OnGetSelectValueListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 回调接口
     */
    public interface OnGetSelectValueListener {
        void onSelectValue(String selecttypeValue);
    }
}
