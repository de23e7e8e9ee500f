package com.ralvalor.accelerometercounter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Activity that counts from accelerometer readings, resampling sensor events onto a fixed time
 * grid before passing each sample to processSample().
 */
public class MainActivity extends Activity implements View.OnTouchListener, SensorEventListener {
    static boolean mAdIsLoaded;
    static boolean adViewAttached;
    static FrameLayout sAdsContainer;
    boolean buttonAPressed;
    boolean buttonBPressed;
    long firstEventTimestamp;
    boolean buttonCPressed;
    DrawView drawView;
    boolean buttonDPressed;
    double sumX;
    double sumY;
    boolean buttonEPressed;
    double sumZ;
    long lastTimestamp;
    boolean buttonFPressed;
    boolean buttonGPressed;
    boolean buttonHPressed;
    boolean buttonIPressed;
    boolean buttonJPressed;
    float lastX;
    float lastY;
    long sampleTime;
    float lastZ;
    long startTimestamp;
    long lastEventTime;
    float prevX;
    float plotLeft;
    float plotTop;
    float plotWidth;
    Paint textPaint;
    Bitmap backBuffer;
    long lastResampleTime;
    float prevY;
    int currentInterval;
    float prevZ;
    float plotHeight;
    Paint linePaint;
    Bitmap overlayBitmap;
    RelativeLayout mAdContainer;
    long nextSampleTime;
    long lastSampleTime;
    float textSize;
    float lineHeight;
    float markerSize;
    float scaleFactor;
    int rotationDegrees;
    Sensor accelerometerSensor;
    Sensor linearAccelerationSensor;
    SensorManager sensorManager;
    SoundPool soundPool;
    float x;
    boolean adsEnabled2 = true;
    boolean fastSampling = false;
    boolean gameOver = false;
    boolean paused2 = false;
    boolean countingActive = false;
    boolean resumedFromPause = false;
    boolean useLinearAccelerometer = true;
    boolean accAvailable = false;
    boolean hasLinearSensor = false;
    long sensorEventCount = 0L;
    float sensorRate = 0.0F;
    boolean graphEnabled = true;
    boolean removeGravity = true;
    long outputSampleCount = 0L;
    float sampleX = 0.0F;
    float sampleY = 0.0F;
    float sampleZ = 0.0F;
    boolean samplingStarted = false;
    float gravityX = 0.0F;
    float gravityY = 0.0F;
    float gravityZ = 0.0F;
    long lastGravityTime = 0L;
    int clickDownSoundId = 0;
    int clickSoundId = 0;
    int countZero = 0;
    Boolean initialized;
    /**
     * Output sample spacing in nanoseconds: 20,000,000 ns is 20 ms, or 50 samples per second.
     */
    int sampleIntervalNs = 20000000;
    int touchCount = 0;
    boolean inTrigger = false;
    long accumulatedTime = 0L;
    boolean deTriggerArmed = true;
    boolean deTriggerFailed = false;
    /**
     * One slot per pointer, for up to 20 simultaneous touches.
     */
    boolean[] touchActive = new boolean[20];
    boolean[] touchHandled = new boolean[20];
    long tiempoInicioPausa = 0L;
    long tiempoTotalPausa = 0L;
    boolean measurementPaused = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (adsEnabled2 && !gameOver && !paused2) {
            if (!mAdIsLoaded) {
                addAdBanner();
            }
            // The flag is static, so the banner container is attached once across activity
            // instances.
            if (mAdIsLoaded && !adViewAttached) {
                sAdsContainer.addView(mAdContainer);
                adViewAttached = true;
            }
        }
        resumedFromPause = false;
        // Time spent away counts as pause only while counting runs and the user has not paused it.
        if (!measurementPaused && countingActive) {
            tiempoTotalPausa += System.currentTimeMillis() - tiempoInicioPausa;
            resumedFromPause = true;
        }
        buttonAPressed = false;
        buttonBPressed = false;
        buttonCPressed = false;
        buttonDPressed = false;
        buttonEPressed = false;
        buttonFPressed = false;
        buttonGPressed = false;
        buttonHPressed = false;
        buttonIPressed = false;
        buttonJPressed = false;
        // Display rotation constants 0 to 3 map to 0, 90, 180 and 270 degrees.
        int rotation = ((WindowManager) getSystemService("window")).getDefaultDisplay().getRotation();
        if (rotation == 0) {
            rotationDegrees = 0;
        }
        if (rotation == 1) {
            rotationDegrees = 90;
        }
        if (rotation == 2) {
            rotationDegrees = 180;
        }
        if (rotation == 3) {
            rotationDegrees = 270;
        }
        sensorManager = (SensorManager) getSystemService("sensor");
        accAvailable = true;
        if (sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() == 0) {
            accAvailable = false;
        }
        hasLinearSensor = true;
        if (sensorManager.getSensorList(Sensor.TYPE_LINEAR_ACCELERATION).size() == 0) {
            hasLinearSensor = false;
            // without a linear acceleration sensor, fall back to the plain accelerometer
            if (accAvailable) {
                useLinearAccelerometer = false;
            }
        }
        // Restarting the count makes sensorRate measure the new registration afresh.
        sensorEventCount = 0L;
        if (accAvailable) {
            Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            accelerometerSensor = defaultSensor;
            if (fastSampling) {
                sensorManager.registerListener(this, defaultSensor, SensorManager.SENSOR_DELAY_FASTEST);
            } else {
                sensorManager.registerListener(this, defaultSensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
        if (hasLinearSensor) {
            Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
            linearAccelerationSensor = defaultSensor;
            if (fastSampling) {
                sensorManager.registerListener(this, defaultSensor, SensorManager.SENSOR_DELAY_FASTEST);
            } else {
                sensorManager.registerListener(this, defaultSensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
        // sound
        soundPool = new SoundPool(15, AudioManager.STREAM_MUSIC, 0);
        clickDownSoundId = soundPool.load(this, R.raw.clickdown, 1);
        clickSoundId = soundPool.load(this, R.raw.clcik, 1);
        countZero = soundPool.load(this, R.raw.smash2, 1);
        // Touches in progress before leaving must not stay marked down.
        for (int i = 0; i < 20; i++) {
            touchActive[i] = false;
        }
        drawView.startThread();
        initialized = Boolean.TRUE;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Both sensors may be registered, so events from the one not in use are dropped.
        if (useLinearAccelerometer ? event.sensor != linearAccelerationSensor : event.sensor != accelerometerSensor) {
            return;
        }
        float[] values = event.values;
        float ax = values[0];
        float ay = values[1];
        float az = values[2];
        long timestamp = event.timestamp;
        long eventCount = sensorEventCount;
        if (eventCount == 0L) {
            firstEventTimestamp = timestamp;
        }
        // average sensor rate in events per second
        if (eventCount > 10L) {
            // Mean nanoseconds per event, turned into seconds and inverted; e.g. 50 events over
            // 1e9 ns gives 20 ms each, so 50 Hz. It waits for more than 10 events so the average
            // covers many intervals.
            sensorRate = 1.0F / ((float) (timestamp - firstEventTimestamp) / eventCount * 1e-09F);
        }
        sensorEventCount = eventCount + 1L;
        // map device axes to the current screen orientation
        int rotation = rotationDegrees;
        // Rotate the device axes into screen axes; at 90 degrees (ax, ay) becomes (-ay, ax).
        if (rotation == 90) {
            float swapped = -ay;
            ay = ax;
            ax = swapped;
        }
        if (rotation == 180) {
            ax = -ax;
            ay = -ay;
        }
        if (rotation == 270) {
            float swapped = ay;
            ay = -ax;
            ax = swapped;
        }
        // Restart the resampling state at this event so the time spent away is not integrated as
        // one long step.
        if (resumedFromPause) {
            lastX = ax;
            prevX = ax;
            lastY = ay;
            prevY = ay;
            lastZ = az;
            prevZ = az;
            lastEventTime = timestamp;
            prevEventTime = timestamp;
            sumZ = 0.0;
            sumY = 0.0;
            sumX = 0.0;
            lastSampleTime = timestamp;
            nextSampleTime = currentInterval + timestamp;
            resumedFromPause = false;
        }
        // slow low-pass filter estimating gravity
        float gx = gravityX = gravityX * 0.995F + ax * 0.005F;
        float gy = gravityY = gravityY * 0.995F + ay * 0.005F;
        float gz = gravityZ = gravityZ * 0.995F + 0.005F * az;
        lastGravityTime = timestamp;
        if (removeGravity) {
            ax -= gx;
            ay -= gy;
            az -= gz;
        }
        if (!measurementPaused) {
            if (!samplingStarted) {
                startTimestamp = timestamp;
                lastResampleTime = timestamp;
                lastTimestamp = timestamp;
                samplingStarted = true;
                int interval = currentInterval = sampleIntervalNs;
                lastX = ax;
                prevX = ax;
                lastY = ay;
                prevY = ay;
                lastZ = az;
                prevZ = az;
                lastEventTime = timestamp;
                prevEventTime = timestamp;
                sumZ = 0.0;
                sumY = 0.0;
                sumX = 0.0;
                lastSampleTime = timestamp;
                nextSampleTime = interval + timestamp;
                outputSampleCount = 0L;
                inTrigger = true;
                deTriggerArmed = true;
                deTriggerFailed = false;
                accumulatedTime = 0L;
            }
            // integrate acceleration over time to resample it at fixed intervals
            long eventTime = lastEventTime;
            long sampleStart = lastSampleTime;
            // Measure from the later of the last event and the last sample boundary, so time
            // already carried into the sums is not counted twice.
            long elapsed = sampleStart > eventTime ? timestamp - sampleStart : timestamp - eventTime;
            float elapsedF = elapsed;
            double stepX = ax * elapsedF;
            sumX = sumX + stepX;
            double stepY = ay * elapsedF;
            sumY = sumY + stepY;
            double stepZ = elapsedF * az;
            sumZ = sumZ + stepZ;
            if (timestamp >= nextSampleTime) {
                // Whole intervals since the last boundary; e.g. 45 ms with a 20 ms interval gives
                // 2.
                int intervals = (int) Math.floor((float) (timestamp - sampleStart) / currentInterval);
                if (intervals > 1) {
                    // gap of several intervals: interpolate the first one, then repeat the last value
                    float fraction = (float) (lastResampleTime - lastSampleTime) / currentInterval;
                    float weighted = prevX * fraction;
                    float remainder = 1.0F - fraction;
                    sampleX = weighted + lastX * remainder;
                    sampleY = prevY * fraction + lastY * remainder;
                    sampleZ = fraction * prevZ + remainder * lastZ;
                    sampleTime = nextSampleTime;
                    processSample();
                    nextSampleTime = (lastSampleTime = nextSampleTime) + currentInterval;
                    for (int i = 1; i < intervals; i++) {
                        sampleX = lastX;
                        sampleY = lastY;
                        sampleZ = lastZ;
                        sampleTime = nextSampleTime;
                        processSample();
                        nextSampleTime = (lastSampleTime = nextSampleTime) + currentInterval;
                    }
                    // Realign to sampleIntervalNs so a changed interval takes effect from the next
                    // boundary.
                    long previousBoundary = nextSampleTime - currentInterval;
                    int interval = sampleIntervalNs;
                    nextSampleTime = previousBoundary + interval;
                    currentInterval = interval;
                } else {
                    // replace the last step by the part up to the sample boundary and average
                    long boundary = nextSampleTime;
                    // Only the part of this step that falls before the boundary belongs to this
                    // sample.
                    float partial = boundary - lastEventTime;
                    double partX = ax * partial;
                    double totalX = sumX = sumX - stepX + partX;
                    double partY = ay * partial;
                    double totalY = sumY = sumY - stepY + partY;
                    double partZ = partial * az;
                    double totalZ = sumZ = sumZ - stepZ + partZ;
                    int interval = currentInterval;
                    // Dividing the integral by the interval gives the mean; e.g. a constant 1.0
                    // over 20,000,000 ns sums to 2e7, and 2e7 / 2e7 = 1.0.
                    sampleX = (float) (totalX / (float) interval);
                    sampleY = (float) (totalY / (float) interval);
                    sampleZ = (float) (totalZ / (float) interval);
                    sampleTime = boundary;
                    processSample();
                    nextSampleTime = (lastSampleTime = nextSampleTime) + (currentInterval = sampleIntervalNs);
                }
                // The time past the boundary starts the sums for the next sample.
                float remaining = timestamp - lastSampleTime;
                double restX = ax * remaining;
                sumX = 0.0 + restX;
                double restY = ay * remaining;
                sumY = 0.0 + restY;
                double restZ = az * remaining;
                sumZ = 0.0 + restZ;
                lastResampleTime = timestamp;
            }
            // Keep the previous reading for the interpolation used when several intervals are
            // skipped.
            prevX = lastX;
            prevY = lastY;
            prevZ = lastZ;
            prevEventTime = lastEventTime;
            lastX = ax;
            lastY = ay;
            lastZ = az;
            lastEventTime = timestamp;
        } else {
            // Before sampling starts, this makes the shift below zero.
            if (!samplingStarted) {
                lastTimestamp = timestamp;
            }
            // shift all time references by the paused duration
            long pausedFor = timestamp - lastTimestamp;
            lastResampleTime += pausedFor;
            lastSampleTime += pausedFor;
            nextSampleTime += pausedFor;
            lastEventTime += pausedFor;
            prevEventTime += pausedFor;
        }
        // Updated on every accepted event, paused or not, so each pause shift covers only the time
        // since the previous event.
        lastTimestamp = timestamp;
    }
}
