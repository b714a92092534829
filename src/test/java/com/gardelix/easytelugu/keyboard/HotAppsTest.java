/*
 * Points the static Promotions.hotApps URL at a local StandInServer before building HotApps, then
 * checks the icon grid, the store link a tap opens, the toast for an empty list and the offline
 * case. Icons arrive from other threads, so the tests poll with idleUntil rather than a single
 * idle().
 */
package com.gardelix.easytelugu.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.keyboard.KeyboardTestBase;
import com.gardelix.easytelugu.keyboard.activity.HotApps;
import com.gardelix.easytelugu.keyboard.utils.Promotions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HotAppsTest extends KeyboardTestBase {

    /**
     * Read when the test instance is made, before any test changes the static URL, so tearDown can
     * put it back.
     */
    private final String defaultUrl = Promotions.hotApps;
    private StandInServer server;

    @After
    public void tearDown() {
        Promotions.hotApps = defaultUrl;
        server.stop();
    }

    /**
     * The child count is checked first so getChildAt is never asked for a position the grid hasn't
     * laid out.
     */
    private static boolean iconShown(GridView grid, int position) {
        return grid.getChildCount() > position && ((ImageView) grid.getChildAt(position)).getDrawable() != null;
    }

    @Test
    public void showsTheServedAppsIconsAndATapOpensTheStorePage() throws Exception {
        server = new StandInServer(0, StandInServer.DEFAULT_APPS);
        Promotions.hotApps = server.hotAppsUrl();
        HotApps hotApps = Robolectric.buildActivity(HotApps.class).setup().get();
        GridView grid = hotApps.findViewById(R.id.my_grid);
        idleUntil(() -> iconShown(grid, 0) && iconShown(grid, 1));
        assertEquals(2, grid.getAdapter().getCount());
        assertNotNull(((ImageView) grid.getChildAt(1)).getDrawable());
        // Tapping the second icon opens a market ACTION_VIEW intent for that app's package.
        grid.getChildAt(1).performClick();
        Intent store = shadowOf(hotApps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.weather", store.getDataString());
    }

    @Test
    public void anEmptyListToastsNoAdsAndOfflineTheGridStaysEmpty() throws Exception {
        // An empty temporary file served as the list makes HotApps toast "no ads".
        server = new StandInServer(0, Files.createTempFile("apps", ".txt"));
        Promotions.hotApps = server.hotAppsUrl();
        Robolectric.buildActivity(HotApps.class).setup();
        idleUntil(() -> "no ads".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("no ads", ShadowToast.getTextOfLatestToast());

        // A null active network makes the device look offline, and HotApps then never sets an
        // adapter on its grid.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        HotApps offline = Robolectric.buildActivity(HotApps.class).setup().get();
        idle();
        assertNull(((GridView) offline.findViewById(R.id.my_grid)).getAdapter());
    }
}
