/*
 * Shows one image, loaded from a URL given at creation, in a UrlTouchImageView on a black
 * background. getInstance puts the URL in the arguments, and loadViewLayout builds the view in
 * code instead of inflating a layout.
 */
package com.vellatix.daxing.xingxiansong.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.base.fragment.BaseFragment;
import com.vellatix.daxing.xingxiansong.view.UrlTouchImageView;

import java.lang.ref.WeakReference;

public class GallerUrlFragment extends BaseFragment {
    private UrlTouchImageView iv;
    private WeakReference<FragmentActivity> activity;

    public static GallerUrlFragment getInstance(String imgUrl) {
        Bundle bundle = new Bundle();
        // The key "imaUrl" must match the one read back in loadViewLayout.
        bundle.putString("imaUrl", imgUrl);
        GallerUrlFragment fragment = new GallerUrlFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // Needs an attached activity; get() is used right away to build the view and read
        // resources.
        activity = new WeakReference<>(this.getActivity());
        iv = new UrlTouchImageView(activity.get());
        iv.setBackgroundColor(activity.get().getResources().getColor(R.color.black));
        iv.setUrl(getArguments().getString("imaUrl"));
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return iv;
    }

    @Override
    protected void bindViews(View view) {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }
}
