package cn.norvavio.pdf.document.core.browser.impl;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.norvavio.pdf.document.entites.DocumentTypeChecker;
import cn.norvavio.pdf.document.entites.FileEntity;
import cn.norvavio.pdf.document.entites.LocalFileEntry;

/**
 * The index of the documents on the device's storage, queried by type: 0 PDF, 1 Word, 2
 * PowerPoint, 3 Excel, 4 all. Each query rescans the storage, so files added since show.
 */
public final class FileQuery {
    private FileQuery() {
    }

    /**
     * Scans the storage (hidden folders and Android/ skipped).
     */
    public static synchronized List<File> scan() {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files, 0);
        return files;
    }

    private static void collect(File dir, List<File> out, int depth) {
        File[] children = dir.listFiles();
        if (children == null || depth > 8) {
            return;
        }
        for (File f : children) {
            if (f.isHidden()) {
                continue;
            }
            if (f.isDirectory()) {
                if (!(depth == 0 && f.getName().equals("Android"))) {
                    collect(f, out, depth + 1);
                }
            } else if (DocumentTypeChecker.isDocument(f.getName())) {
                out.add(f);
            }
        }
    }

    private static boolean isOfType(File f, int type) {
        String name = f.getName();
        switch (type) {
            case 0:
                return DocumentTypeChecker.isPdf(name);
            case 1:
                return DocumentTypeChecker.isWord(name);
            case 2:
                return DocumentTypeChecker.isPpt(name);
            case 3:
                return DocumentTypeChecker.isExcel(name);
            default:
                return true;
        }
    }

    public static List<FileEntity> queryByIds(int... types) {
        List<File> files = scan();
        List<FileEntity> result = new ArrayList<>();
        for (File f : files) {
            for (int type : types) {
                if (f.exists() && isOfType(f, type)) {
                    result.add(new LocalFileEntry(f));
                    break;
                }
            }
        }
        return result;
    }

    public static List<FileEntity> queryByIds(int[] types, Comparator<FileEntity> comparator) {
        List<FileEntity> result = queryByIds(types);
        Collections.sort(result, comparator);
        return result;
    }

    public static List<FileEntity> queryByType(int type) {
        return queryByIds(type);
    }

    public static List<FileEntity> queryOfType(int type) {
        return queryByIds(type);
    }

    public static List<FileEntity> queryByTypeSorted(int type, Comparator<FileEntity> comparator) {
        return queryByIds(new int[]{type}, comparator);
    }
}
