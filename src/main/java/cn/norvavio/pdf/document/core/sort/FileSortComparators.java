package cn.norvavio.pdf.document.core.sort;

import java.util.Comparator;

import cn.norvavio.pdf.document.entites.FileEntity;

/**
 * Orders of the document lists.
 */
public final class FileSortComparators {
    private FileSortComparators() {
    }

    public enum Sort implements Comparator<FileEntity> {
        /** newest first */
        DEFAULT {
            @Override
            public int compare(FileEntity a, FileEntity b) {
                return b.getModifyDate().compareTo(a.getModifyDate());
            }
        },
        NAME {
            @Override
            public int compare(FileEntity a, FileEntity b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        }
    }
}
