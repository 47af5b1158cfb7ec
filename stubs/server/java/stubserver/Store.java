// Part of the backend stand-in (see Backend): the server's in-memory data, tables of JSON rows
// filled from stubs/server/seed.json, changed by the handlers, and read by the tests.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Store {

    static final String SEED = System.getProperty("stub.seed", "stubs/server/seed.json");

    private JSONObject tables = new JSONObject(true);
    /** Uploaded objects (OSS), by path. */
    final Map<String, byte[]> objects = new HashMap<>();
    private int sequence;

    synchronized void reset() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
        tables = JSON.parseObject(text, Feature.OrderedField);
        objects.clear();
        sequence = 1000;
    }

    /** A table's rows; a missing table starts empty. */
    JSONArray table(String name) {
        JSONArray rows = tables.getJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row whose field equals the value (compared as text), or null. */
    JSONObject find(String table, String field, Object value) {
        for (Object row : table(table)) {
            JSONObject object = (JSONObject) row;
            if (value != null && String.valueOf(value).equals(object.getString(field))) {
                return object;
            }
        }
        return null;
    }

    /** Every row whose field equals the value (compared as text). */
    List<JSONObject> filter(String table, String field, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (Object row : table(table)) {
            JSONObject object = (JSONObject) row;
            if (value != null && String.valueOf(value).equals(object.getString(field))) {
                out.add(object);
            }
        }
        return out;
    }

    /** Adds a row to a table and returns it. */
    JSONObject insert(String table, JSONObject row) {
        table(table).add(row);
        return row;
    }

    /** A new id, unique in this run of the store. */
    String nextId(String prefix) {
        return prefix + (++sequence);
    }

    /** The member with this id, or null. */
    JSONObject member(String memberID) {
        return find("members", "memberID", memberID);
    }
}
