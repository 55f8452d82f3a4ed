package com.ralsalix.wifi.util;

import com.google.gson.Gson;

public class GsonHolder {

    private static Gson instance = null;

    static {
        if (null == instance) {
            instance = new Gson();
        }
    }

    /**
     * Delegates to instance.fromJson; the static block creates instance once, at class load.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (null != instance) {
            return instance.fromJson(json, cls);
        }
        return null;
    }

}
