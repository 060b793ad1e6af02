package com.evletix.sg.tpsgi.system.servicelog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the company's log service, which cannot be had here: only the endpoint
 * {@code POST /serviceLog/client/save} that HttpLogConsumer posts to. It listens on 127.0.0.1,
 * keeps each body as received, prints it as one line and answers the number of logs saved so far.
 */
public class ClientServiceLogServer implements AutoCloseable {

    private static final String SAVE_PATH = "/serviceLog/client/save";

    private final List<String> logs = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /**
     * Starts at once; port 0 takes a free port, see {@link #getPort()}.
     */
    public ClientServiceLogServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The bodies saved so far, oldest first.
     */
    public List<String> getLogs() {
        return List.copyOf(logs);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!"POST".equals(exchange.getRequestMethod()) || !SAVE_PATH.equals(exchange.getRequestURI().getPath())) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            logs.add(body);
            System.out.println("log service saved: " + body.replaceAll("\\R", " "));
            byte[] reply = String.valueOf(logs.size()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        }
    }
}
