/*
 * Callbacks for three goods operations, add, load and get, each with a success and an error method
 * taking a message string.
 */
package com.vellatix.daxing.xingxiansong.mvp.view;

public interface AddManageGoodsView {

    void onAddSuccess(String message);
    void onAddError(String message);

    void onloadSuccess(String message);
    void onloadError(String message);

    void onGetSuccess(String message);
    void onGetError(String message);
}
