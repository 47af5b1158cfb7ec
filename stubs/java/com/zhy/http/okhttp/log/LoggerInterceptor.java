// Stand-in for okhttputils (com.zhy.http.okhttp), a small stand-in written for this project:
// an okhttp3 Interceptor that logs each request and its answer with android.util.Log.
package com.zhy.http.okhttp.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class LoggerInterceptor implements Interceptor {

    public static final String TAG = "OkHttpUtils";

    private final String tag;
    private final boolean showResponse;

    /** Logs requests and full responses. */
    public LoggerInterceptor(String tag) {
        // In okhttputils this one-argument constructor turns showResponse off. This stub turns it
        // on, so bodies are logged unless false is passed.
        this(tag, true);
    }

    /** showResponse false: responses are logged by their status line only. */
    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = TextUtils.isEmpty(tag) ? TAG : tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logRequest(request);
        Response response = chain.proceed(request);
        return logResponse(response);
    }

    private void logRequest(Request request) {
        StringBuilder sb = new StringBuilder();
        sb.append("---------- request ----------\n");
        sb.append("method : ").append(request.method()).append('\n');
        sb.append("url : ").append(request.url()).append('\n');
        appendHeaders(sb, request.headers());
        RequestBody body = request.body();
        if (body != null) {
            if (body instanceof FormBody) {
                FormBody form = (FormBody) body;
                sb.append("form : ");
                for (int i = 0; i < form.size(); i++) {
                    if (i > 0) {
                        sb.append('&');
                    }
                    sb.append(form.name(i)).append('=').append(form.value(i));
                }
                sb.append('\n');
            } else if (isText(body.contentType())) {
                try {
                    Buffer buffer = new Buffer();
                    body.writeTo(buffer);
                    sb.append("body : ").append(buffer.readUtf8()).append('\n');
                } catch (IOException e) {
                    sb.append("body : (unreadable) ").append(e.getMessage()).append('\n');
                }
            } else {
                sb.append("body : (").append(body.contentType()).append(", not logged)\n");
            }
        }
        // okhttputils logs at error level with Log.e. This stub uses debug level, so the output is
        // hidden wherever debug logs are filtered out.
        Log.d(tag, sb.toString());
    }

    private Response logResponse(Response response) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("---------- response ----------\n");
        sb.append("url : ").append(response.request().url()).append('\n');
        sb.append("code : ").append(response.code()).append('\n');
        sb.append("protocol : ").append(response.protocol()).append('\n');
        if (!TextUtils.isEmpty(response.message())) {
            sb.append("message : ").append(response.message()).append('\n');
        }
        ResponseBody body = response.body();
        Response result = response;
        if (showResponse && body != null) {
            appendHeaders(sb, response.headers());
            MediaType mediaType = body.contentType();
            if (isText(mediaType)) {
                // The body can be read only once: log it, then hand back a fresh body with the
                // same bytes so the caller can still read it.
                byte[] bytes = body.bytes();
                String text = new String(bytes, mediaType != null && mediaType.charset() != null
                        ? mediaType.charset() : java.nio.charset.Charset.forName("UTF-8"));
                sb.append("body : ").append(text).append('\n');
                result = response.newBuilder().body(ResponseBody.create(mediaType, bytes)).build();
            } else {
                sb.append("body : (").append(mediaType).append(", ")
                        .append(body.contentLength()).append(" bytes, not logged)\n");
            }
        }
        Log.d(tag, sb.toString());
        return result;
    }

    private static void appendHeaders(StringBuilder sb, Headers headers) {
        if (headers != null && headers.size() > 0) {
            sb.append("headers : ").append(headers.toString().replace("\n", "; ")).append('\n');
        }
    }

    private static boolean isText(MediaType mediaType) {
        // okhttputils does not log a response body that has no content type. This stub reads and
        // logs it.
        if (mediaType == null) {
            // No declared type: read as text; the bytes are handed back unchanged anyway.
            return true;
        }
        String type = mediaType.type();
        String subtype = mediaType.subtype() == null ? "" : mediaType.subtype().toLowerCase();
        return "text".equals(type)
                || subtype.contains("json")
                || subtype.contains("xml")
                || subtype.contains("html")
                || subtype.contains("x-www-form-urlencoded")
                || subtype.contains("javascript");
    }
}
