/*
 * Lists the notes that are waiting to be quoted, fetched through NotePresenterImp and filtered by
 * content type and by footprint, with sorting by publish date or read count. initEventAndData
 * creates the presenter and fires the first requests. Results return through the NoteView
 * callbacks: getNoteSuccess fills or extends `list` and paint binds it to NoteAdapter, getSuccess
 * builds the content-type grid and applies quote or delete results, and getNotesTrackSuccess
 * builds the footprint grid. The filter and sort fields are shared state that getCondition reads
 * on every list request, so each change is followed by a page-1 reload. The clickFlag field holds
 * the sort headers off while a sort request is pending.
 */
package com.vellatix.daxing.xingxiansong.activity.prodistribution;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.CropPhotoActivity;
import com.vellatix.daxing.xingxiansong.adapter.common.CommenShareAdapter;
import com.vellatix.daxing.xingxiansong.adapter.search.NoteAdapter;
import com.vellatix.daxing.xingxiansong.adapter.search.NotesTypeAdapter;
import com.vellatix.daxing.xingxiansong.model.GetDictModel;
import com.vellatix.daxing.xingxiansong.model.MyNotesTypeModel;
import com.vellatix.daxing.xingxiansong.model.NoteInfoModel;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.model.ShareTitleModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.recommend.NotePresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.recommend.NoteView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.ShareButtonUtil;
import com.vellatix.daxing.xingxiansong.utils.ShareDialogUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.XListView;
import com.jph.takephoto.model.TResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *待引用推文
 */

public class NoteActivity extends CropPhotoActivity implements View.OnClickListener,NoteView, XListView.IXListViewListener{
    private LinearLayout menu_bar_back;
    private TextView title_name;
    private ImageView menu_bar_common_btn;
    private XListView mLV;
    /**
     * Last page requested. onLoadMore increments it before sending, getNoteSuccess steps it back
     * when that page comes back empty, and resets it to 1 when a type "1" result replaces the
     * list.
     */
    private int loadmorePage = 1;
    /**
     * Loading dialog that each getCondition call opens and getNoteSuccess dismisses when the list
     * response arrives.
     */
    private Dialog dialog = null;
    /**
     * Main-thread handler used to delay pull-to-refresh and load-more work by 500 ms.
     */
    private Handler mHandler = new Handler();
    /**
     * Backing list for noteAdapter. Callbacks change it in place and pass it to
     * noteAdapter.update, so its items are the only record of collection and quote state on
     * screen.
     */
    private List<NoteInfoModel> list = new ArrayList<>();
    /**
     * Holds the page just parsed by a load-more response before it is appended to list.
     */
    private List<NoteInfoModel> listmore = new ArrayList<>();
    private LinearLayout mLLnodata;
    private ImageView mNodata_iv;
    private TextView mNodata_tv;
    private NotePresenterImp notePresenterImp;
    private Dialog mShareDialog;
    private CommenShareAdapter commenShareAdapter;
    private NoteAdapter noteAdapter;
    private LinearLayout mllNotesType;//内容类型
    private TextView mtvNotesType;
    private ImageView mivNotesTypeOrder;
    private LinearLayout mllTrack;//足迹
    private TextView mtvTrack;
    private ImageView mivTrack;
    private LinearLayout mllCreateDate;//发布日期
    private TextView mtvCreateDate;
    private ImageView iv_createDate_order;
    private HorizontalScrollView mNoteTypeHorizontalScrollView;
    private GridView mNoteTypeGridView;
    private HorizontalScrollView mTrackHorizontalScrollView;
    private GridView mTrackGridView;
    private LinearLayout mllReadNum;//阅读数
    private TextView tvReadNum;
    private Dialog dailogLoading;
    private NotesTypeAdapter notesTypeAdapter;
    private NotesTypeAdapter notesTrackAdapter;
    /**
     * Sort column sent as orderByField: 1 is publish date and 2 is read count, per the note in
     * getCondition.
     */
    private  int orderByField = 1;
    /**
     * Sort direction. The date header flips it between 0 and 1, and choosing read count forces it
     * to 1.
     */
    private int orderByType = 1;
    /**
     * Content-type code sent as notesTypeCode. "0" is the value kept whenever no type is selected.
     */
    private  String noteType = "0";//内容导航类型
    /**
     * Footprint code sent as actionType. "0" is the value kept whenever no footprint is selected.
     */
    private String actionType = "0";//足迹
    private  boolean clickFlagNoteType = false;//内容导航点击flag
    private  boolean clickFlagTrack = false;//足迹点击flag
    /**
     * Set while a collect or uncollect request is in flight so repeated taps send nothing.
     * addNotesOperateRecordSuccess and addNotesOperateRecordError clear it.
     */
    private  boolean clickAction = false;//收藏点击flag
    /**
     * True when read count was the last sort chosen. The next date tap uses it to restart the date
     * direction.
     */
    private  boolean onClickCreateFlag = false;//发布日期点击flag
    /**
     * Gate for the header clicks. The sort headers clear it and getNoteSuccess sets it again once
     * the list has reloaded.
     */
    private  boolean clickFlag = true;
    /**
     * Content-type entries adapted to GetDictModel so that NotesTypeAdapter can render them. Each
     * entry's click flag marks the selected one.
     */
    List<GetDictModel> listNotesTyp = new ArrayList<>();//内容导航数据
    /**
     * Footprint entries from getNotesTrackSuccess, with the same selection flag.
     */
    List<GetDictModel> listNotesTrack = new ArrayList<>();//足迹数据
    /**
     * 初始化控件
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLV = (XListView) findViewById(R.id.public_LV);
        // Both pull directions are enabled. They reach onRefresh and onLoadMore through the
        // listener registered in initListener.
        mLV.setPullLoadEnable(true);
        mLV.setPullRefreshEnable(true);
        menu_bar_common_btn = (ImageView) findViewById(R.id.menu_bar_common_btn);
        menu_bar_common_btn.setImageResource(R.drawable.shared_grg_img);
        // The share icon is set but the button is hidden, so the list-sharing branch of onClick is
        // only reachable if it is made visible.
        menu_bar_common_btn.setVisibility(View.GONE);
        mLLnodata = (LinearLayout) findViewById(R.id.layout_nodata);
        mNodata_iv = (ImageView) findViewById(R.id.nodata_img);
        mNodata_tv = (TextView) findViewById(R.id.nodata_tv);
        menu_bar_back = (LinearLayout) findViewById(R.id.menu_bar_back);
        title_name = (TextView) findViewById(R.id.title_name);
        mllNotesType = (LinearLayout) findViewById(R.id.ll_notesType);
        mtvNotesType = (TextView) findViewById(R.id.tv_notesType);
        mivNotesTypeOrder = (ImageView) findViewById(R.id.iv_notesType_order);
        mllTrack = (LinearLayout) findViewById(R.id.ll_track);
        mtvTrack = (TextView) findViewById(R.id.tv_track);
        mivTrack = (ImageView) findViewById(R.id.iv_track);
        mllCreateDate = (LinearLayout) findViewById(R.id.ll_createDate);
        mtvCreateDate = (TextView) findViewById(R.id.tv_createDate);
        iv_createDate_order = (ImageView) findViewById(R.id.iv_createDate_order);
        mNoteTypeHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.mNoteType_horizontalScrollView);
        mTrackHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.mTrack_horizontalScrollView);
        mNoteTypeGridView = (GridView) findViewById(R.id.mNoteType_gridview);
        mTrackGridView = (GridView) findViewById(R.id.mTrack_gridview);
        mllReadNum = (LinearLayout) findViewById(R.id.ll_readNum);
        tvReadNum = (TextView) findViewById(R.id.tv_readNum);
        // The date header starts bold to match the default orderByField of 1.
        mtvCreateDate.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        title_name.setText("待引用推文");
    }
    /**
     * Builds the JSON query for one page of pending-quote notes from the current filter and sort
     * fields. It also opens the loading dialog, so every caller relies on getNoteSuccess to close
     * it. With the defaults and page 2 it yields currentPage 2, notesTypeCode "0", actionType "0",
     * pageSize 10, orderByField 1, quoteStatusCode 1 and orderByType 1, plus memberID.
     */
    private String getCondition(int page){
        JSONObject selectEB = new JSONObject();
        try {
            dialog = DailogUtil.showLoadingDialog(this);
            selectEB.put("currentPage", page);
            selectEB.put("notesTypeCode", noteType);
            selectEB.put("actionType", actionType);
            // With a fixed page size of 10, getNoteSuccess treats an empty load-more page as the
            // end of the data.
            selectEB.put("pageSize", 10);
            // memberId is not declared here and comes from the superclass.
            selectEB.put("memberID", memberId);
            selectEB.put("orderByField", orderByField);//排序字段1创建日期2阅读数
            selectEB.put("quoteStatusCode", 1);//待引用
            selectEB.put("orderByType", orderByType);
            Log.i("dev","getCondition = "+selectEB.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return selectEB.toString();
    }
    @Override
    protected void initListener() {
        menu_bar_back.setOnClickListener(this);
        mLV.setXListViewListener(this);
        menu_bar_common_btn.setOnClickListener(this);
        mllCreateDate.setOnClickListener(this);
        mllReadNum.setOnClickListener(this);
        mllNotesType.setOnClickListener(this);
        mllTrack.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_note_layout;
    }
    /**
     * Reloads from page 1 with the current filters. loadmorePage is not touched here;
     * getNoteSuccess resets it when the type "1" result arrives.
     */
    private void Refresh() {
        String condition = getCondition(1);
        notePresenterImp.getEmployeeNotesList(condition);
    }

    /**
     * Stops the refresh and load-more indicators. Callers run it right after sending a request,
     * not when the response arrives.
     */
    private void onLoad() {
        mLV.stopRefresh();
        mLV.stopLoadMore();
    }
    /**
     * Query for the member's content-type list. buyerID comes from the "supplierID" preference and
     * falls back to an empty string when that is unset.
     */
    private String getCondition1(int filterType){
        JSONObject selectEB = new JSONObject();
        try {
            selectEB.put("memberID", memberId);
            selectEB.put("buyerID", Pref.getString(this, "supplierID", ""));
            selectEB.put("filterType", filterType);
            Log.i("dev","****************************"+selectEB.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return selectEB.toString();
    }
    @Override
    protected void initEventAndData() {
        // The presenter must exist before any request below is sent. It receives this activity as
        // its NoteView, which routes every result back to the callbacks in this class.
        notePresenterImp = new NotePresenterImp(this);
        String condition = getCondition(loadmorePage);
        notePresenterImp.getEmployeeNotesList(condition);
        notePresenterImp.getMyNotesTypeList(getCondition1(1));
        notePresenterImp.getNoteTrackList();
        // Records that this page was viewed. getSuccess checks the result code for this URL but
        // does nothing further with it.
        notePresenterImp.addViewNoteQuotePageRecord(memberId);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // After 500 ms, reloads page 1 and stops the pull indicator without waiting for the
        // response.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Refresh();
                onLoad();
            }
        }, 500);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Advances the page before building the query. For example, a pull at page 3 requests page
        // 4, and if page 4 is empty getNoteSuccess sets the counter back to 3.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadmorePage++;
                String condition = getCondition(loadmorePage);
                notePresenterImp.getEmployeeNotesList(condition);
                onLoad();
            }
        }, 500);
    }
    /**
     * 设置手势监听
     */
    private void setGestureListener(View view) {
        // Lets a downward swipe reload the list when only the empty-state layout is visible, since
        // the hidden XListView can't be pulled then. Returning true consumes every event, which
        // keeps MOVE and UP coming to this listener.
        view.setOnTouchListener(new View.OnTouchListener() {
            private float mPosX;
            private float mPosY;
            private float mCurPosX;
            private float mCurPosY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        // Starting the current position at the press point gives a tap without
                        // movement a zero delta, so it never refreshes.
                        mCurPosX = mPosX;
                        mCurPosY = mPosY;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:

                        // Refreshes only for a downward drag of more than 25 px. A press at y=100
                        // released at y=140 gives 40 and reloads; a release at y=120 gives 20 and
                        // does nothing.
                        if (mCurPosY - mPosY > 0.0f && Math.abs(mCurPosY - mPosY) > 25) {
                            //向下滑动
                            Refresh();
                        }
                        break;
                }
                return true;
            }
        });
    }
    /**
     * Rebuilds the list display from list. An empty list shows the no-data layout with the
     * swipe-to-refresh listener; otherwise a new NoteAdapter is created and its item callbacks are
     * wired.
     */
    private void paint() {
        if (list.size()==0){
            mLLnodata.setVisibility(View.VISIBLE);
            mLV.setVisibility(View.GONE);
            mNodata_iv.setImageResource(R.drawable.no_note);
            mNodata_tv.setText("暂无推文");
            setGestureListener(mLLnodata);
        }else {
            mLLnodata.setVisibility(View.GONE);
            mLV.setVisibility(View.VISIBLE);
            // A new adapter is made on every full reload, so load-more updates through
            // noteAdapter.update depend on paint having run at least once.
            noteAdapter = new NoteAdapter(NoteActivity.this,list);
            mLV.setAdapter(noteAdapter);
            noteAdapter.setOnItemClickListener(new NoteAdapter.OnItemClickListener() {
                @Override
                public void onRankClick(NoteInfoModel item) {//点击下方转发排行榜
                    Intent intent = new Intent();
                    intent.putExtra("title","意见领袖传播排行榜");
                    intent.putExtra("employeeNotesID",""+item.getEmployeeNotesID());
                    intent.setClass(NoteActivity.this, NoteRankActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onItemClick(NoteInfoModel item) {//点击推文
                    String editNoteWebViewUrl = "";
                    // Links containing "/member/gcm" are rewritten to the app variant of that
                    // page. The part after the first "gcm/" is kept (indexOf plus 4 skips those
                    // four characters), so a link ending "/member/gcm/12" keeps "12", and memberID
                    // and employeeNotesID are appended as query parameters.
                    if (item.getLinkUrl().contains("/member/gcm")){//修改点击url
                        editNoteWebViewUrl = "http://web.example/member/gcmApp/"+item.getLinkUrl().substring(item.getLinkUrl().indexOf("gcm/")+4)
                                +"?memberID="+memberId
                                +"&employeeNotesID="+item.getEmployeeNotesID();
                    }else {
                        editNoteWebViewUrl = item.getLinkUrl();
                    }
                    // The preview URL carries switchNotesHideByApp=1; the share URL is the same
                    // page without that flag.
                    String webViewUrl = "http://web.example/notes/showNotesPage?memberID="+memberId
                            +"&employeeNotesID="+item.getEmployeeNotesID()
                            +"&switchNotesHideByApp=1";
                    String shareUrl = "http://web.example/notes/showNotesPage?memberID="+memberId
                            +"&employeeNotesID="+item.getEmployeeNotesID();
                    Intent intent = new Intent();
                    intent.putExtra("editNoteWebViewUrl", editNoteWebViewUrl);
                    intent.putExtra("webViewUrl", webViewUrl);
                    intent.putExtra("shareUrl", shareUrl);
                    intent.putExtra("title", "图文预览");
                    intent.putExtra("isShow", "1");
                    intent.putExtra("jumpBrowseNote","1");
                    // The whole note is serialized with fastjson so the preview screen gets every
                    // field.
                    intent.putExtra("info", JSON.toJSONString(item));
                    intent.setClass(NoteActivity.this, EditNoteWebViewActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onDeleteClick(NoteInfoModel item) {//删除
                    deleteNote(item);
                }

                @Override
                public void onQuoteClick(NoteInfoModel item) {//引用
                    // Quoting takes two paths depending on notestSourceType. Type 1 goes to
                    // setNotesQuoteStatus with the buyer's member ID, and getSuccess then marks
                    // the note type 2. Type 0 goes to deleteEmployeeNotes with statusCode 1, and
                    // getSuccess marks it type 3. Any other type sends nothing, and a
                    // JSONException also sends nothing.
                    JSONObject selectEB = new JSONObject();
                    try {
                        selectEB.put("memberID", memberId);
                        selectEB.put("employeeNotesID", item.getEmployeeNotesID());
                        if (item.getNotestSourceType()==1){
                            selectEB.put("statusCode", 1);//1=引用 2=删除
                            selectEB.put("buyerID", item.getMemberID());//采购商会员ID
                            notePresenterImp.setNotesQuoteStatus(selectEB.toString());
                        }else if (item.getNotestSourceType()==0){
                            selectEB.put("statusCode", 1);//1=引用 2=删除
                            notePresenterImp.deleteEmployeeNotes(selectEB.toString());
                        }
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void onCollect(NoteInfoModel info) {
                    // The clickAction flag lets only one collect request run at a time. The
                    // loading dialog stays open until the success or error callback closes it.
                    if (!clickAction){
                        clickAction = true;
                        dailogLoading = DailogUtil.showLoadingDialog(NoteActivity.this);
                        // Action code "4" removes the note from the collection and "1" adds it.
                        // The success callback reads the code back to decide which way to flip
                        // ifCollection.
                        if (info.getIfCollection()){//已收藏，点击取消收藏
                            notePresenterImp.addNotesOperateRecord(getNotesOperateRecordCondition(info.getEmployeeNotesID(),"4"));//4:取消收藏
                        }else {//未收藏，点击收藏
                            notePresenterImp.addNotesOperateRecord(getNotesOperateRecordCondition(info.getEmployeeNotesID(),"1"));//1:收藏
                        }

                    }

                }

                @Override
                public void onShare(NoteInfoModel info) {
                    // The share dialog is kept in mShareDialog because shareJump dismisses it
                    // through that field after the chosen channel runs.
                    mShareDialog = DailogUtil.CommonShareDialog(
                            NoteActivity.this, R.layout.commen_share_layout);
                    TextView share_cancel = (TextView) mShareDialog
                            .findViewById(R.id.share_cancel);
                    GridView gradview = (GridView) mShareDialog
                            .findViewById(R.id.gridview);
                    commenShareAdapter = new CommenShareAdapter(
                            NoteActivity.this,
                            ShareButtonUtil.getShareButton("mall"));
                    gradview.setAdapter(commenShareAdapter);
                    mShareDialog.show();

                    share_cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            mShareDialog.dismiss();
                        }
                    });
                    gradview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            ShareTitleModel item = (ShareTitleModel) commenShareAdapter
                                    .getItem(position);
                            shareJump(info,item.getTitleType());
                        }
                    });
                }
            });
        }
    }
    /**
     * JSON body for addNotesOperateRecord. addNotesOperateRecordSuccess parses its entity argument
     * as a NoteInfoModel to read actionType and employeeNotesID back.
     */
    private String getNotesOperateRecordCondition(Integer employeeNotesID,String type){
        JSONObject selectEB = new JSONObject();
        try {
            selectEB.put("memberID", memberId);
            selectEB.put("employeeNotesID", employeeNotesID);
            selectEB.put("actionType", type);//1:收藏4:取消收藏
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return selectEB.toString();
    }
    private void deleteNote(final NoteInfoModel item) {
        // This local dialog hides the loading-dialog field, so the dismiss below closes only the
        // confirmation.
        final Dialog dialog = DailogUtil.CommonDialog(this, "确定删除推文吗？");
        final Button del_per_dia_sure = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        dialog.show();
        // Nothing is sent unless the user confirms, and then only for source types 2 or 3.
        del_per_dia_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                JSONObject selectEB = new JSONObject();
                try {
                    selectEB.put("memberID", memberId);
                    selectEB.put("employeeNotesID", item.getEmployeeNotesID());
                    // Deleting reverses the quote step. Type 2 goes to setNotesQuoteStatus with
                    // statusCode 2 and getSuccess restores type 1. Type 3 goes to
                    // deleteEmployeeNotes with statusCode 2 and getSuccess restores type 0.
                    if (item.getNotestSourceType()==2){
                        selectEB.put("statusCode", 2);//1=引用 2=删除
                        selectEB.put("buyerID", item.getMemberID());//采购商会员ID
                        notePresenterImp.setNotesQuoteStatus(selectEB.toString());
                    }else if (item.getNotestSourceType()==3){
                        selectEB.put("statusCode", 2);//1=引用 2=删除
                        notePresenterImp.deleteEmployeeNotes(selectEB.toString());
                    }
                } catch (JSONException e) {
                }
            }
        });
    }
    /**
     * Applies a sort choice: it bolds the chosen header, records in onClickCreateFlag whether read
     * count was chosen, and reloads page 1. Choosing read count also puts the date arrow back to
     * its neutral icon.
     */
    private void setDate(TextView textView, boolean flag) {
        onClickCreateFlag = flag;
        mtvCreateDate.setTypeface(Typeface.DEFAULT);
        tvReadNum.setTypeface(Typeface.DEFAULT);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        if (onClickCreateFlag){
            iv_createDate_order.setImageResource(R.drawable.screening);
        }
        String condition = getCondition(1);
        notePresenterImp.getEmployeeNotesList(condition);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.menu_bar_back://返回
                finish();
                break;
            // Shares the whole note list through the same grid dialog used for single notes.
            // shareNoteList dismisses it through the field.
            case R.id.menu_bar_common_btn://分享
                mShareDialog = DailogUtil.CommonShareDialog(NoteActivity.this,
                        R.layout.commen_share_layout);
                TextView share_cancel = (TextView) mShareDialog
                        .findViewById(R.id.share_cancel);
                GridView gradview = (GridView) mShareDialog
                        .findViewById(R.id.gridview);
                commenShareAdapter = new CommenShareAdapter(NoteActivity.this,
                        ShareButtonUtil.getShareButton("mall"));
                gradview.setAdapter(commenShareAdapter);
                mShareDialog.show();

                share_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        mShareDialog.dismiss();
                    }
                });
                gradview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        ShareTitleModel item = (ShareTitleModel) commenShareAdapter
                                .getItem(position);
                        shareNoteList(item.getTitleType());
                    }
                });
                break;
            case R.id.ll_createDate://发布日期
                // clickFlag stays false until getNoteSuccess, so taps made while the reload is
                // pending are ignored.
                if (clickFlag){
                    clickFlag = false;
                    // When coming from read count, the direction is forced to 0 so the toggle
                    // below makes it 1. The first date tap after read count therefore always shows
                    // the down arrow.
                    if (onClickCreateFlag){
                        orderByType = 0;
                    }
                    orderByField = 1;
                    // Flips the direction and its arrow. From the default of 1, the first tap
                    // gives 0 with the up arrow and a second tap gives 1 with the down arrow.
                    if (0 == orderByType) {
                        orderByType = 1;
                        iv_createDate_order.setImageResource(R.drawable.screening_down);
                    }else if (1 == orderByType) {
                        orderByType = 0;
                        iv_createDate_order.setImageResource(R.drawable.screening_up);
                    }
                    setDate(mtvCreateDate,false);
                }
                break;
            case R.id.ll_readNum://阅读数
                if (clickFlag){
                    clickFlag = false;
                    orderByField = 2;
                    // Read count always sorts with direction 1; repeated taps do not toggle it.
                    orderByType = 1;
                    setDate(tvReadNum,true);
                }
                break;
            case R.id.ll_notesType://点击内容导航
                if (clickFlag){
                    // Each tap opens or closes the content-type panel. Only one filter panel is
                    // open at a time, so an open footprint panel is closed and its selection
                    // cleared first.
                    if (!clickFlagNoteType){
                        clickFlagNoteType = true;
                    }else {
                        clickFlagNoteType = false;
                    }
                    clickFlag = false;
                    if (clickFlagTrack){//点击内容导航时判断是否需要关闭点击的足迹布局
                        mtvTrack.setText("足迹");
                        mivTrack.setImageResource(R.drawable.track1);
                        mtvTrack.setTypeface(Typeface.DEFAULT);
                        mTrackHorizontalScrollView.setVisibility(View.GONE);
                        // Clearing actionType here does not reload the list; the cleared value
                        // takes effect on the next request.
                        actionType = "0";
                        for (GetDictModel item : listNotesTrack) {
                            item.setClickFalg(false);
                        }
                        if (notesTrackAdapter != null){
                            notesTrackAdapter.update(listNotesTrack);
                        }
                        clickFlagTrack=false;
                    }
                    if (clickFlagNoteType){//点击内容导航时判断是否需要打开内容导航布局
                        mivNotesTypeOrder.setImageResource(R.drawable.down1);
                        mtvNotesType.setTypeface(Typeface.DEFAULT_BOLD);
                        mNoteTypeHorizontalScrollView.setVisibility(View.VISIBLE);
                    }else {
                        mivNotesTypeOrder.setImageResource(R.drawable.down2);
                        mtvNotesType.setText("内容导航");
                        mtvNotesType.setTypeface(Typeface.DEFAULT);
                        mNoteTypeHorizontalScrollView.setVisibility(View.GONE);
                        // Closing the panel drops the type filter to "0" without reloading; the
                        // next request uses it.
                        noteType = "0";
                    }
                    // clickFlag is set back right away because these panel toggles send no
                    // request.
                    clickFlag = true;
                }
                break;
            case R.id.ll_track://点击足迹
                if (clickFlag){
                    // Mirrors the content-type case: toggles the footprint panel and first closes
                    // and clears an open content-type panel.
                    if (!clickFlagTrack){
                        clickFlagTrack = true;
                    }else {
                        clickFlagTrack = false;
                    }
                    clickFlag = false;
                    if (clickFlagNoteType){//点击足迹时是否需要关闭内容导航布局
                        mivNotesTypeOrder.setImageResource(R.drawable.down2);
                        mtvNotesType.setText("内容导航");
                        mtvNotesType.setTypeface(Typeface.DEFAULT);
                        mNoteTypeHorizontalScrollView.setVisibility(View.GONE);
                        noteType = "0";
                        for (GetDictModel item : listNotesTyp) {
                            item.setClickFalg(false);
                        }
                        if (notesTypeAdapter != null){
                            notesTypeAdapter.update(listNotesTyp);
                        }
                        clickFlagNoteType = false;
                    }
                    if (clickFlagTrack){//点击足迹是否需要打开足迹布局
                        mivTrack.setImageResource(R.drawable.track2);
                        mtvTrack.setTypeface(Typeface.DEFAULT_BOLD);
                        mTrackHorizontalScrollView.setVisibility(View.VISIBLE);
                    }else {
                        mivTrack.setImageResource(R.drawable.track1);
                        mtvTrack.setTypeface(Typeface.DEFAULT);
                        mTrackHorizontalScrollView.setVisibility(View.GONE);
                    }
                    clickFlag = true;
                }
                break;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // Photo-result callback from the crop base class; this screen only logs it.
        Log.i("dev","1111");
    }

    /**
     * Shares the member's note-list page, using the stored user name and avatar as title and
     * image. mShareDialog must already be open from the share button.
     */
    public void shareNoteList(String type) {
        String shareUrl = "http://web.example/notes/employeeNotesPage?memberID="+memberId;
        String MemberImgURL = Pref.getString(NoteActivity.this, "MemberImgURL", "");
        ShareDialogUtil.shareDialogDate(NoteActivity.this,
                "HotKeyShare", "",Pref.getString(
                        NoteActivity.this, "USER_NAME", ""), MemberImgURL, shareUrl, "",
                type);
        mShareDialog.dismiss();
    }

    /**
     * Shares one note's page with that note's title and picture, then closes the dialog that
     * onShare opened.
     */
    public void shareJump(NoteInfoModel item,String type) {
        String shareUrl = "http://web.example/notes/showNotesPage?memberID="+memberId
                +"&employeeNotesID="+item.getEmployeeNotesID();
        ShareDialogUtil.shareDialogDate(NoteActivity.this,
                "HotKeyShare", "", item.getShowTitle(), item.getPicUrl(), shareUrl, "",
                type);
        mShareDialog.dismiss();

    }

    /**
     * The content-type list this screen uses is handled in getSuccess under the getMyNotesTypeList
     * URL instead.
     */
    @Override
    public void getNotesTypeSuccess(String result) {

    }

    @Override
    public void getNotesTypeError(String result) {

    }

    @Override
    public void getNotesTrackSuccess(String result) {
        Log.e("dev","result==================" + result);
        // A blank result leaves the footprint grid unbuilt.
        if (StringUtils.isNotBlank(result)) {
            listNotesTrack = JSON.parseArray(result,
                    GetDictModel.class);
            // Walks backward so that removing the entry named "已收藏" does not shift the indices
            // still to be visited. Each remaining entry also starts unselected.
            for (int i = listNotesTrack.size()-1; i >=0 ; i--) {
                listNotesTrack.get(i).setClickFalg(false);
                if (listNotesTrack.get(i).getDictName().equals("已收藏")){
                    listNotesTrack.remove(i);
                }
            }
            if (!listNotesTrack.isEmpty()){
                notesTrackAdapter = new NotesTypeAdapter(this, listNotesTrack);
                mTrackGridView.setAdapter(notesTrackAdapter);
                // Sizes the grid so every entry sits in one row inside the horizontal scroller. At
                // density 2.0 with 3 entries the grid is 3*105*2 = 630 px wide with 200 px
                // columns, and the 5 dp per item beyond the column width leaves room for the 2 px
                // spacing.
                int size = listNotesTrack.size();
                int length = 105;//item宽度
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                float density = dm.density;//屏幕密度（0.75 / 1.0 / 1.5）
                int gridviewWidth = (int) (size * length * density);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);

                mTrackGridView.setLayoutParams(params); // 设置GirdView布局参数
                mTrackGridView.setColumnWidth((int) (100 * density)); // 设置列表项宽
                mTrackGridView.setHorizontalSpacing(2); // 设置列表项水平间距
                mTrackGridView.setStretchMode(GridView.NO_STRETCH);
                // One column per entry keeps everything on a single row.
                mTrackGridView.setNumColumns(size); // 设置列数量=循环列出的数据条数;
                notesTrackAdapter.setOnItemClickListener(new NotesTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onGradViewItemClick(GetDictModel item) {
                        // Tapping the selected entry deselects it and resets actionType to "0".
                        // Tapping another entry selects it and clears the rest. Entries are
                        // matched by name, and the list then reloads from page 1.
                        mtvTrack.setText(item.getDictName());
                        actionType = item.getDictCode();
                        for (GetDictModel itemt : listNotesTrack) {
                            if (item.getDictName().equals(itemt.getDictName()) && !itemt.isClickFalg()){
                                itemt.setClickFalg(true);
                            }else if (item.getDictName().equals(itemt.getDictName()) && itemt.isClickFalg()){
                                actionType = "0";
                                itemt.setClickFalg(false);
                            }else{
                                itemt.setClickFalg(false);
                            }
                        }
                        if ("0".equals(actionType)){
                            mtvTrack.setTypeface(Typeface.DEFAULT);
                            mtvTrack.setText("足迹");
                        }
                        notesTrackAdapter.update(listNotesTrack);
                        Refresh();
                    }
                });
            }
        }
    }

    @Override
    public void getNotesTrackError(String result) {

    }

    @Override
    public void getNoteSuccess(String listStr,String type) {
        // Closes the loading dialog that getCondition opened for this request.
        dialog.dismiss();
        try {
            JSONObject json = null;
            Log.i("dev","info=================="+listStr);
            json = new JSONObject(listStr);
            // The count value is not used, but a response without it throws a JSONException and
            // leaves list unchanged.
            json.getInt("count");
            String infoData = json.getString("list");
            // A missing or literal "null" list is treated as an empty array, so parsing always
            // gets valid JSON.
            if ("null".equals(infoData) || StringUtils.isEmpty(infoData)) {
                infoData = "[]";
            }
            // True when type is "1", meaning a first-page result: the list is replaced, the page
            // counter reset and the adapter rebuilt by paint.
            if ("1".contains(type)){
                loadmorePage = 1;
                list.clear();
                if (!StringUtils.isEmpty(infoData)) {
                    list.addAll(JSON.parseArray(infoData,
                            NoteInfoModel.class));
                }
                paint();
            }else {
                listmore = JSON.parseArray(infoData,
                        NoteInfoModel.class);
                // An empty load-more page ends paging. The counter steps back so the next pull
                // asks for the same page again, and the view scrolls to the last row.
                if (listmore.size() == 0) {
                    loadmorePage--;
                    mLV.setSelection(mLV.getCount());
                    ToastUtil.showShort(this, "没有新的数据啦");
                    return;
                } else {
                    for (int i = 0; i < listmore.size(); i++) {
                        list.add(listmore.get(i));
                    }
                    noteAdapter.update(list);
                }
            }
            // Re-enables the sort headers once a reload has been applied.
            clickFlag = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getNoteEorr(int result, String msg) {

    }

    @Override
    public void getNoteRankSuccess(String listStr) {

    }

    @Override
    public void getNoteRankEorr(int result, String msg) {

    }

    @Override
    public void getSuccess(String url, String result, String entity) {
        try {
            Log.i("dev","********url*****:"+url+"result="+result);
            // Callbacks are told apart by exact URL match. For the page-view record only the
            // result code is parsed.
            if (url.equals("https://api.shop.example/notes/addViewNoteQuotePageRecord")){
                if ("0".equals(JSON.parseObject(result,com.vellatix.daxing.xingxiansong.model.ResponseModel.class).getResultCode())){
                }
            }else if (url.equals("https://api.shop.example/notesType/getMyNotesTypeList")){
                // Each member content type is converted to a GetDictModel so it can share
                // NotesTypeAdapter with the footprint grid. The new entries are appended to
                // listNotesTyp.
                List<MyNotesTypeModel> myNotesTypeList = JSON.parseArray(result,MyNotesTypeModel.class);
                for (MyNotesTypeModel item : myNotesTypeList) {
                    GetDictModel model = new GetDictModel();
                    model.setDictCode(""+item.getNotesTypeCode());
                    model.setDictName(item.getNotesTypeName());
                    model.setClickFalg(false);
                    listNotesTyp.add(model);
                }
                if (!listNotesTyp.isEmpty()){
                    notesTypeAdapter = new NotesTypeAdapter(this, listNotesTyp);
                    mNoteTypeGridView.setAdapter(notesTypeAdapter);
                    // Same single-row sizing as the footprint grid, with 115 dp per item and 110
                    // dp columns. At density 1.5 and 4 types that gives 690 px width and 165 px
                    // columns.
                    int size = listNotesTyp.size();
                    int length = 115;//item宽度
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    float density = dm.density;//屏幕密度（0.75 / 1.0 / 1.5）
                    int gridviewWidth = (int) (size * length * density);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);

                    mNoteTypeGridView.setLayoutParams(params); // 设置GirdView布局参数
                    mNoteTypeGridView.setColumnWidth((int) (110 * density)); // 设置列表项宽
                    mNoteTypeGridView.setHorizontalSpacing(2); // 设置列表项水平间距
                    mNoteTypeGridView.setStretchMode(GridView.NO_STRETCH);
                    mNoteTypeGridView.setNumColumns(size); // 设置列数量=循环列出的数据条数;
                    notesTypeAdapter.setOnItemClickListener(new NotesTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onGradViewItemClick(GetDictModel item) {
                            // Same toggle as the footprint grid: tapping the selected type clears
                            // noteType to "0", tapping another selects it, then page 1 reloads.
                            mtvNotesType.setText(item.getDictName());
                            noteType = item.getDictCode();
                            for (GetDictModel itemn : listNotesTyp) {
                                if (item.getDictName().equals(itemn.getDictName()) && !itemn.isClickFalg()){
                                    itemn.setClickFalg(true);
                                }else if (item.getDictName().equals(itemn.getDictName()) && itemn.isClickFalg()){
                                    noteType = "0";
                                    itemn.setClickFalg(false);
                                }else{
                                    itemn.setClickFalg(false);
                                }
                            }
                            if ("0".equals(noteType)){
                                mtvNotesType.setText("内容导航");
                                mtvNotesType.setTypeface(Typeface.DEFAULT);
                            }
                            notesTypeAdapter.update(listNotesTyp);
                            Refresh();
                        }
                    });
                }
            }else {
                // The entity holds the JSON sent with the request, so its statusCode and
                // employeeNotesID say which action to confirm and on which note.
                JSONObject json = new JSONObject(entity);
                int statusCode = json.getInt("statusCode");
                Integer noteID = json.getInt("employeeNotesID");
                // Only a result code of "0" changes local state; a parse error anywhere in this
                // method is swallowed.
                if ("0".equals(JSON.parseObject(result,com.vellatix.daxing.xingxiansong.model.ResponseModel.class).getResultCode())){
                    if (url.equals("https://api.shop.example/notes/setNotesQuoteStatus")){
                        // On setNotesQuoteStatus, quoting moves the matched note from type 1 to 2
                        // and deleting moves it from 2 back to 1. The first note with a matching
                        // ID is updated.
                        if (statusCode==1){
                            for (NoteInfoModel item : list) {
                                if (item.getEmployeeNotesID().intValue() == noteID.intValue()){
                                    item.setNotestSourceType(2);
                                    break;
                                }
                            }
                            noteAdapter.update(list);
                            toast("已引用哟");
                        }else if (statusCode==2){
                            for (NoteInfoModel item : list) {
                                if (item.getEmployeeNotesID().intValue() == noteID.intValue()){
                                    item.setNotestSourceType(1);
                                    break;
                                }
                            }
                            noteAdapter.update(list);
                            toast("已删除哟");
                        }
                    }else if (url.equals("https://api.shop.example/notes/deleteEmployeeNotes")){
                        // On deleteEmployeeNotes, statusCode 1 moves the matched note from type 0
                        // to 3 and statusCode 2 moves it from 3 back to 0.
                        if (statusCode==1){
                            for (NoteInfoModel item : list) {
                                if (item.getEmployeeNotesID().intValue() == noteID.intValue()){
                                    item.setNotestSourceType(3);
                                    break;
                                }
                            }
                            noteAdapter.update(list);
                            toast("已引用哟");
                        }else if (statusCode==2){
                            for (NoteInfoModel item : list) {
                                if (item.getEmployeeNotesID().intValue() == noteID.intValue()){
                                    item.setNotestSourceType(0);
                                    break;
                                }
                            }
                            noteAdapter.update(list);
                            toast("已删除哟");
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void getError(String url, String result, String statusCode) {

    }

    /**
     * Releases the collect guard and closes the loading dialog before checking the result, so a
     * failed request can be retried.
     */
    @Override
    public void addNotesOperateRecordSuccess(String result, String entity) {
        clickAction = false;
        if (dailogLoading!=null){
            dailogLoading.dismiss();
        }
        // On a result code of "0", shows a toast for the action and sets ifCollection on the first
        // note whose ID equals the one in the entity. Action codes other than "1" and "4" change
        // nothing.
        if (JSON.parseObject(result, ResponseModel.class).getResultCode().equals("0")) {
            NoteInfoModel recordModel = JSON.parseObject(entity,NoteInfoModel.class);
            if ("1".equals(recordModel.getActionType())){
                ToastUtil.show(this, "收藏成功", Toast.LENGTH_LONG);
            }else if ("4".equals(recordModel.getActionType())){
                ToastUtil.show(this, "取消收藏", Toast.LENGTH_LONG);
            }
            if ("1".equals(recordModel.getActionType()) || "4".equals(recordModel.getActionType())){
                for (NoteInfoModel item : list) {
                    if (recordModel.getEmployeeNotesID().equals(item.getEmployeeNotesID())){
                        if ("1".equals(recordModel.getActionType())){
                            item.setIfCollection(true);
                        }else if ("4".equals(recordModel.getActionType())){
                            item.setIfCollection(false);
                        }
                        break;
                    }
                }
                noteAdapter.update(list);
            }
        }
    }

    @Override
    public void addNotesOperateRecordError(String result) {
        // Clears the guard so the user can tap collect again after a failure.
        clickAction = false;
        dailogLoading.dismiss();
    }
}
