/*
 * Shows a paginated list of orders fetched with request type 7, lets the user open an order's
 * detail popup, view its images full screen, and send an approve or refuse decision on a return
 * request. Every server call builds a JSON condition string by hand, signs it with a timestamp
 * through CommonUtil, and posts ts, sign and condition together. Pull-to-refresh, the first load,
 * refreshToMain and a successful approval reload page 1. Load-more asks for the next page, and the
 * error callback rolls the page counter back. The asynchronous callbacks read and update the
 * shared currentPage field, the adapter and the optional loading dialog.
 */
package com.vellatix.daxing.xingxiansong.fragment.order.store;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.appdsn.pullrefreshlayout.DefaultHeaderView;
import com.appdsn.pullrefreshlayout.PullRefreshLayout;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.classic.common.MultipleStatusView;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.order.BigImagePagerActivity;
import com.vellatix.daxing.xingxiansong.adapter.order.StoreRefundAdapter;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Uses the fragment_stroerefund layout and implements the Laziable marker of
 * LazyFragmentPagerAdapter.
 */
public class TestFragment3 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {

    private RecyclerView tobeassigen_list;
    private MultipleStatusView multipleStatusView;
    private PullRefreshLayout pullRefreshLayout;
    /**
     * Holds only the most recent page received, because onResponse replaces it with each page's
     * list instead of appending; the adapter keeps the accumulated rows.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> xxsOrderDetails=new ArrayList<>();
    private StoreRefundAdapter storeRefundAdapter;
    /**
     * One-based page counter for load-more. Every full reload resets it to 1, and onError lowers
     * it after a later page fails, so the next load-more asks for that page again.
     */
    private int currentPage=1;
    private int pageSize=10;
    private LinearLayout refresh_menu;
    /**
     * Shared by every image preview and cleared at the start of openShowPickImage, so URLs from an
     * earlier order do not carry over.
     */
    private List<String> image_Urls = new ArrayList<>();
    /**
     * Set only in refreshToMain; both order-list callbacks dismiss it when it is non-null.
     */
    private Dialog loginDialog=null;
    private KnightOrderDetaulsPopupWindow knightOrderDetaulsPopupWindow;

    /**
     * Attaches an empty Bundle, so the fragment carries arguments without needing any values.
     */
    public static  TestFragment3 newInstance() {
        TestFragment3 mFragment = new TestFragment3();
        Bundle mBundle = new Bundle();
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    protected int getContentId() {
        return R.layout.fragment_stroerefund;
    }


    @Override
    protected void loadData() {
        // The loading view stays until a response or error switches it to content, empty or error.
        multipleStatusView.showLoading("正在加载中...");
        getOrderList(1,10,7,"",false);
    }

    @Override
    protected void initView(View view) {
        tobeassigen_list= (RecyclerView) view.findViewById(R.id.pickupanmalous_list);
        multipleStatusView= (MultipleStatusView) view.findViewById(R.id.multiple_status_view);
        pullRefreshLayout= (PullRefreshLayout) view.findViewById(R.id.refreshLayout);
    }

    @Override
    protected void initToolbar() {
        tobeassigen_list.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        pullRefreshLayout.setFooterView(new DefaultHeaderView(getActivity()), 3);
        pullRefreshLayout.setHeaderView(new DefaultHeaderView(getActivity()), 3);
        pullRefreshLayout.setHeaderPosition(2);
        pullRefreshLayout.setFooterPosition(2);

        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullRefreshLayout pullRefreshLayout) {
                // Reset before reloading so that a later load-more asks for page 2.
                currentPage=1;
                getOrderList(1,10,7,"",true);
                // The refresh spinner stops after a fixed one second, whether or not the request
                // has returned by then.
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshLayout.finishRefresh();
                    }
                }, 1000L);
            }

            @Override
            public void onLoadMore(final PullRefreshLayout pullRefreshLayout) {

                // Advanced before the request is sent; onError undoes this when the page fails to
                // load.
                currentPage++;
                getOrderList(currentPage,pageSize,7,"",true);
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshLayout.finishLoadMore(true);
                    }
                }, 1000L);
            }
        });
    }
    /**
     * Fetches one page and merges it into the list. isRefresh true keeps the existing adapter and
     * appends to it. isRefresh false, or no adapter yet, builds a new adapter that shows only this
     * page.
     */
    public void getOrderList(int currentPage,int pageSize,int requestType,String searchKeywords,final boolean isRefresh){

        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        // Every value is sent as a JSON string. For example, currentPage 2 and pageSize 10 become
        // "currentPage":"2","pageSize":"10".
        String loginInfo="{"+"\"memberID\""+":\""+ SPStaticUtils.getString("memberID")+"\","+"\"searchKeywords\""+":\""+
                searchKeywords+"\","+"\"roleType\":\"1\","+"\"currentPage\""+":\""+currentPage+"\","+"\"pageSize\""+":\""+pageSize+"\","+
                "\"requestType\""+":\""+requestType+"\""+"}";
        Log.i("mrs", "loginInfo===========" + loginInfo);
        // The map holds only the condition entry, and the signature is computed over exactly the
        // string that is posted as condition, so the two must stay identical.
        linkedHashMap.put("condition", loginInfo);
        String timestamp = CommonUtil.getTimestamp();
        //====》对请求参数进行签名
        String sign =CommonUtil.createIntnetSign(linkedHashMap, timestamp);
        //====》访问后台接口
        Log.d("mrs","==============sign========="+sign);
        OkHttpUtils.post()
                .url("https://api.shop.example/xxs/order/getOrderList")
                .addParams("ts", timestamp)
                .addParams("sign",sign)
                .addParams("condition",loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        // Uses the requested page parameter, not the field. A failed page 3 sets
                        // the field back to 2, and a failed page 1 leaves it at 1.
                        if (currentPage>1){
                            TestFragment3.this.currentPage=currentPage-1;
                        }
                        // The error view replaces the list only when no rows are displayed yet;
                        // otherwise the existing rows stay visible.
                        if (storeRefundAdapter==null||storeRefundAdapter.getItemCount()==0){
                            multipleStatusView.showError();
                        }
                        if (loginDialog!=null){
                            loginDialog.dismiss();
                        }
                        Log.d("mrs","=======获取订单出现错误=========="+e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (loginDialog!=null){
                            loginDialog.dismiss();
                        }
                        Log.d("mrs","========获取订单成功=========:"+response);
                        // An empty body is ignored, and any parse or UI exception below is caught
                        // and only printed.
                        if (!TextUtils.isEmpty(response)){
                            try{
                                XxsOrderDetailsModel xxsOrderDetailsModel= GsonUtils.fromJson(response, XxsOrderDetailsModel.class);
                                if (xxsOrderDetailsModel!=null){
                                    List<XxsOrderDetailsModel.XxsOrderDetails> xxsOrderDetailsList=xxsOrderDetailsModel.getList();
                                    if (xxsOrderDetailsList!=null&&xxsOrderDetailsList.size()>0){
                                        // The page-1 parameter marks a full reload, so earlier
                                        // rows are dropped before the new page is shown.
                                        if (currentPage==1){
                                            xxsOrderDetails.clear();
                                            if(storeRefundAdapter!=null){
                                                storeRefundAdapter.clearData();
                                            }
                                            // After a first page with data, the first
                                            // OrderFrament2 found in this fragment's manager is
                                            // told to update its order status.
                                            List<Fragment> fragments = getFragmentManager().getFragments();
                                            //通知OrderFrament2更新订单状态
                                            for (Fragment fragment : fragments) {
                                                if (fragment != null && fragment instanceof OrderFrament2) {
                                                    ((OrderFrament2)fragment).updateOrderStatus();
                                                    break;
                                                }
                                            }
                                        }
                                        multipleStatusView.showContent();
                                        // From here xxsOrderDetails is the new page's list, and
                                        // that list is what the adapter receives.
                                        xxsOrderDetails=xxsOrderDetailsList;
                                        // For example, load-more for page 3 (isRefresh true,
                                        // adapter present) appends through addAllData. loadData or
                                        // refreshToMain (isRefresh false) replaces the adapter
                                        // with one showing only page 1.
                                        if (!isRefresh||storeRefundAdapter==null){
                                            storeRefundAdapter=new StoreRefundAdapter(xxsOrderDetails, getActivity(), new StoreRefundAdapter.OnItemClickListener() {
                                                @Override
                                                public void onClick(String orderID) {
                                                    knightOrderDetaulsPopupWindow=new KnightOrderDetaulsPopupWindow(getActivity(),orderID);
                                                    knightOrderDetaulsPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                                                }

                                                @Override
                                                public void editeGoodsRequest(String memberName, String orderID,int approveStatus,String reason) {
                                                    // Approval goes through approveReturnGoodsRequest,
                                                    // which reloads page 1 when it succeeds.
                                                    approveReturnGoodsRequest(memberName,orderID,approveStatus,reason);
                                                }

                                                @Override
                                                public void openShowPickImage(String imageUrl) {
                                                    image_Urls.clear();
                                                    // An empty value still leaves the shared list
                                                    // cleared and opens no viewer.
                                                    if (TextUtils.isEmpty(imageUrl)){
                                                        return;
                                                    }
                                                    // A value without the "|||" separator is one image,
                                                    // prefixed with the image host and opened at index
                                                    // 0.
                                                    if (imageUrl.indexOf("|||")==-1){
                                                        image_Urls.add("https://img.shop.example/"+imageUrl);
                                                        BigImagePagerActivity.startImagePagerActivity(getActivity(), image_Urls, 0, true);
                                                    }else{
                                                        // The pipes are escaped because split takes a regex.
                                                        // "a.jpg|||b.jpg" yields two entries, and the viewer
                                                        // starts at the first.
                                                        String[] url_strArr=imageUrl.split("\\|\\|\\|");
                                                        if (url_strArr==null||url_strArr.length<=0){
                                                            return;
                                                        }
                                                        for (int a=0;a<url_strArr.length;a++){
                                                            image_Urls.add("https://img.shop.example/"+url_strArr[a]);
                                                        }
                                                        BigImagePagerActivity.startImagePagerActivity(getActivity(), image_Urls, 0, true);
                                                    }
                                                }
                                            });
                                            tobeassigen_list.setAdapter(storeRefundAdapter);
                                        }else{
                                            // On a page-1 refresh the adapter was cleared above,
                                            // so this refills it; on a later page it appends.
                                            storeRefundAdapter.addAllData(xxsOrderDetails);
                                            storeRefundAdapter.notifyDataSetChanged();
                                        }

                                    }else{
                                        // A page with no rows shows the empty view only when the
                                        // total count is 0. Otherwise, as with load-more past the
                                        // last page, the current rows stay.
                                        if (xxsOrderDetailsModel.getCount()==0){
                                            multipleStatusView.showEmpty();
                                        }else{
                                            multipleStatusView.showContent();
                                        }

                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
    /**
     * Sends an approve or refuse decision for one order and, on success, reloads the first page so
     * the list shows the new state.
     */
    public void approveReturnGoodsRequest(String memberName,String orderID,int approveStatus,String reason){

        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        // memberName and reason go through jsonEscape, so quotes or backslashes in free text keep
        // the condition valid JSON.
        String loginInfo="{"+"\"memberID\""+":\""+ SPStaticUtils.getString("memberID")+"\","+"\"memberName\""+":\""+jsonEscape(memberName)+"\","+
                "\"orderID\""+":\""+orderID+"\""+","+"\"approveStatus\""+":\""+approveStatus+"\""+","+"\"refuseRemark\""+":\""+jsonEscape(reason)+"\""+"}";
        Log.i("mrs", "loginInfo===========" + loginInfo);
        linkedHashMap.put("condition", loginInfo);
        String timestamp = CommonUtil.getTimestamp();
        //====》对请求参数进行签名
        String sign =CommonUtil.createIntnetSign(linkedHashMap, timestamp);
        //====》访问后台接口
        Log.d("mrs","==============sign========="+sign);
        OkHttpUtils.post()
                .url("https://api.shop.example/xxs/order/approveReturnGoodsRequest")
                .addParams("ts", timestamp)
                .addParams("sign",sign)
                .addParams("condition",loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        // A failed approval request is only logged; the user sees no message.
                        Log.d("mrs","=======审核退货申请出现错误=========="+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs","========审核退货申请状态成功=========:"+response);
                        if (!TextUtils.isEmpty(response)){
                            // Stays null if parsing throws, and in that case nothing is shown to
                            // the user.
                            ResponseModel loginModel=null;
                            try{
                                loginModel= GsonUtils.fromJson(response, ResponseModel.class);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // Result code "0" counts as success, and the server's message is shown
                            // either way.
                            if (loginModel!=null&&"0".equals(loginModel.getResultCode())){
                                ToastUtil.showShort(getActivity(),loginModel.getResultMsg());
                                currentPage=1;
                                // isRefresh false makes getOrderList build a new adapter, so the
                                // reloaded page replaces the rows instead of being appended.
                                getOrderList(1,10,7,"",false);
                            }else if (loginModel!=null){
                                ToastUtil.showShort(getActivity(),loginModel.getResultMsg());
                            }
                        }
                    }
                });
    }


   /**
    * Turns any value into the inside of a JSON string literal. Gson serializes the text as a
    * quoted literal with escapes, and the outer quotes are cut off. For example, a"b becomes a\"b,
    * and null becomes the text null.
    */
   private static String jsonEscape(String value){
        String quoted=GsonUtils.toJson(String.valueOf(value));
        return quoted.substring(1,quoted.length()-1);
   }

   /**
    * Reloads page 1 behind a loading dialog that the request callbacks dismiss. The
    * pullRefreshLayout check skips the reload before initView has run.
    */
   public void refreshToMain(){
        if (pullRefreshLayout!=null){
            currentPage=1;
            loginDialog = DailogUtil.showLoadingDialog(getActivity(), "加载中...");
            getOrderList(1,10,7,"",false);
            // Redraws the current adapter immediately; the reloaded rows arrive later through
            // onResponse, which builds a new adapter.
            if (storeRefundAdapter!=null){
                storeRefundAdapter.notifyDataSetChanged();
            }
        }

   }

}
