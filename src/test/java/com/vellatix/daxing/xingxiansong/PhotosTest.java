/*
 * Covers the photo grid on the feedback screen, the 我的 tab across activity recreation, the crop
 * screen, and the single-text editor. picture writes solid-colour PNG files that stand in for
 * picked images. Screens are reached by logging in and tapping, or started directly with
 * Robolectric using the extras they read. The tests check grid counts, upload calls, result codes,
 * result extras and the saved image file.
 */
package com.vellatix.daxing.xingxiansong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.vellatix.daxing.xingxiansong.activity.MainActivity;
import com.vellatix.daxing.xingxiansong.activity.cropimg.CropImageActivity;
import com.vellatix.daxing.xingxiansong.activity.loadImg.BrowsePicAndVideoActivity;
import com.vellatix.daxing.xingxiansong.activity.order.FeedbackActivity;
import com.vellatix.daxing.xingxiansong.activity.prodistribution.EditTextActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The nine-photo grid, the 我的 tab on its crop base, cropping an image, editing one text. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    @Rule
    public final TestRule server = Server.eachTest();

    /**
     * Writes a green PNG of the given size into the app's external cache dir and returns the file;
     * PNG is lossless, so the quality of 100 has no effect.
     */
    static File picture(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void photoGridTakesPicturesAndOpensThem() throws Exception {
        Activity main = LaunchFlow.loginAs(ReleaseTest.PROMOTER);
        LaunchFlow.openTab(main, R.id.home_my).findViewById(R.id.complaint_menu).performClick();
        FeedbackActivity feedback = LaunchFlow.nextOf(FeedbackActivity.class);
        GridView grid = (GridView) feedback.findViewById(R.id.gridview);
        // Before any pick the grid has one cell, and tapping it opens the picker.
        assertEquals(1, grid.getAdapter().getCount());
        LaunchFlow.row(grid, 0).findViewById(R.id.img_photo).performClick();
        ImagePickerActivity picker = LaunchFlow.nextOf(ImagePickerActivity.class);
        // ClipData with two URIs carries a multi-select result. It is answered to the picker, and
        // the picker's own result is then passed on to the feedback screen.
        ClipData picked = ClipData.newRawUri("photos", Uri.fromFile(picture("a.png", 120, 90)));
        picked.addItem(new ClipData.Item(Uri.fromFile(picture("b.png", 90, 120))));
        Intent chosen = new Intent();
        chosen.setClipData(picked);
        NoteEditorTest.answer(picker, Activity.RESULT_OK, chosen);
        NoteEditorTest.answer(feedback, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Two picked images bring the grid from 1 to 3 cells, and the second cell gets a delete
        // control.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, LaunchFlow.row(grid, 1).findViewById(R.id.img_delete).getVisibility());
        // Each picked image causes one upload call.
        LaunchFlow.waitUntil("both uploads", () -> Server.calls("/common/sendToSyncFileQuenue").size() == 2);
        // Tapping the second cell opens the viewer at image 2 of 2.
        LaunchFlow.row(grid, 1).findViewById(R.id.img_photo).performClick();
        BrowsePicAndVideoActivity viewer = LaunchFlow.nextOf(BrowsePicAndVideoActivity.class);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.index_num_tv)).getText().toString());
    }

    @Test
    public void myTabOnItsCropBaseSurvivesRecreation() throws Exception {
        Activity main = LaunchFlow.loginAs(ReleaseTest.PROMOTER);
        View my = LaunchFlow.openTab(main, R.id.home_my);
        assertEquals("鲜果推广员", ((TextView) my.findViewById(R.id.my_user_name)).getText().toString());
        // After recreate, MainActivity.instance must point to a new instance that still shows the
        // user name on the 我的 tab.
        main.recreate();
        LaunchFlow.settle();
        Activity again = MainActivity.instance;
        assertTrue(again != main);
        View restored = LaunchFlow.openTab(again, R.id.home_my);
        assertEquals("鲜果推广员", ((TextView) restored.findViewById(R.id.my_user_name)).getText().toString());
    }

    @Test
    public void cropImageReturnsTheCroppedFile() throws Exception {
        File source = picture("source.png", 400, 300);
        // Marks external storage mounted before the crop screen starts; the result path must lie
        // under that directory's clip_temp prefix.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("path", source.getAbsolutePath()).putExtra("cropType", "ratio_1_1");
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        LaunchFlow.settle();
        crop.findViewById(R.id.buttonDone).performClick();
        LaunchFlow.waitUntil("the crop", crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getStringExtra("crop_image");
        assertTrue(path, path.startsWith(Environment.getExternalStorageDirectory() + "/clip_temp"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the dimensions. With ratio_1_1, the 400 by 300 source must
        // come back square.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        assertTrue(path, new File(path).exists() && size.outWidth > 0);
        assertEquals(size.outWidth, size.outHeight);
    }

    @Test
    public void editTextSavesTheSlogan() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTextActivity.class)
                .putExtra("title", "链接分享广告语").putExtra("flag", "advert_languare").putExtra("length", 30)
                .putExtra("content", "").putExtra("hint", "请输入链接分享广告语");
        EditTextActivity edit = Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
        // Saving empty content shows the hint text as a toast.
        edit.findViewById(R.id.save_btn).performClick();
        LaunchFlow.toastSays("请输入链接分享广告语");
        ((TextView) edit.findViewById(R.id.edit_menuconent)).setText("鲜果到家，天天特价");
        // The counter shows characters typed over the length extra: 鲜果到家，天天特价 is 9 characters
        // against 30.
        assertEquals("9/30", ((TextView) edit.findViewById(R.id.text_info)).getText().toString());
        edit.findViewById(R.id.save_btn).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The saved text comes back under the dataConent extra, along with RESULT_OK.
        assertEquals("鲜果到家，天天特价", shadowOf(edit).getResultIntent().getStringExtra("dataConent"));
    }
}
