package com.calnobex.stubs.dashcam;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the dashcam itself: the device that the app's own client
 * (com.calnobex.dashcam.device.connection.DeviceApi) talks to over the dashcam's Wi-Fi. A plain
 * JDK HTTP server on 127.0.0.1 that answers each DeviceApi command from the state it keeps: its
 * name, model and firmware, whether it records, its settings (DashcamSettings) and the files on
 * its card. Stopping a recording
 * puts a new clip on the card, which starts with a few photos and clips (DashcamMedia); each file
 * has a thumbnail, and the app may delete files. One small video (the app's demo clip) serves as
 * live view and as the content of every clip. Runs and tests start it and set DeviceConstants.BASE_URL to
 * "http://127.0.0.1:" + port.
 */
public class DashcamServer {
    public static final int TYPE_SNAPSHOT = 0;
    public static final int TYPE_RECORD = 1;
    public static final int TYPE_EMR = 2;
    /** The GPS track of a recording (DashcamTracks). */
    public static final int TYPE_TRACK = 3;
    private static final String MEDIA_SOURCE = "src/main/res/raw/demo20180116.mp4";
    private static final String LIVE_FILE = "live.mp4";

    private final Gson gson = new Gson();
    private final SimpleDateFormat clipName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
    private final SimpleDateFormat fileTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private final Map<String, CardFile> card = new LinkedHashMap<>();
    private final DashcamSettings settings = new DashcamSettings();
    private final Map<String, byte[]> pictures = new LinkedHashMap<>();
    private final Map<String, byte[]> tracks = new LinkedHashMap<>();
    private HttpServer server;
    private byte[] media;

    private String deviceName = "Dashcam";
    private String model = "P010201";
    private String firmNum = "F010201";
    private String firmVersionOut = "2.1.0";
    private String firmVersionIn = "4416";
    private String hardVersionOut = "2.0";
    private boolean recording = true;
    private String unit = "km";

    public DashcamServer() {
        for (String[] file : DashcamMedia.CARD) {
            putFile(file[0], Integer.parseInt(file[1]), file[2]);
        }
    }

    /**
     * Starts serving on 127.0.0.1; port 0 takes any free port. Returns the port.
     */
    public synchronized int start(int port) throws IOException {
        media = Files.exists(Paths.get(MEDIA_SOURCE)) ? Files.readAllBytes(Paths.get(MEDIA_SOURCE))
                : "\0\0\0\u0018ftypmp42\0\0\0\0mp42isom".getBytes(StandardCharsets.ISO_8859_1);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.createContext("/firmware/upload", this::installFirmware);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized String getDeviceName() {
        return deviceName;
    }

    public synchronized void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * The model code (e.g. "P010201", reported as firmDeviceNum, deviceNum and hardDeviceNum) and
     * the firmware it runs.
     */
    public synchronized void setFirmware(String model, String firmNum, String versionOut, String versionIn) {
        this.model = model;
        this.firmNum = firmNum;
        this.firmVersionOut = versionOut;
        this.firmVersionIn = versionIn;
    }

    /**
     * The distance unit the app last set: "km" or "mile".
     */
    public synchronized String getUnit() {
        return unit;
    }

    /**
     * The current value of a setting that the app sets through "setting?NAME=VALUE" (e.g.
     * "rec_time" gives an option index such as "3", "ssid" the Wi-Fi name), or null.
     */
    public synchronized String getSetting(String name) {
        return "name".equals(name) ? deviceName : settings.get(name);
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    /**
     * Puts a file of the given TYPE_ on the card, taken now.
     */
    public synchronized void addFile(String name, int type) {
        putFile(name, type, fileTime.format(new Date()));
    }

    /**
     * Puts a track file NAME.nmea on the card, for the recording NAME.mp4, with this content
     * (e.g. made with DashcamTracks.rmc), taken now.
     */
    public synchronized void addTrack(String recordingName, String nmea) {
        String name = DashcamTracks.trackName(recordingName);
        card.put(name, new CardFile(name, TYPE_TRACK, fileTime.format(new Date())));
        tracks.put(name, nmea.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * Puts a file taken at time ("yyyy-MM-dd HH:mm:ss") on the card; a recording comes with its
     * GPS track.
     */
    private void putFile(String name, int type, String time) {
        card.put(name, new CardFile(name, type, time));
        if (type == TYPE_RECORD) {
            String track = DashcamTracks.trackName(name);
            card.put(track, new CardFile(track, TYPE_TRACK, time));
            tracks.put(track, DashcamTracks.track(name, fileTime.parse(time, new java.text.ParsePosition(0))).getBytes(StandardCharsets.US_ASCII));
        }
    }

    public synchronized List<String> getFileNames() {
        return new ArrayList<>(card.keySet());
    }

    /**
     * Installs a POSTed firmware file, whose first line (as the web API stand-in serves the files)
     * is "DASHCAM-FW model firmNum versionOut versionIn"; a file for another model gets 400.
     */
    private void installFirmware(HttpExchange exchange) throws IOException {
        try {
            String[] head = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1).split("\n", 2)[0].split(" ");
            boolean installed;
            synchronized (this) {
                installed = head.length == 5 && "DASHCAM-FW".equals(head[0]) && head[1].equals(model);
                if (installed) {
                    setFirmware(model, head[2], head[3], head[4]);
                }
            }
            send(exchange, installed ? 200 : 400, "application/json", gson.toJson(installed ? status() : map("error", "not a firmware file for this model")).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            if (path.startsWith("/media/")) {
                sendMedia(exchange, path.substring("/media/".length()));
                return;
            }
            if (path.startsWith("/thumb/")) {
                sendThumbnail(exchange, path.substring("/thumb/".length()));
                return;
            }
            Object answer;
            synchronized (this) {
                answer = answer(path, query, exchange.getRequestHeaders().getFirst("Host"));
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", "unknown command".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The JSON answer of a command, or null for an unknown or malformed one.
     */
    private Object answer(String path, String query, String host) throws IOException {
        switch (path) {
            case "/status":
                return status();
            case "/name":
                return map("LIST", map("DeviceName", deviceName));
            case "/anba/setting":
                return map("data", map("nickname", deviceName));
            case "/firmware":
                Map<String, Object> firmware = map("firmDeviceNum", model);
                firmware.put("firmNum", firmNum);
                firmware.put("firmVersionOut", firmVersionOut);
                firmware.put("firmVersionIn", firmVersionIn);
                return firmware;
            case "/hardware":
                Map<String, Object> hardware = map("deviceNum", model);
                hardware.put("hardDeviceNum", model);
                hardware.put("hardVersionOut", hardVersionOut);
                return hardware;
            case "/live":
                return map("LIST", map("LiveUrl", "http://" + host + "/media/" + LIVE_FILE));
            case "/record":
                if ("action=start".equals(query)) {
                    recording = true;
                } else if ("action=stop".equals(query)) {
                    if (recording) {
                        saveClip();
                    }
                    recording = false;
                } else {
                    return null;
                }
                return status();
            case "/setting":
                if ("unit=km".equals(query) || "unit=mile".equals(query)) {
                    unit = query.substring("unit=".length());
                    return map("LIST", map("Unit", unit));
                }
                return setting(query);
            case "/menu":
                return settings.menu((int) ((long) card.size() * media.length / (1 << 20)));
            case "/resolution":
                return settings.resolutions();
            case "/files":
                List<Object> files = new ArrayList<>();
                for (CardFile file : card.values()) {
                    Map<String, Object> entry = map("Name", file.name);
                    entry.put("Path", "/media/" + file.name);
                    entry.put("Type", file.type);
                    entry.put("Size", content(file.name).length);
                    entry.put("Time", file.time);
                    files.add(entry);
                }
                return map("LIST", files);
            case "/delete":
                return query != null && query.startsWith("name=") && card.remove(decode(query.substring("name=".length()))) != null ? status() : null;
            default:
                return null;
        }
    }

    /**
     * Takes "NAME=VALUE": the dashcam's name (1-32 of [.a-zA-Z0-9_-]) or a DashcamSettings
     * setting. Null when it is refused.
     */
    private Object setting(String query) {
        String[] pair = query == null ? new String[0] : query.split("=", 2);
        if (pair.length != 2) {
            return null;
        }
        if ("name".equals(pair[0])) {
            if (!pair[1].matches("[.a-zA-Z0-9_-]{1,32}")) {
                return null;
            }
            deviceName = pair[1];
        } else if (!settings.set(pair[0], pair[1])) {
            return null;
        }
        return map("LIST", map(pair[0], pair[1]));
    }

    private Map<String, Object> status() {
        return map("LIST", map("Recording", recording ? 1 : 0));
    }

    /**
     * The clip that a stopped recording leaves on the card, named after the time it stopped.
     */
    private void saveClip() {
        Date now = new Date();
        String name = clipName.format(now) + ".mp4";
        for (int i = 1; card.containsKey(name); i++) {
            name = clipName.format(now) + "_" + i + ".mp4";
        }
        putFile(name, TYPE_RECORD, fileTime.format(now));
    }

    private void sendMedia(HttpExchange exchange, String name) throws IOException {
        byte[] body = null;
        synchronized (this) {
            if (LIVE_FILE.equals(name) || card.containsKey(name)) {
                body = content(name);
            }
        }
        if (body != null) {
            send(exchange, 200, DashcamMedia.isPhoto(name) ? "image/jpeg" : tracks.containsKey(name) ? "text/plain" : "video/mp4", body);
        } else {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void sendThumbnail(HttpExchange exchange, String name) throws IOException {
        byte[] body = null;
        synchronized (this) {
            if (card.containsKey(name)) {
                body = DashcamMedia.picture(name, 160, 90);
            }
        }
        if (body != null) {
            send(exchange, 200, "image/jpeg", body);
        } else {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * A photo's picture, drawn once, or the demo clip.
     */
    private byte[] content(String name) throws IOException {
        if (tracks.containsKey(name)) {
            return tracks.get(name);
        }
        if (!DashcamMedia.isPhoto(name)) {
            return media;
        }
        if (!pictures.containsKey(name)) {
            pictures.put(name, DashcamMedia.picture(name, 640, 360));
        }
        return pictures.get(name);
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (IOException e) {
            return value;
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private static class CardFile {
        final String name;
        final int type;
        final String time;

        CardFile(String name, int type, String time) {
            this.name = name;
            this.type = type;
            this.time = time;
        }
    }
}
