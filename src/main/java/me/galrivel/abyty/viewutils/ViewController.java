package me.galrivel.abyty.viewutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the page blocks that are added to a page's root layout. attachRoot inflates
 * resLayoutId() into the root and hands the view to onCreatedView; fillData hands the data to
 * onBindView. The view is built in attachRoot, not in the constructor, so fields a subclass sets
 * in its own constructor are ready when onCreatedView runs.
 */
public abstract class ViewController<T> {

    protected Context context;
    protected View rootView;

    public ViewController(Context context) {
        this.context = context;
    }

    /**
     * 添加到根布局. The view is appended as the root's last child.
     */
    public void attachRoot(ViewGroup root) {
        rootView = LayoutInflater.from(context).inflate(resLayoutId(), root, false);
        onCreatedView(rootView);
        root.addView(rootView);
    }

    /**
     * 填充数据. Must come after attachRoot, because onBindView works on the created views.
     */
    public void fillData(T data) {
        onBindView(data);
    }

    /** 布局id */
    protected abstract int resLayoutId();

    /** 初始化控件 */
    protected abstract void onCreatedView(View view);

    /** 绑定数据 */
    protected abstract void onBindView(T data);
}
