/*
 * Footer view that shows a grid of product lines and opens a detail page for the tapped product.
 * onBindView builds the adapter and installs the click handler together, so taps work only after
 * it has run. showOrHideTag toggles the local "more" row.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.viewutils.activity.Product_ProDetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;
import me.galrivel.abyty.viewutils.adapter.FirstPage_Group_InterestLineAdapter;

/**
 * 线路
 */
public class Line_CanLikeFootView extends LinearLayout {
    Context context;
    protected View rootView;

    FirstPage_Group_InterestLineAdapter interestLineAdapter;

    GridViewForScorllView gv_product;
    LinearLayout ll_more_local;

    public Line_CanLikeFootView(Context context) {
        super(context);
        this.context=context;
        // With attachToRoot set to true, the inflated children become children of this view.
        rootView= LayoutInflater.from(context).inflate(R.layout.view_line_can_like, this, true);
        initView(rootView);
    }

    public void onBindView(List<ProductModel> productList)
    {

        // A new adapter and a new click listener are created on each call, so the latest list
        // replaces the earlier one.
        interestLineAdapter = new FirstPage_Group_InterestLineAdapter(context);
        interestLineAdapter.addAll(productList);
        gv_product.setAdapter(interestLineAdapter);
        interestLineAdapter.notifyDataSetChanged();
        gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductModel productModel = interestLineAdapter.getItem(position);

                // A null or empty detail URL opens the native product page using the product id.
                // Otherwise the URL is loaded in the generic web view.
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

    private void initView(View rootView)
    {

        gv_product=(GridViewForScorllView)rootView.findViewById(R.id.gv_product);
        ll_more_local=(LinearLayout)rootView.findViewById(R.id.ll_more_local);
    }

    /**
     * Takes a View visibility constant and applies it only to ll_more_local.
     */
    public void showOrHideTag(int visiable)
    {
        ll_more_local.setVisibility(visiable);
    }
}
