/*
 * Tests the keyboard settings screen end to end: its controls show the Utils statics set in open,
 * each change is written to default SharedPreferences, Utils.setStaticVariable reads them back,
 * and a started BanglaKeypad applies them. slide moves a seek bar and ends the touch, keyboard
 * starts the input method fresh, and every test begins from a screen built with backflg false.
 */
package com.quadelix.bangla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    KeyboardSettingActivity screen;
    SharedPreferences prefs;

    @Before
    public void open() {
        Fresh.state();
        // These starting values let controlsShowTheSavedValues check each control: sound on,
        // volume 30, text size 14 and height level 3.
        Utils.isSoundOn = true;
        Utils.progress = 30;
        Utils.suggestiontextsize = 14;
        Utils.DynamicKeyboardHeight = 400;
        Utils.progressDefault = 3;
        // backflg false, so back must start nothing.
        screen = Robolectric.buildActivity(KeyboardSettingActivity.class, new Intent().putExtra("backflg", false)).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(screen);
    }

    void slide(int id, int progress) {
        SeekBar bar = screen.findViewById(id);
        bar.setProgress(progress);
        // setProgress alone never calls onStopTrackingTouch, so the test calls it as a finished
        // drag would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** The keyboard as it starts input after the settings. */
    static BanglaKeypad keyboard() {
        BanglaKeypad ims = Robolectric.setupService(BanglaKeypad.class);
        ims.onCreateInputView();
        ims.onStartInputView(new EditorInfo(), false);
        return ims;
    }

    @Test
    public void controlsShowTheSavedValues() {
        assertTrue(((CheckBox) screen.findViewById(R.id.checkBox4)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.checkBox3)).isChecked());
        assertEquals(30, ((SeekBar) screen.findViewById(R.id.seekBar1)).getProgress());
        assertEquals(4, ((SeekBar) screen.findViewById(R.id.seekBarTextSize)).getProgress());
        assertEquals(3, ((SeekBar) screen.findViewById(R.id.seekBarHeight)).getProgress());
    }

    @Test
    public void everySettingIsSavedAndReadBackAfterARestart() {
        int[] boxes = {R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5};
        // Parallel to boxes: box i is saved under keys[i].
        String[] keys = {"capsEnable", "prevEnable", "vibEnable", "soundEnable", "suggestionEnable"};
        for (int i = 0; i < boxes.length; i++) {
            CheckBox box = screen.findViewById(boxes[i]);
            boolean was = box.isChecked();
            box.performClick();
            // The default is the old state, so a key that was never written fails the check rather
            // than passing it.
            assertEquals(keys[i], !was, prefs.getBoolean(keys[i], was));
        }
        slide(R.id.seekBar1, 75);
        // Volume progress is stored as a fraction: 75 gives 0.75.
        assertEquals(0.75f, prefs.getFloat("soundLevel", 0), 0.001);
        slide(R.id.seekBarTextSize, 9);
        // Text size is stored as progress plus 10: 9 gives 19 and 0 gives 10, which also explains
        // 14 showing as 4.
        assertEquals(19, prefs.getInt("suggetiontextsize", 0));
        slide(R.id.seekBarTextSize, 0);
        assertEquals(10, prefs.getInt("suggetiontextsize", 0));
        Set<Integer> heights = new HashSet<>();
        // Each of the five height levels must store a different height; the last level, 4, is
        // saved as progressDefault.
        for (int level = 0; level <= 4; level++) {
            slide(R.id.seekBarHeight, level);
            heights.add(prefs.getInt("keyboardHeight", -1));
        }
        assertEquals(5, heights.size());
        assertEquals(4, prefs.getInt("progressDefault", -1));
        heights.clear();
        for (int level = 0; level <= 4; level++) {
            // The landscape bar is checked through the Utils static; level 2 gives exactly half
            // the display width.
            slide(R.id.seekBarLandHeight, level);
            heights.add(Utils.DynamicKeyboardHeightLandScape);
            if (level == 2)
                assertEquals(screen.getResources().getDisplayMetrics().widthPixels / 2, Utils.DynamicKeyboardHeightLandScape);
        }
        assertEquals(5, heights.size());
        int land = prefs.getInt("keyboardHeightLand", -1);
        // The value kept is from level 4, the last one slid, and is above half the width.
        assertTrue(land > screen.getResources().getDisplayMetrics().widthPixels / 2);

        Fresh.state(); // a new process
        // Everything below is read back from the preferences only.
        Utils.setStaticVariable(screen);
        assertFalse(Utils.isCapsOn);
        assertFalse(Utils.isPreviewEnabled);
        assertTrue(Utils.isVibrateOn);
        // Sound started on and was toggled, so it now reads off; vibrate started off and now reads
        // on.
        assertFalse(Utils.isSoundOn);
        assertFalse(Utils.isSuggestionView);
        assertEquals(75, Utils.progress);
        assertEquals(0.75f, Utils.mFxVolume, 0.001);
        assertEquals(10, Utils.suggestiontextsize);
        assertEquals(prefs.getInt("keyboardHeight", -1), Utils.DynamicKeyboardHeight);
        assertEquals(4, Utils.progressDefault);
        // The keypad's height must follow the stored portrait height within 5 pixels.
        assertEquals(Utils.DynamicKeyboardHeight, keyboard().kv.getKeyboard().getHeight(), 5);
        // A new settings screen shows landscape level 4, read back from the preferences.
        assertEquals(4, ((SeekBar) Robolectric.buildActivity(KeyboardSettingActivity.class, new Intent().putExtra("backflg", false)).setup().get().findViewById(R.id.seekBarLandHeight)).getProgress());
        // With landscape qualifiers the keypad must take the saved landscape height instead.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(land, keyboard().kv.getKeyboard().getHeight(), 5);
    }

    @Test
    public void keyColourPickedIsSavedAndDrawn() {
        screen.findViewById(R.id.textColorBtn).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        SeekBar red = picker.findViewById(R.id.color_red), green = picker.findViewById(R.id.color_green), blue = picker.findViewById(R.id.color_blue);
        // The picker opens on the current key colour, split into its red, green and blue bars.
        assertEquals(Color.parseColor(Utils.themeTextColor[0]), Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress()));
        red.setProgress(255);
        green.setProgress(0);
        blue.setProgress(0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog button posted before checking its effects.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("#ff0000", Utils.tmpthemeTextColor[0]);
        // The saved value begins with the new colour and a comma.
        assertTrue(prefs.getString("textcolor", "").startsWith("#ff0000,"));
        assertTrue(prefs.getBoolean("isTextColorSet", false));
        GradientDrawable swatch = (GradientDrawable) screen.findViewById(R.id.textColorview).getBackground();
        assertEquals(Color.RED, swatch.getColor().getDefaultColor());
        // The keypad's view draws key text with the new colour.
        assertEquals(Color.RED, keyboard().kv.newpaint.getColor());

        String preview = Utils.tmppreviewTextColor[0];
        screen.findViewById(R.id.ChngePreviewColorBtn).performClick();
        picker = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) picker.findViewById(R.id.color_green)).setProgress(7);
        // Cancel must discard the change: the working colour stays and nothing is saved.
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(preview, Utils.tmppreviewTextColor[0]);
        assertNull(prefs.getString("previewtextcolor", null));
    }

    @Test
    public void backOpensTheMainScreenOnlyWhenAsked() {
        screen.onBackPressed();
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen = Robolectric.buildActivity(KeyboardSettingActivity.class, new Intent().putExtra("backflg", true)).setup().get();
        // With backflg true, the back button must open the main screen.
        screen.findViewById(R.id.BackButton).performClick();
        assertEquals(StartingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
