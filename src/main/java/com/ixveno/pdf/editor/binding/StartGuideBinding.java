/*
 * Abstract binding for a start-guide layout exposing thirteen image views, a FrameLayout, two
 * LinearLayouts and a Space as public final fields. The constructor only copies arguments into
 * fields, so the subclass's argument order alone decides which layout view each field holds.
 */
package com.ixveno.pdf.editor.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.databinding.ViewDataBinding;

public abstract class StartGuideBinding extends ViewDataBinding {

    public final ImageView iconOne;
    public final ImageView iconTwo;
    /**
     * Third in the constructor's parameter list, between iconView2 and iconView3, so positional
     * callers must place it there.
     */
    public final FrameLayout frameLayout;
    public final ImageView iconThree;
    public final ImageView iconFour;
    public final ImageView iconFive;
    public final ImageView iconSix;
    public final ImageView iconSeven;
    public final ImageView iconEight;
    public final ImageView iconNine;
    public final ImageView iconTen;
    public final ImageView iconEleven;
    public final ImageView iconTwelve;
    public final ImageView iconThirteen;
    public final LinearLayout linearLayoutLeft;
    public final LinearLayout linearLayoutRight;
    public final Space space;

    /**
     * Parameter and field names differ: iconView1 to iconView13 fill iconOne to iconThirteen in
     * order, linearLayout1 becomes linearLayoutLeft and linearLayout2 linearLayoutRight; since the
     * thirteen ImageView parameters share a type, swapping two still compiles and runs with the
     * views exchanged.
     */
    protected StartGuideBinding(Object bindingComponent, View root, int localFieldCount,
                                ImageView iconView1,
                                ImageView iconView2,
                                FrameLayout frameLayout,

                                ImageView iconView3,
                                ImageView iconView4,
                                ImageView iconView5,

                                ImageView iconView6,
                                ImageView iconView7,
                                ImageView iconView8,

                                ImageView iconView9,
                                ImageView iconView10,
                                ImageView iconView11,

                                ImageView iconView12 ,
                                ImageView iconView13,
                                LinearLayout linearLayout1,
                                LinearLayout linearLayout2,
                                Space space) {
        // localFieldCount goes to ViewDataBinding unchanged; StartGuideBindingImpl passes 0.
        super(bindingComponent, root, localFieldCount);

        this.iconOne = iconView1;
        this.iconTwo = iconView2;
        this.frameLayout = frameLayout;

        this.iconThree = iconView3;
        this.iconFour = iconView4;
        this.iconFive = iconView5;

        this.iconSix = iconView6;
        this.iconSeven = iconView7;
        this.iconEight = iconView8;

        this.iconNine =iconView9;
        this.iconTen = iconView10;
        this.iconEleven =iconView11;


        this.iconTwelve = iconView12;
        this.iconThirteen = iconView13;
        this.linearLayoutLeft = linearLayout1;
        this.linearLayoutRight = linearLayout2;
        this.space = space;

    }
}
