package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the maker's app-link and ads server, which can't be reached from here. On this
 * machine's loopback address it answers GET /ads/{appId} with {data}/{appId}/ads.json and
 * GET /app_link/{list}/{appId} with {data}/{appId}/{list}.json, and 404 for an app id or list it
 * doesn't hold.
 * Run: java -cp target/classes server.StubServer [port, default 8089] [data, default stubs/server-data]
 */
public class StubServer implements HttpHandler {
    public static final int DEFAULT_PORT = 8089;
    private final File data;
    private final HttpServer http;

    public StubServer(int port, File data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT,
                new File(args.length > 1 ? args[1] : "stubs/server-data"));
        System.out.println("Stand-in server on http://localhost:" + server.port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        File file = null;
        if (parts.length == 3 && parts[1].equals("ads")) {
            file = new File(data, parts[2] + "/ads.json");
        } else if (parts.length == 4 && parts[1].equals("app_link")) {
            file = new File(data, parts[3] + "/" + parts[2] + ".json");
        }
        int status = 404;
        byte[] body = "{\"status\":\"false\",\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
        if (!exchange.getRequestMethod().equals("GET")) {
            status = 405;
        } else if (file != null && file.isFile()) {
            status = 200;
            body = Files.readAllBytes(file.toPath());
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
