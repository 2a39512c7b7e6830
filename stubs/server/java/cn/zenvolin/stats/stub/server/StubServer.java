/*
 * Stand-in for the app's server (not the real server), which cannot be had. It does the server's
 * work on the data shipped in stubs/server/data.json and stubs/server/files. Started by tests
 * (StubServer.start(0)) or from a command (main, port 9168 by default).
 */
package cn.zenvolin.stats.stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP front of the stand-in server.
 * <ul>
 * <li>POST Member/login and POST Index/index (dispatched on the url field): form posts answered
 * with JSON; success "0" when the secret differs.</li>
 * <li>GET ?url=... and GET Member/addUser?...: the pages the WebViews load.</li>
 * <li>GET files/NAME: images and the APK from stubs/server/files.</li>
 * </ul>
 * The data file is found through the system property "stats.stub.data" (path of data.json), or as
 * stubs/server/data.json above the working directory or above this class's location.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 9168;

    private final HttpServer http;
    private final ExecutorService executor;
    private final StubData data;
    private final Pages pages;
    private final File files;

    private StubServer(HttpServer http, ExecutorService executor, StubData data, File files) {
        this.http = http;
        this.executor = executor;
        this.data = data;
        this.pages = new Pages(data);
        this.files = files;
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with fresh state from data.json. */
    public static StubServer start(int port) {
        try {
            File dataFile = locateData();
            StubData data = new StubData(dataFile);
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stats-stub-server");
                t.setDaemon(true);
                return t;
            });
            StubServer server = new StubServer(http, executor, data, new File(dataFile.getParentFile(), "files"));
            http.createContext("/", server::handle);
            http.setExecutor(executor);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", the value for SystemConfig.HttpConfig.HTTP. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Feedback texts received so far, oldest first. */
    public List<String> feedback() {
        return data.feedback();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = start(port);
        System.out.println("Stand-in stats server on " + server.baseUrl() + " (Ctrl-C to stop)");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        new CountDownLatch(1).await();
    }

    // ------------------------------------------------------------------ requests

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            String base = base(ex);
            if (path.startsWith("/files/") && (method.equals("GET") || method.equals("HEAD"))) {
                sendFile(ex, path.substring("/files/".length()));
            } else if (method.equals("POST") && (path.equals("/Member/login") || path.equals("/Index/index"))) {
                Map<String, String> form = Sign.decode(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                JsonObject answer;
                if (!Sign.check(form)) {
                    answer = StubData.refused("验证失败");
                } else if (path.equals("/Member/login")) {
                    answer = data.login(form);
                } else {
                    answer = data.index(form, base);
                }
                send(ex, 200, "application/json; charset=utf-8", StubData.GSON.toJson(answer));
            } else if (method.equals("GET") && path.equals("/")) {
                String raw = ex.getRequestURI().getRawQuery();
                sendPage(ex, pages.page(Sign.decode(raw), base, raw));
            } else if (method.equals("GET") && path.equals("/Member/addUser")) {
                String raw = ex.getRequestURI().getRawQuery();
                sendPage(ex, pages.addUserPath(Sign.decode(raw), base, raw));
            } else {
                sendPage(ex, Pages.notFound());
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", "stub server error: " + e);
        } finally {
            ex.close();
        }
    }

    /** Absolute base for links and pictures, from the Host the client used. */
    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? baseUrl() : "http://" + host + "/";
    }

    private void sendPage(HttpExchange ex, Pages.Page page) throws IOException {
        send(ex, page.status, "text/html; charset=utf-8", page.html);
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        File f = new File(files, name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !f.isFile()) {
            sendPage(ex, Pages.notFound());
            return;
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        byte[] bytes = Files.readAllBytes(f.toPath());
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ data location

    private static File locateData() {
        String prop = System.getProperty("stats.stub.data");
        if (prop != null && !prop.isEmpty()) {
            File f = new File(prop);
            if (f.isFile()) {
                return f;
            }
            throw new IllegalStateException("stats.stub.data does not name a file: " + prop);
        }
        File found = searchUp(new File(System.getProperty("user.dir")).getAbsoluteFile());
        if (found == null) {
            try {
                File here = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                found = searchUp(here.getAbsoluteFile());
            } catch (URISyntaxException | RuntimeException e) {
                found = null;
            }
        }
        if (found == null) {
            throw new IllegalStateException("stubs/server/data.json not found; set -Dstats.stub.data=PATH");
        }
        return found;
    }

    private static File searchUp(File dir) {
        for (File d = dir; d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/data.json");
            if (f.isFile()) {
                return f;
            }
        }
        return null;
    }
}
