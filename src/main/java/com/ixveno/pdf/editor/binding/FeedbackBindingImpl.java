/*
 * Binds the feedback layout to a NewFeedbackViewModel. Two observable drawables become the
 * backgrounds of the contact frame and the feedback input, and the close button forwards clicks to
 * the model. Changes never touch views directly: setViewModel, invalidateAll and the two
 * field-change callbacks only set bits in dirtyFlags and request a rebind. executeBindings then
 * takes and clears those bits under the lock, re-registers observers for the dirty slots and
 * applies only the affected backgrounds.
 */
package com.ixveno.pdf.editor.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ixveno.pdf.editor.ui.main.dialog.comment.CommentStarView;
import com.ixveno.pdf.editor.ui.main.dialog.comment.NewFeedbackViewModel;
import com.ixveno.pdf.editor.view.listener.PositionClickListener;

import cn.norvavio.pdf.share.databinding.BindingAdapters;
import pdf.scanner.pro.R;

/**
 * Dirty bits: 1 means contactBackground changed (slot 0), 2 means inputBackground changed (slot
 * 1), 4 means the view model was replaced, and 8 means a full rebind. The masks in executeBindings() combine
 * them: 13 = 1|4|8 for the contact frame and 14 = 2|4|8 for the input.
 */
public class FeedbackBindingImpl extends FeedbackBinding implements PositionClickListener.ItemClickCallback {
  /**
   * There are no included layouts, so mapBindings gets null for this argument.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps layout ids to indexes in the array built by mapBindings. Indexes 0 to 3 are not listed
   * here; they are the root and the three bound views, which the constructor reads from the same
   * array and whose tags it then clears.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * The root LinearLayout, read from index 0.
   */
  private final LinearLayout rootLayout;
  /**
   * Created with this object as its ItemClickCallback.
   */
  private final View.OnClickListener callback;
  /**
   * Apart from the constructor, every method changes this only inside synchronized(this). This
   * keeps a field change from another thread from being lost between executeBindings' read and its
   * reset.
   */
  private long dirtyFlags;

  static {
    sViewsWithIds.put(R.id.cl_comment, 4);
    sViewsWithIds.put(R.id.root, 5);
    sViewsWithIds.put(R.id.space, 6);
    sViewsWithIds.put(R.id.v_root, 7);
    sViewsWithIds.put(R.id.iv_img, 8);
    sViewsWithIds.put(R.id.tv_feedback_tip, 9);
    sViewsWithIds.put(R.id.tv_feedback_tip_gone, 10);
    sViewsWithIds.put(R.id.tv_better_tip, 11);
    sViewsWithIds.put(R.id.comment_star_view, 12);
    sViewsWithIds.put(R.id.space2, 13);
    sViewsWithIds.put(R.id.iv_anim, 14);
    sViewsWithIds.put(R.id.btn_layout, 15);
    sViewsWithIds.put(R.id.v_continue, 16);
    sViewsWithIds.put(R.id.tv_continue, 17);
    sViewsWithIds.put(R.id.ll_feedback, 18);
    sViewsWithIds.put(R.id.email_input, 19);
    sViewsWithIds.put(R.id.suggest_continue, 20);
    sViewsWithIds.put(R.id.v_space, 21);
  }

  public FeedbackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
    // 22 is the root plus the indexed views 1 through 21.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 22, sIncludes, sViewsWithIds));
  }

  /**
   * Slot 0 callback, which executeBindings() registers with contactBackground. Only fieldId 0 sets bit 1; any
   * other id returns false.
   */
  private boolean onChangeViewModelBackground(androidx.databinding.ObservableField<Drawable> drawable, int i) {
    if (i != 0) {
      return false;
    }
    synchronized (this) {
      this.dirtyFlags |= 1L;
    }
    // Returning true tells ViewDataBinding that this change needs a rebind.
    return true;
  }

  /**
   * Slot 1 holds inputBackground (see executeBindings()), so bit 2 refreshes feedbackInput's background.
   */
  private boolean onChangeViewModelIcon(androidx.databinding.ObservableField<Drawable> drawable, int i) {
    // fieldId 0 means the whole ObservableField changed. Any other id leaves the flags alone and
    // returns false.
    if (i != 0) {
      return false;
    }
    synchronized (this) {
      this.dirtyFlags |= 2L;
    }
    return true;
  }

  @Override // androidx.databinding.ViewDataBinding
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override // androidx.databinding.ViewDataBinding
  public void invalidateAll() {
    synchronized (this) {
      // Assigning instead of OR-ing drops any pending bits 1, 2 or 4. Nothing is lost, because bit
      // 8 falls within the listener mask and both background masks.
      this.dirtyFlags = 8L;
    }
    requestRebind();
  }

  @Override // androidx.databinding.ViewDataBinding
  protected boolean onFieldChange(int i, Object obj, int fieldId) {
    if (i != 0) {
      if (i != 1) {
        return false;
      }
      return onChangeViewModelIcon((androidx.databinding.ObservableField) obj, fieldId);
    }
    return onChangeViewModelBackground((androidx.databinding.ObservableField) obj, fieldId);
  }

  @Override // com.ixveno.pdf.editor.binding.FeedbackBinding
  public void setViewModel(NewFeedbackViewModel newFeedbackViewModel) {
    // The model is assigned before bit 4 is set, so the next executeBindings() pass reads the new model for both
    // backgrounds.
    this.viewModel = newFeedbackViewModel;
    synchronized (this) {
      this.dirtyFlags |= 4L;
    }
    // The property listeners are notified before the rebind request, so they hear of the change
    // before the views are updated.
    notifyPropertyChanged(41);
    super.requestRebind();
  }

  @Override // com.ixveno.pdf.editor.view.listener.PositionClickListener.ItemClickCallback
  public final void onItemClick(int i, View view) {
    NewFeedbackViewModel newFeedbackViewModel = this.viewModel;
    boolean hasViewModel = newFeedbackViewModel != null;
    if (hasViewModel) {
      newFeedbackViewModel.onClearClick(view);
    }
  }

  @Override // androidx.databinding.ViewDataBinding
  protected void executeBindings() {
    long flags;
    Drawable inputBackground;
    Drawable contactBackground;
    synchronized (this) {
      // Taking a snapshot and clearing under the lock means a change that arrives during this pass
      // sets fresh bits for the next pass instead of being wiped.
      flags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    NewFeedbackViewModel newFeedbackViewModel = this.viewModel;
    // 15 covers all four bits. When none is set, both backgrounds stay null and no registration
    // changes.
    if ((15 & flags) != 0) {
      if ((flags & 13) != 0) {
        androidx.databinding.ObservableField<Drawable> contactField = newFeedbackViewModel != null ? newFeedbackViewModel.contactFrameBg : null;
        // Re-registering slot 0 on each dirty pass moves the observer to the current model's
        // field, or drops it when the model or field is null.
        updateRegistration(0, contactField);
        contactBackground = contactField != null ? contactField.get() : null;
      } else {
        contactBackground = null;
      }
      if ((14 & flags) != 0) {
        androidx.databinding.ObservableField<Drawable> inputField = newFeedbackViewModel != null ? newFeedbackViewModel.descriptionFrameBg : null;
        updateRegistration(1, inputField);
        inputBackground = inputField != null ? inputField.get() : null;
      } else {
        inputBackground = null;
      }
    } else {
      contactBackground = null;
      inputBackground = null;
    }
    // Only a full rebind reattaches the listener. Bit 4 alone does not need to, because
    // onItemClick reads this.viewModel at click time.
    if ((flags & 8) != 0) {
      BindingAdapters.setClickListener(this.closeButton, this.callback);
    }
    // Example: a change to contactFrameBg sets bit 1. 1 & 13 = 1, so the contact frame is
    // refreshed, while 1 & 14 = 0 leaves the input untouched.
    if ((flags & 13) != 0) {
      androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.contactFrame, contactBackground);
    }
    if ((flags & 14) != 0) {
      androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.feedbackInput, inputBackground);
    }
  }

  private FeedbackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // 2 is the count of observed slots, 0 and 1. Index 1 is the feedback input, 2 is the contact
    // frame and 3 is the close button; the other views use the indexes from sViewsWithIds.
    super(bindingComponent, view, 2, (FrameLayout) bindings[15],
        (ConstraintLayout) bindings[4], (CommentStarView) bindings[12],
        (AppCompatImageView) bindings[3],
        (AppCompatEditText) bindings[19], (FrameLayout) bindings[2], (AppCompatEditText) bindings[1],
        (LottieAnimationView) bindings[14],
        (ImageView) bindings[8], (LinearLayout) bindings[18], (View) bindings[5], (Space) bindings[6],
        (Space) bindings[13],
        (TextView) bindings[20], (TextView) bindings[11], (TextView) bindings[17],
        (TextView) bindings[9],
        (TextView) bindings[10], (TextView) bindings[16],
        (View) bindings[7], (View) bindings[21]);
    // All bits stay set until invalidateAll() narrows them to 8. Bit 8 still hits masks 8, 13 and 14, so the
    // first pass applies everything.
    this.dirtyFlags = -1L;
    // The three bound views and the root were found through their tags, and those tags are cleared
    // once the views are held in fields.
    this.closeButton.setTag(null);
    this.contactFrame.setTag(null);
    this.feedbackInput.setTag(null);
    LinearLayout linearLayout = (LinearLayout) bindings[0];
    this.rootLayout = linearLayout;
    linearLayout.setTag(null);
    // Links the root view to this binding so the binding can be found from the view later.
    setRootTag(view);
    // This must exist before invalidateAll(), because the full rebind (bit 8) hands this listener to
    // closeButton. The id 1 is ignored by onItemClick.
    this.callback = new PositionClickListener(this, 1);
    invalidateAll();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
