/*
 * A context menu for a picture selected on a PDF page. onSelect stores the selection and its
 * expanded page bounds, and adjustPosition uses those bounds, lifted by offsetY, to place the menu
 * above the picture. buildMenu shows a two-item menu (edit picture, add mark) when no
 * picture-editor layer is registered, and the full editing toolbar when one is. onItemClick
 * reports each tap and hands most actions to the Callback, whose defaults forward to
 * PictureEditController. Transparency opens a SeekBar submenu through the MenuHost passed to
 * setMenuHost, and its back item returns to the toolbar.
 */
package cn.norvavio.pdf.editor.contextmenu2;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.norvavio.base.BaseBuildConfig;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.pdf.editor.edit.EditorReport;
import cn.norvavio.pdf.editor.picture.edit.PictureEditController;
import cn.norvavio.pdf.editor.picture.edit.PictureEditMode;
import cn.norvavio.pdf.editor.shell.toolbar.bottombar.BottomBarManager;
import cn.norvavio.pdf.share.DisplayHelper;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.util.DensityUtils;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.editor.AnnotationEditor;
import cn.norvavio.pdf.viewer.common.event.EventBus;
import cn.norvavio.pdf.viewer.framework.edit.image.AlphaTarget;
import cn.norvavio.pdf.viewer.framework.menu.BaseMenu;
import cn.norvavio.pdf.viewer.framework.menu.MenuHost;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;
import cn.norvavio.pdf.viewer.reader.controller.select.SelectionInfo;
import cn.norvavio.pdf.viewer.reader.layer.RenderLayerListener;
import cn.norvavio.pdf.viewer.reader.layer.LayerType;

public class PictureMenu extends BaseMenu {
    private static final boolean DEBUG = BaseBuildConfig.debug;
    private MenuHost menuHost;
    /**
     * Page bounds already expanded by the read manager. It stays null until onSelect or setBounds
     * runs, and while null adjustPosition returns false and leaves the offset untouched.
     */
    private RectF bounds;
    /**
     * Set only when the full toolbar is built, so hideAlphaBar does nothing after the two-item
     * menu.
     */
    private MenuHost.MenuItem mainMenu = null;
    /**
     * Subtracted from the top edge of the focus rect, so a larger value places the menu higher.
     */
    private int offsetY;
    /**
     * Created on first use and then reused; showAlphaBar resets it before each showing.
     */
    private MenuHost.MenuItem alphaMenu = null;
    private Callback callback;
    private AlphaTarget alphaTarget = null;
    /**
     * Set only by the two-argument constructor; when it is null, dispatchEvent skips the touch
     * replay but still resets the edit mode.
     */
    protected MotionEvent event;
    protected SelectionInfo selection;

    public PictureMenu(PDFRenderView view, MotionEvent event) {
        super(view);
        this.event = event;
    }

    public PictureMenu(PDFRenderView view) {
        super(view);
    }


    /**
     * Expands the selection's bounds for its page before storing them, so later positioning uses
     * the expanded rectangle rather than the raw selection box.
     */
    public void onSelect(SelectionInfo selection) {
        int pageNum = selection.getPageInfo().pageIndex;
        RectF rectF = selection.getBounds();
        rectF = view.getReadMgrExpand().expandBounds(pageNum, rectF);
        setBounds(rectF);
        this.selection = selection;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean isCollapsible() {
        return false;
    }

    public void setBounds(RectF rectF) {
        this.bounds = rectF;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * What the menu's items do to the picture. The menu calls the first group; an editor answers
     * either group, the first group's defaults handing on to the second and to the controller.
     */
    public static class Callback {
        protected void symmetry(boolean horizon) {
            onFlip(horizon);
        }

        protected void rotate(int degree) {
            onRotate(degree);
        }

        protected void changeGraph() {
            onReplace();
        }

        protected void moveToTop() {
            PictureEditController.getInstance().moveToTop();
        }

        protected void moveToBottom() {
            PictureEditController.getInstance().moveToBottom();
        }

        protected void onAlphaChanged(boolean tracking, int alpha, boolean changed) {
            PictureEditController.getInstance().setAlpha(tracking, alpha, changed);
        }

        protected void onDelete() {
            PictureEditController.getInstance().delete();
        }

        protected int getAlpha() {
            return PictureEditController.getInstance().getAlpha();
        }

        /**
         * Rounds the controller's scale factor to a whole percent, so 1.234 becomes 123; onScale
         * divides by 100f on the way back, so 150 becomes 1.5.
         */
        protected int getScalePercent() {
            return Math.round(PictureEditController.getInstance().getScale() * 100);
        }

        protected void onScale(boolean start, int scale, boolean end) {
            PictureEditController.getInstance().scale(start, scale / 100f, end);
        }

        protected void onRotateLeft() {
            PictureEditController.getInstance().rotateLeft();
        }

        protected void onRotateRight() {
            PictureEditController.getInstance().rotateRight();
        }

        /**
         * Does nothing by default, so changeGraph, and with it the replace item, has no effect
         * unless a subclass overrides this.
         */
        protected void onReplace() {
        }

        protected void onFlip(boolean horizontal) {
            PictureEditController.getInstance().flip(horizontal);
        }

        protected void onRotate(int degree) {
            PictureEditController.getInstance().rotate(degree);
        }
    }

    @Override
    public boolean adjustPosition(Point offset, Rect focusRect) {
        if (bounds != null) {
            bounds.round(focusRect);
            focusRect.set((int) bounds.left, (int) bounds.top - offsetY, (int) bounds.right, (int) bounds.bottom);
            computePosition(offset, focusRect);
            return true;
        }
        return false;
    }

    @Override
    public void setMenuHost(MenuHost menuHost) {
        this.menuHost = menuHost;
    }


    /**
     * A null result means no picture-editor layer is registered with the renderer, and buildMenu
     * uses this to choose between its two menu layouts.
     */
    protected RenderLayerListener getPictureLayer() {
        return view.getRender().getLayerListener(LayerType.PICTURE_EDITOR);
    }

    @Override
    public void buildMenu(MenuHost.MenuItem menu) {
        Context context = view.getContext();
        // Without an editor layer, only entry items are offered. The full set of icons needs the
        // picture editor to be active.
        if (getPictureLayer() == null) {
            menu.addTitle(context.getString(R.string.pdf_edit_image), -960);
            menu.addIconTitle(context.getString(R.string.pdf_annotation_add_mark), R.drawable.editor_icon_vip_s, -949);
        } else {
            menu.addIconWithTint(R.drawable.pdf_edit_img_replace, -959, R.color.black);
            menu.addIcon(R.drawable.pdf_reader_icon_edit_regular_b, -956);
            menu.addIconWithTint(R.drawable.pdf_edit_img_reverser_h, -953, R.color.black);
            menu.addIconWithTint(R.drawable.pdf_edit_img_alpha, -957, R.color.black);
            menu.addIcon(R.drawable.pdf_reader_icon_edit_end_b, -954);
            menu.addIcon(R.drawable.pdf_reader_icon_edit_top_b, -955);
            menu.addIconWithTint(R.drawable.public_delete_icon, -958, R.color.black);
            // Kept so that leaving the transparency submenu can return to this toolbar.
            mainMenu = menu;
            PermissionManager.getInstance().reportMenuShown();
        }
    }


    @Override
    public void onItemClick(int src) {
        switch (src) {
            case -960: // edit picture
                EditorReport.getInstance().report("longpress_pic_edit", "click", null, "preview_page");
                onEditPicture();
                break;
            case -957: // transparency
                PermissionManager.getInstance().reportEvent(165);
                PermissionManager.getInstance().reportAction("transparency");
                // Seeds the bar with the current alpha. Without a callback, getAlpha gives 0.
                showAlphaBar(getAlpha());
                break;
            case -951: // leave the transparency bar
                hideAlphaBar();
                break;
            case -953: // horizontal mirror
                PermissionManager.getInstance().reportEvent(164);
                PermissionManager.getInstance().reportAction("symmetry");
                if (callback != null)
                    callback.symmetry(true);
                break;
            case -952: // vertical mirror
                PermissionManager.getInstance().reportAction("changegraph");
                PermissionManager.getInstance().reportEvent(164);
                if (callback != null)
                    callback.symmetry(false);
                break;
            case -956: // rotate
                PermissionManager.getInstance().reportAction("rotate");
                PermissionManager.getInstance().reportEvent(163);
                if (callback != null)
                    callback.rotate(-90);
                break;
            case -955:
                PermissionManager.getInstance().reportAction("top");
                PermissionManager.getInstance().reportEvent(166);
                if (callback != null)
                    callback.moveToTop();
                break;
            case -954:
                PermissionManager.getInstance().reportAction("bottom");
                PermissionManager.getInstance().reportEvent(167);
                if (callback != null)
                    callback.moveToBottom();
                break;
            case -959: // replace picture
                PermissionManager.getInstance().reportEvent(162);
                PermissionManager.getInstance().reportAction("changegraph");
                if (callback != null)
                    callback.changeGraph();
                break;
            case -958: // delete
                PermissionManager.getInstance().reportEvent(168);
                PermissionManager.getInstance().reportAction("delete");
                if (callback != null)
                    callback.onDelete();
                break;
            case -949: // add mark
                EditorReport.getInstance().report("longpress_note", "click", null, "preview_page");
                // The pending callback runs postDispatch, which waits 200 ms, passes the stored
                // touch to the current annotation editor and then sets the edit mode back to -1.
                AnnotationManager.getInstance().setPendingCallback(() -> postDispatch());
                AnnotationManager.getInstance().setEditMode(0);
                // The bottom bar is dismissed so the annotation mode can take over the screen.
                BottomBarManager.getInstance().dismiss();
                break;
        }
    }

    /**
     * Inflates a new bar view on every call. Without a menuHost nothing is shown, although
     * alphaMenu is still created.
     */
    private void showAlphaBar(int alpha) {
        if (alphaMenu == null) {
            alphaMenu = new MenuHost.MenuItem();
        }
        if (menuHost != null) {
            View menuView = LayoutInflater.from(view.getContext()).inflate(R.layout.pdf_picture_editor_alpha_layout, null);
            SeekBar bar = (SeekBar) menuView.findViewById(R.id.seek_alpha);
            TextView tip = (TextView) menuView.findViewById(R.id.tv_tip);
            tip.setText(String.format("%d%%", alpha));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags update the label and the callback, so the setProgress call
                    // below does not send a change back.
                    if (callback != null && fromUser) {
                        tip.setText(String.format("%d%%", progress));
                        callback.onAlphaChanged(false, progress, false);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // A drag produces onAlphaChanged(true, p, false) at its start, then (false, p,
                    // false) for each move, and finally (false, p, true) when it is released.
                    if (callback != null)
                        callback.onAlphaChanged(true, seekBar.getProgress(), false);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (callback != null)
                        callback.onAlphaChanged(false, seekBar.getProgress(), true);
                }
            });
            // Set after the listener is installed; because fromUser is false here, the initial
            // value reaches only the bar and not the callback.
            bar.setProgress(alpha);
            bar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Stops the parent from taking over the drag so the bar keeps the gesture.
                    // Returning false lets the SeekBar handle the touch as usual.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            bar.requestFocus();
            // Clears any items from an earlier showing so the back icon is not added twice.
            alphaMenu.reset();
            alphaMenu.addIconWithTint(R.drawable.public_back, -951, R.color.white);
            alphaMenu.setCustomView(menuView);
            menuHost.showSubMenu(alphaMenu);
        }
    }

    private void hideAlphaBar() {
        if (mainMenu != null) {
            menuHost.hideSubMenu(mainMenu);
        }
    }

    @Override
    public void onDestroy() {
        if (DEBUG) LogUtils.info("PictureMenu", "onDestroy ");
    }

    protected void onEditPicture() {
        // The menu is dismissed before PictureEditMode(true) is posted, so it is gone before edit
        // mode starts.
        dismiss();
        EventBus.getInstance().post(new PictureEditMode(true));
    }

    /**
     * Both coordinates are clamped to [0, window size]. Example: centerX 600 gives x 600. At
     * density 3 the padding is 25.5 px, so y is focus.top minus 25.5 minus 48 dp in pixels.
     */
    private void computePosition(Point point, Rect focus) {
        RectF area = DrawWindowManager.getInstance().getWindowRect();
        float minPadding = DisplayHelper.getDensity() * 17.0F / 2.0F;
        float maxX = area.width();
        float maxY = area.height();

        float x = Math.max(0, focus.centerX());
        // Both dp2px(48) and the density-based padding are subtracted, which places the anchor
        // above the top of the picture.
        float y = Math.max(0, focus.top - minPadding - DensityUtils.dp2px(view.getContext(), 48));
        point.set((int) Math.min(maxX, x), (int) Math.min(maxY, y));
    }

    private int getAlpha() {
        if (callback != null) {
            return callback.getAlpha();
        }
        return 0;
    }

    private void postDispatch() {
        MainHandler.getInstance().postDelayed(() -> dispatchEvent(), 200L);
    }

    /**
     * Edit mode is reset to -1 whether or not a touch was dispatched, so an editor that is missing
     * or a null event still leaves the mode restored.
     */
    private void dispatchEvent() {
        AnnotationEditor annotation = AnnotationManager.getInstance().getCurrentEditor();
        if (annotation != null && event != null) {
            annotation.dispatchTouch(event);
        }
        AnnotationManager.getInstance().setEditMode(-1);
    }
}
