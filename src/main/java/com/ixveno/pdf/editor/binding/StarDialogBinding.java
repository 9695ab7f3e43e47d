/*
 * Holds typed handles for the star dialog layout: a close image, a content container and two text
 * views, all assigned by the subclass constructor.
 */
package com.ixveno.pdf.editor.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class StarDialogBinding extends ViewDataBinding {
  public final ImageView commentClose;
  public final LinearLayout starContent;
  public final TextView toGpPlay;
  public final TextView toSuggest;

  /**
   * The subclass passes 0 for i, because it observes nothing.
   */
  protected StarDialogBinding(Object obj, View view, int i, ImageView commentClose,
                           LinearLayout starContent, TextView toGpPlay,
                           TextView toSuggest) {
    super(obj, view, i);
    this.commentClose = commentClose;
    this.starContent = starContent;
    this.toGpPlay = toGpPlay;
    this.toSuggest = toSuggest;
  }
}
