/*
 * Tests that each control drawn by MainActivity acts where it is drawn. Each test starts a Phone,
 * taps or holds inside the rectangle the activity computed for a control (its X, Y, Width and
 * Height fields), and reads the activity's fields directly. Covered are single taps, step limits
 * and φ wrapping, hold-to-repeat timing, tab and rate limits, and scroll and pinch on a paused
 * chart. The pinch test sends raw MotionEvents straight to onTouch.
 */
package com.ralvalor.accelerometercounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest {

    @Test
    public void eachControlActsWhereItIsDrawn() throws Exception {
        Phone phone = CountingTest.started();
        MainActivity a = phone.activity;
        // Two seconds of 20 m/s² pulses give two counts at the default level of 12.
        phone.feed(phone.linear, 2, CountingTest.pulses(20f));
        assertEquals(2, a.counterCount);

        // Zero clears both the count and the sample count and flashes its own icon.
        phone.tap(a.zeroButtonX, a.zeroButtonY, a.zeroButtonWidth, a.zeroButtonHeight);
        assertEquals("zero", 0, a.counterCount);
        assertEquals(0, a.sampleCount);
        assertTrue(a.zeroButtonActive);

        phone.tap(a.pauseButtonX, a.pauseButtonY, a.pauseButtonWidth, a.pauseButtonHeight);
        assertTrue("pause", a.measurementPaused);
        phone.tap(a.pauseButtonX, a.pauseButtonY, a.pauseButtonWidth, a.pauseButtonHeight);
        assertFalse(a.measurementPaused);

        // From the default 20,000,000 ns (50 Hz), one step down gives 50,000,000 ns (20 Hz). One
        // step up returns to 20,000,000 ns.
        phone.tap(a.rateDownButtonX, a.rateDownButtonY, a.rateDownButtonWidth, a.rateDownButtonHeight);
        assertEquals("slower", 50000000, a.sampleIntervalNs);
        assertTrue("its own icon flashes", a.rateDownButtonActive);
        phone.tap(a.rateUpButtonX, a.rateUpButtonY, a.rateUpButtonWidth, a.rateUpButtonHeight);
        assertEquals("faster", 20000000, a.sampleIntervalNs);
        assertTrue(a.rateUpButtonActive);
        // Only the tapped step button flashes.
        assertFalse("Edit does not flash", a.editButtonActive);

        phone.tap(a.dcButtonX, a.dcButtonY, a.dcButtonWidth, a.dcButtonHeight);
        assertFalse("DC", a.acCoupling);
        phone.tap(a.acButtonX, a.acButtonY, a.acButtonWidth, a.acButtonHeight);
        assertTrue("AC", a.acCoupling);

        float[][] units = {
            {a.xButtonX, a.xButtonY, a.xButtonWidth, a.xButtonHeight},
            {a.yButtonX, a.yButtonY, a.yButtonWidth, a.yButtonHeight},
            {a.zButtonX, a.zButtonY, a.zButtonWidth, a.zButtonHeight},
            {a.rButtonX, a.rButtonY, a.rButtonWidth, a.rButtonHeight},
            {a.thetaButtonX, a.thetaButtonY, a.thetaButtonWidth, a.thetaButtonHeight},
            {a.phiButtonX, a.phiButtonY, a.phiButtonWidth, a.phiButtonHeight},
        };
        // Going from φ (5) down to x (0) checks every index as the value set by its own tap.
        // detectUnit ends at 0.
        for (int unit = 5; unit >= 0; unit--) {
            phone.tap(units[unit][0], units[unit][1], units[unit][2], units[unit][3]);
            assertEquals("series " + unit, unit, a.detectUnit);
        }
        // Choosing θ and φ sets their flags, and they stay set after x is chosen again.
        assertTrue("θ and φ traces shown once chosen", a.countOnTheta && a.countOnPhi);

        // With x chosen, the m/s² level steps by 1: 12 + 1 = 13, then back to 12.
        phone.tap(a.triggerUpButtonX, a.triggerUpButtonY, a.triggerUpButtonWidth, a.triggerUpButtonHeight);
        assertEquals("level +", 13f, a.triggerXyzrValue, 1e-4);
        phone.tap(a.triggerDownButtonX, a.triggerDownButtonY, a.triggerDownButtonWidth, a.triggerDownButtonHeight);
        assertEquals("level -", 12f, a.triggerXyzrValue, 1e-4);
        // Readings step by 1 from 0 and back.
        phone.tap(a.deTriggerUpButtonX, a.deTriggerUpButtonY, a.deTriggerUpButtonWidth, a.deTriggerUpButtonHeight);
        assertEquals("readings +", 1, a.deTriggerReadings);
        phone.tap(a.deTriggerDownButtonX, a.deTriggerDownButtonY, a.deTriggerDownButtonWidth, a.deTriggerDownButtonHeight);
        assertEquals("readings -", 0, a.deTriggerReadings);

        phone.tap(a.fallButtonX, a.fallButtonY, a.fallButtonWidth, a.fallButtonHeight);
        assertFalse("fall", a.countOnRise);
        phone.tap(a.riseButtonX, a.riseButtonY, a.riseButtonWidth, a.riseButtonHeight);
        assertTrue("rise", a.countOnRise);

        // The second tab is Y. It may hide its trace because x, not y, is the counted series here.
        phone.tap(a.toggle2X, a.toggleY, a.toggleWidth, a.toggleHeight);
        assertFalse("tab Y hides its trace", a.drawY);

        // The press starts on the digit four spacings left of counterX. It is held for 1000 ms to
        // copy the count, which is 0 since the zero tap above.
        phone.press(a.counterX - 4 * a.digitSpacing, a.counterY, a.digitSpacing, a.digitHeight);
        phone.run(1000);
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Count = 0", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("\"Count = 0\" copied to clipboard", ShadowToast.getTextOfLatestToast());
        phone.lift(a.counterX - 4 * a.digitSpacing, a.counterY, a.digitSpacing, a.digitHeight);

        // Edit, info and settings each open a new dialog. assertNotSame shows that the previous
        // one is no longer the newest.
        phone.tap(a.editButtonX, a.editButtonY, a.editButtonWidth, a.editButtonHeight);
        Dialog detection = ShadowDialog.getLatestDialog();
        assertTrue("Edit opens the detection dialog", detection.isShowing());
        detection.dismiss();
        phone.tap(a.infoButtonX, a.infoButtonY, a.infoButtonWidth, a.infoButtonHeight);
        Dialog info = ShadowDialog.getLatestDialog();
        assertNotSame(detection, info);
        assertTrue("info", info.isShowing() && a.infoDialogShown);
        info.dismiss();
        phone.tap(a.settingsButtonX, a.settingsButtonY, a.settingsButtonWidth, a.settingsButtonHeight);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertNotSame(info, settings);
        assertTrue("settings", settings.isShowing() && a.settingsDialogShown);
        settings.dismiss();
    }

    /**
     * Limits: the m/s² level is held to ±981, the g level to 100, θ to [0, 180], and φ wraps
     * around 360.
     */
    @Test
    public void triggerStepsKeepTheirLimitsAndPhiWraps() throws Exception {
        Phone phone = CountingTest.started();
        MainActivity a = phone.activity;
        a.triggerXyzrValue = 981f;
        phone.tap(a.triggerUpButtonX, a.triggerUpButtonY, a.triggerUpButtonWidth, a.triggerUpButtonHeight);
        assertEquals(981f, a.triggerXyzrValue, 0);
        a.triggerXyzrValue = -981f;
        phone.tap(a.triggerDownButtonX, a.triggerDownButtonY, a.triggerDownButtonWidth, a.triggerDownButtonHeight);
        assertEquals(-981f, a.triggerXyzrValue, 0);
        // In g units a step is 0.1, so 99.95 + 0.1 = 100.05 is clamped to 100.
        a.gUnits = true;
        a.triggerXyzrValue = 99.95f;
        phone.tap(a.triggerUpButtonX, a.triggerUpButtonY, a.triggerUpButtonWidth, a.triggerUpButtonHeight);
        assertEquals("0.1 g steps up to 100 g", 100f, a.triggerXyzrValue, 0);

        // With θ chosen, the steps act on triggerThetaPhiValue instead of triggerXyzrValue.
        phone.tap(a.thetaButtonX, a.thetaButtonY, a.thetaButtonWidth, a.thetaButtonHeight);
        a.triggerThetaPhiValue = 180f;
        phone.tap(a.triggerUpButtonX, a.triggerUpButtonY, a.triggerUpButtonWidth, a.triggerUpButtonHeight);
        assertEquals("θ stops at 180", 180f, a.triggerThetaPhiValue, 0);
        a.triggerThetaPhiValue = 0f;
        phone.tap(a.triggerDownButtonX, a.triggerDownButtonY, a.triggerDownButtonWidth, a.triggerDownButtonHeight);
        assertEquals("θ stops at 0", 0f, a.triggerThetaPhiValue, 0);

        // φ takes over the 0 left by the θ check. One step down wraps to 359, and 360 + 1 wraps to
        // 1.
        phone.tap(a.phiButtonX, a.phiButtonY, a.phiButtonWidth, a.phiButtonHeight);
        phone.tap(a.triggerDownButtonX, a.triggerDownButtonY, a.triggerDownButtonWidth, a.triggerDownButtonHeight);
        assertEquals("φ wraps below 0", 359f, a.triggerThetaPhiValue, 0);
        a.triggerThetaPhiValue = 360f;
        phone.tap(a.triggerUpButtonX, a.triggerUpButtonY, a.triggerUpButtonWidth, a.triggerUpButtonHeight);
        assertEquals("φ wraps above 360", 1f, a.triggerThetaPhiValue, 0);
    }

    /**
     * Holding a step button steps once at once, then again every 100 ms from 500 ms on, until
     * lift, until the finger leaves, or until the limit is reached.
     */
    @Test
    public void heldStepsRepeatUntilTheFingerLiftsOrLeaves() throws Exception {
        Phone phone = CountingTest.started();
        MainActivity a = phone.activity;
        phone.press(a.triggerUpButtonX, a.triggerUpButtonY, a.triggerUpButtonWidth, a.triggerUpButtonHeight);
        phone.run(450);
        assertEquals("no repeat before 500 ms", 13f, a.triggerXyzrValue, 1e-4);
        // At 810 ms the repeats at 500, 600, 700 and 800 ms have added 4 to the first step's 13,
        // giving 17.
        phone.run(360);
        assertEquals("then every 100 ms", 17f, a.triggerXyzrValue, 1e-4);
        phone.lift(a.triggerUpButtonX, a.triggerUpButtonY, a.triggerUpButtonWidth, a.triggerUpButtonHeight);
        phone.run(1000);
        assertEquals("lifting stops it", 17f, a.triggerXyzrValue, 1e-4);

        // 0 to 1 at the press, then repeats at 500, 600 and 700 ms give 4.
        phone.press(a.deTriggerUpButtonX, a.deTriggerUpButtonY, a.deTriggerUpButtonWidth, a.deTriggerUpButtonHeight);
        phone.run(700);
        assertEquals(4, a.deTriggerReadings);
        // A move 5 px left of the button stops repeating without any lift.
        phone.touch(MotionEvent.ACTION_MOVE, a.deTriggerUpButtonX - 5, a.deTriggerUpButtonY + a.deTriggerUpButtonHeight / 2);
        phone.run(1000);
        assertEquals("leaving the button stops it", 4, a.deTriggerReadings);

        // Two seconds would be enough to pass 0, but the readings stop at 0 from 4.
        phone.press(a.deTriggerDownButtonX, a.deTriggerDownButtonY, a.deTriggerDownButtonWidth, a.deTriggerDownButtonHeight);
        phone.run(2000);
        assertEquals("stops at 0 by itself", 0, a.deTriggerReadings);
        phone.lift(a.deTriggerDownButtonX, a.deTriggerDownButtonY, a.deTriggerDownButtonWidth, a.deTriggerDownButtonHeight);
    }

    /**
     * The counted trace (R, the default series) cannot be hidden, and the rate steps stop at their
     * ends.
     */
    @Test
    public void tabsAndRateStepsRefuseWhatTheyMayNotDo() throws Exception {
        Phone phone = CountingTest.started();
        MainActivity a = phone.activity;
        phone.tap(a.toggle4X, a.toggleY, a.toggleWidth, a.toggleHeight);
        assertTrue("the counted trace (R) stays shown", a.drawR);
        phone.tap(a.toggle1X, a.toggleY, a.toggleWidth, a.toggleHeight);
        assertFalse("another one hides", a.drawX);
        phone.tap(a.toggle1X, a.toggleY, a.toggleWidth, a.toggleHeight);
        assertTrue("and shows again", a.drawX);

        // The interval is 1e9 / rate ns. Eight taps reach index 0 (0.5 Hz, 2,000,000,000 ns), and
        // taps past the end are refused.
        for (int i = 0; i < 8; i++) {
            phone.tap(a.rateDownButtonX, a.rateDownButtonY, a.rateDownButtonWidth, a.rateDownButtonHeight);
        }
        assertEquals("0.5 Hz is the slowest", 0, a.intervalIndex);
        assertEquals(2000000000, a.sampleIntervalNs);
        // Fourteen taps up from index 0 reach index 11 (2 kHz, 500,000 ns), and taps past the end
        // are refused.
        for (int i = 0; i < 14; i++) {
            phone.tap(a.rateUpButtonX, a.rateUpButtonY, a.rateUpButtonWidth, a.rateUpButtonHeight);
        }
        assertEquals("2 kHz is the fastest", 11, a.intervalIndex);
        assertEquals(500000, a.sampleIntervalNs);
    }

    @Test
    public void pausedChartScrollsWithOneFingerAndZoomsWithTwo() throws Exception {
        Phone phone = CountingTest.started();
        MainActivity a = phone.activity;
        // Eight seconds of readings fill more than the 200 points one chart shows.
        phone.feed(phone.linear, 8, CountingTest.pulses(20f));
        phone.tap(a.pauseButtonX, a.pauseButtonY, a.pauseButtonWidth, a.pauseButtonHeight);
        float y = a.areaY + a.areaHeight / 2;
        // A drag of half the area's width to the right scrolls back half of 200 points, giving
        // 100. The scroll shows after some frames are drawn.
        phone.touch(MotionEvent.ACTION_DOWN, a.areaX + a.areaWidth * 0.25f, y);
        phone.touch(MotionEvent.ACTION_MOVE, a.areaX + a.areaWidth * 0.75f, y);
        phone.nextFrames(3);
        assertEquals("half a chart of 200 points back", 100, a.scrollPosition);
        phone.touch(MotionEvent.ACTION_UP, a.areaX + a.areaWidth * 0.75f, y);
        assertEquals("lifting keeps the scroll", 100, a.scrollOffset);

        long time = android.os.SystemClock.uptimeMillis();
        // Two pointers with ids 0 and 1 start 20% of the width apart.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[0].id = 0;
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = a.areaX + a.areaWidth * 0.4f;
        at[1].x = a.areaX + a.areaWidth * 0.6f;
        at[0].y = at[1].y = y;
        a.onTouch(a.drawView, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // The pointer index is shifted into the action, so this second down is for index 1.
        a.onTouch(a.drawView, MotionEvent.obtain(time, time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // Spreading to 40% apart doubles the distance, so 200 visible points become 100.
        at[0].x = a.areaX + a.areaWidth * 0.3f;
        at[1].x = a.areaX + a.areaWidth * 0.7f;
        a.onTouch(a.drawView, MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        phone.nextFrames(3);
        assertEquals("fingers twice as far apart show half the points", 100, a.visibleCount);

        // A chart finger put down after a finger outside the chart is still followed once that
        // first finger lifts and the chart finger's index becomes 0.
        a.onTouch(a.drawView, MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // Finger id 0 goes down at (1, 1), outside the chart; finger id 1 goes down on the chart.
        at[0].x = at[0].y = 1;
        at[1].x = a.areaX + a.areaWidth * 0.5f;
        a.onTouch(a.drawView, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        a.onTouch(a.drawView, MotionEvent.obtain(time, time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // With no index shifted into the action, index 0 (the outside finger) lifts.
        a.onTouch(a.drawView, MotionEvent.obtain(time, time, MotionEvent.ACTION_POINTER_UP, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        at[1].x = a.areaX + a.areaWidth * 0.6f;
        // The move now carries only id 1, at index 0.
        MotionEvent.PointerProperties[] chartFinger = {ids[1]};
        MotionEvent.PointerCoords[] chartFingerAt = {at[1]};
        a.onTouch(a.drawView, MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 1, chartFinger, chartFingerAt, 0, 0, 1, 1, 0, 0, 0, 0));
        // The chart finger's new x must be followed even though its index has changed.
        assertEquals(at[1].x, a.firstTouchX, 0);
    }
}
