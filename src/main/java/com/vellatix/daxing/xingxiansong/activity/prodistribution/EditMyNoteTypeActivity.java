/*
 * Lets the user manage which note types (素材) they follow. Two lists arrive as JSON strings in the
 * Intent: myNoteList is shown in a four-column drag-sort grid, and notMyNoteTypeList in a plain
 * grid. The adapters' add and subtract callbacks move a model between the lists by matching
 * notesTypeCode, refresh both grids, and send a single-type update through NotePresenterImp with
 * actionType 1 or 2. Leaving through the back key or the menu back button sends the whole current
 * order, restarts NoteNewActivity and finishes this screen. Presenter responses come back through
 * getSuccess or getError, which tell requests apart by URL and dismiss the loading dialog.
 */
package com.vellatix.daxing.xingxiansong.activity.prodistribution;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.release.MyNotNoteAdapter;
import com.vellatix.daxing.xingxiansong.adapter.release.MyNoteAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.MyNotesTypeModel;
import com.vellatix.daxing.xingxiansong.model.PicUrlModel;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.model.SquarePatternShareContentModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.recommend.NotePresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.recommend.NoteView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.view.DragSortGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 我的素材管理类
 */
public class EditMyNoteTypeActivity extends BaseActivity implements View.OnClickListener, NoteView, MyNoteAdapter.IClickListener, MyNotNoteAdapter.IAddClickListener {

    private LinearLayout mLinGoBack, mBgLayout;
    private TextView mTitle;
    private DragSortGridView mGvImgs;
    private GridView mGvgv_note_type;
    private TextView mTvEdit;
    private MyNoteAdapter adapter;
    private MyNotNoteAdapter myNotNoteAdapter;
    private NotePresenterImp notePresenterImp;
    private DisplayMetrics dm;
    private SquarePatternShareContentModel cInfo;
    private boolean isfirstload = true;

    private List<PicUrlModel> listurl = new ArrayList<>();
    /**
     * Set to true by add and subtractionClick.
     */
    private boolean isEdit = false;
    /**
     * Every request builder replaces this with a new loading dialog. getSuccess, getError and back
     * dismiss whichever dialog it holds at that moment.
     */
    private Dialog dialog = null;
    /**
     * Edit-mode state: 1 means normal view, 2 means editing, where every model's visibility flag
     * is set to true.
     */
    private int type = 1;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        mLinGoBack = findViewById(R.id.menu_bar_back);
        mTitle = findViewById(R.id.title_name);
        mTvEdit = (TextView) findViewById(R.id.edit_text);

        mGvImgs = (DragSortGridView) findViewById(R.id.gv_img);
        mGvgv_note_type = (GridView) findViewById(R.id.gv_note_type);
        // The drag grid is fixed at four columns.
        mGvImgs.setNumColumns(4);
        mGvImgs.setDragModel(1);
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        mTvEdit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitle.setText("素材管理");

        String myNoteTypes = getIntent().getStringExtra("myNoteTypes");
        String notMyNoteTypes = getIntent().getStringExtra("notMyNoteTypes");

        // These replace the empty lists declared below. The adapters get these same list objects,
        // which add and subtractionClick then change in place.
        myNoteList = JSON.parseArray(myNoteTypes, MyNotesTypeModel.class);
        notMyNoteTypeList = JSON.parseArray(notMyNoteTypes, MyNotesTypeModel.class);

        adapter = new MyNoteAdapter(this, myNoteList);
        mGvImgs.setAdapter(adapter);
        adapter.setIClickListener(this);

        myNotNoteAdapter = new MyNotNoteAdapter(this, notMyNoteTypeList);
        mGvgv_note_type.setAdapter(myNotNoteAdapter);
        myNotNoteAdapter.setIAddClickListener(this);
        // The presenter is created last. back, add and subtractionClick all need it, so it must
        // exist before any of those run.
        notePresenterImp = new NotePresenterImp(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_note_layout;
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is handled on ACTION_UP and returns true, so the default back behaviour
        // does not also finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            back();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 回退
     */
    private void back() {
        // The current order is sent before leaving. NoteNewActivity.finishMain runs before a new
        // NoteNewActivity is started.
        notePresenterImp.updateMyNotesTypeSettingsByReOrder(getConditionByOrder());

        Intent intent = new Intent();
        NoteNewActivity.finishMain();

        // Writes the flag "junpNote" = "1" before NoteNewActivity is started.
        Pref.putString(this, "junpNote", "1");
        intent.setClass(this, NoteNewActivity.class);
        startActivity(intent);
        // The loading dialog opened by getConditionByOrder is closed here if it is still showing,
        // before finish.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.menu_bar_back:
                back();
                break;
            case R.id.edit_text:
                // Switches between modes by setting every model's visibility flag in both lists,
                // then refreshing the grids.
                if (type == 1) {
                    type = 2;
                    mTvEdit.setText("完成");
                    for (MyNotesTypeModel myNotesTypeModel : myNoteList) {
                        myNotesTypeModel.setVisibility(true);
                    }

                    for (MyNotesTypeModel myNotesTypeModel : notMyNoteTypeList) {
                        myNotesTypeModel.setVisibility(true);
                    }

                    // A grid is refreshed only when its list is non-empty, so an empty list keeps
                    // its previous rendering.
                    if (!myNoteList.isEmpty() && myNoteList.size() > 0) {
                        adapter.update(myNoteList);
                    }

                    if (!notMyNoteTypeList.isEmpty() && notMyNoteTypeList.size() > 0) {
                        myNotNoteAdapter.update(notMyNoteTypeList);
                    }
                } else if (type == 2) {
                    type = 1;

                    for (MyNotesTypeModel myNotesTypeModel : myNoteList) {
                        myNotesTypeModel.setVisibility(false);
                    }

                    for (MyNotesTypeModel myNotesTypeModel : notMyNoteTypeList) {
                        myNotesTypeModel.setVisibility(false);
                    }

                    if (!myNoteList.isEmpty() && myNoteList.size() > 0) {
                        adapter.update(myNoteList);
                    }
                    if (!notMyNoteTypeList.isEmpty() && notMyNoteTypeList.size() > 0) {
                        myNotNoteAdapter.update(notMyNoteTypeList);
                    }

                    mTvEdit.setText("编辑");
                    // Logs the order as it stands when edit mode ends.
                    Log.i("NoteType", JSON.toJSONString(myNoteList));
                }
                break;
        }
    }

    /**
     * Starts the named component as a launcher main activity in a new task. Any exception, such as
     * the activity not being found, is only logged.
     */
    private void startAPP(String packageName, String activityName) {
        Intent intent = new Intent();
        try {
            ComponentName cmp = new ComponentName(packageName, activityName);
            intent.setAction(Intent.ACTION_MAIN);//设置启动动作
            intent.addCategory(Intent.CATEGORY_LAUNCHER);//设置启动分类
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //复制到剪切板
    private void copyText(String copy) {
        // Puts the text on the system clipboard as plain text with the label "copy".
        ClipboardManager cmb = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("copy", copy));
    }

    /**
     * The NoteView callbacks from here down to getNotesTrackError are left empty. This screen
     * reacts only to getSuccess and getError.
     */
    @Override
    public void getNoteEorr(int resultCode, String resultMsg) {

    }

    @Override
    public void getNoteSuccess(String result, String jsonStr) {

    }

    @Override
    public void getNoteRankEorr(int resultCode, String resultMsg) {

    }

    @Override
    public void getNoteRankSuccess(String Result) {

    }

    @Override
    public void getNotesTypeError(String result) {


    }

    @Override
    public void getNotesTypeSuccess(String Result) {

    }

    @Override
    public void addNotesOperateRecordError(String result) {

    }

    @Override
    public void addNotesOperateRecordSuccess(String result, String jsonStr) {

    }

    @Override
    public void getNotesTrackSuccess(String Result) {

    }

    @Override
    public void getNotesTrackError(String result) {

    }


    @Override
    public void getSuccess(String url, String result, String flag) {
        Log.i("NoteType", "-----------" + result);
        // Responses are matched by exact URL string. The settings-update branch calls dismiss on
        // dialog without a null check, so it relies on getCondition having set it.
        if (url.equals("https://api.shop.example/notesType/updateMyNotesTypeSettings")) {
            dialog.dismiss();
            ResponseModel responseModel = JSON.parseObject(result, ResponseModel.class);
            if (responseModel == null) return;
            if ("0".equals(responseModel.getResultCode())) {
            }
        } else if (url.equals("https://api.shop.example/notesType/updateMyNotesTypeSettingsByReOrder")) {
            // A result code of "0" on the reorder request confirms the saved order with a toast.
            ResponseModel responseModel = JSON.parseObject(result, ResponseModel.class);
            if (responseModel == null) return;
            if ("0".equals(responseModel.getResultCode())) {
                toast("保存顺序成功");
            }
        }
    }

    @Override
    public void getError(String url, String errorInfo, String flag) {
        // Any failed request closes the loading dialog, if one is showing, and shows the error
        // text as a toast.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        toast(errorInfo);
    }


    /**
     * Working lists shared by the adapters and both request builders.
     */
    List<MyNotesTypeModel> myNoteList = new ArrayList<>();
    List<MyNotesTypeModel> myNoteListOld = new ArrayList<>();
    List<MyNotesTypeModel> notMyNoteTypeList = new ArrayList<>();

    @Override
    public void add(MyNotesTypeModel myNotesTypeModel) {
        // Moves a type from the other list into mine, appending it at the end. The removal loop
        // stops at the first matching code, and the break is needed because removing inside a
        // for-each and continuing would throw ConcurrentModificationException.
        isEdit = true;
        myNoteList.add(myNotesTypeModel);
        adapter.update(myNoteList);

        for (MyNotesTypeModel temp : notMyNoteTypeList) {
            if (temp.getNotesTypeCode() == myNotesTypeModel.getNotesTypeCode()) {
                notMyNoteTypeList.remove(temp);
                break;
            }
        }

        // An emptied list hides its grid instead of refreshing it. subtractionClick shows the grid
        // again when an item comes back.
        if (notMyNoteTypeList.size() == 0) {
            mGvgv_note_type.setVisibility(View.GONE);
        } else {
            myNotNoteAdapter.update(notMyNoteTypeList);
        }

        // Sends actionType 1 for a type added to my list.
        notePresenterImp.updateMyNotesTypeSettings(getCondition(myNotesTypeModel, 1));
    }

    @Override
    public void subtractionClick(MyNotesTypeModel myNotesTypeModel) {
        isEdit = true;
        // The size check has to come before the add, because it detects the list going from empty
        // to one item.
        if (notMyNoteTypeList.size() == 0) {
            mGvgv_note_type.setVisibility(View.VISIBLE);
        }
        notMyNoteTypeList.add(myNotesTypeModel);
        myNotNoteAdapter.update(notMyNoteTypeList);

        for (MyNotesTypeModel temp : myNoteList) {
            if (temp.getNotesTypeCode() == myNotesTypeModel.getNotesTypeCode()) {
                myNoteList.remove(temp);
                break;
            }
        }
        adapter.update(myNoteList);
        // Sends actionType 2 for a type removed from my list.
        notePresenterImp.updateMyNotesTypeSettings(getCondition(myNotesTypeModel, 2));
    }


    /**
     * Builds {"memberID", "notesTypeCodes"}, with each code in myNoteList order followed by "|||".
     * Example: codes 3 then 7 give "3|||7|||". As a side effect it opens a loading dialog and
     * stores it in dialog.
     */
    private String getConditionByOrder() {
        JSONObject jsonObject = new JSONObject();
        try {
            dialog = DailogUtil.showLoadingDialog(this);
            jsonObject.put("memberID", memberId);
            StringBuilder str = new StringBuilder();
            for (MyNotesTypeModel myNotesTypeModel : myNoteList) {
                str.append(myNotesTypeModel.getNotesTypeCode() + "|||");
            }
            jsonObject.put("notesTypeCodes", str.toString());
            Log.i("NoteType", "****************************" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Builds {"memberID", "notesTypeCode", "actionType"} for one type and opens a loading dialog.
     * On a JSONException it returns the fields added so far.
     */
    private String getCondition(MyNotesTypeModel myNotesTypeModel, int actionType) {
        JSONObject jsonObject = new JSONObject();
        try {
            dialog = DailogUtil.showLoadingDialog(this);
            jsonObject.put("memberID", memberId);
            jsonObject.put("notesTypeCode", myNotesTypeModel.getNotesTypeCode());
            jsonObject.put("actionType", actionType);
            Log.i("NoteType", "****************************" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
