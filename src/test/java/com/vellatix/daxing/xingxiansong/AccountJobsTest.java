/*
 * Drives the login screen's account flows under Robolectric against Server, which records each
 * request by path and keeps sms, emails and members as tables the tests read back. Each test taps
 * views, waits on LaunchFlow for the asynchronous replies, and then checks both the screen reached
 * and the rows stored. Verification codes are read from the sms and emails rows rather than from a
 * device. offline replaces the shared OkHttp client with one whose every request throws, so a test
 * that goes on afterwards must first restore the client it saved.
 */
package com.vellatix.daxing.xingxiansong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.vellatix.daxing.xingxiansong.activity.MainActivity;
import com.vellatix.daxing.xingxiansong.activity.login.BindingPhoneActivity;
import com.vellatix.daxing.xingxiansong.activity.login.FindPasswordActivity;
import com.vellatix.daxing.xingxiansong.activity.login.FindPwdByEmail;
import com.vellatix.daxing.xingxiansong.activity.login.FindPwdByPhone;
import com.vellatix.daxing.xingxiansong.activity.login.RegisterActivity;
import com.vellatix.daxing.xingxiansong.activity.login.SelectCountryActivity;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import okhttp3.OkHttpClient;

/**
 * Account jobs from the login screen: SMS code, WeChat/Weibo sign-in, register, country
 * picker, password reset by phone and by e-mail, bind phone; each through the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Rule
    public final TestRule server = Server.eachTest();

    // The login screen asks for a code; the server keeps the SMS.
    @Test
    public void loginScreenSendsSmsCode() throws Exception {
        // relaunch is expected to hand back the login screen.
        Activity login = LaunchFlow.relaunch();
        login.findViewById(R.id.login_code_btn).performClick();
        // With no account typed, the app refuses with a toast before any code request.
        assertEquals("请输入账号", LaunchFlow.toast());

        ((TextView) login.findViewById(R.id.login_ET_phone)).setText(LaunchFlow.KNIGHT[0]);
        login.findViewById(R.id.login_code_btn).performClick();
        LaunchFlow.toastSays("验证码已发送");
        // The SMS row is looked up by mobile "86" followed by the number, which is how the login
        // screen is expected to address the message.
        String code = smsCode("86" + LaunchFlow.KNIGHT[0]);
        // Only the length is checked, because the server chooses the code.
        assertEquals(6, code.length());

        // once a code was asked for, 登录 sends the second field as the code
        LaunchFlow.typeLogin(login, new String[]{LaunchFlow.KNIGHT[0], "000000"}, true);
        // A wrong code must keep the login screen open.
        LaunchFlow.toastSays("验证码错误");
        assertFalse(login.isFinishing());
        // The same number with the code read from the SMS is expected to lead to the main screen.
        LaunchFlow.typeLogin(login, new String[]{LaunchFlow.KNIGHT[0], code}, false);
        Activity main = LaunchFlow.next();
        assertEquals(MainActivity.class, main.getClass());
        // KNIGHT[0] belongs to member M10098, and the app saves that id after login.
        assertEquals("M10098", SPStaticUtils.getString("memberID"));
        // currentTab gives the fragment on show, whose views are polled for the order list.
        Fragment orders = LaunchFlow.currentTab(main);
        // 韩梅's is the knight's newest task
        LaunchFlow.waitUntil("the knight's new tasks", () -> LaunchFlow.texts(orders.getView()).contains("韩梅"));
    }

    // WeChat sign-in of a member with a phone -> main screen with the member's role.
    @Test
    public void wechatSignInOpensMainScreenWithRole() throws Exception {
        Activity login = LaunchFlow.relaunch();
        // No WeChat profile is set yet, so the platform behaves as if WeChat is not installed.
        login.findViewById(R.id.weixinImg).performClick();
        assertEquals("未安装微信客户端，请先安装微信", LaunchFlow.toast());

        // The WeChat platform then signs in as user wx-201, which the server maps to member M10201
        // with a phone.
        ShareSDK.getPlatform(Wechat.NAME).setProfileForTest(profile("wx-201", "赵云"));
        login.findViewById(R.id.weixinImg).performClick();
        Activity main = LaunchFlow.next();
        assertEquals(MainActivity.class, main.getClass());
        // usertype 98 both rides on the intent and is saved as merchantType.
        assertEquals(98, main.getIntent().getIntExtra("usertype", 0));
        assertEquals(98, SPStaticUtils.getInt("merchantType"));
        assertEquals("M10201", SPStaticUtils.getString("memberID"));
        // The first LoginByThirdPart call carries loginInfo JSON; platType 2 is what this path
        // sends for WeChat.
        assertTrue(Server.calls("/api/Account/LoginByThirdPart").get(0).get("loginInfo").contains("\"platType\":2"));
    }

    // A buyer's WeChat account goes to binding (registerFlag "2"); an unknown one is not registered.
    @Test
    public void wechatSignInOfBuyerBindsAndUnknownIsRefused() throws Exception {
        Activity login = LaunchFlow.relaunch();
        // wx-999 matches no member, so sign-in stops at the not-registered toast.
        ShareSDK.getPlatform(Wechat.NAME).setProfileForTest(profile("wx-999", "路人"));
        login.findViewById(R.id.weixinImg).performClick();
        LaunchFlow.toastSays("您尚未注册，如需开通，请与您的商家联系！");

        ShareSDK.getPlatform(Wechat.NAME).setProfileForTest(profile("wx-203", "小周"));
        login.findViewById(R.id.weixinImg).performClick();
        Activity bind = LaunchFlow.next();
        assertEquals(BindingPhoneActivity.class, bind.getClass());
        // registerFlag "2" tells the bind screen that the account belongs to a buyer.
        assertEquals("2", bind.getIntent().getStringExtra("registerFlag"));
        // The member id is already saved under MEMBERID before the phone is bound.
        assertEquals("M10203", Pref.getString(bind, "MEMBERID", null));
    }

    // Bind type "1": Weibo sign-in without a phone -> bind a phone -> main screen with the role.
    @Test
    public void weiboSignInWithoutPhoneBindsPhoneThenMainScreen() throws Exception {
        Activity login = LaunchFlow.relaunch();
        ShareSDK.getPlatform(SinaWeibo.NAME).setProfileForTest(profile("wb-202", "小李"));
        login.findViewById(R.id.sinaImg).performClick();
        Activity bind = LaunchFlow.next();
        // type "1" is the bind-after-sign-in mode.
        assertEquals("1", bind.getIntent().getStringExtra("type"));

        bind.findViewById(R.id.LL_submit).performClick();
        // Submitting before a code was asked for is refused locally.
        assertEquals("请先获取验证码!", LaunchFlow.toast());
        // requestCode types the phone on the bind screen and returns the code the server sent to
        // it.
        String code = requestCode(bind, "13800000202");
        type(bind, R.id.ET_code, code);
        type(bind, R.id.ET_newPwd, "bind1234");
        bind.findViewById(R.id.LL_submit).performClick();

        Activity main = LaunchFlow.next();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(1, main.getIntent().getIntExtra("usertype", 0));
        assertEquals("YES", Pref.getString(main, "ISLOGIN", null));
        // The bind writes both the phone and the typed password into M10202's row.
        Map<String, Object> member = Server.row("members", "memberID", "M10202");
        assertEquals("13800000202", member.get("mobile"));
        assertEquals("bind1234", member.get("password"));
    }

    // Bind type "2" (the settings' bind prompt): a new phone; a failed code request before submit does no harm.
    @Test
    public void bindNewPhoneFromSettings() throws Exception {
        // loginAs makes SHOP (member M10001) the current user before the screen starts.
        LaunchFlow.loginAs(LaunchFlow.SHOP);
        // These are the extras the bind screen reads in the settings' bind mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindingPhoneActivity.class)
                .putExtra("isBindOrUpdateThree", true).putExtra("registerFlag", "1").putExtra("type", "2");
        Activity bind = Robolectric.buildActivity(BindingPhoneActivity.class, intent).setup().get();

        // The working client is kept so it can be restored once the offline request has failed.
        OkHttpClient online = OkHttpUtils.getInstance().getOkHttpClient();
        offline();
        type(bind, R.id.ET_phone, "13900000001");
        bind.findViewById(R.id.Txt_getCode).performClick();
        // settle lets the failing request finish while the client still throws.
        LaunchFlow.settle();
        // Every later request in this test needs the real client back.
        OkHttpUtils.initClient(online);

        type(bind, R.id.ET_code, requestCode(bind, "13900000001"));
        type(bind, R.id.ET_newPwd, "shop5678");
        bind.findViewById(R.id.LL_submit).performClick();
        LaunchFlow.waitUntil("the screen closes", bind::isFinishing);
        // The bind screen closes with RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("13900000001", Server.row("members", "memberID", "M10001").get("mobile"));
        // The new phone is also saved locally under PHONE.
        assertEquals("13900000001", Pref.getString(bind, "PHONE", null));
    }

    // Register with the country picker, the SMS throttle and an invitation code.
    @Test
    public void registerWithCountryCodeAndInvitation() throws Exception {
        Activity login = LaunchFlow.relaunch();
        login.findViewById(R.id.register).performClick();
        Activity register = LaunchFlow.next();
        register.findViewById(R.id.Txt_getCode).performClick();
        // An empty phone field is refused before any SMS is sent.
        assertEquals("请输入手机号", LaunchFlow.toast());

        register.findViewById(R.id.country_code).performClick();
        SelectCountryActivity picker = (SelectCountryActivity) LaunchFlow.next();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.release_rc);
        // The wait is for the adapter plus six laid-out rows. The texts alternate name and
        // dialling code, one pair per row.
        LaunchFlow.waitUntil("the countries", () -> list.getAdapter() != null && list.getChildCount() == 6);
        assertEquals("[澳大利亚, +61, 美国, +1, 日本, +81, 新加坡, +65, 英国, +44, 中国, +86]",
                LaunchFlow.texts(list).toString());
        // Row 1 is 美国 +1 in the order asserted above.
        list.getChildAt(1).performClick();
        // Robolectric does not deliver results between activities, so the picker's result code and
        // intent are handed to the register screen by hand.
        shadowOf(register).receiveResult(new Intent(register, SelectCountryActivity.class),
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("+1", ((TextView) register.findViewById(R.id.country_code)).getText().toString());

        String phone = "2025550143";
        // Main-looper time is moved 61 seconds past each request before the button is tapped
        // again. The first two taps send, while the third within ten minutes is refused, leaving
        // two sms rows.
        requestCode(register, phone);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        String code = requestCode(register, phone);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        register.findViewById(R.id.Txt_getCode).performClick();
        assertEquals("请10分钟后在操作", LaunchFlow.toast());
        assertEquals(2, Server.rows("sms").size());

        // The second code, the newest one sent, is the one typed.
        type(register, R.id.ET_code, code);
        type(register, R.id.ET_pwd, "reg12345");
        // The invitation code is a member id and is stored as promotionMemberID.
        type(register, R.id.ET_invitation_code, "M10001");
        register.findViewById(R.id.register_btn).performClick();
        Activity main = LaunchFlow.next();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(1, main.getIntent().getIntExtra("usertype", 0));
        Map<String, Object> member = Server.row("members", "mobile", phone);
        // The picked +1 is stored without its plus sign.
        assertEquals("1", member.get("mobileCountryCode"));
        assertEquals("M10001", member.get("promotionMemberID"));
        // The new member's id, assigned by the server, is what the app saves after registering.
        assertEquals(member.get("memberID"), SPStaticUtils.getString("memberID"));
    }

    // A failed country list closes the loading dialog.
    @Test
    public void countryPickerFailureClosesLoading() throws Exception {
        Activity login = LaunchFlow.relaunch();
        login.findViewById(R.id.register).performClick();
        Activity register = LaunchFlow.next();
        // The client is not restored here, because the rest of this test needs the country request
        // to fail.
        offline();
        register.findViewById(R.id.country_code).performClick();
        Activity picker = LaunchFlow.next();
        // The latest dialog is the picker's loading dialog, identified by its dialog_loading view.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading.findViewById(R.id.dialog_loading));
        // The loading dialog must close even though the request failed.
        LaunchFlow.waitUntil("the loading dialog closes", () -> !loading.isShowing());
        // With no data, the picker's list stays empty.
        assertEquals(0, ((RecyclerView) picker.findViewById(R.id.release_rc)).getChildCount());
    }

    // Reset the password by phone; a failed code request shows the network error.
    @Test
    public void resetPasswordByPhone() throws Exception {
        Activity login = LaunchFlow.relaunch();
        login.findViewById(R.id.forget_pwd).performClick();
        // FindPasswordActivity is a FragmentActivity, which gives access to its phone and e-mail
        // pages.
        FragmentActivity find = (FragmentActivity) LaunchFlow.next();
        assertEquals(FindPasswordActivity.class, find.getClass());
        View page = fragment(find, FindPwdByPhone.class).getView();

        // Submitting before a code request is refused locally.
        page.findViewById(R.id.LL_submit).performClick();
        assertEquals("请先获取验证码!", LaunchFlow.toast());
        OkHttpClient online = OkHttpUtils.getInstance().getOkHttpClient();
        offline();
        type(page, R.id.ET_phone, LaunchFlow.KNIGHT[0]);
        page.findViewById(R.id.Txt_getCode).performClick();
        // The failed request surfaces as the network error toast.
        LaunchFlow.toastSays("网络出错");
        OkHttpUtils.initClient(online);

        // The code request is repeated online and its code is typed.
        type(page, R.id.ET_code, requestCode(page, LaunchFlow.KNIGHT[0]));
        type(page, R.id.ET_newPwd01, "newpass98");
        type(page, R.id.ET_newPwd02, "newpass98");
        page.findViewById(R.id.LL_submit).performClick();
        LaunchFlow.waitUntil("the screen closes", find::isFinishing);
        // The success toast is read after the screen has started finishing.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass98", Server.row("members", "memberID", "M10098").get("password"));
    }

    // Reset the password by e-mail with the code from the mail.
    @Test
    public void resetPasswordByEmail() throws Exception {
        Activity login = LaunchFlow.relaunch();
        login.findViewById(R.id.forget_pwd).performClick();
        FragmentActivity find = (FragmentActivity) LaunchFlow.next();
        // This view switches the screen to the e-mail page.
        find.findViewById(R.id.cash_coupon_LL_02).performClick();
        View page = fragment(find, FindPwdByEmail.class).getView();

        page.findViewById(R.id.Txt_getCode).performClick();
        assertEquals("请输入邮箱", LaunchFlow.toast());
        type(page, R.id.ET_email, "knight201@example.com");
        page.findViewById(R.id.Txt_getCode).performClick();
        // The mail row appears before the toast is checked.
        LaunchFlow.waitUntil("the mail", () -> !Server.rows("emails").isEmpty());
        LaunchFlow.toastSays("发送成功");

        // The mail's whole contents are typed as the code.
        type(page, R.id.ET_code, String.valueOf(Server.rows("emails").get(0).get("contents")));
        type(page, R.id.ET_newPwd01, "mailpass1");
        type(page, R.id.ET_newPwd02, "mailpass1");
        page.findViewById(R.id.LL_submit).performClick();
        LaunchFlow.waitUntil("the screen closes", find::isFinishing);
        // This e-mail address belongs to member M10201.
        assertEquals("mailpass1", Server.row("members", "memberID", "M10201").get("password"));
    }

    /** The profile the platform's client signs in with. */
    private static HashMap<String, String> profile(String userId, String name) {
        // userID is the key the server matches members on; icon is left empty.
        HashMap<String, String> profile = new HashMap<>();
        profile.put("userID", userId);
        profile.put("nickname", name);
        profile.put("icon", "");
        profile.put("gender", "m");
        return profile;
    }

    /** Types the phone, taps 获取验证码 and reads the code from the SMS the server keeps. */
    private static String requestCode(Object screen, String phone) throws InterruptedException {
        // The row count before the tap marks where the new row lands. With one row already there,
        // the new code is read from index 1 even when older rows exist.
        int before = Server.rows("sms").size();
        // An activity is searched from its decor view, while a fragment page is passed in as its
        // own view.
        View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
        type(root, R.id.ET_phone, phone);
        root.findViewById(R.id.Txt_getCode).performClick();
        LaunchFlow.waitUntil("the SMS", () -> Server.rows("sms").size() > before);
        // settle lets the screen process the reply before the caller types the code.
        LaunchFlow.settle();
        return String.valueOf(Server.rows("sms").get(before).get("contents"));
    }

    /** The code of the latest SMS to that number. */
    private static String smsCode(String mobile) throws InterruptedException {
        // The wait ends once any row for that mobile exists, but the value returned is the last
        // row of the whole table.
        LaunchFlow.waitUntil("the SMS", () -> Server.row("sms", "mobile", mobile) != null);
        List<Map<String, Object>> rows = Server.rows("sms");
        return String.valueOf(rows.get(rows.size() - 1).get("contents"));
    }

    /**
     * One overload takes an activity and one takes a view, since fragment pages are reached by
     * view.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * Returns the first attached fragment of the class and fails the test with an AssertionError
     * if none is attached.
     */
    private static Fragment fragment(FragmentActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The phone loses its network: every request fails. */
    private static void offline() {
        // The interceptor throws before any network use, so every request through the shared
        // client fails with an IOException.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new IOException("网络不可用");
        }).build());
    }
}
