/*
 * Extends BaseView with success/error callback pairs for a recommendation feed. They cover paged
 * list loading, hot topics with a load flag, theme style selection, optimization keyed by a type
 * with page and content types, browsing by page number, buyer messages and a generic flag-keyed
 * pair.
 */
package com.vellatix.daxing.xingxiansong.mvp.view.recommend;

import com.vellatix.daxing.xingxiansong.base.presenter.BaseView;

public interface RecommendView extends BaseView{
   /**
    * 成功
    */
    void getSuccess(String msg, int pager);//成功
    void getEorr(String msg, int pager);//失败
    /**
     * 热门话题
     */
    void getTopSuccess (int pager, String msg, boolean isload);
    void getTopEorr(int pager, String msg, boolean isload);
    /**
     * 选择风格数据
     */
    void selectThemeStyleSuccess(String msg);
    void selectThemeStyleEorr( String msg);
    /**
     *优化
     */
    void setOptimizationSuccess(int type, String pageType,String contenttype);
    void setOptimizationEorr(int type, String pageType, String contenttype);
    /**
     * 浏览
     */
    void getPostSuccess (String msg, int pagerNum);
    void setPostEorr(String msg, int pagerNum);
    /**
     * 获取买家留言
     */
    void getBuyerListSuccess(String msg);
    void setBuyerListEorr(String msg);

    void  onSuccess( String flag, String msg);
    void  onError(String flag,String msg);

}
