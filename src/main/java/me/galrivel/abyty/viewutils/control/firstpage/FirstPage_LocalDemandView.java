/*
 * Shows up to three demands on the home page in a list and lets a host react to the "more" entry.
 * onCreatedView wires item taps to Find_DemandDetailActivity with the demand's selectId. It wires
 * the "more" tap to whichever OnReadMoreDemandListener was registered. onBindView trims the data
 * and binds it.
 */
package me.galrivel.abyty.viewutils.control.firstpage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.activity.Find_DemandDetailActivity;
import me.galrivel.abyty.viewutils.adapter.FirstPage_DemandAdapter;
import me.galrivel.abyty.viewutils.control.ListViewForScrollView;

public class FirstPage_LocalDemandView extends ViewController<List<BaseDemandModel>> {
    protected View rootView;
    protected LinearLayout ll_more;
    protected ListViewForScrollView lv_demand;

    FirstPage_DemandAdapter adapter;
    Context context;
    /**
     * Holds only the most recent listener passed to registerMoreDemandListener; while it is null,
     * the more entry does nothing.
     */
    OnReadMoreDemandListener moreDemandListener;
    public FirstPage_LocalDemandView(Context context) {
        super(context);
        this.context=context;
    }
    @Override
    protected int resLayoutId() {
        return R.layout.view_firstpage_local_demand;
    }

    @Override
    protected void onCreatedView(View view) {
        initView(view);

        lv_demand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaseDemandModel model=adapter.getItem(position);
                Intent intent=new Intent(context, Find_DemandDetailActivity.class);
                intent.putExtra(Find_DemandDetailActivity.SELECT_ID_KEY,model.getSelectId());
                context.startActivity(intent);
            }
        });
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(moreDemandListener!=null){
                    moreDemandListener.onMoreDemand();
                }
            }
        });
    }

    @Override
    protected void onBindView(List<BaseDemandModel> data) {
        // 最多显示前三条需求
        List<BaseDemandModel> lists=new ArrayList<BaseDemandModel>();
        // Lists longer than three keep items 0 to 2 in a new list; e.g. 5 demands show the first
        // 3, while 2 demands are bound as given.
        if(data.size()>3){
            lists.add(data.get(0));
            lists.add(data.get(1));
            lists.add(data.get(2));
        }else{
            // Lists of three or fewer are handed to the adapter as the same list object, without
            // copying here.
            lists=data;
        }

        adapter=new FirstPage_DemandAdapter(context);
        lv_demand.setAdapter(adapter);
        adapter.addAll(lists);
        adapter.notifyDataSetChanged();
    }
    private void initView(View view) {
        ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
        lv_demand = (ListViewForScrollView) view.findViewById(R.id.lv_demand);
        lv_demand.setFocusable(false);
    }

    /**
     * Callback for the more entry, so the hosting screen decides what "more demands" opens.
     */
    public interface OnReadMoreDemandListener{
        public void onMoreDemand();
    }
    public void registerMoreDemandListener(OnReadMoreDemandListener listener){
        moreDemandListener=listener;
    }
}
