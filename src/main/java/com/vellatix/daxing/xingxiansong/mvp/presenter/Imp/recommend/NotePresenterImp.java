/*
 * Routes note requests from a NoteView through a NoteModelImp: lists, read ranking, types, tracks,
 * quote status, deletion, operate records and per-user type settings. Each request forwards its
 * arguments unchanged to the model method of the same name. The presenter is the model's listener
 * and relays each callback to a NoteView method. The view method often has a different name; for
 * example, onFailure goes to getNoteEorr.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.recommend;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.recommend.NoteModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.recommend.NotePresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.recommend.NoteView;

public class NotePresenterImp extends NotePresenter implements NoteModelImp.NoteOnListener {
    private NoteModelImp noteModelImp;
    private NoteView noteView;

    /**
     * The model keeps this presenter as its listener. The view is stored as noteView, which every
     * callback below writes to.
     */
    public NotePresenterImp(NoteView view) {
        noteModelImp = new NoteModelImp(this);
        noteView = view;
    }

    @Override
    public void getEmployeeNotesList(String body) {
        noteModelImp.getEmployeeNotesList(body);
    }

    @Override
    public void getNoteReadRank(String url, String body) {
        noteModelImp.getNoteReadRank(url, body);
    }

    @Override
    public void getNoteTypeList() {
        noteModelImp.getNoteTypeList();
    }

    @Override
    public void getNoteTrackList() {
        noteModelImp.getNoteTrackList();
    }

    @Override
    public void setNotesQuoteStatus(String body) {
        noteModelImp.setNotesQuoteStatus(body);
    }

    @Override
    public void deleteEmployeeNotes(String body) {
        noteModelImp.deleteEmployeeNotes(body);
    }

    @Override
    public void addNotesOperateRecord(String url) {
        noteModelImp.addNotesOperateRecord(url);
    }

    @Override
    public void getMyNotesTypeList(String body) {
        noteModelImp.getMyNotesTypeList(body);
    }

    @Override
    public void updateMyNotesTypeSettings(String body) {
        noteModelImp.updateMyNotesTypeSettings(body);
    }

    @Override
    public void updateMyNotesTypeSettingsByReOrder(String body) {
        noteModelImp.updateMyNotesTypeSettingsByReOrder(body);
    }

    @Override
    public void addViewNoteQuotePageRecord(String body) {
        noteModelImp.addViewNoteQuotePageRecord(body);
    }

    /**
     * A general failure from the model arrives with a numeric code and a message, and both go to
     * getNoteEorr in the same order.
     */
    @Override
    public void onFailure(int code, String info) {
        noteView.getNoteEorr(code, info);
    }

    @Override
    public void onSuccessGetEmployeeNotesList(String info, String tag) {
        noteView.getNoteSuccess(info, tag);
    }

    /**
     * The rank failure carries a code and a tag rather than onFailure's code and info; both reach
     * getNoteRankEorr unchanged.
     */
    @Override
    public void onFailureGetNoteReadRank(int code, String tag) {
        noteView.getNoteRankEorr(code, tag);
    }

    @Override
    public void onSuccessGetNoteReadRank(String info) {
        noteView.getNoteRankSuccess(info);
    }

    /**
     * Success for an operate record carries info and a tag, but its error callback,
     * onErrorAddNotesOperateRecord, carries only info.
     */
    @Override
    public void onSuccessAddNotesOperateRecord(String info, String tag) {
        noteView.addNotesOperateRecordSuccess(info, tag);
    }

    @Override
    public void getNotesTypeSuccess(String info) {
        noteView.getNotesTypeSuccess(info);
    }

    @Override
    public void getNotesTypeError(String info) {
        noteView.getNotesTypeError(info);
    }

    @Override
    public void onErrorAddNotesOperateRecord(String info) {
        noteView.addNotesOperateRecordError(info);
    }

    /**
     * The generic result callbacks pass info, tag and url in that order. This differs from the
     * info, url, tag order in FavoriteProductPresenterImp, so take care when matching arguments.
     */
    @Override
    public void getSuccess(String info, String tag, String url) {
        noteView.getSuccess(info, tag, url);
    }

    @Override
    public void getError(String info, String tag, String url) {
        noteView.getError(info, tag, url);
    }

    @Override
    public void getNotesTrackSuccess(String info) {
        noteView.getNotesTrackSuccess(info);
    }

    @Override
    public void getNotesTrackError(String info) {
        noteView.getNotesTrackError(info);
    }
}
