package cn.norvavio.pdf.converter.library.core.api;

import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;

/**
 * What a cancelled task was doing when it stopped.
 */
public final class CancelData {
    private final ConverterItem item;
    private final int progress;

    public CancelData(ConverterItem item, int progress) {
        this.item = item;
        this.progress = progress;
    }

    public ConverterItem getItem() {
        return item;
    }

    public int getProgress() {
        return progress;
    }
}
