/*
 * Success/error callback pairs for searching notes: loading tags, loading notes with an int type,
 * liking and favoriting.
 */
package com.vellatix.daxing.xingxiansong.mvp.view.recommend;

public interface SearchMyMitoView {
    void getSuccess (String type); //加载标签
    void getError(String msg);

    void  loadSuccess(String msg, int type); //加载笔记数据
    void  loadError(String msg, int type);

    void  praiseSuccess(String msg); //点赞成功
    void  praiseError(String msg); //点赞失败

    void  favoriteSuccess(String msg); //收藏成功
    void  favoriteError(String msg); //收藏失败
}
