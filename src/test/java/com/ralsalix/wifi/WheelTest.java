/*
 * Runs the wheel tab inside MainActivity against TaskServerStub, which each test starts with a
 * given number of draws left and names through the wifi.api.host property before launch. Each test
 * calls openWheel first, which fills the view fields. Server replies are posted to the main
 * looper, so every step that depends on the server goes through waitFor, and spins advance only
 * through drawUntil. The static helpers are shared with WheelRulesTest.
 */
package com.ralsalix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralsalix.wifi.stubs.TaskServerStub;
import com.ralsalix.wifi.util.ClickGuard;
import com.ralsalix.wifi.widget.LotteryView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** The prize wheel from MainActivity's wheel tab, against the task server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WheelTest {

    /**
     * Created by openWheel, so every test must call it before stopServer runs.
     */
    private TaskServerStub server;
    private MainActivity activity;
    private LotteryView wheel;
    private TextView countText;
    private TextView watchVideo;

    @Before
    public void forgetLastResume() throws Exception {
        // ClickGuard's static clock would skip a wheel resume within a second of the last test's.
        Field lastClickTime = ClickGuard.class.getDeclaredField("lastClickTime");
        // The field is private and static: setAccessible opens it, and the null receiver addresses
        // the class itself.
        lastClickTime.setAccessible(true);
        lastClickTime.setLong(null, 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void openWheel(int initialDraws) throws Exception {
        // The second argument is the number of draws left that the server reports at first.
        server = new TaskServerStub(0, initialDraws);
        System.setProperty("wifi.api.host", server.url());
        activity = ScanScreenTest.launch(true);
        activity.findViewById(R.id.tab_wheel).performClick();
        // Runs the posted fragment commit so the wheel views exist to be found.
        shadowOf(Looper.getMainLooper()).idle();
        wheel = activity.findViewById(R.id.lottery_view);
        countText = activity.findViewById(R.id.tv_lottery_count);
        watchVideo = activity.findViewById(R.id.tv_watch_video);
    }

    @Test
    public void wheelInfoFillsThePrizeCellsAndShowsTheDrawsLeft() throws Exception {
        openWheel(3);
        // The count text changing shows that the wheel info reply has landed, so the labels are
        // filled before they are drawn.
        waitFor(() -> "当前还可以抽奖3次".equals(countText.getText().toString()));
        final List<String> labels = new ArrayList<>();
        wheel.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
            }
        });
        List<String> expected = new ArrayList<>();
        for (int coins : TaskServerStub.SLOT_COINS) {
            expected.add(coins + "金币");
        }
        // Only the eight prize labels are drawn as text, each being the slot's coins followed by
        // the coin unit, in slot order.
        assertEquals(expected, labels);
        // With draws left, the video button stays hidden.
        assertEquals(View.GONE, watchVideo.getVisibility());
    }

    @Test
    public void drawSpinsToTheServersSlotAndShowsTheCoinReward() throws Exception {
        openWheel(2);
        waitFor(() -> "当前还可以抽奖2次".equals(countText.getText().toString()));
        tapCentre(wheel);
        // The count dropping to one marks the draw reply, which also sets the wheel's chosen
        // index.
        waitFor(() -> "当前还可以抽奖1次".equals(countText.getText().toString()));
        int slot = 0;
        // Finds the slot that the server placed at that index, to know which coins to expect.
        while (TaskServerStub.WHEEL_POSITIONS[slot] != wheel.getChosenIndex()) {
            slot++;
        }

        drawUntil(wheel, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog reward = ShadowDialog.getLatestDialog();
        int coins = TaskServerStub.SLOT_COINS[slot];
        assertEquals(String.valueOf(coins), text(reward, R.id.tv_4));
        assertEquals(String.valueOf(coins), text(reward, R.id.tv_tb2));
        // The money line is coins divided by 10000, to two decimals: 200 coins would show ≈0.02
        // followed by the currency unit.
        assertEquals("≈" + String.format(Locale.US, "%.2f", coins / 10000.0) + "元", text(reward, R.id.tv_3));
        // While the countdown shows a number from 1 to 4, the close button is hidden.
        assertEquals(View.GONE, reward.findViewById(R.id.iv_close).getVisibility());
        assertTrue(text(reward, R.id.tv_count).matches("[1-4]"));

        // Three seconds of looper time end the countdown; closing then dismisses the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, reward.findViewById(R.id.tv_count).getVisibility());
        reward.findViewById(R.id.iv_close).performClick();
        assertFalse(reward.isShowing());
    }

    @Test
    public void lastDrawHidesTheCountPulsesTheVideoButtonAndARefusalShowsAsToast() throws Exception {
        openWheel(1);
        waitFor(() -> "当前还可以抽奖1次".equals(countText.getText().toString()));
        // Frames now come only as the test moves the clock, so the pulse moves with it.
        ShadowChoreographer.setPaused(true);
        tapCentre(wheel);
        // Spending the last draw hides the count and shows the video button, which then pulses as
        // frames come.
        waitFor(() -> countText.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, watchVideo.getVisibility());
        for (int frame = 0; frame < 5; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Five 100 ms steps move the pulse, so the button is scaled above its normal size.
        assertTrue(watchVideo.getScaleX() > 1f);

        tapCentre(wheel);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // With no draws left the server refuses, and its refusal text comes back as a toast.
        assertEquals("抽奖次数已用完，看视频可再得3次", ShadowToast.getTextOfLatestToast());

        // A refusal that lands after the screen is left still shows, and the pulse stops with the screen.
        tapCentre(wheel);
        activity.findViewById(R.id.tab_about).performClick();
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() < 2; i++) {
            Thread.sleep(10);
            // The new tab is laid out in a frame, and what is posted after it waits for that frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(2, ShadowToast.shownToastCount());
        float scale = watchVideo.getScaleX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(scale, watchVideo.getScaleX(), 0f);
    }

    @Test
    public void watchingTheVideoGivesThreeDrawsThenTheButtonCountsDown() throws Exception {
        // No draws from the start: the count is hidden and the video button is offered at once.
        openWheel(0);
        waitFor(() -> countText.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, watchVideo.getVisibility());

        // The video click gives three draws and hides the button again.
        watchVideo.performClick();
        waitFor(() -> "当前还可以抽奖3次".equals(countText.getText().toString()));
        assertEquals(View.GONE, watchVideo.getVisibility());

        for (int left = 2; left >= 0; left--) {
            tapCentre(wheel);
            final String count = "当前还可以抽奖" + left + "次";
            // After the last draw the count is hidden rather than set to 0, so either outcome ends
            // the wait.
            waitFor(() -> count.equals(countText.getText().toString()) || countText.getVisibility() == View.GONE);
        }
        waitFor(() -> watchVideo.getText().toString().endsWith("后看视频送3次抽奖"));
        // Once the draws are spent, the button turns into an mm:ss countdown that cannot be
        // clicked.
        assertTrue(watchVideo.getText().toString().matches("\\d\\d:\\d\\d后看视频送3次抽奖"));
        assertFalse(watchVideo.isClickable());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Robolectric draws no frames itself: draw the wheel as a screen would, 50 ms apart. */
    static void drawUntil(View view, BooleanSupplier done) {
        // The bitmap is sized to the view, so the view must be laid out: a zero width would make
        // createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        // At most 100 frames, five seconds of looper time, before the assert below fails.
        for (int frame = 0; frame < 100 && !done.getAsBoolean(); frame++) {
            view.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The cells are known once drawn, so a frame is drawn before the tap. */
    static void tapCentre(View wheel) {
        wheel.draw(new Canvas(Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // The width is used for both coordinates, which is the centre only for a square wheel.
        float centre = wheel.getWidth() / 2f;
        // A down and an up at the same point and time make one tap.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, centre, centre, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, centre, centre, 0));
    }

    /** Lets OkHttp's threads answer and the main looper run what they post. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds of real time, before the assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
