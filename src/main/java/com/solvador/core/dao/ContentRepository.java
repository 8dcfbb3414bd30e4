/*
 * Reads the content mappings stored for the current user type, which UserPrefs supplies, from
 * three mapping tables and turns them into full records or download lists. The load methods turn
 * each row, ordered by sequence, into a shell record that holds only the content id, the type code
 * and the position. They translate the row's content_type_id into a code with one extra
 * meta_content_types query per row. The resolve methods then fetch each full record through
 * DirectoryRepository, PosterMetaAccess, VideoMetaAccess or PdfMetaAccess, chosen by that code.
 * The group builders instead queue images and PDFs whose local files are missing, and they skip
 * duplicates through a key list the caller can share. Static helpers map codes back to type ids
 * and test new-item and restricted-directory membership, each opening and closing the database
 * through the ContentDatabaseHelper singleton.
 */
package com.solvador.core.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvador.core.bus.records.DownloadList;
import com.solvador.core.bus.records.DownloadItem;
import com.solvador.core.data.ContentDatabaseHelper;
import com.solvador.core.display.AppUtils;
import com.solvador.core.model.BaseRecord;
import com.solvador.core.model.ContentReference;
import com.solvador.core.model.DirectoryRecord;
import com.solvador.core.model.PdfRecord;
import com.solvador.core.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps no fields, so every instance behaves the same; each call creates its own repositories and
 * database handles.
 */
public class ContentRepository {

    public ContentRepository() {
    }

    /**
     * Gets every record mapped into the directory whose id is posterId for the current user type,
     * in sequence order, so the result is a list and not a single poster. A directory with no
     * mappings gives an empty list.
     */
    public ArrayList<BaseRecord> getPoster(Context context, long posterId) {
        return resolveContentTypes(context, loadDirectoryMappingsById(context, posterId));
    }

    /**
     * Resolves the home directory mappings of the current user type, so the list can mix all four
     * type codes, not just posters.
     */
    public ArrayList<BaseRecord> getAllPosters(Context context) {
        return resolveContentTypes(context, loadHomeDirectoryMappings(context));
    }

    /**
     * Uses a fresh key list, so duplicates are removed only within this one directory's mappings.
     */
    public DownloadList getDirectoryContentGroup(Context context, long directoryId) {
        return buildContentGroup(context, loadDirectoryMappingsById(context, directoryId), new ArrayList());
    }

    public DownloadList getHomeContentGroup(Context context) {
        return buildContentGroup(context, loadHomeDirectoryMappings(context), new ArrayList());
    }

    /**
     * The three groups share one key list and are built in order: directory mappings, then home
     * directory, then home. For example, if content 7 of type 2 is in both the directory and the
     * home tables, the directory group adds key "7_2_I" and the home group skips it. The other
     * groups' items are then appended to the list that the first group's getItems returns.
     */
    public DownloadList getAllContentGroup(Context context) {
        ArrayList keys = new ArrayList();
        DownloadList directoryGroup = buildContentGroup(context, loadDirectoryMappings(context), keys);
        DownloadList homeDirGroup = buildContentGroup(context, loadHomeDirectoryMappings(context), keys);
        DownloadList homeGroup = buildContentGroup(context, loadHomeMappings(context), keys);
        directoryGroup.getItems().addAll(homeDirGroup.getItems());
        directoryGroup.getItems().addAll(homeGroup.getItems());
        return directoryGroup;
    }

    /**
     * Every value is true, so the map works as a set of local file names for all content across
     * the three tables; a name found more than once is stored once.
     */
    public HashMap<String, Boolean> getContentKeyMap(Context context) {
        HashMap map = new HashMap<>();
        collectContentKeys(resolveContentTypes(context, loadDirectoryMappings(context)), map);
        collectContentKeys(resolveContentTypes(context, loadHomeDirectoryMappings(context)), map);
        collectContentKeys(resolveContentTypes(context, loadHomeMappings(context)), map);
        return map;
    }

    /**
     * Each record gives its image file name. Records that are PdfRecord also give a PDF file
     * name.
     */
    private void collectContentKeys(ArrayList<BaseRecord> records, HashMap<String, Boolean> map) {
        Iterator it = records.iterator();
        while (it.hasNext()) {
            BaseRecord record = (BaseRecord) it.next();
            String imageKey = AppUtils.buildImageFileName(record);
            if (!map.containsKey(imageKey)) {
                map.put(imageKey, true);
            }
            if (record instanceof PdfRecord) {
                String pdfKey = AppUtils.buildPdfFileName((PdfRecord) record);
                if (!map.containsKey(pdfKey)) {
                    map.put(pdfKey, true);
                }
            }
        }
    }

    /**
     * Works like resolveContentTypes, but takes the code from ContentReference.getContentTypeId. A
     * code outside 1 to 4 matches no case, so the blank BaseRecord made before the switch is kept
     * and added with that code as its type. A lookup that returns null drops the reference.
     */
    public ArrayList<BaseRecord> resolveContents(Context context, ArrayList<ContentReference> references) {
        BaseRecord record;
        DirectoryRepository directoryRepo = new DirectoryRepository();
        PosterMetaAccess posterRepo = new PosterMetaAccess();
        VideoMetaAccess videoRepo = new VideoMetaAccess();
        PdfMetaAccess pdfRepo = new PdfMetaAccess();
        ArrayList<BaseRecord> results = new ArrayList();
        for (int i = 0; i < references.size(); i++) {
            ContentReference ref = references.get(i);
            // This blank record is what survives when the switch matches no case.
            record = new BaseRecord();
            switch (ref.getContentTypeId()) {
                case 1:
                    record = directoryRepo.getDirectory(context, ref.getContentId());
                    break;
                case 2:
                    record = posterRepo.getPoster(context, ref.getContentId());
                    break;
                case 3:
                    record = videoRepo.getVideo(context, ref.getContentId());
                    break;
                case 4:
                    record = pdfRepo.getPdf(context, ref.getContentId());
                    break;
            }
            // DirectoryRepository.getDirectory returns null when no row has the id, so a reference
            // to a deleted directory is left out here.
            if (record != null) {
                record.setContentType(ref.getContentTypeId());
                results.add(record);
            }
        }
        return results;
    }

    /**
     * Same lookup as resolveContents, except the code comes from getContentType. The load methods fill
     * it through applyContentType, so it is always 1 to 4 here. Rows whose content no longer
     * exists are dropped.
     */
    private ArrayList<BaseRecord> resolveContentTypes(Context context, ArrayList<BaseRecord> refs) {
        BaseRecord record;
        DirectoryRepository directoryRepo = new DirectoryRepository();
        PosterMetaAccess posterRepo = new PosterMetaAccess();
        VideoMetaAccess videoRepo = new VideoMetaAccess();
        PdfMetaAccess pdfRepo = new PdfMetaAccess();
        ArrayList<BaseRecord> results = new ArrayList();
        for (int i = 0; i < refs.size(); i++) {
            BaseRecord ref = refs.get(i);
            record = new BaseRecord();
            switch (ref.getContentType()) {
                case 1:
                    record = directoryRepo.getDirectory(context, ref.getId());
                    break;
                case 2:
                    record = posterRepo.getPoster(context, ref.getId());
                    break;
                case 3:
                    record = videoRepo.getVideo(context, ref.getId());
                    break;
                case 4:
                    record = pdfRepo.getPdf(context, ref.getId());
                    break;
            }

            if (record != null) {
                record.setContentType(ref.getContentType());
                results.add(record);
            }
        }
        return results;
    }

    /**
     * Queries mapping_user_home_directory_content for the current user type. Each row becomes a
     * DirectoryRecord shell with no title or URLs; those fields are filled only when
     * resolveContentTypes or buildContentGroup fetches the full record. An empty result gives an
     * empty list.
     */
    private ArrayList<BaseRecord> loadHomeDirectoryMappings(Context context) {
        ArrayList<BaseRecord> results = new ArrayList<>();
        ContentDatabaseHelper helper = ContentDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.openDatabase();
        // The user type is read from UserPrefs on every call, so a change of user type shows up in
        // the next load without any reset.
        Cursor c = db.query("mapping_user_home_directory_content", null, "user_type_id = ?", new String[]{String.valueOf(UserPrefs.getUserTypeId(context))}, null, null, "sequence");
        if (c.moveToFirst()) {
            do {
                BaseRecord record = new DirectoryRecord();
                record.setId(c.getLong(c.getColumnIndex("content_id")));
                // This opens and closes the database again for each row, nested inside this
                // method's own open and close. The content type holds the type code, not the raw
                // content_type_id.
                applyContentType(context, c, record);
                record.setPosition(c.getInt(c.getColumnIndex("sequence")));
                results.add(record);
            } while (c.moveToNext());
        }
        c.close();
        helper.closeDatabase();
        return results;
    }

    /**
     * Reads mapping_user_home_content with the same filter, order and shell records as
     * loadHomeDirectoryMappings.
     */
    private ArrayList<BaseRecord> loadHomeMappings(Context context) {
        ArrayList<BaseRecord> results = new ArrayList<>();
        ContentDatabaseHelper helper = ContentDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.openDatabase();
        Cursor c = db.query("mapping_user_home_content", null, "user_type_id = ?", new String[]{String.valueOf(UserPrefs.getUserTypeId(context))}, null, null, "sequence");
        if (c.moveToFirst()) {
            do {
                BaseRecord record = new DirectoryRecord();
                record.setId(c.getLong(c.getColumnIndex("content_id")));
                applyContentType(context, c, record);
                record.setPosition(c.getInt(c.getColumnIndex("sequence")));
                results.add(record);
            } while (c.moveToNext());
        }
        c.close();
        helper.closeDatabase();
        return results;
    }

    /**
     * Has no directory filter, so it covers every directory for the user type; content placed in
     * two directories yields two shells.
     */
    private ArrayList<BaseRecord> loadDirectoryMappings(Context context) {
        ArrayList<BaseRecord> results = new ArrayList<>();
        ContentDatabaseHelper helper = ContentDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.openDatabase();
        Cursor c = db.query("mapping_user_directory_content", null, "user_type_id = ?", new String[]{String.valueOf(UserPrefs.getUserTypeId(context))}, null, null, "sequence");
        if (c.moveToFirst()) {
            do {
                BaseRecord record = new DirectoryRecord();
                record.setId(c.getLong(c.getColumnIndex("content_id")));
                applyContentType(context, c, record);
                record.setPosition(c.getInt(c.getColumnIndex("sequence")));
                results.add(record);
            } while (c.moveToNext());
        }
        c.close();
        helper.closeDatabase();
        return results;
    }

    /**
     * Narrows the directory table to one directory_id and builds plain BaseRecord shells. Callers
     * read only the id, type code and position from them.
     */
    private ArrayList<BaseRecord> loadDirectoryMappingsById(Context context, long directoryId) {
        ArrayList<BaseRecord> results = new ArrayList<>();
        ContentDatabaseHelper helper = ContentDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.openDatabase();
        Cursor c = db.query("mapping_user_directory_content", null, "directory_id = ? AND user_type_id = ?", new String[]{String.valueOf(directoryId), String.valueOf(UserPrefs.getUserTypeId(context))}, null, null, "sequence");
        if (c.moveToFirst()) {
            do {
                BaseRecord record = new BaseRecord();
                record.setId(c.getLong(c.getColumnIndex("content_id")));
                applyContentType(context, c, record);
                record.setPosition(c.getInt(c.getColumnIndex("sequence")));
                results.add(record);
            } while (c.moveToNext());
        }
        c.close();
        helper.closeDatabase();
        return results;
    }

    /**
     * A null mappings list gives an empty DownloadList. Each mapping can yield up to two items:
     * one for its image and, for PDFs, one for the PDF file. seenKeys is read and extended in
     * place, so callers can share it across groups.
     */
    private DownloadList buildContentGroup(Context context, ArrayList<BaseRecord> mappings, ArrayList<String> seenKeys) {
        ArrayList<DownloadItem> items = new ArrayList();
        if (mappings != null) {
            DirectoryRepository directoryRepo = new DirectoryRepository();
            PosterMetaAccess posterRepo = new PosterMetaAccess();
            VideoMetaAccess videoRepo = new VideoMetaAccess();
            PdfMetaAccess pdfRepo = new PdfMetaAccess();
            for (int i = 0; i < mappings.size(); i++) {
                BaseRecord mapping = mappings.get(i);
                // Each mapping queues its image item before its PDF item. The four repositories
                // are made once per group and shared by every mapping.
                addResolvedItem(context, items, seenKeys, directoryRepo, posterRepo, videoRepo, pdfRepo, mapping);
                addPdfItem(context, items, seenKeys, pdfRepo, mapping);
            }
        }
        return new DownloadList(items);
    }

    /**
     * Fetches the full record only to read its thumbnail URL and image version. The last
     * DownloadItem argument is 0 for an image download and 1 in addPdfItem for a PDF. A type code
     * outside 1 to 4 reaches the default case and queues nothing.
     */
    private static void addResolvedItem(Context context, ArrayList<DownloadItem> items, ArrayList<String> seenKeys, DirectoryRepository directoryRepo, PosterMetaAccess posterRepo, VideoMetaAccess videoRepo, PdfMetaAccess pdfRepo, BaseRecord mapping) {
        BaseRecord record;
        switch (mapping.getContentType()) {
            case 1:
                record = directoryRepo.getDirectory(context, mapping.getId());
                break;
            case 2:
                record = posterRepo.getPoster(context, mapping.getId());
                break;
            case 3:
                record = videoRepo.getVideo(context, mapping.getId());
                break;
            case 4:
                record = pdfRepo.getPdf(context, mapping.getId());
                break;

            default:
                record = null;
                break;
        }
        if (record != null) {
            record.setContentType(mapping.getContentType());
            // Only the cached file's existence is tested; the image version is passed to the item
            // but not compared with anything here.
            if (!AppUtils.getCachedImageFile(context, record).exists()) {
                DownloadItem item = new DownloadItem(mapping.getId(), mapping.getContentType(), record.getThumbnailUrl(), record.getImageVersion(), 0);
                // For mapping id 42 and type code 3 the key is "42_3_I".
                String key = contentKey(mapping, false);
                // A record without a thumbnail URL is never queued, and its key is not recorded
                // either.
                if (item.getUrl() != null && !seenKeys.contains(key)) {
                    items.add(item);
                    seenKeys.add(key);
                }
            }
        }
    }

    /**
     * Only type code 4 gets here, and the PDF record is fetched a second time, apart from the
     * fetch in addResolvedItem. The item is queued with the PDF URL, the PDF version and flag 1
     * when the PDF file is missing locally.
     */
    private static void addPdfItem(Context context, ArrayList<DownloadItem> items, ArrayList<String> seenKeys, PdfMetaAccess pdfRepo, BaseRecord mapping) {
        if (mapping.getContentType() == 4) {
            PdfRecord pdf = pdfRepo.getPdf(context, mapping.getId());
            if (pdf != null) {
                pdf.setContentType(mapping.getContentType());
                if (!AppUtils.getPdfFile(pdf).exists()) {
                    DownloadItem item = new DownloadItem(mapping.getId(), mapping.getContentType(), pdf.getPdfUrl(), pdf.getPdfVersion(), 1);
                    String key = contentKey(mapping, true);
                    if (item.getUrl() != null && !seenKeys.contains(key)) {
                        items.add(item);
                        seenKeys.add(key);
                    }
                }
            }
        }
    }

    /**
     * The key joins id, type code and a suffix: "_I" for an image and "_P" for a PDF. One PDF can
     * therefore hold two keys, 42_4_I and 42_4_P. The type code keeps a poster and a video with
     * the same id apart, as 5_2_I and 5_3_I.
     */
    private static String contentKey(BaseRecord record, boolean isPdf) {
        return isPdf ?
                record.getId() + "_" + record.getContentType() + "_P" : record.getId() + "_" + record.getContentType() + "_I";
    }

    /**
     * Reads content_type_id from the row the cursor is on, so it must be called while the cursor
     * points at a valid row.
     */
    private void applyContentType(Context context, Cursor c, BaseRecord record) {
        record.setContentType(contentTypeFromId(context, c.getInt(c.getColumnIndex("content_type_id"))));
    }

    // Maps a content type row to its code: 1 directory, 2 poster, 3 video, 4 pdf.
    private static int contentTypeFromId(Context context, int id) {
        ContentDatabaseHelper helper = ContentDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.openDatabase();
        // A missing row or an unrecognized name leaves the default, 1. The names are compared
        // without regard to case, so "PDF" and "pdf" both give 4.
        int typeCode = 1;
        Cursor typeCursor = db.query("meta_content_types", null, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
        if (typeCursor.moveToFirst()) {
            String contentType = typeCursor.getString(typeCursor.getColumnIndex("content_type"));
            if (!contentType.equalsIgnoreCase("Directory")) {
                if (contentType.equalsIgnoreCase("Poster")) {
                    typeCode = 2;
                } else if (contentType.equalsIgnoreCase("Video")) {
                    typeCode = 3;
                } else if (contentType.equalsIgnoreCase("Pdf")) {
                    typeCode = 4;
                }
            }
        }
        typeCursor.close();
        helper.closeDatabase();
        return typeCode;
    }

    /**
     * Does the reverse of contentTypeFromId, turning a code into a meta_content_types row id. It
     * searches by the lowercased name, using "Folder" for any code other than 2, 3 or 4. When no
     * row matches it returns 1.
     */
    public static int getContentTypeId(Context context, int code) {
        ContentDatabaseHelper helper = ContentDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.openDatabase();
        String typeName = "Folder";
        if (code == 2) {
            typeName = "Poster";
        } else if (code == 3) {
            typeName = "Video";
        } else if (code == 4) {
            typeName = "Pdf";
        }
        Cursor c = db.query("meta_content_types", null, "content_type = ?", new String[]{typeName.toLowerCase()}, null, null, null);
        int typeId = 1;
        if (c.moveToFirst()) {
            typeId = c.getInt(c.getColumnIndex("id"));
        }
        c.close();
        helper.closeDatabase();
        return typeId;
    }

    /**
     * Scans the mapping_new_items rows for this user type and content id. It translates each row's
     * type id into a code, with one extra query per row, and stops at the first row whose code
     * equals the code given.
     */
    public static boolean hasNewItemOfType(Context context, long contentId, int code) {
        ContentDatabaseHelper helper = ContentDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.openDatabase();
        Cursor c = db.query("mapping_new_items", null, "user_type_id = ? AND content_id = ?", new String[]{String.valueOf(UserPrefs.getUserTypeId(context)), String.valueOf(contentId)}, null, null, null);
        boolean found = false;
        if (c.moveToFirst()) {
            do {
                if (contentTypeFromId(context, c.getInt(c.getColumnIndex("content_type_id"))) == code) {
                    found = true;
                    break;
                }
            } while (c.moveToNext());
        }
        c.close();
        helper.closeDatabase();
        return found;
    }

    /**
     * Checks only rows whose type id is the poster id from getContentTypeId(context, 2), so
     * content of any other type returns false. The confidential id set is requested with
     * forceRefresh false, so it is read from the database only on first use and then served from
     * the cache for every row.
     */
    public boolean isInConfidentialDirectory(Context context, long contentId) {
        ContentDatabaseHelper helper = ContentDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.openDatabase();
        Cursor c = db.query("mapping_user_directory_content", null, "user_type_id = ? AND content_id = ? AND content_type_id = ?", new String[]{String.valueOf(UserPrefs.getUserTypeId(context)), String.valueOf(contentId), String.valueOf(getContentTypeId(context, 2))}, null, null, null);
        boolean found = false;
        if (c.moveToFirst()) {
            do {
                // directory_id is boxed as an Integer to match the Vector's elements; contains
                // uses equals, so a Long with the same value would never match.
                if (DirectoryRepository.getConfidentialDirectoryIds(context, false).contains(Integer.valueOf(c.getInt(c.getColumnIndex("directory_id"))))) {
                    found = true;
                    break;
                }
            } while (c.moveToNext());
        }
        c.close();
        helper.closeDatabase();
        return found;
    }

    /**
     * Mirrors isInConfidentialDirectory, but tests the cached set of directories whose screenshot
     * column is 0.
     */
    public boolean isInNonScreenshotDirectory(Context context, long contentId) {
        ContentDatabaseHelper helper = ContentDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.openDatabase();
        Cursor c = db.query("mapping_user_directory_content", null, "user_type_id = ? AND content_id = ? AND content_type_id = ?", new String[]{String.valueOf(UserPrefs.getUserTypeId(context)), String.valueOf(contentId), String.valueOf(getContentTypeId(context, 2))}, null, null, null);
        boolean found = false;
        if (c.moveToFirst()) {
            do {
                if (DirectoryRepository.getNonScreenshotDirectoryIds(context, false).contains(Integer.valueOf(c.getInt(c.getColumnIndex("directory_id"))))) {
                    found = true;
                    break;
                }
            } while (c.moveToNext());
        }
        c.close();
        helper.closeDatabase();
        return found;
    }
}
