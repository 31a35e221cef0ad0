/*
 * Serves the current json string over HTTP on the loopback interface. It starts one server lazily
 * on the first url() call and reuses it afterwards.
 */
package com.jallerel.example;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Stand-in for the remote switch server: serves json on 127.0.0.1 with the JDK's HttpServer. */
public class SwitchServer {
    /**
     * Read on every request, so tests can change it between SDK starts without restarting the
     * server; volatile because the server thread reads it.
     */
    public static volatile String json;
    private static HttpServer server;

    public static synchronized String url() throws IOException {
        if (server == null) {
            // Port 0 lets the OS pick a free port; a backlog of 0 means the system default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                byte[] body = json.getBytes(StandardCharsets.UTF_8);
                // The length is the UTF-8 byte count, not the char count, so non-ASCII JSON is
                // sent whole.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
        }
        // The root context answers every path, so this path only shapes the URL.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app/china2.json";
    }
}
