// Stand-in for Google Mobile Ads' AdView (not served by any registry): a banner container that never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is ever shown. */
    public void loadAd(AdRequest adRequest) {
    }
}
