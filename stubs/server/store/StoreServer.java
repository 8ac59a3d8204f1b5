/*
 * A stand-in for the Meshrep app market's store server, which can't be had.
 *
 * It answers the client's requests (http[s]://HOST/api.php?m=json&a=ACTION&..., parameters in the
 * query or in a form-encoded POST body) from the catalogue in stubs/store-data.txt, and serves the
 * files its answers name (generated PNGs, apks and media) under /files/ and /down.php. Any other
 * path gets a small HTML page naming it. It listens on 127.0.0.1, HTTP on port 80 and HTTPS on 443
 * with the key in stubs/store.jks, and serves every host alike; tests point the store's host names
 * at 127.0.0.1 with -Djdk.net.hosts.file=stubs/hosts.
 *
 * Only the JDK is used. Accounts, codes, purchases, visits and feedback live in memory.
 */
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StoreServer {

    /** Base of every URL the answers name; the hosts file maps its host to 127.0.0.1. */
    static final String BASE = "http://appstore.example";
    /** Items per page when a request gives no start/end (the callers ask for 20 at a time). */
    static final int PAGE = 20;
    /** The INFORMATION key that AppContentActivity.MakeContenLayout reads as the size in kilobytes. */
    static final String SIZE_KEY = "\u0626\u06d5\u067e \u0633\u0649\u063a\u0649\u0645\u0649";

    static final class Cat { String id, name, bg, icon, expand, location; }

    static final class App {
        String id, cat, name, pkg, versionCode, versionName, price, stars, sizeKb, author, rank, mode, desc;
        boolean recommend;
        int shots;
    }

    static final class Media { String id, cat, title, sizeKb, ext, desc; }

    static final class User { String id, name, email, tel, password, sex, location, birthday, accumulate; }

    private static boolean started;
    private static final List<HttpServer> running = new ArrayList<>();
    private static boolean loaded;
    private static File dataFile;
    private static long filesDate;
    private static String storePackage;
    private static final List<String> splashDates = new ArrayList<>();
    private static final List<Cat> cats = new ArrayList<>();
    private static final List<App> apps = new ArrayList<>();
    private static final List<Media> media = new ArrayList<>();
    private static final List<String[]> links = new ArrayList<>();
    private static final List<String[]> ads = new ArrayList<>();
    private static final List<User> users = new ArrayList<>();
    private static final List<Map<String, Object>> feedback = new ArrayList<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Set<String> purchases = new HashSet<>();
    private static final Map<String, Integer> visits = new HashMap<>();
    private static final Map<String, String> lastRequests = new HashMap<>();
    private static volatile boolean failing;
    private static final Random random = new Random();

    private StoreServer() {
    }

    // ---------------------------------------------------------------- for tests

    /** Starts HTTP (80) and HTTPS (443) on 127.0.0.1 once per JVM, on daemon threads. */
    public static synchronized void start() {
        if (started) return;
        load();
        List<HttpServer> servers = new ArrayList<>();
        try {
            servers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50));
        } catch (IOException e) {
            System.err.println("[store] HTTP port 80 not opened: " + e);
        }
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            servers.add(https);
        } catch (Exception e) {
            System.err.println("[store] HTTPS port 443 not opened: " + e);
        }
        if (servers.isEmpty()) return;
        for (HttpServer s : servers) {
            s.createContext("/", StoreServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "store-server");
                t.setDaemon(true);
                return t;
            }));
        }
        // A server's dispatcher thread takes the daemon flag of the thread that starts it.
        Thread starter = new Thread(() -> servers.forEach(HttpServer::start), "store-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        running.addAll(servers);
        started = true;
        System.out.println("[store] stand-in store serving " + dataFile + " on 127.0.0.1:80 and :443");
    }

    /** Stops both servers (a test's failed load); start() opens them again. */
    public static synchronized void stop() {
        for (HttpServer s : running) s.stop(0);
        running.clear();
        started = false;
    }

    /** Records that userId bought the app (given by its ID or its package name). */
    public static synchronized void recordPurchase(String userId, String appId) {
        load();
        App a = app(appId);
        if (a == null) throw new IllegalArgumentException("no app " + appId + " in " + dataFile);
        purchases.add(userId + "|" + a.id);
    }

    /** The last verification code sent to this phone (by verification or bindphone), or null. */
    public static synchronized String codeFor(String tel) {
        return codes.get(tel);
    }

    /** How many dynamic (visit) requests came for this user id. */
    public static synchronized int visits(String userId) {
        return visits.getOrDefault(userId, 0);
    }

    /** How the last api.php request for this action came: "https POST m=json&a=..." (scheme, method, query), or null. */
    public static synchronized String lastRequest(String action) {
        return lastRequests.get(action);
    }

    /** "true": api.php answers 500 with a plain-text body, as a broken server does; "false" serves again. */
    public static void fail(String on) {
        failing = Boolean.parseBoolean(on);
    }

    /** Standalone start: serves until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        start();
        if (!started) System.exit(1);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- data file

    private static synchronized void load() {
        if (loaded) return;
        File f = new File("stubs/store-data.txt");
        if (!f.isFile() && System.getProperty("store.data") != null) f = new File(System.getProperty("store.data"));
        dataFile = f.getAbsoluteFile();
        List<String> lines;
        try {
            lines = Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("store data not read: " + dataFile + " (run from the project or set -Dstore.data)", e);
        }
        filesDate = dataFile.lastModified() / 1000 * 1000;
        for (String line : lines) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
            String[] c = line.split("\\|", -1);
            for (int i = 0; i < c.length; i++) c[i] = c[i].trim();
            switch (c[0]) {
                case "store": storePackage = c[1]; break;
                case "splash": splashDates.add(c[1]); break;
                case "category": {
                    Cat k = new Cat();
                    k.id = c[1]; k.name = c[2]; k.bg = c[3]; k.icon = c[4]; k.expand = c[5]; k.location = c[6];
                    cats.add(k);
                    break;
                }
                case "app": {
                    App a = new App();
                    a.id = c[1]; a.cat = c[2]; a.name = c[3]; a.pkg = c[4]; a.versionCode = c[5]; a.versionName = c[6];
                    a.price = c[7]; a.stars = c[8]; a.sizeKb = c[9]; a.author = c[10]; a.rank = c[11];
                    a.recommend = "1".equals(c[12]); a.mode = c[13]; a.shots = toInt(c[14]); a.desc = c[15];
                    apps.add(a);
                    break;
                }
                case "media": {
                    Media m = new Media();
                    m.id = c[1]; m.cat = c[2]; m.title = c[3]; m.sizeKb = c[4]; m.ext = c[5]; m.desc = c[6];
                    media.add(m);
                    break;
                }
                case "link": links.add(new String[] {c[1], c[2], c[3]}); break;
                case "ad": ads.add(new String[] {c[1], c[2], c[3], c[4]}); break;
                case "user": {
                    User u = new User();
                    u.id = c[1]; u.name = c[2]; u.email = c[3]; u.tel = "-".equals(c[4]) ? "" : c[4]; u.password = c[5];
                    u.sex = c[6]; u.location = c[7]; u.birthday = "-".equals(c[8]) ? null : c[8]; u.accumulate = c[9];
                    users.add(u);
                    break;
                }
                case "feedback":
                    feedback.add(Json.obj("ID", c[1], "EMAIL", c[2], "MARK", c[3], "SYSVERSION", c[4], "CONTENTS", c[5], "ADDTIME", c[6]));
                    break;
                default: throw new IllegalStateException("unknown record in " + dataFile + ": " + line);
            }
        }
        loaded = true;
    }

    private static SSLContext sslContext() throws Exception {
        File ks = new File("stubs/store.jks");
        if (!ks.isFile()) {
            String prop = System.getProperty("store.keystore");
            ks = prop != null ? new File(prop) : new File(dataFile.getParentFile(), "store.jks");
        }
        char[] pass = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        // Runs JSSE's static set-up now: under Robolectric, whose Conscrypt later leads the JVM's
        // security providers, it would fail (NamedGroup: "unhandled field ECFieldF2m").
        ctx.createSSLEngine();
        return ctx;
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (path.equals("/api.php")) {
                synchronized (StoreServer.class) {
                    lastRequests.put(p.getOrDefault("a", ""), (ex instanceof HttpsExchange ? "https " : "http ")
                            + ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery());
                }
                if (failing) throw new IllegalStateException("the store is failing");
                send(ex, 200, "application/json; charset=utf-8", Json.write(api(p)).getBytes(StandardCharsets.UTF_8), null);
            } else if (path.equals("/down.php")) {
                download(ex, p);
            } else if (path.startsWith("/files/")) {
                file(ex, path);
            } else {
                String where = esc(ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI());
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(path) + "</title></head><body><h1>"
                        + esc(path) + "</h1><p>Store stand-in page for " + where + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", ("error: " + e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    /** Query parameters, then those of a form-encoded POST body (which win). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        List<String> parts = new ArrayList<>();
        if (ex.getRequestURI().getRawQuery() != null) parts.add(ex.getRequestURI().getRawQuery());
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            parts.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
        for (String part : parts) {
            for (String pair : part.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    /** Sends bytes; a file (fileName given) also gets Last-Modified, ETag and "Range: bytes=a-b" (206). */
    private static void send(HttpExchange ex, int status, String type, byte[] body, String fileName) throws IOException {
        int from = 0;
        int to = body.length;
        ex.getResponseHeaders().set("Content-Type", type);
        if (fileName != null) {
            ex.getResponseHeaders().set("Last-Modified",
                    DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(filesDate).atOffset(ZoneOffset.UTC)));
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            CRC32 crc = new CRC32();
            crc.update(body);
            ex.getResponseHeaders().set("ETag", "\"" + Long.toHexString(crc.getValue()) + "\"");
            ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
            String range = ex.getRequestHeaders().getFirst("Range");
            if (range != null && range.matches("bytes=(\\d+-\\d*|-\\d+)")) {
                String[] r = range.substring(6).split("-", -1);
                if (r[0].isEmpty()) {
                    from = Math.max(0, body.length - Integer.parseInt(r[1]));
                } else {
                    from = Integer.parseInt(r[0]);
                    to = r[1].isEmpty() ? body.length : Math.min(body.length, Integer.parseInt(r[1]) + 1);
                }
                if (from >= to) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
                status = 206;
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (to - 1) + "/" + body.length);
            }
        }
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(to - from));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, to == from ? -1 : to - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body, from, to - from);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- api.php

    private static synchronized Object api(Map<String, String> p) {
        String a = p.getOrDefault("a", "");
        switch (a) {
            case "welcomepage": {
                List<Object> l = new ArrayList<>();
                for (String d : splashDates) l.add(Json.obj("URL", BASE + "/files/splash/" + d + ".png", "ADDDATE", d));
                return l;
            }
            case "newversion": {
                // myversion is the client's versionCode (CommonUtil.getVersion).
                App self = find(apps, x -> x.pkg.equals(storePackage));
                if (self == null || toInt(p.get("myversion")) >= toInt(self.versionCode)) return Json.obj();
                return Json.obj("content", self.desc, "icon", icon(self), "downurl", downloadUrl(self), "version", self.versionName);
            }
            case "home": {
                List<Object> applist = new ArrayList<>();
                for (Cat k : cats) {
                    if ("-".equals(k.location) || "1".equals(k.expand)) continue;
                    List<Object> data = appList(appsIn(k.id, null));
                    applist.add(Json.obj("CATNAME", k.name, "location", k.location, "data", data.subList(0, Math.min(8, data.size()))));
                }
                List<Object> focus = new ArrayList<>();
                for (String[] ad : ads) {
                    focus.add(Json.obj("URL", BASE + "/files/ad/" + ad[0] + ".png", "ALT", ad[2], "ADDNAME", ad[1], "ADLINK", ad[3]));
                }
                return Json.obj("applist", applist, "focus", focus);
            }
            case "link": {
                Map<String, List<Object>> groups = new LinkedHashMap<>();
                for (String[] l : links) groups.computeIfAbsent(l[0], g -> new ArrayList<>()).add(Json.obj("BNNAME", l[1], "BNURL", l[2]));
                List<Object> out = new ArrayList<>();
                groups.forEach((g, items) -> out.add(Json.obj("BNNAME", g, "DATA", items)));
                return out;
            }
            case "hot": {
                List<App> l = new ArrayList<>(apps);
                l.sort(Comparator.comparingInt(x -> toInt(x.rank)));
                return page(appList(l), p, false);
            }
            case "recommend": return page(appList(filter(apps, x -> x.recommend)), p, false);
            case "category": {
                List<Object> l = new ArrayList<>();
                for (Cat k : cats) l.add(Json.obj("CATID", k.id, "CATNAME", k.name, "BG", k.bg, "ICON", k.icon, "EXPANDMODEL", k.expand));
                return l;
            }
            case "list": {
                Cat k = find(cats, x -> x.id.equals(p.get("catid")));
                if (k == null) return new ArrayList<>();
                if (!"1".equals(k.expand)) return page(appList(appsIn(k.id, p.get("price"))), p, false);
                List<Object> l = new ArrayList<>();
                for (Media m : filter(media, x -> x.cat.equals(k.id))) {
                    l.add(Json.obj("ID", m.id, "MEDIAAVATAR", BASE + "/files/mediaicon/" + m.id + ".png", "MEDIATITLE", m.title,
                            "MEDIASIZE", m.sizeKb, "MEDIADESCRIPTION", m.desc, "DOWNLOADURL", BASE + "/files/media/" + m.id + "." + m.ext));
                }
                return page(l, p, false);
            }
            case "search": {
                String key = p.getOrDefault("key", "").trim().toLowerCase(Locale.ROOT);
                List<App> l = filter(apps, x -> !key.isEmpty() && x.name.toLowerCase(Locale.ROOT).contains(key));
                // SearchPageActivity pages through HttpRequestUtil.getMoreData(action, key[, page]), whose
                // start is 0-based (0/20, 20/40), unlike the 1-based start of the other lists.
                return page(appList(l), p, true);
            }
            case "show": return show(app(p.get("id")));
            case "login": {
                String who = p.getOrDefault("user", "");
                User u = find(users, x -> !who.isEmpty() && (who.equals(x.name) || who.equals(x.email) || who.equals(x.tel))
                        && x.password.equals(p.get("password")));
                return Json.list(u == null ? "0" : u.id);
            }
            case "verification": {
                String tel = p.getOrDefault("tel", "").trim();
                if (tel.isEmpty()) return Json.list("error");
                sendCode(tel);
                return Json.list("ok");
            }
            case "register": return register(p);
            case "userinfo": {
                User u = user(p.get("userid"));
                if (u == null) return new ArrayList<>();
                return Json.list(Json.obj("USERNAME", u.name, "USER_EMAIL", u.email, "USER_SEX", u.sex, "USER_LOCATION", u.location,
                        "USER_BRTHDAY", u.birthday, "USER_ACCUMULATE", u.accumulate, "USER_AVATAR", BASE + "/files/avatar/" + u.id + ".png"));
            }
            case "dynamic": {
                User u = user(p.get("userid"));
                if (u == null) return Json.list("0");
                visits.merge(u.id, 1, Integer::sum);
                return Json.list("1");
            }
            case "addbook": {
                Object f;
                try {
                    f = Json.read(p.getOrDefault("feedbackinfo", ""));
                } catch (RuntimeException e) {
                    return Json.list("0");
                }
                if (!(f instanceof Map) || ((Map<?, ?>) f).get("CONTENTS") == null) return Json.list("0");
                Map<?, ?> m = (Map<?, ?>) f;
                int id = 1;
                for (Map<String, Object> old : feedback) id = Math.max(id, toInt(String.valueOf(old.get("ID"))) + 1);
                feedback.add(Json.obj("ID", String.valueOf(id), "EMAIL", text(m.get("EMAIL")), "MARK", text(m.get("MARK")),
                        "SYSVERSION", text(m.get("SYSVERSION")), "CONTENTS", text(m.get("CONTENTS")),
                        "ADDTIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
                return Json.list("1");
            }
            case "getbook": {
                if (!"list".equals(p.get("c"))) return new ArrayList<>();
                List<Object> l = new ArrayList<>(feedback);
                Collections.reverse(l);
                return l;
            }
            case "getupdateinfo": return updates(p.get("updateinfo"));
            case "isbuy": {
                App x = app(p.get("appid"));
                User u = user(p.get("userid"));
                if (x == null || u == null) return Json.list("001");
                return owns(u, x) ? Json.obj("DOWNLOADURL", BASE + "/down.php?id=" + x.id) : new ArrayList<>();
            }
            case "bindphone": {
                User u = user(p.get("userid"));
                if (u == null || u.tel.isEmpty()) return new ArrayList<>();
                sendCode(u.tel);
                return Json.list(Json.obj("BINDID", u.tel));
            }
            case "buyverification": {
                String tel = p.getOrDefault("tel", "");
                App x = app(p.get("appid"));
                User u = find(users, y -> !tel.isEmpty() && tel.equals(y.tel));
                String code = codes.get(tel);
                if (x == null || u == null || code == null || !code.equals(p.get("code")) || !owns(u, x)) return Json.list("001");
                return Json.obj("DOWNLOADURL", BASE + "/down.php?id=" + x.id);
            }
            default: {
                // A home category's location is sent as the action itself (MorePageActivity).
                Cat k = find(cats, x -> x.location.equals(a) && !"-".equals(a));
                return k == null ? new ArrayList<>() : page(appList(appsIn(k.id, null)), p, false);
            }
        }
    }

    /**
     * One page of a list: without start/end the first PAGE items. The list callers
     * (HttpRequestUtil.getMoreData(params, page)) send a 1-based start and an inclusive end
     * (21/40); search sends a 0-based start (20/40). The end is the same index in both.
     */
    private static List<Object> page(List<Object> all, Map<String, String> p, boolean zeroBasedStart) {
        int from = 0;
        int to = PAGE;
        if (p.get("start") != null && p.get("end") != null) {
            from = toInt(p.get("start")) - (zeroBasedStart ? 0 : 1);
            to = toInt(p.get("end"));
        }
        from = Math.max(0, from);
        to = Math.min(all.size(), to);
        return from >= to ? new ArrayList<>() : new ArrayList<>(all.subList(from, to));
    }

    private static Object show(App a) {
        if (a == null) return Json.obj();
        Map<String, Object> m = appJson(a);
        List<String> shots = new ArrayList<>();
        for (int i = 1; i <= a.shots; i++) shots.add(BASE + "/files/shot/" + a.id + "-" + i + ".png");
        Cat k = find(cats, x -> x.id.equals(a.cat));
        m.put("USERNAME", a.author);
        m.put("SCREENSHOTS", String.join(",", shots));
        m.put("CONTENTS", a.desc);
        // A JSON object in a string, one info row per key (MeshrepParseJSONUtil.parseAppContentJSON).
        m.put("INFORMATION", Json.write(Json.obj(SIZE_KEY, a.sizeKb, "Version", a.versionName, "Author", a.author,
                "Category", k == null ? "" : k.name)));
        m.put("appurl", BASE + "/index.php?m=wap&a=show&id=" + a.id);
        return m;
    }

    /** ["<new id>"], or ["2"] email taken, ["3"] phone taken, ["4"] wrong code, ["0"] failure. */
    private static Object register(Map<String, String> p) {
        String mail = p.getOrDefault("mail", "").trim();
        String tel = p.getOrDefault("tel", "").trim();
        String pass = p.getOrDefault("password", "");
        User u = new User();
        if (!mail.isEmpty()) {
            if (find(users, y -> mail.equalsIgnoreCase(y.email)) != null) return Json.list("2");
            u.name = mail;
            u.email = mail;
            u.tel = "";
        } else if (!tel.isEmpty()) {
            if (find(users, y -> tel.equals(y.tel)) != null) return Json.list("3");
            if (codes.get(tel) == null || !codes.get(tel).equals(p.get("code"))) return Json.list("4");
            u.name = tel;
            u.email = "";
            u.tel = tel;
        }
        if (u.name == null || pass.isEmpty()) return Json.list("0");
        codes.remove(tel);
        int id = 1;
        for (User y : users) id = Math.max(id, toInt(y.id) + 1);
        u.id = String.valueOf(id);
        u.password = pass;
        u.sex = "0";
        u.location = "";
        u.birthday = "";
        u.accumulate = "0";
        users.add(u);
        return Json.list(u.id);
    }

    /** Store apps whose package is installed (PackageUtil.getAppListJsonArray) at a lower versionCode. */
    private static Object updates(String installedText) {
        Object installed;
        try {
            installed = Json.read(installedText == null ? "" : installedText);
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
        Map<String, Integer> have = new HashMap<>();
        if (installed instanceof List) {
            for (Object o : (List<?>) installed) {
                if (o instanceof Map && ((Map<?, ?>) o).get("APPID") != null) {
                    have.put(text(((Map<?, ?>) o).get("APPID")), toInt(text(((Map<?, ?>) o).get("VERSIONCODE"))));
                }
            }
        }
        return appList(filter(apps, a -> have.containsKey(a.pkg) && have.get(a.pkg) < toInt(a.versionCode)));
    }

    private static void sendCode(String tel) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel, code);
        System.out.println("[store] SMS to " + tel + ": your verification code is " + code);
    }

    private static boolean owns(User u, App a) {
        return toInt(a.price) == 0 || purchases.contains(u.id + "|" + a.id);
    }

    private static List<Object> appList(List<App> l) {
        List<Object> out = new ArrayList<>();
        for (App a : l) out.add(appJson(a));
        return out;
    }

    private static Map<String, Object> appJson(App a) {
        return Json.obj("ID", a.id, "CATID", a.cat, "APPID", a.pkg, "APPNAME", a.name, "ICON", icon(a), "PRICE", a.price,
                "STARNUM", a.stars, "AUTHOR", a.author, "VERSIONCODE", a.versionCode, "VERSION", a.versionName,
                "APPSIZE", a.sizeKb, "RANK", a.rank, "DOWNLOADURL", downloadUrl(a));
    }

    private static String icon(App a) {
        return BASE + "/files/icon/" + a.id + ".png";
    }

    /** apk: a plain file; php: down.php, which wants the login; buy: none (billed first). */
    private static String downloadUrl(App a) {
        if ("apk".equals(a.mode)) return BASE + "/files/apk/" + a.pkg + "-" + a.versionCode + ".apk";
        return "php".equals(a.mode) ? BASE + "/down.php?id=" + a.id : null;
    }

    private static List<App> appsIn(String catId, String price) {
        return filter(apps, a -> a.cat.equals(catId) && (price == null || price.isEmpty()
                || ("1".equals(price) && toInt(a.price) > 0) || ("0".equals(price) && toInt(a.price) == 0)));
    }

    private static <T> List<T> filter(List<T> l, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : l) if (keep.test(t)) out.add(t);
        return out;
    }

    private static <T> T find(List<T> l, Predicate<T> match) {
        for (T t : l) if (match.test(t)) return t;
        return null;
    }

    /** An app by its ID or its package name. */
    private static App app(String id) {
        return find(apps, a -> a.id.equals(id) || a.pkg.equals(id));
    }

    private static User user(String id) {
        return find(users, u -> u.id.equals(id));
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String text(Object o) {
        return o == null ? "" : o.toString();
    }

    // ---------------------------------------------------------------- files

    /**
     * down.php?id=N&userid=U&userpass=P (CommonUtil.makeDownloadUrl appends the last two; userpass
     * is Md5FileNameGenerator's MD5 in base 36 of the password the client stored on registering or
     * logging in). A "buy" app also needs a recorded purchase.
     */
    private static void download(HttpExchange ex, Map<String, String> p) throws IOException {
        App a;
        boolean ok;
        synchronized (StoreServer.class) {
            a = app(p.get("id"));
            User u = user(p.get("userid"));
            String pass = p.getOrDefault("userpass", "");
            ok = a != null && u != null && pass.equals(md5(u.password)) && (!"buy".equals(a.mode) || owns(u, a));
        }
        if (!ok) {
            send(ex, 403, "text/plain", "forbidden".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        send(ex, 200, "application/octet-stream", filler("apk " + a.pkg + " " + a.versionCode, toInt(a.sizeKb) * 1024),
                a.pkg + "-" + a.versionCode + ".apk");
    }

    private static void file(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        App a = path.startsWith("/files/apk/") ? find(apps, x -> name.equals(x.pkg + "-" + x.versionCode + ".apk")) : null;
        Media m = path.startsWith("/files/media/") ? find(media, x -> name.equals(x.id + "." + x.ext)) : null;
        if (a != null) {
            // The client installs a finished download whose type is application/octet-stream.
            send(ex, 200, "application/octet-stream", filler("apk " + a.pkg + " " + a.versionCode, toInt(a.sizeKb) * 1024), name);
        } else if (m != null) {
            String type = "mp3".equals(m.ext) ? "audio/mpeg" : "mp4".equals(m.ext) ? "video/mp4" : "application/octet-stream";
            send(ex, 200, type, filler("media " + m.id + " " + m.title, toInt(m.sizeKb) * 1024), name);
        } else if (name.endsWith(".png") && !path.startsWith("/files/apk/") && !path.startsWith("/files/media/")) {
            String folder = path.substring(7, Math.max(7, path.lastIndexOf('/')));
            int[] size = folder.equals("icon") || folder.equals("mediaicon") ? new int[] {72, 72}
                    : folder.equals("shot") ? new int[] {160, 280} : folder.equals("ad") ? new int[] {300, 175}
                    : folder.equals("splash") ? new int[] {180, 320} : new int[] {64, 64};
            CRC32 crc = new CRC32();
            crc.update(path.getBytes(StandardCharsets.UTF_8));
            send(ex, 200, "image/png", png(size[0], size[1], (int) crc.getValue() & 0xffffff), name);
        } else {
            send(ex, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8), null);
        }
    }

    /** A file of exactly size bytes: a text line naming it, then a byte pattern. */
    private static byte[] filler(String what, int size) {
        byte[] b = new byte[size];
        byte[] head = ("store stand-in file: " + what + "\n").getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < size; i++) b[i] = i < head.length ? head[i] : (byte) ('a' + i % 26);
        return b;
    }

    /** A plain PNG of one colour (rgb as 0xRRGGBB). */
    static byte[] png(int w, int h, int rgb) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int at = y * (1 + 3 * w) + 1 + 3 * x;
                raw[at] = (byte) (rgb >> 16);
                raw[at + 1] = (byte) (rgb >> 8);
                raw[at + 2] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[] {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        int n = data.length;
        out.writeBytes(new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** What Md5FileNameGenerator.generate gives (the client's user_pass): MD5 as a positive BigInteger in base 36. */
    public static String md5(String s) {
        try {
            return new BigInteger(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))).abs().toString(36);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
