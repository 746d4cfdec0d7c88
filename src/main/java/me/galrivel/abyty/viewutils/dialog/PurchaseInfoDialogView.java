/*
 * A popup view that shows one purchase request's details and lets the user send a price quote for
 * it. The constructor inflates the layout and wires the quote button, but loads nothing: getData
 * must be called to fetch the PurchaseModel through PurchasePresenter and fill the views. The
 * fetched model is kept in purchaseModel, and the quote button reads it to decide whether to
 * refuse, ask for a price or send the quote. Closing, from the close label or after a successful
 * quote, goes through onDismiss to the dismissListener of PopwindowBaseView.
 */
package me.galrivel.abyty.viewutils.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.PurchaseModel;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.popwindow.PopwindowBaseView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

public class PurchaseInfoDialogView extends PopwindowBaseView {

    /**
     * Filled by getData from the fetched model; tv_close acts as a close control whose listener is
     * only attached once data has arrived.
     */
    TextView tv_cpName, tv_close, tv_postTime,
            tv_setout_site, tv_arrive,
            tv_setout_date, tv_back_date,
            tv_days, tv_traffic,
            tv_groupType, tv_desc,
            tv_peopelCnt;

    Button btn_quoted_price;
    ImageView iv_logo;
    EditText et_price;

    String purchaseId;
    Context context;
    PurchasePresenter presenter;
    ProgressDialog progressDialog;

    /**
     * Null until getData's success callback stores the fetched model, and until then the quote
     * button ignores clicks.
     */
    PurchaseModel purchaseModel;

    public PurchaseInfoDialogView(Context context, String purchaseId) {
        super(context);
        // Context is stored before initView runs, because initView builds the progress dialog and
        // inflates the layout with it.
        this.context = context;
        this.purchaseId = purchaseId;
        presenter=new PurchasePresenter();
        initView();
    }


    private void initView() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        // Inflating with attachToRoot true makes the layout this view's own children, which is why
        // the plain findViewById calls below find them.
        LayoutInflater
                .from(context).inflate(R.layout.dialog_purchase_info, this, true);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);

        tv_cpName = (TextView) findViewById(R.id.tv_cpName);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_postTime = (TextView) findViewById(R.id.tv_postTime);


        tv_setout_site = (TextView) findViewById(R.id.tv_setout_site);
        tv_arrive = (TextView) findViewById(R.id.tv_arrive);
        tv_setout_date = (TextView) findViewById(R.id.tv_setout_date);
        tv_back_date = (TextView) findViewById(R.id.tv_back_date);
        tv_days = (TextView) findViewById(R.id.tv_days);
        tv_traffic = (TextView) findViewById(R.id.tv_traffic);

        tv_groupType = (TextView) findViewById(R.id.tv_groupType);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        et_price = (EditText) findViewById(R.id.et_price);
        btn_quoted_price = (Button) findViewById(R.id.btn_quoted_price);

        tv_peopelCnt = (TextView) findViewById(R.id.tv_peopelCnt);


        btn_quoted_price.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click that comes before any data has loaded does nothing and shows no message.
                if(purchaseModel!=null){
                    // An expired purchase gets a centered toast saying it has ended, and no
                    // request is sent.
                    if(!purchaseModel.isValid()){
                        Toast toast=Toast.makeText(context,"采购已经结束",Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    } else {
                        // An empty price field only produces a prompt to enter a quote.
                        if(TextUtils.isEmpty(et_price.getText().toString())){
                            Toast.makeText(context, "请输入报价信息", Toast.LENGTH_SHORT).show();
                        }else {
                            // Sends the user token, the purchase id and the typed price parsed as
                            // an int, so "1500" goes out as 1500.
                            presenter.quotedPrice(new IViewBase<String>() {
                                @Override
                                public void OnSuccess(String t) {
                                    // The popup is closed before the confirmation alert is shown,
                                    // so the alert appears on its own.
                                    onDismiss();
                                    showTipsDialog();

                                }

                                @Override
                                public void OnFailed(String msg) {
                                    Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                }
                            }, AppContext.getInstance().getUser_token(),purchaseId,Integer.parseInt(et_price.getText().toString()));

                        }
                    }
                }
            }
        });
    }

    /**
     * Confirms that the quote was sent and points the user to their order-grab records in the
     * personal center; its single button only dismisses the alert.
     */
    private void showTipsDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setMessage("已成功发送报价，请耐心等待对方回复，您也可以通过个人中心->我的抢单记录中查看相关动态");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }



    /**
     * Fetches the purchase by id with the current user's token, and must be called after
     * construction because the constructor fetches nothing.
     */
    public void getData() {
        progressDialog.setMessage("正在加载……");

        presenter.getPurchaseInfoById(new IViewBase<PurchaseModel>() {
            @Override
            public void OnSuccess(final PurchaseModel t) {
                // Stored first so that the quote button later checks the same model that is
                // displayed.
                purchaseModel=t;
                progressDialog.setMessage("正在加载……");
                progressDialog.show();
                BitmapNetworkDisplay.getInstance(context).display(iv_logo, t.getPublisher().getCpLogo());
                tv_cpName.setText(t.getPublisher().getCpName());
                // The close label only works once this succeeds, since the listener is attached
                // here.
                tv_close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onDismiss();
                    }
                });
                tv_postTime.setText(DateUtils.getOralDate(t.getPublishTime()));


                tv_setout_site.setText(t.getFromCity());
                tv_arrive.setText(t.getGoCity());
                // fromTime and backTime arrive as strings holding a long timestamp, so they are
                // parsed before formatting.
                tv_setout_date.setText(DateUtils.getDateToString(Long.parseLong(t.getFromTime())));
                tv_back_date.setText(DateUtils.getDateToString(Long.parseLong(t.getBackTime())));
                // The day count gets a leading space and the day suffix, so 5 is shown as " 5天".
                tv_days.setText(String.format(" %s天",t.getSelectDays()));
                tv_traffic.setText(t.getTrafficTypeName());

                tv_groupType.setText(t.getGroupProName());
                tv_desc.setText(t.getSelectDesc());
                // Adults and children share one line, so 2 and 1 give "成人 2人；儿童 1人".
                tv_peopelCnt.setText(String.format("成人 %s人；儿童 %s人", t.getPeopleNum(), t.getChildNum()));

                // The button state follows isValid so that an expired purchase cannot be quoted,
                // and the click handler checks isValid again.
                if(!t.isValid()){
                    btn_quoted_price.setText("已结束");
                    btn_quoted_price.setEnabled(false);
                } else {
                    btn_quoted_price.setText("抢单");
                    btn_quoted_price.setEnabled(true);
                }

                progressDialog.dismiss();
            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }, AppContext.getInstance().getUser_token(), purchaseId);

    }


    /**
     * Dismissal is handed to the listener set on the base view, and if none is set nothing
     * happens.
     */
    @Override
    public void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
