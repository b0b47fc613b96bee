/*
 * Opens a layout whose text field takes focus at once, so the keyboard can come up over it, and
 * whose back button closes the screen. The shared flag is raised in onResume and lowered in
 * onPause.
 */
package com.quadelix.bangla;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * A text field to try the keyboard in. Utils.previewActivityisOpen is true while it is in front.
 */
public class PreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_activity);
        findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Focus is asked for after setContentView, once the field exists in the window.
        findViewById(R.id.preview_text).requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.previewActivityisOpen = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.previewActivityisOpen = false;
    }
}
