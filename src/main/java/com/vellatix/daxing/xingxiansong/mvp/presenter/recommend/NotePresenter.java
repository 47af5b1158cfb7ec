/*
 * Abstract contract for notes: note type lists and their settings, read rankings, tracking and
 * quote-page records, and listing, deleting and setting the quote status of employee notes.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.recommend;

public abstract class NotePresenter {

    public abstract void getMyNotesTypeList(String param);

    public abstract void getNoteReadRank(String param1,String param2);

    public abstract void updateMyNotesTypeSettings(String param);

    public abstract void updateMyNotesTypeSettingsByReOrder(String param);

    /**
     * This and getNoteTypeList take no arguments, unlike the other methods, which take string
     * parameters.
     */
    public abstract void getNoteTrackList();

    public abstract void addNotesOperateRecord(String param);

    public abstract void addViewNoteQuotePageRecord(String param);

    public abstract void getNoteTypeList();

    public abstract void getEmployeeNotesList(String param);

    public abstract void deleteEmployeeNotes(String param);

    public abstract void setNotesQuoteStatus(String param);


}
