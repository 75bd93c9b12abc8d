package com.fenvozo.digestplus;

import android.os.Bundle;

/**
 * An activity hosting the list of product type lists; a chosen list replaces it in the same
 * frame.
 */
public class ProductInfoActivity extends DigestActivity {

    @Override
    protected void onCreate(
        Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tools layout is a bare content_frame, which is all this screen needs too.
        setContentView(R.layout.activity_tools);

        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new ProductInfoListFragment()).commit();
        }
    }

}
