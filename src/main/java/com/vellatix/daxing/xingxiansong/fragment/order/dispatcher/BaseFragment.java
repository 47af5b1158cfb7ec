/*
 * Inflates the layout a subclass names, hands the view to initView and then initToolbar, and calls
 * loadData whenever a true visible hint arrives while the view exists. isPrepared is set before
 * the two setup hooks run and cleared in onDestroyView, so hints sent before the view is created
 * or after it is destroyed load nothing.
 */
package com.vellatix.daxing.xingxiansong.fragment.order.dispatcher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends Fragment {
    protected boolean isPrepared;
    protected boolean isVisibleToUser;
    protected boolean isDataInitiated; // 数据是否初始化

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getContentId(), container, false);
        isPrepared = true;
        initView(view);
        initToolbar();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Each true hint triggers loadData again, not just the first one.
        if (isVisibleToUser && isPrepared){
            loadData();
            isDataInitiated = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
    }


    protected abstract int getContentId();

    protected abstract void initView(View view) ;

    protected abstract void initToolbar();

    protected abstract void loadData();

}
