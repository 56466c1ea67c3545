// Stand-in for the Places API's Place (com.google.android.gms.location.places): a picked place.
package com.google.android.gms.location.places;

public interface Place {
	CharSequence getName();
}
