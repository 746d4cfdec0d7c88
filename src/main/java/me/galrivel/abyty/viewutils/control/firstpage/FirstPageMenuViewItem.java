/*
 * One page of the first page menu: a grid of menu entries. Each tap is recorded and then either
 * forwarded as a more-demand event or turned into an activity launch. The constructor inflates the
 * layout and creates the adapter, fillData adds entries to it, and registerMoreDemandListener sets
 * who receives the forwarded event.
 */
package me.galrivel.abyty.viewutils.control.firstpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.MenuInfo;
import me.galrivel.abyty.viewutils.adapter.FirstPagePageMenuAdapter;
import me.galrivel.abyty.viewutils.utils.RecordUserLogUtils;

public class FirstPageMenuViewItem extends LinearLayout {
    GridView gv_menu;
    FirstPagePageMenuAdapter adapter;
    Context context;
    OnReadMoreDemandListener moreDemandListener;

    public FirstPageMenuViewItem(Context context) {
        super(context);
        // attachToRoot is true, so the inflated layout becomes a child of this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_firstpage_group_menu, this, true);
        this.context = context;
        initView(view);
    }

    public void fillData(List<MenuInfo> data) {
        // Entries are appended to the adapter's existing items before the adapter is set on the
        // grid.
        adapter.addAll(data);
        gv_menu.setAdapter(adapter);
    }

    private void initView(View rootView) {
        gv_menu = (GridView) rootView.findViewById(R.id.gv_menu);
        adapter = new FirstPagePageMenuAdapter(context);
        gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuInfo menuInfo = adapter.getItem(position);
                RecordUserLogUtils.getInstance().recordMenuClick(menuInfo.getName());
                // A path of "switch" launches nothing and only notifies the listener, if one is
                // registered.
                if ("switch".equals(menuInfo.getPath())) {
                    if (moreDemandListener != null)
                        moreDemandListener.onMoreDemand();
                } else {
                    Intent intent = new Intent();
                    // Any other path is used as the intent action, so the activity is chosen by
                    // action matching.
                    intent.setAction(menuInfo.getPath());
                    // The context is then cast to Activity for the slide-in transition, so this
                    // view must be created with an Activity context.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
    }

    public void registerMoreDemandListener(OnReadMoreDemandListener listener) {
        this.moreDemandListener = listener;
    }

    public interface OnReadMoreDemandListener {
        void onMoreDemand();
    }
}
