package me.galrivel.abyty.viewutils.control.ptrrefresh;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import me.galrivel.abyty.viewutils.control.ptrrefresh.indicator.PtrIndicator;

/**
 * PtrFrameLayout with a plain text header: "下拉刷新", "释放刷新", "正在刷新...", "刷新完成",
 * and the time of the last refresh. setLastUpdateTimeRelateObject keys that time by the given
 * object's class, so each screen keeps its own.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private ClassicHeader mPtrClassicHeader;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPtrClassicHeader = new ClassicHeader(context);
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);
    }

    /**
     * 按对象的类名记录上次刷新时间
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        mPtrClassicHeader.setLastUpdateTimeKey(object.getClass().getName());
    }

    /**
     * 默认头部：提示文字和上次刷新时间
     */
    private static class ClassicHeader extends TextView implements PtrUIHandler {
        private static final String SHARED_PREFERENCE_NAME = "ptr_classic_last_update";
        private String lastUpdateTimeKey;

        ClassicHeader(Context context) {
            super(context);
            int padding = (int) (15 * getResources().getDisplayMetrics().density);
            setPadding(0, padding, 0, padding);
            setGravity(Gravity.CENTER);
            setTextSize(13);
            setTextColor(Color.GRAY);
            setText("下拉刷新");
        }

        void setLastUpdateTimeKey(String key) {
            lastUpdateTimeKey = key;
        }

        private SharedPreferences preferences() {
            return getContext().getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        }

        private String withLastUpdateTime(String text) {
            if (lastUpdateTimeKey == null) {
                return text;
            }
            long last = preferences().getLong(lastUpdateTimeKey, -1);
            if (last <= 0) {
                return text;
            }
            return text + "\n上次更新：" + DateUtils.getRelativeTimeSpanString(last);
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            setText(withLastUpdateTime("下拉刷新"));
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            setText(withLastUpdateTime("下拉刷新"));
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            setText("正在刷新...");
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            setText("刷新完成");
            if (lastUpdateTimeKey != null) {
                preferences().edit().putLong(lastUpdateTimeKey, System.currentTimeMillis()).apply();
            }
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            // While pulling, the text tells whether letting go now will refresh.
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                setText(withLastUpdateTime(ptrIndicator.isOverOffsetToRefresh() ? "释放刷新" : "下拉刷新"));
            }
        }
    }
}
