package com.vellatix.daxing.xingxiansong.mvp.view.mine;

/**
 * Callbacks for loading, submitting, an existence check and a check, each with success and error
 * methods taking a message string.
 */
public interface TransferApplicationView {
    void onLoadSuccess(String message);
    void onLoadError(String message);

    void onSubmitSuccess(String message);
    void onSubmitError(String message);

    void onisHasSuccess(String message);
    void onisHasError(String message);

    void onCheckSuccess(String message);
    void onCheckError(String message);
}
