package com.android.commonbase.Api.vava.RequestImpl;

/**
 * Build settings of the request layer.
 */
public class ConstantService {
    /** True in a development build. */
    public static boolean isDebug;

    public static void setDevelop(int develop) {
        isDebug = develop != 0;
    }
}
