/*
 * Implements a collapsible comment box. Tapping a placeholder text opens the input row. The send
 * button validates the text, fills a DiscussCommenModel with the content, target type and id, and
 * hands it to CpCirclePresenter together with the user token. A progress dialog covers the
 * request. On success the box is cleared and collapsed and the returned comment goes to the
 * registered OnDiscussSuccessListener; on failure the message is shown as a toast. The host sets
 * the type, the id and, for replies, a prepared model before the user sends.
 */
package me.galrivel.abyty.viewutils.control;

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
import me.galrivel.abyty.data.model.DiscussCommenModel;
import me.galrivel.abyty.presenter.CpCirclePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.utils.DialogUtils;

/**
 * 评论输入框
 */

public class Discuss_CommonInputView extends LinearLayout {
    LinearLayout ll_discuss, ll_input;
    Button btn_send;
    ClearEditText et_content;
    TextView tv_content;
    /**
     * Copied into the model at send time, so a value changed before sending is used by the next
     * send.
     */
    String cType, cId;
    CpCirclePresenter presenter;
    /**
     * Working model for the comment being written; hideInputView replaces it with a fresh one
     * after each successful send.
     */
    DiscussCommenModel discussModel;
    OnDiscussSuccessListener discussListener;
    DialogUtils dialogUtils;
    /**
     * Used as the target content only when the model has none of its own.
     */
    String orgContent;
    /**
     * One listener serves both clickable views, dispatching on the clicked view's id.
     */
    View.OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_send://发送评论

                    if (isCheckValue()) //检测参数完整性
                    {
                        sendDiscussModel();
                    }
                    break;
                case R.id.tv_content://显示编辑框
                    showInputView();
                    break;
            }

        }
    };
    Context context;

    public Discuss_CommonInputView(Context context) {
        super(context);
        this.context = context;
        try {
            LayoutInflater.from(context).inflate(R.layout.view_discuss_common_inputview, this, true);
            dialogUtils = new DialogUtils(context);
            findId();
            initData();
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }


    public void setOrgContent(String content) {
        this.orgContent = content;
    }

    public void setDiscussModel(DiscussCommenModel discussModel) {
        this.discussModel = discussModel;
    }


    private void findId() {
        ll_discuss = (LinearLayout) findViewById(R.id.ll_discuss);
        btn_send = (Button) findViewById(R.id.btn_send);
        et_content = (ClearEditText) findViewById(R.id.et_content);
        tv_content = (TextView) findViewById(R.id.tv_content);
        ll_input = (LinearLayout) findViewById(R.id.ll_input);
        presenter = new CpCirclePresenter();
    }


    private void initData() {
        // Starts with an empty model so showInputView and setDiscussModel can read it before the
        // host supplies one.
        discussModel = new DiscussCommenModel();

        btn_send.setOnClickListener(listener);
        tv_content.setOnClickListener(listener);

    }

    /**
     * 发送评论内容
     */
    private void sendDiscussModel() {

        // Must run first: it fills in the content and defaults preId to "0", and the statistics
        // branch below depends on that value.
        setDiscussModel();

        dialogUtils.showProgressDialog("正在发送...");

        // A preId of "0" marks a new top-level comment and any other value marks a reply, so "57"
        // is counted as replyDiscuss.
        if ("0".equals(discussModel.getPreId())) {
            AppUtils.onUmengRecordCnt(context, "评论内容", "publishDiscuss");
        } else {
            AppUtils.onUmengRecordCnt(context, "回复评论", "replyDiscuss");
        }
        presenter.sendDisucss(new IViewBase<DiscussCommenModel>() {
            @Override
            public void OnSuccess(DiscussCommenModel discussInfo) {
                et_content.setText("");
                hideInputView();
                // When the server returns no reply list, the comment's company type, type name and
                // city are filled in from the logged-in user's data.
                if (discussInfo.getReplyList() == null || discussInfo.getReplyList().size() <= 0) {
                    discussInfo.setCpBtype(AppContext.getInstance().getcpBtype());
                    discussInfo.setCpBtypeName(AppContext.getInstance().getUserInfo().getCpBasic().getCpBtypeName());
                    discussInfo.setCpCityName(AppContext.getInstance().getUserInfo().getCpBasic().getCpCityName());
                }
                // The dialog is cancelled only after this callback, so the listener runs while the
                // dialog is still showing.
                discussListener.onDiscussSuccess(discussInfo);
                dialogUtils.cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                dialogUtils.cancelProgressDialog();
                AppUtils.showToast(context, msg);
            }
        }, AppContext.getInstance().getUser_token(), discussModel);

    }

    /**
     * 检查控件的合法性
     */
    private boolean isCheckValue() {

        boolean isSuccess = true;
        String discussContent = et_content.getText().toString();
        // Only an empty string fails; whitespace-only text such as "  " passes and is sent.
        if (TextUtils.isEmpty(discussContent)) {
            AppUtils.showToast(context, "内容不能为空");
            isSuccess = false;
        }
        return isSuccess;
    }

    private void setDiscussModel() {
        String discussContent = et_content.getText().toString();
        discussModel.setDiscussContent(discussContent);
        discussModel.setcType(cType);
        discussModel.setcId(cId);
        // Keeps a target content already set through setDiscussModel and falls back to orgContent
        // otherwise.
        if (TextUtils.isEmpty(discussModel.getDiscussTargetContent())) {
            discussModel.setDiscussTargetContent(orgContent);
        }

        if (TextUtils.isEmpty(discussModel.getPreId())) {
            discussModel.setPreId("0");
        }
        // Cleared after showInputView has already used it for the hint, so the model is always
        // sent with an empty target name.
        discussModel.setTargeName("");
    }

    public void setDisucssType(String type) {
        this.cType = type;
    }

    public void setDiscussCid(String cId) {
        this.cId = cId;
    }


    /**
     * 隐藏评论框
     */
    public void hideInputView() {
        // Replacing the model ends any reply context, so the next showInputView shows the plain
        // "写评论" hint unless the host sets a new model.
        discussModel = new DiscussCommenModel();
        tv_content.setVisibility(VISIBLE);
        ll_input.setVisibility(GONE);
        AppUtils.hiddenSoftInput(context, et_content);
    }

    /**
     * 显示评论框
     */
    public void showInputView() {
        // The placeholder and the input row swap visibility here; hideInputView swaps them back.
        tv_content.setVisibility(GONE);
        ll_input.setVisibility(VISIBLE);
        et_content.setFocusable(true);
        et_content.requestFocus();

        if (TextUtils.isEmpty(discussModel.getTargeName())) {
            et_content.setHint("写评论");
        } else {
            // %s keeps the name as given, so "tom" becomes "回复tom：".
            et_content.setHint(String.format("回复%s：", discussModel.getTargeName()));
        }

        // The keyboard request runs 300 ms later on the timer's own thread rather than at once,
        // and the timer cancels itself after that single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppUtils.showSoftInput(et_content);
                timer.cancel();
            }
        }, 300);

    }


    /**
     * Must be called before a send succeeds, because OnSuccess calls the listener without a null
     * check.
     */
    public void registerDiscussListener(OnDiscussSuccessListener listener) {
        this.discussListener = listener;
    }

    public interface OnDiscussSuccessListener {
        void onDiscussSuccess(DiscussCommenModel discussCommenModel);
    }
}
