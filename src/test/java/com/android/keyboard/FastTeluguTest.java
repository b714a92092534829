/*
 * Robolectric tests that type through the keyboard with the focus, type, idleUntil and click
 * helpers inherited from KeyboardTestBase, against a StandInServer. Each test points the static
 * Helper.transliterationUrl at that server. tearDown restores the URL and stops the server so
 * neither carries over into later tests. The first test covers online lookup, the database cache,
 * the offline fallback, password fields and the transliteration switch. The second checks that a
 * failed lookup and the word typed after it don't get mixed up.
 */
package com.android.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.InputType;

import com.android.volley.NetworkDispatcher;
import com.gardelix.easytelugu.keyboard.R;
import com.gardelix.easytelugu.keyboard.db.DataBaseAdapter;
import com.gardelix.easytelugu.keyboard.utils.Helper;
import com.gardelix.easytelugu.keyboard.utils.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FastTeluguTest extends KeyboardTestBase {

    /**
     * Captured when the test object is built, before a test changes the static URL, so tearDown
     * can put it back.
     */
    private final String defaultUrl = Helper.transliterationUrl;
    private StandInServer server;

    @After
    public void tearDown() {
        Helper.transliterationUrl = defaultUrl;
        server.stop();
    }

    @Test
    public void spaceTurnsTheWordIntoTeluguOnlineThenOfflineFromTheDatabase() throws Exception {
        server = new StandInServer(0, StandInServer.DEFAULT_APPS);
        Helper.transliterationUrl = server.transliterationUrl();
        Context context = RuntimeEnvironment.getApplication();
        focus(InputType.TYPE_CLASS_TEXT, 0);

        type("telugu ");
        idleUntil(() -> edit.getText().toString().equals("తెలుగు "));
        assertEquals("తెలుగు ", edit.getText().toString());
        // The online answer has also been cached in the database, and the offline steps below
        // depend on that.
        assertEquals("తెలుగు", new DataBaseAdapter(context).open().getSingleEntry("telugu"));

        // With no active network, Helper.isNetworkAvailable returns false; "xyz" has no stored
        // entry and stays as typed, while "Telugu" converts without waiting for a reply.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type("Telugu xyz ");
        assertEquals("తెలుగు తెలుగు xyz ", edit.getText().toString());
        edit.setSelection(0);
        type("telugu ");
        assertEquals("తెలుగు తెలుగు తెలుగు xyz ", edit.getText().toString());

        focus(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 0);
        type("telugu ");
        assertEquals("telugu ", edit.getText().toString());
        focus(InputType.TYPE_CLASS_TEXT, 0);

        click(R.id.ll_transliteration);
        assertFalse(new SessionManager(context).getTransliteration());
        type("telugu ");
        assertEquals("telugu ", edit.getText().toString());
    }

    private static long dispatchers() {
        // Counts the live Volley NetworkDispatcher threads, so the test can show it leaves no more
        // of them than it found.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void aFailedLookupOrTheNextWordTypedBeforeTheAnswerIsKeptApart() throws Exception {
        server = new StandInServer(0, StandInServer.DEFAULT_APPS);
        // The "/missing" path makes the first lookup fail, and "telugu" must then stay as typed.
        Helper.transliterationUrl = server.url() + "/missing?text=";
        focus(InputType.TYPE_CLASS_TEXT, 0);
        long before = dispatchers();
        type("telugu ");
        Helper.transliterationUrl = server.transliterationUrl();
        type("amma ne");
        // "ne" has no space after it yet, so only "amma" is converted so far, and the failed
        // "telugu" stays in Latin letters.
        idleUntil(() -> edit.getText().toString().equals("telugu అంమ ne"));
        assertEquals("telugu అంమ ne", edit.getText().toString());
        type(" ");
        idleUntil(() -> edit.getText().toString().equals("telugu అంమ నె ") && dispatchers() <= before);
        assertEquals("telugu అంమ నె ", edit.getText().toString());
        assertTrue(dispatchers() <= before);
    }
}
