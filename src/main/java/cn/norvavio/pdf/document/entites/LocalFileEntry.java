package cn.norvavio.pdf.document.entites;

import java.io.File;
import java.util.Date;

import cn.norvavio.pdf.document.filelist.SelectableFileEntity;

/**
 * A document on the device.
 */
public class LocalFileEntry extends FileEntryBase implements SelectableFileEntity {
    private final File file;
    private boolean selected;
    private boolean favorite;

    public LocalFileEntry(File file) {
        this.file = file;
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public String getPath() {
        return file.getAbsolutePath();
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public Date getModifyDate() {
        return new Date(file.lastModified());
    }

    @Override
    public long getSize() {
        return file.length();
    }

    @Override
    public String getDir() {
        return file.getParent();
    }

    @Override
    public String getTempDir() {
        return file.getParent();
    }

    @Override
    public String getFromWhere() {
        return null;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FileEntity && getPath().equals(((FileEntity) o).getPath());
    }

    @Override
    public int hashCode() {
        return getPath().hashCode();
    }
}
