/*
 * Stand-in server for the EBA web services (test code, not part of the app). It replaces, on this machine, every
 * service and page that the app calls: the content API and notification service (ebamobil EBAService), search, the
 * sign-in (SSO) services and login pages, and the web shell's QR, ETAP, version and device services (hesap
 * BetaEbaService), the portal, the EBA Ders pages and the media files. It runs on the JDK's HTTP server, on loopback
 * only, at the one base-address setting eba.base.url (default http://127.0.0.1:18765), and answers from its own data
 * in stubs/data. Its routes are read from src/main/res/values/service_urls.xml, so it answers the URLs the app builds.
 *
 * Start: mvn -q test-compile exec:java@stub-server (README), or EbaStubServer.start() in-process (tests, Start).
 */
package tr.gov.mirorio.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EbaStubServer {

    /** System property with the newest internal version that the version services report (default 1). */
    public static final String VERSION_PROPERTY = "eba.stub.version";
    /** System property with the most items a content list page holds, whatever the app asks (default: no limit). */
    public static final String PAGE_LIMIT_PROPERTY = "eba.stub.pageLimit";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static EbaStubServer running;

    final String base;
    private final HttpServer http;
    private final Map<String, Function<Req, Reply>> exact = new LinkedHashMap<>();
    private final Map<String, Function<Req, Reply>> prefixes = new TreeMap<>((a, b) -> b.length() != a.length() ? b.length() - a.length() : a.compareTo(b));

    private EbaStubServer(String base, HttpServer http) throws IOException {
        this.base = base;
        this.http = http;
        if (http == null) {
            return;
        }
        Path data = Paths.get(System.getProperty("eba.stub.data", "stubs/data"));
        Catalogue catalogue = new Catalogue(base, read(data.resolve("catalogue.json")));
        SignIn signIn = new SignIn(base, read(data.resolve("users.json")));
        WebShell shell = new WebShell(catalogue, signIn);
        routes(new Urls(Paths.get("src/main/res/values/service_urls.xml")), catalogue, signIn, shell);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "eba-stub");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server once (later calls return it); when another server already listens there, that one is used. */
    public static synchronized EbaStubServer start() {
        if (running == null) {
            String base = System.getProperty("eba.base.url", "http://127.0.0.1:18765").replaceAll("/+$", "");
            try {
                HttpServer http;
                try {
                    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(base).getPort()), 0);
                } catch (BindException inUse) {
                    http = null;
                }
                running = new EbaStubServer(base, http);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server: " + e.getMessage(), e);
            }
        }
        return running;
    }

    /** The base address this server answers at (the setting eba.base.url). */
    public String baseAddress() {
        return base;
    }

    public static String baseUrl() {
        return start().base;
    }

    /** Sets the newest internal version that the version check reports, so both branches of the check can run. */
    public static void setNewestVersion(int version) {
        System.setProperty(VERSION_PROPERTY, String.valueOf(version));
    }

    /** Makes each content list page hold at most this many items (0: as many as asked), so paging can be followed. */
    public static void setPageLimit(int items) {
        System.setProperty(PAGE_LIMIT_PROPERTY, String.valueOf(items));
    }

    /** The devices registered for notifications: firebase token to EBA user id ("" when none is paired). */
    public static Map<String, String> registeredDevices() {
        Map<String, String> devices = new TreeMap<>();
        state().getAsJsonObject("devices").entrySet().forEach(e -> devices.put(e.getKey(), e.getValue().getAsString()));
        return devices;
    }

    /** The stored view count of an item; type as the app's AddViewCount sends it (VIDEO, EBOOK, ...), -1 if unknown. */
    public static int viewCount(String type, String id) {
        JsonElement count = state().getAsJsonObject("viewCounts").get(type.toUpperCase() + ":" + id);
        return count == null ? -1 : count.getAsInt();
    }

    /** The stored state, read over HTTP, so it is the state of whichever server listens at the base address. */
    private static JsonObject state() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + "/stub/state").openConnection();
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server not reachable: " + e.getMessage(), e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        EbaStubServer server = start();
        if (server.http == null) {
            System.out.println("A server already listens on " + server.base);
            return;
        }
        System.out.println("EBA stand-in server listening on " + server.base + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    /** Every URL of service_urls.xml (and the URLs the app builds from them) to its handler. */
    private void routes(Urls u, Catalogue cat, SignIn sso, WebShell shell) {
        for (String root : new String[]{"eba_base_root_url", "eba_root_url"}) {
            String api = u.path(root);
            String[][] lists = {{"eba_list_news", "news"}, {"eba_list_video", "video"}, {"eba_list_book", "book"},
                    {"eba_list_magazine", "magazine"}, {"eba_list_document", "document"}, {"eba_list_sound", "sound"},
                    {"eba_list_photo", "photo"}};
            for (String[] list : lists) {
                exact.put(api + u.piece(list[0]), r -> cat.list(list[1], r));
            }
            exact.put(api + u.piece("eba_list_channel_url"), cat::channels);
            exact.put(api + u.piece("eba_mobil_list_news_category"), r -> cat.channels("n"));
            exact.put(api + u.piece("eba_headline_get"), cat::headlines);
            exact.put(api + u.piece("eba_list_book_by_ids"), r -> cat.byIds("book", r));
            exact.put(api + u.piece("eba_list_news_by_id_list"), r -> cat.byIds("news", r));
            exact.put(api + u.piece("eba_list_video_by_id_list"), r -> cat.byIds("video", r));
            exact.put(api + u.piece("eba_list_content_most_liked"), cat::mostLiked);
            exact.put(api + u.piece("eba_get_book"), r -> cat.one("book", r.get("id"), "book"));
            exact.put(api + u.piece("get_book"), r -> cat.one("book", r.get("id"), "book", "content"));
            exact.put(api + u.piece("get_news"), r -> cat.one("news", r.get("news_id")));
            exact.put(api + u.piece("get_video"), r -> cat.one("video", r.get("video_id"), "video"));
            exact.put(api + u.piece("get_audio"), r -> cat.one("sound", r.get("audio_id"), "audio"));
            exact.put(api + u.piece("get_photo"), r -> cat.one("photo", r.get("photo_id")));
            exact.put(api + u.piece("get_magazine"), r -> cat.one("magazine", r.get("magazine_id")));
            exact.put(api + u.piece("get_document"), r -> cat.one("document", r.get("id")));
            exact.put(api + u.piece("eba_view_count"), cat::addViewCount);
        }
        String search = u.path("search_url");
        exact.put(search + u.piece("search_eba"), cat::searchEba);
        exact.put(search + u.piece("search_eba_ders"), cat::searchEbaDers);
        exact.put(search + u.piece("search_internet"), cat::searchInternet);

        String noti = u.path("eba_base_root_url_noti");
        exact.put(noti + u.piece("notification_register_device"), shell::registerDevice);
        exact.put(u.path("register_device_url"), shell::registerDevice);
        exact.put(noti + u.piece("notification_unpair_device"), shell::unpairDevice);
        exact.put(u.path("eba_market_server_json"), shell::checkVersion);
        prefixes.put(u.path("eba_qr_url"), shell::checkQr);
        prefixes.put(u.path("etap_qr_url"), shell::etapQr);
        prefixes.put(u.path("etap_token_callback_url") + "/", shell::etapToken);
        prefixes.put(u.path("eba_portal_url"), shell::portal);
        prefixes.put("/video/", shell::portal);
        prefixes.put("/haber/", shell::portal);
        prefixes.put(u.path("eba_ders_url"), shell::ders);
        prefixes.put("/web/", shell::web);
        prefixes.put("/media/", r -> Media.serve(r.path, cat));
        prefixes.put(u.path("eba_ders_external_url"), r -> Media.serve(r.path, cat));
        exact.put("/stub/state", r -> Reply.json(shell.state(cat)));

        exact.put(u.path("sso_json_auth"), sso::ssoAuth);
        exact.put(u.path("eba_tablet_json_auth_check"), sso::authCheck);
        exact.put(u.path("eba_foreign_user"), sso::foreignUser);
        exact.put(u.path("eba_kod_url"), sso::ebaKod);
        exact.put(u.path("eba_kod_url_valid"), sso::ebaKodValid);
        String[][] pages = {{"e_okul_url", "eokul"}, {"e_okul_url_yd", "eokul"}, {"aol_url", "aol"}, {"mebbis_url", "mebbis"},
                {"mebbis_url_yd", "mebbis"}, {"e_devlet_url", "edevlet"}, {"yurtdisi_url", "yurtdisi"},
                {"eba_giris_url", "giris"}};
        for (String[] page : pages) {
            String path = u.path(page[0]);
            exact.put(path, r -> sso.page(page[1], r));
            exact.put(path + "/ok", r -> Reply.html("Giriş", "<p>Giriş başarılı.</p>"));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Req r = new Req(ex);
            Reply reply;
            try {
                Function<Req, Reply> h = exact.get(r.path);
                for (Map.Entry<String, Function<Req, Reply>> p : prefixes.entrySet()) {
                    if (h == null && r.path.startsWith(p.getKey())) {
                        h = p.getValue();
                    }
                }
                reply = h == null ? null : h.apply(r);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new Reply(500, "text/plain; charset=utf-8", "error: " + e);
            }
            if (reply == null) {
                reply = new Reply(404, "text/plain; charset=utf-8", "Bulunamadı: " + r.path);
            }
            reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            ex.getResponseHeaders().set("Content-Type", reply.type);
            boolean noBody = reply.body.length == 0 || r.method.equals("HEAD");
            ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
            if (!noBody) {
                ex.getResponseBody().write(reply.body);
            }
        }
    }

    private JsonObject read(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("@BASE@", base);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    static JsonObject result(String code, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultText", text);
        return o;
    }

    static Reply ok(JsonElement content) {
        JsonObject o = result("EBA.001", "İşlem başarılı");
        o.add("content", content);
        return Reply.json(o);
    }

    /** Escapes text for HTML text (quotes stay as they are, so a page's text reads the same as its source). */
    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The values of service_urls.xml: full addresses ("path", without the base and the query) and path pieces. */
    static final class Urls {
        private final Map<String, String> values = new LinkedHashMap<>();

        Urls(Path xml) throws IOException {
            Matcher m = Pattern.compile("<string name=\"(\\w+)\">([^<]*)</string>").matcher(Files.readString(xml));
            while (m.find()) {
                values.put(m.group(1), m.group(2).trim());
            }
        }

        String piece(String name) {
            String v = values.get(name);
            if (v == null) {
                throw new IllegalStateException("service_urls.xml has no " + name);
            }
            return v.replaceAll("[?].*$", "");
        }

        String path(String name) {
            return piece(name).replace("@EBA_BASE@", "");
        }
    }

    /** One request: method, decoded path, query and form fields (one map), cookies and body. */
    static final class Req {
        final String method;
        final String path;
        final String body;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> cookies = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            parse(utf8(ex.getRequestURI().getRawQuery()));
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            for (String c : cookie == null ? new String[0] : cookie.split(";\\s*")) {
                int eq = c.indexOf('=');
                if (eq > 0) {
                    cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                }
            }
        }

        String get(String key) {
            return params.getOrDefault(key, "");
        }

        boolean has(String key) {
            return params.containsKey(key);
        }

        private void parse(String text) {
            for (String pair : text == null ? new String[0] : text.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }

        /** The app sends some values un-encoded: their UTF-8 bytes reach the server as Latin-1 characters. */
        private static String utf8(String raw) {
            if (raw == null || raw.chars().noneMatch(c -> c > 127 && c < 256)) {
                return raw;
            }
            try {
                return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                        .decode(ByteBuffer.wrap(raw.getBytes(StandardCharsets.ISO_8859_1))).toString();
            } catch (CharacterCodingException e) {
                return raw;
            }
        }
    }

    /** One answer: status, content type, body and extra headers. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(JsonElement e) {
            return json(200, e);
        }

        static Reply json(int status, JsonElement e) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(e));
        }

        static Reply html(String title, String body) {
            return new Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body>"
                    + body + "</body></html>");
        }

        static Reply redirect(String location) {
            Reply r = new Reply(302, "text/plain; charset=utf-8", new byte[0]);
            r.headers.put("Location", location);
            return r;
        }
    }
}
