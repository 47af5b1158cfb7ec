// Part of the backend stand-in (see Backend): the wallet: balance, recharge, bills, payouts, transfers, remittances, group payments, bank cards.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class WalletApi {

    /** Bank payouts a member may make a day. */
    static final int PAYOUTS_A_DAY = 3;

    private WalletApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        // The member's bills (table "bills"), newest first, one page of them.
        b.on("/member/getPayRecord", call -> {
            JSONObject condition = call.json("condition");
            List<JSONObject> rows = s.filter("bills", "memberID", condition.getString("memberID"));
            rows.sort((x, y) -> y.getString("createDate").compareTo(x.getString("createDate")));
            JSONObject reply = Replies.ok();
            reply.put("count", rows.size());
            reply.put("list", Replies.page(rows, condition.getString("currentPage"), condition.getString("pageSize"), 1));
            return reply;
        });
        // withDrawNum: the bank payouts the member made today.
        b.on("/api/Account/GetWithDrawAccountInfo", call -> {
            JSONObject member = s.member(call.p("memberID"));
            if (member == null) {
                return Replies.status("1", "会员不存在");
            }
            JSONObject reply = Replies.status("0", "成功");
            reply.put("withDrawNum", payoutsToday(s, member.getString("memberID")));
            reply.put("certGrade", member.getIntValue("certGrade"));
            return reply;
        });
        // Real-time payouts are open (the request names no member).
        b.on("/api/Account/CheckIsCanWithDrawalRealTime", call -> Replies.status("0", "可以佣金代付"));
        b.on("/api/Utility/GetBankList", call -> s.table("banks"));
        // A bank payout: the gross amount leaves the balance at once and waits for review (a bill
        // "冻结中"); a card not picked from the saved ones is saved.
        b.on("/account/withDrawal", call -> {
            JSONObject info = call.json("withDrawalInfo");
            JSONObject member = s.member(info.getString("memberId"));
            double amount = Replies.parseDouble(info.getString("amount"), -1);
            if (member == null || amount <= 0) {
                return Replies.code("2", "佣金代付失败");
            }
            if (amount > member.getDoubleValue("canWithdrawAmount")) {
                return Replies.code("1", "可用金额不足");
            }
            if (payoutsToday(s, member.getString("memberID")) >= PAYOUTS_A_DAY) {
                return Replies.code("3", "当天佣金代付次数不可超过3次!");
            }
            String maid = info.getString("maid");
            if (maid == null || maid.isEmpty() || s.find("payAccounts", "maid", maid) == null) {
                JSONObject card = new JSONObject(true);
                card.put("maid", s.nextId("PA"));
                card.put("memberID", member.getString("memberID"));
                card.put("type", info.getString("type"));
                card.put("cardHolder", info.getString("cardHolder"));
                card.put("cardNumber", info.getString("cardNumber"));
                card.put("bankName", info.getString("bankName"));
                s.insert("payAccounts", card);
                maid = card.getString("maid");
            }
            pay(member, -amount);
            JSONObject payout = new JSONObject(true);
            payout.putAll(info);
            payout.put("maid", maid);
            payout.put("withDrawalID", s.nextId("W"));
            payout.put("createDate", now());
            s.insert("withdrawals", payout);
            String number = info.getString("cardNumber");
            bill(s, member, "佣金代付至" + info.getString("bankName") + "（尾号"
                    + number.substring(Math.max(0, number.length() - 4)) + "）", "1", "2", amount);
            return Replies.ok();
        });
        // AccountType 1: by phone number; otherwise by member account (login name or member id).
        b.on("/api/Account/CheckMember", call -> {
            JSONObject member = "1".equals(call.p("AccountType")) ? s.find("members", "mobile", call.p("Account"))
                    : s.find("members", "loginName", call.p("Account"));
            if (member == null && !"1".equals(call.p("AccountType"))) {
                member = s.member(call.p("Account"));
            }
            if (member == null) {
                return Replies.status("1", "会员不存在");
            }
            JSONObject reply = Replies.status("0", "成功");
            reply.put("MemberID", member.getString("memberID"));
            reply.put("LoginName", member.getString("loginName"));
            reply.put("MemberNickName", member.getString("memberNickName"));
            reply.put("MemberName", member.getString("memberName"));
            reply.put("Mobile", member.getString("mobile"));
            reply.put("AvatarPic", member.getString("avatarPic"));
            return reply;
        });
        // Moves the amount from the member's balance to the target's, at once.
        b.on("/api/Account/TransferMoney", call -> {
            JSONObject info = call.json("TransactionInfo");
            JSONObject member = s.member(info.getString("MemberID"));
            JSONObject target = s.member(info.getString("TargetMemberID"));
            double amount = Replies.parseDouble(info.getString("Amount"), -1);
            JSONObject reply;
            if (member == null || target == null || target == member || amount <= 0) {
                reply = Replies.status("2", "转账失败");
                reply.put("ErrorMsg", "转账失败");
            } else if (amount > member.getDoubleValue("canWithdrawAmount")) {
                reply = Replies.status("1", "余额不足");
                reply.put("ErrorMsg", "余额不足");
            } else {
                pay(member, -amount);
                pay(target, amount);
                bill(s, member, "转账给" + target.getString("memberNickName"), "1", "1", amount);
                bill(s, target, "收到" + member.getString("memberNickName") + "的转账", "2", "3", amount);
                reply = Replies.status("0", "转账成功");
            }
            return reply;
        });
        b.on("/api/Utility/GetBuyerCountryList", call -> s.table("buyerCountries"));
        // The remittance is paid from the balance and waits to be processed. Read by Gson: "status".
        b.on("/api/Account/AddInternationalRemittance", call -> {
            JSONObject info = call.json("payInfo");
            JSONObject member = s.member(field(info, "MemberID"));
            double amount = Replies.parseDouble(field(info, "Amount"), -1);
            JSONObject reply = new JSONObject(true);
            if (member == null || amount <= 0) {
                reply.put("status", "1");
            } else if (amount > member.getDoubleValue("balance")) {
                reply.put("status", "2");
            } else {
                pay(member, -amount);
                info.put("remittanceID", s.nextId("IR"));
                info.put("createDate", now());
                s.insert("remittances", info);
                bill(s, member, "国际汇付给" + field(info, "OBEName"), "1", "2", amount);
                reply.put("status", "0");
            }
            return reply;
        });
        // Bare arrays and Gson replies (exact keys) for the group payment screen.
        b.on("/currency/getCurrencyList", call -> s.table("currencies"));
        b.on("/tourGroup/getTourGroupToMemberList", call -> {
            JSONObject group = s.find("tourGroups", "memberID", call.p("memberID"));
            JSONObject reply = Replies.ok();
            JSONArray list = new JSONArray();
            if (group != null) {
                reply.put("tourGroupID", group.getString("tourGroupID"));
                for (JSONObject row : s.filter("tourGroupMembers", "tourGroupID", group.getString("tourGroupID"))) {
                    JSONObject item = new JSONObject(true);
                    item.put("memberNickName", row.getString("memberNickName"));
                    item.put("mobile", row.getString("mobile"));
                    list.add(item);
                }
            }
            reply.put("list", list);
            return reply;
        });
        // The leader's pay record for the checked members: what they owe, in yuan at their rates.
        b.on("/tourGroup/addTourGroupMemberPayRecord", call -> {
            JSONObject condition = call.json("recordCondition");
            JSONObject group = s.find("tourGroups", "tourGroupID", condition.getString("tourGroupID"));
            JSONArray members = condition.getJSONArray("memberInfoList");
            if (group == null || !group.getString("memberID").equals(condition.getString("memberID"))
                    || members == null || members.isEmpty()) {
                return Replies.code("1", "代付信息有误");
            }
            double total = 0;
            for (Object row : members) {
                JSONObject member = (JSONObject) row;
                total += Replies.parseDouble(member.getString("payAmount"), 0) * Replies.parseDouble(member.getString("exchangeRate"), 0);
            }
            JSONObject record = new JSONObject(true);
            record.put("payRecordID", s.nextId("TP"));
            record.put("memberID", condition.getString("memberID"));
            record.put("tourGroupID", condition.getString("tourGroupID"));
            record.put("memberInfoList", members);
            record.put("payAmount", Math.round(total * 100) / 100.0);
            record.put("paid", false);
            s.insert("tourGroupPayRecords", record);
            JSONObject reply = new JSONObject(true);
            reply.put("resultCode", 0);
            reply.put("resultMsg", "成功");
            reply.put("payRecordID", record.getString("payRecordID"));
            reply.put("payAmount", record.getDoubleValue("payAmount"));
            return reply;
        });
        b.on("/account/getMemberPayAccountList", call -> {
            JSONArray cards = new JSONArray();
            for (JSONObject card : s.filter("payAccounts", "memberID", call.p("memberID"))) {
                if (call.p("type").isEmpty() || call.p("type").equals(card.getString("type"))) {
                    cards.add(card);
                }
            }
            return cards;
        });
        b.on("/account/deleteMemberPayAccount", call -> s.table("payAccounts").remove(s.find("payAccounts", "maid", call.p("maid")))
                ? Replies.ok() : Replies.code("1", "账户不存在"));
    }

    /** Changes the member's balance and what it can withdraw (never below 0). */
    private static void pay(JSONObject member, double amount) {
        member.put("balance", round(member.getDoubleValue("balance") + amount));
        member.put("canWithdrawAmount", Math.max(0, round(member.getDoubleValue("canWithdrawAmount") + amount)));
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** Adds a bill (BillModel): payType 1 out, 2 in; statusCode 1 done, 2 frozen, 3 arrived. */
    private static void bill(Store s, JSONObject member, String comments, String payType, String statusCode, double amount) {
        JSONObject bill = new JSONObject(true);
        bill.put("billID", s.nextId("B"));
        bill.put("memberID", member.getString("memberID"));
        bill.put("createDate", now());
        bill.put("comments", comments);
        bill.put("statusCode", statusCode);
        bill.put("payType", payType);
        bill.put("payMoney", amount);
        bill.put("ifHaveDetails", false);
        bill.put("ifHaveDetailsList", false);
        s.insert("bills", bill);
    }

    /** A field of a model the app serialized (fastjson lower-cases the first letter), by name in any case. */
    private static String field(JSONObject info, String name) {
        for (String key : info.keySet()) {
            if (key.equalsIgnoreCase(name)) {
                return info.getString(key);
            }
        }
        return null;
    }

    private static int payoutsToday(Store s, String memberID) {
        String today = now().substring(0, 10);
        int count = 0;
        for (JSONObject payout : s.filter("withdrawals", "memberId", memberID)) {
            if (payout.getString("createDate").startsWith(today)) {
                count++;
            }
        }
        return count;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
