/*
 * Runs the storage-permission flow before a PDF is saved from a PlanInfoFragment. requestSave goes
 * straight to the file-name prompt, shows a rationale dialog, or asks the system, always with
 * request code 1. handleResult interprets the answer, which the fragment forwards from
 * onRequestPermissionsResult, and reports refusals through the fragment's snackbar methods.
 */
package com.solvador.mfadvisor.plan_info.presentation;


import java.lang.ref.WeakReference;

final class PermissionHelper {

    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    static void requestSave(PlanInfoFragment fragment) {
        if (hasPermission(fragment)) {
            fragment.promptFileName();
        } else if (shouldShowRationale(fragment)) {
            fragment.showPermissionRationale(new PermissionCallback(fragment));
        } else {
            requestPermission(fragment);
        }
    }

    /**
     * Results carrying any other request code are ignored.
     */
    static void handleResult(PlanInfoFragment fragment, int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            // Below target SDK 23 the grant results are not reliable, so check the permission directly
            if (permissions.dispatcher.PermissionUtils.getTargetSdkVersion(fragment.getActivity()) < 23 && !hasPermission(fragment)) {
                fragment.hideProgress();
            } else if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                fragment.promptFileName();
            } else {
                // After a denial, a false rationale check means the system will no longer show the
                // prompt, so that case gets showProgress, while a denial that can still be asked
                // again gets hideProgress.
                if (shouldShowRationale(fragment)) {
                    fragment.hideProgress();
                } else {
                    fragment.showProgress();
                }
            }
        }
    }

    private static boolean hasPermission(PlanInfoFragment fragment) {
        return permissions.dispatcher.PermissionUtils.hasSelfPermissions(fragment.getActivity(), PERMISSIONS);
    }

    private static void requestPermission(PlanInfoFragment fragment) {
        fragment.requestPermissions(PERMISSIONS, 1);
    }

    private static boolean shouldShowRationale(PlanInfoFragment fragment) {
        return permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), PERMISSIONS);
    }

    /**
     * Handed to the rationale dialog: proceed asks the system for the permission, and cancel
     * reports the refusal through the fragment.
     */
    private static final class PermissionCallback implements permissions.dispatcher.PermissionRequest {

        /**
         * Held weakly so a pending dialog does not keep the fragment alive; if the fragment has
         * been collected, both callbacks do nothing.
         */
        private final WeakReference<PlanInfoFragment> fragmentRef;

        private PermissionCallback(PlanInfoFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void proceed() {
            PlanInfoFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            requestPermission(fragment);
        }

        @Override
        public void cancel() {
            PlanInfoFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.hideProgress();
        }
    }
}
