/*
 * Shows a paged list of orders fetched with request type 8; a row's action posts status 5 for its
 * order, and a photo tap opens that order's images in the viewer. getOrderList posts a signed
 * condition built from the stored memberID and the page. It then either builds a new adapter
 * (non-refresh loads, or when none exists yet) or appends to the current one (pull-to-refresh and
 * load-more). currentPage is shared by the refresh listener, the error callback, the status update
 * and refreshToMain, which may advance, roll back or reset it. After a successful status change,
 * page 1 is reloaded and the first OrderFrament1 found in the fragment manager is asked to recount
 * orders.
 */
package com.vellatix.daxing.xingxiansong.fragment.order.knight;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.appdsn.pullrefreshlayout.DefaultHeaderView;
import com.appdsn.pullrefreshlayout.PullRefreshLayout;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.classic.common.MultipleStatusView;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.order.BigImagePagerActivity;
import com.vellatix.daxing.xingxiansong.adapter.order.KnightNewTaskAdapter;
import com.vellatix.daxing.xingxiansong.fragment.order.OrderFrament1;
import com.vellatix.daxing.xingxiansong.fragment.order.dispatcher.BaseFragment;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.model.XxsOrderDetailsModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.LazyViewPager.LazyFragmentPagerAdapter;
import com.vellatix.daxing.xingxiansong.view.RecyclerViewNoBugLinearLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

/**
 * BaseFragment drives it through getContentId, initView, initToolbar and loadData, and Laziable
 * lets the lazy pager adapter handle it.
 */
public class TestFragment extends BaseFragment implements LazyFragmentPagerAdapter.Laziable{

    private MultipleStatusView multipleStatusView;

    private KnightNewTaskAdapter knightNewTaskAdapter;
    private PullRefreshLayout pullRefreshLayout;

    /**
     * Holds only the latest page received, because each non-empty response replaces this reference
     * with the response's own list; it is not the full set of rows the adapter shows.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> xxsOrderDetails = new ArrayList<>();
    private RecyclerView tobeassigen_list;

    /**
     * 1-based page for the next fetch: load-more advances it before requesting, a failed load-more
     * rolls it back, and refreshes and reloads set it to 1.
     */
    private int currentPage = 1;
    /**
     * Only load-more reads it; the refresh and reload calls pass the literal 10, which matches.
     */
    private int pageSize = 10;

    // 大图查看或者显示的图片
    private List<String> image_Urls = new ArrayList<>();

    /**
     * Assigned only in refreshToMain and dismissed by both load callbacks when non-null; it is
     * never set back to null, so later loads dismiss the same dialog again.
     */
    private Dialog loginDialog = null;

    /**
     * Attaches an empty Bundle; nothing is read back from it here.
     */
    public static TestFragment newInstance() {
        TestFragment fragment = new TestFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {
        // A page-1 load with isRefresh false, so a fresh adapter is built. initToolbar sends the
        // same request, so when both run, two requests go out and whichever response arrives last
        // sets the adapter.
        getOrderList(1,10,8,"",false);
    }

    @Override
    protected void initView(View view) {
        //下拉刷新控件
        pullRefreshLayout = (PullRefreshLayout) view.findViewById(R.id.refreshLayout);
        tobeassigen_list = (RecyclerView) view.findViewById(R.id.tobeassigen_list);
        //多种状态View
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multiple_status_view);
    }

    @Override
    protected void initToolbar() {
        tobeassigen_list.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        //为下拉刷新添加头布局和尾布局

        pullRefreshLayout.setFooterView(new DefaultHeaderView(getActivity()), 3);
        pullRefreshLayout.setHeaderView(new DefaultHeaderView(getActivity()), 3);

        pullRefreshLayout.setHeaderPosition(2);
        pullRefreshLayout.setFooterPosition(2);

        //给下拉刷新添加监听事件
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullRefreshLayout pullRefreshLayout) {
                //重置页码
                currentPage = 1;
                //从第一页开始请求数据
                getOrderList(1,10,8,"",true);

                //1s后结束刷新
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The spinner ends after a fixed 1000 ms whatever the request's outcome,
                        // since the load callback never ends the refresh itself.
                        pullRefreshLayout.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final PullRefreshLayout pullRefreshLayout) {

                //页码加+1
                currentPage++;
                // currentPage has already been advanced, so after the first page this asks for
                // page 2; isRefresh true makes the response append to the existing adapter.
                getOrderList(currentPage,pageSize,8,"",true);
                //1s后结束加载
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reports success to the layout after 1000 ms regardless of whether the
                        // page actually arrived.
                        pullRefreshLayout.finishLoadMore(true);
                    }
                }, 1000);
            }
        });

        //第一次加载转圈
        multipleStatusView.showLoading("正在加载中...");
        // The loading view shown just before stays up until a response or an error replaces it.
        getOrderList(1,10,8,"",false);
    }

    /**
     *
     * @param currentPage
     * @param size
     */
    public void getOrderList(int currentPage,int size,int requestType,String keywords,final boolean isRefresh){
        // Only condition goes into the signed map; ts is handed to the signer separately, and ts,
        // sign and condition are all posted as form fields.
        LinkedHashMap<String, String> signParams = new LinkedHashMap<>();
        // Built by string concatenation with every value quoted, numbers included, so page 2 of
        // size 10 reads "currentPage":"2","pageSize":"10". Every caller here passes empty
        // keywords.
        String loginInfo = "{\"memberID\":\"" + SPStaticUtils.getString("memberID") + "\","
                + "\"searchKeywords\":\"" + keywords + "\","
                + "\"roleType\":\"1\","
                + "\"currentPage\":\"" + currentPage + "\","
                + "\"pageSize\":\"" + size + "\","
                + "\"requestType\":\"" + requestType + "\"}";
        Log.i("mrs","loginInfo==========="+ loginInfo);
        signParams.put("condition", loginInfo);
        String ts = CommonUtil.getTimestamp();
        //获取签名
        String sign = CommonUtil.createIntnetSign(signParams, ts);
        Log.d("mrs","==============sign========="+sign);
        OkHttpUtils
                .post()
                .url("https://orders.example/xxs/order/getOrderList")
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("condition", loginInfo)
                .build()
                .execute(new StringCallback() {
                    // Failure shows the error view only when no rows are listed.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(knightNewTaskAdapter == null || knightNewTaskAdapter.getItemCount() == 0){
                            multipleStatusView.showError();
                        }
                        // Undoes a failed load-more so the next one retries the same page: a
                        // failed request for page 3 while the field is still 3 leaves it at 2. The
                        // equality check leaves the field alone if a refresh has reset it to 1 in
                        // the meantime.
                        if(currentPage > 1 && TestFragment.this.currentPage == currentPage){
                            TestFragment.this.currentPage = currentPage - 1;
                        }
                        // Closes the refreshToMain dialog on failure too, so it does not stay
                        // open.
                        if(loginDialog !=null){
                            loginDialog.dismiss();
                        }
                        Log.d("mrs", "=======获取订单出现错误==========" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //关闭加载对话框
                        if(loginDialog !=null){
                            loginDialog.dismiss();
                        }

                        Log.d("mrs","========获取订单成功=========:"+response);
                        // An empty body changes nothing, so whatever status view was showing, such
                        // as loading, stays.
                        if(!TextUtils.isEmpty(response)){
                            try{
                                // A parse failure or any exception in this block falls to the
                                // catch, which shows the error view even if rows are already
                                // listed.
                                XxsOrderDetailsModel xxsOrderDetailsModel = GsonUtils.fromJson(response, XxsOrderDetailsModel.class);
                                if(xxsOrderDetailsModel != null && xxsOrderDetailsModel.getList() != null && xxsOrderDetailsModel.getList().size()>0){

                                    // Page 1 drops earlier rows first. On a refresh with an
                                    // existing adapter, the emptied adapter then receives this
                                    // page through addAllData, so a refresh replaces rows rather
                                    // than appending.
                                    if(currentPage == 1){
                                        xxsOrderDetails.clear();
                                        if(knightNewTaskAdapter !=null){
                                            knightNewTaskAdapter.clearData();
                                        }

                                    }

                                    multipleStatusView.showContent();
                                    xxsOrderDetails = xxsOrderDetailsModel.getList();
                                    // A non-refresh load always builds a new adapter holding only
                                    // this page and drops any appended pages; refresh and
                                    // load-more reuse the adapter when one exists.
                                    if(!isRefresh || knightNewTaskAdapter == null){
                                        knightNewTaskAdapter = new KnightNewTaskAdapter(xxsOrderDetails, getActivity(), new KnightNewTaskAdapter.OnItemClickListener() {
                                            // A row's action posts status request 5 for that
                                            // order; updateOrderStatus reloads page 1 when it
                                            // succeeds.
                                            @Override
                                            public void onClick(String orderId) {
                                                //更新订单状态
                                                updateOrderStatus(orderId,5);
                                            }


                                            // imgPath is one relative path or several joined by
                                            // the literal |||. Each part becomes the image host
                                            // plus the path, and the viewer opens at index 0. For
                                            // example, a.jpg|||b.jpg yields two URLs, while an
                                            // empty path only shows a toast.
                                            @Override
                                            public void onShowPicImage(String imgPath) {
                                                // Cleared on every tap so an earlier row's images do
                                                // not carry over into this viewer.
                                                image_Urls.clear();
                                                //进行赋值
                                                if(!TextUtils.isEmpty(imgPath)){
                                                    // indexOf of -1 means there is no separator, so the
                                                    // whole string is treated as a single path.
                                                    if(imgPath.indexOf("|||")==-1){
                                                        //直接赋值
                                                        image_Urls.add("https://images.example/"+imgPath);
                                                        //打开大图查看
                                                        BigImagePagerActivity.startImagePagerActivity(getActivity(), image_Urls, 0,true);
                                                    }else{
                                                        //先分割 在赋值
                                                        String[] split = imgPath.split("\\|\\|\\|");
                                                        // The pipes are escaped because split takes a regex;
                                                        // trailing empty parts are dropped, so a path ending
                                                        // in ||| adds no blank URL.
                                                        if(split != null && split.length>0){

                                                            for (int i = 0;i<split.length;i++){
                                                                image_Urls.add("https://images.example/"+split[i]);
                                                            }
                                                            //打开大图查看
                                                            BigImagePagerActivity.startImagePagerActivity(getActivity(), image_Urls, 0,true);
                                                        }
                                                    }
                                                }else{
                                                    ToastUtil.showShort(getActivity(),"照片读取异常");
                                                }
                                            }

                                        });

                                        tobeassigen_list.setAdapter(knightNewTaskAdapter);
                                    }else{
                                        knightNewTaskAdapter.addAllData(xxsOrderDetails);
                                    }
                                }else{
                                    // Reached when the page list is null or empty. A total count
                                    // of 0 shows the empty view; otherwise the rows already listed
                                    // stay, as when load-more goes past the last page. A null
                                    // model makes getCount throw, and the catch shows the error
                                    // view.
                                    if(xxsOrderDetailsModel.getCount() ==0){
                                        multipleStatusView.showEmpty();
                                    }else{
                                        multipleStatusView.showContent();
                                    }

                                }

                            }catch (Exception e){
                                e.printStackTrace();
                                multipleStatusView.showError();
                            }
                        }
                    }
                });

    }


    /**
     * 更新订单状态
     *
     * @param orderId
     * @param requestType
     */
    public void updateOrderStatus(String orderId, final int requestType){
        // Uses the same signing scheme as getOrderList, with only the condition string in the
        // signed map.
        LinkedHashMap<String, String> signParams = new LinkedHashMap<>();
        // The status code is sent under the key rquestType as a quoted string, as are orderID and
        // memberID.
        String loginInfo = "{\"orderID\":\"" + orderId + "\","
                            + "\"memberID\":\"" + SPStaticUtils.getString("memberID") + "\","
                            + "\"rquestType\":\"" + requestType + "\"}";
        Log.i("mrs","loginInfo==========="+ loginInfo);
        signParams.put("condition", loginInfo);
        String ts = CommonUtil.getTimestamp();
        //获取签名
        String sign = CommonUtil.createIntnetSign(signParams, ts);
        Log.d("mrs","==============sign========="+sign);
        OkHttpUtils
                .post()
                .url("https://orders.example/xxs/order/updateOrderStatus")
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("condition", loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed post is only logged; the list is not reloaded and the user sees
                        // nothing.
                        Log.d("mrs", "=======更新订单状态出现错误==========" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.d("mrs","========更新订单状态成功=========:"+response);
                        if(!TextUtils.isEmpty(response)){
                            ResponseModel responseModel = null;
                            try{
                                responseModel = GsonUtils.fromJson(response,ResponseModel.class);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // Only resultCode 0 counts as success. Any other parsed result just
                            // shows the server message, and a body that fails to parse does
                            // nothing.
                            if(responseModel != null && responseModel.getResultCode().equals("0")){
                                ToastUtil.showShort(getActivity(),responseModel.getResultMsg());

                                //进行界面的刷新
                                currentPage = 1;
                                // Reloads page 1 as a non-refresh load, so a new adapter replaces
                                // the old rows.
                                getOrderList(1,10,8,"",false);

                                //获取所有的Fragment
                                List<Fragment> fragments = getFragmentManager() != null ? getFragmentManager().getFragments() : new ArrayList<Fragment>();

                                // Only the first OrderFrament1 found is told to recount, since
                                // return leaves the loop. Without a fragment manager the list is
                                // empty and nothing is called.
                                for(Fragment fragment:fragments){
                                    if(fragment != null && fragment instanceof OrderFrament1){
                                        OrderFrament1 orderFragment = (OrderFrament1)fragment;
                                        orderFragment.getOrderCount();
                                        return;
                                    }

                                }

                            }else if(responseModel != null){
                                ToastUtil.showShort(getActivity(),responseModel.getResultMsg());
                            }

                        }
                    }
                });

    }


    @Override
    protected int getContentId() {
        return R.layout.fragment_knightnewtask;
    }

    /**
     * Reloads page 1 behind a loading dialog; the pullRefreshLayout check skips everything until
     * initView has run.
     */
    public void refreshToMain() {

        if(pullRefreshLayout !=null){
            currentPage = 1;
            loginDialog= DailogUtil.showLoadingDialog(getActivity(), "加载中...");
            getOrderList(1,10,8,"",false);

            if(knightNewTaskAdapter !=null){
                // Runs before the reload answers, so it redraws the rows already held, not the new
                // page.
                knightNewTaskAdapter.notifyDataSetChanged();
            }

        }


    }

}
