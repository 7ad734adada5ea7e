package com.google.ads.consent;

/**
 * Stand-in for the Consent SDK's consent status.
 */
public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
