package com.quadelix.bangla;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The help screen: how to enable, choose and use the keyboard, its themes and settings.
 */
public class ShowCaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showcase_activity);
        findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
