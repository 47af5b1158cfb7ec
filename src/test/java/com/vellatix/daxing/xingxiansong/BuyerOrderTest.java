/*
 * Tests the buyer's order screens, each built directly by Robolectric from an intent with the
 * extras it reads, after setUp logs in as SHOP. Each test waits for the screen to fill from
 * Server's order data, taps through one action, and then checks the toast, whether the screen
 * finishes, and the rows in orderMessages, appeals or buyerOrders, or the recorded calls. MINE is
 * used for the buyer-side screens; SOLD is used for the distributor threads and the pending
 * appeal.
 */
package com.vellatix.daxing.xingxiansong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.activity.order.DistributorOrderInfoActivity;
import com.vellatix.daxing.xingxiansong.activity.order.GetAppealActivity;
import com.vellatix.daxing.xingxiansong.activity.order.GetCheckStoActivity;
import com.vellatix.daxing.xingxiansong.activity.order.LookChildLogisticsActivity;
import com.vellatix.daxing.xingxiansong.activity.order.LookLogisticsActivity;
import com.vellatix.daxing.xingxiansong.activity.order.MyOrderInfoActivity;
import com.vellatix.daxing.xingxiansong.activity.order.SetAppealActivity;
import com.vellatix.daxing.xingxiansong.activity.order.UpdateAddressActivity;
import com.vellatix.daxing.xingxiansong.activity.loadImg.BrowsePicAndVideoActivity;
import com.vellatix.daxing.xingxiansong.view.PickAddressView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/**
 * The buyer's order screens. Their list (AllDistributionOrder) is hosted by nothing, so each screen
 * is started by the intent its code reads, as the list would start it, for the logged-in member.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyerOrderTest {

    /**
     * These are order ids present in the server data.
     */
    private static final String MINE = "BO202612180001";
    private static final String SOLD = "BO202612180002";

    @Rule
    public final TestRule server = Server.eachTest();

    @Before
    public void setUp() throws Exception {
        // Every test runs as member M10001, which the sender and memberID checks rely on.
        LaunchFlow.loginAs(LaunchFlow.SHOP);
    }

    @Test
    public void orderDetailsWithMessages() throws Exception {
        Activity info = open(MyOrderInfoActivity.class, "orderID", MINE);
        // The details arrive asynchronously, so the order code is polled for.
        waitText(info, R.id.bill_Code, MINE);
        assertEquals("已发货", text(info, R.id.bill_Type));
        assertTrue(text(info, R.id.Txt_Address).startsWith("李梅  13800000001"));
        ListView messages = (ListView) info.findViewById(R.id.mes_lv);
        // The adapter is null until the thread loads, and it then holds one message.
        LaunchFlow.waitUntil("the thread", () -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);

        info.findViewById(R.id.Btn_sendmessage).performClick();
        // An empty message is refused before sending.
        LaunchFlow.toastSays("留言信息不能为空");
        ((TextView) info.findViewById(R.id.mes_talk)).setText("请问几天能到？");
        info.findViewById(R.id.Btn_sendmessage).performClick();
        // The list reloads with two messages, and the new one is at position 0.
        LaunchFlow.waitUntil("the new message", () -> messages.getAdapter().getCount() == 2);
        assertTrue(LaunchFlow.texts(messages.getAdapter().getView(0, null, messages)).contains("请问几天能到？"));
        Map<String, Object> sent = Server.rows("orderMessages").get(Server.rows("orderMessages").size() - 1);
        // The message is sent from the logged-in member, with receiverType 1 on this screen.
        assertEquals("M10001", sent.get("senderID"));
        assertEquals(1, sent.get("receiverType"));
    }

    @Test
    public void distributorOrderWithSupplierAndBuyerThreads() throws Exception {
        Activity info = open(DistributorOrderInfoActivity.class, "orderID", SOLD);
        waitText(info, R.id.bill_Code, SOLD);
        ListView supplier = (ListView) info.findViewById(R.id.mes_buyers_lv);
        // The supplier thread is the one shown first.
        LaunchFlow.waitUntil("the supplier thread", () -> supplier.isShown() && supplier.getAdapter().getCount() == 1);
        assertTrue(LaunchFlow.texts(supplier.getAdapter().getView(0, null, supplier)).contains("本周五统一发货"));

        // rel_buyer switches the screen to the buyer thread, which is already loaded, so no wait
        // follows.
        info.findViewById(R.id.rel_buyer).performClick();
        ListView buyer = (ListView) info.findViewById(R.id.mes_lv);
        assertTrue(buyer.isShown());
        assertTrue(LaunchFlow.texts(buyer.getAdapter().getView(0, null, buyer)).contains("请尽快发货"));
        ((TextView) info.findViewById(R.id.mes_talk)).setText("已催供应商发货");
        info.findViewById(R.id.Btn_sendmessage).performClick();
        LaunchFlow.waitUntil("the new message", () -> buyer.getAdapter().getCount() == 2);
        Map<String, Object> sent = Server.rows("orderMessages").get(Server.rows("orderMessages").size() - 1);
        assertEquals("已催供应商发货", sent.get("comment"));
        // A message in the buyer thread is stored with receiverType 3.
        assertEquals(3, sent.get("receiverType"));
    }

    @Test
    public void logisticsThenParcelTracking() throws Exception {
        Activity logistics = open(LookLogisticsActivity.class, "orderID", MINE);
        RecyclerView tracks = (RecyclerView) logistics.findViewById(R.id.rc_list);
        // A row with this tracking entry must be present.
        ShopOrderTest.item(tracks, "包裹已到达北京转运中心");
        View parcel = ShopOrderTest.item((RecyclerView) logistics.findViewById(R.id.rc_child_LogisticsNo_list), "SF1234567891");
        parcel.performClick();
        Activity child = LaunchFlow.next();
        assertEquals(LookChildLogisticsActivity.class, child.getClass());
        ShopOrderTest.item((RecyclerView) child.findViewById(R.id.rc_list), "【天津】顺丰已收件");
        // The child screen queries by the tapped parcel number, sent as logisticsNoCn.
        assertEquals("SF1234567891", Server.calls("/order/selectOrderTrackingByLogisticsNo").get(0).get("logisticsNoCn"));
    }

    @Test
    public void addressChangedWithRegionAndIdPhoto() throws Exception {
        UpdateAddressActivity address = (UpdateAddressActivity) open(UpdateAddressActivity.class, "orderID", MINE);
        // The form is prefilled with the current receiver.
        waitText(address, R.id.add_address_ETName, "李梅");
        ((TextView) address.findViewById(R.id.add_address_ETName)).setText("");
        address.findViewById(R.id.add_address_TxtSubmit).performClick();
        // An empty receiver is refused.
        LaunchFlow.toastSays("请输入收件人");

        ((TextView) address.findViewById(R.id.add_address_ETName)).setText("王芳");
        address.findViewById(R.id.add_address_LLCountry).performClick();
        // the region picker opens on its first entries; 确定 takes them
        ((PickAddressView) ShadowDialog.getLatestDialog().findViewById(R.id.fourPicker)).ok.performClick();
        // Taking the picker's first entries gives the country, province, city and district joined
        // with no separator.
        assertEquals("中国北京市朝阳区望京街道", text(address, R.id.add_address_TxtCountry));

        // the front of the ID card from the gallery (TakePhoto), uploaded to OSS
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Img01 is the front of the ID card.
        address.findViewById(R.id.add_address_Img01).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_Gender_women).performClick();
        // The gallery request is taken from Robolectric's started-for-result queue and answered
        // with a local file Uri.
        Intent gallery = shadowOf(address).getNextStartedActivityForResult().intent;
        shadowOf(address).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(FeedbackTest.photo("idcard"))));
        // The upload is complete once one sync-file call has been recorded.
        LaunchFlow.waitUntil("the photo in OSS", () -> Server.calls("/common/sendToSyncFileQuenue").size() == 1);

        address.findViewById(R.id.add_address_TxtSubmit).performClick();
        LaunchFlow.toastSays("修改成功");
        assertTrue(address.isFinishing());
        Map<String, Object> order = Server.row("buyerOrders", "orderID", MINE);
        // The row's values are typed as Object, hence the unchecked cast.
        @SuppressWarnings("unchecked")
        Map<String, Object> stored = (Map<String, Object>) order.get("address");
        assertEquals("王芳", stored.get("Receiver"));
        // The stored front picture is the fileKey that was uploaded.
        assertEquals(Server.calls("/common/sendToSyncFileQuenue").get(0).get("fileKey"), stored.get("FrontIDPicUrl"));
        assertEquals("王芳", order.get("receiverName"));
        List<Map<String, String>> updates = Server.calls("/api/Order/UpdateOrderAddress");
        // The last address update carries the logged-in member in its orderAddressInfo JSON.
        assertEquals("M10001", JSON.parseObject(updates.get(updates.size() - 1).get("orderAddressInfo")).getString("memberID"));
    }

    @Test
    public void appealSubmittedWithType() throws Exception {
        // buyerName is the other extra this screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetAppealActivity.class)
                .putExtra("orderID", MINE).putExtra("buyerName", "优选海淘旗舰店");
        Activity appeal = Robolectric.buildActivity(SetAppealActivity.class, intent).setup().get();
        // Submitting without a reason is refused.
        appeal.findViewById(R.id.ss_sumbit).performClick();
        LaunchFlow.toastSays("请输入申诉理由");

        appeal.findViewById(R.id.DictcodeLayout).performClick();
        // The types dialog fills asynchronously, so the test waits for its list.
        LaunchFlow.waitUntil("the types", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview_LV) != null);
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview_LV);
        assertEquals(3, types.getAdapter().getCount());
        // The entry at position 1 is 商品质量问题, and its appealType is stored as "2".
        types.getAdapter().getView(1, null, types).findViewById(R.id.dialog_item_Txt).performClick();
        assertEquals("商品质量问题", text(appeal, R.id.DictcodeName));
        ((TextView) appeal.findViewById(R.id.ss_note)).setText("奶粉罐体破损");
        appeal.findViewById(R.id.ss_sumbit).performClick();
        LaunchFlow.toastSays("提交成功");
        assertTrue(appeal.isFinishing());
        Map<String, Object> row = Server.rows("appeals").get(Server.rows("appeals").size() - 1);
        assertEquals(MINE, row.get("orderID"));
        assertEquals("2", row.get("appealType"));
        assertEquals("奶粉罐体破损", row.get("appealComments"));
    }

    @Test
    public void appealShownThenCancelled() throws Exception {
        Activity appeal = open(GetAppealActivity.class, "orderID", SOLD);
        // Polling on the state text waits for the appeal to load.
        waitText(appeal, R.id.qs_state, "申诉状态：待处理");
        assertEquals("物流太慢", text(appeal, R.id.shensuType));
        assertEquals("下单三天未发货", text(appeal, R.id.qs_note));
        appeal.findViewById(R.id.qs_cancel).performClick();
        LaunchFlow.toastSays("取消申诉成功");
        assertTrue(appeal.isFinishing());
        // Cancelling sets the appeal row's status name.
        assertEquals("取消", Server.row("appeals", "orderID", SOLD).get("appealStatusName"));
    }

    @Test
    public void inspectionPicturesThenReceiptConfirmed() throws Exception {
        // stateBtnOk "1" is the value that leaves the confirm control usable.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetCheckStoActivity.class)
                .putExtra("orderID", MINE).putExtra("stateBtnOk", "1");
        Activity check = Robolectric.buildActivity(GetCheckStoActivity.class, intent).setup().get();
        // The pictures' click listeners are set only after they load.
        LaunchFlow.waitUntil("the pictures", () -> check.findViewById(R.id.iv1_b).hasOnClickListeners()
                && check.findViewById(R.id.iv2_a).hasOnClickListeners());
        check.findViewById(R.id.iv1_b).performClick();
        Activity viewer = LaunchFlow.next();
        assertEquals(BrowsePicAndVideoActivity.class, viewer.getClass());
        // iv1_b opens the viewer at index 1, the second check picture.
        assertEquals(1, viewer.getIntent().getIntExtra("index", -1));
        assertTrue(viewer.getIntent().getStringExtra("PicUrlInfo_imaurl").contains("OrderPic/BO1-check2.png"));
        ((ViewGroup) check.findViewById(R.id.relativeconfirm_ok)).getChildAt(0).performClick();
        // Confirming receipt completes the order.
        LaunchFlow.toastSays("确认成功");
        assertTrue(check.isFinishing());
        // The order row's status name becomes 已完成.
        assertEquals("已完成", Server.row("buyerOrders", "orderID", MINE).get("orderStatusName"));
    }

    /**
     * setup runs the activity through create, start and resume with the single extra.
     */
    private static Activity open(Class<? extends Activity> screen, String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitText(Activity activity, int id, String text) throws InterruptedException {
        // Polls until the view's text equals the expected text exactly; that text also names the
        // wait.
        LaunchFlow.waitUntil(text, () -> text.equals(text(activity, id)));
    }
}
