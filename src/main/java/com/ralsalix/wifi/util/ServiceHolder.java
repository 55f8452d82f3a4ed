package com.ralsalix.wifi.util;

public class ServiceHolder {

    private static com.google.gson.Gson instance = null;

    static {
        if (null == instance) {
            instance = new com.google.gson.Gson();
        }
    }

    /**
     * Delegates to instance.fromJson; the static block creates instance once, at class load.
     */
    public static <T> T get(String name, Class<T> cls) {
        if (null != instance) {
            return instance.fromJson(name, cls);
        }
        return null;
    }

}
