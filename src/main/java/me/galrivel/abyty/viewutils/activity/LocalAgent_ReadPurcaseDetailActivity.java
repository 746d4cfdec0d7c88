/*
 * Shows one purchase request, looked up by an ID taken from the launching intent, as a read-only
 * detail page. onCreate injects the views, initData resolves the ID and wires the publisher entry,
 * and getData fetches the model through PurchasePresenter. On success, setData fills every field
 * from the model and showState chooses the status label. getCheckBox builds the display-only tag
 * chips for the product types and shares one cached text colour list across them.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.PurchaseModel;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.FlowLayout;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@ContentView(R.layout.activity_local_read_purcase_detail)
public class LocalAgent_ReadPurcaseDetailActivity extends BaseActivity {
    public static final String PURCASE_ID_KEY = "PurcaseId";
    @ViewInject(R.id.iv_cpLogo)
    ImageView iv_cpLogo;//发布人头像
    @ViewInject(R.id.tv_cpName)
    TextView tv_cpName;//发布人
    @ViewInject(R.id.tv_state)
    TextView tv_state;//发布状态
    @ViewInject(R.id.tv_number)
    TextView tv_number;//成人，儿童数量
    @ViewInject(R.id.tv_start_address)
    TextView tv_start_address;//出发地
    @ViewInject(R.id.tv_end_address)
    TextView tv_end_address;//目的地
    @ViewInject(R.id.tv_startTime)
    TextView tv_startTime;//出发日期
    @ViewInject(R.id.tv_end_time)
    TextView tv_end_time;//返回日期
    @ViewInject(R.id.tv_transpoation)
    TextView tv_transpoation;//出行方式
    @ViewInject(R.id.tv_quality)
    TextView tv_quality;//品质
    @ViewInject(R.id.fly_type)
    FlowLayout fly_type;//产品类型
    @ViewInject(R.id.tv_desc)
    TextView tv_desc;//其他说明
    @ViewInject(R.id.tv_price)
    TextView tv_price;//报价
    @ViewInject(R.id.ll_publish)
    LinearLayout ll_publish;//个人中心入口
    @ViewInject(R.id.tv_posttime)
    TextView tv_posttime;//发布时间

    @ViewInject(R.id.tv_all_orderNum)
    TextView tv_all_orderNum;//接社总数
    @ViewInject(R.id.ll_all_orderNum)
    LinearLayout ll_all_orderNum;
    @ViewInject(R.id.iv_go_left)
    ImageView iv_go_left;
    @ViewInject(R.id.xRefreshViews)
    XRefreshView xRefreshView;
    @ViewInject(R.id.ll_price)
    LinearLayout ll_price;


    /**
     * Loaded once, on the first chip built, and then reused for every later chip.
     */
    ColorStateList csl;//复选框选中与未选中的字体颜色

    PurchasePresenter presenter;

    /**
     * Starts as an empty model so the publisher click handler has an object to test before the
     * network result replaces it.
     */
    PurchaseModel purchaseModel;

    /**
     * The request ID sent to the presenter, taken from the intent in initData.
     */
    String selectId;

    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_all_orderNum:
                    Intent intent=new Intent(LocalAgent_ReadPurcaseDetailActivity.this,GrapOrder_AllActivity.class);
                    intent.putExtra("selectId",selectId);
                    startActivity(intent);
                    break;
            }
        }
    };

    private List<String> paramsObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, because initData calls methods on the injected views such as
        // xRefreshView and ll_publish.
        ViewUtils.inject(this);
        initData();
        getData();
    }

    private void initData() {
        presenter=new PurchasePresenter();
        purchaseModel=new PurchaseModel();
        // The ID normally comes from the PURCASE_ID_KEY extra; if that is empty, the first entry
        // of a serializable "params" list is used instead, and selectId stays empty if the list is
        // null or empty.
        selectId=getIntent().getStringExtra(PURCASE_ID_KEY);
        if(TextUtils.isEmpty(selectId)){
            paramsObj= (List<String>) getIntent().getSerializableExtra("params");
            if(paramsObj!=null&&paramsObj.size()>0){
                selectId=paramsObj.get(0);
            }
        }
        // With pull-to-load and pull-to-refresh both off, the refresh view only scrolls, and the
        // page loads once from onCreate.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);

        ll_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing while the current model has no publisher, so the company
                // page is opened only with a real cpId.
                if(purchaseModel.getPublisher()==null){
                    return;
                }
                Intent intent=new Intent(LocalAgent_ReadPurcaseDetailActivity.this,CompanyHomePageActivity.class);
                intent.putExtra("cpID",purchaseModel.getPublisher().getCpId());
                startActivity(intent);
            }
        });
    }

    private void getData(){
        // The dialog is dismissed in both callbacks, so it never stays up after a reply.
        showProgressDialog("正在加载...");
        presenter.getPurchaseInfoById(new IViewBase<PurchaseModel>() {
            @Override
            public void OnSuccess(PurchaseModel t) {
                purchaseModel=t;
                // setData runs before the dialog closes, so the page is filled by the time it
                // becomes visible.
                setData();
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(),selectId);
    }

    public void setData(){
        // Empty counts fall back to "0"; for example, an empty total yields "0家地接社/票务抢过". %S
        // upper-cases the argument, which leaves digits unchanged.
        tv_all_orderNum.setText(String.format("%S家地接社/票务抢过", TextUtils.isEmpty(purchaseModel.getTotalPriceNum())?"0":purchaseModel.getTotalPriceNum()));
        tv_price.setText(String.format("￥%S",purchaseModel.getPrice()));
        tv_start_address.setText(purchaseModel.getFromCity());//出发地
        tv_end_address.setText(purchaseModel.getGoCity());//目的地
        tv_posttime.setText(String.format("发布时间：%S", DateUtils.getHDateToString(purchaseModel.getPublishTime())));
        // The from and back times are epoch-millisecond strings passed through Long.parseLong,
        // which throws NumberFormatException on null or non-numeric text; nothing here catches it.
        tv_startTime.setText(DateUtils.getDateWithWeekDay(Long.parseLong(purchaseModel.getFromTime())));
        tv_end_time.setText(DateUtils.getDateWithWeekDay(Long.parseLong(purchaseModel.getBackTime())));
        tv_transpoation.setText(TextUtils.isEmpty(purchaseModel.getTrafficTypeName())?"未设置":purchaseModel.getTrafficTypeName());//出行方式
        tv_number.setText(String.format("成人:%S人 儿童:%S人", TextUtils.isEmpty(purchaseModel.getPeopleNum())?"0":purchaseModel.getPeopleNum(),TextUtils.isEmpty(purchaseModel.getChildNum())?"0":purchaseModel.getChildNum()));
        tv_quality.setText(purchaseModel.getGroupProName());
        // Each type becomes a chip appended to fly_type. Calling setData a second time would add
        // the chips again instead of replacing them.
        List<String> cpStype=purchaseModel.getCpStype();
        if(cpStype !=null&& cpStype.size()>0){
            for (String type:cpStype){
                CheckBox checkBox=getCheckBox(type);
                fly_type.addView(checkBox);
            }
        }
        tv_desc.setText(TextUtils.isEmpty(purchaseModel.getSelectDesc())?"暂无其他说明":purchaseModel.getSelectDesc());
        // Without a publisher, the logo and name keep their layout defaults.
        if(purchaseModel.getPublisher()!=null){
            BitmapNetworkDisplay.getInstance(this).display(iv_cpLogo,purchaseModel.getPublisher().getCpLogo());
            tv_cpName.setText(purchaseModel.getPublisher().getCpName());
        }
        showState();
    }

    private void showState(){
        // Only "10" (quoted) and "99" change the label; any other state leaves tv_state as laid
        // out. A null state would make the String switch throw NullPointerException.
        switch (purchaseModel.getSelectState()){
            case "10":
                tv_state.setText("已报价");
                tv_state.setTextColor(getResources().getColor(R.color.steel_blue));
                break;
            case "99":
                // For "99", an isConfirm of "0" shows ended in light red and "1" shows chosen in
                // steel blue. An empty isConfirm shows ended in steel blue, and any other value
                // leaves the label unchanged.
                if(!TextUtils.isEmpty(purchaseModel.getIsConfirm())){
                    switch (purchaseModel.getIsConfirm()){
                        case "0":
                            tv_state.setText("已结束");
                            tv_state.setTextColor(getResources().getColor(R.color.light_red));
                            break;
                        case "1":
                            tv_state.setText("已被选");
                            tv_state.setTextColor(getResources().getColor(R.color.steel_blue));
                            break;
                    }
                }else{
                    tv_state.setText("已结束");
                    tv_state.setTextColor(getResources().getColor(R.color.steel_blue));
                }
                break;
        }
    }

    private CheckBox getCheckBox(String tag){
        // 8 dp is used for the horizontal padding and the left margin, and 2 dp for the vertical
        // padding and the top and bottom margins, converted to pixels for this device.
        int padding = DensityUtils.dip2px(this, 8);
        int vMargin = DensityUtils.dip2px(this, 2);
        CheckBox checkBox=new CheckBox(this);
        checkBox.setBackgroundResource(R.drawable.bg_checkbox_grey_label_selector);
        checkBox.setButtonDrawable(R.drawable.bg_grey_border);

        // The colour list is parsed from the drawable XML only when not yet cached; if parsing
        // throws, the trace is printed and csl stays null.
        if(csl==null){
            XmlPullParser xrp = getResources().getXml(R.drawable.text_color_white_black_selector);
            try {
                csl = ColorStateList.createFromXml(getResources(),xrp);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        checkBox.setTextColor(csl);
        checkBox.setPadding(padding,vMargin,padding,vMargin);


        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params.leftMargin=padding;
        params.topMargin=vMargin;
        params.bottomMargin=vMargin;
        checkBox.setGravity(Gravity.CENTER_VERTICAL);

        // Checked, not clickable and not focusable, so each chip always shows its selected style
        // and acts as a label, not an input.
        checkBox.setChecked(true);
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        checkBox.setLayoutParams(params);
        checkBox.setTextSize(12F);
        checkBox.setText(tag);
        return checkBox;
    }
}
