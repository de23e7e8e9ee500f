package com.ralvalor.accelerometercounter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class MainActivity extends Activity implements View.OnTouchListener, SensorEventListener {

	static boolean userConsent;
	static boolean consentFormShown;
	// 0 = unknown, 1 = personalized, 2 = non-personalized
	static int consentState = -1;
	static boolean consentRequired = true;
	// set once the consent information has been updated
	static boolean consentInfoUpdated;
	static boolean adLoadStarted;
	static boolean overlayCreated;
	static boolean overlayAttached;
	static FrameLayout rootLayout;

	long		lastSampleTime;
	GameView	drawView;
	Thread		workerThread;
	long		lastTime;
	float		canvasWidth;
	float		canvasHeight;
	float		densityDpi;
	long		createdTime;
	float		brightness;
	float		magnitude;
	int			activeIntervalNs;
	RelativeLayout  overlayLayout;
	float		buttonCX;
	float		gaugeCenterX;
	float		gaugeRadius;
	float		gaugeSweep;
	float		areaX;
	int			rotationDegrees;
	long		startMillis;
	SensorManager	   sensorManager;
	float		displayScale;
	SoundPool		   soundPool;
	float		lastValue;
	String		statusMessage;
	boolean		adsEnabled = true;
	boolean		highSamplingRateAllowed = false;
	boolean		permissionChecked = false;
	boolean		paused = false;
	boolean		justResumed = false;
	boolean		defaultValues = false;
	boolean		stayAwakeOn = true;
	boolean		useLinearAccelerometer = true;
	boolean		accAvailable = false;
	boolean		hasLinearSensor = false;
	boolean		beep_on_count = true;
	boolean		showAccValues = true;
	boolean		smoothingOn = true;
	boolean		triggerActive = true;
	boolean		gUnits = false;
	boolean		autoStart = true;
	float		triggerXyzrValue = 12.0f;
	int			clickSoundId = 0;
	int			clickDownSoundId = 0;
	int			countSoundId = 0;
	float		zoomScale = 1.0f;
	boolean		playSound = true;
	Boolean		threadRunning = Boolean.FALSE;
	Boolean		countingStarted = Boolean.FALSE;
	int			countingTimeSec = 0;
	int			intervalIndex = 6;
	// sampling intervals in nanoseconds
	int[]		intervalsNs = {2000000000, 1000000000, 500000000, 200000000, 100000000, 50000000, 20000000, 10000000, 5000000, 2000000,
			1000000, 500000};
	int			sampleIntervalNs = 20000000;
	int			autoscaleStatusShown = 0;
	long		counterCount = 0L;
	long		pausedTime = 0L;
	long		elapsedMillis = 0L;
	boolean		autoscale_enabled = true;
	/**
	 * All four arrays hold 10000 entries, matching the reset loops in onCreate.
	 */
	float[]		accelBuffer   = new float[10000];
	boolean[]	points = new boolean[10000];
	boolean[]	points2 = new boolean[10000];
	int[]		pointSeries = new int[10000];
	boolean		forceRescale = false;
	// The handler to execute operations on the main thread
	final Handler	 mainHandler = new Handler();
	// Waits until the consent information is available
	Runnable waitForConsentTask = new Runnable() {
		@Override
		public void run() {
			// Repost loop on mainHandler. It stops once consent info arrives or when onPause
			// removes the callback.
			if (MainActivity.consentInfoUpdated) {
				requestConsentOrLoadAds();
			} else {
				// Check again in a few milliseconds
				mainHandler.postDelayed(this, 250L);
			}
		}
	};
	final Handler	 handler = new Handler();

	public void showSettingsDialog() {
		paused = true;
		final View   settingsView = LayoutInflater.from(this).inflate(R.layout.settings, null);
		final AlertDialog.Builder alert	   = new AlertDialog.Builder(this);
		alert.setView(settingsView);
		CheckBox autoscale = (CheckBox) settingsView.findViewById(R.id.checkBoxAutoscale);
		CheckBox accText = (CheckBox) settingsView.findViewById(R.id.checkBoxShowAccValues);
		CheckBox smooth = (CheckBox) settingsView
				.findViewById(R.id.checkBoxSmooth);
		CheckBox stayAwake = (CheckBox) settingsView
				.findViewById(R.id.checkBoxStayAwake);
		CheckBox playsound = (CheckBox) settingsView
				.findViewById(R.id.checkBoxSoundOn);
		CheckBox beepOnCount = (CheckBox) settingsView
				.findViewById(R.id.checkBoxBeepOnCount);
		Button setCountHistory = (Button) settingsView.findViewById(R.id.button1);
		Button counterSettings = (Button) settingsView.findViewById(R.id.button3);
		Button triggerSettings = (Button) settingsView.findViewById(R.id.button3b);
		RadioGroup rg					= (RadioGroup) settingsView.findViewById(R.id.radiogroup1);
		RadioButton msRadioButton = (RadioButton) settingsView.findViewById((R.id.radioButton_ms2));
		RadioButton gRadioButton = (RadioButton) settingsView.findViewById((R.id.radioButton_g));
		RadioGroup rg0					= (RadioGroup)settingsView.findViewById(R.id.radiogroup0);
		RadioButton accRadioButton 		= (RadioButton) settingsView.findViewById((R.id.radioButton_Acc));
		RadioButton linAccRadioButton	= (RadioButton) settingsView.findViewById((R.id.radioButton_LinAcc));
		Button revoke = (Button) settingsView.findViewById(R.id.revoke);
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
		if (!accAvailable) {
			accRadioButton.setEnabled(false);
		}
		if (!hasLinearSensor) {
			linAccRadioButton.setEnabled(false);
		}
		if (autoscale_enabled) {
			autoscale.setChecked(true);
		} else {
			autoscale.setChecked(false);
		}
		if (showAccValues) {
			accText.setChecked(true);
		} else {
			accText.setChecked(false);
		}
		if (smoothingOn) {
			smooth.setChecked(true);
		} else {
			smooth.setChecked(false);
		}
		stayAwake.setChecked(stayAwakeOn);
		if (playSound) {
			playsound.setChecked(true);
		} else {
			playsound.setChecked(false);
		}
		if (beep_on_count) {
			beepOnCount.setChecked(true);
		} else {
			beepOnCount.setChecked(false);
		}
		beepOnCount.setEnabled(playSound);
		if (gUnits) {
			gRadioButton.setChecked(true);
		} else {
			msRadioButton.setChecked(true);
		}

		if (!playSound) {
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
				smoothingOn = smooth.isChecked();
				stayAwakeOn = stayAwake.isChecked();
				playSound = playsound.isChecked();
				autoscale_enabled = autoscale.isChecked();
				beep_on_count = beepOnCount.isChecked();
				boolean tmpBool;
				// A checked accRadioButton overrides tmpBool. If neither button is checked,
				// tmpBool is false and the full accelerometer is used.
				tmpBool = linAccRadioButton.isChecked();
				if (accRadioButton.isChecked()) {
					tmpBool = false;
				}
				if (tmpBool != useLinearAccelerometer) {
					useLinearAccelerometer = tmpBool;
				} //else: no change
				msRadioButton.isChecked();
				tmpBool = gRadioButton.isChecked();
				if (tmpBool != gUnits) {
					gUnits = tmpBool;
					// convert the trigger value between m/s2 and g
					if (gUnits) {
						// The compound assignment narrows back to float. Example: 12 m/s2 / 9.81
						// gives about 1.22 g. The clamp of ±100 g matches the ±981 m/s2 clamp
						// below (100 × 9.81).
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
					// Runs after triggerXyzrValue and gUnits are both updated to the new unit.
					convertUnits();
				} //else: no change
				// Settings are saved on every Done, even when nothing changed.
				saveSettings();
			}
		});

		AlertDialog dialog = alert.create();
		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// onDismiss runs on Done and also on back or outside taps, so paused is always
				// cleared. It also recreates or re-attaches the banner, for example after revoke
				// removed it.
				paused = false;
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
		// getButton returns a button only after show(), so this must stay below dialog.show().
		if (!playSound)
			dialog.getButton(AlertDialog.BUTTON_POSITIVE)
			.setSoundEffectsEnabled(false);

		// Set parameters for window
		WindowManager.LayoutParams params	= new WindowManager.LayoutParams();
		params.copyFrom(dialog.getWindow().getAttributes());
		// Size comes from pixels captured in onCreate. Example: 1080 × 1920 gives a 1026 × 1824
		// dialog.
		params.width  = (int) (canvasWidth	* 0.95f);
		params.height = (int) (canvasHeight * 0.95f);
		params.x	  = 0;
		params.y	  = 0;
		// Gravity center
		params.gravity = Gravity.CENTER; 
		dialog.getWindow().setAttributes(params);

		// Stay-awake applies at once, even if the dialog is left without Done. Done then stores
		// the same checkbox value again.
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
				final View   editText = LayoutInflater.from(MainActivity.this).inflate(R.layout.edit_counter_values, null);
				AlertDialog.Builder alertEt	   = new AlertDialog.Builder(MainActivity.this);
				alertEt.setView(editText);
				final EditText edit = (EditText) editText.findViewById(R.id.editText1);
				edit.setText(String.valueOf(counterCount));
				
				if (!playSound) {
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
								// Integer.valueOf throws NumberFormatException on empty text or
								// values outside int range. Accepted values are 0 to 90,000,000.
								// On any rejection counterCount is left unchanged.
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
									// Both limits are checked independently, so a bad value shows
									// one toast per failed check.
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
										counterCount = (long) counterTmp;
									}
								}

							}
						});

				AlertDialog alertDialogEt = alertEt.create();
				alertDialogEt.setVolumeControlStream(AudioManager.STREAM_MUSIC);
				alertDialogEt.show();
				if (!playSound) {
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
				// gUnits is committed before the trigger dialog opens. A later Done then sees no
				// unit change, so the trigger value is converted only once.
				showDetectionDialog(tmpBool);
			}
		};
		triggerSettings.setOnClickListener(listener3);

		// Sound settings also apply immediately, including the clicks of the dialog's own
		// controls. beepOnCount is enabled only while sound is on.
		playsound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				playSound = isChecked;
				beepOnCount.setEnabled(isChecked);
				autoscale.setSoundEffectsEnabled(playSound);
				accText.setSoundEffectsEnabled(playSound);
				smooth.setSoundEffectsEnabled(playSound);
				stayAwake.setSoundEffectsEnabled(playSound);
				playsound.setSoundEffectsEnabled(playSound);
				beepOnCount.setSoundEffectsEnabled(playSound);
				counterSettings.setSoundEffectsEnabled(playSound);
				setCountHistory.setSoundEffectsEnabled(playSound);
				triggerSettings.setSoundEffectsEnabled(playSound);
				msRadioButton.setSoundEffectsEnabled(playSound);
				gRadioButton.setSoundEffectsEnabled(playSound);
				accRadioButton.setSoundEffectsEnabled(playSound);
				linAccRadioButton.setSoundEffectsEnabled(playSound);
				revoke.setSoundEffectsEnabled(playSound);
			}
		});
		revoke.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Revoke drops the overlay entirely, so onDismiss builds a new one through
				// addAdBanner. consentState 0 forces the consent path again.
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
		overlayAttached = false;

		if (adsEnabled) {
			userConsent = false;
			consentFormShown = false;
			// -1 means no status has been received yet. Values 0 to 2 are set only by the consent
			// listener or by revoke.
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
					    // When h() is false, consentRequired becomes false and an UNKNOWN status
					    // counts as 1. So consentState 0 comes only from this branch or from the
					    // revoke button.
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
		requestWindowFeature(Window.FEATURE_NO_TITLE);  // removes the top titlebar
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		densityDpi   = getResources().getDisplayMetrics().densityDpi; 
		canvasWidth   = getResources().getDisplayMetrics().widthPixels;
		canvasHeight  = getResources().getDisplayMetrics().heightPixels;

		int tmpRotation = ( (WindowManager)getSystemService(Context.WINDOW_SERVICE) )
				.getDefaultDisplay().getRotation();
		// Any other rotation value leaves rotationDegrees at its previous value.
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
		if (Build.VERSION.SDK_INT < 31) {
			permissionChecked = true;
			highSamplingRateAllowed = true;
		} else if (checkSelfPermission("android.permission.HIGH_SAMPLING_RATE_SENSORS") != PackageManager.PERMISSION_GRANTED) {
			// Request code 7 must match the check in onRequestPermissionsResult. Until the result
			// arrives, permissionChecked stays false.
			requestPermissions(new String[]{"android.permission.HIGH_SAMPLING_RATE_SENSORS"}, 7);
		} else {
			permissionChecked = true;
			highSamplingRateAllowed = true;
		}

		// reset some continuous variables
		for (int i = 0; i < 10000; i++) accelBuffer[i] = 0.0f;
		for (int i = 0; i < 10000; i++) points[i] = false;
		for (int i = 0; i < 10000; i++) points2[i] = false;
		// -1 marks an empty slot in pointSeries.
		for (int i = 0; i < 10000; i++) pointSeries[i] = -1;
		// Both clocks start from the same timestamp.
		pausedTime = startMillis = System.currentTimeMillis();
		elapsedMillis = 0L;
		// load persistent preference variables
		loadPreferences();
		// intervalIndex from preferences must lie in 0 to 11. The default 6 gives 20,000,000 ns,
		// i.e. 20 ms or 50 Hz, matching the sampleIntervalNs default.
		activeIntervalNs = sampleIntervalNs = intervalsNs[intervalIndex];

		// Applied before the settings dialog can toggle the flag at runtime.
		if (stayAwakeOn) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		countingStarted = Boolean.FALSE;
		countingTimeSec = 0;

		lastTime = System.currentTimeMillis();
		startInitThread();

		drawView = new GameView(this);
		drawView.setOnTouchListener( MainActivity.this); 
		
		// rootLayout is static, so it is replaced on every onCreate. The overlay is added to it
		// later by the ad code.
		rootLayout = new FrameLayout(this);
		rootLayout.addView(drawView);
		setContentView(rootLayout);
		
		// Posted after setContentView so rootLayout exists before any ad overlay is attached.
		if (adsEnabled) mainHandler.post(waitForConsentTask);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		drawView.stopThread();

		// Cleared before the join below. The join blocks the main thread until workerThread ends.
		threadRunning = Boolean.FALSE;

		// Pending consent and ad callbacks are dropped so none run while paused.
		if (mainHandler != null) {
			mainHandler.removeCallbacks(waitForConsentTask);
			mainHandler.removeCallbacks(adCheckTask);
		}

		if (handler != null) {
			handler.removeCallbacks(loadAdsTask);
			handler.removeCallbacks(overlayTask);
			handler.removeCallbacks(countTask);
			handler.removeCallbacks(hideTask);
			handler.removeCallbacks(resumeTask);
		}
		
		// Only detached. overlayCreated stays true so the same overlay can be re-attached later.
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

		saveSettings();
		
		justResumed = false;
		// With forceRescale set, pausedTime is not updated and justResumed stays false.
		if (!forceRescale) {
			pausedTime = System.currentTimeMillis();
			justResumed = true;
		}

		// The sound ids belong to the released pool, so they are zeroed to show no sound is
		// loaded.
		soundPool.release(); 

		countSoundId = 0; 
		clickDownSoundId = 0; 
		clickSoundId = 0;

		// Listener stays off until it is registered again.
		sensorManager.unregisterListener(this);	// turn off listener to save power  
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// grantResults can be empty when the request is interrupted; this guard leaves both flags
		// untouched in that case. Any real answer marks the permission as checked.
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
}
