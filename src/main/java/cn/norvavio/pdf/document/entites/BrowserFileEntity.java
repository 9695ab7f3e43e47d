package cn.norvavio.pdf.document.entites;

import java.io.File;

import cn.norvavio.pdf.document.core.browser.model.item.BrowserFileItem;

/**
 * A document found by the file browser or the radar.
 */
public class BrowserFileEntity extends LocalFileEntry {
    private final BrowserFileItem item;

    public BrowserFileEntity(BrowserFileItem item) {
        super(new File(item.getPath()));
        this.item = item;
    }

    public BrowserFileItem getItem() {
        return item;
    }

    @Override
    public String getName() {
        return item.getName() != null ? item.getName() : super.getName();
    }

    @Override
    public String getFromWhere() {
        return item.getFromWhere();
    }
}
