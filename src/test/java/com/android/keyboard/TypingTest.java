/*
 * Drives SoftKeyboard under Robolectric through KeyboardTestBase's helpers and checks the field's
 * final text and which layout shows, told apart by its first key's label. Within a test, layout
 * and shift state carry from one key press to the next, so the order of presses matters.
 */
package com.android.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.gardelix.easytelugu.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TypingTest extends KeyboardTestBase {

    private static final int TEXT = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;

    @Test
    public void typesEnglishWithShiftDeleteEnterAndSymbols() {
        focus(TEXT, EditorInfo.IME_ACTION_NONE);
        assertEquals("q", firstKey());
        type("hello");
        // One shift press capitalises only the next letter, so "ab" becomes "Ab".
        ime.onKey(Keyboard.KEYCODE_SHIFT, null);
        type("ab");
        assertEquals("helloAb", edit.getText().toString());
        // Delete drops the "b", leaving "helloA".
        ime.onKey(Keyboard.KEYCODE_DELETE, null);
        type("\n");
        ime.onKey(Keyboard.KEYCODE_MODE_CHANGE, null);
        assertEquals("1", firstKey());
        type("#");
        // Shift on the symbols layout pages to the second symbols set, and mode change from there
        // returns to letters.
        ime.onKey(Keyboard.KEYCODE_SHIFT, null);
        assertEquals("~", firstKey());
        type("§");
        ime.onKey(Keyboard.KEYCODE_MODE_CHANGE, null);
        assertEquals("q", firstKey());
        // A hardware key goes through onKeyDown, not onKey, and lands as lower-case "z": "helloA",
        // newline, "#", "§", "z" and a space give the expected text.
        ime.onKeyDown(KeyEvent.KEYCODE_Z, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Z));
        type(" ");
        assertEquals("helloA\n#§z ", edit.getText().toString());
    }

    @Test
    public void capsLockStaysOnUntilShiftAgain() {
        focus(TEXT, 0);
        // Two shift presses in a row lock caps: "abc" stays upper case and the view stays shifted
        // until a third press, so "d" is lower case.
        ime.onKey(Keyboard.KEYCODE_SHIFT, null);
        ime.onKey(Keyboard.KEYCODE_SHIFT, null);
        type("abc");
        assertTrue(keyboardView().isShifted());
        ime.onKey(Keyboard.KEYCODE_SHIFT, null);
        type("d");
        assertEquals("ABCd", edit.getText().toString());
    }

    @Test
    public void phoneAndEmailFieldsGetTheirLayouts() {
        focus(TEXT, 0);
        focus(InputType.TYPE_CLASS_PHONE, 0);
        assertEquals("1", firstKey());
        // A phone field disables the microphone, emoticon and settings buttons, and pressing a key
        // there shows no preview.
        assertFalse(input.findViewById(R.id.btn_mic).isEnabled());
        assertFalse(input.findViewById(R.id.btn_insert_emoticon).isEnabled());
        assertFalse(input.findViewById(R.id.btn_settings).isEnabled());
        ime.onPress('5');
        assertFalse(keyboardView().isPreviewEnabled());

        focus(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 0);
        assertTrue(input.findViewById(R.id.btn_mic).isEnabled());
        // The email layout has an "@" key in place of ","; a plain text field focused afterwards
        // drops the "@" again.
        assertNotNull(key('@'));
        assertNull(key(','));
        focus(TEXT, 0);
        assertNull(key('@'));
    }

    @Test
    public void enterKeyShowsTheFieldsAction() {
        int[] actions = {EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_SEARCH,
                EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_DONE};
        String[] labels = {"Go", "Next", "Search", "Send", "Enter"};
        for (int i = 0; i < actions.length; i++) {
            focus(InputType.TYPE_CLASS_TEXT, actions[i]);
            // 10 is the newline code, so key(10) is the enter key, whose label follows the field's
            // action; DONE shows "Enter".
            assertEquals(labels[i], key(10).label.toString());
        }
    }

    @Test
    public void languageButtonSwitchesToTeluguAndModeKeyToTeluguSymbols() {
        focus(TEXT, 0);
        Button language = input.findViewById(R.id.btn_switch_language);
        assertEquals("తెలుగు", language.getText().toString());
        click(R.id.btn_switch_language);
        assertEquals("ా", firstKey());
        assertEquals("English", language.getText().toString());
        // Passes as long as either the transliteration row or its button is hidden in Telugu mode.
        assertFalse(shown(R.id.ll_transliteration) && shown(R.id.btn_transliteration));
        type("కా");
        ime.onKey(Keyboard.KEYCODE_SHIFT, null);
        type("అ");
        // Mode change from the Telugu layout goes to its own symbols and then back to Telugu, not
        // to English.
        ime.onKey(Keyboard.KEYCODE_MODE_CHANGE, null);
        assertEquals("౧", firstKey());
        type("౧");
        ime.onKey(Keyboard.KEYCODE_MODE_CHANGE, null);
        assertEquals("ా", firstKey());
        click(R.id.btn_switch_language);
        assertEquals("q", firstKey());
        assertEquals("కాఅ౧", edit.getText().toString());
    }
}
