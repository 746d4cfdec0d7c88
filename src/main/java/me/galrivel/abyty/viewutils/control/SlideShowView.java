/*
 * Auto-rotating banner carousel: a ViewPager of network-loaded images above a row of indicator
 * dots. Callers first call setSlidesData to store the banners, then start, which builds one
 * ImageView and one dot per banner, attaches the adapter, and starts a timer if the static
 * isAutoPlay flag is set. The timer thread advances currentItem and posts to a main-thread Handler
 * that moves the pager, because views may only be touched on the UI thread. Tapping an image opens
 * its banner link in WebViewActivity with the user token appended, and stopPlay shuts the timer
 * down.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.SlideBannerImgModel;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.RecordUserLogUtils;

public class SlideShowView extends LinearLayout {

    // 轮播banner的数据
    private List<SlideBannerImgModel> imageUrls;
    /**
     * One ImageView per banner, at the same index as imageUrls; the adapter's page count comes
     * from this list.
     */
    private List<ImageView> imageViewsList;
    /**
     * Indicator dots, parallel to imageViewsList and rebuilt by initUI.
     */
    private List<View> dotViewsList;

    /**
     * Static, so it is shared by every SlideShowView and replaced by each constructor through
     * initImageLoader.
     */
    private static BitmapNetworkDisplay bitmapDisplay;

    private Context context;
    private ViewPager viewPager;
    // 当前轮播页
    private int currentItem = 0;
    // 定时任务
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Limits destoryBitmaps to the first five image views.
     */
    private static final int IMAGE_COUNT = 5;
    private static final int TIME_INTERVAL = 5;//间隔时间长短
    /**
     * Static, so it affects every instance, and it is read only when initUI runs.
     */
    private static boolean isAutoPlay = true;

    LinearLayout dotLayout;
    public SlideShowView(Context context) {
        this(context, null);
    }


    public SlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // On inflation failure the constructor returns before context, dotLayout and the lists are
        // set.
        try {
            LayoutInflater.from(context).inflate(R.layout.view_slideshow, this, true);
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
            return;
        }
        dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        this.context = context;
        initImageLoader(context);
        initData();

    }


    /**
     * 开始播放
     */
    private void startPlay() {

        // A new executor is created on each call; the task first runs after 1 second and then
        // every TIME_INTERVAL (5) seconds. The field keeps only the latest executor, which is the
        // one stopPlay shuts down.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1,
                TIME_INTERVAL, TimeUnit.SECONDS);
    }

    /**
     * 停止
     */
    public void stopPlay() {
        if(scheduledExecutorService !=null){
            // shutdown prevents further runs, and calling it again has no extra effect.
            scheduledExecutorService.shutdown();
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // The lists are created or emptied only when there is no banner data; once data is
        // present, they are left as they are.
        if (imageUrls == null || imageUrls.size() <= 0) {

            if (imageViewsList != null) {
                imageViewsList.clear();
            } else {
                imageViewsList = new ArrayList<ImageView>();
            }

            if (dotViewsList != null) {
                dotViewsList.clear();
            } else {
                dotViewsList = new ArrayList<View>();
            }
        }
    }

    /**
     * 初始化Views等UI
     */
    private void initUI(Context context) {
        // Without banners, no pages, dots or timer are created.
        if (imageUrls == null || imageUrls.size() == 0){
            return;
        }
        // The dots are rebuilt from scratch, but imageViewsList is appended to. It therefore
        // relies on setSlidesData having just supplied a fresh empty list, so it stays parallel to
        // imageUrls.
        dotLayout.removeAllViews();

        dotViewsList.clear();
            // 热点个数与图片特殊相等
        for (int i = 0; i < imageUrls.size(); i++) {
                ImageView view = new ImageView(context);
            // The banner model is stored as the tag so that the single shared click listener can
            // tell which banner was tapped.
            view.setTag(imageUrls.get(i));
            view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setOnClickListener(imageClickListener);
                imageViewsList.add(view);

                ImageView dotView = new ImageView(context);
                // The dot size of 12 and margins of 4 are raw pixels, not dp. Dots receive a
                // background only when onPageSelected first runs.
                LayoutParams params = new LayoutParams(
                        12, 12);
                params.leftMargin = 4;
                params.rightMargin = 4;
                dotLayout.addView(dotView, params);
                dotViewsList.add(dotView);
            }

            viewPager = (ViewPager) findViewById(R.id.viewPager);

            viewPager.setFocusable(true);
            viewPager.setAdapter(new MyPagerAdapter());
            viewPager.setOnPageChangeListener(new MyPageChangeListener());
        // Reads the static flag, so setIsautoplay must be called before start to take effect.
        if(isAutoPlay) {
            startPlay();
        }
    }

    View.OnClickListener imageClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The analytics event is recorded before the URL check, so it counts every tap,
            // including taps on banners without links.
            AppUtils.onUmengRecordCnt(context,"点击banner图","clickBanner");

            SlideBannerImgModel imgModel = (SlideBannerImgModel) v.getTag();
            // Banners with an empty URL record nothing further and open nothing.
            if(!TextUtils.isEmpty(imgModel.getBannerUrl())){
                RecordUserLogUtils.getInstance().
                        recordBannerClick(imgModel.getBannerTitle());
                Intent intent = new Intent(context, WebViewActivity.class);
                // The token is joined with "&", so the banner URL is expected to already contain a
                // query part; for example, "page?id=3" becomes "page?id=3&user_token=<token>".
                intent.putExtra(WebViewActivity.URL_KEY, imgModel.getBannerUrl()
                        + "&user_token="
                        + AppContext.getInstance().getUser_token());
                context.startActivity(intent);
            }
        }
    };
    /**
     * 销毁图片资源
     */
    public void destoryBitmaps() {
        // Detaching the callback stops each drawable from holding on to its view; only the first
        // IMAGE_COUNT views are visited.
        for (int i = 0; i < IMAGE_COUNT && i < imageViewsList.size(); i++) {
            ImageView imageView = imageViewsList.get(i);
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
        }
    }

    /**
     * 滚动task
     */
    private class SlideShowTask implements Runnable {

        @Override
        public void run() {
            synchronized (viewPager) {
                // Wraps to the first page after the last one; for example, with 3 banners the
                // sequence is 0→1→2→0. The timer starts only after initUI has found banners, so
                // the size is not zero.
                currentItem = (currentItem + 1) % imageViewsList.size();
                // Sends an empty message; the handler, created on the thread that built this view,
                // performs the page change there.
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    /**
     * collct data
     * @param datas
     */
    public void setSlidesData(List<SlideBannerImgModel> datas){
        // A fresh image list drops the old ImageViews; dotViewsList is left alone here and is
        // cleared later by initUI.
        imageViewsList = new ArrayList<ImageView>();
        imageUrls = new ArrayList<SlideBannerImgModel>();
        imageUrls.clear();
        // datas must be non-null, because addAll throws on a null collection.
        imageUrls.addAll(datas);
    }

    /**
     * Must run after setSlidesData; it builds the pages and may start the timer.
     */
    public void start(){
        initUI(context);
    }

    public static void initImageLoader(Context context) {
        bitmapDisplay = BitmapNetworkDisplay.getInstance(context);
    }

    /**
     * 接收子线程传递过来的数据
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads currentItem when the message is handled, so it uses the latest value set by
            // the timer or by a swipe.
            viewPager.setCurrentItem(currentItem);
        }

    };

    /**
     * 当ViewPager中页面的状态发生改变时调用
     *
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * This field shadows the outer static flag, so changing it here does not affect auto-play.
         */
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int arg0) {
            switch (arg0) {
                case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动
                    isAutoPlay = true;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
                    isAutoPlay = true;
                    // 当前为最后一张，此时从右向左滑，则切换到第一张
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isAutoPlay) {
                        viewPager.setCurrentItem(0);
                    }
                    // 当前为第一张，此时从左向右滑，则切换到最后一张
                    else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
                        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {
            // Keeps currentItem in step with manual swipes, so the timer continues from the page
            // the user chose.
            currentItem = pos;
            // The selected page's dot turns white and every other dot turns grey.
            for (int i = 0; i < dotViewsList.size(); ++i) {
                if (i == pos) {
                    dotViewsList.get(pos).setBackgroundResource(
                            R.drawable.ico_dot_white);
                } else {
                    dotViewsList.get(i).setBackgroundResource(
                            R.drawable.ico_dot_grey);
                }
            }
        }

    }

    /**
     * Affects only later start calls; it does not start or stop a timer that is already running.
     */
    public static void setIsautoplay(boolean isautoplay) {
        isAutoPlay = isautoplay;
    }



    /**
     *
     *
     * 填充ViewPager的页面适配器
     *
     */
    private class MyPagerAdapter extends PagerAdapter {

        /**
         * Pages are reused from imageViewsList rather than created, so removing a page only
         * detaches its ImageView.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imageViewsList.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView imageView = imageViewsList.get(position);
            // The image is requested again each time a page is instantiated, using the banner at
            // the same index.
            bitmapDisplay.display(
                    imageView,
                    imageUrls.get(position).getBannerImg());
            ((ViewPager) container).addView(imageViewsList.get(position));
            return imageViewsList.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from imageViewsList, which matches imageUrls when setSlidesData is
            // followed by a single start.
            return imageViewsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself.
            return view == object;
        }
    }

}
