/*
 * Shows a paged list of staff members fetched through InvitePartnersPresenterImp, which answers
 * through onGetSuccess and onGetError with the requested page number as the tag. The first load
 * and every pull-to-refresh request page 1 and replace the whole list, while pull-up requests the
 * next page and appends it. loadmorePage holds the last page asked for. It is stepped back when a
 * later page comes back empty or fails. paint switches between the list and the no-data view.
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.mine.PartnersListAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.InvitedFriendsModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine.InvitePartnersPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.InvitePartnersView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 描述：员工列表
 */

public class PartnersListActivity extends BaseActivity implements View.OnClickListener,InvitePartnersView,XListView.IXListViewListener {

    private LinearLayout menu_bar_back;//返回
    private TextView title_name;//标题名称
    private LinearLayout mLLnodata;
    private ImageView mNodata_iv;
    private TextView mNodata_tv;
    private XListView mListView;
    private PartnersListAdapter adapter;
    private Dialog mDialog;//加载dialog
    private Handler mHandler=new Handler();
    /**
     * Starts at 1 because the first request fetches page 1; onLoadMore raises it before asking and
     * the reply handlers lower it again when that page is empty or fails, so the next pull asks
     * for the same page.
     */
    private int loadmorePage=1;
    /**
     * Rows given to the adapter: replaced by page-1 replies and extended by later pages.
     */
    private List<InvitedFriendsModel> list=new ArrayList<>();//邀请朋友的列表
    private List<InvitedFriendsModel> listmore=new ArrayList<>();//加载更多的数据
    private LinearLayout ll_title;
    private InvitePartnersPresenterImp presenterImp;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLLnodata=(LinearLayout)findViewById(R.id.layout_nodata);
        mNodata_iv=(ImageView)findViewById(R.id.nodata_img);
        mNodata_tv=(TextView)findViewById(R.id.nodata_tv);
        mListView=(XListView)findViewById(R.id.xListView);
        // Enabling pull-up is what lets XListView call onLoadMore.
        mListView.setPullLoadEnable(true);
        menu_bar_back=(LinearLayout)findViewById(R.id.menu_bar_back);
        title_name=(TextView)findViewById(R.id.title_name);
        ll_title=(LinearLayout)findViewById(R.id.ll_title);
    }

    @Override
    protected void initData() {
        title_name.setText("员工列表");
    }

    @Override
    protected void initListener() {
        menu_bar_back.setOnClickListener(this);
        mListView.setXListViewListener(this);
    }

    @Override
    protected void initEventAndData() {
        presenterImp=new InvitePartnersPresenterImp(this);
        // Page 1 with tag 1, so onGetSuccess treats the reply as a full replacement of the list.
        String condition=getCondition(1);
        presenterImp.getPartnersList(condition,1);
        //代表第一次加载的page是1
        mDialog= DailogUtil.showLoadingDialog(this);
    }
    /**
     * Request body with the member id, page number i and a fixed page size of 15, e.g.
     * getCondition(2) gives currentPage 2 and pageSize 15; on JSONException it logs and returns
     * the fields put so far.
     */
    private String getCondition(int i) {
        JSONObject obj=new JSONObject();
        try {
            obj.put("memberID", memberId);
            obj.put("currentPage",i);
            obj.put("pageSize",15);
        }  catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
    @Override
    public int getLayoutId() {
        return R.layout.partnerslist_layout;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.menu_bar_back:
                finish();
                break;
        }
    }

    @Override
    public void onGetSuccess(String result, int tag) {
        // Dismissed on every reply, including refresh and load-more replies, which never show it
        // again.
        mDialog.dismiss();
        try {
            JSONObject obj=new JSONObject(result);
            // A reply missing count or list throws JSONException, which is only logged, so the
            // screen keeps its current state.
            int count=obj.getInt("count");
            String list1=obj.getString("list");
            // The tag equals the requested page, so 1 means the first load or a refresh.
            if(1==tag){
                // Reset so that load-more continues from page 2 after a refresh.
                loadmorePage=1;
                // A count of zero or less clears the list without parsing it, so paint shows the
                // no-data view.
                if(count<=0){
                    list.clear();
                }else{
                    list= JSON.parseArray(list1,InvitedFriendsModel.class);
                }
                paint();
            }else{
                listmore=JSON.parseArray(list1,InvitedFriendsModel.class);
                // An empty page undoes the increment from onLoadMore, e.g. a request for page 3
                // that comes back empty returns loadmorePage to 2; the list then scrolls to its
                // end and a toast is shown.
                if(listmore.size()==0){
                    loadmorePage--;
                    mListView.setSelection(mListView.getCount());
                    ToastUtil.showShort(this, "没有新的数据啦");
                }else{
                    for(int i=0;i<listmore.size();i++){
                        list.add(listmore.get(i));
                    }
                    // The adapter here is the one paint created for an earlier page-1 reply.
                    adapter.update(list);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty list hides the title row and the list and shows the no-data image and text;
     * otherwise the list is shown and its adapter is created or updated.
     */
    private void paint() {
        if(list.size()<=0){
            ll_title.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            mLLnodata.setVisibility(View.VISIBLE);
            mNodata_iv.setImageResource(R.drawable.noorder);
            mNodata_tv.setText("暂无店长哟");
        }else{
            ll_title.setVisibility(View.VISIBLE);
            mLLnodata.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            // The adapter is created once, on the first non-empty list; later page-1 replies reuse
            // it through update.
            if(mListView.getAdapter()!=null){
                adapter.update(list);
            }else{
                adapter=new PartnersListAdapter(this, list);
                mListView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onGetError(String msg, int tag) {
        mDialog.dismiss();
        // Only load-more pages (tag above 1) are rolled back; a failed page 1 leaves the shown
        // list and the counter as they are.
        if(tag>1){
            loadmorePage--;
        }
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay, the page-1 request is sent and onLoad stops the pull indicators at
        // once, without waiting for the reply.
        mHandler.postDelayed(new Runnable() {
            public void run() {
               Refresh();
               onLoad();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // The page is raised before the request so that the tag sent matches the page
                // asked for; the reply handlers roll it back when needed.
                loadmorePage=loadmorePage+1;
                String condition = getCondition(loadmorePage);
                presenterImp.getPartnersList(condition,loadmorePage);
                onLoad();
            }
        }, 500);
    }
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }
    /**
     * Same request as the first load, with page 1 and tag 1.
     */
    private void Refresh() {
        String condition=getCondition(1);
        presenterImp.getPartnersList(condition,1);
    }
}
