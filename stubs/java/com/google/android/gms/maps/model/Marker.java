// Stand-in for Google Maps v2's Marker (com.google.android.gms.maps.model); the code only names the type.
package com.google.android.gms.maps.model;

public final class Marker {
}
