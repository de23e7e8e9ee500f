package com.ralvalor.accelerometercounter;

import android.app.Activity;
import android.graphics.Path;
import android.hardware.SensorEventListener;
import android.view.View;

public class MainActivity extends Activity implements View.OnTouchListener, SensorEventListener {
    /**
     * computeLayout reads canvasWidth, canvasHeight and densityDpi, so these must be set before it
     * runs. It overwrites every other float and drawPath on each call.
     */
    float axisRightX;
    float buttonRow3Col4Width;
    float buttonRow6Col2Width;
    float panelHeight;
    float headerBottom;
    float buttonRow3Col4Height;
    float buttonRow6Col2Height;
    float innerTop;
    float headerRight;
    float buttonRow3Col4X;
    float buttonRow6Col2X;
    float innerLeft;
    float headerTop;
    float buttonRow3Col4Y;
    float buttonRow6Col2Y;
    float innerWidth;
    float buttonRow4Col1Width;
    float statusTextX;
    float innerHeight;
    float buttonRow4Col1Height;
    float statusTextY;
    float innerBottom;
    float buttonRow4Col1X;
    float statusTextSize;
    float panelMargin;
    float buttonRow4Col1Y;
    float tabBoxWidth;
    float buttonRow4Col2Width;
    float tabBoxHeight;
    float buttonRow4Col2Height;
    float tabBoxTop;
    float buttonRow4Col2X;
    float tabTop;
    float buttonRow4Col2Y;
    float tabHeight;
    float overlayX;
    float buttonRow4Col3Width;
    float tabWidth;
    float canvasWidth;
    float overlayY;
    float buttonRow4Col3Height;
    float tab1BoxLeft;
    float canvasHeight;
    float overlayWidth;
    float buttonRow4Col3X;
    float tab1Left;
    float densityDpi;
    float overlayHeight;
    float buttonRow4Col3Y;
    float tab2BoxLeft;
    float buttonRow4Col4Width;
    float tab2Left;
    float buttonRow4Col4Height;
    float tab3BoxLeft;
    float buttonRow4Col4X;
    float tab3Left;
    float buttonRow4Col4Y;
    float tab4BoxLeft;
    float backgroundY;
    float buttonRow4Col5Width;
    float tab4Left;
    float backgroundX;
    float buttonRow4Col5Height;
    float tab5BoxLeft;
    float backgroundWidth;
    float buttonRow4Col5X;
    float tab5Left;
    float backgroundHeight;
    float buttonRow4Col5Y;
    float tab6BoxLeft;
    float buttonRow1Col1Width;
    float buttonRow4Col6Width;
    float tab6Left;
    float buttonRow1Col1Height;
    float buttonRow4Col6Height;
    float tab1CenterX;
    float buttonRow1Col1X;
    float buttonRow4Col6X;
    float tabTextY;
    float buttonRow1Col1Y;
    float buttonRow4Col6Y;
    float tabTextSize;
    float buttonRow1Col2Width;
    float buttonRow5Col3Width;
    float tab2CenterX;
    float buttonRow1Col2Height;
    float buttonRow5Col3Height;
    float tab3CenterX;
    float plotLeft;
    float buttonRow1Col2X;
    float buttonRow5Col3X;
    float tab4CenterX;
    float plotTop;
    float buttonRow1Col2Y;
    float buttonRow5Col3Y;
    float tab5CenterX;
    float plotWidth;
    float buttonRow2Col1Width;
    float buttonRow6Col3Width;
    float tab6CenterX;
    float leftLabelX;
    float plotHeight;
    float buttonRow2Col1Height;
    float buttonRow6Col3Height;
    float digitWidth;
    float middleLabelX;
    float alternatePlotTop;
    float buttonRow2Col1X;
    float buttonRow6Col3X;
    float digitHeight;
    float rightLabelX;
    float primaryPlotTop;
    float buttonRow2Col1Y;
    float buttonRow6Col3Y;
    float digitX;
    float leftValueX;
    float alternatePlotHeight;
    float buttonRow2Col2Width;
    float buttonRow6Col4Width;
    float digitY;
    float middleValueX;
    float primaryPlotHeight;
    float buttonRow2Col2Height;
    float buttonRow6Col4Height;
    float upperTextX;
    float rightValueX;
    float buttonRow2Col2X;
    float buttonRow6Col4X;
    float upperTextY;
    float leftLabelY;
    float buttonRow2Col2Y;
    float buttonRow6Col4Y;
    float middleTextY;
    float middleLabelY;
    float buttonRow3Col1Width;
    float buttonRow5Col1Width;
    float upperTextSize;
    float rightLabelY;
    float buttonRow3Col1Height;
    float buttonRow5Col1Height;
    float lowerTextX;
    float leftValueY;
    float buttonRow3Col1X;
    float buttonRow5Col1X;
    float lowerTextY;
    float middleValueY;
    float buttonRow3Col1Y;
    float buttonRow5Col1Y;
    float lowerTextSize;
    float rightValueY;
    float buttonRow3Col2Width;
    float buttonRow5Col2Width;
    float infoTextX;
    float readoutTextSize;
    float buttonRow3Col2Height;
    float buttonRow5Col2Height;
    float infoTextY;
    float buttonRow3Col2X;
    float buttonRow5Col2X;
    float footerTextX;
    Path drawPath;
    float buttonRow3Col2Y;
    float buttonRow5Col2Y;
    float footerTextY;
    float buttonRow3Col3Width;
    float buttonRow6Col1Width;
    float footerTextSize;
    float buttonRow3Col3Height;
    float buttonRow6Col1Height;
    float panelY;
    float axisTextSize;
    float buttonRow3Col3X;
    float buttonRow6Col1X;
    float panelX;
    float axisLeftX;
    float buttonRow3Col3Y;
    float buttonRow6Col1Y;
    float panelWidth;
    float headerLeft;
    boolean featureEnabled = false;

    // Lays out all screen elements relative to a 960x1600 design area below the header
    private void computeLayout() {
        float width = canvasWidth;
        headerLeft = 0.0F;
        headerTop = 0.0F;
        headerRight = width;
        // The header height grows with the canvas width, 50 pixels per 320 of width, rounded up,
        // plus 2. For a width of 1080 that is ceil(168.75) + 2 = 171.
        float header = headerBottom = (float) Math.ceil(width / 320.0F * 50.0F) + 2.0F;
        float screenWidth = canvasWidth;
        // A gap of 0.5% of the width separates the header from the design area. At 1080 wide, top
        // is 171 + 5.4 = 176.4.
        float top = header + screenWidth * 0.005F;
        float availableHeight = canvasHeight - top;
        float scale = availableHeight / 1600.0F;
        // Fit the design area into the remaining space, keeping its aspect ratio and centring it
        if (scale < screenWidth / 960.0F) {
            backgroundY = top;
            backgroundHeight = availableHeight;
            backgroundX = (screenWidth - (backgroundWidth = scale * 960.0F)) * 0.5F;
        } else {
            backgroundX = 0.0F;
            backgroundWidth = screenWidth;
            backgroundY = (availableHeight - (backgroundHeight = screenWidth / 960.0F * 1600.0F)) * 0.5F + top;
        }
        float bgX = backgroundX;
        float bgWidth = backgroundWidth;
        // The panel is the design rectangle at (146, 488) with size 670x540, since 0.15208334 *
        // 960 = 146 and 0.6979167 * 960 = 670. All four values are truncated to whole pixels, and
        // the panel-relative positions below use these truncated values.
        float panelLeft = this.panelX = (int) (bgX + 0.15208334F * bgWidth);
        float bgY = backgroundY;
        float bgHeight = backgroundHeight;
        float panelTop = this.panelY = (int) (bgY + 0.305F * bgHeight);
        float panelW = this.panelWidth = (int) (bgWidth * 0.6979167F);
        float panelH = panelHeight = (int) (bgHeight * 0.3375F);
        // The margin is 11 density-independent pixels, truncated, so it does not follow the
        // background scale. At 480 dpi it is 33.
        float margin = (int) (densityDpi / 160.0F * 11.0F);
        panelMargin = margin;
        // The inner area is inset 2.5 margins on the left and 0.5 on the right, 1 margin at the
        // top and 2 at the bottom. A panel narrower or shorter than three margins gives a negative
        // inner size.
        innerLeft = panelLeft + 2.5F * margin;
        innerWidth = panelW - margin * 3.0F;
        innerBottom = (innerTop = panelTop + 1.0F * margin) + (innerHeight = panelH - margin * 3.0F);
        // Each layout call replaces drawPath with a new empty Path.
        drawPath = new Path();
        float x0 = backgroundX;
        float w = backgroundWidth;
        // All positions below are design coordinates on the 960x1600 grid, mapped into the
        // background. Text sizes scale with the background height only.
        upperTextX = w / 960.0F * 480.0F + x0;
        float y0 = backgroundY;
        float h = backgroundHeight;
        upperTextY = h / 1600.0F * 412.0F + y0;
        upperTextSize = h / 1600.0F * 35.0F;
        lowerTextX = w / 960.0F * 480.0F + x0;
        lowerTextY = h / 1600.0F * 462.0F + y0;
        lowerTextSize = h / 1600.0F * 35.0F;
        middleTextY = h / 1600.0F * 435.0F + y0;
        statusTextX = w / 960.0F * 222.0F + x0;
        statusTextY = h / 1600.0F * 1132.0F + y0;
        statusTextSize = h / 1600.0F * 34.0F;
        infoTextX = w / 960.0F * 310.0F + x0;
        infoTextY = h / 1600.0F * 1352.0F + y0;
        footerTextX = w / 960.0F * 254.0F + x0;
        footerTextY = h / 1600.0F * 1470.0F + y0;
        footerTextSize = h / 1600.0F * 30.0F;
        // Buttons: width, height, y, x
        buttonRow1Col1Height = buttonRow1Col1Width = (int) (w / 960.0F * 100.0F);
        // Button sizes are truncated to whole pixels while positions stay fractional.
        buttonRow1Col1Y = h / 1600.0F * 70.0F + y0;
        buttonRow1Col1X = w / 960.0F * 104.0F + x0;
        buttonRow1Col2Height = buttonRow1Col2Width = (int) (w / 960.0F * 100.0F);
        buttonRow1Col2Y = h / 1600.0F * 70.0F + y0;
        buttonRow1Col2X = w / 960.0F * 758.0F + x0;
        buttonRow2Col1Width = (int) (w / 960.0F * 150.0F);
        buttonRow2Col1Height = (int) (h / 1600.0F * 100.0F);
        buttonRow2Col1Y = h / 1600.0F * 370.0F + y0;
        buttonRow2Col1X = w / 960.0F * 122.0F + x0;
        buttonRow2Col2Width = (int) (w / 960.0F * 150.0F);
        buttonRow2Col2Height = (int) (h / 1600.0F * 100.0F);
        buttonRow2Col2Y = h / 1600.0F * 370.0F + y0;
        buttonRow2Col2X = w / 960.0F * 690.0F + x0;
        buttonRow3Col1Width = (int) (w / 960.0F * 120.0F);
        buttonRow3Col1Height = (int) (h / 1600.0F * 90.0F);
        buttonRow3Col1Y = h / 1600.0F * 1074.0F + y0;
        buttonRow3Col1X = w / 960.0F * 285.0F + x0;
        buttonRow3Col2Width = (int) (w / 960.0F * 120.0F);
        buttonRow3Col2Height = (int) (h / 1600.0F * 90.0F);
        buttonRow3Col2Y = h / 1600.0F * 1074.0F + y0;
        buttonRow3Col2X = w / 960.0F * 405.0F + x0;
        buttonRow3Col3Width = (int) (w / 960.0F * 120.0F);
        buttonRow3Col3Height = (int) (h / 1600.0F * 90.0F);
        buttonRow3Col3Y = h / 1600.0F * 1074.0F + y0;
        buttonRow3Col3X = w / 960.0F * 575.0F + x0;
        buttonRow3Col4Width = (int) (w / 960.0F * 120.0F);
        buttonRow3Col4Height = (int) (h / 1600.0F * 90.0F);
        buttonRow3Col4Y = h / 1600.0F * 1074.0F + y0;
        buttonRow3Col4X = w / 960.0F * 695.0F + x0;
        buttonRow4Col1Width = (int) (w / 960.0F * 110.0F);
        buttonRow4Col1Height = (int) (h / 1600.0F * 90.0F);
        buttonRow4Col1Y = h / 1600.0F * 1204.0F + y0;
        buttonRow4Col1X = w / 960.0F * 155.0F + x0;
        buttonRow4Col2Width = (int) (w / 960.0F * 110.0F);
        buttonRow4Col2Height = (int) (h / 1600.0F * 90.0F);
        buttonRow4Col2Y = h / 1600.0F * 1204.0F + y0;
        buttonRow4Col2X = w / 960.0F * 265.0F + x0;
        buttonRow4Col3Width = (int) (w / 960.0F * 110.0F);
        buttonRow4Col3Height = (int) (h / 1600.0F * 90.0F);
        buttonRow4Col3Y = h / 1600.0F * 1204.0F + y0;
        buttonRow4Col3X = w / 960.0F * 375.0F + x0;
        buttonRow4Col4Width = (int) (w / 960.0F * 110.0F);
        buttonRow4Col4Height = (int) (h / 1600.0F * 90.0F);
        buttonRow4Col4Y = h / 1600.0F * 1204.0F + y0;
        buttonRow4Col4X = w / 960.0F * 485.0F + x0;
        buttonRow4Col5Width = (int) (w / 960.0F * 110.0F);
        buttonRow4Col5Height = (int) (h / 1600.0F * 90.0F);
        buttonRow4Col5Y = h / 1600.0F * 1204.0F + y0;
        buttonRow4Col5X = w / 960.0F * 595.0F + x0;
        buttonRow4Col6Width = (int) (w / 960.0F * 110.0F);
        buttonRow4Col6Height = (int) (h / 1600.0F * 90.0F);
        buttonRow4Col6Y = h / 1600.0F * 1204.0F + y0;
        buttonRow4Col6X = w / 960.0F * 705.0F + x0;
        buttonRow5Col1Width = (int) (w / 960.0F * 120.0F);
        buttonRow5Col1Height = (int) (h / 1600.0F * 90.0F);
        buttonRow5Col1Y = h / 1600.0F * 1294.0F + y0;
        buttonRow5Col1X = w / 960.0F * 455.0F + x0;
        buttonRow5Col2Width = (int) (w / 960.0F * 120.0F);
        buttonRow5Col2Height = (int) (h / 1600.0F * 90.0F);
        buttonRow5Col2Y = h / 1600.0F * 1294.0F + y0;
        buttonRow5Col2X = w / 960.0F * 575.0F + x0;
        buttonRow5Col3Width = (int) (w / 960.0F * 120.0F);
        buttonRow5Col3Height = (int) (h / 1600.0F * 90.0F);
        buttonRow5Col3Y = h / 1600.0F * 1294.0F + y0;
        buttonRow5Col3X = w / 960.0F * 695.0F + x0;
        buttonRow6Col1Width = (int) (w / 960.0F * 120.0F);
        buttonRow6Col1Height = (int) (h / 1600.0F * 90.0F);
        buttonRow6Col1Y = h / 1600.0F * 1414.0F + y0;
        buttonRow6Col1X = w / 960.0F * 345.0F + x0;
        buttonRow6Col2Width = (int) (w / 960.0F * 120.0F);
        buttonRow6Col2Height = (int) (h / 1600.0F * 90.0F);
        buttonRow6Col2Y = h / 1600.0F * 1414.0F + y0;
        buttonRow6Col2X = w / 960.0F * 465.0F + x0;
        buttonRow6Col3Width = (int) (w / 960.0F * 110.0F);
        buttonRow6Col3Height = (int) (h / 1600.0F * 90.0F);
        buttonRow6Col3Y = h / 1600.0F * 1414.0F + y0;
        buttonRow6Col3X = w / 960.0F * 595.0F + x0;
        buttonRow6Col4Width = (int) (w / 960.0F * 110.0F);
        buttonRow6Col4Height = (int) (h / 1600.0F * 90.0F);
        buttonRow6Col4Y = h / 1600.0F * 1414.0F + y0;
        buttonRow6Col4X = w / 960.0F * 705.0F + x0;
        // The overlay is sized from the whole canvas width, not from the background, and even its
        // y comes from the width. For a width of 1080 it is 540x540 at (270, 324).
        float fullWidth = canvasWidth;
        overlayX = 0.25F * fullWidth;
        overlayWidth = fullWidth * 0.5F;
        overlayY = 0.3F * fullWidth;
        overlayHeight = fullWidth * 0.5F;
        // The digit height is width * 200 / 120, a 5:3 ratio, with both values truncated. A
        // 960-wide background gives 78 x 130. digitY then centres the digit on design y 280.
        float digitH = digitHeight = (int) ((digitWidth = (int) (w / 960.0F * 78.0F)) / 120.0F * 200.0F);
        digitX = (int) (x0 + w / 960.0F * 800.0F);
        digitY = (int) (y0 + h / 1600.0F * 280.0F - digitH * 0.5F);
        // Positions inside the central panel are relative to its size
        float px = this.panelX;
        float pw = this.panelWidth;
        // A label and the value below it share an x position, in columns at 10%, 40% and 70% of
        // the panel width.
        leftLabelX = leftValueX = pw * 0.1F + px;
        middleLabelX = middleValueX = 0.4F * pw + px;
        rightLabelX = rightValueX = 0.7F * pw + px;
        float py = this.panelY;
        float ph = panelHeight;
        float labelRowY = 0.155F * ph + py;
        rightLabelY = labelRowY;
        middleLabelY = labelRowY;
        leftLabelY = labelRowY;
        float valueRowY = 0.22F * ph + py;
        rightValueY = valueRowY;
        middleValueY = valueRowY;
        leftValueY = valueRowY;
        readoutTextSize = (int) (0.055F * ph);
        // Both plot regions end at 95.5% of the panel height: the primary one runs from 25.5% down
        // 70%, and the alternate one from 12.5% down 83%.
        float plotLeftX = plotLeft = pw * 0.1F + px;
        alternatePlotTop = 0.125F * ph + py;
        alternatePlotHeight = 0.83F * ph;
        plotWidth = 0.8F * pw;
        // plotTop and plotHeight start out equal to the primary plot values.
        this.plotTop = primaryPlotTop = 0.255F * ph + py;
        plotHeight = primaryPlotHeight = 0.7F * ph;
        tabBoxHeight = 0.07F * ph;
        tabHeight = 0.09F * ph;
        // The box spans 1.5% to 8.5% of the panel height and the tab spans 0.5% to 9.5%, so the
        // box sits 1% inside the tab at the top and bottom.
        tabBoxTop = 0.015F * ph + py;
        tabTop = 0.005F * ph + py;
        float boxWidth = 0.1F * pw;
        tabBoxWidth = boxWidth;
        tabWidth = 0.12F * pw;
        tabTextY = py + 0.07F * ph;
        // Six tabs side by side, each box inset from its tab's left edge
        float tabSpacing = 0.16F * pw;
        float tabStart = 0.03F * pw + px;
        float box1 = tab1BoxLeft = pw * 0.02F + tabStart;
        tab1Left = tabStart;
        float tab2Start = tabStart + tabSpacing;
        float box2 = tab2BoxLeft = pw * 0.02F + tab2Start;
        tab2Left = tab2Start;
        float tab3Start = tab2Start + tabSpacing;
        float box3 = tab3BoxLeft = pw * 0.02F + tab3Start;
        tab3Left = tab3Start;
        float tab4Start = tab3Start + tabSpacing;
        float box4 = tab4BoxLeft = pw * 0.02F + tab4Start;
        tab4Left = tab4Start;
        float tab5Start = tab4Start + tabSpacing;
        float box5 = tab5BoxLeft = pw * 0.02F + tab5Start;
        tab5Left = tab5Start;
        float tab6Start = tab5Start + tabSpacing;
        float box6 = tab6BoxLeft = 0.02F * pw + tab6Start;
        tab6Left = tab6Start;
        tabTextSize = (int) (0.055F * ph);
        tab1CenterX = box1 + boxWidth * 0.5F;
        tab2CenterX = box2 + boxWidth * 0.5F;
        tab3CenterX = box3 + boxWidth * 0.5F;
        tab4CenterX = box4 + boxWidth * 0.5F;
        this.tab5CenterX = box5 + boxWidth * 0.5F;
        tab6CenterX = box6 + boxWidth * 0.5F;
        axisTextSize = ph * 0.045F;
        // The left axis text sits 1% of the panel width left of the plot, and the right one 2%
        // past the plot's right edge at 90%.
        axisLeftX = plotLeftX - 0.01F * pw;
        axisRightX = px + pw * 0.92F;
    }
}
