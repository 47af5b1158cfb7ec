/*
 * Declares one void call that submits a single parameter string.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.mine;

public interface InLinePayModel {
    void submit(String params);
}
