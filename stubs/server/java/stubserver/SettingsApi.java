// Part of the backend stand-in (see Backend): settings and profile: passwords, phone, profile, slogan, accounts, about, complaints, messages, partners, commission rates.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers account and profile handlers on the Backend. Each handler reads the call's parameters
 * or a JSON parameter, reads or changes rows of the Store captured from b.store when register
 * runs, and replies in one of three shapes: resultCode/resultMsg, Status/ResultMsg, or lower-case
 * status/errorMsg. Changes are made in place on the stored rows, so later calls see them. Both
 * password changes go through change, which refuses a new password shorter than 6 or longer than
 * 18 characters, and checks the old password only when the stored one is not empty. Message lists
 * are cut into pages by Replies.page counting from page 1; counted also reports the total number
 * of rows before paging.
 */
final class SettingsApi {

    private SettingsApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        // The member's accounts (its accountIDs), or the member alone.
        b.on("/member/getAllAccountListByApp", call -> {
            JSONObject member = s.member(call.p("memberID"));
            JSONArray out = new JSONArray();
            if (member == null) {
                return out;
            }
            JSONArray ids = member.getJSONArray("accountIDs");
            if (ids == null || ids.isEmpty()) {
                ids = new JSONArray();
                ids.add(call.p("memberID"));
            }
            for (Object id : ids) {
                JSONObject account = s.member(String.valueOf(id));
                if (account != null) {
                    JSONObject row = new JSONObject(true);
                    row.put("memberID", account.getString("memberID"));
                    row.put("memberNickName", account.getString("memberNickName"));
                    row.put("buyerName", account.getString("memberName"));
                    row.put("avatarPic", account.getString("avatarPic"));
                    out.add(row);
                }
            }
            return out;
        });
        b.on("/api/Account/ChecklsHasPassword", call -> {
            JSONObject member = s.member(call.p("MemberID"));
            boolean has = member != null && !member.getString("password").isEmpty();
            return Replies.status(has ? "1" : "0", has ? "已设置" : "未设置");
        });
        b.on("/api/Account/ChangePassword", call -> change(s, call, "password"));
        b.on("/api/Account/ChangeTransactionPassword", call -> change(s, call, "payPassword"));
        // Sets a new pay password for the member whose bound phone is given (the app checked the SMS code).
        b.on("/api/Account/RetrieveTrancationPwd", call -> {
            JSONObject info = call.json("ParamsInfo");
            JSONObject member = s.member(info.getString("MemberID"));
            if (member == null || !member.getString("mobile").equals(info.getString("Phone"))) {
                return lower("1", "手机号与账号不符");
            }
            member.put("payPassword", info.getString("Password"));
            return lower("0", "");
        });
        b.on("/api/Account/ChangeMobile", call -> {
            JSONObject member = s.member(call.p("MemberID"));
            if (member == null) {
                return lower("1", "会员不存在");
            }
            if (s.find("members", "mobile", call.p("Mobile")) != null) {
                return lower("1", "该手机号已注册");
            }
            member.put("mobile", call.p("Mobile"));
            member.put("mobileCountryCode", call.p("MobileCountryCode"));
            return lower("0", "");
        });
        b.on("/api/Account/UpdateClientInfo", call -> {
            JSONObject info = call.json("clientInfo");
            JSONObject member = s.member(info.getString("MemberID"));
            if (member == null) {
                return Replies.status("1", "会员不存在");
            }
            member.put("memberNickName", info.getString("NickName"));
            member.put("email", info.getString("Email"));
            member.put("sex", info.getString("Sex"));
            member.put("slogan", info.getString("Slogan"));
            return Replies.status("0", "修改成功");
        });
        // A member picture already put in the bucket: type 5 is the avatar, others are kept in memberPics.
        b.on("/api/Utility/UploadMemberPicV2", call -> {
            JSONObject member = s.member(call.p("MemberID"));
            if (member == null) {
                return Replies.status("1", "会员不存在");
            }
            if ("5".equals(call.p("PicType"))) {
                member.put("avatarPic", "SharePic/BuyerPhoto/Avatar/" + call.p("FileName"));
            } else {
                JSONObject pic = new JSONObject(true);
                pic.put("memberID", call.p("MemberID"));
                pic.put("picType", call.p("PicType"));
                pic.put("fileName", call.p("FileName"));
                s.insert("memberPics", pic);
            }
            return Replies.status("0", "上传成功");
        });
        b.on("/member/setSloganAndProfit", call -> {
            JSONObject condition = call.json("condition");
            JSONObject member = s.member(condition.getString("memberID"));
            if (member == null) {
                return Replies.code("1", "会员不存在");
            }
            member.put("slogan", condition.getString("slogan"));
            return Replies.ok();
        });
        // Switches to one of the source member's accounts, with a new token.
        b.on("/member/switchToTargetAccount", call -> {
            JSONObject source = s.member(call.p("sourceMemberID"));
            JSONArray ids = source == null ? null : source.getJSONArray("accountIDs");
            JSONObject target = s.member(call.p("targetMemberID"));
            if (ids == null || target == null || !ids.contains(call.p("targetMemberID"))) {
                return Replies.status("1", "没有可切换的账户");
            }
            return SharedApi.switched(target, call.p("deviceID"));
        });
        b.on("/api/Utility/FeedBack", call -> {
            if (s.member(call.p("MemberID")) == null || call.p("Comments").isEmpty()) {
                return lower("1", "提交失败");
            }
            JSONObject row = new JSONObject(true);
            row.put("memberID", call.p("MemberID"));
            row.put("comments", call.p("Comments"));
            s.insert("feedbacks", row);
            return lower("0", "");
        });
        b.on("/api/Utility/GetMessageList", call -> {
            List<JSONObject> messages = s.filter("messages", "memberID", call.p("MemberID"));
            return Replies.page(messages, call.p("Page"), call.p("PageSize"), 1);
        });
        b.on("/api/Utility/ViewMessage", call -> {
            for (JSONObject message : s.filter("messages", "memberID", call.p("MemberID"))) {
                message.put("isRead", true);
            }
            return Replies.status("0", "成功");
        });
        // An invitation code is the buyer's member id.
        b.on("/member/selectBuyerInfoByBuyerID", call -> {
            JSONObject buyer = s.member(call.p("buyerID"));
            if (buyer == null) {
                JSONObject reply = Replies.code("1", "邀请码不存在");
                reply.put("memberNickName", "");
                return reply;
            }
            JSONObject reply = Replies.ok();
            reply.put("memberNickName", buyer.getString("memberNickName"));
            return reply;
        });
        b.on("/selectedSupplier/getInvitedFriendsByMemberID", call -> {
            JSONObject condition = call.json("condition");
            return counted(s.filter("invitedFriends", "memberID", condition.getString("memberID")), condition);
        });
        // The member's products that carry a rebate rate, whose name or code holds the search words.
        b.on("/distributor/getProductRebateRate", call -> {
            JSONObject condition = call.json("condition");
            String words = condition.getString("searchWords") == null ? "" : condition.getString("searchWords");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject product : s.filter("products", "memberID", condition.getString("memberID"))) {
                if (product.getString("rebateRate") != null && (product.getString("productName").contains(words)
                        || product.getString("refCode").contains(words))) {
                    rows.add(product);
                }
            }
            return counted(rows, condition);
        });
    }

    /** ChangePassword / ChangeTransactionPassword: 0 changed, 1 wrong old password, 2 failed. */
    private static JSONObject change(Store s, Backend.Call call, String field) {
        JSONObject member = s.member(call.p("MemberID"));
        String newPassword = call.p("NewPassword");
        if (member == null || newPassword.length() < 6 || newPassword.length() > 18) {
            return Replies.status("2", "修改失败");
        }
        if (!member.getString(field).isEmpty() && !member.getString(field).equals(call.p("Password"))) {
            return Replies.status("1", "原密码错误");
        }
        member.put(field, newPassword);
        return Replies.status("0", "修改成功");
    }

    /** {status, errorMsg} in lower case: the replies that the app reads with Gson into ResponseModel. */
    private static JSONObject lower(String status, String error) {
        JSONObject reply = new JSONObject(true);
        reply.put("status", status);
        reply.put("errorMsg", error);
        return reply;
    }

    /** {count, list}: one page (currentPage, pageSize of the condition) and the number of all rows. */
    private static JSONObject counted(List<JSONObject> rows, JSONObject condition) {
        JSONObject reply = Replies.ok();
        reply.put("count", rows.size());
        reply.put("list", Replies.page(rows, condition.getString("currentPage"), condition.getString("pageSize"), 1));
        return reply;
    }
}
