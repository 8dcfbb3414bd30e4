/*
 * Base activity that hides its window from screenshots unless the user preference allows them.
 * While started, it listens for logout events and shows the logout dialog.
 */
package com.solvador.core.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.LoggedOutEvent;
import com.solvador.core.display.DialogUtils;
import com.solvador.core.prefs.UserPrefs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
        if (!UserPrefs.isScreenShotEnabled(this))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events are delivered only while the activity is
        // started.
        EventBusProvider.getBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusProvider.getBus().unregister(this);
    }

    /**
     * The event is sticky, so a logout posted while no screen was started still reaches the next
     * one to register. Removing it keeps it from being delivered again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLoggedOut(LoggedOutEvent event) {
        EventBusProvider.getBus().removeStickyEvent(event);

        DialogUtils.showLogOutDialog(this);
    }
}
