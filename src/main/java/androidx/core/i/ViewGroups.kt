@file:JvmName("b0")

package androidx.core.i

import android.view.View
import android.view.ViewGroup

/**
 * Returns the child at the given [index] or throw if out of bound.
 */
inline fun ViewGroup.a(index: Int): View =
    getChildAt(index) ?: throw IndexOutOfBoundsException("Index: $index, Size: $childCount")
