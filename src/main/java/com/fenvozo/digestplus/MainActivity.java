/*
 * Home screen that fills two text views from the first Setting record. It shows cached settings or
 * bundled strings at once, then whatever the background server query returns. Four buttons open
 * the full digest, the supplemental digest, product info and tools screens, and each tap is logged
 * to analytics. The options menu opens the contact or about screens and offers a cache clear that
 * must be confirmed in a DigestDialog.
 */
package com.fenvozo.digestplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.branenia.library.BraneNiaCallback;
import com.branenia.rails_droid.IAPFutureCallback;
import com.branenia.sdk.digest.models.Setting;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.fenvozo.digestplus.view.DigestDialog;

import java.util.List;

public class MainActivity extends DigestActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home);

		// This screen is the target that DigestItemActivity's Up button navigates to, so it shows
		// no Up affordance itself.
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		IAPFutureCallback<List<Setting>> callback = createCallback();

		// The cache load runs first so the text views are filled before the network result. A
		// later server result with a Setting overwrites them.
		loadCache(callback);
		loadServer(callback);

		View fullDigest = findViewById(R.id.full_digest);
		fullDigest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent section = new Intent(getContext(), SectionDetailActivity.class);
				// The digest variant is passed under SectionDetailActivity's TYPE key as the enum
				// constant's name, for example "Full" or "Supplemental".
				section.putExtra(SectionDetailActivity.TYPE, SectionDetailActivity.DigestType.Full.name());
				startActivity(section);

				EasyTracker.getInstance(getContext()).send(MapBuilder.createEvent("Tap", "buttonTapped", "Digest", null).build());
			}
		});

		View supplementalDigest = findViewById(R.id.supplemental_digest);
		supplementalDigest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent section = new Intent(getContext(), SectionDetailActivity.class);
				section.putExtra(SectionDetailActivity.TYPE, SectionDetailActivity.DigestType.Supplemental.name());
				startActivity(section);

				EasyTracker.getInstance(getContext()).send(MapBuilder.createEvent("Tap", "buttonTapped", "Supplemental Digest", null).build());
			}
		});

		View productInfo = findViewById(R.id.additional_info);
		productInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getContext(), ProductInfoActivity.class));

				EasyTracker.getInstance(getContext()).send(MapBuilder.createEvent("Tap", "buttonTapped", "Additional Product Info", null).build());
			}
		});

		View tools = findViewById(R.id.tools);
		tools.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getContext(), ToolsActivity.class));

				EasyTracker.getInstance(getContext()).send(MapBuilder.createEvent("Tap", "buttonTapped", "Tools", null).build());
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean superValue = true;

		// Both the settings item and the contact item open ContactActivity, but only the settings
		// item logs an analytics event. Items handled here return true without calling super.
		if(item.getItemId() == R.id.settings) {
			startActivity(new Intent(getContext(), ContactActivity.class));

			EasyTracker.getInstance(getContext()).send(MapBuilder.createEvent("Tap", "buttonTapped", "Settings", null).build());
		} else if(item.getItemId() == R.id.contact) {
			startActivity(new Intent(getContext(), ContactActivity.class));
		} else if(item.getItemId() == R.id.about) {
			startActivity(new Intent(getContext(), AboutActivity.class));
		} else if(item.getItemId() == R.id.clear) {
			DigestDialog.Builder builder = new DigestDialog.Builder(getContext());
			builder.setTitle(R.string.menu_prompt_clear_title);
			builder.setMessage(R.string.menu_prompt_clear_message);

			// The cache is cleared only when OK is pressed; each button logs whether the deletion
			// was confirmed or declined.
			builder.setPositiveButton(android.R.string.ok, new DigestDialog.OnClickListener() {
				@Override
				public void onClick() {
					PDFDownloader.clearCache(getContext());
					Toast.makeText(getContext(), R.string.msg_cache_cleared, Toast.LENGTH_SHORT).show();

					EasyTracker.getInstance(getContext()).send(MapBuilder.createEvent("Tap", "deleteButtonTapped", "Confirmed", null).build());
				}
			});

			builder.setNegativeButton(android.R.string.cancel, new DigestDialog.OnClickListener() {
				@Override
				public void onClick() {
					EasyTracker.getInstance(getContext()).send(MapBuilder.createEvent("Tap", "deleteButtonTapped", "Declined", null).build());
				}
			});

			DigestDialog dialog = builder.create();
			dialog.show();
		} else {
			superValue = super.onOptionsItemSelected(item);
		}

		return superValue;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		getMenuInflater().inflate(R.menu.home_menu, menu);

		return true;
	}

	private BraneNiaCallback<List<Setting>> createCallback() {
		return new BraneNiaCallback<List<Setting>>() {
			public void success(List<Setting> object) {
				// An empty list leaves the current texts in place. Unlike ContactActivity, this
				// callback overrides no failure method, so a server error keeps whatever loadCache
				// displayed.
				if(object.size() > 0) {
					Setting s = object.get(0);

					TextView mainDetailsTitle = (TextView)findViewById(R.id.main_details_title);
					TextView mainDetails = (TextView)findViewById(R.id.main_details);
					mainDetailsTitle.setText(s.getHomePageTextOne());
					mainDetails.setText(s.getHomePageTextTwo());
				}
			};
		};
	}

	public void loadCache(IAPFutureCallback<List<Setting>> callback) {
		//load settings from the cache first, falling back to the bundled texts
		List<Setting> list = Setting.fetchInCacheWithLatestAPCachedRequestPredicate("all", null, 0, Integer.MAX_VALUE);

		// With nothing cached, the bundled strings are shown, so the screen does not wait on the
		// network to show text.
		if(list != null && list.size() > 0) {
			callback.onSuccess(list);
		} else {
			TextView mainDetailsTitle = (TextView)findViewById(R.id.main_details_title);
			TextView mainDetails = (TextView)findViewById(R.id.main_details);
			mainDetailsTitle.setText(R.string.main_details_title);
			mainDetails.setText(R.string.main_details);
		}
	}

	public void loadServer(IAPFutureCallback<List<Setting>> callback) {
		// queryInBackground takes in a settings query and a callback
		Setting.queryInBackground("all", callback);
	}
}
