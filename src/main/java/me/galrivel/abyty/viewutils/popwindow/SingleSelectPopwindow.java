/*
 * A bottom popup with a scroll picker over DefineDataModel entries that tracks the name and value
 * of the picked entry. setPopValue loads the names, preselects a default, and keeps dicName,
 * dicValue and the title in step with the picker. The select button passes the name and value to
 * OnSelecValueListener and closes the popup, while cancel just closes it. showAtLocation hides the
 * keyboard and lays a shadow over the Activity, and the dismiss listener removes that shadow
 * however the popup closes.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.viewutils.control.ScrollPickerView;
import me.galrivel.abyty.viewutils.control.SelectorView;
import me.galrivel.abyty.viewutils.utils.ShaDowWindowUtils;

public class SingleSelectPopwindow extends PopupWindow {

    ScrollPickerView ages_pv;
    LinearLayout ll_popup;
    SelectorView tv_cancle;
    SelectorView tv_select;
    Context context;
    TextView tv_title;

    OnSelecValueListener selectValuesListener;
    String dicName;
    String dicValue;


    public SingleSelectPopwindow(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_child_age_select_view,
                null);
        // listener and dismissListener are field initializers that run after super(context)
        // returns and before this call, so they are already non-null when wired here.
        findViewID(view);
        initPopWindow(view);
    }

    private void findViewID(View view) {

        ages_pv = (ScrollPickerView) view.findViewById(R.id.ages_pv);
        tv_cancle = (SelectorView) view.findViewById(R.id.tv_cancle);
        tv_select = (SelectorView) view.findViewById(R.id.tv_select);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        tv_title = (TextView) view.findViewById(R.id.tv_title);


        tv_cancle.setOnClickListener(listener);
        tv_select.setOnClickListener(listener);
    }

    private void initPopWindow(View view) {
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow的高
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setOnDismissListener(dismissListener);
    }


    /**
     * Names are taken from getDicName in list order, so a picker position maps to the same index
     * in years.
     */
    public void setPopValue(final List<DefineDataModel> years, final String desc) {
        final List<String> yearList = new ArrayList<>();
        for (DefineDataModel mdoel : years) {
            yearList.add(mdoel.getDicName());
        }
        // More than three entries default to index 3, otherwise to index 1. With five entries the
        // fourth is preselected; with three entries the second is.
        if (yearList.size() > 3) {
            ages_pv.setData(yearList, 3);//默认选中一个位置
            dicName = yearList.get(3);
            dicValue = years.get(3).getDicValue();
            tv_title.setText(yearList.get(3) + desc);
        } else {
            tv_title.setText(yearList.get(1) + desc);
            ages_pv.setData(yearList, 1);
            dicName = yearList.get(1);
            dicValue = years.get(1).getDicValue();
        }

        ages_pv.registerSelectPositionListener(new ScrollPickerView.onSelectPositionListener() {
            @Override
            public void onSelectPosition(int position) {
                dicName = yearList.get(position);
                tv_title.setText(yearList.get(position) + desc);

                // dicValue comes from the first model whose name equals the picked name, so
                // duplicate names resolve to the earliest entry's value. If no name matches, the
                // previous value stays.
                for (int i = 0; i < years.size(); i++) {
                    if (dicName.equals(years.get(i).getDicName())) {
                        dicValue = years.get(i).getDicValue();
                        break;
                    }
                }

            }
        });
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_select:
                    // selectValuesListener is called without a null check, so
                    // registerPopClickListener must run before the select button can be tapped.
                    selectValuesListener.onSelectValues(dicName, dicValue);
                    dismiss();
                    break;
                case R.id.tv_cancle:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    OnDismissListener dismissListener = new OnDismissListener() {

        @Override
        public void onDismiss() {
            // Every way of closing, whether the buttons, an outside touch or the back key, ends
            // here and removes the shadow added in showAtLocation.
            ShaDowWindowUtils.cancleShadow((Activity) context);
        }
    };

    public void showAtLocation(View anchor) {

        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // The animation style is applied before showing so that it takes effect for this show.
        this.setAnimationStyle(R.style.popwin_anim_style);
        ShaDowWindowUtils.showShadow((Activity) context);
        super.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }


    public void registerPopClickListener(OnSelecValueListener selectValuesListener) {
        this.selectValuesListener = selectValuesListener;
    }

    public interface OnSelecValueListener {
        void onSelectValues(String dicName, String dicValue);
    }

}
