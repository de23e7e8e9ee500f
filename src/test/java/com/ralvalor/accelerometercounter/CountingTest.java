/*
 * Tests counting: each trigger crossing, rise against fall, the no-recount distance, each series,
 * g units, pause, and resampling onto the chosen rate. The pulses, started and zero helpers are
 * also used by the other test classes. Readings go to phone.linear through Phone.feed, a number of
 * seconds of a Signal of time. The tests then read count, sample count and sound playbacks from
 * the activity. The last digit drawn on screen is matched to the digit images by counting pixels
 * of one colour.
 */
package com.ralvalor.accelerometercounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CountingTest {

    /** Pulses along z, one a second: `height` m/s² for 0.3 s, then rest. */
    static Phone.Signal pulses(final float height) {
        // t is in seconds. A height of 20 peaks at t = 0.15 s of each second and crosses the
        // default level of 12 once on the way up and once on the way down.
        return t -> new float[] {0f, 0f, (t % 1.0) < 0.3 ? (float) (height * Math.sin(Math.PI * (t % 1.0) / 0.3)) : 0f};
    }

    static Phone started() throws InterruptedException {
        // Waits for the main screen so that the button rectangles are set before any tap.
        Phone phone = Phone.start();
        phone.waitForMainScreen();
        return phone;
    }

    static void zero(Phone phone) {
        MainActivity a = phone.activity;
        phone.tap(a.zeroButtonX, a.zeroButtonY, a.zeroButtonWidth, a.zeroButtonHeight);
    }

    @Test
    public void countsEachCrossingOfTheDefaultTrigger() throws Exception {
        Phone phone = started();
        MainActivity a = phone.activity;
        // Five seconds give five pulses: five counts and five plays of the click sound.
        phone.feed(phone.linear, 5, pulses(20f));
        assertEquals(5, a.counterCount);
        assertEquals("a beep on each count", 5, shadowOf(a.soundPool).getResourcePlaybacks(R.raw.clcik).size());
        // The counter's last digit on screen is, of the ten digit images, most like the 5.
        phone.nextFrames(2);
        // After two frames are drawn, the count is taken in the last digit's cell, one digit
        // spacing left of counterX.
        int onScreen = greenPixels(phone.display().screen(), (int) (a.counterX - a.digitSpacing), (int) a.counterY,
                (int) a.digitSpacing, (int) a.digitHeight);
        Bitmap[] digits = {a.digit0Bitmap, a.digit1Bitmap, a.digit2Bitmap, a.digit3Bitmap, a.digit4Bitmap,
            a.digit5Bitmap, a.digit6Bitmap, a.digit7Bitmap, a.digit8Bitmap, a.digit9Bitmap};
        // The nearest digit by pixel count wins. The strict < keeps the lower digit on a tie.
        int closest = 0;
        for (int d = 0; d < 10; d++) {
            if (Math.abs(greenPixels(digits[d]) - onScreen) < Math.abs(greenPixels(digits[closest]) - onScreen)) {
                closest = d;
            }
        }
        assertEquals(5, closest);
    }

    static int greenPixels(Bitmap b) {
        return greenPixels(b, 0, 0, b.getWidth(), b.getHeight());
    }

    static int greenPixels(Bitmap b, int x0, int y0, int w, int h) {
        int n = 0;
        for (int x = x0; x < x0 + w; x++) {
            for (int y = y0; y < y0 + h; y++) {
                // Counts the pixels that StartTest.close accepts as matching the one colour given.
                if (StartTest.close(0xff7cff7c, b.getPixel(x, y))) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void riseAgainstFallAndTheNoRecountDistance() throws Exception {
        Phone phone = started();
        MainActivity a = phone.activity;
        // Ending high: the last rise is counted, its fall is not.
        phone.feed(phone.linear, 2.15, pulses(20f));
        // The third pulse at 2.0–2.15 s has passed level 12 going up, at about 0.06 s into the
        // pulse, but not yet going down, at about 0.24 s. Rise counts 3 and fall counts 2.
        assertEquals(3, a.counterCount);
        zero(phone);
        phone.tap(a.fallButtonX, a.fallButtonY, a.fallButtonWidth, a.fallButtonHeight);
        phone.feed(phone.linear, 2.15, pulses(20f));
        assertEquals(2, a.counterCount);
        // Falling below the level again within the no re-count readings does not count again.
        phone.tap(a.riseButtonX, a.riseButtonY, a.riseButtonWidth, a.riseButtonHeight);
        phone.feed(phone.linear, 1, t -> new float[] {0, 0, 0});
        zero(phone);
        // Two 20 m/s² steps 0.3 s apart, each lasting 0.1 s.
        Phone.Signal twoQuickPulses = t -> new float[] {0, 0, (t > 0.1 && t < 0.2) || (t > 0.4 && t < 0.5) ? 20f : 0f};
        // With 25 readings the second rise falls inside the no-recount distance and is skipped.
        // With 5 both count, so 1 + 2 = 3.
        a.deTriggerReadings = 25;
        phone.feed(phone.linear, 1, twoQuickPulses);
        assertEquals(1, a.counterCount);
        a.deTriggerReadings = 5;
        phone.feed(phone.linear, 1, twoQuickPulses);
        assertEquals(3, a.counterCount);
    }

    @Test
    public void eachSeriesGUnitsAndPause() throws Exception {
        Phone phone = started();
        MainActivity a = phone.activity;
        // DC coupling and no smoothing hold for the whole test, so readings reach the level as
        // fed.
        phone.tap(a.dcButtonX, a.dcButtonY, a.dcButtonWidth, a.dcButtonHeight);
        a.smoothing = false;
        float[][] buttons = {
            {a.xButtonX, a.xButtonY, a.xButtonWidth, a.xButtonHeight},
            {a.yButtonX, a.yButtonY, a.yButtonWidth, a.yButtonHeight},
            {a.zButtonX, a.zButtonY, a.zButtonWidth, a.zButtonHeight},
        };
        for (int axis = 0; axis < 3; axis++) {
            float[] b = buttons[axis];
            phone.tap(b[0], b[1], b[2], b[3]);
            zero(phone);
            final int along = axis;
            // Pulses along the chosen axis are counted; the same pulses along the next one are not.
            phone.feed(phone.linear, 2, t -> {
                float[] v = new float[3];
                v[along] = pulses(20f).at(t)[2];
                // The same pulses arrive half a second later on the next axis, so any count from
                // that axis would raise the total above 2.
                v[(along + 1) % 3] = pulses(20f).at(t + 0.5)[2];
                return v;
            });
            assertEquals("axis " + axis, 2, a.counterCount);
        }
        // θ: the reading turns from along z (0°) to along x (90°) and back, crossing 45° each time.
        phone.tap(a.thetaButtonX, a.thetaButtonY, a.thetaButtonWidth, a.thetaButtonHeight);
        zero(phone);
        // (1, 0, 10) is about 5.7° from z and (10, 0, 1) about 84.3°. One change of each kind per
        // second gives three counts in 3 s.
        phone.feed(phone.linear, 3, t -> (t % 1.0) < 0.5 ? new float[] {1, 0, 10} : new float[] {10, 0, 1});
        assertEquals(3, a.counterCount);
        // φ: from along x (0°) to along y (90°).
        phone.tap(a.phiButtonX, a.phiButtonY, a.phiButtonWidth, a.phiButtonHeight);
        zero(phone);
        // (1, 0, 0) is at 0° and (1, 10, 0) about 84.3°.
        phone.feed(phone.linear, 3, t -> (t % 1.0) < 0.5 ? new float[] {1, 0, 0} : new float[] {1, 10, 0});
        assertEquals(3, a.counterCount);
        // g units: the level 1.5 g is crossed by 20 m/s² pulses (2 g), not by 12 m/s² ones (1.2 g).
        phone.tap(a.rButtonX, a.rButtonY, a.rButtonWidth, a.rButtonHeight);
        a.gUnits = true;
        a.triggerXyzrValue = 1.5f;
        zero(phone);
        phone.feed(phone.linear, 2, pulses(20f));
        // 20 m/s² is about 2.04 g and crosses 1.5 g. 13 m/s² is about 1.33 g and does not, so the
        // count stays 2.
        phone.feed(phone.linear, 2, pulses(13f));
        assertEquals(2, a.counterCount);
        // Paused, readings are neither counted nor sampled; resumed, they are again.
        phone.tap(a.pauseButtonX, a.pauseButtonY, a.pauseButtonWidth, a.pauseButtonHeight);
        // While paused, neither the count nor the sample count may move.
        long samples = a.sampleCount;
        phone.feed(phone.linear, 2, pulses(20f));
        assertEquals(2, a.counterCount);
        assertEquals(samples, a.sampleCount);
        phone.tap(a.pauseButtonX, a.pauseButtonY, a.pauseButtonWidth, a.pauseButtonHeight);
        phone.feed(phone.linear, 2, pulses(20f));
        assertEquals(4, a.counterCount);
    }

    @Test
    public void resamplesOntoTheChosenRate() throws Exception {
        Phone phone = started();
        MainActivity a = phone.activity;
        // 50 Hz by default: two seconds of readings give 100 samples.
        phone.feed(phone.linear, 2, pulses(20f));
        // About 100 samples at 50 Hz, with ±2 allowed for the ends.
        long samples = a.sampleCount;
        assertTrue("about 100 samples at 50 Hz: " + samples, Math.abs(samples - 100) <= 2);
        // One step down to 20 Hz: two more seconds give about 40.
        phone.tap(a.rateDownButtonX, a.rateDownButtonY, a.rateDownButtonWidth, a.rateDownButtonHeight);
        phone.feed(phone.linear, 2, pulses(20f));
        // Four seconds of pulses counted across the rate change give 4.
        assertTrue("about 40 samples at 20 Hz: " + (a.sampleCount - samples), Math.abs(a.sampleCount - samples - 40) <= 2);
        assertEquals(4, a.counterCount);
    }
}
