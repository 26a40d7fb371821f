// Stand-in for Google Play services Maps' UiSettings (not served by any registry): accepts the two gesture flags the app sets.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
