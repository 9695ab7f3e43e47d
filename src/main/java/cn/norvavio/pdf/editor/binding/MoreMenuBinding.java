/*
 * Binds a menu layout to a MoreViewModel. Five observable fields of the view model drive three
 * texts and the visibility of four layouts, and eleven click listeners route taps to view-model
 * handlers. Each observable occupies one local slot, 0 to 4, and a change to it sets dirty bit 0x1
 * to 0x10; replacing the view model sets 0x20, and invalidateAll sets 0x40. executeBindings reads
 * only the fields whose bit, or 0x20 or 0x40, is set, and re-registers each observable in its slot
 * so that later changes come back through onFieldChange. It then writes the values to the views
 * under the same masks.
 */
package cn.norvavio.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.norvavio.pdf.editor.BR;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.generated.callback.BindingClickListener;
import cn.norvavio.pdf.editor.shell.more.MoreViewModel;
import cn.norvavio.pdf.share.databinding.BindingAdapters;

public class MoreMenuBinding extends BaseMoreMenuBinding implements BindingClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No layouts are included. Five views are found by id in slots 15 to 19, and the base class
     * receives these together with the texts in slots 1 and 2.
     */
    private static final SparseIntArray sViewsWithIds;
    static
    {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 15);
        sViewsWithIds.put(R.id.renameLayout, 16);
        sViewsWithIds.put(R.id.infoLayout, 17);
        sViewsWithIds.put(R.id.recent_layout, 18);
        sViewsWithIds.put(R.id.image_star, 19);
    }
    // views
    @NonNull
    private final LinearLayoutCompat mRoot;
    @NonNull
    private final LinearLayoutCompat mRenameLayout;
    @NonNull
    private final LinearLayoutCompat mInfoLayout;
    @NonNull
    private final LinearLayoutCompat mRecentLayout;
    @NonNull
    private final LinearLayoutCompat mSubLayout;
    @NonNull
    private final AppCompatImageView mIconOne;
    @NonNull
    private final AppCompatImageView mIconTwo;
    @NonNull
    private final AppCompatImageView mIconThree;
    @NonNull
    private final AppCompatImageView mIconFour;
    @NonNull
    private final LinearLayoutCompat mItemLayoutOne;
    @NonNull
    private final LinearLayoutCompat mItemLayoutTwo;
    @NonNull
    private final LinearLayoutCompat mItemLayoutThree;
    /**
     * Eleven listeners carrying ids 1 to 11, all routed back to this binding's onClick.
     */
    @Nullable
    private final View.OnClickListener mClickListener10;
    @Nullable
    private final View.OnClickListener mClickListener8;
    @Nullable
    private final View.OnClickListener mClickListener6;
    @Nullable
    private final View.OnClickListener mClickListener4;
    @Nullable
    private final View.OnClickListener mClickListener3;
    @Nullable
    private final View.OnClickListener mClickListener11;
    @Nullable
    private final View.OnClickListener mClickListener1;
    @Nullable
    private final View.OnClickListener mClickListener9;
    @Nullable
    private final View.OnClickListener mClickListener7;
    @Nullable
    private final View.OnClickListener mClickListener5;
    @Nullable
    private final View.OnClickListener mClickListener2;
    @NonNull
    private final AppCompatTextView mTitleText;
    // dirty flags, every bit set until the first invalidateAll()
    private long mDirtyFlags = -1L;

    public MoreMenuBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the twenty views under root, slots 0 to 19, into the array that the private
        // constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private MoreMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observable slots are reserved, matching the five cases in onFieldChange and the
        // five updateRegistration calls in executeBindings.
        super(bindingComponent, root, 5
                , (AppCompatImageView) bindings[15]
                , (ImageView) bindings[19]
                , (LinearLayoutCompat) bindings[17]
                , (AppCompatTextView) bindings[18]
                , (LinearLayoutCompat) bindings[16]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[1]
        );
        // The remaining views, slot 0 and slots 3 to 14, are held here; slots 10 to 12 are
        // separate views from the id-found slots 16 to 18.
        this.mRoot = (LinearLayoutCompat) bindings[0];
        this.mRoot.setTag(null);
        this.mRenameLayout = (LinearLayoutCompat) bindings[10];
        this.mRenameLayout.setTag(null);
        this.mInfoLayout = (LinearLayoutCompat) bindings[11];
        this.mInfoLayout.setTag(null);
        this.mRecentLayout = (LinearLayoutCompat) bindings[12];
        this.mRecentLayout.setTag(null);
        this.mTitleText = (AppCompatTextView) bindings[13];
        this.mTitleText.setTag(null);
        this.mSubLayout = (LinearLayoutCompat) bindings[14];
        this.mSubLayout.setTag(null);
        this.mIconOne = (AppCompatImageView) bindings[3];
        this.mIconOne.setTag(null);
        this.mIconTwo = (AppCompatImageView) bindings[4];
        this.mIconTwo.setTag(null);
        this.mIconThree = (AppCompatImageView) bindings[5];
        this.mIconThree.setTag(null);
        this.mIconFour = (AppCompatImageView) bindings[6];
        this.mIconFour.setTag(null);
        this.mItemLayoutOne = (LinearLayoutCompat) bindings[7];
        this.mItemLayoutOne.setTag(null);
        this.mItemLayoutTwo = (LinearLayoutCompat) bindings[8];
        this.mItemLayoutTwo.setTag(null);
        this.mItemLayoutThree = (LinearLayoutCompat) bindings[9];
        this.mItemLayoutThree.setTag(null);
        // The base-held texts in slots 1 and 2 get their tags cleared too, since executeBindings
        // writes them.
        this.mFileInfoText.setTag(null);
        this.mFileNameText.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener10 = new BindingClickListener(this, 10);
        mClickListener8 = new BindingClickListener(this, 8);
        mClickListener6 = new BindingClickListener(this, 6);
        mClickListener4 = new BindingClickListener(this, 4);
        mClickListener3 = new BindingClickListener(this, 3);
        mClickListener11 = new BindingClickListener(this, 11);
        mClickListener1 = new BindingClickListener(this, 1);
        mClickListener9 = new BindingClickListener(this, 9);
        mClickListener7 = new BindingClickListener(this, 7);
        mClickListener5 = new BindingClickListener(this, 5);
        mClickListener2 = new BindingClickListener(this, 2);
        // Sets the flags to 0x40, which lies inside every mask in executeBindings (0x61, 0x62,
        // 0x64, 0x68, 0x70), so the first pass reads all five fields and wires every listener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // True until executeBindings clears the flags.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x40; that single bit forces a full rebind, so no
            // pending change is lost.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only moreViewModel is accepted; any other id returns false.
        if (BR.moreViewModel == variableId) {
            setMoreViewModel((MoreViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // change notifier to invalidate
        switch (localFieldId) {
            // Slot contents come from the updateRegistration calls: 0 file name, 1 read-only flag,
            // 2 file info, 3 editable flag, 4 star label. Each handler sets the bit of its slot,
            // for example slot 0 through onChangeTitleText sets 0x1, which gates the file name
            // text.
            case 0 :
                return onChangeTitleText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeIconVisible((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeFileInfo((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeRecentVisible((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeDescription((ObservableField<String>) object, fieldId);
        }
        // An unknown slot reports no change.
        return false;
    }
    private boolean onChangeTitleText(ObservableField<String> TitleText, int fieldId) {
        // Only a whole-object notification (BR._all), which a set() on these observables sends,
        // marks the slot dirty. Returning true makes the base class schedule a rebind; any other
        // fieldId is reported as unhandled.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 gates the read-only visibility of the rename, info and second item layouts.
     */
    private boolean onChangeIconVisible(ObservableBoolean IconVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 gates the file info text.
     */
    private boolean onChangeFileInfo(ObservableField<String> FileInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 gates the editable visibility of the third item layout.
     */
    private boolean onChangeRecentVisible(ObservableBoolean RecentVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 gates the star label in mTitleText.
     */
    private boolean onChangeDescription(ObservableField<String> Description, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setMoreViewModel(@Nullable MoreViewModel moreViewModel) {
        // Bit 0x20 lies in every field mask, so a new view model makes executeBindings re-read and
        // re-register all five observables, moving each slot's listener onto the new model's
        // fields.
        this.mMoreViewModel = moreViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.moreViewModel);
        super.requestRebind();
    }

    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        boolean moreViewModelJavaLangObjectNull = false;
        // localize variables for thread safety
        // moreViewModel
        MoreViewModel moreViewModel = mMoreViewModel;

        // Every case checks the copied view model and does nothing when it is null, and an
        // unmatched sourceId does nothing. The tapped view is passed on to each handler.
        switch(sourceId) {
            // Id 10 comes from mRecentLayout.
            case 10: {

                moreViewModelJavaLangObjectNull = (moreViewModel) != (null);
                if (moreViewModelJavaLangObjectNull) {

                    moreViewModel.onStarClick(callbackArg_0);
                }
                break;
            }
            // Id 8 comes from mRenameLayout, which is hidden while read-only.
            case 8: {

                moreViewModelJavaLangObjectNull = (moreViewModel) != (null);
                if (moreViewModelJavaLangObjectNull) {

                    moreViewModel.onOrganizePages(callbackArg_0);
                }
                break;
            }
            // Id 6 comes from mItemLayoutTwo, which is hidden while read-only.
            case 6: {

                moreViewModelJavaLangObjectNull = (moreViewModel) != (null);
                if (moreViewModelJavaLangObjectNull) {

                    moreViewModel.onAddBookmark(callbackArg_0);
                }
                break;
            }
            // Id 4 comes from mIconFour.
            case 4: {

                moreViewModelJavaLangObjectNull = (moreViewModel) != (null);
                if (moreViewModelJavaLangObjectNull) {

                    moreViewModel.onSaveAs(callbackArg_0);
                }
                break;
            }
            // Id 3 comes from mIconThree.
            case 3: {

                moreViewModelJavaLangObjectNull = (moreViewModel) != (null);
                if (moreViewModelJavaLangObjectNull) {

                    moreViewModel.onThumbnail(callbackArg_0);
                }
                break;
            }
            // Id 11 comes from mSubLayout.
            case 11: {

                moreViewModelJavaLangObjectNull = (moreViewModel) != (null);
                if (moreViewModelJavaLangObjectNull) {

                    moreViewModel.onFileInfo(callbackArg_0);
                }
                break;
            }
            // Id 1 comes from mIconOne.
            case 1: {

                moreViewModelJavaLangObjectNull = (moreViewModel) != (null);
                if (moreViewModelJavaLangObjectNull) {

                    moreViewModel.onContent(callbackArg_0);
                }
                break;
            }
            // Id 9 comes from mInfoLayout, which is hidden while read-only.
            case 9: {

                moreViewModelJavaLangObjectNull = (moreViewModel) != (null);
                if (moreViewModelJavaLangObjectNull) {

                    moreViewModel.onAnnotationList(callbackArg_0);
                }
                break;
            }
            // Id 7 comes from mItemLayoutThree, which is shown only while editable.
            case 7: {

                moreViewModelJavaLangObjectNull = (moreViewModel) != (null);
                if (moreViewModelJavaLangObjectNull) {

                    moreViewModel.onSetPassword(callbackArg_0);
                }
                break;
            }
            // Id 5 comes from mItemLayoutOne.
            case 5: {

                moreViewModelJavaLangObjectNull = (moreViewModel) != (null);
                if (moreViewModelJavaLangObjectNull) {

                    moreViewModel.onPrint(callbackArg_0);
                }
                break;
            }
            // Id 2 comes from mIconTwo.
            case 2: {

                moreViewModelJavaLangObjectNull = (moreViewModel) != (null);
                if (moreViewModelJavaLangObjectNull) {

                    moreViewModel.onShare(callbackArg_0);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock lets a field change that arrives during
        // this pass mark a bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // moreViewModel
        MoreViewModel moreViewModel = mMoreViewModel;
        // moreViewModel.getStarLabel().get()
        String moreViewModelStarLabelValue = null;
        // moreViewModel.getEditable().get() ? VISIBLE : GONE
        int editableVisibleGone = 0;
        // moreViewModel.getFileInfo().get()
        String moreViewModelFileInfoValue = null;
        // moreViewModel.getFileName().get()
        String moreViewModelFileNameValue = null;
        // moreViewModel.getReadOnly().get() ? GONE : VISIBLE
        int readOnlyGoneVisible = 0;

        // 0x7f covers the five field bits, the view model bit and the full-invalidation bit, so
        // the reads are skipped only when none of them is set.
        if ((dirtyFlags & 0x7fL) != 0) {

            // Mask 0x61 means the file name slot, a new view model or a full invalidation. For
            // example, a set() on the file name alone yields flags 0x1, so only this block and the
            // file name text run.
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableField<String> moreViewModelFileName = null;
                if (moreViewModel != null) {
                    // read moreViewModel.getFileName()
                    moreViewModelFileName = moreViewModel.getFileName();
                }
                // Registering even a null observable keeps slot 0 tied to the current model: null
                // clears the old listener, and a new field gets one.
                updateRegistration(0, moreViewModelFileName);
                if (moreViewModelFileName != null) {
                    // read moreViewModel.getFileName().get()
                    moreViewModelFileNameValue = moreViewModelFileName.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableBoolean moreViewModelReadOnlyMoreViewModelNull = null;
                if (moreViewModel != null) {
                    // read moreViewModel.getReadOnly()
                    moreViewModelReadOnlyMoreViewModelNull = moreViewModel.getReadOnly();
                }
                updateRegistration(1, moreViewModelReadOnlyMoreViewModelNull);
                // With no view model or no field the flag stays false, so the read-only layouts
                // stay VISIBLE.
                boolean moreViewModelReadOnly = false;
                if (moreViewModelReadOnlyMoreViewModelNull != null) {
                    // read moreViewModel.getReadOnly().get()
                    moreViewModelReadOnly = moreViewModelReadOnlyMoreViewModelNull.get();
                }
                if (moreViewModelReadOnly) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
                // Read-only true hides the rename, info and second item layouts; for example,
                // flags 0x2 with get() true gives GONE for all three.
                readOnlyGoneVisible = moreViewModelReadOnly ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableField<String> moreViewModelFileInfo = null;
                if (moreViewModel != null) {
                    // read moreViewModel.getFileInfo()
                    moreViewModelFileInfo = moreViewModel.getFileInfo();
                }
                updateRegistration(2, moreViewModelFileInfo);
                if (moreViewModelFileInfo != null) {
                    // read moreViewModel.getFileInfo().get()
                    moreViewModelFileInfoValue = moreViewModelFileInfo.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableBoolean moreViewModelEditableMoreViewModelNull = null;
                if (moreViewModel != null) {
                    // read moreViewModel.getEditable()
                    moreViewModelEditableMoreViewModelNull = moreViewModel.getEditable();
                }
                updateRegistration(3, moreViewModelEditableMoreViewModelNull);
                // A missing view model or field counts as not editable, which hides the third item
                // layout.
                boolean moreViewModelEditable = false;
                if (moreViewModelEditableMoreViewModelNull != null) {
                    // read moreViewModel.getEditable().get()
                    moreViewModelEditable = moreViewModelEditableMoreViewModelNull.get();
                }
                if (moreViewModelEditable) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
                editableVisibleGone = moreViewModelEditable ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x70L) != 0) {
                ObservableField<String> moreViewModelStarLabel = null;
                if (moreViewModel != null) {
                    // read moreViewModel.getStarLabel()
                    moreViewModelStarLabel = moreViewModel.getStarLabel();
                }
                updateRegistration(4, moreViewModelStarLabel);
                if (moreViewModelStarLabel != null) {
                    // read moreViewModel.getStarLabel().get()
                    moreViewModelStarLabelValue = moreViewModelStarLabel.get();
                }
            }
        }
        // The listeners are fixed objects, so they are attached only on a full invalidation and
        // not on a view model change; they read the current view model at click time.
        if ((dirtyFlags & 0x40L) != 0) {
            BindingAdapters.setOnClick(this.mRenameLayout, mClickListener8);
            BindingAdapters.setOnClick(this.mInfoLayout, mClickListener9);
            BindingAdapters.setOnClick(this.mRecentLayout, mClickListener10);
            BindingAdapters.setOnClick(this.mSubLayout, mClickListener11);
            BindingAdapters.setOnClick(this.mIconOne, mClickListener1);
            BindingAdapters.setOnClick(this.mIconFour, mClickListener4);
            BindingAdapters.setOnClick(this.mIconThree, mClickListener3);
            BindingAdapters.setOnClick(this.mIconTwo, mClickListener2);
            BindingAdapters.setOnClick(this.mItemLayoutOne, mClickListener5);
            BindingAdapters.setOnClick(this.mItemLayoutTwo, mClickListener6);
            BindingAdapters.setOnClick(this.mItemLayoutThree, mClickListener7);
        }
        // Views are written under the same masks as their reads, so a view is touched only when
        // its value above was just computed; outside its mask the local still holds its default.
        if ((dirtyFlags & 0x62L) != 0) {
            this.mRenameLayout.setVisibility(readOnlyGoneVisible);
            this.mInfoLayout.setVisibility(readOnlyGoneVisible);
            this.mItemLayoutTwo.setVisibility(readOnlyGoneVisible);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // mTitleText shows the star label from slot 4.
            TextViewBindingAdapter.setText(this.mTitleText, moreViewModelStarLabelValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            this.mItemLayoutThree.setVisibility(editableVisibleGone);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // The text is null when there is no view model or no file info field.
            TextViewBindingAdapter.setText(this.mFileInfoText, moreViewModelFileInfoValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // The file name from slot 0 goes to the base-held text in slot 1.
            TextViewBindingAdapter.setText(this.mFileNameText, moreViewModelFileNameValue);
        }
    }
}
