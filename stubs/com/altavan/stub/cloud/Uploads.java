/*
 * Stands in for the storage (AWS S3) that the app uploads its photos and videos to, which can't be
 * had: the cloud stand-in keeps each object that is PUT under /s3/{bucket}/{key} and serves it back
 * on GET at the same address, so the URLs that the app then sends to the API lead to the files.
 */
package com.altavan.stub.cloud;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The objects stored, by path under /s3/, with their content types; in memory only. */
final class Uploads {
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();

    void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            byte[] body = new byte[0];
            int status;
            String type = "text/plain";
            if ("PUT".equals(exchange.getRequestMethod())) {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                if (auth == null || auth.trim().equals("AWS")) {
                    status = 403;
                } else {
                    objects.put(path, exchange.getRequestBody().readAllBytes());
                    String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                    types.put(path, contentType == null ? "application/octet-stream" : contentType);
                    status = 200;
                }
            } else if ("GET".equals(exchange.getRequestMethod()) && objects.containsKey(path)) {
                body = objects.get(path);
                type = types.get(path);
                status = 200;
            } else {
                status = 404;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            exchange.close();
        }
    }
}
