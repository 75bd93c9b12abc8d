/*
 * Lists Tool records as one-line rows of their titles. On a tap it wraps the tool in a Document
 * and starts DocumentDetailActivity with it under the "item" extra, so the detail screen receives
 * a Document rather than the raw Tool. Row views come from the inner Adapter, which the base list
 * obtains through createAdapter.
 */
package com.fenvozo.digestplus;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.branenia.library.BraneNiaAdapter;
import com.branenia.library.BraneNiaListFragment;
import com.branenia.sdk.digest.models.Tool;

import java.util.List;

public class ToolsListFragment extends BraneNiaListFragment<Tool> {

    @Override
    protected BraneNiaAdapter<Tool> createAdapter(
            List<Tool> items) {
        return new Adapter(getContext(), items);
    }

    @Override
    protected Class<Tool> getClazz() {
        return Tool.class;
    }

    @Override
    protected void onItemSelected(
            Tool item) {
        Intent detailIntent = new Intent(getContext(), DocumentDetailActivity.class);
        // putExtra accepts only Parcelable or Serializable objects here, so Document must be one
        // of them to travel in the Intent.
        detailIntent.putExtra("item", new Document(getContext(), item));
        startActivity(detailIntent);
    }

    /**
     * Class for displaying known tools in a ListView.
     */
    public class Adapter extends BraneNiaAdapter<Tool> {

        public Adapter(Context context,
                List<Tool> objects) {
            super(context, objects);
        }

        @Override
        public void updateView(View convertView,
                Tool object) {
            TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
            tv.setText(object.getTitle());
            // Converts 5dp to pixels for the current density, for example 10 pixels at a density
            // of 2.0.
            tv.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        }

        @Override
        public View inflateView() {
            return View.inflate(getContext(), android.R.layout.simple_list_item_1, null);
        }

    }
}
