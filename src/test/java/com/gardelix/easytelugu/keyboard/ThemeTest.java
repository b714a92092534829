/*
 * Checks CThemeActivity's colour swatches and background images: what SessionManager saves, what
 * the preview shows and what the keyboard draws at its next start. It also checks back navigation
 * with Helper.isFromKeyboardSetting set, which shows a progress overlay before finishing, against
 * the plain case that finishes at once.
 */
package com.gardelix.easytelugu.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.android.keyboard.KeyboardTestBase;
import com.gardelix.easytelugu.keyboard.activity.CThemeActivity;
import com.gardelix.easytelugu.keyboard.utils.Helper;
import com.gardelix.easytelugu.keyboard.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest extends KeyboardTestBase {

    /**
     * Only for colour backgrounds; an image background isn't a ColorDrawable and the cast would
     * throw.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void swatchesAndImagesAreSavedShownAndUsedByTheKeyboard() {
        CThemeActivity theme = Robolectric.buildActivity(CThemeActivity.class).setup().get();
        View panel = theme.findViewById(R.id.keyboard_panel);
        assertEquals(Color.parseColor("#263238"), color(panel));

        GridView palette = theme.findViewById(R.id.color_palette);
        // Swatch 7 saves four colours in SessionManager and repaints the preview panel and its
        // text.
        palette.performItemClick(null, 7, 7);
        SessionManager session = new SessionManager(theme);
        assertEquals("#FFF8E1", session.getBackgroundColor());
        assertEquals("#3E2723", session.getForegroundColor());
        assertEquals("#E65100", session.getBtnOnForegroundColor());
        assertEquals("#5D4037", session.getBtnLanguageBackgroundColor());
        assertEquals(Color.parseColor("#FFF8E1"), color(panel));
        assertEquals(Color.parseColor("#E65100"), ((TextView) theme.findViewById(R.id.tv_text)).getCurrentTextColor());
        // The chosen swatch shows a check mark and the others show nothing.
        assertEquals("\u2713", ((TextView) palette.getAdapter().getView(7, null, palette)).getText().toString());
        assertEquals("", ((TextView) palette.getAdapter().getView(0, null, palette)).getText().toString());

        focus(InputType.TYPE_CLASS_TEXT, 0);
        assertEquals(Color.parseColor("#FFF8E1"), color(input.findViewById(R.id.parent_layout)));
        assertEquals(Color.parseColor("#5D4037"), color(input.findViewById(R.id.btn_switch_language)));
        List<Integer> labelColors = new ArrayList<>();
        // The canvas records the paint colour of each drawText call instead of drawing, so a
        // 1-pixel bitmap is enough to collect every key label's colour.
        keyboardView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labelColors.add(paint.getColor());
            }
        });
        // 32 labels are drawn, all in the saved foreground colour.
        assertEquals(32, labelColors.size());
        assertEquals(Collections.singleton(Color.parseColor("#3E2723")), new HashSet<>(labelColors));

        ((ViewGroup) theme.findViewById(R.id.images_palette)).getChildAt(2).performClick();
        // An image pick stores the drawable's name in the background slot, along with a button
        // colour of its own.
        assertEquals("keyboard_bg3", session.getBackgroundColor());
        assertEquals("#FFC107", session.getBtnOnForegroundColor());
        // Robolectric's drawable shadow reports which resource the panel's background was made
        // from.
        assertEquals(R.drawable.keyboard_bg3, shadowOf(panel.getBackground()).getCreatedFromResId());
        focus(InputType.TYPE_CLASS_TEXT, 0);
        assertEquals(R.drawable.keyboard_bg3, shadowOf(input.findViewById(R.id.parent_layout).getBackground()).getCreatedFromResId());
    }

    @Test
    public void backFromTheKeyboardShowsTheInterstitialFirstElseFinishesAtOnce() {
        Helper.isFromKeyboardSetting = true;
        CThemeActivity fromKeyboard = Robolectric.buildActivity(CThemeActivity.class).setup().get();
        View overlay = fromKeyboard.findViewById(R.id.ll_showAdsProgress);
        // Opened from the keyboard, back shows the overlay and waits; after 1000 ms of looper time
        // the overlay is hidden, the activity finishes and the flag is cleared.
        fromKeyboard.onBackPressed();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertFalse(fromKeyboard.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(fromKeyboard.isFinishing());
        assertFalse(Helper.isFromKeyboardSetting);

        // The flag was cleared above, so this activity counts as opened from home and finishes at
        // once without the overlay.
        CThemeActivity fromHome = Robolectric.buildActivity(CThemeActivity.class).setup().get();
        fromHome.onBackPressed();
        assertTrue(fromHome.isFinishing());
        assertEquals(View.GONE, fromHome.findViewById(R.id.ll_showAdsProgress).getVisibility());
    }
}
