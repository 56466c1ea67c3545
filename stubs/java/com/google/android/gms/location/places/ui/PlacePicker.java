// Stand-in for the Places API's PlacePicker (com.google.android.gms.location.places.ui): the intent of the
// place-picking screen and the place it returns (its name in the result Intent's extra "name").
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;

public class PlacePicker {
	public static class IntentBuilder {
		/**
		 * Never throws here, unlike the real builder without Play services.
		 */
		public Intent build(Context context) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
			return new Intent("com.google.android.gms.location.places.ui.PICK_PLACE");
		}
	}

	public static Place getPlace(Intent intent, Context context) {
		String name = intent == null ? null : intent.getStringExtra("name");
		return () -> name;
	}
}
