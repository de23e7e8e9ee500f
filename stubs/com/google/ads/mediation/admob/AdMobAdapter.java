// Stand-in for the outside ad mediation adapter (not served here); the app only names its class.
package com.google.ads.mediation.admob;

/**
 * Empty here, unlike the library's real adapter.
 */
public class AdMobAdapter {
}
