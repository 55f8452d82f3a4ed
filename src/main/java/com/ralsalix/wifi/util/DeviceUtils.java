package com.ralsalix.wifi.util;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceUtils {

    /**
     * A stable id for this device, made from the build fields, so it needs no Context and no
     * permission and stays the same across installs.
     */
    public static String deviceId() {
        String fields = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(fields.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
