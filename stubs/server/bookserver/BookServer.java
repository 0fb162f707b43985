/*
 * Maps each request path to a file under root and sends its whole bytes with 200, or an empty 404
 * when no regular file exists.
 */
package bookserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the book server, which is not part of this code: it serves the files under
 * stubs/server/data (books/ID.json, res/ID.zip, sync/ID.json) on loopback, 404 for the others.
 * By hand, from the project's root: java stubs/server/bookserver/BookServer.java [port]
 */
public final class BookServer {
    private BookServer() {
    }

    public static HttpServer start(int port, File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port, new File("stubs/server/data"));
        System.out.println("Book server on http://127.0.0.1:" + port + "/");
    }
}
