package com.ralvalor.accelerometercounter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorEventListener;
import android.view.SurfaceView;
import android.view.View;
import java.util.Locale;

/**
 * Activity that receives sensor and touch events; the fields hold the sample history, counting
 * settings and chart state read by ChartView.
 */
public class MainActivity extends Activity implements View.OnTouchListener, SensorEventListener {

	boolean showAccValues = true; //selects which plot area the chart uses
	boolean gUnits = false;
	/**
	 * Total samples recorded; it can exceed the 10000-slot history, so the draw code limits by
	 * both.
	 */
	long sampleCount2 = 0;
	boolean drawX = true; //plot x acceleration
	boolean drawY = true; //plot y acceleration
	boolean drawZ = true; //plot z acceleration
	boolean drawR = true; //plot resultant acceleration

	boolean countOnTheta = false;
	boolean countOnPhi = false;
	boolean chartEnabled = true;
	int detectUnit = 3; //series used for counting: below 4 an acceleration series, else an angle series

	float triggerXyzrValue = 12;
	float triggerThetaPhiValue = 45;

	/**
	 * Ring buffers of 10000 samples; older samples are reached by stepping back from historyIndex
	 * - 1 with wrap-around.
	 */
	float[] historyX = new float[10000]; //acceleration history
	float[] historyY = new float[10000]; //acceleration history
	float[] historyZ = new float[10000]; //acceleration history
	float[] historyR = new float[10000]; //acceleration history

	float[] historyTheta = new float[10000]; //theta angles in degrees
	float[] historyPhi = new float[10000]; //phi angles in degrees
	/**
	 * Next slot to write; the newest sample is one before it.
	 */
	int historyIndex = 0;

	boolean drawing = false;
	float zoomScale = 1.0f;
	float savedX1 = 0; //lower bound of the acceleration axis on screen
	float savedY1 = 0; //upper bound of the acceleration axis on screen
	float angleMin = 0; //lower bound of the angle axis on screen
	float angleMax = 0; //upper bound of the angle axis on screen
	float linearMin = 0; //min acceleration of the shown points
	float linearMax = 0; //max acceleration of the shown points
	float angularMin = 0; //min angle of the shown points
	float angularMax = 0; //max angle of the shown points
	int savedCount = 0; //number of points scrolled back from the newest one
	int scrollOffset = 0; //keeps the location where the scroll started
	int baseVisibleCount = 200; //number of points to display without pinch zoom
	int pendingStepsCopy = 200; //number of points presently drawn
	int pressedIndex = 0; //fingers on the chart: 1 scrolls, 2 zooms
	boolean autoscale = true;
	/**
	 * While true the range is frozen and the scroll offset kept; when false both reset to the
	 * newest point.
	 */
	boolean forceRescale = false; //true while the chart is scrolled or zoomed by touch

	float[] accelBuffer = new float[10000]; //value of the counted series per point
	boolean[] peakFlags = new boolean[10000]; //true if point is a peak
	boolean[] markerFlags = new boolean[10000]; //true if point is in a movement segment
	int[] pointSeries = new int[10000]; //series of each point: 0,1,2=x,y,z, 3=r, 4=theta, 5=phi

	float angleLabelX; //x position of the angle labels
	Canvas canvas;
	Bitmap chartBitmap;
	float screenWidth;
	float screenHeight;
	float layoutX1;
	float layoutY1;
	float layoutSize1;
	float layoutX2;
	float layoutY2;
	float layoutSize2;

	float areaX; //chart area on the canvas
	float areaY;
	float areaWidth;
	float areaHeight;
	float primaryPlotTop;
	float primaryPlotHeight;
	float alternatePlotTop;
	float alternatePlotHeight;
	float legendTextSize;
	float plotRight; //right edge for the axis numbers

	float firstTouchX;
	float firstTouchY;
	float secondTouchX;
	float secondTouchY;
	float firstDownX;
	float firstDownY;
	float secondDownX;
	float secondDownY;

	Paint darkRedAxisPaint;
	Paint greenAxisPaint;
	Paint blueAxisPaint;
	Paint olivePaint;
	Paint purplePaint;
	Paint phiSelectedRectPaint;
	Paint gridPaint;
	Paint lightGridPaint;
	Paint gray225TextPaint;
	Paint unitLabelPaint;
	Paint angleLabelPaint;
	Paint angleTickPaint;
	Paint orangeStrokePaint;
	Paint pointPaint;
	Paint darkRedStrokePaint;
	Paint redStrokePaint;
	Paint darkGreenStrokePaint;
	Paint greenStrokePaint;
	Paint darkBlueStrokePaint;
	Paint blueAxisStrokePaint;
	Paint darkYellowStrokePaint;
	Paint rHighlightPaint;
	Paint darkMagentaStrokePaint;
	Paint magentaStrokePaint;
	Paint darkCyanStrokePaint;
	Paint cyanStrokePaint;
	Paint backgroundPaint;

/**
 * Surface view that draws the chart onto canvas.
 */
public class ChartView extends SurfaceView implements Runnable {

        /**
         * Draws grid, labels, traces, trigger line and counted series for the current scroll and
         * zoom. Ranges must be set before the grid and traces, which read them.
         */
        private void drawChart(){
			float Xpos = 0;
			float Ypos = 0;
			float Ypos1 = 0;
			float Xpos1 = 0;
			// Copies of the write index and sample count, so every series in this pass starts from
			// the same newest point and is limited by the same count, even if the fields change
			// while drawing.
			int tempPointerNotSaved = historyIndex;
			long tempNumberOfPoints = sampleCount2;

			if (chartEnabled){
				drawing = true; //marks that the chart is being drawn

				if (showAccValues){ //position of charts
					areaY = primaryPlotTop;
					areaHeight = primaryPlotHeight;
				}
				else {
					areaY = alternatePlotTop;
					areaHeight = alternatePlotHeight;
				}
				float areaL = areaY + areaHeight; //bottom of the chart

				float yPos = 1; //vertical zoom
				float xPos = 1; //horizontal zoom
				float nextYPos = 0; //vertical scroll
				float nextXPos = 0; //horizontal scroll
// Only when there are at least two samples
				if (tempNumberOfPoints > 1) {
					// Pinch zoom is the ratio of the finger span at touch down to the current
					// span, per axis. Spans are floored at 20 px vertically and 30 px
					// horizontally, so fingers close together cannot give a zero divisor or a huge
					// factor. Example: fingers 200 px apart at first and 400 px now give yPos 0.5,
					// which halves the visible value range.
					if (pressedIndex == 2) {
						float spanY = Math.abs(secondDownY - firstDownY);
						if (spanY < 20) spanY = 20;
						float touchSpanY = Math.abs(secondTouchY - firstTouchY);
						if (touchSpanY < 20) touchSpanY = 20;
						yPos = spanY / touchSpanY;
						float spanX = Math.abs(secondDownX - firstDownX);
						if (spanX < 30) spanX = 30;
						float touchSpanX = Math.abs(secondTouchX - firstTouchX);
						if (touchSpanX < 30) touchSpanX = 30;
						xPos = spanX / touchSpanX;
					}
					if (pressedIndex == 1) {
						// Scroll is measured as a fraction of the plot size, so it scales with the
						// value range and window.
						nextYPos = (firstTouchY - firstDownY) / areaHeight; //difference between last scroll position and first finger touch: fraction of screen
						nextXPos = (firstTouchX - firstDownX) / areaWidth; //difference between last scroll position and first finger touch: fraction of screen
					}
				}
				// Visible points are 200 without zoom, kept between 10 and 2000. Example: xPos 2
				// gives 400.
				pendingStepsCopy = (int) (baseVisibleCount * xPos); //set number of points to plot
				if (pendingStepsCopy > 2000) pendingStepsCopy = 2000; //check
				if (pendingStepsCopy < 10) pendingStepsCopy = 10; //check
				if (forceRescale == true) {
//determine scroll range in number of points and adjust if reaching end
					savedCount = scrollOffset + (int) (nextXPos * pendingStepsCopy); //offset = previous position + points scrolled
					if (savedCount + pendingStepsCopy > tempNumberOfPoints) savedCount = (int) (tempNumberOfPoints - pendingStepsCopy);
					if (savedCount + pendingStepsCopy > 10000) savedCount = 10000 - pendingStepsCopy;
					if (savedCount < 0) savedCount = 0;
				} else {
					savedCount = 0; //reset scroll
					scrollOffset = 0;
				}
				int limitPlot = pendingStepsCopy; if (limitPlot > 10000) limitPlot = 10000; //not more than 10,000
				if (tempNumberOfPoints < limitPlot) limitPlot = (int) tempNumberOfPoints; //if fewer points than needed
				// Width per point uses the full window, not limitPlot, so with fewer samples the
				// trace covers only part of the width. Example: 1000 px, 200 points and 50 samples
				// give 5 px per point and a 250 px trace from the left edge.
				float ratio = areaWidth / pendingStepsCopy; //determine width per point
				float ratioHeight;

				if (tempNumberOfPoints > 0 && (drawX || drawY || drawZ || drawR)) { //only if data not empty
					// The range is recomputed only when autoscaling and not touching; otherwise
					// the previous linearMin and linearMax are kept, so a touch scroll or zoom
					// moves relative to a fixed range.
					if (autoscale == true && forceRescale == false) {
						// Newest point shown, savedCount points back from the newest sample; one
						// wrap of 10000 is enough because savedCount is kept between 0 and 10000
						// minus the window.
						int pointerOffset = tempPointerNotSaved - 1 - savedCount;
						if (pointerOffset < 0) pointerOffset = pointerOffset + 10000;
						// Seeds min and max from one value of an enabled series; when several are
						// enabled the last one wins, which is harmless because the loop below
						// checks them all.
						if (drawX) {
							linearMin = historyX[pointerOffset];
							linearMax = linearMin;
						}
						if (drawY) {
							linearMin = historyY[pointerOffset];
							linearMax = linearMin;
						}
						if (drawZ) {
							linearMin = historyZ[pointerOffset];
							linearMax = linearMin;
						}
						if (drawR) {
							linearMin = historyR[pointerOffset];
							linearMax = linearMin;
						}
						for (int n = 0; n < limitPlot; n++) { //for all points plotted
							if (drawX) {
								if (historyX[pointerOffset] < linearMin) linearMin = historyX[pointerOffset]; //find min
								if (historyX[pointerOffset] > linearMax)
									linearMax = historyX[pointerOffset]; //find max
							}
							if (drawY) {
								if (historyY[pointerOffset] < linearMin) linearMin = historyY[pointerOffset]; //find min
								if (historyY[pointerOffset] > linearMax) linearMax = historyY[pointerOffset]; //find max
							}
							if (drawZ) {
								if (historyZ[pointerOffset] < linearMin) linearMin = historyZ[pointerOffset]; //find min
								if (historyZ[pointerOffset] > linearMax) linearMax = historyZ[pointerOffset]; //find max
							}
							if (drawR) {
								if (historyR[pointerOffset] < linearMin) linearMin = historyR[pointerOffset]; //find min
								if (historyR[pointerOffset] > linearMax) linearMax = historyR[pointerOffset]; //find max
							}
							pointerOffset--; //move a point back
							if (pointerOffset < 0) pointerOffset = pointerOffset + 10000; //circular
						}
						if (gUnits) {
							// A span under 0.2 g is widened equally on both sides, then the range
							// is clamped to 15 g either way.
							if ((linearMax - linearMin) < 0.2) { //if scale too small, then widen it around the middle
								float pad = (0.2f - (linearMax - linearMin)) / 2;
								linearMin = linearMin - pad;
								linearMax = linearMax + pad;
							}
							if (linearMin < -15f) linearMin = -15f;
							if (linearMax > 15f) linearMax = 15f;
						} else {
							// Example: samples between 9.7 and 9.9 span 0.2, so each side gets
							// 0.9, giving 8.8 to 10.8.
							if ((linearMax - linearMin) < 2.0f) {
								float pad = (2.0f - (linearMax - linearMin)) / 2;
								linearMin = linearMin - pad;
								linearMax = linearMax + pad;
							}
							if (linearMin < -150f) linearMin = -150f;
							if (linearMax > 150f) linearMax = 150f;
						}
					}
					// Bounds come from the mid line moved by the scroll fraction of the range,
					// with each half range scaled by the zoom. Example: range 0..10, yPos 0.5 and
					// nextYPos 0.1 give mid 5 and shift 1, so the display runs from 3.5 to 8.5.
					float deltaMid = (linearMax - linearMin) / 2 + linearMin; //mid line
					float diffScrolled = (linearMax - linearMin) * nextYPos; //difference scrolled
					float diffScrolledMin = diffScrolled + deltaMid - (deltaMid - linearMin) * yPos;
					savedX1 = diffScrolledMin; //lowest boundary of display
					savedY1 = diffScrolled + deltaMid + (linearMax - deltaMid) * yPos; //Top boundary of the display
					// Past 100 g or 981 m/s² either way, the window slides back inside and keeps
					// its zoomed height instead of being cut.
					if (gUnits) { //limit to physical values
						if (savedX1 < -100f){
							savedX1 = -100f;
							savedY1 = (linearMax - linearMin) * yPos + (-100f);
						}
						if (savedY1 > 100f){
							savedY1 = 100f;
							savedX1 = 100f - (linearMax - linearMin) * yPos;
						}
					} else {
						if (savedX1 < -981f){
							savedX1 = -981f;
							savedY1 = (linearMax - linearMin) * yPos + (-981f);
						}
						if (savedY1 > 981f){
							savedY1 = 981f;
							savedX1 = 981f - (linearMax - linearMin) * yPos;
						}
					}
					// Zooming in can shrink the span below the minimum again, so the 0.2 g or 2
					// m/s² floor is applied once more, followed by a hard clamp that may still cut
					// it.
					if (gUnits) {
						if ((savedY1 - savedX1) < 0.2) {
							float pad = (0.2f - (savedY1 - savedX1)) / 2;
							savedX1 = savedX1 - pad;
							savedY1 = savedY1 + pad;
						}
						if (savedX1 < -100f) savedX1 = -100f;
						if (savedY1 > 100f) savedY1 = 100f;
					} else {
						if ((savedY1 - savedX1) < 2.0f) {
							float pad = (2.0f - (savedY1 - savedX1)) / 2;
							savedX1 = savedX1 - pad;
							savedY1 = savedY1 + pad;
						}
						if (savedX1 < -981f) savedX1 = -981f;
						if (savedY1 > 981f) savedY1 = 981f;
					}
				}
				if (tempNumberOfPoints > 0 && (countOnTheta || countOnPhi)){
					if (autoscale == true && forceRescale == false) {
						int pointerOffset = tempPointerNotSaved - 1 - savedCount;
						if (pointerOffset < 0) pointerOffset = pointerOffset + 10000;
						if (countOnTheta) {
							angularMin = historyTheta[pointerOffset];
							angularMax = angularMin;
						}
						if (countOnPhi) {
							angularMin = historyPhi[pointerOffset];
							angularMax = angularMin;
						}
						for (int n = 0; n < limitPlot; n++) { //for all points plotted
							if (countOnTheta){
								if (historyTheta[pointerOffset] < angularMin) angularMin = historyTheta[pointerOffset]; //find min
								if (historyTheta[pointerOffset] > angularMax) angularMax = historyTheta[pointerOffset]; //find max
							}
							if (countOnPhi){
								if (historyPhi[pointerOffset] < angularMin) angularMin = historyPhi[pointerOffset]; //find min
								if (historyPhi[pointerOffset] > angularMax) angularMax = historyPhi[pointerOffset]; //find max
							}
							pointerOffset--; //move a point back
							if (pointerOffset < 0) pointerOffset = pointerOffset + 10000; //circular
						}
						// Angles get at least an 8° span, padded equally on both sides.
						if ((angularMax - angularMin) < 8) {
							float pad = (8 - (angularMax - angularMin)) / 2;
							angularMin = angularMin - pad;
							angularMax = angularMax + pad;
						}
					}
					float deltaMid = (angularMax - angularMin) / 2 + angularMin; //mid line
					float diffScrolled = (angularMax - angularMin) * nextYPos; //difference scrolled
					float diffScrolledMin = diffScrolled + deltaMid - (deltaMid - angularMin) * yPos;
					angleMin = diffScrolledMin; //lowest boundary of display
					angleMax = diffScrolled +  deltaMid + (angularMax - deltaMid) * yPos; //Top boundary of the display
					// Outside 0 to 360 the window slides back in and keeps its zoomed height; the
					// 8° floor and the clamp that follow mirror the acceleration range.
					if (angleMin < 0){
						angleMin = 0;
						angleMax = 0 + (angularMax - angularMin) * yPos;
					}
					if (angleMax > 360){
						angleMax = 360;
						angleMin = 360 - (angularMax - angularMin) * yPos;
					}
					if ((angleMax - angleMin) < 8){
						float pad = (8 - (angleMax - angleMin)) / 2;
						angleMin = angleMin - pad;
						angleMax = angleMax + pad;
					}
					if (angleMin < 0) angleMin = 0;
					if (angleMax > 360) angleMax = 360;
				}

//lines horizontal for theta
				if (countOnTheta || countOnPhi){ //Draw horizontal lines for theta and phi angles
					// Grid step is 2° for spans up to 19°, otherwise 10°. The first line is
					// rounded before the step widens to 20° for spans over 180°, so those lines
					// fall on multiples of 10 spaced 20 apart.
					float ratioHeightAngle = areaHeight / (angleMax - angleMin);
					float angularDelta = 2; //degrees
					if ((angleMax - angleMin) > 19) angularDelta = 10; //degrees
					float angularLine = (float) Math.ceil(angleMin / angularDelta) * angularDelta;
					if ((angleMax - angleMin) > 180) angularDelta = 20;
					float bakStartPosX = areaX;
					// When acceleration is also shown, angle lines start 5% in from the left.
					if (drawX || drawY || drawZ || drawR) bakStartPosX = areaX + 0.05f * areaWidth; //line starts not until the start of the positive axis
					float bakEndPosX = areaX + areaWidth;

					while (angularLine <= angleMax){ //do when value is below the maximum amount
						float lineY = areaL - ratioHeightAngle * (angularLine - angleMin);
						canvas.drawLine(bakStartPosX, lineY, bakEndPosX, lineY, angleTickPaint);
						String lineText = String.valueOf(Math.round(angularLine)) + "°";
						canvas.drawText(lineText, angleLabelX , lineY + 0.3f*legendTextSize, angleLabelPaint);
						angularLine = angularLine + angularDelta;
					}
				}

//lines and numbers vertical
				String lineText;
				if (drawX || drawY || drawZ || drawR) { //only if an acceleration series is shown
					ratioHeight = areaHeight / (savedY1 - savedX1); //convert data points to screen position
					float nextLinearLine;
					float linearLine;
					if (gUnits){ //if using g-force units
						linearLine = (float) Math.ceil(savedX1 * 10) / 10; //determine next vertical axis line on canvas
						nextLinearLine = 0.1f; //distance between lines
					} else {
						linearLine = (float) Math.ceil(savedX1); //determine next vertical axis line on canvas
						nextLinearLine = 1; //distance between lines
					}
					// Grid spacing widens by 2, 5, 10, 20, 50 or 100 as the number of lines grows.
					// Example: a 30 m/s² span at step 1 is over 25 but not over 50, so step 5
					// gives about six lines.
					if ((savedY1 - savedX1) / nextLinearLine > 10) { //if too many lines drawn, widen the spacing 2, 5, 10, 20, 50 or 100 times
						if ((savedY1 - savedX1) / nextLinearLine > 25) {
							if ((savedY1 - savedX1) / nextLinearLine > 50) {
								float lineFactor;
								if ((savedY1 - savedX1) / nextLinearLine > 100) {
									if ((savedY1 - savedX1) / nextLinearLine > 250) {
										if ((savedY1 - savedX1) / nextLinearLine > 500) lineFactor = 100; else lineFactor = 50;
									} else {
										lineFactor = 20;
									}
								} else {
									lineFactor = 10;
								}
								nextLinearLine = nextLinearLine * lineFactor;
							} else {
								nextLinearLine = nextLinearLine * 5;
							}
						} else {
							nextLinearLine = nextLinearLine * 2;
						}
					}
					float bakEndPosX = areaX + areaWidth - 1f; //right side of window

					if( countOnTheta || countOnPhi){
						// When angles are also shown, acceleration lines stop 5% short of the
						// right edge.
						bakEndPosX = bakEndPosX - areaWidth* 0.05f;
					}
					// No number within the top 5% of the range, keeping it clear of the unit label
					// drawn at the top.
					float firstNumberLimit = savedY1 - (savedY1 - savedX1)* 0.05f;
					while (linearLine < savedY1) { //do when value is below the maximum amount
						float lineY = areaL - ratioHeight * (linearLine - savedX1);
						canvas.drawLine(areaX, lineY, bakEndPosX, lineY, gridPaint);
						// Values of 100 or more are drawn as whole numbers, smaller ones with one
						// decimal and a dot separator whatever the device locale.
						if (Math.abs(linearLine) >= 100f) {
							lineText = String.valueOf((int) linearLine);
						} else {
							lineText = String.format(Locale.US,"%.1f", linearLine);
						}
						float textPixelLength = gray225TextPaint.measureText(lineText);
						float lineXOffset = plotRight - textPixelLength;
						if (linearLine < firstNumberLimit) { //if not too close to top axis
							canvas.drawText(lineText, lineXOffset, lineY + 0.2f * legendTextSize, gray225TextPaint); //text away from graph
						}
						linearLine = linearLine + nextLinearLine;
					}
					if (gUnits) lineText = "g"; else lineText = "m/s²";
					float lineXOffset = plotRight - unitLabelPaint.measureText(lineText);
					canvas.drawText(lineText, lineXOffset, areaY + 0.3f * legendTextSize, unitLabelPaint); //text away from graph
					// Zero line only when 0 lies strictly inside the displayed range.
					if (savedX1 < 0 && savedY1> 0) { //if lower than 0 and higher than 0
						float lineY = areaL - ratioHeight * (0 - savedX1); //convert to on-screen position
						canvas.drawLine(areaX, lineY, bakEndPosX, lineY, lightGridPaint);
					}
				}
				canvas.drawRect(areaX-1, areaY-1, areaX + areaWidth + 1, areaY + areaHeight+2, backgroundPaint); //clean left over lines at side and top
				if (tempNumberOfPoints > 0){ //plot values if available

if (drawX) { //if to be shown
		ratioHeight = areaHeight / (savedY1 - savedX1); //for plot height
		// The newest point sits at areaX + ratio * limitPlot and the loop walks leftwards to older
		// points; values outside the window are flattened onto its edge.
		Xpos = areaX + ratio*(float) limitPlot; //start at right of display
		int incrementPointer = tempPointerNotSaved - 1 - savedCount; //index to history of the newest point shown
		if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
		Ypos = areaL - ratioHeight * (historyX[incrementPointer] -0 - savedX1); //normal plot
		if (Ypos < areaY) Ypos = areaY; //don't plot above window
		if (Ypos > areaL) Ypos = areaL; //don't plot below window
		for (int n = 1; n < limitPlot; n++) { //do for all segments
			Xpos1 = Xpos - ratio; //for source
			incrementPointer = incrementPointer - 1;
			if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
			Ypos1 = areaL - ratioHeight * (historyX[incrementPointer] -0 - savedX1); //normal plot
			if (Ypos1 < areaY) Ypos1 = areaY; //don't plot above window
			if (Ypos1 > areaL) Ypos1 = areaL; //don't plot below window
			canvas.drawLine(Xpos, Ypos, Xpos1, Ypos1, darkRedAxisPaint); //draw
			Xpos = Xpos1; //change source
			Ypos = Ypos1;
		}
}
if (drawY) { //if to be shown
		ratioHeight = areaHeight / (savedY1 - savedX1); //for plot height
		Xpos = areaX + ratio*(float) limitPlot; //start at right of display
		int incrementPointer = tempPointerNotSaved - 1 - savedCount; //index to history of the newest point shown
		if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
		Ypos = areaL - ratioHeight * (historyY[incrementPointer] -0 - savedX1); //normal plot
		if (Ypos < areaY) Ypos = areaY; //don't plot above window
		if (Ypos > areaL) Ypos = areaL; //don't plot below window
		for (int n = 1; n < limitPlot; n++) { //do for all segments
			Xpos1 = Xpos - ratio; //for source
			incrementPointer = incrementPointer - 1;
			if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
			Ypos1 = areaL - ratioHeight * (historyY[incrementPointer] -0 - savedX1); //normal plot
			if (Ypos1 < areaY) Ypos1 = areaY; //don't plot above window
			if (Ypos1 > areaL) Ypos1 = areaL; //don't plot below window
			canvas.drawLine(Xpos, Ypos, Xpos1, Ypos1, greenAxisPaint); //draw
			Xpos = Xpos1; //change source
			Ypos = Ypos1;
		}
}

if (drawZ) { //if to be shown
		ratioHeight = areaHeight / (savedY1 - savedX1); //for plot height
		Xpos = areaX + ratio*(float) limitPlot; //start at right of display
		int incrementPointer = tempPointerNotSaved - 1 - savedCount; //index to history of the newest point shown
		if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
		Ypos = areaL - ratioHeight * (historyZ[incrementPointer] -0 - savedX1); //normal plot
		if (Ypos < areaY) Ypos = areaY; //don't plot above window
		if (Ypos > areaL) Ypos = areaL; //don't plot below window
		for (int n = 1; n < limitPlot; n++) { //do for all segments
			Xpos1 = Xpos - ratio; //for source
			incrementPointer = incrementPointer - 1;
			if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
			Ypos1 = areaL - ratioHeight * (historyZ[incrementPointer] -0 - savedX1); //normal plot
			if (Ypos1 < areaY) Ypos1 = areaY; //don't plot above window
			if (Ypos1 > areaL) Ypos1 = areaL; //don't plot below window
			canvas.drawLine(Xpos, Ypos, Xpos1, Ypos1, blueAxisPaint); //draw
			Xpos = Xpos1; //change source
			Ypos = Ypos1;
		}
}


if (drawR) { //if to be shown
		ratioHeight = areaHeight / (savedY1 - savedX1); //for plot height
		Xpos = areaX + ratio*(float) limitPlot; //start at right of display
		int incrementPointer = tempPointerNotSaved - 1 - savedCount; //index to history of the newest point shown
		if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
		Ypos = areaL - ratioHeight * (historyR[incrementPointer] -0 - savedX1); //normal plot
		if (Ypos < areaY) Ypos = areaY; //don't plot above window
		if (Ypos > areaL) Ypos = areaL; //don't plot below window
		for (int n = 1; n < limitPlot; n++) { //do for all segments
			Xpos1 = Xpos - ratio; //for source
			incrementPointer = incrementPointer - 1;
			if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
			Ypos1 = areaL - ratioHeight * (historyR[incrementPointer] -0 - savedX1); //normal plot
			if (Ypos1 < areaY) Ypos1 = areaY; //don't plot above window
			if (Ypos1 > areaL) Ypos1 = areaL; //don't plot below window
			canvas.drawLine(Xpos, Ypos, Xpos1, Ypos1, olivePaint); //draw
			Xpos = Xpos1; //change source
			Ypos = Ypos1;
		}
}

//plot theta angular lines
if (countOnTheta){
		float ratioHeightAngle = areaHeight / (angleMax - angleMin); //for plot height
		Xpos = areaX + ratio*(float) limitPlot; //start at right of display
		int incrementPointer = tempPointerNotSaved - 1 - savedCount; //index to history of the newest point shown
		if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
		// nextYPos is no longer needed as a scroll fraction and is reused as the previous y
		// position of the angle trace, so nothing after this point may read it as a scroll value.
		nextYPos = areaL - ratioHeightAngle * (historyTheta[incrementPointer] - 0 - angleMin); //normal plot
		if (nextYPos < areaY) nextYPos = areaY; //don't plot above window
		if (nextYPos > areaL) nextYPos = areaL; //don't plot below window
		for (int n = 1; n < limitPlot; n++) { //do for all segments
			Xpos1 = Xpos - ratio; //for source
			incrementPointer = incrementPointer - 1;
			if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
			Ypos1 = areaL - ratioHeightAngle * (historyTheta[incrementPointer] -0 - angleMin); //normal plot
			if (Ypos1 < areaY) Ypos1 = areaY; //don't plot above window
			if (Ypos1 > areaL) Ypos1 = areaL; //don't plot below window
			canvas.drawLine(Xpos, nextYPos, Xpos1, Ypos1, purplePaint); //draw
			Xpos = Xpos1; //change source
			nextYPos = Ypos1;
		}
}
//plot phi angular lines
if (countOnPhi){
		float ratioHeightAngle = areaHeight / (angleMax - angleMin); //for plot height
		Xpos = areaX + ratio*(float) limitPlot; //start at right of display
		int incrementPointer = tempPointerNotSaved - 1 - savedCount; //index to history of the newest point shown
		if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
		nextYPos = areaL - ratioHeightAngle * (historyPhi[incrementPointer] - 0 - angleMin); //normal plot
		if (nextYPos < areaY) nextYPos = areaY; //don't plot above window
		if (nextYPos > areaL) nextYPos = areaL; //don't plot below window
		for (int n = 1; n < limitPlot; n++) { //do for all segments
			Xpos1 = Xpos - ratio; //for source
			incrementPointer = incrementPointer - 1;
			if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
			Ypos1 = areaL - ratioHeightAngle * (historyPhi[incrementPointer] -0 - angleMin); //normal plot
			if (Ypos1 < areaY) Ypos1 = areaY; //don't plot above window
			if (Ypos1 > areaL) Ypos1 = areaL; //don't plot below window
			canvas.drawLine(Xpos, nextYPos, Xpos1, Ypos1, phiSelectedRectPaint); //draw
			Xpos = Xpos1; //change source
			nextYPos = Ypos1;
		}
}
				}

//project a line for where the triggered value is
		float bakEndPosX = areaX + areaWidth -1; //right side of window
		float axisMin;
		float axisRatio;
		float triggerValue;
		// detectUnit below 4 puts the trigger line on the acceleration scale, otherwise on the
		// angle scale; it is drawn only when it falls inside the plot.
		if (detectUnit<4) { //counting on acceleration
			axisMin = savedX1;
			axisRatio = areaHeight / (savedY1 - savedX1); //for plot height
			triggerValue = triggerXyzrValue;
		} else {
			axisMin = angleMin;
			axisRatio = areaHeight / (angleMax - angleMin); //for plot height
			triggerValue = triggerThetaPhiValue;
		}
		float triggerY = areaL - axisRatio * (triggerValue - axisMin);
		if (triggerY >= areaY && triggerY <= areaL)
			canvas.drawLine(areaX, triggerY, bakEndPosX, triggerY, orangeStrokePaint);

//draw the counted series with movement segments and peaks

if (tempNumberOfPoints > 0) {
		ratioHeight = areaHeight / (savedY1 - savedX1); //for acceleration points
		float ratioHeightAngle = areaHeight / (angleMax - angleMin); //for angle points
		Xpos = areaX + ratio*(float) limitPlot; //start at right of display
		int incrementPointer = tempPointerNotSaved - 1 - savedCount; //index to history of the newest point shown
		if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
		// pointSeries picks the scale: below 4 the acceleration axis, otherwise the angle axis,
		// since accelBuffer holds the value of whichever series was counted at that point.
		int lastNumber = pointSeries[incrementPointer]; //for checking whether different axis are being plotted
		if (lastNumber < 4) {
			Ypos = areaL - ratioHeight * (accelBuffer[incrementPointer] - savedX1); //acceleration point
		} else {
			Ypos = areaL - ratioHeightAngle * (accelBuffer[incrementPointer] - angleMin); //angle point
		}
		boolean lastMarked = markerFlags[incrementPointer];
		if (Ypos < areaY) Ypos = areaY; //don't plot above window
		if (Ypos > areaL) Ypos = areaL; //don't plot below window
		for (int n = 1; n < limitPlot; n++) { //do for all segments
			Xpos1 = Xpos - ratio; //for source
			incrementPointer = incrementPointer - 1;
			if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
			int nexti = pointSeries[incrementPointer];
			if (nexti < 4) {
				Ypos1 = areaL - ratioHeight * (accelBuffer[incrementPointer] - savedX1); //acceleration point
			} else {
				Ypos1 = areaL - ratioHeightAngle * (accelBuffer[incrementPointer] - angleMin); //angle point
			}
			if (Ypos1 < areaY) Ypos1 = areaY; //don't plot above window
			if (Ypos1 > areaL) Ypos1 = areaL; //don't plot below window
			boolean nextMarked = markerFlags[incrementPointer];
			// Only points of the same series are joined, so a change of counted series leaves a
			// gap instead of a jump between scales.
			if (lastNumber == nexti) { //only connect points of the same series
				// Darker colour only when both ends lie in a movement segment.
				if (lastMarked && nextMarked) { //segment inside a movement: darker colour
					if (lastNumber==0 && drawX) canvas.drawLine(Xpos, Ypos, Xpos1, Ypos1, darkRedStrokePaint);
					if (lastNumber==1 && drawY) canvas.drawLine(Xpos, Ypos, Xpos1, Ypos1, darkGreenStrokePaint);
					if (lastNumber==2 && drawZ) canvas.drawLine(Xpos, Ypos, Xpos1, Ypos1, darkBlueStrokePaint);
					if (lastNumber==3 && drawR) canvas.drawLine(Xpos, Ypos, Xpos1, Ypos1, darkYellowStrokePaint);
					if (lastNumber==4 && countOnTheta) canvas.drawLine(Xpos, Ypos, Xpos1, Ypos1, darkMagentaStrokePaint);
					if (lastNumber==5 && countOnPhi) canvas.drawLine(Xpos, Ypos, Xpos1, Ypos1, darkCyanStrokePaint);
				} else {
					if (lastNumber==0 && drawX) canvas.drawLine(Xpos, Ypos, Xpos1, Ypos1, redStrokePaint);
					if (lastNumber==1 && drawY) canvas.drawLine(Xpos, Ypos, Xpos1, Ypos1, greenStrokePaint);
					if (lastNumber==2 && drawZ) canvas.drawLine(Xpos, Ypos, Xpos1, Ypos1, blueAxisStrokePaint);
					if (lastNumber==3 && drawR) canvas.drawLine(Xpos, Ypos, Xpos1, Ypos1, rHighlightPaint);
					if (lastNumber==4 && countOnTheta) canvas.drawLine(Xpos, Ypos, Xpos1, Ypos1, magentaStrokePaint);
					if (lastNumber==5 && countOnPhi) canvas.drawLine(Xpos, Ypos, Xpos1, Ypos1, cyanStrokePaint);
				}
			}
			// The dot goes on the older point of each pair.
			if (peakFlags[incrementPointer]){ //mark peaks with a dot
				if (nexti==0 && drawX) canvas.drawCircle(Xpos1, Ypos1, 5, pointPaint);
				if (nexti==1 && drawY) canvas.drawCircle(Xpos1, Ypos1, 5, pointPaint);
				if (nexti==2 && drawZ) canvas.drawCircle(Xpos1, Ypos1, 5, pointPaint);
				if (nexti==3 && drawR) canvas.drawCircle(Xpos1, Ypos1, 5, pointPaint);
				if (nexti==4 && countOnTheta) canvas.drawCircle(Xpos1, Ypos1, 5, pointPaint);
				if (nexti==5 && countOnPhi) canvas.drawCircle(Xpos1, Ypos1, 5, pointPaint);
			}
			Ypos = Ypos1; //save position
			Xpos = Xpos1; //change source
			lastNumber = nexti; //save type number
			lastMarked = nextMarked;
		}
}
			}
			// drawing is set only while the chart is enabled, so it stays false when the chart is
			// off.
			drawing = false; //No longer plotting
		}
}


}
