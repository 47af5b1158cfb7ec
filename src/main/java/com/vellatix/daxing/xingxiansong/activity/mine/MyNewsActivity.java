/*
 * Shows the member's messages in a pull-to-refresh list, fetched 10 per page. initEventAndData
 * opens a loading dialog, requests page 1 and also calls viewMessage. Pulling down resets the page
 * to 1 and pulling up advances it, both after a 500 ms delay on the handler's thread. onGetSuccess
 * treats the whole response as a JSON array, replacing the list on page 1 and appending otherwise,
 * and onGetError steps the page back.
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
import com.vellatix.daxing.xingxiansong.adapter.mine.MyNewsAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.NewsModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine.MyNewsPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.MyNewsView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.XListView;

import java.util.List;

public class MyNewsActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener,MyNewsView{
    private TextView mTitle;
    private LinearLayout mLinGoBack,mLLnodata;
    /**
     * One-based page counter: 1 means replace the list, and any higher value means append.
     */
    private int loadmorePage=1;
    private XListView mXLV;
    private Handler mHandler;
    private MyNewsAdapter adapter;
    /**
     * Stays null until the first page-1 response assigns it.
     */
    private List<NewsModel> list;
    private MyNewsPresenterImp presenterImp;
    private Dialog dailog;
    private ImageView mNodata_iv;
    private TextView mNodata_tv;

    public MyNewsActivity(){
        mHandler=new Handler();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLLnodata = (LinearLayout) findViewById(R.id.layout_nodata);
        mNodata_iv = (ImageView) findViewById(R.id.nodata_img);
        mNodata_tv = (TextView) findViewById(R.id.nodata_tv);
        mLinGoBack=(LinearLayout)findViewById(R.id.menu_bar_back);
        mTitle=(TextView)findViewById(R.id.title_name);
        mXLV=(XListView)findViewById(R.id.xListView);
        mXLV.setPullLoadEnable(true);

    }

    @Override
    protected void initData() {
        mTitle.setText("我的消息");
    }

    @Override
    protected void initListener() {
        mXLV.setXListViewListener(this);
        mLinGoBack.setOnClickListener(this);

    }

    @Override
    protected void initEventAndData() {
        presenterImp=new MyNewsPresenterImp(this);
        dailog= DailogUtil.showLoadingDialog(this);
        presenterImp.getNews(memberId,""+loadmorePage,"10");
        // Sent alongside the first page request; its outcome arrives through onViewSuccess and
        // onViewError, separate from the list callbacks.
        presenterImp.viewMessage(memberId);

    }

    @Override
    public int getLayoutId() {
        return R.layout.my_news_layout;
    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Refresh();//刷新数据
                onLoad();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
                loadMore();//加载更多数据
            }
        }, 500);
    }

    /**
     * Stops both indicators right after a request is sent, not when its answer arrives.
     */
    private void onLoad() {
        mXLV.stopRefresh();
        mXLV.stopLoadMore();
    }

    /**
     * 每次上拉刷新,首先页码加1,然后获取新的数据,拼接后更新列表
     */
    private void loadMore() {
        // Incremented before the request; onGetError decrements it if the request fails, so the
        // same page is asked for again.
        loadmorePage++;
        presenterImp.getNews(memberId,""+loadmorePage,"10");
    }
    private void Refresh() {
        loadmorePage=1;
        presenterImp.getNews(memberId,""+loadmorePage,"10");
    }

    @Override
    public void onGetSuccess(String string) {
        dailog.dismiss();
        try{
            if (1==loadmorePage) {
                // Page 1 replaces the list wholesale, and paint then decides between the list and
                // the no-data view.
                list= JSON.parseArray(string, NewsModel.class);
                paint();
            } else {
                List<NewsModel> listTemp= JSON.parseArray(string,NewsModel.class);
                // An empty later page scrolls to the end and shows a toast that nothing is new.
                // The counter is not stepped back, so the next pull asks for the following page.
                if (listTemp.size() == 0) {
                    mXLV.setSelection(mXLV.getCount());
                    ToastUtil.showShort(this,"没有新的数据啦");
                } else {
                    for(int i=0;i<listTemp.size();i++){
                        list.add(listTemp.get(i));
                    }
                    // Appended items are pushed into the existing adapter instead of building a
                    // new one.
                    adapter.update(list);
                }
            }
        } catch (Exception ex) {
        }
    }
    private void paint() {
        // With no messages, the list is hidden and the placeholder shows the nomessage image;
        // otherwise a new adapter is built over the current list.
        if(list.size()==0){
            mLLnodata.setVisibility(View.VISIBLE);
            mXLV.setVisibility(View.GONE);
            mNodata_tv.setText("您还没有系统消息哟");
            mNodata_iv.setImageResource(R.drawable.nomessage);
        }else{
            mLLnodata.setVisibility(View.GONE);
            mXLV.setVisibility(View.VISIBLE);
        adapter = new MyNewsAdapter(this,list);
        mXLV.setAdapter(adapter);
        }
    }
    @Override
    public void onGetError(String error) {
        dailog.dismiss();
        // Page 1 stays at 1; higher pages fall back by one so a retry requests the failed page
        // again.
        if (loadmorePage > 1) {
            loadmorePage--;
        }
        ToastUtil.showShort(this,"网络错误");
    }

    @Override
    public void onViewSuccess(String str) {

    }

    @Override
    public void onViewError(String error) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.menu_bar_back:
                finish();
                break;
            default:
                break;
        }
    }
}
