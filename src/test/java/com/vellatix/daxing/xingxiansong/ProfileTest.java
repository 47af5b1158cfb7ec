/*
 * Robolectric tests that drive the member's profile screens against the test server and then read
 * back both the server's stored rows and the text on screen. The profile() helper logs in as the
 * shop, drains the started-activity queue, builds the settings screen and opens the profile from
 * it; most tests then edit a field, save, and check the member row for M10001. Editors opened from
 * a screen report back only when the test hands their result over with returnResult. The remark
 * test reaches the same editor from the payout screen instead and checks that no slogan request is
 * sent.
 */
package com.vellatix.daxing.xingxiansong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.activity.mine.PresentUnionPayInfoActivity;
import com.vellatix.daxing.xingxiansong.activity.mine.SetActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

/** Editing the profile and the avatar, the slogan and remark editor. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Set by profile() so that the save test can later click the My tab on the main screen that
     * login returned.
     */
    private Activity main;

    /**
     * Wraps every test; the tests read its stored rows and recorded calls through Server.row and
     * Server.calls.
     */
    @Rule
    public final TestRule server = Server.eachTest();

    /** Logs in as the shop, opens the settings hub by its intent and from there the profile; waits for it to load. */
    private Activity profile() throws InterruptedException {
        main = LaunchFlow.loginAs(LaunchFlow.SHOP);
        // Empties the application's queue of started intents, so that a later "next started
        // activity" lookup only sees screens the test itself opens; the loop body is empty on
        // purpose.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the main screen's own starts are not ours
        }
        // setup() runs the settings screen through its create-to-resume lifecycle, so its views
        // and click handlers exist before SettingsTest.open clicks the info row.
        Activity set = Robolectric.buildActivity(SetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetActivity.class)).setup().get();
        Activity personal = SettingsTest.open(set, R.id.LL_info);
        // The profile counts as loaded once no dialog is showing.
        LaunchFlow.waitUntil("the profile", () -> LaunchFlow.shownDialog() == null);
        return personal;
    }

    /** Hands the editor's result back to the screen that started it. */
    private static void returnResult(Activity from, Activity editor) {
        LaunchFlow.returnResult(from, editor);
    }

    @Test
    public void savingTheProfileChangesTheStoreAndTheMyTab() throws Exception {
        Activity personal = profile();
        assertEquals("兴先送生鲜店", ((TextView) personal.findViewById(R.id.reg_buyer_ETName)).getText().toString());
        assertEquals("13800000001", ((TextView) personal.findViewById(R.id.reg_cus_ET_Phone)).getText().toString());
        // The first save uses an address with no dot after the @; it must be refused with a toast,
        // and the corrected address is typed before the second save.
        SettingsTest.type(personal, R.id.reg_buyer_ETName, "兴先送鲜果店");
        SettingsTest.type(personal, R.id.reg_buyer_ET_Email, "fresh@shop");
        personal.findViewById(R.id.LL_submit).performClick();
        LaunchFlow.toastSays("邮箱格式不正确");

        SettingsTest.type(personal, R.id.reg_buyer_ET_Email, "fresh@shop.cn");
        // Picking the women option is what makes the stored sex become "1", as asserted below.
        personal.findViewById(R.id.reg_buyer_LL_Women).performClick();
        personal.findViewById(R.id.LL_submit).performClick();
        LaunchFlow.toastSays("修改成功");
        // A successful save finishes the profile screen.
        assertTrue(personal.isFinishing());
        Map<String, Object> member = Server.row("members", "memberID", "M10001");
        assertEquals("兴先送鲜果店", member.get("memberNickName"));
        assertEquals("fresh@shop.cn", member.get("email"));
        assertEquals("1", member.get("sex"));
        main.findViewById(R.id.home_my).performClick();
        LaunchFlow.settle();
        // The My tab has to show the new nickname, which proves the main screen reloaded the
        // member after the save.
        assertTrue(LaunchFlow.texts(main.getWindow().getDecorView()).contains("兴先送鲜果店"));
    }

    @Test
    public void aPickedAvatarIsCroppedUploadedAndSaved() throws Exception {
        // Camera and storage permissions are granted before the profile opens, so the avatar
        // picker can be started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity personal = profile();
        personal.findViewById(R.id.Img_Head).performClick();
        LaunchFlow.shownDialog().findViewById(R.id.select_Gender_women).performClick();
        // The option in the avatar dialog starts an activity for result; its intent is reused
        // below to deliver the picked file.
        Intent pick = shadowOf(personal).getNextStartedActivityForResult().intent;
        File photo = new File(personal.getCacheDir(), "photo.png");
        // A real 1200 by 900 PNG is written into the cache so the screen has an actual image to
        // crop and upload.
        ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The wait ends only when a sync-queue call names the same file key that the member row
        // now holds as avatarPic, which ties the upload to the saved field.
        LaunchFlow.waitUntil("the avatar upload", () -> Server.calls("/common/sendToSyncFileQuenue").stream().anyMatch(
                call -> call.get("fileKey").equals(Server.row("members", "memberID", "M10001").get("avatarPic"))));
        String avatar = (String) Server.row("members", "memberID", "M10001").get("avatarPic");
        // The file name must be 36 characters of hex digits and dashes, the length of a UUID in
        // its standard text form.
        assertTrue(avatar, avatar.matches("SharePic/BuyerPhoto/Avatar/[-0-9a-f]{36}\\.png"));
        assertEquals("5", Server.calls("/api/Utility/UploadMemberPicV2").get(0).get("PicType"));
    }

    @Test
    public void theSloganIsCheckedSavedAndShown() throws Exception {
        Activity personal = profile();
        Activity editor = SettingsTest.open(personal, R.id.reg_buyer_LL_Slogan);
        assertEquals("转发广告语", ((TextView) editor.findViewById(R.id.title_name)).getText().toString());
        // Saving with an empty field is refused with a toast, and nothing is stored.
        editor.findViewById(R.id.recommend_release_Save).performClick();
        LaunchFlow.toastSays("请输入转发广告语");
        SettingsTest.type(editor, R.id.edit_info, "每天清晨现摘现送");
        editor.findViewById(R.id.recommend_release_Save).performClick();
        LaunchFlow.toastSays("保存成功");
        assertEquals("每天清晨现摘现送", Server.row("members", "memberID", "M10001").get("slogan"));
        // The profile's slogan label updates only after the editor's result is handed back.
        returnResult(personal, editor);
        assertEquals("每天清晨现摘现送", ((TextView) personal.findViewById(R.id.reg_buyer_Txt_Slogan)).getText().toString());
    }

    @Test
    public void aRemarkComesBackWithoutARequest() throws Exception {
        // The main screen is not kept here; only the logged-in session is needed.
        LaunchFlow.loginAs(LaunchFlow.SHOP);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PresentUnionPayInfoActivity.class)
                .putExtra("amount", "100.00").putExtra("serviceAmount", "3").putExtra("canWithdrawAmount", "468.5");
        Activity payout = Robolectric.buildActivity(PresentUnionPayInfoActivity.class, intent).setup().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the main screen's own starts are not ours
        }
        // The shared editor opens from the payout screen's remark row, titled for a remark rather
        // than a slogan.
        Activity editor = SettingsTest.open(payout, R.id.lin_common);
        assertEquals("备注", ((TextView) editor.findViewById(R.id.title_name)).getText().toString());
        SettingsTest.type(editor, R.id.edit_info, "三月佣金");
        editor.findViewById(R.id.recommend_release_Save).performClick();
        // Saving a remark finishes the editor at once, with no toast awaited.
        assertTrue(editor.isFinishing());
        returnResult(payout, editor);
        assertEquals("三月佣金", ((TextView) payout.findViewById(R.id.txt_comments)).getText().toString());
        // The remark travels back only as an activity result; the slogan endpoint records no call.
        assertTrue(Server.calls("/member/setSloganAndProfit").isEmpty());
    }
}
