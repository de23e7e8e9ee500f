/*
 * A click handler whose only state is the array of controls captured at construction. Each click
 * calls setChecked(true) on every control in array order, so any change listener already on a
 * control runs as if the user had checked it.
 */
package com.ralvalor.accelerometercounter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * Resets the settings dialog's controls by checking each of them: the six boxes (on is their
 * first-launch value), m/s² and the plain accelerometer. The boxes' own listeners and the
 * dialog's Done apply them as they apply any other change.
 */
class SettingsControlsListener implements View.OnClickListener {

    private final CompoundButton[] controls;

    SettingsControlsListener(CheckBox beepOnCount, CheckBox accText, CheckBox smooth, CheckBox stayAwake,
            CheckBox playsound, CheckBox autoscale, RadioButton msRadioButton, RadioButton accRadioButton) {
        // Array order is the order of the setChecked calls, so playsound's listener runs before
        // beepOnCount's.
        controls = new CompoundButton[] {
            playsound, beepOnCount, accText, smooth, stayAwake, autoscale, msRadioButton, accRadioButton
        };
    }

    @Override
    public void onClick(View v) {
        for (CompoundButton control : controls) {
            control.setChecked(true);
        }
    }
}
