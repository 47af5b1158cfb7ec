/*
 * Drives the promoter's tweet screens in Robolectric and checks both the views and the records
 * held behind the Server rule. myTweets logs in, opens the release tab and taps into the tweet
 * list, then waits until the first tab shows four tweets; every test starts there. The helpers
 * tweetList, items, titles and note read the list of the selected pager page. They unwrap header
 * adapters so that positions count notes only. The tests then tap row controls, filters and tabs,
 * and poll with LaunchFlow.waitUntil until the list or the server rows settle.
 */
package com.vellatix.daxing.xingxiansong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.activity.prodistribution.EditMyNoteTypeActivity;
import com.vellatix.daxing.xingxiansong.activity.prodistribution.EditNoteWebViewActivity;
import com.vellatix.daxing.xingxiansong.activity.prodistribution.NoteActivity;
import com.vellatix.daxing.xingxiansong.activity.prodistribution.NoteNewActivity;
import com.vellatix.daxing.xingxiansong.activity.prodistribution.NoteRankActivity;
import com.vellatix.daxing.xingxiansong.activity.prodistribution.ReleaseNewFragment;
import com.vellatix.daxing.xingxiansong.model.GetDictModel;
import com.vellatix.daxing.xingxiansong.model.MyNotesTypeModel;
import com.vellatix.daxing.xingxiansong.model.NoteInfoModel;
import com.vellatix.daxing.xingxiansong.utils.Pref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** My tweets (NoteNewActivity), row actions, pending quotes (NoteActivity), read ranking, note types. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Each test gets this rule from Server.eachTest(); the Server.row, Server.rows and
     * Server.calls checks read the state behind it.
     */
    @Rule
    public final TestRule server = Server.eachTest();

    /** Logs in the promoter and opens 发现 (我的推文) from the 派单 tab, with the first tab's tweets shown. */
    static NoteNewActivity myTweets() throws Exception {
        Activity main = LaunchFlow.loginAs(ReleaseTest.PROMOTER);
        RecyclerView rows = (RecyclerView) LaunchFlow.openTab(main, R.id.home_release).findViewById(R.id.release_rc);
        // The wait compares against the "" default passed to getString, so any stored value for
        // the flag ends it before the row is tapped.
        LaunchFlow.waitUntil("the supplier gate", () -> !"".equals(Pref.getString(main, "addSupplierPassFalg", "")));
        // getChildAt counts laid-out children rather than adapter positions, so index 2 is the
        // third row that is currently shown.
        rows.getChildAt(2).performClick();
        NoteNewActivity tweets = LaunchFlow.nextOf(NoteNewActivity.class);
        // titles reads as empty while the page or its list is not ready yet, so this keeps polling
        // until exactly four tweets are shown.
        LaunchFlow.waitUntil("the first tab's tweets", () -> titles(tweetList(tweets)).size() == 4);
        return tweets;
    }

    /** The tweet list of the selected tab. */
    static ListView tweetList(NoteNewActivity tweets) {
        // Returns null until the pager has an adapter and the current page's fragment has a view;
        // items and titles treat null as an empty list.
        ViewPager pager = (ViewPager) tweets.findViewById(R.id.release_viewPager);
        if (pager.getAdapter() == null) {
            return null;
        }
        // Asks the adapter for the page at the current index; the cast assumes the adapter hands
        // back a Fragment.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.xListView);
    }

    /**
     * Null-safe. If the list has header views, it unwraps the adapter so that position 0 is the
     * first note and not a header row.
     */
    static Adapter items(AdapterView<?> list) {
        Adapter adapter = list == null ? null : list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static List<String> titles(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        Adapter adapter = items(list);
        // The loop ends at once when there is no adapter or the list is not visible, so a hidden
        // list gives an empty result; a non-null adapter here also means the list is non-null.
        for (int i = 0; adapter != null && list.getVisibility() == android.view.View.VISIBLE && i < adapter.getCount(); i++) {
            // Every item is cast to NoteInfoModel, so a grid or list holding other models would
            // throw here.
            out.add(((NoteInfoModel) adapter.getItem(i)).getShowTitle());
        }
        return out;
    }

    static NoteInfoModel note(AdapterView<?> list, int position) {
        // There is no null check, so this throws if the list has no adapter yet; the position is a
        // data position after header unwrapping.
        return (NoteInfoModel) items(list).getItem(position);
    }

    /** Taps the item of a type or footprint grid with this name. */
    static void pick(GridView grid, String name) throws InterruptedException {
        // Waits for the grid to fill, then taps the first item whose dict name matches exactly;
        // the AssertionError fails the test when no item matches.
        LaunchFlow.waitUntil("the grid of " + name, () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((GetDictModel) grid.getAdapter().getItem(i)).getDictName())) {
                LaunchFlow.tapRow(grid, i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void myTweetsByTypeWithSearchAndFootprint() throws Exception {
        NoteNewActivity tweets = myTweets();
        assertEquals("我的推文", ((TextView) tweets.findViewById(R.id.title_name)).getText().toString());
        TabLayout tabs = (TabLayout) tweets.findViewById(R.id.release_tabLayout);
        assertEquals("推荐 水果 生鲜", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        assertEquals(Arrays.asList("夏日西瓜挑选指南", "车厘子冷链直达", "芒果季限时团购", "有机蔬菜一周食谱"), titles(tweetList(tweets)));
        TextView search = (TextView) tweets.findViewById(R.id.input_search);
        search.requestFocus();
        // Tells the Robolectric shadow which view has focus, so code that reads the activity's
        // current focus finds the search field.
        shadowOf(tweets).setCurrentFocus(search);
        search.setText("西瓜");
        // Simulates the keyboard's search key on the field.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        LaunchFlow.waitUntil("the found tweet", () -> titles(tweetList(tweets)).equals(Arrays.asList("夏日西瓜挑选指南")));
        // pull to refresh drops the keyword
        ((ReleaseNewFragment) ((ViewPager) tweets.findViewById(R.id.release_viewPager)).getAdapter()
                .instantiateItem(tweets.findViewById(R.id.release_viewPager), 0)).onRefresh();
        // Advances the main looper's clock by 600 ms so that delayed posts from the refresh run
        // before the wait begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        LaunchFlow.waitUntil("all tweets again", () -> titles(tweetList(tweets)).size() == 4);
        // The refresh clears the search field as well as the list filter.
        assertEquals("", search.getText().toString());
        // Opens the footprint filter; picking 已分享 leaves one tweet and copies the choice into
        // tv_track.
        tweets.findViewById(R.id.ll_track).performClick();
        pick((GridView) tweets.findViewById(R.id.mTrack_gridview), "已分享");
        LaunchFlow.waitUntil("the shared tweet", () -> titles(tweetList(tweets)).equals(Arrays.asList("车厘子冷链直达")));
        assertEquals("已分享", ((TextView) tweets.findViewById(R.id.tv_track)).getText().toString());
        // Selecting the second tab loads a different list, checked by its two titles.
        tabs.getTabAt(1).select();
        LaunchFlow.waitUntil("the 水果 tab", () -> titles(tweetList(tweets)).equals(Arrays.asList("荔枝保鲜小技巧", "榴莲开箱攻略")));
        // Matches the raw condition text, so the JSON key and value must appear exactly as
        // written, with no spaces, in at least one call.
        assertTrue(Server.calls("/notes/getEmployeeNotesList").stream().anyMatch(
                call -> call.get("condition").contains("\"searchWords\":\"西瓜\"")));
    }

    @Test
    public void tweetRowsQuoteDeleteCollectShareAndOpen() throws Exception {
        NoteNewActivity tweets = myTweets();
        ListView list = tweetList(tweets);
        // Quoting row 2 must change both the in-memory note and server row 503 to source type 2.
        LaunchFlow.row(list, 2).findViewById(R.id.quote_item).performClick();
        LaunchFlow.toastSays("已引用哟");
        assertEquals(2, note(list, 2).getNotestSourceType());
        assertEquals(2, Server.row("notes", "employeeNotesID", 503).get("notestSourceType"));
        // Delete goes through a confirm dialog; after confirming, server row 502's source type
        // drops to 0.
        LaunchFlow.row(list, 1).findViewById(R.id.delete_item).performClick();
        Dialog confirm = LaunchFlow.shownDialog();
        assertEquals("确定删除推文吗？", ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
        confirm.findViewById(R.id.del_per_dia_sure).performClick();
        LaunchFlow.toastSays("已删除哟");
        assertEquals(0, Server.row("notes", "employeeNotesID", 502).get("notestSourceType"));
        // Row 0 starts collected, so tapping collect turns it off, both in the model and on the
        // server.
        LaunchFlow.row(list, 0).findViewById(R.id.collect_item).performClick();
        LaunchFlow.toastSays("取消收藏");
        assertEquals(false, note(list, 0).getIfCollection());
        // Without this wait, shownDialog below could return the loading dialog instead of the
        // share dialog.
        LaunchFlow.waitUntil("the loading dialog to close", () -> LaunchFlow.shownDialog() == null);
        assertEquals(false, Server.row("notes", "employeeNotesID", 501).get("ifCollection"));
        LaunchFlow.row(list, 0).findViewById(R.id.share_item).performClick();
        LaunchFlow.share(LaunchFlow.shownDialog(), "复制链接");
        LaunchFlow.toastSays("复制成功");
        // Tapping row 0 opens the preview, whose loaded URL carries the member and the note ids.
        LaunchFlow.tapRow(list, 0);
        EditNoteWebViewActivity page = LaunchFlow.nextOf(EditNoteWebViewActivity.class);
        assertEquals("图文预览", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
        assertEquals("http://www.shop.example/notes/showNotesPage?memberID=M20020&employeeNotesID=501&switchNotesHideByApp=1",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // the collect record (4), then the share (2) and the open (3) records, which may arrive in either order
        List<String> records = new ArrayList<>();
        // Rebuilds the list on each poll. The third-last record must be 4 and the last two, as a
        // set, must be 2 and 3. For example, …,4,3,2 passes, while …,4,2 fails until 3 arrives.
        LaunchFlow.waitUntil("the share and open records", () -> {
            records.clear();
            Server.rows("noteOperateRecords").forEach(row -> records.add(String.valueOf(row.get("actionType"))));
            return records.size() >= 3 && records.get(records.size() - 3).equals("4")
                    && new java.util.HashSet<>(records.subList(records.size() - 2, records.size())).equals(new java.util.HashSet<>(Arrays.asList("2", "3")));
        });
    }

    @Test
    public void pendingQuotesSortFilterAndQuote() throws Exception {
        NoteNewActivity tweets = myTweets();
        // This control opens the pending-quotes screen, which lists four tweets and sends one
        // page-view record for the member.
        tweets.findViewById(R.id.add_img_custome).performClick();
        NoteActivity pending = LaunchFlow.nextOf(NoteActivity.class);
        ListView list = (ListView) pending.findViewById(R.id.public_LV);
        LaunchFlow.waitUntil("the pending tweets", () -> titles(list).size() == 4);
        assertEquals(Arrays.asList("榴莲开箱攻略", "芒果季限时团购", "有机蔬菜一周食谱", "夏季凉菜做法"), titles(list));
        LaunchFlow.waitUntil("the page view record", () -> !Server.calls("/notes/addViewNoteQuotePageRecord").isEmpty());
        assertEquals("M20020", Server.calls("/notes/addViewNoteQuotePageRecord").get(0).get("memberID"));
        // Sorting by read count puts 芒果季限时团购 first.
        pending.findViewById(R.id.ll_readNum).performClick();
        LaunchFlow.waitUntil("the read-count order", () -> titles(list).get(0).equals("芒果季限时团购"));
        // Filtering by type 水果 leaves one tweet; quoting it changes server row 506 to 2.
        pending.findViewById(R.id.ll_notesType).performClick();
        pick((GridView) pending.findViewById(R.id.mNoteType_gridview), "水果");
        LaunchFlow.waitUntil("the 水果 tweets", () -> titles(list).equals(Arrays.asList("榴莲开箱攻略")));
        LaunchFlow.row(list, 0).findViewById(R.id.quote_item).performClick();
        LaunchFlow.toastSays("已引用哟");
        assertEquals(2, note(list, 0).getNotestSourceType());
        assertEquals(2, Server.row("notes", "employeeNotesID", 506).get("notestSourceType"));
    }

    @Test
    public void readRankingShowsTheReaders() throws Exception {
        NoteNewActivity tweets = myTweets();
        // The rank control on row 0 opens the ranking for that tweet.
        LaunchFlow.row(tweetList(tweets), 0).findViewById(R.id.rank_item).performClick();
        NoteRankActivity rank = LaunchFlow.nextOf(NoteRankActivity.class);
        TextView total = (TextView) rank.findViewById(R.id.tx_readAllNum);
        LaunchFlow.waitUntil("the ranking", () -> "该笔记已累计阅读达300次".equals(total.getText().toString()));
        ListView list = (ListView) rank.findViewById(R.id.public_LV);
        // getView with a null convert view builds a fresh first row, whose texts must include the
        // reader's shop name.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(LaunchFlow.texts(list.getAdapter().getView(0, null, list)).contains("鲜果旗舰店"));
    }

    @Test
    public void noteTypesAreAddedRemovedAndReordered() throws Exception {
        NoteNewActivity tweets = myTweets();
        tweets.findViewById(R.id.img_title_edit).performClick();
        EditMyNoteTypeActivity types = LaunchFlow.nextOf(EditMyNoteTypeActivity.class);
        GridView mine = (GridView) types.findViewById(R.id.gv_img);
        GridView others = (GridView) types.findViewById(R.id.gv_note_type);
        // Enters edit mode; the first of my types shows no remove control.
        types.findViewById(R.id.edit_text).performClick();
        assertEquals(android.view.View.GONE, LaunchFlow.row(mine, 0).findViewById(R.id.tv_subtraction).getVisibility());
        // Adding the first other type saves the codes as "1|||2|||3|||4|||", with each code
        // followed by |||.
        LaunchFlow.row(others, 0).findViewById(R.id.tv_add).performClick();
        LaunchFlow.waitUntil("the added type", () -> "1|||2|||3|||4|||".equals(
                Server.row("memberNoteTypes", "memberID", "M20020").get("notesTypeCodes")));
        // Waits for the loading dialog to close before the next tap.
        LaunchFlow.waitUntil("the loading dialog to close", () -> LaunchFlow.shownDialog() == null);
        // Removing position 1 drops code 2, which leaves "1|||3|||4|||".
        LaunchFlow.row(mine, 1).findViewById(R.id.tv_subtraction).performClick();
        LaunchFlow.waitUntil("the removed type", () -> "1|||3|||4|||".equals(
                Server.row("memberNoteTypes", "memberID", "M20020").get("notesTypeCodes")));
        // drag 美食 before 生鲜
        LaunchFlow.settle();
        // Moves the item at position 2 to position 1: 推荐 生鲜 美食 becomes 推荐 美食 生鲜, so the codes
        // become 1, 4, 3.
        LaunchFlow.drag(mine, 2, 1);
        assertEquals("推荐 美食 生鲜", names(mine));
        // Going back saves the order and starts a fresh tweet screen, whose three tabs follow the
        // new order.
        types.findViewById(R.id.menu_bar_back).performClick();
        LaunchFlow.toastSays("保存顺序成功");
        assertEquals("1|||4|||3|||", Server.row("memberNoteTypes", "memberID", "M20020").get("notesTypeCodes"));
        NoteNewActivity fresh = LaunchFlow.nextOf(NoteNewActivity.class);
        TabLayout tabs = (TabLayout) fresh.findViewById(R.id.release_tabLayout);
        LaunchFlow.waitUntil("the new tabs", () -> tabs.getTabCount() == 3);
        assertEquals("推荐 美食 生鲜", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
    }

    /**
     * Joins the type names with single spaces and no leading space.
     */
    static String names(GridView grid) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.append(i == 0 ? "" : " ").append(((MyNotesTypeModel) grid.getAdapter().getItem(i)).getNotesTypeName());
        }
        return out.toString();
    }
}
