/*
 * Checks what survives the lifecycle: the counter and settings outlive a destroy and relaunch, a
 * pause stops drawing, sensors, sounds and the worker thread, a resume restarts them without the
 * time away, and a launcher start that is not the task root finishes at once. The tests run the
 * app through a Phone from CountingTest.started(), touching button rectangles read from the
 * activity's own fields.
 */
package com.ralvalor.accelerometercounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LifecycleTest {

    @Test
    public void settingsAndCountSurviveARelaunch() throws Exception {
        Phone phone = CountingTest.started();
        MainActivity a = phone.activity;
        // Three seconds of this signal; the relaunched activity is expected to show a count of 3.
        phone.feed(phone.linear, 3, CountingTest.pulses(20f));
        // Each tap changes one setting; the asserts after the relaunch hold the values these taps
        // lead to, such as a 50 ms sample interval at rate index 5.
        phone.tap(a.triggerUpButtonX, a.triggerUpButtonY, a.triggerUpButtonWidth, a.triggerUpButtonHeight);
        phone.tap(a.rateDownButtonX, a.rateDownButtonY, a.rateDownButtonWidth, a.rateDownButtonHeight);
        phone.tap(a.deTriggerUpButtonX, a.deTriggerUpButtonY, a.deTriggerUpButtonWidth, a.deTriggerUpButtonHeight);
        phone.tap(a.fallButtonX, a.fallButtonY, a.fallButtonWidth, a.fallButtonHeight);
        phone.tap(a.zButtonX, a.zButtonY, a.zButtonWidth, a.zButtonHeight);
        phone.tap(a.toggle1X, a.toggleY, a.toggleWidth, a.toggleHeight);
        phone.tap(a.dcButtonX, a.dcButtonY, a.dcButtonWidth, a.dcButtonHeight);
        // Settings that these taps do not reach are set on the fields directly; the relaunch
        // checks that they are kept as well.
        a.gUnits = true;
        a.smoothing = false;
        a.showAccValues = false;
        a.useLinearAccelerometer = false;
        a.triggerThetaPhiValue = 60f;
        // Full teardown, so the second start must restore everything from what the app saved.
        phone.controller.pause().stop().destroy();

        MainActivity b = CountingTest.started().activity;
        assertEquals(3, b.counterCount);
        assertEquals(13f, b.triggerXyzrValue, 0);
        assertEquals(60f, b.triggerThetaPhiValue, 0);
        assertEquals(5, b.intervalIndex);
        assertEquals(50000000, b.sampleIntervalNs);
        assertEquals(1, b.deTriggerReadings);
        assertFalse(b.countOnRise);
        assertEquals(2, b.detectUnit);
        assertFalse(b.drawX);
        assertFalse(b.acCoupling);
        assertTrue(b.gUnits);
        assertFalse(b.smoothing);
        assertFalse(b.showAccValues);
        assertFalse(b.useLinearAccelerometer);
    }

    @Test
    public void leavingStopsTheAppAndComingBackRestartsItWithoutTheTimeAway() throws Exception {
        Phone phone = CountingTest.started();
        MainActivity a = phone.activity;
        SensorManager sensors = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
        phone.feed(phone.linear, 1, CountingTest.pulses(20f));
        // A press without a lift leaves the finger down, so a repeat of the trigger step may be
        // pending when the pause comes.
        phone.press(a.triggerUpButtonX, a.triggerUpButtonY, a.triggerUpButtonWidth, a.triggerUpButtonHeight);
        phone.controller.pause();
        assertFalse("drawing stopped", a.drawView.drawThread.isAlive());
        assertFalse("sensors unregistered", shadowOf(sensors).hasListener(a));
        assertEquals("sounds released", 0, a.clickSoundId);
        assertFalse(a.workerThread.isAlive());
        // Two seconds of the app's clock while paused: a repeat left running would move the
        // trigger off 13.
        phone.run(2000);
        assertEquals("the pending repeat was dropped", 13f, a.triggerXyzrValue, 1e-4);
        // Wall time away while paused; together with the 2 s run above, the assert below asks only
        // that 500 ms of the pause is counted.
        Thread.sleep(500);
        long frames = phone.display().frames();
        phone.controller.resume();
        assertTrue("the time away is left out", a.pausedDurationMillis >= 500);
        assertTrue(shadowOf(sensors).hasListener(a, phone.linear));
        phone.nextFrames(2);
        assertTrue("drawing again", phone.display().frames() > frames);
        // One count was made before the pause, so two more seconds of pulses bring the total to 3.
        phone.feed(phone.linear, 2, CountingTest.pulses(20f));
        assertEquals("counting again", 3, a.counterCount);

        a.onRequestPermissionsResult(7, new String[] {Manifest.permission.HIGH_SAMPLING_RATE_SENSORS},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(a.highSamplingRateAllowed && a.permissionChecked);
        a.onBackPressed();
        assertTrue("back closes the app", a.isFinishing());
    }

    @Test
    public void aSecondLaunchFromTheLauncherStartsNoSecondInstance() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, launch);
        // Marking the activity as not the task root makes it a second instance, which onCreate is
        // expected to finish.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertTrue(second.get().isFinishing());
    }
}
