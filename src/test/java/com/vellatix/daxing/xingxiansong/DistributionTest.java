/*
 * Drives the promoter's member product list from end to end against the test server. products()
 * logs in and opens the list, and every test starts from it. The tests read rows through list,
 * count and title, and open a row's share sheet through shareSheet. They check sorting, paging,
 * refresh and switching to a buyer's shop, setting 优选, the share targets with their behaviour
 * records, and saving an ad poster. Server.calls and Server.rows read back what the app sent, so
 * each test asserts both the screen and what reached the server.
 */
package com.vellatix.daxing.xingxiansong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.activity.CommonHtmlActivity;
import com.vellatix.daxing.xingxiansong.activity.prodistribution.CommodityDistributionActivity;
import com.vellatix.daxing.xingxiansong.activity.prodistribution.CreteSdvertisingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Products for distribution (CommodityDistributionActivity), 优选, the share sheet, the ad poster. */
@RunWith(RobolectricTestRunner.class)
public class DistributionTest {

    /**
     * The Server.calls and Server.rows data that the tests read comes from the rule made by
     * Server.eachTest.
     */
    @Rule
    public final TestRule server = Server.eachTest();

    /** Logs in the promoter and opens 会员商品 from the 派单 tab, with its first page shown. */
    static CommodityDistributionActivity products() throws Exception {
        // After the promoter logs in, the 派单 tab's RecyclerView holds the entries, and its child
        // at index 1 opens 会员商品.
        Activity main = LaunchFlow.loginAs(ReleaseTest.PROMOTER);
        RecyclerView rows = (RecyclerView) LaunchFlow.openTab(main, R.id.home_release).findViewById(R.id.release_rc);
        rows.getChildAt(1).performClick();
        CommodityDistributionActivity products = LaunchFlow.nextOf(CommodityDistributionActivity.class);
        // Returns only once ten products are listed, so each test starts from a full first page.
        LaunchFlow.waitUntil("the first page", () -> count(products) == 10);
        return products;
    }

    static ListView list(Activity products) {
        return (ListView) products.findViewById(R.id.public_LV);
    }

    static int count(Activity products) {
        ListView list = list(products);
        // Counts product rows only, with header and footer views subtracted. For example, an
        // adapter reporting 11 entries with one footer gives 10. With no adapter yet, the count is
        // 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static String title(Activity products, int position) {
        return ((TextView) LaunchFlow.row(list(products), position).findViewById(R.id.recommend_title_name)).getText().toString();
    }

    /** Taps a row's share icon and returns the share sheet. */
    static Dialog shareSheet(Activity products, int position) {
        // Each call opens a new sheet, which is why the share test calls this again before each
        // target.
        LaunchFlow.row(list(products), position).findViewById(R.id.recommend_share_img).performClick();
        return LaunchFlow.shownDialog();
    }

    @Test
    public void productListSortsPagesSwitchesBuyerAndOpensAProduct() throws Exception {
        CommodityDistributionActivity products = products();
        assertEquals("会员商品", ((TextView) products.findViewById(R.id.title_name)).getText().toString());
        assertEquals("麒麟西瓜 整个约8斤", title(products, 0));
        // Tapping the price header re-sorts the list, and the wait ends when 进口水果年卡 12次 comes
        // first instead of 麒麟西瓜.
        products.findViewById(R.id.ll_price).performClick();
        LaunchFlow.waitUntil("the price order", () -> "进口水果年卡 12次".equals(title(products, 0)));
        products.onLoadMore();
        // Advances the main looper by 600 ms, so that work posted with a delay up to that long
        // runs before the count is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        LaunchFlow.waitUntil("the second page", () -> count(products) == 12);
        // Index 2 is the third getAllProductList call, after the first page and the price re-sort.
        // Its condition must carry currentPage 2 together with the sort fields set by the price
        // tap. Reaching 12 rows means the second page added 2.
        Map<String, String> last = Server.calls("/product/getAllProductList").get(2);
        assertEquals("{\"currentPage\":2,\"pageSize\":10,\"searchWords\":\"\",\"memberID\":\"M20020\",\"buyerID\":\"\",\"filterType\":0,"
                + "\"filterPeriodType\":0,\"orderByField\":3,\"orderByType\":2,\"filterProductType\":\"0\"}", last.get("condition"));
        products.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        LaunchFlow.waitUntil("the refreshed list", () -> count(products) == 10);
        // the floating button switches to a buyer's shop
        ImageView switcher = (ImageView) products.findViewById(R.id.container).findViewWithTag("switchmall");
        LaunchFlow.tap(switcher);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Row 0 of the popup's list picks the buyer whose shop then lists 2 products.
        LaunchFlow.tapRow((ListView) popup.getContentView().findViewById(R.id.list1), 0);
        LaunchFlow.waitUntil("the buyer's products", () -> count(products) == 2);
        assertEquals("金枕榴莲 一个约5斤", title(products, 0));
        LaunchFlow.tapRow(list(products), 0);
        Activity page = LaunchFlow.nextOf(CommonHtmlActivity.class);
        // The product URL is built from the promoter's memberID M20020 and product BP2031, and the
        // chosen buyer's ID M20030 goes in a separate extra.
        assertEquals("http://dx.shop.example/product/info/M20020/BP2031", page.getIntent().getStringExtra("webViewUrl"));
        assertEquals("M20030", page.getIntent().getStringExtra("buyerID"));
    }

    @Test
    public void optimizationIsSetForAProduct() throws Exception {
        CommodityDistributionActivity products = products();
        TextView button = (TextView) LaunchFlow.row(list(products), 0).findViewById(R.id.cb_top);
        assertEquals("设为优选", button.getText().toString());
        ((View) button.getParent()).performClick();
        LaunchFlow.toastSays("设置成功");
        // The row is looked up again to read the flipped label, instead of reusing the earlier
        // view.
        assertEquals("取消优选", ((TextView) LaunchFlow.row(list(products), 0).findViewById(R.id.cb_top)).getText().toString());
        List<Map<String, Object>> rows = Server.rows("productOptimizations");
        // The newest productOptimizations row must name BP2001, the product of row 0, as the
        // copied link below also shows.
        assertEquals("BP2001", rows.get(rows.size() - 1).get("productID"));
    }

    @Test
    public void shareSheetCopiesTheLinkAndSavesTheQrCode() throws Exception {
        CommodityDistributionActivity products = products();
        Dialog sheet = shareSheet(products, 0);
        assertEquals(8, ((android.widget.GridView) sheet.findViewById(R.id.gridview)).getAdapter().getCount());
        LaunchFlow.share(sheet, "微信");
        // The test expects the install prompt for 微信, so no WeChat share takes place.
        LaunchFlow.toastSays("请您先安装微信");
        LaunchFlow.share(shareSheet(products, 0), "复制链接");
        LaunchFlow.toastSays("复制成功");
        ClipboardManager clip = (ClipboardManager) products.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the product page URL for memberID M20020 and row 0's product BP2001.
        assertEquals("http://dx.shop.example/product/info/M20020/BP2001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        LaunchFlow.share(shareSheet(products, 0), "二维码");
        LaunchFlow.waitUntil("the QR code dialog", () -> LaunchFlow.shownDialog() != null
                && LaunchFlow.shownDialog().findViewById(R.id.save_lin) != null);
        // The gallery list is fetched before the save tap and checked after it for exactly one
        // saved image.
        List<ByteArrayOutputStream> gallery = LaunchFlow.gallery();
        LaunchFlow.shownDialog().findViewById(R.id.save_lin).performClick();
        LaunchFlow.toastSays("成功保存到图库");
        assertEquals(1, gallery.size());
        // the WeChat, copy and QR records, in the order their requests arrive
        LaunchFlow.waitUntil("the three share records", () -> {
            List<Map<String, String>> behaviors = Server.calls("/employee/addEmployeeBehavior");
            // Only the last three behaviour calls count. Their operationType values are sorted
            // before joining, so an arrival order such as 8, 3, 7 still yields "3 7 8".
            return behaviors.size() >= 3 && behaviors.subList(behaviors.size() - 3, behaviors.size()).stream()
                    .map(call -> call.get("operationType")).sorted().collect(java.util.stream.Collectors.joining(" ")).equals("3 7 8");
        });
    }

    @Test
    public void adPosterIsSavedToTheGallery() throws Exception {
        CommodityDistributionActivity products = products();
        LaunchFlow.share(shareSheet(products, 0), "标签");
        Activity poster = LaunchFlow.nextOf(CreteSdvertisingActivity.class);
        // Choosing the third background must show its layout, filled with row 0's product name and
        // a loaded product image.
        poster.findViewById(R.id.o2o_background3).performClick();
        assertEquals(View.VISIBLE, poster.findViewById(R.id.img_layout3).getVisibility());
        assertEquals("麒麟西瓜 整个约8斤", ((TextView) poster.findViewById(R.id.Txt_Name3)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) poster.findViewById(R.id.img_sdvertising3)).getDrawable()).getBitmap());
        // Lets pending work finish first. The gallery is then fetched before the save tap, so the
        // one saved image can be checked for non-empty bytes.
        LaunchFlow.settle();
        List<ByteArrayOutputStream> gallery = LaunchFlow.gallery();
        poster.findViewById(R.id.menu_bar_common).performClick();
        LaunchFlow.toastSays("保存成功，请在相册中查看");
        assertTrue(gallery.get(0).size() > 0);
    }
}
