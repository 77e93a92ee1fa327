// Local replacement for the content server (res_info, resource JSON, covers, ROMs, cheats) and for
// Google Drive's upload call, on 127.0.0.1 only. It serves the files under stubs/content, whose links
// (and the catalogue seed's) name http://127.0.0.1:8089, the port it listens on.
package com.dordazo.emulators.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ContentServer {
    private final HttpServer server;
    private final File root;
    /** Bodies of the Drive uploads received, in order. */
    public final List<byte[]> driveUploads = new CopyOnWriteArrayList<>();

    public static final int PORT = 8089;
    private static ContentServer running;

    /** A server of the files under root on the given port (0: any free port). */
    public ContentServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serveFile);
        server.createContext("/upload/drive/", this::driveUpload);
        server.start();
    }

    /**
     * Serves stubs/content of this checkout on PORT and gives its address; one server stays up for the
     * whole run. Where another run already serves the port, that one answers with the same files.
     */
    public static synchronized String start() throws IOException {
        if (running == null) {
            try {
                running = new ContentServer(new File("stubs/content"), PORT);
            } catch (BindException e) {
                return "http://127.0.0.1:" + PORT;
            }
        }
        return running.base();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        if (!file.getPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    private void driveUpload(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        driveUploads.add(body);
        String reply = "{\"id\":\"file" + driveUploads.size() + "\"}";
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
