// Stand-in for the app's backend server: one request as the handlers see it (params from the query and a
// form-encoded, JSON or multipart body; the cookie session).
package rongzhi.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Req {

    public final String method;
    public final String path;
    /** Query and body parameters (a JSON object body gives its top-level members as text). */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The body parsed as JSON when it is JSON, else null. */
    public JsonElement json;
    /** Multipart file parts: field name → content. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    private final BackendStub stub;
    private final HttpExchange ex;
    private JsonObject session;

    Req(BackendStub stub, HttpExchange ex) throws IOException {
        this.stub = stub;
        this.ex = ex;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.contains("json") || text.startsWith("{") || text.startsWith("[") || text.startsWith("\"")) {
            json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) params.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else {
            form(text);
        }
    }

    /** The parameter, or null. */
    public String p(String name) {
        return params.get(name);
    }

    /** The parameter, or "" when absent. */
    public String s(String name) {
        return params.getOrDefault(name, "");
    }

    /** The session of the JSESSIONID cookie; a new one (and its cookie) when the request has none. */
    public JsonObject session() {
        if (session == null) {
            String id = null;
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String c : cookies.split(";")) {
                    if (c.trim().startsWith("JSESSIONID=")) id = c.trim().substring(11);
                }
            }
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
            }
            session = stub.session(id);
        }
        return session;
    }

    private void form(String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private void multipart(byte[] body, String boundary) {
        // ISO-8859-1 maps bytes 1:1, so the parts can be cut as text and turned back into bytes
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            int n = head.indexOf("; name=\"");
            if (n < 0) continue;
            String name = head.substring(n + 8, head.indexOf('"', n + 8));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                files.put(name, bytes);
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
