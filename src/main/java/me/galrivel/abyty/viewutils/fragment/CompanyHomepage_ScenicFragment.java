/*
 * Lists the scenic spots one company has published, page by page, in a pull-to-refresh ListView
 * that reuses the hotel list layout and its view ids. A pull-down refresh resets pageNum to 1 and
 * reloads. A pull-up load-more requests the current pageNum. Each success adds to the adapter and
 * advances pageNum. An empty first page shows the no-content header. Tapping a row opens the
 * scenic detail activity with that spot's id. cpId comes from the one-argument constructor.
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
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.presenter.ScenicPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Scenic_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.adapter.Scenic_CpHomepageAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

public class CompanyHomepage_ScenicFragment extends Fragment {

    ListView lv_hotel;

    Scenic_CpHomepageAdapter adapter;
    Context context;
    ProductModel where;
    ScenicPresenter presenter;
    /**
     * Next page to request. A value of 1 means the result replaces the list instead of being
     * appended.
     */
    int pageNum = 1;
    /**
     * Set only by the one-argument constructor; it stays null after the no-argument one.
     */
    String cpId;
    Message_NoContentHeadView headView;
    XRefreshView xRefreshView;

    public CompanyHomepage_ScenicFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public CompanyHomepage_ScenicFragment(String cpId) {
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
        // This is the same layout as the hotel fragment, so the list is looked up by the lv_hotel
        // id.
        View productView = inflater.inflate(R.layout.fragment_homepage_hotel, container, false);
        context = this.getActivity();
        lv_hotel = (ListView) productView.findViewById(R.id.lv_hotel);
        xRefreshView = (XRefreshView)productView.findViewById(R.id.xRefreshView);
        adapter = new Scenic_CpHomepageAdapter(context);
        headView = new Message_NoContentHeadView(context);
        headView.setMessage("此公司还未发布景点~~");
        headView.setBackgroundColor(getResources().getColor(R.color.grey));
        // The header is added before setAdapter and marked not selectable, so taps on it fire no
        // item click.
        lv_hotel.addHeaderView(headView,null,false);
        lv_hotel.setHeaderDividersEnabled(false);
        where = new ProductModel();
        presenter = new ScenicPresenter();
        lv_hotel.setAdapter(adapter);
        lv_hotel.setOnItemClickListener(itemListener);
        return productView;
    }

    private void initRefreshView() {
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        // Within this class, getData is called only from the callbacks below, so there is no
        // separate first load in onCreateView.
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onRefresh() {
                // Resetting to 1 before getData makes the success path clear the adapter rather
                // than append to it.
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
     * Sends the user token, cpId and pageNum. For example, a refresh sets pageNum to 1; a first
     * page of ten spots then hides the header, fills the list and makes pageNum 2. A load-more
     * then fetches page 2, appends it and leaves pageNum at 3. An empty later page still advances
     * it.
     */
    public void getData(){
        presenter.getScenicListByCpId(new IViewBase<List<ScenicModel>>() {
            @Override
            public void OnSuccess(List<ScenicModel> t) {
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
                        Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    }
                }
                adapter.addAll(t);
                adapter.notifyDataSetChanged();
                pageNum ++;
                // Both indicators are stopped, since either a refresh or a load-more may have
                // started this request.
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            // pageNum is not advanced on failure, so the next pull asks for the same page again.
            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, AppContext.getInstance().getUser_token(),this.cpId,pageNum);
    }

    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The header-wrapping adapter maps the raw position, so no offset is subtracted here.
            ScenicModel model = (ScenicModel)parent.getAdapter().getItem(position);

            Intent intent = new Intent(context, Scenic_DetailWebViewActivity.class);
            intent.putExtra(Scenic_DetailWebViewActivity.SCENIC_ID_PARAMS_KEY, model.getsId());
            intent.putExtra(Scenic_DetailWebViewActivity.ISSELF, false);
            startActivity(intent);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the one in onPause, so the analytics start and end events pair up.
        MobclickAgent.onPageStart("公司主页景点列表（CompanyHomepage_ScenicFragment）");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("公司主页景点列表（CompanyHomepage_ScenicFragment）");
    }

}
