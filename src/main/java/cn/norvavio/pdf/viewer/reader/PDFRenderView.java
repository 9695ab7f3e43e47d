package cn.norvavio.pdf.viewer.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import cn.norvavio.pdf.editor.controller.menu.EditorMenuHelper;
import cn.norvavio.pdf.viewer.reader.render.ReaderRender;

/**
 * The reader's page view: the pages, the layers editing modes put over them, and the editor's
 * controllers (layer factory and context menus).
 */
public class PDFRenderView extends PDFRenderView_Logic {
    private final ReaderRender render = new ReaderRender(this);
    private final Rect visibleRect = new Rect();
    private EditorMenuHelper menuUtil;
    private String pageRefer;

    public PDFRenderView(Context context) {
        this(context, null);
    }

    public PDFRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderRender getRender() {
        return render;
    }

    public void setControllerFactory(ReaderRender.LayerFactory factory) {
        render.setLayerFactory(factory);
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        visibleRect.set(0, 0, getWidth(), getHeight());
        render.draw(canvas, visibleRect);
    }
}
