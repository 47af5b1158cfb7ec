/*
 * Exercises the shop account's order screen against the test server. setUp reorders the seed so
 * the named orders come last, then logs in as the shop and keeps the main activity in the shared
 * field main. PAGES, LISTS and STAGES line up by tab index: tab i is found by its fragment class
 * and list id, and its expected size is the number of the shop's orders in that tab's stages.
 * Cards are located by their texts through item and find, and actions go through card buttons and
 * dialogs. Results are checked in the server's rows, in its call log and in the reloaded lists.
 */
package com.vellatix.daxing.xingxiansong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.activity.order.SearchStoreOdActivity;
import com.vellatix.daxing.xingxiansong.fragment.order.store.TestFragment;
import com.vellatix.daxing.xingxiansong.fragment.order.store.TestFragment1;
import com.vellatix.daxing.xingxiansong.fragment.order.store.TestFragment2;
import com.vellatix.daxing.xingxiansong.fragment.order.store.TestFragment3;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The shop's order screen (OrderFrament2, store tabs), its order actions and its search. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {

    /** Each tab: its fragment, list id, and the stages its requestType lists (1, 2, 3, 7). */
    private static final List<Class<? extends Fragment>> PAGES =
            Arrays.asList(TestFragment.class, TestFragment1.class, TestFragment2.class, TestFragment3.class);
    /**
     * Tabs 1 and 3 share a list id, so list matches the fragment class first; the id alone would
     * not tell those two pages apart.
     */
    private static final int[] LISTS = {R.id.merstroe_list, R.id.pickupanmalous_list, R.id.hasbeensent_list, R.id.pickupanmalous_list};
    /**
     * These are stage values as stored in the orders rows; shopOrders counts the shop's rows whose
     * stage is in tab i's entry.
     */
    private static final List<List<String>> STAGES = Arrays.asList(
            Arrays.asList("assign", "task", "pickup", "selfPickup"), Arrays.asList("delivering"),
            Arrays.asList("signed"), Arrays.asList("refund", "refunded", "deliverProblem", "pickupProblem"));

    /**
     * The main activity after login; select, list and search all look up views from it, so setUp
     * must run before any of them.
     */
    private Activity main;

    @Rule
    public final TestRule server = Server.eachTest();

    @Before
    public void setUp() throws Exception {
        // the orders these tests pick by name head their lists, whatever other orders the seed holds
        LaunchFlow.placeLast("XS202612170001", "XS202612170006", "XS202612170011", "XS202612170101",
                "XS202612170103", "XS202612170104");
        main = LaunchFlow.loginAs(LaunchFlow.SHOP);
    }

    @Test
    public void modeLineBadgesAndEveryListOnFirstDisplay() throws Exception {
        TextView mode = (TextView) main.findViewById(R.id.ifShopAutoTakeOrder_text);
        // The mode line is filled in after loading, so the test waits for it to read manual
        // acceptance.
        LaunchFlow.waitUntil("the shop mode", () -> mode.getText().toString().startsWith("接单方式：手动"));
        TabLayout tabs = (TabLayout) main.findViewById(R.id.server_tabLayout);
        for (int i = 0; i < 4; i++) {
            // The server-side count for tab i, which is the figure both the badge and the list
            // size are checked against.
            int count = shopOrders(STAGES.get(i));
            TextView badge = (TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.badge_tab_item);
            LaunchFlow.waitUntil("badge " + i, () -> badge.getText().toString().equals(String.valueOf(count)));
            tabs.getTabAt(i).select();
            RecyclerView list = list(i);
            // The list holds at most 10 orders, so a tab with 14 matching orders shows badge 14
            // and 10 cards, while a tab with 3 shows 3 of each.
            LaunchFlow.waitUntil("list " + i, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == Math.min(10, count));
        }
        // A self-pickup order in the pending tab offers the pick-up confirmation on its card.
        assertTrue(LaunchFlow.texts(item(list(0), "秦岚")).contains("确认取货"));
        // item fails the test if no matching card appears, so these calls only check that each tab
        // lists the named order.
        item(list(1), "韩梅");
        item(list(2), "郑浩");
        item(list(3), "卫东");
    }

    @Test
    public void acceptConfirmMealAndSelfPickup() throws Exception {
        // 待派送: a new order is accepted (立即接单), then its meal confirmed (确认出餐)
        tap(item(list(0), "赵丽"), "立即接单");
        LaunchFlow.toastSays("操作成功");
        // Accepting the order stores orderStatusCode "38" on its row.
        assertEquals("38", Server.row("orders", "orderID", "XS202612170001").get("orderStatusCode"));
        // Passing the new label as well makes item wait until the card is redrawn with its
        // confirm-meal button.
        tap(item(list(0), "赵丽", "确认出餐"), "确认出餐");
        LaunchFlow.waitUntil("meal confirmed", () -> Boolean.TRUE.equals(Server.row("orders", "orderID", "XS202612170001").get("ifConfirmMealDelivery")));
        // a self-pickup order is handed to the customer (确认取货)
        tap(item(list(0), "秦岚"), "确认取货");
        // Confirming pick-up moves the self-pickup order to the signed stage.
        LaunchFlow.waitUntil("picked up", () -> "signed".equals(Server.row("orders", "orderID", "XS202612170104").get("stage")));
        // The card must leave the pending list, and the list's size must match a fresh count of
        // the shop's pending orders, capped at 10.
        LaunchFlow.waitUntil("gone from 待派送", () -> find(list(0), "秦岚") == null
                && list(0).getAdapter().getItemCount() == Math.min(10, shopOrders(STAGES.get(0))));
        // 派送中: the meal of a delivering order is confirmed
        select(1);
        tap(item(list(1), "韩梅"), "确认出餐");
        LaunchFlow.waitUntil("meal confirmed", () -> Boolean.TRUE.equals(Server.row("orders", "orderID", "XS202612170101").get("ifConfirmMealDelivery")));
        // Only updateOrderStatus calls whose condition holds the pair "rquestType":"2" are
        // counted, and exactly three must be found.
        assertEquals(3, Server.calls("/xxs/order/updateOrderStatus").stream().filter(c -> c.get("condition").contains("\"rquestType\":\"2\"")).count());
    }

    @Test
    public void customerRefundRejectedWithReasonAndAgreed() throws Exception {
        select(1);
        // The first image button on a card with a refund request opens the refund dialog; its
        // reject button leads to a reason field.
        item(list(1), "朱琳").findViewById(R.id.click_toimage_btn1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.trun_btn).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("餐已出，骑士在路上");
        ShadowDialog.getLatestDialog().findViewById(R.id.sbmit_btn).performClick();
        LaunchFlow.toastSays("已驳回退款申请");
        Map<String, Object> order = Server.row("orders", "orderID", "XS202612170103");
        // A rejected request leaves refundStatus 3, compared as a boxed Integer, and stores the
        // typed reason as refundDesc.
        assertEquals(3, order.get("refundStatus"));
        assertEquals("餐已出，骑士在路上", order.get("refundDesc"));
        // the list reloads its own orders (派送中): the request is answered
        LaunchFlow.waitUntil("the card without the request", () -> {
            View card = find(list(1), "朱琳");
            return card != null && !LaunchFlow.texts(card).contains("顾客申请退款");
        });
        assertTrue(LaunchFlow.texts(find(list(1), "朱琳")).contains("已驳回退款"));
        // After the reload, both amounts are still in their own rows: no full reduction and a 5.0
        // shop coupon.
        assertAmounts(find(list(1), "朱琳"), "-¥0.0", "-¥5.0");

        select(3);
        // The refund tab also lists an earlier rejected order with the same label and amounts.
        assertTrue(LaunchFlow.texts(item(list(3), "褚云")).contains("已驳回退款"));
        assertAmounts(item(list(3), "褚云"), "-¥0.0", "-¥5.0");
        item(list(3), "卫东").findViewById(R.id.click_toimage_btn1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.consent_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LaunchFlow.toastSays("已同意退款");
        assertEquals("refunded", Server.row("orders", "orderID", "XS202612170011").get("stage"));
        // An agreed refund leaves the order in the refunded stage with refundStatus 2.
        assertEquals(2, Server.row("orders", "orderID", "XS202612170011").get("refundStatus"));
    }

    /** The card's full-reduction and shop-coupon amounts, each in its own row. */
    private static void assertAmounts(View card, String offCut, String coupon) {
        assertEquals(offCut, ((TextView) card.findViewById(R.id.offCutAmount_text)).getText().toString());
        assertEquals(coupon, ((TextView) card.findViewById(R.id.couponAmount_text)).getText().toString());
    }

    @Test
    public void merchantRefundOnDeliveredOrder() throws Exception {
        select(2);
        // On a delivered order, the card's action button is the merchant's own refund request.
        tap(item(list(2), "郑浩"), "申请退款");
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("少送了一份");
        ShadowDialog.getLatestDialog().findViewById(R.id.sbmit_btn).performClick();
        LaunchFlow.toastSays("退款成功");
        Map<String, Object> order = Server.row("orders", "orderID", "XS202612170006");
        assertEquals("refunded", order.get("stage"));
        // A merchant-started refund is stored with userRefundType "2", a String, and the typed
        // reason.
        assertEquals("2", order.get("userRefundType"));
        assertEquals("少送了一份", order.get("refundDesc"));
        // The condition passes either when the delivered list is no longer shown or when it no
        // longer holds the card.
        LaunchFlow.waitUntil("gone from 已派送", () -> !list(2).isShown() || find(list(2), "郑浩") == null);
    }

    @Test
    public void searchPerTabWithItsActions() throws Exception {
        // 待派送: the customer's refund request is agreed from the search result
        Activity search = search(0, "1102");
        RecyclerView found = (RecyclerView) search.findViewById(R.id.knight_oders_list);
        // The keywords must match exactly one order in the pending tab's search.
        LaunchFlow.waitUntil("a result", () -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        item(found, "杨帆").findViewById(R.id.click_toimage_btn1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.consent_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LaunchFlow.toastSays("已同意退款");
        assertEquals("refunded", Server.row("orders", "orderID", "XS202612170102").get("stage"));

        // 异常/退款 asks for the refund tab's orders (7) and refuses a refund from there
        search = search(3, "0011");
        RecyclerView refunds = (RecyclerView) search.findViewById(R.id.knight_oders_list);
        LaunchFlow.waitUntil("a result", () -> refunds.getAdapter() != null && refunds.getAdapter().getItemCount() == 1);
        // Every getOrderList call whose condition mentions "0011" must carry requestType 7.
        // distinct collapses repeats, so a single value means no such call asked for another tab's
        // orders.
        assertEquals(Collections.singletonList("7"), Server.calls("/xxs/order/getOrderList").stream()
                .filter(call -> call.get("condition").contains("\"0011\"")).map(ShopOrderTest::requestType).distinct()
                .collect(Collectors.toList()));
        item(refunds, "卫东").findViewById(R.id.click_toimage_btn1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.trun_btn).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("商品已食用");
        ShadowDialog.getLatestDialog().findViewById(R.id.sbmit_btn).performClick();
        LaunchFlow.toastSays("已驳回退款申请");
        assertEquals("商品已食用", Server.row("orders", "orderID", "XS202612170011").get("refundDesc"));
    }

    /** From the tab, taps the search box and types the keywords into the search screen. */
    private Activity search(int tab, String keywords) throws Exception {
        // The tab is selected first; the search screen then asks for that tab's order type, as the
        // refund-tab check shows.
        select(tab);
        // The view with id login_ET_phone serves as the order screen's search box; clicking it is
        // expected to start SearchStoreOdActivity.
        main.findViewById(R.id.login_ET_phone).performClick();
        Activity search = LaunchFlow.next();
        assertEquals(SearchStoreOdActivity.class, search.getClass());
        ((TextView) search.findViewById(R.id.login_et_orderl)).setText(keywords);
        return search;
    }

    private void select(int tab) {
        ((TabLayout) main.findViewById(R.id.server_tabLayout)).getTabAt(tab).select();
    }

    private RecyclerView list(int tab) {
        // Fragments are matched by exact class, not instanceof; if the tab's fragment is not
        // attached yet, the loop ends in an AssertionError.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == PAGES.get(tab)) {
                return (RecyclerView) fragment.getView().findViewById(LISTS[tab]);
            }
        }
        throw new AssertionError("no page " + tab);
    }

    /** The card showing all the texts, scrolled into view as a user would (bounded wait). */
    static View item(RecyclerView list, String... texts) throws InterruptedException {
        // A one-element array lets the lambda hand the found card back out.
        View[] found = new View[1];
        // Each check rescans the whole list, so a card that appears only after a reload is still
        // found within the wait's bound.
        LaunchFlow.waitUntil("a card with " + Arrays.toString(texts), () -> (found[0] = find(list, texts)) != null);
        return found[0];
    }

    private static View find(RecyclerView list, String... texts) {
        // An unset adapter ends the scan at once, and the method returns null.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Scrolling alone does not bind the holder. Measuring at the list's current size and
            // laying it out makes position i's view holder available before it is read.
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // The card must contain every given text, and the first card that does is returned, so
            // texts shared by two cards pick the earlier one.
            if (holder != null && LaunchFlow.texts(holder.itemView).containsAll(Arrays.asList(texts))) {
                return holder.itemView;
            }
        }
        // null means no card was found, which lets callers either keep waiting or assert that the
        // card is gone.
        return null;
    }

    /** Taps the card's action button after checking its label. */
    private static void tap(View card, String label) {
        TextView button = (TextView) card.findViewById(R.id.lmdelivey_btn);
        // The trimmed label is checked so the tap hits the intended action, and visibility is
        // checked because performClick would still fire on a hidden button.
        assertEquals(label, button.getText().toString().trim());
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
    }


    private static String requestType(Map<String, String> call) {
        // The call's condition is a JSON string, and requestType is read as a string, so tab 3's
        // value comes back as "7".
        return com.alibaba.fastjson.JSON.parseObject(call.get("condition")).getString("requestType");
    }

    /** How many of the shop's orders the server holds in these stages. */
    private static int shopOrders(List<String> stages) {
        // Counts the server rows owned by member M10001 whose stage is in the given list; an empty
        // list gives 0.
        return (int) Server.rows("orders").stream()
                .filter(o -> "M10001".equals(o.get("shopMemberID")) && stages.contains(o.get("stage"))).count();
    }
}
