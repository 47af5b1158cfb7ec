/*
 * Two success/error pairs, one for loading tags and one for loading notes, each with a message.
 */
package com.vellatix.daxing.xingxiansong.mvp.view.recommend;

public interface SquarePatternView {
    void getSuccess (String msg); //加载标签
    void getError(String msg);

    void  loadSuccess(String msg); //加载笔记数据
    void  loadError(String msg);
}
