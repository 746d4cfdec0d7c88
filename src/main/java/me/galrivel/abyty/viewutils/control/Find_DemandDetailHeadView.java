/*
 * Builds the header for a demand's detail page: a DemandBasicInfoView renders the demand itself,
 * while this view shows the read and discussion counts and owns the call and chat buttons. The
 * constructor wires the button listeners before any data exists. They read the item field only
 * when clicked, so whatever bindData stored last decides what a click does.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.viewutils.utils.RecordUserLogUtils;

/**
 * 需求详细界面中的头视图（用户信息及需求基本信息及照片显示）
 */
public class Find_DemandDetailHeadView extends LinearLayout {

    Context context;
    protected View      rootView;
    protected TextView tvReadCnt;
    protected TextView tv_discussCnt;
    protected ImageView ivCall;
    protected ImageView ivChat;
    DemandBasicInfoView demandInfo;
    TextView tv_tips;

    public Find_DemandDetailHeadView(Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.headview_find_demand_detail, this, true);
        initView(rootView);
        initData();

    }

    /**
     * The listeners are registered once; because they read this.item at click time, a later
     * bindData changes their target without registering them again.
     */
    private void initData() {
        ivCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception raised while logging or while building the dialog argument is
                // caught and printed, so a tap never crashes; this includes a tap made before
                // bindData has run.
                try {
                    //logUtils
                    RecordUserLogUtils.getInstance().recordDemandCall(item.getContactPhone());

                    AppUtils.showCallDialog(context, SecureAES.encrypt("YOUR_AES_KEY", item.getContactPhone()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ivChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A demand without a publisher has no one to chat with, so the tap is ignored.
                if (item.getPublisher() == null) {
                    return;
                }
                RongIM.getInstance().startPrivateChat(context,item.getPublisher().getUserId(),item.getPublisher().getCpName());
            }
        });
    }

    /**
     * Shows the count plus one, for example "3" becomes "4", and empty becomes "1"; non-numeric
     * text throws NumberFormatException.
     */
    public void  bindDisucssCnt(String count){
        String cnt ;
        if(TextUtils.isEmpty(count)){
            cnt = "1";
        }else{
            cnt =  (Integer.parseInt(count)+1)+"";
        }
        tv_discussCnt.setText(cnt);
    }


    /**
     * Set only by bindData and read by both click listeners.
     */
    BaseDemandModel item;
    public void bindData(BaseDemandModel item){
        this.item = item;

        // Description display is switched on before the info view binds the item.
        demandInfo.setShowDesc(true);
        demandInfo.bindData(item);
        demandInfo.bindTimeDown(item);
        // %S upper-cases the count, which leaves digits unchanged; a missing count shows 0.
        tvReadCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(item.getReadCnt())?"0":item.getReadCnt()));
        tv_discussCnt.setText(TextUtils.isEmpty(item.getDiscussCnt())?"0":item.getDiscussCnt());

    }

    private void initView(View rootView) {
        demandInfo = (DemandBasicInfoView) rootView.findViewById(R.id.demandInfo);
        tvReadCnt = (TextView) rootView.findViewById(R.id.tv_readCnt);
        tvReadCnt = (TextView) rootView.findViewById(R.id.tv_readCnt);
        ivCall = (ImageView)rootView.findViewById(R.id.iv_call);
        ivChat = (ImageView)rootView.findViewById(R.id.iv_chat);
        tv_tips = (TextView)rootView.findViewById(R.id.tv_tips);
        tv_discussCnt = (TextView)rootView.findViewById(R.id.tv_discussCnt);
    }

    /**
     * Takes a View visibility constant.
     */
    public void setShowOrHideTips(int state) {
        tv_tips.setVisibility(state);
    }
}
