package com.ralsalix.wifi;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralsalix.wifi.ui.AboutFragment;
import com.ralsalix.wifi.ui.LotteryFragment;
import com.ralsalix.wifi.ui.WifiScanFragment;

/**
 * Hosts the three screens: it opens on the Wi-Fi scan screen, and each tab replaces the shown
 * screen with its own.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.tab_scan).setOnClickListener(this);
        findViewById(R.id.tab_wheel).setOnClickListener(this);
        findViewById(R.id.tab_about).setOnClickListener(this);
        if (savedInstanceState == null) {
            showScreen(new WifiScanFragment());
        }
    }

    private void showScreen(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_scan:
                showScreen(new WifiScanFragment());
                break;
            case R.id.tab_wheel:
                showScreen(new LotteryFragment());
                break;
            case R.id.tab_about:
                showScreen(new AboutFragment());
                break;
        }
    }

    /**
     * The scan screen asks for permissions through this activity, so the result is handed on to
     * the fragments here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
