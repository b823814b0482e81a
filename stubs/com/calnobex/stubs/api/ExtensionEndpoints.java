package com.calnobex.stubs.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The warranty extension endpoints of the web API stand-in (ApiServer): the look-up of a dashcam
 * by its device number and the extension itself, which it keeps. It knows the dashcam models and
 * the Amazon ASIN of each (the "sign" the app keeps for its review link), and checks a submitted
 * extension as the app's form does: a known model, a name, a valid e-mail address, phone number
 * and Amazon order number, a rating of 1 to 5, and an order not registered before.
 */
public class ExtensionEndpoints {
    private final Map<String, String> asins = new LinkedHashMap<>();
    private final List<String> extensions = new ArrayList<>();

    public ExtensionEndpoints() {
        asins.put("P010101", "B0DCAM0101");
        asins.put("P010102", "B0DCAM0102");
        asins.put("P010201", "B0DCAM0201");
        asins.put("P010202", "B0DCAM0202");
    }

    void register(HttpServer server) {
        server.createContext("/mi/base/warranty/extension/query", this::query);
        server.createContext("/mi/base/warranty/extension/submit", this::submit);
    }

    /**
     * The extensions registered so far, each the JSON body the app sent.
     */
    public synchronized List<String> getExtensions() {
        return new ArrayList<>(extensions);
    }

    /**
     * The ASIN of a model, or null for a model it doesn't know.
     */
    public synchronized String getAsin(String model) {
        return asins.get(model);
    }

    /**
     * POST ?deviceNum=P010201: the model's sign.
     */
    private void query(HttpExchange exchange) throws IOException {
        try {
            String asin = getAsin(ApiServer.param(exchange, "deviceNum"));
            if (!"POST".equals(exchange.getRequestMethod())) {
                ApiServer.send(exchange, 405, ApiServer.answer("405", "method not allowed"));
            } else if (asin == null) {
                ApiServer.send(exchange, 200, ApiServer.answer("50010", "This dashcam is unknown."));
            } else {
                ApiServer.send(exchange, 200, ApiServer.answer("200", "success", sign(asin)));
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * POST {"userName","userEmail","phone","orderNo","star","deviceName"}: the extension.
     */
    private void submit(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                ApiServer.send(exchange, 405, ApiServer.answer("405", "method not allowed"));
                return;
            }
            String body = ApiServer.readBody(exchange);
            JsonObject form;
            try {
                form = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                form = new JsonObject();
            }
            String asin = getAsin(text(form, "deviceName"));
            String error = null;
            if (asin == null) {
                error = "This dashcam is unknown.";
            } else if (text(form, "userName").trim().isEmpty()) {
                error = "Please enter your name.";
            } else if (!text(form, "userEmail").matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}")) {
                error = "The e-mail address is not valid.";
            } else if (!text(form, "phone").matches("\\+?\\d([ -]?\\d){5,14}")) {
                error = "The phone number is not valid.";
            } else if (!text(form, "orderNo").matches("\\d{3}-\\d{7}-\\d{7}")) {
                error = "The order number is not valid.";
            } else if (!text(form, "star").matches("[1-5]")) {
                error = "Please rate the dashcam with 1 to 5 stars.";
            }
            synchronized (this) {
                for (String kept : extensions) {
                    if (error == null && text(JsonParser.parseString(kept).getAsJsonObject(), "orderNo").equals(text(form, "orderNo"))) {
                        error = "This order has already been registered.";
                    }
                }
                if (error == null) {
                    extensions.add(form.toString());
                }
            }
            ApiServer.send(exchange, 200, error == null ? ApiServer.answer("200", "success", sign(asin)) : ApiServer.answer("50011", error));
        } finally {
            exchange.close();
        }
    }

    private static JsonElement sign(String asin) {
        JsonObject data = new JsonObject();
        data.addProperty("sign", asin);
        return data;
    }

    private static String text(JsonObject form, String name) {
        JsonElement value = form.get(name);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }
}
