/*
 * ViewPager subclass whose constructors only delegate to ViewPager, so it behaves like a plain
 * ViewPager.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SlideImageShowViewPager extends ViewPager {
    public SlideImageShowViewPager(Context context) {
        this(context, null);
    }

    public SlideImageShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    float mDownX,mDownY;
}
