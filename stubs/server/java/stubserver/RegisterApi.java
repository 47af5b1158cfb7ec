// Part of the backend stand-in (see Backend): registration, SMS and social sign-in, password reset, country list, phone binding, push and share wording.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

final class RegisterApi {

    private static final Random RANDOM = new Random();

    private RegisterApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        // A login code: the server makes it and keeps the SMS (table "sms"), as the phone would show it.
        b.on("/login/sendVerificationCode", call -> {
            JSONObject login = call.json("params");
            String mobile = login.getString("mobile");
            if (mobile == null || mobile.isEmpty() || s.find("members", "mobile", mobile) == null) {
                return Replies.code("1", "该手机号未注册");
            }
            String countryCode = login.getString("mobileCountryCode");
            JSONObject sms = new JSONObject(true);
            sms.put("smsType", "login");
            sms.put("mobile", countryCode + mobile);
            sms.put("countryType", "86".equals(countryCode) ? "1" : "2");
            sms.put("contents", String.valueOf(100000 + RANDOM.nextInt(900000)));
            sms.put("time", System.currentTimeMillis());
            s.insert("sms", sms);
            return Replies.code("0", "验证码已发送");
        });
        // The last login code kept for that phone signs the member in, as /login/loginByAccountPwd answers.
        b.on("/login/loginByVerCode", call -> {
            JSONObject login = call.json("params");
            JSONObject member = s.find("members", "mobile", login.getString("mobile"));
            if (member == null) {
                return Replies.code("2", "用户名不存在");
            }
            String code = null;
            for (JSONObject sms : s.filter("sms", "mobile", login.getString("mobileCountryCode") + login.getString("mobile"))) {
                if ("login".equals(sms.getString("smsType"))) {
                    code = sms.getString("contents");
                }
            }
            if (code == null || !code.equals(login.getString("verificationCode"))) {
                return Replies.code("3", "验证码错误");
            }
            return AccountApi.signIn(s, member, call.p("deviceID"));
        });
        // WeChat (platType 2) or Weibo (3) user -> the member it is linked to (table "thirdPartyAccounts").
        b.on("/api/Account/LoginByThirdPart", call -> {
            JSONObject info = call.json("loginInfo");
            JSONObject member = null;
            for (JSONObject link : s.filter("thirdPartyAccounts", "userId", info.getString("userId"))) {
                if (link.getString("platType").equals(info.getString("platType"))) {
                    member = s.member(link.getString("memberID"));
                }
            }
            if (member == null) {
                return Replies.status("9", "未注册");
            }
            if (member.getBooleanValue("buyer")) {
                JSONObject reply = Replies.status("2", "买家账号");
                reply.put("MemberID", member.getString("memberID"));
                return reply;
            }
            member.put("token", Replies.md5(member.getString("memberID") + info.getString("deviceID") + System.nanoTime()));
            JSONObject reply = Replies.status("0", "登录成功");
            reply.put("MemberID", member.getString("memberID"));
            reply.put("LoginName", member.getString("loginName"));
            reply.put("UserType", member.getString("userType"));
            reply.put("MemberName", member.getString("memberNickName"));
            reply.put("memberFlag", member.getString("memberFlag"));
            reply.put("Token", member.getString("token"));
            reply.put("Mobile", member.getString("mobile"));
            reply.put("MobileCountryCode", member.getString("mobileCountryCode"));
            reply.put("MerchantType", member.getString("merchantType"));
            reply.put("AvatarPic", member.getString("avatarPic"));
            reply.put("Slogan", member.getString("slogan"));
            reply.put("ifMulitAccount", member.getBooleanValue("ifMulitAccount"));
            reply.put("IsUpgradeToDistributor", member.getBooleanValue("isUpgradeToDistributor"));
            reply.put("IsCanSetSalesPrice", "false");
            return reply;
        });
        // A new member (a shop, merchant type 1) with the phone the app checked by SMS.
        b.on("/api/Account/Register", call -> {
            JSONObject form = call.json("ParamRegister");
            String mobile = form.getString("Mobile");
            if (mobile == null || mobile.isEmpty() || form.getString("Password") == null) {
                return Replies.status("1", "注册失败");
            }
            if (s.find("members", "mobile", mobile) != null) {
                return Replies.status("2", "该手机号已注册");
            }
            JSONObject member = newMember(s.nextId("M"), mobile, form.getString("MobileCountryCode"),
                    form.getString("Password"), 1);
            member.put("userType", String.valueOf(form.get("UserType")));
            member.put("promotionMemberID", form.getString("promotionMemberID"));
            s.insert("members", member);
            JSONObject reply = Replies.status("0", "注册成功");
            reply.put("MemberID", member.getString("memberID"));
            reply.put("UserType", member.getString("userType"));
            reply.put("MemberName", member.getString("memberNickName"));
            reply.put("Mobile", mobile);
            reply.put("LoginName", mobile);
            reply.put("AvatarPic", "");
            reply.put("IsCanSetSalesPrice", "false");
            reply.put("ifMulitAccount", false);
            reply.put("MerchantType", member.getIntValue("merchantType"));
            return reply;
        });
        // A mail code: the server makes it, keeps the mail (table "emails") and gives it to the app.
        b.on("/api/Account/GetMailVerifyCode", call -> {
            String email = call.p("Email");
            JSONObject reply = new JSONObject(true);
            if (email.isEmpty() || s.find("members", "email", email) == null) {
                reply.put("Status", "2");
                return reply;
            }
            JSONObject mail = new JSONObject(true);
            mail.put("email", email);
            mail.put("contents", String.valueOf(100000 + RANDOM.nextInt(900000)));
            mail.put("time", System.currentTimeMillis());
            s.insert("emails", mail);
            reply.put("Status", "0");
            reply.put("VerifyCode", mail.getString("contents"));
            return reply;
        });
        // A new password for the member with that phone, or else that e-mail.
        b.on("/api/Account/RetrievePwd", call -> {
            JSONObject form = call.json("ParamsInfo");
            String phone = form.getString("Phone");
            String email = form.getString("Email");
            JSONObject member = null;
            if (phone != null && !phone.isEmpty()) {
                member = s.find("members", "mobile", phone);
            } else if (email != null && !email.isEmpty()) {
                member = s.find("members", "email", email);
            }
            if (member == null) {
                return Replies.status("2", "账号不存在");
            }
            member.put("password", form.getString("Password"));
            return Replies.status("0", "修改成功");
        });
        b.on("/common/selectCountry", call -> s.table("countries"));
        // A phone (and password) for a member signed in without one, or a new phone from settings.
        b.on("/api/Account/BindMobile", call -> {
            JSONObject member = s.member(call.p("memberID"));
            if (member == null || call.p("mobile").isEmpty()) {
                return Replies.status("1", "绑定失败");
            }
            JSONObject owner = s.find("members", "mobile", call.p("mobile"));
            if (owner != null && owner != member) {
                return Replies.status("2", "该手机号已注册");
            }
            member.put("mobile", call.p("mobile"));
            member.put("mobileCountryCode", call.p("mobileCountryCode"));
            member.put("password", call.p("password"));
            if (!call.p("promotionMemberID").isEmpty()) {
                member.put("promotionMemberID", call.p("promotionMemberID"));
            }
            return Replies.status("0", "绑定成功");
        });
        // The share wording (table "systemConfig"), cached by the app until the given date (tomorrow).
        b.on("/api/Utility/GetSystemConfig", call -> {
            JSONObject member = s.member(call.p("MemberID"));
            if (member == null || s.table("systemConfig").isEmpty()) {
                return new Backend.Status(404, "no config");
            }
            JSONObject reply = new JSONObject(true);
            reply.putAll((JSONObject) s.table("systemConfig").get(0));
            reply.put("isUpgradeToDistributor", member.getBooleanValue("isUpgradeToDistributor"));
            reply.put("cacheDate", new SimpleDateFormat("yyyy.MM.dd").format(new Date(System.currentTimeMillis() + 86400000L)));
            return reply;
        });
    }

    /** A member row with the fields the seeded members have. */
    static JSONObject newMember(String memberID, String mobile, String countryCode, String password, int merchantType) {
        JSONObject member = new JSONObject(true);
        member.put("memberID", memberID);
        member.put("loginName", mobile);
        member.put("mobile", mobile);
        member.put("mobileCountryCode", countryCode);
        member.put("password", password);
        member.put("roleType", "1");
        member.put("memberNickName", mobile);
        member.put("memberName", mobile);
        member.put("merchantType", merchantType);
        member.put("userType", "1");
        member.put("deliverStatusCode", 0);
        member.put("slogan", "");
        member.put("memberFlag", "1");
        member.put("avatarPic", "");
        member.put("email", "");
        member.put("sex", "1");
        member.put("memberGradeCode", "1");
        member.put("ifSpecialSupplyMember", false);
        member.put("ifEditBuyer", false);
        member.put("ifCanPayLeaguer", false);
        member.put("ifMulitAccount", false);
        member.put("supplierID", "");
        member.put("applySupplierStatus", 0);
        member.put("token", "");
        member.put("payPassword", "");
        member.put("balance", 0.0);
        member.put("sumConsumeMoney", 0.0);
        member.put("canWithdrawAmount", 0.0);
        member.put("certGrade", 0);
        member.put("accountIDs", new JSONArray());
        return member;
    }
}
