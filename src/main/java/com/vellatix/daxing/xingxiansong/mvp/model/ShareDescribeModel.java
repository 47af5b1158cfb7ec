/*
 * Contract to request share information for one share type; it returns nothing.
 */
package com.vellatix.daxing.xingxiansong.mvp.model;

public interface ShareDescribeModel {

    /**
     * 获取分享信息
     * @param shareType
     */
    void GetShareDescribe(String shareType);
}
