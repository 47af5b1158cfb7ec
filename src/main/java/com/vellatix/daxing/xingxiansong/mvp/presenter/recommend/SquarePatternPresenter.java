/*
 * Abstract contract for fetching a new picture and loading or saving share content, all by string
 * parameters.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.recommend;

public abstract class SquarePatternPresenter {
    public abstract void getNewPic(String param);
    public abstract void loadShareContentInfo(String type,String param);
    public abstract void saveShareContentInfo(String param);
}
