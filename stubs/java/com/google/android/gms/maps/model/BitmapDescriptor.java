// Stand-in for Google Play services Maps' BitmapDescriptor (not served by any registry): records where a marker icon came from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /** Test-only: the drawable id for fromResource icons, else 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** Test-only: the hue for defaultMarker icons, else NaN. */
    public float getHue() {
        return hue;
    }
}
