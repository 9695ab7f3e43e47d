package cn.norvavio.pdf.document.filelist.item.file;

import cn.norvavio.pdf.document.entites.LocalFileEntry;
import cn.norvavio.pdf.document.item.BaseItem;

/**
 * A document row of the starred files (the Starred tab).
 */
public class StarredFileItem extends LocalFileEntry implements BaseItem {

    public static final int TYPE = 104;

    private StarredFileItem(LocalFileEntry entry) {
        super(entry.getFile());
        setFavorite(entry.isFavorite());
    }

    /**
     * @return the entry as a row of the Starred list.
     */
    public static StarredFileItem conversionWarp(LocalFileEntry entry) {
        return new StarredFileItem(entry);
    }

    @Override
    public int type() {
        return TYPE;
    }
}
