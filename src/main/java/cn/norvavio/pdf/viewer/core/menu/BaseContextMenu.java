package cn.norvavio.pdf.viewer.core.menu;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.widget.contextmenu.ContextMenuPopup;

/**
 * A context menu over the page view. A menu builds its items (buildMenu, or onCreateMenu), places
 * itself (updateMenuPosition, or getMenuLocation: the point is the menu's top-left on the view)
 * and hears clicks (onItemClicked, or onItemClick). Each pair is one step under two names: a
 * menu writes either.
 */
public abstract class BaseContextMenu {
    protected PDFRenderView renderView;
    private ContextMenuPopup popup;
    private final ContextMenuBuilder builder = new ContextMenuBuilder();
    private final Runnable dismissTask = this::dismiss;

    public BaseContextMenu(PDFRenderView renderView) {
        this.renderView = renderView;
    }

    public abstract int getMenuType();

    public void setMenuBuilder(ContextMenuBuilder builder) {
    }

    public void buildMenu(ContextMenuBuilder.ItemSink sink) {
        onCreateMenu(new ContextMenuPopup.MenuBuilder() {
            @Override
            public void addItem(String text, int icon, int id) {
                sink.addItem(text, icon, id);
            }

            @Override
            public void addItem(String text, int id) {
                sink.addItem(text, id);
            }

            @Override
            public void setContentView(View view) {
                sink.setContentView(view);
            }
        });
    }

    public void onCreateMenu(ContextMenuPopup.MenuBuilder builder) {
    }

    public boolean updateMenuPosition(Point outPoint, Rect outRect) {
        return getMenuLocation(outPoint, outRect);
    }

    public boolean getMenuLocation(Point screenOffset, Rect anchor) {
        return false;
    }

    public void onItemClicked(int itemId) {
        onItemClick(itemId);
    }

    public void onItemClick(int clickPosition) {
    }

    /** False keeps the menu from showing. */
    public boolean onShow() {
        return true;
    }

    public void onHide() {
    }

    public void onDestroy() {
    }

    /** Whether a touch outside the menu leaves it open. */
    public boolean keepOpenOnOutsideTouch() {
        return true;
    }

    public boolean show() {
        if (renderView == null || !onShow()) {
            return false;
        }
        MainHandler.getInstance().removeCallbacks(dismissTask);
        ContextMenuBuilder.Items items = builder.reset();
        setMenuBuilder(builder);
        buildMenu(items);
        Point point = new Point();
        Rect rect = new Rect();
        if (!updateMenuPosition(point, rect)) {
            return false;
        }
        if (popup == null) {
            popup = new ContextMenuPopup(renderView);
        }
        popup.setOutsideTouchable(!keepOpenOnOutsideTouch());
        View content = ContextMenuPopup.buildRow(renderView.getContext(), items, id -> {
            onItemClicked(id);
            hideMenu();
        });
        popup.show(content, point.x, point.y);
        MenuState.setSelecting(getMenuType() == 2);
        return true;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /** The view the menu shows, or null when it is not built. */
    public View getContentView() {
        return popup == null ? null : popup.getContentView();
    }

    public void hideMenu() {
        dismiss();
    }

    public void dismiss() {
        MainHandler.getInstance().removeCallbacks(dismissTask);
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            onHide();
        }
        MenuState.reset();
    }

    /** Dismisses after the delay in milliseconds. */
    public void dismiss(int delay) {
        MainHandler.getInstance().removeCallbacks(dismissTask);
        MainHandler.getInstance().postDelayed(dismissTask, delay);
    }

    /** Draws the page (from 1) again after its content changed. */
    protected void refreshPage(int pageIndex) {
        if (renderView != null) {
            renderView.refresh();
        }
    }
}
