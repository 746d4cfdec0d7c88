/*
 * Shows the first page's product grid with a link to the full product list. onCreatedView finds
 * the grid and the more link and wires the link to Product_AllActivity. onBindView creates a new
 * adapter with the products and sets an item click handler. A tapped product opens its detail URL
 * in WebViewActivity when it has one, and otherwise opens Product_ProDetailWebViewActivity with
 * its product id.
 */
package me.galrivel.abyty.viewutils.control.firstpage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.activity.Product_AllActivity;
import me.galrivel.abyty.viewutils.activity.Product_ProDetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;
import me.galrivel.abyty.viewutils.adapter.FirstPage_Group_InterestLineAdapter;
import me.galrivel.abyty.viewutils.control.GridViewForScorllView;

public class FirstPage_Group_InterestLineView extends ViewController<List<ProductModel>> {
    GridViewForScorllView gv_product;
    protected View rootView;
    Context context;
    FirstPage_Group_InterestLineAdapter interestLineAdapter;
    LinearLayout ll_more_local;

    public FirstPage_Group_InterestLineView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int resLayoutId() {
        return R.layout.view_firstpage_group_interest_line;
    }

    @Override
    protected void onCreatedView(View view) {
        initView(view);
    }

    @Override
    protected void onBindView(List<ProductModel> data) {
        // An empty list leaves the grid as it was, and a null list would throw here.
        if (data.size() > 0) {
            // A fresh adapter on every bind replaces the previous products instead of adding to
            // them.
            interestLineAdapter = new FirstPage_Group_InterestLineAdapter(context);
            interestLineAdapter.addAll(data);
            gv_product.setAdapter(interestLineAdapter);
            interestLineAdapter.notifyDataSetChanged();
            gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The field refers to the adapter from the latest bind, which is the one set
                    // on the grid.
                    ProductModel pModel = interestLineAdapter.getItem(position);
                    // An empty or null detail URL opens the product detail by id. Any other value
                    // is loaded as a web page.
                    if (TextUtils.isEmpty(pModel.getDetailUrl())) {
                        Intent intent = new Intent(context, Product_ProDetailWebViewActivity.class);
                        intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY, pModel.getProId());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra(WebViewActivity.URL_KEY, pModel.getDetailUrl());
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    private void initView(View rootView) {
        gv_product = (GridViewForScorllView) rootView.findViewById(R.id.gv_product);
        ll_more_local = (LinearLayout) rootView.findViewById(R.id.ll_more_local);
        gv_product.setFocusable(false);
        // This link is wired once at creation, so it works even when no products have been bound.
        ll_more_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Product_AllActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
