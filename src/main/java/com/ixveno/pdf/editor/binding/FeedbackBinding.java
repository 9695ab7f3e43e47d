/*
 * Declares the typed view handles of the feedback layout and a slot for its NewFeedbackViewModel,
 * which a subclass fills in. The subclass locates each view and passes it to the protected
 * constructor, which stores it in a public final field so callers can reach views directly.
 * setViewModel is abstract, so the subclass decides how a new model turns into view updates.
 */
package com.ixveno.pdf.editor.binding;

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

public abstract class FeedbackBinding extends ViewDataBinding {
  public final FrameLayout buttonLayout;
  public final CommentStarView commentStarView;
  public final AppCompatImageView closeButton;
  public final AppCompatEditText emailInput;
  public final FrameLayout contactFrame;
  public final AppCompatEditText feedbackInput;
  public final LottieAnimationView animationView;
  public final ImageView imageView;
  public final LinearLayout feedbackLayout;
  public final View rootView;
  public final Space space;
  public final Space spaceTwo;
  public final TextView suggestText;
  public final TextView betterTipText;
  public final TextView continueText;
  public final TextView feedbackTipText;
  public final TextView feedbackTipGoneText;
  public final TextView continueButton;
  public final ConstraintLayout commentLayout;
  public final View vRoot;
  public final View vSpace;
  /**
   * Stays null until setViewModel runs. While it is null, the implementation binds null
   * backgrounds and ignores clicks on the close button.
   */
  protected NewFeedbackViewModel viewModel;

  /**
   * The int i goes to ViewDataBinding as the number of observed slots, and FeedbackBindingImpl
   * passes 2. The parameter order differs from the field order, so a subclass must pass views
   * positionally, exactly as listed here.
   */
  protected FeedbackBinding(Object obj, View view, int i, FrameLayout buttonLayout,
                         ConstraintLayout commentLayout,
                         CommentStarView commentStarView, AppCompatImageView closeButton,
                         AppCompatEditText emailInput, FrameLayout contactFrame,
                         AppCompatEditText feedbackInput, LottieAnimationView animationView,
                         ImageView imageView,
                         LinearLayout feedbackLayout, View rootView, Space space, Space spaceTwo,
                         TextView suggestText, TextView betterTipText, TextView continueText,
                         TextView feedbackTipText, TextView feedbackTipGoneText, TextView continueButton,
                         View vRoot, View vSpace) {
    super(obj, view, i);
    this.buttonLayout = buttonLayout;
    this.commentLayout = commentLayout;
    this.commentStarView = commentStarView;
    this.closeButton = closeButton;
    this.emailInput = emailInput;
    this.contactFrame = contactFrame;
    this.feedbackInput = feedbackInput;
    this.animationView = animationView;
    this.imageView = imageView;
    this.feedbackLayout = feedbackLayout;
    this.rootView = rootView;
    this.space = space;
    this.spaceTwo = spaceTwo;
    this.suggestText = suggestText;
    this.betterTipText = betterTipText;
    this.continueText = continueText;
    this.feedbackTipText = feedbackTipText;
    this.feedbackTipGoneText = feedbackTipGoneText;
    this.continueButton = continueButton;
    this.vRoot = vRoot;
    this.vSpace = vSpace;
  }

  /**
   * The implementation stores the model and schedules a rebind instead of updating views at once.
   */
  public abstract void setViewModel(NewFeedbackViewModel newFeedbackViewModel);
}
