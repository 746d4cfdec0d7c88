/*
 * A text row with a delete icon: setting non-empty text shows the icon, and tapping the icon
 * clears the text, notifies the one registered listener and hides the icon again. Hint, icon, text
 * colour and text size come from ClearTextView XML attributes. Their defaults are a delete
 * selector, black text and 14sp.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.galrivel.abyty.R;

public class ClearTextView extends LinearLayout {
    int resId;// 删除的图标

    protected TextView tvValue;// value
    protected ImageView ivDelete;// 删除图标
    String clearHint;
    int textSize, textColor;
    OnClearTextListener clearListener;
    protected View rootView;
    Context context;

    public ClearTextView(Context context) {
        // Delegates with null attrs, so every attribute takes its default.
        this(context, null);
    }

    public ClearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Any failure while inflating or reading attributes shows a toast instead of throwing, and
        // the child views may stay unset.
        try {
            rootView = LayoutInflater.from(context).inflate(R.layout.view_clear_textview,
                    this, true);
            TypedArray t = context.obtainStyledAttributes(attrs,
                    R.styleable.ClearTextView);

            clearHint = t.getString(R.styleable.ClearTextView_clearHint);
            resId = t.getResourceId(R.styleable.ClearTextView_clearIcon,
                    R.drawable.delete_selector);// 得到删除图标

            textColor = t.getColor(R.styleable.ClearTextView_clearTextColor, context.getResources().getColor(R.color.text_black));
            // getDimension returns pixels, and the 14sp default is converted to pixels too, so
            // initView applies the size with COMPLEX_UNIT_PX to avoid scaling it twice.
            textSize = (int) t.getDimension(R.styleable.ClearTextView_clearTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    14.0F, context.getResources().getDisplayMetrics()));
            t.recycle();
            initView();
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置当前的value值
     *
     * @param value
     */
    public void setTextVlue(String value) {
        // Null and empty values both clear the text and hide the icon.
        if (TextUtils.isEmpty(value)) {
            tvValue.setText("");
            ivDelete.setVisibility(View.GONE);
        } else {
            tvValue.setText(value);
            ivDelete.setVisibility(View.VISIBLE);
        }

    }

    public void setHint(String value) {
        // Also wipes the current text and hides the icon, so the new hint becomes visible.
        tvValue.setHint(value);
        tvValue.setText("");
        ivDelete.setVisibility(View.GONE);
    }

    public String getTextValue() {
        return tvValue.getText().toString();
    }

    private void initView() {
        tvValue = (TextView) rootView.findViewById(R.id.tv_value);
        ivDelete = (ImageView) rootView.findViewById(R.id.iv_delete);
        //设置属性
        tvValue.setHint(clearHint);
        ivDelete.setImageResource(resId);
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvValue.setTextColor(textColor);

        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is cleared before the listener runs, so getTextValue called inside
                // onClear returns an empty string.
                tvValue.setText("");
                if (clearListener != null) {
                    clearListener.onClear();
                }
                ivDelete.setVisibility(View.GONE);
            }
        });
    }

    public void registerClearListener(OnClearTextListener listener) {
        this.clearListener = listener;
    }


    /**
     * 定义回调接口
     */
    public interface OnClearTextListener {
        public void onClear();
    }

}
