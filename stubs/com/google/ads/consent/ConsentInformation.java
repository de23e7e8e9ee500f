// Stand-in for the outside consent SDK (not served here). It keeps the consent status on this
// device and answers a consent information request later on the main thread, as the real service
// does after its network round trip. Consent is always required here.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    // The status lives in the device's preferences, so every instance sees the same one.
    public static ConsentInformation getInstance(Context context) {
        // A new object each call, unlike the SDK's single instance.
        return new ConsentInformation(context);
    }

    /**
     * Ignores publisherIds and never calls onFailedToUpdateConsentInfo, unlike the SDK, which
     * queries its server.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(status());
            }
        }, 300L);
    }

    public boolean h() {
        return true;
    }

    ConsentStatus status() {
        return ConsentStatus.valueOf(preferences.getString("status", ConsentStatus.UNKNOWN.name()));
    }

    void store(ConsentStatus status) {
        preferences.edit().putString("status", status.name()).apply();
    }
}
