package cn.norvavio.pdf.document.item.loader;

import java.util.List;

/**
 * Loads the items of a list page.
 */
public final class ItemLoader {

    private ItemLoader() {
    }

    /**
     * The page that shows the items: gives the items it already has and takes the loaded ones.
     */
    public interface LoadCallback<T> {
        /**
         * @param error 0 when the load went well.
         */
        void onPageItemsLoaded(List<T> items, int error);

        List<T> getPageItems();
    }
}
