package com.vellatix.daxing.xingxiansong;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start, hosted by Robolectric (README: "Start the app"): a first launch from the
 * launcher through the guide pages and the consent dialog to the screen it routes to. Each screen's
 * activity and texts are printed and a PNG of it is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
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

        Activity next = LaunchFlow.next();
        show(next, LaunchFlow.shownDialog(), "4-" + next.getClass().getSimpleName());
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
