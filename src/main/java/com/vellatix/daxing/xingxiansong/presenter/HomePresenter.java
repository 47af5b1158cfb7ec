/*
 * Extends BasePresenter with a getNewsList entry point that receives a list type string and a
 * Context.
 */
package com.vellatix.daxing.xingxiansong.presenter;

import android.content.Context;

import com.vellatix.daxing.xingxiansong.base.presenter.BasePresenter;

public class HomePresenter extends BasePresenter{
    /*判断资讯列表 一级二级*/
    public void getNewsList(String type, Context act){
    }
}
