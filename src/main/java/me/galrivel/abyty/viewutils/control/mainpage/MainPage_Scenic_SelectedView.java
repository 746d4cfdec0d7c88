/*
 * Renders the "selected scenic spots" block. It is a list of ScenicModel rows under a tag header,
 * with both a more button and a more row. onCreatedView runs initView, which finds the views and
 * wires them; onBindView fills the list through a new adapter each time. Tapping a list row opens
 * Scenic_DetailWebViewActivity for that spot's id. The more button and the more row share one
 * click listener, which logs an analytics count and opens Scenic_SearchActivity.
 */
package me.galrivel.abyty.viewutils.control.mainpage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.activity.Scenic_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.Scenic_SearchActivity;
import me.galrivel.abyty.viewutils.adapter.MainPage_ScenicSelectAdapter;
import me.galrivel.abyty.viewutils.control.ListViewForScrollView;
import me.galrivel.abyty.viewutils.control.TextViewExpand;

public class MainPage_Scenic_SelectedView extends ViewController<List<ScenicModel>> {


    MainPage_ScenicSelectAdapter scenicSelectAdapter;
    protected Button btnMore;
    protected LinearLayout llMore;
    protected ListViewForScrollView lvProduct;
    Context context;
    protected View rootView;
    protected View viewTag;
    protected TextView tvTagName;
    protected TextViewExpand tvDesc;

    public MainPage_Scenic_SelectedView(Context context){
        super(context);
        this.context = context;
    }

    @Override
    protected int resLayoutId() {
        return R.layout.view_mainpage_scenic_select;
    }

    @Override
    protected void onCreatedView(View view) {
        this.initView(view);
    }

    @Override
    protected void onBindView(List<ScenicModel> productList) {
        // A new adapter per bind makes each call replace the list contents instead of adding to
        // them.
        scenicSelectAdapter = new MainPage_ScenicSelectAdapter(context);
        lvProduct.setAdapter(scenicSelectAdapter);
        scenicSelectAdapter.addAll(productList);
        scenicSelectAdapter.notifyDataSetChanged();
    }

    /**
     * Hides or shows only the more row; the separate more button is not affected by this call.
     */
    public void shoOrHideMore(int visibility){
        this.llMore.setVisibility(visibility);
    }

    private void initView(View rootView){
        this.viewTag = rootView.findViewById(R.id.view_tag);
        this.tvTagName = (TextView) rootView.findViewById(R.id.tv_tagName);
        this.tvDesc = (TextViewExpand)rootView.findViewById(R.id.tv_desc);
        this.llMore = (LinearLayout) rootView.findViewById(R.id.ll_more);
        this.lvProduct = (ListViewForScrollView) rootView.findViewById(R.id.lv_product);
        this.btnMore = (Button) rootView.findViewById(R.id.btn_more);
        // The button and the row share one listener, which tells them apart by view id.
        this.btnMore.setOnClickListener(listener);
        this.llMore.setOnClickListener(listener);
        // The list is made non-focusable so it does not take focus itself; row taps still reach
        // the item listener below.
        lvProduct.setFocusable(false);
        lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position refers to the adapter set by the latest onBindView, so the fetched
                // model is the tapped row's spot.
                ScenicModel scenicModel = scenicSelectAdapter.getItem(position);
                Intent intent = new Intent(context, Scenic_DetailWebViewActivity.class);
                intent.putExtra(Scenic_DetailWebViewActivity.SCENIC_ID_PARAMS_KEY, scenicModel.getsId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * A single shared listener for both "more" targets; views with any other id fall out of the
     * switch without doing anything.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // btn_more falls through into ll_more, so both targets log the event key
                // clickMoreCulledScenic and then open Scenic_SearchActivity with no extras.
                case R.id.btn_more:
                case R.id.ll_more:
                    AppUtils.onUmengRecordCnt(context,
                            "点击精选景点更多按钮",
                            "clickMoreCulledScenic");
                    Intent intent = new Intent(context, Scenic_SearchActivity.class);
                    context.startActivity(intent);
                    break;
            }
        }
    };
}
