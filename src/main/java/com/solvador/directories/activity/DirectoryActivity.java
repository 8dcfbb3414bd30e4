/*
 * Shows one directory's content and lets the user browse, search and sync it. Most of the work is
 * done by DirectoryHelper, DirectoryViewBinder and DirectoryPermissions, which read and change
 * this activity's state through its getters and setters. onCreate gives the intent and any saved
 * state to DirectoryHelper and then wires the search field, and onPostCreate loads the content for
 * directoryId. The navigation history is a stack of ContentKey, saved with directoryId when the
 * activity is recreated. Every bus subscriber here runs on the main thread and turns a navigation,
 * sync or download event into a call on a helper or launcher; each sticky one removes its event
 * before acting.
 */
package com.solvador.directories.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.DatabaseDownloadCompleteEvent;
import com.solvador.core.bus.events.DetailEvent;
import com.solvador.core.bus.events.FileDownloadEvent;
import com.solvador.core.bus.events.ImageLoadEvent;
import com.solvador.core.bus.events.ItemEvent;
import com.solvador.core.bus.events.ContentDownloadStoppedEvent;
import com.solvador.core.bus.events.ContentDownloadEndedEvent;
import com.solvador.core.bus.events.RecordListEvent;
import com.solvador.core.bus.events.SearchResultsUpdatedEvent;
import com.solvador.core.bus.events.SyncStateEvent;
import com.solvador.core.model.BaseRecord;
import com.solvador.core.model.DirectoryRecord;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.DialogUtils;
import com.solvador.directories.DirectoryResources;
import com.solvador.directories.binding.DirectoryHelper;
import com.solvador.directories.binding.DirectoryViewConfig;
import com.solvador.directories.binding.DirectoryViewBinder;
import com.solvador.directories.event.DirectoryOpenEvent;
import com.solvador.directories.event.PosterEvent;
import com.solvador.directories.event.VideoEvent;
import com.solvador.directories.grid.GridAdapter;
import com.solvador.directories.list.ListAdapter;
import com.solvador.directories.model.ContentKey;
import com.solvador.posters.PosterLauncher;
import com.solvador.sync.data.ImageLoader;
import com.solvador.sync.ui.SyncActivity;
import com.solvador.videos.VideoLauncher;

import permissions.dispatcher.PermissionRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity containing the directory view
 */
public class DirectoryActivity extends SyncActivity {
    /**
     * Id of the directory loaded in onPostCreate; saved under "dir_pojo" and read back in
     * onRestoreInstanceState.
     */
    private long directoryId;
    /**
     * Only its title is read, for the poster and video launchers; null until setCurrentFolder is
     * called, and then null is passed as the title.
     */
    private DirectoryRecord currentFolder;
    private int selectedPosition;
    private boolean searching;
    /**
     * History of visited content keys, saved as a Serializable and rebuilt by
     * restoreNavigationStack; it has no value until it is set or restored.
     */
    private Stack<ContentKey> navigationStack;
    /**
     * Its own getAdapter may return null, which both onSearchListLoaded and
     * refreshSingleImageIfExists check before using it.
     */
    private DirectoryViewConfig adapter;
    private ProgressDialog progressDialog;
    /**
     * Set by the helpers; reloadIfNeeded syncs only when it is -1 or 5, and onFileDownload passes
     * it unchanged to the helper.
     */
    private int loadState;
    private Handler mainHandler, backgroundHandler;
    private HandlerThread backgroundThread;
    /**
     * searchResults is created on first use by replaceSearchResults and then refilled in place, so
     * a list already handed to an adapter stays the same object.
     */
    private ArrayList<BaseRecord> items, searchResults;
    /**
     * Last text seen by searchWatcher; it starts empty, so a first keystroke of one character does
     * not filter.
     */
    private String searchText = "";
    private EditText searchInput;
    AppBarLayout appBarLayout;
    RecyclerView recyclerView;
    ViewPager viewPager;
    ProgressBar progressBar;

    TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(final CharSequence text, int arg1, int arg2, int arg3) {

            // Filtering is skipped only while both the new and the previous text are shorter than
            // two characters. Going from "ab" to "a" still filters, because the previous length
            // was 2; going from "a" to "" does not.
            if (text.length() < 2 && searchText.length() < 2) {
                // searchText is updated even when filtering is skipped, so the next change is
                // compared with the current text.
                searchText = text.toString();
                return;
            }

            searchText = text.toString();
            // Filtered on the UI thread, one change at a time and in order, so the shown list
            // never changes under the adapter.
            DirectoryHelper.filterItems(DirectoryActivity.this, searchText);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved state, which is null on a fresh start, reaches the helper before setupActivity
        // runs.
        DirectoryHelper.setRestoring(this, savedInstanceState);
        DirectoryHelper.setupActivity(this, getIntent());

        // findViewById needs the content view to be set by this point; a missing view gives null
        // and the listener call on the next line throws.
        searchInput = (EditText) findViewById(DirectoryResources.ViewIds.directory_activity_search);
        searchInput.addTextChangedListener(searchWatcher);
    }

    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Loading waits for onPostCreate, which runs after onRestoreInstanceState, so after
        // recreation the restored directoryId is the one that gets loaded.
        DirectoryHelper.loadContent(this, directoryId, 0);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read back in onRestoreInstanceState.
        outState.putLong("dir_pojo", directoryId);
        outState.putSerializable("dir_stack", navigationStack);
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        directoryId = savedInstanceState.getLong("dir_pojo");
        restoreNavigationStack(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    private void restoreNavigationStack(Bundle savedInstanceState) {
        // The stack is read back as a List and copied into a new Stack in iteration order, from
        // bottom to top, so the top element stays on top.
        List<ContentKey> storedState =
            (List<ContentKey>) savedInstanceState.getSerializable("dir_stack");
        navigationStack = new Stack<>();
        for (ContentKey key : storedState) {
            navigationStack.add(key);
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(DirectoryResources.MenuIds.menu_sync_home, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Sync first asks for storage permission; the sync itself starts only through
        // reloadIfNeeded once the permission is held.
        if (item.getItemId() == DirectoryResources.ViewIds.sync) {
            DirectoryPermissions.requestStorage(this);
        } else if (item.getItemId() == DirectoryResources.ViewIds.home) {
            AppUtils.navigateToHome(this);
        }

        // super is called for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override public boolean onSupportNavigateUp() {
        // The Up arrow behaves exactly like Back and goes through DirectoryHelper.navigateBack.
        onBackPressed();
        return true;
    }

    @Override public void onBackPressed() {
        // super.onBackPressed is never called here, so whether the activity finishes is left
        // entirely to DirectoryHelper.navigateBack.
        DirectoryHelper.navigateBack(this);
    }

    /**
     * Starts a content sync when the load state is -1 or 5
     */
    public void reloadIfNeeded() {
        // In any other loadState this does nothing, so a sync request at that time is dropped.
        if (loadState == -1 || loadState == 5) {
            DirectoryHelper.syncContent(this);
        }
    }

    /**
     * Sends the file to download and option to open
     *
     * @param event event holding the file
     */
    public void openFile(DetailEvent event) {
        DirectoryHelper.downloadItem(this, event.getDetail(), true);
    }

    /**
     * Header rationale for storage permission
     *
     * @param positiveCallback callback to be executed when button is clicked
     */
    public void showPermissionRationale(PermissionRequest positiveCallback) {
        // The PermissionRequest is run by the dialog's buttons; DirectoryPermissions passes in
        // either a StorageRationaleCallback or a FilePermissionCallback.
        DialogUtils.showYesNoDialog(this, getString(DirectoryResources.StringIds.permission_rationale_title),
            getString(DirectoryResources.StringIds.permission_rationale_message_sync), positiveCallback);
    }

    /**
     * Hide coordinator layout overlay
     * */
    public void hideCoordinatorOverlay() {
        // Passes false to the snackbar helper; showCoordinatorOverlay differs only in passing
        // true.
        AppUtils.showStoragePermissionSnackbar(this, (CoordinatorLayout) findViewById(
            DirectoryResources.ViewIds.activity_coordinator_layout), false);
    }

    /**
     * Show coordinator layout overlay
     * */
    public void showCoordinatorOverlay() {
        AppUtils.showStoragePermissionSnackbar(this, (CoordinatorLayout) findViewById(
            DirectoryResources.ViewIds.activity_coordinator_layout), true);
    }

    /**
     * Delegate permission result to helper methods
     *
     * @param requestCode code with which permission was requested
     * @param permissions permissions requested by app
     * @param grantResults results of permissions requests
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // super runs first, then DirectoryPermissions acts on the request code: 0 for sync, 1 for
        // a file, 9999 for a card's download.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DirectoryPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void gotoDirectory(DirectoryOpenEvent event) {
        // The position from the event is passed along with the id to
        // DirectoryHelper.openDirectory.
        DirectoryHelper.openDirectory(this, event.getDirectoryId(), event.getPosition());
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void gotoPoster(PosterEvent event) {
        // Gives the launcher the current folder's title, or null if no folder has been set.
        PosterLauncher.launch(this, event.getPoster(),
            currentFolder != null? currentFolder.getTitle() : null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void gotoVideo(VideoEvent event) {
        VideoLauncher.launch(this, event.getVideo(),
            currentFolder != null? currentFolder.getTitle() : null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void gotoPdf(DetailEvent event) {
        // When the PDF cannot be opened from what already exists, it goes through the file
        // permission flow, which downloads it through openFile once the permission is held.
        if (!AppUtils.openPdfIfExists(this, event.getDetail())) {
            DirectoryPermissions.requestStorageForFile(this, event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDatabaseDownloadComplete(DatabaseDownloadCompleteEvent event) {
        // The sticky event is removed before handling so that a subscriber registering later does
        // not receive it again.
        EventBusProvider.getBus().removeStickyEvent(event);

        DirectoryHelper.onDatabaseSyncEvent(this, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFetchDownloadList(RecordListEvent event) {
        EventBusProvider.getBus().removeStickyEvent(event);

        DirectoryHelper.onDownloadListFetched(this, event);
    }


    /**
     * With priority 2, this runs ahead of lower-priority subscribers to FileDownloadEvent that use
     * the same thread mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 2)
    public void onFileDownload(FileDownloadEvent event) {
        EventBusProvider.getBus().removeStickyEvent(event);

        DirectoryHelper.onFileDownloadProgress(event, loadState, progressDialog);
    }

    /**
     * Priority 1 only orders this among other subscribers to ContentDownloadEndedEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
    public void onContentDownloadEnded(ContentDownloadEndedEvent event) {
        EventBusProvider.getBus().removeStickyEvent(event);

        DirectoryHelper.onContentDownloaded(this, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onContentDownloadStopped(ContentDownloadStoppedEvent event) {
        EventBusProvider.getBus().removeStickyEvent(event);

        DirectoryHelper.onContentSyncStopped(this, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSingleImageDownloadEvent(SyncStateEvent event) {
        EventBusProvider.getBus().removeStickyEvent(event);
        DirectoryHelper.onSyncEvent(this, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshSingleImageIfExists(ItemEvent event) {
        EventBusProvider.getBus().removeStickyEvent(event);
        // If there is no RecyclerView adapter, or it is neither a GridAdapter nor a ListAdapter,
        // the event is used up without any refresh.
        RecyclerView.Adapter adapter = getAdapter().getAdapter();
        if (adapter != null) {
            if (adapter instanceof GridAdapter) {
                ((GridAdapter) adapter).refreshItem(event.getItem());
            } else if (adapter instanceof ListAdapter) {
                ((ListAdapter) adapter).refreshItem(event.getItem());
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSingleFileDownloaded(ImageLoadEvent event) {
        EventBusProvider.getBus().removeStickyEvent(event);

        // Loads the item's image into the view the event carries, using the shared ImageLoader
        // instance for this context.
        ImageLoader.getInstance(this).load(event.getImageView(), event.getItem());
    }

    public long getDirectoryId() {
        return directoryId;
    }

    public void setDirectoryId(long directoryId) {
        this.directoryId = directoryId;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public Stack<ContentKey> getNavigationStack() {
        return navigationStack;
    }

    public void setNavigationStack(Stack<ContentKey> navigationStack) {
        this.navigationStack = navigationStack;
    }

    public boolean isSearching() {
        return searching;
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
    }

    public DirectoryViewConfig getAdapter() {
        return adapter;
    }

    public void setAdapter(DirectoryViewConfig adapter) {
        this.adapter = adapter;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void setMainHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    public Handler getBackgroundHandler() {
        return backgroundHandler;
    }

    public void setBackgroundHandler(Handler backgroundHandler) {
        this.backgroundHandler = backgroundHandler;
    }

    public HandlerThread getBackgroundThread() {
        return backgroundThread;
    }

    public void setBackgroundThread(HandlerThread backgroundThread) {
        this.backgroundThread = backgroundThread;
    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setCurrentFolder(DirectoryRecord currentFolder) {
        this.currentFolder = currentFolder;
    }

    public ArrayList<BaseRecord> getItems() {
        return items;
    }

    public void setItems(ArrayList<BaseRecord> items) {
        this.items = items;
    }

    public ArrayList<BaseRecord> getSearchResults() {
        return searchResults;
    }

    /**
     * Copies the results into the existing list instead of replacing the field, so an adapter that
     * holds searchResults sees them after notifyDataSetChanged; with 5 old items and 3 new ones,
     * the list ends with exactly those 3.
     */
    public void replaceSearchResults(ArrayList<BaseRecord> searchResults) {

        if (this.searchResults == null) {
            this.searchResults = new ArrayList<>();
        }

        this.searchResults.clear();
        this.searchResults.addAll(searchResults);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchListLoaded(SearchResultsUpdatedEvent event) {
        // Every new result set scrolls back to the top. recyclerView may still be unset, and then
        // the scroll is skipped. A gallery has no RecyclerView adapter: its pager is built again
        // on the results, in search mode.
        if (adapter.getAdapter() == null) {
            // This uses searchResults, which stays null until replaceSearchResults has run at
            // least once.
            DirectoryViewBinder.setupContentForLayout(this, searchResults, 2, 0, true);
            return;
        }
        // The whole data set is reported as changed, because the result list was refilled in
        // place.
        adapter.getAdapter().notifyDataSetChanged();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
