package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's ad size, in dp. The adaptive banner is as wide as
 * asked and 50 dp high.
 */
public final class AdSize {
    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getLandscapeAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Always 50 dp high, unlike the SDK.
        return new AdSize(width, 50);
    }
}
