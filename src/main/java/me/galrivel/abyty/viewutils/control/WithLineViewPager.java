/*
 * Hosts a ViewPager above a row of thin indicator bars, all inflated from one layout when the view
 * is built. setViews must be called after construction; it takes the page list, rebuilds one bar
 * per page when there are at least two pages, and installs a new adapter and page-change listener.
 * The adapter and the listener are inner classes that read the shared views and dots lists, so bar
 * index i always stands for page i. Selecting a page paints its bar with the highlight drawable
 * and every other bar gray.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

public class WithLineViewPager extends LinearLayout{
    private ViewPager viewPager;
    private LinearLayout dotLayout;

    /**
     * Holds the caller's list itself, not a copy; the adapter reads it on each call.
     */
    private List<View> views = new ArrayList<View>();
    /**
     * Indicator bars, parallel to views by index; left empty for fewer than two pages, so the
     * listener then has nothing to repaint.
     */
    private List<View> dots  = new ArrayList<View>();
    private Context    context;

    ViewPagerAdapter adapter;

    public WithLineViewPager(Context context) {
        this(context, null);
    }

    public WithLineViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        try{
            // attachToRoot is true, so the layout's children become children of this view and the
            // findViewById calls below can reach them.
            LayoutInflater.from(context).inflate(R.layout.view_slideshow, this, true);
        }catch (Exception e){
            // On failure a short toast is shown and the method returns before the child views are
            // looked up.
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
            return;
        }

        dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        this.viewPager.setFocusable(true);
    }

    public void setViews(List<View> views){
        this.views = views;

        // Clears the bars from any earlier call so repeated setViews calls do not pile up
        // indicators.
        dotLayout.removeAllViews();
        dots.clear();

        // A single page or an empty list gets no indicator row.
        if (views.size() >= 2){

            // 热点个数与页面数列表相同
            for (int i=0;i<views.size();i++) {
                ImageView dotView = new ImageView(context);
                // Each bar is 15dp wide and 2dp tall, with 4dp on each side, so neighbouring bars
                // sit 8dp apart.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 15), DensityUtils.dip2px(context, 2));
                params.leftMargin = DensityUtils.dip2px(context, 4);
                params.rightMargin = DensityUtils.dip2px(context, 4);
                dotLayout.addView(dotView, params);
                dots.add(dotView);

                // The first bar starts highlighted to match setCurrentItem(0) below.
                if (i == 0) {
                    dots.get(i).setBackgroundResource(R.drawable.tv_tag_lightgreen);
                }else{
                    dots.get(i).setBackgroundResource(R.drawable.tv_tag_gray);
                }
            }

        }


        // A new adapter is set on every call so the pager rebuilds its pages from the new list.
        adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPagerChangeListener());
        viewPager.setCurrentItem(0);
    }

    /**
     * 自定义管理员
     */
    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are matched by identity because instantiateItem returns the page view itself
            // as the key.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the list entry at position, which is the same view instantiateItem added and
            // returned.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        /**
         * Overload taking a plain View; it casts the container to ViewGroup and adds the page the
         * same way.
         */
        @Override
        public Object instantiateItem(View containView, int position) {
            ((ViewGroup) containView).addView(views.get(position));
            return views.get(position);
        }
    }

    /**
     * viewpager监听器
     */
    private class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int statu) {}
        @Override
        public void onPageScrolled(int arg0, float value, int pix) {}
        @Override
        public void onPageSelected(int arg0) {
            // For example, selecting page 2 of 4 highlights dots[2] and grays dots[0], dots[1] and
            // dots[3].
            for (int i = 0; i < dots.size(); i++) {
                if (i == arg0) {
                    dots.get(i).setBackgroundResource(R.drawable.tv_tag_lightgreen);
                }else{
                    dots.get(i).setBackgroundResource(R.drawable.tv_tag_gray);
                }
            }
        }
    }
}
