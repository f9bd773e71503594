// Stand-in for the ad consent SDK (not served here): the consent statuses the app stores.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
