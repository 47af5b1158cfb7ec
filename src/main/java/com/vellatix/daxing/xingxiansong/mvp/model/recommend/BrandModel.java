/*
 * Declares void calls for an initial and a further load of brand data.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.recommend;

public interface BrandModel {
    void getBrandData(String param);
    void getLoadMoreBrandData(String param);
}
