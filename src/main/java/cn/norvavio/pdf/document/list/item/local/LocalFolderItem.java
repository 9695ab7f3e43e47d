package cn.norvavio.pdf.document.list.item.local;

import cn.norvavio.pdf.document.entites.LocalFileEntry;

import java.io.File;

/**
 * A folder row of a document list.
 */
public class LocalFolderItem extends LocalFileEntry {
    public LocalFolderItem(File folder) {
        super(folder);
    }
}
