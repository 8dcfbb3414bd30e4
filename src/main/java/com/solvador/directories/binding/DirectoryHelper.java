/*
 * Drives the directory screen. setupActivity starts a background HandlerThread and a main-thread
 * Handler; loadContent queries the repositories on the background thread, then posts title and
 * content binding to the main thread. A Stack of ContentKey entries records which directory and
 * position to return to on back. The event handlers check the activity's load state before acting,
 * so events from an earlier or stopped sync are ignored. Single-item downloads may wait on a
 * storage permission request held in static fields. filterItems rebuilds the activity's search
 * results list in place.
 */
package com.solvador.directories.binding;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.solvador.core.api.ApiSyncHelper;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.DatabaseDownloadCompleteEvent;
import com.solvador.core.bus.events.DetailEvent;
import com.solvador.core.bus.events.SearchResultsUpdatedEvent;
import com.solvador.core.bus.events.FileDownloadEvent;
import com.solvador.core.bus.events.ItemEvent;
import com.solvador.core.bus.events.ContentDownloadStoppedEvent;
import com.solvador.core.bus.events.ContentDownloadEndedEvent;
import com.solvador.core.bus.events.RecordListEvent;
import com.solvador.core.bus.events.SyncStateEvent;
import com.solvador.core.bus.records.DownloadList;
import com.solvador.core.dao.ContentRepository;
import com.solvador.core.dao.DirectoryRepository;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.DialogUtils;
import com.solvador.core.display.DownloadListFetcher;
import com.solvador.core.display.Tracker;
import com.solvador.core.model.BaseRecord;
import com.solvador.core.model.VideoRecord;
import com.solvador.core.model.PosterRecord;
import com.solvador.core.model.DirectoryRecord;
import com.solvador.core.model.PdfRecord;
import com.solvador.directories.DirectoryResources;
import com.solvador.directories.activity.DirectoryActivity;
import com.solvador.directories.event.DirectoryOpenEvent;
import com.solvador.directories.event.PosterEvent;
import com.solvador.directories.event.VideoEvent;
import com.solvador.directories.model.ContentKey;
import com.solvador.directories.model.ContentSlot;
import com.solvador.sync.SyncLauncher;
import com.solvador.sync.data.DatabaseDownloader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Static helpers holding the directory screen's logic; all state lives on the DirectoryActivity.
 * The load state moves from -1 (idle) to 0 when a database sync starts, to 1 while the
 * directory's download list is fetched, to 2 when a content download starts, and to 5 when a sync
 * fails or stops. The -1 and 5 states make the download handlers drop late events.
 */
public class DirectoryHelper {
    /**
     * Request code passed to requestPermissions when a PDF download needs the storage permission,
     * so the permission result can be matched to this request.
     */
    public static final int permissionRequestCode = 9999;

    /**
     * The download waiting for the answer to that request, carried on by resumeDownload.
     */
    private static BaseRecord pendingDownload;
    /**
     * Silent flag of the waiting download, replayed together with pendingDownload.
     */
    private static boolean pendingSilentDownload;

    public static void setRestoring(DirectoryActivity activity, Bundle savedInstanceState) {
        // A non-null bundle means the activity is being recreated, so the searching flag is set
        // only in that case.
        activity.setSearching(savedInstanceState != null);
    }

    public static void setupActivity(DirectoryActivity activity, Intent intent) {
        activity.setContentView(com.solvador.directories.DirectoryResources.LayoutIds.activity_directory);
        // Starts idle, so download events that arrive before any sync is started here are dropped.
        activity.setLoadState(-1);
        // -10 stands for the root directory
        activity.setDirectoryId(intent.getLongExtra("id", -10L));
        activity.setNavigationStack(new Stack<ContentKey>());
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.setBackgroundThread(new HandlerThread("Parallel Db Processor"));
        // The thread must be started before getLooper is called, because the background Handler
        // below needs its looper.
        activity.getBackgroundThread().start();
        activity.setMainHandler(new Handler(activity.getMainLooper()));
        activity.setBackgroundHandler(new Handler(activity.getBackgroundThread().getLooper()));

        // The view lookups come after setContentView, which inflates the layout they are found in.
        activity.setAppBarLayout((AppBarLayout) activity.findViewById(com.solvador.directories.DirectoryResources.ViewIds.directory_app_bar));
        activity.setProgressBar((ProgressBar) activity.findViewById(com.solvador.directories.DirectoryResources.ViewIds.directory_content_progress_bar));
        activity.setRecyclerView((RecyclerView) activity.findViewById(com.solvador.directories.DirectoryResources.ViewIds.directory_content_recycler_container));
        activity.setViewPager((ViewPager) activity.findViewById(com.solvador.directories.DirectoryResources.ViewIds.directory_content_view_pager_container));
    }

    public static void loadContent(final DirectoryActivity activity, final long directoryId, final int position) {
        // Repository queries run on the background thread, and only the view work is posted back
        // to the main thread.
        activity.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                ContentRepository contentRepository = new ContentRepository();
                DirectoryRepository directoryRepository = new DirectoryRepository();
                ArrayList<BaseRecord> result;
                DirectoryRecord directory;
                // For the root id -10, the record is built in memory and every poster is listed;
                // otherwise the stored directory and its own posters are loaded.
                if (directoryId == -10L) {
                    directory = createRootItem(activity, directoryId);
                    result = contentRepository.getAllPosters(activity);
                } else {
                    directory = directoryRepository.getDirectory(activity, directoryId);
                    result = contentRepository.getPoster(activity, directoryId);
                }

                activity.setCurrentFolder(directory);
                // The id is taken from the loaded record, so for the root it stays -10.
                activity.setDirectoryId(directory.getId());
                activity.setItems(result);
                // The search results start as the full item list; filterItems later narrows the
                // same list.
                activity.replaceSearchResults(result);

                final DirectoryRecord finalDirectory = directory;
                activity.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        activity.getSupportActionBar().setTitle(finalDirectory.getTitle());
                        DirectoryViewBinder.bindDescription(activity, finalDirectory);
                        // position is the index the content view restores, for example the index
                        // popped from the navigation stack on back.
                        DirectoryViewBinder.setupContent(activity, activity.getSearchResults(), finalDirectory.getDisplayType(), position);
                    }
                });
            }
        });
    }

    /**
     * The root is not stored; its record is built from string resources with a fixed display type of 1.
     */
    private static DirectoryRecord createRootItem(Context context, long directoryId) {
        DirectoryRecord record = new DirectoryRecord();
        record.setId(directoryId);
        record.setTitle(context.getString(DirectoryResources.StringIds.marketing_materials_title));
        record.setSubtitle(context.getString(DirectoryResources.StringIds.base_directory_description));
        record.setDisplayType(1);
        return record;
    }

    public static void openDirectory(DirectoryActivity activity, long directoryId, int selected) {
        // The current directory, the caller's selected index and the activity's selected position
        // are saved before the id changes. Example: opening directory 12 from directory 7 with
        // selected 3 pushes (7, 3, position), and back later reloads 7 at index 3.
        pushDirectory(activity.getNavigationStack(), activity.getDirectoryId(), selected, activity.getSelectedPosition());
        activity.setDirectoryId(directoryId);
        // A newly opened directory always starts at position 0.
        loadContent(activity, activity.getDirectoryId(), 0);
    }

    public static void navigateBack(DirectoryActivity activity) {
        if (activity.getNavigationStack().isEmpty()) {
            // With nothing left on the stack, back leaves the screen with result code 1000 instead
            // of loading a directory.
            activity.setResult(1000);
            activity.finish();
        } else {
            ContentKey contentKey = popDirectory(activity.getNavigationStack());
            // The popped entry restores both the directory id and the index it was left at.
            activity.setDirectoryId(contentKey.getId());
            loadContent(activity, activity.getDirectoryId(), contentKey.getIndex());
        }
    }

    public static void pushDirectory(Stack<ContentKey> navigationStack, long id, int index, int selectedPosition) {
        navigationStack.push(new ContentKey(id, index, selectedPosition));
    }

    public static ContentKey popDirectory(Stack<ContentKey> navigationStack) {
        return navigationStack.pop();
    }

    /**
     * One shared listener serves all cards. It relies on the ContentSlot tag from setItemTag. Each
     * content type must match the record's subtype or the cast throws ClassCastException.
     * Content types outside 1 to 4 are ignored.
     */
    public static View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ContentSlot tag = (ContentSlot) view.getTag();
            BaseRecord titleItem = tag.getItem();
            // the record's content type selects the screen to open
            switch (titleItem.getContentType()) {
                case 1:
                    EventBusProvider.getBus().post(new DirectoryOpenEvent(titleItem.getId(), 0));
                    break;
                case 2:
                    EventBusProvider.getBus().post(new PosterEvent((PosterRecord) titleItem));
                    break;
                case 3:
                    EventBusProvider.getBus().post(new VideoEvent((VideoRecord) titleItem));
                    break;
                case 4:
                    EventBusProvider.getBus().post(new DetailEvent((PdfRecord) titleItem));
                    break;
            }
        }
    };

    public static void setItemClickListener(final CardView itemView) {
        itemView.setOnClickListener(itemClickListener);
    }

    public static void setItemTag(CardView itemView, ArrayList<BaseRecord> filteredEntries, int position) {
        // The tag pairs the record with its position in the filtered list, which is what
        // itemClickListener reads back.
        itemView.setTag(new ContentSlot(filteredEntries.get(position), position));
    }

    public static void setFavoriteListener(Context context, View view, long contentId, int contentTypeId,
                                           boolean postEventOnRemoveItem) {
        // Each view gets its own listener, bound to one content id and content type.
        view.setOnClickListener(new FavoriteClickListener
                (context, contentId, contentTypeId, postEventOnRemoveItem)
        );
    }

    public static void syncContent(final DirectoryActivity activity) {
        // When offline, only a toast is shown and the load state is left unchanged.
        if (ApiSyncHelper.isOnline(activity)) {
            activity.setLoadState(0);
            activity.setProgressDialog(DialogUtils.showPleaseWaitDialog(activity));
            SyncLauncher.startDatabaseDownload(activity);
        } else {
            Toast.makeText(activity, com.solvador.directories.DirectoryResources.StringIds.content_sync_stopped_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts only on syncs started by syncContent (state 0). Success reloads the content and moves
     * to state 1, fetching this directory's download list; failure moves to state 5, and any other
     * outcome restarts the app.
     */
    public static void onDatabaseSyncEvent(final DirectoryActivity activity, DatabaseDownloadCompleteEvent event) {
        if (activity.getLoadState() != 0) return;
        // The please-wait dialog from syncContent is closed before branching, whatever the
        // outcome.
        DialogUtils.dismissDialogOnUiThread(activity, activity.getProgressDialog());
        if (event.isSuccessful()) {
            activity.setLoadState(1);
            loadContent(activity, activity.getDirectoryId(), 0);
            // The fetched list arrives later as a RecordListEvent, which onDownloadListFetched
            // accepts only in state 1.
            DownloadListFetcher.fetch(activity, activity.getDirectoryId());
        } else if (event.isFailed()) {
            activity.setLoadState(5);
            Toast.makeText(activity, com.solvador.directories.DirectoryResources.StringIds.database_sync_failed, Toast.LENGTH_SHORT).show();
        } else {
            AppUtils.restartApp(activity);
        }
    }

    public static void onDownloadListFetched(DirectoryActivity activity, RecordListEvent event) {
        // The fetch is tracked before the state check, so fetches that are ignored are still
        // logged.
        Tracker.trackScreen("Download List Fetched", String.valueOf(event.getRecords().getSize()));
        if (activity.getLoadState() != 1) {
            return;
        }

        DialogUtils.dismissDialogOnUiThread(activity, activity.getProgressDialog());
        if (event.getRecords().isEmpty()) {
            // An empty list ends the sync here: the state returns to idle and no download starts.
            activity.setLoadState(-1);
            Toast.makeText(activity, com.solvador.directories.DirectoryResources.StringIds.no_new_items, Toast.LENGTH_SHORT).show();
            return;
        }

        activity.setLoadState(2);

        // The dialog is stored so that the download-ended and stopped handlers can dismiss it.
        activity.setProgressDialog(showSyncProgress(activity, event.getRecords()));
    }

    public static ProgressDialog showSyncProgress(Activity activity, DownloadList result) {
        // The dialog is shown before the download is started, so progress events have a dialog to
        // update, and it is returned for the caller to keep.
        ProgressDialog dialog = DialogUtils.showDownloadProgressDialog(activity, result);
        SyncLauncher.startContentDownload(activity, result);
        return dialog;
    }

    /**
     * Gets the state and dialog as arguments rather than the activity. Only states 5 and -1 are
     * skipped, so any other state updates the dialog.
     */
    public static void onFileDownloadProgress(FileDownloadEvent event, int loadState, ProgressDialog progressDialog) {
        switch (loadState) {
            case 5:
            case -1:
                return;
        }

        Tracker.trackScreen("File downloaded", event.getDownloadedCount() + "/" + event.getTotalCount());
        // Example: 3 of 10 files done sets the progress to 3 and tracks "3/10".
        progressDialog.setProgress(event.getDownloadedCount());
    }

    public static void onContentDownloaded(final DirectoryActivity activity, ContentDownloadEndedEvent event) {
        switch (activity.getLoadState()) {
            case 5:
            case -1:
                return;
        }

        DialogUtils.dismissDialogOnUiThread(activity, activity.getProgressDialog());
        // The content is reloaded so that newly downloaded items show. Setting the state back to
        // -1 makes later download events be dropped.
        loadContent(activity, activity.getDirectoryId(), 0);
        activity.setLoadState(-1);
        // Zero failures gives the long success toast; one or more failures gives the short failure
        // toast.
        if (event.getFailedCount() == 0) {
            Toast.makeText(activity, com.solvador.directories.DirectoryResources.StringIds.content_download_success, Toast.LENGTH_LONG).show();

        } else {
            Toast.makeText(activity, com.solvador.directories.DirectoryResources.StringIds.content_download_failure, Toast.LENGTH_SHORT).show();
        }
    }

    public static void onContentSyncStopped(DirectoryActivity activity, ContentDownloadStoppedEvent event) {
        switch (activity.getLoadState()) {
            case 5:
            case -1:
                return;
        }

        // The state is set before anything else, so progress or end events that follow the stop
        // are dropped.
        activity.setLoadState(5);
        DialogUtils.dismissDialogOnUiThread(activity, activity.getProgressDialog());
        // Reason 2 and 1 each show their own message, and any other value closes the dialog
        // without a toast.
        if (event.getReason() == 2) {
            Toast.makeText(activity, com.solvador.directories.DirectoryResources.StringIds.content_sync_stopped_error, Toast.LENGTH_SHORT).show();
        } else if (event.getReason() == 1) {
            Toast.makeText(activity, com.solvador.directories.DirectoryResources.StringIds.content_sync_stopped_internet, Toast.LENGTH_SHORT).show();
        }
    }

    public static void setItemOptionsMenu(final Context context, final ImageView imageView, final BaseRecord contentItem) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap, and it is anchored to the tapped image.
                PopupMenu popupMenu = new PopupMenu(context, imageView);
                popupMenu.inflate(DirectoryResources.MenuIds.content_item_options_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == DirectoryResources.ViewIds.re_download) {
                            // A re-download from the menu is never silent.
                            downloadItem(context, contentItem, false);
                        } else if (item.getItemId() == DirectoryResources.ViewIds.details) {
                            showItemDetails(context, contentItem);
                        }
                        // Returns true for every menu item, including ones not matched above.
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }

    public static void downloadItem(final Context context, BaseRecord contentItem, boolean silentDownload) {
        // When offline, a toast is shown and no download or permission request is made.
        if (ApiSyncHelper.isOnline(context)) {
            try {
                // Only PdfRecord downloads check the storage permission. Other records download
                // directly.
                if (contentItem instanceof PdfRecord) {
                    boolean storagePermissionGranted = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED;

                    if (storagePermissionGranted) {
                        DatabaseDownloader.downloadFile(context, contentItem, silentDownload);
                    } else if (context instanceof Activity) {
                        // Kept so that a grant carries on with this download.
                        pendingDownload = contentItem;
                        pendingSilentDownload = silentDownload;
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                    } else {
                        // A non-Activity context cannot request the permission, so it gets the
                        // generic error toast.
                        Toast.makeText(context, com.solvador.directories.DirectoryResources.StringIds.error, Toast.LENGTH_LONG).show();
                    }
                } else {
                    DatabaseDownloader.downloadFile(context, contentItem, silentDownload);
                }
            } catch (IOException e) {
                // An IOException from downloadFile is logged to Crashlytics and reported with the
                // same error toast.
                Crashlytics.logException(e);
                e.printStackTrace();
                Toast.makeText(context, com.solvador.directories.DirectoryResources.StringIds.error, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, com.solvador.directories.DirectoryResources.StringIds.internet_not_available, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the download that asked for the storage permission, once, after it was granted.
     */
    public static void resumeDownload(Context context) {
        if (pendingDownload != null) {
            downloadItem(context, pendingDownload, pendingSilentDownload);
            // The pending download is cleared after the call, so a later resume does not repeat
            // it.
            pendingDownload = null;
        }
    }

    private static void showItemDetails(Context context, BaseRecord contentItem) {
        // Shows the item's title and subtitle in a message dialog, passing null for the last two
        // arguments.
        DialogUtils.showMessageDialog(context, contentItem.getTitle(), contentItem.getSubtitle(), null, null);
    }

    public static void onSyncEvent(DirectoryActivity activity, SyncStateEvent event) {
        // The sticky event is removed first, so it is not delivered again to later subscribers.
        EventBusProvider.getBus().removeStickyEvent(event);

        if (event.isConnected()) {
            // If a dialog is already showing, no second please-wait dialog is stacked on it.
            if (activity.getProgressDialog() != null && activity.getProgressDialog().isShowing()) {
                return;
            }
            activity.setProgressDialog(DialogUtils.showPleaseWaitDialog(activity));
        } else {
            DialogUtils.dismissDialogOnUiThread(activity, activity.getProgressDialog());
            if (event.isLoaded()) {
                // The loaded item is posted sticky, so a screen that subscribes later still
                // receives it.
                EventBusProvider.getBus().postSticky(new ItemEvent(event.getItem()));

                // Only when paused does a screen open, a poster screen or a detail screen, chosen
                // by the item's type. Other record types only get the sticky ItemEvent.
                if (event.isPaused()) {
                    if (event.getItem() instanceof PosterRecord) {
                        EventBusProvider.getBus().post(new PosterEvent((PosterRecord) event.getItem()));
                    } else if (event.getItem() instanceof PdfRecord) {
                        EventBusProvider.getBus().post(new DetailEvent((PdfRecord) event.getItem()));
                    }
                }
            } else {
                Toast.makeText(activity, com.solvador.directories.DirectoryResources.StringIds.single_image_download_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Synchronized on the class, so two filters never clear and refill the shared list at the same
     * time.
     */
    public static synchronized void filterItems(DirectoryActivity activity, CharSequence constraint) {
        activity.getSearchResults().clear();
        // Needs at least two characters that are not all whitespace; otherwise every item is
        // shown. Example: "a" lists everything, while "ab" matches titles containing "ab" in any
        // case.
        if (constraint.length() >= 2 && !constraint.toString().trim().equals("")) {
            List<BaseRecord> filteredResults = new ArrayList<>();
            for (BaseRecord item : activity.getItems()) {
                if (item.getTitle().toLowerCase().contains(constraint.toString().toLowerCase())) {
                    filteredResults.add(item);
                }
            }
            activity.getSearchResults().addAll(filteredResults);
        } else {
            activity.getSearchResults().addAll(activity.getItems());
        }
        // The update event is posted in every case, including when the constraint is too short.
        EventBusProvider.getBus().post(new SearchResultsUpdatedEvent());
    }
}
