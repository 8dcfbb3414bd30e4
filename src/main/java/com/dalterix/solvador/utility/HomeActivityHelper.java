/*
 * Drives HomeActivity's home screen; the helper has no fields, so all state lives in the activity
 * behind its getters and setters. Tabs are positions 0 to 3, and each show method swaps that
 * fragment into one container, dims the previous tab, highlights the new one and records the
 * current fragment. A content sync is a state machine held in the activity's selected-tab value: 0
 * while the database downloads, 1 while the list is fetched, 2 from prompt through download, 5
 * when stopped or failed, -1 when finished. The download handlers return early on the wrong state.
 * Notification targets mostly become sticky bus events.
 */
package com.dalterix.solvador.utility;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dalterix.solvador.activity.HomeActivity;
import com.dalterix.solvador.activity.StockPriceFragment;
import com.dalterix.solvador.adapter.NewsEvent;
import com.dalterix.solvador.adapter.CalculatorEvent;
import com.dalterix.solvador.rows.StockBannerEvent;
import com.dalterix.solvador.rows.SwpCalcEvent;
import com.dalterix.solvador.home.HeaderItem;
import com.dalterix.solvador.rows.HeadlineEvent;
import com.dalterix.solvador.rows.SipCalcEvent;
import com.dalterix.solvador.rows.WinnerTextsEvent;
import com.dalterix.solvador.rows.Summary;
import com.dalterix.solvador.remote.StockPriceEvent;
import com.dalterix.solvador.model.HomeBannerTexts;
import com.dalterix.solvador.model.WinnerTexts;
import com.dalterix.solvador.fragments.HomeFragment;
import com.dalterix.solvador.fragments.MarketingMaterialsFragment;
import com.dalterix.solvador.fragments.NewsFragment;
import com.dalterix.solvador.viewholders.HomeButtonsHolder;
import com.google.gson.Gson;
import com.solvador.core.analytics.AnalyticsTracker;
import com.solvador.core.api.ApiSyncHelper;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.BackPressEvent;
import com.solvador.core.bus.events.DatabaseDownloadCompleteEvent;
import com.solvador.core.bus.events.DetailEvent;
import com.solvador.core.bus.events.FileDownloadEvent;
import com.solvador.core.bus.events.ItemEvent;
import com.solvador.core.bus.events.FundComparisonEvent;
import com.solvador.core.bus.events.FundPerformanceEvent;
import com.solvador.core.bus.events.FundPresentationEvent;
import com.solvador.core.bus.events.FundSalesPitchEvent;
import com.solvador.core.bus.events.MutualFundEvent;
import com.solvador.core.bus.events.LeaderBoardEvent;
import com.solvador.core.bus.events.NotificationEvent;
import com.solvador.core.bus.events.ProfileEvent;
import com.solvador.core.bus.events.QuizEvent;
import com.solvador.core.bus.events.ContentDownloadStoppedEvent;
import com.solvador.core.bus.events.ContentDownloadEndedEvent;
import com.solvador.core.bus.events.RecordListEvent;
import com.solvador.core.bus.events.SyncStateEvent;
import com.solvador.core.bus.records.DownloadList;
import com.solvador.core.dao.DirectoryRepository;
import com.solvador.core.dao.PdfMetaAccess;
import com.solvador.core.dao.PosterMetaAccess;
import com.solvador.core.dao.VideoMetaAccess;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.DialogUtils;
import com.solvador.core.display.DownloadListFetcher;
import com.solvador.core.display.NotificationHelper;
import com.solvador.core.display.Tracker;
import com.solvador.core.model.VideoRecord;
import com.solvador.core.model.PosterRecord;
import com.solvador.core.model.PdfRecord;
import com.solvador.core.prefs.PulsePrefs;
import com.solvador.directories.event.DirectoryOpenEvent;
import com.solvador.directories.event.PosterEvent;
import com.solvador.directories.event.VideoEvent;
import com.solvador.directories.tabs.FavoriteDirectoryFragment;
import com.solvador.sync.SyncLauncher;
import com.solvador.covermore.R;

public class HomeActivityHelper {

    /**
     * Click listeners are attached on every call, while the first fragment is built only on a
     * fresh start.
     */
    public void setupHome(HomeActivity activity, Bundle savedInstanceState) {
        // Must come before showFundsFragment, which reads the banner's stock text.
        activity.setBannerTexts(new HomeBannerTexts());

        // The views below can be looked up only after setContentView has inflated the layout that
        // contains them.
        activity.setContentView(R.layout.activity_home_layout);
        // Stores the fragment manager whose transactions every show method begins.
        activity.setPendingFragment(activity.getSupportFragmentManager());

        activity.setFragmentContainer((FrameLayout) activity.findViewById(R.id.home_main_frame_container));
        // The holder wraps the tab bar views that highlightTab, dimTab and the listeners below
        // reach through getFavoriteTab().
        activity.setFavoriteTab(new HomeButtonsHolder(activity.findViewById(R.id.activity_coordinator_layout)));
        activity.setSupportActionBar((Toolbar) activity.findViewById(R.id.toolbar));

        // Only on a fresh start: after recreation the fragment manager restores the shown fragment
        // itself and restoreTabs repaints the bar. Of the positions dimmed here, dimTab changes
        // views only for 3.
        if(savedInstanceState == null) {
            showFundsFragment(activity, false);

            dimTab(activity, 0);
            dimTab(activity, 2);
            dimTab(activity, 3);
        }

        // The activity is passed as the click listener for all four tabs, so it must implement the
        // view click listener interface.
        activity.getFavoriteTab().getMarketingContainer().setOnClickListener(activity);
        activity.getFavoriteTab().getHomeContainer().setOnClickListener(activity);
        activity.getFavoriteTab().getFavoriteContainer().setOnClickListener(activity);
        activity.getFavoriteTab().getAllFundsContainer().setOnClickListener(activity);

        Log.e("Check", "Finished init activity");
    }

    public void restoreTabs(HomeActivity activity, Bundle savedInstanceState) {
        // Repaints the bar after recreation: the tab matching the current fragment's position is
        // highlighted and every other one dimmed. Nothing happens on a fresh start or when no
        // current fragment is known.
        if(savedInstanceState != null){
            if(activity.getCurrentFragment() != null) {
                // Covers all four positions; the order only changes which call runs first.
                int positions[] = {1, 0, 2, 3};
                for (int i : positions) {
                    if (activity.getCurrentFragment().getPosition() == i) {
                        highlightTab(activity, i);
                    } else {
                        dimTab(activity, i);
                    }
                }
            }
        }
    }

    /**
     * A pending refresh flag takes precedence: it is cleared and consumes the press. Otherwise
     * position 0 forwards the press on the bus, position 2 rebuilds the directory tab at its
     * current page, and positions 1 and 3 do nothing. Once the flag is clear, a current fragment
     * must be set.
     */
    public void handleBackPress(HomeActivity activity) {
        if (activity.isShouldRefresh()) {
            activity.setShouldRefresh(false);
        } else if (activity.getCurrentFragment().getPosition() == 0) {
            EventBusProvider.getBus().post(new BackPressEvent());
        } else if (activity.getCurrentFragment().getPosition() == 2) {
            showDirectoryFragment(activity, true);
        }
    }

    /**
     * Only positions 1 and 3 have cases, and any other position leaves the views as they are. Each
     * case sets the selected background, the active icon and white text.
     */
    private void highlightTab(HomeActivity activity, int i) {
        switch (i) {
            case 1:  // Home
                activity.findViewById(R.id.home_layout_home_button_container).setBackground(ContextCompat.getDrawable(activity, R.drawable.home_tab_selected_drawable));
                activity.getFavoriteTab().getHomeImage().setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_home));
                activity.getFavoriteTab().getHomeText().setTextColor(activity.getResources().getColor(R.color.white));
                break;
            case 3:
                activity.findViewById(R.id.home_layout_all_funds_button_container).setBackground(ContextCompat.getDrawable(activity, R.drawable.home_tab_selected_drawable));
                activity.getFavoriteTab().getAllFundsImage().setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_livedata));
                activity.getFavoriteTab().getAllFundsText().setTextColor(activity.getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * Mirrors highlightTab for the same two positions: it clears the background and switches to
     * the disabled icon and gray text.
     */
    private void dimTab(HomeActivity activity, int i) {
        switch (i) {
            case 1: // Home
                activity.findViewById(R.id.home_layout_home_button_container).setBackground(null);
                activity.getFavoriteTab().getHomeImage().setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_homedisabled));
                activity.getFavoriteTab().getHomeText().setTextColor(activity.getResources().getColor(R.color.normal_gray));
                break;
            case 3:
                activity.findViewById(R.id.home_layout_all_funds_button_container).setBackground(null);
                activity.getFavoriteTab().getAllFundsImage().setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_livedatadisabled));
                activity.getFavoriteTab().getAllFundsText().setTextColor(activity.getResources().getColor(R.color.normal_gray));
                break;
        }
    }

    /**
     * Returns early when position 0 is already shown, unless refresh asks to rebuild it with a new
     * fragment.
     */
    public void showHomeFragment(HomeActivity activity, boolean refresh) {
        boolean isHome = activity.getCurrentFragment() != null && activity.getCurrentFragment().getPosition() == 0;
        if (isHome && !refresh) {
            return;
        }

        Fragment newFragment = new MarketingMaterialsFragment();

        FragmentTransaction ft = activity.getPendingFragment().beginTransaction();
        // The tag is the position as a string, so tags run from "0" to "3" across the show
        // methods.
        ft.replace(R.id.home_main_frame_container, newFragment, String.valueOf(0));
        // Lets the commit go through even after the activity's state has been saved, where a plain
        // commit would throw. Such a transaction can be lost if the activity is later restored.
        ft.commitAllowingStateLoss();

        // The old tab is dimmed before the current fragment is replaced, because dimTab reads the
        // old position from it. On the first call there is no old tab.
        if (activity.getCurrentFragment() != null) dimTab(activity, activity.getCurrentFragment().getPosition());
        highlightTab(activity, 0);

        activity.setCurrentFragment(new FragmentPosition(newFragment, 0));
    }

    public void showFundsFragment(HomeActivity activity, boolean refresh) {
        // isFund is true only when rebuilding the fragment already shown; it later picks the
        // replay delay.
        boolean isFund = activity.getCurrentFragment() != null && activity.getCurrentFragment().getPosition() == 1;
        if (isFund && !refresh) {
            return;
        }

        Fragment newFragment = new HomeFragment();

        FragmentTransaction ft = activity.getPendingFragment().beginTransaction();
        ft.replace(R.id.home_main_frame_container, newFragment, String.valueOf(1));
        ft.commitAllowingStateLoss();

        if (activity.getCurrentFragment() != null) dimTab(activity, activity.getCurrentFragment().getPosition());
        highlightTab(activity, 1);

        activity.setCurrentFragment(new FragmentPosition(newFragment, 1));

        // Skipped until handleStockPrice has built a stock text. The winner and headline texts are
        // replayed only alongside it.
        if(!activity.getBannerTexts().getStockText().equals("")) {
            // Refreshing tab 1 gives isFund true and a 1000 ms wait. Switching from tab 3 gives 0,
            // which still posts on a later turn of the current thread's looper.
            long delay = isFund ? 1000 : 0;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips posting when AppUtils reports the activity no longer running by the
                    // time the callback fires.
                    if(AppUtils.isActivityRunning(activity)) {
                        // Sticky posts stay on the bus, so the new fragment still receives them if
                        // it subscribes after this runs.
                        EventBusProvider.getBus().postSticky(new StockBannerEvent(activity.getBannerTexts().getStockText()));
                        EventBusProvider.getBus().postSticky(new WinnerTextsEvent(activity.getBannerTexts().getDailyWinnerText(), activity.getBannerTexts().getWeeklyWinnerText()));
                        EventBusProvider.getBus().postSticky(new HeadlineEvent(activity.getBannerTexts().getHeadlineTitle(), activity.getBannerTexts().getHeadlineDescription()));
                    }
                }
            }, delay);
        }
    }

    public void showDirectoryFragment(HomeActivity activity, boolean refresh) {
        // Same early return as the other show methods, for position 2.
        boolean isDirectory = activity.getCurrentFragment() != null && activity.getCurrentFragment().getPosition() == 2;
        if (isDirectory && !refresh) {
            return;
        }
        // A rebuild of the directory tab carries over the pager's current page; any other entry
        // starts at page 0. For example, rebuilding while page 2 is shown passes 2 to newInstance.
        int position = 0;
        if (isDirectory) {
            Fragment fragment = activity.getCurrentFragment().getFragment();
            if (fragment != null) {
                ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.fragment_favorite_directory_pager);
                if (pager != null) position = pager.getCurrentItem();
            }
        }
        Fragment newFragment = FavoriteDirectoryFragment.newInstance(activity, position);


        FragmentTransaction ft = activity.getPendingFragment().beginTransaction();
        ft.replace(R.id.home_main_frame_container, newFragment, String.valueOf(2));
        ft.commitAllowingStateLoss();
        if (activity.getCurrentFragment() != null)
            dimTab(activity, activity.getCurrentFragment().getPosition());
        highlightTab(activity, 2);
        activity.setCurrentFragment(new FragmentPosition(newFragment, 2));
    }

    public void showLiveDataFragment(HomeActivity activity, boolean refresh) {
        // Same pattern as the other show methods for position 3, with no banner replay.
        boolean isFund = activity.getCurrentFragment() != null && activity.getCurrentFragment().getPosition() == 3;
        if (isFund && !refresh) {
            return;
        }

        Fragment newFragment = new NewsFragment();
        FragmentTransaction ft = activity.getPendingFragment().beginTransaction();
        ft.replace(R.id.home_main_frame_container, newFragment, String.valueOf(3));
        ft.commitAllowingStateLoss();

        if (activity.getCurrentFragment() != null) dimTab(activity, activity.getCurrentFragment().getPosition());
        highlightTab(activity, 3);

        activity.setCurrentFragment(new FragmentPosition(newFragment, 3));
    }

    /**
     * Offline, only a toast is shown and the state is left unchanged. Online, state 0 is set
     * before the download starts so that the completion event passes the check in
     * handleDatabaseDownloadComplete.
     */
    public void startContentSync(HomeActivity activity) {
        if (ApiSyncHelper.isOnline(activity)) {
            activity.setSelectedTab(0);
            activity.setProgressDialog(DialogUtils.showPleaseWaitDialog(activity));
            SyncLauncher.startDatabaseDownload(activity);
        } else {
            Toast.makeText(activity, R.string.content_sync_stopped_internet, Toast.LENGTH_SHORT).show();
        }
    }

    public void handleDatabaseDownloadComplete(HomeActivity activity, DatabaseDownloadCompleteEvent event) {
        // Ignored unless the sync is in state 0.
        if (activity.getSelectedTab() != 0) return;
        DialogUtils.dismissDialogOnUiThread(activity, activity.getProgressDialog());

        // A started event moves to state 1 and fetches the download list, whose RecordListEvent
        // goes to handleRecordList. Otherwise the database step has ended. Failure moves to state
        // 5 with a toast that depends on whether the connection was poor, and success restarts the
        // app.
        if(event.isStarted()) {
            activity.setSelectedTab(1);
            DownloadListFetcher.fetch(activity, -1L);
        } else {
            DialogUtils.dismissDialogOnUiThread(activity, activity.getProgressDialog());

            if(event.isFailed()) {
                activity.setSelectedTab(5);
                if(!event.isPoorConnection()) {
                    Toast.makeText(activity, R.string.database_sync_failed, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, "Poor internet connectivity(2G). Please try again after connecting to a better network.", Toast.LENGTH_LONG).show();
                }
            } else {
                AppUtils.restartApp(activity);
            }
        }
    }

    public void handleRecordList(HomeActivity activity, RecordListEvent event) {
        // Tracked before the state check, so every fetched list is logged with its size, even one
        // arriving outside state 1.
        Tracker.trackScreen("Download List Fetched", String.valueOf(event.getRecords().getSize()));

        if(activity.getSelectedTab() != 1) return;
        DialogUtils.dismissDialogOnUiThread(activity, activity.getProgressDialog());

        // An empty list ends the sync (state -1) and rebuilds the current tab. A non-empty one
        // moves to state 2 and asks the user whether to download it.
        if (event.getRecords().isEmpty()) {
            activity.setSelectedTab(-1);
            refreshCurrentTab(activity);

            Toast.makeText(activity, R.string.no_new_items, Toast.LENGTH_SHORT).show();
        } else {
            activity.setSelectedTab(2);
            showDownloadPrompt(activity, event.getRecords());
        }
    }

    /**
     * Both buttons dismiss the dialog. LATER posts ContentDownloadStoppedEvent(0), which
     * handleDownloadStopped turns into state 5 with no toast. DOWNLOAD shows a progress dialog and
     * starts the content download.
     */
    public void showDownloadPrompt(HomeActivity activity, final DownloadList items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Sync complete");
        builder.setMessage("If you need to use the app offline, you can also choose to download all data now. Download " + items.getSize() + " files?");

        // Back and outside touches cannot close it, so the user must pick one of the two buttons.
        builder.setCancelable(false);
        // LATER is the positive button and DOWNLOAD the negative one.
        builder.setPositiveButton("LATER", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                EventBusProvider.getBus().post(new ContentDownloadStoppedEvent(0));
            }
        });

        builder.setNegativeButton("DOWNLOAD", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Replaces the stored progress dialog, so later file, end and stop events update
                // and dismiss this one.
                activity.setProgressDialog(DialogUtils.showDownloadProgressDialog(activity, items));

                SyncLauncher.startContentDownload(activity, items);
                AnalyticsTracker.getInstance(activity).countUsage("Download for Offline");
            }
        });

        builder.show();
    }

    public void handleFileDownload(FileDownloadEvent event, int selectedTab, ProgressDialog progressDialog) {
        // State and dialog come in as arguments rather than through the activity. Updates are
        // dropped in states 5 and -1, after the sync has stopped or finished. Example: 3 of 10
        // files downloaded logs "3/10" and sets the progress to 3.
        if(selectedTab != 5 && selectedTab != -1) {
            Tracker.trackScreen("File downloaded", event.getDownloaded() + "/" + event.getTotal());

            progressDialog.setProgress(event.getDownloaded());
        }
    }

    public void handleDownloadEnded(HomeActivity activity, ContentDownloadEndedEvent event) {
        // An end event after a stop (5) or after completion (-1) is ignored, so only the first of
        // stop or end takes effect.
        if (activity.getSelectedTab() == 5 || activity.getSelectedTab() == -1) return;
        DialogUtils.dismissDialogOnUiThread(activity, activity.getProgressDialog());
        // State -1 is set before the rebuild, so any later file, end or stop event for this sync
        // is ignored.
        activity.setSelectedTab(-1);

        refreshCurrentTab(activity);

        // Any failed file gives the failure toast; only a count of 0 shows success.
        if (event.getFailedCount() == 0) {
            Toast.makeText(activity, R.string.content_download_success, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, R.string.content_download_failure, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops the sync (state 5) and rebuilds the tab. Reason 2 and 1 each show a toast; 0, as
     * sent by LATER, shows none.
     */
    public void handleDownloadStopped(HomeActivity activity, ContentDownloadStoppedEvent event) {
        // Same guard as handleDownloadEnded, so a stop after completion, or a second stop, does
        // nothing.
        if (activity.getSelectedTab() == 5 || activity.getSelectedTab() == -1) return;
        activity.setSelectedTab(5);

        refreshCurrentTab(activity);

        DialogUtils.dismissDialogOnUiThread(activity, activity.getProgressDialog());
        if (event.getReason() == 2) {
            Toast.makeText(activity, R.string.content_sync_stopped_error, Toast.LENGTH_SHORT).show();
        } else if (event.getReason() == 1) {
            Toast.makeText(activity, R.string.content_sync_stopped_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the shown tab by calling its show method with refresh set, which skips the
     * already-shown early return. A current fragment must be set; a position outside 0 to 3 does
     * nothing.
     */
    public void refreshCurrentTab(HomeActivity activity) {
        if (activity.getCurrentFragment().getPosition() == 0) {
            showHomeFragment(activity,true);
        } else if (activity.getCurrentFragment().getPosition() == 2) {
            showDirectoryFragment(activity,true);
        } else if (activity.getCurrentFragment().getPosition() == 1) {
            showFundsFragment(activity,true);
        } else if (activity.getCurrentFragment().getPosition() == 3) {
            showLiveDataFragment(activity,true);
        }
    }

    public void handleSyncState(HomeActivity activity, SyncStateEvent syncEvent) {
        // Removed first so this sticky event is handled once and not delivered again to later
        // subscribers.
        EventBusProvider.getBus().removeStickyEvent(syncEvent);

        // Connected means work is under way. A please-wait dialog is shown unless one is already
        // showing, so two are never stacked.
        if (syncEvent.isConnected()) {
            if(activity.getProgressDialog() != null && activity.getProgressDialog().isShowing()) return;
            activity.setProgressDialog(DialogUtils.showPleaseWaitDialog(activity));
        } else {
            DialogUtils.dismissDialogOnUiThread(activity, activity.getProgressDialog());
            // A loaded item always gets an ItemEvent. When the sync was also paused, posters and
            // PDFs additionally get a PosterEvent or DetailEvent, while other record types get
            // only the ItemEvent.
            if(syncEvent.isLoaded()) {
                EventBusProvider.getBus().postSticky(new ItemEvent(syncEvent.getItem()));
                if (syncEvent.isPaused()) {
                    if(syncEvent.getItem() instanceof PosterRecord) {
                        EventBusProvider.getBus().postSticky(new PosterEvent((PosterRecord) syncEvent.getItem()));
                    } else if(syncEvent.getItem() instanceof PdfRecord) {
                        EventBusProvider.getBus().postSticky(new DetailEvent((PdfRecord) syncEvent.getItem()));
                    }
                }
            } else {
                Toast.makeText(activity, R.string.single_image_download_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void handleNotificationIntent(HomeActivity activity, Intent intent) {
        // Only intents carrying a notification target are handled; others pass through untouched.
        if (intent.hasExtra("notification_target")) {
            NotificationManager notificationManager = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears the notification posted under NotificationHelper's shared id.
            notificationManager.cancel(NotificationHelper.NOTIFICATION_ID);

            String target = intent.getStringExtra("notification_target");
            // Extras are removed once read, so a second call with the same intent object finds no
            // target and does nothing.
            intent.removeExtra("notification_target");

            // Matched ignoring case. "all_items" opens tab 1; any other value goes to
            // handleDeepLink, with an id that stays empty when the intent carries none.
            if (target.equalsIgnoreCase("all_items")) {
                showFundsFragment(activity, false);
            } else {
                String targetId = "";
                if (intent.hasExtra("notification_target_id")) {
                    targetId = intent.getStringExtra("notification_target_id");
                    intent.removeExtra("notification_target_id");
                }
                handleDeepLink(activity, target, targetId);
            }

            AnalyticsTracker.getInstance(activity).countUsage("Entered app from notification");
        }
    }

    /**
     * Named targets are tested first, ignoring case, and each maps to a sticky event or a direct
     * call; "leaderboard" and "quiz_leaderboard" both post LeaderBoardEvent. The id is used only
     * when no name matches, and an unknown target does nothing.
     */
    public static void handleDeepLink(Activity activity, String target, String targetId) {
        if (target.equalsIgnoreCase("profile")) {
            EventBusProvider.getBus().postSticky(new ProfileEvent());
        } else if(target.equalsIgnoreCase("leaderboard")) {
            EventBusProvider.getBus().postSticky(new LeaderBoardEvent());
        } else if(target.equalsIgnoreCase("notifications")) {
            EventBusProvider.getBus().postSticky(new NotificationEvent());
        } else if(target.equalsIgnoreCase("help")) {
            AppUtils.openHelpChat(activity);
        } else if(target.equalsIgnoreCase("quiz")) {
            EventBusProvider.getBus().postSticky(new QuizEvent());
        } else if(target.equalsIgnoreCase("edit_account")) {
            ProfileScreenHelper.openEditProfile(activity);
        } else if(target.equalsIgnoreCase("news")) {
            EventBusProvider.getBus().postSticky(new NewsEvent());
        } else if(target.equalsIgnoreCase("live_data")) {
            EventBusProvider.getBus().postSticky(new HeaderItem());
        } else if(target.equalsIgnoreCase("quiz_leaderboard")) {
            EventBusProvider.getBus().postSticky(new LeaderBoardEvent());
        } else if(target.equalsIgnoreCase("sip_calculator")) {
            EventBusProvider.getBus().postSticky(new CalculatorEvent());
        } else if(target.equalsIgnoreCase("fund_sip_calculator")) {
            EventBusProvider.getBus().postSticky(new SipCalcEvent());
        } else if(target.equalsIgnoreCase("fund_swp_calculator")) {
            EventBusProvider.getBus().postSticky(new SwpCalcEvent());
        } else if(target.equalsIgnoreCase("fund_comparison")) {
            EventBusProvider.getBus().postSticky(new FundComparisonEvent());
        } else if(target.equalsIgnoreCase("fund_performance")) {
            EventBusProvider.getBus().postSticky(new FundPerformanceEvent());
        } else if(target.equalsIgnoreCase("fund_presentation")) {
            EventBusProvider.getBus().postSticky(new FundPresentationEvent());
        } else if(target.equalsIgnoreCase("fund_selector")) {
            EventBusProvider.getBus().postSticky(new MutualFundEvent());
        } else if(target.equalsIgnoreCase("fund_sales_pitch")) {
            EventBusProvider.getBus().postSticky(new FundSalesPitchEvent());
        } else if (targetId.matches("\\d*") && !targetId.trim().equals("")) {

            // Reached only when targetId is all digits and not blank; \\d* alone also accepts an
            // empty string, so the trim check rejects it. Example: "42" becomes 42L, while "-4"
            // never gets here. A digit string beyond the long range makes parseLong throw
            // NumberFormatException.
            long rId = Long.parseLong(targetId);

            // Each record type is looked up in the local store first, and a missing record shows
            // the sync_to_view_content toast instead of posting. Any other target with a numeric
            // id does nothing.
            if (target.equalsIgnoreCase("directory")) {
                if (new DirectoryRepository().getDirectory(activity, rId) != null) {
                    EventBusProvider.getBus().postSticky(new DirectoryOpenEvent(rId, 0));
                } else {
                    Toast.makeText(activity, R.string.sync_to_view_content, Toast.LENGTH_SHORT).show();
                }
            } else if (target.equalsIgnoreCase("poster")) {
                PosterRecord pRecord = new PosterMetaAccess().getPoster(activity, rId);
                if (pRecord != null) {
                    EventBusProvider.getBus().postSticky(new PosterEvent(pRecord));
                } else {
                    Toast.makeText(activity, R.string.sync_to_view_content, Toast.LENGTH_SHORT).show();
                }
            } else if (target.equalsIgnoreCase("video")) {
                VideoRecord cPoster = new VideoMetaAccess().getVideo(activity, rId);
                if (cPoster != null) {
                    EventBusProvider.getBus().postSticky(new VideoEvent(cPoster));
                } else {
                    Toast.makeText(activity, R.string.sync_to_view_content, Toast.LENGTH_SHORT).show();
                }
            } else if (target.equalsIgnoreCase("pdf")) {
                PdfRecord pdfRecord = new PdfMetaAccess().getPdf(activity, rId);
                if (pdfRecord != null) {
                    EventBusProvider.getBus().postSticky(new DetailEvent(pdfRecord));
                } else {
                    Toast.makeText(activity, R.string.sync_to_view_content, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void confirmExit(HomeActivity activity) {
        // Back from any tab except 1 returns to tab 1 first. Only on tab 1, or with no current
        // fragment, does the exit dialog appear, and confirming finishes the activity.
        if (activity.getCurrentFragment() != null && activity.getCurrentFragment().getPosition() != 1) {
            showFundsFragment(activity, false);
        } else {
            DialogUtils.showConfirmDialog(activity, null,
                    activity.getString(R.string.exit_app_message),
                    activity.getString(android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
        }
    }

    /**
     * Only eventState 1 with a non-null stock text counts. Ids 101 and 102 each add one to the
     * count of stock prices arrived. Example: 0, then 101 gives 1, then 102
     * gives 2, which builds the banner. A repeated 101 also reaches 2, and a third arrival (3)
     * does not rebuild it.
     */
    public static void handleStockPrice(Context context, int eventState, HomeBannerTexts bannerTexts, StockPriceEvent stockPriceEvent) {
        // Events in any other state, or without a stock text, are ignored entirely, including the
        // forwarding to StockPriceFragment.
        if(eventState == 1 && stockPriceEvent !=null && stockPriceEvent.getStockValueText()!=null) {

            switch (stockPriceEvent.getStockId()) {
                case 101:
                    bannerTexts.setStockPricesArrived(bannerTexts.getStockPricesArrived() + 1);
                    break;
                case 102:
                    bannerTexts.setStockPricesArrived(bannerTexts.getStockPricesArrived() + 1);
                    break;
                default:
                    break;
            }

            // Forwarded for every qualifying event, whatever its id, before the count is checked.
            StockPriceFragment.sendStockPrice(context, stockPriceEvent);

            Gson gson = new Gson();
            // Build the banner text once both stock prices have arrived
            if (bannerTexts.getStockPricesArrived() == 2) {
                String finalText;
                // The template's sensex_value and nifty_value tokens are each replaced with the
                // close value parsed with Gson from the JSON stored in PulsePrefs. A token whose
                // stored JSON is null stays in the text.
                String initialText = context.getString(R.string.stock_price_template);

                finalText = (PulsePrefs.getSensexData(context) != null) ? initialText.replace("sensex_value", "" + gson.fromJson(PulsePrefs.getSensexData(context), StockPriceEvent.class).getCloseValue()) :
                        initialText;
                finalText = (PulsePrefs.getNiftyData(context) != null) ? finalText.replace("nifty_value", "" + gson.fromJson(PulsePrefs.getNiftyData(context), StockPriceEvent.class).getCloseValue()) : finalText;

                bannerTexts.setStockText(finalText);
                // Kept in bannerTexts as well as posted; a non-empty stock text is what lets
                // showFundsFragment replay the banner texts.
                EventBusProvider.getBus().postSticky(new StockBannerEvent(bannerTexts.getStockText()));
            }
        }
    }

    /**
     * Stored in the banner texts as well as posted, so showFundsFragment can replay them to a later
     * fragment.
     */
    public void applyWinnerTexts(HomeBannerTexts bannerTexts, WinnerTexts winnerTexts) {
        bannerTexts.setDailyWinnerText(winnerTexts.getDailyWinnerText());
        bannerTexts.setWeeklyWinnerText(winnerTexts.getWeeklyWinnerText());
        EventBusProvider.getBus().postSticky(new WinnerTextsEvent(bannerTexts.getDailyWinnerText(), bannerTexts.getWeeklyWinnerText()));
    }

    /**
     * Same pattern as applyWinnerTexts, for the headline title and description.
     */
    public void applySummary(HomeBannerTexts bannerTexts, Summary summaryItem) {
        bannerTexts.setHeadlineTitle(summaryItem.getTitle());
        bannerTexts.setHeadlineDescription(summaryItem.getDescription());
        EventBusProvider.getBus().postSticky(new HeadlineEvent(bannerTexts.getHeadlineTitle(), bannerTexts.getHeadlineDescription()));
    }
}
