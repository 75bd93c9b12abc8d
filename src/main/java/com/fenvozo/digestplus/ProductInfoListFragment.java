/*
 * Lists product type lists in order of their sort order, queried with an exact-match scope and a
 * disable_on_mobile parameter of "false". Tapping a row pushes a ProductTypeFragment onto the back
 * stack and logs an analytics event. The search menu item opens SearchActivity on its
 * additional-information page and logs its own event. Rows are plain single-line text views with a
 * small drawable padding.
 */
package com.fenvozo.digestplus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.branenia.library.BraneNiaAdapter;
import com.branenia.library.BraneNiaListFragment;
import com.branenia.sdk.digest.models.AdditionalProductInfo;
import com.branenia.sdk.digest.models.ProductTypeList;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list fragment showing the product type lists. Selecting an item opens
 * a {@link ProductTypeFragment}.
 */
public class ProductInfoListFragment extends BraneNiaListFragment<ProductTypeList> {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		setSort(new Comparator<ProductTypeList>() {

			@Override
			public int compare(ProductTypeList lhs, ProductTypeList rhs) {
				// Ascending by sort order: lists with 3 and 7 give -4, so the 3 comes first.
				return lhs.getSortOrder() - rhs.getSortOrder();
			}
		});
		String scope = "exact_match"; 
		Map<String, String> params = new HashMap<String, String>();
		params.put("disable_on_mobile", "false");
		setQueryScope(scope, params);
	}
	
	@Override
	public void onResume() {
		// Set on every resume, so the title comes back when the user returns from
		// ProductTypeFragment; the host must be an ActionBarActivity.
		super.onResume();
		((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(R.string.title_product_info);
	}

	@Override
	protected BraneNiaAdapter<ProductTypeList> createAdapter(List<ProductTypeList> items) {
		return new InfoAdapter(getContext(), items);
	}
	
	/**
	 * Sets options menu to display search button
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.digest_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Opens the search screen when the search button is tapped
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.search:
			Intent intent = new Intent(getContext(), SearchActivity.class);
			intent.putExtra(SearchActivity.EXTRA_STARTING_PAGE, SearchActivity.PAGE_ADDITIONAL_INFORMATION);
			startActivity(intent);
			EasyTracker.getInstance(getContext()).send(MapBuilder.createEvent("Tap", "searchTapped", "Additional Product Info", null).build());
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * An overload, not an override: it wraps the info in a Document and opens it with
	 * PDFDownloader.openPDF, which shows the preview dialog when no stored copy exists.
	 */
	protected void onItemSelected(AdditionalProductInfo item) {
		PDFDownloader.openPDF(getContext(), new Document(item));
	}

	@Override
	protected void onItemSelected(ProductTypeList item) {
		ProductTypeFragment fragment = new ProductTypeFragment();
		fragment.setItem(item);
		// addToBackStack lets the back key return to this list.
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
		EasyTracker.getInstance(getContext()).send(MapBuilder.createEvent("Tap", "productTypeRowTapped", item.getName(), null).build());
	}

	@Override
	protected Class<ProductTypeList> getClazz() {
		return ProductTypeList.class;
	}
	
	/**
	 * An inner class, so it can reach the fragment's resources for the dp conversion; each row is
	 * android.R.layout.simple_list_item_1 showing the list's name.
	 */
	public class InfoAdapter extends BraneNiaAdapter<ProductTypeList> {

		public InfoAdapter(Context context, List<ProductTypeList> objects) {
			super(context, objects);
		}

		@Override
		public View inflateView() {
			return View.inflate(getContext(), android.R.layout.simple_list_item_1, null);
		}

		@Override
		public void updateView(View convertView, ProductTypeList object) {
			TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
			tv.setText(object.getName());
			// 5 dp is converted to pixels and truncated: density 1.5 gives 7.5, set as 7 px.
			tv.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, ProductInfoListFragment.this.getResources().getDisplayMetrics()));
		}	
	}
}
