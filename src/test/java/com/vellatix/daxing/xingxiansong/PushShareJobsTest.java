package com.vellatix.daxing.xingxiansong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.GTIntentService;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.vellatix.daxing.xingxiansong.activity.CommonHtmlActivity;
import com.vellatix.daxing.xingxiansong.activity.MainActivity;
import com.vellatix.daxing.xingxiansong.activity.mine.InvitePartnersActivity;
import com.vellatix.daxing.xingxiansong.activity.prodistribution.CreteSdvertisingActivity;
import com.vellatix.daxing.xingxiansong.activity.prodistribution.SquarePatternActivity;
import com.vellatix.daxing.xingxiansong.getui.service.GeTuiIntentService;
import com.vellatix.daxing.xingxiansong.model.ShareTitleModel;
import com.vellatix.daxing.xingxiansong.utils.Pref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Push messages (Getui, TPNS) delivered by the host through the push stand-ins, the share
 * wording cache, the web page screen and the share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class PushShareJobsTest {

    /**
     * Product page URL used by both web-page tests. Its trailing BP1001 is the productID that the
     * getProductDetailsInfo request is expected to carry, and M10001 is the SHOP member's ID that
     * appears in the cookie and the config request.
     */
    private static final String PRODUCT = "http://shop.example/product/info/M10001/BP1001";

    /**
     * Robolectric's application for the running test, used for system services, Pref reads,
     * broadcasts and the started-activity queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Server.eachTest resets the backend store to its seed before each test, and after it calls
     * LaunchFlow.quiet so a late reply cannot reach the next test's set-up.
     */
    @Rule
    public final TestRule server = Server.eachTest();

    // A Getui message in the foreground shows the system-message dialog.
    @Test
    public void getuiMessageInForegroundShowsDialog() throws Exception {
        LaunchFlow.loginAs(LaunchFlow.DISPATCHER);
        // The payload's msgCotent text is what tv_content must show; the key is spelled exactly as
        // the payload uses it, and actionType is 2 here but 1 in the background case.
        getuiMessage("{\"msgCotent\":\"今天18点后暂停派单\",\"actionType\":2}");
        Dialog dialog = systemMessage();
        assertEquals("今天18点后暂停派单", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Pressing del_per_dia_save must close the dialog, which the isShowing check confirms.
        dialog.findViewById(R.id.del_per_dia_save).performClick();
        assertFalse(dialog.isShowing());
    }

    // In the background it is kept and notified; the notification opens the main screen's dialog.
    @Test
    public void getuiMessageInBackgroundNotifiesThenMainScreenShowsIt() throws Exception {
        LaunchFlow.loginAs(LaunchFlow.DISPATCHER);
        // Lists the app's own process as IMPORTANCE_CACHED in the shadow ActivityManager, so a
        // foreground check based on running processes takes the background path this test needs.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        getuiMessage("{\"msgCotent\":\"您有3笔订单待指派\",\"actionType\":1}");
        // In the background the content is stored under geTui_msgContent before anything is shown,
        // which is what lets the main screen show it later.
        assertEquals("您有3笔订单待指派", Pref.getString(app, "geTui_msgContent", null));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may appear after the service call returns, so the test waits for it
        // through LaunchFlow.waitUntil instead of asserting at once.
        LaunchFlow.waitUntil("the notification", () -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("您有3笔订单待指派", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Sending the contentIntent acts as the tap on the notification; the next started screen
        // must be MainActivity with the stored message in its dialog.
        notification.contentIntent.send();
        Activity main = LaunchFlow.next();
        assertEquals(MainActivity.class, main.getClass());
        Dialog dialog = systemMessage();
        assertEquals("您有3笔订单待指派", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // After the dialog shows, the stored type is expected to be -1; the default 0 keeps a
        // missing key from passing.
        assertEquals(-1, Pref.getInt(app, "geTui_msgType", 0));
    }

    // A TPNS message from the host: a new-order notification and the order tab refreshes.
    @Test
    public void tpnsMessageNotifiesAndRefreshesOrders() throws Exception {
        Activity main = LaunchFlow.loginAs(LaunchFlow.SHOP);
        LaunchFlow.settle();
        // Counts the getOrderCount requests after start-up has settled, so the later wait detects
        // only a request made after the push.
        int counts = Server.calls("/xxs/order/getOrderCount").size();
        // setPackage limits the broadcast to this app's receivers. The asserted notification title
        // is the app's fixed text, not the EXTRA_TITLE sent here.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, "新订单").putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "订单X1001"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        LaunchFlow.waitUntil("the notification", () -> !shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals("您有一条新的订单，请注意查看",
                shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        LaunchFlow.waitUntil("the counts again", () -> Server.calls("/xxs/order/getOrderCount").size() > counts);
        // The top icon becoming visible on the main screen shows that the refreshed counts reached
        // the order indicator.
        assertEquals(View.VISIBLE, main.findViewById(R.id.youxindingdan_top_icon).getVisibility());
    }

    // The main screen's broadcast reaches WelcomeReceive, which caches the share wording.
    @Test
    public void mainScreenCachesShareWording() throws Exception {
        LaunchFlow.loginAs(LaunchFlow.SHOP);
        // Waits on the first wording key only; the second key is asserted directly afterwards.
        LaunchFlow.waitUntil("the wording", () -> Pref.getString(app, "ordertShareDesc", null) != null);
        assertEquals("我的订单已送达，兴先送又快又准", Pref.getString(app, "ordertShareDesc", null));
        assertEquals("加入兴先送，和我一起开店", Pref.getString(app, "promotionShareForSubmitDesc", null));
        // The config request must carry the logged-in SHOP member's ID as MemberID.
        assertEquals("M10001", Server.calls("/api/Utility/GetSystemConfig").get(0).get("MemberID"));
    }

    // The web page from the 我的 tab: title, URL, cookies, no share (isShow "0"), blocked
    // paths, and a product page that loads the product's details.
    @Test
    public void webPageFromMyTab() throws Exception {
        Activity main = LaunchFlow.loginAs(LaunchFlow.SHOP);
        // Opens the 我的 tab and lets it settle before its user_menu row is tapped.
        main.findViewById(R.id.home_my).performClick();
        LaunchFlow.settle();
        main.findViewById(R.id.user_menu).performClick();
        Activity html = LaunchFlow.next();
        assertEquals("服务协议", ((TextView) html.findViewById(R.id.title_name)).getText().toString());
        WebView web = (WebView) html.findViewById(R.id.webview);
        String url = "http://docs.example/doc/hytXxsAgreement";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The member ID is expected as a cookie on the agreement URL before the page is used.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("memberID_=M10001"));

        // Robolectric's WebView loads no page and fires no callbacks, so the test calls the
        // client's callbacks in the order a real load would.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        assertEquals(View.GONE, html.findViewById(R.id.menu_bar_common_btn).getVisibility());
        // customerBook is a blocked path: shouldOverrideUrlLoading returns true and the last
        // loaded URL stays the agreement.
        assertTrue(client.shouldOverrideUrlLoading(web, request("http://docs.example/app/customerBook")));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // A product URL is not blocked; the client loads it itself, so it becomes the last loaded
        // URL.
        client.shouldOverrideUrlLoading(web, request(PRODUCT));
        assertEquals(PRODUCT, shadowOf(web).getLastLoadedUrl());
        client.onPageStarted(web, PRODUCT, null);
        // Starting a product page is expected to fetch its details, and productID BP1001 matches
        // the URL's last segment.
        LaunchFlow.waitUntil("the product", () -> !Server.calls("/product/getProductDetailsInfo").isEmpty());
        assertEquals("BP1001", Server.calls("/product/getProductDetailsInfo").get(0).get("productID"));
    }

    // The share sheet of a product page (as the product list opens it) and of the invitation screen.
    @Test
    public void shareSheetButtons() throws Exception {
        LaunchFlow.loginAs(LaunchFlow.SHOP);
        // Opens the page directly with the two extras the product list passes, webViewUrl and
        // title.
        Intent intent = new Intent(app, CommonHtmlActivity.class).putExtra("webViewUrl", PRODUCT).putExtra("title", "商品详情");
        Activity html = Robolectric.buildActivity(CommonHtmlActivity.class, intent).setup().get();
        WebView web = (WebView) html.findViewById(R.id.webview);
        // The page is started, its details reply is awaited and settled, and only then finished,
        // so the sheet has the price and name that the grid and label buttons pass on.
        shadowOf(web).getWebViewClient().onPageStarted(web, PRODUCT, null);
        LaunchFlow.waitUntil("the product", () -> !Server.calls("/product/getProductDetailsInfo").isEmpty());
        LaunchFlow.settle();
        shadowOf(web).getWebViewClient().onPageFinished(web, PRODUCT);

        share(html, "复制链接");
        assertEquals("复制成功", LaunchFlow.toast());
        assertEquals(PRODUCT, clipboard());
        // The test environment has no WeChat app, so this button is expected to show a toast
        // instead of sharing.
        share(html, "微信");
        assertEquals("请您先安装微信", LaunchFlow.toast());
        share(html, "二维码");
        // The QR dialog is awaited until its save_lin view exists, because another dialog may be
        // on screen first.
        LaunchFlow.waitUntil("the QR dialog", () -> LaunchFlow.shownDialog() != null
                && LaunchFlow.shownDialog().findViewById(R.id.save_lin) != null);
        Dialog qr = LaunchFlow.shownDialog();
        assertNotNull(((ImageView) qr.findViewById(R.id.dimensional_code)).getDrawable());
        qr.findViewById(R.id.save_lin).performClick();
        assertFalse(qr.isShowing());
        share(html, "九宫格");
        Intent grid = nextIntent();
        assertEquals(SquarePatternActivity.class.getName(), grid.getComponent().getClassName());
        // The price arrives as the string 88, not a number.
        assertEquals("88", grid.getStringExtra("productPrice"));
        share(html, "标签");
        Intent label = nextIntent();
        assertEquals(CreteSdvertisingActivity.class.getName(), label.getComponent().getClassName());
        assertEquals("有机蔬菜礼盒 5斤装", label.getStringExtra("productName"));
        // Five behaviour rows besides types 1 and 2 are expected, all for BP1001 and in this
        // operationType order.
        assertEquals("[8:BP1001, 3:BP1001, 7:BP1001, 11:BP1001, 12:BP1001]", behaviours());

        // The invitation screen is built directly; its share sheet is a second dialog and offers
        // 邀请码.
        Activity invite = Robolectric.buildActivity(InvitePartnersActivity.class).setup().get();
        invite.findViewById(R.id.image_share).performClick();
        pick("邀请码");
        Dialog code = LaunchFlow.shownDialog();
        assertEquals("M10001", ((TextView) code.findViewById(R.id.tv_code)).getText().toString());
        code.findViewById(R.id.copy_button).performClick();
        assertEquals("M10001", clipboard());
    }

    /** The system-message dialog on screen. */
    private static Dialog systemMessage() throws InterruptedException {
        // One-element array so the lambda can hand out the dialog it found. The isShowing check
        // skips dialogs that are no longer up, and tv_content picks the system-message layout.
        Dialog[] found = new Dialog[1];
        LaunchFlow.waitUntil("the system message", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(R.id.tv_content) != null) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The host's Getui push: the SDK starts the app's intent service with the message. */
    private void getuiMessage(String payload) {
        // The intent carries ACTION_MESSAGE_DATA and the payload as bytes under EXTRA_PAYLOAD.
        Intent message = new Intent(app, GeTuiIntentService.class).setAction(GTIntentService.ACTION_MESSAGE_DATA)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes());
        // The service is created and then given the start command, running its message handling
        // inside the test.
        Robolectric.buildService(GeTuiIntentService.class, message).create().startCommand(0, 1);
    }

    /** Taps the page's share button, then the named button of the sheet. */
    private static void share(Activity html, String button) throws InterruptedException {
        // menu_bar_common_btn is the page's share button; it opens the sheet that pick searches.
        html.findViewById(R.id.menu_bar_common_btn).performClick();
        pick(button);
    }

    /**
     * Finds a button in the latest dialog's grid by its ShareTitleModel title, not by position, so
     * the sheet's order does not matter. Throws an AssertionError when no title matches.
     */
    private static void pick(String button) throws InterruptedException {
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (button.equals(((ShareTitleModel) grid.getAdapter().getItem(i)).getTitleName())) {
                // Toasts are cleared just before the click, so a toast read afterwards comes only
                // from this button.
                ShadowToast.reset();
                grid.performItemClick(null, i, i);
                LaunchFlow.settle();
                return;
            }
        }
        throw new AssertionError("no share button " + button);
    }

    /**
     * Text of the first item of the primary clip; getPrimaryClip returns null, and this call
     * fails, when nothing has been copied.
     */
    private String clipboard() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
    }

    /** The behaviour records, as operationType:detailID. */
    private static String behaviours() {
        // Leaves out rows of operationType 1 or 2 and joins the rest as type:detailID. A separator
        // is added only after the opening bracket has something behind it, so two rows give
        // [8:BP1001, 3:BP1001].
        StringBuilder out = new StringBuilder("[");
        for (Map<String, Object> row : Server.rows("behaviors")) {
            if (!"1".equals(row.get("operationType")) && !"2".equals(row.get("operationType"))) {
                out.append(out.length() > 1 ? ", " : "").append(row.get("operationType")).append(':').append(row.get("detailID"));
            }
        }
        return out.append(']').toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the assignment inside the lambda
     * keeps the one that ended the wait.
     */
    private Intent nextIntent() throws InterruptedException {
        Intent[] next = new Intent[1];
        LaunchFlow.waitUntil("a started screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Minimal request for shouldOverrideUrlLoading: a main-frame GET with a gesture, no redirect
     * and no headers. Only the URL varies.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
