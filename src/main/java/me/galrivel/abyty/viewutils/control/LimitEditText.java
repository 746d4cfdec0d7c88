/*
 * An EditText that drops emoji code points from whatever is typed or pasted. initFilter appends
 * the emoji filter after any filters already set from the layout, so a maxLength filter, for
 * example, keeps working alongside it.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 限制输入的输入框：不接受表情符号（emoji），其余照常输入。
 * Filters given in the layout (for example android:maxLength) stay in force.
 */
public class LimitEditText extends EditText {

    public LimitEditText(Context context) {
        super(context);
        initFilter();
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFilter();
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFilter();
    }

    private void initFilter() {
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = emojiFilter;
        setFilters(filters);
    }

    /**
     * Drops every emoji from the typed or pasted text and keeps the rest.
     */
    private final InputFilter emojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder sb = null;
            // The loop steps by code point rather than by char, so a surrogate pair is tested as
            // one character and is never split.
            for (int i = start; i < end; ) {
                int codePoint = Character.codePointAt(source, i);
                int count = Character.charCount(codePoint);
                if (isEmoji(codePoint)) {
                    if (sb == null) {
                        // The builder is created only at the first emoji, holding the text before
                        // it. Example: source "ab", emoji, "c" gives "ab", then "c" is appended,
                        // and "abc" replaces the input. Input without emoji returns null
                        // unchanged.
                        sb = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (sb != null) {
                    sb.append(source, i, i + count);
                }
                i += count;
            }
            // null keeps the source as it is.
            return sb;
        }
    };

    private static boolean isEmoji(int codePoint) {
        // The last two values are not pictures themselves. They restyle or join neighbouring
        // characters and are removed along with the emoji.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)  // 表情、交通、符号等
                || (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号、装饰符号
                || codePoint == 0xFE0F || codePoint == 0x200D;   // 变体选择符、连接符
    }
}
