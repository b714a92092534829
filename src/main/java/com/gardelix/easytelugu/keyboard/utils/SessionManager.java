/*
 * Wraps one private SharedPreferences file. Each getter reads its key with a fixed default, so a
 * fresh install reads the defaults without any write. Setters go through the two put helpers,
 * which save with apply. Every new SessionManager opens the same file, so a value saved from one
 * screen is seen by the keyboard's next read.
 */
package com.gardelix.easytelugu.keyboard.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's choices, kept in SharedPreferences: the theme's six colours (the background may
 * instead name a drawable), the keyboard's switches and the open count.
 */
public class SessionManager {

    /**
     * Renaming this file or any key below loses the values already saved; KeyboardButtonsTest also
     * writes "easy_telugu_keyboard" and "remove_ads" directly.
     */
    private static final String PREF_NAME = "easy_telugu_keyboard";
    private static final String REMOVE_ADS = "remove_ads";
    private static final String OPEN_COUNT = "open_count";
    private static final String BACKGROUND = "background_color";
    private static final String FOREGROUND = "foreground_color";
    private static final String BTN_ON_FOREGROUND = "btn_on_foreground_color";
    private static final String BTN_OFF_FOREGROUND = "btn_off_foreground_color";
    private static final String BTN_LANGUAGE_FOREGROUND = "btn_language_foreground_color";
    private static final String BTN_LANGUAGE_BACKGROUND = "btn_language_background_color";
    private static final String TRANSLITERATION = "transliteration";
    private static final String VIBRATION = "vibration";
    private static final String POPUP = "popup";
    private static final String SOUND = "sound";
    private static final String AUTO_CAPITALIZE = "auto_capitalize";

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background; its
        // return gives no sign that the write succeeded.
        preferences.edit().putString(key, value).apply();
    }

    private void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** Nothing in the app sets this; it stays false. */
    public boolean getRemoveAds() {
        return preferences.getBoolean(REMOVE_ADS, false);
    }

    public int getOpenCount() {
        // Returns 0 until setOpenCount has stored a value; there is no increment method, so
        // callers read, add one and write back.
        return preferences.getInt(OPEN_COUNT, 0);
    }

    public void setOpenCount(int count) {
        preferences.edit().putInt(OPEN_COUNT, count).apply();
    }

    // The defaults are the first colour theme of res/values/arrays.xml.

    public String getBackgroundColor() {
        // Callers that pass this to Color.parseColor throw an exception if a drawable name was
        // stored in its place.
        return preferences.getString(BACKGROUND, "#263238");
    }

    public void setBackgroundColor(String color) {
        put(BACKGROUND, color);
    }

    public String getForegroundColor() {
        // Must stay a string Color.parseColor accepts, such as "#FFFFFF", because the keyboard
        // view parses it on each draw.
        return preferences.getString(FOREGROUND, "#FFFFFF");
    }

    public void setForegroundColor(String color) {
        put(FOREGROUND, color);
    }

    public String getBtnOnForegroundColor() {
        return preferences.getString(BTN_ON_FOREGROUND, "#4CAF50");
    }

    public void setBtnOnForegroundColor(String color) {
        put(BTN_ON_FOREGROUND, color);
    }

    public String getBtnOffForegroundColor() {
        return preferences.getString(BTN_OFF_FOREGROUND, "#90A4AE");
    }

    public void setBtnOffForegroundColor(String color) {
        put(BTN_OFF_FOREGROUND, color);
    }

    public String getBtnLanguageForegroundColor() {
        return preferences.getString(BTN_LANGUAGE_FOREGROUND, "#FFFFFF");
    }

    public void setBtnLanguageForegroundColor(String color) {
        put(BTN_LANGUAGE_FOREGROUND, color);
    }

    public String getBtnLanguageBackgroundColor() {
        return preferences.getString(BTN_LANGUAGE_BACKGROUND, "#37474F");
    }

    public void setBtnLanguageBackgroundColor(String color) {
        put(BTN_LANGUAGE_BACKGROUND, color);
    }

    public boolean getTransliteration() {
        // Transliteration, popup and auto-capitalize default to on; vibration and sound default to
        // off.
        return preferences.getBoolean(TRANSLITERATION, true);
    }

    public void setTransliteration(boolean on) {
        put(TRANSLITERATION, on);
    }

    public boolean getVibration() {
        return preferences.getBoolean(VIBRATION, false);
    }

    public void setVibration(boolean on) {
        put(VIBRATION, on);
    }

    public boolean getPopup() {
        return preferences.getBoolean(POPUP, true);
    }

    public void setPopup(boolean on) {
        put(POPUP, on);
    }

    public boolean getSound() {
        return preferences.getBoolean(SOUND, false);
    }

    public void setSound(boolean on) {
        put(SOUND, on);
    }

    public boolean isAutoCapitalize() {
        return preferences.getBoolean(AUTO_CAPITALIZE, true);
    }

    public void setAutoCapitalize(boolean on) {
        put(AUTO_CAPITALIZE, on);
    }
}
