/*
 * Loads four lists of filter options through a chain of presenter calls and lets the user pick one
 * value per tab from a dropdown. getGroupTypeList starts the chain: each successful fetch stores
 * its list and starts the next one, in the order group type, line type, price, days. stopRefresh
 * fires once, either when the days fetch succeeds or when any step fails. Clicking a tab
 * highlights it, dims the host through onSetAlpha(0.5f) and fills the shared popup with that tab's
 * list, marking the stored choice. A pick updates the stored field and tab label and is reported
 * to OnSearchResultListener, and dismissing the popup restores alpha to 1.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.presenter.SystemDefineDataPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.popwindow.CustomPopupWindow;
import me.galrivel.abyty.viewutils.popwindow.PopwindowBaseView;
import me.galrivel.abyty.viewutils.popwindow.ProductSearchWaysSelPopwindowView;

/**
 * Filter bar with four tabs (group type, line type, price, days). One CustomPopupWindow is shared
 * by all tabs. groupTypeName, lineTypeName, priceValue and daysValue hold the current choice for group,
 * line, price and days.
 */
public class ProductSearchTopView extends LinearLayout {
	Context context;
	LinearLayout ll_groupType;
	TextViewExpand tv_groupType;
	LinearLayout ll_lineType;
	TextViewExpand tv_lineType;
	LinearLayout ll_price;
	TextViewExpand tv_price;
	LinearLayout ll_days;
	TextViewExpand tv_days;
	CustomPopupWindow customPopupWindow;
	ProductSearchWaysSelPopwindowView popwindowView;
	/**
	 * The click and selection handlers call this without a null check, so registerSearchListener
	 * must run before the user can tap a tab.
	 */
	OnSearchResultListener serchResultListener;
	/**
	 * Null-checked at every use, so a refresh listener is optional.
	 */
	onStopRefreshListener stopRefresh;

	/**
	 * The lists start empty, so tabs open no popup and isHasValues stays false until the load
	 * chain has filled all four.
	 */
	List<DefineDataModel> groupTypeList = new ArrayList<>();
	List<DefineDataModel> lineList = new ArrayList<>();
	List<DefineDataModel> priceList = new ArrayList<>();
	List<DefineDataModel> daysList = new ArrayList<>();
	SystemDefineDataPresenter presenter;
	/**
	 * These four stay null until the first pick on their tab, so the popup's first open passes
	 * null as the checked value.
	 */
	String groupTypeName;
	String lineTypeName;
	String priceValue;
	String daysValue;

	public ProductSearchTopView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Inflating with attachToRoot true puts the layout inside this LinearLayout. Any exception
	 * from inflation, view lookup or initData only shows a toast, so later fields may stay unset.
	 */
	public void initView(Context context) {
		this.context = context;
		try {
			LayoutInflater.from(context).inflate(
					R.layout.view_product_all_top_tab, this, true);
			findViewId();
			initData();
		} catch (Exception e) {
			Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
		}
	}

	private void findViewId() {
		ll_groupType = (LinearLayout) findViewById(R.id.ll_groupType);
		ll_lineType = (LinearLayout) findViewById(R.id.ll_lineType);
		ll_price = (LinearLayout) findViewById(R.id.ll_price);
		ll_days = (LinearLayout) findViewById(R.id.ll_days);
		tv_groupType = (TextViewExpand) findViewById(R.id.tv_groupType);
		tv_lineType = (TextViewExpand) findViewById(R.id.tv_lineType);
		tv_price = (TextViewExpand) findViewById(R.id.tv_price);
		tv_days = (TextViewExpand) findViewById(R.id.tv_days);
	}

	public void initData() {
		// One popup is created here and reused by all four tabs. Each open swaps in a new content
		// view.
		customPopupWindow = new CustomPopupWindow(context);
		presenter = new SystemDefineDataPresenter();
		ll_groupType.setOnClickListener(listener);
		ll_lineType.setOnClickListener(listener);
		ll_price.setOnClickListener(listener);
		ll_days.setOnClickListener(listener);
	}

	/**
	 * Start of the load chain. The next fetch is started only from this call's OnSuccess, so a
	 * failure here skips the remaining three fetches.
	 */
	public void getGroupTypeList() {
		presenter.getSysProduct_GroupType(new IViewBase<List<DefineDataModel>>() {

			@Override
			public void OnSuccess(List<DefineDataModel> t) {
				// Replaces the list object with the one the presenter returned. It does not merge
				// with the previous list.
				groupTypeList = t;
				getLineTypeList();
			}

			@Override
			public void OnFailed(String msg) {
				if (stopRefresh != null) {
					stopRefresh.onStop();
				}
			}
		}, AppContext.getInstance().getUser_token());
	}

	/**
	 * Returns true only when all four lists are non-null and non-empty. For example, if the chain
	 * fails at price, priceList and daysList keep their previous contents, and the result is false
	 * if they are still empty.
	 */
	public boolean isHasValues() {
		if (groupTypeList != null && groupTypeList.size() > 0 && lineList != null
				&& lineList.size() > 0 && priceList != null && priceList.size() > 0
				&& daysList != null && daysList.size() > 0) {
			return true;
		}
		return false;
	}
	public void getLineTypeList() {
		presenter.getSysProduct_LineType(new IViewBase<List<DefineDataModel>>() {

			@Override
			public void OnSuccess(List<DefineDataModel> t) {
				lineList = t;
				// Chains to the price fetch only after the line list is stored.
				getPriceList();

			}

			@Override
			public void OnFailed(String msg) {
				if (stopRefresh != null) {
					stopRefresh.onStop();
				}
			}
		}, AppContext.getInstance().getUser_token());
	}

	public void getPriceList() {
		presenter.getSysProduct_Price(new IViewBase<List<DefineDataModel>>() {

			@Override
			public void OnSuccess(List<DefineDataModel> t) {
				priceList = t;
				// Chains to the days fetch, which is the last step.
				getDaysList();
			}

			@Override
			public void OnFailed(String msg) {
				if (stopRefresh != null) {
					stopRefresh.onStop();
				}
			}
		}, AppContext.getInstance().getUser_token());
	}

	public void getDaysList() {
		presenter.getSysProduct_Days(new IViewBase<List<DefineDataModel>>() {

			@Override
			public void OnSuccess(List<DefineDataModel> t) {
				daysList = t;
				// End of the chain on success, so this is the only success path that stops the
				// refresh.
				if (stopRefresh != null) {
					stopRefresh.onStop();
				 }
			}

			@Override
			public void OnFailed(String msg) {
				if (stopRefresh != null) {
					stopRefresh.onStop();
				}
			}
		}, AppContext.getInstance().getUser_token());
	}

	/**
	 * Builds a new selection view each time and passes the tab's stored value as the current
	 * choice. The dismiss listener resets the host alpha to 1 however the popup closes.
	 */
	private void initPopWindow(final List<DefineDataModel> t, String typeName) {
		popwindowView = new ProductSearchWaysSelPopwindowView(context);
		// The popup spans the full width and is anchored below the clicked tab by the caller.
		customPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popwindowView.setCheckValue(t, typeName);
		customPopupWindow.setView(popwindowView);
		customPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (serchResultListener != null) {
					serchResultListener.onSetAlpha(1f);
				}
			}
		});
	}

	private void initGroupTypePop(final List<DefineDataModel> t) {
		initPopWindow(t, groupTypeName);
		// The listener is set after initPopWindow because popwindowView is the view created in
		// that call.
		popwindowView.setOnSelectedListener(new PopwindowBaseView.OnSelectedListener() {

			@Override
			public void onSelected(Object select) {
				// String.valueOf turns a null pick into the text "null" rather than throwing.
				groupTypeName = String.valueOf(select);
				if (t.size() > 0) {
					// The "不限" entry puts the tab's default title back on the label instead of
					// showing the pick, but the field still stores "不限".
					if (groupTypeName.equals("不限")) {
						tv_groupType.setText("组团方式");
					} else {
						tv_groupType.setText(groupTypeName);
					}
				}
				// Group and line picks are reported even when the list is empty. Price and days
				// picks are reported only inside the size check.
				serchResultListener.onGroupTypeValue(groupTypeName);
			}
		});
		customPopupWindow.showAsDropDown(ll_groupType);
	}

	private void initLineTypePop(final List<DefineDataModel> t) {
		initPopWindow(t, lineTypeName);
		popwindowView.setOnSelectedListener(new PopwindowBaseView.OnSelectedListener() {

			@Override
			public void onSelected(Object select) {
				lineTypeName = String.valueOf(select);
				if (t.size() > 0) {
					if (lineTypeName.equals("不限")) {
						tv_lineType.setText("线路类型");
					} else {
						tv_lineType.setText(lineTypeName);
					}
				}
				serchResultListener.onlineType(lineTypeName);
			}
		});
		customPopupWindow.showAsDropDown(ll_lineType);
	}

	private void initDaysPop(final List<DefineDataModel> t) {
		initPopWindow(t, daysValue);
		popwindowView.setOnSelectedListener(new PopwindowBaseView.OnSelectedListener() {

			@Override
			public void onSelected(Object select) {
				daysValue = String.valueOf(select);
				if (t.size() > 0) {
					if (daysValue.equals("不限")) {
						tv_days.setText("出现天数");
					} else {
						tv_days.setText(daysValue);
					}
					// Reported only when the list has entries.
					serchResultListener.onDaysValue(daysValue);
				}
			}
		});
		customPopupWindow.showAsDropDown(ll_days);
	}

	private void initPricePop(final List<DefineDataModel> t) {
		initPopWindow(t, priceValue);
		popwindowView.setOnSelectedListener(new PopwindowBaseView.OnSelectedListener() {
			@Override
			public void onSelected(Object select) {
				priceValue = String.valueOf(select);
				if (t.size() > 0) {
					if (priceValue.equals("不限")) {
						tv_price.setText("价格范围");
					} else {
						tv_price.setText(priceValue);
					}
					serchResultListener.onPriceValue(priceValue);
				}
			}
		});
		customPopupWindow.showAsDropDown(ll_price);
	}

	/**
	 * One listener serves all four tabs and branches on the clicked view's id.
	 */
	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_groupType:
				// Resets every tab to black before highlighting the clicked one. The highlight
				// stays even when the list is empty and no popup opens.
				refreshTextColor();
				tv_groupType.setTextColor(context.getResources().getColor(
						R.color.skyblue));
				if (groupTypeList != null && groupTypeList.size() > 0) {
					// The host is dimmed before the popup is shown, and the dismiss listener
					// undoes it.
					serchResultListener.onSetAlpha(0.5f);
					initGroupTypePop(groupTypeList);
				}
				break;
			case R.id.ll_lineType:
				refreshTextColor();
				tv_lineType.setTextColor(context.getResources().getColor(
						R.color.skyblue));
				if (lineList != null && lineList.size() > 0) {
					serchResultListener.onSetAlpha(0.5f);
					initLineTypePop(lineList);
				}
				break;
			case R.id.ll_price:
				refreshTextColor();
				tv_price.setTextColor(context.getResources().getColor(
						R.color.skyblue));
				if (priceList != null && priceList.size() > 0) {
					serchResultListener.onSetAlpha(0.5f);
					initPricePop(priceList);
				}
				break;
			case R.id.ll_days:
				refreshTextColor();
				tv_days.setTextColor(context.getResources().getColor(
						R.color.skyblue));
				if (daysList != null && daysList.size() > 0) {
					serchResultListener.onSetAlpha(0.5f);
					initDaysPop(daysList);
				}
				break;

			default:
				break;
			}
		}
	};

	public void refreshTextColor() {
		tv_days.setTextColor(context.getResources().getColor(
				R.color.text_black));
		tv_groupType.setTextColor(context.getResources().getColor(
				R.color.text_black));
		tv_lineType.setTextColor(context.getResources().getColor(
				R.color.text_black));
		tv_price.setTextColor(context.getResources().getColor(
				R.color.text_black));
	}

	/**
	 * Replaces any earlier listener, so only one receiver is kept.
	 */
	public void registerSearchListener(OnSearchResultListener listener) {
		this.serchResultListener = listener;
	}

	public void registerStopRefreshListener(onStopRefreshListener listener) {
		this.stopRefresh = listener;
	}

	public interface OnSearchResultListener {
		public void onGroupTypeValue(String groupTypeName);

		public void onlineType(String lineTypeName);

		public void onPriceValue(String priceValue);

		public void onDaysValue(String daysValue);

		/**
		 * Receives 0.5 when a popup opens and 1 when it is dismissed.
		 */
		public void onSetAlpha(float alpha);

	}

	public interface onStopRefreshListener {
		public void onStop();
	}

}
