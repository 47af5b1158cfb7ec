/*
 * Base fragment that mirrors LXActivity's HTTP callbacks. onCreateView captures the host as an
 * LXActivity and creates a KJHttp client. A success marks requestDataState, and a failure toasts
 * through the host. The pre-start and finish callbacks do nothing, so no loading dialog is shown.
 * onDestroy cancels and drops the client.
 */
package com.vellatix.daxing.xingxiansong.lxbase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.kj_frameforandroid.KJHttp;
import com.example.kj_frameforandroid.ui.SupportFragment;

/**
 * FragmentBase
 */
public abstract class LXFragment extends SupportFragment implements UrlConfig.MyHttpCallBack {

    public LXActivity context;

    protected LayoutInflater inflater;

    private SupportFragment currentSupportFragment;
    /**
     * get data state
     */
    protected int requestDataState = LXActivity.NO_REQUEST;

    protected KJHttp kJHttp;

    public boolean sign1True = true;
    public boolean sign2True = true;
    public boolean sign1false = false;
    public boolean sign2false = false;

    protected int windowState = 1;
    protected boolean servicemessage = true;

    public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws ClassCastException if the host activity is not an LXActivity.
        context = (LXActivity) getActivity();
        kJHttp = new KJHttp();
        this.inflater = inflater;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSuccess(String url, String t) {
        requestDataState = LXActivity.FINISH_REQUEST;
    }

    @Override
    public void onSuccess(String url, String data, String msg) {
        // Same routing as in LXActivity: subclasses can override just the two-argument success.
        onSuccess(url, data);
    }

    @Override
    public void onFailure(String url, int errorNo, String strMsg) {
        // Uses the host captured in onCreateView, so a failure callback before then would hit a
        // null context.
        if (errorNo == -1) {
            context.showShortToast("请检查网络");
        } else {
            context.showShortToast("服务器异常");
        }
    }

    @Override
    public void onFailure(String url, int errorNo, String strMsg, String data) {
    }

    @Override
    public void onFinish(String url) {
    }

    @Override
    public void onPreStart(String url) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (kJHttp != null) {
            kJHttp.cancelAll();
            // Nulled so a repeated onDestroy skips the cancel. The next onCreateView creates a
            // fresh client.
            kJHttp=null;
        }
    }
}
