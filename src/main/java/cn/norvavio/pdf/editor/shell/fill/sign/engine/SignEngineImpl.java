package cn.norvavio.pdf.editor.shell.fill.sign.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.SignObject;
import cn.norvavio.moffice.pdf.core.element.SignElement;
import cn.norvavio.moffice.pdf.core.shared.page.PageCache;
import cn.norvavio.moffice.pdf.core.sign.data.SignRepresentation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.editor.feature.fill.sign.FillSignManager;
import cn.norvavio.pdf.editor.module.fillsign.core.FillItem;
import cn.norvavio.pdf.editor.module.fillsign.state.ToolStateManager;
import cn.norvavio.pdf.editor.shell.fill.sign.data.SignStampItem;
import cn.norvavio.pdf.editor.shell.fill.sign.manager.SignHolder;
import cn.norvavio.pdf.editor.shell.fill.sign.manager.SignManager;
import cn.norvavio.pdf.viewer.reader.page.point.PagePoint;
import cn.norvavio.pdf.viewer.reader.page.point.TouchPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Signatures placed in fill and sign are pending items of the session (drawn by the fill layer
 * and written on submit); this engine makes them from the user's signature.
 */
public class SignEngineImpl implements SignEngine {
    /** Width of a placed signature, as a share of the page width. */
    private static final float SIGN_WIDTH = 0.3f;

    private SignManager signManager;
    private boolean editable = true;
    private boolean visible = true;

    @Override
    public void init() {
        signManager = SignHolder.getInstance().getSignManager();
    }

    @Override
    public void dispose() {
        signManager = null;
    }

    @Override
    public void draw(Canvas canvas, Rect visibleRect) {
        // The placed signatures are pending fill items, drawn by the fill layer.
    }

    @Override
    public boolean isSignReady() {
        return signManager != null && signManager.hasSign();
    }

    @Override
    public SignElement getRepresentation(int pageIndex) {
        PDFPage page = PageCache.getInstance().getPage(pageIndex);
        Bitmap sign = signManager == null ? null : signManager.getSign();
        if (page == null || sign == null) {
            return null;
        }
        float width = page.getWidth() * SIGN_WIDTH;
        float height = width * sign.getHeight() / Math.max(1, sign.getWidth());
        return new SignStampItem(null, new RectF(0, 0, width, height), height,
                sign, new SignRepresentation(SignRepresentation.TYPE_DRAWN, 0xFF000000));
    }

    @Override
    public SignObject createSignObject(PagePoint targetPagePoint, TouchPoint touchPoint, float x, float y) {
        if (!editable || targetPagePoint == null) {
            return null;
        }
        SignElement element = getRepresentation(targetPagePoint.pageNum);
        if (element == null) {
            return null;
        }
        RectF size = element.getRect();
        RectF rect = new RectF(targetPagePoint.x - size.width() / 2f, targetPagePoint.y - size.height() / 2f,
                targetPagePoint.x + size.width() / 2f, targetPagePoint.y + size.height() / 2f);
        return new SignObject(PageCache.getInstance().getPage(targetPagePoint.pageNum), element, rect);
    }

    @Override
    public void saveSign(Bitmap bitmap, SignRepresentation signRepresentation) {
        if (signManager != null) {
            signManager.saveSign(bitmap);
        }
    }

    @Override
    public boolean isSignEmpty() {
        return !isSignReady();
    }

    private List<FillItem> placedSigns() {
        List<FillItem> signs = new ArrayList<>();
        for (FillItem item : FillSignManager.getInstance().getPendingQueue().getItems()) {
            if (item.getTool() == FillItem.TOOL_SIGN) {
                signs.add(item);
            }
        }
        return signs;
    }

    @Override
    public boolean hasPendingChanges() {
        return !placedSigns().isEmpty();
    }

    @Override
    public void setEditable(boolean isEditable) {
        editable = isEditable;
    }

    @Override
    public void setVisible(boolean isVisible) {
        visible = isVisible;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public void updateSign(int signObjIndex, SignElement representation) {
        List<FillItem> signs = placedSigns();
        if (signObjIndex >= 0 && signObjIndex < signs.size()) {
            signs.get(signObjIndex).setSign(representation);
        }
    }

    @Override
    public void clear() {
        if (ToolStateManager.getInstance().getSelectedTool() == FillItem.TOOL_SIGN) {
            ToolStateManager.getInstance().reset();
        }
    }
}
