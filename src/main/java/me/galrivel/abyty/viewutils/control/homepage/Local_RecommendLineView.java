package me.galrivel.abyty.viewutils.control.homepage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.activity.Product_ProDetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;
import me.galrivel.abyty.viewutils.adapter.FirstPage_Group_RecommendLineAdapter;
import me.galrivel.abyty.viewutils.control.HorizontalListView;

/**
 * 店铺首页的推荐线路：横向滑动的线路列表，点击打开线路详情。
 */
public class Local_RecommendLineView extends ViewController<List<ProductModel>> {

    HorizontalListView lv_line;
    FirstPage_Group_RecommendLineAdapter lineAdapter;

    public Local_RecommendLineView(Context context) {
        super(context);
    }

    @Override
    protected int resLayoutId() {
        return R.layout.view_homepage_local_recommend_line;
    }

    @Override
    protected void onCreatedView(View view) {
        lv_line = (HorizontalListView) view.findViewById(R.id.lv_line);
        lv_line.setFocusable(false);
        lineAdapter = new FirstPage_Group_RecommendLineAdapter(context);
        lv_line.setAdapter(lineAdapter);
        lv_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a detail URL the native detail opens by product id; otherwise the URL
                // opens in the web view.
                ProductModel productModel = lineAdapter.getItem(position);
                if (TextUtils.isEmpty(productModel.getDetailUrl())) {
                    Intent intent = new Intent(context, Product_ProDetailWebViewActivity.class);
                    intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY, productModel.getProId());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.URL_KEY, productModel.getDetailUrl());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Each bind replaces the shown lines; the given list is not changed.
     */
    @Override
    protected void onBindView(List<ProductModel> productList) {
        lineAdapter.clear();
        lineAdapter.addAll(productList);
        lineAdapter.notifyDataSetChanged();
        rootView.setVisibility(productList.size() > 0 ? View.VISIBLE : View.GONE);
    }
}
