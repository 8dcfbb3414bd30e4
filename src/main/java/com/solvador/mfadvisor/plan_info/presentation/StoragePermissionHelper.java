/*
 * Runs the storage-permission steps in front of the PDF rename dialog of
 * PresentationOutputFragment, all for WRITE_EXTERNAL_STORAGE under request code 0.
 * requestStoragePermission goes straight to onFileNameClicked when the permission is held, shows
 * the rationale dialog when Android asks for one, and otherwise requests the permission.
 * handlePermissionResult takes the answer that arrives through the fragment's
 * onRequestPermissionsResult.
 */
package com.solvador.mfadvisor.plan_info.presentation;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class StoragePermissionHelper {

    private static final String[] STORAGE_PERMISSIONS = {
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    static void requestStoragePermission(PresentationOutputFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), STORAGE_PERMISSIONS)) {
            fragment.onFileNameClicked();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), STORAGE_PERMISSIONS)) {
            fragment.showPermissionRationale(new RationaleCallback(fragment));
        } else {
            fragment.requestPermissions(STORAGE_PERMISSIONS, 0);
        }
    }

    static void handlePermissionResult(PresentationOutputFragment fragment,
                                       int requestCode, int[] grantResults) {
        if (requestCode != 0) {
            return;
        }
        // For a target SDK below 23 the grant results are not relied on; the permission itself is
        // checked, and if it is missing the flow ends.
        if (PermissionUtils.getTargetSdkVersion(fragment.getActivity()) < 23) {
            if (!PermissionUtils.hasSelfPermissions(fragment.getActivity(), STORAGE_PERMISSIONS)) {
                fragment.hideSnackbar();
                return;
            }
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            fragment.onFileNameClicked();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), STORAGE_PERMISSIONS)) {
            fragment.hideSnackbar();
        } else {
            fragment.showSnackbar();
        }
    }


    private static final class RationaleCallback implements PermissionRequest {

        /**
         * A weak reference lets the fragment be collected while the dialog still holds this
         * callback; both methods then do nothing.
         */
        private final WeakReference<PresentationOutputFragment> fragmentRef;

        private RationaleCallback(PresentationOutputFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void proceed() {
            PresentationOutputFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.requestPermissions(STORAGE_PERMISSIONS, 0);
        }

        @Override
        public void cancel() {
            PresentationOutputFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.hideSnackbar();
        }
    }
}
