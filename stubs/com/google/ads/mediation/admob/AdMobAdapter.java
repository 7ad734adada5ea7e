package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob mediation adapter: only the class that network extras are keyed by.
 */
public class AdMobAdapter {
}
