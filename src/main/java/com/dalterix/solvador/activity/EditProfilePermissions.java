/*
 * Gates a profile refresh behind the external-storage write permission. requestStoragePermission
 * refreshes at once when the permission is held, and otherwise shows the activity's rationale with
 * a callback or asks the system directly. The activity must pass its permission result to
 * onRequestPermissionsResult, which refreshes on a grant and manages the snackbar on a denial.
 */
package com.dalterix.solvador.activity;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class EditProfilePermissions {
    private static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    static void requestStoragePermission(EditProfileActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.refreshProfile();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                activity.showPermissionRationale(new EditProfilePermissionCallback(activity));
            } else {
                // Request code 1 must match the code tested in onRequestPermissionsResult and in
                // the callback's proceed().
                ActivityCompat.requestPermissions(activity, storagePermissions, 1);
            }
        }
    }

    static void onRequestPermissionsResult(EditProfileActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            // For apps targeting below Android M the grant results are not relied on. The real
            // permission state is checked instead, and if it is still missing only the snackbar is
            // hidden.
            if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
                activity.hideSnackbar();
                return;
            }
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.refreshProfile();
            } else {
                // When the system would no longer show a rationale, as after a permanent denial,
                // the snackbar is shown; a plain denial hides it.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                    activity.showSnackbar();
                } else {
                    activity.hideSnackbar();
                }
            }
        }
    }

    /**
     * Rationale callback that holds the activity through a weak reference, so the rationale does
     * not keep the activity alive. Both methods do nothing once the activity has been collected.
     */
    private static final class EditProfilePermissionCallback implements PermissionRequest {
        private final WeakReference<EditProfileActivity> activityRef;

        private EditProfilePermissionCallback(EditProfileActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            final EditProfileActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }

        @Override
        public void cancel() {
            final EditProfileActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.hideSnackbar();
        }
    }
}
