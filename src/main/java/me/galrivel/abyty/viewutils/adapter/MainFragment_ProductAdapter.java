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
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

/**
 * 首页精选产品. One grid cell per product: image, title and price.
 */
public class MainFragment_ProductAdapter extends BaseAdapter {

    Context context;
    List<ProductModel> list = new ArrayList<ProductModel>();

    public MainFragment_ProductAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends; callers call notifyDataSetChanged themselves.
     */
    public void addList(List<ProductModel> list) {
        this.list.addAll(list);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_main_fragment_product_item, null);
            holder.iv_product = (ImageView) convertView.findViewById(R.id.iv_product);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductModel item = getItem(position);
        BitmapNetworkDisplay.getInstance(context).display(holder.iv_product, item.getProImage());
        holder.tv_title.setText(getTitle(item));
        holder.tv_price.setText(item.getProPrice());
        return convertView;
    }

    /**
     * "<主标题>副标题", leaving out whichever part is empty.
     */
    private String getTitle(ProductModel item) {
        if (!TextUtils.isEmpty(item.getmTitle()) && !TextUtils.isEmpty(item.getsTitle())) {
            return String.format("<%s>%s", item.getmTitle(), item.getsTitle());
        } else if (!TextUtils.isEmpty(item.getmTitle())) {
            return String.format("<%s>", item.getmTitle());
        } else if (!TextUtils.isEmpty(item.getsTitle())) {
            return item.getsTitle();
        }
        return "";
    }

    class ViewHolder {
        ImageView iv_product;
        TextView tv_title;
        TextView tv_price;
    }
}
