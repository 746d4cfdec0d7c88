/*
 * Shows a grid of product cards, or an add prompt when there are none, and routes taps to other
 * screens. onCreatedView looks up the views and wires one shared click listener to the more row,
 * the more button and the add row. onBindView then swaps visibility between the add row and the
 * more button and, for a non-empty list, fills a fresh adapter and sets an item click listener on
 * the grid. An item tap opens either a web page for the product's detail URL or a detail screen
 * keyed by product id.
 */
package me.galrivel.abyty.viewutils.control.firstpage;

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
import me.galrivel.abyty.viewutils.activity.ProductList_LocalTravelActivity;
import me.galrivel.abyty.viewutils.activity.Product_ProDetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.Product_WebLoginByScanBarCodeActivity;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;
import me.galrivel.abyty.viewutils.adapter.FirstPage_Group_InterestLineAdapter;
import me.galrivel.abyty.viewutils.control.GridViewForScorllView;

public class FirstPage_LocalMyPubLineView extends ViewController<List<ProductModel>> {
	public FirstPage_LocalMyPubLineView(Context context) {
		super(context);
		this.context = context;
	}

	protected View rootView;
	GridViewForScorllView gv_product;
	FirstPage_Group_InterestLineAdapter lineAdapter;
	Context context;
	protected LinearLayout llMore;
	protected Button btnMore;
	protected LinearLayout llAdd;

	@Override
	protected int resLayoutId() {
		return R.layout.view_firstpage_local_pub_line;
	}

	@Override
	protected void onCreatedView(View rootView) {
		initView(rootView);
		llMore.setOnClickListener(listener);
		btnMore.setOnClickListener(listener);
		llAdd.setOnClickListener(listener);
	}

	@Override
	protected void onBindView(List<ProductModel> t) {
		// Null and empty lists take the same branch: the add row shows and the more button hides,
		// while the grid keeps whatever adapter an earlier bind set.
		if (t != null && t.size() > 0) {
			llAdd.setVisibility(View.GONE);
			btnMore.setVisibility(View.VISIBLE);
			// A new adapter is built on every non-empty bind, so a later bind replaces the earlier
			// products instead of appending to them.
			lineAdapter = new FirstPage_Group_InterestLineAdapter(context);
			lineAdapter.addAll(t);
			gv_product.setAdapter(lineAdapter);
			lineAdapter.notifyDataSetChanged();
			gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Reads through the lineAdapter field, so the item comes from the adapter set
					// by the latest bind, which is also the one the grid shows.
					ProductModel productModel = lineAdapter.getItem(position);
					// A product whose detail URL is null or empty falls back to the detail screen,
					// which gets only the product id; otherwise the URL itself is opened in a web
					// view.
					if (TextUtils.isEmpty(productModel.getDetailUrl())) {
						Intent intent = new Intent(context,
								Product_ProDetailWebViewActivity.class);
						intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY, productModel.getProId());
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(context,
								WebViewActivity.class);
						intent.putExtra(WebViewActivity.URL_KEY, productModel.getDetailUrl());
						context.startActivity(intent);
					}

				}
			});
		} else {
			llAdd.setVisibility(View.VISIBLE);
			btnMore.setVisibility(View.GONE);
		}
	}

	private void initView(View view) {
		gv_product = (GridViewForScorllView) view.findViewById(R.id.gv_product);
		llMore = (LinearLayout) view.findViewById(R.id.ll_more);
		btnMore = (Button) view.findViewById(R.id.btn_more);
		llAdd = (LinearLayout) view.findViewById(R.id.ll_add);
		// Turned off so the grid itself cannot take focus.
		gv_product.setFocusable(false);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_add:
				Intent intent = new Intent(context,
						Product_WebLoginByScanBarCodeActivity.class);
				context.startActivity(intent);
				break;
			// The more row and the more button share one destination.
			case R.id.ll_more:
			case R.id.btn_more:
				Intent intent1 = new Intent(context,
						ProductList_LocalTravelActivity.class);
				context.startActivity(intent1);
				break;
			}
		}
	};
}
