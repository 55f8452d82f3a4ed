/*
 * Fills one list row from a ScanResult: the network name, its BSSID, and the signal level turned
 * into a 0 to 100 value shown on a progress bar and as text.
 */
package com.ralsalix.wifi.ui;

import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsalix.wifi.R;

public class WifiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ProgressBar signalBar;
    private TextView ssidText;
    private TextView percentText;
    private TextView macText;

    public WifiViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    private void bindViews(View view){
        signalBar = view.findViewById(R.id.signal_bar);

        percentText = view.findViewById(R.id.tv_percent);
        ssidText = view.findViewById(R.id.tv_ssid);
        macText = view.findViewById(R.id.tv_mac);

    }

    public void bindResult(ScanResult result){
        ssidText.setText(result.SSID);
        macText.setText("mac地址:" +result.BSSID);

        int rssi = result.level;

        // Levels below -100 dBm give 0; others gain 120 and are capped at 100. For example, -70
        // gives 50, -100 gives 20 and -15 gives 100.
        if(rssi < -100){
            rssi = 0;
        }else{
            rssi = rssi + 120;
        }
        rssi = Math.min(100,rssi);
        signalBar.setProgress(rssi);
        percentText.setText(String.valueOf(rssi));

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            default:
                break;
        }
    }
}
