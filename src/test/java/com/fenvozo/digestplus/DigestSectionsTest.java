/*
 * These tests open SectionDetailActivity the way the home screen does: MainActivity is built, a
 * digest button is clicked, and the activity is built from the intent that click started. The
 * static helpers reach the drawer list and the detail fragment, and the related-content list
 * nested inside the detail. DocumentsTest imports them as well. The lists fill after server calls,
 * so each test waits on list sizes before it asserts on rows or text.
 */
package com.fenvozo.digestplus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendTestSupport;

import com.branenia.library.BraneNiaListFragment;
import com.branenia.sdk.digest.models.Book;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Both digests from the home screen: drawer, section detail, related content, search. */
@RunWith(RobolectricTestRunner.class)
public class DigestSectionsTest extends BackendTestSupport {

    /**
     * getNextStartedActivity removes the intent it returns, so the caller cannot read it from
     * MainActivity again.
     */
    static ActivityController<SectionDetailActivity> open(int button) {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(button).performClick();
        return Robolectric.buildActivity(SectionDetailActivity.class, shadowOf(m).getNextStartedActivity()).setup();
    }

    static BraneNiaListFragment<?> drawer(SectionDetailActivity a) {
        // The drawer and the detail are found by container id in the activity's fragment manager.
        return (BraneNiaListFragment<?>) a.getSupportFragmentManager().findFragmentById(R.id.drawer);
    }

    static SectionDetailFragment detail(SectionDetailActivity a) {
        return (SectionDetailFragment) a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static BraneNiaListFragment<?> related(SectionDetailActivity a) {
        // The related list is a child fragment of the detail, so it is looked up in the detail's
        // child manager, not the activity's.
        return (BraneNiaListFragment<?>) detail(a).getChildFragmentManager().findFragmentById(R.id.related_content);
    }

    static String text(SectionDetailActivity a, int id) {
        // The detail fragment must already have a view, or getView returns null and the lookup
        // fails.
        return ((TextView) detail(a).getView().findViewById(id)).getText().toString();
    }

    static int icon(SectionDetailActivity a) {
        // Robolectric's drawable shadow records the resource id the drawable was made from, so the
        // result can be compared with R.drawable ids.
        return shadowOf(((ImageView) detail(a).getView().findViewById(R.id.is_cached)).getDrawable()).getCreatedFromResId();
    }

    static String row(ListView list, int i) {
        // Each call builds a fresh row view from the adapter, with no view to reuse, and reads its
        // android.R.id.text1.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    /** Lets the drawer's slide run to its end. */
    static boolean drawerShown(SectionDetailActivity a) {
        // One second of looper time lets the slide run. computeScroll then moves the drawer to
        // where its scroller stopped, so visibility reflects the end state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DrawerLayout dl = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        dl.computeScroll();
        return dl.isDrawerVisible(Gravity.START);
    }

    static String title(SectionDetailActivity a) {
        // String.valueOf turns a missing title into "null", so an assertion fails instead of
        // throwing.
        return String.valueOf(a.getSupportActionBar().getTitle());
    }

    @Test
    public void fullDigest() throws Exception {
        ActivityController<SectionDetailActivity> c = open(R.id.full_digest);
        final SectionDetailActivity a = c.get();
        // The wait is for four drawer entries (the digest and three sections) and two related
        // items for the first book.
        waitFor(() -> drawer(a).getList().size() == 4 && related(a).getList().size() == 2);
        assertTrue(drawerShown(a));
        ListView books = drawer(a).getListView();
        assertEquals("Full Digest 176", row(books, 0));
        assertEquals("1", row(books, 1));
        assertEquals("3", row(books, 3));
        // The first book fills the detail.
        assertEquals("Full Digest 176", title(a));
        assertEquals("1 KB", text(a, R.id.size));
        assertEquals("03/01/2014", text(a, R.id.date));
        assertEquals("Preview", text(a, R.id.pdf));
        assertEquals(R.drawable.checkmark_icon_gray, icon(a));
        TextView desc = (TextView) detail(a).getView().findViewById(R.id.description);
        assertTrue(desc.getText().toString().startsWith("The complete Digest 176"));
        // The description starts folded to two lines. Each click toggles it between
        // Integer.MAX_VALUE and two lines.
        assertEquals(2, desc.getMaxLines());
        desc.performClick();
        assertEquals(Integer.MAX_VALUE, desc.getMaxLines());
        desc.performClick();
        assertEquals(2, desc.getMaxLines());
        ListView rel = related(a).getListView();
        assertEquals("Digest Online", row(rel, 0));
        assertEquals("How to Use the Digest", row(rel, 1));

        // Picking a section switches the detail and its related content, and closes the drawer.
        books.performItemClick(null, 2, 2);
        waitFor(() -> related(a).getList().size() == 1);
        assertEquals("Section 2", title(a));
        assertEquals("04/15/2014", text(a, R.id.date));
        assertEquals("Panelboard Dimension Drawings", row(related(a).getListView(), 0));
        assertFalse(drawerShown(a));

        // Rotation keeps the section; a section picked afterwards is kept too.
        c.recreate();
        final SectionDetailActivity b = c.get();
        waitFor(() -> related(b).getList().size() == 1);
        assertEquals("Section 2", title(b));
        assertEquals("04/15/2014", text(b, R.id.date));
        drawer(b).getListView().performItemClick(null, 1, 1);
        // Section 1 also has two related items, as the first book does. Waiting on the title as
        // well makes sure the new section has loaded.
        waitFor(() -> related(b).getList().size() == 2 && "Section 1".equals(title(b)));
        assertFalse(drawerShown(b));
        c.recreate();
        final SectionDetailActivity d = c.get();
        waitFor(() -> related(d).getList().size() == 2);
        assertEquals("Section 1", title(d));
        assertEquals("Breaker Trip Curves", row(related(d).getListView(), 0));

        // Restored in a new process, the fragment manager re-creates the lists and the section is kept.
        Bundle state = new Bundle();
        c.saveInstanceState(state);
        // The new activity is built from the same intent, so it opens the same digest, and is
        // restored only from the saved Bundle.
        final SectionDetailActivity e = Robolectric.buildActivity(SectionDetailActivity.class, d.getIntent()).setup(state).get();
        waitFor(() -> related(e).getList().size() == 2);
        assertEquals("Section 1", title(e));

        // The search menu opens SearchActivity.
        shadowOf(d).clickMenuItem(R.id.search);
        assertEquals(SearchActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void supplementalDigest() throws Exception {
        final SectionDetailActivity a = open(R.id.supplemental_digest).get();
        // The supplemental digest has three drawer entries, and its first entry has one related
        // item.
        waitFor(() -> drawer(a).getList().size() == 3 && related(a).getList().size() == 1);
        ListView books = drawer(a).getListView();
        assertEquals("Supplemental and Obsolescense Digest 176", row(books, 0));
        assertEquals("2", row(books, 2));
        assertEquals("Supplemental and Obsolescense Digest 176", title(a));
        assertEquals("Obsolete Products Cross Reference", row(related(a).getListView(), 0));
        books.performItemClick(null, 1, 1);
        // The related list has one item both before and after the click, so the wait also checks
        // the title and the row text to see the new section.
        waitFor(() -> "Supp 1".equals(title(a)) && related(a).getList().size() == 1
                && "Accessories Price Notes".equals(row(related(a).getListView(), 0)));
        assertEquals("06/01/2014", text(a, R.id.date));
        assertEquals("Supplemental products, part 1: accessories and enclosures.", text(a, R.id.description));

        // The digest-wide entry shows the digest's description even with no related content.
        ((Book) drawer(a).getList().get(2)).setName("Supplemental and Obsolescense Digest 176");
        books.performItemClick(null, 2, 2);
        waitFor(() -> related(a).getList().isEmpty());
        // The PDF row is hidden for this entry.
        assertEquals(View.GONE, detail(a).getView().findViewById(R.id.ll_pdf).getVisibility());
        assertTrue(text(a, R.id.description_final).startsWith("The supplemental digest lists"));
    }
}
