/*
 * A bottom popup spanning the screen width with two radio buttons, each mapped to a fixed string
 * sent to SexChoosedListener. Tapping a button checks it, reports "男" or "女" if a listener is set,
 * dismisses the popup and clears the animation on rl_sex. Tapping rl_all just dismisses. choosed
 * preselects a value before showing. showAtLocation hides the keyboard, starts the slide-in
 * animation and shows the popup at the bottom of parent's window.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import me.galrivel.abyty.R;

public class SexSelectPopWindow extends PopupWindow {


    RadioButton rb_man;
    RadioButton rb_girl;

    LinearLayout rl_sex;
    RelativeLayout rl_all;

    Context context;

    SexChoosedListener choosedListener;

    public SexSelectPopWindow(Context context) {
        super(context);
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_sex_select, null);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow的高
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);

        rb_man = (RadioButton) view.findViewById(R.id.rb_man);
        rb_girl = (RadioButton) view.findViewById(R.id.rb_girl);

        rl_sex = (LinearLayout) view.findViewById(R.id.rl_sex);
        rl_all = (RelativeLayout) view.findViewById(R.id.rl_all);

        rb_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_man.setChecked(true);
                if (choosedListener != null) {
                    choosedListener.OnChoosed("男");
                }
                dismiss();
                // Clears the animation started by showAtLocation, so the next show begins from a
                // fresh one.
                rl_sex.clearAnimation();
            }
        });

        rb_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_girl.setChecked(true);
                if (choosedListener != null) {
                    choosedListener.OnChoosed("女");
                }
                dismiss();
                rl_sex.clearAnimation();
            }
        });

        // A tap on rl_all that no child button consumes closes the popup without reporting a
        // value.
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * "女" selects rb_girl, and any other non-empty value, such as "x", selects rb_man. Null or
     * empty leaves both buttons as they are. Both buttons are set each time so only one shows as
     * checked.
     */
    public void choosed(String sex) {
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("女")) {
                rb_girl.setChecked(true);
                rb_man.setChecked(false);
            } else {
                rb_man.setChecked(true);
                rb_girl.setChecked(false);
            }
        }
    }

    public void showAtLocation(View parent) {
        // Requires the context to be an Activity. The keyboard is hidden only when the decor view
        // already exists.
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        rl_sex.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
        // Gravity.BOTTOM with zero offsets places the popup at the bottom edge of the window that
        // holds parent.
        super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


    public void setChoosedListener(SexChoosedListener choosedListener) {
        this.choosedListener = choosedListener;
    }

    public interface SexChoosedListener {
        void OnChoosed(String sex);
    }

}
