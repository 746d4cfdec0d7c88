/*
 * Feeds a ListView with user rows, each showing the user's name and post and, when a company
 * record is attached, the company's logo, name and address. Callers fill the backing list through
 * addData or addModel and empty it with clear. None of these call notifyDataSetChanged, so the
 * caller must refresh the list view after changing the data. getView reuses rows through a
 * ViewHolder kept in each row's tag and leaves the filling of views to bindData.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.viewutils.control.CircleImageView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class AllGroupAccountAdapter extends BaseAdapter {

    /**
     * Backing list read by every accessor; positions given to getItem and bindData index straight
     * into it, so they must stay below its size.
     */
    List<UserModel> list =new ArrayList<>();

    Context context;

    public  AllGroupAccountAdapter(Context context)
    {
        this.context =context;
    }

    /**
     * Appends every entry in order without checking for duplicates; a null argument makes
     * ArrayList.addAll throw a NullPointerException.
     */
    public void addData(List<UserModel> list)
    {
        this.list.addAll(list) ;
    }

    public  void addModel(UserModel userModel)
    {
        list.add(userModel);
    }

    public  void clear()
    {
        list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UserModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not tied to a user and changes once the list is
        // cleared or refilled in a different order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a newly inflated row looks up its child views; a recycled row gets its holder back
        // from the tag, which is why setTag must run before the row is returned.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_all_group_account_item, null);
            viewHolder.iv_gavarity = (CircleImageView) convertView.findViewById(R.id.iv_gavarity);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_userPort = (TextView) convertView.findViewById(R.id.tv_userPort);
            viewHolder.tv_cpName = (TextView) convertView.findViewById(R.id.tv_cpName);
            viewHolder.tv_cpAddress = (TextView) convertView.findViewById(R.id.tv_cpAddress);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindData(position, viewHolder);
        return convertView;
    }

    private  void bindData(int position,ViewHolder viewHolder)
    {
        final UserModel item=list.get(position);
        // %S upper-cases its argument, so a name such as "li" shows as "LI"; a null or empty name
        // shows the not-set text instead.
        viewHolder.tv_name.setText(String.format("姓名：%S",TextUtils.isEmpty(item.getUserName())?"未设置":item.getUserName()));
        viewHolder.tv_userPort.setText(String.format("职位：%S",TextUtils.isEmpty(item.getUserPost())?"未设置":item.getUserPost()));
        // A recycled row may still show another user's company, so both branches must set every
        // company view.
        if(item.getCpBasic()!=null)
        {
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_gavarity,item.getCpBasic().getCpLogo());
            viewHolder.tv_cpName.setText(String.format("公司名称：%S",TextUtils.isEmpty(item.getCpBasic().getCpName())?"未设置":item.getCpBasic().getCpName()));
            viewHolder.tv_cpAddress.setText(String.format("公司地址：%S",TextUtils.isEmpty(item.getCpBasic().getCpAddress())?"未设置":item.getCpBasic().getCpAddress()));
            viewHolder.iv_gavarity.setVisibility(View.VISIBLE);
        }
        else
        {
            // INVISIBLE rather than GONE keeps the logo's space, so rows without a company keep
            // the same layout.
            viewHolder.iv_gavarity.setVisibility(View.INVISIBLE);
            viewHolder.tv_cpName.setText("");
            viewHolder.tv_cpAddress.setText("");
        }
    }

    class ViewHolder{
        CircleImageView iv_gavarity;
        TextView tv_name;
        TextView tv_userPort;
        TextView tv_cpName;
        TextView tv_cpAddress;
    }
}
