/*
 * Binds a signature panel layout to a SignLoginViewModel. Two bitmap fields fill two image views,
 * the enabled and selected booleans switch pairs of views between VISIBLE and GONE, and seven
 * click targets call model methods. Changes follow the same dirty-bit scheme: onFieldChange sets
 * bits 0x1 to 0x8 for the four observed fields, setViewModel sets 0x10, invalidateAll sets 0x20,
 * and executeBindings re-reads only the flagged fields. The click listeners are small nested
 * classes, created on first use, cached in fields and re-bound to the current model whenever it is
 * replaced, so the views keep the same listener objects across model changes.
 */
package cn.norvavio.pdf.editor.binding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.BR;
import cn.norvavio.pdf.editor.sign.login.SignLoginViewModel;
import cn.norvavio.pdf.share.databinding.BindingAdapters;
import cn.norvavio.pdf.share.databinding.ColorBindings;

public class SignPanelBinding extends BaseSignBinding {

    /**
     * No included sub-layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are found by id alone; every view comes from a binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Cached listener instances, null until the first pass that has a non-null model, then reused
     * on every later model change.
     */
    private OnGotoEditClickListener gotoEditClickHandler;
    private OnImportSignClickListener importSignClickHandler;
    private OnRedoClickListener redoClickHandler;
    private OnCancelImportClickListener cancelImportClickHandler;
    private OnPickSignClickListener pickSignClickHandler;
    private OnEditSignClickListener editSignClickHandler;
    private OnSelectClickListener selectClickHandler;
    // views
    @NonNull
    private final View bottomDivider;
    @NonNull
    private final View leftSeparator;
    @NonNull
    private final AppCompatImageView leftIcon;
    @NonNull
    private final AppCompatImageView rightIcon;
    @NonNull
    private final LinearLayout bottomLeftLayout;
    @NonNull
    private final LinearLayout leftLayout;
    @NonNull
    private final LinearLayout rightLayout;
    @NonNull
    private final View topDivider;
    @NonNull
    private final LinearLayout containerLayout;
    @NonNull
    private final LinearLayout bottomRightLayout;
    @NonNull
    private final AppCompatImageView bottomIcon;
    @NonNull
    private final AppCompatImageView topIcon;
    @NonNull
    private final View rightSeparator;

    /**
     * Bits: 0x1 previewBitmap, 0x2 enabled, 0x4 thumbnailBitmap, 0x8 selected, 0x10 model
     * replaced, 0x20 full rebind. The all-ones start keeps hasPendingBindings true until the first
     * pass.
     */
    private long mDirtyFlags = -1L;

    public SignPanelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 14-slot array (indices 0 to 13) from the tagged views under root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private SignPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable fields watched (local ids 0 to 3); slot 0, the
        // ScrollView, is kept by the superclass as scrollView.
        super(bindingComponent, root, 4
                , (ScrollView) bindings[0]
        );
        this.containerLayout = (LinearLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.topIcon = (AppCompatImageView) bindings[10];
        this.topIcon.setTag(null);
        this.topDivider = (View) bindings[11];
        this.topDivider.setTag(null);
        this.bottomDivider = (View) bindings[12];
        this.bottomDivider.setTag(null);
        this.leftLayout = (LinearLayout) bindings[13];
        this.leftLayout.setTag(null);
        this.rightLayout = (LinearLayout) bindings[2];
        this.rightLayout.setTag(null);
        this.leftIcon = (AppCompatImageView) bindings[3];
        this.leftIcon.setTag(null);
        this.rightIcon = (AppCompatImageView) bindings[4];
        this.rightIcon.setTag(null);
        this.leftSeparator = (View) bindings[5];
        this.leftSeparator.setTag(null);
        this.rightSeparator = (View) bindings[6];
        this.rightSeparator.setTag(null);
        this.bottomLeftLayout = (LinearLayout) bindings[7];
        this.bottomLeftLayout.setTag(null);
        this.bottomRightLayout = (LinearLayout) bindings[8];
        this.bottomRightLayout.setTag(null);
        this.bottomIcon = (AppCompatImageView) bindings[9];
        this.bottomIcon.setTag(null);
        scrollView.setTag(null);
        setRootTag(root);
        // Sets 0x20 so the first pass reads every field and attaches every listener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every test mask in executeBindings (0x31, 0x30, 0x32, 0x34, 0x38) contains 0x20, so
            // this single bit refreshes all views.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the updateRegistration calls: 0 previewBitmap, 1 enabled, 2 thumbnailBitmap,
        // 3 selected; unknown slots return false and cause no rebind.
        switch (localFieldId) {
            case 0:
                return onPreviewBitmapChanged((ObservableField<Bitmap>) object, fieldId);
            case 1:
                return onEnabledChanged((ObservableBoolean) object, fieldId);
            case 2:
                return onThumbnailBitmapChanged((ObservableField<Bitmap>) object, fieldId);
            case 3:
                return onSelectedChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onPreviewBitmapChanged(ObservableField<Bitmap> ViewModelPreviewBitmap, int fieldId) {
        // Only whole-value changes (BR._all) mark the field dirty, and the three handlers below
        // follow the same rule with their own bit.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onEnabledChanged(ObservableBoolean ViewModelEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onThumbnailBitmapChanged(ObservableField<Bitmap> ViewModelThumbnailBitmap, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onSelectedChanged(ObservableBoolean ViewModelSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SignLoginViewModel ViewModel) {
        // Bit 0x10 is in every field mask and in the listener mask 0x30, so a new model re-reads
        // all four fields and re-binds all seven listeners.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.signLoginViewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a change arriving mid-pass sets a fresh bit and
            // schedules another pass.
            mDirtyFlags = 0;
        }
        SignLoginViewModel viewModel = mViewModel;
        OnGotoEditClickListener ViewModelOnGotoEditClickAndR2 = null;
        OnImportSignClickListener ViewModelOnImportSignClickAndR2 = null;
        boolean ViewModelEnabled = false;
        int visibilityWhenEnabled = 0;
        int visibilityWhenUnselected = 0;
        OnRedoClickListener ViewModelOnRedoClickAndR2 = null;
        boolean ViewModelSelected = false;
        int visibilityWhenSelected = 0;
        Bitmap ViewModelThumbnailBitmap = null;
        OnCancelImportClickListener ViewModelOnCancelImportClickAndR2 = null;
        Bitmap ViewModelPreviewBitmap = null;
        OnPickSignClickListener ViewModelOnPickSignClickAndR2 = null;
        OnEditSignClickListener ViewModelOnEditSignClickAndR2 = null;
        int visibilityWhenDisabled = 0;
        OnSelectClickListener ViewModelOnSelectClickAndR2 = null;

        if ((dirtyFlags & 0x3fL) != 0) {

            // Example: a new preview bitmap sets 0x1; 0x1 & 0x31 is nonzero so this block runs,
            // while 0x1 & 0x30 is 0 so no listener is touched.
            if ((dirtyFlags & 0x31L) != 0) {
                // read mViewModel.previewBitmap
                ObservableField<Bitmap> ViewModelPreviewBitmap1 = (viewModel != null) ? viewModel.previewBitmap : null;
                updateRegistration(0, ViewModelPreviewBitmap1);

                if (ViewModelPreviewBitmap1 != null) {
                    // read mViewModel.previewBitmap.get()
                    ViewModelPreviewBitmap = ViewModelPreviewBitmap1.get();
                }
            }
            // Listeners depend only on which model is set, not on any field value, so they are
            // refreshed only on a model change (0x10) or full rebind (0x20).
            if ((dirtyFlags & 0x30L) != 0) {

                if (viewModel != null) {
                    // read mViewModel::onGotoEdit
                    ViewModelOnGotoEditClickAndR2 = gotoEditClickHandler;
                    // Created once and stored, so later passes reuse the same object and only
                    // change the model it points to.
                    if (ViewModelOnGotoEditClickAndR2 == null) {
                        ViewModelOnGotoEditClickAndR2 = new OnGotoEditClickListener();
                        gotoEditClickHandler = ViewModelOnGotoEditClickAndR2;
                    }
                    // bind returns the listener itself for a non-null model; with a null model
                    // this whole block is skipped and the local stays null, so the view ends up
                    // with no listener.
                    ViewModelOnGotoEditClickAndR2 = ViewModelOnGotoEditClickAndR2.bind(viewModel);
                }
                if (viewModel != null) {
                    // read mViewModel::onImportSign
                    ViewModelOnImportSignClickAndR2 = importSignClickHandler;
                    if (ViewModelOnImportSignClickAndR2 == null) {
                        ViewModelOnImportSignClickAndR2 = new OnImportSignClickListener();
                        importSignClickHandler = ViewModelOnImportSignClickAndR2;
                    }
                    ViewModelOnImportSignClickAndR2 = ViewModelOnImportSignClickAndR2.bind(viewModel);
                }
                if (viewModel != null) {
                    // read mViewModel::onRedo
                    ViewModelOnRedoClickAndR2 = redoClickHandler;
                    if (ViewModelOnRedoClickAndR2 == null) {
                        ViewModelOnRedoClickAndR2 = new OnRedoClickListener();
                        redoClickHandler = ViewModelOnRedoClickAndR2;
                    }
                    ViewModelOnRedoClickAndR2 = ViewModelOnRedoClickAndR2.bind(viewModel);
                }
                if (viewModel != null) {
                    // read mViewModel::onCancelImport
                    ViewModelOnCancelImportClickAndR2 = cancelImportClickHandler;
                    if (ViewModelOnCancelImportClickAndR2 == null) {
                        ViewModelOnCancelImportClickAndR2 = new OnCancelImportClickListener();
                        cancelImportClickHandler = ViewModelOnCancelImportClickAndR2;
                    }
                    ViewModelOnCancelImportClickAndR2 = ViewModelOnCancelImportClickAndR2.bind(viewModel);
                }
                if (viewModel != null) {
                    // read mViewModel::onPickSign
                    ViewModelOnPickSignClickAndR2 = pickSignClickHandler;
                    if (ViewModelOnPickSignClickAndR2 == null) {
                        ViewModelOnPickSignClickAndR2 = new OnPickSignClickListener();
                        pickSignClickHandler = ViewModelOnPickSignClickAndR2;
                    }
                    ViewModelOnPickSignClickAndR2 = ViewModelOnPickSignClickAndR2.bind(viewModel);
                }
                if (viewModel != null) {
                    // read mViewModel::onEditSign
                    ViewModelOnEditSignClickAndR2 = editSignClickHandler;
                    if (ViewModelOnEditSignClickAndR2 == null) {
                        ViewModelOnEditSignClickAndR2 = new OnEditSignClickListener();
                        editSignClickHandler = ViewModelOnEditSignClickAndR2;
                    }
                    ViewModelOnEditSignClickAndR2 = ViewModelOnEditSignClickAndR2.bind(viewModel);
                }
                if (viewModel != null) {
                    // read mViewModel::onSelect
                    ViewModelOnSelectClickAndR2 = selectClickHandler;
                    if (ViewModelOnSelectClickAndR2 == null) {
                        ViewModelOnSelectClickAndR2 = new OnSelectClickListener();
                        selectClickHandler = ViewModelOnSelectClickAndR2;
                    }
                    ViewModelOnSelectClickAndR2 = ViewModelOnSelectClickAndR2.bind(viewModel);
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                // read mViewModel.enabled
                ObservableBoolean ViewModelEnabled1 = (viewModel != null) ? viewModel.enabled : null;
                updateRegistration(1, ViewModelEnabled1);

                if (ViewModelEnabled1 != null) {
                    // read mViewModel.enabled.get()
                    ViewModelEnabled = ViewModelEnabled1.get();
                }
                if ((dirtyFlags & 0x32L) != 0) {
                    if (ViewModelEnabled) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    }
                }

                // read mViewModel.enabled ? android.view.View.GONE : android.view.View.VISIBLE
                visibilityWhenDisabled = ((ViewModelEnabled) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read mViewModel.enabled ? android.view.View.VISIBLE : android.view.View.GONE
                visibilityWhenEnabled = ((ViewModelEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x34L) != 0) {
                // read mViewModel.thumbnailBitmap
                ObservableField<Bitmap> ViewModelThumbnailBitmap1 = (viewModel != null) ? viewModel.thumbnailBitmap : null;
                updateRegistration(2, ViewModelThumbnailBitmap1);

                if (ViewModelThumbnailBitmap1 != null) {
                    // read mViewModel.thumbnailBitmap.get()
                    ViewModelThumbnailBitmap = ViewModelThumbnailBitmap1.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                // read mViewModel.selected
                ObservableBoolean ViewModelSelected1 = (viewModel != null) ? viewModel.selected : null;
                updateRegistration(3, ViewModelSelected1);

                if (ViewModelSelected1 != null) {
                    // read mViewModel.selected.get()
                    ViewModelSelected = ViewModelSelected1.get();
                }
                if ((dirtyFlags & 0x38L) != 0) {
                    if (ViewModelSelected) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                    }
                }

                // read mViewModel.selected ? android.view.View.VISIBLE : android.view.View.GONE
                visibilityWhenSelected = ((ViewModelSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read mViewModel.selected ? android.view.View.GONE : android.view.View.VISIBLE
                visibilityWhenUnselected = ((ViewModelSelected) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // With no model every listener local is null, so each of the seven views is given a
            // null listener.
            BindingAdapters.setOnClick(this.containerLayout, ViewModelOnSelectClickAndR2);
            BindingAdapters.setOnClick(this.topIcon, ViewModelOnPickSignClickAndR2);
            BindingAdapters.setOnClick(this.leftLayout, ViewModelOnCancelImportClickAndR2);
            BindingAdapters.setOnClick(this.rightLayout, ViewModelOnImportSignClickAndR2);
            BindingAdapters.setOnClick(this.rightIcon, ViewModelOnEditSignClickAndR2);
            BindingAdapters.setOnClick(this.bottomLeftLayout, ViewModelOnGotoEditClickAndR2);
            BindingAdapters.setOnClick(this.bottomRightLayout, ViewModelOnRedoClickAndR2);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // Applied only when the selected field was re-read, so stale default values of 0 never
            // reach these views.
            this.containerLayout.setVisibility(visibilityWhenUnselected);
            this.rightLayout.setVisibility(visibilityWhenSelected);
            this.leftSeparator.setVisibility(visibilityWhenUnselected);
            this.rightSeparator.setVisibility(visibilityWhenSelected);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.topDivider.setVisibility(visibilityWhenDisabled);
            this.bottomDivider.setVisibility(visibilityWhenEnabled);
            this.bottomLeftLayout.setVisibility(visibilityWhenDisabled);
            this.bottomRightLayout.setVisibility(visibilityWhenEnabled);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Receives null when there is no model, no previewBitmap field or no bitmap in it.
            ColorBindings.setImageBitmap(this.leftIcon, ViewModelPreviewBitmap);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // Same null cases apply here for thumbnailBitmap, shown in bottomIcon.
            ColorBindings.setImageBitmap(this.bottomIcon, ViewModelThumbnailBitmap);
        }
    }

    /**
     * Attached to bottomLeftLayout. bind stores the model and returns null for a null model, so
     * only a listener whose model is set is ever installed; onClick calls the model without a null
     * check on that basis.
     */
    public static class OnGotoEditClickListener implements View.OnClickListener {
        private SignLoginViewModel viewModel;

        public OnGotoEditClickListener bind(SignLoginViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            viewModel.onGotoEdit(arg0);
        }
    }

    /**
     * Attached to rightLayout; same bind-and-forward rule as the other listeners, calling
     * onImportSign with the clicked view.
     */
    public static class OnImportSignClickListener implements View.OnClickListener {
        private SignLoginViewModel viewModel;

        public OnImportSignClickListener bind(SignLoginViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            viewModel.onImportSign(arg0);
        }
    }

    /**
     * Attached to bottomRightLayout and calls onRedo with the clicked view.
     */
    public static class OnRedoClickListener implements View.OnClickListener {
        private SignLoginViewModel viewModel;

        public OnRedoClickListener bind(SignLoginViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            viewModel.onRedo(arg0);
        }
    }

    /**
     * Attached to leftLayout and calls onCancelImport with the clicked view.
     */
    public static class OnCancelImportClickListener implements View.OnClickListener {
        private SignLoginViewModel viewModel;

        public OnCancelImportClickListener bind(SignLoginViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            viewModel.onCancelImport(arg0);
        }
    }

    /**
     * Attached to topIcon and calls onPickSign with the clicked view.
     */
    public static class OnPickSignClickListener implements View.OnClickListener {
        private SignLoginViewModel viewModel;

        public OnPickSignClickListener bind(SignLoginViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            viewModel.onPickSign(arg0);
        }
    }

    /**
     * Attached to rightIcon and calls onEditSign with the clicked view.
     */
    public static class OnEditSignClickListener implements View.OnClickListener {
        private SignLoginViewModel viewModel;

        public OnEditSignClickListener bind(SignLoginViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            viewModel.onEditSign(arg0);
        }
    }

    /**
     * Attached to containerLayout, which is visible only while selected is false, and calls
     * onSelect with the clicked view.
     */
    public static class OnSelectClickListener implements View.OnClickListener {
        private SignLoginViewModel viewModel;

        public OnSelectClickListener bind(SignLoginViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            viewModel.onSelect(arg0);
        }
    }
}
