package com.talrenix.qianshanjy.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server (the real one can't be had): plain Java, in memory, on 127.0.0.1
 * and a free port. Each action path maps to a handler; a handler reads the posted JSON through
 * {@link Call} and answers with a {@link Reply} (errCode 0 = success, errMsg), the Rsp JSON the app
 * reads. Actions come in groups ({@link ActionGroup}), one small class per job; a group keeps its
 * own state and tests reach it through {@link #group(Class)}.
 */
public class StubServer {
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<Class<?>, ActionGroup> groups = new LinkedHashMap<>();
    public final Accounts accounts = new Accounts();
    public final Readings readings = new Readings();

    private static final class Route {
        final Action action;
        final boolean needsToken;

        Route(Action action, boolean needsToken) {
            this.action = action;
            this.needsToken = needsToken;
        }
    }

    public StubServer() throws IOException {
        this(0);
    }

    /** On a given port of 127.0.0.1 (0: any free one). */
    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        add(new AccountActions());
        add(new AdvertActions());
        add(new UploadActions());
        add(new MessageActions());

        add(new HomeActions());
        add(new ProfileActions());

        add(new BloodPressureActions());

        add(new DeviceActions());
        add(new PayActions());
        add(new WatchActions());

        add(new RemindActions());
        add(new HighRiskActions());

        add(new DoctorActions());
        add(new AppointmentActions());

        add(new ChatActions());
        add(new CommunityActions());

        add(new MallActions());
        add(new MedicalRecordActions());
    }

    /** Starts a server with the actions of every job registered. */
    public static StubServer start() throws IOException {
        return start(0);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        // Exchanges under way finish first (up to 1 s): a reply cut off would reach the app as an
        // empty body.
        http.stop(1);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** Where the app is pointed: http://127.0.0.1:port */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized void add(ActionGroup group) {
        groups.put(group.getClass(), group);
        group.register(this);
    }

    public synchronized <G extends ActionGroup> G group(Class<G> type) {
        return type.cast(groups.get(type));
    }

    /** An action for a signed-in user: a missing token gets 103, an unknown or expired one 101. */
    public void action(String path, Action action) {
        routes.put(path, new Route(action, true));
    }

    /** An action anyone may call (sign-in, token refresh, public lists). */
    public void openAction(String path, Action action) {
        routes.put(path, new Route(action, false));
    }

    /** The last SMS code sent to this mobile, or null. */
    public String lastSmsCode(String mobile) {
        return accounts.lastSmsCode(mobile);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && !routes.containsKey(path)) {
                String page = group(CommunityActions.class).page(path);
                if (page != null) {
                    send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                    return;
                }
                UploadActions.Stored file = group(UploadActions.class).file(path);
                if (file == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, file.contentType, file.data);
                }
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(exchange, 404, "text/plain", ("no action " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call(this, exchange, readAll(exchange.getRequestBody()));
            Object reply;
            if (route.needsToken && call.user() == null) {
                reply = call.token() == null
                        ? Reply.error(103, "accessToken为空")
                        : Reply.error(101, "accessToken验证不通过");
            } else {
                reply = route.action.handle(call);
            }
            send(exchange, 200, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        byte[] data = in.readAllBytes();
        in.close();
        return data;
    }
}
