/*
 * Shows a four-tab order screen whose tab badges hold per-status order counts and whose header
 * shows the shop's order-taking mode. processLogic sends the count and shop-info requests, then
 * builds the pages, the adapter and the custom tab views. tabIndex follows the selected tab and
 * decides which page gets a search result or a refresh. EventBus messages and the refresh button
 * both fetch the counts again. The textViews list links a tab position to its badge, and the count
 * callback writes into it.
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
import com.vellatix.daxing.xingxiansong.activity.order.SearchStoreOdActivity;
import com.vellatix.daxing.xingxiansong.base.fragment.BaseFragment;
import com.vellatix.daxing.xingxiansong.fragment.order.myorder.AllDistributionOrder;
import com.vellatix.daxing.xingxiansong.fragment.order.store.TestFragment;
import com.vellatix.daxing.xingxiansong.fragment.order.store.TestFragment1;
import com.vellatix.daxing.xingxiansong.fragment.order.store.TestFragment2;
import com.vellatix.daxing.xingxiansong.fragment.order.store.TestFragment3;
import com.vellatix.daxing.xingxiansong.model.OrderCountModel;
import com.vellatix.daxing.xingxiansong.model.StroeModel;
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

/**
 * bindViews registers with EventBus and onDestroy unregisters, so the two must stay paired across
 * the fragment's lifecycle.
 */
public class OrderFrament2 extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the host activity weakly, set when the layout is inflated, and is used as the Context
     * for the search Intent.
     */
    private WeakReference<FragmentActivity> activity;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ArrayList<String> mSelfTittle;
    private List<Fragment> mFragment;
    private LinearLayout mSearchBtn;
    private TextView ifShopAutoTakeOrder_text;

    private EditText login_ET_phone;

    private LinearLayout refresh_menu;

    /**
     * Starts at 0 to match the first tab, which is styled as selected at setup. Only onTabSelected
     * changes it.
     */
    private int tabIndex = 0;

    /**
     * Badge TextViews in tab order. Index i is the badge of tab i, and getOrderCount writes counts
     * by fixed indices 0 to 3.
     */
    private List<TextView> textViews = new ArrayList<>();

    /**
     * The arguments Bundle is empty; the fragment reads no arguments.
     */
    public static OrderFrament2 newInstance() {
        Bundle args = new Bundle();

        OrderFrament2 fragment = new OrderFrament2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.my_merchant_frament, null);
        // Taken at inflation so later clicks can build Intents from the stored reference.
        activity = new WeakReference<>(getActivity());
        return view;
    }

    @Override
    protected void bindViews(View view) {
        // Registering here lets onMessageCallback get MessageEvent posts from the moment the views
        // are bound.
        EventBus.getDefault().register(this);
        mTabLayout = (TabLayout) view.findViewById(R.id.server_tabLayout);
        mViewPager = (ViewPager) view.findViewById(R.id.server_viewPager);
        mSearchBtn = (LinearLayout) view.findViewById(R.id.menu_bar_btn);
        login_ET_phone = (EditText) view.findViewById(R.id.login_ET_phone);
        ifShopAutoTakeOrder_text = (TextView) view.findViewById(R.id.ifShopAutoTakeOrder_text);
        refresh_menu = (LinearLayout) view.findViewById(R.id.refresh_menu);
        // This icon field is declared lower in the class. It is shown by onMessageCallback and
        // hidden by the refresh click.
        youxindingdan_top_icon = (ImageView) view.findViewById(R.id.youxindingdan_top_icon);

    }

    @Override
    protected void processLogic() {
        // The count request goes out before textViews is filled below, so its callback relies on
        // the badge views being added by the time a response is handled.
        getOrderCount();
        updateOrderStatus();
        mSelfTittle = new ArrayList<>();
        mSelfTittle.add("待派送");
        mSelfTittle.add("派送中");
        mSelfTittle.add("已派送");
        mSelfTittle.add("异常/退款");
        mFragment = new ArrayList<>();
        mFragment.add(TestFragment.newInstance());
        mFragment.add(TestFragment1.newInstance());
        mFragment.add(TestFragment2.newInstance());
        mFragment.add(TestFragment3.newInstance());
        useRestoredPages(mFragment, R.id.server_viewPager);

        // 保持4个页面都不被销毁
        mViewPager.setOffscreenPageLimit(4);

        for (int i = 0; i < mSelfTittle.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab());
        }
        // 让ViewPager和TabLayout关联一下
        mTabLayout.setupWithViewPager(mViewPager, false);
        // Uses the activity's support FragmentManager and returns pages from mFragment by
        // position. The page order must match mSelfTittle and the casts in onClick.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragment.get(position);
            }

            @Override
            public int getCount() {
                return mFragment.size();
            }


        };

        // Custom tab views are set only after this call, because setupWithViewPager makes
        // TabLayout rebuild its tabs from the adapter once the adapter is attached. The adapter
        // gives no page titles, so the custom title view supplies them.
        mViewPager.setAdapter(adapter);

        // For each tab this inflates tab_item, stores its badge view, sets the title, and styles
        // the first tab as selected and the rest as unselected.
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // 每次都初始化一下
            tab.setCustomView(R.layout.tab_item);
            // Both views come from the same custom layout, so the title and badge at index i
            // belong to tab i.
            TextView titleTab = (TextView) tab.getCustomView().findViewById(R.id.title_tab_item);
            TextView badgeTab = (TextView) tab.getCustomView().findViewById(R.id.badge_tab_item);
            // Adding in loop order keeps textViews aligned with the tab positions used by
            // getOrderCount.
            textViews.add(badgeTab);
            titleTab.setText(mSelfTittle.get(i));

            // 这里已经默认选中第一个Tab了
            if (i == 0) {
                // The first tab gets the selected look here because onTabSelected does not fire
                // for the tab that is selected at setup.
                badgeTab.setVisibility(View.VISIBLE);
                ((View) tab.getCustomView().findViewById(R.id.title_tab_item)).setSelected(true);

                // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so bigSize is
                // 15 and the text size becomes 15 sp.
                float bigSize = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX, 15, getResources().getDisplayMetrics());
                TextView title_tab_item = (TextView) tab.getCustomView().findViewById(R.id.title_tab_item);
                title_tab_item.setTextSize(TypedValue.COMPLEX_UNIT_SP, bigSize);
                title_tab_item.setTextColor(getResources().getColor(R.color.ff1d1d1d));
            } else {
                // As above, testsize is 14, giving 14 sp in gray for unselected tabs.
                float testsize = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX, 14, getResources().getDisplayMetrics());
                TextView title_tab_item = (TextView) tab.getCustomView().findViewById(R.id.title_tab_item);
                title_tab_item.setTextSize(TypedValue.COMPLEX_UNIT_SP, testsize);
                title_tab_item.setTextColor(getResources().getColor(R.color.gray_66));

                badgeTab.setVisibility(View.GONE);
            }

            // Runs after the if/else, so every tab's badge ends up visible. An empty badge text is
            // how a zero count is shown.
            badgeTab.setVisibility(View.VISIBLE);
        }

        // Swaps the bold/dark and small/gray styles between tabs, keeps tabIndex current, and
        // moves the pager to match.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Later search and refresh actions rely on this value to pick the page they act
                // on.
                tabIndex = tab.getPosition();
                ((View) tab.getCustomView().findViewById(R.id.title_tab_item)).setSelected(true);
                ((View) tab.getCustomView().findViewById(R.id.title_tab_item)).setSelected(true);

                // Same 15 sp size and dark color as the first tab at setup, so a tab looks the
                // same whether it started selected or was tapped.
                float bigSize = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX, 15, getResources().getDisplayMetrics());
                TextView title_tab_item = (TextView) tab.getCustomView().findViewById(R.id.title_tab_item);
                title_tab_item.setTextSize(TypedValue.COMPLEX_UNIT_SP, bigSize);
                title_tab_item.setTextColor(getResources().getColor(R.color.ff1d1d1d));

                // Moves the pager to match the tapped tab.
                mViewPager.setCurrentItem(tab.getPosition());
                // Each tab switch fetches the counts again, so the badges update on every
                // selection.
                getOrderCount();
            }

            // Restores the 14 sp gray style that setup gives unselected tabs.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((View) tab.getCustomView().findViewById(R.id.title_tab_item)).setSelected(false);

                float testsize = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX, 14, getResources().getDisplayMetrics());
                TextView title_tab_item = (TextView) tab.getCustomView().findViewById(R.id.title_tab_item);
                title_tab_item.setTextSize(TypedValue.COMPLEX_UNIT_SP, testsize);
                title_tab_item.setTextColor(getResources().getColor(R.color.gray_66));
            }

            // Reselecting the current tab does nothing, so neither a count fetch nor a pager move
            // happens.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles the result of the search screen that onClick starts with request code 201.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed search returns here, and the current page keeps its existing
        // filter.
        if (Activity.RESULT_OK != resultCode)
            return;
        if (requestCode == 201) {
            String SearchWords = intent.getStringExtra("SearchWords");
            // The target page is the one currently shown in the pager, not the tabIndex value that
            // was sent to the search screen.
            int position = mViewPager.getCurrentItem();
            // Maps the page position to a status string passed with the search words. Pages 0 to 2
            // pass their own index, while page 3 passes "7".
            switch (position) {
                case 0:
                    ((AllDistributionOrder) (mFragment.get(0))).setSearchName("0", SearchWords);
                    break;
                case 1:
                    ((AllDistributionOrder) (mFragment.get(1))).setSearchName("1", SearchWords);

                    break;
                case 2:
                    ((AllDistributionOrder) (mFragment.get(2))).setSearchName("2", SearchWords);

                    break;
                case 3:
                    ((AllDistributionOrder) (mFragment.get(3))).setSearchName("7", SearchWords);

                    break;
                // mFragment holds four pages, so the pager position never reaches 4 and this
                // branch does not run.
                case 4:
                    ((AllDistributionOrder) (mFragment.get(4))).setSearchName("4", SearchWords);

                    break;

                default:
                    break;
            }

        }
    }

    @Override
    protected void setListener() {
        // The menu bar button is registered here, but onClick has no case for its id, so its
        // clicks fall through to default.
        mSearchBtn.setOnClickListener(this);
        login_ET_phone.setOnClickListener(this);
        refresh_menu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case is keyed on a view id, and the ids stand for the views registered in
        // setListener.
        switch (v.getId()) {
            case R.id.login_ET_phone: // 进入到搜索页面
                // tabIndex is sent so the search screen knows which tab it was opened from. The
                // result comes back through onActivityResult with request code 201.
                Intent intent = new Intent(activity.get(), SearchStoreOdActivity.class);
                intent.putExtra("tabIndex", tabIndex);
                startActivityForResult(intent, 201);
                break;

            case R.id.refresh_menu:
                // Hides the icon that onMessageCallback shows when a new-order message arrives.
                youxindingdan_top_icon.setVisibility(View.GONE);
                // 通过碎片调用到碎片里面的方法
                if (mFragment != null && mFragment.size() >= 0) {
                    // Each index is cast to the fragment class that processLogic put at that
                    // position. If the page order changes, these casts must change with it.
                    if (tabIndex == 0) {
                        ((TestFragment) mFragment.get(tabIndex)).refreshToMain();
                    } else if (tabIndex == 1) {
                        ((TestFragment1) mFragment.get(tabIndex)).refreshToMain();
                    } else if (tabIndex == 2) {
                        ((TestFragment2) mFragment.get(tabIndex)).refreshToMain();
                    } else if (tabIndex == 3) {
                        ((TestFragment3) mFragment.get(tabIndex)).refreshToMain();
                    }
                    // Fetches the badge counts again after the page refresh.
                    getOrderCount();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 获取订单统计
     */
    public void getOrderCount() {
        // The signing map holds only "condition". The same condition string and the timestamp used
        // for the signature are the values posted, so these three must stay in step.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String memberID = SPStaticUtils.getString("memberID");
        // Builds the condition JSON by string joining, so a memberID of 42 gives
        // {"memberID":"42"}.
        String logininfo = "{\"memberID\":\"" + memberID + "\"}";
        Log.i("mrs", "loginInfo===========" + logininfo);
        params.put("condition", logininfo);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, ts);
        Log.d("mrs", "==============sign=========" + sign);
        // The callback fills the four badges. On error it only logs, so the badges keep their last
        // values.
        OkHttpUtils
                .post()
                .url("https://api.freshdelivery.example/xxs/order/getOrderCount")
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("condition", logininfo)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("mrs", "=======获取获取订单统计接口出现错误==========" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "========获取获取订单统计接口成功=========:" + response);

                        // An empty body or a null parse result leaves the badges unchanged.
                        if (!TextUtils.isEmpty(response)) {
                            OrderCountModel orderCountModel = GsonUtils.fromJson(response, OrderCountModel.class);
                            if (orderCountModel != null) {
                                // Counts above zero are shown and zero or less clears the badge. A
                                // wait count of 3 shows "3", and 0 shows an empty badge.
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

                                if (orderCountModel.getProblemCount() > 0) {
                                    textViews.get(3).setText(orderCountModel.getProblemCount() + "");
                                } else {
                                    textViews.get(3).setText("");
                                }
                            }
                        }

                    }

                });
    }

    /**
     * Fetches shop info signed over memberID. It stores the auto-take-order flag in shared
     * preferences and sets the header text to the automatic or manual mode.
     */
    public void updateOrderStatus() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String memberID = SPStaticUtils.getString("memberID");
        // Here the signed map holds memberID directly, unlike getOrderCount, which signs a JSON
        // condition. The posted memberID is the same value.
        params.put("memberID", memberID);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, ts);
        Log.d("mrs", "==============sign=========" + sign);
        OkHttpUtils
                .post()
                .url("https://api.freshdelivery.example/xxs/shop/getShopInfo")
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("memberID", memberID)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("mrs", "=======获取商家信息出现错误==========" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "========获取商家信息状态成功=========:" + response);

                        if (!TextUtils.isEmpty(response)) {
                            StroeModel model = GsonUtils.fromJson(response, StroeModel.class);
                            if (model != null) {
                                // Saved under "isIfShopAutoTakeOrder" so other code can read the
                                // mode without another request.
                                SPStaticUtils.put("isIfShopAutoTakeOrder", model.isIfShopAutoTakeOrder());
                                // true selects the automatic order-taking text and false the
                                // manual one. Both strings show platform delivery.
                                if (model.isIfShopAutoTakeOrder()) {
                                    ifShopAutoTakeOrder_text.setText("接单方式：自动    配送方式：平台配送");
                                } else {
                                    ifShopAutoTakeOrder_text.setText("接单方式：手动    配送方式：平台配送");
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
     * Found in bindViews. It is shown on each MessageEvent and hidden when the refresh button is
     * clicked.
     */
    private ImageView youxindingdan_top_icon;

    /**
     * Runs on the main thread, so view changes are allowed here. Each event shows the icon and
     * fetches the counts again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageCallback(MessageEvent event) {
        Log.e("mrs", event.getMessage());
        // Stays visible until the refresh button hides it, however many events arrive.
        youxindingdan_top_icon.setVisibility(View.VISIBLE);
        getOrderCount();
    }

}
