// Part of the backend stand-in (see Backend): contacts, groups, business card, shop preview, boutique sellers, whale card, brands, categories, goods, extension services, guidance.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Answers the contact, supplier and catalogue paths on the shared Store, most of them reading a
 * JSON condition parameter and replying through list, which gives the full row count with one page
 * of rows. Customers belong to their owner through buyerID, and a mobile may appear only once
 * among one owner's customers. supplierLinks rows tie a member to boutique suppliers: statusCode 1
 * is active and 2 is removed, addLink makes the first link the default, and a default link cannot
 * be removed. settleCards turns each paid rechargeType 24 record into one more year of
 * whaleCardValidTo, marking it cardGiven so that it counts only once.
 */
final class ContactsApi {

    /** The whale black card's yearly fee: list price and the price charged now. */
    static final double CARD_PRICE = 399;
    static final double CARD_PROMOTION_PRICE = 199;
    static final String DATE = "yyyy年MM月dd日";

    private ContactsApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        // Customers (table customers, by buyerID = owner), optionally of one group.
        b.on("/contacts/selectContactsMemberList", call -> {
            JSONObject condition = call.json("condition");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : s.filter("customers", "buyerID", condition.getString("memberID"))) {
                String group = condition.getString("customerGroupID");
                if (group == null || group.isEmpty() || group.equals(row.getString("customerGroupID"))) {
                    rows.add(row);
                }
            }
            return list(rows, condition.getString("currentPage"), condition.getString("pageSize"));
        });
        // Members who signed up through the owner's shop (table ownerClients).
        b.on("/contacts/selectMemberListByOwnerID", call -> {
            JSONObject condition = call.json("condition");
            return list(s.filter("ownerClients", "ownerID", condition.getString("memberID")),
                    condition.getString("currentPage"), condition.getString("pageSize"));
        });
        // Groups with their figures summed over their customers.
        b.on("/contacts/selectCustomerGroupList", call -> {
            JSONObject condition = call.json("condition");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject group : s.filter("customerGroups", "memberID", condition.getString("memberID"))) {
                JSONObject row = new JSONObject(true);
                row.putAll(group);
                int purchased = 0, logins = 0, total = 0, orders = 0;
                double commission = 0, consumption = 0;
                for (JSONObject customer : s.filter("customers", "customerGroupID", group.getString("customerGroupID"))) {
                    total++;
                    purchased += customer.getIntValue("status") == 2 ? 1 : 0;
                    logins += customer.getIntValue("status") >= 1 ? 1 : 0;
                    orders += customer.getIntValue("orderCount");
                    commission += customer.getDoubleValue("distributionCommission");
                    consumption += customer.getDoubleValue("sumConsumption");
                }
                row.put("sumPurchasedCustomerNum", purchased);
                row.put("numberOfLogins", logins);
                row.put("sumCustomerNum", total);
                row.put("orderCount", orders);
                row.put("distributionCommission", commission);
                row.put("sumConsumption", consumption);
                rows.add(row);
            }
            return list(rows, condition.getString("currentPage"), condition.getString("pageSize"));
        });
        // Adds a customer, or changes the one with the given cGMID.
        b.on("/contacts/addUpdCustomerGroupMemberInfo", call -> {
            JSONObject info = call.json("condition");
            String mobile = info.getString("mobile");
            for (JSONObject other : s.filter("customers", "buyerID", info.getString("buyerID"))) {
                if (mobile != null && mobile.equals(other.getString("mobile"))
                        && !other.getString("cGMID").equals(info.getString("cGMID"))) {
                    return Replies.code("1", "该手机号已是您的客户");
                }
            }
            JSONObject customer = s.find("customers", "cGMID", info.getString("cGMID"));
            boolean add = customer == null;
            if (add) {
                customer = s.insert("customers", customer(s, info.getString("buyerID"), info.getString("memberName"), mobile));
            }
            for (String field : new String[]{"memberName", "mobile", "socialContactID", "passportNo", "email",
                    "customerGroupID", "customerGroupName"}) {
                if (info.containsKey(field)) {
                    customer.put(field, info.getString(field));
                }
            }
            customer.put("showMobile", masked(customer.getString("mobile")));
            return Replies.code("0", add ? "添加成功" : "修改成功");
        });
        // Changes what the owner noted about one of its shop's members.
        b.on("/client/saveClientInfo", call -> {
            JSONObject info = call.json("condition");
            JSONObject client = s.find("ownerClients", "cGMID", info.getString("cGMID"));
            if (client == null || !client.getString("ownerID").equals(info.getString("buyerID"))) {
                return Replies.code("1", "客户不存在");
            }
            for (String field : new String[]{"memberName", "socialContactID", "passportNo", "email"}) {
                if (info.containsKey(field)) {
                    client.put(field, info.getString(field));
                }
            }
            return Replies.ok();
        });
        b.on("/contacts/deleteCustomerGroupMember", call ->
                s.table("customers").removeIf(row -> call.p("cGMID").equals(((JSONObject) row).getString("cGMID")))
                        ? Replies.code("0", "删除成功") : Replies.code("1", "客户不存在"));
        // Phone contacts become customers without a group; numbers already there are left as they are.
        b.on("/contacts/addContactsInfoToGroupMemberInfo", call -> {
            JSONObject condition = call.json("condition");
            String owner = condition.getString("memberID");
            int added = 0;
            for (Object item : condition.getJSONArray("list")) {
                JSONObject contact = (JSONObject) item;
                boolean known = false;
                for (JSONObject other : s.filter("customers", "buyerID", owner)) {
                    known |= contact.getString("mobile").equals(other.getString("mobile"));
                }
                if (!known) {
                    s.insert("customers", customer(s, owner, contact.getString("memberName"), contact.getString("mobile")));
                    added++;
                }
            }
            return Replies.code("0", "成功导入" + added + "位客户");
        });

        // Boutique suppliers (members flagged boutiqueSupplier) with the member's links to them
        // (table supplierLinks) and its whale black card.
        b.on("/selectedSupplier/selectSelectedSuppliers", call -> {
            String memberID = call.p("memberID");
            JSONObject member = s.member(memberID);
            if (member == null) {
                return Replies.code("1", "会员不存在");
            }
            JSONObject reply = Replies.ok();
            String validTo = member.getString("whaleCardValidTo");
            boolean cardValid = validTo != null && !validTo.isEmpty() && !date(validTo).before(today());
            reply.put("ifWhaleBlackCardMember", cardValid);
            reply.put("memberInValidateDate", cardValid ? validTo : "");
            reply.put("memberOriginalPrice", CARD_PRICE);
            reply.put("memberPromotionPrice", CARD_PROMOTION_PRICE);
            JSONArray buyers = new JSONArray();
            for (JSONObject link : s.filter("supplierLinks", "memberID", memberID)) {
                if (link.getIntValue("statusCode") == 1) {
                    JSONObject buyer = new JSONObject(true);
                    buyer.put("buyerID", link.getString("buyerID"));
                    buyers.add(buyer);
                }
            }
            reply.put("listBuyers", buyers);
            JSONArray list = new JSONArray();
            for (JSONObject supplier : s.filter("members", "boutiqueSupplier", true)) {
                JSONObject row = new JSONObject(true);
                for (String field : new String[]{"memberID", "memberNickName", "avatarPic", "avatarBgPicURL",
                        "certPicURL", "shopPicURL", "shopDesc"}) {
                    row.put(field, supplier.getString(field));
                }
                JSONObject link = link(s, memberID, supplier.getString("memberID"));
                row.put("ifDefault", link != null && link.getIntValue("statusCode") == 1 && link.getBooleanValue("ifDefault"));
                list.add(row);
            }
            reply.put("list", list);
            return reply;
        });
        // statusCode 1 adds the supplier to the member's, 2 takes it off.
        b.on("/selectedSupplier/addOrUpdateSuppliersByCondition", call -> {
            JSONObject condition = call.json("condition");
            String memberID = condition.getString("memberID");
            String buyerID = condition.getString("buyerID");
            JSONObject supplier = s.member(buyerID);
            if (s.member(memberID) == null || supplier == null || !supplier.getBooleanValue("boutiqueSupplier")) {
                return Replies.code("1", "商家不存在");
            }
            JSONObject link = link(s, memberID, buyerID);
            if ("2".equals(condition.getString("statusCode"))) {
                if (link == null || link.getBooleanValue("ifDefault")) {
                    return Replies.code("1", "默认商城不能取消");
                }
                link.put("statusCode", 2);
            } else if (link == null) {
                addLink(s, memberID, buyerID);
            } else {
                link.put("statusCode", 1);
            }
            return Replies.ok();
        });
        // The default supplier is one the member has added; it becomes the member's supplier.
        b.on("/selectedSupplier/settingDefaultBuyer", call -> {
            JSONObject link = link(s, call.p("memberID"), call.p("buyerID"));
            if (link == null || link.getIntValue("statusCode") != 1) {
                return Replies.code("1", "请先添加该商家");
            }
            for (JSONObject other : s.filter("supplierLinks", "memberID", call.p("memberID"))) {
                other.put("ifDefault", other == link);
            }
            s.member(call.p("memberID")).put("supplierID", call.p("buyerID"));
            return Replies.ok();
        });
        // A supplier the member recommends by sharing its shop is added to the member's suppliers.
        b.on("/distributor/addSupplierByRecommendShopShare", call -> {
            JSONObject apply = call.json("applyParam");
            String memberID = apply.getString("memberID");
            String buyerID = apply.getString("buyerID");
            if (s.member(memberID) == null || s.member(buyerID) == null) {
                return Replies.code("1", "商家不存在");
            }
            JSONObject link = link(s, memberID, buyerID);
            if (link == null) {
                addLink(s, memberID, buyerID);
            } else {
                link.put("statusCode", 1);
            }
            return Replies.ok();
        });

        b.on("/brand/selectBuyerBrandList", call -> {
            JSONObject condition = call.json("condition");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject brand : s.filter("brands", "memberID", condition.getString("memberID"))) {
                if (contains(brand.getString("brandName"), condition.getString("brandName"))
                        && brand.getIntValue("ifSpecialSupplyMember") == condition.getIntValue("ifSpecialSupplyMember")) {
                    rows.add(brand);
                }
            }
            return list(rows, condition.getString("currentPage"), condition.getString("pageSize"));
        });
        // A bare array of the member's active activities.
        b.on("/productActivity/getProductActivityList", call -> {
            JSONObject condition = call.json("condition");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject activity : s.filter("productActivities", "memberID", condition.getString("memberID"))) {
                if (contains(activity.getString("activityName"), condition.getString("searchWords"))
                        && activity.getIntValue("isActive") == condition.getIntValue("isActive")
                        && activity.getIntValue("ifSpecialSupplyActivity") == condition.getIntValue("ifSpecialSupplyActivity")) {
                    rows.add(activity);
                }
            }
            return Replies.page(rows, condition.getString("page"), condition.getString("pageSize"), 1);
        });
        // Goods of a brand or an activity; orderByField 2 sales, 3 price, 5 commission (4: as listed),
        // orderByType 1 ascending, 2 descending.
        b.on("/product/getProductListByActivity", call -> {
            JSONObject condition = call.json("condition");
            List<JSONObject> rows = new ArrayList<>();
            for (Object item : s.table("products")) {
                JSONObject product = (JSONObject) item;
                boolean byBrand = condition.containsKey("brandCode") && condition.getString("brandCode").equals(product.getString("brandCode"));
                boolean byActivity = condition.containsKey("activityID") && condition.getString("activityID").equals(product.getString("activityID"));
                if ((byBrand || byActivity) && contains(product.getString("showTitle"), condition.getString("searchWords"))) {
                    rows.add(product);
                }
            }
            String field = new String[]{null, null, "salesVolume", "productPrice", null, "revenueMoney"}[Math.min(5, Math.max(0, condition.getIntValue("orderByField")))];
            if (field != null) {
                Comparator<JSONObject> order = Comparator.comparingDouble(row -> row.getDoubleValue(field));
                rows.sort(condition.getIntValue("orderByType") == 1 ? order : order.reversed());
            }
            return list(rows, condition.getString("currentPage"), condition.getString("pageSize"));
        });
        // Posts (景点 5, 服务 6, 民宿 7) of a member.
        b.on("/post/selectPost", call -> {
            JSONObject condition = call.json("condition");
            List<String> types = Arrays.asList(String.valueOf(condition.getString("postType")).split(","));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject post : s.filter("posts", "memberID", condition.getString("memberID"))) {
                if (types.contains(post.getString("postType")) && post.getString("statusCode").equals(condition.getString("statusCode"))) {
                    rows.add(post);
                }
            }
            return list(rows, condition.getString("currentPage"), condition.getString("pageSize"));
        });
        // The promoter's avatar in the picture bucket (its business card puts it in the QR code).
        b.open("/AvatarPic/M10019.png", call -> picture(0xFF2E86C1));
    }

    /** {resultCode, count, list} with one page of the rows (pages from 1). */
    static JSONObject list(List<JSONObject> rows, String page, String pageSize) {
        JSONObject reply = Replies.ok();
        reply.put("count", rows.size());
        reply.put("list", Replies.page(rows, page, pageSize, 1));
        return reply;
    }

    static boolean contains(String text, String words) {
        return words == null || words.trim().isEmpty() || (text != null && text.contains(words.trim()));
    }

    static String masked(String mobile) {
        return mobile == null || mobile.length() < 8 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /** A new customer of the owner, not yet logged in. */
    static JSONObject customer(Store s, String owner, String name, String mobile) {
        JSONObject row = new JSONObject(true);
        row.put("cGMID", s.nextId("CG"));
        row.put("buyerID", owner);
        row.put("memberName", name);
        row.put("mobile", mobile);
        row.put("showMobile", masked(mobile));
        row.put("socialContactID", "");
        row.put("passportNo", "");
        row.put("email", "");
        row.put("customerGroupID", "");
        row.put("customerGroupName", "");
        row.put("status", 0);
        row.put("orderCount", 0);
        row.put("sumConsumption", 0.0);
        row.put("distributionCommission", 0.0);
        return row;
    }

    static JSONObject link(Store s, String memberID, String buyerID) {
        for (JSONObject link : s.filter("supplierLinks", "memberID", memberID)) {
            if (link.getString("buyerID").equals(buyerID)) {
                return link;
            }
        }
        return null;
    }

    /** Links a supplier to the member; the first one is its default. */
    static void addLink(Store s, String memberID, String buyerID) {
        JSONObject link = new JSONObject(true);
        link.put("memberID", memberID);
        link.put("buyerID", buyerID);
        link.put("statusCode", 1);
        link.put("ifDefault", s.filter("supplierLinks", "memberID", memberID).isEmpty());
        s.insert("supplierLinks", link);
    }

    /**
     * A paid whale-card payment (rechargeRecords, rechargeType 24, orderIDs = the supplier) gives the
     * member one more year of the card, from its end or from today, and the supplier.
     */
    static void settleCards(Store s, JSONObject member) throws Exception {
        for (JSONObject record : s.filter("rechargeRecords", "memberID", member.getString("memberID"))) {
            if (!"24".equals(record.getString("rechargeType")) || !record.getBooleanValue("paid")
                    || record.getBooleanValue("cardGiven")) {
                continue;
            }
            String validTo = member.getString("whaleCardValidTo");
            Calendar end = Calendar.getInstance();
            if (validTo != null && !validTo.isEmpty() && date(validTo).after(today())) {
                end.setTime(date(validTo));
            }
            end.add(Calendar.YEAR, 1);
            member.put("whaleCardValidTo", new SimpleDateFormat(DATE).format(end.getTime()));
            String buyerID = record.getString("orderIDs");
            if (buyerID != null && s.member(buyerID) != null && link(s, member.getString("memberID"), buyerID) == null) {
                addLink(s, member.getString("memberID"), buyerID);
            }
            record.put("cardGiven", true);
        }
    }

    static Date date(String text) throws Exception {
        return new SimpleDateFormat(DATE).parse(text);
    }

    static Date today() throws Exception {
        return date(new SimpleDateFormat(DATE).format(new Date()));
    }

    /** A small one-colour PNG. */
    static byte[] picture(int argb) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
