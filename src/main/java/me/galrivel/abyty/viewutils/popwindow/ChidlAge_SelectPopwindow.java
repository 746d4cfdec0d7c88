/*
 * A bottom popup for picking one string from a ScrollPickerView, with a title that echoes the
 * current choice and cancel and confirm buttons. setPopValue fills the picker and seeds
 * selectValue from the default value. Scrolling updates both selectValue and the title, and
 * confirm passes selectValue to the registered OnSelecValueListener and then dismisses.
 * showAtLocation hides the soft keyboard and dims the screen, and the dismiss listener undims it;
 * both cast the context to Activity.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.control.ScrollPickerView;
import me.galrivel.abyty.viewutils.control.SelectorView;
import me.galrivel.abyty.viewutils.utils.ShaDowWindowUtils;

public class ChidlAge_SelectPopwindow extends PopupWindow {
    Context context;
    LinearLayout ll_popup;
    TextView tv_title;
    ScrollPickerView ages_pv;
    SelectorView tv_cancle;
    SelectorView tv_select;
    String selectValue;



    /**
     * Runs on every dismissal, whether from cancel, confirm, an outside tap or back, so the dim
     * never outlives the popup.
     */
    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            ShaDowWindowUtils.cancleShadow((Activity) context);
        }
    };

    /**
     * The layout is inflated and wired here, so setPopValue may be called as soon as the object
     * exists.
     */
    public ChidlAge_SelectPopwindow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_child_age_select_view, null);
        findViewID(view);
        initPopWindow(view);
    }


    private void findViewID(View view) {

        ages_pv = (ScrollPickerView) view.findViewById(R.id.ages_pv);
        tv_cancle = (SelectorView) view.findViewById(R.id.tv_cancle);
        tv_select = (SelectorView) view.findViewById(R.id.tv_select);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        tv_title = (TextView) view.findViewById(R.id.tv_title);

        // Both buttons share one listener, which tells them apart by view id.
        tv_cancle.setOnClickListener(listener);
        tv_select.setOnClickListener(listener);
    }



    private void initPopWindow(View view) {

        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setOnDismissListener(dismissListener);
    }

    /**
     * 设置弹框的内容，和默认选中数据/单位，
     */
    public void setPopValue(List<String> years, int defaultValue, String desc) {
        // Example: with defaultValue 3 and desc " years", the title and selectValue become "3
        // years". After any scroll, both hold the picker's string alone, without desc.
        ages_pv.setData(years, defaultValue);
        tv_title.setText(defaultValue + desc);
        selectValue = tv_title.getText().toString();
        ages_pv.setOnSelectListener(new ScrollPickerView.onSelectListener() {
            @Override
            public void onSelect(String time) {
                selectValue = time;
                tv_title.setText(time);
            }
        });

    }

    public void showAtLocation(View anchor) {
        // peekDecorView returns null when the window has no decor yet; in that case the keyboard
        // step is skipped.
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        setAnimationStyle(R.style.popwin_anim_style);
        ShaDowWindowUtils.showShadow((Activity) context);
        // Anchored to the bottom of the anchor's window with zero offsets.
        super.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

    }


    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tv_select:
                    // The registered listener receives the current selectValue before the popup
                    // closes; a cancel reports nothing.
                    selectValuesListener.onSelectValues(selectValue);
                    dismiss();
                    break;
                case R.id.tv_cancle:
                    dismiss();
                    break;
            }
        }


    }

            ;

    /**
     * Set through registerPopClickListener; the confirm button calls it with no null check.
     */
    OnSelecValueListener selectValuesListener;


    public void registerPopClickListener(OnSelecValueListener selectValuesListener) {
    this.selectValuesListener=selectValuesListener;

    }


    public interface OnSelecValueListener {
        // 返回选中的数据
        void onSelectValues(String value);
    }

}
