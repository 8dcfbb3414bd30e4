package com.solvador.core.display;

import android.app.Activity;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.RecordListEvent;
import com.solvador.core.dao.ContentRepository;

/**
 * Lists the content files not downloaded yet, of one directory, of the root directory (-10) or
 * of all content (-1), and posts the list as a sticky RecordListEvent.
 */
public class DownloadListFetcher {

    public static void fetch(Activity activity, long directoryId) {
        ContentRepository repository = new ContentRepository();
        EventBusProvider.getBus().postSticky(new RecordListEvent(directoryId == -1
                ? repository.getAllContentGroup(activity) : directoryId == -10 ? repository.getHomeContentGroup(activity)
                : repository.getDirectoryContentGroup(activity, directoryId)));
    }
}
