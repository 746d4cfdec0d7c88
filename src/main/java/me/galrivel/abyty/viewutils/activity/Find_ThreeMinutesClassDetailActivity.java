/*
 * Shows the detail page of one short class video. It reads the video id from the launching intent,
 * builds a Discuss_CommonInputView comment bar with TYPE_RADIOROOM and then puts a
 * Find_ThreeMinutesClassDetailFragment into fl_detail. The fragment opens the bar to reply to a
 * chosen comment and passes it the loaded content. The bar passes each posted comment back to the
 * fragment. Here the bar is built before the fragment, so inputView already exists when the
 * fragment's listener is registered. Rotating to landscape hides the comment bar and the title
 * bar, and portrait restores them.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DiscussCommenModel;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.control.Discuss_CommonInputView;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.fragment.Find_ThreeMinutesClassDetailFragment;

@ContentView(R.layout.activity_find_three_minutes_class_detail)
public class Find_ThreeMinutesClassDetailActivity extends BaseFragmentActivity {
    private FragmentManager fm;
    public static final String VIDEO_ID_KEY = "videoId";
    @ViewInject(R.id.title)
    TitleBar title;
    String videoId;
    Discuss_CommonInputView inputView;//评论
    @ViewInject(R.id.ll_root)
    LinearLayout ll_root;
    @ViewInject(R.id.ll_inputView)
    protected LinearLayout llInputView;
    Find_ThreeMinutesClassDetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        initInputView();
        addFragment();
    }

    private void initData() {
        fm = this.getSupportFragmentManager();
        // VIDEO_ID_KEY is read first. When it is empty, the first item of the push-message
        // parameter list is used, so ["15"] gives "15". If neither exists, videoId is passed on as
        // null or empty.
        videoId = getIntent().getStringExtra(VIDEO_ID_KEY);
        if(TextUtils.isEmpty(videoId)){
            List<String> paramsObj = (List<String>)getIntent().getSerializableExtra(PushMsgGoActivityHandler.PARAMS);
            if(paramsObj != null && paramsObj.size() >0){
                videoId = paramsObj.get(0);
            }
        }
        registerLayoutChangeListener(ll_root);
    }
    @Override
    protected void onKeyboardDown() {
        super.onKeyboardDown();
        // Collapses the comment bar once the base class detects that the keyboard has closed.
        inputView.hideInputView();
    }

    private void initInputView() {
        inputView = new Discuss_CommonInputView(this);
        llInputView.addView(inputView);
        inputView.setDiscussCid(videoId);
        inputView.setDisucssType(DiscussCommenModel.TYPE_RADIOROOM);
        inputView.registerDiscussListener(new Discuss_CommonInputView.OnDiscussSuccessListener() {
            @Override
            public void onDiscussSuccess(DiscussCommenModel selfDiscuss) {
                detailFragment.updataDisucssInfo(selfDiscuss);
            }
        });
    }

    private void addFragment() {
        detailFragment = new Find_ThreeMinutesClassDetailFragment(videoId);
        fm.beginTransaction().replace(R.id.fl_detail, detailFragment).commit();
        detailFragment.registerDisucssListener(new Find_ThreeMinutesClassDetailFragment.OnDisucssListner() {
            @Override
            public void onDisucss(DiscussCommenModel targetDisucss) {
                inputView.setDiscussModel(targetDisucss);
                inputView.showInputView();
            }

            @Override
            public void onLoadSuccess(String targetContent) {
                inputView.setOrgContent(targetContent);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android only calls this when the activity handles orientation changes itself. Otherwise
        // the activity is recreated. In landscape the comment bar and title are set to GONE, and
        // any other orientation makes both visible again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            llInputView.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
        } else {
            llInputView.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
        }
    }

}
