/*
 * Shows a paged list of orders from the server in a pull-to-refresh RecyclerView, and lets the
 * user act on each order. getOrderList posts a signed request and fills StoreLiveryingAdapter,
 * switching MultipleStatusView between loading, content, empty and error. Item actions open a
 * detail popup, open an image viewer, change an order's status or approve a return request. Both
 * server actions reload page 1 when they succeed. The fragment shares currentPage, the adapter and
 * loginDialog across these callbacks. initToolbar uses the views that initView binds, so it must
 * run after initView.
 */
package com.vellatix.daxing.xingxiansong.fragment.order.store;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.appdsn.pullrefreshlayout.DefaultHeaderView;
import com.appdsn.pullrefreshlayout.PullRefreshLayout;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.classic.common.MultipleStatusView;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.order.BigImagePagerActivity;
import com.vellatix.daxing.xingxiansong.adapter.order.StoreLiveryingAdapter;
import com.vellatix.daxing.xingxiansong.fragment.order.OrderFrament2;
import com.vellatix.daxing.xingxiansong.fragment.order.dispatcher.BaseFragment;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.model.XxsOrderDetailsModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.KnightOrderDetaulsPopupWindow;
import com.vellatix.daxing.xingxiansong.view.LazyViewPager.LazyFragmentPagerAdapter;
import com.vellatix.daxing.xingxiansong.view.RecyclerViewNoBugLinearLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

/*
* 出餐中(放餐)
*
* */
public class TestFragment1 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable{
    //订单列表
    private RecyclerView tobeassigen_list;
    /**
     * Created on the first successful page, or replaced whenever a non-refresh load returns rows;
     * refresh loads append to it instead.
     */
    private StoreLiveryingAdapter storeLiveryingAdapter;
    private MultipleStatusView multipleStatusView;
    /**
     * Holds the last page received, not the whole list; each non-empty response replaces this
     * reference.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> xxsOrderDetails = new ArrayList<>();
    private PullRefreshLayout pullRefreshLayout;
    /**
     * The next page number, starting at 1; load-more increments it, and a failed load-more steps
     * it back.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Loading dialog shown by item actions and refreshToMain; the network callbacks dismiss
     * whichever dialog it last pointed to.
     */
    private Dialog loginDialog = null;
    //订单详情弹窗
    private KnightOrderDetaulsPopupWindow knightOrderDetaulsPopupWindow;
    /**
     * Reused for every image preview, so it is cleared before each new set of URLs.
     */
    private List<String> image_Urls = new ArrayList<>();
    /**
     * Attaches an empty Bundle so the fragment always has arguments to restore.
     */
    public static TestFragment1 newInstance() {
        TestFragment1 fragment = new TestFragment1();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    //加载数据
    @Override
    protected void loadData() {
        multipleStatusView.showLoading("正在加载中...");
       // Loads page 1 of 10 with refresh false, so a successful response builds a fresh adapter
       // rather than appending.
       getOrderList(1,10,2,"",false);
    }

    @Override
    protected int getContentId() {
        return R.layout.fragment_stroedeliverying;
    }

    @Override
    protected void initView(View view) {
        tobeassigen_list = (RecyclerView) view.findViewById(R.id.pickupanmalous_list);
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multiple_status_view);
        pullRefreshLayout = (PullRefreshLayout)view.findViewById(R.id.refreshLayout);

    }

    @Override
    protected void initToolbar() {
        // initToolbar dereferences the list and refresh layout, so initView must already have
        // bound them.
        tobeassigen_list.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        pullRefreshLayout.setFooterView(new DefaultHeaderView(getActivity()),3);
        pullRefreshLayout.setHeaderView(new DefaultHeaderView(getActivity()),3);
        pullRefreshLayout.setHeaderPosition(2);
        pullRefreshLayout.setFooterPosition(2);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullRefreshLayout pullRefreshLayout) {
                // Resets the page counter so a later load-more continues from page 2.
                currentPage = 1;
                // Page 1 with refresh true: if an adapter exists, the response clears it and then
                // appends page 1, so the list shows only fresh data.
                getOrderList(1,10,2,"",true);
                // The spinner stops after a fixed one second, whether or not the request has
                // answered.
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshLayout.finishRefresh();
                    }
                },1000);
            }

            @Override
            public void onLoadMore(final PullRefreshLayout pullRefreshLayout) {
                // The page number is advanced before the request; a failed page steps it back.
                currentPage++;
                // With refresh true and an existing adapter, rows from this page are appended to
                // those already shown.
                getOrderList(currentPage,pageSize,2,"",true);
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more is reported as finished after one second, regardless of how
                        // the request turns out.
                        pullRefreshLayout.finishLoadMore(true);
                    }
                },1000);
            }
        });
    }
    /*
    * 获取订单
    *
    * */
    public void getOrderList(int currentPage ,int pageSize,int requestType,String searchKeywords,final boolean refresh){
        LinkedHashMap<String,String> parameterMap = new LinkedHashMap<>();
        // The condition is a JSON string built by concatenation; memberID comes from
        // SharedPreferences, and searchKeywords is inserted without escaping.
        String loginInfo = "{\"memberID\":\""+ SPStaticUtils.getString("memberID")+"\","+"\"searchKeywords\":\""+searchKeywords+"\","
                +"\"roleType\":\""+"1"+"\","
                +"\"currentPage\":\""+currentPage+"\","+"\"pageSize\":\""+pageSize+"\","+"\"requestType\":\""+requestType+"\"}";
        Log.i("mrs","loginInfo==========="+loginInfo);
        parameterMap.put("condition",loginInfo);
        String ts = CommonUtil.getTimestamp();
        // The signature covers the condition map and the same ts that is sent next to it, so the
        // condition and ts must not be altered after signing.
        String sign = CommonUtil.createIntnetSign(parameterMap,ts);
        Log.d("mrs","=============="+"sign========="+sign);
        OkHttpUtils.post().url("https://api.example/xxs/order/getOrderList")
                .addParams("ts",ts)
                .addParams("sign",sign)
                .addParams("condition",loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //加载失败
                        if(currentPage>1){
                            // The page is rolled back only if no other call has changed it since.
                            // Example: load-more sets the page to 3, and page 3 fails, so it
                            // returns to 2; if a refresh has meanwhile reset it to 1, it stays 1.
                            if(TestFragment1.this.currentPage==currentPage){
                                TestFragment1.this.currentPage = currentPage-1;
                            }
                        }else{
                            // A failed first page has no content to fall back on, so the error
                            // view replaces the list.
                            multipleStatusView.showError();
                        }
                        if(loginDialog!=null)
                            loginDialog.dismiss();
                        Log.d("mrs","======="+"获取订单出现错误=========="+e.getMessage());
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        if(loginDialog!=null)
                            loginDialog.dismiss();
                        Log.d("mrs","========"+"获取订单成功========="+":"+response);
                        // An empty response body is ignored, leaving the status view as it was.
                        if(!TextUtils.isEmpty(response)){
                            try {
                                XxsOrderDetailsModel orderDetailsModel = GsonUtils.fromJson(response, XxsOrderDetailsModel.class);
                                if(orderDetailsModel!=null&&orderDetailsModel.getList()!=null&&orderDetailsModel.getList().size()>0){
                                    // For page 1 the old rows are dropped before new ones arrive,
                                    // and the sibling OrderFrament2 is told to update.
                                    if(currentPage ==1){
                                        xxsOrderDetails.clear();
                                        if(storeLiveryingAdapter!=null){
                                            storeLiveryingAdapter.clearData();
                                        }
                                        FragmentManager fm = getFragmentManager();//得到FragmentManager
                                        List<Fragment> fra = fm.getFragments();//用fragmentmanager得到存所有fragment的集合
                                        for (Fragment fragment : fra) {//遍历一下集合，得到所有注册过的fragment
                                            // Only the first OrderFrament2 found in the manager is
                                            // notified; the loop then stops.
                                            if (fragment != null && fragment instanceof OrderFrament2) {
                                               ((OrderFrament2)fragment).updateOrderStatus();
                                                break;
                                            }
                                        }
                                    }
                                    multipleStatusView.showContent();
                                    // The field now points at this page's list, which is what the
                                    // adapter below either wraps or appends.
                                    xxsOrderDetails = orderDetailsModel.getList();
                                    // A new adapter is built when the caller asked for a
                                    // non-refresh load or none exists yet; otherwise the page is
                                    // appended to the current adapter.
                                    if(!refresh||storeLiveryingAdapter==null){
                                        storeLiveryingAdapter = new StoreLiveryingAdapter(xxsOrderDetails,getActivity(),new StoreLiveryingAdapter.OnItemClickListener(){

                                            @Override
                                            public void onClick(String orderID) {
                                                knightOrderDetaulsPopupWindow = new KnightOrderDetaulsPopupWindow(getActivity(),orderID);
                                                knightOrderDetaulsPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0,0);
                                            }

                                            @Override
                                            public void onLmdelivey_btn(String orderID) {
                                                // The dialog stays up until updateOrderStatus's
                                                // callback dismisses it.
                                                loginDialog =  DailogUtil.showLoadingDialog(getActivity(),"出餐中...");
                                                updateOrderStatus(orderID,2);
                                            }

                                            @Override
                                            public void openShowPickImage(String images) {
                                                image_Urls.clear();
                                                if(!TextUtils.isEmpty(images)){
                                                    // Images arrive as one string, with names separated
                                                    // by "|||". Example: "a.jpg|||b.jpg" splits into two
                                                    // names, each prefixed with the image host, and the
                                                    // viewer opens at index 0.
                                                    if(images.indexOf("|||")==-1){
                                                        image_Urls.add("https://images.example/"+images);
                                                        BigImagePagerActivity.startImagePagerActivity(getActivity(), image_Urls, 0,true);

                                                    }else{
                                                        // split takes a regex, so each pipe is escaped to
                                                        // match the literal "|||".
                                                        String[] array = images.split("\\|\\|\\|");

                                                        if(array!=null&&array.length>0){
                                                            for(int m = 0;m<array.length;m++){
                                                                image_Urls.add("https://images.example/"+array[m]);
                                                            }
                                                            BigImagePagerActivity.startImagePagerActivity(getActivity(), image_Urls, 0,true);
                                                        }
                                                    }

                                                }

                                            }

                                            @Override
                                            public void editeGoodsRequest(String memberName, String orderID, int approveStatus, String refuseRemark) {
                                                approveReturnGoodsRequest(memberName,orderID,approveStatus,refuseRemark);
                                            }
                                        });
                                        tobeassigen_list.setAdapter(storeLiveryingAdapter);

                                    }else{
                                        // addAllData appends; after a page-1 refresh the adapter
                                        // was already cleared above, so the result is page 1
                                        // alone.
                                        storeLiveryingAdapter.addAllData(xxsOrderDetails);
                                        storeLiveryingAdapter.notifyDataSetChanged();
                                    }
                                }else{
                                    // An empty page with a total count of 0 means there are no
                                    // orders. A non-zero count keeps the content shown, for
                                    // example when load-more goes past the last page.
                                    if(orderDetailsModel.getCount()==0){
                                        multipleStatusView.showEmpty();
                                    }else{
                                        multipleStatusView.showContent();
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    /*
    * 订单状态修改
    *
    * */
    public void updateOrderStatus(String orderID,int requestType){
        LinkedHashMap<String,String> parameterMap = new LinkedHashMap<>();
        // The status code is sent under the key "rquestType", spelled as written here.
        String loginInfo = "{\"orderID\":\""+ orderID+"\","+"\"memberID\":\""+SPStaticUtils.getString("memberID")+"\","
                +"\"rquestType\":\""+requestType+"\"}";
        Log.i("mrs","loginInfo==========="+loginInfo);
        parameterMap.put("condition",loginInfo);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(parameterMap,ts);
        Log.d("mrs","=============="+"sign========="+sign);
        OkHttpUtils.post().url("https://api.example/xxs/order/updateOrderStatus")
                .addParams("ts",ts)
                .addParams("sign",sign)
                .addParams("condition",loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loginDialog.dismiss();
                        Log.d("mrs","======="+"更新订单状态出现错误=========="+e.getMessage());
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs","========"+"更新订单状态成功========="+":"+response);
                        if(!TextUtils.isEmpty(response)){
                            // The dialog is dismissed only when a non-empty body arrives; an empty
                            // body leaves it showing.
                            loginDialog.dismiss();
                            ResponseModel responseModel = null;
                            try{
                                responseModel =  GsonUtils.fromJson(response,ResponseModel.class);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // resultCode "0" counts as success; any other code shows the server's
                            // message and leaves the list untouched.
                            if(responseModel!=null&&responseModel.getResultCode().equals("0")){
                                ToastUtil.showShort(getActivity(),responseModel.getResultMsg());
                                currentPage =1;
                                // Reloads page 1 with refresh false, so a new adapter replaces the
                                // old one and the changed order moves or disappears.
                                getOrderList(1, 10, 2, "", false);
                                FragmentManager fm = getFragmentManager();//得到FragmentManager
                                List<Fragment> fra = fm != null ? fm.getFragments() : new ArrayList<Fragment>();//用fragmentmanager得到存所有fragment的集合
                                for (Fragment fragment : fra) {//遍历一下集合，得到所有注册过的fragment
                                    if (fragment != null && fragment instanceof OrderFrament2) {
                                        ((OrderFrament2)fragment).getOrderCount();
                                        break;
                                    }
                                }
                            }else if(responseModel!=null){
                                ToastUtil.showShort(getActivity(),responseModel.getResultMsg());
                            }
                        }
                    }
                });
    }

    public void refreshToMain(){
        // Does nothing until initView has bound the refresh layout, so it is safe to call before
        // the view exists.
        if(pullRefreshLayout!=null){
            currentPage = 1;
            // getOrderList's callbacks dismiss this dialog on success and on error.
            loginDialog =  DailogUtil.showLoadingDialog(getActivity(),"加载中...");
            getOrderList(currentPage,pageSize,2,"",false);
            if(storeLiveryingAdapter!=null){
                // Runs at once, before the asynchronous reload responds; the new rows come from
                // the callback.
                storeLiveryingAdapter.notifyDataSetChanged();
            }

        }

    }

    /*
     * 审核退货申请
     *
     * */
    public void approveReturnGoodsRequest(String memberName,String orderID,int approveStatus,String refuseRemark){
        LinkedHashMap<String,String> parameterMap = new LinkedHashMap<>();
        // 拒绝备注为用户输入，需转义后再拼入JSON
        String loginInfo = "{\"memberID\":\""+ SPStaticUtils.getString("memberID")+"\","+"\"memberName\":\""+memberName+"\","
                +"\"orderID\":\""+orderID+"\","+"\"approveStatus\":\""+approveStatus+"\","+"\"refuseRemark\":"+JSONObject.quote(refuseRemark)+"}";
        Log.i("mrs","loginInfo==========="+loginInfo);
        parameterMap.put("condition",loginInfo);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(parameterMap,ts);
        Log.d("mrs","=============="+"sign========="+sign);
        OkHttpUtils.post().url("https://api.example/xxs/order/approveReturnGoodsRequest")
                .addParams("ts",ts)
                .addParams("sign",sign)
                .addParams("condition",loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged, so the user gets no feedback and the list is
                        // not reloaded.
                        Log.d("mrs","======="+"审核退货申请出现错误=========="+e.getMessage());
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs","========"+"审核退货申请状态成功========="+":"+response);
                        if(!TextUtils.isEmpty(response)){
                            ResponseModel responseModel = null;
                            try{
                                responseModel =  GsonUtils.fromJson(response,ResponseModel.class);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // Success shows the server message and reloads page 1 so the reviewed
                            // return shows its new state.
                            if(responseModel!=null&&responseModel.getResultCode().equals("0")){
                                ToastUtil.showShort(getActivity(),responseModel.getResultMsg());
                                currentPage =1;
                                getOrderList(1, 10, 2, "", false);
                            }else if(responseModel!=null){
                                ToastUtil.showShort(getActivity(),responseModel.getResultMsg());
                            }
                        }
                    }
                });
    }


}
