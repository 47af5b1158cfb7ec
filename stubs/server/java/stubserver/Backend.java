// Stand-in for the app's backend, which can't be had here: a small working replacement written for
// this project (test code, never part of the app). An HTTP server on port 80 and an HTTPS server on
// port 443 of the address that the JVM's hosts file (-Djdk.net.hosts.file) gives every host the
// app names, so the app's URLs stay as written. One handler per path, whatever the host; each does
// the plain work on the in-memory Store, which is filled from stubs/server/seed.json.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** The work of one path: returns a String (sent as is), JSON (a JSONObject, JSONArray or bean), or byte[]. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** Reply with an HTTP status other than 200. */
    public static final class Status {
        final int code;
        final Object body;

        public Status(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    private static Backend instance;
    private static volatile long lastRequest;

    final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> signed = new HashMap<>();
    /** The handled requests since the last reset: path and parameters. */
    private final List<Call> log = new ArrayList<>();

    private Backend() {
        AccountApi.register(this);
        SharedApi.register(this);
        OrderApi.register(this);
        OssApi.register(this);
        RegisterApi.register(this);
        ShopApi.register(this);
        WalletApi.register(this);
        SettingsApi.register(this);
        ContactsApi.register(this);
        NotesApi.register(this);
    }

    /** A handler for a path whose requests carry ts and sign, checked with CommonUtil's rule. */
    void on(String path, Handler handler) {
        add(path, handler);
        signed.put(path, true);
    }

    /** A handler for a path whose requests the app sends unsigned. */
    void open(String path, Handler handler) {
        add(path, handler);
        signed.put(path, false);
    }

    private void add(String path, Handler handler) {
        if (routes.put(path, handler) != null) {
            throw new IllegalStateException("two handlers for " + path);
        }
    }

    /** Starts the servers once per JVM; the store starts from the seed. */
    public static synchronized void start() throws Exception {
        if (instance != null) {
            return;
        }
        Backend backend = new Backend();
        backend.store.reset();
        InetAddress address = InetAddress.getByName(hostsAddress());
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        http.createContext("/", backend::serve);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", backend::serve);
        https.setExecutor(Executors.newFixedThreadPool(8));
        https.start();
        instance = backend;
        System.out.println("stub server: listening on " + address.getHostAddress() + ":80 and :443");
    }

    /** Puts the store back to the seed. */
    public static synchronized void reset() throws IOException {
        synchronized (instance.store) {
            instance.store.reset();
            instance.log.clear();
        }
    }

    /** Milliseconds since the last request came in. */
    public static long quietMillis() {
        return System.currentTimeMillis() - lastRequest;
    }

    /** The rows of one table of the store, as the server holds them now. */
    public static List<Object> rows(String table) {
        synchronized (instance.store) {
            return instance.store.table(table);
        }
    }

    /** The parameters of each request the server answered on this path since the last reset, oldest first. */
    public static List<Map<String, String>> calls(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        synchronized (instance.store) {
            for (Call call : instance.log) {
                if (call.path.equals(path)) {
                    out.add(call.params);
                }
            }
        }
        return out;
    }

    /** The address the hosts file gives the app's hosts (its first entry), else loopback. */
    private static String hostsAddress() throws IOException {
        String file = System.getProperty("jdk.net.hosts.file");
        if (file != null && new File(file).isFile()) {
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                String entry = line.trim();
                if (!entry.isEmpty() && !entry.startsWith("#")) {
                    return entry.split("\\s+")[0];
                }
            }
        }
        return "127.0.0.1";
    }

    /** The key store the build made for the app's hosts; it is the JVM's trust store too. */
    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void serve(HttpExchange exchange) throws IOException {
        lastRequest = System.currentTimeMillis();
        Object reply;
        try {
            Call call = new Call(exchange);
            reply = dispatch(call);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Status(500, "server error: " + e);
        }
        int code = 200;
        if (reply instanceof Status) {
            code = ((Status) reply).code;
            reply = ((Status) reply).body;
        }
        byte[] body;
        String type = "application/json;charset=utf-8";
        if (reply instanceof byte[]) {
            body = (byte[]) reply;
            type = "application/octet-stream";
        } else if (reply instanceof String) {
            body = ((String) reply).getBytes(StandardCharsets.UTF_8);
        } else if (reply == null) {
            body = new byte[0];
        } else {
            body = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
        exchange.getResponseHeaders().set("x-oss-request-id", "stub");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(code, -1);
        } else {
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private Object dispatch(Call call) throws Exception {
        Handler handler = routes.get(call.path);
        synchronized (store) {
            if (handler == null) {
                Object object = OssApi.object(this, call);
                if (object != null) {
                    return object;
                }
                System.out.println("stub server: no handler for " + call.method + " " + call.host + call.path);
                return new Status(404, "no handler for " + call.path);
            }
            if (signed.get(call.path) && !call.signOk()) {
                System.out.println("stub server: bad sign on " + call.path + " " + call.params);
                return Replies.code("-1", "签名错误");
            }
            log.add(call);
            return handler.handle(call);
        }
    }

    /** One request: method, host, path (repeated slashes read as one), and its parameters in the order sent. */
    public static final class Call {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            host = hostHeader == null ? "" : hostHeader.replaceAll(":\\d+$", "");
            path = exchange.getRequestURI().toString().replaceFirst("[?#].*$", "").replaceAll("/{2,}", "/");
            headers = exchange.getRequestHeaders();
            body = readAll(exchange.getRequestBody());
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String text) throws IOException {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key, value);
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }

        /** CommonUtil.createIntnetSign over the sent fields but ts and sign, in the order sent. */
        boolean signOk() {
            String sign = params.get("sign");
            if (sign == null || !params.containsKey("ts")) {
                return false;
            }
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!"ts".equals(entry.getKey()) && !"sign".equals(entry.getKey())) {
                    text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
                }
            }
            text.append("ts=").append(params.get("ts"));
            return sign.equalsIgnoreCase(Replies.md5(text.toString()));
        }

        /** A parameter, or "" when it is missing. */
        public String p(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** A parameter that holds a JSON object (an empty object when it is missing). */
        public JSONObject json(String name) {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) {
                return new JSONObject(true);
            }
            return JSON.parseObject(value);
        }

        /** A parameter that holds a JSON array (empty when it is missing). */
        public JSONArray array(String name) {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) {
                return new JSONArray();
            }
            return JSON.parseArray(value);
        }
    }
}
