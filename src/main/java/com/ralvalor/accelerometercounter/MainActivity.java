package com.ralvalor.accelerometercounter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import ads.AdSettings;

/**
 * Full-screen counter activity that takes its own touch and sensor callbacks. The static ad fields
 * are shared by every instance of the activity, so a recreated activity sees the ad state its
 * predecessor left behind.
 */
public class MainActivity extends Activity implements View.OnTouchListener, SensorEventListener {

    /**
     * The ad and consent flags are static and outlive a single activity instance. Clearing them is
     * needed for a new instance to repeat the ad setup.
     */
    static boolean adConsentAsked;
    static boolean adConsentGiven;
    static int consentStatus = -1;
    static boolean consentAvailable = true;
    static boolean adReady;
    static boolean adsEnabled;
    static boolean adLoaded;
    static boolean adViewAdded;
    static FrameLayout adContainer;
    float layoutValue1;
    boolean buttonAActive;
    float layoutValue2;
    float layoutValue3;
    float layoutValue4;
    Bitmap imageBitmap1;
    float layoutValue5;
    long buttonAPressTime;
    float layoutValue6;
    float layoutValue7;
    float layoutValue8;
    Bitmap imageBitmap2;
    float layoutValue9;
    boolean buttonBActive;
    float layoutValue10;
    float layoutValue11;
    float layoutValue12;
    Bitmap imageBitmap3;
    float layoutValue13;
    long timeValue1;
    SharedPreferences prefs;
    long buttonBPressTime;
    float layoutValue14;
    float layoutValue15;
    float layoutValue16;
    Bitmap imageBitmap4;
    Canvas drawCanvas;
    boolean buttonCActive;
    float layoutValue17;
    float layoutValue18;
    float layoutValue19;
    Bitmap imageBitmap5;
    CounterView drawView;
    long buttonCPressTime;
    float layoutValue20;
    float layoutValue21;
    float layoutValue22;
    Bitmap imageBitmap6;
    Thread drawThread;
    boolean buttonDActive;
    float layoutValue23;
    float layoutValue24;
    float layoutValue25;
    Bitmap imageBitmap7;
    double totalValue1;
    long buttonDPressTime;
    float layoutValue26;
    float layoutValue27;
    Paint drawPaint1;
    Bitmap imageBitmap8;
    double totalValue2;
    boolean buttonEActive;
    float layoutValue28;
    float layoutValue29;
    Paint drawPaint2;
    Bitmap imageBitmap9;
    double totalValue3;
    long timeValue2;
    long buttonEPressTime;
    float layoutValue30;
    float layoutValue31;
    Paint drawPaint3;
    Bitmap imageBitmap10;
    long timeValue3;
    long timeValue4;
    boolean buttonFActive;
    float layoutValue32;
    float layoutValue33;
    Paint drawPaint4;
    Bitmap imageBitmap11;
    long buttonFPressTime;
    float layoutValue34;
    float layoutValue35;
    Paint drawPaint5;
    Bitmap imageBitmap12;
    float layoutValue36;
    boolean buttonGActive;
    float layoutValue37;
    float layoutValue38;
    Paint drawPaint6;
    Bitmap imageBitmap13;
    float layoutValue39;
    float layoutValue40;
    long buttonGPressTime;
    float layoutValue41;
    float layoutValue42;
    Paint drawPaint7;
    Bitmap imageBitmap14;
    float layoutValue43;
    float layoutValue44;
    boolean buttonHActive;
    float layoutValue45;
    float layoutValue46;
    Paint drawPaint8;
    Bitmap imageBitmap15;
    float layoutValue47;
    float layoutValue48;
    long buttonHPressTime;
    float layoutValue49;
    float layoutValue50;
    Paint drawPaint9;
    Bitmap imageBitmap16;
    boolean buttonIActive;
    float layoutValue51;
    float layoutValue52;
    Paint drawPaint10;
    Bitmap imageBitmap17;
    long timeValue5;
    long buttonIPressTime;
    float layoutValue53;
    float layoutValue54;
    Paint drawPaint11;
    Bitmap imageBitmap18;
    boolean buttonJActive;
    float layoutValue55;
    float layoutValue56;
    Paint drawPaint12;
    Bitmap imageBitmap19;
    int intValue1;
    Bitmap imageBitmap20;
    long buttonJPressTime;
    float layoutValue57;
    float layoutValue58;
    Paint drawPaint13;
    Bitmap imageBitmap21;
    float layoutValue59;
    float layoutValue60;
    float layoutValue61;
    Paint drawPaint14;
    Bitmap imageBitmap22;
    float layoutValue62;
    float layoutValue63;
    float layoutValue64;
    Paint drawPaint15;
    Bitmap imageBitmap23;
    float layoutValue65;
    float layoutValue66;
    float layoutValue67;
    Paint drawPaint16;
    Bitmap imageBitmap24;
    float layoutValue68;
    float layoutValue69;
    float layoutValue70;
    Paint drawPaint17;
    Bitmap imageBitmap25;
    float layoutValue71;
    float layoutValue72;
    float layoutValue73;
    float layoutValue74;
    Paint drawPaint18;
    Bitmap imageBitmap26;
    float layoutValue75;
    float layoutValue76;
    float layoutValue77;
    float layoutValue78;
    float layoutValue79;
    Paint drawPaint19;
    Bitmap imageBitmap27;
    float layoutValue80;
    float layoutValue81;
    float layoutValue82;
    float layoutValue83;
    float layoutValue84;
    Paint drawPaint20;
    Bitmap imageBitmap28;
    long timeValue6;
    float layoutValue85;
    float layoutValue86;
    float layoutValue87;
    float layoutValue88;
    Paint drawPaint21;
    Bitmap imageBitmap29;
    long timeValue7;
    long timeValue8;
    float layoutValue89;
    float layoutValue90;
    float layoutValue91;
    Paint drawPaint22;
    Bitmap imageBitmap30;
    float layoutValue92;
    float layoutValue93;
    float layoutValue94;
    float layoutValue95;
    Paint drawPaint23;
    Bitmap imageBitmap31;
    long timeValue9;
    float layoutValue96;
    float layoutValue97;
    float layoutValue98;
    float layoutValue99;
    float layoutValue100;
    Paint drawPaint24;
    Bitmap imageBitmap32;
    int intValue2;
    float layoutValue101;
    float layoutValue102;
    float layoutValue103;
    float layoutValue104;
    float layoutValue105;
    Paint drawPaint25;
    Bitmap imageBitmap33;
    RelativeLayout overlayLayout;
    long timeValue10;
    long timeValue11;
    float layoutValue106;
    float layoutValue107;
    float layoutValue108;
    float layoutValue109;
    float layoutValue110;
    Paint drawPaint26;
    Bitmap imageBitmap34;
    long timeValue12;
    float layoutValue111;
    float layoutValue112;
    float layoutValue113;
    float layoutValue114;
    float layoutValue115;
    float layoutValue116;
    Paint drawPaint27;
    Bitmap imageBitmap35;
    float layoutValue117;
    float layoutValue118;
    float layoutValue119;
    float layoutValue120;
    float layoutValue121;
    float layoutValue122;
    Paint drawPaint28;
    Bitmap imageBitmap36;
    float layoutValue123;
    float layoutValue124;
    float layoutValue125;
    float layoutValue126;
    float layoutValue127;
    float layoutValue128;
    Paint drawPaint29;
    Bitmap imageBitmap37;
    float layoutValue129;
    float layoutValue130;
    float layoutValue131;
    float layoutValue132;
    float layoutValue133;
    float layoutValue134;
    Paint drawPaint30;
    Bitmap imageBitmap38;
    float layoutValue135;
    float layoutValue136;
    float layoutValue137;
    float layoutValue138;
    float layoutValue139;
    float layoutValue140;
    Paint drawPaint31;
    Bitmap imageBitmap39;
    float layoutValue141;
    Paint drawPaint32;
    float layoutValue142;
    float layoutValue143;
    float layoutValue144;
    float layoutValue145;
    Paint drawPaint33;
    Bitmap imageBitmap40;
    float layoutValue146;
    Paint drawPaint34;
    float layoutValue147;
    float layoutValue148;
    float layoutValue149;
    float layoutValue150;
    Paint drawPaint35;
    Bitmap imageBitmap41;
    int intValue3;
    float layoutValue151;
    Paint drawPaint36;
    float layoutValue152;
    float layoutValue153;
    float layoutValue154;
    Paint drawPaint37;
    Bitmap imageBitmap42;
    Sensor sensor;
    float layoutValue155;
    Paint drawPaint38;
    long timeValue13;
    float layoutValue156;
    float layoutValue157;
    float layoutValue158;
    Paint drawPaint39;
    Sensor linearSensor;
    float layoutValue159;
    Paint drawPaint40;
    float layoutValue160;
    float layoutValue161;
    float layoutValue162;
    Paint drawPaint41;
    Sensor accelSensor;
    float layoutValue163;
    Paint drawPaint42;
    float layoutValue164;
    float layoutValue165;
    float layoutValue166;
    Paint drawPaint43;
    SensorManager sensorManager;
    float layoutValue167;
    Paint drawPaint44;
    float layoutValue168;
    float layoutValue169;
    float layoutValue170;
    Paint drawPaint45;
    private ConsentForm consentForm;
    float layoutValue171;
    float layoutValue172;
    Paint drawPaint46;
    float layoutValue173;
    float layoutValue174;
    float layoutValue175;
    Paint drawPaint47;
    float layoutValue176;
    Paint drawPaint48;
    float layoutValue177;
    float layoutValue178;
    float layoutValue179;
    Path drawPath;
    int intValue4;
    SoundPool soundPool;
    Paint drawPaint49;
    float layoutValue180;
    float layoutValue181;
    float layoutValue182;
    Bitmap imageBitmap43;
    String messageText;
    Paint drawPaint50;
    float layoutValue183;
    float layoutValue184;
    float layoutValue185;
    Bitmap imageBitmap44;
    float layoutValue186;
    Paint drawPaint51;
    float layoutValue187;
    float layoutValue188;
    float layoutValue189;
    Bitmap imageBitmap45;
    String detailText;
    float layoutValue190;
    float layoutValue191;
    float layoutValue192;
    float layoutValue193;
    Bitmap imageBitmap46;
    float layoutValue194;
    float layoutValue195;
    float layoutValue196;
    float layoutValue197;
    Bitmap imageBitmap47;
    float layoutValue198;
    boolean axisLabelsShown = true;
    boolean paused = false;
    boolean stateFlag1 = true;
    boolean stateFlag2 = false;
    boolean stateFlag3 = false;
    boolean stateFlag4 = false;
    boolean adsBlocked = false;
    boolean adsHidden = false;
    boolean stateFlag5 = false;
    boolean stateFlag6 = false;
    boolean stayAwake = true;
    boolean useLinearAccelerometer = true;
    boolean accAvailable = false;
    boolean hasLinearSensor = false;
    long sampleCount = 0L;
    float offset = 0.0F;
    boolean beepOnCount = true;
    boolean showAccValues = true;
    boolean smoothing = true;
    boolean acCoupling = true;
    boolean gUnits = false;
    long sampleCount2 = 0L;
    boolean drawX = true;
    boolean drawY = true;
    boolean drawZ = true;
    boolean drawR = true;
    boolean countOnTheta = false;
    boolean countOnPhi = false;
    boolean countOnFall = true;
    int detectUnit = 3;
    boolean countOnRise = true;
    float outputX = 0.0F;
    float outputY = 0.0F;
    float outputZ = 0.0F;
    boolean hasStarted = false;
    float gravityX = 0.0F;
    float gravityY = 0.0F;
    float gravityZ = 0.0F;
    long lastEventTime = 0L;
    boolean resetPending = false;
    float triggerXyzrValue = 12.0F;
    float triggerThetaPhiValue = 45.0F;
    float minX = 0.0F;
    float minY = 0.0F;
    float minZ = 0.0F;
    float maxX = 0.0F;
    float maxY = 0.0F;
    float maxZ = 0.0F;
    float minR = 0.0F;
    float minTheta = 0.0F;
    float minPhi = 0.0F;
    float maxR = 0.0F;
    float maxTheta = 0.0F;
    float maxPhi = 0.0F;
    float lastX = 0.0F;
    float lastY = 0.0F;
    float lastZ = 0.0F;
    float lastR = 0.0F;
    float lastTheta = 0.0F;
    float lastPhi = 0.0F;
    /**
     * History buffers hold 10000 readings each. The smoothing buffers below hold 100 readings
     * each.
     */
    float[] historyX = new float[10000];
    float[] historyY = new float[10000];
    float[] historyZ = new float[10000];
    float[] historyR = new float[10000];
    float[] historyTheta = new float[10000];
    float[] historyPhi = new float[10000];
    float[] historyDt = new float[10000];
    int historyIndex = 0;
    float[] smoothX = new float[100];
    float[] smoothY = new float[100];
    float[] smoothZ = new float[100];
    long[] readingTimes = new long[100];
    long[] readingTimes2 = new long[100];
    int smoothIndex = 0;
    boolean drawing = false;
    int clickDownSoundId = 0;
    int clickSoundId = 0;
    int countZero = 0;
    float zoomScale = 1.0F;
    float soundRightVolume = 1.0F;
    float volumeError = 0.15F;
    boolean soundEnabled = true;
    Boolean initialized;
    /**
     * Both fields start as the same Boolean.FALSE.
     */
    Boolean countingStarted = initialized = Boolean.FALSE;
    int elapsedSeconds = 0;
    int loadMax = 50;
    int intervalIndex = 6;
    /**
     * Index-aligned with intervalTable, so both arrays must keep the same length and order.
     * intervalIndex selects an entry from each.
     */
    String[] sampleRateLabels = new String[] {
        "0.5 Hz", "1 Hz", "2 Hz", "5 Hz", "10 Hz", "20 Hz",
        "50 Hz", "100 Hz", "200 Hz", "500 Hz", "1 kHz", "2 kHz"
    };
    /**
     * Each entry is the period of the matching label in nanoseconds. For example, 0.5 Hz gives 2 s
     * = 2000000000 and 50 Hz gives 20 ms = 20000000. The largest entry still fits in an int.
     */
    int[] intervalTable = new int[] {
        2000000000, 1000000000, 500000000, 200000000, 100000000, 50000000,
        20000000, 10000000, 5000000, 2000000, 1000000, 500000
    };
    /**
     * Equals intervalTable[6], so it agrees with the default intervalIndex of 6 ("50 Hz").
     */
    int currentInterval = 20000000;
    float x0 = 0.0F;
    float y0 = 0.0F;
    float savedX1 = 0.0F;
    float savedY1 = 0.0F;
    float angleMin = 0.0F;
    float angleMax = 0.0F;
    float linearMin = 0.0F;
    float linearMax = 0.0F;
    int savedCount = 0;
    int countTotal = 0;
    int baseVisibleCount = 200;
    int pendingStepsCopy = 200;
    boolean showCounts = false;
    long counterCount = 0L;
    float countsPerMinute = 0.0F;
    long countsStart = 0L;
    boolean inTrigger = false;
    long accumulatedTime = 0L;
    int deTriggerReadings = 0;
    boolean deTriggerArmed = true;
    boolean deTriggerFailed = false;
    boolean stateFlag7 = false;
    int splashDuration = 800;
    boolean stateFlag8 = true;
    boolean stateFlag9 = false;
    String clipboardText = "";
    boolean stateFlag10 = false;
    boolean stateFlag11 = false;
    boolean stateFlag12 = false;
    boolean stateFlag13 = false;
    /**
     * Holds up to 20 simultaneous pointers.
     */
    boolean[] touchActive = new boolean[20];
    int[] touchPointerIds = new int[20];
    boolean[] buttonStates = new boolean[20];
    int[] buttonPointerIds = new int[20];
    int eventIndex = 0;
    float levelValue = 0.0F;
    long timeValue14 = 0L;
    long timeValue15 = 0L;
    boolean stateFlag14 = true;
    float[] eventLevels = new float[10000];
    boolean[] eventStartFlags = new boolean[10000];
    boolean[] eventEndFlags = new boolean[10000];
    int[] eventIndices = new int[10000];
    boolean stateFlag15 = false;
    boolean stateFlag16 = false;
    boolean stateFlag17 = false;

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    final Handler mainHandler = new Handler();

    // waits for ads to be initialized, then continues with the consent flow.
    Runnable adReadyCheck = new Runnable() {
        @Override
        public void run() {
            if (adReady) {
                requestConsentOrLoadAds();
            } else {
                mainHandler.postDelayed(adReadyCheck, 250L);
            }
        }
    };

    // creates the ad view if needed and adds it to the container once loaded.
    Runnable adBannerCheck = new Runnable() {
        // Runs once per post and does not repost itself. If the ad has not loaded by the time this
        // runs, this run adds nothing.
        @Override
        public void run() {
            if (!adsBlocked && !adsHidden) {
                if (!adLoaded) {
                    createAdView();
                }
                // adViewAdded keeps overlayLayout from being added twice. A view that already has
                // a parent cannot be added again.
                if (adLoaded && !adViewAdded) {
                    adContainer.addView(overlayLayout);
                    adViewAdded = true;
                }
            }
        }
    };

    final Handler buttonRepeatHandler = new Handler();

    // copies the current count to the clipboard.
    Runnable copyCountToClipboard = new Runnable() {
        @Override
        public void run() {
            // The "Count = " prefix means the text is never empty here.
            clipboardText = "Count = " + String.valueOf(counterCount);
            if (clipboardText.length() < 1) {
                clipboardText = " ";
            }
            ((ClipboardManager) getSystemService("clipboard"))
                    .setPrimaryClip(ClipData.newPlainText("Counter Value", clipboardText));
            // Duration 0 is the short toast length.
            Toast toast = Toast.makeText(MainActivity.this, "\"" + clipboardText + "\" copied to clipboard", 0);
            // 49 is top gravity combined with horizontal centring.
            toast.setGravity(49, 0, 0);
            toast.show();
        }
    };

    // repeat handlers for the on-screen buttons: each step repeats every 100 ms
    // with a click sound, and plays the limit sound once the limit is reached.
    Runnable decreaseTriggerRepeat = new Runnable() {
        // Each run moves the trigger by one step. It reposts itself every 100 ms for as long as a
        // step happened, so the caller must remove it from buttonRepeatHandler to stop it.
        @Override
        public void run() {
            // repeat is decided before the step is applied. The step that lands exactly on the
            // bound still repeats once more. The following run then finds no room, clamps and
            // plays the limit sound instead.
            boolean repeat = false;
            // Units 0 to 3 adjust triggerXyzrValue. Units 4 and 5 adjust triggerThetaPhiValue.
            if (detectUnit < 4) {
                // With gUnits the range is ±100 in 0.1 steps, otherwise ±981 in steps of 1. 981 is
                // 100 × 9.81. Clamping keeps accumulated float error from pushing past the bound.
                if (gUnits) {
                    if (triggerXyzrValue > -100.0F) {
                        repeat = true;
                    }
                    triggerXyzrValue -= 0.1F;
                    if (triggerXyzrValue < -100.0F) {
                        triggerXyzrValue = -100.0F;
                    }
                } else {
                    if (triggerXyzrValue > -981.0F) {
                        repeat = true;
                    }
                    triggerXyzrValue -= 1.0F;
                    if (triggerXyzrValue < -981.0F) {
                        triggerXyzrValue = -981.0F;
                    }
                }
            } else {
                // Unit 5 wraps around a full circle, for example 0 − 1 = −1 → 359, so it always
                // repeats. Unit 4 stops at 0.
                triggerThetaPhiValue -= 1.0F;
                if (detectUnit == 5 && triggerThetaPhiValue < 0.0F) {
                    triggerThetaPhiValue += 360.0F;
                }
                if (detectUnit == 4 && triggerThetaPhiValue < 0.0F) {
                    triggerThetaPhiValue = 0.0F;
                } else {
                    repeat = true;
                }
            }
            // Each repeated step refreshes the press time and active flag for this button.
            if (repeat) {
                buttonRepeatHandler.postDelayed(decreaseTriggerRepeat, 100L);
                buttonFPressTime = System.currentTimeMillis();
                buttonFActive = true;
                // A sound id of 0 means no sound is loaded, so playback is skipped. Clicks play at
                // pitch 1.5 and the limit sound plays at volumeError.
                if (clickSoundId != 0 && soundEnabled) {
                    soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5F);
                }
            } else if (countZero != 0 && soundEnabled) {
                soundPool.play(countZero, volumeError, volumeError, 0, 0, 1.0F);
            }
        }
    };

    /**
     * Mirror of decreaseTriggerRepeat with the same repeat-before-step rule. The bounds are +100
     * with gUnits and +981 otherwise.
     */
    Runnable increaseTriggerRepeat = new Runnable() {
        @Override
        public void run() {
            boolean repeat = false;
            if (detectUnit < 4) {
                if (gUnits) {
                    if (triggerXyzrValue < 100.0F) {
                        repeat = true;
                    }
                    triggerXyzrValue += 0.1F;
                    if (triggerXyzrValue > 100.0F) {
                        triggerXyzrValue = 100.0F;
                    }
                } else {
                    if (triggerXyzrValue < 981.0F) {
                        repeat = true;
                    }
                    triggerXyzrValue += 1.0F;
                    if (triggerXyzrValue > 981.0F) {
                        triggerXyzrValue = 981.0F;
                    }
                }
            } else {
                // Unit 5 wraps past 360, for example 360 + 1 = 361 → 1. Unit 4 is capped at 180.
                triggerThetaPhiValue += 1.0F;
                if (detectUnit == 5 && triggerThetaPhiValue > 360.0F) {
                    triggerThetaPhiValue -= 360.0F;
                }
                if (detectUnit == 4 && triggerThetaPhiValue > 180.0F) {
                    triggerThetaPhiValue = 180.0F;
                } else {
                    repeat = true;
                }
            }
            if (repeat) {
                buttonRepeatHandler.postDelayed(increaseTriggerRepeat, 100L);
                buttonGPressTime = System.currentTimeMillis();
                buttonGActive = true;
                if (clickSoundId != 0 && soundEnabled) {
                    soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5F);
                }
            } else if (countZero != 0 && soundEnabled) {
                soundPool.play(countZero, volumeError, volumeError, 0, 0, 1.0F);
            }
        }
    };

    /**
     * The de-trigger reading count never goes below 0. The decrement happens only while it is
     * still positive, so the limit sound plays at 0 without changing the value.
     */
    Runnable decreaseDeTriggerRepeat = new Runnable() {
        @Override
        public void run() {
            if (deTriggerReadings > 0) {
                deTriggerReadings--;
                buttonRepeatHandler.postDelayed(decreaseDeTriggerRepeat, 100L);
                buttonHPressTime = System.currentTimeMillis();
                buttonHActive = true;
                if (clickSoundId != 0 && soundEnabled) {
                    soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5F);
                }
            } else if (countZero != 0 && soundEnabled) {
                soundPool.play(countZero, volumeError, volumeError, 0, 0, 1.0F);
            }
        }
    };

    /**
     * The de-trigger reading count is capped at 100000. Posting before incrementing is harmless,
     * because the repost runs later on the same thread.
     */
    Runnable increaseDeTriggerRepeat = new Runnable() {
        @Override
        public void run() {
            if (deTriggerReadings < 100000) {
                buttonRepeatHandler.postDelayed(increaseDeTriggerRepeat, 100L);
                buttonIPressTime = System.currentTimeMillis();
                buttonIActive = true;
                deTriggerReadings++;
                if (clickSoundId != 0 && soundEnabled) {
                    soundPool.play(clickSoundId, soundRightVolume, soundRightVolume, 0, 0, 1.5F);
                }
            } else if (countZero != 0 && soundEnabled) {
                soundPool.play(countZero, volumeError, volumeError, 0, 0, 1.0F);
            }
        }
    };

    // limits the ad content rating to "G" and schedules the banner check.
    private void addAdBanner() {
        AdSettings.setConfiguration(
            AdSettings.getConfiguration()
                .toBuilder()
                .setMaxContentRating("G")
        .build()
        );
        adsEnabled = true;
        // The check runs 20 ms later on mainHandler rather than inline.
        mainHandler.postDelayed(adBannerCheck, 20L);
    }
}
