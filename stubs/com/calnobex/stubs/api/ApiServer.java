package com.calnobex.stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the app's web API server, the one behind the Retrofit services under
 * com.android.commonbase.Api.vava. A plain JDK HTTP server on 127.0.0.1 with one handler per
 * endpoint that the app calls, keeping what it is sent in memory and answering the BaseRespone
 * JSON {"code":"200","msg":...}, or {"code":"40002",...} when the request lacks information: here
 * the diagnosis-record upload of ReportRecordApi, and in the group classes of the public fields
 * the other endpoints. Runs and tests start it and set
 * ConstantService.BASE_URL to "http://127.0.0.1:" + port + "/".
 */
public class ApiServer {
    private final List<String> diagnosisRecords = new ArrayList<>();
    /** Warranty extension, app update and firmware endpoints, each group with what it keeps. */
    public final ExtensionEndpoints extension = new ExtensionEndpoints();
    public final AppUpdateEndpoints appUpdate = new AppUpdateEndpoints();
    public final FirmwareEndpoints firmware = new FirmwareEndpoints();
    /** Feedback with pictures, and the help web site. */
    public final HelpEndpoints help = new HelpEndpoints();
    /** Accounts, verification codes and profiles. */
    public final AccountEndpoints account = new AccountEndpoints();
    private HttpServer server;

    /**
     * Starts serving on 127.0.0.1; port 0 takes any free port. Returns the port.
     */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/mi/base/diagnosis/report-diagnosis-record", this::reportDiagnosisRecord);
        extension.register(server);
        appUpdate.register(server);
        firmware.register(server);
        help.register(server);
        new BannerEndpoints().register(server);
        account.register(server);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * The diagnosis records received so far, each the JSON object the app sent.
     */
    public synchronized List<String> getDiagnosisRecords() {
        return new ArrayList<>(diagnosisRecords);
    }

    /**
     * POST {"diagnosisRecordList":[{"appJson":{...},"deviceJson":{...},"phoneJson":{...}},...]}.
     * Every record must carry its device part, which holds the diagnosis; otherwise nothing is
     * kept.
     */
    private void reportDiagnosisRecord(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, answer("405", "method not allowed"));
                return;
            }
            JsonArray list = null;
            try {
                JsonElement body = JsonParser.parseString(readBody(exchange));
                if (body.isJsonObject() && body.getAsJsonObject().get("diagnosisRecordList") instanceof JsonArray) {
                    list = body.getAsJsonObject().getAsJsonArray("diagnosisRecordList");
                }
            } catch (RuntimeException e) {
                list = null;
            }
            if (list == null || list.size() == 0 || !complete(list)) {
                send(exchange, 200, answer("40002", "missing information"));
                return;
            }
            synchronized (this) {
                for (JsonElement record : list) {
                    diagnosisRecords.add(record.toString());
                }
            }
            send(exchange, 200, answer("200", "success"));
        } finally {
            exchange.close();
        }
    }

    private static boolean complete(JsonArray list) {
        for (JsonElement record : list) {
            if (!record.isJsonObject() || !(record.getAsJsonObject().get("deviceJson") instanceof JsonObject)) {
                return false;
            }
        }
        return true;
    }

    static String answer(String code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer.toString();
    }

    /**
     * The answer with a data part, e.g. {"code":"200","msg":"success","data":{...}}.
     */
    static String answer(String code, String msg, JsonElement data) {
        JsonObject answer = JsonParser.parseString(answer(code, msg)).getAsJsonObject();
        answer.add("data", data);
        return answer.toString();
    }

    /**
     * A query parameter of the request, or "" when it has none.
     */
    static String param(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
