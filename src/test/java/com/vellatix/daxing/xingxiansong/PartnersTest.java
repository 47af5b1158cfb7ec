/*
 * Logs in as the shop and starts each screen directly, as an outside host would. It then checks
 * the texts shown on screen, the Server rows and calls, and the clipboard. The tests cover
 * messages, the invite flow with its share grid, the partner list, and commission rates with a
 * search screen whose result is handed back to the list.
 */
package com.vellatix.daxing.xingxiansong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.activity.mine.InvitePartnersActivity;
import com.vellatix.daxing.xingxiansong.activity.mine.MyNewsActivity;
import com.vellatix.daxing.xingxiansong.activity.mine.PartnersListActivity;
import com.vellatix.daxing.xingxiansong.activity.mine.ProductRebateRateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Messages, inviting a partner, the partner list and commission rates with search. */
@RunWith(RobolectricTestRunner.class)
public class PartnersTest {

    @Rule
    public final TestRule server = Server.eachTest();

    /** Logs in as the shop, then opens a screen that nothing in the app starts by its intent, as the host would. */
    private static <T extends Activity> Activity start(Class<T> type) throws InterruptedException {
        LaunchFlow.loginAs(LaunchFlow.SHOP);
        // Each call takes one queued start off the application, so the empty loop drains them all.
        // A later nextOf-style read then cannot pick up one of the main screen's starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the main screen's own starts are not ours
        }
        // setup takes the activity through create, start and resume before the looper settles.
        Activity screen = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        LaunchFlow.settle();
        return screen;
    }

    /**
     * Collects the texts from the whole window, so a match can come from any view on the screen.
     */
    private static List<String> shown(Activity screen) {
        return LaunchFlow.texts(screen.getWindow().getDecorView());
    }

    @Test
    public void messagesAreListedAndMarkedRead() throws Exception {
        Activity news = start(MyNewsActivity.class);
        assertTrue(shown(news).contains("系统维护通知"));
        assertTrue(shown(news).contains("佣金到账"));
        // Every message row must be marked read once the screen has opened; an empty table passes
        // without checks.
        for (Map<String, Object> message : Server.rows("messages")) {
            assertEquals(true, message.get("isRead"));
        }
    }

    @Test
    public void anInviteCodeIsCheckedThenTheLinkIsShared() throws Exception {
        Activity invite = start(InvitePartnersActivity.class);
        invite.findViewById(R.id.image_code_share).performClick();
        // Sharing with no invite code entered gives a toast instead of the tips dialog.
        invite.findViewById(R.id.btn_share).performClick();
        LaunchFlow.toastSays("请输入邀请码！");
        SettingsTest.type(invite, R.id.tilt_text, "M10011");
        invite.findViewById(R.id.btn_share).performClick();
        LaunchFlow.waitUntil("the tips", () -> LaunchFlow.shownDialog() != null && LaunchFlow.texts(LaunchFlow.shownDialog()
                .getWindow().getDecorView()).contains("鲸品商家“兴先送旗舰店”已为您的伙伴准备好了专属商城，立即邀请吧"));
        SettingsTest.confirm();

        Dialog share = LaunchFlow.shownDialog();
        GridView buttons = (GridView) share.findViewById(R.id.gridview);
        // Position 0 of the share grid reports that the messaging app is missing, and position 5
        // copies the link; the clipboard must then hold a link with both member ids.
        buttons.performItemClick(null, 0, 0);
        LaunchFlow.toastSays("请您先安装微信");
        buttons.performItemClick(null, 5, 5);
        LaunchFlow.toastSays("复制成功");
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://dx.partner.example/account/applyJpjPartner?memberID=M10001&buyerID=M10011",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void invitedPartnersAreListed() throws Exception {
        Activity partners = start(PartnersListActivity.class);
        assertTrue(shown(partners).contains("鲜果小铺"));
        assertTrue(shown(partners).contains("城东菜场"));
        assertTrue(shown(partners).contains("13700000021"));
    }

    @Test
    public void commissionRatesAreListedAndSearched() throws Exception {
        Activity rates = start(ProductRebateRateActivity.class);
        assertTrue(shown(rates).contains("佣金: 8%"));
        assertTrue(shown(rates).contains("阳光玫瑰葡萄"));

        // The search screen refuses an empty query. After a query it finishes, and its result is
        // handed back to the rates screen, which then lists only the matching product.
        Activity search = SettingsTest.open(rates, R.id.menu_bar_common2);
        search.findViewById(R.id.search_btn_menu).performClick();
        LaunchFlow.toastSays("请输入搜索内容");
        SettingsTest.type(search, R.id.input_search, "草莓");
        search.findViewById(R.id.search_btn_menu).performClick();
        assertTrue(search.isFinishing());
        LaunchFlow.returnResult(rates, search);
        LaunchFlow.settle();
        assertTrue(shown(rates).contains("丹东红颜草莓"));
        assertFalse(shown(rates).contains("阳光玫瑰葡萄"));
        List<Map<String, String>> calls = Server.calls("/distributor/getProductRebateRate");
        // Checks only the last rate call, whose condition text must contain the keyword exactly.
        assertTrue(calls.get(calls.size() - 1).get("condition").contains("\"searchWords\":\"草莓\""));
    }
}
