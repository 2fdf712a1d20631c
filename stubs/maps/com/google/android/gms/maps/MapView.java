/*
 * Stand-in for Google Maps' MapView, which the app names only as a type and never shows.
 */
package com.google.android.gms.maps;

public class MapView {
}
