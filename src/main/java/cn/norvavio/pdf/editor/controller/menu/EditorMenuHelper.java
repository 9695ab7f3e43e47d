package cn.norvavio.pdf.editor.controller.menu;

import cn.norvavio.pdf.viewer.core.menu.MenuUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The context menus of the page view. A long press goes to the menus in the order they were added
 * (selection menu, blank-area menu, ...); the first that opens at the point takes it.
 */
public class EditorMenuHelper extends MenuUtil {
    private final List<MenuProvider> providers = new CopyOnWriteArrayList<>();

    /** A context menu that may open at a point of the page view. */
    public interface MenuProvider {
        /** True when the menu opened for x, y (view pixels). */
        boolean showMenu(PDFRenderView view, float x, float y);
    }

    public EditorMenuHelper(PDFRenderView view) {
        super(view);
    }

    public void addMenuProvider(MenuProvider provider) {
        if (!providers.contains(provider)) {
            providers.add(provider);
        }
    }

    public void removeMenuProvider(MenuProvider provider) {
        providers.remove(provider);
    }

    public boolean onLongPress(float x, float y) {
        for (MenuProvider provider : providers) {
            if (provider.showMenu(view, x, y)) {
                return true;
            }
        }
        return super.onLongPress(x, y);
    }
}
