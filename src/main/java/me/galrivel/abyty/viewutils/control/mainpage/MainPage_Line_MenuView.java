/*
 * Shows a menu of five fixed text entries and a grid of themes, and every one of them opens the
 * product listing with a keyword. The five text views share one click listener that copies the
 * tapped view's own text into the KEYWORD_KEY extra. Grid taps send the theme name instead.
 * onCreatedView looks up the views and then attaches the listeners, and onBindView installs a new
 * theme adapter with the bound list.
 */
package me.galrivel.abyty.viewutils.control.mainpage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.HotThemeModel;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.activity.Product_AllActivity;
import me.galrivel.abyty.viewutils.adapter.MainPage_LineTopicAdapter;
import me.galrivel.abyty.viewutils.control.GridViewForScorllView;
import me.galrivel.abyty.viewutils.control.TextViewExpand;

public class MainPage_Line_MenuView extends ViewController<List<HotThemeModel>> {

    Context context;

    protected View rootView;
    MainPage_LineTopicAdapter adapter;
    protected TextViewExpand tvConuntry;
    protected TextViewExpand tvOutside;
    protected TextViewExpand tvSteamboat;
    protected TextViewExpand tvGanAoTai;
    protected TextViewExpand tvTopic;
    protected GridViewForScorllView gvTopic;

    /**
     * Shared by all five text entries. Each case reads the text currently displayed, so changing a
     * label also changes the keyword sent.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The intent is created and the count event recorded before the switch, so every tap
            // launches the activity. An id not listed here would start it without a keyword; only
            // the five listed views are given this listener.
            Intent intent=new Intent(context, Product_AllActivity.class);
            AppUtils.onUmengRecordCnt(context,"点击线路菜单","clickLineTypeMenu");
            switch (v.getId())
            {
                case R.id.tv_conuntry:
                    intent.putExtra(Product_AllActivity.KEYWORD_KEY, tvConuntry.getText().toString());
                    break;
                case R.id.tv_outside:
                    intent.putExtra(Product_AllActivity.KEYWORD_KEY, tvOutside.getText().toString());
                    break;
                case R.id.tv_steamboat:
                    intent.putExtra(Product_AllActivity.KEYWORD_KEY, tvSteamboat.getText().toString());
                    break;
                case R.id.tv_ganAoTai:
                    intent.putExtra(Product_AllActivity.KEYWORD_KEY, tvGanAoTai.getText().toString());
                    break;
                case R.id.tv_topic:
                    intent.putExtra(Product_AllActivity.KEYWORD_KEY, tvTopic.getText().toString());
                    break;
            }
            context.startActivity(intent);
        }
    };
    public MainPage_Line_MenuView(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    protected int resLayoutId() {
        return R.layout.view_mainpage_line_menu;
    }

    @Override
    protected void onCreatedView(View view) {
        // initView must come before initData, because initData dereferences the fields that
        // initView sets.
        initView( view);
        initData();
    }

    @Override
    protected void onBindView(List<HotThemeModel> model) {
        // Each bind replaces the adapter, so themes from an earlier bind are dropped rather than
        // merged. Turning focus off keeps the grid from taking focus from its surroundings.
        adapter=new MainPage_LineTopicAdapter(context);
        gvTopic.setFocusable(false);
        gvTopic.setAdapter(adapter);
        adapter.addAll(model);
        adapter.notifyDataSetChanged();

    }

    private void initData()
    {
        tvConuntry .setOnClickListener(listener);
        tvGanAoTai.setOnClickListener(listener);
        tvOutside .setOnClickListener(listener);
        tvSteamboat.setOnClickListener(listener);
        tvTopic.setOnClickListener(listener);
        gvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppUtils.onUmengRecordCnt(context,"点击热门主题","clickHotTheme");
                // The adapter is read at tap time, so taps use the most recently bound list.
                HotThemeModel hotThemeModel= adapter.getItem(position);
                Intent intent=new Intent(context, Product_AllActivity.class);
                intent.putExtra(Product_AllActivity.KEYWORD_KEY, hotThemeModel.getThemeName());
                context.startActivity(intent);
            }
        });
    }

    private void initView(View rootView )
    {
            tvConuntry =(TextViewExpand) rootView.findViewById(R.id.tv_conuntry);
            tvOutside =(TextViewExpand) rootView.findViewById(R.id.tv_outside);
            tvSteamboat=(TextViewExpand) rootView.findViewById(R.id.tv_steamboat);
            tvGanAoTai=(TextViewExpand) rootView.findViewById(R.id.tv_ganAoTai);
            tvTopic=(TextViewExpand) rootView.findViewById(R.id.tv_topic);
            gvTopic=(GridViewForScorllView) rootView.findViewById(R.id.gv_topic);

    }
}
