/*
 * Reuses the shared setup layout with its own text and button label. The button opens the system's
 * input-method picker. Each change of window focus reads the secure default-input-method setting
 * again and closes the screen when that setting names BanglaKeypad.
 */
package com.quadelix.bangla;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * Second setup step: shows the system's input-method picker, and closes once BanglaKeypad is the
 * default input method.
 */
public class SetInputMethodActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_activity);
        ((TextView) findViewById(R.id.setup_text)).setText(R.string.choose_text);
        Button button = (Button) findViewById(R.id.setup_button);
        button.setText(R.string.choose_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker();
            }
        });
    }

    /**
     * Focus comes back to the window when the picker closes, so the check runs after each choice
     * made there.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        String current = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // The setting holds a flattened component name; comparing ComponentName objects after
        // unflattenFromString matches it whether the class is written in full or in the short
        // form. A null setting leaves the screen open.
        if (current != null && new ComponentName(this, BanglaKeypad.class).equals(ComponentName.unflattenFromString(current))) {
            finish();
        }
    }
}
