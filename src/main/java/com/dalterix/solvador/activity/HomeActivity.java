/*
 * Runs the main screen: a four-button tab bar, a sync and help menu, and a large set of event bus
 * subscribers that turn posted events into screen launches or tab switches. Most work is delegated
 * to a HomeActivityHelper created in onCreate, which receives the activity and reads or replaces
 * its state through the public getters and setters. The current tab position survives recreation
 * under the "fragmentTag" key and is matched back to a fragment by its string tag. Nearly every
 * subscriber is sticky and removes its event first, so the same event is not delivered again on a
 * later registration. A local broadcast receiver that stores the help-chat restore id is
 * registered only between onResume and onPause.
 */
package com.dalterix.solvador.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.dalterix.solvador.adapter.NewsEvent;
import com.dalterix.solvador.adapter.CalculatorEvent;
import com.dalterix.solvador.notification.NotificationData;
import com.dalterix.solvador.notification.NotificationHelper;
import com.dalterix.solvador.model.HomeBannerTexts;
import com.dalterix.solvador.model.WinnerTexts;
import com.dalterix.solvador.home.HeaderItem;
import com.dalterix.solvador.leaderboard.LeaderBoardActivity;
import com.dalterix.solvador.rows.SipCalcEvent;
import com.dalterix.solvador.rows.Summary;
import com.dalterix.solvador.rows.SwpCalcEvent;
import com.dalterix.solvador.news.ActivityNews;
import com.dalterix.solvador.notifications.NotificationsActivity;
import com.dalterix.solvador.remote.StockPriceEvent;
import com.dalterix.solvador.utility.FragmentPosition;
import com.dalterix.solvador.utility.FreshchatSetup;
import com.dalterix.solvador.utility.HomeActivityHelper;
import com.dalterix.solvador.viewholders.HomeButtonsHolder;
import com.freshchat.consumer.sdk.Freshchat;
import com.solvador.core.analytics.AnalyticsTracker;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.AllFundsEvent;
import com.solvador.core.bus.events.DatabaseDownloadCompleteEvent;
import com.solvador.core.bus.events.DetailEvent;
import com.solvador.core.bus.events.FavoriteEvent;
import com.solvador.core.bus.events.FileDownloadEvent;
import com.solvador.core.bus.events.FundComparisonEvent;
import com.solvador.core.bus.events.FundPerformanceEvent;
import com.solvador.core.bus.events.FundPresentationEvent;
import com.solvador.core.bus.events.FundSalesPitchEvent;
import com.solvador.core.bus.events.LeaderBoardEvent;
import com.solvador.core.bus.events.MutualFundEvent;
import com.solvador.core.bus.events.NotificationEvent;
import com.solvador.core.bus.events.ProfileEvent;
import com.solvador.core.bus.events.ContentDownloadStoppedEvent;
import com.solvador.core.bus.events.QuizEvent;
import com.solvador.core.bus.events.ContentDownloadEndedEvent;
import com.solvador.core.bus.events.RecordListEvent;
import com.solvador.core.bus.events.SyncStateEvent;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.DialogUtils;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.covermore.R;
import com.solvador.directories.DirectoryLauncher;
import com.solvador.directories.binding.DirectoryHelper;
import com.solvador.directories.event.DirectoryOpenEvent;
import com.solvador.directories.event.DirectoryRefreshEvent;
import com.solvador.directories.event.PosterEvent;
import com.solvador.directories.event.VideoEvent;
import com.solvador.mfadvisor.fund_selector_input.NewFundSelectorInputActivity;
import com.solvador.mfadvisor.sell_specific_fund.SellSpecificFundActivity;
import com.solvador.mfadvisor.sip_calculator.ActivityPremiumCalculator;
import com.solvador.posters.PosterLauncher;
import com.solvador.sync.job.DailySyncJob;
import com.solvador.sync.ui.SyncActivity;
import com.solvador.videos.VideoLauncher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionRequest;

public class HomeActivity extends SyncActivity implements View.OnClickListener
{
    /**
     * Passed to the helper whenever stock price, winner and headline events arrive; it is set only
     * through setBannerTexts.
     */
    private HomeBannerTexts bannerTexts;

    // progress bar that is shown during multiple operations
    private ProgressDialog progressDialog;
    // currently selected tab
    private int selectedTab = -1;
    /**
     * Only written here, through setFragmentContainer; nothing in this class reads it.
     */
    private FrameLayout fragmentContainer;
    /**
     * Holds a FragmentManager, stored for whoever calls the getter and setter.
     */
    private FragmentManager pendingFragment;
    /**
     * Must be non-null by the time onSaveInstanceState or onStockPriceFetched runs, since both
     * call getPosition on it without a check.
     */
    private FragmentPosition currentFragment;
    /**
     * Starts true and is only read or changed through the accessors below.
     */
    private boolean shouldRefresh=true;
    private HomeActivityHelper navigationHelper;
    /**
     * Must be set before a FavoriteEvent arrives, because switchToFavoriteFragment clicks its
     * container.
     */
    private HomeButtonsHolder favoriteTab;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        navigationHelper=new HomeActivityHelper();
        // The helper is created before setupHome, and every later callback uses navigationHelper,
        // so this must stay the first step after super.
        navigationHelper.setupHome(this,savedInstanceState);
        // setup help chat
        FreshchatSetup.initFreshchat(getApplicationContext());
        AnalyticsTracker.getInstance(this).countUsage("Launch Home screen");
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Android calls onRestoreInstanceState before onPostCreate, so restoreTabs runs after any
        // restored currentFragment is set, and after onStart has handled the notification intent.
        navigationHelper.restoreTabs(this,savedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The position is saved as an int, and onRestoreInstanceState turns it back into a tag:
        // position 2 becomes the tag "2".
        outState.putInt("fragmentTag", currentFragment.getPosition());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Only fills currentFragment if nothing set it already; if no fragment carries the tag it
        // stays null, and a missing key reads as position 0.
        if (savedInstanceState != null && currentFragment == null)
        {
            final int selected = savedInstanceState.getInt("fragmentTag");
            final String tag = String.valueOf(selected);
            if (getSupportFragmentManager().findFragmentByTag(tag) != null)
            {
                currentFragment = new FragmentPosition(getSupportFragmentManager().findFragmentByTag(tag), selected);
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Skipped while DailySyncJob reports running; onStart uses the same guard before handling
        // the notification intent.
        if (!DailySyncJob.isRunning())
        {
            navigationHelper.handleBackPress(this);
        }
        // setup help chat restore id
        IntentFilter singleRestoreRegistrationFilter = new IntentFilter("com.freshchat.consumer.sdk.UserRestoreIdGenerated");
        // Registered here and unregistered in onPause, so the restore id is only captured while
        // this screen is in the foreground.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(userRestoreReceiver, singleRestoreRegistrationFilter);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(userRestoreReceiver);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        if (!DailySyncJob.isRunning())
        {
            navigationHelper.handleNotificationIntent(this,getIntent());
        }
    }

    @Override
    protected void onStop()
    {
        // Only defers to the base class.
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_sync_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        if (item.getItemId()== R.id.sync)
        {
            // Sync first goes through the storage permission request; both analytics counts are
            // recorded whatever the permission result turns out to be.
            HomePermissions.requestStoragePermission(this);
            AnalyticsTracker.getInstance(this).trackCount("Sync Count");
            AnalyticsTracker.getInstance(this).countUsage("Click From Home Menu - Sync");
        }
        else if (item.getItemId()== R.id.account)
        {
            // Called with null, which startProfileActivity accepts by skipping the sticky removal.
            startProfileActivity(null);
            AnalyticsTracker.getInstance(this).countUsage("Click From Home Menu - Profile");
        }
        else if (item.getItemId()== R.id.notifications)
        {
            openNotifications();
        }
        else if (item.getItemId()== R.id.support)
        {
            AnalyticsTracker.getInstance(this).countUsage("Click From Home - Help");
            AppUtils.openHelpChat(getApplicationContext());
        }
        // super is called for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is not called, so leaving the screen depends entirely on
        // confirmExit.
        navigationHelper.confirmExit(this);
    }

    // handles clicks on the tab buttons
    @Override
    public void onClick(final View v)
    {
        // Each button maps to a helper method with false: home to showFundsFragment, all funds to
        // showLiveDataFragment, marketing to showHomeFragment, favorite to showDirectoryFragment.
        switch(v.getId())
        {
            // home tab
            case R.id.home_layout_home_button_container :
                navigationHelper.showFundsFragment(this,false);
                break;
            // all funds tab
            case R.id.home_layout_all_funds_button_container :
                navigationHelper.showLiveDataFragment(this,false);
                break;
            // marketing tab
            case R.id.home_layout_marketing_button_container :
                navigationHelper.showHomeFragment(this,false);
                break;
            // favorite tab
            case R.id.home_layout_favorite_button_container :
                navigationHelper.showDirectoryFragment(this,false);
                break;
        }
    }

    // opens the notifications screen
    private void openNotifications()
    {
        startActivity(new Intent(this, NotificationsActivity.class));
    }

    public void refreshHome()
    {
        // A content sync starts only when no tab is selected (-1) or tab 5 is selected; any other
        // value does nothing.
        if (selectedTab == -1||selectedTab==5)
        {
            navigationHelper.startContentSync(this);
        }
    }

    public void openFile(DetailEvent event)
    {
        // Downloads the record carried by the event, with true as the helper's third argument.
        DirectoryHelper.downloadItem(this, event.getDetail(), true);
    }

    public void showPermissionRationale(PermissionRequest callback)
    {
        DialogUtils.showYesNoDialog(this, getString(R.string.permission_rationale_title), getString(R.string.permission_rationale_message_sync), callback);
    }

    public void hideSnackbar()
    {
        AppUtils.showStoragePermissionSnackbar(this, (CoordinatorLayout) findViewById(R.id.activity_coordinator_layout), false);
    }

    public void showSnackbar()
    {
        AppUtils.showStoragePermissionSnackbar(this, (CoordinatorLayout) findViewById(R.id.activity_coordinator_layout), true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // super is called first, then HomePermissions receives the request code and grant results;
        // the permissions array is not forwarded.
        HomePermissions.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    // database download completed
    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void onDatabaseDownloadComplete(DatabaseDownloadCompleteEvent event)
    {
        // The sticky event is removed before handling, so it is not replayed when the subscriber
        // is registered again.
        EventBusProvider.getBus().removeStickyEvent(event);
        navigationHelper.handleDatabaseDownloadComplete(this,event);
    }

    // download list fetched
    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void onFetchDownloadList(RecordListEvent event)
    {
        EventBusProvider.getBus().removeStickyEvent(event);
        navigationHelper.handleRecordList(this,event);
    }

    // file download progress received
    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true, priority=2)
    public void onFileDownload(final FileDownloadEvent event)
    {
        EventBusProvider.getBus().removeStickyEvent(event);
        // selectedTab and progressDialog are passed as they stand now; a dialog the helper creates
        // must come back through setProgressDialog to reach the field.
        navigationHelper.handleFileDownload(event,selectedTab,progressDialog);
    }

    // content download ended
    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true, priority=1)
    public void onContentDownloadEnded(final ContentDownloadEndedEvent event)
    {
        EventBusProvider.getBus().removeStickyEvent(event);
        navigationHelper.handleDownloadEnded(this,event);
    }

    // content download stopped
    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void onContentDownloadStopped(ContentDownloadStoppedEvent event)
    {
        EventBusProvider.getBus().removeStickyEvent(event);
        navigationHelper.handleDownloadStopped(this,event);
    }

    // go back to the base directory
    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void gotoBaseDirectory(DirectoryRefreshEvent event)
    {
        EventBusProvider.getBus().removeStickyEvent(event);
        // A directory refresh shows the marketing tab's fragment, the same one the marketing
        // button opens.
        navigationHelper.showHomeFragment(this,false);
    }

    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void gotoAllFunds(AllFundsEvent event) { EventBusProvider.getBus().removeStickyEvent(event);
        // Same result as tapping the all funds button.
        navigationHelper.showLiveDataFragment(this,false); }

    /**
     * Takes a View so it can serve as a layout onClick handler; it starts SellSpecificFundActivity
     * with no action extra.
     */
    public void openAllFundNav(View v){ startActivity(new Intent(this, SellSpecificFundActivity.class)); }

    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void gotoDirectory(DirectoryOpenEvent event)
    {
        EventBusProvider.getBus().removeStickyEvent(event);
        DirectoryLauncher.open(this, event.getDirectoryId());
    }

    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void gotoPoster(PosterEvent event)
    {
        EventBusProvider.getBus().removeStickyEvent(event);
        PosterLauncher.launch(this, event.getPoster(),null);
    }

    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void gotoVideo(VideoEvent event)
    {
        EventBusProvider.getBus().removeStickyEvent(event);
        VideoLauncher.launch(this, event.getVideo(),null);
    }

    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void gotoQuizEvent(QuizEvent event){EventBusProvider.getBus().removeStickyEvent(event);}

    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void gotoPdf(DetailEvent event)
    {
        EventBusProvider.getBus().removeStickyEvent(event);
        // Opens the PDF when it is already present; otherwise the event is passed into the storage
        // permission request so the item can be fetched.
        if (!AppUtils.openPdfIfExists(this, event.getDetail()))
        {
            HomePermissions.requestItemStoragePermission(this, event);
        }
    }

    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void openFundComparision(FundComparisonEvent event) { EventBusProvider.getBus().removeStickyEvent(event);
        // All fund events open SellSpecificFundActivity and differ only in the action extra:
        // comparison 4, performance 3, presentation 2, SIP 6, SWP 5.
        startActivity(new Intent(this, SellSpecificFundActivity.class).putExtra("action", 4)); }

    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void openFundPerformance(FundPerformanceEvent event) { EventBusProvider.getBus().removeStickyEvent(event);
        startActivity(new Intent(this, SellSpecificFundActivity.class).putExtra("action", 3)); }

    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void openFundSalesPitch(FundSalesPitchEvent event) {}

    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void openFundPresentation(FundPresentationEvent event) { EventBusProvider.getBus().removeStickyEvent(event);
        startActivity(new Intent(this, SellSpecificFundActivity.class).putExtra("action", 2)); }

    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void openFundSipCalc(SipCalcEvent event) { EventBusProvider.getBus().removeStickyEvent(event);
        startActivity(new Intent(this, SellSpecificFundActivity.class).putExtra("action", 6)); }

    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void openFundSwpCalc(SwpCalcEvent event){ EventBusProvider.getBus().removeStickyEvent(event);
        startActivity(new Intent(this, SellSpecificFundActivity.class).putExtra("action", 5)); }

    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void switchToFavoriteFragment(FavoriteEvent event)
    {
        EventBusProvider.getBus().removeStickyEvent(event);
        // callOnClick invokes the favorite container's click listener directly, reproducing a tap
        // on the favorite tab.
        favoriteTab.getFavoriteContainer().callOnClick();
    }

    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void startProfileActivity(ProfileEvent event)
    {
        // The null check lets the menu call this directly without an event to remove.
        if (event!=null)
        {
            EventBusProvider.getBus().removeStickyEvent(event);
        }
        startActivity(new Intent(this, ProfileActivity.class));
    }

    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void openLeaderBoard(LeaderBoardEvent event)
    {
        EventBusProvider.getBus().removeStickyEvent(event);
        startActivity(new Intent(this, LeaderBoardActivity.class));
    }

    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void openNotificationsActivity(NotificationEvent event)
    {
        EventBusProvider.getBus().removeStickyEvent(event);
        startActivity(new Intent(this, NotificationsActivity.class));
    }

    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void openSipCalculator(CalculatorEvent event){ EventBusProvider.getBus().removeStickyEvent(event);
        startActivity(new Intent(this, ActivityPremiumCalculator.class)); }

    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void openMutualFundSelector(MutualFundEvent event)
    {
        EventBusProvider.getBus().removeStickyEvent(event);
        startActivity(new Intent(this, NewFundSelectorInputActivity.class));
    }

    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void openDailyNews(NewsEvent event)
    {
        EventBusProvider.getBus().removeStickyEvent(event);
        startActivity(new Intent(this, ActivityNews.class));
    }

    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void openLiveData(HeaderItem item)
    {
        // HeaderItem is used as the event type here, and it switches to the same fragment as the
        // all funds button.
        EventBusProvider.getBus().removeStickyEvent(item);
        navigationHelper.showLiveDataFragment(this,false);
    }

    // state of a single file download changed
    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void onSingleImageDownloadEvent(SyncStateEvent event)
    {
        EventBusProvider.getBus().removeStickyEvent(event);
        // Download state changes for a single item go to the helper's handleSyncState.
        navigationHelper.handleSyncState(this,event);
    }

    // announcement received
    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void onReceiveAnnouncement(NotificationData data)
    {
        EventBusProvider.getBus().removeStickyEvent(data);
        // NotificationHelper receives each announcement and decides in showIfDue whether to
        // display it.
        NotificationHelper.showIfDue(this,data);
    }

    // stock price fetched, show it in the banner
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onStockPriceFetched(StockPriceEvent event)
    {
        // Not sticky, so prices posted while nothing is registered are not replayed; the current
        // tab position is passed so the helper can decide on the banner.
        HomeActivityHelper.handleStockPrice(this,currentFragment.getPosition(),bannerTexts,event);
    }

    // set the plain text banner showing the leaderboard winners
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onWinnerStringFetched(WinnerTexts event)
    {
        // Winner texts are written into the shared bannerTexts by the helper.
        navigationHelper.applyWinnerTexts(bannerTexts,event);
    }

    // set the banner for the headline of home page
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onTopHeadlineFetchedEvent(Summary event)
    {
       navigationHelper.applySummary(bannerTexts,event);
    }

    /**
     * Created with the activity, so it exists before onResume registers it; on the help-chat
     * restore-id broadcast it saves the current user's restore id into UserPrefs.
     */
    BroadcastReceiver userRestoreReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The Freshchat instance comes from the activity's application context, while the
            // preference is written with the context supplied by the broadcast.
            UserPrefs.setFreshchatRestoreId(context, Freshchat.getInstance(HomeActivity.this.getApplicationContext()).getUser().getRestoreId());
        }
    };

    public ProgressDialog getProgressDialog()
    {
        return progressDialog;
    }

    public void setProgressDialog(ProgressDialog progressDialog)
    {
        this.progressDialog=progressDialog;
    }

    public int getSelectedTab()
    {
        return selectedTab;
    }

    public void setSelectedTab(int selectedTab)
    {
        // -1 and 5 are the values that let refreshHome start a content sync.
        this.selectedTab = selectedTab;
    }

    public void setFragmentContainer(FrameLayout fragmentContainer)
    {
        this.fragmentContainer = fragmentContainer;
    }

    public FragmentManager getPendingFragment()
    {
        return pendingFragment;
    }

    public void setPendingFragment(FragmentManager pendingFragment)
    {
        this.pendingFragment = pendingFragment;
    }

    public FragmentPosition getCurrentFragment()
    {
        return currentFragment;
    }

    public void setCurrentFragment(FragmentPosition currentFragment)
    {
        // Setting this keeps onSaveInstanceState and onStockPriceFetched from reading a null
        // value.
        this.currentFragment = currentFragment;
    }

    public boolean isShouldRefresh()
    {
        return shouldRefresh;
    }

    public void setShouldRefresh(boolean shouldRefresh)
    {
        this.shouldRefresh = shouldRefresh;
    }

    public HomeButtonsHolder getFavoriteTab()
    {
        return favoriteTab;
    }

    public void setFavoriteTab(HomeButtonsHolder favoriteTab)
    {
        this.favoriteTab = favoriteTab;
    }

    public HomeBannerTexts getBannerTexts()
    {
        return bannerTexts;
    }

    public void setBannerTexts(HomeBannerTexts bannerTexts)
    {
        this.bannerTexts = bannerTexts;
    }
}
