/*
 * Binds demand discussion entries to rows of the same layout as Demand_GroupDiscussFinishAdapter,
 * but here the reply button is shown and a call needs confirming first. initView reuses or builds
 * a ViewHolder, bindData fills the company header and wires the call, chat and logo taps, and
 * bindReplyData attaches a new Demand_ReplyAdapter holding the entry's replies. Reply taps go to
 * the registered onReplyListener with both the user id and the company name, except taps on the
 * user's own reply, which offer deletion through PurchasePresenter. The call icon passes the
 * stored phone through SecureAES.desEncrypt and shows the result in a warning dialog. Only on
 * confirm is the call logged with selectId and the dialer opened.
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
import me.galrivel.abyty.viewutils.dialog.WarningInfoDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

@SuppressLint("InflateParams")
public class Demand_GroupDiscussInfoAdapter extends MyBaseAdapter<DemandDiscussModel> {
    /**
     * Replaced on every bindReplyData call. Only the list view's tag ties each row to its own
     * reply adapter.
     */
    private Demand_ReplyAdapter adapter;
    /**
     * Passed to callLog as the second id when a call is confirmed, and null until setSelectId
     * runs.
     */
    String selectId;
    String selectState;
    /**
     * Must be set through registerReplyListener before rows are tapped, because the reply and
     * delete paths call it directly.
     */
    onReplyListener replyListener;
    ToastCommom toastCommom;
    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public Demand_GroupDiscussInfoAdapter(Context context) {
        super(context);
        toastCommom=new ToastCommom(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        // The holder is built once per inflated view and kept as its tag, so a recycled view only
        // goes through the bind steps again.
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
        // Both bind steps replace the row's click listeners, so no handler from the view's
        // previous position survives.
        bindData(position,viewHolder);
        bindReplyData( position, viewHolder);
        return convertView;
    }

    private void bindReplyData(int position, final ViewHolder viewHolder) {
        // A fresh adapter on every bind keeps a recycled row from showing the previous entry's
        // replies.
        adapter = new Demand_ReplyAdapter(context);
        DemandDiscussModel item = getItem(position);
        // The reply button is visible and tagged with the whole entry, so its click can pass both
        // the user id and the company name.
        viewHolder.tv_reply.setVisibility(View.VISIBLE);
        viewHolder.tv_reply.setTag(item);
        adapter.addAll(item.getAskList());
        viewHolder.lv_reply.setAdapter(adapter);
        // Kept as the list's tag so the item listener looks up the tapped reply in this row's
        // current adapter.
        viewHolder.lv_reply.setTag(adapter);
        viewHolder.lv_reply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Demand_ReplyAdapter tag = (Demand_ReplyAdapter) viewHolder.lv_reply.getTag();
                DemandReplyModel replyModel = tag.getItem(position);
                // A reply by the current user opens the delete confirmation. Any other reply
                // starts an answer to its author, passing that reply's user id and company name.
                if (UserModel.isSelfByUserId(replyModel.getUserId())){
                    showDeleteReplyDialog(viewHolder,replyModel);
                }else {
                    replyListener.onReply(replyModel.getUserId(),replyModel.getCpName());
                }
            }
        });
        viewHolder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DemandDiscussModel item=(DemandDiscussModel)viewHolder.tv_reply.getTag();
                replyListener.onReply(item.getUserId(),item.getCpName());
            }
        });
    }

    /**
     * Only the confirm button sends deleteDemandReplyInfo, with the user token and the reply id.
     * On success onDeleteSuccess lets the owner reload and a success toast shows; on failure the
     * server message is toasted. The list is not changed here.
     */
    private void showDeleteReplyDialog(final ViewHolder viewHolder, final DemandReplyModel replyModel) {
        ConfixInfolDialog.Builder builder = new ConfixInfolDialog.Builder(context);
        builder.setTitle("您确定删除此条回复内容吗？");
        builder.setPositiveButton("删除", new ConfixInfolDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                // Dismissed before the request, so the dialog closes whatever the outcome.
                dialog.dismiss();
                PurchasePresenter presenter = new PurchasePresenter();
                presenter.deleteDemandReplyInfo(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String t) {
                        replyListener.onDeleteSuccess();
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
        // The chat listener captures this final local directly, while the call and logo listeners
        // read the entry back from the ll_userInfo tag. All three give the entry bound at that
        // moment, since every bind replaces the listeners.
        final DemandDiscussModel item = getItem(position);
        viewHolder.ll_userInfo.setTag(item);
        viewHolder.tv_cpType.setText(item.getcpBtypeValue());
        BitmapNetworkDisplay.getInstance(context).display(
                viewHolder.iv_userFace, item.getCpLogo());
        // The line is hidden for an empty price, "0" or "0.00". Any other text is shown, so "0.0"
        // shows as 最新：￥0.0 and "88" as 最新：￥88.
        if (TextUtils.isEmpty(item.getPrice())||"0".equals(item.getPrice())||"0.00".equals(item.getPrice())) {
            viewHolder.tv_price.setVisibility(View.GONE);

        } else {
            // %S upper-cases its argument, which leaves digits unchanged.
            viewHolder.tv_price.setText(String.format("最新：￥%S", item.getPrice()));
            viewHolder.tv_price.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_CpName.setText(item.getCpName());
        viewHolder.tv_userName.setText(item.getUserName());
        viewHolder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DemandDiscussModel item = (DemandDiscussModel) viewHolder.ll_userInfo.getTag();
                // call does the conversion and shows the dialog; nothing is logged until the user
                // confirms.
                call(item);
            }
        });
        viewHolder.iv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a one-to-one RongIM chat with the entry's user, titled with the company
                // name.
                RongIM.getInstance().startPrivateChat(context, item.getUserId(), item.getCpName());
            }
        });

        viewHolder.iv_userFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DemandDiscussModel item = (DemandDiscussModel) viewHolder.ll_userInfo.getTag();
                intentToMainPage(item);
            }
        });

    }

    /**
     * Maps the company type to a home page: "20" local, "30" ticket, "40" hotel and "50" scenic,
     * each given the company id. Other values open nothing, and a null type throws from the string
     * switch.
     */
    private void intentToMainPage(DemandDiscussModel item) {
        Intent intent;
        switch(item.getCpBtype())
        {
            case "20":
                intent=new Intent(context, CompanyHomePage_LocalActivity.class);
                intent.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY,item.getCpId());
                context.startActivity(intent);
                break;
            case "30":
                intent=new Intent(context, CompanyHomePage_TicketActivity.class);
                intent.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY,item.getCpId());
                context. startActivity(intent);
                break;
            case "40":
                intent=new Intent(context, CompanyHomepage_HotelActivity.class);
                intent.putExtra(CompanyHomepage_HotelActivity.USER_ID_KEY,item.getCpId());
                context. startActivity(intent);
                break;
            case "50":
                intent=new Intent(context, CompanyHomepage_ScenicActivity.class);
                intent.putExtra(CompanyHomepage_ScenicActivity.USER_ID_KEY,item.getCpId());
                context. startActivity(intent);
                break;
        }
    }

    /**
     * The number is SecureAES.desEncrypt applied to the stored phone value. If that throws, the
     * exception is printed, a toast is shown and no dialog appears.
     */
    private void call(DemandDiscussModel item) {
        try {
            String number = SecureAES.desEncrypt("YOUR_AES_KEY", item.getUserPhone());
            // The call is logged only from the dialog's confirm button, so cancelling records
            // nothing.
            showCallDialog(number,item.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
            toastCommom.toastShow("获取电话号码失败", R.drawable.ico_refuse);
        }
    }

    /**
     * The dialog title is the number followed by a reminder to introduce yourself as a verified
     * trade user once connected. The positive button logs the call, opens the dialer and closes
     * the dialog; the negative button only closes it.
     */
    private void showCallDialog(final String phone, final String userId) {
        WarningInfoDialog.Builder builder = new WarningInfoDialog.Builder(context);
        builder.setTitle(String.format("%S\n接通后!请向对方说明自己是途友汇同业认证用户", phone));
        builder.setBigTitle("途友汇友情提示");
        builder.setPositiveButton("直接拨打", new WarningInfoDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                // Logging comes before the dialer intent. Its result arrives separately, and only
                // a failure shows, as a toast.
                recordCallCnt(userId);
                // ACTION_DIAL only fills in the dialer; the user still places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                context.startActivity(intent);
                dialog.dismiss();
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

    /**
     * 调用次数记录
     */
    private void recordCallCnt(String userId) {
        // Sends the user token, selectId and the callee's user id. A success reply is ignored.
        PurchasePresenter presenter = new PurchasePresenter();
        presenter.callLog(new IViewBase<String>() {
            @Override
            public void OnSuccess(String t) {
            }

            @Override
            public void OnFailed(String msg) {
                AppUtils.showToast(context, msg);
            }
        }, AppContext.getInstance().getUser_token(), selectId, userId);
    }

    /**
     * Caches the row's child views so they are looked up only when a row is inflated.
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
     * Must run before rows are tapped. A later call replaces the listener for every row.
     */
    public void registerReplyListener(onReplyListener reply) {
        this.replyListener=reply;
    }
    /**
     * onReply receives the author's user id and company name. onDeleteSuccess fires after the
     * server confirms a reply was deleted.
     */
    public interface onReplyListener {
        void onReply(String userId,String cpName);
        void onDeleteSuccess();
    }
}
