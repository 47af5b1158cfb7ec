// Part of the backend stand-in (see Backend): the reply shapes the app's parsers read, and small
// helpers the handlers share.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

final class Replies {

    private Replies() {
    }

    /** {resultCode, resultMsg}: the replies of the newer services. */
    static JSONObject code(String code, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("resultCode", code);
        reply.put("resultMsg", message);
        return reply;
    }

    static JSONObject ok() {
        return code("0", "成功");
    }

    /** {Status, ResultMsg}: the replies of the older .NET services (api/Account, api/Utility, api/Order). */
    static JSONObject status(String status, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("Status", status);
        reply.put("ResultMsg", message);
        return reply;
    }

    /** One page of rows: page numbers start at the given first page. */
    static JSONArray page(List<?> rows, String page, String pageSize, int firstPage) {
        int size = parseInt(pageSize, 10);
        int index = parseInt(page, firstPage) - firstPage;
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, index) * size; i < rows.size() && i < (Math.max(0, index) + 1) * size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    static int parseInt(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    static double parseDouble(String text, double otherwise) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    /** Lower-case hex MD5 of the UTF-8 text, as CommonUtil signs. */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
