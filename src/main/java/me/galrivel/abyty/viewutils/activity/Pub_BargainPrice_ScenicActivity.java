/*
 * Screen for publishing a discounted-price offer for one scenic spot, which the caller passes in
 * through the launching Intent. onCreate binds the views, builds the presenter, the two date
 * popups and an empty model, reads the scenic spot, and then fills the header card from it. Each
 * date picker keeps its accepted epoch in its time view's tag, so the other picker can check the
 * order of start and end. Publishing copies the form into the model, checks the fields in a fixed
 * order and submits through the presenter with the user token. On success it opens the list of
 * published offers and closes this screen.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ClearModel;
import me.galrivel.abyty.data.model.Price_SceniclModel;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.presenter.ClearPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.popwindow.DateSelectPopwindow;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

public class Pub_BargainPrice_ScenicActivity extends BaseActivity {


    /**
     * Intent extra key for a parcelable ScenicModel. initView reads it, and both bindSelectScenic
     * and setDataToModel use it directly, so the caller has to supply it.
     */
    public static final String SELECT_SCENIC = "scenicInfo";

    protected ClearEditText tvTitle;
    protected TextView tvStartTime;
    protected TextView tvEndTime;
    protected ClearEditText etOPrice;
    protected ClearEditText etDPrice;
    protected ClearEditText etSPrice;
    protected ClearEditText et_num;
    protected ImageView ivScenic;
    protected TextView tvStitle;
    protected TextView tvStar;
    protected TextView tvAddress;
    protected TextView tvPrice;
    protected ClearEditText etDesc;
    protected Button btnPub;
    ImageView iv_intro;
    LinearLayout ll_back;

    //开始时间
    DateSelectPopwindow startData;
    //结束时间
    DateSelectPopwindow endData;
    //提交类
    ClearPresenter presenter;
    //提交实体类
    Price_SceniclModel bargainPriceModel;
    /**
     * Scenic spot read from the launching Intent. Its id is sent with the offer, and its fields
     * fill the header card.
     */
    ScenicModel scenicInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pub__bargain_price__scenic);
        // The order matters. findId must run before initView, which attaches listeners to the
        // found views. initView must run before bindSelectScenic, which reads the scenicInfo that
        // initView loads.
        findId();
        initView();
        initTitle();
        bindSelectScenic();
    }

    private void initTitle() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The info icon opens a fixed help page inside WebViewActivity.
        iv_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Pub_BargainPrice_ScenicActivity.this,WebViewActivity.class);
                intent.putExtra(WebViewActivity.URL_KEY,"http://m.app.example/wap/help/publishSale_50.html");
                startActivity(intent);
            }
        });
    }

    private void findId() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        iv_intro = (ImageView) findViewById(R.id.iv_intro);
        et_num = (ClearEditText) findViewById(R.id.et_num);
        ivScenic = (ImageView) findViewById(R.id.iv_scenic);
        tvStitle = (TextView) findViewById(R.id.tv_sTitle);
        tvStar = (TextView) findViewById(R.id.tv_star);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvTitle = (ClearEditText) findViewById(R.id.tv_title);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        etOPrice = (ClearEditText) findViewById(R.id.et_oPrice);
        etDPrice = (ClearEditText) findViewById(R.id.et_dPrice);
        etSPrice = (ClearEditText) findViewById(R.id.et_sPrice);
        etDesc = (ClearEditText) findViewById(R.id.et_desc);
        btnPub = (Button) findViewById(R.id.btn_pub);
    }

    /**
     * Fills the header card. An empty price is shown as "0" and an empty address as nothing. The
     * city is shown in brackets in one colour and the address in another. Because the format uses
     * %S, both values are upper-cased. The star-level view is hidden entirely when the scenic spot
     * has no star level.
     */
    private void bindSelectScenic() {
        BitmapNetworkDisplay.getInstance(this).display(ivScenic, scenicInfo.getsFaceImg());
        tvStitle.setText(scenicInfo.getsName());
        tvPrice.setText(TextUtils.isEmpty(scenicInfo.getsPrice()) ? "0" : scenicInfo.getsPrice());
        String html = String.format("<font color=\"#2091e1\">[%S]</font> <font color=\"#323232\">%S", scenicInfo.getsCityName(),
                TextUtils.isEmpty(scenicInfo.getsAddress()) ? "" : scenicInfo.getsAddress());
        tvAddress.setText(Html.fromHtml(html));
        if (!TextUtils.isEmpty(scenicInfo.getsStarlevel())) {
            tvStar.setVisibility(View.VISIBLE);
            tvStar.setText(scenicInfo.getsStarlevel());
        } else {
            tvStar.setVisibility(View.GONE);
        }
    }

    private void initView() {
        presenter = new ClearPresenter();
        startData = new DateSelectPopwindow(this);
        endData = new DateSelectPopwindow(this);
        bargainPriceModel = new Price_SceniclModel();
        scenicInfo = getIntent().getParcelableExtra(SELECT_SCENIC);
        tvStartTime.setOnClickListener(listener);
        tvEndTime.setOnClickListener(listener);
        btnPub.setOnClickListener(listener);
    }

    /**
     * One handler is shared by the start time, end time and publish views, and it dispatches on
     * the view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_end_time:
                    endData.showAtLocation(tvEndTime);
                    // A listener is registered each time the end popup is shown. It rejects a
                    // choice only when a start date has already been accepted and the end is not
                    // strictly later. For example, start tag 1000 and picked 1000 is rejected,
                    // while 1001 is accepted.
                    endData.registerPopClickListener(new DateSelectPopwindow.OnDatePopClcikListener() {
                        @Override
                        public void onTimeValuesClick(long epoch) {
                            if ((tvStartTime.getTag() != null) && epoch <= (long) tvStartTime.getTag()) {
                                Toast("特价结束时间不能小于开始时间...");
                            } else {
                                // The text shows the formatted date, while the tag keeps the raw
                                // epoch as a Long. The start picker compares against the tag, not
                                // the text.
                                tvEndTime.setText(DateUtils.getDateToString(epoch));
                                tvEndTime.setTag(epoch);
                            }

                        }
                    });
                    break;
                case R.id.tv_start_time:
                    startData.showAtLocation(tvStartTime);
                    startData.registerPopClickListener(new DateSelectPopwindow.OnDatePopClcikListener() {
                        @Override
                        public void onTimeValuesClick(long epoch) {
                            // A start date is accepted only if it is not before the current time
                            // and, once an end date exists, strictly before it. On rejection,
                            // neither the text nor the tag changes.
                            if (System.currentTimeMillis() > epoch) {
                                Toast("特价开始时间不能小于当前时间");
                            } else if ((tvEndTime.getTag() != null) && epoch >= (long) tvEndTime.getTag()) {
                                Toast("特价开始时间不能大于结束时间...");
                            } else {
                                tvStartTime.setText(DateUtils.getDateToString(epoch));
                                tvStartTime.setTag(epoch);
                            }

                        }
                    });
                    break;

                case R.id.btn_pub:
                    postData();
                    break;
            }
        }
    };

    /**
     * The model is rebuilt from the form before validation. The progress dialog is shown only for
     * valid input, and both the success and failure callbacks dismiss it. The failure callback
     * shows the presenter's message as a toast.
     */
    private void postData() {
        setDataToModel();
        if (isCheckValue()) {
            showProgressDialog("正在发布...");
            presenter.addClear_Scenic(new IViewBase<String>() {
                @Override
                public void OnSuccess(String s) {
                    Toast("发布成功");
                    cancelProgressDialog();
                    // After a successful publish, the list of the user's published offers opens
                    // and this form closes, so going back does not return to it.
                    Intent intent = new Intent(Pub_BargainPrice_ScenicActivity.this, BargainPriceMyPub_ScenicActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void OnFailed(String e) {
                    cancelProgressDialog();
                    Toast(e);
                }
            }, AppContext.getInstance().getUser_token(), bargainPriceModel);

        }
    }

    /**
     * The dates are taken from the displayed text, so validation sees an empty string for any
     * picker that has not accepted a value. Only the quantity is trimmed; all other fields are
     * kept exactly as typed.
     */
    private void setDataToModel() {
        ClearModel clearModel = new ClearModel();
        clearModel.setStartDate(tvStartTime.getText().toString());
        clearModel.setEndDate(tvEndTime.getText().toString());
        // isClear is always set to the string "true" for offers published from this screen.
        clearModel.setIsClear("true");
        clearModel.setClearNum(et_num.getText().toString().trim());

        bargainPriceModel.settName(tvTitle.getText().toString());
        bargainPriceModel.setsId(scenicInfo.getsId());
        // The fields map to the model as follows: etOPrice goes to tSPrice (the listed price in
        // the prompts), etDPrice to tGPrice (team price), and etSPrice to tFPrice (individual
        // price).
        bargainPriceModel.settSPrice(etOPrice.getText().toString());
        bargainPriceModel.settGPrice(etDPrice.getText().toString());
        bargainPriceModel.settFPrice(etSPrice.getText().toString());
        bargainPriceModel.settDesc(etDesc.getText().toString());
        bargainPriceModel.setClearInfo(clearModel);
    }

    /**
     * Fields are checked in form order and checking stops at the first failure. That field, where
     * there is one, gets focus and a shake animation, and a prompt is shown as a toast. The two
     * date checks have no field to focus, so they only show a prompt. The result is true only when
     * every check passes.
     */
    private boolean isCheckValue() {
        boolean result = false;
        if (TextUtils.isEmpty(bargainPriceModel.gettName())) {
            tvTitle.requestFocus();
            tvTitle.setFocusableInTouchMode(true);
            tvTitle.setShakeAnimation();
            Toast("请填写特价标题...");
        } else if (TextUtils.isEmpty(bargainPriceModel.getClearInfo().getStartDate())) {
            Toast("请选择特价开始时间...");
        } else if (TextUtils.isEmpty(bargainPriceModel.getClearInfo().getEndDate())) {
            Toast("请选择特价结束时间...");
        } else if (TextUtils.isEmpty(bargainPriceModel.gettSPrice())) {
            etOPrice.requestFocus();
            etOPrice.setFocusable(true);
            etOPrice.setShakeAnimation();
            Toast("请填写挂牌价...");
        } else if (TextUtils.isEmpty(bargainPriceModel.gettGPrice())) {
            etDPrice.requestFocus();
            etDPrice.setFocusable(true);
            etDPrice.setShakeAnimation();
            Toast("请填写团队价...");
        } else if (TextUtils.isEmpty(bargainPriceModel.gettFPrice())) {
            etSPrice.requestFocus();
            etSPrice.setFocusable(true);
            etSPrice.setShakeAnimation();
            Toast("请填写散客价...");
        } else if (Double.parseDouble(bargainPriceModel.gettGPrice()) >= Double.parseDouble(bargainPriceModel.gettSPrice())) {
            etDPrice.requestFocus();
            etDPrice.setFocusable(true);
            etDPrice.setShakeAnimation();
            Toast("团队价要小于挂牌价...");
        } else if (Double.parseDouble(bargainPriceModel.gettFPrice()) <= Double.parseDouble(bargainPriceModel.gettGPrice())) {
            etSPrice.requestFocus();
            etSPrice.setFocusable(true);
            etSPrice.setShakeAnimation();
            Toast("散客价要大于团队价...");
        } else if (TextUtils.isEmpty(bargainPriceModel.getClearInfo().getClearNum())) {
            et_num.requestFocus();
            et_num.setFocusable(true);
            et_num.setShakeAnimation();
            Toast("请输入特价数量...");
        } else if (TextUtils.isEmpty(bargainPriceModel.gettDesc())) {
            etDesc.requestFocus();
            etDesc.setFocusable(true);
            etDesc.setShakeAnimation();
            Toast("请填写附加说明...");
        } else {
            result = true;
        }
        return result;
    }

}
