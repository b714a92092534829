package com.gardelix.easytelugu.keyboard.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Flags shared by the keyboard and the screens, and the transliteration service's address.
 */
public class Helper {

    /** Set when the theme screen is opened from the keyboard's theme button. */
    public static boolean isFromKeyboardSetting = false;
    /** When true, no app-open ad is shown as the app comes to the foreground. */
    public static boolean NOT_SHOW_APP_OPEN = false;
    public static boolean isUrlKeyboard = false;
    /** The transliteration service; the URL-encoded word is appended to it. A setting. */
    public static String transliterationUrl = "https://www.google.com/inputtools/request?ime=transliteration_en_te&text=";

    /**
     * Needs the ACCESS_NETWORK_STATE permission. False when there is no active network or it is
     * not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
