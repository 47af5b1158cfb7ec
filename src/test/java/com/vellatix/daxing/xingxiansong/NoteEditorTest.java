/*
 * Tests the tweet editor screen and the link picker it opens. The page's actions are driven by
 * handing the screen's WebViewClient URLs through LaunchFlow.navigate, as the page itself would.
 * editor() reaches the editor from the 我的推文 list. The tests then answer the screen's for-result
 * requests by hand with answer() and check the server's recorded calls and the last URL or script
 * the WebView received. One test saves and uploads pictures and a video, one links a product and
 * shares the tweet, and two exercise the picker's search, filter and questionnaire tab.
 */
package com.vellatix.daxing.xingxiansong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.activity.prodistribution.EditNoteWebViewActivity;
import com.vellatix.daxing.xingxiansong.activity.prodistribution.NoteNewActivity;
import com.vellatix.daxing.xingxiansong.activity.search.SearchActivity;
import com.vellatix.daxing.xingxiansong.fragment.selectproduct.SelectProductAndNoteParentFragment;
import com.vellatix.daxing.xingxiansong.utils.Pref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The tweet editor web page (EditNoteWebViewActivity) and its link picker (SelectProductAndNoteParentFragment). */
@RunWith(RobolectricTestRunner.class)
public class NoteEditorTest {

    /**
     * Prefix that each uploaded file key is expected to be joined to in the URLs handed to the
     * page.
     */
    static final String BUCKET = "http://xxs-bucket.oss-cn-beijing.aliyuncs.com/";

    @Rule
    public final TestRule server = Server.eachTest();

    /** Opens the first tweet's preview from 我的推文, then its editor page (the pencil). */
    static EditNoteWebViewActivity editor() throws Exception {
        NoteNewActivity tweets = NotesTest.myTweets();
        // storage, as the user allowed it when the app asked at its start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // tapRow opens the first tweet (headers not counted) as a preview screen. nextOf skips any
        // other intents started meanwhile.
        LaunchFlow.tapRow(NotesTest.tweetList(tweets), 0);
        EditNoteWebViewActivity preview = LaunchFlow.nextOf(EditNoteWebViewActivity.class);
        // The pencil starts a second EditNoteWebViewActivity, which becomes the editor that is
        // returned.
        preview.findViewById(R.id.edit_img).performClick();
        EditNoteWebViewActivity editor = LaunchFlow.nextOf(EditNoteWebViewActivity.class);
        assertEquals("图文设置及预览", ((TextView) editor.findViewById(R.id.title_name)).getText().toString());
        // The editor must have loaded the page for the seeded member and the tweet tapped.
        assertEquals("http://www.shop.example/member/gcmApp/N501?memberID=M20020&employeeNotesID=501",
                shadowOf(web(editor)).getLastLoadedUrl());
        return editor;
    }

    static WebView web(Activity page) {
        return (WebView) page.findViewById(R.id.webview);
    }

    /** Hands the screen the result of the activity it started for a result, as the other app returns it. */
    static void answer(Activity screen, int resultCode, Intent data) {
        // Takes the oldest start-for-result the screen made and delivers the result with that
        // request's own intent and request code. If the screen started nothing for a result,
        // started is null and this throws.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(started.intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File file(Context context, String name, Bitmap picture) throws Exception {
        // Written into the app's external cache directory. When no picture is given, the file
        // holds 4096 zero bytes: content with no image data.
        File file = new File(context.getExternalCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            if (picture != null) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(new byte[4096]);
            }
        }
        return file;
    }

    @Test
    public void editorSavesAndUploadsPicturesAndAVideo() throws Exception {
        EditNoteWebViewActivity editor = editor();
        WebView web = web(editor);
        // the page's 保存图片
        List<java.io.ByteArrayOutputStream> gallery = LaunchFlow.gallery();
        // navigate answers true only when the screen's WebViewClient takes the URL over instead of
        // letting the page load it.
        assertTrue(LaunchFlow.navigate(web, "http://www.shop.example/app/saveImg?imgUrl=" + BUCKET + "NotePic/N501.png"));
        LaunchFlow.toastSays("图片已保存到手机相册");
        assertEquals(1, gallery.size());
        // 上传图片: from the gallery, to OSS, then into the page
        Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File photo = file(editor, "photo.png", picture);
        assertTrue(LaunchFlow.navigate(web, "http://www.shop.example/app/uploadImg"));
        Dialog choose = LaunchFlow.shownDialog();
        assertEquals("相册", ((TextView) choose.findViewById(R.id.select_Gender_women)).getText().toString());
        // The 相册 option starts a picker for a result; answer then returns the red 80 by 60 PNG as
        // if it had been chosen.
        choose.findViewById(R.id.select_Gender_women).performClick();
        answer(editor, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        LaunchFlow.waitUntil("the picture upload", () -> !Server.calls("/common/sendToSyncFileQuenue").isEmpty());
        // Runs the main looper's clock on by 2.1 s so posts the app delayed after the upload come
        // due before the page URL is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        String key = Server.calls("/common/sendToSyncFileQuenue").get(0).get("fileKey");
        assertTrue(key, key.startsWith("SharePic/BuyerPhoto/ProductPic/"));
        // For a picture the page is called with an empty first argument and the uploaded picture's
        // address second.
        assertEquals("javascript:appInteractive('', '" + BUCKET + key + "')", shadowOf(web).getLastLoadedUrl());
        // 上传视频: a file that is no mp4 is refused, an mp4 goes to VOD and its play address into the page
        assertTrue(LaunchFlow.navigate(web, "http://www.shop.example/app/uploadFile"));
        LaunchFlow.shownDialog().findViewById(R.id.select_Gender_man).performClick();
        // The .avi file of zeros must be refused by its format, with a toast and no upload.
        answer(editor, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file(editor, "clip.avi", null))));
        LaunchFlow.toastSays("文件格式不正确");
        File video = file(editor, "clip.mp4", null);
        // Gives the retriever shadow a frame at time 1 for this path, so a cover picture can be
        // taken from an mp4 that holds only zero bytes.
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, picture);
        assertTrue(LaunchFlow.navigate(web, "http://www.shop.example/app/uploadFile"));
        LaunchFlow.shownDialog().findViewById(R.id.select_Gender_man).performClick();
        answer(editor, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        LaunchFlow.waitUntil("the play address", () -> !Server.calls("/common/getAliyunVodPlayUrl").isEmpty());
        // The second recorded sync call is the cover upload, the first being the earlier picture.
        LaunchFlow.waitUntil("the cover upload", () -> Server.calls("/common/sendToSyncFileQuenue").size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Map<String, Object> uploaded = Server.rows("vodVideos").get(0);
        assertEquals("clip.mp4", uploaded.get("title"));
        String cover = Server.calls("/common/sendToSyncFileQuenue").get(1).get("fileKey");
        // For a video the page receives the VOD file's address first and the cover's address
        // second.
        assertEquals("javascript:appInteractive('" + BUCKET + uploaded.get("fileName") + "', '" + BUCKET + cover + "')",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void editorLinksAProductAndSharesTheTweet() throws Exception {
        EditNoteWebViewActivity editor = editor();
        WebView web = web(editor);
        // type=1 asks the picker for a product link; the picker is expected to open on a first
        // page of twelve products.
        assertTrue(LaunchFlow.navigate(web, "http://www.shop.example/app/choiceLinkUrl?type=1"));
        SelectProductAndNoteParentFragment picker = LaunchFlow.nextOf(SelectProductAndNoteParentFragment.class);
        ListView products = (ListView) picker.findViewById(R.id.public_LV);
        LaunchFlow.waitUntil("the products", () -> NotesTest.items(products) != null && NotesTest.items(products).getCount() == 12);
        LaunchFlow.tapRow(products, 0);
        // Tapping a product finishes the picker with a result. answer() hands that result to the
        // editor as the reply to its pending for-result start.
        assertTrue(picker.isFinishing());
        answer(editor, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The chosen product is passed to the page as script, read here with
        // getLastEvaluatedJavascript rather than as a loaded URL.
        assertEquals("appLinkUrl('1','http://m.store.example/product/info/M20020/BP2001')", shadowOf(web).getLastEvaluatedJavascript());
        // the page has loaded: its share button records the share and opens the sheet
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        editor.findViewById(R.id.menu_bar_common_btn).performClick();
        LaunchFlow.share(LaunchFlow.shownDialog(), "复制链接");
        LaunchFlow.toastSays("复制成功");
        ClipboardManager clip = (ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.shop.example/notes/showNotesPage?memberID=M20020&employeeNotesID=501",
                clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying the link must also record the share on the server: a call whose condition
        // carries actionType "2".
        LaunchFlow.waitUntil("the share record", () -> Server.calls("/notes/addNotesOperateRecord").stream()
                .anyMatch(call -> call.get("condition").contains("\"actionType\":\"2\"")));
    }

    @Test
    public void linkPickerSearchesFiltersAndPicksAQuestionnaire() throws Exception {
        EditNoteWebViewActivity editor = editor();
        // type=2 asks for a questionnaire link, yet the picker is expected to open on its product
        // tab first.
        assertTrue(LaunchFlow.navigate(web(editor), "http://www.shop.example/app/choiceLinkUrl?type=2"));
        SelectProductAndNoteParentFragment picker = LaunchFlow.nextOf(SelectProductAndNoteParentFragment.class);
        ListView products = (ListView) picker.findViewById(R.id.public_LV);
        LaunchFlow.waitUntil("the products", () -> NotesTest.items(products) != null && NotesTest.items(products).getCount() == 12);
        picker.findViewById(R.id.lin_search).performClick();
        SearchActivity search = LaunchFlow.nextOf(SearchActivity.class);
        ((TextView) search.findViewById(R.id.input_search)).setText("车厘子");
        search.findViewById(R.id.search_btn_menu).performClick();
        // The search screen's result goes back to the picker, which must then list the single
        // matching product.
        answer(picker, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        LaunchFlow.waitUntil("the found product", () -> NotesTest.items(products).getCount() == 1);
        assertTrue(LaunchFlow.texts(LaunchFlow.row(products, 0)).contains("智利车厘子 JJ级 2斤"));
        // commission of 300 and more: none with the keyword, then all after 重新加载
        picker.findViewById(R.id.lin_screen).performClick();
        Dialog filter = LaunchFlow.shownDialog();
        // The 300-and-more commission filter is combined with the keyword still in force, so no
        // product matches and the no-data layout shows.
        filter.findViewById(R.id.tv_three_hundred).performClick();
        filter.findViewById(R.id.tv_submit).performClick();
        TextView empty = (TextView) picker.findViewById(R.id.nodata_tv);
        LaunchFlow.waitUntil("no product", () -> "暂无相关商品，逛逛别的！".equals(empty.getText().toString())
                && picker.findViewById(R.id.layout_nodata).isShown());
        // The reload button is expected to drop the keyword and keep the filter, leaving one
        // product.
        picker.findViewById(R.id.nodata_submit).performClick();
        LaunchFlow.waitUntil("the 300+ product", () -> products.isShown() && NotesTest.items(products).getCount() == 1);
        assertTrue(LaunchFlow.texts(LaunchFlow.row(products, 0)).contains("进口水果年卡 12次"));
        // the questionnaire tab
        ((TabLayout) picker.findViewById(R.id.warehouse_tabLayout)).getTabAt(1).select();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) picker.findViewById(R.id.warehouse_viewPager);
        // instantiateItem answers the fragment the adapter already holds for position 1, whose
        // list holds the questionnaires.
        ListView questionnaires = (ListView) ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 1))
                .getView().findViewById(R.id.xListView);
        LaunchFlow.waitUntil("the questionnaires", () -> NotesTest.items(questionnaires) != null && NotesTest.items(questionnaires).getCount() == 3);
        // Position 1 is the second questionnaire, the one the expected link names.
        LaunchFlow.tapRow(questionnaires, 1);
        answer(editor, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("appLinkUrl('2','http://web.store.example/collection/questioNaire?questionnaireID=Q3002&memberID=M20020')",
                shadowOf(web(editor)).getLastEvaluatedJavascript());
    }

    @Test
    public void linkPickerOpenedOnQuestionnairesSearchesQuestionnaires() throws Exception {
        EditNoteWebViewActivity editor = editor();
        // Stored before the picker opens, so it opens on questionnaires and its search queries
        // them instead of products.
        Pref.putString(editor, "selectProductOrNoteFlag", "1");
        assertTrue(LaunchFlow.navigate(web(editor), "http://www.shop.example/app/choiceLinkUrl?type=2"));
        SelectProductAndNoteParentFragment picker = LaunchFlow.nextOf(SelectProductAndNoteParentFragment.class);
        // settle lets the picker's first requests come back, so that the count taken next leaves
        // them out.
        LaunchFlow.settle();
        int before = Server.calls("/questionnaire/getQuestionnaireList").size();
        picker.findViewById(R.id.lin_search).performClick();
        SearchActivity search = LaunchFlow.nextOf(SearchActivity.class);
        ((TextView) search.findViewById(R.id.input_search)).setText("满意");
        search.findViewById(R.id.search_btn_menu).performClick();
        answer(picker, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        LaunchFlow.waitUntil("the questionnaire search", () -> Server.calls("/questionnaire/getQuestionnaireList").size() > before);
        // The first questionnaire call after that count must be the search and carry the keyword
        // in its condition.
        assertTrue(Server.calls("/questionnaire/getQuestionnaireList").get(before).get("condition").contains("满意"));
    }
}
