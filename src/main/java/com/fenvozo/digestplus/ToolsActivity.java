/*
 * Hosts the tools list in its content frame, adding ToolsListFragment only on first creation
 * because the fragment manager restores it afterwards.
 */
package com.fenvozo.digestplus;

import android.os.Bundle;

/**
 * An activity representing a list of known tools.
 */
public class ToolsActivity extends DigestActivity {

    @Override
    protected void onCreate(
        Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tools);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new ToolsListFragment()).commit();
        }
    }

}
