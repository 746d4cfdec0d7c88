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
import me.galrivel.abyty.viewutils.adapter.FirstPage_Group_InterestLineAdapter;
import me.galrivel.abyty.viewutils.control.GridViewForScorllView;

/**
 * 店铺首页的“猜你喜欢”线路：两列的线路格子，点击打开线路详情。
 */
public class HomePage_CanLikeLineView extends ViewController<List<ProductModel>> {

    GridViewForScorllView gv_product;
    FirstPage_Group_InterestLineAdapter lineAdapter;

    public HomePage_CanLikeLineView(Context context) {
        super(context);
    }

    @Override
    protected int resLayoutId() {
        return R.layout.view_homepage_canlike_line;
    }

    @Override
    protected void onCreatedView(View view) {
        gv_product = (GridViewForScorllView) view.findViewById(R.id.gv_product);
        gv_product.setFocusable(false);
        lineAdapter = new FirstPage_Group_InterestLineAdapter(context);
        gv_product.setAdapter(lineAdapter);
        gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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
