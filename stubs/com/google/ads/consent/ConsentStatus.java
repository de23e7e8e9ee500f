// Stand-in for the outside consent SDK (not served here): the user's ad consent choice.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, PERSONALIZED, NON_PERSONALIZED
}
