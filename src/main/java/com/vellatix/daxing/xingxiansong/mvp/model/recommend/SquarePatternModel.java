/*
 * Declares void calls loading and saving share content and fetching pictures by type.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.recommend;

public interface SquarePatternModel {
    void loadShareContentInfo(String buyerId, String token);
    void getNewPic(String type);
    void saveShareContentInfo(String infoList);
}
