/*
 * A popup list of AdditionalProductInfo items, labelled "main_category". Every constructor calls
 * setup, so the label is set whether the view is made in code or inflated from XML.
 */
package com.fenvozo.digestplus.view;

import android.content.Context;
import android.util.AttributeSet;

import com.branenia.library.BraneNiaPopupList;
import com.branenia.sdk.digest.models.AdditionalProductInfo;

public class MainCategorySpinner extends BraneNiaPopupList<AdditionalProductInfo> {
	
	public MainCategorySpinner(Context context) {
		super(context);
		setup();
	}
	
	public MainCategorySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public MainCategorySpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}

	private void setup() {
		setLabel("main_category");
	}

	/**
	 * Returns the item class for the base popup list to use for its typed entries.
	 */
	@Override
	protected Class<AdditionalProductInfo> getClazz() {
		return AdditionalProductInfo.class;
	}

}
