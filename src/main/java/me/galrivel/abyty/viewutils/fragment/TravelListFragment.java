/*
 * Shows a paged list of tour guides and lets the user narrow it by city, sex, language and service
 * fee. initData reads a TourGuideFilterModel from the host activity's intent, sets up the list and
 * the pull-to-refresh control, and wires the title buttons. Each filter handler updates
 * filterModel in place, relabels its TextView and calls xRefreshView.startRefresh() only when the
 * value actually changed. The refresh listener resets pageIndex to 1 before getData, while
 * load-more keeps it. getData sends pageIndex and filterModel to the presenter; on success it
 * replaces or appends the adapter's items and advances pageIndex.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.TourGuideFilterModel;
import me.galrivel.abyty.data.model.TravelModel;
import me.galrivel.abyty.presenter.TravelPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.CityListUplinkActivity;
import me.galrivel.abyty.viewutils.activity.Travel_VisitCardShowActivity;
import me.galrivel.abyty.viewutils.adapter.TourGuideDetailInfoAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.popwindow.CustomPopupWindow;
import me.galrivel.abyty.viewutils.popwindow.LanguageSelectPopwindowView;
import me.galrivel.abyty.viewutils.popwindow.PopwindowBaseView;
import me.galrivel.abyty.viewutils.popwindow.ServiceFeePopwindowView;
import me.galrivel.abyty.viewutils.popwindow.SexSelectPopwindowView;

public class TravelListFragment extends BaseFragment {

    /**
     * Request code for the city picker; onActivityResult matches it to read the chosen city name
     * and id.
     */
    public static final int CITY_FILTER_REQUEST = 323;
    /**
     * Intent extra key that getParams reads the initial filter model from.
     */
    public static final String FILTER_MODEL_KEY = "1464940570";
    /**
     * Result code whose data replaces the whole filter model in onActivityResult.
     */
    static final int FILTER_MODEL_REQUESTCODE = 1464949058;
    LinearLayout ll_back;
    LinearLayout ll_search;
    TextView tv_cityName;
    ListView lv;
    XRefreshView xRefreshView;

    TravelPresenter presenter;

    TourGuideDetailInfoAdapter adapter;
    Message_NoContentHeadView headView;
    /**
     * Next page to request. It starts at 1, goes back to 1 on every refresh and rises by one after
     * each successful load, so load-more asks for the following page.
     */
    int pageIndex = 1;
    /**
     * Set only from the city picker result; used for the empty-list message.
     */
    String cityName;
    TextView tv_sex;

    TextView tv_fee;
    TextView tv_language;


    /**
     * One popup shared by the sex, language and fee menus; each click sets its own width and
     * content view before showing it.
     */
    CustomPopupWindow popWindow;
    /**
     * Sent with every request. The filter handlers mutate its sex value and its language and fee
     * lists in place, and onActivityResult may replace it.
     */
    TourGuideFilterModel filterModel;

    private void initTitle() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.ll_back:
                        getActivity().finish();
                        break;
                    case R.id.ll_search: {
                        Intent intent = new Intent(context, CityListUplinkActivity.class);
                        // Started from the fragment, so the result comes back to this fragment's
                        // onActivityResult with CITY_FILTER_REQUEST.
                        startActivityForResult(intent, CITY_FILTER_REQUEST);
                    }

                        break;
                }
            }
        };

        ll_back.setOnClickListener(listener);
        ll_search.setOnClickListener(listener);
    }

    /**
     * 初始化刷新控件
     */
    private void initXRefreshView() {
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        // Auto refresh is what performs the first load; initData calls nothing else that fetches
        // data.
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {

                // After a 300 ms delay, resets to page 1 so getData clears the adapter instead of
                // appending.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        getData();
                    }
                }, 300);

            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // No reset: pageIndex was already advanced by the last success, so this fetches
                // the next page.
                getData();
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

        });
    }

    private void initList() {
        headView = new Message_NoContentHeadView(context);
        // The header is added as non-selectable. Through parent.getAdapter() the header offset is
        // taken into account, so getItem(position) maps to the right TravelModel.
        lv.addHeaderView(headView, null, false);
        lv.setHeaderDividersEnabled(false);

        adapter = new TourGuideDetailInfoAdapter(context);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TravelModel model = (TravelModel) parent.getAdapter().getItem(position);

                Intent intent = new Intent(context, Travel_VisitCardShowActivity.class);

                intent.putExtra(Travel_VisitCardShowActivity.USER_ID_KEY, model.getUserId());

                startActivity(intent);

            }
        });
    }

    private void getData() {
        presenter.getTourGuideList(new IViewBase<List<TravelModel>>() {
            @Override
            public void OnSuccess(List<TravelModel> t) {

                if (TextUtils.isEmpty(cityName)) {
                    headView.setMessage("暂无导游");
                } else {
                    // %S upper-cases the city name, so a Latin name such as "paris" shows as
                    // "PARIS".
                    headView.setMessage(String.format("暂无%S的导游", cityName));
                }
                // Only the first page decides whether the empty header shows and clears old items;
                // an empty later page just appends nothing.
                if (pageIndex == 1) {
                    if (t.size() > 0) {
                        headView.hideHeadView();
                    } else {
                        headView.showHeadView();
                    }

                    adapter.clear();
                }

                adapter.addList(t);
                adapter.notifyDataSetChanged();

                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();

                // Incremented even when t is empty, so repeated load-more keeps moving past the
                // end.
                pageIndex++;

            }

            @Override
            public void OnFailed(String msg) {
                // pageIndex is left as is, so the next refresh or load-more retries the same page.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, AppContext.getInstance().getUser_token(), pageIndex, filterModel);
    }

    private void getParams() {
        // A missing extra gives a default model, so filterModel is never null after this.
        filterModel = getActivity().getIntent().getParcelableExtra(FILTER_MODEL_KEY);
        if (filterModel == null) {
            filterModel = new TourGuideFilterModel();
        }
        initFilterView();

    }

    private void initFilterView() {
        if (!TextUtils.isEmpty(filterModel.getSex())) {
            tv_sex.setText(filterModel.getSex());
        }

        // Only the first language is shown, matching the language menu, which keeps at most one.
        if (filterModel.getVsLanguges().size() > 0) {
            tv_language.setText(filterModel.getVsLanguges().get(0));
        } else {
            tv_language.setText("语言");
        }

        setServiceFeeText(filterModel.getVsServFee());
    }

    @OnClick({R.id.ll_sex})
    protected void ll_sexOnClick(View v) {
        SexSelectPopwindowView sexSelectPopwindowView = new SexSelectPopwindowView(context);
        // The sex menu wraps its content; the language and fee menus use full width.
        popWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        sexSelectPopwindowView.setOnSelectedListener(new PopwindowBaseView.OnSelectedListener() {
            @Override
            public void onSelected(Object select) {
                // A null selection means "no filter"; it refreshes only if a sex was set before.
                if (select == null) {
                    if (filterModel.getSex() != null) {
                        filterModel.setSex(null);
                        tv_sex.setText("性别");
                        xRefreshView.startRefresh();
                    }


                } else {
                    String sex = (String) select;
                    // Picking the current sex again does nothing, avoiding a needless reload.
                    if (!sex.equals(filterModel.getSex())) {
                        filterModel.setSex(sex);
                        tv_sex.setText((String) select);
                        xRefreshView.startRefresh();
                    }

                }
            }
        });

        popWindow.setView(sexSelectPopwindowView);
        popWindow.showAsDropDown(tv_sex);
    }

    @OnClick({R.id.ll_language})
    protected void ll_languageOnClick(View v) {
        LanguageSelectPopwindowView languageSelectPopwindowView = new LanguageSelectPopwindowView(context);
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        languageSelectPopwindowView.setOnSelectedListener(new PopwindowBaseView.OnSelectedListener() {
            @Override
            public void onSelected(Object select) {
                if (select == null) {
                    if (filterModel.getVsLanguges().size() != 0) {
                        filterModel.getVsLanguges().clear();
                        tv_language.setText("语言");
                        xRefreshView.startRefresh();
                    }
                } else {
                    String language = (String) select;

                    // Reselecting the current language returns early; otherwise the list is
                    // replaced, so it never holds more than one entry.
                    if (filterModel.getVsLanguges().size() > 0) {
                        String oldString = filterModel.getVsLanguges().get(0);
                        if (language.equals(oldString)) {
                            return;
                        }
                    }

                    filterModel.getVsLanguges().clear();
                    filterModel.getVsLanguges().add(language);
                    tv_language.setText(language);
                    xRefreshView.startRefresh();
                }


            }
        });

        // Passes the current language, or null, so the menu can show the existing choice.
        languageSelectPopwindowView.setChooseLanguage(filterModel.getVsLanguges().size() > 0 ? filterModel.getVsLanguges().get(0) : null);

        popWindow.setView(languageSelectPopwindowView);
        popWindow.showAsDropDown(v);
    }


    @OnClick({R.id.ll_fee})
    protected void ll_fee(View v) {
        ServiceFeePopwindowView popwindowView = new ServiceFeePopwindowView(context);
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popwindowView.setOnSelectedListener(new PopwindowBaseView.OnSelectedListener() {
            @Override
            public void onSelected(Object select) {
                // An empty list clears the fee filter; otherwise the list is read as [min, max].
                List<String> fees = (List<String>) select;
                if (fees.size() == 0) {
                    if (filterModel.getVsServFee().size() != 0) {
                        filterModel.getVsServFee().clear();
                        tv_fee.setText("价格");
                        xRefreshView.startRefresh();
                    }


                } else {

                    if (filterModel.getVsServFee().size() == 0) {
                        filterModel.getVsServFee().addAll(fees);
                        setServiceFeeText(fees);
                        xRefreshView.startRefresh();
                    } else {
                        //两次范围不同时刷新

                        if (!fees.get(0).equals(filterModel.getVsServFee().get(0)) || !fees.get(1).equals(filterModel.getVsServFee().get(1))) {
                            filterModel.getVsServFee().clear();
                            filterModel.getVsServFee().addAll(fees);
                            setServiceFeeText(fees);
                            xRefreshView.startRefresh();
                        }
                    }


                }


            }
        });

        // Passes the current range so the menu can show the existing choice.
        popwindowView.setChooseFee(filterModel.getVsServFee());
        popWindow.setView(popwindowView);
        popWindow.showAsDropDown(v);
    }

    /**
     *
     * @param fees  最小，最大
     */
    private void setServiceFeeText(List<String> fees) {
        if (fees.size() == 0) {
            tv_fee.setText("价格");
        } else {
            if ("-1".equals(fees.get(0))&& "-1".equals(fees.get(1))) {
                tv_fee.setText("价格");
                return;
            }


            if ("-1".equals(fees.get(1))) {
                tv_fee.setText(String.format("%s以上", fees.get(0)));
                return;
            }

            if ("-1".equals(fees.get(0))) {
                tv_fee.setText(String.format("%s以下", fees.get(1)));
                return;
            }

            tv_fee.setText(String.format("%s-%s", fees.get(0), fees.get(1)));

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CITY_FILTER_REQUEST:
                if (Activity.RESULT_OK == resultCode) {
                    // An empty name stands for all cities and is labelled 全部; the name and id are
                    // both stored in the filter model for the next request.
                    cityName = data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME);
                    filterModel.setCityName(cityName);
                    filterModel.setCityId(data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_ID));
                    if (TextUtils.isEmpty(cityName)) {
                        tv_cityName.setText("全部");
                    } else {
                        tv_cityName.setText(cityName);
                    }
                    xRefreshView.startRefresh();
                }
                break;
            case FILTER_MODEL_REQUESTCODE:
                if (Activity.RESULT_OK == resultCode) {
                    // Swaps in the model from the "data" extra, then initFilterView relabels all
                    // filters before reloading.
                    filterModel = data.getParcelableExtra("data");
                    initFilterView();
                    xRefreshView.startRefresh();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_travel_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Views are looked up on rootView, not on the view parameter.
        xRefreshView = (XRefreshView) rootView.findViewById(R.id.xRefreshView);
        ll_back = (LinearLayout) rootView.findViewById(R.id.ll_back);
        ll_search = (LinearLayout) rootView.findViewById(R.id.ll_search);
        tv_cityName = (TextView) rootView.findViewById(R.id.tv_cityName);
        lv = (ListView) rootView.findViewById(R.id.lv);

        tv_sex = (TextView) rootView.findViewById(R.id.tv_sex);
        tv_fee = (TextView) rootView.findViewById(R.id.tv_fee);
        tv_language = (TextView) rootView.findViewById(R.id.tv_language);
    }

    @Override
    protected void initData() {

        presenter = new TravelPresenter(null);
        popWindow = new CustomPopupWindow(context);

        // getParams must run first so filterModel exists before any request. initList must come
        // before initXRefreshView, because its auto refresh calls getData, which uses adapter and
        // headView.
        getParams();
        initList();
        initXRefreshView();
        initTitle();

    }

    /**
     * Reloads page 1 straight away, without the 300 ms delay of a pull refresh; getData's
     * callbacks still stop both refresh states.
     */
    public void refreshView() {
        pageIndex = 1;
        getData();
    }


}
