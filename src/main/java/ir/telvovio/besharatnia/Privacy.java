/*
 * Shows the fixed frag1 layout, inflated without attaching so that the fragment manager adds it to
 * the container; it keeps no state.
 */
package ir.telvovio.besharatnia;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.daldara.peotry.R;

/**
 * The app's privacy note and tips.
 */
public class Privacy extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag1, container, false);
	}
}
