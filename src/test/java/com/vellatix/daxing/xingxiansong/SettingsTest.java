/*
 * Robolectric tests of the settings hub and the screens it opens: passwords, phone number, account
 * switching, about and complaints. settings logs in, drops the main screen's own starts and builds
 * SetActivity directly. open clicks a row and returns the next started screen; type fills a field
 * and confirm presses a dialog's sure button. Server.eachTest resets the seeded store before each
 * test, so the sms table's first row and the changed member rows come only from that test.
 * Assertions read toasts, titles, visibility, Pref keys and the server's rows and requests.
 */
package com.vellatix.daxing.xingxiansong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.activity.CommonHtmlActivity;
import com.vellatix.daxing.xingxiansong.activity.MainActivity;
import com.vellatix.daxing.xingxiansong.activity.login.LoginActivity;
import com.vellatix.daxing.xingxiansong.activity.mine.APPDownloadCodeActivity;
import com.vellatix.daxing.xingxiansong.activity.mine.AboutHYiTongActivity;
import com.vellatix.daxing.xingxiansong.activity.mine.PasswordActivity;
import com.vellatix.daxing.xingxiansong.activity.mine.PersonalInfoActivity;
import com.vellatix.daxing.xingxiansong.activity.mine.SetActivity;
import com.vellatix.daxing.xingxiansong.activity.mine.SwitchAccountActivity;
import com.vellatix.daxing.xingxiansong.activity.mine.UpadatePhoneActivity;
import com.vellatix.daxing.xingxiansong.utils.Pref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The settings hub, passwords, phone, switching accounts, about and complaint. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Seeded login for member M10011, which starts with no pay password and can switch to member
     * M10012.
     */
    static final String[] FLAGSHIP = {"13800000011", "shop1234"};

    @Rule
    public final TestRule server = Server.eachTest();

    /** Logs in, then opens the settings hub by its intent, as the host would; waits for its account list. */
    static Activity settings(String[] account) throws InterruptedException {
        LaunchFlow.loginAs(account);
        // The empty loop drains every intent the main screen has already started, so none of them
        // is taken for a screen opened from settings.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the main screen's own starts are not ours
        }
        Activity set = Robolectric.buildActivity(SetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetActivity.class)).setup().get();
        // The hub is ready once it has asked for the account list; settle then lets that reply be
        // drawn.
        LaunchFlow.waitUntil("the account list", () -> !Server.calls("/member/getAllAccountListByApp").isEmpty());
        LaunchFlow.settle();
        return set;
    }

    /**
     * Clicks the row and returns whatever screen is started next, so callers check its class
     * themselves.
     */
    static Activity open(Activity from, int row) throws InterruptedException {
        from.findViewById(row).performClick();
        return LaunchFlow.next();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }


    /**
     * Presses the sure button of the dialog on screen; callers use it right after the click that
     * opened a confirmation.
     */
    static void confirm() {
        LaunchFlow.shownDialog().findViewById(R.id.del_per_dia_sure).performClick();
    }

    @Test
    public void hubOpensItsScreensClearsCacheAndLogsOutTheOnlyAccount() throws Exception {
        Activity set = settings(LaunchFlow.SHOP);
        assertEquals(UpadatePhoneActivity.class, open(set, R.id.LL_upadate_phone).getClass());
        assertEquals(PasswordActivity.class, open(set, R.id.LL_setting_pwd).getClass());
        assertEquals(PersonalInfoActivity.class, open(set, R.id.LL_info).getClass());
        assertEquals(AboutHYiTongActivity.class, open(set, R.id.LL_about_app).getClass());
        set.findViewById(R.id.LL_clear_cache).performClick();
        confirm();
        // After clearing, the cache size is expected to read 0K.
        assertEquals("0K", ((TextView) set.findViewById(R.id.tv_cache)).getText().toString());

        // With only one account, this button logs out to the login screen instead of opening the
        // switcher.
        set.findViewById(R.id.Btn_switch_account).performClick();
        confirm();
        assertEquals(LoginActivity.class, LaunchFlow.next().getClass());
        assertTrue(set.isFinishing());
        // Both keys are expected to hold an empty string rather than be removed, because a missing
        // key would return the null default.
        assertEquals("", Pref.getString(set, "MEMBERID", null));
        assertEquals("", Pref.getString(set, "LOGIN_TOKEN", null));
    }

    @Test
    public void changingTheLoginPasswordRefusesAWrongOldOneThenLogsOut() throws Exception {
        Activity screen = open(open(settings(LaunchFlow.SHOP), R.id.LL_setting_pwd), R.id.lin_edit_login_password);
        LaunchFlow.waitUntil("the title", () -> "修改登录密码".equals(
                ((TextView) screen.findViewById(R.id.title_name)).getText().toString()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.LL_oldPwd).getVisibility());
        type(screen, R.id.ET_oldPwd, "shop1234");
        // A five-character new password is refused on the screen before any old-password check.
        type(screen, R.id.ET_newPwd01, "12345");
        screen.findViewById(R.id.password_bottom).performClick();
        LaunchFlow.toastSays("密码不能少于6位");
        // Both new fields now match, so the wrong old password is the only remaining reason for
        // refusal.
        type(screen, R.id.ET_oldPwd, "wrong123");
        type(screen, R.id.ET_newPwd01, "shop5678");
        type(screen, R.id.ET_newPwd02, "shop5678");
        screen.findViewById(R.id.password_bottom).performClick();
        LaunchFlow.toastSays("原密码输入错误");

        // Only the old password is corrected; the new fields still hold shop5678.
        type(screen, R.id.ET_oldPwd, "shop1234");
        screen.findViewById(R.id.password_bottom).performClick();
        assertEquals(LoginActivity.class, LaunchFlow.next().getClass());
        assertEquals("修改成功,请重新登陆", ShadowToast.getTextOfLatestToast());
        assertEquals("shop5678", Server.row("members", "memberID", "M10001").get("password"));
        assertEquals("", Pref.getString(screen, "LOGIN_TOKEN", null));
    }

    @Test
    public void aFirstPayPasswordNeedsNoOldOne() throws Exception {
        Activity screen = open(open(settings(FLAGSHIP), R.id.LL_setting_pwd), R.id.lin_edit_pay_password);
        LaunchFlow.waitUntil("the title", () -> "设置支付密码".equals(
                ((TextView) screen.findViewById(R.id.title_name)).getText().toString()));
        // A first pay password needs no old one, so both the old field and the forget link are
        // hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.LL_oldPwd).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.forget_pay_password).getVisibility());
        type(screen, R.id.ET_newPwd01, "135790");
        type(screen, R.id.ET_newPwd02, "135790");
        screen.findViewById(R.id.password_bottom).performClick();
        LaunchFlow.toastSays("设置成功！");
        assertTrue(screen.isFinishing());
        assertEquals("135790", Server.row("members", "memberID", "M10011").get("payPassword"));
        // Pref keeps a marker under PAY_PASSWORD, not the password itself.
        assertEquals("PAY_PASSWORD", Pref.getString(screen, "PAY_PASSWORD", null));
    }

    @Test
    public void aForgottenPayPasswordIsResetWithTheTextedCode() throws Exception {
        Activity change = open(open(settings(LaunchFlow.SHOP), R.id.LL_setting_pwd), R.id.lin_edit_pay_password);
        // SHOP already has a pay password, so the forget button is awaited until it becomes
        // visible.
        LaunchFlow.waitUntil("the forgot button", () -> change.findViewById(R.id.forget_pay_password).getVisibility() == View.VISIBLE);
        Activity find = open(change, R.id.forget_pay_password);
        assertEquals("138****0001", ((TextView) find.findViewById(R.id.find_pay_pwd_phone)).getText().toString());
        // Submitting before a code was requested is refused.
        find.findViewById(R.id.find_pay_pwd_submit).performClick();
        LaunchFlow.toastSays("请先获取验证码!");

        find.findViewById(R.id.find_pay_pwd_get_code).performClick();
        LaunchFlow.toastSays("短信已发送呦!");
        Map<String, Object> sms = Server.rows("sms").get(0);
        assertEquals("8613800000001", sms.get("mobile"));
        type(find, R.id.find_pay_pwd_code, (String) sms.get("contents"));
        type(find, R.id.find_pay_pwd_new, "112233");
        type(find, R.id.find_pay_pwd_new2, "112233");
        find.findViewById(R.id.find_pay_pwd_submit).performClick();
        LaunchFlow.toastSays("支付密码已重置");
        assertEquals("112233", Server.row("members", "memberID", "M10001").get("payPassword"));
    }

    @Test
    public void thePhoneChangesToAFreeNumberWithItsCode() throws Exception {
        Activity screen = open(settings(LaunchFlow.SHOP), R.id.LL_upadate_phone);
        // 13800000004 already belongs to a member, so asking for a code is refused.
        type(screen, R.id.update_phone_new, "13800000004");
        screen.findViewById(R.id.update_phone_get_code).performClick();
        LaunchFlow.toastSays("该手机号已注册，请更换其他号码");

        type(screen, R.id.update_phone_new, "13900000001");
        screen.findViewById(R.id.update_phone_get_code).performClick();
        LaunchFlow.toastSays("短信已发送呦!");
        Map<String, Object> sms = Server.rows("sms").get(0);
        assertEquals("8613900000001", sms.get("mobile"));
        type(screen, R.id.update_phone_code, (String) sms.get("contents"));
        screen.findViewById(R.id.update_phone_submit).performClick();
        LaunchFlow.toastSays("手机号修改成功");
        assertEquals("13900000001", Server.row("members", "memberID", "M10001").get("mobile"));
        assertEquals("13900000001", Pref.getString(screen, "PHONE", null));
    }

    @Test
    public void switchingAccountsOpensTheMainScreenAsTheOtherMember() throws Exception {
        Activity set = settings(FLAGSHIP);
        Activity switcher = open(set, R.id.Btn_switch_account);
        assertEquals(SwitchAccountActivity.class, switcher.getClass());
        assertTrue(LaunchFlow.texts(switcher.getWindow().getDecorView()).contains("兴先送社区店"));
        ListView list = (ListView) switcher.findViewById(R.id.list_view_switch_member);
        // Position 1 of the list is the other member, M10012.
        list.performItemClick(list.getChildAt(1), 1, 1);
        confirm();
        Activity main = LaunchFlow.next();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("M10012", Pref.getString(main, "MEMBERID", null));
        // The new main screen must request the profile with a condition containing the new member
        // ID.
        LaunchFlow.waitUntil("the new member's profile", () -> Server.calls("/member/getClientInfo").stream()
                .anyMatch(call -> call.get("condition").contains("M10012")));
        main.findViewById(R.id.home_my).performClick();
        LaunchFlow.settle();
        assertTrue(LaunchFlow.texts(main.getWindow().getDecorView()).contains("兴先送社区店"));
    }

    @Test
    public void aboutShowsTheAgreementsTheAppCodeAndTakesAComplaint() throws Exception {
        Activity about = open(settings(LaunchFlow.SHOP), R.id.LL_about_app);
        Activity agreement = open(about, R.id.btn_Agreement);
        assertEquals(CommonHtmlActivity.class, agreement.getClass());
        assertEquals("http://www.shop.example/doc/hytShareAgreement",
                shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(LaunchFlow.texts(agreement.getWindow().getDecorView()).contains("服务协议"));
        Activity code = open(about, R.id.ll_Download);
        assertEquals(APPDownloadCodeActivity.class, code.getClass());

        Activity complaint = open(about, R.id.ll_ComplaintProposal);
        complaint.findViewById(R.id.user_feeback_button).performClick();
        LaunchFlow.toastSays("请输入反馈意见！");
        type(complaint, R.id.user_feeback_tx, "配送员很准时");
        // The counter shows the six characters typed against a 500 limit.
        assertEquals("6/500", ((TextView) complaint.findViewById(R.id.user_feeback_text)).getText().toString());
        complaint.findViewById(R.id.user_feeback_button).performClick();
        LaunchFlow.toastSays("提交成功！");
        assertTrue(complaint.isFinishing());
        // The feedback row is stored under the logged-in member, M10001.
        assertEquals("配送员很准时", Server.row("feedbacks", "memberID", "M10001").get("comments"));
    }
}
