/*
 * Stands in for the video editor's draft-backup server, which can't be had. Under editor/backup/ of the
 * cloud stand-in it keeps, per user (uuid), each draft backup uploaded to it (its zip, cover, title and
 * duration) in memory: "create" (multipart) stores a new one and answers its ubid, "update" replaces one,
 * "list" answers the user's backups with the addresses of their files, "delete" removes one, and
 * file/{ubid}/file.zip and file/{ubid}/cover.jpg serve the files back.
 */
package com.altavan.stub.cloud;

import static com.altavan.stub.cloud.CloudServer.obj;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DraftBackups {
    static final String PATH = "/app/editor/backup/";

    /** One backup: its owner, title, duration (s), creation time and files. */
    private static final class Backup {
        String uuid, title, duration, createTime;
        byte[] zip, cover;
    }

    private final Map<String, Backup> backups = new LinkedHashMap<>();
    private int nextId = 1;

    void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().substring(PATH.length());
            byte[] body;
            String type = "application/json; charset=utf-8";
            synchronized (this) {
                if (path.startsWith("file/") && "GET".equals(exchange.getRequestMethod())) {
                    body = file(path.substring("file/".length()));
                    type = "application/octet-stream";
                } else if ("POST".equals(exchange.getRequestMethod())) {
                    String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + PATH;
                    body = CloudServer.GSON.toJson(answer(path, fields(exchange), base)).getBytes(StandardCharsets.UTF_8);
                } else {
                    body = null;
                }
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private Map<String, Object> answer(String path, Map<String, byte[]> fields, String base) {
        String uuid = text(fields, "uuid");
        if (uuid.isEmpty()) {
            return obj("code", 1, "msg", "uuid is required");
        }
        String ubid = text(fields, "ubid");
        Backup backup = backups.get(ubid);
        boolean own = backup != null && backup.uuid.equals(uuid);
        switch (path) {
            case "create":
            case "update":
                if (path.equals("update") && !own) {
                    return obj("code", 1, "msg", "No such backup: " + ubid);
                }
                if (fields.get("file") == null || fields.get("cover") == null) {
                    return obj("code", 1, "msg", "file and cover are required");
                }
                if (backup == null) {
                    backup = new Backup();
                    backup.uuid = uuid;
                    ubid = String.valueOf(nextId++);
                    backups.put(ubid, backup);
                }
                backup.title = text(fields, "title");
                backup.duration = text(fields, "duration");
                backup.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                backup.zip = fields.get("file");
                backup.cover = fields.get("cover");
                return obj("code", 0, "msg", "success", "data", obj("ubid", ubid));
            case "list":
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, Backup> entry : backups.entrySet()) {
                    Backup item = entry.getValue();
                    if (item.uuid.equals(uuid)) {
                        String files = base + "file/" + entry.getKey() + "/";
                        list.add(obj("ubid", entry.getKey(), "title", item.title, "duration", item.duration,
                                "createtime", item.createTime, "file", files + "file.zip", "cover", files + "cover.jpg"));
                    }
                }
                return obj("code", 0, "msg", "success", "data", list);
            case "delete":
                if (!own) {
                    return obj("code", 1, "msg", "No such backup: " + ubid);
                }
                backups.remove(ubid);
                return obj("code", 0, "msg", "success");
            default:
                return obj("code", 1, "msg", "No such path: " + path);
        }
    }

    /** A backup's zip or cover ("{ubid}/file.zip", "{ubid}/cover.jpg"), or null. */
    private byte[] file(String tail) {
        String[] parts = tail.split("/");
        Backup backup = parts.length == 2 ? backups.get(parts[0]) : null;
        if (backup == null) {
            return null;
        }
        return parts[1].equals("file.zip") ? backup.zip : parts[1].equals("cover.jpg") ? backup.cover : null;
    }

    private static String text(Map<String, byte[]> fields, String name) {
        byte[] value = fields.get(name);
        return value == null ? "" : new String(value, StandardCharsets.UTF_8).trim();
    }

    /** The fields of a form post, url-encoded or multipart (files as their bytes). */
    private static Map<String, byte[]> fields(HttpExchange exchange) throws IOException {
        Map<String, byte[]> fields = new HashMap<>();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (type.startsWith("multipart/") && at >= 0) {
            byte[] boundary = ("--" + type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0])
                    .getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, boundary, 0);
            while (start >= 0) {
                int headStart = start + boundary.length + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
                int next = indexOf(body, boundary, headStart);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
                int name = head.indexOf("name=\"");
                if (name >= 0) {
                    String key = head.substring(name + 6, head.indexOf('"', name + 6));
                    int from = headEnd + 4;
                    byte[] value = new byte[next - 2 - from];
                    System.arraycopy(body, from, value, 0, value.length);
                    fields.put(key, value);
                }
                start = next;
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return fields;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }
}
