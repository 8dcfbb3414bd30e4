/*
 * Runs two separate storage-permission flows for the home screen: a refresh of the home content
 * under request code 2, and opening a selected item under code 3. Each flow proceeds at once when
 * the permission is held, and otherwise shows the activity's rationale or asks the system. The
 * activity must pass its result to onRequestPermissionsResult, which dispatches on the code. Only
 * the item flow keeps state: the static pendingRequest stores the item until a grant opens it and
 * is cleared after its result.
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

final class HomePermissions {
    private static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Kept apart from storagePermissions so each flow checks and requests its own array, though
     * both hold the same single permission.
     */
    private static final String[] itemStoragePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Only the item flow sets this, and a new item request overwrites any earlier pending one.
     */
    private static GrantableRequest pendingRequest;

    /**
     * Refresh flow. Code 2 must match both the switch case and HomePermissionCallback.proceed().
     */
    static void requestStoragePermission(HomeActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.refreshHome();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                activity.showPermissionRationale(new HomePermissionCallback(activity));
            } else {
                ActivityCompat.requestPermissions(activity, storagePermissions, 2);
            }
        }
    }

    /**
     * Item flow. The request object is stored before the rationale or system prompt, so the later
     * result under code 3 can still find the item.
     */
    static void requestItemStoragePermission(HomeActivity activity, DetailEvent item) {
        if (PermissionUtils.hasSelfPermissions(activity, itemStoragePermissions)) {
            activity.openFile(item);
        } else {
            pendingRequest = new HomePermissionRequest(activity, item);
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, itemStoragePermissions)) {
                activity.showPermissionRationale(pendingRequest);
            } else {
                // Code 3 must match the switch case and HomePermissionRequest.proceed().
                ActivityCompat.requestPermissions(activity, itemStoragePermissions, 3);
            }
        }
    }

    static void onRequestPermissionsResult(HomeActivity activity, int requestCode, int[] grantResults) {
        // Codes other than 2 and 3 match no case, so results for the activity's other requests are
        // ignored here.
        switch (requestCode) {
            case 2: {
                // Below target Android M the results array is not relied on. The permission is
                // checked again and, if it is still missing, only the snackbar is hidden.
                if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
                    activity.hideSnackbar();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.refreshHome();
                } else {
                    // A denial with no rationale left, as after a permanent denial, shows the
                    // snackbar; a plain denial hides it.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                        activity.showSnackbar();
                    } else {
                        activity.hideSnackbar();
                    }
                }
                break;
            }
            case 3: {
                if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, itemStoragePermissions)) {
                    activity.hideSnackbar();
                    // This early return also skips the clearing of pendingRequest at the end of
                    // the case.
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // Null when no item request is pending, for example after an earlier result
                    // already cleared it.
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, itemStoragePermissions)) {
                        activity.showSnackbar();
                    } else {
                        activity.hideSnackbar();
                    }
                }
                pendingRequest = null;
                break;
            }
        }
    }

    /**
     * Rationale callback for the refresh flow. It keeps the activity weakly and does nothing once
     * the activity is gone.
     */
    private static final class HomePermissionCallback implements PermissionRequest {
        private final WeakReference<HomeActivity> activityRef;

        private HomePermissionCallback(HomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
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
     * Rationale callback and pending action for the item flow. grant() opens the stored item if the
     * activity still exists.
     */
    private static final class HomePermissionRequest implements GrantableRequest {
        private final WeakReference<HomeActivity> activityRef;
        private final DetailEvent item;

        private HomePermissionRequest(HomeActivity activity, DetailEvent item) {
            this.activityRef = new WeakReference<>(activity);
            this.item = item;
        }

        @Override
        public void proceed() {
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
        public void grant() {
            final HomeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.openFile(item);
        }
    }
}
