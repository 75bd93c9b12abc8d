package com.fenvozo.digestplus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.view.ViewGroup;

import com.fenvozo.digestplus.view.SearchView;

/**
 * Searches the sections, the related content and the additional product info. The search field
 * sits in the action bar; each kind of result has its own page. EXTRA_STARTING_PAGE chooses the
 * page shown first.
 */
public class SearchActivity extends DigestActivity {
	/**
	 * Intent extra key holding the index of the first page shown: 0 sections, 1 related content,
	 * 2 additional product info.
	 */
	public static String EXTRA_STARTING_PAGE = "starting_page";

	private static final int PAGE_BOOKS = 0;
	private static final int PAGE_RELATED_CONTENT = 1;
	static final int PAGE_ADDITIONAL_INFORMATION = 2;

	private SearchView mSearchView;
	private ViewPager mPager;
	/** The page fragments, new or restored by the fragment manager. */
	private final Fragment[] mPages = new Fragment[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search);

		mSearchView = new SearchView(getSupportActionBar().getThemedContext());
		mSearchView.setIconifiedByDefault(false);
		mSearchView.setQueryHint(getString(R.string.title_search));
		mSearchView.setOnQueryTextListener(new OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				search(query);
				mSearchView.clearFocus();
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(mSearchView);

		mPager = (ViewPager) findViewById(R.id.pager);
		// All pages stay alive, so each one takes every search term.
		mPager.setOffscreenPageLimit(mPages.length - 1);
		mPager.setAdapter(new PagesAdapter(getSupportFragmentManager()));

		if (savedInstanceState == null) {
			mPager.setCurrentItem(getIntent().getIntExtra(EXTRA_STARTING_PAGE, PAGE_BOOKS));
		}
	}

	private void search(String searchTerm) {
		if (mPages[PAGE_BOOKS] != null) {
			((SearchBookFragment) mPages[PAGE_BOOKS]).setSearchTerm(searchTerm);
		}
		if (mPages[PAGE_RELATED_CONTENT] != null) {
			((SearchRelatedContentFragment) mPages[PAGE_RELATED_CONTENT]).setSearchTerm(searchTerm);
		}
		if (mPages[PAGE_ADDITIONAL_INFORMATION] != null) {
			((SearchAdditionalInformationFragment) mPages[PAGE_ADDITIONAL_INFORMATION]).setSearchTerm(searchTerm);
		}
	}

	private class PagesAdapter extends FragmentPagerAdapter {

		public PagesAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case PAGE_BOOKS:
				return new SearchBookFragment();
			case PAGE_RELATED_CONTENT:
				return new SearchRelatedContentFragment();
			default:
				return new SearchAdditionalInformationFragment();
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Also called for pages the fragment manager restored, which getItem never sees.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			mPages[position] = fragment;
			return fragment;
		}

		@Override
		public int getCount() {
			return mPages.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
			case PAGE_BOOKS:
				return getString(R.string.search_page_sections);
			case PAGE_RELATED_CONTENT:
				return getString(R.string.search_page_related_content);
			default:
				return getString(R.string.search_page_additional_info);
			}
		}
	}
}
