/*
 * Shows a list of products with their distribution request state, and lets a host account ask
 * again to distribute a product. Callers fill the rows through addList and clearList, and getView
 * binds each row through a recycled ViewHolder. Pressing the reset button opens a confirm dialog.
 * On confirm, ProductPresenter.applyDistribution is sent with the current user token and the
 * product id. On success a toast is shown and the registered OnChangeStateRefreshListener is
 * called so the owner can reload, so registerRefreshListener must be called before any request can
 * succeed.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ProTrendsInfo;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.presenter.ProductPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.FlowLayout;
import me.galrivel.abyty.viewutils.dialog.ConfixInfolDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DensityUtils;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

public class Product_WaitingAgreeAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read colors, build tag views and open the dialog and toasts.
     */
    private Context context;
    /**
     * Backing rows in display order; neither addList nor clearList notifies the view, so the
     * caller must call notifyDataSetChanged after changing it.
     */
    List<ProductModel> list;
    ProductPresenter presenter;
    ToastCommom toastCommom;
    /**
     * Called after a successful request; it stays null until registerRefreshListener is called.
     */
    OnChangeStateRefreshListener refreshListener;

    public Product_WaitingAgreeAdapter(Context context) {
        this.context = context;
        this.presenter = new ProductPresenter();
        this.toastCommom = new ToastCommom(context);
        list = new ArrayList<>();
    }

    /**
     * Appends after any existing rows, so callers clear first to replace the data; a null t makes
     * addAll throw NullPointerException.
     */
    public void addList(List<ProductModel> t) {
        list.addAll(t);
    }

    public void clearList() {
        list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it shifts when rows are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated once and their child views looked up once; a reused row takes its
        // holder back from the tag, so bindData must reset every field it sets.
        if (convertView == null) {
            // Inflating with a null parent means the layout params of the XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_wait_agree_item, null);
            viewHolder = new ViewHolder();

            viewHolder.iv_scenic = (ImageView) convertView.findViewById(R.id.iv_scenic);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_cpName = (TextView) convertView.findViewById(R.id.tv_userName);
            viewHolder.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
            viewHolder.tv_distribution = (TextView) convertView.findViewById(R.id.tv_distribution);
            viewHolder.btn_reset = (Button) convertView.findViewById(R.id.btn_reset);
            viewHolder.fly_product_tag = (FlowLayout) convertView.findViewById(R.id.fly_product_tag);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.ll_reset = (LinearLayout) convertView.findViewById(R.id.ll_reset);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        bindData(position, viewHolder);
        return convertView;
    }

    private void bindData(int position, ViewHolder viewHolder) {
        // item is final so the click listener below can capture this row's product.
        final ProductModel item = (ProductModel) getItem(position);
        if (item != null) {

            // The state is compared as a String, so getDistState must not return null, or the
            // switch throws NullPointerException. The state "1" clears tv_state.
            switch (item.getDistState()) {
                case "2"://拒绝
                    viewHolder.tv_state.setText("已拒绝");
                    viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.trans_steel_blue));
                    break;
                case "1"://同意
                    viewHolder.tv_state.setText("");
                    break;
                case "0"://等待同意
                    viewHolder.tv_state.setText("等待同意");
                    viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.steel_blue));
                    break;
            }
            // When no user info is loaded, ll_reset keeps whatever visibility the recycled row
            // had.
            if(AppContext.getInstance().getUserInfo()!=null){
                if(AppContext.getInstance().getUserInfo().isHostAccount()){
                    viewHolder.ll_reset.setVisibility(View.VISIBLE);
                    // For a host account the reset row stays visible for "2", for "1" and for any
                    // other value, and is hidden only for "0" while the request waits.
                    switch (item.getDistState()) {
                        case "2":
                            viewHolder.ll_reset.setVisibility(View.VISIBLE);
                            break;
                        case "1":
                            break;
                        case "0":
                            viewHolder.ll_reset.setVisibility(View.GONE);
                            break;
                    }
                }else{
                    viewHolder.ll_reset.setVisibility(View.GONE);
                }
            }

            BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_scenic, item.getProImage());
            // %S prints its argument upper-cased, so mTitle "abc" and sTitle "Tour" show as
            // "<ABC>TOUR"; a missing part is dropped together with its brackets, and with both
            // empty the title is cleared.
            if (!TextUtils.isEmpty(item.getmTitle()) && !TextUtils.isEmpty(item.getsTitle())) {
                viewHolder.tv_title.setText(String.format("<%S>%S", item.getmTitle(), item.getsTitle()));
            } else if (TextUtils.isEmpty(item.getmTitle()) && !TextUtils.isEmpty(item.getsTitle())) {
                viewHolder.tv_title.setText(String.format("%S", item.getsTitle()));
            } else if (!TextUtils.isEmpty(item.getmTitle()) && TextUtils.isEmpty(item.getsTitle())) {
                viewHolder.tv_title.setText(String.format("<%S>", item.getmTitle()));
            } else {
                viewHolder.tv_title.setText("");
            }

            viewHolder.tv_price.setText(item.getProPrice());
            viewHolder.tv_cpName.setText(item.getCpName());

            ProTrendsInfo proTrends = item.getProTrends();
            // Without trend data both counters are cleared so a reused row does not show the
            // previous product's numbers.
            if (proTrends != null) {
                viewHolder.tv_read.setText(String.format("浏览：%S", proTrends.getReadCnt()));
                viewHolder.tv_distribution.setText(String.format("分销：%S", proTrends.getDistCnt()));
            } else {
                viewHolder.tv_read.setText("");
                viewHolder.tv_distribution.setText("");
            }
            //流布局
            viewHolder.fly_product_tag.removeAllViews();
            // Old tags were removed first because the layout is reused; a tag is added only for a
            // non-empty value other than "不限", the line type in steel blue and the group type in
            // orange.
            if (!TextUtils.isEmpty(item.getLineType()) && !"不限".equals(item.getLineType())) {
                TextView textView = getTextView(item.getLineType());
                textView.setBackgroundResource(R.drawable.tv_product_tag_steelblue);
                viewHolder.fly_product_tag.addView(textView);
            }
            if (!TextUtils.isEmpty(item.getGroupType()) && !"不限".equals(item.getGroupType())) {
                TextView textView = getTextView(item.getGroupType());
                textView.setBackgroundResource(R.drawable.tv_product_tag_orange);
                viewHolder.fly_product_tag.addView(textView);
            }
            // A new listener is made on each bind so it holds this row's item; its switch acts
            // only on btn_reset.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_reset:
                            showUpOrDownDialog(item);
                            break;
                    }
                }
            };
            viewHolder.btn_reset.setOnClickListener(listener);
        }
    }


    /**
     * The result is only reported: success shows the server text with a success icon and asks the
     * owner to refresh, failure shows msg with a refusal icon; the item itself is not changed
     * here.
     */
    private void changeProductState(final ProductModel item) {
        presenter.applyDistribution(new IViewBase<String>() {
            @Override
            public void OnSuccess(String t) {
                toastCommom.toastShow(t, R.drawable.ico_refund_success);
                refreshListener.onRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                toastCommom.toastShow(msg, R.drawable.ico_refuse);
            }
        }, AppContext.getInstance().getUser_token(),item.getProId());
    }

    //提示框，反馈信息
    private void showUpOrDownDialog(final ProductModel item) {
        // Only the positive button sends the request, then dismisses the dialog; the negative
        // button just dismisses it.
        ConfixInfolDialog.Builder builder = new ConfixInfolDialog.Builder(context);
        builder.setTitle("您确定再次申请分销此产品吗？");
        builder.setPositiveButton("确定",new ConfixInfolDialog.OnClickListener() {
                    @Override
                    public void onConfirmClick(DialogInterface dialog, int which) {
                        changeProductState(item);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 获取一个标签
     */
    private TextView getTextView(String text) {
        // Sizes are given in dp and turned into pixels for the screen: 8 dp left and right
        // padding, 3 dp top and bottom padding, and 5 dp left and top margins between tags.
        int padding = DensityUtils.dip2px(context, 8);
        int topPadding = DensityUtils.dip2px(context, 3);
        int marginLeft = DensityUtils.dip2px(context, 5);
        TextView textView = new TextView(context);
        // The caller replaces this default background with the steel blue or orange tag
        // background.
        textView.setBackgroundResource(R.drawable.btn_radius_orange_selector);
        textView.setPadding(padding, topPadding, padding, topPadding);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = marginLeft;
        layoutParams.topMargin = marginLeft;
        textView.setLayoutParams(layoutParams);
        // Size 12 is in sp, the default unit of setTextSize(float).
        textView.setTextSize(12);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        return textView;
    }

    public void registerRefreshListener(OnChangeStateRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Implemented by the screen that owns the list so it can reload after a request is accepted.
     */
    public interface OnChangeStateRefreshListener {
        void onRefresh();
    }


    /**
     * Caches the row's child views so findViewById runs once per inflated row; tv_cpName holds the
     * view with id tv_userName.
     */
    class ViewHolder {
        ImageView iv_scenic;
        TextView tv_title;
        TextView tv_price;
        TextView tv_cpName;
        TextView tv_read;
        TextView tv_distribution;
        Button btn_reset;
        FlowLayout fly_product_tag;
        TextView tv_state;
        LinearLayout ll_reset;
    }
}
