/*
 * Shows keyboard theme previews from the app's "themes" asset folder in a list and lets the user
 * pick one. onCreate sizes the rows from Utils.w, sets up the image loader, turns the asset names
 * into loader URIs and binds CustomAdapter. A row click in onItemClick stores the theme number and
 * the current text color arrays in default shared preferences through one shared Editor. It may
 * render the "background" asset at the same index into a keyboard-sized PNG, then returns the
 * index to the caller with setResult. A popup menu offers sharing and rating, and a banner and a
 * native banner ad are loaded into the layout.
 */
package com.quadelix.bangla;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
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
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ApplySharedPref")
@SuppressWarnings("deprecation")

public class ApplyKeypadTheme extends Activity implements AdapterView.OnItemClickListener{

    /**
     * Default shared preferences, opened in onCreate; edit is the one Editor whose pending writes
     * are committed only inside onItemClick.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    /**
     * Only padding is read elsewhere, as the top and bottom padding of each list row.
     */
    int h,padding, pad;
    String[] themeNames,backgroundNames;
    /**
     * Popup menu labels; their order matches the case numbers in openPopupMenu.
     */
    String[] arr = {"Tell your friend", "Rate Us"};
    ImageButton menuButton;
    ArrayList<String> gridArray = new ArrayList<String>();
    ArrayList<String> backgroundArray = new ArrayList<>();
    ListView lv;
    private final String TAG = ApplyKeypadTheme.class.getSimpleName();
    private NativeBannerAd nativeBannerAd;
    private RelativeLayout nativeBannerAdContainer;
    private LinearLayout adView2;
    private AdView adView;
    private Intent intentShare;
    /**
     * Launch extra "flgbool"; when true, backing out also starts StartingActivity.
     */
    boolean tmpflg;
    Button Themes;

    private ProgressDialog dialog;
    DisplayImageOptions options;

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void onBackPressed() {
        // If the caller asked for it, StartingActivity is started before the default back handling
        // finishes this activity.
        if(tmpflg){
            startActivity(new Intent(getApplicationContext(),StartingActivity.class));
        }
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applytheme_activity);

        showbanner();
        nativebanner();

        // Reads the boolean from the launching intent's extras, so this activity expects to be
        // started with an extras bundle.
        tmpflg = getIntent().getExtras().getBoolean("flgbool");

        // Width breakpoints on Utils.w: below 480 gives padding 5, 480 to 699 gives 7, and 700 or
        // more gives 12, so a 720-wide screen pads each row by 12 px at the top and bottom.
        if(Utils.w<480){
            padding=5;
            pad = 5;
            h= 197;
        }
        else if(Utils.w<700){
            padding=7;
            pad = 5;
            h= 290;
        }
        else{
            padding=12;
            pad = 6;
            h= 430;
        }
        //back button
        ImageButton backButton = (ImageButton)findViewById(R.id.BackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here sets no result, so the caller sees RESULT_CANCELED and
                // StartingActivity is not launched.
                finish();
            }
        });

        prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        edit = prefs.edit();

        // The image loader singleton must be initialized before getView calls displayImage.
        ApplyKeypadTheme.initImageLoader(this.getApplicationContext());
        // Resource 0 shows nothing while loading, green marks an empty URI and black a failed
        // load. RGB_565 stores 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .showImageForEmptyUri(new ColorDrawable(Color.GREEN))
                .showImageOnFail(new ColorDrawable(Color.BLACK))
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        try {
            themeNames = listAssets("themes");
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Prefixes each asset name with the loader's asset scheme so that displayImage reads it
        // from the APK.
        for(String name : themeNames){
            gridArray.add("assets://themes/"+name);
        }
        try {
            backgroundNames = listAssets("background");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Built in the same listing order as the theme URIs, so both lists share positions.
        for(String name : backgroundNames){
            backgroundArray.add("assets://background/"+name);
        }

        lv = (ListView) findViewById(R.id.listView1);
        CustomAdapter adapterobj = new CustomAdapter();
        lv.setAdapter(adapterobj);
        // Row clicks go to this activity's onItemClick.
        lv.setOnItemClickListener(this);


        menuButton = (ImageButton)findViewById(R.id.btnpreview);
        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openPopupMenu(ApplyKeypadTheme.this, menuButton);
            }
        });

    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public void openPopupMenu(Context context , ImageButton btn) {

        LayoutInflater inflater = (LayoutInflater)
                getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because a PopupWindow, not a view group, will host it.
        View popupView = inflater.inflate(R.layout.popup, null);

        ListView menuList = (ListView) popupView.findViewById(R.id.listView1);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.menu_list_items,R.id.textdata,arr);
        menuList.setAdapter(adapter);

// create the popup window
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        boolean focusable = true; // lets taps outside the popup also dismiss it
        final PopupWindow mDropdown = new PopupWindow(popupView, width, height, focusable);
        mDropdown.setBackgroundDrawable(new BitmapDrawable());

// show the popup window
        mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
        // getDimension returns pixels as a float, truncated here to the x and y offsets below the
        // menu button.
        mDropdown.showAsDropDown(btn,(int) getResources().getDimension(R.dimen.popup_x),(int) getResources().getDimension(R.dimen.popup_y));

// set the item click listener
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unused")
			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow arr: 0 is "Tell your friend" and 1 is "Rate Us".
                switch(position){

                    case 0:
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                            // The shared text carries a store link built from the running package
                            // name.
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n"+"https://play.google.com/store/apps/details?id=" + context.getPackageName() +" \n\n");
                            // Any failure to build or start the chooser is swallowed, and the
                            // popup is still dismissed.
                            startActivity(Intent.createChooser(shareIntent, "Choose one"));
                        } catch (Exception e) {
                        }
                        mDropdown.dismiss();
                        break;

                    case 1:

                        try {
                            // Tries the store app's market scheme first; if nothing handles it,
                            // the catch opens the same page over http instead.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+ context.getPackageName())));
                        }
                        mDropdown.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Opens the market details page for packageName with no fallback, so an
     * ActivityNotFoundException reaches the caller when no app handles the scheme.
     */
    private void openStorePage(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        startActivity(intent);
    }

    /**
     * One row per theme URI; the count, items and ids all come from gridArray, with the id equal
     * to the position.
     */
    class CustomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return gridArray.size();
        }

        @Override
        public Object getItem(int position) {
            return gridArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @SuppressLint("RtlHardcoded")
		public View getView(final int position, View convertView, ViewGroup parent) {

            // Builds a new tree for each call: rowLayout holds layout2, which has the fixed
            // keyboard height. layout2 holds layout3, the theme_box frame with side margins, and
            // layout3 holds layout with the images.
            LinearLayout rowLayout = new LinearLayout(getApplicationContext());
            rowLayout.setPadding(0,padding,0,padding);

            RelativeLayout layout = new RelativeLayout(getApplicationContext());
            RelativeLayout layout2 = new RelativeLayout(getApplicationContext());
            RelativeLayout layout3 = new RelativeLayout(getApplicationContext());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int)getResources().getDimension(R.dimen.keyboard_height));
            layout2.setLayoutParams(params);
            layout3.setBackgroundResource(R.drawable.theme_box);
            layout.setGravity(Gravity.CENTER);

            ImageView image = new ImageView(getApplicationContext());
            final ImageView backgroundimage = new ImageView(getApplicationContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            backgroundimage.setScaleType(ImageView.ScaleType.FIT_XY);

            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int)getResources().getDimension(R.dimen.keyboard_height));
            RelativeLayout.LayoutParams imageParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            // The 1 px inset keeps the theme_box frame visible around the preview.
            imageParams.setMargins(1, 1, 1, 1);
            imageParams2.setMargins((int)getResources().getDimension(R.dimen.preview_left_right_margin),0,(int)getResources().getDimension(R.dimen.preview_left_right_margin),0);
            layout.setLayoutParams(imageParams);
            layout3.setLayoutParams(imageParams2);

            image.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            backgroundimage.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

            // Loads the theme preview off the main thread into image. Cached bitmaps and the
            // fallback drawables come from options.
            ImageLoader.getInstance().displayImage(gridArray.get(position), image, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {

                    // Each loaded preview fades in when its load completes.
                    Animation anim = AnimationUtils.loadAnimation(ApplyKeypadTheme.this, android.R.anim.fade_in);
                    loadedView.setAnimation(anim);
                    anim.start();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            // tick icon marking the selected theme
            ImageView tickicon = new ImageView(getApplicationContext());
            tickicon.setBackgroundResource(R.drawable.selectarrow);

            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            params3.addRule(RelativeLayout.CENTER_IN_PARENT);
            tickicon.setLayoutParams(params3);

            RelativeLayout bglay = new RelativeLayout(getApplicationContext());
            RelativeLayout.LayoutParams imageParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            // ARGB color with alpha 0x66 (102 of 255, about 40 %), dimming the selected preview.
            bglay.setBackgroundColor(Color.parseColor("#66000000"));
            bglay.setLayoutParams(imageParams3);

            layout.addView(backgroundimage);
            layout.addView(image);
            // Only the row equal to Utils.selectedThemeNo gets the dim overlay and tick. They are
            // added after the images so they draw on top.
            if (position == Utils.selectedThemeNo) {layout.addView(bglay); layout.addView(tickicon);}
            layout3.addView(layout);
            layout2.addView(layout3);
            rowLayout.addView(layout2);
            return rowLayout;
        }

    }

    /**
     * Returns the file names inside the asset folder. An IOException goes to the caller.
     */
    private String[] listAssets(String folder) throws IOException{
        return getAssets().list(folder);
    }

    /**
     * Lower-priority loader threads, one cached size per URI in memory and MD5-hashed disk cache
     * names. LIFO order loads the most recently requested rows, the ones just scrolled into view,
     * first.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

        // Still pending; each of the three branches below commits it along with the savephoto
        // flag.
        edit.putInt("theme_no", position);
            Utils.selectedThemeNo = position;

        // clone gives the temporary arrays their own copies, so later writes to them leave
        // Utils.themeTextColor and Utils.previewTextColor unchanged.
        Utils.tmpthemeTextColor = Utils.themeTextColor.clone();
        Utils.tmppreviewTextColor = Utils.previewTextColor.clone();

        try{
            StringBuilder builder = new StringBuilder();
            // Joins with a trailing comma, so an array {"x","y"} is stored as "x,y,".
            for(String colors : Utils.tmpthemeTextColor){
                builder.append(colors).append(",");
            }
            edit.putString("textcolor", builder.toString());

            StringBuilder builder2 = new StringBuilder();
            for(String colors : Utils.tmppreviewTextColor){
                builder2.append(colors).append(",");
            }
            edit.putString("previewtextcolor", builder2.toString());
        }catch (Exception e){}

        // With no saved custom photo, the matching background is rendered at once.
        if (!Utils.savephoto)
            setDefaultPhoto(position);

        // With a saved custom photo, a non-cancelable dialog asks whether to replace it with the
        // theme's default background.
        if (Utils.savephoto) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Yes overwrites the keyboard image and clears the custom-photo flag before
                    // returning the position.
                    setDefaultPhoto(position);
                    Utils.savephoto = false;
                    edit.putBoolean("savephoto", Utils.savephoto);
                    edit.commit();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("selected", position);
                    ApplyKeypadTheme.this.setResult(RESULT_OK, returnIntent);
                    ApplyKeypadTheme.this.finish();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // No keeps the existing keyboard image and the flag set to true, but the new
                    // theme is still returned.
                    edit.putBoolean("savephoto", true);
                    edit.commit();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("selected", position);
                    ApplyKeypadTheme.this.setResult(RESULT_OK, returnIntent);
                    ApplyKeypadTheme.this.finish();
                }
            }).show();
        } else {
            // The background was already rendered above, so only the flag is stored before
            // returning.
            edit.putBoolean("savephoto", false);
            edit.commit();
            Intent returnIntent = new Intent();
            returnIntent.putExtra("selected", position);
            ApplyKeypadTheme.this.setResult(RESULT_OK, returnIntent);
            ApplyKeypadTheme.this.finish();
        }



    }
    @SuppressLint("WrongConstant")
    private void setDefaultPhoto(int position){
        // Fixed path in internal storage; each call overwrites the same keyboard_image.png.
        File file = new File(getFilesDir() + "/keyboard_image.png");
        Bitmap myBitmap;
        try {
            // Opening and closing the asset once makes a missing file fail with IOException before
            // any decoding. The clicked theme position also indexes the background folder listing.
            getAssets().open("background/" + getAssets().list("background")[position]).close();

                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image dimensions into options and allocates no
                // pixels.
                options.inJustDecodeBounds = true;

                InputStream in = getAssets().open("background/" + getAssets().list("background")[position]);
                Bitmap bitmap = BitmapFactory.decodeStream(in,new Rect(0,0,0,0),options);
                in.close();
                // Passing the result as inSampleSize makes the second pass downsample; a value of
                // 2 decodes a 1440-wide image at 720 wide.
                options.inSampleSize = Utils.calculateInSampleSize(options, Utils.w, (int)getResources().getDimension(R.dimen.keyboard_height));
                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false;
                in = getAssets().open("background/" + getAssets().list("background")[position]);
                bitmap = BitmapFactory.decodeStream(in, new Rect(0,0,0,0), options);
                in.close();
                // Stretches to exactly the screen width by the keyboard_height dimension, ignoring
                // aspect ratio and without filtering.
                myBitmap = Bitmap.createScaledBitmap(bitmap, Utils.w, (int)getResources().getDimension(R.dimen.keyboard_height), false);
                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                myBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();

        } catch (IOException e1) {
            // On any I/O failure the user sees a toast and the previous keyboard image file is not
            // replaced.
            Toast.makeText(getApplicationContext(),"Exception",5000).show();
        }
    }

    private void showbanner(){
        // Banner ad 50 dp tall, placed into banner_container and requested right away.
        adView = new AdView(ApplyKeypadTheme.this, getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
    }

    private void nativebanner(){
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.native_banner_id));
        // The listener only logs, except onAdLoaded, which fills the native banner container.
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
    /**
     * Unregistering first clears the ad's earlier view binding before it is registered against the
     * newly inflated layout.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister the ad's views
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeBannerAdContainer = (RelativeLayout) findViewById(R.id.native_banner_ad_container);
        // Inflated against the container for layout params but not attached, then added explicitly
        // below.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView2 = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeBannerAdContainer, false);
        nativeBannerAdContainer.addView(adView2);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = (RelativeLayout) adView2.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeBannerAd, true);
        // Inserted at index 0 so the AdChoices icon comes before any other child in its container.
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = (TextView) adView2.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) adView2.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) adView2.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = (AdIconView) adView2.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) adView2.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button respond to clicks; the icon view is passed
        // separately for the ad icon.
        nativeBannerAd.registerViewForInteraction(adView2, nativeAdIconView, clickableViews);
    }

}
