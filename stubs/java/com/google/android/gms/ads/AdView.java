// Stand-in for Google Mobile Ads' AdView (not served by any registry): a banner container that never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Records the request; no ad is ever shown. */
    public void loadAd(AdRequest adRequest) {
        lastRequest = adRequest;
    }

    /** Test-only: the last request passed to loadAd, or null. */
    public AdRequest getLastAdRequest() {
        return lastRequest;
    }
}
