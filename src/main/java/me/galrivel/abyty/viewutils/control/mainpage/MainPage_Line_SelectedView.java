/*
 * Shows a grid of products with a "more" row and a "more" button. onCreatedView only looks up the
 * views, and onBindView installs a new adapter and attaches every click handler, so nothing
 * responds to taps until the first bind. A product tap opens its detail URL in a web view when one
 * is set, and otherwise opens the product detail screen by its id. Both "more" controls open the
 * product search screen.
 */
package me.galrivel.abyty.viewutils.control.mainpage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.activity.Product_ProDetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.Product_SearchActivity;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;
import me.galrivel.abyty.viewutils.adapter.MainPage_Line_SelectedAdapter;
import me.galrivel.abyty.viewutils.control.GridViewForScorllView;

public class MainPage_Line_SelectedView extends ViewController<List<ProductModel>> {
    Context context;

    GridViewForScorllView gv_product;

    MainPage_Line_SelectedAdapter selectAdappter;
    Button btn_more;
    LinearLayout ll_more;

    protected View rootView;
    /**
     * Shared by the row and the button, whose cases fall through to a single launch of
     * Product_SearchActivity with no extras.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.ll_more:
                case R.id.btn_more:
                    Intent intent=new Intent(context,Product_SearchActivity.class);
                    context.startActivity(intent);
                    break;
            }
        }
    };

    public MainPage_Line_SelectedView(Context context) {
        super(context);
         this.context=context;
    }

    @Override
    protected int resLayoutId() {
        return R.layout.view_mainpage_line_select;
    }

    @Override
    protected void onCreatedView(View view) {
        initView( view );
    }

    @Override
    protected void onBindView(List<ProductModel> productList) {
        // The adapter is replaced on each bind. gv_product, ll_more and btn_more must already have
        // been looked up.
        selectAdappter=new MainPage_Line_SelectedAdapter(context);
        selectAdappter.addAll(productList);
        gv_product.setAdapter(selectAdappter);
        selectAdappter.notifyDataSetChanged();
        gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ProductModel productModel=selectAdappter.getItem(position);
                // Null and empty URLs both count as absent here, so either one leads to the
                // id-based detail screen.
                if(TextUtils.isEmpty(productModel.getDetailUrl())) {
                    Intent intent = new Intent(context, Product_ProDetailWebViewActivity.class);
                    intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY, productModel.getProId());
                    context.startActivity(intent);
                }else
                {
                    Intent intent=new Intent(context, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.URL_KEY,productModel.getDetailUrl());
                    context.startActivity(intent);
                }
            }
        });

        // Attaching again on a later bind replaces the previous listener on each view rather than
        // adding a second one.
        ll_more.setOnClickListener(listener);
        btn_more.setOnClickListener(listener);
    }

    /**
     * visible is passed straight through, so it must be one of the View visibility constants.
     */
    public  void shoOrHideMore(int visible)
    {
        ll_more.setVisibility(visible);
    }


    private void initView(View rootView )
    {
        gv_product=(GridViewForScorllView) rootView.findViewById(R.id.gv_product);
        ll_more=(LinearLayout) rootView.findViewById(R.id.ll_more);
        btn_more=(Button) rootView.findViewById(R.id.btn_more);
        // Not focusable, so the grid does not pull focus from its parent layout.
        gv_product.setFocusable(false);
    }
}
