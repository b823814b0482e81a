/*
 * Wraps the dashcam's HTTP commands as static blocking calls. Everything funnels through request,
 * which builds the URL with resolve, GETs it with a timeout and returns the body, or an empty
 * string on failure. get parses that body into a bean with one shared Gson, giving null on no
 * answer or bad JSON, and the boolean calls count a non-empty answer as success. download and
 * uploadFirmware open their own connections so they can stream. No state is kept between calls
 * except BASE_URL, which is read again on every resolve.
 */
package com.calnobex.dashcam.device.connection;

import com.calnobex.dashcam.Bean.Device.AnBa.AnBaDeviceSetInfo;
import com.calnobex.dashcam.Bean.Device.Common.CoDeviceHFWInfoBean;
import com.calnobex.dashcam.Bean.Device.DeviceFileListBean;
import com.calnobex.dashcam.Bean.Device.DeviceMenuListBean;
import com.calnobex.dashcam.Bean.Device.DeviceNameInfoBean;
import com.calnobex.dashcam.Bean.Device.DeviceResolutionBean;
import com.calnobex.dashcam.Bean.Device.DeviceSwitchInfoBean;
import com.calnobex.dashcam.config.constants.DeviceConstants;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The app's dashcam client. Every command is a plain HTTP GET under DeviceConstants.BASE_URL that
 * answers JSON:
 * <pre>
 * status                  {"LIST":{"Recording":1}}
 * name                    {"LIST":{"DeviceName":"..."}}
 * anba/setting            {"data":{"nickname":"..."}}
 * firmware                {"firmDeviceNum":"P010201","firmNum":"...","firmVersionOut":"2.1.0","firmVersionIn":"4416"}
 * hardware                {"deviceNum":"P010201","hardDeviceNum":"P010201","hardVersionOut":"2.0"}
 * live                    {"LIST":{"LiveUrl":"http://.../media/live.mp4"}}
 * record?action=start     the status after the change; record?action=stop likewise
 * files                   {"LIST":[{"Name":...,"Path":...,"Type":...,"Size":...,"Time":...}]}
 * setting?unit=km         {"LIST":{"Unit":"km"}}; setting?unit=mile likewise
 * setting?NAME=VALUE      sets one setting of the menu (or name): {"LIST":{"NAME":"VALUE"}}; 400 when refused
 * menu                    the settings menu, see DeviceMenuListBean
 * resolution              the video resolutions, see DeviceResolutionBean
 * firmware/upload         a POSTed firmware file, which the dashcam installs; 200 when it took it
 * media/NAME              a file of the card (its Path in files); thumb/NAME its thumbnail, a small JPEG
 * delete?name=NAME        deletes a file from the card: the status; 404 for an unknown file
 * </pre>
 * All calls block, so make them off the UI thread. A failure gives null, false or "".
 */
public class DeviceApi {
    /**
     * Used for both connecting and each socket read, so it limits each stage rather than the whole
     * call.
     */
    private static final int TIMEOUT_MS = 5000;
    /**
     * The upload's read timeout is longer than TIMEOUT_MS because the answer comes only after the
     * whole file has been sent.
     */
    private static final int UPLOAD_TIMEOUT_MS = 60000;
    /**
     * Gson instances are thread-safe, so one instance serves all callers.
     */
    private static final Gson gson = new Gson();

    public static DeviceSwitchInfoBean getSwitchInfo() {
        return get(DeviceConstants.CHECK_DEVICE_URL, DeviceSwitchInfoBean.class);
    }

    public static DeviceNameInfoBean getDeviceNameInfo() {
        return get("name", DeviceNameInfoBean.class);
    }

    public static AnBaDeviceSetInfo getAnBaDeviceSetInfo() {
        return get("anba/setting", AnBaDeviceSetInfo.class);
    }

    public static CoDeviceHFWInfoBean getFirmwareInfo() {
        return get("firmware", CoDeviceHFWInfoBean.class);
    }

    public static CoDeviceHFWInfoBean getHardwareInfo() {
        return get("hardware", CoDeviceHFWInfoBean.class);
    }

    /**
     * The live-view stream URL the dashcam gives; a bare path is resolved against BASE_URL.
     */
    public static String getLiveUrl() {
        try {
            // Any break in the chain, such as no answer, a non-JSON body, or a missing LIST or
            // LiveUrl, throws and lands in the catch. Callers therefore see either a URL or an
            // empty string.
            String url = JsonParser.parseString(request("live", TIMEOUT_MS)).getAsJsonObject()
                    .getAsJsonObject("LIST").get("LiveUrl").getAsString();
            // A bare path like /media/live.mp4 becomes BASE_URL + "/media/live.mp4"; an absolute
            // URL is kept as it is.
            return resolve(url);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True when the dashcam reports that it records after the command.
     */
    public static boolean startRecord() {
        return setRecording(true);
    }

    /**
     * True when the dashcam reports that it stopped recording.
     */
    public static boolean stopRecord() {
        return setRecording(false);
    }

    /**
     * Sets the distance unit the dashcam shows; true when it answered.
     */
    public static boolean setUnit(boolean km) {
        // Success means any 200 answer with a body; the returned Unit is not compared with the one
        // requested.
        return !request("setting?unit=" + (km ? "km" : "mile"), TIMEOUT_MS).isEmpty();
    }

    public static DeviceMenuListBean getMenuList() {
        return get("menu", DeviceMenuListBean.class);
    }

    public static DeviceResolutionBean getResolutionList() {
        return get("resolution", DeviceResolutionBean.class);
    }

    /**
     * Sets one setting: a menu setting's Cmd with an option index or text, or "name" for the
     * dashcam's name. True when the dashcam took it.
     */
    public static boolean setSetting(String name, String value) {
        try {
            // Only the value is URL-encoded, so a space becomes +, while name goes in as given.
            // encode's checked exception and a null value both end in the catch.
            return !request("setting?" + name + "=" + URLEncoder.encode(value, "UTF-8"), TIMEOUT_MS).isEmpty();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    public static DeviceFileListBean getFileList() {
        return get("files", DeviceFileListBean.class);
    }

    /**
     * Deletes a file from the dashcam's card. True when the dashcam deleted it.
     */
    public static boolean deleteFile(String name) {
        try {
            // A 404 for an unknown name yields an empty body, so the result is false.
            return !request("delete?name=" + URLEncoder.encode(name, "UTF-8"), TIMEOUT_MS).isEmpty();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    /**
     * Saves a file of the dashcam (a URL or a path under BASE_URL) as target, through a
     * temporary file beside it, so that target appears only complete. False when it failed or
     * cancelled.isCancelled() turned true meanwhile; nothing is left then.
     */
    public static boolean download(String urlOrPath, File target, Cancellable cancelled) {
        // The data is written to target.part and renamed only at the end, so a reader never finds
        // target half written.
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(resolve(urlOrPath)).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            // The read timeout limits each read, not the whole transfer, so a long file may take
            // far longer than TIMEOUT_MS as long as data keeps coming.
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Cancellation is checked before each 8 KB write; returning here closes both
                    // streams, and finally then removes the partial file.
                    if (cancelled != null && cancelled.isCancelled()) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                }
            }
            // renameTo reports false when the move fails, and that becomes the result.
            return part.renameTo(target);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        } finally {
            // Runs on every path: after a successful rename the .part file is already gone, so
            // only failed or cancelled runs leave one to delete.
            part.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Asked while a download runs.
     */
    public interface Cancellable {
        /**
         * Returning true stops the download; it is asked before each chunk is written.
         */
        boolean isCancelled();
    }

    /**
     * Sends a firmware file for the dashcam to install. True when it took the file; it then
     * reports the new version under firmware.
     */
    public static boolean uploadFirmware(byte[] file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(resolve("firmware/upload")).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(UPLOAD_TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Fixed-length mode sends a Content-Length of file.length and streams the body instead
            // of buffering it; it has to be set before getOutputStream.
            connection.setFixedLengthStreamingMode(file.length);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(file);
            }
            // The status is read only after the whole file is written, and anything but 200 counts
            // as refused.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * GETs a URL, or a path under BASE_URL, and returns the body; "" when the dashcam does not
     * answer within timeoutMs or answers other than 200.
     */
    public static String request(String urlOrPath, int timeoutMs) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(resolve(urlOrPath)).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            // Any non-200 status returns an empty body without reading it, so callers cannot tell
            // a refusal from no answer.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // The body is collected as bytes and decoded once as UTF-8, so multi-byte
                // characters split across buffers stay whole.
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Failures here are returned as the empty body without logging.
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * An absolute URL stays as it is; a path goes after BASE_URL.
     */
    private static String resolve(String urlOrPath) {
        // Any string containing "://" anywhere counts as absolute.
        if (urlOrPath.contains("://")) {
            return urlOrPath;
        }
        // Exactly one slash joins base and path: "files" and "/files" both become BASE_URL +
        // "/files", whether or not BASE_URL ends in a slash.
        String base = DeviceConstants.BASE_URL.endsWith("/") ? DeviceConstants.BASE_URL : DeviceConstants.BASE_URL + "/";
        return base + (urlOrPath.startsWith("/") ? urlOrPath.substring(1) : urlOrPath);
    }

    private static boolean setRecording(boolean recording) {
        DeviceSwitchInfoBean info = get("record?action=" + (recording ? "start" : "stop"), DeviceSwitchInfoBean.class);
        // Success needs the state reported after the command to match the one asked for: stopping
        // while the answer still says recording gives false.
        return info != null && info.getLIST() != null && info.getLIST().isRecording() == recording;
    }

    private static <T> T get(String path, Class<T> type) {
        String body = request(path, TIMEOUT_MS);
        // An empty body means no answer or a non-200 status, and it is not parsed.
        if (body.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(body, type);
        } catch (JsonSyntaxException e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}
