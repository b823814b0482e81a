package com.calnobex.stubs.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The firmware endpoints of the web API stand-in (ApiServer): which firmware a dashcam model
 * should run, and the firmware files. It knows the newest release of each model (setRelease
 * changes one) and offers it to a dashcam that runs an older version. A file starts with the line
 * "DASHCAM-FW model firmNum versionOut versionIn", which the dashcam stand-in reads when the app
 * sends it the file; the rest is filler.
 */
public class FirmwareEndpoints {
    private final Map<String, String[]> releases = new LinkedHashMap<>();
    private final List<String> checks = new ArrayList<>();

    public FirmwareEndpoints() {
        setRelease("P010102", "F010102", "1.2.0", "4300", "Steadier Wi-Fi connection.<split>Further fixes.");
        setRelease("P010201", "F010201", "2.1.0", "4416", "Sharper night recording and faster file list.<split>Further fixes.");
    }

    void register(HttpServer server) {
        server.createContext("/mi/base/firmware/version/latest", this::latest);
        server.createContext("/mi/base/firmware/file", this::file);
    }

    /**
     * The newest release of a model, which the endpoints offer from now on.
     */
    public synchronized void setRelease(String model, String firmNum, String versionOut, String versionIn, String remark) {
        releases.put(model, new String[]{firmNum, versionOut, versionIn, remark});
    }

    /**
     * The firmware checks received so far, each the JSON body the app sent.
     */
    public synchronized List<String> getChecks() {
        return new ArrayList<>(checks);
    }

    /**
     * POST {"deviceNum","firmNum","firmVersionOut","hardVersionOut"}: the newer release with its
     * file's address and MD5, or empty data when the dashcam runs the newest.
     */
    private void latest(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                ApiServer.send(exchange, 405, ApiServer.answer("405", "method not allowed"));
                return;
            }
            JsonObject body;
            try {
                body = JsonParser.parseString(ApiServer.readBody(exchange)).getAsJsonObject();
            } catch (RuntimeException e) {
                body = new JsonObject();
            }
            String model = body.has("deviceNum") ? body.get("deviceNum").getAsString() : "";
            String running = body.has("firmVersionOut") ? body.get("firmVersionOut").getAsString() : "";
            String[] release;
            synchronized (this) {
                checks.add(body.toString());
                release = releases.get(model);
            }
            if (release == null || running.isEmpty()) {
                ApiServer.send(exchange, 200, ApiServer.answer("50010", "This dashcam is unknown."));
                return;
            }
            JsonObject data = new JsonObject();
            if (compare(release[1], running) > 0) {
                data.addProperty("firmVersionOut", release[1]);
                data.addProperty("remark", release[3]);
                data.addProperty("url", "http://" + exchange.getRequestHeaders().getFirst("Host")
                        + "/mi/base/firmware/file?model=" + model + "&version=" + release[1]);
                data.addProperty("md5", md5(content(model, release)));
            }
            ApiServer.send(exchange, 200, ApiServer.answer("200", "success", data));
        } finally {
            exchange.close();
        }
    }

    /**
     * GET ?model=P010201&version=2.1.0: the file of that model's newest release.
     */
    private void file(HttpExchange exchange) throws IOException {
        try {
            String model = ApiServer.param(exchange, "model");
            String[] release;
            synchronized (this) {
                release = releases.get(model);
            }
            if (release == null || !release[1].equals(ApiServer.param(exchange, "version"))) {
                ApiServer.send(exchange, 404, ApiServer.answer("404", "no such firmware"));
                return;
            }
            byte[] content = content(model, release);
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] content(String model, String[] release) {
        StringBuilder file = new StringBuilder("DASHCAM-FW " + model + " " + release[0] + " " + release[1] + " " + release[2] + "\n");
        while (file.length() < 4096) {
            file.append(model).append(release[1]);
        }
        return file.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String md5(byte[] content) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Compares dotted versions number by number, so "2.10.0" is newer than "2.9.0".
     */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
