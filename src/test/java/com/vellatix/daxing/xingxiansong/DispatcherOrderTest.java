/*
 * Checks the dispatcher's order screens under Robolectric against the fake server. It compares
 * what the six status tabs, the badges and the assign, search and call screens show with the
 * server's order and member rows. Expected values are computed from the store when each check
 * runs: orders() gives a tab's orders newest first, page() caps that at a first page of ten, and
 * counts() gives the per-tab totals the badges must match. Because orders() reads the live rows, a
 * test can move an order by editing its stage and reload the screen to see it leave a tab. Index i
 * lines up across TABS, STAGES, the TabLayout's tabs and the search requestType i + 1.
 */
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
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The dispatcher's order jobs (map B §1, usertype 4: OrderFrament and its six status tabs). */
@RunWith(RobolectricTestRunner.class)
public class DispatcherOrderTest {

    /**
     * One fragment class per tab, in tab order; fragment() finds a tab's attached instance by its
     * class.
     */
    private static final Class<?>[] TABS = {TestFragment.class, TestFragment1.class, TestFragment2.class,
            TestFragment3.class, TestFragment4.class, TestFragment5.class};
    /** The stages each tab lists (OrderApi's requestType 1-6): 待指派 派送中 已派送 派送异常 取货异常 已退款. */
    private static final List<List<String>> STAGES = Arrays.asList(Arrays.asList("assign"),
            Arrays.asList("task", "pickup", "delivering"), Arrays.asList("signed"), Arrays.asList("deliverProblem"),
            Arrays.asList("pickupProblem"), Arrays.asList("refunded"));

    /**
     * The logged-in dispatcher's main screen, set in setUp before each test.
     */
    private Activity main;

    @Rule
    public final TestRule server = Server.eachTest();

    @Before
    public void setUp() throws Exception {
        // the orders these tests pick by name head their lists, whatever other orders the seed holds
        LaunchFlow.placeLast("XS202612170005", "XS202612170006", "XS202612170023", "XS202612170024");
        main = LaunchFlow.loginAs(LaunchFlow.DISPATCHER);
    }

    @Test
    public void badgesCountEachStatusAndANewOrderPushRefreshesThem() throws Exception {
        // The badges load asynchronously, so the poll compares them with the store's per-tab
        // totals until they match.
        LaunchFlow.waitUntil("the six counts", () -> Arrays.equals(counts(), LaunchFlow.badges(main)));
        View marker = main.findViewById(R.id.youxindingdan_top_icon);
        // The new-order marker starts hidden.
        assertFalse(marker.isShown());

        Map<String, Object> order = Server.row("orders", "orderID", "XS202612170001");
        // The copy is a separate row, so giving it a new orderID leaves the original untouched.
        // Because it keeps the same stage, that stage's tab total goes up by one.
        Map<String, Object> added = copy(order);
        added.put("orderID", "XS202612170026");
        Server.rows("orders").add(added);
        // Sends the broadcast a push message arrives as, with a title and content. The screen must
        // then show the marker and reload the counts.
        main.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(main.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, "新订单").putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "您有新的订单"));

        LaunchFlow.waitUntil("the marker and the new count", () -> marker.isShown() && Arrays.equals(counts(), LaunchFlow.badges(main)));
    }

    @Test
    public void statusListsShowTheirOrdersAndReloadOnPullAndRefresh() throws Exception {
        RecyclerView list = list(0);
        // The first page holds at most ten orders; for example, 14 orders in the assign stage show
        // 10 rows.
        LaunchFlow.waitUntil("待指派", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == page(0));
        LaunchFlow.settle();
        PullRefreshLayout pull = fragment(0).getView().findViewById(R.id.refreshLayout);
        // Scrolling to the last row of the first page (index 9) and laying out again puts the list
        // at its end, so this pull loads more instead of refreshing.
        list.scrollToPosition(9);
        LaunchFlow.relayout(list);
        LaunchFlow.pull(pull, false);
        // Two pages cap at twenty rows, so 14 orders make the list grow to 14. The assertion needs
        // more than ten so that the second page is not empty.
        int two = Math.min(20, orders(0).size());
        assertTrue("a second page of 待指派 in the seed", two > 10);
        LaunchFlow.waitUntil("the second page", () -> list.getAdapter().getItemCount() == two);
        LaunchFlow.row(list, (String) orders(0).get(two - 1).get("receiverName"));

        // Moving the newest order out of the assign stage takes it off this tab. orders(0) is
        // evaluated again and yields the next order, which the refreshed list must show on top.
        orders(0).get(0).put("stage", "task");
        list.scrollToPosition(0);
        LaunchFlow.relayout(list);
        LaunchFlow.pull(pull, true);
        LaunchFlow.waitUntil("the list without the taken order", () -> list.getAdapter().getItemCount() == page(0)
                && top(list).contains(orders(0).get(0).get("receiverName")));

        // The same move for the next newest order, this time reloaded through the menu refresh,
        // which must also bring the badges in line.
        orders(0).get(0).put("stage", "task");
        main.findViewById(R.id.refresh_menu).performClick();
        LaunchFlow.waitUntil("the reloaded list and counts", () -> list.getAdapter().getItemCount() == page(0)
                && top(list).contains(orders(0).get(0).get("receiverName")) && Arrays.equals(counts(), LaunchFlow.badges(main)));

        // Each tab's first page must match its count, and its first row must show the newest
        // order's receiver and shop names.
        for (int i = 0; i < TABS.length; i++) {
            ((TabLayout) main.findViewById(R.id.server_tabLayout)).getTabAt(i).select();
            RecyclerView tab = list(i);
            int count = page(i);
            LaunchFlow.waitUntil("tab " + i, () -> tab.getAdapter() != null && tab.getAdapter().getItemCount() == count);
            Map<String, Object> newest = orders(i).get(0);
            assertTrue(top(tab).containsAll(Arrays.asList(newest.get("receiverName"), newest.get("shopName"))));
        }
    }

    @Test
    public void assigningAKnightMovesTheOrderOnAndChangesTheBadges() throws Exception {
        Activity assign = assignScreen();
        Map<String, Object> order = orders(0).get(0);
        assertEquals(LmdeliverykingthActivity.class, assign.getClass());
        RecyclerView knights = assign.findViewById(R.id.lmdelivey_list);
        assertTrue(LaunchFlow.texts(LaunchFlow.row(knights, (String) order.get("receiverName"))).contains(order.get("receiverMobile")));
        View zhao = LaunchFlow.row(knights, "骑士赵勇");
        // The knight's expected load comes from the store: in progress is task + pickup +
        // delivering, with pickupProblem counted under pickup. For example, 1 task, 2 pickup, 1
        // pickupProblem and 1 delivering give in progress 5, pickup 3 and delivering 1.
        long task = load("M10097", "task"), pickup = load("M10097", "pickup", "pickupProblem"), going = load("M10097", "delivering");
        assertTrue(LaunchFlow.texts(zhao).containsAll(Arrays.asList("进行中订单：" + (task + pickup + going),
                "待取货：" + pickup, "配送中：" + going)));
        zhao.findViewById(R.id.lmdelivey_btn).performClick();
        AlertDialog confirm = (AlertDialog) LaunchFlow.shownDialog();
        // Clears earlier toasts so that toast() reads the one the assignment produces.
        ShadowToast.reset();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("指派成功", LaunchFlow.toast());
        assertTrue(assign.isFinishing());
        LaunchFlow.returnResult(main, assign);
        // order is the store's own row map, so this reads the stage the server wrote without any
        // reload.
        assertEquals("task", order.get("stage"));
        // The assigned order leaves the first tab, so both the badges and that tab's first row
        // must reflect the next newest order.
        LaunchFlow.waitUntil("the order off 待指派", () -> Arrays.equals(counts(), LaunchFlow.badges(main))
                && list(0).getAdapter().getItemCount() == page(0) && top(list(0)).contains(orders(0).get(0).get("receiverName")));
        assertEquals("M10097", order.get("deliverMemberID"));
    }

    @Test
    public void aKnightsOrdersShowFromTheAssignScreen() throws Exception {
        Activity assign = assignScreen();
        LaunchFlow.row((RecyclerView) assign.findViewById(R.id.lmdelivey_list), "骑士李强").findViewById(R.id.lookqs_text_btn).performClick();

        Activity orders = LaunchFlow.next();
        assertEquals(KnightOderDetailsActivity.class, orders.getClass());
        RecyclerView rows = orders.findViewById(R.id.knight_oders_list);
        // The knight's open orders are the ones in the second tab's stages that have this knight
        // as deliverer, newest first. The screen shows at most the first ten.
        List<Map<String, Object>> open = orders(1).stream().filter(o -> "M10098".equals(o.get("deliverMemberID"))).collect(Collectors.toList());
        LaunchFlow.waitUntil("the knight's open orders", () -> rows.getAdapter() != null
                && rows.getAdapter().getItemCount() == Math.min(10, open.size()));
        for (Map<String, Object> order : open.subList(0, Math.min(10, open.size()))) {
            LaunchFlow.row(rows, (String) order.get("receiverName"));
        }
    }

    @Test
    public void problemPhotosOpenInThePictureViewer() throws Exception {
        ((TabLayout) main.findViewById(R.id.server_tabLayout)).getTabAt(4).select();
        RecyclerView list = list(4);
        // Tab 4 lists the pickupProblem orders.
        LaunchFlow.waitUntil("取货异常", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == page(4));
        LaunchFlow.row(list, "孔亮").findViewById(R.id.click_toimage_btn).performClick();

        Activity viewer = LaunchFlow.next();
        assertEquals(BrowsePicAndVideoActivity.class, viewer.getClass());
        // The viewer receives the order's problem photos as a JSON array string under this extra.
        assertEquals("[\"https://img.delivery.example/SharePic/BuyerPhoto/ProductPic/PP0024a.png\","
                        + "\"https://img.delivery.example/SharePic/BuyerPhoto/ProductPic/PP0024b.png\"]",
                viewer.getIntent().getStringExtra("PicUrlInfo_imaurl"));
    }

    @Test
    public void callsDialTheShopTheKnightAndTheCustomersNumberFromTheServer() throws Exception {
        // Granted up front so that each tap dials at once, with no prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ((TabLayout) main.findViewById(R.id.server_tabLayout)).getTabAt(1).select();
        RecyclerView list = list(1);
        LaunchFlow.waitUntil("派送中", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == page(1));
        View row = LaunchFlow.row(list, "杨帆");
        // Empties the started-activity queue so that called() sees only the intents from the taps
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // The shop, knight and customer buttons each start one ACTION_CALL intent, read back in
        // tap order.
        row.findViewById(R.id.sj_moblie_call).performClick();
        assertEquals("tel:13800000001", called());
        row.findViewById(R.id.qs_moblie_call).performClick();
        assertEquals("tel:13800000097", called());
        row.findViewById(R.id.gk_moblie_call).performClick();
        assertEquals("tel:13912341022", called());
        // The customer's number comes from the privacy endpoint, and its condition carries the
        // order ID and requestType 3.
        assertEquals("{\"orderID\":\"XS202612170023\",\"requestType\":\"3\"}",
                Server.calls("/xxs/deliver/getMobileByPrivacy").get(0).get("condition"));
    }

    @Test
    public void searchOnEachTabShowsThatTabsOrdersWithItsAdapter() throws Exception {
        // The adapter class expected for each tab's search results; tabs 1 to 3 share one class.
        Class<?>[] adapters = {ToBeassigenAdapter.class, OutoFdeliveryAdapter.class, OutoFdeliveryAdapter.class,
                OutoFdeliveryAdapter.class, PickupanMalousAdapter.class, RefundedAdapter.class};
        for (int i = 0; i < adapters.length; i++) {
            Activity search = search(i);
            RecyclerView found = search.findViewById(R.id.knight_oders_list);
            // The expected rows are the tab's orders whose shop name contains the query, capped at
            // ten.
            long rows = Math.min(10, orders(i).stream().filter(o -> String.valueOf(o.get("shopName")).contains("兴先送生")).count());
            LaunchFlow.waitUntil("the search on tab " + i, () -> found.getAdapter() != null
                    && found.getAdapter().getItemCount() == rows);
            assertEquals(adapters[i], found.getAdapter().getClass());
            // The search sends the tab index plus one as requestType; for example, tab 4 sends
            // "5".
            assertEquals(String.valueOf(i + 1), requestType(Server.calls("/xxs/order/getOrderList")));
            // Closed so that the next search opens from the main screen again.
            search.finish();
        }
        Activity signed = search(2);
        RecyclerView found = signed.findViewById(R.id.knight_oders_list);
        LaunchFlow.waitUntil("已派送", () -> found.getAdapter() != null);
        View row = LaunchFlow.row(found, "郑浩");
        // In the signed tab's results, the delivery time text ends with the on-time marker and the
        // assign button is hidden.
        assertTrue(((TextView) row.findViewById(R.id.deliveryTime_text)).getText().toString().endsWith("正常送达"));
        assertEquals(View.GONE, row.findViewById(R.id.lmdelivey_btn).getVisibility());
    }

    @Test
    public void searchTrackPopupShowsTheTappedOrdersTrack() throws Exception {
        Activity search = search(1);
        RecyclerView found = search.findViewById(R.id.knight_oders_list);
        LaunchFlow.waitUntil("派送中", () -> found.getAdapter() != null && found.getAdapter().getItemCount() == page(1));

        LaunchFlow.row(found, "吴芳").findViewById(R.id.lookqs_text_btn).performClick();
        // The popup's texts hold the tapped order's track line.
        LaunchFlow.waitUntil("吴芳's track", () -> track().contains("骑士李强已取货，配送中"));
        LaunchFlow.row(found, "杨帆").findViewById(R.id.lookqs_text_btn).performClick();
        LaunchFlow.waitUntil("杨帆's track", () -> track().contains("骑士赵勇已取货，配送中"));
        // Tapping the second order replaces the popup's track, so the first order's line must be
        // gone.
        assertFalse(track().contains("骑士李强已取货，配送中"));
    }

    /** Opens the assign screen from the newest order of 待指派 and waits for the online knights (under the order's row). */
    private Activity assignScreen() throws InterruptedException {
        RecyclerView list = list(0);
        LaunchFlow.waitUntil("待指派", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == page(0));
        LaunchFlow.row(list, (String) orders(0).get(0).get("receiverName")).findViewById(R.id.lmdelivey_btn).performClick();
        Activity assign = LaunchFlow.next();
        RecyclerView knights = assign.findViewById(R.id.lmdelivey_list);
        // Online knights are members with merchantType "98" and deliverStatusCode "1". The list
        // shows the order's row first and then up to ten knights, so 3 online knights make 4
        // items.
        long online = Server.rows("members").stream().filter(m -> "98".equals(String.valueOf(m.get("merchantType")))
                && "1".equals(String.valueOf(m.get("deliverStatusCode")))).count();
        LaunchFlow.waitUntil("the online knights", () -> knights.getAdapter() != null
                && knights.getAdapter().getItemCount() == 1 + Math.min(10, online));
        return assign;
    }

    /** The store's orders a tab lists, newest first (the server's order). */
    private static List<Map<String, Object>> orders(int tab) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> order : Server.rows("orders")) {
            if (STAGES.get(tab).contains(order.get("stage"))) {
                // Inserting at the front reverses store order, so the last stored order of a stage
                // comes first; stored A, B, C give C, B, A.
                out.add(0, order);
            }
        }
        return out;
    }

    /** How many rows a tab's first page shows (pages of 10). */
    private static int page(int tab) {
        // For example, 3 orders give 3 rows and 25 orders give 10.
        return Math.min(10, orders(tab).size());
    }

    /** The store's counts per tab, as the badges show them. */
    private static String[] counts() {
        String[] out = new String[TABS.length];
        for (int i = 0; i < out.length; i++) {
            // Counts all of a tab's orders, not only its first page.
            out[i] = String.valueOf(orders(i).size());
        }
        return out;
    }

    /** How many of the knight's orders are in these stages. */
    private static long load(String knight, String... stages) {
        // An order counts when its deliverer ID matches and its stage is any of the given ones.
        return Server.rows("orders").stream().filter(o -> knight.equals(o.get("deliverMemberID"))
                && Arrays.asList(stages).contains(o.get("stage"))).count();
    }

    /** The texts of a list's first row, laid out (none while it has no rows). */
    private static List<String> top(RecyclerView list) {
        // Scrolling to the top and laying out again makes sure position 0 has a bound view holder
        // before it is read.
        list.scrollToPosition(0);
        LaunchFlow.relayout(list);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // An empty list, or one not yet laid out, has no holder, and the empty result keeps the
        // callers' polls waiting.
        return first == null ? java.util.Collections.emptyList() : LaunchFlow.texts(first.itemView);
    }

    /** Opens the search from the order tab and types the shop's name (4 characters). */
    private Activity search(int tab) throws InterruptedException {
        ((TabLayout) main.findViewById(R.id.server_tabLayout)).getTabAt(tab).select();
        // This view on the order tab opens the search screen for the selected tab.
        main.findViewById(R.id.login_ET_phone).performClick();
        Activity search = LaunchFlow.next();
        assertEquals(SearchOdActivity.class, search.getClass());
        ((TextView) search.findViewById(R.id.login_et_orderl)).setText("兴先送生");
        return search;
    }

    /** The requestType of the last search for the shop's name (the tabs' own loads may arrive after it). */
    private static String requestType(java.util.List<Map<String, String>> calls) {
        // Drops the tabs' own list loads, which lack the query, then reads the newest remaining
        // call. The list passed in is changed in place.
        calls.removeIf(call -> !call.get("condition").contains("兴先送生"));
        return com.alibaba.fastjson.JSON.parseObject(calls.get(calls.size() - 1).get("condition")).getString("requestType");
    }

    /** The texts of the track popup on screen, laid out. */
    private static java.util.List<String> track() {
        // Robolectric keeps track of the latest popup shown anywhere in the application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // No popup, or a dismissed one, gives an empty list so that waitUntil keeps polling.
        if (popup == null || !popup.isShowing()) {
            return java.util.Collections.emptyList();
        }
        RecyclerView rows = popup.getContentView().findViewById(R.id.recyclerView_list);
        // Lays out the track rows so their texts can be read.
        LaunchFlow.relayout(rows);
        return LaunchFlow.texts(popup.getContentView());
    }

    /** The number of the call the app placed (waits for it). */
    private static String called() throws InterruptedException {
        Intent[] call = new Intent[1];
        // The intent is saved by an assignment inside the lambda, which needs the one-slot array
        // because a lambda cannot assign a local.
        LaunchFlow.waitUntil("a call", () -> (call[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Fails if the next started activity is not a call.
        assertEquals(Intent.ACTION_CALL, call[0].getAction());
        return call[0].getDataString();
    }

    private Fragment fragment(int tab) {
        // Returns the first attached fragment of the tab's class, and fails with an AssertionError
        // if that tab has not been created yet.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (TABS[tab].isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    private RecyclerView list(int tab) {
        // The tab's RecyclerView, found by its type under the fragment's view.
        return LaunchFlow.find(fragment(tab).getView(), RecyclerView.class);
    }

    /** A new row of the server's store (its own map class) with the fields of another. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> copy(Map<String, Object> row) throws Exception {
        // Builds the copy with the row's own class through its Map constructor, so the store holds
        // rows of a single class. The HashMap copy keeps the new row's fields separate from the
        // source row.
        return (Map<String, Object>) row.getClass().getConstructor(Map.class).newInstance(new HashMap<>(row));
    }
}
