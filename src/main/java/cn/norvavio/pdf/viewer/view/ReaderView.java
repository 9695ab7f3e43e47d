package cn.norvavio.pdf.viewer.view;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

/**
 * The root view of a reader screen: the page view and what lies over it.
 */
public abstract class ReaderView extends FrameLayout {

    public ReaderView(Context context) {
        super(context);
    }

    /** Builds the views and makes this the content of the reader activity. */
    public abstract void prepare();

    public abstract PDFRenderView_Logic getRenderLogic();

    /** Lays the pages out again, e.g. after a configuration change. */
    public void refreshLayout() {
        PDFRenderView_Logic logic = getRenderLogic();
        if (logic != null) {
            logic.requestLayout();
            logic.refresh();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PDFRenderView_Logic logic = getRenderLogic();
        return logic != null && logic.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        PDFRenderView_Logic logic = getRenderLogic();
        return logic != null && logic.onKeyUp(keyCode, event);
    }
}
