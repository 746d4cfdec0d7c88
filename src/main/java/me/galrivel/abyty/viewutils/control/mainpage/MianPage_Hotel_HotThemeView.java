/*
 * Shows hot hotel themes as a grid. Tapping a theme opens Hotel_AllListActivity with the theme's
 * name as the search keyword. initView, run from onCreatedView, finds the grid and sets its click
 * handler, and onBindView fills it from the bound list.
 */
package me.galrivel.abyty.viewutils.control.mainpage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.HotThemeModel;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.activity.Hotel_AllListActivity;
import me.galrivel.abyty.viewutils.adapter.MainPage_LineTopicAdapter;
import me.galrivel.abyty.viewutils.control.GridViewForScorllView;

public class MianPage_Hotel_HotThemeView extends ViewController<List<HotThemeModel>> {


    protected GridViewForScorllView gvTopic;
    Context context;
    MainPage_LineTopicAdapter adapter;
    public MianPage_Hotel_HotThemeView(Context context){
        super(context);
        this.context = context;
    }

    @Override
    protected int resLayoutId() {
        return R.layout.view_mainpage_hotel_hot_theme;
    }

    @Override
    protected void onCreatedView(View view) {
        initView(view);
    }

    @Override
    protected void onBindView(List<HotThemeModel> data) {
        // A new MainPage_LineTopicAdapter is created on each bind, so rebinding replaces the shown
        // themes rather than appending to them.
        adapter = new MainPage_LineTopicAdapter(context);
        gvTopic.setAdapter(adapter);
        adapter.addAll(data);
        adapter.notifyDataSetChanged();
    }

    private void initView(View rootView){
        this.gvTopic = (GridViewForScorllView)rootView.findViewById(R.id.gv_topic);
        // The grid is made non-focusable so it does not take focus itself; item taps still reach
        // the listener below.
        gvTopic.setFocusable(false);
        gvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final HotThemeModel model = adapter.getItem(position);
                Intent intent = new Intent(context,Hotel_AllListActivity.class);
                // Only the keyword extra is set, so the list screen receives the theme name and no
                // city name.
                intent.putExtra(Hotel_AllListActivity.KEYWORD_KEY,model.getThemeName());
                context.startActivity(intent);
            }
        });
    }
}
