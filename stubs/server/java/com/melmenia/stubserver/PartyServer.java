/*
 * HANDLER, shared by the http and https servers, sends each request down one path. A path queued
 * by failNext gets one 500 reply. Requests for the media host get stored uploads. /api/ paths go
 * to PartyApi.handle, with query and urlencoded form-body parameters merged. Qiniu upload paths go
 * to qiniu, and anything else is looked up in the seed files. The uploads, blocks and failing
 * collections, like PartyApi's state, are touched only under the PartyApi.class lock.
 */
package com.melmenia.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app talks to, none of which can be reached here: the party backend
 * (every host in stubs/hosts, http on port 80 and https on 443 with the key in stubs/server/stub.p12;
 * the API itself is {@link PartyApi}) and qiniu cloud storage as the qiniu SDK 7.3.15 uses it (the zone
 * query on uc.qbox.me, form and resumable upload on the up hosts the zone query names, the upload log,
 * and downloads of stored files from the bucket's domain, party-media.example).
 * Tests and the start call {@link #start()} once in their JVM and read the server's state through the
 * static methods below (the SMS code of a mobile, users, joins, answers, study, points, feedback, uploads).
 */
public class PartyServer {
    static final File DIR = new File(System.getProperty("user.dir"), "stubs/server");
    static final Charset UTF8 = Charset.forName("UTF-8");
    static final String ACCESS_KEY = "party-stub-ak", SECRET_KEY = "party-stub-sk", BUCKET = "party";
    static final String MEDIA_HOST = "party-media.example";
    static final int BLOCK = 4 * 1024 * 1024;
    static final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
    static final Map<String, ByteArrayOutputStream> blocks = new HashMap<String, ByteArrayOutputStream>();
    static final java.util.Set<String> failing = new java.util.HashSet<String>();
    private static boolean started;

    /** Loads the seed and listens on 127.0.0.1:80 (http) and :443 (https); later calls do nothing. */
    public static synchronized void start() {
        if (started) return;
        try {
            PartyApi.load(new File(DIR, "seed.json"));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            ThreadFactory daemons = new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "party-server");
                    t.setDaemon(true);
                    return t;
                }
            };
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", HANDLER);
                s.setExecutor(Executors.newCachedThreadPool(daemons));
                s.start();
            }
            started = true;
            System.out.println("[PartyServer] listening on 127.0.0.1:80 and :443");
        } catch (Exception e) {
            throw new IllegalStateException("the stand-in server could not start", e);
        }
    }

    static SSLContext sslContext() throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(new File(DIR, "stub.p12"));
        ks.load(in, pw);
        in.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }

    // ---------------------------------------------------------------- the Java API for tests

    /** Puts every piece of state back to the seed and forgets uploads. */
    public static void reset() throws Exception {
        synchronized (PartyApi.class) {
            PartyApi.load(new File(DIR, "seed.json"));
            uploads.clear();
            blocks.clear();
            failing.clear();
        }
    }

    /** For tests: the next request for this path is refused with status 500, as a failing server would. */
    public static void failNext(String path) {
        synchronized (PartyApi.class) {
            failing.add(path);
        }
    }

    /** The SMS code last issued for the mobile and not yet used, or null. */
    public static String lastCode(String mobile) {
        synchronized (PartyApi.class) {
            return PartyApi.codes.get(mobile);
        }
    }

    /** A user's stored fields (uid, mobile, password, auth, grade and the profile fields), or null. */
    public static Map<String, String> user(String mobile) {
        synchronized (PartyApi.class) {
            JsonObject u = PartyApi.byMobile(mobile);
            return u == null ? null : map(u);
        }
    }

    /** Activities and discussions joined: id, uid, actid, title, content, image, attachfile, createtime. */
    public static List<Map<String, String>> joins(String uid) {
        return records(PartyApi.joins, uid);
    }

    /** Scored quiz answers: id, uid, tid, actid, content, count, duicount, score, createtime. */
    public static List<Map<String, String>> answers(String uid) {
        return records(PartyApi.answers, uid);
    }

    /** Study progress per course: id, uid, tid, title, time, ratio, createtime. */
    public static List<Map<String, String>> studies(String uid) {
        return records(PartyApi.studies, uid);
    }

    /** Points earned: id, uid, title, score, createtime. */
    public static List<Map<String, String>> points(String uid) {
        return records(PartyApi.points, uid);
    }

    public static int score(String uid) {
        synchronized (PartyApi.class) {
            return PartyApi.score(uid);
        }
    }

    /** Feedback sent: id, uid, title, content, createtime. */
    public static List<Map<String, String>> feedback(String uid) {
        return records(PartyApi.feedback, uid);
    }

    public static List<String> uploadedKeys() {
        synchronized (PartyApi.class) {
            return new ArrayList<String>(uploads.keySet());
        }
    }

    public static byte[] uploaded(String key) {
        synchronized (PartyApi.class) {
            return uploads.get(key);
        }
    }

    static List<Map<String, String>> records(List<JsonObject> l, String uid) {
        synchronized (PartyApi.class) {
            List<Map<String, String>> r = new ArrayList<Map<String, String>>();
            for (JsonObject o : PartyApi.of(l, "uid", uid)) r.add(map(o));
            return r;
        }
    }

    static Map<String, String> map(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String k : o.keySet()) {
            if (o.get(k).isJsonPrimitive()) m.put(k, o.get(k).getAsString());
        }
        return m;
    }

    // ---------------------------------------------------------------- HTTP

    static final HttpHandler HANDLER = new HttpHandler() {
        public void handle(HttpExchange x) throws IOException {
            try {
                String path = x.getRequestURI().getPath();
                String host = x.getRequestHeaders().getFirst("Host");
                host = host == null ? "" : host.replaceFirst(":\\d+$", "");
                byte[] body = read(x.getRequestBody());
                boolean fail;
                synchronized (PartyApi.class) {
                    fail = failing.remove(path);
                }
                if (fail) {
                    send(x, 500, "text/plain", "failNext".getBytes(UTF8));
                } else if (host.equals(MEDIA_HOST)) {
                    byte[] f = uploaded(path);
                    f = f != null ? f : uploaded(path.substring(1));
                    send(x, f == null ? 404 : 200, type(path), f == null ? new byte[0] : f);
                } else if (path.startsWith("/api/")) {
                    Map<String, String> p = params(x.getRequestURI().getRawQuery());
                    String ctype = x.getRequestHeaders().getFirst("Content-Type");
                    if (ctype != null && ctype.startsWith("application/x-www-form-urlencoded")) {
                        p.putAll(params(new String(body, UTF8)));
                    }
                    JsonObject r = PartyApi.handle(path, p);
                    send(x, r == null ? 404 : 200, "application/json; charset=utf-8",
                            (r == null ? "{\"code\":404,\"msg\":\"接口不存在\"}" : r.toString()).getBytes(UTF8));
                } else if (path.equals("/v2/query") || path.equals("/") && x.getRequestMethod().equals("POST")
                        || path.startsWith("/mkblk/") || path.startsWith("/bput/") || path.startsWith("/mkfile/")
                        || path.equals("/log/3")) {
                    qiniu(x, path, body);
                } else {
                    byte[] f;
                    synchronized (PartyApi.class) {
                        f = PartyApi.files.get(path);
                    }
                    send(x, f == null ? 404 : 200, type(path), f == null ? new byte[0] : f);
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(x, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
            }
        }
    };

    static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) x.getResponseBody().write(body);
        x.close();
    }

    static String type(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".pdf")) return "application/pdf";
        if (p.endsWith(".docx")) return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        if (p.lastIndexOf('.') > p.lastIndexOf('/')) return "application/octet-stream";
        return "text/html; charset=utf-8";
    }

    static Map<String, String> params(String s) throws IOException {
        Map<String, String> m = new HashMap<String, String>();
        if (s == null || s.length() == 0) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    // ---------------------------------------------------------------- qiniu cloud storage

    /** An upload token as qiniu mints it: accessKey:urlsafe(HMAC-SHA1(secret, policy)):policy. */
    public static String uploadToken() {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = b64(policy.toString().getBytes(UTF8));
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(UTF8), "HmacSHA1"));
            return b64(mac.doFinal(data.getBytes(UTF8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Null when the token is ours, unexpired and allows the key (null key: any key of the bucket). */
    static String checkToken(String token, String key) {
        String[] t = token == null ? new String[0] : token.split(":");
        if (t.length != 3 || !t[0].equals(ACCESS_KEY) || !t[1].equals(sign(t[2]))) return "bad token";
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]), UTF8)).getAsJsonObject();
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) return "expired token";
        String scope = policy.get("scope").getAsString();
        // Only the signature, deadline and scope are checked here; real qiniu also enforces the
        // other put-policy fields, such as fsizeLimit or insertOnly.
        if (!scope.equals(BUCKET) && !(key != null && scope.equals(BUCKET + ":" + key))) return "scope not match";
        return null;
    }

    static void qiniu(HttpExchange x, String path, byte[] body) throws IOException {
        JsonObject r = new JsonObject();
        int status = 200;
        String auth = x.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("UpToken ") ? auth.substring(8) : null;
        synchronized (PartyApi.class) {
            if (path.equals("/v2/query")) {                 // zone query: where this bucket's uploads go
                Map<String, String> p = params(x.getRequestURI().getRawQuery());
                if (ACCESS_KEY.equals(p.get("ak")) && BUCKET.equals(p.get("bucket"))) {
                    r = zone();
                } else {
                    status = 631;
                    r.addProperty("error", "no such bucket");
                }
            } else if (path.equals("/log/3")) {             // the SDK's upload statistics: accepted, not kept
                r = null;
            } else if (path.equals("/")) {                  // form upload
                Map<String, byte[]> f = multipart(body, x.getRequestHeaders().getFirst("Content-Type"));
                byte[] data = f.get("file");
                String key = f.containsKey("key") ? new String(f.get("key"), UTF8) : null;
                String error = data == null ? "file is required" : checkToken(f.containsKey("token") ? new String(f.get("token"), UTF8) : null, key);
                if (error == null && f.containsKey("crc32") && !new String(f.get("crc32"), UTF8).equals("" + crc32(data))) {
                    status = 406;
                    r.addProperty("error", "crc32 not match");
                } else if (error != null) {
                    status = data == null ? 400 : 401;
                    r.addProperty("error", error);
                } else {
                    r = store(key, data);
                }
            } else {
                String error = checkToken(token, null);
                String[] seg = path.substring(1).split("/");
                if (error != null) {
                    status = 401;
                    r.addProperty("error", error);
                } else if (seg[0].equals("mkfile")) {
                    r = makeFile(seg, new String(body, UTF8));
                    if (r.has("error")) status = 400;
                } else {                                    // mkblk/<size> or bput/<ctx>/<offset>
                    String ctx = seg[0].equals("mkblk") ? UUID.randomUUID().toString() : seg[1];
                    ByteArrayOutputStream b = seg[0].equals("mkblk") ? new ByteArrayOutputStream() : blocks.get(ctx);
                    if (b == null || seg[0].equals("bput") && b.size() != Long.parseLong(seg[2])) {
                        status = 701;
                        r.addProperty("error", "block not found or offset mismatch");
                    } else {
                        b.write(body);
                        blocks.put(ctx, b);
                        r.addProperty("ctx", ctx);
                        // The checksum is always empty and there is no expired_at field, whereas
                        // real qiniu block replies carry both.
                        r.addProperty("checksum", "");
                        r.addProperty("crc32", crc32(body));
                        r.addProperty("offset", b.size());
                        r.addProperty("host", "http://upload.qiniup.com");
                    }
                }
            }
        }
        x.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        send(x, status, "application/json", r == null ? new byte[0] : r.toString().getBytes(UTF8));
    }

    /** The bucket's zone: every up host named here is in stubs/hosts. */
    static JsonObject zone() {
        // This reply names only up hosts and a ttl, whereas real qiniu's zone query also names io
        // hosts.
        String[][] hosts = {{"acc", "upload.qiniup.com"}, {"src", "up.qiniup.com"}, {"old_acc", "upload.qbox.me"}, {"old_src", "up.qbox.me"}};
        JsonObject up = new JsonObject();
        for (String[] h : hosts) {
            JsonObject o = new JsonObject();
            o.add("main", JsonParser.parseString("[\"" + h[1] + "\"]"));
            up.add(h[0], o);
        }
        JsonObject z = new JsonObject();
        z.addProperty("ttl", 86400);
        z.add("up", up);
        return z;
    }

    /** mkfile/<size>[/name/urlsafe-base64 value]...: joins the blocks named in the body into one file. */
    static JsonObject makeFile(String[] seg, String ctxs) throws IOException {
        String key = null;
        for (int i = 2; i + 1 < seg.length; i += 2) {
            if (seg[i].equals("key")) key = new String(Base64.getUrlDecoder().decode(seg[i + 1]), UTF8);
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (String ctx : ctxs.split(",")) {
            ByteArrayOutputStream b = blocks.remove(ctx.trim());
            if (b != null) b.writeTo(all);
        }
        if (all.size() != Long.parseLong(seg[1])) {
            JsonObject r = new JsonObject();
            r.addProperty("error", "file size does not match the blocks");
            return r;
        }
        return store(key, all.toByteArray());
    }

    static JsonObject store(String key, byte[] data) {
        String hash = etag(data);
        uploads.put(key == null ? hash : key, data);
        JsonObject r = new JsonObject();
        r.addProperty("key", key == null ? hash : key);
        r.addProperty("hash", hash);
        return r;
    }

    /** qiniu's hash: SHA-1 of the data (of the 4 MB blocks' SHA-1s for larger files), tagged and urlsafe-base64. */
    static String etag(byte[] data) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] digest;
            byte tag;
            if (data.length <= BLOCK) {
                digest = sha1.digest(data);
                tag = 0x16;
            } else {
                ByteArrayOutputStream sums = new ByteArrayOutputStream();
                for (int i = 0; i < data.length; i += BLOCK) {
                    sums.write(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(data, i, Math.min(data.length, i + BLOCK))));
                }
                digest = sha1.digest(sums.toByteArray());
                tag = (byte) 0x96;
            }
            byte[] out = new byte[21];
            out[0] = tag;
            System.arraycopy(digest, 0, out, 1, 20);
            return b64(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static long crc32(byte[] data) {
        CRC32 c = new CRC32();
        c.update(data);
        return c.getValue();
    }

    static String b64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    /** The fields of a multipart/form-data body by name. */
    static Map<String, byte[]> multipart(byte[] body, String ctype) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        int b = ctype == null ? -1 : ctype.indexOf("boundary=");
        if (b < 0) return parts;
        byte[] delim = ("--" + ctype.substring(b + 9).replace("\"", "").trim()).getBytes(UTF8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int head = pos + delim.length + 2;
            int end = indexOf(body, "\r\n\r\n".getBytes(UTF8), head);
            int next = indexOf(body, delim, end + 4);
            if (end < 0 || next < 0) break;
            String headers = new String(body, head, end - head, UTF8);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                parts.put(name, Arrays.copyOfRange(body, end + 4, next - 2));
            }
            pos = next;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
