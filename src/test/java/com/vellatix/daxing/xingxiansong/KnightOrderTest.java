/*
 * Covers the knight account's order work from the main screen: going offline, the five status tabs
 * with their badge counts, and moving an order through accept, pick up and deliver. It also covers
 * reporting a pickup problem with photos and searching new tasks. setUp logs in before each test
 * and keeps main. open selects a tab, and list finds that tab's fragment by its class in TABS to
 * return its RecyclerView. Server rows are edited and read directly to force and check server
 * outcomes, such as the stage of order XS202612170022 as it advances.
 */
package com.vellatix.daxing.xingxiansong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.vellatix.daxing.xingxiansong.activity.order.AddEquipmentEatActivity;
import com.vellatix.daxing.xingxiansong.activity.order.SearchKinghtOdActivity;
import com.vellatix.daxing.xingxiansong.adapter.order.KnightNewTaskAdapter;
import com.vellatix.daxing.xingxiansong.fragment.order.knight.TestFragment;
import com.vellatix.daxing.xingxiansong.fragment.order.knight.TestFragment1;
import com.vellatix.daxing.xingxiansong.fragment.order.knight.TestFragment2;
import com.vellatix.daxing.xingxiansong.fragment.order.knight.TestFragment3;
import com.vellatix.daxing.xingxiansong.fragment.order.knight.TestFragment4;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** The knight's order jobs (map B §1, usertype 98: OrderFrament1 and its five status tabs). */
@RunWith(RobolectricTestRunner.class)
public class KnightOrderTest {

    /**
     * Index i of TABS must be the fragment class of tab i in server_tabLayout, since open and list
     * share one index.
     */
    private static final Class<?>[] TABS = {TestFragment.class, TestFragment1.class, TestFragment2.class,
            TestFragment3.class, TestFragment4.class};

    /**
     * The main screen after the knight's login, set in setUp and used by open and list.
     */
    private Activity main;

    @Rule
    public final TestRule server = Server.eachTest();

    @Before
    public void setUp() throws Exception {
        main = LaunchFlow.loginAs(LaunchFlow.KNIGHT);
    }

    @Test
    public void goingOfflineAfterConfirmingIsStoredOnTheServer() throws Exception {
        main.findViewById(R.id.deliverstatuscode_menu).performClick();
        AlertDialog confirm = (AlertDialog) LaunchFlow.shownDialog();
        // The toast shadow is cleared, so LaunchFlow.toast below reads the toast raised by the
        // confirmation.
        ShadowToast.reset();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("已下线", LaunchFlow.toast());
        // The offline status 2 must be stored both in local preferences and on the knight's member
        // row M10098.
        assertEquals(2, SPStaticUtils.getInt("deliverStatusCode"));
        assertEquals(2, Server.row("members", "memberID", "M10098").get("deliverStatusCode"));
    }

    @Test
    public void statusAnsweredAfterTheOrderTabIsGoneIsStillStored() throws Exception {
        // The current tab fragment is captured before the dialog and removed after the answer. The
        // stored status must still reach preferences, so saving it cannot depend on that fragment
        // staying attached.
        Fragment orders = LaunchFlow.currentTab(main);
        main.findViewById(R.id.deliverstatuscode_menu).performClick();
        ((AlertDialog) LaunchFlow.shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction().remove(orders).commitNow();

        LaunchFlow.waitUntil("the stored status", () -> SPStaticUtils.getInt("deliverStatusCode") == 2);
    }

    @Test
    public void badgesAndTheFiveListsShowTheKnightsOrders() throws Exception {
        // The initial counts are 2, 1, 1, 1, 1: one order per tab, except tab 0, which holds two.
        LaunchFlow.waitUntil("the five counts", () -> java.util.Arrays.equals(
                new String[]{"2", "1", "1", "1", "1"}, LaunchFlow.badges(main)));
        String[] newest = {"韩梅", "周杰", "吴芳", "郑浩", "王珊"};
        for (int i = 0; i < TABS.length; i++) {
            RecyclerView list = open(i);
            // Each list is polled until its adapter has rows, and then the row for that tab's
            // newest name is looked up.
            LaunchFlow.waitUntil("tab " + i, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            LaunchFlow.row(list, newest[i]);
        }
        // list(0) reads tab 0's fragment without reselecting it, and its 2 rows match the first
        // count.
        assertEquals(2, list(0).getAdapter().getItemCount());
    }

    @Test
    public void acceptPickUpAndDeliverMoveTheOrderAndItsCount() throws Exception {
        // Each step moves 韩梅's order XS202612170022 one tab to the right. After the tap in tab 0,
        // the counts go from 2,1,1,1,1 to 1,2,1,1,1 and the server stage becomes pickup. After tab
        // 1 the stage is delivering, and after tab 2 it is signed.
        String[][] badges = {{"1", "2", "1", "1", "1"}, {"1", "1", "2", "1", "1"}, {"1", "1", "1", "2", "1"}};
        String[] stages = {"pickup", "delivering", "signed"};
        for (int i = 0; i < 3; i++) {
            RecyclerView list = open(i);
            LaunchFlow.waitUntil("tab " + i, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            ShadowToast.reset();
            LaunchFlow.row(list, "韩梅").findViewById(R.id.lmdelivey_btn).performClick();
            assertEquals("操作成功", LaunchFlow.toast());
            String[] counts = badges[i];
            LaunchFlow.waitUntil("the counts after step " + i, () -> java.util.Arrays.equals(counts, LaunchFlow.badges(main)));
            assertEquals(stages[i], Server.row("orders", "orderID", "XS202612170022").get("stage"));
        }
        // Tab 3 started with one order and now also holds 韩梅's, so it shows 2.
        RecyclerView signed = open(3);
        LaunchFlow.waitUntil("已送达", () -> signed.getAdapter() != null && signed.getAdapter().getItemCount() == 2);
        LaunchFlow.row(signed, "韩梅");
    }

    @Test
    public void reportingAPickupProblemUploadsThePhotosAndReloadsTheList() throws Exception {
        Activity report = openReport();
        GridView grid = report.findViewById(R.id.gridview);
        grid.getChildAt(0).findViewById(R.id.img_photo).performClick();
        Activity picker = LaunchFlow.next();
        assertEquals(ImagePickerActivity.class, picker.getClass());
        Intent picked = new Intent();
        // Two files come back as ClipData items, as a multi-select result, and two
        // sendToSyncFileQuenue calls show that both were uploaded.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(photo("a"))));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(photo("b"))));
        // The intent that started the system's picker is answered with RESULT_OK and the two
        // files.
        shadowOf(picker).receiveResult(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(),
                Activity.RESULT_OK, picked);
        LaunchFlow.returnResult(report, picker);
        LaunchFlow.waitUntil("both photos in OSS", () -> Server.calls("/common/sendToSyncFileQuenue").size() == 2);

        ((TextView) report.findViewById(R.id.et_content)).setText("餐盒破损，汤汁洒出");
        Map<String, Object> order = Server.row("orders", "orderID", "XS202612170004");
        // Setting the server row's stage to task makes the first submit fail with the
        // state-changed toast. Restoring pickup lets the second submit succeed.
        order.put("stage", "task");
        ShadowToast.reset();
        report.findViewById(R.id.sbmit_btn).performClick();
        assertEquals("订单状态已变化，请刷新", LaunchFlow.toast());
        order.put("stage", "pickup");
        ShadowToast.reset();
        report.findViewById(R.id.sbmit_btn).performClick();
        assertEquals("报备成功", LaunchFlow.toast());

        String pics = (String) order.get("pickUpProblemPics");
        // pickUpProblemPics must hold exactly two entries. Each is a ProductPic path with a
        // 36-character hex-and-dash name ending in .png, followed by the ||| separator.
        assertTrue(pics, pics.matches("(SharePic/BuyerPhoto/ProductPic/[0-9a-f-]{36}\\.png\\|\\|\\|){2}"));
        // The value sent in the request's condition JSON must equal what the server row stored.
        assertEquals(pics, Server.calls("/xxs/order/submitPickUpAbnormalReport").get(0).get("condition")
                .replaceAll(".*\"pickUpProblemPics\":\"([^\"]*)\".*", "$1"));
        assertEquals("餐盒破损，汤汁洒出", order.get("pickUpProblemDesc"));
        assertTrue(report.isFinishing());
        // Feeds the finished report's result back to main, which must reload 待取货 so its single row
        // for 周杰 shows the description.
        LaunchFlow.returnResult(main, report);
        LaunchFlow.waitUntil("the reloaded row", () -> list(1).getAdapter().getItemCount() == 1
                && LaunchFlow.texts(LaunchFlow.row(list(1), "周杰")).contains("餐盒破损，汤汁洒出"));
    }

    @Test
    public void aReportWithoutTextIsRefused() throws Exception {
        Activity report = openReport();
        report.findViewById(R.id.sbmit_btn).performClick();

        assertEquals("异常情况不能为空,请输入", LaunchFlow.toast());
        // The report is refused before any request, so no submitPickUpAbnormalReport call is
        // recorded.
        assertTrue(Server.calls("/xxs/order/submitPickUpAbnormalReport").isEmpty());
    }

    @Test
    public void searchFindsNewTasksAndAcceptsOne() throws Exception {
        // Tapping the login_ET_phone view on the main screen opens the order search.
        main.findViewById(R.id.login_ET_phone).performClick();
        Activity search = LaunchFlow.next();
        assertEquals(SearchKinghtOdActivity.class, search.getClass());
        ((TextView) search.findViewById(R.id.login_et_orderl)).setText("兴先送生");
        RecyclerView found = search.findViewById(R.id.knight_oders_list);
        // The results must come through KnightNewTaskAdapter with two matches. Accepting 韩梅's sets
        // stage pickup and leaves only 孙悦's.
        LaunchFlow.waitUntil("the new tasks", () -> found.getAdapter() instanceof KnightNewTaskAdapter
                && found.getAdapter().getItemCount() == 2);

        ShadowToast.reset();
        LaunchFlow.row(found, "韩梅").findViewById(R.id.lmdelivey_btn).performClick();
        assertEquals("操作成功", LaunchFlow.toast());
        assertEquals("pickup", Server.row("orders", "orderID", "XS202612170022").get("stage"));
        LaunchFlow.waitUntil("the task left", () -> found.getAdapter().getItemCount() == 1);
        LaunchFlow.row(found, "孙悦");
    }

    /** From 待取货, the row of 周杰's order, its 报备 button: the report screen. */
    private Activity openReport() throws InterruptedException {
        RecyclerView list = open(1);
        // 待取货 holds only 周杰's order at the start, so the wait is for exactly one row.
        LaunchFlow.waitUntil("待取货", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        LaunchFlow.row(list, "周杰").findViewById(R.id.knight_drils_menu).performClick();
        Activity report = LaunchFlow.next();
        assertEquals(AddEquipmentEatActivity.class, report.getClass());
        return report;
    }

    /** A photo as the system picker hands it over: a file in the app's cache. */
    private static File photo(String name) throws Exception {
        // Writes a 40 by 30 PNG to the app cache as name + ".png", so the names a and b give two
        // distinct files.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private RecyclerView open(int tab) {
        ((TabLayout) main.findViewById(R.id.server_tabLayout)).getTabAt(tab).select();
        return list(tab);
    }

    private RecyclerView list(int tab) {
        // Searches the attached fragments for the one of class TABS[tab] and returns the
        // RecyclerView that LaunchFlow.find locates in its view. If no such fragment is present,
        // an AssertionError follows.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (TABS[tab].isInstance(fragment)) {
                return LaunchFlow.find(fragment.getView(), RecyclerView.class);
            }
        }
        throw new AssertionError("no tab " + tab);
    }
}
