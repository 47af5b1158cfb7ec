/*
 * Success/error callback pairs for a notes screen: a generic pair keyed by tag and Flag, plus
 * pairs for notes, overall rating, track, share types and view-count records.
 */
package com.vellatix.daxing.xingxiansong.mvp.view.recommend;

public interface NoteView {
    //String tag 用于页面判断是哪个操作
    void getSuccess(String  msg , String tag, String Flag);  //分类 品牌 分享类型 评价分级
    void getError (String  msg , String tag, String Flag);






    void getNoteSuccess (String msg, String type); //获取笔记
    /**
     * The error variants take an int before the message, while their success counterparts take
     * only strings.
     */
    void getNoteEorr (int test, String msg);


    void getNoteRankSuccess (String msg); //获取综合评分
    void getNoteRankEorr (int test, String msg);


    void getNotesTrackSuccess (String msg);  //获取寝单轨迹
    void getNotesTrackError (String msg);


    void getNotesTypeSuccess (String msg);  //获取分享类型
    void getNotesTypeError (String msg);

    void  addNotesOperateRecordSuccess(String msg, String type); //笔记浏览量记录
    void  addNotesOperateRecordError(String msg);
}
