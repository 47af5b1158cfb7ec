package com.vellatix.daxing.xingxiansong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.activity.MainActivity;
import com.vellatix.daxing.xingxiansong.activity.businesscard.ShopPreviewAcitivty;
import com.vellatix.daxing.xingxiansong.activity.prodistribution.CommodityDistributionActivity;
import com.vellatix.daxing.xingxiansong.activity.search.SearchActivity;
import com.vellatix.daxing.xingxiansong.utils.Pref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The 派单 tab (ReleaseFragment): release menu, invitation code, account switch, product search. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseTest {

    /** Seeded promoter of supplier M20010, with a second account M20021 (memberFlag 9100). */
    static final String[] PROMOTER = {"13800020020", "promo2020"};

    @Rule
    public final TestRule server = Server.eachTest();

    @Test
    public void releaseMenuOpensTheMemberShop() throws Exception {
        Activity main = LaunchFlow.loginAs(PROMOTER);
        View tab = LaunchFlow.openTab(main, R.id.home_release);
        RecyclerView rows = (RecyclerView) tab.findViewById(R.id.release_rc);
        // A promoter gets five menu rows, and the three named titles must be among their texts.
        assertEquals(5, rows.getAdapter().getItemCount());
        assertTrue(LaunchFlow.texts(rows).containsAll(Arrays.asList("会员店铺", "会员商品", "发现")));
        // Row 0 opens the shop preview with a mall URL built from the logged-in member's ID,
        // M20020; the switch test's request shows the same ID.
        rows.getChildAt(0).performClick();
        Activity shop = LaunchFlow.nextOf(ShopPreviewAcitivty.class);
        assertEquals("http://shop.example/mall/mallIndex?memberID=M20020", shop.getIntent().getStringExtra("webViewUrl"));
    }

    @Test
    public void invitationCodeMakesTheShopAPromoter() throws Exception {
        Activity main = LaunchFlow.loginAs(LaunchFlow.SHOP);
        RecyclerView rows = (RecyclerView) LaunchFlow.openTab(main, R.id.home_release).findViewById(R.id.release_rc);
        // SHOP has no supplier yet, so row 1 shows the prompt instead of opening a screen.
        rows.getChildAt(1).performClick();
        Dialog prompt = LaunchFlow.shownDialog();
        assertEquals("您还没有鲸品家的专属商城，请输入商家邀请码，开通您的专属商城吧。",
                ((TextView) prompt.findViewById(R.id.dialog_content)).getText().toString());
        // Here del_per_dia_cancel on the prompt is the button that leads on to the code entry
        // dialog.
        prompt.findViewById(R.id.del_per_dia_cancel).performClick();
        Dialog code = LaunchFlow.shownDialog();
        // The empty code is tried first and refused with a toast before any real code is typed.
        code.findViewById(R.id.del_per_dia_sure).performClick();
        LaunchFlow.toastSays("请输入邀请码！");
        ((TextView) code.findViewById(R.id.et_dialog_content)).setText("M20010");
        code.findViewById(R.id.del_per_dia_sure).performClick();
        LaunchFlow.toastSays("您已成为“鲜果供应商”的推广专员。");
        // The store's member row now holds the supplier, and the app's pass flag is checked
        // separately.
        assertEquals("M20010", Server.row("members", "memberID", "M10001").get("supplierID"));
        // Row 1 is tapped again only after addSupplierPassFalg reads pass; it must then open
        // CommodityDistributionActivity instead of the prompt.
        LaunchFlow.waitUntil("the supplier gate", () -> "pass".equals(
                Pref.getString(RuntimeEnvironment.getApplication(), "addSupplierPassFalg", null)));
        rows.getChildAt(1).performClick();
        LaunchFlow.nextOf(CommodityDistributionActivity.class);
    }

    @Test
    public void switchAccountOpensTheOtherAccount() throws Exception {
        Activity main = LaunchFlow.loginAs(PROMOTER);
        RecyclerView rows = (RecyclerView) LaunchFlow.openTab(main, R.id.home_release).findViewById(R.id.release_rc);
        // The switch icon on row 0 is visible because this promoter has a second account.
        View switchIcon = rows.getChildAt(0).findViewById(R.id.switch_account_img);
        assertEquals(View.VISIBLE, switchIcon.getVisibility());
        switchIcon.performClick();
        Dialog confirm = LaunchFlow.shownDialog();
        assertEquals("确定切换账户吗?", ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
        confirm.findViewById(R.id.del_per_dia_sure).performClick();
        Activity other = LaunchFlow.nextOf(MainActivity.class);
        LaunchFlow.toastSays("切换成功");
        // After the switch, MEMBERID holds the other account, while the request carried the
        // account being left.
        assertEquals("M20021", Pref.getString(other, "MEMBERID", null));
        assertEquals("M20020", Server.calls("/member/switchAccount").get(0).get("memberID"));
        // the new main screen's orders and 我的 are the other member's
        View orders = LaunchFlow.openTab(other, R.id.home_order);
        LaunchFlow.waitUntil("the other member's orders", () -> LaunchFlow.texts(orders).contains("苏晴"));
        View my = LaunchFlow.openTab(other, R.id.home_my);
        assertEquals("鲜果旗舰店", ((TextView) my.findViewById(R.id.my_user_name)).getText().toString());
        // the 9100 account gets the two-row menu
        RecyclerView rows1 = (RecyclerView) LaunchFlow.openTab(other, R.id.home_release).findViewById(R.id.release_rc1);
        assertEquals(View.VISIBLE, rows1.getVisibility());
        assertEquals(Arrays.asList("会员店铺", "Member Shop", "预览并分享您的专属商城", "店铺数据", "Store Data", "查看店铺访问和销售数据"),
                LaunchFlow.texts(rows1));
    }

    @Test
    public void productSearchFromTheTabOpensTheFoundProducts() throws Exception {
        Activity main = LaunchFlow.loginAs(PROMOTER);
        LaunchFlow.openTab(main, R.id.home_release).findViewById(R.id.input_search).performClick();
        Activity search = LaunchFlow.nextOf(SearchActivity.class);
        // An empty search is refused with a toast before the real term is typed.
        search.findViewById(R.id.search_btn_menu).performClick();
        LaunchFlow.toastSays("请输入搜索内容");
        ((TextView) search.findViewById(R.id.input_search)).setText("西瓜");
        search.findViewById(R.id.search_btn_menu).performClick();
        Activity found = LaunchFlow.nextOf(CommodityDistributionActivity.class);
        assertEquals("商品推广", ((TextView) found.findViewById(R.id.title_name)).getText().toString());
        ListView list = (ListView) found.findViewById(R.id.public_LV);
        // The list's count includes header and footer views, so the wait asks for more than 2
        // entries; the wrapped adapter below holds the single found product.
        LaunchFlow.waitUntil("the found products", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertEquals(Arrays.asList("麒麟西瓜 整个约8斤"), Arrays.asList(LaunchFlow.texts(LaunchFlow.row(list, 0)).get(0)));
        assertEquals(1, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }
}
