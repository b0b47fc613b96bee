/*
 * Tests the path from the main screen's photo tile to the crop screen and the keyboard background.
 * Gallery is a content provider, registered under two authorities, whose queries return one row
 * holding the JPEG path in Gallery.path. Each test starts the main screen with
 * StartingActivityTest.start. choose clicks the tile and a dialog item and returns the intent
 * started for a result, receiveResult answers it, and assertCropOpensOn checks that the crop
 * opened with request code 7 and that StartingActivity.mFileTemp holds a picture of the expected
 * colour. Gallery.path, StartingActivity.mFileTemp and Utils.savephoto are statics shared across
 * calls and screens.
 */
package com.quadelix.bangla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    /** Stand-in gallery: each image's data column is the path of a JPEG it holds. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instances; both registered authorities
         * read this one value, which the test sets before any query.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A query with no selection always gets the row. A selection query gets it only when
            // its first argument is "5", the id carried in the document Uri below. The one value
            // fills the first requested column.
            if (selection == null || args[0].equals("5"))
                cursor.addRow(new Object[] {path});
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    StartingActivity activity;

    @Before
    public void start() {
        Fresh.state();
        activity = StartingActivityTest.start();
    }

    static void jpeg(File file, int color) throws Exception {
        // 400 by 300, so the pixel (200, 150) that assertCropOpensOn reads is the centre.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy even at quality 100, hence the tolerance in the colour checks.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    Intent choose(int item) {
        activity.imageimg.performClick();
        // Item 0 is Take Photo and item 1 is Choose from Gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Returns the intent the main screen started, so receiveResult can answer that exact
        // request.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    void assertCropOpensOn(int color) {
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, crop.requestCode);
        assertEquals(PhotoCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The int colours are widened to doubles, so this compares the packed ARGB values as
        // numbers within 0x030303, not channel by channel.
        assertEquals(color, BitmapFactory.decodeFile(StartingActivity.mFileTemp.getPath()).getPixel(200, 150), 0x030303);
    }

    @Test
    public void galleryAndCameraPhotosGoToTheCrop() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        // The second authority is "media", the one MediaStore content Uris use, so the id lookup
        // for a document Uri also reaches Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        Gallery.path = new File(activity.getCacheDir(), "picked.jpg").getPath();
        jpeg(new File(Gallery.path), Color.BLUE);
        shadowOf(activity).receiveResult(choose(1), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/1")));
        assertCropOpensOn(Color.BLUE);
        // a document Uri has no data column of its own: its id is looked up in the media store
        jpeg(new File(Gallery.path), Color.RED);
        Uri document = Uri.parse("content://com.android.providers.media.documents/document/image%3A5");
        shadowOf(activity).receiveResult(choose(1), Activity.RESULT_OK, new Intent().setData(document));
        assertCropOpensOn(Color.RED);

        // The camera is told to write straight to mFileTemp, so the test stands in for it by
        // writing the JPEG there and returning RESULT_OK with no data.
        Intent camera = choose(0);
        assertEquals(Uri.fromFile(StartingActivity.mFileTemp), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        jpeg(StartingActivity.mFileTemp, Color.GREEN);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertCropOpensOn(Color.GREEN);

        // A cancelled pick must start no crop.
        shadowOf(activity).receiveResult(choose(1), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // a picture that can't be read opens no crop of the earlier photo; one opened on such a
        // photo closes: the background stays
        int background = BitmapFactory.decodeFile(activity.getFilesDir() + "/keyboard_image.png").getPixel(5, 5);
        // Truncating the picked file to zero bytes leaves an image that can't be decoded.
        new FileOutputStream(Gallery.path).close();
        shadowOf(activity).receiveResult(choose(1), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/1")));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("Load Image failed.try again", ShadowToast.getTextOfLatestToast());
        // mFileTemp is emptied as well, so the crop screen built next has nothing to load and
        // finishes at once.
        new FileOutputStream(StartingActivity.mFileTemp).close();
        PhotoCropActivity screen = Robolectric.buildActivity(PhotoCropActivity.class).setup().get();
        assertTrue(screen.isFinishing());
        // The crop's own result code is passed back under request code 7, as the system would
        // deliver it.
        shadowOf(activity).callOnActivityResult(7, shadowOf(screen).getResultCode(), null);
        assertNotEquals("Keyboard Background Set", ShadowToast.getTextOfLatestToast());
        assertEquals(background, BitmapFactory.decodeFile(activity.getFilesDir() + "/keyboard_image.png").getPixel(5, 5));
        assertFalse(Utils.savephoto);
    }

    @Test
    public void cropSetsAKeyboardSizedBackground() throws Exception {
        // The crop screen loads its photo from mFileTemp.
        jpeg(StartingActivity.mFileTemp, Color.GREEN);
        ActivityController<PhotoCropActivity> controller = Robolectric.buildActivity(PhotoCropActivity.class).setup();
        controller.get().findViewById(R.id.crop_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertTrue(controller.get().isFinishing());
        assertTrue(Utils.savephoto);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("savephoto", false));
        Bitmap written = BitmapFactory.decodeFile(activity.getFilesDir() + "/keyboard_image.png");
        // The written background is the stored width Utils.w by the keyboard_height dimension,
        // whatever the photo's 400 by 300 size.
        assertEquals(Utils.w, written.getWidth());
        assertEquals((int) activity.getResources().getDimension(R.dimen.keyboard_height), written.getHeight());
        assertEquals(Color.GREEN, written.getPixel(10, 10), 0x030303);

        // A freshly started keypad shows the saved image as its background.
        BanglaKeypad ims = Robolectric.setupService(BanglaKeypad.class);
        ims.onCreateInputView();
        ims.onStartInputView(new EditorInfo(), false);
        assertEquals(Color.GREEN, ((BitmapDrawable) ims.kv.getBackground()).getBitmap().getPixel(10, 10), 0x030303);

        // The main screen reports success only after an OK result for request code 7.
        shadowOf(activity).callOnActivityResult(7, Activity.RESULT_OK, null);
        assertEquals("Keyboard Background Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backLeavesTheCropWithoutAResult() throws Exception {
        jpeg(StartingActivity.mFileTemp, Color.GREEN);
        PhotoCropActivity crop = Robolectric.buildActivity(PhotoCropActivity.class).setup().get();
        // Back must leave RESULT_CANCELED and leave savephoto unset.
        crop.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertTrue(!Utils.savephoto);
    }
}
