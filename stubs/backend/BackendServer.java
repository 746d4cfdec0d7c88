/*
 * Stand-in for the app's backend (www.service-host.example, ports 80 and 8080): a whole trade
 * platform that can't be had here. This plain server, written for this project, takes the app's
 * requests as an HTTP proxy would (absolute request URIs, whatever host they name), answers each
 * from a JSON reply file kept by URL path and act code, and logs every request it gets.
 *
 *   reply file: <folder>/<path>/<act>.json, or <folder>/<path>.json where the request has no act
 *   act: the "act" of the form field "data" (url-encoded or multipart) or of the JSON body
 *   no file: {"errorcode":"0","msg":"ok"}
 *
 * The app reaches it through the JVM's http.proxyHost/http.proxyPort settings (see README).
 * Run: java backend.BackendServer <port> <reply folder>...
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BackendServer {

    public static final String NO_FILE_REPLY = "{\"errorcode\":\"0\",\"msg\":\"ok\"}";

    /** One request as the server saw it. */
    public static class Request {
        public final String method, path, act, body;
        public final List<String> files;

        Request(String method, String path, String act, String body, List<String> files) {
            this.method = method;
            this.path = path;
            this.act = act;
            this.body = body;
            this.files = files;
        }

        @Override
        public String toString() {
            return method + " " + path + " act=" + act + " body=" + body + (files.isEmpty() ? "" : " files=" + files);
        }
    }

    private final HttpServer server;
    private final List<Path> folders;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    /** Listens on 127.0.0.1:port (0 picks a free port); reply files are looked up in the folders in order. */
    public BackendServer(int port, Path... folders) throws IOException {
        this.folders = new ArrayList<>(java.util.Arrays.asList(folders));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Points this JVM's HTTP connections at the server, as a proxy. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public List<Request> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        List<String> files = new ArrayList<>();
        String json = bodyJson(contentType, body, uri.getRawQuery(), files);
        String act = actOf(json);
        Request request = new Request(exchange.getRequestMethod(), path, act, json, files);
        requests.add(request);
        System.out.println("[backend] " + request);

        byte[] reply = reply(path, act).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private String reply(String path, String act) throws IOException {
        String relative = path.replaceAll("^/+", "").replaceAll("/+$", "");
        String name = act.isEmpty() ? relative + ".json" : relative + "/" + act + ".json";
        for (Path folder : folders) {
            Path file = folder.resolve(name).normalize();
            if (file.startsWith(folder.normalize()) && Files.isRegularFile(file)) {
                return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            }
        }
        return NO_FILE_REPLY;
    }

    /** The request's JSON: the form field "data" (url-encoded, multipart or query) or the body itself. */
    private static String bodyJson(String contentType, byte[] body, String query, List<String> files) {
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/form-data")) {
            return multipartData(contentType, text, files);
        }
        String data = formField(text, "data");
        if (data == null && query != null) {
            data = formField(query, "data");
        }
        if (data != null) {
            return data;
        }
        return text;
    }

    private static String formField(String form, String name) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static String multipartData(String contentType, String text, List<String> files) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return "";
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").trim();
        String data = "";
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4).replaceAll("\r\n$", "");
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                files.add(file.group(1));
            } else if (head.contains("name=\"data\"")) {
                data = value;
            }
        }
        return data;
    }

    private static String actOf(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                if (object.has("act") && object.get("act").isJsonPrimitive()) {
                    return object.get("act").getAsString();
                }
            }
        } catch (Exception e) {
            // not JSON: no act
        }
        return "";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        List<Path> folders = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            folders.add(Paths.get(args[i]));
        }
        if (folders.isEmpty()) {
            folders.add(Paths.get("stubs/backend/replies"));
        }
        BackendServer server = new BackendServer(port, folders.toArray(new Path[0]));
        System.out.println("[backend] listening on 127.0.0.1:" + server.getPort() + " with replies from " + folders);
    }
}
