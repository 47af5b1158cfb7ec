/*
 * Two Robolectric tests of the app's start, run without the Server rule the other tests use. A
 * first launch walks the guide pages, accepts the consent dialog on StartActivity and reaches
 * LoginActivity. A returning launch stores the two Pref flags that LaunchFlow.relaunch also writes
 * and checks that StartActivity goes on to login without the dialog. Each move to another screen
 * goes through LaunchFlow.next, which builds the activity the app last started.
 */
package com.vellatix.daxing.xingxiansong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;

import com.vellatix.daxing.xingxiansong.activity.login.LoginActivity;
import com.vellatix.daxing.xingxiansong.utils.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch job: guide pages, consent, then login for a user who has not logged in. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchPassesGuideAndConsentToLogin() throws Exception {
        Activity guide = LaunchFlow.launch();
        LaunchFlow.swipeGuideToEnd(guide);

        // Once the guide is on its last page it is expected to start StartActivity. next fails the
        // test if nothing is started within 30 s.
        Activity start = LaunchFlow.next();
        assertEquals(StartActivity.class, start.getClass());
        Dialog consent = LaunchFlow.shownDialog();
        assertNotNull("the consent dialog shows on a first launch", consent);
        // The confirm button is expected to store "1" under isItAuthorized, which the test checks
        // after the login screen opens.
        consent.findViewById(R.id.del_per_dia_sure).performClick();

        assertEquals(LoginActivity.class, LaunchFlow.next().getClass());
        assertEquals("1", Pref.getString(RuntimeEnvironment.getApplication(), "isItAuthorized", null));
    }

    @Test
    public void relaunchAfterConsentSkipsGuideAndDialog() throws Exception {
        Pref.putString(RuntimeEnvironment.getApplication(), "isfirst", "true");
        Pref.putString(RuntimeEnvironment.getApplication(), "isItAuthorized", "1");

        LaunchFlow.launch();
        Activity start = LaunchFlow.next();
        assertEquals(StartActivity.class, start.getClass());
        // shownDialog idles the looper first and answers null unless the latest dialog is still
        // showing.
        assertNull("no consent dialog once consent is stored", LaunchFlow.shownDialog());
        assertEquals(LoginActivity.class, LaunchFlow.next().getClass());
    }
}
