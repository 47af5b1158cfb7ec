/*
 * Shows a list of suppliers, each in its own web-view fragment, with a pull-down strip of supplier
 * cards for switching between them. initData asks the presenter for the supplier list. onSuccess
 * parses it, then loadWebview builds one fragment per entry and shows the default one, and setDate
 * lays out the card grid and wires taps to changeFragment. changeFragment tracks the shown
 * fragment in currentSupportFragment and hides it when another is shown. nextWebviewFragment moves
 * to the entry after a given supplier, wrapping round to the first.
 */
package com.vellatix.daxing.xingxiansong.activity.service;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.service.SelectBuyerAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.fragment.CommonWebviewFragment;
import com.vellatix.daxing.xingxiansong.model.BuyerListForDistributionModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.boutiqueseller.BoutiqueSellerPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.boutiqueseller.BoutiquesellerView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements BoutiquesellerView so the presenter can report the supplier-list request back through
 * onSuccess and onError.
 */
public class RecommendGuidanceActivity extends BaseActivity implements View.OnClickListener,BoutiquesellerView {

    //优质精准的购买者集合
    private List<BuyerListForDistributionModel> list_info=new ArrayList<>();
    /**
     * One web-view fragment per entry of list_info, in the same order, so an index into list_info
     * picks the matching fragment; loadWebview fills it.
     */
    private List<CommonWebviewFragment> list_view=new ArrayList<>();
    /**
     * Main-thread handler for the delayed hide of the card strip; checking the box removes its
     * pending work.
     */
    private Handler mHandler = new Handler();
    /**
     * Index of the last entry flagged default, used to scroll the strip; it stays 0 when no entry
     * is flagged.
     */
    private int defaultIndex;
    private String defaultID;
    private String recommendMemberID;//推荐招商商家id

    private LinearLayout menu_bar_cb;//购买者位置的选择
    private LinearLayout menu_bar_crown_agent;//成为皇冠中介
    private LinearLayout ll_bg_background;//背景图片
    private CheckBox cb_show_or_close;//显示购买者的位置
    private HorizontalScrollView buyer_scrollView;
    private GridView gv_select_buyerID;//选择购买者的集合
    private SelectBuyerAdapter buyer_adapter;//选择购买者的适配器对象
    private FrameLayout mWebviewFragment ;
    /**
     * The fragment now in the container; changeFragment compares against it and hides it on the
     * next switch.
     */
    private Fragment currentSupportFragment;//当前显示的fragment
    /**
     * Shown first for defaultID, but created apart from the list_view entry for the same supplier.
     */
    private CommonWebviewFragment defeltFragment;
    private Dialog loadingDilag;
    private BoutiqueSellerPresenterImp presenterImp;
    private DisplayMetrics dm;
    /**
     * Static reference to the running instance, set in initData and cleared in onDestroy.
     */
    public static RecommendGuidanceActivity recommend_guidance_instance=null;
    @Override
    public int getLayoutId() {
        return R.layout.recommend_guidance_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        //获取屏幕的尺寸
        dm = new DisplayMetrics();
        // Filled here and refreshed in setDate, where density turns dp sizes into pixels.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        //条目
        menu_bar_cb= (LinearLayout) findViewById(R.id.menu_bar_cb);//购买者位置的选择
        menu_bar_crown_agent= (LinearLayout) findViewById(R.id.menu_bar_crown_agent);//成为皇冠中介
        //上拉框
        cb_show_or_close= (CheckBox) findViewById(R.id.cb_show_or_close);
        buyer_scrollView= (HorizontalScrollView) findViewById(R.id.buyer_scrollView);
        ll_bg_background= (LinearLayout) findViewById(R.id.ll_bg_background);//背景图片
        gv_select_buyerID= (GridView) findViewById(R.id.gv_select_buyerID);
        mWebviewFragment= (FrameLayout) findViewById(R.id.webview);

    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected void initData() {

       recommend_guidance_instance=this;

        // The recommending merchant id comes in as an Intent extra; it is sent with the list
        // request and given to every web-view fragment.
        recommendMemberID=getIntent().getStringExtra("recommendMemberID");

        presenterImp=new BoutiqueSellerPresenterImp(this);
        // The dialog stays up until onSuccess or onError dismisses it.
        loadingDilag=DailogUtil.showLoadingDialog(this);
        presenterImp.selectSelectedSuppliers(recommendMemberID,"https://app-api.example/selectedSupplier/selectSelectedSuppliers","load");
    }

    @Override
    protected void initListener() {

        menu_bar_cb.setOnClickListener(this);
        menu_bar_crown_agent.setOnClickListener(this);
        cb_show_or_close.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Checking shows the strip at once and removes a pending hide, so unchecking and
                // quickly re-checking leaves the strip visible.
                if(b) {
                    mHandler.removeCallbacksAndMessages(null);
                    cb_show_or_close.setBackgroundResource(R.mipmap.show_buyer_img);
                    buyer_scrollView.setVisibility(View.VISIBLE);
                } else {
                    // Unchecking slides the background up by the strip's height over 500 ms. The
                    // runnable posted for 450 ms later hides the strip just before the slide ends
                    // and then clears the animation.
                    ll_bg_background.clearAnimation();
                    /**
                     * 创建移动动画
                     * 参数1：开始时X位置(相对自身)
                     * 参数2：结束时X位置(相对自身)
                     * 参数3：开始时Y位置(相对自身)
                     * 参数4：结束时Y位置(相对自身)
                     */
                    Animation animation = new TranslateAnimation(0, 0, 0, -buyer_scrollView.getHeight());
                    animation.setDuration(500);
                    ll_bg_background.startAnimation(animation);

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cb_show_or_close.setBackgroundResource(R.mipmap.colse_buyer_img);
                            ll_bg_background.clearAnimation();
                            buyer_scrollView.setVisibility(View.GONE);
                        }
                    },450);
                }

            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.menu_bar_cb://购买者位置的选择
                // Toggling the box runs the change listener above, which opens or closes the
                // strip.
                if(cb_show_or_close.isChecked()) {
                    cb_show_or_close.setChecked(false);//选中状态改为false
                } else {
                    cb_show_or_close.setChecked(true);//选中状态改为true
                }
                break;
            case R.id.menu_bar_crown_agent://成为皇冠中介
                Intent intent=new Intent();
                intent.setClass(this, AgencyStatementActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onSuccess(String requser, String url, String type) {

        // Dismissed before parsing, so the dialog closes even if parsing throws.
        loadingDilag.dismiss();

        try {

            // Responses are told apart by request URL; only the supplier-list response is handled
            // here.
            if (url.equals("https://app-api.example/selectedSupplier/selectSelectedSuppliers")) {//精品供应商/买家列表
                list_info.clear();
                JSONObject json=new JSONObject(requser);
                list_info= JSON.parseArray(json.getString("list"), BuyerListForDistributionModel.class);
                // loadWebview must run before setDate, because setDate reads defaultID and
                // defaultIndex and uses indexes into list_view, all of which loadWebview fills.
                loadWebview();
                setDate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDate() {

        buyer_adapter=new SelectBuyerAdapter(this,list_info);
        gv_select_buyerID.setAdapter(buyer_adapter);

        int size = list_info.size();
        int length = 99;
        int columWidth = 95;
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // Each card takes 99 dp of grid width and a 95 dp column. With 5 entries at density 2 the
        // grid is 5*99*2 = 990 px wide with 190 px columns, and one column per entry keeps every
        // card in a single row for the HorizontalScrollView.
        int gridviewWidth = (int) (size * (length) * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);// 设置GirdView布局参数
        gv_select_buyerID.setLayoutParams(params); // 设置GirdView布局参数
        gv_select_buyerID.setColumnWidth((int) (columWidth * density)); // 设置列表项宽
        gv_select_buyerID.setHorizontalSpacing(0);// 设置列表项水平间距
        gv_select_buyerID.setStretchMode(GridView.NO_STRETCH); // 设置为不拉伸
        gv_select_buyerID.setNumColumns(size); // 设置列数量=列表集合数

        // A tap highlights the tapped supplier, closes the strip and shows the fragment at the
        // same index in list_view.
        buyer_adapter.setOnItemClickListener(new SelectBuyerAdapter.OnItemClickListener() {
            @Override
            public void itemClick(BuyerListForDistributionModel datasModel, int index) {
                buyer_adapter.clickView(datasModel.getMemberID());
                buyer_adapter.notifyDataSetChanged();
                cb_show_or_close.setChecked(false);
                changeFragment(R.id.webview, list_view.get(index));

            }
        });
        //显示默认界面
        buyer_adapter.clickView(defaultID);
        buyer_adapter.notifyDataSetChanged();
        //滚动到默认的购买者
        View view= gv_select_buyerID.getChildAt(defaultIndex - gv_select_buyerID.getFirstVisiblePosition());
        if(view!=null) {
            int itemWidth=(int)view.getX();
            int itemHeight=(int)view.getY();
            buyer_scrollView.scrollTo(itemWidth,itemHeight);
        }
    }

    //进入下一家
    public void nextWebviewFragment(String supplierId){
        // Finds supplierId in list_info and shows the entry after it, wrapping from the last to
        // the first: with 4 entries, index 3 becomes -1 and then 0. An unknown id leaves the index
        // at 0, so entry 1 is shown, or entry 0 when there is just one.
        int supplierIndex=0;
        for(int i=0;i<list_info.size();i++){
            if(supplierId.equals(list_info.get(i).getMemberID())){
                supplierIndex=i;
                break;
            }
        }
        if(supplierIndex==list_info.size()-1)
            supplierIndex=-1;

        supplierIndex++;
        changeFragment(R.id.webview, list_view.get(supplierIndex));
        buyer_adapter.clickView(list_info.get(supplierIndex).getMemberID());
        buyer_adapter.notifyDataSetChanged();
        //滚动到下一家
        View view= gv_select_buyerID.getChildAt(supplierIndex - gv_select_buyerID.getFirstVisiblePosition());
        if(view!=null) {
            int itemWidth=(int)view.getX();
            int itemHeight=(int)view.getY();
            buyer_scrollView.scrollTo(itemWidth,itemHeight);
        }
    }

    //加载webview
    private void loadWebview(){
        // Each supplier gets its own fragment in list order. If several are flagged default, the
        // last one wins; with none flagged, the first one is shown.
        if(list_info.size()>0) defaultID=list_info.get(0).getMemberID();
        for(int i=0;i<list_info.size();i++){
            list_view.add(CommonWebviewFragment.newInstance(list_info.get(i).getMemberID(),recommendMemberID));
            if(list_info.get(i).isIfDefault()){
                defaultIndex=i;
                defaultID=list_info.get(i).getMemberID();
            }
        }
        // The default fragment is shown only while nothing is current, that is, on the first load.
        if (currentSupportFragment == null) {
            defeltFragment=CommonWebviewFragment.newInstance(defaultID,recommendMemberID);
            if(defeltFragment !=null){
                changeFragment(R.id.webview, defeltFragment);
            }
        }
    }
    /**切换Fragment   containerViewId：容器        fragment：即将要显示的Fragment
     * 以commitAllowingStateLoss()提交
     */
    public void changeFragment(int containerViewId, Fragment fragment) {

        // Asking for the fragment already shown does nothing, so repeated taps add no
        // transactions.
        if(fragment.equals(currentSupportFragment)){
            return ;
        }
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A fragment is added once and afterwards only shown or hidden, so a hidden one stays in
        // the manager; every fragment uses its class name as its tag.
        if (!fragment.isAdded()) {
            ft.add(containerViewId,
                    fragment, fragment.getClass().getName());
        }
        if (fragment.isHidden()) {
            ft.show(fragment);
        }
        if (currentSupportFragment != null
                && currentSupportFragment.isVisible()) {
            ft.hide(currentSupportFragment);
        }
        currentSupportFragment = fragment;
        // commitAllowingStateLoss lets the switch go through even after the activity state is
        // saved, but then that change is not kept in the saved state.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentSupportFragment = null;
        // Clears the static only while it still refers to this instance, so a newer instance's
        // reference is kept.
        if (recommend_guidance_instance == this) {
            recommend_guidance_instance = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so it never closes this screen; all other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            //屏蔽返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onError(String errorMsg, String url, String type) {
        // On error only the loading dialog is closed; no fragments are built.
        loadingDilag.dismiss();
    }
}
