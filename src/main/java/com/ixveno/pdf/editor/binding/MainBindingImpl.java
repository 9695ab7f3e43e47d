/*
 * Connects the main screen's views to a MainPresenter: five views get click listeners that route
 * into the presenter, and the floating button's visibility follows the presenter's
 * observableEnabled. mDirtyFlags uses three bits: 1 when that observable changes, 2 when
 * setPresenter runs and 4 from invalidateAll, which attaches the listeners. Each schedules a
 * rebind; executeBindings takes and clears the flags under the lock, re-registers the observable
 * and applies only the parts whose bits are set.
 */
package com.ixveno.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.norvavio.pdf.login.view.HeadSymbolView;
import cn.norvavio.pdf.share.common.view.FlowScrollView;
import cn.norvavio.pdf.share.databinding.BindingAdapters;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRedDotView;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.ixveno.pdf.editor.ui.main.MainFeedbackView;
import com.ixveno.pdf.editor.ui.main.MainPresenter;
import com.ixveno.pdf.editor.ui.widget.KSGiftView;
import com.ixveno.pdf.editor.view.listener.PositionClickListener;

import pdf.scanner.pro.R;

public class MainBindingImpl extends MainBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Values are slots in the 17-element array from mapBindings; slots 0 to 5 have no id here
        // and are located by the layout's binding tags, which the constructor clears afterwards.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.title_text, 7);
        sViewsWithIds.put(R.id.v_gift, 8);
        sViewsWithIds.put(R.id.v_space, 9);
        sViewsWithIds.put(R.id.collapsingToolbar, 10);
        sViewsWithIds.put(R.id.fl_tools_group, 11);
        sViewsWithIds.put(R.id.ll_tools_group, 12);
        sViewsWithIds.put(R.id.tab_layout, 13);
        sViewsWithIds.put(R.id.iv_more, 14);
        sViewsWithIds.put(R.id.view_pager, 15);
        sViewsWithIds.put(R.id.feedback_enter, 16);
    }

    @Nullable
    private final ConstraintLayout mboundView0;
    @Nullable
    private final KSRippleImageView mboundView1;
    /**
     * Each callback is a PositionClickListener built in the constructor with an id that
     * onItemClick switches on.
     */
    @NonNull
    private final View.OnClickListener mCallback3;
    @NonNull
    private final View.OnClickListener mCallback8;
    @NonNull
    private final View.OnClickListener mCallback6;
    @NonNull
    private final View.OnClickListener mCallback5;
    @NonNull
    private final View.OnClickListener mCallback7;

    public MainBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if ((this.mDirtyFlags) != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 4 is set, yet the 7 mask in executeBindings includes it, so a full
            // invalidate both attaches the listeners and recomputes the button's visibility.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observable slot (the constructor passes 1 as the field count) and
        // holds whatever executeBindings last registered: the presenter's observableEnabled, or
        // null.
        if (localFieldId == 0) {
            return onChangeObservable((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeObservable(ObservableBoolean object, int fieldId) {
        // Only fieldId 0 marks bit 1 dirty and returns true so ViewDataBinding schedules a rebind;
        // any other field id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPresenter(@Nullable MainPresenter presenter) {
        // Bit 2 falls inside the 7 mask, so the next rebind reads observableEnabled from this
        // presenter and re-registers slot 0, dropping the old presenter's observable.
        this.presenter = presenter;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int id, View view) {
        // Ids match the constructor's listeners: 1 is the slot 1 view (search), 2 rippleImage and
        // 3 headSymbol (both onMeClick), 4 icon (notify), 5 floatingButton (scan). Each case skips
        // the call when the presenter is null, so clicks before setPresenter do nothing.
        switch (id) {
            case 1:
                MainPresenter presenter = this.presenter;
                boolean realCall = presenter != null;
                if (realCall) {
                    presenter.onSearchClick(view);
                }
                break;
            case 2:
                MainPresenter presenter2 = this.presenter;
                boolean realCall2 = presenter2 != null;
                if (realCall2) {
                    presenter2.onMeClick(view);
                }
                break;
            case 3:
                MainPresenter presenter3 = this.presenter;
                boolean realCall3 = presenter3 != null;
                if (realCall3) {
                    presenter3.onMeClick(view);
                }
                break;
            case 4:
                MainPresenter presenter4 = this.presenter;
                boolean realCall4 = presenter4 != null;
                if (realCall4) {
                    presenter4.onNotifyClick(view);
                }
                break;
            case 5:
                MainPresenter presenter5 = this.presenter;
                boolean realCall5 = presenter5 != null;
                if (realCall5) {
                    presenter5.onScanClick(view);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        int javaAndroidDatabinding0 = 0;
        ObservableBoolean javaObservable = null;
        synchronized (this) {
            // Copying and zeroing under one lock keeps bits set during this pass in mDirtyFlags
            // for the next pass rather than erasing them.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MainPresenter clickHandlers = this.presenter;

        // Mask 7 covers bits 1, 2 and 4; after only a setPresenter call dirtyFlags is 2, so this
        // block runs but the listener block below, tested with 4, does not.
        long DirtyFlags1 = dirtyFlags & 7L;
        if (DirtyFlags1 != 0) {
            if (clickHandlers != null) {
                javaObservable = clickHandlers.observableEnabled;
            }
            // Runs even when javaObservable is null, which unregisters an earlier presenter's
            // observable so its changes stop reaching onFieldChange.
            this.updateRegistration(0, javaObservable);
            boolean observableGet = false;
            if (javaObservable != null) {
                observableGet = javaObservable.get();
            }
            if (DirtyFlags1 != 0) {
                if (observableGet) {
                    dirtyFlags |= 16L;
                } else {
                    dirtyFlags |= 8L;
                }
            }

            // INVISIBLE rather than GONE keeps the button's space in the layout; a missing
            // presenter or observable reads as false and hides it.
            javaAndroidDatabinding0 = observableGet ? ConstraintLayout.VISIBLE : ConstraintLayout.INVISIBLE;
        }
        // Listeners are attached only on bit 4; they read this.presenter at click time, so
        // replacing the presenter needs no reattachment.
        if ((dirtyFlags & 4L) != 0L) {
            BindingAdapters.setClickListener(this.floatingButton, this.mCallback7);
            BindingAdapters.setClickListener(this.mboundView1, this.mCallback5);
            BindingAdapters.setClickListener(this.rippleImage, this.mCallback6);
            BindingAdapters.setClickListener(this.headSymbol, this.mCallback3);
            BindingAdapters.setClickListener(this.icon, this.mCallback8);
        }
        if ((dirtyFlags & 7L) != 0L) {
            this.floatingButton.setVisibility(javaAndroidDatabinding0);
        }
    }

    private MainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Positional mapping: slot 5 floatingButton, 10 collapsingToolbar, 16 feedbackView, 11
        // (fl_tools_group) scrollView, 14 (iv_more) redDotView, 12 toolsGroup, 13 tabLayout, 7
        // titleText, 6 toolbar, 2 rippleImage, 3 headSymbol, 8 giftView, 9 spaceView, 4 icon, 15
        // viewPager; the 1 is the single observable slot.
        super(bindingComponent, root, 1, (FloatingActionButton) bindings[5], (CollapsingToolbarLayout) bindings[10], (MainFeedbackView) bindings[16], (FlowScrollView) bindings[11],
                (KSRedDotView) bindings[14],  (LinearLayoutCompat) bindings[12],(TabLayout) bindings[13], (TextView) bindings[7],
                (Toolbar) bindings[6], (KSRippleImageView) bindings[2], (HeadSymbolView) bindings[3], (KSGiftView) bindings[8], (Space) bindings[9], (ImageView) bindings[4],(ViewPager2) bindings[15]);
        this.floatingButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (KSRippleImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.rippleImage.setTag(null);
        this.headSymbol.setTag(null);
        this.icon.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new PositionClickListener(this, 3);
        mCallback8 = new PositionClickListener(this, 4);

        mCallback6 = new PositionClickListener(this, 2);
        mCallback7 = new PositionClickListener(this, 5);
        mCallback5 = new PositionClickListener(this, 1);

        // Sets bit 4 and requests a rebind, so the first executeBindings attaches all five
        // listeners and applies the initial visibility.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
