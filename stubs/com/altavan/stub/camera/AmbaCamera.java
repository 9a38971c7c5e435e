/*
 * Stands in for the WiFi action camera, a device that can't be had, as its Amba firmware answers:
 * JSON commands over TCP ({token,msg_id,param[,type]} in, {rval,msg_id,..} out, unframed objects
 * back to back, unsolicited {msg_id,param} events on the same connection, the card's state (4016) on
 * each new session; a photo (1001) after the self-timer's seconds), a data port on which each
 * operation gets a new connection carrying `size` raw bytes after the command's reply, and HTTP for
 * downloads (with Range) of the files under /tmp/SD0.
 */
package com.altavan.stub.camera;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public final class AmbaCamera {

    static final String SD = "/tmp/SD0";
    static final String VERSION = "CAM_20240315_V1.0.2";
    static final long SD_TOTAL_MB = 30 * 1024;
    static final int INVALID_TOKEN = -4;
    static final int FAILED = -1;
    /** Each setting's options as "key label", the default first; its getter is id * 10 + 1. */
    static final Map<Integer, String[]> SETTINGS = new LinkedHashMap<>();

    static {
        String[] onOff = {"0 OFF", "1 ON"};
        String[] fov = {"0 Super_wide_angle", "1 wide_angle", "2 narrow", "3 portrait"};
        String[] metering = {"0 Center", "1 Average", "2 Spot"};
        String[] ev = {"2 0", "0 -2.0", "1 -1.0", "3 +1.0", "4 +2.0"};
        String[] iso = {"0 AUTO", "1 100", "2 200", "3 400", "4 800", "5 1600"};
        String[] wb = {"0 AUTO", "1 2800K", "2 4000K", "3 5000K", "4 6500K"};
        String[] sharpness = {"0 High", "1 Mid", "2 Low"};
        String[] color = {"0 Normal", "1 Vivid", "2 Retro", "3 Black&White"};
        put(new int[]{1002}, "0 20M", "1 16M", "2 12M", "3 8M");
        put(new int[]{1003}, "0 OFF", "1 NUM_3", "2 NUM_5", "3 NUM_10");
        put(new int[]{1004, 2006}, fov);
        put(new int[]{1005}, "4 5s", "2 1s", "3 2s", "5 10s", "6 30s", "7 1m", "8 2m", "9 5m", "10 10m", "11 30m", "12 1h");
        put(new int[]{1006}, "0 OFF", "1 3s", "2 5s", "3 10s", "4 30s");
        put(new int[]{1007}, "0 JPG", "1 RAW");
        put(new int[]{1008, 2011}, metering);
        put(new int[]{1009, 2012}, ev);
        put(new int[]{1010, 2013}, iso);
        put(new int[]{1011, 2014}, wb);
        put(new int[]{1012, 2015, 1021}, sharpness);
        put(new int[]{1013}, "0 AUTO", "1 1/30", "2 1/60", "3 1/125", "4 1/250");
        put(new int[]{1014}, "0 Normal", "1 TimeLapse", "2 Slow", "3 Motion", "4 HDR");
        put(new int[]{1015}, "0 Normal", "1 TimeLapse", "2 Burst");
        put(new int[]{1016, 2017}, color);
        put(new int[]{1018, 1019, 2020, 2021, 2022, 2023, 2024, 2025, 3006, 3007, 3018}, onOff);
        put(new int[]{2004}, "1 4K_16x9", "0 4K_4x3", "2 2.7K_4x3", "3 2.7K_16x9", "4 1440P_4x3", "5 1080P_16x9", "6 720P_16x9");
        put(new int[]{2005}, "0 OFF", "1 STD", "2 SuperSmooth");
        put(new int[]{2007}, "1 1s", "0 0.5s", "2 2s", "3 5s", "4 10s", "5 30s", "6 60s");
        put(new int[]{2008}, "0 2X", "1 5X", "2 10X", "3 15X", "4 30X");
        put(new int[]{2009}, "0 OFF", "1 60S", "2 180S", "3 300S");
        put(new int[]{2016}, "0 High", "1 Middle", "2 Low");
        put(new int[]{2018}, "1 ON", "0 OFF");
        put(new int[]{2019}, "0 2X", "1 4X", "2 8X", "3 16X");
        put(new int[]{3003}, "0 NTSC", "1 PAL");
        put(new int[]{3012}, "2 3m", "0 OFF", "1 1m", "3 5m", "4 10m");
        put(new int[]{3013}, "1 1m", "0 OFF", "2 3m", "3 5m");
        put(new int[]{3015}, "0 OFF", "1 Date", "2 DateTime");
        put(new int[]{4015}, "0 H.264", "1 H.265");
    }

    private static void put(int[] ids, String... options) {
        for (int id : ids) {
            SETTINGS.put(id, options);
        }
    }

    /** Where the camera keeps its media: /tmp/SD0/AMBA/folder/. */
    private final String mediaDir;
    private final Map<Integer, String> values = new LinkedHashMap<>();
    /** Media under mediaDir, by full path. */
    private final Map<String, MediaFile> files = new LinkedHashMap<>();
    /** Other files put on the card over the data port (firmware), by full path. */
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final LinkedBlockingDeque<Socket> dataSockets = new LinkedBlockingDeque<>();
    private int token;
    private int nextToken = 1;
    private boolean previewOn;
    private boolean recording;
    private boolean capturing;
    /**
     * The battery level stays 85 for the whole run, because no command or event changes it (the
     * charging events flip only the charging flag), unlike a real camera battery, which drains and
     * fills.
     */
    private int battery = 85;
    private boolean charging;
    /** CARD_STATUS_CHECK_PASS, CARD_STATUS_NO_CARD or CARD_STATUS_NOT_ENOUGH_SPACE. */
    private String sd = "CARD_STATUS_CHECK_PASS";
    private String cwd = SD + "/";
    private String time = "";
    private boolean firmwareReady;
    private volatile boolean cancelTransfer;
    private int fileNumber;
    private ServerSocket commandServer;
    private ServerSocket dataServer;
    private HttpServer httpServer;

    /** folder: the media folder the app's code names for this camera's files. */
    public AmbaCamera(String folder) {
        mediaDir = SD + "/AMBA/" + folder + "/";
        long now = System.currentTimeMillis();
        for (int i = 0; i < 4; i++) {
            addFile(i % 2 == 0, now - (4 - i) * 3_600_000L);
        }
        reset();
    }

    /** Commands, data and HTTP on 127.0.0.1 (0 = any free port); returns {command, data, http}. */
    public synchronized int[] start(int commandPort, int dataPort, int httpPort) throws IOException {
        commandServer = new ServerSocket(commandPort, 50, InetAddress.getLoopbackAddress());
        dataServer = new ServerSocket(dataPort, 50, InetAddress.getLoopbackAddress());
        accept(commandServer, socket -> daemon(() -> serveCommands(socket), "camera-amba-commands"));
        accept(dataServer, dataSockets::add);
        httpServer = Http.serve(httpPort, exchange -> {
            byte[] data = bytes(Http.decode(SD + exchange.getRequestURI().getRawPath()));
            if (data == null) {
                Http.notFound(exchange);
            } else {
                Http.file(exchange, data, Http.contentType(exchange.getRequestURI().getPath()));
            }
        });
        return new int[]{commandServer.getLocalPort(), dataServer.getLocalPort(), httpServer.getAddress().getPort()};
    }

    public synchronized void stop() throws IOException {
        if (httpServer != null) {
            httpServer.stop(0);
            commandServer.close();
            dataServer.close();
            dropConnections();
            httpServer = null;
        }
    }

    /**
     * Does what the event says on the camera (4016 with card_no_space, no_card or card_pass sets the
     * card's state, record_stop ends the recording, power_charging / power_not_charged start and stop
     * charging), then sends {"msg_id":msgId,"param":param} on every command connection.
     */
    public void pushEvent(int msgId, String param) {
        synchronized (this) {
            if (msgId == 4016) {
                switch (param) {
                    case "card_no_space" -> sd = "CARD_STATUS_NOT_ENOUGH_SPACE";
                    case "no_card" -> sd = "CARD_STATUS_NO_CARD";
                    case "card_pass" -> sd = "CARD_STATUS_CHECK_PASS";
                    case "record_stop" -> stopRecording();
                    case "power_charging" -> charging = true;
                    case "power_not_charged" -> charging = false;
                    default -> {
                    }
                }
            }
        }
        event(msgId, param);
    }

    /** What the camera holds now, for a test to read. */
    public synchronized Map<String, Object> state() {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("token", token);
        state.put("workState", workState());
        state.put("settings", new LinkedHashMap<>(values));
        state.put("files", new ArrayList<>(files.keySet()));
        state.put("uploads", new ArrayList<>(uploads.keySet()));
        state.put("battery", battery);
        state.put("charging", charging);
        state.put("sd", sd);
        state.put("cwd", cwd);
        state.put("time", time);
        state.put("firmwareReady", firmwareReady);
        return state;
    }

    private void serveCommands(Socket socket) {
        Connection connection = new Connection(socket);
        connections.add(connection);
        try (socket) {
            Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
            String text;
            while ((text = nextObject(in)) != null) {
                List<Runnable> then = new ArrayList<>();
                connection.send(answer(JsonParser.parseString(text).getAsJsonObject(), then));
                then.forEach(Runnable::run);
            }
        } catch (IOException | RuntimeException e) {
            // the phone went away or sent something that isn't JSON
        } finally {
            connections.remove(connection);
        }
    }

    /** The next whole JSON object on the stream (braces counted outside strings), or null at its end. */
    static String nextObject(Reader in) throws IOException {
        StringBuilder text = new StringBuilder();
        int depth = 0;
        boolean inString = false;
        boolean escaped = false;
        int c;
        while ((c = in.read()) != -1) {
            if (depth == 0 && c != '{') {
                continue;
            }
            text.append((char) c);
            if (inString) {
                if (escaped) {
                    escaped = false;
                } else if (c == '\\') {
                    escaped = true;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return text.toString();
            }
        }
        return null;
    }

    /** The reply to one command; work to do after the reply is sent goes into then. */
    private synchronized JsonObject answer(JsonObject request, List<Runnable> then) {
        int id = request.get("msg_id").getAsInt();
        JsonElement param = request.get("param");
        String p = param == null || param.isJsonNull() ? "" : param.isJsonPrimitive() ? param.getAsString() : param.toString();
        String type = request.has("type") ? request.get("type").getAsString() : "";
        JsonObject reply = new JsonObject();
        reply.addProperty("rval", 0);
        reply.addProperty("msg_id", id);
        if (id != 257 && (!request.has("token") || request.get("token").getAsInt() != token || token == 0)) {
            return fail(reply, INVALID_TOKEN);
        }
        switch (id) {
            case 257 -> {
                token = nextToken++;
                reply.addProperty("param", token);
                // a new session is told the card's state
                String card = sd.equals("CARD_STATUS_NO_CARD") ? "no_card"
                        : sd.equals("CARD_STATUS_NOT_ENOUGH_SPACE") ? "card_no_space" : "card_pass";
                then.add(() -> event(4016, card));
            }
            case 258 -> token = 0;
            case 259 -> previewOn = true;
            case 260 -> previewOn = false;
            case 261, 4017 -> {
                // client address / release thumbnail memory: nothing kept
            }
            case 4014 -> reply.addProperty("work_state", workState());
            case 4007 -> {
                reply.addProperty("SoftVersion", VERSION);
                reply.addProperty("param", VERSION);
            }
            case 4008 -> {
                String[] options = p.matches("\\d+") ? SETTINGS.get(Integer.parseInt(p)) : null;
                if (options == null) {
                    return fail(reply, FAILED);
                }
                reply.addProperty("param", p + "\t" + String.join("\t", options));
            }
            case 4009 -> {
                boolean card = !sd.equals("CARD_STATUS_NO_CARD");
                long free = card ? freeMb() : 0;
                reply.addProperty("param", card ? String.format(Locale.ENGLISH, "%.2fG", free / 1024.0) : "");
                reply.addProperty("video_remain", card ? free * 2 / 15 : -1);
                reply.addProperty("photo_remain", card ? free / 5 : -1);
            }
            case 4010 -> {
                reply.addProperty("param", battery);
                reply.addProperty("BatteryVoltage", battery);
                reply.addProperty("ChargeState", charging ? "ON" : "OFF");
            }
            case 4011 -> reply.addProperty("param", sd);
            case 40121 -> reply.addProperty("param", "ON");
            case 4012 -> {
                // activation: already active
            }
            case 4013 -> then.add(this::restart);
            case 3014 -> {
                JsonObject t = object(param);
                // The time set here is only stored as text and never advances, so 30141 answers
                // the same moment however long afterwards it is asked, unlike a real camera's
                // clock, which keeps running.
                time = String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d:%02d", t.get("year").getAsInt(),
                        t.get("mon").getAsInt(), t.get("day").getAsInt(), t.get("hour").getAsInt(),
                        t.get("min").getAsInt(), t.get("sec").getAsInt());
            }
            case 30141 -> reply.addProperty("param", time);
            case 3016 -> {
                if (sd.equals("CARD_STATUS_NO_CARD") || recording) {
                    return fail(reply, FAILED);
                }
                files.clear();
                sd = "CARD_STATUS_CHECK_PASS";
                then.add(() -> event(0x0004, "format_done"));
            }
            case 3017 -> reset();
            case 1001 -> {
                if (!sd.equals("CARD_STATUS_CHECK_PASS") || recording) {
                    return fail(reply, FAILED);
                }
                // the self-timer (1006, "k Ns" or off) holds the shot for its seconds
                String timer = values.get(1006).split(" ")[1];
                long delay = timer.endsWith("s") ? Long.parseLong(timer.substring(0, timer.length() - 1)) : 0;
                if (delay == 0) {
                    addFile(false, System.currentTimeMillis());
                    then.add(() -> event(0x0301, "capture_done"));
                } else {
                    then.add(() -> daemon(() -> {
                        try {
                            Thread.sleep(delay * 1000);
                        } catch (InterruptedException e) {
                            return;
                        }
                        synchronized (this) {
                            addFile(false, System.currentTimeMillis());
                        }
                        event(0x0301, "capture_done");
                    }, "camera-amba-shot"));
                }
            }
            case 10011 -> capturing = false;
            case 2001 -> {
                if (!sd.equals("CARD_STATUS_CHECK_PASS") || recording) {
                    return fail(reply, FAILED);
                }
                recording = true;
            }
            case 2002 -> {
                if (!recording) {
                    return fail(reply, FAILED);
                }
                stopRecording();
            }
            case 1283 -> {
                String dir = p.endsWith("/") ? p : p + "/";
                if (!mediaDir.startsWith(dir)) {
                    return fail(reply, FAILED);
                }
                cwd = dir;
                reply.addProperty("param", cwd);
            }
            case 1282 -> {
                SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
                JsonArray listing = new JsonArray();
                for (MediaFile file : files.values()) {
                    if (file.path.equals(cwd + file.name())) {
                        JsonObject entry = new JsonObject();
                        entry.addProperty(file.name(), format.format(new Date(file.created)));
                        listing.add(entry);
                    }
                }
                reply.add("listing", listing);
            }
            case 1026 -> {
                MediaFile file = files.get(path(p));
                if (file == null) {
                    return fail(reply, FAILED);
                }
                JsonObject info = new JsonObject();
                info.addProperty("date", file.created);
                info.addProperty("duration", file.duration);
                info.addProperty("size", file.bytes.length);
                reply.add("param", info);
            }
            case 1281 -> {
                if (files.remove(path(p)) == null && uploads.remove(path(p)) == null) {
                    return fail(reply, FAILED);
                }
            }
            case 1025, 1285 -> {
                MediaFile file = files.get(path(p));
                byte[] data = id == 1285 ? bytes(path(p)) : file == null ? null : type.equals("idr") ? file.keyFrame() : file.thumb;
                if (data == null) {
                    return fail(reply, FAILED);
                }
                reply.addProperty("param", path(p));
                reply.addProperty("size", data.length);
                cancelTransfer = false;
                then.add(() -> daemon(() -> sendData(data), "camera-amba-data"));
            }
            case 1286 -> {
                JsonObject put = object(param);
                String target = path(put.get("param").getAsString());
                cancelTransfer = false;
                then.add(() -> daemon(() -> receiveData(target, put.get("size").getAsInt(),
                        put.get("md5sum").getAsString()), "camera-amba-data"));
            }
            case 1287 -> cancelTransfer = true;
            case 8 -> {
                firmwareReady = uploads.containsKey(path(p));
                if (!firmwareReady) {
                    return fail(reply, FAILED);
                }
            }
            case 4006 -> {
                if (!firmwareReady) {
                    return fail(reply, FAILED);
                }
            }
            default -> {
                return setting(id, p, reply);
            }
        }
        return reply;
    }

    /** A setter (the setting's id, param = key, label or "key label") or a getter (id * 10 + 1). */
    private JsonObject setting(int id, String p, JsonObject reply) {
        if (SETTINGS.containsKey(id)) {
            if (recording) {
                return fail(reply, FAILED);
            }
            // a key first: EV's key "0" is -2.0, its label "0" is key 2
            for (String match : new String[]{p + " ", " " + p}) {
                for (String option : SETTINGS.get(id)) {
                    if (option.equals(p) || (match.endsWith(" ") ? option.startsWith(match) : option.endsWith(match))) {
                        values.put(id, option);
                        return reply;
                    }
                }
            }
            return fail(reply, FAILED);
        }
        if (id % 10 == 1 && SETTINGS.containsKey(id / 10)) {
            reply.addProperty("param", values.get(id / 10));
            return reply;
        }
        return fail(reply, FAILED);
    }

    private void sendData(byte[] data) {
        Socket socket = dataSocket();
        if (socket == null) {
            return;
        }
        try (socket; OutputStream out = socket.getOutputStream()) {
            for (int offset = 0; offset < data.length && !cancelTransfer; offset += 8192) {
                out.write(data, offset, Math.min(8192, data.length - offset));
            }
            out.flush();
            // the phone closes the connection once it has read everything
            socket.getInputStream().transferTo(OutputStream.nullOutputStream());
        } catch (IOException e) {
            // the phone closed early or cancelled
        }
    }

    private void receiveData(String target, int size, String md5sum) {
        Socket socket = dataSocket();
        boolean ok = false;
        if (socket != null) {
            try (socket; InputStream in = socket.getInputStream()) {
                byte[] data = in.readNBytes(size);
                ok = data.length == size && !cancelTransfer && md5(data).equalsIgnoreCase(md5sum);
                if (ok) {
                    synchronized (this) {
                        uploads.put(target, data);
                    }
                }
            } catch (IOException e) {
                // the phone went away
            }
        }
        JsonObject event = new JsonObject();
        event.addProperty("msg_id", 7);
        event.addProperty("rval", ok ? 0 : FAILED);
        event.addProperty("param", target);
        connections.forEach(c -> c.send(event));
    }

    /** The data connection the phone opened for this operation: the newest, older ones are stale. */
    private Socket dataSocket() {
        try {
            Socket socket = dataSockets.pollLast(5, TimeUnit.SECONDS);
            Socket stale;
            while ((stale = dataSockets.pollFirst()) != null) {
                stale.close();
            }
            return socket;
        } catch (InterruptedException | IOException e) {
            return null;
        }
    }

    private void event(int msgId, String param) {
        JsonObject event = new JsonObject();
        event.addProperty("msg_id", msgId);
        event.addProperty("param", param);
        connections.forEach(c -> c.send(event));
    }

    /** 4013: the camera restarts, dropping every connection and the session. */
    private void restart() {
        // The restart takes no time: the listening sockets stay open, so the phone can reconnect
        // at once, unlike a real camera, which cannot be reached while it boots.
        synchronized (this) {
            token = 0;
            previewOn = false;
            capturing = false;
            stopRecording();
        }
        dropConnections();
    }

    private void dropConnections() {
        for (Connection connection : connections) {
            connection.close();
        }
        Socket socket;
        while ((socket = dataSockets.poll()) != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already gone
            }
        }
    }

    private void reset() {
        values.clear();
        SETTINGS.forEach((id, options) -> values.put(id, options[0]));
    }

    private String workState() {
        return recording ? "record" : capturing ? "capture" : previewOn ? "vf" : "idle";
    }

    private void stopRecording() {
        if (recording) {
            recording = false;
            addFile(true, System.currentTimeMillis());
        }
    }

    private void addFile(boolean video, long created) {
        MediaFile file = MediaFile.numbered(mediaDir, ++fileNumber, video, created);
        files.put(file.path, file);
    }

    /** A file's bytes by full path: media or an upload. */
    private synchronized byte[] bytes(String path) {
        MediaFile file = files.get(path);
        return file != null ? file.bytes : uploads.get(path);
    }

    /** A full path; a relative one is taken in the current directory. */
    private String path(String p) {
        return p.startsWith("/") ? p : cwd + p;
    }

    private long freeMb() {
        long used = 0;
        for (MediaFile file : files.values()) {
            used += file.bytes.length;
        }
        return sd.equals("CARD_STATUS_NOT_ENOUGH_SPACE") ? 0 : SD_TOTAL_MB - (used + (1 << 20) - 1) / (1 << 20);
    }

    private static JsonObject object(JsonElement param) {
        return param.isJsonObject() ? param.getAsJsonObject() : JsonParser.parseString(param.getAsString()).getAsJsonObject();
    }

    private static JsonObject fail(JsonObject reply, int rval) {
        reply.addProperty("rval", rval);
        return reply;
    }

    private static String md5(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void accept(ServerSocket server, Consumer<Socket> onSocket) {
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    if (server.isClosed()) {
                        socket.close();
                    } else {
                        onSocket.accept(socket);
                    }
                } catch (IOException e) {
                    return;
                }
            }
        }, "camera-amba-accept");
    }

    private static void daemon(Runnable work, String name) {
        Thread thread = new Thread(work, name);
        thread.setDaemon(true);
        thread.start();
    }

    /** One command connection; replies and events are written whole, one at a time. */
    private static final class Connection {
        private final Socket socket;

        Connection(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(JsonObject message) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(message.toString().getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
