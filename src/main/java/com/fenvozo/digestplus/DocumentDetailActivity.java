/*
 * Uses the LIB intent extra to choose the fragment. In reader mode a PDFReaderFragment gets the
 * local file named by FILE_NAME; otherwise a DocumentDetailFragment gets the serialized "item"
 * extra. The fragment is added only on a fresh start, because after recreation the fragment
 * manager restores it. In reader mode a cache view lets the user save the file, and it is hidden
 * when CACHED is true. In fragment mode the back key first steps through the WebView history. An
 * options menu switches between locking the screen orientation and following the sensor.
 */
package com.fenvozo.digestplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * Shows a single document, either in the PDF reader or in a
 * {@link DocumentDetailFragment}.
 */
public class DocumentDetailActivity extends DigestItemActivity<Document> {
	/**
	 * Intent extra keys: FILE_NAME names the local PDF, CACHED says whether it is already saved,
	 * and LIB selects reader mode.
	 */
	public static String FILE_NAME = "file_name";
	public static String CACHED = "cached";
	public static String LIB = "lib";

	private boolean mFileCached;
	private boolean mOrientationLocked;

	/**
	 * Set only in fragment mode, including after recreation; it stays null in reader mode, which
	 * turns off the back-key handling in onKeyDown.
	 */
	DocumentDetailFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_document_detail);

		getSupportActionBar().setTitle(getItem().getTitle());

		// Create the detail fragment and add it to the activity
		// using a fragment transaction.
		if (savedInstanceState == null) {
			if(getIntent().getBooleanExtra(LIB, false)) {
				Bundle arguments = new Bundle();
				arguments.putString(PDFReaderFragment.FILE_NAME, getIntent().getStringExtra(FILE_NAME));
				PDFReaderFragment fragment = new PDFReaderFragment();
				fragment.setArguments(arguments);
				getSupportFragmentManager().beginTransaction().add(R.id.item_detail_container, fragment).commit();

				mFileCached = getIntent().getBooleanExtra(CACHED, false);

				final View cache = findViewById(R.id.cache);
				cache.setVisibility(mFileCached ? View.GONE : View.VISIBLE);
				cache.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The view is hidden before the save starts, so it cannot be tapped again
						// on this screen. The tap then stores the file through PDFDownloader and
						// logs an analytics event.
						cache.setVisibility(View.GONE);
						PDFDownloader.saveCachedFile(getContext(), getItem());
						EasyTracker.getInstance(getContext()).send(MapBuilder.createEvent("Tap", "saveFileTapped", getItem().getTitle(), null).build());
					}
				});
			} else {
				Bundle arguments = new Bundle();
				arguments.putSerializable("item", getIntent().getSerializableExtra("item"));
				mFragment = new DocumentDetailFragment();
				mFragment.setArguments(arguments);
				getSupportFragmentManager().beginTransaction().add(R.id.item_detail_container, mFragment).commit();

				EasyTracker.getInstance(getContext()).send(MapBuilder.createEvent("Tap", "openWebsite", ((Document)getIntent().getSerializableExtra("item")).getTitle(), null).build());
			}
		} else if (!getIntent().getBooleanExtra(LIB, false)) {
			// After recreation in fragment mode, the restored fragment is looked up again so
			// onKeyDown can reach its WebView.
			mFragment = (DocumentDetailFragment) getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with WebView history goes back one page and consumes the event; otherwise the
		// activity's normal back handling runs.
		if(mFragment != null && event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if(mFragment.getWebView().canGoBack()) {
					mFragment.getWebView().goBack();
					return true;
				}

				break;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		getMenuInflater().inflate(R.menu.doc_menu, menu);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu (Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Exactly one of lock and unlock is visible, matching mOrientationLocked.
		// supportInvalidateOptionsMenu in onOptionsItemSelected makes this run again after each
		// toggle.
		menu.findItem(R.id.lock).setVisible(!mOrientationLocked);
		menu.findItem(R.id.unlock).setVisible(mOrientationLocked);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean superValue = true;

		switch (item.getItemId()) {
		case R.id.lock:
			mOrientationLocked = true;
			supportInvalidateOptionsMenu();
			setRequestedOrientation(getOrientationLock(getContext()));
			break;

		case R.id.unlock:
			mOrientationLocked = false;
			supportInvalidateOptionsMenu();
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			break;

		default:
			superValue = super.onOptionsItemSelected(item);
			break;
		}

		return superValue;
	}

	/**
	 * On API 18 and above, SCREEN_ORIENTATION_LOCKED freezes whatever orientation is current.
	 * Older devices need an explicit value: portrait becomes reverse portrait when the display
	 * rotation is 90 or 180 degrees, and landscape becomes reverse landscape at 180 or 270. Below
	 * FROYO the rotation is not queried, so plain portrait or landscape is returned.
	 */
	@SuppressLint("InlinedApi")
	private int getOrientationLock(Context context) {
		int lockType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			lockType = ActivityInfo.SCREEN_ORIENTATION_LOCKED;
			return lockType;
		}

		switch (context.getResources().getConfiguration().orientation)
		{
		case Configuration.ORIENTATION_PORTRAIT:
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
				return lockType;
			}

			if (Activity.class.isAssignableFrom(context.getClass())) {
				int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
				if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_180) {
					lockType = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				}
			}
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
				lockType = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			}

			if (Activity.class.isAssignableFrom(context.getClass())) {
				lockType = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
				if (rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270) {
					lockType = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				}
			}
			break;
		}

		return lockType;
	}
}
