package com.vellatix.daxing.xingxiansong.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.List;

/**
 * Base of the app's screens built as support fragments. onCreateView runs the four steps in
 * order: loadViewLayout, bindViews (with the view just made), processLogic, setListener.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The context the fragment is attached to; null before onAttach and after onDetach.
     */
    protected Context mContext;

    private Toast toast;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = loadViewLayout(inflater, container);
        bindViews(view);
        processLogic();
        setListener();
        return view;
    }

    /**
     * A ViewPager marks its current page visible through this hint. It can arrive before the
     * view exists, so onVisible must not assume the views are bound.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        }
    }

    /**
     * Fragments switched with show/hide report becoming shown here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        }
    }

    /**
     * Called each time the fragment becomes visible to the user (pager page selected or shown
     * after being hidden). Does nothing by default.
     */
    protected void onVisible() {
    }

    /**
     * Inflates or builds the fragment's view; container is the parent it will be attached to.
     */
    protected abstract View loadViewLayout(LayoutInflater inflater, ViewGroup container);

    /**
     * Looks up the views of the root returned by loadViewLayout.
     */
    protected abstract void bindViews(View view);

    /**
     * Loads data and fills the views.
     */
    protected abstract void processLogic();

    /**
     * Sets the listeners of the views.
     */
    protected abstract void setListener();

    protected void showLog(String msg) {
        Log.d(getClass().getSimpleName(), String.valueOf(msg));
    }

    /**
     * Shows a short toast, reusing one Toast so quick repeats replace each other. Does nothing
     * when the fragment is not attached.
     */
    protected void showToast(String msg) {
        Context context = mContext != null ? mContext : getActivity();
        if (context == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * After the activity is recreated its manager has restored a pager's pages under the pager's
     * tags, and the adapter shows those, so the list takes them in place of the new instances.
     */
    protected void useRestoredPages(List<Fragment> pages, int pagerId) {
        for (int i = 0; i < pages.size(); i++) {
            Fragment page = getActivity().getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + pagerId + ":" + i);
            if (page != null) {
                pages.set(i, page);
            }
        }
    }
}
