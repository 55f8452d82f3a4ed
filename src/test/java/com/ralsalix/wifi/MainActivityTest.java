/*
 * Checks that MainActivity opens on the scan screen and that each tab swaps in its own fragment. A
 * local server is named through the wifi.api.host property, so the wheel tab's requests have a
 * server to reach.
 */
package com.ralsalix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.ralsalix.wifi.stubs.TaskServerStub;
import com.ralsalix.wifi.ui.AboutFragment;
import com.ralsalix.wifi.ui.LotteryFragment;
import com.ralsalix.wifi.ui.WifiScanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnTheScanScreenAndEachTabShowsItsScreen() throws Exception {
        TaskServerStub server = new TaskServerStub(0, 3);
        System.setProperty("wifi.api.host", server.url());
        MainActivity activity = ScanScreenTest.launch(true);
        assertTrue(shownScreen(activity) instanceof WifiScanFragment);

        activity.findViewById(R.id.tab_wheel).performClick();
        // The replace is committed asynchronously; idling the main looper applies it before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownScreen(activity) instanceof LotteryFragment);
        assertTrue(activity.findViewById(R.id.lottery_view).isShown());

        activity.findViewById(R.id.tab_about).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownScreen(activity) instanceof AboutFragment);

        activity.findViewById(R.id.tab_scan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownScreen(activity) instanceof WifiScanFragment);
        // isShown needs the view and all its parents visible, so this confirms the scan layout is
        // really back on screen.
        assertTrue(activity.findViewById(R.id.recycler_view).isShown());
        server.stop();
    }

    private static Fragment shownScreen(MainActivity activity) {
        // Exactly one fragment shows that replace removed the previous screen instead of stacking
        // a second one.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
