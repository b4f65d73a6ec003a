/*
 * Part of the stand-in server (EbaStubServer): it replaces the web shell's services (hesap BetaEbaService: version
 * check, notification device registration, QR code check, ETAP board QR and token) and the notification unpairing of
 * EBAService, and serves the pages the app loads in its WebViews: the portal (which calls the JavaScript bridge object
 * "Android"), the EBA Ders site and the pages that web search finds. QR codes and boards come from
 * stubs/data/catalogue.json; devices and board pairings are stored while the server runs.
 */
package tr.gov.mirorio.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.TreeMap;

import tr.gov.mirorio.stub.EbaStubServer.Reply;
import tr.gov.mirorio.stub.EbaStubServer.Req;

final class WebShell {

    private final Catalogue catalogue;
    private final SignIn signIn;
    /** Registered devices: firebase token to the EBA user id paired with it ("" for none). */
    private final Map<String, String> devices = new TreeMap<>();
    /** Paired boards: board uuid to the session it was paired with. */
    private final Map<String, String> boards = new TreeMap<>();

    WebShell(Catalogue catalogue, SignIn signIn) {
        this.catalogue = catalogue;
        this.signIn = signIn;
    }

    /** CheckVersion?package=&minsdk=: the newest internal version is the setting EbaStubServer.VERSION_PROPERTY. */
    Reply checkVersion(Req r) {
        if (r.get("package").isEmpty()) {
            return Reply.json(EbaStubServer.result("EBA.005", "Eksik parametre"));
        }
        JsonObject content = new JsonObject();
        content.addProperty("package", r.get("package"));
        content.addProperty("versionInternal", String.valueOf(Integer.getInteger(EbaStubServer.VERSION_PROPERTY, 1)));
        return EbaStubServer.ok(content);
    }

    /** RegisterDevice?firebaseToken=&osType=[&ebaId=]: stores the device and the user paired with it. */
    synchronized Reply registerDevice(Req r) {
        if (r.get("firebaseToken").isEmpty()) {
            return Reply.json(EbaStubServer.result("EBA.005", "Eksik parametre"));
        }
        devices.put(r.get("firebaseToken"), r.get("ebaId"));
        return Reply.json(EbaStubServer.result("EBA.001", "Cihaz kaydedildi"));
    }

    /** UnpairDevice?firebaseToken=&osType=: the device stays registered with no user paired. */
    synchronized Reply unpairDevice(Req r) {
        if (!devices.containsKey(r.get("firebaseToken"))) {
            return Reply.json(EbaStubServer.result("EBA.003", "Cihaz kayıtlı değil"));
        }
        devices.put(r.get("firebaseToken"), "");
        return Reply.json(EbaStubServer.result("EBA.001", "Cihaz eşleşmesi kaldırıldı"));
    }

    /** QR check: /qr/check/<code>, or /qr/check/?qrCode=<code>&ebaId=: {result, externalLink}. */
    Reply checkQr(Req r) {
        String code = r.has("qrCode") ? r.get("qrCode") : r.path.substring(r.path.lastIndexOf('/') + 1);
        JsonObject qr = catalogue.all("qrCodes").stream().filter(q -> Catalogue.str(q, "code").equals(code)).findFirst().orElse(null);
        JsonObject answer = new JsonObject();
        answer.addProperty("result", qr == null ? "EBA.003" : "EBA.001");
        answer.addProperty("externalLink", Catalogue.str(qr, "externalLink"));
        return Reply.json(answer);
    }

    private JsonObject board(String key, String value) {
        return catalogue.all("boards").stream().filter(b -> Catalogue.str(b, key).equals(value)).findFirst().orElse(null);
    }

    /** ETAP board QR: /etap/qr/<code>: {uuid, available}; a board is available until it is paired. */
    synchronized Reply etapQr(Req r) {
        JsonObject board = board("code", r.path.substring(r.path.lastIndexOf('/') + 1));
        JsonObject answer = new JsonObject();
        answer.addProperty("uuid", Catalogue.str(board, "uuid"));
        answer.addProperty("available", String.valueOf(board != null && !boards.containsKey(Catalogue.str(board, "uuid"))));
        return Reply.json(answer);
    }

    /** ETAP token: POST /etap/token/<uuid> {"token": session}: pairs the board; {status, message}. */
    synchronized Reply etapToken(Req r) {
        String uuid = r.path.substring(r.path.lastIndexOf('/') + 1);
        String token = "";
        try {
            token = JsonParser.parseString(r.body).getAsJsonObject().get("token").getAsString();
        } catch (RuntimeException e) {
            // no JSON token: answered below as a missing session
        }
        int status = board("uuid", uuid) == null ? 404 : token.isEmpty() ? 400 : boards.containsKey(uuid) ? 409 : 200;
        String message = status == 404 ? "Tahta bulunamadı." : status == 400 ? "Oturum bilgisi yok."
                : status == 409 ? "Tahta başka bir oturumla eşleşmiş." : "Tahta eşleştirildi: " + Catalogue.str(board("uuid", uuid), "name");
        if (status == 200) {
            boards.put(uuid, token);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", String.valueOf(status == 200));
        answer.addProperty("message", message);
        return Reply.json(status, answer);
    }

    /** The portal (and the content pages /video/.., /haber/.. that headlines link to): one page for every path under
     * it, which tells the app through the JavaScript bridge that it is ready. */
    Reply portal(Req r) {
        return Reply.html("EBA", "<h1>EBA</h1><p id=\"sayfa\">" + EbaStubServer.esc(r.path) + "</p><p id=\"kod\"></p>"
                + "<p><button onclick=\"Android.openQrReader()\">QR Kod Okut</button></p>"
                + "<script>function callBridge(key, value) { document.getElementById('kod').textContent = key + ': ' + value; }"
                + "if (window.Android) { Android.callBridgeReady(''); }</script>");
    }

    /** EBA Ders: the lesson list (greeting the user of the ebaPortal session cookie), and each lesson's page. */
    Reply ders(Req r) {
        String id = r.has("loId") ? r.get("loId") : r.path.replaceAll("^.*/lesson/", "");
        if (r.path.endsWith("/")) {
            JsonObject user = signIn.session(r.cookies.getOrDefault("ebaPortal", ""));
            StringBuilder list = new StringBuilder("<h1>EBA Ders</h1><p id=\"kullanici\">"
                    + (user == null ? "Giriş yapılmadı" : EbaStubServer.esc(Catalogue.str(user, "nameSurname"))) + "</p><ul>");
            for (JsonObject lesson : catalogue.all("lessons")) {
                list.append("<li><a href=\"lesson/").append(EbaStubServer.esc(Catalogue.str(lesson, "id"))).append("\">")
                        .append(EbaStubServer.esc(Catalogue.str(lesson, "title"))).append("</a></li>");
            }
            return Reply.html("EBA Ders", list + "</ul>");
        }
        JsonObject lesson = catalogue.all("lessons").stream().filter(l -> Catalogue.str(l, "id").equals(id)).findFirst().orElse(null);
        return lesson == null ? null : Reply.html(Catalogue.str(lesson, "title"), "<h1>" + EbaStubServer.esc(Catalogue.str(lesson, "title"))
                + "</h1><p>" + EbaStubServer.esc(Catalogue.str(lesson, "course") + ", " + Catalogue.str(lesson, "classroom") + ". sınıf")
                + "</p><p>" + EbaStubServer.esc(Catalogue.str(lesson, "description")) + "</p>");
    }

    /** A page that web search finds: /web/<slug>. */
    Reply web(Req r) {
        String slug = r.path.substring("/web/".length());
        JsonObject page = catalogue.all("web").stream().filter(w -> Catalogue.str(w, "slug").equals(slug)).findFirst().orElse(null);
        return page == null ? null : Reply.html(Catalogue.str(page, "title"), "<h1>" + EbaStubServer.esc(Catalogue.str(page, "title"))
                + "</h1><p>" + EbaStubServer.esc(Catalogue.str(page, "text")) + "</p>");
    }

    /** What the server stored, for the test API (EbaStubServer.registeredDevices, viewCount). */
    synchronized JsonObject state(Catalogue cat) {
        JsonObject state = new JsonObject();
        state.add("devices", EbaStubServer.GSON.toJsonTree(devices));
        state.add("pairedBoards", EbaStubServer.GSON.toJsonTree(boards));
        state.add("viewCounts", cat.viewCounts());
        return state;
    }
}
