// Part of the backend stand-in (see Backend): the shop's order actions, feedback, and the buyer's order screens.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registers order handlers on the Backend. Shop-side handlers find an order in the orders table
 * through shopOrder, which also requires its shopMemberID to equal the caller's memberID;
 * buyer-side handlers find it in buyerOrders by orderID alone. A refund is approved or refused
 * only while refundStatus is 1, which becomes 2 (and the order goes to OrderApi.moveTo) or 3.
 * SubmitAppeal refuses while openAppeal finds a pending appeal for the order, and
 * GetOrderAppealInfo returns the last matching row. ConfirmOrderByClient moves orderStatusCode
 * from 3 to 4, and only for the order's own buyer. Changes are made in place on the stored rows,
 * so later calls see them.
 */
final class ShopApi {

    private ShopApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        // The shop answers a customer's refund request: 1 agrees (the order is refunded), 2 refuses
        // with a reason, which the order then shows.
        b.on("/xxs/order/approveReturnGoodsRequest", call -> {
            JSONObject condition = call.json("condition");
            JSONObject order = shopOrder(s, condition);
            if (order == null) {
                return Replies.code("1", "订单不存在");
            }
            if (order.getIntValue("refundStatus") != 1) {
                return Replies.code("2", "退款申请已处理");
            }
            if ("1".equals(condition.getString("approveStatus"))) {
                order.put("refundStatus", 2);
                OrderApi.moveTo(order, "refunded");
                return Replies.code("0", "已同意退款");
            }
            if ("2".equals(condition.getString("approveStatus"))) {
                order.put("refundStatus", 3);
                order.put("refundDesc", condition.getString("refuseRemark"));
                return Replies.code("0", "已驳回退款申请");
            }
            return Replies.code("3", "审核状态错误");
        });
        // The shop refunds a delivered order itself, with a reason.
        b.on("/xxs/order/returnGoods", call -> {
            JSONObject condition = call.json("condition");
            JSONObject order = shopOrder(s, condition);
            if (order == null) {
                return Replies.code("1", "订单不存在");
            }
            if (!order.getBooleanValue("ifShowRefund")) {
                return Replies.code("2", "该订单不能退款");
            }
            order.put("userRefundType", "2");
            order.put("refundStatus", 2);
            order.put("refundDesc", condition.getString("refuseRemark"));
            order.put("ifShowRefund", false);
            OrderApi.moveTo(order, "refunded");
            return Replies.code("0", "退款成功");
        });
        b.on("/xxs/helper/addShopHelperFeedBack", call -> {
            JSONObject feedback = call.json("condition");
            String content = feedback.getString("content");
            if (s.member(feedback.getString("memberID")) == null) {
                return Replies.code("1", "会员不存在");
            }
            if (content == null || content.trim().isEmpty() || content.length() > 500) {
                return Replies.code("2", "反馈内容不能为空且不超过500字");
            }
            feedback.put("feedbackID", s.nextId("F"));
            feedback.put("createDate", now());
            s.insert("feedbacks", feedback);
            return Replies.code("0", "提交成功，感谢您的反馈");
        });

        // The buyer's order details, for the buyer or the distributor who sold it.
        b.on("/order/getOrderDetails", call -> {
            JSONObject order = buyerOrder(s, call.p("orderID"));
            if (order == null || !(call.p("memberID").equals(order.getString("memberID"))
                    || call.p("memberID").equals(order.getString("distributorID")))) {
                return Replies.code("1", "订单不存在");
            }
            JSONObject reply = Replies.ok();
            reply.putAll(order);
            reply.remove("address");
            reply.remove("tracks");
            return reply;
        });
        // Messages on an order: receiverType 1 (the buyer's own thread, when none is sent), 2 the
        // supplier's thread, 3 the buyer's thread as the distributor sees it; newest first.
        b.on("/orderLeavingMessage/selectByOrderID", call -> {
            JSONObject condition = call.json("condition");
            String type = condition.containsKey("receiverType") ? condition.getString("receiverType") : "1";
            JSONArray list = new JSONArray();
            for (JSONObject message : s.filter("orderMessages", "orderID", condition.getString("orderID"))) {
                if (type.equals(message.getString("receiverType"))) {
                    list.add(0, message);
                }
            }
            JSONObject reply = Replies.ok();
            reply.put("list", list);
            return reply;
        });
        b.on("/orderLeavingMessage/addMessage", call -> {
            JSONObject condition = call.json("condition");
            JSONObject member = s.member(condition.getString("memberID"));
            String comment = condition.getString("comment");
            if (member == null || buyerOrder(s, condition.getString("orderID")) == null) {
                return Replies.code("1", "订单不存在");
            }
            if (comment == null || comment.trim().isEmpty()) {
                return Replies.code("2", "留言内容不能为空");
            }
            JSONObject message = new JSONObject(true);
            message.put("orderID", condition.getString("orderID"));
            message.put("receiverType", condition.containsKey("receiverType") ? condition.getIntValue("receiverType") : 1);
            message.put("senderID", member.getString("memberID"));
            message.put("senderName", member.getString("memberNickName"));
            message.put("avatarPic", member.getString("avatarPic"));
            message.put("comment", comment);
            message.put("createDate", now());
            message.put("type", 1);
            s.insert("orderMessages", message);
            return Replies.code("0", "留言成功");
        });

        // Logistics: the order's tracking (dates as /Date(ms)/), its parcel numbers, and each
        // parcel's tracking. Bare arrays.
        b.on("/api/Order/GetOrderTracking", call -> {
            JSONObject order = buyerOrder(s, call.p("OrderID"));
            return order == null ? new JSONArray() : order.getJSONArray("tracks");
        });
        b.on("/order/selectChildLogisticsNoByOrderID", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject parcel : s.filter("logistics", "orderID", call.p("orderID"))) {
                JSONObject row = new JSONObject(true);
                row.put("logisticsNoCn", parcel.getString("logisticsNoCn"));
                list.add(row);
            }
            return list;
        });
        b.on("/order/selectOrderTrackingByLogisticsNo", call -> {
            JSONObject parcel = s.find("logistics", "logisticsNoCn", call.p("logisticsNoCn"));
            return parcel == null ? new JSONArray() : parcel.getJSONArray("tracks");
        });

        // The order's delivery address, the region tree for the picker, and the change.
        b.on("/api/Order/GetOrderAddress", call -> {
            JSONObject order = buyerOrder(s, call.p("orderId"));
            return order == null ? Replies.status("1", "订单不存在") : order.getJSONObject("address");
        });
        b.on("/common/getAllAddressCodeData", call -> s.table("addressCodes"));
        b.on("/api/Order/UpdateOrderAddress", call -> {
            JSONObject order = buyerOrder(s, call.p("orderId"));
            JSONObject address = JSON.parseObject(call.p("orderAddressInfo"));
            if (order == null || address == null) {
                return Replies.status("1", "订单不存在");
            }
            JSONObject stored = (JSONObject) order.getJSONObject("address").clone();
            for (String key : address.keySet()) {
                String field = stored.keySet().stream().filter(k -> k.equalsIgnoreCase(key)).findFirst().orElse(key);
                stored.put(field, address.get(key));
            }
            if (blank(stored.getString("Receiver")) || blank(stored.getString("Mobile")) || blank(stored.getString("Address"))) {
                return Replies.status("2", "收件人、手机号码和地址不能为空");
            }
            order.put("address", stored);
            order.put("receiverName", stored.getString("Receiver"));
            order.put("receiverMobile", stored.getString("Mobile"));
            order.put("receiverAddress", stored.getString("StateName") + stored.getString("CityName")
                    + stored.getString("AreaName") + stored.getString("Address"));
            return Replies.status("0", "修改成功");
        });

        // Appeals: the types, a new appeal, its info, and cancelling it.
        b.on("/api/Order/GetAppealTypeList", call -> s.table("appealTypes"));
        b.on("/api/Order/SubmitAppeal", call -> {
            JSONObject info = call.json("AppealInfo");
            JSONObject order = buyerOrder(s, info.getString("OrderID"));
            if (order == null) {
                return Replies.status("1", "订单不存在");
            }
            if (blank(info.getString("AppealType")) || blank(info.getString("AppealComments"))) {
                return Replies.status("3", "请选择申诉类型并填写申诉理由");
            }
            JSONObject open = openAppeal(s, order.getString("orderID"));
            if (open != null) {
                return Replies.status("2", "该订单已在申诉中");
            }
            JSONObject appeal = new JSONObject(true);
            appeal.put("orderID", order.getString("orderID"));
            appeal.put("memberID", info.getString("MemberID"));
            appeal.put("buyerName", order.getString("shopName"));
            appeal.put("appealType", info.getString("AppealType"));
            appeal.put("appealTypeName", info.getString("AppealTypeName"));
            appeal.put("appealComments", info.getString("AppealComments"));
            appeal.put("appealStatusName", "待处理");
            appeal.put("appealResponse", "");
            appeal.put("appealDate", "/Date(" + System.currentTimeMillis() + ")/");
            s.insert("appeals", appeal);
            return Replies.status("0", "提交成功");
        });
        b.on("/api/Order/GetOrderAppealInfo", call -> {
            JSONObject appeal = null;
            for (JSONObject row : s.filter("appeals", "orderID", call.p("OrderID"))) {
                appeal = row;
            }
            return appeal == null ? Replies.status("1", "没有申诉") : appeal;
        });
        b.on("/api/Order/CancelAppeal", call -> {
            JSONObject appeal = openAppeal(s, call.p("OrderID"));
            if (appeal == null) {
                return Replies.status("1", "没有可取消的申诉");
            }
            appeal.put("appealStatusName", "取消");
            return Replies.status("0", "取消成功");
        });

        // Inspection pictures (PicType 2 or 4) and the buyer's confirmation of receipt.
        b.on("/api/Order/GetOrderPic", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject pic : s.filter("orderPics", "orderID", call.p("OrderID"))) {
                if (call.p("PicType").equals(pic.getString("PicType"))) {
                    list.add(pic);
                }
            }
            return list;
        });
        b.on("/api/Order/ConfirmOrderByClient", call -> {
            JSONObject order = buyerOrder(s, call.p("OrderID"));
            if (order == null || !call.p("MemberID").equals(order.getString("memberID"))) {
                return Replies.status("1", "订单不存在");
            }
            if (!"3".equals(order.getString("orderStatusCode"))) {
                return Replies.status("2", "订单状态已变化");
            }
            order.put("orderStatusCode", "4");
            order.put("orderStatusName", "已完成");
            return Replies.status("0", "确认成功");
        });
    }

    /** The order of the condition's orderID when it belongs to the condition's shop (memberID). */
    private static JSONObject shopOrder(Store s, JSONObject condition) {
        JSONObject order = s.find("orders", "orderID", condition.getString("orderID"));
        return order != null && order.getString("shopMemberID").equals(condition.getString("memberID")) ? order : null;
    }

    private static JSONObject buyerOrder(Store s, String orderID) {
        return s.find("buyerOrders", "orderID", orderID);
    }

    private static JSONObject openAppeal(Store s, String orderID) {
        for (JSONObject appeal : s.filter("appeals", "orderID", orderID)) {
            if ("待处理".equals(appeal.getString("appealStatusName"))) {
                return appeal;
            }
        }
        return null;
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
