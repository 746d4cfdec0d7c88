/*
 * Shows a grid of cities plus one extra trailing cell. onBindView appends that cell to the given
 * list and installs a new adapter. The click handler set up in onCreatedView treats the last cell
 * as a link to the product search screen. Every other cell opens a product listing filtered by the
 * city's name.
 */
package me.galrivel.abyty.viewutils.control.mainpage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.SysCityModel;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.activity.Product_AllActivity;
import me.galrivel.abyty.viewutils.activity.Product_SearchActivity;
import me.galrivel.abyty.viewutils.adapter.MainPage_LineDestinationAdapter;
import me.galrivel.abyty.viewutils.control.GridViewForScorllView;

public class MainPage_Line_DestinationView extends ViewController<List<SysCityModel>> {
    Context context;
    MainPage_LineDestinationAdapter destinationAdapter;
    protected GridViewForScorllView gv_destination;
    protected View rootView;

    public MainPage_Line_DestinationView(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    protected int resLayoutId() {
        return R.layout.view_mainpage_line_destination;
    }

    @Override
    protected void onCreatedView(View view) {
        // initView must run first, because the grid field is used right after it.
        initView(view );
        gv_destination.setFocusable(false);

        gv_destination.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The count event is recorded for every tap, including the trailing cell.
                AppUtils.onUmengRecordCnt(context,"点击热门城市","clickHotCity");
                SysCityModel sysCityModel=destinationAdapter.getItem(position);
                // The last position always holds the entry added in onBindView. For example, with
                // five cities the grid holds six cells, and a tap at position 5 opens
                // Product_SearchActivity.
                if(position==destinationAdapter.getCount()-1) {
                    Intent intent = new Intent(context, Product_SearchActivity.class);
                    context.startActivity(intent);
                }else {

                    Intent intent = new Intent(context, Product_AllActivity.class);
                    intent.putExtra(Product_AllActivity.KEYWORD_KEY, sysCityModel.getCityName());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onBindView(List<SysCityModel> scenicList) {
        // The extra entry's name is its label in the grid; its id is set, but the click handler
        // detects the entry by position, not by id.
        SysCityModel cityModel=new SysCityModel();
        cityModel.setCityId("888");
        cityModel.setCityName("搜索更多>");

        // This adds to the caller's list, so the list must be modifiable, and binding the same
        // list again adds a second extra entry.
        scenicList.add(cityModel);

        destinationAdapter =new MainPage_LineDestinationAdapter(context);
        destinationAdapter.addAll(scenicList);
        gv_destination.setAdapter(destinationAdapter);
        destinationAdapter.notifyDataSetChanged();

    }


    private void initView(View rootView )
    {
        gv_destination=(GridViewForScorllView) rootView.findViewById(R.id.gv_destination);
    }
}
