/*
 * Keeps each option's mark in its LanguageModel and shows it as a check box beside the name. The
 * constructor copies the given models into the adapter's own list: the models are shared with the
 * caller, but later adds or removals in the caller's list are not seen. The check methods change
 * marks and redraw the whole list. A tap writes the box's new state into the model before the
 * listener hears of it.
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
 * 语言/分支选项列表. Each row is a name with a check box. A tap on the box reports the change
 * through the CheckChangedListener; the check methods below change the marks without reporting.
 */
public class LanguageAdapter extends BaseAdapter {

    Context context;
    List<LanguageModel> list = new ArrayList<LanguageModel>();
    /**
     * Optional. When it is null, a tap still updates the model but nobody is told.
     */
    CheckChangedListener checkChanged;

    public LanguageAdapter(Context context, List<LanguageModel> list) {
        this.context = context;
        this.list.addAll(list);
    }

    /**
     * 单选：只选中该项
     */
    public void singleCheckedItem(int position) {
        for (LanguageModel model : list) {
            model.setChecked(false);
        }
        // Every mark is cleared before the one is set, so an out-of-range position throws
        // IndexOutOfBoundsException only after all marks are already off.
        list.get(position).setChecked(true);
        notifyDataSetChanged();
    }

    public void checkedItem(int position) {
        // Adds a mark without touching the others, which allows several choices at once;
        // unCheckedItem is its reverse.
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
    public LanguageModel getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_language_item, null);
            viewHolder.tv_languageName = (TextView) convertView.findViewById(R.id.tv_languageName);
            viewHolder.cb_language = (CheckBox) convertView.findViewById(R.id.cb_language);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final LanguageModel model = getItem(position);
        viewHolder.tv_languageName.setText(model.getLanguageName());
        viewHolder.cb_language.setChecked(model.isChecked());
        // A click listener rather than a checked-change listener, so setChecked above, done on
        // every bind, never reports a change.
        viewHolder.cb_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled itself when onClick runs, so this reads the new
                // state. For example, tapping an unchecked box gives true, which goes into the
                // model and then to the listener with this row's position.
                boolean isChecked = ((CheckBox) v).isChecked();
                model.setChecked(isChecked);
                if (checkChanged != null) {
                    checkChanged.onChanged(model, isChecked, position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_languageName;
        CheckBox cb_language;
    }

    public interface CheckChangedListener {
        void onChanged(LanguageModel model, boolean isChecked, int position);
    }

    /**
     * 选项：名称与是否选中
     */
    public static class LanguageModel {
        /**
         * Null until setLanguageName is called; checked starts as false.
         */
        String languageName;
        boolean checked;

        public String getLanguageName() {
            return languageName;
        }

        public void setLanguageName(String languageName) {
            this.languageName = languageName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
