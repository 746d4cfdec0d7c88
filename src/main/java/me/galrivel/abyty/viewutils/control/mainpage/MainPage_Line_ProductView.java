/*
 * Shows a grid of products together with a tag label, a tag colour bar and a "more" row.
 * onBindView installs a new adapter and wires the grid and "more" handlers. A product tap opens
 * its detail URL in a web view when one is set, and otherwise opens the product detail screen by
 * id. The "more" tap is not handled here; it is forwarded to an OnMoreClickListener that the
 * caller supplies through registerMoreClickListener.
 */
package me.galrivel.abyty.viewutils.control.mainpage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.activity.Product_ProDetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;
import me.galrivel.abyty.viewutils.adapter.FirstPage_Group_InterestLineAdapter;
import me.galrivel.abyty.viewutils.control.GridViewForScorllView;

public class MainPage_Line_ProductView extends ViewController<List<ProductModel>>  {
    Context context;
    GridViewForScorllView gv_product;
    TextView tv_tagName;
    View view_tag;
    FirstPage_Group_InterestLineAdapter interestLineAdapter;
    /**
     * Callback for taps on the "more" row, so the hosting screen decides what that tap does.
     */
    public interface OnMoreClickListener{
        void onMoreClick();
    }
    LinearLayout ll_more;
    OnMoreClickListener moreClickListener;
    protected View rootView;
    public MainPage_Line_ProductView(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    protected int resLayoutId() {
        return R.layout.view_mainpage_line_product;
    }

    @Override
    protected void onCreatedView(View view) {
        initView(view );

    }

    @Override
    protected void onBindView(List<ProductModel> productList) {
        // Each bind creates a new adapter, and items from an earlier bind are discarded.
        // gv_product and ll_more must already exist, so onCreatedView has to have run first.
        interestLineAdapter=new FirstPage_Group_InterestLineAdapter(context);
        interestLineAdapter.addAll(productList);
        gv_product.setAdapter(interestLineAdapter);
        interestLineAdapter.notifyDataSetChanged();
        gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductModel productModel=interestLineAdapter.getItem(position);
                // TextUtils.isEmpty is true for both null and "", so either case falls back to the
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
        
        //更多
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // moreClickListener starts out null and is read at tap time.
                // registerMoreClickListener must therefore have been called before the row is
                // tapped, or this call throws NullPointerException.
                moreClickListener.onMoreClick();
            }
        });
    }

    private void initView(View rootView )
    {
        gv_product=(GridViewForScorllView) rootView.findViewById(R.id.gv_product);
        tv_tagName=(TextView) rootView.findViewById(R.id.tv_tagName);
        view_tag=  rootView.findViewById(R.id.view_tag);
        ll_more=(LinearLayout)rootView.findViewById(R.id.ll_more);
        gv_product.setFocusable(false);
        gv_product.setFocusable(false);
    }

    public void setTagName(String strTagName)
    {
        tv_tagName.setText(strTagName);
    }

    /**
     * colorId is a colour resource id, resolved through the resources, not a packed colour value.
     */
    public void setTagColor(int  colorId)
    {
         view_tag.setBackgroundColor(context.getResources().getColor(colorId));
    }

    /**
     * visible is passed straight to setVisibility, so it must be one of the View visibility
     * constants.
     */
    public void shoOrHideMore(int visible)
    {
            ll_more.setVisibility(visible);
    }
   /**
    * Only one listener is kept; a later registration replaces the earlier one.
    */
   public void registerMoreClickListener(OnMoreClickListener moreClickListener)
   {
       this.moreClickListener=moreClickListener;
   }
}
