// Stand-in for the ride API server (no part of the app): serves the rider's ride history from a
// JSON file of rides, 20 a page from the offset asked for, and answers 401 without a bearer token.
// Run by the tests and by the README's start command on the port of the app's ride_api_base_url.
package rideapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RideApiServer implements AutoCloseable {

    public static final int PAGE_SIZE = 20;

    /** The offsets asked for, in order. */
    public final List<Integer> offsets = Collections.synchronizedList(new ArrayList<>());
    private final JsonArray rides;
    private final HttpServer server;

    public RideApiServer(int port, Path ridesJson) throws IOException {
        rides = JsonParser.parseString(Files.readString(ridesJson)).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/rider/rides", this::rides);
        server.start();
    }

    private void rides(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).trim().isEmpty()) {
            send(exchange, 401, "{\"error\":\"unauthorized\"}");
            return;
        }
        String query = exchange.getRequestURI().getQuery();
        int offset = query != null && query.startsWith("offset=") ? Integer.parseInt(query.substring(7)) : 0;
        offsets.add(offset);
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(rides.size(), offset + PAGE_SIZE); i++) {
            page.add(rides.get(i));
        }
        send(exchange, 200, new Gson().toJson(page));
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
