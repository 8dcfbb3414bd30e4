/*
 * Shows leaderboard sections fetched through RemoteSync, or a toast when the fetch fails. onCreate
 * sets the layout and action bar, then requests the leaderboard. The answer arrives as a sticky
 * LeaderBoardMetaResult event, handled on the main thread. handleMetaResult hides the progress bar
 * and then either fills the RecyclerView with a new LeaderBoardAdapter or shows a toast chosen by
 * error code. retry repeats the request with the progress bar shown again.
 */
package com.dalterix.solvador.leaderboard;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.dalterix.solvador.remote.RemoteSync;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.display.AppUtils;
import com.solvador.covermore.R;
import com.solvador.sync.ui.SyncActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeaderBoardActivity extends SyncActivity {

    /**
     * Replaced by a new adapter each time a successful result arrives.
     */
    private LeaderBoardAdapter adapter;

    /*--------------------------------------------------Overrides and Lifecycle-----------------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the content view, which must be in place before any result is handled so that the
        // progress bar and list can be found.
        setupActionBar();

        loadLeaderBoard();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow only closes this screen; the menu's home item is what goes to the home
        // screen.
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.home) {
            AppUtils.navigateToHome(this);
        }
        // super still runs after navigating home, and its return value is passed on.
        return super.onOptionsItemSelected(item);
    }

    /*--------------------------------------------------Initialisers ----------------------------------------------------------------*/

    private void setupActionBar() {
        setContentView(R.layout.activity_leader_board);

        //Actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadLeaderBoard() {
        RemoteSync.fetchLeaderboard(this, 0);
    }

    //-------------------------------------------------Button Events----------------------------------------------------------------//

    public void retry(View v) {
        // handleMetaResult hid the progress bar, so it is shown again for the new request.
        findViewById(R.id.leader_board_progress_bar).setVisibility(View.VISIBLE);
        loadLeaderBoard();
    }

    /*------------------------------------------------------EVENTS------------------------------------------------------------------*/

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLeaderBoardMetaDownloadComplete(LeaderBoardMetaResult result) {
        // Clearing the sticky result stops it being handled a second time when the subscriber
        // registers again.
        EventBusProvider.getBus().removeStickyEvent(result);
        handleMetaResult(result);
    }

    /*------------------------------------------------Async Helpers-----------------------------------------------------------------*/

    private void handleMetaResult(LeaderBoardMetaResult result) {
        findViewById(R.id.leader_board_progress_bar).setVisibility(View.GONE);
        if (result.isSuccess()) {
            showLeaderBoard(result.getSections());
        } else {
            showErrorToast(result);
        }
    }

    private void showErrorToast(LeaderBoardMetaResult result) {
        // Codes 1 to 4 each pick a toast string, and any other code shows nothing beyond the
        // progress bar already being hidden. For example, code 4 shows internet_not_available.
        switch (result.getErrorCode()) {
            case 1: {
                Toast.makeText(this, getString(R.string.forbidden_toast_text), Toast.LENGTH_SHORT).show();
            }
            break;

            case 2: {
                Toast.makeText(this, getString(R.string.server_error_toast_text), Toast.LENGTH_SHORT).show();
            }
            break;

            case 3: {
                Toast.makeText(this, getString(R.string.request_failed_toast_text), Toast.LENGTH_SHORT).show();
            }
            break;

            case 4: {
                Toast.makeText(this, getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
            }
            break;

            default:
                break;
        }
    }

    private void showLeaderBoard(ArrayList<LeaderBoardSection> sections) {
        //Recyclerview init
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.leader_board_recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        //Adapter init
        adapter = new LeaderBoardAdapter(this, sections);
        recyclerView.setAdapter(adapter);
    }

}
