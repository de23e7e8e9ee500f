/*
 * Tests the settings, counter-value, detection and info dialogs. The helpers open a dialog by
 * tapping its button on screen and take the newest dialog. press clicks a dialog button and then
 * lets 10 ms pass. The tests check which changes apply at once and which only apply on Done or OK.
 * They check that bad input leaves values alone and shows a toast with a fixed text. They also
 * check the level's conversion between m/s² and g, and the texts of the info dialog.
 */
package com.ralvalor.accelerometercounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogsTest {

    static AlertDialog openSettings(Phone phone) {
        MainActivity a = phone.activity;
        phone.tap(a.settingsButtonX, a.settingsButtonY, a.settingsButtonWidth, a.settingsButtonHeight);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static AlertDialog openDetection(Phone phone) {
        MainActivity a = phone.activity;
        phone.tap(a.editButtonX, a.editButtonY, a.editButtonWidth, a.editButtonHeight);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(Phone phone, AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Lets work posted by the click finish before the test reads the result.
        phone.run(10);
    }

    @Test
    public void settingsShowAndSetTheValues() throws Exception {
        Phone phone = CountingTest.started();
        MainActivity a = phone.activity;
        // Set before opening, so the dialog must show false rather than the default.
        a.smoothing = false;
        AlertDialog settings = openSettings(phone);
        assertTrue(settings.isShowing());
        CheckBox smooth = settings.findViewById(R.id.checkBoxSmooth);
        CheckBox autoscale = settings.findViewById(R.id.checkBoxAutoscale);
        CheckBox stayAwake = settings.findViewById(R.id.checkBoxStayAwake);
        CheckBox sound = settings.findViewById(R.id.checkBoxSoundOn);
        assertFalse("shows the current values", smooth.isChecked());
        assertTrue(autoscale.isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.radioButton_LinAcc)).isChecked());

        // Stay awake and sound apply through their own listeners, before Done.
        stayAwake.setChecked(false);
        assertFalse("stay awake applies at once",
                (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        sound.setChecked(false);
        assertFalse("sound applies at once", a.soundEnabled);
        // Unchecking sound disables the beep-on-count box.
        assertFalse("beep on count needs sound", settings.findViewById(R.id.checkBoxBeepOnCount).isEnabled());
        smooth.setChecked(true);
        autoscale.setChecked(false);
        ((RadioButton) settings.findViewById(R.id.radioButton_g)).setChecked(true);
        ((RadioButton) settings.findViewById(R.id.radioButton_Acc)).setChecked(true);
        press(phone, settings, AlertDialog.BUTTON_POSITIVE);

        assertTrue(a.smoothing);
        assertFalse(a.autoscale);
        assertFalse(a.stayAwakeOn);
        assertFalse(a.useLinearAccelerometer);
        assertTrue(a.gUnits);
        // Done converts the level once: 12 m/s² / 9.81 is about 1.2232 g.
        assertEquals("the level in g", 12f / 9.81f, a.triggerXyzrValue, 1e-4);
        assertFalse(a.settingsDialogShown);
        // Done writes to the "prefs" preferences.
        assertTrue("Done saves", a.getSharedPreferences("prefs", 0).getBoolean("gUnits", false));
    }

    @Test
    public void button1ResetsTheSettingsControls() throws Exception {
        Phone phone = CountingTest.started();
        MainActivity a = phone.activity;
        AlertDialog settings = openSettings(phone);
        int[] boxes = {R.id.checkBoxAutoscale, R.id.checkBoxShowAccValues, R.id.checkBoxSmooth,
            R.id.checkBoxStayAwake, R.id.checkBoxSoundOn, R.id.checkBoxBeepOnCount};
        for (int box : boxes) {
            ((CheckBox) settings.findViewById(box)).setChecked(false);
        }
        ((RadioButton) settings.findViewById(R.id.radioButton_g)).setChecked(true);
        ((RadioButton) settings.findViewById(R.id.radioButton_LinAcc)).setChecked(true);
        // button1 checks every box plus m/s² and the plain accelerometer. Done then applies them.
        // m/s² was already in use, so the level stays 12.
        settings.findViewById(R.id.button1).performClick();
        press(phone, settings, AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.autoscale && a.showAccValues && a.smoothing && a.stayAwakeOn && a.soundEnabled && a.beepOnCount);
        assertFalse("m/s²", a.gUnits);
        assertFalse("the plain accelerometer", a.useLinearAccelerometer);
        assertEquals(12f, a.triggerXyzrValue, 0);
    }

    @Test
    public void counterValueAcceptsOnlyWholeNumbersInItsRange() throws Exception {
        Phone phone = CountingTest.started();
        MainActivity a = phone.activity;
        AlertDialog settings = openSettings(phone);
        // Each bad entry shows its toast and leaves the count at 0. Each one reopens the value
        // dialog from button3.
        String[][] entries = {
            {"abc", "Could not covert to a number! (too high?)"},
            {"-5", "Counter Value can not be negative!"},
            {"90000001", "Counter Value too high!"},
        };
        for (String[] entry : entries) {
            settings.findViewById(R.id.button3).performClick();
            AlertDialog value = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) value.findViewById(R.id.editText1)).setText(entry[0]);
            press(phone, value, AlertDialog.BUTTON_POSITIVE);
            assertEquals(entry[1], ShadowToast.getTextOfLatestToast());
            assertEquals(0, a.counterCount);
        }
        settings.findViewById(R.id.button3).performClick();
        AlertDialog value = (AlertDialog) ShadowDialog.getLatestDialog();
        // The value dialog opens with the current count.
        assertEquals("shows the count", "0", ((EditText) value.findViewById(R.id.editText1)).getText().toString());
        ((EditText) value.findViewById(R.id.editText1)).setText("1234");
        press(phone, value, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1234, a.counterCount);
    }

    @Test
    public void detectionDialogAppliesOnOkAndChecksItsInput() throws Exception {
        Phone phone = CountingTest.started();
        MainActivity a = phone.activity;
        AlertDialog detection = openDetection(phone);
        EditText level = detection.findViewById(R.id.editText1);
        EditText readings = detection.findViewById(R.id.editText3);
        // Defaults: level 12.0, 0 readings, and series r.
        assertEquals("12.0", level.getText().toString());
        assertEquals("0", readings.getText().toString());
        assertTrue(((RadioButton) detection.findViewById(R.id.radioButton_r)).isChecked());
        ((RadioButton) detection.findViewById(R.id.radioButton_x)).setChecked(true);
        // Checking a button in one radio group unchecks the other group.
        assertFalse("the two groups act as one", ((RadioButton) detection.findViewById(R.id.radioButton_r)).isChecked());
        ((RadioButton) detection.findViewById(R.id.radioButton_theta)).setChecked(true);
        assertFalse(((RadioButton) detection.findViewById(R.id.radioButton_x)).isChecked());
        // With θ chosen the level label reads in degrees.
        assertEquals("Count detection level (degrees)", ((TextView) detection.findViewById(R.id.textView1)).getText().toString());
        ((RadioButton) detection.findViewById(R.id.radioButton_fall)).setChecked(true);
        level.setText("30");
        readings.setText("7");
        press(phone, detection, AlertDialog.BUTTON_NEGATIVE);
        // Cancel keeps series r (3) and counting on rise.
        assertEquals("Cancel leaves all as it was", 3, a.detectUnit);
        assertTrue(a.countOnRise);

        detection = openDetection(phone);
        ((RadioButton) detection.findViewById(R.id.radioButton_theta)).setChecked(true);
        ((RadioButton) detection.findViewById(R.id.radioButton_fall)).setChecked(true);
        ((EditText) detection.findViewById(R.id.editText1)).setText("30");
        ((EditText) detection.findViewById(R.id.editText3)).setText("7");
        // OK applies θ (4), fall, level 30 and 7 readings together.
        press(phone, detection, AlertDialog.BUTTON_POSITIVE);
        assertEquals(4, a.detectUnit);
        assertFalse(a.countOnRise);
        assertEquals(30f, a.triggerThetaPhiValue, 0);
        assertEquals(7, a.deTriggerReadings);

        // Each row holds a level, a readings value and the expected toast. Any error leaves the
        // level and readings from the last OK.
        String[][] entries = {
            {"x", "7", "Could not covert detection level to a number!"},
            {"200", "7", "Count detection level for \u03B8 must be between 0 and 180 degrees"},
            {"30", "-1", "no re-count distance value can not be negative!"},
            {"30", "100001", "no re-count distance value too high!"},
            {"30", "", "Could not no re-count distance to a number! "},
        };
        for (String[] entry : entries) {
            detection = openDetection(phone);
            ((EditText) detection.findViewById(R.id.editText1)).setText(entry[0]);
            ((EditText) detection.findViewById(R.id.editText3)).setText(entry[1]);
            press(phone, detection, AlertDialog.BUTTON_POSITIVE);
            assertEquals(entry[2], ShadowToast.getTextOfLatestToast());
            assertEquals(30f, a.triggerThetaPhiValue, 0);
            assertEquals(7, a.deTriggerReadings);
        }
        // With r chosen again, 982 is outside ±981 m/s² and the level stays 12.
        phone.tap(a.rButtonX, a.rButtonY, a.rButtonWidth, a.rButtonHeight);
        detection = openDetection(phone);
        ((EditText) detection.findViewById(R.id.editText1)).setText("982");
        press(phone, detection, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Count detection level must be between -981 and 981 m/s\u00B2", ShadowToast.getTextOfLatestToast());
        assertEquals(12f, a.triggerXyzrValue, 0);

        // Choosing an angle shows the angle's own level, so OK without an edit keeps both levels.
        detection = openDetection(phone);
        ((RadioButton) detection.findViewById(R.id.radioButton_theta)).setChecked(true);
        // θ's own level of 30 was shown and sent back, so neither level moves.
        press(phone, detection, AlertDialog.BUTTON_POSITIVE);
        assertEquals(30f, a.triggerThetaPhiValue, 0);
        assertEquals(12f, a.triggerXyzrValue, 0);
    }

    @Test
    public void button3bAppliesTheUnitsBeforeTheDetectionDialog() throws Exception {
        Phone phone = CountingTest.started();
        MainActivity a = phone.activity;
        AlertDialog settings = openSettings(phone);
        ((RadioButton) settings.findViewById(R.id.radioButton_g)).setChecked(true);
        // button3b applies g units before opening detection, so the label and the ±100 g bound
        // follow.
        settings.findViewById(R.id.button3b).performClick();
        AlertDialog detection = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(a.gUnits);
        assertEquals("Count detection level (g)", ((TextView) detection.findViewById(R.id.textView1)).getText().toString());
        ((EditText) detection.findViewById(R.id.editText1)).setText("101");
        press(phone, detection, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Count detection level must be between -100 and 100 g", ShadowToast.getTextOfLatestToast());
        press(phone, settings, AlertDialog.BUTTON_POSITIVE);
        // The level is converted when button3b applies the units and not again on Done, giving 12
        // / 9.81 only once.
        assertEquals("converted once", 12f / 9.81f, a.triggerXyzrValue, 1e-4);
    }

    @Test
    public void infoShowsTheSensorAndItsRate() throws Exception {
        Phone phone = CountingTest.started();
        MainActivity a = phone.activity;
        // One second of readings gives the info dialog a measured rate to show.
        phone.feed(phone.linear, 1, t -> new float[] {0, 0, 1});
        phone.tap(a.infoButtonX, a.infoButtonY, a.infoButtonWidth, a.infoButtonHeight);
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        collect(info.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains(" Linear Acceleration Sensor:  ") && texts.contains("Detected"));
        // It shows 100 Hz although the chart samples at 50 Hz by default.
        assertTrue(texts.toString(), texts.contains(" Currently sampling at approx. 100.00 Hz"));
        assertTrue(texts.toString(), texts.contains("  Max Range = " + phone.linear.getMaximumRange() + " m/s\u00B2"));
        info.dismiss();
        phone.run(10);
        assertFalse(a.infoDialogShown);
    }

    /**
     * Walks the tree depth-first and adds the text of every TextView, including Buttons, in child
     * order.
     */
    static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
