package com.android.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.InputType;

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
        assertEquals("తెలుగు", new DataBaseAdapter(context).open().getSinlgeEntry("telugu"));

        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type("Telugu xyz ");
        assertEquals("తెలుగు తెలుగు xyz ", edit.getText().toString());

        click(R.id.ll_transliteration);
        assertFalse(new SessionManager(context).getTransliteration());
        type("telugu ");
        assertEquals("తెలుగు తెలుగు xyz telugu ", edit.getText().toString());
    }
}
