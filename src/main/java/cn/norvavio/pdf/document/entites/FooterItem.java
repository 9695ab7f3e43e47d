package cn.norvavio.pdf.document.entites;

import cn.norvavio.pdf.document.item.BaseItem;

/**
 * The last row of a document list, with an optional note.
 */
public class FooterItem implements BaseItem {

    public static final int TYPE = 101;

    private final String text;

    public FooterItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public int type() {
        return TYPE;
    }
}
