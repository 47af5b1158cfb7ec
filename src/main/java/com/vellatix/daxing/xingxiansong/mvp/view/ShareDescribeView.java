package com.vellatix.daxing.xingxiansong.mvp.view;

import com.vellatix.daxing.xingxiansong.base.presenter.BaseView;

/**
 * Extends BaseView with callbacks for an error message and for a thrown failure.
 */
public interface ShareDescribeView extends BaseView {
    void onError(String message);
    void onFailure(Throwable throwable);
}
