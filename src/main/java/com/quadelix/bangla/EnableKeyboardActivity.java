/*
 * Sends the user from a setup screen to the system's input-method settings and closes itself when
 * it returns to the front and finds this package among the enabled input methods. The button only
 * opens the settings page; the check that ends the screen runs in onResume, so it repeats each
 * time the user comes back from that page.
 */
package com.quadelix.bangla;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * First setup step: sends the user to the input-method settings to turn the keyboard on, and
 * closes once it is on.
 */
public class EnableKeyboardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setup_activity is also the layout of SetInputMethodActivity; the two screens differ only
        // in the text and the button label they set.
        setContentView(R.layout.setup_activity);
        ((TextView) findViewById(R.id.setup_text)).setText(R.string.enable_text);
        Button button = (Button) findViewById(R.id.setup_button);
        button.setText(R.string.enable_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The list holds only the enabled methods, so a match on the package name alone means this
        // keyboard has been turned on.
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            if (info.getPackageName().equals(getPackageName())) {
                finish();
            }
        }
    }
}
