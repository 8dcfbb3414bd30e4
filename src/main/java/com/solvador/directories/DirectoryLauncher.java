package com.solvador.directories;

import android.app.Activity;
import android.content.Intent;

import com.solvador.directories.activity.DirectoryActivity;

/**
 * Helper for launching a directory
 */
public class DirectoryLauncher {
    /**
     * Open the directory given
     *
     * @param activity  Current activity from which the launch is called
     * @param directoryId  ID of the directory to open
     */
    public static void open(Activity activity, long directoryId) {
        // The extra key "id" must match what the directory screen reads.
        Intent intent = new Intent(activity, DirectoryActivity.class);
        intent.putExtra("id", directoryId);
        // The result returns to the caller with request code 100.
        activity.startActivityForResult(intent, 100);
    }
}
