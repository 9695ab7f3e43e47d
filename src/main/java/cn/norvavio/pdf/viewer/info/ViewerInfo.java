package cn.norvavio.pdf.viewer.info;

import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/**
 * What the reader shows, for event reports: the current page.
 */
public class ViewerInfo {

    public static String get() {
        PDFRenderView view = ReaderManager.getInstance().getRenderView();
        return view == null ? null : String.valueOf(view.getReadMgr().getCurrentPage());
    }
}
