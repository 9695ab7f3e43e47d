package cn.norvavio.pdf.viewer.common.event;

import cn.norvavio.pdf.viewer.common.event.EventBus;

/**
 * Dispatches a reader event (a panel to open, or another event) from outside the reader screen,
 * e.g. from the More sheet, to the reader's EventBus.
 */
public class ViewerEventDispatcher {
    private static final ViewerEventDispatcher INSTANCE = new ViewerEventDispatcher();

    public static ViewerEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Object event) {
        EventBus.getInstance().post(event);
    }
}
