package com.gardelix.easytelugu.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

@RunWith(RobolectricTestRunner.class)
public class ThemeTest extends KeyboardTestBase {

    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void swatchesAndImagesAreSavedShownAndUsedByTheKeyboard() {
        CThemeActivity theme = Robolectric.buildActivity(CThemeActivity.class).setup().get();
        View panel = theme.findViewById(R.id.keyboard_panel);
        assertEquals(Color.parseColor("#263238"), color(panel));

        GridView palette = theme.findViewById(R.id.color_palette);
        palette.performItemClick(null, 1, 1);
        SessionManager session = new SessionManager(theme);
        assertEquals("#1A237E", session.getBackgroundColor());
        assertEquals("#FFEB3B", session.getBtnOnForegroundColor());
        assertEquals("#FFFFFF", session.getBtnLanguageBackgroundColor());
        assertEquals(Color.parseColor("#1A237E"), color(panel));
        assertEquals(Color.parseColor("#FFEB3B"), ((TextView) theme.findViewById(R.id.tv_text)).getCurrentTextColor());
        assertEquals("\u2713", ((TextView) palette.getAdapter().getView(1, null, palette)).getText().toString());
        assertEquals("", ((TextView) palette.getAdapter().getView(0, null, palette)).getText().toString());

        focus(InputType.TYPE_CLASS_TEXT, 0);
        assertEquals(Color.parseColor("#1A237E"), color(input.findViewById(R.id.parent_layout)));
        assertEquals(Color.parseColor("#1A237E"), ((Button) input.findViewById(R.id.btn_switch_language)).getCurrentTextColor());

        ((ViewGroup) theme.findViewById(R.id.images_palette)).getChildAt(2).performClick();
        assertEquals("keyboard_bg3", session.getBackgroundColor());
        assertEquals("#FFC107", session.getBtnOnForegroundColor());
        assertEquals(R.drawable.keyboard_bg3, shadowOf(panel.getBackground()).getCreatedFromResId());
        focus(InputType.TYPE_CLASS_TEXT, 0);
        assertEquals(R.drawable.keyboard_bg3, shadowOf(input.findViewById(R.id.parent_layout).getBackground()).getCreatedFromResId());
    }

    @Test
    public void backFromTheKeyboardShowsTheInterstitialFirstElseFinishesAtOnce() {
        Helper.isFromKeyboardSetting = true;
        CThemeActivity fromKeyboard = Robolectric.buildActivity(CThemeActivity.class).setup().get();
        View overlay = fromKeyboard.findViewById(R.id.ll_showAdsProgress);
        fromKeyboard.onBackPressed();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertFalse(fromKeyboard.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(fromKeyboard.isFinishing());
        assertFalse(Helper.isFromKeyboardSetting);

        CThemeActivity fromHome = Robolectric.buildActivity(CThemeActivity.class).setup().get();
        fromHome.onBackPressed();
        assertTrue(fromHome.isFinishing());
        assertEquals(View.GONE, fromHome.findViewById(R.id.ll_showAdsProgress).getVisibility());
    }
}
