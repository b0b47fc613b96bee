/*
 * Tests the main screen: which setup screen it opens first, loading the dictionary and background,
 * its tiles, menu, pressed look, exit dialog and photo choices. keyboard sets the host's
 * input-method state, with the keypad enabled and either the default or not. start builds a ready
 * main screen and is reused by PhotoTest and ScreensTest. AsyncTask work is made to run inline on
 * the calling thread, and main-looper idling runs posted work before each check. next names the
 * next started activity by its short class name, or by its action when it has no component.
 */
package com.quadelix.bangla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.PopupMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class StartingActivityTest {

    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() {
        Fresh.state();
        // Makes AsyncTask bodies run at once on the calling thread instead of on a worker.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The keyboard as the host's settings have it: enabled, and the default input method or not. */
    static void keyboard(boolean isDefault) {
        Context app = RuntimeEnvironment.getApplication();
        // The keypad is the only input method listed as enabled.
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(Arrays.asList(
                new InputMethodInfo(app.getPackageName(), BanglaKeypad.class.getName(), "Bangla", null)));
        // Default means the flattened component of BanglaKeypad; otherwise another component is
        // default, so the keypad is enabled but not chosen.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                isDefault ? new ComponentName(app, BanglaKeypad.class).flattenToShortString() : "other.ime/.Other");
    }

    /** The main screen with the keyboard ready, its dictionary loaded in place of on a worker thread. */
    static StartingActivity start() {
        // Set here too because other test classes call start without this class's @Before.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        keyboard(true);
        StartingActivity activity = Robolectric.buildActivity(StartingActivity.class).setup().get();
        // Runs what setup posted, such as the end of the dictionary load.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Short class names are relative to the package, for example ".PreviewActivity".
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getShortClassName();
    }

    @Test
    public void opensTheSetupScreenThatIsDue() {
        // Before keyboard is called the keypad isn't listed as enabled, so the enable screen
        // opens; once it is enabled but not the default, the choose screen opens.
        assertEquals(".EnableKeyboardActivity", next(Robolectric.buildActivity(StartingActivity.class).setup().get()));
        keyboard(false);
        assertEquals(".SetInputMethodActivity", next(Robolectric.buildActivity(StartingActivity.class).setup().get()));
    }

    @Test
    public void readyKeyboardLoadsDictionaryAndBackground() {
        StartingActivity activity = start();
        assertNull(next(activity));
        // A ready start writes a background image into the files directory.
        assertTrue(new File(activity.getFilesDir(), "keyboard_image.png").exists());
        assertTrue(Utils.dictionaryisLoad);
        assertTrue(Utils.SuggestionWords.contains("আমি"));
        // A set of the same size as the list shows the loaded words have no duplicates.
        assertEquals(new HashSet<>(Utils.SuggestionWords).size(), Utils.SuggestionWords.size());
        assertTrue(Utils.SuggestionWords.contains("তারা")); // twice in the file, once here
    }

    @Test
    public void eachTileOpensItsScreenAfterTheAdFails() {
        StartingActivity activity = start();
        activity.findViewById(R.id.themeClick).performClick();
        // The theme screen is checked only after idling; it is started for a result with request
        // code 6.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult theme = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(6, theme.requestCode);
        assertEquals(ApplyKeypadTheme.class.getName(), theme.intent.getComponent().getClassName());
        assertTrue(theme.intent.hasExtra("flgbool"));
        int[] tiles = {R.id.previewClick, R.id.settingClick, R.id.helpClick};
        String[] screens = {".PreviewActivity", ".KeyboardSettingActivity", ".ShowCaseActivity"};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            // A progress dialog shows while the tile waits and is gone once its screen has
            // started.
            assertTrue(activity.progressDialog.isShowing());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], next(activity));
            assertTrue(!activity.progressDialog.isShowing());
        }
    }

    @Test
    public void touchedTileShowsItsPressedLook() {
        StartingActivity activity = start();
        long t = SystemClock.uptimeMillis();
        // Arguments are down time, event time, action, x, y and meta state.
        activity.onTouch(activity.themeclick, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(activity.getResources().getColor(R.color.colorPrimaryDark), activity.themetxt.getCurrentTextColor());
        assertEquals(R.drawable.themeview_presed, shadowOf(activity.themeimg.getDrawable()).getCreatedFromResId());
        activity.onTouch(activity.themeclick, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(activity.getResources().getColor(R.color.secondary_progress_color1), activity.themetxt.getCurrentTextColor());
        assertEquals(R.drawable.themeview_unpresed, shadowOf(activity.themeimg.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void menuItemsSendTheirIntents() {
        StartingActivity activity = start();
        activity.findViewById(R.id.btnpreview).performClick();
        // The menu is inflated into a separate popup menu so the test holds items with the ids
        // that onMenuItemClick handles.
        Menu menu = new PopupMenu(activity, activity.previewbtn).getMenu();
        activity.getMenuInflater().inflate(R.menu.setting, menu);
        assertEquals(4, menu.size());
        String[] sent = {Intent.ACTION_CHOOSER, "market://details?id=com.quadelix.bangla",
                "https://play.google.com/store/apps/developer?id=Example+Developer", "http://privacy.example/privacy-policy.html"};
        for (int i = 0; i < 4; i++) {
            assertTrue(activity.onMenuItemClick(menu.getItem(i)));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // The first item is checked by its action (a chooser), the rest by the Uri they open.
            assertEquals(sent[i], i == 0 ? intent.getAction() : intent.getDataString());
        }
    }

    @Test
    public void exitDialogRatesOrClosesTheApp() {
        StartingActivity activity = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // a held Back and a volume key open no other dialog, and the volume key is left to the system
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent.changeTimeRepeat(back, 1, 1)));
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's native ad gets no fill
        // Rate opens the app's store page and leaves the dialog up.
        dialog.findViewById(R.id.rateit).performClick();
        assertEquals("market://details?id=com.quadelix.bangla", shadowOf(activity).getNextStartedActivity().getDataString());
        // Later finishes the main screen and opens the closing screen.
        dialog.findViewById(R.id.ratelater).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(".ServiceActivity", next(activity));
    }

    @Test
    public void photoTileOffersCameraAndGallery() {
        StartingActivity activity = start();
        activity.imageimg.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item order sets the request codes: 0 is the camera (3), 1 the gallery (4), and 2 cancels
        // and starts nothing.
        assertEquals(Arrays.asList("Take Photo", "Choose from Gallery", "Cancel"), Arrays.asList(shadowOf(dialog).getItems()));
        shadowOf(dialog).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(3, camera.requestCode);
        activity.imageimg.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(4, gallery.requestCode);
        activity.imageimg.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
