package com.ralvalor.accelerometercounter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.hardware.SensorEventListener;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

import java.net.MalformedURLException;
import java.net.URL;

import ads.AdBannerRequest;
import ads.AdBannerSize;
import ads.AdBanner;
import ads.AdBannerBase;

public class MainActivity extends Activity implements View.OnTouchListener, SensorEventListener {

	static boolean adConsentGiven;
	static boolean adConsentAsked;
	static int consentStatus = -1; // -1 = not known yet, 0 = form needed, 1 = personalized, 2 = non personalized
	static boolean consentAvailable = true;
	static boolean adsInitialised;
	static boolean adViewAdded;

	float adHeight;
	SharedPreferences prefs;
	float screenWidth;
	float magnitude;
	float inclinationAngle;
	float azimuthAngle;
	long lastTimestamp2;
	long firstTimestamp2;
	float graphLeft;
	float graphTop;
	float graphRight;
	float graphBottom;
	Paint paint;
	Bitmap bitmap;
	RelativeLayout adLayout;
	float graphWidth;
	float graphHeight;
	float textSize;
	long resetTimeMillis;
	private ConsentForm consentForm;
	float density;
	int screenOrientation;
	SoundPool soundPool;
	String statusText;
	float lineWidth;
	float adTop;
	boolean running = true;
	boolean paused = false;
	boolean showAds = true;
	boolean testAds = false;
	boolean menuVisible = false;
	boolean settingsVisible = false;
	boolean helpVisible = false;
	boolean aboutVisible = false;
	boolean stayAwake = true;
	boolean useLinearAccelerometer = true;
	boolean recording = false;
	long elapsedTime = 0L;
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
	int detectUnit = 3;
	boolean countOnRise = true;
	float outputX = 0.0F;
	float outputY = 0.0F;
	float outputZ = 0.0F;
	boolean hasStarted = false;
	float triggerXyzrValue = 12.0F;
	float triggerThetaPhiValue = 45.0F;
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
	float lastX = 0.0F;
	float lastY = 0.0F;
	float lastZ = 0.0F;
	float lastR = 0.0F;
	float lastTheta = 0.0F;
	float lastPhi = 0.0F;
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
	int xh1 = 0;
	int clickSoundId = 0;
	float timeScale = 1.0F;
	float soundVolume = 1.0F;
	boolean soundAllowed = true;
	int intervalIndex = 6;
	float targetMin = 0.0F;
	float targetMax = 0.0F;
	float targetMin2 = 0.0F;
	float targetMax2 = 0.0F;
	float plotMin = 0.0F;
	float plotMax = 0.0F;
	float plotMin2 = 0.0F;
	float plotMax2 = 0.0F;
	long counterCount = 0L;
	long previousCount = 0L;
	boolean inTrigger = false;
	long accumulatedTime = 0L;
	int deTriggerReadings = 0;
	boolean deTriggerArmed = true;
	boolean deTriggerFailed = false;
	int viewMode = 0;
	float countRate = 0.0F;
	long lastUpdateMillis = 0L;
	long elapsedMillis = 0L;
	boolean autoscale = true;
	float[] accelBuffer = new float[10000];
	boolean[] peakFlags = new boolean[10000];
	boolean[] markerFlags = new boolean[10000];
	int[] pointSeries = new int[10000];
	boolean dirtyFlag = false;
	boolean forceRescale = false;

	private void processSample() {
		//keep the last 100 raw readings for smoothing
		smoothX[xh1] = outputX;
		smoothY[xh1] = outputY;
		smoothZ[xh1] = outputZ;

		xh1++;
		if (xh1 >= 100) {
			xh1 = 0;
		}

		//weighted average of the last 5 readings (weights 5,4,3,2,1)
		if ((smoothing) && (sampleCount2 > 4)) {
			outputX = 0.0f;
			outputY = 0.0f;
			outputZ = 0.0f;
			// j1 starts at the slot just after the newest reading, so the first step back gets the
			// newest reading with weight 5. For readings 1,2,3,4,5 (newest 5) the result is
			// (25+16+9+4+1)/15 = 55/15, about 3.67.
			int j1 = xh1;
			for (int i1 = 0; i1 < 5; i1++) {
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

		// The smoothing buffer keeps the unconverted values, so g conversion must come after the
		// average or older readings would be divided twice.
		if (gUnits) {
			outputX = outputX / 9.81f;
			outputY = outputY / 9.81f;
			outputZ = outputZ / 9.81f;
		}
		magnitude = (float) Math.sqrt(outputX * outputX + outputY * outputY + outputZ * outputZ);

		// A zero vector has no direction, so it keeps the previous inclination. acos gives 0 to
		// 180 degrees.
		if (magnitude > 0.0f) {
			inclinationAngle = (float) (Math.acos(outputZ / magnitude) / Math.PI * 180.0);
		}

		// The angle is built per quadrant to cover 0 to 360 degrees. The x == 0 branches avoid
		// dividing by zero, and x = 0, y = 0 gives 90. Example: x = -1, y = 1 gives 180 - 45 =
		// 135.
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

		// A detectUnit outside 0..5 leaves the sample at 0.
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
			if (sampleCount2 - accumulatedTime > deTriggerReadings) {
				deTriggerArmed = true;
			}
			if (deTriggerArmed == true) {
				float triggerThreshold;
				triggerThreshold = (detectUnit < 4) ? triggerXyzrValue : triggerThetaPhiValue;
				boolean tGCheck;
				// Releasing needs the value back on the far side of the threshold: below it when
				// counting on rise, above it when counting on fall. A value exactly equal to the
				// threshold neither releases nor counts.
				if (!countOnRise) {
					tGCheck = sampleOutput > triggerThreshold;
				} else {
					tGCheck = sampleOutput < triggerThreshold;
				}
				if (tGCheck) {
					//set flag to say that you failed de-trigger
					deTriggerFailed = true;
				}
			}

			// While the trigger is held, every sample is marked. Once released, the block below
			// runs in this same sample, but the releasing value cannot also count because the two
			// checks are opposites.
			if (deTriggerFailed == true) {
				inTrigger = false;
			} else {
				markerFlags[historyIndex] = true;
			}
		}

		// A count happens only on a crossing while not triggered. Units 0-3 use triggerXyzrValue
		// and the angle units 4-5 use triggerThetaPhiValue.
		if (inTrigger == false) {
			boolean countGCheck;
			float triggerThreshold;
			triggerThreshold = (detectUnit < 4) ? triggerXyzrValue : triggerThetaPhiValue;
			if (countOnRise == false) {
				countGCheck = sampleOutput < triggerThreshold;
			} else {
				countGCheck = sampleOutput > triggerThreshold;
			}

			if (countGCheck) {
				counterCount++;
				inTrigger = true;
				deTriggerArmed = false;
				deTriggerFailed = false;
				peakFlags[historyIndex] = true;
				markerFlags[historyIndex] = true;
				accumulatedTime = sampleCount2;

				if ((beepOnCount) && (clickSoundId != 0) && soundAllowed) {
					soundPool.play(clickSoundId, soundVolume, soundVolume,
							0, 0, 2.0f);
				}
			} else {
				peakFlags[historyIndex] = false;
				markerFlags[historyIndex] = false;
			}

		} else {
			peakFlags[historyIndex] = false;
		}

		pointSeries[historyIndex] = detectUnit;

		accelBuffer[historyIndex] = sampleOutput;
		dirtyFlag = false;

		historyX[historyIndex] = outputX;
		historyY[historyIndex] = outputY;
		historyZ[historyIndex] = outputZ;
		historyR[historyIndex] = magnitude;
		historyTheta[historyIndex] = inclinationAngle;
		historyPhi[historyIndex] = azimuthAngle;
		if (hasStarted) {
			// Timestamps are in nanoseconds; 1e-9 turns them into seconds.
			historyDt[historyIndex] = (lastTimestamp2 - firstTimestamp2) * 1e-9f;
		} else {
			historyDt[historyIndex] = 0.0f;
		}

		//circular buffer
		historyIndex++;
		if (historyIndex >= 10000) {
			historyIndex = 0;
		}

		lastX = outputX;
		lastY = outputY;
		lastZ = outputZ;
		lastR = magnitude;
		lastTheta = inclinationAngle;
		lastPhi = azimuthAngle;

		// sampleCount2 is still the pre-increment value here, so after resetCounter the first
		// sample restarts every extreme instead of comparing with stale ones.
		if (sampleCount2 == 0) {  //first set of extremes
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

		// This must stay last. The smoothing check and the extremes above rely on the count before
		// this sample.
		sampleCount2++;
	}

	private void saveSettings() {
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean("ACcoupling", acCoupling);
		prefsEditor.putBoolean("gUnits", gUnits);

		prefsEditor.putBoolean("drawX", drawX);
		prefsEditor.putBoolean("drawY", drawY);
		prefsEditor.putBoolean("drawZ", drawZ);
		prefsEditor.putBoolean("drawR", drawR);
		// The stored key names must stay as they are, or previously saved values will no longer be
		// read back.
		prefsEditor.putBoolean("drawT", countOnTheta);
		prefsEditor.putBoolean("drawP", countOnPhi);

		prefsEditor.putBoolean("stayAwake", stayAwake);
		prefsEditor.putBoolean("soundOn", soundAllowed);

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

		// commit writes synchronously, so the values are on disk when this returns.
		prefsEditor.commit();
	}

	private void requestConsentOrLoadAds() {

		boolean done;
		// Status 0 shows the form. Any other status goes straight to choosing the ad mode, where
		// -1 loads nothing.
		if (consentStatus == 0) {
			showConsentForm();
			done = true;
		} else {
			done = false;
		}
		if (!done) {
			chooseAdMode();
		}
	}

	private void chooseAdMode() {
		// When consent is not available, ads are loaded as if consent were given.
		if (consentAvailable) {
			if (consentStatus == 1) {
				// user preference to have personalized ads
				adConsentGiven = true;
				startAdFlow();
			} else if (consentStatus == 2) {
				//display non personalized ads
				adConsentAsked = true;
				startAdFlow();
			}
			//else do nothing
		} else {
			adConsentGiven = true;
			startAdFlow();
		}
	}

	// rescales stored values after a switch between m/s^2 and g
	private void convertUnits() {
		float factor;
		double factorD;
		if (gUnits) {
			// This is 1/9.81, so values converted one way and back return to about where they
			// were.
			factor = 0.101936795F;
			factorD = 0.1019367991845056;
		} else {
			factor = 9.81F;
			factorD = 9.81;
		}
		// Before the buffer has wrapped, only the slots written so far, plus one, are rescaled;
		// after that all 10000.
		int count = 10000;
		if (sampleCount2 < 10000) {
			count = (int) sampleCount2 + 1;
		}
		for (int i = 0; i < count; i++) {
			historyX[i] *= factor;
			historyY[i] *= factor;
			historyZ[i] *= factor;
			historyR[i] *= factor;
			// angles (units 4 and 5) are not scaled
			if (pointSeries[i] < 4) {
				accelBuffer[i] *= factor;
			}
		}
		lastX = (float) (lastX * factorD);
		lastY = (float) (lastY * factorD);
		lastZ = (float) (lastZ * factorD);
		lastR = (float) (lastR * factorD);
		lastTheta = (float) (lastTheta * factorD);
		lastPhi = (float) (lastPhi * factorD);
		targetMin = (float) (targetMin * factorD);
		targetMax = (float) (targetMax * factorD);
		targetMin2 = (float) (targetMin2 * factorD);
		targetMax2 = (float) (targetMax2 * factorD);
		// With autoscale on, the plot limits are left to move toward the targets on their own.
		if (!autoscale || forceRescale) {
			plotMin = targetMin;
			plotMax = targetMax;
			plotMin2 = targetMin2;
			plotMax2 = targetMax2;
		}
	}

	private void showConsentForm() {
		URL privacyUrl = null;
		try {
			privacyUrl = new URL("https://www.example-apps.example/privacy_policy/pp25.html");
		} catch (MalformedURLException e) {
		}
		consentForm = new ConsentForm.Builder(this, privacyUrl)
				.withListener(new ConsentFormListener() {
					@Override
					public void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree) {
						// Any result other than PERSONALIZED, including an ad-free preference, is
						// treated as non-personalized.
						if (status.equals(ConsentStatus.PERSONALIZED)) {
							MainActivity.consentStatus = 1;
							chooseAdMode();
						} else {
							MainActivity.consentStatus = 2;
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
						MainActivity.consentStatus = 0;
					}

					@Override
					public void d() {
					}
				})
				.j()
				.i()
				.g();
		consentForm.m();
		try {
			Thread.sleep(10L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	final void resetCounter() {
		counterCount = 0L;
		previousCount = 0L;
		lastUpdateMillis = resetTimeMillis = System.currentTimeMillis();
		elapsedMillis = 0L;
		elapsedTime = 0L;
		sampleCount2 = 0L;
		hasStarted = false;
		for (int i = 0; i < 10000; i++) {
			accelBuffer[i] = 0.0F;
			peakFlags[i] = false;
			markerFlags[i] = false;
			// -1 marks a slot with no sample yet.
			pointSeries[i] = -1;
		}
		historyIndex = 0;
		countRate = 0.0F;
	}

	private void setupAdView() {
		if (adsInitialised && showAds) {
			// Nothing is built until ads are initialised and enabled; adTop and adHeight place the
			// banner.
			adLayout = new RelativeLayout(this);
			int top = (int) adTop;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) screenWidth, (int) adHeight);
			params.leftMargin = 0;
			params.topMargin = top;
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			if (showAds) {
				AdBannerBase adView = new AdBanner(this);
				adView.setAdSize(AdBannerSize.DEFAULT_SIZE);
				if (testAds) {
					adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
					Bundle extras = new Bundle();
					extras.putString("npa", "1");
					adView.loadAd(new AdBannerRequest.Builder().addNetworkExtras(AdMobAdapter.class, extras).build());
					layout.addView(adView);
				} else if (adConsentAsked) {
					// non personalized ads
					Bundle extras = new Bundle();
					extras.putString("npa", "1");
					AdBannerRequest request = new AdBannerRequest.Builder().addNetworkExtras(AdMobAdapter.class, extras).build();
					adView.setAdUnitId("YOUR_AD_UNIT_ID");
					adView.loadAd(request);
					layout.addView(adView);
				} else if (adConsentGiven) {
					adView.setAdUnitId("YOUR_AD_UNIT_ID");
					adView.loadAd(new AdBannerRequest.Builder().build());
					layout.addView(adView);
				}
			}
			adLayout.addView(layout, params);
			adViewAdded = true;
		}
	}
}
