/*
 * Declares eleven void note calls: fetching types, tracks, employee notes, buyer type lists and
 * read ranks; recording views and operations; deleting; setting quote status; and updating type
 * settings, plain or reordered.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.recommend;

public interface NoteModel {
    void getNoteTypeList();
    void getNoteTrackList();
    void addViewNoteQuotePageRecord(String noteStr);
    void addNotesOperateRecord(String observersUserID);
    void getEmployeeNotesList(String observersUserID);
    void deleteEmployeeNotes(String guid);
    void getMyNotesTypeList(String buyerId);
    void setNotesQuoteStatus(String buyerId);
    void updateMyNotesTypeSettings(String setting);
    void updateMyNotesTypeSettingsByReOrder(String setting);
    void getNoteReadRank(String buyerId,String guid);
}
