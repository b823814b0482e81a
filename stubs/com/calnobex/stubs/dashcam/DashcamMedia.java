package com.calnobex.stubs.dashcam;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The small media on the dashcam stand-in's card: the photos and clips it holds when it starts,
 * and the pictures it serves for them. A photo and each file's thumbnail are JPEGs drawn on the
 * fly, in one colour per file name; a clip is the app's demo video.
 */
class DashcamMedia {
    /**
     * Name, DashcamServer.TYPE_ and time taken of each file on a new card. Snapshots are a photo
     * with a short clip; the first two are taken during the trip of the first recording.
     */
    static final String[][] CARD = {
            {"20240501_081000.jpg", "0", "2024-05-01 08:10:00"},
            {"20240501_081000.mp4", "0", "2024-05-01 08:10:00"},
            {"20240502_173000.jpg", "0", "2024-05-02 17:30:00"},
            {"20240501_080000.mp4", "1", "2024-05-01 08:00:00"},
            {"20240501_090000.mp4", "1", "2024-05-01 09:00:00"},
            {"20240502_180500.mp4", "2", "2024-05-02 18:05:00"},
    };

    static boolean isPhoto(String name) {
        return name.toLowerCase().endsWith(".jpg");
    }

    /**
     * A JPEG of the given size, filled with the file's colour.
     */
    static byte[] picture(String name, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x404040 | (name.hashCode() & 0xBFBFBF)));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
