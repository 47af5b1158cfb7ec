/*
 * Declares void calls fetching news by user and type, and viewing a message.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.mine;

public interface MyNewsModel {

    void getNews(String userId,String type,String sign);
    void viewMessage(String guid);
}
