/*
 * Serves a set of Fragments to a ViewPager, one per page, by index into the list passed in.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager适配器：每页一个Fragment. The pager shows the caller's list itself, in its order.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so getCount follows later size changes to the caller's list.
     */
    List<Fragment> fragmentList;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
