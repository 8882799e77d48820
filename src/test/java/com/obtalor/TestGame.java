/*
 * Lets Robolectric tests stand in for the game: a test starts a bare activity, plants meta-data
 * for the code under test to read, then drives its dialogs. Work posted to the main looper runs
 * only when a helper idles it. So every read and click here is wrapped in idling, and results that
 * arrive later are polled with await.
 */
package com.obtalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Plays the game's part: its activity and meta-data, the main looper, a player at the dialogs. */
public class TestGame {

    public static Activity start() {
        // setup() creates, starts and resumes the activity before returning it.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void meta(Activity activity, String key, String value) {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /** runs the main looper until the probe gives a value */
    public static <T> T await(Callable<T> probe) throws Exception {
        // 400 tries with a 25 ms sleep after each give about ten seconds before the
        // AssertionError.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.call();
            if (value != null) return value;
            Thread.sleep(25);
        }
        throw new AssertionError("nothing came");
    }

    /** types into the latest dialog (when text is given) and presses its button */
    public static AlertDialog press(String text, int button) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Assumes the latest dialog's custom view is an EditText.
        if (text != null) ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(button).performClick();
        // Idling again runs what the button's handler posted, such as a follow-up dialog, before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** the message of the first dialog shown after this one */
    public static String nextDialog(AlertDialog before) throws Exception {
        return await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // A null result keeps await polling until the latest dialog is no longer the one
            // passed in.
            return dialog != before ? String.valueOf(shadowOf(dialog).getMessage()) : null;
        });
    }
}
