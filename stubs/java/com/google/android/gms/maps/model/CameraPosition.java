// Stand-in for Google Play services Maps' CameraPosition (not served by any registry): a camera position built with a Builder, which the stand-in map accepts.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    CameraPosition() {
    }

    public static final class Builder {
        public Builder() {
        }

        public Builder target(LatLng location) {
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        public Builder tilt(float tilt) {
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition();
        }
    }
}
