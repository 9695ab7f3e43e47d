package cn.norvavio.pdf.editor.module.fillsign.core;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.RectF;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.EditText;

import cn.norvavio.moffice.pdf.core.SignObject;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.feature.fill.sign.FillSignManager;
import cn.norvavio.pdf.editor.module.fillsign.base.Command;
import cn.norvavio.pdf.editor.module.fillsign.state.ToolStateManager;
import cn.norvavio.pdf.editor.shell.fill.sign.view.SignViewAdapter;
import cn.norvavio.pdf.editor.views.fillsign.FillSignController;
import cn.norvavio.pdf.viewer.core.gesture.GestureDispatcher;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.layer.LayerType;
import cn.norvavio.pdf.viewer.reader.layout.page.PageItem;
import cn.norvavio.pdf.viewer.reader.page.point.PagePoint;
import cn.norvavio.pdf.viewer.reader.page.point.TouchPoint;
import cn.norvavio.pdf.viewer.reader.views.ControllerViews;

/**
 * Touches of fill and sign on the page view. A tap with a tool puts a new item there (a text box
 * asks for its text; the signature tool places the user's signature); a tap on an item selects it
 * and a drag moves it. Every change goes through the undo stack. Other touches scroll the pages.
 */
public class FillSignTouchHandler implements GestureDispatcher.TouchHandler {
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean moved;
    private FillItem dragged;
    private RectF dragStart;
    private boolean placing;
    private boolean deleting;

    private FillSignLayer layer() {
        return FillSignManager.getInstance().getLayer();
    }

    private PDFRenderView view() {
        return ReaderManager.getInstance().getRenderView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        FillSignLayer layer = layer();
        PDFRenderView view = view();
        if (layer == null || view == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (deleting && event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ControllerViews.Controller controller = view.getControllerViews().getController();
                RectF handle = controller instanceof FillSignController
                        ? ((FillSignController) controller).getDeleteHandle() : null;
                deleting = handle != null && handle.contains(x, y);
                if (deleting) {
                    deleteSelected();
                    return true;
                }
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                dragged = layer.findAt(x, y);
                dragStart = dragged == null ? null : dragged.getRect();
                placing = dragged == null && ToolStateManager.getInstance().getSelectedTool() != ToolStateManager.TOOL_NONE;
                return dragged != null || placing;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (!moved && Math.hypot(x - downX, y - downY) > slop) {
                    moved = true;
                }
                if (dragged != null && moved) {
                    PageItem page = layer.getLocator().getPage(dragged.getPageNum());
                    if (page != null) {
                        RectF rect = dragged.getRect();
                        rect.offset((x - lastX) / page.getScale(), (y - lastY) / page.getScale());
                        dragged.setRect(rect);
                        view.invalidate();
                    }
                }
                lastX = x;
                lastY = y;
                return dragged != null || (placing && !moved);
            case MotionEvent.ACTION_UP:
                if (dragged != null) {
                    if (moved) {
                        recordMove(dragged, dragStart, dragged.getRect());
                    }
                    layer.setSelected(dragged);
                    dragged = null;
                    return true;
                }
                if (placing && !moved) {
                    placing = false;
                    place(view, x, y);
                    return true;
                }
                if (!moved && layer.getSelected() != null) {
                    layer.setSelected(null);
                }
                placing = false;
                return false;
            case MotionEvent.ACTION_CANCEL:
                if (dragged != null && dragStart != null) {
                    dragged.setRect(dragStart);
                }
                dragged = null;
                placing = false;
                return false;
            default:
                return dragged != null;
        }
    }

    /** Puts the selected tool's item at the view point. */
    private void place(PDFRenderView view, float x, float y) {
        FillSignLayer layer = layer();
        PageItem page = layer.getLocator().getPageAt(x, y);
        if (page == null) {
            return;
        }
        float[] pt = layer.getLocator().toPagePoint(page, x, y);
        int tool = ToolStateManager.getInstance().getSelectedTool();
        if (tool == FillItem.TOOL_SIGN) {
            SignViewAdapter signView = (SignViewAdapter) view.getRender().getLayer(LayerType.SIGNATURE_CONTROL);
            SignObject sign = signView == null ? null : signView.createSignObject(
                    new PagePoint(page.pageIndex, pt[0], pt[1]), new TouchPoint(x, y, page.getScale()), x, y);
            if (sign != null) {
                FillItem item = new FillItem(FillItem.TOOL_SIGN, page.pageIndex, sign.getRect());
                item.setSign(sign.getElement());
                add(item);
            }
            return;
        }
        if (tool == FillItem.TOOL_TEXT) {
            askText(view.getContext(), "", text -> {
                FillItem item = new FillItem(FillItem.TOOL_TEXT, page.pageIndex, new RectF(pt[0], pt[1], pt[0], pt[1]));
                item.setText(text);
                add(item);
            });
            return;
        }
        float half = FillItem.MARK_SIZE / 2f;
        add(new FillItem(tool, page.pageIndex, new RectF(pt[0] - half, pt[1] - half, pt[0] + half, pt[1] + half)));
    }

    public interface TextCallback {
        void onText(String text);
    }

    /** Asks for the text of a text box; an empty text places nothing. */
    public static AlertDialog askText(Context context, String text, TextCallback callback) {
        EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setText(text);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    String value = input.getText().toString();
                    if (!value.trim().isEmpty()) {
                        callback.onText(value);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setTitle(R.string.pdf_annotation_typewriter);
        dialog.show();
        return dialog;
    }

    private void add(FillItem item) {
        ToolStateManager.getInstance().execute(new Command() {
            @Override
            public void execute() {
                FillSignManager.getInstance().getPendingQueue().add(item);
                refresh();
            }

            @Override
            public void undo() {
                FillSignManager.getInstance().getPendingQueue().remove(item);
                refresh();
            }
        });
        if (layer() != null) {
            layer().setSelected(item);
        }
    }

    /** Takes the selected item off (undoable). */
    public void deleteSelected() {
        FillItem item = layer() == null ? null : layer().getSelected();
        if (item == null) {
            return;
        }
        layer().setSelected(null);
        ToolStateManager.getInstance().execute(new Command() {
            @Override
            public void execute() {
                FillSignManager.getInstance().getPendingQueue().remove(item);
                refresh();
            }

            @Override
            public void undo() {
                FillSignManager.getInstance().getPendingQueue().add(item);
                refresh();
            }
        });
    }

    private void recordMove(FillItem item, RectF from, RectF to) {
        ToolStateManager.getInstance().execute(new Command() {
            @Override
            public void execute() {
                item.setRect(to);
                refresh();
            }

            @Override
            public void undo() {
                item.setRect(from);
                refresh();
            }
        });
    }

    private void refresh() {
        PDFRenderView view = view();
        if (view != null) {
            view.invalidate();
        }
    }

    public void reset() {
        dragged = null;
        placing = false;
        if (layer() != null) {
            layer().setSelected(null);
        }
    }
}
