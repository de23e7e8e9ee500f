/*
 * Robolectric tests of the ad consent form and the banner on the main screen. consentForm lets the
 * phone's clock run and then takes the newest dialog. banner searches rootLayout depth-first for
 * an AdBanner. Each test starts a Phone through CountingTest.started and answers the form by
 * clicking a list item. It then checks the banner's text and its place among rootLayout's
 * children. It also checks that the banner leaves the tree under dialogs and on pause, and that
 * the stored choice and the revoke button decide whether the form appears again.
 */
package com.ralvalor.accelerometercounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ads.AdBanner;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {

    /** The consent form, once the consent service has answered. */
    static AlertDialog consentForm(Phone phone) {
        // Lets 1000 ms pass so the consent service's answer can arrive before the newest dialog is
        // read.
        phone.run(1000);
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only a showing dialog with list items counts as the form. A dismissed or itemless newest
        // dialog gives null, which the tests read as no form asked.
        return form != null && form.isShowing() && shadowOf(form).getItems() != null ? form : null;
    }

    static AdBanner banner(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AdBanner) {
                return (AdBanner) child;
            }
            // The first AdBanner in child order wins. A match inside a child group is searched for
            // a second time to return it.
            if (child instanceof ViewGroup && banner((ViewGroup) child) != null) {
                return banner((ViewGroup) child);
            }
        }
        return null;
    }

    /**
     * The chosen list item decides the banner's text. The choice survives into a second started
     * Phone, which shows no form.
     */
    @Test
    public void aFirstLaunchAsksForConsentAndTheBannerCarriesTheChoice() throws Exception {
        Phone phone = CountingTest.started();
        AlertDialog form = consentForm(phone);
        assertNotNull("the consent form on a first launch", form);
        ShadowAlertDialog shadow = shadowOf(form);
        assertEquals("Non-personalised ads", shadow.getItems()[1].toString());
        shadow.clickOnItem(1);
        phone.run(100);
        AdBanner banner = banner(phone.activity.rootLayout);
        assertNotNull("the banner is attached", banner);
        // Attaching the banner must leave the drawing view at index 0 and the overlay at index 1
        // of rootLayout.
        assertSame(phone.activity.drawView, phone.activity.rootLayout.getChildAt(0));
        assertSame("above the screen", phone.activity.overlayLayout, phone.activity.rootLayout.getChildAt(1));
        assertEquals("Ad YOUR_AD_UNIT_ID (non-personalised)", banner.getText().toString());
        phone.controller.pause().stop().destroy();

        // A fresh activity started after the first was destroyed reads the remembered choice. So
        // consentForm finds no list dialog, and the banner is built straight from that choice.
        Phone again = CountingTest.started();
        assertNull("the choice is remembered", consentForm(again));
        assertEquals("Ad YOUR_AD_UNIT_ID (non-personalised)", banner(again.activity.rootLayout).getText().toString());
    }

    /**
     * Item 0 gives personalised ads. Every dialog and a pause remove the banner from the view
     * tree; dismissing or resuming brings it back after the clock runs.
     */
    @Test
    public void theBannerHidesUnderDialogsAndRevokeAsksAgain() throws Exception {
        Phone phone = CountingTest.started();
        MainActivity a = phone.activity;
        shadowOf(consentForm(phone)).clickOnItem(0);
        phone.run(100);
        assertEquals("Ad YOUR_AD_UNIT_ID (personalised)", banner(a.rootLayout).getText().toString());

        AlertDialog settings = DialogsTest.openSettings(phone);
        // banner() ignores visibility, so a null here means the banner was taken out of the tree,
        // not just hidden.
        assertNull("hidden under settings", banner(a.rootLayout));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.revoke).getVisibility());
        settings.dismiss();
        phone.run(100);
        assertNotNull("back after settings", banner(a.rootLayout));

        phone.tap(a.infoButtonX, a.infoButtonY, a.infoButtonWidth, a.infoButtonHeight);
        assertNull("hidden under info", banner(a.rootLayout));
        ShadowDialog.getLatestDialog().dismiss();
        phone.run(100);
        assertNotNull("back after info", banner(a.rootLayout));

        phone.controller.pause();
        assertNull("detached on pause", banner(a.rootLayout));
        // Reattaching after resume only shows once 100 ms have passed.
        phone.controller.resume();
        phone.run(100);
        assertNotNull(banner(a.rootLayout));

        settings = DialogsTest.openSettings(phone);
        settings.findViewById(R.id.revoke).performClick();
        // Revoke clears the static overlayCreated flag before the form returns.
        assertFalse(MainActivity.overlayCreated);
        AlertDialog form = consentForm(phone);
        assertNotNull("revoke asks again", form);
        // The form must be a new dialog and not the settings dialog still in place.
        assertTrue(form != settings);
    }
}
