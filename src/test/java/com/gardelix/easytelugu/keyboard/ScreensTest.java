/*
 * Checks the app's screens under Robolectric: the first screen's hand-off to the input settings
 * and then on to the home screen, the home screen's buttons, the settings switches the keyboard
 * reads, and the app-open ad shown when the app returns to the foreground. Lifecycles are driven
 * by hand through ActivityController, so each pause, resume, stop and start stands for a system
 * transition.
 */
package com.gardelix.easytelugu.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.InputType;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Switch;

import com.android.keyboard.KeyboardTestBase;
import com.android.keyboard.SoftKeyboard;
import com.gardelix.easytelugu.keyboard.activity.CThemeActivity;
import com.gardelix.easytelugu.keyboard.activity.FirstActivity;
import com.gardelix.easytelugu.keyboard.activity.HotApps;
import com.gardelix.easytelugu.keyboard.activity.SecondActivity;
import com.gardelix.easytelugu.keyboard.activity.SettingActivity;
import com.gardelix.easytelugu.keyboard.utils.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends KeyboardTestBase {

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Robolectric's getNextStartedActivity pops the oldest started intent, so successive calls
     * return activities in the order they were started.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstScreenSendsToInputSettingsUntilTheKeyboardIsEnabled() {
        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).setup();
        FirstActivity first = controller.get();
        first.findViewById(R.id.enable_btn).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(first).getNextStartedActivityForResult().intent.getAction());
        // While the keyboard is not enabled, resuming leaves the first screen open.
        controller.pause().resume();
        assertFalse(first.isFinishing());

        // Listing an InputMethodInfo for this package's SoftKeyboard makes the keyboard count as
        // enabled; the next resume then opens SecondActivity and finishes the first screen.
        shadowOf(first.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(first.getPackageName(), SoftKeyboard.class.getName(), "Easy Telugu", null)));
        controller.pause().resume();
        assertEquals(SecondActivity.class.getName(), next(first));
        assertTrue(first.isFinishing());
    }

    @Test
    public void homeOpensThemesSettingsAndHotApps() {
        SecondActivity home = Robolectric.buildActivity(SecondActivity.class).setup().get();
        home.findViewById(R.id.themes).performClick();
        assertEquals(CThemeActivity.class.getName(), next(home));
        home.findViewById(R.id.settings).performClick();
        assertEquals(SettingActivity.class.getName(), next(home));
        home.findViewById(R.id.hot_apps).performClick();
        assertEquals(HotApps.class.getName(), next(home));
    }

    @Test
    public void settingsSwitchesChangeTheKeyboardAtItsNextStart() {
        focus(InputType.TYPE_CLASS_TEXT, 0);
        Vibrator vibrator = ime.getSystemService(Vibrator.class);
        // Defaults: key previews are on, and typing a key makes no vibration (0 ms).
        assertTrue(keyboardView().isPreviewEnabled());
        type("a");
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch popup = settings.findViewById(R.id.switch_popup);
        Switch vibration = settings.findViewById(R.id.switch_vibration);
        assertTrue(popup.isChecked());
        assertFalse(vibration.isChecked());
        // Clicking each switch flips it, turning previews off and vibration on.
        popup.performClick();
        vibration.performClick();

        // Refocusing starts the keyboard's input view again, which is when it rereads the
        // settings; the service and view from the first focus are reused.
        focus(InputType.TYPE_CLASS_TEXT, 0);
        assertFalse(keyboardView().isPreviewEnabled());
        ime.onPress('b');
        // Pressing a key doesn't turn the preview back on.
        assertFalse(keyboardView().isPreviewEnabled());
        type("b");
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        // A new SettingActivity shows the popup switch off, so the change was saved.
        assertFalse(((Switch) Robolectric.buildActivity(SettingActivity.class).setup().get()
                .findViewById(R.id.switch_popup)).isChecked());
    }

    @Test
    public void appStartMakesTheAppOpenManagerWhichShowsAnAdWhenTheAppComesToTheForeground() {
        // The manager already exists because Robolectric creates the Application, running its
        // onCreate, before the test body.
        assertNotNull(ReflectionHelpers.getStaticField(MainApplctio.class, "myAppOpenManager"));
        ActivityController<SecondActivity> home = Robolectric.buildActivity(SecondActivity.class).setup();
        // Building the home screen shows the ad dialog at once.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        idle();
        // Stopping some other activity doesn't count as coming to the foreground: the latest
        // dialog is still the dismissed one.
        Robolectric.buildActivity(SettingActivity.class).setup().pause().stop();
        assertSame(ad, ShadowDialog.getLatestDialog());

        // Stopping and restarting the home screen brings up a new ad dialog.
        home.pause().stop();
        home.start();
        assertNotSame(ad, ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();
        home.stop();
        // With Helper.NOT_SHOW_APP_OPEN set, a restart shows no dialog; the flag is cleared right
        // after because it is static and would outlast the test.
        Helper.NOT_SHOW_APP_OPEN = true;
        Dialog last = ShadowDialog.getLatestDialog();
        home.start();
        Helper.NOT_SHOW_APP_OPEN = false;
        assertSame(last, ShadowDialog.getLatestDialog());

        // With the static manager cleared and the remove_ads preference saved, running onCreate
        // again leaves the manager null.
        ReflectionHelpers.setStaticField(MainApplctio.class, "myAppOpenManager", null);
        application.getSharedPreferences("easy_telugu_keyboard", 0).edit().putBoolean("remove_ads", true).commit();
        application.onCreate();
        assertNull(ReflectionHelpers.getStaticField(MainApplctio.class, "myAppOpenManager"));
    }
}
