// Stand-in for the outside consent SDK (not served here): callbacks of the consent form. c() is
// called once the form is loaded, d() once it is shown.
package com.google.ads.consent;

public abstract class ConsentFormListener {

    public void c() {
    }

    public void d() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String reason) {
    }
}
