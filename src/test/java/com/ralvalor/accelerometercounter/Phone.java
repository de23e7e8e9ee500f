/*
 * Drives the app under Robolectric as a phone would, with an accelerometer, a linear-acceleration
 * sensor, touches and timed readings. Times are seconds after startMillis on the main looper's
 * clock: readings first run that clock on with runTo, then send the event. Frames come from the
 * app's own drawing thread, so frame waits poll the ScreenShadow in wall time.
 */
package com.ralvalor.accelerometercounter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/** The phone's part around the app: its sensors, its clock and its start. */
final class Phone {

    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final Sensor accelerometer;
    final Sensor linear;
    private final long startMillis = SystemClock.uptimeMillis();

    private Phone(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        linear = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
        // The sensors are added in the constructor, ahead of setup in start(), so they are present
        // before the activity is created.
        shadowOf(sensorManager).addSensor(accelerometer);
        shadowOf(sensorManager).addSensor(linear);
    }

    /** Starts the app through its whole lifecycle, with both sensors present. */
    static Phone start() {
        Phone phone = new Phone(Robolectric.buildActivity(MainActivity.class));
        phone.controller.setup();
        return phone;
    }

    /** The phone's display, as the app's chart view draws on it. */
    ScreenShadow display() {
        return Shadow.extract(activity.drawView);
    }

    /** Lets the app's clock and main thread run for the given time. */
    void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs until the splash has given way to the main screen and a main frame is posted. */
    void waitForMainScreen() throws InterruptedException {
        // The deadline is in wall time, since each round also sleeps 20 ms to let the drawing
        // thread post.
        long end = System.nanoTime() + 30_000_000_000L;
        while (activity.showSplash || display().frames() == 0) {
            if (System.nanoTime() > end) {
                throw new AssertionError("the splash did not give way to the main screen");
            }
            run(50);
            Thread.sleep(20);
        }
        // The loop can end on a splash frame, so one more frame is awaited to be sure of a
        // main-screen one.
        nextFrames(1);
    }

    /** Runs the clock on to the given time in seconds after the start. */
    void runTo(double seconds) {
        // Only moves forward: started at uptime 1000 ms, runTo(2.5) at uptime 1800 runs 1700 ms,
        // while a time already past runs nothing.
        long ahead = startMillis + (long) (seconds * 1000) - SystemClock.uptimeMillis();
        if (ahead > 0) {
            run(ahead);
        }
    }

    /** Waits for the drawing thread to post the given number of new frames. */
    void nextFrames(int frames) throws InterruptedException {
        long target = display().frames() + frames;
        long end = System.nanoTime() + 30_000_000_000L;
        // Polls without running the looper, as frames come from the app's drawing thread.
        while (display().frames() < target) {
            if (System.nanoTime() > end) {
                throw new AssertionError("no frame was drawn");
            }
            Thread.sleep(10);
        }
    }

    /** Seconds since the start by the app's clock. */
    double now() {
        return (SystemClock.uptimeMillis() - startMillis) / 1000.0;
    }

    /** A finger put down at the centre of a rectangle (x, y, width, height) and left there. */
    void press(float x, float y, float width, float height) {
        touch(MotionEvent.ACTION_DOWN, x + width / 2, y + height / 2);
    }

    /** A finger lifted at the given point. */
    void lift(float x, float y, float width, float height) {
        touch(MotionEvent.ACTION_UP, x + width / 2, y + height / 2);
    }

    /** A short tap at the centre of a rectangle. */
    void tap(float x, float y, float width, float height) {
        press(x, y, width, height);
        lift(x, y, width, height);
    }

    void touch(int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state; onTouch is called directly
        // rather than dispatched through the view.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        activity.onTouch(activity.drawView, event);
        event.recycle();
    }

    /** One reading a hundredth of a second, from now on for the given time, of a signal of t. */
    void feed(Sensor sensor, double seconds, Signal signal) {
        // The first reading falls on the next hundredth after now plus one more, so it is strictly
        // later than any earlier reading: now 1.234 s gives 1.24 + 0.01 = 1.25 s.
        double from = Math.ceil(now() * 100) / 100 + 0.01;
        // Three seconds make 300 readings, with the signal asked at 0 to 2.99 s after the first
        // one.
        for (int i = 0; i < Math.round(seconds * 100); i++) {
            float[] v = signal.at(i / 100.0);
            reading(sensor, from + i / 100.0, v[0], v[1], v[2]);
        }
    }

    interface Signal {
        float[] at(double t);
    }

    /** Delivers one reading (m/s²) of a sensor at the given time in seconds after the start. */
    void reading(Sensor sensor, double seconds, float x, float y, float z) {
        // The clock is run to the reading's time first, so timers due before it fire before the
        // event arrives.
        runTo(seconds);
        // Timestamps share the uptime base: startMillis 1000 and 1.25 s give 1e9 + 1.25e9 = 2.25e9
        // ns.
        long nanos = startMillis * 1_000_000L + (long) (seconds * 1e9);
        shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(nanos)
                        .setValues(new float[] {x, y, z}).build(), sensor);
    }
}
