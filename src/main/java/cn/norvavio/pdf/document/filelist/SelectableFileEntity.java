package cn.norvavio.pdf.document.filelist;

import cn.norvavio.pdf.document.entites.FileEntity;

/**
 * A list document that can be selected.
 */
public interface SelectableFileEntity extends FileEntity {
    boolean isSelected();

    void setSelected(boolean selected);
}
