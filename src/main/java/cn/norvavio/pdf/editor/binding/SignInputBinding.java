/*
 * Binds a search-input layout to a SearchViewModel. Six observable fields of the model each drive
 * either one view's visibility or the edit text, and the buttons and text field pass user actions
 * back to the model. Observers report changes through onFieldChange, which sets one bit per field
 * in mDirtyFlags, while setViewModel and invalidateAll set wider bits and request a rebind.
 * executeBindings then takes and clears the flags under the lock, re-reads only the flagged
 * fields, re-registers observers on them and pushes the results into the views. Clicks reach
 * onClick by numeric id and edits reach onTextChanged, both acting on whatever model is current;
 * edited text also flows back into the model's keyword through textWatcherListener.
 */
package cn.norvavio.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.norvavio.pdf.editor.BR;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.generated.callback.BindingClickListener;
import cn.norvavio.pdf.editor.generated.callback.OnInputTextWatcher;
import cn.norvavio.pdf.editor.search.SearchViewModel;
import cn.norvavio.pdf.share.databinding.BindingAdapters;

public class SignInputBinding extends BaseSignInputBinding implements BindingClickListener.ClickHandler, OnInputTextWatcher.OnInputTextCallback {

    /**
     * No included sub-layouts, so mapBindings has nothing to resolve beyond this layout's own
     * views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots of the bindings array for views found by id rather than by binding
     * tag; slots 9, 10 and 11 are handed to the superclass constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.pdf_title_bar, 9);
        sViewsWithIds.put(R.id.top_layout, 10);
        sViewsWithIds.put(R.id.bottom_layout, 11);
    }

    /**
     * Each listener carries a fixed id that onClick or onTextChanged switches on: paste 1, text
     * watcher 2, cancel 3, copy 4, submit 5, clear 6.
     */
    private final View.OnClickListener clearClickHandler;
    private final View.OnClickListener copyClickHandler;
    private final TextViewBindingAdapter.OnTextChanged editTextWatcher;
    private final View.OnClickListener submitClickHandler;
    private final View.OnClickListener cancelClickHandler;
    private final View.OnClickListener pasteClickHandler;
    // views
    @NonNull
    private final LinearLayout bottomLayout;
    @NonNull
    private final FrameLayout rootFrame;
    @NonNull
    private final FrameLayout clearButtonContainer;

    // writes the edited text back into the view model's keyword
    private InverseBindingListener textWatcherListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // When there is no model or it has no keyword field, the edited text is read but
            // dropped, so the model is left as it was.
            String tmp = TextViewBindingAdapter.getTextString(SignInputBinding.this.inputEdit);
            SearchViewModel viewModelRVBSignInputBinding = mViewModel;
            boolean Vnull = viewModelRVBSignInputBinding != null;
            if (Vnull) {
                ObservableField<String> viewModelKeyword = viewModelRVBSignInputBinding.keyword;
                boolean VviewModelnull = viewModelKeyword != null;
                if (VviewModelnull) {
                    viewModelKeyword.set(tmp);
                }
            }
        }
    };
    /**
     * Bits: 0x1 visible, 0x2 loading, 0x4 clearVisible, 0x8 keyword, 0x10 resultShown, 0x20
     * enabled, 0x40 model replaced, 0x80 full rebind. It starts as all ones until
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the view tree and fills a 12-slot array (indices 0 to 11) with the views
     * that have binding tags or ids listed in sViewsWithIds.
     */
    public SignInputBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private SignInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observable fields this binding can watch, matching local field
        // ids 0 to 5 in onFieldChange and updateRegistration.
        super(bindingComponent, root, 6
                , (ImageView) bindings[1]
                , (FrameLayout) bindings[11]
                , (ImageView) bindings[3]
                , (FrameLayout) bindings[9]
                , (ImageView) bindings[4]
                , (EditText) bindings[2]
                , (ImageView) bindings[7]
                , (ImageView) bindings[6]
                , (LinearLayout) bindings[10]
        );
        // Clears the layout tags that mapBindings used to find each view, leaving the tags free
        // for other uses once the views are resolved.
        this.pasteButton.setTag(null);
        this.cancelButton.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.bottomLayout = (LinearLayout) bindings[5];
        this.bottomLayout.setTag(null);
        this.clearButtonContainer = (FrameLayout) bindings[8];
        this.clearButtonContainer.setTag(null);
        this.copyButton.setTag(null);
        this.inputEdit.setTag(null);
        this.clearButton.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        // listeners
        this.clearClickHandler = new BindingClickListener(this, 6);
        this.copyClickHandler = new BindingClickListener(this, 4);
        this.editTextWatcher = new OnInputTextWatcher(this, 2);
        this.submitClickHandler = new BindingClickListener(this, 5);
        this.cancelClickHandler = new BindingClickListener(this, 3);
        this.pasteClickHandler = new BindingClickListener(this, 1);
        // Without this first invalidation no flag set in the constructor would attach the
        // listeners, since only bit 0x80 does that in executeBindings.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction (flags -1) and after any field change until
            // executeBindings resets the flags to zero.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x80 alone is enough because every test mask in
            // executeBindings (0xc1, 0xc2, 0xc4, 0xc8, 0xd0, 0xe0) contains it, so all fields are
            // re-read.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any other variable id so the caller knows this layout does not declare
        // it.
        if (BR.viewModel == variableId) {
            setViewModel((SearchViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 visible, 1
        // loading, 2 clearVisible, 3 keyword, 4 resultShown, 5 enabled. A true return asks for a
        // rebind; unknown slots return false.
        switch (localFieldId) {
            case 0:
                return onHintVisibleChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onLoadingChanged((ObservableBoolean) object, fieldId);
            case 2:
                return onClearVisibleChanged((ObservableBoolean) object, fieldId);
            case 3:
                return onKeywordChanged((ObservableField<String>) object, fieldId);
            case 4:
                return onErrorChanged((ObservableBoolean) object, fieldId);
            case 5:
                return onSubmitEnabledChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onHintVisibleChanged(ObservableBoolean SearchViewModelHintVisible, int fieldId) {
        // Only a whole-value change (BR._all, which ObservableBoolean.set and ObservableField.set
        // send) marks the field dirty; any other property id is ignored. The five handlers below
        // follow the same rule with their own bit.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onLoadingChanged(ObservableBoolean SearchViewModelLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onClearVisibleChanged(ObservableBoolean SearchViewModelClearVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onKeywordChanged(ObservableField<String> SearchViewModelKeyword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onErrorChanged(ObservableBoolean SearchViewModelError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onSubmitEnabledChanged(ObservableBoolean SearchViewModelSubmitEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SearchViewModel ViewModel) {
        // Bit 0x40 is part of every field mask, so a new model makes the next pass re-read all six
        // fields and move each observer registration onto the new model's fields.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.searchViewModel);
        super.requestRebind();
    }

    @Override
    public final void onClick(int callbackArg_0, View callbackArg_1) {
        // localize variables for thread safety
        boolean VviewModelnull = mViewModel != null;
        // Read once into locals so a setViewModel call between the null check and the call cannot
        // leave a null model being called.
        SearchViewModel viewModel = mViewModel;

        // Id 2 is the text watcher and never arrives here; any id not listed is ignored. Paste
        // calls searchPrevious, cancel reset, copy searchNext, submit submitSearch, clear close.
        switch (callbackArg_0) {
            case 1:
                if (VviewModelnull) {
                    viewModel.searchPrevious();
                }
                break;
            case 3:
                if (VviewModelnull) {
                    viewModel.reset();
                }
                break;
            case 4:
                if (VviewModelnull) {
                    viewModel.searchNext();
                }
                break;
            case 5:
                if (VviewModelnull) {
                    viewModel.submitSearch();
                }
                break;
            case 6:
                if (VviewModelnull) {
                    viewModel.close();
                }
                break;
        }
    }

    /**
     * callbackArg_0 is the watcher id (always 2 here); the remaining arguments are the text,
     * start, before and count passed straight to the model.
     */
    @Override
    public final void onTextChanged(int callbackArg_0, CharSequence callbackArg_1, int callbackArg_2, int callbackArg_3, int callbackArg_4) {
        // localize variables for thread safety
        boolean VviewModelnull = mViewModel != null;
        SearchViewModel viewModel = mViewModel;

        if (VviewModelnull) {
            viewModel.onTextChanged(callbackArg_1, callbackArg_2, callbackArg_3, callbackArg_4);
        }
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under the lock means changes that arrive during this pass
        // set fresh bits and trigger another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchViewModel viewModel = mViewModel;
        String keyword = null;
        int errorVisibility = 0;
        int loadingVisibility = 0;
        int submitVisibility = 0;
        int clearVisibility = 0;
        int hintVisibility = 0;
        boolean keywordNotEmpty = false;

        if ((dirtyFlags & 0xffL) != 0) {

            // Example: if only loading changed, dirtyFlags is 0x2; 0x2 & 0xc1 is 0 so this block
            // is skipped, while 0x2 & 0xc2 is nonzero so the loading block runs.
            if ((dirtyFlags & 0xc1L) != 0) {
                // read mViewModel.visible
                ObservableBoolean hintVisible = (viewModel != null) ? viewModel.visible : null;
                // Attaches this binding's observer to the field in slot 0, replacing any field
                // previously registered there; a null field just drops the old registration.
                updateRegistration(0, hintVisible);

                boolean hintVisibleValue = false;
                if (hintVisible != null) {
                    hintVisibleValue = hintVisible.get();
                }
                if ((dirtyFlags & 0xc1L) != 0) {
                    if (hintVisibleValue) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }

                // INVISIBLE, unlike the GONE used for loading, keeps the clear button's space in
                // the layout when it is hidden.
                hintVisibility = ((hintVisibleValue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                // read mViewModel.loading
                ObservableBoolean loading = (viewModel != null) ? viewModel.loading : null;
                updateRegistration(1, loading);

                boolean loadingValue = false;
                if (loading != null) {
                    loadingValue = loading.get();
                }
                if ((dirtyFlags & 0xc2L) != 0) {
                    if (loadingValue) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }

                // GONE removes the container from layout entirely while loading is false.
                loadingVisibility = ((loadingValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                // read mViewModel.clearVisible
                ObservableBoolean clearVisible = (viewModel != null) ? viewModel.clearVisible : null;
                updateRegistration(2, clearVisible);

                boolean clearVisibleValue = false;
                if (clearVisible != null) {
                    clearVisibleValue = clearVisible.get();
                }
                if ((dirtyFlags & 0xc4L) != 0) {
                    if (clearVisibleValue) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }

                clearVisibility = ((clearVisibleValue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                // read mViewModel.keyword
                ObservableField<String> keywordField = (viewModel != null) ? viewModel.keyword : null;
                updateRegistration(3, keywordField);

                if (keywordField != null) {
                    keyword = keywordField.get();
                }

                // read mViewModel.keyword.get().length() > 0
                keywordNotEmpty = (keyword != null ? keyword.length() : 0) > 0;
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                // read mViewModel.resultShown
                ObservableBoolean error = (viewModel != null) ? viewModel.resultShown : null;
                updateRegistration(4, error);

                boolean errorValue = false;
                if (error != null) {
                    errorValue = error.get();
                }
                if ((dirtyFlags & 0xd0L) != 0) {
                    if (errorValue) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }

                errorVisibility = ((errorValue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                // read mViewModel.enabled
                ObservableBoolean submitEnabled = (viewModel != null) ? viewModel.enabled : null;
                updateRegistration(5, submitEnabled);

                boolean submitEnabledValue = false;
                if (submitEnabled != null) {
                    submitEnabledValue = submitEnabled.get();
                }
                if ((dirtyFlags & 0xe0L) != 0) {
                    if (submitEnabledValue) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }

                submitVisibility = ((submitEnabledValue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
        }
        // Set only by invalidateAll, so listeners are attached once; they need no re-attaching on
        // a model change because each call reads mViewModel at the moment it fires.
        if ((dirtyFlags & 0x80L) != 0) {
            BindingAdapters.setOnClick(this.pasteButton, this.pasteClickHandler);
            BindingAdapters.setOnClick(this.cancelButton, this.cancelClickHandler);
            BindingAdapters.setOnClick(this.copyButton, this.copyClickHandler);
            // Caps the edit field at 255 characters.
            TextViewBindingAdapter.setMaxLength(this.inputEdit, 255);
            // No before/after watchers; the on-change watcher forwards to onTextChanged, and
            // textWatcherListener is the inverse listener that writes the text back into keyword.
            TextViewBindingAdapter.setTextWatcher(this.inputEdit,
                    null,
                    this.editTextWatcher,
                    null,
                    this.textWatcherListener);
            BindingAdapters.setOnClick(this.clearButton, this.clearClickHandler);
            BindingAdapters.setOnClick(this.submitButton, this.submitClickHandler);
        }
        // Each view is updated under the same mask as its read, so a view is touched only when its
        // source was re-read; otherwise the local defaults of 0 (VISIBLE) would overwrite it.
        if ((dirtyFlags & 0xc4L) != 0) {
            this.cancelButton.setVisibility(clearVisibility);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            this.bottomLayout.setVisibility(errorVisibility);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            this.clearButtonContainer.setVisibility(loadingVisibility);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            BindingAdapters.setEnabled(this.copyButton, keywordNotEmpty);
            // TextViewBindingAdapter.setText skips text equal to the current content, which stops
            // the inverse listener and this write from feeding each other in a loop.
            TextViewBindingAdapter.setText(this.inputEdit, keyword);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.clearButton.setVisibility(hintVisibility);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            this.submitButton.setVisibility(submitVisibility);
        }
    }
}
