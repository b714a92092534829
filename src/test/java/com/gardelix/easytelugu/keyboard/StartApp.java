/*
 * Launches the app under Robolectric as a phone would, from the package's launch intent, with the
 * screens, the hot apps list and transliteration all pointed at a local StandInServer, and prints
 * each screen's visible views and the keyboard's rows. It asserts nothing: idleUntil returns after
 * its deadline either way, so the output shows whatever state was reached.
 */
package com.gardelix.easytelugu.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.keyboard.KeyboardTestBase;
import com.android.keyboard.SoftKeyboard;
import com.gardelix.easytelugu.keyboard.activity.HotApps;
import com.gardelix.easytelugu.keyboard.utils.Helper;
import com.gardelix.easytelugu.keyboard.utils.Promotions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stubs.StandInServer;

/**
 * Starts the app in Robolectric as a phone would, with the stand-in server of stubs/, and prints
 * what the screens and the keyboard show. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends KeyboardTestBase {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(0, StandInServer.DEFAULT_APPS);
        // Both static URLs are set before any screen or the keyboard is built, so those read the
        // server's addresses.
        Helper.transliterationUrl = server.transliterationUrl();
        Promotions.hotApps = server.hotAppsUrl();

        ActivityController<? extends Activity> first = build(
                RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID));
        show(first.get());
        // Marks the keyboard enabled; the next resume makes the first screen start the home
        // screen, which is then built from that started intent.
        shadowOf(first.get().getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(BuildConfig.APPLICATION_ID, SoftKeyboard.class.getName(), "Easy Telugu", null)));
        System.out.println("(the keyboard is enabled in the system settings)");
        first.pause().resume();
        show(build(shadowOf(first.get()).getNextStartedActivity()).get());

        HotApps hotApps = Robolectric.buildActivity(HotApps.class).setup().get();
        GridView grid = hotApps.findViewById(R.id.my_grid);
        // Waits until both icons are in the grid and the second has its image.
        idleUntil(() -> grid.getChildCount() == 2 && ((ImageView) grid.getChildAt(1)).getDrawable() != null);
        System.out.println("== HotApps: " + grid.getChildCount() + " app icons");

        focus(InputType.TYPE_CLASS_TEXT, 0);
        System.out.println("== Keyboard on a text field");
        print(input, "  ");
        type("namaste ");
        // Waits for the field to stop beginning with the typed Latin letters, which happens once
        // the server's transliteration answer, arriving on another thread, replaces them.
        idleUntil(() -> !edit.getText().toString().startsWith("namaste"));
        System.out.println("typed \"namaste \" with Fast Telugu on: the field shows \"" + edit.getText() + "\"");
        server.stop();
    }

    /**
     * Builds the activity an intent names from its component class and passes the intent along;
     * asSubclass throws if that class isn't an Activity.
     */
    private static ActivityController<? extends Activity> build(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " (title \"" + activity.getTitle() + "\")");
        // A showing app-open ad dialog is dismissed, so the next call finds the same latest dialog
        // no longer showing and doesn't report it again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  app-open ad dialog shown, dismissed");
            dialog.dismiss();
        }
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    /** Prints the visible texts, images and keyboard rows of the view tree. */
    private static void print(View view, String indent) {
        // Skips invisible and gone views along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view without an id has a negative id, and looking up a resource name for it would
        // throw.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof KeyboardView) {
            StringBuilder keys = new StringBuilder();
            // A key whose y differs from the previous key's starts a new row, and starting at -1
            // makes the first key open one; keys at y 0, 0, 60 labelled q, w, a print as "| q w"
            // then "| a". Keys without a label print as "[shift]".
            int y = -1;
            for (Keyboard.Key key : ((KeyboardView) view).getKeyboard().getKeys()) {
                keys.append(key.y != y ? "\n" + indent + "| " : " ").append(key.label != null ? key.label : "[shift]");
                y = key.y;
            }
            System.out.println(indent + "keyboard:" + keys);
        } else if (view instanceof TextView) {
            System.out.println(indent + "text " + id + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView) {
            System.out.println(indent + "image " + id);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
