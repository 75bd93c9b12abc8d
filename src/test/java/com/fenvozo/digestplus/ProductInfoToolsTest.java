/*
 * Opens the additional product info and tools activities the way the home screen does, then checks
 * the lists they load and the screens their rows start. Helper methods read a list fragment's rows
 * as one "[a, b]" string, drive a GenericPopupList through its AlertDialog, open a product type
 * from the types list, and submit its choices. The productInfo test chains these helpers through
 * three product types, then saves the activity's state and restores it. Lists and popup items load
 * asynchronously, so the test repeats its checks with waitFor until the expected values appear.
 */
package com.fenvozo.digestplus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.BackendTestSupport;

import com.branenia.library.BraneNiaListFragment;
import com.branenia.library.GenericPopupList;
import com.fenvozo.digestplus.view.DigestDocumentDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The additional product info and tools screens, each opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ProductInfoToolsTest extends BackendTestSupport {

    /**
     * Builds a fully set-up MainActivity, clicks the given button and checks that the started
     * intent targets clazz. The new activity is built from that intent, so it receives the
     * intent's extras.
     */
    private static <T extends Activity> T openFromHome(int button, Class<T> clazz) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(button).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(clazz.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(clazz, next).setup().get();
    }

    /**
     * Renders each adapter row with no view to recycle and collects its text. List.toString gives
     * the "[a, b, c]" form the tests compare against, and an empty adapter gives "[]". Each row
     * view must be a TextView.
     */
    private static String rows(BraneNiaListFragment<?> f) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < f.getListAdapter().getCount(); i++) {
            out.add(((TextView) f.getListAdapter().getView(i, null, f.getListView())).getText().toString());
        }
        return out.toString();
    }

    /** Opens the popup, waits for the items, returns them and chooses the one at choose (-1: none). */
    private static String popup(GenericPopupList<?> p, String items, int choose) throws Exception {
        // The items arrive asynchronously, so the popup is opened, read and dismissed again until
        // its items match. Arrays.toString gives the same "[a, b]" form that rows uses.
        waitFor(() -> {
            p.performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            d.dismiss();
            return Arrays.toString(shadowOf(d).getItems()).equals(items);
        });
        // Opened once more and left open. With choose -1 nothing is picked, and the popup keeps
        // its current text, such as its label.
        p.performClick();
        if (choose >= 0) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choose);
        }
        return p.getText().toString();
    }

    private static ProductTypeFragment open(ProductInfoActivity a, BraneNiaListFragment<?> types, int row) {
        // The same number serves as position and id. Idling the main looper lets posted work, such
        // as the fragment change, run before content_frame is read.
        types.getListView().performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
        return (ProductTypeFragment) a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @SuppressWarnings("unchecked")
    private static <V> V view(Fragment f, int id) {
        // This cast is unchecked: the result takes whatever type the caller assigns it to, and a
        // wrong type fails with ClassCastException at that assignment.
        return (V) f.getView().findViewById(id);
    }

    private static BraneNiaListFragment<?> submit(ProductTypeFragment f) {
        // The document list appears in the product type fragment's own content_frame and is found
        // through its child fragment manager.
        f.getView().findViewById(R.id.submit).performClick();
        return (BraneNiaListFragment<?>) f.getChildFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void productInfo() throws Exception {
        ProductInfoActivity a = openFromHome(R.id.additional_info, ProductInfoActivity.class);
        BraneNiaListFragment<?> types = (BraneNiaListFragment<?>) a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Waits for the three product types; while the list is shown, the action bar keeps the
        // screen title.
        waitFor(() -> rows(types).equals("[Circuit Breakers, Safety Switches, Panelboards]"));
        assertEquals("Additional Product Info", a.getSupportActionBar().getTitle());

        assertNotNull(shadowOf(a).getOptionsMenu().findItem(R.id.search));
        // Search from this screen asks SearchActivity to start at page 2. A value of 0, the
        // default, would mean the extra is missing.
        shadowOf(a).clickMenuItem(R.id.search);
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(2, search.getIntExtra(SearchActivity.EXTRA_STARTING_PAGE, 0));

        // Circuit Breakers: two main categories, each with its sub categories.
        ProductTypeFragment pt = open(a, types, 0);
        assertEquals("Circuit Breakers", a.getSupportActionBar().getTitle());
        GenericPopupList<?> main = view(pt, R.id.primary_spinner), sub = view(pt, R.id.secondary_spinner);
        // Before any choice, each popup shows its label. The sub category popup stays disabled
        // until a main category is picked.
        assertEquals("Breaker Family", main.getText().toString());
        assertEquals("Frame", sub.getText().toString());
        assertFalse(sub.isEnabled());
        // Index 1 picks Molded Case, which enables the sub category popup and fills it with that
        // category's frames.
        assertEquals("Molded Case", popup(main, "[Miniature, Molded Case]", 1));
        assertTrue(sub.isEnabled());
        assertEquals("H-Frame", popup(sub, "[H-Frame, J-Frame]", 0));
        BraneNiaListFragment<?> docs = submit(pt);
        waitFor(() -> rows(docs).equals("[H-Frame Breaker Data, Online Breaker Selector]"));
        TextView row = (TextView) docs.getListAdapter().getView(0, null, docs.getListView());
        // Index 0 of getCompoundDrawables is the left drawable, so the first document row carries
        // an icon on its left.
        assertNotNull(row.getCompoundDrawables()[0]);
        // Row 1, the online selector, starts DocumentDetailActivity instead of showing the PDF
        // preview.
        docs.getListView().performItemClick(null, 1, 1);
        assertEquals(DocumentDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Picking Miniature resets the sub category popup to its Frame label and gives it
        // Miniature's items; -1 leaves it unpicked.
        assertEquals("Miniature", popup(main, "[Miniature, Molded Case]", 0));
        assertEquals("Frame", popup(sub, "[Bolt-On, Plug-On]", -1));
        // Submitting with no sub category refills the same docs fragment with all three Miniature
        // documents.
        submit(pt);
        waitFor(() -> rows(docs).equals("[Miniature Breaker Catalog, Plug-On Neutral Guide, Bolt-On Breaker Data]"));

        // A row opens the document through openPDF: a PDF shows the preview popup first.
        docs.getListView().performItemClick(null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DigestDocumentDialog);
        assertEquals("Miniature Breaker Catalog", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());

        // Back removes the product type screen, so the types list and the screen title return.
        a.onBackPressed();
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.content_frame) == types);
        assertEquals("Additional Product Info", a.getSupportActionBar().getTitle());

        // Safety Switches: a main category without sub categories offers "All".
        ProductTypeFragment ss = open(a, types, 1);
        // Double Throw has no sub categories, so its sub category popup offers only All.
        assertEquals("Double Throw", popup(view(ss, R.id.primary_spinner), "[Double Throw, General Duty, Heavy Duty]", 0));
        assertEquals("All", popup(view(ss, R.id.secondary_spinner), "[All]", 0));
        BraneNiaListFragment<?> ssDocs = submit(ss);
        waitFor(() -> rows(ssDocs).equals("[Double Throw Switch Data]"));
        a.onBackPressed();

        // Panelboards: no sub category label, so its popup is hidden.
        ProductTypeFragment pb = open(a, types, 2);
        // With no sub category label, the popup is GONE and the submit uses only the main choice.
        assertEquals(View.GONE, pb.getView().findViewById(R.id.secondary_spinner).getVisibility());
        assertEquals("Lighting", popup(view(pb, R.id.primary_spinner), "[Lighting, Power]", 0));
        BraneNiaListFragment<?> pbDocs = submit(pb);
        waitFor(() -> rows(pbDocs).equals("[Lighting Panelboard Guide]"));

        // Restored in a new process, the product type is shown again.
        Bundle state = new Bundle();
        // Saves state through the instrumentation, then builds a new activity from the same intent
        // and that bundle, as after process death. The title and the hidden popup must come back
        // from the bundle.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(a, state);
        ProductInfoActivity r = Robolectric.buildActivity(ProductInfoActivity.class, a.getIntent()).setup(state).get();
        assertEquals("Panelboards", r.getSupportActionBar().getTitle());
        assertEquals(View.GONE, r.findViewById(R.id.secondary_spinner).getVisibility());
    }

    @Test
    public void tools() throws Exception {
        ToolsActivity a = openFromHome(R.id.tools, ToolsActivity.class);
        BraneNiaListFragment<?> tools = (BraneNiaListFragment<?>) a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The tools list loads asynchronously. Row 2, the online selector, opens
        // DocumentDetailActivity.
        waitFor(() -> rows(tools).equals("[Breaker Selection Worksheet, Trip Curve Viewer, Online Product Selector]"));
        tools.getListView().performItemClick(null, 2, 2);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DocumentDetailActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent, the detail screen shows the tool's title and loads its
        // URL into the fragment's WebView. The URL is read back through Robolectric's WebView
        // shadow.
        DocumentDetailActivity d = Robolectric.buildActivity(DocumentDetailActivity.class, next).setup().get();
        assertEquals("Online Product Selector", d.getSupportActionBar().getTitle());
        DocumentDetailFragment web = (DocumentDetailFragment) d.getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
        assertEquals("http://app-server.example/docs/digest-online.html", shadowOf(web.getWebView()).getLastLoadedUrl());
    }
}
