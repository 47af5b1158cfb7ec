/*
 * Tests password login against the per-test server from Server.eachTest, reading its recorded
 * calls and stored rows to check what the app sent. One test types bad credentials, an unknown
 * phone and a mismatched role into a single login screen and reads the toasts each produces. The
 * other logs in with the three seeded accounts in turn. For each it checks that role's orders
 * page, the push-token upload and the 我的 tab, then logs out to a new login screen that the next
 * account uses.
 */
package com.vellatix.daxing.xingxiansong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.vellatix.daxing.xingxiansong.activity.CommonHtmlActivity;
import com.vellatix.daxing.xingxiansong.activity.MainActivity;
import com.vellatix.daxing.xingxiansong.activity.login.LoginActivity;
import com.vellatix.daxing.xingxiansong.activity.order.FeedbackActivity;
import com.vellatix.daxing.xingxiansong.fragment.order.OrderFrament;
import com.vellatix.daxing.xingxiansong.fragment.order.OrderFrament1;
import com.vellatix.daxing.xingxiansong.fragment.order.OrderFrament2;
import com.vellatix.daxing.xingxiansong.utils.Pref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Password login with the push token upload, the main screen by role and the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {

    /**
     * A fresh server for each test, so that rows, calls and orders changed in one test do not
     * carry over to the next.
     */
    @Rule
    public final TestRule server = Server.eachTest();

    @Test
    public void loginAsksForAgreementAndAnswersWrongPasswordUnknownPhoneAndWrongRole() throws Exception {
        // relaunch stores the flags that skip the guide and the consent dialog, then follows two
        // started activities to the login screen.
        Activity login = LaunchFlow.relaunch();
        // With the agreement left unticked, the only answer the test waits for is the agreement
        // toast.
        LaunchFlow.typeLogin(login, LaunchFlow.DISPATCHER, false);
        LaunchFlow.toastSays("请勾选隐私协议");

        LaunchFlow.typeLogin(login, new String[]{LaunchFlow.DISPATCHER[0], "wrong-pass"}, true);
        // toastSays compares with the latest toast only, so each wait passes once that exact text
        // is the newest toast.
        LaunchFlow.toastSays("用户名密码不正确");
        LaunchFlow.typeLogin(login, new String[]{"13900000000", "disp1234"}, false);
        LaunchFlow.toastSays("用户名不存在");

        // Switches the selected user type; the dispatcher account must then be refused for the
        // role, not for its password.
        login.findViewById(R.id.txt_qd_user).performClick();
        LaunchFlow.typeLogin(login, LaunchFlow.DISPATCHER, false);
        LaunchFlow.toastSays("账号不是所选的用户类型，请切换后再登录");
        // The last recorded call to the login path is the one just made; its params JSON must
        // carry roleType "2".
        List<Map<String, String>> calls = Server.calls("/login/loginByAccountPwd");
        assertTrue(calls.get(calls.size() - 1).get("params").contains("\"roleType\":\"2\""));
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void eachRoleLogsInToItsOrdersAndLogsOutFromTheMyTab() throws Exception {
        Activity login = LaunchFlow.relaunch();
        String[][] accounts = {LaunchFlow.DISPATCHER, LaunchFlow.KNIGHT, LaunchFlow.SHOP};
        // The role's expected orders fragment class, matched to accounts by index i.
        Class<?>[] orderTabs = {OrderFrament.class, OrderFrament1.class, OrderFrament2.class};
        // the first tab of each role: 待指派 (all orders), the knight's 新任务, the shop's 待派送
        List<Predicate<Map<String, Object>>> firstTab = Arrays.asList(
                order -> "assign".equals(order.get("stage")),
                order -> "task".equals(order.get("stage")) && "M10098".equals(order.get("deliverMemberID")),
                order -> "M10001".equals(order.get("shopMemberID"))
                        && Arrays.asList("assign", "task", "pickup").contains(order.get("stage")));
        // Expected colour of the pixel at the centre of each role's icon, in the same order as
        // accounts.
        int[] roleIconColors = {0xFF5C6BC0, 0xFF26A69A, 0xFF8D6E63};
        for (int i = 0; i < accounts.length; i++) {
            LaunchFlow.typeLogin(login, accounts[i], true);
            Activity main = LaunchFlow.next();
            assertEquals(MainActivity.class, main.getClass());
            Fragment orders = LaunchFlow.currentTab(main);
            assertEquals(orderTabs[i], orders.getClass());
            // Collects the receiver names of the stored orders that the role's first-tab predicate
            // accepts. The wait below passes as soon as any one of them shows in the fragment's
            // visible texts. If the predicate matches no order, names stays empty and the wait
            // times out.
            List<String> names = new ArrayList<>();
            for (Map<String, Object> order : Server.rows("orders")) {
                if (firstTab.get(i).test(order)) {
                    names.add((String) order.get("receiverName"));
                }
            }
            LaunchFlow.waitUntil("the orders of " + accounts[i][0], () -> !Collections.disjoint(LaunchFlow.texts(orders.getView()), names));

            Map<String, Object> member = Server.row("members", "mobile", accounts[i][0]);
            // The token the app holds under TpushToken must equal the one the server stored for
            // this member once the upload arrives.
            String token = SPStaticUtils.getString("TpushToken");
            LaunchFlow.waitUntil("the push token upload", () -> Server.row("pushTokens", "memberID", member.get("memberID")) != null);
            assertEquals(token, Server.row("pushTokens", "memberID", member.get("memberID")).get("token"));

            // currentTab reads the adapter item at the pager's current position, which is the 我的
            // page after this tap.
            main.findViewById(R.id.home_my).performClick();
            Fragment my = LaunchFlow.currentTab(main);
            assertEquals(member.get("memberNickName"), ((TextView) my.getView().findViewById(R.id.my_user_name)).getText().toString());
            ImageView icon = (ImageView) my.getView().findViewById(R.id.my_user_icon);
            LaunchFlow.waitUntil("the role icon", () -> icon.getDrawable() != null);
            // The bitmap takes the icon's laid-out size; Bitmap.createBitmap throws if the width
            // or height is still zero.
            Bitmap drawn = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
            icon.draw(new Canvas(drawn));
            assertEquals(roleIconColors[i], drawn.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
            // The three menu links are checked for the dispatcher only. getNextStartedActivity
            // pops each started intent without building its screen, so no next() call is needed.
            if (i == 0) {
                my.getView().findViewById(R.id.user_menu).performClick();
                Intent terms = shadowOf(main).getNextStartedActivity();
                assertEquals(CommonHtmlActivity.class.getName(), terms.getComponent().getClassName());
                assertEquals("http://docs.example/doc/hytXxsAgreement", terms.getStringExtra("webViewUrl"));
                my.getView().findViewById(R.id.privacy_menu).performClick();
                assertEquals("http://docs.example/doc/xxsAgreement", shadowOf(main).getNextStartedActivity().getStringExtra("webViewUrl"));
                my.getView().findViewById(R.id.complaint_menu).performClick();
                assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            }
            // Logging out must store "NO" under ISLOGIN and start the login screen. The new screen
            // replaces login so the next account types into it.
            my.getView().findViewById(R.id.exit_btn).performClick();
            assertEquals("NO", Pref.getString(RuntimeEnvironment.getApplication(), "ISLOGIN", null));
            login = LaunchFlow.next();
            assertEquals(LoginActivity.class, login.getClass());
        }
    }
}
