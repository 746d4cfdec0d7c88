/*
 * Shows a ViewPager with a text counter in the form "current/total" instead of indicator bars.
 * Call setViews after construction to install the page list, a new adapter and a listener. The
 * adapter and the listener read the shared views list, and each page selection rewrites the
 * counter.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;

/**
 * 显示第几页viewpager
 */
public class WithPageNumViewPager extends LinearLayout{
    private ViewPager viewPager;
    /**
     * Counter label; it is set once in setViews and then on every page change.
     */
    TextView v_pageNum;

    private     List<View>      views = new ArrayList<View>();
    Context context;

    ViewPagerAdapter adapter;

    public WithPageNumViewPager(Context context) {
        this(context, null);
    }

    public WithPageNumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        try{
            // The layout is attached to this view, so the findViewById calls below search its
            // children.
            LayoutInflater.from(context).inflate(R.layout.view_page_num_slideshow, this, true);
        }catch (Exception e){
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
            return;
        }

        // context is stored only after a successful inflate.
        this.context = context;
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        v_pageNum = ((TextView) findViewById(R.id.v_pageNum));
        this.viewPager.setFocusable(true);
    }

    public void setViews(List<View> views){
        this.views = views;

        adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPagerChangeListener());
        viewPager.setCurrentItem(0);
        // The counter starts at page one; for three pages it reads "1/3". %S upper-cases the
        // string form, which leaves digits unchanged.
        v_pageNum.setText(String.format("%S/%S", 1, views.size()));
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
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same list entry that instantiateItem added for this position.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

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
            // The page index is zero-based, so one is added: index 2 of 5 pages shows "3/5".
            v_pageNum.setText(String.format("%S/%S", arg0 + 1, views.size()));
        }
    }
}
