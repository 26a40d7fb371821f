// Stand-in for the AdMob mediation adapter class AdMobAdapter (not served by any registry): only its class literal is used, as a network-extras key.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
