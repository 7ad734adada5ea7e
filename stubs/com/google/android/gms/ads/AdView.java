package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view, which is not served here: it fetches and
 * shows no ad. It is a plain grey strip of the banner's height that keeps the last request it was
 * asked to load.
 */
public class AdView extends View {
    private AdRequest loadedRequest;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFFE0E0E0);
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getSuggestedMinimumHeight());
    }

    /** No ad is fetched, so the id is not used. */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        // Only stores the request; the SDK's AdView fetches and shows an ad.
        loadedRequest = adRequest;
    }

    /** Releases the banner: it drops its request. */
    public void destroy() {
        loadedRequest = null;
    }

    /** The request of the last loadAd call, or null. */
    public AdRequest getLoadedRequest() {
        return loadedRequest;
    }
}
