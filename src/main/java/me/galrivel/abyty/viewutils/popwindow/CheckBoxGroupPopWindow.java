/*
 * Shows a full-width drop-down popup of checkboxes, one for each DefineDataModel, laid out by
 * CheckBoxGroup. bindData builds the boxes and maps a changed box's position back to the same list
 * item for the registered OnCheckClickListener, so that listener must be registered before the
 * user taps. showPop dims the screen through ShaDowWindowUtils, and the dismiss listener removes
 * the dim; both cast the context to Activity.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.utils.DensityUtils;
import me.galrivel.abyty.viewutils.utils.ScreenUtils;
import me.galrivel.abyty.viewutils.utils.ShaDowWindowUtils;

/**
 * 多选框弹窗
 */
public class CheckBoxGroupPopWindow extends PopupWindow {


    View rootView;

    Context context;
    CheckBoxGroup cbg_check;


    /**
     * The empty background, together with the focusable and outside-touchable settings, lets a tap
     * outside the popup or the back key close it.
     */
    public CheckBoxGroupPopWindow(Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_checkboxgroup, null);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(rootView);

        initView(rootView);
        initOnDismissListener();

    }

    private void initView(View rootView) {
        cbg_check = (CheckBoxGroup) rootView.findViewById(R.id.cbg_check);

    }


    /**
     * 绑定数据
     */
    public void bindData(final List<DefineDataModel> model) {
        // A null or empty list leaves the group as it was and registers no change listener.
        List<CheckBox> checkList=new ArrayList<>();
        if (model != null && model.size() > 0) {
            for (DefineDataModel item : model) {
                CheckBox checkBox = getCheckBox(item.getDicValue());
                checkList.add(checkBox);
            }
            cbg_check.setCheckBoxs(checkList);
            cbg_check.registerChangeListener(new CheckBoxGroup.OnCheckedHasChangeListener() {
                @Override
                public void onChangeClick(int position) {
                    // Boxes were added in model order, so position indexes the same
                    // DefineDataModel that built the tapped box.
                    checkClickListener.onClick(model.get(position));
                }
            });

        }
    }

    private void initOnDismissListener() {
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ShaDowWindowUtils.cancleShadow((Activity) context);
            }
        });

    }

    private CheckBox getCheckBox(String tag) {
        // Both values are 5dp converted to pixels, used as the horizontal and vertical padding.
        int m5 = DensityUtils.dip2px(context, 5);
        int m1 = DensityUtils.dip2px(context, 5);

        final CheckBox ckb = new CheckBox(context);

        ckb.setBackgroundResource(R.drawable.bg_checkbox_orange_label_selector);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);
        ColorStateList csl = context.getResources().getColorStateList(R.color.text_color_white_black_selector);
        if (csl != null)
            ckb.setTextColor(csl);
        ckb.setPadding(m5, m1, m5, m1);
        int screenWidth = ScreenUtils.getInstance().getScreenWidth();
        // On a 1080 px wide screen, this gives 1080 / 3 − 20 = 340 px per box, plus a 5dp left
        // margin, so about three boxes fit on a row.
        int ckbWidth = screenWidth / 3 - 20;//每行约三个
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ckbWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.leftMargin = DensityUtils.dip2px(context, 5);
        params.topMargin = DensityUtils.dip2px(context, 5);
        ckb.setLayoutParams(params);
        ckb.setTextSize(12);
        // The regex removes all whitespace, so "a b c" is shown as "abc". Text longer than the box
        // is cut to one line with a trailing ellipsis.
        ckb.setText(tag.replaceAll("\\s*", ""));
        ckb.setMaxLines(1);
        ckb.setGravity(Gravity.CENTER);
        ckb.setEllipsize(TextUtils.TruncateAt.END);

        return ckb;
    }


    public void showPop(View view) {
        // The dim is added before showing; the dismiss listener removes it whichever way the popup
        // closes.
        ShaDowWindowUtils.showShadow((Activity) context);

        this.setAnimationStyle(R.style.popwin_up_to_down_style);
        showAsDropDown(view);

    }

    OnCheckClickListener checkClickListener;

    public void registerOnCheckClickListener(OnCheckClickListener checkClickListener) {

        this.checkClickListener = checkClickListener;
    }

    public interface OnCheckClickListener {
        void onClick(DefineDataModel item);
    }
}
