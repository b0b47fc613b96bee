package com.quadelix.bangla;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The input method. Bangla comes in two pages that shift turns, English in one qwerty page whose
 * case BanglaKeyboardView draws from caps, and numbers and symbols in a third. The suggestion bar
 * above the keys lists the dictionary words that begin with the word being typed.
 */
@SuppressWarnings("deprecation")
public class BanglaKeypad extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

	/** English letters are committed in upper case while caps (shift) or newcapital (a sentence start). */
	public static boolean caps = false, newcapital = false;
	/** False while a one-shot shift is pending: the next character releases it. */
	public static boolean capsonoffflg = true;
	public static InputMethodService ims;

	BanglaKeyboardView kv;
	View suggestionScroll;
	LinearLayout suggestionBar;
	Keyboard bangla1, bangla2, english, symbols;

	@Override
	public void onCreate() {
		super.onCreate();
		ims = this;
		Utils.setStaticVariable(getApplicationContext());
	}

	@Override
	public View onCreateInputView() {
		View view = getLayoutInflater().inflate(R.layout.keyboard_view, null);
		kv = (BanglaKeyboardView) view.findViewById(R.id.keyboard);
		kv.setOnKeyboardActionListener(this);
		suggestionScroll = view.findViewById(R.id.suggestion_scroll);
		suggestionBar = (LinearLayout) view.findViewById(R.id.suggestion_bar);
		Utils.commonView = view;
		return view;
	}

	/**
	 * Takes the settings, theme and background as they are now: the keyboards are made again at
	 * the chosen height, the label paint is rebuilt and keyboard_image.png is read again.
	 */
	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		int height = land ? Utils.DynamicKeyboardHeightLandScape : Utils.DynamicKeyboardHeight;
		if (height == -1)
			height = (int) getResources().getDimension(R.dimen.keyboard_height);
		int width = getResources().getDisplayMetrics().widthPixels;
		bangla1 = new Keyboard(this, R.xml.kbd_bangla1, 0, width, height);
		bangla2 = new Keyboard(this, R.xml.kbd_bangla2, 0, width, height);
		english = new Keyboard(this, R.xml.kbd_english, 0, width, height);
		symbols = new Keyboard(this, R.xml.kbd_symbols, 0, width, height);
		setLanguage(Utils.CurrentLang);
		kv.setBackground(Drawable.createFromPath(getFilesDir() + "/keyboard_image.png"));
		Utils.showsugg = Utils.isSuggestionView;
		suggestionScroll.setVisibility(Utils.showsugg ? View.VISIBLE : View.GONE);
		suggestionBar.removeAllViews();
		updateCapital();
	}

	/** Shows the letters of lang, 0 Bangla or 1 English, and rebuilds the label paint for it. */
	void setLanguage(int lang) {
		Utils.CurrentLang = lang;
		Utils.flg_lang_change = lang;
		kv.setKeyboard(lang == 0 ? bangla1 : english);
		kv.setShifted(lang == 1 && caps);
		kv.invalidate();
	}

	/** At the start of a sentence English begins in upper case, while the caps setting is on. */
	void updateCapital() {
		InputConnection ic = getCurrentInputConnection();
		CharSequence before = ic == null ? null : ic.getTextBeforeCursor(2, 0);
		newcapital = Utils.isCapsOn && Utils.CurrentLang == 1 && before != null
				&& (before.length() == 0 || before.toString().matches("(?s).?\n|[.?!] "));
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		InputConnection ic = getCurrentInputConnection();
		if (ic == null)
			return;
		switch (primaryCode) {
		case Keyboard.KEYCODE_SHIFT:
			if (Utils.CurrentLang == 0) {
				kv.setKeyboard(kv.getKeyboard() == bangla1 ? bangla2 : bangla1);
				return;
			}
			// first press: one shot; second: locked; third: released
			if (!caps) {
				caps = true;
				capsonoffflg = false;
			} else if (!capsonoffflg)
				capsonoffflg = true;
			else
				caps = false;
			kv.setShifted(caps);
			return;
		case Keyboard.KEYCODE_DELETE:
			if (TextUtils.isEmpty(ic.getSelectedText(0)))
				ic.deleteSurroundingText(1, 0);
			else
				ic.commitText("", 1);
			break;
		case Keyboard.KEYCODE_DONE:
			if (!sendDefaultEditorAction(true))
				ic.commitText("\n", 1);
			break;
		case -2830:
			setLanguage(1);
			break;
		case -2831:
			setLanguage(0);
			break;
		case -6003:
			kv.setKeyboard(symbols);
			break;
		case -6002:
			setLanguage(Utils.CurrentLang);
			break;
		case -2363:
		case -2364:
		case -2365:
		case -2366:
			for (Keyboard.Key key : kv.getKeyboard().getKeys())
				if (key.codes[0] == primaryCode)
					ic.commitText(key.label, 1);
			break;
		default:
			if (primaryCode < 0)
				return;
			if (caps || newcapital)
				primaryCode = Character.toUpperCase(primaryCode);
			ic.commitText(String.valueOf((char) primaryCode), 1);
			if (!capsonoffflg) {
				caps = false;
				capsonoffflg = true;
				kv.setShifted(false);
			}
		}
		updateCapital();
		if (Utils.showsugg)
			showhintnewkeyboard(primaryCode, ic);
	}

	/**
	 * Lists, in the suggestion bar, the dictionary words that begin with the word before the
	 * cursor; a tap on one puts it and a space in place of that word.
	 */
	public void showhintnewkeyboard(int primaryCode, InputConnection ic) {
		suggestionBar.removeAllViews();
		CharSequence before = ic.getTextBeforeCursor(50, 0);
		if (before == null)
			return;
		String[] words = before.toString().split("\\s", -1);
		final String typed = words[words.length - 1];
		if (typed.length() == 0)
			return;
		for (final String word : Utils.SuggestionWords) {
			if (!word.startsWith(typed))
				continue;
			TextView tv = new TextView(this);
			tv.setText(word);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.suggestiontextsize);
			tv.setTextColor(0xff263238);
			tv.setPadding(24, 12, 24, 12);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputConnection current = getCurrentInputConnection();
					current.deleteSurroundingText(typed.length(), 0);
					current.commitText(word + " ", 1);
					suggestionBar.removeAllViews();
				}
			});
			suggestionBar.addView(tv);
		}
	}

	/** Key preview while it is on, sound and vibration while they are on. */
	@Override
	public void onPress(int primaryCode) {
		// the long-press variants commit through this connection, preview or not
		kv.tmpic = getCurrentInputConnection();
		if (Utils.isPreviewEnabled)
			kv.onPressKey(primaryCode, kv.tmpic, false);
		if (Utils.isSoundOn)
			((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, Utils.mFxVolume);
		if (Utils.isVibrateOn)
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(40);
	}

	@Override
	public void onRelease(int primaryCode) {
		kv.dismissPreviewPopup();
	}

	@Override
	public void onText(CharSequence text) {
		getCurrentInputConnection().commitText(text, 1);
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
