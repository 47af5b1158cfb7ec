/*
 * Joins a RecommendView to a RecommendModelImp. It covers loading recommendations, paged activity
 * products and posts, setting top and optimization values on a task, buyer lookup for
 * distribution, and theme style selection. Request methods hand their arguments to the model
 * method of the same name. The presenter is the model's listener, and each success or error
 * callback goes to the view method of the same name with the same arguments. Several callbacks
 * carry page, position or taskid alongside the result.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.recommend;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.recommend.RecommendModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.recommend.RecommendPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.recommend.RecommendView;

public class RecommendPresenterImp extends RecommendPresenter implements RecommendModelImp.OnListener {
    private RecommendModelImp recommendModel;
    private RecommendView recommendView;

    /**
     * The model is created first, with this presenter as its listener, and then the view that
     * receives every callback is stored.
     */
    public RecommendPresenterImp(RecommendView view) {
        recommendModel = new RecommendModelImp(this);
        recommendView = view;
    }

    /**
     * onSuccess and onError take url and registerid, the same pair of parameters that GetRecommend
     * sends to the model.
     */
    @Override
    public void onSuccess(String url, String registerid) {
        recommendView.onSuccess(url, registerid);
    }

    @Override
    public void onError(String url, String registerid) {
        recommendView.onError(url, registerid);
    }

    @Override
    public void GetRecommend(String url, String registerid) {
        recommendModel.GetRecommend(url, registerid);
    }

    @Override
    public void getActivityPro(String url, int page) {
        recommendModel.getActivityPro(url, page);
    }

    /**
     * position and isSelected go to the model with the task id. getTopSuccess and getTopEorr
     * receive all three back and pass them to the view unchanged.
     */
    @Override
    public void setTop(int position, String taskid, boolean isSelected) {
        recommendModel.setTop(position, taskid, isSelected);
    }

    @Override
    public void setProductOptimization(int position, String taskid, String value) {
        recommendModel.setProductOptimization(position, taskid, value);
    }

    @Override
    public void getBuyerListForDistribution(String name) {
        recommendModel.getBuyerListForDistribution(name);
    }

    @Override
    public void selectPost(String url, int page) {
        recommendModel.selectPost(url, page);
    }

    @Override
    public void selectThemeStyleByMemberID(String url, String body) {
        recommendModel.selectThemeStyleByMemberID(url, body);
    }

    /**
     * getSuccess and getEorr include the page number, as do getPostSuccess and setPostEorr, so the
     * view gets the page with each paged result.
     */
    @Override
    public void getSuccess(String info, int page) {
        recommendView.getSuccess(info, page);
    }

    @Override
    public void getEorr(String info, int page) {
        recommendView.getEorr(info, page);
    }

    @Override
    public void getTopSuccess(int position, String taskid, boolean isSelected) {
        recommendView.getTopSuccess(position, taskid, isSelected);
    }

    @Override
    public void getTopEorr(int position, String taskid, boolean isSelected) {
        recommendView.getTopEorr(position, taskid, isSelected);
    }

    /**
     * The optimization callbacks carry position and taskid plus an info string, rather than the
     * value that was sent in the request.
     */
    @Override
    public void setOptimizationSuccess(int position, String taskid, String info) {
        recommendView.setOptimizationSuccess(position, taskid, info);
    }

    @Override
    public void setOptimizationEorr(int position, String taskid, String info) {
        recommendView.setOptimizationEorr(position, taskid, info);
    }

    /**
     * The buyer list and theme style callbacks carry only an info string, with no page or
     * position.
     */
    @Override
    public void getBuyerListSuccess(String info) {
        recommendView.getBuyerListSuccess(info);
    }

    @Override
    public void setBuyerListEorr(String info) {
        recommendView.setBuyerListEorr(info);
    }

    @Override
    public void getPostSuccess(String info, int page) {
        recommendView.getPostSuccess(info, page);
    }

    @Override
    public void setPostEorr(String info, int page) {
        recommendView.setPostEorr(info, page);
    }

    @Override
    public void selectThemeStyleSuccess(String info) {
        recommendView.selectThemeStyleSuccess(info);
    }

    @Override
    public void selectThemeStyleEorr(String info) {
        recommendView.selectThemeStyleEorr(info);
    }
}
