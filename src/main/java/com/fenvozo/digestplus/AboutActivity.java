/*
 * Displays the about layout beneath the styled action bar and Up button it inherits from
 * DigestActivity.
 */
package com.fenvozo.digestplus;

import android.os.Bundle;

/**
 * Shows the about text.
 */
public class AboutActivity extends DigestActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);
	}
}
