/*
 * Binds one font entry to a row. A FontFile drives the name text, its color, the select icon
 * image, and the visibility of the name frame, state icon, load progress and select icon; a
 * FontCallback receives row clicks. Setters store the variable, set a dirty bit and request a
 * rebind, and executeBindings later takes and clears the bits and recomputes only what they cover.
 * Bit 0x1 is the callback, 0x2 the font file and 0x4 a full invalidation. The callback bit drives
 * no view, because the callback is read only when the row is clicked.
 */
package cn.norvavio.pdf.editor.binding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.norvavio.pdf.editor.BR;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.generated.callback.BindingClickListener;
import cn.norvavio.pdf.editor.ui.edit.text.font.FontListAdapter.FontCallback;
import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.share.databinding.BindingAdapters;
import cn.norvavio.pdf.share.ui.widgets.view.PDFLoadProgress;

public class FontItemBinding extends BaseFontItemBinding implements BindingClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only fl_font_name is found by id, at slot 6 of the bindings array; mapBindings fills the
     * other slots from the layout itself, and no layouts are included.
     */
    private static final SparseIntArray sViewsWithIds;
    static
    {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_font_name, 6);
    }
    // views
    @NonNull
    private final ImageView mStateIcon;
    @NonNull
    private final ImageView mSelectIcon;
    @NonNull
    private final View.OnClickListener mClickListener;
    @NonNull
    private final PDFLoadProgress mLoadProgress;
    // dirty flags, every bit set until the first invalidateAll()
    private long mDirtyFlags = -1L;

    public FontItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the seven views under root, slots 0 to 6, into an array that the private
        // constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FontItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the RelativeLayout root and slot 6 the frame found by id; the base class holds
        // slots 0, 1, 2 and 6, and this class keeps slots 3 to 5.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[6]
                , (ImageView) bindings[1]
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[2]
        );
        // Each bound view's tag is cleared after mapping, since the tag only served to locate the
        // view.
        this.mFontNameLayout.setTag(null);
        this.mStateIcon = (ImageView) bindings[3];
        this.mStateIcon.setTag(null);
        this.mLoadProgress = (PDFLoadProgress) bindings[4];
        this.mLoadProgress.setTag(null);
        this.mSelectIcon = (ImageView) bindings[5];
        this.mSelectIcon.setTag(null);
        this.mRootLayout.setTag(null);
        this.mFontNameText.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener = new BindingClickListener(this, 1);
        // Narrows the initial all-ones flags to 0x4, which still passes every 0x6 check, so the
        // first executeBindings sets every font-driven view and attaches the click listener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any remaining bit counts as pending, including a lone callback bit 0x1 that will change
        // no view.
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
            // This assigns rather than ORs, so pending bits 0x1 and 0x2 are dropped; 0x4 alone
            // still redoes all font-driven views and the listener, so nothing is skipped.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false, telling the caller that this layout has no such variable.
        if (BR.fontFile == variableId) {
            setFontFile((FontFile) variable);
        } else if (BR.fontCallback == variableId) {
            setFontCallback((FontCallback) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no field change can dirty
        // this binding.
        return false;

    }

    @Override
    public void setFontFile(@Nullable FontFile fontFile) {
        // The field is written before the bit is set, so the rebind that the bit triggers always
        // sees the new font file.
        this.mFontFile = fontFile;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.fontFile);
        super.requestRebind();
    }

    @Override
    public void setFontCallback(@Nullable FontCallback fontCallback) {
        // Only bit 0x1 is set; executeBindings does no view work for it, because onClick reads the
        // current callback each time.
        this.mFontCallback = fontCallback;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fontCallback);
        super.requestRebind();
    }


    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // fontFile
        FontFile fontFile = mFontFile;
        // fontCallback != null
        boolean mFontCallbackJavaLangObjectNull = false;
        // fontCallback
        FontCallback fontCallback = mFontCallback;

        // Every sourceId ends up here, since only listener 1 exists. The click is dropped when no
        // callback is set, but a null font file is still passed on.
        mFontCallbackJavaLangObjectNull = (fontCallback) != (null);
        if (mFontCallbackJavaLangObjectNull) {

            fontCallback.onFontClick(fontFile);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a setter that runs during this pass
        // marks bits for the next pass instead of losing them.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // fontFile
        FontFile fontFile = mFontFile;
        // fontFile.getName()
        String fontFileName = null;
        // fontFile.isDownloading()
        boolean fontFileDownloading = false;
        // fontFile.isSelected()
        boolean fontFileSelected = false;
        // fontFile.getType() == 4
        boolean fontFileTypeIs4 = false;
        // fontFile.getType() == 1
        boolean fontFileTypeIs1 = false;
        // fontFile.isSelected() ? pdf_focus_text_editor_border_color : pdf_font_name_list_normal
        int fontNameTextColor = 0;
        // fontFile.isSelected() ? pdf_font_selected : pdf_font_download
        Drawable drawableSelected = null;
        // subname not empty ? VISIBLE : GONE
        int subNameVisibility = 0;

        // Runs on a font file change or a full invalidation. With a null font file every read
        // keeps its default: no name, type 0, null sub name, not downloading, not selected.
        if ((dirtyFlags & 0x6L) != 0) {
            // fontFile.getType()
            int fontFileType = 0;
            // fontFile.getSubName()
            String fontFileSubName = null;
            if (fontFile != null) {
                fontFileName = fontFile.getName();
                fontFileType = fontFile.getType();
                fontFileSubName = fontFile.getSubName();
                fontFileDownloading = fontFile.isDownloading();
                fontFileSelected = fontFile.isSelected();
            }
            // Bit 0x800 (not downloading) is what later allows the download-error read.
            if (fontFileDownloading) {
                dirtyFlags |= 0x1000L;
            } else {
                dirtyFlags |= 0x800L;
            }
            if (fontFileSelected) {
                dirtyFlags |= 0x10L;
                dirtyFlags |= 0x4000L;
            } else {
                dirtyFlags |= 0x8L;
                dirtyFlags |= 0x2000L;
            }
            fontFileTypeIs4 = (fontFileType) == (4);
            fontFileTypeIs1 = (fontFileType) == (1);
            boolean fontFileSubNameEmpty = TextUtils.isEmpty(fontFileSubName);
            // Selected rows get the selected drawable and the focus border color; all other rows
            // get the download drawable and the normal list color.
            drawableSelected = AppCompatResources.getDrawable(mSelectIcon.getContext(),
                    fontFileSelected ? R.drawable.pdf_font_selected : R.drawable.pdf_font_download);
            fontNameTextColor = ViewDataBinding.getColorFromResource(mFontNameText,
                    fontFileSelected ? R.color.pdf_focus_text_editor_border_color : R.color.pdf_font_name_list_normal);
            // Bit 0x40 marks type 4 and gates the select-icon check below.
            if (fontFileTypeIs4) {
                dirtyFlags |= 0x40L;
            } else {
                dirtyFlags |= 0x20L;
            }
            if (fontFileTypeIs1) {
                dirtyFlags |= 0x400000L;
            } else {
                dirtyFlags |= 0x200000L;
            }
            if (!fontFileSubNameEmpty) {
                dirtyFlags |= 0x100L;
            } else {
                dirtyFlags |= 0x80L;
            }
            // The name frame follows the sub name: a null or "" sub name gives GONE, anything else
            // VISIBLE.
            subNameVisibility = fontFileSubNameEmpty ? View.GONE : View.VISIBLE;
        }
        // fontFile.hasDownloadError(), read only while not downloading
        boolean stateIconHidden = false;
        // The error flag is only asked of a file that is not downloading; a downloading file hides
        // the state icon regardless.
        if ((dirtyFlags & 0x800L) != 0 && fontFile != null) {
            stateIconHidden = fontFile.hasDownloadError();
        }
        // !fontFile.isSelected(), read only for type 4
        boolean selectIconHiddenForType4 = false;
        // For type 4, the select icon is to hide when the file is not selected.
        if ((dirtyFlags & 0x40L) != 0) {
            selectIconHiddenForType4 = !fontFileSelected;
        }
        // type == 1 && downloading ? VISIBLE : GONE
        int loadProgressVisibility = 0;
        if ((dirtyFlags & 0x6L) != 0) {
            // Progress shows only for type 1 while downloading; for example, a type 4 file that is
            // downloading keeps it GONE.
            boolean showLoadProgress = fontFileTypeIs1 ? fontFileDownloading : false;
            if (showLoadProgress) {
                dirtyFlags |= 0x100000L;
            } else {
                dirtyFlags |= 0x80000L;
            }
            loadProgressVisibility = showLoadProgress ? View.VISIBLE : View.GONE;
        }
        // downloading || download error ? GONE : VISIBLE
        int stateIconVisibility = 0;
        // The state icon is GONE while downloading or after a download error, else VISIBLE. For
        // example, type 1, not downloading and no error gives VISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {
            if (!fontFileTypeIs4) {
                selectIconHiddenForType4 = false;
            }
            if (fontFileDownloading) {
                stateIconHidden = true;
            }
            if (selectIconHiddenForType4) {
                dirtyFlags |= 0x40000L;
            } else {
                dirtyFlags |= 0x20000L;
            }
            if (stateIconHidden) {
                dirtyFlags |= 0x10000L;
            } else {
                dirtyFlags |= 0x8000L;
            }
            stateIconVisibility = stateIconHidden ? View.GONE : View.VISIBLE;
        } else {
            selectIconHiddenForType4 = false;
        }
        // type == 1 || (type == 4 && !selected) ? GONE : VISIBLE
        int selectIconVisibility = 0;
        if ((dirtyFlags & 0x6L) != 0) {
            // The select icon always hides for type 1, and hides for type 4 when unselected. A
            // selected type 4 file, or an unselected type 2 file, keeps it VISIBLE.
            boolean selectIconHidden = fontFileTypeIs1 || selectIconHiddenForType4;
            if (selectIconHidden) {
                dirtyFlags |= 0x400L;
            } else {
                dirtyFlags |= 0x200L;
            }
            selectIconVisibility = selectIconHidden ? View.GONE : View.VISIBLE;
        }
        // All font-driven views are written together, and only when bit 0x2 or 0x4 was set; a
        // callback-only change touches no view.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mFontNameLayout.setVisibility(subNameVisibility);
            this.mStateIcon.setVisibility(stateIconVisibility);
            this.mLoadProgress.setVisibility(loadProgressVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.mSelectIcon, drawableSelected);
            this.mSelectIcon.setVisibility(selectIconVisibility);
            this.mFontNameText.setTextColor(fontNameTextColor);
            TextViewBindingAdapter.setText(this.mFontNameText, fontFileName);
        }
        // The listener is attached only on a full invalidation. It is fixed for the binding's life
        // and reads the callback at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            BindingAdapters.setOnClick(this.mRootLayout, mClickListener);
        }
    }
}
