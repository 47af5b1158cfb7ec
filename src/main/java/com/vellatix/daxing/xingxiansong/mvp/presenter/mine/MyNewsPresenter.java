/*
 * Abstract contract to fetch paged messages by type and to view one message by id.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.mine;

public abstract class MyNewsPresenter {
    public abstract void viewMessage(String messageID);

    public abstract void getNews(String byuerID, String messageType, String pageIndex);
}
