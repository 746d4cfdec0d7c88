/*
 * Shows the user's shop products page by page inside an XRefreshView, filtered by the product
 * state given at construction. Pull-to-refresh resets pageIndex to 1, while load-more keeps it.
 * Both fetch through ProductPresenter after a short delay, and each successful reply appends its
 * items and advances the page. A non-selectable head view stands in for an empty first page, and
 * tapping a product opens its detail page. Price-change and refresh events from the adapter are
 * forwarded to the listener given to registerLocalChangeListener, which must be set before they
 * fire.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.presenter.ProductPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Product_ProDetailWebViewActivity;
import me.galrivel.abyty.viewutils.adapter.Product_ShopAdapter;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

public class ProductList_LocalTravelView extends LinearLayout {

	Context context;
	Product_ShopAdapter shopAdapter;
	XRefreshView xRefreshView;
	ListView lv_product;
	Message_NoContentHeadView headView;
	ProductPresenter presenter=null;
	String productState;
	public interface OnLocalChangePriceListener{
		void onChangeValue(String proId);
		void onRefresh();
	}
	OnLocalChangePriceListener priceListener;
	/**
	 * Next page to request; while it is 1, the next reply replaces the list instead of extending
	 * it.
	 */
	int pageIndex=1;
	public ProductList_LocalTravelView(Context context,String productState) {
		super(context);
		this.context=context;
		this.productState=productState;
		presenter=new ProductPresenter();
		initView();
	}
	private void initView()
	{
		// If inflation fails, the toast is shown and all later setup is skipped, leaving the child
		// view fields null.
		try {
			LayoutInflater.from(context).inflate(R.layout.view_product_list,this,true);
		} catch (Exception e) {
			Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
			return;
		}
		xRefreshView=(XRefreshView) findViewById(R.id.xRefreshView);
		lv_product=(ListView) findViewById(R.id.lv_product);
		headView=new Message_NoContentHeadView(context);
		lv_product.setHeaderDividersEnabled(false);
		// An empty state gets a generic message, "1" and "2" get their own text, and any other
		// value keeps the head view's default message.
		if(TextUtils.isEmpty(productState)){
			headView.setMessage("暂无产品");
		}else{
			switch (productState) {
			case "1":
				headView.setMessage("暂无上架产品");
				break;
			case "2":
				headView.setMessage("暂无下架产品");
				break;
			default:
				break;
			}
		}
		// Marked not selectable, so tapping the head view does not reach the item listener.
		lv_product.addHeaderView(headView, null, false);
		initListView();
		initXRefreshView();
	}
	private void initListView()
	{
		shopAdapter=new Product_ShopAdapter(context);
		lv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With a header added, parent.getAdapter() is the ListView's header-wrapping
				// adapter, so position counts the header and getItem still maps to the right
				// product.
				ProductModel model=(ProductModel) parent.getAdapter().getItem(position);
				Intent intent=new Intent(context,Product_ProDetailWebViewActivity.class);
				intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY, model.getProId());
				context.startActivity(intent);
			}
		});
		lv_product.setAdapter(shopAdapter);
		shopAdapter.registerPriceListener(new Product_ShopAdapter.OnChangePriceListener() {
			
			public void onChangPrice(String proId) {
				priceListener.onChangeValue(proId);
			}
			@Override
			public void onRefresh() {
				priceListener.onRefresh();
			}
		});
	}
	private void initXRefreshView()
	{
		xRefreshView.setAutoLoadMore(false);
		xRefreshView.setAutoRefresh(true);
		xRefreshView.setPullLoadEnable(true);
		xRefreshView.setPullRefreshEnable(true);
		xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			
			@Override
			public void onRelease(float direction) {
			}
			
			@Override
			public void onRefresh() {
				pageIndex=1;
				// The fetch runs 200 ms later on a Handler bound to the current thread's looper.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						getData();
					}
				}, 200);
			}

			@Override
			public void onLoadMore(boolean isSlience) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						getData();
					}
				}, 200);
			}

			@Override
			public void onHeaderMove(double headerMovePercent, int offsetY) {
			}
		});
	}
	private void getData()
	{
		ProductModel model=new ProductModel();
		model.setProState(productState);
		presenter.getAllProductByMyShop(new IViewBase<List<ProductModel>>() {
			
			@Override
			public void OnSuccess(List<ProductModel> t) {
				// Only the first page decides whether the empty-state head view shows and clears
				// old items; later pages just append, even when empty.
				if(pageIndex==1){
					if(t.size()>0){
						headView.hideHeadView();
					}else{
						headView.showHeadView();
					}
					shopAdapter.clearList();
				}
				shopAdapter.addList(t);
				shopAdapter.notifyDataSetChanged();
				xRefreshView.stopLoadMore();
				xRefreshView.stopRefresh();
				// The page advances only on success, so a failed load-more retries the same page
				// next time.
				pageIndex++;
			}
			
			@Override
			public void OnFailed(String msg) {
				xRefreshView.stopLoadMore();
				xRefreshView.stopRefresh();
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		}, AppContext.getInstance().getUser_token(), null, pageIndex, model);
	}
	public void startRefresh()
	{
		xRefreshView.startRefresh();
	}
	public void registerLocalChangeListener(OnLocalChangePriceListener priceListener){
		this.priceListener=priceListener;
	}
}
