package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement server of the courier app: stands in for the app's shop back end (POST
 * /api?url=&lt;action&gt;; the shop URL a user types is http://127.0.0.1:&lt;port&gt;/api), its central
 * server (POST /central?url=&lt;action&gt;) and the SMS and mail gateway behind them (codes are printed
 * on standard output). Stored files (logo, avatars, goods images) are served at GET /files/&lt;name&gt;.
 * Request bodies are a JSON object, or multipart/form-data whose fields are a "json" field holding
 * the object and/or plain fields, plus files. Data comes from stubserver/seed.json; see State.
 */
public class StubServer {

    public static final int DEFAULT_PORT = 18765;

    private final HttpServer server;
    private final State state = State.load();
    private final Actions actions = new Actions(state);

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/api", exchange -> answer(exchange, false));
        server.createContext("/central", exchange -> answer(exchange, true));
        server.createContext("/files/", this::serveFile);
        server.start();
    }

    /** Starts a server with fresh seed data on this port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public State state() {
        return state;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stub server listening: shop http://127.0.0.1:" + stub.port() + "/api, central http://127.0.0.1:"
                + stub.port() + "/central");
    }

    private void answer(HttpExchange exchange, boolean central) throws IOException {
        try {
            if (!exchange.getRequestMethod().equals("POST")) {
                send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String action = query(exchange.getRequestURI().getRawQuery()).getOrDefault("url", "");
            Map<String, Actions.Upload> files = new HashMap<>();
            JSONObject reply;
            try {
                JSONObject body = body(exchange, files);
                String host = exchange.getRequestHeaders().getFirst("Host");
                String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
                synchronized (state) {
                    reply = actions.handle(central, new Actions.Request(action, body, files, base));
                }
            } catch (JSONException e) {
                reply = Actions.fail(Actions.REFUSED, "请求格式错误：" + e.getMessage());
            }
            send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] content;
        synchronized (state) {
            content = state.file(name);
        }
        if (content == null) {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", content);
        }
    }

    private static JSONObject body(HttpExchange exchange, Map<String, Actions.Upload> files) throws IOException, JSONException {
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/form-data") && boundary.find()) {
            return multipart(raw, boundary.group(1), files);
        }
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    /** Form fields into one object (a field "json" is merged in whole), file parts into files. */
    private static JSONObject multipart(byte[] raw, String boundary, Map<String, Actions.Upload> files) throws JSONException {
        JSONObject body = new JSONObject();
        // ISO-8859-1 maps bytes to chars one to one, so file bytes survive the split.
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            String name = split < 0 ? null : attribute(part.substring(0, split), "name");
            if (name == null) {
                continue;
            }
            String value = part.substring(split + 4);
            value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            String fileName = attribute(part.substring(0, split), "filename");
            if (fileName != null) {
                files.put(name, new Actions.Upload(fileName, bytes));
            } else if (name.equals("json")) {
                JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    body.put(key, json.get(key));
                }
            } else {
                body.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
        return body;
    }

    private static String attribute(String headers, String key) {
        Matcher matcher = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }
}
