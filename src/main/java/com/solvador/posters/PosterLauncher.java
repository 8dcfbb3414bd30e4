/*
 * Opens the poster display screen for the given poster and directory name, falling back to
 * "Direct" when none is given, and awaits its result under request code 100.
 */
package com.solvador.posters;

import android.app.Activity;
import android.content.Intent;

import com.solvador.core.model.PosterRecord;
import com.solvador.posters.activity.PosterDisplayActivity;

public class PosterLauncher {
	public static void launch(Activity activity, PosterRecord poster, String dirName) {
		Intent intent = new Intent(activity, PosterDisplayActivity.class);
		intent.putExtra("poster_id", poster);
		intent.putExtra("dir_name", dirName != null ? dirName : "Direct");
		activity.startActivityForResult(intent, 100);
	}
}
