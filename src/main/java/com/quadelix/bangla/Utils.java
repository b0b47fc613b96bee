package com.quadelix.bangla;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * State shared by the screens and the keyboard. The settings are kept in the default shared
 * preferences and read back into these fields by setStaticVariable.
 */
public class Utils {

	/** Key text and key preview colours of the seven themes, indexed by selectedThemeNo. */
	public static final String[] themeTextColor = { "#ffffff", "#ffeb3b", "#ffffff", "#ffffff",
			"#3e2723", "#01579b", "#212121" };
	public static final String[] previewTextColor = { "#ffffff", "#ffffff", "#ffffff", "#ffffff",
			"#3e2723", "#01579b", "#000000" };
	/** The colours in use, after the user's changes in the settings. */
	public static String[] tmpthemeTextColor = themeTextColor.clone();
	public static String[] tmppreviewTextColor = previewTextColor.clone();
	public static int selectedThemeNo = 0;

	public static final String fontfilename = "Lohit-Bengali.ttf";
	/** 0 Bangla, 1 English. */
	public static int CurrentLang = 0;
	public static int flg_lang_change = 0;

	public static int w, h;
	/** -1 until a height is chosen in the settings. */
	public static int DynamicKeyboardHeight = -1;
	public static int DynamicKeyboardHeightLandScape = -1;
	public static int progressDefault = 1, progressDefaultLand = 2;

	public static boolean isCapsOn = true, isPreviewEnabled = true, isVibrateOn = false,
			isSoundOn = false, isSuggestionView = true, isTextColorSet = false;
	public static int progress = 50;
	public static float mFxVolume = 0.5f;
	public static int suggestiontextsize = 15;

	public static boolean savephoto = false, emojisupport, isUpHoneycomb;
	public static boolean dictionaryisLoad = false;
	public static ArrayList<String> SuggestionWords = new ArrayList<String>();

	/** Whether the suggestion bar is in use; set by the keyboard at each start of input. */
	public static boolean showsugg;
	public static boolean previewActivityisOpen = false;
	public static boolean deleteFlg = false;
	/** The key preview or long-press window, and the input view it is shown over. */
	public static PopupWindow popup;
	public static View commonView;

	/** Reads back every setting that the screens write. */
	public static void setStaticVariable(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		selectedThemeNo = prefs.getInt("theme_no", selectedThemeNo);
		String colors = prefs.getString("textcolor", null);
		if (colors != null)
			tmpthemeTextColor = colors.split(",");
		colors = prefs.getString("previewtextcolor", null);
		if (colors != null)
			tmppreviewTextColor = colors.split(",");
		savephoto = prefs.getBoolean("savephoto", savephoto);
		isSuggestionView = prefs.getBoolean("suggestionEnable", isSuggestionView);
		isSoundOn = prefs.getBoolean("soundEnable", isSoundOn);
		isVibrateOn = prefs.getBoolean("vibEnable", isVibrateOn);
		isPreviewEnabled = prefs.getBoolean("prevEnable", isPreviewEnabled);
		isCapsOn = prefs.getBoolean("capsEnable", isCapsOn);
		progress = prefs.getInt("progress", progress);
		mFxVolume = prefs.getFloat("soundLevel", mFxVolume);
		DynamicKeyboardHeight = prefs.getInt("keyboardHeight", DynamicKeyboardHeight);
		progressDefault = prefs.getInt("progressDefault", progressDefault);
		DynamicKeyboardHeightLandScape = prefs.getInt("keyboardHeightLand", DynamicKeyboardHeightLandScape);
		progressDefaultLand = prefs.getInt("progressDefaultLand", progressDefaultLand);
		suggestiontextsize = prefs.getInt("suggetiontextsize", suggestiontextsize);
		isTextColorSet = prefs.getBoolean("isTextColorSet", isTextColorSet);
		emojisupport = prefs.getBoolean("emojisupport", emojisupport);
		h = prefs.getInt("UtilHs", h);
		w = prefs.getInt("UtilWs", w);
	}

	public static int DpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** The largest power of two that keeps both sides at least as large as asked. */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		while (options.outHeight / (inSampleSize * 2) >= reqHeight
				&& options.outWidth / (inSampleSize * 2) >= reqWidth)
			inSampleSize *= 2;
		return inSampleSize;
	}

	/** The file path of a picked image, from the MediaStore data column of its Uri. */
	public static String getRealPathFromURI(Context context, Uri uri) {
		return queryPath(context, uri, null, null);
	}

	/** The file path of a document Uri ("image:ID") from the picker of Android 4.4 and later. */
	public static String getPathFromUriLolipop(Context context, Uri uri) {
		String id = DocumentsContract.getDocumentId(uri).split(":")[1];
		return queryPath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				MediaStore.Images.Media._ID + "=?", new String[] { id });
	}

	private static String queryPath(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, selection, args, null);
		try {
			cursor.moveToFirst();
			return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		} finally {
			cursor.close();
		}
	}
}
