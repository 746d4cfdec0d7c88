/*
 * Edits three ticket prices and a description for the item identified by the tId extra. onCreate
 * loads the current prices through the presenter and fills the fields. The submit button checks
 * that none of the three prices is empty, copies the fields back into the loaded model and posts
 * it. On success, the updated model is broadcast with the price-change action under the "data"
 * extra and the screen closes.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.Price_SceniclModel;
import me.galrivel.abyty.presenter.ScenicPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.broadcastreceiver.ScenicChangePriceReceive;
import me.galrivel.abyty.viewutils.control.CashInfoItem;
import me.galrivel.abyty.viewutils.control.ClearEditText;

@ContentView(R.layout.activity_scenic_price_edit)
public class Scenic_PriceEditActivity extends BaseActivity {

    @ViewInject(R.id.et_fPrice)
    CashInfoItem et_fPrice;
    @ViewInject(R.id.et_gPrice)
    CashInfoItem et_gPrice;
    @ViewInject(R.id.et_sPrice)
    CashInfoItem et_sPrice;
    @ViewInject(R.id.et_desc)
    ClearEditText et_desc;
    @ViewInject(R.id.btn_conmmit)
    Button btn_conmmit;


    ScenicPresenter presenter;

    String tId;
    String breakFirst;

    public final static String PRICEINFO_KEY="tId";

    /**
     * The loaded model; it is null until a load succeeds, and it is also the object that gets
     * submitted.
     */
    Price_SceniclModel priceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initData();
        getPriceData();
    }
    private void initData() {
        presenter = new ScenicPresenter();

        tId = getIntent().getStringExtra(PRICEINFO_KEY);

        et_fPrice.setType(2);
        et_gPrice.setType(2);
        et_sPrice.setType(2);

        btn_conmmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckValue()) {
                    commitData();
                }
            }
        });

    }
    /**
     * Null or empty values show as empty text, and each field's cursor is moved to the end of its
     * value.
     */
    public void setData() {
        if (priceInfo != null) {
            et_fPrice.setEditText(TextUtils.isEmpty(priceInfo.gettFPrice()) ? "" : priceInfo.gettFPrice());
            et_gPrice.setEditText(TextUtils.isEmpty(priceInfo.gettGPrice()) ? "" : priceInfo.gettGPrice());
            et_sPrice.setEditText(TextUtils.isEmpty(priceInfo.gettSPrice()) ? "" : priceInfo.gettSPrice());
            et_desc.setText(TextUtils.isEmpty(priceInfo.gettDesc()) ? "" : priceInfo.gettDesc());
            et_desc.setSelection(et_desc.getText().toString().length());
            et_fPrice.setSelection();
            et_gPrice.setSelection();
            et_sPrice.setSelection();
        }
    }
    public void getPriceData() {
        showProgressDialog("正在加载数据...");
        presenter.getPriceDetail(new IViewBase<Price_SceniclModel>() {
                                     @Override
                                     public void OnSuccess(Price_SceniclModel price) {
                                         // A null result leaves priceInfo null, so setData writes
                                         // nothing and a later submit reloads instead of posting.
                                         priceInfo = price;
                                         setData();
                                         cancelProgressDialog();
                                     }

                                     @Override
                                     public void OnFailed(String msg) {
                                         Toast(msg);
                                         cancelProgressDialog();
                                     }
                                 }

                , AppContext.getInstance().getUser_token(), tId);
    }
    /**
     * 数据校验
     */
    public boolean isCheckValue() {
        // Checks the fields in order and stops at the first empty one, shaking it and showing a
        // toast. For example, with the first price filled and the second empty, only the second
        // field shakes. The description may be left empty.
        boolean valid = false;
        if (TextUtils.isEmpty(et_fPrice.getEditText())) {
            et_fPrice.setShakeAnim();
            Toast("请输入挂牌价");
        } else if (TextUtils.isEmpty(et_gPrice.getEditText())) {
            et_gPrice.setShakeAnim();
            Toast("请输入团队价");
        }else if (TextUtils.isEmpty(et_sPrice.getEditText())) {
            et_sPrice.setShakeAnim();
            Toast("请输入散客价");
        }else
            valid = true;
        return valid;
    }
    /**
     * 数据提交
     */
    public void commitData() {
        // Without a loaded model there is nothing to submit into, so the load is retried and the
        // user has to press submit again.
        if (priceInfo == null) {
            getPriceData();
            return;
        }
        // The model is changed before the request, so after a failed submit the edited values stay
        // in priceInfo for the next attempt.
        priceInfo.settFPrice(et_fPrice.getEditText());
        priceInfo.settGPrice(et_gPrice.getEditText());
        priceInfo.settSPrice(et_sPrice.getEditText());
        priceInfo.settDesc(et_desc.getText().toString());

        presenter.confixTicketPrice(new IViewBase<String>() {
                                        @Override
                                        public void OnSuccess(String result) {
                                            // Broadcasts the submitted model so that receivers of
                                            // the price-change action can show the new prices
                                            // without reloading.
                                            Intent intent = new Intent(ScenicChangePriceReceive.MSG_CHANGWEPRICE_ACTION);
                                            intent.putExtra("data", priceInfo);
                                            sendBroadcast(intent);
                                            finish();
                                        }

                                        @Override
                                        public void OnFailed(String msg) {
                                            Toast(msg);
                                        }
                                    }
                , AppContext.getInstance().getUser_token(), priceInfo);
    }

}
