/*
 * Feeds a fixed list of fragments to a ViewPager through FragmentPagerAdapter, returning the
 * fragment at each position and reporting zero pages when the list is null.
 */
package com.vellatix.daxing.xingxiansong.adapter.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CommonViewPagerAdapter extends FragmentPagerAdapter{

	List<Fragment> listfg;
    public CommonViewPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
		super(fm);
		this.listfg = fragments;
		 
	}
    @Override  
    public Fragment getItem(int position) {  
        return listfg.get(position);  
    }  
  
    @Override  
    public int getCount() {
    	 if(listfg == null) {
    		 return 0;
    	 }
         return listfg.size();  
    }  
}
