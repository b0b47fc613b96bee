package com.quadelix.bangla;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The closing screen started after the exit dialog's "Later": it thanks the user.
 */
public class ServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_activity);
        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
