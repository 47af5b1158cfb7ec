package com.vellatix.daxing.xingxiansong;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.vellatix.daxing.xingxiansong.activity.MainActivity;
import com.vellatix.daxing.xingxiansong.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Password login (A6) and what it starts. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Server.reset();
    }

    @Test
    public void dispatcherLogsInToTheMainScreen() throws Exception {
        Activity main = LaunchFlow.loginAs(LaunchFlow.DISPATCHER);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("M10004", Pref.getString(RuntimeEnvironment.getApplication(), "MEMBERID", null));
    }
}
