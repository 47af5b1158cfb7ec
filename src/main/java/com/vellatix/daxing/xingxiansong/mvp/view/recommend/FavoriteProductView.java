/*
 * Reports the outcome of an operation with a flag, an operation state and a message.
 */
package com.vellatix.daxing.xingxiansong.mvp.view.recommend;

public interface FavoriteProductView {
    void onSuccess(String Flag,String caoZuoState,String caozuomsg);
    void onError(String Flag, String caoZuoState,String msg);
}
