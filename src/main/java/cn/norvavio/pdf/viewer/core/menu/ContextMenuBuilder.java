package cn.norvavio.pdf.viewer.core.menu;

import android.view.View;

import cn.norvavio.pdf.viewer.widget.contextmenu.ContextMenuPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the items of a context menu as it builds them: text items with an optional icon, or
 * one view of its own.
 */
public class ContextMenuBuilder implements ContextMenuPopup.MenuBuilder {

    /** What a menu adds its items to. */
    public interface ItemSink {
        void addItem(String text, int icon, int id);

        void addItem(String text, int id);

        void setContentView(View view);
    }

    public static final class Item {
        public final String text;
        public final int icon;
        public final int id;

        Item(String text, int icon, int id) {
            this.text = text;
            this.icon = icon;
            this.id = id;
        }
    }

    private final List<Item> items = new ArrayList<>();
    private View contentView;

    @Override
    public void addItem(String text, int icon, int id) {
        items.add(new Item(text, icon, id));
    }

    @Override
    public void addItem(String text, int id) {
        addItem(text, 0, id);
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
    }

    public List<Item> getItems() {
        return items;
    }

    public View getContentView() {
        return contentView;
    }

    public void reset() {
        items.clear();
        contentView = null;
    }
}
