/*
 * Holds view references for a header RelativeLayout, three LinearLayout groups (left, center and
 * right), each with an ImageView icon and a TextView label, a RecyclerView, a footer
 * RelativeLayout, a bottom LinearLayout, a KSRippleImageView action button and a title TextView. A
 * concrete binding passes the resolved views to the constructor, which stores each in a public
 * final field.
 */
package cn.norvavio.pdf.picture.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

public abstract class RecyclerBaseBinding extends ViewDataBinding {
    public final LinearLayout leftLayout;
    public final LinearLayout centerLayout;
    public final LinearLayout rightLayout;
    public final RelativeLayout headerLayout;
    public final ImageView leftIcon;
    public final TextView leftLabel;
    public final ImageView centerIcon;
    public final TextView centerLabel;
    public final ImageView rightIcon;
    public final TextView rightLabel;
    public final RecyclerView recyclerView;
    public final RelativeLayout footerLayout;
    public final LinearLayout bottomLayout;
    public final KSRippleImageView actionButton;
    public final TextView titleText;

    /**
     * Stores the views only in the order given. With four LinearLayout, three ImageView, four
     * TextView and two RelativeLayout parameters, a caller that swaps two of the same type still
     * compiles but wires the wrong field.
     */
    protected RecyclerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout leftLayout
        , LinearLayout centerLayout
        , LinearLayout rightLayout
        , RelativeLayout headerLayout
        , ImageView leftIcon
        , TextView leftLabel
        , ImageView centerIcon
        , TextView centerLabel
        , ImageView rightIcon
        , TextView rightLabel
        , RecyclerView recyclerView
        , RelativeLayout footerLayout
        , LinearLayout bottomLayout
        , KSRippleImageView actionButton
        , TextView titleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftLayout = leftLayout;
        this.centerLayout = centerLayout;
        this.rightLayout = rightLayout;
        this.headerLayout = headerLayout;
        this.leftIcon = leftIcon;
        this.leftLabel = leftLabel;
        this.centerIcon = centerIcon;
        this.centerLabel = centerLabel;
        this.rightIcon = rightIcon;
        this.rightLabel = rightLabel;
        this.recyclerView = recyclerView;
        this.footerLayout = footerLayout;
        this.bottomLayout = bottomLayout;
        this.actionButton = actionButton;
        this.titleText = titleText;
    }

}
