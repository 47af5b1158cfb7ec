// Part of the backend stand-in (see Backend): the release menu and notes: suppliers by invitation, products for distribution, sharing, posters, tweets, quotes, rankings, note types, links.
// It also stands in for the Aliyun VOD upload service the app's video upload asks for an upload
// address (the RPC calls CreateUploadImage / CreateUploadVideo on "/"), and serves the pictures
// its seeded rows name from the OSS bucket.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

final class NotesApi {

    /** The seeded pictures of these rows (products, members, notes), served as small PNGs. */
    private static final Pattern PICTURE = Pattern.compile("(ProductPic/BP20|MemberPic/M200|NotePic/)[^|\"]*\\.png");

    private NotesApi() {
    }

    static void register(Backend b) {
        Store s = b.store;

        // The invitation code is the inviting member's id; the member becomes its promoter.
        b.on("/distributor/addSupplier", call -> {
            JSONObject apply = call.json("applyParam");
            JSONObject member = s.member(apply.getString("memberID"));
            JSONObject supplier = s.member(apply.getString("keyWords"));
            if (member == null || supplier == null) {
                return Replies.code("1", "邀请码不存在");
            }
            if (supplier.getString("memberID").equals(member.getString("memberID"))) {
                return Replies.code("2", "不能使用自己的邀请码");
            }
            member.put("supplierID", supplier.getString("memberID"));
            member.put("applySupplierStatus", 2);
            JSONObject reply = Replies.ok();
            reply.put("supplierName", supplier.getString("memberNickName"));
            return reply;
        });

        // The products a member (or the buyer it picked) distributes: its supplier's, else its own.
        b.on("/product/getAllProductList", call -> {
            JSONObject condition = call.json("condition");
            JSONObject member = s.member(condition.getString("memberID"));
            if (member == null) {
                return Replies.code("1", "会员不存在");
            }
            String owner = text(member, "supplierID").isEmpty() ? member.getString("memberID") : member.getString("supplierID");
            String words = condition.getString("searchWords") == null ? "" : condition.getString("searchWords").trim();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject product : s.filter("products", "memberID", owner)) {
                if (words.isEmpty() || text(product, "showTitle").contains(words) || text(product, "productName").contains(words)) {
                    JSONObject row = product(product);
                    row.put("ifOptimization", optimized(s, condition.getString("memberID"), product.getString("productID")) != null);
                    rows.add(row);
                }
            }
            String field = condition.getString("orderByField");
            String key = "5".equals(field) ? "revenueMoney" : "2".equals(field) ? "salesNum" : "3".equals(field) ? "productPrice" : null;
            if (key != null) {
                Comparator<JSONObject> order = Comparator.comparingDouble((JSONObject row) -> Replies.parseDouble(text(row, key), 0));
                rows.sort("1".equals(condition.getString("orderByType")) ? order : order.reversed());
            }
            JSONObject reply = Replies.ok();
            reply.put("count", rows.size());
            reply.put("list", Replies.page(rows, condition.getString("currentPage"), condition.getString("pageSize"), 1));
            return reply;
        });
        b.on("/member/selectThemeStyleByMemberID", call -> {
            JSONObject member = s.member(call.p("buyerID"));
            if (member == null) {
                return Replies.code("1", "会员不存在");
            }
            JSONObject reply = Replies.ok();
            reply.put("templateStyleID", member.getIntValue("templateStyleID"));
            return reply;
        });
        // 优选 on (stateCode 1) or off (0) for the member.
        b.on("/product/setProductOptimization", call -> {
            JSONObject condition = call.json("condition");
            String memberID = condition.getString("memberID");
            String productID = condition.getString("productID");
            if (s.member(memberID) == null || s.find("products", "productID", productID) == null) {
                return Replies.code("1", "商品不存在");
            }
            JSONObject row = optimized(s, memberID, productID);
            if ("1".equals(condition.getString("stateCode")) && row == null) {
                row = new JSONObject(true);
                row.put("memberID", memberID);
                row.put("productID", productID);
                s.insert("productOptimizations", row);
            } else if ("0".equals(condition.getString("stateCode")) && row != null) {
                s.table("productOptimizations").remove(row);
            }
            return Replies.ok();
        });

        // The nine-grid share text and pictures of a product for the member.
        b.on("/product/getProductShareContentInfo", call -> {
            JSONObject product = s.find("products", "productID", call.p("productID"));
            if (product == null) {
                return Replies.code("1", "商品不存在");
            }
            JSONObject content = shareContent(s, call.p("productID"), call.p("memberID"));
            String basic = content == null ? "false" : content.getString("ifContainBasicInfo");
            String details = content == null ? "false" : content.getString("ifContainDetailsInfo");
            String point = content == null ? "" : content.getString("sellingPoint");
            JSONObject reply = Replies.ok();
            reply.put("sellingPoint", point);
            reply.put("ifContainBasicInfo", basic);
            reply.put("ifContainDetailsInfo", details);
            reply.put("productBaseInfo", "【" + text(product, "productName") + "】￥" + text(product, "productPrice") + "\n");
            reply.put("productDetailsInfo", text(product, "showContent") + "\n");
            reply.put("shareConent", ("true".equals(basic) ? reply.getString("productBaseInfo") : "")
                    + ("true".equals(details) ? reply.getString("productDetailsInfo") : "") + point);
            reply.put("pics", otherPictures(product, text(product, "picUrls")));
            return reply;
        });
        b.on("/product/getNewProductPic", call -> {
            JSONObject product = s.find("products", "productID", call.p("productID"));
            if (product == null) {
                return new JSONArray();
            }
            return otherPictures(product, product.containsKey("newPicUrls") ? product.getString("newPicUrls") : text(product, "picUrls"));
        });
        b.on("/product/addProductShareContentPic", call -> {
            JSONObject info = call.json("picInfos");
            if (s.member(info.getString("memberID")) == null || s.find("products", "productID", info.getString("productID")) == null) {
                return Replies.code("1", "商品不存在");
            }
            s.insert("productSharePics", info);
            return Replies.ok();
        });
        b.on("/product/addUpdProductShareContent", call -> {
            JSONObject info = call.json("shareInfo");
            if (s.member(info.getString("memberID")) == null || s.find("products", "productID", info.getString("productID")) == null) {
                return Replies.code("1", "商品不存在");
            }
            JSONObject content = shareContent(s, info.getString("productID"), info.getString("memberID"));
            if (content == null) {
                content = s.insert("productShareContents", new JSONObject(true));
            }
            content.putAll(info);
            return Replies.ok();
        });

        // Note types, footprints, tweets, quotes, records and rankings.
        b.on("/notesType/getMyNotesTypeList", call -> {
            JSONObject condition = call.json("condition");
            List<String> mine = myTypes(s, condition.getString("memberID"));
            JSONArray out = new JSONArray();
            if ("1".equals(condition.getString("filterType"))) {
                for (String code : mine) {
                    JSONObject type = s.find("noteTypes", "notesTypeCode", code);
                    if (type != null) {
                        out.add(type);
                    }
                }
            } else {
                for (Object type : s.table("noteTypes")) {
                    if (!mine.contains(((JSONObject) type).getString("notesTypeCode"))) {
                        out.add(type);
                    }
                }
            }
            return out;
        });
        b.on("/notesType/updateMyNotesTypeSettings", call -> {
            JSONObject condition = call.json("condition");
            String code = condition.getString("notesTypeCode");
            if (s.member(condition.getString("memberID")) == null || s.find("noteTypes", "notesTypeCode", code) == null) {
                return Replies.code("1", "类型不存在");
            }
            List<String> mine = myTypes(s, condition.getString("memberID"));
            mine.remove(code);
            if ("1".equals(condition.getString("actionType"))) {
                mine.add(code);
            }
            saveTypes(s, condition.getString("memberID"), mine);
            return Replies.ok();
        });
        b.on("/notesType/updateMyNotesTypeSettingsByReOrder", call -> {
            JSONObject condition = call.json("condition");
            if (s.member(condition.getString("memberID")) == null) {
                return Replies.code("1", "会员不存在");
            }
            List<String> order = new ArrayList<>();
            for (String code : text(condition, "notesTypeCodes").split("\\|\\|\\|")) {
                if (!code.isEmpty() && s.find("noteTypes", "notesTypeCode", code) != null) {
                    order.add(code);
                }
            }
            saveTypes(s, condition.getString("memberID"), order);
            return Replies.ok();
        });
        b.on("/common/getDictList", call -> {
            JSONArray out = new JSONArray();
            for (JSONObject row : s.filter("dicts", "dictType", call.p("dictType"))) {
                JSONObject dict = new JSONObject(true);
                dict.put("dictCode", row.getString("dictCode"));
                dict.put("dictName", row.getString("dictName"));
                out.add(dict);
            }
            return out;
        });
        b.on("/notes/getEmployeeNotesList", call -> {
            JSONObject condition = call.json("condition");
            String memberID = condition.getString("memberID");
            String type = condition.getString("notesTypeCode");
            String action = condition.getString("actionType");
            String words = condition.getString("searchWords") == null ? "" : condition.getString("searchWords").trim();
            boolean pending = "1".equals(condition.getString("quoteStatusCode"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject note : s.filter("notes", "employeeID", memberID)) {
                int source = note.getIntValue("notestSourceType");
                if ((type == null || "0".equals(type) || type.equals(note.getString("notesTypeCode")))
                        && (!pending || source == 0 || source == 1)
                        && (words.isEmpty() || text(note, "showTitle").contains(words) || text(note, "showContent").contains(words))
                        && footprint(s, memberID, note, action)) {
                    rows.add(note);
                }
            }
            Comparator<JSONObject> order = "2".equals(condition.getString("orderByField"))
                    ? Comparator.comparingInt((JSONObject note) -> note.getIntValue("readNum"))
                    : Comparator.comparing((JSONObject note) -> text(note, "createDate"));
            rows.sort("0".equals(condition.getString("orderByType")) ? order : order.reversed());
            JSONObject reply = Replies.ok();
            reply.put("count", rows.size());
            reply.put("list", Replies.page(rows, condition.getString("currentPage"), condition.getString("pageSize"), 1));
            return reply;
        });
        // Quote (statusCode 1) or drop the quote (2): a buyer's tweet 1 <-> 2, the member's own 0 <-> 3.
        b.on("/notes/setNotesQuoteStatus", call -> quote(s, call.json("condition"), 1, 2));
        b.on("/notes/deleteEmployeeNotes", call -> quote(s, call.json("condition"), 0, 3));
        // actionType 1 collect, 2 share, 3 open, 4 uncollect.
        b.on("/notes/addNotesOperateRecord", call -> {
            JSONObject condition = call.json("condition");
            JSONObject note = s.find("notes", "employeeNotesID", condition.getString("employeeNotesID"));
            if (note == null || s.member(condition.getString("memberID")) == null) {
                return Replies.code("1", "推文不存在");
            }
            String action = condition.getString("actionType");
            if ("1".equals(action) || "4".equals(action)) {
                note.put("ifCollection", "1".equals(action));
            } else {
                note.put("readAllNum", note.getIntValue("readAllNum") + ("3".equals(action) ? 1 : 0));
            }
            JSONObject record = new JSONObject(true);
            record.put("memberID", condition.getString("memberID"));
            record.put("employeeNotesID", note.getIntValue("employeeNotesID"));
            record.put("actionType", action);
            s.insert("noteOperateRecords", record);
            return Replies.ok();
        });
        b.on("/notes/addViewNoteQuotePageRecord", call -> {
            if (s.member(call.p("memberID")) == null) {
                return Replies.code("1", "会员不存在");
            }
            JSONObject record = new JSONObject(true);
            record.put("memberID", call.p("memberID"));
            record.put("time", System.currentTimeMillis());
            s.insert("noteQuotePageViews", record);
            return Replies.ok();
        });
        b.on("/notes/getNoteReadRankV2", call -> {
            JSONObject note = s.find("notes", "employeeNotesID", call.p("employeeNotesID"));
            if (note == null) {
                return Replies.code("1", "推文不存在");
            }
            List<JSONObject> ranks = s.filter("noteReadRanks", "employeeNotesID", call.p("employeeNotesID"));
            ranks.sort(Comparator.comparingInt((JSONObject row) -> row.getIntValue("readNum")).reversed());
            JSONObject reply = Replies.ok();
            reply.put("readAllNum", note.getIntValue("readAllNum"));
            reply.put("subList", ranks);
            return reply;
        });

        // Products and questionnaires to link in a tweet.
        b.on("/productActivity/getRootProductActivity", call -> {
            JSONObject member = s.member(call.json("condition").getString("memberID"));
            JSONArray out = new JSONArray();
            if (member != null) {
                out.addAll(s.filter("productActivities", "supplierID", member.getString("supplierID")));
            }
            return out;
        });
        b.on("/ldzProduct/searchProducts", call -> {
            JSONObject condition = call.json("condition");
            JSONObject member = s.member(condition.getString("memberID"));
            if (member == null) {
                return Replies.code("1", "会员不存在");
            }
            String words = text(condition, "keyWords").trim();
            String activity = text(condition, "activityID");
            double least = new double[]{0, 100, 300, 500}[Math.max(0, Math.min(3, Replies.parseInt(text(condition, "filterRevenueType"), 0)))];
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject product : s.filter("products", "memberID", member.getString("supplierID"))) {
                if ((words.isEmpty() || text(product, "showTitle").contains(words))
                        && (activity.isEmpty() || activity.equals(product.getString("activityID")))
                        && Replies.parseDouble(text(product, "revenueMoney"), 0) >= least) {
                    JSONObject row = new JSONObject(true);
                    row.put("productID", product.getString("productID"));
                    row.put("productTitle", product.getString("showTitle"));
                    row.put("productPicUrl", product.getString("picture"));
                    row.put("productPrice", Replies.parseDouble(text(product, "productPrice"), 0));
                    row.put("rebateAmount", Replies.parseDouble(text(product, "revenueMoney"), 0));
                    row.put("ifFavorite", false);
                    rows.add(row);
                }
            }
            JSONObject reply = Replies.ok();
            reply.put("count", rows.size());
            reply.put("list", Replies.page(rows, condition.getString("currentPage"), condition.getString("pageSize"), 1));
            return reply;
        });
        b.on("/questionnaire/getQuestionnaireList", call -> {
            JSONObject condition = call.json("condition");
            String words = text(condition, "searchWord").trim();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : s.filter("questionnaires", "buyerID", condition.getString("buyerID"))) {
                if (words.isEmpty() || text(row, "questionnaireName").contains(words)) {
                    rows.add(row);
                }
            }
            JSONObject reply = Replies.ok();
            reply.put("count", rows.size());
            reply.put("list", Replies.page(rows, condition.getString("currentPage"), condition.getString("pageSize"), 1));
            return reply;
        });

        // The Aliyun VOD upload service and the play address of an uploaded video.
        b.open("/", call -> vod(s, call));
        b.on("/common/getAliyunVodPlayUrl", call -> {
            JSONObject video = s.find("vodVideos", "videoID", call.p("videoID"));
            JSONObject bucket = (JSONObject) s.table("ossCountries").get(0);
            if (video == null || !OssApi.exists(s, bucket.getString("bucketName"), video.getString("fileName"))) {
                return Replies.code("1", "视频不存在");
            }
            JSONObject reply = Replies.ok();
            reply.put("playUrl", bucket.getString("accessUrl") + video.getString("fileName"));
            reply.put("coverURL", video.getString("coverURL"));
            return reply;
        });

        for (String path : seededPictures()) {
            byte[] png = png(path);
            b.open("/" + path, call -> png);
            b.open("/" + path + "!200", call -> png);
        }
    }

    // ---- VOD (RPC style: GET / with Action and an HMAC-SHA1 signature of the STS key) ----

    private static Object vod(Store s, Backend.Call call) throws Exception {
        String action = call.p("Action");
        if (!"CreateUploadImage".equals(action) && !"CreateUploadVideo".equals(action)) {
            System.out.println("stub server: no handler for " + call.method + " " + call.host + call.path);
            return new Backend.Status(404, "no handler for " + call.path);
        }
        JSONObject key = s.find("stsTokens", "accessKeyId", call.p("AccessKeyId"));
        // Only the access key, its security token and the signature are checked here. The real VOD
        // service also rejects a request whose Timestamp has expired or whose SignatureNonce was
        // already used, but this stub accepts both.
        if (key == null || !key.getString("securityToken").equals(call.p("SecurityToken"))) {
            return new Backend.Status(403, vodError("InvalidAccessKeyId.NotFound", "Specified access key is not found."));
        }
        if (!signature(call.params, key.getString("accessKeySecret")).equals(call.p("Signature"))) {
            return new Backend.Status(400, vodError("SignatureDoesNotMatch", "Specified signature is not matched with our calculation."));
        }
        JSONObject bucket = (JSONObject) s.table("ossCountries").get(0);
        JSONObject reply = new JSONObject(true);
        reply.put("RequestId", s.nextId("VOD-REQ-"));
        String fileName;
        if ("CreateUploadImage".equals(action)) {
            String imageId = s.nextId("vodimage");
            fileName = "image/cover/" + imageId + "." + (call.p("ImageExt").isEmpty() ? "png" : call.p("ImageExt"));
            reply.put("ImageId", imageId);
            reply.put("ImageURL", bucket.getString("accessUrl") + fileName);
        } else {
            if (call.p("Title").isEmpty() || call.p("FileName").isEmpty()) {
                return new Backend.Status(400, vodError("MissingParameter", "Title and FileName are mandatory."));
            }
            String videoId = s.nextId("vodvideo");
            String name = call.p("FileName");
            fileName = "sv/" + videoId + "/" + name.substring(name.lastIndexOf('/') + 1);
            JSONObject video = new JSONObject(true);
            video.put("videoID", videoId);
            video.put("title", call.p("Title"));
            video.put("fileName", fileName);
            video.put("coverURL", call.p("CoverURL"));
            s.insert("vodVideos", video);
            reply.put("VideoId", videoId);
        }
        JSONObject address = new JSONObject(true);
        address.put("Endpoint", bucket.getString("endPoint"));
        address.put("Bucket", bucket.getString("bucketName"));
        address.put("FileName", fileName);
        // the upload itself goes to the bucket with a key of its own (OssApi accepts keys of stsTokens)
        JSONObject upload = s.insert("stsTokens", new JSONObject(true));
        upload.put("accessKeyId", s.nextId("STS.VOD"));
        upload.put("accessKeySecret", Replies.md5(upload.getString("accessKeyId") + System.nanoTime()));
        upload.put("securityToken", Replies.md5(upload.getString("accessKeySecret")));
        upload.put("memberID", key.getString("memberID"));
        JSONObject auth = new JSONObject(true);
        auth.put("AccessKeyId", upload.getString("accessKeyId"));
        auth.put("AccessKeySecret", upload.getString("accessKeySecret"));
        auth.put("SecurityToken", upload.getString("securityToken"));
        auth.put("Expiration", "3600");
        reply.put("UploadAddress", base64(address.toJSONString()));
        reply.put("UploadAuth", base64(auth.toJSONString()));
        return reply;
    }

    /** The RPC signature: HMAC-SHA1 with "secret&" over "GET&%2F&" + the sorted, encoded parameters. */
    static String signature(Map<String, String> params, String secret) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!"Signature".equals(entry.getKey())) {
                query.append(query.length() == 0 ? "" : "&").append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((secret + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String text = "GET&" + encode("/") + "&" + encode(query.toString());
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    private static JSONObject vodError(String code, String message) {
        JSONObject error = new JSONObject(true);
        error.put("Code", code);
        error.put("Message", message);
        return error;
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    private static String text(JSONObject row, String field) {
        String value = row.getString(field);
        return value == null ? "" : value;
    }

    /** A product row as the lists show it (ItemModel). */
    private static JSONObject product(JSONObject product) {
        JSONObject row = new JSONObject(true);
        row.putAll(product);
        for (String field : new String[]{"revenueMoney", "groupBuyPrice"}) {
            row.putIfAbsent(field, "0");
        }
        row.putIfAbsent("inventoriesNum", 0);
        row.putIfAbsent("ifTimeLimitBuy", "false");
        return row;
    }

    private static JSONObject picture(String path) {
        JSONObject pic = new JSONObject(true);
        pic.put("picUrl", path);
        return pic;
    }

    /** The pictures of a "|||" list other than the product's own, which the app adds itself. */
    private static JSONArray otherPictures(JSONObject product, String urls) {
        JSONArray pics = new JSONArray();
        for (String pic : urls.split("\\|\\|\\|")) {
            if (!pic.isEmpty() && !pic.equals(product.getString("picture"))) {
                pics.add(picture(pic));
            }
        }
        return pics;
    }

    private static JSONObject optimized(Store s, String memberID, String productID) {
        for (JSONObject row : s.filter("productOptimizations", "memberID", memberID)) {
            if (productID.equals(row.getString("productID"))) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject shareContent(Store s, String productID, String memberID) {
        for (JSONObject row : s.filter("productShareContents", "productID", productID)) {
            if (String.valueOf(memberID).equals(row.getString("memberID"))) {
                return row;
            }
        }
        return null;
    }

    /** The member's note types in its order; a member without settings has them all. */
    private static List<String> myTypes(Store s, String memberID) {
        List<String> codes = new ArrayList<>();
        JSONObject settings = s.find("memberNoteTypes", "memberID", memberID);
        if (settings == null) {
            for (Object type : s.table("noteTypes")) {
                codes.add(((JSONObject) type).getString("notesTypeCode"));
            }
            return codes;
        }
        for (String code : text(settings, "notesTypeCodes").split("\\|\\|\\|")) {
            if (!code.isEmpty()) {
                codes.add(code);
            }
        }
        return codes;
    }

    private static void saveTypes(Store s, String memberID, List<String> codes) {
        JSONObject settings = s.find("memberNoteTypes", "memberID", memberID);
        if (settings == null) {
            settings = s.insert("memberNoteTypes", new JSONObject(true));
            settings.put("memberID", memberID);
        }
        StringBuilder text = new StringBuilder();
        for (String code : codes) {
            text.append(code).append("|||");
        }
        settings.put("notesTypeCodes", text.toString());
    }

    /** Whether the tweet matches the footprint filter: "1" collected, else a record of that action. */
    private static boolean footprint(Store s, String memberID, JSONObject note, String action) {
        if (action == null || action.isEmpty() || "0".equals(action)) {
            return true;
        }
        if ("1".equals(action)) {
            return note.getBooleanValue("ifCollection");
        }
        for (JSONObject record : s.filter("noteOperateRecords", "employeeNotesID", note.getString("employeeNotesID"))) {
            if (String.valueOf(memberID).equals(record.getString("memberID")) && action.equals(record.getString("actionType"))) {
                return true;
            }
        }
        return false;
    }

    /** Moves a tweet between "to quote" (from) and "quoted" (to): statusCode 1 quotes, 2 drops it. */
    private static JSONObject quote(Store s, JSONObject condition, int from, int to) {
        JSONObject note = s.find("notes", "employeeNotesID", condition.getString("employeeNotesID"));
        if (note == null || !String.valueOf(note.getString("employeeID")).equals(condition.getString("memberID"))) {
            return Replies.code("1", "推文不存在");
        }
        int status = condition.getIntValue("statusCode");
        int source = note.getIntValue("notestSourceType");
        if (status == 1 && source == from) {
            note.put("notestSourceType", to);
        } else if (status == 2 && source == to) {
            note.put("notestSourceType", from);
        } else {
            return Replies.code("2", "推文状态已变化");
        }
        return Replies.ok();
    }

    /** The picture paths the seed's rows of this area name. */
    private static TreeSet<String> seededPictures() {
        TreeSet<String> paths = new TreeSet<>();
        try {
            Matcher matcher = PICTURE.matcher(new String(Files.readAllBytes(Paths.get(Store.SEED)), StandardCharsets.UTF_8));
            while (matcher.find()) {
                paths.add(matcher.group());
            }
        } catch (Exception e) {
            System.out.println("stub server: no seed pictures: " + e);
        }
        return paths;
    }

    /** A small picture in a colour of its own, with a lighter band. */
    private static byte[] png(String path) {
        try {
            Color color = Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f);
            BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 240; y++) {
                for (int x = 0; x < 240; x++) {
                    image.setRGB(x, y, y > 170 && y < 200 ? color.brighter().getRGB() : color.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
