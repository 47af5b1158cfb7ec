// Part of the backend stand-in (see Backend): the Aliyun OSS bucket the app uploads to (object PUT
// with an STS key that common/getAliyunStsToken issued) and serves pictures from (object GET).
package stubserver;

import java.util.List;

final class OssApi {

    private OssApi() {
    }

    static void register(Backend b) {
        // objects have no fixed paths: see object()
    }

    /** PUT stores an object under its path, GET/HEAD serve a stored one; null when the call is neither. */
    static Object object(Backend b, Backend.Call call) {
        Store s = b.store;
        if ("PUT".equals(call.method)) {
            List<String> auth = call.headers.get("Authorization");
            String key = auth == null || auth.isEmpty() ? "" : auth.get(0).replaceFirst("^OSS ", "").split(":")[0];
            if (s.find("stsTokens", "accessKeyId", key) == null) {
                return new Backend.Status(403, "<Error><Code>InvalidAccessKeyId</Code></Error>");
            }
            s.objects.put(call.path, call.body);
            return "";
        }
        if (("GET".equals(call.method) || "HEAD".equals(call.method)) && s.objects.containsKey(call.path)) {
            return s.objects.get(call.path);
        }
        return null;
    }

    /** Whether an object with this key was uploaded. */
    static boolean exists(Store s, String bucket, String key) {
        return s.objects.containsKey("/" + key) || s.objects.containsKey("/" + bucket + "/" + key);
    }
}
