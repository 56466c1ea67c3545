// Stand-in for Google Maps v2's MapFragment (com.google.android.gms.maps): a Fragment holding one GoogleMap.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns an empty layout here, where Google Maps' MapFragment shows a map view.
		return new FrameLayout(inflater.getContext());
	}

	public final GoogleMap getMap() {
		if (map == null && getActivity() != null) map = new GoogleMap(getActivity());
		return map;
	}
}
