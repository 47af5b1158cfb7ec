/*
 * Declares a single void call that saves a slogan string.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.mine;

public interface EditSloganModel {
    void saveSlogan(String value);
}
