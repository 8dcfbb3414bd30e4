/*
 * Shows the levels of one achievement stream, with an up arrow in the action bar that closes the
 * screen; the binder fills the list.
 */
package com.dalterix.solvador.achievement_details;

import android.os.Bundle;

import com.solvador.covermore.R;
import com.solvador.sync.ui.SyncActivity;

/**
 * The level table of one achievement stream, given as the extra "stream".
 */
public class AchievementDetailsActivity extends SyncActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing "stream" extra gives 0, so the binder is then handed stream 0.
        AchievementDetailsBinder.setupList(this, getIntent().getIntExtra("stream", 0));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
