/*
 * Drives the scan screen through MainActivity: the consent dialog and its decline path, the
 * location permission result, the network list, the download speed label and the credit dial. The
 * has_policy flag, written by launch before each activity is built, decides whether the consent
 * dialog appears. Agreeing or going on asks for location with request code 100, and a result
 * handed to the activity is forwarded to the fragment that scans.
 */
package com.ralsalix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanScreenTest {

    /**
     * Used both to grant the permission in the shadow and as the permissions array of the
     * delivered result.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * The preferences the app keeps its consent flag in.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("xjm_wifi", Context.MODE_PRIVATE);
    }

    static MainActivity launch(boolean hasPolicy) {
        // commit, not apply, so the flag is written before setup runs the activity's onCreate and
        // the screen reads it.
        prefs().edit().putBoolean("has_policy", hasPolicy).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void agreementLinksOpenTheirPagesAndAgreeStoresPolicyAndAsksForLocation() {
        MainActivity activity = launch(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Each link starts AgreementActivity with url and title extras; both pages here are
        // bundled assets.
        dialog.findViewById(R.id.fuwu).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/web/service.html", page.getStringExtra("url"));
        assertEquals("服务条款", page.getStringExtra("title"));
        dialog.findViewById(R.id.siyin).performClick();
        page = shadowOf(activity).getNextStartedActivity();
        assertEquals("file:///android_asset/web/protocol.html", page.getStringExtra("url"));
        assertEquals("隐私协议", page.getStringExtra("title"));

        // Agreeing closes the dialog, stores the flag and requests location with code 100.
        dialog.findViewById(R.id.iv_sure).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean("has_policy", false));
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void agreementShowsAgainWhenItsActivityWasDestroyedWhileItWasOpen() {
        prefs().edit().putBoolean("has_policy", false).commit();
        // The first activity is destroyed while its consent dialog is still showing.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog old = ShadowDialog.getLatestDialog();
        first.pause().stop().destroy();
        MainActivity activity = launch(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A fresh dialog must be shown for the new activity, and its agree button must reach that
        // activity's permission request rather than the destroyed one's.
        assertNotSame(old, dialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_sure).performClick();
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void declineShowsSecondDialogWhoseButtonsFinishOrGoOn() {
        MainActivity activity = launch(false);
        // Declining shows a second alert; its negative button finishes the activity without asking
        // for location.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_cancel).performClick();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您需要同意服务条款及隐私协议才能继续使用", shadowOf(second).getTitle().toString());
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        activity = launch(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_cancel).performClick();
        second = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button goes on and asks for location but leaves has_policy false, so the
        // consent dialog shows again on the next launch.
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(prefs().getBoolean("has_policy", false));
    }

    /**
     * A tall screen lets RecyclerView lay out all three rows, since getChildCount counts only
     * laid-out rows.
     */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void grantedLocationListsNetworksWithSignalAndConnectedSsidAndLeavingSwitchesWifiOff() {
        MainActivity activity = launch(true);
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off so the test can see the granted result turn it on.
        wifi.setWifiEnabled(false);
        // The expected percentages match 100 plus the level, held to 0..100: -60 gives 60, -110
        // gives 0, -10 gives 100.
        shadowOf(wifi).setScanResults(Arrays.asList(
                network("Home", "aa:bb:cc:00:00:01", -60),
                network("Cafe", "aa:bb:cc:00:00:02", -110),
                network("Near", "aa:bb:cc:00:00:03", -10)));
        // The connected network's name is the one expected in tv_info.
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid("Home".getBytes()).build());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // Called on the activity, as the system would, so the forwarding to fragments is part of
        // what is checked.
        activity.onRequestPermissionsResult(100, LOCATION, new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(wifi.isWifiEnabled());
        assertEquals("Home", ((TextView) activity.findViewById(R.id.tv_info)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(3, list.getChildCount());
        String[][] expected = {{"Home", "aa:bb:cc:00:00:01", "60"}, {"Cafe", "aa:bb:cc:00:00:02", "0"},
                {"Near", "aa:bb:cc:00:00:03", "100"}};
        for (int i = 0; i < expected.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.tv_ssid)).getText().toString());
            assertEquals("mac地址:" + expected[i][1], ((TextView) row.findViewById(R.id.tv_mac)).getText().toString());
            assertEquals(expected[i][2], ((TextView) row.findViewById(R.id.tv_percent)).getText().toString());
            assertEquals(Integer.parseInt(expected[i][2]), ((ProgressBar) row.findViewById(R.id.signal_bar)).getProgress());
        }

        // Leaving the scan tab switches Wi-Fi off again.
        activity.findViewById(R.id.tab_about).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void emptyPermissionResultShowsToastAndDoesNotScan() {
        MainActivity activity = launch(true);
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        // An empty grant array, as when the request is cancelled, must not count as granted: a
        // toast shows and Wi-Fi stays off.
        activity.onRequestPermissionsResult(100, LOCATION, new int[0]);
        assertEquals("未拥有相应权限", ShadowToast.getTextOfLatestToast());
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void downloadSpeedShowsWhileTheScreenIsStartedAndStopsWhenItIsLeft() throws InterruptedException {
        MainActivity activity = launch(true);
        TextView message = activity.findViewById(R.id.tv_message);
        // Polls for up to about three seconds of real time, running the looper after each sleep,
        // until the first rate appears.
        for (int i = 0; i < 300 && message.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(message.getText().toString(), message.getText().toString().matches("\\d+ kb/s"));

        activity.findViewById(R.id.tab_about).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the label and waiting past two seconds shows whether updates still arrive after
        // the screen is left.
        message.setText("");
        Thread.sleep(2200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", message.getText().toString());
    }

    @Test
    public void changeButtonGivesTheDialANewValueThatItDraws() {
        MainActivity activity = launch(true);
        View dial = activity.findViewById(R.id.old_sesame_view);
        final List<String> texts = new ArrayList<>();
        final List<Float> sweeps = new ArrayList<>();
        // Records what the dial draws instead of pixels: the texts in order and the sweep of each
        // arc.
        Canvas recorder = new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }

            @Override
            public void drawArc(android.graphics.RectF oval, float start, float sweep, boolean center, Paint paint) {
                sweeps.add(sweep);
            }
        };
        int value = 0;
        // Pressed up to five times until the drawn value is nonzero, since a zero value would make
        // the sweep check trivial.
        for (int i = 0; i < 5 && value == 0; i++) {
            activity.findViewById(R.id.btn_change).performClick();
            texts.clear();
            sweeps.clear();
            dial.draw(recorder);
            // The dial draws a single text, its value, so the first entry holds it.
            value = Integer.parseInt(texts.get(0));
        }
        assertTrue(value > 0 && value < 950);
        // The second arc is the value arc, drawn after the grey track; a value of 475 would expect
        // a sweep of 120 degrees.
        assertEquals(240f * value / 950, sweeps.get(1), 0.01f);
    }

    private static ScanResult network(String ssid, String bssid, int level) {
        // ScanResult's fields are public, so a bare instance with SSID, BSSID and level set is
        // enough for the list.
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.level = level;
        return result;
    }
}
