package com.vellatix.daxing.xingxiansong.mvp.view.mine;

/**
 * Callbacks for four steps, loading a list, submitting, an existence check and a check, each with
 * success and error methods taking a string.
 */
public interface PresentUnionPayInfoView {


    void onLoadListSuccess(String message);
    void onLoadListError(String message);

    void onSubmitSuccess(String message);
    void onSubmitError(String message);

    void onisHasSuccess(String message);
    void onisHasError(String message);

    void onCheckSuccess(String message);
    void onCheckError(String message);
}
