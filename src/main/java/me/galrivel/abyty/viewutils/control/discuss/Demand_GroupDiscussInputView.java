/*
 * Provides the reply bar for a group discussion. showInputView focuses the content field, sets a
 * hint naming the company and raises the keyboard. The send button posts the text through
 * PurchasePresenter.sendReplyContent with the user token and with the selectId and userId given to
 * setSelectId. A DialogUtils progress dialog covers the request; on success the field is cleared,
 * the keyboard is hidden and the registered listener receives the content. getEditView gives
 * callers direct access to the field.
 */
package me.galrivel.abyty.viewutils.control.discuss;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.utils.DialogUtils;

public class Demand_GroupDiscussInputView extends LinearLayout {

    Context context;
    String selectId;
    String userId;
    OnDiscussSuccessListener discussListener;
    LinearLayout ll_discuss;
    Button btn_send;
    ClearEditText et_content;
    PurchasePresenter presenter;
    DialogUtils dialogUtils;

    public Demand_GroupDiscussInputView(Context context) {
        super(context);
        this.context = context;
        // An exception during inflation or lookup only shows a toast, and dialogUtils and the
        // child views may then be null.
        try {
            LayoutInflater.from(context).inflate(R.layout.view_group_discuss_inputview, this, true);
            dialogUtils=new DialogUtils(context);
            findId();
            initData();
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_send:
                    final String discussContent=et_content.getText().toString();
                    // Empty text is rejected with a toast and nothing is sent.
                    if (TextUtils.isEmpty(discussContent)){
                        AppUtils.showToast(context,"留言内容不能为空");
                    }else {
                        dialogUtils.showProgressDialog("正在发送...");
                        presenter.sendReplyContent(new IViewBase<String>() {
                            @Override
                            public void OnSuccess(String t) {
                                et_content.setText("");
                                AppUtils.hiddenSoftInput(context,et_content);
                                // The listener is called without a null check, so
                                // registerDiscussListener must run before a reply can succeed.
                                discussListener.onDiscussSuccess(discussContent);
                                dialogUtils.cancelProgressDialog();
                            }

                            @Override
                            public void OnFailed(String msg) {
                                // On failure the typed text stays in the field for another
                                // attempt.
                                dialogUtils.cancelProgressDialog();
                                AppUtils.showToast(context,msg);
                            }
                        }, AppContext.getInstance().getUser_token(),selectId,userId,discussContent);
                    }
                    break;
            }
        }
    };

    /**
     * Both ids are read when send is pressed, not when the bar is opened.
     */
    public void setSelectId(String selectId,String userId){
        this.selectId=selectId;
        this.userId=userId;
    }

    private void findId(){
        ll_discuss= (LinearLayout) findViewById(R.id.ll_discuss);
        btn_send= (Button) findViewById(R.id.btn_send);
        et_content= (ClearEditText) findViewById(R.id.et_content);
        presenter=new PurchasePresenter();
    }

    private void initData(){
        btn_send.setOnClickListener(listener);
    }

    public void showInputView(String cpName){
        et_content.setFocusable(true);
        et_content.requestFocus();
        // %S uppercases the name, so "abc" gives the hint "回复ABC：".
        et_content.setHint(String.format("回复%S：",cpName));
        // The keyboard is requested once, 300 ms later, on the Timer's thread, and the task then
        // cancels the timer so the thread ends.
        final Timer timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppUtils.showSoftInput(et_content);
                timer.cancel();
            }
        },300);
    }

    public EditText getEditView(){
        return et_content;
    }

    public void registerDiscussListener(OnDiscussSuccessListener listener){
        this.discussListener=listener;
    }

    public interface OnDiscussSuccessListener{
        void onDiscussSuccess(String content);
    }

}
