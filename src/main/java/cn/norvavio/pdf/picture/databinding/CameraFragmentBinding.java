/*
 * Resolves the camera layout's views, routes seven clickable views to one CameraActionListener and
 * tracks when bindings must be reapplied. Construction maps the view tree into a 21-slot array,
 * passes the slots to the base class, clears the lookup tags and builds seven CameraClickListener
 * objects, each carrying this binding and a source id. invalidateAll sets dirty bit 0x2, and
 * executeBindings then attaches those click objects to their views. onClick, the
 * CameraClickListener.Callback method, picks the listener method by source id and reads mListener
 * at that moment. Replacing the listener therefore needs no reattachment: setListener only records
 * it and flags bit 0x1.
 */
package cn.norvavio.pdf.picture.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.norvavio.pdf.picture.BR;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.binding.callback.CameraClickListener;
import cn.norvavio.pdf.picture.ui.AutoFitTextureView;
import cn.norvavio.pdf.picture.ui.QuadCover;
import cn.norvavio.pdf.picture.ui.RoundImageView;
import cn.norvavio.pdf.picture.widgets.CameraActionListener;
import cn.norvavio.pdf.picture.widgets.HorizontalSelectTab;
import cn.norvavio.pdf.scanner.view.LoadingView;
import cn.norvavio.pdf.share.databinding.BindingAdapters;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

public class CameraFragmentBinding extends CameraFragmentBaseBinding implements CameraClickListener.Callback {

    /**
     * There are no included sub-layouts, so mapBindings resolves only plain views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array. For example, R.id.capture lands in
        // slot 19, which the private constructor casts to AppCompatImageView for captureButton.
        // Slots 0 to 7 are absent from this table; they are filled from views found by their
        // binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.camera_top_bar_container, 8);
        sViewsWithIds.put(R.id.loading, 9);
        sViewsWithIds.put(R.id.camera_preview_content, 10);
        sViewsWithIds.put(R.id.camera_texture_view, 11);
        sViewsWithIds.put(R.id.capture_anim_view, 12);
        sViewsWithIds.put(R.id.edges, 13);
        sViewsWithIds.put(R.id.indicator, 14);
        sViewsWithIds.put(R.id.tab_layout, 15);
        sViewsWithIds.put(R.id.view_pager, 16);
        sViewsWithIds.put(R.id.camera_bottom_bar_container, 17);
        sViewsWithIds.put(R.id.camera_bottom_bar_thumb_num, 18);
        sViewsWithIds.put(R.id.capture, 19);
        sViewsWithIds.put(R.id.v_loading, 20);
    }

    /**
     * Inflation entry point: mapBindings walks root and fills a 21-element array, indices 0 to 20,
     * which the private constructor then unpacks. The count must exceed the highest index used,
     * here 20 for v_loading.
     */
    public CameraFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any dirty bit is set. The flags are read under the same lock
        // on this that setListener, invalidateAll and executeBindings use.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets exactly bit 0x2 and discards any other pending bit, so the next
                // executeBindings reattaches all seven click listeners. A pending 0x1 from
                // setListener is dropped, which changes nothing because executeBindings tests only
                // bit 0x2.
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only the BR.listener variable. A non-null value of another type fails the
        // CameraActionListener cast with ClassCastException, and every other id returns false.
        if (BR.listener == variableId) {
            setListener((CameraActionListener) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for any field; with zero local fields, nothing observable can mark this
        // binding dirty.
        return false;
    }
    @Override
    public void setListener(CameraActionListener listener) {
        // The listener is stored before the dirty bit is set, so onClick sees the new listener
        // immediately, even before any rebind runs.
        this.mListener = listener;
        synchronized(this) {
            // Bit 0x1 marks the listener as changed. executeBindings ignores this bit, so the
            // rebind requested below only clears the flags.
            mDirtyFlags |= 1;
        }
        // Notifies callbacks registered for BR.listener that the property changed.
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and resets them under the lock, then applies them outside
        // it. A setListener or invalidateAll arriving meanwhile sets fresh bits for the next pass
        // instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This block runs only after invalidateAll. Flags of 2 or 3 give a nonzero result (3 & 2 =
        // 2), while a lone setListener leaves 1, and 1 & 2 = 0 skips the block. Each of the seven
        // views gets the CameraClickListener whose source id matches a case in onClick.
        if ((dirtyFlags & 0x2L) != 0) {
            BindingAdapters.setClickListener(this.tipText, this.doneClickListener);
            BindingAdapters.setClickListener(this.thumbView, this.thumbClickListener);
            BindingAdapters.setClickListener(this.switchView, this.switchClickListener);
            BindingAdapters.setClickListener(this.shootButton, this.shootClickListener);
            BindingAdapters.setClickListener(this.albumButton, this.albumClickListener);
            BindingAdapters.setClickListener(this.hintText, this.cancelClickListener);
            BindingAdapters.setClickListener(this.flashView, this.flashClickListener);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // Dispatches by the source id given to each CameraClickListener in the constructor: 1
        // thumbView to onThumbClick, 2 albumButton to onAlbumClick, 3 tipText to onDoneClick, 4
        // switchView to onSwitchClick, 5 shootButton to onShootClick, 6 flashView to onFlashClick,
        // 7 hintText to onCancelClick. Any other id does nothing, and so does any id while no
        // listener is set. The clicked view is forwarded unchanged.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // listener
                CameraActionListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = (listener) != (null);
                // Testing the local copy rather than the field keeps a concurrent
                // setListener(null) between the check and the call from causing a
                // NullPointerException.
                if (listenerJavaLangObjectNull) {



                    listener.onThumbClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // listener
                CameraActionListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {



                    listener.onAlbumClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // listener
                CameraActionListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {



                    listener.onDoneClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // listener
                CameraActionListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {



                    listener.onSwitchClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // listener
                CameraActionListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {



                    listener.onShootClick(callbackArg_0);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // listener
                CameraActionListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {



                    listener.onFlashClick(callbackArg_0);
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // listener
                CameraActionListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {



                    listener.onCancelClick(callbackArg_0);
                }
                break;
            }
        }
    }

    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
    private CameraFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,Object[] bindings){
        // Unpacks the mapped array into the base constructor, passing 0 local fields. Arguments
        // follow the base parameter order, not slot order: the first, cameraBottomBarContainer,
        // comes from slot 17, and cameraRoot comes from slot 0, the root view.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[17]
            , (TextView) bindings[7]
            , (RoundImageView) bindings[4]
            , (ImageView) bindings[5]
            , (TextView) bindings[18]
            , (RelativeLayout) bindings[0]
            , (FrameLayout) bindings[10]
            , (AutoFitTextureView) bindings[11]
            , (KSRippleImageView) bindings[2]
            , (LinearLayout) bindings[8]
            , (KSRippleImageView) bindings[3]
            , (AppCompatImageView) bindings[19]
            , (ImageView) bindings[12]
            , (QuadCover) bindings[13]
            , (FrameLayout) bindings[14]
            , (KSRippleImageView) bindings[9]
            , (HorizontalSelectTab) bindings[15]
            , (LoadingView) bindings[20]
            , (ViewPager2) bindings[16]
            );
        // Clears the tags on the views found by tag rather than by id, slots 0 to 7, since those
        // lookup tags are no longer needed once the array is built.
        this.tipText.setTag(null);
        this.thumbView.setTag(null);
        this.switchView.setTag(null);
        this.cameraRoot.setTag(null);
        this.shootButton.setTag(null);
        this.albumButton.setTag(null);
        // Slot 1 hintText and slot 6 flashView are kept only by this class, with no base fields;
        // they are the cancel and flash click targets.
        this.hintText = (TextView) bindings[1];
        this.hintText.setTag(null);
        this.flashView = (ImageView) bindings[6];
        this.flashView.setTag(null);
        // Tags the root with this binding so the binding can later be recovered from the view.
        setRootTag(root);
        // listeners
        this.flashClickListener = new CameraClickListener(this,  6);
        this.switchClickListener = new CameraClickListener(this,  4);
        this.albumClickListener = new CameraClickListener(this,  2);
        this.cancelClickListener = new CameraClickListener(this,  7);
        this.shootClickListener = new CameraClickListener(this,  5);
        this.doneClickListener = new CameraClickListener(this,  3);
        this.thumbClickListener = new CameraClickListener(this,  1);
        // Runs after the click objects exist, so the first executeBindings, seeing bit 0x2,
        // attaches them to their views.
        invalidateAll();
    }

    /**
     * Bit 0x1 means the listener changed and bit 0x2 means a full rebind. The field starts at -1L,
     * with all bits set, until the constructor's invalidateAll overwrites it with 2. Every read
     * and write happens inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    private final View.OnClickListener flashClickListener;
    private final View.OnClickListener switchClickListener;
    private final View.OnClickListener albumClickListener;
    private final View.OnClickListener cancelClickListener;
    private final View.OnClickListener shootClickListener;
    private final View.OnClickListener doneClickListener;
    private final View.OnClickListener thumbClickListener;
    /**
     * Held privately; it is referenced only by the constructor and executeBindings.
     */
    private final TextView hintText;
    private final ImageView flashView;
}
