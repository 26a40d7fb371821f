// Stand-in for Google Play services Maps' CameraUpdate (not served by any registry): holds the values given to CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;
    private final CameraPosition cameraPosition;

    CameraUpdate(LatLng target, Float zoom, CameraPosition cameraPosition) {
        this.target = target;
        this.zoom = zoom;
        this.cameraPosition = cameraPosition;
    }

    /** The target, or null for a zoom-only update. */
    public LatLng getTarget() {
        return cameraPosition != null ? cameraPosition.target : target;
    }

    /** The zoom, or null when the update carries none. */
    public Float getZoom() {
        return cameraPosition != null ? Float.valueOf(cameraPosition.zoom) : zoom;
    }

    /** The camera position for newCameraPosition updates, else null. */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
