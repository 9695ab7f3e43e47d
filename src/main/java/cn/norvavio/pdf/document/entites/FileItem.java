package cn.norvavio.pdf.document.entites;

import cn.norvavio.pdf.document.item.BaseItem;

/**
 * An entry of the document lists; files are the lists' type 99.
 */
public interface FileItem extends BaseItem {
    @Override
    default int type() {
        return 99;
    }
}
