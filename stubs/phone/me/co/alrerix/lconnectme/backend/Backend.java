package me.co.alrerix.lconnectme.backend;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's own backend, which commands cars and so is not rebuilt here: a small HTTP
 * server on this machine that answers the requests the app sends with replies of the shape the
 * app's parsers read, from a small state (members, the passports given at login).
 *
 * Two interfaces, as the service-key asset (src/main/assets/SMGB_File9_UserID.xml) points them:
 * <ul>
 * <li>SMGBML, XML posted to /smgbml/... (GbmoInterface): the request names its service by the
 * element after COMMON (GL_AUTH_IDPW is xx-LI-001, AUTH_LCS is xx-LI-020, ...), see Smgbml;</li>
 * <li>the JSON API under /api (key 000016, the localfunction/Connector/aws connectors): by path,
 * e.g. /api/sharer/checklcs, see Json;</li>
 * <li>the same JSON under /eda (key 000015, GET, the country modules' driving data and warnings),
 * by its whole path, e.g. /eda/drivingdata.</li>
 * </ul>
 * Each area of the app has a class here whose register(Backend) adds its handlers (LoginArea,
 * LicenceArea); a new area is one more class and one more line in the constructor. A request
 * nothing handles gets HTTP 404, and the app then shows its own connection error.
 */
public final class Backend {

    private static final String ASSET = "SMGB_File9_UserID.xml";

    private final HttpServer server;
    private final Members members = new Members();
    private final Vehicles vehicles = new Vehicles();
    private final GdmArea gdm = new GdmArea();
    private final Map<String, Smgbml.Handler> smgbml = new HashMap<>();
    private final Map<String, Json.Handler> json = new HashMap<>();

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/smgbml/", this::smgbml);
        server.createContext("/api/", this::json);
        server.createContext("/eda/", this::json);
        LoginArea.register(this);
        LicenceArea.register(this);
        AccountArea.register(this);
        VehicleArea.register(this);
        ServiceArea.register(this);
        HomeArea.register(this);
        RemoteArea.register(this);
        HistoryArea.register(this);
        InboxArea.register(this);
        LocalFunctionArea.register(this);
        DealerArea.register(this);
        HeadUnitArea.register(this);
        InformationArea.register(this);
        NoticeSettingArea.register(this);
        GdmArea.register(this);
        SubscriptionArea.register(this);
    }

    /** Starts a stand-in on the port (0: any free one). */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        System.out.println("=== backend stand-in on http://localhost:" + backend.port());
        return backend;
    }

    /**
     * Starts a stand-in on the port of the app's service-key asset (its URL of key 000000), unless
     * something already answers there; then that one serves and null is returned.
     */
    public static Backend startForApp(Context context) throws IOException {
        int port = assetPort(context);
        try (Socket probe = new Socket("localhost", port)) {
            System.out.println("=== backend: one already answers on port " + port);
            return null;
        } catch (IOException free) {
            return start(port);
        }
    }

    /** The port of the URL of key 000000 in the service-key asset. */
    static int assetPort(Context context) throws IOException {
        String xml;
        try (InputStream in = context.getAssets().open(ASSET)) {
            xml = new String(readAll(in), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("URL=\"([^\"]+)\"[^>]*>000000<").matcher(xml);
        if (!m.find()) throw new IOException(ASSET + " has no URL for 000000");
        return URI.create(m.group(1)).getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public Members members() {
        return members;
    }

    public Vehicles vehicles() {
        return vehicles;
    }

    /** The guest driver monitor of the cars (GdmArea). */
    public GdmArea gdm() {
        return gdm;
    }

    /** The handler of the SMGBML service whose request element is element (e.g. "GL_AUTH_IDPW"). */
    void smgbml(String element, Smgbml.Handler handler) {
        smgbml.put(element, handler);
    }

    /** The handler of the JSON API path (after /api, e.g. "/sharer/checklcs"; /eda paths whole). */
    void json(String path, Json.Handler handler) {
        json.put(path, handler);
    }

    /** The handler registered for the JSON API path, or null (an area may hand requests on to it). */
    Json.Handler json(String path) {
        return json.get(path);
    }

    /** A handler of its own for the requests under the path (e.g. the vehicle images, /images/). */
    void context(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    private void smgbml(HttpExchange exchange) throws IOException {
        try {
            Smgbml.Request request = new Smgbml.Request(exchange, readAll(exchange.getRequestBody()), members);
            Smgbml.Handler handler = smgbml.get(request.service());
            if (handler == null) {
                log(exchange, request.service() + ": no handler");
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            Smgbml.Reply reply = handler.answer(request);
            log(exchange, request.service() + " -> " + reply.resultCode());
            if (reply.passport() != null) exchange.getResponseHeaders().set(Smgbml.SET_PASSPORT, reply.passport());
            if (reply.authorization() != null) exchange.getResponseHeaders().set(Smgbml.SET_AUTHORIZATION, reply.authorization());
            send(exchange, 200, "text/xml;charset=UTF-8", reply.xml().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", new byte[0]);
        }
    }

    private void json(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/api/", "/");
            Json.Handler handler = json.get(path);
            if (handler == null) {
                log(exchange, "no handler");
                send(exchange, 404, "application/json", new byte[0]);
                return;
            }
            String reply = handler.answer(new Json.Request(exchange, readAll(exchange.getRequestBody()), members)).toString();
            log(exchange, reply);
            send(exchange, 200, "application/json;charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json", new byte[0]);
        }
    }

    private static void log(HttpExchange exchange, String what) {
        System.out.println("=== backend: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + what);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
