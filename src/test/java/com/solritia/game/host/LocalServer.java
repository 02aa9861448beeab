package com.solritia.game.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** An HTTP server on this machine for the tests: it keeps each request's URI and answers body. */
public class LocalServer implements HttpHandler {
    /**
     * Server threads add to this queue while the test thread polls it in take, so it must be a
     * thread-safe queue.
     */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
    private final HttpServer server;
    private final byte[] body;

    public LocalServer(String body) throws IOException {
        this.body = body.getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, and url reads back the port actually bound, so
        // tests never clash over a fixed one. A backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        // An empty body gives length 0 here, which HttpServer takes as a chunked reply of any
        // length; the close at 33 still ends it.
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The next request's URI, waiting up to ten seconds; null when none came. */
    public String take() throws InterruptedException {
        return requests.poll(10, TimeUnit.SECONDS);
    }

    public void stop() {
        // A delay of 0 stops the server at once, without waiting for exchanges still in progress.
        server.stop(0);
    }
}
