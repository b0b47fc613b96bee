package com.quadelix.bangla;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the photo in StartingActivity.mFileTemp. Its button cuts the middle of the photo to the
 * keyboard's shape, Utils.w by keyboard_height, and writes it as keyboard_image.png. A photo that
 * can't be decoded closes the screen at once, without a result.
 */
@SuppressLint("ApplySharedPref")
public class PhotoCropActivity extends Activity {

    Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_crop_activity);
        photo = BitmapFactory.decodeFile(StartingActivity.mFileTemp.getAbsolutePath());
        if (photo == null) {
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(photo);
        findViewById(R.id.crop_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropPhoto();
            }
        });
    }

    private void cropPhoto() {
        int width = Utils.w;
        int height = (int) getResources().getDimension(R.dimen.keyboard_height);
        // the largest part of the photo with the keyboard's shape, from its middle
        int cropWidth = Math.min(photo.getWidth(), photo.getHeight() * width / height);
        int cropHeight = Math.min(photo.getHeight(), photo.getWidth() * height / width);
        Bitmap cropped = Bitmap.createBitmap(photo, (photo.getWidth() - cropWidth) / 2,
                (photo.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        try {
            FileOutputStream fos = new FileOutputStream(getFilesDir() + "/keyboard_image.png");
            Bitmap.createScaledBitmap(cropped, width, height, true).compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
            return;
        }
        Utils.savephoto = true;
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        edit.putBoolean("savephoto", true);
        edit.commit();
        setResult(RESULT_OK);
        finish();
    }
}
