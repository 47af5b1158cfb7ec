/*
 * Callback that hands a single string value to whoever implements it.
 */
package com.vellatix.daxing.xingxiansong.listener;

public interface CallBackValue {
    /**
     * description: 值传递
     */
    void SendMessageValue(String strValue);
}
