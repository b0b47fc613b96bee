/*
 * Tests the screens the main screen opens: the enable and choose setup screens, the preview field,
 * and the help and closing screens. The keyboard's enabled and default state is set through
 * StartingActivityTest.keyboard, and the setup screens are driven through lifecycle and
 * window-focus changes, which is when they check that state again. The preview test binds a real
 * BanglaKeypad service to the screen's text field.
 */
package com.quadelix.bangla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The setup, preview, help and closing screens that the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void fresh() {
        Fresh.state();
    }

    @Test
    public void enableScreenOpensInputSettingsAndClosesOnceEnabled() {
        // setup runs create, start and resume.
        ActivityController<EnableKeyboardActivity> controller = Robolectric.buildActivity(EnableKeyboardActivity.class).setup();
        controller.get().findViewById(R.id.setup_button).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
        assertFalse(controller.get().isFinishing());
        // keyboard(false) lists the keypad as enabled but not the default, so pausing and resuming
        // is what makes the screen notice and finish.
        StartingActivityTest.keyboard(false);
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void chooseScreenShowsThePickerAndClosesOnceChosen() {
        StartingActivityTest.keyboard(false);
        ActivityController<SetInputMethodActivity> controller = Robolectric.buildActivity(SetInputMethodActivity.class).setup();
        controller.get().findViewById(R.id.setup_button).performClick();
        // The focus change stands in for the picker closing; the keypad is not yet the default, so
        // the screen stays.
        controller.windowFocusChanged(true);
        assertFalse(controller.get().isFinishing());
        StartingActivityTest.keyboard(true);
        // Losing and regaining focus makes the screen check again, now finding the keypad the
        // default.
        controller.windowFocusChanged(false).windowFocusChanged(true);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void previewFieldTakesTheKeyboardsText() {
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class).setup();
        assertTrue(Utils.previewActivityisOpen);
        EditText field = controller.get().findViewById(R.id.preview_text);
        BanglaKeypad ims = Robolectric.setupService(BanglaKeypad.class);
        ims.onCreateInputView();
        EditorInfo ei = new EditorInfo();
        ((InputMethodService.InputMethodImpl) ims.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(ei), ei);
        ims.onStartInputView(ei, false);
        ims.onKey('ক', null);
        assertEquals("ক", field.getText().toString());
        // Pausing the preview must clear the open flag that Utils keeps.
        controller.pause();
        assertFalse(Utils.previewActivityisOpen);
    }

    @Test
    public void helpAndClosingScreensShowTheirTextAndClose() {
        Activity help = Robolectric.buildActivity(ShowCaseActivity.class).setup().get();
        assertEquals(help.getString(R.string.help_text), ((TextView) help.findViewById(R.id.help)).getText().toString());
        help.findViewById(R.id.BackButton).performClick();
        assertTrue(help.isFinishing());
        Activity thanks = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        thanks.findViewById(R.id.close_button).performClick();
        assertTrue(thanks.isFinishing());
    }
}
