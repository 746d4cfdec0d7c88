/*
 * Shows one bargain-price offer, loaded by id, and lets the user act on the offer's publisher.
 * onCreate injects the views with xUtils, initData resolves the id and builds both detail views,
 * and getData fetches the model through OverPlusPresenter. setData then fills the header and adds
 * the detail view that matches the offer type. One shared click listener handles back, publisher
 * homepage, read log, dial and chat, and each action reads priceModel, which starts as an empty
 * placeholder until the fetch succeeds.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.rong.RongCloudEvent;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.CircleImageView;
import me.galrivel.abyty.viewutils.control.bargainprice.BargainPrice_AirOrRoadShowView;
import me.galrivel.abyty.viewutils.control.bargainprice.BargainPrice_HotelOrTicketShowView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

@ContentView(R.layout.activity_bargain_price_detail)
public class BargainPriceDetailActivity extends BaseActivity{

    @ViewInject(R.id.ll_back)
    LinearLayout ll_back;

    @ViewInject(R.id.tv_posttime)
    TextView tv_posttime;
    @ViewInject(R.id.ll_pub_user)
    LinearLayout ll_pub_user;

    @ViewInject(R.id.iv_cpLogo)
    CircleImageView iv_cpLogo;
    @ViewInject(R.id.tv_cpName)
    TextView tv_cpName;
    @ViewInject(R.id.tv_readCnts)
    TextView tv_readCnts;
    @ViewInject(R.id.iv_call)
    ImageView iv_call;
    @ViewInject(R.id.iv_chat)
    ImageView iv_chat;

    @ViewInject(R.id.ll_detail)
    LinearLayout ll_detail;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    /**
     * Intent extra key for the offer id when the activity is opened directly.
     */
    public static final String BARGINEPRICE_ID_KEY="bargine_Id";
    String bargainPriceId;

    BargainPrice_AirOrRoadShowView airOrRoadView;
    BargainPrice_HotelOrTicketShowView hotalOrTicketViwe;
    OverPlusPresenter presenter;
    BargainPriceModel priceModel;
    /**
     * Parameters from a push notification launch; they are read only when the direct id extra is
     * empty.
     */
    private List<String> paramsObj;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initData, because initData sets listeners and flags on the
        // injected views.
        ViewUtils.inject(this);
        initData();
        getData();

    }
    
    private void initData()
    {
    	
        bargainPriceId=getIntent().getStringExtra(BARGINEPRICE_ID_KEY);
        // Fallback for push launches: the first push parameter is taken as the id. If neither
        // source supplies one, bargainPriceId is still passed to the request as null or empty.
        if(TextUtils.isEmpty(bargainPriceId))
        {
        	paramsObj = (List<String>) getIntent().getSerializableExtra(PushMsgGoActivityHandler.PARAMS);
        	if(paramsObj!=null && paramsObj.size() > 0 )
        		bargainPriceId = paramsObj.get(0);
        }
        
        airOrRoadView=new BargainPrice_AirOrRoadShowView(this);
        hotalOrTicketViwe=new BargainPrice_HotelOrTicketShowView(this);
        // Both detail views are built up front with their read counts hidden; setData attaches
        // only the one that fits the offer type.
        airOrRoadView.hideReadCnt();
        hotalOrTicketViwe.hideReadCnt();
        presenter=new OverPlusPresenter();
        // A placeholder model, so clicks made before the fetch completes act on an empty model
        // rather than a null one.
        priceModel=new BargainPriceModel();

        // Pull-to-refresh and load-more are both off, so the page content loads once.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);

        ll_back.setOnClickListener(listener);
        iv_chat.setOnClickListener(listener);
        iv_call.setOnClickListener(listener);
        ll_pub_user.setOnClickListener(listener);
        tv_readCnts.setOnClickListener(listener);
    }

    

    public void setData()
    {
        // publishTime must be a numeric string; Long.parseLong throws on null or non-digit text,
        // and nothing here catches it.
        tv_posttime.setText(String.format("发布时间：%s", DateUtils.getHDateToString( Long.parseLong(priceModel.getPublishTime()))));
        // %S prints the count in upper case; an empty count is shown as 0.
        tv_readCnts.setText(String.format("浏览(%S)", TextUtils.isEmpty(priceModel.getReadCnt())?"0":priceModel.getReadCnt()));
        if(priceModel.getPublisher()!=null)
        {
            tv_cpName.setText(priceModel.getPublisher().getCpName());
            BitmapNetworkDisplay.getInstance(this).display(iv_cpLogo, priceModel.getPublisher().getCpLogo());
        }
        // Air tickets and routes share one view, hotels and tickets share the other; any other
        // type code attaches no detail view.
        switch (priceModel.getClearType()) {
            case BargainPriceModel.TYPE_AIR:// 机票
            case BargainPriceModel.TYPE_ROAD:// 路线
                airOrRoadView.setData(priceModel);
                ll_detail.addView(airOrRoadView);
                break;
            case BargainPriceModel.TYPE_HOTEL:// 酒店
            case BargainPriceModel.TYPE_TICKET:// 门票
                hotalOrTicketViwe.setData(priceModel);
                ll_detail.addView(hotalOrTicketViwe);
                break;
        }
    }

    public void getData()
    {
        showProgressDialog();
        // On success the model is replaced, the views are filled, then the dialog is dismissed. On
        // failure the message is toasted and the placeholder model stays in place.
        presenter.getBargainPriceInfoById(new IViewBase<BargainPriceModel>() {
            @Override
            public void OnSuccess(BargainPriceModel t) {
                priceModel = t;
                setData();
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        },AppContext.getInstance().getUser_token(),bargainPriceId);

    }

    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.ll_back:
                    finish();
                    break;

                case R.id.ll_pub_user:
                    // The publisher's business-type code picks the homepage activity, and each
                    // receives the company id. An unlisted code falls out of the switch without
                    // navigating.
                    if (priceModel.getPublisher() == null) break;
                    switch (priceModel.getPublisher().getCpBtype()) {
                        case "30":// 门票
                            Intent intent = new Intent(BargainPriceDetailActivity.this, CompanyHomePage_TicketActivity.class);
                            intent.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY, priceModel.getPublisher().getCpId());
                            startActivity(intent);
                            break;
                        case "40":// 酒店
                            Intent intenth = new Intent(BargainPriceDetailActivity.this, CompanyHomepage_HotelActivity.class);
                            intenth.putExtra(CompanyHomepage_HotelActivity.USER_ID_KEY, priceModel.getPublisher().getCpId());
                            startActivity(intenth);
                            break;
                        case "20":// 地接
                            Intent intentl = new Intent(BargainPriceDetailActivity.this, CompanyHomePage_LocalActivity.class);
                            intentl.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY, priceModel.getPublisher().getCpId());
                            startActivity(intentl);
                            break;
                        case "50":// 景区
                            Intent intents = new Intent(BargainPriceDetailActivity.this, CompanyHomepage_ScenicActivity.class);
                            intents.putExtra(CompanyHomepage_ScenicActivity.USER_ID_KEY, priceModel.getPublisher().getCpId());
                            startActivity(intents);
                            break;
                    }
                    break;
                case R.id.tv_readCnts:
                    Intent intent_readlog=new Intent(BargainPriceDetailActivity.this,BargainPrice_ReadLogActivity.class);
                    // The read log is opened with the offer's clear id from the loaded model, not
                    // with bargainPriceId.
                    intent_readlog.putExtra(BargainPrice_ReadLogActivity.CLEARID_KEY,priceModel.getClearId());
                    startActivity(intent_readlog);
                    break;
                case R.id.iv_call:
                    try {
                        // The stored phone number is decrypted before use. ACTION_DIAL only opens
                        // the dialer with the number filled in. Any exception, including a missing
                        // publisher, is printed and no dialer opens.
                        String decrypt = SecureAES.desEncrypt("YOUR_AES_KEY",priceModel.getPublisher().getUserPhone());
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + decrypt));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.iv_chat:
                    if (priceModel.getPublisher() == null) break;
                    // The offer is first sent as a message to the publisher. Then a private chat
                    // with that user is opened, titled with the company name.
                    RongCloudEvent.getInstance().sendClearMessage(priceModel.getPublisher().getUserId(),priceModel,priceModel.getClearTitle());
                    RongIM.getInstance().startPrivateChat(BargainPriceDetailActivity.this, priceModel.getPublisher().getUserId(), priceModel.getPublisher().getCpName());
                    break;
            }
        }
    };

}
