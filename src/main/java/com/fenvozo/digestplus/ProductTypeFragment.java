/*
 * Shows a list of additional product information for one product type and lets the user narrow it
 * by a main category and then a sub category before submitting. The product type held in mItem
 * drives everything here: it supplies the action bar title, the spinner prompts and the
 * product_type parameter of every query. Choosing a main category reloads the sub category
 * spinner. Pressing submit gives the child ProductTypeListFragment an exact_match scope and logs a
 * Tap event. mItem must come from setItem or the saved bundle before the view is built.
 */
package com.fenvozo.digestplus;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

import com.branenia.library.BraneNiaFragment;
import com.branenia.library.BraneNiaListFragment;
import com.branenia.library.BraneNiaPopupList;
import com.branenia.library.GenericPopupList;
import com.branenia.sdk.digest.models.AdditionalProductInfo;
import com.branenia.sdk.digest.models.ProductTypeList;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.fenvozo.digestplus.view.MainCategorySpinner;
import com.fenvozo.digestplus.view.SubCategorySpinner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductTypeFragment extends BraneNiaFragment {

    /**
     * Its selection supplies main_category; it is hidden when the product type has no main
     * category label.
     */
    private MainCategorySpinner mPrimarySpinner;
    /**
     * Its selection supplies sub_category; it starts disabled, holding only the synthetic All
     * entry, until a main category is picked.
     */
    private SubCategorySpinner mSecondarySpinner;

    /**
     * Child list that shows the results; a new one is created on each inflateView and re-scoped by
     * the submit button.
     */
    private BraneNiaListFragment<AdditionalProductInfo> mFragment;
    /**
     * Product type being browsed; stored under the "item" key so it survives recreation.
     */
    private ProductTypeList mItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restore state before inflateView reads it
            mItem = (ProductTypeList) savedInstanceState.getSerializable("item");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(mItem.getName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("item", mItem);
    }

    /**
     * Call before the view is built, because inflateView and onActivityCreated both dereference
     * mItem.
     */
    public void setItem(ProductTypeList item) {
        mItem = item;
    }
    
    @Override
    protected View inflateView(Bundle savedInstanceState) {
        View rootView = View.inflate(getContext(), R.layout.fragment_product_type_list, null);
        // Keeps this instance, including the spinners and mItem, across configuration changes.
        setRetainInstance(true);

        mPrimarySpinner = (MainCategorySpinner) rootView.findViewById(R.id.primary_spinner);
        mSecondarySpinner = (SubCategorySpinner) rootView.findViewById(R.id.secondary_spinner);

        // Add a fake "all" item when nothing was loaded
        mSecondarySpinner.setOnLoadListener(new BraneNiaPopupList.OnLoadListener<AdditionalProductInfo>() {
            @Override
            public void onLoad(List<AdditionalProductInfo> items) {
                // Only an empty result gets the All entry, so a non-empty list offers no All
                // choice.
                if (items.size() == 0) {
                    AdditionalProductInfo fake = new AdditionalProductInfo();
                    fake.setSubCategory("All");
                    fake.setObjectIdAsString("-1");
                    items.add(0, fake);
                }
                // The selection is cleared after every load, so a sub category picked under the
                // previous main category is not carried into the new list.
                mSecondarySpinner.setItem(null);
            }
        });
        
        // Set the prompts and database filter queries
        if (mItem.getMainCategoryLabel() != null && !mItem.getMainCategoryLabel().isEmpty()) {
            mPrimarySpinner.setPrompt(mItem.getMainCategoryLabel());
            String scope = "get_main_category_list";
            Map<String, String> params = new HashMap<String, String>();
            params.put("product_type", mItem.getName());
            mPrimarySpinner.setQueryScope(scope, params);
            mPrimarySpinner.setOnChangeListener(new GenericPopupList.OnChangeListener<AdditionalProductInfo>() {
                @Override
                public void onChange(AdditionalProductInfo item) {
                    // Ignored when the selection is cleared or the sub spinner is hidden;
                    // otherwise the sub list is reloaded, with main_category read back from the
                    // spinner's current item.
                    if (item != null && mSecondarySpinner.getVisibility() == View.VISIBLE) {
                        mSecondarySpinner.setEnabled(true);
                        String scope = "get_sub_category_list";
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("product_type", mItem.getName());
                        params.put("main_category", mPrimarySpinner.getItem().getMainCategory());
                        mSecondarySpinner.setQueryScope(scope, params);
                    }
                }
            });
        } else {
            mPrimarySpinner.setVisibility(View.GONE);
        }
        // Until a main category is chosen, the sub spinner stays disabled and shows only the All
        // entry, whose id "-1" marks it as no real sub category.
        if (mItem.getSubCategoryLabel() != null && !mItem.getSubCategoryLabel().isEmpty()) {
            mSecondarySpinner.setPrompt(mItem.getSubCategoryLabel());
            mSecondarySpinner.setEnabled(false);
            AdditionalProductInfo fake = new AdditionalProductInfo();
            fake.setSubCategory("All");
            fake.setObjectIdAsString("-1");
            mSecondarySpinner.setItems(Arrays.asList(fake));
        } else {
            mSecondarySpinner.setVisibility(View.GONE);
        }

        // Each inflation places a fresh child in content_frame, replacing any earlier one.
        mFragment = new ProductTypeListFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.content_frame, mFragment).commit();
        
        Button submit = (Button) rootView.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("product_type", mItem.getName());
                // Only spinners with a selection add a filter, so an unselected or hidden spinner
                // widens the match instead of filtering on an empty value.
                if (mPrimarySpinner.getItem() != null) {
                    params.put("main_category", mPrimarySpinner.getItem().getMainCategory());
                }
                if (mSecondarySpinner.getItem() != null 
                        && !mSecondarySpinner.getItem().getObjectId().stringify().equals("-1")) {
                    params.put("sub_category", mSecondarySpinner.getItem().getSubCategory());
                }
                mFragment.setQueryScope("exact_match", params);

                // Label examples: main "A" with sub "B" gives "A : B"; main "A" with All gives
                // "A"; no main with sub "B" gives " : B"; neither gives an empty label.
                String mainCategory = (params.containsKey("main_category")) ? params.get("main_category") : "";
                String label = (params.containsKey("sub_category")) ? mainCategory + " : " + params.get("sub_category") : mainCategory;
                EasyTracker.getInstance(getContext()).send(MapBuilder.createEvent(
                        "Tap",
                        "ProductTypeSearch: " + mItem.getName(),
                        label,
                        null).build());
            }
        });

        return rootView;
    }

}
