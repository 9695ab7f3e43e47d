package cn.norvavio.pdf.document.list.item;

import cn.norvavio.pdf.document.item.BaseItem;

/**
 * The loading row of a cloud list.
 */
public class LoadingItem implements BaseItem {
    public static final int TYPE = 11;

    @Override
    public int type() {
        return TYPE;
    }
}
