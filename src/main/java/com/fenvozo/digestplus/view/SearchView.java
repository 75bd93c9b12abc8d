/*
 * Extends the support SearchView to swap in app search and close icons, use a white hint colour,
 * and prefix the hint with an inline search icon. The constructors look up the inner views by
 * their ids and apply the decoration. setQueryHint rebuilds the decorated hint each time it
 * changes.
 */
package com.fenvozo.digestplus.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenvozo.digestplus.R;

public class SearchView extends android.support.v7.widget.SearchView {

	/**
	 * The inner text field, kept so that each later hint update can restyle it.
	 */
	private SearchAutoComplete mQueryTextView;

	public SearchView(Context context) {
		super(context);
		updateIcons();
	}
	
	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateIcons();
	}
	
	private void updateIcons() {
		mQueryTextView = (SearchAutoComplete) findViewById(R.id.search_src_text);
		
		ImageView search = (ImageView) findViewById(R.id.search_button);
		ImageView close = (ImageView) findViewById(R.id.search_close_btn);
		
		search.setImageResource(R.drawable.menu_search);
		close.setImageResource(R.drawable.menu_delete);
		
		mQueryTextView.setHintTextColor(Color.WHITE);
		
		updateQueryHint();
	}
	
	/**
	 * Builds "   " + hint and places the icon over index 1, leaving one space on each side. For
	 * example, "Find" becomes "   Find" with the icon drawn between the first and third spaces.
	 */
	private CharSequence getDecoratedHint(CharSequence hintText) {
	    // prefix hint with a search icon
	    // need to embed a text that will be replaced by the icon
		SpannableStringBuilder ssb = new SpannableStringBuilder("   ");
		ssb.append(hintText);

		Drawable searchIcon = getContext()
				.getResources()
				.getDrawable(R.drawable.menu_search);

	    // The icon is 1.25 times the text size. For example, 16px text gives a 20x20 px icon.
	    final int textSize = (int) (mQueryTextView.getTextSize() * 1.25);
	    searchIcon.setBounds(0, 0, textSize, textSize);

	    ssb.setSpan(new ImageSpan(searchIcon), 1, 2,
	            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	    return ssb;
	}

	private void updateQueryHint() {
	    // With no hint set, an empty hint is decorated, so the icon still shows by itself.
	    if (getQueryHint() != null) {
			mQueryTextView.setHint(getDecoratedHint(getQueryHint()));
	    } else {
			mQueryTextView.setHint(getDecoratedHint(""));
	    }
	}

	@Override
	public void setQueryHint(CharSequence hint) {
		// The superclass is called first so that getQueryHint already returns the new hint when
		// updateQueryHint reads it.
		super.setQueryHint(hint);
		
		updateQueryHint();
	}

}
