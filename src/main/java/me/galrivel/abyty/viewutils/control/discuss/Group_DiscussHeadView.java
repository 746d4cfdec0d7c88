/*
 * Builds the header of a group discussion. setData fills in the company logo, an optional quote,
 * the type and the company and user names from a DemandDiscussModel, adds one Group_ReplyItemView
 * for each ask entry, and wires two actions. The call icon logs the call through
 * PurchasePresenter.callLog for selectId and the poster's user id, then opens the dialer with the
 * decrypted phone number. Tapping the user block opens the company homepage that matches its
 * cpBtype. The model is kept as the tag of ll_userInfo, and both click handlers read it back from
 * there.
 */
package me.galrivel.abyty.viewutils.control.discuss;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DemandDiscussModel;
import me.galrivel.abyty.data.model.DemandReplyModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_LocalActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_TicketActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_HotelActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_ScenicActivity;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class Group_DiscussHeadView extends LinearLayout {
    Context context;
    ImageView iv_userFace,iv_call;
    LinearLayout ll_userInfo,ll_reply;
    TextView tv_CpName,tv_price,tv_reply,tv_userName;
    /**
     * Demand id sent with the call log; set it before the call icon is tapped.
     */
    String selectId;
    TextView tv_cpType;
    public Group_DiscussHeadView(Context context) {
        super(context);
        this.context=context;
        try {
            LayoutInflater.from(context).inflate(R.layout.demand_group_discuss_head,this,true);
            findId();
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    private void findId(){
        iv_userFace= (ImageView) findViewById(R.id.iv_userFace);
        tv_CpName= (TextView) findViewById(R.id.tv_CpName);
        tv_price= (TextView) findViewById(R.id.tv_price);
        iv_call= (ImageView) findViewById(R.id.iv_call);
        tv_userName= (TextView) findViewById(R.id.tv_userName);
        ll_userInfo= (LinearLayout) findViewById(R.id.ll_userInfo);
        tv_reply= (TextView) findViewById(R.id.tv_reply);
        tv_cpType= (TextView) findViewById(R.id.tv_cpType);
        ll_reply= (LinearLayout) findViewById(R.id.ll_reply);
    }

    public void setSelectId(String selectId){
        this.selectId=selectId;
    }

    public void setData(DemandDiscussModel item){
        // Storing the model as a tag lets both click listeners read the item most recently passed
        // in here.
        ll_userInfo.setTag(item);
        BitmapNetworkDisplay.getInstance(context).display(iv_userFace,item.getCpLogo());
        // A price that is empty, "0.00" or "0" hides the quote; a price of "150" shows as
        // "报价：￥150".
        if (TextUtils.isEmpty(item.getPrice())||"0.00".equals(item.getPrice())||"0".equals(item.getPrice())){
            tv_price.setVisibility(GONE);
        }else {
            tv_price.setText(String.format("报价：￥%S",item.getPrice()));
            tv_price.setVisibility(VISIBLE);
        }
        tv_cpType.setText(item.getcpBtypeValue());
        tv_CpName.setText(item.getCpName());
        tv_userName.setText(item.getUserName());
        List<DemandReplyModel> askList=item.getAskList();
        // One row is appended to ll_reply for each entry and none are removed here, so a list of
        // two asks adds two rows on every call; a null list throws.
        for (DemandReplyModel demandReplyModel : askList) {
            Group_ReplyItemView reItemView=new Group_ReplyItemView(context);
            reItemView.setData(demandReplyModel);
            ll_reply.addView(reItemView);
        }
        iv_call.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final DemandDiscussModel item= (DemandDiscussModel) ll_userInfo.getTag();
                PurchasePresenter presenter=new PurchasePresenter();
                // A successful log is ignored and only a failure shows a toast; dialing goes ahead
                // without waiting for this request.
                presenter.callLog(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String t) {

                    }

                    @Override
                    public void OnFailed(String msg) {
                        AppUtils.showToast(context,msg);
                    }
                }, AppContext.getInstance().getUser_token(), selectId, item.getUserId());
                // A failure to decrypt or to start the dialer is logged and shown to the user as
                // a toast.
                try {
                    // the phone number arrives encrypted and is decrypted before dialing
                    String number= SecureAES.desEncrypt("YOUR_AES_KEY",item.getUserPhone());
                    // ACTION_DIAL opens the dialer with the number filled in, and the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(context, "拨号失败，请稍后重试");
                }
            }
        });
        ll_userInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                final DemandDiscussModel item= (DemandDiscussModel) ll_userInfo.getTag();
                // Each of the four cpBtype codes opens its own homepage activity, with cpId passed
                // under that activity's USER_ID_KEY, and any other code does nothing; a null code
                // throws, because a switch on a String calls hashCode.
                switch (item.getCpBtype()){
                    case "20":
                        intent=new Intent(context,CompanyHomePage_LocalActivity.class);
                        intent.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY,item.getCpId());
                        context.startActivity(intent);
                        break;
                    case "30":
                        intent=new Intent(context,CompanyHomePage_TicketActivity.class);
                        intent.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY,item.getCpId());
                        context.startActivity(intent);
                        break;
                    case "40":
                        intent=new Intent(context,CompanyHomepage_HotelActivity.class);
                        intent.putExtra(CompanyHomepage_HotelActivity.USER_ID_KEY,item.getCpId());
                        context.startActivity(intent);
                        break;
                    case "50":
                        intent=new Intent(context,CompanyHomepage_ScenicActivity.class);
                        intent.putExtra(CompanyHomepage_ScenicActivity.USER_ID_KEY,item.getCpId());
                        context.startActivity(intent);
                        break;

                }
            }
        });
    }
}
