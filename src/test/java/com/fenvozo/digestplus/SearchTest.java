/*
 * Starts SearchActivity twice, once without and once with the starting-page extra, and checks
 * which ViewPager page is current. It then submits queries through the action bar's SearchView and
 * waits until the book, related content and additional information pages list the expected rows.
 * Each page's rows are read as one "[a, b]" string, and the three strings are joined so that a
 * single waitFor covers all pages.
 */
package com.fenvozo.digestplus;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import backend.BackendTestSupport;

import com.branenia.library.BraneNiaListFragment;
import com.fenvozo.digestplus.view.DigestDocumentDialog;
import com.fenvozo.digestplus.view.SearchView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The search screen as the digest (no page) and product info (page 2) menus open it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends BackendTestSupport {

    private static String rows(BraneNiaListFragment<?> f) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < f.getListAdapter().getCount(); i++) {
            out.add(((TextView) f.getListAdapter().getView(i, null, f.getListView())).getText().toString());
        }
        return out.toString();
    }

    /**
     * Finds the fragment of the given class among the activity's fragments. If none matches, the
     * test fails with the class name as the message.
     */
    private static BraneNiaListFragment<?> page(SearchActivity a, Class<?> clazz) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (clazz.isInstance(f)) {
                return (BraneNiaListFragment<?>) f;
            }
        }
        throw new AssertionError(clazz.getName());
    }

    /** A tap on the first row opens the document through openPDF: here the preview popup. */
    private static void opens(BraneNiaListFragment<?> f, String title) {
        f.getListView().performItemClick(null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DigestDocumentDialog);
        assertEquals(title, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        // Dismissed so no preview stays open before the next page's row is tapped.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void search() throws Exception {
        // Without EXTRA_STARTING_PAGE, the pager starts at page 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        SearchActivity first = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertEquals(0, ((ViewPager) first.findViewById(R.id.pager)).getCurrentItem());

        // The same intent, now with page 2, as the product info search item sends it.
        intent.putExtra(SearchActivity.EXTRA_STARTING_PAGE, 2);
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertEquals(2, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
        BraneNiaListFragment<?> books = page(a, SearchBookFragment.class);
        BraneNiaListFragment<?> related = page(a, SearchRelatedContentFragment.class);
        BraneNiaListFragment<?> info = page(a, SearchAdditionalInformationFragment.class);
        // Before any query, all three lists are empty.
        assertEquals("[][][]", rows(books) + rows(related) + rows(info));

        SearchView field = (SearchView) a.getSupportActionBar().getCustomView();
        // Passing true submits the query, so all three pages run their searches.
        field.setQuery("panelboard", true);
        waitFor(() -> (rows(books) + rows(related) + rows(info)).equals(
                "[Full Digest 176, Section 2][Panelboard Dimension Drawings][Lighting Panelboard Guide, Power Panelboard Guide]"));
        opens(books, "Full Digest 176");
        opens(related, "Panelboard Dimension Drawings");
        opens(info, "Lighting Panelboard Guide");

        // A term with no matches empties every page again.
        field.setQuery("no such term", true);
        waitFor(() -> (rows(books) + rows(related) + rows(info)).equals("[][][]"));
    }
}
