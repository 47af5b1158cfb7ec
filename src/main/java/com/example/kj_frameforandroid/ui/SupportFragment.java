package com.example.kj_frameforandroid.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the module's support fragments. onCreateView inflates through inflaterView, applies the
 * @BindView fields, then runs initWidget and initData. Clicks of views bound with click = true
 * go to widgetClick.
 */
public abstract class SupportFragment extends Fragment implements View.OnClickListener {

    /**
     * The view returned by inflaterView; null before onCreateView.
     */
    protected View fragmentRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentRootView = inflaterView(inflater, container, savedInstanceState);
        ViewBinder.bind(this, SupportFragment.class, fragmentRootView, this);
        initWidget();
        initData();
        return fragmentRootView;
    }

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Sets up the views once they are inflated and bound. Does nothing by default.
     */
    protected void initWidget() {
    }

    /**
     * Fills the views with data; runs after initWidget. Does nothing by default.
     */
    protected void initData() {
    }

    /**
     * Handles clicks of the views bound with click = true. Does nothing by default.
     */
    protected void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /**
     * The view with this id under the fragment's root, cast to the type the caller assigns it
     * to; null when there is no such view.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T bindView(int id) {
        return fragmentRootView == null ? null : (T) fragmentRootView.findViewById(id);
    }
}
