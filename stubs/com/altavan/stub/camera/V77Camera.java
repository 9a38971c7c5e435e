/*
 * Stands in for the WiFi action camera, a device that can't be had, as its V77 firmware answers:
 * HTTP + JSON under /app/ (every reply {result, info, totalCount}, result 0 = success), thumbnails,
 * downloads and the firmware upload over HTTP, and its TCP event channel, to which the phone
 * connects and on which the camera pushes {"msgid":..,"info":{..}}; while it records, it pushes
 * rec_time each second.
 */
package com.altavan.stub.camera;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public final class V77Camera {

    static final String VERSION = "CAM_20240315_V1.0.2";
    static final long SD_TOTAL_MB = 30 * 1024;
    /** The start/stop command of each mode; mode n (1 photo .. 6 slow motion) is entry n-1. */
    static final List<String> COMMANDS = List.of("snapshot", "timelapse_shot", "rec", "timelapse_rec",
            "move_timelapse_rec", "slow_move_rec");
    /** Each setting's items, the default first; an item's index is the value the app sets. */
    static final Map<String, String[]> ITEMS = new LinkedHashMap<>();

    static {
        ITEMS.put("rec_resolution", new String[]{"4K30", "2.7K60", "1080P120", "1080P60", "1080P30"});
        ITEMS.put("image_size", new String[]{"20M", "16M", "12M"});
        ITEMS.put("scale", new String[]{"16:9", "4:3"});
        ITEMS.put("rec_split_duration", new String[]{"off", "1min", "3min", "5min"});
        ITEMS.put("anti_shake", new String[]{"off", "standard", "super"});
        ITEMS.put("continue_shot", new String[]{"off", "3P", "5P", "10P"});
        ITEMS.put("delay_shot", new String[]{"off", "3s", "5s", "10s"});
        ITEMS.put("shot_timelapse_time", new String[]{"off", "5min", "10min", "30min"});
        ITEMS.put("shot_timelapse_rate", new String[]{"1s", "2s", "5s", "10s", "30s", "1min"});
        ITEMS.put("timelapse_rate", new String[]{"1Sec", "2Sec", "5Sec", "10Sec", "30Sec"});
        ITEMS.put("park_record_time", new String[]{"off", "5min", "10min", "30min"});
        ITEMS.put("circular_rec", new String[]{"off", "1min", "3min", "5min", "max"});
        ITEMS.put("multiple", new String[]{"2X", "4X", "8X"});
        ITEMS.put("ev", new String[]{"0", "-2.0", "-1.0", "+1.0", "+2.0"});
        ITEMS.put("wb", new String[]{"auto", "daylight", "cloudy", "tungsten", "fluorescent"});
        ITEMS.put("iso", new String[]{"auto", "100", "200", "400", "800", "1600"});
        ITEMS.put("shutter", new String[]{"auto", "1/30", "1/60", "1/125", "1/250"});
        ITEMS.put("acuity", new String[]{"medium", "high", "low"});
        ITEMS.put("auto_scene_mode", new String[]{"Normal", "Riding", "Skiing", "Diving", "Night"});
        ITEMS.put("auto_ev", new String[]{"0", "-1.0", "+1.0"});
        ITEMS.put("auto_acuity", new String[]{"medium", "high", "low"});
        ITEMS.put("auto_dark_light_enhancement", new String[]{"off", "on"});
        ITEMS.put("output_format", new String[]{"jpg", "raw+jpg"});
        ITEMS.put("image_quality", new String[]{"High", "Medium", "Low"});
        ITEMS.put("video_quality", new String[]{"High", "Medium", "Low"});
        ITEMS.put("light_fre", new String[]{"50Hz", "60Hz"});
        ITEMS.put("denoise", new String[]{"off", "on"});
        ITEMS.put("video_coding", new String[]{"H.264", "H.265"});
        ITEMS.put("audio_switch", new String[]{"on", "off"});
        ITEMS.put("external_mic", new String[]{"off", "on"});
        ITEMS.put("osd", new String[]{"off", "on"});
        ITEMS.put("ldc", new String[]{"on", "off"});
        ITEMS.put("metering_mode", new String[]{"center", "average", "spot"});
        ITEMS.put("gravity_sensor", new String[]{"off", "on"});
        ITEMS.put("auto_poweroff", new String[]{"off", "1min", "3min", "5min"});
        ITEMS.put("screen_standby", new String[]{"1min", "off", "30s", "3min"});
        String[] zoom = new String[61];
        for (int i = 0; i < zoom.length; i++) {
            zoom[i] = i + "x";
        }
        ITEMS.put("zoom", zoom);
    }

    private final Gson gson = new Gson();
    /** The folder the camera keeps its files in; names are listed as folder/NAME. */
    private final String folder;
    private final Map<String, Integer> settings = new LinkedHashMap<>();
    private final Map<String, MediaFile> files = new LinkedHashMap<>();
    private final List<Socket> eventClients = new CopyOnWriteArrayList<>();
    /** 1 photo, 2 interval photo, 3 video, 4 time-lapse, 5 move time-lapse, 6 slow motion. */
    private int mode;
    /** cur_set_state: 0 auto, 1 manual. */
    private int manual;
    private boolean recording;
    /** Pushes rec_time each second while recording. */
    private Timer recTimer;
    private boolean capturing;
    private int battery = 85;
    private boolean charging;
    /** 0 ok, 1 no card, 2 removed, 3/12/13/99 error, 4 full, 11 slow. */
    private int sdStatus;
    private String time = "";
    private long firmwareBytes;
    private int fileNumber;
    private HttpServer server;
    private ServerSocket eventServer;

    /** folder: the media folder the app's code names for this camera's files. */
    public V77Camera(String folder) {
        this.folder = folder;
        long now = System.currentTimeMillis();
        for (int i = 0; i < 4; i++) {
            addFile(i % 2 == 0, now - (4 - i) * 3_600_000L);
        }
        reset();
    }

    /** HTTP on httpPort and the event channel on eventPort, on 127.0.0.1 (0 = any free port); returns {http, event}. */
    public synchronized int[] start(int httpPort, int eventPort) throws IOException {
        server = Http.serve(httpPort, this::handle);
        eventServer = new ServerSocket(eventPort, 50, InetAddress.getLoopbackAddress());
        ServerSocket listening = eventServer;
        Thread accept = new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket client = listening.accept();
                    client.setTcpNoDelay(true);
                    if (listening.isClosed()) {
                        client.close();
                    } else {
                        eventClients.add(client);
                    }
                } catch (IOException e) {
                    return;
                }
            }
        }, "camera-v77-events");
        accept.setDaemon(true);
        accept.start();
        return new int[]{server.getAddress().getPort(), eventServer.getLocalPort()};
    }

    public synchronized void stop() throws IOException {
        if (recTimer != null) {
            recTimer.cancel();
        }
        if (server != null) {
            server.stop(0);
            eventServer.close();
            for (Socket client : eventClients) {
                client.close();
            }
            eventClients.clear();
            server = null;
        }
    }

    /**
     * Does what the event says on the camera ("sd" {status} sets the card's status, "rec" {value:0}
     * ends the recording, "battery" {capacity, charge} sets the battery), then pushes
     * {"msgid":msgid,"info":info} to every connected phone.
     */
    public void pushEvent(String msgid, Map<String, Object> info) {
        synchronized (this) {
            switch (msgid) {
                case "sd" -> sdStatus = ((Number) info.get("status")).intValue();
                case "rec" -> {
                    if (((Number) info.get("value")).intValue() == 0) {
                        stopRecording();
                    }
                }
                case "battery" -> {
                    battery = ((Number) info.getOrDefault("capacity", battery)).intValue();
                    charging = ((Number) info.getOrDefault("charge", charging ? 1 : 0)).intValue() != 0;
                }
                default -> {
                }
            }
        }
        send(msgid, info);
    }

    /** What the camera holds now, for a test to read. */
    public synchronized Map<String, Object> state() {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("mode", mode);
        state.put("manual", manual);
        state.put("recording", recording);
        state.put("capturing", capturing);
        Map<String, String> values = new LinkedHashMap<>();
        settings.forEach((key, index) -> values.put(key, ITEMS.get(key)[index]));
        state.put("settings", values);
        state.put("files", new ArrayList<>(files.keySet()));
        state.put("battery", battery);
        state.put("charging", charging);
        state.put("sdStatus", sdStatus);
        state.put("time", time);
        state.put("firmwareBytes", firmwareBytes);
        return state;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = Http.decode(exchange.getRequestURI().getRawPath());
        Map<String, String> q = Http.query(exchange);
        if (path.equals("/app/getthumbnail") || !path.startsWith("/app/") && !path.startsWith("/upload/")) {
            MediaFile file;
            synchronized (this) {
                file = files.get(path.equals("/app/getthumbnail") ? q.getOrDefault("file", "") : path.substring(1));
            }
            if (file == null) {
                Http.notFound(exchange);
            } else if (path.equals("/app/getthumbnail")) {
                Http.send(exchange, 200, "image/jpeg", file.thumb);
            } else {
                Http.file(exchange, file.bytes, Http.contentType(file.path));
            }
            return;
        }
        JsonObject reply;
        if (path.startsWith("/upload/mnt/sdcard/")) {
            byte[] body = Http.body(exchange);
            reply = upload(Long.parseLong(path.substring("/upload/mnt/sdcard/".length())), body);
        } else {
            reply = answer(path.substring("/app/".length()), q);
        }
        Http.send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized JsonObject answer(String call, Map<String, String> q) {
        String param = q.getOrDefault("param", "");
        switch (call) {
            case "getdeviceattr" -> {
                return result(0, map("otaver", VERSION, "softver", VERSION, "hwver", "V1.0", "ssid", "camera",
                        "bssid", "00:00:00:00:00:00", "uuid", "0", "camnum", 1, "curcamid", 0, "wifireboot", 0));
            }
            case "getbatteryinfo" -> {
                return result(0, map("capacity", battery, "charge", charging ? 1 : 0));
            }
            case "getmediainfo" -> {
                return result(0, null);
            }
            case "getsdinfo" -> {
                long free = sdStatus == 1 || sdStatus == 2 ? 0 : freeMb();
                return result(0, map("status", sdStatus, "total", sdStatus == 1 ? 0 : SD_TOTAL_MB, "free", free,
                        "remaining_video_time", String.valueOf(free * 2 / 15), "remaining_photo_number", String.valueOf(free / 5)));
            }
            case "getfilelist" -> {
                // 0-based and inclusive: the app asks 0-1000, then 1001-2001, ...
                int start = Integer.parseInt(q.getOrDefault("start", "0"));
                int end = Math.min(files.size() - 1, Integer.parseInt(q.getOrDefault("end", "0")));
                List<MediaFile> all = new ArrayList<>(files.values());
                List<Object> page = new ArrayList<>();
                for (int i = Math.max(0, start); i <= end; i++) {
                    MediaFile f = all.get(i);
                    page.add(map("name", f.path, "type", f.video ? 2 : 1, "size", (f.bytes.length + 999) / 1000,
                            "createtime", f.created / 1000, "duration", f.duration));
                }
                JsonObject reply = result(0, List.of(map("folder", folder, "files", page)));
                reply.addProperty("totalCount", files.size());
                return reply;
            }
            case "getfileinformation" -> {
                MediaFile f = files.get(q.getOrDefault("file", ""));
                return f == null ? error() : result(0, List.of(map("width", f.width(), "height", f.height(),
                        "duration", f.duration, "fps", f.video ? MediaFile.VIDEO_FPS : 0)));
            }
            case "deletefile" -> {
                return files.remove(q.getOrDefault("file", "")) == null ? error() : result(0, null);
            }
            case "getparamitems" -> {
                String[] items = ITEMS.get(param);
                if (items == null) {
                    return error();
                }
                List<Integer> index = new ArrayList<>();
                for (int i = 0; i < items.length; i++) {
                    index.add(i);
                }
                return result(0, List.of(map("name", param, "enable", 1, "cur_index", settings.get(param),
                        "items", items, "index", index, "items_disable", List.of())));
            }
            case "getparamvalue" -> {
                Integer value = "cur_set_state".equals(param) ? Integer.valueOf(manual) : settings.get(param);
                return value == null ? error() : status(value);
            }
            case "setparamvalue", "auto/setparamvalue", "manual/setparamvalue" -> {
                return set(param, q.getOrDefault("value", ""));
            }
            case "getcapstaus" -> {
                return status(capturing ? 1 : 0);
            }
            case "getrecstaus" -> {
                return status(recording ? 1 : 0);
            }
            case "getcurmode" -> {
                return status(mode);
            }
            case "getgravitydirection" -> {
                return status(0);
            }
            case "setsystime" -> {
                String date = q.getOrDefault("date", "");
                if (!date.matches("\\d{14}")) {
                    return error();
                }
                time = date;
                return result(0, null);
            }
            case "reset" -> {
                if (recording || capturing) {
                    return error();
                }
                reset();
                return result(0, null);
            }
            case "sdformat" -> {
                if (sdStatus == 1 || sdStatus == 2 || recording || capturing) {
                    return error();
                }
                files.clear();
                sdStatus = 0;
                return result(0, null);
            }
            case "mode" -> {
                int n = param.matches("[1-6]") ? Integer.parseInt(param) : 0;
                if (n == 0 || recording || capturing) {
                    return error();
                }
                mode = n;
                return result(0, null);
            }
            default -> {
                return error();
            }
        }
    }

    /** A setting's item index, cur_set_state, or a mode's start ("1") / stop ("0") command. */
    private JsonObject set(String param, String value) {
        int command = COMMANDS.indexOf(param) + 1;
        if (command > 0) {
            return command(command, value);
        }
        if ("cur_set_state".equals(param)) {
            if (!value.matches("[01]")) {
                return error();
            }
            manual = Integer.parseInt(value);
            return result(0, null);
        }
        String[] items = ITEMS.get(param);
        if (items == null || !value.matches("\\d+") || Integer.parseInt(value) >= items.length) {
            return error();
        }
        settings.put(param, Integer.parseInt(value));
        return result(0, null);
    }

    private JsonObject command(int command, String value) {
        if (command != mode || !value.matches("[01]")) {
            return error();
        }
        boolean start = value.equals("1");
        if (start && sdStatus != 0 && sdStatus != 11) {
            return error();
        }
        if (command == 1) {
            if (start) {
                shoot();
            }
        } else if (command == 2) {
            if (start && !capturing) {
                capturing = true;
                addFile(false, System.currentTimeMillis());
            } else if (!start && capturing) {
                capturing = false;
                send("cap", map());
            }
        } else if (start) {
            if (recording) {
                return error();
            }
            recording = true;
            startRecTime();
        } else if (recording) {
            stopRecording();
            send("rec", map("value", 0));
        }
        return result(0, null);
    }

    /** The firmware file posted as multipart part "file"; the path ends with its size. */
    private synchronized JsonObject upload(long size, byte[] body) {
        if (body.length < size) {
            return result(1, null);
        }
        firmwareBytes = size;
        return result(0, null);
    }

    private void reset() {
        mode = 3;
        manual = 0;
        settings.clear();
        ITEMS.keySet().forEach(key -> settings.put(key, 0));
    }

    /**
     * Each second of the recording: rec_time {recConsumTime: the seconds recorded, recFileTime: the
     * seconds the file plays}; a time-lapse takes a frame each timelapse_rate and plays them at the
     * resolution's frame rate, a move time-lapse plays "multiple" times faster, a slow motion slower.
     */
    private void startRecTime() {
        recTimer = new Timer("camera-v77-rec-time", true);
        recTimer.scheduleAtFixedRate(new TimerTask() {
            private int seconds;

            @Override
            public void run() {
                synchronized (V77Camera.this) {
                    if (!recording) {
                        return;
                    }
                    seconds++;
                    int multiple = Integer.parseInt(value("multiple").replace("X", ""));
                    int fps = Integer.parseInt(value("rec_resolution").replaceAll(".*[KP]", ""));
                    int fileTime = switch (mode) {
                        case 4 -> seconds / Integer.parseInt(value("timelapse_rate").replace("Sec", "")) / fps;
                        case 5 -> seconds / multiple;
                        case 6 -> seconds * multiple;
                        default -> seconds;
                    };
                    send("rec_time", map("recConsumTime", seconds, "recFileTime", fileTime));
                }
            }
        }, 1000, 1000);
    }

    /**
     * The photo and its "cap" event; with the self-timer on (delay_shot), after its seconds and the
     * second the camera then takes to shoot and store it (the screen shows its loading meanwhile).
     */
    private void shoot() {
        Runnable shot = () -> {
            synchronized (this) {
                addFile(false, System.currentTimeMillis());
                send("cap", map());
            }
        };
        if (settings.get("delay_shot") == 0) {
            shot.run();
            return;
        }
        long delay = 1000L * (Integer.parseInt(value("delay_shot").replace("s", "")) + 1);
        Thread timer = new Thread(() -> {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                return;
            }
            shot.run();
        }, "camera-v77-self-timer");
        timer.setDaemon(true);
        timer.start();
    }

    private String value(String setting) {
        return ITEMS.get(setting)[settings.get(setting)];
    }

    private void stopRecording() {
        if (recording) {
            recording = false;
            recTimer.cancel();
            addFile(true, System.currentTimeMillis());
        }
    }

    private void addFile(boolean video, long created) {
        MediaFile file = MediaFile.numbered(folder + "/", ++fileNumber, video, created);
        files.put(file.path, file);
    }

    private long freeMb() {
        long used = 0;
        for (MediaFile file : files.values()) {
            used += file.bytes.length;
        }
        return sdStatus == 4 ? 0 : SD_TOTAL_MB - (used + (1 << 20) - 1) / (1 << 20);
    }

    /** One event, one write, to each connected phone; a phone that has gone is dropped. */
    private void send(String msgid, Object info) {
        JsonObject event = new JsonObject();
        event.addProperty("msgid", msgid);
        event.add("info", gson.toJsonTree(info));
        byte[] bytes = event.toString().getBytes(StandardCharsets.UTF_8);
        for (Socket client : eventClients) {
            try {
                client.getOutputStream().write(bytes);
                client.getOutputStream().flush();
            } catch (IOException e) {
                eventClients.remove(client);
            }
        }
    }

    private JsonObject status(int value) {
        return result(0, List.of(map("mode", String.valueOf(mode), "value", value)));
    }

    private JsonObject result(int result, Object info) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", result);
        if (info != null) {
            reply.add("info", gson.toJsonTree(info));
        }
        reply.addProperty("totalCount", 0);
        return reply;
    }

    private JsonObject error() {
        return result(-1, null);
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
