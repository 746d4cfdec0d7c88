/*
 * Lists friend-verification requests and lets the user accept or refuse the pending ones. The
 * dealResult string sets each row's state: "0" shows the agree and ignore buttons, while "1" and
 * "2" hide them and show a status label. Accepting or refusing sends dealFriendRequest to a new
 * chat presenter with the session token, the requester's friendUserId and the code "1" or "2". On
 * success the callback updates the model, refreshes the row if it still shows that request, and
 * sends broadcasts so that receivers can reload.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.FriendVertifyModel;
import me.galrivel.abyty.presenter.RongChatPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.broadcastreceiver.FriendRefreshReceive;
import me.galrivel.abyty.viewutils.broadcastreceiver.FriendVertifyReceive;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DialogUtils;
import me.galrivel.abyty.viewutils.utils.ToastUtils;

/**
 * 验证加好友
 */
public class Msg_FriendConfirmAdapter extends MyBaseAdapter<FriendVertifyModel> {

    /**
     * Created once from the constructor context; it shows the progress dialog while an accept
     * request is running.
     */
    DialogUtils dialogUtils;


    public Msg_FriendConfirmAdapter(Context context) {
        super(context);
        dialogUtils=new DialogUtils(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.adapter_msg_friend_confirm,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        bindData(viewHolder, position);
        return convertView;
    }

    /**
     * Removes by index and does not refresh, so the caller must call notifyDataSetChanged.
     */
    public void removeItem(int position){
        list.remove(position);
    }


    private void bindData(final ViewHolder viewHolder, final int position) {
        final FriendVertifyModel item = getItem(position);
        // The title places the requester's username in front of a fixed phrase, and the company
        // name is wrapped in parentheses on the line below.
        viewHolder.tvTitle.setText(String.format("%s请求与您聊天",item.getUsername()));
        viewHolder.tvCpName.setText(String.format("(%s)",item.getCpName()));
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivCplogo,item.getCpLogo());

        // A switch on a String throws NullPointerException when dealResult is null. A value other
        // than "0", "1" or "2" matches no case and leaves the visibilities that this recycled view
        // had for its previous item.
        switch (item. getDealResult()){
            case "1":
                viewHolder.ivIgnore.setVisibility(View.GONE);
                viewHolder.ivAgreee.setVisibility(View.GONE);
                viewHolder.tv_state.setVisibility(View.VISIBLE);
                viewHolder.tv_state.setText("已接受");
                break;
            case "2":
                viewHolder.ivIgnore.setVisibility(View.GONE);
                viewHolder.ivAgreee.setVisibility(View.GONE);
                viewHolder.tv_state.setVisibility(View.VISIBLE);
                viewHolder.tv_state.setText("已拒绝");
                break;
            case "0":
                viewHolder.ivIgnore.setVisibility(View.VISIBLE);
                viewHolder.ivAgreee.setVisibility(View.VISIBLE);
                viewHolder.tv_state.setVisibility(View.GONE);
                break;
        }
        // The tag records which item this holder shows now. The request callbacks compare against
        // it, because by the time a response arrives the row may have been recycled for another
        // item.
        viewHolder.ivAgreee.setTag(item);
        viewHolder.ivAgreee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeRequest(item, viewHolder);
            }
        });
        viewHolder.ivIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuceRequest(item, viewHolder);
            }
        });

    }

    /**
     * The progress dialog is shown before the request and cancelled in both callbacks, so it
     * always closes whether the call succeeds or fails.
     */
    private void agreeRequest(FriendVertifyModel item,final ViewHolder viewHolder) {
        dialogUtils.showProgressDialog("正在添加...");
        RongChatPresenter chatPresenter = new RongChatPresenter();
        chatPresenter.dealFriendRequest(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                dialogUtils.cancelProgressDialog();
                // This is a reference comparison. Suppose item A is accepted and its row is
                // recycled for item B before the response arrives: the tag now holds B, so B's
                // views are left alone. A's model is still set to "1", so A shows as accepted the
                // next time it is bound.
                if (viewHolder.ivAgreee.getTag() == item) {
                    viewHolder.ivIgnore.setVisibility(View.GONE);
                    viewHolder.ivAgreee.setVisibility(View.GONE);
                    viewHolder.tv_state.setVisibility(View.VISIBLE);
                    viewHolder.tv_state.setText("已接受");
                }
                item.setDealResult("1");
                // Accepting sends both the friend-refresh and the verification broadcast. Refusing
                // sends only the verification broadcast, because no friend is added.
                sendBroadcast(FriendRefreshReceive.NEW_MSG_FRIEND_REFRESH_ACTION);
                sendBroadcast(FriendVertifyReceive.NEW_MSG_FRIEND_VERTIFT_ACTION);

            }

            @Override
            public void OnFailed(String msg) {
                dialogUtils.cancelProgressDialog();
                ToastUtils.getInstance(context).showError("添加失败!");
            }
        }, AppContext.getInstance().getUser_token(), item.getFriendUserId(), "1");
    }

    /**
     * Same flow as agreeRequest with code "2", but with no progress dialog.
     */
    private void refuceRequest(FriendVertifyModel item,final ViewHolder viewHolder) {
        RongChatPresenter chatPresenter = new RongChatPresenter();
        chatPresenter.dealFriendRequest(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                if (viewHolder.ivAgreee.getTag() == item) {
                    viewHolder.ivIgnore.setVisibility(View.GONE);
                    viewHolder.ivAgreee.setVisibility(View.GONE);
                    viewHolder.tv_state.setVisibility(View.VISIBLE);
                    viewHolder.tv_state.setText("已拒绝");
                }
                item.setDealResult("2");
                sendBroadcast(FriendVertifyReceive.NEW_MSG_FRIEND_VERTIFT_ACTION);

            }

            @Override
            public void OnFailed(String msg) {
                ToastUtils.getInstance(context).showError("操作失败!");
            }
        }, AppContext.getInstance().getUser_token(), item.getFriendUserId(), "2");
    }

    /**
     * Sends an implicit broadcast that carries only the action and no extras.
     */
    private void sendBroadcast(String action){
        Intent intent=new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    /**
     * Static, so it holds no reference to the adapter. Its fields are looked up once per inflated
     * row.
     */
    static class ViewHolder {
        protected ImageView ivCplogo;
        protected TextView tvTitle;
        protected TextView tvCpName;
        protected ImageView ivAgreee;
        protected ImageView ivIgnore;
        protected TextView tv_state;


        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            ivCplogo = (ImageView) rootView.findViewById(R.id.iv_cplogo);
            tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            tvCpName = (TextView) rootView.findViewById(R.id.tv_cpName);
            ivAgreee = (ImageView) rootView.findViewById(R.id.iv_agreee);
            ivIgnore = (ImageView) rootView.findViewById(R.id.iv_ignore);
            tv_state = (TextView) rootView.findViewById(R.id.tv_state);
        }

    }

}
