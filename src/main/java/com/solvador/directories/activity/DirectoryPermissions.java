/*
 * Runs the storage permission flow for DirectoryActivity. A request method first checks whether
 * the permission is held; if not, it either shows a rationale with a callback or asks the system
 * directly. handlePermissionResult then acts on the answer according to the request code. The file
 * flow keeps its callback in a static field between the request and the result. Both callbacks
 * hold the activity through a WeakReference, so a collected activity is skipped.
 */
package com.solvador.directories.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import com.solvador.core.bus.events.DetailEvent;
import com.solvador.directories.binding.DirectoryHelper;

import java.lang.ref.WeakReference;

/**
 * Permission methods for {@link DirectoryActivity}
 */
final class DirectoryPermissions {
    /**
     * Both arrays name the same permission but are kept separate, one for each request code.
     */
    private final static String[] storagePermissions = { "android.permission.WRITE_EXTERNAL_STORAGE" };

    private final static String[] fileStoragePermissions = { "android.permission.WRITE_EXTERNAL_STORAGE" };

    /**
     * Set when a file is requested without the permission and cleared after most code 1 results; a
     * newer file request overwrites it, so only the latest file is opened.
     */
    private static GrantableRequest pendingCallback;

    /**
     * Request storage permission for sync or update permission
     *
     * @param activity  Current activity
     */
    static void requestStorage(DirectoryActivity activity) {
        // When the permission is already held, the sync is tried at once without any prompt.
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.reloadIfNeeded();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                activity.showPermissionRationale(new StorageRationaleCallback(activity));
            } else {
                ActivityCompat.requestPermissions(activity, storagePermissions, 0);
            }
        }
    }

    static void requestStorageForFile(DirectoryActivity activity, DetailEvent event) {
        if (PermissionUtils.hasSelfPermissions(activity, fileStoragePermissions)) {
            activity.openFile(event);
        } else {
            // Stored before either branch so the result handler can replay it; the rationale path
            // gives the same object to the dialog.
            pendingCallback = new FilePermissionCallback(activity, event);
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, fileStoragePermissions)) {
                activity.showPermissionRationale(pendingCallback);
            } else {
                ActivityCompat.requestPermissions(activity, fileStoragePermissions, 1);
            }
        }
    }

    /**
     * Handles the result of a permission request: on success the requested action runs,
     * otherwise the storage permission snackbar is updated.
     *
     * @param activity  Current activity
     * @param requestCode  code with which permission was requested
     * @param grantResults  results of permission requests
     */
    static void handlePermissionResult(DirectoryActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Apps targeting SDK below 23 get their permissions at install time, so a
                // permission missing here only hides the snackbar and the grant results are not
                // checked.
                if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
                    activity.hideCoordinatorOverlay();
                    break;
                } else {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        activity.reloadIfNeeded();
                    } else {
                        // If the system will no longer show a rationale, the user has asked not to
                        // be prompted again, so the snackbar is shown; otherwise it is hidden.
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                            activity.showCoordinatorOverlay();
                        } else {
                            activity.hideCoordinatorOverlay();
                        }
                    }
                }
                break;

            case 1:
            // The same checks as for code 0, except that a grant opens the pending file instead of
            // starting a sync.
            if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, fileStoragePermissions)) {
                    activity.hideCoordinatorOverlay();
                    break;
                } else {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        // Replays the stored request through FilePermissionCallback.grant, which opens
                        // the file if the activity still exists.
                        if (pendingCallback != null) {
                            pendingCallback.grant();
                        }
                    } else {
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, fileStoragePermissions)) {
                            activity.showCoordinatorOverlay();
                        } else {
                            activity.hideCoordinatorOverlay();
                        }
                    }
                }

                // Reached after a grant or a denial; the early break above for targets below 23
                // skips this line and leaves the callback set until the next file request.
                pendingCallback = null;
                break;

            case DirectoryHelper.permissionRequestCode:
                // Asked by DirectoryHelper.downloadItem: a grant carries on with that download.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    DirectoryHelper.resumeDownload(activity);
                }
                break;
        }
    }

    /**
     * Callback for the rationale shown before requesting storage permission for sync
     */
    private static final class StorageRationaleCallback implements PermissionRequest {
        private final WeakReference<DirectoryActivity> activityRef;

        private StorageRationaleCallback(DirectoryActivity activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * proceed is the positive choice: it asks again with code 0, so the answer comes back to
         * handlePermissionResult.
         */
        @Override  public void proceed() {
            DirectoryActivity activity = this.activityRef.get();
            // The reference is empty once the activity has been collected, and the callback then
            // does nothing.
            if (activity == null) {
                return;
            }
            // user accepted the rationale, so request the permission
            ActivityCompat.requestPermissions(
                activity,
                DirectoryPermissions.storagePermissions,
                0);
        }

        @Override  public void cancel() {
            DirectoryActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            // Declining the rationale only hides the snackbar; no request is made.
            activity.hideCoordinatorOverlay();
        }
    }

    private static final class FilePermissionCallback implements GrantableRequest {
        private final WeakReference<DirectoryActivity> activityRef;
        private final DetailEvent fileEvent;

        private FilePermissionCallback(DirectoryActivity activity, DetailEvent fileEvent) {
            super();
            this.activityRef = new WeakReference<>(activity);
            this.fileEvent = fileEvent;
        }

        /**
         * Asks again with code 1, so on a grant handlePermissionResult replays this same object
         * through grant.
         */
        @Override public void proceed() {
            DirectoryActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            // user accepted the rationale, so request the permission
            ActivityCompat.requestPermissions(
                activity,
                DirectoryPermissions.fileStoragePermissions,
                1);
        }

        @Override public void cancel() {
            DirectoryActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            activity.hideCoordinatorOverlay();
        }

        /**
         * Opens the file captured when the request was made, not whatever is shown at the moment
         * of the grant.
         */
        @Override public void grant() {
            DirectoryActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            activity.openFile(fileEvent);
        }
    }
}
