/*
 * Opens VideoActivity for result with request code 100, passing the record under "pojo" and the
 * directory name under "dir_name", which becomes "Direct" when none is given.
 */
package com.solvador.videos;

import android.app.Activity;
import android.content.Intent;

import com.solvador.core.model.VideoRecord;
import com.solvador.videos.activity.VideoActivity;

public class VideoLauncher {

    public static String apiKey = "YOUR_API_KEY";

    public static void launch(Activity activity, VideoRecord item, String dirName) {
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra("pojo", item);
        intent.putExtra("dir_name", null!=dirName ? dirName : "Direct");
        activity.startActivityForResult(intent, 100);
    }
}
