/*
 * Holds one app-supplied callback and asks it to fill a fresh code-to-message map on every lookup;
 * ApiRequest calls getMessage for each failed answer.
 */
package com.android.commonbase.Api.vava.RequestImpl;

import java.util.HashMap;

/**
 * Turns the server's error codes into messages for the user. The app registers the messages;
 * they are read each time a message is asked for, so they follow the current language.
 */
public class ResponeCode {
    private static ISetCodeCallback codeCallback;

    public interface ISetCodeCallback {
        void setCodeMap(HashMap<String, String> codeMap);
    }

    public static void setCode(ISetCodeCallback callback) {
        codeCallback = callback;
    }

    /**
     * The message for a code, or null when the code has none.
     */
    public static String getMessage(String code) {
        // A new map per call means a message changed in the callback takes effect at the next
        // lookup; with no callback registered, every code gives null.
        HashMap<String, String> codeMap = new HashMap<>();
        if (codeCallback != null) {
            codeCallback.setCodeMap(codeMap);
        }
        return codeMap.get(code);
    }
}
