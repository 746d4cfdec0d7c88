/*
 * Shows a product list, one row per ProductModel, reusing each row's views through a ViewHolder.
 * bindData loads the product image and builds the title from the main and sub titles. It hides the
 * group type when that is empty or "不限", and picks one of two price tags or a no-price label.
 * addList and clear do not redraw, so the caller calls notifyDataSetChanged after them.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.presenter.ProductPresenter;
import me.galrivel.abyty.viewutils.control.PriceTagTextView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class Product_AllAdapter extends BaseAdapter {


    /**
     * Rows in display order; positions from getView index into it directly.
     */
    List<ProductModel> list;

    public Product_AllAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        presenter = new ProductPresenter();
    }


    /**
     * Appends after the current rows and keeps duplicates; nothing changes on screen until the
     * caller redraws.
     */
    public void addList(List<ProductModel> list) {
        this.list.addAll(list);
    }

    public void clear() {
        list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ProductModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Only freshly inflated rows look up their child views; recycled rows get the holder back
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.product_all_listview_item, null);
            viewHolder.iv_scenic = (ImageView) convertView.findViewById(R.id.iv_scenic);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_groupType = (TextView) convertView.findViewById(R.id.tv_groupType);
            viewHolder.tv_cpName = (TextView) convertView.findViewById(R.id.tv_cpName);
            viewHolder.tv_readCnt = (TextView) convertView.findViewById(R.id.tv_readCnt);
            viewHolder.tvTagPrice = (PriceTagTextView) convertView.findViewById(R.id.tv_tagPrice);
            viewHolder.tv_noPrice = (TextView) convertView.findViewById(R.id.tv_noPrice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindData(position, viewHolder);
        return convertView;
    }

    private void bindData(int position, final ViewHolder viewHolder) {
        ProductModel item = getItem(position);
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_scenic, item.getProImage());
        // Both titles give "<M>S", only the sub title gives "S", only the main title gives "<M>",
        // and neither gives empty text. %S upper-cases, so main "tour" and sub "day one" read
        // "<TOUR>DAY ONE".
        if (!TextUtils.isEmpty(item.getmTitle()) &&
                !TextUtils.isEmpty(item.getsTitle())) {
            viewHolder.tv_title.setText(String.format("<%S>%S", item.getmTitle(), item.getsTitle()));
        } else if (TextUtils.isEmpty(item.getmTitle()) &&
                !TextUtils.isEmpty(item.getsTitle())) {
            viewHolder.tv_title.setText(String.format("%S", item.getsTitle()));

        } else if (!TextUtils.isEmpty(item.getmTitle()) &&
                TextUtils.isEmpty(item.getsTitle())) {
            viewHolder.tv_title.setText(String.format("<%S>", item.getmTitle()));
        } else {
            viewHolder.tv_title.setText("");
        }

        viewHolder.tv_cpName.setText(item.getCpName());
        // A null or empty read count is shown as zero.
        viewHolder.tv_readCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(item.getReadCnt())?"0":item.getReadCnt()));
        // Visibility is set in both branches because a recycled row may still show the last
        // product's group type.
        if (TextUtils.isEmpty(item.getGroupType()) || "不限".equals(item.getGroupType())) {
            viewHolder.tv_groupType.setVisibility(View.GONE);
        } else {
            viewHolder.tv_groupType.setVisibility(View.VISIBLE);
            viewHolder.tv_groupType.setText(item.getGroupType());
        }
        // An isClear of "1" shows the clear price under a red tag named 特; any other value, null
        // included, shows dPrice under an orange tag named 同. In both branches a price of exactly
        // "0" or "0.00" hides the tag and shows the no-price label instead.
        if ("1".equals(item.getIsClear())) {
            if (!"0".equals(item.getClearPrice()) && !"0.00".equals(item.getClearPrice())) {
                viewHolder.tv_noPrice.setVisibility(View.GONE);
                viewHolder.tvTagPrice.setVisibility(View.VISIBLE);
                // Colors, tag name and background are set on every bind because the same tag view
                // switches between the two styles as rows are recycled.
                viewHolder.tvTagPrice.setTagValue(String.format("￥%S", item.getClearPrice()));
                viewHolder.tvTagPrice.setTagValueTextColor(R.color.hotel_price_color);
                viewHolder.tvTagPrice.setTagName("特");
                viewHolder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_red_tag);
                viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);

            } else {
                viewHolder.tv_noPrice.setVisibility(View.VISIBLE);
                viewHolder.tvTagPrice.setVisibility(View.GONE);
            }
        } else {
            if (!"0".equals(item.getdPrice()) && !"0.00".equals(item.getdPrice())) {
                viewHolder.tv_noPrice.setVisibility(View.GONE);
                viewHolder.tvTagPrice.setVisibility(View.VISIBLE);
                viewHolder.tvTagPrice.setTagValue(String.format("￥%S", item.getdPrice()));
                viewHolder.tvTagPrice.setTagValueTextColor(R.color.orange);
                viewHolder.tvTagPrice.setTagName("同");
                viewHolder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_orange_tag);
                viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
            } else {
                viewHolder.tv_noPrice.setVisibility(View.VISIBLE);
                viewHolder.tvTagPrice.setVisibility(View.GONE);
            }
        }


    }


    /**
     * Used to inflate rows and to load product images.
     */
    Context context;
    ProductPresenter presenter;


    class ViewHolder {
        ImageView iv_scenic;
        TextView tv_title;
        TextView tv_groupType;
        TextView tv_cpName;
        PriceTagTextView tvTagPrice;
        TextView tv_noPrice;
        TextView tv_readCnt;
    }
}
