package me.galrivel.abyty.viewutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.utils.DialogUtils;

/**
 * Base of the list adapters. It holds the rows in {@link #list}; subclasses build each row in
 * {@link #initView}. Changing the rows does not redraw the list: callers call
 * notifyDataSetChanged() themselves. It also gives the rows the helpers a screen has: a toast, a
 * progress dialog and starting a screen for a result (the last needs an Activity context).
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list = new ArrayList<T>();
    /** Created on the first showProgressDialog, so adapters that never show one hold no dialog. */
    private DialogUtils dialogUtils;

    public MyBaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * 追加数据. A null list adds nothing.
     */
    public void addAll(List<T> data) {
        if (data != null) {
            list.addAll(data);
        }
    }

    /**
     * 移除一条数据 (the first entry equal to model).
     */
    public void removeModel(T model) {
        list.remove(model);
    }

    /**
     * 清空数据
     */
    public void clear() {
        list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    public void Toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(String msg) {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils(context);
        }
        dialogUtils.showProgressDialog(msg);
    }

    //关闭Dialog
    public void cancelProgressDialog() {
        if (dialogUtils != null) {
            dialogUtils.cancelProgressDialog();
        }
    }

    /**
     * Starts clz for a result from the Activity this adapter was made with; the result comes back
     * to that Activity's onActivityResult.
     */
    public void startActivityForResult(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Builds or refreshes the row at position, reusing convertView when it is not null.
     */
    public abstract View initView(int position, View convertView, ViewGroup parent);
}
