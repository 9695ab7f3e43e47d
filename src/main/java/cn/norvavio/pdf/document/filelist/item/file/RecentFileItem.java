package cn.norvavio.pdf.document.filelist.item.file;

import cn.norvavio.pdf.document.entites.LocalFileEntry;
import cn.norvavio.pdf.document.item.BaseItem;

/**
 * A document row of the reading history (the Recent tab).
 */
public class RecentFileItem extends LocalFileEntry implements BaseItem {

    public static final int TYPE = 103;

    private RecentFileItem(LocalFileEntry entry) {
        super(entry.getFile());
        setFavorite(entry.isFavorite());
    }

    /**
     * @return the entry as a row of the Recent list.
     */
    public static RecentFileItem conversionWarp(LocalFileEntry entry) {
        return new RecentFileItem(entry);
    }

    @Override
    public int type() {
        return TYPE;
    }
}
