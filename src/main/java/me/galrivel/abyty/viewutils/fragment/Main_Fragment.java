/*
 * Builds a home screen whose sections depend on the signed-in company's type code, which is read
 * from AppContext each time a section needs it. onCreateView inflates the root, then appends a
 * head menu, a middle menu, a news strip, a product grid and a recommendation pager into ll_root
 * in that order. Two presenter calls fill the screen asynchronously: getSelectProduct feeds the
 * grid adapter, and getRecommendAgency fills the pager and starts a news rotation. A Handler
 * repeats that rotation every 3000 ms over cpNewsList, with the position field as its cursor.
 * Popup menus dim the host through an OnAlphaListener that the host registers.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AbyRuntime;
import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.cache.CpNewsListDataCache;
import me.galrivel.abyty.data.model.CpNewsModel;
import me.galrivel.abyty.data.model.IndexRecommendModel;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.presenter.CompanyMessagePresenter;
import me.galrivel.abyty.presenter.ProductPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BargainPrice_AllActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePageActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_GroupActivity;
import me.galrivel.abyty.viewutils.activity.OverPlus_AllActivity;
import me.galrivel.abyty.viewutils.activity.OverPlus_PubActivity;
import me.galrivel.abyty.viewutils.activity.ProductList_LocalTravelActivity;
import me.galrivel.abyty.viewutils.activity.Product_AllActivity;
import me.galrivel.abyty.viewutils.activity.Product_ProDetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.Product_WebLoginByScanBarCodeActivity;
import me.galrivel.abyty.viewutils.activity.PubBargainPriceActivity;
import me.galrivel.abyty.viewutils.activity.PubPurchaseActivity;
import me.galrivel.abyty.viewutils.activity.PubSpreadActivity;
import me.galrivel.abyty.viewutils.activity.TravelListActivity;
import me.galrivel.abyty.viewutils.activity.User_GetAllGroupAgentActivity;
import me.galrivel.abyty.viewutils.activity.User_GetAllLocalAgentActivity;
import me.galrivel.abyty.viewutils.activity.User_GetAllTicketActivity;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;
import me.galrivel.abyty.viewutils.adapter.MainFragment_ProductAdapter;
import me.galrivel.abyty.viewutils.control.AutoVerticalScrollTextView;
import me.galrivel.abyty.viewutils.control.RecommendAgencyView;
import me.galrivel.abyty.viewutils.control.SlideShowView;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.control.WithDotViewPager;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.popwindow.TypeWaysSelectPopwindow;
import me.galrivel.abyty.viewutils.utils.ScreenUtils;

/**
 * Each section is inflated without a parent and then added to ll_root. The views kept in fields
 * here are read later by asynchronous callbacks and click listeners, so they are null until
 * onCreateView has run.
 */
public class Main_Fragment extends Fragment {
    /**
     * Container that every section view is appended to, in the order the init methods run.
     */
    @ViewInject(R.id.ll_root)
    LinearLayout ll_root;
    @ViewInject(R.id.sv_slideBanner)
    SlideShowView sv_slideBanner;//图片轮播
    /**
     * Both pull actions are switched off in initView, so this view only hosts the content.
     */
    @ViewInject(R.id.xRefreshViews)
    XRefreshView xRefreshView;
    /**
     * Opens the barcode scan login screen when tapped; its listener is set in initView.
     */
    @ViewInject(R.id.iv_scan)
    TextView iv_scan;

    /**
     * Set by initNewView and written by both the recommendation callback and the rotation
     * runnable.
     */
    private AutoVerticalScrollTextView tv_news;
    private WithDotViewPager wdvp_viewpager;
    /**
     * Created in initProductView before getSelectProduct runs, because the success callback writes
     * into it.
     */
    private MainFragment_ProductAdapter adapter;
    private LinearLayout ll_news;

    View rootView = null;
    Context context;
    /**
     * A new popup replaces this reference every time a popup branch of listener runs, so only the
     * latest one is held.
     */
    TypeWaysSelectPopwindow selectPopwindow;
    CompanyMessagePresenter presenter;
    ProductPresenter ducPresenter;
    CpNewsListDataCache listDataCache;
    /**
     * Dereferenced without a check in the popup branches, so registerAlphaListener must be called
     * before either header button can reach a popup.
     */
    OnAlphaListener alphaListener;

    /**
     * Index into cpNewsList of the news item now shown. The first item is shown by the
     * recommendation callback, so the runnable starts by moving to index 1.
     */
    int position = 0;
    /**
     * Replaced wholesale by the list from the recommendation response; the runnable reads whatever
     * list is current.
     */
    protected List<CpNewsModel> cpNewsList = new ArrayList<>();

    /**
     * Shared by the two header buttons; what each button does is chosen by the company type code
     * at click time, not when the listener is attached.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_post_demand:
                    // For the post-demand button, code 10 opens the purchase publish screen, 20
                    // offers a two-way popup and 30 opens the bargain price publish screen; any
                    // other code does nothing.
                    switch (AppContext.getInstance().getUserInfo().getCpBasic().getCpBtype()) {
                        case "10":
                            Intent intentPurchase = new Intent(context, PubPurchaseActivity.class);
                            context.startActivity(intentPurchase);
                            break;
                        case "20":
                            // Dims the host before the popup appears; the dismiss listener below
                            // restores full opacity with 1.0.
                            alphaListener.onSetAlpha(0.6f);
                            selectPopwindow = new TypeWaysSelectPopwindow(context);
                            // context is the host Activity from getActivity, so the cast holds,
                            // and its decor view anchors the popup at the bottom of the window.
                            selectPopwindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                            // Label text for the two popup choices in this branch; the callbacks
                            // registered next open the OverPlus publish screen and the bargain
                            // price publish screen.
                            selectPopwindow.setSelectionTextValue("\u53d1\u5e03\u5c3e\u5355", "\u53d1\u5e03\u7279\u4ef7");
                            selectPopwindow.registerPopClickListener(new TypeWaysSelectPopwindow.OnPopClcikListener() {
                                @Override
                                public void onPostOverPlus() {
                                    Intent intentGroup = new Intent(context, OverPlus_PubActivity.class);
                                    context.startActivity(intentGroup);
                                }

                                @Override
                                public void onPostBargainPrice() {
                                    Intent intentGroup1 = new Intent(context, PubBargainPriceActivity.class);
                                    context.startActivity(intentGroup1);
                                }
                            });
                            selectPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    alphaListener.onSetAlpha(1.0f);
                                }
                            });
                            break;
                        case "30":
                            Intent intentTicket = new Intent(context, PubBargainPriceActivity.class);
                            context.startActivity(intentTicket);
                            break;
                    }
                    break;
                case R.id.ll_bargin_price:
                    // For the second button, code 20 opens the spread publish screen directly,
                    // while 10 and 30 get a popup that leads to the OverPlus list and the bargain
                    // price list.
                    switch (AppContext.getInstance().getUserInfo().getCpBasic().getCpBtype()) {
                        case "20":
                            Intent intentSpread = new Intent(context, PubSpreadActivity.class);
                            context.startActivity(intentSpread);
                            break;
                        case "10":
                        case "30":
                            alphaListener.onSetAlpha(0.6f);
                            selectPopwindow = new TypeWaysSelectPopwindow(context);
                            selectPopwindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                            // Labels for this popup's two choices, which lead to the full list
                            // screens rather than the publish screens.
                            selectPopwindow.setSelectionTextValue("\u67e5\u770b\u5c3e\u5355", "\u67e5\u770b\u7279\u4ef7");
                            selectPopwindow.registerPopClickListener(new TypeWaysSelectPopwindow.OnPopClcikListener() {
                                @Override
                                public void onPostOverPlus() {
                                    Intent intentGroup = new Intent(context, OverPlus_AllActivity.class);
                                    context.startActivity(intentGroup);
                                }

                                @Override
                                public void onPostBargainPrice() {
                                    Intent intentGroup1 = new Intent(context, BargainPrice_AllActivity.class);
                                    context.startActivity(intentGroup1);
                                }

                            });
                            selectPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    alphaListener.onSetAlpha(1.0f);
                                }
                            });
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * initView must run first because it inflates rootView, fills the injected fields and sets
     * context. initNewView must precede initBottomView, whose recommendation request writes
     * tv_news and ll_news when it succeeds. The ll_root children appear in call order.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView(inflater);
        initViewControl();
        initHeadMenuView();
        initMiddleMenuView();
        initNewView();
        initProductView();
        initBottomView();
        return rootView;
    }

    private void initView(LayoutInflater inflater) {
        // Inflated with a null parent, so any layout_* attributes on the layout's root element are
        // not applied to it.
        rootView = inflater.inflate(R.layout.fragment_main_page, null);
        // Fills the @ViewInject fields from rootView; xRefreshView and iv_scan below are only
        // usable after this call.
        ViewUtils.inject(this, rootView);
        context = getActivity();
        listDataCache = new CpNewsListDataCache(context);

        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);

        presenter = new CompanyMessagePresenter();
        ducPresenter = new ProductPresenter();
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Product_WebLoginByScanBarCodeActivity.class);
                // Uses the fragment's startActivity, which goes through the host Activity.
                startActivity(intent);
            }
        });
    }

    private void initViewControl() {
        // Width matches the parent; the height comes from ScreenUtils so the banner keeps the same
        // proportion on every screen size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getInstance().getScaleWidth16_9());
        sv_slideBanner.setLayoutParams(params);
        // Slides come from the process-wide AbyRuntime list; the banner starts cycling
        // immediately.
        sv_slideBanner.setSlidesData(AbyRuntime.getInstance().getSlideImageList());
        sv_slideBanner.start();
    }

    /**
     * Picks one of three header layouts by type code: 10 and 20 each have their own layout, and 30
     * uses the ticket layout. All three must contain ll_post_demand and ll_bargin_price, because
     * they are cast and wired without null checks.
     */
    public void initHeadMenuView() {
        View headView = null;
        switch (AppContext.getInstance().getUserInfo().getCpBasic().getCpBtype()) {
            case "10":
                headView = LayoutInflater.from(context).inflate(R.layout.view_main_fragment_first_group_menu, null);
                break;
            case "20":
                headView = LayoutInflater.from(context).inflate(R.layout.view_main_fragment_first_local_menu, null);
                break;
            case "30":
                headView = LayoutInflater.from(context).inflate(R.layout.view_main_fragment_first_ticket_menu, null);
                break;
        }
        // An unknown type code leaves headView null, so no header is added and neither button gets
        // the shared listener.
        if (headView != null) {
            LinearLayout ll_post_demand = (LinearLayout) headView.findViewById(R.id.ll_post_demand);
            LinearLayout ll_bargin_price = (LinearLayout) headView.findViewById(R.id.ll_bargin_price);
            ll_post_demand.setOnClickListener(listener);
            ll_bargin_price.setOnClickListener(listener);
            ll_root.addView(headView);
        }
    }

    /**
     * The middle menu always has four entries, and one of them is hidden depending on the company
     * type.
     */
    public void initMiddleMenuView() {
        View middleView = LayoutInflater.from(context).inflate(R.layout.view_main_fragment_middle_menu, null);
        LinearLayout ll_ticket = (LinearLayout) middleView.findViewById(R.id.ll_ticket);
        LinearLayout ll_guider = (LinearLayout) middleView.findViewById(R.id.ll_guider);
        LinearLayout ll_local_agency = (LinearLayout) middleView.findViewById(R.id.ll_local_agency);
        LinearLayout ll_travel_service = (LinearLayout) middleView.findViewById(R.id.ll_travel_service);

        View view_local = middleView.findViewById(R.id.view_local);
        View view_ticket = middleView.findViewById(R.id.view_ticket);
        // This local listener shadows the listener field and only handles the four middle menu
        // entries.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.ll_ticket:
                        Intent intent_ticket = new Intent(context, User_GetAllTicketActivity.class);
                        startActivity(intent_ticket);
                        break;
                    case R.id.ll_guider:
                        Intent intent_guider = new Intent(context, TravelListActivity.class);
                        startActivity(intent_guider);
                        break;
                    case R.id.ll_local_agency:
                        Intent intent_local = new Intent(context, User_GetAllLocalAgentActivity.class);
                        startActivity(intent_local);
                        break;
                    case R.id.ll_travel_service:
                        Intent intent_travel = new Intent(context, User_GetAllGroupAgentActivity.class);
                        startActivity(intent_travel);
                        break;
                }
            }
        };

        // Code 10 hides the travel service entry, 20 hides the local agency entry and its
        // view_local, and 30 hides the ticket entry and its view_ticket. Any other code shows all
        // four.
        switch (AppContext.getInstance().getUserInfo().getCpBasic().getCpBtype()) {
            case "10":
                ll_travel_service.setVisibility(View.GONE);
                break;
            case "20":
                ll_local_agency.setVisibility(View.GONE);
                view_local.setVisibility(View.GONE);
                break;
            case "30":
                ll_ticket.setVisibility(View.GONE);
                view_ticket.setVisibility(View.GONE);
                break;
        }

        // Hidden entries keep their listener, but a GONE view takes no touches, so it never fires.
        ll_ticket.setOnClickListener(listener);
        ll_guider.setOnClickListener(listener);
        ll_local_agency.setOnClickListener(listener);
        ll_travel_service.setOnClickListener(listener);
        ll_root.addView(middleView);
    }

    /**
     * The pager is looked up before the request is sent, so the success callback can fill it.
     */
    public void initBottomView() {
        View bottomView = LayoutInflater.from(context).inflate(R.layout.view_main_fragment_bottom_menu, null);
        wdvp_viewpager = (WithDotViewPager) bottomView.findViewById(R.id.wdvp_viewpager);
        // Starts the request whose callback also drives the news strip, so this only works once
        // initNewView has set tv_news and ll_news.
        getRecommendAgency();
        ll_root.addView(bottomView);
    }

    /**
     * Only inflates and stores the news views; their text and click target arrive later from the
     * recommendation callback.
     */
    public void initNewView() {
        View newsView = LayoutInflater.from(context).inflate(R.layout.view_main_frament_news_menu, null);
        tv_news = (AutoVerticalScrollTextView) newsView.findViewById(R.id.tv_news);
        ll_news = (LinearLayout) newsView.findViewById(R.id.ll_news);
        ll_root.addView(newsView);
    }

    /**
     * The adapter is created and bound before the type switch, so the item click handler below
     * works for whichever branch loads products.
     */
    private void initProductView() {
        View productView = LayoutInflater.from(context).inflate(R.layout.view_main_fragment_product_menu, null);
        adapter = new MainFragment_ProductAdapter(context);
        TextViewExpand tv_desc = (TextViewExpand) productView.findViewById(R.id.tv_desc);
        TextView tv_product = (TextView) productView.findViewById(R.id.tv_product);
        GridView gv_product = (GridView) productView.findViewById(R.id.gv_product);
        LinearLayout ll_more_product = (LinearLayout) productView.findViewById(R.id.ll_more_product);
        gv_product.setAdapter(adapter);
        // Only codes 10 and 20 attach the product section and request products, each with its own
        // labels and its own target for the "more" button. For 30 or any other code, the section
        // is inflated but never added.
        switch (AppContext.getInstance().getUserInfo().getCpBasic().getCpBtype()) {
            case "10":
                ll_root.addView(productView);
                tv_desc.setText("\u66f4\u591a\u4ea7\u54c1");
                tv_product.setText("\u7cbe\u9009\u4ea7\u54c1");
                getSelectProduct();
                ll_more_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, Product_AllActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case "20":
                ll_root.addView(productView);
                tv_desc.setText("\u4ea7\u54c1\u7ba1\u7406");
                tv_product.setText("\u6700\u8fd1\u4e0a\u67b6");
                getSelectProduct();
                ll_more_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ProductList_LocalTravelActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case "30":
                break;
        }

        // Registered whatever the type; for code 30 the grid is never shown, so it never fires.
        gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the tapped position supplies the proId extra for the
                // detail web view.
                ProductModel model = adapter.getItem(position);
                Intent intent = new Intent(context, Product_ProDetailWebViewActivity.class);
                intent.putExtra("proId", model.getProId());
                startActivity(intent);
            }
        });
    }

    /**
     * Requests the selected products with the current user token, hands the result to the adapter
     * and redraws the grid. A failure only shows the presenter's message as a short toast.
     */
    public void getSelectProduct() {
        ducPresenter.getFirstSelectProduct(new IViewBase<List<ProductModel>>() {
            @Override
            public void OnSuccess(List<ProductModel> t) {
                adapter.addList(t);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token());
    }

    /**
     * One response feeds two sections: its news list drives tv_news and the rotation, and its hot
     * list becomes the pages of the recommendation pager.
     */
    private void getRecommendAgency() {
        presenter.getRecommendAgency(new IViewBase<IndexRecommendModel>() {
            @Override
            public void OnSuccess(IndexRecommendModel t) {
                List<View> recommendList = new ArrayList<>();
                // Declared final so it can be read safely by the click listeners created in the
                // loop below.
                final List<UserRegisterModel> cpHotList = t.getCpHotList();
                cpNewsList = t.getCpNewsList();
                // With no news items, nothing is shown and the rotation is never scheduled.
                if (cpNewsList != null && cpNewsList.size() > 0) {
                    if (!TextUtils.isEmpty(cpNewsList.get(0).getSource())) {
                        // Upper-case %S converts both arguments to upper case, so a source of
                        // "abc" and a title of "News" display as "[ABC]NEWS".
                        tv_news.setText(String.format("[%S]%S", cpNewsList.get(0).getSource(), cpNewsList.get(0).getNewTitle()));
                    } else {
                        tv_news.setText(cpNewsList.get(0).getNewTitle());
                    }
                    // Opens item 0 in the web view using its URL and subtitle; the runnable
                    // replaces this listener on every tick.
                    ll_news.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("webUrl", cpNewsList.get(0).getNewUrl());
                            intent.putExtra("titleName", cpNewsList.get(0).getNewSubTitle());
                            startActivity(intent);
                        }
                    });
                    // First tick after 3000 ms; each tick reschedules itself while the list is
                    // non-empty.
                    handler.postDelayed(myRunnable, 3000);
                }
                // One RecommendAgencyView is created for each hot company, in response order, and
                // these views become the pager's pages.
                for (final UserRegisterModel userRegisterModel : cpHotList) {
                    RecommendAgencyView recommendAgencyView = new RecommendAgencyView(context);
                    recommendAgencyView.setInfoToView(userRegisterModel);
                    recommendList.add(recommendAgencyView);
                    recommendAgencyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Routes by the recommended company's own type code: 20 and 30 open
                            // the company home page with cpID, 10 opens the group home page with
                            // userId, and any other code does nothing.
                            switch (userRegisterModel.getCpBtype()) {
                                case "20":
                                case "30":
                                    Intent intent = new Intent(context, CompanyHomePageActivity.class);
                                    intent.putExtra("cpID", userRegisterModel.getCpId());
                                    startActivity(intent);
                                    break;
                                case "10":
                                    Intent intentCP = new Intent(context, CompanyHomePage_GroupActivity.class);
                                    intentCP.putExtra("userId", userRegisterModel.getUserId());
                                    startActivity(intentCP);
                                    break;
                            }

                        }
                    });

                }
                // The pager receives all of the built views at once, after the loop has finished.
                wdvp_viewpager.setViews(recommendList);
            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token());
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; both lifecycle teardown
     * methods remove the rotation from it.
     */
    private Handler handler = new Handler();
    /**
     * Each run advances position, wraps it, shows that item and reschedules itself. With three
     * items the shown indexes go 0, 1, 2, 0 and so on, changing every 3000 ms.
     */
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            position++;
            // Advances the scrolling text view before the new text is set on it.
            tv_news.next();
            if (cpNewsList != null && cpNewsList.size() > 0) {
                // Wraps the cursor, so with a list of three, position 3 becomes 0 again.
                if (position >= cpNewsList.size()) {
                    position = 0;
                }
                if (!TextUtils.isEmpty(cpNewsList.get(position).getSource())) {
                    tv_news.setText(String.format("[%S]%S", cpNewsList.get(position).getSource(), cpNewsList.get(position).getNewTitle()));
                } else {
                    tv_news.setText(cpNewsList.get(position).getNewTitle());
                }
                // This listener reads position when tapped, not when created. Because only this
                // runnable changes position, and it replaces the text at the same time, the link
                // always matches the text on screen.
                ll_news.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("webUrl", cpNewsList.get(position).getNewUrl());
                        intent.putExtra("titleName", cpNewsList.get(position).getNewSubTitle());
                        startActivity(intent);
                    }
                });
                // If cpNewsList has become empty, no reschedule happens and the rotation stops
                // until the callback posts it again.
                handler.postDelayed(this, 3000);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are discarded here, and onCreateView starts a fresh rotation when they return.
        handler.removeCallbacks(myRunnable);
    }

    /**
     * Removes any tick still queued, so the runnable cannot touch tv_news after the fragment is
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(myRunnable);
    }

    /**
     * The host implements this to change its own transparency: it receives 0.6 when a header popup
     * opens and 1.0 when that popup is dismissed.
     */
    public interface OnAlphaListener {
        void onSetAlpha(float alpha);
    }

    /**
     * Holds a single listener, and a later call replaces the earlier one.
     */
    public void registerAlphaListener(OnAlphaListener alphaListener) {
        this.alphaListener = alphaListener;
    }

}
