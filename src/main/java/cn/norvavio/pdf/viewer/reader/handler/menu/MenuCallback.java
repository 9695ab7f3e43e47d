package cn.norvavio.pdf.viewer.reader.handler.menu;

import android.view.MotionEvent;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

/**
 * The page view's long-press menus: the text selection menu and the blank area menu.
 */
public interface MenuCallback {

    void dismissTextMenu();

    void showBlankMenu(MotionEvent event);

    void dispose();

    /** Shows the text menu for the selection, or for an annotation when one is given. */
    void showAnnotationMenu(PDFAnnotation annotation);

    boolean isTextMenuShowing();

    boolean isAnnotationMenuActive();

    boolean isSelecting();
}
