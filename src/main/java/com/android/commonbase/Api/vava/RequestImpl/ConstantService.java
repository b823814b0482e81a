/*
 * Static settings read by the request layer; both fields are public and mutable, so the last write
 * wins for every reader.
 */
package com.android.commonbase.Api.vava.RequestImpl;

/**
 * Build settings and the server address of the request layer.
 */
public class ConstantService {
    /** True in a development build. */
    public static boolean isDebug;

    /**
     * The web API's address, ending in "/". Runs and tests point it at their stand-in server.
     */
    public static String BASE_URL = "http://127.0.0.1:8080/";

    /**
     * Any nonzero value, e.g. 2, turns debug on; only 0 turns it off.
     */
    public static void setDevelop(int develop) {
        isDebug = develop != 0;
    }
}
