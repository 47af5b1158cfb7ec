/*
 * Makes the notes requests for an employee to the shop API: note lists, read rank, dictionary
 * lookups for note type and track, and note-type settings and records. Each method builds a
 * LinkedHashMap of the values it sends, signs it with a fresh timestamp, and sends those values as
 * GET or POST parameters. Results go to a single private listener. Some requests have their own
 * callback pair, while the notes-type and status calls share getSuccess and getError, keyed by
 * endpoint URL. Some callbacks also return an input value the caller needs in order to place the
 * result, such as the current page or the original condition.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.recommend;

import com.alibaba.fastjson.JSONObject;
import com.vellatix.daxing.xingxiansong.mvp.model.recommend.NoteModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class NoteModelImp implements NoteModel {
    private NoteOnListener listener;

    /**
     * The String arguments carry raw response text or exception messages. No callback receives
     * parsed data.
     */
    public interface NoteOnListener {

        /**
         * Used only by getEmployeeNotesList, together with the request id the library supplies to
         * onError.
         */
        void onFailure(int id, String data);

        void onSuccessGetEmployeeNotesList(String object, String object1);

        /**
         * Only getNoteReadRank reports here, so read-rank failures can be handled apart from list
         * failures.
         */
        void onFailureGetNoteReadRank(int id, String data);

        void onSuccessGetNoteReadRank(String object);

        /**
         * The second argument is the condition that was posted, returned so the caller knows which
         * operation was recorded.
         */
        void onSuccessAddNotesOperateRecord(String object, String object1);

        void onErrorAddNotesOperateRecord(String object);

        void getNotesTypeSuccess(String object);

        void getNotesTypeError(String object);

        void getNotesTrackSuccess(String object);

        void getNotesTrackError(String object);

        /**
         * A shared pair for several POSTs. The first argument is the endpoint URL, the second is
         * the response or error message, and the third is the echoed input.
         */
        void getSuccess(String url, String object, String objects);

        void getError(String url, String object, String objects);
    }

    public NoteModelImp(NoteOnListener onListener) {
        this.listener = onListener;
    }

    @Override
    public void getEmployeeNotesList(String condition) {
        final String currentPage = JSONObject.parseObject(condition).getString("currentPage");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String ts = CommonUtil.getTimestamp();
        String sing = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils
                .get()
                .url("https://api.shop.example/notes/getEmployeeNotesList")
                .addParams("ts", ts)
                .addParams("sign", sing)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure(id, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Passes the page number with the data so the listener can replace the
                        // list on the first page or append on later ones.
                        listener.onSuccessGetEmployeeNotesList(response, currentPage);


                    }
                });
    }

    @Override
    public void getNoteReadRank(String memberID, final String employeeNotesID) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, so the sign helper always sees memberID before
        // employeeNotesID.
        params.put("memberID", memberID);
        params.put("employeeNotesID", employeeNotesID);
        String ts = CommonUtil.getTimestamp();
        String sing = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils
                .get()
                .url("https://api.shop.example/notes/getNoteReadRankV2")
                .addParams("ts", ts)
                .addParams("sign", sing)
                .addParams("memberID", memberID)
                .addParams("employeeNotesID", employeeNotesID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The id comes from the HTTP callback. No id is set on this builder.
                        listener.onFailureGetNoteReadRank(id, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onSuccessGetNoteReadRank(response);


                    }
                });

    }

    @Override
    public void getNoteTypeList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("dictType", "NotesType");
        String ts = CommonUtil.getTimestamp();
        String sing = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils
                .get()
                .url("https://api.shop.example/common/getDictList")
                .addParams("ts", ts)
                .addParams("sign", sing)
                .addParams("dictType", "NotesType")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Uses its own error callback, separate from getNotesTrackList, so each
                        // list can show its own failure.
                        listener.getNotesTypeError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.getNotesTypeSuccess(response);
                    }
                });
    }

    @Override
    public void getNoteTrackList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("dictType", "Track");
        String ts = CommonUtil.getTimestamp();
        String sing = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils
                .get()
                .url("https://api.shop.example/common/getDictList")
                .addParams("ts", ts)
                .addParams("sign", sing)
                .addParams("dictType", "Track")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.getNotesTrackError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.getNotesTrackSuccess(response);
                    }
                });
    }

    @Override
    public void setNotesQuoteStatus(String condition) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String ts = CommonUtil.getTimestamp();
        String sing = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/notes/setNotesQuoteStatus")
                .addParams("ts", ts)
                .addParams("sign", sing)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Echoing the condition lets the listener restore the previous quote
                        // status if the call fails.
                        listener.getError("https://api.shop.example/notes/setNotesQuoteStatus",e.getMessage(),condition);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.getSuccess("https://api.shop.example/notes/setNotesQuoteStatus",response,condition);
                    }
                });
    }

    @Override
    public void deleteEmployeeNotes(String condition) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String ts = CommonUtil.getTimestamp();
        String sing = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/notes/deleteEmployeeNotes")
                .addParams("ts", ts)
                .addParams("sign", sing)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.getError("https://api.shop.example/notes/deleteEmployeeNotes",e.getMessage(),condition);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.getSuccess("https://api.shop.example/notes/deleteEmployeeNotes",response,condition);
                    }
                });
    }

    @Override
    public void addNotesOperateRecord(final String condition) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String ts = CommonUtil.getTimestamp();
        String sing = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/notes/addNotesOperateRecord")
                .addParams("ts", ts)
                .addParams("sign", sing)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onErrorAddNotesOperateRecord(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onSuccessAddNotesOperateRecord(response,condition);
                    }
                });
    }

    @Override
    public void getMyNotesTypeList(final String condition) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String ts = CommonUtil.getTimestamp();
        String sing = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/notesType/getMyNotesTypeList")
                .addParams("ts", ts)
                .addParams("sign", sing)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.getError("https://api.shop.example/notesType/getMyNotesTypeList",e.getMessage(),condition);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.getSuccess("https://api.shop.example/notesType/getMyNotesTypeList",response,condition);
                    }
                });
    }

    @Override
    public void updateMyNotesTypeSettings(final String condition) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String ts = CommonUtil.getTimestamp();
        String sing = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/notesType/updateMyNotesTypeSettings")
                .addParams("ts", ts)
                .addParams("sign", sing)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.getError("https://api.shop.example/notesType/updateMyNotesTypeSettings",e.getMessage(),condition);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.getSuccess("https://api.shop.example/notesType/updateMyNotesTypeSettings",response,condition);
                    }
                });
    }

    @Override
    public void updateMyNotesTypeSettingsByReOrder(final String condition) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String ts = CommonUtil.getTimestamp();
        String sing = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/notesType/updateMyNotesTypeSettingsByReOrder")
                .addParams("ts", ts)
                .addParams("sign", sing)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.getError("https://api.shop.example/notesType/updateMyNotesTypeSettingsByReOrder",e.getMessage(),condition);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.getSuccess("https://api.shop.example/notesType/updateMyNotesTypeSettingsByReOrder",response,condition);
                    }
                });
    }

    @Override
    public void addViewNoteQuotePageRecord(final String memberID) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("memberID", memberID);
        String ts = CommonUtil.getTimestamp();
        String sing = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/notes/addViewNoteQuotePageRecord")
                .addParams("ts", ts)
                .addParams("sign", sing)
                .addParams("memberID", memberID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Passes the memberID back on error as well, so the listener does not have
                        // to keep it.
                        listener.getError("https://api.shop.example/notes/addViewNoteQuotePageRecord",e.getMessage(),memberID);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.getSuccess("https://api.shop.example/notes/addViewNoteQuotePageRecord",response,memberID);
                    }
                });
    }
}
