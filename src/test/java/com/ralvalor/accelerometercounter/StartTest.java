/*
 * Checks the first screens by sampling pixels of the frames ScreenShadow kept: the first posted
 * frame must be the splash and the last the main screen, with each button's colour at its hit-test
 * rectangle and the counter's last digit drawn. Colours are compared with close(), which allows
 * for blending at edges.
 */
package com.ralvalor.accelerometercounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** The splash comes first; the main screen then shows each button inside the rectangle onTouch hit-tests. */
    @Test
    public void splashGivesWayToTheMainScreenWithEveryButtonInPlace() throws Exception {
        Phone phone = Phone.start();
        phone.waitForMainScreen();
        MainActivity a = phone.activity;
        Bitmap splash = phone.display().first();
        Bitmap screen = phone.display().screen();
        int w = screen.getWidth();
        int h = screen.getHeight();
        // Sampled a tenth of the width in from the left at mid-height, away from the arc.
        assertEquals("the splash is black around its arc", Color.BLACK, splash.getPixel(w / 10, h / 2));
        // The OR sets full alpha, so only the colour is compared with Color.rgb, which is opaque.
        assertEquals("the main screen's background", Color.rgb(0x3a, 0x3f, 0x47), screen.getPixel(w / 10, h / 2) | 0xff000000);

        float[][] buttons = {
            {a.settingsButtonX, a.settingsButtonY, a.settingsButtonWidth, a.settingsButtonHeight},
            {a.infoButtonX, a.infoButtonY, a.infoButtonWidth, a.infoButtonHeight},
            {a.zeroButtonX, a.zeroButtonY, a.zeroButtonWidth, a.zeroButtonHeight},
            {a.pauseButtonX, a.pauseButtonY, a.pauseButtonWidth, a.pauseButtonHeight},
            {a.rateDownButtonX, a.rateDownButtonY, a.rateDownButtonWidth, a.rateDownButtonHeight},
            {a.rateUpButtonX, a.rateUpButtonY, a.rateUpButtonWidth, a.rateUpButtonHeight},
            {a.acButtonX, a.acButtonY, a.acButtonWidth, a.acButtonHeight},
            {a.dcButtonX, a.dcButtonY, a.dcButtonWidth, a.dcButtonHeight},
            {a.xButtonX, a.xButtonY, a.xButtonWidth, a.xButtonHeight},
            {a.yButtonX, a.yButtonY, a.yButtonWidth, a.yButtonHeight},
            {a.zButtonX, a.zButtonY, a.zButtonWidth, a.zButtonHeight},
            {a.rButtonX, a.rButtonY, a.rButtonWidth, a.rButtonHeight},
            {a.thetaButtonX, a.thetaButtonY, a.thetaButtonWidth, a.thetaButtonHeight},
            {a.phiButtonX, a.phiButtonY, a.phiButtonWidth, a.phiButtonHeight},
            {a.triggerDownButtonX, a.triggerDownButtonY, a.triggerDownButtonWidth, a.triggerDownButtonHeight},
            {a.triggerUpButtonX, a.triggerUpButtonY, a.triggerUpButtonWidth, a.triggerUpButtonHeight},
            {a.editButtonX, a.editButtonY, a.editButtonWidth, a.editButtonHeight},
            {a.deTriggerUpButtonX, a.deTriggerUpButtonY, a.deTriggerUpButtonWidth, a.deTriggerUpButtonHeight},
            {a.riseButtonX, a.riseButtonY, a.riseButtonWidth, a.riseButtonHeight},
            {a.fallButtonX, a.fallButtonY, a.fallButtonWidth, a.fallButtonHeight},
        };
        // AC (6), R (11) and Rise (18) are the selected ones at the first launch.
        for (int i = 0; i < buttons.length; i++) {
            float[] b = buttons[i];
            // Each button is sampled at its horizontal centre, 15% of its height below its top; a
            // button at y 100 with height 80 is sampled at y 112.
            int pixel = screen.getPixel((int) (b[0] + b[2] / 2), (int) (b[1] + b[3] * 0.15f));
            boolean selected = i == 6 || i == 11 || i == 18;
            int expected = selected ? Color.rgb(0xff, 0xd2, 0x3f) : Color.rgb(0x2a, 0x4d, 0x7a);
            assertTrue("button " + i + " drawn in its place", close(expected, pixel));
        }
        // The counter's digits show 0 at the right end of their box.
        int digitPixels = 0;
        // The box is one digit wide ending at counterX and digitHeight tall from counterY; more
        // than 100 pixels of the digit colour count as a drawn 0.
        for (int x = (int) (a.counterX - a.digitSpacing); x < a.counterX; x++) {
            for (int y = (int) a.counterY; y < a.counterY + a.digitHeight; y++) {
                if (close(Color.rgb(0x7c, 0xff, 0x7c), screen.getPixel(x, y))) {
                    digitPixels++;
                }
            }
        }
        assertTrue("the last digit is drawn", digitPixels > 100);
    }

    /**
     * True when each of red, green and blue differs by less than 12, with alpha ignored; expected
     * 0x2a4d7a against 0x2f4d70 differs by 5, 0 and 10, so it passes.
     */
    static boolean close(int expected, int pixel) {
        return Math.abs(Color.red(expected) - Color.red(pixel)) < 12
                && Math.abs(Color.green(expected) - Color.green(pixel)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(pixel)) < 12;
    }
}
