/*
 * Shows call-log rows through MyBaseAdapter, each with a company logo, company name, user name and
 * publish time, plus call and chat icons. Tapping call passes the stored phone value through
 * SecureAES with a fixed key. On success it shows a confirmation dialog whose positive button
 * opens the dialer with that number filled in. Tapping chat starts a private RongIM conversation
 * with the row's user id, titled with the company name.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imkit.RongIM;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.CallLogModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.dialog.WarningInfoDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

public class CallLogAdapter extends MyBaseAdapter<CallLogModel> {
    public CallLogAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.call_log_item, null);
            viewHolder.iv_userFace = (ImageView) view.findViewById(R.id.iv_userFace);
            viewHolder.tv_CpName = (TextView) view.findViewById(R.id.tv_CpName);
            viewHolder.tv_userName = (TextView) view.findViewById(R.id.tv_userName);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);

            viewHolder.iv_call = (ImageView) view.findViewById(R.id.iv_call);
            viewHolder.iv_chat = (ImageView) view.findViewById(R.id.iv_chat);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        bindData(position, viewHolder);
        return view;
    }

    private void bindData(int position, ViewHolder viewHolder) {
        final CallLogModel item = getItem(position);
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_userFace, item.getCpLogo());
        viewHolder.tv_CpName.setText(item.getCpName());
        viewHolder.tv_userName.setText(item.getUserName());
        // An empty publish time still sets an empty string, so a recycled row does not keep the
        // previous item's time.
        if (!TextUtils.isEmpty(item.getPublishTime())) {
            viewHolder.tv_time.setText(DateUtils.getStandardDate(item.getPublishTime()));
        } else {
            viewHolder.tv_time.setText("");
        }
        // Listeners are replaced on every bind so they capture this row's item, not the one a
        // recycled view showed before.
        viewHolder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception while producing the number, including one from SecureAES, is
                // caught and reported with a toast, and no dialog appears.
                try {
                    String elphone = SecureAES.desEncrypt("YOUR_AES_KEY", item.getUserPhone());
                    showCallDialog(elphone);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "无法获取对方号码", Toast.LENGTH_SHORT).show();
                }
            }
        });
        viewHolder.iv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RongIM.getInstance().startPrivateChat(context,item.getUserId(),item.getCpName());
            }
        });
    }

    private void showCallDialog(final String phone) {
        WarningInfoDialog.Builder builder = new WarningInfoDialog.Builder(context);
        // %S upper-cases the whole formatted title; the digits of a phone number are unchanged by
        // this.
        builder.setTitle(String.format("%S\n接通后!请向对方说明自己是云途同业认证用户", phone));
        builder.setBigTitle("云途友情提示");
        builder.setPositiveButton("直接拨打", new WarningInfoDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // places the call and no call permission is needed.
                Uri phoneUri = Uri.parse("tel:" + phone);
                Intent intent = new Intent(Intent.ACTION_DIAL, phoneUri);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Caches the row's views so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        ImageView iv_userFace, iv_call, iv_chat;
        TextView tv_CpName, tv_userName, tv_time;
    }
}
