/*
 * Builds a single search field that fills the row and forwards two kinds of events to one
 * registered listener. Every text change arrives as onSearchValue, and the keyboard action or
 * enter key arrives as onStartSeach with the trimmed text. With no listener, both events are
 * dropped.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 搜索输入框：输入内容变化时回调 onSearchValue，按键盘上的搜索/回车键时回调 onStartSeach。
 */
public class Search_InputView extends LinearLayout {

    protected ClearEditText etSearch;
    /**
     * One listener; registering replaces the earlier one.
     */
    OnSearchValueListener searchValueListener;

    public Search_InputView(Context context) {
        this(context, null);
    }

    public Search_InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        etSearch = new ClearEditText(context);
        etSearch.setHint("请输入关键字");
        etSearch.setSingleLine(true);
        etSearch.setTextSize(14);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Width 0 with weight 1 makes the field take all of the row's free width.
        addView(etSearch, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Called on every edit, each typed or deleted character and setText included, with
                // the full new text.
                if (searchValueListener != null) {
                    searchValueListener.onSearchValue(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Any editor action (search, go, next, done) or the enter key starts the search.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // When the action comes from a key event, only the press starts a search; the
                // release and other key actions are consumed without one. IME actions arrive with
                // a null event and pass.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                if (searchValueListener != null) {
                    // Leading and trailing spaces are trimmed, so "  abc " is reported as "abc",
                    // and spaces alone as an empty string.
                    searchValueListener.onStartSeach(etSearch.getText().toString().trim());
                }
                // Returning true marks every action as handled here.
                return true;
            }
        });
    }

    /**
     * 设置输入框的提示文字
     */
    public void setEditHint(String hint) {
        etSearch.setHint(hint);
    }

    /**
     * 设置软键盘右下角按键的类型（EditorInfo.IME_ACTION_*）
     */
    public void setEidtImpOoptions(int imeOptions) {
        // Replaces the IME_ACTION_SEARCH set in initView; the key still triggers onStartSeach
        // whatever action is chosen.
        etSearch.setImeOptions(imeOptions);
    }

    public void registerSearchValueListener(OnSearchValueListener listener) {
        this.searchValueListener = listener;
    }

    public interface OnSearchValueListener {
        /**
         * 输入内容变化
         */
        void onSearchValue(CharSequence s);

        /**
         * 开始搜索（键盘搜索键）
         */
        void onStartSeach(String keyword);
    }
}
