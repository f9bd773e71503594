// Stand-in for the ad consent SDK (not served here): a geography that replaces the looked-up one.
package com.google.ads.consent;

public enum DebugGeography {
    DEBUG_GEOGRAPHY_NOT_EEA
}
