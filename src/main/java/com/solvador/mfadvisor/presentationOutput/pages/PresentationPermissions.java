/*
 * Asks for write access to external storage for the combined presentation and routes the answer
 * back to it. A grant opens the export file name prompt; a refusal shows or hides the fragment's
 * storage snackbar. Request code 2 links the request made here to the result checked here.
 */
package com.solvador.mfadvisor.presentationOutput.pages;

import android.Manifest;
import android.os.Build;

import permissions.dispatcher.PermissionUtils;

final class PresentationPermissions {

    private static final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Export starts from the answer to this request, in handlePermissionResult.
     */
    static void requestStoragePermission(CombinedPresentationFragment fragment) {
        fragment.requestPermissions(storagePermissions, 2);
    }

    static void handlePermissionResult(CombinedPresentationFragment fragment, int requestCode, int[] grantedResults) {

        // storage permission request
        if (requestCode == 2) {
            // For apps targeting below Android M the granted state is read from the context, not
            // the results array; without it the snackbar is hidden and no export starts.
            if (PermissionUtils.getTargetSdkVersion(fragment.getActivity()) < Build.VERSION_CODES.M) {
                if (!PermissionUtils.hasSelfPermissions(fragment.getActivity(), storagePermissions)) {
                    fragment.hideCoordinator();
                    return;
                }
            }

            //Continue with the export when storage permission was granted
            boolean gotPermissions = PermissionUtils.verifyPermissions(grantedResults);
            if (gotPermissions) {
                fragment.promptExport();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), storagePermissions)) {
                fragment.showCoordinator();
            } else {
                fragment.hideCoordinator();
            }
        }
    }
}
