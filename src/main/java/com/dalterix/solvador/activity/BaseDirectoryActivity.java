/*
 * A searchable directory screen. Loading and filtering run in DirectoryActions on background
 * threads, which receive either this activity or its lists, and results come back as event-bus
 * events handled on the main thread. The activity is registered on the bus only between onStart
 * and onStop. Sticky sync and content events are removed as they arrive, so they are handled once.
 * Back first clears a non-blank search and only leaves the screen when the field is blank.
 */
package com.dalterix.solvador.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dalterix.solvador.rows.SearchListLoadedEvent;
import com.dalterix.solvador.utility.DirectoryActions;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.ContentLoadedEvent;
import com.solvador.core.bus.events.DetailEvent;
import com.solvador.core.bus.events.SyncStateEvent;
import com.solvador.core.model.VideoRecord;
import com.solvador.core.model.PosterRecord;
import com.solvador.core.model.DirectoryRecord;
import com.solvador.core.model.PdfRecord;
import com.solvador.core.display.AppUtils;
import com.solvador.covermore.R;
import com.solvador.directories.DirectoryLauncher;
import com.solvador.directories.adapter.DirectoryStripAdapter;
import com.solvador.directories.binding.DirectoryHelper;
import com.solvador.directories.event.DirectoryOpenEvent;
import com.solvador.directories.event.PosterEvent;
import com.solvador.directories.event.VideoEvent;
import com.solvador.directories.model.DirectorySection;
import com.solvador.posters.PosterLauncher;
import com.solvador.videos.VideoLauncher;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseDirectoryActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The lists are written here only through the public setters. filterDirectories receives them
     * as arguments.
     */
    private ArrayList<DirectorySection> directoryList;
    private ArrayList<DirectorySection> filteredDirectories;
    private ArrayList<PosterRecord> posterList;
    private ArrayList<DirectoryRecord> folderList;
    private ArrayList<PdfRecord> pdfList;
    private ArrayList<VideoRecord> videoList;
    private View clearButton;
    /**
     * Set to true in initViews and otherwise only exposed through the accessors.
     */
    private boolean loaded;
    private ProgressDialog progressDialog;
    private DirectoryActions dataLoader;
    private EditText searchField;

    /**
     * Dereferenced in onSearchListLoaded, so it must be set through setDirectoryAdapter before a
     * SearchListLoadedEvent arrives.
     */
    private DirectoryStripAdapter directoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sticky events posted while the activity was stopped are delivered at this registration.
        EventBusProvider.getBus().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate. dataLoader already exists
        // by then because initViews created it.
        dataLoader.handleBackPressed(this);
    }

    @Override
    protected void onStop() {
        EventBusProvider.getBus().unregister(this);
        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {

        String text = ((EditText) findViewById(R.id.base_directory_search)).getText().toString();

        // Whitespace-only text counts as empty, so back leaves the screen.
        if (text == null || text.length() == 0 || text.trim().equals("")) {
            super.onBackPressed();
        } else {
            ((EditText) findViewById(R.id.base_directory_search)).setText("");
            AppUtils.hideKeyboard(this);
        }
    }

    private void initViews() {
        setContentView(R.layout.base_directory_recycler_layout);

        clearButton = findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.marketing_materials_title));
        searchField = findViewById(R.id.base_directory_search);
        searchField.addTextChangedListener(searchWatcher);

        // dataLoader is assigned before the thread starts, because the thread and the watcher both
        // dereference it.
        loaded = true;
        dataLoader = new DirectoryActions();
        new Thread(new Runnable() {
            @Override
            public void run() {
                dataLoader.loadDirectories(BaseDirectoryActivity.this);
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchListLoaded(SearchListLoadedEvent event) {
        // Scrolling to position 0 shows a new result set from its start.
        directoryAdapter.notifyDataSetChanged();
        RecyclerView view = findViewById(R.id.genric_directory_recycler_view);
        if (view != null)
            view.scrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSingleImageDownloadEvent(SyncStateEvent event) {
        // Removing the sticky event stops it from being delivered again on the next registration.
        EventBusProvider.getBus().removeStickyEvent(event);
        dataLoader.handleDownloadEvent(this, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gotoDirectory(DirectoryOpenEvent event) {
        DirectoryLauncher.open(this, event.getDirectoryId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gotoPoster(PosterEvent event) {
        PosterLauncher.launch(this, event.getPoster(), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gotoVideo(VideoEvent event) {
        VideoLauncher.launch(this, event.getVideo(), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gotoPdf(DetailEvent event) {
        // A PDF already on the device opens directly. Otherwise it is downloaded.
        if (!AppUtils.openPdfIfExists(this, event.getDetail())) {
            DirectoryHelper.downloadItem(this, event.getDetail(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void contentLoadedEvent(ContentLoadedEvent event) {
        EventBusProvider.getBus().removeStickyEvent(event);
        dataLoader.setupRecyclerView(this);
    }

    /**
     * The previous query text, used to tell whether the query is dropping from two or more
     * characters to fewer.
     */
    String lastQuery = "";

    TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(final CharSequence text, int start, int before, int count) {

            if (text.length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }

            // filtering starts at two characters, or when shrinking back from two or more
            if (text.length() < 2 && lastQuery.length() < 2) {
                lastQuery = text.toString();
                return;
            }

            lastQuery = text.toString();

            // Filtering runs off the main thread on a new thread per qualifying keystroke.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    dataLoader.filterDirectories(text, filteredDirectories, directoryList, posterList, folderList, pdfList, videoList);
                }
            }).start();

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public ArrayList<DirectorySection> getDirectoryList() {
        return directoryList;
    }

    public void setDirectoryList(ArrayList<DirectorySection> genericDirectoryList) {
        this.directoryList = genericDirectoryList;
    }

    public void setDirectoryAdapter(DirectoryStripAdapter directoryAdapter) {
        this.directoryAdapter = directoryAdapter;
    }

    public DirectoryStripAdapter getDirectoryAdapter() {
        return directoryAdapter;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public ArrayList<DirectorySection> getFilteredDirectories() {
        return filteredDirectories;
    }

    public void setFilteredDirectories(ArrayList<DirectorySection> filteredDirectories) {
        this.filteredDirectories = filteredDirectories;
    }

    public ArrayList<PosterRecord> getPosterList() {
        return posterList;
    }

    public void setPosterList(ArrayList<PosterRecord> posterList) {
        this.posterList = posterList;
    }

    public ArrayList<DirectoryRecord> getFolderList() {
        return folderList;
    }

    public void setFolderList(ArrayList<DirectoryRecord> folderList) {
        this.folderList = folderList;
    }

    public ArrayList<PdfRecord> getPdfList() {
        return pdfList;
    }

    public void setPdfList(ArrayList<PdfRecord> pdfList) {
        this.pdfList = pdfList;
    }

    public ArrayList<VideoRecord> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<VideoRecord> videoList) {
        this.videoList = videoList;
    }

    /**
     * Only the clear button registers this listener, so any click clears the search. That fires
     * searchWatcher in turn.
     */
    @Override
    public void onClick(View v) {
        searchField.setText("");
    }
}
