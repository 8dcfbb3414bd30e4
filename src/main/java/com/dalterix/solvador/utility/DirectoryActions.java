/*
 * Holds the logic behind a directory screen, keeping all its data in lists on a
 * BaseDirectoryActivity. loadDirectories refills those lists from the repositories and posts a
 * sticky ContentLoadedEvent. filterDirectories rebuilds the filtered list from the search text and
 * the flat per-type lists, then posts SearchListLoadedEvent. setupRecyclerView gives the adapter
 * whatever getFilteredDirectories returns when it is called, so calling it before or after
 * loadDirectories decides which list the adapter sees. handleDownloadEvent and handleBackPressed
 * react to sync events and the back key through the same activity state.
 */
package com.dalterix.solvador.utility;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.dalterix.solvador.activity.BaseDirectoryActivity;
import com.dalterix.solvador.rows.SearchListLoadedEvent;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.DetailEvent;
import com.solvador.core.bus.events.ContentLoadedEvent;
import com.solvador.core.bus.events.ItemEvent;
import com.solvador.core.bus.events.SyncStateEvent;
import com.solvador.core.dao.ContentRepository;
import com.solvador.core.dao.DirectoryRepository;
import com.solvador.core.dao.PdfMetaAccess;
import com.solvador.core.dao.PosterMetaAccess;
import com.solvador.core.dao.VideoMetaAccess;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.DialogUtils;
import com.solvador.core.model.BaseRecord;
import com.solvador.core.model.VideoRecord;
import com.solvador.core.model.PosterRecord;
import com.solvador.core.model.DirectoryRecord;
import com.solvador.core.model.PdfRecord;
import com.solvador.covermore.R;
import com.solvador.directories.adapter.DirectoryStripAdapter;
import com.solvador.directories.binding.DirectoryViewBinder;
import com.solvador.directories.event.PosterEvent;
import com.solvador.directories.model.DirectorySection;

import java.util.ArrayList;

public class DirectoryActions {

    /**
     * Sections always appear in the order Posters, PDFs, Folders, Videos.
     */
    public synchronized void filterDirectories(CharSequence charSequence, ArrayList<DirectorySection> filteredDirectories, ArrayList<DirectorySection> directoryList, ArrayList<PosterRecord> posterList, ArrayList<DirectoryRecord> folderList, ArrayList<PdfRecord> pdfList, ArrayList<VideoRecord> videoList){
        // The output list is cleared on every call, so results never pile up across searches. The
        // method is synchronized per instance, so two filters cannot interleave on it.
        filteredDirectories.clear();

        // Filtering starts at two characters that are not all whitespace. "a" or "   " restores
        // the full directory list. "  a" filters, but matches against the untrimmed text, so the
        // two leading spaces must appear in the title. Matching is a case-insensitive substring
        // test: "ab" matches "Lab Report".
        if(charSequence.length()>=2 && !charSequence.toString().trim().equals("")) {

            ArrayList<BaseRecord> posterItems = new ArrayList<>();
            for (PosterRecord poster : posterList) {
                if (poster.getTitle().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                    posterItems.add(poster);
                }
            }

            if (!posterItems.isEmpty()) {
                // Search sections use id 0 and an empty subtitle. Any type with no match is left
                // out completely.
                filteredDirectories.add(new DirectorySection(0, "Posters", "", posterItems));
                // A fresh list is started so the next section does not share or extend this one.
                // When nothing matched, the same empty list is reused.
                posterItems = new ArrayList<>();
            }

            for (PdfRecord pdf : pdfList) {
                if (pdf.getTitle().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                    posterItems.add(pdf);
                }
            }

            if (!posterItems.isEmpty()) {
                filteredDirectories.add(new DirectorySection(0, "PDFs", "", posterItems));
                posterItems = new ArrayList<>();
            }

            for (DirectoryRecord folder : folderList) {
                if (folder.getTitle().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                    posterItems.add(folder);
                }
            }

            if (!posterItems.isEmpty()) {
                filteredDirectories.add(new DirectorySection(0, "Folders", "", posterItems));
                posterItems = new ArrayList<>();
            }

            for (VideoRecord video : videoList) {
                if (video.getTitle().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                    posterItems.add(video);
                }
            }

            if (!posterItems.isEmpty()) {
                filteredDirectories.add(new DirectorySection(0, "Videos", "", posterItems));
            }

        }
        else{
            filteredDirectories.addAll(directoryList);
        }

        // Posted in both branches, so listeners refresh even when the full list was restored.
        EventBusProvider.getBus().post(new SearchListLoadedEvent());
    }

    public void loadDirectories(BaseDirectoryActivity baseDirectoryActivity){
        // Every list is replaced with a new empty one first, so calling this again does not
        // duplicate entries.
        baseDirectoryActivity.setDirectoryList(new ArrayList<DirectorySection>());
        baseDirectoryActivity.setFilteredDirectories(new ArrayList<DirectorySection>());
        baseDirectoryActivity.setPosterList(new ArrayList<PosterRecord>());
        baseDirectoryActivity.setFolderList(new ArrayList<DirectoryRecord>());
        baseDirectoryActivity.setPdfList(new ArrayList<PdfRecord>());
        baseDirectoryActivity.setVideoList(new ArrayList<VideoRecord>());

        ArrayList<BaseRecord> baseRecords = new ArrayList<BaseRecord>();

        ContentRepository repository = new ContentRepository();
        ArrayList<BaseRecord> posters = repository.getAllPosters(baseDirectoryActivity.getApplicationContext());
        for(int i = 0; i < posters.size(); i++) {
            BaseRecord record = posters.get(i);
            // Records of content type 1 act as groups. Each is expanded through getPoster into its
            // own section titled by the record, and skipped if it yields nothing. Other records
            // collect into one trailing "Other Items" section. For example, [group A with 2 items,
            // item X, group B with 0 items] gives sections "A" and "Other Items" holding X.
            if(record.getContentType() == 1) {
                ArrayList<BaseRecord> filteredPosters= repository.getPoster(baseDirectoryActivity.getApplicationContext(), record.getId());
                if(filteredPosters.size() != 0) {
                    baseDirectoryActivity.getDirectoryList().add(new DirectorySection(record.getId(), record.getTitle(), record.getSubtitle(), filteredPosters));
                }

            } else {
                baseRecords.add(record);
            }
        }

        if(baseRecords.size() > 0) {
            baseDirectoryActivity.getDirectoryList().add(new DirectorySection(0, "Other Items", "", baseRecords));
        }

        // The filtered list starts as the full directory list, so the screen shows everything
        // until a search narrows it.
        baseDirectoryActivity.getFilteredDirectories().addAll(baseDirectoryActivity.getDirectoryList());

        // These flat per-type lists are the sources that filterDirectories searches.
        baseDirectoryActivity.getPosterList().addAll(new PosterMetaAccess().getAllPosters(baseDirectoryActivity));

        baseDirectoryActivity.getFolderList().addAll(new DirectoryRepository().getDirectories(baseDirectoryActivity));

        baseDirectoryActivity.getPdfList().addAll(new PdfMetaAccess().getAllPdfs(baseDirectoryActivity));

        baseDirectoryActivity.getVideoList().addAll(new VideoMetaAccess().getAllVideos(baseDirectoryActivity));

        // Sticky, so subscribers that register later still receive it.
        EventBusProvider.getBus().postSticky(new ContentLoadedEvent());

    }

    //Setup Actions
    public void setupRecyclerView(final BaseDirectoryActivity baseDirectoryActivity) {
        RecyclerView recyclerView = (RecyclerView) baseDirectoryActivity.findViewById(R.id.genric_directory_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(baseDirectoryActivity);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);

        // Keeps up to 20 off-screen item views bound instead of sending them back to the shared
        // pool.
        recyclerView.setItemViewCacheSize(20);

        DirectoryViewBinder.applyLayoutAnimation(recyclerView);

        DirectoryStripAdapter adapter = new DirectoryStripAdapter(baseDirectoryActivity, baseDirectoryActivity.getFilteredDirectories(), baseDirectoryActivity.getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
        baseDirectoryActivity.setDirectoryAdapter(adapter);

        // Any touch on the list hides the keyboard. Returning false lets the list still handle the
        // touch for scrolling.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                AppUtils.hideKeyboard(baseDirectoryActivity);
                return false;
            }
        });
    }

    public void handleDownloadEvent(BaseDirectoryActivity baseDirectoryActivity, SyncStateEvent event) {
        // The sticky event is removed first, so it is not delivered again when a subscriber
        // registers.
        EventBusProvider.getBus().removeStickyEvent(event);
        // When connected, a please-wait dialog is shown unless one is already showing. Otherwise
        // the dialog is dismissed. A loaded item is refreshed in the adapter and, if paused, gets
        // a follow-up event. A failed load shows a toast.
        if (event.isConnected()) {

            if (baseDirectoryActivity.getProgressDialog() != null && baseDirectoryActivity.getProgressDialog().isShowing()) {
                return;
            }

            baseDirectoryActivity.setProgressDialog(DialogUtils.showPleaseWaitDialog(baseDirectoryActivity));
        } else {
            DialogUtils.dismissDialogOnUiThread(baseDirectoryActivity, baseDirectoryActivity.getProgressDialog());
            if (event.isLoaded()) {
                if (baseDirectoryActivity.getDirectoryAdapter() != null)
                    baseDirectoryActivity.getDirectoryAdapter().onItemUpdated(new ItemEvent(event.getItem()));
                if (event.isPaused()) {
                    // Only PosterRecord and PdfRecord items lead to a follow-up event; other
                    // types get none.
                    if (event.getItem() instanceof PosterRecord) {
                        EventBusProvider.getBus().post(new PosterEvent((PosterRecord) event.getItem()));
                    } else if(event.getItem() instanceof PdfRecord){
                        EventBusProvider.getBus().post(new DetailEvent((PdfRecord) event.getItem()));
                    }
                }
            } else {
                Toast.makeText(baseDirectoryActivity, R.string.single_image_download_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }


    //Handle UI Actions
    public void handleBackPressed(BaseDirectoryActivity baseDirectoryActivity) {
        // While the activity is marked loaded, a back press only clears that flag. Once it is
        // cleared, back presses release the adapter's resources instead.
        if(baseDirectoryActivity.isLoaded()) {
            baseDirectoryActivity.setLoaded(false);
        } else {
            if(baseDirectoryActivity.getDirectoryAdapter() != null) {
                baseDirectoryActivity.getDirectoryAdapter().releaseAll();
            }

        }
    }


}
