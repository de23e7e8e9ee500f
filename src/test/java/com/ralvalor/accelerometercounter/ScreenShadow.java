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

/**
 * The phone's display, for the start and the tests: Robolectric's SurfaceView has no Surface, so
 * this holder gives a valid one whose canvas draws into a bitmap of the screen's size. Each posted
 * frame is kept as the screen.
 */
@Implements(SurfaceView.class)
public class ScreenShadow extends ShadowSurfaceView {

    private static final Object LOCK = new Object();
    private static Bitmap screen;
    private static long frames;
    private static Bitmap first;

    @RealObject
    private SurfaceView realView;

    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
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
            DisplayMetrics metrics = realView.getResources().getDisplayMetrics();
            frame = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
            // A surface's canvas has no density, so bitmaps are drawn at their own pixel size.
            frame.setDensity(Bitmap.DENSITY_NONE);
            return new Canvas(frame);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            synchronized (LOCK) {
                screen = frame;
                if (frames++ == 0) {
                    first = frame;
                }
            }
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Resetter
    public static void reset() {
        synchronized (LOCK) {
            screen = null;
            first = null;
            frames = 0;
        }
    }

    /** How many frames the app has posted. */
    static long frames() {
        synchronized (LOCK) {
            return frames;
        }
    }

    /** The first frame the app posted, or null before it. */
    static Bitmap first() {
        synchronized (LOCK) {
            return first;
        }
    }

    /** The last frame the app posted, or null before the first. */
    static Bitmap screen() {
        synchronized (LOCK) {
            return screen;
        }
    }
}
