package cn.norvavio.pdf.converter.library.core.callback;

import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;

/**
 * A running conversion, handed to listeners when its network work starts; cancel() stops it.
 */
public final class ConvertSession {
    private final ConverterItem item;
    private final Runnable canceller;

    public ConvertSession(ConverterItem item, Runnable canceller) {
        this.item = item;
        this.canceller = canceller;
    }

    public ConverterItem getItem() {
        return item;
    }

    public void cancel() {
        canceller.run();
    }
}
