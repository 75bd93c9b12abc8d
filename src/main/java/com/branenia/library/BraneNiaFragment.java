/*
 * Lets subclasses build the fragment's view: onCreateView ignores the inflater and container and
 * returns what inflateView makes from the saved state.
 */
package com.branenia.library;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A support Fragment whose view comes from {@link #inflateView(Bundle)}.
 */
public abstract class BraneNiaFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflateView(savedInstanceState);
	}

	protected abstract View inflateView(Bundle savedInstanceState);
}
