// Part of the backend stand-in (see Backend): start and account services (countries, OSS
// settings, login, tokens, member info, behaviour records, version check).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Answers the start, account and login paths with signed handlers that read and change the shared
 * Store, which Backend's dispatch locks around each call. Country and bucket replies use the first
 * ossCountries row when no country code matches. A login finds the member by mobile, then checks
 * password and role type in that order, and signIn stores a fresh token on the member that
 * checkLoginToken later compares against. addToken keeps one push-token row per member.
 * CheckVersion answers 2 below minVersion, 1 below the current version and 0 otherwise; compare
 * treats missing parts as zero, so "1.2" equals "1.2.0".
 */
final class AccountApi {

    private AccountApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.on("/common/getCountryInfo", call -> {
            JSONObject country = (JSONObject) s.table("ossCountries").get(0);
            JSONObject reply = Replies.ok();
            reply.put("countryName", country.getString("countryName"));
            reply.put("countryCode", country.getString("countryCode"));
            return reply;
        });
        b.on("/common/getOssCountryList", call -> s.table("ossCountries"));
        b.on("/common/getOssBucketInfo", call -> {
            JSONObject bucket = s.find("ossCountries", "countryCode", call.p("countryCode"));
            if (bucket == null) {
                bucket = (JSONObject) s.table("ossCountries").get(0);
            }
            JSONObject reply = Replies.ok();
            reply.put("bucketName", bucket.getString("bucketName"));
            reply.put("endPoint", bucket.getString("endPoint"));
            reply.put("accessUrl", bucket.getString("accessUrl"));
            reply.put("sendToSyncFileQuenueUrl", bucket.getString("sendToSyncFileQuenueUrl"));
            return reply;
        });
        b.on("/common/sendToSyncFileQuenue", call -> OssApi.exists(s, call.p("bucketName"), call.p("fileKey"))
                ? Replies.ok() : Replies.code("1", "文件不存在"));
        b.on("/common/getAliyunStsToken", call -> {
            if (s.member(call.p("memberID")) == null) {
                return Replies.code("1", "会员不存在");
            }
            JSONObject key = s.insert("stsTokens", new JSONObject(true));
            key.put("accessKeyId", s.nextId("STS.KEY"));
            key.put("accessKeySecret", Replies.md5(key.getString("accessKeyId") + System.nanoTime()));
            key.put("securityToken", Replies.md5(key.getString("accessKeySecret")));
            key.put("memberID", call.p("memberID"));
            JSONObject reply = Replies.ok();
            reply.putAll(key);
            reply.put("expiration", String.valueOf(System.currentTimeMillis() + 3600 * 1000L));
            return reply;
        });
        b.on("/member/getMemberFlag", call -> {
            JSONObject member = s.member(call.p("memberID"));
            if (member == null) {
                return Replies.code("1", "会员不存在");
            }
            JSONObject reply = Replies.ok();
            reply.put("memberFlag", member.getString("memberFlag"));
            return reply;
        });
        b.on("/member/getClientInfo", call -> {
            JSONObject member = s.member(call.json("condition").getString("memberID"));
            return member == null ? "0" : clientInfo(s, member);
        });
        b.on("/login/loginByAccountPwd", call -> {
            JSONObject login = call.json("params");
            JSONObject member = s.find("members", "mobile", login.getString("mobile"));
            if (member == null) {
                return Replies.code("2", "用户名不存在");
            }
            if (!member.getString("password").equals(login.getString("password"))) {
                return Replies.code("1", "用户名密码不正确");
            }
            if (!member.getString("roleType").equals(login.getString("roleType"))) {
                return Replies.code("3", "账号不是所选的用户类型，请切换后再登录");
            }
            return signIn(s, member, call.p("deviceID"));
        });
        b.on("/login/addToken", call -> {
            if (s.member(call.p("memberID")) == null) {
                return Replies.code("1", "会员不存在");
            }
            JSONObject push = call.json("params");
            push.put("memberID", call.p("memberID"));
            s.table("pushTokens").removeIf(row -> call.p("memberID").equals(((JSONObject) row).getString("memberID")));
            s.insert("pushTokens", push);
            return Replies.ok();
        });
        b.on("/login/checkLoginToken", call -> {
            JSONObject member = s.member(call.p("memberID"));
            if (member == null || !call.p("token").equals(member.getString("token"))) {
                return Replies.code("1", "登录已失效");
            }
            return Replies.ok();
        });
        b.on("/employee/addEmployeeBehavior", call -> {
            JSONObject row = new JSONObject(true);
            row.put("memberID", call.p("memberID"));
            row.put("deviceID", call.p("deviceID"));
            row.put("operationType", call.p("operationType"));
            row.put("detailID", call.p("detailID"));
            s.insert("behaviors", row);
            return Replies.ok();
        });
        b.on("/api/Utility/CheckVersion", call -> {
            JSONObject app = s.find("appVersions", "appType", call.p("appType"));
            JSONObject reply = Replies.status("0", "成功");
            String type = "0";
            if (app != null && compare(call.p("version"), app.getString("minVersion")) < 0) {
                type = "2";
            } else if (app != null && compare(call.p("version"), app.getString("version")) < 0) {
                type = "1";
            }
            reply.put("UpdateType", type);
            if (app != null) {
                reply.put("Version", app.getString("version"));
                reply.put("DownLoadUrl", app.getString("downLoadUrl"));
                reply.put("Size", app.getString("size"));
                reply.put("UpdateDesc", app.getString("updateDesc"));
            }
            return reply;
        });
    }

    /** A login's reply (UserNewModel): the member with a new token for this device. */
    static JSONObject signIn(Store s, JSONObject member, String deviceID) {
        member.put("token", Replies.md5(member.getString("memberID") + deviceID + System.nanoTime()));
        JSONObject reply = Replies.ok();
        for (String field : new String[]{"memberID", "loginName", "token", "mobile", "mobileCountryCode",
                "merchantType", "userType", "slogan", "memberFlag", "memberNickName", "avatarPic",
                "deliverStatusCode", "ifMulitAccount"}) {
            reply.put(field, member.get(field));
        }
        return reply;
    }

    /** getClientInfo's reply (BuyerInfoModel): the member's profile and its supplier. */
    static JSONObject clientInfo(Store s, JSONObject member) {
        JSONObject reply = Replies.ok();
        for (String field : new String[]{"memberID", "memberGradeCode", "email", "mobile", "slogan", "sex",
                "avatarPic", "memberNickName", "ifSpecialSupplyMember", "ifEditBuyer", "ifCanPayLeaguer",
                "ifMulitAccount", "supplierID", "applySupplierStatus"}) {
            reply.put(field, member.get(field));
        }
        JSONObject supplier = s.member(member.getString("supplierID"));
        if (supplier != null) {
            reply.put("supplierName", supplier.getString("memberNickName"));
            reply.put("supplierSlogan", supplier.getString("slogan"));
            reply.put("supplierAvatarPic", supplier.getString("avatarPic"));
        }
        JSONArray activities = new JSONArray();
        activities.addAll(s.filter("distributorActivities", "memberID", member.getString("memberID")));
        reply.put("distributorActivities", activities);
        return reply;
    }

    /** Compares dotted version numbers ("1.10" > "1.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Replies.parseInt(x[i], 0) : 0;
            int q = i < y.length ? Replies.parseInt(y[i], 0) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
