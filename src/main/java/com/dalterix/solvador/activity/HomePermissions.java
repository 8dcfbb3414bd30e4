package com.dalterix.solvador.activity;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.solvador.core.bus.events.OpenFileEvent;

import java.lang.ref.WeakReference;

/**
 * Two separate flows. Code 2 refreshes the home screen, and code 3 opens a file item. Each flow
 * has its own array and rationale object.
 */
final class HomePermissions {
    private static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private static final String[] itemStoragePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Used only by the code 3 item flow. The code 2 refresh flow never reads it.
     */
    private static c.a.a_2 pendingRequest;

    /**
     * Refresh flow. Code 2 must match both the switch case and HomePermissionCallback.a().
     */
    static void requestStoragePermission(HomeActivity activity) {
        if (c.a.c_2.a((Context) activity, storagePermissions)) {
            activity.refreshHome();
        } else {
            if (c.a.c_2.a(activity, storagePermissions)) {
                activity.showPermissionRationale(new HomePermissionCallback(activity));
            } else {
                ActivityCompat.requestPermissions(activity, storagePermissions, 2);
            }
        }
    }

    /**
     * Item flow. The item is stored before the rationale or the request so the code 3 result can
     * open it later.
     */
    static void requestItemStoragePermission(HomeActivity activity, OpenFileEvent item) {
        if (c.a.c_2.a((Context) activity, itemStoragePermissions)) {
            activity.openFile(item);
        } else {
            pendingRequest = new HomePermissionRequest(activity, item);
            if (c.a.c_2.a(activity, itemStoragePermissions)) {
                activity.showPermissionRationale(pendingRequest);
            } else {
                // Code 3 must match the switch case and HomePermissionRequest.a().
                ActivityCompat.requestPermissions(activity, itemStoragePermissions, 3);
            }
        }
    }

    static void onRequestPermissionsResult(HomeActivity activity, int requestCode, int[] grantResults) {
        // Any request code other than 2 or 3 is ignored.
        switch (requestCode) {
            case 2: {
                if (c.a.c_2.a(activity) < Build.VERSION_CODES.M && !c.a.c_2.a((Context) activity, storagePermissions)) {
                    activity.hideSnackbar();
                    return;
                }
                if (c.a.c_2.a(grantResults)) {
                    activity.refreshHome();
                } else {
                    if (!c.a.c_2.a(activity, storagePermissions)) {
                        activity.showSnackbar();
                    } else {
                        activity.hideSnackbar();
                    }
                }
                break;
            }
            case 3: {
                if (c.a.c_2.a(activity) < Build.VERSION_CODES.M && !c.a.c_2.a((Context) activity, itemStoragePermissions)) {
                    activity.hideSnackbar();
                    return;
                }
                if (c.a.c_2.a(grantResults)) {
                    // Opens the item saved by requestItemStoragePermission. A null slot means no
                    // item is waiting.
                    if (pendingRequest != null) {
                        pendingRequest.b();
                    }
                } else {
                    if (!c.a.c_2.a(activity, itemStoragePermissions)) {
                        activity.showSnackbar();
                    } else {
                        activity.hideSnackbar();
                    }
                }
                // Cleared after a code 3 result whether or not it was granted, so a stale item is
                // never opened later.
                pendingRequest = null;
                break;
            }
        }
    }

    /**
     * Rationale callback for the refresh flow. It holds the activity weakly and does nothing once
     * the activity is gone.
     */
    private static final class HomePermissionCallback implements c.a.b_2 {
        private final WeakReference<HomeActivity> activityRef;

        private HomePermissionCallback(HomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void a() {
            final HomeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, storagePermissions, 2);
        }

        @Override
        public void cancel() {
            final HomeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.hideSnackbar();
        }
    }

    /**
     * Rationale callback and pending action for the item flow. b() opens the stored item if the
     * activity still exists.
     */
    private static final class HomePermissionRequest implements c.a.a_2 {
        private final WeakReference<HomeActivity> activityRef;
        private final OpenFileEvent item;

        private HomePermissionRequest(HomeActivity activity, OpenFileEvent item) {
            this.activityRef = new WeakReference<>(activity);
            this.item = item;
        }

        @Override
        public void a() {
            final HomeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, itemStoragePermissions, 3);
        }

        @Override
        public void cancel() {
            final HomeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.hideSnackbar();
        }

        @Override
        public void b() {
            final HomeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.openFile(item);
        }
    }
}
