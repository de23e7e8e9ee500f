package com.ralvalor.accelerometercounter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.hardware.SensorEventListener;
import android.media.SoundPool;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class MainActivity extends Activity implements View.OnTouchListener, SensorEventListener {

	RelativeLayout overlayLayout;
	static FrameLayout g_overlayContainer;

	static boolean g_viewReady;
	static boolean g_overlayAttached;
	boolean gameOver = false;
	boolean paused2 = false;

	float registerValue = 0f;

	float firstTouchX, secondTouchX;
	float firstTouchY, secondTouchY;
	float firstDownX, secondDownX;
	float firstDownY, secondDownY;
	float screenCornerX, screenCornerY;
	float areaWidth, areaHeight;
	float areaX, areaY;

	float buttonAX, buttonAY, buttonAWidth, buttonAHeight;
	float buttonBX, buttonBY, buttonBWidth, buttonBHeight;
	float buttonCX, buttonCY, buttonCWidth, buttonCHeight;
	float buttonDX, buttonDY, buttonDWidth, buttonDHeight;
	float buttonEX, buttonEY, buttonEWidth, buttonEHeight;
	float buttonFX, buttonFY, buttonFWidth, buttonFHeight;
	float buttonGXExtra, buttonGYExtra, acWidth, acHeight;
	float buttonGX, buttonGY, buttonGWidth, buttonGHeight;
	float buttonHX, buttonHY, buttonHWidth, buttonHHeight;
	float buttonJX, buttonJY, buttonJWidth, buttonJHeight;
	float buttonKX, buttonKY, buttonKWidth, buttonKHeight;
	float buttonLX, buttonLY, buttonLWidth, buttonLHeight;
	float buttonMX, buttonMY, buttonMWidth, buttonMHeight;
	float buttonNX, buttonNY, buttonNWidth, buttonNHeight;
	float buttonOX, buttonOY, buttonOWidth, buttonOHeight;
	float buttonRX, buttonRY, buttonRWidth, buttonRHeight;
	float buttonSX, buttonSY, buttonSWidth, buttonSHeight;
	float iconFX, iconFY, stepUpWidth, stepUpHeight;
	float iconHX, iconHY, iconHWidth, iconHHeight;
	float iconIX, iconIY, stepRepeatWidth, stepRepeatHeight;
	float flashIconIX, flashIconIY, stepDownWidth, stepDownHeight;
	float toggle1X, toggle2X, toggle3X, toggle4X, toggle5X, toggle6X, toggleY, toggleWidth, toggleHeight;
	float lowerAreaX, lowerAreaY, digitSpacing, digitHeight;
	float appWidth, appHeight;
	float step;
	Paint paint;
	Bitmap bitmap;

	boolean drawing = false, drawaxis = true;
	SoundPool soundPool;
	int clickDownSoundId = 0, clickSoundId = 0, countZero = 0;
	float zoomScale = 1f, soundRightVolume = 1f, volumeError = 0.15f;
	boolean soundEnabled = true;
	Boolean initialized;
	final Handler handler = new Handler();
	boolean holdRepeatU = false, holdRepeatV = false, holdRepeatW = false, holdRepeatX = false, holdRepeatY = false;
	boolean acCoupling = true;
	boolean gUnits = false;
	boolean drawX = true, drawY = true, drawZ = true, drawR = true;
	boolean countOnTheta = false;
	boolean countOnPhi = false;
	boolean gestureReady = true;
	int detectUnit = 3;
	boolean countOnRise = true;
	float triggerXyzrValue = 12;
	float triggerThetaPhiValue = 45;
	String countMode, initialPeakMode;

	int[] intervalTable = {2000000000, 1000000000, 500000000, 200000000, 100000000, 50000000, 20000000, 10000000, 5000000, 2000000, 1000000, 500000};
	int intervalIndex = 6;
	int currentInterval = 20000000;

	float savedX1 = 0, savedY1 = 0, angleMin = 0, angleMax = 0, linearMin = 0, linearMax = 0, angularMin = 0, angularMax = 0;
	int savedCount = 0, countTotal = 0;
	int baseVisibleCount = 200, pendingStepsCopy = 200;
	boolean inTrigger = false;
	int deTriggerReadings = 0;
	boolean deTriggerArmed = true;
	boolean deTriggerFailed = false;
	boolean[] touchActive = new boolean[20];
	int[] pointerIndex = new int[20];
	boolean[] buttonStates = new boolean[20];
	int[] pointerOrder = new int[20];
	int pressedIndex = 0;
	long buttonAPressTime, buttonBPressTime, buttonCPressTime;
	boolean buttonAActive, buttonBActive, buttonCActive;
	long buttonEPressTime, buttonFPressTime, flashIconJTime, buttonHPressTime;
	boolean buttonEActive, buttonFActive, buttonMActive, buttonHActive;
	long buttonGPressTime, buttonIPressTime, buttonOPressTime;
	boolean buttonGActive, buttonIActive, buttonOActive;
	long lastPauseTime = 0, pausedDurationMillis = 0;
	boolean timerPaused = false;

	/**
	 * Handles one- and two-finger gestures on the graph area and presses on the on-screen buttons.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every event is consumed, even before initialization, so the view keeps receiving the
		// rest of each gesture. Only the handling is skipped until initialized is true.
		if (initialized) {

			// Masking strips the pointer index bits, so POINTER_DOWN and POINTER_UP arrive as
			// plain action codes.
			int mask = event.getAction() & MotionEvent.ACTION_MASK;
			int index = event.getActionIndex();
			int id = event.getPointerId(index);
			float x, y;

			int pointerCount = event.getPointerCount();
			int touchCount = pointerCount;
			// The per-pointer arrays hold 20 slots and are indexed by pointer id, so the scan
			// stops at 20 and ids must stay below 20.
			if (touchCount > 20) touchCount = 20;

			for (int i = 0; i < touchCount; i++) {
				if (touchActive[i]) {
					x = event.getX(pointerIndex[i]);
					y = event.getY(pointerIndex[i]);
					if (!buttonStates[i]) {
						touchActive[i] = false;
					} else {
						// A graph finger that slides out of the graph area ends the whole gesture,
						// just as lifting it would.
						if (y > areaY && y < areaY + areaHeight && x > areaX && x < areaX + areaWidth) {
							if (pointerOrder[i] == 1) {
								firstTouchX = x;
								firstTouchY = y;
							} else {
								secondTouchX = x;
								secondTouchY = y;
							}
						} else {
							touchActive[i] = false;
							// Wait until the current frame has finished drawing
							while (drawing) {
								try {
									Thread.sleep(1);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// gestureReady is false only while the saved ranges, visible count and
							// total are copied back, and it is set again once the tracked fingers
							// are released.
							gestureReady = false;
							linearMin = savedX1;
							linearMax = savedY1;
							angularMin = angleMin;
							angularMax = angleMax;
							baseVisibleCount = pendingStepsCopy;
							countTotal = savedCount;
							pressedIndex = 0;
							// All tracked graph fingers are dropped together, so a remaining
							// second finger cannot carry on a half-ended gesture.
							for (int j = 0; j < 20; j++) {
								if (touchActive[j] && buttonStates[j]) {
									touchActive[j] = false;
								}
							}
							gestureReady = true;
						}
					}
				}
			}

			switch (mask) {

				case MotionEvent.ACTION_DOWN:

					// The slot for this id is cleared before the hit test, so state left from an
					// earlier gesture never leaks into this one.
					touchActive[id] = false;
					buttonStates[id] = false;
					pointerIndex[id] = index;

					x = event.getX(index);
					y = event.getY(index);

					// A touch in the graph becomes finger 1 of a gesture. Its down point and
					// current point start out equal.
					if (y > areaY && y < areaY + areaHeight && x > areaX && x < areaX + areaWidth) {
						touchActive[id] = true;
						buttonStates[id] = true;
						pressedIndex = 1;
						pointerOrder[id] = 1;
						firstDownX = x;
						firstTouchX = x;
						firstDownY = y;
						firstTouchY = y;
					}

					// The hit tests use strict bounds, so edges do not count. The regions are
					// tested independently with no else, so overlapping regions would all fire on
					// one touch.
					if (x > buttonAX && x < buttonAX + buttonAWidth && y > buttonAY && y < buttonAY + buttonAHeight) {

						if (!paused2) {

							// The overlay is removed only when it is attached, and the flag is
							// cleared so it is not removed twice.
							if (g_viewReady && g_overlayAttached) {
								g_overlayContainer.removeView(overlayLayout);
								g_overlayAttached = false;
							}
							buttonAPressTime = System.currentTimeMillis();
							buttonAActive = true;
							if (clickDownSoundId != 0 && soundEnabled)
								soundPool.play(clickDownSoundId, zoomScale, zoomScale, 0, 0, 1f);

							showSettingsDialog();
						}
					}

					if (x > buttonBX && x < buttonBX + buttonBWidth && y > buttonBY && y < buttonBY + buttonBHeight) {
						if (!gameOver) {
							buttonBPressTime = System.currentTimeMillis();
							buttonBActive = true;
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);
							if (g_viewReady && g_overlayAttached) {
								g_overlayContainer.removeView(overlayLayout);
								g_overlayAttached = false;
							}
							showInfoDialog();
						}
					}

					if (x > buttonCX && x < buttonCX + buttonCWidth && y > buttonCY && y < buttonCY + buttonCHeight) {
						buttonCPressTime = System.currentTimeMillis();
						buttonCActive = true;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);

						resetCounters();
					}

					if (x > buttonDX && x < buttonDX + buttonDWidth && y > buttonDY && y < buttonDY + buttonDHeight) {
						timerPaused = !timerPaused;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);
						// Accumulate the time spent paused
						if (timerPaused) {
							lastPauseTime = System.currentTimeMillis();
						} else {
							pausedDurationMillis += System.currentTimeMillis() - lastPauseTime;
						}
					}

					if (x > buttonEX && x < buttonEX + buttonEWidth && y > buttonEY && y < buttonEY + buttonEHeight) {
						// intervalTable is in descending order, so this button moves to a longer
						// interval and stops at index 0. From the starting index 6 (20000000) it
						// goes to index 5 (50000000).
						if (intervalIndex > 0) {
							buttonEPressTime = System.currentTimeMillis();
							buttonEActive = true;
							currentInterval = intervalTable[--intervalIndex];
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);
						}
					}

					if (x > buttonFX && x < buttonFX + buttonFWidth && y > buttonFY && y < buttonFY + buttonFHeight) {
						// This button moves to a shorter interval and stops at the last index, 11.
						// From index 6 it goes to index 7 (10000000).
						if (intervalIndex < intervalTable.length - 1) {
							flashIconJTime = System.currentTimeMillis();
							buttonMActive = true;
							currentInterval = intervalTable[++intervalIndex];
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);
						}
					}

					if (x > buttonGXExtra && x < buttonGXExtra + acWidth && y > buttonGYExtra && y < buttonGYExtra + acHeight) {
						acCoupling = true;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);
					}

					if (x > buttonHX && x < buttonHX + buttonHWidth && y > buttonHY && y < buttonHY + buttonHHeight) {
						acCoupling = false;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);
					}

					if (x > buttonGX && x < buttonGX + buttonGWidth && y > buttonGY && y < buttonGY + buttonGHeight) {
						// Choosing a different detection unit, 0 to 5, re-arms the trigger state.
						// Pressing the unit already chosen leaves that state alone. The chosen
						// unit's trace is always made visible.
						if (detectUnit != 0) {
							inTrigger = true;
							deTriggerArmed = true;
							deTriggerFailed = false;
						}
						detectUnit = 0;
						drawX = true;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);
					}

					if (x > buttonJX && x < buttonJX + buttonJWidth && y > buttonJY && y < buttonJY + buttonJHeight) {
						if (detectUnit != 1) {
							inTrigger = true;
							deTriggerArmed = true;
							deTriggerFailed = false;
						}
						detectUnit = 1;
						drawY = true;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);
					}

					if (x > buttonKX && x < buttonKX + buttonKWidth && y > buttonKY && y < buttonKY + buttonKHeight) {
						if (detectUnit != 2) {
							inTrigger = true;
							deTriggerArmed = true;
							deTriggerFailed = false;
						}
						detectUnit = 2;
						drawZ = true;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);
					}

					if (x > buttonLX && x < buttonLX + buttonLWidth && y > buttonLY && y < buttonLY + buttonLHeight) {
						if (detectUnit != 3) {
							inTrigger = true;
							deTriggerArmed = true;
							deTriggerFailed = false;
						}
						detectUnit = 3;
						drawR = true;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);
					}

					if (x > buttonMX && x < buttonMX + buttonMWidth && y > buttonMY && y < buttonMY + buttonMHeight) {
						if (detectUnit != 4) {
							inTrigger = true;
							deTriggerArmed = true;
							deTriggerFailed = false;
						}
						detectUnit = 4;
						countOnTheta = true;
						// Unit 4 keeps its trigger value within 0 to 180, so a larger value
						// carried over from unit 5 is cut to 180.
						if (triggerThetaPhiValue > 180) triggerThetaPhiValue = 180;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);
					}

					if (x > buttonNX && x < buttonNX + buttonNWidth && y > buttonNY && y < buttonNY + buttonNHeight) {
						if (detectUnit != 5) {
							inTrigger = true;
							deTriggerArmed = true;
							deTriggerFailed = false;
						}
						detectUnit = 5;
						countOnPhi = true;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);
					}

					if (x > iconFX && x < iconFX + stepUpWidth && y > iconFY && y < iconFY + stepUpHeight) {

						boolean iconFPressed;
						// Unit 4 refuses to step below 0. For units 0 to 3 a press at the limit is
						// refused, and the clamp then returns the value to that limit.
						if (detectUnit == 4 && triggerThetaPhiValue <= 0)
							iconFPressed = false;
						else {
							if (detectUnit < 4) {
								iconFPressed = true;
								// In g units the step is 0.1 and the range is -100 to 100.
								// Otherwise the step is 1 and the range is -981 to 981.
								if (gUnits) {
									if (triggerXyzrValue <= -100) iconFPressed = false;
									triggerXyzrValue -= 0.1f;
									if (triggerXyzrValue < -100) triggerXyzrValue = -100;
								} else {
									if (triggerXyzrValue <= -981) iconFPressed = false;
									triggerXyzrValue -= 1f;
									if (triggerXyzrValue < -981) triggerXyzrValue = -981;
								}
							} else {
								iconFPressed = true;
								triggerThetaPhiValue -= 1f;
								// Unit 5 wraps around instead of stopping. From 0, one step down
								// gives -1, which becomes 359.
								if (detectUnit == 5 && triggerThetaPhiValue < 0) triggerThetaPhiValue += 360;
								if (detectUnit == 4 && triggerThetaPhiValue < 0) triggerThetaPhiValue = 0;
							}
						}
						// An accepted press starts auto-repeat after 500 ms. That repeat stops on
						// lift, cancel, or when the finger leaves the button. A refused press only
						// plays the error sound.
						if (iconFPressed) {
							holdRepeatV = true;
							handler.postDelayed(triggerDecreaseRepeatRunnable, 500);
							buttonFPressTime = System.currentTimeMillis();
							buttonFActive = true;
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);

						} else {
							if (countZero != 0 && soundEnabled)
								soundPool.play(countZero, volumeError, volumeError, 0, 0, 1.0f);

						}
					}

					if (x > iconHX && x < iconHX + iconHWidth && y > iconHY && y < iconHY + iconHHeight) {

						boolean iconHPressed;
						// Unit 4 refuses to step above 180.
						if (detectUnit == 4 && triggerThetaPhiValue >= 180)
							iconHPressed = false;
						else {
							if (detectUnit < 4) {
								iconHPressed = true;
								if (gUnits) {
									if (triggerXyzrValue >= 100) iconHPressed = false;
									triggerXyzrValue += 0.1f;
									if (triggerXyzrValue > 100) triggerXyzrValue = 100;
								} else {
									if (triggerXyzrValue >= 981) iconHPressed = false;
									triggerXyzrValue += 1f;
									if (triggerXyzrValue > 981) triggerXyzrValue = 981;
								}
							} else {
								iconHPressed = true;
								triggerThetaPhiValue += 1f;
								// Unit 5 wraps around. From 360, one step up gives 361, which
								// becomes 1.
								if (detectUnit == 5 && triggerThetaPhiValue > 360) triggerThetaPhiValue -= 360;
								if (detectUnit == 4 && triggerThetaPhiValue > 180) triggerThetaPhiValue = 180;
							}
						}
						if (iconHPressed) {
							holdRepeatW = true;
							handler.postDelayed(triggerIncreaseRepeatRunnable, 500);
							buttonGPressTime = System.currentTimeMillis();
							buttonGActive = true;
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);

						} else {
							if (countZero != 0 && soundEnabled)
								soundPool.play(countZero, volumeError, volumeError, 0, 0, 1.0f);

						}
					}

					if (x > buttonOX && x < buttonOX + buttonOWidth && y > buttonOY && y < buttonOY + buttonOHeight) {
						buttonOPressTime = System.currentTimeMillis();
						buttonOActive = true;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);

						showDetectionDialog(gUnits);

					}

					if (x > iconIX && x < iconIX + stepRepeatWidth && y > iconIY && y < iconIY + stepRepeatHeight) {
						boolean button_x_Pressed;
						// deTriggerReadings never goes below 0. A press at 0 is refused with the
						// error sound.
						if (deTriggerReadings > 0) {
							button_x_Pressed = true;
							deTriggerReadings--;
						} else
							button_x_Pressed = false;
						if (button_x_Pressed) {
							holdRepeatX = true;
							handler.postDelayed(deTriggerDecreaseRepeatRunnable, 500);
							buttonHPressTime = System.currentTimeMillis();
							buttonHActive = true;
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);

						} else {
							if (countZero != 0 && soundEnabled)
								soundPool.play(countZero, volumeError, volumeError, 0, 0, 1.0f);

						}
					}

					if (x > flashIconIX && x < flashIconIX + stepDownWidth && y > flashIconIY && y < flashIconIY + stepDownHeight) {
						// deTriggerReadings is capped at 100000.
						if (deTriggerReadings < 100000) {
							holdRepeatY = true;
							handler.postDelayed(deTriggerIncreaseRepeatRunnable, 500);
							buttonIPressTime = System.currentTimeMillis();
							buttonIActive = true;
							deTriggerReadings++;
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);

						} else {
							if (countZero != 0 && soundEnabled)
								soundPool.play(countZero, volumeError, volumeError, 0, 0, 1.0f);

						}
					}

					if (x > buttonRX && x < buttonRX + buttonRWidth && y > buttonRY && y < buttonRY + buttonRHeight) {
						countOnRise = true;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);
					}

					if (x > buttonSX && x < buttonSX + buttonSWidth && y > buttonSY && y < buttonSY + buttonSHeight) {
						countOnRise = false;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);
					}

					if (x > toggle1X && x < toggle1X + toggleWidth && y > toggleY && y < toggleY + toggleHeight) {
						// The trace for the unit being counted cannot be hidden, so tapping its
						// toggle only plays the error sound. Toggles 5 and 6 belong to units 4 and
						// 5.
						if (detectUnit != 0) {
							drawX = !drawX;
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);

						} else {
							if (countZero != 0 && soundEnabled)
								soundPool.play(countZero, volumeError, volumeError, 0, 0, 1.0f);

						}
					}

					if (x > toggle2X && x < toggle2X + toggleWidth && y > toggleY && y < toggleY + toggleHeight) {
						if (detectUnit != 1) {
							drawY = !drawY;
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);

						} else {
							if (countZero != 0 && soundEnabled)
								soundPool.play(countZero, volumeError, volumeError, 0, 0, 1.0f);

						}
					}

					if (x > toggle3X && x < toggle3X + toggleWidth && y > toggleY && y < toggleY + toggleHeight) {
						if (detectUnit != 2) {
							drawZ = !drawZ;
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);

						} else {
							if (countZero != 0 && soundEnabled)
								soundPool.play(countZero, volumeError, volumeError, 0, 0, 1.0f);

						}
					}

					if (x > toggle4X && x < toggle4X + toggleWidth && y > toggleY && y < toggleY + toggleHeight) {
						if (detectUnit != 3) {
							drawR = !drawR;
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);

						} else {
							if (countZero != 0 && soundEnabled)
								soundPool.play(countZero, volumeError, volumeError, 0, 0, 1.0f);

						}
					}

					if (x > toggle5X && x < toggle5X + toggleWidth && y > toggleY && y < toggleY + toggleHeight) {
						if (detectUnit != 4) {
							countOnTheta = !countOnTheta;
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);

						} else {
							if (countZero != 0 && soundEnabled)
								soundPool.play(countZero, volumeError, volumeError, 0, 0, 1.0f);

						}
					}

					if (x > toggle6X && x < toggle6X + toggleWidth && y > toggleY && y < toggleY + toggleHeight) {
						if (detectUnit != 5) {
							countOnPhi = !countOnPhi;
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5f);

						} else {
							if (countZero != 0 && soundEnabled)
								soundPool.play(countZero, volumeError, volumeError, 0, 0, 1.0f);

						}
					}

					// Long press on the counter digits
					if (y >= lowerAreaY && y < lowerAreaY + digitHeight && x >= lowerAreaX - 8 * digitSpacing && x < lowerAreaX) {
						holdRepeatU = true;
						handler.postDelayed(counterLongPressRunnable, 1000);
					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:

					touchActive[id] = false;
					buttonStates[id] = false;
					pointerIndex[id] = index;

					x = event.getX(index);
					y = event.getY(index);

					if (y > areaY && y < areaY + areaHeight && x > areaX && x < areaX + areaWidth) {
						// At most two graph fingers are tracked. Further fingers in the graph are
						// ignored, and pointerOrder records which one, 1 or 2, each tracked finger
						// is.
						if (pressedIndex < 2) {
							touchActive[id] = true;
							buttonStates[id] = true;
							pressedIndex++;
							pointerOrder[id] = pressedIndex;
							if (pressedIndex == 1) {
								firstDownX = x;
								firstTouchX = x;
								firstDownY = y;
								firstTouchY = y;
							} else {
								secondDownX = x;
								secondTouchX = x;
								secondDownY = y;
								secondTouchY = y;
							}
						} else {
							touchActive[id] = false;
						}
					}
					break;

				case MotionEvent.ACTION_MOVE:

					// For MOVE the action index is 0, so only the first pointer's position is
					// tested against the repeat buttons.
					x = event.getX(index);
					y = event.getY(index);
					// Any movement at all cancels the pending counter long press.
					if (holdRepeatU) {
						holdRepeatU = false;
						handler.removeCallbacks(counterLongPressRunnable);
					}
					if (holdRepeatV) {
						// These bounds are inclusive, so reaching a button edge stops its repeat.
						if (x <= iconFX || x >= iconFX + stepUpWidth || y <= iconFY || y >= iconFY + stepUpHeight) {
							holdRepeatV = false;
							handler.removeCallbacks(triggerDecreaseRepeatRunnable);
						}
					}
					if (holdRepeatW) {
						if (x <= iconHX || x >= iconHX + iconHWidth || y <= iconHY || y >= iconHY + iconHHeight) {
							holdRepeatW = false;
							handler.removeCallbacks(triggerIncreaseRepeatRunnable);
						}
					}
					if (holdRepeatX) {
						if (x <= iconIX || x >= iconIX + stepRepeatWidth || y <= iconIY || y >= iconIY + stepRepeatHeight) {
							holdRepeatX = false;
							handler.removeCallbacks(deTriggerDecreaseRepeatRunnable);
						}
					}
					if (holdRepeatY) {
						if (x <= flashIconIX || x >= flashIconIX + stepDownWidth || y <= flashIconIY || y >= flashIconIY + stepDownHeight) {
							holdRepeatY = false;
							handler.removeCallbacks(deTriggerIncreaseRepeatRunnable);
						}
					}
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:

					// Lifting any finger stops every pending repeat, not only the one started by
					// that finger.
					if (holdRepeatU) {
						holdRepeatU = false;
						handler.removeCallbacks(counterLongPressRunnable);
					}
					if (holdRepeatV) {
						holdRepeatV = false;
						handler.removeCallbacks(triggerDecreaseRepeatRunnable);
					}
					if (holdRepeatW) {
						holdRepeatW = false;
						handler.removeCallbacks(triggerIncreaseRepeatRunnable);
					}
					if (holdRepeatX) {
						holdRepeatX = false;
						handler.removeCallbacks(deTriggerDecreaseRepeatRunnable);
					}
					if (holdRepeatY) {
						holdRepeatY = false;
						handler.removeCallbacks(deTriggerIncreaseRepeatRunnable);
					}

					// Lifting a tracked graph finger ends the gesture for both fingers and
					// restores the saved values, as leaving the graph area does.
					if (touchActive[id]) {
						if (buttonStates[id]) {
							// Wait until the current frame has finished drawing
							while (drawing) {
								try {
									Thread.sleep(1);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							gestureReady = false;
							linearMin = savedX1;
							linearMax = savedY1;
							angularMin = angleMin;
							angularMax = angleMax;
							baseVisibleCount = pendingStepsCopy;
							countTotal = savedCount;
							pressedIndex = 0;
							for (int i = 0; i < 20; i++) {
								if (touchActive[i] && buttonStates[i]) {
									touchActive[i] = false;
								}
							}
							gestureReady = true;
						}
						touchActive[id] = false;
					}

					break;

				case MotionEvent.ACTION_CANCEL:

					if (holdRepeatU) {
						holdRepeatU = false;
						handler.removeCallbacks(counterLongPressRunnable);
					}
					if (holdRepeatV) {
						holdRepeatV = false;
						handler.removeCallbacks(triggerDecreaseRepeatRunnable);
					}
					if (holdRepeatW) {
						holdRepeatW = false;
						handler.removeCallbacks(triggerIncreaseRepeatRunnable);
					}
					if (holdRepeatX) {
						holdRepeatX = false;
						handler.removeCallbacks(deTriggerDecreaseRepeatRunnable);
					}
					if (holdRepeatY) {
						holdRepeatY = false;
						handler.removeCallbacks(deTriggerIncreaseRepeatRunnable);
					}

					// A cancel releases the tracked fingers without waiting for drawing and
					// without restoring the saved values.
					if (touchActive[id]) {
						if (buttonStates[id]) {
							pressedIndex = 0;
							for (int i = 0; i < 20; i++) {
								if (touchActive[i] && buttonStates[i]) {
									touchActive[i] = false;
								}
							}
						}
						touchActive[id] = false;
					}

					break;
			}
		}
		return true;
	}
}
