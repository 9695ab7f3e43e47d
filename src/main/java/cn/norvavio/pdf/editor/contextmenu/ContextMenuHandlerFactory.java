/*
 * Chooses the context menu handler for a mode: 2 gives the plain-text menu, 3 the clipboard menu,
 * and every other value the text-edit menu.
 */
package cn.norvavio.pdf.editor.contextmenu;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public class ContextMenuHandlerFactory {
    public static ContextMenuHandler createHandler(int mode, PDFRenderView renderView) {
        switch (mode) {
            case 2:
                return new PlainTextMenuHandler(renderView);
            case 3:
                return new ClipboardMenuHandler(renderView);
            default:
                return new TextEditContextMenuHandler(renderView);
        }

    }
}
