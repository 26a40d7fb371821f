// Stand-in for Google Play services Maps' CameraUpdate (not served by any registry): a camera move that the stand-in map accepts.
package com.google.android.gms.maps;

public final class CameraUpdate {
    CameraUpdate() {
    }
}
