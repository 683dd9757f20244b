// Stand-in for the app's backend (a server, not to be had here): a small HTTP server on
// loopback. It answers appVersion/selectLastOneByAppId?appId= with the newest record of that app
// id from its data file, in the BaseResult shape, and serves the files under files/ beside the
// data file. A record's relative versionFile is served from here.
// Run: java -cp <classpath> backend.BackendServer [port] [data file]
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class BackendServer {
    private final HttpServer server;
    private final File dataFile;

    public BackendServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base url to set as Global.baseURl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/appVersion/selectLastOneByAppId")) {
            String query = exchange.getRequestURI().getRawQuery();
            String appId = null;
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("appId=")) appId = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
            }
            JsonObject result = new JsonObject();
            result.addProperty("code", 0);
            result.addProperty("message", "success");
            result.add("data", newest(appId));
            send(exchange, 200, "application/json;charset=UTF-8", result.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/files/") && !path.contains("..")) {
            File file = new File(dataFile.getParentFile(), path.substring(1));
            if (file.isFile()) send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            else send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement newest(String appId) throws IOException {
        JsonArray records;
        try (Reader reader = Files.newBufferedReader(dataFile.toPath())) {
            records = new Gson().fromJson(reader, JsonArray.class);
        }
        JsonObject newest = null;
        for (JsonElement element : records) {
            JsonObject record = element.getAsJsonObject();
            if (!record.get("appId").getAsString().equals(appId) || "1".equals(record.get("isDeleted").getAsString())) continue;
            if (newest == null || record.get("versionNo").getAsInt() > newest.get("versionNo").getAsInt()) newest = record;
        }
        if (newest == null) return null;
        newest = newest.deepCopy();
        String file = newest.get("versionFile").getAsString();
        if (!file.startsWith("http")) newest.addProperty("versionFile", baseUrl() + file);
        return newest;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File data = new File(args.length > 1 ? args[1] : "stubs/backend/app_versions.json");
        BackendServer server = new BackendServer(port, data).start();
        System.out.println("Backend stand-in on " + server.baseUrl());
    }
}
