package com.ralvalor.accelerometercounter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import java.util.Locale;

/**
 * Activity that handles touch and sensor events itself. The dialogs below edit the count trigger
 * settings and show sensor details.
 */
public class MainActivity extends Activity implements View.OnTouchListener, SensorEventListener{

    boolean axisLabelsShown = true;
    boolean paused = false;
    boolean adsEnabled2 = true;           // Global for Ads control
    boolean gameOver = false;
    boolean useLinearAccelerometer = true;
    Sensor sensor;
    String sensorName;
    long sampleCount = 0L;
    float maxRange;
    float resolution;
    String soundNameA;
    int soundStreamId;
    float magnitude2;
    float offset = 0.0F;

    boolean gUnits = false;

    boolean drawX = true;
    boolean drawY = true;
    boolean drawZ = true;
    boolean drawR = true;

    boolean countOnTheta = false;
    boolean countOnPhi = false;

    boolean plotEnabled = true;

    /**
     * Detection axis index: 0 = x, 1 = y, 2 = z, 3 = r, 4 = theta, 5 = phi. Values below 4 are
     * accelerations and 4 and 5 are angles in degrees, so the default 3 counts on r.
     */
    int detectUnit = 3;
    boolean countOnRise = true;
    /**
     * Acceleration trigger, in g or m/s² to match the dialog's unit flag. It is only accepted
     * within ±100 g or ±981 m/s².
     */
    float triggerXyzrValue = 12.0F;
    /**
     * Shared by theta (0..180) and phi (0..360). The dialog checks the range for whichever angle
     * is selected.
     */
    float triggerThetaPhiValue = 45.0F;
    int detectionIndex;

    boolean soundEnabled = true;

    long counterCount = 0L;
    /**
     * Set from the dialog's "no re-count distance" field. Only whole numbers from 0 to 100000 are
     * accepted.
     */
    int deTriggerReadings = 0;

    /**
     * Static, so the ad state is shared by every instance of this activity.
     */
    static boolean adLoaded;
    static boolean adViewAdded;
    static FrameLayout adContainer;
    RelativeLayout overlayLayout;

	Paint magentaStrokePaint;
	float displayScale;

	float bottomMargin;

	float areaY;

	float buttonCX;

	float digitHeight;

	float gaugeSweep;

	SensorManager sensorManager	;
	/**
	 * Edits the trigger axis, direction, level and re-count distance. _gUnits decides the level
	 * label and its allowed range, not the gUnits field.
	 */
	private void showDetectionDialog(final boolean _gUnits){

        final LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.edit_detection_values, null);
        final AlertDialog.Builder editAlert = new AlertDialog.Builder(this);
        editAlert.setView(textEntryView);
        final TextView textView = (TextView) textEntryView.findViewById(R.id.textView1);
        final EditText detectionLevel = (EditText) textEntryView.findViewById(R.id.editText1);
        final EditText detectionCounts = (EditText) textEntryView.findViewById(R.id.editText3);
        final RadioGroup rg1 = (RadioGroup) textEntryView.findViewById(R.id.rg1);
        final RadioButton rax = (RadioButton) textEntryView.findViewById(R.id.radioButton_x);
        final RadioButton ray = (RadioButton) textEntryView.findViewById(R.id.radioButton_y);
        final RadioButton raz = (RadioButton) textEntryView.findViewById(R.id.radioButton_z);
        final RadioGroup rg2 = (RadioGroup) textEntryView.findViewById(R.id.rg2);
        final RadioButton rar = (RadioButton) textEntryView.findViewById(R.id.radioButton_r);
        final RadioButton ratheta = (RadioButton) textEntryView.findViewById(R.id.radioButton_theta);
        final RadioButton raphi = (RadioButton) textEntryView.findViewById(R.id.radioButton_phi);
        final RadioGroup rgG = (RadioGroup) textEntryView.findViewById(R.id.radiogroup2);
        final RadioButton rborder = (RadioButton) textEntryView.findViewById(R.id.radioButton_rise);
        final RadioButton rfall = (RadioButton) textEntryView.findViewById(R.id.radioButton_fall);

        if (countOnRise) rborder.setChecked(true);
        else rfall.setChecked(true);

        // Work on a copy so that Cancel leaves detectUnit unchanged. Only OK writes detectionIndex
        // back.
        detectionIndex = detectUnit;

        if (detectionIndex <4) {
	        if (_gUnits) textView.setText("Count detection level (g)");
	        else textView.setText("Count detection level (m/s\u00B2)");        	
        }
        else textView.setText("Count detection level (degrees)");

        if (detectionIndex <4) detectionLevel.setText(String.valueOf(triggerXyzrValue));
        else detectionLevel.setText(String.valueOf(triggerThetaPhiValue));
        detectionCounts.setText(String.valueOf(deTriggerReadings));
        
        if (!soundEnabled) {
            rborder.setSoundEffectsEnabled(false);    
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

        // rg1 (x, y, z) and rg2 (r, theta, phi) act as one exclusive choice. Checking a button in
        // one group clears the other group.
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
            	// Commit the axis and make sure its trace or angle counting is switched on. Other
            	// axes' flags are left as they were.
            	detectUnit = detectionIndex;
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
    	        }
        		if (detectionIndex == 5) {
        			countOnPhi = true;
    	        }
        		if (rborder.isChecked()) countOnRise = true;
        		if (rfall.isChecked()) countOnRise = false;
        		// If the level fails to parse or is out of range, the previous trigger value is
        		// kept. The bounds are inclusive.
        		boolean validCountLevel = false;
        		float countVal = 0.0F;
            	try {
            		countVal = Float.valueOf( detectionLevel.getText().toString() );
            		validCountLevel = true;
            	} catch ( NumberFormatException e ) {
        			e.printStackTrace();
    				Toast toast = Toast.makeText(MainActivity.this, "Could not covert detection level to a number!", Toast.LENGTH_SHORT);
    				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);   
    				toast.show();
    			}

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
                			// 981 m/s² is the same limit as 100 g: 100 × 9.81.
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
            			// Only the acceleration trigger is written here. The angle trigger keeps
            			// its value.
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
                
            	// This starting value is always replaced on a successful parse and is never stored
            	// otherwise. An empty field throws NumberFormatException, which is handled as
            	// invalid.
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

                // The level and the re-count distance are checked separately. One can be saved
                // while the other is rejected.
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
        
        final AlertDialog alert = editAlert.create();
        // While the dialog has focus, the hardware volume keys adjust the music stream.
        alert.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        alert.show();
        
        // The dialog buttons only exist after show(), so their sounds can only be muted here.
        if (!soundEnabled) {
            (alert.getButton(AlertDialog.BUTTON_POSITIVE)).setSoundEffectsEnabled(false);
            (alert.getButton(AlertDialog.BUTTON_NEGATIVE)).setSoundEffectsEnabled(false);    
        }    
        
        // Listeners are attached after the initial checks, so setting up the dialog does not fire
        // them. When the other group's clearCheck() calls a listener, none of its own buttons is
        // checked, so detectionIndex stays the same and only the label is refreshed.
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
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
        		if (detectionIndex <4) {
	    	        if (_gUnits) textView.setText("Count detection level (g)");
	    	        else textView.setText("Count detection level (m/s\u00B2)");        	
        		}
        		else textView.setText("Count detection level (degrees)");                	
            }           
        });        
	}

    /**
     * Shows sensor details and the bundled guide. gameOver stays true until the dialog is
     * dismissed.
     */
    public void showInfoDialog() {

		gameOver = true;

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
        moreApps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	        	// Each flag starts its own view intent. If both are true, two activities are
	        	// started.
	        	if (axisLabelsShown) {
	        		Intent i=new Intent(Intent.ACTION_VIEW);
	        		i.setData(Uri.parse("market://search?q=pub:sampleware"));
	        		startActivity(i);
	        	}
	        	if (paused) {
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
        
        // The sensor is treated as missing unless the list for the chosen type is non-empty.
        // getDefaultSensor is only called in that case.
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
            if (useLinearAccelerometer) sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
            else sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorName = sensor.getName();
            TextView tv6 = new TextView(this);
            tv6.setText("  Name = "+ sensorName);     
            tv6.setTextColor(Color.rgb(200, 180, 150));
            tv6.setTextSize(12);
            ll.addView(tv6);
            // The sensor vendor is stored in soundNameA, the version in soundStreamId and the
            // power in magnitude2. Each is read fresh every time this dialog opens.
            soundNameA = sensor.getVendor();
            TextView tv7 = new TextView(this);
            tv7.setText("  Vendor = "+ soundNameA);     
            tv7.setTextColor(Color.rgb(200, 180, 150));
            tv7.setTextSize(12);
            ll.addView(tv7);
            soundStreamId = sensor.getVersion();
            TextView tv8 = new TextView(this);
            tv8.setText("  Version = "+ String.valueOf(soundStreamId));     
            tv8.setTextColor(Color.rgb(200, 180, 150));
            tv8.setTextSize(12);
            ll.addView(tv8);
            
      	    resolution = sensor.getResolution();
     	    TextView tv16 = new TextView(this);
    	    	// Convert to g by dividing by 9.81, e.g. 0.0981 m/s² shows as 0.01 g.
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
            // Same conversion, e.g. 19.62 m/s² shows as 2.0 g.
            if (gUnits) {
                tv13.setText("  Max Range = "+ String.valueOf(maxRange/9.81f)+ " g");
            }
            else {
                tv13.setText("  Max Range = "+ String.valueOf(maxRange) + " m/s\u00B2");            	
            }
            tv13.setTextColor(Color.rgb(200, 180, 150));
            tv13.setTextSize(12);
            ll.addView(tv13);
            magnitude2= sensor.getPower();
            TextView tv6b = new TextView(this);
            tv6b.setText("  Power = "+ String.valueOf(magnitude2)+ " mW");     
            tv6b.setTextColor(Color.rgb(200, 180, 150));
            tv6b.setTextSize(12);
            ll.addView(tv6b);
            
            // The rate is only shown after more than 10 samples. offset holds the approximate rate
            // in Hz that is formatted here.
            if (sampleCount>10){
                TextView tv36b = new TextView(this);
                tv36b.setText(" Currently sampling at approx. "+ String.format(Locale.getDefault(), "%.2f", offset) +" Hz");     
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
        
        // The WebView sits inside the ScrollView, so the guide scrolls together with the sensor
        // details.
        WebView wv = new WebView(this);
        ll.addView(infoTitle2);
        ll.addView(wv);
        sv.addView(ll);
        wv.loadUrl("file:///android_asset/index_accelerometercounter.html");

        infoAlert.setView(sv);
        
        final Dialog infoDialog = infoAlert.create();
        
        // Dismissing the dialog by any route clears gameOver and retries the ad banner.
        infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				gameOver = false;
	        	if (adsEnabled2) {
	        		if (!adLoaded) {
	        			addAdBanner();
	        		}
	        		// adLoaded is read again rather than in an else branch, so a banner that
	        		// becomes loaded inside addAdBanner() is attached at once.
	        		if (adLoaded) {
	        			// A view can have only one parent. This flag stops overlayLayout from
	        			// being added to adContainer a second time on later dismissals.
	        			if (adViewAdded == false) {
	        				adContainer.addView(overlayLayout);
	        				adViewAdded = true;
	        			}
	        		}
	        	}					
			}        	
        });
        
        infoDialog.show();        
    }
}
