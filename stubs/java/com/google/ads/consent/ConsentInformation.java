// Stand-in for the Google consent-library's ConsentInformation (not served by any registry): always answers a fixed non-EEA, PERSONALIZED status.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class ConsentInformation {
    private ConsentInformation() {
    }

    /** Holds no state, so each call may return a new instance. */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    /**
     * Like the real (network-backed) call, answers asynchronously: posts
     * listener.onConsentInfoUpdated(PERSONALIZED) to the main looper. Never fails.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(ConsentStatus.PERSONALIZED);
            }
        });
    }

    /** The stand-in user is never in the EEA. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return false;
    }

    public void setConsentStatus(ConsentStatus status) {
    }

    public List<AdProvider> getAdProviders() {
        return new ArrayList<>();
    }
}
