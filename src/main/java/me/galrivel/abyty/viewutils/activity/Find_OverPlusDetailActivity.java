/*
 * Shows the detail page of one overplus post. It reads the post id from the launching intent, puts
 * a Find_OverPlusDetailFragment into fl_detail and adds a Discuss_CommonInputView comment bar to
 * ll_inputView. The fragment opens the bar to reply to a chosen comment and passes it the loaded
 * post content, while the bar passes each comment it posts back to the fragment so the list can
 * update. initData runs first to set fm and overplusId. Both listeners dereference detailFragment
 * and inputView, which are assigned in onCreate.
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
import me.galrivel.abyty.viewutils.fragment.Find_OverPlusDetailFragment;

@ContentView(R.layout.activity_over_plus_detail)
public class Find_OverPlusDetailActivity extends BaseFragmentActivity {
    private FragmentManager fm;
    public static final String OVERPLUS_ID_KEY = "overplus_Id";
    String overplusId;
    @ViewInject(R.id.ll_inputView)
    protected LinearLayout llInputView;
    Discuss_CommonInputView inputView;//评论
    @ViewInject(R.id.ll_root)
    LinearLayout ll_root;
    Find_OverPlusDetailFragment detailFragment;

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
        // The OVERPLUS_ID_KEY extra is used first. If it is missing or empty, the first element of
        // the push-message parameter list replaces it, so ["7"] yields "7". If there is neither,
        // the id stays null or empty.
        overplusId = getIntent().getStringExtra(OVERPLUS_ID_KEY);
        if(TextUtils.isEmpty(overplusId)){
            List<String> paramsObj = (List<String>)getIntent().getSerializableExtra(PushMsgGoActivityHandler.PARAMS);
            if(paramsObj != null && paramsObj.size() >0){
                overplusId = paramsObj.get(0);
            }
        }

        registerLayoutChangeListener(ll_root);
    }

    @Override
    protected void onKeyboardDown() {
        super.onKeyboardDown();
        // The base class calls this when the keyboard goes down, and it collapses the comment bar.
        inputView.hideInputView();
    }

    private void initInputView() {
        inputView = new Discuss_CommonInputView(this);
        // Comments posted through this bar are tagged with overplusId and TYPE_OVERPLUS, so they
        // attach to this post.
        inputView.setDiscussCid(overplusId);
        inputView.setDisucssType(DiscussCommenModel.TYPE_OVERPLUS);
        llInputView.addView(inputView);
        inputView.registerDiscussListener(new Discuss_CommonInputView.OnDiscussSuccessListener() {
            @Override
            public void onDiscussSuccess(DiscussCommenModel selfDiscuss) {
                detailFragment.updataDisucssInfo(selfDiscuss);
            }
        });
    }

    private void addFragment() {
        detailFragment = new Find_OverPlusDetailFragment(overplusId);
        fm.beginTransaction().replace(R.id.fl_detail, detailFragment).commit();
        detailFragment.registerDisucssListener(new Find_OverPlusDetailFragment.OnDisucssListner() {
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
