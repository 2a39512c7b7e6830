/*
 * Stand-in for the app's server (not the real server). Used by tests and for running the app
 * against this machine; see StubServer.
 */
package cn.zenvolin.stats.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The server's work on the data shipped in data.json: sign-in, menus, lists, search, favourites,
 * update check, password change and feedback. Passwords, favourites and feedback are kept in
 * memory per instance, starting from data.json.
 */
final class StubData {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final JsonObject server;
    private final JsonObject types;
    private final Map<String, JsonObject> sites = new LinkedHashMap<>();
    private final JsonObject lists;
    private final JsonObject menus;
    private final JsonObject items;
    /** userID -> user; password and favourites change at run time */
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<String> feedback = new ArrayList<>();

    private static final class User {
        String userName, password, userID, userKey, siteId;
        List<String> sites = new ArrayList<>();
        List<JsonObject> favourites = new ArrayList<>();
    }

    StubData(File dataFile) throws IOException {
        JsonObject root;
        try (Reader r = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            root = new JsonParser().parse(r).getAsJsonObject();
        }
        server = root.getAsJsonObject("server");
        types = root.getAsJsonObject("types");
        for (JsonElement e : root.getAsJsonArray("sites")) {
            sites.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        lists = root.getAsJsonObject("lists");
        menus = root.getAsJsonObject("menus");
        items = root.getAsJsonObject("items");
        for (JsonElement e : root.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.userName = str(o, "userName");
            u.password = str(o, "password");
            u.userID = str(o, "userID");
            u.userKey = str(o, "userKey");
            u.siteId = str(o, "siteId");
            for (JsonElement s : o.getAsJsonArray("sites")) {
                u.sites.add(s.getAsString());
            }
            for (JsonElement f : o.getAsJsonArray("favourites")) {
                u.favourites.add(f.getAsJsonObject());
            }
            users.put(u.userID, u);
        }
    }

    synchronized List<String> feedback() {
        return Collections.unmodifiableList(new ArrayList<>(feedback));
    }

    // ------------------------------------------------------------------ Member/login

    synchronized JsonObject login(Map<String, String> f) {
        String name = f.getOrDefault("userName", "");
        String password = f.getOrDefault("password", "");
        for (User u : users.values()) {
            if (u.userName.equals(name) && u.password.equals(password)) {
                JsonArray list = new JsonArray();
                for (String id : u.sites) {
                    JsonObject s = sites.get(id);
                    JsonObject o = new JsonObject();
                    o.addProperty("subsite_id", id);
                    o.addProperty("subsite_name", str(s, "name"));
                    o.addProperty("subsite_code", str(s, "code"));
                    o.addProperty("subsite_alias_data", str(s, "alias"));
                    list.add(o);
                }
                JsonObject r = ok("登录成功");
                r.addProperty("url", str(server, "homeUrl"));
                r.addProperty("userID", u.userID);
                r.addProperty("userKey", u.userKey);
                r.addProperty("userSiteId", u.siteId);
                r.addProperty("site", GSON.toJson(list));
                return r;
            }
        }
        return refused("用户名或密码错误");
    }

    // ------------------------------------------------------------------ Index/index

    /** Dispatches on the url field; the signature has already been checked. */
    synchronized JsonObject index(Map<String, String> f, String base) {
        User u = user(f);
        if (u == null) {
            return refused("用户验证失败，请重新登录");
        }
        String url = f.getOrDefault("url", "");
        if (url.equals(str(server, "homeUrl"))) {
            return siteMenu(u, f, base);
        }
        switch (url) {
            case "getChooseMenuList":
                return listPage(f, base, false);
            case "getDataSearch":
                return listPage(f, base, true);
            case "getSearchDataMenu":
                return subMenu(f, base);
            case "Index/Search":
                return search(u, f, base);
            case "Index/FavList":
                return favList(u, f, base);
            case "Index/FavDel":
                return favDel(u, f);
            case "Index/UpgradeClientVer":
                return updateCheck(f, base);
            case "Index/ChangePass":
                return changePass(u, f);
            case "Index/UpgradeClientDescription":
                JsonObject d = ok("");
                d.addProperty("version", str(server, "version"));
                d.addProperty("description", String.join("\n", strings(description().getAsJsonArray("text"))));
                return d;
            case "Index/feedback":
                return feedback(u, f);
            default:
                return refused("未知接口: " + url);
        }
    }

    private JsonObject siteMenu(User u, Map<String, String> f, String base) {
        String code = f.getOrDefault("siteCode", "");
        JsonObject site = null;
        for (String id : u.sites) {
            if (str(sites.get(id), "code").equals(code)) {
                site = sites.get(id);
            }
        }
        if (site == null) {
            return refused("站点不存在或无权访问: " + code);
        }
        JsonObject r = ok("");
        r.addProperty("siteCode", code);
        r.addProperty("siteName", str(site, "name"));
        r.addProperty("siteImg", file(base, str(site, "img")));
        r.addProperty("data", GSON.toJson(entries(site.getAsJsonArray("grid"), "ico", base)));
        JsonArray roll = entries(site.getAsJsonArray("headRoll"), "ico", base);
        r.addProperty("headRoll", GSON.toJson(roll));
        JsonElement foot = site.get("footBar");
        r.addProperty("footBar", foot == null || foot.isJsonNull() ? "[]" : GSON.toJson(entry(foot.getAsJsonObject(), "ico", base)));
        return r;
    }

    /** getChooseMenuList / getDataSearch: filtered by year and month, then cut into pages. */
    private JsonObject listPage(Map<String, String> f, String base, boolean tabs) {
        String id = f.getOrDefault("id", "");
        JsonObject list = lists.has(id) ? lists.getAsJsonObject(id) : null;
        if (list == null) {
            return refused("栏目不存在: " + id);
        }
        String year = f.getOrDefault("year", "");
        String month = f.getOrDefault("month", "");
        List<String> found = new ArrayList<>();
        for (String itemId : strings(list.getAsJsonArray("items"))) {
            JsonObject it = items.getAsJsonObject(itemId);
            if ((year.isEmpty() || year.equals(str(it, "year"))) && (month.isEmpty() || month.equals(str(it, "month")))) {
                found.add(itemId);
            }
        }
        int size = server.get("pageSize").getAsInt();
        int page = pageIndex(f);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            data.add(item(found.get(i), base));
        }
        JsonObject r = ok("");
        r.addProperty("title", str(list, "title"));
        r.addProperty("url", url(tabs ? "tabs" : "list"));
        r.addProperty(tabs ? "siteId" : "siteID", str(list, "site"));
        r.addProperty("menuId", id);
        r.addProperty("paging", found.size() > page * size ? "true" : "false");
        r.addProperty("pageIndex", page);
        r.addProperty("pageSize", size);
        r.addProperty("total", found.size());
        r.addProperty("option", GSON.toJson(option(list)));
        if (tabs) {
            JsonArray change = new JsonArray();
            if (list.has("changeData")) {
                for (String tabId : strings(list.getAsJsonArray("changeData"))) {
                    JsonObject tab = lists.getAsJsonObject(tabId);
                    JsonObject o = new JsonObject();
                    o.addProperty("id", tabId);
                    o.addProperty("name", tab.has("tab") ? str(tab, "tab") : str(tab, "title"));
                    o.addProperty("url", url("tabs"));
                    change.add(o);
                }
            }
            r.addProperty("changeData", GSON.toJson(change));
        }
        r.addProperty("data", GSON.toJson(data));
        return r;
    }

    /** Year and month choices, taken from the list's own items (years newest first). */
    private JsonObject option(JsonObject list) {
        Set<Integer> years = new TreeSet<>(Collections.reverseOrder());
        Set<Integer> months = new TreeSet<>();
        for (String itemId : strings(list.getAsJsonArray("items"))) {
            JsonObject it = items.getAsJsonObject(itemId);
            years.add(Integer.parseInt(str(it, "year")));
            months.add(Integer.parseInt(str(it, "month")));
        }
        JsonObject def = list.getAsJsonObject("option");
        JsonObject o = new JsonObject();
        o.addProperty("type", str(def, "type"));
        o.add("year", choices(def.getAsJsonObject("year"), years, ""));
        o.add("month", choices(def.getAsJsonObject("month"), months, "月"));
        return o;
    }

    private static JsonObject choices(JsonObject def, Set<Integer> values, String suffix) {
        JsonObject o = new JsonObject();
        o.addProperty("loc", str(def, "loc"));
        o.addProperty("title", str(def, "title"));
        JsonArray a = new JsonArray();
        for (Integer v : values) {
            JsonObject c = new JsonObject();
            c.addProperty("name", v + suffix);
            c.addProperty("value", String.valueOf(v));
            a.add(c);
        }
        o.add("list", a);
        return o;
    }

    private JsonObject subMenu(Map<String, String> f, String base) {
        String id = f.getOrDefault("id", "");
        JsonObject menu = menus.has(id) ? menus.getAsJsonObject(id) : null;
        if (menu == null) {
            return refused("栏目不存在: " + id);
        }
        JsonArray tiles = entries(menu.getAsJsonArray("tiles"), "icon", base);
        JsonObject r = ok("");
        r.addProperty("title", str(menu, "title"));
        r.addProperty("url", url("menu"));
        r.addProperty("siteID", str(menu, "site"));
        r.addProperty("paging", "false");
        r.addProperty("pageIndex", 1);
        r.addProperty("pageSize", tiles.size());
        r.addProperty("option", "[]");
        r.addProperty("data", GSON.toJson(tiles));
        return r;
    }

    /** Keyword search over everything reachable from the site's home menu. */
    private JsonObject search(User u, Map<String, String> f, String base) {
        String siteId = f.getOrDefault("siteId", "");
        if (siteId.isEmpty()) {
            siteId = u.siteId;
        }
        if (!u.sites.contains(siteId)) {
            return refused("站点不存在或无权访问: " + siteId);
        }
        String key = f.getOrDefault("keyWords", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        if (!key.isEmpty()) {
            for (JsonObject o : reachable(sites.get(siteId))) {
                if (str(o, "title").toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(o);
                }
            }
        }
        int size = server.get("searchPageSize").getAsInt();
        int page = pageIndex(f);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            data.add(found.get(i));
        }
        JsonArray keys = new JsonArray();
        for (String k : strings(server.getAsJsonArray("hotKeys"))) {
            JsonObject o = new JsonObject();
            o.addProperty("name", k);
            keys.add(o);
        }
        JsonObject r = ok(key.isEmpty() ? "请输入关键词" : "共找到" + found.size() + "条结果");
        r.addProperty("keyWords", f.getOrDefault("keyWords", ""));
        r.addProperty("paging", found.size() > page * size ? "true" : "false");
        r.addProperty("pageIndex", page);
        r.addProperty("total", found.size());
        r.addProperty("data", GSON.toJson(data));
        r.addProperty("keys", GSON.toJson(keys));
        return r;
    }

    /** Search results reachable from a site: menu entries, list rows, tabs and tiles, once each. */
    private List<JsonObject> reachable(JsonObject site) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        List<JsonObject> todo = new ArrayList<>();
        for (String part : new String[]{"grid", "headRoll"}) {
            for (JsonElement e : site.getAsJsonArray(part)) {
                todo.add(e.getAsJsonObject());
            }
        }
        if (site.has("footBar") && site.get("footBar").isJsonObject()) {
            todo.add(site.getAsJsonObject("footBar"));
        }
        while (!todo.isEmpty()) {
            JsonObject e = todo.remove(0);
            String id = str(e, "id");
            if (out.containsKey(id)) {
                continue;
            }
            String type = str(e, "type");
            JsonObject r = new JsonObject();
            r.addProperty("id", id);
            r.addProperty("url", url(type));
            r.addProperty("type", type);
            if (items.has(id)) {
                JsonObject it = items.getAsJsonObject(id);
                r.addProperty("title", str(it, "name"));
                r.addProperty("year", str(it, "year"));
                r.addProperty("month", str(it, "month"));
            } else {
                r.addProperty("title", str(e, "name"));
                r.addProperty("year", "");
                r.addProperty("month", "");
            }
            out.put(id, r);
            if (lists.has(id)) {
                JsonObject list = lists.getAsJsonObject(id);
                for (String itemId : strings(list.getAsJsonArray("items"))) {
                    JsonObject it = items.getAsJsonObject(itemId);
                    JsonObject ref = new JsonObject();
                    ref.addProperty("id", itemId);
                    ref.addProperty("type", str(it, "type"));
                    todo.add(ref);
                }
                if (list.has("changeData")) {
                    for (String tabId : strings(list.getAsJsonArray("changeData"))) {
                        JsonObject ref = new JsonObject();
                        ref.addProperty("id", tabId);
                        ref.addProperty("type", "tabs");
                        ref.addProperty("name", str(lists.getAsJsonObject(tabId), "title") + "·"
                                + str(lists.getAsJsonObject(tabId), "tab"));
                        todo.add(ref);
                    }
                }
            }
            if (menus.has(id)) {
                for (JsonElement t : menus.getAsJsonObject(id).getAsJsonArray("tiles")) {
                    todo.add(t.getAsJsonObject());
                }
            }
        }
        return new ArrayList<>(out.values());
    }

    private JsonObject favList(User u, Map<String, String> f, String base) {
        int size = server.get("favPageSize").getAsInt();
        int page = pageIndex(f);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(u.favourites.size(), page * size); i++) {
            JsonObject fav = u.favourites.get(i);
            JsonObject o = item(str(fav, "id"), base);
            o.addProperty("favId", str(fav, "favId"));
            data.add(o);
        }
        JsonObject r = ok("");
        r.addProperty("paging", u.favourites.size() > page * size ? "true" : "false");
        r.addProperty("pageIndex", page);
        r.addProperty("pageSize", size);
        r.addProperty("total", u.favourites.size());
        r.addProperty("data", GSON.toJson(data));
        return r;
    }

    /** favId may hold several ids joined with ",". */
    private JsonObject favDel(User u, Map<String, String> f) {
        Set<String> ids = new LinkedHashSet<>();
        for (String id : f.getOrDefault("favId", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        int removed = 0;
        for (Iterator<JsonObject> it = u.favourites.iterator(); it.hasNext(); ) {
            if (ids.contains(str(it.next(), "favId"))) {
                it.remove();
                removed++;
            }
        }
        if (removed == 0) {
            return refused("收藏不存在");
        }
        JsonObject r = ok("已删除" + removed + "条收藏");
        r.addProperty("data", "[]");
        return r;
    }

    private JsonObject updateCheck(Map<String, String> f, String base) {
        String current = str(server, "version");
        boolean newer = compareVersions(current, f.getOrDefault("version", "")) > 0;
        JsonObject r = ok(newer ? "发现新版本" : "已是最新版本");
        r.addProperty("status", newer ? "1" : "0");
        r.addProperty("version", current);
        r.addProperty("appUrl", file(base, str(server, "apk")));
        r.addProperty("note", str(server, "note"));
        return r;
    }

    /**
     * Numeric dotted compare ("2.0.0" > "1.10" > "1.9"); a part's leading digits count, missing
     * parts are 0. An empty or "null" version is older than any other.
     */
    static int compareVersions(String a, String b) {
        boolean noA = a == null || a.trim().isEmpty() || a.trim().equals("null");
        boolean noB = b == null || b.trim().isEmpty() || b.trim().equals("null");
        if (noA || noB) {
            return noA == noB ? 0 : (noA ? -1 : 1);
        }
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? leadingNumber(pa[i]) : 0;
            long y = i < pb.length ? leadingNumber(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long leadingNumber(String s) {
        int i = 0;
        while (i < s.length() && i < 18 && Character.isDigit(s.charAt(i))) {
            i++;
        }
        return i == 0 ? 0 : Long.parseLong(s.substring(0, i));
    }

    private JsonObject changePass(User u, Map<String, String> f) {
        String oldPass = f.getOrDefault("oldPass", "");
        String newPass = f.getOrDefault("newPass", "");
        JsonObject r = ok("");
        if (!u.password.equals(oldPass)) {
            return status(r, "0", "原密码错误");
        }
        if (newPass.isEmpty()) {
            return status(r, "0", "新密码不能为空");
        }
        if (newPass.equals(oldPass)) {
            return status(r, "0", "新密码不能与原密码相同");
        }
        u.password = newPass;
        return status(r, "1", "密码修改成功，请重新登录");
    }

    private static JsonObject status(JsonObject r, String status, String info) {
        r.addProperty("status", status);
        r.addProperty("info", info);
        return r;
    }

    private JsonObject feedback(User u, Map<String, String> f) {
        String content = f.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            JsonObject r = ok("反馈内容不能为空");
            r.addProperty("status", "0");
            return r;
        }
        feedback.add(content);
        JsonObject r = ok("感谢您的反馈");
        r.addProperty("status", "1");
        return r;
    }

    // ------------------------------------------------------------------ pages' data

    synchronized boolean validUser(Map<String, String> f) {
        return user(f) != null;
    }

    /** A doc or chart item of the given type, or null. */
    synchronized JsonObject pageItem(String id, String type) {
        if (id == null || !items.has(id)) {
            return null;
        }
        JsonObject it = items.getAsJsonObject(id);
        return type.equals(str(it, "type")) ? it : null;
    }

    synchronized String siteName(String siteId) {
        JsonObject s = sites.get(siteId);
        return s == null ? "" : str(s, "name");
    }

    synchronized JsonObject description() {
        return server.getAsJsonObject("description");
    }

    synchronized String version() {
        return str(server, "version");
    }

    /** User names with their site, for the developer's add-user page. */
    synchronized List<String[]> userRows() {
        List<String[]> rows = new ArrayList<>();
        for (User u : users.values()) {
            rows.add(new String[]{u.userName, siteName(u.siteId), String.valueOf(u.sites.size())});
        }
        return rows;
    }

    // ------------------------------------------------------------------ helpers

    private User user(Map<String, String> f) {
        User u = users.get(f.getOrDefault("userID", ""));
        return u != null && u.userKey.equals(f.getOrDefault("userKey", "")) ? u : null;
    }

    private static int pageIndex(Map<String, String> f) {
        try {
            return Math.max(1, Integer.parseInt(f.getOrDefault("pageIndex", "1").trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** A list row: id/name/type/url/icon/year/month (icon "" when the item has none). */
    private JsonObject item(String id, String base) {
        JsonObject it = items.getAsJsonObject(id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", str(it, "name"));
        o.addProperty("type", str(it, "type"));
        o.addProperty("url", url(str(it, "type")));
        o.addProperty("icon", file(base, str(it, "icon")));
        o.addProperty("year", str(it, "year"));
        o.addProperty("month", str(it, "month"));
        return o;
    }

    private JsonArray entries(JsonArray src, String iconKey, String base) {
        JsonArray a = new JsonArray();
        for (JsonElement e : src) {
            a.add(entry(e.getAsJsonObject(), iconKey, base));
        }
        return a;
    }

    /** A menu entry: id/name/type/url plus its picture under iconKey ("ico" or "icon"). */
    private JsonObject entry(JsonObject e, String iconKey, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(e, "id"));
        o.addProperty("name", str(e, "name"));
        o.addProperty("type", str(e, "type"));
        o.addProperty("url", url(str(e, "type")));
        o.addProperty(iconKey, file(base, str(e, e.has("ico") ? "ico" : "icon")));
        return o;
    }

    private String url(String type) {
        return types.has(type) ? types.get(type).getAsString() : "";
    }

    static String file(String base, String name) {
        return name == null || name.isEmpty() ? "" : base + "files/" + name;
    }

    private static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                l.add(e.getAsString());
            }
        }
        return l;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject ok(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", "1");
        r.addProperty("message", message);
        return r;
    }

    static JsonObject refused(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", "0");
        r.addProperty("message", message);
        return r;
    }
}
