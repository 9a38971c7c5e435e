/*
 * Stands in for the app's cloud API server (accounts, community works, points, tutorials, firmware and
 * app versions, privacy pages, feedback; the editor's resources and draft backups), which can't be had.
 * A small working replacement on the JDK's HTTP server, listening on 127.0.0.1 only: it keeps what it is
 * given in memory (optionally in a JSON file), checks passwords, codes and tokens, and answers in the
 * shapes the app's models parse.
 */
package com.altavan.stub.cloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The server: routes every path of the app's Retrofit API (under {@code /app/}) to its handler.
 * Requests are served one at a time on the server's dispatcher thread, under the store's lock.
 */
public final class CloudServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final Store store;
    private final Path stateFile;
    private final Map<String, Function<Call, Object>> routes = new LinkedHashMap<>();
    private final EditorResources editor = new EditorResources();

    private CloudServer(int port, Path stateFile) throws IOException {
        this.stateFile = stateFile;
        this.store = Store.load(stateFile);
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Points points = new Points(store);
        Accounts accounts = new Accounts(store, points);
        Works works = new Works(store, points);
        Catalog catalog = new Catalog(store);

        on("POST", "api/login", accounts::login);
        on("GET", "api/sendEmailVerificationCode", accounts::sendCode);
        on("GET", "api/verifyCode", accounts::verifyCode);
        on("POST", "api/registeredByCode", accounts::register);
        on("POST", "api/loginByCode", accounts::loginByCode);
        on("POST", "api/forgetPassword", accounts::forgetPassword);
        on("POST", "api/logout", accounts::deleteAccount);
        on("POST", "api/threeRegistOrLogin", accounts::thirdParty);
        on("GET", "api/getHomePageUserInfo", accounts::userInfo);
        on("GET", "api/getTargetHomePageUserInfo", accounts::otherUserInfo);
        on("POST", "api/setUserInfo", accounts::setUserInfo);
        on("GET", "api/interest/getSystemInterest", accounts::systemInterests);
        on("GET", "api/interest/getUserInterest", accounts::userInterests);
        on("POST", "api/interest/addUserInterest", accounts::addInterest);
        on("POST", "api/interest/removalInterestById", accounts::removeInterest);

        on("POST", "api/label/list", works::systemLabels);
        on("GET", "api/label/getUserLabels", works::userLabels);
        on("POST", "api/label/addUserLabels", works::addLabel);
        on("POST", "api/label/removalLabelById", works::removeLabel);
        on("POST", "api/works/release", works::release);
        on("GET", "api/works/getMyWorkList", works::myWorks);
        on("GET", "api/works/getTargetWorkList", works::targetWorks);
        on("GET", "api/works/getWonderfulPageWorks", works::moments);
        on("GET", "api/works/getWorkDetail", works::detail);
        on("POST", "api/works/collectWork", works::collect);
        on("POST", "api/works/delete/", works::delete);
        on("POST", "api/subject/list", works::topics);

        on("POST", "api/integral/recordIntegral", points::record);
        on("GET", "api/integral/getIntegralSummary", points::summary);
        on("GET", "api/integral/getIntegralInfoList", points::history);
        on("GET", "api/integral/getIntegralTaskList", points::tasks);
        on("GET", "api/integral/getIntegralMallGoods", points::goods);
        on("GET", "api/integral/getIntegralNotifyCenterList", points::expiryNotices);
        on("POST", "api/integral/updateIntegralNotifyToRead", points::markRead);
        on("GET", "api/getMyMsgNotifyCenterList", points::messages);
        on("GET", "page/", points::page);

        on("GET", "api/pdm/bannerUi", catalog::banners);
        on("GET", "api/pdm/initiateUi", catalog::startPage);
        on("GET", "api/support/getSupportGuideList", catalog::guides);
        on("GET", "api/support/getSupportProductList", catalog::products);
        on("GET", "api/support/getSupportTutorial", catalog::product);
        on("GET", "version/uploadPackage/getVersionList", catalog::firmwareList);
        on("GET", "version/uploadPackage/getVersionOne", catalog::firmwareOne);
        on("GET", "app-version/upgrade/appVersionCheck", catalog::appVersion);
        on("GET", "privacy/upgrade/getPrivacy", catalog::privacy);
        on("POST", "api/opinion/add", catalog::feedback);
        on("POST", "api/sysConfig/getAccountConfigs", catalog::accountConfigs);
        on("GET", "static/", catalog::file);

        on("POST", "editor/sort", editor::sort);
        on("POST", "editor/data", editor::data);
        on("GET", "editor/file/", editor::file);
        TextVideo text = new TextVideo(editor);
        on("GET", "editor/page/", text::page);
        on("POST", "editor/article", text::article);
        on("GET", "editor/search", text::search);
        on("GET", "editor/search/key", text::key);

        server.createContext("/app/", this::serve);
        server.createContext("/s3/", new Uploads()::serve);
        server.createContext(DraftBackups.PATH, new DraftBackups()::serve);
    }

    /** Starts a server on the given port (0: any free port), its state in memory only. */
    public static CloudServer start(int port) {
        return start(port, null);
    }

    /** Starts a server on the given port, keeping its state in {@code stateFile} too when not null. */
    public static CloudServer start(int port, Path stateFile) {
        try {
            CloudServer cloud = new CloudServer(port, stateFile);
            cloud.server.start();
            return cloud;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The app's base URL for this server, ending in "/" like {@code UrlConstant.BASE_URL}. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/app/";
    }

    /** The storage endpoint (S3, path style) of this server: objects are PUT and read under it. */
    public String s3Endpoint() {
        return "http://127.0.0.1:" + port() + "/s3";
    }

    /** Serves the editor's resources from this folder (see EditorResources). */
    public void setEditorResources(Path folder) {
        synchronized (store) {
            editor.folder = folder;
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** The last e-mail code issued for this address (the one also written to the log), or null. */
    public String lastCodeFor(String email) {
        synchronized (store) {
            return store.lastCodes.get(Store.normalEmail(email));
        }
    }

    /** The texts of the feedback received, oldest first (the server also writes each to its log). */
    public java.util.List<String> feedbackTexts() {
        synchronized (store) {
            return store.feedback.stream().map(Store.Feedback::content).toList();
        }
    }

    /** Publishes a firmware version for a camera model; the server serves its image (src). */
    public void putFirmware(String model, String versionName, String otaLog) {
        synchronized (store) {
            store.putFirmware(model, versionName, otaLog);
            store.save(stateFile);
        }
    }

    /** Publishes an app version for a platform (1: Android), as the version check reports it. */
    public void putAppVersion(int platform, int versionCode, String versionName, String notes) {
        synchronized (store) {
            store.putAppVersion(platform, versionCode, versionName, notes);
            store.save(stateFile);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        CloudServer cloud = start(port, args.length > 1 ? Path.of(args[1]) : null);
        System.out.println("[cloud] serving " + cloud.baseUrl());
    }

    private void on(String method, String path, Function<Call, Object> route) {
        routes.put(method + " " + path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Reply reply;
            synchronized (store) {
                reply = dispatch(exchange);
                store.save(stateFile);
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } finally {
            exchange.close();
        }
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().substring("/app/".length());
        String method = exchange.getRequestMethod();
        Call call = new Call(exchange, baseUrl());
        try {
            for (Map.Entry<String, Function<Call, Object>> entry : routes.entrySet()) {
                String key = entry.getKey();
                String routePath = key.substring(key.indexOf(' ') + 1);
                boolean prefix = routePath.endsWith("/");
                if (prefix ? path.startsWith(routePath) : path.equals(routePath)) {
                    if (!key.startsWith(method + " ")) {
                        throw new ApiError(405, "Method " + method + " not allowed").status(405);
                    }
                    call.tail = prefix ? path.substring(routePath.length()) : "";
                    Object result = entry.getValue().apply(call);
                    return result instanceof Reply ? (Reply) result : Reply.envelope("200", "success", result);
                }
            }
            throw new ApiError(404, "No such path: " + path).status(404);
        } catch (ApiError e) {
            System.out.println("[cloud] " + method + " " + path + " -> " + e.code + " " + e.getMessage());
            return Reply.envelope(e.code, e.getMessage(), e.data).status(e.status);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Reply.envelope("500", "Server error: " + e, null).status(500);
        }
    }

    /** Builds a JSON object from name/value pairs, keeping their order. */
    static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** One request: its query and form fields, its body and token. */
    static final class Call {
        final String base;
        final Map<String, String> params = new LinkedHashMap<>();
        final String body;
        final String token;
        String tail = "";

        Call(HttpExchange exchange, String base) throws IOException {
            this.base = base;
            parse(exchange.getRequestURI().getRawQuery());
            this.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form")) {
                parse(body);
            }
            String header = exchange.getRequestHeaders().getFirst("token");
            this.token = header != null && !header.isBlank() ? header : opt("token");
        }

        private void parse(String encoded) {
            for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        /** A field that must be present and not blank. */
        String param(String name) {
            String value = params.get(name);
            if (value == null || value.isBlank()) {
                throw ApiError.bad(name + " is required");
            }
            return value.trim();
        }

        /** A field that may be absent ("" then). */
        String opt(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        int intParam(String name, int fallback) {
            try {
                return opt(name).isEmpty() ? fallback : Integer.parseInt(opt(name));
            } catch (NumberFormatException e) {
                throw ApiError.bad(name + " must be a number");
            }
        }
    }

    /** A refusal: answered in the envelope with its code and message (HTTP 200 unless set). */
    static final class ApiError extends RuntimeException {
        final String code;
        final Object data;
        int status = 200;

        ApiError(int code, String message) {
            this(code, message, null);
        }

        ApiError(int code, String message, Object data) {
            super(message);
            this.code = String.valueOf(code);
            this.data = data;
        }

        ApiError status(int status) {
            this.status = status;
            return this;
        }

        /** A refusal whose data carries its message too, for the screens that show data. */
        static ApiError shown(int code, String message) {
            return new ApiError(code, message, message);
        }

        static ApiError bad(String message) {
            return new ApiError(400, message);
        }

        static ApiError notFound(String message) {
            return new ApiError(404, message);
        }
    }

    /** A finished answer. */
    static final class Reply {
        int status = 200;
        final String type;
        final byte[] body;

        Reply(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        Reply status(int status) {
            this.status = status;
            return this;
        }

        /** The app's BaseResponse: state and code carry the same value, "200" on success. */
        static Reply envelope(String code, String message, Object data) {
            return json(obj("state", code, "code", code, "message", message, "data", data));
        }

        /** A JSON answer with no envelope (firmware and app-version paths). */
        static Reply json(Object value) {
            return new Reply("application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String title, String lang, String body) {
            String page = "<!DOCTYPE html><html lang=\"" + lang + "\"><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + escape(title) + "</title></head>"
                    + "<body><h2>" + escape(title) + "</h2>" + body + "</body></html>";
            return new Reply("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }

        static String escape(String text) {
            return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }
    }

    /** One page of a list, with the list's total (pages count from 1). */
    static Map<String, Object> page(List<?> all, int pageNum, int pageSize) {
        int size = Math.max(1, Math.min(pageSize, 100));
        int from = Math.min(all.size(), Math.max(0, (pageNum - 1) * size));
        int to = Math.min(all.size(), from + size);
        return obj("total", all.size(), "pageNum", pageNum, "pageSize", size, "list", all.subList(from, to));
    }
}
