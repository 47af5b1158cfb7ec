/*
 * Supplies a list of fragments as ViewPager pages. When it is built with a MyJazzyViewPager, it
 * also registers each fragment with that pager as the fragment is instantiated, so the pager can
 * find page views while scrolling. A null list gives an empty pager.
 */
package com.vellatix.daxing.xingxiansong.adapter.finpwd;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FindPwdPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mlist;

    /**
     * Only the three-argument constructor sets this; while it is null, instantiateItem does no
     * registration.
     */
    private MyJazzyViewPager vp;

    public FindPwdPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public FindPwdPagerAdapter(FragmentManager fm, ArrayList<Fragment> list, MyJazzyViewPager vp) {
        super(fm);
        this.mlist = list;
        this.vp = vp;
    }
    public FindPwdPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.mlist = list;
    }


    @Override
    public Fragment getItem(int position) {
        // A null list returns no fragment, to match the zero count below.
        return mlist != null ? mlist.get(position) : null;
    }

    @Override
    public int getCount() {
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super either creates the fragment through getItem or reattaches the one the
        // FragmentManager already holds for this position; in both cases the pager is then told
        // which fragment sits at the position.
        Object obj = super.instantiateItem(container, position);
        if (vp != null) {
            vp.setObjectForPosition((Fragment) obj, position);
        }
        return obj;
    }
}
