/*
 * Drives the contacts screens end to end under Robolectric against a fresh fake server, logged in
 * as the promoter account. The tests tap views, answer permission prompts and then read the
 * server's stored rows to check each change. The tab() and mailList() helpers reach the list
 * screens and return a list only once seeded rows are rendered. menu() and allow() stand in for
 * the user's taps on the "+" menu and on the system permission dialog. When a child screen
 * finishes, its result goes back through LaunchFlow.returnResult, and the test then polls the
 * parent list until its reload shows the change. The Contacts provider supplies the phone contacts
 * that the import reads, once it is registered under the contacts authority.
 */
package com.vellatix.daxing.xingxiansong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.activity.maillist.AddCustomersActivity;
import com.vellatix.daxing.xingxiansong.activity.maillist.CustomerGroupActivity;
import com.vellatix.daxing.xingxiansong.activity.maillist.CustomerGroupInfoActivity;
import com.vellatix.daxing.xingxiansong.activity.maillist.MailListActivity;
import com.vellatix.daxing.xingxiansong.fragment.maillist.MailListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Contacts: the 通讯录 tab, the customer list, customers, phone contacts, groups and calls. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /** The promoter shop of the seed (M10019), whose customers, groups and shop members are seeded. */
    static final String[] PROMOTER = {"13800000019", "promo1234"};

    /**
     * Each test gets its own server state, so an edit or delete in one test cannot show up in
     * another.
     */
    @Rule
    public final TestRule server = Server.eachTest();

    @Test
    public void tabListsShopMembersAndSavesOneWithoutPhone() throws Exception {
        Activity main = LaunchFlow.loginAs(PROMOTER);
        ListView tab = tab(main);
        // The edit screen opened from this shop member row hides the group row and the delete
        // button. Its phone field has no key listener, so it cannot be typed into.
        LaunchFlow.row(tab, "微信用户").performClick();
        Activity edit = LaunchFlow.next();
        assertEquals(View.GONE, edit.findViewById(R.id.ll_user_group).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.submit_delete).getVisibility());
        assertNull(((TextView) edit.findViewById(R.id.et_user_phone)).getKeyListener());
        ((TextView) edit.findViewById(R.id.et_user_name)).setText("钱七");
        edit.findViewById(R.id.submit_confirm).performClick();
        LaunchFlow.toastSays("保存成功");
        // The save is checked in the server's ownerClients store, not in customers, and the row is
        // found by cGMID.
        assertEquals("钱七", Server.row("ownerClients", "cGMID", "OC002").get("memberName"));
        // Hands the edit screen's result back to main so the tab's list reloads with the new name.
        LaunchFlow.returnResult(main, edit);
        assertNotNull(LaunchFlow.row(tab, "钱七"));
    }

    @Test
    public void tabCallsAShopMemberOnceCallingIsAllowed() throws Exception {
        Activity main = LaunchFlow.loginAs(PROMOTER);
        allow(main, Manifest.permission.READ_PHONE_STATE); // the main screen's own prompt at start
        // The call button first raises a CALL_PHONE prompt. The dial intent only starts after
        // allow() answers it, and call() picks it out of the activities started so far.
        LaunchFlow.row(tab(main), "赵敏").findViewById(R.id.call_phone).performClick();
        allow(main, Manifest.permission.CALL_PHONE);
        assertEquals("tel:13712340011", call().getDataString());
    }

    @Test
    public void customerListOpensFromTheTab() throws Exception {
        Activity list = mailList(LaunchFlow.loginAs(PROMOTER));
        assertEquals(MailListActivity.class, list.getClass());
        // The row shows the mobile masked in the middle, along with the seeded order count, spend
        // and status texts.
        assertTrue(LaunchFlow.texts(LaunchFlow.row(customers(list), "张三")).containsAll(
                java.util.Arrays.asList("139****0001", "3", "356.5", "已消费")));
        assertTrue(LaunchFlow.texts(LaunchFlow.row(customers(list), "王五")).contains("未登录"));
    }

    @Test
    public void phoneContactsAreImportedInBatchesOfTwenty() throws Exception {
        // Registering the provider under ContactsContract.AUTHORITY makes the app's contact query
        // read the 25 rows of Contacts below instead of any device store.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
        Activity list = mailList(LaunchFlow.loginAs(PROMOTER));
        menu(list, R.id.ll_import_customers);
        // Reading contacts needs a grant first; the sync confirmation dialog only appears after
        // it.
        allow(list, Manifest.permission.READ_CONTACTS);
        Dialog confirm = LaunchFlow.shownDialog();
        assertEquals("是否允许同步手机通讯录到乐购通？", ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
        confirm.findViewById(R.id.del_per_dia_sure).performClick();
        LaunchFlow.toastSays("成功导入19位客户");
        // The upload runs in the background. The 25 provider rows need two batches of at most
        // twenty, so the test waits for two calls to the import endpoint before checking the
        // store.
        LaunchFlow.waitUntil("both batches", () -> Server.calls("/contacts/addContactsInfoToGroupMemberInfo").size() == 2);
        assertEquals(27, Server.rows("customers").size());
        // The provider gave this number as "137-0000-0024"; the stored mobile is expected without
        // the dashes.
        assertNotNull(Server.row("customers", "mobile", "13700000024"));
        LaunchFlow.waitUntil("imported rows", () -> LaunchFlow.row(customers(list), "联系人1") != null);
    }

    @Test
    public void customerIsAddedToAGroupAndShown() throws Exception {
        Activity list = mailList(LaunchFlow.loginAs(PROMOTER));
        menu(list, R.id.ll_add_customers);
        Activity add = LaunchFlow.next();
        // Submitting the empty form must be refused with the name prompt.
        add.findViewById(R.id.submit_confirm).performClick();
        LaunchFlow.toastSays("请输入姓名");
        ((TextView) add.findViewById(R.id.et_user_name)).setText("孙八");
        ((TextView) add.findViewById(R.id.et_user_phone)).setText("13912340008");
        // The group list loads asynchronously, so each poll taps the group row again until the
        // picker dialog is up.
        LaunchFlow.waitUntil("the group picker", () -> {
            add.findViewById(R.id.ll_user_group).performClick();
            return LaunchFlow.shownDialog() != null;
        });
        ListView groups = (ListView) LaunchFlow.shownDialog().findViewById(R.id.dialog_listview_LV);
        LaunchFlow.row(groups, "普通客户").performClick();
        assertEquals("普通客户", ((TextView) add.findViewById(R.id.et_user_group)).getText().toString());
        add.findViewById(R.id.submit_confirm).performClick();
        LaunchFlow.toastSays("添加成功");
        // The picked group is stored on the new customer by its ID, not by its name.
        assertEquals("G02", Server.row("customers", "memberName", "孙八").get("customerGroupID"));
        LaunchFlow.returnResult(list, add);
        LaunchFlow.waitUntil("the new customer", () -> LaunchFlow.row(customers(list), "孙八") != null);
    }

    @Test
    public void customerIsEdited() throws Exception {
        Activity list = mailList(LaunchFlow.loginAs(PROMOTER));
        LaunchFlow.row(customers(list), "李四").performClick();
        Activity edit = LaunchFlow.next();
        // The edit screen is prefilled with the customer's stored mobile.
        assertEquals("13912340002", ((TextView) edit.findViewById(R.id.et_user_phone)).getText().toString());
        ((TextView) edit.findViewById(R.id.et_user_name)).setText("李四海");
        edit.findViewById(R.id.submit_confirm).performClick();
        LaunchFlow.toastSays("修改成功");
        // The rename is found by the same cGMID, so it changed the existing record rather than
        // adding one.
        assertEquals("李四海", Server.row("customers", "cGMID", "CG002").get("memberName"));
        LaunchFlow.returnResult(list, edit);
        LaunchFlow.waitUntil("the new name", () -> LaunchFlow.row(customers(list), "李四海") != null);
    }

    @Test
    public void customerIsDeleted() throws Exception {
        Activity list = mailList(LaunchFlow.loginAs(PROMOTER));
        LaunchFlow.row(customers(list), "王五").performClick();
        Activity edit = LaunchFlow.next();
        edit.findViewById(R.id.submit_delete).performClick();
        // Deleting only happens after the confirmation dialog's confirm button is tapped.
        LaunchFlow.shownDialog().findViewById(R.id.del_per_dia_sure).performClick();
        LaunchFlow.toastSays("删除成功");
        // The customer is gone from the server store, not just hidden from the list.
        assertNull(Server.row("customers", "cGMID", "CG003"));
        LaunchFlow.returnResult(list, edit);
        LaunchFlow.waitUntil("the row gone", () -> LaunchFlow.row(customers(list), "王五") == null);
    }

    @Test
    public void groupsShowTheirFigures() throws Exception {
        Activity list = mailList(LaunchFlow.loginAs(PROMOTER));
        menu(list, R.id.ll_customer_group);
        Activity groups = LaunchFlow.next();
        assertEquals(CustomerGroupActivity.class, groups.getClass());
        ListView rows = (ListView) groups.findViewById(R.id.public_LV);
        LaunchFlow.waitUntil("groups", () -> LaunchFlow.row(rows, "重要客户") != null);
        // The group row's figures are compared as the exact texts the row shows, with the seeded
        // order count and spend.
        assertTrue(LaunchFlow.texts(LaunchFlow.row(rows, "重要客户")).containsAll(
                java.util.Arrays.asList("1/2/2", "订单数：3", "消费金额：￥356.5")));
        assertTrue(LaunchFlow.texts(LaunchFlow.row(rows, "普通客户")).contains("0/0/1"));
    }

    @Test
    public void groupMemberIsAddedAndCalledAndTheListsReload() throws Exception {
        Activity list = mailList(LaunchFlow.loginAs(PROMOTER));
        menu(list, R.id.ll_customer_group);
        Activity groups = LaunchFlow.next();
        ListView groupRows = (ListView) groups.findViewById(R.id.public_LV);
        LaunchFlow.waitUntil("groups", () -> LaunchFlow.row(groupRows, "重要客户") != null);
        LaunchFlow.row(groupRows, "重要客户").performClick();
        Activity group = LaunchFlow.next();
        assertEquals(CustomerGroupInfoActivity.class, group.getClass());
        ListView members = customers(group);
        LaunchFlow.waitUntil("the members", () -> LaunchFlow.row(members, "张三") != null);
        // Members are filtered to the opened group, so a customer of another group must be absent.
        assertNull(LaunchFlow.row(members, "王五"));

        LaunchFlow.row(members, "张三").findViewById(R.id.call_phone).performClick();
        // As on the tab, the call only goes out after the CALL_PHONE prompt is answered.
        allow(group, Manifest.permission.CALL_PHONE);
        assertEquals("tel:13912340001", call().getDataString());

        group.findViewById(R.id.submit_add_customer).performClick();
        Activity add = LaunchFlow.next();
        assertEquals(AddCustomersActivity.class, add.getClass());
        // Adding from inside a group prefills that group on the add screen.
        assertEquals("重要客户", ((TextView) add.findViewById(R.id.et_user_group)).getText().toString());
        ((TextView) add.findViewById(R.id.et_user_name)).setText("周九");
        ((TextView) add.findViewById(R.id.et_user_phone)).setText("13912340009");
        add.findViewById(R.id.submit_confirm).performClick();
        LaunchFlow.toastSays("添加成功");
        LaunchFlow.returnResult(group, add);
        LaunchFlow.waitUntil("the member", () -> LaunchFlow.row(members, "周九") != null);

        // Backing out hands a result to the group list, which reloads. The group's third figure
        // goes from 2 to 3 with the added member, so "1/2/2" becomes "1/2/3".
        group.findViewById(R.id.menu_bar_back).performClick();
        LaunchFlow.returnResult(groups, group);
        LaunchFlow.waitUntil("the new count", () -> LaunchFlow.texts(LaunchFlow.row(groupRows, "重要客户")).contains("1/2/3"));
        groups.findViewById(R.id.menu_bar_back).performClick();
        LaunchFlow.returnResult(list, groups);
        // The customer list also reloads when the group list returns to it, so the member added
        // inside the group shows there too.
        LaunchFlow.waitUntil("the customer list", () -> LaunchFlow.row(customers(list), "周九") != null);
    }

    /** The 通讯录 tab's list, once it shows the shop's members. */
    private static ListView tab(Activity main) throws InterruptedException {
        // Tapping the tab button only starts the fragment; its list is looked up later.
        main.findViewById(R.id.home_maillist).performClick();
        // A one-slot array lets the polling lambda store the list it finds, because a lambda can
        // only capture effectively final locals.
        ListView[] list = new ListView[1];
        LaunchFlow.waitUntil("the tab's members", () -> {
            // The fragment and its view may not exist yet, so each poll rescans the fragment
            // manager for a MailListFragment with a view.
            for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MailListFragment && fragment.getView() != null) {
                    list[0] = (ListView) fragment.getView().findViewById(R.id.public_LV);
                }
            }
            // The list counts as ready only once a seeded shop member row is rendered, so callers
            // never get an empty list.
            return list[0] != null && LaunchFlow.row(list[0], "赵敏") != null;
        });
        return list[0];
    }

    /** The customer list (MailListActivity), opened from the tab's title button. */
    private static Activity mailList(Activity main) throws InterruptedException {
        main.findViewById(R.id.home_maillist).performClick();
        // Lets the tab's fragment settle before its title button is tapped.
        LaunchFlow.idleFor(100);
        main.findViewById(R.id.add_maillist_img).performClick();
        Activity list = LaunchFlow.next();
        // Returns only after the seeded customers are on screen.
        LaunchFlow.waitUntil("customers", () -> LaunchFlow.row(customers(list), "张三") != null);
        return list;
    }

    private static ListView customers(Activity activity) {
        return (ListView) activity.findViewById(R.id.public_LV);
    }

    /** Taps an entry of the customer list's "+" menu. */
    private static void menu(Activity list, int entry) {
        // Opens the popup menu. Its entries live in a separate window, so they are found with
        // windowView rather than on the activity.
        list.findViewById(R.id.menu_bar_common_btn).performClick();
        LaunchFlow.windowView(entry).performClick();
    }

    /** The user allows the permissions the screen just asked for; the answer comes back as the system sends it. */
    private static void allow(Activity activity, String permission) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Fails if the screen asked for a different permission than the test expects; only the
        // first requested name is checked.
        assertEquals(permission, request.requestedPermissions[0]);
        // Granting in the shadow application makes permission checks made after the answer see it
        // as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        Intent answer = new Intent();
        // These extras, together with the "@android:requestPermissions:" key, follow the shape the
        // framework uses to return a permission answer, so dispatchActivityResult routes it to
        // onRequestPermissionsResult with the request's own code.
        answer.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions);
        answer.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted);
        // Reflection is needed because dispatchActivityResult is not a public method.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchActivityResult",
                ClassParameter.from(String.class, "@android:requestPermissions:"), ClassParameter.from(int.class, request.requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, answer),
                ClassParameter.from(String.class, "allowed"));
        // Gives the app time to act on the grant, for example to start the call or show the
        // dialog.
        LaunchFlow.idleFor(100);
    }

    /** The call the screen placed (ACTION_CALL), past the permission prompts it started. */
    private static Intent call() {
        Intent intent;
        // Started intents are consumed in order, and any that are not ACTION_CALL, such as
        // permission prompt intents, are skipped.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !Intent.ACTION_CALL.equals(intent.getAction()));
        // Fails when the queue runs out without any call having been placed.
        assertNotNull(intent);
        return intent;
    }

    /** The phone's contacts: one already a customer, 24 not. */
    static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the display name and number columns exist. Projection, selection and order are
            // ignored, so every query returns the same 25 rows.
            MatrixCursor rows = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            rows.addRow(new Object[]{"张三", "139 1234 0001"});
            for (int i = 1; i <= 24; i++) {
                // Numbers are zero-padded to four digits between dashes; for example, i = 7 gives
                // "137-0000-0007".
                rows.addRow(new Object[]{"联系人" + i, String.format("137-0000-%04d", i)});
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // This and the remaining overrides return null or 0, so any write through this
            // provider changes nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
