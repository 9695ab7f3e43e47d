package cn.norvavio.pdf.document.ui.model.mapper;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.pdf.document.entites.FileEntity;

/**
 * The rows a document list shows: the files that still exist.
 */
public final class FileItemMapper {
    private FileItemMapper() {
    }

    public static List<FileEntity> toFileItems(List<FileEntity> files) {
        List<FileEntity> rows = new ArrayList<>();
        for (FileEntity f : files) {
            if (f.getFile().exists()) {
                rows.add(f);
            }
        }
        return rows;
    }
}
