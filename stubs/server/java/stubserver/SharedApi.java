// Part of the backend stand-in (see Backend): services that several areas of the app call (SMS,
// phone availability, invitation codes, the pay password, the finance account, payments, account
// switching, distribution buyers, product details).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class SharedApi {

    private SharedApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        // The app makes the code and sends it in the text; the server keeps the SMS as a phone would.
        b.on("/mobileMsg/sendSMSCodeInAPP", call -> {
            JSONObject sms = call.json("condition");
            if (sms.getString("mobile") == null || !sms.getString("mobile").matches("\\d{5,20}")) {
                return Replies.code("2", "手机号码错误");
            }
            sms.put("time", System.currentTimeMillis());
            s.insert("sms", sms);
            return Replies.ok();
        });
        b.on("/api/Account/CheckMobileIsAvailable", call -> {
            String mobile = call.json("mobileParam").getString("mobile");
            JSONObject reply = new JSONObject(true);
            reply.put("status", s.find("members", "mobile", mobile) == null ? "1" : "0");
            return reply;
        });
        // An invitation code is the inviting member's id.
        b.on("/member/selectBuyerInfoByMemberID", call -> s.member(call.p("memberID")) == null
                ? Replies.code("1", "邀请码不存在") : Replies.ok());
        b.on("/api/Account/ChecklsHasTransactionPassword", call -> {
            JSONObject member = s.member(call.p("MemberID"));
            boolean has = member != null && !member.getString("payPassword").isEmpty();
            return Replies.status(has ? "1" : "0", has ? "已设置" : "未设置");
        });
        b.on("/api/Account/CheckIsTransactionPasswordRight", call -> {
            JSONObject member = s.member(call.p("MemberID"));
            boolean right = member != null && !member.getString("payPassword").isEmpty()
                    && member.getString("payPassword").equals(call.p("Password"));
            return Replies.status(right ? "0" : "1", right ? "密码正确" : "密码错误");
        });
        b.on("/api/Account/GetMyFinanceAccountInfo", call -> {
            JSONObject member = s.member(call.p("MemberID"));
            if (member == null) {
                return Replies.status("1", "会员不存在");
            }
            JSONObject reply = Replies.status("0", "成功");
            reply.put("balance", member.getDoubleValue("balance"));
            reply.put("sumConsumeMoney", member.getDoubleValue("sumConsumeMoney"));
            reply.put("canWithdrawAmount", member.getDoubleValue("canWithdrawAmount"));
            reply.put("certGrade", member.getIntValue("certGrade"));
            return reply;
        });
        // A payment record; by balance (platform 6) it is paid at once, by a pay app it waits unpaid.
        b.on("/rechargeRecord/monetaryTransaction", call -> {
            JSONObject info = call.json("transactionInfo");
            JSONObject member = s.member(info.getString("memberID"));
            double amount = Replies.parseDouble(String.valueOf(info.get("amount")), -1);
            if (member == null || amount <= 0) {
                return payReply("3", "支付失败");
            }
            JSONObject record = new JSONObject(true);
            record.putAll(info);
            record.put("rechargeRecordID", s.nextId("R"));
            record.put("paid", false);
            JSONObject reply = payReply("0", "成功");
            if ("6".equals(info.getString("rechargePlatForm"))) {
                if (member.getDoubleValue("balance") < amount) {
                    return payReply("1", "余额不足");
                }
                member.put("balance", member.getDoubleValue("balance") - amount);
                member.put("canWithdrawAmount", Math.min(member.getDoubleValue("canWithdrawAmount"), member.getDoubleValue("balance")));
                member.put("sumConsumeMoney", member.getDoubleValue("sumConsumeMoney") + amount);
                record.put("paid", true);
            } else if ("2".equals(info.getString("rechargePlatForm"))) {
                JSONObject sign = new JSONObject(true);
                sign.put("appid", "YOUR_WECHAT_APP_ID");
                sign.put("partnerid", "1900000109");
                sign.put("prepayid", "wx" + record.getString("rechargeRecordID"));
                sign.put("package", "Sign=WXPay");
                sign.put("noncestr", Replies.md5(record.getString("rechargeRecordID")).substring(0, 16));
                sign.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The stub signs with the upper-case MD5 of this object's JSON text and no key,
                // unlike WeChat Pay, whose app payment sign is the upper-case MD5 of the fields
                // sorted by name, joined as key=value pairs with & and ended with the merchant's
                // API key.
                sign.put("sign", Replies.md5(sign.toJSONString()).toUpperCase());
                reply.put("wxPaySign", sign.toJSONString());
            }
            s.insert("rechargeRecords", record);
            ContactsApi.settleCards(s, member);
            reply.put("rechargeRecordID", record.getString("rechargeRecordID"));
            return reply;
        });
        // Switches to the member's other account (its accountIDs), with a new token.
        b.on("/member/switchAccount", call -> {
            JSONObject member = s.member(call.p("memberID"));
            JSONArray accounts = member == null ? new JSONArray() : member.getJSONArray("accountIDs");
            JSONObject target = null;
            for (Object id : accounts == null ? new JSONArray() : accounts) {
                if (!call.p("memberID").equals(id) && s.member(String.valueOf(id)) != null) {
                    target = s.member(String.valueOf(id));
                    break;
                }
            }
            if (target == null) {
                return Replies.status("1", "没有可切换的账户");
            }
            return switched(target, call.p("deviceID"));
        });
        b.on("/distributor/getBuyerListForDistribution", call -> {
            JSONArray buyers = new JSONArray();
            for (JSONObject link : s.filter("distributorBuyers", "memberID", call.p("memberID"))) {
                JSONObject buyer = s.member(link.getString("buyerID"));
                if (buyer != null) {
                    JSONObject row = new JSONObject(true);
                    row.put("memberID", buyer.getString("memberID"));
                    row.put("memberNickName", buyer.getString("memberNickName"));
                    row.put("avatarPic", buyer.getString("avatarPic"));
                    row.put("ifDefault", link.getBooleanValue("ifDefault"));
                    buyers.add(row);
                }
            }
            return buyers;
        });
        b.on("/product/getProductDetailsInfo", call -> {
            JSONObject product = s.find("products", "productID", call.p("productID"));
            if (product == null) {
                return Replies.code("1", "商品不存在");
            }
            JSONObject reply = Replies.ok();
            reply.putAll(product);
            return reply;
        });
    }

    /** The reply of an account switch (MemberInfoModel): the target member with a new token. */
    static JSONObject switched(JSONObject target, String deviceID) {
        target.put("token", Replies.md5(target.getString("memberID") + deviceID + System.nanoTime()));
        JSONObject reply = Replies.status("0", "切换成功");
        reply.put("MemberID", target.getString("memberID"));
        reply.put("LoginName", target.getString("loginName"));
        reply.put("Mobile", target.getString("mobile"));
        reply.put("MobileCountryCode", target.getString("mobileCountryCode"));
        reply.put("MerchantType", target.getString("merchantType"));
        reply.put("UserType", target.getString("userType"));
        reply.put("Slogan", target.getString("slogan"));
        reply.put("memberFlag", target.getString("memberFlag"));
        reply.put("MemberName", target.getString("memberNickName"));
        reply.put("AvatarPic", target.getString("avatarPic"));
        reply.put("IsUpgradeToDistributor", target.getBooleanValue("isUpgradeToDistributor"));
        reply.put("Token", target.getString("token"));
        return reply;
    }

    /** A payment's reply: its status as the pay screens read it ("0" paid or recorded, "1" balance too low, "3" failed). */
    private static JSONObject payReply(String status, String message) {
        JSONObject reply = Replies.code(status, message);
        reply.put("status", status);
        return reply;
    }
}
