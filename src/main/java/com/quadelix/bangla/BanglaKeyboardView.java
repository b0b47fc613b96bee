/*
 * A custom Android keyboard view that draws key labels itself and shows a single shared
 * PopupWindow, Utils.popup, in one of two forms. A tap shows a small preview above the key. A long
 * press on a character key shows a ten-button panel of combinations that commit text. The paint,
 * typefaces and texts follow shared settings in Utils: the language, the font file and the theme
 * number. onPressKey stores the InputConnection that long presses and panel buttons commit to, and
 * onDraw fills the key list those methods search, so both must have run first. dismissPreviewPopup
 * sets Utils.popup to null, so each later show builds a new window.
 */
package com.quadelix.bangla;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BanglaKeyboardView extends KeyboardView {

	/**
	 * Reloaded from the current keyboard on every onDraw. onPressKey and onLongPress scan it for
	 * the key whose first code equals the pressed code.
	 */
	List<Keyboard.Key> keys = null;
	List<Keyboard.Key> totalkey = null;
	/**
	 * Last touch position in whole pixels, recorded by onTouchEvent.
	 */
	int x = 0;
	int y = 0;
	Context context;
	/**
	 * Loaded from assets only when Utils.CurrentLang is 0. It is applied only in that case, so a
	 * null value for other languages is never set on a view.
	 */
	Typeface fontstyle = null;
	/**
	 * One paint is shared by every label drawn in onDraw, which changes its text size key by key
	 * before each drawText.
	 */
	Paint newpaint = new Paint();
	/**
	 * InputConnection from the latest onPressKey call. Direct long-press commits and all ten panel
	 * buttons write through it.
	 */
	InputConnection tmpic;
	/**
	 * Code point values written as decimal strings, matched against String.valueOf of a key code.
	 * In onLongPress a key found here is committed directly instead of opening the panel.
	 */
	String[] charcodeschk = { "32", "33", "34", "35", "36", "37",
			"38", "39", "40", "41", "42", "43", "44", "45", "46", "47", "48",
			"49", "50", "51", "52", "53", "54", "55", "56", "57", "58", "59",
			"63", "64", "126", "177", "215", "247", "8226", "176", "96", "180",
			"123", "125", "163", "169", "8364", "94", "174", "165", "91", "93",
			"95", "161", "60", "62", "162", "124", "92", "191", "8230", "2437",
			"2438", "2439", "2440", "2441", "2442", "2443", "2444", "2445",
			"2446", "2447", "2448", "2449", "2450", "2451", "2452", "2433",
			"2434", "2435", "2492", "2501", "2505", "2509", "2512", "2528",
			"2529", "2534", "2535", "2536", "2537", "2538", "2539", "2540",
			"2541", "2542", "2543" };
	/**
	 * List form of charcodeschk, so onLongPress can call contains, a linear scan over the strings.
	 */
	ArrayList<String> comparecode = new ArrayList<String>(
			Arrays.asList(charcodeschk));
	/**
	 * CheckCtrl value from the latest onPressKey call.
	 */
	boolean chkflg;

	/**
	 * These three arrays are indexed by Utils.selectedThemeNo, so with seven entries the theme
	 * number must stay in 0..6.
	 */
	int[] previewLayout = { R.drawable.preview_bg, R.drawable.preview_bg1,
			R.drawable.preview_bg2, R.drawable.preview_bg3,
			R.drawable.preview_bg4, R.drawable.preview_bg5,
			R.drawable.preview_bg6 };
	int[] previewLayout1 = { R.layout.keypad_prev, R.layout.keypad_prev1,
			R.layout.keypad_prev2, R.layout.keypad_prev3,
			R.layout.keypad_prev4, R.layout.keypad_prev5,
			R.layout.keypad_prev6 };
	int[] keyboardkeybg = { R.drawable.key_bg_xml, R.drawable.key_bg_xml1,
			R.drawable.key_bg_xml2, R.drawable.key_bg_xml3,
			R.drawable.key_bg_xml4, R.drawable.key_bg_xml5,
			R.drawable.key_bg_xml6 };

	/**
	 * Every constructor turns off the framework key preview, because this view shows its own
	 * through showKey. It then builds the paint with init.
	 */
	public BanglaKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.setPreviewEnabled(false);
		init();

	}

	public BanglaKeyboardView(Context context) {
		super(context, null);
		this.context = context;
		this.setPreviewEnabled(false);
		init();
	}

	public BanglaKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setPreviewEnabled(false);
		init();
	}

	/**
	 * Builds newpaint from shared settings: the asset font under fonts/ when CurrentLang is 0,
	 * else the default typeface. The color is the theme text color at Utils.selectedThemeNo.
	 * Called from a constructor, an exception from the font load or Color.parseColor propagates;
	 * only the invalidate override catches it.
	 */
	public void init() {
		if (Utils.CurrentLang == 0) {
			fontstyle = Typeface.createFromAsset(this.getContext().getAssets(),"fonts/" + Utils.fontfilename);
			newpaint.setTypeface(fontstyle);
		} else {
			newpaint.setTypeface(Typeface.DEFAULT);
		}
		newpaint.setTextAlign(Paint.Align.CENTER);
		newpaint.setColor(Color.parseColor(Utils.tmpthemeTextColor[Utils.selectedThemeNo]));
		// FILL_AND_STROKE with a 0.3 stroke width thickens each glyph a little beyond a plain
		// fill.
		newpaint.setStrokeWidth(0.3f);
		newpaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	/**
	 * Rebuilds the paint, then schedules the redraw. Any exception from init is swallowed, so a
	 * failed font load keeps the previous paint.
	 */
	public void invalidate() {
		try {
			init();
		} catch (Exception err) {
		}
		super.invalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		// The framework draws the keyboard first, so the labels below are painted on top of it.
		super.onDraw(canvas);
		keys = getKeyboard().getKeys();
		totalkey = getKeyboard().getKeys();

		for (Keyboard.Key key : keys) {
			// Keys without a label, such as icon keys, get no text from this loop.
			if (key.label == null)
				continue;
			// Of these codes only Keyboard.KEYCODE_DELETE repeats while held. Every other key
			// is set back to non-repeating on each draw.
			switch (key.codes[0]) {
			// Codes matched by the non-default cases only get their repeat flag set. The loop
			// draws no text for them, whatever their label.
			case -978903:
			case Keyboard.KEYCODE_SHIFT:
			case 32:
			case Keyboard.KEYCODE_DONE:
				key.repeatable = false;
				break;
			case Keyboard.KEYCODE_DELETE:
				key.repeatable = true;
				break;
			default:
				key.repeatable = false;
				// The "?123" and "sym" labels take their own text size dimensions, and every other
				// label takes key_text_size.
				if (key.label.toString().equals("?123"))
					newpaint.setTextSize((int) getResources().getDimension(R.dimen.key123_text_size));
				else if (key.label.toString().equals("sym"))
					newpaint.setTextSize((int) getResources().getDimension(R.dimen.keysym_text_size));
				else
					newpaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size));
				String lb = key.label.toString();

				// For codes -2830 and -6003 with flg_lang_change at 0, -2830 shows the abc string
				// and a key labelled "?123" shows the num string. Otherwise the label is used as
				// it is.
				if ((key.codes[0] == -2830)||(key.codes[0] == -6003)) {
					if ((Utils.flg_lang_change == 0) &&(key.codes[0] == -2830)) 
						lb = context.getResources().getString(R.string.abc);
					else if ((Utils.flg_lang_change == 0) && (key.label.toString().equals("?123")))
						lb = context.getResources().getString(R.string.num);
				} else {
					// When flg_lang_change is not 0, the label case follows BanglaKeypad.caps.
					// When it is 0, the label is drawn unchanged.
					if ((Utils.flg_lang_change != 0) && (BanglaKeypad.caps == true))
						lb = lb.toUpperCase();
					else if ((Utils.flg_lang_change != 0) && (BanglaKeypad.caps == false))
						lb = lb.toLowerCase();
				}
				// With CENTER alignment, x is the key's middle: a key at x 100 with width 60 draws
				// at 130. The y value is the vertical middle plus text_top_margin, because
				// drawText positions the text by its baseline.
				canvas.drawText(
						lb,
						key.x + key.width / 2,
						key.y + key.height / 2
								+ (int) getResources().getDimension(R.dimen.text_top_margin), newpaint);
				break;
			}
		}

	}

	/**
	 * Records the touch point and schedules a redraw, then hands the event to KeyboardView for
	 * normal key handling.
	 */
	public boolean onTouchEvent(MotionEvent me) {
		x = (int) me.getX();
		y = (int) me.getY();
		postInvalidate();
		return super.onTouchEvent(me);
	}

	/**
	 * The two offsets and mPreviewOffset start at 0 and are not changed in this class.
	 * mOffsetInWindow and mWindowY are filled by the first showKey call and reused for every later
	 * preview.
	 */
	int mPopupPreviewOffsetX;
	int mPopupPreviewOffsetY;
	int mWindowY;
	int[] mOffsetInWindow = null;
	int mPreviewOffset = 0;

	/**
	 * Returning true tells KeyboardView the long press was handled. Codes in the special list, a
	 * key that matches nothing, and any exception caught here all fall through to the deleteFlg
	 * toggle at the end.
	 */
	protected boolean onLongPress(Keyboard.Key popupKey) {
		try{
			int popupKeyboardId = popupKey.codes[0];
			dismissPreviewPopup();
			if (popupKeyboardId == Keyboard.KEYCODE_SHIFT || popupKeyboardId == Keyboard.KEYCODE_DELETE
					|| popupKeyboardId == -978903 || popupKeyboardId == Keyboard.KEYCODE_DONE
					|| popupKeyboardId == 32 || popupKeyboardId == Keyboard.KEYCODE_SHIFT
					|| popupKeyboardId == -2830 || popupKeyboardId == -2831
					|| popupKeyboardId == -6002 || popupKeyboardId == -6003
					|| popupKeyboardId == -1762 || popupKeyboardId == -1763
					|| popupKeyboardId == -97890 || popupKeyboardId == -9789001
					|| popupKeyboardId == -972550 || popupKeyboardId == -978901
					|| popupKeyboardId == -978902 || popupKeyboardId == -9789020
					|| popupKeyboardId == -99255 || popupKeyboardId == -97255
					|| popupKeyboardId == -5000) {
			} else {
				for (Keyboard.Key key : keys) {
					int code = key.codes[0];
					if (code != popupKeyboardId)
						continue;
					else {

						// With flg_lang_change at 0 and a code missing from comparecode, the panel
						// opens. In every other case the key's own character is committed at once.
						if (Utils.flg_lang_change == 0 && !comparecode.contains(String.valueOf(popupKeyboardId))) {
							// Show the popup if the key is not a plain character key
							showLongPressPreviewPopup(key, popupKeyboardId);
							// The panel call clears deleteFlg if it had to dismiss an older popup.
							// When the flag is still true here, the loop continues, and the final
							// toggle clears it and returns true.
							if (Utils.deleteFlg == false) {
								Utils.deleteFlg = true;
								return true;
							}
						} else {
							// Character.toUpperCase works on the code point, so code 97 with caps
							// on becomes 65. The char cast then commits that single character.
							if (BanglaKeypad.caps == true
									|| BanglaKeypad.newcapital == true)
								popupKeyboardId = Character
										.toUpperCase(popupKeyboardId);
							tmpic.commitText(String.valueOf((char) popupKeyboardId), 1);
							// capsonoffflg false marks a one-shot shift: after one capital letter,
							// caps and the shifted state are turned off.
							if (BanglaKeypad.capsonoffflg == false) {
								BanglaKeypad.caps = false;
								BanglaKeypad.capsonoffflg = true;
								setShifted(false);

							}
							return true;
						}
					}
				}
			}
		}catch(Exception err){}

		// Alternates the shared flag. A call that finds it false sets it and reports the press as
		// not handled. A call that finds it true clears it and reports it handled.
		if (Utils.deleteFlg == true) {
			Utils.deleteFlg = false;
			return true;
		} else {
			Utils.deleteFlg = true;
		}
		return false;
	}

	/**
	 * Builds the long-press panel from popup_lay: ten text buttons and a close button. Each text
	 * button commits its own text to tmpic, asks BanglaKeypad for hints with the pressed key code
	 * when Utils.showsugg is set, and closes the panel. Button 1 also needs previewActivityisOpen
	 * to be false before it asks for hints. Any exception is swallowed, so a failure just leaves
	 * no panel on screen.
	 */
	private void showLongPressPreviewPopup(Keyboard.Key popupKey, final int popupKeyboardId) {
		dismissPreviewPopup();
		try {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View pop = inflater.inflate(R.layout.popup_lay, null, false);

			final Button button1 = (Button) pop.findViewById(R.id.buttona);
			final Button button2 = (Button) pop.findViewById(R.id.buttonb);
			final Button button3 = (Button) pop.findViewById(R.id.buttonc);
			final Button button4 = (Button) pop.findViewById(R.id.buttond);
			final Button button5 = (Button) pop.findViewById(R.id.buttone);
			final Button button6 = (Button) pop.findViewById(R.id.buttonf);
			final Button button7 = (Button) pop.findViewById(R.id.buttong);
			final Button button8 = (Button) pop.findViewById(R.id.buttonh);
			final Button button9 = (Button) pop.findViewById(R.id.buttoni);
			final Button button10 = (Button) pop.findViewById(R.id.buttonj);
			Button buttonclose = (Button) pop.findViewById(R.id.buttonclose);
			if (Utils.CurrentLang == 0)
			{
				button1.setTypeface(fontstyle);
				button2.setTypeface(fontstyle);
				button3.setTypeface(fontstyle);
				button4.setTypeface(fontstyle);
				button5.setTypeface(fontstyle);
				button6.setTypeface(fontstyle);
				button7.setTypeface(fontstyle);
				button8.setTypeface(fontstyle);
				button9.setTypeface(fontstyle);
				button10.setTypeface(fontstyle);
			}
			// The cast keeps only the low 16 bits of the key code, giving one UTF-16 unit.
			char charpopup = (char) popupKeyboardId;

			// Code 2494 shows the ten ch11..ch20 strings on their own. The four negative codes use
			// the key's label as the base. Any other code uses the character with that code. In
			// those two cases button1 holds the base alone and buttons 2..10 append ch11..ch19.
			if (popupKeyboardId == 2494) {
				button1.setText(context.getResources().getString(R.string.ch11));
				button2.setText(context.getResources().getString(R.string.ch12));
				button3.setText(context.getResources().getString(R.string.ch13));
				button4.setText(context.getResources().getString(R.string.ch14));
				button5.setText(context.getResources().getString(R.string.ch15));
				button6.setText(context.getResources().getString(R.string.ch16));
				button7.setText(context.getResources().getString(R.string.ch17));
				button8.setText(context.getResources().getString(R.string.ch18));
				button9.setText(context.getResources().getString(R.string.ch19));
				button10.setText(context.getResources().getString(R.string.ch20));
			} else if (popupKeyboardId == -2363 || popupKeyboardId == -2364 ||popupKeyboardId == -2365 ||popupKeyboardId == -2366) {
				String kk = popupKey.label.toString();
				button1.setText(kk);
				button2.setText(kk + context.getResources().getString(R.string.ch11));
				button3.setText(kk + context.getResources().getString(R.string.ch12));
				button4.setText(kk + context.getResources().getString(R.string.ch13));
				button5.setText(kk + context.getResources().getString(R.string.ch14));
				button6.setText(kk + context.getResources().getString(R.string.ch15));
				button7.setText(kk + context.getResources().getString(R.string.ch16));
				button8.setText(kk + context.getResources().getString(R.string.ch17));
				button9.setText(kk + context.getResources().getString(R.string.ch18));
				button10.setText(kk + context.getResources().getString(R.string.ch19));
		} else {
				String kk = String.valueOf(charpopup);
				button1.setText(kk);
				button2.setText(kk + context.getResources().getString(R.string.ch11));
				button3.setText(kk + context.getResources().getString(R.string.ch12));
				button4.setText(kk + context.getResources().getString(R.string.ch13));
				button5.setText(kk + context.getResources().getString(R.string.ch14));
				button6.setText(kk + context.getResources().getString(R.string.ch15));
				button7.setText(kk + context.getResources().getString(R.string.ch16));
				button8.setText(kk + context.getResources().getString(R.string.ch17));
				button9.setText(kk + context.getResources().getString(R.string.ch18));
				button10.setText(kk + context.getResources().getString(R.string.ch19));
			}

			buttonclose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismissPreviewPopup();
				}
			});
			
			button1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					tmpic.commitText(button1.getText(), 1);
					if(Utils.showsugg && !Utils.previewActivityisOpen)
						((BanglaKeypad) BanglaKeypad.ims).showhintnewkeyboard(popupKeyboardId, tmpic);
					dismissPreviewPopup();
				}
			});

			button2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					tmpic.commitText(button2.getText(), 1);
					if(Utils.showsugg)
						((BanglaKeypad) BanglaKeypad.ims).showhintnewkeyboard(popupKeyboardId, tmpic);
					dismissPreviewPopup();
				}
			});

			button3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					tmpic.commitText(button3.getText(), 1);
					if(Utils.showsugg)
						((BanglaKeypad) BanglaKeypad.ims).showhintnewkeyboard(popupKeyboardId, tmpic);
					dismissPreviewPopup();
				}
			});

			button4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					tmpic.commitText(button4.getText(), 1);
					if(Utils.showsugg)
						((BanglaKeypad) BanglaKeypad.ims).showhintnewkeyboard(popupKeyboardId, tmpic);
					dismissPreviewPopup();
				}
			});

			button5.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					tmpic.commitText(button5.getText(), 1);
					if(Utils.showsugg)
					((BanglaKeypad) BanglaKeypad.ims).showhintnewkeyboard(popupKeyboardId, tmpic);
					dismissPreviewPopup();
				}
			});
			
			button6.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					tmpic.commitText(button6.getText(), 1);
					if(Utils.showsugg)
					((BanglaKeypad) BanglaKeypad.ims).showhintnewkeyboard(popupKeyboardId, tmpic);
					dismissPreviewPopup();
				}
			});
			button7.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					tmpic.commitText(button7.getText(), 1);
					if(Utils.showsugg)
					((BanglaKeypad) BanglaKeypad.ims).showhintnewkeyboard(popupKeyboardId, tmpic);
					dismissPreviewPopup();
				}
			});
			button8.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					tmpic.commitText(button8.getText(), 1);
					if(Utils.showsugg)
					((BanglaKeypad) BanglaKeypad.ims).showhintnewkeyboard(popupKeyboardId, tmpic);
					dismissPreviewPopup();
				}
			});
			button9.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					tmpic.commitText(button9.getText(), 1);
					if(Utils.showsugg)
					((BanglaKeypad) BanglaKeypad.ims).showhintnewkeyboard(popupKeyboardId, tmpic);
					dismissPreviewPopup();
				}
			});
			button10.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					tmpic.commitText(button10.getText(), 1);
					if(Utils.showsugg)
					((BanglaKeypad) BanglaKeypad.ims).showhintnewkeyboard(popupKeyboardId, tmpic);
					dismissPreviewPopup();
				}
			});
			// Popup size unit per screen density, 28 for any other density
			double popupUnit = 28;
			// A density not listed in the switch leaves popupUnit at its default of 28.
			int densityDpi = this.getResources().getDisplayMetrics().densityDpi;
			switch (densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				popupUnit = 18;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				popupUnit = 20;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				popupUnit = 22;
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				popupUnit = 26;
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				popupUnit = 28;
				break;
			case DisplayMetrics.DENSITY_XXXHIGH:
				popupUnit = 30;
				break;
			}
			// The dismiss at the start of this method has just set Utils.popup to null, so a new
			// window is created with this size. Its width is the converted unit times 13.8: a
			// converted value of 78 px gives 1076 px.
			if (Utils.popup == null) {
				popupUnit = Utils.DpToPx(context, (int) popupUnit);
				popupUnit = popupUnit * 13.8;
				int popupWidth = (int) popupUnit;
				int popupHeight = (int) this.getResources().getDimension(R.dimen.show_preview_height);
				Utils.popup = new PopupWindow(pop, popupWidth, popupHeight);
			}

			Utils.popup.setAnimationStyle(R.style.PreviewPopupAnimation);
			// The panel sits at the key's position plus fixed dimension offsets. It is shown
			// against Utils.commonView, not this view.
			int popup_x = popupKey.x + (int) this.getResources().getDimension(R.dimen.show_preview_x);
			int popup_y = popupKey.y + (int) this.getResources().getDimension(R.dimen.show_preview_y);
			Utils.popup.showAtLocation(Utils.commonView, Gravity.NO_GRAVITY, popup_x,popup_y);
		} catch (Exception err) {
		}
	}

	/**
	 * Runs on each key press. It saves the connection and flag for later long presses and closes
	 * any open popup. For codes outside the special list, it previews only the first key in keys
	 * with that code.
	 */
	public void onPressKey(int primaryCode, InputConnection ic, boolean CheckCtrl) {
		tmpic = ic;
		chkflg = CheckCtrl;

		dismissPreviewPopup();
		// Special keys get no preview
		int popupKeyboardId = primaryCode;
		if (popupKeyboardId == Keyboard.KEYCODE_SHIFT || popupKeyboardId == Keyboard.KEYCODE_DELETE
				|| popupKeyboardId == -978903 || popupKeyboardId == Keyboard.KEYCODE_DONE
				|| popupKeyboardId == 32 || popupKeyboardId == Keyboard.KEYCODE_SHIFT
				|| popupKeyboardId == -2830 || popupKeyboardId == -2831
				|| popupKeyboardId == -6002 || popupKeyboardId == -6003
				|| popupKeyboardId == -1762 || popupKeyboardId == -1763
				|| popupKeyboardId == -97890 || popupKeyboardId == -9789001
				|| popupKeyboardId == -972550 || popupKeyboardId == -978901
				|| popupKeyboardId == -978902 || popupKeyboardId == -9789020
				|| popupKeyboardId == -99255 || popupKeyboardId == -97255
				|| popupKeyboardId == -5000) {
		}
		else {
			for (Keyboard.Key key : keys) {
				int code = key.codes[0];
				if (code != popupKeyboardId)
					continue;
				else
					showPreviewPopup(popupKeyboardId, key);
				break;
			}
		}

	}

	/**
	 * Dismissing first leaves Utils.popup null, so buildPreviewPopup always starts a new window.
	 */
	private void showPreviewPopup(int popupKeyboardId, Keyboard.Key popupKey) {
		dismissPreviewPopup();
		buildPreviewPopup(popupKeyboardId, popupKey);
	}
	
	/**
	 * Inflates the theme's preview layout at previewLayout1 and sets the theme's preview text
	 * color. The label keeps its case unless CurrentLang is 1, where the caps flag sets upper or
	 * lower case. A null background leaves only the inflated view's own drawable visible.
	 * Exceptions are swallowed.
	 */
	private void buildPreviewPopup(int popupKeyboardId, Keyboard.Key popupKey) {
		try {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			TextView mPreviewText = (TextView) inflater.inflate(previewLayout1[Utils.selectedThemeNo], null, false);
			mPreviewText.setTextColor(Color.parseColor(Utils.tmppreviewTextColor[Utils.selectedThemeNo]));
			if (Utils.CurrentLang != 1) {
				mPreviewText.setText(popupKey.label.toString());
			} else if (BanglaKeypad.caps)
				mPreviewText.setText(popupKey.label.toString().toUpperCase());
			else
				mPreviewText.setText(popupKey.label.toString().toLowerCase());
			if (Utils.CurrentLang == 0) {
				mPreviewText.setTypeface(fontstyle);
			} else {
				mPreviewText.setTypeface(Typeface.DEFAULT_BOLD);
			}
			if (Utils.popup == null) {
				Utils.popup = new PopupWindow(context);
			}

			Utils.popup.setAnimationStyle(R.style.PreviewPopupAnimation);
			Utils.popup.setContentView(mPreviewText);
			Utils.popup.setBackgroundDrawable(null);
			// Passes 40 px of extra height and 15 px of extra width over the key size.
			showKey(mPreviewText, popupKey, 40, 15);
		} catch (Exception err) {
		}
	}

	/**
	 * Sizes the preview and centres it over the key. With a key at x 100 and width 60, text
	 * measuring 50 px and 10 px of padding on each side, the width is max(50, 80) + 15 = 95. The x
	 * position is then 100 - (95 - 60) / 2 = 83.
	 */
	private void showKey(TextView mPreviewText, Keyboard.Key key, int extraHeight,
			int extraWidth) {
		
		if (key != null) {
			mPreviewText.measure(
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int keyDrawX = Math.max(mPreviewText.getMeasuredWidth(), key.width
					+ mPreviewText.getPaddingLeft()
					+ mPreviewText.getPaddingRight())
					+ extraWidth;
			int keyDrawY = key.height + extraHeight;
			// Inflated without a parent, the view usually has no layout params. In that case the
			// size reaches the popup only through setWidth/setHeight or update.
			ViewGroup.LayoutParams lp = mPreviewText.getLayoutParams();
			if (lp != null) {
				lp.width = keyDrawX;
				lp.height = keyDrawY;
			}
			int popupPositionX = key.x - (keyDrawX - key.width) / 2;
			int popupPositionY = key.y - keyDrawY + mPreviewOffset;
			// Window offsets are read only once. mWindowY is the view's top on screen, used to
			// test whether the preview would start above the screen.
			if (mOffsetInWindow == null) {
				mOffsetInWindow = new int[2];
				getLocationInWindow(mOffsetInWindow);
				mOffsetInWindow[0] += mPopupPreviewOffsetX;
				mOffsetInWindow[1] += mPopupPreviewOffsetY;
				int[] windowLocation = new int[2];
				getLocationOnScreen(windowLocation);
				mWindowY = windowLocation[1];

			}
			popupPositionX += mOffsetInWindow[0];
			popupPositionY += mOffsetInWindow[1];
			// Preview would go above the screen: move it beside the key instead
			if (popupPositionY + mWindowY < 0) {
				if (key.x + key.width <= getWidth() / 2) {
					popupPositionX += (int) (key.width * 2.5);
				} else {
					popupPositionX -= (int) (key.width * 2.5);
				}
				popupPositionY += keyDrawY;
			}
			// A popup that is already showing is moved and resized in place. Otherwise its size is
			// set and it is shown relative to this view's window.
			if (Utils.popup.isShowing()) {
				Utils.popup.update(popupPositionX, popupPositionY, keyDrawX,
						keyDrawY);
			} else {
				Utils.popup.setWidth(keyDrawX);
				Utils.popup.setHeight(keyDrawY);
				Utils.popup.showAtLocation(this, Gravity.NO_GRAVITY,
						popupPositionX, popupPositionY);
			}

		}
	}

	/**
	 * Hides and drops the shared popup so the next show builds a new one. deleteFlg is reset only
	 * when a popup existed, and any exception from the dismiss is ignored.
	 */
	public void dismissPreviewPopup() {
		try {
			if (Utils.popup != null) {
				if (Utils.popup.isShowing()) {
					Utils.popup.dismiss();
				}
				Utils.popup = null;
				Utils.deleteFlg = false;
			}
		} catch (Exception err) {
		}
	}

}
