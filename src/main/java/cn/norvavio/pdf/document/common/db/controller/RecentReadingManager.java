/*
 * Keeps the recently-read list as a list of ReadingRecord objects stored under one key in
 * KeyValueStore. It also holds helpers that copy bundled guide PDFs into app storage and open
 * files in the reader through ARouter. getReadingHistoryData returns the stored records, leaving
 * out any whose local file is gone unless it is marked type 4. Each change reads the list, builds
 * a new one and writes it back while holding the shared write lock. putReadingRecordsToHistory
 * first looks up the path's label entry through PropertyStore, and only in the callback adds the
 * new record, marked type 4 when that entry has a cloud file id.
 */
package cn.norvavio.pdf.document.common.db.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import cn.norvavio.base.util.FileUtils;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.core.browser.model.item.ReadingRecord;
import cn.norvavio.pdf.document.core.store.KeyValueStore;
import cn.norvavio.pdf.document.entites.FileEntity;
import cn.norvavio.pdf.share.config.PathConfig;
import cn.norvavio.pdf.share.database.AsyncDbTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.util.Callback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wps.pdf.database.LabelFileItemDao;

import com.alibaba.android.arouter.utils.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@Keep
public class RecentReadingManager {
    public static final String TAG = "RecentReadingManager";
    private final static String KEY_HISTORY = "content";
    private final static String HISTORY_FILE_NAME = "RecentReading";
    /**
     * These locks are static, so every caller shares one lock; they guard each read-modify-write
     * of the stored list.
     */
    private static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private static ReentrantReadWriteLock.ReadLock mReadLock = lock.readLock();
    private static ReentrantReadWriteLock.WriteLock mWriteLock = lock.writeLock();

    /**
     * 清空历史记录
     */
    public static void removeAllReadingRecord() {
        // Saves an empty list instead of deleting the key, so later reads find an empty history.
        ArrayList<ReadingRecord> exist = new ArrayList<>();
        KeyValueStore.getInstance().put(HISTORY_FILE_NAME, KEY_HISTORY, exist);
    }

    /**
     * No file is copied here; unless a file already exists at that path, getReadingHistoryData
     * will leave this record out of its results.
     */
    public static void addGuideToReadingRecord(Context context) {
        String saveName = "Getting Started.pdf";
        File fullPath = new File(PathConfig.FILE_DIR, saveName);
        String file = fullPath.getAbsolutePath();
        // The record id is String.hashCode of the path, the same scheme removeReadingFromHistory
        // compares against.
        putReadingRecordsToHistory(file.hashCode(), saveName, file);
    }

    public static void copyAssetsGuideToRecentList(Activity activity) {
        String fileName = "Quick Start Guide.pdf";
        try {
            InputStream inputStream = activity.getAssets().open(fileName);
            File theDir = FileUtils.getPrivateDir(activity);
            File file = new File(theDir, fileName);
            FileUtils.copyStreamToFile(file, inputStream);
            // If the copy produced no file, the method returns without recording anything.
            if (!file.exists()) {
                return;
            }
            String path = file.getAbsolutePath();
            putReadingRecordsToHistory(path.hashCode(), fileName, path);
        } catch (IOException ex) {
            LogUtils.e(TAG, "copyAssetsGuideToRecentList: ", ex);
        }
    }

    public static void copyAssetsGuideToPrivateDir(Activity activity, String saveName) throws Exception {
        copyAssetsGuideToPrivateDir(activity, saveName, false);
    }

    public static void copyAssetsGuideToPrivateDir(Activity activity, String saveName, boolean isForce) throws Exception {
        File fullPath = new File(PathConfig.FILE_DIR, saveName);
        // With isForce, an existing copy is deleted so the asset is copied again and recorded
        // again; without it, an existing file means nothing happens.
        if (isForce && fullPath.exists()) {
            //强制性要求这个文件，直接删除
            fullPath.delete();
        }
        if (!fullPath.exists()) {//文件不存在
            File parentFile = fullPath.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            String assetsName = "us.pdf";
            // Only the language part of the locale is used: "es_MX" gives "es" and so es.pdf,
            // while any language other than zh, es or ar falls back to us.pdf.
            String local = Locale.getDefault().getLanguage();
            if (local.equals("zh")) {//简体中文
                assetsName = "zh.pdf";
            } else if (local.equals("es")) {//西班牙
                assetsName = "es.pdf";
            } else if (local.equals("ar")) {//阿拉伯
                assetsName = "ar.pdf";
            }
            InputStream is = activity.getAssets().open(assetsName);
            FileUtils.copyStreamToFile(fullPath, is);
            String file = fullPath.getAbsolutePath();
            putReadingRecordsToHistory(file.hashCode(), saveName, file);
        }
    }

    @Keep
    public static ArrayList<ReadingRecord> getReadingHistoryData() {
        mReadLock.lock();
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so the stored
            // content is read back as ArrayList<ReadingRecord>.
            ArrayList<ReadingRecord> rst = KeyValueStore.getInstance().get(HISTORY_FILE_NAME, KEY_HISTORY, (new com.google.gson.reflect.TypeToken<ArrayList<ReadingRecord>>() {}).getType());
            if (rst == null) {
                return new ArrayList<>();
            }
            ArrayList<ReadingRecord> realRecords = new ArrayList<>(rst.size());
            for (ReadingRecord item : rst) {
                File file = new File(item.mPath);
                //如果是在线文档，或者本地本来有这个文件
                if (file.exists() || item.type == 4) {
                    realRecords.add(item);
                }
            }
            return realRecords;
        } finally {
            mReadLock.unlock();
        }
    }

    /**
     * 更新历史记录
     */
    @Keep
    public static void putReadingRecordsToHistory(long bookId, String bookName, final String path) {

        // The suffix check ignores case, so "Notes.PDF" is recorded but "a.docx" returns before
        // any lookup or write.
        if (!path.toLowerCase().endsWith(".pdf")) {
            return;
        }

        // Runs after the database lookup below; the result is true only when the path's label
        // entry has a non-empty cloud file id.
        final Callback<Boolean> callback = new Callback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                mWriteLock.lock();
                try {
                    // Reading inside the write lock works because ReentrantReadWriteLock lets the
                    // thread that holds the write lock also take the read lock.
                    ArrayList<ReadingRecord> exist = getReadingHistoryData();
                    ArrayList<ReadingRecord> newRecords = new ArrayList<>();
                    ReadingRecord readingRecord =
                            new ReadingRecord(bookId, bookName, path, System.currentTimeMillis());
                    if (result != null && result) {
                        readingRecord.type = 4;
                    }
                    for (int i = 0; i < exist.size(); i++) {
                        ReadingRecord item = exist.get(i);
                        // An older record with the same path, compared without case, and the same
                        // book name is dropped, while one with the same path but a different name
                        // is kept. The new record always goes at the end, so the list runs from
                        // oldest to newest.
                        if (FileUtils.normalizePath(item.mPath).toLowerCase().equals(path.toLowerCase())) {
                            if (!item.bookName.equals(bookName)) {
                                newRecords.add(item);
                            }
                        } else {
                            newRecords.add(item);
                        }
                    }

                    newRecords.add(readingRecord);

                    KeyValueStore.getInstance().put(HISTORY_FILE_NAME, KEY_HISTORY, newRecords);
                } finally {
                    mWriteLock.unlock();
                }
            }
        };


        // The lookup by full path runs as a PropertyStore task. Any exception, such as unique()
        // finding more than one matching row, is swallowed and treated as no entry, so the record
        // keeps its default type.
        PropertyStore.getInstance().runTask(new AsyncDbTask<LabelFileItem>(true) {
            @Override
            public LabelFileItem runForResult(PropertyStore propertyStore) {
                LabelFileItem labelFileItem = null;
                try {
                    labelFileItem = propertyStore.getLabelFileItemDao().queryBuilder()
                            .where(LabelFileItemDao.Properties.FullPath.eq(path)).unique();
                } catch (Exception ignore) {
                }
                return labelFileItem;
            }

            @Override
            public void forResult(PropertyStore fileListStore, LabelFileItem r) {
                super.forResult(fileListStore, r);
                callback.onResult(r != null && !TextUtils.isEmpty(r.getCloudFileId()));
            }
        });
    }


    public static void routeToReader(boolean needReadNtf, FileEntity fileEntity,
                                     Activity activity) {
        routeToPdfReader(needReadNtf, fileEntity.getPath(), activity);
    }

    public static void routeToPdfReader(String path, Activity fm) {
        routeToPdfReader(path, fm, "", "");
    }

    public static void routeToPdfReader(boolean needReadNtf, String path, Activity fm) {
        routeToPdfReader(needReadNtf, path, fm, "", "");
    }

    public static void routeToPdfReader(boolean needReadNtf, String path, Activity fm,
                                        String pdfRefer, String pdfReferDetail) {
        // With needReadNtf false, the reader is not opened: the record matching this path and file
        // name is removed from history instead.
        if (!needReadNtf) {
            removeRecordsFromReadingHistory(path, new File(path).getName());
            return;
        }
        routeToPdfReader(path, fm, pdfRefer, pdfReferDetail);
    }

    public static void routeToPdfReader(String path, Activity fm, String pdfRefer,
                                        String pdfReferDetail) {
        // The path and refer values are passed as string extras to the reader route, with a
        // single-top flag and slide animations.
        ARouter.getInstance().build("/reader/PDFReader")
                .withTransition(R.anim.push_left_in, R.anim.push_left_out)
                .withString("FILEPATH", path)
                .withString("pdf_refer", pdfRefer)
                .withString("pdf_refer_detail", pdfReferDetail)
                .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(fm);

        // Recorded after navigation starts; since the write happens in the lookup callback, the
        // entry shows up only once that lookup finishes.
        putReadingRecordsToHistory(path.hashCode(), new File(path).getName(),
                path);

    }

    private static void removeRecordsFromReadingHistory(String path, final String bookName) {
        mWriteLock.lock();
        try {
            ArrayList<ReadingRecord> readingData = getReadingHistoryData();
            ArrayList<ReadingRecord> newAvailableRecords = new ArrayList<>();

            for (int i = 0; i < readingData.size(); i++) {
                ReadingRecord item = readingData.get(i);
                // Null entries are kept, and a record is removed only when both its book name and
                // its path match exactly, including case.
                if (item == null || (!(item.bookName.equals(bookName) && item.mPath.equals(path)))) {
                    newAvailableRecords.add(item);
                }
            }
            KeyValueStore.getInstance().put(HISTORY_FILE_NAME, KEY_HISTORY, newAvailableRecords);
        } finally {
            mWriteLock.unlock();
        }
    }

    @Keep
    public static void removeRecordsFromReadingHistory(String path) {
        // A null or empty path is ignored, because new File needs a real path to derive the name.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        removeRecordsFromReadingHistory(path, new File(path).getName());
    }

    @Keep
    public static void removeReadingFromHistory(File file) {
        mWriteLock.lock();
        try {
            // Matches by bookId alone, so only records created with the hashCode of this same path
            // string are removed; null entries are dropped here as well.
            long id = file.getPath().hashCode();
            ArrayList<ReadingRecord> exist = getReadingHistoryData();
            ArrayList<ReadingRecord> newRecords = new ArrayList<>();
            for (int i = 0; i < exist.size(); i++) {
                ReadingRecord item = exist.get(i);
                if (item != null && item.bookId != id) {
                    newRecords.add(item);
                }
            }
            KeyValueStore.getInstance().put(HISTORY_FILE_NAME, KEY_HISTORY, newRecords);
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * 恢复记录
     *
     * @param oldFile      旧文件
     * @param newFile      新文件
     * @param isOnlineFile 是否在线文档
     */
    @Keep
    public static void updateReadingToHistory(File oldFile, File newFile, Boolean isOnlineFile) {
        mWriteLock.lock();
        try {
            // The old file's record is replaced by a new one for the new path, added at the end;
            // isOnlineFile is unboxed, so it must not be null.
            long oldId = oldFile.getPath().hashCode();
            ArrayList<ReadingRecord> exist = getReadingHistoryData();
            ArrayList<ReadingRecord> newRecords = new ArrayList<>();
            ReadingRecord readingRecord = new ReadingRecord(newFile.getPath().hashCode(),
                    newFile.getName(), newFile.getPath(), System.currentTimeMillis());
            if (isOnlineFile) {
                readingRecord.type = 4;
            }
            for (int i = 0; i < exist.size(); i++) {
                ReadingRecord item = exist.get(i);
                if (item != null && item.bookId != oldId) {
                    newRecords.add(item);
                }
            }
            newRecords.add(readingRecord);
            KeyValueStore.getInstance().put(HISTORY_FILE_NAME, KEY_HISTORY, newRecords);
        } finally {
            mWriteLock.unlock();
        }
    }
}
