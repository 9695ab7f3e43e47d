/*
 * Holds typed handles for the loading layout's cancel button, size text, message text and progress
 * bar, each stored once by the subclass constructor.
 */
package com.ixveno.pdf.editor.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LoadingBinding extends ViewDataBinding {
  public final TextView cancelButton;
  public final TextView loadingSize;
  public final TextView loadingText;
  public final ProgressBar progressBar;

  /**
   * i is the observed-slot count, and LoadingBindingImpl passes 0.
   */
  protected LoadingBinding(Object obj, View view, int i, TextView cancelButton, TextView loadingSize,
                        TextView loadingText, ProgressBar progressBar) {
    super(obj, view, i);
    this.cancelButton = cancelButton;
    this.loadingSize = loadingSize;
    this.loadingText = loadingText;
    this.progressBar = progressBar;
  }
}
