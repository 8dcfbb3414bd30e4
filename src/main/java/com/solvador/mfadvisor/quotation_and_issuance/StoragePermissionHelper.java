/*
 * Gates two actions of QuotationOutputActivity, starting the policy download and sharing the PDF,
 * behind WRITE_EXTERNAL_STORAGE using PermissionsDispatcher utilities. Each request method either
 * runs its action at once, shows a rationale through a retry object, or requests the permission
 * with its own request code (4 for download, 5 for share). The activity passes the result back to
 * onPermissionResult, which picks the branch by that code. The retry objects hold the activity
 * weakly, so a pending rationale does not keep it alive.
 */
package com.solvador.mfadvisor.quotation_and_issuance;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class StoragePermissionHelper {

    /**
     * Both arrays hold the same single permission; each is paired with one request code.
     */
    private static final String[] storagePermissionsFour = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] storagePermissionsFive = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Already granted means the download starts now. If a rationale should be shown, the activity
     * shows it with a retry object. Otherwise the system request is made with code 4.
     */
    static void requestStoragePermission(QuotationOutputActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissionsFour)) {
            activity.startPolicyDownload();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissionsFour)) {
            activity.showPermissionRationale(new StoragePermissionRetryA(activity));
        } else {
            ActivityCompat.requestPermissions(activity, storagePermissionsFour, 4);
        }
    }

    /**
     * Same decision as requestStoragePermission, but the action is sharing the PDF and the request
     * code is 5.
     */
    static void requestStoragePermissionAlt(QuotationOutputActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissionsFive)) {
            activity.sharePdf();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissionsFive)) {
            activity.showPermissionRationale(new StoragePermissionRetryB(activity));
        } else {
            ActivityCompat.requestPermissions(activity, storagePermissionsFive, 5);
        }
    }

    // Request codes 4 and 5 match the requests issued above.
    static void onPermissionResult(QuotationOutputActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 4:
                // With a target SDK of M or later, or when the permission is already held, the
                // grant results decide. A grant runs the action. A denial with no rationale to
                // show enables the coordinator layout, and any other denial disables it. Below M
                // without the permission, the layout is disabled. Codes other than 4 and 5 are
                // ignored.
                if (PermissionUtils.getTargetSdkVersion(activity) >= Build.VERSION_CODES.M || PermissionUtils.hasSelfPermissions(activity, storagePermissionsFour)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        activity.startPolicyDownload();
                    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissionsFour)) {
                        activity.enableCoordinatorLayout();
                    } else {
                        activity.disableCoordinatorLayout();
                    }
                } else {
                    activity.disableCoordinatorLayout();
                }
                break;
            case 5:
                if (PermissionUtils.getTargetSdkVersion(activity) >= Build.VERSION_CODES.M || PermissionUtils.hasSelfPermissions(activity, storagePermissionsFive)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        activity.sharePdf();
                    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissionsFive)) {
                        activity.enableCoordinatorLayout();
                    } else {
                        activity.disableCoordinatorLayout();
                    }
                } else {
                    activity.disableCoordinatorLayout();
                }
                break;
        }
    }

    /**
     * Rationale callback for the download request: proceed re-issues the code-4 request and cancel
     * disables the coordinator layout.
     */
    private static final class StoragePermissionRetryA implements PermissionRequest {
        private final WeakReference<QuotationOutputActivity> activityRef;

        private StoragePermissionRetryA(QuotationOutputActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            QuotationOutputActivity activity = activityRef.get();
            // The activity may already have been collected, for example after it was destroyed;
            // then the callback does nothing.
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, storagePermissionsFour, 4);
        }

        @Override
        public void cancel() {
            QuotationOutputActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.disableCoordinatorLayout();
        }
    }

    /**
     * Rationale callback for the share request, with the same behaviour as StoragePermissionRetryA
     * but using request code 5.
     */
    private static final class StoragePermissionRetryB implements PermissionRequest {
        private final WeakReference<QuotationOutputActivity> activityRef;

        private StoragePermissionRetryB(QuotationOutputActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            QuotationOutputActivity activity = activityRef.get();
            // A collected activity makes proceed a no-op instead of requesting on a dead screen.
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, storagePermissionsFive, 5);
        }

        @Override
        public void cancel() {
            QuotationOutputActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.disableCoordinatorLayout();
        }
    }
}
