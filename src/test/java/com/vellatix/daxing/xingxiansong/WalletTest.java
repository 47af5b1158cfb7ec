/*
 * Drives the wallet screens of the seeded shop under Robolectric, one job per test: the balance
 * view, recharge, bill paging, payout to a bank card, transfer to a member, international
 * remittance, paying for group members and saved cards. Each job logs in, opens a screen, types
 * into views and taps through to the next started activity. It then checks toasts, text, and the
 * server rows and balances afterwards. Waits guard every asynchronous answer, and tap sleeps past
 * the screens' double-tap guard. The wallet helper keeps its controller in walletController, so a
 * test can pause and resume the same wallet.
 */
package com.vellatix.daxing.xingxiansong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.activity.PayForAnotherActivity;
import com.vellatix.daxing.xingxiansong.activity.PayinBankActivity;
import com.vellatix.daxing.xingxiansong.activity.mine.EditSloganActivity;
import com.vellatix.daxing.xingxiansong.activity.mine.GetAccountActivity;
import com.vellatix.daxing.xingxiansong.activity.mine.HaiYiTongTransferActivity;
import com.vellatix.daxing.xingxiansong.activity.mine.InternationalremittanceActivity;
import com.vellatix.daxing.xingxiansong.activity.mine.MyBillActivity;
import com.vellatix.daxing.xingxiansong.activity.mine.MyWalletActivity;
import com.vellatix.daxing.xingxiansong.activity.mine.OnlineRechargeActivity;
import com.vellatix.daxing.xingxiansong.activity.mine.PresentUnionPayInfoActivity;
import com.vellatix.daxing.xingxiansong.activity.mine.PutforwardOrTransferaccountsActivity;
import com.vellatix.daxing.xingxiansong.activity.mine.TransferApplicationActivity;
import com.vellatix.daxing.xingxiansong.activity.mine.WithdrawlsSuccessActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;

/** Wallet jobs of the seeded shop M10001 (balance 568.5, pay password 246810). */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Rule
    public final TestRule server = Server.eachTest();

    @Before
    public void setUp() {
        // The user allowed what the main screen asks for, so it asks nothing while a wallet screen is open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void walletShowsBalanceAndHidesRechargeAndPayoutWithoutCertificate() throws Exception {
        Activity wallet = wallet();
        assertEquals("1200", text(wallet, R.id.wt_cost));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.payfromCard).getVisibility());

        Server.row("members", "memberID", "M10001").put("certGrade", 0);
        // Pausing and resuming the same controller makes the wallet run its resume path again,
        // which must now read certGrade 0 and hide both the payin and payfrom entries.
        walletController.pause().resume();
        LaunchFlow.waitUntil("entries hidden", () -> wallet.findViewById(R.id.payinCard).getVisibility() == View.GONE);
        assertEquals(View.GONE, wallet.findViewById(R.id.payfromCard).getVisibility());
    }

    @Test
    public void rechargeCreatesARecordAndLeavesTheBalanceWhenNotPaid() throws Exception {
        Activity wallet = wallet();
        tap(wallet.findViewById(R.id.payfromCard));
        Activity channels = LaunchFlow.next();
        assertEquals(OnlineRechargeActivity.class, channels.getClass());
        // The first channel opens no screen; only its error toast is checked.
        channels.findViewById(R.id.payin_weixin).performClick();
        LaunchFlow.toastSays(channels.getString(R.string.WechatError));

        channels.findViewById(R.id.payin_alipay).performClick();
        Activity alipay = LaunchFlow.next();
        assertEquals("支付宝充值", text(alipay, R.id.title_name));
        // An empty amount is refused before any record is made.
        tap(alipay.findViewById(R.id.inLine_Pay));
        LaunchFlow.toastSays("充值金额不能为空");
        ((TextView) alipay.findViewById(R.id.inLine_Num)).setText("50");
        tap(alipay.findViewById(R.id.inLine_Pay));
        LaunchFlow.toastSays("支付已取消");
        // Although payment was cancelled, a recharge record for platform 1 exists with amount 50
        // and paid false.
        Map<String, Object> record = Server.row("rechargeRecords", "rechargePlatForm", "1");
        assertEquals("50", record.get("amount"));
        assertEquals(false, record.get("paid"));

        channels.findViewById(R.id.payin_bank).performClick();
        Activity union = LaunchFlow.next();
        ((TextView) union.findViewById(R.id.inLine_Num)).setText("80");
        tap(union.findViewById(R.id.inLine_Pay));
        Activity bank = LaunchFlow.next();
        assertEquals(PayinBankActivity.class, bank.getClass());
        // The platform 4 record's ID and the amount 80 must appear in the URL that the bank
        // screen's web view loads.
        String id = (String) Server.row("rechargeRecords", "rechargePlatForm", "4").get("rechargeRecordID");
        assertTrue(shadowOf((WebView) bank.findViewById(R.id.webview)).getLastLoadedUrl()
                .startsWith("http://pay.example/ys/unionPay?rechargeRecordID=" + id + "&orderPrice=80"));
        // Neither unpaid recharge moves the balance, which stays at the seeded 568.5.
        assertEquals(568.5, ((Number) Server.row("members", "memberID", "M10001").get("balance")).doubleValue(), 0);
    }

    @Test
    public void billsComePagedAndARowExpands() throws Exception {
        Activity wallet = wallet();
        tap(wallet.findViewById(R.id.payInfo));
        Activity bills = LaunchFlow.next();
        assertEquals(MyBillActivity.class, bills.getClass());
        ListView list = (ListView) bills.findViewById(R.id.xListView);
        LaunchFlow.waitUntil("page 1", () -> LaunchFlow.texts(list).contains("订单配送费 XS20240520001"));
        // The first page holds 10 rows, and a row's details stay hidden until that row is clicked.
        assertEquals(10, rows(list));
        assertFalse(LaunchFlow.texts(list).contains("基础配送费： ¥30.0"));

        rowOf(list, find(list, "订单配送费 XS20240520001")).performClick();
        LaunchFlow.waitUntil("the details", () -> LaunchFlow.texts(list).contains("基础配送费： ¥30.0"));
        moreBills(list);
        // The second page adds 2 rows, 10 + 2 = 12, and the next request brings nothing new.
        LaunchFlow.waitUntil("page 2", () -> rows(list) == 12);
        moreBills(list);
        LaunchFlow.toastSays("没有新的数据啦");
        // Three getPayRecord calls: the first page and the two taps on the footer.
        assertEquals(3, Server.calls("/member/getPayRecord").size());
    }

    @Test
    public void payoutToABankCardLowersTheBalance() throws Exception {
        Activity form = payoutForm("100");
        assertEquals("100", text(form, R.id.withDrawalsMoney));
        ((TextView) form.findViewById(R.id.accountName)).setText("李明");
        ((TextView) form.findViewById(R.id.cardAccount)).setText("6228 4800 1000 8888");
        // The bank list request must have gone out and settled before the card-name tap; otherwise
        // the picker dialog could open without the banks.
        LaunchFlow.waitUntil("the bank list", () -> !Server.calls("/api/Utility/GetBankList").isEmpty());
        LaunchFlow.settle();
        tap(form.findViewById(R.id.cardName));
        LaunchFlow.waitUntil("the banks", () -> LaunchFlow.shownDialog() != null);
        ListView banks = (ListView) LaunchFlow.shownDialog().findViewById(R.id.dialog_listview_LV);
        // Position 2 is the third bank in the list, and the id passed is also 2.
        banks.performItemClick(banks.getAdapter().getView(2, null, banks), 2, 2);
        assertEquals("中国农业银行", text(form, R.id.cardName));
        form.findViewById(R.id.lin_common).performClick();
        Activity remark = LaunchFlow.next();
        assertEquals(EditSloganActivity.class, remark.getClass());
        assertEquals("备注", text(remark, R.id.title_name));
        ((TextView) remark.findViewById(R.id.edit_info)).setText("五月佣金");
        remark.findViewById(R.id.recommend_release_Save).performClick();
        // returnResult hands the remark screen's result back to the form, which then shows the
        // remark.
        LaunchFlow.returnResult(form, remark);
        assertEquals("五月佣金", text(form, R.id.txt_comments));

        tap(form.findViewById(R.id.submitBtn));
        // Submitting without the agreement box checked is refused with a toast.
        LaunchFlow.toastSays("抱歉，您为勾选协议");
        ((CheckBox) form.findViewById(R.id.withdraw_checkBox)).setChecked(true);
        tap(form.findViewById(R.id.submitBtn));
        Dialog password = LaunchFlow.shownDialog();
        ((TextView) password.findViewById(R.id.edit_password)).setText("111111");
        password.findViewById(R.id.del_per_dia_save).performClick();
        // 111111 is not the seeded pay password 246810, so the first try fails and the dialog
        // stays open for the second try.
        LaunchFlow.toastSays("密码错误");
        ((TextView) password.findViewById(R.id.edit_password)).setText("246810");
        password.findViewById(R.id.del_per_dia_save).performClick();

        Activity done = LaunchFlow.next();
        assertEquals(WithdrawlsSuccessActivity.class, done.getClass());
        assertEquals("提现申请已提交", text(done, R.id.withdrawls_result));
        // The card number typed with spaces is stored without them, and the card is also saved to
        // payAccounts.
        Map<String, Object> payout = Server.row("withdrawals", "cardNumber", "6228480010008888");
        assertEquals("100", payout.get("amount"));
        assertEquals("五月佣金", payout.get("comments"));
        assertNotNull(Server.row("payAccounts", "cardNumber", "6228480010008888"));
        // 568.5 less the payout of 100 leaves 468.5.
        assertEquals(468.5, balance("M10001"), 0);
    }

    @Test
    public void transferToAMemberMovesTheMoney() throws Exception {
        Activity wallet = wallet();
        tap(wallet.findViewById(R.id.payinCard));
        Activity form = LaunchFlow.next();
        // The transfer option is taken only after the certificate prompt reads as authenticated.
        LaunchFlow.waitUntil("the certificate", () -> text(form, R.id.tv_hytPrompt).equals(form.getString(R.string.authenticated)));
        form.findViewById(R.id.LL_HaiYiTong_Check).performClick();
        ((TextView) form.findViewById(R.id.ET_Amount)).setText("50");
        form.findViewById(R.id.Btn_Next).performClick();
        Activity who = LaunchFlow.next();
        assertEquals(HaiYiTongTransferActivity.class, who.getClass());
        assertEquals("转账金额：50", text(who, R.id.hyt_transfer_amount));
        who.findViewById(R.id.hyt_transfer_next).performClick();
        LaunchFlow.toastSays("请输入对方手机号");
        ((TextView) who.findViewById(R.id.hyt_transfer_account)).setText("13800000017");
        who.findViewById(R.id.hyt_transfer_next).performClick();

        Activity transfer = LaunchFlow.next();
        assertEquals(TransferApplicationActivity.class, transfer.getClass());
        assertEquals("会员周敏", text(transfer, R.id.user_name));
        assertEquals("50", text(transfer, R.id.ET_transfer_amount));
        // The available amount, 468.5, is the limit that the next submit checks against.
        LaunchFlow.waitUntil("what is available", () -> "468.5".equals(text(transfer, R.id.tAvailable_amount)));
        ((TextView) transfer.findViewById(R.id.ET_transfer_amount)).setText("500");
        transfer.findViewById(R.id.LL_submit).performClick();
        // 500 is above the available 468.5, so the submit is refused and the toast names that
        // figure.
        LaunchFlow.toastSays("可用金额为468.5");
        ((TextView) transfer.findViewById(R.id.ET_transfer_amount)).setText("");
        transfer.findViewById(R.id.LL_submit).performClick();
        LaunchFlow.toastSays("请输入正确的金额");
        ((TextView) transfer.findViewById(R.id.ET_transfer_amount)).setText("50");
        // The check for a pay password must have answered before the submit, so that the tap opens
        // the password dialog.
        LaunchFlow.waitUntil("the pay password marker", () -> !Server.calls("/api/Account/ChecklsHasTransactionPassword").isEmpty());
        LaunchFlow.settle();
        transfer.findViewById(R.id.LL_submit).performClick();
        Dialog password = LaunchFlow.shownDialog();
        ((TextView) password.findViewById(R.id.edit_password)).setText("246810");
        password.findViewById(R.id.del_per_dia_save).performClick();

        Activity done = LaunchFlow.next();
        assertEquals("转账成功", text(done, R.id.withdrawls_result));
        // The sender's 568.5 less 50 gives 518.5, and the recipient M10017 ends at 70.
        assertEquals(518.5, balance("M10001"), 0);
        assertEquals(70.0, balance("M10017"), 0);
    }

    @Test
    public void internationalRemittanceNeedsTheFieldsAndTheBalance() throws Exception {
        LaunchFlow.loginAs(LaunchFlow.SHOP);
        Activity form = Robolectric.buildActivity(InternationalremittanceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InternationalremittanceActivity.class)).setup().get();
        form.findViewById(R.id.Btn_Submit).performClick();
        LaunchFlow.toastSays("请输入金额");

        // 99999 is far above the 568.5 balance, so once every field is filled, the balance is the
        // only refusal left.
        type(form, R.id.ET_Amount, "99999");
        type(form, R.id.Jwsh_name, "Tokyo Fresh Foods Co., Ltd.");
        pickCountry(form, R.id.LL_Select_NationalRegion, "日本");
        type(form, R.id.ET_Swifcode, "MHCBJPJT");
        type(form, R.id.ET_CorrespondentBank_name, "Mizuho Bank");
        type(form, R.id.ET_CorrespondentBank_address, "1-5-5 Otemachi, Tokyo");
        type(form, R.id.ET_Account_numbers, "1234567");
        type(form, R.id.ET_Account_name, "Tokyo Fresh Foods");
        pickCountry(form, R.id.LL_Select_Collectionaccount, "日本");
        type(form, R.id.ET_Phone, "81312345678");
        type(form, R.id.ET_Contact_info, "Sato, sales");
        form.findViewById(R.id.Btn_Submit).performClick();
        LaunchFlow.toastSays("账户余额不足");

        // 300 fits: 568.5 - 300 = 268.5, the form finishes, and the remittance row carries the
        // picked country.
        type(form, R.id.ET_Amount, "300");
        form.findViewById(R.id.Btn_Submit).performClick();
        LaunchFlow.toastSays("提交成功，交易正在处理中");
        assertTrue(form.isFinishing());
        Map<String, Object> remittance = Server.row("remittances", "oBEName", "Tokyo Fresh Foods Co., Ltd.");
        assertEquals("日本", remittance.get("businessCountry"));
        assertEquals("300", remittance.get("amount"));
        assertEquals(268.5, balance("M10001"), 0);
    }

    @Test
    public void leaderPaysForAGroupMemberThroughWeChatWhichDoesNotPay() throws Exception {
        LaunchFlow.loginAs(LaunchFlow.SHOP);
        Activity group = Robolectric.buildActivity(PayForAnotherActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayForAnotherActivity.class)).setup().get();
        View root = group.getWindow().getDecorView();
        // The group list loads asynchronously; a member's name appearing means the rows exist.
        LaunchFlow.waitUntil("the group", () -> LaunchFlow.texts(root).contains("陈刚"));
        group.findViewById(R.id.apfa_confirm_but).performClick();
        LaunchFlow.toastSays("请选择代付成员");

        ((TextView) rowOf(null, find(root, "王芳")).findViewById(R.id.ipfo_amount_et)).setText("100");
        assertEquals("1", text(group, R.id.apfa_total_person_tv));
        // The assertion's message is the text itself, so a failure shows what was there; the 100
        // entered must show converted to 710.
        assertTrue(text(group, R.id.list_text_tv), text(group, R.id.list_text_tv).contains("折合人民币710元"));
        group.findViewById(R.id.apfa_confirm_but).performClick();
        // The payment choices come up in a popup window rather than a dialog, so the latest popup
        // is looked up.
        LaunchFlow.waitUntil("the pay choices", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        LaunchFlow.waitUntil("the balance", () -> "￥568.5".equals(((TextView) pay.findViewById(R.id.bill_balance)).getText().toString()));
        // the balance doesn't cover 710: nothing is paid and the choices stay
        pay.findViewById(R.id.local_money1).performClick();
        pay.findViewById(R.id.ppl_confirm_but).performClick();
        // Exactly one balance payment request is made, and quiet lets its answer land before the
        // popup is checked.
        LaunchFlow.waitUntil("the balance payment", () -> Server.calls("/rechargeRecord/monetaryTransaction").size() == 1);
        LaunchFlow.quiet();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // No rechargeType 22 record exists yet, so the refused balance payment left nothing
        // behind.
        assertTrue(Server.rows("rechargeRecords").stream().noneMatch(row -> "22".equals(row.get("rechargeType"))));
        pay.findViewById(R.id.local_money4).performClick();
        pay.findViewById(R.id.ppl_confirm_but).performClick();

        // The second choice needs a client app that isn't installed, so it ends with this toast,
        // yet the records below are still written.
        LaunchFlow.toastSays("请您先安装微信");
        Map<String, Object> record = Server.row("tourGroupPayRecords", "tourGroupID", "TG1701");
        assertEquals(710.0, ((Number) record.get("payAmount")).doubleValue(), 0);
        // The payment record is found through orderIDs, which holds the group pay record's
        // payRecordID; it stays unpaid, and the balance is unchanged.
        Map<String, Object> payment = Server.row("rechargeRecords", "orderIDs", record.get("payRecordID"));
        assertEquals("22", payment.get("rechargeType"));
        assertEquals("2", payment.get("rechargePlatForm"));
        assertEquals(false, payment.get("paid"));
        assertEquals(568.5, balance("M10001"), 0);
    }

    @Test
    public void savedCardsAreListedDeletedAndPicked() throws Exception {
        Activity form = payoutForm("100");
        form.findViewById(R.id.infoImg).performClick();
        Activity cards = LaunchFlow.next();
        assertEquals(GetAccountActivity.class, cards.getClass());
        ListView list = (ListView) cards.findViewById(R.id.get_account_list);
        LaunchFlow.waitUntil("the cards", () -> LaunchFlow.texts(list).contains("中国建设银行   尾号2468"));
        assertTrue(LaunchFlow.texts(list).contains("中国工商银行   尾号5678"));

        // item_right on the card ending 5678 starts the deletion, and the alert's positive button
        // confirms it.
        rowOf(list, find(list, "中国工商银行   尾号5678")).findViewById(R.id.item_right).performClick();
        ((AlertDialog) LaunchFlow.shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LaunchFlow.toastSays("删除成功");
        // PA1701 is that card's server row; it must be gone, and the list must drop the card after
        // it reloads.
        assertNull(Server.row("payAccounts", "maid", "PA1701"));
        LaunchFlow.waitUntil("one card left", () -> !LaunchFlow.texts(list).contains("中国工商银行   尾号5678"));

        View card = rowOf(list, find(list, "中国建设银行   尾号2468"));
        // Picking the remaining card by item click, with its position in the list and id 0,
        // returns it to the form.
        list.performItemClick(card, list.getPositionForView(card), 0);
        LaunchFlow.returnResult(form, cards);
        assertEquals("李明", text(form, R.id.accountName));
        assertEquals("6217000010002468", text(form, R.id.cardAccount));
        assertEquals("中国建设银行", text(form, R.id.cardName));
    }

    /** From the wallet through the payout choice (bank card) to the card form, for the amount. */
    private Activity payoutForm(String amount) throws Exception {
        Activity wallet = wallet();
        tap(wallet.findViewById(R.id.payinCard));
        Activity choice = LaunchFlow.next();
        assertEquals(PutforwardOrTransferaccountsActivity.class, choice.getClass());
        // The choice screen has loaded once the payouts-left text contains 3次.
        LaunchFlow.waitUntil("payouts left", () -> text(choice, R.id.tv_withDrawNum).contains("3次"));
        choice.findViewById(R.id.Btn_Next).performClick();
        // An empty amount is refused before the screen moves on.
        LaunchFlow.toastSays("请输入金额");
        ((TextView) choice.findViewById(R.id.ET_Amount)).setText(amount);
        choice.findViewById(R.id.Btn_Next).performClick();
        Activity form = LaunchFlow.next();
        assertEquals(PresentUnionPayInfoActivity.class, form.getClass());
        return form;
    }

    private static void pickCountry(Activity form, int row, String country) throws Exception {
        form.findViewById(row).performClick();
        // Both the dialog and its list view must be present before the search starts.
        LaunchFlow.waitUntil("the countries", () -> LaunchFlow.shownDialog() != null
                && LaunchFlow.shownDialog().findViewById(R.id.dialog_listview_LV) != null);
        ListView list = (ListView) LaunchFlow.shownDialog().findViewById(R.id.dialog_listview_LV);
        // Each row's view is built from the adapter and searched for the country; the first match
        // is clicked, with its index as both position and id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (LaunchFlow.texts(item).contains(country)) {
                list.performItemClick(item, i, i);
                return;
            }
        }
        // The test fails here if no row shows the country.
        throw new AssertionError("no " + country);
    }

    /** Taps 查看更多 under the bills and lets the delayed load start. */
    private static void moreBills(ListView list) {
        // The footer holding 查看更多 is the adapter's last item; a fresh view of it is built and its
        // first child is tapped.
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Counts only the bill rows: the wrapped adapter leaves out the header and footer that the
     * list's own adapter includes.
     */
    private static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The text view that shows exactly this text, or an error. */
    private static TextView find(View root, String text) {
        // The text is trimmed before the exact comparison, so spaces around a label don't matter.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Children are searched depth first, in order. A subtree without the text throws,
                // and the catch moves on to the next child, so the first match wins.
                try {
                    return find(((ViewGroup) root).getChildAt(i), text);
                } catch (AssertionError notThere) {
                    // look further
                }
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** The list row (a child of the list; any ListView when list is null) that holds the view. */
    private static View rowOf(ListView list, View view) {
        // Climbs the parents until the parent is a ListView, or that very list when one is given;
        // the view must sit inside such a list.
        while (!(view.getParent() instanceof ListView) || (list != null && view.getParent() != list)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Waits (bounded) until the latest toast says this. */

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads the member's balance from the server row as a double, whatever number type the row
     * holds.
     */
    private static double balance(String memberID) {
        return ((Number) Server.row("members", "memberID", memberID).get("balance")).doubleValue();
    }

    /**
     * Set by wallet() and kept so that a test can pause and resume that same wallet screen.
     */
    private ActivityController<MyWalletActivity> walletController;

    /** Logs the shop in and opens the wallet as the host would; waits for the balance. */
    private Activity wallet() throws Exception {
        LaunchFlow.loginAs(LaunchFlow.SHOP);
        walletController = Robolectric.buildActivity(MyWalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class)).setup();
        Activity wallet = walletController.get();
        // The balance text is filled in asynchronously; seeing 568.5 means the member data has
        // arrived.
        LaunchFlow.waitUntil("the balance", () -> "568.5".equals(text(wallet, R.id.wt_blance)));
        return wallet;
    }

    /** Taps a view that ignores a second tap within 2 s of the last (CommonUtil.isFastDoubleClick). */
    private static void tap(View view) throws Exception {
        // 2050 ms is just over the 2 s window, so the click is never taken as a double tap.
        Thread.sleep(2050);
        view.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
