/*
 * Shows a paged list of notes fetched from the server, filtered by a notes type code from the
 * fragment arguments and by search words and an action type supplied through IClearEditListener.
 * Every list request is a JSON string built by getCondition and sent through NotePresenterImp,
 * whose NoteView callbacks come back here. getNoteSuccess either replaces the list and rebuilds
 * the adapter through paint, or appends a further page. Row actions (preview, rank, quote, delete,
 * collect, share) send their own requests, and the success callbacks patch the matching item in
 * the shared list before refreshing the adapter. Pull-to-refresh, load-more and a downward swipe
 * on the empty view all re-issue the list request.
 */
package com.vellatix.daxing.xingxiansong.activity.prodistribution;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.common.CommenShareAdapter;
import com.vellatix.daxing.xingxiansong.adapter.search.NoteAdapter;
import com.vellatix.daxing.xingxiansong.base.fragment.BaseFragment;
import com.vellatix.daxing.xingxiansong.model.GetDictModel;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布最新的
 */

public class ReleaseNewFragment extends BaseFragment implements View.OnClickListener,
        NoteView, XListView.IXListViewListener{

    /**
     * Rebuilt each time a share dialog opens; the grid's item listeners read the tapped share
     * button from it, so it always matches the grid in the most recently opened dialog.
     */
    private CommenShareAdapter commenShareAdapter;
    private XListView mLV;
    private LinearLayout mLLnodata;
    private TextView mNodata_tv;
    private ImageView mNodata_iv;
    /**
     * 头部分享按钮
     */
    private ImageView menu_bar_common_btn;

    /**
     * Holds the most recently opened share dialog; shareJump and shareNoteList dismiss it after
     * handing off to ShareDialogUtil, so they assume a dialog has been opened first.
     */
    private Dialog mShareDialog;
    private LinearLayout menu_bar_back;
    private TextView mtvNodata;
    private LinearLayout mllNotesType;
    private LinearLayout mllTrack;
    private LinearLayout mllCreateDate;
    private TextView mtvNotesType;
    private TextView mtvTrack;
    private TextView mtvCreateDate;
    /**
     * 判断发布类型的Code
     */
    int notesTypeCode = 0;

    /**
     * Set in loadViewLayout; a weak reference does not by itself keep the activity alive after the
     * fragment is detached.
     */
    private WeakReference<FragmentActivity> activity;
    private ImageView mivNotesTypeOrder;
    private ImageView mivTrack;
    private ImageView iv_createDate_order;
    private View headViewContainer;
    private NoteAdapter noteAdapter;
    String memberId;
    private String userName;
    /**
     * Current page number for list requests; onLoadMore increments it before requesting,
     * getNoteSuccess steps it back when a further page comes back empty, and resets it to 1 when a
     * first page arrives.
     */
    private int loadmorePage = 1;
    private Handler mHandler = new Handler();
    private NotePresenterImp notePresenterImp;
    /**
     * All notes loaded so far across pages; the adapter is built on this list, and the success
     * callbacks mutate its items in place before calling update.
     */
    private List<NoteInfoModel> list = new ArrayList<>();
    /**
     * Only the most recent further page parsed in getNoteSuccess; its items are copied into list.
     */
    private List<NoteInfoModel> listmore = new ArrayList<>();
    private String noteType = "0";
    private String actionType = "0";
    private String searchWord = "";
    List<GetDictModel> listNotesTyp = new ArrayList<>();
    List<GetDictModel> listNotesTrack = new ArrayList<>();
    /**
     * Must be set through setCallBackListener before any list request, because getCondition calls
     * it unguarded for the search words and action type.
     */
    private IClearEditListener iClearEditListener;
    /**
     * Stops a second collect tap from sending another request while one is in flight; both
     * addNotesOperateRecord callbacks clear it.
     */
    private boolean clickAction = false;
    /**
     * Loading dialog shown by onCollect and dismissed by either addNotesOperateRecord callback.
     */
    private Dialog dailogLoading;
    private TextView tvReadNum;
    private LinearLayout mllReadNum;


    /**
     * Attaches an empty Bundle, so loadViewLayout finds arguments; a caller that wants a specific
     * notes type code must put "notesTypeCode" into getArguments() before the fragment is shown.
     */
    public static ReleaseNewFragment newInstance() {
        Bundle args = new Bundle();
        ReleaseNewFragment fragment = new ReleaseNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // Also captures the hosting activity and the notes type code, because getCondition sends
        // notesTypeCode with every list request.
        View rootView = inflater.inflate(R.layout.fragment_release_new_layout, null);
        activity = new WeakReference<FragmentActivity>(getActivity());
        Bundle arguments = getArguments();
        // Bundle.getInt returns 0 when the key is absent, so a fragment made by newInstance
        // without an added code requests notes type 0.
        notesTypeCode = arguments.getInt("notesTypeCode");

        return rootView;
    }

    @Override
    protected void bindViews(View rootView) {
        mLV = (XListView) rootView.findViewById(R.id.xListView);
        // Enables the footer so the XListView can call onLoadMore, which fetches the next page.
        mLV.setPullLoadEnable(true);
        mLLnodata = (LinearLayout) rootView.findViewById(R.id.layout_nodata);
        mNodata_iv = (ImageView) rootView.findViewById(R.id.nodata_img);
        mNodata_tv = (TextView) rootView.findViewById(R.id.nodata_tv);
        menu_bar_back = (LinearLayout) rootView.findViewById(R.id.menu_bar_back);
    }
    /**
     * Keeps the red, green and blue channels and scales only alpha, truncating toward zero; for
     * example, a color with alpha 200 and fraction 0.5 comes back with alpha 100 and the same RGB.
     */
    public int changeAlpha(int color, float fraction) {
        int red   = Color.red(color);
        int green = Color.green(color);
        int blue  = Color.blue(color);
        int alpha = Color.alpha(color);
        alpha     = (int) (alpha * fraction);

        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Restarts from page 1 with the listener's current search words and action type;
     * notePresenterImp is only created in processLogic, so this must not run before it.
     */
    public void setSearch() {
        loadmorePage = 1;
        String param1 = getCondition(loadmorePage);
        notePresenterImp.getEmployeeNotesList(param1);
    }

    /**
     * Builds the list request body: page number, search words and action type read live from
     * iClearEditListener, a fixed page size of 10, the member ID, fixed ordering fields, and the
     * notes type code. A JSONException is caught and logged, and the object built so far is still
     * returned.
     */
    private String getCondition(int loadmorePage) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("currentPage", loadmorePage);
            jsonObject.put("searchWords", iClearEditListener.getSearchWords());
            jsonObject.put("actionType", iClearEditListener.getActionType());
            jsonObject.put("pageSize", 10);
            jsonObject.put("memberID", memberId);
            jsonObject.put("orderByField", 1);
            jsonObject.put("orderByType", 1);
            jsonObject.put("notesTypeCode", notesTypeCode);
            Log.i("ljh","****************************"+jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    protected void processLogic() {
        // The member ID comes from preferences with a null default; it is sent in every request
        // body and embedded in the preview and share addresses.
        memberId = Pref.getString(getActivity(), "MEMBERID", null);
        notePresenterImp = new NotePresenterImp(this);
        // The presenter is created just above, so the first page can only be requested after that
        // step; loadmorePage is still 1 on a fresh fragment.
        String param1 = getCondition(loadmorePage);
        notePresenterImp.getEmployeeNotesList(param1);

    }

    @Override
    protected void setListener() {
        // Wires pull-to-refresh and load-more from the XListView to onRefresh and onLoadMore
        // below.
        mLV.setXListViewListener(this);
    }
    @Override
    public void onClick(View v) {
        // Only the header share button is handled: it opens a share dialog whose grid lists the
        // share buttons for "mall", and its cancel text only dismisses the dialog.
        switch (v.getId()) {
            case R.id.menu_bar_common_btn://头部分享
                mShareDialog = DailogUtil.CommonShareDialog(getActivity(), R.layout.commen_share_layout);
                TextView share_cancel = (TextView) mShareDialog.findViewById(R.id.share_cancel);
                GridView gridView = (GridView) mShareDialog.findViewById(R.id.gridview);
                commenShareAdapter = new CommenShareAdapter(getActivity(), ShareButtonUtil.getShareButton("mall"));
                gridView.setAdapter(commenShareAdapter);
                mShareDialog.show();

                share_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mShareDialog.dismiss();
                    }
                });

                // Each share target's title type is passed to shareNoteList, which shares the
                // member's whole notes page rather than a single note.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ShareTitleModel item = (ShareTitleModel) commenShareAdapter.getItem(position);

                        String titleType = item.getTitleType();
                        shareNoteList(titleType);
                    }
                });
                break;
            default:
                break;
        }
    }
    /**
     * Used on the empty-state layout so that a downward swipe reloads the list even though the
     * XListView is hidden there.
     */
    private void setGestureListener(View view) {
        // 设置手势滑动监听器
        view.setOnTouchListener(new View.OnTouchListener() {
            // 判断上滑或下滑需要的x，y轴距离
            private float mPosX;
            private float mPosY;
            private float mCurPosX;
            private float mCurPosY;

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        // Starting the current position at the touch-down point means a tap with
                        // no move events counts as zero distance and never refreshes.
                        mCurPosX = mPosX;
                        mCurPosY = mPosY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only a downward drag longer than 25 pixels triggers Refresh; for
                        // example, a drag from y 100 to y 140 (40) refreshes, while one from y 100
                        // to y 60 is upward and does not.
                        if (mCurPosY - mPosY > 0
                                && (Math.abs(mCurPosY - mPosY) > 25)) {
                            Refresh();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                }
                // Returning true consumes every touch event on the view, including the down event,
                // which it must do to receive the later move and up events.
                return true;
            }
        });
    }
    /**
     * Chooses between the empty state and the list based on list size; the empty state image, text
     * and swipe listener are set each time it is empty.
     */
    private void paint() {
        if(list.size() == 0) {
            mLLnodata.setVisibility(View.VISIBLE);
            mLV.setVisibility(View.GONE);
            mNodata_iv.setImageResource(R.drawable.norecommend);
            mNodata_tv.setText("暂无相关素材，逛逛别的！");
            setGestureListener(mLLnodata);
        }else {
            mLLnodata.setVisibility(View.GONE);
            mLV.setVisibility(View.VISIBLE);
            // A new adapter is created on every first-page load, so the row listener below is
            // re-registered each time; further pages instead go through noteAdapter.update.
            noteAdapter = new NoteAdapter(getActivity(), list);
            mLV.setAdapter(noteAdapter);
            noteAdapter.setOnItemClickListener(new NoteAdapter.OnItemClickListener() {

                @Override
                public void onRankClick(NoteInfoModel item) {
                    Intent intent=new Intent();
                    intent.putExtra("title","意见领袖传播排行榜");
                    intent.putExtra("employeeNotesID",""+item.getEmployeeNotesID());
                    intent.setClass(getActivity(), NoteRankActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onItemClick(NoteInfoModel item) {
                    // Records action type "3" for the preview tap before building the addresses
                    // for the preview screen.
                    notePresenterImp.addNotesOperateRecord(getNotesOperateRecordCondition(item.getEmployeeNotesID(), "3"));
                    String editNoteInfo = "";
                    // Links containing the member gcm path are rewritten to the app variant:
                    // everything after the first "gcm/" (indexOf plus its 4 characters) is kept
                    // and the member and note IDs are appended; for example, a link ending
                    // "gcm/abc" keeps "abc". Other links are passed on unchanged.
                    if (item.getLinkUrl().contains("/member/gcm")) {
                        String tempUrlGCM = item.getLinkUrl().substring(item.getLinkUrl().indexOf("gcm/") + 4);
                        editNoteInfo = "http://www.shop.example/member/gcmApp/" + tempUrlGCM + "?memberID=" + memberId + "&employeeNotesID=" + item.getEmployeeNotesID();
                    } else {
                        editNoteInfo = item.getLinkUrl();
                    }
                    // The preview address carries an extra switchNotesHideByApp flag that the
                    // share address leaves out.
                    String webViewUrl = "http://www.shop.example/notes/showNotesPage?memberID=" + memberId + "&employeeNotesID=" + item.getEmployeeNotesID() + "&switchNotesHideByApp=1";
                    String shareUrl = "http://www.shop.example/notes/showNotesPage?memberID=" + memberId + "&employeeNotesID=" + item.getEmployeeNotesID();


                    Intent intent = new Intent();
                    intent.putExtra("editNoteWebViewUrl",editNoteInfo);
                    intent.putExtra("webViewUrl",webViewUrl);
                    intent.putExtra("shareUrl",shareUrl);
                    intent.putExtra("title", "图文预览");
                    intent.putExtra("isShow", "1");//是否是预览哈
                    intent.putExtra("jumpBrowseNote", "1");
                    // The whole note model is serialized with fastjson so the preview screen
                    // receives all of its fields.
                    intent.putExtra("info", JSON.toJSONString(item));
                    intent.setClass(getActivity(), EditNoteWebViewActivity.class);
                    startActivity(intent);

                }

                @Override
                public void onDeleteClick(NoteInfoModel item) {
                    deleteNote(item);
                }

                @Override
                public void onQuoteClick(NoteInfoModel item) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("memberID", memberId);
                        jsonObject.put("employeeNotesID", item.getEmployeeNotesID());
                        // Source type selects the call: type 1 goes to setNotesQuoteStatus with
                        // buyerID and type 0 goes to deleteEmployeeNotes, both with statusCode 1.
                        // Other types send nothing, and a JSONException is swallowed.
                        if (item.getNotestSourceType() == 1) {
                            jsonObject.put("statusCode", 1);
                            jsonObject.put("buyerID", item.getMemberID());
                            notePresenterImp.setNotesQuoteStatus(jsonObject.toString());
                        } else if (item.getNotestSourceType() == 0) {
                            jsonObject.put("statusCode", 1);
                            notePresenterImp.deleteEmployeeNotes(jsonObject.toString());
                        }
                    }catch (JSONException e) {
                    }
                }

                @Override
                public void onCollect(NoteInfoModel item) {
                    // Guarded by clickAction so that repeated taps send only one request until a
                    // callback clears the flag.
                    if (!clickAction) {
                        clickAction = true;
                        dailogLoading = DailogUtil.showLoadingDialog(getActivity());
                        // An already collected note sends action type "4" to uncollect it;
                        // otherwise action type "1" collects it. addNotesOperateRecordSuccess
                        // reads the same code back from the request body.
                        if (item.getIfCollection()) {
                            notePresenterImp.addNotesOperateRecord(getNotesOperateRecordCondition(item.getEmployeeNotesID(), "4"));

                        } else {
                            notePresenterImp.addNotesOperateRecord(getNotesOperateRecordCondition(item.getEmployeeNotesID(), "1"));

                        }
                    }
                }

                @Override
                public void onShare(NoteInfoModel item) {
                    mShareDialog = DailogUtil.CommonShareDialog(getActivity(), R.layout.commen_share_layout);
                    TextView share_cancel = (TextView) mShareDialog.findViewById(R.id.share_cancel);
                    GridView gridView = (GridView) mShareDialog.findViewById(R.id.gridview);
                    commenShareAdapter = new CommenShareAdapter(getActivity(), ShareButtonUtil.getShareButton("mall"));
                    gridView.setAdapter(commenShareAdapter);
                    mShareDialog.show();

                    share_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mShareDialog.dismiss();
                        }
                    });

                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Records share action type "2" before handing off to shareJump; item1
                            // is the tapped share target, while item is the note captured from
                            // onShare.
                            notePresenterImp.addNotesOperateRecord(getNotesOperateRecordCondition(item.getEmployeeNotesID(), "2"));
                            ShareTitleModel item1 = (ShareTitleModel) commenShareAdapter.getItem(position);
                            String titleType = item1.getTitleType();
                            shareJump(item, titleType);
                        }
                    });

                }
            });
        }
    }

    /**
     * Asks for confirmation, then sends the opposite of onQuoteClick with statusCode 2: source
     * type 2 goes to setNotesQuoteStatus with buyerID, and type 3 goes to deleteEmployeeNotes.
     * Other types close the dialog without a request.
     */
    private void deleteNote(NoteInfoModel item) {
        final Dialog dialog = DailogUtil.CommonDialog(getActivity(), "确定删除推文吗？");
        Button del_per_dia_sure = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        dialog.show();

        del_per_dia_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("memberID", memberId);
                    jsonObject.put("employeeNotesID", item.getEmployeeNotesID());
                    if (item.getNotestSourceType() == 2) {
                        jsonObject.put("statusCode", 2);
                        jsonObject.put("buyerID", item.getMemberID());
                        notePresenterImp.setNotesQuoteStatus(jsonObject.toString());
                    } else if (item.getNotestSourceType() == 3) {
                        jsonObject.put("statusCode", 2);
                        notePresenterImp.deleteEmployeeNotes(jsonObject.toString());
                    }
                }catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Builds the body for addNotesOperateRecord; the codes used in this fragment are "1" collect,
     * "2" share, "3" preview and "4" uncollect.
     */
    private String getNotesOperateRecordCondition(Integer employeeNotesID, String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("memberID", memberId);
            jsonObject.put("employeeNotesID", employeeNotesID);
            jsonObject.put("actionType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Shares one note's page using its title, picture and content, then dismisses the share dialog
     * opened in onShare.
     */
    public void shareJump(NoteInfoModel item, String titleType) {
        String shareUrl = "http://www.shop.example/notes/showNotesPage?memberID=" + memberId + "&employeeNotesID=" + item.getEmployeeNotesID();
        ShareDialogUtil.shareDialogDateCustomSlogan(getActivity(), "CustomSlogan", "", item.getShowTitle(), item.getPicUrl(),shareUrl, "",titleType,item.getShowContent(), "");
        mShareDialog.dismiss();
    }
    public void setCallBackListener(IClearEditListener iClearEditListener){
        this.iClearEditListener=iClearEditListener;
    }
    /**
     * Implemented by the host so this fragment can read the current search words and action type
     * for each request and ask the host to clear its search input on refresh.
     */
    public interface IClearEditListener{
        void onClearEdit();
        String getSearchWords();
        String getActionType();
    }
    /**
     * Shares the member's notes page using the user name and avatar stored in preferences, both
     * defaulting to empty strings.
     */
    public void shareNoteList(String titleType) {
        String shareUrl = "http://www.shop.example/notes/employeeNotesPage?memberID=" + memberId;
        String memberImg = Pref.getString(getActivity(), "MemberImgURL", "");
        String userName = Pref.getString(getActivity(), "USER_NAME", "");
        ShareDialogUtil.shareDialogDate(getActivity(), "HotKeyShare", "", userName, memberImg, shareUrl,"",titleType);
        mShareDialog.dismiss();
    }

    /**
     * Any exception from clearing the host's search input, including a listener that was never
     * set, is swallowed so that the reload still runs.
     */
    private void Refresh() {
        try {
            searchWord = "";
            iClearEditListener.onClearEdit();

        } catch (Exception e) {
        }

        // Always asks for page 1; loadmorePage itself is only reset when getNoteSuccess receives
        // the first-page result.
        String params = getCondition(1);
        notePresenterImp.getEmployeeNotesList(params);
    }

    /**
     * Ends the XListView header and footer animations.
     */
    private void onLoad() {
        mLV.stopRefresh();
        mLV.stopLoadMore();
    }

    /**
     * The type string tells a fresh first page from a further page; a JSONException anywhere
     * leaves list and loadmorePage unchanged.
     */
    @Override
    public void getNoteSuccess(String result, String type) {
        try {
            Log.i("ljh","note*********="+result);
            JSONObject jsonObject = new JSONObject(result);
            // Reading count with getInt throws when the key is missing or not a number, which
            // skips the whole update through the catch below.
            jsonObject.getInt("count");
            String list2 = jsonObject.getString("list");
            // A JSON null, which getString returns as the text "null", or an empty value becomes
            // an empty array so that parseArray yields an empty list.
            if ("null".equals(list2) || StringUtils.isEmpty(list2)) {
                list2 = "[]";
            }
            // Type "1" replaces the list and redraws through paint, which may switch to the empty
            // state.
            if ("1".contains(type)) {
                loadmorePage = 1;
                list.clear();
                if (!StringUtils.isEmpty(list2)) {
                    list.addAll(JSON.parseArray(list2, NoteInfoModel.class));
                }
                paint();
            } else {
                // Further pages are appended in order and pushed to the existing adapter without
                // rebuilding it.
                listmore = JSON.parseArray(list2, NoteInfoModel.class);
                if (listmore.size()!= 0){
                    for (int i = 0; i < listmore.size(); i++) {
                        list.add(listmore.get(i));
                    }
                    noteAdapter.update(list);
                } else {
                    // An empty further page undoes the increment from onLoadMore, so the next
                    // load-more asks for the same page again, then scrolls to the end and tells
                    // the user there is nothing new.
                    loadmorePage--;
                    mLV.setSelection(mLV.getCount());
                    ToastUtil.showShort(getActivity(),"没有新的数据啦");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getNoteRankSuccess(String result) {

    }

    @Override
    public void getNotesTypeSuccess(String result) {

    }

    @Override
    public void getNotesTrackSuccess(String result) {

    }

    /**
     * Handles quote and delete results by matching the URL and the statusCode sent in the request
     * body. Each success flips the matching note's source type: setNotesQuoteStatus maps 1 to 2
     * and back (statusCode 1 sets 2, statusCode 2 sets 1), and deleteEmployeeNotes maps 0 to 3 and
     * back. Any exception is swallowed.
     */
    @Override
    public void getSuccess(String url, String result, String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            Log.i("ljh","******url="+url+",********result*********="+result);
            int statusCode = jsonObject.getInt("statusCode");
            // statusCode and employeeNotesID are read from the request body sent earlier, not from
            // the response, so the update matches what this fragment asked for.
            Integer employeeNotesID = jsonObject.getInt("employeeNotesID");
            ResponseModel responseModel = JSON.parseObject(result, ResponseModel.class);
            // Any result code other than "0" leaves the list unchanged with no message.
            if(!"0".equals(responseModel.getResultCode())){
                return;
            }

            // Only the first note with a matching ID is changed, because the loop breaks on the
            // first hit.
            if (url.equals("https://api.shop.example/notes/setNotesQuoteStatus")) {
                if (statusCode == 1) {
                    for (NoteInfoModel item : list) {
                        if (item.getEmployeeNotesID().intValue() == employeeNotesID.intValue()) {
                            item.setNotestSourceType(2);
                            break;
                        }
                    }
                    noteAdapter.update(list);
                    showToast("已引用哟");
                } else if (statusCode == 2) {
                    for (NoteInfoModel item : list) {
                        if (item.getEmployeeNotesID().intValue() == employeeNotesID.intValue()) {
                            item.setNotestSourceType(1);
                            break;
                        }
                    }
                    noteAdapter.update(list);
                    showToast("已删除哟");
                }
            } else if (url.equals("https://api.shop.example/notes/deleteEmployeeNotes")) {
                if (statusCode == 1) {
                    for (NoteInfoModel item : list) {
                        if (item.getEmployeeNotesID().intValue() == employeeNotesID.intValue()) {
                            item.setNotestSourceType(3);
                            break;
                        }
                    }
                    noteAdapter.update(list);
                    showToast("已引用哟");
                } else if (statusCode == 2) {
                    for (NoteInfoModel item : list) {
                        if (item.getEmployeeNotesID().intValue() == employeeNotesID.intValue()) {
                            item.setNotestSourceType(0);
                            break;
                        }
                    }
                    noteAdapter.update(list);
                    showToast("已删除哟");
                }
            }
        }catch (Exception e) {

        }

    }

    @Override
    public void getNoteEorr(int statusCode, String message) {

    }

    @Override
    public void getError(String url, String result, String body) {

    }

    @Override
    public void getNoteRankEorr(int statusCode, String message) {

    }

    @Override
    public void getNotesTypeError(String message) {

    }

    @Override
    public void getNotesTrackError(String message) {

    }

    /**
     * Clears the collect guard and loading dialog before checking the result, so a failed result
     * code still allows another tap.
     */
    @Override
    public void addNotesOperateRecordSuccess(String result, String body) {
        clickAction = false;
        if (dailogLoading != null) {
            dailogLoading.dismiss();
        }
        ResponseModel responseModel = JSON.parseObject(result, ResponseModel.class);
        if (responseModel.getResultCode().equals("0")) {
            // The request body is parsed as a note to recover its employeeNotesID and actionType;
            // only codes "1" and "4" change the list, and preview or share records only clear the
            // guard.
            NoteInfoModel item = JSON.parseObject(body, NoteInfoModel.class);
            if ("1".equals(item.getActionType())) {
                ToastUtil.show(getActivity(), "收藏成功", 1);
            } else if ("4".equals(item.getActionType())) {
                ToastUtil.show(getActivity(), "取消收藏", 1);
            }
            if ("1".equals(item.getActionType()) || "4".equals(item.getActionType())) {
                // IDs are compared with equals on the boxed values, and the first matching note
                // gets its collected flag set to true for "1" or false for "4".
                for (NoteInfoModel item1 : list) {
                    if (!item.getEmployeeNotesID().equals(item1.getEmployeeNotesID())) {
                        continue;
                    }
                    //收藏
                    if ("1".equals(item.getActionType())) {
                        item1.setIfCollection(true);
                    } else if ("4".equals(item.getActionType())) {//取消收藏
                        item1.setIfCollection(false);
                    }
                    break;
                }
                noteAdapter.update(list);
            }
        }
    }

    /**
     * The request failed, so the guard and dialog are reset without touching the list, and the
     * next collect tap can retry.
     */
    @Override
    public void addNotesOperateRecordError(String message) {
        clickAction = false;
        if (dailogLoading != null) {
            dailogLoading.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        // Runs 500 milliseconds later on mHandler, then reloads page 1 and stops the refresh
        // animation.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Refresh();
                onLoad();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Increments the field and uses the new value in one step; for example,
                // loadmorePage 1 becomes 2 and page 2 is requested.
                int p = loadmorePage = loadmorePage + 1;
                String params = getCondition(p);

                notePresenterImp.getEmployeeNotesList(params);
                // Animations stop as soon as the request is sent, before any result arrives in
                // getNoteSuccess.
                onLoad();
            }
        }, 500);
    }
}
