/*
 * Full-screen image viewer. It reads a list of image locations from the intent, builds one
 * zoomable PhotoView per entry in list order, and pages through them in ViewPagerFixed starting at
 * the "location" index. Entries starting with "http" load through BitmapNetworkDisplay; others are
 * decoded from local storage with BitmapHelper. If decoding throws, a blank page is added so page
 * indices keep matching list indices. A "current/total" counter shows only when there is more than
 * one image and is updated by the page listener, while onResume and onPause report page start and
 * end to Umeng analytics.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.adapter.ImagePageAdapter;
import me.galrivel.abyty.viewutils.utils.BitmapHelper;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.zoom.PhotoView;
import me.galrivel.abyty.viewutils.zoom.ViewPagerFixed;

/**
 * 图片浏览页
 */
@ContentView(R.layout.activity_photo_viewer)
public class ImagesScanActivity extends Activity{
    @ViewInject(R.id.gallery01)
    ViewPagerFixed viewpager;
    @ViewInject(R.id.tv_photoCount)
    TextView tv_photoCount;

    /**
     * Created lazily by whichever init method runs first; it holds one view per photoList entry,
     * in the same order.
     */
    List<PhotoView> listPhotoViews;
    ImagePageAdapter pageAdapter;

    List<String> photoList=null;

    public static final String PARAM_PHOTOLIST="photoList";
    private Bitmap bitmap;
    /**
     * Index of the page in view; it starts from the "location" extra and is updated on every page
     * selection.
     */
    int location=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        Intent intent=getIntent();
        // Expects a serializable List<String> under PARAM_PHOTOLIST; the cast is unchecked.
        photoList= (List<String>) intent.getSerializableExtra(PARAM_PHOTOLIST);
        location=intent.getIntExtra("location", 0);
        // With a single image the counter is hidden and never updated, since no page change can
        // occur.
        if(photoList.size()>1){
            tv_photoCount.setText(String.format("%s/%s",location==0?1:location,photoList.size()));
        }else{
            tv_photoCount.setVisibility(View.GONE);
        }
        viewpager.setOnPageChangeListener(pageIndexChangeListener);
        for(int i=0;i<photoList.size();i++){
            // 网络图片与本地图片分别加载
            if(photoList.get(i).substring(0,4).equals("http"))
                initPhotoView(photoList.get(i));
            else
                initLocalPhotoView(photoList.get(i));
        }
        pageAdapter=new ImagePageAdapter(listPhotoViews);
        viewpager.setAdapter(pageAdapter);
        viewpager.setCurrentItem(location);
    }

    ViewPager.OnPageChangeListener pageIndexChangeListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Converts the zero-based position for display: position 2 of 5 images shows "3/5".
            location=position;
            tv_photoCount.setText(String.format("%s/%s",location+1,photoList.size()));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Gives each page a black background and full-size layout; the view and URL are handed to
     * BitmapNetworkDisplay for loading.
     */
    void initPhotoView(String url){
        if(listPhotoViews==null)
            listPhotoViews=new ArrayList<>();
        PhotoView img = new PhotoView(this);
        img.setBackgroundColor(0xff000000);
        BitmapNetworkDisplay.getInstance(this).display(img, url);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listPhotoViews.add(img);
    }
    /**
     * Any exception while decoding still adds a blank black page, keeping the page count equal to
     * photoList.size().
     */
    void initLocalPhotoView(String url){
        try {
            Bitmap bitmap= BitmapHelper.compressBitmapByScreen(url);
            if(listPhotoViews==null)
                listPhotoViews=new ArrayList<PhotoView>();
            PhotoView img = new PhotoView(this);
            img.setBackgroundColor(0xff000000);
            img.setImageBitmap(bitmap);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listPhotoViews.add(img);
        } catch (Exception e){
            e.printStackTrace();
            if(listPhotoViews==null)
                listPhotoViews=new ArrayList<PhotoView>();
            PhotoView img = new PhotoView(this);
            img.setBackgroundColor(0xff000000);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listPhotoViews.add(img);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing before the session pause; onResume starts them in the reverse
        // order.
        MobclickAgent.onPageEnd("图片浏览（ImagesScanActivity）");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("图片浏览（ImagesScanActivity）");
        MobclickAgent.onResume(this);
    }

}
