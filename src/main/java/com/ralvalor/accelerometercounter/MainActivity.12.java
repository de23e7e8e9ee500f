package com.ralvalor.accelerometercounter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.util.Locale;

public class MainActivity extends Activity
        implements View.OnTouchListener, SensorEventListener {
    boolean buttonAActive;
    long buttonAPressTime;
    boolean buttonBActive;
    float buttonHX;
    float flashIconIX;
    long buttonBPressTime;
    float buttonHY;
    float flashIconIY;
    Canvas canvas;
    boolean buttonCActive;
    float labelX;
    long buttonCPressTime;
    float labelY;
    boolean buttonDActive;
    float buttonGX;
    Bitmap backgroundBitmap;
    long buttonDPressTime;
    float buttonGY;
    Bitmap iconBitmapA;
    boolean buttonEActive;
    Bitmap iconBitmapAFlash;
    long frameTime;
    long buttonEPressTime;
    Bitmap iconBitmapB;
    long lastFrameTime;
    boolean buttonFActive;
    float buttonJX;
    Bitmap iconBitmapBFlash;
    long buttonFPressTime;
    float buttonJY;
    Bitmap iconBitmapC;
    float overlayX;
    boolean buttonGActive;
    Bitmap iconBitmapCFlash;
    float canvasWidth;
    float overlayY;
    long buttonGPressTime;
    Bitmap iconBitmapD;
    float canvasHeight;
    boolean buttonHActive;
    float buttonKX;
    Bitmap iconBitmapDFlash;
    long buttonHPressTime;
    float buttonKY;
    Bitmap iconBitmapE;
    boolean buttonIActive;
    Paint tintPaint;
    Bitmap iconBitmapHighlight;
    long createdTime;
    long buttonIPressTime;
    Paint countLabelPaint;
    Bitmap iconBitmapE2;
    boolean buttonMActive;
    float buttonLX;
    Paint timeLabelPaint;
    Bitmap iconBitmapF;
    Bitmap overlayBitmap;
    long flashIconJTime;
    float buttonLY;
    Paint beigeTextPaint;
    Bitmap acBitmap;
    float backgroundY;
    Paint pinkTextPaint;
    Bitmap acHighlightBitmap;
    float backgroundX;
    Paint darkRedSmallTextPaint;
    Bitmap dcBitmap;
    float buttonMX;
    Paint darkRedTextPaint;
    Bitmap dcHighlightBitmap;
    float buttonMY;
    Bitmap unitIconBitmap1;
    Bitmap unitIconBitmap0;
    Bitmap unitIconBitmap2;
    float buttonAX;
    float buttonNX;
    Bitmap unitIconBitmap3;
    float buttonAY;
    float buttonNY;
    Bitmap tickBitmap1;
    Bitmap tickBitmap2;
    float touchX;
    Bitmap bitmapA;
    float buttonBX;
    float buttonOX;
    Bitmap rHighlightBitmap;
    float touchY;
    float accX;
    float buttonBY;
    float buttonOY;
    float accY;
    Paint gridPaint;
    Bitmap backBuffer;
    Bitmap thetaHighlightBitmap;
    Bitmap phiBitmap;
    float accZ;
    float accR;
    float accTheta;
    float buttonCX;
    float bottomMargin;
    Bitmap phiHighlightBitmap;
    float buttonCY;
    float buttonRY;
    float lowerAreaX;
    Bitmap editBitmap;
    float lowerAreaY;
    Bitmap editHighlightBitmap;
    float elapsedX;
    Bitmap riseBitmap;
    float buttonDX;
    float buttonSX;
    float elapsedY;
    Bitmap riseHighlightBitmap;
    float buttonDY;
    float buttonSY;
    float elapsedYAlt;
    Bitmap fallBitmap;
    Bitmap fallHighlightBitmap;
    long startMillis;
    float countX;
    float buttonEX;
    float iconFX;
    float countY;
    float buttonEY;
    float iconFY;
    float accPhi;
    Paint linePaint;
    float buttonSize;
    float readingX;
    float readingY;
    float buttonFX;
    float iconHX;
    float readingsX;
    float buttonFY;
    float iconHY;
    float readingsY;
    float buttonGXExtra;
    float iconIX;
    float buttonGYExtra;
    float iconIY;
    boolean showGrid = true;
    boolean settingsOpen = false;
    boolean vibrateOnCount = true;
    boolean showAccValues = true;
    boolean acCoupling = true;
    boolean gUnits = false;
    /**
     * Mode 3 is R. Modes 4 and 5 are Theta and Phi, as marked where the icons are drawn.
     */
    int detectUnit = 3;
    boolean countOnRise = true;
    /**
     * With gUnits false by default, this starting trigger value is read as m/s².
     */
    float triggerXyzrValue = 12.0F;
    float triggerThetaPhiValue = 45.0F;
    float plotScale = 1.0F;
    Boolean countingStarted = setupDone = Boolean.FALSE;
    int elapsedSeconds = 0;
    int loadMax = 50;
    int intervalIndex = 6;
    /**
     * Twelve labels, indices 0–11. The step-down and step-up icons are tinted at index 0 and 11.
     * The default index 6 shows "50 Hz".
     */
    String[] sampleRateLabels = {"0.5 Hz", "1 Hz", "2 Hz", "5 Hz", "10 Hz", "20 Hz", "50 Hz", "100 Hz", "200 Hz", "500 Hz", "1 kHz",
            "2 kHz"};
    int touchMode = 0;
    boolean showCounts = false;
    long counterCount = 0L;
    float countsPerMinute = 0.0F;
    long countsStart = 0L;
    int deTriggerReadings = 0;
    boolean overlayReady = false;
    /**
     * Minimum splash time in milliseconds, and the span over which the time arc reaches 360°.
     */
    int splashDuration = 800;
    boolean showSplash = true;
    boolean[] touchFlags = new boolean[20];
    int historyIndex = 0;
    float elapsedSeconds2 = 0.0F;
    long elapsedMillis = 0L;
    boolean autoScale = true;
    boolean forceRescale = false;

    /**
     * Draws the splash and the main screen on its own thread. It reads and clears fields of the
     * enclosing activity while doing so.
     */
    public class ChartView extends SurfaceView implements Runnable {

        Thread drawThread = null;
        boolean running = false;
        SurfaceHolder holder = getHolder();

        public ChartView(Context context) {
            super(context);
        }

        @Override
        public void run() {
            // Runs until running is cleared. Each pass draws at most one frame.
            while (running) {
                // Nothing is drawn until the surface is valid; the loop just spins until then.
                if (holder.getSurface().isValid()) {

                    frameTime = System.currentTimeMillis();
                    // timing loop 100 frames per second
                    if (lastFrameTime - frameTime < 10) {
                        try {
                            Thread.sleep(10);  // wait for 10 ms
                        } catch (InterruptedException e) {
                        }
                        // Re-read after sleeping so timing and flash checks in this frame use the
                        // current time.
                        frameTime = System.currentTimeMillis();
                    } // end if statement for 100Hz max. refresh

                    if (showSplash) {
                        // Paint object for progress text
                        final Paint pText2 = new Paint();
                        pText2.setColor(Color.argb(255, 250, 250, 250));  // text (250,250,250)
                        // Text and arc sizes scale with the shorter screen side, so they fit in
                        // both orientations.
                        float f = (float) canvasWidth;
                        if (canvasHeight < canvasWidth) f = (float) canvasHeight;
                        pText2.setTextSize(0.07f * f);
                        pText2.setStrokeWidth(2.0f);
                        final Paint pText3 = new Paint();   // Repeat if needed to change thickness or size
                        final Paint pRed = new Paint();
                        pRed.setColor(Color.argb(0xFF, 211, 59, 47)); // Pale red #D33B2F
                        pRed.setStrokeWidth(5.0f); // Thick line!

                        final Paint pText1 = new Paint(); // Paint object for title text

                        pText1.setColor(Color.argb(255, 220, 220, 220));  // text for Title
                        pText1.setTextSize(0.07f * f);
                        pText1.setStrokeWidth(1);  // Thinner for title text
                        pText1.setStyle(Paint.Style.FILL_AND_STROKE);

                        // lockCanvas can return null, for example while the surface is being torn
                        // down. That frame is then skipped, and unlock is only called on a canvas
                        // that was actually locked.
                        canvas = holder.lockCanvas();  // prepare the canvas
                        if (canvas != null) {
                            canvas.drawRGB(0, 0, 0);
                            // The overlay is drawn only once overlayReady is set, so the splash
                            // never draws a bitmap that is not yet available.
                            if (overlayReady)
                                canvas.drawBitmap(overlayBitmap, overlayX, overlayY, null); // overlay bitmap
                            // Progress Indicator arc
                            float arcROverall = (float) 0.2 * f;  // Arc radius in pixels
                            float xCenter = (float) 0.5 * (float) canvasWidth;  // Arc centred near middle of the screen
                            float yCenter = (float) 0.7 * (float) canvasHeight;  // Arc centred near lower part of the screen
                            float deltaX, deltaY;

                            float startAngle = (float) 0.0;  // Start at 0 degrees (+ve is clockwise from east)
                            // The arc shows the smaller of load progress and time progress, so it
                            // never runs ahead of either. With loadMax 50 and elapsedSeconds 25,
                            // the load angle is 180°. With splashDuration 800 and 400 ms gone, the
                            // time angle is also 180°.
                            float lengthOfArc =  // End angle for progress (for end it should be 360 degrees)
                                    (float) elapsedSeconds * (float) 360.0 / (float) loadMax;
                            float timeProgress = (float) (360.0) *          // Angle reached by elapsed splash time
                                    (float) (frameTime - createdTime) / (float) (splashDuration);
                            if (timeProgress < lengthOfArc)
                                lengthOfArc = timeProgress;

                            // Time progress keeps growing after splashDuration, so the arc is
                            // capped at a full circle.
                            if (lengthOfArc > 360.0)   // Not too long
                                lengthOfArc = 360;

                            // One dash is drawn per degree. Alpha ramps from 50 at 0° towards 200
                            // at 360°. Once the arc passes 120°, its first 1.5 × (length − 120)
                            // degrees use a base of 104 instead. For a 200° arc, that is the first
                            // 120 degrees. The largest alpha, 104 + 149 = 253, stays within 0–255.
                            for (float px = startAngle; px < lengthOfArc; px += 1.0) {
                                int alphaMin = 50;
                                float alphaDiff = (float) 150 * px / (float) 360;
                                int alphaMax = alphaMin + (int) alphaDiff;
                                if ((lengthOfArc > 120) && (px < 1.5f * (lengthOfArc - 120))) {
                                    alphaMax = 104 + (int) alphaDiff;  // Brighter start of the arc
                                }
                                pRed.setAlpha(alphaMax);
                                // Degrees are converted to radians. Screen y grows downwards, so
                                // increasing angles sweep clockwise from east.
                                deltaX = (float) (arcROverall * Math.cos((float) (px / 180.0f * 3.141592653589793)));
                                deltaY = (float) (arcROverall * Math.sin((float) (px / 180.0f * 3.141592653589793)));

                                // Two ends to the dash
                                canvas.drawLine(xCenter + deltaX,
                                        yCenter + deltaY,
                                        xCenter + deltaX * (float) 0.7,
                                        yCenter + deltaY * (float) 0.7,
                                        pRed);
                            }  // end progress indicator loop

                            // Show progress text and title
                            float textInRectLength;

                            float textL1 = 0.685f;    // vertical position of progress text
                            float textL4 = 0.1f;      // vertical position of title

                            String textLine3L = "Loading";  // Show Progress
                            textInRectLength = (float) 0.5 * pText2.measureText(textLine3L);
                            // Half the measured width is subtracted to centre the text
                            // horizontally. The vertical offset of 0.04 × f scales with text size.
                            canvas.drawText(textLine3L,
                                    (float) 0.5 * (float) canvasWidth - textInRectLength,   // Text starts left
                                    (float) textL1 * (float) canvasHeight + (float) 0.04 * (float) f,   // Text vertically centred
                                    pText2);

                            textLine3L = "Accelerometer Counter";
                            textInRectLength = (float) 0.5 * pText1.measureText(textLine3L);
                            canvas.drawText(textLine3L,
                                    (float) 0.5 * (float) canvasWidth - textInRectLength,   // Text starts left
                                    (float) textL4 * (float) canvasHeight + (float) 0.04 * (float) f,   // Text vertically centred
                                    pText1);
                            // End splash once its duration has passed and counting has started
                            if (((frameTime - createdTime) > splashDuration) && countingStarted) {
                              showSplash = false;           // Splash finished as elapsed time exceeded
                            }

                        // Posts the finished frame; only reached when the lock succeeded.
                        holder.unlockCanvasAndPost(canvas); // unlock canvas
                        }
                    } else {  // End of splash loading indicator, start of main drawing
                        canvas = holder.lockCanvas();  // prepare the canvas
                        if (canvas != null) {
                            canvas.drawRGB(0, 0, 0);  // fill canvas with black for bitmap overlays
                            canvas.drawBitmap(backgroundBitmap, backgroundX, backgroundY, null);  // Draw background bitmap

                            // While forceRescale is set, elapsedSeconds2 is not refreshed, so the
                            // elapsed time and the count rate below both hold their last values.
                            // elapsedMillis is subtracted from the time since startMillis.
                            if (!forceRescale)
                                elapsedSeconds2 = (float) (System.currentTimeMillis() - startMillis - elapsedMillis) * (float) 0.001;
                            String textToDraw;
                            // Below 20 s one decimal is kept, so 12.34 shows "12.3 s". From 20 s
                            // the value is floored, so 27.9 shows "27 s".
                            if (elapsedSeconds2 < (float) 20.0)   // Keep one figure after point if less than 20 seconds
                                textToDraw = "  " + String.format(Locale.getDefault(), "%.1f", elapsedSeconds2) + " s";
                            else
                                textToDraw = "  " + String.valueOf((int) Math.floor(elapsedSeconds2)) + " s";
                            // The label and value are centred as one line on elapsedX. Half of
                            // each width is subtracted, and the value starts after the full label
                            // width. With a 200 px label and an 80 px value, drawing starts at
                            // elapsedX − 140.
                            float textLength = 0.5f * timeLabelPaint.measureText("Elapsed time = ");
                            textLength += 0.5f * pinkTextPaint.measureText(textToDraw);
                            float textLengthLabel = timeLabelPaint.measureText("Elapsed time = ");
                            if (showCounts) {
                                canvas.drawText("Elapsed time = ", elapsedX - textLength, elapsedY, timeLabelPaint);
                                canvas.drawText(textToDraw, elapsedX - textLength + textLengthLabel, elapsedY, pinkTextPaint);
                            } else {
                                canvas.drawText("Elapsed time = ", elapsedX - textLength, elapsedYAlt, timeLabelPaint);
                                canvas.drawText(textToDraw, elapsedX - textLength + textLengthLabel, elapsedYAlt, pinkTextPaint);
                            }

                            String counts;  // Count rate in counts/min
                            if (showCounts) {  // Count rate shown only when showCounts is set
                                // Guards the division below. A zero elapsed time shows a rate of 0
                                // instead of an infinite or NaN value.
                                if (elapsedSeconds2 == 0) {
                                    countsPerMinute = 0;
                                } else {
                                    // The rate counts only from countsStart and converts seconds
                                    // to minutes. For example, 30 counts in 45 s gives 30 / 0.75 =
                                    // 40.00 counts/min.
                                    countsPerMinute = (counterCount - countsStart) / (elapsedSeconds2 / 60);
                                }

                                counts = "  " + String.format(Locale.getDefault(), "%.2f", countsPerMinute);

                                // The same centring scheme as the elapsed time, around countX.
                                textLength = 0.5f * countLabelPaint.measureText("Counts/min = ");
                                textLength += 0.5f * beigeTextPaint.measureText(counts);
                                textLengthLabel = countLabelPaint.measureText("Counts/min = ");

                                canvas.drawText("Counts/min = ", countX - textLength, countY, countLabelPaint);
                                canvas.drawText(counts, countX - textLength + textLengthLabel, countY, beigeTextPaint);
                            }
                            // The chart is drawn after the text, so it paints over any overlap.
                            drawChart();

                            // Draw readouts if wanted
                            if (showAccValues) {
                                drawReadout("X");
                                drawReadout("Y");
                                drawReadout("Z");
                                drawReadout("R");
                                drawReadout("T");  // Theta
                                drawReadout("P");  // Phi
                            }

                            drawAxisButtons();

                            // The counter is shown with 8 digits at the lower area position.
                            drawDigits(counterCount, lowerAreaX, lowerAreaY, 8);  // draw counter with 8 digits


                            // Each flash flag is cleared by this loop once its time has passed. A
                            // flash therefore lasts at least the stated time and ends on the first
                            // frame after it.
                            if (buttonAActive) {  // highlighted for 1250 ms after press
                                canvas.drawBitmap(iconBitmapAFlash, buttonAX, buttonAY, null);
                                if ((System.currentTimeMillis() - buttonAPressTime) > 1250)
                                    buttonAActive = false;
                            } else {
                                canvas.drawBitmap(iconBitmapA, buttonAX, buttonAY, null);
                            }

                            if (buttonBActive) {  // highlighted for 1250 ms after press
                                canvas.drawBitmap(iconBitmapBFlash, buttonBX, buttonBY, null);
                                if ((System.currentTimeMillis() - buttonBPressTime) > 1250)
                                    buttonBActive = false;
                            } else
                                canvas.drawBitmap(iconBitmapB, buttonBX, buttonBY, null);

                            if (buttonCActive) {   // highlighted for 250 ms after press
                                canvas.drawBitmap(iconBitmapCFlash, buttonCX, buttonCY, null);
                                if ((System.currentTimeMillis() - buttonCPressTime) > 250)
                                    buttonCActive = false;
                            } else
                                canvas.drawBitmap(iconBitmapC, buttonCX, buttonCY, null);

                            // Unlike the timed flashes, icon D stays highlighted for as long as
                            // forceRescale is set.
                            if (forceRescale) {   // highlighted icon D while forceRescale is set
                                canvas.drawBitmap(iconBitmapDFlash, buttonDX, buttonDY, null);
                            } else {
                                canvas.drawBitmap(iconBitmapD, buttonDX, buttonDY, null);
                            }

                            if (buttonDActive) {   // highlighted for 250 ms after press
                                // The step-down icon is tinted at index 0, the lowest rate, where
                                // it cannot go further.
                                if (intervalIndex > 0)
                                    canvas.drawBitmap(iconBitmapHighlight, buttonEX, buttonEY, null);
                                else
                                    canvas.drawBitmap(iconBitmapHighlight, buttonEX, buttonEY, tintPaint);
                                if ((System.currentTimeMillis() - buttonDPressTime) > 250)
                                    buttonDActive = false;
                            } else {
                                if (intervalIndex > 0)
                                    canvas.drawBitmap(iconBitmapE, buttonEX, buttonEY, null);
                                else
                                    canvas.drawBitmap(iconBitmapE, buttonEX, buttonEY, tintPaint);
                            }
                            if (buttonEActive) {
                                // The step-up icon is tinted at index 11, the last label.
                                if (intervalIndex < 11)
                                    canvas.drawBitmap(iconBitmapF, buttonFX, buttonFY, null);
                                else
                                    canvas.drawBitmap(iconBitmapF, buttonFX, buttonFY, tintPaint);
                                if ((System.currentTimeMillis() - buttonEPressTime) > 250)
                                    buttonEActive = false;
                            } else {
                                if (intervalIndex < 11)
                                    canvas.drawBitmap(iconBitmapE2, buttonFX, buttonFY, null);
                                else
                                    canvas.drawBitmap(iconBitmapE2, buttonFX, buttonFY, tintPaint);
                            }

                            if (acCoupling) {// AC coupling highlight
                                canvas.drawBitmap(acHighlightBitmap, buttonGXExtra, buttonGYExtra, null);
                                canvas.drawBitmap(dcBitmap, buttonHX, buttonHY, null);
                            } else {
                                canvas.drawBitmap(acBitmap, buttonGXExtra, buttonGYExtra, null);
                                canvas.drawBitmap(dcHighlightBitmap, buttonHX, buttonHY, null);
                            }
                            // detectUnit picks which of the six mode icons is drawn highlighted.
                            // Any value outside 0–5 draws none of these six icons.
                            if (detectUnit == 0) {
                                canvas.drawBitmap(unitIconBitmap0, buttonGX, buttonGY, null);
                                canvas.drawBitmap(unitIconBitmap2, buttonJX, buttonJY, null);
                                canvas.drawBitmap(tickBitmap1, buttonKX, buttonKY, null);
                                canvas.drawBitmap(bitmapA, buttonLX, buttonLY, null);
                                canvas.drawBitmap(backBuffer, buttonMX, buttonMY, null);
                                canvas.drawBitmap(phiBitmap, buttonNX, buttonNY, null);
                            } else if (detectUnit == 1) {
                                canvas.drawBitmap(unitIconBitmap1, buttonGX, buttonGY, null);
                                canvas.drawBitmap(unitIconBitmap3, buttonJX, buttonJY, null);
                                canvas.drawBitmap(tickBitmap1, buttonKX, buttonKY, null);
                                canvas.drawBitmap(bitmapA, buttonLX, buttonLY, null);
                                canvas.drawBitmap(backBuffer, buttonMX, buttonMY, null);
                                canvas.drawBitmap(phiBitmap, buttonNX, buttonNY, null);
                            } else if (detectUnit == 2) {
                                canvas.drawBitmap(unitIconBitmap1, buttonGX, buttonGY, null);
                                canvas.drawBitmap(unitIconBitmap2, buttonJX, buttonJY, null);
                                canvas.drawBitmap(tickBitmap2, buttonKX, buttonKY, null);
                                canvas.drawBitmap(bitmapA, buttonLX, buttonLY, null);
                                canvas.drawBitmap(backBuffer, buttonMX, buttonMY, null);
                                canvas.drawBitmap(phiBitmap, buttonNX, buttonNY, null);
                            } else if (detectUnit == 3) { // R
                                canvas.drawBitmap(unitIconBitmap1, buttonGX, buttonGY, null);
                                canvas.drawBitmap(unitIconBitmap2, buttonJX, buttonJY, null);
                                canvas.drawBitmap(tickBitmap1, buttonKX, buttonKY, null);
                                canvas.drawBitmap(rHighlightBitmap, buttonLX, buttonLY, null);
                                canvas.drawBitmap(backBuffer, buttonMX, buttonMY, null);
                                canvas.drawBitmap(phiBitmap, buttonNX, buttonNY, null);
                            } else if (detectUnit == 4) { // Theta
                                canvas.drawBitmap(unitIconBitmap1, buttonGX, buttonGY, null);
                                canvas.drawBitmap(unitIconBitmap2, buttonJX, buttonJY, null);
                                canvas.drawBitmap(tickBitmap1, buttonKX, buttonKY, null);
                                canvas.drawBitmap(bitmapA, buttonLX, buttonLY, null);
                                canvas.drawBitmap(thetaHighlightBitmap, buttonMX, buttonMY, null);
                                canvas.drawBitmap(phiBitmap, buttonNX, buttonNY, null);
                            } else if (detectUnit == 5) { // Phi
                                canvas.drawBitmap(unitIconBitmap1, buttonGX, buttonGY, null);
                                canvas.drawBitmap(unitIconBitmap2, buttonJX, buttonJY, null);
                                canvas.drawBitmap(tickBitmap1, buttonKX, buttonKY, null);
                                canvas.drawBitmap(bitmapA, buttonLX, buttonLY, null);
                                canvas.drawBitmap(backBuffer, buttonMX, buttonMY, null);
                                canvas.drawBitmap(phiHighlightBitmap, buttonNX, buttonNY, null);

                            }

                            // Minus button for the trigger value
                            if (buttonFActive) { // highlighted for 250 ms after press
                                canvas.drawBitmap(iconBitmapHighlight, iconFX, iconFY, null);
                                if ((System.currentTimeMillis() - buttonFPressTime) > 250)
                                    buttonFActive = false;
                            } else {
                                // Limits for the trigger value are ±981 in m/s² (about 100 g ×
                                // 9.81) and ±100 in g. Theta (mode 4) has a lower limit of 0°. Phi
                                // (mode 5) has no limit checked here, so its minus icon is never
                                // tinted.
                                boolean minusActive = true; // minus enabled unless at the lower limit
                                if ((detectUnit < 4) && (!gUnits) && (triggerXyzrValue <= ((float) -981.0)))
                                    minusActive = false;
                                if ((detectUnit < 4) && (gUnits) && (triggerXyzrValue <= ((float) -100.0)))
                                    minusActive = false;
                                if ((detectUnit == 4) && (triggerThetaPhiValue <= ((float) 0.0)))
                                    minusActive = false;


                                if (minusActive) {
                                    canvas.drawBitmap(iconBitmapE, iconFX, iconFY, null);
                                } else {
                                    canvas.drawBitmap(iconBitmapE, iconFX, iconFY, tintPaint); // tinted if not possible to move left
                                }
                            }
                            if (buttonGActive) {  // highlighted for 250 ms after press
                                canvas.drawBitmap(iconBitmapF, iconHX, iconHY, null);
                                if ((System.currentTimeMillis() - buttonGPressTime) > 250)
                                    buttonGActive = false;
                            } else {
                                // Upper limits mirror the lower ones: 981 m/s², 100 g, and 180°
                                // for Theta. Phi again has no check.
                                boolean plusActive = true; // plus enabled unless at the upper limit
                                if ((detectUnit < 4) && (!gUnits) && (triggerXyzrValue >= (float) 981.0))
                                    plusActive = false;
                                if ((detectUnit < 4) && (gUnits) && (triggerXyzrValue >= (float) 100.0))
                                    plusActive = false;
                                if ((detectUnit == 4) && (triggerThetaPhiValue >= (float) 180.0))
                                    plusActive = false;

                                if (plusActive) {
                                    canvas.drawBitmap(iconBitmapE2, iconHX, iconHY, null);
                                } else {
                                    canvas.drawBitmap(iconBitmapE2, iconHX, iconHY, tintPaint); // tinted if not possible to move right
                                }
                            }

                            // The Edit flash lasts 450 ms and is timed from flashIconJTime.
                            if (buttonMActive) { // flash (Edit)
                                canvas.drawBitmap(editHighlightBitmap, buttonOX, buttonOY, null);
                                if ((System.currentTimeMillis() - flashIconJTime) > 450)
                                    buttonMActive = false;
                            } else {
                                canvas.drawBitmap(editBitmap, buttonOX, buttonOY, null); // Edit
                            }
                            if (buttonHActive) { // flash
                                canvas.drawBitmap(iconBitmapHighlight, iconIX, iconIY, null);
                                if ((System.currentTimeMillis() - buttonHPressTime) > 250)
                                    buttonHActive = false;
                            } else {
                                // The de-trigger minus icon is tinted when the count is already 0.
                                if (deTriggerReadings > 0) {
                                    canvas.drawBitmap(iconBitmapE, iconIX, iconIY, null);
                                } else {
                                    canvas.drawBitmap(iconBitmapE, iconIX, iconIY, tintPaint);
                                }

                            }
                            if (buttonIActive) { // flash
                                canvas.drawBitmap(iconBitmapF, flashIconIX, flashIconIY, null);
                                if ((System.currentTimeMillis() - buttonIPressTime) > 250)
                                    buttonIActive = false;
                            } else {
                                // The de-trigger plus icon is tinted once the count reaches
                                // 100000.
                                if (deTriggerReadings < 100000) {
                                    canvas.drawBitmap(iconBitmapE2, flashIconIX, flashIconIY, null);
                                } else {
                                    canvas.drawBitmap(iconBitmapE2, flashIconIX, flashIconIY, tintPaint);
                                }

                            }
                            // Rise and fall are exclusive, so exactly one of the two is
                            // highlighted.
                            if (countOnRise) {   // Highlight rise icon if count on rise selected
                                canvas.drawBitmap(riseHighlightBitmap, bottomMargin, buttonRY, null);
                                canvas.drawBitmap(fallBitmap, buttonSX, buttonSY, null);
                            } else { // Count on fall highlighted
                                canvas.drawBitmap(riseBitmap, bottomMargin, buttonRY, null);
                                canvas.drawBitmap(fallHighlightBitmap, buttonSX, buttonSY, null);
                            }


                            // intervalIndex indexes sampleRateLabels directly, so it must stay
                            // within 0–11 or this throws.
                            String rateLabelToShow = sampleRateLabels[intervalIndex];
                            textLength = 0.5f * darkRedSmallTextPaint.measureText(rateLabelToShow);
                            // Draw centred at labelX,labelY the sample rate label
                            canvas.drawText(rateLabelToShow, labelX - textLength, labelY, darkRedSmallTextPaint);
                            // Draw current trigger value centred
                            String triggerText = "";
                            // Modes 0–3 share triggerXyzrValue. Modes 4 and 5 (Theta and Phi)
                            // share triggerThetaPhiValue.
                            if (detectUnit < 4) {  // xyzr mode
                                if (gUnits) // More decimal places when units in g
                                    triggerText = String.format(Locale.getDefault(), "%.3f", triggerXyzrValue) + " g";
                                else {// m/s2 mode
                                    triggerText = String.format(Locale.getDefault(), "%.2f", triggerXyzrValue) + " m/s\u00B2";
                                }
                            } else { // Theta or Phi mode
                                triggerText = String.format(Locale.getDefault(), "%.3f", triggerThetaPhiValue) + " \u00B0";
                            }
                            textLength = 0.5f * darkRedTextPaint.measureText(triggerText);
                            canvas.drawText(triggerText, readingX - textLength, readingY, darkRedTextPaint);
                            // Draw current number of de-trigger readings centred
                            String deTriggerText = "";
                            // Exactly one reading takes the singular.
                            if (deTriggerReadings == 1) {
                                deTriggerText = String.valueOf(deTriggerReadings) + " reading";
                            } else {
                                deTriggerText = String.valueOf(deTriggerReadings) + " readings";
                            }
                            textLength = 0.5f * darkRedTextPaint.measureText(deTriggerText);
                            canvas.drawText(deTriggerText, readingsX - textLength, readingsY, darkRedTextPaint);

                            // Only main frames record lastFrameTime; splash frames leave it
                            // unchanged.
                            lastFrameTime = frameTime;  // save this time for next time in
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
            }
        }
    }
}
