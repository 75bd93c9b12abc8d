/*
 * Runs keyword searches over additional product information and opens a tapped result as a PDF.
 * The list begins with a Query built from null. Each setSearchTerm call writes the term into the
 * shared mParams map under "search" and re-scopes the list with keyword_search_mobile. Rows show
 * the title plus a checkmark telling whether PDFDownloader already holds the file, and a tap logs
 * an analytics event.
 */
package com.fenvozo.digestplus;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.branenia.library.BraneNiaAdapter;
import com.branenia.library.BraneNiaListFragment;
import com.branenia.sdk.digest.models.AdditionalProductInfo;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAdditionalInformationFragment extends BraneNiaListFragment<AdditionalProductInfo> {

    /**
     * Scope name for every search made here; it differs from the keyword_search used by the book
     * and related content searches.
     */
    private final String mScope = "keyword_search_mobile";
    /**
     * Reused for every search; "search" is the only key ever written, so each new term overwrites
     * the previous one.
     */
    private final Map<String, String> mParams = new HashMap<String, String>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance, and so mParams, across configuration changes.
        setRetainInstance(true);
        // Runs on every activity creation, so a term set before this point is followed by another
        // setQueryScope call with the null Query.
        setQueryScope(new Query(null));
    }

    @Override
    protected Class<AdditionalProductInfo> getClazz() {
        return AdditionalProductInfo.class;
    }

    @Override
    protected BraneNiaAdapter<AdditionalProductInfo> createAdapter(List<AdditionalProductInfo> items) {
        return new AdditionalProductInfoAdapter(getContext(), items);
    }

    @Override
    protected void onItemSelected(AdditionalProductInfo object) {
        PDFDownloader.openPDF(getContext(), new Document(object));
        EasyTracker.getInstance(getContext()).send(MapBuilder.createEvent(
                "Tap",
                "additionalProductInfoPopupTapped",
                object.getTitle(),
                null).build());
    }

    /**
     * Safe to call repeatedly in sequence: each call passes the same map instance, now holding the
     * latest term, to setQueryScope.
     */
    public void setSearchTerm(String searchTerm) {
        mParams.put("search", searchTerm);
        setQueryScope(mScope, mParams);
    }

    public class AdditionalProductInfoAdapter extends BraneNiaAdapter<AdditionalProductInfo> {

        public AdditionalProductInfoAdapter(Context context, List<AdditionalProductInfo> objects) {
            super(context, objects);
        }

        @Override
        public View inflateView() {
            return View.inflate(getContext(), android.R.layout.simple_list_item_1, null);
        }

        @Override
        public void updateView(View convertView, AdditionalProductInfo object) {
            TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
            tv.setText(object.getTitle());

            int cachedIcon;
            PDFDownloader.Cached cached = PDFDownloader.fileCached(getContext(), new Document(object));
            // Any state except DOESNT_EXIST gets the small checkmark; a missing file gets the gray
            // one.
            if (!cached.equals(PDFDownloader.Cached.DOESNT_EXIST)) {
                cachedIcon = R.drawable.small_checkmark_icon;
            }
            else {
                cachedIcon = R.drawable.checkmark_icon_gray;
            }
            // Only the left drawable changes; entries 1 to 3 carry over the top, right and bottom
            // drawables.
            tv.setCompoundDrawablesWithIntrinsicBounds(cachedIcon == 0 ? null : SearchAdditionalInformationFragment.this.getResources().getDrawable(cachedIcon),
                    tv.getCompoundDrawables()[1], tv.getCompoundDrawables()[2], tv.getCompoundDrawables()[3]);
            // Padding is 5 dp in pixels, e.g. 15 px on a density 3.0 screen.
            tv.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, SearchAdditionalInformationFragment.this.getResources().getDisplayMetrics()));
        }

    }

}
