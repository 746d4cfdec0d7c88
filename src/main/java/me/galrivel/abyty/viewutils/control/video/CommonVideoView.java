/*
 * Plays a video from a URL in a black frame, with a centered status text on top and a system
 * playback bar. start() shows the loading text and hands the URI to the VideoView. When the video
 * is prepared, the text is hidden, the registered listener gets the video's pixel size, and
 * playback starts. On a playback error the text switches to a failure message and stays visible.
 */
package me.galrivel.abyty.viewutils.control.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * 视频播放控件：播放给定地址的视频，点击画面显示播放控制条；视频准备好后回调视频的宽高。
 */
public class CommonVideoView extends FrameLayout {

    private VideoView videoView;
    private TextView tvLoading;
    /**
     * One listener; registering replaces the earlier one.
     */
    private OnLoadSuccussListener loadSuccussListener;

    public CommonVideoView(Context context) {
        this(context, null);
    }

    public CommonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        // The VideoView fills the frame; the text view added after it is drawn over it, centered.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        tvLoading = new TextView(context);
        tvLoading.setTextColor(Color.WHITE);
        tvLoading.setText("视频加载中...");
        // Stays hidden until start() is called.
        tvLoading.setVisibility(View.GONE);
        addView(tvLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setMediaController(new MediaController(context));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                tvLoading.setVisibility(View.GONE);
                // The listener is told the size before start() runs, so it sees the dimensions
                // before any frame plays.
                if (loadSuccussListener != null) {
                    loadSuccussListener.onGetVideoWidthHeight(mp.getVideoWidth(), mp.getVideoHeight());
                }
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                tvLoading.setText("视频播放失败");
                tvLoading.setVisibility(View.VISIBLE);
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and does not report completion.
                return true;
            }
        });
    }

    /**
     * 开始播放
     */
    public void start(String url) {
        // The text is reset because a failure message from an earlier URL may still be showing.
        tvLoading.setText("视频加载中...");
        tvLoading.setVisibility(View.VISIBLE);
        // Setting the URI begins preparing; playback itself starts only in the prepared listener.
        videoView.setVideoURI(Uri.parse(url));
    }

    public void registerVideoLoadSuccessListener(OnLoadSuccussListener listener) {
        this.loadSuccussListener = listener;
    }

    public interface OnLoadSuccussListener {
        /**
         * 视频准备好后的宽高（像素）
         */
        void onGetVideoWidthHeight(int width, int height);
    }
}
