package com.ralvalor.accelerometercounter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.util.Locale;

public class MainActivity extends Activity implements View.OnTouchListener, SensorEventListener {
    Bitmap digit0Bitmap;
    Bitmap digit1Bitmap;
    Bitmap digit2Bitmap;
    Bitmap digit3Bitmap;
    Bitmap digit4Bitmap;
    Bitmap digit5Bitmap;
    Bitmap digit6Bitmap;
    Bitmap digit7Bitmap;
    Bitmap digit8Bitmap;
    Bitmap digit9Bitmap;
    Bitmap blankDigitBitmap;
    Paint grayLabelPaint;
    Paint redLabelPaint;
    Paint greenLabelPaint;
    Paint blueLabelPaint;
    Paint magentaLabelPaint;
    Paint cyanLabelPaint;
    Paint radiusPaint;
    float displayScale;
    boolean axisLabelsShown = true;
    float slotHeight;
    float slotWidth;
    long sampleCount2 = 0L;
    float digitSpacing;
    float xLabelX;
    float xLabelY;
    float yLabelX;
    float yLabelY;
    float zLabelX;
    float zLabelY;
    float thetaLabelX;
    float thetaLabelY;
    float phiLabelX;
    float phiLabelY;
    boolean paused = false;
    boolean adsEnabled2 = true;
    boolean calibrating = false;
    boolean gUnits = false;
    float lastR = 0.0F;
    float lastPhi = 0.0F;
    float lastTheta = 0.0F;
    float lastZ = 0.0F;
    float lastY = 0.0F;
    float lastX = 0.0F;
    Canvas canvas;
    float radiusLabelY;
    float radiusLabelX;
    boolean drawY = true;
    boolean drawX = true;
    boolean drawZ = true;
    boolean drawR = true;
    boolean countOnTheta = false;
    boolean countOnPhi = false;

    public class ChartView extends SurfaceView implements Runnable {
        SurfaceHolder holder = getHolder();
        Thread drawThread = null;
        boolean running = false;

        private void drawReadout(final String axis) {
            float xValue = 0.0F;
            String value;
            String axisLabel = "";
            // Axis is compared by reference, so it matches only when the caller passes the same
            // interned string literal ("X", "Y", "Z", "R", "T", "P"); any other value draws the
            // empty string in gray.
            if (axis == "X") {
                xValue = lastX;
                axisLabel = "X=";
            }
            if (axis == "Y") {
                xValue = lastY;
                axisLabel = "Y=";
            }
            if (axis == "Z") {
                xValue = lastZ;
                axisLabel = "Z=";
            }
            if (axis == "R") {
                xValue = lastR;
                axisLabel = "R=";
            }
            if (axis == "T") {
                xValue = lastTheta;
                axisLabel = "\u03b8=";
            }
            if (axis == "P") {
                xValue = lastPhi;
                axisLabel = "\u03c6=";
            }
            // Values are only shown once at least one sample has arrived
            if (sampleCount2 > 0) {
                // Theta and phi are angles shown in degrees; the other axes are accelerations in g
                // or m/s².
                if (axis != "T" && axis != "P") {
                    if (gUnits) {
                        // Locale.US keeps '.' as the decimal separator whatever the device locale
                        // is.
                        value = axisLabel + String.format(Locale.US, "%.3f", xValue) + " g";
                    } else {
                        value = axisLabel + String.format(Locale.US, "%.2f", xValue) + " m/s\u00b2";
                    }
                } else {
                    value = axisLabel + String.format(Locale.US, "%.2f", xValue) + " \u00b0";
                }
            } else {
                value = axisLabel;
            }
            if (axis == "X") {
                // A disabled axis is still labelled, but in gray instead of its trace colour.
                if (drawX) {
                    canvas.drawText(value, xLabelX, xLabelY, redLabelPaint);
                } else {
                    canvas.drawText(value, xLabelX, xLabelY, grayLabelPaint);
                }
            }
            if (axis == "Y") {
                if (drawY) {
                    canvas.drawText(value, yLabelX, yLabelY, greenLabelPaint);
                } else {
                    canvas.drawText(value, yLabelX, yLabelY, grayLabelPaint);
                }
            }
            if (axis == "Z") {
                if (drawZ) {
                    canvas.drawText(value, zLabelX, zLabelY, blueLabelPaint);
                } else {
                    canvas.drawText(value, zLabelX, zLabelY, grayLabelPaint);
                }
            }
            if (axis == "R") {
                if (drawR) {
                    canvas.drawText(value, radiusLabelX, radiusLabelY, radiusPaint);
                } else {
                    canvas.drawText(value, radiusLabelX, radiusLabelY, grayLabelPaint);
                }
            }
            if (axis == "T") {
                if (countOnTheta) {
                    canvas.drawText(value, thetaLabelX, thetaLabelY, magentaLabelPaint);
                } else {
                    canvas.drawText(value, thetaLabelX, thetaLabelY, grayLabelPaint);
                }
            }
            if (axis == "P") {
                if (countOnPhi) {
                    canvas.drawText(value, phiLabelX, phiLabelY, cyanLabelPaint);
                } else {
                    canvas.drawText(value, phiLabelX, phiLabelY, grayLabelPaint);
                }
            }
        }

        // Draws the number right-aligned ending at x, one digit bitmap per position;
        // leading positions beyond the number are drawn blank.
        private void drawDigits(long look, final float x, final float y, int digits) {
            int datum;
            float digitX = x;
            // Decrementing before drawing means x is the right edge: the first digit lands at x -
            // digitSpacing.
            for (int digitIndex = 1; digitIndex <= digits; digitIndex++) {
                digitX -= digitSpacing;

                // Example with look=305 and digits=5: the positions right to left get 5, 0, 3,
                // blank, blank. Digits beyond the given count are dropped, so only the lowest ones
                // show.
                if (look != 0) {
                    datum = (int) (look % 10);
                    look -= datum;
                    if (look != 0) {
                        look /= 10;
                    }
                } else {
                    // Zero still shows a single "0" in the rightmost position.
                    if (digitIndex == 1)
                        datum = 0;
                    else
                        datum = -1;
                }

                // A negative look yields a negative datum that matches no bitmap, so that position
                // is left undrawn.
                if (datum == -1) canvas.drawBitmap(blankDigitBitmap, digitX, y, null);
                else if (datum == 0) canvas.drawBitmap(digit0Bitmap, digitX, y, null);
                else if (datum == 1) canvas.drawBitmap(digit1Bitmap, digitX, y, null);
                else if (datum == 2) canvas.drawBitmap(digit2Bitmap, digitX, y, null);
                else if (datum == 3) canvas.drawBitmap(digit3Bitmap, digitX, y, null);
                else if (datum == 4) canvas.drawBitmap(digit4Bitmap, digitX, y, null);
                else if (datum == 5) canvas.drawBitmap(digit5Bitmap, digitX, y, null);
                else if (datum == 6) canvas.drawBitmap(digit6Bitmap, digitX, y, null);
                else if (datum == 7) canvas.drawBitmap(digit7Bitmap, digitX, y, null);
                else if (datum == 8) canvas.drawBitmap(digit8Bitmap, digitX, y, null);
                else if (datum == 9) canvas.drawBitmap(digit9Bitmap, digitX, y, null);
            }

        }

        /**
         * Must follow startThread, since drawThread is null until then. Clearing running lets the
         * run loop exit, and join waits for it so the canvas is not drawn on afterwards.
         */
        public void stopThread() {
            running = false;
            try {
                drawThread.join();
            } catch (InterruptedException e) {
                // If interrupted, the wait is abandoned and the drawing thread may still be
                // running.
                e.printStackTrace();
            }

        }

        public void startThread() {
            running = true;
            // A new Thread is created each time because a finished Thread cannot be started again.
            drawThread = new Thread(this);
            drawThread.start();
        }
    }

}
