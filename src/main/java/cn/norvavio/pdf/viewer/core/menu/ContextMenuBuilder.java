package cn.norvavio.pdf.viewer.core.menu;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the content of a context menu: the menu adds text items (with an optional icon) or one
 * view of its own to the sink.
 */
public class ContextMenuBuilder {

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

    /** The items a menu added. */
    public static class Items implements ItemSink {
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
    }

    private Items items = new Items();

    /** A new, empty set of items. */
    public Items reset() {
        items = new Items();
        return items;
    }

    public Items getItems() {
        return items;
    }
}
