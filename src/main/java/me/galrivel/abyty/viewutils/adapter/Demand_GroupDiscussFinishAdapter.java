/*
 * Binds each discussion entry of a demand to a row of the group-discussion layout, showing the
 * company logo, name and type, the user name, a price line and a nested list of replies. initView
 * reuses or builds a ViewHolder, then bindData fills the header and wires the call, chat and logo
 * taps, and bindReplyData gives the row a fresh Demand_ReplyAdapter for its replies. Tapping your
 * own reply offers to delete it through PurchasePresenter, while tapping anyone else's reply is
 * handed to the onReplyListener, which must be set through registerReplyListener first. A call is
 * logged with selectId and the entry's user id, and then the dialer opens straight away.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DemandDiscussModel;
import me.galrivel.abyty.data.model.DemandReplyModel;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_LocalActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_TicketActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_HotelActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_ScenicActivity;
import me.galrivel.abyty.viewutils.dialog.ConfixInfolDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

@SuppressLint("InflateParams")
public class Demand_GroupDiscussFinishAdapter extends MyBaseAdapter<DemandDiscussModel> {
    /**
     * Replaced on every bindReplyData call, so it only holds the reply adapter of the row bound
     * last. The item listener reads each row's own adapter from the list view's tag instead.
     */
    private Demand_ReplyAdapter adapter;
    /**
     * Also overwritten on every bind. Click handlers take the row's model from the ll_userInfo
     * tag, which is reset on each bind, so a recycled row never acts on an earlier entry.
     */
    private DemandDiscussModel item;
    /**
     * Sent as the second id to callLog when the call icon is tapped, and null until setSelectId
     * runs.
     */
    String selectId;
    String selectState;
    /**
     * Must be registered before rows are tapped, because the reply and delete paths call it
     * directly.
     */
    onReplyListener replyListener;
    ToastCommom toastCommom;
    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public Demand_GroupDiscussFinishAdapter(Context context) {
        super(context);
        toastCommom=new ToastCommom(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        // The holder is built once per inflated view and stored as its tag. Recycled views reuse
        // it, so only the two bind steps below run again for a new position.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.demand_group_discuss_item, null);
            viewHolder.iv_userFace = (ImageView) convertView.findViewById(R.id.iv_userFace);
            viewHolder.tv_CpName = (TextView) convertView.findViewById(R.id.tv_CpName);
            viewHolder.lv_reply = (ListView) convertView
                    .findViewById(R.id.lv_reply);
            viewHolder.tv_price = (TextView) convertView
                    .findViewById(R.id.tv_price);
            viewHolder.iv_call=(ImageView)convertView.findViewById(R.id.iv_call);
            viewHolder.tv_userName=(TextView)convertView.findViewById(R.id.tv_userName);
            viewHolder.ll_userInfo = (LinearLayout) convertView.findViewById(R.id.ll_userInfo);
            viewHolder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
            viewHolder.tv_cpType = (TextView) convertView.findViewById(R.id.tv_cpType);
            viewHolder.iv_chat=(ImageView)convertView.findViewById(R.id.iv_chat);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // bindData runs first and bindReplyData second. Each sets its own click listeners, which
        // replace any left over from the row's previous position.
        bindData(position,viewHolder);
        bindReplyData( position, viewHolder);
        return convertView;
    }

    private void bindReplyData(int position, final ViewHolder viewHolder) {
        // A new reply adapter on every bind keeps one row's replies from showing in another row
        // that reuses the same views.
        adapter = new Demand_ReplyAdapter(context);
        item = getItem(position);
        // The reply button is hidden, yet it still gets the entry's user id as its tag and a click
        // listener, so it works at once if it is made visible.
        viewHolder.tv_reply.setVisibility(View.GONE);
        viewHolder.tv_reply.setTag(item.getUserId());
        adapter.addAll(item.getAskList());
        viewHolder.lv_reply.setAdapter(adapter);
        // The adapter is kept as the list's tag so the item listener looks up the tapped reply in
        // the adapter this row holds now, not in the shared field.
        viewHolder.lv_reply.setTag(adapter);
        viewHolder.lv_reply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Demand_ReplyAdapter tag = (Demand_ReplyAdapter) viewHolder.lv_reply.getTag();
                DemandReplyModel replyModel = tag.getItem(position);
                // A reply whose user id is the current user's opens the delete confirmation. Any
                // other reply starts an answer to that reply's author through the listener.
                if (UserModel.isSelfByUserId(replyModel.getUserId())){
                    showDeleteReplyDialog(viewHolder,replyModel);
                }else {
                    replyListener.onReply(replyModel.getUserId());
                }
            }
        });
        viewHolder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String userId = (String) viewHolder.tv_reply.getTag();
                replyListener.onReply(userId);
            }
        });
    }

    /**
     * Only the positive button sends deleteDemandReplyInfo, with the current user token and the
     * reply id. On success the listener's onDeleteSuccsess runs so the owner can reload, and a
     * success toast shows. On failure the server message is toasted. The list itself is not
     * changed here.
     */
    private void showDeleteReplyDialog(final ViewHolder viewHolder, final DemandReplyModel replyModel) {
        ConfixInfolDialog.Builder builder = new ConfixInfolDialog.Builder(context);
        builder.setTitle("您确定删除此条回复内容吗？");
        builder.setPositiveButton("删除", new ConfixInfolDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                // The dialog closes before the request is sent, so it is gone whether the delete
                // later succeeds or fails.
                dialog.dismiss();
                PurchasePresenter presenter = new PurchasePresenter();
                presenter.deleteDemandReplyInfo(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String t) {
                        replyListener.onDeleteSuccsess();
                        toastCommom.toastShow("删除成功",R.drawable.ico_refund_success);
                    }

                    @Override
                    public void OnFailed(String msg) {
                        toastCommom.toastShow(msg,R.drawable.ico_refuse);

                    }
                },AppContext.getInstance().getUser_token(),replyModel.getId());
            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    private void bindData(int position, final ViewHolder viewHolder) {
        item = getItem(position);
        viewHolder.tv_cpType.setText(item.getcpBtypeValue());
        viewHolder.ll_userInfo.setTag(item);
        BitmapNetworkDisplay.getInstance(context).display(
                viewHolder.iv_userFace, item.getCpLogo());
        // The price line shows only for a non-empty price that is neither "0" nor "0.00". For
        // example, "120" shows as 最新：￥120 and "0.00" hides the line, but "0.0" passes both checks
        // and is shown.
        if (!TextUtils.isEmpty(item.getPrice())&&!"0".equals(item.getPrice())&&!"0.00".equals(item.getPrice())) {
            // %S upper-cases its argument, which leaves a numeric price unchanged.
            viewHolder.tv_price.setText(String.format("最新：￥%S", item.getPrice()));
            viewHolder.tv_price.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_price.setVisibility(View.GONE);
        }
        viewHolder.tv_CpName.setText(item.getCpName());
        viewHolder.tv_userName.setText(item.getUserName());
        // The call is logged first and the dialer opens right after. The log request does not hold
        // up dialing, and its success is ignored.
        viewHolder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DemandDiscussModel item = (DemandDiscussModel) viewHolder.ll_userInfo.getTag();
                PurchasePresenter presenter = new PurchasePresenter();
                presenter.callLog(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String t) {}

                    @Override
                    public void OnFailed(String msg) {
                        AppUtils.showToast(context,msg);
                    }
                },AppContext.getInstance().getUser_token(),selectId,item.getUserId());

                try {
                    // The dialled number is SecureAES.desEncrypt applied to the stored phone
                    // value. Any exception from it or from starting the dialer is printed and
                    // shown as a toast, and nothing is dialled.
                    String number = SecureAES.desEncrypt("YOUR_AES_KEY", item.getUserPhone());
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(context, "拨号失败，请稍后重试");
                }
            }
        });
        viewHolder.iv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DemandDiscussModel item = (DemandDiscussModel) viewHolder.ll_userInfo.getTag();
                // Opens a one-to-one RongIM chat with the entry's user, using the company name as
                // the chat title.
                RongIM.getInstance().startPrivateChat(context, item.getUserId(), item.getCpName());
            }
        });

        viewHolder.iv_userFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DemandDiscussModel item = (DemandDiscussModel) viewHolder.ll_userInfo.getTag();
                Intent intent=null;
                // The company type picks the home page: "20" local, "30" ticket, "40" hotel and
                // "50" scenic, each given the company id. Any other value opens nothing, and a
                // null type throws from the string switch.
                switch(item.getCpBtype())
                {
                    case "20":
                        intent=new Intent(context,CompanyHomePage_LocalActivity.class);
                        intent.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY,item.getCpId());
                        context.startActivity(intent);
                        break;
                    case "30":
                         intent=new Intent(context,CompanyHomePage_TicketActivity.class);
                        intent.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY,item.getCpId());
                        context. startActivity(intent);
                        break;
                    case "40":
                         intent=new Intent(context,CompanyHomepage_HotelActivity.class);
                        intent.putExtra(CompanyHomepage_HotelActivity.USER_ID_KEY,item.getCpId());
                        context. startActivity(intent);
                        break;
                    case "50":
                         intent=new Intent(context,CompanyHomepage_ScenicActivity.class);
                        intent.putExtra(CompanyHomepage_ScenicActivity.USER_ID_KEY,item.getCpId());
                        context. startActivity(intent);
                        break;
                }
            }
        });

    }
    /**
     * Caches the row's child views so findViewById runs only when a row is inflated.
     */
    public class ViewHolder {
        ImageView iv_userFace;
        ImageView iv_call;
        ImageView iv_chat;
        TextView tv_CpName;
        TextView tv_userName;
        TextView tv_price;
        ListView lv_reply;
        TextView tv_reply;
        TextView tv_cpType;
        LinearLayout ll_userInfo;
    }
    /**
     * Must be called before rows are tapped. A later call replaces the listener for all rows.
     */
    public void registerReplyListener(onReplyListener reply) {
        this.replyListener=reply;
    }
    /**
     * onReply gets the id of the user to answer. onDeleteSuccsess fires after the server confirms
     * that a reply was deleted.
     */
    public interface onReplyListener {
        void onReply(String userId);
        void onDeleteSuccsess();
    }
}
