// Stand-in for the app's backend server (the real one cannot be had): a small HTTP server on 127.0.0.1
// that answers the app's calls from a state seeded by stubs/backend/data.json.
package rongzhi.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

/**
 * The router and state holder. Each area class (StartData, Accounts, …) registers its handlers in the
 * constructor below with {@link #route}; a request goes to the handler whose registered path is the
 * longest trailing part of the request path (e.g. "select/sendMessage", "app/app/getpublickey").
 */
public class BackendStub {

    /** A handler answers one request with the JSON body of the response. */
    public interface Handler {
        JsonObject handle(Req req) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();

    /** The whole state: data.json's tree, changed by the handlers, saved to the state file. */
    public final JsonObject state;
    private final Path stateFile;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private final AtomicInteger open = new AtomicInteger();
    private PrivateKey privateKey;
    private HttpServer server;

    private BackendStub(JsonObject state, Path stateFile) {
        this.state = state;
        this.stateFile = stateFile;
        new StartData(this);
        new Accounts(this);
        new Demands(this);
        new Suggestions(this);
        new WinCustomers(this);
        new Coaching(this);
        new Monitor(this);
        new Home(this);
        new Members(this);
        new RiskSearch(this);
        new Persons(this);
    }

    public static BackendStub start(int port, Path stateFile) throws IOException {
        Path seed = stateFile != null && Files.exists(stateFile) ? stateFile : Paths.get("stubs", "backend", "data.json");
        JsonObject state;
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            state = JsonParser.parseReader(reader).getAsJsonObject();
        }
        BackendStub stub = new BackendStub(state, stateFile);
        stub.initKeys();
        stub.save();
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.server.createContext("/", stub::serve);
        stub.server.setExecutor(Executors.newSingleThreadExecutor());
        stub.server.start();
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    /** The log lines since the last call. */
    public synchronized List<String> drainLog() {
        List<String> lines = new ArrayList<>(log);
        log.clear();
        return lines;
    }

    /** True while a request is being answered. */
    public boolean busy() {
        return open.get() > 0;
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = start(Integer.parseInt(args[0]), args.length > 1 ? Paths.get(args[1]) : null);
        System.out.println("backend stand-in at " + stub.url());
    }

    /** Registers a handler for the paths ending with "/" + suffix. */
    public void route(String suffix, Handler handler) {
        routes.put("/" + suffix, handler);
    }

    public synchronized void log(String line) {
        log.add(line);
        System.out.println(line);
    }

    private void serve(HttpExchange ex) throws IOException {
        open.incrementAndGet();
        try {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            String line = ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query);
            Handler handler = null;
            for (int i = 0; i >= 0 && handler == null; i = path.indexOf('/', i + 1)) {
                handler = routes.get(path.substring(i));
            }
            int code = 200;
            JsonObject body;
            String before = GSON.toJson(state);
            try {
                if (handler == null) {
                    code = 404;
                    body = new JsonObject();
                    body.addProperty("msg", "no route");
                } else {
                    body = handler.handle(new Req(this, ex));
                }
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                body = new JsonObject();
                body.addProperty("msg", String.valueOf(e));
            }
            if (!before.equals(GSON.toJson(state))) {
                save();
            }
            log(line + " -> " + code + "/" + summary(body));
            // a handler answers a file as {"_type": mime type, "_bytes": Base64 content}
            boolean file = body.has("_bytes");
            byte[] bytes = file ? Base64.getDecoder().decode(body.get("_bytes").getAsString())
                    : GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", file ? body.get("_type").getAsString() : "application/json;charset=UTF-8");
            ex.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            open.decrementAndGet();
        }
    }

    private static String summary(JsonObject body) {
        StringBuilder s = new StringBuilder();
        for (String key : new String[]{"status", "code"}) {
            if (body.has(key)) s.append(key).append('=').append(body.get(key).getAsString()).append(' ');
        }
        return s.append(body.has("msg") && !body.get("msg").isJsonNull() ? body.get("msg").getAsString() : "").toString().trim();
    }

    private synchronized void save() throws IOException {
        if (stateFile == null) return;
        if (stateFile.getParent() != null) Files.createDirectories(stateFile.getParent());
        Files.write(stateFile, new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create()
                .toJson(state).getBytes(StandardCharsets.UTF_8));
    }

    /** The session of a cookie id (made on first use). */
    JsonObject session(String id) {
        return sessions.computeIfAbsent(id, k -> new JsonObject());
    }

    // ---- RSA: the key pair lives in state.rsa {publicKey: Base64 X.509, privateKey: Base64 PKCS#8}

    private void initKeys() {
        try {
            if (!state.has("rsa") || !state.get("rsa").isJsonObject()) {
                KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
                gen.initialize(1024);
                KeyPair pair = gen.generateKeyPair();
                JsonObject rsa = new JsonObject();
                rsa.addProperty("publicKey", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
                rsa.addProperty("privateKey", Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
                state.add("rsa", rsa);
            }
            byte[] der = Base64.getDecoder().decode(state.getAsJsonObject("rsa").get("privateKey").getAsString());
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String publicKey() {
        return state.getAsJsonObject("rsa").get("publicKey").getAsString();
    }

    /** Decrypts a Base64 RSA/ECB/PKCS1Padding text (blocks of the key size); null if it cannot. */
    public String decrypt(String base64) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            int block = ((java.security.interfaces.RSAKey) privateKey).getModulus().bitLength() / 8;
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += block) {
                cipher.init(Cipher.DECRYPT_MODE, privateKey);
                out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- helpers for the areas

    /** The user logged in with this token (state.tokens: token → account), or null. */
    public JsonObject userByToken(String token) {
        JsonObject tokens = state.getAsJsonObject("tokens");
        if (token == null || !tokens.has(token)) return null;
        return findUser("account", tokens.get(token).getAsString());
    }

    /** The first user (state.users) whose field has this value, or null. */
    public JsonObject findUser(String field, String value) {
        for (JsonElement e : state.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has(field) && u.get(field).getAsString().equals(value)) return u;
        }
        return null;
    }

    /** Issues a new token for the account. */
    public String newToken(String account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        state.getAsJsonObject("tokens").addProperty(token, account);
        return token;
    }

    public static String sha256(String text) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                s.append(String.format("%02x", b));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** BasicResp envelope {code, msg}: code 0 = success, 5022 = token expired. */
    /** A page {rows, total, pageNum, pageSize} of the list (pageNum from 1, pageSize 10 unless the request says). */
    public static JsonObject page(JsonArray all, Req req) {
        int num = req.s("pageNum").isEmpty() ? 1 : Integer.parseInt(req.s("pageNum"));
        int size = req.s("pageSize").isEmpty() ? 10 : Integer.parseInt(req.s("pageSize"));
        JsonArray rows = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) rows.add(all.get(i));
        JsonObject page = new JsonObject();
        page.add("rows", rows);
        page.addProperty("total", all.size());
        page.addProperty("pageNum", num);
        page.addProperty("pageSize", size);
        return page;
    }

    /** A one-page PDF showing the title, answered as a file ({"_type", "_bytes": Base64}). */
    public static JsonObject pdf(String title) {
        String content = "BT /F1 18 Tf 60 760 Td (" + title + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        JsonObject file = new JsonObject();
        file.addProperty("_type", "application/pdf");
        file.addProperty("_bytes", Base64.getEncoder().encodeToString(pdf.toString().getBytes(StandardCharsets.US_ASCII)));
        return file;
    }

    public static JsonObject code(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** BasicStatusResp envelope {status, msg}: status 200 = success, 5022 = token expired. */
    public static JsonObject status(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }
}
