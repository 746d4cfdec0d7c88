/*
 * Builds a home-page block of recommended tour lines. The first product of the bound list fills a
 * featured header with image, group type, title, price and a price tag, and the remaining products
 * go into a horizontal list. onCreatedView looks up the views and wires the list-item and "more"
 * clicks, while onBindView later supplies the data, so the adapter that the item listener reads
 * exists only after a non-empty bind. A product tap opens its detail URL in WebViewActivity when
 * one is set, otherwise the product-id detail page, and the "more" entry opens
 * Product_AllActivity.
 */
package me.galrivel.abyty.viewutils.control.firstpage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.activity.Product_AllActivity;
import me.galrivel.abyty.viewutils.activity.Product_ProDetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;
import me.galrivel.abyty.viewutils.adapter.FirstPage_Group_RecommendLineAdapter;
import me.galrivel.abyty.viewutils.control.HorizontalListView;
import me.galrivel.abyty.viewutils.control.PriceTagTextView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class FirstPage_Group_RecommendLineView extends ViewController<List<ProductModel>> {
    protected View rootView;
    protected ImageView iv_lineFac;
    protected TextView tv_groupType;
    protected TextView tv_title;
    protected TextView tv_pricce;
    protected PriceTagTextView tv_tagPrice;
    protected HorizontalListView lv_line;
    /**
     * Recreated on each non-empty bind and holds every product except the first, so list position
     * 0 maps to the second product of the bound list.
     */
    FirstPage_Group_RecommendLineAdapter recommendLineAdapter;
    protected LinearLayout ll_firstPro;
    protected LinearLayout ll_more_product;
    protected TextView tv_noPrice;
    Context context;
    public FirstPage_Group_RecommendLineView(Context context) {
        super(context);
        this.context=context;
    }
    @Override
    protected int resLayoutId() {
        return R.layout.view_firstpage_group_recommend_line;
    }

    @Override
    protected void onCreatedView(View view) {
        initView(view);

        lv_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ProductModel model = recommendLineAdapter.getItem(position);
                // An empty or null detail URL falls back to the native detail page keyed by
                // product id; any other value is loaded directly as a web page.
                if (TextUtils.isEmpty(model.getDetailUrl())){
                    Intent intent=new Intent(context, Product_ProDetailWebViewActivity.class);
                    intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY, model.getProId());
                    context.startActivity(intent);
                }else{
                    Intent intent=new Intent(context, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.URL_KEY, model.getDetailUrl());
                    context.startActivity(intent);
                }

            }

        });
        ll_more_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.onUmengRecordCnt(context, "点击精选线路更多按钮","clickMoreCulledLine");
                Intent intent=new Intent(context, Product_AllActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void onBindView(List<ProductModel> list) {
        // An empty list leaves the block untouched, including any header and adapter set by an
        // earlier bind.
        if(list.size()>0){
            bindFitstData(list);
            recommendLineAdapter = new FirstPage_Group_RecommendLineAdapter(context);
            // The header is filled before this removal because removing index 0 changes the
            // caller's list itself; e.g. a list of 4 products leaves 3 in the adapter, and the
            // caller's list also holds 3 afterwards.
            list.remove(0);
            recommendLineAdapter.addAll(list);
            lv_line.setAdapter(recommendLineAdapter);
            recommendLineAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Fills the featured header from list.get(0) and rebinds its click target, so the header opens
     * the product from the most recent non-empty bind.
     */
    private void bindFitstData(List<ProductModel> list){
        final ProductModel model = list.get(0);
        BitmapNetworkDisplay.getInstance(context).display(iv_lineFac, model.getProOrgImage());
        tv_groupType.setText(model.getGroupType());
        // %S upper-cases its arguments, so titles "abc" and "def" show as "<ABC>DEF", and a null
        // title prints as "NULL".
        tv_title.setText(String.format("<%S>%S", model.getmTitle(),model.getsTitle()));
        // The same upper-casing applies to sPrice, which appears after the ￥ sign exactly as the
        // model holds it.
        tv_pricce.setText(String.format("￥%S", model.getsPrice()));

        //判读该产品的售价是否有特价
        if(model != null && model!=null){
            // isClear "1" selects the red "特" tag with the clear price; any other value, including
            // null, selects the orange "同" tag with dPrice.
            if("1".equals(model.getIsClear())){//特价
                // Only the exact strings "0" and "0.00" count as no price and show tv_noPrice
                // instead of the tag; e.g. clearPrice "0.00" hides the tag, while "12" shows
                // "￥12".
                if(!"0".equals(model.getClearPrice()) && !"0.00".equals(model.getClearPrice())){
                    tv_noPrice.setVisibility(View.GONE);
                    tv_tagPrice.setVisibility(View.VISIBLE);
                    tv_tagPrice.setTagValue(String.format("￥%S", model.getClearPrice()));
                    tv_tagPrice.setTagValueTextColor(R.color.hotel_price_color);
                    tv_tagPrice.setTagName("特");
                    tv_tagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_red_tag);
                    tv_tagPrice.setTagNameTextColor(R.color.white);
                }else{
                    tv_noPrice.setVisibility(View.VISIBLE);
                    tv_tagPrice.setVisibility(View.GONE);
                }
            }else{//同行价
                if(!"0".equals(model.getdPrice()) && !"0.00".equals(model.getdPrice())){
                    tv_noPrice.setVisibility(View.GONE);
                    tv_tagPrice.setVisibility(View.VISIBLE);
                    tv_tagPrice.setTagValue(String.format("￥%S", model.getdPrice()));
                    tv_tagPrice.setTagValueTextColor(R.color.orange);
                    tv_tagPrice.setTagName("同");
                    tv_tagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_orange_tag);
                    tv_tagPrice.setTagNameTextColor(R.color.white);
                }else{
                    tv_noPrice.setVisibility(View.VISIBLE);
                    tv_tagPrice.setVisibility(View.GONE);
                }
            }
        }

        // Replaced on every non-empty bind; the final model captured here is the product shown in
        // the header.
        ll_firstPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(model.getDetailUrl())){
                    Intent intent=new Intent(context, Product_ProDetailWebViewActivity.class);
                    intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY, model.getProId());
                    context.startActivity(intent);
                }else{
                    Intent intent=new Intent(context, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.URL_KEY, model.getDetailUrl());
                    context.startActivity(intent);
                }
            }
        });
    }
    private void initView(View view) {
        iv_lineFac = (ImageView) view.findViewById(R.id.iv_lineFac);
        tv_groupType = (TextView) view.findViewById(R.id.tv_groupType);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_pricce = (TextView) view.findViewById(R.id.tv_pricce);
        tv_tagPrice = (PriceTagTextView) view.findViewById(R.id.tv_tagPrice);
        lv_line = (HorizontalListView) view.findViewById(R.id.lv_line);
        ll_firstPro = (LinearLayout) view.findViewById(R.id.ll_firstPro);
        ll_more_product = (LinearLayout) view.findViewById(R.id.ll_more_product);
        tv_noPrice = (TextView) view.findViewById(R.id.tv_noPrice);
        // Keeps the horizontal list from taking focus inside the home page.
        lv_line.setFocusable(false);
    }

}
