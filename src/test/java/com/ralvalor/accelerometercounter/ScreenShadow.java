/*
 * Records what the app's SurfaceView draws so the tests can read it: the drawing thread locks and
 * posts canvases through the holder, and each post swaps buffers and counts a frame, while the
 * test thread reads frames(), first() and screen() under the same monitor. Every shadow whose
 * holder is taken is listed, so the resetter can stop drawing threads left running between tests.
 */
package com.ralvalor.accelerometercounter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's display, for the start and the tests: Robolectric's SurfaceView has no Surface, so
 * this holder gives a valid one whose canvas draws into a bitmap of the screen's size. Each posted
 * frame is kept as the screen.
 */
@Implements(SurfaceView.class)
public class ScreenShadow extends ShadowSurfaceView {

    /**
     * Static so the static resetter can reach every shadow; guarded by its own lock.
     */
    private static final List<ScreenShadow> SHOWN = new ArrayList<>();

    @RealObject
    private SurfaceView realView;

    /**
     * screen, first and frames are written by the drawing thread and read by the test thread,
     * always under this shadow's monitor.
     */
    private Bitmap screen;
    private Bitmap first;
    private long frames;

    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        // Two screen-sized buffers drawn into by turns, so a test's run does not fill the
        // machine's memory with a new bitmap for each frame.
        private Bitmap frame;

        @Override
        public Surface getSurface() {
            return new Surface() {
                @Override
                public boolean isValid() {
                    return true;
                }
            };
        }

        @Override
        public Canvas lockCanvas() {
            // The first lock makes one buffer; at the first post frame takes screen's null value,
            // so the next lock makes the second, and from then on the two alternate.
            if (frame == null) {
                DisplayMetrics metrics = realView.getResources().getDisplayMetrics();
                frame = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
                // A surface's canvas has no density, so bitmaps are drawn at their own pixel size.
                frame.setDensity(Bitmap.DENSITY_NONE);
            }
            return new Canvas(frame);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            synchronized (ScreenShadow.this) {
                Bitmap posted = frame;
                frame = screen;
                screen = posted;
                if (frames++ == 0) {
                    // The first frame is copied, since its buffer is drawn over two posts later.
                    first = posted.copy(Bitmap.Config.ARGB_8888, false);
                }
            }
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        synchronized (SHOWN) {
            // The holder may be asked for many times; the list keeps each shadow once.
            if (!SHOWN.contains(this)) {
                SHOWN.add(this);
            }
        }
        return holder;
    }

    /** At the end of each test, the app's drawing threads that are still running are stopped. */
    @Resetter
    public static void reset() {
        synchronized (SHOWN) {
            for (ScreenShadow shown : SHOWN) {
                // Only chart views have a drawing thread to stop; other views are just dropped
                // from the list.
                if (shown.realView instanceof MainActivity.ChartView) {
                    MainActivity.ChartView chart = (MainActivity.ChartView) shown.realView;
                    if (chart.drawThread != null && chart.drawThread.isAlive()) {
                        chart.stopThread();
                    }
                }
            }
            SHOWN.clear();
        }
    }

    /** How many frames the app has posted. */
    synchronized long frames() {
        return frames;
    }

    /** The first frame the app posted, or null before it. */
    synchronized Bitmap first() {
        return first;
    }

    /** A copy of the last frame the app posted, or null before the first. */
    synchronized Bitmap screen() {
        // Copied under the monitor, so the next post cannot hand this buffer back for drawing
        // while it is being copied.
        return screen == null ? null : screen.copy(Bitmap.Config.ARGB_8888, false);
    }
}
