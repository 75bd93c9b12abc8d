/*
 * These tests open documents from the screens built with the DigestSectionsTest helpers. A
 * downloaded file goes to the app's cache directory. Saving copies it into DigestCache under the
 * files directory, and the tests check which of the two each reader opens. A download runs off the
 * main thread and shows a progress dialog and a notification with a cancel action. The helpers
 * notification and started therefore poll until the download's result appears. Two-pane layouts
 * show the reader beside the detail instead of starting DocumentDetailActivity.
 */
package com.fenvozo.digestplus;

import static com.fenvozo.digestplus.DigestSectionsTest.detail;
import static com.fenvozo.digestplus.DigestSectionsTest.drawer;
import static com.fenvozo.digestplus.DigestSectionsTest.icon;
import static com.fenvozo.digestplus.DigestSectionsTest.related;
import static com.fenvozo.digestplus.DigestSectionsTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import backend.BackendTestSupport;

import com.branenia.sdk.digest.models.Book;
import com.fenvozo.digestplus.view.DigestDialog;
import com.fenvozo.digestplus.view.DigestDocumentDialog;

import java.io.File;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Documents opened from the digest screens: download, reader, save, update, web page, two-pane. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest extends BackendTestSupport {
    /**
     * The file names the downloads are expected to use; cached and saved turn them into paths in
     * the two storage places.
     */
    static final String HOW_TO = "class%20com.branenia.sdk.digest.models.RelatedContent1How%20to%20Use%20the%20Digest.pdf";
    static final String FULL = "class%20com.branenia.sdk.digest.models.Book1Full%20Digest%20176.pdf";

    private ActivityController<SectionDetailActivity> sections() throws Exception {
        final ActivityController<SectionDetailActivity> c = DigestSectionsTest.open(R.id.full_digest);
        // Two related items mean the first book's detail and related list have loaded.
        waitFor(() -> related(c.get()).getList().size() == 2);
        return c;
    }

    static File cached(String name) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    }

    static File saved(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "DigestCache/" + name);
    }

    static String label(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static Intent started(Activity a) throws Exception {
        // peek leaves the intent in place, so the get after the wait returns the same intent.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Runs the main looper one task at a time until the download posts its notification. */
    static Notification notification() throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The loop runs for at most 400 rounds. It runs one main-looper task if one is queued, and
        // otherwise sleeps 10 ms while the background download works. If nothing is posted, get(0)
        // fails.
        for (int i = 0; i < 400 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void previewDownloadReaderAndSave() throws Exception {
        SectionDetailActivity a = sections().get();
        // Position 1 of the related list is the guide.
        related(a).getListView().performItemClick(null, 1, 1);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof DigestDocumentDialog);
        assertEquals("How to Use the Digest", label(popup, R.id.title));
        assertEquals("Guide", label(popup, R.id.type));
        assertEquals("1 KB", label(popup, R.id.size));
        assertEquals("03/01/2014", label(popup, R.id.date));
        assertEquals("Preview", label(popup, R.id.submit));
        popup.findViewById(R.id.submit).performClick();
        // Submitting starts the download, which shows a progress dialog right away.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        Notification n = notification();
        assertEquals("How to Use the Digest", shadowOf(n).getContentTitle());
        assertEquals("Cancel Download", n.actions[0].title);
        // The notification's PendingIntent keeps the broadcast Intent. Resolving it through the
        // package manager shows that CancelDownloadReceiver is registered for it.
        Intent cancel = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        assertEquals(CancelDownloadReceiver.class.getName(), a.getPackageManager().queryBroadcastReceivers(cancel, 0).get(0).activityInfo.name);

        Intent next = started(a);
        // The progress dialog is closed once the reader activity starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(cached(HOW_TO).getPath(), next.getStringExtra(DocumentDetailActivity.FILE_NAME));
        assertTrue(cached(HOW_TO).exists());
        // A preview opens the cached copy and saves nothing until the save button is pressed.
        assertFalse(saved(HOW_TO).exists());
        ActivityController<DocumentDetailActivity> dc = Robolectric.buildActivity(DocumentDetailActivity.class, next).setup();
        DocumentDetailActivity d = dc.get();
        assertEquals("How to Use the Digest", d.getSupportActionBar().getTitle());
        // The stand-in reader opens no document, and says so.
        assertEquals("Couldn't open the document", ShadowToast.getTextOfLatestToast());
        Fragment reader = d.getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
        assertEquals(cached(HOW_TO).getPath(), reader.getArguments().getString(PDFReaderFragment.FILE_NAME));
        View save = d.findViewById(R.id.cache);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        // Saving hides the button and copies the cached file into DigestCache; the equal lengths
        // show the copy is complete.
        assertEquals(View.GONE, save.getVisibility());
        assertTrue(saved(HOW_TO).exists());
        assertEquals(cached(HOW_TO).length(), saved(HOW_TO).length());

        // The retained reader survives rotation.
        dc.recreate();
        assertSame(reader, dc.get().getSupportFragmentManager().findFragmentById(R.id.item_detail_container));
        // The same fragment instance gets a new view for the recreated activity.
        assertNotNull(reader.getView());

        // Lock and unlock the orientation.
        d = dc.get();
        RoboMenu menu = new RoboMenu(d);
        // The RoboMenu is filled once. onPrepareOptionsMenu is called after each click to apply
        // the visibility that shows only one of lock and unlock.
        d.onCreateOptionsMenu(menu);
        shadowOf(d).clickMenuItem(R.id.lock);
        d.onPrepareOptionsMenu(menu);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, d.getRequestedOrientation());
        assertTrue(menu.findItem(R.id.unlock).isVisible() && !menu.findItem(R.id.lock).isVisible());
        shadowOf(d).clickMenuItem(R.id.unlock);
        d.onPrepareOptionsMenu(menu);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, d.getRequestedOrientation());
        assertTrue(menu.findItem(R.id.lock).isVisible() && !menu.findItem(R.id.unlock).isVisible());
    }

    @Test
    public void bookOpenAndUpdate() throws Exception {
        ActivityController<SectionDetailActivity> c = sections();
        SectionDetailActivity a = c.get();
        a.findViewById(R.id.pdf).performClick();
        Intent next = started(a);
        // The extra defaults to true here, so a missing extra also fails the check.
        assertFalse(next.getBooleanExtra(DocumentDetailActivity.CACHED, true));
        Robolectric.buildActivity(DocumentDetailActivity.class, next).setup().get().findViewById(R.id.cache).performClick();
        assertTrue(saved(FULL).exists());
        // Pausing and resuming refreshes the detail, so the button now reads Open and the icon
        // shows the saved state.
        c.pause().resume();
        assertEquals("Open", text(a, R.id.pdf));
        assertEquals(R.drawable.small_checkmark_icon, icon(a));

        // A newer published date on the server asks to update.
        Book book = detail(a).getBook();
        book.setPublishedOn(new Date(1420070400000L));
        // The later date is saved to the server. After recreate, the detail reloads the book and
        // compares it with the saved copy.
        book.save();
        c.recreate();
        final SectionDetailActivity b = c.get();
        // The wait also checks the date text, so the reloaded book is the one on screen.
        waitFor(() -> related(b).getList().size() == 2 && "01/01/2015".equals(text(b, R.id.date)));
        b.findViewById(R.id.pdf).performClick();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof DigestDialog);
        assertEquals("Update available", label(update, R.id.title));
        // Declining the update opens the saved copy as it is, with CACHED set to true.
        update.findViewById(R.id.cancel).performClick();
        next = shadowOf(b).getNextStartedActivity();
        assertEquals(saved(FULL).getPath(), next.getStringExtra(DocumentDetailActivity.FILE_NAME));
        assertTrue(next.getBooleanExtra(DocumentDetailActivity.CACHED, false));

        // An update that fails keeps the saved copy.
        long size = saved(FULL).length();
        book = detail(b).getBook();
        String url = book.getPdfUrl();
        book.setPdfUrl("http://app-server.example/docs/missing.pdf");
        // setBook hands the changed book to the detail, and the update is then accepted through
        // the submit button.
        detail(b).setBook(book);
        b.findViewById(R.id.pdf).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // A failed update leaves the saved file at its earlier length.
        assertEquals(size, saved(FULL).length());
        // The working URL is put back so the next update can succeed.
        book.setPdfUrl(url);
        detail(b).setBook(book);

        b.findViewById(R.id.pdf).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        next = started(b);
        assertEquals(saved(FULL).getPath(), next.getStringExtra(DocumentDetailActivity.FILE_NAME));
        // After the update, fileCached reports the saved copy as up to date for the reloaded book.
        assertEquals(PDFDownloader.Cached.UP_TO_DATE, PDFDownloader.fileCached(b, new Document(detail(b).getBook())));
    }

    @Test
    public void failedAndCancelledDownloads() throws Exception {
        SectionDetailActivity a = sections().get();
        // A section whose file is missing on the server.
        Book missing = (Book) drawer(a).getList().get(3);
        missing.setPdfUrl("http://app-server.example/docs/missing.pdf");
        drawer(a).getListView().performItemClick(null, 3, 3);
        a.findViewById(R.id.pdf).performClick();
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        String name = "class%20com.branenia.sdk.digest.models.Book4Section%203.pdf";
        // A failed download leaves no file in either place.
        assertFalse(cached(name).exists() || saved(name).exists());

        // The notification's cancel action reaches CancelDownloadReceiver, which stops the download.
        drawer(a).getListView().performItemClick(null, 1, 1);
        a.findViewById(R.id.pdf).performClick();
        Intent cancel = shadowOf(notification().actions[0].actionIntent).getSavedIntent();
        // onReceive is called directly with the notification's saved intent, in place of a
        // broadcast.
        new CancelDownloadReceiver().onReceive(a, cancel);
        waitFor(() -> "Download cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        // Cancelling also closes the progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void webPage() throws Exception {
        SectionDetailActivity a = sections().get();
        // Position 0 is the web page entry, which opens with the LIB extra false.
        related(a).getListView().performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertFalse(next.getBooleanExtra(DocumentDetailActivity.LIB, false));
        ActivityController<DocumentDetailActivity> dc = Robolectric.buildActivity(DocumentDetailActivity.class, next).setup();
        // The second turn runs after recreate, so the title, URL and Back handling are checked
        // again after rotation.
        for (int turn = 0; turn < 2; turn++, dc.recreate()) {
            DocumentDetailActivity d = dc.get();
            assertEquals("Digest Online", d.getSupportActionBar().getTitle());
            WebView web = ((DocumentDetailFragment) d.getSupportFragmentManager().findFragmentById(R.id.item_detail_container)).getWebView();
            assertEquals("http://app-server.example/docs/digest-online.html", shadowOf(web).getLastLoadedUrl());
            // The page and a followed link enter the history; Back walks it.
            shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
            shadowOf(web).pushEntryToHistory("http://app-server.example/docs/digest-online.html#sections");
            // onKeyDown returns true, meaning Back was used to go back once in the page history
            // rather than to close the activity.
            assertTrue(d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertEquals(1, shadowOf(web).getGoBackInvocations());
            assertEquals("http://app-server.example/docs/digest-online.html", web.getUrl());
        }
    }

    @Test
    @Config(qualifiers = "large")
    public void twoPane() throws Exception {
        SectionDetailActivity a = sections().get();
        View save = a.findViewById(R.id.cache);
        // The save button stays hidden until a downloaded document is shown.
        assertEquals(View.GONE, save.getVisibility());
        a.findViewById(R.id.pdf).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Full Digest 176", label(popup, R.id.title));
        popup.findViewById(R.id.submit).performClick();
        // The button becomes visible once the reader fragment shows the download.
        waitFor(() -> save.getVisibility() == View.VISIBLE);
        Fragment reader = a.getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
        assertTrue(reader instanceof PDFReaderFragment);
        assertEquals(cached(FULL).getPath(), reader.getArguments().getString(PDFReaderFragment.FILE_NAME));
        save.performClick();
        assertEquals(View.GONE, save.getVisibility());
        assertTrue(saved(FULL).exists());
        assertEquals("Open", text(a, R.id.pdf));

        // A newer published date: the update is downloaded to the saved copy and shown.
        Book book = detail(a).getBook();
        book.setPublishedOn(new Date(1420070400000L));
        // The date is changed only in the detail here, not saved to the server.
        detail(a).setBook(book);
        a.findViewById(R.id.pdf).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // The update replaces the reader fragment, so the wait checks that a different instance is
        // in the container.
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.item_detail_container) != reader);
        Fragment updated = a.getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
        // The update is written straight to the saved copy, so nothing is left to save and the
        // button stays hidden.
        assertEquals(saved(FULL).getPath(), updated.getArguments().getString(PDFReaderFragment.FILE_NAME));
        assertEquals(View.GONE, save.getVisibility());

        // A web page opens beside the detail.
        related(a).getListView().performItemClick(null, 0, 0);
        // Idling the looper commits the pending fragment transaction before the container is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.item_detail_container) instanceof DocumentDetailFragment);
    }
}
