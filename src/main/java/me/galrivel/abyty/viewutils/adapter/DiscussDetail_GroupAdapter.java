/*
 * Builds the rows of a discussion detail list: each DemandDiscussModel row shows a company's logo,
 * name, type, contact, latest price and a nested list of replies. Tapping another party's reply or
 * the reply button calls onReply on the registered listener. Tapping one's own reply opens a
 * delete confirmation that calls PurchasePresenter and then onDeleteSuccess. The call icon
 * decrypts the phone number, warns, logs the call with selectId and opens the dialer.
 * registerReplyListener and setSelectId must run before rows are tapped, because the listeners use
 * those fields directly.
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
public class DiscussDetail_GroupAdapter extends MyBaseAdapter<DemandDiscussModel> {
    ToastCommom toastCommom;
    /**
     * Sent with each call log in recordCallCnt, and null until setSelectId is called.
     */
    String selectId;
    /**
     * Replaced on every bindReplyData call, so it refers only to the last bound row. The click
     * handlers read each row's own adapter back from the lv_reply tag instead.
     */
    private Demand_ReplyAdapter adapter;
    private DemandDiscussModel item;
    /**
     * When true, the reply button is hidden. setSelectState only stores the flag, so it takes
     * effect when rows are bound again.
     */
    boolean isFinish;
    public DiscussDetail_GroupAdapter(Context context) {
        super(context);
        toastCommom = new ToastCommom(context);
    }

    public void setSelectState(boolean isFinish){
        this.isFinish = isFinish;
    }

    @Override
    public View initView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.discuss_detail_group_item,
                    null);
            viewHolder.iv_userFace = (ImageView) convertView.findViewById(R.id.iv_userFace);
            viewHolder.tv_CpName = (TextView) convertView.findViewById(R.id.tv_CpName);
            viewHolder.lv_reply = (ListView) convertView.findViewById(R.id.lv_reply);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.iv_call = (ImageView) convertView.findViewById(R.id.iv_call);
            viewHolder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
            viewHolder.ll_userInfo = (LinearLayout) convertView.findViewById(R.id.ll_userInfo);
            viewHolder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
            viewHolder.tv_cpType = (TextView) convertView.findViewById(R.id.tv_cpType);
            viewHolder.iv_chat = (ImageView) convertView.findViewById(R.id.iv_chat);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both binders run for new and recycled rows alike, so every listener and the nested reply
        // list are replaced on each call.
        bindData(position, viewHolder);
        bindReplyData(position, viewHolder);
        return convertView;
    }

    private void bindReplyData(final int position, final ViewHolder viewHolder) {
        // This detached TextView only holds the row position. Both listeners below read it back as
        // the position they pass to onReply.
        final TextView tv_position = new TextView(context);
        tv_position.setTag(position);
        adapter = new Demand_ReplyAdapter(context);
        item = getItem(position);

        if(isFinish){
            viewHolder.tv_reply.setVisibility(View.GONE);
        }else{
            viewHolder.tv_reply.setVisibility(View.VISIBLE);
        }
        // The tag carries this row's model, so the click handler reads the model bound at click
        // time rather than the shared item field.
        viewHolder.tv_reply.setTag(item);
        // Each bind fills a new Demand_ReplyAdapter, so a recycled row never shows the replies of
        // its previous discussion.
        adapter.addAll(item.getAskList());

        viewHolder.lv_reply.setAdapter(adapter);
        // The adapter kept in the tag lets the click handler and showDeleteReplyDialog find this
        // row's replies after the adapter field has moved on.
        viewHolder.lv_reply.setTag(adapter);
        viewHolder.lv_reply.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Demand_ReplyAdapter adapter = (Demand_ReplyAdapter) viewHolder.lv_reply.getTag();
                DemandReplyModel replyModel = adapter.getItem(position);
                if (UserModel.isSelfByUserId(replyModel.getUserId())) {
                    showDeleteReplyDialog(viewHolder, position);
                } else {
                    // The tag holds an Integer, so the cast unboxes it back to the row index.
                    replyListener.onReply(replyModel.getUserId(), replyModel.getCpName(),(int)tv_position.getTag());
                }
            }
        });

        viewHolder.tv_reply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DemandDiscussModel item = (DemandDiscussModel) viewHolder.tv_reply.getTag();
                // The reply button targets the discussion's own author, whereas tapping a reply
                // targets that reply's author.
                replyListener.onReply(item.getUserId(), item.getCpName(),(int)tv_position.getTag());
            }
        });

    }

    private void showDeleteReplyDialog(ViewHolder viewHolder, int position) {
        Demand_ReplyAdapter adapter = (Demand_ReplyAdapter)viewHolder.lv_reply.getTag();
        final DemandReplyModel item = adapter.getItem(position);
        ConfixInfolDialog.Builder builder = new ConfixInfolDialog.Builder(context);
        builder.setTitle("您确定删除此条回复内容吗？");
        builder.setPositiveButton("删除", new ConfixInfolDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                // The dialog closes before the request starts. The result arrives later through
                // the IViewBase callbacks.
                dialog.dismiss();
                new PurchasePresenter().deleteDemandReplyInfo(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String t) {
                        // The host is told to reload. This adapter does not remove the reply from
                        // its own list.
                        replyListener.onDeleteSuccess();
                        toastCommom.toastShow("删除成功",R.drawable.ico_refund_success);
                    }

                    @Override
                    public void OnFailed(String msg) {
                        toastCommom.toastShow(msg, R.drawable.ico_refuse);
                    }

                },AppContext.getInstance().getUser_token(),item.getId());

            }
        });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void bindData(final int position, ViewHolder viewHolder) {
        // The click listeners below capture this model and are set again on each bind, so a
        // recycled row acts on the item it currently shows.
        final DemandDiscussModel item = getItem(position);

        viewHolder.tv_cpType.setText(item.getcpBtypeValue());
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_userFace, item.getCpLogo());
        // Same hiding rule as for replies. A price of "350" shows as 最新：￥350; %S upper-cases its
        // text, which leaves digits unchanged.
        if (TextUtils.isEmpty(item.getPrice()) || "0.00".equals(item.getPrice())
                || "0".equals(item.getPrice())) {
            viewHolder.tv_price.setVisibility(View.GONE);
        } else {
            viewHolder.tv_price.setText(String.format("最新：￥%S", item.getPrice()));
            viewHolder.tv_price.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_CpName.setText(item.getCpName());
        viewHolder.tv_userName.setText(item.getUserName());

        viewHolder.iv_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If decryption throws, the stack trace is printed, a toast is shown and no call
                // dialog opens.
                try {
                    // decode the stored phone number before dialing
                    String number = SecureAES.desEncrypt("YOUR_AES_KEY", item.getUserPhone());
                    showCallDialog(number,item.getUserId());
                } catch (Exception e) {
                    e.printStackTrace();
                    toastCommom.toastShow("获取电话号码失败", R.drawable.ico_refuse);
                }
            }
        });

        viewHolder.iv_chat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens a RongIM private chat with the discussion's author, titled with the
                // company name.
                RongIM.getInstance().startPrivateChat(context, item.getUserId(),
                        item.getCpName());

            }
        });

        viewHolder.ll_userInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Business type codes "20" to "50" each open a different company homepage with the
                // company id. Any other code does nothing, and a null code makes the String switch
                // throw NullPointerException.
                switch (item.getCpBtype()) {
                    case "20":
                        Intent intent = new Intent(context,
                                CompanyHomePage_LocalActivity.class);
                        intent.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY, item.getCpId());
                        context.startActivity(intent);
                        break;
                    case "30":
                        Intent intent2 = new Intent(context,
                                CompanyHomePage_TicketActivity.class);
                        intent2.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY, item.getCpId());
                        context.startActivity(intent2);
                        break;
                    case "40":
                        Intent intent3 = new Intent(context,
                                CompanyHomepage_HotelActivity.class);
                        intent3.putExtra(CompanyHomepage_HotelActivity.USER_ID_KEY, item.getCpId());
                        context.startActivity(intent3);
                        break;
                    case "50":
                        Intent intent4 = new Intent(context,
                                CompanyHomepage_ScenicActivity.class);
                        intent4.putExtra(CompanyHomepage_ScenicActivity.USER_ID_KEY, item.getCpId());
                        context.startActivity(intent4);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Logs the call with the user token, selectId and the callee's id. Success is ignored and a
     * failure only shows a toast, so the dialer opens either way.
     */
    private void recordCallCnt(String userId) {
        new PurchasePresenter().callLog(new IViewBase<String>() {
            @Override
            public void OnSuccess(String t) {
            }

            @Override
            public void OnFailed(String msg) {
                AppUtils.showToast(context, msg);
            }

        }, AppContext.getInstance().getUser_token(),selectId,userId);
    }

    private void showCallDialog(final String phone, final String userId) {
        WarningInfoDialog.Builder builder = new WarningInfoDialog.Builder(context);
        // %S upper-cases the number text, which leaves digits unchanged.
        builder.setTitle(String.format("%S\n接通后!请向对方说明自己是山海通同业认证用户", phone));
        builder.setBigTitle("山海通友情提示");
        builder.setPositiveButton("直接拨打", new WarningInfoDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                // The call is logged before the dialer starts. ACTION_DIAL only fills in the
                // number, so the user still places the call in the dialer and no call permission
                // is needed.
                recordCallCnt(userId);
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public class ViewHolder {
        ImageView iv_userFace;
        TextView tv_CpName;
        ListView lv_reply;
        TextView tv_price;
        ImageView iv_call;
        TextView tv_userName;
        LinearLayout ll_userInfo;
        TextView tv_reply;
        TextView tv_cpType;
        ImageView iv_chat;
    }

    /**
     * Sets the id sent with each call log. It should be set before any call icon is tapped.
     */
    public void setSelectId(String id) {
        selectId = id;
    }

    onReplyListener replyListener;

    /**
     * Must be registered before any reply is tapped or deleted. The listeners here call it
     * directly, so a missing listener throws NullPointerException on tap.
     */
    public void registerReplyListener(onReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    /**
     * onReply gets the id and company name of whom to answer, plus the row index in this adapter.
     * onDeleteSuccess fires only after the server confirms a deletion.
     */
    public interface onReplyListener {
        void onReply(String userID, String userName, int position);
        void onDeleteSuccess();
    }
}
