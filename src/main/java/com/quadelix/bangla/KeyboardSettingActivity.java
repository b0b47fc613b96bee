/*
 * Settings screen for the keyboard. It reads the current keyboard state from static fields on
 * Utils into check boxes, seek bars and color swatches, then attaches listeners. Each listener
 * writes its change to default SharedPreferences with a synchronous commit and mirrors it back
 * into the matching Utils field. onCreate must measure the display before initSeekBarsAndColors
 * runs, because the height defaults come from that measurement. It also loads a banner ad and a
 * native banner ad, and offers a popup with share and rate actions.
 */
package com.quadelix.bangla;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.quadelix.bangla.adapter.ColorDialog;

import java.util.ArrayList;
import java.util.List;

public class KeyboardSettingActivity extends Activity {

	ImageButton btnBack, btnSetting;
	CheckBox chkCapsOnOff, chkPreviewOnOff, chkVibrateOnOff, chkSoundOnOff,chkSuggestionOnOff;
	SeekBar soundVolume,heightSeeker,landheightSeeker,SuggetionTextSize;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	View textColorview,previewTextColorview;
    private AdView adView;

	/**
	 * Popup menu labels; their order must match the positions handled in openPopupMenu's item
	 * click switch (0 share, 1 rate).
	 */
	String arr[] = { "Tell Your Friend", "Rate Us" };
	/**
	 * Working color for the color picker: a swatch button seeds it, onOk overwrites it, and
	 * displayColor reads it.
	 */
	int color = Color.YELLOW;
	/**
	 * Default heights in pixels, taken from the display metrics in onCreate: one third of the
	 * height for portrait and half the width for landscape.
	 */
	int defaultKeyboardHeight = 0,defaultKeyboardHeightland=0;
	/**
	 * Set from the "backflg" intent extra; when true, back navigation starts StartingActivity
	 * before this activity finishes.
	 */
	boolean flag = false;
	int landscapeKeyboardHeight=0;
	/**
	 * Full display height in pixels, used as the base for the portrait height levels 0, 2, 3 and
	 * 4.
	 */
	int screenHieght = 0;
	private NativeBannerAd nativeBannerAd;
	private RelativeLayout nativeBannerAdContainer;
	private LinearLayout adView2;

	/**
	 * The log tag is taken from EnableKeyboardActivity's simple name, so log lines from this
	 * screen appear under that name.
	 */
	private final String TAG = EnableKeyboardActivity.class.getSimpleName();


	@Override
	protected void onPause() {
		super.onPause();
	}

	// function onBackPressed() added to implement back button of the device
	@SuppressLint("WrongConstant")
	@Override
	public void onBackPressed() {
		// StartingActivity is started with FLAG_ACTIVITY_NEW_TASK because the intent is built on
		// the application context. super.onBackPressed still runs afterwards to close this screen.
		if (flag == true) {
			Intent intent = new Intent(getApplicationContext(),
					StartingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keypad_setting_activity);
		showbanner();
		nativebanner();

		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// For example, with 1080x1920 metrics the portrait default is 1920/3 = 640 and the
		// landscape default is 1080/2 = 540. The metrics reflect the orientation the screen has
		// when it opens.
		defaultKeyboardHeight = (metrics.heightPixels / 3);
		defaultKeyboardHeightland = (metrics.widthPixels / 2);
		landscapeKeyboardHeight = metrics.widthPixels;
		screenHieght = metrics.heightPixels;

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		edit = prefs.edit();

		Bundle bundle = getIntent().getExtras();
		// getExtras is read without a null check, so this screen expects to be launched with an
		// extras bundle.
		flag = bundle.getBoolean("backflg");

		// Both init calls run before any listener is attached, so setting the initial checked and
		// progress states does not write anything back to preferences. initSeekBarsAndColors also
		// depends on the default heights computed above.
		initButtonsAndCheckBoxes();
		initSeekBarsAndColors();

		// CHECK BOX CHECK CHANGE LISTENER
		chkSuggestionOnOff
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						edit.putBoolean("suggestionEnable", isChecked);
						edit.commit();
						Utils.isSuggestionView = isChecked;

					}
				});
		chkSoundOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				edit.putBoolean("soundEnable", isChecked);
				edit.commit();
				Utils.isSoundOn = isChecked;

			}
		});

		chkVibrateOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				edit.putBoolean("vibEnable", isChecked);
				edit.commit();
				Utils.isVibrateOn = isChecked;

			}
		});

		chkPreviewOnOff
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						edit.putBoolean("prevEnable", isChecked);
						edit.commit();
						Utils.isPreviewEnabled = isChecked;
					}
				});
		chkCapsOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				edit.putBoolean("capsEnable", isChecked);
				edit.commit();
				Utils.isCapsOn = isChecked;
			}
		});
		// and last recent add for sound volume seeker
		soundVolume
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// The volume is saved only when the drag ends, not on every tick. Progress
						// 0..100 (the max set in initButtonsAndCheckBoxes) maps to 0.0..1.0, so 75
						// becomes 0.75.
						Utils.progress = soundVolume.getProgress();
						Utils.mFxVolume = Utils.progress / 100.0f;
						edit.putInt("progress", Utils.progress);
						edit.putFloat("soundLevel", Utils.mFxVolume);
						edit.commit();

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}
				});

		// added for back button
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// setting button opens the popup menu
		btnSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openPopupMenu(getApplicationContext(), btnSetting);
			}
		});

		heightSeeker
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						int progress = heightSeeker.getProgress();
						int offset = 0;
						// Five levels. Level 1 is the one-third default. Levels 2 to 4 subtract a
						// shrinking dp offset (350, 280, 240) from the screen height, so the
						// keyboard grows with the level. Level 0 divides what is left after a 140
						// dp offset by 2.5. For example, with a height of 1920 and an offset of
						// 420 px, level 0 gives (1920-420)/2.5 = 600.
						switch (progress) {
						case 0:
							offset = Utils.DpToPx(getApplicationContext(), 140);
							Utils.DynamicKeyboardHeight =(int)((screenHieght-offset)/2.5);
							break;
						case 1:
							Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
							break;
						case 2:
							offset = Utils.DpToPx(getApplicationContext(), 350);
							Utils.DynamicKeyboardHeight =screenHieght - offset;
							break;
						case 3:
							offset = Utils.DpToPx(getApplicationContext(), 280);
							Utils.DynamicKeyboardHeight =screenHieght - offset;
							break;
						case 4:
							offset = Utils.DpToPx(getApplicationContext(), 240);
							Utils.DynamicKeyboardHeight =screenHieght - offset;
							break;
						default:
							Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
							break;
						}
						// Both the pixel height and the level are stored, so that
						// initSeekBarsAndColors can later restore the slider position from
						// progressDefault.
						Utils.progressDefault=progress;
						edit.putInt("keyboardHeight",Utils.DynamicKeyboardHeight);
						edit.putInt("progressDefault",Utils.progressDefault);
						edit.commit();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}
				});

		ImageButton btnback = (ImageButton) findViewById(R.id.BackButton);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		landheightSeeker
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Level 2 is half the landscape height; each level adds an eighth.
						Utils.progressDefaultLand = landheightSeeker.getProgress();
						// The multiplication comes before the integer division to keep precision.
						// With a width of 1080, level 0 gives 1080*2/8 = 270, level 2 gives 540
						// (the same as defaultKeyboardHeightland) and level 4 gives 810.
						Utils.DynamicKeyboardHeightLandScape = landscapeKeyboardHeight * (Utils.progressDefaultLand + 2) / 8;
						edit.putInt("keyboardHeightLand", Utils.DynamicKeyboardHeightLandScape);
						edit.putInt("progressDefaultLand", Utils.progressDefaultLand);
						edit.commit();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}
				});



		SuggetionTextSize
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

						// Progress 0..9 is stored as a text size of 10..19. initSeekBarsAndColors
						// reverses this with % 10, so stored sizes must stay in that range.
						Utils.suggestiontextsize = SuggetionTextSize.getProgress();
                        Utils.suggestiontextsize+=10;
						edit.putInt("suggetiontextsize",Utils.suggestiontextsize);
						edit.commit();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {
					}
				});

	}

	/**
	 * The dropdown is anchored to the btnSetting field rather than the button argument. The
	 * context argument only supplies the package name used in the share and store links.
	 */
	@SuppressLint("NewApi") public void openPopupMenu(final Context context, ImageButton button) {

		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View popupView = inflater.inflate(R.layout.popup, null);

		ListView lv = (ListView) popupView.findViewById(R.id.listView1);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.menu_list_items,
				R.id.textdata, arr);
		lv.setAdapter(adapter);

		final PopupWindow mDropdown = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Giving the PopupWindow a background drawable lets touches outside it dismiss the window
		// on older platform versions.
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);

		mDropdown.showAsDropDown(btnSetting,
				(int) getResources().getDimension(R.dimen.popup_x),
				(int) getResources().getDimension(R.dimen.popup_y));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions follow the order of arr. Any failure while starting the share chooser
				// is caught and ignored, and the popup is dismissed either way.
				switch (position) {
				case 0:
					// share intent here
					try {
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("text/plain");
						share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
						share.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id="
								+ context.getPackageName() + " \n\n");
						startActivity(Intent.createChooser(share, "Choose one"));
					} catch (Exception e) {
					}

					mDropdown.dismiss();
					break;

				case 1:

					try {
						// The market: scheme opens the store app. If no activity handles it, the
						// same details page is opened through a web URL instead.
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id="
										+ context.getPackageName())));
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ context.getPackageName())));
					}
					mDropdown.dismiss();
					break;

				}
			}
		});

	}

	private void initButtonsAndCheckBoxes() {
		btnBack = (ImageButton) findViewById(R.id.BackButton);
		btnSetting = (ImageButton) findViewById(R.id.btnkeyboardSetting);

		chkCapsOnOff = (CheckBox) findViewById(R.id.checkBox1);
		chkPreviewOnOff = (CheckBox) findViewById(R.id.checkBox2);
		chkVibrateOnOff = (CheckBox) findViewById(R.id.checkBox3);
		chkSoundOnOff = (CheckBox) findViewById(R.id.checkBox4);
		chkSuggestionOnOff= (CheckBox) findViewById(R.id.checkBox5);
		// and last added here
		soundVolume = (SeekBar) findViewById(R.id.seekBar1);

		// suggestion key check
		if (Utils.isSuggestionView)
			chkSuggestionOnOff.setChecked(true);
		else
			chkSuggestionOnOff.setChecked(false);

		// Sound key check
		if (Utils.isSoundOn)
			chkSoundOnOff.setChecked(true);
		else
			chkSoundOnOff.setChecked(false);

		// Vibrate key check
		if (Utils.isVibrateOn)
			chkVibrateOnOff.setChecked(true);
		else
			chkVibrateOnOff.setChecked(false);

		// preview text key check
		if (Utils.isPreviewEnabled)
			chkPreviewOnOff.setChecked(true);
		else
			chkPreviewOnOff.setChecked(false);

		// caps lock key check
		if (Utils.isCapsOn)
			chkCapsOnOff.setChecked(true);
		else
			chkCapsOnOff.setChecked(false);
		// The max of 100 matches the division by 100 in the volume listener, so stored progress
		// values are in the range 0..100.
		soundVolume.setMax(100);
		soundVolume.setProgress(Utils.progress);

	}

	private void initSeekBarsAndColors() {

		/* set keyboard height */
		heightSeeker = (SeekBar) findViewById(R.id.seekBarHeight);
		// Levels 0..4 map to the cases in the heightSeeker listener.
		heightSeeker.setMax(4); // to include 5 levels

				// A value of -1 means no height has been chosen yet. The default is placed only in
				// the static field, not in preferences, and the slider is set to level 1, the
				// level that maps to defaultKeyboardHeight.
				if (Utils.DynamicKeyboardHeight == -1) {
					Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
					heightSeeker.setProgress(1);
				}
				else {
					heightSeeker.setProgress(Utils.progressDefault);
				}

		
		/* set landscape keyboard height */
		landheightSeeker = (SeekBar) findViewById(R.id.seekBarLandHeight);
		landheightSeeker.setMax(4); // to include 5 levels

		// When the landscape height is unset (-1), level 2 is chosen because (2+2)/8 of the width
		// equals the width/2 default.
		if (Utils.DynamicKeyboardHeightLandScape == -1) {
			Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
			landheightSeeker.setProgress(2);
		}
		else {
			landheightSeeker.setProgress(Utils.progressDefaultLand);
		}

		/* set keyboard suggetion text size */
		SuggetionTextSize = (SeekBar) findViewById(R.id.seekBarTextSize);
		SuggetionTextSize.setMax(9); // to include 10 levels
			
		// This reverses the +10 applied when saving, so a stored size of 14 puts the slider at 4.
		SuggetionTextSize.setProgress(Utils.suggestiontextsize%10);

		textColorview = findViewById(R.id.textColorview);
		previewTextColorview = findViewById(R.id.previewColorview);
		// The roundrect resource must inflate to a GradientDrawable for the casts below. The
		// swatches show the tmp color arrays at the selected theme index.
		textColorview
		.setBackgroundResource(R.drawable.roundrect);
		((GradientDrawable) textColorview.getBackground()).setColor(Color
				.parseColor(Utils.tmpthemeTextColor[Utils.selectedThemeNo]));
		
		previewTextColorview
		.setBackgroundResource(R.drawable.roundrect);
		((GradientDrawable) previewTextColorview.getBackground()).setColor(Color
				.parseColor(Utils.tmppreviewTextColor[Utils.selectedThemeNo]));

		ImageButton textbtn = (ImageButton) findViewById(R.id.textColorBtn);
		textbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker is seeded from themeTextColor, while the swatch shows
				// tmpthemeTextColor. Passing isTextColor = true routes the picked color to the
				// key-text swatch and preference.
				color = Color.parseColor(Utils.themeTextColor[Utils.selectedThemeNo]);
				openDialog(false, true);
			}
		});

		ImageButton ChngePreviewColorBtn = (ImageButton) findViewById(R.id.ChngePreviewColorBtn);
		ChngePreviewColorBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The preview picker is seeded from previewTextColor, and isTextColor = false
				// routes the result to the preview-color swatch and preference.
				color = Color.parseColor(Utils.previewTextColor[Utils.selectedThemeNo]);
				openDialog(false, false);
			}
		});

	}

	/**
	 * Opens the color picker seeded with the current color field. The isTextColor value chooses
	 * which color is saved on OK: true for key text, false for preview text.
	 */
	void openDialog(boolean supportsAlpha, final boolean isTextColor) {

		ColorDialog dialog = new ColorDialog(this, color,
				supportsAlpha,

				new ColorDialog.OnAmbilWarnaListener() {

					@Override
					public void onOk(ColorDialog dialog, int pickedColor) {
						Toast.makeText(getApplicationContext(),"Color Successfully Set", Toast.LENGTH_SHORT).show();

						// The shared color field must be updated before displayColor runs, because
						// displayColor reads the color from that field rather than from a
						// parameter.
						color = pickedColor;
						displayColor(isTextColor);
					}

					@Override
					public void onCancel(ColorDialog dialog) {
						// cancel was selected by the user
					}
				});

		dialog.show();
	}

	void displayColor(boolean isTextColor) {


		if (isTextColor) {
			// The last six hex digits are the RGB part, and the alpha is dropped. For example,
			// 0xFF3366CC formats as "...ff3366cc", which becomes "#3366cc".
			String data = String.format("Current color: %08x", color);
			int cnt = data.length();

			Utils.tmpthemeTextColor[Utils.selectedThemeNo] = "#"
					+ data.substring((cnt - 6), cnt);

			StringBuilder builder = new StringBuilder();
			// Every theme's entry is joined with a trailing comma, for example "#ffffff,#3366cc,",
			// and the whole string is stored under one preference key.
			for (String str : Utils.tmpthemeTextColor) {
				builder.append(str).append(",");
			}
			
			// Only the text-color branch sets this flag, both in preferences and on Utils. The
			// preview branch below does not.
			edit.putBoolean("isTextColorSet", true);
			Utils.isTextColorSet=true;

			edit.putString("textcolor", builder.toString());
			edit.commit();
			
			GradientDrawable bgShape = (GradientDrawable) textColorview
					.getBackground();
			bgShape.setColor(Color.parseColor(Utils.tmpthemeTextColor[Utils.selectedThemeNo]));

		} else {
			
			String data = String.format("Current color: %08x", color);
			int cnt = data.length();
			
			// The same six-digit RGB extraction as the text branch, written into the preview color
			// array for the selected theme.
			Utils.tmppreviewTextColor[Utils.selectedThemeNo] = "#"
					+ data.substring((cnt - 6), cnt);
			
			StringBuilder builder = new StringBuilder();
			for (String str : Utils.tmppreviewTextColor) {
				builder.append(str).append(",");
			}
			
			edit.putString("previewtextcolor", builder.toString());
			edit.commit();
		
			GradientDrawable bgShape = (GradientDrawable) previewTextColorview
					.getBackground();
			bgShape.setColor(Color.parseColor(Utils.tmppreviewTextColor[Utils.selectedThemeNo]));
		}
	}


	/**
	 * The banner is created with the banner_id string resource, added to banner_container, and
	 * loaded asynchronously.
	 */
	private void showbanner() {
// Instantiate an AdView view
		 adView = new AdView(this, getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);

// Find the Ad Container
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

// Add the ad view to your activity layout
		adContainer.addView(adView);

// Request an ad
		adView.loadAd();
	}

	@Override
	protected void onDestroy() {
		// The banner and the native banner are released before the activity goes away.
		if (adView != null) {
			adView.destroy();
		}
		if (nativeBannerAd != null) {
			nativeBannerAd.destroy();
		}

		super.onDestroy();
	}

	/**
	 * Loading is asynchronous. The ad view is built only from onAdLoaded, and the other callbacks
	 * only log.
	 */
	private void nativebanner() {
// Instantiate a NativeBannerAd object.
		nativeBannerAd = new NativeBannerAd(this, getString(R.string.native_banner_id));
		nativeBannerAd.setAdListener(new NativeAdListener() {
			@Override
			public void onMediaDownloaded(Ad ad) {
// Native ad finished downloading all assets
				Log.e(TAG, "Native ad finished downloading all assets.");
			}

			@Override
			public void onError(Ad ad, AdError adError) {
// Native ad failed to load
				Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
// Native ad is loaded and ready to be displayed
				Log.d(TAG, "Native ad is loaded and ready to be displayed!");
// Only show the ad this activity requested
				if (nativeBannerAd == null || nativeBannerAd != ad) {
					// Ignoring callbacks for any other ad keeps a stale load from inflating into
					// this screen's container.
					return;
				}
// Inflate Native Banner Ad into Container
				inflateAd(nativeBannerAd);
			}

			@Override
			public void onAdClicked(Ad ad) {
// Native ad clicked
				Log.d(TAG, "Native ad clicked!");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
// Native ad impression
				Log.d(TAG, "Native ad impression logged!");
			}
		});

// Request an ad
		nativeBannerAd.loadAd();

	}

	private void inflateAd(NativeBannerAd nativeBannerAd) {

		// Any earlier view registration for the ad is dropped before the new layout is inflated
		// and registered.
		nativeBannerAd.unregisterView();
//Add the Ad view into the ad container.
		nativeBannerAdContainer = (RelativeLayout) findViewById(R.id.native_banner_ad_container);
		LayoutInflater inflater = LayoutInflater.from(this);
//Inflate the Ad view.
		adView2 = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeBannerAdContainer, false);
		// The inflate call above passes attachToRoot = false so the container's layout params
		// apply, and the view is then added here explicitly.
		nativeBannerAdContainer.addView(adView2);

//Add the AdChoicesView
		RelativeLayout adChoicesContainer = (RelativeLayout) adView2.findViewById(R.id.ad_choices_container);
		AdChoicesView adChoicesView = new AdChoicesView(this, nativeBannerAd, true);
		// The AdChoices view is inserted at index 0 of its container, placing it first in that
		// container.
		adChoicesContainer.addView(adChoicesView, 0);

// Create native UI using the ad metadata.

		TextView nativeAdTitle = adView2.findViewById(R.id.native_ad_title);
		TextView nativeAdSocialContext = adView2.findViewById(R.id.native_ad_social_context);
		TextView sponsoredLabel = adView2.findViewById(R.id.native_ad_sponsored_label);
		AdIconView nativeAdIconView = adView2.findViewById(R.id.native_icon_view);
		Button nativeAdCallToAction = adView2.findViewById(R.id.native_ad_call_to_action);

//Setting the Text
		nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
		// INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
		// call to action.
		nativeAdCallToAction.setVisibility(
				nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
		nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
		sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

// Register the Title and CTA button to listen for clicks.
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);
		// Only the title and the call-to-action button are clickable. The icon is passed
		// separately as the ad's icon view.
		nativeBannerAd.registerViewForInteraction(adView2, nativeAdIconView, clickableViews);

	}



}
