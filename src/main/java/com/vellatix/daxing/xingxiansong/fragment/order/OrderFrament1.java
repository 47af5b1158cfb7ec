/*
 * Shows a courier's orders as five swipeable tabs (new task, awaiting pickup, delivering,
 * delivered, cancelled), each backed by its own child fragment, with a count badge on every tab
 * and a toggle for going online or offline. processLogic builds the pages, the tabs and their
 * custom views, then getOrderCount posts a signed request and writes the returned counts into the
 * badges by tab position. Tab selection, the refresh button and each incoming EventBus
 * MessageEvent all reload those counts. The online toggle asks for confirmation, sends the new
 * status, and on success swaps the icon and saves the status in SPStaticUtils under
 * "deliverStatusCode".
 */
package com.vellatix.daxing.xingxiansong.fragment.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.vellatix.daxing.xingxiansong.activity.order.SearchKinghtOdActivity;
import com.vellatix.daxing.xingxiansong.base.fragment.BaseFragment;
import com.vellatix.daxing.xingxiansong.fragment.order.knight.TestFragment;
import com.vellatix.daxing.xingxiansong.fragment.order.knight.TestFragment1;
import com.vellatix.daxing.xingxiansong.fragment.order.knight.TestFragment2;
import com.vellatix.daxing.xingxiansong.fragment.order.knight.TestFragment3;
import com.vellatix.daxing.xingxiansong.fragment.order.knight.TestFragment4;
import com.vellatix.daxing.xingxiansong.model.OrderCountModel;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.receive.MessageEvent;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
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

public class OrderFrament1 extends BaseFragment implements View.OnClickListener {

    /**
     * Child pages in tab order; the casts in the refresh branch of onClick depend on index 0 to 4
     * holding TestFragment through TestFragment4 in that order.
     */
    private List<Fragment> mFragment;
    /**
     * Tab titles, kept parallel to mFragment so that title i labels page i.
     */
    private ArrayList<String> mSelfTittle;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private LinearLayout mSearchBtn,refresh_menu,deliverstatuscode_menu;
    /**
     * Host activity held weakly and used as the Context for the search Intent.
     */
    private WeakReference<FragmentActivity> activity;
    /**
     * Badge TextViews filled in tab order by processLogic; getOrderCount writes to indexes 0 to 4,
     * so all five tabs must exist before a response is handled.
     */
    private List<TextView> textViews = new ArrayList<>();
    private EditText login_ET_phone;
    /**
     * tabIndex starts at 0 to match the tab shown first, and onTabSelected keeps it current; it
     * picks the page to refresh and is passed to the search screen.
     */
    private int mDeliverStatusCode,tabIndex=0;
    private ImageView deliverStatusCode_btn,xinrenwu_top_icon;
    /**
     * Creates the fragment with an empty argument Bundle.
     */
    public static  OrderFrament1 newInstance(){
        Bundle bundle = new Bundle();
        OrderFrament1 kuaidi = new OrderFrament1();
        kuaidi.setArguments(bundle);
        return kuaidi;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // Inflated with no parent; activity is captured here, before bindViews and processLogic
        // run.
        View inflate = inflater.inflate(R.layout.my_knightorder_frament, null);
        activity=new WeakReference<>(getActivity());
        return inflate;
    }

    @Override
    protected void bindViews(View view) {
        // Registration is paired with the unregister call in onDestroy, so onMessageCallback can
        // be delivered for as long as the fragment exists.
        EventBus.getDefault().register(this);
        mTabLayout = view.findViewById(R.id.server_tabLayout);
        mViewPager = view.findViewById(R.id.server_viewPager);
        mSearchBtn=view.findViewById(R.id.menu_bar_btn);
        login_ET_phone=view.findViewById(R.id.login_ET_phone);
        refresh_menu=view.findViewById(R.id.refresh_menu);
        deliverStatusCode_btn=view.findViewById(R.id.deliverstatuscode_btn);
        xinrenwu_top_icon=view.findViewById(R.id.xinrenwu_top_icon);
        deliverstatuscode_menu=view.findViewById(R.id.deliverstatuscode_menu);
    }

    @Override
    protected void processLogic() {
        // The count request starts before the badges exist; its reply is handled asynchronously
        // and indexes textViews, which the tab loop below fills.
        getOrderCount();
        mDeliverStatusCode= SPStaticUtils.getInt("deliverStatusCode");
        Log.d("mrs","=========mDeliverStatusCode=======:"+mDeliverStatusCode);
        // A stored status of 1 shows the xiaxian icon and any other value shows shangxian, the
        // same mapping updateDeliverStatusCode uses after a successful change.
        if(mDeliverStatusCode==1){
            deliverStatusCode_btn.setImageDrawable(getResources().getDrawable(R.mipmap.xiaxian_icon));
        }else {
            deliverStatusCode_btn.setImageDrawable(getResources().getDrawable(R.mipmap.shangxian));
        }
        mSelfTittle = new ArrayList<>();
        mSelfTittle.add("新任务");
        mSelfTittle.add("待取货");
        mSelfTittle.add("配送中");
        mSelfTittle.add("已送达");
        mSelfTittle.add("已取消");

        mFragment = new ArrayList<>();
        mFragment.add(TestFragment.newInstance());
        mFragment.add(TestFragment1.newInstance());
        mFragment.add(TestFragment2.newInstance());
        mFragment.add(TestFragment3.newInstance());
        mFragment.add(TestFragment4.newInstance());
        useRestoredPages(mFragment, R.id.server_viewPager);

        // A limit of 5 keeps the pages next to the visible one alive, and with five pages that
        // covers all of them, so a page does not have to be rebuilt when a tab is selected.
        mViewPager.setOffscreenPageLimit(5);
        //自定义tab 注意：只针对tablayout + viewpager 是这样的。 如果只是使用tablayout,自行设置。
        for (int i = 0; i < mSelfTittle.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            mTabLayout.addTab(tab);

        }
        //关联tablayout 与 viewpager
        mTabLayout.setupWithViewPager(mViewPager, false);
        // Pages come from mFragment by position, so the page count equals the list size.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int i) {
                return mFragment.get(i);
            }

            @Override
            public int getCount() {
                return mFragment.size();
            }
        };
        mViewPager.setAdapter(adapter);

        // Each tab gets the tab_item custom view; its badge is stored at the same index as the
        // tab, which is the index getOrderCount uses.
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_item);
            TextView title = (TextView)tab.getCustomView().findViewById(R.id.title_tab_item);
            TextView badge = (TextView)tab.getCustomView().findViewById(R.id.badge_tab_item);
            textViews.add(badge);
            title.setText(mSelfTittle.get(i));
            //第一个默认选中
            if (i == 0) {
                badge.setVisibility(View.VISIBLE);
                tab.getCustomView().findViewById(R.id.title_tab_item).setSelected(true);
                // applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so 15 stays 15
                // and setTextSize then treats it as 15 sp; unselected tabs get 14 sp the same way.
                float TEXT_SIZE_SP_BIG = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15, getResources().getDisplayMetrics());
                TextView textview = (TextView)tab.getCustomView().findViewById(R.id.title_tab_item);
                textview.setTextSize(TypedValue.COMPLEX_UNIT_SP,TEXT_SIZE_SP_BIG);//插入方法内部自行转换
                textview.setTextColor(getResources().getColor(R.color.ff1d1d1d));
            } else {
                float TEXT_SIZE_SP_BIG = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 14, getResources().getDisplayMetrics());
                TextView textview = (TextView)tab.getCustomView().findViewById(R.id.title_tab_item);
                textview.setTextSize(TypedValue.COMPLEX_UNIT_SP,TEXT_SIZE_SP_BIG);//插入方法内部自行转换
                textview.setTextColor(getResources().getColor(R.color.gray_66));
                badge.setVisibility(View.GONE);
            }
            badge.setVisibility(View.VISIBLE);
        }
        /**
         * 选中条目的监听
         */
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Records the new position before anything else so a later refresh or search
                // targets the tab now shown.
                tabIndex=tab.getPosition();
                Log.d("mrs","========tabIndex======"+tabIndex);
                tab.getCustomView().findViewById(R.id.title_tab_item).setSelected(true);
                tab.getCustomView().findViewById(R.id.title_tab_item).setSelected(true);
                float TEXT_SIZE_SP_BIG = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15, getResources().getDisplayMetrics());
                TextView textview = (TextView)tab.getCustomView().findViewById(R.id.title_tab_item);
                textview.setTextSize(TypedValue.COMPLEX_UNIT_SP,TEXT_SIZE_SP_BIG);//插入方法内部自行转换
                textview.setTextColor(getResources().getColor(R.color.ff1d1d1d));
                // Moves the pager to the chosen tab, then reloads every badge count.
                mViewPager.setCurrentItem(tab.getPosition());
                getOrderCount();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Reverses onTabSelected's styling: deselected, 14 sp and the gray_66 colour.
                tab.getCustomView().findViewById(R.id.title_tab_item).setSelected(false);
                float TEXT_SIZE_SP_BIG = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 14, getResources().getDisplayMetrics());
                TextView textview = (TextView)tab.getCustomView().findViewById(R.id.title_tab_item);
                textview.setTextSize(TypedValue.COMPLEX_UNIT_SP,TEXT_SIZE_SP_BIG);//插入方法内部自行转换
                textview.setTextColor(getResources().getColor(R.color.gray_66));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void setListener() {
        // The search field is used as a button that opens the search screen.
        mSearchBtn.setOnClickListener(this);
        login_ET_phone.setOnClickListener(this);
        deliverstatuscode_menu.setOnClickListener(this);
        refresh_menu.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.deliverstatuscode_menu:
                Log.d("mrs","=====aaaaaaaa=====");
                // The prompt is based on the stored status: 2 shows the going-online text and any
                // other value shows the going-offline text.
                int deliverStatusCode=SPStaticUtils.getInt("deliverStatusCode");
                String msg="";
                if(deliverStatusCode==2){
                    msg= "即将上线接单，将会为您派单，是否确认?";
                }else {
                    msg= "即将下线休息，下线后将不再派单给您，若有未完成任务，请继续进行。是否确认";
                }
                AlertDialog.Builder builder = null;
                builder = new AlertDialog.Builder(getActivity())
                        .setMessage(msg)
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        })
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The status is read again when "是" is pressed: a stored 1 is sent
                                // as 2, and any other value, including 2, is sent as 1.
                                if(SPStaticUtils.getInt("deliverStatusCode")==1){
                                    updateDeliverStatusCode(2);
                                }else {
                                    updateDeliverStatusCode(1);
                                }
                            }
                        });
                builder.create().show();
                break;
            case R.id.login_ET_phone:
                // Opens the search screen with the current tab position under "tabIndex" and
                // request code 201.
                Intent intent = new Intent(activity.get(), SearchKinghtOdActivity.class);
                intent.putExtra("tabIndex",tabIndex);
                startActivityForResult(intent,201);
                break;
            case R.id.refresh_menu:
                // Hides the new-task marker that onMessageCallback shows, then reloads only the
                // page for tabIndex and refreshes every badge.
                xinrenwu_top_icon.setVisibility(View.GONE);
                if(mFragment!=null&&mFragment.size()>=0){
                    if(tabIndex==0){
                        TestFragment testFragment=(TestFragment)mFragment.get(tabIndex);
                        testFragment.refreshToMain();
                    }else if(tabIndex==1){
                        TestFragment1 testFragment1=(TestFragment1)mFragment.get(tabIndex);
                        testFragment1.refreshToMain();
                    }else if(tabIndex==2){
                        TestFragment2 testFragment2=(TestFragment2)mFragment.get(tabIndex);
                        testFragment2.refreshToMain();
                    }else if(tabIndex==3){
                        TestFragment3 testFragment3=(TestFragment3)mFragment.get(tabIndex);
                        testFragment3.refreshToMain();
                    }else if(tabIndex==4){
                        TestFragment4 testFragment4=(TestFragment4)mFragment.get(tabIndex);
                        testFragment4.refreshToMain();
                    }
                    getOrderCount();
                }
                break;
        }
    }
    /**
     * Asks the server for order counts per status and shows them on the tab badges. The request
     * sends the memberID from SPStaticUtils as the JSON condition, plus a timestamp and a
     * signature that CommonUtil builds over params and that timestamp. A count of 0 or less clears
     * the badge text: newTaskCount 3 shows "3" on tab 0, while 0 shows "".
     */
    public void getOrderCount(){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String loginInfo = "{\"memberID\":\"" + SPStaticUtils.getString("memberID") + "\"}";
        Log.i("mrs", "loginInfo===========" + loginInfo);
        params.put("condition", loginInfo);
        String timestamp = CommonUtil.getTimestamp();
        // The signature covers only the "condition" entry in params, so the string sent below must
        // be exactly loginInfo for the two to match.
        String sign = CommonUtil.createIntnetSign(params, timestamp);
        Log.d("mrs", "==============sign=========" + sign);
        OkHttpUtils
                .post()
                .url("https://api.example/xxs/order/getOrderCount")
                .addParams("ts", timestamp)//时间戳
                .addParams("sign", sign)//生成签名
                .addParams("condition", loginInfo)//登录信息
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("mrs", "=======获取获取订单统计接口出现错误==========" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String str, int id) {
                        Log.d("mrs", "========获取获取订单统计接口成功=========:" + str);
                        // An empty body or a null parse result leaves every badge unchanged.
                        if (!TextUtils.isEmpty(str)) {
                            OrderCountModel orderCountModel = GsonUtils.fromJson(str, OrderCountModel.class);
                            if(orderCountModel!=null){
                                if(orderCountModel.getNewTaskCount()>0){
                                    // Counts map to badges by position: new tasks 0, awaiting
                                    // pickup 1, delivering 2, delivered 3, cancelled 4.
                                    textViews.get(0).setText(orderCountModel.getNewTaskCount()+"");
                                }else {
                                    textViews.get(0).setText("");
                                }
                                if(orderCountModel.getPickUpWaitCount()>0){
                                    textViews.get(1).setText(orderCountModel.getPickUpWaitCount()+"");
                                }else {
                                    textViews.get(1).setText("");
                                }
                                if(orderCountModel.getDeliverGoodsCount()>0){
                                    textViews.get(2).setText(orderCountModel.getDeliverGoodsCount()+"");
                                }else {
                                    textViews.get(2).setText("");
                                }
                                if(orderCountModel.getDeliverSignedCount()>0){
                                    textViews.get(3).setText(orderCountModel.getDeliverSignedCount()+"");
                                }else {
                                    textViews.get(3).setText("");
                                }
                                if(orderCountModel.getCancelCount()>0){
                                    textViews.get(4).setText(orderCountModel.getCancelCount()+"");
                                }else {
                                    textViews.get(4).setText("");
                                }
                            }
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in bindViews.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Runs on the main thread because it touches views: a MessageEvent shows the new-task marker
     * and reloads the badge counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageCallback(MessageEvent event) {
        Log.e("mrs", event.getMessage());
        xinrenwu_top_icon.setVisibility(View.VISIBLE);
        getOrderCount();
    }

    /**
     * Sends the requested status (1 or 2) for the stored memberID as a signed GET. Only a reply
     * whose resultCode is "0" changes the icon and the stored status, so a failed call leaves the
     * toggle showing the old state. The parameter hides the field of the same name, so the field
     * set in processLogic keeps its value.
     */
    public void updateDeliverStatusCode(int mDeliverStatusCode){
        Log.d("mrs","=======deliverStatusCode====="+mDeliverStatusCode);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The condition JSON holds the status as a quoted string together with memberID, and the
        // same string is both signed and sent.
        String loginInfo = "{\"deliverStatusCode\":\"" + mDeliverStatusCode + "\",\"memberID\":\"" + SPStaticUtils.getString("memberID") + "\"}";
        Log.i("mrs", "loginInfo===========" + loginInfo);
        params.put("condition", loginInfo);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);
        Log.d("mrs", "==============sign=========" + sign);
        OkHttpUtils
                .get()
                .url("https://api.example/xxs/deliver/updateDeliverStatusCode")
                .addParams("ts", timestamp)//时间戳
                .addParams("sign", sign)//生成签名
                .addParams("condition", loginInfo)//登录信息
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("mrs", "=======更新骑手状态出现错误==========" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String str, int id) {
                        Log.d("mrs", "========更新骑手状态成功=========:" + str);
                        if (!TextUtils.isEmpty(str)) {
                            ResponseModel model = GsonUtils.fromJson(str, ResponseModel.class);
                            // Calling equals on the resultCode value requires that a parsed model
                            // always carries one.
                            if (model != null && model.getResultCode().equals("0")) {
                                ToastUtil.showShort(getActivity(),model.getResultMsg());
                                if(mDeliverStatusCode==1){
                                    deliverStatusCode_btn.setImageDrawable(deliverStatusCode_btn.getResources().getDrawable(R.mipmap.xiaxian_icon));
                                }else {
                                    deliverStatusCode_btn.setImageDrawable(deliverStatusCode_btn.getResources().getDrawable(R.mipmap.shangxian));
                                }
                                // The stored status is written only after the server accepts it;
                                // the next tap on the toggle reads this value to choose its prompt
                                // and the opposite status.
                                SPStaticUtils.put("deliverStatusCode",mDeliverStatusCode);
                            } else if (model != null) {
                                // A rejected change shows the server's message and changes
                                // nothing.
                                ToastUtil.showShort(getActivity(),model.getResultMsg());
                            }
                        }
                    }
                });
    }

}
