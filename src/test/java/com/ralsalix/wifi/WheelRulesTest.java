/*
 * Exercises the wheel's parts outside MainActivity: a LotteryView attached to a bare Activity,
 * whose listener fills results and clicks; the coin dialog across an activity restart; the paths
 * and form fields of the draw and wheel requests, captured by a JDK HTTP server; and Gson binding
 * of the server's JSON. The spin and tap tests reuse WheelTest's frame and touch helpers.
 */
package com.ralsalix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ralsalix.wifi.data.BigWheelResponse;
import com.ralsalix.wifi.data.TaskFetchCoinResponse;
import com.ralsalix.wifi.dialog.CoinRewardDialog;
import com.ralsalix.wifi.network.BigWheelApi;
import com.ralsalix.wifi.network.TaskApi;
import com.ralsalix.wifi.task.TaskFetchCoinData;
import com.ralsalix.wifi.turntable.BigWheelData;
import com.ralsalix.wifi.util.GsonHolder;
import com.ralsalix.wifi.widget.LotteryView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The rules that the prize wheel rests on: spin order, centre tap, request fields and paths, JSON keys. */
@RunWith(RobolectricTestRunner.class)
public class WheelRulesTest {

    /**
     * Each onResult number in arrival order; JUnit makes a new instance per test, so it starts
     * empty.
     */
    private final List<Integer> results = new ArrayList<>();
    private int clicks;

    private LotteryView attachedWheel() {
        // Setting the wheel as content and idling gives it a layout and so a size, which the
        // drawing and tap helpers need.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LotteryView wheel = new LotteryView(activity);
        activity.setContentView(wheel);
        shadowOf(Looper.getMainLooper()).idle();
        // Nine labels fill the 3×3 grid row by row, with the draw button at index 4, the centre.
        wheel.setLabels(new String[] {"1", "2", "3", "4", "点击抽奖", "5", "6", "7", "8"});
        wheel.setListener(new LotteryView.LotteryListener() {
            @Override
            public void onResult(int number) {
                results.add(number);
            }

            @Override
            public void onLotteryClick() {
                clicks++;
            }
        });
        return wheel;
    }

    @Test
    public void eachSpinPositionStopsOnItsCellOfTheClockwiseRing() {
        LotteryView wheel = attachedWheel();
        for (int position = 0; position < 8; position++) {
            // Each spin targets the next ring position and draws frames until exactly one more
            // result arrives, then stops the wheel before the next spin.
            wheel.setChosenIndex(position);
            wheel.setRunning(true);
            final int spins = position + 1;
            WheelTest.drawUntil(wheel, () -> results.size() == spins);
            wheel.setRunning(false);
        }
        // Positions map to grid indices clockwise from the top-left: 0, 1, 2 along the top, 5 and
        // 8 down the right, 7 and 6 back along the bottom, 3 up the left; the centre is never a
        // stop.
        assertEquals(Arrays.asList(0, 1, 2, 5, 8, 7, 6, 3), results);
    }

    @Test
    public void onlyATapOnTheCentreCellAsksForADraw() {
        LotteryView wheel = attachedWheel();
        WheelTest.tapCentre(wheel);
        assertEquals(1, clicks);
        long now = SystemClock.uptimeMillis();
        // A fifth of the width lies in the top-left cell, since each cell is a third; an up event
        // there must not count as a click.
        float corner = wheel.getWidth() / 5f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, corner, corner, 0));
        assertEquals(1, clicks);
    }

    @Test
    public void coinDialogShowsAgainWhenItsActivityWasDestroyedWhileItWasOpen() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        new CoinRewardDialog().showCoinDialog(first.get(), null);
        Dialog old = ShadowDialog.getLatestDialog();
        // The first dialog's activity is destroyed while the dialog is open; showing again for a
        // new activity must build a new dialog, not reuse the old one.
        first.pause().stop().destroy();
        new CoinRewardDialog().showCoinDialog(Robolectric.buildActivity(Activity.class).setup().get(), null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(old, dialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_close).performClick();
    }

    @Test
    public void requestsSendPositionOnlyForType3AndStepsOnlyForType4ToTheVisitorOrSignedInPath() throws Exception {
        // The handler runs on the server's thread while the test thread reads the list, hence the
        // synchronized wrapper.
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        // Port 0 lets the system pick a free port, which is read back for the host property.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A two-byte {} body; each latch passing shows the clients accept it as a success.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        System.setProperty("wifi.api.host", "http://127.0.0.1:" + server.getAddress().getPort());

        // Token and type per call: empty token with type 3, a token with type 4, empty with type
        // 2; waiting on each latch keeps the requests in this order.
        for (String[] call : new String[][] {{"", "3"}, {"token", "4"}, {"", "2"}}) {
            final CountDownLatch done = new CountDownLatch(1);
            // The fifth and sixth arguments, 7 and 1200, are the values looked for as position and
            // steps in the request bodies.
            TaskApi.fetchCoin(call[0], call[1], "44", "0", "7", "1200", "-1", new TaskApi.FetchCoinCallback() {
                @Override
                public void onSuccess(TaskFetchCoinResponse response) {
                    done.countDown();
                }

                @Override
                public void onFailure() {
                }
            });
            // onFailure does nothing, so a failed call shows up here as a five-second timeout.
            assertTrue(done.await(5, TimeUnit.SECONDS));
        }
        for (String token : new String[] {"", "token"}) {
            final CountDownLatch done = new CountDownLatch(1);
            BigWheelApi.getBigWheel(token, new BigWheelApi.BigWheelCallback() {
                @Override
                public void onSuccess(BigWheelResponse response) {
                    done.countDown();
                }

                @Override
                public void onFailure() {
                }
            });
            assertTrue(done.await(5, TimeUnit.SECONDS));
        }
        server.stop(0);

        // Entries 0 to 2 are the three draws, 3 and 4 the wheel requests without and with a token;
        // an empty token picks the visitor path.
        assertTrue(requests.get(0), requests.get(0).startsWith("/api/taskVisitor/fetchCoin "));
        assertTrue(requests.get(0).contains("position=7") && !requests.get(0).contains("steps="));
        assertTrue(requests.get(1), requests.get(1).startsWith("/api/task/fetch-coin "));
        assertTrue(requests.get(1).contains("steps=1200") && !requests.get(1).contains("position="));
        assertFalse(requests.get(2).contains("position=") || requests.get(2).contains("steps="));
        assertTrue(requests.get(3).startsWith("/api/taskVisitor/bigWheel "));
        assertTrue(requests.get(4).startsWith("/api/bigWheel "));
    }

    @Test
    public void dataClassesBindTheServersKeys() {
        StringBuilder slots = new StringBuilder();
        // Builds keys 1th to 8th, each with coins ten times the slot and a position one less: slot
        // 8 gives "8th":{"coins":"80","wheel_position":"7"}.
        for (int slot = 1; slot <= 8; slot++) {
            slots.append(slot == 1 ? "" : ",").append('"').append(slot).append("th\":{\"coins\":\"")
                    .append(slot * 10).append("\",\"wheel_position\":\"").append(slot - 1).append("\"}");
        }
        BigWheelResponse wheel = GsonHolder.fromJson("{\"count\":\"2\",\"data\":{" + slots + "}}", BigWheelResponse.class);
        BigWheelData data = wheel.getData();
        assertEquals("2", wheel.getCount());
        assertEquals(Arrays.asList("10", "20", "30", "40", "50", "60", "70", "80"), Arrays.asList(
                data.getFirstItem().getCoins(), data.getSecondItem().getCoins(), data.getThirdItem().getCoins(),
                data.getFourthItem().getCoins(), data.getFifthItem().getCoins(), data.getSixthItem().getCoins(),
                data.getSeventhItem().getCoins(), data.getEighthItem().getCoins()));
        assertEquals("7", data.getEighthItem().getWheelPosition());

        TaskFetchCoinResponse coin = GsonHolder.fromJson("{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"task_id\":\"44\","
                + "\"wheel_position\":\"3\",\"incr_coins\":\"50\",\"coins\":\"150\",\"money\":\"0.02\",\"count\":\"1\"}}",
                TaskFetchCoinResponse.class);
        TaskFetchCoinData draw = coin.getData();
        assertEquals(Arrays.asList("0", "ok", "44", "3", "50", "150", "0.02", "1"), Arrays.asList(coin.getCode(),
                coin.getMsg(), draw.getTaskId(), draw.getWheelPosition(), draw.getIncrCoins(), draw.getCoins(),
                draw.getMoney(), draw.getCount()));
        // A missing wheel_position must read as -1, not null.
        assertEquals("-1", GsonHolder.fromJson("{}", TaskFetchCoinData.class).getWheelPosition());
    }
}
