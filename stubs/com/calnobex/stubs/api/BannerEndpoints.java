package com.calnobex.stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * The Home tab's banner endpoint of the web API stand-in (ApiServer): the banners it holds, each
 * {title, link, colour}: the link an app link such as "app://help" or, starting with "/", a page
 * it serves itself; the picture a PNG in the banner's colour, served too.
 */
public class BannerEndpoints {
    private static final String[][] BANNERS = {
            {"The new dashcam", "app://product/detail", "1E88E5"},
            {"Help centre", "app://help", "43A047"},
            {"Road trip ideas", "/banner/roadtrips.html", "FB8C00"},
    };

    void register(HttpServer server) {
        server.createContext("/mi/base/banner/list", this::list);
        server.createContext("/banner/", this::file);
    }

    /**
     * GET ?platform=android&lang=..: {"list":[{"id","href","banner","sort","title"}],
     * "lastestRequestTime":"0"} (ask again only on the next start).
     */
    private void list(HttpExchange exchange) throws IOException {
        try {
            if (!"android".equals(ApiServer.param(exchange, "platform"))) {
                ApiServer.send(exchange, 200, ApiServer.answer("40002", "missing information"));
                return;
            }
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            JsonArray list = new JsonArray();
            for (int i = 0; i < BANNERS.length; i++) {
                JsonObject banner = new JsonObject();
                banner.addProperty("id", String.valueOf(i + 1));
                banner.addProperty("href", BANNERS[i][1].startsWith("/") ? base + BANNERS[i][1] : BANNERS[i][1]);
                banner.addProperty("banner", base + "/banner/" + (i + 1) + "_" + BANNERS[i][2] + ".png");
                banner.addProperty("sort", String.valueOf(i + 1));
                banner.addProperty("title", BANNERS[i][0]);
                list.add(banner);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("lastestRequestTime", "0");
            ApiServer.send(exchange, 200, ApiServer.answer("200", "success", data));
        } finally {
            exchange.close();
        }
    }

    /**
     * A banner's picture N_RRGGBB.png, or a page NAME.html.
     */
    private void file(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring("/banner/".length());
            byte[] body;
            String type;
            if (name.matches("\\d+_[0-9A-Fa-f]{6}\\.png")) {
                BufferedImage image = new BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics = image.createGraphics();
                graphics.setColor(new Color(Integer.parseInt(name.substring(name.indexOf('_') + 1, name.indexOf('.')), 16)));
                graphics.fillRect(0, 0, 750, 300);
                graphics.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                body = out.toByteArray();
                type = "image/png";
            } else if (name.endsWith(".html")) {
                body = ("<html><body><h1>" + name.replace(".html", "") + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html";
            } else {
                body = "no such file".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(404, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }
}
