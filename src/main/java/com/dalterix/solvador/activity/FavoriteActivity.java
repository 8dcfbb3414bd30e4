package com.dalterix.solvador.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.widget.Toast;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.DetailEvent;
import com.solvador.core.bus.events.ItemEvent;
import com.solvador.core.bus.events.SyncStateEvent;
import com.solvador.core.model.PosterRecord;
import com.solvador.core.model.PdfRecord;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.DialogUtils;
import com.solvador.covermore.R;
import com.solvador.directories.binding.DirectoryHelper;
import com.solvador.directories.event.PosterEvent;
import com.solvador.directories.event.VideoEvent;
import com.solvador.directories.event.DirectoryOpenEvent;
import com.solvador.directories.DirectoryLauncher;
import com.solvador.directories.tabs.FavoriteDirectoryFragment;
import com.solvador.posters.PosterLauncher;
import com.solvador.sync.ui.SyncActivity;
import com.solvador.videos.VideoLauncher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionRequest;

/*
 created to show the items added to favorites tab
 */

public class FavoriteActivity extends SyncActivity
{
    /**
     * This holds the single please-wait dialog. handleImageDownload checks it so that a second
     * dialog is not stacked while one is showing.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupContent();
    }

    // sets up the tab fragment
    private void setupContent()
    {
        setContentView(R.layout.activity_favorite);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The container id belongs to activity_favorite, so setContentView has to run before the
        // fragment is placed.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_favorite_main_container, FavoriteDirectoryFragment.newInstance(this, 0)).commitAllowingStateLoss();
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        finish();
        return true;
    }

    public void openFile(DetailEvent event)
    {
        DirectoryHelper.downloadItem(this, event.getDetail(), true);
    }

    public void showPermissionRationale(PermissionRequest request)
    {
        DialogUtils.showYesNoDialog(this, getString(R.string.permission_rationale_title), getString(R.string.permission_rationale_message_sync), request);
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
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first, then the result goes to FavoritePermissions.
        FavoritePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    // directory opened- the id of the directory is sent to launch it
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void gotoDirectory(DirectoryOpenEvent event)
    {
        // These subscribers are not sticky, so only events posted while this activity is
        // registered arrive here.
        DirectoryLauncher.open(this, event.getDirectoryId());
    }

    // poster clicked- open the image view
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void gotoPoster(PosterEvent event)
    {
        PosterLauncher.launch(this, event.getPoster(),null);
    }

    // video clicked- launch the player
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void gotoVideo(VideoEvent event)
    {
        VideoLauncher.launch(this, event.getVideo(),null);
    }

    // pdf clicked- open it if it exists, else request the storage permission
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void gotoPdf(DetailEvent event)
    {
        // The storage permission is requested only when the pdf cannot be opened directly. The
        // event is passed along with the request.
        if (!AppUtils.openPdfIfExists(this, event.getDetail()))
        {
            FavoritePermissions.requestStoragePermission(this, event);
        }
    }

    // state of a single file download changed
    @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
    public void onSingleImageDownloadEvent(SyncStateEvent event)
    {
        EventBusProvider.getBus().removeStickyEvent(event);
        handleImageDownload(this,event);
    }

    // shows the progress while the file downloads, open the file if intended
    public void handleImageDownload(FavoriteActivity activity, SyncStateEvent event)
    {
        EventBusProvider.getBus().removeStickyEvent(event);
        // progress dialog started showing
        if (event.isConnected())
        {
            // Repeated connected events return early while a dialog is already showing, which
            // keeps exactly one dialog on screen.
            if (progressDialog != null && progressDialog.isShowing())
            {
                return;
            }
            progressDialog = DialogUtils.showPleaseWaitDialog(activity);
        }
        else
        {
            // progress dialog ended
            DialogUtils.dismissDialogOnUiThread(activity, progressDialog);
            // file loaded
            if (event.isLoaded())
            {
                EventBusProvider.getBus().postSticky(new ItemEvent(event.getItem()));
                // Only a paused state goes on to open the item. Without it, only the ItemEvent is
                // built.
                if (event.isPaused())
                {
                    // PosterRecord is tested first, so an item that matches both types becomes a
                    // PosterEvent. Any other type gets no open event. This class subscribes to
                    // both PosterEvent and DetailEvent.
                    if (event.getItem() instanceof PosterRecord)
                    {
                        EventBusProvider.getBus().post(new PosterEvent((PosterRecord) event.getItem()));
                    }
                    else if (event.getItem() instanceof PdfRecord)
                    {
                        EventBusProvider.getBus().post(new DetailEvent((PdfRecord) event.getItem()));
                    }
                }
            }
            else
            {
                // file did not load
                Toast.makeText(activity, R.string.single_image_download_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
