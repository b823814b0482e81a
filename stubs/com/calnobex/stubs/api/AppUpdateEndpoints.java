package com.calnobex.stubs.api;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

/**
 * The app update endpoint of the web API stand-in (ApiServer): the newest Android release of the
 * app, which it knows by its package name. setRelease changes the release it offers.
 */
public class AppUpdateEndpoints {
    public static final String APP_PACKAGE = "com.samomo.dashcam";
    private String version = "02.08.00.01";
    private String remark = "Faster album sync and a new warranty extension form.<split>Further fixes.";
    private boolean forced;

    void register(HttpServer server) {
        server.createContext("/mi/base/app/version/latest", this::latest);
    }

    public synchronized void setRelease(String version, String remark, boolean forced) {
        this.version = version;
        this.remark = remark;
        this.forced = forced;
    }

    public synchronized String getVersion() {
        return version;
    }

    /**
     * POST ?platform=android&appPackage=...: {"versionOutFormat","remark","fcrose"}.
     */
    private void latest(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                ApiServer.send(exchange, 405, ApiServer.answer("405", "method not allowed"));
            } else if (!APP_PACKAGE.equals(ApiServer.param(exchange, "appPackage"))
                    || !"android".equals(ApiServer.param(exchange, "platform"))) {
                ApiServer.send(exchange, 200, ApiServer.answer("50012", "This app is unknown."));
            } else {
                JsonObject release = new JsonObject();
                synchronized (this) {
                    release.addProperty("versionOutFormat", version);
                    release.addProperty("remark", remark);
                    release.addProperty("fcrose", forced);
                }
                ApiServer.send(exchange, 200, ApiServer.answer("200", "success", release));
            }
        } finally {
            exchange.close();
        }
    }
}
