/*
 * Shows the user's profile and achievements. After the layout is set, ProfileScreenHelper builds
 * the screen and hands back data through the setters here. Setting refreshNeeded makes the next
 * onResume rebuild the profile views once. Bus events open the notifications, leaderboard and
 * achievement detail screens, and these subscribers are not sticky, so only events posted while
 * the activity is registered reach them.
 */
package com.dalterix.solvador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dalterix.solvador.adapter.ProfileAdapter;
import com.dalterix.solvador.leaderboard.LeaderBoardActivity;
import com.dalterix.solvador.notifications.NotificationsActivity;
import com.dalterix.solvador.utility.ProfileScreenHelper;
import com.solvador.core.bus.events.AchievementEvent;
import com.solvador.core.bus.events.LeaderBoardEvent;
import com.solvador.core.bus.events.NotificationEvent;
import com.solvador.core.display.AppUtils;
import com.solvador.covermore.R;
import com.solvador.sync.ui.SyncActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 created to show the user's profile and achievements
 */

public class ProfileActivity extends SyncActivity
{
    /**
     * A list of plain Objects, filled only through setAchievements.
     */
    private ArrayList<Object> achievements;
    /**
     * Only written through setProfileData; nothing in this class reads it.
     */
    private ProfileAdapter profileData;

    private boolean refreshNeeded;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupProfile, which is given the activity after this call.
        setContentView(R.layout.activity_profile);
        ProfileScreenHelper.setupProfile(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (refreshNeeded)
        {
            // Cleared before the rebuild, so each setRefreshNeeded(true) causes at most one
            // rebuild.
            refreshNeeded=false;
            ProfileScreenHelper.setupProfileViews(this);
        }
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {

        if (item.getItemId()== R.id.home)
        {
            AppUtils.navigateToHome(this);
        }
        // super runs for every item, including home after navigateToHome.
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openNotificationsActivity(final NotificationEvent event)
    {
        startActivity(new Intent(this, NotificationsActivity.class));
    }

    // opens leaderboard screen
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openLeaderBoard(final LeaderBoardEvent event)
    {
        startActivity(new Intent(this, LeaderBoardActivity.class));
    }

    // opens achievements screen
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openAchievementDetailsActivity(AchievementEvent event)
    {
        // The achievement event is passed on to the helper, which decides what to open.
        ProfileScreenHelper.openAchievementDetails(this,event);
    }

    public ArrayList<Object> getAchievements()
    {
        return achievements;
    }

    public void setAchievements(ArrayList<Object> achievements)
    {
        this.achievements = achievements;
    }

    public void setProfileData(ProfileAdapter profileData)
    {
        this.profileData = profileData;
    }

    /**
     * Only true has an effect, by triggering one view rebuild on the next onResume.
     */
    public void setRefreshNeeded(boolean refreshNeeded)
    {
        this.refreshNeeded = refreshNeeded;
    }
}
