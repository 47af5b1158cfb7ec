/*
 * Shows a paged list of orders fetched with request type 9. A row can post status 3 for its order,
 * open AddEquipmentEatActivity for it, or open its pickup photos in the image viewer. getOrderList
 * posts a signed condition, then either builds a new KnightPickupanAdapter (non-refresh loads, or
 * when none exists) or appends to the current one (pull-to-refresh and load-more). currentPage is
 * shared by the refresh listener, the error callback, the status update, onActivityResult and
 * refreshToMain, which advance, roll back or reset it. A successful status update also asks the
 * first OrderFrament1 found to recount orders.
 */
package com.vellatix.daxing.xingxiansong.fragment.order.knight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.vellatix.daxing.xingxiansong.activity.order.AddEquipmentEatActivity;
import com.vellatix.daxing.xingxiansong.activity.order.BigImagePagerActivity;
import com.vellatix.daxing.xingxiansong.adapter.order.KnightPickupanAdapter;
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
 * BaseFragment drives it through getContentId, initView, initToolbar and loadData. Here only
 * loadData starts the first request; initToolbar only wires the refresh listener.
 */
public class TestFragment1 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable{

    private RecyclerView tobeassigen_list;
    private MultipleStatusView multipleStatusView;
    private PullRefreshLayout pullRefreshLayout;
    private KnightPickupanAdapter knightPickupanAdapter;
    /**
     * Holds only the latest page, since each non-empty response replaces this reference with the
     * response's own list.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> xxsOrderDetails = new ArrayList<>();

    /**
     * 1-based page for the next fetch: load-more advances it first, a failed load-more rolls it
     * back, and every reload sets it to 1.
     */
    private int currentPage = 1;
    /**
     * Only load-more reads it; every other call passes the literal 10.
     */
    private int pageSize = 10;

    /**
     * Assigned only in refreshToMain and dismissed by either load callback when non-null; it is
     * never set back to null, so later loads dismiss it again.
     */
    private Dialog loginDialog = null;

    // 大图查看或者显示的图片
    private List<String> image_Urls = new ArrayList<>();

    /**
     * Attaches an empty Bundle; no argument is read back here.
     */
    public static TestFragment1 newInstance() {
        TestFragment1 fragment = new TestFragment1();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {
        // The loading view stays until a response or an error switches it; an empty response body
        // leaves it in place.
        multipleStatusView.showLoading("正在加载中...");
        getOrderList(1, 10, 9, "", false);
    }

    @Override
    protected void initView(View view) {
        tobeassigen_list = (RecyclerView) view.findViewById(R.id.pickupanmalous_list);
        tobeassigen_list.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        //下拉刷新控件
        pullRefreshLayout = (PullRefreshLayout) view.findViewById(R.id.refreshLayout);
        //多种状态View
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multiple_status_view);
    }

    @Override
    protected int getContentId() {
        return R.layout.fragment_knightforpickup;
    }

    @Override
    protected void initToolbar() {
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
                getOrderList(1, 10, 9, "", true);

                //1s后结束刷新
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Ends the refresh after a fixed 1000 ms. The load callback never ends it,
                        // so a slow response lands after the spinner is gone.
                        pullRefreshLayout.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final PullRefreshLayout pullRefreshLayout) {

                //页码加+1
                currentPage++;
                // Requests the page just advanced to, for example page 2 after the first;
                // isRefresh true appends rows to the existing adapter.
                getOrderList(currentPage, pageSize, 9, "", true);
                //1s后结束加载
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reports success after 1000 ms whatever the request's outcome.
                        pullRefreshLayout.finishLoadMore(true);
                    }
                }, 1000);
            }
        });
    }

    public void getOrderList(int currentPage, int size, int requestType, String keywords,boolean isRefresh) {
        Log.d("mrs","=========isRefresh======"+isRefresh);

        // Only condition is put in the signed map; ts goes to the signer separately, and ts, sign
        // and condition are posted as form fields.
        LinkedHashMap<String, String> signParams = new LinkedHashMap<>();
        // Assembled by concatenation with every value quoted, numbers included, so page 3 of size
        // 10 reads "currentPage":"3","pageSize":"10". All callers here pass empty keywords.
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
                    // A failure shows the error view only when no rows are listed.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(knightPickupanAdapter == null || knightPickupanAdapter.getItemCount() == 0){
                            multipleStatusView.showError();
                        }
                        // Undoes a failed load-more so the next one asks for the same page: page 4
                        // failing while the field is still 4 leaves it at 3. If a reload has
                        // already reset the field to 1, the equality check keeps that value.
                        if(currentPage > 1 && TestFragment1.this.currentPage == currentPage){
                            TestFragment1.this.currentPage = currentPage - 1;
                        }
                        // Closes the refreshToMain dialog on failure as well as on success.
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
                        // An empty body is ignored, leaving whatever status view was showing.
                        if(!TextUtils.isEmpty(response)){
                            try{
                                // Parse errors or any exception in this block fall to the catch,
                                // which shows the error view even over rows already listed.
                                XxsOrderDetailsModel xxsOrderDetailsModel = GsonUtils.fromJson(response, XxsOrderDetailsModel.class);
                                if(xxsOrderDetailsModel != null && xxsOrderDetailsModel.getList() != null && xxsOrderDetailsModel.getList().size()>0){


                                    // Page 1 clears earlier rows first. On a refresh with an
                                    // existing adapter, addAllData then fills the emptied adapter,
                                    // so a refresh replaces rows instead of appending.
                                    if(currentPage == 1){
                                        //首页移除数据
                                        xxsOrderDetails.clear();
                                        if(knightPickupanAdapter !=null){
                                            knightPickupanAdapter.clearData();
                                        }

                                    }

                                    multipleStatusView.showContent();
                                    xxsOrderDetails = xxsOrderDetailsModel.getList();
                                    // Non-refresh loads, and any load before an adapter exists, build
                                    // and attach a new adapter; otherwise rows are appended.
                                    if(!isRefresh || knightPickupanAdapter == null){
                                        knightPickupanAdapter = new KnightPickupanAdapter(xxsOrderDetails, getActivity(), new KnightPickupanAdapter.OnItemClickListener() {
                                            // Posts status request 3 for the row's order; the list
                                            // reloads from page 1 if the server accepts it.
                                            @Override
                                            public void onClick(String orderId) {
                                                //更新订单状态
                                                updateOrderStatus(orderId,3);
                                            }

                                            // Starts AddEquipmentEatActivity with the order id
                                            // under request code 10010, the code onActivityResult
                                            // checks for.
                                            @Override
                                            public void onShowDris(String orderId) {
                                                //传入订单Id
                                                Intent intent = new Intent(getActivity(), AddEquipmentEatActivity.class);
                                                intent.putExtra("orderId",orderId);

                                                startActivityForResult(intent, 10010);


                                            }

                                            /**
                                             * 显示取货照片
                                             * @param imgPicPath
                                             *      图片路径，多张以 ||| 分隔
                                             */
                                            @Override
                                            public void openShowPickImage(String imgPicPath) {
                                                // Cleared on every call so a previous row's photos
                                                // are not shown; an empty path opens nothing and
                                                // shows no message.
                                                image_Urls.clear();
                                                //进行赋值
                                                if(!TextUtils.isEmpty(imgPicPath)){
                                                    // No ||| separator means the whole string is one
                                                    // relative path, which is prefixed with the image
                                                    // host.
                                                    if(imgPicPath.indexOf("|||")==-1){
                                                        //直接赋值
                                                        image_Urls.add("https://images.example/"+imgPicPath);
                                                        //打开大图查看
                                                        BigImagePagerActivity.startImagePagerActivity(getActivity(), image_Urls, 0,true);
                                                    }else{
                                                        //先分割 在赋值
                                                        String[] split = imgPicPath.split("\\|\\|\\|");
                                                        // split takes a regex, hence the escaped pipes, and
                                                        // it drops trailing empty parts. So a.jpg|||b.jpg
                                                        // gives two URLs and a.jpg||| gives one, and the
                                                        // viewer opens at index 0.
                                                        if(split != null && split.length>0){

                                                            for (int i = 0;i<split.length;i++){
                                                                image_Urls.add("https://images.example/"+split[i]);
                                                            }
                                                            //打开大图查看
                                                            BigImagePagerActivity.startImagePagerActivity(getActivity(), image_Urls, 0,true);
                                                        }
                                                    }
                                                }
                                            }

                                        });

                                        tobeassigen_list.setAdapter(knightPickupanAdapter);
                                    }else{
                                        knightPickupanAdapter.addAllData(xxsOrderDetails);
                                    }
                                }else{

                                    // Reached for a null or empty page. A count of 0 shows the
                                    // empty view; otherwise the listed rows remain, as when
                                    // load-more goes past the last page. A null model makes
                                    // getCount throw, which the catch turns into the error view.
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
        LinkedHashMap<String, String> signParams = new LinkedHashMap<>();
        // The status code goes under the key rquestType, quoted like orderID and memberID.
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
                        // Failure is logged and shown as a toast; the list is left as it is.
                        Log.d("mrs", "=======更新订单状态出现错误==========" + e.getMessage());
                        ToastUtil.showShort(getActivity(), "更新订单状态失败");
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
                            // Only resultCode 0 is success. Other parsed results show the server
                            // message, and a body that fails to parse shows nothing.
                            if(responseModel != null && responseModel.getResultCode().equals("0")){
                                ToastUtil.showShort(getActivity(),responseModel.getResultMsg());

                                //进行界面的刷新
                                currentPage = 1;
                                // Clears the local list and the adapter at once, so old rows
                                // vanish before the page-1 reload; as a non-refresh load, that
                                // reload then builds a new adapter.
                                xxsOrderDetails.clear();
                                if(knightPickupanAdapter != null){
                                    knightPickupanAdapter.clearData();
                                }

                                getOrderList(1,10,9,"",false);

                                //获取所有的Fragment
                                List<Fragment> fragments = getFragmentManager() != null ? getFragmentManager().getFragments() : new ArrayList<Fragment>();

                                // Only the first OrderFrament1 found recounts, because return
                                // exits the loop. Without a fragment manager the list is empty and
                                // nothing is called.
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

    /**
     * Reloads page 1 when the problem report (request 10010) finishes with RESULT_OK; other results
     * change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 10010 && resultCode == Activity.RESULT_OK){
            currentPage= 1;
            // Only the field list is cleared here; the adapter keeps its rows until the
            // non-refresh reload replaces it with a new one.
            xxsOrderDetails.clear();
            getOrderList(1, 10, 9, "",false);
        }
    }

    /**
     * Reloads page 1 behind a loading dialog; it does nothing until initView has set
     * pullRefreshLayout.
     */
    public void refreshToMain() {

        if(pullRefreshLayout !=null){
            currentPage = 1;
            loginDialog= DailogUtil.showLoadingDialog(getActivity(), "加载中...");
            getOrderList(1, 10, 9, "",false);
            if(knightPickupanAdapter !=null){
                // Runs before the reload answers, so it redraws the rows already held, not the new
                // page.
                knightPickupanAdapter.notifyDataSetChanged();
            }

        }
    }

}
