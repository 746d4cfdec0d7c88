/*
 * Fills a PopwindowBaseView with a list of DefineDataModel items. Tapping one passes it to
 * selectedListener and then asks the hosting popup to close through dismissListener. Both
 * listeners come from PopwindowBaseView. When this view is hosted through
 * CustomPopupWindow.setView, the dismiss listener closes that window.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.viewutils.adapter.DemandFilterAdapter;

public class DemandFilterPopwindowView extends PopwindowBaseView {
    ListView lv_demand;
    Context context;
    DemandFilterAdapter adapter;

    public DemandFilterPopwindowView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * 加载视图
     */
    public void initView() {
        // Inflates with this view as the parent and attaches the result, so the findViewById call
        // that follows searches the inflated children.
        LayoutInflater.from(context).inflate(R.layout.popwindow_demand_filter, this, true);
        lv_demand = (ListView) findViewById(R.id.lv_demand);
        adapter = new DemandFilterAdapter(context);
        lv_demand.setAdapter(adapter);
        lv_demand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DefineDataModel definedata = adapter.getItem(position);
                // When no selection listener is set, a tap does nothing and the popup does not
                // close.
                if (selectedListener != null) {
                    selectedListener.onSelected(definedata);
                    onDismiss();
                }
            }
        });
    }

    /**
     * 添加数据
     *
     * @param list
     */
    public void addData(List<DefineDataModel> list) {
        adapter.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss() {
        // Without a dismiss listener, which a hosting CustomPopupWindow.setView would set, this
        // call has no effect.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
