// Part of the backend stand-in (see Backend): delivery orders for dispatchers (merchant type 4),
// knights (98) and shops (the others). Each order has a stage; a list's requestType picks stages
// by the asking member's role.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class OrderApi {

    /** requestType -> stages, per role. */
    static final Map<String, List<String>> DISPATCHER = new HashMap<>();
    static final Map<String, List<String>> KNIGHT = new HashMap<>();
    static final Map<String, List<String>> SHOP = new HashMap<>();

    static {
        DISPATCHER.put("1", Arrays.asList("assign"));
        DISPATCHER.put("2", Arrays.asList("task", "pickup", "delivering"));
        DISPATCHER.put("3", Arrays.asList("signed"));
        DISPATCHER.put("4", Arrays.asList("deliverProblem"));
        DISPATCHER.put("5", Arrays.asList("pickupProblem"));
        DISPATCHER.put("6", Arrays.asList("refunded"));
        KNIGHT.put("2", Arrays.asList("task", "pickup", "delivering"));
        KNIGHT.put("8", Arrays.asList("task"));
        KNIGHT.put("9", Arrays.asList("pickup", "pickupProblem"));
        KNIGHT.put("10", Arrays.asList("delivering"));
        KNIGHT.put("11", Arrays.asList("signed"));
        KNIGHT.put("12", Arrays.asList("cancel"));
        SHOP.put("1", Arrays.asList("assign", "task", "pickup", "selfPickup"));
        SHOP.put("2", Arrays.asList("delivering"));
        SHOP.put("3", Arrays.asList("signed"));
        SHOP.put("7", Arrays.asList("refund", "refunded", "deliverProblem", "pickupProblem"));
    }

    /** stage -> order status code and name. */
    static final Map<String, String[]> STATUS = new HashMap<>();

    static {
        STATUS.put("assign", new String[]{"37", "待指派"});
        STATUS.put("task", new String[]{"38", "待接单"});
        STATUS.put("pickup", new String[]{"39", "待取货"});
        STATUS.put("delivering", new String[]{"40", "配送中"});
        STATUS.put("signed", new String[]{"50", "已送达"});
        STATUS.put("deliverProblem", new String[]{"45", "派送异常"});
        STATUS.put("pickupProblem", new String[]{"46", "取货异常"});
        STATUS.put("cancel", new String[]{"60", "已取消"});
        STATUS.put("refunded", new String[]{"70", "已退款"});
        STATUS.put("refund", new String[]{"71", "退款中"});
    }

    private OrderApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.on("/xxs/order/getOrderList", call -> {
            JSONObject condition = call.json("condition");
            List<JSONObject> rows = orders(s, condition.getString("memberID"), condition.getString("requestType"),
                    condition.getString("searchKeywords"));
            JSONObject reply = Replies.ok();
            reply.put("count", rows.size());
            reply.put("list", Replies.page(rows, condition.getString("currentPage"), condition.getString("pageSize"), 1));
            return reply;
        });
        b.on("/xxs/order/getOrderCount", call -> {
            String memberID = call.json("condition").getString("memberID");
            JSONObject reply = Replies.ok();
            reply.put("deliverWaitCount", count(s, memberID, "1"));
            reply.put("deliverGoodsCount", count(s, memberID, "2"));
            reply.put("deliverSignedCount", count(s, memberID, "3"));
            reply.put("deliverProblemCount", count(s, memberID, "4"));
            reply.put("pickUpProblemCount", count(s, memberID, "5"));
            reply.put("refundCount", count(s, memberID, "6"));
            reply.put("problemCount", count(s, memberID, "7"));
            reply.put("newTaskCount", count(s, memberID, "8"));
            reply.put("pickUpWaitCount", count(s, memberID, "9"));
            if (isKnight(s.member(memberID))) {
                reply.put("deliverGoodsCount", count(s, memberID, "10"));
                reply.put("deliverSignedCount", count(s, memberID, "11"));
            }
            reply.put("cancelCount", count(s, memberID, "12"));
            return reply;
        });
        // Knights: 5 accepts a task, 3 confirms the pickup, 6 the delivery. Shops: 2 accepts a new
        // order (status 37) or confirms the meal is ready, 3 confirms a self-pickup.
        b.on("/xxs/order/updateOrderStatus", call -> {
            JSONObject condition = call.json("condition");
            JSONObject member = s.member(condition.getString("memberID"));
            JSONObject order = s.find("orders", "orderID", condition.getString("orderID"));
            String type = condition.getString("rquestType");
            if (member == null || order == null) {
                return Replies.code("1", "订单不存在");
            }
            String stage = order.getString("stage");
            if (isKnight(member)) {
                if (!member.getString("memberID").equals(order.getString("deliverMemberID"))) {
                    return Replies.code("1", "不是您的订单");
                }
                String next = "5".equals(type) && "task".equals(stage) ? "pickup"
                        : "3".equals(type) && "pickup".equals(stage) ? "delivering"
                        : "6".equals(type) && "delivering".equals(stage) ? "signed" : null;
                if (next == null) {
                    return Replies.code("2", "订单状态已变化，请刷新");
                }
                moveTo(order, next);
                return Replies.code("0", "操作成功");
            }
            if (!member.getString("memberID").equals(order.getString("shopMemberID"))) {
                return Replies.code("1", "不是您的订单");
            }
            if ("2".equals(type) && "37".equals(order.getString("orderStatusCode"))) {
                order.put("orderStatusCode", "38");
                order.put("orderStatusName", "已接单");
            } else if ("2".equals(type) && !order.getBooleanValue("ifConfirmMealDelivery")) {
                order.put("ifConfirmMealDelivery", true);
            } else if ("3".equals(type) && order.getIntValue("receiverType") == 3 && !"signed".equals(stage)) {
                moveTo(order, "signed");
            } else {
                return Replies.code("2", "订单状态已变化，请刷新");
            }
            return Replies.code("0", "操作成功");
        });
        b.on("/xxs/shop/getShopInfo", call -> {
            JSONObject shop = s.member(call.p("memberID"));
            if (shop == null) {
                return Replies.code("1", "商家不存在");
            }
            JSONObject reply = Replies.ok();
            reply.put("memberID", shop.getString("memberID"));
            reply.put("shopName", shop.getString("shopName"));
            reply.put("ifShopAutoTakeOrder", shop.getBooleanValue("ifShopAutoTakeOrder"));
            return reply;
        });
        registerDelivery(b);
    }

    /** The dispatchers' and knights' delivery services: knights, assigning, tracks, calls, problem reports. */
    static void registerDelivery(Backend b) {
        Store s = b.store;
        // The knights a dispatcher can assign to (the online ones), with their open orders.
        b.on("/xxs/deliver/getDeliverList", call -> {
            JSONObject condition = call.json("condition");
            List<JSONObject> knights = new ArrayList<>();
            for (Object row : s.table("members")) {
                JSONObject member = (JSONObject) row;
                if (isKnight(member) && member.getIntValue("deliverStatusCode") == 1) {
                    JSONObject knight = new JSONObject(true);
                    knight.put("memberID", member.getString("memberID"));
                    knight.put("memberName", member.getString("memberName"));
                    knight.put("mobile", member.getString("mobile"));
                    knight.put("picUrl", member.getString("avatarPic"));
                    int task = count(s, member.getString("memberID"), "8");
                    int pickup = count(s, member.getString("memberID"), "9");
                    int delivering = count(s, member.getString("memberID"), "10");
                    knight.put("underwayOrderNum", task + pickup + delivering);
                    knight.put("notArrivedShopOrderNum", task);
                    knight.put("pendingPickUpOrderNum", pickup);
                    knight.put("inDeliveringOrderNum", delivering);
                    knights.add(knight);
                }
            }
            JSONObject reply = Replies.ok();
            reply.put("count", knights.size());
            reply.put("list", Replies.page(knights, condition.getString("currentPage"), condition.getString("pageSize"), 1));
            return reply;
        });
        // A dispatcher gives an open order to a knight: it becomes the knight's new task.
        b.on("/xxs/order/assignDeliver", call -> {
            JSONObject condition = call.json("condition");
            JSONObject order = s.find("orders", "orderID", condition.getString("orderID"));
            JSONObject knight = s.member(condition.getString("memberID"));
            if (order == null || !isKnight(knight)) {
                return Replies.code("1", "订单或骑士不存在");
            }
            if (Arrays.asList("signed", "cancel", "refund", "refunded").contains(order.getString("stage"))) {
                return Replies.code("2", "订单状态已变化，请刷新");
            }
            order.put("deliverMemberID", knight.getString("memberID"));
            order.put("deliverMemberName", knight.getString("memberName"));
            order.put("deliverMemberMolile", knight.getString("mobile"));
            moveTo(order, "task");
            track(s, order, "调度已指派" + knight.getString("memberName"));
            return Replies.code("0", "指派成功");
        });
        // A bare array of {statusDesc, trackDate}, oldest first.
        b.on("/xxs/order/getOrderTrackingByOrderID", call -> {
            JSONArray tracks = new JSONArray();
            for (JSONObject row : s.filter("orderTracks", "orderID", call.p("orderID"))) {
                JSONObject track = new JSONObject(true);
                track.put("statusDesc", row.getString("statusDesc"));
                track.put("trackDate", row.getString("trackDate"));
                tracks.add(track);
            }
            return tracks;
        });
        // The number to call the order's customer on (requestType: 1 shop, 2 knight, 3 dispatcher).
        b.on("/xxs/deliver/getMobileByPrivacy", call -> {
            JSONObject order = s.find("orders", "orderID", call.json("condition").getString("orderID"));
            if (order == null) {
                return Replies.code("1", "订单不存在");
            }
            JSONObject reply = Replies.ok();
            reply.put("mobile", order.getString("customerMobile"));
            return reply;
        });
        // A knight goes online (1) or offline (2); offline knights get no orders assigned.
        b.on("/xxs/deliver/updateDeliverStatusCode", call -> {
            JSONObject condition = call.json("condition");
            JSONObject knight = s.member(condition.getString("memberID"));
            String code = condition.getString("deliverStatusCode");
            if (!isKnight(knight) || !("1".equals(code) || "2".equals(code))) {
                return Replies.code("1", "骑士不存在");
            }
            knight.put("deliverStatusCode", Integer.parseInt(code));
            return Replies.code("0", "1".equals(code) ? "已上线" : "已下线");
        });
        // A knight reports that the shop's order can't be picked up as it should: text and photo keys.
        b.on("/xxs/order/submitPickUpAbnormalReport", call -> {
            JSONObject condition = call.json("condition");
            JSONObject order = s.find("orders", "orderID", condition.getString("orderID"));
            if (order == null || !condition.getString("memberID").equals(order.getString("deliverMemberID"))) {
                return Replies.code("1", "不是您的订单");
            }
            if (!"pickup".equals(order.getString("stage"))) {
                return Replies.code("2", "订单状态已变化，请刷新");
            }
            order.put("pickUpProblemType", 1);
            order.put("pickUpProblemDesc", condition.getString("pickUpProblemDesc"));
            order.put("pickUpProblemPics", condition.getString("pickUpProblemPics"));
            moveTo(order, "pickupProblem");
            track(s, order, order.getString("deliverMemberName") + "报备取货异常");
            return Replies.code("0", "报备成功");
        });
    }

    /** Adds a step to an order's track, dated now. */
    static void track(Store s, JSONObject order, String desc) {
        JSONObject row = new JSONObject(true);
        row.put("orderID", order.getString("orderID"));
        row.put("statusDesc", desc);
        row.put("trackDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        s.insert("orderTracks", row);
    }

    /** Moves an order to a stage, with the status the lists show for it. */
    static void moveTo(JSONObject order, String stage) {
        String[] status = STATUS.get(stage);
        order.put("stage", stage);
        order.put("orderStatusCode", status[0]);
        order.put("orderStatusName", status[1]);
        if ("signed".equals(stage)) {
            order.put("orderTrackCode", 6);
        }
    }

    static boolean isKnight(JSONObject member) {
        return member != null && member.getIntValue("merchantType") == 98;
    }

    /** The stages a requestType lists for this member's role. */
    static List<String> stages(JSONObject member, String requestType) {
        Map<String, List<String>> map = member.getIntValue("merchantType") == 4 ? DISPATCHER
                : isKnight(member) ? KNIGHT : SHOP;
        List<String> stages = map.get(requestType);
        return stages == null ? new ArrayList<>() : stages;
    }

    /** The orders this member sees under a requestType, newest first, filtered by the keywords. */
    static List<JSONObject> orders(Store s, String memberID, String requestType, String keywords) {
        JSONObject member = s.member(memberID);
        List<JSONObject> out = new ArrayList<>();
        if (member == null) {
            return out;
        }
        List<String> stages = stages(member, requestType);
        int type = member.getIntValue("merchantType");
        for (Object row : s.table("orders")) {
            JSONObject order = (JSONObject) row;
            boolean mine = type == 4 || (type == 98 ? memberID.equals(order.getString("deliverMemberID"))
                    : memberID.equals(order.getString("shopMemberID")));
            if (mine && stages.contains(order.getString("stage")) && matches(order, keywords)) {
                out.add(0, order);
            }
        }
        return out;
    }

    static int count(Store s, String memberID, String requestType) {
        return orders(s, memberID, requestType, "").size();
    }

    private static boolean matches(JSONObject order, String keywords) {
        if (keywords == null || keywords.trim().isEmpty()) {
            return true;
        }
        for (String field : new String[]{"orderID", "receiverName", "receiverMobile", "pickUpNumber", "shopName"}) {
            String value = order.getString(field);
            if (value != null && value.contains(keywords.trim())) {
                return true;
            }
        }
        return false;
    }
}
