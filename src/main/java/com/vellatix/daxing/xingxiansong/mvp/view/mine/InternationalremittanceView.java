package com.vellatix.daxing.xingxiansong.mvp.view.mine;

import com.vellatix.daxing.xingxiansong.model.ResponseModel;

/**
 * Callbacks for loading and submitting; submit success receives a ResponseModel while the others
 * receive message strings.
 */
public interface InternationalremittanceView {
    void onLoadSuccess(String message);
    void onLoadError(String message);

    void onSubmitSuccess(ResponseModel message);
    void onSubmitError(String message);

}
