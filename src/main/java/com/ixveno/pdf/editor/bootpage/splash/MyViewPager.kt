/*
 * A ViewPager subclass that adds no behaviour, inflatable from XML attributes.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class MyViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
