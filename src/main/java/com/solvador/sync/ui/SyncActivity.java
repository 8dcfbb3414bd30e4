/*
 * Screen base class that shows a progress dialog while background sync runs and reacts to the
 * kill-or-warn flag. It listens on the main thread for sticky bus events from the sync jobs. Each
 * handler removes its event first, so a later registration does not get it again. onResume checks
 * DailySyncJob.isRunning to catch a sync that started while the screen was away.
 */
package com.solvador.sync.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.DailySyncCompletedEvent;
import com.solvador.core.bus.events.FlagEvent;
import com.solvador.core.bus.events.PushSyncEvent;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.DialogUtils;
import com.solvador.core.prefs.PulsePrefs;
import com.solvador.core.ui.SecureActivity;
import com.solvador.sync.ResourceIds;
import com.solvador.sync.job.DailySyncJob;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SyncActivity extends SecureActivity{
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;

    @Override
    protected void onResume() {
        super.onResume();
        // A daily sync posts no start event, so this check is how the dialog appears for one
        // already under way.
        if(DailySyncJob.isRunning()){
            showSyncDialog();
        }
    }

    /**
     * A dialog already showing is kept, so a second start never leaves an earlier one on screen.
     */
    private void showSyncDialog() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogUtils.showBackgroundSyncDialog(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDailySyncCompleted(DailySyncCompletedEvent dailySyncCompletedEvent){
        EventBusProvider.getBus().removeStickyEvent(dailySyncCompletedEvent);
        DialogUtils.dismissDialogOnUiThread(this, progressDialog);
        // Cleared so the next showSyncDialog always builds a new dialog.
        progressDialog = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPushSyncEvent(PushSyncEvent e){
        EventBusProvider.getBus().removeStickyEvent(e);
        // An unfinished event is the start notice from PushSyncJob.
        if(!e.isFinished()){
            showSyncDialog();
        }
        else{
            DialogUtils.dismissDialogOnUiThread(this, progressDialog);
            progressDialog = null;
            // The error toast is shown only for a failed push sync while the app is in the
            // foreground.
            if (AppUtils.isAppInForeground() && !e.isSuccess()) {
                Toast.makeText(this, ResourceIds.StringIds.error, Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onKilledOrWarned(FlagEvent flagEvent) {
        EventBusProvider.getBus().removeStickyEvent(flagEvent);
        // true shows the blocking kill dialog; false shows the update warning.
        if (flagEvent.isEnabled()) {
            alertDialog = DialogUtils.showKillDialog(this);
        } else {
            // Calendar.DATE is the day of the month, so on the 14th this stores 14.
            PulsePrefs.setLastWarnedDate(this, new GregorianCalendar().get(Calendar.DATE));
            alertDialog = DialogUtils.showUpdateWarningDialog(this);
        }
    }

}
