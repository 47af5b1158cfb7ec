/*
 * Shows the read ranking for one note, identified by the employeeNotesID intent extra.
 * initEventAndData shows a loading dialog and requests the ranking for memberId and that ID, so
 * the extra must have been read in initData first. getNoteRankSuccess closes the dialog, shows the
 * total read count, and either lists the sub-entries through NoteRankAdapter or switches to the
 * empty-state view. The other NoteView callbacks are left empty.
 */
package com.vellatix.daxing.xingxiansong.activity.prodistribution;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.search.NoteRankAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.NoteAllReadRankModel;
import com.vellatix.daxing.xingxiansong.model.NoteReadRankModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.recommend.NotePresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.recommend.NoteView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 意见领袖传播该笔记
 */

public class NoteRankActivity extends BaseActivity implements View.OnClickListener, NoteView, XListView.IXListViewListener {

    private ListView mLV;
    private LinearLayout mLLnodata;
    private ImageView mNodata_iv;
    private TextView mNodata_tv;
    private NoteRankAdapter noteAdapter;
    private LinearLayout menu_bar_back;// 返回按钮
    private TextView title_name;// 自定义标题栏名称
    private NotePresenterImp notePresenterImp;
    /**
     * Read from the intent; it is null when the extra is absent.
     */
    private String employeeNotesID;
    /**
     * Created on the first initEventAndData call and dismissed by getNoteRankSuccess.
     */
    private Dialog dialog = null;
    private TextView tx_readAllNum;
    private TextView mtvNodata;
    private LinearLayout mllCreateDate;
    private TextView mtvCreateDate;
    private ImageView iv_createDate_order;
    private LinearLayout mllReadNum;
    private TextView tvReadNum;

    /**
     * Starts empty and is replaced only when the response carries a non-null subList, so a blank
     * result leads to the empty view.
     */
    private List<NoteReadRankModel> list = new ArrayList<>();

    @Override
    public void onClick(View v) {
        // Only the back button is registered, and it closes the screen.
        switch (v.getId()) {
            case R.id.menu_bar_back:// 返回
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_note_rank_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLV = (ListView) findViewById(R.id.public_LV);
        mLLnodata = (LinearLayout) findViewById(R.id.layout_nodata);
        mNodata_iv = (ImageView) findViewById(R.id.nodata_img);
        mNodata_tv = (TextView) findViewById(R.id.nodata_tv);
        menu_bar_back = ((LinearLayout) findViewById(R.id.menu_bar_back));
        title_name = ((TextView) findViewById(R.id.title_name));
        tx_readAllNum = (TextView) findViewById(R.id.tx_readAllNum);

        mllCreateDate = (LinearLayout) findViewById(R.id.ll_createDate);
        mtvCreateDate = (TextView) findViewById(R.id.tv_createDate);
        iv_createDate_order = (ImageView) findViewById(R.id.iv_createDate_order);
        mllReadNum = (LinearLayout) findViewById(R.id.ll_readNum);
        tvReadNum = (TextView) findViewById(R.id.tv_readNum);
    }

    @Override
    protected void initData() {
        title_name.setText("意见领袖传播排行榜");
        employeeNotesID = getIntent().getStringExtra("employeeNotesID");
    }

    @Override
    protected void initListener() {
        menu_bar_back.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {
        notePresenterImp = new NotePresenterImp(this);

        // If a dialog already exists it is dismissed instead of shown again, so a repeat call
        // sends the request with no loading indicator.
        if (dialog == null) {
            dialog = DailogUtil.showLoadingDialog(this);
        } else {
            dialog.dismiss();
        }
        // memberId is not declared in this class, so it comes from BaseActivity.
        notePresenterImp.getNoteReadRank(memberId, employeeNotesID);
    }

    @Override
    public void onRefresh() {
        Refresh();
    }

    private void Refresh() {
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void getSuccess(String url, String result, String paramBody) {

    }

    @Override
    public void getError(String url, String result, String paramBody) {

    }

    @Override
    public void addNotesOperateRecordError(String error) {

    }

    @Override
    public void addNotesOperateRecordSuccess(String userId, String article) {

    }

    @Override
    public void getNotesTrackSuccess(String result) {

    }

    @Override
    public void getNotesTrackError(String error) {

    }

    @Override
    public void getNoteSuccess(String userId, String article) {

    }

    @Override
    public void getNoteEorr(int code, String desc) {

    }

    @Override
    public void getNotesTypeSuccess(String result) {

    }

    @Override
    public void getNotesTypeError(String error) {

    }

    private void paint() {
    }

    @Override
    public void getNoteRankSuccess(String result) {
        // Dismissed before parsing, so the dialog closes even if parsing fails; it is non-null
        // because initEventAndData creates it before the request.
        dialog.dismiss();
        try{
            if (StringUtils.isNotBlank(result)){
                NoteAllReadRankModel noteAllReadRankModel = JSON.parseObject(result, NoteAllReadRankModel.class);
                // For example, readAllNum 120 shows "该笔记已累计阅读达120次".
                tx_readAllNum.setText("该笔记已累计阅读达"+noteAllReadRankModel.getReadAllNum()+"次");
                if (noteAllReadRankModel.getSubList()!=null)
                    list = noteAllReadRankModel.getSubList();
            }
            // With no entries, the list is hidden and the empty-state image and text are shown,
            // and the method returns early.
            if (list.isEmpty()||list.size()==0) {
                mLLnodata.setVisibility(View.VISIBLE);
                mLV.setVisibility(View.GONE);
                mNodata_iv.setImageResource(R.drawable.norecommend);
                mNodata_tv.setText("暂无排行榜信息");
                return;
            }
            mLLnodata.setVisibility(View.GONE);
            mLV.setVisibility(View.VISIBLE);
            // A new adapter is built on every successful response instead of updating the old one.
            noteAdapter = new NoteRankAdapter(this, list);
            mLV.setAdapter(noteAdapter);
        }
        catch (Exception e){
            // A parse failure is only printed, and the views keep whatever state they had.
            e.printStackTrace();
        }
    }

    @Override
    public void getNoteRankEorr(int code, String desc) {

    }
}
