/*
 * Shows the detail page of one demand post. It reads the post id from the launching intent, puts a
 * Find_DemandDetailFragment into fl_detail and adds a Discuss_CommonInputView comment bar to
 * ll_inputView. The two are wired both ways: the fragment opens the bar to reply to a chosen
 * comment and passes it the loaded post content, and the bar passes each comment it posts back to
 * the fragment. initData must run first so that fm and selectId exist. Both listeners dereference
 * detailFragment and inputView, so they rely on both being assigned during onCreate.
 */
package me.galrivel.abyty.viewutils.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DiscussCommenModel;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.control.Discuss_CommonInputView;
import me.galrivel.abyty.viewutils.fragment.Find_DemandDetailFragment;

/**
 * 求需求详情页
 */
@ContentView(R.layout.activity_find_demand_detail)
public class Find_DemandDetailActivity extends BaseFragmentActivity {
    private FragmentManager fm;
    public static final String SELECT_ID_KEY = "selectId";
    Discuss_CommonInputView inputView;//评论
    String selectId;
    @ViewInject(R.id.ll_inputView)
    protected LinearLayout llInputView;
    @ViewInject(R.id.ll_root)
    LinearLayout ll_root;
    Find_DemandDetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        addFragment();
        initInputView();
    }

    private void initData() {
        fm = this.getSupportFragmentManager();
        // The id comes from the SELECT_ID_KEY extra. When that is missing or empty, the first
        // entry of the push-message parameter list is used instead, so params ["42"] give selectId
        // "42". With neither source present, selectId stays null or empty and is still handed to
        // the fragment and the bar.
        selectId = getIntent().getStringExtra(SELECT_ID_KEY);
        if(TextUtils.isEmpty(selectId)){
            List<String> paramsObj = (List<String>)getIntent().getSerializableExtra(PushMsgGoActivityHandler.PARAMS);
            if(paramsObj != null && paramsObj.size() >0){
                selectId = paramsObj.get(0);
            }
        }

        registerLayoutChangeListener(ll_root);
    }

    @Override
    protected void onKeyboardDown() {
        super.onKeyboardDown();
       // Closes the comment bar when the base class reports that the soft keyboard has gone down,
       // so inputView must already have been created by then.
       inputView.hideInputView();
    }

    private void initInputView(){
        inputView = new Discuss_CommonInputView(this);
        llInputView.addView(inputView);
        inputView.setDiscussCid(selectId);
        inputView.setDisucssType(DiscussCommenModel.TYPE_SELECT);
        inputView.registerDiscussListener(new Discuss_CommonInputView.OnDiscussSuccessListener() {
            @Override
            public void onDiscussSuccess(DiscussCommenModel selfDiscuss) {
                detailFragment.updataDisucssInfo(selfDiscuss);
            }
        });
    }

    private void addFragment(){
        detailFragment = new Find_DemandDetailFragment(selectId);
        fm.beginTransaction().replace(R.id.fl_detail, detailFragment).commit();
        detailFragment.registerDisucssListener(new Find_DemandDetailFragment.OnDisucssListner() {
            @Override
            public void onDisucss(DiscussCommenModel targetDisucss) {
                inputView.setDiscussModel(targetDisucss);
                inputView.showInputView();
            }

            @Override
            public void onLoadSuccess(String targeContent) {
                inputView.setOrgContent(targeContent);
            }
        });
    }
}
