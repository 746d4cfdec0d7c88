/*
 * Shows the current user's hotel orders in a paged pull-to-refresh list. Tapping an order opens
 * its detail screen, and the toolbar opens a search screen. Every reload or load-more goes through
 * getData, which sends the shared OrderParamsInfo (page index and optional keyword) to the
 * presenter together with the user token. The success callback advances pageNum and writes it back
 * into that info, so the next load-more asks for the following page. A RESULT_OK return from
 * detail, payment or search resets paging and reloads.
 */
package me.galrivel.abyty.viewutils.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.NcHotelOrderModel;
import me.galrivel.abyty.data.model.hotel.OrderParamsInfo;
import me.galrivel.abyty.presenter.NcHotel_OrderPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.adapter.hotel.NcHotel_OrderAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.utils.ActivityWays;

@ContentView(R.layout.activity_hotel_my_all_order)
public class NcHotel_MyAllOrderActivity extends BaseActivity {


    @ViewInject(R.id.iv_finish)
    protected ImageView ivFinish;

    @ViewInject(R.id.tv_search)
    protected ImageView tv_search;

    /**
     * Request code for the search screen. It is a switch label in onActivityResult next to
     * REFRESH_CODE and the payment code, so it must differ from both or the class will not
     * compile.
     */
    public final int SERCH_KEYWORD_REQUEST = 4334;

    @ViewInject(R.id.lv_order)
    protected ListView lvOrder;

    NcHotel_OrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        initXrefreshView();
    }

    Message_NoContentHeadView headView;

    private void initData() {
        ActivityWays.pushActivity(this);
        ivFinish.setOnClickListener(listener);
        tv_search.setOnClickListener(listener);
        presenter = new NcHotel_OrderPresenter();
        where = new OrderParamsInfo();
        where.setPageIndex("1");
        adapter = new NcHotel_OrderAdapter(this);
        headView = new Message_NoContentHeadView(this);
        headView.setMessage("暂无订单信息");

        // The header is added with isSelectable false so it cannot be clicked; getData shows it
        // when the first page comes back empty and hides it otherwise.
        lvOrder.addHeaderView(headView, null, false);
        lvOrder.setHeaderDividersEnabled(false);

        lvOrder.setAdapter(adapter);
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a header present, ListView wraps the adapter and parent.getAdapter()
                // returns that wrapper, so position already counts the header: position 1 maps to
                // the first order.
                NcHotelOrderModel model = (NcHotelOrderModel) parent.getAdapter().getItem(position);
                Intent intent = new Intent(NcHotel_MyAllOrderActivity.this, NcHotel_OrderDetailActivity.class);
                intent.putExtra(NcHotel_OrderDetailActivity.ORDERNUM_KEY, model.getId());
                // Started for REFRESH_CODE so that a RESULT_OK return from the detail screen
                // reloads the list from page 1.
                startActivityForResult(intent, REFRESH_CODE);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    private void initXrefreshView() {
        xrefreshView.setPullLoadEnable(true);
        xrefreshView.setPullRefreshEnable(true);
        xrefreshView.setAutoRefresh(true);
        xrefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {


            @Override
            public void onRefresh() {
                // As a field, pageNum starts at 0, so this is where it becomes 1; page 1 is what
                // makes OnSuccess clear the adapter and toggle the empty header.
                pageNum = 1;
                where.setPageIndex("1");
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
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

    NcHotel_OrderPresenter presenter;

    OrderParamsInfo where;

    /**
     * Next page to request. For example, a refresh sets 1, and a successful response moves it to 2
     * and sets where's page index to "2".
     */
    int pageNum;

    private void getData() {
        presenter.getOrderList(new IViewBase<List<NcHotelOrderModel>>() {
            @Override
            public void OnSuccess(List<NcHotelOrderModel> hotelOrderModels) {
                // A null list leaves the adapter and the page unchanged; only the spinners are
                // stopped below.
                if (hotelOrderModels != null) {
                    if (pageNum == 1) {
                        if (hotelOrderModels.size() > 0) {
                            headView.hideHeadView();
                        } else {
                            headView.showHeadView();
                        }
                        adapter.clear();
                    } else if (hotelOrderModels.size() <= 0) {
                        Toast("暂无更多数据");
                    }
                    adapter.addAll(hotelOrderModels);
                    adapter.notifyDataSetChanged();
                    pageNum++;
                    where.setPageIndex(pageNum + "");
                }
                // Both stop calls run because the request may have come from either a pull refresh
                // or a load-more.
                xrefreshView.stopRefresh();
                xrefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xrefreshView.stopRefresh();
                xrefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), where);
    }

    @ViewInject(R.id.xrefreshView)
    protected XRefreshView xrefreshView;

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_search:
                    Intent intent = new Intent(NcHotel_MyAllOrderActivity.this, NcHotel_OrderSearchActivity.class);
                    startActivityForResult(intent, SERCH_KEYWORD_REQUEST);
                    NcHotel_MyAllOrderActivity.this.overridePendingTransition(R.anim.umeng_socialize_slide_in_from_bottom, R.anim.umeng_socialize_slide_out_from_bottom);
                    break;
                case R.id.iv_finish:
                    NcHotel_MyAllOrderActivity.this.finish();
                    NcHotel_MyAllOrderActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    break;
            }
        }
    };
    public static final int REFRESH_CODE = 8432;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REFRESH_CODE:
                case NcHotel_PayTypeSelectActivity.PAY_REQUEST_CODE:
                    pageNum = 1;
                    where.setPageIndex("1");
                    getData();
                    break;
                case SERCH_KEYWORD_REQUEST:
                    where.setKeyword(data.getStringExtra(NcHotel_OrderSearchActivity.KEYWORD_VALUE));
                    xrefreshView.startRefresh();
                    break;
            }
        }
    }
}
