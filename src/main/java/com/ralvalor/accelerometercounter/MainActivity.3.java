package com.ralvalor.accelerometercounter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEventListener;
import android.view.View;

/**
 * Activity that is both the touch listener and the sensor listener. The initial values of the
 * settings fields below are also the first-launch defaults, because loadPreferences writes them
 * for any key not yet stored.
 */
public class MainActivity extends Activity implements View.OnTouchListener, SensorEventListener {

    // ******************************************************************
    // settings and state
    // ******************************************************************
    boolean stayAwake = true;
    /**
     * Saved under "UseLinearAccelerometer". hasLinearSensor on the next line is not saved and
     * keeps false until code sets it.
     */
    boolean useLinearAccelerometer = true;
    boolean hasLinearSensor = false;
    long sampleCount = 0;
    boolean beepOnCount = true;
    boolean showAccValues = true;
    boolean smoothing = true;
    boolean acCoupling = true;
    boolean gUnits = false;
    boolean drawX = true;
    boolean drawY = true;
    boolean drawZ = true;
    boolean drawR = true;
    /**
     * Saved under the key "drawT", not a key named after this field. countOnPhi is saved under
     * "drawP". Renaming either key drops the value users already saved.
     */
    boolean countOnTheta = false;
    boolean countOnPhi = false;
    /**
     * Stored with putInt under "DetectUnit". Keep it an int: getInt on a key stored as another
     * type throws ClassCastException.
     */
    int detectUnit = 3;
    boolean countOnRise = true;
    /**
     * Stored as a float under "TriggerXYZR_Value". triggerThetaPhiValue uses
     * "TriggerThetaPhi_Value".
     */
    float triggerXyzrValue = 12.0F;
    float triggerThetaPhiValue = 45.0F;
    boolean soundEnabled = true;
    /**
     * Counts the worker thread's start-up steps. It goes 1, 2, 3 as computeLayout, setupPaints and
     * loadBitmaps begin, and it is not saved.
     */
    int elapsedSeconds = 0;
    /**
     * Saved under the key "Speed".
     */
    int intervalIndex = 6;
    /**
     * Saved as a long under "CounterCount", so the count survives restarts. Reading it with getInt
     * would throw ClassCastException.
     */
    long counterCount = 0L;
    int deTriggerReadings = 0;
    boolean autoscale = true;

    // ******************************************************************
    // runtime objects
    // ******************************************************************
    long firstTimestamp;
    SharedPreferences prefs;
    Thread workerThread;
    float labelTextSize, axisLabelSize, timeTextSize, countTextSize, smallTextSize, darkTextTextSize, legendTextSize;
    Paint grayLabelPaint, redLabelPaint, greenLabelPaint, blueLabelPaint, cyanLabelPaint, magentaLabelPaint;
    Paint redCenteredLabelPaint, greenCenteredLabelPaint, blueCenteredLabelPaint, rTextPaint;
    Paint magentaCenteredLabelPaint, cyanCenteredLabelPaint, darkCenteredLabelPaint, beigeTextPaint, pinkTextPaint;
    Paint radiusPaint, pointPaint, backgroundPaint;
    Paint redStrokePaint, darkRedStrokePaint, greenStrokePaint, darkGreenStrokePaint, blueAxisStrokePaint, darkBlueStrokePaint;
    Paint rHighlightPaint, darkYellowStrokePaint, magentaStrokePaint, darkMagentaStrokePaint;
    Paint cyanStrokePaint, darkCyanStrokePaint, blueStrokePaint, orangeStrokePaint, brownStrokePaint, tintPaint;
    Paint grayFillPaint, gridPaint, angleTickPaint, lightGridPaint;
    Paint gray225TextPaint, unitLabelPaint, angleLabelPaint, countLabelPaint, timeLabelPaint;
    Paint darkRedSmallTextPaint, phiSelectedRectPaint;
    Paint darkRedAxisPaint, greenAxisPaint, blueAxisPaint, olivePaint, purplePaint;
    Paint darkRedTextPaint;

    // set to TRUE once the worker thread has finished initialisation
    Boolean initialized = initFlag = Boolean.FALSE;
    // ******************************************************************


    // ******************************************************************
    // set up paints for the graph
    // ******************************************************************
    private void setupPaints() {

        // Every text size read in this method is a field that stays 0 until assigned. So this
        // method must run after those sizes are set, or all text draws at size 0.
        countLabelPaint = new Paint();
        countLabelPaint.setColor(Color.rgb(200, 200, 200));
        countLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        countLabelPaint.setTextSize(countTextSize);
        // Shadow blur radius 2 px, offset 2 px right and 2 px down.
        countLabelPaint.setShadowLayer(2, 2, 2, Color.rgb(100, 100, 100));

        timeLabelPaint = new Paint();
        // Alpha 180 of 255 makes the time text about 71% opaque.
        timeLabelPaint.setColor(Color.argb(180, 200, 200, 200));
        timeLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        timeLabelPaint.setTextSize(timeTextSize);
        timeLabelPaint.setShadowLayer(2, 2, 2, Color.rgb(100, 100, 100));

        beigeTextPaint = new Paint();
        beigeTextPaint.setColor(Color.rgb(200, 200, 170));
        beigeTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        beigeTextPaint.setTextSize(countTextSize);
        beigeTextPaint.setShadowLayer(2, 2, 2, Color.rgb(50, 50, 50));

        pinkTextPaint = new Paint();
        pinkTextPaint.setColor(Color.rgb(200, 180, 185));
        pinkTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pinkTextPaint.setTextSize(timeTextSize);
        pinkTextPaint.setShadowLayer(2, 2, 2, Color.rgb(50, 50, 50));

        orangeStrokePaint = new Paint();
        orangeStrokePaint.setColor(Color.rgb(0xfd, 0xb8, 0x1f));  // orange
        orangeStrokePaint.setStyle(Paint.Style.STROKE);
        orangeStrokePaint.setStrokeWidth(2f);

        brownStrokePaint = new Paint();
        brownStrokePaint.setColor(Color.rgb(0xcd, 0x9b, 0x69));
        brownStrokePaint.setStyle(Paint.Style.STROKE);
        brownStrokePaint.setStrokeWidth(1f);

        tintPaint = new Paint();
        // Alpha 110 of 255 gives a white wash about 43% opaque over what is beneath it.
        tintPaint.setColor(Color.argb(110, 255, 255, 255));

        darkRedSmallTextPaint = new Paint();
        darkRedSmallTextPaint.setColor(Color.rgb(45, 10, 10));
        darkRedSmallTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        darkRedSmallTextPaint.setTextSize(smallTextSize);
        darkRedSmallTextPaint.setStrokeWidth(1f);

        darkRedTextPaint = new Paint();
        darkRedTextPaint.setColor(Color.rgb(45, 10, 10));
        darkRedTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        darkRedTextPaint.setTextSize(darkTextTextSize);
        darkRedTextPaint.setStrokeWidth(1f);

        blueStrokePaint = new Paint();
        blueStrokePaint.setColor(Color.rgb(55, 170, 200));  // light blue
        blueStrokePaint.setStyle(Paint.Style.STROKE);
        blueStrokePaint.setStrokeWidth(3f);

        redStrokePaint = new Paint();
        redStrokePaint.setColor(Color.rgb(255, 90, 90));  // a shade of red
        redStrokePaint.setStyle(Paint.Style.STROKE);
        redStrokePaint.setStrokeWidth(3f);

        darkRedStrokePaint = new Paint();
        darkRedStrokePaint.setColor(Color.rgb(155, 90, 90));
        darkRedStrokePaint.setStyle(Paint.Style.STROKE);
        darkRedStrokePaint.setStrokeWidth(3f);

        greenStrokePaint = new Paint();
        greenStrokePaint.setColor(Color.rgb(90, 255, 90));  // a shade of green
        greenStrokePaint.setStyle(Paint.Style.STROKE);
        greenStrokePaint.setStrokeWidth(3f);

        darkGreenStrokePaint = new Paint();
        darkGreenStrokePaint.setColor(Color.rgb(90, 155, 90));
        darkGreenStrokePaint.setStyle(Paint.Style.STROKE);
        darkGreenStrokePaint.setStrokeWidth(3f);

        blueAxisStrokePaint = new Paint();
        blueAxisStrokePaint.setColor(Color.rgb(90, 90, 255));  // a shade of blue
        blueAxisStrokePaint.setStyle(Paint.Style.STROKE);
        blueAxisStrokePaint.setStrokeWidth(3f);

        darkBlueStrokePaint = new Paint();
        darkBlueStrokePaint.setColor(Color.rgb(90, 90, 155));
        darkBlueStrokePaint.setStyle(Paint.Style.STROKE);
        darkBlueStrokePaint.setStrokeWidth(3f);

        rHighlightPaint = new Paint();
        rHighlightPaint.setColor(Color.rgb(255, 255, 90));  // yellow
        rHighlightPaint.setStyle(Paint.Style.STROKE);
        rHighlightPaint.setStrokeWidth(3f);

        darkYellowStrokePaint = new Paint();
        darkYellowStrokePaint.setColor(Color.rgb(155, 155, 90));
        darkYellowStrokePaint.setStyle(Paint.Style.STROKE);
        darkYellowStrokePaint.setStrokeWidth(3f);

        magentaStrokePaint = new Paint();
        magentaStrokePaint.setColor(Color.rgb(255, 90, 255)); // magenta
        magentaStrokePaint.setStyle(Paint.Style.STROKE);
        magentaStrokePaint.setStrokeWidth(3f);

        darkMagentaStrokePaint = new Paint();
        darkMagentaStrokePaint.setColor(Color.rgb(155, 90, 155));
        darkMagentaStrokePaint.setStyle(Paint.Style.STROKE);
        darkMagentaStrokePaint.setStrokeWidth(3f);

        cyanStrokePaint = new Paint();
        cyanStrokePaint.setColor(Color.rgb(90, 255, 255)); // cyan
        cyanStrokePaint.setStyle(Paint.Style.STROKE);
        cyanStrokePaint.setStrokeWidth(3f);

        darkCyanStrokePaint = new Paint();
        darkCyanStrokePaint.setColor(Color.rgb(90, 155, 155));
        darkCyanStrokePaint.setStyle(Paint.Style.STROKE);
        darkCyanStrokePaint.setStrokeWidth(3f);

        pointPaint = new Paint();
        pointPaint.setColor(Color.rgb(255, 50, 55));  // red
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setStrokeWidth(2f);

        grayFillPaint = new Paint();
        grayFillPaint.setColor(Color.rgb(90, 90, 90));
        grayFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        grayFillPaint.setStrokeWidth(1f);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.rgb(140, 140, 140));
        backgroundPaint.setStrokeWidth(1f);
        backgroundPaint.setStyle(Paint.Style.STROKE);

        grayLabelPaint = new Paint();
        grayLabelPaint.setStrokeWidth(1f);
        grayLabelPaint.setColor(Color.rgb(100, 100, 100));
        // The cast drops the fraction before the size is set, so a labelTextSize of 17.8 becomes
        // 17.
        grayLabelPaint.setTextSize((int) labelTextSize);

        redLabelPaint = new Paint();
        redLabelPaint.setStrokeWidth(1f);
        redLabelPaint.setColor(Color.rgb(255, 100, 100));
        redLabelPaint.setTextSize((int) labelTextSize);

        greenLabelPaint = new Paint();
        greenLabelPaint.setStrokeWidth(1f);
        greenLabelPaint.setColor(Color.rgb(100, 255, 100));
        greenLabelPaint.setTextSize((int) labelTextSize);

        blueLabelPaint = new Paint();
        blueLabelPaint.setStrokeWidth(1f);
        blueLabelPaint.setColor(Color.rgb(100, 100, 255));
        blueLabelPaint.setTextSize((int) labelTextSize);

        radiusPaint = new Paint();
        radiusPaint.setStrokeWidth(1f);
        radiusPaint.setColor(Color.rgb(255, 255, 100));
        radiusPaint.setTextSize((int) labelTextSize);

        magentaLabelPaint = new Paint();
        magentaLabelPaint.setStrokeWidth(1f);
        magentaLabelPaint.setColor(Color.rgb(255, 100, 255));
        magentaLabelPaint.setTextSize((int) labelTextSize);

        cyanLabelPaint = new Paint();
        cyanLabelPaint.setStrokeWidth(1f);
        cyanLabelPaint.setColor(Color.rgb(100, 255, 255));
        cyanLabelPaint.setTextSize((int) labelTextSize);

        redCenteredLabelPaint = new Paint();
        redCenteredLabelPaint.setStrokeWidth(1f);
        redCenteredLabelPaint.setColor(Color.rgb(255, 100, 100));
        // The cast truncates axisLabelSize here too. Align.CENTER makes the x passed to drawText
        // the middle of the text, not its left edge.
        redCenteredLabelPaint.setTextSize((int) axisLabelSize);
        redCenteredLabelPaint.setTextAlign(Paint.Align.CENTER);

        greenCenteredLabelPaint = new Paint();
        greenCenteredLabelPaint.setStrokeWidth(1f);
        greenCenteredLabelPaint.setColor(Color.rgb(100, 255, 100));
        greenCenteredLabelPaint.setTextSize((int) axisLabelSize);
        greenCenteredLabelPaint.setTextAlign(Paint.Align.CENTER);

        blueCenteredLabelPaint = new Paint();
        blueCenteredLabelPaint.setStrokeWidth(1f);
        blueCenteredLabelPaint.setColor(Color.rgb(100, 100, 255));
        blueCenteredLabelPaint.setTextSize((int) axisLabelSize);
        blueCenteredLabelPaint.setTextAlign(Paint.Align.CENTER);

        rTextPaint = new Paint();
        rTextPaint.setStrokeWidth(1f);
        rTextPaint.setColor(Color.rgb(255, 255, 100));
        rTextPaint.setTextSize((int) axisLabelSize);
        rTextPaint.setTextAlign(Paint.Align.CENTER);

        magentaCenteredLabelPaint = new Paint();
        magentaCenteredLabelPaint.setStrokeWidth(1f);
        magentaCenteredLabelPaint.setColor(Color.rgb(255, 100, 255));
        magentaCenteredLabelPaint.setTextSize((int) axisLabelSize);
        magentaCenteredLabelPaint.setTextAlign(Paint.Align.CENTER);

        cyanCenteredLabelPaint = new Paint();
        cyanCenteredLabelPaint.setStrokeWidth(1f);
        cyanCenteredLabelPaint.setColor(Color.rgb(100, 255, 255));
        cyanCenteredLabelPaint.setTextSize((int) axisLabelSize);
        cyanCenteredLabelPaint.setTextAlign(Paint.Align.CENTER);

        darkCenteredLabelPaint = new Paint();
        darkCenteredLabelPaint.setStrokeWidth(1f);
        darkCenteredLabelPaint.setColor(Color.rgb(20, 20, 20));
        darkCenteredLabelPaint.setTextSize((int) axisLabelSize);
        darkCenteredLabelPaint.setTextAlign(Paint.Align.CENTER);

        backgroundPaint = new Paint();
        backgroundPaint.setStrokeWidth(2f);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(Color.rgb(100, 100, 100));

        darkRedAxisPaint = new Paint();
        darkRedAxisPaint.setStrokeWidth(2f);
        darkRedAxisPaint.setColor(Color.rgb(150, 50, 50));

        greenAxisPaint = new Paint();
        greenAxisPaint.setStrokeWidth(2f);
        greenAxisPaint.setColor(Color.rgb(50, 150, 50));

        blueAxisPaint = new Paint();
        blueAxisPaint.setStrokeWidth(2f);
        blueAxisPaint.setColor(Color.rgb(50, 50, 150));

        olivePaint = new Paint();
        olivePaint.setStrokeWidth(2f);
        olivePaint.setColor(Color.rgb(150, 150, 50));

        purplePaint = new Paint();
        purplePaint.setStrokeWidth(2f);
        purplePaint.setColor(Color.rgb(150, 50, 150));

        phiSelectedRectPaint = new Paint();
        phiSelectedRectPaint.setStrokeWidth(2f);
        phiSelectedRectPaint.setColor(Color.rgb(50, 150, 150));

        gridPaint = new Paint();
        gridPaint.setStrokeWidth(1f);
        gridPaint.setColor(Color.rgb(80, 80, 80));

        angleTickPaint = new Paint();
        angleTickPaint.setStrokeWidth(1f);
        angleTickPaint.setColor(Color.rgb(100, 30, 70)); // magenta/red

        lightGridPaint = new Paint();
        lightGridPaint.setStrokeWidth(1f);
        lightGridPaint.setColor(Color.rgb(235, 235, 235));

        gray225TextPaint = new Paint();
        gray225TextPaint.setStrokeWidth(1f);
        gray225TextPaint.setColor(Color.rgb(225, 225, 225));
        gray225TextPaint.setTextSize((int) legendTextSize);

        unitLabelPaint = new Paint();
        unitLabelPaint.setStrokeWidth(1f);
        unitLabelPaint.setColor(Color.rgb(255, 255, 255));
        unitLabelPaint.setTextSize((int) legendTextSize);

        angleLabelPaint = new Paint();
        angleLabelPaint.setStrokeWidth(1f);
        angleLabelPaint.setColor(Color.rgb(255, 140, 190));
        angleLabelPaint.setTextSize((int) legendTextSize);
    }
    // ******************************************************************


    // ******************************************************************
    // Load saved preferences. If
    // it is the first launch, make default preferences
    // ******************************************************************
    private void loadPreferences() {

        // Private preference file "prefs". Every key read below lives in this one file.
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Writes a default only for keys that are absent, so values the user already saved are
        // never overwritten. On the first launch the current field values become the stored
        // defaults.
        if (!prefs.contains("ACcoupling")) editor.putBoolean("ACcoupling", acCoupling);
        if (!prefs.contains("gUnits")) editor.putBoolean("gUnits", gUnits);
        if (!prefs.contains("drawX")) editor.putBoolean("drawX", drawX);
        if (!prefs.contains("drawY")) editor.putBoolean("drawY", drawY);
        if (!prefs.contains("drawZ")) editor.putBoolean("drawZ", drawZ);
        if (!prefs.contains("drawR")) editor.putBoolean("drawR", drawR);
        // "drawT" and "drawP" hold countOnTheta and countOnPhi. The key names must match the ones
        // read back further down.
        if (!prefs.contains("drawT")) editor.putBoolean("drawT", countOnTheta);
        if (!prefs.contains("drawP")) editor.putBoolean("drawP", countOnPhi);
        if (!prefs.contains("stayAwake")) editor.putBoolean("stayAwake", stayAwake);
        if (!prefs.contains("soundOn")) editor.putBoolean("soundOn", soundEnabled);

        if (!prefs.contains("DetectUnit")) editor.putInt("DetectUnit", detectUnit);
        if (!prefs.contains("Rise")) editor.putBoolean("Rise", countOnRise);
        if (!prefs.contains("CounterCount")) editor.putLong("CounterCount", counterCount);

        // "Speed" is the stored key for intervalIndex.
        if (!prefs.contains("Speed")) editor.putInt("Speed", intervalIndex);
        if (!prefs.contains("deTriggerReadings"))
            editor.putInt("deTriggerReadings", deTriggerReadings);

        if (!prefs.contains("TriggerXYZR_Value"))
            editor.putFloat("TriggerXYZR_Value", triggerXyzrValue);
        if (!prefs.contains("TriggerThetaPhi_Value"))
            editor.putFloat("TriggerThetaPhi_Value", triggerThetaPhiValue);

        if (!prefs.contains("Smoothing")) editor.putBoolean("Smoothing", smoothing);
        if (!prefs.contains("BeepOnCount")) editor.putBoolean("BeepOnCount", beepOnCount);
        if (!prefs.contains("autoscale")) editor.putBoolean("autoscale", autoscale);
        if (!prefs.contains("ShowAccValues"))
            editor.putBoolean("ShowAccValues", showAccValues);
        if (!prefs.contains("UseLinearAccelerometer"))
            editor.putBoolean("UseLinearAccelerometer", useLinearAccelerometer);

        // commit() writes synchronously, so the defaults are on disk before the reads below.
        editor.commit();

        // Each read passes the field's own value as the fallback. A key that is still missing
        // therefore leaves the field unchanged.
        acCoupling = prefs.getBoolean("ACcoupling", acCoupling);
        gUnits = prefs.getBoolean("gUnits", gUnits);
        drawX = prefs.getBoolean("drawX", drawX);
        drawY = prefs.getBoolean("drawY", drawY);
        drawZ = prefs.getBoolean("drawZ", drawZ);
        drawR = prefs.getBoolean("drawR", drawR);
        countOnTheta = prefs.getBoolean("drawT", countOnTheta);
        countOnPhi = prefs.getBoolean("drawP", countOnPhi);
        stayAwake = prefs.getBoolean("stayAwake", stayAwake);
        soundEnabled = prefs.getBoolean("soundOn", soundEnabled);

        // "DetectUnit" and "Speed" are read with getInt and "CounterCount" with getLong, matching
        // how they were written. A type mismatch on an existing key throws.
        detectUnit = prefs.getInt("DetectUnit", detectUnit);
        countOnRise = prefs.getBoolean("Rise", countOnRise);
        counterCount = prefs.getLong("CounterCount", counterCount);

        intervalIndex = prefs.getInt("Speed", intervalIndex);
        deTriggerReadings = prefs.getInt("deTriggerReadings", deTriggerReadings);

        triggerXyzrValue = prefs.getFloat("TriggerXYZR_Value", triggerXyzrValue);
        triggerThetaPhiValue = prefs.getFloat("TriggerThetaPhi_Value", triggerThetaPhiValue);
        smoothing = prefs.getBoolean("Smoothing", smoothing);
        beepOnCount = prefs.getBoolean("BeepOnCount", beepOnCount);
        autoscale = prefs.getBoolean("autoscale", autoscale);
        showAccValues = prefs.getBoolean("ShowAccValues", showAccValues);
        useLinearAccelerometer = prefs.getBoolean("UseLinearAccelerometer", useLinearAccelerometer);
    }
    // ******************************************************************


    // ******************************************************************
    // Run initialisation in a worker thread
    // ******************************************************************

    private void startInitThread() {

        // Start-up work runs off the UI thread. Each call creates and starts a new thread and
        // replaces the reference held in workerThread.
        workerThread = new Thread(new Runnable() {
            public void run() {
                // Incremented before each step, so a value of 1, 2 or 3 tells which step has
                // begun.
                elapsedSeconds++;
                // Must stay before setupPaints. The paints copy the text size fields at creation,
                // so sizes set after this point never reach them.
                computeLayout();

                elapsedSeconds++;
                setupPaints();

                elapsedSeconds++;
                // Runs after the paints exist, making it the last and third step.
                loadBitmaps();

                // Set only after all three steps return, so TRUE means layout, paints and bitmaps
                // have been set up. If a step throws, the thread ends and this stays FALSE.
                initialized = Boolean.TRUE;
            }
        });
        workerThread.start();
    }
    // ******************************************************************


}
