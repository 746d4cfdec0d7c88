/*
 * Turns a list of UserModel accounts into rows showing avatar, name, post, an edit control and a
 * status toggle. Accounts come in through addData or addModel and are removed with clear, and none
 * of these refresh the view, so the caller must call notifyDataSetChanged afterwards. getView
 * reuses recycled rows through a ViewHolder stored in the view tag, and bindData fills the row for
 * the item at that position. Taps on the two controls are passed to the listener set by
 * registerChildListener, so it must be registered before any row can be tapped, because the click
 * handlers call it directly.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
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
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class Manage_ChildAccountAdapter extends BaseAdapter {

    Context context;

    /**
     * Owned by the adapter; addData copies the given elements into it, so later changes to the
     * caller's list do not reach this one.
     */
    List<UserModel> list = new ArrayList<>();

    OnManageChildAccountListener childAccountListener;

    public Manage_ChildAccountAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends after the existing rows rather than replacing them, so a reload needs clear first.
     */
    public void addData(List<UserModel> list){
        this.list.addAll(list);
    }

    public void addModel(UserModel model){
        list.add(model);
    }

    public void clear(){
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
        // The id is just the position, so it changes whenever rows are inserted or removed above
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a missing convertView is inflated and looked up; a recycled one already carries its
        // holder in the tag.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.adapter_manage_account_item,null);
            viewHolder.iv_gavarity= (CircleImageView) convertView.findViewById(R.id.iv_gavarity);
            viewHolder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_userPort= (TextView) convertView.findViewById(R.id.tv_userPort);
            viewHolder.tv_refix= (TextViewExpand) convertView.findViewById(R.id.tv_refix);
            viewHolder.tv_stop= (TextViewExpand) convertView.findViewById(R.id.tv_stop);
            // Storing the holder in the tag lets later calls for this recycled view skip every
            // findViewById.
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        bindData(position,viewHolder);
        return convertView;
    }

    private void bindData(int position,ViewHolder viewHolder) {
        // Declared final so the click listeners below can capture the item that is bound now.
        final UserModel item = getItem(position);
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_gavarity,item.getUserFace());
        viewHolder.tv_name.setText(item.getUserName());
        viewHolder.tv_userPort.setText(item.getUserPost());
        // A status of "0" gets the red label with the stop icon. Any other value, including null,
        // gets the sky-blue label with the success icon. Because both branches set text, colour
        // and icon, a recycled row never keeps the previous account's look.
        if ("0".equals(item.getUserStatus())){
            viewHolder.tv_stop.setText("停用");
            viewHolder.tv_stop.setTextColor(context.getResources().getColor(R.color.red));
            viewHolder.tv_stop.setDrawables(context.getResources().getDrawable(R.drawable.ico_account_stop), null, null, null, 20, 20);
        }else {
            viewHolder.tv_stop.setText("启用");
            viewHolder.tv_stop.setTextColor(context.getResources().getColor(R.color.skyblue));
            viewHolder.tv_stop.setDrawables(context.getResources().getDrawable(R.drawable.ico_register_success), null, null, null, 20, 20);
        }
        // Listeners are replaced on every bind, so a recycled row reports the account it now shows
        // and not the one it showed before.
        viewHolder.tv_refix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childAccountListener.onRefixAccountClick(item);
            }
        });
        viewHolder.tv_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childAccountListener.onStopAccount(item);
            }
        });
    }

    class ViewHolder{
        CircleImageView iv_gavarity;
        TextView tv_name;
        TextView tv_userPort;
        TextViewExpand tv_refix;
        TextViewExpand  tv_stop;
    }

    /**
     * Holds a single listener; a second call replaces the first.
     */
    public void registerChildListener(OnManageChildAccountListener childAccountListener){
        this.childAccountListener=childAccountListener;
    }
    /**
     * Receives the account of the tapped row: one method for the edit control and one for the
     * status toggle.
     */
    public interface OnManageChildAccountListener{
        void onRefixAccountClick(UserModel user);
        void onStopAccount(UserModel user);

    }
}
