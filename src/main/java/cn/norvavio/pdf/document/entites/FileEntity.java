package cn.norvavio.pdf.document.entites;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.Date;

/**
 * A document in the lists: where it is, what it shows and where it came from.
 */
public interface FileEntity extends FileItem {
    String getName();

    String getPath();

    File getFile();

    Drawable getFileLogo();

    Date getModifyDate();

    long getSize();

    /**
     * Folder the document is kept in.
     */
    String getDir();

    /**
     * Folder for its scratch copies.
     */
    String getTempDir();

    /**
     * The source folder's label (radar files), or null.
     */
    String getFromWhere();

    boolean isFavorite();

    void setFavorite(boolean favorite);
}
