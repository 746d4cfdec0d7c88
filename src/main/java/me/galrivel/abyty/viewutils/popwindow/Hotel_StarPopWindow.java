/*
 * Shows a popup at the bottom of the screen with checkable star-level options and returns the
 * names of the boxes that are checked. The caller builds the options with showStar, passing the
 * available ParamsInfo entries and the names to pre-check. Each generated CheckBox carries its
 * ParamsInfo as its tag, so getSelectStar can read the name back later. Reset unchecks the whole
 * group, and confirm passes the checked names to the registered OnGetSelectValueListener and then
 * closes the window. Showing dims the host activity through ShaDowWindowUtils and the dismiss
 * listener removes the dim, so the Context must be an Activity.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.ParamsInfo;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.control.SelectorView;
import me.galrivel.abyty.viewutils.utils.DensityUtils;
import me.galrivel.abyty.viewutils.utils.ShaDowWindowUtils;

public class Hotel_StarPopWindow extends PopupWindow {

    Context context;
    LinearLayout llPopup;
    Button btn_confirm;
    SelectorView btn_reset;
    protected CheckBoxGroup cbg_star;

    /**
     * Receives the confirmed selection; it must be registered through registerSelectListener
     * before confirm is tapped, because onClick calls it directly.
     */
    OnGetSelectValueListener selectListener;

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_reset:
                    cbg_star.unAllChecked();
                    break;
                case R.id.btn_confirm:
                    // Names are reported in the order CheckBoxGroup.getChecked returns the boxes,
                    // and then the popup closes, which also runs the shadow removal set in
                    // initOnDismissListener.
                    selectListener.onSelectValue(getSelectStar());
                    dismiss();
                    break;
            }
        }
    };
    protected View rootView;

    public Hotel_StarPopWindow(Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_hotel_price_filter, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable()); // 设置允许在外点击消失
        // Focusable lets the popup take focus away from the activity, so key events such as back
        // go to the popup first.
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(rootView);
        // Views can only be looked up after setContentView. The dismiss listener registered next
        // runs on every later dismiss, whether from confirm or from an outside touch.
        initView(rootView);
        initOnDismissListener();
    }

    private void initOnDismissListener() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dim that showAtLocation applies; the cast relies on the constructor
                // being given an Activity.
                ShaDowWindowUtils.cancleShadow((Activity)context);
            }
        });
    }
    private void initView(View rootView) {
        llPopup = (LinearLayout) rootView.findViewById(R.id.llPopup);

        btn_reset = (SelectorView) rootView.findViewById(R.id.btn_reset);
        btn_confirm = (Button) rootView.findViewById(R.id.btn_confirm);
        cbg_star = (CheckBoxGroup) rootView.findViewById(R.id.cbg_star);
        btn_reset.setOnClickListener(listener);
        btn_confirm.setOnClickListener(listener);
    }
    public void showStar(List<ParamsInfo> starlList, List<String> selectItemList) {
        // Clears the earlier boxes so that a repeated call rebuilds the list instead of adding to
        // it.
        cbg_star.removeAllViews();
        List<CheckBox> cpStypeCheckBoxs = new ArrayList<CheckBox>();
        for (int i = 0; i < starlList.size(); i++) {
            CheckBox ckb = getCheckBox(starlList.get(i).getName());
            // The tag is the only link from a box back to its data, and getSelectStar casts it
            // back to ParamsInfo.
            ckb.setTag(starlList.get(i));
            for (String selectItem : selectItemList) {
                // Matches by exact name and skips empty entries; a selected name that is not among
                // the options checks nothing. Example: options named "3" and "5" with selection
                // ["5", ""] check only the second box.
                if (!TextUtils.isEmpty(selectItem) && selectItem.equals(starlList.get(i).getName())) {
                    ckb.setChecked(true);
                }
            }
            cpStypeCheckBoxs.add(ckb);
        }
        // The group takes the new list and is used afterwards both for reset and for reading the
        // checked boxes.
        cbg_star.setCheckBoxs(cpStypeCheckBoxs);
    }


    /**
     * Returns an empty list when no box is checked; the names come from the ParamsInfo tags, not
     * from the box labels.
     */
    private List<String> getSelectStar() {
        List<String> selecStarList = new ArrayList<String>();
        for (CheckBox chb : cbg_star.getChecked()) {
            selecStarList.add(((ParamsInfo) chb.getTag()).getName());
        }

        return selecStarList;
    }

    /**
     * Creates one styled option with 10dp horizontal padding, 5dp vertical padding, a 10dp left
     * margin and 3dp top and bottom margins, each converted to pixels for the screen density. The
     * parameter becomes the visible label.
     */
    private CheckBox getCheckBox(String tag) {
        int m10 = DensityUtils.dip2px(context, 10f);
        int m5 = DensityUtils.dip2px(context, 5f);
        int topM = DensityUtils.dip2px(context, 3f);
        CheckBox ckb = new CheckBox(context);
        ckb.setBackgroundResource(R.drawable.bg_hotel_star_checkbox_selector);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);
        ColorStateList csl = context.getResources().getColorStateList(R.color.text_color_textblack_light_green_selector);
        if (csl != null) {
            ckb.setTextColor(csl);
        }
        ckb.setPadding(m10, m5, m10, m5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = m10;
        params.topMargin = topM;
        params.bottomMargin = topM;
        ckb.setLayoutParams(params);
        ckb.setTextSize(12f);
        ckb.setText(tag);
        return ckb;
    }



    /**
     * Hides the soft keyboard, dims the activity, then slides the popup in at the bottom of the
     * window that holds anchor, with zero x and y offsets.
     */
    public void showAtLocation(View anchor) {
        //验证下是否启用软键盘进行输入，如果有就关闭他
        View localView = ((Activity)context).getWindow().peekDecorView();
        if (localView != null) {
            InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }
        ShaDowWindowUtils.showShadow((Activity)context);
        // The animation style is set before showing so that it applies to this appearance.
        setAnimationStyle(R.style.popwin_anim_style);
        super.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
    public void registerSelectListener(OnGetSelectValueListener selectListener) {
        this.selectListener=selectListener;
    }

    /**
     * Callback that receives the names of the checked options when confirm is tapped.
     */
    public interface OnGetSelectValueListener {
        void onSelectValue(List<String> selectedStars);
    }
}
