/*
 * Wraps the system WifiManager to switch the radio, start scans, read scan results and report the
 * connected SSID. enableWifi and disableWifi call setWifiEnabled only when the current state
 * differs.
 */
package com.ralsalix.wifi.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * <pre>
 *     desc  : 封装一系列的wifi操作，用于管理wifi硬件和操作wifi网络
 * </pre>
 */
public class WifiController {

    private WifiManager wifiManager;
    private WifiInfo    connectionInfo;

    public WifiController(Context context) {

        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

    }

    public void disableWifi() {
        if (wifiManager.isWifiEnabled())
            wifiManager.setWifiEnabled(false);
    }

    public void enableWifi() {
        if (!wifiManager.isWifiEnabled())
            wifiManager.setWifiEnabled(true);
    }

    public void startScan() {
        wifiManager.startScan();
    }

    public void refreshConnectionInfo() {
        this.connectionInfo = wifiManager.getConnectionInfo();
    }

    /**
     * Reads the snapshot cached by refreshConnectionInfo, so it returns the text "NULL" until that
     * has run and keeps the old value until it runs again.
     */
    public String getSsid() {
        return connectionInfo == null ? "NULL" : connectionInfo.getSSID();
    }

    public List<ScanResult> getScanResults() {
        return wifiManager.getScanResults();
    }

}
