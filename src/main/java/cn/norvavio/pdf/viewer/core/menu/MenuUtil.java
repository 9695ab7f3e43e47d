package cn.norvavio.pdf.viewer.core.menu;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.pdf.core.shared.page.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFImage;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.contextmenu2.AnnotationMenuManager;
import cn.norvavio.pdf.editor.contextmenu2.PictureMenu;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PageLocator;
import cn.norvavio.pdf.viewer.reader.controller.select.SelectionInfo;
import cn.norvavio.pdf.viewer.reader.layout.page.PageItem;
import cn.norvavio.pdf.viewer.widget.contextmenu.ContextMenuPopup;

/**
 * The page view's menus. A long press selects the word under it (text menu), or the picture
 * under it (picture menu), or shows the blank area menu. show() puts a small font size and
 * delete menu over an object being edited.
 */
public class MenuUtil {

    public interface Listener {
        void onFontSizeUp();

        void onFontSizeDown();

        void onDelete();
    }

    protected final PDFRenderView view;
    private final AnnotationMenuManager menuManager;
    private ContextMenuPopup objectMenu;
    private PictureMenu pictureMenu;

    public MenuUtil(PDFRenderView view) {
        this.view = view;
        this.menuManager = new AnnotationMenuManager(view);
    }

    public AnnotationMenuManager getMenuManager() {
        return menuManager;
    }

    /** A long press at the view point: text, picture or blank area menu; false when none shows. */
    public boolean onLongPress(float x, float y) {
        if (view.getGestureDispatch().getTouchHandler() != null
                || view.getControllerViews().getController() != null) {
            return false;
        }
        dismiss();
        if (view.getSelection().selectWordAt(x, y)) {
            menuManager.showAnnotationMenu(null);
            return true;
        }
        PageLocator locator = view.getReadMgrExpand().getPageLocator();
        PageItem item = locator.getPageAt(x, y);
        PDFPage page = item == null ? null : PageCache.getInstance().getPage(item.pageIndex);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        if (page != null) {
            float[] pt = locator.toPagePoint(item, x, y);
            PDFImage image = PDFImage.findAt(page, pt[0], pt[1]);
            if (image != null) {
                pictureMenu = new PictureMenu(view, event);
                pictureMenu.onSelect(new SelectionInfo(item, pt, image.getBounds()));
                return pictureMenu.show();
            }
        }
        menuManager.showBlankMenu(event);
        return true;
    }

    public boolean isShowing() {
        return (objectMenu != null && objectMenu.isShowing()) || menuManager.isTextMenuShowing()
                || (pictureMenu != null && pictureMenu.isShowing());
    }

    /** Shows font size up, down and delete over an object at the view rect. */
    public void show(RectF bounds, Listener listener) {
        ContextMenuBuilder.Items items = new ContextMenuBuilder.Items();
        items.addItem(view.getContext().getString(R.string.pdf_font_increase), 1);
        items.addItem(view.getContext().getString(R.string.pdf_font_decrease), 2);
        items.addItem(view.getContext().getString(R.string.public_delete), 3);
        if (objectMenu == null) {
            objectMenu = new ContextMenuPopup(view);
        }
        View content = ContextMenuPopup.buildRow(view.getContext(), items, id -> {
            if (id == 1) {
                listener.onFontSizeUp();
            } else if (id == 2) {
                listener.onFontSizeDown();
            } else {
                objectMenu.dismiss();
                listener.onDelete();
            }
        });
        int y = (int) Math.max(0, bounds.top - 56 * view.getResources().getDisplayMetrics().density);
        objectMenu.show(content, (int) Math.max(0, bounds.left), y);
    }

    public void dismiss() {
        if (objectMenu != null) {
            objectMenu.dismiss();
        }
        if (pictureMenu != null) {
            pictureMenu.dismiss();
        }
        menuManager.dismissTextMenu();
    }
}
