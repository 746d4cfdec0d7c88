/*
 * Feeds a ListView with local-agent rows built from UserRegisterModel entries, each showing a
 * logo, company name, main routes, brand and contact, plus call and chat buttons. getView binds
 * each row and attaches click listeners that capture that row's model. The call button passes the
 * stored phone through SecureAES.desEncrypt, and showCallDialog then asks for confirmation;
 * confirming logs the call through recordCallCnt and opens the dialer. The chat button opens a
 * RongIM private chat with the row's user. Rows come from addList and go with clear, after which
 * the caller must refresh the list view.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.CpUserLogPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.dialog.WarningInfoDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

/**
 * 全部地接
 */
public class AllLocalAgentAdapter extends BaseAdapter {

    /**
     * 模型集合
     */
    List<UserRegisterModel> list ;
    Context context;

    public AllLocalAgentAdapter(Context context)
    {
        this.context =context;
        // The list is created here, so addList and clear can be used straight after construction.
        list =new ArrayList<>();
    }

    public  void addList(List<UserRegisterModel> list)
    {
        this.list.addAll(list);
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
    public UserRegisterModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position and does not follow an agent once the list is cleared and
        // refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row looks up its views once and stores the holder in its tag; a recycled row reads
        // the holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.all_local_agent_item, null);
            viewHolder.iv_cpLogo = (ImageView) convertView.findViewById(R.id.iv_cpLogo);
            viewHolder.tv_cpName = (TextView) convertView.findViewById(R.id.tv_cpName);
            viewHolder.tv_cpMain = (TextView) convertView.findViewById(R.id.tv_cpMain);
            viewHolder.tv_cpMidBrand = (TextView) convertView.findViewById(R.id.tv_cpMidBrand);
            viewHolder.tv_cpHeadName = (TextView) convertView.findViewById(R.id.tv_cpHeadName);
            viewHolder.iv_call = (ImageView) convertView.findViewById(R.id.iv_call);
            viewHolder.iv_chat = (ImageView) convertView.findViewById(R.id.iv_chat);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // New listeners capturing this item are set on every bind and replace those from the row's
        // previous use, so a tap acts on the entry now shown.
        final UserRegisterModel item= getItem(position);
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_cpLogo,item.getCpLogo());
        viewHolder.tv_cpName.setText(String.format("公司名称：%S",item.getCpName()));
        List<String> cpRoute=item.getCpRoute();
        String cpRoutStr = null;
        // Routes are joined with commas and upper-cased by each %S; for ["a","b"] the loop yields
        // "A", then "A,B", and the row reads 主营：A,B. A null or empty list shows the not-set text.
        if(cpRoute!=null&&cpRoute.size()>0)
        {

            for (String str : cpRoute) {
                // cpRoutStr starts null, so the first route is taken as is; if that route is
                // empty, the next route replaces it instead of following a comma.
                if (TextUtils.isEmpty(cpRoutStr))
                    cpRoutStr = str;
                else
                    cpRoutStr = String.format("%S,%S", cpRoutStr, str);
            }
            viewHolder.tv_cpMain.setText(String.format("主营：%S",cpRoutStr));
        }else
        {
            viewHolder.tv_cpMain.setText("主营：未设置");
        }

        viewHolder.tv_cpMidBrand.setText(String.format("品牌名称：%S",TextUtils.isEmpty(item.getCpMidBrand())?"未设置":item.getCpMidBrand()));
        viewHolder.tv_cpHeadName.setText(String.format("联系人：%S",TextUtils.isEmpty(item.getCpHeadName())?"未设置":item.getCpHeadName()));
        viewHolder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored phone only a short toast appears and no dialog opens.
                if(TextUtils.isEmpty(item.getUserPhone()))
                {
                    Toast.makeText(context,"暂未提供电话...",Toast.LENGTH_SHORT).show();
                }else
                {
                    String cPhone="";
                    // If desEncrypt throws, the stack trace is printed and no dialog opens, so the
                    // tap has no visible effect.
                    try {
                        cPhone=SecureAES.desEncrypt("YOUR_AES_KEY",item.getUserPhone());
                        showCallDialog(cPhone);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        viewHolder.iv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RongIM.getInstance().startPrivateChat(context, item.getUserId(), item.getCpName());
            }
        });

        return convertView;
    }

    /**
     * Builds a WarningInfoDialog titled with the upper-cased phone. Only the positive button logs
     * the call and fires ACTION_DIAL, which opens the dialer with the number filled in but does
     * not place the call; cancel only dismisses the dialog.
     */
    private void showCallDialog(final String phone)
    {
        WarningInfoDialog.Builder builder = new WarningInfoDialog.Builder(context);

        builder.setTitle(String.format("%S\n接通后!请向对方说明自己是易游同业认证用户", phone));

        builder.setBigTitle("易游友情提示");

        builder.setPositiveButton("直接拨打",new WarningInfoDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {

                // The call is logged before the dialer opens, so it counts even if the user then
                // leaves the dialer without calling.
                recordCallCnt(phone);

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }

        });

        builder.create().show();
    }

    /**
     * 记录拨打电话
     * @param mainUserId 被拨打的电话号码
     */
    private void recordCallCnt(String mainUserId)
    {
        // A new presenter is made for each call; it sends the stored user token and the phone
        // string to recordCallReadCnt, ignores success and shows any failure message as a toast.
        CpUserLogPresenter cpUserLogPresenter =new CpUserLogPresenter();

        cpUserLogPresenter.recordCallReadCnt(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {

            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(),mainUserId);
    }

    /**
     * 定义控件集合
     */
    class ViewHolder{
        ImageView iv_cpLogo;
        TextView tv_cpName;
        TextView tv_cpMain;
        TextView tv_cpMidBrand;
        TextView tv_cpHeadName;
        ImageView iv_call;
        ImageView iv_chat;
    }
}
