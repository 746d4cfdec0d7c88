/*
 * Shows suppliers of one business type as a paged, pull-to-refresh list and opens the matching
 * company home page when a row is tapped. The business-type code arrives through the constructor,
 * is saved in the fragment arguments and is read back in initView. initData attaches the
 * empty-state header and adapter, creates the query model and connects the refresh view, whose
 * pull-down and load-more both call getData. getData writes the type into the query model and asks
 * CompanyMessagePresenter for page pageNum; page one replaces the rows, later pages append, and
 * each non-null result advances pageNum.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.marsor.common.utils.AndroidUtils;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.presenter.CompanyMessagePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_GroupActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_LocalActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_TicketActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_HotelActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_ScenicActivity;
import me.galrivel.abyty.viewutils.adapter.SupplierAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

public class SupplierFragment extends BaseFragment {
    /**
     * Query model reused across requests; only its business type is set here, and it is set again
     * before every request.
     */
    UserRegisterModel where;
    SupplierAdapter adapter;
    protected XRefreshView xRefreshView;
    protected ListView lvUser;
    int pageNum = 1;
    Message_NoContentHeadView headView;
    String cpBtype;

    public SupplierFragment() {
    }

    /**
     * Putting the code in the arguments as well lets it be restored when the system recreates the
     * fragment through the no-argument constructor, which leaves the field null.
     */
    public SupplierFragment(String cpBtype) {
        this.cpBtype = cpBtype;
        Bundle args = new Bundle();
        args.putString("cpBtype", cpBtype);
        setArguments(args);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_supplier_all;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Depends on the arguments Bundle set by the one-argument constructor; the field is
        // overwritten with the value found there.
        cpBtype = getArguments().getString("cpBtype");
        lvUser = (ListView) rootView.findViewById(R.id.lv_user);
        xRefreshView = (XRefreshView) rootView.findViewById(R.id.xRefreshView);
    }

    @Override
    protected void initData() {
        headView = new Message_NoContentHeadView(context);
        // The header is added before setAdapter and is non-selectable, so the empty message is not
        // treated as a supplier row.
        lvUser.addHeaderView(headView, null, false);
        headView.setMessage("暂无供应商~~");
        lvUser.setHeaderDividersEnabled(false);
        adapter = new SupplierAdapter(context);
        lvUser.setAdapter(adapter);
        where = new UserRegisterModel();

        // where is created just before this so it already exists when the first refresh calls
        // getData.
        initXrefreshView();

        lvUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position includes the header row; the header-aware adapter returned by parent
                // maps it to the right supplier.
                UserRegisterModel user = (UserRegisterModel) parent.getAdapter().getItem(position);

                // Open the company home page matching the supplier's business type
                switch (user.getCpBtype()) {
                    // Type 10 sends the user id, while types 20 to 50 send the company id under
                    // their activity's key; any other code opens nothing.
                    case "10":
                        Intent intent = new Intent(context, CompanyHomePage_GroupActivity.class);
                        intent.putExtra(CompanyHomePage_GroupActivity.USER_ID_KEY, user.getUserId());
                        context.startActivity(intent);
                        break;
                    case "20":
                        // intent is declared in case 10 but is visible here because all cases
                        // share one switch block; each case assigns it before use.
                        intent = new Intent(context, CompanyHomePage_LocalActivity.class);
                        intent.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY, user.getCpId());
                        context.startActivity(intent);
                        break;
                    case "30":
                        intent = new Intent(context, CompanyHomePage_TicketActivity.class);
                        intent.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY, user.getCpId());
                        context.startActivity(intent);
                        break;
                    case "40":
                        intent = new Intent(context, CompanyHomepage_HotelActivity.class);
                        intent.putExtra(CompanyHomepage_HotelActivity.USER_ID_KEY, user.getCpId());
                        context.startActivity(intent);
                        break;
                    case "50":
                        intent = new Intent(context, CompanyHomepage_ScenicActivity.class);
                        intent.putExtra(CompanyHomepage_ScenicActivity.USER_ID_KEY, user.getCpId());
                        context.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    private void getData() {
        where.setCpBtype(cpBtype);
        new CompanyMessagePresenter().getAllCpListByType(new IViewBase<List<UserRegisterModel>>() {
            @Override
            public void OnSuccess(List<UserRegisterModel> t) {
                // A null result leaves the rows and pageNum as they were but still stops both
                // spinners below.
                if (t != null) {
                    if (pageNum == 1) {
                        // Example: page one with 10 suppliers hides the header, replaces the rows
                        // and moves pageNum to 2; if page 2 then returns an empty list, the rows
                        // stay, a toast appears and pageNum still moves to 3.
                        if (t.size() <= 0) {
                            headView.showHeadView();
                        } else {
                            headView.hideHeadView();
                        }
                        adapter.clear();
                    } else {
                        if (t.size() <= 0)
                            AndroidUtils.Toast("暂无更多供应商");
                    }
                    adapter.addAll(t);
                    adapter.notifyDataSetChanged();
                    pageNum++;
                }
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                // Failure shows the presenter's message and keeps the rows and pageNum, so the
                // next load-more asks for the same page again.
                AndroidUtils.Toast(msg);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), pageNum, where, "");
    }

    private void initXrefreshView() {
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onRefresh() {
                // Pull-down goes back to page one so the next non-null result clears the adapter;
                // load-more keeps the advanced pageNum.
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


}
