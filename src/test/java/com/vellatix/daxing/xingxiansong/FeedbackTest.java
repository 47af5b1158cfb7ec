/*
 * Sends feedback from the shop account's 我的 tab. First, a submit with empty text is refused. Then
 * a photo goes through the image picker and the system's picker, and the test waits for its
 * upload. Finally the submitted text, the photo key and the account's mobile are checked in the
 * stored feedback row.
 */
package com.vellatix.daxing.xingxiansong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.activity.order.FeedbackActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** Feedback from the 我的 tab: text and a photo (image picker, OSS) to the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Rule
    public final TestRule server = Server.eachTest();

    @Test
    public void feedbackWithPhotoIsSentAndEmptyTextRefused() throws Exception {
        Activity main = LaunchFlow.loginAs(LaunchFlow.SHOP);
        main.findViewById(R.id.home_my).performClick();
        main.findViewById(R.id.complaint_menu).performClick();
        Activity feedback = LaunchFlow.next();
        assertEquals(FeedbackActivity.class, feedback.getClass());

        // A submit before any text is entered must produce the empty-content toast.
        feedback.findViewById(R.id.sbmit_btn).performClick();
        LaunchFlow.toastSays("建议内容不能为空哦,请输入");

        // the + cell opens the image picker, which hands over to the system's picker
        GridView grid = (GridView) feedback.findViewById(R.id.gridview);
        // While no photo is picked, cell 0 is the + cell.
        grid.getChildAt(0).findViewById(R.id.img_photo).performClick();
        pickPhoto(feedback, LaunchFlow.next(), photo("feedback"));
        // One sendToSyncFileQuenue call marks the upload, and its fileKey is what the feedback
        // must later carry as picUrls.
        LaunchFlow.waitUntil("the photo in OSS", () -> Server.calls("/common/sendToSyncFileQuenue").size() == 1);
        String key = Server.calls("/common/sendToSyncFileQuenue").get(0).get("fileKey");

        ((TextView) feedback.findViewById(R.id.et_content)).setText("取货码有时收不到短信");
        feedback.findViewById(R.id.sbmit_btn).performClick();
        LaunchFlow.toastSays("提交成功，感谢您的反馈");
        assertTrue(feedback.isFinishing());
        Map<String, Object> row = Server.rows("feedbacks").get(0);
        assertEquals("取货码有时收不到短信", row.get("content"));
        // With a single photo, picUrls equals that one key as it stands.
        assertEquals(key, row.get("picUrls"));
        // The mobile comes from the shop account that logged in, not from anything typed on this
        // screen.
        assertEquals("13800000001", row.get("mobile"));
    }

    /** In the image picker, the user picks the file in the system's picker; the result goes back to the screen. */
    static void pickPhoto(Activity screen, Activity picker, File file) {
        // The picker must already have started the system's picker. Its intent is answered with
        // RESULT_OK and the file's URI as data, and LaunchFlow.returnResult then carries the
        // picker's result to the screen.
        Intent system = shadowOf(picker).getNextStartedActivity();
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        LaunchFlow.returnResult(screen, picker);
    }

    /** A small picture on the device. */
    static File photo(String name) throws Exception {
        // The 60 by 40 single-colour PNG is written to the app cache as name + ".png", replacing
        // any earlier file of that name.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3399cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
