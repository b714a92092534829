package com.android.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.gardelix.easytelugu.keyboard.R;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Binds SoftKeyboard to EditTexts as the system binds an input method. */
public abstract class KeyboardTestBase {

    /**
     * The activity, service and input view live for one test, so later focus calls reuse them and
     * keyboard state carries over.
     */
    protected Activity activity;
    protected EditText edit;
    protected SoftKeyboard ime;
    protected View input;

    /** Focuses a new field of the given type: the keyboard is created on the first one. */
    protected void focus(int inputType, int imeOptions) {
        // Only the first call builds the activity and the service and initialises the interface;
        // later fields keep the same keyboard.
        if (ime == null) {
            activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
            ime = Robolectric.buildService(SoftKeyboard.class).create().get();
            ime.onInitializeInterface();
        }
        edit = new EditText(activity);
        edit.setInputType(inputType);
        edit.setImeOptions(imeOptions);
        activity.setContentView(edit);
        edit.requestFocus();
        EditorInfo editorInfo = new EditorInfo();
        ((InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface())
                .startInput(edit.onCreateInputConnection(editorInfo), editorInfo);
        // The input view is made once, as the system does, so views a test looked up earlier stay
        // the live ones.
        if (input == null) {
            input = ime.onCreateInputView();
        }
        ime.onStartInputView(editorInfo, false);
        // The system now shows the window, which Robolectric can't attach to a display.
        ReflectionHelpers.setField(ime, "mDecorViewVisible", true);
    }

    protected void type(String keys) {
        for (char c : keys.toCharArray()) {
            // Each char is sent as its own key code with null codes, so only single-char keys can
            // be typed this way.
            ime.onKey(c, null);
        }
        idle();
    }

    protected KeyboardView keyboardView() {
        return input.findViewById(R.id.keyboard);
    }

    /** The label of the current layout's first key, which tells the layouts apart. */
    protected String firstKey() {
        return keyboardView().getKeyboard().getKeys().get(0).label.toString();
    }

    protected Keyboard.Key key(int code) {
        for (Keyboard.Key key : keyboardView().getKeyboard().getKeys()) {
            // Only the key's first code is compared; null when the layout has no such key.
            if (key.codes[0] == code) {
                return key;
            }
        }
        return null;
    }

    protected void click(int id) {
        input.findViewById(id).performClick();
        idle();
    }

    protected boolean shown(int id) {
        return input.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done, for answers from other threads, for at most 10 s. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // This is a wall-clock limit. On timeout it returns without failing, so the caller's
        // assertion must catch it.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The looper clock is paused, so this real sleep lets the other threads answer.
            Thread.sleep(20);
        }
        idle();
    }
}
