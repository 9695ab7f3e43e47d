/*
 * Abstract binding base exposing an image and two text views; each field is set once from the
 * matching constructor argument, so a subclass decides by argument position which layout view
 * fills each role.
 */
package com.ixveno.pdf.editor.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding extends ViewDataBinding
{
    public final ImageView imageView;
    public final TextView  textView;
    public final AppCompatTextView  subtitleText;

    protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount,ImageView imageView,TextView textView,AppCompatTextView subtitleText)
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.textView = textView;
        this.subtitleText = subtitleText;
    }
}
