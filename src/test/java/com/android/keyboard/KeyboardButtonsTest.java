/*
 * Robolectric tests of the input view's toolbar buttons; each one focuses a plain text field and
 * checks which panels are visible. They cover the emoji panel, the mic permission path and the mic
 * panel driven by a shadow speech recognizer, the settings and theme launches, and the banner ad
 * frame. Most started activities are read back from the application's shadow without being
 * launched. PermissionActivity is the exception: it is built so the test can feed it a permission
 * result.
 */
package com.android.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardelix.easytelugu.keyboard.R;
import com.gardelix.easytelugu.keyboard.activity.CThemeActivity;
import com.gardelix.easytelugu.keyboard.activity.SettingActivity;
import com.gardelix.easytelugu.keyboard.utils.Helper;
import com.google.android.gms.ads.AdView;
import com.intentfilter.androidpermissions.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KeyboardButtonsTest extends KeyboardTestBase {

    /**
     * The same application the keyboard runs in, so permissions granted, intents started and
     * preferences written here are the ones the keyboard sees.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void emojiPanelCommitsAndDeletesEmojiAndGivesBackTheKeys() {
        focus(InputType.TYPE_CLASS_TEXT, 0);
        click(R.id.btn_insert_emoticon);
        assertTrue(shown(R.id.emoji_keyboard_layout));
        assertFalse(shown(R.id.keyboard));
        ViewGroup panel = input.findViewById(R.id.emoji_keyboard_layout);
        // The test depends on this child order: the emoji grid first and the delete control
        // second.
        GridView grid = (GridView) panel.getChildAt(0);
        grid.performItemClick(null, 0, 0);
        // Positions 0 and 2 commit two emoji, each a surrogate pair of two chars, so a single
        // delete has to remove both chars of the last one.
        grid.performItemClick(null, 2, 2);
        assertEquals("\uD83D\uDE00\uD83D\uDE02", edit.getText().toString());
        panel.getChildAt(1).performClick();
        // The text after delete is read only once idle() has run, so the delete need not take
        // effect at once.
        idle();
        assertEquals("\uD83D\uDE00", edit.getText().toString());
        click(R.id.btn_insert_emoticon);
        assertTrue(shown(R.id.keyboard));
        assertFalse(shown(R.id.emoji_keyboard_layout));
        assertTrue(shown(R.id.btn_transliteration));
    }

    @Test
    public void micWithoutPermissionAsksAndADenialToasts() {
        focus(InputType.TYPE_CLASS_TEXT, 0);
        click(R.id.btn_mic);
        // Without RECORD_AUDIO the panel stays hidden and a PermissionActivity is started in its
        // place.
        assertFalse(shown(R.id.mic_keyboard_layout));
        Intent request = shadowOf(application).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), request.getComponent().getClassName());
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(asked));
        // A denial with request code 1 must show the rationale toast and finish the activity.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(application.getString(R.string.permission_rationale_message), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void micPanelCommitsTheTopResultShowsErrorsAndCloses() {
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
        focus(InputType.TYPE_CLASS_TEXT, 0);
        click(R.id.btn_mic);
        assertTrue(shown(R.id.mic_keyboard_layout));
        assertFalse(shown(R.id.keyboard));
        assertFalse(shown(R.id.top_optn_layout));

        click(R.id.startListining);
        TextView textHolder = input.findViewById(R.id.textHolder);
        assertEquals("Listening...", textHolder.getText().toString());
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("నమస్తే", "నమస్తె")));
        recognizer.triggerOnResults(results);
        // The same Bundle is reused for a second result; the leading space keeps the two words
        // apart, and only the top alternative of each result is committed, so "నమస్తె" never
        // appears.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(" అండి")));
        click(R.id.startListining);
        recognizer.triggerOnResults(results);
        idle();
        assertEquals("నమస్తే అండి", edit.getText().toString());

        // An error that comes after the results still updates the panel; the mic icon is checked
        // by the resource it was created from.
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        idle();
        assertEquals("Could not recognize", textHolder.getText().toString());
        ImageView mic = input.findViewById(R.id.startListining);
        assertEquals(R.drawable.mic_error, shadowOf(mic.getDrawable()).getCreatedFromResId());

        click(R.id.close);
        assertTrue(shown(R.id.keyboard));
        assertTrue(shown(R.id.top_optn_layout));
        assertFalse(shown(R.id.mic_keyboard_layout));
        click(R.id.btn_mic);
        assertTrue(shown(R.id.mic_keyboard_layout));
        // Key code -2 sent straight to onKey also leaves the mic panel for the keys, just as the
        // close button does.
        ime.onKey(-2, null);
        assertTrue(shown(R.id.keyboard));
    }

    @Test
    public void settingsAndThemeButtonsOpenTheirScreens() {
        focus(InputType.TYPE_CLASS_TEXT, 0);
        click(R.id.btn_settings);
        Intent settings = shadowOf(application).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // The keyboard starts the screen from outside an activity, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        click(R.id.btn_theme);
        assertEquals(CThemeActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Helper.isFromKeyboardSetting);
        // The flag is static, so it is reset here to keep it from carrying over into other tests.
        Helper.isFromKeyboardSetting = false;
    }

    @Test
    public void bannerFrameHoldsAnAdViewUnlessAdsAreRemoved() {
        focus(InputType.TYPE_CLASS_TEXT, 0);
        FrameLayout frame = input.findViewById(R.id.ad_view_frame);
        assertTrue(frame.getChildAt(0) instanceof AdView);
        assertTrue(shown(R.id.ad_view_frame));
        // The banner takes no room from the keys while no ad is shown.
        int height = measuredHeight();
        frame.setVisibility(View.GONE);
        // Equal heights before and after hiding the frame show that the visible but empty frame
        // adds no height at 320 px width.
        assertEquals(measuredHeight(), height);

        // commit writes synchronously, and the file and key are the ones getRemoveAds reads.
        application.getSharedPreferences("easy_telugu_keyboard", 0).edit().putBoolean("remove_ads", true).commit();
        // A new input view is built so the flag is read again; the view already shown is not
        // checked.
        FrameLayout removed = ime.onCreateInputView().findViewById(R.id.ad_view_frame);
        assertEquals(0, removed.getChildCount());
    }

    /** The input view's height as the input-method window measures it, 320 px wide. */
    private int measuredHeight() {
        // AT_MOST 2000 lets the view choose its own height up to that limit, with a fixed 320 px
        // width.
        input.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        return input.getMeasuredHeight();
    }
}
