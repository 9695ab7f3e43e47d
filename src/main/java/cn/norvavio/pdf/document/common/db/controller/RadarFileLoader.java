/*
 * Collects the document files that sit directly inside a set of root directories under external
 * storage, and wraps each one as a browser entity labelled with its root's directory names.
 * scanDirectories visits each existing root once, skipping a root whose lower-cased absolute path
 * was already seen, and ignores subfolders and hidden files. loadRadarFiles then sorts the results
 * through FileHelperBase and keeps only items that have a source label. The public wrappers turn
 * its null result, for no roots or no files, into an empty list.
 */
package cn.norvavio.pdf.document.common.db.controller;

import android.content.Context;
import android.os.Environment;

import cn.norvavio.base.util.LogUtils;
import cn.norvavio.pdf.document.core.browser.model.item.BrowserFileItem;
import cn.norvavio.pdf.document.convert.helper.FileHelperBase;
import cn.norvavio.pdf.document.core.helper.FileSupportChecker;
import cn.norvavio.pdf.document.entites.BrowserFileEntity;
import cn.norvavio.pdf.document.entites.DocumentTypeChecker;
import cn.norvavio.pdf.document.entites.FileEntity;
import cn.norvavio.pdf.document.entites.RadarRoot;
import cn.norvavio.pdf.share.util.AppNameUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class RadarFileLoader {

    private static BrowserFileItem toFileItem(boolean isZh, RadarRoot root, File file) {
        BrowserFileItem fileItem = FileHelperBase.createFileItem(file);
        // isZh picks which label becomes the visible source, while both labels are stored on the
        // item either way.
        fileItem.setFromWhere(isZh ? root.dirCn : root.dirEn);
        fileItem.setDirCn(root.dirCn);
        fileItem.setDirEn(root.dirEn);
        fileItem.setModifyTime(new Date(file.lastModified()));
        return fileItem;
    }

    public static ArrayList<FileEntity> getRadarFilesFor(boolean isZh, RadarRoot radarRoot, Context context) {
        ArrayList<FileEntity> fileEntities = loadRadarFiles(isZh, new RadarRoot[]{radarRoot}, context);
        // The single root is wrapped in a one-element array, and a null result becomes an empty
        // list, so callers never receive null.
        return fileEntities == null ? new ArrayList<FileEntity>() : fileEntities;
    }

    // get all radar items, sorted, keeping only those with a source directory.
    public static ArrayList<FileEntity> loadRadarFiles(boolean isZh, RadarRoot[] radarRoots,
                                                       Context context) {
        // Returns null, not an empty list, for a null or empty array and when nothing is found;
        // only the wrappers turn this into an empty list.
        if (radarRoots == null || radarRoots.length <= 0) {
            return null;
        }

        ArrayList<FileEntity> items = scanDirectories(isZh, radarRoots, context);
        if (items.isEmpty()) {
            LogUtils.d("RadarFilesMsg", "getRadarFiles() items is null");
            return null;
        }

        FileHelperBase.sortItems(items);
        ArrayList<FileEntity> filterItems = new ArrayList<>();

        for (FileEntity item : items) {
            // fromWhere is the root's dirCn or dirEn, chosen by isZh, so an item is dropped here
            // when that chosen label is null.
            if (null != item.getFromWhere()) {
                filterItems.add(item);
            }
        }
        return filterItems;
    }

    public static ArrayList<FileEntity> getRadarFilesAll(RadarRoot[] radarRoots,
                                                         Context context) {
        // Always asks for the English labels, because isZh is fixed to false.
        ArrayList<FileEntity> fileEntities = loadRadarFiles(false, radarRoots, context);
        return fileEntities == null ? new ArrayList<FileEntity>() : fileEntities;
    }

    private static ArrayList<FileEntity> scanDirectories(boolean isZh, RadarRoot[] radarRoots,
                                                         Context context) {
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        ArrayList<FileEntity> items = new ArrayList<>();
        ArrayList<String> dirQueue = new ArrayList<>();

        for (RadarRoot root : radarRoots) {

            if (root == null) {
                continue;
            }

            // root.path is joined to the storage path by plain string concatenation, so it must
            // begin with a separator: a root of "/Docs" under "/storage/emulated/0" gives
            // "/storage/emulated/0/Docs".
            File dir = new File(rootPath + root.path);
            if (!dir.exists() || !dir.isDirectory()) {
                continue;
            }

            // The comparison ignores case, so a second root naming the same folder in different
            // case is skipped, and its labels are never applied.
            if (!dirQueue.isEmpty() && dirQueue.contains(dir.getAbsolutePath().toLowerCase())) {
                continue;
            }

            dirQueue.add(dir.getAbsolutePath().toLowerCase());

            // Only the top level is listed, with no recursion; listFiles returns null on an I/O
            // error, and that case is treated like an empty folder.
            File[] files = dir.listFiles();
            if (files == null || files.length <= 0) {
                continue;
            }

            for (File file : files) {

                if (file.isDirectory() || file.isHidden()) {
                    //skip dir or hidden file
                    continue;
                }
                if (!DocumentTypeChecker.isDocument(file.getAbsolutePath())) {
                    continue;
                }
                // A file is dropped only when it fails the support check and the app also lacks
                // storage permission; with permission, an unsupported file is still kept.
                if (!isSupportedFile(file) && !AppNameUtils.hasStoragePermission(context)) {
                    continue;
                }
                BrowserFileItem item = toFileItem(isZh, root, file);
                BrowserFileEntity fileEntity = new BrowserFileEntity(item);
                items.add(fileEntity);
            }
        }
        return items;
    }

    private static boolean isSupportedFile(File file) {
        // A new checker is built for each file, and only the file name is passed to it.
        return file.exists() && file.isFile() && new FileSupportChecker().isSupported(file.getName());
    }
}
