/*
 * Drives the home, contact and about activities under Robolectric and checks what each screen
 * shows and which screen each button or menu item starts, using BackendTestSupport's waitFor and
 * server. The home test takes one MainActivity through its lifecycle step by step, so its texts
 * can be checked both before and after the server's answer. It then uses the menu to clear the
 * download folder, and builds a second MainActivity to see the cached texts. The contact test
 * switches the JVM proxy port between a closed port and the configured one, which gives in turn no
 * server, a live server, and a cache with no server.
 */
package com.fenvozo.digestplus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import backend.BackendTestSupport;

import com.fenvozo.digestplus.view.DigestDialog;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home, contact and about screens, as the app runs them. */
@RunWith(RobolectricTestRunner.class)
public class HomeContactAboutTest extends BackendTestSupport {
    private static final String WELCOME = "Welcome to Digest 176";

    /**
     * Reads the current text of the TextView with that id. If the id is not in the layout,
     * findViewById gives null and getText throws NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next intent the activity started from its Robolectric shadow and asserts that it
     * targets expected. Each call uses up one intent, so the calls must follow the clicks in the
     * same order. If no intent was started, next is null and the call fails with
     * NullPointerException rather than an assertion.
     */
    private static Intent started(Activity a, Class<?> expected) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void home() throws Exception {
        // Only create() runs here, so the texts checked below are what onCreate put in place,
        // before start and resume.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
        final MainActivity a = c.get();
        // empty cache: the bundled texts at once, before any server answer is handled
        assertEquals(a.getString(R.string.main_details_title), text(a, R.id.main_details_title));
        assertEquals(a.getString(R.string.main_details), text(a, R.id.main_details));
        // Runs the rest of the lifecycle; the server's welcome text is then waited for rather than
        // expected at once.
        c.start().postCreate(null).resume().visible();
        waitFor(() -> text(a, R.id.main_details_title).equals(WELCOME));
        assertTrue(text(a, R.id.main_details).startsWith("Browse the full digest, the supplemental and obsolescence"));

        // Each click starts one activity, checked at once by started() so intents are taken in
        // click order. The two digest buttons differ only in the TYPE extra, Full or Supplemental.
        a.findViewById(R.id.full_digest).performClick();
        assertEquals("Full", started(a, SectionDetailActivity.class).getStringExtra(SectionDetailActivity.TYPE));
        a.findViewById(R.id.supplemental_digest).performClick();
        assertEquals("Supplemental", started(a, SectionDetailActivity.class).getStringExtra(SectionDetailActivity.TYPE));
        a.findViewById(R.id.additional_info).performClick();
        started(a, ProductInfoActivity.class);
        a.findViewById(R.id.tools).performClick();
        started(a, ToolsActivity.class);

        // the menu as inflated by the screen
        RoboMenu menu = new RoboMenu(a);
        assertTrue(a.onCreateOptionsMenu(menu));
        // opens[i] is the activity expected for ids[i]: settings and contact both open
        // ContactActivity, and about opens AboutActivity.
        Class<?>[] opens = {ContactActivity.class, ContactActivity.class, AboutActivity.class};
        int[] ids = {R.id.settings, R.id.contact, R.id.about};
        for (int i = 0; i < ids.length; i++) {
            // Each item must report itself handled by returning true, and must start its activity.
            assertTrue(a.onOptionsItemSelected(menu.findItem(ids[i])));
            started(a, opens[i]);
        }

        // clear: a downloaded file where PDFDownloader keeps downloads; cancel keeps it, OK deletes it
        File dir = new File(a.getFilesDir(), "DigestCache");
        // Either the folder already exists or mkdirs creates it; the assertion fails only if
        // neither holds.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File pdf = new File(dir, "full-digest-176.pdf");
        // createNewFile gives false when the file already exists, so this also asserts that the
        // file is new.
        assertTrue(pdf.createNewFile());
        a.onOptionsItemSelected(menu.findItem(R.id.clear));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof DigestDialog && d.isShowing());
        assertEquals(a.getString(R.string.menu_prompt_clear_title), ((TextView) d.findViewById(R.id.title)).getText().toString());
        assertEquals(a.getString(R.string.menu_prompt_clear_message), ((TextView) d.findViewById(R.id.desc)).getText().toString());
        // Cancel dismisses the dialog and must leave the file in place.
        d.findViewById(R.id.cancel).performClick();
        assertFalse(d.isShowing());
        assertTrue(pdf.exists());
        // A second clear opens a new dialog, so the latest dialog is fetched again before OK is
        // pressed.
        a.onOptionsItemSelected(menu.findItem(R.id.clear));
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.submit).performClick();
        assertFalse(d.isShowing());
        assertFalse(pdf.exists());
        assertEquals(a.getString(R.string.msg_cache_cleared), ShadowToast.getTextOfLatestToast());

        // a second start finds the server's texts in the cache at once
        MainActivity b = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(WELCOME, text(b, R.id.main_details_title));
        assertEquals(text(a, R.id.main_details), text(b, R.id.main_details));
    }

    @Test
    public void contact() throws Exception {
        // The configured proxy port, put back in each finally block below so that later requests
        // reach the server again.
        String port = System.getProperty("http.proxyPort");
        int closed;
        // Binding port 0 gets a free port. Closing the socket leaves nothing listening there, so a
        // proxy set to that port has its connections refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // no server and no cache: the error toast
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            Robolectric.buildActivity(ContactActivity.class).setup();
            waitFor(() -> "Couldn't reach server".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure, the loading dialog must be gone.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // Clears the toast history so the no-error check at the end sees only toasts from the
        // cached run.
        ShadowToast.reset();

        // server but no cache: the loading dialog, then phone and email; the server answers
        // only once the dialog is checked, as create() runs what has arrived on the main looper
        final ContactActivity a;
        final Dialog loading;
        synchronized (server) {
            a = Robolectric.buildActivity(ContactActivity.class).create().get();
            loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        }
        waitFor(() -> text(a, R.id.info).contains("1-800-555-0134"));
        assertTrue(text(a, R.id.info).contains("support@app-server.example"));
        assertFalse(loading.isShowing());

        // cache, even with no server: the info at once, no dialog, no error
        ShadowDialog.reset();
        // The proxy points at the closed port again, so the info can only come from what a cached.
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            final ContactActivity b = Robolectric.buildActivity(ContactActivity.class).create().get();
            assertEquals(a.getString(R.string.settings_info, "1-800-555-0134", "support@app-server.example"), text(b, R.id.info));
            assertNull(ShadowDialog.getLatestDialog());
            // A pause, then one pass through waitFor with a condition that always holds, before
            // checking that no error toast appeared and the cached info is still shown.
            Thread.sleep(500);
            waitFor(() -> true);
            assertNull(ShadowToast.getTextOfLatestToast());
            assertTrue(text(b, R.id.info).contains("1-800-555-0134"));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void about() throws Exception {
        // setup() runs the whole lifecycle; the about text is a fixed string resource and needs no
        // server.
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(a.getString(R.string.about_text), text(a, R.id.about));
        assertTrue(text(a, R.id.about).startsWith("Digest Plus"));
    }
}
