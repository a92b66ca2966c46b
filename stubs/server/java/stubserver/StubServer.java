// Replacement of the party-building portal's server and of the update service (stubs/server): a
// small HTTP server on loopback answering the app's API from the JSON files in
// stubs/server/data, changing its in-memory copy of them as the calls do, and serving the images,
// the uploads, the web pages and the update's package. Each "<name>Controller.do" is answered by
// the class stubserver.<Name>Controller.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    public static final File ROOT = new File("stubs/server");
    private final HttpServer http;
    private final Map<String, JsonObject> data = new HashMap<>();
    private final Map<String, Controller> controllers = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server with fresh data on the port, 0 for any free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The in-memory copy of stubs/server/data/<name>.json, loaded on first use. */
    public synchronized JsonObject data(String name) {
        JsonObject loaded = data.get(name);
        if (loaded == null) {
            try {
                byte[] bytes = Files.readAllBytes(new File(ROOT, "data/" + name + ".json").toPath());
                loaded = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            data.put(name, loaded);
        }
        return loaded;
    }

    /** The user with this uuid from user.json, or null. */
    public JsonObject user(String uuid) {
        for (JsonElement user : data("user").getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("uuid").getAsString().equals(uuid)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** Keeps an uploaded file and returns the URL it is served at. */
    public synchronized String keep(String fileName, byte[] bytes) {
        String name = "upload" + uploads.size() + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "");
        uploads.put(name, bytes);
        return url() + "/files/" + name;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private synchronized Controller controller(String name) throws ReflectiveOperationException {
        Controller controller = controllers.get(name);
        if (controller == null) {
            Class<?> type = Class.forName("stubserver." + Character.toUpperCase(name.charAt(0)) + name.substring(1));
            controller = (Controller) type.getConstructor(StubServer.class).newInstance(this);
            controllers.put(name, controller);
        }
        return controller;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String last = path.substring(path.lastIndexOf('/') + 1);
            if (last.endsWith("Controller.do")) {
                Request request = new Request(exchange.getRequestURI().getRawQuery(),
                        exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
                Reply reply;
                synchronized (this) {
                    reply = controller(last.substring(0, last.length() - 3)).handle(request.action, request);
                }
                String json = reply == null ? Reply.fail("未知的请求").toJson() : reply.toJson();
                send(exchange, 200, "application/json;charset=UTF-8",
                        json.replace("{server}", url()).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/apps/latest/")) {
                JsonObject latest = data("fir").deepCopy();
                latest.addProperty("install_url", url() + "/files/" + latest.get("file").getAsString());
                send(exchange, 200, "application/json;charset=UTF-8", latest.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") && uploads.containsKey(last)) {
                send(exchange, 200, "application/octet-stream", uploads.get(last));
            } else {
                File file = new File(ROOT, (path.startsWith("/files/") ? "" : "pages") + path);
                if (file.isFile() && !path.contains("..")) {
                    send(exchange, 200, path.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream",
                            Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The elements of an array of objects whose key holds the value. */
    public static JsonArray where(JsonArray all, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement element : all) {
            JsonElement field = element.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                found.add(element);
            }
        }
        return found;
    }

    /** The first element of an array of objects whose key holds the value, or null. */
    public static JsonObject find(JsonArray all, String key, String value) {
        JsonArray found = where(all, key, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }
}
