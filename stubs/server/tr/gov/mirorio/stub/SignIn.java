/*
 * Part of the stand-in server (EbaStubServer): a plain stand-in for the EBA sign-in (SSO) services and login pages,
 * not a rebuild of them. It signs users in from its own table (stubs/data/users.json) and answers only with tokens it
 * issued itself: the e-Okul, AÖL and MEBBİS pages redirect to ".../ok?token=<one-time token>", which SsoAuth turns
 * into a session token (for a failed sign-in it answers the failure's code, EBA.002 or EBA.004); the portal's own
 * sign-in page (any user with a T.C. number) redirects the same way, to a token that SsoAuth does not exchange; the
 * e-Devlet page answers a session token in a <pre>, the abroad page an EBA id and a session "cookie". AuthCheck checks
 * session tokens.
 * Result codes are those the app tests: EBA.001 success, EBA.002 unknown user, EBA.004 wrong password, EBA.101 unknown
 * e-mail; also EBA.003 unknown token, EBA.005 missing parameter.
 */
package tr.gov.mirorio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import tr.gov.mirorio.stub.EbaStubServer.Reply;
import tr.gov.mirorio.stub.EbaStubServer.Req;

final class SignIn {

    private static final Map<String, String> TEXTS = Map.of("EBA.001", "İşlem başarılı", "EBA.002", "Kullanıcı bulunamadı",
            "EBA.003", "Geçersiz ya da kullanılmış anahtar", "EBA.004", "Şifre hatalı", "EBA.005", "Eksik parametre",
            "EBA.101", "E-posta adresi bulunamadı");
    private static final Map<String, String> TITLES = Map.of("eokul", "e-Okul Öğrenci Girişi", "aol", "Açık Öğretim Lisesi Girişi",
            "mebbis", "MEBBİS Öğretmen Girişi", "edevlet", "e-Devlet Kapısı ile Giriş", "yurtdisi", "Yurt Dışı Girişi",
            "giris", "EBA Girişi");
    /** SsoAuth's token parameter of each login page whose token it exchanges. */
    private static final String[][] EXCHANGED = {{"eOkulToken", "eokul"}, {"aolToken", "aol"}, {"mebToken", "mebbis"}};

    private final String base;
    private final List<JsonElement> users;
    private final JsonObject apps;
    /** Issued tokens: token to {kind (a login page name, or "session"), T.C. number of the user[, failure code]}. */
    private final Map<String, String[]> tokens = new ConcurrentHashMap<>();
    /** How long an EBA code is valid. */
    private static final long KOD_LIFETIME_MS = 10 * 60 * 1000;
    /** Issued EBA codes: code to {T.C. number, expiry time in ms}, one per user. */
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    SignIn(String base, JsonObject data) {
        this.base = base;
        this.users = data.getAsJsonArray("users").asList();
        this.apps = data.getAsJsonObject("apps");
    }

    private JsonObject user(String key, String value) {
        for (JsonElement u : users) {
            if (!value.isEmpty() && Catalogue.str(u.getAsJsonObject(), key).equals(value)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user of a session token, or null. */
    JsonObject session(String token) {
        String[] t = tokens.get(token);
        return t == null || !t[0].equals("session") ? null : user("tckn", t[1]);
    }

    private String issue(String kind, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new String[]{kind, Catalogue.str(user, "tckn")});
        return token;
    }

    private static JsonObject result(String code) {
        return EbaStubServer.result(code, TEXTS.get(code));
    }

    /** The sign-in answer that ParseToObject.ParseObjcetUserInfo* reads: content {token, uniqueId, app_name, UserInfo}. */
    private Reply userInfo(JsonObject user, String token, String appId) {
        JsonObject info = user.deepCopy();
        for (String secret : new String[]{"password", "routes", "email", "uniqueId"}) {
            info.remove(secret);
        }
        JsonObject content = new JsonObject();
        content.addProperty("token", token);
        content.addProperty("uniqueId", Catalogue.str(user, "uniqueId"));
        content.addProperty("app_name", apps.has(appId) ? apps.get(appId).getAsString() : "EBA");
        content.add("UserInfo", info);
        return EbaStubServer.ok(content);
    }

    /** The outcome of a login form: EBA.001, EBA.002 (no such user for this page), EBA.004 (wrong password), EBA.101. */
    private String check(String page, JsonObject user, String password) {
        if (user == null) {
            return page.equals("yurtdisi") ? "EBA.101" : "EBA.002";
        }
        boolean allowed = page.equals("yurtdisi") || page.equals("giris") || user.getAsJsonArray("routes").contains(new JsonPrimitive(page));
        return !allowed ? "EBA.002" : Catalogue.str(user, "password").equals(password) ? "EBA.001" : "EBA.004";
    }

    /** A login page: GET shows its form, POST signs in (see the file comment for what each page answers). */
    Reply page(String page, Req r) {
        String title = TITLES.get(page) + (r.get("yd").equals("1") ? " (Yurt dışı)" : "");
        boolean abroad = page.equals("yurtdisi");
        if (!r.method.equals("POST")) {
            return form(title, abroad);
        }
        JsonObject user = user(abroad ? "email" : "tckn", r.get(abroad ? "email" : "tckn").trim());
        String code = check(page, user, r.get("password"));
        JsonObject answer = result(code);
        if (page.equals("edevlet")) {
            if (code.equals("EBA.001")) {
                answer.addProperty("content", issue("session", user));
            }
            return Reply.html(title, "<pre>" + EbaStubServer.esc(EbaStubServer.GSON.toJson(answer)) + "</pre>");
        }
        if (abroad) {
            if (code.equals("EBA.001")) {
                JsonObject content = new JsonObject();
                content.addProperty("ebaId", Catalogue.str(user, "uniqueId"));
                content.addProperty("cookie", issue("session", user));
                answer.add("content", content);
            }
            return Reply.html(title, EbaStubServer.esc(EbaStubServer.GSON.toJson(answer)));
        }
        String token = issue(page, user);
        if (!code.equals("EBA.001")) {
            tokens.put(token, new String[]{page, "", code});
        }
        return Reply.redirect(base + r.path + "/ok?token=" + token);
    }

    private static Reply form(String title, boolean email) {
        return Reply.html(title, "<h1>" + EbaStubServer.esc(title) + "</h1>"
                + "<form method=\"post\"><p><label>" + (email ? "E-posta <input name=\"email\" type=\"email\">"
                : "T.C. Kimlik No <input name=\"tckn\" inputmode=\"numeric\" maxlength=\"11\">") + "</label></p>"
                + "<p><label>Şifre <input name=\"password\" type=\"password\"></label></p>"
                + "<p><button type=\"submit\">Giriş</button></p></form>");
    }

    /** SsoAuth: exchanges a one-time login page token (eOkulToken, aolToken, mebToken) or T.C. number and pass. */
    Reply ssoAuth(Req r) {
        for (String[] exchanged : EXCHANGED) {
            if (r.has(exchanged[0])) {
                String[] t = tokens.get(r.get(exchanged[0]));
                if (t == null || !t[0].equals(exchanged[1]) || !tokens.remove(r.get(exchanged[0]), t)) {
                    return Reply.json(result("EBA.003"));
                }
                if (t.length > 2) {
                    return Reply.json(result(t[2]));
                }
                JsonObject user = user("tckn", t[1]);
                return userInfo(user, issue("session", user), r.get("appId"));
            }
        }
        if (!r.has("tckn")) {
            return Reply.json(result("EBA.005"));
        }
        JsonObject user = user("tckn", r.get("tckn"));
        String code = user == null ? "EBA.002" : Catalogue.str(user, "password").equals(r.get("pass")) ? "EBA.001" : "EBA.004";
        return code.equals("EBA.001") ? userInfo(user, issue("session", user), r.get("appId")) : Reply.json(result(code));
    }

    /** AuthCheck (also the token check): is authCode a session token? Answers the user as SsoAuth does. */
    Reply authCheck(Req r) {
        JsonObject user = session(r.get("authCode"));
        return user == null ? Reply.json(result("EBA.003")) : userInfo(user, r.get("authCode"), r.get("appId"));
    }

    /** ForeignUser?tckn=<EBA id>: content [{check}], check "1" when the user is registered for signing in abroad. */
    Reply foreignUser(Req r) {
        JsonObject user = user("uniqueId", r.get("tckn"));
        if (user == null) {
            return Reply.json(result("EBA.002"));
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("ebaId", Catalogue.str(user, "uniqueId"));
        entry.addProperty("check", user.getAsJsonArray("routes").contains(new JsonPrimitive("yurtdisi")) ? "1" : "0");
        JsonArray content = new JsonArray();
        content.add(entry);
        return EbaStubServer.ok(content);
    }

    /**
     * EbaKod?tckn=&authCode=: issues a six-digit EBA code to the signed-in user with that T.C. number, in place of the
     * user's earlier one; a refusal's content is its text.
     */
    Reply ebaKod(Req r) {
        JsonObject user = session(r.get("authCode"));
        String code = user == null ? "EBA.003" : Catalogue.str(user, "tckn").equals(r.get("tckn")) ? "EBA.001" : "EBA.002";
        JsonObject answer = result(code);
        String kod = TEXTS.get(code);
        if (code.equals("EBA.001")) {
            String tckn = Catalogue.str(user, "tckn");
            codes.values().removeIf(issued -> issued[0].equals(tckn));
            kod = String.format("%06d", random.nextInt(1_000_000));
            codes.put(kod, new String[]{tckn, String.valueOf(System.currentTimeMillis() + KOD_LIFETIME_MS)});
        }
        answer.addProperty("content", kod);
        return Reply.json(answer);
    }

    /** EbaKodValid?kod=: a code is valid once, until it expires; the answer's content is the service's word on it. */
    Reply ebaKodValid(Req r) {
        String[] issued = codes.remove(r.get("kod"));
        boolean valid = issued != null && System.currentTimeMillis() < Long.parseLong(issued[1]);
        JsonObject answer = result(valid ? "EBA.001" : "EBA.003");
        answer.addProperty("content", valid ? "Kod geçerli: " + Catalogue.str(user("tckn", issued[0]), "nameSurname")
                : "Geçersiz, kullanılmış ya da süresi dolmuş kod");
        return Reply.json(answer);
    }
}
