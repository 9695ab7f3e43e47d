/*
 * Implements the menu callback for the render view by routing requests to two menus: a
 * TextSelectionMenu for annotations and selected text, and a BlankAreaMenu for touches on empty
 * page area. Each menu is created on first use and then reused. Selection and annotation-menu
 * flags are read from the static MenuState rather than stored here. dispose resets that shared
 * state.
 */
package cn.norvavio.pdf.editor.contextmenu2;

import android.view.MotionEvent;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.pdf.viewer.core.menu.MenuState;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.handler.menu.MenuCallback;

public class AnnotationMenuManager implements MenuCallback {
    protected PDFRenderView renderView;
    protected TextSelectionMenu textMenu;
    protected BlankAreaMenu blankMenu;


    public AnnotationMenuManager(PDFRenderView renderView) {
        this.renderView = renderView;
    }

    @Override
    public void dismissTextMenu() {
        // getTextMenu creates the menu if none exists yet; 150 is forwarded as the reason argument
        // of TextSelectionMenu.dismiss.
        getTextMenu().dismiss(150);
    }


    @Override
    public void showBlankMenu(MotionEvent event) {
        BlankAreaMenu menu = obtainBlankMenu(event);
        menu.show();
    }

    @Override
    public void dispose() {
        textMenu = null;
        MenuState.reset();
    }

    @Override
    public void showAnnotationMenu(PDFAnnotation annotation) {
        TextSelectionMenu menu = getTextMenu();
        menu.showFor(annotation);
    }

    @Override
    public boolean isTextMenuShowing() {
        // Reads the field directly rather than through getTextMenu, so a query never creates a
        // menu. Null means no menu was shown yet or dispose has run.
        return textMenu != null && textMenu.isShowing();
    }

    @Override
    public boolean isAnnotationMenuActive() {
        return MenuState.isAnnotationMenuActive();
    }

    @Override
    public boolean isSelecting() {
        return MenuState.isSelecting();
    }

    protected TextSelectionMenu getTextMenu() {
        if (this.textMenu == null) {
            this.textMenu = new TextSelectionMenu(this.renderView);
        }
        return this.textMenu;
    }

    protected BlankAreaMenu obtainBlankMenu(MotionEvent evt) {
        if (this.blankMenu == null) {
            this.blankMenu = new BlankAreaMenu(this.renderView);
        }
        // The event must be stored before show, since the blank menu positions itself from it.
        this.blankMenu.setTouchEvent(evt);
        return this.blankMenu;
    }
}
