/*
 * Shows the support phone and email from the first Setting record. The cache is read first, then a
 * server query runs in the background, and both report to one shared callback. If the cache has
 * nothing, a loading dialog is shown, and the callback dismisses it on either success or failure.
 * A failure toast appears only when no cached settings were shown.
 */
package com.fenvozo.digestplus;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;
import android.widget.Toast;

import com.branenia.library.BraneNiaCallback;
import com.branenia.rails_droid.IAPFutureCallback;
import com.branenia.sdk.digest.models.Setting;

import java.util.List;

public class ContactActivity extends DigestActivity {
	private ProgressDialog mDialog;
	private boolean mCacheLoaded = false;
	private TextView mInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		mInfo = (TextView)findViewById(R.id.info);
		mInfo.setMovementMethod(LinkMovementMethod.getInstance());

		IAPFutureCallback<List<Setting>> callback = createCallback();

		// The cache runs first so that mCacheLoaded and the loading dialog are set before any
		// server result is handled.
		loadCache(callback);
		loadServer(callback);
	}

	private BraneNiaCallback<List<Setting>> createCallback() {
		return new BraneNiaCallback<List<Setting>>() {
			public void success(List<Setting> object) {
				// An empty list leaves the text as it is; only the first Setting is ever read.
				if(object.size() > 0) {
					Setting s = object.get(0);
					mInfo.setText(getString(R.string.settings_info, s.getSupportPhone(), s.getSupportEmail()));
				}

				cancelDialog();
			};

			public void failure(Throwable e) {
				super.failure(e);

				cancelDialog();

				// only show the error if nothing could be loaded from cache
				if(!mCacheLoaded) {
					Toast.makeText(getContext(), "Couldn't reach server", Toast.LENGTH_SHORT).show();
				}
			}

			// The handle is nulled after dismissal, so a second result from the other source finds
			// nothing to dismiss. An IllegalArgumentException from dismiss is printed, not
			// rethrown.
			private void cancelDialog() {
				if(mDialog != null) {
					if(mDialog.isShowing()) {
						try {
							mDialog.dismiss();
						} catch(IllegalArgumentException e) {
							e.printStackTrace();
						}
					}

					mDialog = null;
				}
			}
		};
	}

	public void loadCache(IAPFutureCallback<List<Setting>> callback) {
		//load settings from the cache first
		List<Setting> list = Setting.fetchInCacheWithLatestAPCachedRequestPredicate("all", null, 0, Integer.MAX_VALUE);

		// A null or empty cache result shows an indeterminate progress dialog instead, and
		// mCacheLoaded stays false, so a later server failure shows the toast.
		if(list != null && list.size() > 0) {
			mCacheLoaded = true;
			callback.onSuccess(list);
		} else {
			mDialog = ProgressDialog.show(getContext(), "", getString(R.string.msg_loading), true);
			mDialog.show();
		}
	}

	public void loadServer(IAPFutureCallback<List<Setting>> callback) {
		// queryInBackground takes in a settings query and a callback
		Setting.queryInBackground("all", callback);
	}
}
