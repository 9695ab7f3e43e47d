/*
 * Holds an item layout's three views, a RoundImageView, a plain View called mask and a TextView
 * called num, in public final fields filled once by the concrete binding's constructor.
 */
package cn.norvavio.pdf.picture.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.ui.RoundImageView;

public abstract class ImageItemBaseBinding extends ViewDataBinding {
    public final RoundImageView image;
    public final View mask;
    public final TextView num;

    protected ImageItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RoundImageView image
        , View mask
        , TextView num
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.mask = mask;
        this.num = num;
    }

}
