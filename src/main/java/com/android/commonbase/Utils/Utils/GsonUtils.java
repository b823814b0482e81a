/*
 * Converts between objects and JSON with Gson. toJson builds a new Gson on each call because the
 * version can differ per call; fromJson reuses one instance that has no version, so it reads every
 * @Since field.
 */
package com.android.commonbase.Utils.Utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * JSON conversion through Gson.
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    /**
     * version is the format version: fields marked @Since a later version are left out.
     */
    public static String toJson(Object src, int version) {
        return new GsonBuilder().setVersion(version).create().toJson(src);
    }

    public static Object fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
