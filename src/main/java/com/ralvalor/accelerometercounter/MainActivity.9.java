package com.ralvalor.accelerometercounter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * Activity that is its own touch and sensor listener. It holds the scaled bitmaps, paints and
 * layout sizes that the inner ChartView reads directly when drawing.
 */
public class MainActivity extends Activity implements
        View.OnTouchListener, SensorEventListener {

    // Digit bitmaps:
    Bitmap blankDigitBitmap, digit0Bitmap, digit1Bitmap, digit2Bitmap, digit3Bitmap, digit4Bitmap, digit5Bitmap, digit6Bitmap, digit7Bitmap, digit8Bitmap, digit9Bitmap;

    // Button bitmaps and their highlighted versions:
    Bitmap iconBitmapA, iconBitmapAFlash, iconBitmapB, iconBitmapBFlash, iconBitmapC, iconBitmapCFlash, iconBitmapD, iconBitmapDFlash,
            iconBitmapE, iconBitmapHighlight, iconBitmapE2, iconBitmapF,
            acBitmap, acHighlightBitmap, dcBitmap, dcHighlightBitmap,
            unitIconBitmap1, backBuffer, unitIconBitmap2, bitmapA, unitIconBitmap0, tickBitmap2,
            rBitmap, rHighlightBitmap, thetaBitmap, thetaHighlightBitmap, phiBitmap, phiHighlightBitmap,
            editBitmap, editHighlightBitmap, riseBitmap, riseHighlightBitmap, fallBitmap, fallHighlightBitmap;

    /**
     * The overlay is scaled to the full screen. The background is scaled to backgroundWidth by
     * backgroundHeight.
     */
    Bitmap overlayBitmap, backgroundBitmap;

    boolean useLinearAccelerometer = true;

    // Fill paints of the enabled axis buttons:
    Paint xButtonPaint, yButtonPaint, zButtonPaint, rButtonPaint, thetaButtonPaint, phiButtonPaint;

    // Overlay paints of the selected axis button:
    Paint xSelectedPaint, ySelectedPaint, zSelectedPaint, rSelectedPaint, thetaSelectedPaint, phiSelectedPaint;

    // Label paints of the enabled axis buttons:
    Paint xLabelPaint, yLabelPaint, zLabelPaint, rLabelPaint, thetaLabelPaint, phiLabelPaint;

    Paint disabledButtonPaint, disabledLabelPaint;

    float
            digitSpacing, digitHeight, acWidth, acHeight,
            buttonLWidth, buttonLHeight, buttonMWidth, buttonMHeight, buttonNWidth, buttonNHeight,
            buttonOWidth, buttonOHeight, buttonRWidth, buttonRHeight, buttonSWidth, buttonSHeight,
            buttonAWidth, buttonAHeight, buttonBWidth, buttonBHeight, buttonCWidth, buttonCHeight;

    float
            buttonKWidth, buttonKHeight, buttonJWidth, buttonJHeight, buttonGWidth, buttonGHeight,
            buttonHWidth, buttonHHeight, buttonDWidth, buttonDHeight, buttonEWidth, buttonEHeight, buttonFWidth, buttonFHeight;

    float primaryValue, secondaryValue, tertiaryValue;

    // Number of bitmaps loaded so far:
    int elapsedSeconds = 0;

    boolean bitmapsLoaded = false;

    Canvas canvas;

    /**
     * Enabled flags for the X, Y, Z and R buttons. A disabled button is drawn grey and never shows
     * the selected overlay.
     */
    boolean drawX = true, drawY = true, drawZ = true, drawR = true;
    /**
     * Enabled flags for the θ and φ buttons. They work like drawX..drawR but start disabled.
     */
    boolean countOnTheta = false, countOnPhi = false;
    /**
     * Index of the selected axis button: 0 X, 1 Y, 2 Z, 3 R, 4 θ, 5 φ. The default 3 selects R,
     * which starts enabled.
     */
    int detectUnit = 3;

    // Screen dimensions:
    float screenWidth, screenHeight;

    float backgroundWidth, backgroundHeight;

    // Axis button geometry:
    float axisButtonWidth, axisButtonHeight, axisButtonTop,
            xColumnLeft, yColumnLeft, zColumnLeft, rColumnLeft, thetaColumnLeft, phiColumnLeft;

    // Axis button label positions:
    float labelBaselineY, xLabelX, yLabelX, zLabelX, rLabelX, thetaLabelX, phiLabelX;

    int pressedIndex = 0;

    /**
     * Decodes every drawable once and scales it to its layout size. All size fields must already
     * hold values of at least 1 pixel. createScaledBitmap throws IllegalArgumentException for a
     * zero or negative width or height, and each float is truncated toward zero first, so 0.9
     * becomes 0. The counter gains one per bitmap and is never reset here. One full call starting
     * from 0 leaves it at 47.
     */
    public void loadBitmaps() {

        BitmapFactory.Options options = new BitmapFactory.Options();

        // Decodes each drawable at its stored pixel size with no density scaling, because
        // createScaledBitmap below sets the final size anyway.
        options.inScaled = false;
        // A sample size of 1 decodes at full resolution, with no downsampling before the resize.
        options.inSampleSize = 1;
        options.inTargetDensity = 320;

        // The full-screen splash overlay is loaded first, before the flag below is set.
        Bitmap iconBitmapDOrig = BitmapFactory.decodeResource(getResources(), R.drawable.splash, options);
        overlayBitmap = Bitmap.createScaledBitmap(iconBitmapDOrig, (int)(screenWidth), (int)(screenHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        // This is set once the overlay exists, while the remaining 46 bitmaps are still to be
        // decoded.
        bitmapsLoaded = true;

        Bitmap blankDigitOrig = BitmapFactory.decodeResource(getResources(), R.drawable.n, options);
        // All eleven digit images share one cell size, so any digit can replace another in place.
        // A digitSpacing of 37.9 gives a 37-pixel-wide cell.
        blankDigitBitmap = Bitmap.createScaledBitmap(blankDigitOrig, (int)(digitSpacing), (int)(digitHeight), true);
        elapsedSeconds = elapsedSeconds + 1;
        Bitmap n0Orig = BitmapFactory.decodeResource(getResources(), R.drawable.n0, options);
        digit0Bitmap = Bitmap.createScaledBitmap(n0Orig, (int)(digitSpacing), (int)(digitHeight), true);
        elapsedSeconds = elapsedSeconds + 1;
        Bitmap n1Orig = BitmapFactory.decodeResource(getResources(), R.drawable.n1, options);
        digit1Bitmap = Bitmap.createScaledBitmap(n1Orig, (int)(digitSpacing), (int)(digitHeight), true);
        elapsedSeconds = elapsedSeconds + 1;
        Bitmap n2Orig = BitmapFactory.decodeResource(getResources(), R.drawable.n2, options);
        digit2Bitmap = Bitmap.createScaledBitmap(n2Orig, (int)(digitSpacing), (int)(digitHeight), true);
        elapsedSeconds = elapsedSeconds + 1;
        Bitmap n3Orig = BitmapFactory.decodeResource(getResources(), R.drawable.n3, options);
        digit3Bitmap = Bitmap.createScaledBitmap(n3Orig, (int)(digitSpacing), (int)(digitHeight), true);
        elapsedSeconds = elapsedSeconds + 1;
        Bitmap n4Orig = BitmapFactory.decodeResource(getResources(), R.drawable.n4, options);
        digit4Bitmap = Bitmap.createScaledBitmap(n4Orig, (int)(digitSpacing), (int)(digitHeight), true);
        elapsedSeconds = elapsedSeconds + 1;
        Bitmap n5Orig = BitmapFactory.decodeResource(getResources(), R.drawable.n5, options);
        digit5Bitmap = Bitmap.createScaledBitmap(n5Orig, (int)(digitSpacing), (int)(digitHeight), true);
        elapsedSeconds = elapsedSeconds + 1;
        Bitmap n6Orig = BitmapFactory.decodeResource(getResources(), R.drawable.n6, options);
        digit6Bitmap = Bitmap.createScaledBitmap(n6Orig, (int)(digitSpacing), (int)(digitHeight), true);
        elapsedSeconds = elapsedSeconds + 1;
        Bitmap n7Orig = BitmapFactory.decodeResource(getResources(), R.drawable.n7, options);
        digit7Bitmap = Bitmap.createScaledBitmap(n7Orig, (int)(digitSpacing), (int)(digitHeight), true);
        elapsedSeconds = elapsedSeconds + 1;
        Bitmap n8Orig = BitmapFactory.decodeResource(getResources(), R.drawable.n8, options);
        digit8Bitmap = Bitmap.createScaledBitmap(n8Orig, (int)(digitSpacing), (int)(digitHeight), true);
        elapsedSeconds = elapsedSeconds + 1;
        Bitmap n9Orig = BitmapFactory.decodeResource(getResources(), R.drawable.n9, options);
        digit9Bitmap = Bitmap.createScaledBitmap(n9Orig, (int)(digitSpacing), (int)(digitHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.background, options);
        backgroundBitmap = Bitmap.createScaledBitmap(bit, (int)(backgroundWidth), (int)(backgroundHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        // Each button image and its _hl version are scaled to the same width and height, so the
        // highlighted one can be drawn in exactly the same rectangle.
        Bitmap iconBitmapAOrig = BitmapFactory.decodeResource(getResources(), R.drawable.settings, options);
        iconBitmapA = Bitmap.createScaledBitmap(iconBitmapAOrig, (int)(buttonAWidth), (int)(buttonAHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        Bitmap iconBitmapAFlashOrig = BitmapFactory.decodeResource(getResources(), R.drawable.settings_hl, options);
        iconBitmapAFlash = Bitmap.createScaledBitmap(iconBitmapAFlashOrig, (int)(buttonAWidth), (int)(buttonAHeight), true);
        elapsedSeconds = elapsedSeconds + 1;


        Bitmap iconBitmapBOrig = BitmapFactory.decodeResource(getResources(), R.drawable.info1, options);
        iconBitmapB = Bitmap.createScaledBitmap(iconBitmapBOrig, (int)(buttonBWidth), (int)(buttonBHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        Bitmap iconBitmapBFlashOrig = BitmapFactory.decodeResource(getResources(), R.drawable.info1_hl, options);
        iconBitmapBFlash = Bitmap.createScaledBitmap(iconBitmapBFlashOrig, (int)(buttonBWidth), (int)(buttonBHeight), true);
        elapsedSeconds = elapsedSeconds + 1;


        Bitmap iconBitmapCOrig = BitmapFactory.decodeResource(getResources(), R.drawable.zero, options);
        iconBitmapC = Bitmap.createScaledBitmap(iconBitmapCOrig, (int)(buttonCWidth), (int)(buttonCHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        Bitmap iconBitmapCFlashOrig = BitmapFactory.decodeResource(getResources(), R.drawable.zero_hl, options);
        iconBitmapCFlash = Bitmap.createScaledBitmap(iconBitmapCFlashOrig, (int)(buttonCWidth), (int)(buttonCHeight), true);
        elapsedSeconds = elapsedSeconds + 1;


        Bitmap iconBitmapDOrig2 = BitmapFactory.decodeResource(getResources(), R.drawable.pause, options);
        iconBitmapD = Bitmap.createScaledBitmap(iconBitmapDOrig2, (int)(buttonDWidth),(int)( buttonDHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        Bitmap mBitmapDFlash = BitmapFactory.decodeResource(getResources(), R.drawable.pause_hl, options);
        iconBitmapDFlash = Bitmap.createScaledBitmap(mBitmapDFlash, (int)(buttonDWidth), (int)(buttonDHeight), true);
        elapsedSeconds = elapsedSeconds + 1;


        // From left and left_hl. Despite the names, iconBitmapE is the normal image and
        // iconBitmapHighlight the highlighted one.
        Bitmap iconBitmapE2Orig = BitmapFactory.decodeResource(getResources(), R.drawable.left, options);
        iconBitmapE = Bitmap.createScaledBitmap(iconBitmapE2Orig, (int)(buttonEWidth), (int)(buttonEHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        Bitmap iconBitmapE2FlashOrig = BitmapFactory.decodeResource(getResources(), R.drawable.left_hl, options);
        iconBitmapHighlight = Bitmap.createScaledBitmap(iconBitmapE2FlashOrig, (int)(buttonEWidth), (int)(buttonEHeight), true);
        elapsedSeconds = elapsedSeconds + 1;


        // From right and right_hl. iconBitmapE2 is the normal image and iconBitmapF the
        // highlighted one, both sized with buttonF.
        Bitmap iconBitmapFOrig = BitmapFactory.decodeResource(getResources(), R.drawable.right, options);
        iconBitmapE2 = Bitmap.createScaledBitmap(iconBitmapFOrig, (int)(buttonFWidth), (int)(buttonFHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        Bitmap iconBitmapF2FlashOrig = BitmapFactory.decodeResource(getResources(), R.drawable.right_hl, options);
        iconBitmapF = Bitmap.createScaledBitmap(iconBitmapF2FlashOrig, (int)(buttonFWidth), (int)(buttonFHeight), true);
        elapsedSeconds = elapsedSeconds + 1;


        // The ac images use acWidth/acHeight, while dc uses buttonH. Changing one pair's size
        // leaves the other unchanged.
        Bitmap iconBitmapGOrig = BitmapFactory.decodeResource(getResources(), R.drawable.ac, options);
        acBitmap = Bitmap.createScaledBitmap(iconBitmapGOrig, (int)(acWidth), (int)(acHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        Bitmap iconBitmapHOrig = BitmapFactory.decodeResource(getResources(), R.drawable.dc, options);
        dcBitmap = Bitmap.createScaledBitmap(iconBitmapHOrig, (int)(buttonHWidth), (int)(buttonHHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        // unitIconBitmap1 holds x, unitIconBitmap2 holds y and unitIconBitmap0 holds z. Their
        // sizes come from buttonG, buttonJ and buttonK respectively.
        Bitmap unitIconBitmapOrig1 = BitmapFactory.decodeResource(getResources(), R.drawable.x, options);
        unitIconBitmap1 = Bitmap.createScaledBitmap(unitIconBitmapOrig1, (int)(buttonGWidth), (int)(buttonGHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        Bitmap unitIconBitmapOrig2 = BitmapFactory.decodeResource(getResources(), R.drawable.y, options);
        unitIconBitmap2 = Bitmap.createScaledBitmap(unitIconBitmapOrig2, (int)(buttonJWidth), (int)(buttonJHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        Bitmap unitIconBitmapOrig0 = BitmapFactory.decodeResource(getResources(), R.drawable.z, options);
        unitIconBitmap0 = Bitmap.createScaledBitmap(unitIconBitmapOrig0, (int)(buttonKWidth), (int)(buttonKHeight), true);
        elapsedSeconds = elapsedSeconds + 1;


        Bitmap rOrig = BitmapFactory.decodeResource(getResources(), R.drawable.r, options);
        rBitmap = Bitmap.createScaledBitmap(rOrig, (int)(buttonLWidth), (int)(buttonLHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        Bitmap thetaOrig = BitmapFactory.decodeResource(getResources(), R.drawable.theta, options);
        thetaBitmap = Bitmap.createScaledBitmap(thetaOrig, (int)(buttonMWidth), (int)(buttonMHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        Bitmap phiOrig = BitmapFactory.decodeResource(getResources(), R.drawable.phi, options);
        phiBitmap = Bitmap.createScaledBitmap(phiOrig, (int)(buttonNWidth), (int)(buttonNHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        Bitmap editOrig = BitmapFactory.decodeResource(getResources(), R.drawable.edit, options);
        editBitmap = Bitmap.createScaledBitmap(editOrig, (int)(buttonOWidth), (int)(buttonOHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        Bitmap riseOrig = BitmapFactory.decodeResource(getResources(), R.drawable.rise, options);
        riseBitmap = Bitmap.createScaledBitmap(riseOrig, (int)(buttonRWidth), (int)(buttonRHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        Bitmap fallOrig = BitmapFactory.decodeResource(getResources(), R.drawable.fall, options);
        fallBitmap = Bitmap.createScaledBitmap(fallOrig, (int)(buttonSWidth), (int)(buttonSHeight), true);
        elapsedSeconds = elapsedSeconds + 1;


        // Highlighted versions:
        Bitmap acHighlightBitmapOrig = BitmapFactory.decodeResource(getResources(), R.drawable.ac_hl, options);
        acHighlightBitmap = Bitmap.createScaledBitmap(acHighlightBitmapOrig, (int)(acWidth), (int)(acHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        Bitmap dcHighlightBitmapOrig = BitmapFactory.decodeResource(getResources(), R.drawable.dc_hl, options);
        dcHighlightBitmap = Bitmap.createScaledBitmap(dcHighlightBitmapOrig, (int)(buttonHWidth), (int)(buttonHHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        // Highlighted x, sized like unitIconBitmap1 (buttonG) so the two can be swapped.
        Bitmap backBufferOrig = BitmapFactory.decodeResource(getResources(), R.drawable.x_hl, options);
        backBuffer = Bitmap.createScaledBitmap(backBufferOrig, (int)(buttonGWidth), (int)(buttonGHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        // Highlighted y, sized like unitIconBitmap2 (buttonJ).
        Bitmap jOrig = BitmapFactory.decodeResource(getResources(), R.drawable.y_hl, options);
        bitmapA = Bitmap.createScaledBitmap(jOrig, (int)(buttonJWidth), (int)(buttonJHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        // Highlighted z, sized like unitIconBitmap0 (buttonK).
        Bitmap kOrig = BitmapFactory.decodeResource(getResources(), R.drawable.z_hl, options);
        tickBitmap2 = Bitmap.createScaledBitmap(kOrig, (int)(buttonKWidth), (int)(buttonKHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        Bitmap rHighlightBitmapOrig = BitmapFactory.decodeResource(getResources(), R.drawable.r_hl, options);
        rHighlightBitmap = Bitmap.createScaledBitmap(rHighlightBitmapOrig, (int)(buttonLWidth), (int)(buttonLHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        Bitmap thetaHighlightBitmapOrig = BitmapFactory.decodeResource(getResources(), R.drawable.theta_hl, options);
        thetaHighlightBitmap = Bitmap.createScaledBitmap(thetaHighlightBitmapOrig, (int)(buttonMWidth), (int)(buttonMHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        Bitmap phiHighlightBitmapOrig = BitmapFactory.decodeResource(getResources(), R.drawable.phi_hl, options);
        phiHighlightBitmap = Bitmap.createScaledBitmap(phiHighlightBitmapOrig, (int)(buttonNWidth), (int)(buttonNHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        Bitmap editHighlightBitmapOrig = BitmapFactory.decodeResource(getResources(), R.drawable.edit_hl, options);
        editHighlightBitmap = Bitmap.createScaledBitmap(editHighlightBitmapOrig, (int)(buttonOWidth), (int)(buttonOHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        Bitmap riseHighlightBitmapOrig = BitmapFactory.decodeResource(getResources(), R.drawable.rise_hl, options);
        riseHighlightBitmap = Bitmap.createScaledBitmap(riseHighlightBitmapOrig, (int)(buttonRWidth), (int)(buttonRHeight), true);
        elapsedSeconds = elapsedSeconds + 1;

        Bitmap fallHighlightBitmapOrig = BitmapFactory.decodeResource(getResources(), R.drawable.fall_hl, options);
        fallHighlightBitmap = Bitmap.createScaledBitmap(fallHighlightBitmapOrig, (int)(buttonSWidth), (int)(buttonSHeight), true);
        elapsedSeconds = elapsedSeconds + 1;
    }

    /**
     * Changes in sensor accuracy are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onBackPressed() {
        // Back closes this activity outright.
        finish();
    }

    /**
     * SurfaceView drawn from its own thread. It reads the outer activity's fields directly rather
     * than keeping copies.
     */
    public class ChartView extends SurfaceView implements Runnable {

        /**
         * Stays null until a drawing thread is created for this view.
         */
        Thread drawThread = null;
        boolean convertA = false;
        SurfaceHolder investitureState;

        public ChartView(Context context) {
            super(context);
            // The holder is fetched once here and kept for locking and posting the surface.
            investitureState = getHolder();
        }

        // Draws the six axis buttons: enabled ones in their own colours with the
        // selected one overlaid, disabled ones greyed out.
        private void drawAxisButtons() {

            // Every button is drawn in the same order: fill, label, then the selected overlay. The
            // overlay comes last so it paints over both the fill and the label. All six buttons
            // share axisButtonTop and axisButtonHeight and differ only in their column left edge.
            // Everything goes onto the outer canvas field, which must hold a drawable canvas for
            // the whole call.
            if (drawX) {
                canvas.drawRect(xColumnLeft, axisButtonTop, xColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, xButtonPaint);
                canvas.drawText("X", xLabelX, labelBaselineY, xLabelPaint);

                // The selected overlay only appears on an enabled button. If detectUnit names a
                // disabled axis, or lies outside 0..5, no button shows as selected.
                if (detectUnit == 0) {
                    canvas.drawRect(xColumnLeft, axisButtonTop, xColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, xSelectedPaint);
                }

            }
            else  {
                // A disabled button still takes up its column, so the other columns never shift
                // when axes are switched on or off.
                canvas.drawRect(xColumnLeft, axisButtonTop, xColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, disabledButtonPaint);
                canvas.drawText("X", xLabelX, labelBaselineY, disabledLabelPaint);
            }


            if (drawY) {
                canvas.drawRect( yColumnLeft, axisButtonTop, yColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, yButtonPaint);
                canvas.drawText("Y", yLabelX, labelBaselineY, yLabelPaint);

                if (detectUnit == 1) {
                    canvas.drawRect(yColumnLeft, axisButtonTop, yColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, ySelectedPaint);
                }

            }
            else {
                canvas.drawRect( yColumnLeft, axisButtonTop, yColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, disabledButtonPaint);
                canvas.drawText("Y" ,yLabelX,  labelBaselineY, disabledLabelPaint);
            }


            if (drawZ) {
                canvas.drawRect(zColumnLeft, axisButtonTop, zColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, zButtonPaint);
                canvas.drawText("Z", zLabelX, labelBaselineY, zLabelPaint);

                if (detectUnit == 2) {
                    canvas.drawRect(zColumnLeft, axisButtonTop, zColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, zSelectedPaint);
                }

            }
            else {
                canvas.drawRect(zColumnLeft, axisButtonTop, zColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, disabledButtonPaint);
                canvas.drawText("Z", zLabelX, labelBaselineY, disabledLabelPaint);
            }


            if (drawR) {
                canvas.drawRect(rColumnLeft, axisButtonTop, rColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, rButtonPaint);
                canvas.drawText("R", rLabelX, labelBaselineY, rLabelPaint);

                if (detectUnit == 3) {
                    canvas.drawRect(rColumnLeft, axisButtonTop, rColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, rSelectedPaint);
                }
            }
            else{
                canvas.drawRect(rColumnLeft, axisButtonTop, rColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, disabledButtonPaint);
                canvas.drawText("R" , rLabelX , labelBaselineY , disabledLabelPaint);
            }


            // θ and φ follow the same pattern as X to R, but their enabled flags are countOnTheta
            // and countOnPhi.
            if (countOnTheta) {
                canvas.drawRect( thetaColumnLeft, axisButtonTop, thetaColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, thetaButtonPaint);
                canvas.drawText("θ", thetaLabelX, labelBaselineY, thetaLabelPaint);

                // Index 4 is θ. The indices follow the left-to-right drawing order of the buttons.
                if (detectUnit == 4) {
                    canvas.drawRect(thetaColumnLeft, axisButtonTop, thetaColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, thetaSelectedPaint);
                }

            }

            else {
                canvas.drawRect( thetaColumnLeft, axisButtonTop, thetaColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, disabledButtonPaint);
                canvas.drawText("θ",thetaLabelX,  labelBaselineY, disabledLabelPaint);

            }


            if (countOnPhi) {
                canvas.drawRect( phiColumnLeft, axisButtonTop, phiColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, phiButtonPaint);
                canvas.drawText("φ", phiLabelX, labelBaselineY, phiLabelPaint);

                if (detectUnit == 5) {
                    // Index 5 is φ, the last button drawn.
                    canvas.drawRect(phiColumnLeft, axisButtonTop, phiColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, phiSelectedPaint);
                }

            }
            else {
                canvas.drawRect( phiColumnLeft, axisButtonTop, phiColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, disabledButtonPaint);
                canvas.drawText("φ",phiLabelX ,  labelBaselineY, disabledLabelPaint);
            }
        }



    }
}
