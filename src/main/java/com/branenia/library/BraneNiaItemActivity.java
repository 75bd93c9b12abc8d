package com.branenia.library;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import java.io.Serializable;

/**
 * A screen showing one item, passed to it as the Serializable "item" Intent extra.
 */
public abstract class BraneNiaItemActivity<T extends Serializable> extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@SuppressWarnings("unchecked")
	public T getItem() {
		return (T) getIntent().getSerializableExtra("item");
	}

	public Context getContext() {
		return this;
	}
}
