/*
 * One handler on "/" serves every path. It records the raw query, counts the hit and reads the
 * whole request body as UTF-8, then waits on the gate latch if one is set, and then answers with
 * the served body and code. Recording comes before the wait, so a test can read hits, queries and
 * bodies while the answer is still held. Binding to port 0 lets the system pick a free port, which
 * url reads back.
 */
package com.norlelor.testutil;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A local HTTP server on a free port of 127.0.0.1 for tests: serves the bodies set per path (404
 * for others), counts the requests per path and keeps the last request body per path.
 */
public class LocalHttpServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    /**
     * This map is filled only through the three-argument serve, which also sets the body; a path
     * served without a code answers 200.
     */
    private final Map<String, Integer> codes = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private final Map<String, String> received = new ConcurrentHashMap<>();
    private final Map<String, String> queries = new ConcurrentHashMap<>();
    /**
     * It is volatile because the test thread sets it while server threads read it.
     */
    private volatile CountDownLatch gate;

    public LocalHttpServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            queries.put(path, query == null ? "" : query);
            hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                received.put(path, out.toString("UTF-8"));
            }
            // The latch is read once, so the null check and the await use the same latch. After 10
            // seconds the answer is sent anyway.
            CountDownLatch held = gate;
            if (held != null) {
                try {
                    held.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and the answer still goes out.
                    Thread.currentThread().interrupt();
                }
            }
            byte[] body = bodies.get(path);
            int code = body == null ? 404 : codes.getOrDefault(path, 200);
            byte[] out = body == null ? new byte[0] : body;
            // A length of -1 tells HttpServer that no body follows, while 0 would mean chunked. An
            // empty or unserved body is therefore answered without one, as in a 404.
            exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    /** Answers wait until the latch opens (a request still running when the test acts). */
    public void holdAnswersUntil(CountDownLatch latch) {
        // Passing null stops later requests from waiting; requests already waiting keep waiting on
        // the latch they read.
        gate = latch;
    }

    public void serve(String path, byte[] body) {
        bodies.put(path, body);
    }

    public void serve(String path, int code, byte[] body) {
        bodies.put(path, body);
        codes.put(path, code);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public int hits(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    /** The raw query of the last request to path. */
    public String lastQuery(String path) {
        return queries.get(path);
    }

    public String received(String path) {
        return received.get(path);
    }

    @Override
    public void close() {
        // With a delay of 0, the server stops without waiting for exchanges that are still
        // running.
        server.stop(0);
    }
}
