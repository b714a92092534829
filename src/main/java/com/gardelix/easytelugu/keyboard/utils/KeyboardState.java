package com.gardelix.easytelugu.keyboard.utils;

import com.android.keyboard.LatinKeyboard;

/**
 * The layouts that SoftKeyboard.onStartInput picked, read again in onStartInputView and onPress.
 */
public class KeyboardState {
    /**
     * Static, so both stay null until onStartInput sets them.
     */
    public static LatinKeyboard keyboard;
    public static LatinKeyboard phoneKeyboard;
}
