/*
 * Shows one video above a list of the others. onCreate sets up the RecyclerView and calls show
 * with the record from the "pojo" extra. show rebuilds the items and replaces the adapter. Taps
 * arrive as sticky bus events: an info tap opens the current video in a chooser, and a more-video
 * tap calls show again, so the screen switches videos without starting a new activity.
 */
package com.solvador.videos.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.MoreVideoTapEvent;
import com.solvador.core.config.ServerSettings;
import com.solvador.core.dao.VideoMetaAccess;
import com.solvador.core.model.VideoRecord;
import com.solvador.sync.ui.SyncActivity;
import com.solvador.videos.R;
import com.solvador.videos.adapter.VideoAdapter;
import com.solvador.videos.adapter.VideoInfoItem;
import com.solvador.videos.event.VideoInfoTapEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the video record from the "pojo" extra through VideoAdapter: its details with a play
 * action, then the other videos, each of which is shown here in turn when tapped.
 */
public class VideoActivity extends SyncActivity {

    /**
     * Always the record last passed to show; the play handler reads it.
     */
    private VideoRecord video;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.video_activity_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The starting intent must carry a VideoRecord under "pojo", because show calls getTitle
        // on it at once.
        show((VideoRecord) getIntent().getSerializableExtra("pojo"));
    }

    private void show(VideoRecord video) {
        this.video = video;
        getSupportActionBar().setTitle(video.getTitle());
        ArrayList<Object> items = new ArrayList<>();
        items.add(new VideoInfoItem(video));
        ArrayList<VideoRecord> others = new VideoMetaAccess().getAllVideos(this);
        // Walks backwards so that removing an element doesn't shift the indices still to visit;
        // every record with the shown id is dropped, including duplicates.
        for (int i = others.size() - 1; i >= 0; i--) {
            if (others.get(i).getId() == video.getId()) {
                others.remove(i);
            }
        }
        // Any object other than a record or its info item becomes the "more videos" heading.
        if (!others.isEmpty()) {
            items.add(getString(R.string.more_videos));
            items.addAll(others);
        }
        recyclerView.setAdapter(new VideoAdapter(this, items));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onVideoInfoTap(VideoInfoTapEvent event) {
        // Sticky events stay on the bus and are delivered again to any subscriber that registers
        // later, so each one is removed as soon as it is handled.
        EventBusProvider.getBus().removeStickyEvent(event);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(ServerSettings.url(video.getContentUrl())), "video/*");
        startActivity(Intent.createChooser(intent, video.getTitle()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMoreVideoTap(MoreVideoTapEvent event) {
        EventBusProvider.getBus().removeStickyEvent(event);
        show(event.getVideo());
    }
}
