/*
 * Gates two actions of PosterDisplayActivity behind WRITE_EXTERNAL_STORAGE: sharing uses request
 * code 0 and image element editing uses code 1. Each request method runs the action at once if
 * access is held, shows the activity's rationale dialog with a callback whose proceed issues the
 * system request, or requests directly. The system answer comes back through the activity's
 * onRequestPermissionsResult into handlePermissionResult, which runs the action or shows or hides
 * the storage notice. The image edit path keeps its callback in pendingCallback so the tapped
 * element survives until the answer arrives.
 */
package com.solvador.posters.activity;


import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;
import com.solvador.posters.display.ImageElementTag;

import java.lang.ref.WeakReference;

final class StoragePermissions {

    /**
     * Static, so only one image edit request can be pending at a time; a newer request replaces
     * the older one, and code 0 never uses it.
     */
    private static GrantableRequest pendingCallback;

    private static final String[] shareStoragePermissions = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] imageStoragePermissions = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void requestSharePermission(PosterDisplayActivity activity) {

        if (PermissionUtils.hasSelfPermissions(activity, shareStoragePermissions)) {
            activity.onStoragePermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, shareStoragePermissions)) {
            // No stored callback is needed here, because granting share access only calls
            // onStoragePermissionGranted on the activity.
            activity.showStorageRationale(new StoragePermissionCallback(activity));
        } else {

            // request the permission.
            android.support.v4.app.ActivityCompat.requestPermissions(activity, shareStoragePermissions, 0);
        }
    }

    static void requestImageEditPermission(PosterDisplayActivity activity, final ImageElementTag tag) {

        if (PermissionUtils.hasSelfPermissions(activity, imageStoragePermissions)) {
            activity.openImageEditor(tag);
        } else {
            // Stored before branching, so the result handler can reach the tag whether the request
            // goes through the rationale dialog or straight to the system.
            pendingCallback = new ImageEditPermissionCallback(activity, tag);
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, imageStoragePermissions)) {
                activity.showStorageRationale(pendingCallback);
            } else {
                android.support.v4.app.ActivityCompat.requestPermissions(activity, imageStoragePermissions, 1);
            }
        }
    }

    static void handlePermissionResult(PosterDisplayActivity activity, int requestCode,
                                       int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Below target SDK 23 the grant results are not reliable, so check the permission itself
                if (PermissionUtils.getTargetSdkVersion(activity) < 23 &&
                    !PermissionUtils.hasSelfPermissions(activity, shareStoragePermissions)) {
                    activity.hideCoordinatorNotice();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onStoragePermissionGranted();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, shareStoragePermissions)) {
                    activity.hideCoordinatorNotice();
                } else {
                    activity.showCoordinatorNotice();
                }
                break;
            case 1:
                if (PermissionUtils.getTargetSdkVersion(activity) < 23 &&
                    !PermissionUtils.hasSelfPermissions(activity, imageStoragePermissions)) {
                    activity.hideCoordinatorNotice();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingCallback != null) pendingCallback.grant();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, imageStoragePermissions)) {
                    activity.hideCoordinatorNotice();
                } else {
                    activity.showCoordinatorNotice();
                }
                // Cleared after every granted or denied result, so a later result cannot act on an
                // old tag.
                pendingCallback = null;
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly, so a pending dialog callback keeps no destroyed activity alive
     * and does nothing once it is gone.
     */
    private static final class StoragePermissionCallback implements PermissionRequest {
        private final WeakReference<PosterDisplayActivity> activityRef;

        private StoragePermissionCallback(PosterDisplayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            PosterDisplayActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            android.support.v4.app.ActivityCompat.requestPermissions(activity,
                    shareStoragePermissions,
                    0);
        }

        @Override
        public void cancel() {
            PosterDisplayActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.hideCoordinatorNotice();
        }
    }

    /**
     * Works like the share callback, plus grant, which handlePermissionResult calls after a code 1
     * grant to open the editor for the remembered tag.
     */
    private static final class ImageEditPermissionCallback implements GrantableRequest {

        private final WeakReference<PosterDisplayActivity> activityRef;
        private final ImageElementTag imageElement;

        private ImageEditPermissionCallback(final PosterDisplayActivity activity, final ImageElementTag tag) {
            activityRef = new WeakReference<>(activity);
            imageElement = tag;
        }

        @Override
        public void proceed() {
            PosterDisplayActivity activity = activityRef.get();
            if (activity == null) return;
            android.support.v4.app.ActivityCompat.requestPermissions(activity,
                    imageStoragePermissions,
                    1);
        }

        @Override
        public void cancel() {
            PosterDisplayActivity activity = activityRef.get();
            if (activity == null) return;
            activity.hideCoordinatorNotice();
        }

        @Override
        public void grant() {
            PosterDisplayActivity activity = activityRef.get();
            if (activity == null) return;
            activity.openImageEditor(imageElement);
        }
    }
}
