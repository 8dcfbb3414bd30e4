/*
 * Gates opening a favorite item's file behind the external-storage write permission. When the
 * permission is missing, the item is stored in the static pendingRequest. That object serves as
 * the rationale callback and, once onRequestPermissionsResult sees a grant for request code 0,
 * opens the stored item. The activity must pass its result to onRequestPermissionsResult, which
 * clears the pending request after each handled result.
 */
package com.dalterix.solvador.activity;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.solvador.core.bus.events.DetailEvent;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class FavoritePermissions {
    private static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Holds one item at a time. A second request made before a result arrives replaces the first
     * item, so only the later one is opened.
     */
    private static GrantableRequest pendingRequest;

    static void requestStoragePermission(FavoriteActivity activity, DetailEvent item) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.openFile(item);
        } else {
            pendingRequest = new FavoritePermissionRequest(activity, item);
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                activity.showPermissionRationale(pendingRequest);
            } else {
                // Code 0 must match the value in onRequestPermissionsResult and in
                // FavoritePermissionRequest.proceed().
                ActivityCompat.requestPermissions(activity, storagePermissions, 0);
            }
        }
    }

    static void onRequestPermissionsResult(FavoriteActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 0) {
            // Below target Android M the actual permission state is checked instead of the results
            // array. Returning here skips the clearing of pendingRequest further down.
            if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
                activity.hideSnackbar();
                return;
            }
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (pendingRequest != null) {
                    pendingRequest.grant();
                }
            } else {
                // A denial with no rationale left, as after a permanent denial, shows the
                // snackbar; otherwise the snackbar is hidden.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                    activity.showSnackbar();
                } else {
                    activity.hideSnackbar();
                }
            }
            pendingRequest = null;
        }
    }

    /**
     * Holds the activity weakly so a pending request does not keep it alive. proceed, cancel and
     * grant each do nothing once the activity has been collected.
     */
    private static final class FavoritePermissionRequest implements GrantableRequest {
        private final WeakReference<FavoriteActivity> activityRef;
        private final DetailEvent item;

        private FavoritePermissionRequest(FavoriteActivity activity, DetailEvent item) {
            this.activityRef = new WeakReference<>(activity);
            this.item = item;
        }

        @Override
        public void proceed() {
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
        public void grant() {
            final FavoriteActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.openFile(item);
        }
    }
}
