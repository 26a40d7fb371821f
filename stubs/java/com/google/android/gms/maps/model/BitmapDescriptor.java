// Stand-in for Google Play services Maps' BitmapDescriptor (not served by any registry): an opaque marker icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
