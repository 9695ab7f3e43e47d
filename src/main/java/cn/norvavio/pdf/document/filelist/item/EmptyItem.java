package cn.norvavio.pdf.document.filelist.item;

import cn.norvavio.pdf.document.item.BaseItem;

/**
 * The entry a document list shows when it has nothing: its layout, icon, title and message, under
 * its own item type.
 */
public class EmptyItem implements BaseItem {
    private int type = 1;
    private int layoutResId;
    private int tabPosition;
    private int icon;
    private String title;
    private String message;

    @Override
    public int type() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public void setLayoutId(int layoutId) {
        setLayoutResId(layoutId);
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
