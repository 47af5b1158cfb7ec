/*
 * Drives the nine-grid share flow under Robolectric. nineGrid opens SquarePatternActivity from the
 * member product list and waits until its grid adapter holds the expected number of cells; grid,
 * picture and text then read that screen's views for the tests. The tests check the order of the
 * pictures after a refresh and after a drag. They check that submitting copies the share text to
 * the clipboard and stores the chosen picture paths on the server, that edited share text is saved
 * and reloaded on resume, and that tapping a picture opens the viewer at its position.
 */
package com.vellatix.daxing.xingxiansong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.vellatix.daxing.xingxiansong.activity.loadImg.BrowsePicAndVideoActivity;
import com.vellatix.daxing.xingxiansong.activity.prodistribution.CommodityDistributionActivity;
import com.vellatix.daxing.xingxiansong.activity.prodistribution.EditShareTextActivity;
import com.vellatix.daxing.xingxiansong.activity.prodistribution.SquarePatternActivity;
import com.vellatix.daxing.xingxiansong.model.PicUrlModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The nine-grid share (SquarePatternActivity), its share text and the picture viewer it opens. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Rule
    public final TestRule server = Server.eachTest();

    /** From 会员商品, shares a product's row as 九宫格 and returns the nine-grid screen once its text and grid are shown. */
    static SquarePatternActivity nineGrid(int row, int pictures) throws Exception {
        CommodityDistributionActivity products = DistributionTest.products();
        LaunchFlow.share(DistributionTest.shareSheet(products, row), "九宫格");
        SquarePatternActivity grid = LaunchFlow.nextOf(SquarePatternActivity.class);
        // The adapter is checked for null first because it is unset until the screen has loaded;
        // pictures counts every grid cell, the poster included.
        LaunchFlow.waitUntil("the grid with the poster", () -> grid(grid).getAdapter() != null
                && grid(grid).getAdapter().getCount() == pictures);
        return grid;
    }

    static GridView grid(Activity grid) {
        return (GridView) grid.findViewById(R.id.gv_img);
    }

    static String picture(Activity grid, int position) {
        PicUrlModel item = (PicUrlModel) grid(grid).getAdapter().getItem(position);
        // Items with a non-empty file path are labelled "poster"; the rest are named by their
        // network URL, so position 1 of row 0 gives the bucket URL ending in BP2001.png.
        return item.getFile().getPath().isEmpty() ? item.getNetUrl() : "poster";
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void nineGridGetsNewPicturesAndCopiesTheText() throws Exception {
        SquarePatternActivity grid = nineGrid(0, 4);
        assertEquals("九宫格图文", text(grid, R.id.title_name));
        assertEquals("【麒麟西瓜】￥39.90\n今天现摘的麒麟西瓜，冷链到家！", text(grid, R.id.textinfo));
        String bucket = "http://xxs-bucket.oss-cn-beijing.aliyuncs.com/ProductPic/";
        // The poster sits at position 0, ahead of the product's stored pictures.
        assertEquals("poster " + bucket + "BP2001.png " + bucket + "BP2001-2.png",
                picture(grid, 0) + " " + picture(grid, 1) + " " + picture(grid, 2));
        // The menu-bar button is expected to reload the pictures; the wait needs a new picture at
        // position 1 and the poster still at 0.
        grid.findViewById(R.id.menu_bar_common).performClick();
        LaunchFlow.waitUntil("the new pictures", () -> grid(grid).getAdapter().getCount() > 1
                && picture(grid, 1).endsWith("BP2001-new1.png") && "poster".equals(picture(grid, 0)));
        // each picture once, the product's own last
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid(grid).getAdapter().getCount(); i++) {
            shown.add(picture(grid, i));
        }
        // After the refresh the grid holds four cells: BP2001-2.png is gone, and the original
        // BP2001.png now follows the two new pictures.
        assertEquals(Arrays.asList("poster", bucket + "BP2001-new1.png", bucket + "BP2001-new2.png", bucket + "BP2001.png"), shown);
        grid.findViewById(R.id.Btn_Submit).performClick();
        // The wait looks for the dialog's copy button, not just any dialog, so it only passes once
        // the share-app dialog is up.
        LaunchFlow.waitUntil("the share-app dialog", () -> LaunchFlow.shownDialog() != null
                && LaunchFlow.shownDialog().findViewById(R.id.weixin_copy) != null);
        ClipboardManager clip = (ClipboardManager) grid.getSystemService(Context.CLIPBOARD_SERVICE);
        // The share text is already on the clipboard once the dialog shows, before any app button
        // is tapped.
        assertEquals("【麒麟西瓜】￥39.90\n今天现摘的麒麟西瓜，冷链到家！", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The latest productSharePics row holds the grid's pictures as bucket-relative paths, each
        // prefixed with "|||". Three pictures give three segments and a leading separator, and the
        // poster is not among them.
        List<Map<String, Object>> saved = Server.rows("productSharePics");
        assertEquals("|||ProductPic/BP2001-new1.png|||ProductPic/BP2001-new2.png|||ProductPic/BP2001.png",
                saved.get(saved.size() - 1).get("picUrls"));
        LaunchFlow.shownDialog().findViewById(R.id.weixin_copy).performClick();
        // Tapping the copy button ends in the install prompt instead of opening another app.
        LaunchFlow.toastSays("请您先安装微信");
    }

    @Test
    public void shareTextIsEditedWithTheBasicInfo() throws Exception {
        SquarePatternActivity grid = nineGrid(1, 3);
        // Row 1's product has no share text yet, so the text view starts empty.
        assertEquals("", text(grid, R.id.textinfo));
        grid.findViewById(R.id.Btn_Submit).performClick();
        // Submitting with no text is refused with a prompt to edit the selling point.
        LaunchFlow.toastSays("请编辑买点");
        grid.findViewById(R.id.edit_text).performClick();
        Activity edit = LaunchFlow.nextOf(EditShareTextActivity.class);
        ((TextView) edit.findViewById(R.id.textinfo)).setText("树上熟的贵妃芒，香甜软糯");
        // Ticking the first checkbox puts the product's name-and-price line in front of the typed
        // text in the preview.
        edit.findViewById(R.id.ll_checkBox1).performClick();
        String preview = "【海南贵妃芒】￥59.00\n树上熟的贵妃芒，香甜软糯";
        assertEquals(preview, text(edit, R.id.textinfo2));
        // The counter counts the preview's characters: 7 for the bracketed name, 6 for the price,
        // 1 for the newline and 12 for the text, giving "26个字".
        assertEquals(preview.length() + "个字", text(edit, R.id.tv_num));
        edit.findViewById(R.id.Btn_Submit).performClick();
        LaunchFlow.toastSays("保存成功");
        assertTrue(edit.isFinishing());
        Map<String, Object> content = Server.row("productShareContents", "productID", "BP2002");
        // The server keeps the selling point alone, without the basic-info line, and records the
        // checkbox as the string "true".
        assertEquals("树上熟的贵妃芒，香甜软糯", content.get("sellingPoint"));
        assertEquals("true", content.get("ifContainBasicInfo"));
        // back on the nine-grid screen, which reloads its text when it shows again
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(grid);
        LaunchFlow.waitUntil("the saved text", () -> text(grid, R.id.textinfo).equals(preview));
    }

    @Test
    public void nineGridDragMovesAPictureAndShowsEveryCell() throws Exception {
        SquarePatternActivity grid = nineGrid(0, 4);
        // Settling first lets the grid lay out its children, so the drag acts on real cells.
        LaunchFlow.settle();
        String moved = picture(grid, 2);
        LaunchFlow.drag(grid(grid), 2, 1);
        // Dragging cell 2 onto cell 1 puts the dragged picture at position 1.
        assertEquals(moved, picture(grid, 1));
        // Every child must be visible afterwards, so no cell is left hidden by the drag.
        for (int i = 0; i < grid(grid).getChildCount(); i++) {
            assertEquals(View.VISIBLE, grid(grid).getChildAt(i).getVisibility());
        }
    }

    @Test
    public void gridPictureOpensInTheViewer() throws Exception {
        SquarePatternActivity grid = nineGrid(0, 4);
        LaunchFlow.tapRow(grid(grid), 2);
        Activity viewer = LaunchFlow.nextOf(BrowsePicAndVideoActivity.class);
        // The viewer opens on the tapped picture, and its counter is 1-based over all four cells,
        // so cell 2 reads "3/4".
        assertEquals("3/4", text(viewer, R.id.index_num_tv));
        ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(0);
        // Paging the viewer back to item 0 updates the counter to "1/4".
        assertEquals("1/4", text(viewer, R.id.index_num_tv));
    }
}
