/*
 * Robolectric tests that drive the keypad theme screen (ApplyKeypadTheme) as a user would, then
 * check what it leaves behind: the saved theme number and key text colours in default
 * SharedPreferences, the keyboard background PNG in the app's files directory, the activity
 * result, dialogs, the share/rate popup and back navigation. start() runs before each test and
 * gives it a started StartingActivity, whose context is used to read prefs and files. Later steps
 * in a test rely on the files and preferences that earlier steps wrote.
 */
package com.quadelix.bangla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * NATIVE graphics mode makes bitmaps hold real pixels, so the getPixel checks on the decoded
 * background PNG see the colours that were actually drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTest {

    StartingActivity main;
    SharedPreferences prefs;

    @Before
    public void start() {
        Fresh.state();
        main = StartingActivityTest.start();
        prefs = PreferenceManager.getDefaultSharedPreferences(main);
    }

    /**
     * Runs the theme screen through create, start and resume with the "flgbool" extra; the back
     * test shows that true makes back start StartingActivity and false does not.
     */
    static ApplyKeypadTheme open(boolean flgbool) {
        Intent intent = new Intent().putExtra("flgbool", flgbool);
        return Robolectric.buildActivity(ApplyKeypadTheme.class, intent).setup().get();
    }

    /**
     * Counts a view plus all its descendants recursively; a ViewGroup row with two leaf children
     * gives 1 + 1 + 1 = 3.
     */
    static int views(View view) {
        int count = 1;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                count += views(((ViewGroup) view).getChildAt(i));
        return count;
    }

    /**
     * Reads one pixel near the top-left of the saved keyboard background; decodeFile returns null
     * for a missing or unreadable file, so this then throws NullPointerException.
     */
    int background() {
        return BitmapFactory.decodeFile(main.getFilesDir() + "/keyboard_image.png").getPixel(5, 5);
    }

    @Test
    public void thirdThemeIsSavedAndShownOnTheKeyboard() {
        ApplyKeypadTheme screen = open(false);
        ListView list = screen.findViewById(R.id.listView1);
        assertEquals(7, list.getAdapter().getCount());
        // the selected row carries the wash and the tick
        assertEquals(views(list.getAdapter().getView(1, null, list)) + 2, views(list.getAdapter().getView(0, null, list)));
        // Clicking position 2 picks the third theme, and the checks below expect index 2 in the
        // pref and in the result extra.
        list.performItemClick(null, 2, 2);
        assertEquals(2, prefs.getInt("theme_no", -1));
        // The stored text colours are comma-separated, and their first three entries must equal
        // the first three entries of the theme colour table.
        assertTrue(prefs.getString("textcolor", "").startsWith(Utils.themeTextColor[0] + "," + Utils.themeTextColor[1] + "," + Utils.themeTextColor[2] + ","));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("selected", -1));
        Bitmap written = BitmapFactory.decodeFile(main.getFilesDir() + "/keyboard_image.png");
        // The written background must be Utils.w wide and as tall as the keyboard height
        // dimension.
        assertEquals(Utils.w, written.getWidth());
        assertEquals((int) main.getResources().getDimension(R.dimen.keyboard_height), written.getHeight());
        assertEquals(Color.parseColor("#1b5e20"), written.getPixel(5, 5));

        // a key colour of its own, then the theme again: the theme's colour comes back
        String third = Utils.themeTextColor[2];
        // Opens keyboard settings with backflg false and taps the text colour button, which shows
        // a picker dialog.
        Robolectric.buildActivity(KeyboardSettingActivity.class, new Intent().putExtra("backflg", false)).setup().get().findViewById(R.id.textColorBtn).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) picker.findViewById(R.id.color_green)).setProgress(0);
        ((SeekBar) picker.findViewById(R.id.color_blue)).setProgress(0);
        // With green and blue at zero, the check below expects the third stored colour to become
        // #ff0000.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the click runs before the prefs are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("#ff0000", prefs.getString("textcolor", "").split(",")[2]);
        // Reapplying theme 2 must restore both the table entry and the saved colour to the value
        // captured before picking.
        open(false).onItemClick(null, null, 2, 2);
        assertEquals(third, Utils.themeTextColor[2]);
        assertEquals(third, prefs.getString("textcolor", "").split(",")[2]);

        // Starts the input method and its view, so the keyboard can be checked for the theme green
        // background and the third theme colour as key paint.
        BanglaKeypad ims = Robolectric.setupService(BanglaKeypad.class);
        ims.onCreateInputView();
        ims.onStartInputView(new EditorInfo(), false);
        assertEquals(Color.parseColor("#1b5e20"), ((BitmapDrawable) ims.kv.getBackground()).getBitmap().getPixel(5, 5));
        assertEquals(Color.parseColor(Utils.themeTextColor[2]), ims.kv.newpaint.getColor());
    }

    @Test
    public void photoBackgroundIsReplacedOnlyOnYes() {
        // With a photo background flagged, choosing a theme first asks for confirmation.
        Utils.savephoto = true;
        int photo = background();
        open(false).onItemClick(null, null, 3, 3);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.Alert_string), shadowOf(ask).getMessage().toString());
        // No must keep the photo pixel and leave the savephoto pref true.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(photo, background());
        assertTrue(prefs.getBoolean("savephoto", false));

        ApplyKeypadTheme screen = open(false);
        screen.onItemClick(null, null, 3, 3);
        // Yes must draw theme 3's #880e4f and clear both the static flag and the pref.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.parseColor("#880e4f"), background());
        assertFalse(Utils.savephoto);
        assertFalse(prefs.getBoolean("savephoto", true));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void shareAndRateFromTheMenu() {
        ApplyKeypadTheme screen = open(false);
        String[] sent = {Intent.ACTION_CHOOSER, Intent.ACTION_VIEW};
        // At i = 0 (share) a chooser wraps an intent whose EXTRA_TEXT holds the store link; at i =
        // 1 (rate) an ACTION_VIEW intent carries the link as its data.
        for (int i = 0; i < 2; i++) {
            screen.findViewById(R.id.btnpreview).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Takes the most recently added window, which is expected to be the popup opened by
            // the preview button.
            View popup = WindowManagerGlobal.getInstance().getWindowViews().get(WindowManagerGlobal.getInstance().getWindowViews().size() - 1);
            ListView items = popup.findViewById(R.id.listView1);
            items.performItemClick(null, i, i);
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(sent[i], intent.getAction());
            String link = i == 0 ? ((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT) : intent.getDataString();
            assertTrue(link, link.contains("details?id=com.quadelix.bangla"));
        }
    }

    @Test
    public void backOpensTheMainScreenOnlyWhenAsked() {
        ApplyKeypadTheme screen = open(true);
        screen.onBackPressed();
        assertEquals(StartingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen = open(false);
        screen.onBackPressed();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
