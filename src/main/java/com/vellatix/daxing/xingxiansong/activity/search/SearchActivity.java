/*
 * Shows a keyword search screen and hands the chosen keyword back to the caller or on to the
 * commodity screen. The "search_type" extra picks the hint, the history list and the
 * SharedPreferences key. History is kept through Pref as one comma-joined string per type.
 * initData and getSearchHistory read it and paintSearch shows it; saveSearchHistroyInfo moves a
 * new keyword to the front, and delSearchHistory blanks it. A search from the button, the
 * keyboard's search action or a history tap ends in load, which puts SearchWords into the result
 * or the next screen's extras and finishes the activity.
 */
package com.vellatix.daxing.xingxiansong.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.prodistribution.CommodityDistributionActivity;
import com.vellatix.daxing.xingxiansong.adapter.search.SearchAutoAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText input_search;
    private RelativeLayout search_btn_menu; // 点击搜索
    private ImageView Img_search_del; // 搜索删除icon
    private LinearLayout lin_content;// 隐藏布局
    private ListView mList_history_View; // 显示历史记录控件
    private TextView search_txt_history_info;// 无搜索记录信息显示
    private SearchAutoAdapter mSearchAutoAdapter;
    private RelativeLayout search_back_menu; // 返回
    /**
     * Holds the non-blank entries among the first 10 elements of the stored history, rebuilt by
     * getSearchHistory.
     */
    private List<String> lists;// 显示最近10个搜索历史记录
    /**
     * Keyword handed on by load; set from the trimmed input in search or from the tapped history
     * row in paintSearch.
     */
    private String SearchWords = "";// 搜索关键字
    private String history;// 缓存获取历史记录
    /**
     * Non-blank entries of the stored history other than the literal text "null", gathered in
     * initData with no limit on their count.
     */
    private List<String> hislist = new ArrayList<String>(); // 历史记录临时存放list集合
    private StringBuffer hisBuffer = new StringBuffer();// 缓存存入历史记录
    private String[] tmphistory = new String[]{}; // 存储历史记录临时数组
    /**
     * Value of the "search_type" extra. "class", "broadcast" and "select_product_note" each use
     * their own history key, and any other value, including null, uses recommend_history; load
     * also branches on "home" and "pro".
     */
    private String type;// 搜索类型
    /**
     * SharedPreferences keys, one history string per search type; each string holds entries that
     * are each followed by a comma, e.g. "milk,egg,".
     */
    public static final String search_product_note_history = "search_product_note_history";
    public static final String recommend_history = "search_recommend_history"; // 首页历史记录sp
    public static final String class_history = "search_class_history";// 分类搜索sp
    public static final String broadcast_history = "search_broadcast_history";// 播报新闻sp
    /**
     * When true, search sends an empty input into the save-and-load branch instead of the
     * empty-input handling.
     */
    private boolean searchflag = false;
    /**
     * Request code that onActivityResult matches to pass a "CodeInfo" result on to this activity's
     * caller.
     */
    private final int START_SEARCH_TYPECODE = 10011;
    private ImageView mClear;// 清除搜索内容

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_layout;
    }

    @Override
    protected void initEventAndData() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mList_history_View = (ListView) findViewById(R.id.findwork_LV_Sea);
        input_search = (EditText) findViewById(R.id.input_search);
        search_btn_menu = (RelativeLayout) findViewById(R.id.search_btn_menu);
        lin_content = (LinearLayout) findViewById(R.id.lin_content); // 搜索内容布局
        Img_search_del = (ImageView) findViewById(R.id.Img_search_del);
        search_txt_history_info = (TextView) findViewById(R.id.search_txt_history_info);
        search_back_menu = (RelativeLayout) findViewById(R.id.search_back_menu);

        mClear = (ImageView) findViewById(R.id.clear);
    }

    @Override
    protected void initData() {
        // type is null when the extra is absent; every comparison below calls equals on the
        // constant, so a null type falls to the last branch.
        type = getIntent().getStringExtra("search_type");
        try {
            if ("class".equals(type)) {
                input_search.setHint("请输入分类名称");
                // A null default separates an unset key from a stored empty string, which
                // delSearchHistory writes.
                history = Pref.getString(SearchActivity.this, class_history, null);
            } else if ("broadcast".equals(type)) {// 播报
                input_search.setHint("请输入名称");
                history = Pref.getString(SearchActivity.this, broadcast_history, null);
            } else if ("select_product_note".equals(type)) { // 选择商品说明
                input_search.setHint("请输入名称");
                history = Pref.getString(SearchActivity.this, search_product_note_history, null);
            } else {
                input_search.setHint("请输入商品名称");
                history = Pref.getString(SearchActivity.this, recommend_history, null);
            }
            if (history != null) {
                hisBuffer.append(history);
                // 存在历史记录
                if (StringUtils.isNotBlank(history)) {
                    // split drops trailing empty strings, so the final comma of "a,b," yields two
                    // entries; a blank stored string leaves tmphistory empty and nothing is
                    // painted.
                    tmphistory = history.split(",");
                }

                if (tmphistory.length > 0) {
                    for (int i = 0; i < tmphistory.length; i++) {
                        if (StringUtils.isNotBlank(tmphistory[i]) && !"null".equals(tmphistory[i]))
                            hislist.add(tmphistory[i]);
                    }
                    // Shows every stored entry with no cap; getSearchHistory below redraws the
                    // list limited to the first 10 elements.
                    paintSearch(hislist);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block whether or not it threw; it re-reads the same key with an
        // empty-string default and sets the final list contents and visibility.
        getSearchHistory();

    }

    @Override
    protected void initListener() {
        mClear.setOnClickListener(this);
        search_btn_menu.setOnClickListener(this);
        Img_search_del.setOnClickListener(this);
        search_back_menu.setOnClickListener(this);
        input_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the trimmed input still has text.
                if (StringUtils.isNotBlank(input_search.getText().toString().trim())) {
                    mClear.setVisibility(View.VISIBLE);
                } else {
                    mClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        input_search.setOnEditorActionListener(new TextView.OnEditorActionListener() { // Enter:搜索
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.i("ljh", "******" + actionId);
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 收回软键盘
                    InputMethodManager imm = (InputMethodManager) input_search.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // search also calls CommonUtil.hideKeyBoard, so on this path the keyboard is
                    // hidden by both calls.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    search();
                    return true;
                }
                return false;
            }

        });

    }


    /**
     * An empty input prompts with a toast, except for type "class", which loads with an empty
     * keyword so the caller receives "". A non-empty input clears the field, is recorded in
     * history unless it is one of the two fixed keywords below, and loads.
     */
    private void search() {
        CommonUtil.hideKeyBoard(SearchActivity.this);
        // trim means "  tea " is searched for and saved as "tea".
        SearchWords = "" + input_search.getText().toString().trim();
        // 输入框搜索内容为空
        if (TextUtils.isEmpty(SearchWords) && !searchflag) {
            if ("class".equals(type)) {
                input_search.setText("");
                load();
            } else {
                ToastUtil.showShort(SearchActivity.this, "请输入搜索内容");
            }
        } else {
            // The field is cleared before load finishes the activity; SearchWords already holds
            // the keyword.
            input_search.setText("");
            // These two fixed keywords are passed to load but are not written into history.
            if (!"搜全库".equals(SearchWords) && !"搜个人".equals(SearchWords)) {
                // 保存搜索历史记录
                saveSearchHistroyInfo(SearchWords);
            }
            load();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn_menu: // 点击搜索::
                search();
                break;
            case R.id.Img_search_del: // 删除历史记录
                delSearchHistory();
                break;
            case R.id.search_back_menu: // 返回按钮
                finish();
                break;
            case R.id.clear: // 清除搜索内容
                input_search.setText("");
                break;
        }
    }

    /**
     * 搜索跳转
     */
    public void load() {
        // "home" opens the commodity screen with the keyword and an empty buyerID, then finishes
        // so Back skips this page. Every other type, including "pro" and "class", returns the
        // keyword to the caller as the "SearchWords" extra with RESULT_OK.
        if ("home".equals(type)) {// 首页搜索
            Intent intent = new Intent(SearchActivity.this, CommodityDistributionActivity.class);
            intent.putExtra("buyerID", "");
            intent.putExtra("SearchWords", SearchWords);
            intent.putExtra("title", "商品推广");
            startActivity(intent);
            finish();
        } else if ("pro".equals(type)) { // 经营范围
            Intent intent = new Intent();
            intent.putExtra("SearchWords", SearchWords);
            setResult(RESULT_OK, intent);
            finish();
        } else if ("class".equals(type)) {// 分类搜索
            Intent intent = new Intent();
            intent.putExtra("SearchWords", SearchWords);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("SearchWords", SearchWords);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 描述: 删除历史搜索的内容
     */
    private void delSearchHistory() {
        // Writes an empty string instead of removing the key, so initData later reads "" rather
        // than null and paints nothing.
        if ("class".equals(type)) {
            Pref.putString(SearchActivity.this, class_history, "");
        } else if ("broadcast".equals(type)) {
            Pref.putString(SearchActivity.this, broadcast_history, "");
        } else if ("select_product_note".equals(type)) {
            Pref.putString(SearchActivity.this, search_product_note_history, "");
        } else {
            Pref.putString(SearchActivity.this, recommend_history, "");
        }
        // Only visibility changes here; the adapter keeps its old rows, hidden along with
        // lin_content.
        lin_content.setVisibility(View.GONE);
        Img_search_del.setVisibility(View.GONE);
        search_txt_history_info.setVisibility(View.VISIBLE);
    }

    /**
     * 描述: 保存搜索的关键字
     */
    private void saveSearchHistroyInfo(String keyword) {

        // Moves keyword to the front: it reads the type's string, removes the first equal entry,
        // inserts keyword at index 0 and writes the list back comma-joined. Example: stored
        // "tea,milk,egg," with keyword "milk" becomes "milk,tea,egg,".
        String search_result = "";
        if ("class".equals(type)) {
            search_result = Pref.getString(SearchActivity.this, class_history, "");
        } else if ("broadcast".equals(type)) {
            search_result = Pref.getString(SearchActivity.this, broadcast_history, "");
        } else if ("select_product_note".equals(type)) {
            search_result = Pref.getString(SearchActivity.this, search_product_note_history, "");
        } else {
            search_result = Pref.getString(SearchActivity.this, recommend_history, "");
        }
        // An empty stored string splits to one empty element, so len is 1 and the keyword is still
        // inserted; that empty element is then dropped by the blank check below.
        String[] searchres = search_result.split(",");
        List<String> searchResList = new ArrayList<String>(Arrays.asList(searchres));
        int len = searchResList.size();
        String re_search = "";
        if (len > 0) {
            for (int i = 0; i < searchResList.size(); i++) {
                // Only the first match is removed. The list is not cut to 10 here, so the stored
                // string can grow past the 10 rows getSearchHistory shows.
                if (keyword.equals(searchResList.get(i))) {
                    searchResList.remove(i);
                    break;
                }
            }
            searchResList.add(0, keyword);
        }

        if (searchResList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < searchResList.size(); i++) {
                if (StringUtils.isNotBlank(searchResList.get(i))) {
                    // Each kept entry gets a trailing comma, which is the format the readers split
                    // on.
                    sb.append(searchResList.get(i) + ",");
                }
            }
            re_search = sb.toString();
        } else {
            re_search = keyword + ",";
        }
        // 底层保存，实现保存历史记录到sharedpreferences
        if ("class".equals(type)) {
            Pref.putString(SearchActivity.this, class_history, re_search);
        } else if ("broadcast".equals(type)) {
            Pref.putString(SearchActivity.this, broadcast_history, re_search);
        } else if ("select_product_note".equals(type)) {
            Pref.putString(SearchActivity.this, search_product_note_history, re_search);
        } else {
            Pref.putString(SearchActivity.this, recommend_history, re_search);
        }
    }

    /**
     * 描述: 获取搜索的历史记录，最多不超过10条
     */
    private void getSearchHistory() {
        // Reads the type's history with an empty-string default and keeps the non-blank entries
        // among the first 10 split elements. Blanks inside those 10 lower the count instead of
        // pulling in later entries: "a,,b,c" yields a, b and c.
        String search_result = "";
        String[] searchres;
        if ("class".equals(type)) {
            search_result = Pref.getString(SearchActivity.this, class_history, "");
        } else if ("broadcast".equals(type)) {
            search_result = Pref.getString(SearchActivity.this, broadcast_history, "");
        } else if ("select_product_note".equals(type)) { // 选择商品说明
            search_result = Pref.getString(SearchActivity.this, search_product_note_history, "");
        } else {
            search_result = Pref.getString(SearchActivity.this, recommend_history, "");
        }
        searchres = new String[]{};
        if (StringUtils.isNotBlank(search_result)) {
            searchres = search_result.split(",");
        }
        lists = new ArrayList<String>();
        if (searchres.length > 0) {// 有缓存
            // Caps the scan at 10 elements. With 14 stored entries only the first 10 show, and
            // these are the most recent because saving puts new keywords first.
            int len = searchres.length > 10 ? 10 : searchres.length;
            for (int i = 0; i < len; i++) {
                if (StringUtils.isNotBlank(searchres[i])) {
                    lists.add(searchres[i]);
                }
            }
            paintSearch(lists);
        } else {
            // With no history, the list and delete icon are hidden and the no-record text is
            // shown.
            lin_content.setVisibility(View.GONE);
            Img_search_del.setVisibility(View.GONE);
            search_txt_history_info.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 描述: 将查找出来的记录显示到界面上
     */
    private void paintSearch(List<String> lists) {
        // Creates the adapter on the first call and afterwards hands it the new list, so later
        // calls reuse one adapter; the parameter shadows the lists field.
        lin_content.setVisibility(View.VISIBLE);
        Img_search_del.setVisibility(View.VISIBLE);
        search_txt_history_info.setVisibility(View.GONE);
        if (mSearchAutoAdapter == null) {
            mSearchAutoAdapter = new SearchAutoAdapter(this, lists);
            mList_history_View.setAdapter(mSearchAutoAdapter);
        } else {
            mSearchAutoAdapter.updateAdapter(lists);
        }

        // The listener is replaced on each call. A tapped row's text becomes SearchWords and goes
        // straight to load without being moved to the front of history.
        mList_history_View.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchWords = (String) parent.getAdapter().getItem(position);
                load();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Passes the "CodeInfo" extra of a START_SEARCH_TYPECODE result on to this activity's
            // caller and closes; other request codes are ignored.
            if (requestCode == START_SEARCH_TYPECODE) { // 其他途径跳转搜索
                String SearchWords = data.getStringExtra("CodeInfo");
                Intent intent = new Intent();
                intent.putExtra("CodeInfo", SearchWords);
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }

}
