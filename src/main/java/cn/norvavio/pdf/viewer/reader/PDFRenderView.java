package cn.norvavio.pdf.viewer.reader;

import android.content.Context;
import android.util.AttributeSet;

import cn.norvavio.pdf.editor.controller.menu.EditorMenuHelper;
import cn.norvavio.pdf.viewer.reader.render.ReaderRender;

/**
 * The reader's page view: the pages with the layers editing modes put over them, and the
 * editor's controllers (layer factory and context menus).
 */
public class PDFRenderView extends PDFRenderView_Logic {
    private EditorMenuHelper menuUtil;
    private String pageRefer;

    public PDFRenderView(Context context) {
        this(context, null);
    }

    public PDFRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setControllerFactory(ReaderRender.LayerFactory factory) {
        getRender().setLayerFactory(factory);
    }

    public void setMenuUtil(EditorMenuHelper menuUtil) {
        this.menuUtil = menuUtil;
    }

    public EditorMenuHelper getMenuUtil() {
        return menuUtil;
    }

    /** Where the document was opened from, for the editing modes' reports. */
    public void setPageRefer(String refer) {
        pageRefer = refer;
    }

    public String getPageRefer() {
        return pageRefer;
    }

    @Override
    protected void onLongPress(float x, float y) {
        if (menuUtil != null) {
            menuUtil.onLongPress(x, y);
        }
    }

}
