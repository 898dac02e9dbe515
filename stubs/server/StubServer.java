/*
 * Stand-in for the app's servers, which can't be had here: the news API (v1 and v2), the id API with
 * sessions, sign-in, profile and favorites, the comments API, the image CDNs, analytics and the site
 * pages the projects menu links to (www.newsportal.example: a plain page). One small
 * HTTP server (JDK only) on 127.0.0.1 does their work over a data folder (stubs/server/data) and keeps
 * what the app changes (sessions, accounts made by sign-up, favorites, comments) in memory.
 * It also takes the media-tag events (mediatag.dorrara.example) and keeps them, as it keeps analytics.
 *
 * Run: java stubs/server/StubServer.java PORT DATA_DIR      (PORT 0 = a free port)
 * The app reaches it with -Dvedomosti.server=http://127.0.0.1:PORT: each base URL https://HOST/PATH
 * becomes http://127.0.0.1:PORT/HOST/PATH, so the first path segment names the service.
 *
 * Sign-in is a plain stand-in (accounts of data/accounts.json and those made by sign-up; a wrong
 * password is refused with 422). Purchase verification always answers unpaid, so paywalls stay in
 * force: access comes only from an account's access_rights in the data folder. Every image URL
 * answers one placeholder PNG. "{base}" in the data becomes http://<the request's Host>.
 * The system property vedomosti.server.archiveDelay (milliseconds, read per request) holds each newspaper
 * archive back that long before it is sent.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StubServer {
    private static final int FAVORITES_PER_PAGE = 20;
    private static final int NEWS_PER_PAGE = 20;
    private static final int SEARCH_PER_PAGE = 10;
    /** Boxes a paywalled document keeps for a session without access. */
    private static final int FREE_BOXES = 2;

    private final HttpServer http;
    private final File data;
    private final byte[] placeholder;
    private final Map<Long, Map<String, Object>> documents = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> news = new LinkedHashMap<>();
    private final List<Map<String, Object>> accounts = new ArrayList<>();
    /** Session token -> signed-in account, or null while anonymous. */
    private final Map<String, Map<String, Object>> sessions = new HashMap<>();
    /** Account id -> favorite ids, newest first. */
    private final Map<Object, LinkedList<Long>> favorites = new HashMap<>();
    /** Comment stream (xid) -> its comments, oldest first. */
    private final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
    private final Set<String> votes = new HashSet<>();
    /** Query fields of each analytics event received, oldest first. */
    private final List<Map<String, String>> analytics = new ArrayList<>();
    /** Query fields of each media-tag event received, oldest first. */
    private final List<Map<String, String>> mediaTags = new ArrayList<>();
    private long nextCommentId = 1000;

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("StubServer on http://127.0.0.1:" + server.port() + " with " + args[1]);
    }

    public static StubServer start(int port, File dataDir) throws IOException {
        return new StubServer(port, dataDir);
    }

    private StubServer(int port, File dataDir) throws IOException {
        data = dataDir;
        for (File f : listJson(new File(data, "documents"))) {
            Map<String, Object> doc = obj(readJson(f));
            documents.put(num(doc.get("id")), doc);
        }
        for (Object n : arr(readJson(new File(data, "news.json")))) news.put(num(obj(n).get("id")), obj(n));
        for (Object a : arr(readJson(new File(data, "accounts.json")))) accounts.add(obj(a));
        for (Map.Entry<String, Object> e : obj(readJson(new File(data, "comments.json"))).entrySet()) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object c : arr(e.getValue())) {
                list.add(obj(c));
                nextCommentId = Math.max(nextCommentId, Long.parseLong(str(obj(c).get("id"))) + 1);
            }
            comments.put(e.getKey(), list);
        }
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xB0B0B0));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        placeholder = png.toByteArray();

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The analytics events received so far (each as its query fields), oldest first. */
    public synchronized List<Map<String, String>> analyticsEvents() {
        return new ArrayList<>(analytics);
    }

    /** The media-tag events received so far (each as its query fields), oldest first. */
    public synchronized List<Map<String, String>> mediaTagEvents() {
        return new ArrayList<>(mediaTags);
    }

    // ---------------------------------------------------------------- dispatch

    /** A finished answer: status, content type, body and extra headers. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** One request: method, path below the service host, query or form fields, headers. */
    private static final class Call {
        String method;
        String path;
        Map<String, String> query;
        Map<String, String> form;
        String body;
        HttpExchange exchange;

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            String[] parts = path.substring(1).split("/", 2);
            Call call = new Call();
            call.exchange = ex;
            call.method = ex.getRequestMethod();
            call.path = parts.length > 1 ? parts[1] : "";
            call.query = fields(ex.getRequestURI().getRawQuery());
            call.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = call.header("Content-Type");
            call.form = type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? fields(call.body) : new HashMap<>();
            synchronized (this) {
                reply = dispatch(parts[0], call);
            }
        } catch (RuntimeException e) {
            reply = json(400, map("other", List.of(String.valueOf(e.getMessage()))), ex);
        }
        // Outside the lock: a test may hold archives back, so a download is still running (see the top).
        if (reply.type.equals("application/zip")) {
            try {
                Thread.sleep(Long.getLong("vedomosti.server.archiveDelay", 0));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(String host, Call call) throws IOException {
        switch (host) {
            case "api.newsportal.example":
                String p = call.path.replaceFirst("^(api/)?v[12]/", "");
                Reply reply = newsApi(p.endsWith("/") ? p.substring(0, p.length() - 1) : p, call);
                Map<String, Object> account = sessions.get(call.header("X-Access-Token"));
                return reply.header("X-Status", hasAccess(account) ? "OK" : "forbidden");
            case "starling.newsportal.example":
                return idApi(call.path.replaceFirst("^api/", ""), call);
            case "c1api.hypercomments.com":
                return commentsApi(call.path.replaceFirst("^1\\.0/", ""), call);
            case "cdn.newsportal.example":
            case "static.eaglecdn.com":
                // Every path on both image hosts gets the same grey 320x180 PNG built in the
                // constructor, whatever image the URL names. A real CDN serves the image at that
                // path, so images here never differ in size or content.
                return new Reply(200, "image/png", placeholder);
            case "rigel.newsportal.example":
                analytics.add(call.query);
                return new Reply(200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            case "mediatag.dorrara.example":
                mediaTags.add(call.query);
                return new Reply(200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            case "www.newsportal.example":
                // A www page holds only a heading with the path below the host, not the site's
                // content. A test can tell which page was opened, but nothing on it is real.
                String page = "<html><body><h1>" + call.path + "</h1></body></html>";
                return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            default:
                return notFound(call);
        }
    }

    // ---------------------------------------------------------------- news API (v1 and v2)

    private Reply newsApi(String path, Call call) throws IOException {
        String token = call.header("X-Access-Token");
        Map<String, Object> account = sessions.get(token);
        switch (path) {
            case "session":
                if (token == null || !sessions.containsKey(token)) {
                    token = token != null ? token : UUID.randomUUID().toString().replace("-", "");
                    sessions.put(token, null);
                }
                return json(200, map("status", "ok"), call.exchange).header("X-Access-Token", token);
            case "session/info":
                session(token);
                return json(200, map("reason", hasAccess(account) ? "subscriber" : "not_subscriber"), call.exchange);
            case "session/access_rights":
                session(token);
                Object rights = account == null ? List.of() : account.getOrDefault("access_rights", List.of());
                return json(200, map("access_rights", rights), call.exchange);
            case "profile":
                if (account == null) return json(401, map("other", List.of("Not signed in")), call.exchange);
                return json(200, profile(account), call.exchange);
            case "sign_out":
                if (token != null) sessions.put(token, null);
                return json(200, map("status", "ok"), call.exchange);
            case "sign_in_with_password":
                Map<String, Object> found = accountBy("email", call.form.get("email"));
                if (found == null || !str(found.get("password")).equals(call.form.get("password"))) {
                    return json(422, map("other", List.of("Wrong email or password")), call.exchange);
                }
                return signIn(token, found, call);
            case "sign_up_with_password":
                return signUp(token, obj(obj(parse(call.body)).get("user_with_password")), call);
            case "sign_in_with_oauth":
                // The oauth_token is never checked with the provider, as a real OAuth sign-in
                // does; any non-empty token is accepted. The pair provider:token keys the account,
                // so the same token signs in to the same account, and a new token makes a new
                // account whose first name is the provider.
                String id = call.form.get("provider") + ":" + call.form.get("oauth_token");
                if (call.form.get("oauth_token") == null || call.form.get("oauth_token").isEmpty()) {
                    return json(422, map("other", List.of("No oauth token")), call.exchange);
                }
                Map<String, Object> social = accountBy("oauth", id);
                if (social == null) {
                    social = newAccount(null, call.form.get("provider"), "", call.form.get("provider") + " user", null, null);
                    social.put("oauth", id);
                }
                return signIn(token, social, call);
            case "password_reset":
                // Password reset only checks that some account has this email, compared
                // case-insensitively, and then answers ok. Unlike the real service, it sends no
                // mail and no reset link.
                if (accountBy("email", call.form.get("email")) == null) {
                    return json(422, map("other", List.of("No account with this email")), call.exchange);
                }
                return json(200, map("status", "ok"), call.exchange);
            case "subscription_google_verify":
                // Purchases are never verified here: no access right is granted.
                return json(200, map("status", "unpaid"), call.exchange);
            case "mobile_menu_v2":
                return json(200, readJson(new File(data, "mobile_menu_v2.json")), call.exchange);
            case "options/app_projects_menu_v2":
                return json(200, readJson(new File(data, "app_projects_menu_v2.json")), call.exchange);
            case "subscription_products/google":
                return json(200, readJson(new File(data, "subscription_products.json")), call.exchange);
            case "popular24":
                return json(200, map("documents", summaries(arr(readJson(new File(data, "popular24.json"))))), call.exchange);
            case "fast_news":
                return json(200, map("fast_news", page(summaries(new ArrayList<Object>(news.keySet())), call.query.get("page"), NEWS_PER_PAGE)), call.exchange);
            case "search":
                return search(call);
            case "newspaper":
                List<Object> releases = new ArrayList<>();
                for (Map<String, Object> issue : issues()) releases.add(issue.get("newsrelease"));
                return json(200, map("newsreleases", releases), call.exchange);
            case "newspaper/last":
                List<Map<String, Object>> all = issues();
                return all.isEmpty() ? notFound(call) : json(200, expand(all.get(0)), call.exchange);
            default:
                break;
        }
        if (path.startsWith("documents/")) return document(path.substring("documents/".length()), account, call);
        if (path.startsWith("newspaper/")) return newspaper(path.substring("newspaper/".length()).split("/"), account, call);
        if (path.startsWith("eagleplatform/media/records/")) return media(path.substring("eagleplatform/media/records/".length()), call);
        File list = new File(data, "lists/" + path.replaceAll("^/+", "") + ".json");
        if (path.contains("..") || !list.isFile()) return notFound(call);
        return json(200, expand(readJson(list)), call.exchange);
    }

    private void session(String token) {
        if (token == null) throw new IllegalArgumentException("X-Access-Token is required");
        sessions.putIfAbsent(token, null);
    }

    private Reply signIn(String token, Map<String, Object> account, Call call) {
        session(token);
        sessions.put(token, account);
        return json(200, map("status", "ok"), call.exchange);
    }

    private Reply signUp(String token, Map<String, Object> user, Call call) {
        String email = str(user.get("email"));
        String password = str(user.get("password"));
        if (email.isEmpty() || password.isEmpty()) {
            return json(400, map("other", List.of("Email and password are required")), call.exchange);
        }
        if (accountBy("email", email) != null) {
            return json(422, map("other", List.of("An account with this email already exists")), call.exchange);
        }
        Map<String, Object> account = newAccount(email, str(user.get("first_name")), str(user.get("last_name")),
                str(user.get("nickname")), str(user.get("phone")), password);
        return signIn(token, account, call);
    }

    private Map<String, Object> newAccount(String email, String first, String last, String nick, String phone, String password) {
        long id = 1;
        for (Map<String, Object> a : accounts) id = Math.max(id, num(a.get("id")) + 1);
        Map<String, Object> account = map("id", id, "email", email, "password", password, "first_name", first,
                "last_name", last, "nickname", nick, "phone", phone, "profile_status", "active", "access_rights", List.of());
        accounts.add(account);
        return account;
    }

    private Map<String, Object> accountBy(String key, String value) {
        for (Map<String, Object> a : accounts) {
            if (value != null && !value.isEmpty() && value.equalsIgnoreCase(str(a.get(key)))) return a;
        }
        return null;
    }

    private static Map<String, Object> profile(Map<String, Object> account) {
        Map<String, Object> profile = new LinkedHashMap<>(account);
        profile.remove("password");
        profile.remove("access_rights");
        profile.remove("oauth");
        profile.putIfAbsent("image_url", null);
        return profile;
    }

    /** True when the account holds an access right whose period includes now. */
    private static boolean hasAccess(Map<String, Object> account) {
        if (account == null) return false;
        OffsetDateTime now = OffsetDateTime.now();
        for (Object r : arr(account.get("access_rights"))) {
            Map<String, Object> right = obj(r);
            if (!date(right.get("start_date")).isAfter(now) && date(right.get("end_date")).isAfter(now)) return true;
        }
        return false;
    }

    private Reply document(String key, Map<String, Object> account, Call call) {
        Map<String, Object> doc = null;
        if (key.matches("\\d+")) {
            doc = documents.getOrDefault(Long.parseLong(key), news.get(Long.parseLong(key)));
        } else {
            String url = key.replaceFirst("^(https?://)?[^/]+\\.[^/]+(?=/)", "").replaceAll("^/+|/+$", "");
            List<Map<String, Object>> all = new ArrayList<>(documents.values());
            all.addAll(news.values());
            for (Map<String, Object> d : all) {
                if (str(d.get("url")).replaceAll("^/+|/+$", "").equals(url)) doc = d;
            }
        }
        if (doc == null) return notFound(call);
        Map<String, Object> shown = new LinkedHashMap<>(doc);
        // A paywalled document keeps only its first boxes for a session without access.
        boolean paywalled = Boolean.TRUE.equals(doc.get("pay_required"))
                && (doc.get("pay_required_expire") == null || date(doc.get("pay_required_expire")).isAfter(OffsetDateTime.now()));
        List<Object> boxes = arr(doc.get("boxes"));
        if (paywalled && !hasAccess(account) && boxes.size() > FREE_BOXES) shown.put("boxes", boxes.subList(0, FREE_BOXES));
        List<Object> popular = summaries(arr(readJson(new File(data, "popular24.json"))));
        return json(200, map("document", expand(shown), "popular24", map("documents", popular)), call.exchange);
    }

    private Reply newspaper(String[] date, Map<String, Object> account, Call call) throws IOException {
        Map<String, Object> issue = null;
        for (Map<String, Object> i : issues()) {
            OffsetDateTime at = date(obj(i.get("newsrelease")).get("published_at"));
            if (date.length >= 3 && at.getYear() == Integer.parseInt(date[0])
                    && at.getMonthValue() == Integer.parseInt(date[1]) && at.getDayOfMonth() == Integer.parseInt(date[2])) {
                issue = i;
            }
        }
        if (issue == null) return notFound(call);
        Map<String, Object> expanded = obj(expand(issue));
        if (date.length == 3) return json(200, expanded, call.exchange);
        if (date.length != 5 || !date[3].equals("archive")) return notFound(call);
        if (!hasAccess(account)) return json(403, map("other", List.of("No access to the newspaper")), call.exchange);
        // The archive: newspaper.json (the issue), documents/<id>.json (each document with its boxes)
        // and images/<image url> for the images of the requested quality.
        String base = "http://" + call.header("Host");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("newspaper.json"));
            zip.write(text(expanded, base));
            Set<String> images = new HashSet<>();
            for (Object page : arr(issue.get("pages"))) {
                for (Object id : arr(obj(page).get("documents"))) {
                    Map<String, Object> doc = documents.get(num(id));
                    zip.putNextEntry(new ZipEntry("documents/" + num(id) + ".json"));
                    Map<String, Object> entry = new LinkedHashMap<>(obj(expand(doc)));
                    entry.put("document_id", num(id)); // the archive reader keys documents by document_id
                    zip.write(text(entry, base));
                    collectImages(doc, date[4], images);
                }
            }
            for (String url : images) {
                zip.putNextEntry(new ZipEntry("images" + url));
                zip.write(placeholder);
            }
        }
        return new Reply(200, "application/zip", bytes.toByteArray());
    }

    private static void collectImages(Object node, String quality, Set<String> images) {
        if (node instanceof Map) {
            for (Map.Entry<String, Object> e : obj(node).entrySet()) {
                if (e.getKey().equals(quality) && e.getValue() instanceof Map && obj(e.getValue()).get("url") != null) {
                    images.add(str(obj(e.getValue()).get("url")));
                }
                collectImages(e.getValue(), quality, images);
            }
        } else if (node instanceof List) {
            for (Object o : arr(node)) collectImages(o, quality, images);
        }
    }

    /** The issues in data/newspaper, newest first. */
    private List<Map<String, Object>> issues() {
        List<Map<String, Object>> issues = new ArrayList<>();
        for (File f : listJson(new File(data, "newspaper"))) issues.add(obj(readJson(f)));
        issues.sort(Comparator.comparing((Map<String, Object> i) -> date(obj(i.get("newsrelease")).get("published_at"))).reversed());
        return issues;
    }

    /** "ID.json" (the record) or "ID/watch.json" (its stream). */
    private Reply media(String path, Call call) {
        boolean watch = path.endsWith("/watch.json");
        String id = path.replaceFirst("(/watch)?\\.json$", "");
        Object record = obj(readJson(new File(data, "media.json"))).get(id);
        if (record == null) return json(404, map("status", 404), call.exchange);
        if (watch) return json(200, map("status", 200, "data", List.of(obj(record).get("stream"))), call.exchange);
        Map<String, Object> shown = new LinkedHashMap<>(obj(record));
        shown.remove("stream");
        shown.put("id", Long.parseLong(id));
        return json(200, map("status", 200, "data", map("record", shown)), call.exchange);
    }

    /** Documents whose title, subtitle, announce or box text hold every word of q, newest first. */
    private Reply search(Call call) {
        String q = call.query.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim();
        int from = Integer.parseInt(call.query.getOrDefault("from", "0"));
        List<String> words = q.isEmpty() ? List.of() : List.of(q.split("\\s+"));
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> doc : documents.values()) {
            StringBuilder text = new StringBuilder();
            for (String key : List.of("title", "subtitle", "announce")) text.append(str(doc.get(key))).append(' ');
            List<String> boxTexts = new ArrayList<>();
            for (Object box : arr(doc.get("boxes"))) {
                String t = (str(obj(box).get("body")) + " " + str(obj(box).get("text"))).replaceAll("<[^>]*>", "").trim();
                boxTexts.add(t);
                text.append(t).append(' ');
            }
            String all = text.toString().toLowerCase(Locale.ROOT);
            if (words.isEmpty() || !words.stream().allMatch(all::contains)) continue;
            List<String> highlights = new ArrayList<>();
            for (String t : boxTexts) {
                if (t.toLowerCase(Locale.ROOT).contains(words.get(0))) highlights.add(highlight(t, words));
            }
            Map<String, Object> source = map("id", doc.get("id"), "url", doc.get("url"), "title", doc.get("title"),
                    "published_at", doc.get("published_at"));
            hits.add(map("source", source, "highlight", map("boxes", highlights)));
        }
        hits.sort(Comparator.comparing((Map<String, Object> h) -> date(obj(h.get("source")).get("published_at"))).reversed());
        List<Object> found = new ArrayList<>(hits.subList(Math.min(from, hits.size()), Math.min(from + SEARCH_PER_PAGE, hits.size())));
        Map<String, Object> stat = map("total", hits.size(), "from", from, "per_page", SEARCH_PER_PAGE);
        return json(200, map("stat", stat, "found", found), call.exchange);
    }

    private static String highlight(String text, List<String> words) {
        String lower = text.toLowerCase(Locale.ROOT);
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            String hit = null;
            for (String w : words) if (lower.startsWith(w, i)) hit = w;
            if (hit == null) {
                out.append(text.charAt(i++));
            } else {
                out.append("<em>").append(text, i, i + hit.length()).append("</em>");
                i += hit.length();
            }
        }
        return out.toString();
    }

    /** Lists, popular24, newspaper pages and inset boxes name documents and news by id; this puts the items in. */
    private Object expand(Object node) {
        if (node instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : arr(node)) out.add(expand(o));
            return out;
        }
        if (!(node instanceof Map)) return node;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : obj(node).entrySet()) {
            boolean docs = e.getKey().equals("top") || e.getKey().equals("documents");
            if (e.getKey().equals("document") && e.getValue() instanceof Number) {
                out.put(e.getKey(), summary(documents.get(num(e.getValue()))));
            } else if ((docs || e.getKey().equals("news")) && e.getValue() instanceof List) {
                List<Object> items = new ArrayList<>();
                for (Object id : arr(e.getValue())) {
                    if (!(id instanceof Number)) items.add(expand(id));
                    else if (docs) items.add(summary(documents.get(num(id))));
                    else items.add(summary(news.get(num(id))));
                }
                out.put(e.getKey(), items);
            } else {
                out.put(e.getKey(), expand(e.getValue()));
            }
        }
        return out;
    }

    private List<Object> summaries(List<Object> ids) {
        List<Object> out = new ArrayList<>();
        for (Object id : ids) out.add(summary(documents.getOrDefault(num(id), news.get(num(id)))));
        return out;
    }

    /** A document as lists show it: without its boxes. */
    private static Map<String, Object> summary(Map<String, Object> doc) {
        if (doc == null) throw new IllegalStateException("A list names a document that data/documents lacks");
        Map<String, Object> summary = new LinkedHashMap<>(doc);
        summary.remove("boxes");
        return summary;
    }

    private static List<Object> page(List<Object> items, String page, int perPage) {
        int p = Math.max(1, page == null ? 1 : Integer.parseInt(page));
        int from = Math.min((p - 1) * perPage, items.size());
        return new ArrayList<>(items.subList(from, Math.min(from + perPage, items.size())));
    }

    // ---------------------------------------------------------------- id API: favorites

    private Reply idApi(String path, Call call) {
        String cookie = call.header("Cookie");
        String token = cookie == null ? null : fields(cookie.replace("; ", "&")).get("access_token");
        Map<String, Object> account = sessions.get(token);
        if (account == null) return json(401, map("other", List.of("Not signed in")), call.exchange);
        LinkedList<Long> favs = favorites.computeIfAbsent(account.get("id"), k -> new LinkedList<>());
        if (path.equals("favorites") && call.method.equals("GET")) {
            List<Object> entries = new ArrayList<>();
            for (Long id : favs) entries.add(favoriteEntry(id));
            return json(200, map("favorites", page(entries, call.query.get("page"), FAVORITES_PER_PAGE)), call.exchange)
                    .header("X-Status", hasAccess(account) ? "OK" : "forbidden");
        }
        if (path.startsWith("favorites/check/")) {
            return json(200, map("check", favs.contains(Long.parseLong(path.substring("favorites/check/".length())))), call.exchange);
        }
        if (path.startsWith("favorites/")) {
            long id = Long.parseLong(path.substring("favorites/".length()));
            if (!documents.containsKey(id) && !news.containsKey(id)) return notFound(call);
            favs.remove(Long.valueOf(id));
            if (call.method.equals("POST")) favs.addFirst(id);
            else if (!call.method.equals("DELETE")) return notFound(call);
            return json(200, map("status", "ok"), call.exchange);
        }
        return notFound(call);
    }

    /** News as lists give them; documents without boxes, with document_id and the image as a bare url. */
    private Map<String, Object> favoriteEntry(long id) {
        if (news.containsKey(id)) return summary(news.get(id));
        Map<String, Object> entry = summary(documents.get(id));
        entry.put("document_id", id);
        Map<String, Object> image = obj(entry.get("image"));
        entry.put("image", image.containsKey("mobile_high") ? obj(image.get("mobile_high")).get("url") : null);
        return entry;
    }

    // ---------------------------------------------------------------- comments API

    private Reply commentsApi(String path, Call call) {
        Map<String, Object> body = obj(parse(call.query.getOrDefault("body", "{}")));
        String xid = str(body.get("xid"));
        List<Map<String, Object>> stream = comments.computeIfAbsent(xid, k -> new ArrayList<>());
        Map<String, Object> user = author(str(body.get("auth")));
        switch (path.replaceAll("/$", "")) {
            case "comments/list":
                List<Map<String, Object>> sorted = new ArrayList<>(stream);
                String sort = str(body.get("sort"));
                if (sort.equals("new")) Collections.reverse(sorted);
                if (sort.equals("popular")) sorted.sort(Comparator.comparing((Map<String, Object> c) -> num(c.get("vote_dn")) - num(c.get("vote_up"))));
                int offset = body.get("offset") == null ? 0 : (int) num(body.get("offset"));
                int limit = body.get("limit") == null ? sorted.size() : (int) num(body.get("limit"));
                List<Object> shown = new ArrayList<>(sorted.subList(Math.min(offset, sorted.size()), Math.min(offset + limit, sorted.size())));
                return json(200, map("result", "success", "data", shown), call.exchange);
            case "comments/create":
                if (user == null) return json(200, map("result", "error", "description", "auth required"), call.exchange);
                String time = DateTimeFormatter.RFC_1123_DATE_TIME.format(OffsetDateTime.now(ZoneOffset.UTC));
                Map<String, Object> comment = map("id", String.valueOf(nextCommentId++), "time", time,
                        "text", str(body.get("text")), "nick", user.get("nick"), "vote_up", 0, "vote_dn", 0,
                        "parent_id", body.get("parent_id"), "acc_id", Long.parseLong(str(user.get("id"))), "avatar", null);
                stream.add(comment);
                // The comment's fields at the top, and also under data as the list answer has them.
                Map<String, Object> created = new LinkedHashMap<>(comment);
                created.put("result", "success");
                created.put("data", comment);
                return json(200, created, call.exchange);
            case "comments/vote":
                if (user == null) return json(200, map("result", "error", "description", "auth required"), call.exchange);
                for (Map<String, Object> c : stream) {
                    if (!str(c.get("id")).equals(str(body.get("id")))) continue;
                    if (!votes.add(c.get("id") + "/" + user.get("id"))) {
                        return json(200, map("result", "error", "description", "already voted"), call.exchange);
                    }
                    String key = "dn".equals(body.get("vote")) ? "vote_dn" : "vote_up";
                    c.put(key, num(c.get(key)) + 1);
                    return json(200, map("result", "success"), call.exchange);
                }
                return json(200, map("result", "error", "description", "no such comment"), call.exchange);
            case "streams/get":
                return json(200, map("result", "success", "data", List.of(map("xid", xid, "cm2", stream.size()))), call.exchange);
            default:
                return notFound(call);
        }
    }

    /** The user of an auth token "BASE64(JSON of nick, id, email)_TIMESTAMP_SIGNATURE", or null. */
    private static Map<String, Object> author(String auth) {
        if (auth.isEmpty() || !auth.contains("_")) return null;
        // Only the part before the first underscore is read. The timestamp and signature after it
        // are never checked, so any token whose Base64 JSON carries an id is taken as that user.
        // For example, JSON {"nick":"a","id":5} Base64-encoded and followed by "_x" posts as user
        // 5.
        String json = new String(Base64.getMimeDecoder().decode(auth.substring(0, auth.indexOf('_'))), StandardCharsets.UTF_8);
        Map<String, Object> user = obj(parse(json));
        return user.get("id") == null ? null : user;
    }

    // ---------------------------------------------------------------- replies, data, JSON

    private Reply json(int status, Object body, HttpExchange ex) {
        return new Reply(status, "application/json; charset=utf-8", text(body, "http://" + ex.getRequestHeaders().getFirst("Host")));
    }

    private Reply notFound(Call call) {
        return json(404, map("other", List.of("Not found: " + call.path)), call.exchange);
    }

    private static byte[] text(Object body, String base) {
        StringBuilder b = new StringBuilder();
        write(b, body);
        return b.toString().replace("{base}", base).getBytes(StandardCharsets.UTF_8);
    }

    private static List<File> listJson(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        List<File> list = new ArrayList<>(files == null ? List.of() : List.of(files));
        Collections.sort(list);
        return list;
    }

    private static Object readJson(File file) {
        try {
            return parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private static Map<String, String> fields(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return fields;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static OffsetDateTime date(Object iso) {
        return OffsetDateTime.parse(str(iso));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> obj(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> arr(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(str(o));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static void write(StringBuilder b, Object v) {
        if (v instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<String, Object> e : obj(v).entrySet()) {
                b.append(sep);
                write(b, e.getKey());
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (v instanceof List) {
            b.append('[');
            String sep = "";
            for (Object o : arr(v)) {
                b.append(sep);
                write(b, o);
                sep = ",";
            }
            b.append(']');
        } else if (v instanceof String) {
            b.append('"');
            for (char c : ((String) v).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        } else {
            b.append(v);
        }
    }

    private static Object parse(String s) {
        int[] at = {0};
        Object value = parseValue(s, at);
        skipSpace(s, at);
        if (at[0] != s.length()) throw new IllegalArgumentException("Bad JSON at " + at[0]);
        return value;
    }

    private static Object parseValue(String s, int[] at) {
        skipSpace(s, at);
        char c = s.charAt(at[0]);
        if (c == '{' || c == '[') {
            boolean isMap = c == '{';
            Map<String, Object> m = new LinkedHashMap<>();
            List<Object> l = new ArrayList<>();
            at[0]++;
            skipSpace(s, at);
            if (s.charAt(at[0]) == (isMap ? '}' : ']')) {
                at[0]++;
            } else {
                while (true) {
                    if (isMap) {
                        skipSpace(s, at);
                        String key = (String) parseValue(s, at);
                        skipSpace(s, at);
                        if (s.charAt(at[0]++) != ':') throw new IllegalArgumentException("Bad JSON at " + at[0]);
                        m.put(key, parseValue(s, at));
                    } else {
                        l.add(parseValue(s, at));
                    }
                    skipSpace(s, at);
                    char next = s.charAt(at[0]++);
                    if (next == (isMap ? '}' : ']')) break;
                    if (next != ',') throw new IllegalArgumentException("Bad JSON at " + at[0]);
                }
            }
            return isMap ? m : l;
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            at[0]++;
            while (s.charAt(at[0]) != '"') {
                char ch = s.charAt(at[0]++);
                if (ch != '\\') {
                    b.append(ch);
                    continue;
                }
                char e = s.charAt(at[0]++);
                if (e == 'u') {
                    b.append((char) Integer.parseInt(s.substring(at[0], at[0] + 4), 16));
                    at[0] += 4;
                } else {
                    b.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
                }
            }
            at[0]++;
            return b.toString();
        }
        for (String word : new String[] {"true", "false", "null"}) {
            if (s.startsWith(word, at[0])) {
                at[0] += word.length();
                return word.equals("null") ? null : Boolean.valueOf(word);
            }
        }
        int start = at[0];
        while (at[0] < s.length() && "+-0123456789.eE".indexOf(s.charAt(at[0])) >= 0) at[0]++;
        String number = s.substring(start, at[0]);
        if (number.isEmpty()) throw new IllegalArgumentException("Bad JSON at " + start);
        return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
    }

    private static void skipSpace(String s, int[] at) {
        while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0]))) at[0]++;
    }
}
