/*
 * Stand-in for the app's server (not the real server). Used by tests and for running the app
 * against this machine; see StubServer.
 */
package cn.zenvolin.stats.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The web pages the app's WebViews load: GET "?url=docView|chartView|Index/UpgradeClientDescription
 * &...&secret=...", whose secret is checked over all other query parameters as for the form posts,
 * and GET "Member/addUser?SID=...", which the app loads unsigned.
 */
final class Pages {

    static final class Page {
        final int status;
        final String html;

        Page(int status, String html) {
            this.status = status;
            this.html = html;
        }
    }

    private final StubData data;

    Pages(StubData data) {
        this.data = data;
    }

    /** GET "/" with a url parameter. */
    Page page(Map<String, String> q, String base, String rawQuery) {
        if (!Sign.check(q)) {
            return refused();
        }
        String url = q.getOrDefault("url", "");
        if (!data.validUser(q)) {
            return new Page(403, html("验证失败", "<h3>验证失败</h3><p>用户验证失败，请重新登录。</p>"));
        }
        switch (url) {
            case "docView":
                return doc(q.get("id"), base);
            case "chartView":
                return chart(q.get("id"), base);
            case "Index/UpgradeClientDescription":
                return software(base);
            default:
                return notFound();
        }
    }

    /** GET "Member/addUser?SID=..." (SystemConfig.URL.addUser): the app sends the session id only, no secret. */
    Page addUserPath(Map<String, String> q, String base, String rawQuery) {
        return addUser(base, rawQuery);
    }

    static Page refused() {
        return new Page(403, html("验证失败", "<h3>验证失败</h3><p>请求签名校验未通过。</p>"));
    }

    static Page notFound() {
        return new Page(404, html("页面不存在", "<h3>页面不存在</h3>"));
    }

    private Page doc(String id, String base) {
        JsonObject it = data.pageItem(id, "doc");
        if (it == null) {
            return notFound();
        }
        String name = StubData.str(it, "name");
        StringBuilder b = new StringBuilder();
        b.append("<h3 id=\"title\">").append(esc(name)).append("</h3>");
        b.append("<p class=\"meta\">").append(esc(meta(it))).append("</p>");
        for (JsonElement p : it.getAsJsonArray("text")) {
            b.append("<p>").append(esc(p.getAsString())).append("</p>");
        }
        b.append(image(base, StubData.str(it, "image"), name));
        b.append(alertButton(name));
        return new Page(200, html(name, b.toString()));
    }

    private Page chart(String id, String base) {
        JsonObject it = data.pageItem(id, "chart");
        if (it == null) {
            return notFound();
        }
        String name = StubData.str(it, "name");
        String unit = StubData.str(it, "unit");
        double max = 0;
        for (JsonElement v : it.getAsJsonArray("values")) {
            max = Math.max(max, v.getAsJsonObject().get("value").getAsDouble());
        }
        StringBuilder b = new StringBuilder();
        b.append("<h3 id=\"title\">").append(esc(name)).append("</h3>");
        b.append("<p class=\"meta\">").append(esc(meta(it))).append("（单位：").append(esc(unit)).append("）</p>");
        b.append("<div class=\"chart\">");
        StringBuilder table = new StringBuilder("<table><tr><th>指标</th><th>数值</th></tr>");
        for (JsonElement v : it.getAsJsonArray("values")) {
            JsonObject o = v.getAsJsonObject();
            String label = StubData.str(o, "label");
            double value = o.get("value").getAsDouble();
            int width = max <= 0 ? 0 : (int) Math.round(value * 100 / max);
            b.append("<div class=\"row\"><span class=\"label\">").append(esc(label)).append("</span>")
                    .append("<span class=\"bar\" style=\"width:").append(width * 0.6).append("%\"></span>")
                    .append("<span class=\"value\">").append(value).append("</span></div>");
            table.append("<tr><td>").append(esc(label)).append("</td><td>").append(value).append("</td></tr>");
        }
        b.append("</div>").append(table).append("</table>");
        b.append(image(base, StubData.str(it, "image"), name));
        b.append(alertButton(name));
        return new Page(200, html(name, b.toString()));
    }

    private Page software(String base) {
        JsonObject d = data.description();
        String title = StubData.str(d, "title");
        StringBuilder b = new StringBuilder();
        b.append("<h3 id=\"title\">").append(esc(title)).append("</h3>");
        b.append(image(base, StubData.str(d, "logo"), title));
        b.append("<p class=\"meta\">最新版本：").append(esc(data.version())).append("</p>");
        for (JsonElement p : d.getAsJsonArray("text")) {
            b.append("<p>").append(esc(p.getAsString())).append("</p>");
        }
        return new Page(200, html(title, b.toString()));
    }

    private Page addUser(String base, String rawQuery) {
        StringBuilder b = new StringBuilder();
        b.append("<h3 id=\"title\">添加用户</h3>");
        b.append("<p>新用户由管理员在服务器端添加，当前已有用户：</p>");
        b.append("<table><tr><th>用户名</th><th>所属站点</th><th>可访问站点数</th></tr>");
        for (String[] row : data.userRows()) {
            b.append("<tr><td>").append(esc(row[0])).append("</td><td>").append(esc(row[1]))
                    .append("</td><td>").append(esc(row[2])).append("</td></tr>");
        }
        b.append("</table>");
        String self = base + "Member/addUser" + (rawQuery == null ? "" : "?" + rawQuery);
        b.append("<p><a id=\"inside\" href=\"").append(esc(self)).append("\">刷新本页</a></p>");
        b.append("<p><a id=\"outside\" href=\"https://www.example.com/\">外部链接</a></p>");
        return new Page(200, html("添加用户", b.toString()));
    }

    private String meta(JsonObject it) {
        return data.siteName(StubData.str(it, "site")) + " · " + StubData.str(it, "year") + "年"
                + StubData.str(it, "month") + "月";
    }

    /** An image that opens the app's image viewer through the IMGCLICK bridge when tapped. */
    private static String image(String base, String file, String desc) {
        if (file.isEmpty()) {
            return "";
        }
        return "<p><img id=\"pic\" src=\"" + esc(StubData.file(base, file)) + "\" alt=\"" + esc(desc) + "\""
                + " onclick=\"if(window.IMGCLICK){IMGCLICK.intoImagShow(this.src,this.alt);}\"></p>";
    }

    private static String alertButton(String name) {
        return "<p><button id=\"about\" onclick=\"alert(this.getAttribute('data-msg'))\" data-msg=\""
                + esc("数据来源：统计部门公开发布的《" + name + "》") + "\">数据说明</button></p>";
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>"
                + "body{font-family:sans-serif;margin:12px;color:#222}.meta{color:#888;font-size:80%}"
                + "img{max-width:100%}table{border-collapse:collapse;margin:8px 0}td,th{border:1px solid #ccc;padding:4px 8px}"
                + ".row{margin:4px 0}.label{display:inline-block;width:30%}"
                + ".bar{display:inline-block;height:12px;background:#3c8cdc;margin-right:6px}"
                + "</style></head><body>" + body + "</body></html>";
    }

    static String esc(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&#39;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
