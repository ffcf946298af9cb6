package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's API server, which is not available here. It answers the app's requests
 * ({@code POST /api/<name>} with a JSON body, see ApiClient) from an in-memory store, on
 * 127.0.0.1. Start it with {@code java stubserver.StubServer [port]} (see README).
 */
public class StubServer {

    /** Answers one kind of request. */
    public interface Endpoint {
        JSONObject answer(JSONObject request) throws Exception;
    }

    final HttpServer server;
    final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    /** The events the app reported, each with its "event" code and parameters. */
    public final List<JSONObject> reports = new ArrayList<JSONObject>();

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        endpoints.put("ping", new Endpoint() {
            @Override
            public JSONObject answer(JSONObject request) {
                return ok();
            }
        });
        endpoints.put("report", new Endpoint() {
            @Override
            public JSONObject answer(JSONObject request) {
                reports.add(request);
                return ok();
            }
        });
        PortraitEndpoints.register(this);
        RecordEndpoints.register(this);
        UpdateEndpoints.register(this);
        CommentDetailEndpoints.register(this);
        TaskEndpoints.register(this);
        SigninEndpoints.register(this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** An answer with retcode 0. */
    public static JSONObject ok() {
        return new JSONObject(java.util.Collections.singletonMap("retcode", 0));
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath().substring(5));
        try {
            if (endpoint == null) {
                status = 404;
                body = "{\"retcode\":404}";
            } else {
                String request = read(exchange.getRequestBody());
                body = endpoint.answer(new JSONObject(request.isEmpty() ? "{}" : request)).toString();
            }
        } catch (Exception e) {
            status = 500;
            body = "{\"retcode\":500}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in API server at " + server.url());
    }
}
