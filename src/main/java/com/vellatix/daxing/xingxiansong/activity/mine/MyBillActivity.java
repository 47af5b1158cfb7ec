/*
 * Shows the member's bills in a pull-to-refresh list, fetched 10 at a time. initEventAndData opens
 * a loading dialog and asks the presenter for page 1. Pulling down resets loadmorePage to 1 and
 * pulling up increments it, each after 500 ms on the handler's thread. onGetSuccess reads the list
 * field of the JSON answer, replaces the list on page 1 and appends on later pages, and tags every
 * entry with a fresh GUID. onGetError steps the page back, and onItemClick toggles an entry's
 * ifShow flag by GUID.
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.mine.MyBillAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.BillModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine.MyBillPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.MyBillView;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MyBillActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener,MyBillView,MyBillAdapter.OnItemClickListener{
    private TextView mTitle;
    private LinearLayout mLinGoBack,mLLnodata;
    /**
     * One-based number of the page last requested; onGetSuccess compares it with 1 to decide
     * whether to replace the list or append to it.
     */
    private int loadmorePage=1;
    private XListView mXLV;
    private View view_top_line,view_top_line_show;
    private Handler mHandler;
    private MyBillAdapter adapter;
    private List<BillModel> list;
    private MyBillPresenterImp presenterImp;
    private Dialog dailog;
    private ImageView mNodata_iv;
    private TextView mNodata_tv;

    /**
     * Starts list as an empty, non-null list so appending works even before any page-1 response.
     * The Handler runs the delayed pull callbacks on the thread that creates the activity.
     */
    public MyBillActivity(){
        mHandler=new Handler();
        list=new ArrayList<>();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLLnodata = (LinearLayout) findViewById(R.id.layout_nodata);
        mNodata_iv = (ImageView) findViewById(R.id.nodata_img);
        view_top_line_show =findViewById(R.id.view_top_line_show);
        mNodata_tv = (TextView) findViewById(R.id.nodata_tv);
        mLinGoBack=(LinearLayout)findViewById(R.id.menu_bar_back);
        mTitle=(TextView)findViewById(R.id.title_name);
        mXLV=(XListView)findViewById(R.id.xListView);
        mXLV.setPullLoadEnable(true);

    }

    @Override
    protected void initData() {
        mTitle.setText("账单");
        // The header is inflated without a parent and added before paint sets any adapter; its
        // view_top_line is one of the dividers the scroll listener toggles.
        View view_top=getLayoutInflater().inflate(R.layout.my_bill_top_layout,null);
        view_top_line=view_top.findViewById(R.id.view_top_line);
        mXLV.addHeaderView(view_top);
        mXLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.i("ljh", "*******************="+firstVisibleItem);
                // Position 0 hides both header lines. Position 1 shows only view_top_line. Position
                // 2 or more also shows view_top_line_show.
                if(firstVisibleItem==0){
                view_top_line.setVisibility(View.GONE);
                view_top_line_show.setVisibility(View.GONE);
                }else if(firstVisibleItem>=2){
                    view_top_line_show.setVisibility(View.VISIBLE);
                    view_top_line.setVisibility(View.VISIBLE);
                }else{
                    view_top_line_show.setVisibility(View.GONE);
                    view_top_line.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        mXLV.setXListViewListener(this);

    }

    @Override
    protected void initEventAndData() {
        presenterImp=new MyBillPresenterImp(this);
        dailog= DailogUtil.showLoadingDialog(this);
        presenterImp.getBill(memberId,""+loadmorePage,"10");
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_bill_layout;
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
     * Runs right after a request is sent, so both indicators stop before the answer arrives.
     */
    private void onLoad() {
        mXLV.stopRefresh();
        mXLV.stopLoadMore();
    }

    /**
     * 每次上拉刷新,首先页码加1,然后获取新的数据,拼接后更新列表
     */
    private void loadMore() {
        // The page is incremented first; if the request fails, onGetError decrements it so the
        // next pull retries the same page.
        loadmorePage++;
        presenterImp.getBill(memberId,""+loadmorePage,"10");
    }
    private void Refresh() {
        loadmorePage=1;
        presenterImp.getBill(memberId,""+loadmorePage,"10");

    }

    @Override
    public void onGetSuccess(String string) {
        dailog.dismiss();
        Log.i("ljh", string);
        try{
            JSONObject temp = JSONObject.parseObject(string);
            // A response without count throws here and ends in the catch block with the
            // load-failed toast.
            temp.getInteger("count").intValue();
            String accList=temp.getString("list");
            // A literal "null" or an empty value is replaced by an empty JSON array, so the
            // parsing below yields an empty list.
            if(("null".equals(accList))||(StringUtils.isEmpty(accList))){
                accList="[]";
            }
            if (1==loadmorePage) {
                list= JSONObject.parseArray(accList, BillModel.class);
               for(BillModel modle:list){
                   // The GUIDs let onItemClick match entries, and they are regenerated on every
                   // page-1 load.
                   modle.setGuID(CommonUtil.getUUID());
               }
                paint();
            } else {
                List<BillModel> listTemp= JSONObject.parseArray(accList,BillModel.class);
                // The counter is not stepped back here: if page 3 comes back empty, the next pull
                // asks for page 4.
                if (listTemp.size() == 0) {
                    mXLV.setSelection(mXLV.getCount());
                    ToastUtil.showShort(this,"没有新的数据啦");
                } else {
                    for(int i=0;i<listTemp.size();i++){
                        listTemp.get(i).setGuID(CommonUtil.getUUID());
                        list.add(listTemp.get(i));
                    }
                    // adapter is still null when page 1 was empty, because paint builds one only
                    // for a non-empty list.
                    if (adapter == null) {
                        paint();
                    } else {
                        adapter.update(list);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("ljh", "onGetSuccess", ex);
            ToastUtil.showShort(this,"数据加载失败");
        }
    }
    private void paint() {
        // A non-empty list gets a brand-new adapter on each call rather than an update of the old
        // one.
        if(list.size()==0){
            mLLnodata.setVisibility(View.VISIBLE);
            mXLV.setVisibility(View.GONE);
            mNodata_tv.setText("您还没有系统消息哟");
            mNodata_iv.setImageResource(R.drawable.nobill);
        }else{
            mLLnodata.setVisibility(View.GONE);
            mXLV.setVisibility(View.VISIBLE);
        adapter = new MyBillAdapter(this,list,this);
        mXLV.setAdapter(adapter);
        }
    }
    @Override
    public void onGetError(String error) {
        dailog.dismiss();
        // Undoes loadMore's increment; page 1 is never reduced below 1.
        if (loadmorePage > 1) {
            loadmorePage--;
        }
        ToastUtil.showShort(this,"网络错误");

    }

    @Override
    public void onItemClick(BillModel billModel) {
        // On the first GUID match, the clicked model's ifShow is flipped; the adapter then redraws
        // the full list whether or not any entry matched.
        for (BillModel listModel:list
             ) {
            if(billModel.getGuID().equals(listModel.getGuID())){
                if(billModel.getIfShow()){
                    billModel.setIfShow(false);
                }else{
                    billModel.setIfShow(true);
                }
                break;
            }
        }
        adapter.update(list);



    }


}
