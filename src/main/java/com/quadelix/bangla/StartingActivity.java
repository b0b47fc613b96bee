/*
 * Serves as the keyboard app's home screen. On creation it checks that the app's input method is
 * enabled and selected, opening a setup screen if not. It then caches the screen size, loads the
 * suggestion dictionary off the main thread, and writes a default keyboard background image once.
 * Four tiles open the theme, preview, settings and help screens; each click stores its destination
 * in the shared `intent` field, and the interstitial ad callbacks later read it to launch that
 * screen. A photo chooser sends a camera or gallery image through EXIF rotation into `mFileTemp`
 * and then opens the crop screen. Touch handling recolours the tile recorded in `id`, and the back
 * key opens an exit dialog that also shows a native ad.
 */
package com.quadelix.bangla;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Listens for its own clicks, touches and popup-menu selections, so each callback dispatches on a
 * view or item id.
 */
public class StartingActivity extends Activity implements View.OnClickListener, View.OnTouchListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static Activity act;
    /**
     * Request codes that onActivityResult dispatches on. The literals 6 (theme screen) and 7 (crop
     * screen) are also used as request codes in this class.
     */
    public static final int RESULT_FROM_PIP_CAMERA = 3, RESULT_FROM_PIP_GALLERY = 4;

    /**
     * Shared photo file, chosen in onCreate. The camera writes its full-size image here through
     * EXTRA_OUTPUT, and both result branches overwrite it with the rotated JPEG before the crop
     * screen opens.
     */
    public static File mFileTemp;
    ImageView themeimg, previewimg, settingimg, helpimg, imageimg;
    /**
     * `id` holds the view touched at the last ACTION_DOWN; the UP and MOVE branches and the
     * delayed reset in removeClickEvent all read it. The four coordinate fields are only written.
     */
    int movex, movey, id, downx, downy;
    Context c;
    ProgressDialog progressDialog;
    RelativeLayout themeclick, previewclick, settingclick, helpClick;
    TextView themetxt, previewtxt, settingtxt, helptxt, imagetxt;
    ViewStub vs;
    View showcaseView;
    SharedPreferences prefs;
    /**
     * One editor is shared by onCreate and emojiSupported, so pending values from either are
     * written by whichever commit or apply runs next.
     */
    SharedPreferences.Editor edit;
    ImageButton previewbtn;
    /**
     * Pending destination: onClick sets it before requesting an ad, and the ad callbacks start it
     * once the ad is dismissed or fails.
     */
    private Intent intent, previewThemes;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
    /**
     * Labels for the list in openPopupMenu. Their positions 0 and 1 match the share and rate cases
     * in its click handler.
     */
    String[] arr = {"Tell your friend", "Rate Us"};
    private final String TAG = StartingActivity.class.getSimpleName();

    private InterstitialAd interstitialAd;
    private LinearLayout adView2;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdContainer;
    /**
     * `nativeAd` is the home-screen ad loaded in onCreate; `exitNativeAd` is replaced each time
     * the exit dialog is built.
     */
    private NativeAd nativeAd, exitNativeAd;
    FacebookAds fbads;

    @Override
    @SuppressLint({"NewApi", "WrongConstant"})
    protected void onCreate(Bundle savedInstanceState) {
        // Both checks run before the layout is set. The enabled check comes first, so the
        // default-keyboard check only runs once the input method is enabled. In either case the
        // setup screen is started on top, and this activity still finishes creating underneath.
        if (!KeyboardIsEnabled()) {
            startActivity(new Intent(getApplicationContext(), EnableKeyboardActivity.class));
        } else if (!KeyboardIsSet()) {
            startActivity(new Intent(getApplicationContext(), SetInputMethodActivity.class));
        }

        super.onCreate(savedInstanceState);

        // Keeps the display awake while this window is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.starting_activity);
        // Must follow setContentView, because the ad's onAdLoaded callback looks up
        // native_ad_container in this layout.
        loadNativeAd();

        // Shown by each tile click and dismissed by the interstitial callbacks just before the
        // destination starts.
        progressDialog = new ProgressDialog(StartingActivity.this);
        progressDialog.setMessage("Ads Loading Please Wait....");

        c = this;
        // Later code checks this flag to choose between executeOnExecutor and execute, and between
        // apply and commit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Utils.isUpHoneycomb = true;
        }

        // Uses the external storage root when it is mounted, so the camera app can write to it;
        // otherwise uses the app's private files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(StartingActivity.this);
        edit = prefs.edit();

        act = StartingActivity.this;

        // Both calls use the application context, so the static state they set up is not tied to
        // this activity instance.
        Utils.setStaticVariable(getApplicationContext());
        StartingActivity.initImageLoader(getApplicationContext());

        // GetScreenHeight in Pixel
        DisplayMetrics metrics = new DisplayMetrics();
        // Caches the screen size in Utils.h and Utils.w. These values size the bitmap decoding
        // below and in onActivityResult. They are also saved under UtilHs and UtilWs, and commit
        // writes them synchronously.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Utils.h = metrics.heightPixels;
        Utils.w = metrics.widthPixels;

        edit.putInt("UtilHs", Utils.h);
        edit.putInt("UtilWs", Utils.w);
        edit.commit();

        themeclick = (RelativeLayout) findViewById(R.id.themeClick);
        previewclick = (RelativeLayout) findViewById(R.id.previewClick);
        settingclick = (RelativeLayout) findViewById(R.id.settingClick);
        helpClick = (RelativeLayout) findViewById(R.id.helpClick);

        themeclick.setOnClickListener(this);
        previewclick.setOnClickListener(this);
        settingclick.setOnClickListener(this);
        helpClick.setOnClickListener(this);

        themeclick.setOnTouchListener(this);
        previewclick.setOnTouchListener(this);
        settingclick.setOnTouchListener(this);
        helpClick.setOnTouchListener(this);

        themeimg = (ImageView) findViewById(R.id.imageView1);
        imageimg = (ImageView) findViewById(R.id.imageView2);
        previewimg = (ImageView) findViewById(R.id.imageView3);
        settingimg = (ImageView) findViewById(R.id.imageView4);
        helpimg = (ImageView) findViewById(R.id.imageView5);
        imageimg.setOnClickListener(this);

        themetxt = (TextView) findViewById(R.id.textView2);
        previewtxt = (TextView) findViewById(R.id.textView4);
        settingtxt = (TextView) findViewById(R.id.textView5);
        helptxt = (TextView) findViewById(R.id.textView6);

        previewbtn = (ImageButton) findViewById(R.id.btnpreview);
        previewbtn.setOnClickListener(this);

        // Loads the dictionary only once per process, because DictionaryLoad sets
        // Utils.dictionaryisLoad when it finishes. On Honeycomb and later the task runs on the
        // thread-pool executor, so it does not wait behind other AsyncTasks on the serial default
        // executor.
        if (!Utils.dictionaryisLoad) {
            DictionaryLoad dictionaryLoad = new DictionaryLoad();
            if (Utils.isUpHoneycomb) {
                dictionaryLoad.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
            } else {
                dictionaryLoad.execute("load");

            }
        }

        // The default background is produced only when keyboard_image.png is missing from the
        // files directory. A failed attempt leaves no file, so the next onCreate tries again.
        File fi = new File(getFilesDir() + "/keyboard_image.png");
        if (!fi.exists()) {
            try {
                // Opening and closing the first asset in the background folder proves it can be
                // read. If it cannot, the IOException skips straight to the catch before any
                // decoding.
                getAssets().open("background/" + getAssets().list("background")[0]).close();

                // First pass decodes only the bounds, which fills outWidth and outHeight without
                // allocating pixels. Those sizes, with the screen width and the keyboard_height
                // dimension, set inSampleSize. For example, a sample size of 2 decodes a 2160×1200
                // image as 1080×600.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                InputStream in = getAssets().open("background/" + getAssets().list("background")[0]);
                BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), options);
                in.close();
                options.inSampleSize = Utils.calculateInSampleSize(options, Utils.w, (int) getResources().getDimension(R.dimen.keyboard_height));
                options.inJustDecodeBounds = false;

                in = getAssets().open("background/" + getAssets().list("background")[0]);
                Bitmap b = BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), options);
                in.close();

                FileOutputStream out = new FileOutputStream(fi);
                // The sampled bitmap is stretched to exactly screen width by keyboard height and
                // stored as PNG; PNG is lossless, so the quality argument has no effect.
                Bitmap.createScaledBitmap(b, Utils.w, (int) getResources().getDimension(R.dimen.keyboard_height), false).compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();

            } catch (IOException e) {
                Toast.makeText(getApplicationContext(), "Exception", 5 * 1000).show();
            }
        }

        // The showcase stub is inflated at once and hidden, so its views exist but take no space
        // until shown.
        vs = (ViewStub) findViewById(R.id.stub_import);
        showcaseView = vs.inflate();
        showcaseView.setVisibility(View.GONE);

        emojiSupported();
    }

    @SuppressLint("NewApi")
    private void emojiSupported() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Utils.emojisupport = true;
            } else {
                Utils.emojisupport = false;

            }
        } catch (Exception e) {
            Utils.emojisupport = false;
        }
        edit.putBoolean("emojisupport", Utils.emojisupport);
        if (Utils.isUpHoneycomb) {
            edit.apply();
        } else {
            edit.commit();
        }
    }

    /**
     * Checks whether the text form of the enabled input-method list contains this package name, so
     * any enabled entry whose description includes the package counts as a match.
     */
    private boolean KeyboardIsEnabled() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> mInputMethodProperties = imm.getEnabledInputMethodList();
        String list = mInputMethodProperties.toString();

        if (list.contains(getApplicationContext().getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds the component for BanglaKeypad and compares it with the system's default input method
     * from secure settings. If unflattenFromString yields null, equals returns false.
     */
    private boolean KeyboardIsSet() {
        ComponentName cn = new ComponentName(getApplicationContext(), BanglaKeypad.class);

        String defInputMethod = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

        ComponentName defaultIme = ComponentName.unflattenFromString(defInputMethod);

        return cn.equals(defaultIme);
    }

    /**
     * Appends every line of the asset, in file order, to Utils.SuggestionWords. It runs on
     * DictionaryLoad's worker thread. An IOException is swallowed, so the list keeps whatever
     * lines were read before the failure.
     */
    public void AddDictionaryWord() {
        BufferedReader in;
        String words;
        try {
            in = new BufferedReader(new InputStreamReader(getAssets().open("gujaratidictionary.txt")));
            while ((words = in.readLine()) != null) {
                Utils.SuggestionWords.add(words);
            }
            in.close();

        } catch (IOException e) {

        }
    }

    @Override
    public void onClick(View v) {

        // The four tiles all follow the same order: show the progress dialog, set `intent`, then
        // request an interstitial. That order matters because the ad callbacks read `intent` when
        // they fire. Only the theme screen is started for a result, with code 6.
        switch (v.getId()) {

            case R.id.themeClick:
                progressDialog.show();
                intent = new Intent(getApplicationContext(), ApplyKeypadTheme.class);
                // Extras are set here, before the ad request, because the callback starts this
                // same Intent object unchanged.
                intent.putExtra("flgbool", false);
                showInterstitialForResult();
                break;

            case R.id.previewClick:
                progressDialog.show();
                intent = new Intent(StartingActivity.this, PreviewActivity.class);
                intent.putExtra("previewflg", true);
                showInterstitial();
                break;

            case R.id.settingClick:
                progressDialog.show();
                intent = new Intent(getApplicationContext(), KeyboardSettingActivity.class);
                intent.putExtra("backflg", false);
                showInterstitial();
                break;

            case R.id.helpClick:
                progressDialog.show();
                intent = new Intent(getApplicationContext(), ShowCaseActivity.class);
                showInterstitial();
                break;

            // The preview button opens the menu-resource popup from showPopup, not the list
            // dropdown in openPopupMenu.
            case R.id.btnpreview:
                showPopup(v);
                break;

            case R.id.imageView2:
                selectPhoto();
                break;
        }
    }

    @SuppressLint("NewApi")
    public void openPopupMenu(final Context c, ImageButton imgbtn) {

        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = layoutInflater.inflate(R.layout.popup, null);

        ListView lst = (ListView) popupView.findViewById(R.id.listView1);
        ArrayAdapter adp = new ArrayAdapter(getApplicationContext(), R.layout.menu_list_items, R.id.textdata, arr);

        lst.setAdapter(adp);

        // Created focusable, and together with the empty background drawable set next, this lets
        // touches outside the popup dismiss it.
        final PopupWindow mDropdown = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mDropdown.setBackgroundDrawable(new BitmapDrawable());

        mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);

        mDropdown.showAsDropDown(previewbtn, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));

        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 opens a share chooser with a recommendation and store link; position
                // 1 opens the store page. Each case dismisses the popup after trying its action.
                switch (position) {
                    case 0:
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                            String sAux = "\nLet me recommend you this application\n\n";
                            sAux = sAux + "https://play.google.com/store/apps/details?id=" + c.getPackageName() + " \n\n";
                            shareIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                            startActivity(Intent.createChooser(shareIntent, "Choose one"));
                        } catch (Exception e) {

                        }

                        mDropdown.dismiss();

                        break;
                    case 1:
                        try {
                            // The market: scheme is tried first. If no app can handle it,
                            // ActivityNotFoundException falls back to the web store page for the
                            // same package.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + c.getPackageName())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + c.getPackageName())));
                        }

                        mDropdown.dismiss();
                        break;
                }

            }
        });

    }

    /**
     * Configures the global ImageLoader singleton. It runs two steps below normal thread priority,
     * keeps one size per image in memory, names disc-cache files by MD5, and serves queued
     * requests last-in-first-out so the newest image loads first.
     */
    public static void initImageLoader(Context context) {
        // Initialize ImageLoader with a custom configuration.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * doInBackground reads the dictionary off the main thread; onPostExecute runs on the main
     * thread after it finishes.
     */
    private class DictionaryLoad extends AsyncTask<String, String, String> {
        private String resp = "load";

        @Override
        protected String doInBackground(String... params) {
            AddDictionaryWord();
            return resp;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(String result) {

            // The flag is set before deduplication, but both happen in the same main-thread
            // callback, so no other main-thread code runs between them.
            Utils.dictionaryisLoad = true;

            // Remove duplicate words
            Set<String> hs = new HashSet<String>();
            // Rebuilding the list from a HashSet drops repeats but also loses file order. For
            // example, ["a","b","a"] becomes two entries in an order the set decides.
            hs.addAll(Utils.SuggestionWords);
            Utils.SuggestionWords.clear();
            Utils.SuggestionWords.addAll(hs);
        }

        @Override
        protected void onPreExecute() {

        }
    }

    /**
     * Shows a three-item chooser. Index 0 asks the camera to write into mFileTemp (code 3), index
     * 1 opens the gallery picker (code 4), and index 2 just closes the dialog.
     */
    private void selectPhoto() {

        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
                        startActivityForResult(intent, RESULT_FROM_PIP_CAMERA);
                        dialog.dismiss();
                        break;
                    case 1:

                        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        pickPhoto.setType("image/*");
                        startActivityForResult(pickPhoto, RESULT_FROM_PIP_GALLERY);
                        dialog.dismiss();
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; cancelled or failed returns from the camera,
        // gallery or crop screen do nothing.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // Code 7 is the crop screen returning OK, the last step of both photo paths.
                case 7:
                    Toast.makeText(this, "Keyboard Background Set", 5 * 1000).show();
                    break;
                // The camera has already written the full image to mFileTemp. It is decoded at a
                // sample size fitted to the screen width and the height minus 100, rotated by its
                // EXIF tag, and written back over the same file as JPEG. Any failure shows a
                // message, and the break skips the crop step.
                case RESULT_FROM_PIP_CAMERA:
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), options);
                        options.inSampleSize = Utils.calculateInSampleSize(options, Utils.w, Utils.h - 100);
                        options.inJustDecodeBounds = false;

                        Bitmap photoBitmap = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), options);
                        photoBitmap = adjustImageOrientation(mFileTemp, photoBitmap);
                        FileOutputStream fOut = new FileOutputStream(mFileTemp);
                        photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Load Image failed.try again", Toast.LENGTH_LONG).show();
                        break;
                    }

                    // Reached only when the try block finished without throwing, because the catch
                    // breaks out of the switch.
                    Intent i = new Intent(StartingActivity.this, PhotoCropActivity.class);
                    startActivityForResult(i, 7);

                    break;
                // Gallery results arrive as a content Uri, so a file path is needed before
                // decoding. getRealPathFromURI is tried first and getPathFromUriLolipop second. If
                // both throw, a message is shown and path stays null for the decode block below.
                case RESULT_FROM_PIP_GALLERY:
                    String path = null;
                    Uri picUri = data.getData();
                    try {
                        path = Utils.getRealPathFromURI(getApplicationContext(), picUri);
                    } catch (Exception e) {
                        try {
                            path = Utils.getPathFromUriLolipop(getApplicationContext(), picUri);
                        } catch (Exception e1) {

                            Toast.makeText(getApplicationContext(), "Load Image failed.try again", Toast.LENGTH_LONG).show();
                        }
                    }

                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        options.inSampleSize = Utils.calculateInSampleSize(options, Utils.w, Utils.h - 100);
                        options.inJustDecodeBounds = false;
                        Bitmap photoBitmap = BitmapFactory.decodeFile(path, options);

                        // EXIF is read from the gallery file itself, but the result is written
                        // into mFileTemp, the same file the camera branch produces.
                        photoBitmap = adjustImageOrientation(new File(path), photoBitmap);

                        FileOutputStream fOut = new FileOutputStream(mFileTemp);
                        photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Load Image failed.try again", Toast.LENGTH_LONG).show();
                        break;
                    }

                    Intent i1 = new Intent(StartingActivity.this, PhotoCropActivity.class);
                    startActivityForResult(i1, 7);
                    break;
            }
        }
    }

    /**
     * Reads the EXIF orientation and rotates only for the 90, 180 and 270 tags; all other values,
     * mirrored ones included, leave the pixels unrotated. For example, a 4000×3000 bitmap tagged
     * ROTATE_90 comes back as 3000×4000. Returns null when the EXIF read throws IOException; both
     * callers then throw on compress and land in their catch.
     */
    public static Bitmap adjustImageOrientation(File image, Bitmap bitmap) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(image.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

            if (rotate != 0) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                // Setting pre rotate
                Matrix mtx = new Matrix();
                // createBitmap computes the bounds of the rotated image, so width and height swap
                // for 90 and 270 without any extra translation.
                mtx.preRotate(rotate);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
            }

            // Convert to ARGB_8888
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        } catch (IOException e) {
            return null;
        }
        return bitmap;
    }

    /**
     * One second after a press, restores the unpressed colour and icon for the tile in `id`. `id`
     * is read when the runnable runs, not when it is posted, so a second press within that second
     * resets the newer tile. The Handler is created on the main thread and posts there.
     */
    private void removeClickEvent() {
        try {
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    switch (id) {
                        case R.id.themeClick:
                            themetxt.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
                            themeimg.setImageResource(R.drawable.themeview_unpresed);
                            break;

                        case R.id.previewClick:
                            previewtxt.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
                            previewimg.setImageResource(R.drawable.previewview_unpresed);
                            break;

                        case R.id.settingClick:
                            settingtxt.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
                            settingimg.setImageResource(R.drawable.settingview_unpresed);
                            break;

                        case R.id.helpClick:
                            helptxt.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
                            // The help tile uses the same icon in both states; only its text
                            // colour changes.
                            helpimg.setImageResource(R.drawable.icon_help);
                            break;
                    }

                }
            }, 1000);
        } catch (Exception e) {

        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        movex = (int) event.getX();
        movey = (int) event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downx = (int) event.getX();
            downy = (int) event.getY();
            id = v.getId();

            switch (v.getId()) {
                case R.id.themeClick:

                    themetxt.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    themeimg.setImageResource(R.drawable.themeview_presed);
                    break;
                case R.id.previewClick:
                    previewtxt.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    previewimg.setImageResource(R.drawable.previewview_presed);
                    break;
                case R.id.settingClick:
                    settingtxt.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    settingimg.setImageResource(R.drawable.settingview_presed);
                    break;
                case R.id.helpClick:
                    helptxt.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    helpimg.setImageResource(R.drawable.icon_help);
                    break;
            }

            // Scheduled on every press so the highlight clears after a second even when no
            // ACTION_UP arrives, for example on ACTION_CANCEL, which no branch here handles.
            removeClickEvent();

        }

        if (event.getAction() == MotionEvent.ACTION_UP) {

            switch (id) {
                case R.id.themeClick:
                    themetxt.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
                    themeimg.setImageResource(R.drawable.themeview_unpresed);
                    break;
                case R.id.previewClick:
                    previewtxt.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
                    previewimg.setImageResource(R.drawable.previewview_unpresed);
                    break;
                case R.id.settingClick:
                    settingtxt.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
                    settingimg.setImageResource(R.drawable.settingview_unpresed);
                    break;
                case R.id.helpClick:
                    helptxt.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
                    helpimg.setImageResource(R.drawable.icon_help);
                    break;
            }

        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {

            movex = (int) event.getX();
            movey = (int) event.getY();

            switch (id) {
                case R.id.themeClick:
                    themetxt.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    themeimg.setImageResource(R.drawable.themeview_presed);
                    break;
                case R.id.previewClick:
                    previewtxt.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    previewimg.setImageResource(R.drawable.previewview_presed);
                    break;
                case R.id.settingClick:
                    settingtxt.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

                    settingimg.setImageResource(R.drawable.settingview_presed);

                    break;
                case R.id.helpClick:
                    helptxt.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    helpimg.setImageResource(R.drawable.icon_help);
                    break;
            }

        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Inflates the setting menu resource into a support PopupMenu anchored to the tapped view and
     * sends item clicks to onMenuItemClick.
     */
    public void showPopup(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.setting, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning true marks the item as handled; ids not listed return false.
        switch (item.getItemId()) {
            case R.id.action_tellfriend:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text is the SHARETEXT string, a space, then the store page for this
                // app's package.
                String sAux = getResources().getString(R.string.SHARETEXT) + " " + "https://play.google.com/store/apps/details?id=" + getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
                return true;

            case R.id.action_rateus:

                try {
                    // As in openPopupMenu, the market: link falls back to the web store page when
                    // no app can open it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                return true;

            case R.id.action_moreapp:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                return true;

            case R.id.action_policy:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("http://privacy.example/privacy-policy.html"));
                startActivity(browserIntent);
                return true;

            default:
                return false;
        }
    }

    /**
     * Back opens one exit dialog, however long it is held. Other keys, volume included, keep their
     * usual handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (event.getRepeatCount() == 0) {
            createPopupDialog();
        }
        // Consuming the back key here, without calling super, stops the default handling from
        // finishing the activity; the exit dialog decides instead.
        return true;
    }

    /**
     * Builds the exit dialog from dialog_download. It passes a new native ad and the dialog's ad
     * container to FacebookAds and calls LoadNative. "Rate it" opens the store page; "rate later"
     * finishes this task's activities and starts ServiceActivity.
     */
    private void createPopupDialog() {
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_download, null);
        dialogBuilder.setView(dialogView);

        TextView rateIt = (TextView) dialogView.findViewById(R.id.rateit);
        TextView rateLater = (TextView) dialogView.findViewById(R.id.ratelater);

        nativeAdLayout = (NativeAdLayout) dialogView.findViewById(R.id.native_ad_container1);
        exitNativeAd = new NativeAd(this, getString(R.string.native_id));
        fbads=new FacebookAds(StartingActivity.this,exitNativeAd,nativeAdLayout);
        fbads.LoadNative();

        rateIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it in a separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        rateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity only marks the activities to finish, so the startActivity call
                // that follows still runs from this instance.
                finishAffinity();
                Intent in = new Intent(StartingActivity.this, ServiceActivity.class);
                startActivity(in);

            }
        });
        android.support.v7.app.AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Requests the home-screen native ad. On load, the ads SDK renders it as a 300-high template
     * view and appends it to native_ad_container. Errors and clicks are only logged, so a failed
     * load leaves the container empty.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getString(R.string.native_id));
        nativeAd.setAdListener(new NativeAdListener() {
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
                View adView = NativeAdView.render(StartingActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);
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
        // Load the Native AdView
        nativeAd.loadAd();
    }

    /**
     * Fills a custom native_ad_layout from the ad's metadata and adds it to native_ad_container.
     * The AdChoices view goes at index 0 of ad_choices_container. It unregisters any earlier view
     * binding first, then registers only the title and call-to-action as clickable.
     */
    private void inflateAd(NativeAd nativeAd) {

        // Unregister last ad
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(StartingActivity.this);
        // Inflate the Ad view.
        adView2 = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(adView2);

        // Add the AdChoicesView
        LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(StartingActivity.this, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = (AdIconView) adView2.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView2.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView2.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView2.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView2.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adView2.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adView2.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView2, nativeAdMedia, nativeAdIcon, clickableViews);
    }


    /**
     * Creates a new interstitial for each tile click and shows it as soon as it loads. The pending
     * `intent` starts when the ad is dismissed or fails to load, so the chosen screen opens either
     * way, and the progress dialog closes on both paths.
     */
    private void showInterstitial() {
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_id));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                startActivity(intent);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(StartingActivity.this, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                startActivity(intent);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                ((InterstitialAd) ad).show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged callback
            }
        });

        interstitialAd.loadAd();
    }

    /**
     * Works like showInterstitial, but starts the pending `intent` for a result with code 6.
     * onActivityResult has no case for code 6, so that screen's result falls through the switch.
     */
    private void showInterstitialForResult() {
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_id));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                startActivityForResult(intent, 6);

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(StartingActivity.this, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                startActivityForResult(intent, 6);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                ((InterstitialAd) ad).show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged callback
            }
        });

        interstitialAd.loadAd();
    }
}
