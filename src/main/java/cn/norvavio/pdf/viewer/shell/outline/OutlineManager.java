package cn.norvavio.pdf.viewer.shell.outline;

import cn.norvavio.pdf.viewer.annotation.PageNavigator;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;

/** Goes to the page of a contents entry; the reader listeners hear the page change. */
public class OutlineManager extends BaseComponent {

    public static OutlineManager getInstance() {
        return Holder.INSTANCE;
    }

    public void openPage(int page) {
        if (page > 0 && PageNavigator.gotoPage(page, null)) {
            notifyPageChanged();
        }
    }

    private static class Holder {
        private static final OutlineManager INSTANCE = new OutlineManager();
    }
}
