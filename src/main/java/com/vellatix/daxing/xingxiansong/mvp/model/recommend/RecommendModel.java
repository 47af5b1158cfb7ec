/*
 * Declares seven void recommendation calls: product optimization and pinning, post and buyer-list
 * lookups, recommended and activity product fetches, and a theme style lookup by member.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.recommend;

public interface RecommendModel {
    void setProductOptimization(int top,String buyerId,String recommend);
    void selectPost(String userId,int siteId);
    void setTop(int productId,String sign,boolean isTop);
    void getBuyerListForDistribution(String userId);
    void GetRecommend(String productType,String isGroup);
    void getActivityPro(String name,int status);
    void selectThemeStyleByMemberID(String userId,String token);
}
