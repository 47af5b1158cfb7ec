package com.vellatix.daxing.xingxiansong.mvp.view.mine;

/**
 * Save success and error callbacks, each given a message string.
 */
public interface EditSloganView {

    void saveSuccess(String message);
    void saveError(String message);
}
