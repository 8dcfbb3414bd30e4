/*
 * Deletes files in the app content directory and the PDF directory whose names are not keys in the
 * content key map from ContentRepository. It is a single static pass that DailySyncJob calls after
 * each daily download.
 */
package com.solvador.sync.job;

import android.content.Context;

import com.solvador.core.dao.ContentRepository;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.Tracker;

import java.io.File;
import java.util.HashMap;

public class StaleFileCleaner {

    public static void deleteStaleFiles(Context context){

        // Only the keys matter: a file survives when its exact name is a key, whatever the Boolean
        // value is.
        HashMap<String,Boolean> contentKeyMap = new ContentRepository().getContentKeyMap(context);
        File[] appContentFileList = AppUtils.getAppContentDirectory(context).listFiles();
        File[] appPdfFileList = AppUtils.getPdfDirectory().listFiles();

        // listFiles returns null when the path is not a directory or cannot be read; that
        // directory is then skipped.
        if (appContentFileList != null) {
            for (File file : appContentFileList) {
                if(!contentKeyMap.containsKey(file.getName())){
                    // The result of delete is ignored, so the event is tracked even if the file
                    // remains.
                    file.delete();
                    Tracker.trackEvent("Delete Service",file.getName());
                }
            }
        }
        if (appPdfFileList != null) {
            for (File file : appPdfFileList) {
                if(!contentKeyMap.containsKey(file.getName())){
                    file.delete();
                    Tracker.trackEvent("Delete Service",file.getName());
                }
            }
        }

    }
}
