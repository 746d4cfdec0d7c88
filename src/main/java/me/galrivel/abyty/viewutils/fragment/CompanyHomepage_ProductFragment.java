/*
 * Lists a company's line products page by page in a ListView with a no-content header and a
 * load-more footer. onCreateView builds the views, hooks the footer's load-more callback to
 * getData and loads page 1 at once, so setCpId must be called before the view is created. Each
 * request shows a cancelable progress dialog, which both callbacks cancel. On success, adapter
 * rows are cleared or appended and pageNum advances. Tapping a row opens either a web page for the
 * product's detail URL or the native product detail screen by product id.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.LineWhereModel;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.presenter.GoodSPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Product_ProDetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;
import me.galrivel.abyty.viewutils.adapter.Product_HomePageAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.homepage.LoadMoreFootView;

public class CompanyHomepage_ProductFragment extends Fragment {

    ListView lv_product;
    LinearLayout ll_root;
    Product_HomePageAdapter adapter;
    Context context;
    ProductModel where;
    GoodSPresenter presenter;
    int pageNum = 1;
    String cpId;
    LoadMoreFootView footView;
    /**
     * Created on first use and reused for every later request.
     */
    Dialog mProgressDialog = null;
    Message_NoContentHeadView headView;

    public CompanyHomepage_ProductFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View productView = this.initView(inflater, container);
        //调用设置foot监听
        this.setFootViewListener();
        // Reset before the first load, so a recreated view starts again from page 1 instead of
        // continuing an older page count.
        pageNum = 1;
        this.getData();
        return productView;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View productView = inflater.inflate(R.layout.fragment_homepage_product, container, false);
        context = this.getActivity();
        lv_product = (ListView) productView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        ll_root = (LinearLayout)productView.findViewById(R.id.ll_root);
        adapter = new Product_HomePageAdapter(context);
        headView = new Message_NoContentHeadView(context);
        headView.setMessage("未发布产品~~");
        // The header and the footer are both added as not selectable, so taps on them fire no item
        // click.
        lv_product.addHeaderView(headView,null,false);
        footView = new LoadMoreFootView(context);
        lv_product.setHeaderDividersEnabled(false);
        lv_product.addFooterView(footView, null , false);
        lv_product.setFooterDividersEnabled(false);
        where = new ProductModel();
        presenter = new GoodSPresenter();
        lv_product.setAdapter(adapter);
        lv_product.setOnItemClickListener(itemListener);
        return productView;
    }
    /**
     * 加载更多监听
     */
    private void setFootViewListener(){
        footView.registerLordMoreListener(new LoadMoreFootView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getData();
            }
        });
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    /**
     * The dialog is built only once, but its layout, background and message are set again on every
     * call, so the text matches the latest msg.
     */
    public void showProgressDialog(String msg){
        if(mProgressDialog == null) {
            mProgressDialog = new Dialog(context, R.style.progress_dialog);
        }
        mProgressDialog.setContentView(R.layout.dialog_my);
        mProgressDialog.setCancelable(true);
        mProgressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView tv_msg = (TextView) mProgressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        tv_msg.setText(msg);
        mProgressDialog.show();
    }

    /**
     * Requests page pageNum for cpId with the user token, an empty string argument and a fresh
     * LineWhereModel. The progress dialog shown first is cancelled in both the success and the
     * failure callback.
     */
    public void getData(){
        //设置显示加载进度
        showProgressDialog("正在加载...");
        presenter.getLineListByCpId(new IViewBase<List<ProductModel>>() {
            @Override
            public void OnSuccess(List<ProductModel> t) {
                mProgressDialog.cancel();
                // On page 1, the footer is shown only when rows came back, so a company with no
                // products gets no load-more control. The adapter is cleared so a reload does not
                // duplicate rows.
                if(pageNum==1){
                    if(t.size()>0) {
                        headView.hideHeadView();
                        footView.showOrHideFooView(View.VISIBLE);
                    }else{
                        headView.showHeadView();
                        footView.showOrHideFooView(View.GONE);
                    }
                    //让适配器清空一下list
                    adapter.clear();
                }else{
                    // Later pages end the footer's loading state. An empty page shows a toast but
                    // still advances pageNum; for example, an empty page 3 leaves pageNum at 4.
                    footView.showOrHideFooView(View.VISIBLE);
                    footView.finishLoadMore();
                    if(t.size() <= 0){
                        Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    }
                }
                adapter.addList(t);
                adapter.notifyDataSetChanged();
                pageNum ++;
            }

            @Override
            public void OnFailed(String msg) {
                mProgressDialog.cancel();
                // Only later pages call finishLoadMore. pageNum is left unchanged, so the next
                // load-more asks for the same page.
                if(pageNum!=1){
                    footView.finishLoadMore();
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(),"",this.cpId,pageNum,new LineWhereModel());
    }

    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The wrapping adapter handles the header offset, so getItem takes the raw position.
            ProductModel model = (ProductModel)parent.getAdapter().getItem(position);

            // A null or empty detail URL falls back to the native detail screen, keyed by product
            // id.
            if(TextUtils.isEmpty(model.getDetailUrl())){
                Intent intent = new Intent(context, Product_ProDetailWebViewActivity.class);
                intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY, model.getProId());
                context.startActivity(intent);
            }else{
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra(WebViewActivity.URL_KEY, model.getDetailUrl());
                context.startActivity(intent);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the one in onPause, so the analytics start and end events pair up.
        MobclickAgent.onPageStart("地接社员产品列表（CompanyHomepage_ProductFragment）");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("地接社员产品列表（CompanyHomepage_ProductFragment）");
    }

}
