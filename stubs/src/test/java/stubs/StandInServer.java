/*
 * Stand-in for two servers that can't be had here: the transliteration service and the
 * promotions server. One HTTP server on this machine (JDK com.sun.net.httpserver):
 *   /request?text=<word>  answers ["SUCCESS",[["<word>",["<telugu>"]]]], the Telugu computed by
 *                         ICU4J's Latin-Telugu transliterator;
 *   /hotapps              answers {"application":[{"url":<package>,"image":<icon url>}, ...]} from a
 *                         data file with one "<package> <icon file>" line per app;
 *   /icons/<file>         serves the icon files, which lie beside the data file.
 * Run by hand: StandInServer [port [data file]].
 */
package stubs;

import com.ibm.icu.text.Transliterator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StandInServer {

    public static final Path DEFAULT_APPS = Paths.get("stubs/src/test/resources/hotapps/apps.txt");

    private final HttpServer server;
    private final Path appsFile;
    private final Transliterator latinTelugu = Transliterator.getInstance("Latin-Telugu");

    public StandInServer(int port, Path appsFile) throws IOException {
        this.appsFile = appsFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/request", this::transliterate);
        server.createContext("/hotapps", this::hotApps);
        server.createContext("/icons/", this::icon);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String transliterationUrl() {
        return url() + "/request?ime=transliteration_en_te&text=";
    }

    public String hotAppsUrl() {
        return url() + "/hotapps";
    }

    public void stop() {
        server.stop(0);
    }

    private void transliterate(HttpExchange exchange) throws IOException {
        String word = "";
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            if (pair.startsWith("text=")) {
                word = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
            }
        }
        String telugu = latinTelugu.transliterate(word.toLowerCase());
        sendJson(exchange, "[\"SUCCESS\",[[" + quote(word) + ",[" + quote(telugu) + "]]]]");
    }

    private void hotApps(HttpExchange exchange) throws IOException {
        StringBuilder apps = new StringBuilder();
        for (String line : Files.readAllLines(appsFile)) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 2) {
                apps.append(apps.length() == 0 ? "" : ",").append("{\"url\":").append(quote(fields[0]))
                        .append(",\"image\":").append(quote(url() + "/icons/" + fields[1])).append('}');
            }
        }
        sendJson(exchange, "{\"application\":[" + apps + "]}");
    }

    private void icon(HttpExchange exchange) throws IOException {
        Path file = appsFile.toAbsolutePath().getParent().resolve(exchange.getRequestURI().getPath().substring(7));
        if (Files.isRegularFile(file)) {
            send(exchange, 200, Files.readAllBytes(file), "image/png");
        } else {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                args.length > 1 ? Paths.get(args[1]) : DEFAULT_APPS);
        System.out.println("transliteration: " + server.transliterationUrl());
        System.out.println("hot apps:        " + server.hotAppsUrl());
    }
}
