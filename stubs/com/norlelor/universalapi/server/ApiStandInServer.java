// Stands in for the video platform's API servers (tv api, portal, passport, subscription, vip, upgrade, app store): a plain
// local HTTP server that answers each call from the small data files under data/ (see answerFile). The data's
// addresses http://127.0.0.1/... are answered with the server's own address; it serves the pictures and APK files they name.
package com.norlelor.universalapi.server;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiStandInServer {
    /** Setting of the data folder; by default the data/ folder beside this file, from the project's root. */
    public static final String DATA_DIR_SETTING = "apiserver.data";
    public static final String DEFAULT_DATA_DIR = "stubs/com/norlelor/universalapi/server/data";

    private final HttpServer server;
    private final File dataDir;
    private final List<String> requests = new CopyOnWriteArrayList<String>();

    private ApiStandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /** Starts on the port (0 for a free one) with the data folder of the setting. */
    public static ApiStandInServer start(int port) throws IOException {
        String dir = System.getProperty(DATA_DIR_SETTING, DEFAULT_DATA_DIR);
        return new ApiStandInServer(port, new File(dir).getAbsoluteFile());
    }

    /** Starts on a free port and points the api library's base url setting at it. */
    public static ApiStandInServer startLocal() throws IOException {
        ApiStandInServer s = start(0);
        System.setProperty(JAPIGroup.BASE_URL_SETTING, s.getBaseUrl());
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The requests received so far, in their order: each one's path with its raw query. */
    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The file that answers a path: for a path a/b/c with query k=v&l=w, the first found of data/a/b/c@k=v@l=w.json
     * (two query values, in their order), data/a/b/c@k=v.json (for each query value in turn), data/a/b/c.json, then
     * the same for a/b, and so on. Null when none is found.
     */
    File answerFile(String path, String query) throws IOException {
        String p = path.replaceAll("^/+", "").replaceAll("/+$", "");
        String[] pairs = query != null ? query.split("&") : new String[0];
        while (!p.isEmpty()) {
            // two query values together first (a channel's page 2: c@chnId=3@pn=2.json)
            for (int i = 0; i < pairs.length; i++) {
                for (int j = i + 1; j < pairs.length; j++) {
                    if (!pairs[i].endsWith("=") && !pairs[j].endsWith("=")) {
                        File f = new File(dataDir, p + "@" + fileName(pairs[i]) + "@" + fileName(pairs[j]) + ".json");
                        if (f.isFile()) {
                            return f;
                        }
                    }
                }
            }
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.contains("=") && !pair.endsWith("=")) {
                        File f = new File(dataDir, p + "@" + fileName(pair) + ".json");
                        if (f.isFile()) {
                            return f;
                        }
                    }
                }
            }
            File f = new File(dataDir, p + ".json");
            if (f.isFile()) {
                return f;
            }
            int i = p.lastIndexOf('/');
            p = i < 0 ? "" : p.substring(0, i);
        }
        return null;
    }

    private static String fileName(String pair) throws IOException {
        return URLDecoder.decode(pair, "UTF-8").replace('/', '_');
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        InputStream in = exchange.getRequestBody();
        while (in.read() >= 0) {
            // the body is read and not used: answers come from the data files
        }
        String path = exchange.getRequestURI().getPath();
        File file = new File(dataDir, path);
        if (!file.isFile()) {
            // a sized picture (name_480_270.jpg, as the app asks for one) is the picture itself
            file = new File(dataDir, path.replaceAll("(_\\d+)+\\.jpg$", ".jpg"));
        }
        boolean apk = path.endsWith(".apk");
        File f = (path.endsWith(".jpg") || apk) && file.isFile() ? file : answerFile(path, exchange.getRequestURI().getRawQuery());
        byte[] body;
        int status;
        if (f == file) {
            // pictures the data names as http://127.0.0.1/pic/..., served from data/pic/...
            // and the app store's APK files of data/apk/...
            exchange.getResponseHeaders().set("Content-Type", apk ? "application/vnd.android.package-archive" : "image/jpeg");
            body = Files.readAllBytes(f.toPath());
            status = 200;
        } else if (f != null) {
            body = new String(Files.readAllBytes(f.toPath()), "UTF-8")
                    .replace("http://127.0.0.1/", getBaseUrl() + "/").getBytes("UTF-8");
            status = 200;
        } else {
            body = ("{\"code\":\"E404\",\"msg\":\"no data for " + exchange.getRequestURI().getPath() + "\"}").getBytes("UTF-8");
            status = 404;
        }
        if (f != file) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Runs the server alone: java ApiStandInServer [port], 8360 by default. */
    public static void main(String[] args) throws IOException {
        ApiStandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8360);
        System.out.println("API stand-in server at " + s.getBaseUrl() + ", data " + s.dataDir);
    }
}
