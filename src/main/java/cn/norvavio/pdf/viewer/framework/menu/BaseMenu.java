package cn.norvavio.pdf.viewer.framework.menu;

import android.graphics.Point;
import android.graphics.Rect;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/**
 * A floating menu of icons and titles over the page view, shown through a MenuHost. adjustPosition
 * gives the row's top-left on the view; clicks come to onItemClick.
 */
public abstract class BaseMenu {
    protected PDFRenderView view;
    private MenuHost host;

    public BaseMenu(PDFRenderView view) {
        this.view = view;
    }

    public abstract int getType();

    public abstract boolean isCollapsible();

    public abstract boolean adjustPosition(Point offset, Rect focusRect);

    public abstract void setMenuHost(MenuHost menuHost);

    public abstract void buildMenu(MenuHost.MenuItem menu);

    public abstract void onItemClick(int id);

    public abstract void onDestroy();

    public boolean show() {
        if (view == null) {
            return false;
        }
        Point point = new Point();
        if (!adjustPosition(point, new Rect())) {
            return false;
        }
        if (host == null) {
            host = new MenuHost(this);
        }
        setMenuHost(host);
        MenuHost.MenuItem main = new MenuHost.MenuItem();
        buildMenu(main);
        host.show(main, point.x, point.y);
        return true;
    }

    public boolean isShowing() {
        return host != null && host.isShowing();
    }

    public MenuHost getMenuHost() {
        return host;
    }

    public void dismiss() {
        if (host != null) {
            host.dismiss();
        }
        onDestroy();
    }
}
