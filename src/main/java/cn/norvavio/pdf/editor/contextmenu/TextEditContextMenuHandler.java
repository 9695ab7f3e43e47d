/*
 * Shows a horizontally scrolling menu for a selected text box with edit, style, delete, copy, font
 * size up and font size down. When text alignment is on, it adds an item that turns alignment off.
 * onCreateMenu inflates its own content view, keeps its views in fields and gives each item view
 * its negative click type as the view id. Clicks on those views and on the two arrow buttons
 * arrive in onClick, while onMenuItemClick handles the same ids when they come through the base
 * class. Scrolling drives updateArrows, which fades arrows and edge shadows.
 */
package cn.norvavio.pdf.editor.contextmenu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.ui.edit.text.TextEditController;
import cn.norvavio.pdf.editor.ui.edit.text.TextStylePanel;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.media.MediaUtils;
import cn.norvavio.pdf.share.util.ViewFadeUtil;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.viewer.editor.TextEditor;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.widget.contextmenu.ContextMenuPopup;

/**
 * 文本编辑模式弹窗
 */
public class TextEditContextMenuHandler extends ContextMenuHandler implements View.OnClickListener {

    /**
     * Built once from the render view's context and reused for every item view.
     */
    private final LayoutInflater inflater;
    /**
     * These view fields are null until onCreateMenu runs and are replaced each time it inflates a
     * new content view; updateArrows and the arrow branches of onClick depend on them.
     */
    private AppCompatImageView prevButton;
    private AppCompatImageView nextButton;
    private LinearLayout menuContainer;
    private HorizontalScrollView scrollView;
    private View rightShadow;

    private View leftShadow;
    /**
     * Timing values passed to ViewFadeUtil: showDuration fades arrows in, hideDuration fades them
     * out, initialDelay fades shadows in and shadowHideDelay fades them out.
     */
    private long showDuration = 100;
    private long hideDuration = 200;
    private long initialDelay = 0;
    private long shadowHideDelay = 500;

    TextEditContextMenuHandler(PDFRenderView renderView) {
        super(renderView);
        inflater = LayoutInflater.from(renderView.getContext());
    }

    /**
     * 复制文本
     */
    private void copyText(TextEditor editor) {
        // Copies the whole text of the box, not the earlier selection: everything is selected,
        // read and then deselected, so the editor ends with no selection.
        editor.selectAll();
        String text = editor.getSelectedText();
        editor.clearSelection();
        ClipboardManager clipboard = (ClipboardManager)
                renderView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        String label = "PDF EDITOR";
        ClipData clip = ClipData.newPlainText(label, text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * 删除选中文本
     */
    private void deleteSelection(TextEditor editor) {
        // Deletes through delete() rather than deleteSelectedText, then refreshes the editor.
        editor.delete();
        editor.refresh();
    }

    /**
     * 增大字号
     */
    private void increaseFontSize(TextEditor editor) {
        // Grows by 2 only while the size is below 74, so 72 becomes 74 and then stops, while 73
        // becomes 75.
        float size = editor.getFontSize();
        if (size < 74.0F) {
            setFontSize(editor, size + 2.0F);
        }
    }

    /**
     * 减小字号
     */
    private void decreaseFontSize(TextEditor editor) {
        // Shrinks by 2 only while the size is above 8, so 10 becomes 8 and stops, while 9 becomes
        // 7.
        float size = editor.getFontSize();
        if (size > 8.0F) {
            setFontSize(editor, size - 2.0F);
        }
    }

    /**
     * 设置字号
     */
    private void setFontSize(TextEditor editor, float size) {
        editor.setFontSize(size);
        // After the editor changes, a TextStylePanel, when the panel manager returns one, is
        // updated from the editor so it shows the new size; without one, only the editor changes.
        TextStylePanel styleMenuView = ReaderManager.getInstance().getReaderHost().getPanelManager().getPanel(TextStylePanel.class);
        if (styleMenuView == null) {
            return;
        }
        styleMenuView.updateStyle(editor);
    }

    private void openStyleMenu() {
        // Does nothing when the panel manager has no TextStylePanel.
        TextStylePanel styleMenuView = ReaderManager.getInstance().getReaderHost().getPanelManager().getPanel(TextStylePanel.class);
        if (styleMenuView == null) {
            return;
        }
        styleMenuView.showPanel();
    }

    /**
     * 向菜单增加一项
     *
     * @param content   内容
     * @param image     图标
     * @param clickType 监听动作
     */
    private void addMenuItem(String content, int image, int clickType, boolean isShow) {
        // The item is inflated with menuContainer as parent but not attached, so it takes the
        // container's layout params; it is then added at the end, so items appear in call order.
        View view = inflater.inflate(cn.norvavio.pdf.viewer.R.layout.pdf_pop_menu_text_item, menuContainer, false);
        TextView v = (TextView) view.findViewById(cn.norvavio.pdf.viewer.R.id.content);
        ImageView imageView = (ImageView) view.findViewById(cn.norvavio.pdf.viewer.R.id.icon);

        View tempDiver = view.findViewById(cn.norvavio.pdf.viewer.R.id.context_diver);
        // isShow controls the divider and an image of 0 hides the icon; every current call passes
        // true and 0.
        tempDiver.setVisibility(isShow ? View.VISIBLE : View.GONE);


        v.setText(content);
        // The click type becomes the view id that onClick switches on; negative values cannot
        // equal the positive resource ids of the arrow buttons, which onClick checks first.
        view.setId(clickType);
        view.setTag(clickType);
        imageView.setVisibility(image == 0 ? View.GONE : View.VISIBLE);
        imageView.setImageResource(image);
        view.setOnClickListener(this);
        menuContainer.addView(view);
    }

    private void hideLeftShadow() {
        ViewFadeUtil.fadeOut(leftShadow, shadowHideDelay);
    }

    private void hideRightShadow() {
        ViewFadeUtil.fadeOut(rightShadow, shadowHideDelay);
    }

    /**
     * 更新箭头状态
     */
    private void updateArrows() {
        // The scroll range is the child's width minus the visible width. With content 600 wide in
        // a 400-wide view, scrollX 0 is the left end and 200 the right end; at either end only the
        // opposite arrow is faded in.
        int maxWidth = scrollView.getMeasuredWidth();
        int scrollMaxWidth = scrollView.getChildAt(0).getMeasuredWidth() - maxWidth;
        int currentWidth = scrollView.getScrollX();
        if (currentWidth == 0) {
            //最左端
            ViewFadeUtil.fadeIn(nextButton, showDuration);
            ViewFadeUtil.fadeOut(prevButton, hideDuration);
            return;
        } else if (currentWidth == scrollMaxWidth) {
            //最右端
            ViewFadeUtil.fadeIn(prevButton, showDuration);
            ViewFadeUtil.fadeOut(nextButton, hideDuration);
            return;
        } else { //中间
            //显示阴影并延时隐藏，同时显示左右箭头
            if (prevButton.getVisibility() == View.GONE) {
                ViewFadeUtil.fadeIn(leftShadow, initialDelay);
                MainHandler.getInstance().postDelayed(() -> hideLeftShadow(), 500);
            }
            if (nextButton.getVisibility() == View.GONE) {
                ViewFadeUtil.fadeIn(rightShadow, initialDelay);
                MainHandler.getInstance().postDelayed(() -> hideRightShadow(), 500);
            }
            ViewFadeUtil.fadeIn(prevButton, showDuration);
            ViewFadeUtil.fadeIn(nextButton, showDuration);
        }
    }

    /**
     * 创建选中文本菜单
     *
     * @param summary 提供添加操作选项功能
     */
    @Override
    public void onCreateMenu(ContextMenuPopup.MenuBuilder summary) {
        View contentView = LayoutInflater.from(renderView.getContext()).inflate(R.layout.pdf_content_menu, null);
        prevButton = (AppCompatImageView) contentView.findViewById(R.id.context_pre);
        nextButton = (AppCompatImageView) contentView.findViewById(R.id.context_next);
        menuContainer = (LinearLayout) contentView.findViewById(R.id.pdf_popmenu_content);
        scrollView = (HorizontalScrollView) contentView.findViewById(R.id.context_scrollview);
        rightShadow = contentView.findViewById(R.id.right_shadow);
        leftShadow = contentView.findViewById(R.id.left_shadow);
        ImageView menuImageView = (ImageView) contentView.findViewById(R.id.context_menu_bg);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        final Context context = renderView.getContext();
        // Every scroll change re-evaluates the arrows, so their state follows the scroll position.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateArrows();
            }
        });
        menuImageView.setImageDrawable(MediaUtils.createDefaultShadowDrawable(8, 20, 20, 15, R.color.shadow_color_menu));
        // Items are added in this order, and each click type matches a branch in onClick and a
        // case in onMenuItemClick.
        addMenuItem(context.getResources().getString(R.string.public_edit), 0, -961, true);
        addMenuItem(context.getResources().getString(R.string.public_style), 0, -962, true);
        addMenuItem(context.getResources().getString(R.string.public_delete), 0, -969, true);
        addMenuItem(context.getResources().getString(R.string.public_copy), 0, -970, true);
        addMenuItem(context.getResources().getString(R.string.pdf_font_increase), 0, -966, true);
        addMenuItem(context.getResources().getString(R.string.pdf_font_decrease), 0, -965, true);
        summary.setContentView(contentView);

        // The alignment item is added after setContentView yet still appears, because
        // menuContainer lives inside that content view; it is added only when an editor exists
        // with alignment enabled.
        if (getTextEditor() != null && getTextEditor().isTextAlignEnabled()) {
            addMenuItem(context.getResources().getString(R.string.pdf_text_align_disable), 0, -963, true);
        }
    }

    @Override
    public int getMenuType() {
        return 2;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        TextEditor editor = getTextEditor();
        // With no active editor every click, the arrows included, is ignored and the menu stays
        // open.
        if (editor == null) {
            return;
        }
        if (id == R.id.context_pre) {
            // smoothScrollTo takes an absolute position clamped to the scroll range, so the
            // negative target moves to the left end, and the other moves to the view's width, or
            // to the right end when the range is shorter.
            scrollView.smoothScrollTo(-scrollView.getWidth(), 0);
        } else if (id == R.id.context_next) {
            scrollView.smoothScrollTo(scrollView.getWidth(), 0);
        } else if (id == -961) {
            //进入编辑
            dismiss();
            TextEditController.getInstance().startEdit();
            PermissionManager.getInstance().reportEditEntryEvent(105);
        } else if (id == -962) {
            //打开样式菜单
            openStyleMenu();
            dismiss();
            PermissionManager.getInstance().reportEditEvent(121);
        } else if (id == -970) {
            //复制文本
            copyText(editor);
            dismiss();
            PermissionManager.getInstance().reportEditEvent(112);
        } else if (id == -969) {
            //删除选中文本
            deleteSelection(editor);
            dismiss();
            PermissionManager.getInstance().reportEditEvent(111);
        } else if (id == -966) {
            //增大字号
            increaseFontSize(editor);
            // The font size items leave the menu open so the size can be stepped repeatedly.
            PermissionManager.getInstance().reportEditEvent(113);
        } else if (id == -965) {
            //减小字号
            decreaseFontSize(editor);
            PermissionManager.getInstance().reportEditEvent(114);
        } else if (id == -963) {
            dismiss();
            editor.setTextAlignEnabled(false);
            PermissionManager.getInstance().reportEditEvent(120);
        }
    }


    @Override
    public void onMenuItemClick(int clickPosition, TextEditor editor) {
        // Mirrors onClick for the same ids, without the arrow buttons, for clicks delivered
        // through the base class's onItemClick.
        switch (clickPosition) {
            case -970:
                //复制文本
                copyText(editor);
                dismiss();
                PermissionManager.getInstance().reportEditEvent(112);
                break;
            case -969:
                //删除选中文本
                deleteSelection(editor);
                dismiss();
                PermissionManager.getInstance().reportEditEvent(111);
                break;
            case -966:
                //增大字号
                increaseFontSize(editor);
                PermissionManager.getInstance().reportEditEvent(113);
                break;
            case -965:
                //减小字号
                decreaseFontSize(editor);
                PermissionManager.getInstance().reportEditEvent(114);
                break;
            case -963:
                dismiss();
                editor.setTextAlignEnabled(false);
                PermissionManager.getInstance().reportEditEvent(120);
                break;
            case -962:
                //打开样式菜单
                openStyleMenu();
                dismiss();
                PermissionManager.getInstance().reportEditEvent(121);
                break;
            case -961:
                //进入编辑
                dismiss();
                TextEditController.getInstance().startEdit();
                PermissionManager.getInstance().reportEditEntryEvent(105);
            default:
                break;
        }
    }
}
