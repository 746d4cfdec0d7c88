/*
 * Shows the replies left on a demand as list rows, each with the company name and logo, an
 * optional quoted price, the message text and a formatted time. Each row is inflated once and
 * reused through a ViewHolder kept as the view tag, and bindData fills it and wires new click
 * handlers on every bind. Tapping a reply the current user wrote opens a delete confirmation that
 * sends the stored user token and the reply id to PurchasePresenter. Tapping anyone else's reply
 * notifies the registered onReplyListener, and tapping the logo opens a company home page chosen
 * by the company type code.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DemandReplyModel;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.activity.CompanyHomePageActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_GroupActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_Hotel_ByMyActivity;
import me.galrivel.abyty.viewutils.dialog.ConfixInfolDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.DialogUtils;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

public class DiscussLogAdapter extends MyBaseAdapter<DemandReplyModel> {

    /**
     * Built in the constructor; reports the delete result with a success or a refusal icon.
     */
    ToastCommom toastCommom;

    /**
     * Host callback: onReply fires when the user taps a reply written by someone else, and
     * onDeleteSuccess fires only after the server confirms a delete.
     */
    public interface onReplyListener {

        void onReply();

        void onDeleteSuccess();
    }


    /**
     * Null until registerReplyListener is called; every use checks for null, so with no listener
     * those taps and deletes produce no callback.
     */
    onReplyListener replyListener;

    public void registerReplyListener(onReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    /**
     * Both helpers come from the same context and must exist before any row is bound, since the
     * click handlers and the delete callbacks use them.
     */
    public DiscussLogAdapter(Context context) {
        super(context);
        toastCommom = new ToastCommom(context);
        dialogUtils = new DialogUtils(context);
    }

    @Override
    public View initView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.demand_reply_local_item, null);
            viewHolder.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);
            viewHolder.ll_reply = (LinearLayout) convertView.findViewById(R.id.ll_reply);
            viewHolder.tv_ask_time = (TextView) convertView.findViewById(R.id.tv_ask_time);
            viewHolder.iv_cpLogo = (ImageView) convertView.findViewById(R.id.iv_cpLogo);
            viewHolder.tv_cpName = (TextView) convertView.findViewById(R.id.tv_cpName);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for fresh and recycled rows alike, so every field and listener has to be
        // reset here.
        bindData(position, viewHolder);
        return convertView;
    }

    private void bindData(final int position, ViewHolder viewHolder) {
        final DemandReplyModel item = getItem(position);
        viewHolder.tv_cpName.setText(item.getCpName());
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_cpLogo, item.getCpLogo());
        // The price row shows only for a non-empty value other than the exact strings "0" and
        // "0.00". For example "120" shows "本次报价：￥120", while "0.0" is still shown because only
        // those two strings are filtered out.
        if (!TextUtils.isEmpty(item.getPrice())&&!"0".equals(item.getPrice())&&!"0.00".equals(item.getPrice())) {
            viewHolder.tv_price.setVisibility(View.VISIBLE);
            viewHolder.tv_price.setText(String.format("本次报价：￥%S", item.getPrice()));
        }else {
            viewHolder.tv_price.setVisibility(View.GONE);
        }
        viewHolder.tv_reply_content.setText(item.getDiscussContent());
        // An empty time clears the text so a recycled row does not keep the previous item's time.
        if (!TextUtils.isEmpty(item.getDiscussTime())) {
            viewHolder.tv_ask_time.setText(DateUtils.getStandardDate(item.getDiscussTime()));
        } else {
            viewHolder.tv_ask_time.setText("");
        }
        // item and position are captured as final, and the old listener is replaced on every bind.
        viewHolder.ll_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Who wrote the reply decides the action: your own reply can be deleted, and any
                // other reply triggers onReply.
                if (UserModel.isSelfByUserId(item.getUserId())) {
                    showDeleteReplyDialog(position);
                } else {
                    if (replyListener != null) {
                        replyListener.onReply();
                    }
                }
            }
        });
        viewHolder.iv_cpLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type "10" passes the reply's user id to its activity. "20"/"30" and
                // "40"/"50" open their activities with no extras, and any other code does nothing.
                switch (item.getCpBtype()) {
                    case "10":
                        Intent intent = new Intent(context, CompanyHomePage_GroupActivity.class);
                        intent.putExtra(CompanyHomePage_GroupActivity.USER_ID_KEY, item.getUserId());
                        context.startActivity(intent);
                        break;
                    case "20":
                    case "30":
                        intent = new Intent(context, CompanyHomePageActivity.class);
                        context.startActivity(intent);
                        break;
                    case "40":
                    case "50":
                        intent = new Intent(context, CompanyHomePage_Hotel_ByMyActivity.class);
                        context.startActivity(intent);
                        break;
                }

            }
        });
    }

    /**
     * Holds a row's child views, looked up once at inflation.
     */
    public class ViewHolder {
        TextView tv_reply_content;
        LinearLayout ll_reply;
        TextView tv_ask_time;
        ImageView iv_cpLogo;
        TextView tv_cpName;
        TextView tv_price;
    }

    /**
     * Created in the constructor; shows and cancels the "正在删除..." progress dialog around the
     * delete request.
     */
    DialogUtils dialogUtils;

    /**
     * The reply to delete is resolved by position when the dialog is built, not when the user
     * confirms.
     */
    private void showDeleteReplyDialog(final int position) {
        final DemandReplyModel item = getItem(position);
        ConfixInfolDialog.Builder builder = new ConfixInfolDialog.Builder(context);
        builder.setTitle("您确定删除此条留言吗？");
        builder.setPositiveButton("删除", new ConfixInfolDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                // The confirmation closes before the progress dialog opens, so only the progress
                // dialog is visible during the request.
                dialog.dismiss();
                dialogUtils.showProgressDialog("正在删除...");
                PurchasePresenter purchasePresenter = new PurchasePresenter();
                // Both callbacks cancel the progress dialog first. On success the listener is told
                // before the server's message t is shown as a toast, and on failure only the error
                // message is shown.
                purchasePresenter.deleteDemandReplyInfo(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String t) {
                        dialogUtils.cancelProgressDialog();
                        if (replyListener != null) {
                            replyListener.onDeleteSuccess();
                        }
                        toastCommom.toastShow(t, R.drawable.ico_refund_success);
                    }

                    @Override
                    public void OnFailed(String msg) {
                        dialogUtils.cancelProgressDialog();
                        toastCommom.toastShow(msg, R.drawable.ico_refuse);
                    }
                }, AppContext.getInstance().getUser_token(), item.getId());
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

    String selectId;

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }
}
