/*
 * First-run guide: three text pages in a ViewPager. The start button appears on the last page and
 * replaces this screen with the login screen. The page views are built once and kept in a list
 * that the pager adapter adds and removes.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;

/**
 * 首次启动的引导页. The pages are swiped through; the start button shows on the last page and
 * goes on to the login screen.
 */
@ContentView(R.layout.activity_guide)
public class GuideActivity extends Activity {

    @ViewInject(R.id.vp_guide)
    ViewPager vp_guide;
    @ViewInject(R.id.btn_start)
    Button btn_start;

    List<View> pageViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields from the layout, so it must run before initPages and the
        // button listener use them.
        ViewUtils.inject(this);
        initPages();
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing means the back key on the login screen does not return to the guide.
                GuideActivity.this.finish();
            }
        });
    }

    private void initPages() {
        pageViews.add(getPageView(getString(R.string.aby_slogan)));
        pageViews.add(getPageView(getString(R.string.aby_shareContent)));
        pageViews.add(getPageView(getString(R.string.aby_sharetitle)));
        vp_guide.setAdapter(new GuidePagerAdapter());
        // onPageSelected is not called for the first page shown, so the button's starting
        // visibility is whatever the layout sets.
        vp_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 最后一页显示“立即体验”
                btn_start.setVisibility(position == pageViews.size() - 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private View getPageView(String text) {
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setTextColor(getResources().getColor(R.color.text_black));
        tv.setText(text);
        // Each page fills the whole pager.
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return tv;
    }

    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the view itself, so identity is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same kept view is added each time, which works because destroyItem removed it
            // from the container first; a view can have only one parent.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view without discarding it; pageViews still holds it for the next
            // instantiateItem.
            container.removeView((View) object);
        }
    }
}
