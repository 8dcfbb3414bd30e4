package com.dalterix.solvador.activity;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.solvador.core.bus.events.OpenFileEvent;

import java.lang.ref.WeakReference;

/**
 * Storage permission flow for opening a favorite file, using request code 0.
 */
final class FavoritePermissions {
    private static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Static and single slot: a new request replaces the item still waiting. It is cleared once a
     * code 0 result gets past the early return.
     */
    private static c.a.a_2 pendingRequest;

    static void requestStoragePermission(FavoriteActivity activity, OpenFileEvent item) {
        if (c.a.c_2.a((Context) activity, storagePermissions)) {
            activity.openFile(item);
        } else {
            // Created before both branches so the rationale path and the grant path open the same
            // item.
            pendingRequest = new FavoritePermissionRequest(activity, item);
            if (c.a.c_2.a(activity, storagePermissions)) {
                activity.showPermissionRationale(pendingRequest);
            } else {
                // Code 0 must match the value in onRequestPermissionsResult and in
                // FavoritePermissionRequest.a().
                ActivityCompat.requestPermissions(activity, storagePermissions, 0);
            }
        }
    }

    static void onRequestPermissionsResult(FavoriteActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 0) {
            if (c.a.c_2.a(activity) < Build.VERSION_CODES.M && !c.a.c_2.a((Context) activity, storagePermissions)) {
                activity.hideSnackbar();
                return;
            }
            if (c.a.c_2.a(grantResults)) {
                // Opens the item captured when the request was made. A null slot means nothing is
                // waiting.
                if (pendingRequest != null) {
                    pendingRequest.b();
                }
            } else {
                if (!c.a.c_2.a(activity, storagePermissions)) {
                    activity.showSnackbar();
                } else {
                    activity.hideSnackbar();
                }
            }
            pendingRequest = null;
        }
    }

    /**
     * Weak reference, so a waiting request does not keep the activity alive. Each call is a no-op
     * after the activity is collected.
     */
    private static final class FavoritePermissionRequest implements c.a.a_2 {
        private final WeakReference<FavoriteActivity> activityRef;
        private final OpenFileEvent item;

        private FavoritePermissionRequest(FavoriteActivity activity, OpenFileEvent item) {
            this.activityRef = new WeakReference<>(activity);
            this.item = item;
        }

        @Override
        public void a() {
            final FavoriteActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, storagePermissions, 0);
        }

        @Override
        public void cancel() {
            final FavoriteActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.hideSnackbar();
        }

        @Override
        public void b() {
            final FavoriteActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.openFile(item);
        }
    }
}
