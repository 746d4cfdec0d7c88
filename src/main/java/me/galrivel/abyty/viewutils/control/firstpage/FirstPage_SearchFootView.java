package me.galrivel.abyty.viewutils.control.firstpage;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Footer under the search history: a "清空历史记录" row that tells the listener to clear the
 * history. It is shown only while there is history.
 */
public class FirstPage_SearchFootView extends LinearLayout {

    protected TextView tvClear;
    OnclearHistoryListener clearHistoryListener;

    public FirstPage_SearchFootView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tvClear = new TextView(context);
        tvClear.setText("清空历史记录");
        tvClear.setTextColor(Color.GRAY);
        tvClear.setTextSize(14);
        tvClear.setGravity(Gravity.CENTER);
        tvClear.setPadding(0, padding, 0, padding);
        addView(tvClear, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tvClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clearHistoryListener != null) {
                    clearHistoryListener.onClear();
                }
            }
        });
    }

    public void showFootView() {
        tvClear.setVisibility(View.VISIBLE);
    }

    public void hideFootView() {
        tvClear.setVisibility(View.GONE);
    }

    public void registerClearHistoryListener(OnclearHistoryListener listener) {
        this.clearHistoryListener = listener;
    }

    public interface OnclearHistoryListener {
        void onClear();
    }
}
