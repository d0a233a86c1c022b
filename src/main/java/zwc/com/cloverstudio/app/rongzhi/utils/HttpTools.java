/*
 * Sends all HTTP calls through one lazily built OkHttp client. Its interceptor can redirect every
 * request to a server named by a system property, and its cookie jar keeps cookies per host in
 * memory. The async helpers build a GET, form, JSON or multipart request, add the APPHEAD header
 * in newRequest, and hand the request to enqueue. enqueue turns bad URLs, I/O errors and non-2xx
 * responses into Failure calls, and 2xx bodies into Success calls. executeHttpOperateBy instead
 * runs form POSTs one after another on the calling thread.
 */
package zwc.com.cloverstudio.app.rongzhi.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import zwc.com.cloverstudio.app.corelibs.BuildConfig;

/**
 * App 的全部 HTTP 请求都经过这里（OkHttp，按 host 保存 cookie，每个请求带 APPHEAD 头）。
 * 设置了系统属性 rongzhi.server（如 http://127.0.0.1:8080）时，所有请求改发到该服务器，保留路径和参数。
 */
public class HttpTools {

    public static final String SERVER_PROPERTY = "rongzhi.server";
    private static final String APP_HEAD = "APPHEAD";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Built on first use by getClient; every request, including those from newGetCall, shares its
     * connection pool, cookies and URL rewrite.
     */
    private static OkHttpClient client;

    public interface Success {
        void callback(String data);
    }

    public interface Failure {
        void callback(String error);
    }

    /**
     * synchronized so that two threads calling at the same moment can't build two clients.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            // The interceptor passes each outgoing request URL through toServer before the request
            // is sent.
            client = new OkHttpClient.Builder()
                    .connectTimeout(BuildConfig.HTTP_CALL_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(BuildConfig.HTTP_CALL_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(BuildConfig.HTTP_READ_TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .url(toServer(chain.request().url())).build()))
                    .cookieJar(new HostCookieJar())
                    .build();
        }
        return client;
    }

    /**
     * 设置了 rongzhi.server 时把 scheme/host/port 换成该服务器
     */
    static HttpUrl toServer(HttpUrl url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (target == null) return url;
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    private static class HostCookieJar implements CookieJar {
        /**
         * Cookies are grouped by host and then by cookie name, so a new cookie with the same name
         * replaces the old one whatever its path; the store lives only in memory.
         */
        private final Map<String, Map<String, Cookie>> store = new ConcurrentHashMap<>();

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            Map<String, Cookie> hostCookies = store.computeIfAbsent(url.host(), h -> new ConcurrentHashMap<>());
            for (Cookie cookie : cookies) {
                hostCookies.put(cookie.name(), cookie);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            Map<String, Cookie> hostCookies = store.get(url.host());
            if (hostCookies == null) return Collections.emptyList();
            long now = System.currentTimeMillis();
            // Expired cookies are removed lazily, only when their host is next requested.
            hostCookies.values().removeIf(cookie -> cookie.expiresAt() < now);
            // Returns a copy, so later changes to the store don't show up in the list OkHttp
            // holds.
            return new ArrayList<>(hostCookies.values());
        }
    }

    private static Request.Builder newRequest(String url, Map<String, String> headers) {
        // header() replaces rather than appends, so a caller header named APPHEAD overrides the
        // value android.
        Request.Builder builder = new Request.Builder().url(url).header(APP_HEAD, "android");
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    private static FormBody formBody(Map<String, ?> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Null values are sent as empty strings and others through String.valueOf: an
                // Integer 3 becomes "3".
                builder.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return builder.build();
    }

    /**
     * GET 调用（下载用），经过同一个 client
     */
    public static Call newGetCall(String url) {
        return getClient().newCall(newRequest(url, null).get().build());
    }

    private static void enqueue(String url, Map<String, String> headers, RequestBody body, Success success, Failure failure) {
        Request request;
        // Request.Builder.url throws IllegalArgumentException for a malformed URL; failure is then
        // called at once on the caller's thread, not on an OkHttp thread.
        try {
            Request.Builder builder = newRequest(url, headers);
            request = (body == null ? builder.get() : builder.post(body)).build();
        } catch (IllegalArgumentException e) {
            SystemUtils.log("请求地址错误：" + url);
            if (failure != null) failure.callback(e.getMessage());
            return;
        }
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // e.getMessage() may be null, and String.valueOf turns that into the text "null".
                if (failure != null) failure.callback(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body on every path, including the early return.
                try (ResponseBody responseBody = response.body()) {
                    String data;
                    try {
                        // The body is read before the status check, so error responses also pass
                        // their text on.
                        data = responseBody == null ? "" : responseBody.string();
                    } catch (IOException e) {
                        if (failure != null) failure.callback(String.valueOf(e.getMessage()));
                        return;
                    }
                    if (response.isSuccessful()) {
                        if (success != null) success.callback(data);
                    } else if (failure != null) {
                        // A non-2xx response reaches failure as the code, a space and the body,
                        // for example "500 " followed by the server's text.
                        failure.callback(response.code() + " " + data);
                    }
                }
            }
        });
    }

    public static void get(String url, Success success, Failure failure) {
        get(url, null, success, failure);
    }

    public static void get(String url, Map<String, String> headers, Success success, Failure failure) {
        enqueue(url, headers, null, success, failure);
    }

    /**
     * 表单 POST
     */
    public static void post(String url, Map<String, ?> params, Success success, Failure failure) {
        // The cast selects the overload with a headers map; a bare null would be ambiguous with
        // the multipart overload that takes a File.
        post(url, params, (Map<String, String>) null, success, failure);
    }

    public static void post(String url, Map<String, ?> params, Map<String, String> headers, Success success, Failure failure) {
        enqueue(url, headers, formBody(params), success, failure);
    }

    /**
     * JSON POST
     */
    public static void post(String url, String json, Success success, Failure failure) {
        post(url, json, null, success, failure);
    }

    public static void post(String url, String json, Map<String, String> headers, Success success, Failure failure) {
        // A null json is sent as an empty JSON body.
        enqueue(url, headers, RequestBody.create(JSON, json == null ? "" : json), success, failure);
    }

    /**
     * multipart POST：表单字段 + 文件（字段名 file）
     */
    public static void post(String url, Map<String, ?> params, File file, Success success, Failure failure) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        // file must not be null: its name becomes the part's filename, and its bytes are sent as
        // application/octet-stream.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // The multipart request carries no headers beyond APPHEAD.
        enqueue(url, null, builder.build(), success, failure);
    }

    /**
     * 同步依次执行（表单 POST，params 为 null 时发空表单），在后台线程调用
     */
    public static List<HttpOperateResult> executeHttpOperateBy(List<HttpOperate> httpOperates) {
        List<HttpOperateResult> results = new ArrayList<>();
        for (HttpOperate operate : httpOperates) {
            String json = null;
            // execute blocks; URL and I/O errors are caught for each operation, so one bad entry
            // doesn't stop the rest.
            try (Response response = getClient().newCall(newRequest(operate.url, null).post(formBody(operate.params)).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    json = response.body().string();
                }
            } catch (IOException | IllegalArgumentException e) {
                SystemUtils.log("请求失败：" + operate.url + " " + e.getMessage());
            }
            // One result per operation, in input order; jsonData is null after any error or
            // non-2xx response.
            results.add(new HttpOperateResult(operate.type, json));
        }
        return results;
    }

    /**
     * Immutable description of one batch form POST; type is copied into the matching result so
     * callers can tell the results apart.
     */
    public static class HttpOperate {
        private final int type;
        private final String url;
        private final Map<String, String> params;

        private HttpOperate(int type, String url, Map<String, String> params) {
            this.type = type;
            this.url = url;
            this.params = params;
        }

        public static HttpOperate getInstance(int type, String url, Map<String, String> params) {
            return new HttpOperate(type, url, params);
        }
    }

    public static class HttpOperateResult {
        private final int type;
        private final String jsonData;

        HttpOperateResult(int type, String jsonData) {
            this.type = type;
            this.jsonData = jsonData;
        }

        public int getType() {
            return type;
        }

        public String getJsonData() {
            return jsonData;
        }
    }
}
