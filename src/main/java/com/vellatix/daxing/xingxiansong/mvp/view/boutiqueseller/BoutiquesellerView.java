package com.vellatix.daxing.xingxiansong.mvp.view.boutiqueseller;

/**
 * Success and error callbacks, each carrying data, a message and a type string.
 */
public interface BoutiquesellerView {
    void onSuccess(String data,String msg,String type);
    void onError(String data,String msg,String type);

}
