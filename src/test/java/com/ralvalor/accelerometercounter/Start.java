/*
 * Replays a timed input file against the app: each sensor line goes to Phone.reading, which first
 * runs the clock to its time, and each shot line runs to its time, waits for two new frames and
 * saves the screen as a PNG. Times should rise from line to line, as the clock is never run back.
 */
package com.ralvalor.accelerometercounter;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the app as the phone would: its real lifecycle, with the display stand-in and the two
 * sensors. The input file (system property "input", by default start.txt beside this class's
 * resources) has timed lines "SECONDS acc X Y Z", "SECONDS lin X Y Z" (m/s²) and "SECONDS shot NAME";
 * each shot is written as target/NAME.png, and the counter's value is printed at the end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String input = System.getProperty("input", "src/test/resources/start.txt");
        Phone phone = Phone.start();
        for (String line : Files.readAllLines(Paths.get(input))) {
            String[] word = line.trim().split("\\s+");
            // Lines with fewer than three words, blank ones included, or starting with # are
            // skipped; a sensor line needs all five words.
            if (word.length < 3 || word[0].startsWith("#")) {
                continue;
            }
            double seconds = Double.parseDouble(word[0]);
            if (word[1].equals("shot")) {
                phone.runTo(seconds);
                // Two frames, so at least one was drawn wholly after the clock reached the shot's
                // time.
                phone.nextFrames(2);
                try (FileOutputStream out = new FileOutputStream("target/" + word[2] + ".png")) {
                    phone.display().screen().compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } else {
                float x = Float.parseFloat(word[2]);
                float y = Float.parseFloat(word[3]);
                float z = Float.parseFloat(word[4]);
                // Any name other than acc goes to the linear-acceleration sensor.
                phone.reading(word[1].equals("acc") ? phone.accelerometer : phone.linear, seconds, x, y, z);
            }
        }
        System.out.println("Count = " + phone.activity.counterCount);
    }
}
