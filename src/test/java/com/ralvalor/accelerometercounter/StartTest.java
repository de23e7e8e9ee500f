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
        assertEquals("the splash is black around its arc", Color.BLACK, splash.getPixel(w / 10, h / 2));
        assertEquals("the main screen's background", Color.rgb(0x3a, 0x3f, 0x47), screen.getPixel(w / 10, h / 2) | 0xff000000);

        float[][] buttons = {
            {a.buttonAX, a.buttonAY, a.buttonAWidth, a.buttonAHeight},
            {a.buttonBX, a.buttonBY, a.buttonBWidth, a.buttonBHeight},
            {a.buttonCX, a.buttonCY, a.buttonCWidth, a.buttonCHeight},
            {a.buttonDX, a.buttonDY, a.buttonDWidth, a.buttonDHeight},
            {a.buttonEX, a.buttonEY, a.buttonEWidth, a.buttonEHeight},
            {a.buttonFX, a.buttonFY, a.buttonFWidth, a.buttonFHeight},
            {a.buttonGXExtra, a.buttonGYExtra, a.acWidth, a.acHeight},
            {a.buttonHX, a.buttonHY, a.buttonHWidth, a.buttonHHeight},
            {a.buttonGX, a.buttonGY, a.buttonGWidth, a.buttonGHeight},
            {a.buttonJX, a.buttonJY, a.buttonJWidth, a.buttonJHeight},
            {a.buttonKX, a.buttonKY, a.buttonKWidth, a.buttonKHeight},
            {a.buttonLX, a.buttonLY, a.buttonLWidth, a.buttonLHeight},
            {a.buttonMX, a.buttonMY, a.buttonMWidth, a.buttonMHeight},
            {a.buttonNX, a.buttonNY, a.buttonNWidth, a.buttonNHeight},
            {a.iconFX, a.iconFY, a.stepUpWidth, a.stepUpHeight},
            {a.iconHX, a.iconHY, a.iconHWidth, a.iconHHeight},
            {a.buttonOX, a.buttonOY, a.buttonOWidth, a.buttonOHeight},
            {a.flashIconIX, a.flashIconIY, a.stepDownWidth, a.stepDownHeight},
            {a.buttonRX, a.buttonRY, a.buttonRWidth, a.buttonRHeight},
            {a.buttonSX, a.buttonSY, a.buttonSWidth, a.buttonSHeight},
        };
        // AC (6), R (11) and Rise (18) are the selected ones at the first launch.
        for (int i = 0; i < buttons.length; i++) {
            float[] b = buttons[i];
            int pixel = screen.getPixel((int) (b[0] + b[2] / 2), (int) (b[1] + b[3] * 0.15f));
            boolean selected = i == 6 || i == 11 || i == 18;
            int expected = selected ? Color.rgb(0xff, 0xd2, 0x3f) : Color.rgb(0x2a, 0x4d, 0x7a);
            assertTrue("button " + i + " drawn in its place", close(expected, pixel));
        }
        // The counter's digits show 0 at the right end of their box.
        int digitPixels = 0;
        for (int x = (int) (a.lowerAreaX - a.digitSpacing); x < a.lowerAreaX; x++) {
            for (int y = (int) a.lowerAreaY; y < a.lowerAreaY + a.digitHeight; y++) {
                if (close(Color.rgb(0x7c, 0xff, 0x7c), screen.getPixel(x, y))) {
                    digitPixels++;
                }
            }
        }
        assertTrue("the last digit is drawn", digitPixels > 100);
    }

    static boolean close(int expected, int pixel) {
        return Math.abs(Color.red(expected) - Color.red(pixel)) < 12
                && Math.abs(Color.green(expected) - Color.green(pixel)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(pixel)) < 12;
    }
}
