/*
 * Part of the stand-in server (EbaStubServer): it replaces the EBA content API (lists, channels, headlines, lookups by
 * id and id list, most liked, view counts), the video quality files and the EBA, EBA Ders and web search services.
 * Every answer is computed from stubs/data/catalogue.json with the request's paging, filters and order, in the JSON
 * shapes that ebamobil/HttpProcess/ParseToObject and EBAService read.
 */
package tr.gov.mirorio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tr.gov.mirorio.stub.EbaStubServer.Reply;
import tr.gov.mirorio.stub.EbaStubServer.Req;

final class Catalogue {

    static final Locale TR = Locale.forLanguageTag("tr");

    /** A content type: its list in the data, channel type, key names, search label and view-count type. */
    static final class Kind {
        final String name, array, channelType, idKey, titleKey, dateKey, label, viewType, imageKey;
        final String[] textKeys;

        Kind(String name, String array, String channelType, String idKey, String titleKey, String textKeys,
             String dateKey, String label, String viewType, String imageKey) {
            this.name = name;
            this.array = array;
            this.channelType = channelType;
            this.idKey = idKey;
            this.titleKey = titleKey;
            this.textKeys = textKeys.split(" ");
            this.dateKey = dateKey;
            this.label = label;
            this.viewType = viewType;
            this.imageKey = imageKey;
        }

        boolean named(String s) {
            return Arrays.asList(name, array, channelType, label, viewType).stream().anyMatch(n -> n.equalsIgnoreCase(s));
        }
    }

    static final List<Kind> KINDS = List.of(
            new Kind("news", "news", "n", "id", "caption", "summary text tags", "publishDate", "haber", "NEWS", "photoURL"),
            new Kind("video", "videos", "v", "video_id", "title", "value categoryName", "publishDate", "video", "VIDEO", "thumbUrl"),
            new Kind("book", "books", "b", "bookID", "name", "schoolTypeName publisherName", "publishDate", "kitap", "EBOOK", "thumbnail"),
            new Kind("magazine", "magazines", "m", "id", "name", "details tag", "add_time", "dergi", "MAGAZINE", "thumbnail_url"),
            new Kind("document", "documents", "d", "id", "name", "description tag", "addedTime", "doküman", "DOCUMENT", "thumbnail"),
            new Kind("sound", "sounds", "a", "audio_id", "title", "value categoryName", "publishDate", "ses", "AUDIO", "url2"),
            new Kind("photo", "photos", "p", "id", "caption", "summary tags", "publishDate", "görsel", "PHOTO", "url1"));

    private final String base;
    private final JsonObject data;

    Catalogue(String base, JsonObject data) {
        this.base = base;
        this.data = data;
        JsonObject defaults = data.getAsJsonObject("defaults");
        for (String array : defaults.keySet()) {
            for (JsonObject item : all(array)) {
                fill(item, defaults.getAsJsonObject(array));
            }
        }
        for (Kind k : KINDS) {
            for (JsonObject item : all(k.array)) {
                JsonObject channel = channel(k.channelType, str(item, "channelId"));
                if (channel != null && !item.has("channelName")) {
                    item.add("channelName", channel.get("channelName"));
                }
            }
        }
    }

    /** Adds each default key the item lacks; in a text, {key} stands for the item's own value of key. */
    private static void fill(JsonObject item, JsonObject defaults) {
        for (Map.Entry<String, JsonElement> d : defaults.entrySet()) {
            if (!item.has(d.getKey())) {
                JsonElement v = d.getValue().deepCopy();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(v.getAsString());
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) {
                        m.appendReplacement(sb, Matcher.quoteReplacement(str(item, m.group(1))));
                    }
                    v = new JsonPrimitive(m.appendTail(sb).toString());
                }
                item.add(d.getKey(), v);
            }
        }
    }

    List<JsonObject> all(String array) {
        List<JsonObject> items = new ArrayList<>();
        JsonArray a = data.getAsJsonArray(array);
        for (int i = 0; a != null && i < a.size(); i++) {
            items.add(a.get(i).getAsJsonObject());
        }
        return items;
    }

    static Kind kind(String name) {
        return KINDS.stream().filter(k -> k.named(name)).findFirst().orElse(null);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String lower(String s) {
        return s.toLowerCase(TR);
    }

    JsonObject find(Kind k, String id) {
        return all(k.array).stream().filter(i -> str(i, k.idKey).equals(id)).findFirst().orElse(null);
    }

    private JsonObject channel(String type, String id) {
        return all("channels").stream().filter(c -> str(c, "type").equals(type) && str(c, "id").equals(id)).findFirst().orElse(null);
    }

    /** Numbers compare as numbers, the rest as text; a missing value comes first. */
    private static int compare(JsonElement a, JsonElement b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.isJsonPrimitive() && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return a.getAsString().compareTo(b.getAsString());
    }

    private static Comparator<JsonObject> by(String key) {
        return (a, b) -> compare(a.get(key), b.get(key));
    }

    /** The words of a search text or of a "[a,b]" caption/name list, lower case. */
    static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String w : lower(text.replaceAll("[\\[\\]]", " ")).split("[\\s,+]+")) {
            if (!w.isEmpty()) {
                words.add(w);
            }
        }
        return words;
    }

    private static String text(JsonObject item, String titleKey, String... textKeys) {
        StringBuilder sb = new StringBuilder(str(item, titleKey));
        for (String k : textKeys) {
            sb.append(' ').append(str(item, k));
        }
        return lower(sb.toString());
    }

    private static <T> JsonArray page(List<T> items, int offset, int limit) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, offset); i < items.size() && i < offset + limit; i++) {
            out.add((JsonElement) items.get(i));
        }
        return out;
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A content list: filters channel_id, caption/name words, level (format for documents), active; order; p/l paging
     * (a page holds at most EbaStubServer.PAGE_LIMIT_PROPERTY items when that is set). */
    synchronized Reply list(String kindName, Req r) {
        Kind k = kind(kindName);
        List<JsonObject> items = all(k.array);
        String channel = r.get("channel_id");
        List<String> words = words(r.get("caption"));
        words.addAll(words(r.get("name")));
        String level = k.name.equals("document") ? r.get("format") : r.get("level");
        items.removeIf(i -> !channel.isEmpty() && !str(i, "channelId").equals(channel));
        items.removeIf(i -> !words.stream().allMatch(text(i, k.titleKey, k.textKeys)::contains));
        items.removeIf(i -> !level.isEmpty() && !str(i, "level").equals(level));
        items.removeIf(i -> r.get("active").equals("1") && !str(i, "active").equals("1"));
        Comparator<JsonObject> order;
        switch (r.get("order")) {
            case "oldest":
                order = by(k.dateKey);
                break;
            case "mostLike":
                order = by("likeCount").reversed();
                break;
            case "mostDownload":
                order = by("downloadCount").reversed().thenComparing(by("viewCount").reversed());
                break;
            case "mostView":
                order = by("viewCount").reversed();
                break;
            default:
                order = by(k.dateKey).reversed();
        }
        if (r.get("f").equals("1")) {
            order = Comparator.<JsonObject, Boolean>comparing(i -> !str(i, "featured").equals("true")).thenComparing(order);
        }
        items.sort(order);
        int limit = Integer.getInteger(EbaStubServer.PAGE_LIMIT_PROPERTY, 0);
        int l = Math.max(1, Math.min(number(r.get("l"), 10), limit > 0 ? limit : Integer.MAX_VALUE));
        return EbaStubServer.ok(page(items, (Math.max(1, number(r.get("p"), 1)) - 1) * l, l));
    }

    /** The active channels of one type (n, v, b, m, d, a, p), by their order. */
    synchronized Reply channels(String type) {
        List<JsonObject> channels = all("channels");
        channels.removeIf(c -> !str(c, "type").equalsIgnoreCase(type) || !str(c, "state").equals("1"));
        channels.sort(Comparator.comparingInt(c -> number(str(c, "order"), 0)));
        return EbaStubServer.ok(page(channels, 0, channels.size()));
    }

    Reply channels(Req r) {
        return channels(r.get("type"));
    }

    /** Headlines: arch=n the running ones (end not passed), arch=y the archived ones; by priority; p/l paging. */
    synchronized Reply headlines(Req r) {
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        List<JsonObject> items = all("headlines");
        items.removeIf(h -> r.get("arch").equals("n") && str(h, "end").compareTo(now) < 0);
        items.removeIf(h -> r.get("arch").equals("y") && str(h, "end").compareTo(now) >= 0);
        items.sort(Comparator.<JsonObject>comparingInt(h -> number(str(h, "priority"), 0)).thenComparing(by("start").reversed()));
        int l = Math.max(1, number(r.get("l"), 10));
        return EbaStubServer.ok(page(items, (Math.max(1, number(r.get("p"), 1)) - 1) * l, l));
    }

    /** Items by an id list "[1,2]" (sent under a key of the app's choosing); books come as content.books. */
    synchronized Reply byIds(String kindName, Req r) {
        Kind k = kind(kindName);
        String list = r.params.values().stream().filter(v -> v.startsWith("[")).findFirst().orElse("");
        JsonArray items = new JsonArray();
        for (String id : list.replaceAll("[\\[\\]\\s]", "").split(",")) {
            JsonObject item = find(k, id);
            if (item != null) {
                items.add(item);
            }
        }
        if (!k.name.equals("book")) {
            return EbaStubServer.ok(items);
        }
        JsonObject content = new JsonObject();
        content.add("books", items);
        return EbaStubServer.ok(content);
    }

    /** The ids of the most liked items of a type, most liked first, at most limit. */
    synchronized Reply mostLiked(Req r) {
        Kind k = kind(r.get("type"));
        if (k == null) {
            return Reply.json(EbaStubServer.result("EBA.005", "Bilinmeyen içerik türü: " + r.get("type")));
        }
        List<JsonObject> items = all(k.array);
        items.sort(by("likeCount").reversed());
        JsonArray out = new JsonArray();
        for (JsonObject i : items.subList(0, Math.min(items.size(), Math.max(0, number(r.get("limit"), 10))))) {
            JsonObject o = new JsonObject();
            o.addProperty("contentId", str(i, k.idKey));
            o.add("likeCount", i.get("likeCount"));
            out.add(o);
        }
        return EbaStubServer.ok(out);
    }

    /** One item by id, as content, or wrapped as content.{key} for each key given. */
    synchronized Reply one(String kindName, String id, String... wrap) {
        JsonObject item = find(kind(kindName), id);
        if (item == null) {
            return Reply.json(EbaStubServer.result("EBA.003", "İçerik bulunamadı: " + id));
        }
        JsonObject content = wrap.length == 0 ? item : new JsonObject();
        for (String key : wrap) {
            content.add(key, item);
        }
        return EbaStubServer.ok(content);
    }

    /** AddViewCount?action=add&type=VIDEO&ip=..&id=..: counts the item's view up and stores it. */
    synchronized Reply addViewCount(Req r) {
        Kind k = kind(r.get("type"));
        JsonObject item = k == null ? null : find(k, r.get("id"));
        if (!r.get("action").equals("add") || item == null) {
            return Reply.json(EbaStubServer.result("EBA.003", "İçerik bulunamadı: " + r.get("type") + " " + r.get("id")));
        }
        item.addProperty("viewCount", number(str(item, "viewCount"), 0) + 1);
        JsonObject content = new JsonObject();
        content.add("viewCount", item.get("viewCount"));
        return EbaStubServer.ok(content);
    }

    synchronized JsonObject viewCounts() {
        JsonObject counts = new JsonObject();
        for (Kind k : KINDS) {
            for (JsonObject i : all(k.array)) {
                counts.add(k.viewType + ":" + str(i, k.idKey), i.get("viewCount"));
            }
        }
        return counts;
    }

    /** The quality list of a video (media/video/<id>/quality.json): paths relative to the video address setting. */
    synchronized Reply qualities(String videoId) {
        JsonObject video = find(kind("video"), videoId);
        if (video == null) {
            return null;
        }
        JsonArray out = new JsonArray();
        for (JsonElement q : video.getAsJsonArray("qualities")) {
            JsonObject o = new JsonObject();
            o.addProperty("title", q.getAsString());
            o.addProperty("path", videoId + "/" + q.getAsString() + ".mp4");
            o.addProperty("type", q.getAsString().equals("auto") ? "bandwidth" : "video");
            out.add(o);
        }
        JsonObject poster = new JsonObject();
        poster.addProperty("title", "poster");
        poster.addProperty("path", videoId + "/poster.jpg");
        poster.addProperty("type", "image");
        out.add(poster);
        return Reply.json(out);
    }

    /** EBA search over every content type: words in titles and texts; filters type, schooltypes, classrooms, documenttypes. */
    synchronized Reply searchEba(Req r) {
        List<JsonObject> hits = new ArrayList<>();
        String docType = r.get("documenttypes");
        int[] levels = levels(r.get("schooltypes"), r.get("classrooms"));
        for (Kind k : KINDS) {
            for (JsonObject i : all(k.array)) {
                int level = number(str(i, "level"), -1);
                if ((r.get("type").isEmpty() || k.label.equalsIgnoreCase(r.get("type")))
                        && (levels == null || (level >= levels[0] && level <= levels[1]))
                        && (docType.isEmpty() || str(i, "documentType").equalsIgnoreCase(docType))) {
                    JsonObject hit = new JsonObject();
                    hit.addProperty("id", str(i, k.idKey));
                    hit.addProperty("title", str(i, k.titleKey));
                    hit.addProperty("description", str(i, k.textKeys[0]));
                    hit.addProperty("categories", String.join(",", str(i, "channelName"), str(i, "categoryName"), str(i, "tags"), str(i, "tag")).replaceAll(",+", ",").replaceAll(",$", ""));
                    hit.addProperty("type", k.label);
                    hit.addProperty("thumbnail", str(i, k.imageKey));
                    hit.addProperty("link", base + "/portal/icerik/" + k.name + "/" + str(i, k.idKey));
                    hits.add(hit);
                }
            }
        }
        return search(hits, r, "title", "description", "categories");
    }

    /** The level range of schooltypes=ilkokul|ortaokul|lise or classrooms=N (0: general), or null for no filter. */
    private static int[] levels(String schoolType, String classroom) {
        if (!classroom.isEmpty()) {
            int c = number(classroom, -1);
            return new int[]{c, c};
        }
        switch (schoolType) {
            case "ilkokul":
                return new int[]{1, 4};
            case "ortaokul":
                return new int[]{5, 8};
            case "lise":
                return new int[]{9, 12};
            default:
                return null;
        }
    }

    /** EBA Ders search over the lessons: words in titles and texts; filters classrooms, courses, educationaltypes. */
    synchronized Reply searchEbaDers(Req r) {
        List<String> types = words(r.get("educationaltypes"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject lesson : all("lessons")) {
            if ((r.get("classrooms").isEmpty() || str(lesson, "classroom").equals(r.get("classrooms")))
                    && (r.get("courses").isEmpty() || lower(str(lesson, "course")).equals(lower(r.get("courses"))))
                    && (types.isEmpty() || types.contains(str(lesson, "educationalType")))) {
                JsonObject hit = lesson.deepCopy();
                hit.addProperty("type", str(lesson, "course"));
                hits.add(hit);
            }
        }
        return search(hits, r, "title", "description", "course");
    }

    /** Web search over the pages in the data ("web"): words in titles and texts. */
    synchronized Reply searchInternet(Req r) {
        List<JsonObject> hits = all("web");
        return search(hits, r, "title", "text");
    }

    /** Keeps the hits holding every word of searchtext (title hits first), pages by start (from 1) and limit. */
    private static Reply search(List<JsonObject> hits, Req r, String titleKey, String... textKeys) {
        List<String> words = words(r.get("searchtext"));
        Predicate<JsonObject> all = i -> words.stream().allMatch(text(i, titleKey, textKeys)::contains);
        List<JsonObject> found = new ArrayList<>(hits);
        found.removeIf(all.negate());
        found.sort(Comparator.comparingLong(i -> -words.stream().filter(lower(str(i, titleKey))::contains).count()));
        JsonObject results = new JsonObject();
        results.addProperty("total", found.size());
        results.add("documentList", page(found, Math.max(1, number(r.get("start"), 1)) - 1, Math.max(1, number(r.get("limit"), 10))));
        JsonObject indicto = new JsonObject();
        indicto.add("results", results);
        JsonObject root = new JsonObject();
        root.add("indicto", indicto);
        return Reply.json(root);
    }
}
