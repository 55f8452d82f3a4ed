package com.ralsalix.wifi.util;

public class ServiceHolder {

    private static b.a.b.e_2 instance = null;

    static {
        if (null == instance) {
            instance = new b.a.b.e_2();
        }
    }

    /**
     * Delegates to instance.i; the static block creates instance once, at class load.
     */
    public static <T> T get(String name, Class<T> cls) {
        if (null != instance) {
            return instance.i(name, cls);
        }
        return null;
    }

}
