package com.fenvozo.digestplus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.branenia.library.BraneNiaItemActivity;

import java.io.Serializable;

/**
 * Base for item screens. It applies the app's action bar background and sends Up to MainActivity.
 */
public abstract class DigestItemActivity<T extends Serializable> extends BraneNiaItemActivity<T> {
	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);

		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean superValue = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			// This ID represents the Home or Up button. In the case of this
			// activity, the Up button is shown. Use NavUtils to allow users
			// to navigate up one level in the application structure.
			NavUtils.navigateUpTo(this, new Intent(getContext(), MainActivity.class));
			break;
		default:
			superValue = super.onOptionsItemSelected(item);
			break;
		}

		return superValue;
	}
}
