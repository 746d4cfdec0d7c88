/*
 * Keeps a list of TypeModel items, each carrying its own checked flag, and draws one row per item
 * with that flag shown in a check box. A row's click listener writes the box's new state back into
 * the model and then calls the CheckChangedListener, if one is set. singleCheckedItem, checkedItem
 * and unCheckedItem change flags and redraw, while addData appends without redrawing.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;

/**
 * 业务类型选项列表. Each row is a type name with a check box. A tap on the box reports the change
 * through the CheckChangedListener; the check methods below change the marks without reporting.
 */
public class CpTypeAdapter extends BaseAdapter {

    Context context;
    List<TypeModel> list = new ArrayList<TypeModel>();
    CheckChangedListener checkChanged;

    public CpTypeAdapter(Context context, List<TypeModel> list) {
        this.context = context;
        // The items are copied into the adapter's own list, but the TypeModel objects are shared,
        // so flags set here are seen by whoever built them.
        this.list.addAll(list);
    }

    /**
     * 添加一个选项 (appended at the end)
     */
    public void addData(TypeModel model) {
        list.add(model);
    }

    /**
     * 单选：只选中该项
     */
    public void singleCheckedItem(int position) {
        // Clearing every flag first leaves exactly one checked item; for example, with three items
        // and position 1, only the second ends checked. A position outside the list throws after
        // the flags are already cleared.
        for (TypeModel model : list) {
            model.setChecked(false);
        }
        list.get(position).setChecked(true);
        notifyDataSetChanged();
    }

    public void checkedItem(int position) {
        // Leaves the other flags as they are, so several items can be checked together.
        list.get(position).setChecked(true);
        notifyDataSetChanged();
    }

    public void unCheckedItem(int position) {
        list.get(position).setChecked(false);
        notifyDataSetChanged();
    }

    public void setCheckChanged(CheckChangedListener checkChanged) {
        this.checkChanged = checkChanged;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TypeModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cp_type_item, null);
            viewHolder.tv_typeName = (TextView) convertView.findViewById(R.id.tv_typeName);
            viewHolder.cb_type = (CheckBox) convertView.findViewById(R.id.cb_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final TypeModel model = getItem(position);
        viewHolder.tv_typeName.setText(model.getTypeName());
        viewHolder.cb_type.setChecked(model.isChecked());
        // A click listener rather than a checked-change listener, so setChecked above, done on
        // every bind, never reports a change.
        viewHolder.cb_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the box has already toggled, so isChecked is the new
                // state. It is stored in the model before the listener hears of it.
                boolean isChecked = ((CheckBox) v).isChecked();
                model.setChecked(isChecked);
                if (checkChanged != null) {
                    // position is the one captured at the last bind. Each bind replaces the
                    // listener, so a recycled box reports its current row.
                    checkChanged.onChanged(model, isChecked, position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_typeName;
        CheckBox cb_type;
    }

    public interface CheckChangedListener {
        void onChanged(TypeModel model, boolean isChecked, int position);
    }

    /**
     * 选项：类型名称与是否选中
     */
    public static class TypeModel {
        /**
         * Defaults are a null name and false, so a new item starts unchecked.
         */
        String typeName;
        boolean checked;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
