/*
 * Hosts six order-status lists in a swipeable tab bar and keeps a count badge on each tab current.
 * processLogic builds the titles and child fragments and attaches them through a
 * FragmentPagerAdapter. It also gives each tab a custom view whose badge TextView is stored in
 * textViews, and it restyles titles as tabs change. getOrderCount posts a signed request and
 * writes the six returned counts into those badges by position, so tab order, fragment order and
 * badge order must stay aligned. Counts are fetched again on each tab change, on manual refresh
 * and on every EventBus MessageEvent, and the search screen's result is forwarded to the current
 * tab's list.
 */
package com.vellatix.daxing.xingxiansong.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.order.SearchOdActivity;
import com.vellatix.daxing.xingxiansong.base.fragment.BaseFragment;
import com.vellatix.daxing.xingxiansong.fragment.order.dispatcher.TestFragment;
import com.vellatix.daxing.xingxiansong.fragment.order.dispatcher.TestFragment1;
import com.vellatix.daxing.xingxiansong.fragment.order.dispatcher.TestFragment2;
import com.vellatix.daxing.xingxiansong.fragment.order.dispatcher.TestFragment3;
import com.vellatix.daxing.xingxiansong.fragment.order.dispatcher.TestFragment4;
import com.vellatix.daxing.xingxiansong.fragment.order.dispatcher.TestFragment5;
import com.vellatix.daxing.xingxiansong.fragment.order.myorder.AllDistributionOrder;
import com.vellatix.daxing.xingxiansong.model.OrderCountModel;
import com.vellatix.daxing.xingxiansong.receive.MessageEvent;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderFrament extends BaseFragment implements View.OnClickListener {

    /**
     * Captured when the layout is inflated and used as the Context when launching the search
     * screen.
     */
    private WeakReference<FragmentActivity> activity;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ArrayList<String> mSelfTittle;
    private LinearLayout mSearchBtn;
    private EditText login_ET_phone;
    /**
     * Static, so one list is shared by every instance. processLogic replaces it each time it runs,
     * and the adapter, refresh and search handlers all read it by tab index.
     */
    private static List<Fragment> mFragment;
    private ImageView youxindingdan_top_icon;
    private LinearLayout refresh_menu;

    /**
     * Position of the selected tab, updated in onTabSelected. It is sent to the search screen and
     * picks which child to refresh.
     */
    private int tabIndex = 0;

    /**
     * Badge views in tab order, added once per tab in processLogic; index i holds the badge for
     * tab i.
     */
    private List<TextView> textViews = new ArrayList<>();

    public static OrderFrament newInstance() {
        // 创建bundle
        Bundle bundle = new Bundle();
        OrderFrament fragment = new OrderFrament();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.my_order_frament, null);

        activity = new WeakReference<>(getActivity());

        return rootView;
    }

    @Override
    protected void bindViews(View view) {

        // Registered here and unregistered in onDestroy, so onMessageCallback receives events only
        // within that span.
        EventBus.getDefault().register(this);

        mTabLayout = view.findViewById(R.id.server_tabLayout);
        mViewPager = view.findViewById(R.id.server_viewPager);
        mSearchBtn = view.findViewById(R.id.menu_bar_btn);
        login_ET_phone = view.findViewById(R.id.login_ET_phone);
        youxindingdan_top_icon = view.findViewById(R.id.youxindingdan_top_icon);
        refresh_menu = view.findViewById(R.id.refresh_menu);

    }

    @Override
    protected void processLogic() {

        // Starts the first badge count fetch; the reply is handled asynchronously in the callback.
        getOrderCount();

        // The six titles line up one to one with the fragments below and with the badge order used
        // by getOrderCount.
        mSelfTittle = new ArrayList<>();
        mSelfTittle.add("待指派");
        mSelfTittle.add("派送中");
        mSelfTittle.add("已派送");
        mSelfTittle.add("派送异常");
        mSelfTittle.add("取货异常");
        mSelfTittle.add("已退款");

        mFragment = new ArrayList<>();

        mFragment.add(TestFragment.newInstance());//待指派
        mFragment.add(TestFragment1.newInstance());//派送中
        mFragment.add(TestFragment2.newInstance());//已派送
        mFragment.add(TestFragment3.newInstance());//派送异常
        mFragment.add(TestFragment4.newInstance());//取货异常
        mFragment.add(TestFragment5.newInstance());//已退款
        // Hands the new page list and the pager's id to the base-class helper before the adapter
        // is set.
        useRestoredPages(mFragment, R.id.server_viewPager);

        // A limit of 6 exceeds the most neighbours any of six pages can have on one side (5), so
        // every page stays created once loaded and is not rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(6);

        for (int i = 0; i < mSelfTittle.size(); i++) {

            mTabLayout.addTab(mTabLayout.newTab());

        }

        // Links the tab bar and the pager, so selecting a tab and swiping a page stay in step.
        mTabLayout.setupWithViewPager(mViewPager, false);

        // Serves the fragments straight from mFragment by position, so the page count always
        // equals the list size, six here.
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                return mFragment.get(position);

            }

            @Override
            public int getCount() {

                return mFragment.size();

            }

        };

        mViewPager.setAdapter(mAdapter);

        // Gives each tab the tab_item layout, sets its title and stores its badge view so
        // getOrderCount can fill it.
        for (int i = 0; i < mAdapter.getCount(); i++) {

            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_item);

            TextView titleTextView = tab.getCustomView().findViewById(R.id.title_tab_item);
            TextView badgeTextView = tab.getCustomView().findViewById(R.id.badge_tab_item);

            textViews.add(badgeTextView);

            titleTextView.setText(mSelfTittle.get(i));
            // Tab 0 starts selected, so it gets the selected look (15sp, dark colour) and the
            // other tabs get the unselected look (14sp, gray_66).
            if (i == 0) {
                badgeTextView.setVisibility(View.VISIBLE);
                tab.getCustomView().findViewById(R.id.title_tab_item).setSelected(true);
                // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so 15 stays 15f
                // and is then applied as 15sp; unselected tabs get 14sp the same way.
                float titleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15, getResources().getDisplayMetrics());
                TextView titleText = tab.getCustomView().findViewById(R.id.title_tab_item);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
                titleText.setTextColor(getResources().getColor(R.color.ff1d1d1d));
            } else {
                float titleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 14, getResources().getDisplayMetrics());
                TextView titleText = tab.getCustomView().findViewById(R.id.title_tab_item);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
                titleText.setTextColor(getResources().getColor(R.color.gray_66));

                badgeTextView.setVisibility(View.GONE);
            }

            badgeTextView.setVisibility(View.VISIBLE);

        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                Log.d("mrs", "==========tab====" + tab.getPosition());

                // Stored first, so the refresh and search handlers act on the newly shown page.
                tabIndex = tab.getPosition();

                tab.getCustomView().findViewById(R.id.title_tab_item).setSelected(true);
                tab.getCustomView().findViewById(R.id.title_tab_item).setSelected(true);
                float titleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15, getResources().getDisplayMetrics());
                TextView titleText = tab.getCustomView().findViewById(R.id.title_tab_item);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
                titleText.setTextColor(getResources().getColor(R.color.ff1d1d1d));

                // Moves the pager to match, then fetches counts again so the badges update on
                // every tab change.
                mViewPager.setCurrentItem(tab.getPosition());

                getOrderCount();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                // Reverts the title to the unselected style, matching the initial styling of the
                // non-first tabs.
                tab.getCustomView().findViewById(R.id.title_tab_item).setSelected(false);
                float titleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 14, getResources().getDisplayMetrics());
                TextView titleText = tab.getCustomView().findViewById(R.id.title_tab_item);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
                titleText.setTextColor(getResources().getColor(R.color.gray_66));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK != resultCode) {

            return;

        }

        // 201 is the request code used when opening SearchOdActivity in onClick; the returned
        // SearchWords text is handed to the list on the current page.
        if (requestCode == 201) {//搜索页返回

            String searchName = data.getStringExtra("SearchWords");


            int currentItem = mViewPager.getCurrentItem();

            // Each page gets a status code string along with the keyword. Pages 0, 1, 2 and 4 pass
            // their own index, page 3 passes "7", and page 5 has no case, so nothing happens
            // there.
            switch (currentItem) {
                case 0://待指派

                    ((AllDistributionOrder) mFragment.get(0)).setSearchName("0",searchName);

                    break;
                case 1://派送中

                    ((AllDistributionOrder) mFragment.get(1)).setSearchName("1",searchName);

                    break;
                case 2://已派送

                    ((AllDistributionOrder) mFragment.get(2)).setSearchName("2",searchName);

                    break;
                case 3://派送异常

                    ((AllDistributionOrder) mFragment.get(3)).setSearchName("7",searchName);

                    break;
                case 4://取货异常

                    ((AllDistributionOrder) mFragment.get(4)).setSearchName("4",searchName);

                    break;
            }

        }

    }


    @Override
    protected void setListener() {

        mSearchBtn.setOnClickListener(this);
        login_ET_phone.setOnClickListener(this);
        refresh_menu.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_ET_phone://搜索页面

                // Passes the current tab position and expects the keyword back under request code
                // 201.
                Intent it = new Intent(activity.get(), SearchOdActivity.class);
                it.putExtra("tabIndex",tabIndex);
                startActivityForResult(it, 201);

                break;

            case R.id.refresh_menu:

                // Hides the new-order marker that onMessageCallback shows.
                youxindingdan_top_icon.setVisibility(View.GONE);

                if (mFragment != null && mFragment.size() >= 0) {

                    // Each index maps to its own fragment class, so the cast must match the class
                    // added at that position in processLogic.
                    if (tabIndex == 0) {
                        ((TestFragment) mFragment.get(tabIndex)).refreshToMain();
                    } else if (tabIndex == 1) {
                        ((TestFragment1) mFragment.get(tabIndex)).refreshToMain();
                    } else if (tabIndex == 2) {
                        ((TestFragment2) mFragment.get(tabIndex)).refreshToMain();
                    } else if (tabIndex == 3) {
                        ((TestFragment3) mFragment.get(tabIndex)).refreshToMain();
                    } else if (tabIndex == 4) {
                        ((TestFragment4) mFragment.get(tabIndex)).refreshToMain();
                    } else if (tabIndex == 5) {
                        ((TestFragment5) mFragment.get(tabIndex)).refreshToMain();
                    }

                    // The badges are fetched again after the page's refresh call.
                    getOrderCount();

                }

                break;


        }

    }

    // 获取订单统计接口
    public void getOrderCount() {

        LinkedHashMap<String, String> conditionMap = new LinkedHashMap<>();
        // Builds the condition JSON by string concatenation; a stored memberID of 123 yields
        // {"memberID":"123"}. That same string is both signed and sent.
        String conditionStr = "{\"memberID\":\"" + SPStaticUtils.getString("memberID") + "\"}";
        Log.i("mrs", "loginInfo===========" + conditionStr);
        conditionMap.put("condition", conditionStr);

        String ts = CommonUtil.getTimestamp();

        // The signature is computed from the condition map and this timestamp, so ts and sign must
        // be sent with exactly this conditionStr, as the call below does.
        String sign = CommonUtil.createIntnetSign(conditionMap, ts);

        Log.d("mrs", "==============sign=========" + sign);

        OkHttpUtils.post().url("https://api.example/xxs/order/getOrderCount")
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("condition", conditionStr)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("mrs", "=======获取获取订单统计接口出现错误==========" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {

                Log.d("mrs", "========获取获取订单统计接口成功=========:" + response);

                // An empty body or a null model leaves the badges as they were.
                if (!TextUtils.isEmpty(response)) {

                    OrderCountModel orderCountModel = GsonUtils.fromJson(response, OrderCountModel.class);

                    if (orderCountModel != null) {

                        // Each count goes to the badge at the matching tab index. A positive count
                        // shows its number (3 becomes "3"), and zero or a negative count clears
                        // the text.
                        if (orderCountModel.getDeliverWaitCount() > 0) {
                            textViews.get(0).setText(orderCountModel.getDeliverWaitCount() + "");
                        } else {
                            textViews.get(0).setText("");
                        }

                        if (orderCountModel.getDeliverGoodsCount() > 0) {
                            textViews.get(1).setText(orderCountModel.getDeliverGoodsCount() + "");
                        } else {
                            textViews.get(1).setText("");
                        }

                        if (orderCountModel.getDeliverSignedCount() > 0) {
                            textViews.get(2).setText(orderCountModel.getDeliverSignedCount() + "");
                        } else {
                            textViews.get(2).setText("");
                        }

                        if (orderCountModel.getDeliverProblemCount() > 0) {
                            textViews.get(3).setText(orderCountModel.getDeliverProblemCount() + "");
                        } else {
                            textViews.get(3).setText("");
                        }

                        if (orderCountModel.getPickUpProblemCount() > 0) {
                            textViews.get(4).setText(orderCountModel.getPickUpProblemCount() + "");
                        } else {
                            textViews.get(4).setText("");
                        }

                        if (orderCountModel.getRefundCount() > 0) {
                            textViews.get(5).setText(orderCountModel.getRefundCount() + "");
                        } else {
                            textViews.get(5).setText("");
                        }

                    }

                }


            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in bindViews.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Delivered on the main thread, so the view change here runs on the UI thread. Any
     * MessageEvent shows the new-order marker and fetches the badges again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageCallback(MessageEvent event) {
        Log.e("mrs", event.getMessage());

        youxindingdan_top_icon.setVisibility(View.VISIBLE);

        getOrderCount();
    }
}
