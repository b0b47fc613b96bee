/*
 * Drives the real BanglaKeypad service under Robolectric. bind places the keyboard's input view
 * under an EditText in a host activity and starts input on the field's connection. Each test taps
 * keys by sending down and up touch events to the centre of the key found by its code. It then
 * checks the field's text, the keyboard shown, the popup or the suggestion bar. After each event
 * the main looper is idled so posted work runs, and the view is drawn into a bitmap.
 */
package com.quadelix.bangla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The keyboard bound to an EditText in a window, its keys tapped by touch events. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeypadTest {

    BanglaKeypad ims;
    EditText field;
    EditorInfo ei;

    @Before
    public void bind() {
        // This runs before setupService, whose onCreate reads the preferences into these same
        // statics.
        Fresh.state();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(host);
        ims = Robolectric.setupService(BanglaKeypad.class);
        View input = ims.onCreateInputView();
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(field);
        root.addView(input);
        host.setContentView(root);
        ei = new EditorInfo();
        ((InputMethodService.InputMethodImpl) ims.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(ei), ei);
        // onStartInputView builds the four keyboards; until it runs, kv shows none.
        start();
    }

    void start() {
        ims.onStartInputView(ei, false);
        idle();
        show();
    }

    /**
     * Runs everything already posted to the main looper, so work the views schedule through
     * handlers is done before the next step.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Robolectric lays the window out but draws nothing: draw the keyboard as the screen would. */
    void show() {
        ims.kv.draw(new Canvas(Bitmap.createBitmap(ims.kv.getWidth(), ims.kv.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Searches only the keyboard shown now. A code that sits on another page is not found, so a
     * test must switch pages first.
     */
    Keyboard.Key key(int code) {
        for (Keyboard.Key key : ims.kv.getKeyboard().getKeys())
            if (key.codes[0] == code)
                return key;
        throw new AssertionError("no key " + code);
    }

    void touch(int action, Keyboard.Key key) {
        long t = SystemClock.uptimeMillis();
        // Touching the key's centre keeps the hit off the edges it shares with its neighbours; a
        // key at x 0 with width 100 is touched at x 50.
        ims.kv.onTouchEvent(MotionEvent.obtain(t, t, action, key.x + key.width / 2f, key.y + key.height / 2f, 0));
        idle();
    }

    /**
     * Each code gets a full down, up and draw, so a page or shift change made by one code is in
     * place before the next key is looked up.
     */
    void tap(int... codes) {
        for (int code : codes) {
            Keyboard.Key key = key(code);
            touch(MotionEvent.ACTION_DOWN, key);
            touch(MotionEvent.ACTION_UP, key);
            show();
        }
    }

    String text() {
        return field.getText().toString();
    }

    @Test
    public void typesBanglaOnTwoPages() {
        Keyboard first = ims.kv.getKeyboard();
        tap('ক', -1);
        assertSame(ims.bangla2, ims.kv.getKeyboard());
        // On the second page the vowel sign and the space are typed; shift then turns back to the
        // first page instead of changing case.
        tap('ি', 32, -1);
        assertSame(first, ims.kv.getKeyboard());
        // 'ম' is typed and at once deleted, which leaves the space in place.
        tap('ম', -5);
        assertEquals("কি ", text());
        // -2363 commits its key's label rather than its code, and that key is found on the second
        // page, which shift reaches.
        tap(-1, -2363);
        assertEquals("কি ক্ষ", text());
    }

    @Test
    public void deleteTakesOneCharacterOrTheSelection() {
        // Delete in an empty field changes nothing. With the first two characters selected, only
        // the selection goes. With the cursor after the one character left, that character goes.
        tap(-5);
        assertEquals("", text());
        field.setText("কখগ");
        field.setSelection(0, 2);
        tap(-5);
        assertEquals("গ", text());
        field.setSelection(1);
        tap(-5);
        assertEquals("", text());
    }

    @Test
    public void englishShiftIsOneShotThenLockThenOff() {
        tap(-2830);
        assertSame(ims.english, ims.kv.getKeyboard());
        assertEquals(1, Utils.CurrentLang);
        assertEquals(1, Utils.flg_lang_change);
        // Restarting input builds new keyboards but keeps English, because CurrentLang still holds
        // 1.
        ims.onStartInputView(ei, true);
        assertTrue(ims.kv.isDirty()); // a keyboard shown again is redrawn
        show();
        // In the empty field updateCapital sees no text before the cursor, so 'h' is committed as
        // H. The text before 'i' is then "H", which matches no sentence start, so 'i' stays lower
        // case.
        tap('h', 'i');
        assertEquals("Hi", text()); // a sentence starts in upper case
        // With the caps setting off, ". " no longer starts a capital, so 'a' stays lower case.
        Utils.isCapsOn = false;
        tap(32, '.', 32, 'a');
        assertEquals("Hi . a", text());
        // One shift press is one-shot: 'b' comes out upper case and releases it, so 'c' is lower
        // case.
        tap(-1, 'b', 'c');
        assertEquals("Hi . aBc", text());
        // A second press locks caps for 'd' and 'e'. The third press releases it, so 'f' is lower
        // case.
        tap(-1, -1, 'd', 'e', -1, 'f');
        assertEquals("Hi . aBcDEf", text());
        tap(-2831);
        assertSame(ims.bangla1, ims.kv.getKeyboard());
        assertEquals(0, Utils.flg_lang_change);
    }

    @Test
    public void numbersAndBack() {
        tap(-6003);
        assertSame(ims.symbols, ims.kv.getKeyboard());
        tap('1', '2', '?');
        // -6002 brings back the letters of the current language, here the first Bangla page, so
        // 'ক' is found again.
        tap(-6002);
        tap('ক');
        assertEquals("12?ক", text());
    }

    @Test
    public void enterSendsTheEditorActionElseANewLine() {
        // The first Enter commits a newline. Once imeOptions asks for IME_ACTION_DONE, Enter sends
        // that action to the field's listener and adds no newline.
        tap('ক', -4);
        assertEquals("ক\n", text());
        ei.imeOptions = EditorInfo.IME_ACTION_DONE;
        int[] action = {0};
        field.setOnEditorActionListener((v, id, event) -> { action[0] = id; return true; });
        tap(-4);
        assertEquals("ক\n", text());
        assertEquals(EditorInfo.IME_ACTION_DONE, action[0]);
    }

    /**
     * Keeps the key down past the long-press timeout by moving the looper's clock on before the
     * key is lifted.
     */
    void longPress(int code) {
        Keyboard.Key key = key(code);
        touch(MotionEvent.ACTION_DOWN, key);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(MotionEvent.ACTION_UP, key);
        show();
    }

    String sign(int button) {
        return ((TextView) Utils.popup.getContentView().findViewById(button)).getText().toString();
    }

    @Test
    public void longPressTypesACharacterOnceOrOffersItsSigns() {
        // 'অ' is typed once and offers no popup. 'ক' opens a popup whose buttonc commits "কি" and
        // clears Utils.popup.
        longPress('অ');
        assertEquals("অ", text());
        longPress('ক');
        assertTrue(Utils.popup.isShowing());
        assertEquals("কি", sign(R.id.buttonc));
        Utils.popup.getContentView().findViewById(R.id.buttonc).performClick();
        assertEquals("অকি", text());
        assertNull(Utils.popup);

        // Shift reaches the second page, where a long press on the vowel sign 'া' lists the signs;
        // buttonb commits 'ি'.
        tap(-1);
        longPress('া');
        assertEquals("া", sign(R.id.buttona));
        assertEquals("ৌ", sign(R.id.buttonj));
        Utils.popup.getContentView().findViewById(R.id.buttonb).performClick();
        assertEquals("অকিি", text());

        // In English, and on the symbols page, a long-pressed key types its own character once,
        // whether the preview is on or off.
        Utils.isCapsOn = false;
        tap(-2830, 32);
        longPress('s');
        assertEquals("অকিি s", text());
        Utils.isPreviewEnabled = false;
        longPress('s');
        longPress('s');
        tap(-6003);
        longPress('1');
        assertEquals("অকিি sss1", text());
    }

    @Test
    public void previewFollowsItsSettingAndTheme() {
        // While the key is held, the preview shows its label in theme 0's preview colour. Release
        // removes it, and with the setting off no popup is made.
        Keyboard.Key ka = key('ক');
        touch(MotionEvent.ACTION_DOWN, ka);
        TextView preview = (TextView) Utils.popup.getContentView();
        assertEquals("ক", preview.getText().toString());
        assertEquals(Color.parseColor(Utils.tmppreviewTextColor[0]), preview.getCurrentTextColor());
        touch(MotionEvent.ACTION_UP, ka);
        assertNull(Utils.popup);

        Utils.isPreviewEnabled = false;
        touch(MotionEvent.ACTION_DOWN, ka);
        assertNull(Utils.popup);
    }

    @Test
    public void vibratesOnlyWhenOn() {
        Vibrator vibrator = (Vibrator) ims.getSystemService(Context.VIBRATOR_SERVICE);
        tap('ক');
        // The shadow records the length of the last vibration: none while the setting is off, then
        // the 40 ms that onPress asks for.
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        Utils.isVibrateOn = true;
        tap('ক');
        assertEquals(40, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void heightFollowsTheSetting() {
        Utils.DynamicKeyboardHeight = 300;
        start();
        // Both the keyboard and the view laid out around it must come within 5 pixels of the
        // chosen height.
        assertEquals(300, ims.kv.getKeyboard().getHeight(), 5);
        assertEquals(300, ims.kv.getHeight(), 5);
    }

    @Test
    public void suggestsTheDictionaryWordsOfTheTypedPrefix() throws Exception {
        StartingActivityTest.start();
        Utils.suggestiontextsize = 19;
        start();
        tap('আ', 'ম');
        Set<String> expected = new HashSet<>();
        // The expected words are each line of the dictionary asset that begins with the typed
        // "আম". Comparing sets means order and repeats in the bar don't matter.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(ims.getAssets().open("gujaratidictionary.txt")))) {
            for (String word; (word = in.readLine()) != null; )
                if (word.startsWith("আম"))
                    expected.add(word);
        }
        Set<String> shown = new HashSet<>();
        TextView mine = null;
        for (int i = 0; i < ims.suggestionBar.getChildCount(); i++) {
            TextView word = (TextView) ims.suggestionBar.getChildAt(i);
            shown.add(word.getText().toString());
            if (word.getText().toString().equals("আমার"))
                mine = word;
        }
        assertEquals(expected, shown);
        // The size is set in sp, so 19 becomes 19 times scaledDensity pixels; at a scaledDensity
        // of 2 that is 38.
        assertEquals(19 * ims.getResources().getDisplayMetrics().scaledDensity, mine.getTextSize(), 0.5);
        // The tap deletes the two typed characters, commits the word and a space, and empties the
        // bar.
        mine.performClick();
        assertEquals("আমার ", text());
        assertEquals(0, ims.suggestionBar.getChildCount());
        // The one-letter prefix 'ক' lists words. Delete leaves the text ending in a space, whose
        // empty last word lists nothing. No dictionary word begins with 'ঙ'.
        tap('ক');
        assertTrue(ims.suggestionBar.getChildCount() > 0);
        tap(-5);
        assertEquals(0, ims.suggestionBar.getChildCount());
        tap('ঙ');
        assertEquals(0, ims.suggestionBar.getChildCount());
    }

    @Test
    public void noSuggestionBarWhenTheSettingIsOff() {
        // The added word matches the typed 'আ', so an empty bar shows that the setting alone stops
        // the listing.
        Utils.SuggestionWords.add("আমি");
        Utils.isSuggestionView = false;
        start();
        assertEquals(View.GONE, ims.suggestionScroll.getVisibility());
        tap('আ');
        assertEquals(0, ims.suggestionBar.getChildCount());
    }
}
