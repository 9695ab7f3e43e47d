package cn.norvavio.pdf.document.filelist;

import cn.norvavio.pdf.document.entites.FileEntity;

/**
 * A list document that can be selected and starred.
 */
public interface SelectableFileEntity extends FileEntity {
    boolean isSelected();

    void setSelected(boolean selected);

    boolean isFavorite();

    void setFavorite(boolean favorite);
}
