/*
 * Plays a video from the URL passed under VEDIO_URL in a CommonVideoView and sizes its container
 * ll_play to the video's shape and the screen orientation. Once the view reports the video's width
 * and height, they are stored. onConfigurationChanged can then resize the container on rotation
 * without the view reporting the size again.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.control.video.CommonVideoView;
import me.galrivel.abyty.viewutils.utils.ScreenUtils;

@ContentView(R.layout.activity_viewdeo_play)
public class VideoPlayActivity extends BaseActivity {

    public static final String VEDIO_URL = "videoUrl";

    @ViewInject(R.id.cv_videoView)
    CommonVideoView cv_videoView;
    @ViewInject(R.id.ll_play)
    LinearLayout ll_play;

    /**
     * Zero until the size callback fires, so a rotation before then computes sizes from 0.
     */
    int videoWidth;
    int videoHeight;
    String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        videoUrl = getIntent().getStringExtra(VEDIO_URL);
        playVideoView();

    }

    private void playVideoView(){
        // With an empty or missing URL nothing is started, but the size listener is still
        // registered.
        if(!TextUtils.isEmpty(videoUrl)){
            cv_videoView.start(videoUrl);
        }

        cv_videoView.registerVideoLoadSuccessListener(new CommonVideoView.OnLoadSuccussListener() {
            @Override
            public void onGetVideoWidthHeight(int width, int height) {
                videoWidth = width;
                videoHeight = height;

                // Landscape: the container width is getScaleHeightByWidth of the screen width with
                // the video's width and height, plus half the status bar height; its height is the
                // screen width minus the status bar height.
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    LinearLayout.LayoutParams t = new LinearLayout.LayoutParams(ScreenUtils.getInstance().getScaleHeightByWidth(ScreenUtils.getInstance().getScreenWidth(),width,height)+ ScreenUtils.getStatusBarHeight(VideoPlayActivity.this)/2,ScreenUtils.getInstance().getScreenWidth()-ScreenUtils.getStatusBarHeight(VideoPlayActivity.this));
                    ll_play.setLayoutParams(t);
                }else{
                    LinearLayout.LayoutParams t = new LinearLayout.LayoutParams(ScreenUtils.getInstance().getScreenWidth(),ScreenUtils.getInstance().getScaleHeightByWidth(ScreenUtils.getInstance().getScreenWidth(),height,width)-ScreenUtils.getStatusBarHeight(VideoPlayActivity.this)/2);
                    ll_play.setLayoutParams(t);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Same two layouts as the size callback, but built from the stored video size and the new
        // orientation.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            LinearLayout.LayoutParams t = new LinearLayout.LayoutParams(ScreenUtils.getInstance().getScaleHeightByWidth(ScreenUtils.getInstance().getScreenWidth(),videoWidth,videoHeight)+ ScreenUtils.getStatusBarHeight(this)/2,ScreenUtils.getInstance().getScreenWidth()-ScreenUtils.getStatusBarHeight(this));
            ll_play.setLayoutParams(t);
        }else{
            LinearLayout.LayoutParams t = new LinearLayout.LayoutParams(ScreenUtils.getInstance().getScreenWidth(),ScreenUtils.getInstance().getScaleHeightByWidth(ScreenUtils.getInstance().getScreenWidth(),videoHeight,videoWidth)-ScreenUtils.getStatusBarHeight(this)/2);
            ll_play.setLayoutParams(t);
        }
    }
}
