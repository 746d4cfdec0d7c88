/*
 * A titled input row: it inflates a layout holding a title and a clearable edit field, and fills
 * both from the cashTitle and cashHint XML attributes. Its thin setters and getters forward to
 * those two child views.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.galrivel.abyty.R;

public class CashInfoItem extends LinearLayout {
    TypedArray typedArray;
    ClearEditText et_content;
    TextView tv_title;

    public CashInfoItem(Context context) {
        super(context);
        init(context, null);
    }

    public CashInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 初始化
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        this.setBackgroundColor(getResources().getColor(R.color.white));
        LayoutInflater.from(context).inflate(R.layout.cashinfo_item, this, true);
        et_content = (ClearEditText) findViewById(R.id.et_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // With the one-argument constructor attrs is null, so both lookups return null and the
        // title and hint start empty.
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.CashInfoAttr);
        // 0: 标题, 1: 提示
        tv_title.setText(typedArray.getString(R.styleable.CashInfoAttr_cashTitle));
        et_content.setHint(typedArray.getString(R.styleable.CashInfoAttr_cashHint));
        // The array is recycled right after use, so the typedArray field must not be read again
        // afterwards.
        typedArray.recycle();
    }

    public void setType(int type) {
        et_content.setInputType(type);
    }

    public void setShakeAnim() {
        et_content.setShakeAnimation();
        et_content.requestFocus();
    }

    public void setTextColor(int textColor) {
        et_content.setTextColor(textColor);
    }

    /**
     * Leading and trailing spaces are dropped, so " 12 " returns "12".
     */
    public String getEditText() {
        return et_content.getText().toString().trim();
    }

    public void setEditText(String str) {
        et_content.setText(str);
    }

    public void setSelection() {
        et_content.setSelection(et_content.getText().length());
    }

    public void setHint(String hint) {
        et_content.setHint(hint);
    }

    public void setText(String msg) {
        tv_title.setText(msg);
    }

    /**
     * Adds rather than replaces: each call registers one more watcher on the edit field.
     */
    public void setBankTypeListener(TextWatcher watcher) {
        et_content.addTextChangedListener(watcher);
    }

    /**
     * 得到文本内容长度
     *
     * @return
     */
    public int getLength() {
        // Counts the trimmed text, so a field holding only spaces gives 0.
        return et_content.getText().toString().trim().length();
    }
}
