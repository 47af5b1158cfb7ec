/*
 * Pages through a list of fragments, with titles taken from a parallel string list, and keeps
 * every created fragment in the FragmentManager, showing and hiding it instead of detaching it.
 * instantiateItem records each page's fragment tag, and setNewFragments uses those tags to remove
 * the old fragments before installing a new list, so pages are rebuilt from the new fragments.
 * getItemPosition returns POSITION_NONE, which makes each notifyDataSetChanged re-instantiate
 * every page.
 */
package com.vellatix.daxing.xingxiansong.adapter.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @function：通用适配器
 */
public class ManageFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<String> mList;
    private List<Fragment> mFragment;
    private final FragmentManager fragmentManager;


    private List<String> tags = new ArrayList<String>();
    public ManageFragmentPagerAdapter(FragmentManager fm, List<String> itemLists, List<Fragment> itemFragments) {
        super(fm);
        this.fragmentManager = fm;
        this.mList = itemLists;
        this.mFragment = itemFragments;
        fm.beginTransaction().commitAllowingStateLoss();
    }
    //更新数据方法

    public void update(List<String> itemLists, List<Fragment> itemFragments) {
        this.mList = itemLists;
        this.mFragment = itemFragments;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title list is indexed by the same position as the fragment list, so it needs at
        // least as many entries as getCount reports.
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mFragment.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragment.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == ((Fragment) arg1).getView();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The tag is built in the same form FragmentPagerAdapter uses to name its fragments, so
        // findFragmentByTag in setNewFragments finds the fragment created here; a page that is
        // instantiated again adds its tag again.
        tags.add(makeFragmentName(container.getId(), getItemId(position)));
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        fragmentManager.beginTransaction().show(fragment).commit();

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        // super.destroyItem is not called, so the fragment stays attached and is only hidden; the
        // next instantiateItem for that position finds it by tag and shows it again.
        fragmentManager.beginTransaction().hide(fragment).commit();
    }

    private static String makeFragmentName(int viewId, long index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    public void setNewFragments(List<Fragment> mFragment) {

        if (tags != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < tags.size(); i++) {
                transaction.remove(fragmentManager.findFragmentByTag(tags.get(i)));
            }
            transaction.commit();
            // Running the removal at once means the old tags no longer resolve when the pager
            // re-instantiates its pages, so super.instantiateItem asks getItem for fragments from
            // the new list.
            fragmentManager.executePendingTransactions();
            tags.clear();

        }

        this.mFragment = mFragment;

        notifyDataSetChanged();

    }

    @Override
    public  int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
