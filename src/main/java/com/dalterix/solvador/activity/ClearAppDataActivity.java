/*
 * A one-button screen. Tapping the button runs cleanUpProcesses on the ApplicationInitialization
 * singleton, with this activity passed in.
 */
package com.dalterix.solvador.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalterix.solvador.ApplicationInitialization;
import com.solvador.covermore.R;

public class ClearAppDataActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_app_data);
        findViewById(R.id.clear_app_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationInitialization.getInstance().cleanUpProcesses(ClearAppDataActivity.this);
            }
        });
    }
}
