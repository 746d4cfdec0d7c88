/*
 * Shows one surplus-seat offer, fetched by the ID in the launching intent, with actions to go
 * back, call the publisher, view the cover image full-screen, or long-press to save it. onCreate
 * injects the views, initData reads the ID and attaches the shared click listener to four views,
 * and getData loads the model through OverPlusPresenter. setData writes the audit status, prices,
 * dates and publisher into the views. It also stores the cover image URL as iv_pic's tag, which
 * the click handler checks before opening the image viewer.
 */
package me.galrivel.abyty.viewutils.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnLongClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.OverPlusImageInfo;
import me.galrivel.abyty.data.model.OverPlusModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.CircleImageView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.popwindow.TipsPopWindow;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.ImageViewUtils;

@ContentView(R.layout.activity_over_plus_detail)
public class OverPlusDetailActivity extends BaseActivity {
    public static final String OVERPLUS_ID_KEY="overplus_Id";

    @ViewInject(R.id.tv_state)
    TextView tv_state;//发布状态
    @ViewInject(R.id.tv_posttime)
    TextView tv_posttime;//发布时间
    @ViewInject(R.id.tv_start_address)
    TextView tv_start_address;//出发地
    @ViewInject(R.id.tv_end_address)
    TextView tv_end_address;//目的地
    @ViewInject(R.id.tv_old_price)
    TextView tv_old_price;
    @ViewInject(R.id.tv_new_price)
    TextView tv_new_price;
    @ViewInject(R.id.tv_startTime)
    TextView tv_startTime;//出发时间
    @ViewInject(R.id.tv_backTime)
    TextView tv_backTime;
    @ViewInject(R.id.tv_seats)
    TextView tv_seats;//剩余座位
    @ViewInject(R.id.tv_end_time)
    TextView tv_end_time;//截止日期
    @ViewInject(R.id.tv_cpName)
    TextView tv_cpName;//发布人
    @ViewInject(R.id.iv_cpLogo)
    CircleImageView iv_cpLogo;//发布人头像
    @ViewInject(R.id.iv_pic)
    ImageView iv_pic;//封面图片

    @ViewInject(R.id.iv_chat)
    ImageView iv_chat;//聊天
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;

    @ViewInject(R.id.ll_back)
    LinearLayout ll_back;//返回
    @ViewInject(R.id.iv_call)
    ImageView iv_call;//通话
    @ViewInject(R.id.tv_sale_price)
    TextView tv_sale_price;//外卖价

    String overplusId;

    /**
     * One listener attached in initData to ll_back, iv_pic, iv_chat and iv_call, told apart by
     * view ID.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.iv_chat:
                    Toast("暂未提供此功能");
                    break;
                case R.id.iv_call:
                    // Any exception here is printed and the tap does nothing, including an
                    // undecryptable number, a missing publisher, or a refused CALL_PHONE
                    // permission for ACTION_CALL.
                    try {
                        // the publisher's phone number is delivered encrypted
                        String phone=SecureAES.desEncrypt("YOUR_AES_KEY",overPlusModel.getPublisher().getUserPhone());
                        Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.iv_pic:
                    // The tag is set only when setData finds at least one image, so taps before
                    // loading or on an offer without images are ignored.
                    if(iv_pic.getTag()==null){
                        break;
                    }
                    Intent intent=new Intent(OverPlusDetailActivity.this,ImagesScanActivity.class);
                    List<String> list = new ArrayList<>();
                    list.add(iv_pic.getTag().toString());
                    // The viewer receives a one-element list holding the cover image URL.
                    intent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable) list);
                    startActivity(intent);
                    break;
            }
        }
    };

    OverPlusPresenter presenter;

    OverPlusModel overPlusModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        getData();
    }

    private void initData() {
        overplusId=getIntent().getStringExtra(OVERPLUS_ID_KEY);
        presenter=new OverPlusPresenter();
        // Placeholder model until the presenter's result replaces it in OnSuccess.
        overPlusModel=new OverPlusModel();

        // Both pull gestures are off, so the offer is loaded once per screen opening.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);

        ll_back.setOnClickListener(listener);
        iv_pic.setOnClickListener(listener);
        iv_chat.setOnClickListener(listener);
        iv_call.setOnClickListener(listener);


    }

    public void getData(){
        // The progress dialog is closed in both callbacks, after setData on success.
        showProgressDialog("正在加载...");
        presenter.getOverPlusInfoById(new IViewBase<OverPlusModel>() {
            @Override
            public void OnSuccess(OverPlusModel t) {
                overPlusModel=t;
                setData();
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        },AppContext.getInstance().getUser_token(),overplusId);
    }

    public void setData(){
        // "0" means awaiting review, "1" in progress (the only red one), "2" ended, and "9"
        // rejected. Any other code leaves tv_state as laid out, and a null code would throw in the
        // String switch.
        switch (overPlusModel.getAuditStatus()){
            case "0":
                tv_state.setText("等待审核");
                tv_state.setTextColor(getResources().getColor(R.color.gray));
                break;
            case "1":
                tv_state.setText("进行中");
                tv_state.setTextColor(getResources().getColor(R.color.light_red));
                break;
            case "2":
                tv_state.setText("已结束");
                tv_state.setTextColor(getResources().getColor(R.color.gray));
                break;
            case "9":
                tv_state.setText("审核不通过");
                tv_state.setTextColor(getResources().getColor(R.color.gray));
                break;
        }

        // Only the publish time is parsed as epoch milliseconds; the start, back and valid times
        // are shown as the server sends them.
        tv_posttime.setText(String.format("发布时间：%S", DateUtils.getDateToString(Long.parseLong(overPlusModel.getPublishTime()))));
        tv_start_address.setText(overPlusModel.getFromCity());
        tv_end_address.setText(overPlusModel.getGoCity());
        tv_startTime.setText(overPlusModel.getStartTime());
        tv_backTime.setText(overPlusModel.getBackTime());
        // %S upper-cases its argument, so numeric prices pass through unchanged; for example,
        // "120" becomes "￥120".
        tv_old_price.setText(String.format("￥%S",overPlusModel.getRawPrice()));
        tv_new_price.setText(String.format("￥%S",overPlusModel.getDiscountPrice()));
        tv_sale_price.setText(String.format("￥%S",overPlusModel.getSalePrice()));
        tv_seats.setText(String.format("%S个",overPlusModel.getSeats()));
        tv_end_time.setText(overPlusModel.getValidTime());
        tv_cpName.setText(overPlusModel.getPublisher().getCpName());
        BitmapNetworkDisplay.getInstance(this).display(iv_cpLogo,overPlusModel.getPublisher().getCpLogo());
        // Only the first image of the list is used, both for display and as the tag the click and
        // long-click handlers rely on.
        if(overPlusModel.getOverplusList()!=null&&overPlusModel.getOverplusList().size()>0){
            BitmapNetworkDisplay.getInstance(this).display(iv_pic,((OverPlusImageInfo)overPlusModel.getOverplusList().get(0)).getRawImg());
            iv_pic.setTag(((OverPlusImageInfo)overPlusModel.getOverplusList().get(0)).getRawImg());
        }
    }


    /**
     * Bound by xUtils during ViewUtils.inject. Returning true consumes the long press, so the
     * normal click listener does not also open the viewer. The popup is offset by half the view's
     * width and raised by half its height; a 200×100 view gives offsets 100 and -50.
     */
    @OnLongClick(R.id.iv_pic)
    @SuppressLint("NewApi")
    private boolean iv_picOnLongClick(View v){
        TipsPopWindow tipsPopWindow=new TipsPopWindow(this);
        tipsPopWindow.setMessage("保存到手机");
        tipsPopWindow.setOnItemClick(new TipsPopWindow.ItemOnClick() {
            @Override
            public void onClick(View v) {
                ImageViewUtils.imageSave(iv_pic);
                Toast("保存成功");
            }
        });
        tipsPopWindow.showAsDropDown(v,v.getWidth()/2,-(v.getHeight()/2));
        return true;
    }
}
