/*
 * Abstract presenter for recommendations that, unlike the other presenters, extends BasePresenter;
 * it covers recommendations, theme style, activity products, product optimization, posts, buyer
 * lists for distribution and pinning a post.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.recommend;

import com.vellatix.daxing.xingxiansong.base.presenter.BasePresenter;

public  abstract  class RecommendPresenter extends BasePresenter{
    public abstract void GetRecommend(String sortProp, String type);
    public abstract void selectThemeStyleByMemberID(String token, String style);
    public abstract void getActivityPro(String param,int pageSize);
    public abstract void setProductOptimization(int select,String memberId,String productId);
    public abstract void selectPost(String token,int posttype);
    public abstract void getBuyerListForDistribution(String token);
    public abstract void setTop(int postId,String top,boolean select);
}
