package com.solvador.mfadvisor.presentationOutput.pages;

import android.Manifest;
import android.content.Context;
import android.os.Build;

final class PresentationPermissions {

    private static final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void handlePermissionResult(CombinedPresentationFragment fragment, int requestCode, int[] grantedResults) {

        // storage permission request
        if (requestCode == 2) {
            if (c.a.c_2.a(fragment.l()) < Build.VERSION_CODES.M) {
                if (!c.a.c_2.a((Context) fragment.l(), storagePermissions)) {
                    fragment.hideCoordinator();
                    return;
                }
            }

            //Continue with the export when storage permission was granted
            boolean gotPermissions = c.a.c_2.a(grantedResults);
            if (gotPermissions) {
                // Once permission is granted, the export dialog opens immediately.
                fragment.promptExport();
            } else if (!c.a.c_2.a(fragment.l(), storagePermissions)) {
                // showCoordinator passes true to the snackbar helper and hideCoordinator passes
                // false.
                fragment.showCoordinator();
            } else {
                fragment.hideCoordinator();
            }
        }
    }
}
