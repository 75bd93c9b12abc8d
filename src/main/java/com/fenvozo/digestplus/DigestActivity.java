/*
 * Subclasses call super.onCreate to get the styled action bar; the Up item is handled here and
 * every other menu item falls through to the superclass.
 */
package com.fenvozo.digestplus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

/**
 * Base for the app's screens. It applies the app's action bar background, shows Up and sends it
 * to MainActivity.
 */
public class DigestActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	public Context getContext() {
		return this;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// True reports the Up click as handled.
		boolean superValue = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			// Up starts MainActivity with the activities above it cleared and finishes this
			// screen.
			NavUtils.navigateUpTo(this, new Intent(getContext(), MainActivity.class));
			break;
		default:
			superValue = super.onOptionsItemSelected(item);
			break;
		}

		return superValue;
	}
}
