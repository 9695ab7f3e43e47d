/*
 * Abstract overlay laid over the PDF page that hosts a page button showing "current/count", an
 * optional floating edit button and a two-icon edit-mode switch; subclasses add their own layout
 * through initLayout. The constructor fixes the order: copy and subscribe to the draw-window
 * rectangle, build the controls, let the subclass lay out, apply settings (which add this view as
 * a page indicator listener unless the indicator is hidden), style the page button and register
 * with the read and UI managers. Scroll, fling and page events call refreshPageIndicator, which
 * debounces into pageIndicatorRefresher, and this class's own listener writes the button text.
 * dispose undoes the outside registrations made during construction.
 */
package cn.norvavio.pdf.viewer.reader.attached;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.norvavio.pdf.share.dialog.input.InputCallback;
import cn.norvavio.pdf.share.loading.ShareDialogBuilder;
import cn.norvavio.pdf.share.listener.OnSingleClickListener;
import cn.norvavio.pdf.share.manager.Analytics;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.ui.widgets.file.uri.FileUriHelper;
import cn.norvavio.pdf.share.util.DensityUtils;
import cn.norvavio.pdf.share.util.JumpUtils;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.base.util.StringUtils;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.common.editor.EditorEventListener;
import cn.norvavio.pdf.viewer.common.editor.EditorLifecycle;
import cn.norvavio.pdf.viewer.common.event.EventBus;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.core.mode.ReadingModeManager;
import cn.norvavio.pdf.viewer.editor.EditModeSwitchListener;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.manager.ReaderUiManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Surface;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowController;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowListener;
import cn.norvavio.pdf.viewer.annotation.PageNavigator;
import cn.norvavio.pdf.viewer.reader.navigation.request.FixedPageRequest;
import cn.norvavio.pdf.viewer.reader.navigation.request.PageRequest;
import cn.norvavio.pdf.viewer.reader.navigation.request.ReflowPageRequest;
import cn.norvavio.pdf.viewer.reader.navigation.request.ScrollPageRequest;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.net.URLConnection;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import cn.norvavio.pdf.viewer.settings.ReaderSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public abstract class AttachedViewBase extends FrameLayout implements AttachedViewComponent,
        PageNavigator.SkipListener,
        PageIndicatorListener,
        ReaderUiManager.Listener,
        EditorEventListener {

    private Button pageChooseButton;
    private FloatingActionButton editFab;
    private ArrayList<PageIndicatorListener> pageIndicatorListeners;
    private EditModeSwitchListener editModeSwitchListener;
    private View editModeSwitchView;
    private ImageView pictureModeIcon;
    private ImageView textModeIcon;
    /**
     * Vertical slide distance for the controls. Showing moves them to -pageOffsetY and hiding
     * moves them to +pageOffsetY, so with 120 a shown button sits 120 px above its layout spot and
     * a hidden one 120 px below. It stays -1 until setPageInitializeOffsetY is called.
     */
    private int pageOffsetY = -1;
    /**
     * Horizontal shift, applied only by animateButtons and only to the page button, as
     * -pageOffsetX.
     */
    private int pageOffsetX = -1;

    /**
     * Copy of the draw window's current rectangle. It is refreshed before onVisibleRectChanged
     * runs, so subclasses can read it inside that hook.
     */
    protected RectF visibleRect = new RectF();

    /**
     * Held in a field so dispose can remove the same instance the constructor added; a second
     * method reference would be a different object and would not match.
     */
    private final DrawWindowListener drawWindowListener = this::onDrawWindowRectChanged;
    // Kept the same way for the settings callbacks, which dispose removes.
    private final Runnable pageIndicatorCallback = this::applyPageIndicatorFromSettings;
    private final Runnable buttonsCallback = this::applyButtonsFromSettings;

    // Notifies the page indicator listeners only when page or page count changed since the last run.
    private final Runnable pageIndicatorRefresher = new Runnable() {
        // Both start at 0, so the first run notifies only if the page or the count differs from 0.
        int lastPage, lastPageCount;

        @Override
        public void run() {
            try {
                // Without listeners nothing is read, and the last values stay unchanged.
                if (pageIndicatorListeners == null || pageIndicatorListeners.size() <= 0) {
                    return;
                }

                int currentPage = ReaderManager.getInstance().getLogic().getReadMgr().getCurrentPage();
                int currentPageCount = ViewerDocumentManager.getInstance().getPageCount();
                // Example: after 2 of 12, a run at 2 of 12 returns here. A run at 3 of 12 records
                // 3 and 12 and notifies each listener with them.
                if ((lastPageCount == currentPageCount) && (lastPage == currentPage)) {
                    return;
                }

                lastPage = currentPage;
                lastPageCount = currentPageCount;

                for (PageIndicatorListener pageIndicatorListener : pageIndicatorListeners) {
                    pageIndicatorListener.onPageIndicatorChanged(currentPage, currentPageCount);
                }
            } catch (NullPointerException e) {
                FirebaseCrashlytics.getInstance()
                        .log("refreshPageIndicatorView catch NullPointerException !");

            }
        }
    };

    public AttachedViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        visibleRect.set(DrawWindowController.getInstance().getRect());
        DrawWindowController.getInstance().addListener(drawWindowListener);
        initPageChooseButton();
        initEditButton();
        initModeSwitch();

        refreshPageIndicator();

        initLayout();

        registerSettingsCallbacks();
        updatePageButtonBackground();
        registerListeners();
    }

    /**
     * Acts only while an editor is current and its mode is 1002 or 1003. The mode is passed
     * unchanged to the switch listener, which may be unset.
     */
    private void onEditModeSwitchClick(View v) {

        EditorLifecycle editor = EventBus.getInstance().getCurrent();
        if (editor == null) return;
        if (editor.getMode() == 1002 || editor.getMode() == 1003) {

            if (null != editModeSwitchListener) {
                editModeSwitchListener.onEditModeSwitch(editor.getMode());
            }
        }
    }

    private void onDrawWindowRectChanged(int which, RectF current, RectF last) {
        visibleRect.set(current);
        onVisibleRectChanged();
    }

    /**
     * Empty hook for subclasses, called after each draw-window change once visibleRect holds the
     * new rectangle.
     */
    protected void onVisibleRectChanged() {
    }

    private void applyPageIndicatorFromSettings() {
        ReaderSettings settings = ReaderSettings.getInstance();
        applyPageIndicatorVisibility(settings.isPageIndicatorHidden());
    }

    /**
     * Runs on each change to the buttons setting; the hidden flag picks the slide-out or slide-in
     * path.
     */
    private void applyButtonsFromSettings() {
        ReaderSettings settings = ReaderSettings.getInstance();
        if (settings.isButtonsHidden()) {
            hideButtons();
        } else {
            showButtons();
        }
    }

    /**
     * Both registrations happen only when the logic and its read manager exist; otherwise this
     * view is registered with neither.
     */
    private void registerListeners() {
        PDFRenderView_Logic logic = ReaderManager.getInstance().getLogic();
        if (logic != null && logic.getReadMgr() != null) {
            logic.getReadMgr().addReadListener(this);
            ReaderUiManager.getInstance().addListener(this);
        }
    }

    /**
     * Mirrors registerListeners under the same null checks.
     */
    private void unregisterListeners() {
        PDFRenderView_Logic logic = ReaderManager.getInstance().getLogic();
        if (logic != null && logic.getReadMgr() != null) {
            logic.getReadMgr().removeReadListener(this);
            ReaderUiManager.getInstance().removeListener(this);
        }
    }

    @Override
    public void onZoomed(float scale, float focusX, float focusY) {
    }

    /**
     * Scrolls, flings and page changes only schedule a refresh; the page lookup happens later in
     * pageIndicatorRefresher.
     */
    @Override
    public void onScrolled(float scrollX, float scrollY) {
        refreshPageIndicator();
    }

    @Override
    public void onLayoutReset() {
    }

    /**
     * ArrayList.remove drops the first matching entry only, so a listener added twice stays
     * registered once.
     */
    public void removePageIndicatorListener(PageIndicatorListener pageIndicatorListener) {
        if (pageIndicatorListeners != null) {
            pageIndicatorListeners.remove(pageIndicatorListener);
        }
    }

    /**
     * Returns false, so this overlay never consumes a touch unless a subclass overrides it.
     */
    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Mode 1000 restores the page button and buttons and hides the switch. Modes 1001, 1005 and
     * 1007 hide both. Modes 1002 and 1003 hide the buttons, show the switch, and set one icon to
     * alpha 51 of 255 (20% opaque) and the other fully opaque. Other modes leave everything as it
     * is.
     */
    @Override
    public void onModeChanged(int mode) {

        switch (mode) {
            case 1000:
                // Visibility is restored here because showButtons below only animates translation
                // and alpha.
                pageChooseButton.setVisibility(View.VISIBLE);

                hideEditModeSwitch();
                showButtons();

                break;
            case 1001:
            case 1005:
            case 1007:
                hideButtons();
                hideEditModeSwitch();
                break;
            case 1002:
                hideButtons();
                showEditModeSwitchPlaceholder();
                pictureModeIcon.setImageAlpha(51);
                textModeIcon.setImageAlpha(255);
                break;
            case 1003:
                hideButtons();
                showEditModeSwitchPlaceholder();
                pictureModeIcon.setImageAlpha(255);
                textModeIcon.setImageAlpha(51);
                break;
            default:
                break;
        }
    }

    /**
     * The pending refresh is removed first so pageIndicatorRefresher cannot run after teardown.
     * The settings callbacks are removed using the same instances that registerSettingsCallbacks
     * added.
     */
    @Override
    public void dispose() {
        removeCallbacks(pageIndicatorRefresher);
        DrawWindowController.getInstance().removeListener(drawWindowListener);
        EventBus.getInstance().unregister(this);
        unregisterListeners();
        ReaderSettings.getInstance().removePageIndicatorCallback(pageIndicatorCallback);
        ReaderSettings.getInstance().removeButtonsCallback(buttonsCallback);
    }

    @Override
    public void onPageChanged(int page) {
        refreshPageIndicator();
    }

    @Override
    public void onPageIndicatorEvent(int type) {
    }

    /**
     * Formats with the default locale, so page 3 of 12 shows as "3/12" in that locale's digits.
     */
    @Override
    public void onPageIndicatorChanged(int currentPage, int pageCount) {
        if (pageChooseButton != null) {
            pageChooseButton.setText(String.format(Locale.getDefault(), "%d/%d",
                                                   currentPage, pageCount));
        }
    }

    @Override
    public void onFlinged(float vx, float vy) {
        refreshPageIndicator();
    }

    /**
     * Builds the 68x33 dp switch in the bottom-end corner, 21 dp from the right and 28 dp from the
     * bottom. It starts INVISIBLE and is shown by onModeChanged for modes 1002 and 1003.
     */
    protected void initModeSwitch() {
        editModeSwitchView = View.inflate(getContext(), R.layout.pdf_editor_mode_switch_layout,
                                          null);
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dip2px(getContext(), 68),
                                                     DensityUtils.dip2px(getContext(), 33));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        layoutParams.rightMargin = DensityUtils.dip2px(getContext(), 21);
        layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 28);
        addView(editModeSwitchView, layoutParams);

        pictureModeIcon = editModeSwitchView.findViewById(R.id.pdf_editor_picture_iv);
        textModeIcon = editModeSwitchView.findViewById(R.id.pdf_editor_text_iv);
        editModeSwitchView.setOnClickListener(this::onEditModeSwitchClick);
        if (pageOffsetX > 0 || pageOffsetY > 0) {
            animateButtons(true, 0);
        }
        hideEditModeSwitch();
    }

    /**
     * The list is created on the first add. There is no duplicate check, so the same listener
     * added twice is notified twice per change.
     */
    public void addPageIndicatorListener(PageIndicatorListener pageIndicatorListener) {
        if (pageIndicatorListeners == null) {
            pageIndicatorListeners = new ArrayList<>();
        }
        pageIndicatorListeners.add(pageIndicatorListener);
    }

    public void skipToPage(int toPage) {
        skipToPage(toPage, this);
    }

    /**
     * Mode 2 (reading mode) builds a reflow request at offset 0 and mode 4 a fixed one. Any other mode builds a
     * scroll request with flags 2. The analytics event is logged even when no logic is present and
     * nothing is skipped.
     */
    public void skipToPage(int toPage, PageNavigator.SkipListener skipListener) {
        Analytics.logEvent("reading", "reading", R.string.als_reading_skip_to);

        int mode = ReadingModeManager.getInstance().getMode();
        PageRequest request;
        switch (mode) {
            case 2:
                ReflowPageRequest.Builder builder = ReflowPageRequest.builder();
                builder.setPage(toPage);
                builder.setOffset(0);
                request = builder.build();
                break;
            case 4:
                PageRequest.Builder fbuilder = FixedPageRequest.builder();
                fbuilder.setPage(toPage);
                request = fbuilder.build();
                break;
            default:
                PageRequest.Builder sbuilder = ScrollPageRequest.builder();
                ((ScrollPageRequest) sbuilder.setPage(toPage)).setFlags(2);
                request = sbuilder.build();
                break;
        }

        PDFRenderView_Logic logic = ReaderManager.getInstance().getLogic();
        if (logic != null) {
            logic.getReadMgr().skipTo(request, skipListener);
        }
    }

    private boolean isPageChooseButtonVisible() {
        return pageChooseButton != null && pageChooseButton.getVisibility() == View.VISIBLE;
    }

    private boolean isEditModeSwitchVisible() {
        return editModeSwitchView != null && editModeSwitchView.getVisibility() == View.VISIBLE;
    }

    /**
     * The edit button is created only when a reader exists and is either editable or names a
     * target package. editFab can therefore stay null, and every later use checks it.
     */
    private void initEditButton() {
        BasePDFReader context = ReaderManager.getInstance().getReader();
        if (context == null) {
            return;
        }

        boolean isReadOnly = context.isReadOnly;
        final String jumpToPackageName = context.jumpToPackageName;
        if (isReadOnly && TextUtils.isEmpty(jumpToPackageName)) {
            return;
        }

        editFab = (FloatingActionButton) View.inflate(getContext(), R.layout.pdf_reader_edit_button,
                                                      null);
        FrameLayout.LayoutParams fabParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                               ViewGroup.LayoutParams.WRAP_CONTENT);
        fabParams.bottomMargin = DensityUtils.dip2px(getContext(), 15);
        fabParams.rightMargin = DensityUtils.dip2px(getContext(), 12);

        // In right-to-left layouts the button sits at bottom start with a 12 dp left margin; the
        // 12 dp right margin set above also stays.
        if (DensityUtils.isRtl()) {
            fabParams.gravity = Gravity.START | Gravity.BOTTOM;
            fabParams.leftMargin = DensityUtils.dip2px(getContext(), 12);
        } else {
            fabParams.gravity = Gravity.END | Gravity.BOTTOM;
            fabParams.rightMargin = DensityUtils.dip2px(getContext(), 12);
        }

        final BasePDFReader finalContext = context;

        editFab.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Read-only documents open in the external package. Editable ones route to the
                // edit-type screen with the bottom-enter animation.
                if (isReadOnly) {
                    openEditor(finalContext, jumpToPackageName, finalContext.jumpUtmSource);
                } else {
                    ARouter.getInstance().build("/reader/EditTypeActivity")
                            .withTransition(R.anim.activity_bottom_enter, -1)
                            .navigation();
                }

            }
        });

        addView(editFab, fabParams);
    }

    // Opens the document in the given package if installed, otherwise sends the user to its store page.
    private void openEditor(BasePDFReader reader, String packageName, String utmSource) {
        if (JumpUtils.isAppInstalled(packageName)) {
            File file = ViewerDocumentManager.getInstance().getFile();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Targets the activity named packageName + ".pdf2read" inside that package. The grant
            // flags let it read and write the document URI.
            intent.setClassName(packageName, packageName + ".pdf2read");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Data and MIME type are set only when a file is open. The MIME type comes from the
            // file name and can be null when the extension is unknown.
            if (file != null) {
                intent.setDataAndType(FileUriHelper.getUriForFile(reader, file),
                        URLConnection.getFileNameMap().getContentTypeFor(file.getAbsolutePath()));
            }
            Bundle bundle = new Bundle();
            bundle.putString("refer_package", reader.getPackageName());
            intent.putExtra("third_party_params", bundle);
            reader.startActivity(intent);
        } else {
            // Falls back to this app's package name when no utm source was given; the campaign is
            // always edit_bottom.
            String source = TextUtils.isEmpty(utmSource) ? reader.getPackageName() : utmSource;
            HashMap<String, String> params = new HashMap<>();
            params.put("utm_source", source);
            params.put("utm_campaign", "edit_bottom");
            JumpUtils.openAppStore(reader, packageName, params);
        }
    }

    /**
     * Centred at the bottom with a 31 dp margin. Clicks open the page dialog only while the button
     * is visible.
     */
    private void initPageChooseButton() {
        pageChooseButton = (Button) View.inflate(getContext(), R.layout.pdf_reader_page_choose_button,
                                                 null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                     LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 31);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        pageChooseButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (v.getVisibility() == VISIBLE) {
                    PermissionManager.getInstance().track(45);
                    showPageChooseDialog();
                }
            }

        });

        addView(pageChooseButton, layoutParams);

        if (pageOffsetX > 0 || pageOffsetY > 0) {
            animateButtons(true, 0);
        }
    }

    /**
     * The page count is read once when the dialog opens, and the hint shows the valid range, for
     * example "1-12". Input is limited to 8 characters, all digits.
     */
    private void showPageChooseDialog() {
        int pageCount = ViewerDocumentManager.getInstance().getPageCount();
        new ShareDialogBuilder(getContext()).setTitle(R.string.pdf_choose_page_title)
                .setInput(null, "1-" + pageCount, false, true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(8)})
                .setInputType(2, 6, DigitsKeyListener.getInstance("0123456789"))
                .setBackgroundColor(ReaderUiManager.getStyledColor(R.styleable.reader_window_background_color))
                .setTextColor(ReaderUiManager.getStyledColor(R.styleable.reader_window_text_color))
                .setPositiveButton(getContext().getString(android.R.string.ok), new InputCallback() {
                    @Override
                    public void onInput(DialogInterface dialog, int which, TextInputLayout inputLayout,
                                        CharSequence text) {
                        // Example with 12 pages: "7" skips to page 7, "15" shows the maximum toast
                        // and "0" shows the minimum toast.
                        int page = StringUtils.parseInt(text, 1);
                        if (page > 0) {
                            if (page > pageCount) {
                                ToastUtils.show(AttachedViewBase.this.getContext(), R.string.pdf_choose_page_max);
                            } else {
                                AttachedViewBase.this.skipToPage(page);
                            }
                        } else {
                            ToastUtils.show(AttachedViewBase.this.getContext(), R.string.pdf_choose_page_min);
                        }
                    }
                }, -1)
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The keyboard is hidden 50 ms after dismissal, posted on this view.
                        AttachedViewBase.this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SoftKeyboardUtil.hideSoftKeyboard(ReaderManager.getInstance().getHost().getLogic());
                            }
                        }, 50L);
                    }
                })
                .show();
    }

    /**
     * Slides both buttons to -pageOffsetY at full alpha. Only the edit button's visibility is set
     * here, so a GONE page button stays GONE.
     */
    public void showButtons() {
        if (pageChooseButton != null) {
            animateViewTo(pageChooseButton, -pageOffsetY, 1);
        }
        if (editFab != null) {
            animateViewTo(editFab, -pageOffsetY, 1);
            editFab.setVisibility(VISIBLE);
        }
    }

    /**
     * The page button moves only while visible: to -pageOffsetY when headVisible, otherwise to
     * tailVisible, and to -pageOffsetX horizontally in both cases. The switch always goes to
     * -pageOffsetY. The edit button follows headVisible only when no editor is current, the button
     * exists and the settings do not hide buttons.
     */
    public void animateButtons(boolean headVisible, int tailVisible) {
        if (isPageChooseButtonVisible()) {
            if (headVisible) {
                pageChooseButton.animate().translationY(-pageOffsetY).translationX(-pageOffsetX)
                        .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                        .setInterpolator(new FastOutSlowInInterpolator()).start();
            } else {
                pageChooseButton.animate().translationY(tailVisible).translationX(-pageOffsetX)
                        .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                        .setInterpolator(new FastOutSlowInInterpolator()).start();
            }
        }

        if (isEditModeSwitchVisible()) {
            editModeSwitchView.animate().translationY(-pageOffsetY).setDuration(
                    getResources().getInteger(android.R.integer.config_mediumAnimTime))
                    .setInterpolator(new FastOutSlowInInterpolator()).start();
        }

        EditorLifecycle editor = EventBus.getInstance().getCurrent();
        FloatingActionButton fab = editFab;

        if (editor != null || fab == null || ReaderSettings.getInstance().isButtonsHidden()) {
            return;
        }

        if (!headVisible) {
            animateViewTo(fab, pageOffsetY, 0);
            fab.setVisibility(GONE);
        } else {
            animateViewTo(fab, -pageOffsetY, 1);
            fab.setVisibility(VISIBLE);
        }
    }

    /**
     * Every call here passes alpha 0 or 1, so views fade fully out or in over the medium animation
     * time.
     */
    private void animateViewTo(View view, int toTranslationY, int alpha) {
        view.animate().translationY(toTranslationY).alpha(alpha).setDuration(
                getResources().getInteger(android.R.integer.config_mediumAnimTime))
                .setInterpolator(new FastOutSlowInInterpolator()).start();
    }

    /**
     * The edit button is set GONE as its slide starts. The page button only moves to +pageOffsetY
     * and fades.
     */
    public void hideButtons() {
        if (pageChooseButton != null) {
            animateViewTo(pageChooseButton, pageOffsetY, 0);
        }
        if (editFab != null) {
            animateViewTo(editFab, pageOffsetY, 0);
            editFab.setVisibility(GONE);
        }
    }

    /**
     * INVISIBLE hides the switch but keeps its layout space.
     */
    public void hideEditModeSwitch() {
        if (editModeSwitchView != null) {
            editModeSwitchView.setVisibility(INVISIBLE);
        }
    }
    public void showEditModeSwitchPlaceholder() {
        if (editModeSwitchView != null) {
            editModeSwitchView.setVisibility(View.VISIBLE);
        }
    }

    protected abstract void initLayout();

    public void setEditModeSwitchListener(EditModeSwitchListener listener) {
        editModeSwitchListener = listener;
    }

    protected void setPageEnterTypeVisible(boolean isVisible) {
        if (editFab != null) {
            editFab.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    /**
     * Applies the current indicator setting once now, besides registering for later changes. The
     * buttons setting is not applied here.
     */
    protected void registerSettingsCallbacks() {
        ReaderSettings.getInstance()
                .addPageIndicatorCallback(pageIndicatorCallback);
        applyPageIndicatorVisibility(ReaderSettings.getInstance().isPageIndicatorHidden());
        EventBus.getInstance().register(this);
        ReaderSettings.getInstance()
                .addButtonsCallback(buttonsCallback);
    }

    /**
     * Showing adds this view as a page indicator listener. Hiding, or a missing button, removes
     * the button from the layout and unregisters the listener.
     */
    protected void setPageIndicatorVisible(boolean isVisible) {
        if (pageChooseButton != null) {
            pageChooseButton.setVisibility(isVisible ? VISIBLE : GONE);
        }
        if (isVisible && pageChooseButton != null) {
            addPageIndicatorListener(this);
        } else {
            removeView(pageChooseButton);
            removePageIndicatorListener(this);
        }
    }

    public void applyPageIndicatorVisibility(boolean hidden) {
        setPageIndicatorVisible(!hidden);
    }

    /**
     * Debounced: each call cancels the pending run and posts a new one 10 ms later, so a burst of
     * scroll events within 10 ms refreshes once. Does nothing while no listener is registered.
     */
    public void refreshPageIndicator() {
        if (pageIndicatorListeners != null && pageIndicatorListeners.size() > 0) {
            removeCallbacks(pageIndicatorRefresher);
            postDelayed(pageIndicatorRefresher, 10);
        }
    }

    /**
     * Only stored; takes effect the next time animateButtons runs.
     */
    public void setPageInitializeOffsetX(int height) {
        pageOffsetX = height;
    }

    /**
     * Only stored; used by the next show, hide or animate call.
     */
    public void setPageInitializeOffsetY(int delta) {
        pageOffsetY = delta;
    }

    /**
     * Background mode 16 picks the night drawable and theme line colour; any other mode uses the
     * default drawable with white text. Skips when the button or the render logic is missing.
     */
    @Override
    public void updatePageButtonBackground() {
        if (pageChooseButton == null) {
            return;
        }
        PDFRenderView_Surface logic = ReaderManager.getInstance().getLogic();
        if (logic == null) {
            return;
        }
        int readBGMode = logic.getReadBGMode();
        if (readBGMode == 16) {
            pageChooseButton.setBackgroundResource(R.drawable.pdf_attached_page_choose_night_bg);
            pageChooseButton.setTextColor(getResources().getColor(R.color.reader_theme_night_line));
        } else {
            pageChooseButton.setBackgroundResource(R.drawable.pdf_attached_page_choose_bg);
            pageChooseButton.setTextColor(Color.WHITE);
        }
    }
}
