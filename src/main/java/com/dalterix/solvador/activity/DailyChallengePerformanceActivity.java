/*
 * Shows the user's daily-challenge entries. onCreate fetches them through RemoteSync when online,
 * and the result comes back as a ResultHolder posted on the event bus, which fills the recycler
 * view. When offline, the spinner is hidden and a toast is shown instead.
 */
package com.dalterix.solvador.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dalterix.solvador.adapter.DailyChallengeAdapter;
import com.dalterix.solvador.remote.RemoteSync;
import com.dalterix.solvador.remote.ResultHolder;
import com.solvador.core.api.ApiSyncHelper;
import com.solvador.core.model2.QuizResponse;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.covermore.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class DailyChallengePerformanceActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_daily_challenge_performance);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.daily_challenge_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        loadPerformanceData();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void loadPerformanceData() {

        // The fetch only starts when online. The spinner then stays visible until a ResultHolder
        // arrives.
        if (ApiSyncHelper.isOnline(this)) {
            RemoteSync.fetchUserInfo(this);
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * No threadMode is given, so EventBus runs this on the thread that posts the ResultHolder.
     */
    @Subscribe
    public void onDailyChallengePerformanceDataFetched(ResultHolder resultHolder) {
        progressBar.setVisibility(View.GONE);
        // A null result hides the spinner and shows nothing else.
        if (resultHolder.getResult() == null)
            return;
        List<QuizResponse.ChallengeEntry> userQuizs = resultHolder.getResult().getUserQuizs();
        // A null list gives an error toast. An empty list still sets an adapter, with no rows.
        if (userQuizs != null) {
            DailyChallengeAdapter dailyChallengeAdapter = new DailyChallengeAdapter(this, userQuizs);
            recyclerView.setAdapter(dailyChallengeAdapter);
        } else {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBusProvider.getBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusProvider.getBus().unregister(this);
    }
}
