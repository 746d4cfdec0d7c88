package me.galrivel.abyty.viewutils.control;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager with a row of dots under it, one per page, with the current page's dot green.
 * Call setViews before use. The pager and the dot row are built here, no layout file.
 */
public class WithDotViewPager extends LinearLayout {
    private static final int COLOR_SELECTED = 0xFF3CB371;
    private static final int COLOR_NORMAL = 0xFFCCCCCC;

    private ViewPager viewPager;
    private LinearLayout dotLayout;

    private List<View> views = new ArrayList<View>();
    private List<View> dots = new ArrayList<View>();
    private Context context;

    public WithDotViewPager(Context context) {
        this(context, null);
    }

    public WithDotViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setFocusable(true);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(HORIZONTAL);
        dotLayout.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dip2px(getContext(), 6);
        dotLayout.setPadding(0, padding, 0, padding);
        addView(dotLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setViews(List<View> views) {
        // The list is held, not copied, so the adapter reads it live.
        this.views = views;

        dotLayout.removeAllViews();
        dots.clear();
        // One page or none gets no dots.
        if (views.size() >= 2) {
            for (int i = 0; i < views.size(); i++) {
                View dotView = new View(context);
                LayoutParams params = new LayoutParams(DensityUtils.dip2px(getContext(), 6), DensityUtils.dip2px(getContext(), 6));
                params.leftMargin = DensityUtils.dip2px(getContext(), 3);
                params.rightMargin = DensityUtils.dip2px(getContext(), 3);
                dotLayout.addView(dotView, params);
                dots.add(dotView);
            }
            selectDot(0);
        }

        viewPager.setAdapter(new ViewPagerAdapter());
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        viewPager.setCurrentItem(0);
    }

    private void selectDot(int position) {
        for (int i = 0; i < dots.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            dots.get(i).setBackground(dot);
        }
    }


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
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    }
}
