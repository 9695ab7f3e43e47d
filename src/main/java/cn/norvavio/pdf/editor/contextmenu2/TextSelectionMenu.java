/*
 * Popup menu over a text selection or a shown annotation. It offers a horizontally scrolling row
 * of highlight, underline, strike-out, copy and text-edit items and turns a tap into a markup
 * annotation, a clipboard copy or a mode change. Actions that change content first go through
 * ViewerDocumentManager's edit checker. Only its submit callback applies the input and creates an
 * annotation from the render view's current selection, which is then cleared. Copy saves the
 * selection anchors before that check and restores them in the callback to read the text. Arrow
 * buttons and edge shadows fade as the row scrolls, and any other click hides the menu.
 */
package cn.norvavio.pdf.editor.contextmenu2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import cn.norvavio.base.util.FileUtil;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.select.SelectionAnchor;
import cn.norvavio.moffice.pdf.core.shared.page.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.editor.edit.EditorReport;
import cn.norvavio.pdf.editor.shell.toolbar.bottombar.BottomBar;
import cn.norvavio.pdf.share.manager.FileEditEventLogger;
import cn.norvavio.pdf.share.media.MediaUtils;
import cn.norvavio.pdf.share.util.DensityUtils;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.ViewFadeUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.editor.AnnotationEditor;
import cn.norvavio.pdf.viewer.annotation.store.AnnotationStore;
import cn.norvavio.pdf.viewer.core.document.TextSubmitter;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.core.menu.BaseContextMenu;
import cn.norvavio.pdf.viewer.core.menu.ContextMenuBuilder;
import cn.norvavio.pdf.viewer.info.ViewerInfo;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.text.selection.TextSelection;
import cn.norvavio.pdf.viewer.style.AnnotationStyles;

public class TextSelectionMenu extends BaseContextMenu implements View.OnClickListener {
    private final LayoutInflater inflater;
    private AppCompatImageView preButton;
    private AppCompatImageView nextButton;
    private LinearLayout menuContainer;
    private PDFAnnotation annotation;
    private HorizontalScrollView scrollView;
    /**
     * Replayed to the current annotation editor in clearLongPressState, and only when it is
     * non-null.
     */
    protected MotionEvent pendingEvent;
    private View leftShadow;
    private View rightShadow;

    /**
     * Timing values passed as the second argument to ViewFadeUtil. quick and normal are used for
     * showing and hiding the arrows, noDelay for showing a shadow and hideDelay for fading it out.
     */
    private long quickDuration = 100;
    private long normalDuration = 200;
    private long noDelay = 0;
    private long hideDelay = 500;

    // 保存选区信息的变量
    private SelectionAnchor savedStart = null;
    /**
     * Set together by saveSelectionRange when copy is tapped. They keep the range at tap time for
     * getSelectedText, which runs inside the copy callback.
     */
    private SelectionAnchor savedEnd = null;

    public TextSelectionMenu(PDFRenderView renderView) {
        super(renderView);
        inflater = LayoutInflater.from(renderView.getContext());
    }

    /**
     * Runs 200 ms after the pending callback registered by the new-annotation branch fires. Edit
     * mode -1 is set even when no editor or event exists.
     */
    private void clearLongPressState() {
        AnnotationEditor editor = AnnotationManager.getInstance().getCurrentEditor();
        if (editor != null && pendingEvent != null) {
            editor.dispatchTouch(pendingEvent);
        }
        AnnotationManager.getInstance().setEditMode(-1);
    }

    /**
     * Requires annotation to be non-null, that is, showFor was called and dismiss has not cleared
     * it since. The annotation's rectangle is copied into rect before the annotation is deleted,
     * and the selection's page is then refreshed.
     */
    private void handleSelectedText(RectF rect, String input) {
        ViewerDocumentManager.getInstance().applySubmitted(input, true);

        rect.set(annotation.getRect());
        annotation.delete();

        updateSelectionPage(rect);
    }

    // == 辅助方法 ==
    private void underlineSelection(String input) {
        // This is the submit callback for underline. The selection is cleared only after
        // createMarkupAnnotation, because the annotation takes its page index and selection id
        // from that selection.
        ViewerDocumentManager.getInstance().applySubmitted(input, true);
        createMarkupAnnotation(PDFAnnotation.Type.Underline,
                AnnotationStyles.getInstance().getColor(AnnotationStyles.Style.Underline));
        renderView.getSelection().clear();
    }

    private void scheduleReset() {
        MainHandler.getInstance().postDelayed(() -> clearLongPressState(), 200);
    }

    private void hideLeftShadowLater() {
        ViewFadeUtil.fadeOut(leftShadow, hideDelay);
    }

    private void hideRightShadowLater() {
        ViewFadeUtil.fadeOut(rightShadow, hideDelay);
    }

    private void updateSelectionPage(RectF rect) {
        int pageIndex = renderView.getSelection().getPageIndex();
        PDFPage page = PageCache.getInstance().getPage(pageIndex);
        // Only a page that is cached and loaded is redrawn; otherwise nothing happens.
        if (page != null && page.isLoaded()) {
            refreshPage(renderView.getSelection().getPageIndex());
        }
    }

    /**
     * Called on every scroll change of the item row. maxScrollX is the content width minus the
     * viewport width; for example, 900 px of items in a 600 px view gives 300. At scrollX 0 only
     * the next arrow fades in, and at 300 only the previous one. In between, both arrows fade in.
     */
    private void updateScrollShadows() {
        int contentWidth = scrollView.getChildAt(0).getMeasuredWidth();
        int maxScrollX = contentWidth - scrollView.getMeasuredWidth();

        if (scrollView.getScrollX() == 0) {
            ViewFadeUtil.fadeIn(nextButton, quickDuration);
            ViewFadeUtil.fadeOut(preButton, normalDuration);
        } else if (scrollView.getScrollX() == maxScrollX) {
            ViewFadeUtil.fadeIn(preButton, quickDuration);
            ViewFadeUtil.fadeOut(nextButton, normalDuration);
        } else {
            // Read before the fade-ins below, so it reflects the arrow's state from before this
            // scroll step. The shadow is shown at once and faded out after a 500 ms post.
            if (preButton.getVisibility() == View.GONE) {
                ViewFadeUtil.fadeIn(leftShadow, noDelay);
                MainHandler.getInstance().postDelayed(() -> hideLeftShadowLater(), 500);
            }
            if (nextButton.getVisibility() == View.GONE) {
                ViewFadeUtil.fadeIn(rightShadow, noDelay);
                MainHandler.getInstance().postDelayed(() -> hideRightShadowLater(), 500);
            }
            ViewFadeUtil.fadeIn(preButton, quickDuration);
            ViewFadeUtil.fadeIn(nextButton, quickDuration);
        }
    }

    /**
     * Inflates one item into menuContainer and uses id as both the view id and the tag. onClick
     * dispatches on getId, so ids must differ from each other and from the arrow ids. An icon of 0
     * hides the icon view.
     */
    private void addMenuItem(String text, int icon, int id, boolean showDivider) {
        View itemView = inflater.inflate(R.layout.pdf_pop_menu_text_item, menuContainer, false);
        TextView itemText = itemView.findViewById(R.id.content);
        ImageView itemIcon = itemView.findViewById(R.id.icon);
        View divider = itemView.findViewById(R.id.context_diver);

        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        itemText.setText(text);
        itemView.setId(id);
        itemView.setTag(id);
        itemIcon.setVisibility(icon == 0 ? View.GONE : View.VISIBLE);
        itemIcon.setImageResource(icon);
        itemView.setOnClickListener(this);
        menuContainer.addView(itemView);
    }

    /**
     * Builds the annotation on the selection's page, tied to the selection by its id, with the
     * document author and the given color. It is saved and the page redrawn before it is added to
     * AnnotationStore. The cast relies on the type, and the callers here pass only Highlight,
     * Underline and StrikeOut.
     */
    private void createMarkupAnnotation(cn.norvavio.moffice.pdf.core.annot.PDFAnnotation.Type type, int color) {
        int pageIndex = renderView.getSelection().getPageIndex();
        cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation pdfAnnotation =
                (cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation) cn.norvavio.moffice.pdf.core.annot.PDFAnnotation.create(pageIndex, type);
        pdfAnnotation.setAuthor(ViewerDocumentManager.getInstance().getDocument().getAuthor());
        pdfAnnotation.setSelectionId(renderView.getSelection().getSelectionId());
        pdfAnnotation.setColor(color);
        pdfAnnotation.save();
        refreshPage(pageIndex);
        AnnotationStore.getInstance().add(pdfAnnotation);
    }

    /**
     * 保存当前选区信息
     */
    protected void saveSelectionRange() {
        TextSelection selection = renderView.getSelection();
        // With no selection, any anchors saved earlier stay in place.
        if (selection != null) {
            this.savedStart = selection.getStart();
            this.savedEnd = selection.getEnd();
        }
    }

    /**
     * 上报事件
     */
    public void reportEvent(String eventName,String click,String extra,String placePage){
        PDFDocument pdfDocument = ViewerDocumentManager.getInstance().getDocument();
        // Nothing is logged when no document is open.
        if (pdfDocument == null) return;
        String source = EditorReport.getInstance().getSource();

        // The file id is derived from the document path, and the page count is sent as a string in
        // the size field.
        FileEditEventLogger.newBuilder()
                .withItem(eventName)
                .withAction(click)
                .withFileMd5(FileUtil.getFileId(pdfDocument.getPath()))
                .withSize(pdfDocument.getPageCount() + "")
                .withFileAccessType(pdfDocument.getDocumentType())
                .withRefer(source)
                .withPageName(placePage)
                .withPage(ViewerInfo.get())
                .withState(extra)
                .send();
    }

    /**
     * 根据保存的选区信息，恢复并获得选中的文字内容
     */
    protected String getSelectedText() {
        if (savedStart != null && savedEnd != null) {
            // The saved anchors are not reset here, so a later call without a new save restores
            // the same range again.
            TextSelection selection = renderView.getSelection();
            // 恢复选区
            selection.setRange(savedStart, savedEnd);

            // 获取文本
            String text = selection.getText();

            // 记得清空选区，避免状态残留
            selection.clear();

            return text;
        }
        // An empty string means no range was saved, and the copy callback then leaves the
        // clipboard alone.
        return "";
    }

    /**
     * Stores the annotation for handleSelectedText before showing; dismiss clears it again.
     */
    public boolean showFor(PDFAnnotation annotation) {
        this.annotation = annotation;
        return super.show();
    }

    @Override
    public boolean updateMenuPosition(Point outPoint, Rect outRect) {
        // Centers the menu over the selection bounds and lifts it 88 dp above their top, then
        // clamps x to [0, view width] and y to [0, view height]. For example, a top of 300 at
        // density 2 gives y=300-176=124. Without a range, outPoint and outRect keep their earlier
        // values, and true is still returned.
        TextSelection textSelection = renderView.getSelection();
        if (textSelection.hasRange()) {
            RectF selectionBounds = textSelection.getBounds();
            outRect.set((int) selectionBounds.left, (int) selectionBounds.top, (int) selectionBounds.right, (int) selectionBounds.bottom);

            float maxX = renderView.getWidth();
            float maxY = renderView.getHeight();
            float popX = Math.max(0, outRect.centerX());
            float popY = Math.max(0, outRect.top - DensityUtils.dp2px(renderView.getContext(), 88));

            outPoint.set((int) Math.min(maxX, popX),
                    (int) Math.min(maxY, popY));
        }
        return true;
    }

    @Override
    public void buildMenu(ContextMenuBuilder.ItemSink sink) {
        LayoutInflater inflater = LayoutInflater.from(renderView.getContext());
        // Unlike BlankAreaMenu, no items go through the sink; the whole inflated layout is
        // supplied with setContentView. The view fields assigned here are used by onClick and
        // updateScrollShadows, so those need buildMenu to have run first.
        View menuView = inflater.inflate(R.layout.pdf_content_menu, null);

        preButton = menuView.findViewById(R.id.context_pre);
        nextButton = menuView.findViewById(R.id.context_next);
        menuContainer = menuView.findViewById(R.id.pdf_popmenu_content);
        scrollView = menuView.findViewById(R.id.context_scrollview);
        rightShadow = menuView.findViewById(R.id.right_shadow);
        leftShadow = menuView.findViewById(R.id.left_shadow);

        ImageView bg = menuView.findViewById(R.id.context_menu_bg);

        preButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        Context ctx = renderView.getContext();
        // Call order sets display order, and only the last item has no divider. Each id here must
        // match a branch in onClick.
        addMenuItem(ctx.getString(R.string.pdf_annotation_highlight), 0, -997, true);
        addMenuItem(ctx.getString(R.string.pdf_annotation_underline), 0, -999, true);
        addMenuItem(ctx.getString(R.string.pdf_annotation_strikeout), 0, -995, true);
        addMenuItem(ctx.getString(R.string.public_copy), 0, android.R.id.copy, true);
        addMenuItem(ctx.getString(R.string.pdf_edit_text), R.drawable.editor_icon_vip_s, -950, false);

        sink.setContentView(menuView);

        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateScrollShadows();
            }
        });

        bg.setImageDrawable(MediaUtils.createDefaultShadowDrawable(8f, 20f, 20f, 15f,
                R.color.shadow_color_menu));

        // Sets the starting arrow: the previous arrow in right-to-left layouts and the next arrow
        // otherwise.
        if (DensityUtils.isRtl()) {
            preButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
            preButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Item clicks reach hideMenu at the end. The two arrow branches return early, so the menu
        // stays open while the row scrolls.
        final Context ctx = renderView.getContext();
        // Scratch rectangle that handleSelectedText fills with the annotation's bounds.
        RectF rectF = new RectF();

        int id = v.getId();
        if (id == android.R.id.copy) {
            reportEvent("longpress_copy", "click", null, "preview_page");
            // Saved before requestCopy, so the callback reads the range from tap time even if the
            // live selection changed in between.
            saveSelectionRange();
            ViewerDocumentManager.getInstance().getEditChecker().requestCopy(ctx, new TextSubmitter.SubmitListener() {
                @Override
                public void onSubmit(String input) {
                    ViewerDocumentManager.getInstance().applySubmitted(input, true);
                    String selectedText = getSelectedText();
                    // An empty result leaves the clipboard unchanged.
                    if (!TextUtils.isEmpty(selectedText)) {
                        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText("Copied Text", selectedText));
                    }
                }
            });
        } else if (id == -998) {
            ViewerDocumentManager.getInstance().getEditChecker().requestEdit(ctx, input -> handleSelectedText(rectF, input));
        } else if (id == -994) {
            ViewerDocumentManager.getInstance().getEditChecker().requestEdit(ctx, input -> handleSelectedText(rectF, input));
        } else if (id == -996) {
            ViewerDocumentManager.getInstance().getEditChecker().requestEdit(ctx, input -> handleSelectedText(rectF, input));
        } else if (id == -999) { //添加下划线
            reportEvent("longpress_underlined", "click", null, "preview_page");
            ViewerDocumentManager.getInstance().getEditChecker().requestEdit(ctx, this::underlineSelection);
        } else if (id == -997) { //高亮
            reportEvent("longpress_highlight", "click", null, "preview_page");
            ViewerDocumentManager.getInstance().getEditChecker().requestEdit(ctx, new TextSubmitter.SubmitListener() {
                @Override
                public void onSubmit(String input) {
                    ViewerDocumentManager.getInstance().applySubmitted(input, true);
                    createMarkupAnnotation(PDFAnnotation.Type.Highlight,
                            AnnotationStyles.getInstance().getColor(AnnotationStyles.Style.Highlight));
                    renderView.getSelection().clear();
                }
            });
        } else if (id == -995) { // 删除线
            reportEvent("longpress_strike", "click", null, "preview_page");
            ViewerDocumentManager.getInstance().getEditChecker().requestEdit(ctx, new TextSubmitter.SubmitListener() {
                @Override
                public void onSubmit(String input) {
                    ViewerDocumentManager.getInstance().applySubmitted(input, true);
                    createMarkupAnnotation(PDFAnnotation.Type.StrikeOut,
                            AnnotationStyles.getInstance().getColor(AnnotationStyles.Style.StrikeOut));
                    renderView.getSelection().clear();
                }
            });
        } else if (id == -949) { //新建批注
            // Same flow as the blank-area add item: the callback resets the long-press state 200
            // ms after it fires, edit mode 0 is set, and the annotation panel opens.
            AnnotationManager.getInstance().setPendingCallback(() -> scheduleReset());
            AnnotationManager.getInstance().setEditMode(0);
            BottomBar.getInstance().showAnnotationPanel();
        } else if (id == -950) { //文本编辑
            reportEvent("longpress_text_edit", "click", null, "preview_page");
            BottomBar.getInstance().enterTextEdit();
        } else if (id == R.id.context_pre) {
            reportEvent("next", "click", null, "preview_page");
            // smoothScrollTo takes an absolute position, and HorizontalScrollView clamps -width to
            // 0, so this jumps to the start of the row.
            scrollView.smoothScrollTo(-scrollView.getWidth(), 0);
            return;
        } else if (id == R.id.context_next) {
            reportEvent("next", "click", null, "preview_page");
            // Absolute target of one viewport width, clamped by HorizontalScrollView to the end of
            // the content.
            scrollView.smoothScrollTo(scrollView.getWidth(), 0);
            return;
        }
        hideMenu();
    }

    @Override
    public void onDestroy() {
        // updateMenuPosition, buildMenu and onClick all read renderView, so the menu must not be
        // shown again after this.
        renderView = null;
        annotation = null;
    }

    @Override
    public void onItemClicked(int itemId) {

    }

    @Override
    public void dismiss(int reason) {
        // Cleared before delegating, so a later handleSelectedText cannot act on an annotation
        // from an earlier showing.
        annotation = null;
        super.dismiss(reason);
    }

    @Override
    public int getMenuType() {
        return 2;
    }
}
