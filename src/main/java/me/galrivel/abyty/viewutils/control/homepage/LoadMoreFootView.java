package me.galrivel.abyty.viewutils.control.homepage;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表底部的“点击加载更多”：点击后显示“正在加载...”并回调 onLoadMore，finishLoadMore 后恢复。
 */
public class LoadMoreFootView extends LinearLayout {

    protected TextView tvLoadMore;
    OnLoadMoreListener loadMoreListener;

    public LoadMoreFootView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tvLoadMore = new TextView(context);
        tvLoadMore.setText("点击加载更多");
        tvLoadMore.setTextColor(Color.GRAY);
        tvLoadMore.setTextSize(14);
        tvLoadMore.setGravity(Gravity.CENTER);
        tvLoadMore.setPadding(0, padding, 0, padding);
        addView(tvLoadMore, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tvLoadMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreListener != null) {
                    tvLoadMore.setText("正在加载...");
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * 加载完成，恢复“点击加载更多”
     */
    public void finishLoadMore() {
        tvLoadMore.setText("点击加载更多");
    }

    /**
     * 显示或隐藏（View.VISIBLE / View.GONE）
     */
    public void showOrHideFooView(int visibility) {
        tvLoadMore.setVisibility(visibility);
    }

    public void registerLordMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
