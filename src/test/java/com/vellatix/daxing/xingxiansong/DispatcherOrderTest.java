package com.vellatix.daxing.xingxiansong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.appdsn.pullrefreshlayout.PullRefreshLayout;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.vellatix.daxing.xingxiansong.activity.loadImg.BrowsePicAndVideoActivity;
import com.vellatix.daxing.xingxiansong.activity.order.KnightOderDetailsActivity;
import com.vellatix.daxing.xingxiansong.activity.order.LmdeliverykingthActivity;
import com.vellatix.daxing.xingxiansong.activity.order.SearchOdActivity;
import com.vellatix.daxing.xingxiansong.adapter.order.OutoFdeliveryAdapter;
import com.vellatix.daxing.xingxiansong.adapter.order.PickupanMalousAdapter;
import com.vellatix.daxing.xingxiansong.adapter.order.RefundedAdapter;
import com.vellatix.daxing.xingxiansong.adapter.order.ToBeassigenAdapter;
import com.vellatix.daxing.xingxiansong.fragment.order.dispatcher.TestFragment;
import com.vellatix.daxing.xingxiansong.fragment.order.dispatcher.TestFragment1;
import com.vellatix.daxing.xingxiansong.fragment.order.dispatcher.TestFragment2;
import com.vellatix.daxing.xingxiansong.fragment.order.dispatcher.TestFragment3;
import com.vellatix.daxing.xingxiansong.fragment.order.dispatcher.TestFragment4;
import com.vellatix.daxing.xingxiansong.fragment.order.dispatcher.TestFragment5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The dispatcher's order jobs (map B §1, usertype 4: OrderFrament and its six status tabs). */
@RunWith(RobolectricTestRunner.class)
public class DispatcherOrderTest {

    private static final Class<?>[] TABS = {TestFragment.class, TestFragment1.class, TestFragment2.class,
            TestFragment3.class, TestFragment4.class, TestFragment5.class};
    /** The seed's counts per tab: 待指派 派送中 已派送 派送异常 取货异常 已退款. */
    private static final String[] SEEDED = {"11", "7", "1", "1", "2", "1"};

    private Activity main;

    @Before
    public void setUp() throws Exception {
        Server.reset();
        main = LaunchFlow.loginAs(LaunchFlow.DISPATCHER);
    }

    @Test
    public void badgesCountEachStatusAndANewOrderPushRefreshesThem() throws Exception {
        LaunchFlow.waitUntil("the six counts", () -> java.util.Arrays.equals(SEEDED, LaunchFlow.badges(main)));
        View marker = main.findViewById(R.id.youxindingdan_top_icon);
        assertFalse(marker.isShown());

        Map<String, Object> order = Server.row("orders", "orderID", "XS202612170001");
        Map<String, Object> added = copy(order);
        added.put("orderID", "XS202612170026");
        Server.rows("orders").add(added);
        main.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(main.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, "新订单").putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "您有新的订单"));

        LaunchFlow.waitUntil("the marker and the new count", () -> marker.isShown() && "12".equals(LaunchFlow.badges(main)[0]));
    }

    @Test
    public void statusListsShowTheirOrdersAndReloadOnPullAndRefresh() throws Exception {
        RecyclerView list = list(0);
        LaunchFlow.waitUntil("待指派", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        LaunchFlow.settle();
        PullRefreshLayout pull = fragment(0).getView().findViewById(R.id.refreshLayout);
        list.scrollToPosition(9);
        LaunchFlow.relayout(list);
        LaunchFlow.pull(pull, false);
        LaunchFlow.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 11);
        LaunchFlow.row(list, "赵丽");

        Server.row("orders", "orderID", "XS202612170021").put("stage", "task");
        list.scrollToPosition(0);
        LaunchFlow.relayout(list);
        LaunchFlow.pull(pull, true);
        LaunchFlow.waitUntil("the list without the taken order", () -> list.getAdapter().getItemCount() == 10);
        LaunchFlow.row(list, "吕薇");

        Server.row("orders", "orderID", "XS202612170020").put("stage", "task");
        main.findViewById(R.id.refresh_menu).performClick();
        LaunchFlow.waitUntil("the reloaded list and counts", () -> list.getAdapter().getItemCount() == 9
                && "9".equals(LaunchFlow.badges(main)[0]));

        String[] newest = {"何平", "曹丹", "郑浩", "冯磊", "孔亮", "褚云"};
        int[] rows = {9, 9, 1, 1, 2, 1};
        for (int i = 0; i < TABS.length; i++) {
            ((TabLayout) main.findViewById(R.id.server_tabLayout)).getTabAt(i).select();
            RecyclerView tab = list(i);
            int count = rows[i];
            LaunchFlow.waitUntil("tab " + i, () -> tab.getAdapter() != null && tab.getAdapter().getItemCount() == count);
            assertTrue(LaunchFlow.texts(LaunchFlow.row(tab, newest[i])).contains("兴先送生鲜店"));
        }
    }

    @Test
    public void assigningAKnightMovesTheOrderOnAndChangesTheBadges() throws Exception {
        RecyclerView list = list(0);
        LaunchFlow.waitUntil("待指派", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        LaunchFlow.row(list, "施展").findViewById(R.id.lmdelivey_btn).performClick();

        Activity assign = LaunchFlow.next();
        assertEquals(LmdeliverykingthActivity.class, assign.getClass());
        RecyclerView knights = assign.findViewById(R.id.lmdelivey_list);
        LaunchFlow.waitUntil("the online knights", () -> knights.getAdapter() != null && knights.getAdapter().getItemCount() == 4);
        assertTrue(LaunchFlow.texts(LaunchFlow.row(knights, "施展")).contains("138****1020"));
        View zhao = LaunchFlow.row(knights, "骑士赵勇");
        assertTrue(LaunchFlow.texts(zhao).containsAll(java.util.Arrays.asList("进行中订单：3", "待取货：2", "配送中：1")));
        zhao.findViewById(R.id.lmdelivey_btn).performClick();
        AlertDialog confirm = (AlertDialog) LaunchFlow.shownDialog();
        ShadowToast.reset();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("指派成功", LaunchFlow.toast());
        assertTrue(assign.isFinishing());
        shadowOf(main).receiveResult(assign.getIntent(), shadowOf(assign).getResultCode(), shadowOf(assign).getResultIntent());
        LaunchFlow.waitUntil("the order off 待指派", () -> "10".equals(LaunchFlow.badges(main)[0])
                && "8".equals(LaunchFlow.badges(main)[1]) && list(0).getAdapter().getItemCount() == 10);
        LaunchFlow.row(list(0), "赵丽");
        Map<String, Object> order = Server.row("orders", "orderID", "XS202612170021");
        assertEquals("task", order.get("stage"));
        assertEquals("M10097", order.get("deliverMemberID"));
    }

    @Test
    public void aKnightsOrdersShowFromTheAssignScreen() throws Exception {
        RecyclerView list = list(0);
        LaunchFlow.waitUntil("待指派", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        LaunchFlow.row(list, "施展").findViewById(R.id.lmdelivey_btn).performClick();
        Activity assign = LaunchFlow.next();
        RecyclerView knights = assign.findViewById(R.id.lmdelivey_list);
        LaunchFlow.waitUntil("the online knights", () -> knights.getAdapter() != null && knights.getAdapter().getItemCount() == 4);
        LaunchFlow.row(knights, "骑士李强").findViewById(R.id.lookqs_text_btn).performClick();

        Activity orders = LaunchFlow.next();
        assertEquals(KnightOderDetailsActivity.class, orders.getClass());
        RecyclerView rows = orders.findViewById(R.id.knight_oders_list);
        LaunchFlow.waitUntil("the knight's open orders", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        for (String receiver : new String[]{"韩梅", "吴芳", "周杰", "孙悦"}) {
            LaunchFlow.row(rows, receiver);
        }
    }

    @Test
    public void problemPhotosOpenInThePictureViewer() throws Exception {
        ((TabLayout) main.findViewById(R.id.server_tabLayout)).getTabAt(4).select();
        RecyclerView list = list(4);
        LaunchFlow.waitUntil("取货异常", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        LaunchFlow.row(list, "孔亮").findViewById(R.id.click_toimage_btn).performClick();

        Activity viewer = LaunchFlow.next();
        assertEquals(BrowsePicAndVideoActivity.class, viewer.getClass());
        assertEquals("[\"https://img.delivery.example/SharePic/BuyerPhoto/ProductPic/PP0024a.png\","
                        + "\"https://img.delivery.example/SharePic/BuyerPhoto/ProductPic/PP0024b.png\"]",
                viewer.getIntent().getStringExtra("PicUrlInfo_imaurl"));
    }

    @Test
    public void callsDialTheShopTheKnightAndTheCustomersNumberFromTheServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ((TabLayout) main.findViewById(R.id.server_tabLayout)).getTabAt(1).select();
        RecyclerView list = list(1);
        LaunchFlow.waitUntil("派送中", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        View row = LaunchFlow.row(list, "杨帆");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        row.findViewById(R.id.sj_moblie_call).performClick();
        assertEquals("tel:13800000001", called());
        row.findViewById(R.id.qs_moblie_call).performClick();
        assertEquals("tel:13800000097", called());
        row.findViewById(R.id.gk_moblie_call).performClick();
        assertEquals("tel:13912341022", called());
        assertEquals("{\"orderID\":\"XS202612170023\",\"requestType\":\"3\"}",
                Server.calls("/xxs/deliver/getMobileByPrivacy").get(0).get("condition"));
    }

    @Test
    public void searchOnEachTabShowsThatTabsOrdersWithItsAdapter() throws Exception {
        Class<?>[] adapters = {ToBeassigenAdapter.class, OutoFdeliveryAdapter.class, OutoFdeliveryAdapter.class,
                OutoFdeliveryAdapter.class, PickupanMalousAdapter.class, RefundedAdapter.class};
        int[] rows = {10, 7, 1, 1, 2, 1};
        for (int i = 0; i < adapters.length; i++) {
            Activity search = search(i);
            RecyclerView found = search.findViewById(R.id.knight_oders_list);
            int tab = i;
            LaunchFlow.waitUntil("the search on tab " + i, () -> found.getAdapter() != null
                    && found.getAdapter().getItemCount() == rows[tab]);
            assertEquals(adapters[i], found.getAdapter().getClass());
            assertEquals(String.valueOf(i + 1), requestType(Server.calls("/xxs/order/getOrderList")));
            search.finish();
        }
        Activity signed = search(2);
        RecyclerView found = signed.findViewById(R.id.knight_oders_list);
        LaunchFlow.waitUntil("已派送", () -> found.getAdapter() != null);
        View row = LaunchFlow.row(found, "郑浩");
        assertTrue(((TextView) row.findViewById(R.id.deliveryTime_text)).getText().toString().endsWith("正常送达"));
        assertEquals(View.GONE, row.findViewById(R.id.lmdelivey_btn).getVisibility());
    }

    @Test
    public void searchTrackPopupShowsTheTappedOrdersTrack() throws Exception {
        Activity search = search(1);
        RecyclerView found = search.findViewById(R.id.knight_oders_list);
        LaunchFlow.waitUntil("派送中", () -> found.getAdapter() != null && found.getAdapter().getItemCount() == 7);

        LaunchFlow.row(found, "吴芳").findViewById(R.id.lookqs_text_btn).performClick();
        LaunchFlow.waitUntil("吴芳's track", () -> track().contains("骑士李强已取货，配送中"));
        LaunchFlow.row(found, "杨帆").findViewById(R.id.lookqs_text_btn).performClick();
        LaunchFlow.waitUntil("杨帆's track", () -> track().contains("骑士赵勇已取货，配送中"));
        assertFalse(track().contains("骑士李强已取货，配送中"));
    }

    /** Opens the search from the order tab and types the shop's name (4 characters). */
    private Activity search(int tab) throws InterruptedException {
        ((TabLayout) main.findViewById(R.id.server_tabLayout)).getTabAt(tab).select();
        main.findViewById(R.id.login_ET_phone).performClick();
        Activity search = LaunchFlow.next();
        assertEquals(SearchOdActivity.class, search.getClass());
        ((TextView) search.findViewById(R.id.login_et_orderl)).setText("兴先送生");
        return search;
    }

    private static String requestType(java.util.List<Map<String, String>> calls) {
        return com.alibaba.fastjson.JSON.parseObject(calls.get(calls.size() - 1).get("condition")).getString("requestType");
    }

    /** The texts of the track popup on screen, laid out. */
    private static java.util.List<String> track() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            return java.util.Collections.emptyList();
        }
        RecyclerView rows = popup.getContentView().findViewById(R.id.recyclerView_list);
        LaunchFlow.relayout(rows);
        return LaunchFlow.texts(popup.getContentView());
    }

    /** The number of the call the app placed (waits for it). */
    private static String called() throws InterruptedException {
        Intent[] call = new Intent[1];
        LaunchFlow.waitUntil("a call", () -> (call[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CALL, call[0].getAction());
        return call[0].getDataString();
    }

    private Fragment fragment(int tab) {
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (TABS[tab].isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    private RecyclerView list(int tab) {
        return LaunchFlow.find(fragment(tab).getView(), RecyclerView.class);
    }

    /** A new row of the server's store (its own map class) with the fields of another. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> copy(Map<String, Object> row) throws Exception {
        return (Map<String, Object>) row.getClass().getConstructor(Map.class).newInstance(new HashMap<>(row));
    }
}
