// Stand-in for Google Maps' Marker: the app only keeps fields of this type and calls nothing on them.
package com.google.android.gms.maps.model;

public class Marker {
}
