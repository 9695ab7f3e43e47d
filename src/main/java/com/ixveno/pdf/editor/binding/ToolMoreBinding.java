/*
 * Exposes the tool-more layout as seven typed fields: six RelativeLayout items and a title text
 * view. A subclass locates each view and passes it to the protected constructor, which stores it
 * once for direct access.
 */
package com.ixveno.pdf.editor.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ToolMoreBinding extends ViewDataBinding {
  public final RelativeLayout annotationItem;
  public final RelativeLayout converterItem;
  public final RelativeLayout editItem;
  public final RelativeLayout fillItem;
  public final RelativeLayout scanItem;
  public final RelativeLayout signItem;
  public final AppCompatTextView toolMoreTitle;

  /**
   * The item parameters are in alphabetical order, but the subclass's id table orders them
   * differently, so the subclass maps each index explicitly.
   */
  protected ToolMoreBinding(Object obj, View view, int i, RelativeLayout annotationItem,
                         RelativeLayout converterItem,
                         RelativeLayout editItem, RelativeLayout fillItem,
                         RelativeLayout scanItem, RelativeLayout signItem,
                         AppCompatTextView toolMoreTitle) {
    super(obj, view, i);
    this.annotationItem = annotationItem;
    this.converterItem = converterItem;
    this.editItem = editItem;
    this.fillItem = fillItem;
    this.scanItem = scanItem;
    this.signItem = signItem;
    this.toolMoreTitle = toolMoreTitle;
  }
}
