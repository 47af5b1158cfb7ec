/*
 * Runs the app's start-up under Robolectric against the test Server and checks what it leaves
 * behind: stored preferences, server rows and recorded calls, the screen started next, and shown
 * dialogs. Each test first puts data into the server or the preferences. It then starts the
 * process, relaunches or opens the start screen, and waits for the asynchronous results before
 * asserting. The helpers find the update dialog among the shown dialogs by its cancel image, so
 * the optional and forced cases can be told apart by that image's visibility.
 */
package com.vellatix.daxing.xingxiansong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.SPStaticUtils;
import com.vellatix.daxing.xingxiansong.activity.MainActivity;
import com.vellatix.daxing.xingxiansong.fragment.order.OrderFrament1;
import com.vellatix.daxing.xingxiansong.utils.Pref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/**
 * The process start, the route after the start screen with the launch record, the OSS
 * settings, the token check on resume and the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The Robolectric application: preferences are read and written through it, and the first test
     * calls its onCreate directly to run the process start again.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule server = Server.eachTest();

    @Test
    public void processStartStoresCountriesPushTokenAndTheStoredMembersInfo() throws Exception {
        // A stored MEMBERID makes the start look up that member, so the flag 9100 seeded on the
        // member's server row must come back into the preferences.
        Pref.putString(app, "MEMBERID", "M10001");
        Server.row("members", "memberID", "M10001").put("memberFlag", "9100");
        app.onCreate();

        LaunchFlow.waitUntil("the member's client info", () -> "1".equals(Pref.getString(app, "MemberGradeCode", null)));
        LaunchFlow.waitUntil("the member flag", () -> "9100".equals(Pref.getString(app, "memberFlag", null)));
        assertEquals("中国", Pref.getString(app, "ossCName", null));
        assertEquals("CN", Pref.getString(app, "ossCode", null));
        assertTrue(Pref.getString(app, "ossClist", "").contains("新加坡"));
        assertEquals("false", Pref.getString(app, "ifMulitAccount", null));
        assertFalse(SPStaticUtils.getString("TpushToken").isEmpty());
    }

    @Test
    public void loggedInMemberGoesStraightToTheMainScreenWithBucketSettingsAndTokenCheck() throws Exception {
        LaunchFlow.loginAs(LaunchFlow.KNIGHT);
        Activity main = LaunchFlow.relaunch();

        assertEquals(MainActivity.class, main.getClass());
        // The knight login must reach the main screen with usertype 98 and open on the first order
        // tab.
        assertEquals(98, main.getIntent().getIntExtra("usertype", 0));
        assertEquals(OrderFrament1.class, LaunchFlow.currentTab(main).getClass());
        List<Map<String, Object>> behaviors = Server.rows("behaviors");
        // The newest behaviors row must be the launch record, operationType 1, for the logged-in
        // member M10098; it is written asynchronously, hence the wait.
        LaunchFlow.waitUntil("the launch record", () -> "1".equals(behaviors.get(behaviors.size() - 1).get("operationType"))
                && "M10098".equals(behaviors.get(behaviors.size() - 1).get("memberID")));
        assertEquals("xxs-bucket", Pref.getString(app, "BUCKETNAME", null));
        assertEquals("http://oss-cn-beijing.aliyuncs.com", Pref.getString(app, "ENDPOINT", null));
        assertEquals("http://xxs-bucket.oss-cn-beijing.aliyuncs.com/", Pref.getString(app, "IMG_URL", null));

        List<Map<String, String>> checks = Server.calls("/login/checkLoginToken");
        assertFalse(checks.isEmpty());
        // The token sent in the most recent token check must be the one stored on the member's
        // server row.
        assertEquals(Server.row("members", "memberID", "M10098").get("token"), checks.get(checks.size() - 1).get("token"));
    }

    @Test
    public void leavingTheStartScreenDuringItsDelayOpensNoOtherScreen() throws Exception {
        Pref.putString(app, "isItAuthorized", "1");
        Robolectric.buildActivity(StartActivity.class).setup().pause().stop().destroy();
        // Starts recorded while the screen was built and destroyed are cleared, so only a start
        // posted after destroy would show up below.
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(2500);
        // Running the main looper after the wait lets any start posted by the delay execute; none
        // may be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void updateCheckOffersNoOptionalOrForcedUpdateAsTheServerSays() throws Exception {
        LaunchFlow.loginAs(LaunchFlow.SHOP);
        // Settling first gives the update check its turn, so a missing dialog is a real answer and
        // not a late one.
        LaunchFlow.settle();
        assertNull("no update dialog for the current version", updateDialog());

        // This local app shadows the Application field; raising version to 1.1 in the appVersions
        // row for type 1001 makes the server offer a newer build.
        Map<String, Object> app = Server.row("appVersions", "appType", "1001");
        app.put("version", "1.1");
        Dialog optional = updateDialogOnRelaunch();
        assertEquals(View.VISIBLE, optional.findViewById(R.id.img_cancel).getVisibility());
        optional.dismiss();

        // Raising minVersion to 1.1 as well makes the update compulsory: the cancel image goes and
        // btn_2 stays visible.
        app.put("minVersion", "1.1");
        Dialog forced = updateDialogOnRelaunch();
        assertEquals(View.GONE, forced.findViewById(R.id.img_cancel).getVisibility());
        assertEquals(View.VISIBLE, forced.findViewById(R.id.btn_2).getVisibility());
    }

    private static Dialog updateDialogOnRelaunch() throws Exception {
        LaunchFlow.relaunch();
        LaunchFlow.waitUntil("the update dialog", () -> updateDialog() != null);
        return updateDialog();
    }

    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // img_cancel serves as the mark of the update dialog; the first showing dialog that
            // has it is returned, else null.
            if (dialog.isShowing() && dialog.findViewById(R.id.img_cancel) != null) {
                return dialog;
            }
        }
        return null;
    }
}
