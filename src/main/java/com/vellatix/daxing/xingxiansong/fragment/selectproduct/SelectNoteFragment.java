/*
 * Lists questionnaires in a pull-to-refresh, load-more list and returns the chosen one to the
 * hosting activity. processLogic reads the member and supplier IDs from Pref and starts the first
 * request. getQuestionnaireList posts a signed JSON condition built from the shared fields
 * loadmorePage, searchWord and supplierID. The success handler either replaces the list and
 * repaints (page 1) or appends to it (later pages). setSearchWord, Refresh and load-more change
 * those fields before calling the same request, and searchGeneration drops responses from a search
 * that has since been replaced. Picking a row sets the activity result to a questionnaire URL and
 * finishes the activity.
 */
package com.vellatix.daxing.xingxiansong.fragment.selectproduct;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.release.QuestionnaireAdapter;
import com.vellatix.daxing.xingxiansong.base.fragment.BaseFragment;
import com.vellatix.daxing.xingxiansong.model.QuestionnaireModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.XListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectNoteFragment extends BaseFragment implements XListView.IXListViewListener {
    private EditText seachEditText;
    private XListView mLV;
    private LinearLayout mLLnodata;
    private TextView mNodata_tv;
    private ImageView mNodata_iv;
    private Button nodata_submit;
    /**
     * Loading dialog for the current request; getCondition dismisses any previous one and shows a
     * new one, and the response or error callback closes it.
     */
    private Dialog loadDialog = null;
    private String mallNotesTitle = "";
    private String memberID = "";
    private String supplierID;
    private int fieldType = 0;
    /**
     * One-based page requested next; the value 1 means the list is replaced rather than extended.
     */
    private int loadmorePage = 1;
    private int pageSize = 10;

    private QuestionnaireAdapter questionnaireAdapter;
    private String searchWord  = "";
    /**
     * Bumped by every new search or refresh. Each request captures the value at send time, and
     * onResponse drops a reply whose value no longer matches, so a slow earlier page cannot
     * overwrite or extend the new results.
     */
    private int searchGeneration = 0;

    public static SelectNoteFragment newInstance() {
        Bundle bundle = new Bundle();
        SelectNoteFragment fragment = new SelectNoteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //listview标记下拉刷新和上拉加载
    private Handler mHandler = new Handler();
    /**
     * Every row currently shown; the adapter built in paint holds it, and later pages are appended
     * to it.
     */
    private List<QuestionnaireModel> list = new ArrayList<QuestionnaireModel>();
    /**
     * Rows of the last non-first page received, copied into list when non-empty.
     */
    private List<QuestionnaireModel> listMore = new ArrayList<QuestionnaireModel>();

    public SelectNoteFragment() {
        // Required empty public constructor
    }


    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.mall_templeate_new_frament, null);
        return view;
    }

    @Override
    protected void bindViews(View view) {
        mLLnodata = (LinearLayout) view.findViewById(R.id.layout_nodata);
        mNodata_iv = (ImageView) view.findViewById(R.id.nodata_img);
        mNodata_tv = (TextView) view.findViewById(R.id.nodata_tv);
        nodata_submit = (Button) view.findViewById(R.id.nodata_submit);
        seachEditText = (EditText) view.findViewById(R.id.input_search);
        // Restores the search word saved when a questionnaire was last picked, so later requests
        // filter by it until a refresh clears it.
        searchWord = Pref.getString(getActivity(), "selectQuestionnaireSearchWords", "");
        mLV = (XListView) view.findViewById(R.id.xListView);
        mLV.setPullRefreshEnable(true);
        mLV.setPullLoadEnable(true);

    }


    /**
     * Builds the JSON condition from the current page, supplier ID, page size and search word. It
     * also replaces the loading dialog, so every call is followed by a request whose callbacks
     * dismiss it.
     */
    private String getCondition() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
            loadDialog = DailogUtil.showLoadingDialog(getActivity());

            jsonObject.put("currentPage", loadmorePage); // 当前页
            jsonObject.put("buyerID", supplierID); // 供应商ID
            jsonObject.put("pageSize", pageSize); // 查询大小
            jsonObject.put("searchWord", searchWord); // 查询内容
            Log.i("ljh", "condition = " + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    protected void processLogic() {
        memberID = Pref.getString(getActivity(), "MEMBERID", null);
        supplierID = Pref.getString(getActivity(), "supplierID", "");
        getQuestionnaireList();
    }


    /**
     * Starts a new search from page 1; bumping searchGeneration makes any in-flight response for
     * the old word be ignored.
     */
    public void setSearchWord(String searchWord){
        this.searchWord = searchWord;
        loadmorePage = 1;
        searchGeneration += 1;
        getQuestionnaireList();
    }

    private void getQuestionnaireList() {

        String condition = getCondition();
        // Captured so the callbacks know which page and which search this request belonged to,
        // even if the fields change before it completes.
        final int requestPage = loadmorePage;
        final int generation = searchGeneration;
        String timestamp = "";
        String sign = "";
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();//LinkedHashMap是有序的
        linkedHashMap.put("condition", condition);
        timestamp = CommonUtil.getTimestamp();
        // The sign is computed over the ordered condition map with the same timestamp that is sent
        // as ts.
        sign = CommonUtil.createIntnetSign(linkedHashMap, timestamp);
        Log.i("ljh", "sign=" + sign);
        Log.i("ljh", "timestamp=" + timestamp);
        Log.i("ljh", "condition="+condition);
        OkHttpUtils
                .post()
                .url("https://api.store.example/questionnaire/getQuestionnaireList")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the dialog is closed and a failed later page is stepped back;
                        // the list keeps its values.
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        // Example: load-more moves loadmorePage to 3 and the page-3 request fails.
                        // Since loadmorePage is still 3, it goes back to 2, and the next load-more
                        // asks for page 3 again. If a refresh has reset the page to 1 in the
                        // meantime, it is left alone.
                        if (requestPage > 1 && requestPage == loadmorePage) {
                            loadmorePage = requestPage - 1;
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // Errors skip this check, but successful responses from an older search or
                        // refresh are discarded here.
                        if (generation != searchGeneration) {
                            return;
                        }
                        onGetAllMallNotesOnSuccess(response);
                    }


                });

    }

    public void watchSearch() {
        seachEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.i("ljh", "******" + actionId);
                // Only the keyboard's search action is handled and consumed. A blank or
                // whitespace-only entry hides the keyboard without starting a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) seachEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    mallNotesTitle = seachEditText.getText().toString().trim();
                    if (StringUtils.isNotBlank(mallNotesTitle)) {
                        setSearchWord(mallNotesTitle);
                    }
                    return true;
                }
                return false;
            }
        });
    }




    @Override
    protected void setListener() {
        mLV.setXListViewListener(this);
        nodata_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Refresh();
            }
        });
        watchSearch();
    }

    @Override
    public void onRefresh() {
        // After 500 ms the search word and box are cleared and page 1 is reloaded. onLoad stops
        // the list's indicators right after the request is sent, not when it returns.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Refresh();
                onLoad();
            }
        }, 500);
    }

    /**
     * Shared by pull-to-refresh and the no-data reload button; it clears the search word and box
     * and bumps searchGeneration so late replies to the previous query are dropped.
     */
    private void Refresh(){
        loadmorePage = 1;
        searchGeneration += 1;
        mallNotesTitle = "";
        searchWord = "";
        seachEditText.setText("");
        getQuestionnaireList();
    }

    private void onLoad() {
        mLV.stopRefresh();
        mLV.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
        // Example: with page 2 shown, loadmorePage becomes 3 and page 3 is requested; an empty or
        // failed reply sets it back to 2.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadmorePage += 1;
                getQuestionnaireList();
                onLoad();
            }
        }, 500);

    }


    /**
     * Shows the empty-state layout with a reload button when list is empty; otherwise it builds a
     * fresh adapter over list and attaches it to the list view.
     */
    private void paint() {
        if (list.size() == 0) {
            mLLnodata.setVisibility(View.VISIBLE);
            mLV.setVisibility(View.GONE);
            nodata_submit.setVisibility(View.VISIBLE);
            mNodata_iv.setImageResource(R.drawable.no_note);
            mNodata_tv.setText("暂无相关模板，逛逛别的！");
            nodata_submit.setText("重新加载");
        } else {
            mLLnodata.setVisibility(View.GONE);
            nodata_submit.setVisibility(View.GONE);
            mLV.setVisibility(View.VISIBLE);
            questionnaireAdapter = new QuestionnaireAdapter(getActivity(), list);
            mLV.setAdapter(questionnaireAdapter);
            questionnaireAdapter.setOnItemClickListener(new QuestionnaireAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(QuestionnaireModel md) {

                    // The result URL carries the questionnaire ID and memberID. A non-blank search
                    // word is saved for next time, and the flag "1" makes the parent activity open
                    // on the questionnaire tab when it is next shown.
                    String url = "http://web.store.example/collection/questioNaire?questionnaireID="+md.getQuestionnaireID()+"&memberID="+memberID;
                    Intent intent = new Intent();
                    intent.putExtra("url",url);
                    getActivity().setResult(Activity.RESULT_OK,intent);
                    if(StringUtils.isNotBlank(searchWord)){
                        Pref.putString(getActivity(),"selectQuestionnaireSearchWords", searchWord);
                    }
                    Pref.putString(getActivity(),"selectProductOrNoteFlag","1");
                    getActivity().finish();
                }

                @Override
                public void onSelectClick(QuestionnaireModel md) {
                    // Gives the same result and preference writes as onItemClick.
                    String url = "http://web.store.example/collection/questioNaire?questionnaireID="+md.getQuestionnaireID()+"&memberID="+memberID;
                    Intent intent = new Intent();
                    intent.putExtra("url",url);
                    getActivity().setResult(Activity.RESULT_OK,intent);
                    if(StringUtils.isNotBlank(searchWord)){
                        Pref.putString(getActivity(),"selectQuestionnaireSearchWords", searchWord);
                    }
                    Pref.putString(getActivity(),"selectProductOrNoteFlag","1");
                    getActivity().finish();
                }
            });
        }
    }


    /**
     * Parses count and list from the reply. Page 1 replaces list and calls paint, so an empty
     * first page shows the empty state; later pages append rows through the existing adapter.
     */
    public void onGetAllMallNotesOnSuccess(String message) {
        int count;
        String onebills;
        try {
            loadDialog.dismiss();
            JSONObject jo = new JSONObject(message); //根据解析的字符串创建一个JSONObject
            count = jo.getInt("count");
            onebills = jo.getString("list");
            Log.i("ljh","message = "+message);
            // JSONObject.getString returns the text "null" for a JSON null, so both that and an
            // empty string are treated as no rows.
            if ("null".equals(onebills) || StringUtils.isEmpty(onebills)) {
                onebills = "[]";
            }
            if (1 == loadmorePage) { //进入页面第一次加载数据
                loadmorePage = 1;
                list.clear();
                if (!StringUtils.isEmpty(onebills)) {
                    list.addAll(JSON.parseArray(onebills, QuestionnaireModel.class));
                }
                paint();
            } else {    //上拉加载数据
               listMore = JSON.parseArray(onebills, QuestionnaireModel.class);
                // An empty later page means the end was reached: the page counter steps back so
                // the next load-more retries the same page, and the list scrolls to its last row.
                if(listMore.size() == 0){
                    loadmorePage -= 1;
                    mLV.setSelection(mLV.getCount());
                    ToastUtil.showShort(getActivity(), "没有新的数据啦");
                    return;
                }
                for(int i = 0;i<listMore.size();i++){
                    list.add(listMore.get(i));
                }
                questionnaireAdapter.update(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
