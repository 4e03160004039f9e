/*
 * Stand-in for the PromoService ad web service, which is not rebuilt here: a small HTTP server on 127.0.0.1
 * for the tests and the README's example. It answers every POST (the library's SOAP call, sent here through the
 * JVM's http.proxyHost/http.proxyPort setting) with the JSON array that it is given, and a GET with the file of
 * that name from this folder (the ad images).
 */
package promoservice;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PromoServiceStub {

    public static final File FOLDER = new File("stubs/promoservice");

    private final HttpServer server;

    /** The JSON array that a POST is answered with. */
    public volatile String answer;

    /** The full request URI and the body of the last POST. */
    public volatile String lastRequest;

    public PromoServiceStub(int port, String answer) throws IOException {
        this.answer = answer;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            int status = 200;
            if ("POST".equals(exchange.getRequestMethod())) {
                lastRequest = exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = this.answer.getBytes(StandardCharsets.UTF_8);
            } else {
                File file = new File(FOLDER, new File(exchange.getRequestURI().getPath()).getName());
                if (file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                } else {
                    status = 404;
                    body = new byte[0];
                }
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Sends the JVM's plain HTTP (not 127.*, not localhost) through this server, as a proxy would. */
    public void useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }
}
