/*
 * Declares void calls for an initial and a further load of classify data.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.recommend;

public interface ClassifyModel {
    void getClassfiyData(String param);
    void getLoadMoreClassfiyData(String param);
}
