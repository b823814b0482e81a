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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the help part of the app's web server: the feedback calls of HelpApi and the help
 * web site that the help centre (ApiConstants.HELP_BASE_URL = "http://127.0.0.1:" + port +
 * "/help/") and the FAQ screen show.
 * <ul>
 * <li>POST /mi/experience/feedback/image/upload: multipart/form-data whose part "file" holds one
 * JPEG, PNG, GIF or WebP picture of at most 10 MB. Kept; the answer's "data" is its URL.</li>
 * <li>GET /mi/experience/feedback/image/&lt;n&gt;: a kept picture.</li>
 * <li>POST /mi/experience/feedback/fromapp: the feedback JSON (FeedbackBody). It must carry title,
 * content, type, an e-mail address as contact, detailJson with appJson.appVersion and phoneJson,
 * and in imgs at most four URLs of pictures uploaded here and not yet used. Kept with its
 * pictures.</li>
 * <li>GET /help/, /help/dashcamIntro, /help/installationGuide, /help/faq: short pages, in
 * Japanese for ?lang=ja and in English otherwise.</li>
 * </ul>
 * Answers are the BaseRespone JSON {"code":"200","msg":...}, or code "40002" when the request
 * lacks information or names a picture the server does not have.
 */
public class HelpEndpoints {
    private static final String IMAGE_PATH = "/mi/experience/feedback/image/";
    private static final int MAX_IMAGE_BYTES = 10 * 1024 * 1024;
    private static final int MAX_IMAGES = 4;

    /**
     * One feedback as received: its JSON and the pictures its imgs named, in that order.
     */
    public static class Feedback {
        public final String json;
        public final List<byte[]> images;

        Feedback(String json, List<byte[]> images) {
            this.json = json;
            this.images = images;
        }
    }

    private final List<byte[]> images = new ArrayList<>();
    private final List<String> imageTypes = new ArrayList<>();
    private final List<Boolean> imageUsed = new ArrayList<>();
    private final List<Feedback> feedbacks = new ArrayList<>();

    public void register(HttpServer server) {
        server.createContext(IMAGE_PATH + "upload", this::uploadImage);
        server.createContext(IMAGE_PATH, this::getImage);
        server.createContext("/mi/experience/feedback/fromapp", this::feedback);
        server.createContext("/help/", this::helpPage);
    }

    /**
     * The feedback received so far, oldest first.
     */
    public synchronized List<Feedback> getFeedbacks() {
        return new ArrayList<>(feedbacks);
    }

    private void uploadImage(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, answer("405", "method not allowed", null));
                return;
            }
            byte[] picture = null;
            String type = null;
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String boundary = boundaryOf(contentType);
            if (boundary != null) {
                for (Part part : parseMultipart(readBytes(exchange), boundary)) {
                    if ("file".equals(part.name)) {
                        picture = part.content;
                        type = imageType(part.content);
                    }
                }
            }
            if (picture == null || type == null || picture.length > MAX_IMAGE_BYTES) {
                send(exchange, 200, answer("40002", "missing information", null));
                return;
            }
            int id;
            synchronized (this) {
                images.add(picture);
                imageTypes.add(type);
                imageUsed.add(false);
                id = images.size() - 1;
            }
            String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + IMAGE_PATH + id;
            send(exchange, 200, answer("200", "success", url));
        } finally {
            exchange.close();
        }
    }

    private void getImage(HttpExchange exchange) throws IOException {
        try {
            int id = imageId(exchange.getRequestURI().getPath());
            byte[] picture;
            String type;
            synchronized (this) {
                if (id < 0 || id >= images.size()) {
                    sendText(exchange, 404, "text/plain", "not found");
                    return;
                }
                picture = images.get(id);
                type = imageTypes.get(id);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, picture.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(picture);
            }
        } finally {
            exchange.close();
        }
    }

    private void feedback(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, answer("405", "method not allowed", null));
                return;
            }
            JsonObject body = null;
            try {
                JsonElement parsed = JsonParser.parseString(new String(readBytes(exchange), StandardCharsets.UTF_8));
                body = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                body = null;
            }
            if (body == null || !complete(body)) {
                send(exchange, 200, answer("40002", "missing information", null));
                return;
            }
            synchronized (this) {
                List<Integer> ids = new ArrayList<>();
                if (body.get("imgs") instanceof JsonArray) {
                    JsonArray imgs = body.getAsJsonArray("imgs");
                    if (imgs.size() > MAX_IMAGES) {
                        send(exchange, 200, answer("40002", "too many pictures", null));
                        return;
                    }
                    for (JsonElement img : imgs) {
                        int id = img.isJsonPrimitive() ? imageId(urlPath(img.getAsString())) : -1;
                        if (id < 0 || id >= images.size() || imageUsed.get(id) || ids.contains(id)) {
                            send(exchange, 200, answer("40002", "unknown picture", null));
                            return;
                        }
                        ids.add(id);
                    }
                }
                List<byte[]> pictures = new ArrayList<>();
                for (int id : ids) {
                    imageUsed.set(id, true);
                    pictures.add(images.get(id));
                }
                feedbacks.add(new Feedback(body.toString(), pictures));
            }
            send(exchange, 200, answer("200", "success", null));
        } finally {
            exchange.close();
        }
    }

    private static boolean complete(JsonObject body) {
        for (String field : new String[]{"title", "content", "contact", "type"}) {
            if (text(body, field).trim().isEmpty()) {
                return false;
            }
        }
        if (!text(body, "contact").trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return false;
        }
        if (!(body.get("detailJson") instanceof JsonObject)) {
            return false;
        }
        JsonObject detail = body.getAsJsonObject("detailJson");
        return detail.get("appJson") instanceof JsonObject
                && !text(detail.getAsJsonObject("appJson"), "appVersion").isEmpty()
                && detail.get("phoneJson") instanceof JsonObject;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    /**
     * The number at the end of "/mi/experience/feedback/image/<n>", or -1.
     */
    private static int imageId(String path) {
        if (path == null || !path.startsWith(IMAGE_PATH)) {
            return -1;
        }
        try {
            return Integer.parseInt(path.substring(IMAGE_PATH.length()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String urlPath(String url) {
        try {
            return java.net.URI.create(url).getPath();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The picture's MIME type told by its first bytes, or null when it is none of the four kinds.
     */
    private static String imageType(byte[] data) {
        if (startsWith(data, 0xFF, 0xD8, 0xFF)) {
            return "image/jpeg";
        } else if (startsWith(data, 0x89, 'P', 'N', 'G')) {
            return "image/png";
        } else if (startsWith(data, 'G', 'I', 'F', '8')) {
            return "image/gif";
        } else if (startsWith(data, 'R', 'I', 'F', 'F') && data.length >= 12
                && data[8] == 'W' && data[9] == 'E' && data[10] == 'B' && data[11] == 'P') {
            return "image/webp";
        }
        return null;
    }

    private static boolean startsWith(byte[] data, int... prefix) {
        if (data.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if ((data[i] & 0xFF) != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    // ---- help web site ----

    private void helpPage(HttpExchange exchange) throws IOException {
        try {
            String page = exchange.getRequestURI().getPath().substring("/help/".length());
            boolean ja = "ja".equals(queryParams(exchange.getRequestURI().getRawQuery()).get("lang"));
            String html = helpHtml(page, ja);
            if (html == null) {
                sendText(exchange, 404, "text/plain", "not found");
            } else {
                sendText(exchange, 200, "text/html; charset=utf-8", html);
            }
        } finally {
            exchange.close();
        }
    }

    private static String helpHtml(String page, boolean ja) {
        String lang = ja ? "ja" : "en";
        String title;
        String body;
        switch (page) {
            case "":
                title = ja ? "ヘルプセンター" : "Help centre";
                body = "<ul>"
                        + "<li><a href=\"dashcamIntro?lang=" + lang + "\">" + (ja ? "製品紹介" : "Dashcam overview") + "</a></li>"
                        + "<li><a href=\"installationGuide?lang=" + lang + "\">" + (ja ? "取り付けガイド" : "Installation guide") + "</a></li>"
                        + "<li><a href=\"faq?lang=" + lang + "\">" + (ja ? "よくある質問" : "FAQ") + "</a></li>"
                        + "</ul>";
                break;
            case "dashcamIntro":
                title = ja ? "製品紹介" : "Dashcam overview";
                body = ja ? "<p>ドライブレコーダーは走行中の映像を常に記録し、衝撃を検知すると映像を保護します。</p>"
                        : "<p>The dashcam records the road while you drive and protects the video when it senses a bump.</p>";
                break;
            case "installationGuide":
                title = ja ? "取り付けガイド" : "Installation guide";
                body = ja ? "<ol><li>ルームミラーの裏に取り付けます。</li><li>電源ケーブルを車のソケットに差し込みます。</li></ol>"
                        : "<ol><li>Mount the dashcam behind the rear-view mirror.</li><li>Plug the power cable into the car's socket.</li></ol>";
                break;
            case "faq":
                title = ja ? "よくある質問" : "FAQ";
                body = ja ? "<h3>アプリがドライブレコーダーに接続できません。</h3><p>スマートフォンをドライブレコーダーのWi-Fiに接続してください。</p>"
                        : "<h3>The app does not connect to the dashcam.</h3><p>Join the dashcam's Wi-Fi in the phone's settings.</p>";
                break;
            default:
                return null;
        }
        // The app calls setRotate, setScreen, onPause and toPortaint on the page (HelpCenterPage).
        return "<!DOCTYPE html><html lang=\"" + lang + "\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title>"
                + "<script>function setRotate(d){} function setScreen(w,h){} function onPause(){} function toPortaint(){}</script>"
                + "</head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    private static Map<String, String> queryParams(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return params;
    }

    // ---- multipart ----

    private static class Part {
        String name;
        byte[] content;
    }

    private static String boundaryOf(String contentType) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) {
            return null;
        }
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.startsWith("boundary=")) {
                return p.substring("boundary=".length()).replace("\"", "");
            }
        }
        return null;
    }

    /**
     * The parts between "--boundary" lines, each with its form name and content.
     */
    private static List<Part> parseMultipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0 || headersStart > body.length) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
                Part part = new Part();
                int nameAt = headers.indexOf("name=\"");
                if (nameAt >= 0) {
                    part.name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                }
                part.content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
                parts.add(part);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- plumbing ----

    private static String answer(String code, String msg, String data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (data != null) {
            answer.addProperty("data", data);
        }
        return answer.toString();
    }

    private static byte[] readBytes(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        sendText(exchange, code, "application/json", json);
    }

    private static void sendText(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
