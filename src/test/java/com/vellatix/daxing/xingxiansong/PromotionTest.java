/*
 * Robolectric tests for the promoter's shop and promotion screens, logged in as member M10019
 * whose supplier is M20001. Screens are reached either through the release tab's menu (release,
 * promotion, search) or by building them directly with start(). Each test then acts on the screen
 * and checks the effect in the Server rule's rows and recorded calls, in toasts and dialogs, in
 * the web view's shadow, or in the clipboard that the share sheet's copy entry fills. The
 * boutique-seller tests rely on the three supplier cards M20001, M20002 and M20003 and on the
 * supplierLinks rows that join them to the member. Server state, the clipboard and the content
 * resolver are reset per test only as far as the rule and Robolectric do so.
 */
package com.vellatix.daxing.xingxiansong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.activity.MainActivity;
import com.vellatix.daxing.xingxiansong.activity.boutiqueseller.BoutiqueSellerActivity;
import com.vellatix.daxing.xingxiansong.activity.boutiqueseller.WhaleCardActivity;
import com.vellatix.daxing.xingxiansong.activity.brand.BrandActivity;
import com.vellatix.daxing.xingxiansong.activity.businesscard.MyBusinessCardActicity;
import com.vellatix.daxing.xingxiansong.activity.businesscard.ShopPreviewAcitivty;
import com.vellatix.daxing.xingxiansong.activity.ClassDistribution.ClassManageGoodsActivity;
import com.vellatix.daxing.xingxiansong.activity.ClassDistribution.ClassifyActivity;
import com.vellatix.daxing.xingxiansong.activity.ClassDistribution.ExtensionServiceActivity;
import com.vellatix.daxing.xingxiansong.activity.prodistribution.CommodityDistributionActivity;
import com.vellatix.daxing.xingxiansong.activity.search.SearchActivity;
import com.vellatix.daxing.xingxiansong.activity.service.AgencyStatementActivity;
import com.vellatix.daxing.xingxiansong.activity.service.RecommendGuidanceActivity;
import com.vellatix.daxing.xingxiansong.fragment.CommonWebviewFragment;
import com.vellatix.daxing.xingxiansong.fragment.release.ReleaseFragment;
import com.vellatix.daxing.xingxiansong.model.ShareTitleModel;
import com.vellatix.daxing.xingxiansong.utils.Pref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;

import java.util.Map;

/** Shop and promotion jobs: card, preview, boutique sellers, whale card, brands, categories, goods, services, guidance, search. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    /**
     * Every test reads its rows and recorded calls through Server.
     */
    @Rule
    public final TestRule server = Server.eachTest();

    @Test
    public void businessCardShowsQrAndIsSavedAndShared() throws Exception {
        // login() returns only once the supplier preference reads M20001, so the screens below
        // find it already stored.
        login();
        // The phone's gallery takes the picture as its next image.
        ShadowContentResolver gallery = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // The test expects the first image insert to get id 1; the stream registered for that Uri
        // then collects the bytes the card screen saves to the gallery.
        gallery.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        gallery.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), picture);
        Activity card = start(MyBusinessCardActicity.class, new Intent());
        assertEquals("鲸品推广店", text(card, R.id.user_name));
        // The QR code is drawn asynchronously, so the test waits for the image view to have a
        // drawable.
        LaunchFlow.waitUntil("the QR code", () -> ((ImageView) card.findViewById(R.id.code)).getDrawable() != null);
        card.findViewById(R.id.down_load_bg).performClick();
        LaunchFlow.toastSays("保存成功，请在相册中查看");
        // A non-empty stream proves that the picture was actually written through the content
        // resolver, not just announced by the toast.
        assertTrue(picture.size() > 0);
        card.findViewById(R.id.menu_bar_btn).performClick();
        share("复制链接");
        // The copy entry puts the member's shop link, carrying memberID M10019, on the clipboard.
        assertEquals("http://dx.shop.example/mall/mallIndex?memberID=M10019", clip());
    }

    @Test
    public void shopPreviewLooksUpTheProductOnScreenAndShares() throws Exception {
        // Row 0 of the release menu opens the shop preview.
        Activity preview = release(login(), 0);
        assertEquals(ShopPreviewAcitivty.class, preview.getClass());
        assertEquals("会员店铺", text(preview, R.id.title_name));
        WebView web = (WebView) preview.findViewById(R.id.webview);
        String shop = "http://shop.example/mall/mallIndex?memberID=M10019";
        assertEquals(shop, shadowOf(web).getLastLoadedUrl());
        // Loading the shop also stores a cookie for its address that holds the member's ID pair.
        assertTrue(android.webkit.CookieManager.getInstance().getCookie(shop).contains("memberID_M10019=M10019"));
        String product = "http://shops.example/product/info/M10019/BP2001";
        LaunchFlow.navigate(web, product);
        // The test calls the client's onPageStarted itself with the product address; the product
        // look-up is expected to be triggered from there.
        shadowOf(web).getWebViewClient().onPageStarted(web, product, null);
        // Exactly one look-up is awaited, so a second request for the same page would fail the
        // test.
        LaunchFlow.waitUntil("the product look-up", () -> Server.calls("/product/getProductDetailsInfo").size() == 1);
        Map<String, String> lookUp = Server.calls("/product/getProductDetailsInfo").get(0);
        assertEquals("BP2001", lookUp.get("productID"));
        assertEquals("M10019", lookUp.get("memberID"));
        preview.findViewById(R.id.menu_bar_common_btn).performClick();
        share("复制链接");
        // After navigating, the copied link is the product page now shown rather than the shop's
        // start page.
        assertEquals(product, clip());
    }

    @Test
    public void boutiqueSellerAddsAndCancelsASupplier() throws Exception {
        login();
        Activity seller = boutiqueSeller();
        // The first card is the member's current supplier, so the header reads as already being
        // its promoter and shows the membership's end date.
        assertEquals("您已成为“鲜果优选”的品牌推广店长", text(seller, R.id.tv_add_Supplier_name));
        assertEquals("您已成为会员 有效期至 2027年06月30日", text(seller, R.id.tv_effective_time));
        card(seller, "鲜果优选").findViewById(R.id.ll_checkbox).performClick();
        // The checkbox on the default supplier's card is refused with this toast instead of
        // cancelling.
        LaunchFlow.toastSays("抱歉，默认商城不允许取消品牌推广店长资格！");

        ((ViewPager) seller.findViewById(R.id.loop_viewpager_arc)).setCurrentItem(1);
        // A short idle lets the pager settle before the header label is read.
        LaunchFlow.idleFor(100);
        assertEquals("成为“山野茶园”的品牌推广店长", text(seller, R.id.tv_add_Supplier_name));
        seller.findViewById(R.id.ll_add_Supplier).performClick();
        confirm("是否添加“山野茶园”商家");
        LaunchFlow.toastSays("添加“山野茶园”商家成功");
        // The new link row for M20002 has statusCode 1 after adding and 2 after the cancel below.
        assertEquals(1, link("M20002").get("statusCode"));
        // After adding, the reloaded cards show the added supplier as one the member already
        // promotes.
        LaunchFlow.waitUntil("the added card first", () -> "您已成为“山野茶园”的品牌推广店长".equals(text(seller, R.id.tv_add_Supplier_name)));

        card(seller, "山野茶园").findViewById(R.id.ll_checkbox).performClick();
        confirm("是否取消“山野茶园”商家");
        LaunchFlow.toastSays("取消“山野茶园”商家成功");
        assertEquals(2, link("M20002").get("statusCode"));
    }

    @Test
    public void boutiqueSellerCheckboxOfTheNextCardAddsThatSupplier() throws Exception {
        login();
        Activity seller = boutiqueSeller();
        // Without swiping, the checkbox on the second card goes through the same add confirmation
        // as the header button.
        card(seller, "山野茶园").findViewById(R.id.ll_checkbox).performClick();
        confirm("是否添加“山野茶园”商家");
        LaunchFlow.toastSays("添加“山野茶园”商家成功");
        assertEquals(1, link("M20002").get("statusCode"));
    }

    @Test
    public void boutiqueSellerSetsTheDefaultSupplier() throws Exception {
        login();
        Activity seller = boutiqueSeller();
        ((ViewPager) seller.findViewById(R.id.loop_viewpager_arc)).setCurrentItem(2);
        LaunchFlow.idleFor(100);
        seller.findViewById(R.id.iv_more).performClick();
        // The default entry lives in a popup window, so it is found through LaunchFlow.windowView
        // rather than the activity.
        LaunchFlow.windowView(R.id.ll_default_mall).performClick();
        confirm("是否设置“海味之家”为默认商家");
        LaunchFlow.toastSays("默认成功");
        // Setting a default moves ifDefault to the chosen link, clears it on the old one and
        // copies the supplier into the member row.
        assertEquals(true, link("M20003").get("ifDefault"));
        assertEquals(false, link("M20001").get("ifDefault"));
        assertEquals("M20003", Server.row("members", "memberID", "M10019").get("supplierID"));

        // after the reload, the card swiped to is the one set
        LaunchFlow.waitUntil("the reload", () -> Server.calls("/selectedSupplier/selectSelectedSuppliers").size() == 2);
        LaunchFlow.quiet();
        ((ViewPager) seller.findViewById(R.id.loop_viewpager_arc)).setCurrentItem(2);
        LaunchFlow.idleFor(100);
        Thread.sleep(1000); // the menu takes one tap a second
        seller.findViewById(R.id.iv_more).performClick();
        LaunchFlow.windowView(R.id.ll_default_mall).performClick();
        // After the reload, index 2 holds M20001 again, as the confirm text checks.
        confirm("是否设置“鲜果优选”为默认商家");
        // No toast is awaited here; the test waits for the stored flag instead.
        LaunchFlow.waitUntil("the default back on 鲜果优选", () -> Boolean.TRUE.equals(link("M20001").get("ifDefault")));
        assertEquals(false, link("M20003").get("ifDefault"));
    }

    @Test
    public void whaleCardIsRenewedFromTheBalanceWithThePayPassword() throws Exception {
        login();
        Activity seller = boutiqueSeller();
        Activity whale = whaleCard(seller);
        assertEquals("有效期至2027年06月30日", text(whale, R.id.tiem_of_validity));
        // The price label is compared with its opening bracket and trailing space exactly as the
        // screen sets it.
        assertEquals("(年费￥199.0 ", text(whale, R.id.tv_promotion_price));
        whale.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // A volume key press must not close the whale card screen.
        assertFalse(whale.isFinishing());
        // The screen has to have stored the pay-password preference before the pay sheet is
        // opened.
        LaunchFlow.waitUntil("the pay password known", () -> "PAY_PASSWORD".equals(Pref.getString(whale, "PAY_PASSWORD", "")));
        paySheet(whale);
        LaunchFlow.windowView(R.id.ppl_confirm_but).performClick();
        Dialog password = LaunchFlow.shownDialog();
        password.findViewById(R.id.del_per_dia_save).performClick();
        // An empty password is refused with a toast and the dialog stays open for the second try.
        LaunchFlow.toastSays("密码不能为空");
        ((TextView) password.findViewById(R.id.edit_password)).setText("135790");
        password.findViewById(R.id.del_per_dia_save).performClick();
        // The success note is a different dialog from the password one, so the wait compares
        // identities.
        LaunchFlow.waitUntil("the success note", () -> LaunchFlow.shownDialog() != null && LaunchFlow.shownDialog() != password);
        // Renewal extends the validity by one year, from 2027年06月30日 to 2028年06月30日.
        assertEquals("您已续费成功，有效期至2028年06月30日",
                ((TextView) LaunchFlow.shownDialog().findViewById(R.id.dialog_content)).getText().toString());
        // The recharge record is found by its rechargeType of 24, and its orderIDs carry the
        // supplier M20001.
        Map<String, Object> record = Server.row("rechargeRecords", "rechargeType", "24");
        assertEquals(true, record.get("paid"));
        assertEquals("M20001", record.get("orderIDs"));
        Map<String, Object> member = Server.row("members", "memberID", "M10019");
        // The pay sheet showed a balance of 800 and the yearly fee is 199.0, so 800 − 199 = 601
        // remains.
        assertEquals(601.0, ((Number) member.get("balance")).doubleValue(), 0.001);
        assertEquals("2028年06月30日", member.get("whaleCardValidTo"));
        LaunchFlow.shownDialog().findViewById(R.id.del_per_dia_sure).performClick();
        // Handing the whale card's result back finishes the boutique seller screen.
        LaunchFlow.returnResult(seller, whale);
        assertTrue(seller.isFinishing());
    }

    @Test
    public void whaleCardByWeChatStaysUnpaid() throws Exception {
        login();
        Activity whale = whaleCard(boutiqueSeller());
        paySheet(whale);
        // This pay option goes through WeChat; with no WeChat installed the screen shows a toast.
        LaunchFlow.windowView(R.id.local_money4).performClick();
        LaunchFlow.windowView(R.id.ppl_confirm_but).performClick();
        LaunchFlow.toastSays("请您先安装微信");
        Map<String, Object> record = Server.row("rechargeRecords", "rechargeType", "24");
        // The record is still created with rechargePlatForm "2" but stays unpaid, and the validity
        // date does not move.
        assertEquals("2", record.get("rechargePlatForm"));
        assertEquals(false, record.get("paid"));
        assertEquals("2027年06月30日", Server.row("members", "memberID", "M10019").get("whaleCardValidTo"));
    }

    @Test
    public void whaleCardToOpenShowsItsPriceWhenNoBoutiqueSupplierIsListed() throws Exception {
        login();
        // Clearing the boutiqueSupplier flag on every member row leaves no boutique supplier to
        // list.
        for (Map<String, Object> member : Server.rows("members")) {
            member.put("boutiqueSupplier", false);
        }
        Intent intent = new Intent();
        intent.putExtra("mType", "pay");
        intent.putExtra("buttonNanme", "去支付");
        Activity whale = start(WhaleCardActivity.class, intent);
        // Even then, the screen opened in pay mode still loads and shows the yearly price.
        LaunchFlow.waitUntil("the card's price", () -> "(年费￥199.0 ".equals(text(whale, R.id.tv_promotion_price)));
    }

    @Test
    public void brandsLoadMoreSearchAndShare() throws Exception {
        Activity brands = promotion(login(), R.id.ll_brand_promotion);
        assertEquals(BrandActivity.class, brands.getClass());
        ListView list = (ListView) brands.findViewById(R.id.classify_list);
        // The first page of brands is loaded once 海味之家 appears.
        LaunchFlow.waitUntil("brands", () -> LaunchFlow.row(list, "海味之家") != null);
        footer(list).performClick();
        LaunchFlow.idleFor(600);
        LaunchFlow.toastSays("没有新的数据啦");
        // One request for the first page and one for the footer's load-more, which returned
        // nothing and raised the toast.
        assertEquals(2, Server.calls("/brand/selectBuyerBrandList").size());

        brands.findViewById(R.id.menu_bar_common_btn).performClick();
        Activity search = LaunchFlow.next();
        ((TextView) search.findViewById(R.id.input_search)).setText("山野");
        search.findViewById(R.id.search_btn_menu).performClick();
        // The search screen's text reaches the brand list only through the handed-back result,
        // after which the list holds the found brand alone.
        LaunchFlow.returnResult(brands, search);
        LaunchFlow.waitUntil("the found brand only", () -> LaunchFlow.row(list, "海味之家") == null && LaunchFlow.row(list, "山野茶园") != null);

        LaunchFlow.row(list, "山野茶园").findViewById(R.id.mall_item_share).performClick();
        share("复制链接");
        // The brand share link carries the member and the brand code B02.
        assertEquals("http://dx.shop.example/product/productBrand?memberID=M10019&brandCode=B02", clip());
    }

    @Test
    public void categoriesShareALiveActivityAndOpenItsGoods() throws Exception {
        Activity classify = promotion(login(), R.id.ll_class_promotion);
        assertEquals(ClassifyActivity.class, classify.getClass());
        ListView list = (ListView) classify.findViewById(R.id.classify_list);
        LaunchFlow.waitUntil("activities", () -> LaunchFlow.row(list, "春茶直播") != null);
        LaunchFlow.row(list, "春茶直播").findViewById(R.id.mall_item_share).performClick();
        share("复制链接");
        // The activity share link carries the member and activity A02.
        assertEquals("http://mall.example/mall/mallLiveBroadcast?memberID=M10019&activityID=A02", clip());
        LaunchFlow.row(list, "时令水果节").performClick();
        Activity goods = LaunchFlow.next();
        assertEquals(ClassManageGoodsActivity.class, goods.getClass());
        assertEquals("时令水果节", text(goods, R.id.title_name));
        LaunchFlow.waitUntil("the activity's goods", () -> LaunchFlow.row(goodsList(goods), "阳光玫瑰葡萄 2斤") != null);
        // The condition parameter is a JSON string; its activityID names the tapped activity, A01.
        assertEquals("A01", com.alibaba.fastjson.JSON.parseObject(last("/product/getProductListByActivity").get("condition")).getString("activityID"));
    }

    @Test
    public void brandGoodsAreSortedByTheTabs() throws Exception {
        Activity brands = promotion(login(), R.id.ll_brand_promotion);
        ListView list = (ListView) brands.findViewById(R.id.classify_list);
        LaunchFlow.waitUntil("brands", () -> LaunchFlow.row(list, "鲜果优选") != null);
        LaunchFlow.row(list, "鲜果优选").performClick();
        Activity goods = LaunchFlow.next();
        ListView rows = goodsList(goods);
        // Child 1 of the list is where the test expects the first product row.
        LaunchFlow.waitUntil("the brand's goods", () -> LaunchFlow.texts(rows.getChildAt(1)).contains("赣南脐橙 5斤装"));
        goods.findViewById(R.id.ll_price).performClick();
        LaunchFlow.waitUntil("dearest first", () -> LaunchFlow.texts(rows.getChildAt(1)).contains("阳光玫瑰葡萄 2斤"));
        // The last request after the price tab carries the brand B01 and the two sort fields that
        // tab sets.
        com.alibaba.fastjson.JSONObject sort = com.alibaba.fastjson.JSON.parseObject(last("/product/getProductListByActivity").get("condition"));
        assertEquals("B01", sort.getString("brandCode"));
        assertEquals(3, sort.getIntValue("orderByField"));
        assertEquals(2, sort.getIntValue("orderByType"));
        goods.findViewById(R.id.ll_salesvolume).performClick();
        LaunchFlow.waitUntil("best seller first", () -> LaunchFlow.texts(rows.getChildAt(1)).contains("赣南脐橙 5斤装"));
        LaunchFlow.row(rows, "赣南脐橙 5斤装").performClick();
        // Tapping a product opens a screen whose webViewUrl extra is the product page for the
        // member.
        assertEquals("http://shop.example/product/info/M10019/BP2101", LaunchFlow.next().getIntent().getStringExtra("webViewUrl"));
    }

    @Test
    public void extensionServicesSwitchMallAndShare() throws Exception {
        // Row 3 of the release menu opens the extension services.
        Activity services = release(login(), 3);
        assertEquals(ExtensionServiceActivity.class, services.getClass());
        ListView list = (ListView) services.findViewById(R.id.classify_list);
        LaunchFlow.waitUntil("posts", () -> LaunchFlow.row(list, "上门保洁服务") != null);
        // The mall switch is a view added to the container with the tag "switchmall", so the test
        // waits for it to exist.
        LaunchFlow.waitUntil("the switch button", () -> services.findViewById(R.id.container).findViewWithTag("switchmall") != null);
        // tap() sends a touch down and up at the same spot rather than calling performClick.
        tap(services.findViewById(R.id.container).findViewWithTag("switchmall"));
        LaunchFlow.row((ListView) LaunchFlow.windowView(R.id.list1), "山野茶园").performClick();
        // After picking 山野茶园 in the popup list, the posts are reloaded for that mall and the old
        // mall's post disappears.
        LaunchFlow.waitUntil("the other mall's posts", () -> LaunchFlow.row(list, "山野茶园民宿") != null && LaunchFlow.row(list, "上门保洁服务") == null);
        LaunchFlow.row(list, "山野茶园民宿").findViewById(R.id.item_share).performClick();
        share("复制链接");
        assertEquals("http://dx.shop.example/post/showPost?postID=P003&memberID=M10019", clip());
    }

    @Test
    public void guidanceRecommendsASupplierAndShares() throws Exception {
        login();
        Activity guidance = guidance();
        GridView strip = (GridView) guidance.findViewById(R.id.gv_select_buyerID);
        // The first strip cell's background comes from bg_select_buyer, which marks the supplier
        // shown first.
        assertEquals(R.drawable.bg_select_buyer, shadowOf(strip.getChildAt(0).findViewById(R.id.bg_select_buyer).getBackground()).getCreatedFromResId());
        assertEquals("http://mall.shop.example/mall/mallIndex?memberID=M10001&buyerID=M20001&switchShopHideByApp=1", shownPage(guidance));
        // The back key is consumed by the screen, which returns true instead of closing.
        assertTrue(guidance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        strip.getChildAt(1).performClick();
        LaunchFlow.idleFor(100);
        assertEquals("http://mall.shop.example/mall/mallIndex?memberID=M10001&buyerID=M20002&switchShopHideByApp=1", shownPage(guidance));
        Object js = shadowOf(shownWeb(guidance)).getJavascriptInterface("android");
        ((CommonWebviewFragment.JavaScriptinterface) js).recommandShareShop("{}");
        share("复制链接");
        assertEquals("http://mall.shop.example/mall/mallIndex?memberID=M10019&buyerID=M20002", clip());
        // The link to M20002 is stored with statusCode 1, as in the boutique seller's add.
        assertEquals(1, Server.row("supplierLinks", "buyerID", "M20002").get("statusCode"));

        // A page of another site, reached by a link, does not get the bridge.
        LaunchFlow.navigate(shownWeb(guidance), "https://other.example/page");
        ((CommonWebviewFragment.JavaScriptinterface) js).recommandShareShop("{}");
        // Settling gives any request from the bridge time to be recorded before the count is read.
        LaunchFlow.settle();
        // The count stays at 1 because the call made from the other site's page sent no request.
        assertEquals(1, Server.calls("/distributor/addSupplierByRecommendShopShare").size());
    }

    @Test
    public void agencyStatementLeadsToTheMainScreen() throws Exception {
        login();
        Activity guidance = guidance();
        guidance.findViewById(R.id.menu_bar_crown_agent).performClick();
        Activity agency = LaunchFlow.next();
        assertEquals(AgencyStatementActivity.class, agency.getClass());
        ViewPager pages = (ViewPager) agency.findViewById(R.id.verticalviewpager);
        // The immediate-experience button is on the last page, so the pager jumps there.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        LaunchFlow.idleFor(100);
        agency.findViewById(R.id.btn_immediateexperience).performClick();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is started with usertype 1, and the guidance screen finishes.
        assertEquals(1, main.getIntExtra("usertype", 0));
        assertTrue(guidance.isFinishing());
    }

    @Test
    public void searchKeepsItsHistory() throws Exception {
        Activity main = login();
        Activity search = search(main);
        search.findViewById(R.id.search_btn_menu).performClick();
        // An empty search is refused with a toast and no screen opens.
        LaunchFlow.toastSays("请输入搜索内容");
        ((TextView) search.findViewById(R.id.input_search)).setText("脐橙");
        search.findViewById(R.id.search_btn_menu).performClick();
        Activity goods = LaunchFlow.next();
        assertEquals(CommodityDistributionActivity.class, goods.getClass());
        assertEquals("脐橙", goods.getIntent().getStringExtra("SearchWords"));

        Activity again = search(main);
        ListView history = (ListView) again.findViewById(R.id.findwork_LV_Sea);
        View earlier = LaunchFlow.row(history, "脐橙");
        // performItemClick is given the row's own position, so the history entry is chosen as a
        // user tap would choose it.
        history.performItemClick(earlier, history.getPositionForView(earlier), 0);
        assertEquals("脐橙", LaunchFlow.next().getIntent().getStringExtra("SearchWords"));
    }

    /** Logs in as the promoter shop and waits until its supplier is known. */
    private static Activity login() throws InterruptedException {
        // ContactsTest.PROMOTER is the member M10019 that the tests below check.
        Activity main = LaunchFlow.loginAs(ContactsTest.PROMOTER);
        LaunchFlow.waitUntil("the member's supplier", () -> "M20001".equals(Pref.getString(main, "supplierID", "")));
        return main;
    }

    /**
     * The passed intent gets its component set in place before the screen is built through
     * setup().
     */
    private static Activity start(Class<? extends Activity> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row of the 派单 tab's menu and returns the screen it opens. */
    private static Activity release(Activity main, int row) throws InterruptedException {
        main.findViewById(R.id.home_release).performClick();
        // A one-element array holds the menu because the lambda cannot assign a local variable.
        RecyclerView[] menu = new RecyclerView[1];
        LaunchFlow.waitUntil("the release menu", () -> {
            for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ReleaseFragment && fragment.getView() != null) {
                    menu[0] = (RecyclerView) fragment.getView().findViewById(R.id.release_rc);
                }
            }
            if (menu[0] != null) {
                // Scrolling on each try makes the adapter lay out the requested row, so its view
                // holder exists before the wait ends.
                menu[0].scrollToPosition(row);
            }
            return menu[0] != null && menu[0].findViewHolderForAdapterPosition(row) != null;
        });
        menu[0].findViewHolderForAdapterPosition(row).itemView.performClick();
        // The row's click starts a screen, which LaunchFlow.next builds and returns.
        return LaunchFlow.next();
    }

    /** 会员商品 on the 派单 tab, then an entry of its menu. */
    private static Activity promotion(Activity main, int entry) throws InterruptedException {
        // Row 1 of the release menu is the goods screen whose menu button lists the promotion
        // entries.
        Activity goods = release(main, 1);
        goods.findViewById(R.id.menu_bar_common_btn).performClick();
        LaunchFlow.windowView(entry).performClick();
        return LaunchFlow.next();
    }

    private static Activity search(Activity main) throws InterruptedException {
        main.findViewById(R.id.home_release).performClick();
        LaunchFlow.idleFor(100);
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ReleaseFragment) {
                // Every ReleaseFragment present gets the click; getView() is expected to be
                // non-null after the idle above.
                fragment.getView().findViewById(R.id.input_search).performClick();
            }
        }
        Activity search = LaunchFlow.next();
        assertEquals(SearchActivity.class, search.getClass());
        return search;
    }

    /** The boutique sellers' screen, started as the host would, once its cards are shown. */
    private static Activity boutiqueSeller() throws InterruptedException {
        Activity seller = start(BoutiqueSellerActivity.class, new Intent());
        ViewPager cards = (ViewPager) seller.findViewById(R.id.loop_viewpager_arc);
        // The test data has three suppliers, so the screen counts as ready only once all three
        // cards are in the pager.
        LaunchFlow.waitUntil("the cards", () -> cards.getAdapter() != null && cards.getAdapter().getCount() == 3);
        LaunchFlow.idleFor(100);
        return seller;
    }

    /** The card page showing the supplier. */
    private static View card(Activity seller, String name) {
        ViewGroup cards = (ViewGroup) seller.findViewById(R.id.loop_viewpager_arc);
        // Only pages the pager has created are searched; a card far from the current one may not
        // be among them.
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (LaunchFlow.texts(cards.getChildAt(i)).contains(name)) {
                return cards.getChildAt(i);
            }
        }
        // A missing card fails the test instead of returning null.
        throw new AssertionError("no card " + name);
    }

    /** The boutique seller's add button on the member's default card: renewal on the whale card. */
    private static Activity whaleCard(Activity seller) throws InterruptedException {
        seller.findViewById(R.id.ll_add_Supplier).performClick();
        Activity whale = LaunchFlow.next();
        assertEquals(WhaleCardActivity.class, whale.getClass());
        // For a member who already holds the card, the pay button reads as a renewal.
        assertEquals("去续费", text(whale, R.id.tv_pay));
        return whale;
    }

    /** Opens the pay sheet and waits for the balance it shows. */
    private static void paySheet(Activity whale) throws InterruptedException {
        whale.findViewById(R.id.ll_pay).performClick();
        // The sheet counts as loaded once it shows the balance of 800.
        LaunchFlow.waitUntil("the balance", () -> "￥800".equals(((TextView) LaunchFlow.windowView(R.id.bill_balance)).getText().toString()));
    }

    /** Answers 是 in the confirm dialog with this text. */
    private static void confirm(String question) {
        Dialog dialog = LaunchFlow.shownDialog();
        // The dialog is matched by text so that a different confirmation fails the test before it
        // is answered.
        assertTrue(LaunchFlow.texts(dialog.getWindow().getDecorView()).contains(question));
        dialog.findViewById(R.id.del_per_dia_save).performClick();
    }

    private static Map<String, Object> link(String buyerID) {
        for (Map<String, Object> link : Server.rows("supplierLinks")) {
            // Links are filtered to member M10019; the first row for the given buyer is returned.
            if ("M10019".equals(link.get("memberID")) && buyerID.equals(link.get("buyerID"))) {
                return link;
            }
        }
        throw new AssertionError("no link to " + buyerID);
    }

    private static Activity guidance() throws InterruptedException {
        Intent intent = new Intent();
        // The guidance screen is started for recommender M10001.
        intent.putExtra("recommendMemberID", "M10001");
        Activity guidance = start(RecommendGuidanceActivity.class, intent);
        // Three suppliers fill the strip before the test proceeds.
        LaunchFlow.waitUntil("the supplier strip", () -> ((GridView) guidance.findViewById(R.id.gv_select_buyerID)).getCount() == 3);
        // The menu checkbox click is what makes a supplier's page show, as the later URL checks
        // depend on.
        guidance.findViewById(R.id.menu_bar_cb).performClick();
        LaunchFlow.idleFor(100);
        return guidance;
    }

    private static WebView shownWeb(Activity guidance) {
        for (Fragment fragment : ((FragmentActivity) guidance).getSupportFragmentManager().getFragments()) {
            // Only a visible web fragment counts, so the page of the selected supplier is the one
            // read.
            if (fragment instanceof CommonWebviewFragment && fragment.isVisible()) {
                return (WebView) fragment.getView().findViewById(R.id.webview);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static String shownPage(Activity guidance) {
        return shadowOf(shownWeb(guidance)).getLastLoadedUrl();
    }

    private static ListView goodsList(Activity goods) {
        return (ListView) goods.findViewById(R.id.public_LV);
    }

    /** A finger's tap on the view (down and up in place). */
    private static void tap(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        // Both events use the same timestamp and the point (5, 5) inside the view, with no
        // movement between them.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The load-more row under a pull list. */
    private static View footer(ListView list) {
        // The load-more row is the list's last child, with the clickable view as its first child.
        ViewGroup footer = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
        return footer.getChildAt(0);
    }

    private static Map<String, String> last(String path) {
        java.util.List<Map<String, String>> calls = Server.calls(path);
        // Throws if the path was never called, since an empty list has no last element.
        return calls.get(calls.size() - 1);
    }

    /** Picks a target in the share sheet on screen. */
    private static void share(String target) throws InterruptedException {
        LaunchFlow.waitUntil("the share sheet", () -> LaunchFlow.shownDialog() != null
                && LaunchFlow.shownDialog().findViewById(R.id.gridview) != null);
        GridView grid = (GridView) LaunchFlow.shownDialog().findViewById(R.id.gridview);
        // Targets are matched by the model's title, not by the view's text.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (target.equals(((ShareTitleModel) grid.getAdapter().getItem(i)).getTitleName())) {
                // The position is passed both as position and as id.
                grid.performItemClick(grid.getChildAt(i), i, i);
                // Every target picked through this helper is expected to copy, so the copy toast
                // is awaited.
                LaunchFlow.toastSays("复制成功");
                return;
            }
        }
        throw new AssertionError("no share target " + target);
    }

    private static String clip() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; this fails if nothing has been copied yet.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
