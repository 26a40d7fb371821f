// Stand-in for Google Mobile Ads' LoadAdError (not served by any registry): the error handed to a failed ad load.
package com.google.android.gms.ads;

public class LoadAdError {
    public LoadAdError() {
    }
}
