/*
 * Provides a message-and-quote input bar for a demand. A collapsed ll_message row expands into
 * ll_discuss, which has a content field and an optional price field. Sending posts both through
 * PurchasePresenter.discussAndPrice with the user token and the selectId from setSelectId or
 * showInputView, and a progress dialog covers the request. On success the fields are cleared, the
 * keyboard is hidden and the registered OnDiscussSuccessListener receives the sent price and
 * content. hideInputView returns to the collapsed row, and hideDiscussInput hides both rows.
 */
package me.galrivel.abyty.viewutils.control.discuss;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.ClearEditText;

public class Demand_DiscussInputView extends LinearLayout {

    Context context;
    Dialog mProgressDialog;
    /**
     * Id of the demand the message is sent for; it is read when send is pressed, so it must be set
     * before then.
     */
    String selectId;
    OnDiscussSuccessListener discussListener;
    LinearLayout ll_message;
    LinearLayout ll_discuss;
    Button btn_send;
    ClearEditText txt_content;
    ClearEditText txt_price;
    PurchasePresenter presenter;

    public Demand_DiscussInputView(Context context) {
        super(context);
        this.context = context;
        // The dialog is built before inflation, so it exists even if the layout fails to load;
        // touching outside it does not close it.
        mProgressDialog=new Dialog(context, R.style.progress_dialog);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Any exception while inflating or wiring the views ends in a toast, and the child fields
        // are then left null.
        try {
            LayoutInflater.from(context).inflate(R.layout.view_discuss_inputview, this, true);
            findId();
            initData();
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call reapplies the loading layout, the transparent background and the "sending" text
     * before showing, so the one dialog is reused across sends; setCancelable(true) lets the back
     * key close it.
     */
    public  void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(context, R.style.progress_dialog);
        }
        mProgressDialog.setContentView(R.layout.dialog_my);
        mProgressDialog.setCancelable(true);
        mProgressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) mProgressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        msg.setText("正在发送...");
        mProgressDialog.show();
    }

    public  void cancelProgressDialog() {
        // An error while dismissing is printed rather than thrown.
        if (mProgressDialog != null) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // Tapping the collapsed row opens the editor, focuses the content field and raises
                // the keyboard at once, with no delay.
                case R.id.ll_message:
                    ll_message.setVisibility(View.GONE);
                    ll_discuss.setVisibility(View.VISIBLE);
                    txt_content.setFocusable(true);
                    txt_content.requestFocus();
                    AppUtils.showSoftInput(txt_content);
                    break;
                case R.id.btn_send:
                    // Both texts are captured before the request, so the listener later gets
                    // exactly what was sent even though the fields are cleared first.
                    final String price=txt_price.getText().toString();
                    final String discussContent=txt_content.getText().toString();
                    // Only the content is required; an empty price is passed through to the
                    // presenter as an empty string.
                    if (TextUtils.isEmpty(discussContent)){
                        AppUtils.showToast(context,"留言内容不能为空");
                    }else {
                        showProgressDialog();
                        presenter.discussAndPrice(new IViewBase<String>() {
                            @Override
                            public void OnSuccess(String t) {
                                cancelProgressDialog();
                                txt_content.setText("");
                                txt_price.setText("");
                                AppUtils.showToast(context,t);
                                AppUtils.hiddenSoftInput(context,txt_content);
                                // The listener is optional; without one, a successful send only
                                // clears the fields, shows a toast and hides the keyboard.
                                if (discussListener!=null){
                                    discussListener.onDiscussSuccess(price,discussContent);
                                }
                            }

                            @Override
                            public void OnFailed(String msg) {
                                cancelProgressDialog();
                                AppUtils.showToast(context,msg);
                            }
                        }, AppContext.getInstance().getUser_token(),selectId,price,discussContent);
                    }
                    break;
            }
        }
    };

    public void setSelectId(String selectId){
        this.selectId=selectId;
    }

    private void findId(){
        ll_message= (LinearLayout) findViewById(R.id.ll_message);
        ll_discuss= (LinearLayout) findViewById(R.id.ll_discuss);
        btn_send= (Button) findViewById(R.id.btn_send);
        txt_content= (ClearEditText) findViewById(R.id.txt_content);
        txt_price= (ClearEditText) findViewById(R.id.txt_price);
        presenter=new PurchasePresenter();
    }

    private void initData(){
        ll_message.setOnClickListener(listener);
        btn_send.setOnClickListener(listener);
    }

    public void hideInputView(){
        ll_message.setVisibility(View.VISIBLE);
        ll_discuss.setVisibility(View.GONE);
    }

    /**
     * Hides both rows, whereas hideInputView brings back the collapsed row.
     */
    public void hideDiscussInput(){
        ll_message.setVisibility(View.GONE);
        ll_discuss.setVisibility(View.GONE);
    }

    public void showInputView(String selectId){
        ll_message.setVisibility(View.GONE);
        ll_discuss.setVisibility(View.VISIBLE);
        txt_content.setFocusable(true);
        txt_content.requestFocus();
        // The keyboard is requested once, 300 ms later, on the Timer's own thread; the task then
        // cancels its timer so that thread ends.
        final Timer timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppUtils.showSoftInput(txt_content);
                timer.cancel();
            }
        },300);
        // The id is stored after the view is shown and replaces any earlier id.
        this.selectId=selectId;
    }

    public void registerDiscussListener(OnDiscussSuccessListener listener){
        this.discussListener=listener;
    }

    public interface OnDiscussSuccessListener{
        void onDiscussSuccess(String price,String content);
    }

}
