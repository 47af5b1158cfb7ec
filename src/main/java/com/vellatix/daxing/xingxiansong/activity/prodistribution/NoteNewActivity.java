/*
 * Shows the user's chosen note types as tabs in a ViewPager of ReleaseNewFragment pages, with a
 * keyboard search box and a horizontal "footprint" (足迹) filter strip. initData reads memberId and
 * buyerID from Pref and asks NotePresenterImp for the track list and for both note-type lists
 * (filterType 1 and 2). getSuccess routes each response by URL, and within the type endpoint by
 * the filterType echoed in the request body; filterType 1 builds the tabs through paint. The
 * current keyword and selected track code live in keyWords and actionType and are handed out
 * through getSearchWords and getActionType. Editing types round-trips through
 * EditMyNoteTypeActivity with request code 0xCA, after which onActivityResult rebuilds the pages.
 */
package com.vellatix.daxing.xingxiansong.activity.prodistribution;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.CropPhotoActivity;
import com.vellatix.daxing.xingxiansong.adapter.common.ManageFragmentPagerAdapter;
import com.vellatix.daxing.xingxiansong.adapter.search.NotesTypeAdapter;
import com.vellatix.daxing.xingxiansong.model.GetDictModel;
import com.vellatix.daxing.xingxiansong.model.MyNotesTypeModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.recommend.NotePresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.recommend.NoteView;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.TabLayoutLine;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推文列表
 */

public class NoteNewActivity extends CropPhotoActivity implements View.OnClickListener, NoteView, ReleaseNewFragment.IClearEditListener {
    /**
     * Set in initViews so finishMain can close this screen from elsewhere; onDestroy clears it
     * only while it still points at this activity, so a newer instance is not dropped when an
     * older one is destroyed.
     */
    public static NoteNewActivity instance = null;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Tab titles, index-aligned with mFragment: title i belongs to the fragment at position i.
     */
    private ArrayList<String> mSelfTittle;
    private TextView mTvQuote;
    private LinearLayout ll_track;
    private TextView mtvTrack;
    private GridView mTrackGridView;
    private HorizontalScrollView mTrackHorizontalScrollView;
    private ImageView mivTrack;
    private LinearLayout menu_bar_back;// 返回按钮
    private TextView title_name;// 自定义标题栏名称
    private ManageFragmentPagerAdapter mPagerAdapter;
    private List<Fragment> mFragment = new ArrayList<Fragment>();
    private String keyWords = "";
    private ImageView mImgEdit;
    private EditText seachEditText;
    /**
     * Index of the selected tab, updated by the tab listener added in paint; search() uses it to
     * choose which fragment to refresh.
     */
    private int selectPosition = 0;
    private ImageView mImgRedDot;

    /**
     * Types shown as tabs (filterType 1 response); notMyNoteTypeList holds the types outside that
     * set (filterType 2). Both are sent as JSON to the type editor.
     */
    List<MyNotesTypeModel> list = new ArrayList<>();
    List<MyNotesTypeModel> notMyNoteTypeList = new ArrayList<>();
    List<GetDictModel> listNotesTrack = new ArrayList<>();
    private NotesTypeAdapter notesTrackAdapter;
    /**
     * actionType stays "0" while no footprint is selected; otherwise it holds the selected entry's
     * dict code.
     */
    private String noteType = "0";
    private String actionType = "0";
    private boolean clickFlag = true;
    /**
     * clickFlagTrack records whether the footprint strip is expanded; each tap on ll_track flips
     * it.
     */
    private boolean clickFlagTrack = false;
    private boolean clickFlagNoteType;
    String memberId;
    String buyerID;
    private NotePresenterImp notePresenterImp;

    /**
     * Does nothing when no instance is registered.
     */
    public static void finishMain() {
        if (null != instance) {
            instance.finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        instance = this;
        menu_bar_back = ((LinearLayout) findViewById(R.id.menu_bar_back));
        title_name = ((TextView) findViewById(R.id.title_name));
        mTabLayout = (TabLayout) findViewById(R.id.release_tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.release_viewPager);
        mTvQuote = ((TextView) findViewById(R.id.add_img_custome));
        mImgEdit = ((ImageView) findViewById(R.id.img_title_edit));
        seachEditText = (EditText) findViewById(R.id.input_search);
        mImgRedDot = (ImageView) findViewById(R.id.img_red_dot);

        mtvTrack = (TextView)findViewById(R.id.tv_track);
        mivTrack = (ImageView)findViewById(R.id.iv_track);
        ll_track = (LinearLayout)findViewById(R.id.ll_track);
        mTrackHorizontalScrollView = (HorizontalScrollView)findViewById(R.id.mTrack_horizontalScrollView);
        mTrackGridView = (GridView)findViewById(R.id.mTrack_gridview);

        title_name.setText("我的推文");
    }

    /**
     * Clears the search box and keyWords only when a keyword is present. The footprint flags and
     * the "足迹" label are reset only while actionType is "0", so an active footprint selection
     * survives this call.
     */
    public void setiClearEditListener() {
        if (StringUtils.isNotBlank(keyWords)) {
            seachEditText.setText("");
            keyWords = "";
        }
        if ("0".equals(actionType)){
            for (GetDictModel getDictModel : listNotesTrack) {
                getDictModel.setClickFalg(false);
            }
            mtvTrack.setTypeface(Typeface.DEFAULT);
            mtvTrack.setText("足迹");
            if (notesTrackAdapter != null) {
                notesTrackAdapter.update(listNotesTrack);
            }
        }
    }

    /**
     * arg0 is the request code; only 0xCA from the type editor with RESULT_OK is handled, and
     * other results are ignored.
     */
    @Override
    public void onActivityResult(int arg0, int resultCode, Intent arg2) {
        super.onActivityResult(arg0, resultCode, arg2);
        if (resultCode == RESULT_OK) {
            switch (arg0) {
                case 0x000000CA:
                    String myNoteLists = arg2.getStringExtra("myNoteLists");
                    Log.i("ljh", "myNoteLists=" + myNoteLists);
                    // The edited tab list replaces list directly. notMyNoteTypeList is also taken
                    // from the extra but is then re-requested with filterType 2, and getSuccess
                    // overwrites it again when that response arrives.
                    list = JSON.parseArray(myNoteLists, MyNotesTypeModel.class);
                    notMyNoteTypeList = JSON.parseArray(arg2.getStringExtra("myNotNoteLists"), MyNotesTypeModel.class);
                    notePresenterImp.getMyNotesTypeList(getCondition(2));
                    mSelfTittle = new ArrayList<>();
                    for (MyNotesTypeModel myNotesTypeModel : list) {
                        mSelfTittle.add(myNotesTypeModel.getNotesTypeName());
                    }
                    // A fresh fragment list is built and pushed into the existing mPagerAdapter
                    // via update, so this path needs paint to have created the adapter first; no
                    // second tab listener is added here.
                    mFragment = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        ReleaseNewFragment releaseTabChildFragment = new ReleaseNewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("notesTypeCode", list.get(i).getNotesTypeCode());
                        Log.i("ljh", "TypeCode" + list.get(i).getNotesTypeCode());
                        Log.i("ljh", "NotesTypeName" + list.get(i).getNotesTypeName());
                        releaseTabChildFragment.setArguments(bundle);
                        releaseTabChildFragment.setCallBackListener(this);
                        mFragment.add(releaseTabChildFragment);
                    }
                    mViewPager.setCurrentItem(0);
                    mTabLayout.setupWithViewPager(mViewPager);
                    mPagerAdapter.update(mSelfTittle, mFragment);
                    //指示器横线宽
                    TabLayoutLine.setLine(mTabLayout, NoteNewActivity.this, true, 11);
                    break;
            }
        }
    }

    /**
     * Both requests share one endpoint; getSuccess tells the responses apart by the filterType in
     * paramBody.
     */
    private void initMyNotesTypeList() {
        notePresenterImp.getMyNotesTypeList(getCondition(1));
        notePresenterImp.getMyNotesTypeList(getCondition(2));
    }

    /**
     * @param filterType 1.获取指定类型的笔记类型列表 2.获取指定类型外的笔记类型列表
     * @return 请求参数JSON字符串
     */
    private String getCondition(int filterType) {
        // Builds the request body, e.g. getCondition(2) gives
        // {"memberID":…,"buyerID":…,"filterType":2}. A JSONException is only printed, and whatever
        // was put so far is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("memberID", memberId);
            jsonObject.put("buyerID", buyerID);
            jsonObject.put("filterType", filterType);
            Log.i("ljh", "****************************" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.release_new_parent_layout;
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected void initData() {
        // memberId defaults to null and buyerID to "" (read from the "supplierID" key) when the
        // preferences lack them.
        memberId = Pref.getString(this, "MEMBERID", null);
        buyerID = Pref.getString(this, "supplierID", "");
        // The presenter must exist before any request is sent here or from onActivityResult.
        notePresenterImp = new NotePresenterImp(this);
        notePresenterImp.getNoteTrackList();
        initMyNotesTypeList();
    }

    // 事件监听
    @Override
    protected void initListener() {
        mTvQuote.setOnClickListener(this);
        mImgEdit.setOnClickListener(this);
        ll_track.setOnClickListener(this);
        menu_bar_back.setOnClickListener(this);
        watchSearch();
    }

    /**
     * Only IME_ACTION_SEARCH is consumed (returns true); any other editor action returns false so
     * the default handling runs.
     */
    public void watchSearch() {
        // 监听键盘中搜索按钮
        seachEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                Log.i("ljh", "******" + i);
                if (i == EditorInfo.IME_ACTION_SEARCH) {// 搜索按键action
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) seachEditText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // A blank entry still overwrites keyWords with "" but starts no search.
                    keyWords = seachEditText.getText().toString().trim();
                    if (StringUtils.isNotBlank(keyWords)) {
                        search();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Asks the fragment on the selected tab to search again. Any exception, such as an empty
     * mFragment when no tabs loaded, is swallowed and nothing happens.
     */
    private void search() {
        try {
            //通知当前页签的fragment重新搜索
            ((ReleaseNewFragment) mFragment.get(selectPosition)).setSearch();
        }catch (Exception e){}
    }

    @Override
    public void onClick(View v) {
        // One Intent is reused; each branch sets its own target class and extras.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.add_img_custome:// 发笔记
                intent.setClass(NoteNewActivity.this, NoteActivity.class);
                intent.putExtra("search_type", "home");
                startActivity(intent);
                break;
            case R.id.img_title_edit:// 编辑笔记类型
                intent.setClass(NoteNewActivity.this, EditMyNoteTypeActivity.class);
                // Current and remaining types go out as JSON; the edited result comes back in
                // onActivityResult under the same request code 0xCA.
                intent.putExtra("myNoteTypes", JSON.toJSONString(list));
                intent.putExtra("notMyNoteTypes", JSON.toJSONString(notMyNoteTypeList));
                startActivityForResult(intent, 0x000000CA);
                break;
            case R.id.ll_track:
                // Expanded: down1 icon, bold label, strip visible. Collapsed: down2, normal
                // typeface, strip GONE so it takes no space.
                if (clickFlag) {
                    if (!clickFlagTrack) {
                        clickFlagTrack = true;
                    } else {
                        clickFlagTrack = false;
                    }
                    clickFlag = false;
                    //点击切换
                    if (clickFlagTrack) {
                        mivTrack.setImageResource(R.drawable.down1);
                        mtvTrack.setTypeface(Typeface.DEFAULT_BOLD);
                        mTrackHorizontalScrollView.setVisibility(View.VISIBLE);
                    } else {
                        mivTrack.setImageResource(R.drawable.down2);
                        mtvTrack.setTypeface(Typeface.DEFAULT);
                        mTrackHorizontalScrollView.setVisibility(View.GONE);
                    }

                    clickFlag = true;
                }
                break;
            case R.id.menu_bar_back:// 返回
                finish();
                break;
        }
    }

    /**
     * Dispatches on the exact request URL. For the type endpoint, filterType is parsed back out of
     * paramBody: 1 replaces list and rebuilds tabs via paint, 2 only replaces notMyNoteTypeList.
     */
    @Override
    public void getSuccess(String url, String result, String paramBody) {
        Log.i("ljh", "******url*******:" + url + "result=" + result);
        if (url.equals("https://api.shop.example/notesType/getMyNotesTypeList")) {
            Integer filterType = JSON.parseObject(paramBody).getInteger("filterType");
            if (filterType.intValue() == 1) {
                list = JSON.parseArray(result, MyNotesTypeModel.class);
                paint(list);
            } else if (filterType.intValue() == 2) {
                notMyNoteTypeList = JSON.parseArray(result, MyNotesTypeModel.class);
            }
        } else if (url.equals("https://api.example/notes/getIfHaveNewPendingQuoteNote")) {
            try {
                // A missing ifHaveNewPendingQuoteNote key makes getBoolean throw JSONException,
                // which is swallowed and leaves the red dot as it was. INVISIBLE, unlike GONE,
                // keeps the dot's layout space.
                JSONObject jsonObject = new JSONObject(result);
                Boolean ifHaveNewPendingQuoteNote = jsonObject.getBoolean("ifHaveNewPendingQuoteNote");
                boolean ifHave = false;
                if (ifHaveNewPendingQuoteNote != null) {
                    ifHave = ifHaveNewPendingQuoteNote.booleanValue();
                }
                if (Boolean.valueOf(ifHave)) {
                    mImgRedDot.setVisibility(View.VISIBLE);
                } else {
                    mImgRedDot.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException jsonException) {

            }
        }
    }

    /**
     * Creates one ReleaseNewFragment per type, each carrying its notesTypeCode as an argument and
     * this activity as its callback listener. These are added to mFragment, and the adapter is
     * then built from titles and fragments.
     */
    private void paint(List<MyNotesTypeModel> list) {

        mSelfTittle = new ArrayList<>();
        for (MyNotesTypeModel myNotesTypeModel : list) {
            mSelfTittle.add(myNotesTypeModel.getNotesTypeName());
        }

        for (int i = 0; i < list.size(); i++) {
            ReleaseNewFragment releaseTabChildFragment = new ReleaseNewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("notesTypeCode", list.get(i).getNotesTypeCode());
            releaseTabChildFragment.setArguments(bundle);
            releaseTabChildFragment.setCallBackListener(this);
            mFragment.add(releaseTabChildFragment);
        }
        mPagerAdapter = new ManageFragmentPagerAdapter(getSupportFragmentManager(), mSelfTittle, mFragment);
        mViewPager.setAdapter(mPagerAdapter);

        mViewPager.setCurrentItem(0);
        // Tabs are populated from the pager adapter, so the adapter must be set first; the
        // indicator width is adjusted only once tabs exist.
        mTabLayout.setupWithViewPager(mViewPager);
        mPagerAdapter.notifyDataSetChanged();
        //指示器横线宽
        TabLayoutLine.setLine(mTabLayout, NoteNewActivity.this, true, 11);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectPosition = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        });
    }

    @Override
    public void addNotesOperateRecordError(String error) {

    }

    @Override
    public void addNotesOperateRecordSuccess(String userId, String article) {

    }

    @Override
    public void getError(String url, String result, String paramBody) {

    }

    @Override
    public void getNotesTrackSuccess(String result) {
        try{
            if(StringUtils.isNotBlank(result)){
                // Every flag starts false so no footprint appears selected; an empty list creates
                // no adapter and leaves the grid unchanged.
                listNotesTrack = JSON.parseArray(result, GetDictModel.class);

                for (GetDictModel getDictModel : listNotesTrack) {
                    getDictModel.setClickFalg(false);
                }
                if(!listNotesTrack.isEmpty()){
                    notesTrackAdapter = new NotesTypeAdapter(this,listNotesTrack);
                    mTrackGridView.setAdapter(notesTrackAdapter);

                    int size = listNotesTrack.size();

                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    float density = dm.density;
                    // Each column is 100dp plus 5dp of room, in pixels. For example, 4 entries at
                    // density 2.0 give 4*105*2 = 840px of grid width and 200px columns. With
                    // numColumns equal to size, all entries sit in one row that scrolls inside the
                    // HorizontalScrollView.
                    int gridviewWidth = (int)(size*(100+5)*density);
                    int itemWidth = (int)(100*density);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,LinearLayout.LayoutParams.MATCH_PARENT);
                    mTrackGridView.setLayoutParams(params);//GridView的布局
                    mTrackGridView.setColumnWidth(itemWidth);
                    mTrackGridView.setHorizontalSpacing(2);
                    mTrackGridView.setStretchMode(GridView.NO_STRETCH);
                    mTrackGridView.setNumColumns(size);

                    //单个足迹点击事件
                    notesTrackAdapter.setOnItemClickListener(new NotesTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onGradViewItemClick(GetDictModel getDictModel) {
                            mtvTrack.setText(getDictModel.getDictName());
                            actionType = getDictModel.getDictCode();
                            for (GetDictModel getDictModel2 : listNotesTrack) {
                                if (getDictModel.getDictName().equals(getDictModel2.getDictName()) && !getDictModel2.isClickFalg()){
                                    getDictModel2.setClickFalg(true);
                                }else if (getDictModel.getDictName().equals(getDictModel2.getDictName()) && getDictModel2.isClickFalg()){
                                    actionType = "0";
                                    getDictModel2.setClickFalg(false);
                                }else {
                                    getDictModel2.setClickFalg(false);
                                }
                            }
                            if ("0".equals(actionType)){
                                mtvTrack.setTypeface(Typeface.DEFAULT);
                                mtvTrack.setText("足迹");
                            }
                            notesTrackAdapter.update(listNotesTrack);
                            // Re-runs the current tab's search even when keyWords is empty, so a
                            // footprint change alone refreshes the page.
                            search();
                        }
                    });
                }
            }
        }catch (Exception e){}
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

    /**
     * Returns "" when no keyword is active, since keyWords starts as "" and is reset to "".
     */
    @Override
    public String getSearchWords() {
        return keyWords;
    }

    /**
     * Returns "0" when no footprint filter is selected; otherwise it returns the selected dict
     * code.
     */
    @Override
    public String getActionType() {
        return actionType;
    }

    @Override
    public void getNoteRankSuccess(String result) {

    }

    @Override
    public void getNoteRankEorr(int code, String desc) {

    }

    @Override
    public void onClearEdit() {
        setiClearEditListener();
    }
}
