/*
 * Pages through a prepared list of zoomable PhotoView pages. Each page is added to the container
 * when the pager asks for it and removed when it is dropped, and the view itself serves as the
 * page key.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.galrivel.abyty.viewutils.zoom.PhotoView;

/**
 * 图片浏览页适配器：每页一张可缩放的图片
 */
public class ImagePageAdapter extends PagerAdapter {

    List<PhotoView> views;

    public ImagePageAdapter(List<PhotoView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages rather than an exception.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
