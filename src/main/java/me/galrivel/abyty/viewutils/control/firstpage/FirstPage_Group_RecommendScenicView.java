/*
 * Builds a home-page block of recommended scenic spots in a horizontal list. onCreatedView wires
 * item taps to open Scenic_DetailWebViewActivity with the spot's sId, and wires the "more" entry
 * to log an event and open MainPage_ScenicActivity. onBindView supplies the spots.
 */
package me.galrivel.abyty.viewutils.control.firstpage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.List;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.activity.MainPage_ScenicActivity;
import me.galrivel.abyty.viewutils.activity.Scenic_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.adapter.FirstPage_Group_RecommendScenicAdapter;
import me.galrivel.abyty.viewutils.control.HorizontalListView;

public class FirstPage_Group_RecommendScenicView extends ViewController<List<ScenicModel>> {
    protected View rootView;
    /**
     * Created only by a non-empty bind, so item taps read whichever adapter the last non-empty
     * list produced.
     */
    FirstPage_Group_RecommendScenicAdapter scenicAdapter;
    protected HorizontalListView lv_scenic;
    protected LinearLayout ll_more_scenic;
    Context context;
    public FirstPage_Group_RecommendScenicView(Context context) {
        super(context);
        this.context=context;
    }
    @Override
    protected int resLayoutId() {
        return  R.layout.view_firstpage_group_recommend_scenic;
    }

    @Override
    protected void onCreatedView(View view) {
        initView(view);

        lv_scenic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter directly, because every bound spot is shown and
                // none is held back as a header as in the recommended-line block.
                ScenicModel model=scenicAdapter.getItem(position);
                //景点详情
                Intent intent=new Intent(context, Scenic_DetailWebViewActivity.class);
                intent.putExtra(Scenic_DetailWebViewActivity.SCENIC_ID_PARAMS_KEY,model.getsId());
                context.startActivity(intent);
            }
        });
        ll_more_scenic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.onUmengRecordCnt(context, "点击推荐景点更多按钮","clickMoreCulledScenic");
                Intent intent=new Intent(context, MainPage_ScenicActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void onBindView(List<ScenicModel> list) {
        // An empty list is ignored and keeps the spots from the previous bind on screen; a
        // non-empty one replaces the adapter wholesale.
        if(list.size()>0){
            scenicAdapter = new FirstPage_Group_RecommendScenicAdapter(context);
            scenicAdapter.addAll(list);
            lv_scenic.setAdapter(scenicAdapter);
            scenicAdapter.notifyDataSetChanged();
        }
    }

    private void initView(View view) {
        lv_scenic = (HorizontalListView) view.findViewById(R.id.lv_scenic);
        ll_more_scenic = (LinearLayout) view.findViewById(R.id.ll_more_scenic);
        lv_scenic.setFocusable(false);
    }

}
