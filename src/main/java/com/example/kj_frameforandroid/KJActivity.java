package com.example.kj_frameforandroid;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.kj_frameforandroid.ui.KJActivityStack;
import com.example.kj_frameforandroid.ui.SupportFragment;
import com.example.kj_frameforandroid.ui.ViewBinder;

/**
 * Base of the module's activities. onCreate runs setRootView, applies the @BindView fields, then
 * initWidget, initData and registerBroadcast; onDestroy runs unRegisterBroadcast. Clicks of views
 * bound with click = true (and of any view given this activity as listener) go to widgetClick.
 */
public abstract class KJActivity extends AppCompatActivity implements View.OnClickListener {

    private SupportFragment currentSupportFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KJActivityStack.create().addActivity(this);
        setRootView();
        ViewBinder.bind(this, KJActivity.class, getWindow().getDecorView(), this);
        initWidget();
        initData();
        registerBroadcast();
    }

    @Override
    protected void onDestroy() {
        unRegisterBroadcast();
        KJActivityStack.create().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Sets the content view.
     */
    public abstract void setRootView();

    /**
     * Creates and sets up widgets once the content is set and bound. Does nothing by default.
     */
    public void initWidget() {
    }

    /**
     * Fills the screen with data; runs after initWidget. Does nothing by default.
     */
    public void initData() {
    }

    /**
     * Handles clicks routed to this activity. Does nothing by default.
     */
    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /**
     * Registers the screen's receivers at the end of onCreate. Does nothing by default.
     */
    public void registerBroadcast() {
    }

    /**
     * Unregisters what registerBroadcast registered, at the start of onDestroy. Does nothing by
     * default.
     */
    public void unRegisterBroadcast() {
    }

    /**
     * Numbered request steps: a screen that loads in stages puts each request in one of these
     * and calls them itself, e.g. the next one from the previous one's response. They do
     * nothing by default.
     */
    public void net1() {
    }

    public void net2() {
    }

    public void net3() {
    }

    public void net4() {
    }

    /**
     * Shows the fragment in the container: adds it the first time, shows it if hidden, and hides
     * the fragment shown before, which keeps its state for when it comes back. Showing the
     * current fragment again does nothing. Allowed after the state is saved (e.g. from a network
     * callback), at the cost of that change being lost on a restore.
     */
    public void changeFragment(int resView, SupportFragment targetFragment) {
        if (targetFragment == null || targetFragment == currentSupportFragment) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (!targetFragment.isAdded()) {
            ft.add(resView, targetFragment, targetFragment.getClass().getName());
        }
        if (targetFragment.isHidden()) {
            ft.show(targetFragment);
        }
        if (currentSupportFragment != null && currentSupportFragment.isAdded()) {
            ft.hide(currentSupportFragment);
        }
        currentSupportFragment = targetFragment;
        ft.commitAllowingStateLoss();
    }
}
