package com.ralvalor.accelerometercounter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import ads.AdBanner;
import ads.AdBannerBase;
import ads.AdBannerRequest;
import ads.AdBannerSize;
import ads.AdSettings;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

public class MainActivity extends Activity implements View.OnTouchListener, SensorEventListener {
    /**
     * Static, so these two outlive one activity instance; onCreate clears them when adsEnabled is
     * set, chooseAdMode sets one of them to true, and setupAdView reads them, checking
     * nonPersonalizedAds first if both are set.
     */
    static boolean personalizedAds;
    static boolean nonPersonalizedAds;
    // 0 = unknown, 1 = personalized, 2 = non-personalized
    static int consentState = -1;
    /**
     * Set by the consent update listener in onCreate. While true, chooseAdMode loads a banner only
     * for consentState 1 or 2; when false it sets personalizedAds and loads a banner whatever the
     * state.
     */
    static boolean consentRequired = true;
    // set once the consent information has been updated
    static boolean consentInfoUpdated;
    static boolean adLoadStarted;
    /**
     * overlayCreated means setupAdView has built overlayLayout; overlayAttached means it is
     * currently a child of rootLayout. Every attach path tests overlayCreated && !overlayAttached,
     * and every removal clears overlayAttached, so the same view is not added to a parent twice.
     */
    static boolean overlayCreated;
    static boolean overlayAttached;
    /**
     * Per-instance container built in onCreate: drawView first, then overlayLayout added on top of
     * it by the banner code.
     */
    FrameLayout rootLayout;
    float angleLabelX;
    boolean settingsButtonActive;
    float dcButtonWidth;
    float deTriggerUpButtonWidth;
    float panelHeight;
    // Digit bitmaps:
    Bitmap blankDigitBitmap;
    float headerBottom;
    long settingsButtonPressTime;
    float dcButtonHeight;
    float deTriggerUpButtonHeight;
    float innerTop;
    Bitmap digit0Bitmap;
    float headerRight;
    boolean infoButtonActive;
    float dcButtonX;
    float deTriggerUpButtonX;
    float innerLeft;
    Bitmap digit1Bitmap;
    float headerTop;
    /**
     * Sensor timestamp, in nanoseconds, of the first event after sensorEventCount was last set to
     * zero; onSensorChanged divides the time since it by the event count to get sensorRate.
     */
    long firstEventTimestamp;
    SharedPreferences prefs;
    long infoButtonPressTime;
    float dcButtonY;
    float deTriggerUpButtonY;
    float innerWidth;
    Bitmap digit2Bitmap;
    /**
     * Set by ChartView.run from lockCanvas each frame and used by the draw helpers, so those
     * helpers are valid only between lockCanvas and unlockCanvasAndPost on the draw thread.
     */
    Canvas canvas;
    boolean zeroButtonActive;
    float xButtonWidth;
    float statusTextX;
    float innerHeight;
    Bitmap digit3Bitmap;
    ChartView drawView;
    long zeroButtonPressTime;
    float xButtonHeight;
    float statusTextY;
    float innerBottom;
    Bitmap digit4Bitmap;
    /**
     * Runs computeLayout, setupPaints and loadBitmaps once per onCreate; onPause joins it so those
     * fields are complete before the activity stops.
     */
    Thread workerThread;
    boolean rateDownButtonActive;
    float xButtonX;
    float statusTextSize;
    float panelMargin;
    Bitmap backgroundBitmap;
    /**
     * Running sums of acceleration times elapsed nanoseconds for the sample interval currently
     * being built in onSensorChanged; dividing by the interval length gives the average value of
     * that interval.
     */
    double sumX;
    long rateDownButtonPressTime;
    float xButtonY;
    // Axis button geometry:
    float axisButtonWidth;
    Paint grayLabelPaint;
    // Button bitmaps and their highlighted versions:
    Bitmap settingsBitmap;
    double sumY;
    boolean rateUpButtonActive;
    float yButtonWidth;
    float axisButtonHeight;
    Paint redLabelPaint;
    Bitmap settingsHighlightBitmap;
    double sumZ;
    /**
     * Wall-clock milliseconds of the current frame, set by the draw loop; the splash compares it
     * with createdTime to time itself.
     */
    long frameTime;
    long rateUpButtonPressTime;
    float yButtonHeight;
    float axisButtonTop;
    Paint greenLabelPaint;
    Bitmap infoBitmap;
    long lastTimestamp;
    long lastFrameTime;
    boolean triggerDownButtonActive;
    float yButtonX;
    float toggleY;
    Paint blueLabelPaint;
    Bitmap infoHighlightBitmap;
    long triggerDownButtonPressTime;
    float yButtonY;
    float toggleHeight;
    Paint cyanLabelPaint;
    Bitmap zeroBitmap;
    float splashX;
    boolean triggerUpButtonActive;
    float zButtonWidth;
    float toggleWidth;
    Paint magentaLabelPaint;
    Bitmap zeroHighlightBitmap;
    float canvasWidth;
    float splashY;
    long triggerUpButtonPressTime;
    /**
     * Length of the (possibly smoothed, possibly g-scaled) acceleration vector of the latest
     * sample, written by processSample and counted as unit 3.
     */
    float magnitude;
    float zButtonHeight;
    // Label paints of the enabled axis buttons:
    Paint redCenteredLabelPaint;
    Bitmap pauseBitmap;
    float xColumnLeft;
    float canvasHeight;
    boolean deTriggerDownButtonActive;
    // Splash image dimensions:
    float splashWidth;
    float zButtonX;
    Paint greenCenteredLabelPaint;
    Bitmap pauseHighlightBitmap;
    float toggle1X;
    float densityDpi;
    long deTriggerDownButtonPressTime;
    float splashHeight;
    float zButtonY;
    Paint blueCenteredLabelPaint;
    Bitmap leftBitmap;
    boolean deTriggerUpButtonActive;
    float yColumnLeft;
    float rButtonWidth;
    Paint tintPaint;
    Bitmap leftHighlightBitmap;
    long createdTime;
    long deTriggerUpButtonPressTime;
    float toggle2X;
    float rButtonHeight;
    Paint countLabelPaint;
    Bitmap rightBitmap;
    boolean editButtonActive;
    float zColumnLeft;
    float rButtonX;
    Paint timeLabelPaint;
    Bitmap rightHighlightBitmap;
    int sensorVersion;
    /**
     * The splash image is scaled to splashWidth by splashHeight. The background is scaled to
     * backgroundWidth by backgroundHeight.
     */
    Bitmap splashBitmap;
    long editButtonPressTime;
    float toggle3X;
    float rButtonY;
    Paint beigeTextPaint;
    Bitmap acBitmap;
    float rColumnLeft;
    float backgroundY;
    float thetaButtonWidth;
    Paint pinkTextPaint;
    Bitmap acHighlightBitmap;
    float toggle4X;
    float backgroundX;
    float thetaButtonHeight;
    Paint darkRedSmallTextPaint;
    Bitmap dcBitmap;
    float thetaColumnLeft;
    float backgroundWidth;
    float thetaButtonX;
    Paint darkRedTextPaint;
    Bitmap dcHighlightBitmap;
    float toggle5X;
    float backgroundHeight;
    float thetaButtonY;
    Paint rTextPaint;
    Bitmap xBitmap;
    /**
     * θ in degrees, 0 to 180, from acos(z / R); processSample leaves it unchanged when the
     * magnitude is zero.
     */
    float inclinationAngle;
    /**
     * φ in degrees between 0 and 360, the direction of the x-y part of the vector measured from +x
     * toward +y.
     */
    float azimuthAngle;
    /**
     * lastX/Y/Z hold the newest rotated, possibly gravity-removed event values and prevX/Y/Z the
     * ones before; the gap branch of onSensorChanged blends the two, and
     * lastEventTime/prevEventTime are their timestamps.
     */
    float lastX;
    float lastY;
    Paint magentaCenteredLabelPaint;
    Bitmap xHighlightBitmap;
    float phiColumnLeft;
    float settingsButtonWidth;
    float phiButtonWidth;
    float toggle6X;
    float settingsButtonHeight;
    Paint cyanCenteredLabelPaint;
    Bitmap yBitmap;
    float phiButtonHeight;
    float tab1CenterX;
    float settingsButtonX;
    float phiButtonX;
    // Axis button label positions:
    float labelBaselineY;
    Paint disabledLabelPaint;
    Bitmap yHighlightBitmap;
    /**
     * Sensor-time boundary, in nanoseconds, of the sample currently passed to processSample;
     * historyDt stores it relative to startTimestamp.
     */
    long sampleTime;
    float lastZ;
    float settingsButtonY;
    float phiButtonY;
    float axisLabelSize;
    Paint radiusPaint;
    Bitmap zBitmap;
    /**
     * Sensor timestamp of the first event after sampling (re)started; historyDt values are seconds
     * since this time.
     */
    long startTimestamp;
    long lastEventTime;
    float prevX;
    float infoButtonWidth;
    float editButtonWidth;
    Paint pointPaint;
    Bitmap zHighlightBitmap;
    float tab2CenterX;
    float infoButtonHeight;
    float editButtonHeight;
    float tab3CenterX;
    Paint backgroundPaint;
    Bitmap rBitmap;
    /**
     * Timestamp of the event that last closed a sample; the gap branch uses its distance from
     * lastSampleTime as the blending fraction.
     */
    long lastResampleTime;
    float prevY;
    float areaX;
    float infoButtonX;
    float editButtonX;
    float tab4CenterX;
    // Overlay paints of the selected axis button:
    Paint redStrokePaint;
    Bitmap rHighlightBitmap;
    /**
     * Length in nanoseconds of the sample interval now being integrated. It is taken from
     * sampleIntervalNs only when a boundary is passed, so a rate change made between boundaries
     * applies from the next interval.
     */
    int currentInterval;
    float prevZ;
    float areaY;
    float infoButtonY;
    float editButtonY;
    /**
     * firstTouchX/Y and secondTouchX/Y are the current positions of the first and second chart
     * fingers, updated in onTouch; firstDownX/Y and secondDownX/Y are where they went down.
     * drawChart turns the differences into scroll and zoom.
     */
    float firstTouchX;
    Paint gridPaint;
    Bitmap thetaBitmap;
    RelativeLayout overlayLayout;
    /**
     * Sensor-time boundary at which the next resampled value is due; lastSampleTime is the
     * boundary before it, so nextSampleTime - lastSampleTime equals currentInterval.
     */
    long nextSampleTime;
    long lastSampleTime;
    float firstTouchY;
    float secondTouchX;
    float secondTouchY;
    float tab5CenterX;
    float areaWidth;
    Paint darkRedStrokePaint;
    Bitmap thetaHighlightBitmap;
    long prevEventTime;
    float zeroButtonWidth;
    float riseButtonWidth;
    float tab6CenterX;
    float xLabelX;
    float areaHeight;
    float zeroButtonHeight;
    Paint greenStrokePaint;
    Bitmap phiBitmap;
    float riseButtonHeight;
    /**
     * Width of one counter digit in pixels and also the step between digits; drawDigits moves left
     * by this amount per digit.
     */
    float digitSpacing;
    float yLabelX;
    float alternatePlotTop;
    float zeroButtonX;
    float riseButtonX;
    Paint darkGreenStrokePaint;
    Bitmap phiHighlightBitmap;
    float digitHeight;
    float zLabelX;
    float primaryPlotTop;
    float zeroButtonY;
    float riseButtonY;
    /**
     * Right edge of the 8-digit counter; digits are drawn leftward from here and the long-press
     * box in onTouch spans 8 * digitSpacing to its left.
     */
    float counterX;
    Paint blueAxisStrokePaint;
    Bitmap editBitmap;
    float firstDownX;
    float radiusLabelX;
    float alternatePlotHeight;
    float pauseButtonWidth;
    float fallButtonWidth;
    float counterY;
    Paint darkBlueStrokePaint;
    Bitmap editHighlightBitmap;
    float firstDownY;
    float thetaLabelX;
    float primaryPlotHeight;
    float pauseButtonHeight;
    float fallButtonHeight;
    float elapsedX;
    Paint rHighlightPaint;
    Bitmap riseBitmap;
    float secondDownX;
    Paint darkYellowStrokePaint;
    float phiLabelX;
    float pauseButtonX;
    float fallButtonX;
    float elapsedY;
    Paint magentaStrokePaint;
    Bitmap riseHighlightBitmap;
    float secondDownY;
    Paint darkMagentaStrokePaint;
    float xLabelY;
    float pauseButtonY;
    float fallButtonY;
    float elapsedYAlt;
    Paint cyanStrokePaint;
    Bitmap fallBitmap;
    /**
     * Display rotation in degrees (0, 90, 180 or 270), set in onCreate and onResume;
     * onSensorChanged uses it to turn device axes into screen axes.
     */
    int rotationDegrees;
    float maxRange;
    Paint darkCyanStrokePaint;
    float resolution;
    float yLabelY;
    float rateDownButtonWidth;
    Paint blueStrokePaint;
    Bitmap fallHighlightBitmap;
    Sensor accelerometerSensor;
    float triggerDownButtonWidth;
    Paint orangeStrokePaint;
    long startMillis;
    float timeTextSize;
    float zLabelY;
    float rateDownButtonHeight;
    Paint brownStrokePaint;
    Sensor linearAccelerationSensor;
    float triggerDownButtonHeight;
    Paint disabledButtonPaint;
    float countX;
    float radiusLabelY;
    float rateDownButtonX;
    Paint angleTickPaint;
    Sensor sensor;
    float triggerDownButtonX;
    Paint lightGridPaint;
    float countY;
    float thetaLabelY;
    float rateDownButtonY;
    Paint gray225TextPaint;
    SensorManager sensorManager;
    float triggerDownButtonY;
    Paint unitLabelPaint;
    float countTextSize;
    float phiLabelY;
    float rateUpButtonWidth;
    Paint angleLabelPaint;
    private ConsentForm consentForm;
    float triggerUpButtonWidth;
    float triggerTextX;
    Paint tealPaint;
    float labelTextSize;
    float rateUpButtonHeight;
    float triggerUpButtonHeight;
    // Fill paints of the enabled axis buttons:
    Paint darkRedAxisPaint;
    float triggerTextY;
    Paint greenAxisPaint;
    float rateUpButtonX;
    float triggerUpButtonX;
    float footerTextX;
    Path drawPath;
    /**
     * Series chosen inside the detection dialog. The radio listeners change it freely, and only
     * the OK handler copies it to detectUnit.
     */
    int detectionIndex;
    SoundPool soundPool;
    Paint blueAxisPaint;
    float sensorPower;
    float rateUpButtonY;
    float triggerUpButtonY;
    Bitmap digit5Bitmap;
    String sensorName;
    Paint olivePaint;
    float footerTextY;
    float acButtonWidth;
    float deTriggerDownButtonWidth;
    Bitmap digit6Bitmap;
    float footerTextSize;
    Paint purplePaint;
    float acButtonHeight;
    float deTriggerDownButtonHeight;
    float panelY;
    Bitmap digit7Bitmap;
    String sensorVendor;
    float legendTextSize;
    float acButtonX;
    float deTriggerDownButtonX;
    float panelX;
    Bitmap digit8Bitmap;
    float axisTextRight;
    float acButtonY;
    float deTriggerDownButtonY;
    float panelWidth;
    Bitmap digit9Bitmap;
    float headerLeft;
    /**
     * Read by the info dialog's link text, which starts one ACTION_VIEW intent per flag that is
     * set; both may be set.
     */
    boolean linkToPlayStore = true;
    boolean linkToAmazonStore = false;
    boolean adsEnabled = true;
    /**
     * True before Android 12 or once the high-sampling-rate permission is granted; onResume then
     * registers the sensors with SENSOR_DELAY_FASTEST instead of SENSOR_DELAY_GAME.
     */
    boolean highSamplingRateAllowed = false;
    boolean permissionChecked = false;
    boolean testAds = false;
    boolean infoDialogShown = false;
    boolean settingsDialogShown = false;
    /**
     * Set in onPause when measurement was running; onResume then adds the time spent away to
     * pausedDurationMillis so the elapsed time excludes it.
     */
    boolean leftWhileCounting = false;
    /**
     * Set by onResume after adding the away time; the next sensor event restarts the integration
     * base from its own timestamp and clears it.
     */
    boolean resumedFromPause = false;
    boolean stayAwakeOn = true;
    boolean useLinearAccelerometer = true;
    boolean accAvailable = false;
    boolean hasLinearSensor = false;
    /**
     * Events received since onResume; the first sets firstEventTimestamp and sensorRate is
     * computed only once the count exceeds 10.
     */
    long sensorEventCount = 0L;
    float sensorRate = 0.0F;
    boolean beepOnCount = true;
    boolean showAccValues = true;
    boolean smoothing = true;
    /**
     * When true, onSensorChanged subtracts the gravity estimate from each event before
     * integrating; the estimate itself is updated in both modes.
     */
    boolean acCoupling = true;
    /**
     * Display and storage unit flag: false means m/s² and true means g. Switching it goes through
     * convertUnits and rescales triggerXyzrValue with a clamp.
     */
    boolean gUnits = false;
    /**
     * Number of samples processed since the last reset; processSample reads it before
     * incrementing, and drawChart limits the plotted points to it.
     */
    long sampleCount = 0L;
    /**
     * drawX, drawY, drawZ and drawR show the X, Y, Z and R traces; countOnTheta and countOnPhi
     * play the same role for θ and φ. The on-screen toggles refuse to hide the trace of the series
     * being counted.
     */
    boolean drawX = true;
    boolean drawY = true;
    boolean drawZ = true;
    boolean drawR = true;
    boolean countOnTheta = false;
    boolean countOnPhi = false;
    /**
     * Cleared by onTouch while it copies the display bounds back into the base ranges; drawChart
     * skips all drawing for a frame in which it is false.
     */
    boolean chartEnabled = true;
    /**
     * Counted series: 0 X, 1 Y, 2 Z, 3 R, 4 θ, 5 φ. Values below 4 compare against
     * triggerXyzrValue in the current unit, 4 and 5 against triggerThetaPhiValue in degrees.
     */
    int detectUnit = 3;
    /**
     * true counts when the series goes above the level, false when it goes below; release is the
     * opposite crossing.
     */
    boolean countOnRise = true;
    /**
     * Values handed to processSample for one sample; processSample overwrites them with the
     * smoothed and unit-converted values.
     */
    float outputX = 0.0F;
    float outputY = 0.0F;
    float outputZ = 0.0F;
    /**
     * False after resetCounter or at start; the first unpaused sensor event then seeds all time
     * references and the hold state before integrating.
     */
    boolean samplingStarted = false;
    /**
     * Low-pass estimate of gravity per axis in m/s², updated from every event before AC coupling
     * is applied.
     */
    float gravityX = 0.0F;
    float gravityY = 0.0F;
    float gravityZ = 0.0F;
    long lastGravityTime = 0L;
    boolean resetPending = false;
    /**
     * Count level for X, Y, Z and R in the current unit, kept within ±981 m/s² or ±100 g; the
     * default 12 is in m/s² because gUnits starts false.
     */
    float triggerXyzrValue = 12.0F;
    /**
     * Count level for θ (0 to 180) or φ (0 to 360) in degrees. One value serves both, so choosing
     * θ cuts a larger φ level down to 180.
     */
    float triggerThetaPhiValue = 45.0F;
    /**
     * Extremes of each derived value since the last reset; the first sample after a reset sets
     * both bounds of each to its own value.
     */
    float minX = 0.0F;
    float minY = 0.0F;
    float minZ = 0.0F;
    float maxX = 0.0F;
    float maxY = 0.0F;
    float maxZ = 0.0F;
    float minTheta = 0.0F;
    float minPhi = 0.0F;
    float minR = 0.0F;
    float maxTheta = 0.0F;
    float maxPhi = 0.0F;
    float maxR = 0.0F;
    /**
     * Values of the newest sample for the readouts; convertUnits rescales the acceleration ones
     * when the unit changes.
     */
    float lastOutputX = 0.0F;
    float lastOutputY = 0.0F;
    float lastOutputZ = 0.0F;
    float lastR = 0.0F;
    float lastTheta = 0.0F;
    float lastPhi = 0.0F;
    /**
     * Ring buffers of the last 10000 samples per derived value, written at historyIndex which then
     * advances and wraps to 0, so the newest sample sits at historyIndex - 1.
     */
    float[] historyX = new float[10000];
    float[] historyY = new float[10000];
    float[] historyZ = new float[10000];
    float[] historyR = new float[10000];
    float[] historyTheta = new float[10000];
    float[] historyPhi = new float[10000];
    /**
     * Seconds from startTimestamp to each sample's boundary, or 0 for a sample processed before
     * sampling started.
     */
    float[] historyDt = new float[10000];
    int historyIndex = 0;
    /**
     * 100-slot ring of unsmoothed values in m/s²; processSample averages the five most recent with
     * weights 5 to 1.
     */
    float[] smoothX = new float[100];
    float[] smoothY = new float[100];
    float[] smoothZ = new float[100];
    long[] readingTimes = new long[100];
    long[] readingTimes2 = new long[100];
    int smoothIndex = 0;
    /**
     * Set by drawChart while it draws; onTouch sleeps in 1 ms steps until it is false before it
     * changes the range fields the chart is reading.
     */
    boolean drawing = false;
    /**
     * SoundPool ids; zero means not loaded, and every play call checks for a nonzero id, so
     * onPause zeroes them after releasing the pool.
     */
    int clickDownSoundId = 0;
    int clickSoundId = 0;
    int errorSoundId = 0;
    /**
     * Playback volumes; the limit sound plays quieter at 0.15.
     */
    float clickDownVolume = 1.0F;
    float clickVolume = 1.0F;
    float volumeError = 0.15F;
    boolean soundEnabled = true;
    Boolean initialized;
    /**
     * Both Boolean fields start as FALSE through this chained assignment. countingStarted turns
     * TRUE when the init thread finishes and lets the splash end; initialized is TRUE between
     * onResume and onPause and gates onTouch.
     */
    Boolean countingStarted = initialized = Boolean.FALSE;
    /**
     * Progress of the init thread out of loadMax: three steps in startInitThread plus one per
     * bitmap in loadBitmaps, 47 of them, reaching exactly 50.
     */
    int loadProgress = 0;
    int loadMax = 50;
    /**
     * Index into intervalTable and sampleRateLabels, 0 to 11; the default 6 is 20000000 ns,
     * labelled 50 Hz.
     */
    int intervalIndex = 6;
    /**
     * Parallel to intervalTable: each label is 1e9 divided by the interval, for example 1e9 /
     * 2000000000 = 0.5 Hz.
     */
    String[] sampleRateLabels = new String[] {
        "0.5 Hz", "1 Hz", "2 Hz", "5 Hz", "10 Hz", "20 Hz",
        "50 Hz", "100 Hz", "200 Hz", "500 Hz", "1 kHz", "2 kHz"
    };

    /**
     * Sample intervals in nanoseconds, from the longest at index 0 to the shortest at index 11.
     */
    int[] intervalTable = new int[] {
        2000000000, 1000000000, 500000000, 200000000, 100000000, 50000000,
        20000000, 10000000, 5000000, 2000000, 1000000, 500000
    };

    /**
     * Interval chosen by the rate buttons; onSensorChanged moves it into currentInterval at the
     * next sample boundary.
     */
    int sampleIntervalNs = 20000000;
    /**
     * linearDisplayMin/Max and angleMin/angleMax are the bounds actually drawn after zoom and
     * scroll; linearMin/Max and angularMin/Max below are the base ranges they are derived from,
     * refreshed from the data while autoscale is on and measurement runs.
     */
    float linearDisplayMin = 0.0F;
    float linearDisplayMax = 0.0F;
    float angleMin = 0.0F;
    float angleMax = 0.0F;
    float linearMin = 0.0F;
    float linearMax = 0.0F;
    float angularMin = 0.0F;
    float angularMax = 0.0F;
    /**
     * scrollPosition is how many samples back from the newest the right edge of the chart shows;
     * scrollOffset is its value when the last gesture ended, the base for the next drag. Both are
     * held at 0 unless measurement is paused.
     */
    int scrollPosition = 0;
    int scrollOffset = 0;
    /**
     * baseVisibleCount is the number of samples across the chart as of the last gesture end;
     * visibleCount is base times the current horizontal zoom, clamped to 10..2000.
     */
    int baseVisibleCount = 200;
    int visibleCount = 200;
    /**
     * Selects whether the counts-per-minute line is drawn and which of two rows the elapsed time
     * uses.
     */
    boolean showCounts = false;
    long counterCount = 0L;
    float countsPerMinute = 0.0F;
    /**
     * Count at which the counts-per-minute figure starts; counts per minute = (counterCount -
     * countsStart) / elapsed minutes.
     */
    long countsStart = 0L;
    /**
     * Counting hold state. After a count inTrigger stays true; deTriggerArmed turns on once more
     * than deTriggerReadings samples have passed, and deTriggerFailed records that the signal then
     * crossed back, which ends the hold.
     */
    boolean inTrigger = false;
    long triggerSample = 0L;
    /**
     * Number of samples after a count during which release is not checked, 0 to 100000; set by the
     * de-trigger buttons and the level dialog.
     */
    int deTriggerReadings = 0;
    boolean deTriggerArmed = true;
    boolean deTriggerFailed = false;
    /**
     * Set by loadBitmaps right after splashBitmap exists, so the splash can draw it while the
     * other bitmaps are still loading.
     */
    boolean splashBitmapReady = false;
    /**
     * Minimum splash time in milliseconds; the splash ends only when this has passed and
     * countingStarted is TRUE.
     */
    int splashDuration = 800;
    boolean showSplash = true;
    /**
     * holdCopy and the hold* flags mark a press that has a delayed task pending on handler;
     * move-out, up or cancel clears the flag and removes that task.
     */
    boolean holdCopy = false;
    String clipboardText = "";
    boolean holdTriggerDown = false;
    boolean holdTriggerUp = false;
    boolean holdDeTriggerDown = false;
    boolean holdDeTriggerUp = false;
    /**
     * Per-pointer-id arrays of 20 slots: touchActive marks a tracked pointer, graphFinger one that
     * went down on the chart, pointerOrder whether it is the first (1) or second (2) chart finger.
     */
    boolean[] touchActive = new boolean[20];
    int[] pointerIndex = new int[20];
    boolean[] graphFinger = new boolean[20];
    int[] pointerOrder = new int[20];
    /**
     * Number of fingers currently steering the chart, 0 to 2; drawChart zooms with 2 and scrolls
     * with 1.
     */
    int graphFingerCount = 0;
    /**
     * Seconds since startMillis minus pausedDurationMillis, refreshed by the draw loop only while
     * measurement runs.
     */
    float elapsedSeconds = 0.0F;
    long lastPauseTime = 0L;
    /**
     * Total milliseconds spent paused or away since startMillis, subtracted when the elapsed time
     * is computed.
     */
    long pausedDurationMillis = 0L;
    boolean autoscale = true;
    /**
     * Per-sample copies of the counted series: accelBuffer holds its value, pointSeries which unit
     * it was (-1 after a reset), peakFlags marks the sample that counted, markerFlags the samples
     * from the count until release.
     */
    float[] accelBuffer = new float[10000];
    boolean[] peakFlags = new boolean[10000];
    boolean[] markerFlags = new boolean[10000];
    int[] pointSeries = new int[10000];
    boolean dirtyFlag = false;
    /**
     * While true, sensor events only shift time references forward, the chart may be scrolled and
     * the elapsed time stands still.
     */
    boolean measurementPaused = false;
    boolean stateFlag17 = false;
    /**
     * Created while the activity is built on the main thread, so its posted tasks run there; it
     * drives the consent polling and banner check, and handler below drives the copy and button
     * repeats.
     */
    final Handler mainHandler = new Handler();
    // Waits until the consent information is available
    Runnable waitForConsentTask = new Runnable() {
        @Override
        public void run() {
            // Polls every 250 ms until the consent update listener in onCreate has set
            // consentInfoUpdated. The failure callback does not set it, so after a failed update
            // this keeps reposting until onPause removes it.
            if (MainActivity.consentInfoUpdated) {
                requestConsentOrLoadAds();
            } else {
                // Check again in a few milliseconds
                mainHandler.postDelayed(this, 250L);
            }
        }
    };

    // creates the ad view if needed and adds it to the container once loaded.
    Runnable adBannerCheck = new Runnable() {
        @Override
        public void run() {
            // A dialog being open defers the banner; the dismiss listeners of both dialogs repeat
            // this same create-and-attach sequence.
            if (!infoDialogShown && !settingsDialogShown) {
                // setupAdView builds overlayLayout only once consentInfoUpdated and adsEnabled
                // hold, so overlayCreated can still be false afterwards and the attach below is
                // then skipped.
                if (!overlayCreated) {
                    setupAdView();
                }
                // overlayAttached keeps overlayLayout from being added twice. A view that already has
                // a parent cannot be added again.
                if (overlayCreated && !overlayAttached) {
                    rootLayout.addView(overlayLayout);
                    overlayAttached = true;
                }
            }
        }
    };

    final Handler handler = new Handler();
    // copies the current count to the clipboard.
    Runnable copyCountToClipboard = new Runnable() {
        @Override
        public void run() {
            // Builds the text from the count at the moment the 1000 ms long press on the digits
            // completes, so a count made during the hold is included.
            clipboardText = "Count = " + String.valueOf(counterCount);
            if (clipboardText.length() < 1) {
                clipboardText = " ";
            }
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("Counter Value", clipboardText));
            // The toast shows the copied text at the top of the screen.
            Toast toast = Toast.makeText(MainActivity.this, "\"" + clipboardText + "\" copied to clipboard", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }
    };

    // repeat handlers for the on-screen buttons: each step repeats every 100 ms
    // with a click sound, and plays the limit sound once the limit is reached.
    Runnable decreaseTriggerRepeat = new Runnable() {
        // Each run moves the trigger by one step. It reposts itself every 100 ms for as long as a
        // step happened, so the caller must remove it from handler to stop it.
        @Override
        public void run() {
            // repeat is decided from the value before the step, so the step that reaches the limit
            // still schedules one more run, which then finds the value at the limit and plays the
            // error sound. Example in g: -99.95 repeats, becomes -100.05 and is clamped to -100;
            // the next run stops.
            boolean repeat = false;
            if (detectUnit < 4) {
                if (gUnits) {
                    if (triggerXyzrValue > -100.0F) {
                        repeat = true;
                    }
                    // Steps are 0.1 g or 1 m/s², matching the single-press step in onTouch.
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
                // φ wraps: 0 minus 1 becomes 359, and repeat stays true, so only releasing the
                // button stops it. θ is clamped at 0, and the run that clamps plays the error
                // sound instead of repeating.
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
            // Refreshing the press time on every repeat keeps the minus button highlighted while
            // held, because the draw loop clears the highlight only after 250 ms without a
            // refresh.
            if (repeat) {
                handler.postDelayed(decreaseTriggerRepeat, 100L);
                triggerDownButtonPressTime = System.currentTimeMillis();
                triggerDownButtonActive = true;
                if (clickSoundId != 0 && soundEnabled) {
                    soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5F);
                }
            } else if (errorSoundId != 0 && soundEnabled) {
                soundPool.play(errorSoundId, volumeError, volumeError, 0, 0, 1.0F);
            }
        }
    };

    Runnable increaseTriggerRepeat = new Runnable() {
        @Override
        public void run() {
            // Mirror of decreaseTriggerRepeat: limits +100 g or +981 m/s², θ capped at 180, and φ
            // past 360 has 360 subtracted, so 360 + 1 becomes 1.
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
                handler.postDelayed(increaseTriggerRepeat, 100L);
                triggerUpButtonPressTime = System.currentTimeMillis();
                triggerUpButtonActive = true;
                if (clickSoundId != 0 && soundEnabled) {
                    soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5F);
                }
            } else if (errorSoundId != 0 && soundEnabled) {
                soundPool.play(errorSoundId, volumeError, volumeError, 0, 0, 1.0F);
            }
        }
    };

    Runnable decreaseDeTriggerRepeat = new Runnable() {
        @Override
        public void run() {
            // Counts down one reading per 100 ms while held; at 0 it stops rescheduling and plays
            // the error sound.
            if (deTriggerReadings > 0) {
                deTriggerReadings--;
                handler.postDelayed(decreaseDeTriggerRepeat, 100L);
                deTriggerDownButtonPressTime = System.currentTimeMillis();
                deTriggerDownButtonActive = true;
                if (clickSoundId != 0 && soundEnabled) {
                    soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5F);
                }
            } else if (errorSoundId != 0 && soundEnabled) {
                soundPool.play(errorSoundId, volumeError, volumeError, 0, 0, 1.0F);
            }
        }
    };

    Runnable increaseDeTriggerRepeat = new Runnable() {
        @Override
        public void run() {
            // Checked before incrementing, so the highest value reached is 100000, the same limit
            // the dialog accepts.
            if (deTriggerReadings < 100000) {
                handler.postDelayed(increaseDeTriggerRepeat, 100L);
                deTriggerUpButtonPressTime = System.currentTimeMillis();
                deTriggerUpButtonActive = true;
                deTriggerReadings++;
                if (clickSoundId != 0 && soundEnabled) {
                    soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5F);
                }
            } else if (errorSoundId != 0 && soundEnabled) {
                soundPool.play(errorSoundId, volumeError, volumeError, 0, 0, 1.0F);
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
        // Set before the check is posted; onCreate clears it again.
        adLoadStarted = true;
        // The banner itself is created by adBannerCheck on mainHandler 20 ms later rather than
        // here, and that check waits while a dialog is open.
        mainHandler.postDelayed(adBannerCheck, 20L);
    }

    // Lays out all screen elements relative to a 960x1600 design area below the header
    private void computeLayout() {
        float width = canvasWidth;
        headerLeft = 0.0F;
        headerTop = 0.0F;
        headerRight = width;
        // Header height is width / 320 * 50 rounded up plus 2. Example 1080 x 2340 px: header 169
        // + 2 = 171, top 176.4, available height 2163.6. scale 1.352 is not below 1080 / 960 =
        // 1.125, so the area takes the full width, is 1800 px tall and is centred vertically at y
        // = 358.2.
        headerBottom = (float) Math.ceil(width / 320.0F * 50.0F) + 2.0F;
        float top = headerBottom + width * 0.005F;
        float availableHeight = canvasHeight - top;
        float scale = availableHeight / 1600.0F;
        // Fit the design area into the remaining space, keeping its aspect ratio and centring it
        if (scale < width / 960.0F) {
            backgroundY = top;
            backgroundHeight = availableHeight;
            backgroundX = (width - (backgroundWidth = scale * 960.0F)) * 0.5F;
        } else {
            backgroundX = 0.0F;
            backgroundWidth = width;
            backgroundY = (availableHeight - (backgroundHeight = width / 960.0F * 1600.0F)) * 0.5F + top;
        }
        // The panel is the rectangle at design (146, 488) sized 670 x 540 units, truncated to
        // whole pixels; in the 1080-wide example that is (164, 907) sized 753 x 607.
        panelX = (int) (backgroundX + 0.15208334F * backgroundWidth);
        panelY = (int) (backgroundY + 0.305F * backgroundHeight);
        panelWidth = (int) (backgroundWidth * 0.6979167F);
        panelHeight = (int) (backgroundHeight * 0.3375F);
        // 11 density-independent pixels in device pixels, truncated: at 480 dpi that is 33.
        float margin = (int) (densityDpi / 160.0F * 11.0F);
        panelMargin = margin;
        // The inner rectangle is inset 2.5 margins on the left and 0.5 on the right, 1 margin on
        // top and 2 below.
        innerLeft = panelX + 2.5F * margin;
        innerWidth = panelWidth - margin * 3.0F;
        innerBottom = (innerTop = panelY + 1.0F * margin) + (innerHeight = panelHeight - margin * 3.0F);
        drawPath = new Path();
        float x0 = backgroundX;
        float w = backgroundWidth;
        // Text anchors are design coordinates mapped the same way as the buttons: value / 960 * w
        // + x0 horizontally and value / 1600 * h + y0 vertically; text sizes scale with h only.
        elapsedX = w / 960.0F * 480.0F + x0;
        float y0 = backgroundY;
        float h = backgroundHeight;
        elapsedY = h / 1600.0F * 412.0F + y0;
        timeTextSize = h / 1600.0F * 35.0F;
        countX = w / 960.0F * 480.0F + x0;
        countY = h / 1600.0F * 462.0F + y0;
        countTextSize = h / 1600.0F * 35.0F;
        elapsedYAlt = h / 1600.0F * 435.0F + y0;
        statusTextX = w / 960.0F * 222.0F + x0;
        statusTextY = h / 1600.0F * 1132.0F + y0;
        statusTextSize = h / 1600.0F * 34.0F;
        triggerTextX = w / 960.0F * 310.0F + x0;
        triggerTextY = h / 1600.0F * 1352.0F + y0;
        footerTextX = w / 960.0F * 254.0F + x0;
        footerTextY = h / 1600.0F * 1470.0F + y0;
        footerTextSize = h / 1600.0F * 30.0F;
        // Buttons: width, height, y, x
        settingsButtonHeight = settingsButtonWidth = (int) (w / 960.0F * 100.0F);
        // Settings and info buttons are square, both sides from the width scale; the other buttons
        // take the width from w and the height from h, which share one scale since the area keeps
        // its 960:1600 ratio.
        settingsButtonY = h / 1600.0F * 70.0F + y0;
        settingsButtonX = w / 960.0F * 104.0F + x0;
        infoButtonHeight = infoButtonWidth = (int) (w / 960.0F * 100.0F);
        infoButtonY = h / 1600.0F * 70.0F + y0;
        infoButtonX = w / 960.0F * 758.0F + x0;
        zeroButtonWidth = (int) (w / 960.0F * 150.0F);
        zeroButtonHeight = (int) (h / 1600.0F * 100.0F);
        zeroButtonY = h / 1600.0F * 370.0F + y0;
        zeroButtonX = w / 960.0F * 122.0F + x0;
        pauseButtonWidth = (int) (w / 960.0F * 150.0F);
        pauseButtonHeight = (int) (h / 1600.0F * 100.0F);
        pauseButtonY = h / 1600.0F * 370.0F + y0;
        pauseButtonX = w / 960.0F * 690.0F + x0;
        rateDownButtonWidth = (int) (w / 960.0F * 120.0F);
        rateDownButtonHeight = (int) (h / 1600.0F * 90.0F);
        rateDownButtonY = h / 1600.0F * 1074.0F + y0;
        rateDownButtonX = w / 960.0F * 285.0F + x0;
        rateUpButtonWidth = (int) (w / 960.0F * 120.0F);
        rateUpButtonHeight = (int) (h / 1600.0F * 90.0F);
        rateUpButtonY = h / 1600.0F * 1074.0F + y0;
        rateUpButtonX = w / 960.0F * 405.0F + x0;
        acButtonWidth = (int) (w / 960.0F * 120.0F);
        acButtonHeight = (int) (h / 1600.0F * 90.0F);
        acButtonY = h / 1600.0F * 1074.0F + y0;
        acButtonX = w / 960.0F * 575.0F + x0;
        dcButtonWidth = (int) (w / 960.0F * 120.0F);
        dcButtonHeight = (int) (h / 1600.0F * 90.0F);
        dcButtonY = h / 1600.0F * 1074.0F + y0;
        dcButtonX = w / 960.0F * 695.0F + x0;
        xButtonWidth = (int) (w / 960.0F * 110.0F);
        xButtonHeight = (int) (h / 1600.0F * 90.0F);
        xButtonY = h / 1600.0F * 1204.0F + y0;
        xButtonX = w / 960.0F * 155.0F + x0;
        yButtonWidth = (int) (w / 960.0F * 110.0F);
        yButtonHeight = (int) (h / 1600.0F * 90.0F);
        yButtonY = h / 1600.0F * 1204.0F + y0;
        yButtonX = w / 960.0F * 265.0F + x0;
        zButtonWidth = (int) (w / 960.0F * 110.0F);
        zButtonHeight = (int) (h / 1600.0F * 90.0F);
        zButtonY = h / 1600.0F * 1204.0F + y0;
        zButtonX = w / 960.0F * 375.0F + x0;
        rButtonWidth = (int) (w / 960.0F * 110.0F);
        rButtonHeight = (int) (h / 1600.0F * 90.0F);
        rButtonY = h / 1600.0F * 1204.0F + y0;
        rButtonX = w / 960.0F * 485.0F + x0;
        thetaButtonWidth = (int) (w / 960.0F * 110.0F);
        thetaButtonHeight = (int) (h / 1600.0F * 90.0F);
        thetaButtonY = h / 1600.0F * 1204.0F + y0;
        thetaButtonX = w / 960.0F * 595.0F + x0;
        phiButtonWidth = (int) (w / 960.0F * 110.0F);
        phiButtonHeight = (int) (h / 1600.0F * 90.0F);
        phiButtonY = h / 1600.0F * 1204.0F + y0;
        phiButtonX = w / 960.0F * 705.0F + x0;
        triggerDownButtonWidth = (int) (w / 960.0F * 120.0F);
        triggerDownButtonHeight = (int) (h / 1600.0F * 90.0F);
        triggerDownButtonY = h / 1600.0F * 1294.0F + y0;
        triggerDownButtonX = w / 960.0F * 455.0F + x0;
        triggerUpButtonWidth = (int) (w / 960.0F * 120.0F);
        triggerUpButtonHeight = (int) (h / 1600.0F * 90.0F);
        triggerUpButtonY = h / 1600.0F * 1294.0F + y0;
        triggerUpButtonX = w / 960.0F * 575.0F + x0;
        editButtonWidth = (int) (w / 960.0F * 120.0F);
        editButtonHeight = (int) (h / 1600.0F * 90.0F);
        editButtonY = h / 1600.0F * 1294.0F + y0;
        editButtonX = w / 960.0F * 695.0F + x0;
        deTriggerDownButtonWidth = (int) (w / 960.0F * 120.0F);
        deTriggerDownButtonHeight = (int) (h / 1600.0F * 90.0F);
        deTriggerDownButtonY = h / 1600.0F * 1414.0F + y0;
        deTriggerDownButtonX = w / 960.0F * 345.0F + x0;
        deTriggerUpButtonWidth = (int) (w / 960.0F * 120.0F);
        deTriggerUpButtonHeight = (int) (h / 1600.0F * 90.0F);
        deTriggerUpButtonY = h / 1600.0F * 1414.0F + y0;
        deTriggerUpButtonX = w / 960.0F * 465.0F + x0;
        riseButtonWidth = (int) (w / 960.0F * 110.0F);
        riseButtonHeight = (int) (h / 1600.0F * 90.0F);
        riseButtonY = h / 1600.0F * 1414.0F + y0;
        riseButtonX = w / 960.0F * 595.0F + x0;
        fallButtonWidth = (int) (w / 960.0F * 110.0F);
        fallButtonHeight = (int) (h / 1600.0F * 90.0F);
        fallButtonY = h / 1600.0F * 1414.0F + y0;
        fallButtonX = w / 960.0F * 705.0F + x0;
        // The splash image is sized from the whole canvas width, not from the background, and even
        // its y comes from the width. For a width of 1080 it is 540x540 at (270, 324).
        splashX = 0.25F * width;
        splashWidth = width * 0.5F;
        splashY = 0.3F * width;
        splashHeight = width * 0.5F;
        // The digit height is width * 200 / 120, a 5:3 ratio, with both values truncated. A
        // 960-wide background gives 78 x 130. counterY then centres the digit on design y 280.
        digitHeight = (int) ((digitSpacing = (int) (w / 960.0F * 78.0F)) / 120.0F * 200.0F);
        // At 1080 px wide the digits are 87 x 145 px, so counterX = 900 and the eight digits reach
        // left to 900 - 8 * 87 = 204.
        counterX = (int) (x0 + w / 960.0F * 800.0F);
        counterY = (int) (y0 + h / 1600.0F * 280.0F - digitHeight * 0.5F);
        // Positions inside the central panel are relative to its size
        float px = this.panelX;
        float pw = this.panelWidth;
        // Readouts use two rows: X, Y, Z on the upper row and R, θ, φ below, sharing the three
        // columns at 10, 40 and 70 percent of the panel width.
        xLabelX = radiusLabelX = pw * 0.1F + px;
        yLabelX = thetaLabelX = 0.4F * pw + px;
        zLabelX = phiLabelX = 0.7F * pw + px;
        float py = this.panelY;
        float ph = panelHeight;
        float labelRowY = 0.155F * ph + py;
        zLabelY = labelRowY;
        yLabelY = labelRowY;
        xLabelY = labelRowY;
        float valueRowY = 0.22F * ph + py;
        phiLabelY = valueRowY;
        thetaLabelY = valueRowY;
        radiusLabelY = valueRowY;
        // Cast to int so the label paints get a whole-pixel text size.
        labelTextSize = (int) (0.055F * ph);
        // The chart spans the middle 80 percent of the panel width, leaving the left strip for
        // acceleration labels and the right strip for angle labels.
        areaX = pw * 0.1F + px;
        // Geometry used when readouts are hidden: the chart moves up to 12.5 percent and grows to
        // 83 percent of the panel height; drawChart picks one set each frame.
        alternatePlotTop = 0.125F * ph + py;
        alternatePlotHeight = 0.83F * ph;
        areaWidth = 0.8F * pw;
        // areaY and areaHeight start out equal to the primary plot values.
        this.areaY = primaryPlotTop = 0.255F * ph + py;
        areaHeight = primaryPlotHeight = 0.7F * ph;
        // Axis buttons are drawn 7 percent tall at 1.5 percent from the panel top, while the touch
        // boxes (toggle*) are 9 percent tall from 0.5 percent, slightly larger than the drawn box.
        axisButtonHeight = 0.07F * ph;
        toggleHeight = 0.09F * ph;
        axisButtonTop = 0.015F * ph + py;
        toggleY = 0.005F * ph + py;
        // Drawn axis buttons are 10 percent of the panel wide; their touch boxes are 12 percent
        // wide, starting 2 percent to the left of the drawn box and sharing its right edge.
        float boxWidth = 0.1F * pw;
        axisButtonWidth = boxWidth;
        toggleWidth = 0.12F * pw;
        labelBaselineY = py + 0.07F * ph;
        // Six tabs side by side, each box inset from its tab's left edge
        float tabSpacing = 0.16F * pw;
        // With tabs 16 percent apart starting 3 percent in, the sixth touch box ends at 3 + 5 * 16
        // + 12 = 95 percent of the panel width.
        float tabStart = 0.03F * pw + px;
        xColumnLeft = pw * 0.02F + tabStart;
        toggle1X = tabStart;
        float tab2Start = tabStart + tabSpacing;
        yColumnLeft = pw * 0.02F + tab2Start;
        toggle2X = tab2Start;
        float tab3Start = tab2Start + tabSpacing;
        zColumnLeft = pw * 0.02F + tab3Start;
        toggle3X = tab3Start;
        float tab4Start = tab3Start + tabSpacing;
        rColumnLeft = pw * 0.02F + tab4Start;
        toggle4X = tab4Start;
        float tab5Start = tab4Start + tabSpacing;
        thetaColumnLeft = pw * 0.02F + tab5Start;
        toggle5X = tab5Start;
        float tab6Start = tab5Start + tabSpacing;
        phiColumnLeft = 0.02F * pw + tab6Start;
        toggle6X = tab6Start;
        axisLabelSize = (int) (0.055F * ph);
        // Centres of the drawn axis buttons, where the centre-aligned label paints place the
        // letters.
        tab1CenterX = xColumnLeft + boxWidth * 0.5F;
        tab2CenterX = yColumnLeft + boxWidth * 0.5F;
        tab3CenterX = zColumnLeft + boxWidth * 0.5F;
        tab4CenterX = rColumnLeft + boxWidth * 0.5F;
        this.tab5CenterX = thetaColumnLeft + boxWidth * 0.5F;
        tab6CenterX = phiColumnLeft + boxWidth * 0.5F;
        legendTextSize = ph * 0.045F;
        // Acceleration labels end 1 percent of the panel width left of the chart; angle labels
        // start at 92 percent, just right of the chart, which ends at 90 percent.
        axisTextRight = areaX - 0.01F * pw;
        angleLabelX = px + pw * 0.92F;
    }

    // ******************************************************************
    // set up paints for the graph
    // ******************************************************************
    private void setupPaints() {

        // Text sizes come from fields set by computeLayout, so this must run after it, as
        // startInitThread does.
        countLabelPaint = new Paint();
        countLabelPaint.setColor(Color.rgb(200, 200, 200));
        countLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        countLabelPaint.setTextSize(countTextSize);
        countLabelPaint.setShadowLayer(2, 2, 2, Color.rgb(100, 100, 100));

        timeLabelPaint = new Paint();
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

        // Orange draws the count-level line in drawChart.
        orangeStrokePaint = new Paint();
        orangeStrokePaint.setColor(Color.rgb(0xfd, 0xb8, 0x1f));  // orange
        orangeStrokePaint.setStyle(Paint.Style.STROKE);
        orangeStrokePaint.setStrokeWidth(2f);

        brownStrokePaint = new Paint();
        brownStrokePaint.setColor(Color.rgb(0xcd, 0x9b, 0x69));
        brownStrokePaint.setStyle(Paint.Style.STROKE);
        brownStrokePaint.setStrokeWidth(1f);

        // Translucent white drawn with a button bitmap to tint a button that is at its limit.
        tintPaint = new Paint();
        tintPaint.setColor(Color.argb(110, 255, 255, 255));

        darkRedSmallTextPaint = new Paint();
        darkRedSmallTextPaint.setColor(Color.rgb(45, 10, 10));
        darkRedSmallTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        darkRedSmallTextPaint.setTextSize(statusTextSize);
        darkRedSmallTextPaint.setStrokeWidth(1f);

        darkRedTextPaint = new Paint();
        darkRedTextPaint.setColor(Color.rgb(45, 10, 10));
        darkRedTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        darkRedTextPaint.setTextSize(footerTextSize);
        darkRedTextPaint.setStrokeWidth(1f);

        blueStrokePaint = new Paint();
        blueStrokePaint.setColor(Color.rgb(55, 170, 200));  // light blue
        blueStrokePaint.setStyle(Paint.Style.STROKE);
        blueStrokePaint.setStrokeWidth(3f);

        // The bright stroke paints outline the selected axis button and draw the counted series
        // outside a hold; the dark ones draw it inside a hold, where markerFlags is set.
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

        // Red dots mark the samples where a count happened.
        pointPaint = new Paint();
        pointPaint.setColor(Color.rgb(255, 50, 55));  // red
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setStrokeWidth(2f);

        // Grey fill for an axis button whose trace is hidden.
        disabledButtonPaint = new Paint();
        disabledButtonPaint.setColor(Color.rgb(90, 90, 90));
        disabledButtonPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        disabledButtonPaint.setStrokeWidth(1f);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.rgb(140, 140, 140));
        backgroundPaint.setStrokeWidth(1f);
        backgroundPaint.setStyle(Paint.Style.STROKE);

        // Readout paints; a hidden series is printed in this grey instead of its colour.
        grayLabelPaint = new Paint();
        grayLabelPaint.setStrokeWidth(1f);
        grayLabelPaint.setColor(Color.rgb(100, 100, 100));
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

        // Centre-aligned so the axis letters sit on the tab centres computed in computeLayout.
        redCenteredLabelPaint = new Paint();
        redCenteredLabelPaint.setStrokeWidth(1f);
        redCenteredLabelPaint.setColor(Color.rgb(255, 100, 100));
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

        disabledLabelPaint = new Paint();
        disabledLabelPaint.setStrokeWidth(1f);
        disabledLabelPaint.setColor(Color.rgb(20, 20, 20));
        disabledLabelPaint.setTextSize((int) axisLabelSize);
        disabledLabelPaint.setTextAlign(Paint.Align.CENTER);

        // This second assignment replaces the backgroundPaint created above, so the chart frame in
        // drawChart is a 2 px grey-100 stroke.
        backgroundPaint = new Paint();
        backgroundPaint.setStrokeWidth(2f);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(Color.rgb(100, 100, 100));

        // These fill paints serve both as the enabled axis-button fills and as the colours of the
        // X, Y, Z, R, θ and φ traces.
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

        tealPaint = new Paint();
        tealPaint.setStrokeWidth(2f);
        tealPaint.setColor(Color.rgb(50, 150, 150));

        // gridPaint draws acceleration grid lines, angleTickPaint angle grid lines and
        // lightGridPaint the zero line.
        gridPaint = new Paint();
        gridPaint.setStrokeWidth(1f);
        gridPaint.setColor(Color.rgb(80, 80, 80));

        angleTickPaint = new Paint();
        angleTickPaint.setStrokeWidth(1f);
        angleTickPaint.setColor(Color.rgb(100, 30, 70)); // magenta/red

        lightGridPaint = new Paint();
        lightGridPaint.setStrokeWidth(1f);
        lightGridPaint.setColor(Color.rgb(235, 235, 235));

        // Legend paints for grid numbers, the unit label and the angle labels, all sized from
        // legendTextSize.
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
    // Load saved preferences. If
    // it is the first launch, make default preferences
    // ******************************************************************
    private void loadPreferences() {

        // Runs in two passes: missing keys are written with the current field values as defaults
        // and committed, then every key is read back into its field. The key names must match
        // saveSettings.
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains("ACcoupling")) editor.putBoolean("ACcoupling", acCoupling);
        if (!prefs.contains("gUnits")) editor.putBoolean("gUnits", gUnits);
        if (!prefs.contains("drawX")) editor.putBoolean("drawX", drawX);
        if (!prefs.contains("drawY")) editor.putBoolean("drawY", drawY);
        if (!prefs.contains("drawZ")) editor.putBoolean("drawZ", drawZ);
        if (!prefs.contains("drawR")) editor.putBoolean("drawR", drawR);
        // The keys drawT and drawP store countOnTheta and countOnPhi.
        if (!prefs.contains("drawT")) editor.putBoolean("drawT", countOnTheta);
        if (!prefs.contains("drawP")) editor.putBoolean("drawP", countOnPhi);
        if (!prefs.contains("stayAwake")) editor.putBoolean("stayAwake", stayAwakeOn);
        if (!prefs.contains("soundOn")) editor.putBoolean("soundOn", soundEnabled);

        if (!prefs.contains("DetectUnit")) editor.putInt("DetectUnit", detectUnit);
        if (!prefs.contains("Rise")) editor.putBoolean("Rise", countOnRise);
        if (!prefs.contains("CounterCount")) editor.putLong("CounterCount", counterCount);

        // The key Speed stores intervalIndex, which onCreate uses directly to index intervalTable,
        // so the stored value must stay between 0 and 11.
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

        // commit writes synchronously, so the defaults are stored before they are read back.
        editor.commit();

        acCoupling = prefs.getBoolean("ACcoupling", acCoupling);
        gUnits = prefs.getBoolean("gUnits", gUnits);
        drawX = prefs.getBoolean("drawX", drawX);
        drawY = prefs.getBoolean("drawY", drawY);
        drawZ = prefs.getBoolean("drawZ", drawZ);
        drawR = prefs.getBoolean("drawR", drawR);
        countOnTheta = prefs.getBoolean("drawT", countOnTheta);
        countOnPhi = prefs.getBoolean("drawP", countOnPhi);
        stayAwakeOn = prefs.getBoolean("stayAwake", stayAwakeOn);
        soundEnabled = prefs.getBoolean("soundOn", soundEnabled);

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

    /**
     * Builds layout, paints and bitmaps off the main thread while the draw thread shows the
     * splash. The order matters: setupPaints and loadBitmaps read sizes set by computeLayout.
     * loadProgress advances before each step to move the splash arc.
     */
    private void startInitThread() {

        workerThread = new Thread(new Runnable() {
            public void run() {
                // Each step first bumps loadProgress, so the arc moves as the step begins.
                loadProgress++;
                computeLayout();

                loadProgress++;
                setupPaints();

                loadProgress++;
                loadBitmaps();

                // Set last: the splash ends only when this is TRUE and splashDuration has passed,
                // and the main frame then uses every bitmap loaded above.
                countingStarted = Boolean.TRUE;
            }
        });
        // onPause joins this thread, so a pause during loading waits until it finishes.
        workerThread.start();
    }

	/**
	 * Turns one resampled value in outputX/Y/Z (m/s²) into a stored sample: smooths, converts
	 * units, derives R, θ and φ, updates the count and hold state, writes the ring buffers and
	 * extremes, and finally increments sampleCount. onSensorChanged calls it once per sample
	 * boundary after setting outputX/Y/Z and sampleTime.
	 */
	private void processSample() {
		//keep the last 100 raw readings for smoothing
		smoothX[smoothIndex] = outputX;
		smoothY[smoothIndex] = outputY;
		smoothZ[smoothIndex] = outputZ;

		// smoothIndex now points one past the value just stored, the slot the averaging loop
		// starts behind.
		smoothIndex++;
		if (smoothIndex >= 100) {
			smoothIndex = 0;
		}

		//weighted average of the last 5 readings (weights 5,4,3,2,1)
		if ((smoothing) && (sampleCount > 4)) {
			// Walks back five slots from the newest with weights 5, 4, 3, 2, 1 (sum 15). Example
			// newest to oldest 10, 8, 6, 4, 2: (50 + 32 + 18 + 8 + 2) / 15 = 7.33. The sampleCount
			// guard waits until enough values of the current run are in the ring.
			outputX = 0.0f;
			outputY = 0.0f;
			outputZ = 0.0f;
			int j1 = smoothIndex;
			for (int i1 = 0; i1 < 5; i1++) {
				// Step back with wrap: from slot 0 the previous slot is 99.
				j1 = (j1 - 1 >= 0) ? j1 - 1 : j1 - 1 + 100;
				float weight = 5 - i1;
				outputX = outputX + smoothX[j1] * weight;
				outputY = outputY + smoothY[j1] * weight;
				outputZ = outputZ + smoothZ[j1] * weight;
			}
			outputX = outputX / 15.0f;
			outputY = outputY / 15.0f;
			outputZ = outputZ / 15.0f;
		}

		// g conversion comes after smoothing, so the smoothing ring keeps m/s² and every later
		// value is in the display unit.
		if (gUnits) {
			outputX = outputX / 9.81f;
			outputY = outputY / 9.81f;
			outputZ = outputZ / 9.81f;
		}
		magnitude = (float) Math.sqrt(outputX * outputX + outputY * outputY + outputZ * outputZ);

		// Example: a vector straight along +z gives 0°, along -z 180°, in the x-y plane 90°.
		if (magnitude > 0.0f) {
			inclinationAngle = (float) (Math.acos(outputZ / magnitude) / Math.PI * 180.0);
		}

		// Quadrant cases for φ, with x = 0 handled without dividing. Examples: (1, 1) 45°, (-1, 1)
		// 135°, (-1, -1) 225°, (1, -1) 315°; x = 0 gives 90° for y ≥ 0 and 270° for y < 0, so a
		// zero vector reads 90°.
		if (outputY >= 0.0f) {
			if (outputX >= 0.0f) {
				if (outputX == 0.0f) {
					azimuthAngle = 90.0f;
				} else {
					azimuthAngle = (float) (Math.atan(outputY / outputX) / Math.PI * 180.0);
				}
			} else {
				azimuthAngle = (float) (180.0 - Math.atan(outputY / -outputX) / Math.PI * 180.0);
			}
		} else {
			if (outputX >= 0.0f) {
				if (outputX == 0.0f) {
					azimuthAngle = 270.0f;
				} else {
					azimuthAngle = (float) (360.0 - Math.atan(-outputY / outputX) / Math.PI * 180.0);
				}
			} else {
				azimuthAngle = (float) (Math.atan(outputY / outputX) / Math.PI * 180.0 + 180.0);
			}
		}
		while (azimuthAngle < 0.0f) azimuthAngle = azimuthAngle + 360.0f;
		while (azimuthAngle > 360.0f) azimuthAngle = azimuthAngle - 360.0f;

		// Value compared with the level; a detectUnit outside 0..5 leaves it 0.
		float sampleOutput = 0.0f;
		if (detectUnit == 0) sampleOutput = outputX;
		if (detectUnit == 1) sampleOutput = outputY;
		if (detectUnit == 2) sampleOutput = outputZ;
		if (detectUnit == 3) sampleOutput = magnitude;
		if (detectUnit == 4) sampleOutput = inclinationAngle;
		if (detectUnit == 5) sampleOutput = azimuthAngle;

		//update the counter
		if (inTrigger == true) { //de-triggering has begun
			//have you waited long enough for de-trigger
			if (sampleCount - triggerSample > deTriggerReadings) {
				// Release may be checked only once more than deTriggerReadings samples have passed
				// since the count. Example: a count at sample 100 with 3 readings arms at sample
				// 104; with 0 readings it arms on the next sample.
				deTriggerArmed = true;
			}
			if (deTriggerArmed == true) {
				float triggerThreshold;
				// Release is the opposite crossing of the count: below the level when counting on
				// rise, above it when counting on fall. A value equal to the level neither counts
				// nor releases.
				triggerThreshold = (detectUnit < 4) ? triggerXyzrValue : triggerThetaPhiValue;
				boolean releaseCheck;
				if (!countOnRise) {
					releaseCheck = sampleOutput > triggerThreshold;
				} else {
					releaseCheck = sampleOutput < triggerThreshold;
				}
				if (releaseCheck) {
					//set flag to say that you failed de-trigger
					deTriggerFailed = true;
				}
			}

			// A release drops out of the hold, so the same sample is then tested for a new count
			// below; since release and count are opposite strict comparisons, that test cannot
			// succeed on this sample. Without a release the sample is marked as part of the hold.
			if (deTriggerFailed == true) {
				inTrigger = false;
			} else {
				markerFlags[historyIndex] = true;
			}
		}

		if (inTrigger == false) {
			boolean countCheck;
			float triggerThreshold;
			triggerThreshold = (detectUnit < 4) ? triggerXyzrValue : triggerThetaPhiValue;
			if (countOnRise == false) {
				countCheck = sampleOutput < triggerThreshold;
			} else {
				countCheck = sampleOutput > triggerThreshold;
			}

			// A count starts a new hold: arming and release are reset and triggerSample records
			// where it began.
			if (countCheck) {
				counterCount++;
				inTrigger = true;
				deTriggerArmed = false;
				deTriggerFailed = false;
				// peakFlags marks the counting sample for its red dot; markerFlags starts the hold
				// region drawn in the darker colour.
				peakFlags[historyIndex] = true;
				markerFlags[historyIndex] = true;
				triggerSample = sampleCount;

				// The count beep plays at rate 2.0, higher than the 1.5 used for button clicks.
				if ((beepOnCount) && (clickSoundId != 0) && soundEnabled) {
					soundPool.play(clickSoundId, clickVolume, clickVolume,
							0, 0, 2.0f);
				}
			} else {
				peakFlags[historyIndex] = false;
				markerFlags[historyIndex] = false;
			}

		} else {
			// Inside a hold no peak is marked; markerFlags was already set above for a sample
			// still in the hold.
			peakFlags[historyIndex] = false;
		}

		// The series number lets drawChart scale each stored value on the acceleration or angle
		// axis even after detectUnit changes.
		pointSeries[historyIndex] = detectUnit;

		accelBuffer[historyIndex] = sampleOutput;
		dirtyFlag = false;

		historyX[historyIndex] = outputX;
		historyY[historyIndex] = outputY;
		historyZ[historyIndex] = outputZ;
		historyR[historyIndex] = magnitude;
		historyTheta[historyIndex] = inclinationAngle;
		historyPhi[historyIndex] = azimuthAngle;
		if (samplingStarted) {
			// sampleTime and startTimestamp are sensor nanoseconds; 1e-9 turns the difference into
			// seconds.
			historyDt[historyIndex] = (sampleTime - startTimestamp) * 1e-9f;
		} else {
			historyDt[historyIndex] = 0.0f;
		}

		//circular buffer
		historyIndex++;
		if (historyIndex >= 10000) {
			historyIndex = 0;
		}

		// Copies for the readouts, which convertUnits rescales when the unit changes.
		lastOutputX = outputX;
		lastOutputY = outputY;
		lastOutputZ = outputZ;
		lastR = magnitude;
		lastTheta = inclinationAngle;
		lastPhi = azimuthAngle;

		// sampleCount is still the pre-increment value here, so after resetCounter the first
		// sample restarts every extreme instead of comparing with stale ones.
		if (sampleCount == 0) {  //first set of extremes
			maxX = outputX;
			minX = maxX;
			maxY = outputY;
			minY = maxY;
			maxZ = outputZ;
			minZ = maxZ;
			maxR = magnitude;
			minR = maxR;
			maxTheta = inclinationAngle;
			minTheta = maxTheta;
			maxPhi = azimuthAngle;
			minPhi = maxPhi;

		} else {
			if (outputX < minX) {
				minX = outputX;
			}
			if (outputY < minY) {
				minY = outputY;
			}
			if (outputZ < minZ) {
				minZ = outputZ;
			}
			if (magnitude < minR) {
				minR = magnitude;
			}
			if (inclinationAngle < minTheta) {
				minTheta = inclinationAngle;
			}
			if (azimuthAngle < minPhi) {
				minPhi = azimuthAngle;
			}

			if (outputX > maxX) {
				maxX = outputX;
			}
			if (outputY > maxY) {
				maxY = outputY;
			}
			if (outputZ > maxZ) {
				maxZ = outputZ;
			}
			if (magnitude > maxR) {
				maxR = magnitude;
			}
			if (inclinationAngle > maxTheta) {
				maxTheta = inclinationAngle;
			}
			if (azimuthAngle > maxPhi) {
				maxPhi = azimuthAngle;
			}
		}

		// Incremented last, so every test above saw the number of earlier samples.
		sampleCount++;
	}

	/**
	 * Writes every persisted field under the same keys loadPreferences reads, committing
	 * synchronously. Called from onPause and from the settings dialog's Done button.
	 */
	private void saveSettings() {
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean("ACcoupling", acCoupling);
		prefsEditor.putBoolean("gUnits", gUnits);

		prefsEditor.putBoolean("drawX", drawX);
		prefsEditor.putBoolean("drawY", drawY);
		prefsEditor.putBoolean("drawZ", drawZ);
		prefsEditor.putBoolean("drawR", drawR);
		prefsEditor.putBoolean("drawT", countOnTheta);
		prefsEditor.putBoolean("drawP", countOnPhi);

		prefsEditor.putBoolean("stayAwake", stayAwakeOn);
		prefsEditor.putBoolean("soundOn", soundEnabled);

		prefsEditor.putInt("DetectUnit", detectUnit);
		prefsEditor.putBoolean("Rise", countOnRise);
		prefsEditor.putLong("CounterCount", counterCount);
		prefsEditor.putInt("Speed", intervalIndex); //speed index
		prefsEditor.putInt("deTriggerReadings", deTriggerReadings);
		prefsEditor.putFloat("TriggerXYZR_Value", triggerXyzrValue);
		prefsEditor.putFloat("TriggerThetaPhi_Value", triggerThetaPhiValue);
		prefsEditor.putBoolean("Smoothing", smoothing);

		prefsEditor.putBoolean("BeepOnCount", beepOnCount);

		prefsEditor.putBoolean("autoscale", autoscale);

		prefsEditor.putBoolean("ShowAccValues", showAccValues);

		prefsEditor.putBoolean("UseLinearAccelerometer", useLinearAccelerometer);

		prefsEditor.commit();
	}

	/**
	 * Entry point once consent information is available: state 0 needs the consent form; any other
	 * state, including the initial -1, goes straight to chooseAdMode.
	 */
	private void requestConsentOrLoadAds() {

		if (consentState == 0) {
			showConsentForm();
		} else {
			chooseAdMode();
		}
	}

	private void chooseAdMode() {
		// With consent required, only states 1 and 2 load a banner and -1 or 0 load nothing.
		// Without it personalizedAds is set and a banner is requested whatever the state. This
		// method only sets the flags to true, so both can end up true.
		if (consentRequired) {
			if (consentState == 1) {
				// user preference to have personalized ads
				personalizedAds = true;
				addAdBanner();
			} else if (consentState == 2) {
				//display non personalized ads
				nonPersonalizedAds = true;
				addAdBanner();
			}
			//else do nothing
		} else {
			personalizedAds = true;
			addAdBanner();
		}
	}

	// rescales stored values after a switch between m/s^2 and g
	private void convertUnits() {
		float factor;
		double factorD;
		// gUnits already holds the new unit: switching to g multiplies by 1/9.81 and back to m/s²
		// by 9.81. Example: a stored 9.81 m/s² becomes 1.0 g.
		if (gUnits) {
			factor = 0.101936795F;
			factorD = 0.1019367991845056;
		} else {
			factor = 9.81F;
			factorD = 9.81;
		}
		// Only the written part of the buffers is rescaled: indices 0 to sampleCount, or all 10000
		// once the ring has been filled.
		int count = 10000;
		if (sampleCount < 10000) {
			count = (int) sampleCount + 1;
		}
		for (int i = 0; i < count; i++) {
			historyX[i] *= factor;
			historyY[i] *= factor;
			historyZ[i] *= factor;
			historyR[i] *= factor;
			// angles (units 4 and 5) are not scaled
			if (pointSeries[i] < 4) {
				// pointSeries tells which stored counted values are accelerations; θ and φ values
				// stay in degrees.
				accelBuffer[i] *= factor;
			}
		}
		lastOutputX = (float) (lastOutputX * factorD);
		lastOutputY = (float) (lastOutputY * factorD);
		lastOutputZ = (float) (lastOutputZ * factorD);
		lastR = (float) (lastR * factorD);
		// The angle readouts and display bounds are in degrees and are not scaled.
		linearDisplayMin = (float) (linearDisplayMin * factorD);
		linearDisplayMax = (float) (linearDisplayMax * factorD);
		// While autoscale is off or measurement is paused, drawChart does not rebuild the base
		// ranges from data, so they are reset here to the converted display bounds; the angle
		// ranges copy over unchanged.
		if (!autoscale || measurementPaused) {
			linearMin = linearDisplayMin;
			linearMax = linearDisplayMax;
			angularMin = angleMin;
			angularMax = angleMax;
		}
	}

	/**
	 * Builds the consent form with a listener and starts it; the closing status sets consentState
	 * to 1 for PERSONALIZED and 2 for anything else and then runs chooseAdMode. A load error sets
	 * consentState back to 0, so the next requestConsentOrLoadAds shows the form again.
	 */
	private void showConsentForm() {
		URL privacyUrl = null;
		// A malformed URL is swallowed and leaves privacyUrl null for the builder.
		try {
			privacyUrl = new URL("https://www.example-apps.example/privacy_policy/pp25.html");
		} catch (MalformedURLException e) {
		}
		consentForm = new ConsentForm.Builder(this, privacyUrl)
				.withListener(new ConsentFormListener() {
					@Override
					public void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree) {
						if (status.equals(ConsentStatus.PERSONALIZED)) {
							MainActivity.consentState = 1;
							chooseAdMode();
						} else {
							MainActivity.consentState = 2;
							chooseAdMode();
						}

					}

					@Override
					public void c() {
						// Consent form loaded successfully.
						if (!isFinishing()) {
							try {
								consentForm.n();
							} catch (WindowManager.BadTokenException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onConsentFormError(String reason) {
						// Consent form failed to load.
						MainActivity.consentState = 0;
					}

					@Override
					public void d() {
					}
				})
				.j()
				.i()
				.g();
		consentForm.m();
		// Blocks the calling thread for 10 ms after the form is started.
		try {
			Thread.sleep(10L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts a new measurement: count, timers and the counted-series buffers are cleared and
	 * samplingStarted is reset, so the next unpaused sensor event re-seeds the integration and the
	 * hold state. The X to φ history arrays keep old values, but sampleCount = 0 keeps drawChart
	 * from plotting them.
	 */
	final void resetCounter() {
		counterCount = 0L;
		countsStart = 0L;
		// The elapsed time restarts from now with no paused time; lastPauseTime is set too, so a
		// later unpause adds nothing from before the reset.
		lastPauseTime = startMillis = System.currentTimeMillis();
		pausedDurationMillis = 0L;
		sensorEventCount = 0L;
		sampleCount = 0L;
		samplingStarted = false;
		for (int i = 0; i < 10000; i++) {
			accelBuffer[i] = 0.0F;
			peakFlags[i] = false;
			markerFlags[i] = false;
			// -1 marks a slot with no counted sample.
			pointSeries[i] = -1;
		}
		// Back to 0 so new samples fill the ring from the start, which convertUnits relies on when
		// it rescales indices 0 to sampleCount.
		historyIndex = 0;
		elapsedSeconds = 0.0F;
	}

	private void setupAdView() {
		if (consentInfoUpdated && adsEnabled) {
			// Nothing is built until ads are initialised and enabled; headerLeft and headerBottom place the
			// banner.
			overlayLayout = new RelativeLayout(this);
			// The banner container is canvasWidth wide and headerBottom tall, the header strip
			// that computeLayout leaves above the design area.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) canvasWidth, (int) headerBottom);
			params.leftMargin = 0;
			params.topMargin = (int) headerLeft;
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			if (adsEnabled) {
				AdBannerBase adView = new AdBanner(this);
				adView.setAdSize(AdBannerSize.DEFAULT_SIZE);
				// Three request variants are tried in order: testAds, then non-personalized, then
				// personalized; the first two add an extras bundle with the key npa. If none
				// applies, the layout stays empty but overlayCreated is still set.
				if (testAds) {
					adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
					Bundle extras = new Bundle();
					extras.putString("npa", "1");
					adView.loadAd(new AdBannerRequest.Builder().addNetworkExtras(AdMobAdapter.class, extras).build());
					layout.addView(adView);
				} else if (nonPersonalizedAds) {
					// non personalized ads
					Bundle extras = new Bundle();
					extras.putString("npa", "1");
					AdBannerRequest request = new AdBannerRequest.Builder().addNetworkExtras(AdMobAdapter.class, extras).build();
					adView.setAdUnitId("YOUR_AD_UNIT_ID");
					adView.loadAd(request);
					layout.addView(adView);
				} else if (personalizedAds) {
					adView.setAdUnitId("YOUR_AD_UNIT_ID");
					adView.loadAd(new AdBannerRequest.Builder().build());
					layout.addView(adView);
				}
			}
			// overlayCreated is set whether or not an ad view was added, which stops later calls
			// from building a second overlay.
			overlayLayout.addView(layout, params);
			overlayCreated = true;
		}
	}

	/**
	 * Opens the count-level dialog prefilled from the current settings. _gUnits picks the unit
	 * shown and the range checked for X, Y, Z and R. On OK the chosen series becomes detectUnit
	 * and its trace is switched on, the direction is applied, and the level and release readings
	 * are each parsed and range-checked; a value that fails leaves its field unchanged while the
	 * other changes still apply.
	 */
	private void showDetectionDialog(final boolean _gUnits){

        final LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.edit_detection_values, null);
        final AlertDialog.Builder editAlert = new AlertDialog.Builder(this);
        editAlert.setView(textEntryView);
        final TextView textView = textEntryView.findViewById(R.id.textView1);
        final EditText detectionLevel = textEntryView.findViewById(R.id.editText1);
        final EditText detectionCounts = textEntryView.findViewById(R.id.editText3);
        // The six choices are split over two radio groups, rg1 for X, Y, Z and rg2 for R, θ, φ;
        // checking one clears the other group so one choice remains.
        final RadioGroup rg1 = textEntryView.findViewById(R.id.rg1);
        final RadioButton rax = textEntryView.findViewById(R.id.radioButton_x);
        final RadioButton ray = textEntryView.findViewById(R.id.radioButton_y);
        final RadioButton raz = textEntryView.findViewById(R.id.radioButton_z);
        final RadioGroup rg2 = textEntryView.findViewById(R.id.rg2);
        final RadioButton rar = textEntryView.findViewById(R.id.radioButton_r);
        final RadioButton ratheta = textEntryView.findViewById(R.id.radioButton_theta);
        final RadioButton raphi = textEntryView.findViewById(R.id.radioButton_phi);
        final RadioGroup rgG = textEntryView.findViewById(R.id.radiogroup2);
        final RadioButton rrise = textEntryView.findViewById(R.id.radioButton_rise);
        final RadioButton rfall = textEntryView.findViewById(R.id.radioButton_fall);

        if (countOnRise) rrise.setChecked(true);
        else rfall.setChecked(true);

        // Working copy; the radio listeners update it and OK copies it into detectUnit.
        detectionIndex = detectUnit;

        if (detectionIndex <4) {
	        if (_gUnits) textView.setText("Count detection level (g)");
	        else textView.setText("Count detection level (m/s\u00B2)");        	
        }
        else textView.setText("Count detection level (degrees)");

        // The level field shows the value for the kind of series selected: acceleration for 0..3,
        // degrees for 4 and 5.
        if (detectionIndex <4) detectionLevel.setText(String.valueOf(triggerXyzrValue));
        else detectionLevel.setText(String.valueOf(triggerThetaPhiValue));
        detectionCounts.setText(String.valueOf(deTriggerReadings));
        
        // With app sounds off, the dialog's controls are made silent too.
        if (!soundEnabled) {
            rrise.setSoundEffectsEnabled(false);    
            rfall.setSoundEffectsEnabled(false);
            detectionLevel.setSoundEffectsEnabled(false);
            detectionCounts.setSoundEffectsEnabled(false);
            rax.setSoundEffectsEnabled(false);    
            ray.setSoundEffectsEnabled(false);
            raz.setSoundEffectsEnabled(false);
            rar.setSoundEffectsEnabled(false);
            ratheta.setSoundEffectsEnabled(false);
            raphi.setSoundEffectsEnabled(false);
        }

        if (detectionIndex == 0) {
        	rax.setChecked(true);
        	rg2.clearCheck();
        }            
        else if (detectionIndex == 1) {
        	ray.setChecked(true);
        	rg2.clearCheck();
        }            
        else if (detectionIndex == 2) {
        	raz.setChecked(true);
        	rg2.clearCheck();
        }            
        else if (detectionIndex == 3) {
        	rar.setChecked(true);
        	rg1.clearCheck();
        }            
        else if (detectionIndex == 4) {
        	ratheta.setChecked(true);
        	rg1.clearCheck();
        }            
        else if (detectionIndex == 5) {
        	raphi.setChecked(true);
        	rg1.clearCheck();
        } 
        
        editAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        editAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            	// The level is checked against the new detectUnit, so choosing θ with a typed 200
            	// is rejected while the series choice itself still applies.
            	detectUnit = detectionIndex;
        		// The chosen series' trace is switched on, as the on-screen axis buttons do.
        		if (detectionIndex == 0) {
        			drawX = true;
    	        }
        		if (detectionIndex ==1) {
        			drawY = true;
    	        }
        		if (detectionIndex ==2) {
        			drawZ = true;
    	        }
        		if (detectionIndex == 3) {
        			drawR = true;
    	        }
        		if (detectionIndex == 4) {
        			countOnTheta = true;
        			// As with the on-screen θ button, a kept φ level above 180 is cut to 180.
        			if (triggerThetaPhiValue > 180) triggerThetaPhiValue = 180;
    	        }
        		if (detectionIndex == 5) {
        			countOnPhi = true;
    	        }
        		if (rrise.isChecked()) countOnRise = true;
        		if (rfall.isChecked()) countOnRise = false;
        		boolean validCountLevel = false;
        		float countVal = 0.0F;
            	try {
            		// Float.valueOf also accepts forms such as 1e1; text it cannot parse shows a
            		// toast and keeps the old level.
            		countVal = Float.valueOf( detectionLevel.getText().toString() );
            		validCountLevel = true;
            	} catch ( NumberFormatException e ) {
        			e.printStackTrace();
    				Toast toast = Toast.makeText(MainActivity.this, "Could not covert detection level to a number!", Toast.LENGTH_SHORT);
    				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);   
    				toast.show();
    			}

            	// Accepted ranges: ±100 g or ±981 m/s² for X to R, 0 to 180 for θ, 0 to 360 for φ,
            	// the same limits the on-screen buttons keep.
            	if (validCountLevel) {
            		if (detectUnit <4) {
            			if (_gUnits) {
                			if (countVal>100) {
                				Toast toast = Toast.makeText(MainActivity.this, "Count detection level must be between -100 and 100 g", Toast.LENGTH_SHORT);
                				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);   
                				toast.show();
                				validCountLevel = false;
                			}
                			if (countVal<-100) {
                				Toast toast = Toast.makeText(MainActivity.this, "Count detection level must be between -100 and 100 g", Toast.LENGTH_SHORT);
                				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);   
                				toast.show();
                				validCountLevel = false;
                			}
            			}
            			else {
                			if (countVal>981) {
                				Toast toast = Toast.makeText(MainActivity.this, "Count detection level must be between -981 and 981 m/s\u00B2", Toast.LENGTH_SHORT);
                				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);   
                				toast.show();
                				validCountLevel = false;
                			}
                			if (countVal<-981) {
                				Toast toast = Toast.makeText(MainActivity.this, "Count detection level must be between -981 and 981 m/s\u00B2", Toast.LENGTH_SHORT);
                				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);   
                				toast.show();
                				validCountLevel = false;
                			}
            			}
            			if (validCountLevel) triggerXyzrValue = countVal;
            		}
            		else if (detectUnit == 4) {
            			if (countVal>180) {
            				Toast toast = Toast.makeText(MainActivity.this, "Count detection level for \u03B8 must be between 0 and 180 degrees", Toast.LENGTH_SHORT);
            				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);   
            				toast.show();
            				validCountLevel = false;
            			}
            			if (countVal<0) {
            				Toast toast = Toast.makeText(MainActivity.this, "Count detection level for \u03B8 must be between 0 and 180 degrees", Toast.LENGTH_SHORT);
            				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);   
            				toast.show();
            				validCountLevel = false;
            			}
            			if (validCountLevel) triggerThetaPhiValue = countVal;
            		}
            		else if (detectUnit == 5) {
            			if (countVal>360) {
            				Toast toast = Toast.makeText(MainActivity.this, "Count detection level for \u03C6 must be between 0 and 360 degrees", Toast.LENGTH_SHORT);
            				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);   
            				toast.show();
            				validCountLevel = false;
            			}
            			if (countVal<0) {
            				Toast toast = Toast.makeText(MainActivity.this, "Count detection level for \u03C6 must be between 0 and 360 degrees", Toast.LENGTH_SHORT);
            				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);   
            				toast.show();
            				validCountLevel = false;
            			}
            			if (validCountLevel) triggerThetaPhiValue = countVal;
            		}
            	}
                
            	// countValue is read only after Integer.valueOf succeeds, so its starting value
            	// does not reach deTriggerReadings.
            	int countValue = (int) counterCount;
            	boolean validCountValue = false;

                try {
                	countValue= Integer.valueOf( detectionCounts.getText().toString() );
                	validCountValue = true;
                } catch ( NumberFormatException e ) {
                	e.printStackTrace();
					Toast toast = Toast.makeText(MainActivity.this, "Could not no re-count distance to a number! ", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
                }

                // Readings must be 0 to 100000, matching the limit of the de-trigger buttons.
                if (validCountValue) {
                    if (countValue < 0) {
                    	Toast toast = Toast.makeText(MainActivity.this, "no re-count distance value can not be negative!", Toast.LENGTH_SHORT);
                    	toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    	toast.show();
                    	validCountValue = false;
                    }
                	if (countValue > 100000) {
                		Toast toast = Toast.makeText(MainActivity.this, "no re-count distance value too high!", Toast.LENGTH_SHORT);
                		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                		toast.show();
                		validCountValue = false;
                	}
                	if (validCountValue) {
                    	deTriggerReadings = countValue;
                	}
                }          	
            	
            }
        });
        
        // The dialog's sounds follow the music stream, as the activity's do.
        final AlertDialog alert = editAlert.create();
        alert.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        alert.show();
        
        // The buttons exist only after show(), so their click sounds are turned off here.
        if (!soundEnabled) {
            (alert.getButton(AlertDialog.BUTTON_POSITIVE)).setSoundEffectsEnabled(false);
            (alert.getButton(AlertDialog.BUTTON_NEGATIVE)).setSoundEffectsEnabled(false);    
        }    
        
        // Listeners are attached after the initial checks, so setting up the dialog does not fire
        // them. When the other group's clearCheck() calls a listener, none of its own buttons is
        // checked, so detectionIndex stays the same and only the label is refreshed. A change
        // between an acceleration and an angle also shows the level of the chosen kind.
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
            	// previousIndex lets the level field be refilled only when the selection moves
            	// between acceleration and angle. Example: R (3) to θ (4) refills it with
            	// triggerThetaPhiValue; X to Y keeps what was typed.
            	int previousIndex = detectionIndex;
            	if (rax.isChecked()) {
            		detectionIndex = 0;
            		rg2.clearCheck();
                }           	
            	else if (ray.isChecked()) {
            		detectionIndex = 1;
            		rg2.clearCheck();
                } 
            	else if (raz.isChecked()) {
            		detectionIndex = 2;
            		rg2.clearCheck();
                 }
        		if ((previousIndex < 4) != (detectionIndex < 4))
        			detectionLevel.setText(String.valueOf(detectionIndex < 4 ? triggerXyzrValue : triggerThetaPhiValue));
        		if (detectionIndex <4) {
	    	        if (_gUnits) textView.setText("Count detection level (g)");
	    	        else textView.setText("Count detection level (m/s\u00B2)");        	
        		}
        		else textView.setText("Count detection level (degrees)");
            }
        });   
        
        rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
            	// Same kind test as in the rg1 listener, for the R, θ and φ choices.
            	int previousIndex = detectionIndex;
            	if (rar.isChecked()) {
            		detectionIndex = 3;
            		rg1.clearCheck();
                }           	
            	else if (ratheta.isChecked()) {
            		detectionIndex = 4;
            		rg1.clearCheck();
                }  
            	else if (raphi.isChecked()) {
            		detectionIndex = 5;
            		rg1.clearCheck();
                }
        		if ((previousIndex < 4) != (detectionIndex < 4))
        			detectionLevel.setText(String.valueOf(detectionIndex < 4 ? triggerXyzrValue : triggerThetaPhiValue));
        		if (detectionIndex <4) {
	    	        if (_gUnits) textView.setText("Count detection level (g)");
	    	        else textView.setText("Count detection level (m/s\u00B2)");        	
        		}
        		else textView.setText("Count detection level (degrees)");                	
            }           
        });        
	}

    /**
     * Shows sensor details and the bundled guide. infoDialogShown stays true until the dialog is
     * dismissed.
     */
    public void showInfoDialog() {

		// Set first so adBannerCheck and onResume keep the banner away while the dialog is up.
		infoDialogShown = true;

        final AlertDialog.Builder infoAlert = new AlertDialog.Builder(this);
        ScrollView sv = new ScrollView(this);
        LinearLayout ll = new LinearLayout(this);
        TextView infoTitle = new TextView(this);
        TextView infoTitle2 = new TextView(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        LinearLayout llMenu00 = new LinearLayout(this);
        llMenu00.setOrientation(LinearLayout.HORIZONTAL);    
        infoTitle.setText("Info");
        infoTitle.setTextSize(20);
        infoTitle.setPadding(4, 0, 4, 2);
        llMenu00.addView(infoTitle);
        TextView moreApps = new TextView(this);
        moreApps.setText("    Tap here for more apps from Sampleware");
        moreApps.setTextColor(Color.rgb(2, 150, 250));
        moreApps.setTextSize(12);
        moreApps.setPadding(4, 0, 4, 8);
        llMenu00.addView(moreApps);
        // Starts one ACTION_VIEW intent per link flag that is set.
        moreApps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	        	if (linkToPlayStore) {
	        		Intent i=new Intent(Intent.ACTION_VIEW);
	        		i.setData(Uri.parse("market://search?q=pub:sampleware"));
	        		startActivity(i);
	        	}
	        	if (linkToAmazonStore) {
		            Intent i2 = new Intent(Intent.ACTION_VIEW);
		            i2.setData(Uri.parse("https://www.amazon.com/gp/mas/dl/android?asin=YOUR_ASIN&showAll=1"));
		            startActivity(i2);        		
	        	}
			}	        	
        });
        ll.addView(llMenu00);
        TextView privacyLink = new TextView(this);
        privacyLink.setText("Tap here for Privacy Policy");
        privacyLink.setTextColor(Color.rgb(82, 180, 250));
        privacyLink.setTextSize(12);
        privacyLink.setPadding(4, 22, 4, 26);
        privacyLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i3 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sampleware.example/privacy_policy/pp25.html"));
	        	startActivity(i3);				
			}
        });
        ll.addView(privacyLink);


        LinearLayout ll2 = new LinearLayout(this);

        ll2.setOrientation(LinearLayout.HORIZONTAL);
        TextView tv3 = new TextView(this);
        tv3.setText(" Accelerometer Sensor:  ");     
        if (useLinearAccelerometer) {
            tv3.setText(" Linear Acceleration Sensor:  ");        	
        }
        
        tv3.setTextColor(Color.rgb(255, 200, 50));
        tv3.setTextSize(14);
        ll2.addView(tv3);
        
        // Checks only the sensor type currently selected by useLinearAccelerometer; if none
        // exists, the details below are skipped.
        boolean resultFail = true;
        if (useLinearAccelerometer) {
        	if (sensorManager.getSensorList(Sensor.TYPE_LINEAR_ACCELERATION).size() != 0) {
        		resultFail = false;        		
        	}
        }
        else {
        	if (sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() != 0)
        		resultFail = false;
        }
        if (resultFail){
            TextView tv4 = new TextView(this);
            tv4.setText("Not Detected");     
            tv4.setTextColor(Color.rgb(150, 150, 150));
            tv4.setTextSize(14);
            ll2.addView(tv4);
            ll.addView(ll2);
        }
        else {
            TextView tv5 = new TextView(this);
            tv5.setText("Detected");     
            tv5.setTextColor(Color.rgb(250, 250, 250));
            tv5.setTextSize(14);
            ll2.addView(tv5);      
            ll.addView(ll2);
            // The default sensor of the selected type supplies the details; sensorName and the
            // other fields are overwritten on each opening.
            if (useLinearAccelerometer) sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
            else sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorName = sensor.getName();
            TextView tv6 = new TextView(this);
            tv6.setText("  Name = "+ sensorName);     
            tv6.setTextColor(Color.rgb(200, 180, 150));
            tv6.setTextSize(12);
            ll.addView(tv6);
            // The vendor, the version and the power are read fresh every time this dialog opens.
            sensorVendor = sensor.getVendor();
            TextView tv7 = new TextView(this);
            tv7.setText("  Vendor = "+ sensorVendor);     
            tv7.setTextColor(Color.rgb(200, 180, 150));
            tv7.setTextSize(12);
            ll.addView(tv7);
            sensorVersion = sensor.getVersion();
            TextView tv8 = new TextView(this);
            tv8.setText("  Version = "+ String.valueOf(sensorVersion));     
            tv8.setTextColor(Color.rgb(200, 180, 150));
            tv8.setTextSize(12);
            ll.addView(tv8);
            
      	    resolution = sensor.getResolution();
     	    TextView tv16 = new TextView(this);
    	    	// The sensor reports m/s²; dividing by 9.81 shows the value in g when that unit is
    	    	// chosen.
    	    	if (gUnits) {
        	    tv16.setText("  Resolution = "+ String.valueOf(resolution/9.81f)+ " g");     
        	    }
        	    else {
            	    tv16.setText("  Resolution = "+ String.valueOf(resolution)+ " m/s\u00B2");
        	    }
     	    tv16.setTextColor(Color.rgb(200, 180, 150));
      	    tv16.setTextSize(12);
     	    ll.addView(tv16);      
            
            maxRange = sensor.getMaximumRange();
            TextView tv13 = new TextView(this);
            if (gUnits) {
                tv13.setText("  Max Range = "+ String.valueOf(maxRange/9.81f)+ " g");
            }
            else {
                tv13.setText("  Max Range = "+ String.valueOf(maxRange) + " m/s\u00B2");            	
            }
            tv13.setTextColor(Color.rgb(200, 180, 150));
            tv13.setTextSize(12);
            ll.addView(tv13);
            sensorPower= sensor.getPower();
            TextView tv6b = new TextView(this);
            tv6b.setText("  Power = "+ String.valueOf(sensorPower)+ " mW");     
            tv6b.setTextColor(Color.rgb(200, 180, 150));
            tv6b.setTextSize(12);
            ll.addView(tv6b);
            
            // The rate is only shown after more than 10 samples. sensorRate holds the approximate rate
            // in Hz that is formatted here.
            if (sensorEventCount>10){
                TextView tv36b = new TextView(this);
                tv36b.setText(" Currently sampling at approx. "+ String.format(Locale.getDefault(), "%.2f", sensorRate) +" Hz");     
                tv36b.setTextColor(Color.rgb(220, 180, 100));
                tv36b.setTextSize(12);
                tv36b.setPadding(4, 18, 4, 8);
                ll.addView(tv36b);            	
            }

        }

        TextView tv11 = new TextView(this);
        tv11.setText("   ");     
        tv11.setTextSize(12);
        ll.addView(tv11);
        
        infoTitle2.setText("A brief guide to this app follows:");
        infoTitle2.setTextSize(12);
        infoTitle2.setPadding(4, 8, 4, 8);
        
        // The guide is a bundled HTML asset shown in a WebView inside the scroll view.
        WebView wv = new WebView(this);
        ll.addView(infoTitle2);
        ll.addView(wv);
        sv.addView(ll);
        wv.loadUrl("file:///android_asset/index_accelerometercounter.html");

        infoAlert.setView(sv);
        
        // Built with create() rather than shown by the builder, so the dismiss listener is set
        // before the dialog appears.
        final Dialog infoDialog = infoAlert.create();
        
        // Dismissing the dialog by any route clears infoDialogShown and retries the ad banner.
        infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				infoDialogShown = false;
	        	if (adsEnabled) {
	        		if (!overlayCreated) {
	        			addAdBanner();
	        		}
	        		// overlayCreated is read again rather than in an else branch, so a banner that
	        		// becomes loaded inside addAdBanner() is attached at once.
	        		if (overlayCreated) {
	        			// A view can have only one parent. This flag stops overlayLayout from
	        			// being added to rootLayout a second time on later dismissals.
	        			if (overlayAttached == false) {
	        				rootLayout.addView(overlayLayout);
	        				overlayAttached = true;
	        			}
	        		}
	        	}					
			}        	
        });
        
        infoDialog.show();        
    }

	/**
	 * Opens the settings dialog with controls filled from the fields. Stay-awake, sound and the
	 * trigger-settings button act at once; the other boxes and the unit and sensor choices are
	 * applied by Done, which converts the count level and stored history when the unit changes and
	 * then saves. Dismissal by any route runs the banner restore.
	 */
	public void showSettingsDialog() {
		// Keeps adBannerCheck and onResume from attaching the banner while the dialog is open.
		settingsDialogShown = true;
		final View   settingsView = LayoutInflater.from(this).inflate(R.layout.settings, null);
		final AlertDialog.Builder alert	   = new AlertDialog.Builder(this);
		alert.setView(settingsView);
		CheckBox autoscale = settingsView.findViewById(R.id.checkBoxAutoscale);
		CheckBox accText = settingsView.findViewById(R.id.checkBoxShowAccValues);
		CheckBox smooth = settingsView
				.findViewById(R.id.checkBoxSmooth);
		CheckBox stayAwake = settingsView
				.findViewById(R.id.checkBoxStayAwake);
		CheckBox playsound = settingsView
				.findViewById(R.id.checkBoxSoundOn);
		CheckBox beepOnCount = settingsView
				.findViewById(R.id.checkBoxBeepOnCount);
		Button setCountHistory = settingsView.findViewById(R.id.button1);
		Button counterSettings = settingsView.findViewById(R.id.button3);
		Button triggerSettings = settingsView.findViewById(R.id.button3b);
		RadioGroup rg					= settingsView.findViewById(R.id.radiogroup1);
		RadioButton msRadioButton = settingsView.findViewById((R.id.radioButton_ms2));
		RadioButton gRadioButton = settingsView.findViewById((R.id.radioButton_g));
		RadioGroup rg0					= settingsView.findViewById(R.id.radiogroup0);
		RadioButton accRadioButton 		= settingsView.findViewById((R.id.radioButton_Acc));
		RadioButton linAccRadioButton	= settingsView.findViewById((R.id.radioButton_LinAcc));
		Button revoke = settingsView.findViewById(R.id.revoke);
		// Revoke is visible only when consent applies; with ads disabled its visibility is left as
		// the layout sets it.
		if (adsEnabled) {
			if (consentInfoUpdated && consentRequired) {
				revoke.setVisibility(View.VISIBLE);
			} else {
				revoke.setVisibility(View.INVISIBLE);
			}
		}
		if (useLinearAccelerometer) {
			linAccRadioButton.setChecked(true);
		} else {
			accRadioButton.setChecked(true);
		}
		// The availability flags come from onResume; a sensor type the device lacks cannot be
		// chosen.
		if (!accAvailable) {
			accRadioButton.setEnabled(false);
		}
		if (!hasLinearSensor) {
			linAccRadioButton.setEnabled(false);
		}
		// MainActivity.this is needed because the local CheckBox variables autoscale and
		// beepOnCount shadow the fields of the same names.
		if (MainActivity.this.autoscale) {
			autoscale.setChecked(true);
		} else {
			autoscale.setChecked(false);
		}
		if (showAccValues) {
			accText.setChecked(true);
		} else {
			accText.setChecked(false);
		}
		if (smoothing) {
			smooth.setChecked(true);
		} else {
			smooth.setChecked(false);
		}
		stayAwake.setChecked(stayAwakeOn);
		if (soundEnabled) {
			playsound.setChecked(true);
		} else {
			playsound.setChecked(false);
		}
		if (MainActivity.this.beepOnCount) {
			beepOnCount.setChecked(true);
		} else {
			beepOnCount.setChecked(false);
		}
		// Beep on count is editable only while sound is on; the sound listener below keeps this in
		// step.
		beepOnCount.setEnabled(soundEnabled);
		if (gUnits) {
			gRadioButton.setChecked(true);
		} else {
			msRadioButton.setChecked(true);
		}

		if (!soundEnabled) {
			autoscale.setSoundEffectsEnabled(false);
			accText.setSoundEffectsEnabled(false);
			smooth.setSoundEffectsEnabled(false);
			stayAwake.setSoundEffectsEnabled(false);
			playsound.setSoundEffectsEnabled(false);
			beepOnCount.setSoundEffectsEnabled(false);
			counterSettings.setSoundEffectsEnabled(false);
			setCountHistory.setSoundEffectsEnabled(false);
			triggerSettings.setSoundEffectsEnabled(false);
			msRadioButton.setSoundEffectsEnabled(false);
			gRadioButton.setSoundEffectsEnabled(false);
			accRadioButton.setSoundEffectsEnabled(false);
			linAccRadioButton.setSoundEffectsEnabled(false);
			revoke.setSoundEffectsEnabled(false);
		}
		alert.setPositiveButton("Done", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int a) {

				showAccValues = accText.isChecked();
				smoothing = smooth.isChecked();
				stayAwakeOn = stayAwake.isChecked();
				soundEnabled = playsound.isChecked();
				MainActivity.this.autoscale = autoscale.isChecked();
				MainActivity.this.beepOnCount = beepOnCount.isChecked();
				boolean tmpBool;
				// The sensor choice only changes the flag: onResume registers both sensor types
				// that exist and onSensorChanged ignores the unselected one, so the switch applies
				// from the next event.
				tmpBool = linAccRadioButton.isChecked();
				if (accRadioButton.isChecked()) {
					tmpBool = false;
				}
				if (tmpBool != useLinearAccelerometer) {
					useLinearAccelerometer = tmpBool;
				} //else: no change
				msRadioButton.isChecked();
				tmpBool = gRadioButton.isChecked();
				// Runs only on a real change, so a unit already switched by the trigger-settings
				// button is not converted twice.
				if (tmpBool != gUnits) {
					gUnits = tmpBool;
					// convert the trigger value between m/s2 and g
					if (gUnits) {
						// The compound assignment divides in double and narrows back to float.
						// Example: 12 m/s² becomes 1.2232 g; the result is clamped to ±100 g, and
						// the reverse case to ±981 m/s².
						triggerXyzrValue /= 9.81d;
						if (triggerXyzrValue < -100.0f) {
							triggerXyzrValue = -100.0f;
						}
						if (triggerXyzrValue > 100.0f) {
							triggerXyzrValue = 100.0f;
						}
					} else {
						triggerXyzrValue *= 9.81d;
						if (triggerXyzrValue < -981.0f) {
							triggerXyzrValue = -981.0f;
						}
						if (triggerXyzrValue > 981.0f) {
							triggerXyzrValue = 981.0f;
						}
					}
					// Rescales history, readouts and display bounds after gUnits already has its
					// new value.
					convertUnits();
				} //else: no change
				// Saved even without a change, so every Done writes all settings.
				saveSettings();
			}
		});

		AlertDialog dialog = alert.create();
		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// onDismiss runs on Done and also on back or outside taps, so settingsDialogShown is
				// always cleared. It also recreates or re-attaches the banner, for example after revoke
				// removed it.
				settingsDialogShown = false;
				if (adsEnabled) {
					if (!overlayCreated) addAdBanner();
					if (overlayCreated && !overlayAttached) {
						rootLayout.addView(overlayLayout);
						overlayAttached = true;
					}
				}
			}
		});
		dialog.show();
		if (!soundEnabled)
			dialog.getButton(AlertDialog.BUTTON_POSITIVE)
			.setSoundEffectsEnabled(false);

		// Set parameters for window
		WindowManager.LayoutParams params	= new WindowManager.LayoutParams();
		// Copies the dialog window's attributes and overrides the size to 95 percent of the
		// screen, centred; this runs after show(), on the window the dialog created.
		params.copyFrom(dialog.getWindow().getAttributes());
		params.width  = (int) (canvasWidth	* 0.95f);
		params.height = (int) (canvasHeight * 0.95f);
		params.x	  = 0;
		params.y	  = 0;
		// Gravity center
		params.gravity = Gravity.CENTER; 
		dialog.getWindow().setAttributes(params);

		// Takes effect at once through the window flag, without waiting for Done.
		stayAwake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				stayAwakeOn = isChecked;
				if (isChecked) {
					getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		});
		View.OnClickListener listener = new SettingsControlsListener(beepOnCount,
				accText, smooth, stayAwake, playsound, autoscale, msRadioButton,
				accRadioButton);
		setCountHistory.setOnClickListener(listener);

		View.OnClickListener listener2 = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counter edit dialog: the text is parsed as an int, so values past the int range
				// fail the parse, and accepted values must be 0 to 90000000.
				final View   editText = LayoutInflater.from(MainActivity.this).inflate(R.layout.edit_counter_values, null);
				AlertDialog.Builder alertEt	   = new AlertDialog.Builder(MainActivity.this);
				alertEt.setView(editText);
				final EditText edit = editText.findViewById(R.id.editText1);
				edit.setText(String.valueOf(counterCount));
				
				if (!soundEnabled) {
					edit.setSoundEffectsEnabled(false);
				}
				
				alertEt.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						})
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface   dialog,
									int				   id) {
								int counterTmp = (int) counterCount;
								boolean allOK = true;

								try {
									counterTmp = Integer.valueOf(edit
											.getText().toString());
								} catch (NumberFormatException e) {
									e.printStackTrace();
									Toast toast = Toast
											.makeText( MainActivity.this,
													"Could not covert to a number! (too high?)",
													Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									allOK = false;
								}
								if (allOK) {
									if (counterTmp < 0) {
										Toast toast = Toast
												.makeText( MainActivity.this,
														"Counter Value can not be negative!",
														Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
										allOK = false;
									}
									if (counterTmp > 90000000) {
										Toast toast = Toast
												.makeText( MainActivity.this,
														"Counter Value too high!",
														Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
										allOK = false;
									}
									if (allOK) {
										counterCount = counterTmp;
									}
								}

							}
						});

				AlertDialog alertDialogEt = alertEt.create();
				alertDialogEt.setVolumeControlStream(AudioManager.STREAM_MUSIC);
				alertDialogEt.show();
				if (!soundEnabled) {
					alertDialogEt.getButton(AlertDialog.BUTTON_POSITIVE)
					.setSoundEffectsEnabled(false);
					alertDialogEt.getButton(AlertDialog.BUTTON_NEGATIVE)
					.setSoundEffectsEnabled(false);
				}
			}
		};

		counterSettings.setOnClickListener(listener2);

		// Applies the unit choice before opening the trigger settings
		View.OnClickListener listener3 = new View.OnClickListener() {
			// A unit change is applied before the detection dialog opens, so that dialog shows and
			// validates the level in the new unit; Done later finds gUnits already matching and
			// does not convert again.
			@Override
			public void onClick(View v) {
				boolean tmpBool;
				msRadioButton.isChecked();
				tmpBool = gRadioButton.isChecked();
				if (tmpBool != gUnits) {
					gUnits = tmpBool;
					if (gUnits) {
						triggerXyzrValue /= 9.81d;
						if (triggerXyzrValue < -100.0f) {
							triggerXyzrValue = -100.0f;
						}
						if (triggerXyzrValue > 100.0f) {
							triggerXyzrValue = 100.0f;
						}
					} else {
						triggerXyzrValue *= 9.81d;
						if (triggerXyzrValue < -981.0f) {
							triggerXyzrValue = -981.0f;
						}
						if (triggerXyzrValue > 981.0f) {
							triggerXyzrValue = 981.0f;
						}
					}
					convertUnits();
				}
				showDetectionDialog(tmpBool);
			}
		};
		triggerSettings.setOnClickListener(listener3);

		// Sound takes effect at once, including the click sounds of the dialog's controls and
		// whether beep on count can be edited.
		playsound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				soundEnabled = isChecked;
				beepOnCount.setEnabled(isChecked);
				autoscale.setSoundEffectsEnabled(soundEnabled);
				accText.setSoundEffectsEnabled(soundEnabled);
				smooth.setSoundEffectsEnabled(soundEnabled);
				stayAwake.setSoundEffectsEnabled(soundEnabled);
				playsound.setSoundEffectsEnabled(soundEnabled);
				beepOnCount.setSoundEffectsEnabled(soundEnabled);
				counterSettings.setSoundEffectsEnabled(soundEnabled);
				setCountHistory.setSoundEffectsEnabled(soundEnabled);
				triggerSettings.setSoundEffectsEnabled(soundEnabled);
				msRadioButton.setSoundEffectsEnabled(soundEnabled);
				gRadioButton.setSoundEffectsEnabled(soundEnabled);
				accRadioButton.setSoundEffectsEnabled(soundEnabled);
				linAccRadioButton.setSoundEffectsEnabled(soundEnabled);
				revoke.setSoundEffectsEnabled(soundEnabled);
			}
		});
		// Removes and forgets the banner, then sets consentState to 0 so requestConsentOrLoadAds
		// shows the consent form again; the form result goes through chooseAdMode, and the dismiss
		// listener rebuilds the overlay once the settings dialog closes.
		revoke.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (overlayCreated) {
					if (overlayAttached) {
						rootLayout.removeView(overlayLayout);
						overlayAttached = false;
					}
					overlayCreated = false;
					overlayLayout = null;
				}
				consentState = 0;
				requestConsentOrLoadAds();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Do not start a second instance when launched again from the launcher
		if (!isTaskRoot()) { // checks if this activity is the root of the task
			// Launched again from the launcher while this activity is not the task root, the
			// instance finishes at once and does nothing else.
			Intent intent = getIntent();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) 
					&& Intent.ACTION_MAIN.equals(intent.getAction())
					) {
				finish();
				return;
			}
		}

		/*
		 *   Consent Handling
		 * */
		overlayCreated = false;
		// The overlay flags are static, so a new instance starts with no overlay of its own.
		overlayAttached = false;

		// Consent state lives in static fields, reset here before a new consent update is
		// requested.
		if (adsEnabled) {
			personalizedAds = false;
			nonPersonalizedAds = false;
			consentState = -1;
			consentRequired = true;
			
			consentInfoUpdated = false;
			adLoadStarted = false;

			ConsentInformation.getInstance(this).requestConsentInfoUpdate(
				new String[]{"pub-0000000000000000"},
				new ConsentInfoUpdateListener() {
					@Override
					public void onConsentInfoUpdated(ConsentStatus consentStatus) {
					    // User's consent status successfully updated.
					    consentInfoUpdated = true;
					    // In the first branch consent is required and UNKNOWN maps to 0, which
					    // makes requestConsentOrLoadAds show the form; in the other branch UNKNOWN
					    // is treated like PERSONALIZED.
					    if (ConsentInformation.getInstance(MainActivity.this.getBaseContext()).h()) {
							consentRequired = true;
					   		switch (consentStatus) {
								case UNKNOWN:
									consentState = 0;
									break;
								case PERSONALIZED:
									consentState = 1;
									break;
								case NON_PERSONALIZED:
									consentState = 2;
									break;
								default:
									break;
							}
						}  else {
							consentRequired = false;
							switch (consentStatus) {
								case UNKNOWN:
									consentState = 1;
									break;
								case PERSONALIZED:
									consentState = 1;
									break;
								case NON_PERSONALIZED:
									consentState = 2;
									break;
								default:
									break;
							}
						}
					}

					@Override
					public void onFailedToUpdateConsentInfo(String errorDescription) {
					}
				});
		}
		// requestWindowFeature has to be called before setContentView, which happens at the end of
		// this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  // removes the top titlebar
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Full display size in pixels; computeLayout on the init thread works from these.
		densityDpi   = getResources().getDisplayMetrics().densityDpi; 
		canvasWidth   = getResources().getDisplayMetrics().widthPixels;
		canvasHeight  = getResources().getDisplayMetrics().heightPixels;

		// Same rotation mapping as in onResume; an unknown value leaves rotationDegrees unchanged.
		int tmpRotation = ( (WindowManager)getSystemService(Context.WINDOW_SERVICE) )
				.getDefaultDisplay().getRotation();
		if (tmpRotation == Surface.ROTATION_0) {
			rotationDegrees = 0;
		}
		if (tmpRotation == Surface.ROTATION_90) {
			rotationDegrees = 90;
		}
		if (tmpRotation == Surface.ROTATION_180) {
			rotationDegrees = 180;
		}
		if (tmpRotation == Surface.ROTATION_270) {
			rotationDegrees = 270;
		}

		createdTime = System.currentTimeMillis();

		// High sampling rates need a runtime permission from Android 12 on
		permissionChecked = false;
		highSamplingRateAllowed = false;
		// Request code 7 is matched in onRequestPermissionsResult. Until the permission is
		// granted, onResume registers the sensors at SENSOR_DELAY_GAME.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
			permissionChecked = true;
			highSamplingRateAllowed = true;
		} else if (checkSelfPermission(Manifest.permission.HIGH_SAMPLING_RATE_SENSORS) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.HIGH_SAMPLING_RATE_SENSORS}, 7);
		} else {
			permissionChecked = true;
			highSamplingRateAllowed = true;
		}

		// reset some continuous variables
		for (int i = 0; i < 10000; i++) accelBuffer[i] = 0.0f;
		// The counted-series buffers start empty, with -1 meaning no sample.
		for (int i = 0; i < 10000; i++) peakFlags[i] = false;
		for (int i = 0; i < 10000; i++) markerFlags[i] = false;
		for (int i = 0; i < 10000; i++) pointSeries[i] = -1;
		lastPauseTime = startMillis = System.currentTimeMillis();
		pausedDurationMillis = 0L;
		// load persistent preference variables
		loadPreferences();
		// loadPreferences has to run first, since intervalIndex comes from it.
		currentInterval = sampleIntervalNs = intervalTable[intervalIndex];

		if (stayAwakeOn) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Reset before the init thread starts, so the splash waits for this run of it.
		countingStarted = Boolean.FALSE;
		loadProgress = 0;

		frameTime = System.currentTimeMillis();
		// The init thread starts before the view exists; the view's draw thread starts in onResume
		// and shows the splash until countingStarted is TRUE.
		startInitThread();

		drawView = new ChartView(this);
		drawView.setOnTouchListener( MainActivity.this); 
		
		// Each instance has its own rootLayout, so no static keeps a finished activity's views. The
		// overlay is added to it later by the ad code.
		rootLayout = new FrameLayout(this);
		// drawView fills the frame; the banner overlay is added later over the header strip.
		rootLayout.addView(drawView);
		setContentView(rootLayout);
		
		// Consent polling starts once the content view is set.
		if (adsEnabled) mainHandler.post(waitForConsentTask);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Joins the draw thread, so no frame is drawn after this point.
		drawView.stopThread();

		// onTouch ignores events from here until onResume.
		initialized = Boolean.FALSE;

		// Pending consent polling, banner checks, copy and button repeats are dropped; the repeats
		// start again only from a new press.
		if (mainHandler != null) {
			mainHandler.removeCallbacks(waitForConsentTask);
			mainHandler.removeCallbacks(adBannerCheck);
		}

		if (handler != null) {
			handler.removeCallbacks(copyCountToClipboard);
			handler.removeCallbacks(decreaseTriggerRepeat);
			handler.removeCallbacks(increaseTriggerRepeat);
			handler.removeCallbacks(decreaseDeTriggerRepeat);
			handler.removeCallbacks(increaseDeTriggerRepeat);
		}
		
		// Detached here and attached again by onResume.
		if (overlayCreated && overlayAttached) {
			rootLayout.removeView(overlayLayout);
			overlayAttached = false;
		}

		// Join thread - Waiting for that thread to die
		if (workerThread.isAlive()) {
			try {
				workerThread.join();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}

		// Saved on every pause, so values changed with the on-screen buttons persist.
		saveSettings();
		
		leftWhileCounting = false;
		// With measurementPaused set, lastPauseTime is not updated and leftWhileCounting stays false.
		if (!measurementPaused) {
			// lastPauseTime marks when time stopped; onResume adds the time since to
			// pausedDurationMillis. Example: leaving at 10000 ms and returning at 25000 ms adds
			// 15000 ms.
			lastPauseTime = System.currentTimeMillis();
			leftWhileCounting = true;
		}

		// The pool is released and the ids zeroed, which makes every play call skip until onResume
		// loads new sounds.
		soundPool.release(); 

		errorSoundId = 0; 
		clickSoundId = 0; 
		clickDownSoundId = 0;

		// Unregisters this listener from every sensor it was registered for, both types included.
		sensorManager.unregisterListener(this);	// turn off listener to save power  
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result array leaves both flags as they were. The new value is read when
		// onResume next registers the sensors.
		if (requestCode == 7 && grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				highSamplingRateAllowed = true;
				permissionChecked = true;
			} else {
				highSamplingRateAllowed = false;
				permissionChecked = true;
			}
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Creates or re-attaches the banner unless a dialog is open; if the overlay is not built
        // yet, the adBannerCheck posted by addAdBanner does the attaching.
        if (adsEnabled && !infoDialogShown && !settingsDialogShown) {
            if (!overlayCreated) {
                addAdBanner();
            }
            if (overlayCreated && !overlayAttached) {
                rootLayout.addView(overlayLayout);
                overlayAttached = true;
            }
        }
        resumedFromPause = false;
        // Only when measurement ran at the time of onPause; resumedFromPause makes the next sensor
        // event restart integration from its own time.
        if (!measurementPaused && leftWhileCounting) {
            pausedDurationMillis += System.currentTimeMillis() - lastPauseTime;
            resumedFromPause = true;
        }
        // Clears button highlights left over from before the pause.
        settingsButtonActive = false;
        infoButtonActive = false;
        zeroButtonActive = false;
        rateDownButtonActive = false;
        rateUpButtonActive = false;
        triggerDownButtonActive = false;
        triggerUpButtonActive = false;
        deTriggerDownButtonActive = false;
        deTriggerUpButtonActive = false;
        editButtonActive = false;
        int rotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_0) {
            rotationDegrees = 0;
        }
        if (rotation == Surface.ROTATION_90) {
            rotationDegrees = 90;
        }
        if (rotation == Surface.ROTATION_180) {
            rotationDegrees = 180;
        }
        if (rotation == Surface.ROTATION_270) {
            rotationDegrees = 270;
        }
        // Availability is checked anew on each resume. Without a linear acceleration sensor the
        // choice falls back to the plain accelerometer, if there is one.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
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
        // Restarts the sampling-rate measurement shown in the info dialog.
        sensorEventCount = 0L;
        // Both types are registered when present; onSensorChanged drops events of the type not
        // selected.
        if (accAvailable) {
            accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (highSamplingRateAllowed) {
                sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_FASTEST);
            } else {
                sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
        if (hasLinearSensor) {
            linearAccelerationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
            if (highSamplingRateAllowed) {
                sensorManager.registerListener(this, linearAccelerationSensor, SensorManager.SENSOR_DELAY_FASTEST);
            } else {
                sensorManager.registerListener(this, linearAccelerationSensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
        // sound
        soundPool = new SoundPool(15, AudioManager.STREAM_MUSIC, 0);
        // A new pool is built on each resume because onPause released the old one; up to 15
        // streams can play at once.
        clickDownSoundId = soundPool.load(this, R.raw.clickdown, 1);
        clickSoundId = soundPool.load(this, R.raw.clcik, 1);
        errorSoundId = soundPool.load(this, R.raw.smash2, 1);
        // Touch tracking starts clean; a pointer held across the pause is no longer tracked.
        for (int i = 0; i < 20; i++) {
            touchActive[i] = false;
        }
        // The draw thread starts before initialized is set; touches count only after this.
        drawView.startThread();
        initialized = Boolean.TRUE;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events from the sensor type not in use are ignored; both types may be registered.
        if (useLinearAccelerometer ? event.sensor != linearAccelerationSensor : event.sensor != accelerometerSensor) {
            return;
        }
        float[] values = event.values;
        float ax = values[0];
        float ay = values[1];
        float az = values[2];
        // Sensor timestamps are in nanoseconds, the same unit as intervalTable.
        long timestamp = event.timestamp;
        if (sensorEventCount == 0L) {
            firstEventTimestamp = timestamp;
        }
        // average sensor rate in events per second
        if (sensorEventCount > 10L) {
            // Rate = events / seconds since the first event. Example: with 50 events counted and
            // this one arriving 1e9 ns after the first, 1 / (1e9 / 50 * 1e-9) = 50 Hz.
            sensorRate = 1.0F / ((float) (timestamp - firstEventTimestamp) / sensorEventCount * 1e-09F);
        }
        sensorEventCount++;
        // map device axes to the current screen orientation
        // Rotate the device axes into screen axes; at 90 degrees (ax, ay) becomes (-ay, ax).
        if (rotationDegrees == 90) {
            float swapped = -ay;
            ay = ax;
            ax = swapped;
        }
        // 180 degrees flips both axes; 270 turns (ax, ay) into (ay, -ax). z is unchanged in every
        // case.
        if (rotationDegrees == 180) {
            ax = -ax;
            ay = -ay;
        }
        if (rotationDegrees == 270) {
            float swapped = ay;
            ay = -ax;
            ax = swapped;
        }
        // After a resume the integration base moves to this event, so the time spent away is not
        // integrated; the next boundary is one interval ahead.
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
        gravityX = gravityX * 0.995F + ax * 0.005F;
        // Each event moves the estimate 0.5 percent toward the reading, so about 200 events close
        // 63 percent of a step change; at a higher event rate that takes less time.
        gravityY = gravityY * 0.995F + ay * 0.005F;
        gravityZ = gravityZ * 0.995F + 0.005F * az;
        lastGravityTime = timestamp;
        // The estimate is updated from the raw reading before the subtraction, so it keeps
        // tracking in both modes.
        if (acCoupling) {
            ax -= gravityX;
            ay -= gravityY;
            az -= gravityZ;
        }
        if (!measurementPaused) {
            // First unpaused event after start or reset: all time references start here and the
            // current sample interval is taken from the rate setting.
            if (!samplingStarted) {
                startTimestamp = timestamp;
                lastResampleTime = timestamp;
                lastTimestamp = timestamp;
                samplingStarted = true;
                currentInterval = sampleIntervalNs;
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
                sampleCount = 0L;
                // The hold starts armed, so a signal already past the level must first cross back
                // before anything is counted.
                inTrigger = true;
                deTriggerArmed = true;
                deTriggerFailed = false;
                triggerSample = 0L;
            }
            // integrate acceleration over time to resample it at fixed intervals
            long eventTime = lastEventTime;
            long sampleStart = lastSampleTime;
            // The step spans from the later of the previous event and the current sample start to
            // this event, so time before the sample start is not added. Each step weights this
            // event's value by that span.
            long elapsed = sampleStart > eventTime ? timestamp - sampleStart : timestamp - eventTime;
            double stepX = ax * elapsed;
            sumX = sumX + stepX;
            double stepY = ay * elapsed;
            sumY = sumY + stepY;
            double stepZ = elapsed * az;
            sumZ = sumZ + stepZ;
            if (timestamp >= nextSampleTime) {
                // Whole intervals from the sample start to this event. Example with 20 ms
                // intervals starting at 0: an event at 25 ms gives 1 and is handled by the normal
                // branch; one at 45 ms gives 2 and takes the gap branch.
                int intervals = (int) Math.floor((float) (timestamp - sampleStart) / currentInterval);
                if (intervals > 1) {
                    // gap of several intervals: interpolate the first one, then repeat the last value
                    float fraction = (float) (lastResampleTime - lastSampleTime) / currentInterval;
                    // fraction is the part of an interval between the sample start and the
                    // previous closing event; the first missed sample blends the previous and
                    // newest event values by it.
                    float remainder = 1.0F - fraction;
                    outputX = prevX * fraction + lastX * remainder;
                    outputY = prevY * fraction + lastY * remainder;
                    outputZ = fraction * prevZ + remainder * lastZ;
                    // sampleTime is set before each processSample call so historyDt gets the
                    // boundary of that sample.
                    sampleTime = nextSampleTime;
                    processSample();
                    nextSampleTime = (lastSampleTime = nextSampleTime) + currentInterval;
                    // The remaining missed samples repeat the newest event value unchanged.
                    for (int i = 1; i < intervals; i++) {
                        outputX = lastX;
                        outputY = lastY;
                        outputZ = lastZ;
                        sampleTime = nextSampleTime;
                        processSample();
                        nextSampleTime = (lastSampleTime = nextSampleTime) + currentInterval;
                    }
                    // The next boundary is reset to use sampleIntervalNs, so a rate change made
                    // during the gap applies to the next sample. Example: currentInterval 20 ms,
                    // new setting 10 ms, last boundary at 60 ms: the next is due at 70 ms.
                    nextSampleTime = nextSampleTime - currentInterval + sampleIntervalNs;
                    currentInterval = sampleIntervalNs;
                } else {
                    // replace the last step by the part up to the sample boundary and average
                    long boundary = nextSampleTime;
                    // The last step is replaced by the part of this event's span that falls before
                    // the boundary, so the sum covers exactly one interval. Example: a constant 2
                    // m/s² over a 20 ms interval sums to 2 * 20000000 and averages back to 2.
                    float partial = boundary - lastEventTime;
                    double partX = ax * partial;
                    double totalX = sumX = sumX - stepX + partX;
                    double partY = ay * partial;
                    double totalY = sumY = sumY - stepY + partY;
                    double partZ = partial * az;
                    double totalZ = sumZ = sumZ - stepZ + partZ;
                    int interval = currentInterval;
                    outputX = (float) (totalX / (float) interval);
                    outputY = (float) (totalY / (float) interval);
                    outputZ = (float) (totalZ / (float) interval);
                    sampleTime = boundary;
                    processSample();
                    // The closed boundary becomes the sample start and any pending rate change
                    // takes effect for the next interval.
                    nextSampleTime = (lastSampleTime = nextSampleTime) + (currentInterval = sampleIntervalNs);
                }
                // The part of this event's span after the boundary starts the next sum. Example:
                // boundary at 20 ms and event at 25 ms leave 5 ms worth of this event's value.
                float remaining = timestamp - lastSampleTime;
                double restX = ax * remaining;
                sumX = 0.0 + restX;
                double restY = ay * remaining;
                sumY = 0.0 + restY;
                double restZ = az * remaining;
                sumZ = 0.0 + restZ;
                lastResampleTime = timestamp;
            }
            // The newest event becomes the previous one for the next call.
            prevX = lastX;
            prevY = lastY;
            prevZ = lastZ;
            prevEventTime = lastEventTime;
            lastX = ax;
            lastY = ay;
            lastZ = az;
            lastEventTime = timestamp;
        } else {
            // While paused, every time reference moves forward by the gap between events, so after
            // unpausing the integration continues as if no time had passed; lastTimestamp is
            // seeded first if sampling had not started.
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
        // Updated for every event, paused or not; the paused branch depends on it.
        lastTimestamp = timestamp;
    }

	/**
	 * Handles one- and two-finger gestures on the graph area and presses on the on-screen buttons.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (initialized) {

			// index and id belong to the pointer that caused this event; the loop below scans
			// every pointer.
			int mask = event.getAction() & MotionEvent.ACTION_MASK;
			int index = event.getActionIndex();
			int id = event.getPointerId(index);
			float x, y;

			int touchCount = event.getPointerCount();
			// Each pointer is scanned by its current index; the per-pointer arrays hold 20 slots
			// and are indexed by pointer id, so the scan stops at 20 and ids must stay below 20.
			if (touchCount > 20) touchCount = 20;

			// Updates tracked chart fingers. A chart finger that leaves the chart ends the whole
			// gesture and commits its result, and a tracked pointer that is not a chart finger is
			// dropped.
			for (int p = 0; p < touchCount; p++) {
				int i = event.getPointerId(p);
				if (touchActive[i]) {
					x = event.getX(p);
					y = event.getY(p);
					if (!graphFinger[i]) {
						touchActive[i] = false;
					} else {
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
							// chartEnabled is false only while the saved ranges, visible count and
							// total are copied back, and it is set again once the tracked fingers
							// are released.
							chartEnabled = false;
							// Copying the drawn bounds into the base ranges makes a gesture's zoom
							// and scroll stay after it ends. Example: base 0..10 pinched to zoomY
							// 0.5 shows 2.5..7.5, which becomes the new base. With autoscale on
							// and measurement running, drawChart rebuilds the base from the data
							// on the next frame.
							linearMin = linearDisplayMin;
							linearMax = linearDisplayMax;
							angularMin = angleMin;
							angularMax = angleMax;
							// The horizontal zoom and the scroll are committed the same way.
							baseVisibleCount = visibleCount;
							scrollOffset = scrollPosition;
							graphFingerCount = 0;
							for (int j = 0; j < 20; j++) {
								if (touchActive[j] && graphFinger[j]) {
									touchActive[j] = false;
								}
							}
							chartEnabled = true;
						}
					}
				}
			}

			switch (mask) {

				case MotionEvent.ACTION_DOWN:

					// Tracking for this pointer id starts cleared; only a press inside the chart
					// sets it.
					touchActive[id] = false;
					graphFinger[id] = false;
					pointerIndex[id] = index;

					x = event.getX(index);
					y = event.getY(index);

					// A first finger inside the chart becomes chart finger 1; every button box
					// below is tested in turn, using strict edges.
					if (y > areaY && y < areaY + areaHeight && x > areaX && x < areaX + areaWidth) {
						touchActive[id] = true;
						graphFinger[id] = true;
						graphFingerCount = 1;
						pointerOrder[id] = 1;
						firstDownX = x;
						firstTouchX = x;
						firstDownY = y;
						firstTouchY = y;
					}

					// The banner is removed before the settings dialog opens; the dialog's dismiss
					// listener restores it.
					if (x > settingsButtonX && x < settingsButtonX + settingsButtonWidth && y > settingsButtonY && y < settingsButtonY + settingsButtonHeight) {

						if (!settingsDialogShown) {

							if (overlayCreated && overlayAttached) {
								rootLayout.removeView(overlayLayout);
								overlayAttached = false;
							}
							settingsButtonPressTime = System.currentTimeMillis();
							settingsButtonActive = true;
							if (clickDownSoundId != 0 && soundEnabled)
								soundPool.play(clickDownSoundId, clickDownVolume, clickDownVolume, 0, 0, 1f);

							showSettingsDialog();
						}
					}

					if (x > infoButtonX && x < infoButtonX + infoButtonWidth && y > infoButtonY && y < infoButtonY + infoButtonHeight) {
						if (!infoDialogShown) {
							infoButtonPressTime = System.currentTimeMillis();
							infoButtonActive = true;
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
							if (overlayCreated && overlayAttached) {
								rootLayout.removeView(overlayLayout);
								overlayAttached = false;
							}
							showInfoDialog();
						}
					}

					// Zero starts a new measurement through resetCounter.
					if (x > zeroButtonX && x < zeroButtonX + zeroButtonWidth && y > zeroButtonY && y < zeroButtonY + zeroButtonHeight) {
						zeroButtonPressTime = System.currentTimeMillis();
						zeroButtonActive = true;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);

						resetCounter();
					}

					// Pausing records the time; unpausing adds the paused span to
					// pausedDurationMillis. Example: paused at 5000 ms and resumed at 8000 ms adds
					// 3000 ms.
					if (x > pauseButtonX && x < pauseButtonX + pauseButtonWidth && y > pauseButtonY && y < pauseButtonY + pauseButtonHeight) {
						measurementPaused = !measurementPaused;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
						// Accumulate the time spent paused
						if (measurementPaused) {
							lastPauseTime = System.currentTimeMillis();
						} else {
							pausedDurationMillis += System.currentTimeMillis() - lastPauseTime;
						}
					}

					// A lower index is a longer interval, so this lowers the sampling rate. The
					// new interval reaches currentInterval at the next sample boundary; at index 0
					// the press does nothing.
					if (x > rateDownButtonX && x < rateDownButtonX + rateDownButtonWidth && y > rateDownButtonY && y < rateDownButtonY + rateDownButtonHeight) {
						if (intervalIndex > 0) {
							rateDownButtonPressTime = System.currentTimeMillis();
							rateDownButtonActive = true;
							sampleIntervalNs = intervalTable[--intervalIndex];
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
						}
					}

					if (x > rateUpButtonX && x < rateUpButtonX + rateUpButtonWidth && y > rateUpButtonY && y < rateUpButtonY + rateUpButtonHeight) {
						if (intervalIndex < intervalTable.length - 1) {
							rateUpButtonPressTime = System.currentTimeMillis();
							rateUpButtonActive = true;
							sampleIntervalNs = intervalTable[++intervalIndex];
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
						}
					}

					// AC and DC take effect from the next event; the gravity estimate keeps
					// running in both modes, so switching to AC subtracts an up-to-date estimate.
					if (x > acButtonX && x < acButtonX + acButtonWidth && y > acButtonY && y < acButtonY + acButtonHeight) {
						acCoupling = true;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
					}

					if (x > dcButtonX && x < dcButtonX + dcButtonWidth && y > dcButtonY && y < dcButtonY + dcButtonHeight) {
						acCoupling = false;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
					}

					// Changing the counted series puts the hold in its armed state, so the new
					// series must first cross back past the level before it can count. Its trace
					// is also switched on.
					if (x > xButtonX && x < xButtonX + xButtonWidth && y > xButtonY && y < xButtonY + xButtonHeight) {
						if (detectUnit != 0) {
							inTrigger = true;
							deTriggerArmed = true;
							deTriggerFailed = false;
						}
						detectUnit = 0;
						drawX = true;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
					}

					if (x > yButtonX && x < yButtonX + yButtonWidth && y > yButtonY && y < yButtonY + yButtonHeight) {
						if (detectUnit != 1) {
							inTrigger = true;
							deTriggerArmed = true;
							deTriggerFailed = false;
						}
						detectUnit = 1;
						drawY = true;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
					}

					if (x > zButtonX && x < zButtonX + zButtonWidth && y > zButtonY && y < zButtonY + zButtonHeight) {
						if (detectUnit != 2) {
							inTrigger = true;
							deTriggerArmed = true;
							deTriggerFailed = false;
						}
						detectUnit = 2;
						drawZ = true;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
					}

					if (x > rButtonX && x < rButtonX + rButtonWidth && y > rButtonY && y < rButtonY + rButtonHeight) {
						if (detectUnit != 3) {
							inTrigger = true;
							deTriggerArmed = true;
							deTriggerFailed = false;
						}
						detectUnit = 3;
						drawR = true;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
					}

					if (x > thetaButtonX && x < thetaButtonX + thetaButtonWidth && y > thetaButtonY && y < thetaButtonY + thetaButtonHeight) {
						if (detectUnit != 4) {
							inTrigger = true;
							deTriggerArmed = true;
							deTriggerFailed = false;
						}
						detectUnit = 4;
						countOnTheta = true;
						// θ accepts 0 to 180, so a φ level above 180 is cut to 180.
						if (triggerThetaPhiValue > 180) triggerThetaPhiValue = 180;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
					}

					if (x > phiButtonX && x < phiButtonX + phiButtonWidth && y > phiButtonY && y < phiButtonY + phiButtonHeight) {
						if (detectUnit != 5) {
							inTrigger = true;
							deTriggerArmed = true;
							deTriggerFailed = false;
						}
						detectUnit = 5;
						countOnPhi = true;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
					}

					// One step is applied at once; if the value was not already at its limit, the
					// repeat starts after 500 ms and then runs every 100 ms while the finger stays
					// on the button. At the limit only the error sound plays.
					if (x > triggerDownButtonX && x < triggerDownButtonX + triggerDownButtonWidth && y > triggerDownButtonY && y < triggerDownButtonY + triggerDownButtonHeight) {

						boolean triggerDownPressed;
						if (detectUnit == 4 && triggerThetaPhiValue <= 0)
							triggerDownPressed = false;
						else {
							if (detectUnit < 4) {
								triggerDownPressed = true;
								if (gUnits) {
									if (triggerXyzrValue <= -100) triggerDownPressed = false;
									triggerXyzrValue -= 0.1f;
									if (triggerXyzrValue < -100) triggerXyzrValue = -100;
								} else {
									if (triggerXyzrValue <= -981) triggerDownPressed = false;
									triggerXyzrValue -= 1f;
									if (triggerXyzrValue < -981) triggerXyzrValue = -981;
								}
							} else {
								triggerDownPressed = true;
								triggerThetaPhiValue -= 1f;
								if (detectUnit == 5 && triggerThetaPhiValue < 0) triggerThetaPhiValue += 360;
								if (detectUnit == 4 && triggerThetaPhiValue < 0) triggerThetaPhiValue = 0;
							}
						}
						if (triggerDownPressed) {
							holdTriggerDown = true;
							handler.postDelayed(decreaseTriggerRepeat, 500);
							triggerDownButtonPressTime = System.currentTimeMillis();
							triggerDownButtonActive = true;
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);

						} else {
							if (errorSoundId != 0 && soundEnabled)
								soundPool.play(errorSoundId, volumeError, volumeError, 0, 0, 1.0f);

						}
					}

					// Mirror of the minus button with limits +100 g, +981 m/s² and 180° for θ; φ
					// wraps past 360.
					if (x > triggerUpButtonX && x < triggerUpButtonX + triggerUpButtonWidth && y > triggerUpButtonY && y < triggerUpButtonY + triggerUpButtonHeight) {

						boolean triggerUpPressed;
						if (detectUnit == 4 && triggerThetaPhiValue >= 180)
							triggerUpPressed = false;
						else {
							if (detectUnit < 4) {
								triggerUpPressed = true;
								if (gUnits) {
									if (triggerXyzrValue >= 100) triggerUpPressed = false;
									triggerXyzrValue += 0.1f;
									if (triggerXyzrValue > 100) triggerXyzrValue = 100;
								} else {
									if (triggerXyzrValue >= 981) triggerUpPressed = false;
									triggerXyzrValue += 1f;
									if (triggerXyzrValue > 981) triggerXyzrValue = 981;
								}
							} else {
								triggerUpPressed = true;
								triggerThetaPhiValue += 1f;
								if (detectUnit == 5 && triggerThetaPhiValue > 360) triggerThetaPhiValue -= 360;
								if (detectUnit == 4 && triggerThetaPhiValue > 180) triggerThetaPhiValue = 180;
							}
						}
						if (triggerUpPressed) {
							holdTriggerUp = true;
							handler.postDelayed(increaseTriggerRepeat, 500);
							triggerUpButtonPressTime = System.currentTimeMillis();
							triggerUpButtonActive = true;
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);

						} else {
							if (errorSoundId != 0 && soundEnabled)
								soundPool.play(errorSoundId, volumeError, volumeError, 0, 0, 1.0f);

						}
					}

					if (x > editButtonX && x < editButtonX + editButtonWidth && y > editButtonY && y < editButtonY + editButtonHeight) {
						editButtonPressTime = System.currentTimeMillis();
						editButtonActive = true;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);

						// Opens the level dialog in the current unit.
						showDetectionDialog(gUnits);

					}

					// The first step happens here; the repeat runnable continues from the new
					// value after 500 ms.
					if (x > deTriggerDownButtonX && x < deTriggerDownButtonX + deTriggerDownButtonWidth && y > deTriggerDownButtonY && y < deTriggerDownButtonY + deTriggerDownButtonHeight) {
						boolean deTriggerDownPressed;
						if (deTriggerReadings > 0) {
							deTriggerDownPressed = true;
							deTriggerReadings--;
						} else
							deTriggerDownPressed = false;
						if (deTriggerDownPressed) {
							holdDeTriggerDown = true;
							handler.postDelayed(decreaseDeTriggerRepeat, 500);
							deTriggerDownButtonPressTime = System.currentTimeMillis();
							deTriggerDownButtonActive = true;
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);

						} else {
							if (errorSoundId != 0 && soundEnabled)
								soundPool.play(errorSoundId, volumeError, volumeError, 0, 0, 1.0f);

						}
					}

					if (x > deTriggerUpButtonX && x < deTriggerUpButtonX + deTriggerUpButtonWidth && y > deTriggerUpButtonY && y < deTriggerUpButtonY + deTriggerUpButtonHeight) {
						// Checked before incrementing, so the largest value is 100000.
						if (deTriggerReadings < 100000) {
							holdDeTriggerUp = true;
							handler.postDelayed(increaseDeTriggerRepeat, 500);
							deTriggerUpButtonPressTime = System.currentTimeMillis();
							deTriggerUpButtonActive = true;
							deTriggerReadings++;
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);

						} else {
							if (errorSoundId != 0 && soundEnabled)
								soundPool.play(errorSoundId, volumeError, volumeError, 0, 0, 1.0f);

						}
					}

					if (x > riseButtonX && x < riseButtonX + riseButtonWidth && y > riseButtonY && y < riseButtonY + riseButtonHeight) {
						countOnRise = true;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
					}

					if (x > fallButtonX && x < fallButtonX + fallButtonWidth && y > fallButtonY && y < fallButtonY + fallButtonHeight) {
						countOnRise = false;
						if (clickSoundId != 0 && soundEnabled)
							soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
					}

					// The toggles hide or show a trace, except the one being counted, which gets
					// the error sound.
					if (x > toggle1X && x < toggle1X + toggleWidth && y > toggleY && y < toggleY + toggleHeight) {
						if (detectUnit != 0) {
							drawX = !drawX;
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);

						} else {
							if (errorSoundId != 0 && soundEnabled)
								soundPool.play(errorSoundId, volumeError, volumeError, 0, 0, 1.0f);

						}
					}

					if (x > toggle2X && x < toggle2X + toggleWidth && y > toggleY && y < toggleY + toggleHeight) {
						if (detectUnit != 1) {
							drawY = !drawY;
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);

						} else {
							if (errorSoundId != 0 && soundEnabled)
								soundPool.play(errorSoundId, volumeError, volumeError, 0, 0, 1.0f);

						}
					}

					if (x > toggle3X && x < toggle3X + toggleWidth && y > toggleY && y < toggleY + toggleHeight) {
						if (detectUnit != 2) {
							drawZ = !drawZ;
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);

						} else {
							if (errorSoundId != 0 && soundEnabled)
								soundPool.play(errorSoundId, volumeError, volumeError, 0, 0, 1.0f);

						}
					}

					if (x > toggle4X && x < toggle4X + toggleWidth && y > toggleY && y < toggleY + toggleHeight) {
						if (detectUnit != 3) {
							drawR = !drawR;
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);

						} else {
							if (errorSoundId != 0 && soundEnabled)
								soundPool.play(errorSoundId, volumeError, volumeError, 0, 0, 1.0f);

						}
					}

					if (x > toggle5X && x < toggle5X + toggleWidth && y > toggleY && y < toggleY + toggleHeight) {
						if (detectUnit != 4) {
							countOnTheta = !countOnTheta;
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);

						} else {
							if (errorSoundId != 0 && soundEnabled)
								soundPool.play(errorSoundId, volumeError, volumeError, 0, 0, 1.0f);

						}
					}

					if (x > toggle6X && x < toggle6X + toggleWidth && y > toggleY && y < toggleY + toggleHeight) {
						if (detectUnit != 5) {
							countOnPhi = !countOnPhi;
							if (clickSoundId != 0 && soundEnabled)
								soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);

						} else {
							if (errorSoundId != 0 && soundEnabled)
								soundPool.play(errorSoundId, volumeError, volumeError, 0, 0, 1.0f);

						}
					}

					// Long press on the counter digits
					if (y >= counterY && y < counterY + digitHeight && x >= counterX - 8 * digitSpacing && x < counterX) {
						// The copy runs after 1000 ms unless the finger moves or lifts first; any
						// move event cancels it, even inside the box.
						holdCopy = true;
						handler.postDelayed(copyCountToClipboard, 1000);
					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:

					touchActive[id] = false;
					graphFinger[id] = false;
					pointerIndex[id] = index;

					x = event.getX(index);
					y = event.getY(index);

					if (y > areaY && y < areaY + areaHeight && x > areaX && x < areaX + areaWidth) {
						// At most two chart fingers; if the first finger lies outside the chart,
						// this one becomes chart finger 1, and a third is not tracked.
						if (graphFingerCount < 2) {
							touchActive[id] = true;
							graphFinger[id] = true;
							graphFingerCount++;
							pointerOrder[id] = graphFingerCount;
							if (graphFingerCount == 1) {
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

					// The position read here is the one at the event's action index; a held
					// button's repeat or copy is cancelled once it leaves that button's box.
					x = event.getX(index);
					y = event.getY(index);
					if (holdCopy) {
						holdCopy = false;
						handler.removeCallbacks(copyCountToClipboard);
					}
					if (holdTriggerDown) {
						if (x <= triggerDownButtonX || x >= triggerDownButtonX + triggerDownButtonWidth || y <= triggerDownButtonY || y >= triggerDownButtonY + triggerDownButtonHeight) {
							holdTriggerDown = false;
							handler.removeCallbacks(decreaseTriggerRepeat);
						}
					}
					if (holdTriggerUp) {
						if (x <= triggerUpButtonX || x >= triggerUpButtonX + triggerUpButtonWidth || y <= triggerUpButtonY || y >= triggerUpButtonY + triggerUpButtonHeight) {
							holdTriggerUp = false;
							handler.removeCallbacks(increaseTriggerRepeat);
						}
					}
					if (holdDeTriggerDown) {
						if (x <= deTriggerDownButtonX || x >= deTriggerDownButtonX + deTriggerDownButtonWidth || y <= deTriggerDownButtonY || y >= deTriggerDownButtonY + deTriggerDownButtonHeight) {
							holdDeTriggerDown = false;
							handler.removeCallbacks(decreaseDeTriggerRepeat);
						}
					}
					if (holdDeTriggerUp) {
						if (x <= deTriggerUpButtonX || x >= deTriggerUpButtonX + deTriggerUpButtonWidth || y <= deTriggerUpButtonY || y >= deTriggerUpButtonY + deTriggerUpButtonHeight) {
							holdDeTriggerUp = false;
							handler.removeCallbacks(increaseDeTriggerRepeat);
						}
					}
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:

					// Lifting any finger cancels every pending hold task, not only one started by
					// that finger.
					if (holdCopy) {
						holdCopy = false;
						handler.removeCallbacks(copyCountToClipboard);
					}
					if (holdTriggerDown) {
						holdTriggerDown = false;
						handler.removeCallbacks(decreaseTriggerRepeat);
					}
					if (holdTriggerUp) {
						holdTriggerUp = false;
						handler.removeCallbacks(increaseTriggerRepeat);
					}
					if (holdDeTriggerDown) {
						holdDeTriggerDown = false;
						handler.removeCallbacks(decreaseDeTriggerRepeat);
					}
					if (holdDeTriggerUp) {
						holdDeTriggerUp = false;
						handler.removeCallbacks(increaseDeTriggerRepeat);
					}

					// Lifting a chart finger commits the gesture as in the loop above and stops
					// tracking the other chart finger too.
					if (touchActive[id]) {
						if (graphFinger[id]) {
							// Wait until the current frame has finished drawing
							while (drawing) {
								try {
									Thread.sleep(1);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							chartEnabled = false;
							linearMin = linearDisplayMin;
							linearMax = linearDisplayMax;
							angularMin = angleMin;
							angularMax = angleMax;
							baseVisibleCount = visibleCount;
							scrollOffset = scrollPosition;
							graphFingerCount = 0;
							for (int i = 0; i < 20; i++) {
								if (touchActive[i] && graphFinger[i]) {
									touchActive[i] = false;
								}
							}
							chartEnabled = true;
						}
						touchActive[id] = false;
					}

					break;

				// Cancel ends the gesture without copying the display bounds, so the next frame
				// falls back to the ranges from before it.
				case MotionEvent.ACTION_CANCEL:

					if (holdCopy) {
						holdCopy = false;
						handler.removeCallbacks(copyCountToClipboard);
					}
					if (holdTriggerDown) {
						holdTriggerDown = false;
						handler.removeCallbacks(decreaseTriggerRepeat);
					}
					if (holdTriggerUp) {
						holdTriggerUp = false;
						handler.removeCallbacks(increaseTriggerRepeat);
					}
					if (holdDeTriggerDown) {
						holdDeTriggerDown = false;
						handler.removeCallbacks(decreaseDeTriggerRepeat);
					}
					if (holdDeTriggerUp) {
						holdDeTriggerUp = false;
						handler.removeCallbacks(increaseDeTriggerRepeat);
					}

					if (touchActive[id]) {
						if (graphFinger[id]) {
							graphFingerCount = 0;
							for (int i = 0; i < 20; i++) {
								if (touchActive[i] && graphFinger[i]) {
									touchActive[i] = false;
								}
							}
						}
						touchActive[id] = false;
					}

					break;
			}
		}
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}

    /**
     * Decodes each drawable and scales it to the size computeLayout chose, adding one to
     * loadProgress per image. Runs on the init thread after computeLayout; the draw thread uses
     * these fields only once countingStarted is set, except splashBitmap.
     */
    public void loadBitmaps() {

        BitmapFactory.Options options = new BitmapFactory.Options();

        // inScaled false keeps the decoded image at the resource's own pixel size;
        // createScaledBitmap below does the sizing.
        options.inScaled = false;
        options.inSampleSize = 1;
        options.inTargetDensity = DisplayMetrics.DENSITY_XHIGH;

        // The splash image is loaded first, before the flag below is set.
        Bitmap splashOrig = BitmapFactory.decodeResource(getResources(), R.drawable.splash, options);
        // The splash is square at half the canvas width; filtering is on for every scaled image.
        splashBitmap = Bitmap.createScaledBitmap(splashOrig, (int)(splashWidth), (int)(splashHeight), true);
        loadProgress = loadProgress + 1;

        // This is set once the splash image exists, while the remaining 46 bitmaps are still to be
        // decoded.
        splashBitmapReady = true;

        // The blank digit and the ten digits share one size, so drawDigits can place them side by
        // side.
        Bitmap blankDigitOrig = BitmapFactory.decodeResource(getResources(), R.drawable.n, options);
        blankDigitBitmap = Bitmap.createScaledBitmap(blankDigitOrig, (int)(digitSpacing), (int)(digitHeight), true);
        loadProgress = loadProgress + 1;
        Bitmap n0Orig = BitmapFactory.decodeResource(getResources(), R.drawable.n0, options);
        digit0Bitmap = Bitmap.createScaledBitmap(n0Orig, (int)(digitSpacing), (int)(digitHeight), true);
        loadProgress = loadProgress + 1;
        Bitmap n1Orig = BitmapFactory.decodeResource(getResources(), R.drawable.n1, options);
        digit1Bitmap = Bitmap.createScaledBitmap(n1Orig, (int)(digitSpacing), (int)(digitHeight), true);
        loadProgress = loadProgress + 1;
        Bitmap n2Orig = BitmapFactory.decodeResource(getResources(), R.drawable.n2, options);
        digit2Bitmap = Bitmap.createScaledBitmap(n2Orig, (int)(digitSpacing), (int)(digitHeight), true);
        loadProgress = loadProgress + 1;
        Bitmap n3Orig = BitmapFactory.decodeResource(getResources(), R.drawable.n3, options);
        digit3Bitmap = Bitmap.createScaledBitmap(n3Orig, (int)(digitSpacing), (int)(digitHeight), true);
        loadProgress = loadProgress + 1;
        Bitmap n4Orig = BitmapFactory.decodeResource(getResources(), R.drawable.n4, options);
        digit4Bitmap = Bitmap.createScaledBitmap(n4Orig, (int)(digitSpacing), (int)(digitHeight), true);
        loadProgress = loadProgress + 1;
        Bitmap n5Orig = BitmapFactory.decodeResource(getResources(), R.drawable.n5, options);
        digit5Bitmap = Bitmap.createScaledBitmap(n5Orig, (int)(digitSpacing), (int)(digitHeight), true);
        loadProgress = loadProgress + 1;
        Bitmap n6Orig = BitmapFactory.decodeResource(getResources(), R.drawable.n6, options);
        digit6Bitmap = Bitmap.createScaledBitmap(n6Orig, (int)(digitSpacing), (int)(digitHeight), true);
        loadProgress = loadProgress + 1;
        Bitmap n7Orig = BitmapFactory.decodeResource(getResources(), R.drawable.n7, options);
        digit7Bitmap = Bitmap.createScaledBitmap(n7Orig, (int)(digitSpacing), (int)(digitHeight), true);
        loadProgress = loadProgress + 1;
        Bitmap n8Orig = BitmapFactory.decodeResource(getResources(), R.drawable.n8, options);
        digit8Bitmap = Bitmap.createScaledBitmap(n8Orig, (int)(digitSpacing), (int)(digitHeight), true);
        loadProgress = loadProgress + 1;
        Bitmap n9Orig = BitmapFactory.decodeResource(getResources(), R.drawable.n9, options);
        digit9Bitmap = Bitmap.createScaledBitmap(n9Orig, (int)(digitSpacing), (int)(digitHeight), true);
        loadProgress = loadProgress + 1;

        Bitmap backgroundOrig = BitmapFactory.decodeResource(getResources(), R.drawable.background, options);
        backgroundBitmap = Bitmap.createScaledBitmap(backgroundOrig, (int)(backgroundWidth), (int)(backgroundHeight), true);
        loadProgress = loadProgress + 1;

        Bitmap settingsOrig = BitmapFactory.decodeResource(getResources(), R.drawable.settings, options);
        settingsBitmap = Bitmap.createScaledBitmap(settingsOrig, (int)(settingsButtonWidth), (int)(settingsButtonHeight), true);
        loadProgress = loadProgress + 1;

        Bitmap settingsHighlightOrig = BitmapFactory.decodeResource(getResources(), R.drawable.settings_hl, options);
        settingsHighlightBitmap = Bitmap.createScaledBitmap(settingsHighlightOrig, (int)(settingsButtonWidth), (int)(settingsButtonHeight), true);
        loadProgress = loadProgress + 1;


        Bitmap infoOrig = BitmapFactory.decodeResource(getResources(), R.drawable.info1, options);
        infoBitmap = Bitmap.createScaledBitmap(infoOrig, (int)(infoButtonWidth), (int)(infoButtonHeight), true);
        loadProgress = loadProgress + 1;

        Bitmap infoHighlightOrig = BitmapFactory.decodeResource(getResources(), R.drawable.info1_hl, options);
        infoHighlightBitmap = Bitmap.createScaledBitmap(infoHighlightOrig, (int)(infoButtonWidth), (int)(infoButtonHeight), true);
        loadProgress = loadProgress + 1;


        Bitmap zeroOrig = BitmapFactory.decodeResource(getResources(), R.drawable.zero, options);
        zeroBitmap = Bitmap.createScaledBitmap(zeroOrig, (int)(zeroButtonWidth), (int)(zeroButtonHeight), true);
        loadProgress = loadProgress + 1;

        Bitmap zeroHighlightOrig = BitmapFactory.decodeResource(getResources(), R.drawable.zero_hl, options);
        zeroHighlightBitmap = Bitmap.createScaledBitmap(zeroHighlightOrig, (int)(zeroButtonWidth), (int)(zeroButtonHeight), true);
        loadProgress = loadProgress + 1;


        Bitmap pauseOrig = BitmapFactory.decodeResource(getResources(), R.drawable.pause, options);
        pauseBitmap = Bitmap.createScaledBitmap(pauseOrig, (int)(pauseButtonWidth),(int)( pauseButtonHeight), true);
        loadProgress = loadProgress + 1;

        Bitmap pauseHighlightOrig = BitmapFactory.decodeResource(getResources(), R.drawable.pause_hl, options);
        pauseHighlightBitmap = Bitmap.createScaledBitmap(pauseHighlightOrig, (int)(pauseButtonWidth), (int)(pauseButtonHeight), true);
        loadProgress = loadProgress + 1;


        // From left and left_hl. leftBitmap is the normal image and
        // leftHighlightBitmap the highlighted one.
        Bitmap leftOrig = BitmapFactory.decodeResource(getResources(), R.drawable.left, options);
        // These are also drawn for the trigger and de-trigger minus buttons, which have the same
        // 120 x 90 design size as the rate buttons.
        leftBitmap = Bitmap.createScaledBitmap(leftOrig, (int)(rateDownButtonWidth), (int)(rateDownButtonHeight), true);
        loadProgress = loadProgress + 1;

        Bitmap leftHighlightOrig = BitmapFactory.decodeResource(getResources(), R.drawable.left_hl, options);
        leftHighlightBitmap = Bitmap.createScaledBitmap(leftHighlightOrig, (int)(rateDownButtonWidth), (int)(rateDownButtonHeight), true);
        loadProgress = loadProgress + 1;


        // From right and right_hl. rightBitmap is the normal image and rightHighlightBitmap the
        // highlighted one, both sized with rateUpButton.
        Bitmap rightOrig = BitmapFactory.decodeResource(getResources(), R.drawable.right, options);
        rightBitmap = Bitmap.createScaledBitmap(rightOrig, (int)(rateUpButtonWidth), (int)(rateUpButtonHeight), true);
        loadProgress = loadProgress + 1;

        Bitmap rightHighlightOrig = BitmapFactory.decodeResource(getResources(), R.drawable.right_hl, options);
        rightHighlightBitmap = Bitmap.createScaledBitmap(rightHighlightOrig, (int)(rateUpButtonWidth), (int)(rateUpButtonHeight), true);
        loadProgress = loadProgress + 1;


        // The ac images use acButtonWidth/acButtonHeight, while dc uses dcButton. Changing one pair's size
        // leaves the other unchanged.
        Bitmap acOrig = BitmapFactory.decodeResource(getResources(), R.drawable.ac, options);
        acBitmap = Bitmap.createScaledBitmap(acOrig, (int)(acButtonWidth), (int)(acButtonHeight), true);
        loadProgress = loadProgress + 1;

        Bitmap dcOrig = BitmapFactory.decodeResource(getResources(), R.drawable.dc, options);
        dcBitmap = Bitmap.createScaledBitmap(dcOrig, (int)(dcButtonWidth), (int)(dcButtonHeight), true);
        loadProgress = loadProgress + 1;

        // xBitmap holds x, yBitmap holds y and zBitmap holds z. Their
        // sizes come from xButton, yButton and zButton respectively.
        Bitmap xOrig = BitmapFactory.decodeResource(getResources(), R.drawable.x, options);
        xBitmap = Bitmap.createScaledBitmap(xOrig, (int)(xButtonWidth), (int)(xButtonHeight), true);
        loadProgress = loadProgress + 1;

        Bitmap yOrig = BitmapFactory.decodeResource(getResources(), R.drawable.y, options);
        yBitmap = Bitmap.createScaledBitmap(yOrig, (int)(yButtonWidth), (int)(yButtonHeight), true);
        loadProgress = loadProgress + 1;

        Bitmap zOrig = BitmapFactory.decodeResource(getResources(), R.drawable.z, options);
        zBitmap = Bitmap.createScaledBitmap(zOrig, (int)(zButtonWidth), (int)(zButtonHeight), true);
        loadProgress = loadProgress + 1;


        Bitmap rOrig = BitmapFactory.decodeResource(getResources(), R.drawable.r, options);
        rBitmap = Bitmap.createScaledBitmap(rOrig, (int)(rButtonWidth), (int)(rButtonHeight), true);
        loadProgress = loadProgress + 1;

        Bitmap thetaOrig = BitmapFactory.decodeResource(getResources(), R.drawable.theta, options);
        thetaBitmap = Bitmap.createScaledBitmap(thetaOrig, (int)(thetaButtonWidth), (int)(thetaButtonHeight), true);
        loadProgress = loadProgress + 1;

        Bitmap phiOrig = BitmapFactory.decodeResource(getResources(), R.drawable.phi, options);
        phiBitmap = Bitmap.createScaledBitmap(phiOrig, (int)(phiButtonWidth), (int)(phiButtonHeight), true);
        loadProgress = loadProgress + 1;

        Bitmap editOrig = BitmapFactory.decodeResource(getResources(), R.drawable.edit, options);
        editBitmap = Bitmap.createScaledBitmap(editOrig, (int)(editButtonWidth), (int)(editButtonHeight), true);
        loadProgress = loadProgress + 1;

        Bitmap riseOrig = BitmapFactory.decodeResource(getResources(), R.drawable.rise, options);
        riseBitmap = Bitmap.createScaledBitmap(riseOrig, (int)(riseButtonWidth), (int)(riseButtonHeight), true);
        loadProgress = loadProgress + 1;

        Bitmap fallOrig = BitmapFactory.decodeResource(getResources(), R.drawable.fall, options);
        fallBitmap = Bitmap.createScaledBitmap(fallOrig, (int)(fallButtonWidth), (int)(fallButtonHeight), true);
        loadProgress = loadProgress + 1;


        // Highlighted versions:
        Bitmap acHighlightBitmapOrig = BitmapFactory.decodeResource(getResources(), R.drawable.ac_hl, options);
        // Highlight images share the size of their normal image, so the draw loop can swap one for
        // the other at the same position.
        acHighlightBitmap = Bitmap.createScaledBitmap(acHighlightBitmapOrig, (int)(acButtonWidth), (int)(acButtonHeight), true);
        loadProgress = loadProgress + 1;

        Bitmap dcHighlightBitmapOrig = BitmapFactory.decodeResource(getResources(), R.drawable.dc_hl, options);
        dcHighlightBitmap = Bitmap.createScaledBitmap(dcHighlightBitmapOrig, (int)(dcButtonWidth), (int)(dcButtonHeight), true);
        loadProgress = loadProgress + 1;

        // Highlighted x, sized like xBitmap (xButton) so the two can be swapped.
        Bitmap xHighlightOrig = BitmapFactory.decodeResource(getResources(), R.drawable.x_hl, options);
        xHighlightBitmap = Bitmap.createScaledBitmap(xHighlightOrig, (int)(xButtonWidth), (int)(xButtonHeight), true);
        loadProgress = loadProgress + 1;

        // Highlighted y, sized like yBitmap (yButton).
        Bitmap yHighlightOrig = BitmapFactory.decodeResource(getResources(), R.drawable.y_hl, options);
        yHighlightBitmap = Bitmap.createScaledBitmap(yHighlightOrig, (int)(yButtonWidth), (int)(yButtonHeight), true);
        loadProgress = loadProgress + 1;

        // Highlighted z, sized like zBitmap (zButton).
        Bitmap zHighlightOrig = BitmapFactory.decodeResource(getResources(), R.drawable.z_hl, options);
        zHighlightBitmap = Bitmap.createScaledBitmap(zHighlightOrig, (int)(zButtonWidth), (int)(zButtonHeight), true);
        loadProgress = loadProgress + 1;

        Bitmap rHighlightBitmapOrig = BitmapFactory.decodeResource(getResources(), R.drawable.r_hl, options);
        rHighlightBitmap = Bitmap.createScaledBitmap(rHighlightBitmapOrig, (int)(rButtonWidth), (int)(rButtonHeight), true);
        loadProgress = loadProgress + 1;

        Bitmap thetaHighlightBitmapOrig = BitmapFactory.decodeResource(getResources(), R.drawable.theta_hl, options);
        thetaHighlightBitmap = Bitmap.createScaledBitmap(thetaHighlightBitmapOrig, (int)(thetaButtonWidth), (int)(thetaButtonHeight), true);
        loadProgress = loadProgress + 1;

        Bitmap phiHighlightBitmapOrig = BitmapFactory.decodeResource(getResources(), R.drawable.phi_hl, options);
        phiHighlightBitmap = Bitmap.createScaledBitmap(phiHighlightBitmapOrig, (int)(phiButtonWidth), (int)(phiButtonHeight), true);
        loadProgress = loadProgress + 1;

        Bitmap editHighlightBitmapOrig = BitmapFactory.decodeResource(getResources(), R.drawable.edit_hl, options);
        editHighlightBitmap = Bitmap.createScaledBitmap(editHighlightBitmapOrig, (int)(editButtonWidth), (int)(editButtonHeight), true);
        loadProgress = loadProgress + 1;

        Bitmap riseHighlightBitmapOrig = BitmapFactory.decodeResource(getResources(), R.drawable.rise_hl, options);
        riseHighlightBitmap = Bitmap.createScaledBitmap(riseHighlightBitmapOrig, (int)(riseButtonWidth), (int)(riseButtonHeight), true);
        loadProgress = loadProgress + 1;

        Bitmap fallHighlightBitmapOrig = BitmapFactory.decodeResource(getResources(), R.drawable.fall_hl, options);
        fallHighlightBitmap = Bitmap.createScaledBitmap(fallHighlightBitmapOrig, (int)(fallButtonWidth), (int)(fallButtonHeight), true);
        loadProgress = loadProgress + 1;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity.
        finish();
    }

    /**
     * Surface view that draws on its own thread: run loops while running is set, drawing the
     * splash until it ends and then the full screen each frame from the activity's shared fields.
     */
    public class ChartView extends SurfaceView implements Runnable {

        Thread drawThread = null;

        boolean running = false;

        SurfaceHolder holder;

        public ChartView(Context context) {
            super(context);
            // The holder gives the thread access to the surface; drawing is skipped while the
            // surface is not valid.
            holder = getHolder();
        }

        // Draws the six axis buttons: enabled ones in their own colours with the
        // selected one overlaid, disabled ones greyed out.
        private void drawAxisButtons() {

            // Each button is filled in its trace colour when the trace is shown, with a bright
            // outline on the counted series; a hidden series gets the grey fill.
            if (drawX) {
                canvas.drawRect(xColumnLeft, axisButtonTop, xColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, darkRedAxisPaint);
                canvas.drawText("X", tab1CenterX, labelBaselineY, redCenteredLabelPaint);

                if (detectUnit == 0) {
                    canvas.drawRect(xColumnLeft, axisButtonTop, xColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, redStrokePaint);
                }

            }
            else  {
                canvas.drawRect(xColumnLeft, axisButtonTop, xColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, disabledButtonPaint);
                canvas.drawText("X", tab1CenterX, labelBaselineY, disabledLabelPaint);
            }


            if (drawY) {
                canvas.drawRect( yColumnLeft, axisButtonTop, yColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, greenAxisPaint);
                canvas.drawText("Y", tab2CenterX, labelBaselineY, greenCenteredLabelPaint);

                if (detectUnit == 1) {
                    canvas.drawRect(yColumnLeft, axisButtonTop, yColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, greenStrokePaint);
                }

            }
            else {
                canvas.drawRect( yColumnLeft, axisButtonTop, yColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, disabledButtonPaint);
                canvas.drawText("Y" ,tab2CenterX,  labelBaselineY, disabledLabelPaint);
            }


            if (drawZ) {
                canvas.drawRect(zColumnLeft, axisButtonTop, zColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, blueAxisPaint);
                canvas.drawText("Z", tab3CenterX, labelBaselineY, blueCenteredLabelPaint);

                if (detectUnit == 2) {
                    canvas.drawRect(zColumnLeft, axisButtonTop, zColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, blueAxisStrokePaint);
                }

            }
            else {
                canvas.drawRect(zColumnLeft, axisButtonTop, zColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, disabledButtonPaint);
                canvas.drawText("Z", tab3CenterX, labelBaselineY, disabledLabelPaint);
            }


            if (drawR) {
                canvas.drawRect(rColumnLeft, axisButtonTop, rColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, olivePaint);
                canvas.drawText("R", tab4CenterX, labelBaselineY, rTextPaint);

                if (detectUnit == 3) {
                    canvas.drawRect(rColumnLeft, axisButtonTop, rColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, rHighlightPaint);
                }
            }
            else{
                canvas.drawRect(rColumnLeft, axisButtonTop, rColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, disabledButtonPaint);
                canvas.drawText("R" , tab4CenterX , labelBaselineY , disabledLabelPaint);
            }


            if (countOnTheta) {
                canvas.drawRect( thetaColumnLeft, axisButtonTop, thetaColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, purplePaint);
                canvas.drawText("θ", tab5CenterX, labelBaselineY, magentaCenteredLabelPaint);

                if (detectUnit == 4) {
                    canvas.drawRect(thetaColumnLeft, axisButtonTop, thetaColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, magentaStrokePaint);
                }

            }

            else {
                canvas.drawRect( thetaColumnLeft, axisButtonTop, thetaColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, disabledButtonPaint);
                canvas.drawText("θ",tab5CenterX,  labelBaselineY, disabledLabelPaint);

            }


            if (countOnPhi) {
                canvas.drawRect( phiColumnLeft, axisButtonTop, phiColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, tealPaint);
                canvas.drawText("φ", tab6CenterX, labelBaselineY, cyanCenteredLabelPaint);

                if (detectUnit == 5) {
                    canvas.drawRect(phiColumnLeft, axisButtonTop, phiColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, cyanStrokePaint);
                }

            }
            else {
                canvas.drawRect( phiColumnLeft, axisButtonTop, phiColumnLeft + axisButtonWidth, axisButtonTop + axisButtonHeight, disabledButtonPaint);
                canvas.drawText("φ",tab6CenterX ,  labelBaselineY, disabledLabelPaint);
            }
        }

        /**
         * Draws the chart: computes zoom and scroll from the chart fingers, derives the drawn
         * bounds from the base ranges, then grid and labels, one trace per shown series, the count
         * level line and the counted series with hold colouring and count dots. Samples are read
         * backward from the newest through the ring buffers.
         */
        private void drawChart(){
			float Xpos = 0;
			float Ypos = 0;
			float Ypos1 = 0;
			float Xpos1 = 0;
			// Snapshots of the ring position and sample count; sensor callbacks run outside the
			// draw thread and can advance the live values during this frame.
			int tempPointerNotSaved = historyIndex;
			long tempNumberOfPoints = sampleCount;

			if (chartEnabled){
				// onTouch waits for this flag to clear before it changes the ranges.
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

				float zoomY = 1; //vertical zoom
				float zoomX = 1; //horizontal zoom
				float scrollY = 0; //vertical scroll
				float scrollX = 0; //horizontal scroll
// Only when there are at least two samples
				if (tempNumberOfPoints > 1) {
					// Pinch zoom is the ratio of the finger span at touch down to the current
					// span, per axis. Spans are floored at 20 px vertically and 30 px
					// horizontally, so fingers close together cannot give a zero divisor or a huge
					// factor. Example: fingers 200 px apart at first and 400 px now give zoomY 0.5,
					// which halves the visible value range.
					if (graphFingerCount == 2) {
						float spanY = Math.abs(secondDownY - firstDownY);
						if (spanY < 20) spanY = 20;
						float touchSpanY = Math.abs(secondTouchY - firstTouchY);
						if (touchSpanY < 20) touchSpanY = 20;
						zoomY = spanY / touchSpanY;
						float spanX = Math.abs(secondDownX - firstDownX);
						if (spanX < 30) spanX = 30;
						float touchSpanX = Math.abs(secondTouchX - firstTouchX);
						if (touchSpanX < 30) touchSpanX = 30;
						zoomX = spanX / touchSpanX;
					}
					// One finger drags: the offset is a fraction of the chart size. Example: 100
					// px to the right on an 800 px wide chart gives scrollX 0.125.
					if (graphFingerCount == 1) {
						scrollY = (firstTouchY - firstDownY) / areaHeight; //difference between last scroll position and first finger touch: fraction of screen
						scrollX = (firstTouchX - firstDownX) / areaWidth; //difference between last scroll position and first finger touch: fraction of screen
					}
				}
				// Visible points are 200 without zoom, kept between 10 and 2000. Example: zoomX 2
				// gives 400.
				visibleCount = (int) (baseVisibleCount * zoomX); //set number of points to plot
				if (visibleCount > 2000) visibleCount = 2000; //check
				if (visibleCount < 10) visibleCount = 10; //check
				// Scrolling applies only while paused; a live chart stays on the newest sample.
				// Example: scrollOffset 0, scrollX 0.125 and 200 visible give 25 samples back;
				// with only 150 samples stored the result is clamped to 0.
				if (measurementPaused == true) {
//determine scroll range in number of points and adjust if reaching end
					scrollPosition = scrollOffset + (int) (scrollX * visibleCount); //offset = previous position + points scrolled
					if (scrollPosition + visibleCount > tempNumberOfPoints) scrollPosition = (int) (tempNumberOfPoints - visibleCount);
					// The window also cannot reach past the 10000-slot ring.
					if (scrollPosition + visibleCount > 10000) scrollPosition = 10000 - visibleCount;
					if (scrollPosition < 0) scrollPosition = 0;
				} else {
					scrollPosition = 0; //reset scroll
					scrollOffset = 0;
				}
				// Points drawn: the visible count, but no more than the stored samples or the ring
				// size.
				int limitPlot = visibleCount; if (limitPlot > 10000) limitPlot = 10000; //not more than 10,000
				if (tempNumberOfPoints < limitPlot) limitPlot = (int) tempNumberOfPoints; //if fewer points than needed
				// Width per sample slot; with fewer samples than visible, the traces fill only the
				// left part of the chart.
				float ratio = areaWidth / visibleCount; //determine width per point
				float ratioHeight;

				// With autoscale on and measurement running, the base range is rebuilt from the
				// visible window of all shown acceleration traces. It is seeded from the newest
				// value of the last shown series in the order X, Y, Z, R.
				if (tempNumberOfPoints > 0 && (drawX || drawY || drawZ || drawR)) { //only if data not empty
					if (autoscale == true && measurementPaused == false) {
						// Newest point shown, scrollPosition points back from the newest sample; one
						// wrap of 10000 is enough because scrollPosition is kept between 0 and 10000
						// minus the window.
						int pointerOffset = tempPointerNotSaved - 1 - scrollPosition;
						if (pointerOffset < 0) pointerOffset = pointerOffset + 10000;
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
							// The base range is at least 0.2 g or 2 m/s² wide, grown evenly on
							// both sides, and limited to ±15 g or ±150 m/s².
							if ((linearMax - linearMin) < 0.2) { //if scale too small, then widen it around the middle
								float pad = (0.2f - (linearMax - linearMin)) / 2;
								linearMin = linearMin - pad;
								linearMax = linearMax + pad;
							}
							if (linearMin < -15f) linearMin = -15f;
							if (linearMax > 15f) linearMax = 15f;
						} else {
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
					// with each half range scaled by the zoom. Example: range 0..10, zoomY 0.5 and
					// scrollY 0.1 give mid 5 and shift 1, so the display runs from 3.5 to 8.5.
					float deltaMid = (linearMax - linearMin) / 2 + linearMin; //mid line
					float diffScrolled = (linearMax - linearMin) * scrollY; //difference scrolled
					linearDisplayMin = diffScrolled + deltaMid - (deltaMid - linearMin) * zoomY; //lowest boundary of display
					linearDisplayMax = diffScrolled + deltaMid + (linearMax - deltaMid) * zoomY; //Top boundary of the display
					// Hitting a physical limit shifts the window instead of shrinking it. Example
					// in m/s²: a display from -990 to -950, span 40, becomes -981 to -941.
					if (gUnits) { //limit to physical values
						if (linearDisplayMin < -100f){
							linearDisplayMin = -100f;
							linearDisplayMax = (linearMax - linearMin) * zoomY + (-100f);
						}
						if (linearDisplayMax > 100f){
							linearDisplayMax = 100f;
							linearDisplayMin = 100f - (linearMax - linearMin) * zoomY;
						}
					} else {
						if (linearDisplayMin < -981f){
							linearDisplayMin = -981f;
							linearDisplayMax = (linearMax - linearMin) * zoomY + (-981f);
						}
						if (linearDisplayMax > 981f){
							linearDisplayMax = 981f;
							linearDisplayMin = 981f - (linearMax - linearMin) * zoomY;
						}
					}
					// A final minimum display span of 0.2 g or 2 m/s², then a hard clamp to ±100 g
					// or ±981 m/s².
					if (gUnits) {
						if ((linearDisplayMax - linearDisplayMin) < 0.2) {
							float pad = (0.2f - (linearDisplayMax - linearDisplayMin)) / 2;
							linearDisplayMin = linearDisplayMin - pad;
							linearDisplayMax = linearDisplayMax + pad;
						}
						if (linearDisplayMin < -100f) linearDisplayMin = -100f;
						if (linearDisplayMax > 100f) linearDisplayMax = 100f;
					} else {
						if ((linearDisplayMax - linearDisplayMin) < 2.0f) {
							float pad = (2.0f - (linearDisplayMax - linearDisplayMin)) / 2;
							linearDisplayMin = linearDisplayMin - pad;
							linearDisplayMax = linearDisplayMax + pad;
						}
						if (linearDisplayMin < -981f) linearDisplayMin = -981f;
						if (linearDisplayMax > 981f) linearDisplayMax = 981f;
					}
				}
				// Same process for the shared θ/φ axis: base range from the visible θ and φ
				// samples, at least 8 degrees wide, and drawn bounds shifted and clamped to
				// 0..360.
				if (tempNumberOfPoints > 0 && (countOnTheta || countOnPhi)){
					if (autoscale == true && measurementPaused == false) {
						int pointerOffset = tempPointerNotSaved - 1 - scrollPosition;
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
						if ((angularMax - angularMin) < 8) {
							float pad = (8 - (angularMax - angularMin)) / 2;
							angularMin = angularMin - pad;
							angularMax = angularMax + pad;
						}
					}
					float deltaMid = (angularMax - angularMin) / 2 + angularMin; //mid line
					float diffScrolled = (angularMax - angularMin) * scrollY; //difference scrolled
					angleMin = diffScrolled + deltaMid - (deltaMid - angularMin) * zoomY; //lowest boundary of display
					angleMax = diffScrolled +  deltaMid + (angularMax - deltaMid) * zoomY; //Top boundary of the display
					if (angleMin < 0){
						angleMin = 0;
						angleMax = 0 + (angularMax - angularMin) * zoomY;
					}
					if (angleMax > 360){
						angleMax = 360;
						angleMin = 360 - (angularMax - angularMin) * zoomY;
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
					// Angle grid spacing: 2° for spans up to 19°, 10° above. The first line is
					// rounded to that spacing before spans over 180° switch to 20°, so a 200° span
					// from 5° gets lines at 10, 30, 50 and so on.
					float ratioHeightAngle = areaHeight / (angleMax - angleMin);
					float angularDelta = 2; //degrees
					if ((angleMax - angleMin) > 19) angularDelta = 10; //degrees
					float angularLine = (float) Math.ceil(angleMin / angularDelta) * angularDelta;
					if ((angleMax - angleMin) > 180) angularDelta = 20;
					float bakStartPosX = areaX;
					// When acceleration traces are shown the angle grid starts 5 percent into the
					// chart, and the acceleration grid below stops 5 percent before the right edge
					// when angles are shown.
					if (drawX || drawY || drawZ || drawR) bakStartPosX = areaX + 0.05f * areaWidth; //line starts not until the start of the positive axis
					float bakEndPosX = areaX + areaWidth;

					while (angularLine <= angleMax){ //do when value is below the maximum amount
						float lineY = areaL - ratioHeightAngle * (angularLine - angleMin);
						canvas.drawLine(bakStartPosX, lineY, bakEndPosX, lineY, angleTickPaint);
						String lineText = String.valueOf(Math.round(angularLine)) + "°";
						// Angle labels sit right of the chart at angleLabelX, 0.3 of the legend
						// text size below the line's y.
						canvas.drawText(lineText, angleLabelX , lineY + 0.3f*legendTextSize, angleLabelPaint);
						angularLine = angularLine + angularDelta;
					}
				}

//lines and numbers vertical
				String lineText;
				if (drawX || drawY || drawZ || drawR) { //only if an acceleration series is shown
					// The grid step starts at 0.1 g or 1 m/s² and widens by 2, 5, 10, 20, 50 or
					// 100 when more than 10, 25, 50, 100, 250 or 500 lines would fit. Example: a
					// 30 m/s² span gives 30 base lines, so the step becomes 5. Lines start at the
					// minimum rounded to the base step, not to the widened one.
					ratioHeight = areaHeight / (linearDisplayMax - linearDisplayMin); //convert data points to screen position
					float nextLinearLine;
					float linearLine;
					if (gUnits){ //if using g-force units
						linearLine = (float) Math.ceil(linearDisplayMin * 10) / 10; //determine next vertical axis line on canvas
						nextLinearLine = 0.1f; //distance between lines
					} else {
						linearLine = (float) Math.ceil(linearDisplayMin); //determine next vertical axis line on canvas
						nextLinearLine = 1; //distance between lines
					}
					if ((linearDisplayMax - linearDisplayMin) / nextLinearLine > 10) { //if too many lines drawn, widen the spacing 2, 5, 10, 20, 50 or 100 times
						if ((linearDisplayMax - linearDisplayMin) / nextLinearLine > 25) {
							if ((linearDisplayMax - linearDisplayMin) / nextLinearLine > 50) {
								float lineFactor;
								if ((linearDisplayMax - linearDisplayMin) / nextLinearLine > 100) {
									if ((linearDisplayMax - linearDisplayMin) / nextLinearLine > 250) {
										if ((linearDisplayMax - linearDisplayMin) / nextLinearLine > 500) lineFactor = 100; else lineFactor = 50;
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
						bakEndPosX = bakEndPosX - areaWidth* 0.05f;
					}
					// No number is written in the top 5 percent, where the unit label goes.
					float firstNumberLimit = linearDisplayMax - (linearDisplayMax - linearDisplayMin)* 0.05f;
					while (linearLine < linearDisplayMax) { //do when value is below the maximum amount
						float lineY = areaL - ratioHeight * (linearLine - linearDisplayMin);
						canvas.drawLine(areaX, lineY, bakEndPosX, lineY, gridPaint);
						// Values of 100 or more in size are printed without decimals.
						if (Math.abs(linearLine) >= 100f) {
							lineText = String.valueOf((int) linearLine);
						} else {
							lineText = String.format(Locale.US,"%.1f", linearLine);
						}
						float textPixelLength = gray225TextPaint.measureText(lineText);
						float lineXOffset = axisTextRight - textPixelLength;
						if (linearLine < firstNumberLimit) { //if not too close to top axis
							canvas.drawText(lineText, lineXOffset, lineY + 0.2f * legendTextSize, gray225TextPaint); //text away from graph
						}
						linearLine = linearLine + nextLinearLine;
					}
					if (gUnits) lineText = "g"; else lineText = "m/s²";
					float lineXOffset = axisTextRight - unitLabelPaint.measureText(lineText);
					canvas.drawText(lineText, lineXOffset, areaY + 0.3f * legendTextSize, unitLabelPaint); //text away from graph
					// A light line marks zero when it lies inside the drawn range.
					if (linearDisplayMin < 0 && linearDisplayMax> 0) { //if lower than 0 and higher than 0
						float lineY = areaL - ratioHeight * (0 - linearDisplayMin); //convert to on-screen position
						canvas.drawLine(areaX, lineY, bakEndPosX, lineY, lightGridPaint);
					}
				}
				// The frame is drawn over the grid ends at the chart edges.
				canvas.drawRect(areaX-1, areaY-1, areaX + areaWidth + 1, areaY + areaHeight+2, backgroundPaint); //clean left over lines at side and top
				if (tempNumberOfPoints > 0){ //plot values if available

if (drawX) { //if to be shown
		ratioHeight = areaHeight / (linearDisplayMax - linearDisplayMin); //for plot height
		// Each trace starts at the newest sample at the right end of the plotted width and steps
		// left by ratio. Example: 50 samples with 200 visible on an 800 px chart put the newest at
		// 200 px and the oldest at 4 px from the left.
		Xpos = areaX + ratio*limitPlot; //start at right of display
		int incrementPointer = tempPointerNotSaved - 1 - scrollPosition; //index to history of the newest point shown
		if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
		// Values outside the drawn range are pinned to the top or bottom edge.
		Ypos = areaL - ratioHeight * (historyX[incrementPointer] -0 - linearDisplayMin); //normal plot
		if (Ypos < areaY) Ypos = areaY; //don't plot above window
		if (Ypos > areaL) Ypos = areaL; //don't plot below window
		for (int n = 1; n < limitPlot; n++) { //do for all segments
			Xpos1 = Xpos - ratio; //for source
			incrementPointer = incrementPointer - 1;
			if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
			Ypos1 = areaL - ratioHeight * (historyX[incrementPointer] -0 - linearDisplayMin); //normal plot
			if (Ypos1 < areaY) Ypos1 = areaY; //don't plot above window
			if (Ypos1 > areaL) Ypos1 = areaL; //don't plot below window
			canvas.drawLine(Xpos, Ypos, Xpos1, Ypos1, darkRedAxisPaint); //draw
			Xpos = Xpos1; //change source
			Ypos = Ypos1;
		}
}
if (drawY) { //if to be shown
		ratioHeight = areaHeight / (linearDisplayMax - linearDisplayMin); //for plot height
		Xpos = areaX + ratio*limitPlot; //start at right of display
		int incrementPointer = tempPointerNotSaved - 1 - scrollPosition; //index to history of the newest point shown
		if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
		Ypos = areaL - ratioHeight * (historyY[incrementPointer] -0 - linearDisplayMin); //normal plot
		if (Ypos < areaY) Ypos = areaY; //don't plot above window
		if (Ypos > areaL) Ypos = areaL; //don't plot below window
		for (int n = 1; n < limitPlot; n++) { //do for all segments
			Xpos1 = Xpos - ratio; //for source
			incrementPointer = incrementPointer - 1;
			if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
			Ypos1 = areaL - ratioHeight * (historyY[incrementPointer] -0 - linearDisplayMin); //normal plot
			if (Ypos1 < areaY) Ypos1 = areaY; //don't plot above window
			if (Ypos1 > areaL) Ypos1 = areaL; //don't plot below window
			canvas.drawLine(Xpos, Ypos, Xpos1, Ypos1, greenAxisPaint); //draw
			Xpos = Xpos1; //change source
			Ypos = Ypos1;
		}
}

if (drawZ) { //if to be shown
		ratioHeight = areaHeight / (linearDisplayMax - linearDisplayMin); //for plot height
		Xpos = areaX + ratio*limitPlot; //start at right of display
		int incrementPointer = tempPointerNotSaved - 1 - scrollPosition; //index to history of the newest point shown
		if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
		Ypos = areaL - ratioHeight * (historyZ[incrementPointer] -0 - linearDisplayMin); //normal plot
		if (Ypos < areaY) Ypos = areaY; //don't plot above window
		if (Ypos > areaL) Ypos = areaL; //don't plot below window
		for (int n = 1; n < limitPlot; n++) { //do for all segments
			Xpos1 = Xpos - ratio; //for source
			incrementPointer = incrementPointer - 1;
			if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
			Ypos1 = areaL - ratioHeight * (historyZ[incrementPointer] -0 - linearDisplayMin); //normal plot
			if (Ypos1 < areaY) Ypos1 = areaY; //don't plot above window
			if (Ypos1 > areaL) Ypos1 = areaL; //don't plot below window
			canvas.drawLine(Xpos, Ypos, Xpos1, Ypos1, blueAxisPaint); //draw
			Xpos = Xpos1; //change source
			Ypos = Ypos1;
		}
}


if (drawR) { //if to be shown
		ratioHeight = areaHeight / (linearDisplayMax - linearDisplayMin); //for plot height
		Xpos = areaX + ratio*limitPlot; //start at right of display
		int incrementPointer = tempPointerNotSaved - 1 - scrollPosition; //index to history of the newest point shown
		if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
		Ypos = areaL - ratioHeight * (historyR[incrementPointer] -0 - linearDisplayMin); //normal plot
		if (Ypos < areaY) Ypos = areaY; //don't plot above window
		if (Ypos > areaL) Ypos = areaL; //don't plot below window
		for (int n = 1; n < limitPlot; n++) { //do for all segments
			Xpos1 = Xpos - ratio; //for source
			incrementPointer = incrementPointer - 1;
			if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
			Ypos1 = areaL - ratioHeight * (historyR[incrementPointer] -0 - linearDisplayMin); //normal plot
			if (Ypos1 < areaY) Ypos1 = areaY; //don't plot above window
			if (Ypos1 > areaL) Ypos1 = areaL; //don't plot below window
			canvas.drawLine(Xpos, Ypos, Xpos1, Ypos1, olivePaint); //draw
			Xpos = Xpos1; //change source
			Ypos = Ypos1;
		}
}

//plot theta angular lines
if (countOnTheta){
		// θ and φ traces use the angle axis bounds instead of the acceleration ones.
		float ratioHeightAngle = areaHeight / (angleMax - angleMin); //for plot height
		Xpos = areaX + ratio*limitPlot; //start at right of display
		int incrementPointer = tempPointerNotSaved - 1 - scrollPosition; //index to history of the newest point shown
		if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
		// scrollY is no longer needed as a scroll fraction and is reused as the previous y
		// position of the angle trace, so nothing after this point may read it as a scroll value.
		scrollY = areaL - ratioHeightAngle * (historyTheta[incrementPointer] - 0 - angleMin); //normal plot
		if (scrollY < areaY) scrollY = areaY; //don't plot above window
		if (scrollY > areaL) scrollY = areaL; //don't plot below window
		for (int n = 1; n < limitPlot; n++) { //do for all segments
			Xpos1 = Xpos - ratio; //for source
			incrementPointer = incrementPointer - 1;
			if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
			Ypos1 = areaL - ratioHeightAngle * (historyTheta[incrementPointer] -0 - angleMin); //normal plot
			if (Ypos1 < areaY) Ypos1 = areaY; //don't plot above window
			if (Ypos1 > areaL) Ypos1 = areaL; //don't plot below window
			canvas.drawLine(Xpos, scrollY, Xpos1, Ypos1, purplePaint); //draw
			Xpos = Xpos1; //change source
			scrollY = Ypos1;
		}
}
//plot phi angular lines
if (countOnPhi){
		float ratioHeightAngle = areaHeight / (angleMax - angleMin); //for plot height
		Xpos = areaX + ratio*limitPlot; //start at right of display
		int incrementPointer = tempPointerNotSaved - 1 - scrollPosition; //index to history of the newest point shown
		if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
		scrollY = areaL - ratioHeightAngle * (historyPhi[incrementPointer] - 0 - angleMin); //normal plot
		if (scrollY < areaY) scrollY = areaY; //don't plot above window
		if (scrollY > areaL) scrollY = areaL; //don't plot below window
		for (int n = 1; n < limitPlot; n++) { //do for all segments
			Xpos1 = Xpos - ratio; //for source
			incrementPointer = incrementPointer - 1;
			if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
			Ypos1 = areaL - ratioHeightAngle * (historyPhi[incrementPointer] -0 - angleMin); //normal plot
			if (Ypos1 < areaY) Ypos1 = areaY; //don't plot above window
			if (Ypos1 > areaL) Ypos1 = areaL; //don't plot below window
			canvas.drawLine(Xpos, scrollY, Xpos1, Ypos1, tealPaint); //draw
			Xpos = Xpos1; //change source
			scrollY = Ypos1;
		}
}
				}

//project a line for where the triggered value is
		float bakEndPosX = areaX + areaWidth -1; //right side of window
		float axisMin;
		float axisRatio;
		float triggerValue;
		// The level line uses the axis of the counted series' kind and is drawn only when it falls
		// inside the chart.
		if (detectUnit<4) { //counting on acceleration
			axisMin = linearDisplayMin;
			axisRatio = areaHeight / (linearDisplayMax - linearDisplayMin); //for plot height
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
		// Counted-series overlay: each stored value is scaled on the acceleration or angle axis
		// according to its own pointSeries entry, so values recorded under an earlier series keep
		// their scale.
		ratioHeight = areaHeight / (linearDisplayMax - linearDisplayMin); //for acceleration points
		float ratioHeightAngle = areaHeight / (angleMax - angleMin); //for angle points
		Xpos = areaX + ratio*limitPlot; //start at right of display
		int incrementPointer = tempPointerNotSaved - 1 - scrollPosition; //index to history of the newest point shown
		if (incrementPointer < 0) incrementPointer = incrementPointer + 10000; //in circle position of points
		int lastNumber = pointSeries[incrementPointer]; //for checking whether different axis are being plotted
		if (lastNumber < 4) {
			Ypos = areaL - ratioHeight * (accelBuffer[incrementPointer] - linearDisplayMin); //acceleration point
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
				Ypos1 = areaL - ratioHeight * (accelBuffer[incrementPointer] - linearDisplayMin); //acceleration point
			} else {
				Ypos1 = areaL - ratioHeightAngle * (accelBuffer[incrementPointer] - angleMin); //angle point
			}
			if (Ypos1 < areaY) Ypos1 = areaY; //don't plot above window
			if (Ypos1 > areaL) Ypos1 = areaL; //don't plot below window
			boolean nextMarked = markerFlags[incrementPointer];
			// Segments are drawn only between neighbours of the same series, in the darker colour
			// where both ends lie in a hold, and only for a series whose trace is shown.
			if (lastNumber == nexti) { //only connect points of the same series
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
			// A dot marks each sample where a count occurred, again only for a shown series.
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
			// Cleared after the frame so a waiting onTouch can proceed.
			drawing = false; //No longer plotting
		}

        /**
         * Draws one readout value. Callers pass the literals X, Y, Z, R, T and P; the ==
         * comparisons work because equal string literals are the same interned object, so a string
         * built at run time would match none of them.
         */
        private void drawReadout(final String axis) {
            float xValue = 0.0F;
            String value;
            String axisLabel = "";
            if (axis == "X") {
                xValue = lastOutputX;
                axisLabel = "X=";
            }
            if (axis == "Y") {
                xValue = lastOutputY;
                axisLabel = "Y=";
            }
            if (axis == "Z") {
                xValue = lastOutputZ;
                axisLabel = "Z=";
            }
            if (axis == "R") {
                xValue = lastR;
                axisLabel = "R=";
            }
            if (axis == "T") {
                xValue = lastTheta;
                axisLabel = "\u03b8=";
            }
            if (axis == "P") {
                xValue = lastPhi;
                axisLabel = "\u03c6=";
            }
            // Values are only shown once at least one sample has arrived
            if (sampleCount > 0) {
                // Acceleration shows 3 decimals in g and 2 in m/s², angles 2 decimals; Locale.US
                // keeps a dot as decimal separator.
                if (axis != "T" && axis != "P") {
                    if (gUnits) {
                        value = axisLabel + String.format(Locale.US, "%.3f", xValue) + " g";
                    } else {
                        value = axisLabel + String.format(Locale.US, "%.2f", xValue) + " m/s\u00b2";
                    }
                } else {
                    value = axisLabel + String.format(Locale.US, "%.2f", xValue) + " \u00b0";
                }
            } else {
                // Before the first sample only the label is drawn.
                value = axisLabel;
            }
            // A shown series is written in its colour, a hidden one in grey.
            if (axis == "X") {
                if (drawX) {
                    canvas.drawText(value, xLabelX, xLabelY, redLabelPaint);
                } else {
                    canvas.drawText(value, xLabelX, xLabelY, grayLabelPaint);
                }
            }
            if (axis == "Y") {
                if (drawY) {
                    canvas.drawText(value, yLabelX, yLabelY, greenLabelPaint);
                } else {
                    canvas.drawText(value, yLabelX, yLabelY, grayLabelPaint);
                }
            }
            if (axis == "Z") {
                if (drawZ) {
                    canvas.drawText(value, zLabelX, zLabelY, blueLabelPaint);
                } else {
                    canvas.drawText(value, zLabelX, zLabelY, grayLabelPaint);
                }
            }
            if (axis == "R") {
                if (drawR) {
                    canvas.drawText(value, radiusLabelX, radiusLabelY, radiusPaint);
                } else {
                    canvas.drawText(value, radiusLabelX, radiusLabelY, grayLabelPaint);
                }
            }
            if (axis == "T") {
                if (countOnTheta) {
                    canvas.drawText(value, thetaLabelX, thetaLabelY, magentaLabelPaint);
                } else {
                    canvas.drawText(value, thetaLabelX, thetaLabelY, grayLabelPaint);
                }
            }
            if (axis == "P") {
                if (countOnPhi) {
                    canvas.drawText(value, phiLabelX, phiLabelY, cyanLabelPaint);
                } else {
                    canvas.drawText(value, phiLabelX, phiLabelY, grayLabelPaint);
                }
            }
        }

        // Draws the number right-aligned ending at x, one digit bitmap per position;
        // leading positions beyond the number are drawn blank.
        private void drawDigits(long look, final float x, final float y, int digits) {
            // Takes the lowest digit each step: subtracting it makes look divisible by 10, and the
            // divide is skipped once look reaches 0. Example 305 with 8 digits: 5, 0, 3, then five
            // blanks. Zero draws a single 0. A number longer than digits positions shows only its
            // lowest digits.
            int datum;
            float digitX = x;
            for (int digitIndex = 1; digitIndex <= digits; digitIndex++) {
                // Positions run from right to left, each digitSpacing wide, starting just left of
                // x.
                digitX -= digitSpacing;

                if (look != 0) {
                    datum = (int) (look % 10);
                    look -= datum;
                    if (look != 0) {
                        look /= 10;
                    }
                } else {
                    if (digitIndex == 1)
                        datum = 0;
                    else
                        datum = -1;
                }

                // -1 selects the blank digit image.
                if (datum == -1) canvas.drawBitmap(blankDigitBitmap, digitX, y, null);
                else if (datum == 0) canvas.drawBitmap(digit0Bitmap, digitX, y, null);
                else if (datum == 1) canvas.drawBitmap(digit1Bitmap, digitX, y, null);
                else if (datum == 2) canvas.drawBitmap(digit2Bitmap, digitX, y, null);
                else if (datum == 3) canvas.drawBitmap(digit3Bitmap, digitX, y, null);
                else if (datum == 4) canvas.drawBitmap(digit4Bitmap, digitX, y, null);
                else if (datum == 5) canvas.drawBitmap(digit5Bitmap, digitX, y, null);
                else if (datum == 6) canvas.drawBitmap(digit6Bitmap, digitX, y, null);
                else if (datum == 7) canvas.drawBitmap(digit7Bitmap, digitX, y, null);
                else if (datum == 8) canvas.drawBitmap(digit8Bitmap, digitX, y, null);
                else if (datum == 9) canvas.drawBitmap(digit9Bitmap, digitX, y, null);
            }

        }

        public void stopThread() {
            // Joining blocks the caller until the loop notices running is false and the current
            // frame finishes.
            running = false;
            try {
                drawThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        public void startThread() {
            running = true;
            // A new Thread object each time, as a Java thread that has finished cannot be started
            // again.
            drawThread = new Thread(this);
            drawThread.start();
        }

        @Override
        public void run() {
            while (running) {
                // Frames are skipped while the surface is not valid.
                if (holder.getSurface().isValid()) {

                    // If less than 10 ms passed since the last main frame, one 10 ms sleep
                    // follows. lastFrameTime is written only after a main frame.
                    frameTime = System.currentTimeMillis();
                    // timing loop 100 frames per second
                    if (frameTime - lastFrameTime < 10) {
                        try {
                            Thread.sleep(10);  // wait for 10 ms
                        } catch (InterruptedException e) {
                        }
                        // Re-read after the sleep so the splash timing and lastFrameTime use the
                        // time of drawing.
                        frameTime = System.currentTimeMillis();
                    } // end if statement for 100Hz max. refresh

                    if (showSplash) {
                        // Paint object for progress text
                        final Paint pText2 = new Paint();
                        // The splash paints are created anew on every splash frame.
                        pText2.setColor(Color.argb(255, 250, 250, 250));  // text (250,250,250)
                        // f is the shorter screen side; text sizes and the arc radius scale with
                        // it.
                        float f = canvasWidth;
                        if (canvasHeight < canvasWidth) f = canvasHeight;
                        pText2.setTextSize(0.07f * f);
                        pText2.setStrokeWidth(2.0f);
                        final Paint pRed = new Paint();
                        pRed.setColor(Color.argb(0xFF, 211, 59, 47)); // Pale red #D33B2F
                        pRed.setStrokeWidth(5.0f); // Thick line!

                        final Paint pText1 = new Paint(); // Paint object for title text

                        pText1.setColor(Color.argb(255, 220, 220, 220));  // text for Title
                        pText1.setTextSize(0.07f * f);
                        pText1.setStrokeWidth(1);  // Thinner for title text
                        pText1.setStyle(Paint.Style.FILL_AND_STROKE);

                        canvas = holder.lockCanvas();  // prepare the canvas
                        if (canvas != null) {
                            canvas.drawRGB(0, 0, 0);
                            // The splash image is drawn only once splashBitmapReady is set, so the splash
                            // never draws a bitmap that is not yet available.
                            if (splashBitmapReady)
                                canvas.drawBitmap(splashBitmap, splashX, splashY, null); // splash bitmap
                            // Progress Indicator arc
                            float arcROverall = 0.2f * f;  // Arc radius in pixels
                            float xCenter = 0.5f * canvasWidth;  // Arc centred near middle of the screen
                            float yCenter = 0.7f * canvasHeight;  // Arc centred near lower part of the screen
                            float deltaX, deltaY;

                            float startAngle = 0.0f;  // Start at 0 degrees (+ve is clockwise from east)
                            // The arc shows the smaller of load progress and time progress, so it
                            // never runs ahead of either. With loadMax 50 and loadProgress 25,
                            // the load angle is 180°. With splashDuration 800 and 400 ms gone, the
                            // time angle is also 180°.
                            float lengthOfArc =  // End angle for progress (for end it should be 360 degrees)
                                    loadProgress * 360.0f / loadMax;
                            float timeProgress = 360.0f *          // Angle reached by elapsed splash time
                                    (frameTime - createdTime) / splashDuration;
                            if (timeProgress < lengthOfArc)
                                lengthOfArc = timeProgress;

                            if (lengthOfArc > 360.0)   // Not too long
                                lengthOfArc = 360;

                            // The arc is drawn as one radial dash per degree, from 70 to 100
                            // percent of the radius, with opacity rising from 50 toward 200 around
                            // the arc. Example: with 240° drawn, the first 1.5 * (240 - 120) = 180
                            // degrees start at 104 instead of 50.
                            for (float px = startAngle; px < lengthOfArc; px += 1.0) {
                                int alphaMin = 50;
                                float alphaDiff = 150f * px / 360f;
                                int alphaMax = alphaMin + (int) alphaDiff;
                                if ((lengthOfArc > 120) && (px < 1.5f * (lengthOfArc - 120))) {
                                    alphaMax = 104 + (int) alphaDiff;  // Brighter start of the arc
                                }
                                pRed.setAlpha(alphaMax);
                                // Angles grow clockwise on screen because the canvas y axis points
                                // down.
                                deltaX = (float) (arcROverall * Math.cos((float) (px / 180.0f * Math.PI)));
                                deltaY = (float) (arcROverall * Math.sin((float) (px / 180.0f * Math.PI)));

                                // Two ends to the dash
                                canvas.drawLine(xCenter + deltaX,
                                        yCenter + deltaY,
                                        xCenter + deltaX * 0.7f,
                                        yCenter + deltaY * 0.7f,
                                        pRed);
                            }  // end progress indicator loop

                            // Show progress text and title
                            float textInRectLength;

                            float textL1 = 0.685f;    // vertical position of progress text
                            float textL4 = 0.1f;      // vertical position of title

                            String textLine3L = "Loading";  // Show Progress
                            textInRectLength = 0.5f * pText2.measureText(textLine3L);
                            canvas.drawText(textLine3L,
                                    0.5f * canvasWidth - textInRectLength,   // Text starts left
                                    textL1 * canvasHeight + 0.04f * f,   // Text vertically centred
                                    pText2);

                            textLine3L = "Accelerometer Counter";
                            textInRectLength = 0.5f * pText1.measureText(textLine3L);
                            canvas.drawText(textLine3L,
                                    0.5f * canvasWidth - textInRectLength,   // Text starts left
                                    textL4 * canvasHeight + 0.04f * f,   // Text vertically centred
                                    pText1);
                            // End splash once its duration has passed and counting has started
                            if (((frameTime - createdTime) > splashDuration) && countingStarted) {
                              // From the next iteration the loop takes the main-frame branch.
                              showSplash = false;           // Splash finished as elapsed time exceeded
                            }

                        // Unlock happens only for a canvas that was locked.
                        holder.unlockCanvasAndPost(canvas); // unlock canvas
                        }
                    } else {  // End of splash loading indicator, start of main drawing
                        canvas = holder.lockCanvas();  // prepare the canvas
                        if (canvas != null) {
                            // Later drawings cover earlier ones: background, texts, chart,
                            // readouts, axis buttons, counter, then the bitmap buttons and labels.
                            canvas.drawRGB(0, 0, 0);  // fill canvas with black for bitmap overlays
                            canvas.drawBitmap(backgroundBitmap, backgroundX, backgroundY, null);  // Draw background bitmap

                            // While measurementPaused is set, elapsedSeconds is not refreshed, so the
                            // elapsed time and the count rate below both hold their last values.
                            // pausedDurationMillis is subtracted from the time since startMillis.
                            if (!measurementPaused)
                                elapsedSeconds = (System.currentTimeMillis() - startMillis - pausedDurationMillis) * 0.001f;
                            String textToDraw;
                            // Example: start at 0 ms, now 65000 ms, 5000 ms paused: 60.0 s. Below
                            // 20 s one decimal is shown, above it whole seconds rounded down.
                            if (elapsedSeconds < 20.0f)   // Keep one figure after point if less than 20 seconds
                                textToDraw = "  " + String.format(Locale.getDefault(), "%.1f", elapsedSeconds) + " s";
                            else
                                textToDraw = "  " + String.valueOf((int) Math.floor(elapsedSeconds)) + " s";
                            // Label and value are centred together on elapsedX: the start is
                            // elapsedX minus half their combined width, and the value follows the
                            // full label width.
                            float textLength = 0.5f * timeLabelPaint.measureText("Elapsed time = ");
                            textLength += 0.5f * pinkTextPaint.measureText(textToDraw);
                            float textLengthLabel = timeLabelPaint.measureText("Elapsed time = ");
                            if (showCounts) {
                                canvas.drawText("Elapsed time = ", elapsedX - textLength, elapsedY, timeLabelPaint);
                                canvas.drawText(textToDraw, elapsedX - textLength + textLengthLabel, elapsedY, pinkTextPaint);
                            } else {
                                canvas.drawText("Elapsed time = ", elapsedX - textLength, elapsedYAlt, timeLabelPaint);
                                canvas.drawText(textToDraw, elapsedX - textLength + textLengthLabel, elapsedYAlt, pinkTextPaint);
                            }

                            String counts;  // Count rate in counts/min
                            // Counts per minute since countsStart. Example: 30 counts in 60 s give
                            // 30.00; zero elapsed time shows 0.
                            if (showCounts) {  // Count rate shown only when showCounts is set
                                if (elapsedSeconds == 0) {
                                    countsPerMinute = 0;
                                } else {
                                    countsPerMinute = (counterCount - countsStart) / (elapsedSeconds / 60);
                                }

                                counts = "  " + String.format(Locale.getDefault(), "%.2f", countsPerMinute);

                                textLength = 0.5f * countLabelPaint.measureText("Counts/min = ");
                                textLength += 0.5f * beigeTextPaint.measureText(counts);
                                textLengthLabel = countLabelPaint.measureText("Counts/min = ");

                                canvas.drawText("Counts/min = ", countX - textLength, countY, countLabelPaint);
                                canvas.drawText(counts, countX - textLength + textLengthLabel, countY, beigeTextPaint);
                            }
                            // The chart is drawn before the readouts and axis buttons, which are
                            // drawn over the panel area after it.
                            drawChart();

                            // Draw readouts if wanted
                            if (showAccValues) {
                                drawReadout("X");
                                drawReadout("Y");
                                drawReadout("Z");
                                drawReadout("R");
                                drawReadout("T");  // Theta
                                drawReadout("P");  // Phi
                            }

                            drawAxisButtons();

                            // The counter is shown with 8 digits ending at counterX.
                            drawDigits(counterCount, counterX, counterY, 8);  // draw counter with 8 digits


                            // Flash times: settings and info 1250 ms, zero 250 ms; the draw loop
                            // clears each flag once its time has passed.
                            if (settingsButtonActive) {  // highlighted for 1250 ms after press
                                canvas.drawBitmap(settingsHighlightBitmap, settingsButtonX, settingsButtonY, null);
                                if ((System.currentTimeMillis() - settingsButtonPressTime) > 1250)
                                    settingsButtonActive = false;
                            } else {
                                canvas.drawBitmap(settingsBitmap, settingsButtonX, settingsButtonY, null);
                            }

                            if (infoButtonActive) {  // highlighted for 1250 ms after press
                                canvas.drawBitmap(infoHighlightBitmap, infoButtonX, infoButtonY, null);
                                if ((System.currentTimeMillis() - infoButtonPressTime) > 1250)
                                    infoButtonActive = false;
                            } else
                                canvas.drawBitmap(infoBitmap, infoButtonX, infoButtonY, null);

                            if (zeroButtonActive) {   // highlighted for 250 ms after press
                                canvas.drawBitmap(zeroHighlightBitmap, zeroButtonX, zeroButtonY, null);
                                if ((System.currentTimeMillis() - zeroButtonPressTime) > 250)
                                    zeroButtonActive = false;
                            } else
                                canvas.drawBitmap(zeroBitmap, zeroButtonX, zeroButtonY, null);

                            // Unlike the timed flashes, the pause icon stays highlighted for as long as
                            // measurementPaused is set.
                            if (measurementPaused) {   // highlighted pause icon while measurementPaused is set
                                canvas.drawBitmap(pauseHighlightBitmap, pauseButtonX, pauseButtonY, null);
                            } else {
                                canvas.drawBitmap(pauseBitmap, pauseButtonX, pauseButtonY, null);
                            }

                            // Rate buttons are tinted at the ends of the 12-entry table, index 0
                            // for minus and 11 for plus.
                            if (rateDownButtonActive) {   // highlighted for 250 ms after press
                                if (intervalIndex > 0)
                                    canvas.drawBitmap(leftHighlightBitmap, rateDownButtonX, rateDownButtonY, null);
                                else
                                    canvas.drawBitmap(leftHighlightBitmap, rateDownButtonX, rateDownButtonY, tintPaint);
                                if ((System.currentTimeMillis() - rateDownButtonPressTime) > 250)
                                    rateDownButtonActive = false;
                            } else {
                                if (intervalIndex > 0)
                                    canvas.drawBitmap(leftBitmap, rateDownButtonX, rateDownButtonY, null);
                                else
                                    canvas.drawBitmap(leftBitmap, rateDownButtonX, rateDownButtonY, tintPaint);
                            }
                            if (rateUpButtonActive) {
                                if (intervalIndex < 11)
                                    canvas.drawBitmap(rightHighlightBitmap, rateUpButtonX, rateUpButtonY, null);
                                else
                                    canvas.drawBitmap(rightHighlightBitmap, rateUpButtonX, rateUpButtonY, tintPaint);
                                if ((System.currentTimeMillis() - rateUpButtonPressTime) > 250)
                                    rateUpButtonActive = false;
                            } else {
                                if (intervalIndex < 11)
                                    canvas.drawBitmap(rightBitmap, rateUpButtonX, rateUpButtonY, null);
                                else
                                    canvas.drawBitmap(rightBitmap, rateUpButtonX, rateUpButtonY, tintPaint);
                            }

                            // AC and DC are drawn as a pair with the active one highlighted.
                            if (acCoupling) {// AC coupling highlight
                                canvas.drawBitmap(acHighlightBitmap, acButtonX, acButtonY, null);
                                canvas.drawBitmap(dcBitmap, dcButtonX, dcButtonY, null);
                            } else {
                                canvas.drawBitmap(acBitmap, acButtonX, acButtonY, null);
                                canvas.drawBitmap(dcHighlightBitmap, dcButtonX, dcButtonY, null);
                            }
                            // The counted-series button is highlighted; a detectUnit outside 0..5
                            // draws none of these six.
                            if (detectUnit == 0) {
                                canvas.drawBitmap(xHighlightBitmap, xButtonX, xButtonY, null);
                                canvas.drawBitmap(yBitmap, yButtonX, yButtonY, null);
                                canvas.drawBitmap(zBitmap, zButtonX, zButtonY, null);
                                canvas.drawBitmap(rBitmap, rButtonX, rButtonY, null);
                                canvas.drawBitmap(thetaBitmap, thetaButtonX, thetaButtonY, null);
                                canvas.drawBitmap(phiBitmap, phiButtonX, phiButtonY, null);
                            } else if (detectUnit == 1) {
                                canvas.drawBitmap(xBitmap, xButtonX, xButtonY, null);
                                canvas.drawBitmap(yHighlightBitmap, yButtonX, yButtonY, null);
                                canvas.drawBitmap(zBitmap, zButtonX, zButtonY, null);
                                canvas.drawBitmap(rBitmap, rButtonX, rButtonY, null);
                                canvas.drawBitmap(thetaBitmap, thetaButtonX, thetaButtonY, null);
                                canvas.drawBitmap(phiBitmap, phiButtonX, phiButtonY, null);
                            } else if (detectUnit == 2) {
                                canvas.drawBitmap(xBitmap, xButtonX, xButtonY, null);
                                canvas.drawBitmap(yBitmap, yButtonX, yButtonY, null);
                                canvas.drawBitmap(zHighlightBitmap, zButtonX, zButtonY, null);
                                canvas.drawBitmap(rBitmap, rButtonX, rButtonY, null);
                                canvas.drawBitmap(thetaBitmap, thetaButtonX, thetaButtonY, null);
                                canvas.drawBitmap(phiBitmap, phiButtonX, phiButtonY, null);
                            } else if (detectUnit == 3) { // R
                                canvas.drawBitmap(xBitmap, xButtonX, xButtonY, null);
                                canvas.drawBitmap(yBitmap, yButtonX, yButtonY, null);
                                canvas.drawBitmap(zBitmap, zButtonX, zButtonY, null);
                                canvas.drawBitmap(rHighlightBitmap, rButtonX, rButtonY, null);
                                canvas.drawBitmap(thetaBitmap, thetaButtonX, thetaButtonY, null);
                                canvas.drawBitmap(phiBitmap, phiButtonX, phiButtonY, null);
                            } else if (detectUnit == 4) { // Theta
                                canvas.drawBitmap(xBitmap, xButtonX, xButtonY, null);
                                canvas.drawBitmap(yBitmap, yButtonX, yButtonY, null);
                                canvas.drawBitmap(zBitmap, zButtonX, zButtonY, null);
                                canvas.drawBitmap(rBitmap, rButtonX, rButtonY, null);
                                canvas.drawBitmap(thetaHighlightBitmap, thetaButtonX, thetaButtonY, null);
                                canvas.drawBitmap(phiBitmap, phiButtonX, phiButtonY, null);
                            } else if (detectUnit == 5) { // Phi
                                canvas.drawBitmap(xBitmap, xButtonX, xButtonY, null);
                                canvas.drawBitmap(yBitmap, yButtonX, yButtonY, null);
                                canvas.drawBitmap(zBitmap, zButtonX, zButtonY, null);
                                canvas.drawBitmap(rBitmap, rButtonX, rButtonY, null);
                                canvas.drawBitmap(thetaBitmap, thetaButtonX, thetaButtonY, null);
                                canvas.drawBitmap(phiHighlightBitmap, phiButtonX, phiButtonY, null);

                            }

                            // Minus button for the trigger value
                            if (triggerDownButtonActive) { // highlighted for 250 ms after press
                                canvas.drawBitmap(leftHighlightBitmap, triggerDownButtonX, triggerDownButtonY, null);
                                if ((System.currentTimeMillis() - triggerDownButtonPressTime) > 250)
                                    triggerDownButtonActive = false;
                            } else {
                                // Tinted for acceleration at -981 m/s² or -100 g, or θ at 0; φ
                                // wraps, so its minus is not tinted.
                                boolean minusActive = true; // minus enabled unless at the lower limit
                                if ((detectUnit < 4) && (!gUnits) && (triggerXyzrValue <= -981.0f))
                                    minusActive = false;
                                if ((detectUnit < 4) && (gUnits) && (triggerXyzrValue <= -100.0f))
                                    minusActive = false;
                                if ((detectUnit == 4) && (triggerThetaPhiValue <= 0.0f))
                                    minusActive = false;


                                if (minusActive) {
                                    canvas.drawBitmap(leftBitmap, triggerDownButtonX, triggerDownButtonY, null);
                                } else {
                                    canvas.drawBitmap(leftBitmap, triggerDownButtonX, triggerDownButtonY, tintPaint); // tinted if not possible to move left
                                }
                            }
                            if (triggerUpButtonActive) {  // highlighted for 250 ms after press
                                canvas.drawBitmap(rightHighlightBitmap, triggerUpButtonX, triggerUpButtonY, null);
                                if ((System.currentTimeMillis() - triggerUpButtonPressTime) > 250)
                                    triggerUpButtonActive = false;
                            } else {
                                // Tinted at +981 m/s², +100 g or θ at 180.
                                boolean plusActive = true; // plus enabled unless at the upper limit
                                if ((detectUnit < 4) && (!gUnits) && (triggerXyzrValue >= 981.0f))
                                    plusActive = false;
                                if ((detectUnit < 4) && (gUnits) && (triggerXyzrValue >= 100.0f))
                                    plusActive = false;
                                if ((detectUnit == 4) && (triggerThetaPhiValue >= 180.0f))
                                    plusActive = false;

                                if (plusActive) {
                                    canvas.drawBitmap(rightBitmap, triggerUpButtonX, triggerUpButtonY, null);
                                } else {
                                    canvas.drawBitmap(rightBitmap, triggerUpButtonX, triggerUpButtonY, tintPaint); // tinted if not possible to move right
                                }
                            }

                            // The Edit flash lasts 450 ms and is timed from editButtonPressTime.
                            if (editButtonActive) { // flash (Edit)
                                canvas.drawBitmap(editHighlightBitmap, editButtonX, editButtonY, null);
                                if ((System.currentTimeMillis() - editButtonPressTime) > 450)
                                    editButtonActive = false;
                            } else {
                                canvas.drawBitmap(editBitmap, editButtonX, editButtonY, null); // Edit
                            }
                            if (deTriggerDownButtonActive) { // flash
                                canvas.drawBitmap(leftHighlightBitmap, deTriggerDownButtonX, deTriggerDownButtonY, null);
                                if ((System.currentTimeMillis() - deTriggerDownButtonPressTime) > 250)
                                    deTriggerDownButtonActive = false;
                            } else {
                                // Tinted at 0 and at 100000, the limits of deTriggerReadings.
                                if (deTriggerReadings > 0) {
                                    canvas.drawBitmap(leftBitmap, deTriggerDownButtonX, deTriggerDownButtonY, null);
                                } else {
                                    canvas.drawBitmap(leftBitmap, deTriggerDownButtonX, deTriggerDownButtonY, tintPaint);
                                }

                            }
                            if (deTriggerUpButtonActive) { // flash
                                canvas.drawBitmap(rightHighlightBitmap, deTriggerUpButtonX, deTriggerUpButtonY, null);
                                if ((System.currentTimeMillis() - deTriggerUpButtonPressTime) > 250)
                                    deTriggerUpButtonActive = false;
                            } else {
                                if (deTriggerReadings < 100000) {
                                    canvas.drawBitmap(rightBitmap, deTriggerUpButtonX, deTriggerUpButtonY, null);
                                } else {
                                    canvas.drawBitmap(rightBitmap, deTriggerUpButtonX, deTriggerUpButtonY, tintPaint);
                                }

                            }
                            if (countOnRise) {   // Highlight rise icon if count on rise selected
                                canvas.drawBitmap(riseHighlightBitmap, riseButtonX, riseButtonY, null);
                                canvas.drawBitmap(fallBitmap, fallButtonX, fallButtonY, null);
                            } else { // Count on fall highlighted
                                canvas.drawBitmap(riseBitmap, riseButtonX, riseButtonY, null);
                                canvas.drawBitmap(fallHighlightBitmap, fallButtonX, fallButtonY, null);
                            }


                            // Rate label for the current index, centred on statusTextX.
                            String rateLabelToShow = sampleRateLabels[intervalIndex];
                            textLength = 0.5f * darkRedSmallTextPaint.measureText(rateLabelToShow);
                            // Draw centred at statusTextX,statusTextY the sample rate label
                            canvas.drawText(rateLabelToShow, statusTextX - textLength, statusTextY, darkRedSmallTextPaint);
                            // Draw current trigger value centred
                            String triggerText = "";
                            // Unlike the readouts, the level text uses the default locale for its
                            // decimal separator.
                            if (detectUnit < 4) {  // xyzr mode
                                if (gUnits) // More decimal places when units in g
                                    triggerText = String.format(Locale.getDefault(), "%.3f", triggerXyzrValue) + " g";
                                else {// m/s2 mode
                                    triggerText = String.format(Locale.getDefault(), "%.2f", triggerXyzrValue) + " m/s\u00B2";
                                }
                            } else { // Theta or Phi mode
                                triggerText = String.format(Locale.getDefault(), "%.3f", triggerThetaPhiValue) + " \u00B0";
                            }
                            // Centred on triggerTextX by subtracting half the measured width.
                            textLength = 0.5f * darkRedTextPaint.measureText(triggerText);
                            canvas.drawText(triggerText, triggerTextX - textLength, triggerTextY, darkRedTextPaint);
                            // Draw current number of de-trigger readings centred
                            String deTriggerText = "";
                            // Singular for exactly one reading.
                            if (deTriggerReadings == 1) {
                                deTriggerText = String.valueOf(deTriggerReadings) + " reading";
                            } else {
                                deTriggerText = String.valueOf(deTriggerReadings) + " readings";
                            }
                            textLength = 0.5f * darkRedTextPaint.measureText(deTriggerText);
                            canvas.drawText(deTriggerText, footerTextX - textLength, footerTextY, darkRedTextPaint);

                            // Stored only here, so the 10 ms pacing at the top of the loop applies
                            // to main frames.
                            lastFrameTime = frameTime;  // save this time for next time in
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
            }
        }

    }
}
