/*
 * A fragment showing a company's products in a grid on its home page. setCpId must be called
 * before the view is created, because onCreateView calls getData at once and getData reads cpId.
 * getData asks ProductPresenter for the first page of the company's products with the "index" type
 * and appends them to the adapter; an empty result shows a no-products message and hides the "all"
 * link. Tapping a product opens its detail page by product id, and the "all" link opens the full
 * product list for the same company.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.presenter.ProductPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Product_CpAllActivity;
import me.galrivel.abyty.viewutils.activity.Product_ProDetailWebViewActivity;
import me.galrivel.abyty.viewutils.adapter.Product_HomePageAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;

public class CompanyHomaepage_ProductFragment extends Fragment {
    /**
     * Type value sent with the product request.
     */
    public static final String GETTYPE_INDEX = "index";

    Context context;
    GridView gv_product;
    LinearLayout ll_all, ll_message;
    LinearLayout ll_root;

    ProductPresenter presenter;

    Product_HomePageAdapter adapter;

    Message_NoContentHeadView headView;

    /**
     * Never changed here, so only the first page is ever requested.
     */
    int pageNum = 1;
    ProductModel where;
    String cpId;// 公司id

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built before getData because the callback writes to ll_message, ll_all and
        // the adapter.
        View productView = initView(inflater, container);
        getData();
        return productView;
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View productView = inflater.inflate(R.layout.fragment_homepage_product, container, false);
        // The hosting activity serves as the context for the adapter, the head view, toasts and
        // intents.
        context = getActivity();
        gv_product = (GridView) productView.findViewById(R.id.gv_product);

        ll_all = (LinearLayout) productView.findViewById(R.id.ll_all);
        ll_message = (LinearLayout) productView.findViewById(R.id.ll_message);

        ll_root = (LinearLayout) productView.findViewById(R.id.ll_root);

        adapter = new Product_HomePageAdapter(context);
        headView = new Message_NoContentHeadView(context);
        where = new ProductModel();
        presenter = new ProductPresenter();
        gv_product.setAdapter(adapter);
        gv_product.setOnItemClickListener(itemListener);

        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Product_CpAllActivity.class);
                // Passes the same cpId so that the opened activity lists this company's products.
                intent.putExtra(Product_CpAllActivity.CPID_KEY, cpId);
                startActivity(intent);
            }
        });

        return productView;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void getData() {
        presenter.getCpProductById(new IViewBase<List<ProductModel>>() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void OnSuccess(List<ProductModel> t) {

                // Any product at all hides the message area and shows the "all" link.
                if (t.size() > 0) {
                    ll_message.setVisibility(View.GONE);
                    ll_all.setVisibility(View.VISIBLE);
                } else {
                    // For an empty list, the message goes into a grey head view added to
                    // ll_message, and the "all" link is hidden.
                    ll_message.setVisibility(View.VISIBLE);
                    headView.setMessage("此公司还未发布产品~~");
                    headView.showHeadView();
                    headView.setBackgroundColor(context.getResources().getColor(R.color.grey));
                    ll_message.addView(headView);
                    ll_all.setVisibility(View.GONE);
                }
                // Appends rather than replaces, so each call adds to whatever the adapter already
                // holds.
                adapter.addList(t);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), cpId, pageNum, GETTYPE_INDEX);
    }

    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position maps straight into the adapter because a GridView has no header rows.
            ProductModel model = adapter.getItem(position);
            Intent intent = new Intent(context, Product_ProDetailWebViewActivity.class);
            intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY, model.getProId());
            startActivity(intent);
        }
    };
}
