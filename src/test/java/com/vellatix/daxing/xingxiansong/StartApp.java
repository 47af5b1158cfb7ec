package com.vellatix.daxing.xingxiansong;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start, hosted by Robolectric (README: "Start the app"), with its backend stand-in
 * (stubs/server): a first launch from the launcher through the guide pages and the consent dialog
 * to the login screen, a login with the seeded account (-Daccount=phone/password, the dispatcher
 * by default), then the main screen and each of its tabs. Each screen's activity and texts are
 * printed and a PNG of it is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Server.reset();
        Activity guide = LaunchFlow.launch();
        show(guide, null, "1-guide");
        LaunchFlow.swipeGuideToEnd(guide);
        show(guide, null, "2-guide-last-page");

        Activity start = LaunchFlow.next();
        Dialog consent = LaunchFlow.shownDialog();
        show(start, consent, "3-start-consent");
        if (consent != null) {
            consent.findViewById(R.id.del_per_dia_sure).performClick();
        }

        Activity login = LaunchFlow.next();
        show(login, LaunchFlow.shownDialog(), "4-" + login.getClass().getSimpleName());

        String[] account = System.getProperty("account", LaunchFlow.DISPATCHER[0] + "/" + LaunchFlow.DISPATCHER[1]).split("/");
        LaunchFlow.typeLogin(login, account, true);
        Activity main = LaunchFlow.next();
        int[] tabs = {R.id.home_release, R.id.home_order, R.id.home_maillist, R.id.home_my};
        String[] names = {"release", "order", "maillist", "my"};
        ViewPager pager = (ViewPager) main.findViewById(R.id.home_content_viewpager);
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            LaunchFlow.settle();
            System.out.println("== " + main.getClass().getName() + ", tab " + names[i]);
            Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
            System.out.println("   texts: " + LaunchFlow.texts(tab.getView()));
            System.out.println("   saved " + LaunchFlow.savePng(main.getWindow().getDecorView(), "5-main-" + (i + 1) + "-" + names[i]));
        }
    }

    private static void show(Activity activity, Dialog dialog, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        System.out.println("   texts: " + LaunchFlow.texts(root));
        File file = LaunchFlow.savePng(root, name);
        if (dialog != null) {
            View dialogRoot = dialog.getWindow().getDecorView();
            System.out.println("   dialog texts: " + LaunchFlow.texts(dialogRoot));
            LaunchFlow.savePng(dialogRoot, name + "-dialog");
        }
        System.out.println("   saved " + file.getPath());
    }
}
