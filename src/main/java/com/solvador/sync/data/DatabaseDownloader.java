/*
 * Downloads remote files with Retrofit and writes them to disk. Record images and PDFs go through
 * writeResponseToFile, and whole SQLite database files go through downloadDatabase. downloadFile
 * and downloadImage build the call on the caller's thread, execute it on a new thread, and post
 * the outcome as sticky events on the shared bus. downloadDatabase takes a response that has
 * already been executed. It copies the live database aside, overwrites it, then checks size and
 * integrity. Only after that does it delete the copy and mark the sync complete.
 */
package com.solvador.sync.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.ImageLoadEvent;
import com.solvador.core.bus.events.SyncStateEvent;
import com.solvador.core.bus.records.DownloadItem;
import com.solvador.core.config.ServerSettings;
import com.solvador.core.data.ContentDatabaseHelper;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.core.model.BaseRecord;
import com.solvador.core.model.PdfRecord;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.Tracker;
import com.solvador.core.prefs.PulsePrefs;
import com.solvador.sync.net.MirrorStorageClient;
import com.solvador.sync.net.StorageClient;
import com.solvador.sync.net.api.FileDownloadApi;

import retrofit2.Call;
import retrofit2.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class DatabaseDownloader {

    public static FileDownloadApi createDownloadService(Context context) {
        return new MirrorStorageClient(context).getClient().create(FileDownloadApi.class);
    }

    /**
     * A new StorageClient and API instance are built on every call; both downloadFile and
     * downloadImage go through this method, not createDownloadService.
     */
    public static FileDownloadApi createFallbackService(Context context) {
        return new StorageClient(context).getClient().create(FileDownloadApi.class);
    }

    /**
     * Posts two sticky SyncStateEvents: a started one before the thread begins, then one closing
     * event carrying the record. isPaused is passed through unchanged in both. The method returns
     * at once, and the file is written on the background thread.
     */
    public static void downloadFile(Context context, BaseRecord record, boolean isPaused) throws IOException {
        // Posted on the caller's thread, so a subscriber sees the started state before any network
        // work begins; the record is null here.
        EventBusProvider.getBus().postSticky(new SyncStateEvent(true, false, null, isPaused));
        // A PdfRecord is requested by its PDF URL, and any other record by its thumbnail URL.
        final Call<ResponseBody> call = record instanceof PdfRecord
                ? createFallbackService(context)
                .downloadFile(ServerSettings.url(((PdfRecord) record).getPdfUrl()))
                : createFallbackService(context).downloadFile(ServerSettings.url(record.getThumbnailUrl()));
        // execute() blocks, so the request and the file write run on this new thread instead of
        // the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (call != null) {
                        Response<ResponseBody> response = call.execute();
                        if (response.isSuccessful()) {
                            if (record instanceof PdfRecord) {
                                // A last argument of 1 makes writeResponseToFile use the PDF path,
                                // keyed by the record's id, content type and PDF version.
                                writeResponseToFile(context, response,
                                        new DownloadItem(record.getId(), record.getContentType(),
                                                ((PdfRecord) record).getPdfUrl(),
                                                ((PdfRecord) record).getPdfVersion(), 1));
                            } else {
                                // Any other record is an image, written where ImageLoader reads it.
                                writeResponseToFile(context, response, new DownloadItem(record.getId(),
                                        record.getContentType(), record.getThumbnailUrl(), record.getImageVersion(), 0));
                            }
                        }
                        // Every outcome posts the closing state, loaded only when the file was written.
                        EventBusProvider.getBus().postSticky(new SyncStateEvent(false, response.isSuccessful(),
                                record, isPaused));
                    } else {
                        EventBusProvider.getBus().postSticky(new SyncStateEvent(false, false,
                                record, isPaused));
                    }
                } catch (IOException e) {
                    // Reached when execute fails or writeResponseToFile throws (no body, unknown
                    // kind, short read), so such cases still post a closing event, reported as not
                    // loaded.
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    EventBusProvider.getBus().postSticky(new SyncStateEvent(false, false,
                            record, isPaused));
                }
            }
        }).start();
    }

    /**
     * Downloads a record's thumbnail into its image file and posts a sticky ImageLoadEvent
     * carrying the target ImageView and record. Unlike downloadFile, no start event is posted.
     */
    public static void downloadImage(Context context,
                                     ImageView imageView,
                                     BaseRecord record) {
        Call<ResponseBody> call = createFallbackService(context).downloadFile(ServerSettings.url(record.getThumbnailUrl()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (call != null) {
                        Response<ResponseBody> response = call.execute();
                        if (response.isSuccessful()) {
                            // A last argument of 0 makes writeResponseToFile use the image path,
                            // keyed by the record's id, content type and image version.
                            writeResponseToFile(context, response,
                                    new DownloadItem(record.getId(), record.getContentType(),
                                            record.getThumbnailUrl(), record.getImageVersion(), 0));
                        }
                        // The flag is the HTTP success. A failed write throws before reaching this
                        // line, so true here means the file was written.
                        EventBusProvider.getBus().postSticky(new ImageLoadEvent(response.isSuccessful(), imageView, record));
                    } else {
                        EventBusProvider.getBus().postSticky(new ImageLoadEvent(false, imageView, record));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    EventBusProvider.getBus().postSticky(new ImageLoadEvent(false, imageView, record));
                }
            }
        }).start();
    }

    /**
     * Picks the image path (kind 0) or the PDF path (kind 1) for the item and replaces any file
     * already there with the body. Throws IOException when there is no body, the kind is anything
     * else, or fewer bytes arrive than the declared length.
     */
    public static void writeResponseToFile(Context context,
                                           Response<ResponseBody> response,
                                           DownloadItem record) throws IOException {
        if (response.body() == null) {
            AppUtils.getLogger().logException(new IOException("Download failed : " + record.getUrl()));
            throw new IOException();
        }
        byte[] buffer = new byte[4096];
        // OkHttp gives -1 when no length was sent; the final check then cannot fail, since
        // sizeWritten is never negative.
        long totalSize = response.body().contentLength();
        long sizeWritten = 0;
        InputStream inputStream = new BufferedInputStream(response.body().byteStream(), 8192);
        File downloadFile = null;
        if (record.getKind() == 0) {
            downloadFile = AppUtils.getImageFileFor(context, record);
        } else if (record.getKind() == 1) {
            downloadFile = AppUtils.getPdfFileFor(record);
        } else {
            // Closed here because this path never reaches the try/finally that closes the stream
            // otherwise.
            inputStream.close();
            throw new IOException();
        }
        if (downloadFile.exists()) {
            downloadFile.delete();
        }
        downloadFile.createNewFile();
        try {
            OutputStream outputStream = new FileOutputStream(downloadFile);
            try {
                // Copies in chunks of up to 4096 bytes, summing them in sizeWritten for the length
                // check once both streams are closed.
                for (int count; ((count = inputStream.read(buffer)) != -1); ) {
                    sizeWritten += count;
                    double mb = Math.pow(1024, 2);
                    double downloadedMB = (double) sizeWritten;
                    @SuppressWarnings("unused") long progressRate = Math.round(downloadedMB / mb);
                    progressRate = (sizeWritten * 100) / totalSize;
                    outputStream.write(buffer, 0, count);
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
        // Example: a declared length of 50000 with the stream ending after 32768 bytes throws
        // here; the bytes already received stay in the file.
        if (sizeWritten < totalSize) {
            throw new IOException();
        }
    }

    /**
     * Replaces the content database (dbType 0) or the plan database (any other value) with the
     * body. The method is synchronized on the class, so two calls never overwrite database files
     * at once. Steps run in order: backup, truncate and copy, then the length check, the integrity
     * check and clearTempDatabase. A failure after the backup leaves the copy on disk and the
     * sync-complete flag false.
     */
    public static synchronized void downloadDatabase(Context context, Response<ResponseBody> response,
                                                     int dbType) throws IOException, SQLiteDatabaseCorruptException {
        if (response.body() == null) {
            throw new IOException();
        }
        byte[] buffer = new byte[4096];
        long totalSize = response.body().contentLength();
        int sizeWritten = 0;
        InputStream inputStream = new BufferedInputStream(response.body().byteStream(), 8192);
        File downloadFile;
        if (dbType == 0) {
            downloadFile = new File(AppUtils.getContentDatabasePath(context));
        } else {
            downloadFile = new File(AppUtils.getPlanDatabasePath(context));
        }

        try {
            // Runs before the truncating FileOutputStream below. If the copy fails, the
            // IOException leaves before anything is overwritten, and the finally still closes the
            // input stream.
            backupDatabase(context, downloadFile, dbType);

            Tracker.trackScreen("Database Download", "Truncating db file" + dbType);
            OutputStream outputStream = new FileOutputStream(downloadFile);
            try {
                for (int count; ((count = inputStream.read(buffer)) != -1); ) {
                    sizeWritten += count;
                    outputStream.write(buffer, 0, count);
                }

                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
        if (sizeWritten < totalSize) {
            throw new IOException();
        }
        // Checked only after the streams close, so the whole new file is examined. A failed check
        // throws and skips clearTempDatabase.
        if (!isDatabaseIntact(context, dbType)) {
            throw new SQLiteDatabaseCorruptException();
        }

        clearTempDatabase(context, dbType);
        Tracker.trackScreen("Database Download", "Db download success");
    }

    /**
     * Returns SQLiteDatabase.isDatabaseIntegrityOk for the chosen database. resetInstance is
     * called first, so the check uses a helper obtained after the file was rewritten.
     */
    private static boolean isDatabaseIntact(Context context, int dbType) {
        if (dbType == 0) {
            // Reset instance
            ContentDatabaseHelper.resetInstance(context);
            return ContentDatabaseHelper.getInstance(context).getReadableDatabase().isDatabaseIntegrityOk();
        } else {
            // Reset instance
            PlanDatabaseHelper.resetInstance(context);
            return PlanDatabaseHelper.getInstance(context).getReadableDatabase().isDatabaseIntegrityOk();
        }
    }

    /**
     * Copies the live file to the matching copy path. The sync-complete flag is set to false only
     * after the copy succeeds, so that flag is only cleared once a copy is in place. A copy
     * failure is logged and rethrown as a new IOException without the original cause.
     */
    private static void backupDatabase(Context context, File downloadFile, int dbType) throws IOException {
        File backupFile = null;
        if (dbType == 0) {
            backupFile = new File(AppUtils.getContentDatabaseCopyPath(context));
        } else {
            backupFile = new File(AppUtils.getPlanDatabaseCopyPath(context));
        }

        try {
            Tracker.trackScreen("Database Download", "Starting file copy");
            AppUtils.copyFile(downloadFile, backupFile);
            Tracker.trackScreen("Database Download", "Ended file copy");

            // Copy success
            if (dbType == 0) {
                PulsePrefs.setContentDbSyncComplete(context, false);
            } else {
                PulsePrefs.setLookupDbSyncComplete(context, false);
            }
        } catch (IOException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
            throw new IOException();
        }
    }

    /**
     * Undoes backupDatabase's marks after a download passes its checks: the matching flag becomes
     * true and the copy file is deleted if present. dbType 0 uses the content flag and path; any
     * other value uses the lookup flag and the plan copy path.
     */
    private static void clearTempDatabase(Context context, int dbType) {
        File backupFile = null;
        if (dbType == 0) {
            PulsePrefs.setContentDbSyncComplete(context, true);
            backupFile = new File(AppUtils.getContentDatabaseCopyPath(context));
        } else {
            PulsePrefs.setLookupDbSyncComplete(context, true);
            backupFile = new File(AppUtils.getPlanDatabaseCopyPath(context));
        }

        if (backupFile.exists()) {
            backupFile.delete();
        }
    }
}
