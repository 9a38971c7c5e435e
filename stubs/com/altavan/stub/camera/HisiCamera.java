/*
 * Stands in for the WiFi action camera, a device that can't be had, as its Hisi firmware answers:
 * the "hisnet" CGI over HTTP (parameters after a literal '&' in the path, text replies of
 * var name="value"; lines), its files over HTTP (the THM thumbnail and LRV preview beside each),
 * and its event channel, on which the camera connects to the phone and pushes a JSON event.
 */
package com.altavan.stub.camera;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class HisiCamera {

    static final String CGI = "/cgi-bin/hisnet/";
    static final String DIR = "DCIM/100MEDIA/";
    static final String VERSION = "HISI_20240315_V1.0.2";
    static final long SD_TOTAL_MB = 30 * 1024;
    static final List<String> MODES = List.of("NORM_REC", "SLOW_REC", "LAPSE_REC", "MOTION_REC", "PHOTO", "LPSE_PHOTO");
    /** Kept once for the camera, whichever mode or CGI (workmode or comm) reads or writes them. */
    static final Set<String> COMMON = Set.of("FOV", "AUDIO", "SCREEN_DORMANT", "SYS_DORMANT", "GRAVITY");
    /** MEDIAMODE choices per work mode, the default first. */
    static final Map<String, String[]> MEDIA_MODES = Map.of(
            "NORM_REC", new String[]{"4K30", "2.7K60", "1080P60", "1080P30", "720P60"},
            "SLOW_REC", new String[]{"1080P120", "720P240"},
            "LAPSE_REC", new String[]{"4K30", "1080P30"},
            "MOTION_REC", new String[]{"4K30", "1080P30"},
            "PHOTO", new String[]{"20M", "16M", "12M", "8M"},
            "LPSE_PHOTO", new String[]{"20M", "16M", "12M", "8M"});
    /** Every other setting's choices, the default first. */
    static final Map<String, String[]> OPTIONS = new LinkedHashMap<>();

    static {
        OPTIONS.put("FOV", new String[]{"WA", "SWA", "NA", "PP"});
        OPTIONS.put("AUDIO", new String[]{"ON", "OFF"});
        OPTIONS.put("SCREEN_DORMANT", new String[]{"1MIN", "OFF", "30S", "3MIN"});
        OPTIONS.put("SYS_DORMANT", new String[]{"3MIN", "OFF", "1MIN", "5MIN"});
        OPTIONS.put("GRAVITY", new String[]{"OFF", "ON"});
        OPTIONS.put("LOOP_TIME", new String[]{"OFF", "1MIN", "3MIN", "5MIN"});
        OPTIONS.put("MOTION_RATE", new String[]{"2X", "5X", "10X", "15X", "30X"});
        OPTIONS.put("SLOW_SPEED_720", new String[]{"4X", "2X", "8X"});
        OPTIONS.put("SLOW_SPEED_1080", new String[]{"4X", "2X"});
        OPTIONS.put("LAPSE_INTERVAL", new String[]{"1S", "2S", "5S", "10S", "30S", "1MIN"});
        OPTIONS.put("LAPSE_RECTIME", new String[]{"OFF", "5MIN", "10MIN", "30MIN"});
        OPTIONS.put("PHOTO_LAPSE", new String[]{"3", "5", "10", "30", "60"});
        OPTIONS.put("PHOTO_COUNTDOWN", new String[]{"CLOSE", "3S", "5S", "10S"});
        OPTIONS.put("PHOTO_BURST", new String[]{"CLOSE", "3", "5", "10"});
        OPTIONS.put("ISO", new String[]{"AUTO", "100", "200", "400", "800", "1600"});
        OPTIONS.put("WHITE_BALANCE", new String[]{"AUTO", "2800K", "4000K", "5000K", "6500K"});
        OPTIONS.put("EV", new String[]{"0", "-2.0", "-1.0", "+1.0", "+2.0"});
        OPTIONS.put("EXPTIME", new String[]{"AUTO", "1/30", "1/60", "1/125", "1/250"});
        OPTIONS.put("METRY", new String[]{"CENTER", "AVERAGE", "SPOT"});
        OPTIONS.put("DIS", new String[]{"OFF", "ON"});
        OPTIONS.put("SHARPEN", new String[]{"MEDIUM", "HIGH", "LOW"});
        OPTIONS.put("LDC", new String[]{"ON", "OFF"});
        OPTIONS.put("FSWDR", new String[]{"OFF", "ON"});
        OPTIONS.put("AEMODE", new String[]{"OFF", "ON"});
        OPTIONS.put("PHOTO_FORMAT", new String[]{"JPEG", "RAW"});
        OPTIONS.put("PHOTO_QF", new String[]{"HIGH", "MEDIUM", "LOW"});
        OPTIONS.put("OSD", new String[]{"OFF", "Date", "DateTime"});
        OPTIONS.put("ANTIFLICKER", new String[]{"50HZ", "60HZ"});
        OPTIONS.put("COLOR", new String[]{"Full", "Code", "Sepia", "Warm", "Retro", "BW"});
    }

    private final Map<String, Map<String, String>> modeValues = new LinkedHashMap<>();
    private final Map<String, String> commonValues = new LinkedHashMap<>();
    private final Map<String, MediaFile> files = new LinkedHashMap<>();
    private final Set<String> clients = new LinkedHashSet<>();
    private String workMode;
    private boolean recording;
    /**
     * Nothing in this stub changes the battery level after it starts at 85, where a real camera's
     * reported level changes as it runs and charges.
     */
    private int battery = 85;
    private boolean charging;
    /** "ok", "none" (no card) or "notready". */
    private String sd = "ok";
    private String time = "";
    private int fileNumber;
    private HttpServer server;

    public HisiCamera() {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 4; i++) {
            addFile(i % 2 == 0, now - (4 - i) * 3_600_000L);
        }
        reset();
    }

    /** Serves HTTP on 127.0.0.1:httpPort (0 = any free port); returns {httpPort}. */
    public synchronized int[] start(int httpPort) throws IOException {
        // The server listens on the loopback address only, unlike the camera, which serves the
        // phone over its own WiFi network.
        server = Http.serve(httpPort, this::handle);
        return new int[]{server.getAddress().getPort()};
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Does what the event says on the camera (STATEMNG_STOP ends the recording, STORAGEMNG_DEV_UNPLUGED
     * takes the card out, STATEMNG_SD_UNAVAILABLE makes it not ready unless the payload is
     * SDPROMPT_SPEED_LOW, STORAGEMNG_USB_CHARGE_IN/_OUT start and stop charging), then connects to the
     * phone at host:port and pushes {"eventid":..,"payload":..}.
     */
    public void pushEvent(String host, int port, String eventid, String payload) throws IOException {
        synchronized (this) {
            switch (eventid) {
                case "STATEMNG_STOP" -> stopRecording();
                case "STORAGEMNG_DEV_UNPLUGED" -> sd = "none";
                case "STATEMNG_SD_UNAVAILABLE" -> sd = "SDPROMPT_SPEED_LOW".equals(payload) ? sd : "notready";
                case "STORAGEMNG_USB_CHARGE_IN" -> charging = true;
                case "STORAGEMNG_USB_CHARGE_OUT" -> charging = false;
                default -> {
                }
            }
        }
        JsonObject event = new JsonObject();
        event.addProperty("eventid", eventid);
        event.addProperty("payload", payload);
        try (Socket socket = new Socket(host, port); OutputStream out = socket.getOutputStream()) {
            out.write(event.toString().getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    /** What the camera holds now, for a test to read. */
    public synchronized Map<String, Object> state() {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("workMode", workMode);
        state.put("recording", recording);
        Map<String, Object> settings = new LinkedHashMap<>(commonValues);
        modeValues.forEach((mode, values) -> settings.put(mode, new LinkedHashMap<>(values)));
        state.put("settings", settings);
        state.put("files", new ArrayList<>(files.keySet()));
        state.put("battery", battery);
        state.put("charging", charging);
        state.put("sd", sd);
        state.put("clients", new ArrayList<>(clients));
        state.put("time", time);
        return state;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        if (!path.startsWith(CGI)) {
            serveFile(exchange, Http.decode(path.substring(1)));
            return;
        }
        String query = exchange.getRequestURI().getRawQuery();
        String request = path.substring(CGI.length()) + (query == null ? "" : "&" + query);
        int amp = request.indexOf('&');
        String cgi = (amp < 0 ? request : request.substring(0, amp)).replace(".cgi", "");
        Map<String, String> p = Http.params(amp < 0 ? null : request.substring(amp + 1));
        Http.text(exchange, answer(cgi, p));
    }

    private synchronized String answer(String cgi, Map<String, String> p) {
        String mode = p.getOrDefault("-workmode", workMode);
        String type = p.get("-type");
        switch (cgi) {
            case "client" -> {
                String ip = p.get("-ip");
                if (ip == null) {
                    return error("no ip");
                }
                if ("register".equals(p.get("-operation"))) {
                    clients.add(ip);
                } else {
                    clients.remove(ip);
                }
                return ok();
            }
            case "setworkmode" -> {
                if (!MODES.contains(mode)) {
                    return error("unknown workmode");
                }
                if (recording) {
                    return error("busy");
                }
                workMode = mode;
                return ok();
            }
            case "getworkmode" -> {
                return var("workmode", workMode);
            }
            case "getworkmodeparam", "getcommparam" -> {
                String value = values(mode, type) == null ? null : values(mode, type).get(type);
                return value == null ? error("unknown type") : var("value", value);
            }
            case "setworkmodeparam", "setcommparam" -> {
                return set(mode, type, p.getOrDefault("-value", ""));
            }
            case "getworkmodeparamcapability", "getcommparamcapability" -> {
                String[] options = options(mode, type);
                return options == null ? error("unknown type") : var("capability", String.join(",", options) + ",");
            }
            case "getfilecount" -> {
                return sdError() != null ? sdError() : var("count", String.valueOf(files.size()));
            }
            case "getfilelist" -> {
                if (sdError() != null) {
                    return sdError();
                }
                // 1-based and inclusive; a start of 0 counts as 1
                int start = Math.max(1, Integer.parseInt(p.getOrDefault("-start", "1")));
                int end = Math.min(files.size(), Integer.parseInt(p.getOrDefault("-end", "0")));
                List<String> paths = new ArrayList<>(files.keySet());
                StringBuilder list = new StringBuilder();
                for (int i = start; i <= end; i++) {
                    list.append(paths.get(i - 1)).append(';');
                }
                return list.toString();
            }
            case "getfileinfo" -> {
                MediaFile file = files.get(p.getOrDefault("-name", ""));
                if (file == null) {
                    return error("file not exist");
                }
                String create = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH).format(new Date(file.created));
                return var("time", String.valueOf(file.duration * 1000L)) + var("size", String.valueOf(file.bytes.length))
                        + var("create", create);
            }
            case "deletefile" -> {
                return files.remove(p.getOrDefault("-name", "")) == null ? error("file not exist") : ok();
            }
            case "getbatterycapacity" -> {
                return var("capacity", String.valueOf(battery)) + var("charge", charging ? "1" : "0");
            }
            case "setsystime" -> {
                String t = p.getOrDefault("-time", "");
                if (!t.matches("\\d{14}")) {
                    return "false";
                }
                // The time is stored only so that state() can return it, while getfileinfo still
                // dates files by this machine's clock, unlike a real camera, which stamps new
                // files with the time it was set to.
                time = t;
                return "true";
            }
            case "getdeviceattr" -> {
                return var("softversion", VERSION);
            }
            case "getsdstatus" -> {
                if (sdError() != null) {
                    return sdError();
                }
                return var("sdtotalspace", String.valueOf(SD_TOTAL_MB)) + var("sdfreespace", String.valueOf(freeMb()));
            }
            case "sdcommand" -> {
                if (!p.containsKey("-format")) {
                    return error("unknown command");
                }
                if ("none".equals(sd)) {
                    return sdError();
                }
                files.clear();
                sd = "ok";
                return ok();
            }
            case "workmodecmd" -> {
                return command(p.getOrDefault("-cmd", ""));
            }
            case "reset" -> {
                if (recording) {
                    return error("busy");
                }
                reset();
                return ok();
            }
            default -> {
                return error("unknown cgi " + cgi);
            }
        }
    }

    private String command(String cmd) {
        boolean video = workMode.endsWith("_REC");
        switch (cmd) {
            case "start" -> {
                if (sdError() != null) {
                    return sdError();
                }
                if (!video || recording) {
                    return error(recording ? "busy" : "not a video mode");
                }
                recording = true;
                return ok();
            }
            case "trigger" -> {
                if (sdError() != null) {
                    return sdError();
                }
                if (video) {
                    return error("not a photo mode");
                }
                addFile(false, System.currentTimeMillis());
                return ok();
            }
            case "stop" -> {
                stopRecording();
                return ok();
            }
            default -> {
                return error("unknown cmd");
            }
        }
    }

    private String set(String mode, String type, String value) {
        String[] options = options(mode, type);
        if (options == null) {
            return error("unknown type");
        }
        for (String option : options) {
            // the app turns the countdown off with OFF and the burst with CLOSE; both mean off
            boolean off = (value.equals("OFF") || value.equals("CLOSE")) && (option.equals("OFF") || option.equals("CLOSE"));
            if (option.equals(value) || off) {
                values(mode, type).put(type, option);
                return ok();
            }
        }
        return error("invalid value");
    }

    private String[] options(String mode, String type) {
        if (type == null || !MODES.contains(mode)) {
            return null;
        }
        return "MEDIAMODE".equals(type) ? MEDIA_MODES.get(mode) : OPTIONS.get(type);
    }

    private Map<String, String> values(String mode, String type) {
        if (options(mode, type) == null) {
            return null;
        }
        return COMMON.contains(type) ? commonValues : modeValues.get(mode);
    }

    private void reset() {
        workMode = "NORM_REC";
        commonValues.clear();
        modeValues.clear();
        for (String mode : MODES) {
            Map<String, String> values = new LinkedHashMap<>();
            values.put("MEDIAMODE", MEDIA_MODES.get(mode)[0]);
            OPTIONS.forEach((key, options) -> (COMMON.contains(key) ? commonValues : values).put(key, options[0]));
            modeValues.put(mode, values);
        }
    }

    private void stopRecording() {
        if (recording) {
            recording = false;
            // Each stopped recording becomes one fixed-size file with a duration taken from its
            // number, whatever time passed while recording, where a real recording's size and
            // length follow how long it ran.
            addFile(true, System.currentTimeMillis());
        }
    }

    private void addFile(boolean video, long created) {
        MediaFile file = MediaFile.numbered(DIR, ++fileNumber, video, created);
        files.put(file.path, file);
    }

    private long freeMb() {
        long used = 0;
        for (MediaFile file : files.values()) {
            used += file.bytes.length;
        }
        return SD_TOTAL_MB - (used + (1 << 20) - 1) / (1 << 20);
    }

    private String sdError() {
        return switch (sd) {
            case "none" -> error("sd not exist");
            case "notready" -> error("sd is not ready");
            default -> null;
        };
    }

    /** A file by its listed path; NAME.THM is its thumbnail and NAME.LRV a video's preview. */
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        byte[] data = null;
        synchronized (this) {
            MediaFile file = files.get(path);
            if (file != null) {
                data = file.bytes;
            } else if (path.lastIndexOf('.') > 0) {
                String base = path.substring(0, path.lastIndexOf('.') + 1);
                String ext = path.substring(base.length());
                for (MediaFile f : files.values()) {
                    if (f.path.startsWith(base) && f.path.indexOf('.', base.length()) < 0) {
                        data = ext.equals("THM") ? f.thumb : ext.equals("LRV") && f.video ? f.bytes : null;
                    }
                }
            }
        }
        if (data == null) {
            Http.notFound(exchange);
        } else {
            Http.file(exchange, data, Http.contentType(path));
        }
    }

    private static String var(String name, String value) {
        return "var " + name + "=\"" + value + "\";\n";
    }

    private static String ok() {
        return var("result", "ok");
    }

    private static String error(String reason) {
        return "SvrFuncResult=\"" + reason + "\"\n";
    }
}
