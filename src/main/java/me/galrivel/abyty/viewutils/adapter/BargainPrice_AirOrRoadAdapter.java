/*
 * Feeds a ListView with clearance offers from BargainPriceModel entries, showing the publisher,
 * route cities, dates, the discount and struck-through original price, the remaining count and
 * views. bindData fills each row and attaches listeners that capture its model. Tapping the
 * publisher area logs a view through recordReadCnt and opens CompanyHomePage_TicketActivity. The
 * call icon goes through showCallDialog and recordCallCnt to the dialer. The chat icon sends the
 * offer through RongCloudEvent and then opens a RongIM private chat. Each listener stops early
 * when the offer has no publisher. After addList, clear or removeModel the caller must refresh the
 * list view.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.CpUserLogPresenter;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.rong.RongCloudEvent;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_TicketActivity;
import me.galrivel.abyty.viewutils.dialog.WarningInfoDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

public class BargainPrice_AirOrRoadAdapter extends BaseAdapter {

    Context context;

    OverPlusPresenter presenter;

    /**
     * Backing list; every position passed to getItem must be below its size.
     */
    List<BargainPriceModel> list=new ArrayList<>();

    public  BargainPrice_AirOrRoadAdapter(Context context)
    {
        this.context=context;
        presenter=new OverPlusPresenter();
    }

    /**
     * 添加集合信息
     * @param list
     */
    public  void addList(List<BargainPriceModel> list)
    {
        this.list.addAll(list);
    }

    /**
     * 清楚所有数据
     */
    public  void clear()
    {
        list.clear();
    }

    /**
     * 移除特定的模型
     * @param model
     */
    public  void  removeModel(BargainPriceModel model)
    {
        // List.remove(Object) drops only the first entry equal to the model, judged by the model's
        // equals, and leaves the list unchanged when none matches.
        list.remove(model);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BargainPriceModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not stay with an offer once entries are removed or
        // the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row looks up its sixteen views once and keeps them in a holder in its tag;
        // recycled rows read the holder back instead.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bargain_price_tiket_or_road_item, null);
            viewHolder.tv_posttime = (TextView) convertView.findViewById(R.id.tv_posttime);
            viewHolder.tv_postName = (TextView) convertView.findViewById(R.id.tv_postName);
            viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tv_goTime = (TextView) convertView.findViewById(R.id.tv_goTime);
            viewHolder.tv_endTime = (TextView) convertView.findViewById(R.id.tv_endTime);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_oldPrice = (TextView) convertView.findViewById(R.id.tv_oldPrice);
            viewHolder.iv_call = (ImageView) convertView.findViewById(R.id.iv_call);
            viewHolder.tv_readCnt = (TextView) convertView.findViewById(R.id.tv_readCnt);
            viewHolder.ll_readCnt = (LinearLayout) convertView.findViewById(R.id.ll_readCnt);
            viewHolder.ll_userInfo = (LinearLayout) convertView.findViewById(R.id.ll_userInfo);
            viewHolder.iv_clearImg = (ImageView) convertView.findViewById(R.id.iv_clearImg);
            viewHolder.iv_chat = (ImageView) convertView.findViewById(R.id.iv_chat);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The model is final so the listeners set in bindData can capture it.
        final  BargainPriceModel item =getItem(position);
        bindData(viewHolder,item);
        return convertView;
    }

    /**
     * 绑定数据
     */
    private void bindData(ViewHolder viewHolder,final BargainPriceModel item  )
    {
        // publishTime must hold a decimal long. Any other text makes Long.parseLong throw
        // NumberFormatException while binding. A null time clears the field.
        if(item.getPublishTime()!=null)
        {
            viewHolder.tv_posttime.setText(String.format("发布：%S",DateUtils.getHDateToString(Long.parseLong(item.getPublishTime()))));
        }
        else
        {
            viewHolder.tv_posttime.setText("");
        }

        // Only the first clear image is shown. When there is none, display is still called with
        // null rather than skipped, so the image view is updated on every bind.
        if(item.getClearImgList()!=null&&item.getClearImgList().size()>0)
        {
            BitmapNetworkDisplay.getInstance(context).display( viewHolder.iv_clearImg,item.getClearImgList().get(0).getScalingImg());
        }
        else
        {
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_clearImg, null);
        }

        viewHolder.tv_title.setText(TextUtils.isEmpty(item.getClearTitle())?"未设置":item.getClearTitle());

        // When the publisher is missing, the name is blanked and the logo is also passed as null,
        // so a recycled row is not left with the previous publisher. The chat listener set here is
        // replaced by the one set at the end of bindData.
        if(item.getPublisher()!=null)
        {
            viewHolder.tv_postName.setText(item.getPublisher().getCpName());

            BitmapNetworkDisplay.getInstance(context).display(  viewHolder.iv_pic, item.getPublisher().getCpLogo());

            viewHolder.iv_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.getInstance().startPrivateChat(context, item.getPublisher().getUserId(), item.getPublisher().getCpName());
                }
            });
        }
        else
        {
            viewHolder.tv_postName.setText("");
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_pic, null);
        }

        // %S upper-cases cities and dates, so "beijing" shows as "BEIJING"; the return time uses
        // %s and keeps its case.
        viewHolder.tv_address.setText(String.format("出港地：%S 目的地：%S", item.getFromCity(), item.getGoCity()));
        viewHolder.tv_goTime.setText(String.format("出发：%S 返程：%s", item.getStartTime(), item.getBackTime()));
        viewHolder.tv_endTime.setText(String.format("有效期：%S至%S", item.getClearStart(), item.getValidTime()));
        viewHolder.tv_num.setText(item.getClearNum());
        viewHolder.tv_price.setText(String.format("￥%S", item.getDiscountPrice()));


        viewHolder.tv_oldPrice.setText(item.getRawPrice());
        viewHolder.tv_oldPrice.getPaint().setAntiAlias(true);
        // Both flags are given together because Paint.setFlags replaces the whole flag set;
        // passing only the strike-through flag would drop anti-aliasing.
        viewHolder.tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // A null or empty read count shows as 浏览(0).
        viewHolder.tv_readCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(item.getReadCnt())?"0":item.getReadCnt()));

        // The view is logged before the activity starts. The log uses the publisher's userId,
        // while the page receives its cpId under USER_ID_KEY.
        viewHolder.ll_userInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.getPublisher()==null)
                {
                    return;
                }
                //记录主营类浏览
                recordReadCnt(item.getPublisher().getUserId());

                Intent atvIntent=new Intent(context,CompanyHomePage_TicketActivity.class);
                atvIntent.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY, item.getPublisher().getCpId());
                context.startActivity(atvIntent);
            }
        });

        viewHolder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a publisher there is no phone to read, so the tap is ignored.
                if(item.getPublisher()==null)
                {
                    return;
                }

                // A missing phone only brings up a toast; the dialog and call log are skipped.
                if(TextUtils.isEmpty(item.getPublisher().getUserPhone()))
                {
                    Toast.makeText(context,"暂未提供电话...",Toast.LENGTH_SHORT).show();
                }else
                {
                    String cPhone="";
                    // If desEncrypt throws, the stack trace is printed and no dialog opens, so the
                    // tap shows nothing.
                    try {
                        cPhone= SecureAES.desEncrypt("YOUR_AES_KEY", item.getPublisher().getUserPhone());
                        showCallDialog(cPhone);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        //发送清舱消息
        viewHolder.iv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a publisher there is no one to send to, so neither the offer message nor
                // the chat happens.
                if(item.getPublisher()==null)
                {
                    return;
                }
                //发送
                RongCloudEvent.getInstance().sendClearMessage(item.getPublisher().getUserId(),item,item.getClearTitle());
                // The offer and its title have already been sent to the publisher's userId, so the
                // chat opens after that message is handed to RongCloudEvent.
                RongIM.getInstance().startPrivateChat(context, item.getPublisher().getUserId(), item.getPublisher().getCpName());
            }
        });
    }

    /**
     * 拨打对话询问
     * @param phone
     */
    private void showCallDialog(final String phone)
    {
        WarningInfoDialog.Builder builder = new WarningInfoDialog.Builder(context);

        builder.setTitle(String.format("%S\n接通后!请向对方说明自己是易游同业认证用户", phone));

        builder.setBigTitle("易游友情提示");

        // The positive button logs the call, then fires ACTION_DIAL, which opens the dialer with
        // the number filled in without placing the call, and finally dismisses the dialog.
        builder.setPositiveButton("直接拨打",new WarningInfoDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                // The call is logged before the dialer opens, so it counts even if the user never
                // completes the call.
                recordCallCnt(phone);

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        // Cancel only dismisses the dialog; nothing is logged.
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }

        });

        builder.create().show();

    }

    /**
     * 记录浏览主营点击次数
     * @param mainUserId 被查看用户编号
     */
    private void recordReadCnt(String mainUserId)
    {
        // A new presenter is made per tap; it sends the stored user token and the viewed user's id
        // to recordMainReadCnt, ignores success and shows any failure as a toast.
        CpUserLogPresenter cpUserLogPresenter =new CpUserLogPresenter();

        cpUserLogPresenter.recordMainReadCnt(new IViewBase<String>() {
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
     * 记录拨打电话
     * @param mainUserId 被拨打的电话号码
     */
    private void recordCallCnt(String mainUserId)
    {
        // Although the parameter is named mainUserId, it receives the phone string from
        // showCallDialog; success is ignored and any failure message is shown as a toast.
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
     * Caches each row's child views so that recycled rows skip findViewById.
     */
    class ViewHolder {

         TextView tv_posttime;
         TextView tv_postName;
         TextView tv_title;
         ImageView iv_pic;
         TextView tv_address;
         TextView tv_goTime;
         TextView tv_price;
         TextView tv_oldPrice;
         TextView tv_endTime;
         TextView tv_num;
         TextView tv_readCnt;
         LinearLayout ll_readCnt;
         LinearLayout ll_userInfo;
         ImageView iv_call;
         ImageView iv_clearImg;
        protected ImageView iv_chat;
    }
}
