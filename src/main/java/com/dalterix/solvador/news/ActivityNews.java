/*
 * Hosts NewsFragment in news_container, with an up arrow that closes the screen.
 */
package com.dalterix.solvador.news;

import android.os.Bundle;

import com.dalterix.solvador.fragments.NewsFragment;
import com.solvador.covermore.R;
import com.solvador.sync.ui.SyncActivity;

/**
 * The daily news list on its own screen.
 */
public class ActivityNews extends SyncActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On recreation the fragment manager restores the earlier NewsFragment itself, so the
        // replace runs only on first creation and the restored fragment keeps its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.news_container, new NewsFragment()).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
