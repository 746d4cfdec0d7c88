/*
 * Lists the hotels one company has published, page by page, in a pull-to-refresh ListView. A
 * pull-down refresh resets pageNum to 1 and loads the first page. A pull-up load-more asks for the
 * current pageNum. Each success adds that page to the adapter and advances pageNum. A header with
 * a no-content message shows when the first page is empty. Tapping a row opens the hotel detail
 * activity with that hotel's id. The company is chosen by cpId, which is set through the
 * one-argument constructor.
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
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.presenter.HotelPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Hotel_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.adapter.Hotel_CpHomepageAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

public class CompanyHomepage_HotelFragment extends Fragment {

    ListView lv_hotel;
    XRefreshView xRefreshView;

    Hotel_CpHomepageAdapter adapter;
    Context context;
    ProductModel where;
    HotelPresenter presenter;
    /**
     * Next page to request. A value of 1 means the next result replaces the list instead of being
     * appended.
     */
    int pageNum = 1;
    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null.
     */
    String cpId;
    Message_NoContentHeadView headView;

    public CompanyHomepage_HotelFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public CompanyHomepage_HotelFragment(String cpId) {
        super();
        this.cpId = cpId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View productView = this.initView(inflater, container);
        this.initRefreshView();
        return productView;
    }

    @SuppressLint("ResourceAsColor")
    private View initView(LayoutInflater inflater, ViewGroup container) {
        View productView = inflater.inflate(R.layout.fragment_homepage_hotel, container, false);
        context = this.getActivity();
        lv_hotel = (ListView) productView.findViewById(R.id.lv_hotel);
        xRefreshView = (XRefreshView)productView.findViewById(R.id.xRefreshView);
        adapter = new Hotel_CpHomepageAdapter(context);
        headView = new Message_NoContentHeadView(context);
        headView.setMessage("此公司还未发布酒店~~");
        headView.setBackgroundColor(getResources().getColor(R.color.grey));
        // The header is added before setAdapter and marked not selectable, so taps on it fire no
        // item click.
        lv_hotel.addHeaderView(headView,null,false);
        lv_hotel.setHeaderDividersEnabled(false);
        where = new ProductModel();
        presenter = new HotelPresenter();
        lv_hotel.setAdapter(adapter);
        lv_hotel.setOnItemClickListener(itemListener);
        return productView;
    }

    private void initRefreshView() {
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        // Within this class, getData is called only from the refresh and load-more callbacks
        // below, so onCreateView makes no separate first-page request.
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onRefresh() {
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getData();
            }

            @Override
            public void onHeaderMove(double offset, int offsetY) {

            }
        });
    }

    /**
     * Requests page pageNum for cpId with the current user token. When pageNum is 1, the adapter
     * is cleared before the page is added; later pages are appended. pageNum goes up by one after
     * every success, even for an empty page. For example, a refresh sets it to 1 and the success
     * makes it 2; a load-more then fetches page 2 and leaves it at 3.
     */
    public void getData(){
        presenter.getHotelListByCpId(new IViewBase<List<HotelModel>>() {
            @Override
            public void OnSuccess(List<HotelModel> t) {
                if(pageNum==1){
                    if(t.size()>0) {
                        headView.hideHeadView();
                    }else{
                        headView.showHeadView();
                    }
                    //让适配器清空一下list
                    adapter.clear();
                }else{
                    if(t.size()<=0){
                        AppUtils.showToast(context, "没有更多数据");
                    }
                }
                adapter.addAll(t);
                adapter.notifyDataSetChanged();
                pageNum ++;
                // Both indicators are stopped, since either gesture may have started this request.
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), this.cpId,pageNum);
    }

    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // parent.getAdapter() is the header-wrapping adapter, so getItem takes the raw
            // position with the header offset already handled.
            HotelModel model = (HotelModel)parent.getAdapter().getItem(position);

            Intent intent = new Intent(context, Hotel_DetailWebViewActivity.class);
            intent.putExtra(Hotel_DetailWebViewActivity.HOTEl_ID_PARAMS_KEY, model.gethId());
            intent.putExtra(Hotel_DetailWebViewActivity.ISSELF, false);
            startActivity(intent);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the one in onPause, so the analytics start and end events pair up.
        MobclickAgent.onPageStart("公司主页酒店列表（CompanyHomepage_HotelFragment）");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("公司主页酒店列表（CompanyHomepage_HotelFragment）");
    }


}
